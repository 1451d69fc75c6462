/*
 * Asks the server to delete the entry named by cId. The body holds the stored user id and token,
 * and cId under the club-id key. It is posted to the base URL joined with the delete-network path.
 * The reply's error code is returned, and its message stays available through getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSDeleteNetwork {
	private Context context;
	private String message = "";

	public WSDeleteNetwork(Context context) {
		super();
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * cId goes into the body unchanged under the club-id parameter name; it is not checked or
	 * trimmed.
	 */
	public String generateJSON(String cId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_club_id), cId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Same parsing as the other delete requests. message is set before the code is read.
	 */
	private int parseJSONResponse(String jsonString) {
		int errorCode;
		try {
			JSONObject jsObjectMain = new JSONObject(jsonString);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
		} catch (Exception e) {
			e.printStackTrace();
			// Returns 0 when the reply cannot be parsed or lacks either key.
			errorCode = 0;
		}
		return errorCode;
	}

	public int executeWebservice(String cId) {
		// Send JSon Object to the server
		String urlParams = generateJSON(cId);
		String destURL = context.getString(R.string.ws_url) + context.getString(R.string.ws_delete_network);
		String jsonString = new WebserviceUtil().postMethod(urlParams, destURL);
		return parseJSONResponse(jsonString);
	}
}
