/*
 * Asks the server to log the saved user out of one device or of every device, and keeps only the
 * reply's message and error code. executeWebservice builds the body with generateJSON, posts it
 * through WebserviceUtil, then parses the reply. The user id and auth token must already be saved
 * in preferences.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSLoggedOutFromDevice {

	private Context		context;
	private String		message	= "";

	public WSLoggedOutFromDevice(Context context) {
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * deviceId and logOutFromAllDevice go under literal keys, unlike the credential keys, which
	 * come from string resources.
	 */
	public String generateJSON(String deviceId, boolean logOutFromAllDevice) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put("deviceId", deviceId);
			jsonObject.put("logOutFromAllDevice", logOutFromAllDevice);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Returns the server's error code, or Const.SERVER_EXCEPTION if the reply is not JSON or lacks
	 * the message or code key.
	 */
	private int parseJSONResponse(String response) {
		int result = 0;

		try {
			JSONObject jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			result = jsObjectMain.getInt(context.getString(R.string.param_error_code));
		} catch (Exception e) {
			e.printStackTrace();
			result = Const.SERVER_EXCEPTION;
		}
		return result;
	}

	public int executeWebservice(String deviceId, boolean logOutFromAllDevice) {
		int result = 0;
		String wsUrl = context.getString(R.string.ws_url) + context.getString(R.string.ws_logged_out_from_device);
		String response = new WebserviceUtil().postMethod(generateJSON(deviceId, logOutFromAllDevice), wsUrl);
		result = parseJSONResponse(response);
		return result;
	}
}
