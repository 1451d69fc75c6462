/*
 * Refreshes the locally stored privacy list from the server. executeWebservice posts the stored
 * user id and auth token and parses the reply. On the success code the parser empties the privacy
 * table and inserts the returned array, so the data reaches callers through the database rather
 * than through a getter.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.database.DBTablePrivacyList;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetPrivacyList
{
    private String message = "";
    private Context context;
    /**
     * Created with the context in the constructor and used only when a success reply is parsed.
     */
    private DBTablePrivacyList dbTablePrivacyList;

    public WSGetPrivacyList(Context context)
    {
        this.context = context;
        dbTablePrivacyList = new DBTablePrivacyList(context);
    }

    public String getMessage()
    {
        return message;
    }

    public String generateJSON()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
        } catch (JSONException e)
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
            // A missing message or code throws, which skips the table update and returns 0.
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (errorCode == Const.RESULT_SUCCESS)
            {
                // The clear runs only after a success code, so a failed call leaves the previous
                // rows in place. It runs before the insert, so the table holds just the latest
                // list rather than old and new rows together.
                dbTablePrivacyList.clearTable();
                // optJSONArray yields null when the key is absent or not an array, and that value
                // is passed to the insert unchanged.
                JSONArray privacyJsonArray = jsObjectMain.optJSONArray(context.getString(R.string.param_privacy_list));
                dbTablePrivacyList.insertPrivacyList(privacyJsonArray);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            // Any exception, whether in parsing or in the table calls, returns 0.
            errorCode = 0;
        }
        return errorCode;
    }

    public int executeWebservice()
    {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_privacy_list);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(), url);
        return parseJSONResponse(response);
    }
}
