// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt):
// a mediated network's reward video adapter. It fills every load and plays every show, answering on
// the main looper; tests make the next loads or plays fail by setting failNextLoads / failNextPlays.
package com.anythink.network.standin;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.anythink.core.api.ATMediationSetting;
import com.anythink.core.api.ErrorCode;
import com.anythink.rewardvideo.a.d;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoListener;

import java.util.Map;

public class StandinRewardVideoAdapter extends CustomRewardVideoAdapter {
    public static int failNextLoads;
    public static int failNextPlays;

    @Override
    public void load(Activity activity, Map<String, Object> serverExtras, ATMediationSetting setting, CustomRewardVideoListener listener) {
        boolean fail = failNextLoads > 0;
        if (fail) failNextLoads--;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fail) {
                listener.onRewardedVideoAdFailed(this, ErrorCode.getErrorCode("3001", "no fill", "standin"));
                return;
            }
            listener.onRewardedVideoAdDataLoaded(this);
            listener.onRewardedVideoAdLoaded(this);
        });
    }

    @Override
    public void show(Activity activity) {
        d events = mImpressionListener;
        boolean fail = failNextPlays > 0;
        if (fail) failNextPlays--;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (events == null) return;
            if (fail) {
                events.onRewardedVideoAdPlayFailed(this, ErrorCode.getErrorCode("3002", "play failed", "standin"));
                return;
            }
            events.onRewardedVideoAdPlayStart(this);
            events.onReward(this);
            events.onRewardedVideoAdPlayEnd(this);
            events.onRewardedVideoAdClosed(this);
        });
    }
}
