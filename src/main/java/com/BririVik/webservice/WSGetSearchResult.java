/*
 * Sends search requests and parses the reply into four result lists (groups, networks,
 * enterprises, users), per-category counts and the server message. Three executeWebservice
 * overloads each pair one of three generateJSON overloads with a URL: a text search with wallId 0,
 * a text search with a given wallId, and a contact search from phone numbers. All three share one
 * parser and one set of fields, so the last successful call of any overload decides what the
 * getters return. Lists are null and counts "0" until a success, and they keep their prior values
 * after a failure.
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
 * webservice call to get search result
 *
 */
public class WSGetSearchResult {

    private Context context;
    /**
     * Set from every response that parses, even one whose code is not success.
     */
    private String message = "";
    /**
     * Counts are kept as the strings read from the response. They start at "0", and only a
     * successful parse replaces them.
     */
    private String personalFriendCount = "0";
    private String enterpriseFriendCount = "0";
    private String networkFriendCount = "0";
    private String groupFriendCount = "0";
    /**
     * Each list is replaced by a new one on success. The group array may be absent from the
     * response, but the other three must be present.
     */
    private ArrayList<GroupModel> groupModelList;
    private ArrayList<NetworkModel> networkModelList;
    private ArrayList<EnterpriseModel> enterpriseModelList;
    private ArrayList<UserModel> userModelList;

