/*
 * Asks the server to remove an app's access for the signed-in user and returns the server's error
 * code. executeWebservice joins two string resources into the URL, posts the body from
 * generateJSON through WebserviceUtil.postMethod, and passes the reply to parseJSONResponse. That
 * parse also stores the reply's message, which getMessage returns after the call.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSRemoveAccessForApp {

	/**
	 * Holds the message from the last parsed reply; keeps its previous value when parsing fails
	 * before the message is read.
	 */
	private String message = "";
	private Context context;

	public WSRemoveAccessForApp(Context context) {
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	public String generateJSON(String ibnId, String appId, String emailAddress) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The user id and auth token are read from preferences each time a body is built, so
			// every call sends whatever session is saved at that moment.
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
			jsonObject.put("ibnId", ibnId);
			jsonObject.put("appId", appId);
			jsonObject.put("emailAddress", emailAddress);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private int parseJSONResponse(String jsonResponse) {
		// Returned unchanged when the reply cannot be parsed or has no error-code key.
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

	public int executeWebservice(String ibnId, String appId, String emailAddress) {
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_remove_access_for_app);
		WebserviceUtil webserviceUtil = new WebserviceUtil();
		String response = webserviceUtil.postMethod(
				generateJSON(ibnId, appId, emailAddress), url);
		return parseJSONResponse(response);
	}
}
