/*
 * Fetches a network's members and writes each one into the local chat-profile table through
 * DBTableChatProfileInfo.insertOrUpdateChatProfileInfo. Apart from the message, nothing is kept in
 * memory. The constructor creates the table helper, and executeWebservice posts the user's
 * credentials with the network id as "cId". The parsed members are written whatever the returned
 * error code is.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.database.DBTableChatProfileInfo;
import com.BririVik.model.ChatProfileInfo;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetNetworkMemberProfileSync
{
    private String message = "";
    private Context context;
    private DBTableChatProfileInfo dbTableChatProfileInfo;

    public WSGetNetworkMemberProfileSync(Context context)
    {
        this.context = context;
        dbTableChatProfileInfo = new DBTableChatProfileInfo(context);
    }

    public String getMessage()
    {
        return message;
    }

    public String generateJSON(String networkId)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put("cId", networkId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private int parseJSONResponse(String response)
    {
        int errorCode = 0;
        try
        {
            JSONObject jsObjectMain = new JSONObject(response);

            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));

            // optJSONArray returns null when "members" is absent. The loop condition checks for
            // null, so no rows are written and the code is returned as read.
            final JSONArray jsonArray = jsObjectMain.optJSONArray("members");

            // Runs whatever the error code is, so rows are written for every member present in the
            // reply.
            for(int index=0; jsonArray != null && index<jsonArray.length(); index++)
            {
                final JSONObject jsonObject = jsonArray.getJSONObject(index);
                parseProfileInfoObject(jsonObject);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Exceptions other than JSONException raised while saving a member end up here. Rows
            // written before that failure remain in the database.
            errorCode = Const.SERVER_EXCEPTION;
        }
        return errorCode;
    }

    /**
     * Reading any of the five required keys can throw. That skips only this member, and the others
     * are still processed. The returned object, or null on failure, is not used by
     * parseJSONResponse.
     */
    private ChatProfileInfo parseProfileInfoObject(JSONObject jsonObject)
    {
        ChatProfileInfo objFirst = null;

        try
        {
            String strProfileID = jsonObject.getString("enterpriseId");
            String strProfileName = jsonObject.getString("enterpriseName");
            String strProfileImage = jsonObject.getString("userImage");
            // Every synced profile gets type "2", and its id comes from the member's enterpriseId.
            String strProfileType = "2";
            String strProfileCountry = jsonObject.getString("country");
            String strProfileIbnId = jsonObject.getString("enterpriseIBNId");

            // Uses the device's default locale and time zone, for example "yyyy-MM-dd HH:mm:ss"
            // renders as year-month-day and 24-hour time.
            DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String currentTimestamp = formatter.format(new Date(System.currentTimeMillis()));

            objFirst = new ChatProfileInfo(strProfileID, strProfileType, strProfileName, strProfileImage, strProfileCountry, strProfileIbnId, currentTimestamp);

            // Each member is written as it is parsed. If a later entry fails, the earlier members
            // are already saved.
            dbTableChatProfileInfo.insertOrUpdateChatProfileInfo(objFirst);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            objFirst = null;
        }

        return objFirst;
    }


    public int executeWebservice(String networkId)
    {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_network_members_profile_sync);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(networkId), url);
        return parseJSONResponse(response);
    }
}
