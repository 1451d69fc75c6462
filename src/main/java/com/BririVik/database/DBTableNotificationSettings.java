/*
 * Keeps notification settings as type and value pairs in a SQLite table and returns the stored
 * values as a list of strings. Each call inserts one row in its own transaction, and clearTable
 * empties the table.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

public class DBTableNotificationSettings extends DBAdapter {

	public static final String KEY_TYPE = "type";

	public static final String KEY_VALUE = "value";

	public static final String TAG = "DBTableNotificationSettings";
	public static final String TABLE_NAME = "DBTableNotificationSettings";

	/**
	 * There is no key or unique constraint, so inserting the same type twice leaves two rows.
	 */
	public static String createtable = "CREATE TABLE " + TABLE_NAME + "("
			+ KEY_TYPE + " TEXT," + KEY_VALUE + " TEXT" + ")";

	public DBAdapter mDbAdapter;
	public SQLiteDatabase db;

	public DBTableNotificationSettings(Context con) {
		super(con);
		mDbAdapter = new DBAdapter(con);
		db = mDbAdapter.openDatabase();
	}

	public void insertNotificationSettings(
			String type,String value)
	{

		// The transaction is marked successful only after the insert. An exception during the insert
		// is printed and passed on to the caller.
		db.beginTransaction();
		try
		{
			try
			{
				ContentValues cv = new ContentValues();
				cv.put(KEY_TYPE, type);
				cv.put(KEY_VALUE, value);

				// insertOrThrow throws on failure instead of returning -1 as insert does, which
				// lets the catch see the error.
				db.insertOrThrow(TABLE_NAME, null, cv);
				db.setTransactionSuccessful();

			}
			catch (Exception e)
			{
				e.printStackTrace();
				throw new RuntimeException(e);

			}
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns only the value column, one entry per row, and there is no ORDER BY. An empty table
	 * gives an empty list.
	 */
	public ArrayList<String> getNotificationSettings()
	{

		String selectQuery = "SELECT  * FROM " + TABLE_NAME;
		Cursor cursor = db.rawQuery(selectQuery, null);
		ArrayList<String> alValues = new ArrayList<String>();
		if (cursor.moveToFirst()) {
			do {
				alValues.add(
						cursor.getString(cursor.getColumnIndex(KEY_VALUE)));

			} while (cursor.moveToNext());
		}
		if (cursor != null)
			cursor.close();
		return alValues;
	}

	public void clearTable() {
		db.delete(TABLE_NAME, null, null);
	}
}
