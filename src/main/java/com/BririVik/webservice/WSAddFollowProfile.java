package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call executeWebservice, then read getMessage for the server's text. The message is kept per
 * instance.
 */
public class WSAddFollowProfile  {
private Context context;
private String message = "";
public WSAddFollowProfile(Context context) {
	this.context = context;
}

public String getMessage(){
	return message;
}


/**
 * Both id lists arrive as JSON array text; for example, "[3,7]" becomes a two-element array. A
 * list that fails to parse throws JSONException, which leaves it and every later field out. The
 * wall list is parsed first, so a bad wall list drops both lists.
 */
public  String generateJSON(String wallIdList, String profileType, String profileIdList){
	// Create out json object.
	JSONObject jsonObject = new JSONObject();
	// Try and add the details to the object.
	
	try {
		jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
		jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
		jsonObject.put(context.getString(R.string.param_bundle_identifier), "com.IBNISLAMIC");
		jsonObject.put(context.getString(R.string.param_profile_type), profileType);
	
	
		JSONArray jArrayWallIdList = new JSONArray(wallIdList);
		jsonObject.put(context.getString(R.string.param_wall_id_list), jArrayWallIdList);
		
		JSONArray jArrayProfileIdList = new JSONArray(profileIdList);
		jsonObject.put(context.getString(R.string.param_profile_id_list), jArrayProfileIdList);
		
		
	} catch (JSONException e) {
		e.printStackTrace();
	}
	// Return the string, for execution.
	return jsonObject.toString();
}



/**
 * Reads the message before the code, so the message can be updated even when the code key is
 * absent.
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
public int executeWebservice(String wallIdList, String profileType, String profileIdList) {
		// Set the url to be used (built up of the base url, and the sub url specific for this method).
		String url = context.getString(R.string.ws_url)+context.getString(R.string.ws_add_follow_profile);
		
		
		// The URL is the shared base plus this call's path. The id lists are passed on as text and
		// parsed in generateJSON.
		String responseJSONStr = new WebserviceUtil().postMethod(generateJSON(wallIdList, profileType, profileIdList), url);
		
		return parseJSONResponse(responseJSONStr);
}

}
