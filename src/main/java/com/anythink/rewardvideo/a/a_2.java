/*
 * Keeps one a_2 per placement id and drives reward-video loading and showing for it. The static
 * a(Activity, String) looks up the object held for the id through b_2.a, makes and stores a new
 * a_2 when none of this type is there, and binds the given activity to it. A load hands the base
 * class a callback: once a request id and strategy arrive, it builds a c instance with the user id
 * and data, listener and mediation settings, stores it by request id and makes it the current one.
 * Per unit group, a(unitGroup, trackingInfo) starts a timed b task. a(Activity, d) shows an ad
 * taken from the shared cache.
 */
package com.anythink.rewardvideo.a;

import android.app.Activity;

import com.anythink.core.api.ATMediationSetting;
import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;
import com.anythink.core.b.b_2;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class a_2 extends b_2 {
    public static final String a_5 = a_2.class.getSimpleName();
    /**
     * User id, set with o by a(String, String); every new load instance gets both, and a show
     * passes this one to the adapter's setUserId.
     */
    String n;
    String o;

    /**
     * Passing the same placement id again returns the same object, rebound to the newer activity;
     * a stored object of another b_2 type is replaced.
     */
    public static a_2 a(Activity activity, String placementId) {
        b_2 baseAd = b_2.a(placementId);
        if (baseAd == null || !(baseAd instanceof a_2)) {
            baseAd = new a_2(activity, placementId);
            b_2.a(placementId, baseAd);
        }
        baseAd.a(activity);
        return (a_2) baseAd;
    }

    private a_2(Activity activity, String placementId) {
        super(activity, placementId);
        // Starts empty and is read by key unitGroup.b when a load task is started, so a unit group
        // with no entry gets a null mediation setting.
        this.b_3 = new HashMap<>();
    }

    /**
     * When a(activity, true) fails, the listener gets error "4001" at once; when there is no
     * cached ad or its adapter is not a CustomRewardVideoAdapter, nothing happens and no callback
     * fires.
     */
    public final void a(Activity activity, final d showListener) {
        if (!a(activity, true)) {
            showListener.onRewardedVideoAdPlayFailed(null, ErrorCode.getErrorCode("4001", "", ""));
            return;
        }
        com.anythink.core.b.c.a cachedAd = com.anythink.core.b.a_2.a().a(activity, this.e_3, this.b_3);
        if (cachedAd != null && (cachedAd.h() instanceof CustomRewardVideoAdapter)) {
            a(cachedAd);
            f();
            com.anythink.core.b.a_2.a().a(this.c_3, cachedAd);
            CustomRewardVideoAdapter customRewardVideoAdapter = (CustomRewardVideoAdapter) cachedAd.h();
            // The adapter gets the showing activity before show is called.
            customRewardVideoAdapter.refreshActivityContext(activity);
            com.anythink.core.b.c.b trackingInfo = cachedAd.h().getTrackingInfo();
            if (trackingInfo != null) {
                trackingInfo.q = this.j;
            }
            com.anythink.core.b.e.a.a(this.c_3).a(13, trackingInfo);
            // The user id and impression listener are set before show so that they are already in
            // place when the adapter starts playing.
            customRewardVideoAdapter.setUserId(this.n);
            customRewardVideoAdapter.setAdImpressionListener(showListener);
            customRewardVideoAdapter.show(activity);
        }
    }

    public final void a(Activity activity, boolean autoShow, Map<String, String> map, ATRewardVideoListener listener) {
        a(this.c_3, "1", this.e_3, autoShow, map, new b_2.a() {
            @Override
            public final void a(String requestId, com.anythink.core.c.c strategy, List<com.anythink.core.c.c.b> list) {
                // Each successful strategy fetch gets its own instance, so several requests can
                // exist at once under different request ids.
                c adInstance = new c(activity);
                adInstance.a(a_2.this.n, a_2.this.o);
                adInstance.a_5 = listener;
                adInstance.a(a_2.this.b_3);
                adInstance.a(autoShow);
                adInstance.b(a_2.this.e_3, requestId, strategy, list);
                a_2.this.f_3.put(requestId, adInstance);
                // Detach the listener from the previously current instance
                if (a_2.this.g != null) {
                    ((c) a_2.this.g).a_5 = null;
                }
                a_2.this.g = adInstance;
            }

            @Override
            public final void a() {
                if (listener != null) {
                    listener.onRewardedVideoAdLoaded();
                }
            }

            @Override
            public final void a(AdError adError) {
                if (listener != null) {
                    listener.onRewardedVideoAdFailed(adError);
                }
            }
        });
    }

    @Override
    public final void a(com.anythink.core.c.c.b unitGroup, com.anythink.core.b.c.b trackingInfo) {
        if (this.d_3.get() instanceof Activity) {
            ATMediationSetting mediationSetting = null;
            if (this.b_3 != null) {
                mediationSetting = this.b_3.get(Integer.valueOf(unitGroup.b));
            }
            b loadTask = new b(unitGroup.a(), unitGroup.a(), unitGroup, trackingInfo);
            loadTask.e = mediationSetting;
            // The started task is kept in k, so a later unit group replaces the reference to the
            // earlier one.
            this.k = loadTask;
            this.k.start();
        }
    }

    public final void a(String userId, String userData) {
        this.n = userId;
        this.o = userData;
    }

    private static void g() {
    }

    private static void h() {
    }

    private static void i() {
    }
}
