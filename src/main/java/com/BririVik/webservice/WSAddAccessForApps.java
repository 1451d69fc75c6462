package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call executeWebservice, then read getMessage for the server's text. The message is kept in the
 * instance, so use one instance per request to keep messages apart.
 */
public class WSAddAccessForApps  {
private Context context;
/**
 * Empty until a response is parsed. A failed parse can leave an earlier value in place.
 */
private String message = "";
public WSAddAccessForApps(Context context) {
	this.context = context;
}

public String getMessage(){
	return message;
}


/**
 * User id and auth token come from stored preferences. On a JSONException, fields not yet added
 * are missing, but a string is still returned.
 */
public  String generateJSON(String ibnId, String appId, String emailAddress){
	// Create out json object.
	JSONObject jsonObject = new JSONObject();
	// Try and add the details to the object.
	try {
		jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
		jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
		jsonObject.put("ibnId", ibnId);
		jsonObject.put("appId", appId);
		jsonObject.put("emailAddress", emailAddress);
			
	} catch (JSONException e) {
		e.printStackTrace();
	}
	// Return the string, for execution.
	return jsonObject.toString();
}



/**
 * Returns the server's error code, or 2 if the response can't be parsed or lacks a key. The
 * message is read first, so it can change even when the code is missing.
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
public int executeWebservice(String ibnId, String appId, String emailAddress) {
		// Set the url to be used (built up of the base url, and the sub url specific for this method).
		String url = context.getString(R.string.ws_url)+context.getString(R.string.ws_add_access_for_app);
		
		
		String responseJSONStr = new WebserviceUtil().postMethod(generateJSON(ibnId, appId, emailAddress), url);
		
		return parseJSONResponse(responseJSONStr);
}

}
