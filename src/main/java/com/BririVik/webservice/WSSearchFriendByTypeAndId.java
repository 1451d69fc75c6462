/*
 * Looks up users by a type and an id plus optional search text. The request carries the stored
 * user id and auth token, is posted to the search-friends-by-type-and-id endpoint, and the reply
 * fills a list of UserModel entries. The list is rebuilt only on Const.RESULT_SUCCESS, and any
 * parse failure becomes Const.SERVER_EXCEPTION.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.UserModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSSearchFriendByTypeAndId {
	
	private Context context;
	private ArrayList<UserModel> friendList; 
	private String message = "";
	
	public WSSearchFriendByTypeAndId(Context context) {
		this.context = context;
	}	
	
	public ArrayList<UserModel> getFriendList() {
		return friendList;
	}
	
	public String getMessage() {
		return message;
	}
	
	public String generateJSON(String type,String id,String searchString) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_type),type);
			jsonObject.put(context.getString(R.string.param_id),id);
			// A null search string is sent as a single space, so the search-string key is always
			// present in the body.
			if(searchString==null)
				searchString = " ";
			jsonObject.put(context.getString(R.string.param_search_string), searchString);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	private int parseJSONResponse(String response) {
		JSONObject jsObjectMain;
		JSONArray jsArrayList;
		int errorCode = 0;
		try {
			jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
			
			if(errorCode == Const.RESULT_SUCCESS) {
				UserModel model;
				friendList = new ArrayList<UserModel>();
				
				// A missing candidates array is allowed and leaves an empty list on success,
				// unlike the required fields inside each row.
				jsArrayList = jsObjectMain.optJSONArray(context.getString(R.string.param_can_be_friends_list));
				if(jsArrayList != null) {
					for(int i=0; i<jsArrayList.length(); i++) {
						model = new UserModel();
						JSONObject jsObject	= jsArrayList.getJSONObject(i);
						
						// Region, country, image path, user id and name use getString, so a row
						// lacking any of them throws. The call then returns SERVER_EXCEPTION with
						// the list holding only the rows added so far; ibnId alone is optional.
						model.setRegion(jsObject.getString(context.getString(R.string.param_region)));
						model.setCountry(jsObject.getString(context.getString(R.string.param_country)));
						model.setIbnId(jsObject.optString(context.getString(R.string.param_ibnId)));
						model.setImagePath(jsObject.getString(context.getString(R.string.param_imagePath)));
						model.setUserId(jsObject.getString(context.getString(R.string.param_userId)));
						model.setUserName(jsObject.getString(context.getString(R.string.param_name)));
						
						friendList.add(model);
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = Const.SERVER_EXCEPTION;
		}
		return errorCode;
		
	}
	
	/**
	 * Builds the body, posts it and hands the raw reply to the parser, returning its error code.
	 */
	public int executeWebservice(String type,String id,String searchString) {				
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_search_friends_by_type_and_id);
		String json = generateJSON(type,id,searchString);
		String result = new WebserviceUtil().postMethod(json, url);
		return parseJSONResponse(result);
	}

}
