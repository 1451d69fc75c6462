/*
 * Gathers the details shown for one gallery: owner data, relationship flags and status strings,
 * referral values kept as strings, a JSON object of enterprise details and a list of posts, all in
 * plain mutable fields with accessor pairs. Several relationship facts come as a boolean beside a
 * string, such as friend with friendStatus, join with joinStatus and requested with
 * requestedByYou, and nothing here keeps each pair consistent. The post list and the JSON object
 * are held by reference, so changes made through their getters reach the same objects the setters
 * received. Unset fields keep Java defaults.
 */
package com.BririVik.model;

import java.util.ArrayList;
import org.json.JSONObject;

public class GalleryDetailModel {

    /**
     * Its getter uses the get prefix rather than is, so it is read through getAllowGalleryToolTip;
     * defaults to false.
     */
    private boolean allowGalleryToolTip;
    private boolean block;
    private String country;
    private String coverImagePath;
    private String dialogId;
    /**
     * Holds the org.json JSONObject reference itself; callers read values from it with
     * JSONObject's own lookups, and it is null until set.
     */
    private JSONObject enterpriseDetail;
    private String enterpriseId;
    private String fbPageId;
    /**
     * The boolean friend and the string friendStatus are set separately, so one may be updated
     * without the other.
     */
    private boolean friend;
    private String friendStatus;
    private String ibnId;
    private String id;
    private String imagePath;
    private String industry;
    /**
     * An int defaulting to 0 until setJabberId is called.
     */
    private int jabberId;
    private boolean join;
    /**
     * joinStatus is a free string set apart from the join boolean; no mapping between them is kept
     * here.
     */
    private String joinStatus;
    private String networkName;
    private String ownerId;
    private String ownerName;
    private String ownerProfileImage;
    /**
     * totalPostCount is stored separately and never derived from this list's size, so the two can
     * differ, for example a list of 10 loaded posts beside a total of 42.
     */
    private ArrayList<PostDetailModel> postDetailModelList;
    /**
     * All three referral values are strings, so any count in them must be parsed by the caller;
     * each is null until set.
     */
    private String referralClosedByUser;
    private String referralReceived;
    private String referralSent;
    private String region;
    /**
     * requested is a boolean while requestedByYou is a string; they are written by separate
     * setters and not checked against each other.
     */
    private boolean requested;
    private String requestedByYou;
    /**
     * Stored exactly as given; nothing here builds or checks the link.
     */
    private String sharedGalleryLink;
    private String status;
    /**
     * Reads 0 until set, which is the same value an empty gallery would report.
     */
    private int totalPostCount;
    private String userId;
    private String userName;
    private String work;

    public void setAllowGalleryToolTip(boolean allowGalleryToolTip) {
        this.allowGalleryToolTip = allowGalleryToolTip;
    }

    public boolean getAllowGalleryToolTip() {
        return allowGalleryToolTip;
    }

    /**
     * Boolean read with the get prefix, so it is getBlock rather than isBlock.
     */
    public boolean getBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCoverImagePath() {
        return coverImagePath;
    }

    public void setCoverImagePath(String coverImagePath) {
        this.coverImagePath = coverImagePath;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public JSONObject getEnterpriseDetail() {
        return enterpriseDetail;
    }

    public void setEnterpriseDetail(JSONObject enterpriseDetail) {
        this.enterpriseDetail = enterpriseDetail;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getFbPageId() {
        return fbPageId;
    }

    public void setFbPageId(String fbPageId) {
        this.fbPageId = fbPageId;
    }

    public boolean isFriend() {
        return friend;
    }

    /**
     * Writes the friend field that isFriend reads, despite the setIs prefix.
     */
    public void setIsFriend(boolean friend) {
        this.friend = friend;
    }

    public String getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(String friendStatus) {
        this.friendStatus = friendStatus;
    }

    public String getIbnId() {
        return ibnId;
    }

    public void setIbnId(String ibnId) {
        this.ibnId = ibnId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getIndustry() {
        return industry;
    }

    public int getJabberId() {
        return jabberId;
    }

    public void setJabberId(int jabberId) {
        this.jabberId = jabberId;
    }

    public boolean isJoin() {
        return join;
    }

    /**
     * Writes the join field that isJoin reads.
     */
    public void setIsJoin(boolean join) {
        this.join = join;
    }

    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }

    public String getJoinStatus() {
        return joinStatus;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerProfileImage(String ownerProfileImage) {
        this.ownerProfileImage = ownerProfileImage;
    }

    public String getOwnerProfileImage() {
        return ownerProfileImage;
    }

    /**
     * Returns the live list, not a copy, or null if no list was set.
     */
    public ArrayList<PostDetailModel> getPostDetailModelList() {
        return postDetailModelList;
    }

    public void setPostDetailModelList(ArrayList<PostDetailModel> postDetailModelList) {
        this.postDetailModelList = postDetailModelList;
    }

    public void setReferralClosedByUser(String referralClosedByUser) {
        this.referralClosedByUser = referralClosedByUser;
    }

    public String getReferralClosedByUser() {
        return referralClosedByUser;
    }

    public void setReferralReceived(String referralReceived) {
        this.referralReceived = referralReceived;
    }

    public String getReferralReceived() {
        return referralReceived;
    }

    public void setReferralSent(String referralSent) {
        this.referralSent = referralSent;
    }

    public String getReferralSent() {
        return referralSent;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    public void setRequested(boolean requested) {
        this.requested = requested;
    }

    public boolean isRequested() {
        return requested;
    }

    public void setRequestedByYou(String requestedByYou) {
        this.requestedByYou = requestedByYou;
    }

    public String getRequestedByYou() {
        return requestedByYou;
    }

    public String getSharedGalleryLink() {
        return sharedGalleryLink;
    }

    public void setSharedGalleryLink(String sharedGalleryLink) {
        this.sharedGalleryLink = sharedGalleryLink;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getStatus() {
        return status;
    }

    public void setTotalPostCount(int totalPostCount) {
        this.totalPostCount = totalPostCount;
    }

    public int getTotalPostCount() {
        return totalPostCount;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setWork(String work) {
        this.work = work;
    }

    public String getWork() {
        return work;
    }
}
