/*
 * Fetches one group's details: executeWebservice posts the user id, auth token and group id to the
 * group-details path, and parseJSONResponse keeps the reply's message and its groupMaster object
 * for the getters.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

//View group
public class WSGetGroupDetail {
    private Context context;
    private String message = "";
    /**
     * The groupMaster object from the last parsed reply, or null when the reply lacks it.
     */
    private JSONObject jsonObject;

    public WSGetGroupDetail(Context context) {
        this.context = context;
    }

    public String getMessage() {
        return message;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public String generateJSON(String groupId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put("groupId", groupId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private int parseJSONResponse(String response) {
        int result = 0;
        try {
            JSONObject JsObjectMain = new JSONObject(response);
            message = JsObjectMain.getString(context.getString(R.string.param_errormessage));
            result = JsObjectMain.getInt(context.getString(R.string.param_error_code));
            // Read whatever the error code is, not only on success, and stored as null when
            // absent.
            jsonObject = JsObjectMain.optJSONObject("groupMaster");
        } catch (Exception e) {
            e.printStackTrace();
            result = 0;
        }
        return result;
    }

    public int executeWebservice(String groupId) {
        String ws_url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_group_details);
        String responseString = new WebserviceUtil().postMethod(generateJSON(groupId), ws_url);
        return parseJSONResponse(responseString);
    }
}
