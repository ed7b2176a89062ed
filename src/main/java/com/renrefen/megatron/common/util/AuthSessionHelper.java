/*
 * Builds intents for the login, phone-login and web pages and starts them from any context, adding
 * the new-task flag when the context is not an activity. startAuth puts the caller's tag on the
 * login page's intent, and openMobileLogin copies that tag onward, so a result reached through
 * phone login still reaches whoever waits under that tag. clearAuthSession only drops the local
 * account through AccountManager.
 */
package com.renrefen.megatron.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.pelraria.business.app.account.manager.AccountManager;
import com.renrefen.megatron.common.web.WebPageActivity;
import com.renrefen.megatron.login.view.LoginActivity;
import com.renrefen.megatron.login.view.MobileLoginActivity;

/**
 * Opens the login pages and the in-app web pages, and forgets the local login session. A login
 * page started with a tag reports its result or cancel under that tag through
 * ActivityCallbackRegistry.
 */
public class AuthSessionHelper {

    /** Opens the login page with no one waiting for its result. */
    public static void toLogin(Activity activity) {
        startAuth(activity, null);
    }

    /**
     * A null context does nothing, and a null tag leaves the extra off, so the login page has no
     * one to report to.
     */
    public static void startAuth(Context context, String tag) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, LoginActivity.class);
        if (tag != null) {
            intent.putExtra(LoginActivity.extraTagKey, tag);
        }
        start(context, intent);
    }

    /** Opens phone login from the login page, passing on the login page's tag. */
    public static void openMobileLogin(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, MobileLoginActivity.class);
        // Any other activity opens phone login without a tag, so no waiting caller gets its
        // result.
        if (activity instanceof LoginActivity) {
            intent.putExtra(MobileLoginActivity.tagKey, ((LoginActivity) activity).getTag());
        }
        intent.putExtra(MobileLoginActivity.showProtocolKey, true);
        activity.startActivity(intent);
    }

    public static void openWebPage(Context context, String title, String url) {
        // The defaults show the title bar, enable JavaScript and let back walk the page history.
        openWebPage(context, title, url, true, true, true);
    }

    /**
     * @param showTitleBar show the title bar with the title and a back button
     * @param javaScript   let the page run JavaScript
     * @param backInPage   the back key first goes back through the page's own history
     */
    public static void openWebPage(Context context, String title, String url, boolean showTitleBar, boolean javaScript, boolean backInPage) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, WebPageActivity.class)
                .putExtra(WebPageActivity.EXTRA_TITLE, title)
                .putExtra(WebPageActivity.EXTRA_URL, url)
                .putExtra(WebPageActivity.EXTRA_SHOW_TITLE_BAR, showTitleBar)
                .putExtra(WebPageActivity.EXTRA_JAVASCRIPT, javaScript)
                .putExtra(WebPageActivity.EXTRA_BACK_IN_PAGE, backInPage);
        start(context, intent);
    }

    /** Opens a URL in the in-app web page, with no title of its own. */
    public static void openUrl(Activity activity, String url) {
        openWebPage(activity, null, url);
    }

    /** Forgets the local login: no account, no login record. */
    public static void clearAuthSession(Context context) {
        AccountManager.getInstance(context).logout();
    }

    private static void start(Context context, Intent intent) {
        // Starting an activity from a non-activity context, such as the application, requires
        // FLAG_ACTIVITY_NEW_TASK; an activity context starts it in its own task instead.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
