/*
 * Uploads the device's position and place names for the stored user to the set-user-GPS-location
 * endpoint. Latitude and longitude go as strings, together with country, state, city and a fixed
 * android device type. Only the server's message and error code are read back.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSSetUserGPSLocation {
	
	private Context context;
	private String message = "";
	
	public WSSetUserGPSLocation(Context context) {
		this.context = context;
	}	
	
	public String getMessage() {
		return message;
	}
	
	public String generateJSON(double latitude,double longitude, String country, String state, String city) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			// Concatenation turns the doubles into strings, so 51.5 is sent as "51.5".
			jsonObject.put("latitude",""+latitude);
			jsonObject.put("longitude",""+longitude);
			jsonObject.put("deviceType","android");
			jsonObject.put("country", country);
			jsonObject.put("state", state);
			jsonObject.put("city", city);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	private int parseJSONResponse(String response) {
		JSONObject jsObjectMain;
		// Starts at 2, which is returned when the reply cannot be parsed or lacks the error code;
		// message may still have been updated.
		int errorCode = 2;
		try {
			jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));				
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return errorCode;
	}
	
	/**
	 * Posts the body built from the same arguments and returns the parsed code.
	 */
	public int executeWebservice(double latitude,double longitude, String country, String state, String city) {				
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_set_user_gps_location);
		String json = generateJSON(latitude,longitude, country, state, city);
		String result = new WebserviceUtil().postMethod(json, url);
		return parseJSONResponse(result);
	}

}
