/*
 * Asks the server to stop following one profile on a wall and returns its error code. generateJSON
 * combines the stored user id and auth token with the wall id, profile type and profile id.
 * executeWebservice posts this to the remove-follow-profile endpoint and hands the reply to
 * parseJSONResponse, which also stores the message that getMessage returns after the call.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSRemoveFollowProfile {

	private String message = "";
	private Context context;

	public WSRemoveFollowProfile(Context context) {
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	public String generateJSON(String wallId, String profileType,
			String profileId) {
		JSONObject jsonObject = new JSONObject();
		try {
			// Both credentials are read from preferences at build time, so each call sends
			// whatever session is currently saved.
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
			jsonObject.put(context.getString(R.string.param_wall_id), wallId);
			jsonObject.put(context.getString(R.string.param_profile_type),
					profileType);
			jsonObject
					.put(context.getString(R.string.param_profile_id), profileId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private int parseJSONResponse(String jsonResponse) {
		// A reply that is not JSON, or that lacks the error code, yields 0; if only the code is
		// missing, the message is still updated.
		int errorCode = 0;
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

	public int executeWebservice(String wallId, String profileType,
			String profileId) {
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_remove_follow_profile);
		WebserviceUtil webserviceUtil = new WebserviceUtil();
		String response = webserviceUtil.postMethod(
				generateJSON(wallId, profileType, profileId), url);
		return parseJSONResponse(response);
	}
}
