/*
 * Posts a request for one page of a post's comments and parses the reply into two lists of
 * CommentsDetailModel: one for the requested page and one for comments the reply marks as new.
 * executeWebservice builds the body with generateJSON, posts it through WebserviceUtil and hands
 * the reply to parseJSONResponse. That parse fills the message, the counts and the lists that the
 * getters return. The lists stay null until a reply with code 1 arrives, and they keep the
 * previous call's contents when a later reply carries another code.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.CommentsDetailModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * It contains Get comments webservice and parsing functionality.
 */
public class WSGetCommentsList {

    private Context context;
    /**
     * Set from every reply that parses far enough to read the error message, whatever the code, so
     * it holds the server text on failure codes as well as on success.
     */
    private String message = "";
    /**
     * Read with optInt, so a reply missing this key leaves 0 here rather than failing the parse.
     */
    private int lastCommentPageNo;
    /**
     * Also read with optInt, so an absent total count becomes 0.
     */
    private int totalCommentCount;
    private ArrayList<CommentsDetailModel> commentsDetailModels;
    private ArrayList<CommentsDetailModel> newCommentsDetailModels;


    public WSGetCommentsList(Context context) {
        this.context = context;
    }

    public String getMessage() {
        return message;
    }

    public int getLastCommentPageNo() {
        return lastCommentPageNo;
    }

    public int getTotalCommentCount() {
        return totalCommentCount;
    }

    public ArrayList<CommentsDetailModel> getCommentsDetailModels() {
        return commentsDetailModels;
    }

    public ArrayList<CommentsDetailModel> getNewCommentsDetailModels() {
        return newCommentsDetailModels;
    }

    /**
     * Reads the auth token and user id from Preferences on each call, so a change to them takes
     * effect on the next request. The three arguments are sent as the strings given, with no
     * number parsing. A JSONException is only printed, and the object built so far is still
     * returned.
     */
    public String generateJSON(String postId, String pageNo, String lastTotalCommentCount) {
        JSONObject jsObject = new JSONObject();

        try {
            jsObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsObject.put(context.getString(R.string.param_post_id), postId);
            jsObject.put(context.getString(R.string.param_page), pageNo);
            jsObject.put(context.getString(R.string.param_last_total_comment_count), lastTotalCommentCount);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsObject.toString();
    }

    /**
     * Parsing of the webservice response
     */
    public int parseJSONResponse(String result) {
        // Returns the server's error code as read, or 2 when any exception occurs while parsing;
        // -1 is only a starting value, since both paths overwrite it.
        int status = -1;
        try {
            JSONObject jsObjectMain = new JSONObject(result);
            // The message key is read with getString before the code, so a reply without it jumps
            // to the catch and returns 2 with message unchanged.
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            status = jsObjectMain.getInt(context.getString(R.string.param_error_code));

            String currentUtcDateTime = jsObjectMain.optString("currentUtcDateTime");
            // Stored before the status check for every reply that gets this far. optString gives
            // an empty string when the key is absent, and that then overwrites the stored value.
            Preferences.setPreference(context, context.getString(R.string.pref_key_currentUtcDateTime), currentUtcDateTime);

            if (status == 1) {
                // Both lists are replaced before parsing, so if an entry fails midway the getters
                // expose the entries read so far while the method returns 2.
                commentsDetailModels = new ArrayList<CommentsDetailModel>();
                newCommentsDetailModels = new ArrayList<CommentsDetailModel>();
                totalCommentCount = jsObjectMain.optInt(context.getString(R.string.param_total_comment_count));
                lastCommentPageNo = jsObjectMain.optInt(context.getString(R.string.param_last_comment_page_no));
                CommentsDetailModel commentsDetailModel = null;

                // optJSONArray yields null for a missing page list, which the guard turns into an
                // empty list with status still 1.
                JSONArray commentsDetailArray = jsObjectMain.optJSONArray(context.getString(R.string.param_comments_list));
                if (commentsDetailArray != null && commentsDetailArray.length() > 0) {
                    for (int i = 0; i < commentsDetailArray.length(); i++) {
                        commentsDetailModel = new CommentsDetailModel();
                        JSONObject jsObject = commentsDetailArray.getJSONObject(i);
                        commentsDetailModel.setTime(jsObject.optString(context.getString(R.string.param_created_date)));
                        commentsDetailModel.setCreatedDateString(jsObject.optString(context.getString(R.string.param_created_date_str)));
                        commentsDetailModel.setUserImage(jsObject.optString("userimagePath"));
                        commentsDetailModel.setUserName(jsObject.optString(context.getString(R.string.param_name)));
                        commentsDetailModel.setMessage(jsObject.optString(context.getString(R.string.param_comment)));
                        // optInt gives 0 for a missing id, stored as "0"; an id of 42 becomes
                        // "42". The author id below follows the same rule.
                        commentsDetailModel.setCommentId(String.valueOf(jsObject.optInt(context.getString(R.string.param_comment_id))));
                        commentsDetailModel.setById(String.valueOf(jsObject.optInt(context.getString(R.string.param_by_id))));
                        commentsDetailModels.add(commentsDetailModel);
                    }
                }

                // Unlike the page list, this uses getJSONArray, so a reply without the new-comment
                // key throws and the whole call returns 2 with only the page list filled.
                JSONArray newCommentsDetailArray = jsObjectMain.getJSONArray(context.getString(R.string.param_new_comment_list));
                if (newCommentsDetailArray != null && newCommentsDetailArray.length() > 0) {
                    for (int i = 0; i < newCommentsDetailArray.length(); i++) {
                        commentsDetailModel = new CommentsDetailModel();
                        JSONObject jsObject = newCommentsDetailArray.getJSONObject(i);
                        commentsDetailModel.setTime(jsObject.optString(context.getString(R.string.param_created_date)));
                        commentsDetailModel.setCreatedDateString(jsObject.optString(context.getString(R.string.param_created_date_str)));
                        commentsDetailModel.setUserImage(jsObject.optString("userimagePath"));
                        commentsDetailModel.setUserName(jsObject.optString(context.getString(R.string.param_name)));
                        commentsDetailModel.setMessage(jsObject.optString(context.getString(R.string.param_comment)));
                        commentsDetailModel.setCommentId(String.valueOf(jsObject.optInt(context.getString(R.string.param_comment_id))));
                        commentsDetailModel.setById(String.valueOf(jsObject.optInt(context.getString(R.string.param_by_id))));
                        newCommentsDetailModels.add(commentsDetailModel);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            status = 2;
        }

        return status;
    }

    /**
     * It generates json and return response
     */
    public int executeWebservice(String postId, String pageNo, String lastTotalCommentCount) {
        // Runs request, post and parse in sequence on the calling thread and returns the parse
        // status. The URL is the base resource with the service name appended directly, so any
        // separator must already be in the base.
        String wsName = context.getString(R.string.ws_load_more_comments);

        String wsUrl = context.getString(R.string.ws_url) + wsName;
        String jsonData = generateJSON(postId, pageNo, lastTotalCommentCount);
        WebserviceUtil webServiceUtil = new WebserviceUtil();
        String result = webServiceUtil.postMethod(jsonData, wsUrl);

        int status = parseJSONResponse(result);
        return status;
    }

}
