package com.renrefen.megatron;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.manager.AccountManager;
import com.renrefen.megatron.common.http.HttpClient;
import com.renrefen.megatron.common.net.ServerResultCallback;
import com.renrefen.megatron.common.serverbean.ServerUserBean;
import com.renrefen.megatron.login.api.AccountApi;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

import server.AppServer;

/**
 * Starts the stand-in app server on a free loopback port and points HttpClient at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected AppServer server;

    @Before
    public void startServer() throws Exception {
        // AppContext must be set up before AccountManager and the API classes call
        // AppContext.getContext.
        AppContext.init(RuntimeEnvironment.getApplication());
        // Logging out first keeps an account saved by an earlier test from carrying into this one.
        AccountManager.getInstance(AppContext.getContext()).logout();
        server = new AppServer(new File("stubs/server"), 0);
        server.start();
        System.setProperty(HttpClient.SERVER_PROPERTY, "http://127.0.0.1:" + server.getPort());
    }

    @After
    public void stopServer() {
        // The property is cleared before the server stops, so no request is pointed at the closed
        // port.
        System.clearProperty(HttpClient.SERVER_PROPERTY);
        server.stop();
    }

    /** The first shown view with this id, of this class, or (a String) a TextView with this text. */
    protected static View find(View view, Object what) {
        // isShown is false when this view or any ancestor is hidden, so a hidden subtree is never
        // searched.
        if (view == null || !view.isShown()) {
            return null;
        }
        // An Integer is matched against the id, a Class by isInstance, and anything else against a
        // TextView's text; the parent is tested before its children, so the first match in
        // document order wins.
        if (what instanceof Integer ? view.getId() == (Integer) what
                : what instanceof Class ? ((Class<?>) what).isInstance(view)
                : view instanceof TextView && what.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), what);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the reference is set (at most 10 s) and returns its value. */
    protected static <T> T await(AtomicReference<T> result) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        // Each round runs the callbacks posted to the main looper and then sleeps 5 ms so
        // background requests can finish.
        while (result.get() == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
        // On timeout the reference is still null, and the test fails with "no callback".
        assertNotNull("no callback", result.get());
        return result.get();
    }

    /** Signs in as this device (user centre device login) and stores the account. */
    protected static AccountInfo loginDevice() throws InterruptedException {
        final AtomicReference<AccountInfo> account = new AtomicReference<>();
        // onFailure records nothing, so a failed device login shows up as the "no callback"
        // timeout in await.
        AccountApi.getInstance().deviceLogin(new ServerResultCallback<ServerUserBean, AccountInfo>() {
            @Override
            public void onSuccess(AccountInfo result, ServerUserBean serverBean) {
                account.set(result);
            }

            @Override
            public void onFailure(String code, String msg) {
            }
        });
        AccountInfo info = await(account);
        // The account is saved only after the callback, with null as the second argument.
        AccountManager.getInstance(AppContext.getContext()).saveLogin(info, null);
        return info;
    }
}