    public WSGetSearchResult(Context context) {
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

    //generate json
    private String generateJSON(String searchString) {
        // wallId is sent here as the number 0, while the two-argument overload sends the caller's
        // value as a string, so the JSON type of this key differs between the two.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_search_string), searchString);
            jsonObject.put("wallId",0);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private String generateJSON(String searchString, String wallId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_search_string), searchString);
            // A null wallId is dropped by the org.json put, so the request then has no wallId key.
            jsonObject.put("wallId",wallId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    //generate json for contact
    private String generateJSON(ArrayList<String> phoneNoList) {
        // Copies each phone number, in list order, into a JSON array. An empty list sends an empty
        // array. A null list throws NullPointerException, which the JSONException catch does not
        // handle.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            JSONArray noArray=new JSONArray();
            for(int i=0;i<phoneNoList.size();i++){
                noArray.put(phoneNoList.get(i));
            }
            jsonObject.put(context.getString(R.string.param_requestStringList),noArray);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    //parse json
    private int parseJSONResponse(String result) {
        // Returns the server code, or Const.SERVER_EXCEPTION on any exception: a null or non-JSON
        // response, a missing message or code, or a missing required count or array.
        int errorCode = 2;
        try {
            JSONObject jsObjectMain = new JSONObject(result);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            // On success the user, enterprise and network counts are required and read with
            // getString, which also turns a numeric value into text. The group count uses
            // optString and becomes an empty string, not "0", when absent.
            if (errorCode == Const.RESULT_SUCCESS) {

                //personal friend count
                personalFriendCount = jsObjectMain.getString(context.getString(R.string.param_uFriendsCount));
                //enterprise friend count
                enterpriseFriendCount = jsObjectMain.getString(context.getString(R.string.param_eFriendsCount));
                //network friend count
                networkFriendCount = jsObjectMain.getString(context.getString(R.string.param_nFriendsCount));
                //group friend count
                groupFriendCount = jsObjectMain.optString(context.getString(R.string.param_gFriendsCount));

                //get groupList
                JSONArray jsArray = jsObjectMain.optJSONArray(context.getString(R.string.param_group_list));
                // optJSONArray returns null for a missing or non-array value, so in that case the
                // group list stays empty instead of failing the parse.
                groupModelList = new ArrayList<GroupModel>();
                if(jsArray!=null) {
                    for (int i = 0; i < jsArray.length(); i++) {
                        JSONObject object = jsArray.getJSONObject(i);
                        GroupModel mdl = new GroupModel();
                        mdl.setRegion(object.optString(context.getString(R.string.param_region)));
                        mdl.setUpdatedDate(object.optString("updatedDate"));
                        mdl.setGroupId(object.optString(context.getString(R.string.param_groupId)));
                        mdl.setCountry(object.optString(context.getString(R.string.param_country)));
                        mdl.setGroupIbnId(object.optString(context.getString(R.string.param_group_ibn_id)));
                        mdl.setGroupName(object.optString(context.getString(R.string.param_group_name)));
                        mdl.setImagePath(object.optString(context.getString(R.string.param_imagePath)));
                        // The group owner id and image come from each group entry's generic userId
                        // and userImage keys.
                        mdl.setGroupOwnerId(object.optString(context.getString(R.string.param_userId)));
                        mdl.setGroupOwnerImage(object.optString(context.getString(R.string.param_userImage)));
                        mdl.setSender(object.optString(context.getString(R.string.param_sender)));
                        mdl.setStatus(object.optString(context.getString(R.string.param_status)));
                        // The follow flag defaults to false when the key is absent.
                        mdl.setFollow(object.optBoolean(context.getString(R.string.param_is_follow)));
                        groupModelList.add(mdl);
                    }
                }

                //get networkList
                JSONArray jsArrayNetwork = jsObjectMain.getJSONArray(context.getString(R.string.param_network_list));
                // Unlike groups, the network, enterprise and user arrays are read with
                // getJSONArray. A missing one throws to the catch after the lists before it have
                // already been replaced.
                networkModelList = new ArrayList<NetworkModel>();
                for (int i = 0; i < jsArrayNetwork.length(); i++) {
                    JSONObject object = jsArrayNetwork.getJSONObject(i);
                    NetworkModel mdl = new NetworkModel();
                    mdl.setRegion(object.optString(context.getString(R.string.param_region)));
                    mdl.setUpdatedDate(object.optString("updatedDate"));
                    mdl.setImagePath(object.optString(context.getString(R.string.param_imagePath)));
                    mdl.setNetworkIBNId(object.optString(context.getString(R.string.param_network_ibn_id)));
                    // The enterprise id goes through optInt. A number or numeric string such as
                    // "15" becomes "15", while a missing or non-numeric value becomes "0".
                    mdl.setEnterpriseId(String.valueOf(object.optInt(context.getString(R.string.param_enterpriseId))));
                    mdl.setNetworkName(object.optString(context.getString(R.string.param_network_name)));
                    mdl.setClubId(object.optString(context.getString(R.string.param_club_id)));
                    mdl.setCountry(object.optString(context.getString(R.string.param_country)));
                    mdl.setSender(object.optString(context.getString(R.string.param_sender)));
                    mdl.setStatus(object.optString(context.getString(R.string.param_status)));
                    mdl.setUserImage(object.optString(context.getString(R.string.param_userImage)));
                    mdl.setUserId(object.optString(context.getString(R.string.param_userId)));
                    mdl.setFollow(object.optBoolean(context.getString(R.string.param_is_follow)));
                    networkModelList.add(mdl);
                }


                //get enterpriseList
                JSONArray jsArrayEnterprise = jsObjectMain.getJSONArray(context.getString(R.string.param_enterprise_list));
                enterpriseModelList = new ArrayList<EnterpriseModel>();
                for (int i = 0; i < jsArrayEnterprise.length(); i++) {
                    JSONObject object = jsArrayEnterprise.getJSONObject(i);
                    EnterpriseModel mdl = new EnterpriseModel();
                    mdl.setRegion(object.optString(context.getString(R.string.param_region)));
                    mdl.setUpdatedDate(object.optString("updatedDate"));
                    mdl.setCountry(object.optString(context.getString(R.string.param_country)));
                    mdl.setEnterpriseIBNId(object.optString(context.getString(R.string.param_enterprise_ibn_id)));
                    // Uses the same optInt conversion as for networks, giving "0" when the id is
                    // absent or not numeric.
                    mdl.setEnterpriseId(String.valueOf(object.optInt(context.getString(R.string.param_enterpriseId))));
                    mdl.setEnterpriseName(object.optString(context.getString(R.string.param_enterpriseName)));
                    mdl.setImagePath(object.optString(context.getString(R.string.param_imagePath)));
                    mdl.setSender(object.optString(context.getString(R.string.param_sender)));
                    mdl.setStatus(object.optString(context.getString(R.string.param_status)));
                    mdl.setUserImagePath(object.optString(context.getString(R.string.param_userImage)));
                    mdl.setEnterpriseUserId(object.optString(context.getString(R.string.param_userId)));
                    mdl.setIndustryName(object.optString(context.getString(R.string.param_industry_name)));
                    mdl.setFollow(object.optBoolean(context.getString(R.string.param_is_follow)));
                    enterpriseModelList.add(mdl);
                }

                //get userList
                JSONArray jsArrayUsers = jsObjectMain.getJSONArray(context.getString(R.string.param_user_list));
                userModelList = new ArrayList<UserModel>();
                for (int i = 0; i < jsArrayUsers.length(); i++) {
                    JSONObject object = jsArrayUsers.getJSONObject(i);
                    UserModel mdl = new UserModel();
                    mdl.setUserId(object.optString(context.getString(R.string.param_userId)));
                    mdl.setUpdatedDate(object.optString("updatedDate"));
                    mdl.setUserName(object.optString(context.getString(R.string.param_name)));
                    // A user's image is read from the imagePath key, the same key the other result
                    // types store in their image path field.
                    mdl.setUserImage(object.optString(context.getString(R.string.param_imagePath)));
                    mdl.setSender(object.optString(context.getString(R.string.param_sender)));
                    mdl.setStatus(object.optString(context.getString(R.string.param_status)));
                    mdl.setIbnId(object.optString(context.getString(R.string.param_ibnId)));
                    mdl.setRegion(object.optString(context.getString(R.string.param_region)));
                    mdl.setCountry(object.optString(context.getString(R.string.param_country)));
                    mdl.setFollow(object.optBoolean(context.getString(R.string.param_is_follow)));
                    userModelList.add(mdl);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure maps to Const.SERVER_EXCEPTION. Fields already assigned from this
            // response stay changed.
            errorCode = Const.SERVER_EXCEPTION;
        }
        return errorCode;
    }

    //execute webservice
    public int executeWebservice(String searchString) {
        // Text search without a wall: posts to ws_url plus the search path and parses with the
        // shared parser.
        String strURL = context.getString(R.string.ws_url) + context.getString(R.string.ws_search_result);
        WebserviceUtil wsUtil = new WebserviceUtil();
        String response = wsUtil.postMethod(generateJSON(searchString), strURL);
        return parseJSONResponse(response);
    }

    public int executeWebservice(String searchString, String wallIdCurrent) {
        String strURL = context.getString(R.string.ws_url) + context.getString(R.string.ws_search_result);
        WebserviceUtil wsUtil = new WebserviceUtil();
        // Uses the same endpoint as the one-argument search; only the wallId sent in the body
        // differs.
        String response = wsUtil.postMethod(generateJSON(searchString,wallIdCurrent), strURL);
        return parseJSONResponse(response);
    }

    //execute webservice
    public int executeWebservice(ArrayList<String> phoneNoList) {
        // The contact search posts to a different path but fills the same fields, so on success it
        // overwrites the results of any earlier text search.
        String strURL = context.getString(R.string.ws_url) + context.getString(R.string.ws_contact_search);
        WebserviceUtil wsUtil = new WebserviceUtil();
        String response = wsUtil.postMethod(generateJSON(phoneNoList), strURL);
        return parseJSONResponse(response);
    }
}
