/*
 * Stores group records in one SQLite table whose columns are all TEXT, and reads them back as
 * GroupModel objects. Booleans are written as the text true or false and read back with
 * Boolean.valueOf. Two flags, isfromother and isfromconnection, decide which rows getAllGroups and
 * getAllGroupsForConnections return. The two update methods reset one flag to 'false' on every
 * row, and deleteJunkGroups removes rows where both flags are 'false'. Every method works through
 * the database handle opened in the constructor.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BririVik.model.GroupModel;

import java.util.ArrayList;

public class DBTableGroups extends DBAdapter {
	/**
	 * Handle opened once in the constructor and shared by every query in this class; nothing in
	 * this class closes it.
	 */
	public SQLiteDatabase db;
	public static final String TAG = "DBTableGroups";
	public DBAdapter mDbAdapter;
	public static final String TABLE_NAME = "DBTableGroups";

	public DBTableGroups(Context con) {
		super(con);
		mDbAdapter = new DBAdapter(con);
		// db must be set here because every method below dereferences it without a null check.
		db = mDbAdapter.openDatabase();
	}

	/**
	 * These names are used both in createtable and in every ContentValues and cursor lookup, so
	 * renaming one changes the schema and the reads together.
	 */
	public static final String KEY_REGION = "region", KEY_TIME = "time",
			KEY_ISMEMBERSTATUS = "isMemberstatus", KEY_GROUPNAME = "groupname",
			KEY_IMAGEPATH = "imagepath", KEY_CANDELETE = "candelete",
			KEY_NOTIFICATIONSCOUNT = "notificationsCount",
			KEY_CONNECTIONNOTIFICATIONSCOUNT = "connectionNotificationsCount",
			KEY_MEMBERCOUNT = "membercount", KEY_COUNTRY = "country",
			KEY_QRCODE = "qrcode", KEY_GROUPID = "groupid",
			KEY_GROUPOWNERID = "groupownerid",
			KEY_GROUPOWNERIMAGE = "groupownerimage",
			KEY_GROUPIBNID = "groupibnid", KEY_DIALOGID = "dialogid",
			KEY_ACTIVEMEMBERS = "activemembers", KEY_SENDBY = "sendBy",
			KEY_SENDER = "sender", KEY_STATUS = "status",
			KEY_ISFROMOTHER = "isfromother",
			KEY_ISFROMCONNECTION = "isfromconnection";

	/**
	 * There is no key or uniqueness constraint, so inserting the same groupid twice leaves two
	 * rows; isGroupAvailableInGroupTable can be used to check before inserting.
	 */
	public static String createtable = "CREATE TABLE " + TABLE_NAME + "("
			+ KEY_REGION + " TEXT," + KEY_TIME + " TEXT," + KEY_ISMEMBERSTATUS
			+ " TEXT," + KEY_GROUPNAME + " TEXT," + KEY_IMAGEPATH + " TEXT,"
			+ KEY_CANDELETE + " TEXT," + KEY_NOTIFICATIONSCOUNT + " TEXT,"
			+ KEY_CONNECTIONNOTIFICATIONSCOUNT + " TEXT," + KEY_MEMBERCOUNT
			+ " TEXT," + KEY_COUNTRY + " TEXT," + KEY_QRCODE + " TEXT,"
			+ KEY_GROUPID + " TEXT," + KEY_GROUPOWNERID + " TEXT,"
			+ KEY_GROUPOWNERIMAGE + " TEXT," + KEY_GROUPIBNID + " TEXT,"
			+ KEY_DIALOGID + " TEXT," + KEY_ACTIVEMEMBERS + " TEXT,"
			+ KEY_SENDBY + " TEXT," + KEY_SENDER + " TEXT," + KEY_STATUS
			+ " TEXT," + KEY_ISFROMOTHER + " TEXT," + KEY_ISFROMCONNECTION
			+ " TEXT" + ")";

	/**
	 * Appends one row per model inside a single transaction. Values passed through "" + are stored
	 * as text, so the booleans become true or false, which the readers and the update and delete
	 * queries compare against; a null value concatenated this way becomes the text null.
	 */
	public void insertIntoGroups(ArrayList<GroupModel> arrGroups) {

		db.beginTransaction();
		try {
			for (int i = 0; i < arrGroups.size(); i++) {

				ContentValues value = new ContentValues();
				GroupModel obj = arrGroups.get(i);
				value.put(KEY_REGION, obj.getRegion());
				value.put(KEY_TIME, obj.getUpdatedDate());
				value.put(KEY_ISMEMBERSTATUS, "" + obj.isMemberStatus());
				value.put(KEY_GROUPNAME, obj.getGroupName());
				value.put(KEY_IMAGEPATH, obj.getImagePath());
				value.put(KEY_CANDELETE, "" + obj.isCanDelete());
				value.put(KEY_NOTIFICATIONSCOUNT, obj.getNotificationsCount());
				value.put(KEY_CONNECTIONNOTIFICATIONSCOUNT,
						obj.getConnectionNotificationsCount());
				value.put(KEY_MEMBERCOUNT, obj.getMemberCount());
				value.put(KEY_COUNTRY, obj.getCountry());
				value.put(KEY_QRCODE, obj.getQrCode());
				value.put(KEY_GROUPID, obj.getGroupId());
				value.put(KEY_GROUPOWNERID, obj.getGroupOwnerId());
				value.put(KEY_GROUPOWNERIMAGE, "" + obj.getGroupOwnerImage());
				value.put(KEY_GROUPIBNID, obj.getGroupIbnId());
				value.put(KEY_DIALOGID, obj.getDialogId());
				value.put(KEY_ACTIVEMEMBERS, obj.getActiveMembers());
				value.put(KEY_SENDBY, "" + obj.getSendBy());
				value.put(KEY_SENDER, obj.getSender());
				value.put(KEY_STATUS, obj.getStatus());
				value.put(KEY_ISFROMOTHER, "" + obj.isFromOther());
				value.put(KEY_ISFROMCONNECTION, "" + obj.isFromConnection());

				db.insert(TABLE_NAME, null, value);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Because success is marked in finally, rows inserted before an exception are
			// committed rather than rolled back, and the remaining models in the list are skipped.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Reads every row, rebuilds a GroupModel from each, and keeps only those whose isfromother
	 * text parses as true. Most fields are prefixed with "" so a NULL column becomes the string
	 * null; country, groupownerimage and sendBy are passed as they are and may be null.
	 * Boolean.valueOf returns true only for true in any letter case, so null or any other text
	 * reads as false.
	 */
	public ArrayList<GroupModel> getAllGroups() {
		String selectQuery = "SELECT  * FROM " + TABLE_NAME;
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<GroupModel> tmpList = new ArrayList<GroupModel>();
		if (cursor.moveToFirst()) {
			do {
				GroupModel obj = new GroupModel();
				obj.setRegion("" + cursor.getString(cursor.getColumnIndex(KEY_REGION)));
				obj.setUpdatedDate("" + cursor.getString(cursor.getColumnIndex(KEY_TIME)));
				obj.setGroupName("" + cursor.getString(cursor.getColumnIndex(KEY_GROUPNAME)));
				obj.setImagePath("" + cursor.getString(cursor.getColumnIndex(KEY_IMAGEPATH)));
				obj.setCanDelete(Boolean.valueOf("" + cursor.getString(cursor.getColumnIndex(KEY_CANDELETE))));
				obj.setNotificationsCount("" + cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATIONSCOUNT)));
				obj.setConnectionNotificationsCount("" + cursor.getString(cursor.getColumnIndex(KEY_CONNECTIONNOTIFICATIONSCOUNT)));
				obj.setMemberCount("" + cursor.getString(cursor.getColumnIndex(KEY_MEMBERCOUNT)));
				obj.setCountry(cursor.getString(cursor.getColumnIndex(KEY_COUNTRY)));
				obj.setQrCode("" + cursor.getString(cursor.getColumnIndex(KEY_QRCODE)));
				obj.setGroupId("" + cursor.getString(cursor.getColumnIndex(KEY_GROUPID)));
				obj.setGroupOwnerId("" + cursor.getString(cursor.getColumnIndex(KEY_GROUPOWNERID)));
				obj.setGroupOwnerImage(cursor.getString(cursor.getColumnIndex(KEY_GROUPOWNERIMAGE)));
				obj.setGroupIbnId("" + cursor.getString(cursor.getColumnIndex(KEY_GROUPIBNID)));
				obj.setDialogId("" + cursor.getString(cursor.getColumnIndex(KEY_DIALOGID)));
				obj.setActiveMembers("" + cursor.getString(cursor.getColumnIndex(KEY_ACTIVEMEMBERS)));
				obj.setSendBy(cursor.getString(cursor.getColumnIndex(KEY_SENDBY)));
				obj.setSender("" + cursor.getString(cursor.getColumnIndex(KEY_SENDER)));
				obj.setStatus("" + cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
				obj.setMemberStatus(Boolean.valueOf("" + cursor.getString(cursor.getColumnIndex(KEY_ISMEMBERSTATUS))));
				obj.setIsFromOther(Boolean.valueOf("" + cursor.getString(cursor.getColumnIndex(KEY_ISFROMOTHER))));
				obj.setIsFromConnection(Boolean.valueOf("" + cursor.getString(cursor.getColumnIndex(KEY_ISFROMCONNECTION))));
				if (obj.isFromOther() == true) {
					tmpList.add(obj);
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return tmpList;
	}// end of getAllGroups()
	
	/**
	 * Same row mapping as getAllGroups, but keeps rows whose isfromconnection flag is true; a row
	 * with both flags true is returned by both methods.
	 */
	public ArrayList<GroupModel> getAllGroupsForConnections() {
		String selectQuery = "SELECT  * FROM " + TABLE_NAME;
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<GroupModel> tmpList = new ArrayList<GroupModel>();
		if (cursor.moveToFirst()) {
			do {
				GroupModel obj = new GroupModel();
				obj.setRegion("" + cursor.getString(cursor.getColumnIndex(KEY_REGION)));
				obj.setUpdatedDate("" + cursor.getString(cursor.getColumnIndex(KEY_TIME)));
				obj.setGroupName("" + cursor.getString(cursor.getColumnIndex(KEY_GROUPNAME)));
				obj.setImagePath("" + cursor.getString(cursor.getColumnIndex(KEY_IMAGEPATH)));
				obj.setCanDelete(Boolean.valueOf("" + cursor.getString(cursor.getColumnIndex(KEY_CANDELETE))));
				obj.setNotificationsCount("" + cursor.getString(cursor.getColumnIndex(KEY_NOTIFICATIONSCOUNT)));
				obj.setConnectionNotificationsCount("" + cursor.getString(cursor.getColumnIndex(KEY_CONNECTIONNOTIFICATIONSCOUNT)));
				obj.setMemberCount("" + cursor.getString(cursor.getColumnIndex(KEY_MEMBERCOUNT)));
				obj.setCountry(cursor.getString(cursor.getColumnIndex(KEY_COUNTRY)));
				obj.setQrCode("" + cursor.getString(cursor.getColumnIndex(KEY_QRCODE)));
				obj.setGroupId("" + cursor.getString(cursor.getColumnIndex(KEY_GROUPID)));
				obj.setGroupOwnerId("" + cursor.getString(cursor.getColumnIndex(KEY_GROUPOWNERID)));
				obj.setGroupOwnerImage(cursor.getString(cursor.getColumnIndex(KEY_GROUPOWNERIMAGE)));
				obj.setGroupIbnId("" + cursor.getString(cursor.getColumnIndex(KEY_GROUPIBNID)));
				obj.setDialogId("" + cursor.getString(cursor.getColumnIndex(KEY_DIALOGID)));
				obj.setActiveMembers("" + cursor.getString(cursor.getColumnIndex(KEY_ACTIVEMEMBERS)));
				obj.setSendBy(cursor.getString(cursor.getColumnIndex(KEY_SENDBY)));
				obj.setSender("" + cursor.getString(cursor.getColumnIndex(KEY_SENDER)));
				obj.setStatus("" + cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
				obj.setMemberStatus(Boolean.valueOf("" + cursor.getString(cursor.getColumnIndex(KEY_ISMEMBERSTATUS))));
				obj.setIsFromOther(Boolean.valueOf("" + cursor.getString(cursor.getColumnIndex(KEY_ISFROMOTHER))));
				obj.setIsFromConnection(Boolean.valueOf("" + cursor.getString(cursor.getColumnIndex(KEY_ISFROMCONNECTION))));
				if (obj.isFromConnection() == true) {
					tmpList.add(obj);
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return tmpList;
	}
	
	public boolean isGroupAvailableInGroupTable(String groupId) {

		boolean isAvailable = false;
		String selectQuery = "SELECT  * FROM " + TABLE_NAME
				+ " where " + KEY_GROUPID + " = ?";
		// The "" prefix binds a null groupId as the text null, so it only matches a row that
		// stores that text.
		Cursor cursor = db.rawQuery(selectQuery, new String[] { "" + groupId });

		if (cursor.getCount() > 0) {
			isAvailable = true;
		} else {
			isAvailable = false;
		}

		if (cursor != null) {
			cursor.close();
		}

		return isAvailable;
	}
	
	public boolean isEmptyTable() {
		boolean isEmpty = true;
		// count rows in table
		String countQuery = "SELECT count(*) FROM " + TABLE_NAME;
		// count(*) always yields exactly one row, so moveToFirst and getInt(0) need no empty
		// check.
		Cursor mCursor = db.rawQuery(countQuery, null);
		mCursor.moveToFirst();
		int iCount = mCursor.getInt(0);

		if(iCount > 0)
			isEmpty = false;

		if (mCursor != null)
			mCursor.close();

		return isEmpty;
	}
	
	/**
	 * Sets isfromother to 'false' on every row. Android's rawQuery prepares the statement but runs
	 * it only when the cursor is stepped, which is why moveToNext is called before close; without
	 * it the table would stay unchanged.
	 */
	public void updateTableForOtherGroup() {
		
		String isOther = "false";
		String query = "UPDATE " + TABLE_NAME +" SET " + KEY_ISFROMOTHER + " = '" + isOther + "'";
		Cursor mCursor = db.rawQuery(query, null);

		if (mCursor!=null) {
			mCursor.moveToNext();
		}

		if(mCursor != null)
			mCursor.close();
	}
	
	/**
	 * Same as updateTableForOtherGroup but clears isfromconnection, so getAllGroupsForConnections
	 * returns nothing until rows are flagged true again.
	 */
	public void updateTableForConnectionGroups() {
		
		String isOther = "false";
		String query = "UPDATE " + TABLE_NAME +" SET " + KEY_ISFROMCONNECTION + " = '" + isOther + "'";
		Cursor mCursor = db.rawQuery(query, null);

		if (mCursor!=null) {
			mCursor.moveToNext();
		}

		if(mCursor != null)
			mCursor.close();
	}
	
	/**
	 * Removes rows whose two flags are both the text 'false', which neither list method would
	 * return. A row with a NULL flag fails the equality test and is kept.
	 */
	public void deleteJunkGroups() {
		
		String isOther = "false";
		String query = "delete from " + TABLE_NAME + " where " + KEY_ISFROMOTHER + " = '" + isOther + "' and " + KEY_ISFROMCONNECTION + " = '" + isOther + "'";
		Cursor mCursor = db.rawQuery(query, null);

		if (mCursor!=null) {
			mCursor.moveToNext();
		}

		if(mCursor != null)
			mCursor.close();
	}

	/**
	 * Deletes every row, unlike deleteJunkGroups, which keeps rows that have a flag set.
	 */
	public void clearTable() {
		db.delete(TABLE_NAME, null, null);
	}// end of clearTable()
	
}// end of DBTableGroups
