/*
 * Holds one user entry in a transfer list: name, image, country, region, two ids and a selected
 * flag, set and read through plain accessors.
 */
package com.BririVik.model;

public class GroupTransferListModel {

    private String country;
    private String profileImage;
    private String region;
    /**
     * Starts false for each new entry and is flipped by setSelected.
     */
    private boolean selected;
    private String userIbnId;
    /**
     * An int defaulting to 0, kept beside userIbnId, which is a String; the two are set
     * separately.
     */
    private int userId;
    private String userName;

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProfileImage() {
        return profileImage;
    }

    public void setProfileImage(String profileImage) {
        this.profileImage = profileImage;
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

    public void setUserIbnId(String userIbnId) {
        this.userIbnId = userIbnId;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
