/*
 * Sends the user's chosen background id to the server and returns its error code. generateJSON
 * converts the local index into the number that is sent and adds the stored user id, auth token,
 * the device type and the stored device id. executeWebservice posts it through
 * WebserviceUtil.postMethod, and parseJSONResponse keeps the reply's message for getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSChangeSaysBg {
    private Context context;
    private String message = "";

    public WSChangeSaysBg (Context context) {
        this.context = context;
    }

    public String getMessage () {
        return message;
    }

    public String generateJSON (String bgId) {
        JSONObject jsonObject = new JSONObject ();
        // A non-numeric bgId makes parseInt throw NumberFormatException, which the JSONException
        // handler does not catch, so it reaches the caller of executeWebservice.
        try {
            // The local background index is shifted by 303 before it is sent
            int i = Integer.parseInt (bgId);
            // Worked example: bgId "5" parses to 5, becomes 308 here and is sent as the string
            // "308".
            i = i + 303;
            jsonObject.put (context.getString (R.string.param_userId), Preferences.getPreference (context, context.getString (R.string.pref_key_userId)));
            jsonObject.put (context.getString (R.string.param_authToken), Preferences.getPreference (context, context.getString (R.string.pref_key_authToken)));
            jsonObject.put (context.getString (R.string.param_says_bg_id), "" + i);
            jsonObject.put (context.getString (R.string.param_deviceType), "android");
            jsonObject.put (context.getString (R.string.param_deviceId), Preferences.getPreference (context, context.getString (R.string.pref_key_deviceId)));

        } catch (JSONException e) {
            e.printStackTrace ();
        }

        return jsonObject.toString ();
    }

    private int parseJSONResponse (String response) {
        // The code starts at 0 here, so an empty or malformed reply returns 0.
        int errorCode = 0;
        try {
            JSONObject jsObjectMain = new JSONObject (response);

            message = jsObjectMain.getString (context.getString (R.string.param_errormessage));
            errorCode = jsObjectMain.getInt (context.getString (R.string.param_error_code));


        } catch (Exception e) {
            e.printStackTrace ();
        }
        return errorCode;
    }

    public int executeWebservice (String bgId) {
        String url = context.getString (R.string.ws_url) + context.getString (R.string.ws_update_says_bg);
        String response = new WebserviceUtil ().postMethod (generateJSON (bgId), url);
        return parseJSONResponse (response);
    }
}
