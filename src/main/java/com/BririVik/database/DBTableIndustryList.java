/*
 * Keeps a table of industries (id, name, owning user id) filled from a JSON array, and reads it
 * back as an id-to-name map or as the largest numeric id. The JSON keys are looked up from string
 * resources, which is why the context is stored.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BririVik.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBTableIndustryList extends DBAdapter {
	public SQLiteDatabase db;
	public static final String TAG = "DBTableIndustryList";
	public DBAdapter mDbAdapter;
	public static final String TABLE_NAME = "DBTableIndustryList";
	private Context context;

	public DBTableIndustryList(Context con) {
		super(con);
		this.context = con;
		mDbAdapter = new DBAdapter(con);
		db = mDbAdapter.openDatabase();
	}

	public static final String KEY_INDUSTRY_ID = "industryid",
			KEY_INDUSTRY_NAME = "industryname",
			KEY_INDUSTRY_USER_ID = "industryuserid";

	public static String createtable = "CREATE TABLE " + TABLE_NAME + "("
			+ KEY_INDUSTRY_ID + " TEXT," + KEY_INDUSTRY_NAME + " TEXT,"
			+ KEY_INDUSTRY_USER_ID + " TEXT" + ")";

	/**
	 * Each element must be a JSON object. A missing key gives optString's empty string and the row
	 * is still inserted. A non-object element throws and ends the loop, yet finally still commits
	 * the rows already inserted.
	 */
	public void insertIndustryList(JSONArray array) {

		db.beginTransaction();
		try {
			for (int i = 0; i < array.length(); i++) {

				ContentValues value = new ContentValues();
				JSONObject jsonObj = array.getJSONObject(i);
				value.put(KEY_INDUSTRY_ID,
						jsonObj.optString(context.getString(R.string.param_industryId)));
				value.put(KEY_INDUSTRY_NAME, jsonObj.optString(context
						.getString(R.string.param_industry_name)));
				value.put(KEY_INDUSTRY_USER_ID,
						jsonObj.optString(context.getString(R.string.param_by_user_id)));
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
	 * Matches rows whose user id equals id or is empty, binding id and "" to the two placeholders.
	 * Results go into a HashMap keyed by industry id, which does not keep the ORDER BY sequence,
	 * and a repeated id keeps the last name read. Returns null, not an empty map, when nothing
	 * matches or the query throws.
	 */
	public Map<String, String> getAllIndustryMapWithId(String id) {
		Cursor cursor = null;
		Map<String, String> selectOptionsHashMap = null;
		try {
			String KEY_INDUSTRY_USER_ID_id1 = KEY_INDUSTRY_USER_ID + "=?";
			String KEY_INDUSTRY_USER_ID_id2 = KEY_INDUSTRY_USER_ID + "=?";
			String industryUserId_new = KEY_INDUSTRY_USER_ID_id1 + " or "
					+ KEY_INDUSTRY_USER_ID_id2;
			cursor = db.query(TABLE_NAME, new String[] { "*" },
					industryUserId_new, new String[] { id, "" }, null, null,
					DBTableIndustryList.KEY_INDUSTRY_NAME + " ASC");
			if (cursor != null && cursor.getCount() > 0) {
				selectOptionsHashMap = new HashMap<String, String>();
				while (cursor.moveToNext()) {
					selectOptionsHashMap.put(cursor.getString(cursor
							.getColumnIndex(KEY_INDUSTRY_ID)), cursor
							.getString(cursor.getColumnIndex(KEY_INDUSTRY_NAME)));
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (cursor != null) {
			cursor.close();
		}
		return selectOptionsHashMap;
	}// end of getAllIndustryMapWithId()
	
	/**
	 * Casting to INTEGER sorts ids by number: with ids 9 and 10 stored as text, text order would
	 * rank 9 higher, but the cast ranks 10 higher, so 10 is returned. An empty table gives 0, and
	 * an id that Integer.parseInt rejects throws.
	 */
	public int getMaxIndustryId() {
		int MaxIndustryId = 0;
		String selectQuery = "SELECT  * FROM " + TABLE_NAME
				+ " order by CAST(" + KEY_INDUSTRY_ID + " AS INTEGER) desc limit 1";
		Cursor cursor = db.rawQuery(selectQuery, null);

		if (cursor != null && cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					MaxIndustryId = Integer.parseInt(cursor.getString(cursor.getColumnIndex(KEY_INDUSTRY_ID)));
				} while (cursor.moveToNext());
			}
		} 

		if (cursor != null) {
			cursor.close();
		}

		return MaxIndustryId;
	}

	public void clearTable() {
		db.delete(TABLE_NAME, null, null);
	}// end of clearTable()
}// end of DBTableIndustryList
