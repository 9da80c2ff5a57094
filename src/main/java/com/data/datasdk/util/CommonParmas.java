/*
 * Builds the base request map for server events from DGAppInfo, the device, the build and the
 * package; DGServerHelper.send starts each event's params from it, then adds key and sign. Null
 * sources become "", so every key is present and covered by the sign.
 */
package com.data.datasdk.util;

import android.content.Context;
import android.os.Build;

import com.data.datasdk.modle.DGAppInfo;

import java.util.HashMap;

public class CommonParmas {

    // The device fields sent with every server call.
    public static HashMap<String, String> getCommonDeviceInfo(Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("aid", DGAppInfo.aid == null ? "" : DGAppInfo.aid);
        params.put("site", DGAppInfo.site == null ? "" : DGAppInfo.site);
        params.put("device", SystemUtil.getDeviceId(context));
        params.put("model", Build.MODEL == null ? "" : Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE == null ? "" : Build.VERSION.RELEASE);
        params.put("package_name", context.getPackageName());
        params.put("version_name", getVersionName(context));
        params.put("channel", SystemUtil.getLogicChannel(context));
        // Whole seconds, truncated: 12,999 ms becomes "12".
        params.put("time", String.valueOf(System.currentTimeMillis() / 1000));
        return params;
    }

    private static String getVersionName(Context context) {
        try {
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A lookup failure or a null name gives "", so this field is never null.
            return name == null ? "" : name;
        } catch (Exception e) {
            return "";
        }
    }
}
