/*
 * Fetches one user's profile from the server and turns the JSON reply into a ProfileModel.
 * executeWebservice builds the request body with generateJSON from the stored auth token and user
 * id, posts it through WebserviceUtil to the profile endpoint, keeps the raw reply in response and
 * passes it to parseJSONResponse. The parser stores the server's message and the whole reply
 * object, and only on code 1 builds a fresh ProfileModel with its education, skill, work,
 * linked-to and messenger lists. Callers read these through the getters after the call returns;
 * response, userJsonObject and model stay null until a call has filled them.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.EducationAndSkillModel;
import com.BririVik.model.MessengerModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.model.WorkModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WebService class to get user profile detail data
 */
public class WSGetUserProfile {

	/**
	 * Used for every string resource lookup (request keys, reply keys and the endpoint URL) and
	 * for reading preferences, so every method below depends on it.
	 */
	private Context context;
	/**
	 * Raw reply text from the last executeWebservice call; calling parseJSONResponse directly does
	 * not change it.
	 */
	private String response;
	/**
	 * Holds the server's message from the last reply that got as far as this key; if parsing fails
	 * earlier, the value from a previous call is kept.
	 */
	private String message = "";
	/**
	 * Replaced by a new ProfileModel only on code 1; other codes leave the previous model in
	 * place, and if an exception interrupts filling, the partly filled model stays here.
	 */
	private ProfileModel model;
    /**
     * Whole top-level reply object, stored before the code check, so it is set for any reply that
     * parsed as JSON and carried both the message and the code keys, not only for code 1.
     */
    private JSONObject userJsonObject;

	public WSGetUserProfile(Context context) {
		this.context = context;
	}

    /** Get response.
     *
     * @return the response
     */
    public String getResponse() {
		return response;
	}

    /** Get message.
     *
     * @return {@link #message}
     */
    public String getMessage() {
		return message;
	}

    /** Get profile model.
     *
     * @return {@link #model}
     */
    public ProfileModel getProfileDetailModel() {
		return model;
	}
    /** Getter for the userJsonObject variable */
    public JSONObject getUserJsonObject() {
        return userJsonObject;
    }

