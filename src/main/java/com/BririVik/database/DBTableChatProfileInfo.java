/*
 * Caches chat participant profiles, taken from a JSON array of chat messages, in an SQLite table
 * whose rows are matched on id and type together. The constructor opens the database once and
 * keeps it in db, which every method here uses. insertIntoChatProfileInfo decodes each message,
 * picks which profiles to store from the resolved chat type and the logged-in user id, and gathers
 * them in a LinkedHashMap keyed by getStrKey. It then upserts each one through
 * insertOrUpdateChatProfileInfo, which first asks CheckIsDataAlreadyInChatProfileInfoTableorNot
 * whether the row exists. getAllProfileMap reads every row back into a map keyed the same way, and
 * clearTable deletes all rows.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BririVik.R;
import com.BririVik.model.ChatProfileInfo;
import com.BririVik.utils.Preferences;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * mContext, used throughout, is not declared here, so it is inherited from DBAdapter; the queries
 * run on the handle from a second DBAdapter built in the constructor.
 */
public class DBTableChatProfileInfo extends DBAdapter {
	
	public static final String TAG = "DBTableChatProfileInfo";
	public static final String TABLE_NAME = "DBTableChatProfileInfo";
	public DBAdapter mDbAdapter;
	/**
	 * Opened once in the constructor and used by every read and write below; none of the methods
	 * here close it.
	 */
	public SQLiteDatabase db;

	/**
	 * KEY_ID and KEY_TYPE together pick a row: the existence check and the update both match on
	 * the pair.
	 */
	public static final String KEY_ID = "id"; 
	public static final String KEY_TYPE = "type";  
	public static final String KEY_COUNTRY = "country";  
	public static final String KEY_IBN_ID = "ibn_id";  
	public static final String KEY_IMAGE_URL = "image_url";
	public static final String KEY_NAME = "name"; 
	public static final String KEY_TIMESTAMP = "timestamp";  
	
	
    
	/**
	 * Seven TEXT columns with no primary key or unique constraint, so one row per id and type pair
	 * is kept only by the check-then-insert in insertOrUpdateChatProfileInfo; timestamps are
	 * stored as yyyy-MM-dd HH:mm:ss text.
	 */
	public static String createtable = "CREATE TABLE "+ TABLE_NAME +"("
									+ KEY_ID   + " TEXT," 
									+ KEY_COUNTRY + " TEXT," 
									+ KEY_IBN_ID + " TEXT,"
									+ KEY_IMAGE_URL + " TEXT,"
									+ KEY_NAME + " TEXT,"
									+ KEY_TIMESTAMP + " TEXT,"
									+ KEY_TYPE + " TEXT" +  
									")"; 
	
	public DBTableChatProfileInfo(Context con) {
		super(con);
		mDbAdapter = new DBAdapter(con);
		// The handle must exist before any other method runs, since all of them dereference db
		// directly.
		db = mDbAdapter.openDatabase();

	}
	
	
	
