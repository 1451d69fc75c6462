/*
 * Asks the server to generate activation codes for an application. The body holds the stored user
 * id and token, the application id, a count and a flag for club-admin codes. It is posted to the
 * base URL joined with the generate-activation-code path. The reply's error code is returned, and
 * the server's message is kept for getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGenerateActivationCode {
	private Context context;
	private String message = "";

	public WSGenerateActivationCode(Context context) {
		super();
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * count is sent as a string exactly as passed, while isClubAdminCodeRequest is put as a JSON
	 * boolean. So the body holds, for example, "count":"5" next to "isClubAdminCodeRequest":true.
	 */
	public String generateJSON(String applicationId, String count, boolean isClubAdminCodeRequest) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put("applicationId", applicationId);
			jsonObject.put("count", count);
			jsonObject.put("isClubAdminCodeRequest", isClubAdminCodeRequest);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String postParam = jsonObject.toString();
		return postParam;
	}

	/**
	 * message is set before the code is read, so it can change even when the code lookup then
	 * fails.
	 */
	private int parseJSONResponse(String jsonString) {
		int errorCode;
		try {
			JSONObject jsObjectMain = new JSONObject(jsonString);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure here, including a non-JSON reply, returns the fixed value 2 rather than
			// 0 or Const.SERVER_EXCEPTION.
			errorCode = 2;
		}
		return errorCode;
	}

	public int executeWebservice(String applicationId, String count, boolean isClubAdminCodeRequest) {
		// Send JSon Object to the server
		String urlParams = generateJSON(applicationId, count, isClubAdminCodeRequest);
		String destURL = context.getString(R.string.ws_url) + context.getString(R.string.ws_generate_activation_code);
		String jsonString = new WebserviceUtil().postMethod(urlParams, destURL);
		return parseJSONResponse(jsonString);
	}
}
