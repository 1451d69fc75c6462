/*
 * Serializable group-member row: user id, name and image path as public strings.
 */
package com.BririVik.model;

import java.io.Serializable;

public class MindMapLevel3GroupMemberList implements Serializable
{
	public static final long serialVersionUID = 1L;
	public String userId;
	public String userName;
	public String imagePath;
}
