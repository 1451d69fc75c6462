package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is implementation of webservice to check user is part of any network or not.
 */
public class WSCheckNetworkMember {

    private String message = "";
    /**
     * The business fields and dialogId change only when a response has error code 1 and isExist
     * true. Otherwise they keep "" or the values from an earlier call on the same instance.
     */
    private String businessName = "";
    private String businessImagePath = "";
    private String businessId = "";
    private String businessIbnId = "";
    private String country = "";
    private String dialogId = "";
    private Context context = null;

    public WSCheckNetworkMember(Context context) {
        this.context = context;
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
     * This method generates json for check network member.
     *
     * @param networkId network ID
     * @param roomId    room ID
     * @return This returns request for network member check.
     */
    public String generateJSON(String networkId, String roomId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put("networkId", networkId);
            // Both IDs are sent as given. A null argument drops that key from the request.
            jsonObject.put("roomId", roomId);


        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * This method parses json for check network member response.
     *
     * @param response raw response of the webservice
     * @return This returns webservice call status as int.
     */
    private int parseJSONResponse(String response) {
        // Returned when the response is null, is not JSON, or lacks the message or code field. The
        // message may already be updated when only the code is missing.
        int errorCode = 2;
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));

            if (errorCode == Const.RESULT_SUCCESS) {
                // A missing isExist field yields "", which Boolean.valueOf reads as false. A JSON
                // true is read as "true".
                Boolean isExist = Boolean.valueOf(jsObjectMain.optString("isExist"));
                if (isExist) {
                    businessName = jsObjectMain.optString("businessName");
                    // optInt gives 0 for an absent or non-numeric field, so businessId becomes "0"
                    // rather than "". For example, 42 or "42" gives "42".
                    businessId = "" + jsObjectMain.optInt("businessId");
                    // Absent string fields become "".
                    businessIbnId = "" + jsObjectMain.optString("businessIBNId");
                    businessImagePath = "" + jsObjectMain.optString("imagePath");
                    country = "" + jsObjectMain.optString("country");
                    dialogId = jsObjectMain.optString("dialogId");
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return errorCode;
    }

    /**
     * This method getter for dialog ID
     *
     * @return dialog ID as String.
     */
    public String getDialogId() {
        return dialogId;
    }

    /**
     * This method is getter for business name.
     *
     * @return business name as String
     */
    public String getBusinessName() {
        return businessName;
    }

    /**
     * This method getter for business image path.
     *
     * @return business image path as String.
     */
    public String getBusinessImagePath() {
        return businessImagePath;
    }

    /**
     * This method getter for business ID.
     *
     * @return business ID as String.
     */
    public String getBusinessId() {
        return businessId;
    }

    /**
     * This method is getter for IBN business ID.
     *
     * @return business IBN Id as String.
     */
    public String getBusinessIbnId() {
        return businessIbnId;
    }

    /**
     * This method is getter for country name.
     *
     * @return country name as String
     */
    public String getCountry() {
        return country;
    }

    /**
     * This method executes web service.
     *
     * @param networkId network ID
     * @param roomId    room ID
     * @return This returns webservice call status as int.
     * error code of the response, 2 if the response cannot be parsed
     */
    public int executeWebservice(String networkId, String roomId) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_check_network_member);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(networkId, roomId), url);
        return parseJSONResponse(response);
    }
}
