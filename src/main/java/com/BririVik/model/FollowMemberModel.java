/*
 * Describes one member row with user details, enterprise details and a follow flag, all plain
 * fields set and read through accessor pairs with no logic. Each field is set on its own, so a row
 * may carry user data, enterprise data or both; strings stay null and follow stays false until
 * set.
 */
package com.BririVik.model;

public class FollowMemberModel {

    private String country;
    private String enterpriseId;
    private String enterpriseImage;
    private String enterpriseName;
    /**
     * Reads false until set; changing it here changes only this object and notifies nothing else.
     */
    private boolean follow;
    private String ibnId;
    private String industryName;
    private String userId;
    private String userImage;
    private String userName;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseImage() {
        return enterpriseImage;
    }

    public void setEnterpriseImage(String enterpriseImage) {
        this.enterpriseImage = enterpriseImage;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public boolean isFollow() {
        return follow;
    }

    public void setFollow(boolean follow) {
        this.follow = follow;
    }

    public String getIbnId() {
        return ibnId;
    }

    public void setIbnId(String ibnId) {
        this.ibnId = ibnId;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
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
