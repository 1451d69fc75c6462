/*
 * Posts a request for the groups linked to a given user and parses the reply into GroupModel
 * entries flagged as coming from another user and not from a connection. executeWebservice builds
 * the body with generateJSON, stores the raw reply in response and passes it to parseJSONResponse.
 * That parse sets message and, on code 1, replaces groupList. Unlike the business lookups, nearly
 * every entry field here is read with an opt method.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.GroupModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * It contains Get connected To My group webservice and parsing functionality.
 */
public class WSGetConnectedToMyGroups {

    private Context context;
    private String message = "";
    private String response;
    /**
     * Null until a reply with code 1 arrives; other codes keep the list from the previous call.
     */
    private ArrayList<GroupModel> groupList;

    public WSGetConnectedToMyGroups(Context context) {
        this.context = context;
    }

    private String generateJSON(String userID) {
        JSONObject jsObject = new JSONObject();

        try {
            jsObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            // The argument is sent as the friend user id, next to the signed-in user's id and
            // token from Preferences.
            jsObject.put(context.getString(R.string.param_friend_user_id), userID);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsObject.toString();
    }

    private int parseJSONResponse(String result) {
        // Returns the server code as read, or 2 when any exception occurs while parsing.
        int status = -1;
        try {
            JSONObject jsObjectMain = new JSONObject(result);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            status = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (status == 1) {
                groupList = new ArrayList<>();
                GroupModel model = null;

                // optJSONArray, so a success reply without the group array yields an empty list
                // and status 1.
                JSONArray jsArry = jsObjectMain.optJSONArray(context.getString(R.string.param_connected_to_my_groups));

                if (jsArry != null && jsArry.length() > 0) {
                    for (int i = 0; i < jsArry.length(); i++) {
                        model = new GroupModel();

                        JSONObject jsObject = jsArry.getJSONObject(i);
                        // optString gives an empty string for a missing field, so these lines do
                        // not end the parse.
                        model.setRegion(jsObject.optString(context.getString(R.string.param_region)));
                        model.setGroupName(jsObject.optString(context.getString(R.string.param_group_name)));
                        model.setImagePath(jsObject.optString(context.getString(R.string.param_imagePath)));
                        model.setCanDelete(jsObject.optBoolean(context.getString(R.string.param_can_delete)));
                        model.setNotificationsCount(jsObject.optInt(context.getString(R.string.param_notifications_count)) + "");
                        // Member and notification counts default to "0" when absent; a count of 12
                        // is stored as "12".
                        model.setMemberCount(jsObject.optInt(context.getString(R.string.param_memberCount)) + "");
                        model.setCountry(jsObject.optString(context.getString(R.string.param_country)));
                        model.setGroupId(jsObject.optString(context.getString(R.string.param_groupId)));
                        model.setGroupOwnerId(jsObject.optString(context.getString(R.string.param_group_owner_id)));
                        model.setGroupOwnerImage(jsObject.optString(context.getString(R.string.param_group_owner_image)));
                        model.setGroupIbnId(jsObject.optString(context.getString(R.string.param_group_ibn_id)));
                        // The only required field in an entry: getJSONArray throws when the
                        // active-members array is absent, stopping the parse with status 2 and a
                        // partly filled list. When the array is present, its JSON text is stored.
                        model.setActiveMembers(jsObject.getJSONArray(context.getString(R.string.param_active_members)) + "");
                        model.setDialogId(jsObject.optString(context.getString(R.string.param_dialog_id)));
                        model.setIsFromOther(true);
                        model.setIsFromConnection(false);
                        groupList.add(model);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            status = 2;
        }

        return status;
    }

    public int executeWebservice(String userID) {
        String wsName = context.getString(R.string.ws_get_connected_to_my_groups);

        String wsUrl = context.getString(R.string.ws_url) + wsName;
        String jsonData = generateJSON(userID);
        WebserviceUtil webServiceUtil = new WebserviceUtil();
        // Stored before parsing so the raw reply is readable through getResponse whatever status
        // the parse returns.
        response = webServiceUtil.postMethod(jsonData, wsUrl);

        int status = parseJSONResponse(response);
        return status;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Lets a caller replace the server text; the next parse overwrites it once the reply's message
     * is read.
     */
    public void setMessage(String message) {
        this.message = message;
    }

    public ArrayList<GroupModel> getGroupList() {
        return groupList;
    }

}
