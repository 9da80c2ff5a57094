package com.eltaria.plant22;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerView;
import com.anythink.network.standin.StandinRewardVideoAdapter;
import com.data.datasdk.modle.DGAppInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/** The app's jobs, from its start and through the page's calls on Cordova's bridge. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Alias of the static url list. AppHost's constructor clears it, so it holds only this test's
     * loads, in order, until a test clears it again.
     */
    private final List<String> page = RecordingWebView.urls;

    @After
    public void resetAdNetwork() {
        // These counters are static: a test that left them above zero would make loads or plays
        // fail in whichever test runs next.
        StandinRewardVideoAdapter.failNextLoads = 0;
        StandinRewardVideoAdapter.failNextPlays = 0;
    }

    @Test
    public void startLoadsThePageAndInitialisesTheSdkOncePhoneStateIsAnswered() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush on, so text is visible in printed as soon as the app prints it, which the
        // until poll below relies on.
        System.setOut(new PrintStream(printed, true));
        try {
            AppHost host = new AppHost();
            assertEquals("file:///android_asset/www/index.html", page.get(0));
            // The launch has already asked for READ_PHONE_STATE before any answer is given.
            assertEquals(Manifest.permission.READ_PHONE_STATE,
                    shadowOf(host.activity).getLastRequestedPermission().requestedPermissions[0]);
            // Within 500 ms the default ad has loaded, but init is still not sent: it waits for
            // the permission answer.
            host.run(500);
            assertTrue(page.contains("javascript:onVideoAdLoadSuccess(\"default\")"));
            assertFalse(host.events().contains("init"));

            host.allowPermissions();
            // until idles the looper in 20 ms steps for up to 3000 ms and stops as soon as the
            // success line appears.
            assertTrue(host.until(() -> printed.toString().contains("init onSuccess channel_id = "), 3000));
            assertTrue(host.events().contains("init"));
        } finally {
            System.setOut(out);
        }
    }

    @Test
    public void aCancelledPermissionRequestStillInitialisesTheSdk() throws Exception {
        AppHost host = new AppHost();
        // Empty permission and result arrays are what Android passes when the request is
        // cancelled; init must still follow.
        host.activity.onRequestPermissionsResult(1, new String[0], new int[0]);
        assertTrue(host.until(() -> host.events().contains("init"), 3000));
    }

    @Test
    public void loginAskedBeforeInitIsReplayedByInit() throws Exception {
        AppHost host = new AppHost();
        // Static flag, reset so the wait below can only pass if this run's init sets it.
        DGAppInfo.isLogining = false;
        host.call("sdkLogin", "");
        // A login asked before init is held back, not sent.
        assertFalse(host.events().contains("login"));
        host.allowPermissions();
        assertTrue(host.until(() -> DGAppInfo.isLogining, 3000));
        assertTrue(host.events().contains("login"));

        host.call("sdkLogin", "");
        // The second login goes straight through, so there are exactly two: the replayed one and
        // this one.
        assertEquals(2, Collections.frequency(host.events(), "login"));
    }

    @Test
    public void loadVideoAdAnswersWithThePositionAndUnknownOnesLoadTheDefault() throws Exception {
        AppHost host = new AppHost();
        host.call("loadVideoAd", "GameTip");
        assertTrue(page.contains("javascript:onVideoAdLoadSuccess(\"GameTip\")"));
        host.call("loadVideoAd", "NoSuchPos");
        assertTrue(page.contains("javascript:onVideoAdLoadSuccess(\"NoSuchPos\")"));
    }

    @Test
    public void failedLoadsAreRetriedThreeTimesAtMost() throws Exception {
        AppHost host = new AppHost();
        // More failures than the attempts the app can make, so every attempt fails.
        StandinRewardVideoAdapter.failNextLoads = 10;
        host.call("loadVideoAd", "GameTip");
        host.run(2000);
        // Four failure callbacks: the first load plus three retries; run(2000) gives the retries
        // time to happen.
        assertEquals(4, Collections.frequency(page, "javascript:onVideoAdLoadFail(\"GameTip\")"));
    }

    @Test
    public void showVideoRewardsThePlayerAndReloadsTheDefault() throws Exception {
        AppHost host = new AppHost();
        host.allowPermissions();
        host.call("loadVideoAd", "GameTip");
        // Dropping the earlier load-success urls leaves only what the show produces.
        page.clear();
        host.call("showVideo", "GameTip");
        host.run(1000);
        assertEquals(List.of("javascript:onVideoAdOpen(\"GameTip\")",
                "javascript:onVideoAdReward(\"GameTip\",\"null\")",
                "javascript:onVideoAdClose(\"GameTip\")",
                "javascript:onVideoAdLoadSuccess(\"default\")"), page);
        assertTrue(host.events().containsAll(List.of("readtry", "read")));
    }

    @Test
    public void failedPlayTellsThePageAndLoadsAgain() throws Exception {
        AppHost host = new AppHost();
        host.call("loadVideoAd", "GameTip");
        StandinRewardVideoAdapter.failNextPlays = 1;
        page.clear();
        host.call("showVideo", "GameTip");
        // After the failed play, the same position loads again and succeeds, because only one play
        // was set to fail.
        assertEquals(List.of("javascript:onVideoAdShowFail(\"GameTip\")",
                "javascript:onVideoAdLoadSuccess(\"GameTip\")"), page);
    }

    @Test
    public void bannerShowsAtTheBottomSendsClicksAndGoes() throws Exception {
        AppHost host = new AppHost();
        host.allowPermissions();
        host.call("showBannerAd", "");
        assertTrue(page.contains("javascript:onLoadBannerAdSuccess()"));
        ATBannerView banner = banner(host);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
        // The stub sends a click to its listener only once it has loaded.
        banner.performClick();
        host.run(500);
        assertTrue(host.events().contains("clickBanner"));

        host.call("hideBannerAd", "");
        // Hiding takes the banner out of the view tree rather than only making it invisible.
        assertNull(banner.getParent());

        host.call("showBannerAd", "");
        banner = banner(host);
        host.controller.pause().stop().destroy();
        // Destroying the activity also detaches a banner that is still showing.
        assertNull(banner.getParent());
    }

    /**
     * Returns the first ATBannerView directly under the content view, and fails the test if there
     * is none.
     */
    private static ATBannerView banner(AppHost host) {
        ViewGroup content = host.activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            if (content.getChildAt(i) instanceof ATBannerView) return (ATBannerView) content.getChildAt(i);
        }
        throw new AssertionError("no banner");
    }

    @Test
    public void unknownActionAndMissingArgumentReachTheErrorCallback() throws Exception {
        AppHost host = new AppHost();
        // The bridge's answer: its length, then F (failure) or S (success) and the callback id.
        assertTrue(host.call("noSuchAction", "x").matches("\\d+ F\\d+ SdkPlugin1 .*"));
        // A null argument is sent as "[]", so a missing argument must reach the failure callback.
        // Callback ids count from 1 for each AppHost.
        assertTrue(host.call("loadVideoAd", null).matches("\\d+ F\\d+ SdkPlugin2 .*"));
        assertTrue(host.call("loadVideoAd", "default").matches("\\d+ S\\d+ SdkPlugin3 .*"));
    }

    @Test
    public void resumeAndPauseOpenAndCloseOneOnlineSessionAndScreenClicksAreSent() throws Exception {
        AppHost host = new AppHost();
        host.allowPermissions();
        host.controller.pause();
        host.run(500);
        List<Map<String, String>> events = host.server.events();
        Map<String, String> end = events.get(events.size() - 1);
        // Pausing must make onlineEnd the last event. Its key must match the key of the most
        // recent onlineStart.
        assertEquals("onlineEnd", end.get("event"));
        String start = null;
        for (Map<String, String> event : events) {
            if ("onlineStart".equals(event.get("event"))) start = event.get("key");
        }
        assertEquals(start, end.get("key"));
        // Throws if no onlineStart was seen, since start would still be null.
        assertFalse(start.isEmpty());

        host.activity.sdkClickScreen();
        host.run(500);
        assertTrue(host.events().contains("clickScreen"));
    }
}
