// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt):
// the base of a network's reward video adapter.
package com.anythink.rewardvideo.unitgroup.api;

import android.app.Activity;

import com.anythink.core.api.ATMediationSetting;
import com.anythink.rewardvideo.a.d;

import java.util.Map;

public abstract class CustomRewardVideoAdapter extends com.anythink.core.b.a.b {
    protected Activity mActivity;
    protected String mUserId;
    protected d mImpressionListener;

    public void refreshActivityContext(Activity activity) {
        mActivity = activity;
    }

    public void setUserId(String userId) {
        mUserId = userId;
    }

    public void setAdImpressionListener(d listener) {
        mImpressionListener = listener;
    }

    public abstract void load(Activity activity, Map<String, Object> serverExtras, ATMediationSetting setting, CustomRewardVideoListener listener);

    public abstract void show(Activity activity);
}
