package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests the user's invitation code list and exposes it as plain strings.
 */
public class WSGetUserRegistrationURL {

	private String message = "";
    private Context context;
    /**
     * Null until a response with code 1 arrives; a failing call leaves the previous list in place.
     */
    private ArrayList<String> urlList;

    /** Instantiates a new getUserRegistrationURL.
     *
     * @param context the context
     */
    public WSGetUserRegistrationURL(Context context) {
        this.context = context;
    }

    /** Getter for the urlList variable
     * @return urlList
     */
    public ArrayList<String> getUrlList() {
        return urlList;
    }

    /** Get message.
     *
     * @return {@link #message}
     */
    public String getMessage() {
		return message;
	}

    /** Generate json.
     *
     * @param count the count
     * @return the JSON string
     */
    public String generateJSON(String count) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            // The count is sent as the string it was given.
            jsonObject.put(context.getString(R.string.param_count), count);
            jsonObject.put("bundleId", "com.IBNISLAMIC");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

    /** Parse jSON response.
     *
     * @param response the response
     * @return the int
     */
    private int parseJSONResponse(String response) {
	// Code 1 means success; parse failures and missing keys return 2.
	int ERROR_CODE;
		try {
			/* main response */
			JSONObject jsObjectMain  = new JSONObject(response);
			/* parsing errormessage */
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			/* parsing error code */
			ERROR_CODE = jsObjectMain.getInt(context.getString(R.string.param_error_code));
			/* if status==1 */
			if (ERROR_CODE == 1){
				/* array of invitation codes */
				JSONArray jsArrayUrlList = jsObjectMain.getJSONArray(context.getString(R.string.param_invitationCodeList));
				// A fresh list is made on each success, so codes from an earlier call are not
				// carried over.
				urlList = new ArrayList<>();
				for (int i=0; i<jsArrayUrlList.length(); i++) {
                    // optString gives an empty string for an entry it cannot read, so the list
                    // length always matches the array length.
                    urlList.add(jsArrayUrlList.optString(i));
                }

			}
		} catch (Exception e) {
			ERROR_CODE = 2;
			e.printStackTrace();
		}
		return ERROR_CODE;
	}

    /** Execute webservice.
     *
     * @param count the count
     * @return the int
     */
    public int executeWebservice(String count) {
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_getTotalCountOfUSerRegistration);
		WebserviceUtil webserviceUtil = new WebserviceUtil();
		String response = webserviceUtil.postMethod(generateJSON(count), url);
		return parseJSONResponse(response);
	}
}
