// Stand-in for the applog analytics SDK (com.ss.android.common.applog), which can't be had here.
// It keeps the config and user id and only logs; nothing is sent.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {
    private static final String TAG = "TeaAgent";
    private static TeaConfig sConfig;
    private static String sUserUniqueID;

    public static void init(TeaConfig config) {
        sConfig = config;
        if (config != null) {
            Log.d(TAG, "init aid=" + config.aid + " appName=" + config.appName + " channel=" + config.channel);
        }
    }

    public static void setUserUniqueID(String id) {
        sUserUniqueID = id;
        Log.d(TAG, "setUserUniqueID " + id);
    }

    public static void onResume(Context context) {
        Log.d(TAG, "onResume inited=" + (sConfig != null) + " user=" + sUserUniqueID);
    }

    public static void onPause(Context context) {
        Log.d(TAG, "onPause inited=" + (sConfig != null));
    }
}
