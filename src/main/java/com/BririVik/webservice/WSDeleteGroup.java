/*
 * Asks the server to delete a group. The request is built from the stored user id and auth token
 * plus the group id, and posted to the base URL joined with the delete-group path. The JSON reply
 * becomes an integer error code, and its message text is kept in a field for getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSDeleteGroup {
	private Context context;
	private String message = "";

	public WSDeleteGroup(Context context) {
		super();
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * The body has just three keys: user id, auth token and the group id as passed. No device
	 * fields are added.
	 */
	public String generateJSON(String groupId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences
					.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences
					.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_groupId), groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * The message key is read first, so it can change even when reading the code then fails.
	 */
	private int parseJSONResponse(String jsonString) {
		int errorCode;
		try {
			JSONObject jsObjectMain = new JSONObject(jsonString);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
		} catch (Exception e) {
			e.printStackTrace();
			// Any parse or lookup failure, including a reply that is not JSON, maps to 0.
			errorCode = 0;
		}
		return errorCode;
	}

	public int executeWebservice(String groupId) {
		// Send JSon Object to the server
		String urlParams = generateJSON(groupId);
		String destURL = context.getString(R.string.ws_url) + context.getString(R.string.ws_delete_group);
		String jsonString = new WebserviceUtil().postMethod(urlParams, destURL);
		return parseJSONResponse(jsonString);
	}
}
