/*
 * Builds a request from the stored user id and auth token plus a club or network id, posts it to
 * the network-profile endpoint and turns the JSON reply into a ProfileModel. executeWebservice
 * runs generateJSON, WebserviceUtil.postMethod and parseJSONResponse in that order and keeps the
 * raw reply in response. parseJSONResponse fills message, networkJsonObject and model, which the
 * getters expose afterwards. The return value is the server's error code, or 2 when the reply
 * cannot be parsed. model is only rebuilt when that code equals Const.RESULT_SUCCESS, so callers
 * should check the code before reading getNetworkProfileDetail.
 */
package com.BririVik.webservice;

import android.content.Context;
import android.text.TextUtils;

import com.BririVik.R;
import com.BririVik.model.MessengerModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetNetworkProfile {

    /**
     * Whole parsed reply, stored for failure codes as well as success, as long as both the message
     * and error-code keys were present.
     */
    private JSONObject networkJsonObject;
    /**
     * Raw reply text from the last executeWebservice call; calling parseJSONResponse directly does
     * not update it, because its parameter shadows this field.
     */
    private String response;
    /**
     * Starts empty and keeps the previous reply's text if a later reply fails to parse before its
     * message is read.
     */
    private String message = "";
    private Context context;
    /**
     * Null until the first successful parse; a later non-success reply leaves the older profile in
     * place.
     */
    private ProfileModel model;

    public WSGetNetworkProfile(Context context) {
        this.context = context;
    }

    public JSONObject getNetworkJsonObject() {
        return networkJsonObject;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns whatever the last successful parse built, or a partly filled model if an exception
     * stopped parsing after the model was created.
     */
    public ProfileModel getNetworkProfileDetail(){
            return model;
    }

    /**
     * The user id and auth token come from Preferences, the device type is the fixed android
     * resource string, and the given id is sent under the club id key; the JSON text is returned
     * even if a put fails.
     */
    public String generateJSON(String clubOrNetworkId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_deviceType), context.getString(R.string.param_android));
            jsonObject.put(context.getString(R.string.param_club_id), clubOrNetworkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The success path reads two strictly required nested objects and two optional arrays; any
     * missing required key ends in the catch block.
     */
    public int parseJSONResponse(String response) {
        JSONObject jsObjectMain;
        // 2 is the result for unparsable text or a reply lacking the message or error-code keys.
        int tempErrorCode = 2;
        try {
            jsObjectMain = new JSONObject(response);
            // getString throws when the message key is absent, so such a reply returns 2 without
            // touching networkJsonObject.
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            int errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            tempErrorCode = errorCode;
            // Stored before the success check, so getNetworkJsonObject also returns replies that
            // carry an error code.
            networkJsonObject = jsObjectMain;
            if(errorCode == Const.RESULT_SUCCESS) {
                // The model is assigned before its fields are read, so an exception further down
                // leaves this partly filled object in the field while the method returns 2.
                model = new ProfileModel();
                model.setCanDelete(jsObjectMain.optBoolean("canDelete"));
                model.setEmail(jsObjectMain.optString(context.getString(R.string.param_emailAddress)));
                // optString yields "" for a missing members value and parseInt then throws
                // NumberFormatException, so a missing or non-numeric count makes the whole call
                // return 2.
                model.setNetworkMembersCount(Integer.parseInt(jsObjectMain.optString(context.getString(R.string.param_members))));
                model.setQRCode(jsObjectMain.optString(context.getString(R.string.param_qr_code_image_path)));
                model.setReferralSent(jsObjectMain.optString(context.getString(R.string.param_referral_send)));
                model.setReferralReceived(jsObjectMain.optString(context.getString(R.string.param_total_referral_received)));
                model.setPrivacyVisibility(jsObjectMain.optBoolean(context.getString(R.string.param_privacy_visibility)));
                model.setOwnerImagePath(jsObjectMain.optString(context.getString(R.string.param_user_image_path)));
                model.setUserEmail(jsObjectMain.optString(context.getString(R.string.param_user_email)));
                model.setUserName(jsObjectMain.optString(context.getString(R.string.param_name)));
                model.setIbnId(jsObjectMain.optString(context.getString(R.string.param_userIBNId)));
                model.setConnectedToMyBusinessCount(jsObjectMain.optInt(context.getString(R.string.param_connected_to_my_business_count)));
                model.setFriendsCount(jsObjectMain.optInt(context.getString(R.string.param_friendsCount)));
                String networkTransferRequestCount = jsObjectMain.optString("networktransfercount");
                // An empty or missing transfer count is replaced by "0" before parsing, so ""
                // gives 0 and "3" gives 3; a non-numeric value still throws and returns 2.
                model.setNetworkTransferRequestCount(Integer.parseInt(TextUtils.isEmpty(networkTransferRequestCount) ? "0" : jsObjectMain.optString("networktransfercount")));
                model.setBlock(jsObjectMain.optBoolean("isBlock"));
                model.setProfileLikesCount(jsObjectMain.optInt("profileLikesCount"));
                model.setProfileDislikesCount(jsObjectMain.optInt("profileDislikesCount"));
                model.setProfileLikeOrDislikeStatus(jsObjectMain.optInt("profileLikeOrDislikeStatus"));
                model.setnFriendsCount(jsObjectMain.optInt("nFriendsCount"));
                // getJSONObject makes the network master object mandatory; without it the call
                // returns 2 after the top-level fields are already set.
                JSONObject networkMasterJson = jsObjectMain.getJSONObject(context.getString(R.string.param_network_master));
                model.setIbnIdCount(networkMasterJson.optString(context.getString(R.string.param_ibn_id_count)));
                model.setAddress(networkMasterJson.optString(context.getString(R.string.param_address)));
                model.setPermanentAddress(networkMasterJson.optString("permanentAddress"));
                model.setCountry(networkMasterJson.optString(context.getString(R.string.param_country)));
                model.setFriendsConfirmation(networkMasterJson.optBoolean("friendConfirmation"));
                model.setIsAllowPhone(networkMasterJson.optString("isAllowPhone"));
                model.setIsAllowProfileId(networkMasterJson.optString("isAllowProfileId"));
                // optInt returns 0 for a missing or non-numeric key, so an absent id becomes the
                // string "0" rather than an empty string.
                model.setEnterpriseId(String.valueOf(networkMasterJson.optInt(context.getString(R.string.param_enterpriseId))));
                model.setUserId(String.valueOf(networkMasterJson.optInt(context.getString(R.string.param_userId))));
                model.setIndustryId(String.valueOf(networkMasterJson.optInt(context.getString(R.string.param_industryId))));
                model.setcId(String.valueOf(networkMasterJson.optInt(context.getString(R.string.param_club_id))));
                model.setNetworkName(networkMasterJson.optString(context.getString(R.string.param_network_name)));
                model.setCreatedDate(networkMasterJson.optString(context.getString(R.string.param_created_date)));
                model.setUpdatedDate(networkMasterJson.optString(context.getString(R.string.param_updated_date)));
                model.setRegion(networkMasterJson.optString(context.getString(R.string.param_region)));
                model.setPrivacyId(String.valueOf(networkMasterJson.optInt(context.getString(R.string.param_privacyId))));
                model.setAbout(networkMasterJson.optString(context.getString(R.string.param_about)));
                model.setWebsite(networkMasterJson.optString(context.getString(R.string.param_websiteUrl)));
                model.setFacebook(networkMasterJson.optString(context.getString(R.string.param_fbUrl)));
                model.setTwitter(networkMasterJson.optString(context.getString(R.string.param_twitterUrl)));
                model.setQQ(networkMasterJson.optString(context.getString(R.string.param_qqId)));
                model.setWhatsApp(networkMasterJson.optString(context.getString(R.string.param_whatsappId)));
                model.setWeChat(networkMasterJson.optString(context.getString(R.string.param_wechatId)));
                model.setLine(networkMasterJson.optString(context.getString(R.string.param_lineId)));
                model.setMSN(networkMasterJson.optString(context.getString(R.string.param_msnId)));
                model.setSkype(networkMasterJson.optString(context.getString(R.string.param_skypeId)));
                model.setAIM(networkMasterJson.optString(context.getString(R.string.param_aimId)));
                model.setYahoo(networkMasterJson.optString(context.getString(R.string.param_yahooId)));
                model.setgTalk(networkMasterJson.optString(context.getString(R.string.param_gtalkId)));
                model.setImagePath(networkMasterJson.optString(context.getString(R.string.param_imagePath)));
                model.setNetworkIbnId(networkMasterJson.optString(context.getString(R.string.param_network_ibn_id)));
                model.setIndustryName(networkMasterJson.optString(context.getString(R.string.param_industry_wanted)));
                model.setLatitude(networkMasterJson.optString("latitude"));
                model.setLongitude(networkMasterJson.optString("longitude"));
                model.setProfileSearchStatus(networkMasterJson.optInt("profileSearchStatus"));
                // The friends status object is also mandatory, unlike the profile status object
                // read just below.
                JSONObject friendStatusObject = jsObjectMain.getJSONObject(context.getString(R.string.param_friendsStatus));
                model.setFriendStatus(friendStatusObject.optString(context.getString(R.string.param_status)));
                model.setRequestedByYou(friendStatusObject.optBoolean(context.getString(R.string.param_requestedByYou)));
                // Join fields are only set when the profile status object exists and has at least
                // one key; otherwise they keep the values a new ProfileModel starts with.
                JSONObject profileStatusObject = jsObjectMain.optJSONObject(context.getString(R.string.param_profile_status));
                if (profileStatusObject != null) {
                    if (profileStatusObject.length() > 0) {
                        model.setJoin(profileStatusObject.optBoolean(context.getString(R.string.param_is_join)));
                        model.setRequestByYou(profileStatusObject.optString(context.getString(R.string.param_request_by_you)));
                        model.setJoinStatus(profileStatusObject.optString(context.getString(R.string.param_join_status)));
                    }
                }
                // When the messenger array is absent, setMessengerIdArrayList is never called, so
                // the model keeps its initial list value.
                JSONArray messengerJsonArray = jsObjectMain.optJSONArray(context.getString(R.string.param_messangers_id));
                if (messengerJsonArray != null) {
                    ArrayList<MessengerModel> messengerList = new ArrayList<>();
                    for (int i = 0; i < messengerJsonArray.length(); i++) {
                        MessengerModel messengerModel = new MessengerModel();
                        // Each array entry must be an object; any other element type throws and
                        // the call returns 2.
                        JSONObject messengerJsonObject = messengerJsonArray.getJSONObject(i);
                        messengerModel.setActive(messengerJsonObject.optBoolean(context.getString(R.string.param_active)));
                        messengerModel.setId(String.valueOf(messengerJsonObject.optInt(context.getString(R.string.param_id))));
                        // The messenger's user id is read from the enterprise id key, not the user
                        // id key.
                        messengerModel.setUserId(String.valueOf(messengerJsonObject.optInt(context.getString(R.string.param_enterpriseId))));
                        messengerModel.setImageUrl(messengerJsonObject.optString(context.getString(R.string.param_image_url)));
                        messengerModel.setMessenger(messengerJsonObject.optString(context.getString(R.string.param_messanger)));
                        messengerModel.setMessengerUrl(messengerJsonObject.optString(context.getString(R.string.param_messanger_url)));
                        messengerList.add(messengerModel);
                    }
                    model.setMessengerIdArrayList(messengerList);
                }
                // Linked-to entries use the same MessengerModel shape and the same keys as the
                // messenger entries above.
                JSONArray linkedToJsonArray = jsObjectMain.optJSONArray(context.getString(R.string.param_linked_to));
                if (linkedToJsonArray != null) {
                    ArrayList<MessengerModel> linkedToList = new ArrayList<>();
                    for (int i = 0; i < linkedToJsonArray.length(); i++) {
                        MessengerModel linkedToModel = new MessengerModel();
                        JSONObject messengerJsonObject = linkedToJsonArray.getJSONObject(i);
                        linkedToModel.setActive(messengerJsonObject.optBoolean(context.getString(R.string.param_active)));
                        linkedToModel.setId(String.valueOf(messengerJsonObject.optInt(context.getString(R.string.param_id))));
                        linkedToModel.setUserId(String.valueOf(messengerJsonObject.optInt(context.getString(R.string.param_enterpriseId))));
                        linkedToModel.setImageUrl(messengerJsonObject.optString(context.getString(R.string.param_image_url)));
                        linkedToModel.setMessenger(messengerJsonObject.optString(context.getString(R.string.param_messanger)));
                        linkedToModel.setMessengerUrl(messengerJsonObject.optString(context.getString(R.string.param_messanger_url)));
                        linkedToList.add(linkedToModel);
                    }
                    model.setLinkedToArrayList(linkedToList);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, JSON or number parsing alike, replaces an error code already read
            // from the reply with 2.
            tempErrorCode = 2;
        }
        return tempErrorCode;
    }

    /**
     * The URL is the base ws_url resource with the network-profile endpoint path appended.
     */
    public int executeWebservice(String clubOrNetworkId) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_network_profile_detail);
        WebserviceUtil ws = new WebserviceUtil();
        // Saved in the field so getResponse can return the raw text after the call.
        response = ws.postMethod(generateJSON(clubOrNetworkId), url);
        return parseJSONResponse(response);
    }
}
