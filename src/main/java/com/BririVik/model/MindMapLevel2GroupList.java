/*
 * Serializable group row with public string fields for id, name, owner, member count and image.
 */
package com.BririVik.model;

import java.io.Serializable;

public class MindMapLevel2GroupList implements Serializable {
	public static final long serialVersionUID = 1L;
	public String groupId;
	public String groupName;
	public String groupOwnerId;
	public String GroupMemberCount;
	public String imagePath;
}
