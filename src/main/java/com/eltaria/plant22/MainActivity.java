/*
 * Hosts a web game in a Cordova activity and links it to an ad library (banner and rewarded video)
 * and to the DGGameSdk game SDK. onCreate loads the page, asks for phone-state permission, and
 * then preloads the default rewarded video. The permission step ends in sdkInit, and a login asked
 * for earlier is run once init starts. Ad events go back to the page through runJavascript.
 * Callbacks reach the activity through the static instance set in onCreate.
 */
package com.eltaria.plant22;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.anythink.banner.api.ATBannerListener;
import com.anythink.banner.api.ATBannerView;
import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.data.datasdk.DGGameSdk;
import com.data.datasdk.callback.MinigameInitCallback;
import com.data.datasdk.modle.SDKParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CordovaActivity;

public class MainActivity extends CordovaActivity {

    /**
     * This is the banner currently attached, or null. hideBannerAd detaches it and clears it.
     */
    private ATBannerView mBannerView;
    private Context mContext;
    private ATRewardVideoAd mRewardVideoAd;

    /**
     * Set in onCreate. The ad callbacks call runJavascript through it, so they reach the most
     * recently created activity.
     */
    private static MainActivity instance;
    public static MainActivity getInstance() {
        return instance;
    }

    /**
     * Maps a position name to a placement id. It must be filled before the first loadVideoAd,
     * which calls get on it.
     */
    private Map<String, String> videoCodeIdMap;
    private int mEtWidth, mEtHeight;
    /**
     * Blocks overlapping banner loads. Only the loaded and failed callbacks clear it, so
     * showBannerAd does nothing until one of them fires.
     */
    private Boolean isBannerLoading = false;

    private Boolean hideBannerAfterLoaded = false;
    /**
     * Counts failed loads and plays across all positions and is reset only in onCreate. Failures
     * seen at counts 0, 1 and 2 retry; from the fourth failure on, there is no automatic reload.
     */
    private int loadCount = 0;

    /**
     * Becomes true once sdkInit has started, whatever the result of init.
     */
    private boolean isSdkInit = false;
    /**
     * Records that login was asked for, so sdkInit can run a login that came in before init.
     */
    private boolean isSdkLogin = false;
    private boolean mHasShowDownloadActive_v = false;
    private String videoPos = "";
    private String currVideoPos = "default";

