/*
 * Reports a login session to the server and reads back the latest app version and store address.
 * The request carries the saved user id and auth token, the device name and the Android release.
 * executeWebservice builds the body with generateJSON, posts it through WebserviceUtil, and parses
 * the reply into the message, androidAppVersion and androidStoreUrl fields. Unlike the other
 * requests here, any parse failure returns 0 rather than an exception code.
 */
package com.BririVik.webservice;

import android.content.Context;
import android.os.Build;

import com.BririVik.R;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSLoginActivity {

	private Context	context;
	private String	message				= "";
	/**
	 * Empty until a success reply supplies a value. A failed call leaves any value from an earlier
	 * call.
	 */
	private String	androidStoreUrl		= "";
	private String	androidAppVersion	= "";

	public WSLoginActivity(Context context) {
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	public String getAndroidStoreUrl() {
		return androidStoreUrl;
	}

	public String getAndroidAppVersion() {
		return androidAppVersion;
	}

	public String generateJSON() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put("bundle_identifier", "com.IBNISLAMIC");
			jsonObject.put("deviceName", CommonUtils.getDeviceName());
			// deviceOS is "android: " followed by the release string, for example "android: 11".
			jsonObject.put("deviceOS", "android: " + Build.VERSION.RELEASE);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private int parseJSONResponse(String response) {
		int result = 0;
		try {
			JSONObject jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			result = jsObjectMain.getInt(context.getString(R.string.param_error_code));
			// On success both the version and the store url are required. If either is missing,
			// the catch returns 0, though message is already set and androidAppVersion may be too.
			if (result == Const.RESULT_SUCCESS) {
				androidAppVersion = jsObjectMain.getString(context.getString(R.string.param_android_app_version));
				androidStoreUrl = jsObjectMain.getString(context.getString(R.string.param_android_store_url));
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Every exception becomes 0, so callers cannot tell a parse failure from a reply whose
			// own code is 0.
			result = 0;
		}
		return result;
	}

	public int executeWebservice() {
		int result = 0;
		WebserviceUtil util = new WebserviceUtil();
		String wsUrl = context.getString(R.string.ws_url) + context.getString(R.string.ws_login_activity);
		String response = util.postMethod(generateJSON(), wsUrl);
		result = parseJSONResponse(response);
		return result;
	}
}
