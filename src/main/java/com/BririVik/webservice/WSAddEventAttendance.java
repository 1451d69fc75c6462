package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call executeWebservice, then read getMessage for the server's text. The message is kept per
 * instance, so use one instance per request.
 */
public class WSAddEventAttendance  {
private Context context;
private String message = "";
public WSAddEventAttendance(Context context) {
	this.context = context;
}

public String getMessage(){
	return message;
}


/**
 * Besides the session fields, this sends a fixed bundle_identifier literal. Its key is written
 * inline here, not taken from resources. All three arguments are sent as strings.
 */
public  String generateLoginJSON(String eventId, String userBusinessId, String attendanceStatus){
	// Create out json object.
	JSONObject jsonObject = new JSONObject();
	// Try and add the details to the object.
	try {
		jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
		jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
		jsonObject.put("bundle_identifier", "com.IBNISLAMIC");
		jsonObject.put("eventId", eventId);
		jsonObject.put("userBusinessId", userBusinessId);
		jsonObject.put("attendanceStatus", attendanceStatus);
			
	} catch (JSONException e) {
		e.printStackTrace();
	}
	// Return the string, for execution.
	return jsonObject.toString();
}



/**
 * Returns the server's error code, or 2 on any parse failure. The message is read before the code,
 * so it may change even when the code is missing.
 */
private int parseJSONResponse(String responseJSONStr) {
	// Error code reported by the webservice.
	int i = 0;
	
	try{
		// Setup our main object, using the String returned from the webservice.
		JSONObject jsObjectMain = new JSONObject(responseJSONStr);
		message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
		i = jsObjectMain.getInt(context.getString(R.string.param_error_code));

		
	}
	// Catch un-forseen error
	catch (Exception e) {
		e.printStackTrace();
		i = 2;
	}
	
	// Return the error code.
	return i;
}




/*
 * Main Execution
 * Executes the webservice. Processes the main steps, for the webservice execution.
 */
public int executeWebservice(String eventId, String userBusinessId, String attendanceStatus) {
		// Set the url to be used (built up of the base url, and the sub url specific for this method).
		String url = context.getString(R.string.ws_url)+context.getString(R.string.ws_add_event_attendance);
		
		
		String responseJSONStr = new WebserviceUtil().postMethod(generateLoginJSON(eventId, userBusinessId, attendanceStatus), url);
		
		return parseJSONResponse(responseJSONStr);
}

}
