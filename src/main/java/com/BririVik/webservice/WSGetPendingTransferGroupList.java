/*
 * Fetches the current user's pending group transfers. executeWebservice builds a request body from
 * the stored user id and auth token, posts it to the base service URL joined with the endpoint
 * path, and passes the reply to parseJSONResponse. The parser records the server message and
 * returns the error code. On the success code it also fills a list of
 * GroupPendingTransferListModel entries, which callers read through getArrayList. Both getters
 * reflect only the most recent executeWebservice call on this instance.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.GroupPendingTransferListModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetPendingTransferGroupList
{
    /**
     * Null until a reply with the success code is parsed. Each successful parse replaces it with a
     * new list, so results from earlier calls are dropped, not merged.
     */
    private ArrayList<GroupPendingTransferListModel> arrayList;
    private String message = "";
    /**
     * Replaced with a new instance for each array entry while parsing, so the instance created
     * here is never added to the list.
     */
    private GroupPendingTransferListModel pendingTransferListModel = new GroupPendingTransferListModel();
    private Context context;

    public WSGetPendingTransferGroupList(Context context)
    {
        this.context = context;
    }

    public String getMessage()
    {
        return message;
    }

    public ArrayList<GroupPendingTransferListModel> getArrayList()
    {
        return arrayList;
    }

    /**
     * generate JSON
     */
    public String generateJSON()
    {
        // Field names come from string resources and both values from stored preferences. A
        // JSONException is only logged, and the body is still returned with whatever keys were
        // added before the failure.
        JSONObject jsonObject = new JSONObject();

        try
        {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private int parseJSONResponse(String response)
    {
        // Message and code are read with getString and getInt, which throw when the key is absent.
        // A reply missing either one ends in the catch block and returns 0.
        int errorCode = 0;
        try
        {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (errorCode == Const.RESULT_SUCCESS)
            {
                // The list is created as soon as the code is success, so a reply with an empty
                // array leaves getArrayList returning an empty list rather than null.
                arrayList = new ArrayList<GroupPendingTransferListModel>();
                // getJSONArray throws when the key is missing. A success reply without it
                // therefore returns 0 from the catch, with arrayList already set to an empty list.
                JSONArray jsonArray = jsObjectMain.getJSONArray("pendingTransferGroupForUser");
                if (jsonArray != null && jsonArray.length() > 0)
                {
                    for (int index = 0; index < jsonArray.length(); index++)
                    {
                        pendingTransferListModel = new GroupPendingTransferListModel();
                        JSONObject memberJsonObject = jsonArray.getJSONObject(index);
                        // optString gives an empty string for a missing field, and optBoolean
                        // below gives false, so incomplete entries are still added rather than
                        // rejected.
                        pendingTransferListModel.setRegion(memberJsonObject.optString("region"));
                        pendingTransferListModel.setGroupId(memberJsonObject.optString("groupId"));
                        pendingTransferListModel.setGroupName(memberJsonObject.optString("groupName"));
                        pendingTransferListModel.setGroupOwnerId(memberJsonObject.optString("groupOwnerId"));
                        pendingTransferListModel.setGroupImagePath(memberJsonObject.optString("imagePath"));
                        pendingTransferListModel.setCanDelete(memberJsonObject.optBoolean("canDelete"));
                        pendingTransferListModel.setGroupOwnerImagePath(memberJsonObject.optString("groupOwnerImage"));
                        pendingTransferListModel.setGroupIbnId(memberJsonObject.optString("groupIbnId"));
                        pendingTransferListModel.setCountry(memberJsonObject.optString("country"));
                        arrayList.add(pendingTransferListModel);
                    }

                    // Shrinks the backing array to the number of entries; for example, 3 entries
                    // leave a capacity of 3.
                    arrayList.trimToSize();

                }

            }
        } catch (Exception e)
        {
            e.printStackTrace();
            // Any failure, including a null or malformed response, returns 0. The message may
            // already hold the value read before the failure.
            errorCode = 0;
        }
        return errorCode;
    }

    /**
     * Execute webservice
     */
    public int executeWebservice()
    {
        // The endpoint URL is the base URL resource with the endpoint path resource appended, with
        // no separator added.
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_pending_transfer_group_for_user);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(), url);
        return parseJSONResponse(response);
    }
}
