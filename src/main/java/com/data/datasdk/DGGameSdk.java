/*
 * Singleton front end of the game SDK: it implements the public calls of ISdk and the activity
 * lifecycle hooks of IActivityListener. It has two entry paths. init checks the params, fills the
 * static DGAppInfo fields and then runs initSdk. onCreate reads manifest meta-data, registers a
 * network receiver and starts the download service. Both paths store the activity in mActivity,
 * which setGameRoleInfo, logout, pay and exit use without checking, so one path has to run before
 * them. onResume saves a unique key under "TimeStatistics" in shared preferences, and onPause
 * reads it back, so each pause closes the session of the last resume.
 */
package com.data.datasdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.data.datasdk.callback.MinigameInitCallback;
import com.data.datasdk.modle.DGAppInfo;
import com.data.datasdk.modle.DGGameRoleInfo;
import com.data.datasdk.modle.DGPayParams;
import com.data.datasdk.modle.SDKParams;
import com.data.datasdk.receiver.NetworkChangeReceiver;
import com.data.datasdk.util.ApiCheckUtil;
import com.data.datasdk.util.DGResUtil;
import com.data.datasdk.util.DGServerHelper;
import com.data.datasdk.util.Debug;
import com.data.datasdk.util.Indulge.IndulgeCheckUtil;
import com.data.datasdk.util.ParamsCheckUtil;
import com.data.datasdk.util.PermisionUtils;
import com.data.datasdk.util.SDKUtil;
import com.data.datasdk.util.SharedPreferencesUtil;
import com.data.datasdk.util.SystemUtil;
import com.data.datasdk.util.download.DownLoadService;
import com.data.datasdk.util.floatview.FloatWindowUtil;
import com.data.datasdk.util.log.TTUploadLoadLog;
import com.data.datasdk.util.log.UploadLog;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class DGGameSdk implements ISdk, IActivityListener {
    /**
     * The same code is used for the request and is matched in onRequestPermissionsResult, which is
     * how a denial of this request is told apart from others.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = PermisionUtils.REQUEST_EXTERNAL_STORAGE;
    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static DGGameSdk sInstance;
    private Activity mActivity;
    /**
     * Null until init runs; login, readtry and onCreate still pass it to DGServerHelper.initServer
     * in that case.
     */
    private MinigameInitCallback mInitCallback;
    /**
     * Set only by setGameRoleInfo; until then uploadLoginLog sends nothing.
     */
    private DGGameRoleInfo mRoleInfo;
    /**
     * Set only by initReceiver, which only onCreate calls.
     */
    private NetworkChangeReceiver networkChangeReceiver;

    private DGGameSdk() {
    }

    public static DGGameSdk getInstance() {
        if (sInstance == null) {
            sInstance = new DGGameSdk();
        }
        return sInstance;
    }

    @Override
    public void init(SDKParams sdkParams, Activity activity, MinigameInitCallback minigameInitCallback) {
        if (!ParamsCheckUtil.checkInitParams(sdkParams)) {
            return;
        }
        if (minigameInitCallback == null) {
            Debug.d("MinigameInitCallback is not allow null");
        }
        this.mInitCallback = minigameInitCallback;
        DGAppInfo.aid = sdkParams.getAid();
        DGAppInfo.site = sdkParams.getSite();
        DGAppInfo.key = sdkParams.getKey();
        initSdk(activity, minigameInitCallback);
    }

    /**
     * Returns null only for an empty name. A missing asset is logged and gives an empty
     * Properties, so the caller's null check passes and getProperty("ttaid") simply returns null.
     */
    private static Properties getProperties(Context context, String fileName) {
        if (TextUtils.isEmpty(fileName)) {
            return null;
        }
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(in);
        } catch (IOException e) {
            Debug.d(fileName + "assets 资源不存在");
        }
        return properties;
    }

    /**
     * Shared preferences are set up before the indulge check and the server helper start. The tt
     * log starts only when params.properties has a non-empty ttaid value.
     */
    private void initSdk(Activity activity, MinigameInitCallback minigameInitCallback) {
        this.mActivity = activity;
        String logicChannel = SystemUtil.getLogicChannel(activity);
        if (!TextUtils.isEmpty(logicChannel)) {
            DGAppInfo.aid = logicChannel;
        }
        Properties properties = getProperties(activity, "params.properties");
        if (properties != null) {
            String property = properties.getProperty("ttaid");
            if (!TextUtils.isEmpty(property)) {
                TTUploadLoadLog.initTt(property, activity);
            }
        }
        SharedPreferencesUtil.init(activity, "tshy_spname");
        IndulgeCheckUtil.getInstance().init(this.mActivity);
        DGServerHelper.initServer(this.mActivity, minigameInitCallback);
        // Runtime permissions exist only from API 23. The request code is the one
        // onRequestPermissionsResult checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        }
    }

    /**
     * Registered on mActivity, which onDestroy later unregisters from, so mActivity has to stay
     * the same object until then.
     */
    private void initReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        this.networkChangeReceiver = new NetworkChangeReceiver();
        this.mActivity.registerReceiver(this.networkChangeReceiver, intentFilter);
    }

    @Override
    public void login(Activity activity) {
        DGServerHelper.initServer(activity, this.mInitCallback);
        DGServerHelper.login(activity);
    }

    @Override
    public void readtry(Activity activity) {
        DGServerHelper.initServer(activity, this.mInitCallback);
        DGServerHelper.login(activity);
        DGServerHelper.readtry(activity);
    }

    @Override
    public void read(Activity activity) {
        DGServerHelper.read(activity);
    }

    @Override
    public void clickBanner(Activity activity) {
        DGServerHelper.clickBanner(activity);
    }

    @Override
    public void clickScreen(Activity activity) {
        DGServerHelper.clickScreen(activity);
    }

    public void uploadActive() {
        UploadLog.startUploadActive(this.mActivity);
    }

    /**
     * Sends nothing until setGameRoleInfo has stored a role.
     */
    public void uploadLoginLog() {
        if (this.mRoleInfo != null) {
            UploadLog.sendLoginLogToServer(this.mActivity, this.mRoleInfo);
        }
    }

    @Override
    public void setGameRoleInfo(DGGameRoleInfo roleInfo) {
        ApiCheckUtil.apiCheck(this.mActivity, this.mActivity.getResources().getString(DGResUtil.getResId("dgyx_loginlog_tip", "string")));
        if (roleInfo == null) {
            Debug.w("DGGameRoleInfo is not allow null");
            return;
        }
        this.mRoleInfo = roleInfo;
        uploadActive();
        uploadLoginLog();
    }

    @Override
    public void logout() {
        ApiCheckUtil.apiCheck(this.mActivity, this.mActivity.getResources().getString(DGResUtil.getResId("dgyx_logout_tip", "string")));
        if (!SDKUtil.isFastClick() && DGAppInfo.isLogining) {
            SharedPreferencesUtil.setObject("userinfosp", null);
            FloatWindowUtil.removeView();
            DGAppInfo.isLogining = false;
        }
    }

    @Override
    public void pay(DGPayParams payParams) {
        ApiCheckUtil.apiCheck(this.mActivity, this.mActivity.getResources().getString(DGResUtil.getResId("dgyx_pay_tip", "string")));
        uploadLoginLog();
    }

    @Override
    public void exit() {
        ApiCheckUtil.apiCheck(this.mActivity, this.mActivity.getResources().getString(DGResUtil.getResId("dgyx_exit_tip", "string")));
        uploadLoginLog();
    }

    @Override
    public void onCreate(Activity activity) {
        ApiCheckUtil.apiCheck(activity, activity.getResources().getString(DGResUtil.getResId("dgyx_init_tip", "string")));
        this.mActivity = activity;
        SharedPreferencesUtil.init(activity, "tshy_spname");
        String metaDataAid = SDKUtil.getMetaDataParams(activity, "tshy_chanhel_aid");
        if (!TextUtils.isEmpty(metaDataAid) && !"channelId-123456789".equals(metaDataAid)) {
            DGAppInfo.aid = metaDataAid;
        }
        String logicChannel = SystemUtil.getLogicChannel(activity);
        if (!TextUtils.isEmpty(logicChannel)) {
            DGAppInfo.aid = logicChannel;
        }
        String metaDataDebug = SDKUtil.getMetaDataParams(activity, "tshy_isdebug");
        // Boolean.valueOf is true only for "true" in any case, so "false" or "abc" turn debug off
        // and "TRUE" turns it on; an empty value or "tshy_true" leaves the flag unchanged.
        if (!TextUtils.isEmpty(metaDataDebug) && !"tshy_true".equals(metaDataDebug)) {
            Debug.isDebug = Boolean.valueOf(metaDataDebug);
        }
        PermisionUtils.verifyStoragePermissions(this.mActivity);
        this.mActivity.startService(new Intent(this.mActivity, DownLoadService.class));
        // This is the only place the receiver is registered, so onDestroy has something to
        // unregister only after onCreate has run.
        initReceiver();
        uploadActive();
        IndulgeCheckUtil.getInstance().init(activity);
        DGServerHelper.initServer(activity, this.mInitCallback);
        FloatWindowUtil.init(this.mActivity);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        }
    }

    @Override
    public void onResume(Activity activity) {
        String unique_key = SDKUtil.getUnique_key(activity);
        SharedPreferencesUtil.putStringSP("TimeStatistics", unique_key);
        DGServerHelper.onlineStart(activity, unique_key);
        TTUploadLoadLog.onResume(activity);
        IndulgeCheckUtil.getInstance().onResume();
    }

    @Override
    public void onPause(Activity activity) {
        DGServerHelper.onlineEnd(activity, SharedPreferencesUtil.getStringSP("TimeStatistics"));
        TTUploadLoadLog.onPause(activity);
        IndulgeCheckUtil.getInstance().onPause();
    }

    @Override
    public void onDestroy() {
        Activity activity = this.mActivity;
        // Only onCreate registers the receiver; init alone leaves it null.
        if (activity != null && this.networkChangeReceiver != null) {
            activity.unregisterReceiver(this.networkChangeReceiver);
        }
        IndulgeCheckUtil.getInstance().onDestroy();
    }

    /**
     * Android delivers empty grantResults when a request is cancelled; the length check ignores
     * that case.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // On denial of the storage request, a short toast is shown and the permission is asked
        // for again, unless the user chose not to be asked again.
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE && grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            Activity activity = this.mActivity;
            Toast.makeText(activity, activity.getResources().getString(DGResUtil.getResId("dgyx_file_permission_tip", "string")), Toast.LENGTH_SHORT).show();
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                ActivityCompat.requestPermissions(this.mActivity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
            }
        }
    }

    private String getKey() {
        return "";
    }
}
