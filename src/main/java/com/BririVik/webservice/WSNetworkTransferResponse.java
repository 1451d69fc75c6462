/*
 * Posts the answer to a network transfer to the transfer endpoint. The body carries the same club,
 * source enterprise, target enterprise and target user ids as the request, plus a status the
 * caller supplies. generateJSON adds the saved user id and auth token and WebserviceUtil posts the
 * body. parseJSONResponse then pulls out the server message and error code, and executeWebservice
 * returns that code.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSNetworkTransferResponse {

	private Context context;
	/**
	 * Holds the last server message and is updated only as a side effect of parseJSONResponse.
	 */
	private String message = "";

	public WSNetworkTransferResponse(Context context) {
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
	public String generateJSON(String clubId, String transferFromEnterpriseID, String transferToEnterpriseID, String transferToUserId, String status) {

		JSONObject jObj = new JSONObject();
		try {

			jObj.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_userId)));

			jObj.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_authToken)));

            jObj.put(context.getString(R.string.param_bundle_identifier),
                    "com.IBNISLAMIC");

            jObj.put(context.getString(R.string.param_club_id), clubId);

            jObj.put(context.getString(R.string.param_transfer_from_enterprise_id),
                    transferFromEnterpriseID);

            jObj.put(context.getString(R.string.param_transfer_to_enterprise_id),
                    transferToEnterpriseID);

            jObj.put(context.getString(R.string.param_transfer_to_user_id),
                    transferToUserId);

			// status is passed through unchecked. A null status leaves the key out, because
			// JSONObject.put removes a key when given null.
			jObj.put(context.getString(R.string.param_status), status);

		} catch (JSONException e) {
			// Only logged, so whatever keys were added before the failure are still returned.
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
			// Any failure to parse, or a missing message or code key, returns
			// Const.SERVER_EXCEPTION.
			errorCode = Const.SERVER_EXCEPTION;
		}
		return errorCode;
	}

	public int executeWebservice(String clubId, String transferFromEnterpriseId, String transferToEnterpriseID, String transferToUserId, String status) {

		int result;
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_transfer_network);

		String postData = generateJSON(clubId, transferFromEnterpriseId, transferToEnterpriseID, transferToUserId, status);
		String response = new WebserviceUtil().postMethod(postData, url);
		result = parseJSONResponse(response);
		return result;
	}

}
