/*
 * Submits an activation code to the server and, on success, can save a sponsor ID from the reply.
 * executeWebservice first records the private-brand flag in a field, builds the body with
 * generateLoginJSON, posts it through WebserviceUtil, and parseJSONResponse reads that field to
 * decide whether to keep the reply's ID; no stored token or user ID is sent.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSVerifyActivationCode {
    private Context context;
    private String message = "";
    /**
     * Boxed copy of the last flag given to executeWebservice, read only by parseJSONResponse.
     */
    private Boolean isPrivateBrandAccessAllow;

    public WSVerifyActivationCode(Context context) {
        this.context = context;
    }

    public String getMessage() {
        return message;
    }

    public String generateLoginJSON(String activationCode, String bundleId, boolean isPrivateBrandAllowAccess, String userLoginId) {
        JSONObject jsonOject = new JSONObject();

        try {
            jsonOject.put("activationCode", activationCode);
            jsonOject.put("bundleId", bundleId);
            jsonOject.put("isPrivateBrandAllowAccess", isPrivateBrandAllowAccess);
            jsonOject.put("userLoginId", userLoginId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonOject.toString();
    }

    private int parseJSONResponse(String response) {
        int error = 0;
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            error = jsObjectMain.getInt(context.getString(R.string.param_error_code));

            if (error == 1) {
                // The sponsor ID is stored from the reply's ID field only when the code is 1 and
                // private-brand access was not requested; a missing ID field throws and ends in 2.
                if (!isPrivateBrandAccessAllow) {
                    Preferences.setPreference(context, context.getString(R.string.pref_key_sponsorId), jsObjectMain.getString(context.getString(R.string.param_ibnId)));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            error = 2;
        }

        return error;
    }

    public int executeWebservice(String activationCode, String bundleId, boolean isPrivateBrandAllowAccess, String userLoginId) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_verify_activation_code);
        // Must precede parseJSONResponse, which unboxes this field.
        isPrivateBrandAccessAllow = isPrivateBrandAllowAccess;
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateLoginJSON(activationCode, bundleId, isPrivateBrandAllowAccess, userLoginId), url);
        return parseJSONResponse(response);
    }
}
