/*
 * Fetches one group's full profile as seen by the current user and builds a ProfileModel from it.
 * executeWebservice posts generateJSON(id), keeps the raw reply in response, and calls
 * parseJSONResponse. That method is public, so it can also be given reply text directly. Once
 * message and code are read, the whole reply object is kept in groupJsonObject for any code. For
 * code 1 the model is built from top-level counters, the groupMaster object, the friends-status
 * object and an optional profile-status object. The call returns the code, or 2 when parsing
 * throws.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGetGroupProfile {

	private String message="";
	private String response;
	private Context context;
	private ProfileModel model;
	/**
	 * Holds the last reply that had a message and code, even when the code is not 1.
	 */
	private JSONObject groupJsonObject;
	/**
	 * Stays "" until a code-1 reply is parsed.
	 */
	private String dialogId = "";

	public WSGetGroupProfile(Context context){
		this.context = context;
	}

	public String generateJSON(String id) {

		JSONObject jsObject = new JSONObject();

		try {
			jsObject.put("groupId", id);
			jsObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));			
			jsObject.put(context.getString(R.string.param_authToken),Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsObject.toString(); 
	}

	/**
	 * Fields are overwritten on each call, so the getters reflect the latest reply parsed.
	 */
	public int parseJSONResponse(String response) {

		int status;

		try {

			JSONObject jsObjectMain = new JSONObject(response);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			status = jsObjectMain.getInt(context.getString(R.string.param_error_code));

			// This is set before the code is checked, so callers get the raw object for error
			// replies too.
			groupJsonObject = jsObjectMain;

			if(status==1){

				// Each code-1 reply gets a new model, so an object returned earlier by getModel
				// does not change.
				model = new ProfileModel();

				// Missing counters become 0, missing flags false and missing strings "".
				model.setGroupMembersCount(jsObjectMain.optInt("associatedMembers"));
				model.setFriendsCount(jsObjectMain.optInt("connections"));
				model.setGroupTransferRequestCount(jsObjectMain.optInt("transferPendingMemberCount"));
				model.setCanDelete(jsObjectMain.optBoolean("canDelete"));
				model.setDialogId(jsObjectMain.optString("dialogId"));
				model.setChatDialogId(jsObjectMain.optString("chatDialogId"));
				model.setBlock(jsObjectMain.optBoolean("isBlock"));
				model.setProfileLikesCount(jsObjectMain.optInt("profileLikesCount"));
				model.setProfileDislikesCount(jsObjectMain.optInt("profileDislikesCount"));
				model.setProfileLikeOrDislikeStatus(jsObjectMain.optInt("profileLikeOrDislikeStatus"));
				model.setgFriendsCount(jsObjectMain.optInt("gFriendsCount"));

				// The same value as the model's dialogId, also kept here for getDialogId.
				dialogId = jsObjectMain.optString("dialogId");
				
				//group object
				JSONObject objGroup = jsObjectMain.getJSONObject("groupMaster");
				// groupMaster is required: if it is missing, the getJSONObject call throws, the
				// method returns 2, and model keeps only the counters set above.
				model.setGroupId(objGroup.optString("groupId"));
				model.setGroupOwnerId(objGroup.optString("groupOwnerId"));
				model.setFriendsConfirmation(objGroup.optBoolean("friendConfirmation"));
				model.setIsAllowProfileId(objGroup.optString("isAllowProfileId"));
				model.setGroupName(objGroup.optString("groupName"));
				model.setAbout(objGroup.optString("about"));
				model.setGroupIbnId(objGroup.optString("groupIbnId"));
				model.setPrivacyId(objGroup.optString("privacyId"));
				model.setImagePath(objGroup.optString("imagePath"));
				model.setQRCode(objGroup.optString("QRCode"));
				model.setInterest(objGroup.optString("interest"));
				model.setCountry(objGroup.optString("country"));
				model.setRegion(objGroup.optString("region"));
				model.setOwnerImagePath(objGroup.optString("groupOwnerImage"));
				//group object

				JSONObject friendStatus=jsObjectMain.getJSONObject(context.getString(R.string.param_friendsStatus));
				// The friends-status object is also required; if it is missing, the method returns
				// 2 with the group fields already filled.
				model.setFriendStatus(friendStatus.optString(context.getString(R.string.param_status)));
				model.setRequestedByYou(friendStatus.optBoolean(context.getString(R.string.param_requestedByYou)));

				JSONObject profileStatus=jsObjectMain.optJSONObject(context.getString(R.string.param_profile_status));	
				// Profile status is optional: if it is absent or empty, the join fields keep the
				// model's defaults.
				if(profileStatus!=null && profileStatus.length()>0){
					model.setJoin(profileStatus.optBoolean(context.getString(R.string.param_is_join)));
					model.setRequestByYou(profileStatus.optString(context.getString(R.string.param_request_by_you)));
					model.setJoinStatus(profileStatus.optString(context.getString(R.string.param_join_status)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing required object, reports 2.
			return 2;
		}

		return status;
	}

	public int executeWebservice(String id) {

		String URL=context.getString(R.string.ws_url)+context.getString(R.string.ws_get_group_profile_detail);

		WebserviceUtil webserviceUtil = new WebserviceUtil();
		// The raw reply is kept for getResponse.
		response = webserviceUtil.postMethod(generateJSON(id),URL);

		int status=0;
		status = parseJSONResponse(response);					
		return status;
	}

	/**
	 * Null until a reply with message and code has been parsed.
	 */
	public JSONObject getGroupJsonObject() {
		return groupJsonObject;
	}

	public String getMessage() {
		return message;
	}

	public ProfileModel getModel() {
		return model;
	}

	public String getResponse() {
		return response;
	}

	public String getDialogId() {
		return dialogId;
	}
}
