/*
 * Holds one comment: the author's id, name and image, the comment id, a flag for whether its
 * author is blocked, the message text, and two time strings. Accessors only store and return
 * values.
 */
package com.BririVik.model;

public class CommentsDetailModel {

    private String byId;
    private String commentId;
    /**
     * False on a new object until setCommentUserBlock is called. It is read through
     * getCommentUserBlock rather than an is-prefixed name.
     */
    private boolean commentUserBlock;
    /**
     * createdDateString and time are two independent strings; setting one never derives or changes
     * the other, so a caller showing both must set both.
     */
    private String createdDateString;
    private String message;
    private String time;
    private String userImage;
    private String userName;

    public String getById() {
        return byId;
    }

    public void setById(String byId) {
        this.byId = byId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public boolean getCommentUserBlock() {
        return commentUserBlock;
    }

    public void setCommentUserBlock(boolean commentUserBlock) {
        this.commentUserBlock = commentUserBlock;
    }

    public String getCreatedDateString() {
        return createdDateString;
    }

    public void setCreatedDateString(String createdDateString) {
        this.createdDateString = createdDateString;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTime() {
        return time;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
