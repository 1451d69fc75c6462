/*
 * Fetches the signed-in user's recommended connections from one POST endpoint and unpacks them
 * into four model lists (groups, networks, enterprises, users) and four count strings.
 * executeWebservice builds the request body with generateJSON, sends it through
 * WebserviceUtil.postMethod and passes the reply to parseJSONResponse. The parser fills the
 * instance fields, and the getters only read those fields, so call them after executeWebservice.
 * Before any successful parse the lists are null and the counts are "0". Each item parsed here is
 * marked with isFromConnection true and isFromOther false.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.model.GroupModel;
import com.BririVik.model.NetworkModel;
import com.BririVik.model.UserModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the outcome of the latest call. Reusing an instance overwrites message on every parsed
 * reply and rebuilds the counts and lists on a success reply. A failed parse can leave values from
 * an earlier call in place.
 */
public class WSGetRecommendedFriends {
    /**
     * Counts are kept as the raw strings from the reply. They start at "0", and message starts at
     * "", so those getters return non-null values before a call or after a failed one.
     */
    private String message = "", personalFriendCount = "0", enterpriseFriendCount = "0", networkFriendCount = "0", groupFriendCount = "0";
    /**
     * All four lists are null until a success reply is parsed as far as their section; each one is
     * replaced, not appended to, on a later success.
     */
    private ArrayList<GroupModel> groupModelList;
    private ArrayList<NetworkModel> networkModelList;
    private ArrayList<EnterpriseModel> enterpriseModelList;
    private ArrayList<UserModel> userModelList;
    /**
     * Supplies the string resources used for JSON key names, the URL and the preference keys, and
     * the context for Preferences lookups.
     */
    private Context context;

    public WSGetRecommendedFriends(Context context) {
        this.context = context;
    }

    public String getMessage() {
        return message;
    }

    public String getPersonalFriendCount() {
        return personalFriendCount;
    }

    public String getEnterpriseFriendCount() {
        return enterpriseFriendCount;
    }

    public String getNetworkFriendCount() {
        return networkFriendCount;
    }

    public String getGroupFriendCount() {
        return groupFriendCount;
    }

    public ArrayList<GroupModel> getGroupModelList() {
        return groupModelList;
    }

    public ArrayList<NetworkModel> getNetworkModelList() {
        return networkModelList;
    }

    public ArrayList<EnterpriseModel> getEnterpriseModelList() {
        return enterpriseModelList;
    }

    public ArrayList<UserModel> getUserModelList() {
        return userModelList;
    }

