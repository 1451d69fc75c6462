/*
 * Posts a request for the businesses linked to a club or network and parses the reply into
 * EnterpriseModel entries flagged as coming from another user. executeWebservice builds the body
 * with generateJSON, keeps the raw reply, and passes it to parseJSONResponse. That parse sets
 * message and, on code 1, builds a fresh list. The parsing and the service name match
 * WSGetConnectedToMyBusiness; only the request body differs, keyed by club id and carrying the
 * device type.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * It contains Get connected To My Business For Network webservice and parsing functionality.
 */
public class WSGetConnectedToMyBusinessForNetwork {

    private Context context;
    private String message = "";
    private String response;
    /**
     * Null until a reply with code 1 arrives; replies with other codes leave the previous list
     * untouched.
     */
    private ArrayList<EnterpriseModel> listModels;

    public WSGetConnectedToMyBusinessForNetwork(Context context) {
        this.context = context;
    }

    /**
     * Sends the given id under the club-id key, with the signed-in user's id and token from
     * Preferences and the Android device-type string. A JSONException is only printed and the
     * partly built object is returned.
     */
    public String generateJSON(String clubOrNetworkId) {
        JSONObject jsObject = new JSONObject();

        try {
            jsObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsObject.put(context.getString(R.string.param_deviceType), context.getString(R.string.param_android));
            jsObject.put(context.getString(R.string.param_club_id), clubOrNetworkId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsObject.toString();
    }

    private int parseJSONResponse(String result) {
        // Returns the server code as read, or 2 when any exception occurs while parsing the reply
        // or any entry.
        int status = -1;
        try {
            JSONObject jsObjectMain = new JSONObject(result);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            status = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (status == 1) {
                listModels = new ArrayList<>();
                EnterpriseModel model = null;

                // getJSONArray throws when this key is missing, so a success reply without it
                // returns 2 and leaves an empty list.
                JSONArray jsArry = jsObjectMain.getJSONArray(context.getString(R.string.param_connected_to_my_business));

                if (jsArry != null && jsArry.length() > 0) {
                    for (int i = 0; i < jsArry.length(); i++) {
                        model = new EnterpriseModel();

                        JSONObject jsObject = jsArry.getJSONObject(i);
                        // getString fields are required: one absent field in any entry stops the
                        // loop, keeps the entries added so far and returns 2.
                        model.setRegion(jsObject.getString(context.getString(R.string.param_region)));
                        model.setIndustryName(jsObject.getString(context.getString(R.string.param_industry_name)));
                        model.setProfileType(jsObject.getString(context.getString(R.string.param_profileType)));
                        model.setImagePath(jsObject.getString(context.getString(R.string.param_imagePath)));
                        model.setTotalReferralReceived(jsObject.getString(context.getString(R.string.param_total_referral_received)));
                        // A missing flag reads as false, and a missing notification count below is
                        // stored as "0".
                        model.setCanDelete(jsObject.optBoolean(context.getString(R.string.param_can_delete)));
                        model.setNotificationsCount(jsObject.optInt(context.getString(R.string.param_notifications_count)) + "");
                        model.setEnterpriseName(jsObject.getString(context.getString(R.string.param_enterpriseName)));
                        model.setTotalReferralClosedAmount(jsObject.getString(context.getString(R.string.param_total_referral_closed_amount)));
                        model.setEnterpriseUserId(jsObject.optString(context.getString(R.string.param_enterprise_user_id)));
                        // The id must convert to an int or the parse fails; 57 is stored as "57".
                        model.setEnterpriseId(String.valueOf(jsObject.getInt(context.getString(R.string.param_enterpriseId))));
                        model.setEnterpriseIBNId(jsObject.optString(context.getString(R.string.param_enterprise_ibn_id)));
                        model.setTotalReferralClosed(jsObject.getString(context.getString(R.string.param_total_referral_closed)));
                        model.setCountry(jsObject.getString(context.getString(R.string.param_country)));
                        // Stores the array's JSON text, or the text "null" when the key is absent.
                        model.setImageDetails(jsObject.optJSONArray(context.getString(R.string.param_image_details)) + "");
                        model.setIsFromOther(true);
                        model.setIsFromConnection(false);
                        listModels.add(model);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            status = 2;
        }

        return status;
    }

    public int executeWebservice(String cId) {
        String wsName = context.getString(R.string.ws_get_connected_to_my_business);

        String wsUrl = context.getString(R.string.ws_url) + wsName;
        // The single argument becomes the club id in the request body.
        String jsonData = generateJSON(cId);
        WebserviceUtil webServiceUtil = new WebserviceUtil();
        // Kept before parsing so the raw reply stays available through getResponse even when the
        // parse returns 2.
        response = webServiceUtil.postMethod(jsonData, wsUrl);

        int status = parseJSONResponse(response);
        return status;
    }

    public ArrayList<EnterpriseModel> getListModels() {
        return listModels;
    }

    public String getMessage() {
        return message;
    }

    public String getResponse() {
        return response;
    }

}
