/*
 * Drives LoginActivity under Robolectric, starting from a freshly set-up activity and a logged-out
 * account in every test. A click runs its listener at once, but toasts, callbacks and started
 * activities can come from work posted to the main looper. So each test calls idle() to drain that
 * queue before it asserts. The tests cover the agreement checkbox gate, the fallbacks when WeChat
 * or one-click login can't be used, and the agreement link opening WebPageActivity.
 */
package com.renrefen.megatron.login.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.pelraria.business.AgreementUrls;
import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.renrefen.megatron.R;
import com.renrefen.megatron.common.web.WebPageActivity;
import com.renrefen.megatron.login.manager.LoginManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    /**
     * A new controller is built for every test in open().
     */
    private ActivityController<LoginActivity> controller;
    private LoginActivity page;

    @Before
    public void open() {
        // AppContext has to be initialised before AccountManager is asked for, because the manager
        // is looked up through AppContext.getContext(). The logout keeps a login from an earlier
        // test out of this one.
        AppContext.init(RuntimeEnvironment.getApplication());
        AccountManager.getInstance(AppContext.getContext()).logout();
        // setup() runs create, start and resume, so the views are laid out and accept clicks.
        controller = Robolectric.buildActivity(LoginActivity.class).setup();
        page = controller.get();
    }

    @Test
    public void withoutTheAgreementTheLoginEntriesOnlyToast() {
        page.findViewById(R.id.fl_mobile).performClick();
        page.findViewById(R.id.fl_wx).performClick();
        // Both taps are run through before any toast is checked.
        idle();
        assertEquals("请同意协议", ShadowToast.getTextOfLatestToast());
        // A count of 2 shows that each of the two entries was stopped separately, not just the
        // last one.
        assertEquals(2, ShadowToast.shownToastCount());
        // getNextStartedActivity returns null here, so neither entry opened another screen.
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void weChatLoginWithoutAServiceTellsTheUserAndStaysOpen() {
        ((CheckBox) page.findViewById(R.id.cb_protocol)).setChecked(true);
        // The agreement is checked on the line above, so this click gets past the gate and reaches
        // the WeChat path itself.
        page.findViewById(R.id.fl_wx).performClick();
        idle();
        assertEquals("微信登录不可用", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance(AppContext.getContext()).isLogin());
        // The page stays open so the user can pick another way to log in.
        assertFalse(page.isFinishing());
    }

    @Test
    public void oneClickLoginUnavailableFailsSoTheCallerCanOpenTheLoginPage() {
        final AtomicReference<String> failure = new AtomicReference<>();
        // With false, the failure is reported only through the callback. Then, at 206, a call with
        // true and no callback is expected to open LoginActivity itself.
        LoginManager.getInstance().login(page, false, new LoginManager.LoginResultCallback<AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo data) {
                failure.set("succeeded");
            }

            @Override
            public void onFailure(String msg) {
                failure.set(msg);
            }
        });
        idle();
        assertEquals("一键登录不可用", failure.get());
        // The false call must not start any activity, so the caller decides what to open.
        assertNull(shadowOf(page).getNextStartedActivity());

        LoginManager.getInstance().login(page, true, null);
        idle();
        Intent next = shadowOf(page).getNextStartedActivity();
        // next is dereferenced without a null check, so a missing intent fails here with a
        // NullPointerException rather than an assertion message.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void agreementLinkOpensItsPageInTheInAppWebView() {
        page.findViewById(R.id.tv_terms).performClick();
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertNotNull(intent);
        // The web page is built from the exact intent the link fired, so the URL and title
        // asserted below are the ones the link passed on.
        WebPageActivity web = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        assertEquals(AgreementUrls.SERVICE_AGREEMENT_URL, shadowOf((WebView) web.findViewById(R.id.web_view)).getLastLoadedUrl());
        assertEquals(web.getString(R.string.service_agreement_title), ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
    }

    private static void idle() {
        // Runs every task already due on the main looper without moving its clock forward, so
        // delayed work stays queued.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
