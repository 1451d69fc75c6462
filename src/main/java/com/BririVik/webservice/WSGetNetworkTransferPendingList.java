/*
 * Asks the server for pending network-transfer requests. It posts the user id, auth token and a
 * network id, then turns each returned enterprise detail into a NetworkTransferPendingModel.
 * executeWebservice chains generateJSON, postMethod and the private parseJSONResponse and returns
 * the server's error code, or 0 when parsing fails.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.NetworkTransferPendingModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetNetworkTransferPendingList {

    private String message = "";
    private Context context;
    /**
     * Created once per instance and only appended to, so two executeWebservice calls on the same
     * object collect the entries of both replies.
     */
    private ArrayList<NetworkTransferPendingModel> networkPendingRequestList = new ArrayList<>();

    public WSGetNetworkTransferPendingList(Context context) {
        this.context = context;
    }

    public ArrayList<NetworkTransferPendingModel> getNetworkPendingRequestList() {
        return networkPendingRequestList;
    }

    public String getMessage() {
        return message;
    }

    public String generateJSON(String networkId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            // The network id is sent under the literal key "networkid" rather than a string
            // resource.
            jsonObject.put("networkid", networkId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private int parseJSONResponse(String response) {
        JSONObject jsObjectMain;
        int tempErrorCode = 0;
        try {
            jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            int errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            tempErrorCode = errorCode;
            if (errorCode == Const.RESULT_SUCCESS) {
                // The array is optional: when it is absent, a success code is still returned and
                // the list stays as it was.
                JSONArray membersArray = jsObjectMain.optJSONArray(context.getString(R.string.param_enterprisedetail));

                if (membersArray != null) {
                    for (int i = 0; i < membersArray.length(); i++) {
                        NetworkTransferPendingModel networkTransferPendingModel = new NetworkTransferPendingModel();
                        JSONObject memberJsonObject = membersArray.getJSONObject(i);
                        // optString turns missing fields into "", and the business id is kept as
                        // returned text instead of going through optInt.
                        networkTransferPendingModel.setBusinessName(memberJsonObject.optString(context.getString(R.string.param_enterpriseName)));
                        networkTransferPendingModel.setBusinessId(memberJsonObject.optString(context.getString(R.string.param_enterpriseId)));
                        networkTransferPendingModel.setBusinessImagePath(memberJsonObject.optString(context.getString(R.string.param_imagePath)));


                        networkPendingRequestList.add(networkTransferPendingModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a non-object array element, gives 0 even if an error code
            // was already read.
            tempErrorCode = 0;
        }

        return tempErrorCode;
    }

    public int executeWebservice(String networkId) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_network_transferred_pending_list);
        WebserviceUtil ws = new WebserviceUtil();
        String response = ws.postMethod(generateJSON(networkId), url);
        return parseJSONResponse(response);
    }
}
