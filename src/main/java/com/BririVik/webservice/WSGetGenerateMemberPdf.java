/*
 * Asks the server to generate a PDF for an app id and reports the result. executeWebservice picks
 * one of two endpoint paths from its type argument, posts the user id, auth token and app id built
 * by generateJSON, and parseJSONResponse stores the reply's message and emailId for the getters.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

//Generate pdf using appId
public class WSGetGenerateMemberPdf {
    private Context context;
    private String message = "";
    /**
     * Filled from the reply's emailId key on each parse that gets past the message; it is an empty
     * string when the key is absent.
     */
    private String emailId = "";

    public WSGetGenerateMemberPdf(Context context) {
        this.context = context;
    }

    public String getMessage() {
        return message;
    }

    public String getEmailId() {
        return emailId;
    }

    public String generateJSON(String appId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put("appId", appId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private int parseJSONResponse(String response) {
        int result = 0;
        try {
            JSONObject JsObjectMain = new JSONObject(response);
            message = JsObjectMain.getString(context.getString(R.string.param_errormessage));
            emailId = JsObjectMain.optString("emailId");
            // The code is read under the literal key errorCode. When it is missing, the method
            // returns Const.SERVER_EXCEPTION, but message and emailId are already set.
            result = JsObjectMain.getInt("errorCode");
        } catch (Exception e) {
            e.printStackTrace();
            result = Const.SERVER_EXCEPTION;
        }
        return result;
    }

    /**
     * The type argument only chooses the endpoint and is not sent in the body.
     */
    public int executeWebservice(String appId,String type) {
        String ws_url;
        // Only "used", in any letter case, selects the member-joined path; every other value,
        // including an empty string, selects the plain path. A null type throws before any request
        // is made.
        if(type.equalsIgnoreCase("used")){
            ws_url = context.getString(R.string.ws_url) + context.getString(R.string.ws_generate_member_joined_pdf_by_app_id);
        }
        else{
            ws_url = context.getString(R.string.ws_url) + context.getString(R.string.ws_generate_pdf_by_app_id);
        }
        String responseString = new WebserviceUtil().postMethod(generateJSON(appId), ws_url);
        return parseJSONResponse(responseString);
    }
}
