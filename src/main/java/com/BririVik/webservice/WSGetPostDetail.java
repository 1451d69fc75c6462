/*
 * Loads one post's full detail for a given post id, owner id and owner type, and maps the reply
 * into a PostDetailModel. The model holds owner, enterprise, network and group info plus image,
 * video and comment lists. executeWebservice builds the body from the stored credentials and the
 * three arguments, posts it, and parses the reply. Parsing keeps the whole reply JSON, the message
 * and the server's current UTC time stamp whatever the error code. Only the success code fills the
 * model, the raw response string and the block flag. Callers read all of these through getters
 * after the call.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.CommentsDetailModel;
import com.BririVik.model.PostDetailModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSGetPostDetail
{
    private String message = "";
    private Context context;
    /**
     * Holds the raw reply only after a successful parse; otherwise it keeps its earlier value,
     * which is an empty string on a fresh instance.
     */
    private String response = "";
    /**
     * Assigned before the error code is checked, so any reply that parses as JSON is kept, even
     * one reporting failure.
     */
    private JSONObject postDetailJson;
    /**
     * Stays false unless a success reply sets it, and keeps the last success value across later
     * failed calls.
     */
    private Boolean isBlock = false;
    private PostDetailModel postDetailModel;

    public WSGetPostDetail(Context context)
    {
        this.context = context;
    }

    public Boolean getBlock()
    {
        return isBlock;
    }

    public String getMessage()
    {
        return message;
    }

    public String getResponse()
    {
        return response;
    }

    public PostDetailModel getPostDetailModel()
    {
        return postDetailModel;
    }

    public JSONObject getPostDetailJson()
    {
        return postDetailJson;
    }

    /**
     * Two fields come from stored preferences and three from the arguments, all under keys from
     * string resources. A JSONException is only logged, and the body built so far is returned.
     */
    public String generateJSON(String byId, String postId, String type)
    {
        String json;
        JSONObject jsonObject = new JSONObject();
        try
        {
            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_post_id), postId);
            jsonObject.put(context.getString(R.string.param_type), type);
            jsonObject.put(context.getString(R.string.param_by_id), byId);
        } catch (JSONException e)
        {
            e.printStackTrace();
        }
        json = jsonObject.toString();
        return json;
    }

    /**
     * Public, so a response string obtained elsewhere can be parsed directly without calling
     * executeWebservice.
     */
    public int parseJSONResponse(String response)
    {
        int errorCode = 0;
        try
        {
            JSONObject jsObjectMain = new JSONObject(response);
            postDetailJson = jsObjectMain;
            // getString and getInt throw on a missing message or code, which skips the rest of the
            // parse and returns SERVER_EXCEPTION.
            message = jsObjectMain.getString(context.getString(R.string.param_errormessage));
            errorCode = jsObjectMain.getInt(context.getString(R.string.param_error_code));
            // Runs before the success check, so the server time is saved for failing replies too.
            // A missing key saves an empty string.
            Preferences.setPreference(context, context.getString(R.string.pref_key_currentUtcDateTime), jsObjectMain.optString("currentUtcDateTime"));

            if (errorCode == Const.RESULT_SUCCESS)
            {
                // The field is assigned from the parameter, which shadows the field of the same
                // name.
                this.response = response;
                postDetailModel = new PostDetailModel();
                // optInt gives 0 for a missing or non-numeric value, so an absent user id becomes
                // the string "0", not an empty string.
                postDetailModel.setUserId(jsObjectMain.optInt(context.getString(R.string.param_userId)) + "");
                postDetailModel.setUserName(jsObjectMain.optString(context.getString(R.string.param_name)));
                postDetailModel.setUserImage(jsObjectMain.optString(context.getString(R.string.param_user_image)));
                postDetailModel.setIbnId(jsObjectMain.optString(context.getString(R.string.param_ibnId)));
                postDetailModel.setCountry(jsObjectMain.optString(context.getString(R.string.param_country)));

                postDetailModel.setEnterpriseId(jsObjectMain.optString(context.getString(R.string.param_enterpriseId)));
                postDetailModel.setEnterpriseName(jsObjectMain.optString(context.getString(R.string.param_enterpriseName)));
                postDetailModel.setEnterpriseImagePath(jsObjectMain.optString(context.getString(R.string.param_enterprise_image_path)));
                // Some keys here and below are written inline rather than taken from string
                // resources.
                postDetailModel.setEnterpriseIbnId(jsObjectMain.optString("enterpriseIbnId"));
                postDetailModel.setEnterpriseCountry(jsObjectMain.optString(context.getString(R.string.param_enterpriseCountry)));

                postDetailModel.setNetworkId(jsObjectMain.optString(context.getString(R.string.param_network_id)));
                postDetailModel.setNetworkName(jsObjectMain.optString(context.getString(R.string.param_network_name)));
                postDetailModel.setNetworkImagePath(jsObjectMain.optString(context.getString(R.string.param_network_image_path)));
                postDetailModel.setNetworkIbnId(jsObjectMain.optString(context.getString(R.string.param_network_ibn_id)));
                postDetailModel.setNetworkCountry(jsObjectMain.optString(context.getString(R.string.param_networkCountry)));

                postDetailModel.setGroupId(jsObjectMain.optString(context.getString(R.string.param_groupId)));
                postDetailModel.setGroupName(jsObjectMain.optString(context.getString(R.string.param_group_name)));
                postDetailModel.setGroupImagePath(jsObjectMain.optString("groupImagePath"));
                postDetailModel.setGroupIbnId(jsObjectMain.optString(context.getString(R.string.param_group_ibn_id)));
                postDetailModel.setGroupCountry(jsObjectMain.optString("groupCountry"));

                // Like the user id, a missing post id turns into "0".
                postDetailModel.setPostId(jsObjectMain.optInt(context.getString(R.string.param_post_id)) + "");
                postDetailModel.setPostTitle(jsObjectMain.optString(context.getString(R.string.param_post_title)));
                postDetailModel.setDescription(jsObjectMain.optString(context.getString(R.string.param_description)));
                postDetailModel.setCreatedDate(jsObjectMain.optString(context.getString(R.string.param_created_date)));
                postDetailModel.setById(jsObjectMain.optString(context.getString(R.string.param_by_id)));
                postDetailModel.setVideoUrl1(jsObjectMain.optString(context.getString(R.string.param_vurl_1)));
                postDetailModel.setVideoUrl2(jsObjectMain.optString(context.getString(R.string.param_vurl_2)));
                postDetailModel.setVideoUrl3(jsObjectMain.optString(context.getString(R.string.param_vurl_3)));

                // The type is lowercased before storing. A missing type becomes an empty string,
                // which matches none of the branches below.
                postDetailModel.setType(jsObjectMain.optString(context.getString(R.string.param_type)).toLowerCase());
                postDetailModel.setPublish(jsObjectMain.optBoolean(context.getString(R.string.param_publish)));
                postDetailModel.setPublishGlobally(jsObjectMain.optBoolean("isPublishGlobally"));
                postDetailModel.setTotalCommentCount(jsObjectMain.optString(context.getString(R.string.param_total_comment_count)));
                postDetailModel.setCopyPostStatus(jsObjectMain.optString(context.getString(R.string.param_copy_post_status)));
                postDetailModel.setCopyPostId(jsObjectMain.optString(context.getString(R.string.param_copy_post_id)));
                postDetailModel.setUpdatedDate(jsObjectMain.optString(context.getString(R.string.param_updated_date)));
                postDetailModel.setShareLink(jsObjectMain.optString(context.getString(R.string.param_shared_link)));
                postDetailModel.setBlock(jsObjectMain.optBoolean("isBlock"));
                // The same flag is copied into the field so getBlock works without reading the
                // model.
                isBlock = jsObjectMain.optBoolean("isBlock");

                // The display name is chosen from the owner type. For example, if the type equals
                // the enterprise resource string, the enterprise name is used. If no branch
                // matches, setTypeName is never called.
                if (postDetailModel.getType().equalsIgnoreCase(context.getString(R.string.param_user)))
                    postDetailModel.setTypeName(jsObjectMain.optString(context.getString(R.string.param_name)));
                else if (postDetailModel.getType().equalsIgnoreCase(context.getString(R.string.param_enterprise)))
                    postDetailModel.setTypeName(jsObjectMain.optString(context.getString(R.string.param_enterpriseName)));
                else if (postDetailModel.getType().equalsIgnoreCase(context.getString(R.string.param_network)))
                    postDetailModel.setTypeName(jsObjectMain.optString(context.getString(R.string.param_network_name)));
                else if (postDetailModel.getType().equalsIgnoreCase(context.getString(R.string.param_group)))
                    postDetailModel.setTypeName(jsObjectMain.optString(context.getString(R.string.param_group_name)));

                // setPostImageList is called only when the array exists and is non-empty, so a
                // post without images never has that setter called.
                JSONArray imageListArray = jsObjectMain.optJSONArray(context.getString(R.string.param_image_list));
                // One variable is reused for the image entries and then the video entries, each
                // iteration taking a new instance.
                PostImageListModel postImageListModel;
                if (imageListArray != null && imageListArray.length() > 0)
                {
                    ArrayList<PostImageListModel> postImageList = new ArrayList<>();
                    for (int index = 0; index < imageListArray.length(); index++)
                    {
                        postImageListModel = new PostImageListModel();
                        JSONObject imageObject = imageListArray.getJSONObject(index);
                        postImageListModel.id = imageObject.optString(context.getString(R.string.param_image_id));
                        postImageListModel.height = imageObject.optString(context.getString(R.string.param_image_height));
                        postImageListModel.imageUrl = imageObject.optString(context.getString(R.string.param_image_url));
                        postImageListModel.width = imageObject.optString(context.getString(R.string.param_image_width));
                        postImageList.add(postImageListModel);
                    }
                    postDetailModel.setPostImageList(postImageList);
                }

                // Video entries reuse PostImageListModel. They fill the same id, size and image
                // URL fields and add a video URL.
                JSONArray videoListArray = jsObjectMain.optJSONArray(context.getString(R.string.param_video_list));
                if (videoListArray != null && videoListArray.length() > 0)
                {
                    ArrayList<PostImageListModel> postVideoList = new ArrayList<>();
                    for (int index = 0; index < videoListArray.length(); index++)
                    {
                        postImageListModel = new PostImageListModel();
                        JSONObject videoObject = videoListArray.getJSONObject(index);
                        postImageListModel.id = videoObject.optString(context.getString(R.string.param_image_id));
                        postImageListModel.height = videoObject.optString(context.getString(R.string.param_image_height));
                        postImageListModel.width = videoObject.optString(context.getString(R.string.param_image_width));
                        postImageListModel.videoUrl = videoObject.optString(context.getString(R.string.param_video_url));
                        postImageListModel.imageUrl = videoObject.optString(context.getString(R.string.param_image_url));
                        postVideoList.add(postImageListModel);
                    }
                    postDetailModel.setPostVideoList(postVideoList);
                }

                // Like the media lists, the comment list is set only when the array is non-empty.
                JSONArray commentsDetailArray = jsObjectMain.optJSONArray(context.getString(R.string.param_comments_details));
                if (commentsDetailArray != null && commentsDetailArray.length() > 0)
                {
                    ArrayList<CommentsDetailModel> commentsDetailModelList = new ArrayList<>();
                    for (int index = 0; index < commentsDetailArray.length(); index++)
                    {
                        CommentsDetailModel commentsDetailModel = new CommentsDetailModel();
                        JSONObject commentsObject = commentsDetailArray.getJSONObject(index);
                        commentsDetailModel.setTime(commentsObject.optString(context.getString(R.string.param_created_date)));
                        commentsDetailModel.setCreatedDateString(commentsObject.optString(context.getString(R.string.param_created_date_str)));
                        commentsDetailModel.setUserImage(commentsObject.optString("userimagePath"));
                        commentsDetailModel.setUserName(commentsObject.optString(context.getString(R.string.param_name)));
                        commentsDetailModel.setMessage(commentsObject.optString(context.getString(R.string.param_comment)));
                        // The comment id and author id below pass through optInt, so missing
                        // values become "0".
                        commentsDetailModel.setCommentId(commentsObject.optInt(context.getString(R.string.param_comment_id)) + "");
                        commentsDetailModel.setById(commentsObject.optInt(context.getString(R.string.param_by_id)) + "");
                        commentsDetailModel.setCommentUserBlock(commentsObject.optBoolean("isCommentUserBlock"));
                        commentsDetailModelList.add(commentsDetailModel);
                    }
                    postDetailModel.setCommentsDetailList(commentsDetailModelList);
                }
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            // Any exception, including one part way through a list, returns SERVER_EXCEPTION.
            // postDetailModel may then be left partly filled, since it was assigned before the
            // failure.
            errorCode = Const.SERVER_EXCEPTION;
        }
        return errorCode;
    }

    public int executeWebservice(String byId, String postId, String type)
    {
        // The request URL is the base URL resource with the post detail path resource appended.
        String url = context.getString(R.string.ws_url) + context.getString(R.string.ws_get_post_detail);
        WebserviceUtil webserviceUtil = new WebserviceUtil();
        String response = webserviceUtil.postMethod(generateJSON(byId, postId, type), url);
        return parseJSONResponse(response);
    }

}
