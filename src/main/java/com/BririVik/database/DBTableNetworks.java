/*
 * Caches network records as rows of text columns in a local SQLite table and rebuilds NetworkModel
 * objects from them. insertIntoNetworks writes a batch in one transaction. getAllNetworks keeps
 * the rows whose isfromother flag parses as true, and getAllNetworksForConnection keeps those
 * whose isfromconnection flag does. The two update methods reset one flag to 'false' on every row,
 * and deleteJunkNetwork removes rows where both flags are 'false', so a row survives while either
 * flag is something else. Booleans are stored as the text "true" or "false", which is what those
 * SQL literals compare against.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BririVik.model.NetworkModel;

import java.util.ArrayList;

public class DBTableNetworks extends DBAdapter {

	/**
	 * These column names are shared by createtable, insertIntoNetworks and both readers. A rename
	 * has to change all of them together, and it has to match the columns of any table already
	 * created.
	 */
	public static final String KEY_REGION = "region";
	public static final String KEY_TIME = "time";
	public static final String KEY_REFRRALCLOSED = "referralclosed";
	public static final String KEY_REFRRALSEND = "referralsend";
	public static final String KEY_IMAGEPATH = "imagepath";
	public static final String KEY_NETWORKIBNID = "networkibnid";
	public static final String KEY_TOTALREFERRALRECEIVED = "totalreferralreceived";
	public static final String KEY_CANDELETE = "candelete";
	public static final String KEY_NOTIFICATIONSCOUNT = "notificationsCount";
	public static final String KEY_CONNECTIONNOTIFICATIONSCOUNT = "connectionNotificationsCount";
	public static final String KEY_TOTALREFERRALCLOSEDAMOUNT = "totalreferralclosedamount";
	public static final String KEY_USERIMAGE = "userimage";
	public static final String KEY_ENTERPRISEID = "enterpriseid";
	public static final String KEY_MEMBERCOUNT = "membercount";
	public static final String KEY_NETWORKOWNERID = "networkownerid";
	public static final String KEY_COUNTRY = "country";
	public static final String KEY_QRCODE = "qrcode";
	public static final String KEY_NETWORKOWNERUSERNAME = "networkownerusername";
	public static final String KEY_ACTIVEMEMBERS = "activemembers";
	public static final String KEY_CID = "cid";
	public static final String KEY_NETWORKNAME = "networkname";
	public static final String KEY_SENDBY = "sendBy";
	public static final String KEY_SENDER = "sender";
	public static final String KEY_STATUS = "status";
	public static final String KEY_ISMEMBERSTATUS = "isMemberstatus";
	public static final String KEY_ISFROMOTHER = "isfromother";
	public static final String KEY_ISFROMCONNECTION = "isfromconnection";

	public static final String TAG = "DBTableNetworks";
	public static final String TABLE_NAME = "DBTableNetworks";

	/**
	 * Every column is TEXT and there is no primary key or unique constraint. Inserting the same
	 * network twice therefore leaves two rows, and the readers return both.
	 */
	public static String createtable = "CREATE TABLE " + TABLE_NAME + "("
			+ KEY_REGION + " TEXT," + KEY_TIME + " TEXT," + KEY_ISMEMBERSTATUS
			+ " TEXT," + KEY_REFRRALCLOSED + " TEXT," + KEY_REFRRALSEND
			+ " TEXT," + KEY_IMAGEPATH + " TEXT," + KEY_NETWORKIBNID + " TEXT,"
			+ KEY_TOTALREFERRALRECEIVED + " TEXT," + KEY_CANDELETE + " TEXT,"
			+ KEY_NOTIFICATIONSCOUNT + " TEXT,"
			+ KEY_CONNECTIONNOTIFICATIONSCOUNT + " TEXT,"
			+ KEY_TOTALREFERRALCLOSEDAMOUNT + " TEXT," + KEY_USERIMAGE
			+ " TEXT," + KEY_ENTERPRISEID + " TEXT," + KEY_MEMBERCOUNT
			+ " TEXT," + KEY_NETWORKOWNERID + " TEXT," + KEY_COUNTRY
			+ " TEXT," + KEY_QRCODE + " TEXT," + KEY_NETWORKOWNERUSERNAME
			+ " TEXT," + KEY_ACTIVEMEMBERS + " TEXT," + KEY_CID + " TEXT,"
			+ KEY_NETWORKNAME + " TEXT," + KEY_SENDBY + " TEXT," + KEY_SENDER
			+ " TEXT," + KEY_STATUS + " TEXT," + KEY_ISFROMOTHER + " TEXT,"
			+ KEY_ISFROMCONNECTION + " TEXT" + ")";

	public DBAdapter mDbAdapter;
	public SQLiteDatabase db;

	/**
	 * Opens the database through a second DBAdapter built from the same context; every method here
	 * uses that db.
	 */
	public DBTableNetworks(Context con) {
		super(con);
		mDbAdapter = new DBAdapter(con);
		db = mDbAdapter.openDatabase();
	}

	/**
	 * Each NetworkModel becomes one row. Values appended with + "" become text, so a boolean is
	 * stored as "true" or "false" and a null reference as "null". A null list throws at size()
	 * inside the inner try, where the error is printed, and the empty transaction is then
	 * committed.
	 */
	public void insertIntoNetworks(ArrayList<NetworkModel> al_networks) {

		db.beginTransaction();
		try {
			// The first failure is logged and stops the remaining inserts
			try {
				for (int i = 0; i < al_networks.size(); i++) {
					ContentValues cv = new ContentValues();
					NetworkModel obj_networks = al_networks.get(i);
					cv.put(KEY_REGION, obj_networks.getRegion());
					cv.put(KEY_TIME, obj_networks.getUpdatedDate());
					cv.put(KEY_REFRRALCLOSED, obj_networks.getReferralClosed());
					cv.put(KEY_REFRRALSEND, obj_networks.getReferralSend());
					cv.put(KEY_IMAGEPATH, obj_networks.getImagePath());
					cv.put(KEY_NETWORKIBNID, obj_networks.getNetworkIBNId() + "");
					cv.put(KEY_TOTALREFERRALRECEIVED,
							obj_networks.getTotalReferralReceived());
					cv.put(KEY_CANDELETE, obj_networks.isCanDelete() + "");
					cv.put(KEY_NOTIFICATIONSCOUNT,
							obj_networks.getNotificationsCount());
					cv.put(KEY_CONNECTIONNOTIFICATIONSCOUNT,
							obj_networks.getConnectionNotificationsCount());
					cv.put(KEY_TOTALREFERRALCLOSEDAMOUNT,
							obj_networks.getTotalReferralClosedAmount());
					cv.put(KEY_USERIMAGE, obj_networks.getUserImage());
					cv.put(KEY_ENTERPRISEID, obj_networks.getEnterpriseId()
							+ "");
					cv.put(KEY_MEMBERCOUNT, obj_networks.getMemberCount());
					cv.put(KEY_NETWORKOWNERID, obj_networks.getNetworkOwnerId());
					cv.put(KEY_COUNTRY, obj_networks.getCountry());
					cv.put(KEY_QRCODE, obj_networks.getQrCode());
					cv.put(KEY_NETWORKOWNERUSERNAME,
							obj_networks.getNetworkOwnerUserName());
					cv.put(KEY_ACTIVEMEMBERS, obj_networks.getActiveMembers());
					cv.put(KEY_CID, obj_networks.getClubId());
					cv.put(KEY_NETWORKNAME, obj_networks.getNetworkName());
					cv.put(KEY_SENDBY, obj_networks.getSendBy() + "");
					cv.put(KEY_SENDER, obj_networks.getSender());
					cv.put(KEY_STATUS, obj_networks.getStatus());
					cv.put(KEY_ISMEMBERSTATUS, obj_networks.isMemberStatus()
							+ "");
					cv.put(KEY_ISFROMOTHER, obj_networks.isFromOther() + "");
					cv.put(KEY_ISFROMCONNECTION, obj_networks.isFromConnection() + "");

					db.insert(TABLE_NAME, null, cv);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} finally {
			// Because the transaction is marked successful in finally, rows inserted before a
			// failure are still committed. For example, with three models and an error on the
			// second, the first row stays in the table.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Reads every row but returns only those whose isfromother text parses as true; the other rows
	 * stay in the table. Most fields are prefixed with "", so a NULL column arrives as the text
	 * "null" rather than null. networkibnid, notificationsCount, enterpriseid and sendBy are
	 * passed on exactly as getString returns them and can be null.
	 */
	public ArrayList<NetworkModel> getAllNetworks() {

		String selectQuery = "SELECT  * FROM " + TABLE_NAME;
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<NetworkModel> al_networks = new ArrayList<NetworkModel>();
		if (cursor.moveToFirst()) {
			do {
				NetworkModel obj_networks = new NetworkModel();

				obj_networks.setRegion(""
						+ cursor.getString(cursor.getColumnIndex(KEY_REGION)));
				obj_networks.setUpdatedDate(""
						+ cursor.getString(cursor.getColumnIndex(KEY_TIME)));
				obj_networks
						.setReferralClosed(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_REFRRALCLOSED)));
				obj_networks
						.setReferralSend(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_REFRRALSEND)));
				obj_networks
						.setImagePath(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_IMAGEPATH)));
				obj_networks.setNetworkIBNId(cursor.getString(cursor
						.getColumnIndex(KEY_NETWORKIBNID)));

				obj_networks.setTotalReferralReceived(""
						+ cursor.getString(cursor
								.getColumnIndex(KEY_TOTALREFERRALRECEIVED)));
				// Boolean.parseBoolean is true only for "true", ignoring case. A NULL column
				// becomes "null" here and so reads as false.
				obj_networks
						.setCanDelete(Boolean.parseBoolean(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_CANDELETE))));
				obj_networks.setNotificationsCount(cursor.getString(cursor
						.getColumnIndex(KEY_NOTIFICATIONSCOUNT)));
				obj_networks
						.setConnectionNotificationsCount(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_CONNECTIONNOTIFICATIONSCOUNT)));
				obj_networks
						.setTotalReferralClosedAmount(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_TOTALREFERRALCLOSEDAMOUNT)));
				obj_networks.setUserImage(""
						+ cursor.getString(cursor.getColumnIndex(KEY_USERIMAGE)));
				obj_networks.setEnterpriseId(cursor.getString(cursor
						.getColumnIndex(KEY_ENTERPRISEID)));
				obj_networks
						.setMemberCount(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_MEMBERCOUNT)));
				obj_networks.setNetworkOwnerId(""
						+ cursor.getString(cursor
								.getColumnIndex(KEY_NETWORKOWNERID)));
				obj_networks.setCountry(""
						+ cursor.getString(cursor.getColumnIndex(KEY_COUNTRY)));
				obj_networks.setQrCode(""
						+ cursor.getString(cursor.getColumnIndex(KEY_QRCODE)));
				obj_networks
						.setNetworkOwnerUserName(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_NETWORKOWNERUSERNAME)));
				obj_networks
						.setActiveMembers(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_ACTIVEMEMBERS)));
				obj_networks.setClubId(""
						+ cursor.getString(cursor.getColumnIndex(KEY_CID)));
				obj_networks
						.setNetworkName(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_NETWORKNAME)));

				obj_networks.setSendBy(cursor.getString(cursor
						.getColumnIndex(KEY_SENDBY)));
				obj_networks.setSender(""
						+ cursor.getString(cursor.getColumnIndex(KEY_SENDER)));
				obj_networks.setStatus(""
						+ cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
				obj_networks
						.setMemberStatus(Boolean
								.parseBoolean(""
										+ cursor.getString(cursor
												.getColumnIndex(KEY_ISMEMBERSTATUS))));

				obj_networks
						.setIsFromOther(Boolean
								.parseBoolean(""
										+ cursor.getString(cursor
												.getColumnIndex(KEY_ISFROMOTHER))));

				obj_networks
						.setIsFromConnection(Boolean
								.parseBoolean(""
										+ cursor.getString(cursor
												.getColumnIndex(KEY_ISFROMCONNECTION))));

				// Example: a row stored with isfromother 'false' and isfromconnection 'true' is
				// skipped here but returned by getAllNetworksForConnection.
				if (obj_networks.isFromOther())
					al_networks.add(obj_networks);

			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();

		return al_networks;
	}

	/**
	 * Uses the same row mapping as getAllNetworks but keeps rows whose isfromconnection flag is
	 * true. A row with both flags true appears in both lists.
	 */
	public ArrayList<NetworkModel> getAllNetworksForConnection() {

		String selectQuery = "SELECT  * FROM " + TABLE_NAME;
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<NetworkModel> al_networks = new ArrayList<NetworkModel>();
		if (cursor.moveToFirst()) {
			do {
				NetworkModel obj_networks = new NetworkModel();

				obj_networks.setRegion(""
						+ cursor.getString(cursor.getColumnIndex(KEY_REGION)));
				obj_networks.setUpdatedDate(""
						+ cursor.getString(cursor.getColumnIndex(KEY_TIME)));
				obj_networks
						.setReferralClosed(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_REFRRALCLOSED)));
				obj_networks
						.setReferralSend(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_REFRRALSEND)));
				obj_networks
						.setImagePath(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_IMAGEPATH)));
				obj_networks.setNetworkIBNId(cursor.getString(cursor
						.getColumnIndex(KEY_NETWORKIBNID)));

				obj_networks.setTotalReferralReceived(""
						+ cursor.getString(cursor
								.getColumnIndex(KEY_TOTALREFERRALRECEIVED)));
				obj_networks
						.setCanDelete(Boolean.parseBoolean(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_CANDELETE))));
				obj_networks.setNotificationsCount(cursor.getString(cursor
						.getColumnIndex(KEY_NOTIFICATIONSCOUNT)));
				obj_networks
						.setConnectionNotificationsCount(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_CONNECTIONNOTIFICATIONSCOUNT)));
				obj_networks
						.setTotalReferralClosedAmount(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_TOTALREFERRALCLOSEDAMOUNT)));
				obj_networks.setUserImage(""
						+ cursor.getString(cursor.getColumnIndex(KEY_USERIMAGE)));
				obj_networks.setEnterpriseId(cursor.getString(cursor
						.getColumnIndex(KEY_ENTERPRISEID)));
				obj_networks
						.setMemberCount(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_MEMBERCOUNT)));
				obj_networks.setNetworkOwnerId(""
						+ cursor.getString(cursor
								.getColumnIndex(KEY_NETWORKOWNERID)));
				obj_networks.setCountry(""
						+ cursor.getString(cursor.getColumnIndex(KEY_COUNTRY)));
				obj_networks.setQrCode(""
						+ cursor.getString(cursor.getColumnIndex(KEY_QRCODE)));
				obj_networks
						.setNetworkOwnerUserName(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_NETWORKOWNERUSERNAME)));
				obj_networks
						.setActiveMembers(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_ACTIVEMEMBERS)));
				obj_networks.setClubId(""
						+ cursor.getString(cursor.getColumnIndex(KEY_CID)));
				obj_networks
						.setNetworkName(""
								+ cursor.getString(cursor
										.getColumnIndex(KEY_NETWORKNAME)));

				obj_networks.setSendBy(cursor.getString(cursor
						.getColumnIndex(KEY_SENDBY)));
				obj_networks.setSender(""
						+ cursor.getString(cursor.getColumnIndex(KEY_SENDER)));
				obj_networks.setStatus(""
						+ cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
				obj_networks
						.setMemberStatus(Boolean
								.parseBoolean(""
										+ cursor.getString(cursor
												.getColumnIndex(KEY_ISMEMBERSTATUS))));

				obj_networks
						.setIsFromOther(Boolean
								.parseBoolean(""
										+ cursor.getString(cursor
												.getColumnIndex(KEY_ISFROMOTHER))));

				obj_networks
						.setIsFromConnection(Boolean
								.parseBoolean(""
										+ cursor.getString(cursor
												.getColumnIndex(KEY_ISFROMCONNECTION))));

				// Rows whose flag is false or NULL are dropped from the result but left in the
				// table.
				if (obj_networks.isFromConnection())
					al_networks.add(obj_networks);

			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();

		return al_networks;
	}

	/*
	 * To check the availability of particular network in Networks table
	 */
	public boolean isNetworkAvailableInNetworkTable(String networkId) {

		boolean isAvailable = false;
		// The argument is compared with the cid column, the same column getAllNetworks copies into
		// setClubId. Any number of matching rows counts as available.
		String selectQuery = "SELECT  * FROM " + TABLE_NAME
				+ " where cid = ?";
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(networkId) });
		if (cursor.getCount() > 0) {
			isAvailable = true;
		}
		if (cursor != null)
			cursor.close();

		return isAvailable;
	}

	/**
	 * count(*) yields a single row even for an empty table, so getInt(0) is 0 there and the method
	 * returns true.
	 */
	public boolean isEmptyTable() {
		boolean isEmptyTable;
		int iCount = 0;
		String countQuery = "SELECT count(*) FROM " + TABLE_NAME;
		Cursor mCursor = db.rawQuery(countQuery, null);
		mCursor.moveToFirst();
		iCount = mCursor.getInt(0);
		if (iCount > 0) {
			isEmptyTable = false;
		} else {
			isEmptyTable = true;
		}
		if (mCursor != null)
			mCursor.close();
		return isEmptyTable;
	}

	/**
	 * Sets isfromother to 'false' on every row, since there is no where clause. rawQuery only
	 * prepares the UPDATE, and moveToNext is what executes it; without that step no row would
	 * change.
	 */
	public void updateTableForOtherNetwork() {
		String strSQL = "UPDATE " + TABLE_NAME + " SET " + KEY_ISFROMOTHER
				+ " = '" + "false" + "'";
		Cursor mCur = db.rawQuery(strSQL, null);
		if (mCur != null) {
			mCur.moveToNext();
		}
		if (mCur != null)
			mCur.close();
	}

	/**
	 * Works like updateTableForOtherNetwork but for isfromconnection; the two flags are cleared
	 * independently of each other.
	 */
	public void updateTableForConnectionNetwork() {
		String strSQL = "UPDATE " + TABLE_NAME + " SET "
				+ KEY_ISFROMCONNECTION + " = '" + "false" + "'";
		Cursor mCur = db.rawQuery(strSQL, null);
		if (mCur != null) {
			mCur.moveToNext();
		}
		if (mCur != null)
			mCur.close();
	}

	/**
	 * Deletes rows whose two flags are both the exact text 'false'. Matching is on the text, so it
	 * relies on flags written as boolean + "" or by the two update methods. Example: after only
	 * updateTableForOtherNetwork, a row with isfromconnection 'true' stays.
	 */
	public void deleteJunkNetwork() {
		String strSQL = "delete from " + TABLE_NAME + " where "
				+ KEY_ISFROMOTHER + " = '" + "false" + "' and "
				+ KEY_ISFROMCONNECTION + " = '" + "false" + "'";
		// As with the updates, stepping the cursor is what makes the DELETE run.
		Cursor mCur = db.rawQuery(strSQL, null);
		if (mCur != null) {
			mCur.moveToNext();
		}
		if (mCur != null)
			mCur.close();
	}

	/**
	 * Removes all rows regardless of their flags. It uses the delete API rather than rawQuery, so
	 * it runs immediately.
	 */
	public void clearTable() {
		db.delete(TABLE_NAME, null, null);
	}
}
