/*
 * Serializable timeline entry recording an action from one party to another: text ids, names,
 * types, a message and a reference, plus a MyWallTimelineDetail that stays null until assigned.
 */
package com.BririVik.model;

import java.io.Serializable;

public class MyWallTimeline implements Serializable
{
	public static final long serialVersionUID = 1L;
	public String fromId;
	public String fromName;
	public String fromType;
	public String toId;
	public String toName;
	public String toType;
	public String imageUrl;
	public String message;
	public String actionType;
	public String refId;
	public String refName;
	public String updatedDate;
	public String detailsUrl;
	/**
	 * Null until assigned; the field is public as well as having accessors, so it can be set
	 * either way.
	 */
	public MyWallTimelineDetail detailObj;

	public String getDetailsUrl() {
		return detailsUrl;
	}

	public void setDetailsUrl(String detailsUrl) {
		this.detailsUrl = detailsUrl;
	}

	public MyWallTimelineDetail getDetailObj() {
		return detailObj;
	}

	public void setDetailObj(MyWallTimelineDetail detailObj) {
		this.detailObj = detailObj;
	}
}
