/*
 * Reports the user's tutorial flag to the server and, once a reply parses, records locally that
 * the tutorial should not be shown. executeWebservice builds the body with generateJSON, posts it
 * via WebserviceUtil to the tutorial-flag path, and parseJSONResponse returns the code while
 * saving the reply's message for getMessage.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSUpdateTutorialFlag {
    private Context context;
    private String message = "";

    public WSUpdateTutorialFlag(Context context) {
        this.context = context;
    }

    public String getMessage() {
        return message;
    }

    public String generateJSON(boolean isShowTutorial) {
        JSONObject jsonobject = new JSONObject();

        try {
            jsonobject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonobject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            // The show-tutorial preference key string doubles as the request field name.
            jsonobject.put(context.getString(R.string.pref_key_show_tutorial), isShowTutorial);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonobject.toString();
    }

    private int parseJSONResponse(String response) {
        int error = 0;
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            error = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            // Reached only after both message and code parse, whatever the code is, and stores
            // false no matter which flag was sent.
            Preferences.setPreference(context,context.getString(R.string.pref_key_show_tutorial), false);
        } catch (Exception e) {
            e.printStackTrace();
            // Unparseable or incomplete replies give 2, and the local flag is left untouched.
            error = 2;
        }

        return error;
    }

    public int executeWebservice(boolean isShowTutorial) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_update_tutorial_flag);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(isShowTutorial), url);
        return parseJSONResponse(response);
    }
}
