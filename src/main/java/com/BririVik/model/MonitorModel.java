/*
 * Holds one profile row: name, image path, country, ibnId, profile id and type, a record count,
 * and three flags, black, block and profileVisible, read and written through plain accessor pairs.
 * Each flag is set on its own, so any combination can be stored, and every flag reads false until
 * set.
 */
package com.BririVik.model;

public class MonitorModel {

    /**
     * black and block are separate booleans; nothing here makes them exclusive or keeps them in
     * step.
     */
    private boolean black;
    private boolean block;
    private String country;
    private String ibnId;
    private String imagePath;
    private String name;
    private String profileId;
    private String profileType;
    /**
     * Defaults to false, so a new object reads as not visible until setProfileVisible(true) is
     * called.
     */
    private boolean profileVisible;
    /**
     * A String rather than a number, so it must be parsed before arithmetic; null when unset.
     */
    private String recordCount;

    public boolean isBlack() {
        return black;
    }

    public void setBlack(boolean black) {
        this.black = black;
    }

    public boolean isBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProfileId() {
        return profileId;
    }

    public void setProfileId(String profileId) {
        this.profileId = profileId;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public boolean isProfileVisible() {
        return profileVisible;
    }

    public void setProfileVisible(boolean profileVisible) {
        this.profileVisible = profileVisible;
    }

    public String getRecordCount() {
        return recordCount;
    }

    public void setRecordCount(String recordCount) {
        this.recordCount = recordCount;
    }
}
