/*
 * Backs the phone-number login screen by checking input, requesting an SMS code through AccountApi
 * and logging in through LoginManager.loginByPhone. Empty input is rejected with a toast before
 * any request is made. A successful login dispatches a result to ActivityCallbackRegistry under
 * the activity's tag and then finishes the page. onDestroy always dispatches a cancel for that tag
 * and releases LoginManager.
 */
package com.renrefen.megatron.login.presenter

import com.gx.easttv.core.common.utils.ContextChecker
import com.gx.easttv.core.common.utils.StringUtils
import com.renrefen.megatron.common.callback.ActivityCallbackRegistry
import com.renrefen.megatron.common.http.ResponseCallback
import com.renrefen.megatron.login.manager.LoginManager
import com.renrefen.megatron.login.api.AccountApi
import com.renrefen.megatron.login.view.MobileLoginActivity
import com.pelraria.business.app.account.bean.AccountInfo
import com.pelraria.business.app.base.activity_fragment.BaseLoadHintFragment
import com.pelraria.business.common.toast.ToastUtil
import com.pelraria.business.AgreementUrls
import com.renrefen.megatron.R
import com.renrefen.megatron.common.util.AuthSessionHelper

class MobileLoginPresenter : BaseLoadHintFragment<MobileLoginActivity>() {

    companion object {
        /**
         * 用户协议
         */
        var serviceAgreementCode = 1001

        /**
         * 隐私政策协议
         */
        var privacyPolicyCode = 1002
    }

    /**
     * Toasts that the code was sent on success; on failure it shows the server message, or a
     * default retry text when the message is null or empty.
     */
    class SmsCodeCallback : ResponseCallback<String>() {
        override fun onSuccess(data: String?) {
            ToastUtil.show("验证码已发送")
        }

        override fun onFailure(msg: String?) {
            ToastUtil.show(
                if (StringUtils.isEmpty(msg)) "获取验证码失败，请稍后重试"
                else msg
            )
        }
    }

    /**
     * 请求验证码
     *
     * @param phone 手机号
     */
    fun requestSmsCode(phone: String?) {
        // The phone is checked only for emptiness here; the length rule lives in
        // MobileLoginActivity's button state.
        if (StringUtils.isEmpty(phone)){
            ToastUtil.show("请输入手机号")
            return
        }
        AccountApi.getInstance().sendVerificationCode(phone,SmsCodeCallback())
    }

    /**
     * 登陆
     *
     * @param phone 手机号
     * @param code 验证码
     */
    fun loginWithPhone(phone: String?,code: String?){
        // The phone is checked before the code, so with both empty only the phone prompt is shown.
        if (StringUtils.isEmpty(phone)){
            ToastUtil.show("请输入手机号")
            return
        }
        if (StringUtils.isEmpty(code)){
            ToastUtil.show("请输入验证码")
            return
        }
        LoginManager.getInstance().loginByPhone(getActivity(), phone, code, object : LoginManager.LoginResultCallback<AccountInfo> {
            override fun onSuccess(data: AccountInfo?) {
                dispatchLoginResult()
                attachedView?.finishPage()
            }
            // A failure produces no output here, and the page stays open.
            override fun onFailure(msg: String?) {}
        })
    }

    /**
     * 打开协议页面
     *
     * @param type 协议码 [serviceAgreementCode] [privacyPolicyCode]
     */
    fun openAgreement(type: Int) {
        if (ContextChecker.isInvalid(getView())){
            return
        }

        // Uses the three-argument openWebPage, unlike LoginPresenter; an unknown code opens
        // nothing.
        when(type){
            privacyPolicyCode -> {
                AuthSessionHelper.openWebPage(getView(), getView().getString(R.string.privacy_policy_title), AgreementUrls.PRIVACY_POLICY_URL)
            }
            serviceAgreementCode -> {
                AuthSessionHelper.openWebPage(getView(), getView().getString(R.string.service_agreement_title), AgreementUrls.SERVICE_AGREEMENT_URL)
            }
        }
    }

    /**
     * Keys the result by the tag the activity read from its intent, which may be null.
     */
    fun dispatchLoginResult() {
        ActivityCallbackRegistry.getInstance().dispatchResult(getView(), getView().getTag(), null, null)
    }

    override fun onDestroy() {
        ActivityCallbackRegistry.getInstance().dispatchCancel(getView(), getView().getTag())
        LoginManager.getInstance().release()
        super.onDestroy()
    }
}
