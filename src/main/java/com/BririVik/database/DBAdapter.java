/*
 * Manages the app's local SQLite database. A single static DBHelper is shared by every DBAdapter
 * and by each table class that extends it: the first constructor call builds it and later calls
 * reuse it. A caller must get a handle from openDatabase or openReadDatabase before running
 * queries, and the table classes do this in their constructors. DBHelper creates 22 tables from
 * each table class's createtable string on a fresh install, and onUpgrade alters older schemas.
 * exit drops the shared helper, so the next constructor call builds a new one.
 */
package com.BririVik.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.BririVik.utils.AppLog;

public class DBAdapter
{
	public Context mContext;
	/**
	 * Static, so it is shared by all adapters and subclasses; exit() sets it back to null and the
	 * next constructor call recreates it.
	 */
	public static DBHelper mDBHelper;
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade on the next open, with the stored version
	 * as oldVersion, so a matching case is needed in the switch there.
	 */
	public static final int DATABASE_VERSION = 3;
	// The database file name.
	public static final String DATABASE_NAME = "IBN_NEW.sqlite";
	public static final String TAG = DBAdapter.class.getName();
	
	/**
	 * Cached per adapter instance, not shared; the table subclasses declare their own db field,
	 * which hides this one.
	 */
	public SQLiteDatabase db;
	public DBAdapter(Context con)
	{
		mContext = con;
		// The helper is created lazily and only once, so a Context passed to later constructors is
		// not used by the helper.
		if(mDBHelper == null)
		{
			mDBHelper = new DBHelper(con);
		}
	}

