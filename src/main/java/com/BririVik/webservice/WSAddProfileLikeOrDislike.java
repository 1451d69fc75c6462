/*
 * Sends one profile's like or dislike of another profile and keeps the counts the server returns.
 * executeWebservice builds the request with generateJSON, posts it through
 * WebserviceUtil.postMethod and parses the reply. Parsing fills message, both counts and the
 * status, and the getters read these values after the call returns.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSAddProfileLikeOrDislike {
    private Context context;
    private String message = "";
    /**
     * The counts and the status keep their previous values when a later reply fails before they
     * are read.
     */
    private int profileLikesCount = 0;
    private int profileDislikesCount = 0;
    private int profileLikeOrDislikeStatus = 0;

    public WSAddProfileLikeOrDislike (Context context) {
        this.context = context;
    }

    public String getMessage () {
        return message;
    }

    public int getProfileLikesCount () {
        return profileLikesCount;
    }

    public int getProfileDislikesCount () {
        return profileDislikesCount;
    }

    public int getProfileLikeOrDislikeStatus () {
        return profileLikeOrDislikeStatus;
    }

    /**
     * Both profile ids, the type and the status are sent as given, together with the stored user
     * id and auth token.
     */
    public String generateJSON (String toProfileId, String fromProfileId, String profileType, String status) {
        JSONObject jsonObject = new JSONObject ();
        try {
            jsonObject.put (context.getString (R.string.param_userId), Preferences.getPreference (context, context.getString (R.string.pref_key_userId)));
            jsonObject.put (context.getString (R.string.param_authToken), Preferences.getPreference (context, context.getString (R.string.pref_key_authToken)));
            jsonObject.put ("toProfileId", toProfileId);
            jsonObject.put ("fromProfileId", fromProfileId);
            jsonObject.put ("profileType", profileType);
            jsonObject.put ("status", status);
        } catch (JSONException e) {
            e.printStackTrace ();
        }

        return jsonObject.toString ();
    }

    private int parseJSONResponse (String response) {
        // The code starts at 0 here, so an empty or malformed reply returns 0 instead of a parsed
        // code.
        int errorCode = 0;
        try {
            JSONObject jsObjectMain = new JSONObject (response);

            message = jsObjectMain.getString (context.getString (R.string.param_errormessage));
            errorCode = jsObjectMain.getInt (context.getString (R.string.param_error_code));
            // optInt gives 0 for a missing or non-numeric count or status instead of throwing, so
            // these fields never make the parse fail.
            profileLikesCount = jsObjectMain.optInt ("profileLikesCount");
            profileDislikesCount = jsObjectMain.optInt ("profileDislikesCount");
            profileLikeOrDislikeStatus = jsObjectMain.optInt ("profileLikeOrDislikeStatus");

        } catch (Exception e) {
            e.printStackTrace ();
        }
        return errorCode;
    }

    public int executeWebservice (String toProfileId, String fromProfileId, String profileType, String status) {
        String url = context.getString (R.string.ws_url) + context.getString (R.string.ws_add_profile_like_or_dis_like);
        String response = new WebserviceUtil ().postMethod (generateJSON (toProfileId, fromProfileId, profileType, status), url);
        return parseJSONResponse (response);
    }
}
