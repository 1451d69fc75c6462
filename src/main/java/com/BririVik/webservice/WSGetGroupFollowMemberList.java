/*
 * Fetches the members who follow a group. executeWebservice posts the user id, auth token and
 * group id, and parseJSONResponse turns the reply's followMembers array into FollowMemberModel
 * objects. getFollowMemberList and getMessage then read the results of the last call.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.FollowMemberModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//Get group follow member list
public class WSGetGroupFollowMemberList {
    private Context context;
    /**
     * Null until the first reply with a success code; each success replaces it with a new list,
     * and a failure code leaves the previous list in place.
     */
    private ArrayList<FollowMemberModel> followMemberList;
    private String message = "";

    public WSGetGroupFollowMemberList(Context context) {
        this.context = context;
    }

    public ArrayList<FollowMemberModel> getFollowMemberList() {
        return followMemberList;
    }
    public String getMessage() {
        return message;
    }

    public String generateJSON(String groupId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_groupId), groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The message and error code are required keys; a missing one throws and gives
     * Const.SERVER_EXCEPTION.
     */
    private int parseJSONResponse(String response) {
        int result = 0;
        try {
            JSONObject JsObjectMain = new JSONObject(response);
            message = JsObjectMain.getString(context.getString(R.string.param_errormessage));
            result = JsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (result == Const.RESULT_SUCCESS) {
                // The list is created before the array is read, so a success reply with no
                // followMembers key gives an empty list, not null.
                followMemberList = new ArrayList<FollowMemberModel>();
                JSONArray jsonArray = JsObjectMain.optJSONArray("followMembers");
                if (jsonArray != null) {
                    if (jsonArray != null) {
                        // Each element must be a JSON object; otherwise getJSONObject throws, the
                        // result becomes Const.SERVER_EXCEPTION, and the list keeps the members
                        // added before that element.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            FollowMemberModel followMember = new FollowMemberModel();
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            // The follow flag is false when the key is missing.
                            followMember.setFollow(jsonObject.optBoolean(context.getString(R.string.param_is_follow)));
                            followMember.setUserId(jsonObject.optString(context.getString(R.string.param_userId)));
                            followMember.setUserName(jsonObject.optString(context.getString(R.string.param_name)));
                            followMember.setIbnId(jsonObject.optString(context.getString(R.string.param_ibnId)));
                            followMember.setCountry(jsonObject.optString(context.getString(R.string.param_country)));
                            // The member image is read under the imagePath key.
                            followMember.setUserImage(jsonObject.optString(context.getString(R.string.param_imagePath)));
                            followMemberList.add(followMember);
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure is reported with this code, replacing whatever code was read.
            result = Const.SERVER_EXCEPTION;
        }
        return result;
    }
    /**
     * Posts the body to the base URL plus the follow-member-list path and returns the parse
     * result.
     */
    public int executeWebservice(String groupId) {
        String ws_url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_group_follow_member_list);
        String responseString = new WebserviceUtil().postMethod(generateJSON(groupId), ws_url);
        return parseJSONResponse(responseString);
    }
}
