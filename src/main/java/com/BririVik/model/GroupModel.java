/*
 * Holds one group's details and per-user flags as a Serializable bean whose getters and setters
 * only read and write their fields, with no validation or conversion. Most string fields start as
 * empty strings and groupId starts as "0", so a new instance returns non-null text for them, while
 * activeMembers, qrCode and sendBy start null. Counts such as memberCount and notificationsCount
 * are kept as text, so any arithmetic on them needs parsing by the caller.
 */
package com.BririVik.model;

import java.io.Serializable;

public class GroupModel implements Serializable
{
	/**
	 * Fixed at 1; changing it makes streams written with the old value fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	private String imagePath = "";
	private String groupName = "";
	/**
	 * Held as text, and its initial value is an empty string, which is distinct from "0".
	 */
	private String notificationsCount = "";
	private String memberCount = "";
	private String country = "";
	private String region = "";
	private String groupOwnerId = "";
	private String groupOwnerImage = "";
	private String groupIbnId = "";
	/**
	 * Defaults to the text "0" rather than empty, so code comparing ids on an unset instance sees
	 * "0", not an empty string.
	 */
	private String groupId = "0";
	/**
	 * Unlike the neighbouring strings this has no initializer, so it stays null until
	 * setActiveMembers is called.
	 */
	private String activeMembers;
	private boolean isFromConnection;
	private boolean isFromOther;
	/**
	 * The boolean flags isFromConnection, isFromOther, isMemberStatus and isFollow all default to
	 * false until set.
	 */
	private boolean isMemberStatus;
	public boolean isMemberStatus()
	{
		return isMemberStatus;
	}

	public void setMemberStatus(boolean memberStatus)
	{
		isMemberStatus = memberStatus;
	}

	private String connectionNotificationsCount = "";

	private boolean isFollow;

	public boolean isFollow()
	{
		return isFollow;
	}

	public void setFollow(boolean follow)
	{
		isFollow = follow;
	}

	public String getQrCode()
	{
		return qrCode;
	}

	public void setQrCode(String qrCode)
	{
		this.qrCode = qrCode;
	}

	/**
	 * Has no initializer, so getQrCode returns null until setQrCode is called; sendBy below
	 * behaves the same.
	 */
	private String qrCode;

	public String getSendBy()
	{
		return sendBy;
	}

	public void setSendBy(String sendBy)
	{
		this.sendBy = sendBy;
	}

	private String sendBy;
	private String dialogId = "";

	private String sender = "";

	private String status = "";

	private String updatedDate = "";

	/**
	 * Both flags are set to false explicitly, which matches the default for boolean fields; they
	 * change only through their setters.
	 */
	private boolean canDelete = false;

	private boolean selected = false;

	public String getUpdatedDate()
	{
		return updatedDate;
	}

	public void setUpdatedDate(String updatedDate)
	{
		this.updatedDate = updatedDate;
	}

	public String getConnectionNotificationsCount()
	{
		return connectionNotificationsCount;
	}

	public void setConnectionNotificationsCount(String connectionNotificationsCount)
	{
		this.connectionNotificationsCount = connectionNotificationsCount;
	}

	public boolean isFromOther()
	{
		return isFromOther;
	}

	public void setIsFromOther(boolean isFromOther)
	{
		this.isFromOther = isFromOther;
	}

	public boolean isFromConnection()
	{
		return isFromConnection;
	}

	public void setIsFromConnection(boolean isFromConnection)
	{
		this.isFromConnection = isFromConnection;
	}

	public String getSender()
	{
		return sender;
	}

	public void setSender(String sender)
	{
		this.sender = sender;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	/**
	 * Returns the class constant, always 1, and needs no instance.
	 */
	public static long getSerialVersionUID()
	{
		return serialVersionUID;
	}

	public String getRegion()
	{
		return region;
	}

	public void setRegion(String region)
	{
		this.region = region;
	}

	public String getGroupName()
	{
		return groupName;
	}

	public void setGroupName(String groupName)
	{
		this.groupName = groupName;
	}

	public String getImagePath()
	{
		return imagePath;
	}

	public void setImagePath(String imagePath)
	{
		this.imagePath = imagePath;
	}

	public boolean isCanDelete()
	{
		return canDelete;
	}

	public void setCanDelete(boolean canDelete)
	{
		this.canDelete = canDelete;
	}

	public String getNotificationsCount()
	{
		return notificationsCount;
	}

	public void setNotificationsCount(String notificationsCount)
	{
		this.notificationsCount = notificationsCount;
	}

	public String getMemberCount()
	{
		return memberCount;
	}

	public void setMemberCount(String memberCount)
	{
		this.memberCount = memberCount;
	}

	public String getCountry()
	{
		return country;
	}

	public void setCountry(String country)
	{
		this.country = country;
	}

	public String getGroupId()
	{
		return groupId;
	}

	public void setGroupId(String groupId)
	{
		this.groupId = groupId;
	}

	public String getGroupOwnerId()
	{
		return groupOwnerId;
	}

	public void setGroupOwnerId(String groupOwnerId)
	{
		this.groupOwnerId = groupOwnerId;
	}

	public String getGroupOwnerImage()
	{
		return groupOwnerImage;
	}

	public void setGroupOwnerImage(String groupOwnerImage)
	{
		this.groupOwnerImage = groupOwnerImage;
	}

	public String getGroupIbnId()
	{
		return groupIbnId;
	}

	public void setGroupIbnId(String groupIbnId)
	{
		this.groupIbnId = groupIbnId;
	}

	public String getDialogId()
	{
		return dialogId;
	}

	public void setDialogId(String dialogId)
	{
		this.dialogId = dialogId;
	}

    public String getActiveMembers() {
        return activeMembers;
    }

    public void setActiveMembers(String activeMembers) {
        this.activeMembers = activeMembers;
    }

	public boolean isSelected()
	{
		return selected;
	}

	public void setSelected(boolean selected)
	{
		this.selected = selected;
	}
}
