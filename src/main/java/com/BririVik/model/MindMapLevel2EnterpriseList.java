/*
 * Serializable row holding one enterprise's id, name, image and network counts as public text
 * fields, null until assigned.
 */
package com.BririVik.model;

import java.io.Serializable;

public class MindMapLevel2EnterpriseList implements Serializable {
	public static final long serialVersionUID = 1L;
	public String enterpriseId;
	public String enterpriseName;
	public String createdNetworkCount;
	public String joinedNetworkCount;
	public String imagePath;
	public String networkListCount;
	
}
