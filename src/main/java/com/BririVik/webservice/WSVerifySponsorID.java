/*
 * Checks a sponsor ID with the server and, when the reply's code is 1, stores the ID the server
 * returns as the local sponsor preference. executeWebservice builds a one-field body with
 * generateLoginJSON, posts it through WebserviceUtil without any stored credentials, and
 * parseJSONResponse returns the code and keeps the reply's message.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSVerifySponsorID {
    private Context context;
    private String message = "";

    public WSVerifySponsorID(Context context) {
        this.context = context;
    }

    public String getMessage() {
        return message;
    }

    /**
     * The argument is sent as the sole field, under the sponsor-ID key.
     */
    public String generateLoginJSON(String email) {
        JSONObject jsonOject = new JSONObject();

        try {
            jsonOject.put(context.getString(R.string.param_sponsor_id), email);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonOject.toString();
    }

    private int parseJSONResponse(String response) {
        int error = 0;
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            error = jsObjectMain.getInt(context.getString(R.string.param_error_code));

            if (error == 1) {
                // The stored value comes from the reply's field, not from the argument; if that
                // field is missing the method returns 2.
                Preferences.setPreference(context, context.getString(R.string.pref_key_sponsorId), jsObjectMain.getString(context.getString(R.string.param_ibnid)));
            }

        } catch (Exception e) {
            e.printStackTrace();
            error = 2;
        }

        return error;
    }

    public int executeWebservice(String email) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_verify_sponsor_id);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateLoginJSON(email), url);
        return parseJSONResponse(response);
    }
}
