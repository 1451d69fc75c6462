/*
 * Keeps one JSON document per user id in a two-column SQLite table, saving the JSON as its text
 * form. The constructor opens the database through its own DBAdapter instance and stores the
 * handle in db, which every method uses. Reads parse the stored text back into a JSONObject, and
 * checkAndUpdateTableForGallery replaces any earlier row for the same id.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class DBTableUserGallery extends DBAdapter {

	public static final String TAG = "DBTableUserGallery";
	public static final String TABLE_NAME = "DBTableUserGallery";
	public static final String KEY_USERID = "userid";
	public static final String KEY_GALLERY_DATA = "gallerydata";

	/**
	 * userid is the primary key, so the table holds at most one row per user and a second insert
	 * for the same id is rejected.
	 */
	public static String createtable = "CREATE TABLE "
			+ TABLE_NAME
			+ "("
			+ KEY_USERID + " TEXT PRIMARY KEY NOT NULL,"+ KEY_GALLERY_DATA + " TEXT)";

	public SQLiteDatabase db;
	public DBAdapter mDbAdapter;

	public DBTableUserGallery(Context con) {
		super(con);
		mDbAdapter = new DBAdapter(con);
		db = mDbAdapter.openDatabase();
	}

	public JSONObject getGallery (String userId){

		JSONObject object = null;
		String selectQuery = "SELECT  * FROM " + TABLE_NAME +" where "+KEY_USERID+" = ?";
		// String.valueOf turns a null id into the text "null", so the lookup then matches only a
		// row stored under that literal key.
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
		if (cursor.moveToFirst()) {
			do {
				try {
					object = new JSONObject(cursor.getString(cursor.getColumnIndex(KEY_GALLERY_DATA)));
				} catch (JSONException e) {
				// On unparsable text the error is only printed and, with a single row per id, the
				// method returns null.
				e.printStackTrace();
				}
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return object;
	}

	public boolean isGalleryAvailable (String userId){
		boolean isDataAvailable = false;
		String selectQuery = "SELECT  * FROM " + TABLE_NAME +" where "+KEY_USERID+" = ?";
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
		if(cursor.getCount()>0)
			isDataAvailable = true;
		if (cursor != null) {
			cursor.close();
		}
		return isDataAvailable;
	}

	public void checkAndUpdateTableForGallery(String userId , JSONObject object) {
		String selectQuery = "SELECT  * FROM " + TABLE_NAME +" where "+KEY_USERID+" = ?";
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
		if (cursor != null) {
			if (cursor.getCount() > 0) {
				String sql = "delete from "
						+ TABLE_NAME + " where " + KEY_USERID
						+ " = ?";
				// rawQuery runs the DELETE only once the cursor is stepped, which is why
				// moveToNext comes before close; without it the old row would stay and the insert
				// below would fail on the primary key.
				Cursor mCur = db.rawQuery(sql, new String[]{String.valueOf(userId)});
				if (mCur != null) {
					mCur.moveToNext();
					mCur.close();
				}
				ContentValues values = new ContentValues();
				values.put(KEY_USERID, userId);
				// object must be non-null, since its toString() becomes the stored text.
				values.put(KEY_GALLERY_DATA, object.toString());
				db.insert(TABLE_NAME, null, values);

			} else {
				ContentValues values = new ContentValues();
				values.put(KEY_USERID, userId);
				values.put(KEY_GALLERY_DATA, object.toString());
				db.insert(TABLE_NAME, null, values);
			}
			cursor.close();
		}

	}

	public void clearTable() {
		db.delete(TABLE_NAME, null, null);
	}
}
