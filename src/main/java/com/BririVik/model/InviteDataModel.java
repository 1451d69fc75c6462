/*
 * Bundles fields named for an enterprise, a network and their owners (ids, names, image paths,
 * industry, country, region) with three lists typed UserModel, EnterpriseModel and
 * GroupTransferListModel. It is a plain bean whose accessors only read and write fields, and
 * unlike GroupModel it does not implement Serializable. Apart from networkOwnerName, which starts
 * as an empty string, every field starts null, so callers must check before use.
 */
package com.BririVik.model;

import java.util.ArrayList;

public class InviteDataModel
{
	/**
	 * An Integer, not int, so it can be null; assigning an unset value to an int unboxes null and
	 * throws NullPointerException.
	 */
	private Integer jabberId;
	private String enterpriseIBNId;
	private String enterpriseIndustry;
	private String country;
	private String region;
	private String networkIBNId;
	private String enterpriseOwnerImagePath;
	private String enterpriseImagePath;
	/**
	 * The only field with an initializer, so getNetworkOwnerName returns "" rather than null
	 * before it is set.
	 */
	private String networkOwnerName = "";
	private String enterpriseOwnerName;
	private String enterpriseName;
	private String enterpriseOwnerId;
	private String networkOwnerImagePath;
	private String networkImagePath;
	/**
	 * Null until set, so code iterating any of the three lists must check for null first.
	 */
	private ArrayList<UserModel> groupInviteList;
	/**
	 * Held as text like enterpriseIndustry; nothing in the class ties the two values together.
	 */
	private String industryWanted;

	public ArrayList<EnterpriseModel> getNetworkInviteList() {
		return networkInviteList;
	}

	/**
	 * Stores the caller's list reference itself, so later changes to that list show through
	 * getNetworkInviteList and the other way round.
	 */
	public void setNetworkInviteList(ArrayList<EnterpriseModel> networkInviteList) {
		this.networkInviteList = networkInviteList;
	}

	private ArrayList<EnterpriseModel> networkInviteList;
	private String networkName;
	private String networkOwnerId;

	public ArrayList<GroupTransferListModel> getTransferMembersList() {
		return transferMembersList;
	}

	/**
	 * Like the other list setters, takes no copy, so the model and the caller share one list.
	 */
	public void setTransferMembersList(ArrayList<GroupTransferListModel> transferMembersList) {
		this.transferMembersList = transferMembersList;
	}

	private ArrayList<GroupTransferListModel> transferMembersList;

	public ArrayList<UserModel> getGroupInviteList() {
		return groupInviteList;
	}

	/**
	 * Passing null puts the list back in its initial unset state.
	 */
	public void setGroupInviteList(ArrayList<UserModel> groupInviteList) {
		this.groupInviteList = groupInviteList;
	}

	public Integer getJabberId() {
		return jabberId;
	}

	/**
	 * Accepts null, since the parameter is also an Integer.
	 */
	public void setJabberId(Integer jabberId) {
		this.jabberId = jabberId;
	}

	public String getEnterpriseIBNId() {
		return enterpriseIBNId;
	}

	public void setEnterpriseIBNId(String enterpriseIBNId) {
		this.enterpriseIBNId = enterpriseIBNId;
	}

	public String getEnterpriseIndustry() {
		return enterpriseIndustry;
	}

	public void setEnterpriseIndustry(String enterpriseIndustry) {
		this.enterpriseIndustry = enterpriseIndustry;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}

	public String getNetworkIBNId() {
		return networkIBNId;
	}

	public void setNetworkIBNId(String networkIBNId) {
		this.networkIBNId = networkIBNId;
	}

	public String getEnterpriseOwnerImagePath() {
		return enterpriseOwnerImagePath;
	}

	public void setEnterpriseOwnerImagePath(String enterpriseOwnerImagePath) {
		this.enterpriseOwnerImagePath = enterpriseOwnerImagePath;
	}

	public String getEnterpriseImagePath() {
		return enterpriseImagePath;
	}

	public void setEnterpriseImagePath(String enterpriseImagePath) {
		this.enterpriseImagePath = enterpriseImagePath;
	}

	public String getEnterpriseOwnerName() {
		return enterpriseOwnerName;
	}

	public void setEnterpriseOwnerName(String enterpriseOwnerName) {
		this.enterpriseOwnerName = enterpriseOwnerName;
	}

	public String getEnterpriseName() {
		return enterpriseName;
	}

	public void setEnterpriseName(String enterpriseName) {
		this.enterpriseName = enterpriseName;
	}

	public String getEnterpriseOwnerId() {
		return enterpriseOwnerId;
	}

	public void setEnterpriseOwnerId(String enterpriseOwnerId) {
		this.enterpriseOwnerId = enterpriseOwnerId;
	}

	public String getNetworkOwnerImagePath() {
		return networkOwnerImagePath;
	}

	public void setNetworkOwnerImagePath(String networkOwnerImagePath) {
		this.networkOwnerImagePath = networkOwnerImagePath;
	}

	public String getNetworkImagePath() {
		return networkImagePath;
	}

	public void setNetworkImagePath(String networkImagePath) {
		this.networkImagePath = networkImagePath;
	}

	public String getNetworkOwnerName() {
		return networkOwnerName;
	}

	public void setNetworkOwnerName(String networkOwnerName) {
		this.networkOwnerName = networkOwnerName;
	}

	public String getIndustryWanted() {
		return industryWanted;
	}

	public void setIndustryWanted(String industryWanted) {
		this.industryWanted = industryWanted;
	}

	public String getNetworkName() {
		return networkName;
	}

	public void setNetworkName(String networkName) {
		this.networkName = networkName;
	}

	public String getNetworkOwnerId() {
		return networkOwnerId;
	}

	public void setNetworkOwnerId(String networkOwnerId) {
		this.networkOwnerId = networkOwnerId;
	}
}
