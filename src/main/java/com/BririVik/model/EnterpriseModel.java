/*
 * Describes one enterprise as used across lists and profiles. It covers identity (several ids,
 * name, owner), images, industry and place, and relationship flags such as block, follow, selected
 * and delete allowed. It also holds notification counts, referral totals, status, sender fields
 * and an update date. There is no logic: each setter stores its argument and each getter returns
 * it. All counts and totals are Strings, so any arithmetic needs parsing by the caller.
 */
package com.BririVik.model;

public class EnterpriseModel {

    /**
     * Defaults to the text "0", so a count read before any set shows zero rather than null. It is
     * still a String; for example, adding 1 needs Integer.parseInt first.
     */
    private String associatedNetworksCount = "0";
    private boolean block;
    private boolean canDelete;
    /**
     * Defaults to the empty string, while associatedNetworksCount defaults to "0" and
     * notificationsCount to null. A fresh object therefore returns "0", "" and null from the three
     * count getters, and a caller testing for "no value" must handle each form.
     */
    private String connectionNotificationsCount = "";
    private String country;
    /**
     * enterpriseIBNId, enterpriseId and enterpriseUserId are three separate ids with separate
     * setters. Nothing here keeps them consistent, so they must all be filled from the same source
     * record.
     */
    private String enterpriseIBNId;
    private String enterpriseId;
    private String enterpriseName;
    private String enterpriseOwnerName;
    private String enterpriseUserId;
    /**
     * block, canDelete, follow, fromConnection, fromOther and selected are all false on a new
     * object until their setters are called.
     */
    private boolean follow;
    /**
     * The setters for these two flags are named setIsFromConnection and setIsFromOther, while the
     * getters are isFromConnection and isFromOther. Callers must use these exact, unmatched names.
     */
    private boolean fromConnection;
    private boolean fromOther;
    /**
     * imageDetails, imagePath and userImagePath are three independent strings; setting one never
     * fills another.
     */
    private String imageDetails;
    private String imagePath;
    private String industryName;
    /**
     * Null until set, unlike the other two count fields, which have non-null defaults.
     */
    private String notificationsCount;
    private String profileType;
    private String qrCode;
    private String region;
    private boolean selected;
    /**
     * sendBy and sender are separate fields, each with its own accessors, and neither is derived
     * from the other.
     */
    private String sendBy;
    private String sender;
    private String status;
    /**
     * The referral totals, including the amount, are text. A value like "12" stays "12", and
     * summing two totals needs parsing; no number format is enforced here.
     */
    private String totalReferralClosed;
    private String totalReferralClosedAmount;
    private String totalReferralReceived;
    private String updatedDate;
    private String userImagePath;

    public String getAssociatedNetworksCount() {
        return associatedNetworksCount;
    }

    public void setAssociatedNetworksCount(String associatedNetworksCount) {
        this.associatedNetworksCount = associatedNetworksCount;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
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

    public String getEnterpriseIBNId() {
        return enterpriseIBNId;
    }

    public void setEnterpriseIBNId(String enterpriseIBNId) {
        this.enterpriseIBNId = enterpriseIBNId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getEnterpriseOwnerName() {
        return enterpriseOwnerName;
    }

    public void setEnterpriseOwnerName(String enterpriseOwnerName) {
        this.enterpriseOwnerName = enterpriseOwnerName;
    }

    public String getEnterpriseUserId() {
        return enterpriseUserId;
    }

    public void setEnterpriseUserId(String enterpriseUserId) {
        this.enterpriseUserId = enterpriseUserId;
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
     * The set-prefix here differs from the is-prefixed getter, so this setter and isFromConnection
     * do not form a standard name pair.
     */
    public void setIsFromConnection(boolean fromConnection) {
        this.fromConnection = fromConnection;
    }

    public boolean isFromOther() {
        return fromOther;
    }

    public void setIsFromOther(boolean fromOther) {
        this.fromOther = fromOther;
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

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getNotificationsCount() {
        return notificationsCount;
    }

    public void setNotificationsCount(String notificationsCount) {
        this.notificationsCount = notificationsCount;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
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

    public String getTotalReferralClosed() {
        return totalReferralClosed;
    }

    public void setTotalReferralClosed(String totalReferralClosed) {
        this.totalReferralClosed = totalReferralClosed;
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

    public String getUserImagePath() {
        return userImagePath;
    }

    public void setUserImagePath(String userImagePath) {
        this.userImagePath = userImagePath;
    }
}
