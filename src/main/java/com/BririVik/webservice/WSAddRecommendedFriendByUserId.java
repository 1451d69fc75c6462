/*
 * Sends a list of user ids to the recommended-friends endpoint along with the stored user id and
 * auth token, and returns the server's error code. executeWebservice builds the request with
 * generateJSON, posts it through WebserviceUtil.postMethod and reads the code and message with
 * parseJSONResponse.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSAddRecommendedFriendByUserId {
	private Context context;
	private String message = "";

	public WSAddRecommendedFriendByUserId (Context context) {
		this.context = context;
	}

	public String getMessage () {
		return message;
	}

	private String generateJSON (ArrayList<String> userIdList) {
		JSONObject jsonObject = new JSONObject ();
		try {
			jsonObject.put (context.getString (R.string.param_userId), Preferences.getPreference (context, context.getString (R.string.pref_key_userId)));
			jsonObject.put (context.getString (R.string.param_authToken), Preferences.getPreference (context, context.getString (R.string.pref_key_authToken)));

			// The ids are copied in list order into a JSON array; an empty list sends an empty
			// array under userIdList.
			JSONArray Array = new JSONArray ();

			for (int i = 0; i < userIdList.size (); i++) {
				Array.put (userIdList.get (i));
			}
			jsonObject.put ("userIdList", Array );

		} catch (JSONException e) {
			e.printStackTrace ();
		}

		return jsonObject.toString ();
	}

	private int parseJSONResponse (String response) {
		// Stays 2 when the reply cannot be parsed or has no code field.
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

	public int executeWebservice (ArrayList<String> userIdList) {
		String url = context.getString (R.string.ws_url) + context.getString (R.string.ws_add_recommended_friends_by_user_id);
		String response = new WebserviceUtil ().postMethod (generateJSON (userIdList), url);
		return parseJSONResponse (response);
	}
}
