/*
 * Loads the five follow lists of a wall (profiles, users, businesses, networks and groups) with
 * one server call. executeWebservice sends the stored user id and auth token with the given wall
 * id, keeps the raw reply and parses it. On code 1 all five lists are rebuilt, and every entry of
 * every list is converted by the same key-by-key mapping in parseObjectFollowProfileList. The
 * getters return the lists afterwards; they are null until the first reply with code 1.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.MyWallFollow;
import com.BririVik.utils.ClassUtils;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetWallAllFollowList {

	private Context context;
	private String message = "";
	private String response;
	/**
	 * All five lists are replaced together on code 1; other codes leave the contents from the
	 * previous call.
	 */
	private ArrayList<MyWallFollow> followprofileListArray,followUserListArray,followBusinessListArray,followNetworkListArray,followGroupListArray;

	public WSGetWallAllFollowList(Context mContext){
		context = mContext;
	}

    /** Get follow profile list array.
     *
     * @return the ArrayList<MyWallFollow>
     */
    public ArrayList<MyWallFollow> getFollowprofileListArray() { return followprofileListArray;}

    /** Get follow user list array.
     *
     * @return the ArrayList<MyWallFollow> {@link #followUserListArray}
     */
    public ArrayList<MyWallFollow> getFollowUserListArray() { return followUserListArray;}

    /** Gets follow business list array.
     *
     * @return the ArrayList<MyWallFollow> {@link #followBusinessListArray}
     */
    public ArrayList<MyWallFollow> getFollowBusinessListArray() { return followBusinessListArray;}

    /** Gets follow network list array.
     *
     * @return the ArrayList<MyWallFollow> {@link #followNetworkListArray}
     */
    public ArrayList<MyWallFollow> getFollowNetworkListArray() { return followNetworkListArray;}

    /** Gets follow group list array.
     *
     * @return the ArrayList<MyWallFollow> {@link #followGroupListArray}
     */
    public ArrayList<MyWallFollow> getFollowGroupListArray() { return followGroupListArray;}


    /** Generate json.
     *
     * @param  wallId the wallId.
     * @return the JSON string
     */
    public String generateJSON(String wallId) {
		JSONObject jsonObject = new JSONObject();
		try {
			jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
			jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
			// The wall id is sent exactly as the caller passed it.
			jsonObject.put(context.getString(R.string.param_wall_id), wallId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonObject.toString();
	}

    /** Parse jSON response.
     *
     * @param response the response
     * @return the int
     */
    private int parseJSONResponse(String response){
	int ERROR_CODE;
		try {
			JSONObject jsObjectMain  = new JSONObject(response);
			message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
			ERROR_CODE = jsObjectMain.getInt(context.getString(R.string.param_error_code));
			if (ERROR_CODE == 1){
                // The lists are allocated before the arrays are read, so a missing array aborts
                // with code 2 after some or all lists have already been reset to empty.
                followprofileListArray =  new ArrayList<MyWallFollow>();
                followUserListArray =  new ArrayList<MyWallFollow>();
                followBusinessListArray = new ArrayList<MyWallFollow>();
                followNetworkListArray = new ArrayList<MyWallFollow>();
                followGroupListArray = new ArrayList<MyWallFollow>();
                JSONArray profileListArray = jsObjectMain.getJSONArray(context.getString(R.string.param_my_wall_get_follow_profile_list));
                // These four keys are literals, while the profile list key comes from a resource;
                // all five are read with getJSONArray, which throws when a key is absent, so each
                // array must be present for code 1 to come back.
                JSONArray userListArray = jsObjectMain.getJSONArray("userList");
                JSONArray businessListArray = jsObjectMain.getJSONArray("businessList");
                JSONArray networkListArray = jsObjectMain.getJSONArray("networkList");
                JSONArray groupListArray = jsObjectMain.getJSONArray("groupList");

                if(profileListArray!=null&&profileListArray.length()>0){
                    for(int i = 0; i < profileListArray.length(); i++){
                        // Every list, whatever kind of item it holds, goes through the same
                        // generic mapping into MyWallFollow.
                        MyWallFollow myWallFollow = parseObjectFollowProfileList(profileListArray.getJSONObject(i));
                        followprofileListArray.add(myWallFollow);
                    }
                }

                if(userListArray!= null&& userListArray.length()>0){
                    for(int i = 0; i < userListArray.length(); i++){
                        MyWallFollow myWallFollow = parseObjectFollowProfileList(userListArray.getJSONObject(i));
                        followUserListArray.add(myWallFollow);
                    }
                }
                if(businessListArray!=null&&businessListArray.length()>0){
                    for(int i = 0; i < businessListArray.length(); i++){
                        MyWallFollow myWallFollow = parseObjectFollowProfileList(businessListArray.getJSONObject(i));
                        followBusinessListArray.add(myWallFollow);
                    }
                }
                if(networkListArray!=null&&networkListArray.length()>0){
                    for(int i = 0; i < networkListArray.length(); i++){
                        MyWallFollow myWallFollow = parseObjectFollowProfileList(networkListArray.getJSONObject(i));
                        followNetworkListArray.add(myWallFollow);
                    }
                }
                if(groupListArray!=null&&groupListArray.length()>0){
                    for(int i = 0; i < groupListArray.length(); i++){
                        MyWallFollow myWallFollow = parseObjectFollowProfileList(groupListArray.getJSONObject(i));
                        followGroupListArray.add(myWallFollow);
                    }
                }
            }
		} catch (Exception e) {
			// Any failure returns 2; lists that were already filled before the failure keep their
			// entries.
			ERROR_CODE = 2;
			e.printStackTrace();
		}
		return ERROR_CODE;
	}

    /** Parse follow profile list object
     *
     * @param temp the temp
     * @return the MyWallFollow
     */
    public MyWallFollow parseObjectFollowProfileList(JSONObject temp){

        MyWallFollow followProfileList = new MyWallFollow();
        // Walks every key of the entry; which MyWallFollow fields end up set depends on
        // ClassUtils.objectMapping, which receives each key together with its text value.
        Iterator<String> iKeys = temp.keys();
        while (iKeys.hasNext()) {
            String iKey = iKeys.next();
            String iValue = "";

            try {
                // If reading a value as text throws, the error is logged and the key is still
                // passed on with "".
                iValue = temp.getString(iKey);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            ClassUtils.objectMapping(followProfileList, iKey, iValue);
            }
        return followProfileList;
        }

    /** Execute webservice.
     *
     * @param wallId the wallId
     * @return the int
     */
    public int executeWebservice(String wallId) {
		String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_wall_all_follow);
		WebserviceUtil webserviceUtil = new WebserviceUtil();
		// The raw reply is kept so getResponse can return it even when parsing fails.
		response = webserviceUtil.postMethod(generateJSON(wallId), url);
		return parseJSONResponse(response);
	}

    /** Get response.
     *
     * @return the response {@link #response}
     */
    public String getResponse() {
		return response;
	}

    /** Get message.
     *
     * @return the message {@link #message}
     */
    public String getMessage() {
		return message;
	}

    /** Set message.
     *
     * @param message {@link #message}
     */
    public void setMessage(String message) {
        // A message set here is replaced by the next parse that reaches the message key.
        this.message = message;
    }
}
