/*
 * Lists the profiles tied to the signed-in user for monitoring. The stored user id and auth token
 * are POSTed through WebserviceUtil, and every entry of "profileList" becomes a MonitorModel. Call
 * executeWebservice before getmArrayList, which is null until a reply has been parsed past its
 * error code.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.MonitorModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetAllProfileForMonitoringMe
{
    private Context mContext;
    private String message = "";
    private ArrayList<MonitorModel> mArrayList;

    public WSGetAllProfileForMonitoringMe(Context mContext)
    {
        this.mContext = mContext;
    }

    public ArrayList<MonitorModel> getmArrayList() {
        return mArrayList;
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
     * Message and code are required keys, and a failure returns Const.SERVER_EXCEPTION. The list
     * is rebuilt after the code is read and whatever its value, so an error reply still produces
     * an empty, non-null list.
     */
    private int parseJSONResponse(String response)
    {
        int result = 0;
        try
        {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(mContext.getString(R.string.param_errormessage));
            result = jsObjectMain.getInt(mContext.getString(R.string.param_error_code));
            JSONArray jsonArray = jsObjectMain.optJSONArray("profileList");
            mArrayList = new ArrayList<>();
            if (jsonArray != null && jsonArray.length() > 0)
            {
                for (int i = 0; i < jsonArray.length(); i++)
                {
                    // getJSONObject throws for an element that is not an object, ending the parse
                    // and leaving only the earlier profiles in the list.
                    JSONObject jobj = jsonArray.getJSONObject(i);
                    MonitorModel monitorModel = new MonitorModel();
                    // Every field, recordCount included, is kept as a string, and optString gives
                    // an empty string for any missing key.
                    monitorModel.setProfileId(jobj.optString("profileId"));
                    monitorModel.setProfileType(jobj.optString("profileType"));
                    monitorModel.setIbnId(jobj.optString("ibnId"));
                    monitorModel.setName(jobj.optString("name"));
                    monitorModel.setCountry(jobj.optString("country"));
                    monitorModel.setImagePath(jobj.optString("imagePath"));
                    monitorModel.setRecordCount(jobj.optString("recordCount"));
                    mArrayList.add(monitorModel);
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
        String url = mContext.getString(R.string.ws_url) + mContext.getString(R.string.ws_get_all_profile_for_monitoring_me);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(), url);
        return parseJSONResponse(response);

    }
}
