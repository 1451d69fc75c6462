/*
 * A plain holder for one chat-list row: message text, status, unread data, time, attachment path,
 * and sender and receiver identity and display details, all kept as strings except the boolean
 * `me`. Each private field is read and written through its own getter and setter. The five public
 * `profile_` fields have getters but no setters, so callers assign them directly. No method
 * checks, converts or links values, so every field stays null (`me` stays false) until a caller
 * sets it.
 */
package com.BririVik.model;

public class SaysListModel {

	/**
	 * Kept as text rather than a number, so any caller doing arithmetic must parse it and handle
	 * null or non-numeric values itself.
	 */
	private String unReadCount;
	private String messageStatus;
	private String receivedType;
	private String messageDateTime;
	private String attachmentPath;
	/**
	 * `receiverId` and `receiverName` are independent of the `chat_receiver_` group below; setting
	 * one group never updates the other.
	 */
	private String receiverId;

	private String messageId;

	private String receiverName;
	private String saysmessage;
	private String unreadstatus;
	/**
	 * Set through `setSenderId` but read through `getSenderID`; the two spellings differ in case
	 * yet work on this same field, so callers must use exactly these names.
	 */
	private String senderID;
	private String senderType;
	private String adminId;

	/**
	 * These have getters further down but no setters, so they are filled by direct assignment from
	 * outside the class.
	 */
	public String profile_SendBy;
	public String profile_SenderType;
	public String profile_ReceivedBy;
	public String profile_ReceivedType;
	public String profile_ChatType;

	private String chat_type;
	private String displaySenderType;
	private String displayReceiverType;
	private String chat_type_id;
	private String chat_type_for_me;
	private String senderImag;
	private String senderName;
	private String ibnID;
	/**
	 * The only boolean field; it defaults to false and is read through `isMe`, not a `get` method.
	 */
	private boolean me;
	private String country;
	private String otherImage;
	
	private String dialogId;

	/**
	 * Held as a string rather than a boolean, so callers compare its text to decide admin status.
	 */
	private String is_admin;


	/**
	 * A separate field from `senderID`; nothing here keeps the two equal.
	 */
	private String chat_sender_Id;
	//------Receiver Details-----------
	private String chat_receiver_Id;
	private String chat_receiver_name;
	private String chat_receiver_ibnId;
	private String chat_receiver_country;
	private String chat_receiver_imagePath;
	private String jabber_user_id;
	
	public String getDialogId() {
		return dialogId;
	}

	public void setDialogId(String dialogId) {
		this.dialogId = dialogId;
	}

	public String getJabber_user_id() {
		return jabber_user_id;
	}

	public void setJabber_user_id(String jabber_user_id) {
		this.jabber_user_id = jabber_user_id;
	}

	public String getSenderImag() {
		return senderImag;
	}

	public void setSenderImag(String senderImag) {
		this.senderImag = senderImag;
	}

	public String getSenderName() {
		return senderName;
	}

	public void setSenderName(String senderName) {
		this.senderName = senderName;
	}

