/*
 * Serializable enterprise row with its id, name and owner id plus separate enterprise and owner
 * images, all public strings.
 */
package com.BririVik.model;

import java.io.Serializable;

public class MindMapLevel4EnterpriseMemberList implements Serializable {
	public static final long serialVersionUID = 1L;
	public String enterpriseImage;
	public String enterpriseOwnerId;
	public String enterpriseId;
	public String enterpriseName;
	public String enterpriseOwnerImage;
}
