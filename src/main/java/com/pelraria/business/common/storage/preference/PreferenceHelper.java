/*
 * Writes boolean flags to the app_preferences file, which is separate from the device file that
 * DeviceInfo uses.
 */
package com.pelraria.business.common.storage.preference;

import android.content.Context;

import com.pelraria.business.AppContext;

/**
 * App-wide preference values.
 */
public class PreferenceHelper {
    private static final String PREFS = "app_preferences";

    public static void put(String key, boolean value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read right after this sees the new value.
        AppContext.getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putBoolean(key, value).apply();
    }
}
