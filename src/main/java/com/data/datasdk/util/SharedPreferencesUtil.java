/*
 * Keeps one SharedPreferences file, chosen by init, in a static field shared by all callers;
 * writes use apply, so they are queued rather than finished before returning.
 */
package com.data.datasdk.util;

import android.content.Context;
import android.content.SharedPreferences;

// Before init, gets give 0 or "" and puts do nothing.
public class SharedPreferencesUtil {
    private static SharedPreferences sp;

    public static void init(Context context, String spName) {
        // A later init switches every caller to the new file; the tests read the file
        // "tshy_spname".
        sp = context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }

    public static long getLongSP(String key) {
        return sp == null ? 0 : sp.getLong(key, 0);
    }

    public static void putLongSP(String key, long value) {
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    public static String getStringSP(String key) {
        return sp == null ? "" : sp.getString(key, "");
    }

    public static void putStringSP(String key, String value) {
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    // Stores value's text; null removes the key.
    public static void setObject(String key, Object value) {
        if (sp == null) {
            return;
        }
        if (value == null) {
            sp.edit().remove(key).apply();
        } else {
            // Any object is stored as its text, so 12L becomes "12" and must be read back with
            // getStringSP, not getLongSP.
            sp.edit().putString(key, String.valueOf(value)).apply();
        }
    }
}
