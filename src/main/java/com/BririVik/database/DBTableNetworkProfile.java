/*
 * Stores one JSON profile per network id in a local SQLite table and reads it back as a
 * JSONObject. checkAndUpdateTableForNetworkProfile writes a profile and replaces any existing row
 * for that id by deleting it and then inserting. getNetworkProfile and isProfileAvailable look
 * rows up by the same id. All methods share the db handle opened in the constructor.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class DBTableNetworkProfile extends DBAdapter {

	public static final String KEY_NETWORKID = "networkId";
	public static final String KEY_PROFILE_DATA = "profiledata";

	public static final String TAG = "DBTableNetworkProfile";
	public static final String TABLE_NAME = "DBTableNetworkProfile";

	/**
	 * The primary key on networkId allows at most one row per id. A second plain insert for the
	 * same id is rejected, and db.insert reports that by returning -1 rather than throwing.
	 */
	public static String createtable = "CREATE TABLE " + TABLE_NAME + "("
			+ KEY_NETWORKID + " TEXT PRIMARY KEY NOT NULL," + KEY_PROFILE_DATA
			+ " TEXT" + ")";

	public DBAdapter mDbAdapter;
	public SQLiteDatabase db;

	/**
	 * Queries run on the database opened by the separate DBAdapter created here, not on the one
	 * reached through super.
	 */
	public DBTableNetworkProfile(Context con) {
		super(con);
		mDbAdapter = new DBAdapter(con);
		db = mDbAdapter.openDatabase();
	}

	/**
	 * Returns null when no row matches or when the stored text is not valid JSON; a parse error is
	 * only printed. The loop keeps the last row parsed, but the primary key limits the match to
	 * one row.
	 */
	public JSONObject getNetworkProfile(String networkId) {

		JSONObject jobj = null;
		String selectQuery = "SELECT * FROM " + TABLE_NAME
				+ " where networkId = ?";
		Cursor cursor = db.rawQuery(selectQuery,
				new String[] { String.valueOf(networkId) });
		if (cursor.moveToFirst()) {
			do {
				try {
					jobj = new JSONObject(cursor.getString(cursor
							.getColumnIndex(KEY_PROFILE_DATA)));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		return jobj;
	}

	/*
	 * Checking for profile availability
	 */
	public boolean isProfileAvailable(String networkId) {

		boolean isAvailable = false;
		String selectQuery = "SELECT  * FROM " + TABLE_NAME
				+ " where networkId = ?";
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
	 * For an existing id the old row is deleted and a new one inserted, so the profile is
	 * replaced, not merged. An empty table skips the lookup and inserts directly. A null
	 * profileData throws at toString before anything is inserted.
	 */
	public void checkAndUpdateTableForNetworkProfile(String networkId,
			JSONObject profileData) {

		if (!isEmptyTable()) {
			String selectQuery = "SELECT  * FROM " + TABLE_NAME
					+ " where networkId = ?";
			Cursor mCur;
			Cursor cursor = db.rawQuery(selectQuery,
					new String[] { String.valueOf(networkId) });
			if (cursor != null) {
				if (cursor.getCount() > 0) {
					String strSQL = "delete from " + TABLE_NAME
							+ " where networkId = ?";
					// rawQuery only prepares the DELETE; stepping the cursor with moveToNext is
					// what runs it.
					mCur = db.rawQuery(strSQL,
							new String[] { String.valueOf(networkId) });
					if (mCur != null) {
						mCur.moveToNext();
						mCur.close();
					}

					ContentValues cv = new ContentValues();
					cv.put(KEY_NETWORKID, networkId);
					cv.put(KEY_PROFILE_DATA, profileData.toString());
					db.insert(TABLE_NAME, null, cv);

				} else {
					ContentValues cv = new ContentValues();
					cv.put(KEY_NETWORKID, networkId);
					cv.put(KEY_PROFILE_DATA, profileData.toString());
					db.insert(TABLE_NAME, null, cv);
				}
				cursor.close();
			}
		} else {
			ContentValues cv = new ContentValues();
			cv.put(KEY_NETWORKID, networkId);
			cv.put(KEY_PROFILE_DATA, profileData.toString());
			db.insert(TABLE_NAME, null, cv);
		}
	}

	/**
	 * count(*) always returns exactly one row, so moveToFirst and getInt(0) read the total even
	 * when the table is empty.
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

	public void clearTable() {
		db.delete(TABLE_NAME, null, null);
	}
}
