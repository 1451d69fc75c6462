/*
 * Builds an incremental industry sync request and stores the server's reply locally.
 * executeWebservice runs the steps in order: generateJSON reads the last sync time saved in
 * preferences and posts it with the user's credentials to the industry endpoint, then
 * parseJSONResponse saves the new sync time and inserts the returned industries through
 * DBTableIndustryList. The time written by one parse is the one read by the next request, so each
 * call asks only for what came after the previous reply.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.database.DBTableIndustryList;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetIndustryList {
    private Context context;
    /**
     * Last server message; it stays empty until a response has been parsed.
     */
    private String message = "";
    private DBTableIndustryList dbTableIndustryList;

    // Constructor
    public WSGetIndustryList(Context context) {
        this.context = context;
        dbTableIndustryList = new DBTableIndustryList(context);
    }

    public String getMessage() {
        return message;
    }

    public String generateJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            String date = Preferences.getPreference(context, context.getString(R.string.pref_key_last_industry_sync_time));
            // An absent or empty saved time takes the else branch. The parser stores "" when a
            // reply has no syncTime, so that reply makes the next request start from the epoch.
            if (date != null && date.compareTo("") != 0) {
                SimpleDateFormat curFormater = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                // A saved value in any other shape throws ParseException here. That jumps past
                // every put below, so the request body becomes just {}.
                Date dateObj = curFormater.parse(date);
                SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");

                date = postFormater.format(dateObj);
            } else {
                // No previous sync: start from the epoch
                String dateStr = "01/01/1970";
                SimpleDateFormat curFormater = new SimpleDateFormat("dd/MM/yyyy");
                Date dateObj = curFormater.parse(dateStr);
                SimpleDateFormat postFormater = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
                // Midnight formats as 1970-01-01 12:00:00, because hh is the 1–12 hour field.
                date = postFormater.format(dateObj);
            }

            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_deviceId), CommonUtils.gcmId);
            jsonObject.put("lastSyncDate", date);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private int parseJSONResponse(String response) {
        int i = 0;
        try {
            JSONObject jsObjectMain = new JSONObject(response);

            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            i = jsObjectMain.getInt(context.getString(R.string.param_error_code));

            // This is written before the error code is checked, so every parsed reply replaces the
            // stored sync time, whether or not it succeeded.
            Preferences.setPreference(context, context.getString(R.string.pref_key_last_industry_sync_time), jsObjectMain.optString("syncTime"));

            // Only code 1 inserts rows; any other code is returned unchanged.
            if (i == 1) {

                JSONArray jsonObjectArray = jsObjectMain.optJSONArray(context.getString(R.string.param_industry_list));

                dbTableIndustryList.insertIndustryList(jsonObjectArray);
            }
        } catch (Exception e) {
            // Any parse or database failure reports 0.
            i = 0;
            e.printStackTrace();
        }
        return i;
    }

    public int executeWebservice() {
        String url = context.getString(R.string.ws_url)
                + context.getString(R.string.ws_get_all_industries_by_last_sync);
        String response = new WebserviceUtil().postMethod(generateJSON(), url);
        return parseJSONResponse(response);
    }
}
