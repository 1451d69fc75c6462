/*
 * Stores privacy options received as a JSON array in a two-column SQLite table and reads them back
 * as PrivacyModel objects. The constructor opens the db handle that the insert, read and clear
 * methods share.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BririVik.R;
import com.BririVik.model.PrivacyModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Database table stores the privacy options.
 *
 */
public class DBTablePrivacyList extends DBAdapter {

	public static final String TAG = "DBTablePrivacyList";

	public static final String TABLE_NAME = "DBTablePrivacyList";
	
	public static final String KEY_PRIVACY_ID = "privacyid";
	public static final String KEY_PRIVACY_NAME = "privacyname";
	
	/**
	 * The table has no key or constraint, so inserting the same array twice stores every option
	 * twice. clearTable must run first to replace the list rather than add to it.
	 */
	public static String createtable = "CREATE TABLE "+TABLE_NAME+"("+ KEY_PRIVACY_ID + " TEXT,"+ KEY_PRIVACY_NAME + " TEXT"+")";
	
	private Context context;
	
	public DBAdapter mDbAdapter;
	public SQLiteDatabase db;

	public DBTablePrivacyList(Context con) {
		super(con);
		context=con;
		mDbAdapter = new DBAdapter(con);
		db = mDbAdapter.openDatabase();
	}

	
	/**
	 * <h1>insertPrivacyList</h1>
	 * <p>insert privacyList into database, skipping privacy id "4"</p>
	 * @param jsArrayMain - data want add
	 * @return void
	 */
	public void insertPrivacyList(JSONArray jsArrayMain) {
		// One transaction groups all the inserts into a single commit instead of one commit per
		// row.
		db.beginTransaction(); 
		try {	
			for(int i=0; i < jsArrayMain.length();i++){	
				
				ContentValues cv = new ContentValues();
				JSONObject jsObject = jsArrayMain.getJSONObject(i);
				
				cv.put(KEY_PRIVACY_ID,jsObject.optString(context.getString(R.string.param_privacyId)));
				cv.put(KEY_PRIVACY_NAME,jsObject.optString(context.getString(R.string.param_privacy_name)));
				// Skips only an id equal to the exact text "4"; "04" or " 4" are still stored. The
				// id and name keys come from string resources.
				if(jsObject.optString(context.getString(R.string.param_privacyId)).compareTo("4")!=0){
				db.insert(TABLE_NAME, null, cv);
				}
				
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		finally
		{
		    db.setTransactionSuccessful();   //commit your changes
		    db.endTransaction();
		}
	}
	/**
	 * <h1>getPrivacyList</h1>
	 * <p>get all privacy list details</p>
	 * @return ArrayList<PrivacyModel> privacyModel contains details
	 */
	public ArrayList<PrivacyModel> getAllPrivacy(){
		
		String selectQuery = "SELECT  * FROM " + TABLE_NAME;
		Cursor cursor = db.rawQuery(selectQuery, null);

		ArrayList<PrivacyModel> privacyModel=new ArrayList<PrivacyModel>();

		if (cursor.moveToFirst()) {
			do {
				PrivacyModel obj=new PrivacyModel();	
				// Concatenating with "" turns a NULL column into the text "null" instead of
				// leaving the field null.
				obj.setId(""+cursor.getString(cursor.getColumnIndex(KEY_PRIVACY_ID)));
				obj.setName(""+cursor.getString(cursor.getColumnIndex(KEY_PRIVACY_NAME)));
              
				  privacyModel.add(obj);
				  
			} while (cursor.moveToNext());
		}

		if (cursor != null) {
			cursor.close();
		}
		return privacyModel;
	}
	
	public void clearTable() {
        db.delete(TABLE_NAME,null, null);
    }
}
