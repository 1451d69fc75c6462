/*
 * Shows the user's contacts from a web service in two tabs (already invited and waiting), lets the
 * user tick up to ten across both, texts each ticked number an invitation with a link, and then
 * reports the invited contacts to a second web service. onCreate starts AsyncGetListOfInviteUser,
 * whose success handler fills the two lists, resets both selection maps, stores the invitation
 * code and URL, and binds the adapter for the current tab. The Invite button runs onClickContinue,
 * which gathers the ticked numbers and contacts from whichever adapters exist, gets SEND_SMS
 * permission if needed, and calls senSMS. The SMS_SENT receiver counts sent callbacks, and once
 * the count reaches the number of parts sent it calls prepareData, which builds the JSON payload
 * and starts AsyncInviteByType. A successful invite reloads the lists.
 */
package com.BririVik;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.ContactModel;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetListOfInviteUserWS;
import com.BririVik.webservice.WSInviteByTypeWS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the fetched lists, the selection maps shared by both adapters, and the SMS counters read
 * by the sent receiver, so all of that state lives on the activity rather than in the adapters.
 */
public class WeekTourInviteContactListActivity extends Activity {

    /**
     * Request code given to requestPermissions in checkForSMSPermission and matched in
     * onRequestPermissionsResult; any other code is passed to super.
     */
    private static final int RC_HANDLE_SMS_PERM = 104;

    /**
     * Both receivers are rebuilt and registered in onResume and unregistered in onPause, so they
     * only receive SMS broadcasts while the activity is in the foreground.
     */
    private BroadcastReceiver sentStatusReceiver, deliveredStatusReceiver;

    /**
     * languageId is the key for every translation lookup; invitationUrl goes into the SMS text and
     * invitationCode is posted with the invite request, and both are set only by a successful list
     * fetch.
     */
    private String languageId = "", invitationUrl = "", invitationCode = "";

    /**
     * One dialog field is shared by both async tasks: each task assigns it in onPreExecute and
     * dismisses it in onPostExecute if it is still showing.
     */
    private ProgressDialog progressDialog;
    private DBTableLangTranslation dbTableLangTranslation;
    /**
     * A fresh task is created on each API call, because an AsyncTask instance can be executed only
     * once.
     */
    private AsyncInviteByType asyncInviteByType;
    private AsyncGetListOfInviteUser asyncGetListOfInviteUser;

    private TextView mMessageOneTextView, mMessageTwoTextView, mInviteTextView, mSkipTextView, mNextTextView,
            mTabOneTextView, mTabOneLineTextView, mTabTwoTextView, mTabTwoLineTextView;
    private ListView mListView;

    /**
     * selectedTab is 1 for the already-invited tab and 2 for the waiting tab, and it decides which
     * list a refresh binds; messageCounter counts SMS_SENT callbacks against expectedMessageCount,
     * the total number of parts sent in one batch.
     */
    private int selectedTab = 1, messageCounter = 0, expectedMessageCount = 0;

    /**
     * Both lists are replaced by the web service results on every successful fetch, and they stay
     * null until the first success.
     */
    private ArrayList<ContactModel> notInIbnUserList;
    private ArrayList<ContactModel> invitedUserList;
    /**
     * Keyed by the contact's position in its sorted list, with the contact model as value; the
     * click listeners of both adapters check the combined size of the two maps against the cap of
     * ten.
     */
    private HashMap<Integer, ContactModel> mapSelectedNotInIbnUser;
    private HashMap<Integer, ContactModel> mapSelectedInvitedUser;

    /**
     * Each adapter stays null until its tab is shown with a non-empty list, and onClickContinue
     * chooses its branch by which of the two are non-null.
     */
    private AdapterNotInIbnUser adapterNotInIbnUser;
    private AdapterInvitedUser adapterInvitedUser;

