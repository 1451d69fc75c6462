/*
 * Holds one announcement: a subject, up to three video URLs, the content in two forms, dates, a
 * status and a list of images. Values are only stored and returned, so dates stay as whatever
 * strings the caller passes, with no parsing or formatting.
 */
package com.BririVik.model;

import java.util.ArrayList;

public class Announcement {

    private String announcementSubject;
    /**
     * The three video URL slots are separate fields rather than a list, so each one is set and
     * read on its own. Any of them may be null while the others hold values.
     */
    private String announcementVideoURL1;
    private String announcementVideoURL2;
    private String announcementVideoURL3;
    /**
     * Dates are kept as text; nothing here checks their format or their order against createdDate
     * and updatedDate.
     */
    private String closedDate;
    private String content;
    /**
     * contentPlain sits beside content; setting one never updates the other, so both must be set
     * to stay in step.
     */
    private String contentPlain;
    private String createdDate;
    /**
     * Kept by reference: setImageList stores the caller's list and getImageList returns that same
     * object. Adding or removing entries through either side changes what this announcement holds.
     * It is null until set.
     */
    private ArrayList<PostImageListModel> imageList;
    private String status;
    private String updatedDate;

    public String getAnnouncementSubject() {
        return announcementSubject;
    }

    public void setAnnouncementSubject(String announcementSubject) {
        this.announcementSubject = announcementSubject;
    }

    public String getAnnouncementVideoURL1() {
        return announcementVideoURL1;
    }

    public void setAnnouncementVideoURL1(String announcementVideoURL1) {
        this.announcementVideoURL1 = announcementVideoURL1;
    }

    public String getAnnouncementVideoURL2() {
        return announcementVideoURL2;
    }

    public void setAnnouncementVideoURL2(String announcementVideoURL2) {
        this.announcementVideoURL2 = announcementVideoURL2;
    }

    public String getAnnouncementVideoURL3() {
        return announcementVideoURL3;
    }

    public void setAnnouncementVideoURL3(String announcementVideoURL3) {
        this.announcementVideoURL3 = announcementVideoURL3;
    }

    public void setClosedDate(String closedDate) {
        this.closedDate = closedDate;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentPlain(String contentPlain) {
        this.contentPlain = contentPlain;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public ArrayList<PostImageListModel> getImageList() {
        return imageList;
    }

    public void setImageList(ArrayList<PostImageListModel> imageList) {
        this.imageList = imageList;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }
}
