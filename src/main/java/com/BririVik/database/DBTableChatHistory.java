package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.format.DateFormat;
import android.util.SparseArray;

import com.BririVik.R;
import com.BririVik.model.ChatProfileInfo;
import com.BririVik.model.SaysConversationModel;
import com.BririVik.model.SaysListModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Local store of chat messages, both synced from the server and written on send. Every column is
 * TEXT, so ints and longs passed in are kept as their decimal text, and string comparisons such as
 * '0' and '3' in the queries match them.
 */
public class DBTableChatHistory extends DBAdapter {

    public static final String TABLE_NAME = "DBTableChatHistory";
    public static final String KEY_MESSAGE_ID = "message_id";
    public static final String KEY_ADMIN_ID = "admin_id";
    public static final String KEY_CHAT_TYPE_ID = "chat_type_id";
    public static final String KEY_IS_READ = "is_read";
    public static final String KEY_IS_RECEIVED = "is_received";
    public static final String KEY_CHAT_TIME = "chat_time";
    public static final String KEY_ATTACHMENT_TYPE = "attachment_type";
    public static final String KEY_ATTACHMENT_URL = "attachment_url";
    public static final String KEY_CHAT_DIALOG_ID = "chat_dialog_id";
    public static final String KEY_CHAT_MESSAGE = "chat_message";
    public static final String KEY_CHAT_TYPE = "chat_type";
    public static final String KEY_CHAT_TYPE_FOR_ME = "chat_type_for_me";
    public static final String KEY_DIALOGUE_ID = "dialog_id";
    public static final String KEY_IS_ADMIN = "is_admin";
    public static final String KEY_JABBER_USER_ID = "jabber_user_id";
    public static final String KEY_MESSAGE_STATUS = "message_status";
    public static final String KEY_RECEIVER_COUNTRY = "receiver_country";
    public static final String KEY_RECEIVER_IBN_ID = "receiver_ibn_id";
    public static final String KEY_RECEIVER_ID = "receiver_id";
    public static final String KEY_SENDER_COUNTRY = "sender_country";
    public static final String KEY_SENDER_IBN_ID = "sender_ibn_id";
    public static final String KEY_SENDER_ID = "sender_id";
    public static final String KEY_SENDER_PLATFORM = "sender_platform";
    public static final String KEY_CHAT_SENDER_ID = "chat_sender_id";
    public static final String KEY_CHAT_RECEIVER_ID = "chat_receiver_id";
    public static final String KEY_CHAT_RECEIVER_COUNTRY = "chat_receiver_country";
    public static final String KEY_CHAT_RECEIVER_IBNID = "chat_receiver_ibnid";
    public static final String KEY_CHAT_RECEIVER_IMAGEPATH = "chat_receiver_imagepath";
    public static final String KEY_CHAT_RECEIVER_NAME = "chat_receiver_name";

    public static final String TAG = "DBTableChatHistory";
    /**
     * No primary key or unique constraint. Uniqueness of message_id rests on isMessageAvailable in
     * the sync path; insertPrivateChat inserts without that check.
     */
    public static String createtable = "CREATE TABLE DBTableChatHistory("
            + "message_id TEXT,"
            + "admin_id TEXT,"
            + "chat_type_id TEXT,"
            + "is_read TEXT,"
            + "is_received TEXT,"
            + "receiver_id TEXT,"
            + "sender_id TEXT,"
            + "chat_time TEXT,"
            + "attachment_type TEXT,"
            + "attachment_url TEXT,"
            + "chat_dialog_id TEXT,"
            + "chat_message TEXT,"
            + "chat_type TEXT,"
            + "chat_type_for_me TEXT,"
            + "dialog_id TEXT,"
            + "is_admin TEXT,"
            + "jabber_user_id TEXT,"
            + "message_status TEXT,"
            + "receiver_country TEXT,"
            + "receiver_ibn_id TEXT,"
            + "sender_country TEXT,"
            + "sender_ibn_id TEXT,"
            + "sender_platform TEXT,"
            + "chat_sender_id TEXT,"
            + "chat_receiver_id TEXT,"
            + "chat_receiver_country TEXT,"
            + "chat_receiver_ibnid TEXT,"
            + "chat_receiver_imagepath TEXT,"
            + "chat_receiver_name TEXT)";

    public DBAdapter mDbAdapter;
    public SQLiteDatabase db;
    /**
     * Maps the numeric type used in profile keys and chat_type to a display label. Any other
     * number maps to null.
     */
    private final SparseArray<String> chatType = new SparseArray<>();
    private DBTableChatProfileInfo dbTableChatProfileInfo;

    public DBTableChatHistory(Context con) {
        super(con);
        mDbAdapter = new DBAdapter(con);
        db = mDbAdapter.openDatabase();

        chatType.put(1, "personal");
        chatType.put(2, "enterprise");
        chatType.put(3, "network");
        chatType.put(4, "group");
    }

