/*
 * Saves follow choices for a set of enterprise ids within a network and returns the server's error
 * code. generateJSON combines the stored user id and auth token with the network id, the follow
 * flag and the id list as a JSON array. executeWebservice posts it to the set-follow-member
 * endpoint, and parseJSONResponse reads the reply, storing its message for getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSSaveFollowMembers {

	private String message = "";
	private Context context;

	public WSSaveFollowMembers(Context context) {
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	public String generateJSON(String networkId,
			ArrayList<String> enterpriseIdList, boolean isFollow) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject
					.put(context.getString(R.string.param_userId), Preferences
							.getPreference(
									context,
									context.getString(R.string.pref_key_userId)));
			jsonObject
					.put(context.getString(R.string.param_authToken),
							Preferences
									.getPreference(
											context,
											context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_network_id),
					networkId);
			jsonObject.put(context.getString(R.string.param_isFollowNetwork),
					isFollow);

			JSONArray enterpriseIdJSONArray = new JSONArray();
			// Ids are copied in list order, and an empty list sends an empty array. A null list
			// throws a NullPointerException, which the JSONException catch does not handle.
			for (int i = 0; i < enterpriseIdList.size(); i++) {
				enterpriseIdJSONArray.put(enterpriseIdList.get(i));
			}
			jsonObject.put(context
					.getString(R.string.param_enterprise_id_list),
					enterpriseIdJSONArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private int parseJSONResponse(String jsonResponse) {
		// 2 is returned when the reply cannot be parsed or lacks an error code.
		int errorCode = 2;
		try {
			JSONObject jsObjectMain = new JSONObject(jsonResponse);
			message = jsObjectMain.getString(context
					.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context
					.getString(R.string.param_error_code));
		} catch (Exception e) {
			e.printStackTrace();
		}

		return errorCode;
	}

	public int executeWebservice(String networkId,
			ArrayList<String> enterpriseIdList, boolean isFollow) {
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_set_follow_member);
		WebserviceUtil webserviceUtil = new WebserviceUtil();
		String response = webserviceUtil.postMethod(generateJSON(networkId,
				enterpriseIdList, isFollow), url);
		return parseJSONResponse(response);
	}
}
