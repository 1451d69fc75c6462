/*
 * Caches one JSON gallery object per business as text, keyed by enterprise id. Each instance opens
 * the shared database in its constructor and keeps the handle in its own db field, which every
 * method uses. checkAndUpdateTableForGallery saves by deleting any existing row and inserting a
 * new one. getGallery parses the stored text back into a JSONObject, and isGalleryAvailable
 * reports whether a row exists.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class DBTableBusinessGallery extends DBAdapter
{
	public static final String TABLE_NAME = "DBTableBusinessGallery";
	public static final String KEY_ENTERPRISE_ID = "enterpriseid";
	public static final String KEY_GALLERY_DATA = "gallerydata";
	
	public static final String TAG = "DBTableBusinessGallery";
	public SQLiteDatabase db;
	
	public DBAdapter mDbAdapter;
	
	/**
	 * The primary key allows at most one row per enterprise id, which is why saving removes an
	 * existing row before it inserts.
	 */
	public static String createtable = "CREATE TABLE " + TABLE_NAME + "("
			+ KEY_ENTERPRISE_ID + " TEXT PRIMARY KEY NOT NULL," 
			+ KEY_GALLERY_DATA + " TEXT)";
	
	public DBTableBusinessGallery(Context con)
	{
		super(con);
        mDbAdapter = new DBAdapter(con);
        // If opening fails this is null, and every method below then throws a NullPointerException
        // on db.
        db = mDbAdapter.openDatabase();
	}

	/**
	 * Get saved Gallery of particular business
	 * @param enterpriseid
	 * @return saved gallery
	 */
	public JSONObject getGallery(String enterpriseid)
	{
		JSONObject savedGalleryObj = null;
		String selectQuery = "SELECT  * FROM " + TABLE_NAME + 
				" where " + KEY_ENTERPRISE_ID + " = ?";
		
		// String.valueOf turns a null id into the text "null", and that text is bound as the key.
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(enterpriseid)});
		if(cursor.moveToFirst())
		{
			// At most one row matches, so the loop runs once. Null is returned when no row exists
			// or the stored text is not valid JSON.
			do
			{
				try
				{
					savedGalleryObj = new JSONObject(cursor.getString(cursor.getColumnIndex(KEY_GALLERY_DATA)));
				}
				catch(JSONException e)
				{
	        		e.printStackTrace();
	        	}
	            
			}while(cursor.moveToNext());
		}
		if(cursor != null)
		{
			cursor.close();
		}
		
		return savedGalleryObj;
	}
	
	public boolean isGalleryAvailable(String enterpriseid)
	{
		boolean isGalleryAvailable = false;
		String selectQuery = "SELECT  * FROM " + TABLE_NAME + 
				" where " + KEY_ENTERPRISE_ID + " = ?";
		
		Cursor cursor_profile = db.rawQuery(selectQuery, new String[]{String.valueOf(enterpriseid)});
		if(cursor_profile.getCount() > 0){
			isGalleryAvailable = true;
		}
		if(cursor_profile != null)
			cursor_profile.close();
		
		return isGalleryAvailable;
	}
	
	/**
	 * Check and clear existing entry for business id, save its gallery object
	 * @param enterpriseid
	 * @param businessProfile
	 */
	public void checkAndUpdateTableForGallery(String enterpriseid, JSONObject businessProfile)
	{
		String selectQuery = "SELECT  * FROM " + TABLE_NAME + 
				" where " + KEY_ENTERPRISE_ID + " = ?";
		
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(enterpriseid)});
		if(cursor != null)
		{
			if (cursor.getCount() > 0)
			{
				String sql_delete = "delete from " + TABLE_NAME + " where " + KEY_ENTERPRISE_ID + " = ?";

	            // rawQuery only prepares the DELETE and stepping the cursor with moveToNext is
	            // what runs it; without that step the old row stays and the insert below conflicts
	            // on the primary key.
	            Cursor mCur = db.rawQuery(sql_delete, new String[]{String.valueOf(enterpriseid)});
	            if (mCur != null)
	            {
	                mCur.moveToNext();
	                mCur.close();
	            }
	            
	            ContentValues cv = new ContentValues();
	            cv.put(KEY_ENTERPRISE_ID, enterpriseid);
	            cv.put(KEY_GALLERY_DATA, businessProfile.toString());
	    		// insert does not throw on a key conflict; it returns -1, which is ignored here.
	    		db.insert(TABLE_NAME, null, cv);
	            
			}
			else
			{
				ContentValues cv = new ContentValues();
	            cv.put(KEY_ENTERPRISE_ID, enterpriseid);
	            cv.put(KEY_GALLERY_DATA, businessProfile.toString());
	    		db.insert(TABLE_NAME, null, cv);
			}
			cursor.close();
		}
	}
	
	public void clearTable()
	{
		db.delete(TABLE_NAME, null, null);
	}
}
