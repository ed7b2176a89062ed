package com.renrefen.megatron.login.helper;

import android.content.Context;
import android.graphics.Color;

import cn.com.chinatelecom.account.sdk.AuthViewConfig;
import cn.com.chinatelecom.account.sdk.PrivacyAgreementConfig;

import com.renrefen.megatron.R;
import com.pelraria.business.AgreementUrls;
import com.sh.sdk.shareinstall.autologin.bean.CmccAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;

/**
 * 运营商授权登录主题配置
 */
public class AuthThemeConfigs {

    /**
     * Rounds to the nearest pixel for positive values. At density 1.5, 3dp gives 4.5 + 0.5 = 5,
     * where plain truncation would give 4.
     */
    public static int dpToPx(Context context,float dpVal) {
        return (int) (context.getResources().getDisplayMetrics().density * dpVal + 0.5f);
    }

    /**
     * 构建电信授权登录主题
     */
    public static AuthViewConfig buildAuthViewConfig(Context context){
        //授权页面的控件设置
        AuthViewConfig authViewConfig = new AuthViewConfig.Builder()

                //标题栏
                .setNavParentView(R.id.ct_account_nav_layout, Color.WHITE)
                .setNavGoBackView(R.id.ct_account_nav_goback,R.drawable.ct_account_auth_goback_selector)
                .setNavTitleView(R.id.ct_account_nav_title,"免密登录",Color.BLACK,20)

                //应用图标
                .setLogoView(R.id.ct_account_app_logo, R.drawable.ic_default_head,dpToPx(context, 80f),dpToPx(context, 80f),false,dpToPx(context,105f))
                //手机号码
                .setDesinNumberView(R.id.ct_account_desensphone, Color.BLACK, 20,dpToPx(context, 200f))
                //品牌slogan
                .setBrandView(R.id.ct_account_brand_view,dpToPx(context, 281f))

                //自定义一键登录按钮
                .setLoginParentView(R.id.ct_account_login_btn,0,R.drawable.ct_account_auth_loginbtn_selector,0,0,dpToPx(context, 308f))
                .setLoginBtnView(R.id.ct_account_login_text,"手机号一键登录",Color.WHITE,16)
                //使用自定义loading
                .setLoginLoadingView(R.id.ct_account_login_loading,R.drawable.ct_account_login_loading_icon)

                //自定义其他登录方式
                .setOtherLoginView(R.id.ct_account_other_login_way,dpToPx(context, 376f),"其他方式登录",R.color.ct_account_other_text_selector,14,false)

                //隐私checkbox
                .setPrivacyParentView(R.id.ct_auth_privacy_layout,dpToPx(context, 20f))
                .setPrivacyCheckBox(R.id.ct_auth_privacy_checkbox,R.drawable.ct_account_auth_privacy_checkbox,0)

                //Dialog
                .setDialogView(R.id.ct_account_dialog_layout,R.drawable.ct_account_dialog_conner_bg,0xff0090ff,16)

                //隐私协议自定义
                .setPrivacyTextViewConfig(R.id.ct_auth_privacy_text_dynamic, R.id.ct_account_dialog_privacy_dynamic,buildPrivacyAgreementConfig())
                //webview的基类Activity
                .setPrivacyWebviewActivity(R.id.ct_account_webview_nav_layout, R.id.ct_account_webview_nav_title)
                .build();
        // The top offsets above are converted from dp to pixels and increase down the page: logo
        // 105, number 200, brand 281, login button 308, other login 376. Moving one element means
        // checking its neighbours.
        return authViewConfig;
    }

