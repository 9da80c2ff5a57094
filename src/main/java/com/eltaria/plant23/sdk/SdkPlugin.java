/*
 * Routes action names from the Cordova web layer to ad and login methods on the main activity.
 * Each recognised action queues its call on the UI thread and reports success at once, before that
 * call runs.
 */
package com.eltaria.plant23.sdk;

import com.eltaria.plant22.MainActivity;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaPlugin;
import org.json.JSONArray;
import org.json.JSONException;

public class SdkPlugin extends CordovaPlugin {
	
	private static final String ACTION_SHOW_BANNER_AD = "showBannerAd";
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		try {
			// Read before the action is matched, so every action needs a first argument; an empty
			// array throws into the catch.
			String param = args.getString(0);
			if(ACTION_SHOW_BANNER_AD.equals(action)) {
				MainActivity.getInstance().runOnUiThread(() -> MainActivity.getInstance().showBannerAd());
				callbackContext.success(0);
				
			}else if ("hideBannerAd".equals(action)) {
				// Only the exact string "true" passes true.
				MainActivity.getInstance().runOnUiThread(() -> MainActivity.getInstance().hideBannerAd("true".equals(param)));
				callbackContext.success(0);
				
			}else if ("showVideo".equals(action)) {
				MainActivity.getInstance().runOnUiThread(() -> MainActivity.getInstance().showVideo(param));
				callbackContext.success(0);
				
			}else if ("loadVideoAd".equals(action)) {
				MainActivity.getInstance().runOnUiThread(() -> MainActivity.getInstance().loadVideoAd(param));
				callbackContext.success(0);
			}
			else if ("sdkLogin".equals(action)) {
				MainActivity.getInstance().runOnUiThread(() -> MainActivity.getInstance().sdkLogin());
				callbackContext.success(0);
			}
			else {
				callbackContext.error(0);
				return false;
			}
			return true;
		} catch(Exception e) {
			// Any exception, including a missing argument, reports error code 0 and returns false.
			callbackContext.error(0);
			return false;
		}
	}
	
}
