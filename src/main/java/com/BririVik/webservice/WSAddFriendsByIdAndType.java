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
public class WSAddFriendsByIdAndType  {
private Context context;
private String message = "";
public WSAddFriendsByIdAndType(Context context) {
	this.context = context;
}

public String getMessage(){
	return message;
}


/**
 * All five arguments go under keys defined in resources, after the session fields and the fixed
 * bundle identifier. A JSONException would leave every later field out of the returned string.
 */
public  String generateJSON(String toType, String sendBy, String sendTo, String fStatus, String sender){
	// Create out json object.
	JSONObject jsonObject = new JSONObject();
	// Try and add the details to the object.
	try {
		jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
		jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
		jsonObject.put(context.getString(R.string.param_bundle_identifier), "com.IBNISLAMIC");
		jsonObject.put(context.getString(R.string.param_to_type), toType);
		jsonObject.put(context.getString(R.string.param_sendBy), sendBy);
		jsonObject.put(context.getString(R.string.param_sentTo), sendTo);
		jsonObject.put(context.getString(R.string.param_fStatus), fStatus);
		jsonObject.put(context.getString(R.string.param_sender), sender);

		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	// Return the string, for execution.
	return jsonObject.toString();
}



/**
 * Returns the server's error code, or 2 when the response can't be parsed or lacks either key. The
 * message is read first.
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
public int executeWebservice(String toType, String sendBy, String sendTo, String fStatus, String sender) {
		// Set the url to be used (built up of the base url, and the sub url specific for this method).
		String url = context.getString(R.string.ws_url)+context.getString(R.string.ws_add_friends_by_id_and_type);
		
		
		// The URL is the shared base plus this call's path. The arguments pass to generateJSON in
		// the same order.
		String responseJSONStr = new WebserviceUtil().postMethod(generateJSON(toType, sendBy, sendTo, fStatus, sender), url);
		
		return parseJSONResponse(responseJSONStr);
}

}
