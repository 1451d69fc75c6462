/*
 * Holds one event's data in plain mutable fields that callers fill through setters and read back
 * through getters, with no logic, validation or cross-checks between them. Counts, the limit and
 * jabberID are ints, several yes/no flags are booleans, and dates, coordinates and the publish and
 * forward states are kept as strings exactly as given, so any parsing or comparison falls to the
 * caller. The image list is held by reference, so later changes to that list show through
 * getImageList. Fields never set keep Java defaults: null for strings and the list, 0 for ints,
 * false for booleans.
 */
package com.BririVik.model;

import java.util.ArrayList;

public class EventModel {

    /**
     * Both attendance counts start at 0 and are stored as given; nothing here keeps them
     * non-negative or ties them to each other.
     */
    private int attendanceCountForMayBe;
    private int attendanceCountForYes;
    /**
     * No check keeps either attendance count at or below this limit, and a limit of 0 is stored
     * like any other value.
     */
    private int attendanceLimit;
    private String attendanceStatus;
    private String country;
    private String dialogID;
    private String eventCategoryImagePath;
    private String eventCategoryName;
    private String eventDetails;
    /**
     * Start and end dates are raw strings, so nothing here checks their format or that the start
     * comes before the end; comparing them needs parsing first.
     */
    private String eventEndDate;
    private String eventStartDate;
    private String eventTitle;
    private String eventType;
    /**
     * Although its accessor is named isForwarded, this field is a String, and that accessor
     * returns the string unchanged rather than a boolean.
     */
    private String forwarded;
    private String ibnId;
    /**
     * Null until setImageList runs; the setter keeps the caller's own list, so the caller and this
     * model share one list object.
     */
    private ArrayList<PostImageListModel> imageList;
    private String industry;
    /**
     * Kept as a String here, while EventPostModel keeps searchFromPublic as a boolean, so moving
     * the value between the two needs an explicit conversion.
     */
    private String isSearchFromPublic;
    private int jabberID;
    private boolean joined;
    /**
     * Coordinates are strings here, whereas EventPostModel stores them as doubles, so copying one
     * into the other means parsing or formatting the text.
     */
    private String latitude;
    private String longitude;
    private String ownerId;
    private String ownerImagePath;
    private String personalId;
    /**
     * publish and publishGlobally are free strings; callers compare their text rather than testing
     * a boolean.
     */
    private String publish;
    private String publishGlobally;
    private String region;
    /**
     * rsvp and rsvpForward both read false until set; EventPostModel names the second flag
     * forwardRsvp.
     */
    private boolean rsvp;
    private boolean rsvpForward;
    private String userBusinessId;
    private String venue;
    /**
     * Three fixed slots rather than a list; each may be null independently, and no order of
     * filling is enforced.
     */
    private String videoLink1;
    private String videoLink2;
    private String videoLink3;

    public int getAttendanceCountForMayBe() {
        return attendanceCountForMayBe;
    }

    public void setAttendanceCountForMayBe(int attendanceCountForMayBe) {
        this.attendanceCountForMayBe = attendanceCountForMayBe;
    }

    public int getAttendanceCountForYes() {
        return attendanceCountForYes;
    }

    public void setAttendanceCountForYes(int attendanceCountForYes) {
        this.attendanceCountForYes = attendanceCountForYes;
    }

    public int getAttendanceLimit() {
        return attendanceLimit;
    }

    public void setAttendanceLimit(int attendanceLimit) {
        this.attendanceLimit = attendanceLimit;
    }

    public String getAttendanceStatus() {
        return attendanceStatus;
    }

    public void setAttendanceStatus(String attendanceStatus) {
        this.attendanceStatus = attendanceStatus;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDialogID() {
        return dialogID;
    }

    public void setDialogID(String dialogID) {
        this.dialogID = dialogID;
    }

    public String getEventCategoryImagePath() {
        return eventCategoryImagePath;
    }

    public void setEventCategoryImagePath(String eventCategoryImagePath) {
        this.eventCategoryImagePath = eventCategoryImagePath;
    }

    public String getEventCategoryName() {
        return eventCategoryName;
    }

    public void setEventCategoryName(String eventCategoryName) {
        this.eventCategoryName = eventCategoryName;
    }

    public String getEventDetails() {
        return eventDetails;
    }

    public void setEventDetails(String eventDetails) {
        this.eventDetails = eventDetails;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    /**
     * Returns the stored string as is, or null if setForwarded was never called.
     */
    public String isForwarded() {
        return forwarded;
    }

    public void setForwarded(String forwarded) {
        this.forwarded = forwarded;
    }

    public String getIbnId() {
        return ibnId;
    }

    public void setIbnId(String ibnId) {
        this.ibnId = ibnId;
    }

    /**
     * Returns the live list held by this model, not a copy, so adding to it changes the model's
     * contents.
     */
    public ArrayList<PostImageListModel> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<PostImageListModel> imageList) {
        this.imageList = imageList;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public void setIsSearchFromPublic(String isSearchFromPublic) {
        this.isSearchFromPublic = isSearchFromPublic;
    }

    public String getIsSearchFromPublic() {
        return isSearchFromPublic;
    }

    public int getJabberID() {
        return jabberID;
    }

    public void setJabberID(int jabberID) {
        this.jabberID = jabberID;
    }

    public boolean isJoined() {
        return joined;
    }

    /**
     * Writes the same joined field that isJoined reads, despite the setIs prefix.
     */
    public void setIsJoined(boolean joined) {
        this.joined = joined;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getOwnerImagePath() {
        return ownerImagePath;
    }

    public void setOwnerImagePath(String ownerImagePath) {
        this.ownerImagePath = ownerImagePath;
    }

    public String getPersonalId() {
        return personalId;
    }

    public void setPersonalId(String personalId) {
        this.personalId = personalId;
    }

    /**
     * Returns the publish string unchanged, null when unset.
     */
    public String isPublish() {
        return publish;
    }

    public void setPublish(String publish) {
        this.publish = publish;
    }

    public String getPublishGlobally() {
        return publishGlobally;
    }

    public void setPublishGlobally(String publishGlobally) {
        this.publishGlobally = publishGlobally;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public boolean isRsvp() {
        return rsvp;
    }

    public void setRsvp(boolean rsvp) {
        this.rsvp = rsvp;
    }

    public boolean isRsvpForward() {
        return rsvpForward;
    }

    public void setRsvpForward(boolean rsvpForward) {
        this.rsvpForward = rsvpForward;
    }

    public String getUserBusinessId() {
        return userBusinessId;
    }

    public void setUserBusinessId(String userBusinessId) {
        this.userBusinessId = userBusinessId;
    }

    public String getVenue() {
        return venue;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getVideoLink1() {
        return videoLink1;
    }

    public void setVideoLink1(String videoLink1) {
        this.videoLink1 = videoLink1;
    }

    public String getVideoLink2() {
        return videoLink2;
    }

    public void setVideoLink2(String videoLink2) {
        this.videoLink2 = videoLink2;
    }

    public String getVideoLink3() {
        return videoLink3;
    }

    public void setVideoLink3(String videoLink3) {
        this.videoLink3 = videoLink3;
    }
}
