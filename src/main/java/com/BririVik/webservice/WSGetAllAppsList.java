/*
 * Loads the applications available to the signed-in user. The stored user id and auth token are
 * POSTed through WebserviceUtil, and the reply is turned into a NameIdModel list whose first entry
 * is a "Select Application" placeholder with id "0", followed by one entry per server app. Call
 * executeWebservice before reading getmApplicationList.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.NameIdModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetAllAppsList
{
    private Context mContext;
    private String message = "";
    private ArrayList<NameIdModel> mApplicationList;

    public WSGetAllAppsList(Context mContext)
    {
        this.mContext = mContext;
    }

    public String getMessage()
    {
        return message;
    }

    public ArrayList<NameIdModel> getmApplicationList()
    {
        return mApplicationList;
    }

    public String generateJSON()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put(mContext.getString(R.string.param_userId), Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId)));
            jsonObject.put(mContext.getString(R.string.param_authToken), Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_authToken)));
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The list is recreated after the code is read and regardless of its value, so it is non-null
     * whenever parsing gets that far. When "deviceList" is missing or empty, the list stays empty
     * and gets no placeholder. For example, a reply with two apps yields a list of three entries.
     */
    private int parseJSONResponse(String response)
    {
        int result = 0;
        try
        {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(mContext.getString(R.string.param_errormessage));
            result = jsObjectMain.getInt(mContext.getString(R.string.param_error_code));
            mApplicationList = new ArrayList<>();
            JSONArray jsonArray = jsObjectMain.optJSONArray("deviceList");
            if (jsonArray != null && jsonArray.length() > 0)
            {
                // The placeholder is added only when at least one real app follows, so index 0 is
                // never a server app.
                NameIdModel nameIdModel = new NameIdModel();
                nameIdModel.setName("Select Application");
                nameIdModel.setId("0");
                mApplicationList.add(nameIdModel);
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    NameIdModel nameIdModel1 = new NameIdModel();
                    // optJSONObject returns null for an element that is not an object. Calling
                    // optString on that null throws, which is caught and turns the result into
                    // Const.SERVER_EXCEPTION.
                    nameIdModel1.setName(jsonArray.optJSONObject(i).optString("appName"));
                    nameIdModel1.setId(jsonArray.optJSONObject(i).optString("appId"));
                    mApplicationList.add(nameIdModel1);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = Const.SERVER_EXCEPTION;
        }
        return result;
    }

    public int executeWebservice()
    {
        String url = mContext.getString(R.string.ws_url) + mContext.getString(R.string.ws_get_all_app_list);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(), url);
        return parseJSONResponse(response);

    }
}
