/*
 * Requests a QR code for the signed-in user. It builds a JSON body from the stored user id, auth
 * token and language id plus a fixed bundle identifier, POSTs it through WebserviceUtil and parses
 * the reply. Callers run executeWebservice first, then read getMessage and getQrImagePath, which
 * hold the values from the last parsed reply.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSGenerateOborUserQrCode
{
    private Context mContext;
    private String message = "";
    private String qrImagePath ="";

    public WSGenerateOborUserQrCode(Context mContext)
    {
        this.mContext = mContext;
    }

    public String getMessage()
    {
        return message;
    }

    public String getQrImagePath() {
        return qrImagePath;
    }

    public String generateJSON()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put(mContext.getString(R.string.param_userId), Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId)));
            jsonObject.put(mContext.getString(R.string.param_authToken), Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_authToken)));
            jsonObject.put(mContext.getString(R.string.param_languageId), Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id)));
            jsonObject.put("bundleId", "com.IBNISLAMIC");

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Both the error message and the error code are required keys. A missing key, a non-numeric
     * code or text that is not JSON all land in the catch, and the method then returns
     * Const.SERVER_EXCEPTION. The message field may already have been updated when the later code
     * lookup throws.
     */
    private int parseJSONResponse(String response)
    {
        int result = 0;
        try
        {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(mContext.getString(R.string.param_errormessage));
            result = jsObjectMain.getInt(mContext.getString(R.string.param_error_code));
            // The QR path is optional; optString gives an empty string when the key is absent, and
            // the path is stored whatever the error code says.
            qrImagePath = jsObjectMain.optString("qrImagePath");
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
        String url;
        if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")) {
            url = mContext.getString(R.string.ws_url) + mContext.getString(R.string.ws_generate_islamic_user_qr_code);
        } else {
            url = mContext.getString(R.string.ws_url) + mContext.getString(R.string.ws_generate_obor_user_qr_code);
        }
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(), url);
        return parseJSONResponse(response);

    }
}
