/*
 * Holds a user's top-level summary counts (enterprises, created and joined networks and groups,
 * their business-list and member counts, and radar follow counts) together with the user's id,
 * name and image path. Each value is set independently through its own setter; the class computes
 * nothing and checks nothing, so negative or inconsistent numbers are stored as given. It does not
 * implement Serializable, unlike the MindMapLevel2 and deeper models.
 */
package com.BririVik.model;

public class MindMapLevel1
{
	/**
	 * Counts are primitive ints, so unset ones read 0 rather than null, and a count of zero cannot
	 * be told apart from one that was never set.
	 */
	private int enterpriseCount;
	private int createdNetworkCount;
	private int joinedNetworkCount;
	/**
	 * The joined and created business-list counts each have a distinct variant further down; each
	 * pair is two separate fields with no link between them.
	 */
	private int joinedNetworkBusinessListCount;
	private int createdGroupCount;
	private int joinedGroupCount;
	private int createdNetworkBusinessListCount;
	/**
	 * Stored on its own: nothing here sums the four follow radar counts into it, so callers that
	 * want them to agree must set both.
	 */
	private int radarCount;
	private int userFollowRadarCount;
	private int businessFollowRadarCount;
	private int networkFollowRadarCount;
	private int groupFollowRadarCount;
	
	public int getGroupFollowRadarCount()
	{
		return groupFollowRadarCount;
	}

	public void setGroupFollowRadarCount(int groupFollowRadarCount)
	{
		this.groupFollowRadarCount = groupFollowRadarCount;
	}

	public int getUserFollowRadarCount()
	{
		return userFollowRadarCount;
	}

	public void setUserFollowRadarCount(int userFollowRadarCount)
	{
		this.userFollowRadarCount = userFollowRadarCount;
	}

	public int getRadarCount()
	{
		return radarCount;
	}

	public void setRadarCount(int radarCount)
	{
		this.radarCount = radarCount;
	}

	public int getBusinessFollowRadarCount()
	{
		return businessFollowRadarCount;
	}

	public void setBusinessFollowRadarCount(int businessFollowRadarCount)
	{
		this.businessFollowRadarCount = businessFollowRadarCount;
	}

	public int getNetworkFollowRadarCount()
	{
		return networkFollowRadarCount;
	}

	public void setNetworkFollowRadarCount(int networkFollowRadarCount)
	{
		this.networkFollowRadarCount = networkFollowRadarCount;
	}

	public int getJoinedNetworkBusinessListCount()
	{
		return joinedNetworkBusinessListCount;
	}

	public void setJoinedNetworkBusinessListCount(
			int joinedNetworkBusinessListCount)
	{
		this.joinedNetworkBusinessListCount = joinedNetworkBusinessListCount;
	}

	public int getCreatedGroupCount()
	{
		return createdGroupCount;
	}

	public void setCreatedGroupCount(int createdGroupCount)
	{
		this.createdGroupCount = createdGroupCount;
	}

	public int getJoinedGroupCount()
	{
		return joinedGroupCount;
	}

	public void setJoinedGroupCount(int joinedGroupCount)
	{
		this.joinedGroupCount = joinedGroupCount;
	}

	public int getCreatedNetworkBusinessListCount()
	{
		return createdNetworkBusinessListCount;
	}

	public void setCreatedNetworkBusinessListCount(
			int createdNetworkBusinessListCount)
	{
		this.createdNetworkBusinessListCount = createdNetworkBusinessListCount;
	}

	public int getJoinedNetworkCount()
	{
		return joinedNetworkCount;
	}

	public void setJoinedNetworkCount(int joinedNetworkCount)
	{
		this.joinedNetworkCount = joinedNetworkCount;
	}

	/**
	 * Declared mid-class; unlike the counts it defaults to null.
	 */
	private String imagePath;

	public String getImagePath()
	{
		return imagePath;
	}

	public void setImagePath(String imagePath)
	{
		this.imagePath = imagePath;
	}

	private int createdGroupMemberCount;
	private int joinedGroupMemberCount;
	/**
	 * These distinct counts are set separately from createdGroupMemberCount and
	 * joinedGroupMemberCount, and nothing enforces that a distinct count is no larger than its
	 * plain counterpart.
	 */
	private int distinctCreatedGroupMemberCount;
	private int distinctJoinedGroupMemberCount;
	private int distinctCreatedNetworkBusinessListCount;
	private int distinctJoinedNetworkBusinessListCount;
	/**
	 * An int here, while MindMapLevel3GroupMemberList and MindMapLevelUserDetails keep userId as a
	 * String, so values moving between them need conversion.
	 */
	private int userId;
	/**
	 * Null until setUserName is called.
	 */
	private String userName;
	
	public int getCreatedNetworkCount()
	{
		return createdNetworkCount;
	}

	public void setCreatedNetworkCount(int createdNetworkCount)
	{
		this.createdNetworkCount = createdNetworkCount;
	}

	public int getDistinctCreatedGroupMemberCount()
	{
		return distinctCreatedGroupMemberCount;
	}

	public void setDistinctCreatedGroupMemberCount(
			int distinctCreatedGroupMemberCount)
	{
		this.distinctCreatedGroupMemberCount = distinctCreatedGroupMemberCount;
	}

	public int getDistinctJoinedGroupMemberCount()
	{
		return distinctJoinedGroupMemberCount;
	}

	public void setDistinctJoinedGroupMemberCount(
			int distinctJoinedGroupMemberCount)
	{
		this.distinctJoinedGroupMemberCount = distinctJoinedGroupMemberCount;
	}

	public int getDistinctCreatedNetworkBusinessListCount()
	{
		return distinctCreatedNetworkBusinessListCount;
	}

	public void setDistinctCreatedNetworkBusinessListCount(
			int distinctCreatedNetworkBusinessListCount)
	{
		this.distinctCreatedNetworkBusinessListCount = distinctCreatedNetworkBusinessListCount;
	}

	public int getJoinedGroupMemberCount()
	{
		return joinedGroupMemberCount;
	}

	public void setJoinedGroupMemberCount(int joinedGroupMemberCount)
	{
		this.joinedGroupMemberCount = joinedGroupMemberCount;
	}

	public int getUserId()
	{
		return userId;
	}

	/**
	 * Accepts any int, including 0 or negatives, without validation.
	 */
	public void setUserId(int userId)
	{
		this.userId = userId;
	}

	public int getDistinctJoinedNetworkBusinessListCount()
	{
		return distinctJoinedNetworkBusinessListCount;
	}

	public void setDistinctJoinedNetworkBusinessListCount(
			int distinctJoinedNetworkBusinessListCount)
	{
		this.distinctJoinedNetworkBusinessListCount = distinctJoinedNetworkBusinessListCount;
	}

	public int getEnterpriseCount()
	{
		return enterpriseCount;
	}

	public void setEnterpriseCount(int enterpriseCount)
	{
		this.enterpriseCount = enterpriseCount;
	}

	public String getUserName()
	{
		return userName;
	}

	public void setUserName(String userName)
	{
		this.userName = userName;
	}

	public int getCreatedGroupMemberCount()
	{
		return createdGroupMemberCount;
	}

	public void setCreatedGroupMemberCount(int createdGroupMemberCount)
	{
		this.createdGroupMemberCount = createdGroupMemberCount;
	}
}
