/*
 * Posts a request to cancel a network transfer, sending the network id with the stored user id and
 * auth token. It returns the error code from the reply and keeps the reply's message for
 * getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSCancelTransferNetwork {
	private Context context;
	private String message = "";

	public WSCancelTransferNetwork (Context context) {
		this.context = context;
	}

	public String getMessage () {
		return message;
	}

	public String generateJSON (String networkId) {
		JSONObject jsonObject = new JSONObject ();
		try {
			jsonObject.put (context.getString (R.string.param_userId), Preferences.getPreference (context, context.getString (R.string.pref_key_userId)));
			jsonObject.put (context.getString (R.string.param_authToken), Preferences.getPreference (context, context.getString (R.string.pref_key_authToken)));
			// The id is sent under the all-lowercase key networkid.
			jsonObject.put ("networkid", networkId);

		} catch (JSONException e) {
			e.printStackTrace ();
		}

		return jsonObject.toString ();
	}

	private int parseJSONResponse (String response) {
		// An empty, malformed or incomplete reply leaves this at 2.
		int errorCode = 2;
		try {
			JSONObject jsObjectMain = new JSONObject (response);

			message = jsObjectMain.getString (context.getString (R.string.param_errormessage));
			errorCode = jsObjectMain.getInt (context.getString (R.string.param_error_code));

		} catch (Exception e) {
			e.printStackTrace ();
		}
		return errorCode;
	}

	public int executeWebservice (String networkId) {
		String url = context.getString (R.string.ws_url) + context.getString (R.string.ws_cancel_network_transfer_request);
		String response = new WebserviceUtil ().postMethod (generateJSON (networkId), url);
		return parseJSONResponse (response);
	}
}