    /**
     * Builds the request body from the stored user id and auth token, read through Preferences,
     * plus the caller's sendBy value, each under a key name taken from resources. If put throws,
     * the exception is only printed and the JSON text of the keys already added is still returned.
     */
    private String generateJSON(String sendBy) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_sendBy), sendBy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns the server's error code, or Const.SERVER_EXCEPTION when the text can't be parsed or
     * a required key is missing. Counts and lists change only when the code equals
     * Const.RESULT_SUCCESS.
     */
    private int parseJSONResponse(String response) {
        int errorCode = 0;
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            // message is stored before the code is checked, so it also carries the server's text
            // for failure replies. getString throws on a missing key, which sends control to the
            // catch.
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (errorCode == Const.RESULT_SUCCESS) {
                // The user, enterprise and network counts are required through getString. The
                // group count uses optString, so a success reply without that key sets
                // groupFriendCount to "" instead of failing the parse.
                personalFriendCount = jsObjectMain.getString(context.getString(R.string.param_uFriendsCount));
                enterpriseFriendCount = jsObjectMain.getString(context.getString(R.string.param_eFriendsCount));
                networkFriendCount = jsObjectMain.getString(context.getString(R.string.param_nFriendsCount));
                groupFriendCount = jsObjectMain.optString(context.getString(R.string.param_gFriendsCount));

                //parse group list
                JSONArray groupArray = jsObjectMain.optJSONArray("groupList");
                // Created before the null check, so a success reply with no groupList still gives
                // callers an empty list rather than null.
                groupModelList = new ArrayList<>();
                if (groupArray != null && groupArray.length() > 0) {
                    for (int i = 0; i < groupArray.length(); i++) {
                        // getJSONObject throws if an element isn't an object. The whole parse then
                        // fails with SERVER_EXCEPTION, this list is left partly filled, and the
                        // later lists are not rebuilt.
                        JSONObject groupObject = groupArray.getJSONObject(i);
                        GroupModel groupModel = new GroupModel();
                        groupModel.setRegion(groupObject.optString(context.getString(R.string.param_region)));
                        groupModel.setGroupId(groupObject.optString(context.getString(R.string.param_groupId)));
                        groupModel.setCountry(groupObject.optString(context.getString(R.string.param_country)));
                        groupModel.setUpdatedDate(groupObject.optString("updatedDate"));
                        groupModel.setGroupIbnId(groupObject.optString(context.getString(R.string.param_group_ibn_id)));
                        groupModel.setGroupName(groupObject.optString(context.getString(R.string.param_group_name)));
                        groupModel.setImagePath(groupObject.optString(context.getString(R.string.param_imagePath)));
                        // The group owner id is read from the entry's user-id key; a missing key
                        // gives "".
                        groupModel.setGroupOwnerId(groupObject.optString(context.getString(R.string.param_userId)));
                        groupModel.setGroupOwnerImage(groupObject.optString(context.getString(R.string.param_userImage)));
                        groupModel.setSender(groupObject.optString(context.getString(R.string.param_sender)));
                        groupModel.setStatus(groupObject.optString(context.getString(R.string.param_status)));
                        // "" + optJSONArray stores the array's JSON text, for example ["7","9"].
                        // When the key is missing, optJSONArray returns null and the stored string
                        // becomes "null".
                        groupModel.setActiveMembers("" + groupObject.optJSONArray(context.getString(R.string.param_active_members)));
                        // optInt yields 0 for a missing or non-numeric value, so memberCount is
                        // then "0"; a value of 12 is stored as "12".
                        groupModel.setMemberCount("" + groupObject.optInt(context.getString(R.string.param_memberCount)));
                        // The same pair of flags is set in all four sections, so every item from
                        // this call is marked as a connection result.
                        groupModel.setIsFromOther(false);
                        groupModel.setIsFromConnection(true);
                        groupModelList.add(groupModel);
                    }
                }

                //parse network list
                JSONArray networkArray = jsObjectMain.optJSONArray("networkList");
                // Same empty-list guarantee as the group list when networkList is absent.
                networkModelList = new ArrayList<>();
                if (networkArray != null && networkArray.length() > 0) {
                    for (int i = 0; i < networkArray.length(); i++) {
                        JSONObject networkObject = networkArray.getJSONObject(i);
                        NetworkModel networkModel = new NetworkModel();
                        networkModel.setRegion(networkObject.optString(context.getString(R.string.param_region)));
                        networkModel.setImagePath(networkObject.optString(context.getString(R.string.param_imagePath)));
                        networkModel.setUpdatedDate(networkObject.optString("updatedDate"));
                        networkModel.setNetworkIBNId(networkObject.optString(context.getString(R.string.param_network_ibn_id)));
                        // The enterprise id goes through optInt, so a numeric string like "12" is
                        // stored as "12" and a missing or non-numeric value as "0".
                        networkModel.setEnterpriseId(String.valueOf(networkObject.optInt(context.getString(R.string.param_enterpriseId))));
                        networkModel.setNetworkName(networkObject.optString(context.getString(R.string.param_network_name)));
                        networkModel.setClubId(networkObject.optString(context.getString(R.string.param_club_id)));
                        networkModel.setCountry(networkObject.optString(context.getString(R.string.param_country)));
                        networkModel.setSender(networkObject.optString(context.getString(R.string.param_sender)));
                        networkModel.setStatus(networkObject.optString(context.getString(R.string.param_status)));
                        networkModel.setUserImage(networkObject.optString(context.getString(R.string.param_userImage)));
                        networkModel.setNetworkOwnerId(networkObject.optString(context.getString(R.string.param_userId)));
                        // Same "null"-string rule as the group members when the array key is
                        // missing.
                        networkModel.setActiveMembers("" + networkObject.optJSONArray(context.getString(R.string.param_active_members)));
                        networkModel.setMemberCount("" + networkObject.optInt(context.getString(R.string.param_memberCount)));
                        networkModel.setIsFromOther(false);
                        networkModel.setIsFromConnection(true);
                        networkModelList.add(networkModel);
                    }
                }

                //parse enterprise list
                JSONArray enterpriseArray = jsObjectMain.optJSONArray("enterpriseList");
                // Empty rather than null when enterpriseList is absent from a success reply.
                enterpriseModelList = new ArrayList<>();
                if (enterpriseArray != null && enterpriseArray.length() > 0) {
                    for (int i = 0; i < enterpriseArray.length(); i++) {
                        JSONObject enterpriseObject = enterpriseArray.getJSONObject(i);
                        EnterpriseModel enterpriseModel = new EnterpriseModel();
                        enterpriseModel.setRegion(enterpriseObject.optString(context.getString(R.string.param_region)));
                        enterpriseModel.setCountry(enterpriseObject.optString(context.getString(R.string.param_country)));
                        enterpriseModel.setUpdatedDate(enterpriseObject.optString("updatedDate"));
                        enterpriseModel.setEnterpriseIBNId(enterpriseObject.optString(context.getString(R.string.param_enterprise_ibn_id)));
                        // Same int-to-string conversion as the network enterprise id; a missing id
                        // becomes "0".
                        enterpriseModel.setEnterpriseId(String.valueOf(enterpriseObject.optInt(context.getString(R.string.param_enterpriseId))));
                        enterpriseModel.setEnterpriseName(enterpriseObject.optString(context.getString(R.string.param_enterpriseName)));
                        enterpriseModel.setImagePath(enterpriseObject.optString(context.getString(R.string.param_imagePath)));
                        enterpriseModel.setSender(enterpriseObject.optString(context.getString(R.string.param_sender)));
                        enterpriseModel.setStatus(enterpriseObject.optString(context.getString(R.string.param_status)));
                        enterpriseModel.setUserImagePath(enterpriseObject.optString(context.getString(R.string.param_userImage)));
                        enterpriseModel.setEnterpriseUserId(enterpriseObject.optString(context.getString(R.string.param_userId)));
                        enterpriseModel.setIndustryName(enterpriseObject.optString(context.getString(R.string.param_industry_name)));
                        // Image details are stored as JSON text, or as "null" when the array is
                        // missing.
                        enterpriseModel.setImageDetails("" + enterpriseObject.optJSONArray(context.getString(R.string.param_image_details)));
                        // Referral totals are kept as the reply's raw strings; a missing key gives
                        // "".
                        enterpriseModel.setTotalReferralClosedAmount(enterpriseObject.optString(context.getString(R.string.param_total_referral_closed)));
                        enterpriseModel.setTotalReferralReceived(enterpriseObject.optString(context.getString(R.string.param_total_referral_received)));
                        enterpriseModel.setIsFromOther(false);
                        enterpriseModel.setIsFromConnection(true);
                        enterpriseModelList.add(enterpriseModel);
                    }
                }

                //parse personal list
                JSONArray usersArray = jsObjectMain.optJSONArray("userList");
                // Empty rather than null when userList is absent from a success reply.
                userModelList = new ArrayList<>();
                if (usersArray != null && usersArray.length() > 0) {
                    for (int i = 0; i < usersArray.length(); i++) {
                        JSONObject usersObject = usersArray.getJSONObject(i);
                        UserModel userModel = new UserModel();
                        userModel.setUserId(usersObject.optString(context.getString(R.string.param_userId)));
                        userModel.setUserName(usersObject.optString(context.getString(R.string.param_name)));
                        userModel.setImagePath(usersObject.optString(context.getString(R.string.param_imagePath)));
                        userModel.setUpdatedDate(usersObject.optString("updatedDate"));
                        userModel.setSender(usersObject.optString(context.getString(R.string.param_sender)));
                        userModel.setStatus(usersObject.optString(context.getString(R.string.param_status)));
                        userModel.setIbnId(usersObject.optString(context.getString(R.string.param_ibnId)));
                        userModel.setRegion(usersObject.optString(context.getString(R.string.param_region)));
                        userModel.setCountry(usersObject.optString(context.getString(R.string.param_country)));
                        userModel.setImageDetails("" + usersObject.optJSONArray(context.getString(R.string.param_image_details)));
                        userModel.setTotalReferralClosedAmount(usersObject.optString(context.getString(R.string.param_total_referral_closed)));
                        userModel.setTotalReferralReceived(usersObject.optString(context.getString(R.string.param_total_referral_received)));
                        // This sendBy is read back from each user entry; it is separate from the
                        // sendBy sent in the request.
                        userModel.setSendBy(usersObject.optString(context.getString(R.string.param_sendBy)));
                        userModel.setIsFromOther(false);
                        userModel.setIsFromConnection(true);
                        userModelList.add(userModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = Const.SERVER_EXCEPTION;
        }
        return errorCode;
    }

    /**
     * Joins the base URL and this endpoint's path from resources, posts the generated body and
     * returns the parsed code. It returns only after the reply has been parsed, and the getters
     * reflect that reply from then on.
     */
    public int executeWebservice(String sendBy) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_recommended_friends_new);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(sendBy), url);
        return parseJSONResponse(response);
    }
}
