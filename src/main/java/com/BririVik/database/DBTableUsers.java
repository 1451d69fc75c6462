/*
 * Caches UserModel records in a wide table where every field is TEXT, so numbers and booleans are
 * written as their string forms. insertIntoUsers writes a batch in one transaction, and
 * getAllUsersForConnection reads every row back, keeping those whose connection flag is "true".
 * updateTableForConnectionUsers sets that flag to 'false' on all rows, and deleteJunkUsers removes
 * rows with both source flags 'false'. Both depend on the exact text "false" that insertIntoUsers
 * produces from a boolean. A separate DBAdapter opens the database handle in the constructor.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BririVik.model.UserModel;

import java.util.ArrayList;

public class DBTableUsers extends DBAdapter{
	
	public static final String TAG  = "DBTableUsers";
	public static final String TABLE_NAME = "DBTableUsers";
	public static final String KEY_REGION = "region";
	public static final String KEY_APPID = "appid";
	public static final String KEY_TIME = "time";
	public static final String KEY_SENDER = "sender";
	public static final String KEY_CONNECTIONNOTIFICATIONSCOUNT = "connectionNotificationsCount";
	public static final String KEY_STATUS = "status";
	public static final String KEY_IMAGEPATH = "imagepath";
	public static final String KEY_TOTALREFERRALRECEIVED = "totalReferralReceived";
	public static final String KEY_IBNID = "ibnId";
	public static final String KEY_USERID = "userId";
	public static final String KEY_USERIMAGE = "userImage";
	public static final String KEY_USERNAME = "userName";
	public static final String KEY_SENDBY = "sendBy";
	public static final String KEY_IMAGEDETAILS = "imageDetails";
	public static final String KEY_TOTALREFERRALCLOSED = "totalReferralClosed";
	public static final String KEY_COUNTRY = "country";
	public static final String KEY_ISFROMOTHER = "isfromother";
	public static final String KEY_ISFROMCONNECTION = "isfromconnection";
	
	/**
	 * The table has no primary key or unique column, so inserting the same user twice leaves two
	 * rows, and getAllUsersForConnection would return both.
	 */
	public static String createtable = "CREATE TABLE " 
			+ TABLE_NAME 
			+ "("
			+ KEY_REGION + " TEXT," 
			+ KEY_APPID+ " TEXT," 
			+ KEY_TIME + " TEXT," 
			+ KEY_SENDER+ " TEXT," 
			+ KEY_CONNECTIONNOTIFICATIONSCOUNT + " TEXT," 
			+ KEY_STATUS+ " TEXT," 
			+ KEY_IMAGEPATH + " TEXT," 
			+ KEY_TOTALREFERRALRECEIVED+ " TEXT," 
			+ KEY_IBNID + " TEXT," 
			+ KEY_USERID+ " TEXT," 
			+ KEY_USERIMAGE + " TEXT," 
			+ KEY_USERNAME + " TEXT," 
			+ KEY_SENDBY + " TEXT," 
			+ KEY_IMAGEDETAILS + " TEXT," 
			+ KEY_TOTALREFERRALCLOSED + " TEXT,"
			+ KEY_COUNTRY + " TEXT,"
			+ KEY_ISFROMOTHER + " TEXT,"
			+ KEY_ISFROMCONNECTION + " TEXT)";
	
	public SQLiteDatabase db;
	public DBAdapter mDbAdapter;
	 public DBTableUsers(Context con) {
		super(con);
		mDbAdapter = new DBAdapter(con);
		db = mDbAdapter.openDatabase();
	}
	 
	public void insertIntoUsers(ArrayList<UserModel>arrayList){
			// All inserts of the batch share one transaction and are committed together rather
			// than row by row.
			db.beginTransaction();
			try {
				for (int i = 0; i < arrayList.size(); i++) {
					ContentValues values = new ContentValues();
					UserModel _model = arrayList.get(i);
					values.put(KEY_REGION, _model.getRegion());
					values.put(KEY_APPID, _model.getAppId());
					values.put(KEY_TIME, _model.getUpdatedDate());
					values.put(KEY_SENDER, _model.getSender());
					values.put(KEY_CONNECTIONNOTIFICATIONSCOUNT, _model.getConnectionNotificationsCount());
					values.put(KEY_STATUS, _model.getStatus());
					values.put(KEY_IMAGEPATH, _model.getImagePath());
					values.put(KEY_TOTALREFERRALRECEIVED, "" + _model.getTotalReferralReceived());
					values.put(KEY_IBNID, _model.getIbnId());
					values.put(KEY_USERID, _model.getUserId());
					values.put(KEY_USERIMAGE, _model.getUserImage());
					values.put(KEY_USERNAME, _model.getUserName());
					values.put(KEY_SENDBY, "" + _model.getSendBy());
					values.put(KEY_IMAGEDETAILS, _model.getImageDetails());
					values.put(KEY_TOTALREFERRALCLOSED, _model.getTotalReferralClosedAmount());
					values.put(KEY_COUNTRY, _model.getCountry());
					// "" + true gives "true", the exact text that Boolean.valueOf in
					// getAllUsersForConnection and the 'false' comparisons in the update and
					// delete statements rely on.
					values.put(KEY_ISFROMOTHER, "" + _model.isFromOther());
					values.put(KEY_ISFROMCONNECTION, "" + _model.isFromConnection());
					
					db.insert(TABLE_NAME, null, values);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally {
				// setTransactionSuccessful runs in finally, so the transaction commits even after
				// an exception was caught, leaving the rows inserted before the failure in the
				// table.
				db.setTransactionSuccessful();
				db.endTransaction();
			}
		
	}

	public ArrayList<UserModel> getAllUsersForConnection() {
		Cursor cursor ;
		String selectQuery = "SELECT  * FROM " + TABLE_NAME ;
		cursor = db.rawQuery(selectQuery, null);
		ArrayList<UserModel>usersArrayList = new ArrayList<UserModel>();
		if (cursor.moveToFirst()) {
			do {
				UserModel model = new UserModel();
				// Prefixing "" turns a NULL column into the text "null"; the userId, sendBy and
				// totalReferralReceived reads skip the prefix and so pass null through.
				model.setRegion(""+cursor.getString(cursor.getColumnIndex(KEY_REGION)));
				model.setAppId(""+cursor.getString(cursor.getColumnIndex(KEY_APPID)));
				model.setUpdatedDate(""+cursor.getString(cursor.getColumnIndex(KEY_TIME)));
				model.setSender(""+cursor.getString(cursor.getColumnIndex(KEY_SENDER)));
				model.setConnectionNotificationsCount(""+cursor.getString(cursor.getColumnIndex(KEY_CONNECTIONNOTIFICATIONSCOUNT)));
				model.setStatus(""+cursor.getString(cursor.getColumnIndex(KEY_STATUS)));
				model.setImagePath(""+cursor.getString(cursor.getColumnIndex(KEY_IMAGEPATH)));
				model.setTotalReferralReceived(cursor.getString(cursor.getColumnIndex(KEY_TOTALREFERRALRECEIVED)));
				model.setIbnId(""+cursor.getString(cursor.getColumnIndex(KEY_IBNID)));
				model.setUserId(cursor.getString(cursor.getColumnIndex(KEY_USERID)));
				model.setUserImage(""+cursor.getString(cursor.getColumnIndex(KEY_USERIMAGE)));
				model.setUserName(""+cursor.getString(cursor.getColumnIndex(KEY_USERNAME)));
				model.setSendBy(cursor.getString(cursor.getColumnIndex(KEY_SENDBY)));
				model.setImageDetails(""+cursor.getString(cursor.getColumnIndex(KEY_IMAGEDETAILS)));
				model.setTotalReferralClosedAmount(""+cursor.getString(cursor.getColumnIndex(KEY_TOTALREFERRALCLOSED)));
				model.setCountry(""+cursor.getString(cursor.getColumnIndex(KEY_COUNTRY)));
				// Boolean.valueOf gives true only for "true", ignoring case; "null" or any other
				// text yields false, so a row with a missing connection flag is left out of the
				// result.
				model.setIsFromOther(Boolean.valueOf(""+cursor.getString(cursor.getColumnIndex(KEY_ISFROMOTHER))));
				model.setIsFromConnection(Boolean.valueOf(""+cursor.getString(cursor.getColumnIndex(KEY_ISFROMCONNECTION))));
				// The filter runs in Java after each row is built, so every call reads the whole
				// table.
				if (model.isFromConnection())
					usersArrayList.add(model);
			} while (cursor.moveToNext());
		}
		if (cursor != null) {
			cursor.close();
		}
		return usersArrayList;
	}
	
	public boolean isUserAvailableInUserTable(String userId){
		boolean isUserAvailable = false;
		Cursor cursor ;
		String selectQuery = "SELECT  * FROM " + TABLE_NAME +" where "+KEY_USERID+" = ?";
		cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});
		// Any matching row counts, so duplicates of one user id still give true.
		if(cursor.getCount()>0){
			isUserAvailable = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return isUserAvailable;
	}
	
	public boolean isEmptyTable(){
		boolean isTableEmpty = false;
		// count(*) always yields exactly one row, so moveToFirst always lands on it and getInt(0)
		// reads the count, 0 for an empty table.
		String count = "SELECT count(*) FROM " + TABLE_NAME;
		Cursor mCursor = db.rawQuery(count, null);
		mCursor.moveToFirst();
		int icount = mCursor.getInt(0);
		if(icount > 0 ){
			isTableEmpty = false;
		}else{
			isTableEmpty = true;
		}
		if (mCursor != null) {
			mCursor.close();
		}
		return isTableEmpty;
	}
	
	public void updateTableForConnectionUsers() {
		
		// With no WHERE clause every row is changed; afterwards only rows inserted later with
		// isFromConnection true are returned by getAllUsersForConnection.
		String sql = "UPDATE "+ TABLE_NAME +" SET "+KEY_ISFROMCONNECTION+" = '"+"false"+"'";
		// rawQuery runs the statement only once the cursor is moved, so the moveToNext below is
		// what performs the update.
		Cursor mCur = db.rawQuery(sql, null);
		if (mCur != null) {
			mCur.moveToNext();
			mCur.close();
		}
	}
	
	public void deleteJunkUsers(){
		// Only rows whose two flags are both the exact text 'false' match; a NULL flag compares as
		// unknown in SQL, so such rows are kept.
		String sql = "delete from " + TABLE_NAME + " where "+KEY_ISFROMOTHER +" = '"+"false"+"' and "+KEY_ISFROMCONNECTION+" = '"+"false"+"'";
		// As with the update, the delete executes only when the cursor is stepped by moveToNext.
		Cursor mCur = db.rawQuery(sql, null);
		if (mCur != null) {
			mCur.moveToNext();
		}
		if (mCur != null) {
			mCur.close();
		}
	}

	public void clearTable() {
		// Empties the table without dropping it, so later inserts still find the table.
		db.delete(TABLE_NAME, null, null);
	} 
}
