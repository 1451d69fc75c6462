package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a list of user IDs to the connect-contact endpoint, and reports the server's error code
 * and message.
 */
public class WSConnectContactUser {

    /**
     * Stays "" until a response is parsed.
     */
    private String message = "";

    private Context context = null;

    public WSConnectContactUser(Context context) {
        this.context = context;
    }

    /**
     * This method is getter for message
     *
     * @return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * This method generates json for connecting contact users.
     *
     * @param userIdList User Id List
     * @return This returns request for connecting users.
     */
    public String generateJSON(ArrayList<String> userIdList) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));

            JSONArray Array = new JSONArray();
            // Entries are copied in list order, and an empty list sends an empty array. A null
            // list throws NullPointerException, which escapes the JSONException handler.
            for (int i = 0; i < userIdList.size(); i++) {
                Array.put(userIdList.get(i));
            }
            jsonObject.put("userIdList", Array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * This method parses json for connect contact user response.
     *
     * @param response raw response of the webservice
     * @return This returns webservice call status as int.
     */
    private int parseJSONResponse(String response) {
        // Returned when the response is null, is not JSON, or lacks the message or code field. The
        // message may already be updated when only the code is missing.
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
     * @param userIdList User Id List
     * @return This returns webservice call status as int.
     * error code of the response, 2 if the response cannot be parsed
     */
    public int executeWebservice(ArrayList<String> userIdList) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_connect_contact_user);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(userIdList), url);
        return parseJSONResponse(response);
    }
}
