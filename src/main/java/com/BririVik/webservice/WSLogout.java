/*
 * Logs the saved user out on the server and keeps the reply's message and error code.
 * executeWebservice builds the body with generateJSON from the saved login id and auth token,
 * posts it through WebserviceUtil, and parses the reply. Nothing stored locally is cleared here.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSLogout {

	private Context		context;
	private String		message	= "";

	public WSLogout(Context context) {
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	public String generateJSON() {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_user_login_id),
					Preferences.getPreference(context, context.getString(R.string.pref_key_userloginid)));
			jsonObject.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			// The language id is always sent as "2", whatever language the login used.
			jsonObject.put(context.getString(R.string.param_languageId), "2");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Returns the server's error code, or Const.SERVER_EXCEPTION when the reply is not JSON or
	 * lacks the message or code key.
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

	public int executeWebservice() {
		int result = 0;
		WebserviceUtil util = new WebserviceUtil();
		String wsUrl = context.getString(R.string.ws_url) + context.getString(R.string.ws_logout);
		String response = util.postMethod(generateJSON(), wsUrl);
		result = parseJSONResponse(response);
		return result;
	}
}
