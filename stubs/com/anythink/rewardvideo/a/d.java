// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt):
// the show listener, which hands an adapter's play events to the app's listener.
package com.anythink.rewardvideo.a;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;

public class d {
    private final ATRewardVideoListener l;

    public d(ATRewardVideoListener listener) {
        l = listener;
    }

    public void onRewardedVideoAdPlayStart(CustomRewardVideoAdapter adapter) {
        if (l != null) l.onRewardedVideoAdPlayStart(info(adapter));
    }

    public void onReward(CustomRewardVideoAdapter adapter) {
        if (l != null) l.onReward(info(adapter));
    }

    public void onRewardedVideoAdPlayEnd(CustomRewardVideoAdapter adapter) {
        if (l != null) l.onRewardedVideoAdPlayEnd(info(adapter));
    }

    public void onRewardedVideoAdClosed(CustomRewardVideoAdapter adapter) {
        if (l != null) l.onRewardedVideoAdClosed(info(adapter));
    }

    public void onRewardedVideoAdPlayFailed(CustomRewardVideoAdapter adapter, AdError error) {
        if (l != null) l.onRewardedVideoAdPlayFailed(error, info(adapter));
    }

    private static ATAdInfo info(CustomRewardVideoAdapter adapter) {
        if (adapter == null) return new ATAdInfo(null, 0);
        return new ATAdInfo(adapter.getTrackingInfo().placementId, adapter.getmUnitgroupInfo().b);
    }
}
