package com.data.datasdk.util;

import android.util.Log;

public class Debug {
    private static final String TAG = "DGGameSdk";
    // Set from the tshy_isdebug meta-data; turns on the API tips.
    public static boolean isDebug = false;

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void w(String msg) {
        Log.w(TAG, String.valueOf(msg));
    }
}
