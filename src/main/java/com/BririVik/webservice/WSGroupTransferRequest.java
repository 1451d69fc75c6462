/*
 * Asks the server to transfer a group to another user. executeWebservice posts the body from
 * generateJSON, and parseJSONResponse reads back the server's message and error code. message is
 * the only state kept between calls, and it is set only when a reply is read.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group transfer request web service
 */
public class WSGroupTransferRequest {


	
	private Context context;
	private String message = "";
	
	public String getMessage() {
		return message;
	}

	public WSGroupTransferRequest(Context context) {
		this.context = context;
	}

	/**
	 * The body carries the stored auth token and user id plus the group id and target user id,
	 * under the literal keys groupId and toUserId.
	 */
	@SuppressWarnings("deprecation")
	public String generateJSON(String groupId, String toUserId) {
		JSONObject jsonObject = new JSONObject();
		try {

			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context,
					context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context,
					context.getString(R.string.pref_key_userId)));			
			jsonObject.put("groupId", groupId);	
			jsonObject.put("toUserId", toUserId);	
			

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
			// key. message keeps its earlier value if the parse failed before it was set.
			resultValue = 2;
		}
		return resultValue;
	}
	
	
	public int executeWebservice(String groupId, String toUserId) 
	{
		int result = 0;
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_group_transfer_request);
		String response = new WebserviceUtil().postMethod(
				this.generateJSON(groupId, toUserId), url);
		result = parseJSONResponse(response);
		return result;
	}
	
	

}
