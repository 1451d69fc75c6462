package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Sends a list of network IDs with an isFor value to the connect-and-like endpoint, and reports
 * the server's error code and message.
 */
public class WSConnectAndLikeNetworkFromUser {

    private String message = "";

    private Context context = null;

    public WSConnectAndLikeNetworkFromUser(Context context) {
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
     * This method generates json for connecting and liking networks.
     *
     * @param userIdList network Id List
     * @param isFor      connect network from user
     * @return This returns request for connecting network.
     */
    public String generateJSON(ArrayList<String> userIdList, String isFor) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            // isFor is passed through as given. A null value removes the key from the request.
            jsonObject.put("isFor", isFor);

            JSONArray Array = new JSONArray();
            // List order is kept, and an empty list sends []. A null list throws
            // NullPointerException, which the JSONException handler does not catch.
            for (int i = 0; i < userIdList.size(); i++) {
                Array.put(userIdList.get(i));
            }
            // The IDs go under networkIdList even though the parameter is named userIdList.
            jsonObject.put("networkIdList", Array);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * This method parses json for connect and like network response.
     *
     * @param response raw response of the webservice
     * @return This returns webservice call status as int.
     */
    private int parseJSONResponse(String response) {
        // Returned when the response is null, is not JSON, or lacks the message or code field.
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
     * @param userIdList network Id List
     * @param isFor      connect network from user
     * @return This returns webservice call status as int.
     * error code of the response, 2 if the response cannot be parsed
     */
    public int executeWebservice(ArrayList<String> userIdList, String isFor) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_connect_and_like_network_from_user);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(userIdList, isFor), url);
        return parseJSONResponse(response);
    }
}
