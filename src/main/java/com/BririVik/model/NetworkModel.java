/*
 * Holds one network's data as a mutable, serializable value object. It covers identifiers, owner
 * and enterprise details, location, industry fields, referral and notification tallies, and a set
 * of boolean flags. Every member is a private field behind a plain getter and setter that store or
 * return the reference unchanged, with no validation, conversion or derived values. Counts and
 * amounts are kept as text. A few text fields start as empty strings while the rest start as null,
 * so an untouched instance returns different defaults depending on the field.
 */
package com.BririVik.model;

import java.io.Serializable;

/**
 * Implements Serializable without declaring serialVersionUID, so the runtime computes one from the
 * class shape. Adding, removing or retyping a member changes that value, and instances serialized
 * before the change then fail to read back with InvalidClassException.
 */
public class NetworkModel implements Serializable {

    /**
     * These identity and descriptive fields start as null and nothing in the class fills them, so
     * a getter returns null until its setter has been called.
     */
    private String networkName;
    private String enterpriseId;
    private String networkIBNId;
    private String enterpriseName;
    private String country;
    private String region;
    private String enterpriseIBNId;
    private String clubId;
    private String userId;
    private String userIBNId;
    private String networkOwnerId;
    private String networkOwnerUserName;
    private String status;
    private String industry;
    private String industryWanted;
    private String sender;
    private String profileType;
    private String imagePath;
    private String referralSend;
    private String referralClosed;
    /**
     * Referral and member tallies are stored as strings exactly as supplied. No parsing happens
     * here, so a caller that needs arithmetic must convert the text itself and handle null or
     * non-numeric values.
     */
    private String totalReferralClosedAmount;
    private String totalReferralReceived;
    private String userImage;
    private String memberCount;
    /**
     * These three start as empty strings rather than null, so a fresh instance returns an empty
     * string from their getters; a setter can still store null.
     */
    private String notificationsCount="";
    private String connectionNotificationsCount="";
    private String activeMembers="";
    private  String qrCode;
    /**
     * The explicit false matches the Java default for boolean fields. isFromOther,
     * isFromConnection, isMemberStatus and isFollow below likewise read false until set.
     */
    private boolean canDelete = false;
    private boolean associateJoin = false;
    private boolean isFromOther;
    private boolean isFromConnection;
    private boolean isMemberStatus;
    private  boolean isFollow;
    /**
     * Starts empty like the notification counts and is held as text, with no date parsing or
     * format check.
     */
    private String updatedDate="";
    private String sendBy;
    /**
     * Toggled only through setSelected; no other member reads or changes it, so it stays
     * independent of the rest of the state.
     */
    private boolean selected = false;
    /**
     * Reads the flag that setMemberStatus writes; this pair is the only outside access to it.
     */
    public boolean isMemberStatus() {
        return isMemberStatus;
    }

    public void setMemberStatus(boolean memberStatus) {
        isMemberStatus = memberStatus;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean follow) {
        isFollow = follow;
    }

    public String getQrCode() {
        return qrCode;
    }

    public void setQrCode(String qrCode) {
        this.qrCode = qrCode;
    }

    public String getSendBy() {
        return sendBy;
    }

    public void setSendBy(String sendBy) {
        this.sendBy = sendBy;
    }

    public String getConnectionNotificationsCount() {
        return connectionNotificationsCount;
    }

    public void setConnectionNotificationsCount(String connectionNotificationsCount) {
        this.connectionNotificationsCount = connectionNotificationsCount;
    }

    public boolean isFromOther() {
        return isFromOther;
    }

    /**
     * Writes the flag read by isFromOther. Its name keeps the Is prefix, unlike setFollow and
     * setMemberStatus, so callers must use this exact name.
     */
    public void setIsFromOther(boolean isFromOther) {
        this.isFromOther = isFromOther;
    }

    public boolean isFromConnection() {
        return isFromConnection;
    }

    /**
     * Same naming as setIsFromOther; stores the flag that isFromConnection returns.
     */
    public void setIsFromConnection(boolean isFromConnection) {
        this.isFromConnection = isFromConnection;
    }

    public String getNotificationsCount() {
        return notificationsCount;
    }

    public void setNotificationsCount(String notificationsCount) {
        this.notificationsCount = notificationsCount;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getReferralClosed() {
        return referralClosed;
    }

    public void setReferralClosed(String referralClosed) {
        this.referralClosed = referralClosed;
    }

    public String getReferralSend() {
        return referralSend;
    }

    public void setReferralSend(String referralSend) {
        this.referralSend = referralSend;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getNetworkIBNId() {
        return networkIBNId;
    }

    public void setNetworkIBNId(String networkIBNId) {
        this.networkIBNId = networkIBNId;
    }

    public String getTotalReferralReceived() {
        return totalReferralReceived;
    }

    public void setTotalReferralReceived(String totalReferralReceived) {
        this.totalReferralReceived = totalReferralReceived;
    }

    public String getTotalReferralClosedAmount() {
        return totalReferralClosedAmount;
    }

    public void setTotalReferralClosedAmount(String totalReferralClosedAmount) {
        this.totalReferralClosedAmount = totalReferralClosedAmount;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    /**
     * Returns the stored text as given, which is null until set, because memberCount has no
     * initial value.
     */
    public String getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(String memberCount) {
        this.memberCount = memberCount;
    }

    public String getNetworkOwnerId() {
        return networkOwnerId;
    }

    public void setNetworkOwnerId(String networkOwnerId) {
        this.networkOwnerId = networkOwnerId;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getEnterpriseIBNId() {
        return enterpriseIBNId;
    }

    public void setEnterpriseIBNId(String enterpriseIBNId) {
        this.enterpriseIBNId = enterpriseIBNId;
    }

    public String getClubId() {
        return clubId;
    }

    public void setClubId(String clubId) {
        this.clubId = clubId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNetworkOwnerUserName() {
        return networkOwnerUserName;
    }

    public void setNetworkOwnerUserName(String networkOwnerUserName) {
        this.networkOwnerUserName = networkOwnerUserName;
    }

    public String getUserIBNId() {
        return userIBNId;
    }

    public void setUserIBNId(String userIBNId) {
        this.userIBNId = userIBNId;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getIndustryWanted() {
        return industryWanted;
    }

    public void setIndustryWanted(String industryWanted) {
        this.industryWanted = industryWanted;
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

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    /**
     * Unlike memberCount, this field defaults to an empty string, so on an unset instance this
     * returns an empty string while getMemberCount returns null.
     */
    public String getActiveMembers() {
        return activeMembers;
    }

    public void setActiveMembers(String activeMembers) {
        this.activeMembers = activeMembers;
    }

    public boolean isAssociateJoin() {
        return associateJoin;
    }

    public void setAssociateJoin(boolean associateJoin) {
        this.associateJoin = associateJoin;
    }

    /**
     * canDelete and associateJoin are plain stored booleans; no method here computes them from the
     * owner or status fields.
     */
    public boolean isCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
