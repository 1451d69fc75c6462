/*
 * Holds one contact: two ids, name, user name, email, mobile, image path, place and a selected
 * flag. Values pass through the accessors unchanged, null included.
 */
package com.BririVik.model;

public class ContactModel {

    private String country;
    private String emailAddress;
    private String ibnId;
    /**
     * id and userId are separate fields with their own setters. Nothing here keeps them equal or
     * derives one from the other.
     */
    private String id;
    private String imagePath;
    private String mobile;
    private String name;
    private String region;
    /**
     * Selection state for this contact. It is false on creation and read with isSelected.
     */
    private boolean selected;
    private String userId;
    private String userName;

    public void setCountry(String country) {
        this.country = country;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
