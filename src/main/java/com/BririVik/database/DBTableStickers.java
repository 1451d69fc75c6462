/*
 * Caches sticker records from a JSON array in an SQLite table keyed by sticker id and returns them
 * as StickerModel objects. The inserts run in one transaction, reads return every row with no
 * ordering, and clearTable empties the table. All methods use the db handle opened in the
 * constructor.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BririVik.model.StickerModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Table contains all sticker details.
 */
public class DBTableStickers extends DBAdapter {

	public static final String TAG = "DBTableStickers";
	/**
	 * Table name of stickers.
	 */
	public static final String TABLE_NAME = "DBTableStickers";
	public static final String KEY_ID = "id";
	public static final String KEY_USER_ID = "userid";
	public static final String KEY_CATEGORY_ID = "categoryid";
	public static final String KEY_STICKERS_IMAGE_URL = "stickersimageurl";

	/**
	 * id is the primary key, so an insert with an id already present is rejected.
	 * SQLiteDatabase.insert returns -1 instead of throwing, and the first row stays. A missing id
	 * is stored as an empty string, so only one such sticker fits.
	 */
	public static String createtable = "CREATE TABLE " + TABLE_NAME + "("
			+ KEY_ID + " TEXT PRIMARY KEY NOT NULL," + KEY_USER_ID + " TEXT,"
			+ KEY_CATEGORY_ID + " TEXT," + KEY_STICKERS_IMAGE_URL + " TEXT" + ")";
	/**
	 * DBAdapter: The DBAdapter.
	 */

	public DBAdapter mDbAdapter;
	public SQLiteDatabase db;

	/**
	 * Constructor of DBTableStickers.
	 * 
	 * @param con
	 *            - Context
	 */
	public DBTableStickers(Context con) {
		super(con);
		mDbAdapter = new DBAdapter(con);
		db = mDbAdapter.openDatabase();

	}

	public void insertStickers(JSONArray jsonArray) {
		db.beginTransaction();
		try {

			for (int i = 0; i < jsonArray.length(); i++) {
				ContentValues cv = new ContentValues();
				JSONObject jsonObject = jsonArray.getJSONObject(i);
				// Read by literal JSON key names rather than string resources.
				cv.put(KEY_ID, jsonObject.optString("id"));
				cv.put(KEY_USER_ID, jsonObject.optString("userId"));
				cv.put(KEY_CATEGORY_ID, jsonObject.optString("categoryId"));
				cv.put(KEY_STICKERS_IMAGE_URL,
						jsonObject.optString("stickerImageUrl"));

				db.insert(TABLE_NAME, null, cv);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			db.setTransactionSuccessful(); // commit your changes
			db.endTransaction();
		}
	}

	

	public ArrayList<StickerModel> getStickers() {
		Cursor mCursor = null;
		StickerModel model;
		ArrayList<StickerModel> stickerArrayList = new ArrayList<StickerModel>();
		try {
			// Reads all columns with no filter and no ordering.
			mCursor = db.query(TABLE_NAME, null, null, null, null, null, null);

			if (mCursor != null && mCursor.getCount() > 0) {
				// The id column is not copied into the model; only the category, image url and
				// user id are set.
				while (mCursor.moveToNext()) {
					model = new StickerModel();
					model.setCategoryId(mCursor.getString(mCursor
							.getColumnIndex(KEY_CATEGORY_ID)));
					model.setImageURL(mCursor.getString(mCursor
							.getColumnIndex(KEY_STICKERS_IMAGE_URL)));
					model.setUserId(mCursor.getString(mCursor
							.getColumnIndex(KEY_USER_ID)));
					stickerArrayList.add(model);
				}
			}
			// Drops spare capacity, since the list is not grown after this point.
			stickerArrayList.trimToSize();
		} catch (Exception e) {
			e.printStackTrace();
			// Null signals a failed read, while an empty table gives an empty list, so callers
			// must handle both.
			stickerArrayList = null;
		} finally {
			if (mCursor != null) {
				mCursor.close();
			}
		}
		return stickerArrayList;
	}
	public void clearTable() {
        db.delete(TABLE_NAME,null, null);
    }
}
