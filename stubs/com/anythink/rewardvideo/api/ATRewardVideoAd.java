// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt): the reward video facade.
package com.anythink.rewardvideo.api;

import android.app.Activity;
import android.content.Context;

import com.anythink.rewardvideo.a.a_2;
import com.anythink.rewardvideo.a.d;

public class ATRewardVideoAd {
    private final Activity activity;
    private final String placementId;
    private ATRewardVideoListener listener;

    public ATRewardVideoAd(Context context, String placementId) {
        this.activity = (Activity) context;
        this.placementId = placementId;
    }

    public void setAdListener(ATRewardVideoListener listener) {
        this.listener = listener;
    }

    public void load() {
        a_2.a(activity, placementId).a(activity, false, null, listener);
    }

    public void show() {
        a_2.a(activity, placementId).a(activity, new d(listener));
    }
}
