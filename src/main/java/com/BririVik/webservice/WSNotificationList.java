/*
 * Loads one page of the saved user's notifications, either all of them or only unread ones, and
 * turns each entry into a NotificationDataModel. executeWebservice picks the endpoint from isAll.
 * generateJSON packs the identity, type, page number, language id and an optional typeId, and
 * WebserviceUtil posts the body. parseJSONResponse saves the server time to preferences and
 * rebuilds the list. The list and totalCount change only when a parse succeeds, so callers should
 * check the returned code before using the getters.
 */
package com.BririVik.webservice;

import android.content.Context;
import android.text.TextUtils;

import com.BririVik.R;
import com.BririVik.model.NotificationDataModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSNotificationList {

    private Context context;
    private String message = "";
    /**
     * Null until the first successful parse. Each success replaces it with a new list and does not
     * append to the previous page.
     */
    private ArrayList<NotificationDataModel> notificationList;
    /**
     * Counts only the entries of the last parsed page, not a total held by the server, and is left
     * unchanged when that page is empty.
     */
    private int totalCount = 0;

    public WSNotificationList(Context context) {
        this.context = context;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * @return returns list
     */
    public ArrayList<NotificationDataModel> getList() {
        return notificationList;
    }

    /**
     * return error message
     *
     * @return returns error message
     */
    public String getMessage() {
        return message;
    }

    /**
     * generates json object
     *
     * @param pagN
     * @return json object
     */
    public String generateJSON(String datType, int pagN, String typeId) {

        JSONObject jObj = new JSONObject();
        try {

            jObj.put(context.getString(R.string.param_userId),
                    Preferences.getPreference(context,
                            context.getString(R.string.pref_key_userId)));

            jObj.put(context.getString(R.string.param_authToken),
                    Preferences.getPreference(context,
                            context.getString(R.string.pref_key_authToken)));

            jObj.put(context.getString(R.string.param_type), datType);

            // The page number is sent as a string, so pagN 2 becomes "2".
            jObj.put(context.getString(R.string.param_pagenum), String.valueOf(pagN));

            // languageId and typeId use literal keys rather than string resources.
            jObj.put("languageId",
                    Preferences.getPreference(context,
                            context.getString(R.string.pref_key_language_id)));

            // TextUtils.isEmpty is true for both null and "", so typeId is sent only when it has
            // text.
            if (!TextUtils.isEmpty(typeId)) {
                jObj.put("typeId", typeId);
            }

        } catch (JSONException e1) {

            // Only logged, so the keys added before the failure are still sent.
            e1.printStackTrace();
        }

        return jObj.toString();
    }

    /**
     * parse json object
     *
     * @param response
     * @return
     */
    private int parseJSONResponse(String response) {

        // The initial 0 is always replaced, either by the server code or by the catch.
        int errorCode = 0;
        try {

            JSONObject jsObjMain = new JSONObject(response);
            message = jsObjMain
                    .getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjMain.getInt(
                    context.getString(R.string.param_error_code));

            if (errorCode == Const.RESULT_SUCCESS) {

                // The server's current UTC time is saved before the list is read. optString writes
                // an empty string when the reply lacks it.
                Preferences.setPreference(context,
                        context.getString(R.string.pref_key_currentUtcDateTime),
                        jsObjMain.optString("currentUtcDateTime"));

                JSONArray jsArrayNotificationList = jsObjMain
                        .optJSONArray(context
                                .getString(R.string.param_notificationList));

                // A fresh list is assigned on every success, even when the reply has no array, so
                // a stale page never survives a successful call.
                notificationList = new ArrayList<NotificationDataModel>();

                // optJSONArray returns null for a missing or non-array value, and both that case
                // and an empty array leave an empty list.
                if (jsArrayNotificationList != null
                        && jsArrayNotificationList.length() > 0) {

                    for (int i = 0; i < jsArrayNotificationList.length(); i++) {

                        NotificationDataModel item = new NotificationDataModel();
                        // Each field uses optString, so a missing key becomes an empty string.
                        // Only getJSONObject(i) can throw here, when an element is not an object.
                        item.setConnectionId(jsArrayNotificationList
                                .getJSONObject(i)
                                .optString(
                                        context.getString(R.string.param_connectionId)));
                        item.setConnectionOwnerId(jsArrayNotificationList
                                .getJSONObject(i)
                                .optString(
                                        context.getString(R.string.param_connectionOwnerId)));
                        item.setConnectionUrl(jsArrayNotificationList
                                .getJSONObject(i)
                                .optString(
                                        context.getString(R.string.param_connectionUrl)));
                        item.setDate(jsArrayNotificationList
                                .getJSONObject(i)
                                .optString(
                                        context.getString(R.string.param_createDate)));
                        item.setFromId(jsArrayNotificationList
                                .getJSONObject(i)
                                .optString(
                                        context.getString(R.string.param_fromId)));
                        item.setFromImageUrl(jsArrayNotificationList
                                .getJSONObject(i)
                                .optString(
                                        context.getString(R.string.param_fromImageUrl)));
                        item.setMessage(jsArrayNotificationList
                                .getJSONObject(i)
                                .optString(
                                        context.getString(R.string.param_msg)));
                        item.setRefId(jsArrayNotificationList
                                .getJSONObject(i)
                                .optString(
                                        context.getString(R.string.param_refId)));
                        item.setTitle(jsArrayNotificationList
                                .getJSONObject(i)
                                .optString(context.getString(R.string.param_type)));
                        item.setToId(jsArrayNotificationList
                                .getJSONObject(i)
                                .optString(context.getString(R.string.param_toId)));
                        item.setToImageUrl(jsArrayNotificationList
                                .getJSONObject(i)
                                .optString(context.getString(R.string.param_toImageUrl)));
                        item.setReadStatus(jsArrayNotificationList
                                .getJSONObject(i)
                                .optString(context.getString(R.string.param_readStatus)));
                        item.setType(jsArrayNotificationList
                                .getJSONObject(i)
                                .optString(context.getString(R.string.param_type)));

                        item.setToType(jsArrayNotificationList
                                .getJSONObject(i)
                                .optString(context.getString(R.string.param_toType)));

                        item.setFromType(jsArrayNotificationList
                                .getJSONObject(i)
                                .optString(context.getString(R.string.param_fromType)));

                        item.setNotificationId(jsArrayNotificationList
                                .getJSONObject(i)
                                .optString(context.getString(R.string.param_notificationId)));

                        notificationList.add(item);
                    }
                    // A page of 3 entries sets totalCount to 3. An empty page skips this line and
                    // keeps the earlier count.
                    totalCount = notificationList.size();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            // If an element fails partway through the loop, notificationList keeps the entries
            // added so far while the call returns 0.
            errorCode = 0;
        }
        return errorCode;
    }

    /**
     * @param pagN
     * @return
     */
    public int executeWebservice(String datType, int pagN, String typeId, boolean isAll) {

        int result;
        String url;
        // isAll true uses the all-notifications endpoint and false uses the unread-only one; the
        // body is the same for both.
        if (isAll) {
            url = context.getString(R.string.ws_url)
                    + context.getString(R.string.ws_getNotifications);
        } else {
            url = context.getString(R.string.ws_url)
                    + context.getString(R.string.ws_getUnreadNotifications);
        }

        String postData = generateJSON(datType, pagN, typeId);
        String response = new WebserviceUtil().postMethod(postData, url);
        result = parseJSONResponse(response);
        return result;
    }
}
