/*
 * Saves a list of user ids as follow members of a group and returns the server's error code.
 * generateJSON puts in the stored user id and auth token, the group id and the ids as a JSON
 * array. executeWebservice posts this to the set-group-follow-member endpoint, and
 * parseJSONResponse reads the reply, storing its message for getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSSaveGroupFollowMembers {

	private String message = "";
	private Context context;

	public WSSaveGroupFollowMembers(Context context) {
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	public String generateJSON(String groupId, ArrayList<String> userIdList) {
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
			jsonObject.put(context.getString(R.string.param_groupId), groupId);

			JSONArray userIdJSONArray = new JSONArray();
			// Copies ids in list order; an empty list yields "userIdList": [], and a null list
			// throws outside the JSONException catch.
			for (int i = 0; i < userIdList.size(); i++) {
				userIdJSONArray.put(userIdList.get(i));
			}
			// This key is a literal, while the other keys come from string resources, so changing
			// resource values does not rename it.
			jsonObject.put("userIdList",
					userIdJSONArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private int parseJSONResponse(String jsonResponse) {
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

	public int executeWebservice(String groupId, ArrayList<String> userIdList) {
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_set_group_follow_member);
		WebserviceUtil webserviceUtil = new WebserviceUtil();
		String response = webserviceUtil.postMethod(
				generateJSON(groupId, userIdList), url);
		return parseJSONResponse(response);
	}
}
