// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt):
// the ad instance of one reward video request.
package com.anythink.rewardvideo.a;

import android.app.Activity;

import com.anythink.core.api.ATMediationSetting;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.util.List;
import java.util.Map;

public class c {
    public ATRewardVideoListener a_5;
    private final Activity activity;
    private String userId, userData, placementId, requestId;
    private Map<Integer, ATMediationSetting> settings;
    private boolean autoShow;
    private List<com.anythink.core.c.c.b> unitGroups;

    public c(Activity activity) {
        this.activity = activity;
    }

    public void a(String userId, String userData) {
        this.userId = userId;
        this.userData = userData;
    }

    public void a(Map<Integer, ATMediationSetting> settings) {
        this.settings = settings;
    }

    public void a(boolean autoShow) {
        this.autoShow = autoShow;
    }

    public void b(String placementId, String requestId, com.anythink.core.c.c strategy, List<com.anythink.core.c.c.b> unitGroups) {
        this.placementId = placementId;
        this.requestId = requestId;
        this.unitGroups = unitGroups;
    }
}
