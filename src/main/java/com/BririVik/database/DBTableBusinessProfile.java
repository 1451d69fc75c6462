/*
 * Caches one JSON profile object per business as text, keyed by enterprise id. The constructor
 * opens the shared database into this class's own db field, and every method queries through it.
 * checkAndUpdateTableForBusinessProfile uses isEmptyTable to choose its path, then replaces any
 * existing row for the id by deleting and re-inserting. getBusinessProfile parses the stored text
 * back to a JSONObject, and isProfileAvailable only reports whether a row exists.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class DBTableBusinessProfile extends DBAdapter
{
	public static final String TABLE_NAME = "DBTableBusinessProfile";
	public static final String KEY_ENTERPRISEID = "enterpriseId";
	public static final String KEY_PROFILE_DATA = "profiledata";
	
	public static final String TAG = "DBTableBusinessProfile";
	public SQLiteDatabase db;
	
	public DBAdapter mDbAdapter;
	
	/**
	 * The primary key allows one row per enterprise id, so an insert for an id that is already
	 * stored fails unless the old row is deleted first.
	 */
	public static String createtable = "CREATE TABLE "+ TABLE_NAME + "("
			+ KEY_ENTERPRISEID + " TEXT PRIMARY KEY NOT NULL,"
			+ KEY_PROFILE_DATA + " TEXT)";
	
	public DBTableBusinessProfile(Context con)
	{
		super(con);
        mDbAdapter = new DBAdapter(con);
        db = mDbAdapter.openDatabase();
	}
	
	/**
	 * Get saved profile of particular business
	 * @param enterpriseId
	 * @return savedProfileObj
	 */
	public JSONObject getBusinessProfile(String enterpriseId)
	{
		JSONObject savedProfileObj = null;
		
		String selectQuery = "SELECT * FROM " + TABLE_NAME + 
				" where " + KEY_ENTERPRISEID + " = ?";
		
		Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(enterpriseId)});
		
		// With the primary key at most one row matches, so this runs once. The result stays null
		// when there is no row or the stored text is not valid JSON.
		if(cursor.moveToFirst())
		{
			do 
			{
				try
				{
					savedProfileObj = new JSONObject(cursor.getString(cursor.getColumnIndex(KEY_PROFILE_DATA)));
				}
				catch(JSONException e)
				{
	        		e.printStackTrace();
	        	}
				
			}while (cursor.moveToNext());
		}
		
		if(cursor != null)
		{
			cursor.close();
		}
		
		return savedProfileObj;
	}
	
	public boolean isProfileAvailable(String enterpriseid)
	{
		boolean isProfileAvailable = false;
		String selectQuery = "SELECT  * FROM " + TABLE_NAME + 
				" where " + KEY_ENTERPRISEID + " = ?";
		
		Cursor cursor_profile = db.rawQuery(selectQuery, new String[]{String.valueOf(enterpriseid)});
		if(cursor_profile.getCount() > 0){
			isProfileAvailable = true;
		}
		if(cursor_profile != null)
			cursor_profile.close();
		
		return isProfileAvailable;
	}
	
	/**
	 * Check and clear existing entry for business id, save its profile object
	 * @param enterpriseid
	 * @param businessProfile
	 */
	public void checkAndUpdateTableForBusinessProfile(String enterpriseid, JSONObject businessProfile)
	{
		// An empty table skips the lookup and inserts directly. Otherwise any row for this id is
		// deleted first, so both paths end with a single row for the id. A null businessProfile
		// throws at toString before anything is inserted.
		if (! isEmptyTable())
		{
			/* if table is not empty */
			String selectQuery = "SELECT  * FROM " + TABLE_NAME + 
					" where " + KEY_ENTERPRISEID + " = ?";
			
			Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(enterpriseid)});
			if(cursor != null)
			{
				if (cursor.getCount() > 0)
				{
					String sql_delete = "delete from " + TABLE_NAME + " where " + KEY_ENTERPRISEID + " = ?";

		            // The DELETE runs only when moveToNext steps this cursor, because rawQuery
		            // just prepares the statement; dropping that call would leave the old row and
		            // make the insert fail on the key.
		            Cursor mCur = db.rawQuery(sql_delete, new String[]{String.valueOf(enterpriseid)});
		            if (mCur != null)
		            {
		                mCur.moveToNext();
		                mCur.close();
		            }
		            
		            ContentValues cv = new ContentValues();
		            cv.put(KEY_ENTERPRISEID, enterpriseid);
		            cv.put(KEY_PROFILE_DATA, businessProfile.toString());
		    		db.insert(TABLE_NAME, null, cv);
		            
				}
				else
				{
					ContentValues cv = new ContentValues();
		            cv.put(KEY_ENTERPRISEID, enterpriseid);
		            cv.put(KEY_PROFILE_DATA, businessProfile.toString());
		    		db.insert(TABLE_NAME, null, cv);
				}
			}
			// Closed outside the null check above, so a null cursor would throw here.
			cursor.close();
		}
		else
		{
			/* if table is empty */
			ContentValues cv = new ContentValues();
            cv.put(KEY_ENTERPRISEID, enterpriseid);
            cv.put(KEY_PROFILE_DATA, businessProfile.toString());
    		db.insert(TABLE_NAME, null, cv);
		}
	}
	
	/**
	 * Check if table is empty
	 * @return boolean value for table
	 */
	public boolean isEmptyTable()
	{
		boolean isEmptyTable;
		String count = "SELECT count(*) FROM " + TABLE_NAME;
        // count(*) always yields exactly one row, so moveToFirst succeeds and getInt(0) is the row
        // count: 0 rows gives true, and 3 rows gives false.
        Cursor mCursor = db.rawQuery(count, null);
        mCursor.moveToFirst();
        int icount = mCursor.getInt(0);
        
        if(icount > 0)
        {
        	isEmptyTable = false;
        }
        else
        {
        	isEmptyTable = true;
        }
        
        if(mCursor != null)
        {
        	mCursor.close();
        }
		
		return isEmptyTable;
	}
	
	public void clearTable()
	{
		// Removes every row but keeps the table, so isEmptyTable returns true afterwards.
		db.delete(TABLE_NAME, null, null);
	}
}
