/*
 * Holds one post media item in public text fields, each defaulting to an empty string rather than
 * null.
 */
package com.BririVik.model;

import java.io.Serializable;

public class PostImageListModel implements Serializable {
    public static final long serialVersionUID = 1L;

    public String id = "";
    public String type = "";
    public String height = "";
    public String width = "";
    public String imageUrl = "";
    public String videoUrl = "";
}
