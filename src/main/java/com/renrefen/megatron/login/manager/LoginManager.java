/*
 * Runs four sign-in paths that all end in AccountApi calls reporting to an Answer, which saves the
 * account and posts the login event. A page login sets pending to its callback, and its Answer
 * calls back only while pending still holds that same callback, so a newer login or release()
 * silences older ones. The silent device login never touches pending and answers whenever it has a
 * callback. The only state is the pending field on the singleton.
 */
package com.renrefen.megatron.login.manager;

import android.app.Activity;
import android.content.Context;

import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.observer.AppEventNotifier;
import com.pelraria.business.common.toast.ToastUtil;
import com.pelraria.lib.common.utils.EmptyChecks;
import com.renrefen.megatron.common.net.ServerResultCallback;
import com.renrefen.megatron.common.serverbean.ServerUserBean;
import com.renrefen.megatron.common.util.AuthSessionHelper;
import com.renrefen.megatron.login.api.AccountApi;
import com.renrefen.megatron.login.helper.AuthThemeConfigs;
import com.sh.sdk.shareinstall.ShareInstall;
import com.tencent.mm.opensdk.WeChatLogin;

/**
 * Every way of signing in. A successful login is stored in AccountManager, then AppEvent 2 is
 * posted, then the caller's callback gets the account. A login started from a page (WeChat,
 * carrier one-click, phone) shows its failure to the user and answers only while that page still
 * waits: release() stops the answer. The silent device login shows nothing.
 */
public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    public static final int EVENT_LOGIN = 2;

    /** The callback of the page login still waiting for its answer. */
    private LoginResultCallback<AccountInfo> pending;

    public interface LoginResultCallback<T> {
        void onSuccess(T data);

        void onFailure(String msg);
    }

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Gives the carrier SDK its auth-page themes, and signs a logged-out device in as a guest.
     */
    public void init(Activity activity) {
        ShareInstall.init(activity.getApplicationContext(), AuthThemeConfigs.buildCmccTheme(),
                AuthThemeConfigs.buildUnicomTheme(), AuthThemeConfigs.buildAuthViewConfig(activity));
        // A device already signed in keeps its account; otherwise a guest login runs with no
        // callback, so only the saved account and the event show its result.
        if (!AccountManager.getInstance(activity).isLogin()) {
            autoLogin(activity, null);
        }
    }

    /** WeChat sign-in, then the user centre's third-party login. */
    public void login(Activity activity, LoginResultCallback<AccountInfo> callback) {
        // Overwriting pending makes any earlier page login answer nothing.
        pending = callback;
        final LoginInfo loginInfo = new LoginInfo();
        final Answer answer = new Answer(activity, loginInfo, callback, true);
        WeChatLogin.authorize(activity, new WeChatLogin.AuthListener() {
            @Override
            public void onAuthorized(String openId, String unionId, String nickname, int sex, String headImgUrl) {
                loginInfo.setOpenId(openId);
                loginInfo.setUnionid(unionId);
                loginInfo.setNickname(nickname);
                loginInfo.setSex(sex);
                loginInfo.setFigureurl(headImgUrl);
                // The WeChat profile fills the shared loginInfo, which the Answer completes with
                // platform and account before saving.
                AccountApi.getInstance().thirdPartyLogin(2, loginInfo, answer);
            }

            @Override
            public void onError(String msg) {
                // A refused WeChat authorization goes through onFailure, so the user sees a toast.
                answer.onFailure("", msg);
            }
        });
    }

    /**
     * Carrier one-click sign-in. Its being unavailable is not shown: the caller falls back to the
     * login page, or, with openLoginOnFailure, this opens it.
     */
    public void login(final Activity activity, final boolean openLoginOnFailure, LoginResultCallback<AccountInfo> callback) {
        pending = callback;
        final Answer answer = new Answer(activity, null, callback, true);
        ShareInstall.getLoginToken(activity, new ShareInstall.LoginTokenListener() {
            @Override
            public void onSuccess(String operatorType, String appKey, String appToken, String authCode) {
                AccountApi.getInstance().oneClickLogin(operatorType, appKey, appToken, authCode, answer);
            }

            @Override
            public void onFailure(String msg) {
                // deliverFailure skips the toast, so an unavailable one-click login stays silent
                // and the login page may open instead.
                answer.deliverFailure(msg);
                if (openLoginOnFailure) {
                    AuthSessionHelper.toLogin(activity);
                }
            }
        });
    }

    public void loginByPhone(Activity activity, String phone, String code, LoginResultCallback<AccountInfo> callback) {
        pending = callback;
        // The phone number and code go straight to the user centre; pending is set first so the
        // answer can be matched to this callback.
        AccountApi.getInstance().mobileLogin(phone, code, new Answer(activity, null, callback, true));
    }

    /** Silent sign-in as this device, a guest account. */
    public void autoLogin(Context context, LoginResultCallback<AccountInfo> callback) {
        // fromPage is false: no toast, no check against pending, and a null callback just means
        // nobody is told.
        AccountApi.getInstance().deviceLogin(new Answer(context, null, callback, false));
    }

    /** The page that started a login is going away: its login no longer answers. */
    public void release() {
        pending = null;
    }

    private class Answer implements ServerResultCallback<ServerUserBean, AccountInfo> {
        private final Context context;
        private final LoginInfo loginInfo;
        private final LoginResultCallback<AccountInfo> callback;
        private final boolean fromPage;

        Answer(Context context, LoginInfo loginInfo, LoginResultCallback<AccountInfo> callback, boolean fromPage) {
            this.context = context;
            // Logins without a third-party profile get an empty LoginInfo, so onSuccess can still
            // fill in platform and account.
            this.loginInfo = loginInfo == null ? new LoginInfo() : loginInfo;
            this.callback = callback;
            this.fromPage = fromPage;
        }

        @Override
        public void onSuccess(AccountInfo accountInfo, ServerUserBean serverBean) {
            loginInfo.setPlatform(accountInfo.getUserType());
            loginInfo.setAccount(accountInfo.getAccountName());
            // Saving and the event happen even when no one waits, so a silenced login still signs
            // the device in.
            AccountManager.getInstance(context).saveLogin(accountInfo, loginInfo);
            AppEventNotifier.getInstance().postEvent(EVENT_LOGIN);
            if (waiting()) {
                // Clearing pending before the call means a second answer for the same callback is
                // dropped.
                pending = null;
                callback.onSuccess(accountInfo);
            }
        }

        @Override
        public void onFailure(String code, String msg) {
            if (fromPage) {
                // A blank message falls back to a fixed failure text.
                ToastUtil.show(EmptyChecks.isBlank(msg) ? "登录失败" : msg);
            }
            deliverFailure(msg);
        }

        void deliverFailure(String msg) {
            if (waiting()) {
                pending = null;
                callback.onFailure(msg);
            }
        }

        private boolean waiting() {
            // Example: page A logs in with callback a, then page B with b; A's answer finds
            // pending == b and stays silent, while B's answer is delivered.
            return callback != null && (!fromPage || pending == callback);
        }
    }
}
