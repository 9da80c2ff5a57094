// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt):
// the cache of loaded ads, one per placement.
package com.anythink.core.b;

import android.content.Context;

import com.anythink.core.api.ATMediationSetting;

import java.util.HashMap;
import java.util.Map;

public class a_2 {
    private static final a_2 INSTANCE = new a_2();
    private final Map<String, com.anythink.core.b.c.a> ads = new HashMap<>();

    public static a_2 a() {
        return INSTANCE;
    }

    public synchronized com.anythink.core.b.c.a a(Context context, String placementId, Map<Integer, ATMediationSetting> settings) {
        return ads.get(placementId);
    }

    public synchronized void a(Context context, com.anythink.core.b.c.a ad) {
        ads.values().remove(ad);
    }

    synchronized void b(String placementId, com.anythink.core.b.c.a ad) {
        ads.put(placementId, ad);
    }
}
