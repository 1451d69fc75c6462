/*
 * Serializable post details for a timeline entry, with text fields plus image and video lists.
 */
package com.BririVik.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyWallTimelineDetail implements Serializable
{
	public static final long serialVersionUID = 1L;
	public String byId;
	public String postId;
	public String postTitle;
	public String type;
	public String description;
	public String publish;
	public String vurl1;
	public String vurl2;
	public String vurl3;
	public String updatedDate;
	/**
	 * Both lists start empty rather than null, but they are public and reassignable, so null can
	 * still be stored in them.
	 */
	public ArrayList<PostImageListModel> imageList = new ArrayList<>();
	public ArrayList<PostImageListModel> videoList = new ArrayList<>();

}