    /** Generate json.
     *
     * @param userID the user id
     */
    private String generateJSON(String userID) {
		JSONObject jsonObject = new JSONObject();
		try {
			// The auth token and the requesting user's id come from stored preferences, not from
			// the caller.
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            // Chooses whose profile is requested: a non-empty userID asks for that user, while
            // null or "" falls back to the stored own id. For example, executeWebservice("42")
            // sends 42, and executeWebservice("") sends the stored user id.
            if(userID != null && userID.compareTo("")!=0)
            	jsonObject.put(context.getString(R.string.param_friend_user_id), userID);
            else jsonObject.put(context.getString(R.string.param_friend_user_id), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));


        } catch (JSONException e) {
			// A failed put is only logged; the partly built object is still serialized and sent.
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

    /** Parse jSON response.
     *
     * @param response the response
     * @return the int
     */
    public int parseJSONResponse(String response) {
		int ERROR_CODE;
		try {
			// Invalid JSON here, or any exception further down, goes to the catch and makes the
			// method return 2.
			JSONObject jsObjectMain  = new JSONObject(response);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			// The server's code is returned as it is; only 1 triggers building the model, and any
			// other value is passed back without touching model.
			ERROR_CODE = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            userJsonObject = jsObjectMain;

			if (ERROR_CODE == 1) {
                // A new model is created for each successful reply, so fields from an earlier
                // profile cannot carry over into this one.
                model = new ProfileModel();

                // The top-level reads use opt methods, so a missing key gives "", false or 0
                // instead of failing the parse.
                model.setQRCode(jsObjectMain.optString(context.getString(R.string.param_qr_code_image_path)));
                model.setIsContributor(jsObjectMain.optBoolean(context.getString(R.string.param_is_contributer)));
                model.setPrivacyVisibility(jsObjectMain.optBoolean(context.getString(R.string.param_privacy_visibility)));

                model.setMyBusinessCount(jsObjectMain.optInt(context.getString(R.string.param_enterprise_list)));
                model.setMyNetworkCount(jsObjectMain.optInt(context.getString(R.string.param_network_list)));
                model.setMyGroupCount(jsObjectMain.optInt(context.getString(R.string.param_group_list)));

                model.setBlack(jsObjectMain.optBoolean("isBlack"));
                model.setBlock(jsObjectMain.optBoolean("isBlock"));
                model.setAllowProfileToolTip(jsObjectMain.optBoolean("isAllowProfileToolTip"));
                model.setGroupTransferRequestCount(jsObjectMain.optInt("pendingTransferGroupsCount"));
                model.setConnectedToMyBusinessCount(jsObjectMain.optInt(context.getString(R.string.param_connected_to_my_business_count)));
                model.setConnectedToMyNetworkCount(jsObjectMain.optInt(context.getString(R.string.param_connected_to_my_networks_count)));
                model.setConnectedToMyGroupCount(jsObjectMain.optInt(context.getString(R.string.param_connected_to_my_groups_count)));
                model.setConnectedToMyGroupCount(jsObjectMain.optInt(context.getString(R.string.param_connected_to_my_groups_count)));

                model.setProfileLikesCount(jsObjectMain.optInt("profileLikesCount"));
                model.setProfileDislikesCount(jsObjectMain.optInt("profileDislikesCount"));
                model.setProfileLikeOrDislikeStatus(jsObjectMain.optInt("profileLikeOrDislikeStatus"));
                model.setuFriendsCount(jsObjectMain.optInt("uFriendsCount"));

                // Unlike the opt reads above, getJSONObject throws if the user profile object is
                // missing; the parse then ends with code 2 and model keeps only the top-level
                // fields already set.
                JSONObject jsonObject = jsObjectMain.getJSONObject(context.getString(R.string.param_user_profile));
                    model.setUserName(jsonObject.optString(context.getString(R.string.param_name)));
                    model.setIbnId(jsonObject.optString(context.getString(R.string.param_ibnId)));
                    // The id is read as an int and turned into text, so a missing or non-numeric
                    // id becomes "0".
                    model.setUserId(String.valueOf(jsonObject.optInt(context.getString(R.string.param_userId))));
                    model.setImagePath(jsonObject.optString(context.getString(R.string.param_imagePath)));
                    model.setReferralReceived(jsonObject.optString(context.getString(R.string.param_ReferralClosedByUser)));
                    model.setReferralSent(jsonObject.optString(context.getString(R.string.param_referral_send)));
                    model.setDateOfBirth(jsonObject.optString(context.getString(R.string.param_user_birth_date)));
                    model.setHideYearOfBirth(jsonObject.optBoolean(context.getString(R.string.param_hide_birth_date)));
                    model.setFriendsConfirmation(jsonObject.optBoolean("friendConfirmation"));
                    model.setIsAllowPhone(jsonObject.optString("isAllowPhone"));
                    model.setIsAllowProfileId(jsonObject.optString("isAllowProfileId"));

                    model.setGender(jsonObject.optString(context.getString(R.string.param_gender)));
                    model.setInterest(jsonObject.optString(context.getString(R.string.param_interest)));
                    model.setCountry(jsonObject.optString(context.getString(R.string.param_country)));
                    model.setRegion(jsonObject.optString(context.getString(R.string.param_region)));
                    model.setMobileNo(jsonObject.optString(context.getString(R.string.param_mobile)));
                    model.setEmail(jsonObject.optString(context.getString(R.string.param_emailAddress)));
                    model.setAbout(jsonObject.optString(context.getString(R.string.param_about)));
                    model.setLanguage(jsonObject.optString(context.getString(R.string.param_language_known)));

                    // The same int-to-text conversion as the user id; a missing privacy id becomes
                    // "0".
                    model.setPrivacyId(String.valueOf(jsonObject.optInt(context.getString(R.string.param_privacyId))));
                    model.setWebsite(jsonObject.optString(context.getString(R.string.param_user_website)));
                    model.setFacebook(jsonObject.optString(context.getString(R.string.param_user_facebook)));
                    model.setTwitter(jsonObject.optString(context.getString(R.string.param_user_twitter)));
                    model.setQQ(jsonObject.optString(context.getString(R.string.param_user_qq_id)));
                    model.setWeChat(jsonObject.optString(context.getString(R.string.param_user_wechat_id)));
                    model.setWhatsApp(jsonObject.optString(context.getString(R.string.param_user_whatsapp_id)));
                    model.setLine(jsonObject.optString(context.getString(R.string.param_user_line_id)));
                    model.setMSN(jsonObject.optString(context.getString(R.string.param_user_msn_id)));
                    model.setSkype(jsonObject.optString(context.getString(R.string.param_user_skype_id)));
                    model.setAIM(jsonObject.optString(context.getString(R.string.param_user_aim_id)));
                    model.setYahoo(jsonObject.optString(context.getString(R.string.param_user_yahoo_id)));
                    model.setgTalk(jsonObject.optString(context.getString(R.string.param_user_gtalk_id)));
                // This object is also read with getJSONObject, so a reply without it stops the
                // parse here with code 2.
                JSONObject friendStatusObject = jsObjectMain.getJSONObject(context.getString(R.string.param_friendsStatus));
                    model.setFriendStatus(friendStatusObject.optString(context.getString(R.string.param_status)));
                    model.setRequestedByYou(friendStatusObject.optBoolean(context.getString(R.string.param_requestedByYou)));

                // optJSONArray returns null when the key is absent or not an array, and the
                // length() call in the loop then throws, so the catch returns 2; in practice the
                // list has to be present, though it may be empty.
                JSONArray educationArray = jsObjectMain.optJSONArray(context.getString(R.string.param_education_list));
                ArrayList<EducationAndSkillModel> educationList = new ArrayList<>();
                    for(int i=0; i<educationArray.length(); i++) {
                        EducationAndSkillModel educationModel = new EducationAndSkillModel();
                        // getJSONObject(i) throws if an element is not an object, which aborts the
                        // whole parse instead of skipping that entry.
                        JSONObject educationJsonObject = educationArray.getJSONObject(i);
                        educationModel.setId(String.valueOf(educationJsonObject.optInt(context.getString(R.string.param_id))));
                        educationModel.setName(educationJsonObject.optString(context.getString(R.string.param_login_user_name)));
                        educationModel.setType(educationJsonObject.optString(context.getString(R.string.param_type)));
                        educationModel.setLevel(educationJsonObject.optString(context.getString(R.string.param_level)));
                        educationList.add(educationModel);
                    }
                model.setEducationArrayList(educationList);

                // Skill entries are read with the same four keys and into the same model type as
                // education entries; only the source key and the target list differ.
                JSONArray skillArray = jsObjectMain.optJSONArray(context.getString(R.string.param_skill_list));
                ArrayList<EducationAndSkillModel> skillList = new ArrayList<>();
                    for(int i=0; i<skillArray.length(); i++) {
                        EducationAndSkillModel skillModel = new EducationAndSkillModel();
                        JSONObject skillJsonObject = skillArray.getJSONObject(i);
                        skillModel.setId(String.valueOf(skillJsonObject.optInt(context.getString(R.string.param_id))));
                        skillModel.setName(skillJsonObject.optString(context.getString(R.string.param_login_user_name)));
                        skillModel.setType(skillJsonObject.optString(context.getString(R.string.param_type)));
                        skillModel.setLevel(skillJsonObject.optString(context.getString(R.string.param_level)));
                        skillList.add(skillModel);
                    }
                model.setSkillArrayList(skillList);

                // Work entries follow the same pattern; because optString already returns "" for a
                // missing key, String.valueOf leaves these values as they are.
                JSONArray workArray = jsObjectMain.optJSONArray(context.getString(R.string.param_work_list));
                ArrayList<WorkModel> workList = new ArrayList<>();
                for(int i=0; i<workArray.length(); i++) {
                    WorkModel workModel = new WorkModel();
                    JSONObject linkedToJsonObject = workArray.getJSONObject(i);
                    workModel.setId(String.valueOf(linkedToJsonObject.optInt(context.getString(R.string.param_id))));
                    workModel.setUserId(String.valueOf(linkedToJsonObject.optInt(context.getString(R.string.param_userId))));
                    workModel.setType(String.valueOf(linkedToJsonObject.optString(context.getString(R.string.param_type))));
                    workModel.setWorkEnterprise(String.valueOf(linkedToJsonObject.optString(context.getString(R.string.param_work_enterprise))));
                    workModel.setWorkPosition(String.valueOf(linkedToJsonObject.optString(context.getString(R.string.param_work_position))));
                    workList.add(workModel);
                }
                model.setWorkModelArrayList(workList);

                // The linked-to array and the messenger-id array below are parsed identically into
                // MessengerModel, with the same six keys per entry.
                JSONArray linkedToArray = jsObjectMain.optJSONArray(context.getString(R.string.param_linked_to));
                ArrayList<MessengerModel> linkedToList = new ArrayList<>();
                for(int i=0; i<linkedToArray.length(); i++) {
                    MessengerModel linkedToModel = new MessengerModel();
                    JSONObject linkedToJsonObject = linkedToArray.getJSONObject(i);
                    linkedToModel.setActive(linkedToJsonObject.optBoolean(context.getString(R.string.param_active)));
                    linkedToModel.setId(String.valueOf(linkedToJsonObject.optInt(context.getString(R.string.param_id))));
                    linkedToModel.setUserId(String.valueOf(linkedToJsonObject.optInt(context.getString(R.string.param_userId))));
                    linkedToModel.setImageUrl(linkedToJsonObject.optString(context.getString(R.string.param_image_url)));
                    linkedToModel.setMessenger(linkedToJsonObject.optString(context.getString(R.string.param_messanger)));
                    linkedToModel.setMessengerUrl(linkedToJsonObject.optString(context.getString(R.string.param_messanger_url)));
                    linkedToList.add(linkedToModel);
                }
                model.setLinkedToArrayList(linkedToList);

                JSONArray messengerJsonArray = jsObjectMain.optJSONArray(context.getString(R.string.param_messangers_id));
                ArrayList<MessengerModel> messengerList = new ArrayList<>();
                for(int i=0; i<messengerJsonArray.length(); i++) {
                    MessengerModel messengerModel = new MessengerModel();
                    JSONObject messengerJsonObject = messengerJsonArray.getJSONObject(i);
                    messengerModel.setActive(messengerJsonObject.optBoolean(context.getString(R.string.param_active)));
                    messengerModel.setId(String.valueOf(messengerJsonObject.optInt(context.getString(R.string.param_id))));
                    messengerModel.setUserId(String.valueOf(messengerJsonObject.optInt(context.getString(R.string.param_userId))));
                    messengerModel.setImageUrl(messengerJsonObject.optString(context.getString(R.string.param_image_url)));
                    messengerModel.setMessenger(messengerJsonObject.optString(context.getString(R.string.param_messanger)));
                    messengerModel.setMessengerUrl(messengerJsonObject.optString(context.getString(R.string.param_messanger_url)));
                    messengerList.add(messengerModel);
                }
                model.setMessengerIdArrayList(messengerList);

            }
		} catch (Exception e) {
			// Any exception, whether from invalid JSON, a missing required object or an absent
			// array, becomes 2, so the caller cannot tell a server code of 2 from a local parse
			// failure.
			ERROR_CODE = 2;
			e.printStackTrace();
		}
		return ERROR_CODE;
	}

    /** Execute webservice.
     *
     * @param userID the user id
     * @return the int
     */
    public int executeWebservice(String userID) {
		// The endpoint is the base URL resource with the profile path resource appended.
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_user_profile);

		WebserviceUtil webserviceUtil = new WebserviceUtil();
		// The reply is stored before parsing, so getResponse still returns it when parsing fails.
		response = webserviceUtil.postMethod(generateJSON(userID), url);

		return parseJSONResponse(response);
	}
}
