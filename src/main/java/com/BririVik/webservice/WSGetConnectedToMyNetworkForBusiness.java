/*
 * Posts a request for the networks linked to a given enterprise and parses the reply into
 * NetworkModel entries flagged as coming from another user and not from a connection.
 * executeWebservice builds the body with generateJSON, stores the raw reply in response and passes
 * it to parseJSONResponse. That parse sets message and, on code 1, replaces networkList. Every
 * entry field is read with an opt method, so once the code and message are read, a missing field
 * gives a default value instead of failing the call.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.NetworkModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * It contains Get Connected To My Network For Business webservice and parsing functionality.
 */
public class WSGetConnectedToMyNetworkForBusiness {

    private Context context;
    private String message = "";
    private String response;
    /**
     * Null until a reply with code 1 arrives; other codes leave the previous list in place.
     */
    private ArrayList<NetworkModel> networkList;

    public WSGetConnectedToMyNetworkForBusiness(Context context) {
        this.context = context;
    }

    /**
     * Sends the given enterprise id with the signed-in user's id and token from Preferences and
     * the Android device-type string. A JSONException is only printed and the partly built object
     * is returned.
     */
    public String generateJSON(String enterpriseId) {
        JSONObject jsObject = new JSONObject();

        try {
            jsObject.put(context.getString(R.string.param_enterpriseId), enterpriseId);
            jsObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsObject.put(context.getString(R.string.param_deviceType), context.getString(R.string.param_android));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsObject.toString();
    }

    private int parseJSONResponse(String result) {
        // Returns the server code as read, or 2 when any exception occurs, such as a missing code
        // or message or a list element that is not an object.
        int status = -1;
        try {
            JSONObject jsObjectMain = new JSONObject(result);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            status = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (status == 1) {
                networkList = new ArrayList<>();
                NetworkModel model = null;

                // optJSONArray, so a success reply without the network array gives an empty list
                // with status 1.
                JSONArray jsArry = jsObjectMain.optJSONArray(context.getString(R.string.param_connected_to_my_networks));

                if (jsArry != null && jsArry.length() > 0) {
                    for (int i = 0; i < jsArry.length(); i++) {
                        model = new NetworkModel();

                        JSONObject jsObject = jsArry.getJSONObject(i);
                        model.setRegion(jsObject.optString(context.getString(R.string.param_region)));
                        model.setReferralClosed(jsObject.optString(context.getString(R.string.param_referral_closed)));
                        model.setReferralSend(jsObject.optString(context.getString(R.string.param_referral_send)));
                        model.setImagePath(jsObject.optString(context.getString(R.string.param_imagePath)));
                        model.setNetworkIBNId(jsObject.optString(context.getString(R.string.param_network_ibn_id)));
                        model.setTotalReferralReceived(jsObject.optString(context.getString(R.string.param_referral_send)));
                        model.setCanDelete(jsObject.optBoolean(context.getString(R.string.param_can_delete)));
                        // optInt turns a missing count into "0"; a count of 5 becomes "5".
                        model.setNotificationsCount(jsObject.optInt(context.getString(R.string.param_notifications_count)) + "");
                        model.setTotalReferralClosedAmount(jsObject.optString(context.getString(R.string.param_referral_closed)));
                        model.setUserImage(jsObject.optString(context.getString(R.string.param_userImageURL)));
                        // optInt makes a missing or non-numeric enterprise id "0"; 57 becomes
                        // "57".
                        model.setEnterpriseId(String.valueOf(jsObject.optInt(context.getString(R.string.param_enterpriseId))));
                        // Member count is kept as the raw string, empty when absent, unlike the
                        // integer-converted counts around it.
                        model.setMemberCount(jsObject.optString(context.getString(R.string.param_memberCount)));
                        // A missing owner id is stored as "0", the same way as the counts.
                        model.setNetworkOwnerId(jsObject.optInt(context.getString(R.string.param_network_owner_id)) + "");
                        model.setCountry(jsObject.optString(context.getString(R.string.param_country)));
                        model.setNetworkOwnerUserName(jsObject.optString(context.getString(R.string.param_networkOwnerUserName)));
                        // Stores the array's JSON text, or the text "null" when the array is
                        // absent.
                        model.setActiveMembers(jsObject.optJSONArray(context.getString(R.string.param_active_members)) + "");
                        model.setClubId(jsObject.optString(context.getString(R.string.param_club_id)));
                        model.setNetworkName(jsObject.optString(context.getString(R.string.param_network_name)));
                        model.setIsFromOther(true);
                        model.setIsFromConnection(false);
                        networkList.add(model);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            status = 2;
        }

        return status;
    }

    public int executeWebservice(String enterpriseId) {
        // Uses its own service name, appended directly to the base URL resource.
        String wsName = context.getString(R.string.ws_get_connected_to_my_networks_for_business);

        String wsUrl = context.getString(R.string.ws_url) + wsName;
        String jsonData = generateJSON(enterpriseId);
        WebserviceUtil webServiceUtil = new WebserviceUtil();
        // Stored before parsing so getResponse returns the raw reply even when the parse reports
        // 2.
        response = webServiceUtil.postMethod(jsonData, wsUrl);

        int status = parseJSONResponse(response);
        return status;
    }

    public String getResponse() {
        return response;
    }

    public ArrayList<NetworkModel> getNetworkList() {
        return networkList;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Lets a caller replace the server text; the next parse overwrites it as soon as the reply's
     * message is read.
     */
    public void setMessage(String message) {
        this.message = message;
    }
}
