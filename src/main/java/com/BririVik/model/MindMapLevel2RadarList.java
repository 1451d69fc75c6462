/*
 * Serializable radar row holding wall id, name, image path and detail count as strings.
 */
package com.BririVik.model;

import java.io.Serializable;

public class MindMapLevel2RadarList implements Serializable {
	public static final long serialVersionUID = 1L;
	public String wallName;
	public String imagePath;
	public String radarDetailCount;
	public String wallId;
}
