/*
 * Posts the stored user id and auth token, plus a profile id and type, to the monitoring endpoint
 * and turns the reply into a list of MonitorModel entries. executeWebservice builds the URL from
 * two string resources and sends generateJSON's body through WebserviceUtil.postMethod.
 * parseJSONResponse then stores the message and the list in fields that the getters read. The
 * getters only hold results after executeWebservice has run, and a later call overwrites them.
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

public class WSGetMonitoringMe
{
    private String message = "";
    private Context context;
    /**
     * Stays null until a response gets past the message and error-code reads; each such parse
     * replaces it with a new list.
     */
    private ArrayList<MonitorModel> mArrayList;

    public WSGetMonitoringMe(Context context)
    {
        this.context = context;
    }

    public ArrayList<MonitorModel> getmArrayList()
    {
        return mArrayList;
    }

    public String getMessage()
    {
        return message;
    }

    public String generateJSON(String profileId, String profileType)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
           // The user id and auth token are read from Preferences on every call, so changes there
           // apply to the next request.
           jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
           jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
           jsonObject.put("profileId", profileId);
           jsonObject.put("type", profileType);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns the server's error code, or Const.SERVER_EXCEPTION when anything in parsing throws.
     */
    private int parseJSONResponse(String response)
    {
        int errorCode = 0;
        try
        {
            final JSONObject jsObjectMain = new JSONObject(response);

            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));

            // The list is built whatever the error code is. A reply with no entries therefore
            // leaves an empty list, not null.
            mArrayList = new ArrayList<MonitorModel>();

            // optJSONArray gives null when "profileDetails" is missing or is not an array, and the
            // check below then leaves the list empty.
            final JSONArray jsonArray = jsObjectMain.optJSONArray("profileDetails");

            if(jsonArray != null && jsonArray.length() > 0)
            {
                for(int index = 0; index < jsonArray.length(); index++)
                {
                    final JSONObject jobj = jsonArray.getJSONObject(index);

                    final MonitorModel model = new MonitorModel();

                    // optString yields "" and optBoolean yields false for absent keys, so a sparse
                    // entry still becomes a model.
                    model.setProfileId(jobj.optString("id"));
                    model.setImagePath(jobj.optString("imageUrl"));
                    model.setIbnId(jobj.optString("ibnId"));
                    model.setName(jobj.optString("name"));
                    model.setCountry(jobj.optString("country"));
                    model.setProfileType("USER");
                    model.setProfileVisible(jobj.optBoolean("isProfileVisible"));
                    model.setBlack(jobj.optBoolean("isBlack"));
                    model.setBlock(jobj.optBoolean("isBlock"));

                    mArrayList.add(model);
                }
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
            // This overrides a code already read. A bad entry after a success code still reports
            // SERVER_EXCEPTION, and mArrayList keeps the entries added before the failure.
            errorCode = Const.SERVER_EXCEPTION;
        }
        return errorCode;
    }

    public int executeWebservice(String profileId, String profileType)
    {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_monitoring_me);
        String response = new WebserviceUtil().postMethod(generateJSON(profileId, profileType), url);

        return parseJSONResponse(response);
    }
}
