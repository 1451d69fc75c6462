/*
 * Caches a country list in a local SQLite table, one row per country with id, name, phone code and
 * a states string, and reads it back for pickers and lookups. insertCountry fills the table from a
 * JSON array, and clearTable empties it. The query methods all share the db handle opened in the
 * constructor. Nothing removes duplicates, so inserting the same list twice doubles every country
 * unless clearTable runs first.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BririVik.model.CountryModel;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONObject;

public class DBTableCountryList extends DBAdapter {

    public static final String TABLE_NAME = "DBTableCountryList";
    private Context context;

    public SQLiteDatabase db;
    public static final String KEY_COUNTRY_ID = "countryid";
    public static final String KEY_COUNTRY_NAME = "countryname";
    public static final String KEY_COUNTRY_STATES = "countrystates";
    public static final String KEY_COUNTRY_CODE = "countrycode";
    /**
     * Every column is TEXT with no key or constraint, so the same country name can appear in
     * several rows, and lookups by name take whichever row the query returns first.
     */
    public static String createtable = "CREATE TABLE " + TABLE_NAME
            + "(" + KEY_COUNTRY_ID + " TEXT," + KEY_COUNTRY_NAME + " TEXT,"
            + KEY_COUNTRY_STATES + " TEXT," + KEY_COUNTRY_CODE + " TEXT" + ")";
    public DBAdapter mDbAdapter;
    public static final String TAG = TABLE_NAME;

    public DBTableCountryList(Context con) {
        super(con);
        context = con;
        // Queries run on the database opened by this separate adapter instance, not on the one set
        // up by the superclass constructor; db is assigned here before any other method can use
        // it.
        mDbAdapter = new DBAdapter(con);
        db = mDbAdapter.openDatabase();
    }

    public void insertCountry(JSONArray countrylist) {
        // All inserts go into one transaction, so the whole array is written in a single commit; a
        // key missing from an element becomes an empty string through optString.
        db.beginTransaction();
        try {
            for (int i = 0; i < countrylist.length(); i++) {
                ContentValues values = new ContentValues();
                JSONObject jsnobj = countrylist.getJSONObject(i);
                values.put(KEY_COUNTRY_ID, jsnobj.optString("countryId"));
                values.put(KEY_COUNTRY_NAME, jsnobj.optString("countryName"));
                values.put(KEY_COUNTRY_CODE, jsnobj.optString("phoneCode"));
                values.put(KEY_COUNTRY_STATES, jsnobj.optString("states"));
                db.insert(TABLE_NAME, null, values);
            }

        } catch (Exception e) {
            e.printStackTrace();

        } finally {
            // The transaction is marked successful in finally, so an exception at element i still
            // commits elements 0 to i-1; for a five-element array failing at index 3, three rows
            // remain.
            db.setTransactionSuccessful();
            db.endTransaction();
        }

    }

    public boolean isCountryAvailable() {
        boolean isAvailable = false;
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        Cursor cursor = db.rawQuery(selectQuery, null);
        // This is true when the table holds at least one row, whatever the row contains.
        if (cursor.getCount() > 0) {
            isAvailable = true;
        }
        if (cursor != null)
            cursor.close();
        return isAvailable;
    }
    /**
     * Returns the id from the last row of a select with no ORDER BY, so which row that is depends
     * on SQLite's scan order. The table must hold a row for moveToLast to land on.
     */
    public String getLastRowCountryId() {
        String countryId = "";
        String selectQuery = "SELECT  * FROM " + TABLE_NAME;

        Cursor cursor = db.rawQuery(selectQuery, null);
        cursor.moveToLast();
        countryId = cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_ID));
         cursor.close();
        return countryId;
    }
    public ArrayList<CountryModel> getAllCountry() {
        // Only rows with a usable phone code come back, since the filter drops empty codes, the
        // literal text 'null' and SQL NULL. The "" + concatenation below therefore matters for the
        // name column, where a NULL becomes "null".
        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " WHERE " + KEY_COUNTRY_CODE + "<> '' AND " + KEY_COUNTRY_CODE + "<> 'null' AND " + KEY_COUNTRY_CODE + " IS NOT NULL";
        Cursor cursor = db.rawQuery(selectQuery, null);
        ArrayList<CountryModel> phoneCodeList = new ArrayList<>();
        if (cursor.moveToFirst()) {
            do {
                CountryModel phone = new CountryModel();
                phone.setPhoneCode("" + cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_CODE)));
                phone.setCountryName("" + cursor.getString(cursor.getColumnIndex(KEY_COUNTRY_NAME)));
                phoneCodeList.add(phone);
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();

        return phoneCodeList;
    }
    public ArrayList<String> getCountryRegion(String countryName) {
        Cursor mCursor = null;
        try {
            String where = KEY_COUNTRY_NAME + "=?";
            // When several rows share the name, ordering by the states text means the row with the
            // alphabetically smallest states string is the one read.
            mCursor = db.query(TABLE_NAME, new String[]{KEY_COUNTRY_STATES},
                    where, new String[]{String.valueOf(countryName)}, null, null, KEY_COUNTRY_STATES + " ASC");
            if (mCursor != null && mCursor.getCount() > 0) {
                //get 1st row values on cursor
                ArrayList<String> region = new ArrayList<>();
                mCursor.moveToFirst();
                String all = mCursor.getString(mCursor.getColumnIndex(KEY_COUNTRY_STATES));
                // The states column holds one comma-joined string, so "North,South" yields
                // ["North","South"]. split drops trailing empty pieces, so "A,B," gives two
                // entries.
                String string[] = all.split(",");
                Collections.addAll(region, string);
                if (mCursor != null) {
                    mCursor.close();
                }
                return region;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mCursor != null) {
                mCursor.close();
            }
            // Both a failed query and a name with no row give null, not an empty list, so callers
            // must check for null.
            return null;
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return null;
    }

    /**
     * Returns "" when no row matches the name or the query throws. Otherwise it returns the code
     * of the first matching row, in no set order.
     */
    public String getCountryCode(String countryName) {
        Cursor mCursor = null;
        String countryCode="";
        try {
            String where = KEY_COUNTRY_NAME + "=?";
            mCursor = db.query(TABLE_NAME, new String[]{KEY_COUNTRY_CODE},
                    where, new String[]{String.valueOf(countryName)}, null, null, null);

            if (mCursor != null && mCursor.getCount() > 0) {
                mCursor.moveToFirst();
                countryCode = mCursor.getString(mCursor.getColumnIndex(KEY_COUNTRY_CODE));

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (mCursor != null) {
            mCursor.close();
        }
        return countryCode;
    }

    /**
     * Returns every stored name in ascending order, duplicates included. An empty table or a
     * failing query gives null rather than an empty list.
     */
    public ArrayList<String> getAllCountryList() {
        Cursor mCursor = null;
        ArrayList<String> countryList;
        try {
            mCursor = db.query(TABLE_NAME, new String[]{KEY_COUNTRY_NAME},
                    null, null, null, null, KEY_COUNTRY_NAME + " ASC");

            if (mCursor != null && mCursor.getCount() > 0) {
                countryList = new ArrayList<>();
                mCursor.moveToFirst();
                do {
                    String countryName = mCursor.getString(mCursor.getColumnIndex(KEY_COUNTRY_NAME));
                    countryList.add(countryName);
                } while (mCursor.moveToNext());
                if (mCursor != null) {
                    mCursor.close();
                }
                return countryList;
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (mCursor != null) {
                mCursor.close();
            }
            return null;
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return null;
    }
    public void clearTable() {
        // Deletes every row outside any transaction. It is needed before a fresh insertCountry to
        // avoid duplicates.
        db.delete(TABLE_NAME, null, null);
    }


}
