// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt): starts a reward video adapter's load.
package com.anythink.rewardvideo.a.a;

import android.app.Activity;

import com.anythink.core.api.ATMediationSetting;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoAdapter;
import com.anythink.rewardvideo.unitgroup.api.CustomRewardVideoListener;

import java.util.Map;

public final class a {
    public static void a(Activity activity, CustomRewardVideoAdapter adapter, Map<String, Object> serverExtras, ATMediationSetting setting, CustomRewardVideoListener listener) {
        adapter.load(activity, serverExtras, setting, listener);
    }
}
