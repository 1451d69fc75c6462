/*
 * Describes one member of a business: ids, name, image path, place, a sender and a status. All
 * values are plain Strings that the accessors store and return unchanged.
 */
package com.BririVik.model;

public class BusinessMemberModel {

    private String country;
    private String ibnId;
    private String imagePath;
    private String region;
    /**
     * sender and status are free text; no set of allowed values is enforced here. Any comparison
     * done with them elsewhere depends on the exact string that was set.
     */
    private String sender;
    private String status;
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
