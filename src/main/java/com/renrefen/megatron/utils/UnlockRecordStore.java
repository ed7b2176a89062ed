/*
 * Static wrapper over the unlock_records preferences, one boolean per song id; no instances are
 * made.
 */
package com.renrefen.megatron.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.pelraria.business.AppContext;

/**
 * Per-song unlock records for setting a ring, kept in preferences under the song id.
 */
public final class UnlockRecordStore {

    private static final String PREFERENCES = "unlock_records";

    private UnlockRecordStore() {
    }

    private static SharedPreferences preferences() {
        return AppContext.getContext().getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static void putRecord(String id, boolean record) {
        // apply writes to disk in the background, but a getBoolean right after already sees the
        // new value.
        preferences().edit().putBoolean(id, record).apply();
    }

    /**
     * defValue comes back for an id that was never recorded.
     */
    public static boolean getBoolean(String id, boolean defValue) {
        return preferences().getBoolean(id, defValue);
    }
}
