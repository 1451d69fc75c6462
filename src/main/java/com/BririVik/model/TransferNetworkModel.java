/*
 * Plain data holder pairing a user (id, name, image path) with an enterprise (id, name, image
 * path). It also carries a selection flag and four values that can be set but not read back
 * through this class: network count, position and two user-type flags.
 */
package com.BririVik.model;

public class TransferNetworkModel {

    private String enterpriseId;
    private String enterpriseImagePath;
    private String enterpriseName;
    /**
     * Kept as a String, so setting it runs no numeric check or parsing.
     */
    private String networkCount;
    private String position;
    /**
     * This flag and specialFreeUser have setters only; nothing in this class reads them back.
     */
    private boolean premiumUser;
    /**
     * Starts false, as every boolean field does, until setSelected is called.
     */
    private boolean selected;
    private boolean specialFreeUser;
    private String userId;
    private String userImagePath;
    private String userName;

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

    /**
     * There is no matching getter, so networkCount, like position, is written here but never
     * returned.
     */
    public void setNetworkCount(String networkCount) {
        this.networkCount = networkCount;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public void setPremiumUser(boolean premiumUser) {
        this.premiumUser = premiumUser;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSpecialFreeUser(boolean specialFreeUser) {
        this.specialFreeUser = specialFreeUser;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserImagePath() {
        return userImagePath;
    }

    public void setUserImagePath(String userImagePath) {
        this.userImagePath = userImagePath;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
