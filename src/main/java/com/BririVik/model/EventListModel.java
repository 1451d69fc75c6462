/*
 * Holds one event in a list: two ids, the title, type, place, start and end dates, the
 * coordinates, an image URL, a name, the owner id and two publish flags. Every value passes
 * through its accessors unchanged; coordinates and dates stay text.
 */
package com.BririVik.model;

public class EventListModel {

    /**
     * Start and end dates are Strings. Nothing checks their format or that the end comes after the
     * start.
     */
    private String eventEndDate;
    /**
     * eventId and id are separate fields, set independently; nothing here keeps them equal.
     */
    private String eventId;
    private String eventPlace;
    private String eventStartDate;
    private String eventTitle;
    private String eventType;
    private String id;
    private String imageUrl;
    /**
     * latitude and longitude are Strings that are null until set. A value such as "12.5" must be
     * parsed with Double.parseDouble before it can be used as a number.
     */
    private String latitude;
    private String longitude;
    private String name;
    /**
     * ownerId is stored as given and is not compared with any other id in this class.
     */
    private String ownerId;
    /**
     * publish and publishGlobally are independent flags, both false on creation. Setting
     * publishGlobally to true does not set publish, so callers wanting both must set each.
     */
    private boolean publish;
    private boolean publishGlobally;

    public String getEventEndDate() {
        return eventEndDate;
    }

    public void setEventEndDate(String eventEndDate) {
        this.eventEndDate = eventEndDate;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getEventPlace() {
        return eventPlace;
    }

    public void setEventPlace(String eventPlace) {
        this.eventPlace = eventPlace;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public boolean isPublish() {
        return publish;
    }

    public void setPublish(boolean publish) {
        this.publish = publish;
    }

    public boolean isPublishGlobally() {
        return publishGlobally;
    }

    public void setPublishGlobally(boolean publishGlobally) {
        this.publishGlobally = publishGlobally;
    }
}
