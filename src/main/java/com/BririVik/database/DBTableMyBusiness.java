/*
 * Keeps a local copy of enterprise records, one row per EnterpriseModel, with every column stored
 * as TEXT; values are written by concatenating them onto "" and flags are read back with
 * Boolean.valueOf. Two flag columns, isfromother and isfromconnection, sort rows into the lists
 * returned by getAllMyBusiness and getAllMyBusinessForConnection, which read the whole table and
 * filter in Java. The update methods clear one flag across every row, and deleteJunkBusiness drops
 * rows whose flags are both "false". So clearing the other-business flag and then calling
 * deleteJunkBusiness keeps only rows whose connection flag is not "false".
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BririVik.model.EnterpriseModel;

import java.util.ArrayList;

/**
 * This class providing database operations for
 * DBTableMyBusiness Table and used with
 * dependency of <code>EnterpriseModel.java,
 * DBAdapter.java</code> files along with the model
 *
 * @see com.BririVik.model.EnterpriseModel
 * @see com.BririVik.database.DBAdapter
 */

public class DBTableMyBusiness extends DBAdapter {
    //Creating Tag, Table Name
    public static final String TAG = "DBTableMyBusiness";
    public static final String TABLE_NAME = "DBTableMyBusiness";

    //Creating Columns
    /*Profile Type*/
    public static final String KEY_PROFILETYPE = "profiletype";
    /*Image Path*/
    public static final String KEY_IMAGEPATH = "imagepath";
    /*Total Referral Received*/
    public static final String KEY_TOTALREFERRALRECEIVED = "totalreferralreceived";
    /*    Can Delete*/
    public static final String KEY_CANDELETE = "candelete";
    /*    Notifications Count*/
    public static final String KEY_NOTIFICATIONSCOUNT = "notificationsCount";
    /*    Connections Notifications Count*/
    public static final String KEY_CONNECTIONNOTIFICATIONSCOUNT = "connectionNotificationsCount";
    /*    Enterprise Name*/
    public static final String KEY_ENTERPRISENAME = "enterprisename";
    /*    Total Referral Closed Amount*/
    public static final String KEY_TOTALREFERRALCLOSEDAMOUNT = "totalreferralclosedamount";
    /*    Enterprise User ID*/
    public static final String KEY_ENTERPRISEUSERID = "enterpriseuserid";
    /*    Enterprise ID*/
    public static final String KEY_ENTERPRISEID = "enterpriseid";
    /*    Image Details*/
    public static final String KEY_IMAGEDETAILS = "imagedetails";
    /*    Enterprise IBN ID*/
    public static final String KEY_ENTERPRISEIBNID = "enterpriseibnid";
    /*    Total Referral Closed*/
    public static final String KEY_TOTALREFERRALCLOSED = "totalreferralclosed";
    /*    Associated Network Count*/
    public static final String KEY_ASSOCIATEDNETWORKSCOUNT = "associatednetworkscount";
    /*    Country*/
    public static final String KEY_COUNTRY = "country";
    /*    QR Code*/
    public static final String KEY_QRCODE = "qrcode";
    /*    User Image*/
    public static final String KEY_USERIMAGE = "userimage";
    /*    Send By*/
    public static final String KEY_SENDBY = "sendBy";
    /*    Sender*/
    public static final String KEY_SENDER = "sender";
    /*    Status*/
    public static final String KEY_STATUS = "status";
    /*    isFromOther*/
    public static final String KEY_ISFROMOTHER = "isfromother";
    /*    isFromConnection*/
    public static final String KEY_ISFROMCONNECTION = "isfromconnection";


    /*    Time*/
    public static final String KEY_TIME = "time";
    /*    Region*/
    public static final String KEY_REGION = "region";

    /*    Industry Name*/
    public static final String KEY_INDUSTRYNAME = "industryname";


    //Creating Instances
    public DBAdapter mDbAdapter;
    /**
     * Opened from the separate DBAdapter built in the constructor; every query and write in this
     * class goes through this handle rather than the inherited adapter.
     */
    public SQLiteDatabase db;

