// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): WeChat sign-in. There is no WeChat
// service here, so every authorisation answers, on the main thread, that WeChat login is unavailable.
package com.tencent.mm.opensdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class WeChatLogin {

    public interface AuthListener {
        void onAuthorized(String openId, String unionId, String nickname, int sex, String headImgUrl);

        void onError(String msg);
    }

    public static void authorize(Activity activity, final AuthListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError("微信登录不可用");
            }
        });
    }
}
