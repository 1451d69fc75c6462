/*
 * Asks the server to delete a wall entry by id. The body holds the stored user id and auth token
 * plus the wall id. It is posted to the base URL joined with the delete-my-wall path. The reply's
 * error code is returned, and its message text is kept in the message field.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSDeleteWall {
	private Context context;
	private String message = "";

	public WSDeleteWall(Context context) {
		super();
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * wallId is sent under the wall-id key exactly as passed, next to the session's user id and
	 * token.
	 */
	public String generateJSON(String wallId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_wall_id), wallId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * message is assigned before the code lookup, so a partial reply still changes it.
	 */
	private int parseJSONResponse(String jsonString) {
		int errorCode;
		try {
			JSONObject jsObjectMain = new JSONObject(jsonString);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure to read the reply returns 0.
			errorCode = 0;
		}
		return errorCode;
	}

	public int executeWebservice(String wallId) {
		// Send JSon Object to the server
		String urlParams = generateJSON(wallId);
		String destURL = context.getString(R.string.ws_url) + context.getString(R.string.ws_delete_my_wall);
		String jsonString = new WebserviceUtil().postMethod(urlParams, destURL);
		return parseJSONResponse(jsonString);
	}
}
