/*
 * Sends a password change for the stored user and returns the server's error code. generateJSON
 * adds the old and new passwords and two stored flags, one for social-media sign-in and one for
 * whether a password exists. executeWebservice posts the request through
 * WebserviceUtil.postMethod, and parseJSONResponse keeps the reply's message for getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSChangePassword
{
    private Context context;
    private String message = "";

    public WSChangePassword (Context context)
    {
        this.context = context;
    }

    public String getMessage ()
    {
        return message;
    }

    /**
     * The new password comes first and the old one second; swapping them at a call site would send
     * each under the other's key.
     */
    public String generateJSON (String newPassword, String oldPassword)
    {
        JSONObject jsonObject = new JSONObject ();
        try
        {
            jsonObject.put (context.getString (R.string.param_userId), Preferences.getPreference (context, context.getString (R.string.pref_key_userId)));
            jsonObject.put (context.getString (R.string.param_authToken), Preferences.getPreference (context, context.getString (R.string.pref_key_authToken)));
            // Both flags come from stored preferences at the time of the call, not from the
            // caller.
            jsonObject.put (context.getString (R.string.param_is_from_social_media), Preferences.getPreference_boolean (context, context.getString (R.string.pref_key_isfromsocialmedia)));
            jsonObject.put (context.getString (R.string.param_ispasswordexists), Preferences.getPreference_boolean (context, context.getString (R.string.pref_key_is_password_exists)));
            jsonObject.put (context.getString (R.string.param_actualPassword), oldPassword);
            jsonObject.put (context.getString (R.string.param_newPassword), newPassword);


        } catch (JSONException e)
        {
            e.printStackTrace ();
        }

        return jsonObject.toString ();
    }

    private int parseJSONResponse (String response)
    {
        // The code starts at 0 here, so a reply that cannot be parsed returns 0 instead of a
        // server code.
        int errorCode = 0;
        try
        {
            JSONObject jsObjectMain = new JSONObject (response);

            message = jsObjectMain.getString (context.getString (R.string.param_errormessage));
            errorCode = jsObjectMain.getInt (context.getString (R.string.param_error_code));


        } catch (Exception e)
        {
            e.printStackTrace ();
        }
        return errorCode;
    }

    public int executeWebservice (String newPassword, String oldPassword)
    {
        String url = context.getString (R.string.ws_url) + context.getString (R.string.ws_changePassword);
        String response = new WebserviceUtil ().postMethod (generateJSON (newPassword, oldPassword), url);
        return parseJSONResponse (response);
    }
}
