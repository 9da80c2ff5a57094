/*
 * Returns false and logs a warning when params is null or any of aid, site or key is null or
 * empty; TextUtils.isEmpty covers both cases.
 */
package com.data.datasdk.util;

import android.text.TextUtils;

import com.data.datasdk.modle.SDKParams;

public class ParamsCheckUtil {

    public static boolean checkInitParams(SDKParams params) {
        if (params == null || TextUtils.isEmpty(params.getAid()) || TextUtils.isEmpty(params.getSite())
                || TextUtils.isEmpty(params.getKey())) {
            Debug.w("SDKParams 参数不完整：aid、site、key 均不能为空");
            return false;
        }
        return true;
    }
}
