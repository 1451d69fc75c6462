/*
 * Asks the server to build a PDF of an event's attendance list, filtered by an attendance status,
 * and reads back its URL. The body holds the status, event id and stored session values. It is
 * posted to the base URL joined with the attendance-PDF path. Parsing stores the message, error
 * code and PDF URL, which the getters return.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGenerateAttendancePdf {
	private Context context;
	/**
	 * URL of the generated PDF. It is null until a reply containing the pdfUrl key parses, and a
	 * failed parse leaves the earlier value.
	 */
	private String pdfUrl;
	private String message = "";

	public WSGenerateAttendancePdf(Context context) {
		super();
		this.context = context;
	}

	public String getPdfUrl() {
		return pdfUrl;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * The status and event id go out as the strings passed; the server decides which attendance
	 * entries the status selects.
	 */
	public String generateJSON(String status, String eventId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put("attendanceStatus", status);
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put("eventId", eventId);
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private int parseJSONResponse(String jsonString) {
		int errorCode;
		try {
			JSONObject jsObjectMain = new JSONObject(jsonString);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
			// pdfUrl is read last. A reply without it, even one with a valid code, ends in the
			// catch and returns Const.SERVER_EXCEPTION, although message has already been updated.
			pdfUrl = jsObjectMain.getString("pdfUrl");
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = Const.SERVER_EXCEPTION;
		}
		return errorCode;
	}

	public int executeWebservice(String status, String eventId) {
		// Send JSon Object to the server
		String urlParams = generateJSON(status, eventId);
		String destURL = context.getString(R.string.ws_url) + context.getString(R.string.ws_generate_attendance_list_pdf);
		String jsonString = new WebserviceUtil().postMethod(urlParams, destURL);
		return parseJSONResponse(jsonString);
	}
}
