/*
 * Fetches the enterprises a network can be transferred to. It posts the user id, auth token,
 * device id, club id and enterprise id, then reads the owning enterprise's name and image path and
 * a list of TransferNetworkModel entries. executeWebservice chains generateJSON, postMethod and
 * the private parseJSONResponse, and the getters read the stored results afterwards. The return
 * value is the server's error code, or 0 when parsing fails.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.TransferNetworkModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetNetworkTransferMemberList {

    private String message = "";
    private Context context;
    /**
     * Null until a successful parse; each success replaces it with a new list rather than
     * appending.
     */
    private ArrayList<TransferNetworkModel> networkTransferList;
    private String enterpriseName;
    private String enterpriseImagePath;

    public WSGetNetworkTransferMemberList(Context context) {
        this.context = context;
    }

    public ArrayList<TransferNetworkModel> getNetworkTransferList() {
        return networkTransferList;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public String getEnterpriseImagePath() {
        return enterpriseImagePath;
    }

    public String getMessage() {
        return message;
    }

    public String generateJSON(String clubId, String enterpriseId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_deviceId), Preferences.getPreference(context, context.getString(R.string.pref_key_deviceId)));
            jsonObject.put(context.getString(R.string.param_club_id), clubId);
            jsonObject.put(context.getString(R.string.param_enterpriseId),enterpriseId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private int parseJSONResponse(String response) {
        JSONObject jsObjectMain;
        // 0 is both the starting value and the value returned after any parsing exception.
        int tempErrorCode = 0;
        try {
            jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            int errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            tempErrorCode = errorCode;
            if(errorCode == Const.RESULT_SUCCESS) {

                // Strict getters are used throughout the success branch, so a missing enterprise
                // name or image path aborts the parse and returns 0.
                enterpriseName = jsObjectMain.getString(context.getString(R.string.param_enterpriseName));

                enterpriseImagePath = jsObjectMain.getString(context.getString(R.string.param_imagePath));


                // The list is created before the array is read, so a failure partway through the
                // loop leaves the entries parsed so far while the method returns 0.
                networkTransferList = new ArrayList<>();

                JSONArray enterpriseListArray = jsObjectMain.getJSONArray(context.getString(R.string.param_enterprise_list));

                for (int i = 0; i < enterpriseListArray.length(); i++) {
                    TransferNetworkModel transferNetworkModel = new TransferNetworkModel();
                    JSONObject enterpriseObject = enterpriseListArray.getJSONObject(i);
                    // Every field of every entry is required; one entry lacking any key discards
                    // the result code for the whole reply. Integer fields are stored as strings,
                    // so 42 becomes "42".
                    transferNetworkModel.setPosition(enterpriseObject.getString(context.getString(R.string.param_position)));
                    transferNetworkModel.setPremiumUser(enterpriseObject.getBoolean(context.getString(R.string.param_is_premium_user)));
                    transferNetworkModel.setEnterpriseImagePath(enterpriseObject.getString(context.getString(R.string.param_enterprise_image_path)));
                    transferNetworkModel.setSpecialFreeUser(enterpriseObject.getBoolean(context.getString(R.string.param_is_special_free_user)));
                    transferNetworkModel.setEnterpriseName(enterpriseObject.getString(context.getString(R.string.param_enterpriseName)));
                    transferNetworkModel.setUserId(String.valueOf(enterpriseObject.getInt(context.getString(R.string.param_userId))));
                    transferNetworkModel.setNetworkCount(String.valueOf(enterpriseObject.getInt(context.getString(R.string.param_networkCount))));
                    transferNetworkModel.setUserName(enterpriseObject.getString(context.getString(R.string.param_name)));
                    transferNetworkModel.setEnterpriseId(String.valueOf(enterpriseObject.getInt(context.getString(R.string.param_enterpriseId))));
                    transferNetworkModel.setUserImagePath(enterpriseObject.getString(context.getString(R.string.param_user_image_path)));
                    networkTransferList.add(transferNetworkModel);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Overrides any error code already read, so callers cannot tell a server failure from
            // a malformed reply by this value alone.
            tempErrorCode = 0;
        }
        return tempErrorCode;
    }

    /**
     * The URL is the base ws_url resource followed by the transfer-list endpoint path.
     */
    public int executeWebservice(String clubId, String enterpriseId) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_network_transfer_list);
        WebserviceUtil ws = new WebserviceUtil();
        String response = ws.postMethod(generateJSON(clubId,enterpriseId), url);
        return parseJSONResponse(response);
    }
}
