/*
 * Requests chat history for a given timestamp and writes it to the local chat history table.
 * executeWebservice posts the generateJSON body and passes the reply straight to
 * parseJSONResponse, which on success hands the history array to DBTableChatHistory and then saves
 * the server's current timestamp in preferences. The raw reply is not kept; getMessage reports the
 * server text from the last parse.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.database.DBTableChatHistory;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetChatHistory {
    private Context context;
    private String message = "";
    /**
     * Created once in the constructor and shared by every call on this instance.
     */
    private DBTableChatHistory dbTableChatHistory;

    public WSGetChatHistory(Context context) {
        this.context = context;
        this.dbTableChatHistory = new DBTableChatHistory(context);
    }

    public String getMessage() {
        return message;
    }

    public String generateJSON(String timestamp) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            // The limit is fixed at 1000; the timestamp is sent exactly as given.
            jsonObject.put("limit", 1000);
            jsonObject.put("timestamp", timestamp);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private int parseJSONResponse(String response) {
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            int errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (errorCode == Const.RESULT_SUCCESS) {
                // optJSONArray returns null when history is absent, and that null is passed to the
                // insert as is.
                JSONArray joinedGroupListArray = jsObjectMain.optJSONArray("history");
                // Update to Database
                dbTableChatHistory.insertIntoChatHistory(joinedGroupListArray);
                // Rows are inserted before the timestamp is read, so if currenttimestamp is
                // missing, getString throws after the insert, the method returns 2 and the stored
                // timestamp stays as it was.
                String serverTimeStamp = jsObjectMain.getString("currenttimestamp");
                // Saved only after the insert returned, under the chat server timestamp preference
                // key.
                Preferences.setPreference(context, context.getString(R.string.pref_key_chat_server_timestamp), serverTimeStamp);
            }
            return errorCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }


    /**
     * Get service response and parse JSON response and assign value to varable.
     * It call API specific function to do perform action.
     *
     * @return error code from server
     */
    public int executeWebservice(String timestamp) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_chat_history);
        WebserviceUtil wsUtil = new WebserviceUtil();
        int errorCode = parseJSONResponse(wsUtil.postMethod(generateJSON(timestamp), url));
        return errorCode;

    }

}
