/*
 * Timed load task for one unit group, started by a_2 after its mediation setting is placed in e.
 * When the base class asks it to load, it casts the adapter to CustomRewardVideoAdapter and passes
 * the activity, a strategy built from the request id and unit-group info, and e to
 * com.anythink.rewardvideo.a.a.a.a. The adapter's callbacks are sent back into c_2: data loaded
 * goes to the static b.a, full load to a(context, time, adapter, null), and failure to a(adapter,
 * error). Ticks are ignored.
 */
package com.anythink.rewardvideo.a;

import android.app.Activity;
import android.content.Context;

import com.anythink.core.api.ATMediationSetting;
import com.anythink.core.api.AdError;
import com.anythink.core.b.c_2;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoListener;

public final class b extends c_2 {
    /**
     * Mediation setting for this unit group; null when a_2 found no entry for it.
     */
    ATMediationSetting e;

    public b(long millisInFuture, long countDownInterval, com.anythink.core.c.c.b unitGroup, com.anythink.core.b.c.b trackingInfo) {
        super(millisInFuture, countDownInterval, unitGroup, trackingInfo);
    }

    private void a(ATMediationSetting mediationSetting) {
        this.e = mediationSetting;
    }

    @Override
    protected final void a(final Context context, final long time, final com.anythink.core.b.a.b adapter) {
        // Only the application context is held for the loaded callback, not the activity.
        final Context applicationContext = context.getApplicationContext();
        // When b_3 is null, the strategy is built with an empty request id.
        String requestId = "";
        if (this.b_3 != null) {
            requestId = this.b_3.w();
        }
        CustomRewardVideoAdapter customRewardVideoAdapter = (CustomRewardVideoAdapter) adapter;
        adapter.getmUnitgroupInfo();
        com.anythink.rewardvideo.a.a.a.a((Activity) context, customRewardVideoAdapter, com.anythink.core.c.c.a(requestId, adapter.getmUnitgroupInfo(), ""), this.e, new CustomRewardVideoListener() {
            @Override
            public final void onRewardedVideoAdDataLoaded(CustomRewardVideoAdapter customRewardVideoAdapter) {
                b.a(time, adapter);
            }

            @Override
            public final void onRewardedVideoAdLoaded(CustomRewardVideoAdapter customRewardVideoAdapter) {
                b.this.a(applicationContext, time, adapter, null);
            }

            @Override
            public final void onRewardedVideoAdFailed(CustomRewardVideoAdapter customRewardVideoAdapter, AdError adError) {
                b.this.a(adapter, adError);
            }
        });
    }

    @Override
    public final void onTick(long millisUntilFinished) {
    }
}
