/*
 * Serializable network row; unlike MindMapLevel2NetworkList, its id field is networkId, not cId.
 */
package com.BririVik.model;

import java.io.Serializable;

public class MindMapLevel3NetworkList implements Serializable
{
	public static final long serialVersionUID = 1L;
	public String networkId;
	public String networkName;
	public String imagePath;
	public String businessListCount;
	public String networkOwnerId;
}
