/*
 * Mutable record of one post shown in detail: its text, title and media, the user, enterprise,
 * network and group it belongs to, location names and image URLs, counts, publish flags, comments
 * and a favourite payload. Each getter returns its field as stored and each setter replaces it;
 * nothing is validated, derived or kept in sync. The four boolean fields start false and the two
 * int fields start at 0. Every other field is null until set.
 */
package com.BririVik.model;

import java.util.ArrayList;
import org.json.JSONObject;

public class PostDetailModel {

    /**
     * block starts false, so a post read back without setBlock having been called reports not
     * blocked.
     */
    private boolean block;
    /**
     * businessImagePath is a fourth image path beside the enterprise, network and group ones; none
     * of them substitutes for another when null.
     */
    private String businessImagePath;
    /**
     * byId is kept separate from userId, and the class does not fill either one from the other.
     */
    private String byId;
    /**
     * The list setters keep the reference they receive rather than a copy. Adding to or clearing
     * the caller's list later changes what getCommentsDetailList returns, and the reverse is also
     * true.
     */
    private ArrayList<CommentsDetailModel> commentsDetailList;
    /**
     * copyPostId and copyPostStatus are stored as text with no link to postId, so setting one does
     * not touch the others.
     */
    private String copyPostId;
    private String copyPostStatus;
    /**
     * country, countryName and countryImageUrl are three independent fields, so code that shows a
     * location must pick which one to read.
     */
    private String country;
    private String countryImageUrl;
    private String countryName;
    /**
     * createdDate and updatedDate are unparsed strings, so ordering posts by them compares text
     * unless the caller parses them first.
     */
    private String createdDate;
    private String description;
    /**
     * Each owner kind (enterprise, network, group) has its own country, IBN id, id, image path and
     * name fields, and ibnId is separate from all of them; filling one set leaves the others null.
     */
    private String enterpriseCountry;
    private String enterpriseIbnId;
    private String enterpriseId;
    private String enterpriseImagePath;
    private String enterpriseName;
    /**
     * favouriteTime is text and is not derived from jsonObjectFavourite; the two are set
     * separately.
     */
    private String favouriteTime;
    private String groupCountry;
    private String groupIbnId;
    private String groupId;
    private String groupImagePath;
    private String groupName;
    private String ibnId;
    private boolean international;
    /**
     * Holds the org.json object reference as passed, so changes made to that JSONObject after
     * setJsonObjectFavourite are visible through the getter, because no copy is taken.
     */
    private JSONObject jsonObjectFavourite;
    /**
     * likesCount is an int while totalCommentCount is a String, so adding or comparing the two
     * needs a parse of the comment count, with a null or non-numeric value handled first.
     */
    private int likesCount;
    private String networkCountry;
    private String networkIbnId;
    private String networkId;
    private String networkImagePath;
    private String networkName;
    private String postId;
    /**
     * postVideoList uses the same PostImageListModel element type as postImageList, so both lists
     * hold the same kind of item and differ only by the field they sit in.
     */
    private ArrayList<PostImageListModel> postImageList;
    /**
     * postLikeStatus is a bare int with no range check, and it reads 0 until set.
     */
    private int postLikeStatus;
    private String postTitle;
    private ArrayList<PostImageListModel> postVideoList;
    /**
     * publish and publishGlobally are separate flags; setting one does not change the other, and
     * both read false until set.
     */
    private boolean publish;
    private boolean publishGlobally;
    /**
     * shareLink is stored as given, and nothing here builds it from postId.
     */
    private String shareLink;
    /**
     * stateName and stateImageUrl form a state-level pair beside the country pair, and none of
     * them is derived from country.
     */
    private String stateImageUrl;
    private String stateName;
    /**
     * titleFontSize is kept as text, so a caller that needs a number must parse it and handle a
     * null or non-numeric value.
     */
    private String titleFontSize;
    private String totalCommentCount;
    /**
     * type and typeName are independent, and typeName is not looked up from type.
     */
    private String type;
    private String typeName;
    private String updatedDate;
    private String userId;
    private String userImage;
    private String userName;
    /**
     * The three video URL fields sit beside postVideoList and are not filled from it or into it;
     * each one has its own accessor pair.
     */
    private String videoUrl1;
    private String videoUrl2;
    private String videoUrl3;

    /**
     * block is read through isBlock, the boolean "is" form, whereas ProfileModel in this package
     * reads its block flag through getBlock.
     */
    public void setBlock(boolean block) {
        this.block = block;
    }

    public boolean isBlock() {
        return block;
    }

    public String getBusinessImagePath() {
        return businessImagePath;
    }

    public void setBusinessImagePath(String businessImagePath) {
        this.businessImagePath = businessImagePath;
    }

    public String getById() {
        return byId;
    }

    public void setById(String byId) {
        this.byId = byId;
    }

    public void setCommentsDetailList(ArrayList<CommentsDetailModel> commentsDetailList) {
        this.commentsDetailList = commentsDetailList;
    }

