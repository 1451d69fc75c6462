/*
 * Requests the details of one user, sending the given profile id as friendUserId, and keeps the
 * "userMaster" object from the reply. executeWebservice builds the body, posts it and parses the
 * reply. getMessage and getJsonObject then expose the server message and that object.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGetUserDetail {

    private Context context;
    private String message = "";
    private JSONObject jsonObject;

    public String getMessage() {
        return message;
    }

    public JSONObject getJsonObject() {
        return jsonObject;
    }

    public WSGetUserDetail(Context context) {
        this.context = context;
    }

    public String generateJSON(String profileId) {

        // This local shadows the field of the same name, so building a request never changes what
        // getJsonObject returns.
        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put("friendUserId", profileId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Parse output JSONObject and save into VO
     */
    private int parseJSONResponse(String postParams) {
        JSONObject jsObjectMain;
        int error = 0;


        try {
            jsObjectMain = new JSONObject(postParams);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            // If the message key is missing, the throw comes before this line and message keeps
            // its value from any earlier call.
            error = jsObjectMain.getInt(context.getString(R.string.param_error_code));

            // optJSONObject gives null when "userMaster" is absent or not an object, so
            // getJsonObject can return null even though the method returns the server's code.
            jsonObject = jsObjectMain.optJSONObject("userMaster");


        } catch (Exception ex) {
            ex.printStackTrace();
            // A parse failure returns 0 here, not the 2 used by the other parsers.
            error = 0;
        }

        return error;
    }

    public int executeWebservice(String profileId) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_user_details);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String postJson = generateJSON(profileId);
        String postParams = webserviceUtil.postMethod(postJson, url);

        return parseJSONResponse(postParams);
    }
}
