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
import android.os.Handler;
import android.provider.ContactsContract;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.utils.ProgressDialogWhite;
import com.BririVik.webservice.WSAddContactNumberForUser;
import com.BririVik.webservice.WSUpdateTutorialFlag;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Last tour screen. It offers a contact upload through Allow or Deny. Next then marks the tutorial
 * done on the server and opens MainActivity.
 */
public class TourThankYouActivity extends Activity {
    private TextView mNextTextView, mTitleTextView, mAllowTextView, mDenyTextView, mMessagePermissionTextView;
    private LinearLayout mContactLayout;

    // Language
    private String languageId = "";
    private DBTableLangTranslation dbTableLangTranslation;

    // Progress bar
    private ProgressDialogWhite progressDialogWhite;
    /**
     * Cleared when any result in the request-104 callback is a denial, and checked before
     * uploading, so a partial grant never starts collection. Reset to true each time a new request
     * is made.
     */
    private boolean isContactPermissionGranted = true;
    /**
     * Rebuilt by every getContactList call and read on the upload task's background thread, so it
     * must be filled before that task is executed.
     */
    private JSONArray contactJsonArray;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_thankyou);

        init();
        setLanguageText();
        setThemeColor();

        mNextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickNext();
            }
        });

        mAllowTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickAllow();
            }
        });

        mDenyTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickDeny();
            }
        });
    }

    /**
     * Back is swallowed, so the tour can only be left through Next.
     */
    @Override
    public void onBackPressed() {
    }

    private void init() {
        languageId = Preferences.getPreference(TourThankYouActivity.this, getString(R.string.pref_key_language_id));
        dbTableLangTranslation = new DBTableLangTranslation(TourThankYouActivity.this);
        mNextTextView = (TextView) findViewById(R.id.tv_next_activity_tour_thankyou);
        mTitleTextView = (TextView) findViewById(R.id.tv_screen_title_activity_tour_thankyou);
        mAllowTextView = (TextView) findViewById(R.id.tv_allow_activity_tour_thankyou);
        mDenyTextView = (TextView) findViewById(R.id.tv_deny_activity_tour_thankyou);
        mMessagePermissionTextView = (TextView) findViewById(R.id.tv_message_contact_activity_tour_thankyou);
        mContactLayout = (LinearLayout) findViewById(R.id.ll_contacts_activity_tour_thankyou);
    }

    private void setLanguageText() {
        mNextTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Lets explore"));
        mTitleTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "we are all set. Lets explore the opportunities awaiting you."));
        mAllowTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Allow"));
        mDenyTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Deny"));
        mMessagePermissionTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Allow") +
                " " + getString(R.string.app_name) + " " +
                dbTableLangTranslation.getTranslateWordForNotification(languageId, "to access your contacts. We will keep safe with us and notify you while your friends join with us."));
    }

    private void setThemeColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.tour_bg_color));
        }
    }

    /**
     * Below Marshmallow READ_CONTACTS is granted at install time, so contacts are read without a
     * runtime check.
     */
    private void onClickAllow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int readContactPermission = checkSelfPermission(Manifest.permission.READ_CONTACTS);
            if (readContactPermission == PackageManager.PERMISSION_GRANTED) {
                getContactList();
                AppLog.e("TotalContacts", contactJsonArray.length() + "");
                // Upload the collected contacts
                AsyncAddContactNumberForUser mAsyncAddContactNumberForUser = new AsyncAddContactNumberForUser();
                mAsyncAddContactNumberForUser.execute();
            } else {
                checkForContactPermission();
            }
        } else {
            getContactList();
            AppLog.e("TotalContacts", contactJsonArray.length() + "");
            // Upload the collected contacts
            AsyncAddContactNumberForUser mAsyncAddContactNumberForUser = new AsyncAddContactNumberForUser();
            mAsyncAddContactNumberForUser.execute();
        }
    }

    /**
     * Deny skips the upload and shows Next straight away, with no waiting animation.
     */
    private void onClickDeny() {
        mNextTextView.setVisibility(View.VISIBLE);
        mTitleTextView.setVisibility(View.VISIBLE);
        mContactLayout.setVisibility(View.GONE);
    }

    private void onClickNext() {
        AsyncUpdateTutorialFlag mAsyncUpdateTutorialFlag = new AsyncUpdateTutorialFlag();
        mAsyncUpdateTutorialFlag.execute();

    }

    /**
     * Request code 104 must match the case handled in onRequestPermissionsResult, or the grant
     * never leads to an upload.
     */
    private void checkForContactPermission() {
        isContactPermissionGranted = true;
        // 0 equals PERMISSION_GRANTED, so below Marshmallow the list stays empty and nothing is
        // requested.
        int readContactPermission = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            readContactPermission = checkSelfPermission(Manifest.permission.READ_CONTACTS);
        }

        List<String> permissionList = new ArrayList<>();
        if (readContactPermission != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(Manifest.permission.READ_CONTACTS);
        }
        if (!permissionList.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissionList.toArray(new String[permissionList.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case Const.REQUEST_CODE_PERMISSION: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {

                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);
                        // The upload starts only after the last result has been seen and no
                        // earlier one was a denial. With the single permission requested here,
                        // index 0 is already the last.
                        if ((i == (permissions.length - 1)) && isContactPermissionGranted) {
                            getContactList();
                            AppLog.e("TotalContacts", contactJsonArray.length() + "");
                            // Upload the collected contacts
                            AsyncAddContactNumberForUser mAsyncAddContactNumberForUser = new AsyncAddContactNumberForUser();
                            mAsyncAddContactNumberForUser.execute();
                        }

                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
                        isContactPermissionGranted = false;
                        mNextTextView.setVisibility(View.VISIBLE);
                        mTitleTextView.setVisibility(View.VISIBLE);
                        mContactLayout.setVisibility(View.GONE);
                    }
                }
                break;
            }
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Fades in the "preparing" title over 1500 ms, then hands off to secondAnimation. Counting its
     * 3000 ms delay, Next appears about 4.5 s after collection starts.
     */
    private void firstAnimation() {
        Animation mAnimation = new AlphaAnimation(0, 1);
        mAnimation.setDuration(1500);
        mTitleTextView.setVisibility(View.VISIBLE);
        mContactLayout.setVisibility(View.GONE);
        mTitleTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Give us few mins. We are preparing apps for you."));
        mTitleTextView.setAnimation(mAnimation);

        mAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                secondAnimation();
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    private void secondAnimation() {
        final Animation mAnimation = new AlphaAnimation(0, 1);
        mAnimation.setDuration(1000);
        // This timer dismisses progressDialogWhite, not the upload task. It fires after 3000 ms
        // whether or not the upload has finished.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (progressDialogWhite != null && progressDialogWhite.isShowing()) {
                    progressDialogWhite.dismiss();
                }
                mNextTextView.setVisibility(View.VISIBLE);
                mTitleTextView.setVisibility(View.VISIBLE);
                mContactLayout.setVisibility(View.GONE);
                mTitleTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "we are all set. Lets explore the opportunities awaiting you."));
                // One animation instance is shared by both views, so the title and Next fade in
                // together over 1000 ms.
                mTitleTextView.setAnimation(mAnimation);
                mNextTextView.setAnimation(mAnimation);
            }
        }, 3000);
    }

    /**
     * Starts the waiting animation, then reads every phone row on the UI thread into
     * contactJsonArray as objects with "name" and "contactNumber".
     */
    private void getContactList() {
        firstAnimation();
        contactJsonArray = new JSONArray();
        Cursor contactCursor = null;
        if (contactCursor != null) {
            contactCursor.moveToFirst();
        }
        // Any exception ends collection. Entries gathered so far stay in the array, and the cursor
        // is still closed in finally.
        try {
            ContentResolver cr = getApplicationContext().getContentResolver();
            contactCursor = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
            int contactIdIdx = contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
            int nameIdx = contactCursor.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME);
            int phoneNumberIdx = contactCursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
            contactCursor.moveToFirst();
            // Keep only the first phone number of each contact
            Set<String> contactIdSet = new HashSet<>();
            do {
                String contactId = contactCursor.getString(contactIdIdx);

                // The query returns one row per number, so a contact with three numbers appears
                // three times. Only the first row returned under the provider's default order is
                // kept.
                if (!contactIdSet.contains(contactId)) {
                    contactIdSet.add(contactId);
                    String name = contactCursor.getString(nameIdx);
                    String phoneNumber = contactCursor.getString(phoneNumberIdx);
                    JSONObject contactJsonObject = new JSONObject();
                    contactJsonObject.put("name", name);
                    contactJsonObject.put("contactNumber", filterPhoneNumber(phoneNumber));
                    contactJsonArray.put(contactJsonObject);
                }
            } while (contactCursor.moveToNext());
        } catch (Exception mException) {
            mException.printStackTrace();
        } finally {
            if (contactCursor != null) {
                contactCursor.close();
            }
        }
    }


    /**
     * Strips only parentheses, spaces and hyphens. "+1 (555) 010-2345" becomes "+15550102345", and
     * other characters such as dots or plus signs are kept. The input must be non-null.
     */
    private String filterPhoneNumber(String phoneNumberParam) {
        String strNo = phoneNumberParam.replaceAll("\\(", "")
                .replaceAll("\\)", "")
                .replaceAll(" ", "")
                .replaceAll("-", "");
        return strNo;
    }

    /**
     * ---------------------------- AsyncHttp For Update Tutorial Flag ---------------------------------------
     **/

    private class AsyncUpdateTutorialFlag extends AsyncTask<Void, Void, Integer> {
        /**
         * Marks the tutorial as done on the server. Code 1 restarts at MainActivity, and 0, -1 or
         * 2 show the server's message. Any other code only closes the progress dialog.
         */
        private WSUpdateTutorialFlag wsUpdateTutorialFlag;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(TourThankYouActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsUpdateTutorialFlag = new WSUpdateTutorialFlag(TourThankYouActivity.this);
            return wsUpdateTutorialFlag.executeWebservice(false);
        }

        @Override
        protected void onPostExecute(Integer responseCode) {
            super.onPostExecute(responseCode);
            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (responseCode == 1) {
                Intent mIntent = new Intent(TourThankYouActivity.this, MainActivity.class);
                // CLEAR_TASK together with NEW_TASK wipes the whole task, so no tour screen
                // remains behind MainActivity.
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                finish();
                startActivity(mIntent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
            } else if (responseCode == 0) {
                CommonUtils.dialogWithOk(TourThankYouActivity.this,
                        wsUpdateTutorialFlag.getMessage(),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (responseCode == -1) {
                CommonUtils.dialogWithOk(TourThankYouActivity.this,
                        wsUpdateTutorialFlag.getMessage(),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (responseCode == 2) {
                CommonUtils.dialogWithOk(TourThankYouActivity.this,
                        wsUpdateTutorialFlag.getMessage(),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * ---------------------------- AsyncHttp For Add Contact ---------------------------------------
     **/

    private class AsyncAddContactNumberForUser extends AsyncTask<Void, Void, Integer> {
        /**
         * Uploads contactJsonArray. Success is silent. Codes 0 and -1 show the server message run
         * through translation, and code 2 shows a generic server error. The white progress dialog
         * it opens is closed by the timer in secondAnimation.
         */
        private WSAddContactNumberForUser wsAddContactNumberForUser;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored on the activity rather than the task so that secondAnimation's timer can
            // dismiss it.
            progressDialogWhite = ProgressDialogWhite.show(TourThankYouActivity.this, "", true, false, null);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsAddContactNumberForUser = new WSAddContactNumberForUser(TourThankYouActivity.this);
            return wsAddContactNumberForUser.executeWebservice(contactJsonArray);
        }

        @Override
        protected void onPostExecute(Integer responseCode) {
            super.onPostExecute(responseCode);
            if (responseCode == 1) {

            } else if (responseCode == 0) {
                CommonUtils.dialogWithOk(TourThankYouActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, wsAddContactNumberForUser.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (responseCode == -1) {
                CommonUtils.dialogWithOk(TourThankYouActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, wsAddContactNumberForUser.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (responseCode == 2) {
                CommonUtils.dialogWithOk(TourThankYouActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

}
