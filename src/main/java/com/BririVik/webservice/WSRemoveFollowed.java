/*
 * Posts a wall id, profile type and profile id, together with the stored user id and auth token,
 * to the endpoint named by ws_remove_wall_all_follow, and returns the server's error code.
 * generateJSON builds the body, executeWebservice sends it through WebserviceUtil.postMethod, and
 * parseJSONResponse reads the reply and stores its message for getMessage. The body has the same
 * keys as the one WSRemoveFollowProfile sends; only the endpoint differs.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSRemoveFollowed {

	private String message = "";
	private Context context;

	public WSRemoveFollowed(Context context) {
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	public String generateJSON(String wallId, String profileType,
			String profileId) {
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
			jsonObject.put(context.getString(R.string.param_wall_id), wallId);
			jsonObject
					.put(context.getString(R.string.param_profile_id), profileId);
			jsonObject.put(context.getString(R.string.param_profile_type),
					profileType);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private int parseJSONResponse(String jsonResponse) {
		// 0 is returned when the reply cannot be parsed; the message keeps its earlier value if
		// parsing fails before it is read.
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
				+ context.getString(R.string.ws_remove_wall_all_follow);
		WebserviceUtil webserviceUtil = new WebserviceUtil();
		String response = webserviceUtil.postMethod(
				generateJSON(wallId, profileType, profileId), url);
		return parseJSONResponse(response);
	}
}
