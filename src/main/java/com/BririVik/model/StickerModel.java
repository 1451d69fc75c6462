/*
 * Write-only holder for a sticker's category id, image URL and user id; it has setters but no
 * getters.
 */
package com.BririVik.model;

public class StickerModel {

    private String categoryId;
    private String imageURL;
    private String userId;

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
