/*
 * Serializable wall summary whose counts and isActive and isFollow flags are all kept as text, so
 * callers must parse or compare them as strings.
 */
package com.BririVik.model;

import java.io.Serializable;

public class MyWallList implements Serializable
{
	public static final long serialVersionUID = 1L;
	public String wallId;
	public String wallName;
	public String description;
	public String networkCount;
	public String userCount;
	public String groupCount;
	public String businessCount;
	public String totalCount;
	public String recordCount;
	public String isActive;
	public String imagePath;
	public String userId;
	public String isFollow;

	public String lastProfileType;

	public String profileImagePath;
	/**
	 * The only non-string field, starting false.
	 */
	public boolean isSelected = false;

}
