/*
 * Data holder for a user: identity and profile strings (user id, ibnId, name, country, region,
 * images), sender and status text, referral totals and several boolean flags. Every field has a
 * getter and a setter that store the value unchanged. Only appId and connectionNotificationsCount
 * start as empty strings; every other String starts as null and each boolean as false.
 */
package com.BririVik.model;

public class UserModel {

    /**
     * Because it starts as an empty string, getAppId returns "" rather than null before any set;
     * setAppId(null) still makes it null.
     */
    private String appId = "";
    private boolean block;
    /**
     * A count held as text, with the same empty-string default as appId; it is never parsed here.
     */
    private String connectionNotificationsCount = "";
    private String country;
    private boolean follow;
    /**
     * fromConnection and fromOther are independent: both may be true at once, since neither setter
     * clears the other.
     */
    private boolean fromConnection;
    private boolean fromOther;
    private String ibnId;
    private String imageDetails;
    private String imagePath;
    private String region;
    private boolean selected;
    private String sendBy;
    private String sender;
    private String status;
    /**
     * Both referral totals are strings, so amounts keep whatever format the setter was given, with
     * no rounding or parsing.
     */
    private String totalReferralClosedAmount;
    private String totalReferralReceived;
    /**
     * Stored as raw text; no date format is checked.
     */
    private String updatedDate;
    private String userId;
    private String userImage;
    private String userName;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public String getConnectionNotificationsCount() {
        return connectionNotificationsCount;
    }

    public void setConnectionNotificationsCount(String connectionNotificationsCount) {
        this.connectionNotificationsCount = connectionNotificationsCount;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public boolean isFromConnection() {
        return fromConnection;
    }

    /**
     * The setter carries an extra Is prefix (setIsFromConnection) while the getter is
     * isFromConnection; callers must use this exact name.
     */
    public void setIsFromConnection(boolean fromConnection) {
        this.fromConnection = fromConnection;
    }

    public boolean isFromOther() {
        return fromOther;
    }

    /**
     * It follows the same naming as setIsFromConnection, while the getter is isFromOther.
     */
    public void setIsFromOther(boolean fromOther) {
        this.fromOther = fromOther;
    }

    public String getIbnId() {
        return ibnId;
    }

    public void setIbnId(String ibnId) {
        this.ibnId = ibnId;
    }

    public String getImageDetails() {
        return imageDetails;
    }

    public void setImageDetails(String imageDetails) {
        this.imageDetails = imageDetails;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    /**
     * Here the setter comes before its getter; the pair still writes and reads the one selected
     * flag.
     */
    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public String getSendBy() {
        return sendBy;
    }

    public void setSendBy(String sendBy) {
        this.sendBy = sendBy;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTotalReferralClosedAmount() {
        return totalReferralClosedAmount;
    }

    public void setTotalReferralClosedAmount(String totalReferralClosedAmount) {
        this.totalReferralClosedAmount = totalReferralClosedAmount;
    }

    public String getTotalReferralReceived() {
        return totalReferralReceived;
    }

    public void setTotalReferralReceived(String totalReferralReceived) {
        this.totalReferralReceived = totalReferralReceived;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
