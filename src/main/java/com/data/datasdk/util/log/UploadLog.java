/*
 * Builds and sends signed log events to the server. Each sender starts from the common device-info
 * map, adds its own fields, signs the map with SDKUtil.createSign under "LOG", stores the result
 * as "sign", and posts it with no callback. The activation event goes to "log/active" and the role
 * login event to "log/login".
 */
package com.data.datasdk.util.log;

import android.app.Activity;
import android.text.TextUtils;

import com.data.datasdk.modle.DGGameRoleInfo;
import com.data.datasdk.util.CommonParmas;
import com.data.datasdk.util.DGServerHelper;
import com.data.datasdk.util.Debug;
import com.data.datasdk.util.SDKUtil;

import java.util.HashMap;

/**
 * 提交log工具类
 */
public class UploadLog {

    public static void startUploadActive(Activity context) {
        sendActiveLogToServer(context);
    }


    /**
     * 激活日志接口
     */
    private static void sendActiveLogToServer(Activity context) {

        HashMap<String, String> params = CommonParmas.getCommonDeviceInfo(context);
        String sign = SDKUtil.createSign(params, "LOG");
        // The sign is put after createSign runs, so the signature covers every other field but not
        // itself.
        params.put("sign", sign);
        DGServerHelper.post(context, "log/active", params, null);
    }

    /**
     * 登录上报log
     */
    public static void sendLoginLogToServer(Activity context, DGGameRoleInfo roleInfo) {
        HashMap<String, String> params = CommonParmas.getCommonDeviceInfo(context);

        // roleInfo must be non-null; a getter returning null is stored as a null value, which
        // HashMap accepts.
        params.put("sid", roleInfo.getZoneId());
        params.put("sname", roleInfo.getZoneName());
        params.put("uid", roleInfo.getUid());
        params.put("roleid", roleInfo.getRoleid());
        params.put("rolename", roleInfo.getRolename());
        params.put("level", roleInfo.getLevel());
        params.put("gold", roleInfo.getGold());

        // With an empty username nothing is sent at all: the role fields already put are dropped
        // with the local map.
        if (TextUtils.isEmpty(roleInfo.getUsername())) {
            Debug.d("username is empty");
            return;
        }

        params.put("username", roleInfo.getUsername());

        String sign = SDKUtil.createSign(params, "LOG");
        params.put("sign", sign);
        DGServerHelper.post(context, "log/login", params, null);
    }


}