    /**
     * 联通授权登录主题配置
     * @return
     */
    public static UnicomAuthThemeConfigModel buildUnicomTheme(){
        // Sizes and offsets here are plain numbers passed straight to the model, unlike the
        // telecom builder, which converts dp with dpToPx.
        UnicomAuthThemeConfigModel model  = new UnicomAuthThemeConfigModel();
        model.setAuthNavTransparent(false);//鉴权界面标题栏的状态背景，true为透明；false非透明
        model.setNavColor(Color.WHITE);//鉴权界面标题栏的背景颜色
        model.setNavText("");//鉴权界面标题栏中间文字内容
        model.setNavTextColor(Color.WHITE);//标题栏文字颜色
        model.setNavTextSize(15);//标题栏文字大小
        // The icon is looked up by resource name and type given as strings, so renaming the
        // drawable is not caught at compile time.
        model.setNavGoBackImg("ic_black_back","drawable");//自定义标题栏返回图标

        model.setLogoHidden(false);//是否隐藏logo图标;true为隐藏;false为不隐藏
        model.setLogoWidth(70);//自定义logo图标的宽
        model.setLogoHeight(70);//自定义logo图标的高
        model.setLogoOffsetY(60);//logo图标相对标题栏底部 Y轴偏移量
        model.setLogoImg("ic_default_head","drawable");//自定义logo图片


        model.setNumberColor(0xff333333);//手机号颜色
        model.setNumberSize(18);//设置手机号字体大小
        model.setNumFieldOffsetY(160);//手机号码栏相对标题栏 Y轴偏移量


        model.setSloganTextColor(0xff999999);//认证提示语颜色
        model.setSloganTextSize(13);//认证提示语字体大小
        model.setSloganOffsetY(200);//认证提示语相对标题栏底部 Y轴偏移量

        model.setLogBtnText("手机号一键登录");//登录按钮文字
        model.setLogBtnTextColor(Color.WHITE);//登录按钮文字颜色
        model.setLogBtnTextSize(18);//登录按钮文字大小
        model.setLogBtnOffsetY(250);//登录按钮相对标题栏底部 Y轴偏移量

        model.setOtherText("其他方式登录");//其他登录方式按钮文字
        model.setOtherTextColor(0xff999999);//其他登录方式按钮文字颜色
        model.setOtherTextSize(14);//其他登录方式按钮文字大小
        model.setOtherTextOffsetY(320);//切换按钮相对标题栏底部 Y轴偏移量

        model.setPrivacyTextView("登录即同意《中国联通认证服务条款》和《服务条款》和《隐私协议》并授权示例应用获取本机号码",12,
                0xff666666,   //字体颜色
                0xffd922d5);  //链接文字颜色

        // These ranges count characters in the privacy text above; the first 《 sits at index 5.
        // Any edit to that text means recomputing all three ranges.
        model.setBasePrivacy(5,17);//运营商协议文字的起止位置
        model.setCustomPrivacy(18,23, AgreementUrls.SERVICE_TERMS_URL);//第一个自定义协议文字的起止位置及链接
        model.setCustomPrivacyTwo(25,30, AgreementUrls.PRIVACY_POLICY_URL);//第二个自定义协议文字的起止位置及链接
        model.setPrivacyState(true);//隐私服务条款协议checkbox默认选中
        model.setPrivacyOffsetY_B(20);//隐私协议栏相对底部Y轴偏移量
        return model;
    }
    /**
     * 构建移动授权登录主题
     * @return
     */
    public static CmccAuthThemeConfigModel buildCmccTheme(){

        // This uses the same plain-number offsets as the Unicom theme. Offsets from the top are
        // paired with _B offsets from the bottom, and every bottom offset is zero except the
        // privacy one.
        CmccAuthThemeConfigModel model  = new CmccAuthThemeConfigModel();
        model.setAuthNavTransparent(false);//鉴权界面标题栏的状态背景，true为透明；false非透明
        model.setNavColor(Color.WHITE);//鉴权界面标题栏的背景颜色
        model.setNavText("");//鉴权界面标题栏中间文字内容
        model.setNavTextColor(Color.WHITE);//标题栏文字颜色
        model.setNavGoBackImgPName("ic_black_back");//自定义标题栏返回图标

        model.setLogoHidden(false);//是否隐藏logo图标
        model.setLogoWidth(70);//自定义logo图标的宽
        model.setLogoHeight(70);//自定义logo图标的高
        model.setLogoOffsetY(100);//logo图标相对标题栏底部 Y轴偏移量
        model.setLogoOffsetY_B(0);//logo图标相对底部Y轴偏移量
        // This is looked up by name, like the back icon, so a rename is not caught at compile
        // time.
        model.setLogoImgPName("ic_default_head");//自定义logo图片


        model.setNumberColor(0xff333333);//手机号颜色
        model.setNumberSize(18);//设置手机号字体大小
        model.setNumFieldOffsetY(170);//手机号码栏相对标题栏 Y轴偏移量
        model.setNumFieldOffsetY_B(0);//手机号码栏相对底部Y轴偏移量


        model.setSloganTextColor(0xff999999);//认证提示语颜色
        model.setSloganOffsetY(230);//认证提示语相对标题栏底部 Y轴偏移量
        model.setSloganOffsetY_B(0);//认证提示语相对底部Y轴偏移量

        model.setLogBtnText("手机号一键登录");//登录按钮文字
        model.setLogBtnTextColor(Color.WHITE);//登录按钮文字颜色
        model.setLogBtnOffsetY(270);//登录按钮相对标题栏底部 Y轴偏移量
        model.setLogBtnOffsetY_B(0);//登录按钮相对底部Y轴偏移量

        model.setSwitchAccTextColor(0xff999999);//切换账号按钮文字颜色
        model.setSwitchOffsetY(330); // 切换其他登录按钮的位置距离导航栏底部的偏移量
        model.setSwitchOffsetY_B(0);//切换按钮相对底部Y轴偏移量

        model.setPrivacyState(true);//隐私协议checkbox默认选中

        model.setPrivacyOffsetY(0);
        model.setPrivacyOffsetY_B(30);

        model.setClauseColor(0xFF666666,0xFFD922D5);//协议文字的颜色
        // The agreement links use the same URLs as the Unicom theme, so both pages point to the
        // same terms.
        model.setClauseOneParams("服务条款", AgreementUrls.SERVICE_TERMS_URL);//协议一文字 和 链接地址

        model.setClauseTwoParams("隐私协议", AgreementUrls.PRIVACY_POLICY_URL);//协议二文字 和 链接地址

        return model;
    }

