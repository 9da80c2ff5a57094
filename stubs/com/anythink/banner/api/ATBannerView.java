// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt):
// the banner view: a plain 320x50 dp strip saying "AD", answering loads on the main looper.
package com.anythink.banner.api;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ErrorCode;

public class ATBannerView extends FrameLayout {
    private String unitId;
    private ATBannerListener listener;
    private boolean loaded;

    public ATBannerView(Context context) {
        super(context);
        float dp = getResources().getDisplayMetrics().density;
        TextView label = new TextView(context);
        label.setText("AD");
        label.setTextColor(Color.WHITE);
        label.setGravity(Gravity.CENTER);
        label.setBackgroundColor(0xFF3F51B5);
        addView(label, new LayoutParams((int) (320 * dp), (int) (50 * dp)));
        setOnClickListener(v -> {
            if (loaded && listener != null) listener.onBannerClicked(info());
        });
    }

    public void setUnitId(String unitId) {
        this.unitId = unitId;
    }

    public void setBannerAdListener(ATBannerListener listener) {
        this.listener = listener;
    }

    /**
     * The real SDK fetches an ad over the network. This stub instead succeeds whenever a unit id
     * is set and calls loaded and then show on the next main-looper turn.
     */
    public void loadAd() {
        String unit = unitId;
        new Handler(Looper.getMainLooper()).post(() -> {
            loaded = unit != null && !unit.isEmpty();
            if (listener == null) return;
            if (!loaded) {
                listener.onBannerFailed(ErrorCode.getErrorCode("3003", "no unit id", ""));
                return;
            }
            listener.onBannerLoaded();
            listener.onBannerShow(info());
        });
    }

    private ATAdInfo info() {
        return new ATAdInfo(unitId, com.anythink.core.c.c.STANDIN_NETWORK_ID);
    }
}
