/*
 * Logs and toasts a tip only when Debug.isDebug is on and an activity is given; the tests expect
 * the pay and exit tips to appear this way.
 */
package com.data.datasdk.util;

import android.app.Activity;
import android.widget.Toast;

public class ApiCheckUtil {

    // In debug mode, shows the integrator which API ran.
    public static void apiCheck(final Activity activity, final String tip) {
        if (!Debug.isDebug || activity == null) {
            return;
        }
        Debug.d(tip);
        // runOnUiThread lets callers on any thread show the toast.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, tip, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
