/*
 * Downloads the user's notification switches and mirrors them into the local
 * DBTableNotificationSettings table. executeWebservice posts the auth token and user id, then
 * parseJSONResponse clears the table and writes one row per setting, stored as "1" or "0". Nothing
 * is returned, and failures are only printed, so callers learn the outcome only by reading the
 * table.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.database.DBTableNotificationSettings;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGetNotificationSettings {

    private Context context;
    /**
     * Opened in the constructor with the same context used for the request.
     */
    private DBTableNotificationSettings dbTableNotificationSettings;

    public WSGetNotificationSettings(Context context) {
        this.context = context;
        dbTableNotificationSettings = new DBTableNotificationSettings(context);
    }

    public String generateJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private void parseJSONResponse(String response) {
        JSONObject jsObjectMain;
        try {
            jsObjectMain = new JSONObject(response);
            int errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (errorCode == Const.RESULT_SUCCESS) {
                // The table is cleared before the onNotifications object is read, so if that
                // object is missing the table ends up empty. If one key is missing, only the rows
                // before it are written; for example, a missing "network" key keeps announcement
                // through post_comment and drops network and group.
                dbTableNotificationSettings.clearTable();
                JSONObject onNotificationObj = jsObjectMain.getJSONObject(context.getString(R.string.param_onNotifications));
                // Only the value 1 is stored as "1"; any other integer, such as 0 or 2, is stored
                // as "0".
                if (onNotificationObj.getInt("announcement") == 1)
                    dbTableNotificationSettings.insertNotificationSettings("announcement", "1");
                else
                    dbTableNotificationSettings.insertNotificationSettings("announcement", "0");
                if (onNotificationObj.getInt("events") == 1)
                    dbTableNotificationSettings.insertNotificationSettings("events", "1");
                else
                    dbTableNotificationSettings.insertNotificationSettings("events", "0");
                if (onNotificationObj.getInt("connections") == 1)
                    dbTableNotificationSettings.insertNotificationSettings("connections", "1");
                else
                    dbTableNotificationSettings.insertNotificationSettings("connections", "0");
                // The spelling "referral_recieved" is used both to read the reply and as the
                // stored key, so code reading the table must use the same spelling.
                if (onNotificationObj.getInt("referral_recieved") == 1)
                    dbTableNotificationSettings.insertNotificationSettings("referral_recieved", "1");
                else
                    dbTableNotificationSettings.insertNotificationSettings("referral_recieved", "0");
                if (onNotificationObj.getInt("referral_closed") == 1)
                    dbTableNotificationSettings.insertNotificationSettings("referral_closed", "1");
                else
                    dbTableNotificationSettings.insertNotificationSettings("referral_closed", "0");
                if (onNotificationObj.getInt("post_comment") == 1)
                    dbTableNotificationSettings.insertNotificationSettings("post_comment", "1");
                else
                    dbTableNotificationSettings.insertNotificationSettings("post_comment", "0");
                if (onNotificationObj.getInt("network") == 1)
                    dbTableNotificationSettings.insertNotificationSettings("network", "1");
                else
                    dbTableNotificationSettings.insertNotificationSettings("network", "0");
                if (onNotificationObj.getInt("group") == 1)
                    dbTableNotificationSettings.insertNotificationSettings("group", "1");
                else
                    dbTableNotificationSettings.insertNotificationSettings("group", "0");
            }
        } catch (Exception e) {
            // The exception is swallowed, so a bad reply is indistinguishable from success except
            // through the table's contents.
            e.printStackTrace();
        }
    }

    /**
     * The URL is the base ws_url resource followed by the notification-settings endpoint path.
     */
    public void executeWebservice() {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_notification_settings);
        WebserviceUtil ws = new WebserviceUtil();
        String response = ws.postMethod(generateJSON(), url);
        parseJSONResponse(response);
    }
}
