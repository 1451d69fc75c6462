/*
 * Forwards or un-forwards an event on behalf of a business. executeWebservice builds the body from
 * the event id, the business id and the stored session values. It posts to the forward path or the
 * un-forward path depending on isForward. On parsing, the server's message, error code and event
 * id are stored in the fields the getters return.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSForwardEvent {
	private Context context;
	private String message = "";
	/**
	 * Event id taken from the last reply. It stays 0 until a reply fully parses, and a failed
	 * parse leaves the earlier value in place.
	 */
	private int eventId;

	public WSForwardEvent(Context context) {
		super();
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	public int getEventId() {
		return eventId;
	}

	/**
	 * Despite the name, this builds the forward request body; the event id travels as a string
	 * here even though the reply returns it as an int.
	 */
	public String generateLoginJSON(String eventId, String userBusinessId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("userBusinessId", userBusinessId);
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put("eventId", eventId);
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private int parseJSONResponse(String jsonString) {
		int errorCode;
		try {
			JSONObject jsObjectMain = new JSONObject(jsonString);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
			// The event id is read last. A reply that has a message and code but no event id still
			// sets message, then falls into the catch, and the code read earlier is replaced by
			// Const.SERVER_EXCEPTION.
			eventId = jsObjectMain.getInt("eventId");
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = Const.SERVER_EXCEPTION;
		}
		return errorCode;
	}

	public int executeWebservice(String eventId, String userBusinessId, boolean isForward) {
		// Send JSon Object to the server
		String urlParams = generateLoginJSON(eventId, userBusinessId);
		String destURL;
		// The same body goes to either endpoint; only the path differs.
		if (isForward) {
			destURL = context.getString(R.string.ws_url) + context.getString(R.string.ws_forward_event);
		} else {
			destURL = context.getString(R.string.ws_url) + context.getString(R.string.ws_un_forward_event);
		}
		String jsonString = new WebserviceUtil().postMethod(urlParams, destURL);
		return parseJSONResponse(jsonString);
	}
}
