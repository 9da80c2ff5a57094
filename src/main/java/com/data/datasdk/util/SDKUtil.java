/*
 * Static helpers for the SDK: a one-second repeat-click guard, manifest meta-data lookup,
 * per-session keys, request signing and dp conversion. DGServerHelper.send signs each event's
 * params through createSign, with the event name as type.
 */
package com.data.datasdk.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.data.datasdk.modle.DGAppInfo;
import com.data.datasdk.util.floatview.FloatWindowSmallView;

import java.security.MessageDigest;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class SDKUtil {
    private static final long FAST_CLICK_MS = 1000;
    /**
     * -1 means no click accepted yet, so the first click always passes.
     */
    private static long lastClickTime = -1;

    // True for a repeat within FAST_CLICK_MS of the last accepted click.
    public static boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        // A refused click leaves lastClickTime as it was: accepted at 5000 ms, a click at 5600 is
        // refused, and one at 6000 passes since 6000 - 5000 is not under 1000.
        if (lastClickTime >= 0 && now - lastClickTime < FAST_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static String getMetaDataParams(Context context, String name) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Non-string values come back as their text, e.g. an integer meta-data as its digits;
            // an absent name or a failed lookup gives "".
            if (info.metaData != null && info.metaData.get(name) != null) {
                return String.valueOf(info.metaData.get(name));
            }
        } catch (Exception e) {
            Debug.w("meta-data " + name + ": " + e);
        }
        return "";
    }

    // A new key for each online session.
    public static String getUnique_key(Context context) {
        return UUID.randomUUID().toString();
    }

    // MD5 of k=v pairs sorted by key and joined by &, then type and DGAppInfo.key; "sign" is left out.
    public static String createSign(Map<String, String> params, String type) {
        StringBuilder sb = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
                if ("sign".equals(e.getKey())) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append('&');
                }
                sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
            }
        }
        sb.append(type == null ? "" : type).append(DGAppInfo.key == null ? "" : DGAppInfo.key);
        return md5(sb.toString());
    }

    private static String md5(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps the signed byte to 0–255 so %02x prints two digits, e.g. -1 gives
                // "ff".
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            // Java requires MD5 and UTF-8 support, so this is not expected; if it happens, send's
            // catch turns it into an error.
            throw new RuntimeException(e);
        }
    }

    public static int dp2px(Context context, float dpValue) {
        return FloatWindowSmallView.dp2px(context, dpValue);
    }
}
