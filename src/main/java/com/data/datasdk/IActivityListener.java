/*
 * Activity lifecycle hooks the host forwards to the SDK; onDestroy receives no activity.
 */
package com.data.datasdk;

import android.app.Activity;

public interface IActivityListener {
    void onCreate(Activity activity);

    void onDestroy();

    void onPause(Activity activity);

    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);

    void onResume(Activity activity);
}
