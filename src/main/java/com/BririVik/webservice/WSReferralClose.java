/*
 * Closes a referral. The referral id and an amount go to the referral response endpoint with a
 * fixed status of Closed, plus the saved auth token and user id. parseJSONResponse keeps the
 * server message for getMessage and returns the server code, or 0 when the reply cannot be read.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSReferralClose {

	private Context context;
	private String message = "";

	public WSReferralClose(Context context) {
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
	public String generateJSON(String referralId, String amount) {

		JSONObject jObj = new JSONObject();
		try {

			jObj.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_authToken)));

			jObj.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_userId)));

			// amount is passed as the string it already is, with no numeric check here.
			jObj.put(context.getString(R.string.param_amount), amount);

			jObj.put(context.getString(R.string.param_referralId), referralId);

			// The status is hard-coded, so this request can only ever close a referral.
			jObj.put(context.getString(R.string.param_status), "Closed");

		} catch (JSONException e) {
			// Only logged, so a partly filled body is still posted.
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
			JSONObject parseJSON = new JSONObject(response);

			message = parseJSON.getString(context
					.getString(R.string.param_errormessage));

			errorCode = parseJSON.getInt(context
					.getString(R.string.param_error_code));

		} catch (Exception e) {
			e.printStackTrace();
			// If only the code key was bad, message has already been updated by the time this
			// fallback is taken.
			errorCode = 0;
		}

		return errorCode;
	}

	public int executeWebservice(String referralId, String amount) {
		int result;

		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_responseReferral);

		String postData = generateJSON(referralId, amount);

		String response = new WebserviceUtil().postMethod(postData, url);

		result = parseJSONResponse(response);

		return result;
	}
}
