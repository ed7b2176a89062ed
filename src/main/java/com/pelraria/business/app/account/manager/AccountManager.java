/*
 * Keeps the current account and login identity in memory and in a private preferences file, as two
 * JSON strings. The single instance reads both strings once when it is created. saveLogin and
 * logout then change the fields and the file together, while the checks and getters read only the
 * fields. Text that fails to parse reads back as null, which every check treats as no account.
 */
package com.pelraria.business.app.account.manager;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.bean.AccountInfo;
import com.pelraria.business.app.account.bean.LoginInfo;
import com.pelraria.lib.common.utils.EmptyChecks;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The signed-in account. It is kept in preferences, so login state survives a restart. Logged in
 * means an account with a login token and mid is stored; a formal user is one who did not sign in
 * as a device guest.
 */
public class AccountManager {
    /**
     * Logins saved under these file and key names are only found while the names stay the same.
     */
    private static final String PREFS = "account";
    private static final String KEY_ACCOUNT = "account_info";
    private static final String KEY_LOGIN = "login_info";
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    private static AccountManager instance;

    private final SharedPreferences prefs;
    private AccountInfo accountInfo;
    private LoginInfo loginInfo;

    private AccountManager(Context context) {
        // Uses the application context rather than the one passed in, so the singleton holds no
        // page; a null context falls back to AppContext, which must have been initialised by then.
        prefs = (context == null ? AppContext.getContext() : context.getApplicationContext()).getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        accountInfo = readAccount(prefs.getString(KEY_ACCOUNT, null));
        loginInfo = readLogin(prefs.getString(KEY_LOGIN, null));
    }

    /**
     * Only the first call's context is used; later calls return the same instance whatever context
     * they pass.
     */
    public static synchronized AccountManager getInstance(Context context) {
        if (instance == null) {
            instance = new AccountManager(context);
        }
        return instance;
    }

    /**
     * Same as getInstance.
     */
    public static AccountManager of(Context provider) {
        return getInstance(provider);
    }

    /** Stores the account of a successful login, with the identity it was made with (may be null). */
    public synchronized void saveLogin(AccountInfo account, LoginInfo login) {
        accountInfo = account;
        loginInfo = login;
        // The fields change before the write, and apply writes in the background, so reads on this
        // instance see the new account at once. A null account or login is stored as a null
        // string, which removes that key, and a restart then reads it back as null.
        prefs.edit().putString(KEY_ACCOUNT, writeAccount(account)).putString(KEY_LOGIN, writeLogin(login)).apply();
    }

    public synchronized void logout() {
        accountInfo = null;
        loginInfo = null;
        // clear empties the whole preferences file, so any other key stored there is removed too.
        prefs.edit().clear().apply();
    }

    public boolean isLogin() {
        // The field is copied to a local so all three checks look at one object even if logout
        // runs meanwhile. Example: a stored account with a loginToken but a blank mid counts as
        // logged out.
        AccountInfo info = accountInfo;
        return info != null && !EmptyChecks.isBlank(info.getLoginToken()) && !EmptyChecks.isBlank(info.getMid());
    }

    public boolean isLoggedIn() {
        return isLogin();
    }

    /** Logged in with an account id the servers can credit. */
    public boolean isValid() {
        // Example: token and mid set but accId missing gives isLogin true and isValid false.
        return isLogin() && !EmptyChecks.isBlank(accountInfo.getAccId());
    }

    public boolean isFormalUser() {
        // userType 0 is the device guest; 1, 2 and any other non-zero value count as formal.
        return isLogin() && accountInfo.getUserType() != 0;
    }

    /** An account has been stored before, so a silent re-login can be tried. */
    public boolean hasLoginRecord() {
        // True for any stored account, even one without a token, so it can differ from isLogin.
        return accountInfo != null;
    }

    public AccountInfo getAccountInfo() {
        return accountInfo;
    }

    public LoginInfo getLoginInfo() {
        return loginInfo;
    }

    public String getAccId() {
        return accountInfo == null ? null : accountInfo.getAccId();
    }

    public String getNickname() {
        return accountInfo == null ? null : accountInfo.getNickname();
    }

    public String getHeadUrl() {
        return accountInfo == null ? null : accountInfo.getHeadUrl();
    }

    public String getInviteCode() {
        return accountInfo == null ? null : accountInfo.getInviteCode();
    }

    public String getAccountName() {
        return accountInfo == null ? null : accountInfo.getAccountName();
    }

    public String getOperatorName() {
        return accountInfo == null ? null : accountInfo.getOperatorName();
    }

    private static String writeAccount(AccountInfo account) {
        if (account == null) {
            return null;
        }
        try {
            // JSONObject.put drops a key whose value is null, so a null field is simply absent and
            // reads back as null; a serialising failure returns null, which saveLogin stores as a
            // removed key.
            return new JSONObject().put("accId", account.getAccId()).put("loginToken", account.getLoginToken())
                    .put("mid", account.getMid()).put("nickname", account.getNickname()).put("headUrl", account.getHeadUrl())
                    .put("inviteCode", account.getInviteCode()).put("accountName", account.getAccountName())
                    .put("operatorName", account.getOperatorName()).put("userType", account.getUserType()).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private static AccountInfo readAccount(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            AccountInfo account = new AccountInfo();
            // optString with a null fallback turns a missing key into null rather than an empty
            // string.
            account.setAccId(json.optString("accId", null));
            account.setLoginToken(json.optString("loginToken", null));
            account.setMid(json.optString("mid", null));
            account.setNickname(json.optString("nickname", null));
            account.setHeadUrl(json.optString("headUrl", null));
            account.setInviteCode(json.optString("inviteCode", null));
            account.setAccountName(json.optString("accountName", null));
            account.setOperatorName(json.optString("operatorName", null));
            // A missing userType reads as 0, so such an account is a guest for isFormalUser.
            account.setUserType(json.optInt("userType"));
            return account;
        } catch (JSONException e) {
            return null;
        }
    }

    private static String writeLogin(LoginInfo login) {
        if (login == null) {
            return null;
        }
        try {
            return new JSONObject().put("unionid", login.getUnionid()).put("openId", login.getOpenId())
                    .put("sex", login.getSex()).put("figureurl", login.getFigureurl()).put("nickname", login.getNickname())
                    .put("platform", login.getPlatform()).put("account", login.getAccount()).toString();
        } catch (JSONException e) {
            return null;
        }
    }

    private static LoginInfo readLogin(String text) {
        if (text == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(text);
            LoginInfo login = new LoginInfo();
            login.setUnionid(json.optString("unionid", null));
            login.setOpenId(json.optString("openId", null));
            login.setSex(json.optInt("sex"));
            login.setFigureurl(json.optString("figureurl", null));
            login.setNickname(json.optString("nickname", null));
            login.setPlatform(json.optInt("platform"));
            login.setAccount(json.optString("account", null));
            return login;
        } catch (JSONException e) {
            return null;
        }
    }
}
