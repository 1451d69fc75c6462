/*
 * Posts a request for the businesses linked to a given user and parses the reply into
 * EnterpriseModel entries. executeWebservice builds the body with generateJSON, keeps the raw
 * reply in response, and passes it to parseJSONResponse. That parse sets message and, on code 1,
 * builds a fresh list. Each parsed model is flagged as coming from another user and not from a
 * connection.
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
 * It contains Get connected To My business webservice and parsing functionality.
 */
public class WSGetConnectedToMyBusiness {

    private Context context;
    private String message = "";
    /**
     * Raw reply from the last call, kept even when parsing fails, and returned by getResponse.
     */
    private String response;
    /**
     * Null until a reply with code 1 arrives; other codes leave the previous list in place.
     */
    private ArrayList<EnterpriseModel> listModels;

    public WSGetConnectedToMyBusiness(Context context) {
        this.context = context;
    }

    /**
     * The argument goes under the friend-user-id key, beside the signed-in user's own id and token
     * read from Preferences. A JSONException is only printed and the partly built object is
     * returned.
     */
    private String generateJSON(String userID) {
        JSONObject jsObject = new JSONObject();

        try {
            jsObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsObject.put(context.getString(R.string.param_friend_user_id), userID);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsObject.toString();
    }

    private int parseJSONResponse(String result) {
        // Returns the server code as read, or 2 when any exception occurs, including a missing
        // required field in any entry.
        int status = -1;
        try {
            JSONObject jsObjectMain = new JSONObject(result);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            status = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (status == 1) {
                listModels = new ArrayList<>();
                EnterpriseModel model = null;

                // getJSONArray throws when the key is missing, so a success reply without this
                // array returns 2 with an empty list.
                JSONArray jsArry = jsObjectMain.getJSONArray(context.getString(R.string.param_connected_to_my_business));

                if (jsArry != null && jsArry.length() > 0) {
                    for (int i = 0; i < jsArry.length(); i++) {
                        model = new EnterpriseModel();

                        JSONObject jsObject = jsArry.getJSONObject(i);
                        // Fields read with getString are required. If one is absent from any
                        // entry, parsing stops, the list keeps the entries already added and the
                        // method returns 2.
                        model.setRegion(jsObject.getString(context.getString(R.string.param_region)));
                        model.setIndustryName(jsObject.getString(context.getString(R.string.param_industry_name)));
                        model.setProfileType(jsObject.getString(context.getString(R.string.param_profileType)));
                        model.setImagePath(jsObject.getString(context.getString(R.string.param_imagePath)));
                        model.setTotalReferralReceived(jsObject.getString(context.getString(R.string.param_total_referral_received)));
                        // optBoolean yields false for a missing flag.
                        model.setCanDelete(jsObject.optBoolean(context.getString(R.string.param_can_delete)));
                        // A missing count becomes "0" through optInt; a count of 3 becomes "3".
                        model.setNotificationsCount(jsObject.optInt(context.getString(R.string.param_notifications_count)) + "");
                        model.setEnterpriseName(jsObject.getString(context.getString(R.string.param_enterpriseName)));
                        model.setTotalReferralClosedAmount(jsObject.getString(context.getString(R.string.param_total_referral_closed_amount)));
                        model.setEnterpriseUserId(jsObject.optString(context.getString(R.string.param_enterprise_user_id)));
                        // The id must be present and convertible to an int, or the parse fails
                        // with 2; 57 becomes "57".
                        model.setEnterpriseId(String.valueOf(jsObject.getInt(context.getString(R.string.param_enterpriseId))));
                        model.setEnterpriseIBNId(jsObject.optString(context.getString(R.string.param_enterprise_ibn_id)));
                        model.setTotalReferralClosed(jsObject.getString(context.getString(R.string.param_total_referral_closed)));
                        model.setCountry(jsObject.getString(context.getString(R.string.param_country)));
                        // Concatenation stores the array's JSON text, or the text "null" when the
                        // array is absent.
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

    public int executeWebservice(String userID) {
        String wsName = context.getString(R.string.ws_get_connected_to_my_business);

        String wsUrl = context.getString(R.string.ws_url) + wsName;
        String jsonData = generateJSON(userID);
        WebserviceUtil webServiceUtil = new WebserviceUtil();
        // Stored before parsing so getResponse returns the raw reply even when parseJSONResponse
        // reports 2.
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
