/*
 * Fetches the list of users blocked or blacklisted for a profile and builds BlockModel entries
 * from it. executeWebservice posts the generateJSON body to the endpoint built from two string
 * resources and parses the reply, keeping no copy of the raw response. getMessage and
 * getmFriendList return what the last parse left.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.BlockModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetBlockOrBlackUserListByProfileID {
    private Context context;
    private String message = "";
    /**
     * Null before the first call; afterwards replaced on every reply whose message and code can be
     * read, whatever the code.
     */
    private ArrayList<BlockModel> mFriendList;


    public WSGetBlockOrBlackUserListByProfileID(Context context) {
        this.context = context;
    }

    public String getMessage() {
        return message;
    }

    public ArrayList<BlockModel> getmFriendList() {
        return mFriendList;
    }

    /**
     * The three profile arguments go under literal keys next to the stored user id and auth token.
     */
    public String generateJSON(String profileId, String profileType, String profileBlockType) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put("profileId", profileId);
            jsonObject.put("profileType", profileType);
            jsonObject.put("profileBlockType", profileBlockType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private int parseJSONResponse(String response) {
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            int errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            // The list is rebuilt before any look at the error code, and no success check follows,
            // so an error reply still yields an empty list, or entries if it carries a
            // blockedUserList.
            mFriendList = new ArrayList<>();
            BlockModel blockModel;
            JSONArray jsonArray = jsObjectMain.optJSONArray("blockedUserList");
            JSONObject jsonObject;
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    blockModel = new BlockModel();
                    jsonObject = jsonArray.getJSONObject(i);
                    // Each field uses getString, which throws on a missing key; the method then
                    // returns 2 with mFriendList holding only the entries added before the failing
                    // one.
                    blockModel.setUserId(jsonObject.getString("userId"));
                    blockModel.setUserName(jsonObject.getString("userName"));
                    blockModel.setImagePath(jsonObject.getString("imagePath"));
                    blockModel.setIbnId(jsonObject.getString("ibnId"));
                    blockModel.setCountry(jsonObject.getString("country"));
                    blockModel.setRegion(jsonObject.getString("region"));
                    mFriendList.add(blockModel);
                }
            }
            return errorCode;
        } catch (Exception e) {
            e.printStackTrace();
            // 2 covers any exception, including a reply that is not JSON at all.
            return 2;
        }
    }


    /**
     * Get service response and parse JSON response and assign value to varable.
     * It call API specific function to do perform action.
     *
     * @return error code from server
     */
    public int executeWebservice(String profileId, String profileType, String profileBlockType) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_block_or_black_user_list_by_profile_id);
        WebserviceUtil wsUtil = new WebserviceUtil();
        String response = wsUtil.postMethod(generateJSON(profileId, profileType, profileBlockType), url);
        int errorCode = parseJSONResponse(response);
        return errorCode;

    }

}
