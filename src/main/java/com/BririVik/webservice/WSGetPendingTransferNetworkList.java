/*
 * Fetches pending network transfer requests for one enterprise on behalf of the stored user.
 * executeWebservice sends user id, auth token and the given enterprise id, then parses the reply.
 * The parser stores the server message, returns the error code, and on the success code appends
 * one NetworkTransferModel per array entry to a list created in the constructor. Callers read that
 * list and the message through the getters after the call.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.NetworkTransferModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetPendingTransferNetworkList
{
    private String message = "";
    private Context context;
    /**
     * Created once in the constructor and only ever appended to; parsing never clears it. Calling
     * executeWebservice twice on one instance therefore leaves the entries of both replies in the
     * list.
     */
    private ArrayList<NetworkTransferModel> networkPendingRequestList;

    public WSGetPendingTransferNetworkList(Context context)
    {
        networkPendingRequestList = new ArrayList<>();
        this.context = context;
    }

    public ArrayList<NetworkTransferModel> getNetworkPendingRequestList()
    {
        return networkPendingRequestList;
    }

    public String getMessage()
    {
        return message;
    }

    public String generateJSON(String enterpriseId)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            // The enterprise id is stored exactly as passed. With org.json, putting a null value
            // removes the key, so a null id leaves the field out of the body.
            jsonObject.put(context.getString(R.string.param_enterpriseId), enterpriseId);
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
            // getString and getInt throw when the message or code key is missing, which sends
            // control to the catch block and returns 0.
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (errorCode == Const.RESULT_SUCCESS)
            {
                // optJSONArray returns null when the key is absent or not an array. In that case a
                // success reply still returns the success code and leaves the list unchanged.
                JSONArray jsonArray = jsObjectMain.optJSONArray(context.getString(R.string.param_network_transfer_request));
                if (jsonArray != null && jsonArray.length() > 0)
                {
                    for (int index = 0; index < jsonArray.length(); index++)
                    {
                        NetworkTransferModel networkTransferModel = new NetworkTransferModel();
                        // getJSONObject throws if an element is not an object. Entries appended
                        // before that element stay in the list while the method returns 0.
                        JSONObject jsonObject = jsonArray.getJSONObject(index);
                        networkTransferModel.setFromBusinessId(jsonObject.optString(context.getString(R.string.param_from_business_id)));
                        networkTransferModel.setTransferStatus(jsonObject.optString(context.getString(R.string.param_transfet_status)));
                        networkTransferModel.setImagePath(jsonObject.optString(context.getString(R.string.param_imagePath)));
                        networkTransferModel.setNetworkIbnId(jsonObject.optString(context.getString(R.string.param_network_ibn_id)));
                        networkTransferModel.setFromUserId(jsonObject.optString(context.getString(R.string.param_from_user_id)));
                        networkTransferModel.setToBusinessId(jsonObject.optString(context.getString(R.string.param_to_business_id)));
                        networkTransferModel.setNetworkName(jsonObject.optString(context.getString(R.string.param_network_name)));
                        // The value stored under the club id key is what setcId receives.
                        networkTransferModel.setcId(jsonObject.optString(context.getString(R.string.param_club_id)));
                        networkTransferModel.setToUserId(jsonObject.optString(context.getString(R.string.param_to_user_id)));
                        networkPendingRequestList.add(networkTransferModel);
                    }
                }
            }
        } catch (Exception e)
        {
            e.printStackTrace();
            // Any exception, including a null or unparsable response, returns 0.
            errorCode = 0;
        }
        return errorCode;
    }

    public int executeWebservice(String enterpriseId)
    {
        // The request URL is the base URL resource with the enterprise transfer path resource
        // appended.
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_pending_request_for_transfer_network_for_enterprise);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(enterpriseId), url);
        return parseJSONResponse(response);
    }
}
