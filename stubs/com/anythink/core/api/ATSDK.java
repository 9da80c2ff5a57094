// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt):
// the SDK's entry point, which records initialisation and the log switch.
package com.anythink.core.api;

import android.content.Context;

public final class ATSDK {
    private static boolean inited, logDebug;

    public static void setNetworkLogDebug(boolean debug) {
        logDebug = debug;
    }

    public static void init(Context context, String appId, String appKey) {
        inited = context != null && appId != null && !appId.isEmpty();
    }

    public static boolean isInited() {
        return inited;
    }

    public static boolean isNetworkLogDebug() {
        return logDebug;
    }
}
