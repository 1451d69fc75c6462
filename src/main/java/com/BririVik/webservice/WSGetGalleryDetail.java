/*
 * Fetches one page of a gallery's posts and profile data from the server and turns the reply into
 * a GalleryDetailModel. A caller runs executeWebservice, which builds the request body with
 * generateJSON, posts it to the view-gallery path through WebserviceUtil and passes the reply text
 * to parseJSONResponse. Afterwards getMessage, getGalleryDetailModel, getJsonMainObject and
 * getJsonPostArray read the state that the parse left behind. The model is created once per
 * instance and filled again on each successful reply, so a reused instance holds the latest page's
 * post list. Session values come from Preferences, and most JSON keys come from string resources.
 */
package com.BririVik.webservice;

import android.content.Context;

import com.BririVik.R;
import com.BririVik.model.CommentsDetailModel;
import com.BririVik.model.GalleryDetailModel;
import com.BririVik.model.PostDetailModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//View gallery
public class WSGetGalleryDetail {
    /**
     * Used both for resource-string lookups of JSON keys and URLs and for Preferences reads and
     * writes, so it must be set before any call.
     */
    private Context context;
    /**
     * Created in the constructor and filled only when the reply code equals Const.RESULT_SUCCESS;
     * after a failure code it keeps the values of an earlier parse or its defaults.
     */
    private GalleryDetailModel model;
    /**
     * Whole reply object from the last successful parse; null until one succeeds.
     */
    private JSONObject jsonMainObject;
    /**
     * Server message from the last reply; it stays at its previous value if the reply could not be
     * parsed as JSON.
     */
    private String message = "";
    /**
     * Set only when a reply holds a non-empty post array, so an empty page leaves the array from
     * an earlier page in place, and it is null before the first non-empty page.
     */
    private JSONArray jsonPostArray;

    public WSGetGalleryDetail(Context context) {
        this.context = context;
        model = new GalleryDetailModel();
    }

    public String getMessage() {
        return message;
    }

    public GalleryDetailModel getGalleryDetailModel() {
        return model;
    }

    /**
     * Builds the request body: the session fields auth token, user id and device id from
     * Preferences plus a fixed device type, then the caller's id, filter, type and page. With
     * org.json, a null argument leaves its key out of the body.
     */
    public String generateJSON(String userID, String filter, String type, String pageNo, String searchData) {
        JSONObject jsonObject = new JSONObject();
        try {

            jsonObject.put(context.getString(R.string.param_authToken), Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)));
            jsonObject.put(context.getString(R.string.param_userId), Preferences.getPreference(context, context.getString(R.string.pref_key_userId)));
            jsonObject.put(context.getString(R.string.param_deviceId), Preferences.getPreference(context, context.getString(R.string.pref_key_deviceId)));
            jsonObject.put(context.getString(R.string.param_deviceType), context.getString(R.string.param_android));

