// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt):
// the ad instance of one reward video request. a_2 hands it the request's details; the stand-in
// reads none of them back, so it keeps only the listener that a_2 sets and clears.
package com.anythink.rewardvideo.a;

import android.app.Activity;

import com.anythink.core.api.ATMediationSetting;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.util.List;
import java.util.Map;

public class c {
    public ATRewardVideoListener a_5;

    public c(Activity activity) {
    }

    public void a(String userId, String userData) {
    }

    public void a(Map<Integer, ATMediationSetting> settings) {
    }

    public void a(boolean autoShow) {
    }

    public void b(String placementId, String requestId, com.anythink.core.c.c strategy, List<com.anythink.core.c.c.b> unitGroups) {
    }
}
