/*
 * Forwards activity resume and pause events to the TeaAgent analytics library. initTt sets the
 * library up with the app name, the fixed channel "toutiao", a numeric app id and the device id as
 * the user id.
 */
package com.data.datasdk.util.log;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.data.datasdk.util.Debug;
import com.data.datasdk.util.SystemUtil;
import com.ss.android.common.applog.TeaAgent;
import com.ss.android.common.applog.TeaConfigBuilder;

public class TTUploadLoadLog {


    public static void onResume(Activity activity) {
        TeaAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        TeaAgent.onPause(activity);
    }

    public static void setRegist(String userid) {
    }

    public static void initTt(String appid, Context ctx) {

        // Integer.valueOf throws NumberFormatException for a non-numeric appid such as "12ab", and
        // then TeaAgent is never initialized.
        TeaAgent.init(TeaConfigBuilder.create(ctx).setAppName(SystemUtil.getAppName(ctx))
                .setChannel("toutiao").setAid(Integer.valueOf(appid)).createTeaConfig());
        TeaAgent.setUserUniqueID(SystemUtil.getDeviceId(ctx));

        Debug.d("初始化头条完毕getAppName" + SystemUtil.getAppName(ctx));
        Debug.d("setAid" + Integer.valueOf(appid));
        // An empty device id is only logged as a warning; the setup above is not undone.
        if (TextUtils.isEmpty(SystemUtil.getDeviceId(ctx))) {
            Debug.w("无法获取imei信息");
        }
        Debug.d("getDeviceId" + SystemUtil.getDeviceId(ctx));
    }
}
