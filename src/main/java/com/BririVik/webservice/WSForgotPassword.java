/*
 * Asks the server to handle a forgotten password for a login id. Unlike the other requests here,
 * it reads nothing from Preferences: the caller passes both the login id and the token. The body
 * is posted to the base URL joined with the forgot-password path. The reply's error code is
 * returned, and its message is kept in statusMessage.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;

import org.json.JSONException;
import org.json.JSONObject;

public class WSForgotPassword {
	private Context context;
	private String statusMessage = "";

	public WSForgotPassword(Context context) {
		super();
		this.context = context;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	/**
	 * The token comes from the caller, not from the stored session, so this works before any
	 * login. A fixed bundle identifier value is sent with every request.
	 */
	private String generateJSON(String email, String accessToken) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_user_login_id), email);
			jsonObject.put(context.getString(R.string.param_authToken), accessToken);
			jsonObject.put("bundle_indentifier", "com.IBNISLAMIC");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * This parser is public, so a caller can also parse a reply it obtained some other way. Like
	 * executeService, it returns a boxed Integer.
	 */
	public Integer parseJsonResponse(String jsonString) {
		int errorCode;
		try {
			JSONObject jb = new JSONObject(jsonString);
			statusMessage = jb.getString(context.getString(R.string.param_errormessage));
			errorCode = jb.getInt(context.getString(R.string.param_error_code));
		} catch (Exception e) {
			e.printStackTrace();
			// Returns 0 if the reply is unparsable or lacks the message or code key.
			errorCode = 0;
		}
		return errorCode;
	}

	public Integer executeService(String emailId, String accessToken) {
		// Send JSon Object to the server
		String urlParams = generateJSON(emailId, accessToken);
		String destURL = context.getString(R.string.ws_url) + context.getString(R.string.ws_forgot_password);
		String jsonString = new WebserviceUtil().postMethod(urlParams, destURL);
		return parseJsonResponse(jsonString);
	}
}
