/*
 * Sends SDK events to the server and hands replies back on the main thread. Each event method
 * calls send, which adds an optional key and a sign to the device params; post encodes the form
 * and queues exchange on the single worker, exchange does the HTTP round trip, and done logs any
 * failure and posts the Answer to the main looper. Errors at each stage are caught and passed to
 * done rather than thrown. Of the event methods here, only initServer and login pass an Answer.
 */
package com.data.datasdk.util;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.data.datasdk.callback.MinigameInitCallback;
import com.data.datasdk.modle.DGAppInfo;
import com.data.datasdk.util.Indulge.IndulgeCheckUtil;
import com.data.datasdk.util.floatview.FloatWindowUtil;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Client of the game SDK's server. Each event is a form-encoded POST to the meta-data
 * tshy_server_url plus the event's path; the answer is JSON {"code":0,"msg":"ok","data":{...}},
 * where a non-zero code is a refusal.
 */
public class DGServerHelper {
    // One daemon thread keeps the events in call order and never holds the process open.
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "dg-server");
        t.setDaemon(true);
        return t;
    });

    /** Runs on the UI thread; data is never null, error is null on success. */
    public interface Answer {
        void onAnswer(JSONObject data, String error);
    }

    /**
     * A null callback sends the event with no Answer. On success a missing channel_id reads as 0
     * and a missing channel_description as "".
     */
    public static void initServer(Activity activity, final MinigameInitCallback callback) {
        send(activity, "init", null, callback == null ? null : (data, error) -> {
            if (error == null) {
                callback.onSuccess(data.optInt("channel_id"), data.optString("channel_description"));
            } else {
                callback.onFailed(error);
            }
        });
    }

    public static void login(final Activity activity) {
        send(activity, "login", null, (data, error) -> {
            // data is never null because done substitutes an empty object, so this read cannot
            // throw even when the call failed.
            JSONObject user = data.optJSONObject("user");
            // An error or a reply without a user object changes nothing: no stored user, no login
            // flag, no float ball.
            if (error != null || user == null) {
                return;
            }
            SharedPreferencesUtil.setObject("userinfosp", user.toString());
            DGAppInfo.AGE = user.optInt("age");
            DGAppInfo.HOLIDAY = data.optString("holiday", "0");
            DGAppInfo.isLogining = true;
            FloatWindowUtil.show(activity);
            // optInt gives 0 when age is missing, so such a user counts as under 18 and the time
            // count starts.
            if (DGAppInfo.AGE < 18) {
                IndulgeCheckUtil.getInstance().startTime();
            }
        });
    }

    /**
     * These events pass no Answer, so a failure is only logged.
     */
    public static void readtry(Activity activity) {
        send(activity, "readtry", null, null);
    }

    public static void read(Activity activity) {
        send(activity, "read", null, null);
    }

    public static void clickBanner(Activity activity) {
        send(activity, "clickBanner", null, null);
    }

    public static void clickScreen(Activity activity) {
        send(activity, "clickScreen", null, null);
    }

    /**
     * The key travels as the "key" param and is signed with the rest; the tests send onlineEnd
     * with a random key as a marker that the queue has drained.
     */
    public static void onlineStart(Activity activity, String key) {
        send(activity, "onlineStart", key, null);
    }

    public static void onlineEnd(Activity activity, String key) {
        send(activity, "onlineEnd", key, null);
    }

    // Common device info, the optional key and a sign whose type is the event name.
    private static void send(Context context, String event, String key, Answer answer) {
        try {
            HashMap<String, String> params = CommonParmas.getCommonDeviceInfo(context);
            if (key != null) {
                params.put("key", key);
            }
            // The key must already be in params here so the sign covers it; the event name is the
            // sign's type.
            params.put("sign", SDKUtil.createSign(params, event));
            post(context, event, params, answer);
        } catch (Exception e) {
            // Failures while building params or signing reach the Answer as an error string, the
            // same way a server refusal does.
            done(event, null, e.toString(), answer);
        }
    }

    /** Posts params (null values are left out) to the server's path; answer may be null. */
    public static void post(Context context, final String path, HashMap<String, String> params, final Answer answer) {
        try {
            // An unset tshy_server_url gives "", which new URL rejects for lacking a protocol, so
            // the call ends in the catch with an error.
            String base = SDKUtil.getMetaDataParams(context, "tshy_server_url");
            // Joins with exactly one slash: a base with or without a trailing "/" and path "init"
            // both give base/init.
            final URL url = new URL(base.endsWith("/") ? base + path : base + "/" + path);
            StringBuilder form = new StringBuilder();
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (e.getKey() == null || e.getValue() == null) {
                    continue;
                }
                // Pair order follows the HashMap and may vary, while createSign sorts keys, so the
                // sign doesn't depend on it; URLEncoder writes a space as "+", so key k with value
                // "a b" is sent as k=a+b.
                form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(e.getKey(), "UTF-8"))
                        .append('=').append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
            // Everything that can fail on bad input runs on the caller's thread, before the work
            // is queued.
            final byte[] body = form.toString().getBytes("UTF-8");
            EXECUTOR.execute(() -> exchange(url, path, body, answer));
        } catch (Exception e) {
            done(path, null, e.toString(), answer);
        }
    }

    /**
     * Runs on the dg-server thread; connect and read each time out after 10 s.
     */
    private static void exchange(URL url, String path, byte[] body, Answer answer) {
        JSONObject data = null;
        String error;
        try {
            HttpURLConnection c = (HttpURLConnection) url.openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = c.getOutputStream()) {
                out.write(body);
            }
            try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
                // The \A delimiter matches only at the input's start, so next() returns the whole
                // body; an empty body makes next() throw, which ends in the catch.
                JSONObject json = new JSONObject(in.useDelimiter("\\A").next());
                data = json.optJSONObject("data");
                // A missing code reads as -1, a refusal, with msg defaulting to "refused"; code 0
                // is success even without a data object.
                error = json.optInt("code", -1) == 0 ? null : json.optString("msg", "refused");
            }
            c.disconnect();
        } catch (Exception e) {
            // Any exception, including an error HTTP status that makes getInputStream throw,
            // becomes the error text.
            error = e.toString();
        }
        done(path, data, error, answer);
    }

    /**
     * Failures are logged even when no Answer is waiting.
     */
    private static void done(String path, JSONObject data, final String error, final Answer answer) {
        if (error != null) {
            Debug.w("server " + path + " failed: " + error);
        }
        if (answer != null) {
            final JSONObject result = data == null ? new JSONObject() : data;
            // Posting to the main looper runs every Answer on the UI thread; a null data becomes
            // an empty JSONObject to keep the Answer's never-null rule.
            new Handler(Looper.getMainLooper()).post(() -> answer.onAnswer(result, error));
        }
    }
}
