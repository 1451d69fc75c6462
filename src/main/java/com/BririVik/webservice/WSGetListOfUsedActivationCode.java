/*
 * Asks the server for the activation codes tied to an app id, sending the stored user id and auth
 * token, and turns the reply's list array into ActivationCodeModel objects.
 * executeWebservice(appID) builds the body with generateJSON, posts it through WebserviceUtil and
 * hands the text to parseJSONResponse, which sets message and mArrayList for the getters.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.ActivationCodeModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetListOfUsedActivationCode { 

	private Context context; 
	private String message = "";
	/**
	 * Stays null until a parse reaches the line that creates it, so getmArrayList can return null
	 * before executeWebservice or after an early failure.
	 */
	private ArrayList<ActivationCodeModel> mArrayList;

	public WSGetListOfUsedActivationCode(Context context) { 
		this.context = context;
	}  

	public String getMessage() {
		return message; 
	} 
	
	public ArrayList<ActivationCodeModel> getmArrayList() { 
		return mArrayList; 
	}

	public String generateJSON(String appID) {
		JSONObject jsonObject = new JSONObject(); 
		try {
			jsonObject.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context,context.getString(R.string.pref_key_authToken)));
			jsonObject.put("appId", appID);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	private int parseJSONResponse(String response) {
		int result;
		try { 
			JSONObject jsObjectMain = new JSONObject(response);

			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			result = jsObjectMain.getInt(context.getString(R.string.param_error_code));
			
			// Recreated on each parse, so a second call replaces the earlier list rather than
			// extending it; the array is read whatever the result code is.
			mArrayList = new ArrayList<ActivationCodeModel>();
			JSONArray jsonArray = jsObjectMain.optJSONArray("list");
			if (jsonArray != null && jsonArray.length() > 0) {
				for (int i = 0; i < jsonArray.length(); i++) {
					// optJSONObject returns null for a non-object element, and the next access
					// then throws, which the catch reports as 2.
					JSONObject jsonITEM = jsonArray.optJSONObject(i);

					ActivationCodeModel mModel = new ActivationCodeModel();
					mModel.setUsed(jsonITEM.optBoolean("isUsed"));
					mModel.setFromSocialMedia(jsonITEM.optBoolean("isFromSocialMedia"));
					mModel.setIbnId(jsonITEM.optString("ibnId"));
					mModel.setActivationCode(jsonITEM.optString("activationCode"));
					mModel.setEmailAddress(jsonITEM.optString("emailAddress"));
					mModel.setUserName(jsonITEM.optString("userName"));
					mModel.setUsedByUserId(jsonITEM.optString("usedByUserId"));

					mArrayList.add(mModel);
				}
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			result = 2;
		}
		return result;
	}   

	public int executeWebservice(String appID) {
		int response = 0;

		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_list_of_used_code);

		String jsonResponse = new WebserviceUtil().postMethod(generateJSON(appID), url);   
		 
		response = parseJSONResponse(jsonResponse); 

		return response;
	} 
}
