/*
 * Posts one notification-settings change to the server and turns the reply into an integer code.
 * executeWebservice builds the body with generateJSON, sends it through WebserviceUtil.postMethod
 * to the base URL joined with the settings path, and passes the raw reply to parseJSONResponse,
 * which also records the server's text in the message field.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSUpdateNotificationSettings {
    private Context context;

    private String message = "";

    public WSUpdateNotificationSettings(Context context) {
        this.context = context;
    }

    /**
     * Pairs the stored auth token and user ID from Preferences with the caller's type and value
     * under literal keys; if a put throws, the fields added so far are still returned.
     */
    public String generateJSON(String type, String value) {
        JSONObject jsonobject = new JSONObject();

        try {
            jsonobject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonobject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonobject.put("type", type);
            jsonobject.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();
    }

    /**
     * Returns the server's error code; a null or malformed reply, or one missing the message or
     * code field, gives 0, the value the method starts with.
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

    public int executeWebservice(String type, String value) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_update_notification_settings);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(type, value), url);
        return parseJSONResponse(response);
    }
}
