/*
 * Requests the networks associated with an enterprise profile and turns them into NetworkModel
 * objects. executeWebservice posts the generateJSON body to the endpoint built from two string
 * resources, keeps the raw reply in response and passes it to parseJSONResponse. The parse sets
 * message and, on success, networkList. getNetworkList, getMessage and getResponse only report
 * what the latest executeWebservice call left behind.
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

public class WSGetAssociatedNetworks {
    private Context context;

    private String message = "";
    private String response;

    /**
     * Null until the first successful parse; a reply with any other code keeps the list from the
     * previous call.
     */
    private ArrayList<NetworkModel> networkList;

    public WSGetAssociatedNetworks(Context context) {
        this.context = context;
    }

    public String generateJSON(String enterpriseId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_enterpriseId), enterpriseId);
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            // Besides the enterprise id and the stored user id and auth token, the body names the
            // device type with the value of the param_android resource.
            jsonObject.put(context.getString(R.string.param_deviceType), context.getString(R.string.param_android));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns the server's error code for any body that parses and 2 when parsing throws. Only
     * code 1 rebuilds networkList.
     */
    public int parseJSONResponse(String response) {
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            int errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (errorCode == Const.RESULT_SUCCESS) {
                // A fresh list is made on every success, so a reply with a missing or empty
                // network array gives an empty list, neither null nor the old entries.
                networkList = new ArrayList<NetworkModel>();
                JSONArray list = jsObjectMain.optJSONArray(context.getString(R.string.param_associated_network_list));
                if (list != null && list.length() > 0) {
                    for (int i = 0; i < list.length(); i++) {
                        NetworkModel model = new NetworkModel();
                        JSONObject object = list.getJSONObject(i);
                        model.setRegion(object.optString(context.getString(R.string.param_region)));
                        model.setClubId(object.optString(context.getString(R.string.param_club_id)));
                        model.setImagePath(object.optString(context.getString(R.string.param_imagePath)));
                        model.setNetworkIBNId(object.optString(context.getString(R.string.param_network_ibn_id)));
                        model.setNetworkName(object.optString(context.getString(R.string.param_network_name)));
                        model.setCountry(object.optString(context.getString(R.string.param_country)));
                        // optInt gives 0 for a missing or non-numeric owner id, so the stored
                        // string is then "0"; an owner id of 15 becomes "15".
                        model.setNetworkOwnerId(object.optInt(context.getString(R.string.param_network_owner_id)) + "");
                        // optBoolean gives false when the flag is missing.
                        model.setCanDelete(object.optBoolean(context.getString(R.string.param_can_delete)));
                        networkList.add(model);
                    }
                }
            }
            return errorCode;
        } catch (Exception e) {
            e.printStackTrace();
            return 2;
        }
    }

    /**
     * Returns the server's error code, or 2 when the response does not parse; the server's
     * message is read from getMessage.
     */
    public int executeWebservice(String enterpriseId) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_associated_networks);
        WebserviceUtil wsUtil = new WebserviceUtil();
        response = wsUtil.postMethod(generateJSON(enterpriseId), url);
        int errorCode = parseJSONResponse(response);
        return errorCode;
    }

    public ArrayList<NetworkModel> getNetworkList() {
        return networkList;
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

}
