/*
 * Robolectric test that login state persists across AccountManager instances. restart empties the
 * private static instance field by reflection. Each getInstance therefore builds a new manager,
 * which must rebuild its state from what an earlier one saved.
 */
package com.pelraria.business.app.account.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelraria.business.app.account.bean.AccountInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class AccountManagerTest {

    private static AccountManager restart(Context context) throws Exception {
        Field instance = AccountManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Null serves both as the owner of a static field and as its new value.
        instance.set(null, null);
        return AccountManager.getInstance(context);
    }

    @Test
    public void loginSurvivesRestartAndLogoutClearsIt() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AccountManager manager = restart(context);
        assertFalse(manager.isLogin());

        AccountInfo guest = new AccountInfo();
        guest.setLoginToken("token");
        guest.setMid("mid");
        guest.setAccId("42");
        guest.setUserType(0);
        // A guest account: the assertions below expect userType 0 not to count as a formal user.
        manager.saveLogin(guest, null);

        AccountManager restarted = restart(context);
        assertTrue(restarted.isLogin());
        assertTrue(restarted.isValid());
        assertFalse(restarted.isFormalUser());
        assertEquals("42", restarted.getAccId());

        // After logout, even fresh instances must see no login and no saved record.
        restarted.logout();
        assertFalse(restart(context).isLogin());
        assertFalse(restart(context).hasLoginRecord());
    }
}
