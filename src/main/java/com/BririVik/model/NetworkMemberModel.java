/*
 * Mutable record of one network member: the user, their enterprise and industry, plus follow
 * status and position. Every field is a String that stays null until set, and each setter just
 * replaces the stored reference.
 */
package com.BririVik.model;

public class NetworkMemberModel {

    /**
     * The enterprise IBN id and the plain enterprise id are independent fields, and neither is
     * derived from the other.
     */
    private String enterpriseIBNId;
    private String enterpriseId;
    private String enterpriseName;
    /**
     * imagePath and userImage are stored separately, and neither falls back to the other when
     * null.
     */
    private String imagePath;
    private String industryName;
    /**
     * isFollow is text rather than a boolean, so any check against it must compare strings; the
     * class imposes no set of allowed values.
     */
    private String isFollow;
    private String position;
    private String userId;
    private String userImage;
    private String userName;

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

    public void setIsFollow(String isFollow) {
        this.isFollow = isFollow;
    }

    public void setPosition(String position) {
        this.position = position;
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
}
