/*
 * Mutable record of one profile: identity and contact fields, location, education, skill and work
 * lists, friend, group and network counts, like and dislike tallies, relationship and request
 * state, and privacy and blocking flags. Each setter stores its argument and each getter returns
 * the field unchanged, so no value is validated or derived. Int fields start at 0 and boolean
 * fields start false. Every String and list field is null until set.
 */
package com.BririVik.model;

import java.util.ArrayList;

public class ProfileModel {

    private String about;
    private String address;
    /**
     * aIM, mSN, qQ and gTalk all keep a lower-case first letter in the field, but their accessors
     * differ. setAIM, setMSN and setQQ capitalize it, while setgTalk and getgTalk do not, so any
     * caller that looks these up by name must match each exact spelling.
     */
    private String aIM;
    private boolean allowProfileToolTip;
    /**
     * associatedNetworkCount and the other counts here are plain ints with no lower bound, so a
     * negative value set by a caller is kept as is; unset, they read 0.
     */
    private int associatedNetworkCount;
    /**
     * black and block are distinct flags: setBlack changes only black, and getBlock reads only
     * block.
     */
    private boolean black;
    private boolean block;
    /**
     * canDelete and the other boolean getters here use the get prefix, for example getCanDelete,
     * getJoin and getHideYearOfBirth, rather than is.
     */
    private boolean canDelete;
    /**
     * chatDialogId and dialogId are separate strings, so setting one leaves the other unchanged.
     */
    private String chatDialogId;
    /**
     * cId is reached through setcId and getcId, which keep the lower-case c after get and set.
     */
    private String cId;
    /**
     * The connectedToMy counts are separate ints and none of them is summed into another. For
     * example, values of 2, 3 and 1 for business, group and network read back as 2, 3 and 1; a
     * total of 6 exists only if the caller adds them.
     */
    private int connectedToMyBusinessCount;
    private int connectedToMyGroupCount;
    private int connectedToMyNetworkCount;
    private String country;
    /**
     * createdDate, dateOfBirth and updatedDate are strings, so any date format or comparison is
     * the caller's job.
     */
    private String createdDate;
    private String dateOfBirth;
    private String dialogId;
    /**
     * educationArrayList and skillArrayList share the EducationAndSkillModel element type, so only
     * the field an item sits in tells an education entry from a skill.
     */
    private ArrayList<EducationAndSkillModel> educationArrayList;
    /**
     * eFriendsCount, gFriendsCount, nFriendsCount and uFriendsCount sit beside friendsCount, which
     * is not their sum. Each is set and read on its own through accessors that keep the lower-case
     * first letter, such as geteFriendsCount and setnFriendsCount.
     */
    private int eFriendsCount;
    /**
     * email and userEmail are two separate fields, so setEmail does not touch userEmail.
     */
    private String email;
    private String enterpriseId;
    private String enterpriseName;
    private String facebook;
    private String faxNo;
    /**
     * fbPageId is kept apart from facebook, and neither is built from the other.
     */
    private String fbPageId;
    private boolean friendsConfirmation;
    private int friendsCount;
    /**
     * friendStatus is a string while friendsConfirmation is a boolean, and the two are stored
     * independently.
     */
    private String friendStatus;
    private String gender;
    private int gFriendsCount;
    /**
     * groupIbnId, groupId, groupName and groupOwnerId describe a group and are independent of
     * userId, so a check for the group's owner must compare groupOwnerId with the relevant id
     * itself.
     */
    private String groupIbnId;
    private String groupId;
    private int groupMembersCount;
    private String groupName;
    private String groupOwnerId;
    /**
     * The group and network transfer request counts are separate ints, and both read 0 until set.
     */
    private int groupTransferRequestCount;
    private String gTalk;
    /**
     * hideYearOfBirth is only a stored flag while dateOfBirth stays whole, so hiding the year is
     * up to whatever displays the date.
     */
    private boolean hideYearOfBirth;
    private String ibnId;
    /**
     * ibnIdCount is a String, not an int like the other counts, so arithmetic on it needs a parse.
     */
    private String ibnIdCount;
    private String imagePath;
    /**
     * industryId and industryName are set independently, and the name is not looked up from the
     * id.
     */
    private String industryId;
    private String industryName;
    private String interest;
    /**
     * isAllowPhone and isAllowProfileId are strings named like flags, and their getters return the
     * text as stored, so any check on them must compare strings.
     */
    private String isAllowPhone;
    private String isAllowProfileId;
    private boolean isContributor;
    /**
     * join is a boolean read by getJoin, while joinStatus is a separate string; setJoin does not
     * update joinStatus.
     */
    private boolean join;
    private String joinStatus;
    private String language;
    /**
     * latitude and longitude are strings here, unlike the double coordinates in NearByModel, so
     * numeric use needs parsing, and a null or blank value must be handled first.
     */
    private String latitude;
    private String line;
    /**
     * linkedToArrayList and messengerIdArrayList both hold MessengerModel items but are separate
     * lists. Their setters store the passed reference, so later changes to the caller's list show
     * through the getter.
     */
    private ArrayList<MessengerModel> linkedToArrayList;
    private String longitude;
    private ArrayList<MessengerModel> messengerIdArrayList;
    /**
     * mobileNo, phoneNo and faxNo are three separate strings with no format check.
     */
    private String mobileNo;
    private String mSN;
    /**
     * myBusinessCount, myGroupCount and myNetworkCount are separate from the connectedToMy counts,
     * and none of them feeds into another.
     */
    private int myBusinessCount;
    private int myGroupCount;
    private int myNetworkCount;
    /**
     * networkIbnId, networkName and networkMembersCount are set independently of the group fields.
     */
    private String networkIbnId;
    private int networkMembersCount;
    private String networkName;
    private int networkTransferRequestCount;
    private int nFriendsCount;
    /**
     * ownerImagePath is separate from imagePath, and neither falls back to the other when null.
     */
    private String ownerImagePath;
    /**
     * permanentAddress and address are distinct strings.
     */
    private String permanentAddress;
    private String phoneNo;
    private String position;
    /**
     * privacyId is a string and privacyVisibility is a separate boolean, so setting privacyId does
     * not change visibility.
     */
    private String privacyId;
    private boolean privacyVisibility;
    private String productAndService;
    /**
     * profileLikesCount and profileDislikesCount are kept apart, and profileLikeOrDislikeStatus is
     * a third int with no range check. For example, 5 likes and 2 dislikes are stored as given and
     * are never netted to 3.
     */
    private int profileDislikesCount;
    private int profileLikeOrDislikeStatus;
    private int profileLikesCount;
    /**
     * profileSearchStatus is a bare int that reads 0 until set.
     */
    private int profileSearchStatus;
    /**
     * profileType is free text, and the class does not restrict its values.
     */
    private String profileType;
    private String qQ;
    /**
     * qRCode holds the text passed to setQRCode; nothing here generates or decodes it.
     */
    private String qRCode;
    /**
     * referralReceived and referralSent are strings, not counts, so they read back exactly as set.
     */
    private String referralReceived;
    private String referralSent;
    /**
     * region is stored apart from country, and neither is derived from the other.
     */
    private String region;
    /**
     * requestByYou, a string, and requestedByYou, a boolean, are two fields: setRequestByYou
     * writes only the string, and getRequestedByYou returns only the boolean set through
     * setRequestedByYou.
     */
    private String requestByYou;
    private boolean requestedByYou;
    private ArrayList<EducationAndSkillModel> skillArrayList;
    private String skype;
    private String twitter;
    private int uFriendsCount;
    private String updatedDate;
    private String userEmail;
    /**
     * userId and userName identify the person, while enterpriseId and groupId are held apart and
     * never filled from them.
     */
    private String userId;
    private String userName;
    /**
     * website and the handle fields such as facebook, twitter, skype, weChat, whatsApp, yahoo and
     * line are stored as given, with no URL or handle check.
     */
    private String website;
    private String weChat;
    private String whatsApp;
    /**
     * workModelArrayList keeps the reference passed to its setter, like the other list fields.
     */
    private ArrayList<WorkModel> workModelArrayList;
    private String yahoo;

