package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is implementation of webservice to delete comment of a post.
 */
public class WSDeleteComment {

    /**
     * Stays "" until the first parsed response. A reused instance keeps the last message.
     */
    private String message = "";
    private Context context = null;

    public WSDeleteComment(Context context) {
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
     * This method generates json for delete comment.
     *
     * @param postId    ID of the post
     * @param commentId ID of the comment to delete
     * @return This returns request for delete comment.
     */
    public String generateJSON(String postId, String commentId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            // The comment and post IDs are sent as given. A null argument drops its key rather
            // than sending null.
            jsonObject.put(context.getString(R.string.param_comment_id), commentId);
            jsonObject.put(context.getString(R.string.param_post_id), postId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * This method parses json for delete comment response.
     *
     * @param response raw response of the webservice
     * @return This returns webservice call status as int.
     */
    private int parseJSONResponse(String response) {
        // Returned when the response is null, is not JSON, or lacks the message or code field. If
        // only the code is missing, the message is already updated.
        int errorCode = 2;
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return errorCode;
    }

    /**
     * This method executes web service.
     *
     * @param postId    ID of the post
     * @param commentId ID of the comment to delete
     * @return This returns webservice call status as int.
     * error code of the response, 2 if the response cannot be parsed
     */
    public int executeWebservice(String postId, String commentId) {
        // The endpoint URL is the shared base plus this service's path, and both come from string
        // resources.
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_delete_comment);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(postId, commentId), url);
        return parseJSONResponse(response);
    }
}
