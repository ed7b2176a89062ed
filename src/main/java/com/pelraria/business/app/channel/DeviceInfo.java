/*
 * Gathers the identifiers and app facts sent with requests, each read when asked from the
 * application context, package manager, account state or preferences. Getters return an empty
 * string instead of null so callers can put them into request parameters directly. getAppInfo
 * bundles most of them into a single JSON string.
 */
package com.pelraria.business.app.channel;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;

import com.pelraria.business.AppContext;
import com.pelraria.business.app.account.manager.AccountManager;
import com.pelraria.business.app.util.AppUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.UUID;

/**
 * Device and app identity sent with requests. The device id is a random id made once and kept in
 * preferences. IMEI and OAID are not read and stay empty.
 */
public class DeviceInfo {
    private static final String PREFS = "device";
    private static final String KEY_DEVICE_ID = "device_id";

    private static Context context() {
        return AppContext.getContext();
    }

    /**
     * Qid comes from the CHANNEL meta-data via getChannel and is empty when that key is absent.
     */
    public static String getAppQid() {
        String channel = getChannel();
        return channel == null ? "" : channel;
    }

    private static PackageInfo packageInfo() {
        try {
            return context().getPackageManager().getPackageInfo(context().getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A NameNotFoundException gives null here, which both version getters turn into an
            // empty string.
            return null;
        }
    }

    public static String getAppVersionCode() {
        PackageInfo info = packageInfo();
        return info == null ? "" : String.valueOf(info.versionCode);
    }

    public static String getAppVersionName() {
        PackageInfo info = packageInfo();
        return info == null || info.versionName == null ? "" : info.versionName;
    }

    public static String getUserId() {
        return getAccountId();
    }

    public static String getAccountId() {
        String accId = AccountManager.getInstance(context()).getAccId();
        return accId == null ? "" : accId;
    }

    /**
     * synchronized so that two concurrent first calls in this process can't each make and store a
     * different id. apply() updates the in-memory preferences at once, so the next call reads the
     * stored id.
     */
    public static synchronized String getDeviceId() {
        SharedPreferences prefs = context().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_DEVICE_ID, null);
        if (id == null) {
            // A random UUID with its dashes removed, which is 32 hex characters.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_DEVICE_ID, id).apply();
        }
        return id;
    }

    public static String getSmDeviceId() {
        // Returns the same stored id as getDeviceId.
        return getDeviceId();
    }

    public static String getImei() {
        return "";
    }

    public static String getOaid() {
        return "";
    }

    @SuppressLint("HardwareIds")
    public static String getAndroidId() {
        String id = Settings.Secure.getString(context().getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null ANDROID_ID is mapped to an empty string, like the other getters.
        return id == null ? "" : id;
    }

    public static String getChannel() {
        return AppUtils.getChannel(context());
    }

    public static boolean isLoggedIn() {
        return AccountManager.getInstance(context()).isLogin();
    }

    /** The "appinfo" request parameter: these facts as a JSON object. */
    public static String getAppInfo() {
        try {
            // Every value put is a string. Building this also calls getDeviceId, so the first call
            // creates and stores the device id.
            return new JSONObject()
                    .put("qid", getAppQid())
                    .put("vercode", getAppVersionCode())
                    .put("vername", getAppVersionName())
                    .put("deviceid", getDeviceId())
                    .put("androidid", getAndroidId())
                    .put("accid", getAccountId())
                    .put("os", "android")
                    .toString();
        } catch (JSONException e) {
            return "{}";
        }
    }
}
