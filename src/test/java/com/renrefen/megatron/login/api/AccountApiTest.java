/*
 * Checks the account API against the running server that ServerTestBase provides, using real
 * requests and no mocks. Each call hands its callback an AtomicReference, and await blocks until
 * that reference is filled, so a test reads like sequential code. The SMS code can't be known
 * ahead of time, so requestSmsCode captures System.out while the send request runs and pulls out
 * the code the server prints. mobileLogin then sends that code back. The logout test also stores
 * the session through AccountManager before logging out, so the logout request and the task
 * request after it both carry that account.
 */
package com.renrefen.megatron.login.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.base.callback.Callback;
import com.renrefen.megatron.ServerTestBase;
import com.renrefen.megatron.common.http.ResponseCallback;
import com.renrefen.megatron.common.net.ServerResultCallback;
import com.renrefen.megatron.common.serverbean.ServerStateAndMsg;
import com.renrefen.megatron.common.serverbean.ServerUserBean;
import com.renrefen.megatron.task.remote.TaskRepository;

import org.junit.Test;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.concurrent.atomic.AtomicReference;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AccountApiTest extends ServerTestBase {
    private static final String PHONE = "13800000000";

    /** A message arrives as "ok:msg", a failure as "fail:msg". */
    private static <T> ResponseCallback<T> into(final AtomicReference<Object> result) {
        // Both outcomes go into one reference, so an assertion compares a single value. String
        // successes get the "ok:" prefix so they can't be confused with "fail:" texts, and any
        // other type, such as a ServerStateAndMsg, is stored unchanged for the caller to cast.
        return new ResponseCallback<T>() {
            @Override
            public void onSuccess(T value) {
                result.set(value instanceof String ? "ok:" + value : value);
            }

            @Override
            public void onFailure(String msg) {
                result.set("fail:" + msg);
            }
        };
    }

    private static Object mobileLogin(String code) throws InterruptedException {
        final AtomicReference<Object> result = new AtomicReference<>();
        // A success stores the AccountInfo object and a failure stores "code:msg". Callers tell
        // the outcomes apart by type, so a rejected code comes back as a String like "1:..." and a
        // cast to AccountInfo would throw.
        AccountApi.getInstance().mobileLogin(PHONE, code, new ServerResultCallback<ServerUserBean, AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo info, ServerUserBean serverBean) {
                result.set(info);
            }

            @Override
            public void onFailure(String code, String msg) {
                result.set(code + ":" + msg);
            }
        });
        // await comes from ServerTestBase and returns the value the callback set.
        return await(result);
    }

    /** Asks for an SMS code and reads it from the server's log, where a person would read it. */
    private static String requestSmsCode() throws InterruptedException {
        // The real stream is kept so the finally block can restore it; without that, every later
        // print in the run would disappear into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // Autoflush is on, so each line the server prints is in the buffer before toString reads
        // it.
        System.setOut(new PrintStream(log, true));
        try {
            AtomicReference<Object> sent = new AtomicReference<>();
            AccountApi.getInstance().sendVerificationCode(PHONE, AccountApiTest.<String>into(sent));
            // The log is searched only after the server has confirmed the send, so the code line
            // has already been printed by then.
            assertEquals("ok:验证码已发送", await(sent));
        } finally {
            System.setOut(out);
        }
        // The pattern needs exactly four digits after the given phone, so a code printed for
        // another phone is never picked up.
        Matcher code = Pattern.compile("SMS code for " + PHONE + ": (\\d{4})").matcher(log.toString());
        // If nothing matches, the assertion message is the whole captured log, so a failure shows
        // what the server actually printed.
        assertTrue(log.toString(), code.find());
        return code.group(1);
    }

    @Test
    public void smsCodeLogsInOnceAndOnlyWithTheRightCode() throws Exception {
        String code = requestSmsCode();
        // The wrong code is chosen to differ from the real one: for a real code of "0000" it is
        // "1111", and for any other code it is "0000".
        String wrong = code.equals("0000") ? "1111" : "0000";
        // A wrong code must not use up the real one, because the real code still succeeds on the
        // next line.
        assertEquals("1:验证码错误", mobileLogin(wrong));

        AccountInfo info = (AccountInfo) mobileLogin(code);
        assertNotNull(info.getLoginToken());
        assertEquals(PHONE, info.getAccountName());
        // The user type for a phone login is expected to be 1.
        assertEquals(1, info.getUserType());

        // The same correct code is refused the second time with the wrong-code answer, so a code
        // works for one login only.
        assertEquals("1:验证码错误", mobileLogin(code));
    }

    @Test
    public void logoutEndsTheServerSession() throws Exception {
        AccountInfo info = (AccountInfo) mobileLogin(requestSmsCode());
        LoginInfo login = new LoginInfo();
        login.setPlatform(1);
        login.setAccount(PHONE);
        // Saving the login with platform 1 makes this phone account the current session, which the
        // logout and task requests below read.
        AccountManager.getInstance(AppContext.getContext()).saveLogin(info, login);

        AtomicReference<Object> out = new AtomicReference<>();
        AccountApi.getInstance().logout(AccountApiTest.<ServerStateAndMsg>into(out));
        // A state code of "0" is the server accepting the logout.
        assertEquals("0", ((ServerStateAndMsg) await(out)).code);

        // The account id still goes with each request, but the server no longer takes it.
        final AtomicReference<Object> finished = new AtomicReference<>();
        TaskRepository.getInstance().finishTask(this, "100001", new Callback<String>() {
            @Override
            public void onSuccess(String value) {
                finished.set("done");
            }

            @Override
            public void onError(int code, String message) {
                finished.set(code + ":" + message);
            }
        });
        // The task request still reaches the server, and the refusal arrives as code -1000 with an
        // empty message.
        assertEquals("-1000:", await(finished));
    }
}
