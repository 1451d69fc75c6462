/*
 * Describes one user row in a block list: ids, name, image path, place and a selected flag. Every
 * accessor stores or returns the value as given, with no checks.
 */
package com.BririVik.model;

public class BlockModel {

    private String country;
    private String ibnId;
    private String imagePath;
    private String region;
    /**
     * Per-object selection state that is false on creation. It is read with getSelected, not
     * isSelected.
     */
    private boolean selected;
    private String userId;
    private String userName;

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getIbnId() {
        return ibnId;
    }

    public void setIbnId(String ibnId) {
        this.ibnId = ibnId;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public boolean getSelected() {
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

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
