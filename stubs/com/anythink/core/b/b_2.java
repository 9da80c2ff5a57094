// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt):
// the base of a placement's ad format: registry per placement, the request and the show check.
package com.anythink.core.b;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATMediationSetting;
import com.anythink.core.api.ATSDK;
import com.anythink.core.api.AdError;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public abstract class b_2 {
    private static final Map<String, b_2> REGISTRY = new HashMap<>();

    protected Map<Integer, ATMediationSetting> b_3;
    protected Context c_3;
    protected WeakReference<Activity> d_3;
    protected String e_3;
    protected Map<String, Object> f_3 = new HashMap<>();
    protected Object g;
    protected String j;
    protected c_2 k;
    private int requests;

    // A request's answers: its strategy first, then loaded or failed, once.
    public interface a {
        void a(String requestId, com.anythink.core.c.c strategy, List<com.anythink.core.c.c.b> unitGroups);
        void a();
        void a(AdError error);
    }

    public static b_2 a(String placementId) {
        return REGISTRY.get(placementId);
    }

    public static void a(String placementId, b_2 ad) {
        REGISTRY.put(placementId, ad);
    }

    protected b_2(Activity activity, String placementId) {
        a(activity);
        e_3 = placementId;
    }

    public final void a(Activity activity) {
        d_3 = new WeakReference<>(activity);
        if (activity != null) c_3 = activity.getApplicationContext();
    }

    // Whether an ad may be shown on this activity; if so and refresh, the activity becomes the held one.
    protected final boolean a(Activity activity, boolean refresh) {
        boolean ok = ATSDK.isInited() && activity != null && !activity.isFinishing();
        if (ok && refresh) a(activity);
        return ok;
    }

    // The cached ad is being shown: give the show a new id.
    protected final void a(com.anythink.core.b.c.a ad) {
        j = UUID.randomUUID().toString();
    }

    // Drops the finished requests' instances.
    protected final void f() {
        f_3.clear();
    }

    protected final void a(Context context, String format, String placementId, boolean autoShow, Map<String, String> extra, a callback) {
        String requestId = placementId + "_" + (++requests);
        com.anythink.core.c.c strategy = new com.anythink.core.c.c();
        callback.a(requestId, strategy, strategy.d);
        for (com.anythink.core.c.c.b unitGroup : strategy.d) {
            a(unitGroup, new com.anythink.core.b.c.b(placementId, requestId, this, callback));
        }
    }

    public abstract void a(com.anythink.core.c.c.b unitGroup, com.anythink.core.b.c.b trackingInfo);
}
