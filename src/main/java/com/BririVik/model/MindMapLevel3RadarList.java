/*
 * Serializable radar entry with id, user name, type and image path, all public strings.
 */
package com.BririVik.model;

import java.io.Serializable;

public class MindMapLevel3RadarList implements Serializable
{
	public static final long serialVersionUID = 1L;
	public String id;
	public String userName;
	public String type;
	public String imagePath;
}
