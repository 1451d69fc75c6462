/*
 * Sends a user's Twitter or Gmail contacts to one server endpoint and gets back which of them are
 * IBN users. Each source has its own trio of methods: an execute method builds the request, posts
 * it to the base URL plus the filtered-users path, and passes the reply to that source's parser.
 * The Twitter parser fills twitterFriendList and the Gmail parser fills gmailFriendList. Both
 * parsers write the shared message field, so after mixed calls it holds the text of the latest
 * reply. Each execute method returns the server code, or 2 when the reply cannot be parsed.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.GmailFriendListModel;
import com.BririVik.model.TwitterFriendListModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetFilteredIBNUsers {

	private Context context;
	private String message = "";
	/**
	 * Created only when a code-1 reply carries a non-empty friends array; otherwise the previous
	 * list, or null, remains.
	 */
	private ArrayList<GmailFriendListModel> gmailFriendList;
	private ArrayList<TwitterFriendListModel> twitterFriendList;

	public WSGetFilteredIBNUsers(Context context) {
		this.context = context;
	}

	public String getMessage() {
		return message;
	}

	public ArrayList<TwitterFriendListModel> getTwitterFriendList() {
		return twitterFriendList;
	}

	public ArrayList<GmailFriendListModel> getGmailFriendList() {
		return gmailFriendList;
	}

	/**
	 * Uses the same endpoint as the Gmail path; only the request body and the list that gets
	 * filled differ.
	 */
	public int executeTwitterWebservice(String socialMediaId, String socialMediaType,
			ArrayList<com.BririVik.model.TwitterFriendListModel> twitterFriendsArrayList) {
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_get_filtered_ibn_users);
		String result = new WebserviceUtil().postMethod(
				generateTwitterJSON(socialMediaId, socialMediaType, twitterFriendsArrayList), url);
		return parseTwitterJSONResponse(result);
	}

	/**
	 * The caller's list must not be null, since its size is read directly. No device id or device
	 * type is sent in this request.
	 */
	public String generateTwitterJSON(String socialMediaId, String socialMediaType,
			ArrayList<com.BririVik.model.TwitterFriendListModel> twitterFriendsArrayList) {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(
					context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(
					context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_socialMediaId), socialMediaId);
			jsonObject.put(context.getString(R.string.param_socialMediaType), socialMediaType);

			JSONArray friendListArray = new JSONArray();
			JSONObject friendObject = null;

			for (int i = 0; i < twitterFriendsArrayList.size(); i++) {
				friendObject = new JSONObject();
				friendObject.put(context.getString(R.string.param_socialMediaId),
						twitterFriendsArrayList.get(i).getSocialMediaId());
				friendObject.put(context.getString(R.string.param_profile_image),
						twitterFriendsArrayList.get(i).getProfileImage());
				friendObject.put(context.getString(R.string.param_name_step),
						twitterFriendsArrayList.get(i).getName());
				// The username is sent as an empty string for every friend.
				friendObject.put(context.getString(R.string.param_username),
						"");
				friendListArray.put(friendObject);
			}
			// friendObject is non-null only if the loop ran at least once, so for an empty input
			// list the friendsList key is left out of the request entirely.
			if (friendObject != null) {
				jsonObject.put(context.getString(R.string.param_friendsList), friendListArray);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	// Parsing JSON response
	private int parseTwitterJSONResponse(String response) {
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
				jsObjectMain.optString("socialMediaType");
				// optJSONArray returns null for a missing or non-array value, and the check below
				// then leaves the list as it was.
				JSONArray friendListArray = jsObjectMain.optJSONArray("friendsList");
				JSONObject friendObject;
				TwitterFriendListModel model;
				if (friendListArray != null && friendListArray.length() > 0) {
					twitterFriendList = new ArrayList<TwitterFriendListModel>();
					for (int i = 0; i < friendListArray.length(); i++) {
						model = new TwitterFriendListModel();
						friendObject = friendListArray.getJSONObject(i);
						// isIBNUser decides how much is copied: IBN members get sender, status,
						// image path, ids and country as well, while others get only the social
						// media id, profile image and name, leaving the rest at model defaults.
						model.setIBNUser(friendObject.optBoolean("isIBNUser"));
						if (friendObject.optBoolean("isIBNUser")) {
							model.setSender(friendObject.optString("sender"));
							model.setSocialMediaId(friendObject.optString("socialMediaId"));
							model.setProfileImage(friendObject.optString("profileImage"));
							model.setStatus(friendObject.optString("status"));
							model.setImagePath(friendObject.optString("imagePath"));
							model.setIbnId(friendObject.optString("ibnId"));
							model.setUserId(friendObject.optString("userId"));
							model.setName(friendObject.optString("name"));
							model.setCountry(friendObject.optString("country"));
						} else {
							model.setSocialMediaId(friendObject.optString("socialMediaId"));
							model.setProfileImage(friendObject.optString("profileImage"));
							model.setName(friendObject.optString("name"));
						}
						twitterFriendList.add(model);
					}
				}

			}
		} catch (Exception e) {
			// failed request
			e.printStackTrace();
			// The code starts at 2 and is reset to 2 on any exception, so a parse failure returns
			// 2 whatever code the server sent.
			flag = 2;
		}
		return flag;
	}

	/**
	 * Builds the same kind of request as the Twitter path, except the email address is sent in the
	 * social media id slot.
	 */
	public int executeGamilWebservice(String userEmail, String socialMediaType,
			ArrayList<com.BririVik.model.GmailFriendListModel> gmailFriendsList) {
		String url = context.getString(R.string.ws_url)
				+ context.getString(R.string.ws_get_filtered_ibn_users);
		String result = new WebserviceUtil().postMethod(
				generateGmailJSON(userEmail, socialMediaType, gmailFriendsList), url);
		return parseGmailJSONResponse(result);
	}

	public String generateGmailJSON(String userEmail, String socialMediaType,
			ArrayList<com.BririVik.model.GmailFriendListModel> gmailFriendsArrayList) {

		JSONObject jsonObject = new JSONObject();

		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(
					context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(
					context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_socialMediaId), userEmail);
			jsonObject.put(context.getString(R.string.param_socialMediaType), socialMediaType);

			JSONArray friendListArray = new JSONArray();
			JSONObject friendObject = null;

			for (int i = 0; i < gmailFriendsArrayList.size(); i++) {
				friendObject = new JSONObject();
				friendObject.put(context.getString(R.string.param_socialMediaId),
						gmailFriendsArrayList.get(i).getSocialMediaId());
				// These contacts have no profile image here, so an empty string is sent for each
				// one.
				friendObject.put(context.getString(R.string.param_profile_image), "");
				friendObject.put(context.getString(R.string.param_name_step),
						gmailFriendsArrayList.get(i).getName());
				friendObject.put(context.getString(R.string.param_username),
						"");
				friendListArray.put(friendObject);

			}
			// As on the Twitter path, an empty contact list means the request has no friendsList
			// key.
			if (friendObject != null) {
				jsonObject.put(context.getString(R.string.param_friendsList), friendListArray);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

	
	// Parsing JSON response
	private int parseGmailJSONResponse(String response) {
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
				jsObjectMain.optString("socialMediaType");
				JSONArray friendListArray = jsObjectMain.optJSONArray("friendsList");
				JSONObject friendObject;
				GmailFriendListModel model;
				if (friendListArray != null && friendListArray.length() > 0) {
					// Mirrors the Twitter parser field for field but fills gmailFriendList; the
					// list is created only when the array has entries.
					gmailFriendList = new ArrayList<GmailFriendListModel>();
					for (int i = 0; i < friendListArray.length(); i++) {
						model = new GmailFriendListModel();
						friendObject = friendListArray.getJSONObject(i);
						model.setIBNUser(friendObject.optBoolean("isIBNUser"));
						if (friendObject.optBoolean("isIBNUser")) {
							model.setSender(friendObject.optString("sender"));
							model.setSocialMediaId(friendObject.optString("socialMediaId"));
							model.setProfileImage(friendObject.optString("profileImage"));
							model.setStatus(friendObject.optString("status"));
							model.setImagePath(friendObject.optString("imagePath"));
							model.setIbnId(friendObject.optString("ibnId"));
							model.setUserId(friendObject.optString("userId"));
							model.setName(friendObject.optString("name"));
							model.setCountry(friendObject.optString("country"));
						} else {
							model.setSocialMediaId(friendObject.optString("socialMediaId"));
							model.setProfileImage(friendObject.optString("profileImage"));
							model.setName(friendObject.optString("name"));
						}
						gmailFriendList.add(model);
					}
				}

			}
		} catch (Exception e) {
			// failed request
			e.printStackTrace();
			flag = 2;
		}
		return flag;
	}

}
