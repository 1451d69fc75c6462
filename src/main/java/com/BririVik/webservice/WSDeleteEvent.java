/*
 * Asks the server to delete one event. executeWebservice builds a JSON body from the session
 * values stored in Preferences plus the given event id. It posts the body to the base URL joined
 * with the delete-event path, then turns the reply into an error code; the server's text is kept
 * for getMessage. Each call makes a new WebserviceUtil and runs on the caller's thread.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSDeleteEvent {
	private Context context;
	/**
	 * Holds the server text from the most recent reply; it stays empty until a reply carries a
	 * readable message key.
	 */
	private String message = "";

	public WSDeleteEvent(Context context) {
		super();
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Sends the device id and the fixed device type "android" as well as the user id and token;
	 * the delete-group and delete-wall requests do not.
	 */
	public String generateJSON(String eventId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_deviceId), Preferences.getPreference(context, context.getString(R.string.pref_key_deviceId)));
			jsonObject.put(context.getString(R.string.param_deviceType), "android");
			jsonObject.put(context.getString(R.string.param_eventId),eventId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * The message is read before the code, so a reply that has a message but no usable code still
	 * updates message while returning 0.
	 */
	private int parseJSONResponse(String jsonString) {
		int errorCode;
		try {
			JSONObject jsObjectMain = new JSONObject(jsonString);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
		} catch (Exception e) {
			e.printStackTrace();
			// Unparsable text, a missing key or a non-numeric code all end here and return 0.
			errorCode = 0;
		}
		return errorCode;
	}

	public int executeWebservice(String eventId) {
		// Send JSon Object to the server
		String urlParams = generateJSON(eventId);
		String destURL = context.getString(R.string.ws_url) + context.getString(R.string.ws_deleteEvent);
		String jsonString = new WebserviceUtil().postMethod(urlParams, destURL);
		return parseJSONResponse(jsonString);
	}
}