    //Creating Query to create Table
    public static String createtable = "CREATE TABLE "
            + TABLE_NAME + "("
            + KEY_REGION + " TEXT,"
            + KEY_TIME + " TEXT,"
            + KEY_ASSOCIATEDNETWORKSCOUNT + " TEXT,"
            + KEY_INDUSTRYNAME + " TEXT,"
            + KEY_PROFILETYPE + " TEXT,"
            + KEY_IMAGEPATH + " TEXT,"
            + KEY_TOTALREFERRALRECEIVED + " TEXT,"
            + KEY_CANDELETE + " TEXT,"
            + KEY_NOTIFICATIONSCOUNT + " TEXT,"
            + KEY_CONNECTIONNOTIFICATIONSCOUNT + " TEXT,"
            + KEY_ENTERPRISENAME + " TEXT,"
            + KEY_TOTALREFERRALCLOSEDAMOUNT + " TEXT,"
            + KEY_ENTERPRISEUSERID + " TEXT,"
            + KEY_ENTERPRISEID + " TEXT,"
            + KEY_IMAGEDETAILS + " TEXT,"
            + KEY_ENTERPRISEIBNID + " TEXT,"
            + KEY_TOTALREFERRALCLOSED + " TEXT,"
            + KEY_COUNTRY + " TEXT,"
            + KEY_QRCODE + " TEXT,"
            + KEY_USERIMAGE + " TEXT,"
            + KEY_SENDBY + " TEXT,"
            + KEY_SENDER + " TEXT,"
            + KEY_STATUS + " TEXT,"
            + KEY_ISFROMOTHER + " TEXT,"
            + KEY_ISFROMCONNECTION + " TEXT"

            + ")";

    /**
     * Builds its own DBAdapter and opens its database once, so each instance holds one open handle
     * for its lifetime.
     */
    public DBTableMyBusiness(Context con) {
        super(con);
        mDbAdapter = new DBAdapter(con);
        db = mDbAdapter.openDatabase();
    }

    /**
     * Bulk Inserting all EnterpriseModel objects
     * to DBTableMyBusiness table.
     *
     * @param enterpriseModelArrayList Array List
     *                                 object of EnterpriseModel
     */