            jsonObject.put(context.getString(R.string.param_id), userID);
            jsonObject.put(context.getString(R.string.param_filter), filter);
            jsonObject.put(context.getString(R.string.param_type), type);
            jsonObject.put(context.getString(R.string.param_page), pageNo);
            // The search text is sent only when it is non-empty; otherwise the key is absent from
            // the body.
            if (searchData != null && searchData.toString().length() > 0) {
                // The three words all, publish and unpublish are matched case-insensitively and
                // get an underscore prefix, so "Publish" is sent as "_Publish" while "photos" is
                // sent unchanged.
                if (searchData.equalsIgnoreCase("all") || searchData.equalsIgnoreCase("publish") || searchData.equalsIgnoreCase("unpublish")) {
                    searchData = "_" + searchData;
                }
                jsonObject.put(context.getString(R.string.param_searchText), searchData);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Reads the message and the error code with getString and getInt, which throw when a key is
     * missing. The model is filled only on Const.RESULT_SUCCESS. Any exception, including one
     * partway through the post loop, turns the result into Const.SERVER_EXCEPTION, but model
     * fields set before the failure stay set.
     */
    private int parseJSONResponse(String response) {
        int result = 0;
        try {
            // A reply that is not a JSON object throws here, and the method returns
            // Const.SERVER_EXCEPTION with the model untouched.
            JSONObject JsObjectMain = new JSONObject(response);
            // The message is read before the code, so failure replies still supply their text to
            // getMessage.
            message = JsObjectMain.getString(context.getString(R.string.param_errormessage));
            result = JsObjectMain.getInt(context.getString(R.string.param_error_code));
            if (result == Const.RESULT_SUCCESS) {
                // Each successful reply stores the server's currentUtcDateTime in Preferences, as
                // an empty string when the key is absent.
                Preferences.setPreference(context, context.getString(R.string.pref_key_currentUtcDateTime), JsObjectMain.optString("currentUtcDateTime"));
                jsonMainObject=JsObjectMain;
                model.setRegion(JsObjectMain.optString(context.getString(R.string.param_region)));
                model.setSharedGalleryLink(JsObjectMain.optString(context.getString(R.string.param_shared_gallery_link)));
                model.setCoverImagePath(JsObjectMain.optString(context.getString(R.string.param_cover_image)));
                model.setImagePath(JsObjectMain.optString(context.getString(R.string.param_imagePath)));
                model.setUserName(JsObjectMain.optString(context.getString(R.string.param_name)));
                // optInt yields 0 when the count is missing or not numeric.
                model.setTotalPostCount(JsObjectMain.optInt(context.getString(R.string.param_total_post_count)));
                model.setCountry(JsObjectMain.optString(context.getString(R.string.param_country)));
                model.setWork(JsObjectMain.optString(context.getString(R.string.param_work)));
                model.setId(JsObjectMain.optString(context.getString(R.string.param_id)));
                model.setUserId(JsObjectMain.optString(context.getString(R.string.param_userId)));
                model.setOwnerId(JsObjectMain.optString(context.getString(R.string.param_ownerId)));
                model.setOwnerName(JsObjectMain.optString("userOwnerName"));
                model.setOwnerProfileImage(JsObjectMain.optString("userProfileImage"));
                model.setReferralSent(JsObjectMain.optString(context.getString(R.string.param_referral_send)));
                model.setReferralClosedByUser(JsObjectMain.optString(context.getString(R.string.param_referral_closed)));
                model.setReferralReceived(JsObjectMain.optString(context.getString(R.string.param_ReferralReceived)));
                model.setIndustry(JsObjectMain.optString(context.getString(R.string.param_industry)));
                model.setIbnId(JsObjectMain.optString(context.getString(R.string.param_ibn_ID)));

                model.setFbPageId(JsObjectMain.optString("facebookPageId"));
                // The jabber id is read as a number and is 0 when absent.
                model.setJabberId(JsObjectMain.optInt(context.getString(R.string.param_jabber_id)));
                model.setDialogId(JsObjectMain.optString("roomId"));
                model.setNetworkName(JsObjectMain.optString("networkName"));
                // The enterprise id is read as a number and stored as text, so 42 becomes "42" and
                // a missing id becomes "0".
                model.setEnterpriseId(JsObjectMain.optInt("enterpriseId")+"");
                model.setBlock(JsObjectMain.optBoolean("isBlock"));
                model.setAllowGalleryToolTip(JsObjectMain.optBoolean("isAllowGalleryToolTip"));
                // Kept as the raw nested object, which is null when the reply has no
                // enterpriseDetail.
                model.setEnterpriseDetail(JsObjectMain.optJSONObject("enterpriseDetail"));

                // friendsStatus is required: getJSONObject throws when it is missing, so the call
                // returns Const.SERVER_EXCEPTION even though the top-level fields above are
                // already in the model.
                JSONObject FriendsStatusObject = JsObjectMain.getJSONObject(context.getString(R.string.param_friendsStatus));
                model.setStatus(FriendsStatusObject.optString(context.getString(R.string.param_status)));
                model.setRequested(FriendsStatusObject.optBoolean(context.getString(R.string.param_requestedByYou)));

                // ProfileStatus is optional; when it is missing or empty the five fields below
                // keep their earlier values.
                JSONObject ProfileStatusObject = JsObjectMain.optJSONObject("ProfileStatus");
                if (ProfileStatusObject != null && ProfileStatusObject.length() > 0) {
                    model.setIsFriend(ProfileStatusObject.optBoolean(context.getString(R.string.param_is_friend)));
                    model.setIsJoin(ProfileStatusObject.optBoolean(context.getString(R.string.param_is_join)));
                    model.setRequestedByYou(ProfileStatusObject.optString(context.getString(R.string.param_request_by_you)));
                    model.setFriendStatus(ProfileStatusObject.optString(context.getString(R.string.param_friend_status)));
                    model.setJoinStatus(ProfileStatusObject.optString(context.getString(R.string.param_join_status)));
                }

                JSONArray postDetailArray = JsObjectMain.getJSONArray(context.getString(R.string.param_post_details));
                ArrayList<PostDetailModel> postDetailModelsList = new ArrayList<PostDetailModel>();
                if (postDetailArray != null && postDetailArray.length() > 0) {
                    // This is the only place jsonPostArray is updated.
                    jsonPostArray=postDetailArray;
                    for (int postIndex = 0; postIndex < postDetailArray.length(); postIndex++) {
                        PostDetailModel postDetailModel = new PostDetailModel();
                        JSONObject postObject = postDetailArray.getJSONObject(postIndex);
                        // The favourite form of the post is kept as a raw object, null when
                        // absent.
                        postDetailModel.setJsonObjectFavourite(postObject.optJSONObject("postDetailsForFav"));

                        // The user id is read as a number and converted to text, so a missing or
                        // non-numeric id becomes "0".
                        postDetailModel.setUserId(String.valueOf(postObject.optInt(context.getString(R.string.param_userId))));
                        postDetailModel.setUserName(postObject.optString(context.getString(R.string.param_name)));
                        postDetailModel.setUserImage(postObject.optString(context.getString(R.string.param_user_image)));
                        postDetailModel.setIbnId(postObject.optString(context.getString(R.string.param_ibnId)));
                        postDetailModel.setCountry(postObject.optString(context.getString(R.string.param_country)));
                        postDetailModel.setEnterpriseId(postObject.optString(context.getString(R.string.param_enterpriseId)));
                        postDetailModel.setEnterpriseName(postObject.optString(context.getString(R.string.param_enterpriseName)));
                        postDetailModel.setEnterpriseImagePath(postObject.optString("businessImage"));
                        postDetailModel.setEnterpriseIbnId(postObject.optString("enterpriseIbnId"));
                        postDetailModel.setEnterpriseCountry(postObject.optString(context.getString(R.string.param_enterpriseCountry)));
                        postDetailModel.setNetworkId(postObject.optString(context.getString(R.string.param_network_id)));
                        postDetailModel.setNetworkName(postObject.optString(context.getString(R.string.param_network_name)));
                        postDetailModel.setNetworkImagePath(postObject.optString(context.getString(R.string.param_network_image_path)));
                        postDetailModel.setBusinessImagePath(postObject.optString("enterpriseImagePath"));
                        postDetailModel.setNetworkIbnId(postObject.optString(context.getString(R.string.param_network_ibn_id)));
                        postDetailModel.setNetworkCountry(postObject.optString(context.getString(R.string.param_networkCountry)));
                        postDetailModel.setGroupId(postObject.optString(context.getString(R.string.param_groupId)));
                        postDetailModel.setGroupName(postObject.optString(context.getString(R.string.param_group_name)));
                        postDetailModel.setGroupImagePath(postObject.optString("groupImagePath"));
                        postDetailModel.setGroupIbnId(postObject.optString(context.getString(R.string.param_group_ibn_id)));
                        postDetailModel.setGroupCountry(postObject.optString("groupCountry"));
                        // The post id is converted the same way, so 1503 becomes "1503" and a
                        // missing id becomes "0".
                        postDetailModel.setPostId(postObject.optInt(context.getString(R.string.param_post_id)) + "");
                        postDetailModel.setPostTitle(postObject.optString(context.getString(R.string.param_post_title)));
                        postDetailModel.setDescription(postObject.optString(context.getString(R.string.param_description)));
                        postDetailModel.setCreatedDate(postObject.optString(context.getString(R.string.param_created_date)));
                        postDetailModel.setById(postObject.optString(context.getString(R.string.param_by_id)));
                        postDetailModel.setVideoUrl1(postObject.optString(context.getString(R.string.param_vurl_1)));
                        postDetailModel.setVideoUrl2(postObject.optString(context.getString(R.string.param_vurl_2)));
                        postDetailModel.setVideoUrl3(postObject.optString(context.getString(R.string.param_vurl_3)));
                        // The type is lowercased, so "Image" is stored as "image".
                        postDetailModel.setType(postObject.optString(context.getString(R.string.param_type)).toLowerCase());
                        postDetailModel.setPublish(postObject.optBoolean(context.getString(R.string.param_publish)));
                        postDetailModel.setTotalCommentCount(postObject.optString(context.getString(R.string.param_total_comment_count)));
                        postDetailModel.setCopyPostStatus(postObject.optString(context.getString(R.string.param_copy_post_status)));
                        postDetailModel.setCopyPostId(postObject.optString(context.getString(R.string.param_copy_post_id)));
                        postDetailModel.setUpdatedDate(postObject.optString(context.getString(R.string.param_updated_date)));
                        postDetailModel.setShareLink(postObject.optString(context.getString(R.string.param_shared_link)));
                        postDetailModel.setTypeName(postObject.optString(context.getString(R.string.param_type_name)));
                        postDetailModel.setPostLikeStatus(postObject.optInt("postLikeStatus"));
                        postDetailModel.setLikesCount(postObject.optInt("likesCount"));

                        // Images are optional; when the list is missing or empty, setPostImageList
                        // is not called for this post.
                        JSONArray postImageListArray = postObject.optJSONArray(context.getString(R.string.param_image_list));
                        if (postImageListArray != null && postImageListArray.length() > 0) {
                            ArrayList<PostImageListModel> postImageList = new ArrayList<PostImageListModel>();
                            for (int pIndex = 0; pIndex < postImageListArray.length(); pIndex++) {
                                PostImageListModel postImageListModel = new PostImageListModel();
                                // Each entry must be a JSON object, or getJSONObject throws and
                                // the whole parse ends with Const.SERVER_EXCEPTION.
                                JSONObject jsonObject1 = postImageListArray.getJSONObject(pIndex);
                                postImageListModel.id = jsonObject1.optString(context.getString(R.string.param_image_id));
                                postImageListModel.height = jsonObject1.optString(context.getString(R.string.param_image_height));
                                postImageListModel.imageUrl = jsonObject1.optString(context.getString(R.string.param_image_url));
                                postImageListModel.width = jsonObject1.optString(context.getString(R.string.param_image_width));
                                postImageList.add(postImageListModel);
                            }
                            postDetailModel.setPostImageList(postImageList);
                        }
                        // Video entries reuse PostImageListModel; they also fill videoUrl along
                        // with imageUrl and the size fields.
                        JSONArray postVideoListArray = postObject.optJSONArray(context.getString(R.string.param_video_list));
                        if (postVideoListArray != null && postVideoListArray.length() > 0) {
                            ArrayList<PostImageListModel> postVideoList = new ArrayList<PostImageListModel>();
                            for (int pIndex = 0; pIndex < postVideoListArray.length(); pIndex++) {
                                PostImageListModel postImageListModel = new PostImageListModel();
                                JSONObject jsonObject1 = postVideoListArray.getJSONObject(pIndex);
                                postImageListModel.id = jsonObject1.optString(context.getString(R.string.param_image_id));
                                postImageListModel.height = jsonObject1.optString(context.getString(R.string.param_image_height));
                                postImageListModel.width = jsonObject1.optString(context.getString(R.string.param_image_width));
                                postImageListModel.videoUrl = jsonObject1.optString(context.getString(R.string.param_video_url));
                                postImageListModel.imageUrl = jsonObject1.optString(context.getString(R.string.param_image_url));
                                postVideoList.add(postImageListModel);
                            }
                            postDetailModel.setPostVideoList(postVideoList);
                        }

                        // Comments are optional and are parsed the same way, leaving the comment
                        // list unset when there are none.
                        JSONArray commentsDetailArray = postObject.optJSONArray(context.getString(R.string.param_comments_details));
                        if (commentsDetailArray != null && commentsDetailArray.length() > 0) {
                            ArrayList<CommentsDetailModel> commentsDetailModelList = new ArrayList<CommentsDetailModel>();
                            for (int cIndex = 0; cIndex < commentsDetailArray.length(); cIndex++) {
                                CommentsDetailModel commentsDetailModel = new CommentsDetailModel();
                                JSONObject jsonObject1 = commentsDetailArray.getJSONObject(cIndex);
                                commentsDetailModel.setTime(jsonObject1.optString(context.getString(R.string.param_created_date)));
                                commentsDetailModel.setCreatedDateString(jsonObject1.optString(context.getString(R.string.param_created_date_str)));
                                commentsDetailModel.setUserImage(jsonObject1.optString("userimagePath"));
                                commentsDetailModel.setUserName(jsonObject1.optString(context.getString(R.string.param_name)));
                                commentsDetailModel.setMessage(jsonObject1.optString(context.getString(R.string.param_comment)));
                                // The comment id and author id are read as numbers and stored as
                                // text, giving "0" when missing.
                                commentsDetailModel.setCommentId(String.valueOf(jsonObject1.optInt(context.getString(R.string.param_comment_id))));
                                commentsDetailModel.setById(String.valueOf(jsonObject1.optInt(context.getString(R.string.param_by_id))));
                                commentsDetailModelList.add(commentsDetailModel);
                            }
                            postDetailModel.setCommentsDetailList(commentsDetailModelList);
                        }
                        // A post is added only after all its nested lists are parsed, so a failure
                        // inside one post drops that post and every post after it from the model.
                        postDetailModelsList.add(postDetailModel);
                    }
                }
                // The list is replaced even when it has zero posts, so a previous page's posts do
                // not carry over.
                model.setPostDetailModelList(postDetailModelsList);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse failure is reported as this code, whatever code the server sent.
            result = Const.SERVER_EXCEPTION;
        }
        return result;
    }

    /**
     * Posts the built body to the base URL plus the view-gallery path and returns the parse
     * result: Const.RESULT_SUCCESS, another server error code, or Const.SERVER_EXCEPTION.
     */
    public int executeWebservice(String userID, String filter, String type, String pageNo, String searchData) {
        String ws_url = context.getString(R.string.ws_url) + context.getString(R.string.ws_view_gallery);
        String responseString = new WebserviceUtil().postMethod(generateJSON(userID, filter, type, pageNo, searchData), ws_url);
        return parseJSONResponse(responseString);
    }

    /**
     * Raw reply of the last successful parse, for callers that need keys the model does not copy.
     */
    public JSONObject getJsonMainObject(){
        return jsonMainObject;
    }
    /**
     * Raw post array of the last non-empty page; see the note on the field.
     */
    public JSONArray getJsonPostArray(){
        return jsonPostArray;
    }
}
