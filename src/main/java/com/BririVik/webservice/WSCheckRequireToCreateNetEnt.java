package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is implementation of webservice to check that if group or network is created or not.
 */
public class WSCheckRequireToCreateNetEnt {

    private String message = "";
    private Context mContext = null;

    /**
     * Set only when a response has error code 1. Both flags keep their previous value otherwise.
     */
    private boolean isAnyEnterpriseCreated = false;
    private boolean isAnyNetworkCreated = false;
    /**
     * Null until a response arrives with a non-empty array. An absent or empty array leaves the
     * list from an earlier call on this instance.
     */
    private ArrayList<String> groupList = null;
    private ArrayList<String> networkList = null;

    public WSCheckRequireToCreateNetEnt(Context context) {
        mContext = context;
    }

    /**
     * This method is getter for group list.
     *
     * @return list of groups.
     */
    public ArrayList<String> getGroupList() {
        return groupList;
    }

    /**
     * This method is getter for network list.
     *
     * @return list of network.
     */
    public ArrayList<String> getNetworkList() {
        return networkList;
    }

    /**
     * This method is getter of message.
     *
     * @return message.
     */
    public String getMessage() {
        return message;
    }

    /**
     * This method is getter of is any enterprise created or not.
     *
     * @return true/false for enterprise is created or not.
     */
    public boolean isAnyEnterpriseCreated() {
        return isAnyEnterpriseCreated;
    }

    /**
     * This method is getter of is any network created or not.
     *
     * @return true/false for network is created or not.
     */
    public boolean isAnyNetworkCreated() {
        return isAnyNetworkCreated;
    }

    /**
     * This method generates json request with the user ID and auth token.
     *
     * @return This returns the request as string.
     */
    public String generateJSON() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(mContext.getString(R.string.param_userId),
                    Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId)));
            jsonObject.put(mContext.getString(R.string.param_authToken),
                    Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_authToken)));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * This method parses json for group and network response.
     *
     * @param response raw response of the webservice
     * @return This returns group and network response as status.
     */
    private int parseJSONResponse(String response) {
        // Failure returns 0 here. The catch also forces 0 when a later step throws, such as a
        // missing created flag, even if the server sent 1.
        int errorCode = 0;
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(mContext.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(mContext.getString(R.string.param_error_code));
            if (errorCode == Const.RESULT_SUCCESS) {
                // getBoolean throws when the field is absent or not boolean-like, which ends the
                // parse before either list is read.
                isAnyEnterpriseCreated = jsObjectMain.getBoolean(mContext.getString(R.string.param_isAnyEnterpriseCreated));
                isAnyNetworkCreated = jsObjectMain.getBoolean(mContext.getString(R.string.param_isAnyNetworkCreated));

                JSONArray jsonArray = jsObjectMain.optJSONArray("chatJabber");
                if (jsonArray != null && jsonArray.length() > 0) {
                    groupList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each element must itself be an array, and its first item is kept as
                        // text. For example, [["a","b"],["c"]] gives ["a","c"]. A non-array
                        // element aborts the parse.
                        JSONArray entry = jsonArray.getJSONArray(i);
                        groupList.add(entry.get(0).toString());
                    }
                }
                Global.groupList = new ArrayList<String>();
                // Global.groupList ends up as this same list object, or null when no group array
                // came back.
                Global.groupList = groupList;

                JSONArray jsonArrayNetwork = jsObjectMain.optJSONArray("networkChatJabber");
                if (jsonArrayNetwork != null && jsonArrayNetwork.length() > 0) {
                    networkList = new ArrayList<>();
                    for (int i = 0; i < jsonArrayNetwork.length(); i++) {
                        JSONArray entry = jsonArrayNetwork.getJSONArray(i);
                        networkList.add(entry.get(0).toString());
                    }
                }
                // Assigned only after the group list is done. A failure in the network loop leaves
                // Global.networkList at its prior value while Global.groupList is already updated.
                Global.networkList = new ArrayList<String>();
                Global.networkList = networkList;
            }

        } catch (Exception e) {
            e.printStackTrace();
            errorCode = 0;
        }

        return errorCode;
    }

    /**
     * This method executes web service.
     *
     * @return This returns webservice call status as int.
     * error code of the response, 0 if the response cannot be parsed
     */
    public int executeWebservice() {
        String url = mContext.getString(R.string.ws_url) + mContext.getString(R.string.ws_required_to_create_net_ent);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(), url);
        return parseJSONResponse(response);
    }
}
