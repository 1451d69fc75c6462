/*
 * Fetches the member list of one network together with header details about the network and the
 * requesting user. executeWebservice has generateJSON build a request with the user id, auth token
 * and network id, and posts it to the base URL plus the follow-member-list path. parseJSONResponse
 * then fills the member list and a set of header fields that the getters expose. The result is the
 * server code, or 2 when the reply cannot be parsed.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.FollowMemberModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetFollowMemberList {

	private Context context;
	private String message = "";
	private ArrayList<FollowMemberModel> followMemberList;
	/**
	 * Holds the top-level follow flag from the reply; it stays false until a code-1 reply sets it.
	 */
	private boolean isFollow = false;
	private String userImagePath;
	private String userName;

	private String userId;
	private String networkName;
	/**
	 * Filled from the reply, not from the id passed to generateJSON.
	 */
	private String networkId;
	private String industryWanted;
	private String networkImagePath;

	public WSGetFollowMemberList(Context context) {
		this.context = context;
	}

	public boolean isFollow() {
		return isFollow;
	}

	public String getUserImagePath() {
		return userImagePath;
	}

	public String getNetworkName() {
		return networkName;
	}

	public String getNetworkId() {
		return networkId;
	}

	public String getIndustryWanted() {
		return industryWanted;
	}

	public String getNetworkImagePath() {
		return networkImagePath;
	}

	public String getUserName() {
		return userName;
	}

	public String getUserId() {
		return userId;
	}

	public ArrayList<FollowMemberModel> getFollowMemberList() {
		return followMemberList;
	}

	public String getMessage() {
		return message;
	}

	public String generateJSON(String networkId) {

		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(
					context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(
					context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_network_id), networkId);

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	// Parsing JSON response
	private int parseJSONResponse(String response) {
		// flag will determine success of request
		int flag = 2;
		JSONObject jsObjectMain;
		try {
			jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context
					.getString(R.string.param_errormessage));
			flag = jsObjectMain.getInt(context
					.getString(R.string.param_error_code));
			if (flag == 1) {
				// The list is created before the array is read, so a code-1 reply without members
				// still yields an empty, non-null list.
				followMemberList = new ArrayList<FollowMemberModel>();
				// optJSONArray returns null when the key is missing, and the check below treats
				// that like an empty array.
				JSONArray followMemberArray = jsObjectMain.optJSONArray(context.getString(R.string.param_follow_members));
				JSONObject followObject;
				FollowMemberModel model;
				if (followMemberArray != null && followMemberArray.length() > 0) {
					for (int i = 0; i < followMemberArray.length(); i++) {
						model = new FollowMemberModel();
						followObject = followMemberArray.getJSONObject(i);
						model.setUserId(followObject.optString(context
								.getString(R.string.param_userId)));
						model.setUserName(followObject.optString(context
								.getString(R.string.param_name)));
						model.setUserImage(followObject.optString(context
								.getString(R.string.param_user_image_path)));
						model.setEnterpriseId(followObject.optString(context
								.getString(R.string.param_enterpriseId)));
						model.setEnterpriseName(followObject.optString(context
								.getString(R.string.param_enterpriseName)));
						model.setEnterpriseImage(followObject.optString(context
								.getString(R.string.param_enterprise_image_path)));
						// Each member carries its own follow flag, read with optBoolean, so a
						// missing value counts as not followed.
						model.setFollow(followObject.optBoolean(context
								.getString(R.string.param_is_follow)));
						model.setIndustryName(followObject.optString(context
								.getString(R.string.param_industry_name)));
						followMemberList.add(model);
					}
				}
				isFollow = jsObjectMain.optBoolean(context.getString(R.string.param_is_follow));
				// The header fields use getString and throw if their key is absent. The list and
				// isFollow are already set by then, so the method can return 2 while
				// getFollowMemberList holds the parsed members and only some header fields are
				// updated.
				userImagePath = jsObjectMain.getString(context.getString(R.string.param_user_image_path));
				networkName = jsObjectMain.getString(context.getString(R.string.param_network_name));
				networkId = jsObjectMain.getString(context.getString(R.string.param_networkID));
				industryWanted = jsObjectMain.getString(context.getString(R.string.param_industry_wanted));
				networkImagePath = jsObjectMain.getString(context.getString(R.string.param_network_image_path));
				// The name and userId keys are the same keys read for each member above, but here
				// they are taken from the outer object.
				userName = jsObjectMain.getString(context.getString(R.string.param_name));
				userId = jsObjectMain.getString(context.getString(R.string.param_userId));

			}
		} catch (Exception e) {
			// failed request
			e.printStackTrace();
			flag = 2;
		}
		return flag;
	}

	/**
	 * The network id goes only into the request; the reply is parsed at once, so the getters
	 * reflect this call once it returns.
	 */
	public int executeWebservice(String networkId) {
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_get_follow_member_list);
		String result = new WebserviceUtil().postMethod(generateJSON(networkId),
				url);
		return parseJSONResponse(result);
	}

}
