/*
 * Posts a list of target profile ids, together with a source profile id, profile type, boolean
 * status and block type, to a block-or-black-list endpoint. executeWebservice sends generateJSON's
 * plain JSON text directly, with no multipart body or Base64. It hands the reply to
 * parseJSONResponse, which stores the server message for getMessage and returns the error code.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSAddOrReleaseProfileToBlockOrBlackList {

	private Context context;
	private String message = "";

	public WSAddOrReleaseProfileToBlockOrBlackList(Context context) {
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Each id in toProfileIdList becomes one array element, in list order, and an empty list sends
	 * an empty array. A null list throws NullPointerException out of the method, because only
	 * JSONException is caught. status goes out as a JSON boolean, and this payload is not logged.
	 */
	public String generateJSON(ArrayList<Integer> toProfileIdList,
			String fromProfileId, String profileType, boolean status,
			String profileBlockType) {

		JSONObject jsonObject = new JSONObject();

		try {

			jsonObject.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_authToken)));
			
			JSONArray Array = new JSONArray();
			if (toProfileIdList.size() > 0) {
				for (int i = 0; i < toProfileIdList.size(); i++) {

					Array.put(toProfileIdList.get(i));

				}
			}
			jsonObject.put("toProfileIdList", Array);

			jsonObject.put("fromProfileId", fromProfileId);
			jsonObject.put("profileType", profileType);
			jsonObject.put("status", status);
			jsonObject.put("profileBlockType", profileBlockType);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Any failure returns Const.SERVER_EXCEPTION. The message is set before the code is read, so
	 * it can change even when the code is missing.
	 */
	private int parseJSONResponse(String response) {
		int errorCode = 0;
		try {
			JSONObject jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context
					.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context
					.getString(R.string.param_error_code));
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = Const.SERVER_EXCEPTION;
		}
		return errorCode;
	}

	public int executeWebservice(ArrayList<Integer> toProfileIdList,
			String fromProfileId, String profileType, boolean status,
			String profileBlockType) {

		String url = context.getString(R.string.ws_url)
				+ context
						.getString(R.string.ws_add_or_release_profile_to_block_or_black_list);

		String response = new WebserviceUtil().postMethod(generateJSON(
				toProfileIdList, fromProfileId, profileType, status,
				profileBlockType), url);

		int returnCode = parseJSONResponse(response);
		return returnCode;
	}

}
