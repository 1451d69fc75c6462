/*
 * Serializable network row; public strings for cId, name, owner id, business-list count and image
 * path.
 */
package com.BririVik.model;

import java.io.Serializable;

public class MindMapLevel2NetworkList implements Serializable {
	public static final long serialVersionUID = 1L;
	public String cId;
	public String networkName;
	public String networkOwnerId;
	public String businessListCount;
	public String imagePath;
}
