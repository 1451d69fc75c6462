/*
 * Posts the saved user id and auth token, plus a profile type, to the level-2 mind map endpoint.
 * It then turns the JSON reply into model lists, counts and a user details object, all held in
 * this object's fields. executeWebservice records the type, sends the body that generateJSON
 * builds, keeps the raw reply and hands it to parseJSONResponse. That method picks which list to
 * rebuild by the type, and on success it ends by parsing the user details block. Callers read
 * results through the getters after executeWebservice returns; fields for types that were not
 * requested keep what an earlier call left.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.MindMapLevel2EnterpriseList;
import com.BririVik.model.MindMapLevel2GroupList;
import com.BririVik.model.MindMapLevel2NetworkList;
import com.BririVik.model.MindMapLevel2RadarList;
import com.BririVik.model.MindMapLevelUserDetails;
import com.BririVik.utils.ClassUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances carry state between calls: each executeWebservice call overwrites only the fields its
 * type touches, so reusing one instance for several profile types leaves results from different
 * replies side by side.
 */
public class WSGetMindMapLevel2List {

    private Context context;

    /**
     * Rebuilt only by the business branch, and null until a business reply reaches the enterprise
     * array.
     */
    private ArrayList<Object> mindMapLevel2EnterpriseListArrayList;
    private ArrayList<Object> mindMapLevel2GroupListArrayList;
    private ArrayList<Object> mindMapLevel2NetworkListArrayList;
    private MindMapLevelUserDetails objMindMapLevelUserDetails;
    /**
     * Rebuilt only by the radar branch; its size, not a server field, becomes radarCount.
     */
    private ArrayList<Object> mindMapLevel2RadarListArrayList;
    /**
     * Set by the business, group and radar branches, each from a server count field rather than
     * from any list size, except radarCount in the radar branch.
     */
    private int enterpriseListCount;
    private int groupCount;
    private int radarCount;
    private String response;
    /**
     * Set by executeWebservice before parsing, because parseJSONResponse chooses its branch from
     * it.
     */
    private String strProfileType;
    /**
     * Holds the server's error message from the last reply that parsed that far; starts empty so
     * getMessage returns an empty string before any call.
     */
    private String message = "";

    /**
     * These start at zero and change only in the business and radar branches, so a group or
     * network call leaves them at their previous values.
     */
    private int joinedGroupCount = 0;
    private int createdGroupCount = 0;

    public WSGetMindMapLevel2List(Context context) {
        this.context = context;

    }

    public ArrayList<Object> getMindMapLevel2EnterpriseListArrayList() {
        return mindMapLevel2EnterpriseListArrayList;
    }

    public ArrayList<Object> getMindMapLevel2GroupListArrayList() {
        return mindMapLevel2GroupListArrayList;
    }

    public ArrayList<Object> getMindMapLevel2NetworkListArrayList() {
        return mindMapLevel2NetworkListArrayList;
    }

    public MindMapLevelUserDetails getObjMindMapLevelUserDetails() {
        return objMindMapLevelUserDetails;
    }

    public ArrayList<Object> getMindMapLevel2RadarListArrayList() {
        return mindMapLevel2RadarListArrayList;
    }

    public int getEnterpriseListCount() {
        return enterpriseListCount;
    }

    public int getGroupCount() {
        return groupCount;
    }

    public int getRadarCount() {
        return radarCount;
    }

    public int getCreatedGroupCount() {
        return createdGroupCount;
    }

    public int getJoinedGroupCount() {
        return joinedGroupCount;
    }

