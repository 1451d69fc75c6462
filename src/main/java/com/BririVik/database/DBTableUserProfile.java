/*
 * Stores each user's profile as JSON text in a table keyed by user id, through a database handle
 * opened in the constructor by a separate DBAdapter. getUserProfile parses the saved text back,
 * and isProfileAvailable only checks whether a row exists. checkAndUpdateTableForUserProfile
 * overwrites a profile by deleting any existing row before inserting the new one.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class DBTableUserProfile extends DBAdapter {

	public static final String TAG = "DBTableUserProfile";
	public static final String TABLE_NAME = "DBTableUserProfile";
	public static final String KEY_USERID = "userid";
	public static final String KEY_PROFILE_DATA = "profiledata";

	public static String createtable = "CREATE TABLE "
			+ TABLE_NAME
			+ "("
			+ KEY_USERID + " TEXT PRIMARY KEY NOT NULL,"
			+ KEY_PROFILE_DATA + " TEXT)";

	public SQLiteDatabase db;
	public DBAdapter mDbAdapter;

	public DBTableUserProfile(Context con) {
		super(con);
		mDbAdapter = new DBAdapter(con);
		db = mDbAdapter.openDatabase();
	}

	public JSONObject getUserProfile (String userId){

		JSONObject object = null;
		String selectQuery = "SELECT  * FROM " + TABLE_NAME +" where "+KEY_USERID+" = ?";
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
		// With userid as primary key the loop sees at most one row, so the result is that row's
		// parsed JSON, or null when no row exists or its text is not valid JSON.
		if (cursor.moveToFirst()) {
			do {
				try {
					object = new JSONObject(cursor.getString(cursor.getColumnIndex(KEY_PROFILE_DATA)));
				} catch (JSONException e) {
				e.printStackTrace();
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return object;
	}

	public boolean isProfileAvailable (String uId){
		boolean isDataAvailable = false;
		String selectQuery = "SELECT  * FROM " + TABLE_NAME +" where "+KEY_USERID+" = ?";
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(uId)});
		if(cursor.getCount()>0)
			isDataAvailable = true;
		if (cursor != null) {
			cursor.close();
		}
		return isDataAvailable;
	}

	/**
	 * The insert must follow the delete, or the primary-key constraint rejects it and the old
	 * profile stays.
	 */
	public void checkAndUpdateTableForUserProfile(String userId , JSONObject object) {
		String selectQuery = "SELECT  * FROM " + TABLE_NAME +" where "+KEY_USERID+" = ?";
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				String sql = "delete from "
						+ TABLE_NAME + " where " + KEY_USERID
						+ " = ?";
				// The delete goes through rawQuery, which executes only when the cursor is moved,
				// hence the moveToNext call before closing.
				Cursor mCur = db.rawQuery(sql, new String[]{String.valueOf(userId)});
				if (mCur != null) {
					mCur.moveToNext();
					mCur.close();
				}
				ContentValues values = new ContentValues();
				values.put(KEY_USERID, userId);
				values.put(KEY_PROFILE_DATA, object.toString());
				db.insert(TABLE_NAME, null, values);

			} else {
				ContentValues values = new ContentValues();
				values.put(KEY_USERID, userId);
				values.put(KEY_PROFILE_DATA, object.toString());
				db.insert(TABLE_NAME, null, values);
			}
			cursor.close();
		}

	}

	public void clearTable() {
		db.delete(TABLE_NAME, null, null);
	}
}
