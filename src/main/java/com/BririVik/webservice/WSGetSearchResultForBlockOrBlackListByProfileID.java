/*
 * Posts a profile-scoped search to the server and turns the reply into a list of BlockModel
 * entries. executeWebservice builds the request body with generateJSON, which adds the stored user
 * id and auth token to the four caller arguments. It posts that body through WebserviceUtil to a
 * URL made from the base and endpoint string resources, then hands the reply text to
 * parseJSONResponse. The parser stores the server message and the parsed list in fields, so
 * getMessage and getmFriendList return "" and null until executeWebservice has run.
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

public class WSGetSearchResultForBlockOrBlackListByProfileID {

    private Context context;
    private String message = "";

    public ArrayList<BlockModel> getmFriendList() {
        return mFriendList;
    }

    private ArrayList<BlockModel> mFriendList;


    public String getMessage() {
        return message;
    }

    public WSGetSearchResultForBlockOrBlackListByProfileID(Context context) {
        this.context = context;
    }

    public String generateJSON(String profileId, String profileType, String profileBlockType, String searchString) {

        JSONObject jsonObject = new JSONObject();

        try {

            // The user id and auth token are read from stored preferences, not taken from the
            // caller, and the JSON key names come from string resources.
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put("profileId", profileId);
            jsonObject.put("profileType", profileType);
            jsonObject.put("profileBlockType", profileBlockType);
            jsonObject.put("searchString", searchString);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Parse output JSONObject and save into VO
     */
    private int parseJSONResponse(String postParams) {
        JSONObject jsObjectMain;
        int error;
        JSONArray jsonArray;

        try {
            jsObjectMain = new JSONObject(postParams);
            // getString and getInt throw when either key is missing, which sends control to the
            // catch and makes the method return 2.
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            error = jsObjectMain.getInt(context.getString(R.string.param_error_code));

            // The list is replaced on each parse that gets this far, so earlier results are
            // dropped; a reply without "userList" leaves it empty rather than null.
            mFriendList = new ArrayList<BlockModel>();
            jsonArray = jsObjectMain.optJSONArray("userList");
            if (jsonArray != null && jsonArray.length() > 0) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    BlockModel model = new BlockModel();
                    JSONObject jsonObject = jsonArray.getJSONObject(i);

                    // Every field is read with getString, so an entry missing any key stops the
                    // loop; entries added before it stay in the list.
                    model.setUserId(jsonObject.getString("userId"));
                    model.setUserName(jsonObject.getString("userName"));
                    model.setImagePath(jsonObject.getString("imagePath"));
                    model.setIbnId(jsonObject.getString("ibnId"));
                    model.setCountry(jsonObject.getString("country"));
                    model.setRegion(jsonObject.getString("region"));
                    mFriendList.add(model);

                }
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            // Any parse failure, including a reply that is not JSON, returns 2.
            error = 2;
        }

        return error;
    }

    public int executeWebservice(String profileId, String profileType, String profileBlockType, String searchString) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_search_result_for_block_or_black_list_by_profile_id);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String postJson = generateJSON(profileId, profileType, profileBlockType, searchString);
        String postParams = webserviceUtil.postMethod(postJson, url);

        return parseJSONResponse(postParams);
    }
}
