/*
 * Posts the saved user id and auth token, with a profile type and an id, to the level-3 mind map
 * endpoint. It maps the JSON reply into model lists, counts and user details held in fields.
 * executeWebservice saves the type, sends the body from generateJSON, stores the raw reply and
 * passes it to parseJSONResponse. There, the business, group or radar branch decides which list is
 * rebuilt. Results are read through the getters afterwards, and fields for types not requested
 * keep values from earlier calls.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.MindMapLevel3GroupMemberList;
import com.BririVik.model.MindMapLevel3NetworkList;
import com.BririVik.model.MindMapLevel3RadarList;
import com.BririVik.model.MindMapLevelUserDetails;
import com.BririVik.utils.ClassUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetMindMapLevel3List {

    private Context context;

    /**
     * Rebuilt by the business branch.
     */
    private ArrayList<Object> mindMapLevel3NetworkListArrayList;
    /**
     * Rebuilt by the group branch.
     */
    private ArrayList<Object> mindMapLevel3GroupMemberListArrayList;
    /**
     * Rebuilt by the radar branch.
     */
    private ArrayList<Object> mindMapLevel3RadarListArrayList;
    private MindMapLevelUserDetails objMindMapLevelUserDetails;
    /**
     * Read from the reply only in the business branch; group and radar calls leave it unchanged.
     */
    private int networkListCount;
    private int groupMemberListCount;
    /**
     * Set from the radar list size rather than from a server field.
     */
    private int radarListCount;

    private String response;
    /**
     * Set by executeWebservice before parsing; parseJSONResponse branches on it.
     */
    private String strProfileType;
    private String message = "";

    public WSGetMindMapLevel3List(Context context) {
        this.context = context;

    }

    public ArrayList<Object> getMindMapLevel3GroupMemberListArrayList() {
        return mindMapLevel3GroupMemberListArrayList;
    }

    public ArrayList<Object> getMindMapLevel3NetworkListArrayList() {
        return mindMapLevel3NetworkListArrayList;
    }

    public ArrayList<Object> getMindMapLevel3RadarListArrayList() {
        return mindMapLevel3RadarListArrayList;
    }

    public MindMapLevelUserDetails getObjMindMapLevelUserDetails() {
        return objMindMapLevelUserDetails;
    }

    public int getNetworkListCount() {
        return networkListCount;
    }

    public int getGroupMemberListCount() {
        return groupMemberListCount;
    }

    public int getRadarListCount() {
        return radarListCount;
    }

    /**
     * Same body as the level-2 request plus the given id; a JSONException from put is printed, and
     * the partly built body is still returned.
     */
    public String generateJSON(String profileType, String id) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put(context.getString(R.string.param_userId),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_type), profileType);
            jsonObject.put(context.getString(R.string.param_id), id);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns the server's code, or Const.SERVER_EXCEPTION when the reply is not JSON or a
     * required key is missing or mistyped. The type checks are independent and ignore case; a type
     * other than business, group or radar parses only the user details.
     */
    private int parseJSONResponse(String response) {
        int errorCode = 0;
        MindMapLevel3NetworkList mindMapLevel3NetworkList;
        MindMapLevel3GroupMemberList mindMapLevel3GroupMemberList;
        MindMapLevel3RadarList mindMapLevel3RadarList;
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            // Stored before the code so a rejected request still shows the server text through
            // getMessage.
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            // Any other code leaves every list, count and the user details object as they were.
            if (errorCode == Const.RESULT_SUCCESS) {
                if (strProfileType.equalsIgnoreCase("business")) {
                    // each entry of the JSONArray is mapped to a model object
                    JSONArray arrMindMapLevel2 = jsObjectMain.getJSONArray(context.getString(R.string.param_mind_map_level_2_network_list));
                    // Created before the loop, so a bad entry leaves a partly filled list stored
                    // while the method returns SERVER_EXCEPTION.
                    mindMapLevel3NetworkListArrayList = new ArrayList<Object>();
                    for (int index = 0; index < arrMindMapLevel2.length(); index++) {
                        mindMapLevel3NetworkList = parseObjectNetworkList(arrMindMapLevel2.getJSONObject(index));
                        mindMapLevel3NetworkListArrayList.add(mindMapLevel3NetworkList);
                    }
                    // Taken from the reply, so it can differ from the number of parsed entries.
                    networkListCount = jsObjectMain.getInt(context.getString(R.string.param_network_list_count));

                }
                if (strProfileType.equalsIgnoreCase("group")) {
                    JSONArray arrMindMapLevel2 = jsObjectMain.getJSONArray(context.getString(R.string.param_mind_map_level_2_group_member_list));
                    mindMapLevel3GroupMemberListArrayList = new ArrayList<Object>();
                    for (int index = 0; index < arrMindMapLevel2.length(); index++) {
                        mindMapLevel3GroupMemberList = parseObjectGroupMemberList(arrMindMapLevel2.getJSONObject(index));
                        mindMapLevel3GroupMemberListArrayList.add(mindMapLevel3GroupMemberList);
                    }
                    // Read after the list is built; if this key is missing the new list is kept,
                    // but the call reports SERVER_EXCEPTION.
                    groupMemberListCount = jsObjectMain.getInt(context.getString(R.string.param_group_member_list_count));
                }
                if (strProfileType.equalsIgnoreCase("radar")) {
                    JSONArray arrMindMapLevel2 = jsObjectMain.getJSONArray(context.getString(R.string.param_mind_map_level_3_radar_profile_details));
                    mindMapLevel3RadarListArrayList = new ArrayList<Object>();
                    for (int index = 0; index < arrMindMapLevel2.length(); index++) {
                        mindMapLevel3RadarList = parseObjectRadarList(arrMindMapLevel2.getJSONObject(index));
                        mindMapLevel3RadarListArrayList.add(mindMapLevel3RadarList);
                    }
                    // Counted from the parsed entries: two radar profiles give radarListCount 2.
                    radarListCount = mindMapLevel3RadarListArrayList.size();
                }
                // Parsed on every successful reply whatever the type; a missing user details
                // object turns the result into SERVER_EXCEPTION after the list was stored.
                objMindMapLevelUserDetails = parseObjectUserDetails(jsObjectMain.getJSONObject(context.getString(R.string.param_mind_map_user_details)));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Overrides the server's code, even a success code already read.
            errorCode = Const.SERVER_EXCEPTION;
        }
        return errorCode;
    }

    /**
     * Maps each top-level key of one entry onto a new model with ClassUtils.objectMapping, passing
     * every value as a string. A value that getString rejects is passed as an empty string, so the
     * other keys still map.
     */
    public MindMapLevel3NetworkList parseObjectNetworkList(JSONObject temp) {
        MindMapLevel3NetworkList mindMapLevel3NetworkList = new MindMapLevel3NetworkList();
        String mapEntryValue;
        Iterator<String> iKeys = temp.keys();
        // iterate all keys one by one and map to MindMapLevel3NetworkList
        // class
        while (iKeys.hasNext()) {
            String mapKey = iKeys.next();
            try {
                mapEntryValue = temp.getString(mapKey);
            } catch (JSONException e) {
                e.printStackTrace();
                mapEntryValue = "";
            }
            ClassUtils.objectMapping(mindMapLevel3NetworkList, mapKey, mapEntryValue);
        }
        return mindMapLevel3NetworkList;
    }

    /**
     * Same key-by-key string mapping, into a new group member model.
     */
    public MindMapLevel3GroupMemberList parseObjectGroupMemberList(JSONObject temp) {
        MindMapLevel3GroupMemberList mindMapLevel3GroupMemberList = new MindMapLevel3GroupMemberList();
        String mapEntryValue;
        Iterator<String> iKeys = temp.keys();
        // iterate all keys one by one and map to
        // MindMapLevel3GroupMemberList class
        while (iKeys.hasNext()) {
            String mapKey = iKeys.next();
            try {
                mapEntryValue = temp.getString(mapKey);
            } catch (JSONException e) {
                e.printStackTrace();
                mapEntryValue = "";
            }
            ClassUtils.objectMapping(mindMapLevel3GroupMemberList, mapKey, mapEntryValue);
        }
        return mindMapLevel3GroupMemberList;
    }

    /**
     * Same key-by-key string mapping, into a new radar profile model.
     */
    public MindMapLevel3RadarList parseObjectRadarList(JSONObject temp) {
        MindMapLevel3RadarList mindMapLevel3RadarList = new MindMapLevel3RadarList();
        String mapEntryValue;
        Iterator<String> iKeys = temp.keys();
        // iterate all keys one by one and map to MindMapLevel3RadarList class
        while (iKeys.hasNext()) {
            String mapKey = iKeys.next();
            try {
                mapEntryValue = temp.getString(mapKey);
            } catch (JSONException e) {
                e.printStackTrace();
                mapEntryValue = "";
            }
            ClassUtils.objectMapping(mindMapLevel3RadarList, mapKey, mapEntryValue);
        }
        return mindMapLevel3RadarList;
    }

    /**
     * Same key-by-key string mapping, applied to the single user details object.
     */
    public MindMapLevelUserDetails parseObjectUserDetails(JSONObject temp) {
        MindMapLevelUserDetails mindMapLevelUserDetails = new MindMapLevelUserDetails();
        String mapEntryValue;
        Iterator<String> iKeys = temp.keys();
        // iterate all keys one by one and map to MindMapLevelUserDetails class
        while (iKeys.hasNext()) {
            String mapKey = iKeys.next();
            try {
                mapEntryValue = temp.getString(mapKey);
            } catch (JSONException e) {
                e.printStackTrace();
                mapEntryValue = "";
            }
            ClassUtils.objectMapping(mindMapLevelUserDetails, mapKey, mapEntryValue);
        }
        return mindMapLevelUserDetails;
    }

    /**
     * Stores the type for parseJSONResponse, then keeps the raw reply in response before parsing,
     * so getResponse returns it even when parsing fails.
     */
    public int executeWebservice(String profileType, String id) {
        this.strProfileType = profileType;
        String requestURL;
        requestURL = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_mind_map_level3_list);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        response = webserviceUtil.postMethod(generateJSON(profileType, id), requestURL);
        return parseJSONResponse(response);
    }

    public String getResponse() {
        return response;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
