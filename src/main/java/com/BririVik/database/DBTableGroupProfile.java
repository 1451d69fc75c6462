/*
 * Keeps one JSON profile per group id in SQLite, with a primary key on the group id.
 * checkAndUpdateTableForGroupProfile writes or replaces a group's profile and getGroupProfile
 * parses it back. isProfileAvailable and isEmptyTable answer existence checks, and clearTable
 * wipes every row. All of them share the db handle opened in the constructor.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class DBTableGroupProfile extends DBAdapter {

    public static final String TABLE_NAME = "DBTableGroupProfile";
    public SQLiteDatabase db;
    public static final String KEY_GROUPID = "groupId";
    public static final String KEY_PROFILE_DATA = "profiledata";
    public static String createtable = "CREATE TABLE " + TABLE_NAME
            + "(" + KEY_GROUPID + " TEXT PRIMARY KEY NOT NULL," + KEY_PROFILE_DATA + " TEXT" + ")";
    public DBAdapter mDbAdapter;
    public static final String TAG = TABLE_NAME;

    public DBTableGroupProfile(Context con) {
        super(con);
        mDbAdapter = new DBAdapter(con);
        db = mDbAdapter.openDatabase();
    }

    public JSONObject getGroupProfile(String groupId) {
        JSONObject obj = null;
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " where " + KEY_GROUPID + " = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(groupId)});
        // The primary key means at most one row matches, so the loop reads one value. The result
        // is null when no row exists or when the stored text fails to parse as JSON.
        if (cursor.moveToFirst()) {
            do {
                try {
                    obj = new JSONObject(cursor.getString(cursor.getColumnIndex(KEY_PROFILE_DATA)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        return obj;
    }

    public boolean isProfileAvailable(String groupId) {
        boolean isAvailable = false;
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where " + KEY_GROUPID + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(groupId)});

        if (cursor.getCount() > 0) {
            isAvailable = true;
        }
        if (cursor != null)
            cursor.close();
        return isAvailable;
    }


    /**
     * userId is stored as the group id key. On an empty table it skips the lookup and inserts
     * straight away. Otherwise any existing row for the id is deleted first, since the primary key
     * would make a second insert for the same id fail and leave the old profile in place.
     */
    public void checkAndUpdateTableForGroupProfile(String userId,JSONObject listObj) {
        if(!isEmptyTable()) {
            String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where " + KEY_GROUPID + " = ?";
            Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId)});

            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    String s = "delete from " + TABLE_NAME + " where " + KEY_GROUPID + " = ?";
                    // The delete runs only once the cursor is moved, so the moveToNext call below
                    // is what executes it.
                    Cursor mCursor = db.rawQuery(s, new String[]{String.valueOf(userId)});
                    if (mCursor != null) {
                        mCursor.moveToNext();
                        mCursor.close();
                    }
                    // Both inner branches insert identical values, and the outer else below
                    // performs the same insert for an empty table.
                    ContentValues values = new ContentValues();
                    values.put(KEY_GROUPID, userId);
                    values.put(KEY_PROFILE_DATA, listObj.toString());
                    db.insert(TABLE_NAME, null, values);
                } else {
                    ContentValues values = new ContentValues();
                    values.put(KEY_GROUPID, userId);
                    values.put(KEY_PROFILE_DATA, listObj.toString());
                    db.insert(TABLE_NAME, null, values);
                }
                cursor.close();
            }
        }else {
            ContentValues values = new ContentValues();
            values.put(KEY_GROUPID, userId);
            values.put(KEY_PROFILE_DATA, listObj.toString());
            db.insert(TABLE_NAME, null, values);
        }
    }

    public boolean isEmptyTable() {
boolean isempty;
        // count(*) returns exactly one row, so moveToFirst and getInt(0) succeed even on an empty
        // table, giving a count of 0 and a result of true.
        String count = "SELECT count(*) FROM " + TABLE_NAME;
        Cursor mcursor = db.rawQuery(count, null);
        mcursor.moveToFirst();
        int icount = mcursor.getInt(0);
        if (icount>0)
            isempty = false;
        else
            isempty = true;
        if (mcursor != null)
            mcursor.close();
        return isempty;
    }
    public void clearTable() {
        db.delete(TABLE_NAME, null, null);
    }
}