    /**
     * 隐私协议自定义
     * @return
     */
    private static PrivacyAgreementConfig buildPrivacyAgreementConfig(){
        PrivacyAgreementConfig privacyAgreementConfig = new PrivacyAgreementConfig();
        //正文描述
        privacyAgreementConfig.privacyText = "登录即同意$OAT与$CAT并授权[示例应用]获取本机号码";
        privacyAgreementConfig.privacyTextColor = 0xff000000;
        privacyAgreementConfig.privacyTextSize = 12;
        //运营商协议名称及颜色
        privacyAgreementConfig.operatorAgreementTitleColor = 0xff0090ff;
        //自定义协议
        privacyAgreementConfig.customAgreementTitle = "《隐私协议》";//$CAT
        privacyAgreementConfig.customAgreementLink = AgreementUrls.PRIVACY_POLICY_URL;//$CAT  跳转链接
        privacyAgreementConfig.customAgreementTitleColor = 0xff0090ff;

        //Dialog
        //正文描述
        privacyAgreementConfig.dialogPrivacyText = "登录即同意$OAT与$CAT";
        privacyAgreementConfig.dialogPrivacyTextColor = 0xff000000;
        privacyAgreementConfig.dialogPrivacyTextSize = 16;

        //运营商协议名称及颜色
        privacyAgreementConfig.dialogOperatorAgreementTitleColor = 0xff0090ff;
        //自定义协议

        privacyAgreementConfig.dialogCustomAgreementTitleColor = 0xff0090ff;

        return privacyAgreementConfig;
    }
}
