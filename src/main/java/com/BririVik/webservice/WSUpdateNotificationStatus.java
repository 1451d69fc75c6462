/*
 * Tells the server that one notification's status changed for the signed-in user and turns the
 * reply into an integer code. executeWebservice calls generateJSON, posts the body to the base URL
 * plus the status path through WebserviceUtil, then parseJSONResponse pulls out the code and
 * stores the server's text in message, which getMessage exposes afterwards.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSUpdateNotificationStatus {
    private Context context;
    /**
     * Stays empty until a reply carrying a message field is parsed, and keeps the last such text
     * across calls.
     */
    private String message = "";

    public WSUpdateNotificationStatus(Context context) {
        this.context = context;
    }

    public String getMessage() {
        return message;
    }

    public String generateJSON(String notificationId) {
        JSONObject jsonobject = new JSONObject();

        try {
            jsonobject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonobject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonobject.put(context.getString(R.string.param_notificationId), notificationId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();
    }

    /**
     * A reply that cannot be parsed, or lacks either field, yields 0.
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

    public int executeWebservice(String notificationId) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_update_notification_status);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(notificationId), url);
        return parseJSONResponse(response);
    }
}
