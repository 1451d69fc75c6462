/*
 * Fetches one page of admin profile posts, filtered by country and states. generateJSON packs the
 * stored credentials and the filters, executeWebservice POSTs them, and parseJSONResponse fills
 * the profile strings and a list of PostDetailModel, each with optional image and video sublists.
 * The getters return what the last parse stored. postDetailArrayList stays null until a reply
 * carrying Const.RESULT_SUCCESS is parsed, and the profile strings keep their earlier values after
 * a reply that is not successful.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.PostDetailModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetAdminProfileData
{
    private Context mContext;
    private String message = "";
    private String coverImage = "";
    private String imagePath = "";
    private String state = "";
    private String country = "";
    private String profileId = "";
    private ArrayList<PostDetailModel> postDetailArrayList;

    public WSGetAdminProfileData(Context mContext)
    {
        this.mContext = mContext;
    }

    public String getCoverImage()
    {
        return coverImage;
    }

    public String getImagePath()
    {
        return imagePath;
    }

    public String getState()
    {
        return state;
    }

    public String getCountry()
    {
        return country;
    }

    public String getProfileId()
    {
        return profileId;
    }

    public ArrayList<PostDetailModel> getPostDetailArrayList()
    {
        return postDetailArrayList;
    }

    public String getMessage()
    {
        return message;
    }

    /**
     * The filters are passed through unchanged under fixed literal keys, and the page number
     * travels as a string rather than a number.
     */
    public String generateJSON(String country, String states, String pagenum)
    {
        JSONObject jsonObject = new JSONObject();
        try
        {

            jsonObject.put(mContext.getString(R.string.param_authToken), Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_authToken)));
            jsonObject.put(mContext.getString(R.string.param_userId), Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId)));
            jsonObject.put("country", country);
            jsonObject.put("states", states);
            jsonObject.put("pagenum", pagenum);

        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * The message and error code are read first and are required, so any parse failure returns
     * Const.SERVER_EXCEPTION. The list and the profile fields are replaced only when the code
     * equals Const.RESULT_SUCCESS; any other code returns with the previous values left in place.
     */
    public int parseJSONResponse(String response)
    {
        int result = 0;
        try
        {
            JSONObject jsObjectMain = new JSONObject(response);
            message = jsObjectMain.getString(mContext.getString(R.string.param_errormessage));
            result = jsObjectMain.getInt(mContext.getString(R.string.param_error_code));
            if (result == Const.RESULT_SUCCESS) {

                // A fresh list is made on each successful parse, so repeated calls do not append
                // to older results. A missing or empty "postDetails" array still leaves an empty,
                // non-null list.
                postDetailArrayList = new ArrayList<>();
                coverImage = jsObjectMain.optString("coverImage");
                imagePath = jsObjectMain.optString("imagePath");
                state = jsObjectMain.optString("state");
                country = jsObjectMain.optString("country");
                profileId = jsObjectMain.optString("profileId");

                // optJSONArray returns null when the key is missing or is not an array, which is
                // why null is checked before length.
                JSONArray jsonArray = jsObjectMain.optJSONArray("postDetails");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        PostDetailModel postDetailModel = new PostDetailModel();
                        // getJSONObject throws for an element that is not an object. That aborts
                        // the whole parse into Const.SERVER_EXCEPTION and leaves the list holding
                        // only the posts read before it.
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        postDetailModel.setTitleFontSize(jsonObject.optString("titleFontSize"));
                        postDetailModel.setDescription(jsonObject.optString(mContext.getString(R.string.param_description)));
                        postDetailModel.setPublish(jsonObject.optBoolean("isPublish"));
                        // The post id is read as a number and stored as text; optInt yields 0 when
                        // the key is missing or not numeric, so such a post gets the id "0".
                        postDetailModel.setPostId(jsonObject.optInt(mContext.getString(R.string.param_post_id)) + "");
                        postDetailModel.setPostTitle(jsonObject.optString(mContext.getString(R.string.param_post_title)));
                        postDetailModel.setVideoUrl1(jsonObject.optString(mContext.getString(R.string.param_vurl_1)));
                        postDetailModel.setVideoUrl2(jsonObject.optString(mContext.getString(R.string.param_vurl_2)));
                        postDetailModel.setVideoUrl3(jsonObject.optString(mContext.getString(R.string.param_vurl_3)));
                        // The server's "newsDate" value is what is stored as the post's created
                        // date.
                        postDetailModel.setCreatedDate(jsonObject.optString("newsDate"));
                        postDetailModel.setStateImageUrl(jsonObject.optString("stateImageUrl"));
                        postDetailModel.setStateName(jsonObject.optString("stateName"));
                        postDetailModel.setCountryImageUrl(jsonObject.optString("countryImageUrl"));
                        postDetailModel.setCountryName(jsonObject.optString("countryName"));
                        postDetailModel.setInternational(jsonObject.optBoolean("isInternational"));

                        //Get Image Array
                        JSONArray jsonArray1 = jsonObject.optJSONArray(mContext.getString(R.string.param_image_details));
                        // setPostImageList is called only when at least one image entry exists; a
                        // post with no images gets no call at all.
                        if (jsonArray1 != null && jsonArray1.length() > 0) {
                            ArrayList<PostImageListModel> postImageList = new ArrayList<>();
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                PostImageListModel postImageListModel = new PostImageListModel();
                                JSONObject imageObject = jsonArray1.getJSONObject(j);
                                // Height and width are kept as the raw strings from the reply and
                                // are not parsed into numbers here.
                                postImageListModel.height = imageObject.optString(mContext.getString(R.string.param_image_height));
                                postImageListModel.imageUrl = imageObject.optString(mContext.getString(R.string.param_image_url));
                                postImageListModel.width = imageObject.optString(mContext.getString(R.string.param_image_width));
                                postImageList.add(postImageListModel);
                            }
                            postDetailModel.setPostImageList(postImageList);
                        }

                        //Get Video List
                        JSONArray jsonArray2 = jsonObject.optJSONArray(mContext.getString(R.string.param_video_list));
                        // Video entries reuse PostImageListModel and fill id and videoUrl in
                        // addition to the size and image URL. As with images, setPostVideoList
                        // runs only for a non-empty array.
                        if (jsonArray2 != null && jsonArray2.length() > 0) {
                            ArrayList<PostImageListModel> postVideoList = new ArrayList<>();
                            for (int j = 0; j < jsonArray2.length(); j++) {
                                PostImageListModel postImageListModel = new PostImageListModel();
                                JSONObject videoObject = jsonArray2.getJSONObject(j);
                                postImageListModel.id = videoObject.optString(mContext.getString(R.string.param_image_id));
                                postImageListModel.height = videoObject.optString(mContext.getString(R.string.param_image_height));
                                postImageListModel.width = videoObject.optString(mContext.getString(R.string.param_image_width));
                                postImageListModel.videoUrl = videoObject.optString(mContext.getString(R.string.param_video_url));
                                postImageListModel.imageUrl = videoObject.optString(mContext.getString(R.string.param_image_url));
                                postVideoList.add(postImageListModel);
                            }
                            postDetailModel.setPostVideoList(postVideoList);
                        }
                        postDetailArrayList.add(postDetailModel);
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            result = Const.SERVER_EXCEPTION;
        }
        return result;
    }

    /**
     * The endpoint is the shared base URL plus the admin-profile path. The returned code comes
     * from parseJSONResponse, so the getters are only meaningful after this call.
     */
    public int executeWebservice(String country, String states, String pagenum)
    {
        String url = mContext.getString(R.string.ws_url) + mContext.getString(R.string.ws_get_admin_profile_data);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON( country, states, pagenum), url);
        return parseJSONResponse(response);
    }
}
