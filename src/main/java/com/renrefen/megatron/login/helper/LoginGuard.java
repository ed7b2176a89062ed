package com.renrefen.megatron.login.helper;

import android.content.Context;

import com.renrefen.megatron.common.util.AuthSessionHelper;
import com.renrefen.megatron.login.manager.LoginManager;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.lib.common.utils.EmptyChecks;

/**
 * 登录守护 Helper。
 * <ol>
 *   <li>已登录 → onSuccess</li>
 *   <li>本地 AccountInfo 存在且 loginToken、mid 都不为空 → onSuccess</li>
 *   <li>其他情况 → 触发 LoginManager 自动登录，成功 onSuccess，失败 onFailure</li>
 * </ol>
 */
public class LoginGuard {

    public interface LoginCallback {
        void onSuccess();
        void onFailure();
    }

    /**
     * Step 2 passes on the stored loginToken and mid alone, without contacting the server. Success
     * may arrive before this method returns, or later from autoLogin.
     */
    public static void ensureLoggedIn(Context context, LoginCallback callback) {
        // 1. 已登录 → 直接通过
        if (AccountManager.getInstance(context).isLogin()) {
            notifySuccess(callback);
            return;
        }

        // 2. 本地 AccountInfo 的 loginToken 与 mid 都存在 → 直接通过
        AccountInfo accountInfo = AccountManager.getInstance(context).getAccountInfo();
        if (!EmptyChecks.isNull(accountInfo) && !EmptyChecks.isBlank(accountInfo.getLoginToken()) && !EmptyChecks.isBlank(accountInfo.getMid())) {
            notifySuccess(callback);
            return;
        }

        loginThenNotify(context, callback);
    }

    /**
     * 检查登录状态：
     * - 已登录 → 不做任何操作
     * - 曾登录过 → 触发 LoginManager 自动登录
     * - 否则按 clearAuthSession 清理登录会话
     */
    public static void checkLoginState(Context context, boolean clearAuthSession) {
        // This is checked first so that a logged-in user never triggers another auto-login.
        if (AccountManager.getInstance(context).isLogin()) {
            return;
        }

        // 已登录过，触发自动登录
        if (AccountManager.getInstance(context).hasLoginRecord()) {
            // No callback is passed here; the notify helpers ignore null.
            loginThenNotify(context, null);
            return;
        }

        // This is reached only when the user is not logged in and has no login record.
        if (clearAuthSession) {
            clearAuthSession(context);
        }
    }

    private static void clearAuthSession(Context context) {
        AuthSessionHelper.clearAuthSession(context);
    }

    private static void loginThenNotify(Context context, LoginCallback callback) {
        LoginManager.getInstance().autoLogin(context, new LoginManager.LoginResultCallback<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo accountInfo) {
                notifySuccess(callback);
            }

            @Override
            public void onFailure(String message) {
                notifyFailure(callback);
            }
        });
    }

    private static void notifySuccess(LoginCallback callback) {
        if (!EmptyChecks.isNull(callback)) {
            callback.onSuccess();
        }
    }

    private static void notifyFailure(LoginCallback callback) {
        if (!EmptyChecks.isNull(callback)) {
            callback.onFailure();
        }
    }
}
