/*
 * Sends the user's reply to a group transfer. executeWebservice posts groupId and a status built
 * by generateJSON to the transfer-response endpoint. parseJSONResponse then stores the server's
 * message in the message field and returns its error code. Nothing but message is kept between
 * calls.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Group transfer response web service
 */
public class WSGroupTransferResponse {


	
	private Context context;
	private String message = "";
	
	public String getMessage() {
		return message;
	}

	public WSGroupTransferResponse(Context context) {
		this.context = context;
	}

	/**
	 * The status is sent exactly as given, with no check on its value.
	 */
	@SuppressWarnings("deprecation")
	public String generateJSON(String groupId, String status) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context,
					context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context,
					context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_groupId), groupId);
			jsonObject.put(context.getString(R.string.param_status), status);
				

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
			// key. message keeps its earlier value if the failure came before it was set.
			resultValue = 2;
		}
		return resultValue;
	}
	
	
	public int executeWebservice(String groupId, String status) 
	{
		int result = 0;
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_group_transfer_response);
		String response = new WebserviceUtil().postMethod(
				this.generateJSON(groupId, status), url);
		result = parseJSONResponse(response);
		return result;
	}
}
