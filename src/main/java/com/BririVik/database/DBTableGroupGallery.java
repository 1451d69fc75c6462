/*
 * Stores one JSON gallery blob per group id in SQLite, with a primary key on the id so a group has
 * at most one row. checkAndUpdateTableForGallery writes or replaces a group's row, getGallery
 * parses it back into a JSONObject, and isGalleryAvailable reports whether a row exists. All of
 * them use the db handle opened in the constructor.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class DBTableGroupGallery extends DBAdapter {


    public static final String TABLE_NAME = "DBTableGroupGallery";

    public SQLiteDatabase db;
    public static final String KEY_GROUP_ID = "groupId";
    public static final String KEY_GALLERY_DATA = "gallerydata";
    /**
     * Because groupId is the primary key, a plain insert for an id that already exists is rejected
     * instead of adding a second row, which is why updates delete first.
     */
    public static String createtable = "CREATE TABLE " + TABLE_NAME
            + "(" + KEY_GROUP_ID + " TEXT PRIMARY KEY NOT NULL," + KEY_GALLERY_DATA + " TEXT" + ")";
    public DBAdapter mDbAdapter;
    public static final String TAG = TABLE_NAME;

    public DBTableGroupGallery(Context con) {
        super(con);

        mDbAdapter = new DBAdapter(con);
        db = mDbAdapter.openDatabase();
    }

    public boolean isGalleryAvailable(String groupId) {
        boolean isAvailable = false;
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where " + KEY_GROUP_ID + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(groupId)});

        if (cursor.getCount() > 0) {
            isAvailable = true;
        }
        if (cursor != null)
            cursor.close();
        return isAvailable;
    }

    public void checkAndUpdateTableForGallery(String groupId, JSONObject galleryObje) {
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where " + KEY_GROUP_ID + " = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(groupId)});
        if (cursor != null) {

            if (cursor.getCount() > 0) {
                String s = "delete from " + TABLE_NAME + " where " + KEY_GROUP_ID + " = ?";
                // rawQuery does not run the statement until its cursor is moved, so the moveToNext
                // call below is what actually executes this DELETE before the insert.
                Cursor mCursor = db.rawQuery(s, new String[]{String.valueOf(groupId)});
                if (mCursor != null) {
                    mCursor.moveToNext();
                    mCursor.close();
                }
                ContentValues values = new ContentValues();
                values.put(KEY_GROUP_ID, groupId);
                values.put(KEY_GALLERY_DATA, galleryObje.toString());
                // Both branches insert the same values; only the delete above differs between
                // them.
                db.insert(TABLE_NAME, null, values);
            } else {
                ContentValues values = new ContentValues();
                values.put(KEY_GROUP_ID, groupId);
                values.put(KEY_GALLERY_DATA, galleryObje.toString());
                db.insert(TABLE_NAME, null, values);
            }
            cursor.close();
        }

    }
    public JSONObject getGallery(String groupId) {
        JSONObject obj = null;
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where " + KEY_GROUP_ID + " = ?";

        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(groupId)});
        // The primary key means at most one row matches, so the loop reads one value. The result
        // is null when the group has no row or its stored text is not valid JSON.
        if (cursor.moveToFirst()) {
            do {
                try {
                    obj = new JSONObject(cursor.getString(cursor.getColumnIndex(KEY_GALLERY_DATA)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        return obj;
    }
    public void clearTable(){
        // Removes every group's gallery at once.
        db.delete(TABLE_NAME, null, null);
    }


}
