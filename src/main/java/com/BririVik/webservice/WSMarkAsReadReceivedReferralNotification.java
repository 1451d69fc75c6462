/*
 * Marks a received referral notification as read and reads back the server's reply.
 * executeWebservice joins the base URL and endpoint string resources. generateJSON packs the saved
 * auth token, user id and device id with the caller's refId and type, WebserviceUtil posts that
 * body, and parseJSONResponse keeps the server message for getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSMarkAsReadReceivedReferralNotification {

	private Context context;
	/**
	 * Starts empty and changes only when a reply carries the message key, so it can still hold an
	 * earlier call's text.
	 */
	private String message = "";

	public WSMarkAsReadReceivedReferralNotification(Context context) {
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
	 * @param refId
	 * @param type
	 * @return
	 */
	public String generateJSON(String refId, String type) {
		JSONObject jObj = new JSONObject();

		try {
			jObj.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_authToken)));
			jObj.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_userId)));
			// deviceType is the fixed literal android, while the other identity values come from
			// saved preferences.
			jObj.put(context.getString(R.string.param_deviceType), "android");
			jObj.put(context.getString(R.string.param_deviceId),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_deviceId)));
			jObj.put(context.getString(R.string.param_refId), refId);
			jObj.put(context.getString(R.string.param_type), type);
		} catch (JSONException e) {
			// A failed put is only logged, so the keys added before it are still serialised and
			// sent.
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
	public int parseJSONResponse(String response) {
		int errorCode;
		try {
			JSONObject jsObjMain = new JSONObject(response);
			// The message is read before the code, so a reply that lacks only the code still
			// updates message while the fallback is returned.
			message = jsObjMain.getString(context
					.getString(R.string.param_errormessage));
			errorCode = jsObjMain.getInt(context
					.getString(R.string.param_error_code));

		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as unparsable text or a missing or non-integer code, returns
			// Const.SERVER_EXCEPTION instead of a server code.
			errorCode = Const.SERVER_EXCEPTION;
		}
		return errorCode;
	}

	/**
	 * @param refId
	 * @param type
	 * @return
	 */
	public int executeWebservice(String refId, String type) {

		int result;
		String url = context.getString(R.string.ws_url)
				+ context
						.getString(R.string.ws_mark_as_read_recived_referral_notification);

		String postData = generateJSON(refId, type);
		String response = new WebserviceUtil().postMethod(postData, url);
		result = parseJSONResponse(response);
		return result;
	}
}
