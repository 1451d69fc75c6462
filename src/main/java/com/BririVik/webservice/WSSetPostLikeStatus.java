/*
 * Sets a like status on a post and reads back the post's resulting like state. The request carries
 * the stored user id and auth token, the post id, the acting profile id, the status value and the
 * post type. After executeWebservice returns, getLikesCount and getPostLikeStatus give the values
 * from the reply, alongside the message and error code.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSSetPostLikeStatus {
	
	private Context context;
	private String message = "";
	private int postLikeStatus = 0;
	private int likesCount = 0;
	
	public WSSetPostLikeStatus(Context context) {
		this.context = context;
	}	
	
	public String getMessage() {
		return message;
	}
	
	public int getPostLikeStatus() {
		return postLikeStatus;
	}
	
	public int getLikesCount() {
		return likesCount;
	}
	
	public String generateJSON(String postId, String fromProfileId, int status, String postType) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put("postId", postId);
			jsonObject.put("fromProfileId", fromProfileId);
			jsonObject.put("status", status);
			jsonObject.put("postType", postType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	private int parseJSONResponse(String response) {
		JSONObject jsObjectMain;
		int errorCode = 0;
		try {
			jsObjectMain = new JSONObject(response);
			
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
			// Both counters use optInt, so a reply without them sets 0. They are read after the
			// error code, so if that key is missing they keep the values from an earlier call.
			likesCount = jsObjectMain.optInt("likesCount");
			postLikeStatus = jsObjectMain.optInt("postLikeStatus");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return errorCode;
	}
	
	/**
	 * Returns 0 when the reply cannot be parsed or carries no error code.
	 */
	public int executeWebservice(String postId, String fromProfileId, int status, String postType) {				
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_set_post_like_status);
		String json = generateJSON(postId, fromProfileId, status, postType);
		String result = new WebserviceUtil().postMethod(json, url);
		return parseJSONResponse(result);
	}

}
