/*
 * Sends a withdraw request to one of three endpoints, for an enterprise, a network or a group, and
 * reports the server's error code. executeWebservice picks the endpoint and the matching body
 * builder by comparing action with string resources, posts the body, and passes the reply to
 * parseJSONResponse, which stores the server message for getMessage. Each body carries the user id
 * and auth token read from preferences at call time; the builders differ in which ids they add and
 * under which keys.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSWithdraw {

	/**
	 * Message from the last reply; it keeps its previous value when the reply cannot be parsed.
	 */
	private String message = "";
	private Context context;

	public WSWithdraw(Context context) {
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Network body: the caller's credentials plus the enterprise and network ids; the userId
	 * argument of executeWebservice is not sent on this path.
	 */
	private String generateJSON(String enterpirseId, String networkId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(
					context.getString(R.string.param_userId),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_userId)));
			jsonObject.put(
					context.getString(R.string.param_authToken),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_enterpriseId),
					enterpirseId);
			jsonObject.put(context.getString(R.string.param_network_id),
					networkId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Enterprise body: the same fields as the network body plus the userId argument under the join
	 * user id key, so it sends both the caller's id from preferences and that argument.
	 */
	private String generateJSON(String enterpirseId, String networkId, String userId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(
					context.getString(R.string.param_userId),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_userId)));
			jsonObject.put(
					context.getString(R.string.param_authToken),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_enterpriseId),
					enterpirseId);
			jsonObject.put(context.getString(R.string.param_network_id),
					networkId);
			jsonObject.put(context.getString(R.string.param_join_user_id),
					userId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}
	
	/**
	 * Uses literal key names rather than string resources: memberId goes under joinUserId and
	 * groupId under groupId.
	 */
	private String generateGroupJSON(String memberId, String groupId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(
					context.getString(R.string.param_userId),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_userId)));
			jsonObject.put(
					context.getString(R.string.param_authToken),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_authToken)));
			jsonObject.put("joinUserId", memberId);
			jsonObject.put("groupId", groupId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	/**
	 * Reads only the message and code; any parse failure or missing key returns
	 * Const.SERVER_EXCEPTION.
	 */
	private int parseJSONResponse(String response) {
		int errorCode = 0;
		try {
			JSONObject jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context
					.getString(R.string.param_errormessage));
			errorCode = jsObjectMain.getInt(context
					.getString(R.string.param_error_code));
		} catch (Exception e) {
			e.printStackTrace();
			errorCode = Const.SERVER_EXCEPTION;
		}

		return errorCode;
	}

	public int executeWebservice(String enterpirseId, String networkId, String userId, String action) {
		// Starts empty, so an action matching none of the three resources posts nothing; the empty
		// string then fails to parse and the call returns Const.SERVER_EXCEPTION.
		String response = "";
		String url;
		// action must be non-null since equals is called on it, and the match against the resource
		// text is exact and case-sensitive.
		if(action.equals(context.getString(R.string.param_enterprise))) {
			url = context.getString(R.string.ws_url)
					+ context.getString(R.string.ws_withdraw_enterprise);
			response = new WebserviceUtil().postMethod(
					generateJSON(enterpirseId, networkId, userId), url);
		}
		else if(action.equals(context.getString(R.string.param_network))) {
			url = context.getString(R.string.ws_url)
					+ context.getString(R.string.ws_withdraw_network);
			response = new WebserviceUtil().postMethod(
					generateJSON(enterpirseId, networkId), url);
		} else if(action.equals(context.getString(R.string.param_group))) {
			// for groups the enterprise and network arguments carry the member and group ids
			url = context.getString(R.string.ws_url)
					+ context.getString(R.string.ws_withdraw_group);
			response = new WebserviceUtil().postMethod(
					generateGroupJSON(enterpirseId, networkId), url);
		}
		
		// Parsing runs on every path, including the no-match case.
		int errorCode = parseJSONResponse(response);
		return errorCode;
	}

}