    /**
     * Rebuilt on each Invite click: selectedUsers holds the mobile numbers senSMS texts, and
     * selectedContacts holds the models prepareData turns into JSON.
     */
    private ArrayList<ContactModel> selectedContacts;
    private ArrayList<String> selectedUsers;
    /**
     * Written by prepareData on the UI thread before AsyncInviteByType starts, then read in its
     * doInBackground.
     */
    private JSONArray contactJsonArray;
    /**
     * Reset to true before each permission request and cleared by a denied result, so
     * onRequestPermissionsResult sends only when no requested permission was refused.
     */
    private boolean isSMSPermissionGranted = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_tour_invite_contact_list);

        // Must come after setContentView because it looks up views, and before the API call
        // because the offline dialog uses the translation table it creates.
        init();

        setThemeColor();

        // The fetch result is delivered later on the UI thread, so the listeners below are
        // attached before any list is bound.
        apiCallForGetListOfInviteUser();

        // Invite starts the send flow for whatever is ticked in either tab.
        mInviteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickContinue();
            }
        });

        // Skip and Next both leave for the recommendation screen; Next is shown in place of Invite
        // and Skip when the current tab's list is empty.
        mSkipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSkip();
            }
        });

        mNextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSkip();
            }
        });

        // The tab handlers rebind the list view and set selectedTab so that a later refresh shows
        // the same tab.
        mTabOneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickTabOne();
            }
        });

        mTabTwoTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickTabTwo();
            }
        });
    }

    /**
     * The empty body makes the back key do nothing, so the screen is left only through Skip or
     * Next.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onResume() {
        super.onResume();

        // One SMS_SENT broadcast arrives for each part sent by senSMS, each carrying its own
        // result code.
        sentStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // The counter goes up before the result is checked, so failed parts count too;
                // with 3 recipients and 2 parts each, the sixth callback triggers prepareData,
                // even if that part failed.
                messageCounter++;
                if (messageCounter == expectedMessageCount) {
                    prepareData();
                }
                // Each listed error code shows the same translated failure dialog; RESULT_OK and
                // any code not listed show nothing.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        break;
                    case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                        // Failure
                        CommonUtils.dialogWithOk(WeekTourInviteContactListActivity.this,
                                dbTableLangTranslation.getTranslateWord(languageId,
                                        getString(R.string.alert_error_occurred_while_sending_sms)),
                                dbTableLangTranslation.getTranslateWord(languageId,
                                        getString(R.string.ok)));
                        break;
                    case SmsManager.RESULT_ERROR_NO_SERVICE:
                        // No service
                        CommonUtils.dialogWithOk(WeekTourInviteContactListActivity.this,
                                dbTableLangTranslation.getTranslateWord(languageId,
                                        getString(R.string.alert_error_occurred_while_sending_sms)),
                                dbTableLangTranslation.getTranslateWord(languageId,
                                        getString(R.string.ok)));
                        break;
                    case SmsManager.RESULT_ERROR_NULL_PDU:
                        // Null PDU
                        CommonUtils.dialogWithOk(WeekTourInviteContactListActivity.this,
                                dbTableLangTranslation.getTranslateWord(languageId,
                                        getString(R.string.alert_error_occurred_while_sending_sms)),
                                dbTableLangTranslation.getTranslateWord(languageId,
                                        getString(R.string.ok)));
                        break;
                    case SmsManager.RESULT_ERROR_RADIO_OFF:
                        // Radio off
                        CommonUtils.dialogWithOk(WeekTourInviteContactListActivity.this,
                                dbTableLangTranslation.getTranslateWord(languageId,
                                        getString(R.string.alert_error_occurred_while_sending_sms)),
                                dbTableLangTranslation.getTranslateWord(languageId,
                                        getString(R.string.ok)));
                        break;
                }
            }
        };

        deliveredStatusReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context arg0, Intent arg1) {
                // Both delivery results are ignored, so delivery reports have no effect on the
                // flow.
                switch (getResultCode()) {
                    case Activity.RESULT_OK:
                        break;
                    case Activity.RESULT_CANCELED:
                        break;
                }
            }
        };

        // The action strings must match the Intents built in senSMS, or the broadcasts will not
        // reach these receivers.
        registerReceiver(sentStatusReceiver, new IntentFilter("SMS_SENT"));
        registerReceiver(deliveredStatusReceiver, new IntentFilter("SMS_DELIVERED"));
    }

    @Override
    public void onPause() {
        super.onPause();

        // Pairs with the registration in onResume; each resume creates new receiver objects, so
        // the same instances are unregistered here.
        unregisterReceiver(sentStatusReceiver);
        unregisterReceiver(deliveredStatusReceiver);
    }

    private void init() {
        // Read once at creation; a language change made while this screen is open takes effect
        // only when it is created again.
        languageId = Preferences.getPreference(this,
                getString(R.string.pref_key_language_id));
        dbTableLangTranslation = new DBTableLangTranslation(this);

        mMessageOneTextView = (TextView) findViewById(R.id.tv_message_one_activity_week_tour_invite_contact_list);
        mMessageTwoTextView = (TextView) findViewById(R.id.tv_message_two_activity_week_tour_invite_contact_list);
        mInviteTextView = (TextView) findViewById(R.id.tv_invite_activity_week_tour_invite_contact_list);
        mSkipTextView = (TextView) findViewById(R.id.tv_skip_activity_week_tour_invite_contact_list);
        mNextTextView = (TextView) findViewById(R.id.tv_next_activity_week_tour_invite_contact_list);
        mTabOneTextView = (TextView) findViewById(R.id.tv_tab_one_activity_week_tour_invite_contact_list);
        mTabOneLineTextView = (TextView) findViewById(R.id.tv_tab_one_line_activity_week_tour_invite_contact_list);
        mTabTwoTextView = (TextView) findViewById(R.id.tv_tab_two_activity_week_tour_invite_contact_list);
        mTabTwoLineTextView = (TextView) findViewById(R.id.tv_tab_two_line_activity_week_tour_invite_contact_list);
        mListView = (ListView) findViewById(R.id.lv_activity_week_tour_invite_contact_list);
    }

    /**
     * Runs after each successful fetch, because it reads the list sizes; with 4 contacts waiting,
     * message one reads "4 of your friends waiting…".
     */
    private void setLanguageText() {
        // This branch sets the text but does not change visibility, so a message hidden by an
        // earlier call stays hidden.
        if (notInIbnUserList != null && notInIbnUserList.size() > 0) {
            mMessageOneTextView.setText(notInIbnUserList.size() + " " +
                    dbTableLangTranslation.getTranslateWord(languageId,
                            "of your friends waiting for your invitations, Invite them now and get more opportunities"));
        } else if (invitedUserList != null && invitedUserList.size() > 0) {
            // With only invited contacts, the count message is hidden and the ten-user hint stays.
            mMessageOneTextView.setVisibility(View.GONE);
        } else {
            // With both lists empty or null, both messages are hidden.
            mMessageOneTextView.setVisibility(View.GONE);
            mMessageTwoTextView.setVisibility(View.GONE);
        }
        // The hint text is set in every branch, including when it is hidden.
        mMessageTwoTextView.setText(dbTableLangTranslation.getTranslateWord(languageId,
                        "You can invite maximum 10 users at time"));
        mInviteTextView.setText(dbTableLangTranslation.getTranslateWord(languageId,
                "Invite"));
        mSkipTextView.setText(dbTableLangTranslation.getTranslateWord(languageId,
                "Skip"));
        mNextTextView.setText(dbTableLangTranslation.getTranslateWord(languageId,
                "Next"));
        // Each tab label is two translated words on separate lines.
        mTabOneTextView.setText(dbTableLangTranslation.getTranslateWord(languageId,
                "Already") + "\n" + dbTableLangTranslation.getTranslateWord(languageId,
                "Invited"));
        mTabTwoTextView.setText(dbTableLangTranslation.getTranslateWord(languageId,
                "Waiting") + "\n" + dbTableLangTranslation.getTranslateWord(languageId,
                "Your Invitations"));
    }

    private void setThemeColor() {
        // Status bar colouring is only available from Lollipop on; older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();

            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.tour_bg_color));
        }
    }

    private void apiCallForInviteByType() {
        // Offline, a translated dialog is shown and the invite is not posted, although the SMS
        // messages have already gone out by the time this runs.
        if (CommonUtils.isNetworkAvailable(this)) {
            // The task was just created, so its status is PENDING and the second branch executes
            // it.
            asyncInviteByType = new AsyncInviteByType();
            if (asyncInviteByType.getStatus() == AsyncTask.Status.FINISHED) {
                asyncInviteByType = new AsyncInviteByType();
                asyncInviteByType.execute();
            } else if (asyncInviteByType.getStatus() == AsyncTask.Status.PENDING) {
                asyncInviteByType.execute();
            }
        } else {
            CommonUtils.dialogWithOk(this,
                    dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.alert_no_internet)),
                    dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }
    }

    private void apiCallForGetListOfInviteUser() {
        // Offline at start-up the lists stay null, so tab clicks fall into the empty branch of the
        // adapter methods and show only Next.
        if (CommonUtils.isNetworkAvailable(this)) {
            asyncGetListOfInviteUser = new AsyncGetListOfInviteUser();
            if (asyncGetListOfInviteUser.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetListOfInviteUser = new AsyncGetListOfInviteUser();
                asyncGetListOfInviteUser.execute();
            } else if (asyncGetListOfInviteUser.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetListOfInviteUser.execute();
            }
        } else {
            CommonUtils.dialogWithOk(this,
                    dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.alert_no_internet)),
                    dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }
    }

    /**
     * A new adapter is built on each tab click; ticks survive because the selected flag lives on
     * the shared ContactModel objects and the maps are activity fields.
     */
    private void onClickTabOne() {
        selectedTab = 1;
        mTabOneLineTextView.setVisibility(View.VISIBLE);
        mTabTwoLineTextView.setVisibility(View.INVISIBLE);
        // Also re-sorts the list in place before binding.
        setAdapterForInvitedUserList();
    }

    /**
     * Same as tab one, but for the waiting list, with the underline moved to tab two.
     */
    private void onClickTabTwo() {
        selectedTab = 2;
        mTabOneLineTextView.setVisibility(View.INVISIBLE);
        mTabTwoLineTextView.setVisibility(View.VISIBLE);
        setAdapterForNotInIbnUserList();
    }

    /**
     * Picks one of four cases by which adapters exist, gathers numbers and models from those
     * adapters' maps, then sends right away if SEND_SMS is granted (or the device is below M) or
     * else asks for permission and lets onRequestPermissionsResult send.
     */
    private void onClickContinue() {
        // Only the invited tab has been shown with data, so only its map is read.
        if (adapterInvitedUser != null && adapterNotInIbnUser == null) {
            if (adapterInvitedUser.isAnyItemSelected()) {
                selectedUsers = new ArrayList<>();
                selectedContacts = new ArrayList<>();
                ArrayList<String> selectedUsersInvited = adapterInvitedUser.getSelectedItemsArrayList();
                selectedUsers.addAll(selectedUsersInvited);
                ArrayList<ContactModel> selectedUsersInvitedContact = adapterInvitedUser.getAllDataOfSelectedItemsArrayList();
                selectedContacts.addAll(selectedUsersInvitedContact);
                // Runtime permissions exist only from M on; earlier versions grant SEND_SMS at
                // install.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
                        senSMS();
                    } else {
                        // Sending continues asynchronously in onRequestPermissionsResult after the
                        // user answers.
                        checkForSMSPermission();
                    }
                } else {
                    senSMS();
                }
            } else {
                CommonUtils.dialogWithOk(this,
                        dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.alert_select_user)),
                        dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            }
        } else if (adapterNotInIbnUser != null && adapterInvitedUser == null) {
            if (adapterNotInIbnUser.isAnyItemSelected()) {
                selectedUsers = new ArrayList<>();
                selectedContacts = new ArrayList<>();
                ArrayList<String> selectedUsersNotInIbn = adapterNotInIbnUser.getSelectedItemsArrayList();
                selectedUsers.addAll(selectedUsersNotInIbn);
                ArrayList<ContactModel> selectedUsersNotInIbnContact = adapterNotInIbnUser.getAllDataOfSelectedItemsArrayList();
                selectedContacts.addAll(selectedUsersNotInIbnContact);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
                        senSMS();
                    } else {
                        checkForSMSPermission();
                    }
                } else {
                    senSMS();
                }
            } else {
                CommonUtils.dialogWithOk(this,
                        dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.alert_select_user)),
                        dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            }
        } else if (adapterInvitedUser != null && adapterNotInIbnUser != null) {
            // The alert is shown only when neither map has an entry; ticks in just one tab are
            // enough to continue.
            if (!adapterInvitedUser.isAnyItemSelected() && !adapterNotInIbnUser.isAnyItemSelected()) {
                CommonUtils.dialogWithOk(this,
                        dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.alert_select_user)),
                        dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            } else {
                // With 2 ticked in the invited tab and 3 in the waiting tab, selectedUsers ends up
                // with 5 numbers, the invited tab's numbers first.
                selectedUsers = new ArrayList<>();
                selectedContacts = new ArrayList<>();
                ArrayList<String> selectedUsersInvited = adapterInvitedUser.getSelectedItemsArrayList();
                selectedUsers.addAll(selectedUsersInvited);
                ArrayList<String> selectedUsersNotInIbn = adapterNotInIbnUser.getSelectedItemsArrayList();
                selectedUsers.addAll(selectedUsersNotInIbn);
                ArrayList<ContactModel> selectedUsersInvitedContacts = adapterInvitedUser.getAllDataOfSelectedItemsArrayList();
                selectedContacts.addAll(selectedUsersInvitedContacts);
                ArrayList<ContactModel> selectedUsersNotInIbnContacts = adapterNotInIbnUser.getAllDataOfSelectedItemsArrayList();
                selectedContacts.addAll(selectedUsersNotInIbnContacts);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.SEND_SMS) == PackageManager.PERMISSION_GRANTED) {
                        senSMS();
                    } else {
                        checkForSMSPermission();
                    }
                } else {
                    senSMS();
                }
            }
        } else if (adapterInvitedUser == null && adapterNotInIbnUser == null) {
            CommonUtils.dialogWithOk(this,
                    dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.alert_select_user)),
                    dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }
    }

    /**
     * Closes this screen and opens the recommendation screen; the slide animation is applied after
     * startActivity so it covers that transition.
     */
    private void onClickSkip() {
        finish();
        startActivity(new Intent(this, WeekTourRecommendationActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Called by the sent receiver once every expected part has reported back; it builds one JSON
     * object per selected contact with keys id, name and contactNumber, then starts the invite
     * post.
     */
    private void prepareData() {
        try {
            contactJsonArray = new JSONArray();
            // For 2 contacts the array is [{id,name,contactNumber},{id,name,contactNumber}], in
            // the same order as selectedContacts.
            for (int i = 0; i < selectedContacts.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("id", selectedContacts.get(i).getId());
                jsonObject.put("name", selectedContacts.get(i).getName());
                jsonObject.put("contactNumber", selectedContacts.get(i).getMobile());
                contactJsonArray.put(jsonObject);
            }
            apiCallForInviteByType();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks for SEND_SMS only if it is not yet granted; onClickContinue calls it only after finding
     * the permission missing.
     */
    @SuppressLint("WrongConstant")
    private void checkForSMSPermission() {
        isSMSPermissionGranted = true;
        // Stays 0, which equals PERMISSION_GRANTED, below M, so nothing is requested on those
        // versions.
        int hasSMSPermission = 0;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasSMSPermission = checkSelfPermission(Manifest.permission.SEND_SMS);
        }

        List<String> permissions = new ArrayList<>();

        if (hasSMSPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.SEND_SMS);
        }

        if (!permissions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The answer comes back through onRequestPermissionsResult with this request code.
                requestPermissions(permissions.toArray(new String[permissions.size()]), RC_HANDLE_SMS_PERM);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case RC_HANDLE_SMS_PERM:

                // If the request is interrupted, both arrays are empty, the loop does not run and
                // nothing is sent.
                for (int i = 0; i < permissions.length; i++) {

                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);
                        if (i == permissions.length - 1 && isSMSPermissionGranted) {
                            senSMS();
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
                        // A denial is only logged and recorded; the user gets no dialog and no SMS
                        // is sent.
                        isSMSPermissionGranted = false;
                    }
                }
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Sends the invitation text to each number in selectedUsers and sets expectedMessageCount to
     * the total number of parts, so the sent receiver knows when the batch is done.
     */
    public void senSMS() {
        // Both counters are zeroed first so that callbacks from this batch are counted from the
        // start.
        messageCounter = 0;
        expectedMessageCount = 0;
        for (int i = 0; i < selectedUsers.size(); i++) {
            SmsManager sms = SmsManager.getDefault();
            // The text is the translated invite line plus the app name, a blank line, the
            // translated register line and invitationUrl; divideMessage splits it into parts that
            // each fit in one SMS.
            List<String> messages = sms.divideMessage(dbTableLangTranslation.getTranslateWord(languageId,
                    getString(R.string.i_am_inviting_you_to)) + " " + getString(R.string.app_name) + "\n\n" + dbTableLangTranslation.getTranslateWord(languageId,
                    getString(R.string.use_link_to_register)) + " : " + invitationUrl);
            // With 3 numbers and a text that splits into 2 parts, expectedMessageCount reaches 6
            // and sendTextMessage is called 6 times.
            expectedMessageCount += messages.size();
            for (String msg : messages) {
                // The Intent actions match the filters registered in onResume, which route each
                // part's sent and delivered results to the receivers there.
                PendingIntent sentIntent = PendingIntent.getBroadcast(this, 0, new Intent("SMS_SENT"), 0);
                PendingIntent deliveredIntent = PendingIntent.getBroadcast(this, 0, new Intent("SMS_DELIVERED"), 0);
                sms.sendTextMessage(selectedUsers.get(i), null, msg, sentIntent, deliveredIntent);
            }
        }
    }

    /**
     * A non-empty list is sorted by name and bound with Invite and Skip visible; an empty or null
     * list clears the list view and shows only Next, leaving the adapter field as it was.
     */
    private void setAdapterForNotInIbnUserList() {
        if (notInIbnUserList != null && notInIbnUserList.size() > 0) {
            // Sorting in place reorders the shared list; sorting an already sorted list keeps its
            // order, so position keys in the map still match.
            Collections.sort(notInIbnUserList, new SortBasedOnName());
            adapterNotInIbnUser = new AdapterNotInIbnUser(this, notInIbnUserList);
            mListView.setAdapter(adapterNotInIbnUser);
            mInviteTextView.setVisibility(View.VISIBLE);
            mSkipTextView.setVisibility(View.VISIBLE);
            mNextTextView.setVisibility(View.GONE);
        } else {
            mInviteTextView.setVisibility(View.GONE);
            mSkipTextView.setVisibility(View.GONE);
            mNextTextView.setVisibility(View.VISIBLE);
            mListView.setAdapter(null);
        }
    }

    /**
     * Same as the waiting-list version, but for the already-invited list and its adapter field.
     */
    private void setAdapterForInvitedUserList() {
        if (invitedUserList != null && invitedUserList.size() > 0) {
            Collections.sort(invitedUserList, new SortBasedOnName());
            adapterInvitedUser = new AdapterInvitedUser(this, invitedUserList);
            mListView.setAdapter(adapterInvitedUser);
            mInviteTextView.setVisibility(View.VISIBLE);
            mSkipTextView.setVisibility(View.VISIBLE);
            mNextTextView.setVisibility(View.GONE);
        } else {
            mInviteTextView.setVisibility(View.GONE);
            mSkipTextView.setVisibility(View.GONE);
            mNextTextView.setVisibility(View.VISIBLE);
            mListView.setAdapter(null);
        }
    }

    /**
     * Orders contacts by name, ignoring case, so "alice" sorts before "Bob"; uses the raw
     * Comparator type and casts both arguments to ContactModel.
     */
    public class SortBasedOnName implements Comparator {
        public int compare(Object obj1, Object obj2) {
            int retCheck = 0;
            ContactModel user1 = (ContactModel) obj1;
            ContactModel user2 = (ContactModel) obj2;
            retCheck = user1.getName().compareToIgnoreCase(user2.getName());
            return retCheck;
        }
    }

    /**
     * Binds the waiting list; a tick is recorded both as the model's selected flag and as an entry
     * in mapSelectedNotInIbnUser keyed by position, and it is an inner class so it can reach those
     * activity fields.
     */
    public class AdapterNotInIbnUser extends BaseAdapter {
        private Context mContext;
        private ArrayList<ContactModel> contactList;

        public AdapterNotInIbnUser(Context context, ArrayList<ContactModel> contactList) {
            this.mContext = context;
            this.contactList = contactList;
        }

        @Override
        public int getCount() {
            return contactList.size();
        }

        @Override
        public Object getItem(int i) {
            return contactList.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row position is used as the id.
            return i;
        }

        /**
         * Reuses recycled rows through a ViewHolder stored in the row's tag, so findViewById runs
         * only when a row is first inflated.
         */
        @Override
        public View getView(final int i, View view, ViewGroup parent) {
            final ViewHolder viewHolder;

            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).
                        inflate(R.layout.row_week_tour_invite_contact_list, null);

                viewHolder.mCheckImageView = (ImageView) view.findViewById(R.id.iv_check_un_check_row_week_tour_invite_contact_list);
                viewHolder.mNameTextView = (TextView) view.findViewById(R.id.tv_name_row_week_tour_invite_contact_list);
                viewHolder.mMobileTextView = (TextView) view.findViewById(R.id.tv_mobile_row_week_tour_invite_contact_list);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final ContactModel model = contactList.get(i);
            viewHolder.mNameTextView.setText(model.getName());
            viewHolder.mMobileTextView.setText(model.getMobile());

            // The position is stored on the check image at each bind, so a recycled row's click
            // reads the position it currently shows.
            viewHolder.mCheckImageView.setTag(i);

            // The icon is redrawn from the model's flag on each bind, so a recycled row shows the
            // right state.
            if (model.isSelected()) {
                viewHolder.mCheckImageView.setImageResource(R.drawable.ic_tour_checked);
            } else {
                viewHolder.mCheckImageView.setImageResource(R.drawable.ic_tour_unchecked);
            }

            viewHolder.mCheckImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (Integer) view.getTag();
                    final ContactModel objModel = contactList.get(index);

                    // On untick, the icon changes at once, but the map entry and flag are cleared
                    // only if the position is in this adapter's map.
                    if (model.isSelected()) {
                        viewHolder.mCheckImageView.setImageResource(R.drawable.ic_tour_unchecked);
                        if (mapSelectedNotInIbnUser.containsKey(index)) {
                            mapSelectedNotInIbnUser.remove(index);
                            changeObject(index, false);
                        }
                    } else {
                        // The cap counts ticks in both tabs: with 6 in the invited tab and 4 here,
                        // the total is 10, so the dialog is shown and the tick is refused; ticks
                        // come one at a time, so the total stops at ten.
                        if((mapSelectedInvitedUser.size() + mapSelectedNotInIbnUser.size()) != 10) {
                            viewHolder.mCheckImageView.setImageResource(R.drawable.ic_tour_checked);
                            mapSelectedNotInIbnUser.put(index, objModel);
                            changeObject(index, true);
                        }
                        else {
                            CommonUtils.dialogWithOk(mContext,
                                    dbTableLangTranslation.getTranslateWord(languageId,
                                            mContext.getString(R.string.alert_for_maximum_10_user_selection)),
                                    dbTableLangTranslation.getTranslateWord(languageId,
                                            mContext.getString(R.string.ok)));
                        }
                    }
                }
            });

            return view;
        }

        /**
         * Sets the flag on the model and puts the same object back at the same position, so the
         * list and the map share the change.
         */
        public void changeObject(int position, boolean isSelected) {
            ContactModel objModel = contactList.get(position);
            objModel.setSelected(isSelected);
            contactList.set(position, objModel);
        }

        /**
         * Reads the map, not the model flags, so only ticks made through this screen's handlers
         * count.
         */
        public boolean isAnyItemSelected() {
            boolean isItemSelected = false;

            if (mapSelectedNotInIbnUser != null && mapSelectedNotInIbnUser.size() > 0) {
                isItemSelected = true;
            }

            return isItemSelected;
        }

        /**
         * Clears the flag of every mapped position, empties the map and redraws the rows.
         */
        public void removeAllSelectedItems() {
            if (mapSelectedNotInIbnUser.size() > 0 && mapSelectedNotInIbnUser != null) {
                for (Map.Entry<Integer, ContactModel> entry : mapSelectedNotInIbnUser.entrySet()) {
                    int checkedPosition = entry.getKey();
                    changeObject(checkedPosition, false);
                }
                mapSelectedNotInIbnUser.clear();
                notifyDataSetChanged();
            }
        }

        /**
         * Ticks every row and maps every position to its model, replacing the previous map
         * contents.
         */
        public void selectAllItems() {
            if (contactList != null && contactList.size() > 0) {
                mapSelectedNotInIbnUser.clear();
                for (int i = 0; i < contactList.size(); i++) {
                    contactList.get(i).setSelected(true);
                    mapSelectedNotInIbnUser.put(i, contactList.get(i));
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Builds a bracketed, comma-separated list of user ids in HashMap order, such as "[7,9]";
         * with an empty map the result is just "[".
         */
        public String getSelectedItems() {
            String strSelectedItems = "[";
            int i = 0;
            for (Map.Entry<Integer, ContactModel> entry : mapSelectedNotInIbnUser.entrySet()) {
                ContactModel objModel = entry.getValue();
                if (i == mapSelectedNotInIbnUser.size() - 1) {
                    strSelectedItems += objModel.getUserId() + "]";
                } else {
                    strSelectedItems += objModel.getUserId() + ",";
                }
                i++;
            }
            return strSelectedItems;
        }

        /**
         * Returns the mobile numbers of the mapped contacts in HashMap order; these become the SMS
         * destinations.
         */
        public ArrayList<String> getSelectedItemsArrayList() {
            ArrayList<String> selectedItems = new ArrayList<>();
            for (Map.Entry<Integer, ContactModel> entry : mapSelectedNotInIbnUser.entrySet()) {
                ContactModel objModel = entry.getValue();
                selectedItems.add(objModel.getMobile());
            }
            return selectedItems;
        }

        /**
         * Returns the mapped models in the same HashMap order as the number list, for the JSON
         * payload.
         */
        public ArrayList<ContactModel> getAllDataOfSelectedItemsArrayList() {
            ArrayList<ContactModel> selectedItems = new ArrayList<>();
            for (Map.Entry<Integer, ContactModel> entry : mapSelectedNotInIbnUser.entrySet()) {
                ContactModel objModel = entry.getValue();
                selectedItems.add(objModel);
            }
            return selectedItems;
        }

        /**
         * Unticks every row and empties the map, whatever the map held before.
         */
        public void deSelectAllItems() {
            if (contactList != null && contactList.size() > 0) {
                mapSelectedNotInIbnUser.clear();
                for (int i = 0; i < contactList.size(); i++) {
                    contactList.get(i).setSelected(false);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Returns false at the first unticked row; a null or empty list counts as all selected.
         */
        public boolean isAllItemSelected() {
            boolean isAllSelected = true;
            if (contactList != null && contactList.size() > 0) {
                for (int i = 0; i < contactList.size(); i++) {
                    if (contactList.get(i).isSelected() == false) {
                        return false;
                    }
                }
            }
            return isAllSelected;
        }

        /**
         * Returns false at the first ticked row; a null or empty list counts as all deselected.
         */
        public boolean isAllItemDeSelected() {
            boolean isAllSelected = true;
            if (contactList != null && contactList.size() > 0) {
                for (int i = 0; i < contactList.size(); i++) {
                    if (contactList.get(i).isSelected() == true) {
                        return false;
                    }
                }
            }
            return isAllSelected;
        }

        /**
         * Caches the three row views so a rebind skips the lookups.
         */
        private class ViewHolder {
            ImageView mCheckImageView;
            TextView mNameTextView, mMobileTextView;
        }
    }

    /**
     * Same as the waiting-list adapter, but records ticks in mapSelectedInvitedUser; the ten-item
     * cap still counts both maps.
     */
    public class AdapterInvitedUser extends BaseAdapter {
        private Context mContext;
        private ArrayList<ContactModel> contactList;

        public AdapterInvitedUser(Context context, ArrayList<ContactModel> contactList) {
            this.mContext = context;
            this.contactList = contactList;
        }

        @Override
        public int getCount() {
            return contactList.size();
        }

        @Override
        public Object getItem(int i) {
            return contactList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup parent) {
            final ViewHolder viewHolder;

            if (view == null) {
                viewHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).
                        inflate(R.layout.row_week_tour_invite_contact_list, null);

                viewHolder.mCheckImageView = (ImageView) view.findViewById(R.id.iv_check_un_check_row_week_tour_invite_contact_list);
                viewHolder.mNameTextView = (TextView) view.findViewById(R.id.tv_name_row_week_tour_invite_contact_list);
                viewHolder.mMobileTextView = (TextView) view.findViewById(R.id.tv_mobile_row_week_tour_invite_contact_list);

                view.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) view.getTag();
            }

            final ContactModel model = contactList.get(i);
            viewHolder.mNameTextView.setText(model.getName());
            viewHolder.mMobileTextView.setText(model.getMobile());

            // The position tag is refreshed at each bind for the same recycling reason as in the
            // other adapter.
            viewHolder.mCheckImageView.setTag(i);

            if (model.isSelected()) {
                viewHolder.mCheckImageView.setImageResource(R.drawable.ic_tour_checked);
            } else {
                viewHolder.mCheckImageView.setImageResource(R.drawable.ic_tour_unchecked);
            }

            viewHolder.mCheckImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int index = (Integer) view.getTag();
                    final ContactModel objModel = contactList.get(index);

                    // On untick, the entry and flag are cleared only if the position is in
                    // mapSelectedInvitedUser.
                    if (model.isSelected()) {
                        viewHolder.mCheckImageView.setImageResource(R.drawable.ic_tour_unchecked);
                        if (mapSelectedInvitedUser.containsKey(index)) {
                            mapSelectedInvitedUser.remove(index);
                            changeObject(index, false);
                        }
                    } else {
                        // Same combined cap of ten as in the waiting-list adapter, counted across
                        // both maps.
                        if((mapSelectedInvitedUser.size() + mapSelectedNotInIbnUser.size()) != 10) {
                            viewHolder.mCheckImageView.setImageResource(R.drawable.ic_tour_checked);
                            mapSelectedInvitedUser.put(index, objModel);
                            changeObject(index, true);
                        }
                        else {
                            CommonUtils.dialogWithOk(mContext,
                                    dbTableLangTranslation.getTranslateWord(languageId,
                                            mContext.getString(R.string.alert_for_maximum_10_user_selection)),
                                    dbTableLangTranslation.getTranslateWord(languageId,
                                            mContext.getString(R.string.ok)));
                        }
                    }
                }
            });

            return view;
        }

        /**
         * Updates the shared model, so the flag survives the adapter being rebuilt on a tab
         * switch.
         */
        public void changeObject(int position, boolean isSelected) {
            ContactModel objModel = contactList.get(position);
            objModel.setSelected(isSelected);
            contactList.set(position, objModel);
        }

        /**
         * Looks only at mapSelectedInvitedUser; onClickContinue combines this with the other
         * adapter's result.
         */
        public boolean isAnyItemSelected() {
            boolean isItemSelected = false;

            if (mapSelectedInvitedUser != null && mapSelectedInvitedUser.size() > 0) {
                isItemSelected = true;
            }

            return isItemSelected;
        }

        public void removeAllSelectedItems() {
            if (mapSelectedInvitedUser.size() > 0 && mapSelectedInvitedUser != null) {
                for (Map.Entry<Integer, ContactModel> entry : mapSelectedInvitedUser.entrySet()) {
                    int checkedPosition = entry.getKey();
                    changeObject(checkedPosition, false);
                }
                mapSelectedInvitedUser.clear();
                notifyDataSetChanged();
            }
        }

        public void selectAllItems() {
            if (contactList != null && contactList.size() > 0) {
                mapSelectedInvitedUser.clear();
                for (int i = 0; i < contactList.size(); i++) {
                    contactList.get(i).setSelected(true);
                    mapSelectedInvitedUser.put(i, contactList.get(i));
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Same bracketed user-id string as the other adapter, built from this adapter's map.
         */
        public String getSelectedItems() {
            String strSelectedItems = "[";
            int i = 0;
            for (Map.Entry<Integer, ContactModel> entry : mapSelectedInvitedUser.entrySet()) {
                ContactModel objModel = entry.getValue();
                if (i == mapSelectedInvitedUser.size() - 1) {
                    strSelectedItems += objModel.getUserId() + "]";
                } else {
                    strSelectedItems += objModel.getUserId() + ",";
                }
                i++;
            }
            return strSelectedItems;
        }

        /**
         * Numbers come out in HashMap order and are appended before the waiting tab's numbers in
         * onClickContinue.
         */
        public ArrayList<String> getSelectedItemsArrayList() {
            ArrayList<String> selectedItems = new ArrayList<>();
            for (Map.Entry<Integer, ContactModel> entry : mapSelectedInvitedUser.entrySet()) {
                ContactModel objModel = entry.getValue();
                selectedItems.add(objModel.getMobile());
            }
            return selectedItems;
        }

        public ArrayList<ContactModel> getAllDataOfSelectedItemsArrayList() {
            ArrayList<ContactModel> selectedItems = new ArrayList<>();
            for (Map.Entry<Integer, ContactModel> entry : mapSelectedInvitedUser.entrySet()) {
                ContactModel objModel = entry.getValue();
                selectedItems.add(objModel);
            }
            return selectedItems;
        }

        public void deSelectAllItems() {
            if (contactList != null && contactList.size() > 0) {
                mapSelectedInvitedUser.clear();
                for (int i = 0; i < contactList.size(); i++) {
                    contactList.get(i).setSelected(false);
                }
                notifyDataSetChanged();
            }
        }

        /**
         * Same all-selected rule as the other adapter: a null or empty list returns true.
         */
        public boolean isAllItemSelected() {
            boolean isAllSelected = true;
            if (contactList != null && contactList.size() > 0) {
                for (int i = 0; i < contactList.size(); i++) {
                    if (contactList.get(i).isSelected() == false) {
                        return false;
                    }
                }
            }
            return isAllSelected;
        }

        public boolean isAllItemDeSelected() {
            boolean isAllSelected = true;
            if (contactList != null && contactList.size() > 0) {
                for (int i = 0; i < contactList.size(); i++) {
                    if (contactList.get(i).isSelected() == true) {
                        return false;
                    }
                }
            }
            return isAllSelected;
        }

        private class ViewHolder {
            ImageView mCheckImageView;
            TextView mNameTextView, mMobileTextView;
        }
    }

    /**
     * Posts invitationCode and contactJsonArray to the invite service, and on success reloads the
     * lists so the screen shows the updated state.
     */
    private class AsyncInviteByType extends AsyncTask<Void, Void, Integer> {
        private WSInviteByTypeWS wsInviteByTypeWS;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(WeekTourInviteContactListActivity.this, "", true, false, null);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            wsInviteByTypeWS = new WSInviteByTypeWS(WeekTourInviteContactListActivity.this);
            // Runs off the UI thread, reading the fields prepareData set before it started the
            // task.
            return wsInviteByTypeWS.executeWebservice(invitationCode, contactJsonArray);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Success reloads the lists, which also empties both selection maps; a fail or
            // auth-fail shows the server's message translated; a server exception shows a generic
            // error; any other code shows nothing.
            if (result == Const.RESULT_SUCCESS) {
                apiCallForGetListOfInviteUser();
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(WeekTourInviteContactListActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId,
                                wsInviteByTypeWS.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                CommonUtils.dialogWithOk(WeekTourInviteContactListActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId,
                                wsInviteByTypeWS.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(WeekTourInviteContactListActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.alert_server_error)),
                        dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            }
        }
    }

    /**
     * Loads both contact lists plus the invitation code and URL, and sets up the screen from them
     * on success.
     */
    private class AsyncGetListOfInviteUser extends AsyncTask<Void, Void, Integer> {
        private WSGetListOfInviteUserWS wsGetListOfInviteUserWS;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(WeekTourInviteContactListActivity.this, "", true, false, null);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            wsGetListOfInviteUserWS = new WSGetListOfInviteUserWS(WeekTourInviteContactListActivity.this);
            // Runs off the UI thread; the results are read from the service object in
            // onPostExecute.
            return wsGetListOfInviteUserWS.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result == Const.RESULT_SUCCESS) {
                // The maps are created empty here, so every tick from before the refresh is
                // dropped, while the lists are at once replaced by the service's own lists.
                notInIbnUserList = new ArrayList<>();
                invitedUserList = new ArrayList<>();
                mapSelectedNotInIbnUser = new HashMap<>();
                mapSelectedInvitedUser = new HashMap<>();

                notInIbnUserList = wsGetListOfInviteUserWS.getNotInIbnUserList();
                invitedUserList = wsGetListOfInviteUserWS.getInvitedUserList();
                invitationCode = wsGetListOfInviteUserWS.getInvitationCode();
                invitationUrl = wsGetListOfInviteUserWS.getInvitationUrl();

                // Rebinds only the visible tab; the other tab's adapter is rebuilt when its tab is
                // clicked.
                if (selectedTab == 1) {
                    setAdapterForInvitedUserList();
                } else {
                    setAdapterForNotInIbnUserList();
                }

                // Runs after the lists are assigned because it reads their sizes to choose which
                // messages to show.
                setLanguageText();
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(WeekTourInviteContactListActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId,
                                wsGetListOfInviteUserWS.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                CommonUtils.dialogWithOk(WeekTourInviteContactListActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId,
                                wsGetListOfInviteUserWS.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(WeekTourInviteContactListActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.alert_server_error)),
                        dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            }
        }
    }
}
