package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is Implementation of webservice to delete an enterprise.
 */
public class WSDeleteEnterprise {

    private String message = "";
    private Context context = null;

    public WSDeleteEnterprise(Context context) {
        this.context = context;
    }

    /**
     * This method is getter message.
     *
     * @return message
     */
    public String getMessage() {
        return message;
    }

    /**
     * This method generates json for delete an enterprise.
     *
     * @param enterpriseId ID of the enterprise to delete
     * @return This returns request for delete enterprise request.
     */
    public String generateJSON(String enterpriseId) {
        JSONObject jsonObject = new JSONObject();
        try {
            // If a stored user ID or token preference is null, org.json removes that key instead
            // of sending null.
            jsonObject.put(context.getString(R.string.param_userId),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            // The ID is sent as a string. A null ID drops the key from the request.
            jsonObject.put(context.getString(R.string.param_enterpriseId), enterpriseId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * This method parses json for delete an enterprise response.
     *
     * @param response raw response of the webservice
     * @return This returns webservice call status as int.
     */
    private int parseJSONResponse(String response) {
        // Failure here returns 0, not 2. A response that has a message but no code yields 0 with
        // the new message already stored.
        int errorCode = 0;
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return errorCode;
    }

    /**
     * This method executes web service.
     *
     * @param enterpriseId the enterprise Id is deleted
     * @return This returns webservice call status as int.
     * error code of the response, 0 if the response cannot be parsed
     */
    public int executeWebservice(String enterpriseId) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_delete_enterprse);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(enterpriseId), url);
        return parseJSONResponse(response);
    }
}
