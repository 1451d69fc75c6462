/*
 * Fetches the members of a network, identified by a club id, into NetworkMemberModel objects and
 * moves the logged-in user's own entry to the front. The constructor reads the logged-in user id
 * once from Preferences, and parseJSONResponse compares each member's id against it. The request
 * body adds the device id to the usual user id and auth token. Results are only rebuilt on a
 * success code and are read through getMemberList and getMessage after executeWebservice.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.NetworkMemberModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetNetworkMemberList
{
    private String message = "";
    /**
     * Read once at construction. A later change of the stored user id affects generateJSON, which
     * reads Preferences again, but not the matching in parseJSONResponse.
     */
    private String loginUserId = "";
    private Context context;

    private ArrayList<NetworkMemberModel> memberList;
    /**
     * The logged-in user's own entry from the latest successful parse, or null if it was not in
     * the reply.
     */
    private NetworkMemberModel loginUserModel;

    public ArrayList<NetworkMemberModel> getMemberList()
    {
        return memberList;
    }

    public WSGetNetworkMemberList(Context context)
    {
        this.context = context;
        loginUserId = Preferences.getPreference(context, context.getString(R.string.pref_key_userId));
    }

    public String getMessage()
    {
        return message;
    }

    public String generateJSON(String clubId)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_deviceId), Preferences.getPreference(context, context.getString(R.string.pref_key_deviceId)));
            jsonObject.put(context.getString(R.string.param_club_id), clubId);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private int parseJSONResponse(String response)
    {
        int errorCode = 0;
        try
        {
            JSONObject jsObjectMain = new JSONObject(response);

            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));

            if(errorCode == Const.RESULT_SUCCESS)
            {
                memberList = new ArrayList<NetworkMemberModel>();
                // Reset so that an entry from an earlier reply is not appended to this list.
                loginUserModel = null;

                JSONArray membersArray = jsObjectMain.getJSONArray(context.getString(R.string.param_members));

                for(int index=0; index<membersArray.length(); index++)
                {
                    NetworkMemberModel model = new NetworkMemberModel();
                    JSONObject memberJsonObject = membersArray.getJSONObject(index);

                    model.setIsFollow(memberJsonObject.optString(context.getString(R.string.param_is_follow)));
                    model.setPosition(memberJsonObject.optString(context.getString(R.string.param_position)));
                    model.setIndustryName(memberJsonObject.optString(context.getString(R.string.param_industry_name)));
                    model.setImagePath(memberJsonObject.optString(context.getString(R.string.param_imagePath)));
                    model.setEnterpriseName(memberJsonObject.optString(context.getString(R.string.param_enterpriseName)));
                    model.setEnterpriseId(memberJsonObject.optString(context.getString(R.string.param_enterpriseId)));
                    model.setEnterpriseIBNId(memberJsonObject.optString(context.getString(R.string.param_enterprise_ibn_id)));
                    model.setUserId(memberJsonObject.optString(context.getString(R.string.param_userId)));
                    model.setUserName(memberJsonObject.optString(context.getString(R.string.param_name)));
                    model.setUserImage(memberJsonObject.optString(context.getString(R.string.param_user_image)));

                    // Entries whose id matches loginUserId are held back. If several match, only
                    // the last one is kept.
                    if(loginUserId.compareTo(model.getUserId()) != 0)
                        memberList.add(model);

                    else
                    {
                        // The new object is replaced at once by model, so loginUserModel refers to
                        // the parsed entry.
                        loginUserModel = new NetworkMemberModel();
                        loginUserModel = model;
                    }
                }

                // Put the logged-in user at the top of the list
                Collections.reverse(memberList);

                if(loginUserModel != null)
                    memberList.add(loginUserModel);

                // Reversing, appending and reversing again puts the user first and keeps the
                // server order of the rest. For example, [A,B,C] becomes [C,B,A], then [C,B,A,U],
                // then [U,A,B,C].
                Collections.reverse(memberList);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Any parse failure returns 0, and the list may be left partly built.
            errorCode = 0;
        }
        return errorCode;
    }

    public int executeWebservice(String clubId)
    {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_network_member_list);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(clubId), url);
        return parseJSONResponse(response);
    }
}
