/*
 * Holds languages as id, name and status rows loaded from a JSON array, and converts between a
 * language id and its name or lists all names.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.json.JSONArray;

public class DBTableLangList extends DBAdapter {
	public SQLiteDatabase db;
	public static final String TAG = "DBTableLangList";
	public DBAdapter mDbAdapter;
	public static final String TABLE_NAME = "DBTableLangList";

	public DBTableLangList(Context con) {
		super(con);
		mDbAdapter = new DBAdapter(con);
		db = mDbAdapter.openDatabase();
	}

	public static final String KEY_LANGUAGE_ID = "languageid",
			KEY_LANGUAGE_NAME = "languagename",
			KEY_LANGUAGE_STATUS = "languagestatus";

	public static String createtable = "CREATE TABLE " + TABLE_NAME + "("
			+ KEY_LANGUAGE_ID + " TEXT," + KEY_LANGUAGE_NAME + " TEXT,"
			+ KEY_LANGUAGE_STATUS + " TEXT" + ")";

	/**
	 * Each element must be a two-item array of id then name, and status is always 0. An element of
	 * any other shape throws and stops the loop, but finally still commits the rows inserted
	 * before it.
	 */
	public void insertLanguageList(JSONArray array) {
		
		db.beginTransaction();
		try {
			for (int i = 0; i < array.length(); i++) {

				ContentValues value = new ContentValues();
				JSONArray jsonObj = array.getJSONArray(i);
				value.put(KEY_LANGUAGE_ID, jsonObj.getInt(0));
				value.put(KEY_LANGUAGE_NAME, jsonObj.getString(1));
				value.put(KEY_LANGUAGE_STATUS, 0);
				db.insert(TABLE_NAME, null, value);
			}// end of for
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}

	/**
	 * Returns the name of the last row with this id, or an empty string when none match. The TEXT
	 * column stores an inserted number 7 as the text 7, so a bound "7" matches it.
	 */
	public String getLanguageByLanguageId(String id) {
		String languageName = "";
		String selectQuery = "SELECT  * FROM " + DBTableLangList.TABLE_NAME
				+ " WHERE " + KEY_LANGUAGE_ID + "=?";

		Cursor cursor = db.rawQuery(selectQuery, new String[] { "" + id });

		if (cursor.moveToFirst()) {
			do {
				languageName = cursor.getString(cursor
						.getColumnIndex(KEY_LANGUAGE_NAME));
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return languageName;
	}

	/**
	 * Reverse of getLanguageByLanguageId: returns the id of the last row with exactly this name,
	 * or an empty string when none match.
	 */
	public String getLanguageId(String name) {
		String languageId = "";
		String selectQuery = "SELECT  * FROM " + DBTableLangList.TABLE_NAME
				+ " WHERE " + KEY_LANGUAGE_NAME + "=?";

		Cursor cursor = db.rawQuery(selectQuery, new String[] { "" + name });

		if (cursor.moveToFirst()) {
			do {
				languageId = cursor.getString(cursor
						.getColumnIndex(KEY_LANGUAGE_ID));
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return languageId;
	}

	/**
	 * Returns all names in the order the cursor yields them; an empty table gives an empty list.
	 */
	public ArrayList<String> getLanguageList() {
		String selectQuery = "SELECT  * FROM " + DBTableLangList.TABLE_NAME;
		Cursor cursor = db.rawQuery(selectQuery, null);

		ArrayList<String> tmpList = new ArrayList<String>();
		if (cursor.moveToFirst()) {
			do {
				tmpList.add(cursor.getString(cursor
						.getColumnIndex(KEY_LANGUAGE_NAME)));
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return tmpList;

	}// end of getLanguageList()

	public void clearTable() {
		db.delete(TABLE_NAME, null, null);
	}// end of clearTable()
}// end of DBTableLangList
