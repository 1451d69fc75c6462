/*
 * Asks the user, as one step of the weekly guide, to share the phone book. Allow reads the
 * contacts and posts them to the server, and Skip moves straight on. From API 23, Allow first
 * requests READ_CONTACTS, and the permission callback either uploads or moves on. The upload runs
 * in an AsyncTask that shows a progress dialog. On success it calls onClickNext, which replaces
 * this screen with the contact list; on failure it leaves this screen in place with an alert.
 */
package com.BririVik;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddContactNumberForUser;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.HashSet;
import java.util.Set;

/**
 * First screen of the weekly guide, opened from the user's gallery once a week. Allow uploads the
 * phone book again (first number of each contact), so the next screen,
 * WeekTourConnectContactListActivity, can offer the contacts that joined since; Skip goes on
 * without the upload. The chain then runs Invite, Recommendation, Trading Network and Final.
 */
public class WeekTourContactActivity extends Activity {

    private TextView mTitleTextView, mMessageTextView, mAllowTextView, mSkipTextView;

    private String languageId = "";
    private DBTableLangTranslation dbTableLangTranslation;
    /**
     * Set in the task's onPreExecute and dismissed in onPostExecute; it stays null until Allow
     * starts an upload.
     */
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_tour_contact);

        // init must run first, because setLanguageText uses the views and the translation table
        // that init assigns.
        init();
        setLanguageText();
        setThemeColor();

        mAllowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickAllow();
                }
            }
        });

        mSkipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickNext();
                }
            }
        });
    }

    /**
     * Back is ignored, as on the other weekly guide screens.
     */
    @Override
    public void onBackPressed() {
    }

    private void init() {
        languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));
        dbTableLangTranslation = new DBTableLangTranslation(this);
        mTitleTextView = (TextView) findViewById(R.id.tv_title_activity_week_tour_contact);
        mMessageTextView = (TextView) findViewById(R.id.tv_message_activity_week_tour_contact);
        mAllowTextView = (TextView) findViewById(R.id.tv_allow_activity_week_tour_contact);
        mSkipTextView = (TextView) findViewById(R.id.tv_skip_activity_week_tour_contact);
    }

    private void setLanguageText() {
        mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Your Weekly Guide"));
        // The message joins two translated fragments around the untranslated app name: "Allow" + "
        // " + name + " " + "to access your contacts…".
        mMessageTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Allow") + " " + getString(R.string.app_name) + " "
                + dbTableLangTranslation.getTranslateWord(languageId, "to access your contacts, to find the friends who joined this week."));
        mAllowTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Allow"));
        mSkipTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Skip"));
    }

    private void setThemeColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // The guide screens use the fixed tour background colour here, not the stored theme
            // colour that VideoViewActivity uses.
            window.setStatusBarColor(getResources().getColor(R.color.tour_bg_color));
        }
    }

    private void onClickAllow() {
        // Below API 23 the permission is granted at install, so the upload runs directly. From API
        // 23 a missing grant is requested first, and the flow continues in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, Const.REQUEST_CODE_PERMISSION);
        } else {
            uploadContacts();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the request code sent by onClickAllow is handled here; other codes go to the
        // superclass. An empty grantResults takes the refusal branch.
        if (requestCode == Const.REQUEST_CODE_PERMISSION) {
            // Refused: the guide goes on with the contacts the server already has.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                uploadContacts();
            } else {
                onClickNext();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void uploadContacts() {
        // When offline, nothing is read or sent, and the alert leaves the user on this screen to
        // retry or skip.
        if (CommonUtils.isNetworkAvailable(this)) {
            // getContactList runs here on the main thread before execute, so the phone book is
            // queried before the progress dialog appears; only the web call runs in the
            // background.
            new AsyncAddContactNumberForUser(getContactList()).execute();
        } else {
            CommonUtils.dialogWithOk(this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Finishing first keeps this screen out of the back stack, like the later guide screens.
     */
    private void onClickNext() {
        finish();
        startActivity(new Intent(this, WeekTourConnectContactListActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * The phone book as [{"name", "contactNumber"}], with the number stripped of brackets, spaces
     * and hyphens, as the first-run tour sends it.
     */
    private JSONArray getContactList() {
        JSONArray contactJsonArray = new JSONArray();
        Cursor cursor = null;
        try {
            ContentResolver cr = getContentResolver();
            // The phone data table has one row per number, so a contact with several numbers
            // appears in several rows.
            cursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int contactIdIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                int nameIdx = cursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
                int phoneNumberIdx = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                // Holds the contact ids already added; add returns false for a repeat, so only the
                // first usable row of each contact is kept.
                Set<String> contactIdSet = new HashSet<>();
                do {
                    String phoneNumber = cursor.getString(phoneNumberIdx);
                    // A row with a null number is skipped before its contact id is recorded,
                    // because of short-circuiting. A later row of the same contact that has a
                    // number can therefore still be sent.
                    if (phoneNumber != null && contactIdSet.add(cursor.getString(contactIdIdx))) {
                        JSONObject contactJsonObject = new JSONObject();
                        contactJsonObject.put("name", cursor.getString(nameIdx));
                        // Example: "(555) 123-4567" becomes "5551234567"; a leading "+" and any
                        // dots are kept.
                        contactJsonObject.put("contactNumber", phoneNumber.replaceAll("[() \\-]", ""));
                        contactJsonArray.put(contactJsonObject);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return contactJsonArray;
    }

    /**
     * Uploads the contacts, then moves on to the contact list. A failure is shown and the screen
     * stays, so Allow can be tried again or Skip taken.
     */
    private class AsyncAddContactNumberForUser extends AsyncTask<Void, Void, Integer> {
        /**
         * Built on the main thread before execute, so doInBackground only reads it.
         */
        private final JSONArray contactJsonArray;
        /**
         * Kept as a field because onPostExecute reads the server's message from it after the call.
         */
        private WSAddContactNumberForUser wsAddContactNumberForUser;

        AsyncAddContactNumberForUser(JSONArray contactJsonArray) {
            this.contactJsonArray = contactJsonArray;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(WeekTourContactActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsAddContactNumberForUser = new WSAddContactNumberForUser(WeekTourContactActivity.this);
            // A blocking web call; its Integer result is matched against Const codes in
            // onPostExecute.
            return wsAddContactNumberForUser.executeWebservice(contactJsonArray);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A code other than the four checked here only closes the dialog, leaving the screen
            // as it was.
            if (result == Const.RESULT_SUCCESS) {
                onClickNext();
            } else if (result == Const.RESULT_FAIL || result == Const.AUTH_FAIL) {
                // Both plain failures and authentication failures show the server's own message,
                // passed through the translation table.
                CommonUtils.dialogWithOk(WeekTourContactActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsAddContactNumberForUser.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(WeekTourContactActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
