/*
 * Sends contact invitations that carry an invite code. executeWebservice posts the body from
 * generateJSON to the invite-by-type endpoint and returns the error code read by
 * parseJSONResponse, which also stores the server's message for getMessage.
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
public class WSInviteByTypeWS {


	
	private Context context;
	private String message = "";
	
	public String getMessage() {
		return message;
	}

	public WSInviteByTypeWS(Context context) {
		this.context = context;
	}

	/**
	 * inviteType is always "contact" here. contactList is put as a nested JSON array, not as text,
	 * so its entries are sent as the caller built them.
	 */
	@SuppressWarnings("deprecation")
	public String generateJSON(String inviteCode, JSONArray contactList) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context,
					context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context,
					context.getString(R.string.pref_key_authToken)));
			jsonObject.put("inviteType", "contact");
			jsonObject.put("inviteCode", inviteCode);	
			jsonObject.put("contactList", contactList);	
				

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
			// A reply that cannot be read returns 0 here rather than 2. A result of 0 can
			// therefore mean either a failed parse or a server code of 0.
			resultValue = 0;
		}
		return resultValue;
	}
	
	
	public int executeWebservice(String inviteCode, JSONArray contactList) 
	{
		int result = 0;
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_invite_by_type);
		String response = new WebserviceUtil().postMethod(
				this.generateJSON(inviteCode, contactList), url);
		result = parseJSONResponse(response);
		return result;
	}
}