	/**
	 * Each array element must hold a "message" string containing JSON and a "date_sent" value in
	 * seconds. The map is created outside the loop, so profiles from earlier elements stay in it,
	 * and every pass upserts everything collected so far, not just the current element's profiles.
	 */
	public void insertIntoChatProfileInfo(JSONArray chatArray)
	{
		JSONObject jsonObj = null;
		
		// Compared against sender_id and admin_id below to decide which side of a message is the
		// logged-in user.
		String loginUserId = Preferences.getPreference(mContext,mContext.getString(R.string.pref_key_userId));
		
		// Deduplicates profiles within the call: a later put with the same key replaces the value
		// but keeps the key's first insertion position.
		LinkedHashMap<String, ChatProfileInfo> map_all_profiles = new LinkedHashMap<String, ChatProfileInfo>();
		ChatProfileInfo objSecond;
		ChatProfileInfo objFirst;
		
		// All upserts for the whole array run in one transaction and are written together at
		// endTransaction.
		db.beginTransaction();
		
		try {	

			for (int index = 0; index < chatArray.length(); index++) 
			{
				String strProfileID = "";
				String strProfileType = "";
				String strProfileName = "";
				String strProfileImage = "";
				String strProfileIbnId = "";
				String strProfileCountry = "";

				
				JSONObject chatObject = chatArray.getJSONObject(index);
				// The message field is itself a JSON string and is parsed a second time; optString
				// gives an empty string for absent keys, so missing fields become "" rather than
				// null.
				jsonObj = new JSONObject(chatObject.getString("message"));

				String strChatTypeForMe	= jsonObj.optString("chat_type_for_me");
				String strChatType		= jsonObj.optString("chat_type");
				String strSenderId		= jsonObj.optString("sender_id");
				String strReceiverId	= jsonObj.optString("receiver_id");

				String strChatTypeId	= jsonObj.optString("chat_type_id");
				String strDialogId		= jsonObj.optString("dialogue_id");
				String strSenderName	= jsonObj.optString("sender_name");
				
				String strSenderImageUrl	= jsonObj.optString("sender_image_url");
				String strReceiverName		= jsonObj.optString("receiver_name");
				String strReceiverImageUrl	= jsonObj.optString("receiver_image_url");
				
				String strAdminId		= jsonObj.optString("admin_id");
				String sender_ibn_id	 = jsonObj.optString("sender_ibn_id");
				String sender_country	 = jsonObj.optString("sender_country");
				
				String receiver_ibn_id	 = jsonObj.optString("receiver_ibn_id");
				String receiver_country	 = jsonObj.optString("receiver_country");
				
				String chat_sender_Id	 = jsonObj.optString("chat_sender_Id");
				String chat_receiver_Id	 = jsonObj.optString("chat_receiver_Id");
				String chat_receiver_ibnId	 = jsonObj.optString("chat_receiver_ibnId");
				String chat_receiver_country	 = jsonObj.optString("chat_receiver_country");
				String chat_receiver_imagePath	 = jsonObj.optString("chat_receiver_imagepath");
				String chat_receiver_name	 = jsonObj.optString("chat_receiver_name");
				

				DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				// date_sent is in seconds and is multiplied by 1000 for milliseconds; for example
				// 1 becomes 1000 ms, shown as 1970-01-01 00:00:01 when the default time zone is
				// UTC. A missing date_sent makes getLong throw, which leaves the loop.
				String currentTime = formatter.format(Long.valueOf(chatArray.getJSONObject(index).getLong("date_sent") * 1000));
				
				
				String strGroupChatType = "";
				
				// When chat_type is "1" or the dialogue id contains "quickblox.com",
				// chat_type_for_me decides the case; otherwise the admin gets chat_type and
				// everyone else gets "1". Example: chat_type "2" with admin_id equal to the login
				// user resolves to "2"; with another admin it resolves to "1".
				if(strChatType.equals(String.valueOf(1)) || strDialogId.contains("quickblox.com"))
				{
					strGroupChatType = strChatTypeForMe;
				}
				else
				{
					if (loginUserId.equals(strAdminId))
						strGroupChatType = strChatType;
					else
						strGroupChatType = "1";
				}
		
		
				// Case "1" stores one profile for the other side: the sender when someone else
				// sent the message, else the receiver. The id is the person's id only when
				// chat_type is "1"; for any other chat_type it is chat_type_id, still paired with
				// that person's name and image.
				if (strGroupChatType.compareTo("1") == 0)
				{
					if (!strSenderId.equalsIgnoreCase(loginUserId))
					{
						if(strChatType.equalsIgnoreCase("1"))
						{
							strProfileID	= strSenderId;
						}
						else
						{
							strProfileID	= strChatTypeId;
						}
						strProfileName = strSenderName;
						strProfileImage = strSenderImageUrl;
						strProfileType = strChatType;
						strProfileCountry = sender_country;
						strProfileIbnId = sender_ibn_id;
						
						objSecond = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId,currentTime);						
						map_all_profiles.put(objSecond.getStrKey(), objSecond);
					}
					else
					{
						if(strChatType.equalsIgnoreCase("1"))
						{
							strProfileID	= strReceiverId;
						}
						else
						{
							strProfileID	= strChatTypeId;
						}
						strProfileName = strReceiverName;
						strProfileImage = strReceiverImageUrl;
						strProfileType = strChatType;
						strProfileCountry = receiver_country;
						strProfileIbnId = receiver_ibn_id;
						
						objSecond = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId,currentTime);
						map_all_profiles.put(objSecond.getStrKey(), objSecond);
					}
				}
				else if (strGroupChatType.compareTo("2") == 0)
				{
					// Case "2" stores two profiles, a person with type "1" and a chat_type_id
					// entry typed chat_type. The two sender tests are opposites, so exactly one
					// block runs: with another sender the person is the sender and the chat entry
					// takes receiver fields; with the login user as sender the chat entry takes
					// sender fields and the person is the receiver.
					if (!strSenderId.equalsIgnoreCase(loginUserId))
					{
						strProfileID 	= strSenderId;
						strProfileName 	= strSenderName;
						strProfileImage = strSenderImageUrl;
						strProfileType 	= "1";
						strProfileCountry = sender_country;
						strProfileIbnId = sender_ibn_id;
						objSecond = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId, currentTime);
						map_all_profiles.put(objSecond.getStrKey(), objSecond);
						
					
						strProfileID	= strChatTypeId;
						strProfileName = strReceiverName;
						strProfileImage = strReceiverImageUrl;
						strProfileType = strChatType;
						strProfileCountry = receiver_country;
						strProfileIbnId = receiver_ibn_id;
						objFirst = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId, currentTime);
						map_all_profiles.put(objFirst.getStrKey(), objFirst);
					}
					if (strSenderId.equalsIgnoreCase(loginUserId))
					{
						strProfileID 	= strChatTypeId;
						strProfileName 	= strSenderName;
						strProfileImage = strSenderImageUrl;
						strProfileType 	= strChatType;
						strProfileCountry = sender_country;
						strProfileIbnId = sender_ibn_id;
						objFirst = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId, currentTime);
						map_all_profiles.put(objFirst.getStrKey(), objFirst );
						
					
						strProfileID	= strReceiverId;
						strProfileName = strReceiverName;
						strProfileImage = strReceiverImageUrl;
						strProfileType = "1";
						strProfileCountry = receiver_country;
						strProfileIbnId = receiver_ibn_id;
						objSecond = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId, currentTime);
						map_all_profiles.put(objSecond.getStrKey(), objSecond);
						
					}
				}
				else if (strGroupChatType.compareTo("3") == 0)
				{
					// With a "quickblox.com" dialogue, case "3" stores three profiles:
					// chat_sender_Id and chat_receiver_Id, both typed "2", and the chat_type_id
					// entry filled from the receiver fields.
					if (strDialogId.contains("quickblox.com"))
					{
						strProfileID 	= chat_sender_Id;
						strProfileName 	= strSenderName;
						strProfileImage = strSenderImageUrl;
						strProfileType 	= "2";
						strProfileCountry = sender_country;
						strProfileIbnId = sender_ibn_id;
						objSecond = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId, currentTime);
						map_all_profiles.put(objSecond.getStrKey(), objSecond );
						
						strProfileID	= chat_receiver_Id;
						strProfileName = chat_receiver_name;
						strProfileImage = chat_receiver_imagePath;
						strProfileType = "2";
						strProfileCountry = chat_receiver_country;
						strProfileIbnId = chat_receiver_ibnId;
						objSecond = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId, currentTime);
						map_all_profiles.put(objSecond.getStrKey(), objSecond);
						
						strProfileID	= strChatTypeId;
						strProfileName = strReceiverName;
						strProfileImage = strReceiverImageUrl;
						strProfileType = strChatType;
						strProfileCountry = receiver_country;
						strProfileIbnId = receiver_ibn_id;
						objFirst = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId, currentTime);
						map_all_profiles.put(objFirst.getStrKey(), objFirst);
						
					}
					else
					{
						// Without that dialogue marker, case "3" follows the same
						// sender-or-receiver pairing as case "2".
						if (!strSenderId.equalsIgnoreCase(loginUserId))
						{
							strProfileID 	= strSenderId;
							strProfileName 	= strSenderName;
							strProfileImage = strSenderImageUrl;
							strProfileType 	= "1";
							strProfileCountry = sender_country;
							strProfileIbnId = sender_ibn_id;
							objSecond = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId, currentTime);
							map_all_profiles.put(objSecond.getStrKey(), objSecond);
							
						
							strProfileID	= strChatTypeId;
							strProfileName = strReceiverName;
							strProfileImage = strReceiverImageUrl;
							strProfileType = strChatType;
							strProfileCountry = receiver_country;
							strProfileIbnId = receiver_ibn_id;
							objFirst = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId, currentTime);
							map_all_profiles.put(objFirst.getStrKey(), objFirst);
						}
						if (strSenderId.equalsIgnoreCase(loginUserId))
						{
							strProfileID 	= strChatTypeId;
							strProfileName 	= strSenderName;
							strProfileImage = strSenderImageUrl;
							strProfileType 	= strChatType;
							strProfileCountry = sender_country;
							strProfileIbnId = sender_ibn_id;
							objFirst = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId, currentTime);
							map_all_profiles.put(objFirst.getStrKey(), objFirst );
							
						
							strProfileID	= strReceiverId;
							strProfileName = strReceiverName;
							strProfileImage = strReceiverImageUrl;
							strProfileType = "1";
							strProfileCountry = receiver_country;
							strProfileIbnId = receiver_ibn_id;
							objSecond = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId, currentTime);
							map_all_profiles.put(objSecond.getStrKey(), objSecond);
							
						}
					}
				}
				else if (strGroupChatType.compareTo("4") == 0)
				{
					// With a "quickblox.com" dialogue, case "4" stores the sender as type "1" plus
					// the chat entry, whether or not the sender is the login user; otherwise it
					// uses the case "2" pairing. Any other resolved value, such as an empty
					// chat_type_for_me, adds no profile here.
					if (strDialogId.contains("quickblox.com"))
					{
					
						strProfileID 	= strSenderId;
						strProfileName 	= strSenderName;
						strProfileImage = strSenderImageUrl;
						strProfileType 	= "1";
						strProfileCountry = sender_country;
						strProfileIbnId = sender_ibn_id;
						objSecond = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId, currentTime);
						map_all_profiles.put(objSecond.getStrKey(), objSecond);
						
						strProfileID	= strChatTypeId;
						strProfileName = strReceiverName;
						strProfileImage = strReceiverImageUrl;
						strProfileType = strChatType;
						strProfileCountry = receiver_country;
						strProfileIbnId = receiver_ibn_id;
						objFirst = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId, currentTime);
						map_all_profiles.put(objFirst.getStrKey(), objFirst);
						
					}
					else
					{
						if (!strSenderId.equalsIgnoreCase(loginUserId))
						{
							strProfileID 	= strSenderId;
							strProfileName 	= strSenderName;
							strProfileImage = strSenderImageUrl;
							strProfileType 	= "1";
							strProfileCountry = sender_country;
							strProfileIbnId = sender_ibn_id;
							objSecond = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId, currentTime);
							map_all_profiles.put(objSecond.getStrKey(), objSecond);
							
						
							strProfileID	= strChatTypeId;
							strProfileName = strReceiverName;
							strProfileImage = strReceiverImageUrl;
							strProfileType = strChatType;
							strProfileCountry = receiver_country;
							strProfileIbnId = receiver_ibn_id;
							objFirst = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId, currentTime);
							map_all_profiles.put(objFirst.getStrKey(), objFirst);
						}
						if (strSenderId.equalsIgnoreCase(loginUserId))
						{
							strProfileID 	= strChatTypeId;
							strProfileName 	= strSenderName;
							strProfileImage = strSenderImageUrl;
							strProfileType 	= strChatType;
							strProfileCountry = sender_country;
							strProfileIbnId = sender_ibn_id;
							objFirst = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId, currentTime);
							map_all_profiles.put(objFirst.getStrKey(), objFirst );
							
						
							strProfileID	= strReceiverId;
							strProfileName = strReceiverName;
							strProfileImage = strReceiverImageUrl;
							strProfileType = "1";
							strProfileCountry = receiver_country;
							strProfileIbnId = receiver_ibn_id;
							objSecond = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId, currentTime);
							map_all_profiles.put(objSecond.getStrKey(), objSecond);
							
						}
					}
				}

				// The logged-in user's own profile is built from preferences with type "1" and
				// added for every element, so its row is refreshed on each pass.
				strProfileID = loginUserId;
				strProfileName = Preferences.getPreference(mContext,mContext.getString(R.string.pref_key_user_name));
				strProfileImage = Preferences.getPreference(mContext,mContext.getString(R.string.pref_key_user_image_url));
				strProfileType = "1";
				strProfileCountry = Preferences.getPreference(mContext,mContext.getString(R.string.pref_key_user_region));
				strProfileIbnId = Preferences.getPreference(mContext,mContext.getString(R.string.pref_key_user_ibnid));
				// Unlike the message profiles, the owner's timestamp is the current device time,
				// not date_sent.
				String timestamp = formatter.format(new Date(System.currentTimeMillis()));
				ChatProfileInfo objOwner = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId,timestamp);
				map_all_profiles.put(objOwner.getStrKey(), objOwner);
				
				// code to insert or update chat profile info in database 
				
				Set set = map_all_profiles.entrySet();
				// Entries are written in map insertion order, each costing one SELECT and then an
				// UPDATE or INSERT. Example: three elements each adding one new profile plus the
				// owner give passes of 2, 3 and 4 entries, 9 upserts in all.
				Iterator iterator = set.iterator();
				while(iterator.hasNext()) {
				     Map.Entry mentry = (Map.Entry)iterator.next();
				     insertOrUpdateChatProfileInfo((ChatProfileInfo) mentry.getValue());
				}
				
				
			}
		} 
		catch (Exception e) 
		{
			// The exception ends the loop, so later elements are skipped; rows already written in
			// this transaction remain.
			e.printStackTrace();
		} 
		finally 
		{
			// The transaction is marked successful in finally, so rows written before any
			// exception are committed.
			db.setTransactionSuccessful();
			db.endTransaction();
		}
	}



	/**
	 * Upserts one profile keyed on id and type: an existing match has its other five columns
	 * overwritten, otherwise a new row is inserted. Exceptions are printed and swallowed, so one
	 * failed row does not stop the caller's loop.
	 */
	public void insertOrUpdateChatProfileInfo(ChatProfileInfo tempUserInfo) {


		try {

			if (CheckIsDataAlreadyInChatProfileInfoTableorNot(tempUserInfo.id, tempUserInfo.type)) {

				ContentValues values = new ContentValues();

				values.put(KEY_COUNTRY, tempUserInfo.country);
				values.put(KEY_IBN_ID, tempUserInfo.ibn_id);
				values.put(KEY_IMAGE_URL, tempUserInfo.image_url);
				values.put(KEY_NAME, tempUserInfo.name);
				values.put(KEY_TIMESTAMP, tempUserInfo.timestamp);


				// id and type are bound as arguments and not written, so they keep their values;
				// every row matching both is updated.
				db.update(TABLE_NAME, values, KEY_ID + " = ? AND " + KEY_TYPE + " = ?", new String[]{tempUserInfo.id, tempUserInfo.type});

			} else {

				ContentValues values = new ContentValues();
				values.put(KEY_ID, tempUserInfo.id);
				values.put(KEY_TYPE, tempUserInfo.type);
				values.put(KEY_COUNTRY, tempUserInfo.country);
				values.put(KEY_IBN_ID, tempUserInfo.ibn_id);
				values.put(KEY_IMAGE_URL, tempUserInfo.image_url);
				values.put(KEY_NAME, tempUserInfo.name);
				values.put(KEY_TIMESTAMP, tempUserInfo.timestamp);

				// SQLiteDatabase.insert reports failure by returning -1 rather than throwing, and
				// that return value is not checked.
				db.insert(TABLE_NAME, null, values);
			}

		} catch (Exception e) {

			e.printStackTrace();
		} 

	}



	/**
	 * Returns true when at least one row has both this id and this type; the values are bound as
	 * query arguments, not concatenated into the SQL.
	 */
	public boolean CheckIsDataAlreadyInChatProfileInfoTableorNot(String id,String type) {
		boolean flag = false;
		String Query = "select * from " + TABLE_NAME + " where " + KEY_ID + " = ? AND " + KEY_TYPE + " = ?";
		Cursor cursor = db.rawQuery(Query, new String[]{id,type});
		if (cursor.getCount() != 0) {
			flag = true;
		}
		if (cursor != null) {
			cursor.close();
		}
		return flag;
	}


	/**
	 * Builds a map of every stored profile keyed by getStrKey in cursor order; rows sharing a key
	 * collapse with the last one winning, and an empty table gives an empty map.
	 */
	public LinkedHashMap<String, ChatProfileInfo> getAllProfileMap() 
	{
		LinkedHashMap<String, ChatProfileInfo> mapChatAllProfile = new LinkedHashMap<String, ChatProfileInfo>();

		String Query = "select * from " + DBTableChatProfileInfo.TABLE_NAME;

		Cursor mCursor = db.rawQuery(Query, null);
		
		if (mCursor != null && mCursor.getCount() > 0)
		{
			while (mCursor.moveToNext()) 
			{
				// Columns are looked up by name because the query selects *, and the table's
				// column order differs from the constructor's argument order.
				String strProfileID 		= mCursor.getString(mCursor.getColumnIndex(KEY_ID));
				String strProfileName 		= mCursor.getString(mCursor.getColumnIndex(KEY_NAME));
				String strProfileImage 		= mCursor.getString(mCursor.getColumnIndex(KEY_IMAGE_URL));
				String strProfileType 		= mCursor.getString(mCursor.getColumnIndex(KEY_TYPE));
				String strProfileCountry 	= mCursor.getString(mCursor.getColumnIndex(KEY_COUNTRY));
				String strProfileIbnId 		= mCursor.getString(mCursor.getColumnIndex(KEY_IBN_ID));
				String strProfileTimestamp 	= mCursor.getString(mCursor.getColumnIndex(KEY_TIMESTAMP));

				// Arguments go in the same order as in insertIntoChatProfileInfo: id, type, name,
				// image, country, ibn id, timestamp.
				ChatProfileInfo objChatProfileInfo = new ChatProfileInfo(strProfileID,strProfileType,strProfileName,strProfileImage,strProfileCountry,strProfileIbnId,strProfileTimestamp);
				mapChatAllProfile.put(objChatProfileInfo.getStrKey(),objChatProfileInfo);
			}
		}
		
		if (mCursor != null){
			mCursor.close();
		}
		
		return mapChatAllProfile;
	}
	
	/**
	 * A null where clause deletes every row; this runs outside any transaction.
	 */
	public void clearTable() {

		db.delete(TABLE_NAME, null, null);
	}
}
