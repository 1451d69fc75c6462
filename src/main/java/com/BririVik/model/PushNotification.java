/*
 * Carries push notification data in public string fields that start null, with a fixed
 * serialVersionUID for stable serialization.
 */
package com.BririVik.model;

import java.io.Serializable;

public class PushNotification implements Serializable{

	public static final long serialVersionUID = 1L;

	public String type;
	public String LogStatus;
	public String cId;
	public String rId;
	public String message;
	public String from;
	public String tId;
	public String fType;
	public String tType;
	public String fId;
}
