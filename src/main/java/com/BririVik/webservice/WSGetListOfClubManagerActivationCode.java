/*
 * Lists the activation codes for one app id on behalf of a club manager. executeWebservice posts
 * the user's credentials and appId. parseJSONResponse turns each entry of the reply's list array
 * into an ActivationCodeModel, kept in mArrayList for getmArrayList to return.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.ActivationCodeModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used for get list of club manager activation code
 */
public class WSGetListOfClubManagerActivationCode {
    private Context context;
    private String message = "";
    /**
     * This is null until a reply is parsed past its message and error code; each such parse
     * replaces it with a new list.
     */
    private ArrayList<ActivationCodeModel> mArrayList;

    public WSGetListOfClubManagerActivationCode(Context context) {
        this.context = context;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<ActivationCodeModel> getmArrayList() {
        return mArrayList;
    }

    /**
     * This method is used for generate input json.
     */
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

    /**
     * This method is used for parse json.
     */
    private int parseJSONResponse(String response) {
        int i = 0;
        try {
            JSONObject jsObjectMain = new JSONObject(response);

            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            i = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            // The list is created before the array is read, so a reply with no list, or an empty
            // one, leaves an empty list rather than the previous result.
            mArrayList = new ArrayList<>();

            // The array is read whatever the error code is, so a non-1 reply that still carries
            // entries fills the list.
            JSONArray jsonArray = jsObjectMain.optJSONArray("list");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int j = 0; j < jsonArray.length(); j++) {
                    // An element that is not an object gives null here. The next read then throws
                    // and the result becomes 2, keeping the models added so far.
                    JSONObject jsonObject = jsonArray.optJSONObject(j);
                    ActivationCodeModel model = new ActivationCodeModel();
                    // Missing fields become "" or false.
                    model.setAppName(jsonObject.optString("appName"));
                    model.setUsed(jsonObject.optBoolean("isUsed"));
                    model.setFromSocialMedia(jsonObject.optBoolean("isFromSocialMedia"));
                    model.setIbnId(jsonObject.optString("ibnId"));
                    model.setActivationCode(jsonObject.optString("activationCode"));
                    model.setEmailAddress(jsonObject.optString("emailAddress"));
                    model.setUserName(jsonObject.optString("userName"));
                    model.setUsedByUserId(jsonObject.optString("usedByUserId"));
                    mArrayList.add(model);
                }
            }
        } catch (Exception e) {
            // Any failure reports 2.
            i = 2;
            e.printStackTrace();
        }

        return i;
    }

    /**
     * This method is used for executing the webservice.
     */
    public int executeWebservice(String appId) {
        String url = context.getString(R.string.ws_url)
                + context.getString(R.string.ws_get_list_of_club_manager_activation_code);
        String response = new WebserviceUtil().postMethod(generateJSON(appId), url);
        return parseJSONResponse(response);
    }
}
