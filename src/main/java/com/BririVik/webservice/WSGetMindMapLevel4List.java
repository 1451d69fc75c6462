/*
 * Posts the saved user id and auth token, with a profile type, a network id and an enterprise id,
 * to the level-4 mind map endpoint. It parses the reply into an enterprise member list and a
 * network detail object. The type is only sent and never used to choose what to parse, so every
 * successful reply must hold both the member array and the network details object.
 * executeWebservice builds the body, stores the raw reply and then parses it.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.MindMapLevel4EnterpriseMemberList;
import com.BririVik.model.MindMapLevel4NetworkDetail;
import com.BririVik.utils.ClassUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetMindMapLevel4List {

    private Context context;

    /**
     * Null until a successful reply reaches the member array.
     */
    private ArrayList<Object> mindMapLevel4EmnterpriseMemberListArrayList;
    /**
     * Starts as an empty model so the getter returns an object before any successful call; it is
     * replaced only when a reply parses as far as the network details.
     */
    private MindMapLevel4NetworkDetail mmindMapLevel4NetworkDetail = new MindMapLevel4NetworkDetail();

    private String response;
    private String message = "";

    public WSGetMindMapLevel4List(Context context) {
        this.context = context;

    }

    public ArrayList<Object> getMindMapLevel4EmnterpriseMemberListArrayList() {
        return mindMapLevel4EmnterpriseMemberListArrayList;
    }

    public MindMapLevel4NetworkDetail getMindMapLevel4NetworkDetail() {
        return mmindMapLevel4NetworkDetail;
    }


    /**
     * Builds the request from the saved credentials and the three arguments; a JSONException from
     * put is printed, and the body built so far is returned.
     */
    public String generateJSON(String profileType, String networkId, String enterpriseId) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put(context.getString(R.string.param_userId),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken),
                    Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_type), profileType);
            jsonObject.put(context.getString(R.string.param_network_id), networkId);
            jsonObject.put(context.getString(R.string.param_enterpriseId), enterpriseId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Returns the server's code, or Const.SERVER_EXCEPTION when the reply is not JSON or a
     * required key is missing or mistyped. On a non-success code the member list and network
     * detail keep their previous values.
     */
    private int parseJSONResponse(String response) {
        int errorCode = 0;
        MindMapLevel4EnterpriseMemberList mindMapLevel4EnterpriseMemberList;
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            // Stored before the code so a rejected request still surfaces the server text.
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (errorCode == Const.RESULT_SUCCESS) {

                // each entry of the JSONArray is mapped to a model object
                JSONArray arrMindMapLevel2 = jsObjectMain.getJSONArray(context.getString(R.string.param_mind_map_level_3_enterprise_member_list));
                // Assigned before the loop, so a failing entry leaves a partly filled list in
                // place while SERVER_EXCEPTION is returned.
                mindMapLevel4EmnterpriseMemberListArrayList = new ArrayList<Object>();
                for (int index = 0; index < arrMindMapLevel2.length(); index++) {
                    mindMapLevel4EnterpriseMemberList = parseObjectEnterpriseMemberList(arrMindMapLevel2.getJSONObject(index));
                    mindMapLevel4EmnterpriseMemberListArrayList.add(mindMapLevel4EnterpriseMemberList);
                }
                // Parsed after the list. If this object is missing, the list is already replaced,
                // the detail keeps its old value and the method returns SERVER_EXCEPTION.
                mmindMapLevel4NetworkDetail = parseObjectNetworkDetails(jsObjectMain.getJSONObject(context.getString(R.string.param_mind_map_network_details)));

            }

        } catch (Exception e) {
            e.printStackTrace();
            errorCode = Const.SERVER_EXCEPTION;
        }
        return errorCode;
    }

    /**
     * Maps each top-level key of one member entry onto a new model through
     * ClassUtils.objectMapping as a string. A value that getString rejects is passed as an empty
     * string.
     */
    public MindMapLevel4EnterpriseMemberList parseObjectEnterpriseMemberList(JSONObject temp) {
        MindMapLevel4EnterpriseMemberList mindMapLevel4EnterpriseMemberList = new MindMapLevel4EnterpriseMemberList();
        String mapEntryValue;
        Iterator<String> iKeys = temp.keys();
        // iterate all keys one by one and map to
        // MindMapLevel4EnterpriseMemberList class
        while (iKeys.hasNext()) {
            String mapKey = iKeys.next();
            try {
                mapEntryValue = temp.getString(mapKey);
            } catch (JSONException e) {
                e.printStackTrace();
                mapEntryValue = "";
            }
            ClassUtils.objectMapping(mindMapLevel4EnterpriseMemberList, mapKey, mapEntryValue);
        }
        return mindMapLevel4EnterpriseMemberList;
    }

    /**
     * Same key-by-key string mapping, applied to the single network details object.
     */
    public MindMapLevel4NetworkDetail parseObjectNetworkDetails(JSONObject temp) {
        MindMapLevel4NetworkDetail mindMapLevel4NetworkDetail = new MindMapLevel4NetworkDetail();
        String mapEntryValue;
        Iterator<String> iKeys = temp.keys();
        // iterate all keys one by one and map to MindMapLevel4NetworkDetail
        // class
        while (iKeys.hasNext()) {
            String mapKey = iKeys.next();
            try {
                mapEntryValue = temp.getString(mapKey);
            } catch (JSONException e) {
                e.printStackTrace();
                mapEntryValue = "";
            }
            ClassUtils.objectMapping(mindMapLevel4NetworkDetail, mapKey, mapEntryValue);
        }
        return mindMapLevel4NetworkDetail;
    }

    /**
     * The profile type only goes into the request body. The raw reply is saved before parsing, so
     * getResponse shows it even when parsing fails.
     */
    public int executeWebservice(String profileType, String networkId, String enterpriseId) {
        String requestURL;
        requestURL = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_mind_map_level4_list);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        response = webserviceUtil.postMethod(generateJSON(profileType, networkId, enterpriseId), requestURL);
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
