package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call executeWebservice, then read getMessage for the server's text. The message lives in the
 * instance, so use one instance per request.
 */
public class WSAddComment  {
private Context context;
private String message = "";
public WSAddComment(Context context) {
	this.context = context;
}

public String getMessage(){
	return message;
}


/**
 * The stored user id is sent twice: once as the caller and once under by_id as the author. A
 * comment is therefore always posted as the logged-in user.
 */
public  String generateJSON(String comment, String postId){
	// Create out json object.
	JSONObject jsonObject = new JSONObject();
	// Try and add the details to the object.
	try {
		jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
		jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
		jsonObject.put(context.getString(R.string.param_comment), comment);
		jsonObject.put(context.getString(R.string.param_post_id), postId);
		jsonObject.put(context.getString(R.string.param_by_id), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
		
			
	} catch (JSONException e) {
		e.printStackTrace();
	}
	// Return the string, for execution.
	return jsonObject.toString();
}



/**
 * Returns the server's error code, or 2 on any failure to parse. The message is read before the
 * code, so it may be updated even if the code is absent.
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
public int executeWebservice(String comment, String postId) {
		// Set the url to be used (built up of the base url, and the sub url specific for this method).
		String url = context.getString(R.string.ws_url)+context.getString(R.string.ws_add_comment);
		
		
		// The URL is the shared base plus this call's path, both taken from string resources.
		String responseJSONStr = new WebserviceUtil().postMethod(generateJSON(comment, postId), url);
		
		return parseJSONResponse(responseJSONStr);
}

}