    /**
     * Builds the request body from the saved user id and auth token plus the given type; the JSON
     * key names come from string resources. A JSONException from put is only printed, and the
     * fields added so far are still returned.
     */
    public String generateJSON(String profileType) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put(context.getString(R.string.param_userId),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_type), profileType);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns the server's error code, or Const.SERVER_EXCEPTION when the text is not valid JSON
     * or a required field is missing or of the wrong type. The four type checks are separate ifs
     * compared without case, so "Radar" takes the radar branch, and a type that matches none of
     * them still parses the user details.
     */
    private int parseJSONResponse(String response) {
        int errorCode = 0;
        MindMapLevel2EnterpriseList mindMapLevel2EnterpriseList;
        MindMapLevel2GroupList mindMapLevel2GroupList;
        MindMapLevel2NetworkList mindMapLevel2NetworkList;
        MindMapLevel2RadarList mindMapLevel2RadarList;
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            // Read before the error code so a rejected request still exposes the server's message
            // through getMessage; if this key is absent the catch runs and message keeps its old
            // value.
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            // On any other code nothing more is parsed, so lists, counts and user details stay as
            // an earlier call left them.
            if (errorCode == Const.RESULT_SUCCESS) {
                if (strProfileType.equalsIgnoreCase("business")) {
                    // each entry of the JSONArray is mapped to a model object
                    JSONArray arrMindMapLevel2 = jsObjectMain.getJSONArray(context.getString(R.string.param_mind_map_level_2_enterprise_list));
                    // Assigned before the loop, so if an entry throws part-way the field keeps the
                    // entries mapped so far while the method reports SERVER_EXCEPTION.
                    mindMapLevel2EnterpriseListArrayList = new ArrayList<Object>();
                    for (int index = 0; index < arrMindMapLevel2.length(); index++) {
                        mindMapLevel2EnterpriseList = parseObjectEnterpriseList(arrMindMapLevel2.getJSONObject(index));
                        mindMapLevel2EnterpriseListArrayList.add(mindMapLevel2EnterpriseList);
                    }
                    // Business counts come from the reply, not from the list size; if any of these
                    // five keys is missing, the catch runs after the list is already stored.
                    enterpriseListCount = jsObjectMain.getInt(context.getString(R.string.param_enterprise_list_count));
                    groupCount = jsObjectMain.getInt(context.getString(R.string.param_group_count));
                    radarCount = jsObjectMain.getInt(context.getString(R.string.param_radar_count));
                    joinedGroupCount = jsObjectMain.getInt(context.getString(R.string.param_joindedGroup_count));
                    createdGroupCount = jsObjectMain.getInt(context.getString(R.string.param_createdGroup_count));
                }
                if (strProfileType.equalsIgnoreCase("group")) {
                    JSONArray arrMindMapLevel2 = jsObjectMain.getJSONArray(context.getString(R.string.param_mind_map_level_2_group_list));
                    mindMapLevel2GroupListArrayList = new ArrayList<Object>();
                    for (int index = 0; index < arrMindMapLevel2.length(); index++) {
                        mindMapLevel2GroupList = parseObjectGroupList(arrMindMapLevel2.getJSONObject(index));
                        mindMapLevel2GroupListArrayList.add(mindMapLevel2GroupList);
                    }
                    // The group reply reads the enterprise and group counts under different keys
                    // than the business reply, and sets no joined or created group counts.
                    enterpriseListCount = jsObjectMain.getInt(context.getString(R.string.param_enterprise_count));
                    groupCount = jsObjectMain.getInt(context.getString(R.string.param_group_list_count));
                    radarCount = jsObjectMain.getInt(context.getString(R.string.param_radar_count));

                }
                // The network branch stores only its list; no count fields are read.
                if (strProfileType.equalsIgnoreCase("network")) {
                    JSONArray arrMindMapLevel2 = jsObjectMain.getJSONArray(context.getString(R.string.param_mind_map_level_2_network_list));
                    mindMapLevel2NetworkListArrayList = new ArrayList<Object>();
                    for (int index = 0; index < arrMindMapLevel2.length(); index++) {
                        mindMapLevel2NetworkList = parseObjectNetworkList(arrMindMapLevel2.getJSONObject(index));
                        mindMapLevel2NetworkListArrayList.add(mindMapLevel2NetworkList);
                    }

                }
                if (strProfileType.equalsIgnoreCase("radar")) {
                    JSONArray arrMindMapLevel2 = jsObjectMain.getJSONArray(context.getString(R.string.param_mind_map_level_2_radar_list));
                    mindMapLevel2RadarListArrayList = new ArrayList<Object>();
                    for (int index = 0; index < arrMindMapLevel2.length(); index++) {
                        mindMapLevel2RadarList = parseObjectRadarList(arrMindMapLevel2.getJSONObject(index));
                        mindMapLevel2RadarListArrayList.add(mindMapLevel2RadarList);
                    }
                    enterpriseListCount = jsObjectMain.getInt(context.getString(R.string.param_enterprise_count));
                    groupCount = jsObjectMain.getInt(context.getString(R.string.param_group_count));
                    joinedGroupCount = jsObjectMain.getInt(context.getString(R.string.param_joindedGroup_count));
                    createdGroupCount = jsObjectMain.getInt(context.getString(R.string.param_createdGroup_count));
                    // Counted locally: a reply with three radar entries gives radarCount 3, and no
                    // server radar count is read in this branch.
                    radarCount = mindMapLevel2RadarListArrayList.size();

                }

                // Runs after whichever branch matched, so a reply without the user details object
                // yields SERVER_EXCEPTION even though the list was already stored.
                objMindMapLevelUserDetails = parseObjectUserDetails(jsObjectMain.getJSONObject(context.getString(R.string.param_mind_map_user_details)));
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Replaces whatever code the server sent, including a success code already read, so a
            // caller sees success only when every required field parsed.
            errorCode = Const.SERVER_EXCEPTION;
        }
        return errorCode;
    }

    /**
     * Copies each top-level key of one entry onto a new model through ClassUtils.objectMapping,
     * passing every value as a string. The key always exists because it comes from keys(), so the
     * catch covers a value that getString rejects; that value becomes an empty string and the
     * remaining keys still map.
     */
    public MindMapLevel2EnterpriseList parseObjectEnterpriseList(JSONObject temp) {
        MindMapLevel2EnterpriseList mindMapLevel2EnterpriseList = new MindMapLevel2EnterpriseList();
        String mapEntryValue;
        Iterator<String> iKeys = temp.keys();
        // iterate all keys one by one and map to MindMapLevel2EnterpriseList class
        while (iKeys.hasNext()) {
            String mapKey = iKeys.next();
            try {
                mapEntryValue = temp.getString(mapKey);
            } catch (JSONException e) {
                e.printStackTrace();
                mapEntryValue = "";
            }
            ClassUtils.objectMapping(mindMapLevel2EnterpriseList, mapKey, mapEntryValue);
        }
        return mindMapLevel2EnterpriseList;
    }

    /**
     * Same key-by-key string mapping as parseObjectEnterpriseList, into a new group entry model.
     */
    public MindMapLevel2GroupList parseObjectGroupList(JSONObject temp) {
        MindMapLevel2GroupList mindMapLevel2GroupList = new MindMapLevel2GroupList();
        String mapEntryValue;
        Iterator<String> iKeys = temp.keys();
        // iterate all keys one by one and map to MindMapLevel2GroupList class
        while (iKeys.hasNext()) {
            String mapKey = iKeys.next();
            try {
                mapEntryValue = temp.getString(mapKey);
            } catch (JSONException e) {
                e.printStackTrace();
                mapEntryValue = "";
            }
            ClassUtils.objectMapping(mindMapLevel2GroupList, mapKey, mapEntryValue);
        }
        return mindMapLevel2GroupList;
    }

    /**
     * Same key-by-key string mapping, into a new network entry model.
     */
    public MindMapLevel2NetworkList parseObjectNetworkList(JSONObject temp) {
        MindMapLevel2NetworkList mindMapLevel2NetworkList = new MindMapLevel2NetworkList();
        String mapEntryValue;
        Iterator<String> iKeys = temp.keys();
        // iterate all keys one by one and map to MindMapLevel2NetworkList class
        while (iKeys.hasNext()) {
            String mapKey = iKeys.next();
            try {
                mapEntryValue = temp.getString(mapKey);
            } catch (JSONException e) {
                e.printStackTrace();
                mapEntryValue = "";
            }
            ClassUtils.objectMapping(mindMapLevel2NetworkList, mapKey, mapEntryValue);
        }
        return mindMapLevel2NetworkList;
    }

    /**
     * Same key-by-key string mapping, into a new radar entry model.
     */
    public MindMapLevel2RadarList parseObjectRadarList(JSONObject temp) {
        MindMapLevel2RadarList mindMapLevel2RadarList = new MindMapLevel2RadarList();
        String mapEntryValue;
        Iterator<String> iKeys = temp.keys();
        // iterate all keys one by one and map to MindMapLevel2RadarList class
        while (iKeys.hasNext()) {
            String mapKey = iKeys.next();
            try {
                mapEntryValue = temp.getString(mapKey);
            } catch (JSONException e) {
                e.printStackTrace();
                mapEntryValue = "";
            }
            ClassUtils.objectMapping(mindMapLevel2RadarList, mapKey, mapEntryValue);
        }
        return mindMapLevel2RadarList;
    }

    /**
     * Same key-by-key string mapping, applied to the single user details object rather than to
     * array entries.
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
     * Saves the type first because parseJSONResponse branches on it. It stores the raw reply in
     * response before parsing, so getResponse returns it even when parsing fails.
     */
    public int executeWebservice(String profileType) {
        this.strProfileType = profileType;
        String requestURL;
        requestURL = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_mind_map_level2_list);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        response = webserviceUtil.postMethod(generateJSON(profileType), requestURL);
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
