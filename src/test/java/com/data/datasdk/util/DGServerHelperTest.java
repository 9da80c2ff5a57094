/*
 * Robolectric tests of how DGServerHelper's init and login replies reach the SDK: a stopped server
 * makes init fail, a minor's login starts one time count kept under satrttime until the day limit
 * shows its dialog, and an adult's login leaves the count untouched.
 */
package com.data.datasdk.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Looper;

import com.data.datasdk.*;
import com.data.datasdk.callback.MinigameInitCallback;
import com.data.datasdk.modle.SDKParams;
import com.data.datasdk.server.StandInServer;
import com.eltaria.plant22.AppHost;

import java.time.Duration;
import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DGServerHelperTest {
    AppHost h;
    SharedPreferences sp;

    @Before
    public void setUp() throws Exception {
        DGGameSdkTest.fresh();
        h = new AppHost();
        sp = h.activity.getSharedPreferences("tshy_spname", 0);
    }

    @After
    public void tearDown() {
        // Starts the server again in case a test stopped it, and sets age 30 for the device, so
        // later tests begin with an adult.
        StandInServer.start(18964).setAge("", 30);
    }

    @Test
    public void initWithTheServerDownFails() {
        String[] failed = {null};
        h.server.stop();
        DGGameSdk.getInstance().init(new SDKParams("a", "s", "k"), h.activity, new MinigameInitCallback() {
            public void onSuccess(int id, String d) { fail(); }
            public void onFailed(String d) { failed[0] = d; }
        });
        // The failure reaches onFailed once exchange's connection attempt throws and done posts
        // the error.
        assertTrue(h.until(() -> failed[0] != null, 10000));
    }

    /** The device ("" here) logs in twice. */
    void login(int age) throws Exception {
        h.server.setAge("", age);
        h.allowPermissions();
        h.call("sdkLogin", "x");
        h.call("sdkLogin", "x");
        assertTrue(h.until(() -> Collections.frequency(h.events(), "login") == 2, 10000));
        h.run(500);
    }

    long idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        return sp.getLong("satrttime", -1);
    }

    @Test
    public void aMinorsLoginCountsOnceUpToTheDayLimit() throws Exception {
        login(12);
        long first = idle(31); // the first tick stamps today
        // 30 s of looper time adds exactly 30000 ms, not 60000, though login ran twice: both
        // logins share a single count.
        assertEquals(30000, idle(30) - first);
        // 180 * 60000 is 10,800,000 ms, 180 minutes; the next tick must find the limit passed and
        // show the dialog exactly once.
        sp.edit().putLong("satrttime", 180 * 60000).commit();
        idle(30);
        assertEquals(1, ShadowDialog.getShownDialogs().stream()
                .filter(d -> "已经超过游戏时长限制".equals(shadowOf((AlertDialog) d).getTitle())).count());
    }

    @Test
    public void anAdultsLoginCountsNothing() throws Exception {
        sp.edit().putLong("satrttime", 1000).putString("nianyueri", "x").commit();
        login(30);
        // An adult's login starts no count, so the preset 1000 survives 61 s.
        assertEquals(1000, idle(61));
    }
}