    public void setAbout(String about) {
        this.about = about;
    }

    public String getAbout() {
        return about;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddress() {
        return address;
    }

    public void setAIM(String aIM) {
        this.aIM = aIM;
    }

    public String getAIM() {
        return aIM;
    }

    public void setAllowProfileToolTip(boolean allowProfileToolTip) {
        this.allowProfileToolTip = allowProfileToolTip;
    }

    public int getAssociatedNetworkCount() {
        return associatedNetworkCount;
    }

    public void setAssociatedNetworkCount(int associatedNetworkCount) {
        this.associatedNetworkCount = associatedNetworkCount;
    }

    /**
     * Changes black only; getBlock reads the separate block field.
     */
    public void setBlack(boolean black) {
        this.black = black;
    }

    public boolean getBlock() {
        return block;
    }

    public void setBlock(boolean block) {
        this.block = block;
    }

    public boolean getCanDelete() {
        return canDelete;
    }

    public void setCanDelete(boolean canDelete) {
        this.canDelete = canDelete;
    }

    public void setChatDialogId(String chatDialogId) {
        this.chatDialogId = chatDialogId;
    }

    public void setcId(String cId) {
        this.cId = cId;
    }

    public String getcId() {
        return cId;
    }

    public int getConnectedToMyBusinessCount() {
        return connectedToMyBusinessCount;
    }

    public void setConnectedToMyBusinessCount(int connectedToMyBusinessCount) {
        this.connectedToMyBusinessCount = connectedToMyBusinessCount;
    }

    public void setConnectedToMyGroupCount(int connectedToMyGroupCount) {
        this.connectedToMyGroupCount = connectedToMyGroupCount;
    }

    public int getConnectedToMyGroupCount() {
        return connectedToMyGroupCount;
    }

    public int getConnectedToMyNetworkCount() {
        return connectedToMyNetworkCount;
    }

    public void setConnectedToMyNetworkCount(int connectedToMyNetworkCount) {
        this.connectedToMyNetworkCount = connectedToMyNetworkCount;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry() {
        return country;
    }

    public void setCreatedDate(String createdDate) {
        this.createdDate = createdDate;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public void setEducationArrayList(ArrayList<EducationAndSkillModel> educationArrayList) {
        this.educationArrayList = educationArrayList;
    }

    public ArrayList<EducationAndSkillModel> getEducationArrayList() {
        return educationArrayList;
    }

    public int geteFriendsCount() {
        return eFriendsCount;
    }

    public void seteFriendsCount(int eFriendsCount) {
        this.eFriendsCount = eFriendsCount;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseName(String enterpriseName) {
        this.enterpriseName = enterpriseName;
    }

    public String getEnterpriseName() {
        return enterpriseName;
    }

    public void setFacebook(String facebook) {
        this.facebook = facebook;
    }

    public String getFacebook() {
        return facebook;
    }

    public void setFaxNo(String faxNo) {
        this.faxNo = faxNo;
    }

    public String getFaxNo() {
        return faxNo;
    }

    public void setFbPageId(String fbPageId) {
        this.fbPageId = fbPageId;
    }

    public String getFbPageId() {
        return fbPageId;
    }

    public void setFriendsConfirmation(boolean friendsConfirmation) {
        this.friendsConfirmation = friendsConfirmation;
    }

    public boolean getFriendsConfirmation() {
        return friendsConfirmation;
    }

    public int getFriendsCount() {
        return friendsCount;
    }

    public void setFriendsCount(int friendsCount) {
        this.friendsCount = friendsCount;
    }

    public String getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(String friendStatus) {
        this.friendStatus = friendStatus;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getGender() {
        return gender;
    }

    public int getgFriendsCount() {
        return gFriendsCount;
    }

    public void setgFriendsCount(int gFriendsCount) {
        this.gFriendsCount = gFriendsCount;
    }

    public String getGroupIbnId() {
        return groupIbnId;
    }

    public void setGroupIbnId(String groupIbnId) {
        this.groupIbnId = groupIbnId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public int getGroupMembersCount() {
        return groupMembersCount;
    }

    public void setGroupMembersCount(int groupMembersCount) {
        this.groupMembersCount = groupMembersCount;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupName() {
        return groupName;
    }

    public String getGroupOwnerId() {
        return groupOwnerId;
    }

    public void setGroupOwnerId(String groupOwnerId) {
        this.groupOwnerId = groupOwnerId;
    }

    public int getGroupTransferRequestCount() {
        return groupTransferRequestCount;
    }

    public void setGroupTransferRequestCount(int groupTransferRequestCount) {
        this.groupTransferRequestCount = groupTransferRequestCount;
    }

    public void setgTalk(String gTalk) {
        this.gTalk = gTalk;
    }

    public String getgTalk() {
        return gTalk;
    }

    public void setHideYearOfBirth(boolean hideYearOfBirth) {
        this.hideYearOfBirth = hideYearOfBirth;
    }

    public boolean getHideYearOfBirth() {
        return hideYearOfBirth;
    }

    public void setIbnId(String ibnId) {
        this.ibnId = ibnId;
    }

    public String getIbnId() {
        return ibnId;
    }

    public void setIbnIdCount(String ibnIdCount) {
        this.ibnIdCount = ibnIdCount;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setIndustryId(String industryId) {
        this.industryId = industryId;
    }

    public String getIndustryId() {
        return industryId;
    }

    public void setIndustryName(String industryName) {
        this.industryName = industryName;
    }

    public String getIndustryName() {
        return industryName;
    }

    public void setInterest(String interest) {
        this.interest = interest;
    }

    public String getInterest() {
        return interest;
    }

    public void setIsAllowPhone(String isAllowPhone) {
        this.isAllowPhone = isAllowPhone;
    }

    public String getIsAllowPhone() {
        return isAllowPhone;
    }

    public void setIsAllowProfileId(String isAllowProfileId) {
        this.isAllowProfileId = isAllowProfileId;
    }

    public String getIsAllowProfileId() {
        return isAllowProfileId;
    }

    public void setIsContributor(boolean isContributor) {
        this.isContributor = isContributor;
    }

    public boolean getJoin() {
        return join;
    }

    public void setJoin(boolean join) {
        this.join = join;
    }

    public void setJoinStatus(String joinStatus) {
        this.joinStatus = joinStatus;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLine(String line) {
        this.line = line;
    }

    public String getLine() {
        return line;
    }

    public ArrayList<MessengerModel> getLinkedToArrayList() {
        return linkedToArrayList;
    }

    public void setLinkedToArrayList(ArrayList<MessengerModel> linkedToArrayList) {
        this.linkedToArrayList = linkedToArrayList;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setMessengerIdArrayList(ArrayList<MessengerModel> messengerIdArrayList) {
        this.messengerIdArrayList = messengerIdArrayList;
    }

    public ArrayList<MessengerModel> getMessengerIdArrayList() {
        return messengerIdArrayList;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMSN(String mSN) {
        this.mSN = mSN;
    }

    public String getMSN() {
        return mSN;
    }

    public void setMyBusinessCount(int myBusinessCount) {
        this.myBusinessCount = myBusinessCount;
    }

    public void setMyGroupCount(int myGroupCount) {
        this.myGroupCount = myGroupCount;
    }

    public void setMyNetworkCount(int myNetworkCount) {
        this.myNetworkCount = myNetworkCount;
    }

    public String getNetworkIbnId() {
        return networkIbnId;
    }

    public void setNetworkIbnId(String networkIbnId) {
        this.networkIbnId = networkIbnId;
    }

    public int getNetworkMembersCount() {
        return networkMembersCount;
    }

    public void setNetworkMembersCount(int networkMembersCount) {
        this.networkMembersCount = networkMembersCount;
    }

    public void setNetworkName(String networkName) {
        this.networkName = networkName;
    }

    public String getNetworkName() {
        return networkName;
    }

    public int getNetworkTransferRequestCount() {
        return networkTransferRequestCount;
    }

    public void setNetworkTransferRequestCount(int networkTransferRequestCount) {
        this.networkTransferRequestCount = networkTransferRequestCount;
    }

    public int getnFriendsCount() {
        return nFriendsCount;
    }

    public void setnFriendsCount(int nFriendsCount) {
        this.nFriendsCount = nFriendsCount;
    }

    public String getOwnerImagePath() {
        return ownerImagePath;
    }

    public void setOwnerImagePath(String ownerImagePath) {
        this.ownerImagePath = ownerImagePath;
    }

    public void setPermanentAddress(String permanentAddress) {
        this.permanentAddress = permanentAddress;
    }

    public String getPermanentAddress() {
        return permanentAddress;
    }

    public void setPhoneNo(String phoneNo) {
        this.phoneNo = phoneNo;
    }

    public String getPhoneNo() {
        return phoneNo;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }

    public void setPrivacyId(String privacyId) {
        this.privacyId = privacyId;
    }

    public String getPrivacyId() {
        return privacyId;
    }

    public void setPrivacyVisibility(boolean privacyVisibility) {
        this.privacyVisibility = privacyVisibility;
    }

    public void setProductAndService(String productAndService) {
        this.productAndService = productAndService;
    }

    public String getProductAndService() {
        return productAndService;
    }

    public int getProfileDislikesCount() {
        return profileDislikesCount;
    }

    public void setProfileDislikesCount(int profileDislikesCount) {
        this.profileDislikesCount = profileDislikesCount;
    }

    public int getProfileLikeOrDislikeStatus() {
        return profileLikeOrDislikeStatus;
    }

    public void setProfileLikeOrDislikeStatus(int profileLikeOrDislikeStatus) {
        this.profileLikeOrDislikeStatus = profileLikeOrDislikeStatus;
    }

    public int getProfileLikesCount() {
        return profileLikesCount;
    }

    public void setProfileLikesCount(int profileLikesCount) {
        this.profileLikesCount = profileLikesCount;
    }

    public void setProfileSearchStatus(int profileSearchStatus) {
        this.profileSearchStatus = profileSearchStatus;
    }

    public int getProfileSearchStatus() {
        return profileSearchStatus;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public String getProfileType() {
        return profileType;
    }

    public void setQQ(String qQ) {
        this.qQ = qQ;
    }

    public String getQQ() {
        return qQ;
    }

    public String getQRCode() {
        return qRCode;
    }

    public void setQRCode(String qRCode) {
        this.qRCode = qRCode;
    }

    public String getReferralReceived() {
        return referralReceived;
    }

    public void setReferralReceived(String referralReceived) {
        this.referralReceived = referralReceived;
    }

    public String getReferralSent() {
        return referralSent;
    }

    public void setReferralSent(String referralSent) {
        this.referralSent = referralSent;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getRegion() {
        return region;
    }

    /**
     * Writes only requestByYou, so the value returned by getRequestedByYou is unaffected.
     */
    public void setRequestByYou(String requestByYou) {
        this.requestByYou = requestByYou;
    }

    public boolean getRequestedByYou() {
        return requestedByYou;
    }

    public void setRequestedByYou(boolean requestedByYou) {
        this.requestedByYou = requestedByYou;
    }

    public void setSkillArrayList(ArrayList<EducationAndSkillModel> skillArrayList) {
        this.skillArrayList = skillArrayList;
    }

    public ArrayList<EducationAndSkillModel> getSkillArrayList() {
        return skillArrayList;
    }

    public void setSkype(String skype) {
        this.skype = skype;
    }

    public String getSkype() {
        return skype;
    }

    public void setTwitter(String twitter) {
        this.twitter = twitter;
    }

    public String getTwitter() {
        return twitter;
    }

    public void setuFriendsCount(int uFriendsCount) {
        this.uFriendsCount = uFriendsCount;
    }

    public int getuFriendsCount() {
        return uFriendsCount;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getWebsite() {
        return website;
    }

    public void setWeChat(String weChat) {
        this.weChat = weChat;
    }

    public String getWeChat() {
        return weChat;
    }

    public void setWhatsApp(String whatsApp) {
        this.whatsApp = whatsApp;
    }

    public String getWhatsApp() {
        return whatsApp;
    }

    public void setWorkModelArrayList(ArrayList<WorkModel> workModelArrayList) {
        this.workModelArrayList = workModelArrayList;
    }

    public ArrayList<WorkModel> getWorkModelArrayList() {
        return workModelArrayList;
    }

    public void setYahoo(String yahoo) {
        this.yahoo = yahoo;
    }

    public String getYahoo() {
        return yahoo;
    }
}