    private List<View> viewList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);

        loadCount = 0;

        instance = this;
        // When started in the background, the task is moved back, but the page still loads and the
        // SDK and ads still start.
        if (getIntent().getExtras() != null && getIntent().getExtras().getBoolean("cdvStartInBackground", false)) {
            moveTaskToBack(true);
        }
        loadUrl(launchUrl);

        // initVideoCodeIdMap must come before loadVideoAd, which looks up placements in the map.
        requestImeiPermission();
        initVideoCodeIdMap();

        loadVideoAd("default");
    }

    //android6.0需动态获取imei权限
    public void requestImeiPermission() {
        // If the check throws any Exception, init goes ahead directly.
        try {
            int permission = checkSelfPermission(Manifest.permission.READ_PHONE_STATE);
            if (permission != PackageManager.PERMISSION_GRANTED) {
                System.out.println(">>>> request permissions: " + Manifest.permission.READ_PHONE_STATE);
                // Init waits for onRequestPermissionsResult. The request code is not checked
                // there.
                requestPermissions(new String[]{
                        Manifest.permission.READ_PHONE_STATE}, 1);
            } else {
                sdkInit();
            }
        } catch (Exception e) {
            sdkInit();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        for (String permission : permissions) {
            // grantResults[0] is read only inside the loop, so an empty result arrives without an
            // index error.
            System.out.println(">>>> permissions: " + permission + "  " + permission.equals(Manifest.permission.READ_PHONE_STATE) + "  " + (grantResults[0] == PackageManager.PERMISSION_GRANTED));
            // The SDK is initialised whether or not the permission was granted
            if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                sdkInit();
                return;
            }
        }
        // A cancelled request arrives with empty arrays; the SDK is initialised then too.
        sdkInit();
    }

    public void sdkInit() {
        // Later calls return here, so init runs at most once per activity instance.
        if (isSdkInit) return;

        System.out.println(">>>> init sdk");
        // The flag is set before init is called, whether or not onSuccess or onFailed runs later:
        // init asks for storage, and while another request is open Android answers at once with
        // empty arrays, which come back to sdkInit through onRequestPermissionsResult.
        isSdkInit = true;
        DGGameSdk.getInstance().init(new SDKParams("93504000271008", "cjzbt_site", "f155093ca94afb119aae6b06a5985e0d"),
            MainActivity.this, new MinigameInitCallback() {
                @Override
                public void onSuccess(int channel_id, String channel_description) {
                    System.out.println(">>>> MainActivity init onSuccess channel_id = " +channel_id);
                }

                @Override
                public void onFailed(String channel_description) {
                    System.out.println(">>>> MainActivity init onFailed");
                }
            }
        );

        // Runs a login that sdkLogin recorded before init.
        if (isSdkLogin) {
            sdkLogin();
        }
    }

    public void sdkLogin() {
        // The flag is set before the init check, so an early call is remembered. After init, each
        // call logs in again.
        isSdkLogin = true;
        if (!isSdkInit) return;
        System.out.println(">>>> login sdk");
        DGGameSdk.getInstance().login(MainActivity.this);
    }

    /**
     * Called by showVideo right after the ad's show().
     */
    public void sdkShowVideo() {
        DGGameSdk.getInstance().readtry(MainActivity.this);
    }

    /**
     * Called when video playback ends, not when the ad is closed.
     */
    public void sdkCloseVideo() {
        DGGameSdk.getInstance().read(MainActivity.this);
    }

    public void sdkClickBanner() {
        System.out.println(">>>> click banner");
        DGGameSdk.getInstance().clickBanner(MainActivity.this);
    }

    public void sdkClickScreen() {
        DGGameSdk.getInstance().clickScreen(MainActivity.this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resume goes to the SDK only after init has started, while onPause below forwards on
        // every call.
        if (isSdkInit) {
            System.out.println(">>>> onResume");
            DGGameSdk.getInstance().onResume(MainActivity.this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        System.out.println(">>>> onPause");
        DGGameSdk.getInstance().onPause(MainActivity.this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaches the banner so no view is left attached after destroy.
        hideBannerAd(false);

    }

    public void showBannerAd() {
        // A second call during a load is ignored.
        if (isBannerLoading) return;
        isBannerLoading = true;

        // Any earlier banner is removed before a new view replaces it.
        if (mBannerView != null) {
            hideBannerAd(false);
        }

        mBannerView = new ATBannerView(MainActivity.this);
        mBannerView.setUnitId("b5e0d986d59e17");

        // 开始load banner广告
        System.out.println(">>>> banner load start");
        mBannerView.loadAd();


        // Wrap-content size, anchored at the bottom center with no margin.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = 0;
        layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        addContentView(mBannerView, layoutParams);

        mBannerView.setBannerAdListener(new ATBannerListener() {
            @Override
            public void onBannerLoaded() {
                isBannerLoading = false;
                System.out.println(">>>> banner load succeed");
                // The banner may have been removed by hideBannerAd before the load finished.
                if (mBannerView != null) {
                    mBannerView.setVisibility(View.VISIBLE);
                }
                // Posted to the UI thread because runJavascript calls loadUrl on the web view.
                runOnUiThread(() -> MainActivity.getInstance().runJavascript("onLoadBannerAdSuccess"));
            }

            @Override
            public void onBannerFailed(AdError adError) {
                System.out.println(">>>> banner load failed");
                isBannerLoading = false;
                hideBannerAfterLoaded = false;
            }

            @Override
            public void onBannerClicked(ATAdInfo entity) {
                sdkClickBanner();
            }

            @Override
            public void onBannerShow(ATAdInfo entity) {
                System.out.println(">>>> banner show succeed");
            }

            @Override
            public void onBannerClose() {

            }

            @Override
            public void onBannerAutoRefreshed(ATAdInfo entity) {

            }

            @Override
            public void onBannerAutoRefreshFail(AdError adError) {

            }
        });
    }

    public void hideBannerAd(Boolean hideBlindboxEntry) {
        if (mBannerView != null) {
            System.out.println(">>>> banner destroy");
            ((ViewGroup) mBannerView.getParent()).removeView(mBannerView);
            mBannerView = null;
        }
    }

    public void initVideoCodeIdMap() {
        videoCodeIdMap = new HashMap<>();
        // "GameTip" uses the same placement as "default".
        videoCodeIdMap.put("default", "b5e0d98a76ea69");
        videoCodeIdMap.put("GameTip", "b5e0d98a76ea69");
        videoCodeIdMap.put("OfflineAward", "b5e0d98b0b90d2");
        videoCodeIdMap.put("UnlockLevelView", "b5e0d988d20b17");
        videoCodeIdMap.put("EveryDayAward", "b5e0d9884be0f0");
        videoCodeIdMap.put("LuckyAward", "b5e0d989618171");
        videoCodeIdMap.put("ComTipAward", "b5e0d989ece440");
        videoCodeIdMap.put("LobbyFreeLiliView", "b5e0d98b97cb8f");
        videoCodeIdMap.put("LobbyGetTiliDouble", "b5e0d98c762132");
    }

    public void showVideo(String pos) {
        System.out.println(">>>> show video");
        // pos is not used: this shows the ad that loadVideoAd last created.
        mRewardVideoAd.show();
        sdkShowVideo();
    }

    public void loadVideoAd(String pos) {
        // currVideoPos takes pos even when pos is unknown. All callbacks but the close report this
        // field, not the captured pos, so a later load changes what earlier listeners report.
        currVideoPos = pos;
        // HashMap.get(null) returns null, so a null pos also falls back. For example,
        // loadVideoAd("Shop") loads the default placement while currVideoPos stays "Shop".
        String placementId = videoCodeIdMap.get(pos);
        if (pos == null || placementId == null) {
            placementId = videoCodeIdMap.get("default");
        }
        System.out.println(">>>> loadVideoAd pos: " + pos + ", placementId: " + placementId);

        // The previous ad object is replaced, but its listener stays attached to it.
        mRewardVideoAd = new ATRewardVideoAd(MainActivity.this, placementId);

        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onReward(ATAdInfo entity) {
                System.out.println(">>>> video onReward: " + pos);
                MainActivity.this.runOnUiThread(() -> MainActivity.getInstance().runJavascript("onVideoAdReward", MainActivity.this.currVideoPos, null));
            }
            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo entity) {
                System.out.println(">>>> video play start: " + pos);
                MainActivity.this.runOnUiThread(() -> MainActivity.getInstance().runJavascript("onVideoAdOpen", MainActivity.this.currVideoPos));
            }
            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo entity) {
                System.out.println(">>>> video play end: " + pos);
                sdkCloseVideo();

            }
            @Override
            public void onRewardedVideoAdPlayFailed(AdError errorCode, ATAdInfo entity) {
                System.out.println(">>>> video play failed: " + pos);
                MainActivity.this.runOnUiThread(() -> MainActivity.getInstance().runJavascript("onVideoAdShowFail", MainActivity.this.currVideoPos));
                // The retry reloads currVideoPos, which may have moved to a later position since
                // this ad was loaded.
                if(loadCount < 3){
                    loadVideoAd(currVideoPos);
                }
                loadCount = loadCount + 1;
            }
            @Override
            public void onRewardedVideoAdClosed(ATAdInfo entity) {
                System.out.println(">>>> video play close: " + pos);
                // This callback is triggered when you close the ad.
                // 建议用户加载下一条广告
                loadVideoAd("default");

                // The reload above has set currVideoPos to "default", so the close reports pos.
                MainActivity.this.runOnUiThread(() -> MainActivity.getInstance().runJavascript("onVideoAdClose", pos));
            }
            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo entity) {

            }
            @Override
            public void onRewardedVideoAdLoaded() {
                System.out.println(">>>> video load succeed: " + pos);
                MainActivity.this.runOnUiThread(() -> MainActivity.getInstance().runJavascript("onVideoAdLoadSuccess", MainActivity.this.currVideoPos));
            }
            @Override
            public void onRewardedVideoAdFailed(AdError errorCode) {
                System.out.println(">>>> video load failed: " + pos);
                MainActivity.this.runOnUiThread(() -> MainActivity.getInstance().runJavascript("onVideoAdLoadFail", MainActivity.this.currVideoPos));
                // Same retry rule as a play failure, sharing the one loadCount.
                if(loadCount < 3){
                    loadVideoAd(currVideoPos);
                }
                loadCount = loadCount + 1;
            }
        });

        mRewardVideoAd.load();
    }

    /**
     * Wraps each argument in double quotes and joins them with commas. For example,
     * ("onVideoAdReward", "GameTip", null) gives onVideoAdReward("GameTip","null"), since
     * StringBuilder appends a null String as "null". With no arguments it gives onVideoAdReward().
     */
    public void runJavascript(String jsFunc, String ... args) {
        StringBuilder sb = new StringBuilder();
        if (args != null && args.length > 0) {
            for (int i = 0;i < args.length; i++) {
                sb.append("\"");
                sb.append(args[i]);
                sb.append("\"");
                if (i != args.length - 1) sb.append(",");
            }
        }
        // A javascript: URL given to loadUrl runs the call in the loaded page.
        loadUrl("javascript:" + jsFunc + "(" + sb.toString() + ")");
    }
}
