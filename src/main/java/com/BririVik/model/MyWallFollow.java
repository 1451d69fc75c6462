/*
 * Serializable followed-profile entry with id, name, ibnId, image, date, country and profileType
 * as public strings.
 */
package com.BririVik.model;

import java.io.Serializable;

public class MyWallFollow implements Serializable
{
	public static final long serialVersionUID = 1L;
	public String profileId;
	public String name;
	public String ibnId;
	public String imageUrl;
	public String updatedDate;
	public String country;
	public String profileType;
	
}
