/*
 * Pairs an image path with a selection flag; selected starts false and changes only when
 * setIsSelected is called, which pairs with the isSelected getter.
 */
package com.BririVik.model;

public class MultiImageSelectionModel {

    private String imgPath;
    private boolean selected;

    public void setImgPath(String imgPath) {
        this.imgPath = imgPath;
    }

    public String getImgPath() {
        return imgPath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setIsSelected(boolean selected) {
        this.selected = selected;
    }
}
