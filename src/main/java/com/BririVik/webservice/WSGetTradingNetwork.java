/*
 * Fetches two lists of trading networks for the signed-in user, one of most connected and one of
 * most liked networks. executeWebservice sends a body holding only the stored user id and auth
 * token, keeps the raw reply in response, and parses it into the message and the two lists.
 * Callers read the results afterwards through the getters. The lists are rebuilt only when the
 * server's code is 1, so after any other code the getters return what an earlier call left, or
 * null if no call has succeeded.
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
 * Call Webservice to get trading networks.
 */
public class WSGetTradingNetwork {

    /**
     * Raw reply text, kept so callers can read it through getResponse even when parsing fails.
     */
    private String response;
    private Context context;
    private String message = "";
    private ArrayList<NetworkModel> mostConnectedNetworkList;

    public ArrayList<NetworkModel> getMostLikedNetworkList() {
        return mostLikedNetworkList;
    }

    private ArrayList<NetworkModel> mostLikedNetworkList;


    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }


    public WSGetTradingNetwork(Context context) {
        this.context = context;
    }


    public ArrayList<NetworkModel> getMostConnectedNetworkList() {
        return mostConnectedNetworkList;
    }

    public String generateJSON() {

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Parse output JSONObject and save into VO
     */
    private int parseJSONResponse(String postParams) {
        JSONObject jsObjectMain;
        int error;
        JSONArray mostConnectedNetworkArray;
        JSONArray mostLikedNetworkArray;

        try {
            jsObjectMain = new JSONObject(postParams);
            // A missing message or code key throws here, which ends parsing with code 2 and leaves
            // both lists untouched.
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            error = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            // Only code 1 fills the lists; any other code is returned as is with the message
            // already set.
            if (error == 1) {
                mostConnectedNetworkList = new ArrayList<>();
                mostLikedNetworkList = new ArrayList<>();
                // optJSONArray returns null for an absent key, so a reply lacking either array
                // yields an empty list for it rather than an error.
                mostConnectedNetworkArray = jsObjectMain.optJSONArray("mostConnectedNetworkList");
                mostLikedNetworkArray = jsObjectMain.optJSONArray("mostLikedNetworkList");
                if (mostConnectedNetworkArray != null && mostConnectedNetworkArray.length() > 0) {
                    for (int i = 0; i < mostConnectedNetworkArray.length(); i++) {

                        NetworkModel networkModel = new NetworkModel();
                        // getJSONObject throws when an element is not an object, which ends
                        // parsing with code 2 while the list keeps the entries added so far.
                        JSONObject networkObject = mostConnectedNetworkArray.getJSONObject(i);

                        // optString returns "" for an absent key, so entries with missing fields
                        // are still added; key names come from string resources.
                        networkModel.setRegion(networkObject.optString(context.getString(R.string.param_region)));
                        networkModel.setImagePath(networkObject.optString(context.getString(R.string.param_imagePath)));
                        networkModel.setNetworkIBNId(networkObject.optString(context.getString(R.string.param_network_ibn_id)));
                        networkModel.setCountry(networkObject.optString(context.getString(R.string.param_country)));
                        networkModel.setClubId(networkObject.optString(context.getString(R.string.param_club_id)));
                        networkModel.setNetworkName(networkObject.optString(context.getString(R.string.param_network_name)));
                        networkModel.setIndustryWanted(networkObject.optString(context.getString(R.string.param_industry_wanted)));
                        // Status for connected networks comes from the is_connect key read as an
                        // int and turned to text, so a missing key gives "0".
                        networkModel.setStatus(networkObject.optInt(context.getString(R.string.param_is_connect)) + "");

                        mostConnectedNetworkList.add(networkModel);
                    }
                }
                if (mostLikedNetworkArray != null && mostLikedNetworkArray.length() > 0) {
                    for (int i = 0; i < mostLikedNetworkArray.length(); i++) {

                        NetworkModel networkModel = new NetworkModel();
                        JSONObject networkObject = mostLikedNetworkArray.getJSONObject(i);

                        networkModel.setRegion(networkObject.optString(context.getString(R.string.param_region)));
                        networkModel.setImagePath(networkObject.optString(context.getString(R.string.param_imagePath)));
                        networkModel.setNetworkIBNId(networkObject.optString(context.getString(R.string.param_network_ibn_id)));
                        networkModel.setCountry(networkObject.optString(context.getString(R.string.param_country)));
                        networkModel.setClubId(networkObject.optString(context.getString(R.string.param_club_id)));
                        networkModel.setNetworkName(networkObject.optString(context.getString(R.string.param_network_name)));
                        networkModel.setIndustryWanted(networkObject.optString(context.getString(R.string.param_industry_wanted)));
                        // Status for liked networks is read from a different key as a string, so a
                        // missing key gives "" instead of "0".
                        networkModel.setStatus(networkObject.optString(context.getString(R.string.param_status)));

                        mostLikedNetworkList.add(networkModel);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any parse failure returns 2, including a reply that is not JSON.
            error = 2;
        }

        return error;
    }

    /**
     * The reply is stored in response before parsing, so getResponse reflects this call even if
     * parseJSONResponse returns 2.
     */
    public int executeWebservice() {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_trading_network);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String postJson = generateJSON();
        response = webserviceUtil.postMethod(postJson, url);
        return parseJSONResponse(response);
    }
}
