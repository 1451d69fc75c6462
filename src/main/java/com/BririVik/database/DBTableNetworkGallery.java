/*
 * Caches one gallery JSON object per network id, stored as its string form in a table keyed by
 * networkId. checkAndUpdateTableForGallery writes or replaces the row, getGallery parses it back
 * into a JSONObject, and isGalleryAvailable reports whether a row exists without parsing it.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.json.JSONException;
import org.json.JSONObject;

public class DBTableNetworkGallery extends DBAdapter {
    public static final String TAG = "DBTableNetworkGallery";
    public static final String TABLE_NAME = "DBTableNetworkGallery";

    //Creating Columns
    public static final String KEY_NETWORK_ID = "networkId";
    public static final String KEY_GALLERY_DATA = "gallerydata";

    public DBAdapter mDbAdapter;
    public SQLiteDatabase db;

    /**
     * The primary key allows one row per network id, so a second plain insert for the same id
     * fails; updates therefore delete before inserting.
     */
    public static String createtable = "CREATE TABLE "
            + TABLE_NAME + "("
            + KEY_NETWORK_ID + " TEXT PRIMARY KEY NOT NULL,"
            + KEY_GALLERY_DATA + " TEXT"
            + ")";

    public DBTableNetworkGallery(Context con) {
        super(con);
        mDbAdapter = new DBAdapter(con);
        db = mDbAdapter.openDatabase();

    }

    /**
     * Returns null when no row matches or when the stored text cannot be parsed as JSON. The
     * primary key limits the loop to at most one row.
     */
    public JSONObject getGallery(String networkId) {
        JSONObject result = null;
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where " + KEY_NETWORK_ID + " = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(networkId)});
        if (c.moveToFirst()) {
            do {
                try {

                    result = new JSONObject(c.getString(c.getColumnIndex(KEY_GALLERY_DATA)));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return result;
    }

    public boolean isGalleryAvailable(String networkId) {
        boolean isAvailable = false;
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where " + KEY_NETWORK_ID + " = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(networkId)});
        if (c.getCount() > 0) {
            isAvailable = true;
        }
        if (c != null) {
            c.close();
        }
        return isAvailable;

    }

    /**
     * Replaces any stored gallery for networkId with responseObj. Both branches insert the same
     * row; the first does so after deleting the old one.
     */
    public void checkAndUpdateTableForGallery(String networkId, JSONObject responseObj) {
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where " + KEY_NETWORK_ID + " = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(networkId)});
        if (c != null) {
            if (c.getCount() > 0) {

                String syncQuery = "delete from " + DBTableNetworkGallery.TABLE_NAME + " where " + KEY_NETWORK_ID + " = ?";
                // The DELETE runs only when moveToNext steps this cursor. It has to run before the
                // insert below, because an insert on an existing key is rejected and returns -1
                // instead of replacing the row.
                Cursor mCur = db.rawQuery(syncQuery, new String[]{String.valueOf(networkId)});
                if (mCur != null) {
                    mCur.moveToNext();
                    mCur.close();
                }

                ContentValues values = new ContentValues();
                values.put(KEY_NETWORK_ID, networkId);
                values.put(KEY_GALLERY_DATA, responseObj.toString());
                db.insert(TABLE_NAME, null, values);
            } else {
                ContentValues values = new ContentValues();
                values.put(KEY_NETWORK_ID, networkId);
                values.put(KEY_GALLERY_DATA, responseObj.toString());
                db.insert(TABLE_NAME, null, values);

            }
            c.close();
        }
    }

    /**
     * Drops every cached gallery at once.
     */
    public void clearTable() {
        db.delete(TABLE_NAME, null, null);

    }
}
