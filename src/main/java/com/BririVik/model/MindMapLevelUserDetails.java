/*
 * Serializable user row: id, name and image path, each a public string defaulting to null.
 */
package com.BririVik.model;

import java.io.Serializable;

public class MindMapLevelUserDetails implements Serializable {
	public static final long serialVersionUID = 1L;
	public String userId;
	public String userName;
	public String imagePath;
}
