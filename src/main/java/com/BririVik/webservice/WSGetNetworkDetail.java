/*
 * Posts the user's credentials and a network id under the key "cId", and keeps the reply's
 * "networkMaster" object together with the message. executeWebservice chains generateJSON,
 * WebserviceUtil.postMethod and parseJSONResponse, and getJsonObject and getMessage read the
 * results afterwards.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGetNetworkDetail
{
    /**
     * Holds the parsed "networkMaster" object. generateJSON's local variable of the same name
     * hides it there.
     */
    private JSONObject jsonObject;
    private String message = "";
    private Context context;

    public WSGetNetworkDetail(Context context)
    {
        this.context = context;
    }

    public String getMessage()
    {
        return message;
    }

    public JSONObject getJsonObject()
    {
        return jsonObject;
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
            // optJSONObject returns null when the key is missing or is not an object, so
            // getJsonObject can be null even after a success code.
            jsonObject = jsObjectMain.optJSONObject("networkMaster");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any parse failure returns 0. If the failure came before the assignment above,
            // jsonObject keeps its value from an earlier call.
            errorCode = 0;
        }
        return errorCode;
    }

    public int executeWebservice(String networkId)
    {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_network_details);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(networkId), url);
        return parseJSONResponse(response);
    }
}
