// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt):
// how a reward video adapter answers its load.
package com.anythink.rewardvideo.unitgroup.api;

import com.anythink.core.api.AdError;

public interface CustomRewardVideoListener {
    void onRewardedVideoAdDataLoaded(CustomRewardVideoAdapter adapter);
    void onRewardedVideoAdLoaded(CustomRewardVideoAdapter adapter);
    void onRewardedVideoAdFailed(CustomRewardVideoAdapter adapter, AdError error);
}
