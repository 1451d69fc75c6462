/*
 * Loads an enterprise profile from the server and maps it into a ProfileModel, including the
 * nested enterprise master data, friend status, messenger ids and linked-to entries.
 * executeWebservice posts the generateJSON body, stores the raw reply and hands it to
 * parseJSONResponse. Afterwards callers read the model through getBusinessProfileDetail, the whole
 * parsed reply through getBusinessJsonObject and the server text through getMessage. The returned
 * int is the server's error code, or 2 when any step of parsing throws, in which case the model
 * may be only partly filled.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.MessengerModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetBusinessProfile {

    private Context context;
    private String message = "";
    private String response;
    /**
     * Holds the whole parsed reply for any reply whose message and code are readable, error
     * replies included, so callers can read keys the model does not copy.
     */
    private JSONObject businessJsonObject;

    /**
     * Null until a success reply; each success assigns a new instance before filling it, so a
     * parse that throws midway leaves a partly filled model here.
     */
    private ProfileModel model;

    public WSGetBusinessProfile(Context context) {
        this.context = context;
    }


    public JSONObject getBusinessJsonObject() {
        return businessJsonObject;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public ProfileModel getBusinessProfileDetail() {
        return model;
    }

    /**
     * The body carries the enterprise id, the stored user id and auth token, and the param_android
     * resource value as device type.
     */
    public String generateJSON(String enterpriseId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_enterpriseId), enterpriseId);
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_deviceType), context.getString(R.string.param_android));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    public int parseJSONResponse(String response) {
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            int errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            // Assigned before the success check, so an error reply also replaces the previously
            // stored object.
            businessJsonObject = jsObjectMain;
            if (errorCode == Const.RESULT_SUCCESS) {
                model = new ProfileModel();

                // Top-level fields use opt getters, so a missing key gives false, an empty string
                // or 0 rather than an exception.
                model.setCanDelete(jsObjectMain.optBoolean(context.getString(R.string.param_can_delete)));
                model.setReferralSent(jsObjectMain.optString(context.getString(R.string.param_total_referral_closed)));
                model.setReferralReceived(jsObjectMain.optString(context.getString(R.string.param_total_referral_received)));
                model.setQRCode(jsObjectMain.optString(context.getString(R.string.param_qr_code_image_path)));
                model.setPrivacyVisibility(jsObjectMain.optBoolean(context.getString(R.string.param_privacy_visibility)));
                model.setNetworkTransferRequestCount(jsObjectMain.optInt(context.getString(R.string.param_network_transfer_request_count)));
                model.setIsContributor(jsObjectMain.optBoolean(context.getString(R.string.param_is_contributer)));
                model.setIndustryName(jsObjectMain.optString(context.getString(R.string.param_industry_name)));
                model.setUserName(jsObjectMain.optString(context.getString(R.string.param_name)));
                model.setUserEmail(jsObjectMain.optString(context.getString(R.string.param_user_email)));
                model.setOwnerImagePath(jsObjectMain.optString(context.getString(R.string.param_userImage)));
                // Here optString gives an empty string for a missing friends count and
                // Integer.parseInt then throws NumberFormatException, so the parse returns 2; a
                // value of 12 sets 12.
                model.setFriendsCount(Integer.parseInt(jsObjectMain.optString(context.getString(R.string.param_friendsCount))));
                // Reads the same key again with optInt, so a missing key or a non-integer value
                // gives 0 as above.
                model.setNetworkTransferRequestCount(jsObjectMain.optInt(context.getString(R.string.param_network_transfer_request_count)));
                // Profile Associated Network Count
                model.setAssociatedNetworkCount(jsObjectMain.optInt(context.getString(R.string.param_associated_networks_count)));
                // Network counts read with optInt, so each is 0 when its key is missing.
                model.setConnectedToMyNetworkCount(jsObjectMain.optInt(context.getString(R.string.param_connected_to_my_networks_count)));
                model.setBlock(jsObjectMain.optBoolean("isBlock"));
                // like count
                model.setProfileLikesCount(jsObjectMain.optInt("profileLikesCount"));
                // A missing dislike count or like/dislike status reads as 0, the same default as a
                // missing like count.
                model.setProfileDislikesCount(jsObjectMain.optInt("profileDislikesCount"));
                model.setProfileLikeOrDislikeStatus(jsObjectMain.optInt("profileLikeOrDislikeStatus"));
                //eFriends count
                model.seteFriendsCount(jsObjectMain.optInt("eFriendsCount"));

                // Enterprise Master
                JSONObject enterpriseMasterJson = jsObjectMain.getJSONObject(context.getString(R.string.param_enterprise_master));
                // Reached only when the enterprise master object exists; when it is absent,
                // getJSONObject throws and the model keeps only the top-level values set above.
                model.setIbnIdCount(enterpriseMasterJson.optString(context.getString(R.string.param_ibn_id_count)));
                model.setAddress(enterpriseMasterJson.optString(context.getString(R.string.param_address)));
                model.setPermanentAddress(enterpriseMasterJson.optString("permanentAddress"));
                model.setCountry(enterpriseMasterJson.optString(context.getString(R.string.param_country)));
                model.setPosition(enterpriseMasterJson.optString(context.getString(R.string.param_position)));
                model.setFriendsConfirmation(enterpriseMasterJson.optBoolean("friendConfirmation"));
                // isAllowPhone and isAllowProfileId are kept as strings, so the caller gets the
                // server's text, or an empty string when missing.
                model.setIsAllowPhone(enterpriseMasterJson.optString("isAllowPhone"));
                model.setIsAllowProfileId(enterpriseMasterJson.optString("isAllowProfileId"));
                // Numeric ids are read with optInt and turned into strings, so a missing
                // enterprise id, user id or privacy id becomes "0".
                model.setEnterpriseId(String.valueOf(enterpriseMasterJson.optInt(context.getString(R.string.param_enterpriseId))));
                model.setEnterpriseName(enterpriseMasterJson.optString(context.getString(R.string.param_enterpriseName)));
                model.setUserId(String.valueOf(enterpriseMasterJson.optInt(context.getString(R.string.param_userId))));
                // The industry id is read as a string, so it keeps the server's text and becomes
                // an empty string when missing, unlike the optInt ids.
                model.setIndustryId(String.valueOf(enterpriseMasterJson.optString(context.getString(R.string.param_industryId))));
                // The created date is the only enterprise master field read with getString; a
                // missing value throws and the parse returns 2.
                model.setCreatedDate(enterpriseMasterJson.getString(context.getString(R.string.param_created_date)));
                model.setUpdatedDate(enterpriseMasterJson.optString(context.getString(R.string.param_updated_date)));
                model.setEmail(enterpriseMasterJson.optString(context.getString(R.string.param_email)));
                model.setRegion(enterpriseMasterJson.optString(context.getString(R.string.param_region)));
                model.setPhoneNo(enterpriseMasterJson.optString(context.getString(R.string.param_phone)));
                model.setMobileNo(enterpriseMasterJson.optString(context.getString(R.string.param_mobile)));
                model.setFaxNo(enterpriseMasterJson.optString(context.getString(R.string.param_fax)));
                model.setPrivacyId(String.valueOf(enterpriseMasterJson.optInt(context.getString(R.string.param_privacyId))));
                model.setAbout(enterpriseMasterJson.optString(context.getString(R.string.param_about)));
                model.setProductAndService(enterpriseMasterJson.optString(context.getString(R.string.param_productAndService)));
                model.setWebsite(enterpriseMasterJson.optString(context.getString(R.string.param_websiteUrl)));
                model.setFacebook(enterpriseMasterJson.optString(context.getString(R.string.param_fbUrl)));
                model.setTwitter(enterpriseMasterJson.optString(context.getString(R.string.param_twitterUrl)));
                model.setQQ(enterpriseMasterJson.optString(context.getString(R.string.param_qqId)));
                model.setWhatsApp(enterpriseMasterJson.optString(context.getString(R.string.param_whatsappId)));
                model.setWeChat(enterpriseMasterJson.optString(context.getString(R.string.param_wechatId)));
                model.setLine(enterpriseMasterJson.optString(context.getString(R.string.param_lineId)));
                model.setMSN(enterpriseMasterJson.optString(context.getString(R.string.param_msnId)));
                model.setSkype(enterpriseMasterJson.optString(context.getString(R.string.param_skypeId)));
                model.setAIM(enterpriseMasterJson.optString(context.getString(R.string.param_aimId)));
                model.setYahoo(enterpriseMasterJson.optString(context.getString(R.string.param_yahooId)));
                model.setgTalk(enterpriseMasterJson.optString(context.getString(R.string.param_gtalkId)));
                model.setImagePath(enterpriseMasterJson.optString(context.getString(R.string.param_imagePath)));
                model.setIbnId(enterpriseMasterJson.optString(context.getString(R.string.param_enterprise_ibn_id)));
                model.setFbPageId(enterpriseMasterJson.optString(context.getString(R.string.param_facebook_page_id)));
                model.setProfileType(enterpriseMasterJson.optString(context.getString(R.string.param_profileType)));
                model.setLatitude(enterpriseMasterJson.optString("latitude"));
                model.setLongitude(enterpriseMasterJson.optString("longitude"));
                // Search status is kept as an int, 0 when missing.
                model.setProfileSearchStatus(enterpriseMasterJson.optInt("profileSearchStatus"));
                // The friends status object is required; without it the parse returns 2 after all
                // enterprise master fields are already set.
                JSONObject friendStatusObject = jsObjectMain.getJSONObject(context.getString(R.string.param_friendsStatus));
                model.setFriendStatus(friendStatusObject.optString(context.getString(R.string.param_status)));
                model.setRequestedByYou(friendStatusObject.optBoolean(context.getString(R.string.param_requestedByYou)));
                // Messenger and linked-to arrays are optional: when absent their setters are
                // skipped and the model keeps whatever lists ProfileModel starts with, while an
                // empty array sets an empty list.
                JSONArray messengerJsonArray = jsObjectMain.optJSONArray(context.getString(R.string.param_messangers_id));
                if (messengerJsonArray != null) {
                    ArrayList<MessengerModel> messengerList = new ArrayList<MessengerModel>();
                    // An element that is not a JSON object makes getJSONObject throw, ending the
                    // parse with 2.
                    for (int i = 0; i < messengerJsonArray.length(); i++) {
                        MessengerModel messengerModel = new MessengerModel();
                        JSONObject messengerJsonObject = messengerJsonArray.getJSONObject(i);
                        messengerModel.setActive(messengerJsonObject.optBoolean(context.getString(R.string.param_active)));
                        messengerModel.setId(String.valueOf(messengerJsonObject.optInt(context.getString(R.string.param_id))));
                        // The enterprise id key of each entry fills the entry's userId, as a
                        // string that is "0" when missing.
                        messengerModel.setUserId(String.valueOf(messengerJsonObject.optInt(context.getString(R.string.param_enterpriseId))));
                        messengerModel.setImageUrl(messengerJsonObject.optString(context.getString(R.string.param_image_url)));
                        messengerModel.setMessenger(messengerJsonObject.optString(context.getString(R.string.param_messanger)));
                        messengerModel.setMessengerUrl(messengerJsonObject.optString(context.getString(R.string.param_messanger_url)));
                        messengerList.add(messengerModel);
                    }
                    model.setMessengerIdArrayList(messengerList);
                }
                // Linked To
                JSONArray linkedToJsonArray = jsObjectMain.optJSONArray(context.getString(R.string.param_linked_to));
                // Linked-to entries are read with the same keys into MessengerModel objects, so
                // both lists share one shape.
                if (linkedToJsonArray != null) {
                    ArrayList<MessengerModel> linkedToList = new ArrayList<MessengerModel>();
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
            // Codes other than success return here without touching model, so the previous profile
            // stays readable.
            return errorCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Builds the URL from the base and profile-detail resources, keeps the raw reply in response
     * and returns the parsed code.
     */
    public int executeWebservice(String enterpriseId) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_enterprise_profile_detail);
        WebserviceUtil wsUtil = new WebserviceUtil();
        response = wsUtil.postMethod(generateJSON(enterpriseId), url);
        int errorCode = parseJSONResponse(response);
        return errorCode;
    }
}