	/**
	 * @description open database
	 * @exception SQLException
	 */
	public synchronized SQLiteDatabase openDatabase() throws SQLException
	{
		try{
			// Returns the handle this adapter already cached, even if openReadDatabase opened it
			// first. Any failure is printed and swallowed, so callers can get null back instead of
			// an exception.
			if (db == null){
				db = mDBHelper.getWritableDatabase();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return db;
	}
	
	public synchronized SQLiteDatabase openReadDatabase() throws SQLException
	{
		try{
			// Uses the same db field as openDatabase, so whichever open method runs first decides
			// the handle both return afterwards.
			if (db == null){
				db = mDBHelper.getReadableDatabase();
			}
		}catch(Exception ex){
			ex.printStackTrace();
		}
		return db;
	}

	/**
	 * @description does nothing; the database stays open
	 * */
	public synchronized void closeDatabase()
	{
	}

	/**
	 * @description : clears the shared helper reference
	 * */
	public synchronized void exit()
	{
		// The helper is not closed here; adapters that already hold a db handle keep it, and the
		// next DBAdapter constructor creates a fresh DBHelper.
		mDBHelper = null;
		AppLog.v(TAG, "dbhelper : " + mDBHelper);
	}

	/**
	 * This class extends the SQLiteOpenHelper to take care of the creation,
	 * opening, or upgrading of the database.
	 */
	public static class DBHelper extends SQLiteOpenHelper
	{
		public DBHelper(Context context)
		{
			// The file name and version constants decide which file is opened and whether onCreate
			// or onUpgrade runs; the null factory selects the default cursor.
			super(context, DATABASE_NAME, null, DATABASE_VERSION);
		}

		@Override
		public void onCreate(SQLiteDatabase db)
		{
			// Runs only when the database file does not exist yet, and a fresh install starts at
			// version 3 without calling onUpgrade, so every column added by the ALTER statements
			// below must also be in these createtable strings. A failing statement here throws out
			// of onCreate.
			db.execSQL(DBTableBusinessProfile.createtable);
			db.execSQL(DBTableBusinessGallery.createtable);
			db.execSQL(DBTableChatHistory.createtable);
			db.execSQL(DBTableChatProfileInfo.createtable);
			db.execSQL(DBTableCountryList.createtable);
			db.execSQL(DBTableGroupProfile.createtable);
			db.execSQL(DBTableGroupGallery.createtable);
			db.execSQL(DBTableIndustryList.createtable);
			db.execSQL(DBTableLangList.createtable);
			db.execSQL(DBTableLangTranslation.createtable);
			db.execSQL(DBTableMyBusiness.createtable);
			db.execSQL(DBTableGroups.createtable);
			db.execSQL(DBTableNetworks.createtable);
			db.execSQL(DBTableNetworkProfile.createtable);
			db.execSQL(DBTableNetworkGallery.createtable);
			db.execSQL(DBTablePrivacyList.createtable);
			db.execSQL(DBTableStickers.createtable);
			db.execSQL(DBTableUsers.createtable);
			db.execSQL(DBTableUserProfile.createtable);
			db.execSQL(DBTableUserGallery.createtable);
			db.execSQL(DBTableNotificationSettings.createtable);
			db.execSQL(DBTablePostDetail.createtable);
			
			AppLog.v(TAG, "Database Created");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
		{
			// Any exception is printed and not rethrown. A failing statement is skipped, the
			// statements after it still run, and the upgrade is still treated as finished.
			try
			{
				AppLog.i(TAG, "Upgrading database from version " + oldVersion +
						" to " + newVersion);

				//-------DB ver-2
				String ChatHistoryQuery_Add_SENDER_ID = "ALTER TABLE DBTableChatHistory ADD COLUMN chat_sender_id TEXT";

				String ChatHistoryQuery_Add_RECEIVER_ID = "ALTER TABLE DBTableChatHistory ADD COLUMN chat_receiver_id TEXT";

				String ChatHistoryQuery_Add_RECEIVER_COUNTRY = "ALTER TABLE DBTableChatHistory ADD COLUMN chat_receiver_country TEXT";

				String ChatHistoryQuery_Add_RECEIVER_IBNID = "ALTER TABLE DBTableChatHistory ADD COLUMN chat_receiver_ibnid TEXT";

				String ChatHistoryQuery_Add_RECEIVER_IMAGEPATH = "ALTER TABLE DBTableChatHistory ADD COLUMN chat_receiver_imagepath TEXT";

				String ChatHistoryQuery_Add_RECEIVER_NAME = "ALTER TABLE DBTableChatHistory ADD COLUMN chat_receiver_name TEXT";

				String GroupsQuery_Add_TIME = "ALTER TABLE DBTableGroups ADD COLUMN time TEXT";

				String GroupsQuery_Add_ISMEMBERSTATUS = "ALTER TABLE DBTableGroups ADD COLUMN isMemberstatus TEXT";

				String NetworksQuery_Add_TIME = "ALTER TABLE DBTableNetworks ADD COLUMN time TEXT";

				String NetworksQuery_Add_ISMEMBERSTATUS = "ALTER TABLE DBTableNetworks ADD COLUMN isMemberstatus TEXT";

				String BusinessQuery_Add_TIME = "ALTER TABLE DBTableMyBusiness ADD COLUMN time TEXT";

				String BusinessQuery_Add_ASSOCIATEDNETWORKSCOUNT = "ALTER TABLE DBTableMyBusiness ADD COLUMN associatednetworkscount TEXT";

				String UsersQuery_Add_TIME = "ALTER TABLE DBTableUsers ADD COLUMN time TEXT";

				//-------DB ver-3
				String UsersQuery_Add_AppId = "ALTER TABLE DBTableUsers ADD COLUMN appid TEXT";

				// Picks the starting step from the stored version; any oldVersion other than 1 or
				// 2 matches no case and changes nothing.
				switch(oldVersion)
				{
				case 1:
					// Example: upgrading from 1 to 3 runs these 13 version-2 statements, then
					// continues into case 2 for the appid column, 14 statements in all; upgrading
					// from 2 to 3 adds only appid.
					execUpgradeStatement(db, ChatHistoryQuery_Add_SENDER_ID);
					execUpgradeStatement(db, ChatHistoryQuery_Add_RECEIVER_ID);
					execUpgradeStatement(db, ChatHistoryQuery_Add_RECEIVER_COUNTRY);
					execUpgradeStatement(db, ChatHistoryQuery_Add_RECEIVER_IBNID);
					execUpgradeStatement(db, ChatHistoryQuery_Add_RECEIVER_IMAGEPATH);
					execUpgradeStatement(db, ChatHistoryQuery_Add_RECEIVER_NAME);
					execUpgradeStatement(db, GroupsQuery_Add_TIME);
					execUpgradeStatement(db, GroupsQuery_Add_ISMEMBERSTATUS);
					execUpgradeStatement(db, NetworksQuery_Add_TIME);
					execUpgradeStatement(db, NetworksQuery_Add_ISMEMBERSTATUS);
					execUpgradeStatement(db, BusinessQuery_Add_TIME);
					execUpgradeStatement(db, BusinessQuery_Add_ASSOCIATEDNETWORKSCOUNT);
					execUpgradeStatement(db, UsersQuery_Add_TIME);

				// Case 1 has no break, so control falls through to this case and each older
				// version gets every later step in order.
				case 2:
					execUpgradeStatement(db, UsersQuery_Add_AppId);
					break;
				}
			}
			catch(SQLiteException se)
			{
				se.printStackTrace();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}

		/**
		 * Catches SQLiteException per statement, so an ALTER that fails, for example on a column
		 * that already exists, is printed and the caller moves on to the next one.
		 */
		private static void execUpgradeStatement(SQLiteDatabase db, String sql)
		{
			try
			{
				db.execSQL(sql);
			}
			catch(SQLiteException se)
			{
				se.printStackTrace();
			}
		}

		@Override
		public synchronized void close()
		{
			super.close();
			AppLog.v(TAG, "Database close");

		}

		@Override
		public void onOpen(SQLiteDatabase db)
		{
			super.onOpen(db);
			AppLog.v(TAG, "Database Open");
		}
	}

}
