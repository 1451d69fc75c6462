/*
 * Stores label translations per language id and looks them up. insertLanguageTranslation fills
 * rows from a JSON object walked by key, and getTranslateLanguageMap reads one language back as a
 * label-to-translation map. getTranslateWord and getTranslateWordWithOutCheck consult the shared
 * Global.translateLanguageMap, while getTranslateWordForNotification queries the table itself.
 * Each of the three falls back to the label when no non-empty translation is found.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BririVik.utils.Global;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONObject;

public class DBTableLangTranslation extends DBAdapter {
    public static final String TAG = "DBTableLangTranslation";
    public static final String TABLE_NAME = "DBTableLangTranslation";

    public static final String KEY_LANGUAGE_ID = "languageid";
    public static final String KEY_LANGUAGE_LABEL = "languagelable";
    public static final String KEY_LANGUAGE_TRANSLATION = "languagetranslation";


    /**
     * A second adapter built in the constructor; the database it opens, kept in db, is the one
     * every method here reads and writes.
     */
    public DBAdapter mDbAdapter;
    public SQLiteDatabase db;

    /**
     * There is no key or unique constraint, so the same language and label can be stored more than
     * once, for example by inserting the same JSON twice.
     */
    public static String createtable = "CREATE TABLE "
            + TABLE_NAME + "("
            + KEY_LANGUAGE_ID + " TEXT,"
            + KEY_LANGUAGE_LABEL + " TEXT,"
            + KEY_LANGUAGE_TRANSLATION + " TEXT"
            + ")";

    public DBTableLangTranslation(Context con) {
        super(con);
        mDbAdapter = new DBAdapter(con);
        db = mDbAdapter.openDatabase();
    }

    /**
     * Adds one row per key from the iterator inside one transaction. Each key is read from jsonobj
     * with getString, so a key absent from jsonobj throws, is caught, and ends the loop.
     */
    public void insertLanguageTranslation(Iterator<String> mIterator,
                                          String languageID, JSONObject jsonobj) {
        db.beginTransaction();
        try {
            while (mIterator.hasNext()) {
                ContentValues values = new ContentValues();
                values.put(KEY_LANGUAGE_ID, languageID);
                String label = mIterator.next();
                // Example: for key "k" with value "v", language "1" stores label "v" and
                // translation "v", while language "2" stores label "k" and translation "v".
                // Language "1" rows are therefore found by their translated text.
                if (languageID.equals("1")) {
                    values.put(KEY_LANGUAGE_LABEL, jsonobj.getString(label));
                } else {
                    values.put(KEY_LANGUAGE_LABEL, label);
                }
                values.put(KEY_LANGUAGE_TRANSLATION, jsonobj.getString(label));
                db.insert(TABLE_NAME, null, values);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            db.setTransactionSuccessful();
            db.endTransaction();
        }

    }

    /**
     * Reads only Global.translateLanguageMap, not the table, so the result reflects whatever map
     * was last placed there.
     */
    public String getTranslateWord(String languageId, String labelWord) {
        String value = null;
        try {

            // Label substitution only applies to the Funtasy app build
            if ("com.IBNISLAMIC".equalsIgnoreCase("com.ibnfuntasy")
                    && Global.funtasyLabelArray.containsKey(labelWord)) {

                labelWord = Global.funtasyLabelArray.get(labelWord);

            }
            if (Global.translateLanguageMap.containsKey(labelWord)) {
                value = Global.translateLanguageMap.get(labelWord);
            }

            // A missing entry and an empty translation both return the label, e.g. "Save" with no
            // entry returns "Save".
            if (value == null || value.compareTo("") == 0) {
                value = labelWord;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Same map lookup as getTranslateWord without the substitution step, but a label containing an
     * apostrophe is returned as-is with no lookup. A null label throws inside the try, so null is
     * returned.
     */
    public String getTranslateWordWithOutCheck(String languageId, String labelWord) {
        String value = null;
        try {

            if (labelWord.contains("'")) {
                value = labelWord;
            } else {
                if (Global.translateLanguageMap.containsKey(labelWord)) {
                    value = Global.translateLanguageMap.get(labelWord);
                }
            }
            if (value == null || value.compareTo("") == 0) {
                value = labelWord;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Queries the table for this language instead of the in-memory map, with both values bound as
     * arguments. Apostrophe labels skip the query, and when several rows match, the loop leaves
     * the last one read.
     */
    public String getTranslateWordForNotification(String languageId, String labelWord) {
        String value = null;
        try {

            if (labelWord.contains("'")) {
                value = labelWord;
            } else {
                String selectQuery = "SELECT  * FROM " + DBTableLangTranslation.TABLE_NAME + " WHERE " + KEY_LANGUAGE_ID + "=? AND " + KEY_LANGUAGE_LABEL + "=?";
                Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(languageId), labelWord});
                if (c.moveToFirst()) {
                    do {

                        value = c.getString(c.getColumnIndex(KEY_LANGUAGE_TRANSLATION));
                    } while (c.moveToNext());
                }
                c.close();
            }
            if (value == null || value.compareTo("") == 0) {
                value = labelWord;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }


    /**
     * Builds the label-to-translation map for one language; it is empty when the language has no
     * rows, so the lookups fall back to the label. A label that repeats keeps the last row's translation.
     */
    public HashMap<String, String> getTranslateLanguageMap(String languageID) {
        HashMap<String, String> languageMap = new HashMap<>();
        Cursor languageCursor = null;
        try {

            String selection = KEY_LANGUAGE_ID + "=?";
            languageCursor = db.query(TABLE_NAME, new String[]{KEY_LANGUAGE_TRANSLATION, KEY_LANGUAGE_LABEL}, selection, new String[]{String.valueOf(languageID)}, null, null, null);
            if (languageCursor != null && languageCursor.getCount() > 0) {
                languageMap = new HashMap<>();
                while (languageCursor.moveToNext()) {
                    languageMap.put(languageCursor.getString(languageCursor.getColumnIndex(KEY_LANGUAGE_LABEL)), languageCursor.getString(languageCursor.getColumnIndex(KEY_LANGUAGE_TRANSLATION)));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Closing after the try releases the cursor even when reading a row throws.
        if (languageCursor != null) {
            languageCursor.close();
        }
        return languageMap;

    }

    /**
     * Removes the rows of every language at once.
     */
    public void clearTable() {
        db.delete(TABLE_NAME, null, null);
    }
}
