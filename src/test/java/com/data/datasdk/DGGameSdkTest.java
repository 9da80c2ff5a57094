/*
 * Robolectric tests of DGGameSdk's lifecycle, permission and role calls, checked through the
 * events the server records, the last permission request, toasts and window views. Before each
 * test fresh resets the SDK's statics, because static fields keep their values from one test to
 * the next within a class loader. sent brackets a call between two onlineEnd markers with random
 * keys; the single worker thread keeps events in order, so the events between the markers are the
 * call's own.
 */
package com.data.datasdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.setStaticField;

import android.content.*;
import android.net.ConnectivityManager;
import android.view.WindowManagerGlobal;

import com.data.datasdk.callback.MinigameInitCallback;
import com.data.datasdk.modle.*;
import com.data.datasdk.util.*;
import com.data.datasdk.util.Indulge.IndulgeCheckUtil;
import com.data.datasdk.util.download.DownLoadService;
import com.data.datasdk.util.floatview.*;
import com.eltaria.plant22.AppHost;

import java.util.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DGGameSdkTest {
    static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE"};
    AppHost h;
    DGGameSdk sdk;

    /** The SDK's statics as at process start. */
    public static void fresh() {
        // lastClickTime goes back to its initial -1, so the first tap in a test isn't taken as a
        // fast click.
        for (Class<?> c : new Class<?>[]{DGGameSdk.class, IndulgeCheckUtil.class}) setStaticField(c, "sInstance", null);
        setStaticField(SharedPreferencesUtil.class, "sp", null);
        setStaticField(FloatWindowUtil.class, "floatView", null);
        setStaticField(FloatWindowUtil.class, "isShowing", false);
        setStaticField(SDKUtil.class, "lastClickTime", -1L);
        Debug.isDebug = DGAppInfo.isLogining = false;
    }

    @Before
    public void setUp() throws Exception {
        fresh();
        h = new AppHost();
        sdk = DGGameSdk.getInstance();
    }

    /** The events r sends: sends keep their order, so a later one marks the end. */
    List<String> sent(Runnable r) {
        int from = sync();
        r.run();
        int to = sync();
        // to - 1 drops the second marker: if the first sync returns 5 and r sends two events, the
        // second returns 8 and subList(5, 7) holds r's two.
        return h.events().subList(from, to - 1);
    }

    int sync() {
        String key = UUID.randomUUID().toString();
        // onlineEnd goes through DGServerHelper's one queue, so by the time the server holds this
        // key every earlier event has been sent.
        DGServerHelper.onlineEnd(h.activity, key);
        assertTrue(h.until(() -> h.server.events().stream().anyMatch(e -> key.equals(e.get("key"))), 10000));
        return h.events().size();
    }

    boolean toldOffline() {
        // With no active network NetworkChangeReceiver takes its toast branch; the toast appears
        // only if a receiver is registered for CONNECTIVITY_ACTION.
        shadowOf(h.activity.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        h.activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        h.run(100);
        return ShadowToast.showedToast("网络连接已断开，请检查网络设置");
    }

    String[] asked() {
        // Tests compare this array by reference, so an unchanged reference means no new request
        // was made.
        return shadowOf(h.activity).getLastRequestedPermission().requestedPermissions;
    }

    static DGGameRoleInfo role(String username) {
        DGGameRoleInfo r = new DGGameRoleInfo();
        // Each value equals the key the login event carries it under, so the setGameRoleInfo test
        // can check login.get(k) against k.
        r.setZoneId("sid"); r.setZoneName("sname"); r.setUid("uid"); r.setRoleid("roleid");
        r.setRolename("rolename"); r.setLevel("level"); r.setGold("gold"); r.setUsername(username);
        return r;
    }

    @Test
    public void onCreate() {
        assertTrue(sent(() -> sdk.onCreate(h.activity)).contains("log/active"));
        assertArrayEquals(STORAGE, asked());
        // onCreate must start DownLoadService, and that service stops itself on its first start
        // command.
        assertEquals(DownLoadService.class.getName(), shadowOf(h.activity).getNextStartedService().getComponent().getClassName());
        assertTrue(shadowOf(Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1).get()).isStoppedBySelf());
        // onCreate also registers the network receiver that reports the offline state.
        assertTrue(toldOffline());
        h.run(1000);
    }

    @Test
    public void onDestroy() {
        h.allowPermissions(); // the app's init alone registers no receiver
        // Calling onDestroy before onCreate must not throw.
        sdk.onDestroy();
        sdk.onCreate(h.activity);
        sdk.onDestroy();
        // No toast after onDestroy shows the receiver was unregistered.
        assertFalse(toldOffline());
    }

    @Test
    public void onRequestPermissionsResult() {
        sdk.onCreate(h.activity);
        String[] first = asked();
        String tip = h.activity.getString(R.string.dgyx_file_permission_tip);
        // Result 0 is PERMISSION_GRANTED: no further request and no tip.
        sdk.onRequestPermissionsResult(1, STORAGE, new int[]{0});
        assertFalse(first != asked() || ShadowToast.showedToast(tip));
        shadowOf(h.activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], true);
        // -1 is PERMISSION_DENIED; while a rationale may be shown, the SDK asks again and shows
        // the tip.
        sdk.onRequestPermissionsResult(1, STORAGE, new int[]{-1});
        String[] again = asked();
        assertTrue(first != again && ShadowToast.showedToast(tip));
        // "Don't ask again": the tip, and no further request.
        shadowOf(h.activity.getPackageManager()).setShouldShowRequestPermissionRationale(STORAGE[0], false);
        ShadowToast.reset();
        sdk.onRequestPermissionsResult(1, STORAGE, new int[]{-1});
        assertTrue(again == asked() && ShadowToast.showedToast(tip));
    }

    @Test
    public void setGameRoleInfo() {
        sdk.onCreate(h.activity);
        assertEquals(Arrays.asList("log/active", "log/login"), sent(() -> sdk.setGameRoleInfo(role("username"))));
        // size - 2 skips the trailing onlineEnd marker that sent adds.
        Map<String, String> login = h.server.events().get(h.server.events().size() - 2);
        for (String k : "sid sname uid roleid rolename level gold username".split(" ")) assertEquals(k, login.get(k));
        // An empty username still sends log/active but no log/login; a null role sends nothing.
        assertEquals(Arrays.asList("log/active"), sent(() -> sdk.setGameRoleInfo(role(""))));
        assertEquals(Arrays.asList(), sent(() -> sdk.setGameRoleInfo(null)));
    }

    @Test
    public void logout() throws Exception {
        h.allowPermissions();
        SharedPreferences sp = h.activity.getSharedPreferences("tshy_spname", 0);
        sp.edit().putString("userinfosp", "kept").commit();
        // Logout with nobody logged in keeps the stored user info.
        sdk.logout();
        assertEquals("kept", sp.getString("userinfosp", ""));
        h.call("sdkLogin", "x");
        assertTrue(h.until(() -> DGAppInfo.isLogining, 10000));
        assertEquals(1, floatBalls());
        sdk.logout();
        // After a real login, logout removes userinfosp, clears the flag and takes the float ball
        // off the window.
        assertFalse(sp.contains("userinfosp") || DGAppInfo.isLogining);
        assertEquals(0, floatBalls());
        DGAppInfo.isLogining = true;
        // With userinfosp already gone, logout leaves a flag set by hand as it is.
        sdk.logout();
        assertTrue(DGAppInfo.isLogining);
    }

    long floatBalls() {
        // Counts float balls among all window views the process holds.
        return WindowManagerGlobal.getInstance().getWindowViews().stream().filter(v -> v instanceof FloatWindowSmallView).count();
    }

    @Test
    public void payAndExit() {
        sdk.onCreate(h.activity);
        sdk.setGameRoleInfo(role("username"));
        Debug.isDebug = true;
        // In debug mode pay and exit each send log/login and leave their tip as the latest toast.
        assertEquals(Arrays.asList("log/login"), sent(() -> sdk.pay(new DGPayParams())));
        assertEquals(h.activity.getString(R.string.dgyx_pay_tip), ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("log/login"), sent(sdk::exit));
        assertEquals(h.activity.getString(R.string.dgyx_exit_tip), ShadowToast.getTextOfLatestToast());
        Debug.isDebug = false;
    }

    @Test
    public void initRefusesAMissingField() {
        MinigameInitCallback cb = new MinigameInitCallback() {
            public void onSuccess(int id, String d) { fail(); }
            public void onFailed(String d) { fail(); }
        };
        assertEquals(Arrays.asList(), sent(() -> {
            // Null params and an empty or null aid, site or key each fail ParamsCheckUtil: no
            // event is sent and the callback, which fails the test if called, stays silent.
            for (SDKParams p : new SDKParams[]{null, new SDKParams("", "s", "k"), new SDKParams("a", null, "k"), new SDKParams("a", "s", "")})
                sdk.init(p, h.activity, cb);
        }));
    }

    @Test
    public void onPauseBeforeInit() {
        // Pausing before any init must still send onlineEnd.
        h.controller.pause();
        assertTrue(h.until(() -> h.events().contains("onlineEnd"), 10000));
    }
}
