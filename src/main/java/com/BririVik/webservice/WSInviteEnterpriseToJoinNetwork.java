/*
 * Invites one or more businesses into a network on behalf of a sending business. There are two
 * executeWebservice overloads, one for a single business id and one for a list of EnterpriseModel.
 * Each picks the matching generateJSON, posts to the same endpoint and reads the reply with the
 * shared parseJSONResponse. Both bodies have the same shape, so the target business ids always
 * reach the server as a JSON array. message holds the server's text from the last reply read.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Invite web Service
 */
public class WSInviteEnterpriseToJoinNetwork {


	
	private Context context;
	private String message = "";
	
	public String getMessage() {
		return message;
	}

	public WSInviteEnterpriseToJoinNetwork(Context context) {
		this.context = context;
	}

	/**
	 * The single id is wrapped in a one-element array, so "7" goes out as ["7"], the same form the
	 * list overload sends. The message is always empty and the request flag is always true.
	 */
	@SuppressWarnings("deprecation")
	private String generateJSON(String toBusinessId, String fromBusinessId, String networkId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context,
					context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context,
					context.getString(R.string.pref_key_authToken)));
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(toBusinessId);
			jsonObject.put(context.getString(R.string.param_to_business_id), jsonArray);
			jsonObject.put(context.getString(R.string.param_from_business_id), fromBusinessId);
			jsonObject.put(context.getString(R.string.param_network_id), networkId);	
			jsonObject.put(context.getString(R.string.param_message), "");
			jsonObject.put(context.getString(R.string.param_is_requested), true);
				

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	/**
	 * Puts each business's getEnterpriseId into the array in list order, and an empty list sends
	 * an empty array. Only JSONException is caught here, so a null list throws
	 * NullPointerException out through executeWebservice.
	 */
	@SuppressWarnings("deprecation")
	private String generateJSON(ArrayList<EnterpriseModel> toBusinessList, String fromBusinessId, String networkId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context,
					context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context,
					context.getString(R.string.pref_key_authToken)));
			JSONArray jsonArray = new JSONArray();
			for(int i = 0; i<toBusinessList.size(); i++){
				jsonArray.put(toBusinessList.get(i).getEnterpriseId());	
			}
			jsonObject.put(context.getString(R.string.param_to_business_id), jsonArray);
			jsonObject.put(context.getString(R.string.param_from_business_id), fromBusinessId);
			jsonObject.put(context.getString(R.string.param_network_id), networkId);	
			jsonObject.put(context.getString(R.string.param_message), "");
			jsonObject.put(context.getString(R.string.param_is_requested), true);
				

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	
	
	
	/*** JSON parsing and update ****/
	private int parseJSONResponse(String response) {
		JSONObject jsObjectMain;
		int resultValue;
		try {

			jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			resultValue = jsObjectMain.getInt(context.getString(R.string.param_error_code));
				

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure to read the reply returns 2, including a missing message or error code
			// key.
			resultValue = 2;
		}
		return resultValue;
	}
	
	
	/**
	 * Single-business form. It uses the same URL and reply handling as the list form below.
	 */
	public int executeWebservice(String toBusinessId, String fromBusinessId, String networkId) 
	{
		int result = 0;
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_invite_enterprise_to_join_network);
		String response = new WebserviceUtil().postMethod(
				this.generateJSON(toBusinessId, fromBusinessId, networkId), url);
		result = parseJSONResponse(response);
		return result;
	}
	
	
	/**
	 * Invites several businesses in one request, with a single shared reply code and message.
	 */
	public int executeWebservice(ArrayList<EnterpriseModel> toBusinessList, String fromBusinessId, String networkId) 
	{
		int result = 0;
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_invite_enterprise_to_join_network);
		String response = new WebserviceUtil().postMethod(
				this.generateJSON(toBusinessList, fromBusinessId, networkId), url);
		result = parseJSONResponse(response);
		return result;
	}
	

}
