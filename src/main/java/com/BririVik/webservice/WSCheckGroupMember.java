package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is implementation of webservice to check user is part of any group or not
 */
public class WSCheckGroupMember {

    private String message = "";
    private Context context = null;
    /**
     * Keeps its previous value unless a response has error code 1 and isExist true. A reused
     * instance can therefore return a dialog ID from an earlier call.
     */
    private String dialogId = "";

    public WSCheckGroupMember(Context context) {
        this.context = context;
    }

    /**
     * This method is getter of dialog.
     *
     * @return String dialogID.
     */
    public String getDialogId() {
        return dialogId;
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
     * This method generates json for check group members.
     *
     * @param groupId room ID of the group
     * @return This returns request for check group members.
     */
    public String generateJSON(String groupId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_userId),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            // Sent under a literal key rather than a string resource.
            jsonObject.put("roomId", groupId);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject.toString();
    }

    /**
     * This method parses json for check group members response.
     *
     * @param response raw response of the webservice
     * @return This returns webservice call status as int,status for groups and members.
     */
    private int parseJSONResponse(String response) {
        // Returned when the response is null, is not JSON, or lacks the message or code field.
        int errorCode = 2;
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));

            if (errorCode == Const.RESULT_SUCCESS) {
                // optString gives "" when the field is absent, and Boolean.valueOf is true only
                // for "true" in any letter case. A missing or other value therefore counts as not
                // existing.
                Boolean isExist = Boolean.valueOf(jsObjectMain.optString("isExist"));
                if (isExist) {
                    dialogId = jsObjectMain.optString("dialogId");
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        return errorCode;
    }

    /**
     * This method executes web service.
     *
     * @param groupId room ID of the group
     * @return This returns webservice call status as int.
     * error code of the response, 2 if the response cannot be parsed
     */
    public int executeWebservice(String groupId) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_check_group_member);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(groupId), url);
        return parseJSONResponse(response);
    }
}
