/*
 * Mutable record of one nearby entry: a user, the enterprise and network tied to it, a position
 * and a distance. Each field starts at its Java default, which is null or 0.0 for the coordinates,
 * and is filled by its setter. No method checks, converts or derives anything; getters return what
 * was stored.
 */
package com.BririVik.model;

public class NearByModel {

    private String country;
    /**
     * distance is held as text and is not computed from latitude and longitude here, so it reads
     * back exactly as the caller set it, even if the coordinates change later.
     */
    private String distance;
    /**
     * enterpriseIBNId is kept separate from enterpriseId, and the same split holds for
     * networkIBNId and networkId, so code that looks up an enterprise or network must pick the
     * field it needs; the class never fills one from the other.
     */
    private String enterpriseIBNId;
    private String enterpriseId;
    private String enterpriseName;
    private String ibnId;
    private String imagePath;
    /**
     * Coordinates are primitive doubles, so an entry whose position was never set reports 0.0 for
     * both rather than null, and a caller cannot tell an unset position from a real one at zero.
     */
    private double latitude;
    private double longitude;
    private String networkIBNId;
    private String networkId;
    private String networkName;
    /**
     * updatedDate is an unparsed string, so its date format is whatever the caller stores, and
     * sorting by it compares text unless the caller parses it first.
     */
    private String updatedDate;
    private String userId;
    private String userImage;
    private String userName;

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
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

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getNetworkIBNId() {
        return networkIBNId;
    }

    public void setNetworkIBNId(String networkIBNId) {
        this.networkIBNId = networkIBNId;
    }

    public String getNetworkId() {
        return networkId;
    }

    public void setNetworkId(String networkId) {
        this.networkId = networkId;
    }

    public String getNetworkName() {
        return networkName;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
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
