/*
 * Posts a network transfer request made of a club id, a source enterprise id, a target enterprise
 * id and a target user id, and reports the server's answer. executeWebservice builds the URL from
 * the base and transfer-request resources. generateJSON adds the saved user id and auth token and
 * a fixed bundle identifier to the four caller ids, WebserviceUtil posts the body, and
 * parseJSONResponse returns the server's error code. getMessage gives the accompanying text only
 * after a call.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSNetworkTransferRequest {

    private Context context;
    /**
     * Holds the last server message and stays empty until a reply with the message key is parsed.
     */
    private String message = "";

    public WSNetworkTransferRequest(Context context) {
        this.context = context;
    }

    /**
     * return message
     *
     * @return returns message
     */
    public String getMessage() {
        return message;
    }


    /**
     * generates json object
     */
    public String generateJSON(String clubId, String transferFromEnterpriseID, String transferToEnterpriseID, String transferToUserId) {

        JSONObject jObj = new JSONObject();
        try {

            jObj.put(context.getString(R.string.param_userId),
                    Preferences.getPreference(context,
                            context.getString(R.string.pref_key_userId)));

            jObj.put(context.getString(R.string.param_authToken),
                    Preferences.getPreference(context,
                            context.getString(R.string.pref_key_authToken)));

            // The bundle identifier is a fixed literal and is not read from resources or from the
            // package.
            jObj.put(context.getString(R.string.param_bundle_identifier),
                    "com.IBNISLAMIC");

            jObj.put(context.getString(R.string.param_club_id), clubId);

            jObj.put(context.getString(R.string.param_transfer_from_enterprise_id),
                    transferFromEnterpriseID);

            jObj.put(context.getString(R.string.param_transfer_to_enterprise_id),
                    transferToEnterpriseID);

            jObj.put(context.getString(R.string.param_transfer_to_user_id),
                    transferToUserId);

        } catch (JSONException e1) {

            // Only logged, so the partly filled object is still serialised and posted.
            e1.printStackTrace();
        }

        return jObj.toString();
    }

    /**
     * parse json object
     *
     * @param response
     * @return
     */
    private int parseJSONResponse(String response) {

        // The initial 0 is always replaced, either by the server code or by the fallback in the
        // catch.
        int errorCode = 0;
        try {

            JSONObject jsObjMain = new JSONObject(response);
            message = jsObjMain.getString(context
                    .getString(R.string.param_errormessage));
            errorCode = jsObjMain.getInt(context
                    .getString(R.string.param_error_code));

        } catch (Exception e) {
            e.printStackTrace();
            // An unparsable reply or a missing message or code key yields Const.SERVER_EXCEPTION.
            errorCode = Const.SERVER_EXCEPTION;
        }
        return errorCode;
    }

    /**
     * Read getMessage only after this returns, because message is set as a side effect of parsing.
     */
    public int executeWebservice(String clubId, String transferFromEnterpriseId, String transferToEnterpriseID, String transferToUserId) {

        int result;
        String url = context.getString(R.string.ws_url)
                + context.getString(R.string.ws_request_to_transfer_network);

        String postData = generateJSON(clubId, transferFromEnterpriseId, transferToEnterpriseID, transferToUserId);
        String response = new WebserviceUtil().postMethod(postData, url);
        result = parseJSONResponse(response);
        return result;
    }
}
