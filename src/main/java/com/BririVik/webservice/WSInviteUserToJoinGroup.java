/*
 * Invites a user to join a group. executeWebservice posts the body built by generateJSON to the
 * group-invite endpoint and returns the error code that parseJSONResponse reads. The server's
 * message is stored alongside it for getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invite web Service
 */
public class WSInviteUserToJoinGroup {


	
	private Context context;
	private String message = "";
	
	public String getMessage() {
		return message;
	}

	public WSInviteUserToJoinGroup(Context context) {
		this.context = context;
	}

	@SuppressWarnings("deprecation")
	private String generateJSON(String toUserId, String fromUserId, String groupId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context,
					context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context,
					context.getString(R.string.pref_key_authToken)));
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(toUserId);
			// The sender field is filled from the user id stored in preferences.
			jsonObject.put(context.getString(R.string.param_from_userId), Preferences.getPreference(context,
					context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_groupId), groupId);	
			jsonObject.put(context.getString(R.string.param_message), "");
			// The target id is sent as a bracketed string, not a JSON array, so an id of 15 goes
			// out as the text "[15]". isInvited is always true and the message is always empty.
			jsonObject.put(context.getString(R.string.param_to_userId), "["+toUserId+"]");
			jsonObject.put(context.getString(R.string.param_is_invited), true);
				

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	
	
	
	/*** JSON parsing and update ****/
	private int parseJSONResponse(String response) {
		JSONObject jsObjectMain;
		int resultValue;
		try {

			jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			resultValue = jsObjectMain.getInt(context.getString(R.string.param_error_code));
				

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure to read the reply returns 2, including a missing message or error code
			// key.
			resultValue = 2;
		}
		return resultValue;
	}
	
	
	public int executeWebservice(String toUserId, String fromUserId, String groupId) 
	{
		int result = 0;
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_invite_user_for_group);
		String response = new WebserviceUtil().postMethod(
				this.generateJSON(toUserId, fromUserId, groupId), url);
		result = parseJSONResponse(response);
		return result;
	}

}
