/*
 * Fetches the user's networks and turns each array entry into a NetworkModel. The request body
 * holds only the stored user id and auth token. executeWebservice keeps the raw reply in response
 * and then parses it. The list is rebuilt only when the server code is Const.RESULT_SUCCESS, and
 * the getters expose the list, message and raw reply afterwards.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.NetworkModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetNetworkList
{
    private String message = "";
    private String response;
    /**
     * Replaced only on a success code, so after a failure it keeps the previous list or stays
     * null.
     */
    private ArrayList<NetworkModel> networkList;
    private Context context;

    public WSGetNetworkList(Context context)
    {
        this.context = context;
    }

    public String generateJSON()
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private int parseJSONResponse(String response)
    {
        int errorCode = 0;
        try
        {
            final JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));

            if(errorCode == Const.RESULT_SUCCESS)
            {
                networkList = new ArrayList<NetworkModel>();

                // optJSONArray returns null when the key is absent. list.length() then throws, and
                // the catch reports SERVER_EXCEPTION while networkList stays empty.
                final JSONArray list = jsObjectMain.optJSONArray(context.getString(R.string.param_network_list));

                for(int index=0; index<list.length(); index++)
                {
                    final NetworkModel model = new NetworkModel();
                    final JSONObject networkObject = list.getJSONObject(index);

                    // The opt reads default to "", 0 or false for absent keys. The getString and
                    // getJSONArray reads below throw instead, so one entry missing such a key
                    // aborts the whole parse.
                    model.setRegion(networkObject.optString(context.getString(R.string.param_region)));
                    model.setReferralClosed(networkObject.optString(context.getString(R.string.param_referral_closed)));
                    model.setReferralSend(networkObject.optString(context.getString(R.string.param_referral_send)));
                    model.setImagePath(networkObject.optString(context.getString(R.string.param_imagePath)));
                    model.setNetworkIBNId(networkObject.optString(context.getString(R.string.param_network_ibn_id)));

                    // Filled from the same referral_send key as setReferralSend above.
                    model.setTotalReferralReceived(networkObject.getString(context.getString(R.string.param_referral_send)));
                    model.setCanDelete(networkObject.optBoolean(context.getString(R.string.param_can_delete)));
                    // Numeric values are turned into text by appending "", so 3 becomes "3" and an
                    // absent count becomes "0".
                    model.setNotificationsCount(networkObject.optInt(context.getString(R.string.param_notifications_count)) + "");
                    model.setTotalReferralClosedAmount(networkObject.getString(context.getString(R.string.param_referral_closed)));
                    model.setUserImage(networkObject.optString(context.getString(R.string.param_userImageURL)));
                    model.setEnterpriseId(networkObject.optInt(context.getString(R.string.param_enterpriseId)) + "");
                    model.setMemberCount(networkObject.optString(context.getString(R.string.param_memberCount)));

                    model.setNetworkOwnerId(networkObject.optInt(context.getString(R.string.param_network_owner_id)) + "");
                    model.setCountry(networkObject.optString(context.getString(R.string.param_country)));
                    model.setQrCode(networkObject.getString(context.getString(R.string.param_qrcode)));
                    model.setNetworkOwnerUserName(networkObject.optString(context.getString(R.string.param_networkOwnerUserName)));
                    // The member array is stored as its JSON text, for example [1,2] becomes
                    // "[1,2]". A missing or non-array value throws.
                    model.setActiveMembers(networkObject.getJSONArray(context.getString(R.string.param_active_members)) + "");
                    model.setClubId(networkObject.optString(context.getString(R.string.param_club_id)));
                    model.setNetworkName(networkObject.optString(context.getString(R.string.param_network_name)));

                    // Every model from this service is marked as coming from another source and
                    // not from a connection.
                    model.setIsFromOther(true);
                    model.setIsFromConnection(false);
                    networkList.add(model);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            errorCode = Const.SERVER_EXCEPTION;
        }
        return errorCode;
    }

    public int executeWebservice()
    {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_network_list);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        // The raw reply is kept for getResponse before parsing, even if parsing later fails.
        response = webserviceUtil.postMethod(generateJSON(), url);
        return parseJSONResponse(response);
    }

    public String getResponse()
    {
        return response;
    }


    public ArrayList<NetworkModel> getNetworkList()
    {
        return networkList;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage(String message)
    {
        this.message = message;
    }
}
