/*
 * Groups an event's fields as plain mutable properties set and read through accessor pairs, with
 * no logic between them. Unlike EventModel it carries an eventId, keeps latitude and longitude as
 * doubles and searchFromPublic as a boolean, and has no attendance counts, owner, country or
 * region fields. Unset fields keep Java defaults, so coordinates read 0.0 and flags read false
 * until set.
 */
package com.BririVik.model;

import java.util.ArrayList;

public class EventPostModel {

    private int attendanceLimit;
    private String eventDetails;
    private String eventEndDate;
    /**
     * eventId is the only identifier field here; it stays null until setEventId is called.
     */
    private String eventId;
    private String eventStartDate;
    private String eventTitle;
    private String eventType;
    /**
     * Named forwardRsvp here but rsvpForward in EventModel, so copying between the two must pair
     * the names explicitly.
     */
    private boolean forwardRsvp;
    /**
     * Null until set; the setter stores the caller's list itself, so later edits to that list are
     * seen through getImgList.
     */
    private ArrayList<PostImageListModel> imgList;
    private String isPublish;
    /**
     * Defaults to 0.0, which cannot be told apart from a real coordinate of 0.0 once read back.
     */
    private double latitude;
    private double longitude;
    private String personalId;
    private String publishGlobally;
    private boolean rsvp;
    /**
     * A boolean here, unlike the String isSearchFromPublic in EventModel; it reads false until
     * set.
     */
    private boolean searchFromPublic;
    private String venue;
    private String videoLink1;
    private String videoLink2;
    private String videoLink3;

    public void setAttendanceLimit(int attendanceLimit) {
        this.attendanceLimit = attendanceLimit;
    }

    public int getAttendanceLimit() {
        return attendanceLimit;
    }

    public void setEventDetails(String eventDetails) {
        this.eventDetails = eventDetails;
    }

    public String getEventDetails() {
        return eventDetails;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public String getEventEndDate() {
        return eventEndDate;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventStartDate(String eventStartDate) {
        this.eventStartDate = eventStartDate;
    }

    public String getEventStartDate() {
        return eventStartDate;
    }

    public void setEventTitle(String eventTitle) {
        this.eventTitle = eventTitle;
    }

    public String getEventTitle() {
        return eventTitle;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getEventType() {
        return eventType;
    }

    public void setForwardRsvp(boolean forwardRsvp) {
        this.forwardRsvp = forwardRsvp;
    }

    public boolean isForwardRsvp() {
        return forwardRsvp;
    }

    public void setImgList(ArrayList<PostImageListModel> imgList) {
        this.imgList = imgList;
    }

    public ArrayList<PostImageListModel> getImgList() {
        return imgList;
    }

    public void setIsPublish(String isPublish) {
        this.isPublish = isPublish;
    }

    public String getIsPublish() {
        return isPublish;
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

    public void setPersonalId(String personalId) {
        this.personalId = personalId;
    }

    public String getPersonalId() {
        return personalId;
    }

    public void setPublishGlobally(String publishGlobally) {
        this.publishGlobally = publishGlobally;
    }

    public String getPublishGlobally() {
        return publishGlobally;
    }

    public void setRsvp(boolean rsvp) {
        this.rsvp = rsvp;
    }

    public boolean isRsvp() {
        return rsvp;
    }

    public boolean isSearchFromPublic() {
        return searchFromPublic;
    }

    /**
     * Uses the setIs prefix while the getter is isSearchFromPublic; both touch the
     * searchFromPublic field.
     */
    public void setIsSearchFromPublic(boolean searchFromPublic) {
        this.searchFromPublic = searchFromPublic;
    }

    public void setVenue(String venue) {
        this.venue = venue;
    }

    public String getVenue() {
        return venue;
    }

    public void setVideoLink1(String videoLink1) {
        this.videoLink1 = videoLink1;
    }

    public String getVideoLink1() {
        return videoLink1;
    }

    public void setVideoLink2(String videoLink2) {
        this.videoLink2 = videoLink2;
    }

    public String getVideoLink2() {
        return videoLink2;
    }

    public void setVideoLink3(String videoLink3) {
        this.videoLink3 = videoLink3;
    }

    public String getVideoLink3() {
        return videoLink3;
    }
}
