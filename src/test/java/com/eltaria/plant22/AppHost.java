package com.eltaria.plant22;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebView;

import com.data.datasdk.server.StandInServer;

import org.apache.cordova.ExposedJsApi;
import org.json.JSONArray;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * The host's part of a run under Robolectric: what Android, the user's "allow" and the page's
 * cordova.js do around the app. It holds none of the app's logic.
 */
public class AppHost {
    public final StandInServer server;
    public final ActivityController<MainActivity> controller;
    public final MainActivity activity;
    public final WebView webView;
    private final ExposedJsApi bridge;
    private final int bridgeSecret;
    private int callbackId;
    private ShadowActivity.PermissionsRequest answered;
    private final int eventMark;

    public AppHost() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        String serverUrl = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                PackageManager.GET_META_DATA).metaData.getString("tshy_server_url");
        server = StandInServer.start(Uri.parse(serverUrl).getPort());
        eventMark = server.events().size();
        RecordingWebView.urls.clear();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        webView = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // As cordova.js does: ask for the bridge secret with a gap_init prompt (3: eval bridge).
        JsPromptResult prompt = new JsPromptResult(result -> { });
        shadowOf(webView).getWebChromeClient().onJsPrompt(webView, "file:///android_asset/www/index.html", "", "gap_init:3", prompt);
        bridgeSecret = Integer.parseInt(prompt.getStringResult());
        bridge = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
    }

    /** The names of the events the server got since this launch, in order. */
    public List<String> events() {
        List<String> names = new ArrayList<>();
        for (Map<String, String> event : server.events().subList(eventMark, server.events().size())) {
            names.add(event.get("event"));
        }
        return names;
    }

    /** Answers each permission dialog the activity opens as a user would: allow. */
    public void allowPermissions() {
        ShadowActivity.PermissionsRequest request;
        while ((request = shadowOf(activity).getLastRequestedPermission()) != null && request != answered) {
            answered = request;
            controller.pause();
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
            activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[request.requestedPermissions.length]);
            controller.resume();
            run(500);
        }
    }

    /** The page's cordova.exec(ok, fail, "SdkPlugin", action, [arg]); returns what the page gets back. */
    public String call(String action, String arg) throws Exception {
        String args = arg == null ? "[]" : new JSONArray().put(arg).toString();
        String answer = bridge.exec(bridgeSecret, "SdkPlugin", action, "SdkPlugin" + (++callbackId), args);
        run(1000);
        return answer;
    }

    /** Lets the main looper and the background threads work for this many milliseconds of looper time. */
    public void run(long millis) {
        until(() -> false, millis);
    }

    public boolean until(BooleanSupplier done, long millis) {
        for (long t = 0; t < millis && !done.getAsBoolean(); t += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return done.getAsBoolean();
    }
}
