/*
 * Fetches unread notification counts for the saved user, one per category, and keeps them for the
 * getters. executeWebservice posts only the user id and auth token to the notifications-count
 * endpoint. parseJSONResponse reads the message and error code and copies eleven count values into
 * fields, but only when the code is Const.RESULT_SUCCESS. The getters return null until a call
 * succeeds and keep the previous values after a failed one, so callers should check the returned
 * code first.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

public class WSNotificationCount {

    private String message = "";
    /**
     * Counts are stored as strings, exactly as optString renders them: a JSON number 5 becomes
     * "5", so callers must parse them before doing arithmetic.
     */
    private String announcementCount;
    private String referralClosedCount;
    private String eventNotificationCount;
    private String clubRequestCount;
    private String commentPostCount;
    private String referralReceivedCount;
    private String friendsRequestCount;
    private String groupRequestCount;
    private String copyPostCount;
    private String totalCount;
    private String radarCount;
    private Context context;

    public WSNotificationCount(Context context) {
        this.context = context;
    }

    /**
     * return error message
     *
     * @return returns error message
     */
    public String getMessage() {
        return message;
    }


    /**
     * generates json object
     */
    public String generateJSON() {

        JSONObject jObj = new JSONObject();
        try {

            jObj.put(context.getString(R.string.param_userId),
                    Preferences.getPreference(context,
                            context.getString(R.string.pref_key_userId)));

            jObj.put(context.getString(R.string.param_authToken),
                    Preferences.getPreference(context,
                            context.getString(R.string.pref_key_authToken)));

        } catch (JSONException e1) {

            // Only logged, so a partly filled body is still posted.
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

        // The initial 0 is always replaced, either by the server code or by the catch.
        int errorCode = 0;
        try {

            JSONObject jsObjMain = new JSONObject(response);
            message = jsObjMain
                    .getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjMain.getInt(
                    context.getString(R.string.param_error_code));

            // Counts are copied only on success, and under any other code the fields keep their
            // earlier values.
            if (errorCode == Const.RESULT_SUCCESS) {

                // optString never throws and returns an empty string for a missing key. So a
                // success fills all eleven fields or none, and an absent category reads as empty
                // rather than null.
                announcementCount = jsObjMain.optString(
                        context.getString(R.string.param_announcement));
                referralClosedCount = jsObjMain.optString(
                        context.getString(R.string.param_referralClosed));
                friendsRequestCount = jsObjMain.optString(context
                        .getString(R.string.param_friendsRequest));
                eventNotificationCount = jsObjMain.optString(context
                        .getString(R.string.param_eventNotification));
                clubRequestCount = jsObjMain.optString(context
                        .getString(R.string.param_clubRequest));
                groupRequestCount = jsObjMain.optString(context
                        .getString(R.string.param_groupRequest));
                commentPostCount = jsObjMain.optString(context
                        .getString(R.string.param_commentPost));
                referralReceivedCount = jsObjMain.optString(context
                        .getString(R.string.param_referralReceived));
                copyPostCount = jsObjMain.optString(context
                        .getString(R.string.param_copyPost));
                // totalCount is taken from the reply as given and is not summed from the other
                // counts here.
                totalCount = jsObjMain.optString(context
                        .getString(R.string.param_total_count));
                radarCount = jsObjMain.optString(context
                        .getString(R.string.param_radar_count));


            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any exception returns 0 here rather than Const.SERVER_EXCEPTION, so a failed parse
            // and a server code of 0 look the same to callers.
            errorCode = 0;
        }
        return errorCode;
    }

    /**
     * Must run before any count getter returns current values.
     */
    public int executeWebservice() {

        int result;
        String url = context.getString(R.string.ws_url)
                + context.getString(R.string.ws_getNotificationsCount);

        String postData = generateJSON();
        String response = new WebserviceUtil().postMethod(postData, url);
        result = parseJSONResponse(response);
        return result;
    }

    public String getAnnouncementCount() {
        return announcementCount;
    }

    public String getReferralClosedCount() {
        return referralClosedCount;
    }

    public String getFriendsRequestCount() {
        return friendsRequestCount;
    }

    public String getEventNotificationCount() {
        return eventNotificationCount;
    }

    public String getClubRequestCount() {
        return clubRequestCount;
    }

    public String getCommentPostCount() {
        return commentPostCount;
    }

    public String getGroupRequestCount() {
        return groupRequestCount;
    }

    public String getReferralReceivedCount() {
        return referralReceivedCount;
    }

    public String getCopyPostCount() {
        return copyPostCount;
    }

    public String getTotalCount() {
        return totalCount;
    }

    public String getRadarCount() {
        return radarCount;
    }
}
