/*
 * Holds one referral's data as a mutable, serializable value object. It covers referral and post
 * identifiers, the sending and receiving business and user with their names, images and
 * identifiers, and the network the referral belongs to. It also holds a message, status, amount
 * and priority, plus flags for read, blocked, deleted post and deleted network. Each member is a
 * private field behind a plain getter and setter that store or return the reference unchanged, and
 * no method derives one field from another or validates input. Fields are declared in three groups
 * spread between the accessors, but all are ordinary instance state.
 */
package com.BririVik.model;

import java.io.Serializable;

/**
 * Serializable with no serialVersionUID, so the runtime derives one from the class layout.
 * Changing the members stops instances serialized before the change from reading back.
 */
public class ReferralModel implements Serializable {

    /**
     * Every text field starts null, so a getter returns null until its setter runs.
     */
    private String fromBusinessId;
    private String referralId;
    /**
     * The creation date is kept as text; nothing here parses or orders it.
     */
    private String createdDate;
    private String networkId;
    private String networkName;
    private String toBusinessId;
    private String toUserId;
    private String message;
    private boolean isPostDeleted;
    private String status;
    /**
     * The amount is stored as supplied text, so any sum or comparison needs the caller to parse it
     * and handle null or non-numeric values.
     */
    private String amount;
    /**
     * Starts as the plain Java default of false; it is read through isRead and written through
     * setRead.
     */
    private boolean read;
    private String referralPriority;
    private String postId;
    private String postTitle;

    private String fromBusinessIBNID;
    private String toBusinessIBNID;
    private String fromBusinessName;
    private String fromBusinessImage;
    private String toBusinessName;
    private String toBusinessImage;
    private String toBusinessIndustry;
    private String networkImagePath;
    private String fromBusinessOwnerUserImage;
    private String toBusinessUserImage;
    private String fromBusinessUserIBNID;
    private String fromBusinessPosition;
    private boolean isNetworkDeleted;
    /**
     * The explicit false matches the default for a boolean field. isPostDeleted and
     * isNetworkDeleted also start false without an initializer.
     */
    private boolean isBlock = false;
    

    /**
     * The writer drops the is prefix: setPostDeleted stores into isPostDeleted. The isBlock and
     * isNetworkDeleted accessors follow the same pattern.
     */
    public boolean isPostDeleted() {
        return isPostDeleted;
    }

    public void setPostDeleted(boolean postDeleted) {
        isPostDeleted = postDeleted;
    }

    /**
     * Declared after some accessors, but placement does not change how it is initialised, so it
     * starts null like the other fields.
     */
    private String networkIBNID;

    private String fromUserName;
    private String toUserName;
    private String fromPersonalImage;
    private String toPersonalImage;
    private String networkCountry;
    /**
     * Kept separate from toUserId and the from-side identifiers. The class does not relate them,
     * so setting one never updates another.
     */
    private String userId;

    public boolean isBlock() {
        return isBlock;
    }

    public void setBlock(boolean block) {
        isBlock = block;
    }

    public boolean isNetworkDeleted() {
        return isNetworkDeleted;
    }

    public void setNetworkDeleted(boolean networkDeleted) {
        isNetworkDeleted = networkDeleted;
    }

    public String getPostId() {
        return postId;
    }

    public void setPostId(String postId) {
        this.postId = postId;
    }

    public String getPostTitle() {
        return postTitle;
    }

    public void setPostTitle(String postTitle) {
        this.postTitle = postTitle;
    }

    /**
     * The priority is free text; no allowed values are checked here.
     */
    public String getReferralPriority() {
        return referralPriority;
    }

