// Stand-in for outside code that can't be had here (an ad SDK, not rebuilt):
// the load task of one unit group: makes its network adapter, times the load out, answers once.
package com.anythink.core.b;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.SystemClock;

import com.anythink.core.api.AdError;
import com.anythink.core.api.ErrorCode;

public abstract class c_2 {
    protected final com.anythink.core.b.c.b b_3;
    private final com.anythink.core.c.c.b unitGroup;
    private final CountDownTimer timer;
    private boolean answered;

    public c_2(long millisInFuture, long countDownInterval, com.anythink.core.c.c.b unitGroup, com.anythink.core.b.c.b trackingInfo) {
        this.unitGroup = unitGroup;
        this.b_3 = trackingInfo;
        timer = new CountDownTimer(millisInFuture, countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                c_2.this.onTick(millisUntilFinished);
            }

            @Override
            public void onFinish() {
                a((com.anythink.core.b.a.b) null, ErrorCode.getErrorCode("2001", "load timed out", ""));
            }
        };
    }

    public final void start() {
        com.anythink.core.b.a.b adapter = unitGroup.adapter.get();
        adapter.a(unitGroup, b_3);
        timer.start();
        a(b_3.request.d_3.get(), SystemClock.elapsedRealtime(), adapter);
    }

    public abstract void onTick(long millisUntilFinished);

    protected abstract void a(Context context, long time, com.anythink.core.b.a.b adapter);

    // Data loaded: nothing to do until the ad itself has loaded.
    protected static void a(long time, com.anythink.core.b.a.b adapter) {
    }

    protected final void a(Context context, long time, com.anythink.core.b.a.b adapter, Object extra) {
        if (!answer()) return;
        a_2.a().b(b_3.placementId, new com.anythink.core.b.c.a(adapter));
        b_3.callback.a();
    }

    protected final void a(com.anythink.core.b.a.b adapter, AdError error) {
        if (answer()) b_3.callback.a(error);
    }

    // True only for the first answer, which also stops the time-out.
    private boolean answer() {
        if (answered) return false;
        answered = true;
        timer.cancel();
        return true;
    }
}
