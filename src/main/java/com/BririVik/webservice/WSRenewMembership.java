/*
 * Requests a membership renewal for the signed-in user and returns the server's error code. The
 * body holds only the stored user id and auth token plus a fixed bundle identifier, so
 * executeWebservice takes no arguments. parseJSONResponse reads the reply and keeps its message
 * for getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSRenewMembership {

	private String message = "";
	private Context context;

	public WSRenewMembership(Context context) {
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	public String generateJSON() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject
					.put(context.getString(R.string.param_userId), Preferences
							.getPreference(
									context,
									context.getString(R.string.pref_key_userId)));
			jsonObject
					.put(context.getString(R.string.param_authToken),
							Preferences
									.getPreference(
											context,
											context.getString(R.string.pref_key_authToken)));
			// Here the bundle identifier is a constant, while in WSRegistration the caller
			// supplies it.
			jsonObject.put("bundle_indentifier",
					"com.IBNISLAMIC");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	private int parseJSONResponse(String jsonResponse) {
		// 2 is returned when the reply cannot be parsed or has no error-code key.
		int errorCode = 2;
		try {
			JSONObject jsObjectMain = new JSONObject(jsonResponse);
			message = jsObjectMain.getString(context
					.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context
					.getString(R.string.param_error_code));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorCode;
	}

	/**
	 * Each call rebuilds the body and creates a new WebserviceUtil, so credentials changed in
	 * preferences take effect on the next call.
	 */
	public int executeWebservice() {
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_renew_membership);
		WebserviceUtil webserviceUtil = new WebserviceUtil();
		String response = webserviceUtil.postMethod(generateJSON(), url);
		return parseJSONResponse(response);
	}
}