    public ArrayList<CommentsDetailModel> getCommentsDetailList() {
        return commentsDetailList;
    }

    public void setCopyPostId(String copyPostId) {
        this.copyPostId = copyPostId;
    }

    public String getCopyPostId() {
        return copyPostId;
    }

    public void setCopyPostStatus(String copyPostStatus) {
        this.copyPostStatus = copyPostStatus;
    }

    public String getCopyPostStatus() {
        return copyPostStatus;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public String getCountryImageUrl() {
        return countryImageUrl;
    }

    public void setCountryImageUrl(String countryImageUrl) {
        this.countryImageUrl = countryImageUrl;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setEnterpriseCountry(String enterpriseCountry) {
        this.enterpriseCountry = enterpriseCountry;
    }

    public String getEnterpriseCountry() {
        return enterpriseCountry;
    }

    public void setEnterpriseIbnId(String enterpriseIbnId) {
        this.enterpriseIbnId = enterpriseIbnId;
    }

    public String getEnterpriseIbnId() {
        return enterpriseIbnId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseImagePath() {
        return enterpriseImagePath;
    }

    public void setEnterpriseImagePath(String enterpriseImagePath) {
        this.enterpriseImagePath = enterpriseImagePath;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getFavouriteTime() {
        return favouriteTime;
    }

    public void setFavouriteTime(String favouriteTime) {
        this.favouriteTime = favouriteTime;
    }

    public void setGroupCountry(String groupCountry) {
        this.groupCountry = groupCountry;
    }

    public String getGroupCountry() {
        return groupCountry;
    }

    public void setGroupIbnId(String groupIbnId) {
        this.groupIbnId = groupIbnId;
    }

    public String getGroupIbnId() {
        return groupIbnId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupImagePath(String groupImagePath) {
        this.groupImagePath = groupImagePath;
    }

    public String getGroupImagePath() {
        return groupImagePath;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setIbnId(String ibnId) {
        this.ibnId = ibnId;
    }

    public String getIbnId() {
        return ibnId;
    }

    public boolean isInternational() {
        return international;
    }

    public void setInternational(boolean international) {
        this.international = international;
    }

    public JSONObject getJsonObjectFavourite() {
        return jsonObjectFavourite;
    }

    public void setJsonObjectFavourite(JSONObject jsonObjectFavourite) {
        this.jsonObjectFavourite = jsonObjectFavourite;
    }

    public int getLikesCount() {
        return likesCount;
    }

    public void setLikesCount(int likesCount) {
        this.likesCount = likesCount;
    }

    public void setNetworkCountry(String networkCountry) {
        this.networkCountry = networkCountry;
    }

    public String getNetworkCountry() {
        return networkCountry;
    }

    public void setNetworkIbnId(String networkIbnId) {
        this.networkIbnId = networkIbnId;
    }

    public String getNetworkIbnId() {
        return networkIbnId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getNetworkId() {
        return networkId;
    }

    public String getNetworkImagePath() {
        return networkImagePath;
    }

    public void setNetworkImagePath(String networkImagePath) {
        this.networkImagePath = networkImagePath;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkName() {
        return networkName;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public ArrayList<PostImageListModel> getPostImageList() {
        return postImageList;
    }

    public void setPostImageList(ArrayList<PostImageListModel> postImageList) {
        this.postImageList = postImageList;
    }

    public int getPostLikeStatus() {
        return postLikeStatus;
    }

    public void setPostLikeStatus(int postLikeStatus) {
        this.postLikeStatus = postLikeStatus;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public ArrayList<PostImageListModel> getPostVideoList() {
        return postVideoList;
    }

    public void setPostVideoList(ArrayList<PostImageListModel> postVideoList) {
        this.postVideoList = postVideoList;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setPublishGlobally(boolean publishGlobally) {
        this.publishGlobally = publishGlobally;
    }

    public boolean isPublishGlobally() {
        return publishGlobally;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareLink() {
        return shareLink;
    }

    public String getStateImageUrl() {
        return stateImageUrl;
    }

    public void setStateImageUrl(String stateImageUrl) {
        this.stateImageUrl = stateImageUrl;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getTitleFontSize() {
        return titleFontSize;
    }

    public void setTitleFontSize(String titleFontSize) {
        this.titleFontSize = titleFontSize;
    }

    public String getTotalCommentCount() {
        return totalCommentCount;
    }

    public void setTotalCommentCount(String totalCommentCount) {
        this.totalCommentCount = totalCommentCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setVideoUrl1(String videoUrl1) {
        this.videoUrl1 = videoUrl1;
    }

    public String getVideoUrl1() {
        return videoUrl1;
    }

    public void setVideoUrl2(String videoUrl2) {
        this.videoUrl2 = videoUrl2;
    }

    public String getVideoUrl2() {
        return videoUrl2;
    }

    public void setVideoUrl3(String videoUrl3) {
        this.videoUrl3 = videoUrl3;
    }

    public String getVideoUrl3() {
        return videoUrl3;
    }
}
