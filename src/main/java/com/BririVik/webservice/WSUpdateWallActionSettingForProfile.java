/*
 * Changes one wall-action setting for a given profile and turns the server's reply into an integer
 * code. executeWebservice hands its four arguments to generateJSON, which adds the stored user ID
 * and auth token, posts the body through WebserviceUtil to the wall-action path, and
 * parseJSONResponse returns the code and keeps the reply's message for getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSUpdateWallActionSettingForProfile {
    private Context context;
    private String message = "";

    public WSUpdateWallActionSettingForProfile(Context context) {
        this.context = context;
    }

    public String getMessage() {
        return message;
    }

    /**
     * All four arguments are sent as strings exactly as given; the profile type and ID use
     * resource-defined keys while actionType and status are literal keys.
     */
    public String generateJSON(String profileId, String profileType, String actionType, String notificationStatusFlag) {
        JSONObject jsonobject = new JSONObject();

        try {
            jsonobject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonobject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonobject.put(context.getString(R.string.param_profile_type), profileType);
            jsonobject.put(context.getString(R.string.param_profile_id), profileId);
            jsonobject.put("actionType", actionType);
            jsonobject.put("status", notificationStatusFlag);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonobject.toString();
    }

    /**
     * Failure to parse, or a missing message or code field, returns 0; the message is set before
     * the code is read, so it can change even when the code lookup fails.
     */
    private int parseJSONResponse(String response) {
        int error = 0;
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            error = jsObjectMain.getInt(context.getString(R.string.param_error_code));
        } catch (Exception e) {
            e.printStackTrace();
            error = 0;
        }

        return error;
    }

    public int executeWebservice(String profileId, String profileType, String actionType, String notificationStatusFlag) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_update_wall_action_setting_for_profile);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(profileId, profileType, actionType, notificationStatusFlag), url);
        return parseJSONResponse(response);
    }
}