    public void insertIntoChatHistory(JSONArray chatArray) {

        dbTableChatProfileInfo = new DBTableChatProfileInfo(mContext);

        String lastSyncTime = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_chat_server_timestamp));
        String user_id = Preferences.getPreference(mContext,
                mContext.getString(R.string.pref_key_userId));
        // A response without a history array has nothing to store, and is no failure.
        if (chatArray == null) {
            return;
        }
        db.beginTransaction();
        try {

            for (int i = 0; i < chatArray.length(); i++) {

                // message_id has no unique constraint in the schema, so this lookup is the only
                // thing that prevents duplicate rows. A known _id is updated instead of inserted.
                // The update branch never writes message_status, chat_type, chat_type_for_me or
                // dialog_id, so the local tick state and the dialog grouping survive a re-sync.
                if (!isMessageAvailable(chatArray.getJSONObject(i).getString("_id"))) {
                    ContentValues contentValues = new ContentValues();
                    JSONObject messagejobject = new JSONObject(chatArray.getJSONObject(i).getString("message"));
                    contentValues.put("message_id", chatArray.getJSONObject(i).getString("_id"));
                    // date_sent is in seconds and is stored as milliseconds, e.g. 1500000000
                    // becomes 1500000000000. A missing date_sent gives 0.
                    contentValues.put("chat_time", (chatArray.getJSONObject(i).optLong("date_sent") * 1000));

                    if (chatArray.getJSONObject(i).has("chat_dialog_id")) {
                        contentValues.put("chat_dialog_id", chatArray.getJSONObject(i).optString("chat_dialog_id"));
                    } else {
                        contentValues.put("chat_dialog_id", chatArray.getJSONObject(i).optString("dialog_id"));
                    }

                    String dialogType = messagejobject.optString("chat_type");
                    String dialogId = messagejobject.optString("dialogue_id");
                    String admin_id = messagejobject.optString("admin_id");
                    contentValues.put("admin_id", messagejobject.optString("admin_id"));

                    // An empty chat_type_id is stored as "0" on insert. The update branch below
                    // writes the raw value, including an empty string.
                    if (messagejobject.optString("chat_type_id").compareTo("") != 0) {
                        contentValues.put("chat_type_id", messagejobject.optString("chat_type_id"));
                    } else {
                        contentValues.put("chat_type_id", "0");
                    }

                    contentValues.put("receiver_id", messagejobject.optString("receiver_id"));
                    contentValues.put("sender_id", messagejobject.optString("sender_id"));
                    contentValues.put("attachment_type", messagejobject.optString("attachment_type"));
                    contentValues.put("attachment_url", messagejobject.optString("attachment_url"));
                    contentValues.put("chat_message", messagejobject.optString("chat_message"));
                    contentValues.put("chat_type", messagejobject.optString("chat_type"));
                    contentValues.put("chat_type_for_me", dialogType);
                    contentValues.put("dialog_id", messagejobject.optString("dialogue_id"));
                    contentValues.put("is_admin", messagejobject.optString("is_admin"));
                    contentValues.put("jabber_user_id", messagejobject.optString("jabber_user_id"));
                    contentValues.put("receiver_country", messagejobject.optString("receiver_country"));
                    contentValues.put("receiver_ibn_id", messagejobject.optString("receiver_ibn_id"));
                    contentValues.put("sender_country", messagejobject.optString("sender_country"));
                    contentValues.put("sender_ibn_id", messagejobject.optString("sender_ibn_id"));
                    contentValues.put("chat_sender_id", messagejobject.optString("chat_sender_Id"));
                    contentValues.put("chat_receiver_id", messagejobject.optString("chat_receiver_Id"));
                    contentValues.put("chat_receiver_country", messagejobject.optString("chat_receiver_country"));
                    contentValues.put("chat_receiver_ibnid", messagejobject.optString("chat_receiver_ibnId"));
                    contentValues.put("chat_receiver_imagepath", messagejobject.optString("chat_receiver_imagepath"));
                    contentValues.put("chat_receiver_name", messagejobject.optString("chat_receiver_name"));

                    // is_received is "0" for the user's own messages. The comparison ignores case.
                    if (messagejobject.optString("sender_id").equalsIgnoreCase(user_id)) {
                        contentValues.put("is_received", "0");
                    } else {
                        contentValues.put("is_received", "1");
                    }

                    if (chatArray.getJSONObject(i).has("is_read")) {
                        contentValues.put("is_read", chatArray.getJSONObject(i).optString("is_read"));
                    } else {
                        // is_read defaults to "1" only when no server timestamp is stored yet. On
                        // later syncs a message without is_read gets no value, so an inserted row
                        // holds NULL there. NULL never matches is_read = '0' or '1', so such a row
                        // counts as neither read nor unread.
                        if (lastSyncTime.compareTo("") == 0) {
                            contentValues.put("is_read", "1");
                        }
                    }

                    // Every server row is inserted with message_status "2". Updates leave the
                    // existing status alone.
                    contentValues.put("message_status", "2");
                    contentValues.put("sender_platform", "android");

                    // Overrides the chat_type_for_me set above, so the order matters. Take a
                    // dialog that is not type "1" and whose id does not contain quickblox.com: it
                    // keeps its own type for the admin and is filed as "1" for every other member.
                    // For example, a type "4" dialog with admin_id equal to the user stays "4";
                    // for anyone else it becomes "1".
                    if (!dialogType.equals(String.valueOf(1)) && !dialogId.contains("quickblox.com")) {
                        if (user_id.equals(admin_id)) {
                            contentValues.put(KEY_CHAT_TYPE_FOR_ME, dialogType);
                        } else {
                            contentValues.put(KEY_CHAT_TYPE_FOR_ME, "1");
                        }
                    }

                    // SQLiteDatabase.insert returns -1 on a constraint or SQL error instead of
                    // throwing, so a failed row does not stop the loop.
                    db.insert(TABLE_NAME, null, contentValues);
                } else {
                    ContentValues contentValues = new ContentValues();
                    JSONObject messagejobject = new JSONObject(chatArray.getJSONObject(i).getString("message"));

                    contentValues.put("chat_time", (chatArray.getJSONObject(i).optLong("date_sent") * 1000));

                    if (chatArray.getJSONObject(i).has("chat_dialog_id")) {
                        contentValues.put("chat_dialog_id", chatArray.getJSONObject(i).optString("chat_dialog_id"));
                    } else {
                        contentValues.put("chat_dialog_id", chatArray.getJSONObject(i).optString("dialog_id"));
                    }

                    contentValues.put("admin_id", messagejobject.optString("admin_id"));
                    contentValues.put("chat_type_id", messagejobject.optString("chat_type_id"));
                    contentValues.put("receiver_id", messagejobject.optString("receiver_id"));
                    contentValues.put("sender_id", messagejobject.optString("sender_id"));
                    contentValues.put("attachment_type", messagejobject.optString("attachment_type"));
                    contentValues.put("attachment_url", messagejobject.optString("attachment_url"));
                    contentValues.put("chat_message", messagejobject.optString("chat_message"));
                    contentValues.put("is_admin", messagejobject.optString("is_admin"));
                    contentValues.put("jabber_user_id", messagejobject.optString("jabber_user_id"));
                    contentValues.put("receiver_country", messagejobject.optString("receiver_country"));
                    contentValues.put("receiver_ibn_id", messagejobject.optString("receiver_ibn_id"));
                    contentValues.put("sender_country", messagejobject.optString("sender_country"));
                    contentValues.put("sender_ibn_id", messagejobject.optString("sender_ibn_id"));
                    contentValues.put("chat_sender_id", messagejobject.optString("chat_sender_Id"));
                    contentValues.put("chat_receiver_id", messagejobject.optString("chat_receiver_Id"));
                    contentValues.put("chat_receiver_country", messagejobject.optString("chat_receiver_country"));
                    contentValues.put("chat_receiver_ibnid", messagejobject.optString("chat_receiver_ibnId"));
                    contentValues.put("chat_receiver_imagepath", messagejobject.optString("chat_receiver_imagepath"));
                    contentValues.put("chat_receiver_name", messagejobject.optString("chat_receiver_name"));

                    if (messagejobject.optString("sender_id").equalsIgnoreCase(user_id)) {
                        contentValues.put("is_received", "0");
                    } else {
                        contentValues.put("is_received", "1");
                    }

                    if (chatArray.getJSONObject(i).has("is_read")) {
                        contentValues.put("is_read", chatArray.getJSONObject(i).optString("is_read"));
                    } else {
                        if (lastSyncTime.compareTo("") == 0) {
                            contentValues.put("is_read", "1");
                        }
                    }

                    contentValues.put("sender_platform", "android");

                    db.update(TABLE_NAME, contentValues,
                            KEY_MESSAGE_ID + " = ?",
                            new String[]{String.valueOf(chatArray.getJSONObject(i).getString("_id"))});
                }
            }
            // Runs only if every message in the loop was processed without an exception. The
            // profile rows are built from the same array.
            dbTableChatProfileInfo.insertIntoChatProfileInfo(chatArray);
            db.setTransactionSuccessful();
        } catch (Exception e) {
            // Nothing of a failed sync is kept; the caller reports the failure.
            throw new RuntimeException(e);
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Marks all messages of a dialog as read.
     *
     * @param dialogId
     */
    public void updateChatStateForIsRead(String dialogId) {

        ContentValues contentValues = new ContentValues();
        contentValues.put(KEY_IS_READ, "1");
        db.update(TABLE_NAME, contentValues,
                KEY_DIALOGUE_ID + " = ?",
                new String[]{dialogId});
    }


    /**
     * This method is for updateChat state for sent(tick)
     *
     * @param messageId
     * @param state
     */
    public void updateMessageStateForSent(String messageId, int state) {
        ContentValues contentValues = new ContentValues();
        // The int state is stored as text ("2", "3", ...), which is what the '0' and '3'
        // comparisons in the other updates test against.
        contentValues.put(KEY_MESSAGE_STATUS, state);
        db.update(TABLE_NAME, contentValues,
                KEY_MESSAGE_ID + " = ?",
                new String[]{messageId});
    }

    /**
     * This method is for updateChat state for delivered(double tick)
     *
     * @param messageId
     * @param state
     */
    public void updateMessageStateForDelivered(String messageId, int state) {
        // When messageId is not stored, both values stay null and are bound as the text "null" by
        // String.valueOf. The update then matches only rows whose dialog_id is literally "null".
        String dialogId = null;
        String chat_time = null;

        String raw = "SELECT  * FROM " + TABLE_NAME + " where " + KEY_MESSAGE_ID + " = ?";
        Cursor cursor = db.rawQuery(raw, new String[]{String.valueOf(messageId)});
        if (cursor.moveToFirst()) {
            dialogId = cursor.getString(cursor.getColumnIndex(KEY_DIALOGUE_ID));
            chat_time = cursor.getString(cursor.getColumnIndex(KEY_CHAT_TIME));
        }

        // Updates every message in the same dialog sent at or before the given one. Rows already
        // at '3' or at '0' keep their status, so a later delivered event never lowers a read tick.
        // chat_time is a TEXT column and is bound as text, so the <= compares strings; this agrees
        // with numeric order only while the millisecond values have the same number of digits.
        String selectQuery = "UPDATE " + TABLE_NAME + " SET " + KEY_MESSAGE_STATUS + " = ?"
                + " where " + KEY_DIALOGUE_ID + " = ? and " + KEY_CHAT_TIME + " <= ? and " + KEY_MESSAGE_STATUS + " != '3' and " + KEY_MESSAGE_STATUS + " != '0'";

        Cursor mCursor = db.rawQuery(selectQuery,
                new String[]{String.valueOf(state), String.valueOf(dialogId), String.valueOf(chat_time)});
        if (mCursor != null) {
            // rawQuery compiles this UPDATE but does not run it until the cursor is stepped, so
            // this moveToNext is what writes the new status. Without it no row changes.
            mCursor.moveToNext();
        }

        if (cursor != null) {
            cursor.close();
        }
        if (mCursor != null) {
            mCursor.close();
        }
    }

    /**
     * This method is for updateChat state for seen/Read(full green tick)
     *
     * @param messageId
     * @param state
     */
    public void updateMessageStateForRead(String messageId, int state) {
        String dialogId = null;
        String chat_time = null;

        String raw = "SELECT  * FROM " + TABLE_NAME + " where " + KEY_MESSAGE_ID + " = ?";
        Cursor cursor = db.rawQuery(raw, new String[]{String.valueOf(messageId)});
        if (cursor.moveToFirst()) {
            dialogId = cursor.getString(cursor.getColumnIndex(KEY_DIALOGUE_ID));
            chat_time = cursor.getString(cursor.getColumnIndex(KEY_CHAT_TIME));
        }

        // Like the delivered update, but it also overwrites status '3'. Only rows at '0' are
        // skipped.
        String selectQuery = "UPDATE " + TABLE_NAME + " SET " + KEY_MESSAGE_STATUS + " = ?"
                + " where " + KEY_DIALOGUE_ID + " = ? and " + KEY_CHAT_TIME + " <= ? and " + KEY_MESSAGE_STATUS + " != '0'";

        Cursor mCursor = db.rawQuery(selectQuery,
                new String[]{String.valueOf(state), String.valueOf(dialogId), String.valueOf(chat_time)});
        if (mCursor != null) {
            // Stepping the cursor is what runs the UPDATE. rawQuery alone leaves the rows
            // untouched.
            mCursor.moveToNext();
        }

        if (cursor != null) {
            cursor.close();
        }
        if (mCursor != null) {
            mCursor.close();
        }
    }


    /**
     * This method is for updateChat state for seen/Read(full tick) for other dialogs
     *
     * @param dialogId
     * @param state
     */
    public void updateMessageStateForOtherDialog(String dialogId, int state) {

        String selectQuery = "UPDATE " + TABLE_NAME + " SET " + KEY_MESSAGE_STATUS + " = ?"
                + " where " + KEY_DIALOGUE_ID + " = ? and " + KEY_MESSAGE_STATUS + " != '0'";

        Cursor mCursor = db.rawQuery(selectQuery,
                new String[]{String.valueOf(state), String.valueOf(dialogId)});
        if (mCursor != null) {
            // Stepping the cursor is what runs the UPDATE. rawQuery alone leaves the rows
            // untouched.
            mCursor.moveToNext();
        }

        if (mCursor != null) {
            mCursor.close();
        }
    }

    /**
     * This method is for insert private chat in db
     */
    public void insertPrivateChat(String message_id, String dialogue_id, String sender_id, String receiver_id,
                                  String chat_message, int is_read, int is_received, int
                                          message_status, String chat_time,
                                  String attachment_url, String chat_type, String chat_type_id,
                                  String ChatTypeForMe, String attachment_type,
                                  int jabber_user_id, String is_admin, String admin_id, String senderIbnId, String senderCountry,
                                  String receiverIbnId, String receicerCountry, String chatsenderId, String chatReceiverID, String chatReceiverCountry,
                                  String chatReceiverIbnid, String chatReceiverImagepath, String chatReceiverName) {


        try {

            ContentValues contentValues = new ContentValues();
            contentValues.put(KEY_MESSAGE_ID, message_id);
            contentValues.put(KEY_DIALOGUE_ID, dialogue_id);
            contentValues.put(KEY_SENDER_ID, sender_id);
            contentValues.put(KEY_RECEIVER_ID, receiver_id);
            contentValues.put(KEY_CHAT_MESSAGE, chat_message);
            contentValues.put(KEY_IS_READ, is_read);
            contentValues.put(KEY_IS_RECEIVED, is_received);
            contentValues.put(KEY_MESSAGE_STATUS, message_status);
            contentValues.put(KEY_CHAT_TIME, chat_time);
            contentValues.put(KEY_ATTACHMENT_URL, attachment_url);
            contentValues.put(KEY_CHAT_TYPE, chat_type);
            contentValues.put(KEY_CHAT_TYPE_ID, chat_type_id);
            contentValues.put(KEY_CHAT_TYPE_FOR_ME, ChatTypeForMe);
            contentValues.put(KEY_ATTACHMENT_TYPE, attachment_type);
            contentValues.put(KEY_JABBER_USER_ID, jabber_user_id);
            contentValues.put(KEY_IS_ADMIN, is_admin);
            contentValues.put(KEY_ADMIN_ID, admin_id);
            contentValues.put(KEY_SENDER_IBN_ID, senderIbnId);
            contentValues.put(KEY_SENDER_COUNTRY, senderCountry);
            contentValues.put(KEY_RECEIVER_IBN_ID, receiverIbnId);
            contentValues.put(KEY_RECEIVER_COUNTRY, receicerCountry);
            contentValues.put(KEY_CHAT_SENDER_ID, chatsenderId);
            contentValues.put(KEY_CHAT_RECEIVER_ID, chatReceiverID);
            contentValues.put(KEY_CHAT_RECEIVER_COUNTRY, chatReceiverCountry);
            contentValues.put(KEY_CHAT_RECEIVER_IBNID, chatReceiverIbnid);
            contentValues.put(KEY_CHAT_RECEIVER_IMAGEPATH, chatReceiverImagepath);
            contentValues.put(KEY_CHAT_RECEIVER_NAME, chatReceiverName);
            // Local sends are always marked android. message_status comes from the caller, unlike
            // server rows, which start at "2".
            contentValues.put(KEY_SENDER_PLATFORM, "android");

            db.insert(TABLE_NAME, null, contentValues);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }

    /**
     * This method is for getting Says details from database
     *
     * @param chat_type,dialog_id,startIndex,recordLimit
     * @return the messages of the dialog, or null on error
     */


    public ArrayList<SaysConversationModel> getSaysDetail(String chat_type, String dialog_id, int startIndex, int recordLimit) {

        dbTableChatProfileInfo = new DBTableChatProfileInfo(mContext);

        ArrayList<SaysConversationModel> saysListModels = new ArrayList<SaysConversationModel>();
        SaysConversationModel saysList;
        Cursor mCursor = null;
        try {
            // Pages one dialog in ascending chat_time order. The limit string "startIndex ,
            // recordLimit" is SQLite's offset-then-count form, so 20 and 10 return the 21st to
            // 30th rows. attachment_type != '0' drops rows of type 0 and also rows where it is
            // NULL.
            mCursor = db.query(TABLE_NAME, null,
                    KEY_CHAT_TYPE_FOR_ME + " =? AND " +
                            KEY_DIALOGUE_ID + " = ? AND " +
                            KEY_ATTACHMENT_TYPE + " != '" + 0 + "' ",
                    new String[]{String.valueOf(chat_type), String.valueOf(dialog_id)}, null, null, KEY_CHAT_TIME,
                    startIndex + " , " + recordLimit);

            LinkedHashMap<String, ChatProfileInfo> mapAllProfile = dbTableChatProfileInfo.getAllProfileMap();

            if (mCursor != null && mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {

                    saysList = new SaysConversationModel();
                    //Setting Values for Says Listing
                    saysList.setMessageDateTime(mCursor.getString(mCursor
                            .getColumnIndex(KEY_CHAT_TIME)));

                    saysList.setSaysmessage(mCursor.getString(mCursor
                            .getColumnIndex(KEY_CHAT_MESSAGE)));

                    saysList.setSenderId(mCursor.getString(mCursor
                            .getColumnIndex(KEY_SENDER_ID)));

                    saysList.setReceiverId(mCursor.getString(mCursor
                            .getColumnIndex(KEY_RECEIVER_ID)));

                    saysList.setAttachmentpath(mCursor.getString(mCursor
                            .getColumnIndex(KEY_ATTACHMENT_URL)));

                    saysList.setAttachmentType(mCursor.getInt(mCursor
                            .getColumnIndex(DBTableChatHistory.KEY_ATTACHMENT_TYPE)));

                    saysList.setMessageStatus(mCursor.getString(mCursor
                            .getColumnIndex(DBTableChatHistory.KEY_MESSAGE_STATUS)));

                    saysList.setMessageId(mCursor.getString(mCursor
                            .getColumnIndex(DBTableChatHistory.KEY_MESSAGE_ID)));

                    saysList.setChatSenderId(mCursor.getString(mCursor
                            .getColumnIndex(DBTableChatHistory.KEY_CHAT_SENDER_ID)));

                    //name
                    String senderID = mCursor.getString(mCursor.getColumnIndex(KEY_SENDER_ID));
                    String receiverID = mCursor.getString(mCursor.getColumnIndex(KEY_RECEIVER_ID));
                    String dialogId = mCursor.getString(mCursor.getColumnIndex(KEY_DIALOGUE_ID));
                    String chatTypeForMe = mCursor.getString(mCursor.getColumnIndex(KEY_CHAT_TYPE_FOR_ME));

                    // getInt turns the TEXT value into a number, so "3" gives "3" and an empty or
                    // non-numeric value gives "0". The keys built from these strings depend on
                    // that normalisation.
                    String strChatType = mCursor.getInt(mCursor.getColumnIndex(KEY_CHAT_TYPE)) + "";
                    String strChatTypeID = mCursor.getInt(mCursor.getColumnIndex(KEY_CHAT_TYPE_ID)) + "";
                    String strChatSenderId = mCursor.getInt(mCursor.getColumnIndex(KEY_CHAT_SENDER_ID)) + "";

                    //Get loggedIn user id
                    String loginUserID = Preferences.getPreference(mContext,
                            mContext.getString(R.string.pref_key_userId));

                    HashMap<String, ChatProfileInfo> mapChatProfiles = processingChatRecords(mapAllProfile, senderID, receiverID, chatTypeForMe, strChatTypeID, strChatType, loginUserID,dialogId,strChatSenderId);

                    // Either entry is null when its profile key is absent. Reading .name then
                    // throws, and the method returns null.
                    ChatProfileInfo objSender = mapChatProfiles.get("Sender");
                    ChatProfileInfo objReceiver = mapChatProfiles.get("Receiver");


                    saysList.setSenderName(objSender.name);
                    saysList.setSenderImagePath(objSender.image_url);

                    saysList.setReceiverName(objReceiver.name);
                    saysList.setReceiverImagePath(objReceiver.image_url);


                    saysListModels.add(saysList);
                }
            }
            saysListModels.trimToSize();

            if (mCursor != null) {
                mCursor.close();
            }

        } catch (Exception e) {
            e.printStackTrace();

            if (mCursor != null) {
                mCursor.close();
            }

            // Any failure returns null rather than an empty list, so callers must tell the two
            // apart.
            return null;
        }
        return saysListModels;
    }


    /**
     * This method is for getting Says Details count from database
     *
     * @param chat_type,dialog_id
     * @return
     */
    public int getSaysDetailCount(String chat_type, String dialog_id) {
        Cursor mCursor;
        int recordsCount = 0;
        try {
            // Counts every row of the dialog, including those with attachment_type '0' that
            // getSaysDetail leaves out.
            mCursor = db.query(TABLE_NAME, null,
                    KEY_CHAT_TYPE_FOR_ME + " =? AND " +
                    KEY_DIALOGUE_ID + " = ? ",
                            new String[]{String.valueOf(chat_type), String.valueOf(dialog_id)}, null, null, null);

            if (mCursor != null ) {
                recordsCount = mCursor.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }

        if (mCursor != null) {
            mCursor.close();
        }
        return recordsCount;
    }


    /**
     * Checks whether there are messages from others with the given read state (for green dot)
     *
     * @param chat_type,userID,status
     * @return
     */
    public boolean isDotVisible(String chat_type, String userID, String status) {
        boolean isDotAvailable = false;
        // True when some message from another user in this chat_type_for_me has the given read
        // state. Rows with NULL is_read never match.
        String raw = "SELECT  * FROM " + TABLE_NAME + " where " + KEY_CHAT_TYPE_FOR_ME + " = ? and " + KEY_SENDER_ID + " != ? and " + KEY_IS_READ + " = ?";
        Cursor cursor = db.rawQuery(raw,
                new String[]{String.valueOf(chat_type), String.valueOf(userID), String.valueOf(status)});

        if (cursor.getCount() > 0) {
            isDotAvailable = true;
        }

        if (cursor != null) {
            cursor.close();
        }

        return isDotAvailable;
    }


    /**
     * This method is for checking of messages available or not through messageId
     *
     * @param message_id
     * @return
     */
    public boolean isMessageAvailable(String message_id) {
        boolean isMessegeAvailable = false;
        String raw = "SELECT  * FROM " + TABLE_NAME + " where " + KEY_MESSAGE_ID + " = ?";
        Cursor cursor = db.rawQuery(raw, new String[]{String.valueOf(message_id)});

        // Any row with this message_id, of any type or dialog, counts as present.
        if (cursor.getCount() > 0) {
            isMessegeAvailable = true;
        }

        if (cursor != null) {
            cursor.close();
        }

        return isMessegeAvailable;
    }


    /**
     * This method is for getting message count
     *
     * @param dialog_id,isRead
     * @return
     */
    public int getUnReadCount(String dialog_id, String isRead) {
        int recordsCount = 0;

        String userID = Preferences.getPreference(mContext,
                mContext.getString(R.string.pref_key_userId));


        String raw = "SELECT  * FROM " + TABLE_NAME + " where " + KEY_DIALOGUE_ID + " = ? and " + KEY_SENDER_ID + " != ? and " + KEY_IS_READ + " = ?";
        Cursor cursor = db.rawQuery(raw,
                new String[]{String.valueOf(dialog_id), String.valueOf(userID), String.valueOf(isRead)});

        if (cursor.getCount() > 0) {
            recordsCount = cursor.getCount();
        }

        if (cursor != null) {
            cursor.close();
        }

        return recordsCount;
    }


    /**
     * This method is for getting message count for side menu
     *
     * @return
     */
    public int getUnReadCountForSideMenu() {
        int recordsCount = 0;

        String userID = Preferences.getPreference(mContext,
                mContext.getString(R.string.pref_key_userId));


        // Counts unread messages from others across all dialogs. The literal '0' matches the text
        // stored by every writer; rows whose is_read is NULL are not counted.
        String raw = "SELECT  * FROM " + TABLE_NAME + " where "  + KEY_SENDER_ID + " != ? and " + KEY_IS_READ + " = '" + 0 + "'";
        Cursor cursor = db.rawQuery(raw, new String[]{String.valueOf(userID)});

        if (cursor.getCount() > 0) {
            recordsCount = cursor.getCount();
        }

        if (cursor != null) {
            cursor.close();
        }

        return recordsCount;
    }


    /**
     * This method is for getting Says list from database
     *
     * @param chat_type,shortType
     * @return
     */
    public ArrayList<SaysListModel> getSaysList(String chat_type, int shortType) {
        Cursor mCursor = null;
        SaysListModel saysList;
        ArrayList<SaysListModel> saysListModels = new ArrayList<SaysListModel>();

        dbTableChatProfileInfo = new DBTableChatProfileInfo(mContext);

        try {
            // Groups by dialog_id, so there is one row per dialog. SQLite takes the non-grouped
            // columns of each group from a row it chooses. 1 orders the dialogs by that row's
            // chat_time, newest first. 2 is sorted by name afterwards. 3 keeps only dialogs
            // holding a row with is_read 0. Any other value leaves mCursor null and returns an
            // empty list.
            if (shortType == 1) {
                mCursor = db.query(TABLE_NAME, null,
                        KEY_CHAT_TYPE_FOR_ME + "=?",
                        new String[]{String.valueOf(chat_type)}, KEY_DIALOGUE_ID, null, KEY_CHAT_TIME + " desc");
            } else if (shortType == 2) {
                mCursor = db.query(TABLE_NAME, null,
                        KEY_CHAT_TYPE_FOR_ME + "=?",
                        new String[]{String.valueOf(chat_type)}, KEY_DIALOGUE_ID, null, null);
            } else if (shortType == 3) {
                mCursor = db.query(TABLE_NAME, null,
                        KEY_CHAT_TYPE_FOR_ME + "=? AND " + KEY_IS_READ + " = " + 0 + " ",
                        new String[]{String.valueOf(chat_type)}, KEY_DIALOGUE_ID, null, null);
            }

            LinkedHashMap<String, ChatProfileInfo> mapAllProfile = dbTableChatProfileInfo.getAllProfileMap();

            if (mCursor != null && mCursor.getCount() > 0) {
                while (mCursor.moveToNext()) {

                    saysList = new SaysListModel();
                    //Setting Values for Says Listing
                    saysList.setAttachmentPath(mCursor.getString(mCursor
                            .getColumnIndex(KEY_ATTACHMENT_URL)));
                    String time = mCursor.getString(mCursor
                            .getColumnIndex(KEY_CHAT_TIME));

                    Calendar cal = Calendar.getInstance(Locale.ENGLISH);
                    // A null or non-numeric chat_time throws here, and the whole list comes back
                    // as null.
                    cal.setTimeInMillis(Long.parseLong(time));
                    String formatedDate = DateFormat.format("MMM dd, yyyy", cal).toString();

                    saysList.setMessageDateTime(formatedDate);

                    saysList.setReceiverId(mCursor.getString(mCursor
                            .getColumnIndex(DBTableChatHistory.KEY_RECEIVER_ID)));

                    saysList.setChat_type_id(mCursor.getString(mCursor
                            .getColumnIndex(KEY_CHAT_TYPE_ID)));

                    saysList.setMessageStatus(mCursor.getString(mCursor
                            .getColumnIndex(DBTableChatHistory.KEY_MESSAGE_STATUS)));

                    // A separate query for each dialog. It counts only messages sent by others
                    // with is_read "0".
                    int unReadCount = getUnReadCount(mCursor.getString(mCursor.getColumnIndex(KEY_DIALOGUE_ID)), "0");

                    saysList.setUnReadCount(unReadCount + "");


                    //name
                    String senderID = mCursor.getString(mCursor.getColumnIndex(KEY_SENDER_ID));
                    String receiverID = mCursor.getString(mCursor.getColumnIndex(KEY_RECEIVER_ID));
                    String dialogId = mCursor.getString(mCursor.getColumnIndex(KEY_DIALOGUE_ID));
                    String chatTypeForMe = mCursor.getString(mCursor.getColumnIndex(KEY_CHAT_TYPE_FOR_ME));

                    String strChatType = mCursor.getInt(mCursor.getColumnIndex(KEY_CHAT_TYPE)) + "";
                    String strChatSenderId = mCursor.getInt(mCursor.getColumnIndex(KEY_CHAT_SENDER_ID)) + "";

                    //Get loggedIn user id
                    String loginUserID = Preferences.getPreference(mContext,
                            mContext.getString(R.string.pref_key_userId));

                    HashMap<String, ChatProfileInfo> mapChatProfiles = processingChatRecords(mapAllProfile, senderID, saysList.getReceiverId(), chatTypeForMe, saysList.getChat_type_id(), strChatType, loginUserID,dialogId,strChatSenderId);

                    ChatProfileInfo objSender = mapChatProfiles.get("Sender");
                    ChatProfileInfo objReceiver = mapChatProfiles.get("Receiver");

                    String sender_name = objSender.name;
                    String receiver_name = objReceiver.name;

                    String MessageUserName;
                    // Shows the other party's name. For network (3) and group (4) dialogs whose id
                    // contains quickblox.com, the sender's name is always shown.
                    if (loginUserID.equalsIgnoreCase(senderID)) {
                        MessageUserName = receiver_name;
                    } else {
                        MessageUserName = sender_name;
                    }

                    if (chatTypeForMe.equalsIgnoreCase("4") && dialogId.contains("quickblox.com")) {
                        MessageUserName = sender_name;
                    }

                    if (chatTypeForMe.equalsIgnoreCase("3") && dialogId.contains("quickblox.com")) {
                        MessageUserName = sender_name;
                    }


                    // The messageId field carries the display name here, and SortByName orders by
                    // it.
                    saysList.setMessageId(MessageUserName);

                    saysList.setUnreadstatus(mCursor.getString(mCursor
                            .getColumnIndex(DBTableChatHistory.KEY_IS_READ)));

                    // add message
                    saysList.setSaysmessage(mCursor.getString(mCursor
                            .getColumnIndex(KEY_CHAT_MESSAGE)));

                    saysList.setReceiverImag(objReceiver.image_url);

                    // Profile types must be numeric text, or parseInt throws and the list is null.
                    int senderType = Integer.parseInt(objSender.type);
                    int receiverType = Integer.parseInt(objReceiver.type);

                    saysList.setSenderType(chatType.get(senderType));
                    saysList.setSenderId(senderID);

                    saysList.setReceiverName(receiver_name);
                    saysList.setSenderName(sender_name);

                    saysList.setSenderImag(objSender.image_url);
                    saysList.setReceivedType(chatType.get(receiverType));

                    saysList.setChat_type(String.valueOf(receiverType));

                    saysList.setOtherImage("");

                    saysList.setCountry(objReceiver.country);


                    saysList.setJabber_user_id(mCursor.getString(mCursor
                            .getColumnIndex(KEY_JABBER_USER_ID)));

                    saysList.setIbnID(objReceiver.ibn_id);
                    saysList.setDialogId(dialogId);
                    saysList.setChat_type_for_me(chatTypeForMe);

                    saysList.setIs_admin(mCursor.getString(mCursor
                            .getColumnIndex(KEY_IS_ADMIN)));

                    saysList.setAdminId(mCursor.getString(mCursor
                            .getColumnIndex(KEY_ADMIN_ID)));

                    saysList.setChat_sender_Id(mCursor.getString(mCursor
                            .getColumnIndex(KEY_CHAT_SENDER_ID)));

                    saysList.setChat_receiver_Id(mCursor.getString(mCursor
                            .getColumnIndex(KEY_CHAT_RECEIVER_ID)));

                    saysList.setChat_receiver_ibnId(mCursor.getString(mCursor
                            .getColumnIndex(KEY_CHAT_RECEIVER_IBNID)));

                    saysList.setChat_receiver_country(mCursor.getString(mCursor
                            .getColumnIndex(KEY_CHAT_RECEIVER_COUNTRY)));

                    saysList.setChat_receiver_name(mCursor.getString(mCursor
                            .getColumnIndex(KEY_CHAT_RECEIVER_NAME)));

                    saysList.setChat_receiver_imagePath(mCursor.getString(mCursor
                            .getColumnIndex(KEY_CHAT_RECEIVER_IMAGEPATH)));

                    saysList.setMe(false);

                    saysList.setDisplaySenderType(chatType.get(senderType));
                    // When both sides share a type, the receiver is labelled with type 1.
                    saysList.setDisplayReceiverType(chatType.get(senderType == receiverType ? 1 : receiverType));

                    saysList.setReceiverImag(objReceiver.image_url);
                    saysList.setSenderImag(objSender.image_url);

                    saysList.setSenderName(objSender.name);
                    saysList.setReceiverName(objReceiver.name);

                    // In dialogs whose id contains quickblox.com, the logged-in user is always the
                    // sending side and the receiver profile supplies the target.
                    if (dialogId.contains("quickblox.com")) {

                        // A user without the paid flag does not see network dialogs (3) here when
                        // they are the admin of that dialog.
                        if (!Preferences.getPreference_boolean(mContext, mContext.getString(R.string.pref_key_is_paid_user))) {
                            if (chatTypeForMe.equalsIgnoreCase("3")) {
                                if (saysList.getAdminId() != null && !saysList.getAdminId().equalsIgnoreCase("")) {
                                    if (saysList.getAdminId().equalsIgnoreCase(loginUserID)) {
                                        continue;
                                    }
                                }
                            }
                        }

                        saysList.profile_SendBy = loginUserID;
                        saysList.profile_SenderType = "1";
                        saysList.profile_ReceivedBy = objReceiver.id;
                        saysList.profile_ReceivedType = objReceiver.type;

                        saysList.setReceiverId(objReceiver.id);
                        saysList.setReceivedType(chatType.get(Integer.parseInt(objReceiver.type)));
                        saysList.setCountry(objSender.country);
                        saysList.setIbnID(objSender.ibn_id);

                    } else {

                        // A user without the paid flag never sees network dialogs (3) whose id
                        // lacks quickblox.com.
                        if (!Preferences.getPreference_boolean(mContext, mContext.getString(R.string.pref_key_is_paid_user))) {

                            if (chatTypeForMe.equalsIgnoreCase("3")) {
                                continue;
                            }
                        }

                        // Orients the profile fields from the user's point of view. If the user is
                        // neither sender nor receiver, the profile_* fields stay unset.
                        if (loginUserID.equalsIgnoreCase(senderID)) {

                            saysList.profile_SendBy = objSender.id;
                            saysList.profile_SenderType = objSender.type;
                            saysList.profile_ReceivedBy = objReceiver.id;
                            saysList.profile_ReceivedType = objReceiver.type;

                            saysList.setCountry(objReceiver.country);
                            saysList.setIbnID(objReceiver.ibn_id);
                            saysList.setReceivedType(chatType.get(Integer.parseInt(objReceiver.type)));
                            saysList.setSenderType(chatType.get(Integer.parseInt(objSender.type)));

                        } else if (loginUserID.equalsIgnoreCase(receiverID)) {
                            saysList.profile_SendBy = objReceiver.id;
                            saysList.profile_SenderType = objReceiver.type;
                            saysList.profile_ReceivedBy = objSender.id;
                            saysList.profile_ReceivedType = objSender.type;

                            saysList.setCountry(objSender.country);
                            saysList.setIbnID(objSender.ibn_id);
                            saysList.setReceivedType(chatType.get(Integer.parseInt(objSender.type)));
                            saysList.setSenderType(chatType.get(Integer.parseInt(objReceiver.type)));

                        }
                    }

                    //Setting chat_type
                    saysList.profile_ChatType = strChatType;
                    // The last word on the received type. It replaces every setReceivedType above
                    // with the label for the row's chat_type, or null outside 1–4.
                    saysList.setReceivedType(chatType.get(Integer.parseInt(strChatType)));

                    saysListModels.add(saysList);
                }
            }

            if (shortType == 2) {
                Collections.sort(saysListModels, new SortByName());
            }

            saysListModels.trimToSize();

            if (mCursor != null) {
                mCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();

            if (mCursor != null) {
                mCursor.close();
            }

            return null;
        }
        return saysListModels;
    }


    public class SortByName implements Comparator<SaysListModel> {
        /**
         * Sorts the message listing by the displayed user name
         */
        @Override
        public int compare(SaysListModel p1, SaysListModel p2) {
            // Case-insensitive order by the display name stored in messageId.
            return p1.getMessageId().compareToIgnoreCase(p2.getMessageId());
        }
    }


    /**
     * This method is for processing chat records to assign name and image
     *
     * @param mapAllProfile
     * @return the "Sender" and "Receiver" profiles
     */
    public HashMap<String, ChatProfileInfo> processingChatRecords(LinkedHashMap<String, ChatProfileInfo> mapAllProfile, String strSenderID, String strReceiverID, String strChatTypeForMe, String strChatTypeID, String strChatType, String strUserID, String strDialogId,String strChatSenderId) {

        String strSenderKey = "";
        String strReceiverKey = "";

        if (strChatTypeForMe.equalsIgnoreCase("1")) {
            if (!strUserID.equalsIgnoreCase(strSenderID)) {
                if (strChatType.equalsIgnoreCase("1")) {
                    strSenderKey = strSenderID + "_" + strChatType;
                } else {
                    strSenderKey = strChatTypeID + "_" + strChatType;
                }

                strReceiverKey = strUserID + "_1";
            } else {
                strSenderKey = strUserID + "_1";

                if (strChatType.equalsIgnoreCase("1")) {
                    strReceiverKey = strReceiverID + "_" + strChatType;
                } else {
                    strReceiverKey = strChatTypeID + "_" + strChatType;
                }
            }
        } else if (strChatTypeForMe.equalsIgnoreCase("2")) {


            // The two ifs are exclusive: the user is either the sender or not. The entity
            // "<chat_type_id>_<chat_type>" takes the opposite side from the person.
            if (!strUserID.equalsIgnoreCase(strSenderID)) {
                strSenderKey = strSenderID + "_1";
                strReceiverKey = strChatTypeID + "_" + strChatType;
            }

            if (strUserID.equalsIgnoreCase(strSenderID)) {
                strSenderKey = strChatTypeID + "_" + strChatType;
                strReceiverKey = strReceiverID + "_1";
            }
        } else if (strChatTypeForMe.equalsIgnoreCase("3")) {

            // For these dialogs the network is always the receiver, and the sender key uses
            // chat_sender_id with the fixed type 2.
            if (strDialogId.contains("quickblox.com")) {
                strReceiverKey = strChatTypeID + "_" + strChatType;
                strSenderKey = strChatSenderId + "_2";
            } else {

                if (!strUserID.equalsIgnoreCase(strSenderID)) {
                    strSenderKey = strSenderID + "_1";
                    strReceiverKey = strChatTypeID + "_" + strChatType;
                }

                if (strUserID.equalsIgnoreCase(strSenderID)) {
                    strSenderKey = strChatTypeID + "_" + strChatType;
                    strReceiverKey = strReceiverID + "_1";
                }
            }


        } else if (strChatTypeForMe.equalsIgnoreCase("4")) {

            // For these dialogs the group is always the receiver, whoever sent the message.
            if (strDialogId.contains("quickblox.com")) {
                if (strUserID.equalsIgnoreCase(strSenderID)) {
                    strReceiverKey = strChatTypeID + "_" + strChatType;
                    strSenderKey = strUserID + "_1";
                } else {
                    strReceiverKey = strChatTypeID + "_" + strChatType;
                    strSenderKey = strSenderID + "_1";
                }
            } else {
                if (!strUserID.equalsIgnoreCase(strSenderID)) {
                    strReceiverKey = strChatTypeID + "_" + strChatType;
                    strSenderKey = strSenderID + "_1";
                }

                if (strUserID.equalsIgnoreCase(strSenderID)) {
                    strReceiverKey = strReceiverID + "_1";
                    strSenderKey = strChatTypeID + "_" + strChatType;
                }
            }
        }

        // A missing key gives null, and callers dereference the result without a check.
        ChatProfileInfo objSender = mapAllProfile.get(strSenderKey);
        ChatProfileInfo objReceiver = mapAllProfile.get(strReceiverKey);

        HashMap<String, ChatProfileInfo> objMap = new HashMap<String, ChatProfileInfo>();
        objMap.put("Sender", objSender);
        objMap.put("Receiver", objReceiver);

        return objMap;
    }

    /**
     * Deletes the enterprise chat history of the given ids, except QuickBlox dialogs
     *
     * @param array_network_ids
     */
    public void deleteEnterpriseChatHistory(ArrayList<String> array_network_ids) {

        for (int i = 0; i < array_network_ids.size(); i++) {

            // Deletes enterprise (chat_type 2) rows of each id. Dialogs whose id contains
            // quickblox.com are kept; SQLite LIKE ignores ASCII case.
            db.delete(TABLE_NAME, KEY_CHAT_TYPE + "=? and " + KEY_CHAT_TYPE_ID + "=? and " + " " + KEY_DIALOGUE_ID + " NOT LIKE ?", new String[]{"2", array_network_ids.get(i), "%quickblox.com%"});
        }
    }

    /**
     * Deletes the whole chat history of the given deleted networks
     *
     * @param array_network_ids
     */
    public void deleteNetworkChatHistoryForDeletedNetwork(ArrayList<String> array_network_ids) {

        for (int i = 0; i < array_network_ids.size(); i++) {

            // Unlike deleteNetworkChatHistory, this also deletes quickblox.com dialogs of the
            // network.
            db.delete(TABLE_NAME, KEY_CHAT_TYPE + "=? and " + KEY_CHAT_TYPE_ID + "=? ", new String[]{"3", array_network_ids.get(i)});
        }
    }

    /**
     * Deletes the whole chat history of the given deleted groups
     *
     * @param array_group_ids
     */
    public void deleteGroupChatHistoryForDeletedGroup(ArrayList<String> array_group_ids) {

        for (int i = 0; i < array_group_ids.size(); i++) {

            // Unlike deleteGroupChatHistory, this also deletes quickblox.com dialogs of the group.
            db.delete(TABLE_NAME, KEY_CHAT_TYPE + "=? and " + KEY_CHAT_TYPE_ID + "=? ", new String[]{"4", array_group_ids.get(i)});
        }
    }

    /**
     * Deletes the network chat history of the given ids, except QuickBlox dialogs
     *
     * @param array_network_ids
     */
    public void deleteNetworkChatHistory(ArrayList<String> array_network_ids) {

        for (int i = 0; i < array_network_ids.size(); i++) {

            db.delete(TABLE_NAME, KEY_CHAT_TYPE + "=? and " + KEY_CHAT_TYPE_ID + "=? and " + " " + KEY_DIALOGUE_ID + " NOT LIKE ?", new String[]{"3", array_network_ids.get(i), "%quickblox.com%"});
        }
    }

    /**
     * Deletes the group chat history of the given ids, except QuickBlox dialogs
     *
     * @param array_group_ids
     */
    public void deleteGroupChatHistory(ArrayList<String> array_group_ids) {

        for (int i = 0; i < array_group_ids.size(); i++) {

            db.delete(TABLE_NAME, KEY_CHAT_TYPE + "=? and " + KEY_CHAT_TYPE_ID + "=? and " + " " + KEY_DIALOGUE_ID + " NOT LIKE ?", new String[]{"4", array_group_ids.get(i), "%quickblox.com%"});
        }
    }

    /**
     * Deletes the group chat history of a dialog id
     *
     * @param dialogId
     */
    public void deleteChatHistoryForDialogId(String dialogId) {

        // Removes only group (chat_type 4) rows. Other types with the same dialog id stay.
        db.delete(TABLE_NAME, KEY_CHAT_TYPE + "=? and " + " " + KEY_DIALOGUE_ID + "=? ", new String[]{"4", dialogId});

    }

    //Clear all table
    public void clearTable() {
        // Removes every row of the table.
        db.delete(TABLE_NAME, null, null);
    }

}
