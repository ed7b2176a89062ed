package com.renrefen.megatron.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.manager.AccountManager;
import com.renrefen.megatron.R;
import com.renrefen.megatron.ServerTestBase;
import com.renrefen.megatron.common.callback.ActivityCallbackRegistry;
import com.renrefen.megatron.common.callback.listener.ActivityLifecycleListener;
import com.renrefen.megatron.common.util.AuthSessionHelper;
import com.renrefen.megatron.login.helper.LoginGuard;
import com.renrefen.megatron.login.view.LoginActivity;
import com.renrefen.megatron.login.view.MobileLoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Phone login against the stand-in server, from the login page a caller waits on.
 */
public class PhoneLoginTest extends ServerTestBase {
    /**
     * Used both as the number typed into the form and in the pattern that finds the server's log
     * line.
     */
    private static final String PHONE = "13800000000";

    @Test
    public void smsCodeLoginAnswersTheWaitingCallerOnce() throws Exception {
        final List<String> heard = new ArrayList<>();
        // Each callback unregisters the listener, so at most one of them can reach heard; the test
        // expects exactly one result.
        ActivityLifecycleListener listener = new ActivityLifecycleListener() {
            @Override
            public void onCancel(Activity activity) {
                heard.add("cancel");
                ActivityCallbackRegistry.getInstance().unregister(this);
            }

            @Override
            public void onResult(Activity activity, String result, String data) {
                heard.add("result");
                ActivityCallbackRegistry.getInstance().unregister(this);
            }
        };
        // The key is registered first and then handed to startAuth, which passes it on in the
        // login intents.
        String key = ActivityCallbackRegistry.generateKey(listener);
        ActivityCallbackRegistry.getInstance().register(key, listener);
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        AuthSessionHelper.startAuth(caller, key);

        // The login page is built from the intent the caller just started, so it receives the key.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class,
                shadowOf(caller).getNextStartedActivity()).setup();
        ((CheckBox) login.get().findViewById(R.id.cb_protocol)).setChecked(true);
        // The protocol box is ticked just before this click on the mobile entry.
        login.get().findViewById(R.id.fl_mobile).performClick();
        Intent toMobile = shadowOf(login.get()).getNextStartedActivity();
        // The key travels on to the mobile page under tagKey.
        assertEquals(key, toMobile.getStringExtra(MobileLoginActivity.tagKey));

        ActivityController<MobileLoginActivity> mobile = Robolectric.buildActivity(MobileLoginActivity.class, toMobile).setup();
        MobileLoginActivity page = mobile.get();
        View sms = page.findViewById(R.id.stv);
        // The SMS button stays disabled until a phone number is entered.
        assertFalse(sms.isEnabled());
        ((EditText) page.findViewById(R.id.edit_phone)).setText(PHONE);
        assertTrue(sms.isEnabled());
        String code = clickForSmsCode(sms);
        // Once the code is sent, the button is disabled again while the countdown runs.
        assertFalse("counting down", sms.isEnabled());

        ((EditText) page.findViewById(R.id.vet_code)).setText(code);
        // Entering the code is enough to start the login; the test clicks no button for it.
        until(() -> AccountManager.getInstance(AppContext.getContext()).isLogin());
        assertTrue(AccountManager.getInstance(AppContext.getContext()).isFormalUser());
        assertTrue(page.isFinishing());
        assertTrue(login.get().isFinishing());
        // Both pages are destroyed before heard is checked, so a cancel sent during teardown would
        // show up as a second entry.
        mobile.destroy();
        login.destroy();
        assertEquals(Collections.singletonList("result"), heard);
    }

    @Test
    public void wrongOrEmptyCodeStaysLoggedOutWithAMessage() throws Exception {
        MobileLoginActivity page = Robolectric.buildActivity(MobileLoginActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.edit_phone)).setText(PHONE);
        String code = clickForSmsCode(page.findViewById(R.id.stv));

        ((EditText) page.findViewById(R.id.vet_code)).setText(code.equals("0000") ? "1111" : "0000");
        until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        // The presenter is called directly with an empty code, and idle lets the resulting toast
        // appear.
        page.getPresenter().loginWithPhone(PHONE, "");
        idle();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance(AppContext.getContext()).isLogin());
        assertFalse(page.isFinishing());
    }

    @Test
    public void loginGuardSignsALoggedOutDeviceInAsAGuest() throws Exception {
        final List<String> heard = new ArrayList<>();
        // The base setup logged out, so the guard must sign the device in; isFormalUser false
        // marks that account as a guest.
        LoginGuard.ensureLoggedIn(AppContext.getContext(), new LoginGuard.LoginCallback() {
            @Override
            public void onSuccess() {
                heard.add("ok");
            }

            @Override
            public void onFailure() {
                heard.add("failed");
            }
        });
        until(() -> !heard.isEmpty());
        assertEquals(Collections.singletonList("ok"), heard);
        assertTrue(AccountManager.getInstance(AppContext.getContext()).isLogin());
        assertFalse(AccountManager.getInstance(AppContext.getContext()).isFormalUser());
    }

    /** Clicks the SMS button and reads the code the server sends from its log. */
    private static String clickForSmsCode(View sms) throws Exception {
        // Standard output is redirected while the server handles the send, and restored in finally
        // even if the toast never appears.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        try {
            sms.performClick();
            until(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            System.setOut(out);
        }
        // Only a line for PHONE matches; the first four-digit code found is used, and on failure
        // the captured log is shown.
        Matcher code = Pattern.compile("SMS code for " + PHONE + ": (\\d{4})").matcher(log.toString());
        assertTrue(log.toString(), code.find());
        return code.group(1);
    }

    /**
     * Checks the condition, idling the main looper and sleeping 5 ms between checks for up to 10
     * s, then asserts it once more so a timeout fails with "timed out".
     */
    private static void until(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(5);
        }
        assertTrue("timed out", condition.call());
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
