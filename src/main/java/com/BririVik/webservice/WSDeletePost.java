/*
 * Asks the server to delete a post. The body holds the stored user id and token plus three
 * caller-supplied strings: type, post id and by-id. It is posted to the base URL joined with the
 * delete-post path. The reply's error code is returned, and the server's message is kept for
 * getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSDeletePost {
	private Context context;
	private String message = "";

	public WSDeletePost(Context context) {
		super();
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * All three arguments are put into the body as given. Choosing a valid type and by-id is left
	 * to the caller and the server.
	 */
	public String generateJSON(String type, String postId, String byId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_type), type);
			jsonObject.put(context.getString(R.string.param_post_id), postId);
			jsonObject.put(context.getString(R.string.param_by_id), byId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * If the message parses but the code does not, message still changes before the fallback
	 * applies.
	 */
	private int parseJSONResponse(String jsonString) {
		int errorCode;
		try {
			JSONObject jsObjectMain = new JSONObject(jsonString);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
		} catch (Exception e) {
			e.printStackTrace();
			// Unlike most of the delete requests, a failed parse returns Const.SERVER_EXCEPTION
			// instead of 0.
			errorCode = Const.SERVER_EXCEPTION;
		}
		return errorCode;
	}

	public int executeWebservice(String type, String postId, String byId) {
		// Send JSon Object to the server
		String urlParams = generateJSON(type, postId, byId);
		String destURL = context.getString(R.string.ws_url) + context.getString(R.string.ws_delete_post);
		String jsonString = new WebserviceUtil().postMethod(urlParams, destURL);
		return parseJSONResponse(jsonString);
	}
}
