/*
 * Reads device and package facts used as request params: a channel name from the APK's entry
 * names, the app's label and the phone's device id. Each method returns "" rather than throwing.
 */
package com.data.datasdk.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class SystemUtil {
    private static final String CHANNEL_PREFIX = "META-INF/tshychannel_";

    // The channel named by an APK entry META-INF/tshychannel_<name>; "" when none or on failure.
    public static String getLogicChannel(Context context) {
        // Opens the installed APK as a zip; try-with-resources closes it on every path.
        try (ZipFile zip = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = zip.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(CHANNEL_PREFIX)) {
                    // The first match in zip order wins: an entry META-INF/tshychannel_abc gives
                    // "abc".
                    return name.substring(CHANNEL_PREFIX.length());
                }
            }
        } catch (Exception e) {
            Debug.d("no logic channel: " + e);
        }
        return "";
    }

    public static String getAppName(Context context) {
        try {
            return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
        } catch (Exception e) {
            return "";
        }
    }

    // "" without the phone-state permission, or when the system refuses or has no id.
    @SuppressWarnings("deprecation")
    public static String getDeviceId(Context context) {
        try {
            // Checking first avoids the SecurityException getDeviceId raises without
            // READ_PHONE_STATE.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    != PackageManager.PERMISSION_GRANTED) {
                return "";
            }
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // No telephony service or a null id both end as "".
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (Exception e) {
            return "";
        }
    }
}