    public void insertIntoMyBusiness(ArrayList<EnterpriseModel> enterpriseModelArrayList) {
        // All rows go in one transaction, which in SQLite is much faster than a commit per insert
        // for a long list; an empty list opens and ends a transaction with no inserts.
        db.beginTransaction();
        try {
            for (int i = 0; i < enterpriseModelArrayList.size(); i++) {
                ContentValues values = new ContentValues();
                EnterpriseModel obj = enterpriseModelArrayList.get(i);
                values.put(KEY_REGION, obj.getRegion());
                // The time column holds the model's updated date, not a separate timestamp.
                values.put(KEY_TIME, obj.getUpdatedDate());
                values.put(KEY_INDUSTRYNAME, obj.getIndustryName());
                values.put(KEY_PROFILETYPE, obj.getProfileType());
                values.put(KEY_IMAGEPATH, obj.getImagePath());
                values.put(KEY_TOTALREFERRALRECEIVED, obj.getTotalReferralReceived());
                // Concatenating onto "" turns the flag into its text form, e.g. true becomes
                // "true", which the read methods parse back with Boolean.valueOf.
                values.put(KEY_CANDELETE, "" + obj.isCanDelete());
                values.put(KEY_NOTIFICATIONSCOUNT, obj.getNotificationsCount());
                values.put(KEY_CONNECTIONNOTIFICATIONSCOUNT, obj.getConnectionNotificationsCount());
                values.put(KEY_ENTERPRISENAME, obj.getEnterpriseName());
                values.put(KEY_TOTALREFERRALCLOSEDAMOUNT, obj.getTotalReferralClosedAmount());
                values.put(KEY_ENTERPRISEUSERID, obj.getEnterpriseUserId());
                values.put(KEY_ENTERPRISEID, obj.getEnterpriseId());
                values.put(KEY_IMAGEDETAILS, obj.getImageDetails());
                values.put(KEY_ENTERPRISEIBNID, obj.getEnterpriseIBNId());
                values.put(KEY_TOTALREFERRALCLOSED, obj.getTotalReferralClosed());
                values.put(KEY_ASSOCIATEDNETWORKSCOUNT, obj.getAssociatedNetworksCount());
                values.put(KEY_COUNTRY, obj.getCountry());
                values.put(KEY_QRCODE, obj.getQrCode());
                values.put(KEY_USERIMAGE, obj.getUserImagePath());
                values.put(KEY_SENDBY, "" + obj.getSendBy());
                values.put(KEY_SENDER, obj.getSender());
                values.put(KEY_STATUS, obj.getStatus());
                values.put(KEY_ISFROMOTHER, "" + obj.isFromOther());
                values.put(KEY_ISFROMCONNECTION, "" + obj.isFromConnection());
                // SQLiteDatabase.insert reports a failed row by returning -1 instead of throwing,
                // so one rejected row does not stop the loop.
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
     * Method to get all stored MyBusiness
     *
     * <ul>
     * <li>Query to select all stored MyBusiness.
     * <li>Taking each value from <code>Cursor</code>
     * and adding into EnterpriseModel.
     * <li>Adding all EnterpriseModel to ArrayList.
     * <li>Closing the Cursor if not null.
     * </ul>
     *
     * @return List of EnterpriseModel
     */

    public ArrayList<EnterpriseModel> getAllMyBusiness() {
        // Reads every row. The other-business filter is applied in Java further down, so the whole
        // table is scanned and mapped on each call.
        String selectQuery = "SELECT  * FROM " + DBTableMyBusiness.TABLE_NAME;
        Cursor c = db.rawQuery(selectQuery, null);
        ArrayList<EnterpriseModel> enterpriseList = new ArrayList<>();
        // On an empty table, moveToFirst returns false and an empty list is returned.
        if (c.moveToFirst()) {
            do {
                EnterpriseModel enterpriseObj = new EnterpriseModel();
                // Prefixing "" makes a SQL NULL come back as the text "null" rather than null. The
                // notifications count, image details and send-by setters below receive the raw
                // value, which can be null.
                enterpriseObj.setRegion("" + c.getString(c.getColumnIndex(KEY_REGION)));
                enterpriseObj.setUpdatedDate("" + c.getString(c.getColumnIndex(KEY_TIME)));
                enterpriseObj.setIndustryName("" + c.getString(c.getColumnIndex(KEY_INDUSTRYNAME)));
                enterpriseObj.setProfileType("" + c.getString(c.getColumnIndex(KEY_PROFILETYPE)));
                enterpriseObj.setImagePath("" + c.getString(c.getColumnIndex(KEY_IMAGEPATH)));
                enterpriseObj.setTotalReferralReceived("" + c.getString(c.getColumnIndex(KEY_TOTALREFERRALRECEIVED)));
                // Boolean.valueOf gives true only for the text "true", ignoring case. A stored
                // "false", the "null" produced from a NULL column, or any other text all give
                // false.
                enterpriseObj.setCanDelete(Boolean.valueOf("" + c.getString(c.getColumnIndex(KEY_CANDELETE))));
                enterpriseObj.setNotificationsCount(c.getString(c.getColumnIndex(KEY_NOTIFICATIONSCOUNT)));
                enterpriseObj.setConnectionNotificationsCount("" + c.getString(c.getColumnIndex(KEY_CONNECTIONNOTIFICATIONSCOUNT)));

                enterpriseObj.setEnterpriseName("" + c.getString(c.getColumnIndex(KEY_ENTERPRISENAME)));
                enterpriseObj.setTotalReferralClosedAmount("" + c.getString(c.getColumnIndex(KEY_TOTALREFERRALCLOSEDAMOUNT)));
                enterpriseObj.setEnterpriseUserId("" + c.getString(c.getColumnIndex(KEY_ENTERPRISEUSERID)));
                enterpriseObj.setEnterpriseId("" + c.getString(c.getColumnIndex(KEY_ENTERPRISEID)));
                enterpriseObj.setImageDetails(c.getString(c.getColumnIndex(KEY_IMAGEDETAILS)));
                enterpriseObj.setEnterpriseIBNId("" + c.getString(c.getColumnIndex(KEY_ENTERPRISEIBNID)));
                enterpriseObj.setTotalReferralClosed("" + c.getString(c.getColumnIndex(KEY_TOTALREFERRALCLOSED)));
                enterpriseObj.setAssociatedNetworksCount("" + c.getString(c.getColumnIndex(KEY_ASSOCIATEDNETWORKSCOUNT)));
                enterpriseObj.setCountry("" + c.getString(c.getColumnIndex(KEY_COUNTRY)));
                enterpriseObj.setQrCode("" + c.getString(c.getColumnIndex(KEY_QRCODE)));
                enterpriseObj.setUserImagePath("" + c.getString(c.getColumnIndex(KEY_USERIMAGE)));
                enterpriseObj.setSendBy(c.getString(c.getColumnIndex(KEY_SENDBY)));
                enterpriseObj.setSender("" + c.getString(c.getColumnIndex(KEY_SENDER)));
                enterpriseObj.setStatus("" + c.getString(c.getColumnIndex(KEY_STATUS)));
                enterpriseObj.setIsFromOther(Boolean.valueOf("" + c.getString(c.getColumnIndex(KEY_ISFROMOTHER))));
                enterpriseObj.setIsFromConnection(Boolean.valueOf("" + c.getString(c.getColumnIndex(KEY_ISFROMCONNECTION))));
                // Only rows whose isfromother text parses to true are kept; every other row is
                // read and then dropped.
                if (enterpriseObj.isFromOther() == true) {
                    enterpriseList.add(enterpriseObj);
                }

            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return enterpriseList;
    }

    /**
     * Uses the same row mapping as getAllMyBusiness, but keeps rows by the isfromconnection flag
     * instead.
     */
    public ArrayList<EnterpriseModel> getAllMyBusinessForConnection() {
        String selectQuery = "SELECT  * FROM " + DBTableMyBusiness.TABLE_NAME;
        Cursor c = db.rawQuery(selectQuery, null);
        ArrayList<EnterpriseModel> enterpriseList = new ArrayList<>();
        if (c.moveToFirst()) {
            do {
                EnterpriseModel enterpriseObj = new EnterpriseModel();
                enterpriseObj.setRegion("" + c.getString(c.getColumnIndex(KEY_REGION)));
                enterpriseObj.setUpdatedDate("" + c.getString(c.getColumnIndex(KEY_TIME)));
                enterpriseObj.setIndustryName("" + c.getString(c.getColumnIndex(KEY_INDUSTRYNAME)));
                enterpriseObj.setProfileType("" + c.getString(c.getColumnIndex(KEY_PROFILETYPE)));
                enterpriseObj.setImagePath("" + c.getString(c.getColumnIndex(KEY_IMAGEPATH)));
                enterpriseObj.setTotalReferralReceived("" + c.getString(c.getColumnIndex(KEY_TOTALREFERRALRECEIVED)));
                enterpriseObj.setCanDelete(Boolean.valueOf("" + c.getString(c.getColumnIndex(KEY_CANDELETE))));
                enterpriseObj.setNotificationsCount(c.getString(c.getColumnIndex(KEY_NOTIFICATIONSCOUNT)));
                enterpriseObj.setConnectionNotificationsCount("" + c.getString(c.getColumnIndex(KEY_CONNECTIONNOTIFICATIONSCOUNT)));

                enterpriseObj.setEnterpriseName("" + c.getString(c.getColumnIndex(KEY_ENTERPRISENAME)));
                enterpriseObj.setTotalReferralClosedAmount("" + c.getString(c.getColumnIndex(KEY_TOTALREFERRALCLOSEDAMOUNT)));
                enterpriseObj.setEnterpriseUserId("" + c.getString(c.getColumnIndex(KEY_ENTERPRISEUSERID)));
                enterpriseObj.setEnterpriseId("" + c.getString(c.getColumnIndex(KEY_ENTERPRISEID)));
                enterpriseObj.setImageDetails(c.getString(c.getColumnIndex(KEY_IMAGEDETAILS)));
                enterpriseObj.setEnterpriseIBNId("" + c.getString(c.getColumnIndex(KEY_ENTERPRISEIBNID)));
                enterpriseObj.setTotalReferralClosed("" + c.getString(c.getColumnIndex(KEY_TOTALREFERRALCLOSED)));
                enterpriseObj.setAssociatedNetworksCount("" + c.getString(c.getColumnIndex(KEY_ASSOCIATEDNETWORKSCOUNT)));
                enterpriseObj.setCountry("" + c.getString(c.getColumnIndex(KEY_COUNTRY)));
                enterpriseObj.setQrCode("" + c.getString(c.getColumnIndex(KEY_QRCODE)));
                enterpriseObj.setUserImagePath("" + c.getString(c.getColumnIndex(KEY_USERIMAGE)));
                enterpriseObj.setSendBy(c.getString(c.getColumnIndex(KEY_SENDBY)));
                enterpriseObj.setSender("" + c.getString(c.getColumnIndex(KEY_SENDER)));
                enterpriseObj.setStatus("" + c.getString(c.getColumnIndex(KEY_STATUS)));
                enterpriseObj.setIsFromOther(Boolean.valueOf("" + c.getString(c.getColumnIndex(KEY_ISFROMOTHER))));
                enterpriseObj.setIsFromConnection(Boolean.valueOf("" + c.getString(c.getColumnIndex(KEY_ISFROMCONNECTION))));
                // A row flagged only for other business is skipped here, and a row with both flags
                // true appears in both lists.
                if (enterpriseObj.isFromConnection() == true) {
                    enterpriseList.add(enterpriseObj);
                }

            } while (c.moveToNext());
        }
        if (c != null) {
            c.close();
        }
        return enterpriseList;
    }

    /**
     * Method to check if Table is empty or not
     * by count(*) query
     *
     * @return true if the table has no rows
     */

    public boolean isEmptyTable() {
        boolean isEmptyTable = true;
        String countQuery = "SELECT count(*) FROM " + DBTableMyBusiness.TABLE_NAME;
        // count(*) always yields exactly one row, even on an empty table, so moving to the first
        // row and reading column 0 is valid there; a count of 0 gives true.
        Cursor mCursor = db.rawQuery(countQuery, null);
        mCursor.moveToFirst();
        int count = mCursor.getInt(0);
        if (count > 0) {
            isEmptyTable = false;
        } else {
            isEmptyTable = true;
        }
        if (mCursor != null) {
            mCursor.close();
        }
        return isEmptyTable;
    }

    /**
     * Existence check by enterprise id, with the id bound as an argument. Duplicate rows for one
     * id still give a single true.
     */
    public boolean isBusinessAvailableInBusinessTable(String businessId) {
        boolean isAvailable = false;
        String selectQuery = "SELECT  * FROM " + DBTableMyBusiness.TABLE_NAME + " where " + KEY_ENTERPRISEID + " = ?";
        Cursor c = db.rawQuery(selectQuery, new String[]{String.valueOf(businessId)});
        if (c.getCount() > 0) {
            isAvailable = true;
        }
        if (c != null) {
            c.close();
        }
        return isAvailable;
    }


    /**
     * Sets isfromother to "false" on every row, since the statement has no WHERE clause.
     */
    public void updateTableForOtherBusiness() {
        String isFromOther = "false";

        String syncQuery = "UPDATE " + DBTableMyBusiness.TABLE_NAME + " SET " + KEY_ISFROMOTHER + " = '" + isFromOther + "'";

        // rawQuery only prepares the UPDATE; stepping the cursor with moveToNext is what runs it,
        // so without that call the table stays unchanged.
        Cursor mCur = db.rawQuery(syncQuery, null);
        if (mCur != null) {
            mCur.moveToNext();
        }

        if (mCur != null) {
            mCur.close();
        }

    }

    /**
     * Clears the connection flag on every row in the same way as updateTableForOtherBusiness. The
     * local variable holds the text "false" written into the SQL as a quoted literal, matching the
     * form used on insert.
     */
    public void updateTableForConnectionBusiness() {
        String isFromOther = "false";

        String syncQuery = "UPDATE " + DBTableMyBusiness.TABLE_NAME + " SET " + KEY_ISFROMCONNECTION + " = '" + isFromOther + "'";

        Cursor mCur = db.rawQuery(syncQuery, null);
        if (mCur != null) {
            mCur.moveToNext();
        }

        if (mCur != null) {
            mCur.close();
        }

    }


    /**
     * Deletes rows whose two flag texts are both "false", that is, rows that belong to neither
     * list; a row with "true" or NULL in either flag is kept.
     */
    public void deleteJunkBusiness() {
        String isFromOther = "false";

        // Example: a row with isfromother "false" and isfromconnection "true" survives this
        // delete. Once updateTableForConnectionBusiness sets its second flag to "false" as well,
        // the next call removes it.
        String syncQuery = "delete from " + DBTableMyBusiness.TABLE_NAME + " where " + KEY_ISFROMOTHER + " = '" + isFromOther + "' and " + KEY_ISFROMCONNECTION + " = '" + isFromOther + "'";

        // As with the updates, the DELETE runs only when moveToNext steps the cursor.
        Cursor mCur = db.rawQuery(syncQuery, null);
        if (mCur != null) {
            mCur.moveToNext();
        }

        if (mCur != null) {
            mCur.close();
        }

    }

    /**
     * Method to delete all rows from the table
     */

    public void clearTable() {
        // Unlike deleteJunkBusiness, removes rows whatever their flags.
        db.delete(TABLE_NAME, null, null);
    }


}
