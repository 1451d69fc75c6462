package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is implementation of webservice to change user's theme
 */
public class WSChangeTheme {

    /**
     * Stays "" until a response carrying the error message field has been parsed. A reused
     * instance keeps the last message.
     */
    private String message = "";
    private Context context = null;

    public WSChangeTheme(Context context) {
        this.context = context;
    }

    /**
     * This method is getter of message.
     *
     * @return message.
     */
    public String getMessage() {
        return message;
    }

    /**
     * This method generates json for change theme.
     *
     * @param themeColor name for change theme
     * @return This returns request for change theme.
     */
    public String generateJSON(String themeColor) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If a stored user ID or token preference is null, org.json removes that key instead
            // of sending a null value.
            jsonObject.put(context.getString(R.string.param_userId),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_theme_color), themeColor);
            // Sent as the string "false", not as a JSON boolean.
            jsonObject.put(context.getString(R.string.param_is_web), "false");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * This method parses json for changed theme response.
     *
     * @param response raw response of the webservice
     * @return This returns webservice call status as int.
     */
    private int parseJSONResponse(String response) {
        // Returned unchanged when the response is null, is not JSON, or lacks either field. If the
        // message parses but the code does not, message is updated while 2 is still returned.
        int errorCode = 2;
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return errorCode;
    }

    /**
     * This method executes web service.
     *
     * @param themeColor theme name for change theme
     * @return This returns webservice call status as int.
     * error code of the response, 2 if the response cannot be parsed
     */
    public int executeWebservice(String themeColor) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_change_theme_for_user);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(themeColor), url);
        return parseJSONResponse(response);
    }
}
