/*
 * Public SDK calls. In DGGameSdk, init must succeed first, and the calls without an Activity use
 * the one stored by init or onCreate.
 */
package com.data.datasdk;

import android.app.Activity;

import com.data.datasdk.callback.MinigameInitCallback;
import com.data.datasdk.modle.DGGameRoleInfo;
import com.data.datasdk.modle.DGPayParams;
import com.data.datasdk.modle.SDKParams;

public interface ISdk {
    void clickBanner(Activity activity);

    void clickScreen(Activity activity);

    void exit();

    void init(SDKParams sdkParams, Activity activity, MinigameInitCallback minigameInitCallback);

    void login(Activity activity);

    void logout();

    void pay(DGPayParams payParams);

    void read(Activity activity);

    void readtry(Activity activity);

    void setGameRoleInfo(DGGameRoleInfo roleInfo);
}
