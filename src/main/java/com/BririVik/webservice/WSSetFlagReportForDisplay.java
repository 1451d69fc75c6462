/*
 * Sends a report against a post to the flag-report endpoint. The body holds the stored user id and
 * auth token plus the post id, the reporter's contact details, a remark, a document number and a
 * numeric report category. Only the server's message and error code are kept from the reply.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSSetFlagReportForDisplay {
	
	private Context context;
	private String message = "";
	
	public WSSetFlagReportForDisplay(Context context) {
		this.context = context;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String generateJSON(String postId, String contactNo, String remark, String documentNubmer, int reportCategory, String email, String name) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put("postId", postId);
			jsonObject.put("contactNo", contactNo);
			jsonObject.put("remark", remark);
			// The argument documentNubmer is sent under the key documentNumber.
			jsonObject.put("documentNumber", documentNubmer);
			jsonObject.put("reportCategory", reportCategory);
			jsonObject.put("email", email);
			jsonObject.put("name", name);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	/**
	 * Returns 0 when the reply cannot be parsed or lacks the error code. The message is set first,
	 * so it can change even when the code is missing.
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
	
	/**
	 * Argument order matches generateJSON, which receives them unchanged.
	 */
	public int executeWebservice(String postId, String contactNo, String remark, String documentNubmer, int reportCategory, String email, String name) {
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_set_flag_report_for_display);
		String json = generateJSON(postId, contactNo, remark, documentNubmer, reportCategory, email, name);
		String result = new WebserviceUtil().postMethod(json, url);
		return parseJSONResponse(result);
	}

}