    public void setReferralPriority(String referralPriority) {
        this.referralPriority = referralPriority;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public String getToBusinessId() {
        return toBusinessId;
    }

    public void setToBusinessId(String toBusinessId) {
        this.toBusinessId = toBusinessId;
    }

    public String getFromBusinessId() {
        return fromBusinessId;
    }

    public void setFromBusinessId(String fromBusinessId) {
        this.fromBusinessId = fromBusinessId;
    }

    public String getReferralId() {
        return referralId;
    }

    public void setReferralId(String referralId) {
        this.referralId = referralId;
    }

    public String getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getFromBusinessImage() {
        return fromBusinessImage;
    }

    public void setFromBusinessImage(String fromBusinessImage) {
        this.fromBusinessImage = fromBusinessImage;
    }

    public String getFromBusinessName() {
        return fromBusinessName;
    }

    public void setFromBusinessName(String fromBusinessName) {
        this.fromBusinessName = fromBusinessName;
    }

    public String getToBusinessName() {
        return toBusinessName;
    }

    public void setToBusinessName(String toBusinessName) {
        this.toBusinessName = toBusinessName;
    }

    public String getToBusinessIndustry() {
        return toBusinessIndustry;
    }

    public void setToBusinessIndustry(String toBusinessIndustry) {
        this.toBusinessIndustry = toBusinessIndustry;
    }

    public String getToBusinessImage() {
        return toBusinessImage;
    }

    public void setToBusinessImage(String toBusinessImage) {
        this.toBusinessImage = toBusinessImage;
    }

    public String getNetworkImagePath() {
        return networkImagePath;
    }

    public void setNetworkImagePath(String networkImagePath) {
        this.networkImagePath = networkImagePath;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The status is stored as given; the class does not link it to read, isBlock or the deleted
     * flags.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public void setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
    }

    public String getToUserName() {
        return toUserName;
    }

    public void setToUserName(String toUserName) {
        this.toUserName = toUserName;
    }

    public String getFromPersonalImage() {
        return fromPersonalImage;
    }

    public void setFromPersonalImage(String fromPersonalImage) {
        this.fromPersonalImage = fromPersonalImage;
    }

    public String getToPersonalImage() {
        return toPersonalImage;
    }

    public void setToPersonalImage(String toPersonalImage) {
        this.toPersonalImage = toPersonalImage;
    }

    public String getNetworkCountry() {
        return networkCountry;
    }

    public void setNetworkCountry(String networkCountry) {
        this.networkCountry = networkCountry;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * The IBNID fields are separate from fromBusinessId and toBusinessId, so the caller must set
     * each form independently.
     */
    public String getToBusinessIBNID() {
        return toBusinessIBNID;
    }

    public void setToBusinessIBNID(String toBusinessIBNID) {
        this.toBusinessIBNID = toBusinessIBNID;
    }

    public String getFromBusinessIBNID() {
        return fromBusinessIBNID;
    }

    public void setFromBusinessIBNID(String fromBusinessIBNID) {
        this.fromBusinessIBNID = fromBusinessIBNID;
    }

    public String getFromBusinessOwnerUserImage() {
        return fromBusinessOwnerUserImage;
    }

    public void setFromBusinessOwnerUserImage(String fromBusinessOwnerUserImage) {
        this.fromBusinessOwnerUserImage = fromBusinessOwnerUserImage;
    }

    public String getToBusinessUserImage() {
        return toBusinessUserImage;
    }

    public void setToBusinessUserImage(String toBusinessUserImage) {
        this.toBusinessUserImage = toBusinessUserImage;
    }

    public String getFromBusinessUserIBNID() {
        return fromBusinessUserIBNID;
    }

    public void setFromBusinessUserIBNID(String fromBusinessUserIBNID) {
        this.fromBusinessUserIBNID = fromBusinessUserIBNID;
    }

    public String getFromBusinessPosition() {
        return fromBusinessPosition;
    }

    public void setFromBusinessPosition(String fromBusinessPosition) {
        this.fromBusinessPosition = fromBusinessPosition;
    }

    public String getNetworkIBNID() {
        return networkIBNID;
    }

    public void setNetworkIBNID(String networkIBNID) {
        this.networkIBNID = networkIBNID;
    }

    /**
     * Returns the flag stored by setRead, which is false on a new instance.
     */
    public boolean isRead() {
        return read;
    }

    public void setRead(boolean read) {
        this.read = read;
    }
}
