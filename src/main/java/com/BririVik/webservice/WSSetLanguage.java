/*
 * Posts the chosen language id, along with the stored user id and auth token, to the set-language
 * endpoint. It returns the server's error code and keeps its message for getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSSetLanguage {
	
	private Context context;
	private String message = "";
	
	public WSSetLanguage(Context context) {
		this.context = context;
	}
	public String getMessage() {
		return message;
	}
	
	public String generateJSON(String languageId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			// The id is passed through as a string, unconverted.
			jsonObject.put("languageId", languageId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	/**
	 * The error code starts at 0 and stays there if the reply is not valid JSON or lacks either
	 * the message or the code key. A missing code after a present message still updates message.
	 */
	private int parseJSONResponse(String response) {
		JSONObject jsObjectMain;
		int errorCode = 0;
		try {
			jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorCode;
	}
	
	public int executeWebservice(String languageId) {
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_set_language);
		String json = generateJSON(languageId);
		String result = new WebserviceUtil().postMethod(json, url);
		return parseJSONResponse(result);
	}

}
