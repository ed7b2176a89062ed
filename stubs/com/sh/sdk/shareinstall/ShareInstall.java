// Stand-in for the ShareInstall auto-login SDK (com.sh.sdk.shareinstall): carrier one-click
// sign-in. There is no carrier service here, so every token request answers, on the main thread,
// that one-click login is unavailable; init only accepts the auth-page themes.
package com.sh.sdk.shareinstall;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sh.sdk.shareinstall.autologin.bean.CmccAuthThemeConfigModel;
import com.sh.sdk.shareinstall.autologin.bean.UnicomAuthThemeConfigModel;

import cn.com.chinatelecom.account.sdk.AuthViewConfig;

public class ShareInstall {

    public interface LoginTokenListener {
        void onSuccess(String operatorType, String appKey, String appToken, String authCode);

        void onFailure(String msg);
    }

    public static void init(Context context, CmccAuthThemeConfigModel cmcc, UnicomAuthThemeConfigModel unicom, AuthViewConfig telecom) {
    }

    public static void getLoginToken(Activity activity, final LoginTokenListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailure("一键登录不可用");
            }
        });
    }
}
