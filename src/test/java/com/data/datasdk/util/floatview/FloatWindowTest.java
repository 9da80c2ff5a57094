/*
 * Robolectric tests of the floating ball: FloatWindowUtil adds a FloatWindowSmallView to the
 * window manager, a drag moves it and snaps it to a side, a tap opens a menu (a toast, or below
 * API 26 a PopupWindow), a repeat tap within a second is refused, and removeView takes the ball
 * away. FloatWindowDialogUtil hosts the same ball in a dialog.
 */
package com.data.datasdk.util.floatview;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.data.datasdk.R;
import com.data.datasdk.util.SDKUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowTest {
    private Activity activity;

    /** Clears FloatWindowUtil's statics, whoever left them: show() then removeView(). */
    @Before
    @After
    public void reset() {
        if (activity == null) activity = Robolectric.buildActivity(Activity.class).setup().get();
        FloatWindowUtil.show(activity);
        FloatWindowUtil.removeView();
    }

    private View ball() {
        // Searches the activity's window manager views for the ball; null when none is attached.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(activity.getWindowManager())).getViews())
            if (v instanceof FloatWindowSmallView) return v;
        return null;
    }

    private static WindowManager.LayoutParams params(View ball) {
        return (WindowManager.LayoutParams) ball.getLayoutParams();
    }

    /** A finger at screen (rawX, rawY); the window delivers it relative to its own x/y. */
    private static void touch(View ball, int action, int rawX, int rawY) {
        long now = SystemClock.uptimeMillis();
        MotionEvent e = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        e.offsetLocation(-params(ball).x, -params(ball).y);
        ball.dispatchTouchEvent(e);
    }

    /** Main looper time plus real time: the view's timings read System.currentTimeMillis. */
    private static void run(int ms) throws InterruptedException {
        // e.g. run(100) is five 20 ms steps.
        for (int t = 0; t < ms; t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void showAddsTheBallToTheWindowAndRemoveViewTakesItAway() {
        FloatWindowUtil.show(activity);
        assertNotNull(ball());
        FloatWindowUtil.removeView();
        assertNull(ball());
    }

    @Test
    public void aDragMovesTheWindowAndTheReleaseSnapsItToTheSide() throws Exception {
        FloatWindowUtil.show(activity);
        run(100);
        View ball = ball();
        touch(ball, ACTION_DOWN, 24, 304); // the ball's middle: window at (0, 280), 48 px wide
        // Moves in 26 px steps to x 174: the window follows the finger, 174 - 24 = 150 right and
        // 324 - 304 = 20 down, so it ends at (150, 300).
        for (int x = 44; x <= 174; x += 26) touch(ball, ACTION_MOVE, x, 324);
        assertEquals(150, params(ball).x);
        assertEquals(300, params(ball).y);
        Thread.sleep(220);
        touch(ball, ACTION_UP, 174, 324);
        // 600 ms of looper and real time lets the snap animation play out.
        run(600);
        // Past mid-screen (320 px) it heads for x = 320; the last frame lands short of that.
        assertTrue("x " + params(ball).x, params(ball).x > 240 && params(ball).x <= 320);
        assertNull("a drag is no click", ShadowToast.getLatestToast());
    }

    @Test
    public void aTapOpensTheMenuAnItemClosesItAndARepeatWithinASecondIsRefused() throws Exception {
        // The clock restarts each test, so an earlier test's click may lie "ahead": forget it.
        Field last = SDKUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // -1 is SDKUtil's value for no click yet.
        last.setLong(null, -1);
        FloatWindowUtil.show(activity);
        run(100);
        View ball = ball();
        touch(ball, ACTION_DOWN, 24, 304);
        touch(ball, ACTION_UP, 24, 304);
        run(300);
        Toast menu = ShadowToast.getLatestToast();
        assertNotNull(menu);
        // Tapping the notice item must cancel the menu toast.
        menu.getView().findViewById(R.id.dgyx_float_notice_ll).performClick();
        assertTrue(shadowOf(menu).isCancelled());

        touch(ball, ACTION_DOWN, 24, 304);
        touch(ball, ACTION_UP, 24, 304);
        run(300);
        // The second tap comes about 300 ms of clock time after the first, inside SDKUtil's 1000
        // ms window, so it is refused.
        assertEquals("请不要快速点击", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDialogBallTakesATapAndRemoveViewDismissesTheDialog() throws Exception {
        FloatWindowDialogUtil.init(activity);
        FloatWindowDialogUtil.show(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The ball is the parent of the float_image view inside the dialog.
        View ball = (View) dialog.findViewById(R.id.float_image).getParent();
        assertTrue(ball instanceof FloatWindowSmallView);
        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point (10, 10) make a tap.
        for (int action : new int[]{ACTION_DOWN, ACTION_UP}) ball.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 10, 10, 0));
        run(600);
        FloatWindowDialogUtil.removeView();
        // removeView must dismiss the dialog holding the ball.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void removingTheBallRightAfterATapLeavesNothingRunningOnIt() throws Exception {
        FloatWindowUtil.show(activity);
        run(100);
        View ball = ball();
        touch(ball, ACTION_DOWN, 24, 304);
        touch(ball, ACTION_UP, 24, 304);
        FloatWindowUtil.removeView();
        // Passes only if the work a tap schedules doesn't fail once its view is gone.
        run(600);
    }

    @Test
    public void belowApi26TheMenuIsAPopupThatOpensAgainOnceClosed() throws Exception {
        int sdk = Build.VERSION.SDK_INT;
        // Forcing SDK_INT to 25 makes the SDK take its PopupWindow path; the finally block
        // restores the real value for later tests.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 25);
        try {
            FloatWindowUtil.show(activity);
            run(100);
            View ball = ball();
            for (int i = 0; i < 2; i++) {
                // Clearing lastClickTime keeps the second tap from being refused as a fast click.
                ReflectionHelpers.setStaticField(SDKUtil.class, "lastClickTime", -1L);
                touch(ball, ACTION_DOWN, 24, 304);
                touch(ball, ACTION_UP, 24, 304);
                run(300);
                PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
                assertTrue("tap " + i, menu != null && menu.isShowing());
                // Dismissing the popup and tapping again must open a new one.
                menu.dismiss();
            }
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    @Test
    public void initAloneSurvivesTheBallsFirstIdleTick() throws Exception {
        FloatWindowUtil.init(activity);
        // Passes only if a second of idle ticks after init alone, with no show, throws nothing.
        run(1000);
    }
}
