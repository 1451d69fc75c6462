/*
 * Sends a removal request for an item of a given type and returns the server's error code, keeping
 * the reply's message for getMessage. generateJSON adds the stored user id and auth token to the
 * id and type. executeWebservice posts that body to the configured endpoint, and parseJSONResponse
 * reads the reply.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSRemoveFacadeOrImage {

	private String message = "";
	private Context context;

	public WSRemoveFacadeOrImage(Context context) {
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	public String generateJSON(String id,String type) {
		JSONObject jsonObject = new JSONObject();
		try {	
	    		jsonObject.put(context.getString(R.string.param_userId),
	    				Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
	    		jsonObject.put(context.getString(R.string.param_authToken),
	    				Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
	    		// An empty id falls back to the stored user id, so passing "" targets the
	    		// signed-in user's own item. A null id throws from compareTo, and the
	    		// JSONException catch does not handle that.
	    		if(id.compareTo("")!=0)
	    			jsonObject.put("id", id);
	    		else
	    			jsonObject.put("id", Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
	    		jsonObject.put("type", type);
	    } catch (JSONException e) {
					e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private int parseJSONResponse(String jsonResponse) {
		// Stays 0 if the reply cannot be parsed or has no error code.
		int errorCode = 0;
		try {
			JSONObject jsObjectMain = new JSONObject(jsonResponse);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorCode;
	}

	public int executeWebservice(String id,String type) {
		String url =  context.getString(R.string.ws_url) + context.getString(R.string.ws_remove_facade_image);
		WebserviceUtil webserviceUtil = new WebserviceUtil();
		String response = webserviceUtil.postMethod(generateJSON(id,type), url);
		return parseJSONResponse(response);
	}
}
