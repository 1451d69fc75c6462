/*
 * Sends a referral to the send-referral endpoint. The body holds the caller's message, target
 * business id, network id, priority and post id, together with the saved auth token and user id.
 * The reply's error code is returned, and its message is kept for getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSReferralSend {

	private Context context;
	private String message = "";

	public WSReferralSend(Context context) {
		this.context = context;
	}

	/**
	 * return error message
	 * 
	 * @return
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * generates json object
	 * 
	 * @return
	 */
	public String generateJSON(String message, String tobusinessId,
			String networkId, String messagePriority, String postId) {

		JSONObject jObj = new JSONObject();
		try {

			jObj.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_authToken)));

			jObj.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_userId)));

			// This writes the message parameter, which shadows the field of the same name; the
			// field is set only by parsing.
			jObj.put(context.getString(R.string.param_message), message);

			jObj.put(context.getString(R.string.param_network_id), networkId);

			jObj.put("tobusinessId", tobusinessId);

			// messagePriority is sent under the referralStatus key.
			jObj.put("referralStatus", messagePriority);

			jObj.put("postId", postId);

			// This key and its bundle value are literals, unlike the resource-based keys above.
			jObj.put("bundle_identifier", "com.IBNISLAMIC");

		} catch (JSONException e) {
			// Only logged, so the keys added before the failure are still sent.
			e.printStackTrace();
		}
		return jObj.toString();
	}

	/**
	 * parse json object
	 * 
	 * @param response
	 * @return
	 */
	private int parseJSONResponse(String response) {

		int errorCode;
		try {

			JSONObject jsObjMain = new JSONObject(response);
			message = jsObjMain.getString(context
					.getString(R.string.param_errormessage));
			errorCode = jsObjMain.getInt(context
					.getString(R.string.param_error_code));

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure to parse, or a missing key, returns 0 rather than
			// Const.SERVER_EXCEPTION.
			errorCode = 0;
		}
		return errorCode;
	}

	public int executeWebservice(String message, String tobusinessId,
			String networkId, String messagePriority, String postId) {

		int result;
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_sendReferral);

		String postData = generateJSON(message, tobusinessId, networkId,
				messagePriority, postId);
		String response = new WebserviceUtil().postMethod(postData, url);
		result = parseJSONResponse(response);
		return result;
	}

}
