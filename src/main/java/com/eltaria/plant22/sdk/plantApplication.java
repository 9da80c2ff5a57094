/*
 * Starts the ad SDK with network debug logging switched on when the application process is
 * created.
 */
package com.eltaria.plant22.sdk;

import android.app.Application;

import com.anythink.core.api.ATSDK;

public class plantApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ATSDK.setNetworkLogDebug(true);
        ATSDK.init(getApplicationContext(), "YOUR_APP_ID", "YOUR_APP_KEY");
    }

}
