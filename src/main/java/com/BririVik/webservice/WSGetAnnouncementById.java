/*
 * Fetches one announcement from the server and maps the reply into an Announcement held by the
 * instance. executeWebservice is the entry point: it joins the base URL and endpoint string
 * resources, posts the body from generateJSON through WebserviceUtil.postMethod, keeps the raw
 * reply in response and passes it to parseJSONResponse. Parsing fills message and the shared
 * announcementObj, so getMessage and getAnnouncementObject report only what the latest
 * executeWebservice call left. The returned int is the server's error code, or 2 when any step of
 * parsing throws.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.Announcement;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetAnnouncementById {

    private Context context;
    private String message = "";
    private String response;
    /**
     * Created once with the instance and filled in place by each successful parse, so values from
     * an earlier call stay when a later reply leaves them out or fails.
     */
    private Announcement announcementObj = new Announcement();

    public WSGetAnnouncementById(Context context) {
        this.context = context;
    }

    public Announcement getAnnouncementObject() {
        return announcementObj;
    }

    /**
     * The body holds the stored user id and auth token from Preferences plus the given
     * announcement id, under keys taken from string resources. A JSONException is only printed, so
     * the body may come back with fewer keys.
     */
    public String generateJSON(String announcementId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(context.getString(R.string.param_register_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_announcement_id), announcementId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    private int parseJSONResponse(String response) {
        try {
            JSONObject jsObjectMain = new JSONObject(response);
            // The message is stored before the error code is read, so it is updated even when the
            // code key is missing and the method returns 2.
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            int errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (errorCode == Const.RESULT_SUCCESS) {
                // getJSONArray throws when the images key is absent, so a success reply without it
                // returns 2 and none of the announcement text below is read.
                JSONArray imageListArray = jsObjectMain.getJSONArray(context.getString(R.string.param_announcement_images));
                if (imageListArray != null && imageListArray.length() > 0) {
                    ArrayList<PostImageListModel> postImageList = new ArrayList<>();
                    for (int i = 0; i < imageListArray.length(); i++) {
                        PostImageListModel postImageListModel = new PostImageListModel();
                        JSONObject imageObject = imageListArray.getJSONObject(i);
                        // optString gives an empty string for a missing key, so an image entry
                        // without id or url is still added.
                        postImageListModel.id = imageObject.optString("imageId");
                        postImageListModel.imageUrl = imageObject.optString("url");
                        postImageListModel.height = imageObject.optString(context.getString(R.string.param_image_height));
                        postImageListModel.width = imageObject.optString(context.getString(R.string.param_image_width));
                        postImageList.add(postImageListModel);
                    }
                    // Reached only for a non-empty array; an empty one skips setImageList and
                    // leaves any list from a previous call in place.
                    announcementObj.setImageList(postImageList);
                }
                // optJSONObject yields null when the key is missing; the next call then throws and
                // the catch returns 2, with the images already set.
                JSONObject jsonObject = jsObjectMain.optJSONObject("Announcement");
                announcementObj.setAnnouncementVideoURL1(jsonObject.optString("announcementVideoURL1"));
                announcementObj.setAnnouncementVideoURL2(jsonObject.optString("announcementVideoURL2"));
                announcementObj.setAnnouncementVideoURL3(jsonObject.optString("announcementVideoURL3"));
                announcementObj.setAnnouncementSubject(jsonObject.optString("announcementSubject"));
                announcementObj.setContent(jsonObject.optString("content"));
                announcementObj.setContentPlain(jsonObject.optString("contentPlain"));
                announcementObj.setStatus(jsonObject.optString("statusStr"));
                announcementObj.setUpdatedDate(jsonObject.optString("updatedDate"));
                announcementObj.setCreatedDate(jsonObject.optString("createdDate"));
                announcementObj.setClosedDate(jsonObject.optString("closedDate"));
            }
            return errorCode;
        } catch (Exception e) {
            e.printStackTrace();
            // 2 is returned for any exception, whatever code the server sent.
            return 2;
        }
    }

    public int executeWebservice(String announcementId) {
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_getAnnouncementById);
        WebserviceUtil wsUtil = new WebserviceUtil();
        response = wsUtil.postMethod(generateJSON(announcementId), url);
        int errorCode = parseJSONResponse(response);
        return errorCode;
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
