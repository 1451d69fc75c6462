/*
 * Loads the first-level mind-map summary for the stored user. generateJSON sends the user id and
 * auth token, executeWebservice posts them and keeps the raw reply, and parseJSONResponse maps the
 * nested object into a MindMapLevel1 of counts, a user name and an image path. Callers check the
 * returned code, then read getMindMapLevel1Obj, getMessage or getResponse. The model is built only
 * on success, so it is null before any successful call.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.MindMapLevel1;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGetMindMapLevel1List {

	private Context context;
	private String message = "";
	/**
	 * Replaced with a fresh object on each successful parse; a failed parse leaves the previous
	 * one in place.
	 */
	private MindMapLevel1 modelMindMapLevel1;
	/**
	 * Raw text from the last post, kept for getResponse; it is the same string the parse used.
	 */
	private String response;

	public WSGetMindMapLevel1List(Context context) {
		this.context = context;
	}

	public MindMapLevel1 getMindMapLevel1Obj() {
		return modelMindMapLevel1;
	}

	public String generateJSON() {
		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put(context.getString(R.string.param_userId),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken),
					Preferences.getPreference(context,
							context.getString(R.string.pref_key_authToken)));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonObject.toString();
	}

	private int parseJSONResponse(String response) {
		int result;
		try {
			JSONObject jsObjectMain = new JSONObject(response);

			message = jsObjectMain.getString(context
					.getString(R.string.param_errormessage));

			result = jsObjectMain.getInt(context
					.getString(R.string.param_error_code));

			if (result == Const.RESULT_SUCCESS) {
				// getJSONObject throws when the nested object is missing, so a success code
				// without it becomes SERVER_EXCEPTION and no model is built.
				JSONObject objMindMapLevel1 = jsObjectMain
						.getJSONObject(context
								.getString(R.string.param_mind_map_level_1));

				modelMindMapLevel1 = new MindMapLevel1();
				// Every field below uses optInt or optString, so absent or unconvertible keys give
				// 0 or an empty string instead of failing the parse. For example, a reply whose
				// nested object holds only userName yields a model whose counts are all 0.
				modelMindMapLevel1.setJoinedNetworkBusinessListCount(objMindMapLevel1.optInt(context.getString(R.string.param_joined_network_business_list_count)));
				modelMindMapLevel1.setCreatedGroupCount(objMindMapLevel1.optInt(context.getString(R.string.param_created_group_count)));
				modelMindMapLevel1.setJoinedGroupCount(objMindMapLevel1.optInt(context.getString(R.string.param_joined_group_count)));
				modelMindMapLevel1.setCreatedNetworkBusinessListCount(objMindMapLevel1.optInt(context.getString(R.string.param_create_network_business_list_count)));
				modelMindMapLevel1.setJoinedNetworkCount(objMindMapLevel1.optInt(context.getString(R.string.param_joined_network_count)));
				modelMindMapLevel1.setImagePath(objMindMapLevel1.optString(context.getString(R.string.param_image_path)));
				modelMindMapLevel1.setDistinctCreatedGroupMemberCount(objMindMapLevel1.optInt(context.getString(R.string.param_distinct_created_group_member_count)));
				modelMindMapLevel1.setDistinctJoinedGroupMemberCount(objMindMapLevel1.optInt(context.getString(R.string.param_district_joined_group_member_count)));
				modelMindMapLevel1.setDistinctCreatedNetworkBusinessListCount(objMindMapLevel1.optInt(context.getString(R.string.param_distrinct_network_business_list_count)));
				modelMindMapLevel1.setJoinedGroupMemberCount(objMindMapLevel1.optInt(context.getString(R.string.param_joined_group_member_count)));
				// The user id is read as an int here, so a non-numeric value comes back as 0.
				modelMindMapLevel1.setUserId(objMindMapLevel1.optInt(context.getString(R.string.param_user_id)));
				modelMindMapLevel1.setDistinctJoinedNetworkBusinessListCount(objMindMapLevel1.optInt(context.getString(R.string.param_distrinct_joined_network_business_list_count)));
				modelMindMapLevel1.setEnterpriseCount(objMindMapLevel1.optInt(context.getString(R.string.param_enterprise_count)));
				modelMindMapLevel1.setUserName(objMindMapLevel1.optString(context.getString(R.string.param_user_name)));
				modelMindMapLevel1.setCreatedGroupMemberCount(objMindMapLevel1.optInt(context.getString(R.string.param_created_group_member_count)));
				modelMindMapLevel1.setCreatedNetworkCount(objMindMapLevel1.optInt(context.getString(R.string.param_created_network_count)));
				modelMindMapLevel1.setGroupFollowRadarCount(objMindMapLevel1.optInt(context.getString(R.string.param_group_follow_radar_count)));
				modelMindMapLevel1.setUserFollowRadarCount(objMindMapLevel1.optInt(context.getString(R.string.param_user_follow_radar_count)));
				modelMindMapLevel1.setRadarCount(objMindMapLevel1.optInt(context.getString(R.string.param_radar_count)));
				modelMindMapLevel1.setBusinessFollowRadarCount(objMindMapLevel1.optInt(context.getString(R.string.param_business_follow_radar_count)));
				modelMindMapLevel1.setNetworkFollowRadarCount(objMindMapLevel1.optInt(context.getString(R.string.param_network_follow_radar_count)));
			}
		} catch (Exception exception) {
			exception.printStackTrace();
			// Any exception, including a malformed reply or missing error keys, maps to
			// SERVER_EXCEPTION; message keeps whatever was read before the throw.
			result = Const.SERVER_EXCEPTION;
		}
		return result;
	}

	public int executeWebservice() {
		int response = 0;

		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_get_mind_map_level1_list);

		// Stored in the field rather than a local, so getResponse can return the raw reply after
		// the call.
		this.response = new WebserviceUtil().postMethod(generateJSON(), url);

		response = parseJSONResponse(this.response);

		return response;
	}

	public String getResponse() {
		return response;
	}

	public String getMessage() {
		return message;
	}

	/**
	 * Overwrites the server message; the next parse replaces it again.
	 */
	public void setMessage(String message) {
		this.message = message;
	}

}
