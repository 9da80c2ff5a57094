// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt):
// the event tracker, which here only logs when network logging is on.
package com.anythink.core.b.e;

import android.content.Context;
import android.util.Log;

import com.anythink.core.api.ATSDK;

public class a {
    private static final a INSTANCE = new a();

    public static a a(Context context) {
        return INSTANCE;
    }

    public void a(int event, com.anythink.core.b.c.b info) {
        if (ATSDK.isNetworkLogDebug()) {
            Log.d("anythink", "event " + event + (info == null ? "" : " request " + info.w() + " show " + info.q));
        }
    }
}
