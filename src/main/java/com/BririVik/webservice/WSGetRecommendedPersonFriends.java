/*
 * Requests only the personal recommendations from a separate endpoint and unpacks them into a
 * UserModel list and a count string. executeWebservice sends the body from generateJSON through
 * WebserviceUtil.postMethod and passes the reply to parseJSONResponse, which fills the fields the
 * getters return, so read them after the call. Each user entry is parsed field for field as in the
 * userList section of WSGetRecommendedFriends.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.UserModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetRecommendedPersonFriends {
    /**
     * These defaults keep the getters non-null before a successful call. userModelList stays null
     * until a success reply is parsed.
     */
    private String message = "", personalFriendCount = "0";
    private ArrayList<UserModel> userModelList;
    private Context context;

    public WSGetRecommendedPersonFriends(Context context) {
        this.context = context;
    }

    public String getMessage() {
        return message;
    }

    public String getPersonalFriendCount() {
        return personalFriendCount;
    }

    public ArrayList<UserModel> getUserModelList() {
        return userModelList;
    }

    /**
     * Same body as the combined friends request: the stored user id and auth token plus sendBy. A
     * JSONException is only printed, and the partly built body is still returned.
     */
    private String generateJSON(String sendBy) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_sendBy), sendBy);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns the server code, or Const.SERVER_EXCEPTION on any exception. message is set before
     * the code check, so it holds the server's text on failures too.
     */
    private int parseJSONResponse(String response) {
        int errorCode = 0;
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (errorCode == Const.RESULT_SUCCESS) {
                // Required key: a success reply without it jumps to the catch and returns
                // SERVER_EXCEPTION, and userModelList is not rebuilt.
                personalFriendCount = jsObjectMain.getString(context.getString(R.string.param_uFriendsCount));

                //parse personal list
                JSONArray usersArray = jsObjectMain.optJSONArray("userList");
                // Built before the null check, so a reply lacking userList yields an empty list
                // rather than null.
                userModelList = new ArrayList<>();
                if (usersArray != null && usersArray.length() > 0) {
                    for (int i = 0; i < usersArray.length(); i++) {
                        // A non-object element throws, failing the parse and leaving this list
                        // partly filled.
                        JSONObject usersObject = usersArray.getJSONObject(i);
                        UserModel userModel = new UserModel();
                        userModel.setUserId(usersObject.optString(context.getString(R.string.param_userId)));
                        userModel.setUserName(usersObject.optString(context.getString(R.string.param_name)));
                        userModel.setImagePath(usersObject.optString(context.getString(R.string.param_imagePath)));
                        userModel.setUpdatedDate(usersObject.optString("updatedDate"));
                        userModel.setSender(usersObject.optString(context.getString(R.string.param_sender)));
                        userModel.setStatus(usersObject.optString(context.getString(R.string.param_status)));
                        userModel.setIbnId(usersObject.optString(context.getString(R.string.param_ibnId)));
                        userModel.setRegion(usersObject.optString(context.getString(R.string.param_region)));
                        userModel.setCountry(usersObject.optString(context.getString(R.string.param_country)));
                        // A missing image-details array is stored as the string "null"; otherwise
                        // the array's JSON text is stored.
                        userModel.setImageDetails("" + usersObject.optJSONArray(context.getString(R.string.param_image_details)));
                        userModel.setTotalReferralClosedAmount(usersObject.optString(context.getString(R.string.param_total_referral_closed)));
                        userModel.setTotalReferralReceived(usersObject.optString(context.getString(R.string.param_total_referral_received)));
                        userModel.setSendBy(usersObject.optString(context.getString(R.string.param_sendBy)));
                        // Every user parsed here is marked as a connection result.
                        userModel.setIsFromOther(false);
                        userModel.setIsFromConnection(true);
                        userModelList.add(userModel);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            errorCode = Const.SERVER_EXCEPTION;
        }
        return errorCode;
    }

    /**
     * Differs from the combined call only in its endpoint path resource. It returns once the reply
     * is parsed.
     */
    public int executeWebservice(String sendBy) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_recommended_person_friends);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(sendBy), url);
        return parseJSONResponse(response);
    }
}