	/**
	 * Boolean getter for `me`; its setter sits further down, after the ibnID accessors.
	 */
	public boolean isMe() {
		return me;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getIbnID() {
		return ibnID;
	}

	public void setIbnID(String ibnID) {
		this.ibnID = ibnID;
	}

	public void setMe(boolean me) {
		this.me = me;
	}

	public String getOtherImage() {
		return otherImage;
	}

	public void setOtherImage(String otherImage) {
		this.otherImage = otherImage;
	}

	public String getReceivedType() {
		return receivedType;
	}

	public void setReceivedType(String receivedType) {
		this.receivedType = receivedType;
	}

	public String getSenderID() {
		return senderID;
	}

	/**
	 * Writes `senderID`; the lower-case "Id" in this name does not match the getter's "ID".
	 */
	public void setSenderId(String senderID) {
		this.senderID = senderID;
	}

	public String getSenderType() {
		return senderType;
	}

	public void setSenderType(String senderType) {
		this.senderType = senderType;
	}

	public String getMessageDateTime() {
		return messageDateTime;
	}

	public void setMessageDateTime(String messageDateTime) {
		this.messageDateTime = messageDateTime;
	}

	public String getAttachmentPath() {
		return attachmentPath;
	}

	public void setAttachmentPath(String attachmentPath) {
		this.attachmentPath = attachmentPath;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getReceiverName() {
		return receiverName;
	}

	public void setReceiverName(String receiverName) {
		this.receiverName = receiverName;
	}

	public String getMessageId() {
		return messageId;
	}

	public void setMessageId(String messageId) {
		this.messageId = messageId;
	}

	public String getUnreadstatus() {
		return unreadstatus;
	}

	public void setUnreadstatus(String unreadstatus) {
		this.unreadstatus = unreadstatus;
	}

	public String getSaysmessage() {
		return saysmessage;
	}

	public void setSaysmessage(String saysmessage) {
		this.saysmessage = saysmessage;
	}

	/**
	 * Declared among the methods but still an ordinary private field with the usual getter and
	 * setter pair.
	 */
	private String receiverImag;

	public String getReceiverImag() {
		return receiverImag;
	}

	public void setReceiverImag(String receiverImag) {
		this.receiverImag = receiverImag;
	}

	public String getChat_sender_Id() {
		return chat_sender_Id;
	}

	public void setChat_sender_Id(String chat_sender_Id) {
		this.chat_sender_Id = chat_sender_Id;
	}

	public String getChat_receiver_Id() {
		return chat_receiver_Id;
	}

	public void setChat_receiver_Id(String chat_receiver_Id) {
		this.chat_receiver_Id = chat_receiver_Id;
	}

	public String getChat_receiver_ibnId() {
		return chat_receiver_ibnId;
	}

	public void setChat_receiver_ibnId(String chat_receiver_ibnId) {
		this.chat_receiver_ibnId = chat_receiver_ibnId;
	}

	public String getChat_receiver_country() {
		return chat_receiver_country;
	}

	public void setChat_receiver_country(String chat_receiver_country) {
		this.chat_receiver_country = chat_receiver_country;
	}

	public String getChat_receiver_name() {
		return chat_receiver_name;
	}

	public void setChat_receiver_name(String chat_receiver_name) {
		this.chat_receiver_name = chat_receiver_name;
	}

	public String getChat_receiver_imagePath() {
		return chat_receiver_imagePath;
	}

	public void setChat_receiver_imagePath(String chat_receiver_imagePath) {
		this.chat_receiver_imagePath = chat_receiver_imagePath;
	}

	public String getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(String unReadCount) {
		this.unReadCount = unReadCount;
	}


	public String getMessageStatus() {
		return messageStatus;
	}

	public void setMessageStatus(String messageStatus) {
		this.messageStatus = messageStatus;
	}

	/**
	 * Read-only access to the public `profile_` fields; the values come only from direct
	 * assignment.
	 */
	public String getProfile_SendBy() {
		return profile_SendBy;
	}

	public String getProfile_SenderType() {
		return profile_SenderType;
	}

	public String getProfile_ReceivedBy() {
		return profile_ReceivedBy;
	}

	public String getProfile_ReceivedType() {
		return profile_ReceivedType;
	}

	public String getProfile_ChatType() {
		return profile_ChatType;
	}

	public String getAdminId() {
		return adminId;
	}

	public void setAdminId(String adminId) {
		this.adminId = adminId;
	}

	public String getChat_type() {
		return chat_type;
	}

	public void setChat_type(String chat_type) {
		this.chat_type = chat_type;
	}

	public String getDisplaySenderType() {
		return displaySenderType;
	}

	public void setDisplaySenderType(String displaySenderType) {
		this.displaySenderType = displaySenderType;
	}

	public String getDisplayReceiverType() {
		return displayReceiverType;
	}

	public void setDisplayReceiverType(String displayReceiverType) {
		this.displayReceiverType = displayReceiverType;
	}

	public String getChat_type_id() {
		return chat_type_id;
	}

	public void setChat_type_id(String chat_type_id) {
		this.chat_type_id = chat_type_id;
	}

	public String getChat_type_for_me() {
		return chat_type_for_me;
	}

	public void setChat_type_for_me(String chat_type_for_me) {
		this.chat_type_for_me = chat_type_for_me;
	}

	/**
	 * Returns the stored text unchanged; any "true"/"1" meaning is decided by the caller.
	 */
	public String getIs_admin() {
		return is_admin;
	}

	public void setIs_admin(String is_admin) {
		this.is_admin = is_admin;
	}
}
