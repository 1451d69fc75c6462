/*
 * Runs one chat conversation, either private or a pure group chat, on top of the QuickBlox chat
 * managers. It reads the conversation's parameters from the launching Intent, then fetches sender
 * and receiver profiles through chained AsyncTasks. Only after those profiles arrive does it build
 * the header, the list adapter and the paged history from the local SQLite chat table. Outgoing
 * text, or the URL of an uploaded file, is wrapped in a JSON body and sent through the active chat
 * manager; private chats also echo it into the list and database through showMessage. Incoming
 * messages, delivery states and typing notices arrive through broadcast receivers that are
 * registered in onResume and removed in onPause. Attachments pass through a runtime-permission
 * check, a picker activity, an optional copy into the app folder and an upload before
 * sendChatMessage sends the message.
 */
package com.BririVik;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BririVik.adapter.ChatDetailActivityAdapter;
import com.BririVik.chat.ChatManager;
import com.BririVik.chat.GroupChatManager;
import com.BririVik.chat.PrivateChatManager;
import com.BririVik.database.DBTableChatHistory;
import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.ChatProfileInfo;
import com.BririVik.model.PushNotification;
import com.BririVik.model.SaysConversationModel;
import com.BririVik.model.SaysMessagePostModal;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.GetFilePath;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.utils.RoundedBitmapDisplay;
import com.BririVik.webservice.WSGetGroupMemberProfileSync;
import com.BririVik.webservice.WSGetNetworkMemberProfileSync;
import com.BririVik.webservice.WSGetProfileInformationForChatSync;
import com.BririVik.webservice.WSSaysPostFile;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.quickblox.chat.model.QBChatMessage;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.XMPPException;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Nearly all state lives in instance fields filled by getDataFromIntent and by the profile task.
 * Several methods read objSender, objReceiver or adapter, which are only set once
 * GetProfileInformationForChatSyncTask succeeds. Header, list and history code must therefore run
 * only after that task's success path.
 */
public class ChatDetailActivity extends Activity {

    /**
     * Static, so any other class can read the id of the conversation opened last. It is set in
     * getDataFromIntent, either from the bundle or derived from the two user ids. It is also the
     * key for database reads, read-state updates, group joins and the dialogue check on incoming
     * messages.
     */
    public static String dialogue_id = "";
    /**
     * Property key attached to every outgoing message, always with the value "1".
     */
    private final String PROPERTY_SAVE_TO_HISTORY = "save_to_history";
    /**
     * These start as empty strings and are only overwritten when the bundle carries the matching
     * key. Unless the bundle sets them to null, they are written into the message JSON and the
     * history table as "" rather than null.
     */
    private String chat_sender_id = "",
            chat_receiver_id = "",
            chat_receiver_country = "",
            chat_receiver_ibnid = "",
            chat_receiver_imagepath = "",
            chat_receiver_name = "";
    /**
     * Type fields hold the numeric codes "1" to "4" once getDataFromIntent has mapped them:
     * personal, enterprise, network and group. The profile_* fields are the ids and types passed
     * to the profile web services. chatTypeForME is the type key used in history queries.
     */
    private String chatTypeId,
            receiverId,
            receiverType,
            senderID,
            senderType,
            senderImagePath,
            receiverImagePath,
            adminId,
            chatTypeForME,
            languageId = "",
            myCountry,
            senderName,
            receiverName,
            ibnID,
            sender_ibn_id,
            receiver_ibn_id,
            loginUserId = "",
            sender_country,
            receiver_country,
            profile_ChatType,
            profile_SendBy,
            profile_ReceivedBy,
            profile_SenderType,
            profile_ReceivedType,
            receiverBusinessGalleryId,
            receiverUserGalleryId,
            receiverGroupGalleryId,
            receiverNetworkGalleryId,
            senderBusinessGalleryId,
            senderUserGalleryId,
            senderGroupGalleryId,
            senderNetworkGalleryId,
            postImagePath = "";
    /**
     * chatType keeps 1 when the receiver type matches no known name. newLoadedRecord is the number
     * of rows fetched by the latest history page and is reused to restore the scroll position.
     * galleryImageCounter is the index of the gallery path currently being uploaded.
     */
    private int chatType = 1,
            jabber_user_id,
            myJabberId,
            statusBarColor,
            themeColor,
            themeId,
            icon_help,
            icon_change_bg,
            icon_send,
            icon_post_img,
            newLoadedRecord = Const.CHAT_PAGE_LOAD_SIZE,
            galleryImageCounter = 0;
    /**
     * Each checkFor* method sets exactly one of the four permission flags to true, naming the
     * attachment flow that waits on the permission dialog. onRequestPermissionsResult reads them
     * to resume that flow. isBlock comes from the receiver's profile. While it is true, private
     * messages are neither sent nor read-marked, but they are still shown and stored locally.
     */
    private boolean isAdmin = false,
            isPureGroupChat = false,
            isTyping = false,
            isForPicture = true,
            isCameraPermissionGranted = true,
            isGalleryPermissionGranted = true,
            isAudioPermissionGranted = true,
            isGetAccountPermissionGranted = true,
            isBlock = false;

    /**
     * Created during field initialisation, which runs on the UI thread when the activity is built,
     * so posted runnables run on the UI thread. It only carries the delayed stop-typing runnable.
     */
    Handler handler = new Handler();

    private IBNApplication application;
    /**
     * In a group chat this is a new GroupChatManager built on every resume. In a private chat it
     * is the PrivateChatManager held by the application. Casts elsewhere rely on isPureGroupChat
     * matching the kind stored here.
     */
    private ChatManager chat;
    private Bundle bundle;
    private Animation animation;
    public ImageLoader imageLoader;

    private RelativeLayout mActionBarLayout;
    public ImageView mStatusImageView, mChatFirstImageView, mChatSecondImageView, mChatThirdImageView;
    private ImageView mMainBgImageView;
    public TextView mTypingTextView, mTitleTextView;
    public DisplayImageOptions optionsPerson, optionsBusiness, optionsNetwork, optionsGroup;
    private EditText edtPostMessage;
    private Button btnLoadMore;
    private ImageButton btnSend, btnPostImg;
    private ListView mListView;
    private LayoutInflater inflater;
    private ChatDetailActivityAdapter adapter;
    private DBTableChatHistory dbTableChatHistory;
    private DBTableLangTranslation dbTableLangTranslation;
    /**
     * Holds the raw messages with no date rows, older pages prepended and new messages appended.
     * The adapter never receives this list itself, only the copy with separators built by
     * divideArrayListInSection.
     */
    private ArrayList<SaysConversationModel> SaysConversationList;
    private ProgressDialog progressDialog;
    private DisplayImageOptions optionsSender, optionsReceiver;     // The Display Image Options For Profile
    private Runnable runnable, runnableOnOff;
    private Intent dataIntent;
    /**
     * Both stay null until the profile task succeeds. setImageLoadingOptions and setHeaderView
     * dereference them without checks.
     */
    public ChatProfileInfo objSender, objReceiver;
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1, fab2;
    /**
     * Paths returned by the custom gallery picker. They are uploaded one at a time, indexed by
     * galleryImageCounter.
     */
    private String[] paths;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_detail);

        // Without extras, bundle is null: getDataFromIntent then does nothing, and the profile
        // chain that builds the header and list never starts.
        bundle = getIntent().getExtras();

        // init must run first, because every later step uses the views, preferences and database
        // helpers it creates.
        this.init();

        this.setLanguageText();
        this.setThemeColor();
        // Besides copying extras into fields, this starts the asynchronous profile chain. The
        // adapter and history load therefore happen after onCreate has returned.
        this.getDataFromIntent();
        this.setChatBackground();

        edtPostMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                try {
                    // Typing notices are only sent in private chats. Each change sends "is
                    // typing", cancels the pending stop notice and schedules a new one. As a
                    // result, "stopped typing" goes out once, two seconds after the last change.
                    if (!isPureGroupChat) {
                        handler.removeCallbacks(runnable);
                        timerTask();
                        if (PrivateChatManager.privateChat != null)
                            PrivateChatManager.privateChat.sendIsTypingNotification();
                    }
                } catch (XMPPException e) {
                    e.printStackTrace();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void afterTextChanged(final Editable s) {

            }
        });
    }

    /**
     * Replaces the runnable field each time. onTextChanged removes the previous runnable first,
     * and onPause removes the latest, so at most one stop notice is pending.
     */
    public void timerTask() {
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (PrivateChatManager.privateChat != null)
                        PrivateChatManager.privateChat.sendStopTypingNotification();
                } catch (XMPPException e) {
                    e.printStackTrace();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        };
        // 2000 ms of inactivity before the stop-typing notice is sent.
        handler.postDelayed(runnable, 2000);

    }

    @Override
    public void onResume() {

        // Receivers and the chat session are set up on every resume because onPause unregisters
        // the receivers. Coming back from a picker or the permission dialog therefore repeats this
        // setup.
        super.onResume();
        Global.isOnChatDetailScreen = true;
        // The blink animation's listener is installed in setHeaderView. Before the profiles load,
        // the hint text simply blinks; afterwards it is replaced by the receiver's name when the
        // animation ends.
        mTypingTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "tap here for contact info..."));
        mTypingTextView.startAnimation(animation);

        initBroadCast();

        // Group chats need a non-empty dialogue id and a network connection to join. If the id is
        // empty, only an error dialog appears and no join is attempted.
        if (isPureGroupChat) {
            chat = new GroupChatManager(this);
            AppLog.e("TAG", "Starting Chat with GroupId " + dialogue_id);
            if (TextUtils.isEmpty(dialogue_id)) {
                CommonUtils.dialogWithOk(this, "error when join group chat:", "ok");
            } else {
                if (CommonUtils.isNetworkAvailable(this)) {
                    ((GroupChatManager) chat).joinGroupChat(dialogue_id);
                } else {
                    CommonUtils.dialogWithOk(this, getString(R.string.alert_no_internet), getString(R.string.ok));
                }
            }
        } else {
            // Private chats reuse the application's manager and open a session with the Jabber id
            // that came in the bundle.
            chat = application.getPrivateChatManager();

            AppLog.e("tag", "Starting Chat with JabberId " + jabber_user_id);
            ((PrivateChatManager) chat).startPrivateChat(jabber_user_id);
        }

        // Marks this dialogue's stored messages as read each time the screen becomes visible.
        dbTableChatHistory.updateChatStateForIsRead(dialogue_id);

        // setOnClickListener replaces any earlier listener, so setting these again on every resume
        // does not stack duplicates.
        btnPostImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    alertForAttachment();
                }
            }
        });

        btnSend.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {

                    // The text is trimmed before both the check and the send. Whitespace-only
                    // input shows the "Enter Message" dialog, and a real message goes out as
                    // attachment type 1, which means plain text.
                    if (edtPostMessage.getText().toString().trim().length() > 0) {
                        if (CommonUtils.isNetworkAvailable(ChatDetailActivity.this)) {
                            sendChatMessage(edtPostMessage.getText().toString().trim(), 1);
                        } else {
                            CommonUtils.dialogWithOk(ChatDetailActivity.this, getString(R.string.alert_no_internet), getString(R.string.ok));
                        }
                    } else {
                        CommonUtils.dialogWithOk(ChatDetailActivity.this, dbTableLangTranslation.getTranslateWord(languageId, "Enter Message"), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                }
            }
        });

        btnLoadMore.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // Passing false keeps the view near the newly loaded older rows instead of
                    // jumping back to the newest message.
                    loadDataFromDB(false);
                }
            }
        });
    }

    /**
     * Reads the user's preferences, opens both database helpers, binds the views and builds four
     * image-option sets. The load-more button is added as a list header so it sits above the
     * oldest message; the chat footer is added after it.
     */
    private void init() {
        application = (IBNApplication) getApplicationContext();
        imageLoader = ((IBNApplication) getApplicationContext()).getImageLoader();
        animation = AnimationUtils.loadAnimation(this, R.anim.blink);

        languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_id));
        loginUserId = Preferences.getPreference(this, getString(R.string.pref_key_userId));
        statusBarColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color_status_bar));

        dbTableLangTranslation = new DBTableLangTranslation(this);
        dbTableChatHistory = new DBTableChatHistory(this);

        SaysConversationList = new ArrayList<SaysConversationModel>();
        mActionBarLayout = (RelativeLayout) findViewById(R.id.rl_header_activity_chat_detail);
        mTypingTextView = (TextView) findViewById(R.id.tv_typing_activity_chat_detail);
        mStatusImageView = (ImageView) findViewById(R.id.iv_status_activity_chat_detail);
        mChatFirstImageView = (ImageView) findViewById(R.id.iv_chat_first_activity_chat_detail);
        mChatSecondImageView = (ImageView) findViewById(R.id.iv_chat_second_activity_chat_detail);
        mChatThirdImageView = (ImageView) findViewById(R.id.iv_chat_third_activity_chat_detail);
        mMainBgImageView = (ImageView) findViewById(R.id.iv_main_bg_activity_chat_detail);
        edtPostMessage = (EditText) findViewById(R.id.et_message_activity_chat_detail);
        mListView = (ListView) findViewById(R.id.lv_chat_activity_chat_detail);
        // With ALWAYS_SCROLL, the list scrolls to the bottom whenever its data changes, so new
        // messages stay in view.
        mListView.setTranscriptMode(ListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        btnSend = (ImageButton) findViewById(R.id.iv_send_activity_chat_detail);
        btnPostImg = (ImageButton) findViewById(R.id.iv_attachment_activity_chat_detail);

        inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View loadMore = inflater.inflate(R.layout.footar_loadmore, null);
        btnLoadMore = (Button) loadMore.findViewById(R.id.footar_loadmore_btn);
        // The header is added here, long before initAdapter calls setAdapter. On older Android
        // versions, headers must be added before the adapter is set. Because of the header, list
        // position 0 is the load-more row, not a message.
        mListView.addHeaderView(loadMore);

        setFooterView();

        // The floating menu closes when the user touches outside it. Both menu buttons share one
        // listener.
        menu1 = (FloatingActionMenu) findViewById(R.id.f_menu_activity_chat_detail);
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton) findViewById(R.id.f_btn_help_activity_chat_detail);
        fab1.setOnClickListener(clickListener);
        fab2 = (FloatingActionButton) findViewById(R.id.f_btn_change_background_activity_chat_detail);
        fab2.setOnClickListener(clickListener);

        // Create Options of the Person Profile Photo
        optionsPerson = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_person_image)
                .showImageOnLoading(R.drawable.ic_default_person_image)
                .showImageOnFail(R.drawable.ic_default_person_image)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplay(this, 'P',
                        10, false, ScaleType.CENTER_CROP)).build();

        // Create Options of the Business Profile Photo
        optionsBusiness = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_business_image)
                .showImageOnLoading(R.drawable.ic_default_business_image)
                .showImageOnFail(R.drawable.ic_default_business_image)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplay(this, 'B',
                        10, false, ScaleType.CENTER_CROP)).build();

        // Create Options of the Network Profile Photo
        optionsNetwork = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_network_image)
                .showImageOnLoading(R.drawable.ic_default_network_image)
                .showImageOnFail(R.drawable.ic_default_network_image)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplay(this, 'N',
                        10, false, ScaleType.CENTER_CROP)).build();

        // Create Options of the Group Profile Photo
        optionsGroup = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_group_image)
                .showImageOnLoading(R.drawable.ic_default_group_image)
                .showImageOnFail(R.drawable.ic_default_group_image)
                .cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplay(this, 'G',
                        10, false, ScaleType.CENTER_CROP)).build();
    }

    /**
     * Each label is looked up in the translation table by languageId, using the English text as
     * the key.
     */
    private void setLanguageText() {
        // Base translation
        btnLoadMore.setText(dbTableLangTranslation.getTranslateWord(languageId, "Load more"));

        // Set language text
        edtPostMessage.setHint(dbTableLangTranslation.getTranslateWord(languageId, "Click here to write a message"));

        fab1.setLabelText(dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        fab2.setLabelText(dbTableLangTranslation.getTranslateWord(languageId, "Change Background"));

    }

    /**
     * The menu buttons take the stored theme colour. The icons are resolved by name with the theme
     * id as a suffix; for example, theme id 2 gives "load_more_theme_2". getIdentifier returns 0
     * when no drawable has that name.
     */
    private void setThemeColor() {

        // Set theme color
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        int icon_load_more = getResources().getIdentifier("@drawable/load_more_theme_" + themeId, null, "com.IBNISLAMIC");
        btnLoadMore.setBackgroundResource(icon_load_more);

        icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(icon_help);

        icon_change_bg = getResources().getIdentifier("@drawable/menu_icon_change_background_theme_" + themeId, null, "com.IBNISLAMIC");
        fab2.setImageResource(icon_change_bg);

        icon_send = getResources().getIdentifier("@drawable/icon_send_chat_theme_" + themeId, null, "com.IBNISLAMIC");
        icon_post_img = getResources().getIdentifier("@drawable/icon_attachment_theme_" + themeId, null, "com.IBNISLAMIC");

        btnSend.setImageResource(icon_send);
        btnPostImg.setImageResource(icon_post_img);

        mActionBarLayout.setBackgroundColor(themeColor);

        // setStatusBarColor exists from API 21. The translucent-status flag is cleared and the
        // system-bar-background flag added so that the colour actually shows.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }
    }

    /**
     * Registers four receivers, keyed by the action strings the chat managers and push service
     * broadcast. onPause unregisters each one, so every registration here must keep a matching
     * unregister there.
     */
    private void initBroadCast() {
        // Only senders holding the app's own signature permission (this app) reach these receivers.
        String senderPermission = getPackageName() + ".permission.C2D_MESSAGE";

        IntentFilter intentFilter1 = new IntentFilter("PrivateChatManager");
        registerReceiver(personalMessageReceiver, intentFilter1, senderPermission, null);

        IntentFilter intentFilter2 = new IntentFilter("GroupChatManager");
        registerReceiver(groupMessageReceiver, intentFilter2, senderPermission, null);

        IntentFilter intentFilter3 = new IntentFilter("GCMIntentService");
        registerReceiver(closeScreenReceiver, intentFilter3, senderPermission, null);

        IntentFilter intentFilter4 = new IntentFilter("PrivateChatManager_typing");
        registerReceiver(typingScreenReceiver, intentFilter4, senderPermission, null);
    }

    /**
     * Clears the on-screen flag and cancels the pending stop-typing runnable before the receivers
     * are removed. The catch absorbs the IllegalArgumentException that unregisterReceiver throws
     * for a receiver that was never registered.
     */
    @Override
    public void onPause() {
        super.onPause();
        Global.isOnChatDetailScreen = false;

        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnableOnOff);

        try {
            if (personalMessageReceiver != null) {
                unregisterReceiver(personalMessageReceiver);
            }
            if (groupMessageReceiver != null) {
                unregisterReceiver(groupMessageReceiver);
            }
            if (closeScreenReceiver != null) {
                unregisterReceiver(closeScreenReceiver);
            }
            if (typingScreenReceiver != null) {
                unregisterReceiver(typingScreenReceiver);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Alerts
    private void alertForAttachment() {
        // Each time the dialog opens, a fresh base path is made: the media folder plus the current
        // milliseconds, with no extension. The capture methods add ".jpg" or ".mp4" to build the
        // output file. onActivityResult appends the same extension to this field, so both sides
        // name the same file.
        postImagePath = Const.IMAGE_PATH + System.currentTimeMillis();
        // Showing alert for attachment options.
        final Dialog dialog = new Dialog(this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_chat_attachment);
        // The dialog width is the stored display width minus 100 pixels. parseInt throws if that
        // preference is missing or not numeric.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(this, getString(R.string.display_width))) - 100, WindowManager.LayoutParams.WRAP_CONTENT);

        TextView TakePicture = (TextView) dialog.findViewById(R.id.tv_take_picture_dialog_chat_attachment);
        TakePicture.setText(dbTableLangTranslation.getTranslateWord(languageId, "Take Picture"));

        TextView PictureGallery = (TextView) dialog.findViewById(R.id.tv_picture_gallery_dialog_chat_attachment);
        PictureGallery.setText(dbTableLangTranslation.getTranslateWord(languageId, "Picture Gallery"));

        TextView TakeVideo = (TextView) dialog.findViewById(R.id.tv_take_video_dialog_chat_attachment);
        TakeVideo.setText(dbTableLangTranslation.getTranslateWord(languageId, "Take Video"));

        TextView VideoGallery = (TextView) dialog.findViewById(R.id.tv_video_gallery_dialog_chat_attachment);
        VideoGallery.setText(dbTableLangTranslation.getTranslateWord(languageId, "Video Gallery"));

        TextView ShareDocument = (TextView) dialog.findViewById(R.id.tv_share_document_dialog_chat_attachment);
        ShareDocument.setText(dbTableLangTranslation.getTranslateWord(languageId, "Share Documents"));

        TextView AudioRecord = (TextView) dialog.findViewById(R.id.tv_audio_record_dialog_chat_attachment);
        AudioRecord.setText(dbTableLangTranslation.getTranslateWord(languageId, "Audio Record"));

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_chat_attachment);
        cancel.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));

        // take picture listener
        TakePicture.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();

                    // On API 23 and later, a missing permission sends the flow through
                    // checkForCameraPermission, and onRequestPermissionsResult resumes it.
                    // Otherwise the camera opens at once. isForPicture tells the shared
                    // camera-permission path whether to resume as photo or video.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            isForPicture = true;
                            checkForCameraPermission();

                        } else {
                            onClickTakePicture();
                        }

                    } else {
                        onClickTakePicture();
                    }
                }
            }
        });


        // Set the picture gallery dialog option listener
        PictureGallery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();

                    if (Build.VERSION.SDK_INT >= 23) {
                        // The gallery only needs storage access, so only that permission is
                        // checked.
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            checkForGalleryPermission();

                        } else {
                            onClickPictureGallery();
                        }

                    } else {
                        onClickPictureGallery();
                    }
                }
            }
        });

        // take video listener
        TakeVideo.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();

                    if (Build.VERSION.SDK_INT >= 23) {
                        if (checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            // Video capture uses the same camera-permission path as photos. This
                            // flag makes the resume step open the video recorder instead.
                            isForPicture = false;
                            checkForCameraPermission();

                        } else {
                            onClickTakeVideo();
                        }

                    } else {
                        onClickTakeVideo();
                    }
                }
            }
        });

        // Set the video gallery dialog option listener
        VideoGallery.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The video gallery has no runtime-permission check and goes straight to the
                // system picker.
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    onClickVideoGallery();
                }
            }
        });


        // Set the share document dialog option listener
        ShareDocument.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();

                    if (Build.VERSION.SDK_INT >= 23) {
                        // Sharing documents requires GET_ACCOUNTS as well as storage before the
                        // file explorer opens.
                        if (checkSelfPermission(Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            checkForGetAccountPermission();

                        } else {
                            onClickShareDocument();
                        }

                    } else {
                        onClickShareDocument();
                    }
                }
            }
        });

        // Set the audio record dialog option listener
        AudioRecord.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();

                    if (Build.VERSION.SDK_INT >= 23) {
                        // Audio recording requires RECORD_AUDIO and storage before the recorder
                        // activity opens.
                        if (checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                            checkForAudioPermission();

                        } else {
                            onClickAudioRecord();
                        }

                    } else {
                        onClickAudioRecord();
                    }
                }
            }
        });

        // Set the cancel dialog option listener
        cancel.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                }
            }
        });
        dialog.show();
    }

    /**
     * Sets only the camera flag, so the permission callback resumes the camera flow.
     * doNotRestartChatService is set before leaving the screen; it is cleared only after a
     * successful upload in PostFileTask.
     */
    private void checkForCameraPermission() {
        isCameraPermissionGranted = true;
        isGalleryPermissionGranted = false;
        isAudioPermissionGranted = false;
        isGetAccountPermissionGranted = false;

        Global.doNotRestartChatService = true;

        // 0 is the value of PERMISSION_GRANTED. Below API 23 both checks stay 0, the list stays
        // empty and nothing is requested.
        int CameraPermission = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            CameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
        }

        int WriteExternalStoragePermission = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            WriteExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        List<String> permissions = new ArrayList<String>();

        if (CameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (WriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Only the missing permissions are requested. For example, with the camera allowed but
        // storage not, the request array is just WRITE_EXTERNAL_STORAGE. All four checkFor*
        // methods use the same request code, and the flags tell their callbacks apart.
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Same pattern as the camera check, with the gallery flag set and only storage requested.
     */
    private void checkForGalleryPermission() {
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = true;
        isAudioPermissionGranted = false;
        isGetAccountPermissionGranted = false;

        Global.doNotRestartChatService = true;

        int WriteExternalStoragePermission = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            WriteExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        List<String> permissions = new ArrayList<String>();

        if (WriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Same pattern, with the audio flag set and RECORD_AUDIO plus storage requested.
     */
    private void checkForAudioPermission() {
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = false;
        isAudioPermissionGranted = true;
        isGetAccountPermissionGranted = false;

        Global.doNotRestartChatService = true;

        int RecordAudioPermission = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            RecordAudioPermission = checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        }

        int WriteExternalStoragePermission = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            WriteExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        List<String> permissions = new ArrayList<String>();

        if (RecordAudioPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }

        if (WriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Same pattern, with the document flag set and GET_ACCOUNTS plus storage requested.
     */
    private void checkForGetAccountPermission() {
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = false;
        isAudioPermissionGranted = false;
        isGetAccountPermissionGranted = true;

        Global.doNotRestartChatService = true;

        int GetAccountPermission = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            GetAccountPermission = checkSelfPermission(Manifest.permission.GET_ACCOUNTS);
        }

        int WriteExternalStoragePermission = 0;
        if (Build.VERSION.SDK_INT >= 23) {
            WriteExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        List<String> permissions = new ArrayList<String>();

        if (GetAccountPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.GET_ACCOUNTS);
        }

        if (WriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Results are walked in order, and the waiting flow starts only when the last entry is granted
     * while a flag is still true. Any denied entry clears all four flags. Example: camera granted
     * and storage denied gives no action. Camera denied and storage granted also gives no action,
     * because the flags were cleared before the last entry. If the user cancels and the arrays are
     * empty, the loop does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Const.REQUEST_CODE_PERMISSION: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);

                        if (i == (permissions.length - 1)) {
                            if (isCameraPermissionGranted) {

                                if (isForPicture)
                                    onClickTakePicture();
                                else
                                    onClickTakeVideo();

                            } else if (isGalleryPermissionGranted) {

                                onClickPictureGallery();

                            } else if (isAudioPermissionGranted) {

                                onClickAudioRecord();

                            } else if (isGetAccountPermissionGranted) {

                                onClickShareDocument();

                            }
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);

                        isCameraPermissionGranted = false;
                        isGalleryPermissionGranted = false;
                        isAudioPermissionGranted = false;
                        isGetAccountPermissionGranted = false;
                    }
                }
            }
            // The break follows the case block, so the default branch only handles other request
            // codes.
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    // SELECT IMAGE FROM CAMERA
    private void onClickTakePicture() {

        // The folder is created if needed, and the file Uri is passed as EXTRA_OUTPUT so the
        // camera app writes the full image to that path. Request code 24 is the one
        // onActivityResult treats as a camera photo.
        Global.doNotRestartChatService = true;

        if (!new File(Const.IMAGE_PATH).exists()) {
            new File(Const.IMAGE_PATH).mkdirs();
        }

        File imageFile = new File(postImagePath + ".jpg");
        Uri imageFileUri = Uri.fromFile(imageFile);

        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        i.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
        startActivityForResult(i, 24);
    }

    // on click picture gallery
    private void onClickPictureGallery() {
        Global.doNotRestartChatService = true;
        // Reset so the first upload of a new selection takes index 0 of the returned paths.
        galleryImageCounter = 0;
        // Start Activity to Select Image from Gallery
        Intent intent = new Intent(ChatDetailActivity.this, CustomPhotoGallery.class);
        // The picker returns the chosen items as a string array under the same "all_path" key,
        // which onActivityResult reads.
        intent.putExtra("all_path", 3);
        startActivityForResult(intent, Const.INTENT_REQUEST_GET_PICTURE_GALLEY);
    }

    private void onClickTakeVideo() {
        Global.doNotRestartChatService = true;

        if (!new File(Const.IMAGE_PATH).exists()) {
            new File(Const.IMAGE_PATH).mkdirs();
        }

        String fileName = (postImagePath + ".mp4");
        File videoFile = new File(fileName);
        Uri fileUri = Uri.fromFile(videoFile);

        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);

        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        // Quality 1 asks for high quality. EXTRA_DURATION_LIMIT is in seconds, so recording stops
        // at 10 seconds.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);

        startActivityForResult(intent, Const.INTENT_REQUEST_GET_VIDEO);
    }


    //SELECT VIDEO FROM GALLERY
    private void onClickVideoGallery() {
        Global.doNotRestartChatService = true;

        // KitKat and later use ACTION_OPEN_DOCUMENT limited to openable video. Older versions pick
        // from the MediaStore video collection. Both go through a chooser with the same request
        // code.
        boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;

        if (isKitKat) {

            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("video/*");

            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            startActivityForResult(Intent.createChooser(intent, "Select video"), Const.INTENT_REQUEST_GET_VIDEO_GALLEY);

        } else {

            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            intent.setType("video/*");

            intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            startActivityForResult(Intent.createChooser(intent, "Select video"), Const.INTENT_REQUEST_GET_VIDEO_GALLEY);
        }
    }

    private void onClickShareDocument() {
        Global.doNotRestartChatService = true;

        // The explorer returns the chosen path under "filePath", which the document branch of
        // onActivityResult reads.
        Intent intent = new Intent(this, FileExplorerActivity.class);
        startActivityForResult(intent, Const.INTENT_REQUEST_GET_DOCUMENT);
    }

    private void onClickAudioRecord() {
        Global.doNotRestartChatService = true;

        // The recorder returns the recording's path under "audioPath".
        Intent intent = new Intent(this, ChatAudioRecordActivity.class);
        startActivityForResult(intent, Const.INTENT_REQUEST_GET_AUDIO);
    }

    /**
     * Only RESULT_OK results are handled, and each branch is chosen by request code. Any exception
     * inside shows the server-error dialog, including a null data Intent or a duration that does
     * not parse. Attachment types passed on are 2 for image, 3 for audio, 4 for video and 6 for
     * document.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == RESULT_OK) {
                if (requestCode == 24) {

                    // The extension is added to the field itself; alertForAttachment builds a
                    // fresh base path the next time the dialog opens.
                    postImagePath = (postImagePath + ".jpg");
                    Uri selectedImage = Uri.fromFile(new File(postImagePath));
                    String picturePath = GetFilePath.getPath(this, selectedImage);

                    AppLog.i("PROFILE_CAMERA_IMAGE", " uri: " + picturePath);

                    // Camera photos are uploaded straight from their capture path, with no copy
                    // into the app folder.
                    if (CommonUtils.isNetworkAvailable(this)) {
                        new PostFileTask(2, picturePath).execute();
                    } else {
                        CommonUtils.dialogWithOk(this, getString(R.string.alert_no_internet), getString(R.string.ok));
                    }

                } else if (requestCode == Const.INTENT_REQUEST_GET_PICTURE_GALLEY) {

                    paths = data.getStringArrayExtra("all_path");
                    if (paths != null && paths.length > 0) {
                        // Only the first selected image starts here. PostFileTask starts each
                        // following one after the previous upload succeeds.
                        Uri selectedImage = Uri.parse(paths[galleryImageCounter].toString());
                        String picturePath = GetFilePath.getPath(this, selectedImage);

                        AppLog.i("PICTURE:-", " path : " + picturePath);

                        if (!TextUtils.isEmpty(picturePath)) {
                            // Gallery images are first copied into the app folder by CopyFileTask,
                            // and the copy is then uploaded.
                            copyFileInIBNFolder(picturePath, Const.APP_FOLDER_PATH, 2);
                        } else {
                            CommonUtils.dialogWithOk(this, getString(R.string.alert_no_image), getString(R.string.ok));
                        }
                    }
                } else if (requestCode == Const.INTENT_REQUEST_GET_AUDIO) {

                    AppLog.i("Audio url:-", " uri: " + data.getStringExtra("audioPath"));
                    String audioPath = data.getStringExtra("audioPath");

                    if (!TextUtils.isEmpty(audioPath)) {
                        if (CommonUtils.isNetworkAvailable(this)) {
                            new PostFileTask(3, audioPath).execute();
                        } else {
                            CommonUtils.dialogWithOk(this, getString(R.string.alert_no_internet), getString(R.string.ok));
                        }
                    } else {
                        CommonUtils.dialogWithOk(this, getString(R.string.alert_no_audio), getString(R.string.ok));
                    }

                } else if (requestCode == Const.INTENT_REQUEST_GET_VIDEO) {
                    // The recorded video's path is rebuilt from the field rather than read from
                    // the returned Intent, because EXTRA_OUTPUT fixed where the recorder writes.
                    postImagePath = (postImagePath + ".mp4");

                    String videoPath = postImagePath;
                    if (!TextUtils.isEmpty(videoPath)) {

                        if (CommonUtils.isNetworkAvailable(this)) {
                            new PostFileTask(4, videoPath).execute();
                        } else {
                            CommonUtils.dialogWithOk(this, getString(R.string.alert_no_internet), getString(R.string.ok));
                        }
                    } else {
                        CommonUtils.dialogWithOk(this, getString(R.string.alert_no_video), getString(R.string.ok));
                    }

                } else if (requestCode == Const.INTENT_REQUEST_GET_VIDEO_GALLEY) {
                    Uri selectedImage = data.getData();
                    String videoPath = GetFilePath.getPath(this, selectedImage);

                    AppLog.i("Video GELLERY Path:-", " uri: " + videoPath);   // video path
                    if (!TextUtils.isEmpty(videoPath)) {

                        // Reads the video's duration in milliseconds from its metadata. release
                        // runs in the finally block even if setDataSource throws. Videos longer
                        // than Const.MAX_VIDEO_TIME are rejected before any copy.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        String time;
                        try {
                            retriever.setDataSource(this, selectedImage);
                            time = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                        } finally {
                            retriever.release();
                        }
                        int msec = Integer.parseInt(time);

                        if (msec > Const.MAX_VIDEO_TIME) {

                            CommonUtils.dialogWithOk(this, getString(R.string.alert_video_limit), getString(R.string.ok));

                        } else {

                            copyFileInIBNFolder(videoPath, Const.APP_FOLDER_PATH, 4);

                        }
                    } else {
                        CommonUtils.dialogWithOk(this, getString(R.string.alert_no_video), getString(R.string.ok));
                    }


                } else if (requestCode == Const.INTENT_REQUEST_GET_DOCUMENT) {
                    // The path comes back as-is from the explorer and is uploaded directly, with
                    // no copy and no empty check.
                    String FilePath = data.getStringExtra("filePath");
                    AppLog.i("Selected File Path:- ", FilePath);

                    if (CommonUtils.isNetworkAvailable(this)) {
                        new PostFileTask(6, FilePath).execute();
                    } else {
                        CommonUtils.dialogWithOk(this, getString(R.string.alert_no_internet), getString(R.string.ok));
                    }

                } else if (requestCode == 0) {
                    // Request code 0 only reloads the background from preferences.
                    setChatBackground();

                }
            }
        } catch (Exception e) {
            CommonUtils.dialogWithOk(this, getString(R.string.alert_server_error), getString(R.string.ok));
            e.printStackTrace();
        }
    }

    /**
     * The copy task takes its arguments as strings: source path, target folder and the attachment
     * type as a decimal string, which it parses back into an int.
     */
    private void copyFileInIBNFolder(String sourcePath, String copyPath, int chatType) {
        CopyFileTask copyFileTask = new CopyFileTask();
        copyFileTask.execute(sourcePath, copyPath, String.valueOf(chatType));
    }

    /**
     * Turns a chat message into a list row. Outgoing messages are also stored in history here. An
     * incoming message for another dialogue is not shown; it becomes an in-app notice instead.
     */
    public void showMessage(QBChatMessage message, boolean isIncomingMessage) {
        SaysConversationModel model = new SaysConversationModel();
        try {
            JSONObject jsObjectSays = new JSONObject(message.getBody());
            jsObjectSays.put("date_sent", message.getProperty("date_sent"));

            // date_sent is in seconds and is stored in milliseconds as a string. For example, 1234
            // becomes "1234000". The date helpers below parse that value back with Long.parseLong.
            String currentTime = "" + (jsObjectSays.getLong("date_sent") * 1000);
            model.setMessageDateTime(currentTime);
            model.setSaysmessage(jsObjectSays.optString("chat_message"));
            model.setSenderImagePath(jsObjectSays.optString("sender_image_url"));
            model.setAttachmentpath(jsObjectSays.optString("attachment_url"));
            model.setAttachmentType(jsObjectSays.optInt("attachment_type"));
            model.setSenderName(jsObjectSays.optString("sender_name"));
            model.setReceiverId(jsObjectSays.optString("receiver_id"));
            model.setReceiverImagePath(jsObjectSays.optString("receiver_image_url"));
            model.setReceiverName(jsObjectSays.optString("receiver_name"));
            model.setSenderId(jsObjectSays.optString("sender_id"));
            model.setMessageId(message.getId());

            // Insert newChatMessage into SQLite database
            if (!isIncomingMessage) {
                // Only outgoing messages are stored here. Their read and status flags are fixed at
                // 1, 0, 0, and the local chat_* fields are stored alongside the JSON values.
                dbTableChatHistory.insertPrivateChat(
                        message.getId(), dialogue_id,
                        jsObjectSays.optString("sender_id"),
                        jsObjectSays.optString("receiver_id"),
                        jsObjectSays.optString("chat_message"),
                        1, 0, 0,
                        currentTime,
                        jsObjectSays.optString("attachment_url"),
                        String.valueOf(jsObjectSays.optString("chat_type")),
                        jsObjectSays.optString("chat_type_id"),
                        jsObjectSays.optString("chat_type_for_me"),
                        jsObjectSays.optString("attachment_type"),
                        jabber_user_id,
                        (isAdmin) ? "1" : "0",
                        adminId,
                        jsObjectSays.optString("sender_ibn_id"),
                        jsObjectSays.optString("sender_country"),
                        jsObjectSays.optString("receiver_ibn_id"),
                        jsObjectSays.optString("receiver_country"),
                        chat_sender_id, chat_receiver_id, chat_receiver_country, chat_receiver_ibnid, chat_receiver_imagepath, chat_receiver_name
                );
            }

            // An incoming message whose dialogue_id differs from this screen's marks that dialogue
            // with state 3. The preview is the base64-decoded text with newlines turned into
            // spaces and cut to 40 characters; a 55-character message shows its first 40. The
            // notice is broadcast locally only while Global.ISAPPRUNNING is true.
            if (isIncomingMessage && !jsObjectSays.optString("dialogue_id").equalsIgnoreCase(dialogue_id)) {

                dbTableChatHistory.updateMessageStateForOtherDialog(jsObjectSays.optString("dialogue_id"), 3);
                String logStatus = ":" + dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_new_message)) +
                        " - " + jsObjectSays.optString("sender_name") +
                        "\n" + (CommonUtils.decodeStringToBase64(jsObjectSays.optString("chat_message")).replace("\n", " ").length() > 40 ? CommonUtils.decodeStringToBase64(jsObjectSays.optString("chat_message")).replace("\n", " ").substring(0, 40) : CommonUtils.decodeStringToBase64(jsObjectSays.optString("chat_message")).replace("\n", " "));

                PushNotification mPushNotification = new PushNotification();
                mPushNotification.LogStatus = logStatus;
                mPushNotification.type = "Chat";
                if (Global.ISAPPRUNNING) {
                    Intent intent = new Intent("custom_push_notification");
                    intent.putExtra("push_notification_object", mPushNotification);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }

            } else {


                // Incoming messages from another user are marked read ("3"). An incoming copy of
                // the user's own message keeps the model's default status. Outgoing messages start
                // at "0" until personalMessageReceiver raises them.
                if (isIncomingMessage) {
                    if (!model.getSenderId().equals(loginUserId)) {
                        model.setMessageStatus("3");
                    }
                    model.setIsRead(true);
                } else {
                    model.setMessageStatus("0");
                    model.setIsRead(true);
                }

                SaysConversationList.add(model);
                // The whole sectioned list is rebuilt for each new message, then the list scrolls
                // to the last row.
                adapter.setMessageList(divideArrayListInSection(SaysConversationList));
                notifyListView(true);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * messageText is the typed text for type 1 and the uploaded file's URL for the other types.
     * The send time is stored in seconds, both as a property and as dateSent.
     */
    public void sendChatMessage(String messageText, int attachmentType) {

        QBChatMessage chatMessage = new QBChatMessage();
        chatMessage.setMarkable(true);

        chatMessage.setBody(composeMessageJson(messageText, attachmentType));
        chatMessage.setProperty(PROPERTY_SAVE_TO_HISTORY, "1");
        chatMessage.setProperty("date_sent", "" + (System.currentTimeMillis() / 1000));
        chatMessage.setDateSent(System.currentTimeMillis() / 1000);
        chatMessage.setSenderId(myJabberId);

        try {
            if (isPureGroupChat) {

                // Send chatMessage
                ((GroupChatManager) chat).sendMessage(chatMessage);

                if (attachmentType == 1)
                    edtPostMessage.setText("");

            } else {
                // In private chats the message is echoed into the list and database even when
                // isBlock skips the send. Group messages are not echoed here. The text box is
                // cleared only for text messages, so sending an attachment keeps any draft.
                chatMessage.setRecipientId(jabber_user_id);

                if (!isBlock) {
                    ((PrivateChatManager) chat).sendMessage(chatMessage);
                }
                showMessage(chatMessage, false);
                if (attachmentType == 1)
                    edtPostMessage.setText("");

            }

        } catch (SmackException.NotConnectedException nce) {
            nce.printStackTrace();
            Toast.makeText(this, getString(R.string.alert_chat_error), Toast.LENGTH_LONG).show();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Toast.makeText(this, "joining room", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.alert_chat_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * chat_message is base64 of the text, or of a fixed word naming the attachment kind.
     * attachment_url is empty for text and holds the file URL otherwise. Any other type sets
     * neither key. showMessage and the history table read these same key names, so renaming one
     * breaks the round trip.
     */
    private String composeMessageJson(String messageText, int attachmentType) {

        JSONObject messageJson = new JSONObject();
        try {

            messageJson.put("dialogue_id", dialogue_id);
            messageJson.put("chat_type_for_me", chatTypeForME);
            messageJson.put("sender_image_url", senderImagePath);
            messageJson.put("receiver_image_url", receiverImagePath);
            messageJson.put("country", myCountry);
            messageJson.put("admin_id", adminId);
            messageJson.put("receiver_id", receiverId);
            if (attachmentType == 1) {
                messageJson.put("chat_message", CommonUtils.encodeStringToBase64(messageText));
            } else if (attachmentType == 2) {
                messageJson.put("chat_message", CommonUtils.encodeStringToBase64("image"));
            } else if (attachmentType == 3) {
                messageJson.put("chat_message", CommonUtils.encodeStringToBase64("audio"));
            } else if (attachmentType == 4) {
                messageJson.put("chat_message", CommonUtils.encodeStringToBase64("video"));
            } else if (attachmentType == 6) {
                messageJson.put("chat_message", CommonUtils.encodeStringToBase64("document"));
            }
            messageJson.put("receiver_country", receiver_country);
            messageJson.put("ibn_id", ibnID);
            messageJson.put("receiver_name", receiverName);
            messageJson.put("sender_id", senderID);
            messageJson.put("sender_name", senderName);
            messageJson.put("attachment_type", ("" + attachmentType));
            messageJson.put("is_admin", !isAdmin);
            messageJson.put("sender_ibn_id", sender_ibn_id);
            messageJson.put("sender_platform", "android");
            if (attachmentType == 1) {
                messageJson.put("attachment_url", "");
            } else if (attachmentType == 2) {
                messageJson.put("attachment_url", messageText);
            } else if (attachmentType == 3) {
                messageJson.put("attachment_url", messageText);
            } else if (attachmentType == 4) {
                messageJson.put("attachment_url", messageText);
            } else if (attachmentType == 6) {
                messageJson.put("attachment_url", messageText);
            }
            messageJson.put("chat_type_id", chatTypeId);
            messageJson.put("chat_type", profile_ChatType);
            messageJson.put("jabber_user_id", ("" + myJabberId));
            messageJson.put("receiver_ibn_id", receiver_ibn_id);
            messageJson.put("sender_country", sender_country);
            messageJson.put("chat_sender_Id", chat_sender_id);
            messageJson.put("chat_receiver_Id", chat_receiver_id);
            messageJson.put("chat_receiver_country", chat_receiver_country);
            messageJson.put("chat_receiver_ibnId", chat_receiver_ibnid);
            messageJson.put("chat_receiver_imagepath", chat_receiver_imagepath);
            messageJson.put("chat_receiver_name", chat_receiver_name);

            // The whole JSON body is logged. If a put fails, the caught exception still returns
            // the fields added so far.
            AppLog.e("Chat_Log", "\n" + messageJson.toString() + "\n");
        } catch (JSONException e) {
            AppLog.d("Chat_ERR", "Chat ERRR ");
            e.printStackTrace();
        }

        return messageJson.toString();
    }

    /**
     * Copies the launch extras into fields and maps type names to codes case-insensitively:
     * personal 1, enterprise 2, network 3, group 4. It then derives the profile ids and the
     * dialogue id, and starts the profile web-service chain.
     */
    private void getDataFromIntent() {

        if (bundle != null) {

            receiverId = bundle.getString(getString(R.string.param_receiverId));
            receiverType = bundle.getString(getString(R.string.param_receivedType));
            senderID = bundle.getString(getString(R.string.param_sendBy));
            senderType = bundle.getString(getString(R.string.param_senderType));
            chatTypeId = bundle.getString(getString(R.string.param_chat_type_id));
            isAdmin = bundle.getBoolean(getString(R.string.param_is_admin));

            if (bundle.containsKey("chat_receiver_Id")) {
                chat_receiver_id = bundle.getString("chat_receiver_Id");
            }
            if (bundle.containsKey("chat_sender_Id")) {
                chat_sender_id = bundle.getString("chat_sender_Id");
            }
            if (bundle.containsKey("chat_receiver_country")) {
                chat_receiver_country = bundle.getString("chat_receiver_country");
            }
            if (bundle.containsKey("chat_receiver_ibnId")) {
                chat_receiver_ibnid = bundle.getString("chat_receiver_ibnId");
            }
            if (bundle.containsKey("chat_receiver_imagepath")) {
                chat_receiver_imagepath = bundle.getString("chat_receiver_imagepath");
            }
            if (bundle.containsKey("chat_receiver_name")) {
                chat_receiver_name = bundle.getString("chat_receiver_name");
            }

            // A senderType that matches no name keeps its original text. receiverType is rewritten
            // from chatType below, so an unknown receiver type becomes "1".
            if (senderType.equalsIgnoreCase("personal")) {
                senderType = "1";
            } else if (senderType.equalsIgnoreCase("enterprise")) {
                senderType = "2";
            } else if (senderType.equalsIgnoreCase("network")) {
                senderType = "3";
            } else if (senderType.equalsIgnoreCase("group")) {
                senderType = "4";
            }

            if (receiverType.equalsIgnoreCase("personal")) {
                chatType = 1;
            } else if (receiverType.equalsIgnoreCase("enterprise")) {
                chatType = 2;
            } else if (receiverType.equalsIgnoreCase("network")) {
                chatType = 3;
            } else if (receiverType.equalsIgnoreCase("group")) {
                chatType = 4;
            }

            // From here on, receiverType and profile_ChatType hold the numeric string code.
            receiverType = "" + chatType;
            profile_ChatType = "" + chatType;

            jabber_user_id = bundle.getInt(getString(R.string.param_jabber_id));
            myJabberId = Preferences.getPreference_int(this, getString(R.string.pref_key_jabber_user_id));
            receiverImagePath = bundle.getString(getString(R.string.param_receiver_image_path));
            myCountry = Preferences.getPreference(this, getString(R.string.pref_key_user_region));
            receiverName = bundle.getString(getString(R.string.param_receiver_name));

            // If the bundle lacks this id, the logged-in user's stored id is used.
            if (bundle.containsKey("ibnId")) {
                ibnID = bundle.getString(getString(R.string.param_ibnId));
            } else {
                ibnID = Preferences.getPreference(this, getString(R.string.pref_key_user_ibnid));
            }
            if (bundle.containsKey("admin_id")) {
                adminId = bundle.getString(getString(R.string.param_admin_id));
            } else {
                // Without an explicit admin id, the receiver is treated as the admin.
                adminId = receiverId;
            }

            if (bundle.containsKey("dialog_id")) {
                dialogue_id = bundle.getString(getString(R.string.param_dialog_id));
            } else {
                // The larger numeric user id goes first, then the chat type id, so both parties
                // build the same id. Example: sender "12", receiver "7", type "3": 12 > 7 gives
                // "1273", and with the roles swapped the result is also "1273". Both ids must
                // parse as ints.
                dialogue_id = Integer.parseInt(senderID) > Integer.parseInt(receiverId) ?
                        senderID + receiverId + chatTypeId : receiverId + senderID + chatTypeId;
            }

            if (bundle.containsKey("saysSenderImagePath")) {
                senderImagePath = bundle.getString(getString(R.string.param_sender_image_path));
            } else {
                senderImagePath = Preferences.getPreference(this, getString(R.string.pref_key_user_image_url));
            }

            if (bundle.containsKey("saysSenderName")) {
                senderName = bundle.getString(getString(R.string.param_sender_name));
            } else {
                senderName = Preferences.getPreference(this, getString(R.string.pref_key_user_name));
            }

            // Without explicit profile extras, a personal party (type "1") is identified by its
            // user id. Any other type is identified by chatTypeId, the entity being chatted as or
            // with.
            if (bundle.containsKey("profile_SendBy")) {
                profile_SendBy = bundle.getString(getString(R.string.profile_SendBy));
                profile_SenderType = bundle.getString(getString(R.string.profile_SenderType));
                profile_ReceivedBy = bundle.getString(getString(R.string.profile_ReceivedBy));
                profile_ReceivedType = bundle.getString(getString(R.string.profile_ReceivedType));
                profile_ChatType = "" + bundle.getString(getString(R.string.profile_ChatType));

            } else {
                if (senderType.equalsIgnoreCase("1")) {
                    profile_SendBy = senderID;
                } else {
                    profile_SendBy = chatTypeId;
                }
                profile_SenderType = senderType;
                if (receiverType.equalsIgnoreCase("1")) {
                    profile_ReceivedBy = receiverId;
                } else {
                    profile_ReceivedBy = chatTypeId;
                }
                profile_ReceivedType = receiverType;
            }

            // chatTypeForME starts as the sender's type. Pure group chats override it: type 4 also
            // makes senderID the profile sender, and type 3 makes chat_sender_id the profile
            // sender.
            chatTypeForME = profile_SenderType;


            isPureGroupChat = bundle.getBoolean(getString(R.string.param_is_pure_group_chat), false);

            if (profile_ChatType.equalsIgnoreCase("4") && isPureGroupChat) {
                senderID = profile_SendBy;
                chatTypeForME = "4";
            }
            if (profile_ChatType.equalsIgnoreCase("3") && isPureGroupChat) {
                chatTypeForME = "3";
                profile_SendBy = chat_sender_id;
            }

            // Pure group chats first sync member profiles, from the network service for type "3"
            // and the group service otherwise, and then chain to the profile task. Private chats
            // go straight to the profile task.
            if (isPureGroupChat) {
                if (CommonUtils.isNetworkAvailable(this)) {

                    if (profile_ChatType.equalsIgnoreCase("3")) {
                        new GetNetworkMemberProfileSyncTask().execute();
                    } else {
                        new GetGroupMemberProfileSyncTask().execute();
                    }

                } else {
                    CommonUtils.dialogWithOk(this, getString(R.string.alert_no_internet), getString(R.string.ok));
                }
            } else {
                if (CommonUtils.isNetworkAvailable(this)) {
                    // Get Full Profile Information sync....
                    new GetProfileInformationForChatSyncTask().execute();
                } else {
                    CommonUtils.dialogWithOk(this, getString(R.string.alert_no_internet), getString(R.string.ok));
                }
            }


        }
    }

    /**
     * Handles content shared into the app, carried as a nested Intent under "shareData". Plain
     * text is sent as a text message and an image is uploaded as type 2. It runs only after the
     * profiles and adapter are ready, because sending relies on them.
     */
    private void getDataFromGlobalIntent() {

        dataIntent = getIntent().getParcelableExtra("shareData");
        if (dataIntent != null) {
            String action = dataIntent.getAction();
            String type = dataIntent.getType();

            // Non-SEND actions, a null MIME type and types other than text or image are ignored.
            if (Intent.ACTION_SEND.equals(action) && type != null) {
                if ("text/plain".equals(type)) {

                    String sharedText = dataIntent.getStringExtra(Intent.EXTRA_TEXT);
                    if (sharedText != null) {
                        Log.e("sharedText", sharedText);

                        if (CommonUtils.isNetworkAvailable(this)) {

                            // Global.dataIntent is cleared before sending; when the network is
                            // down it is left as it was.
                            Global.dataIntent = null;
                            sendChatMessage(sharedText, 1);

                        } else {
                            CommonUtils.dialogWithOk(this, getString(R.string.alert_no_internet), getString(R.string.ok));
                        }
                    }

                } else if (type.startsWith("image/")) {
                    try {
                        Uri imageUri = dataIntent.getParcelableExtra(Intent.EXTRA_STREAM);
                        if (imageUri != null) {
                            String picturePath = GetFilePath.getPath(this, imageUri);

                            AppLog.e("share_IMAGE", " uri: " + picturePath);

                            if (CommonUtils.isNetworkAvailable(this)) {

                                Global.dataIntent = null;
                                new PostFileTask(2, picturePath).execute();

                            } else {
                                CommonUtils.dialogWithOk(this, getString(R.string.alert_no_internet), getString(R.string.ok));
                            }
                        }
                    } catch (Exception e) {
                        CommonUtils.dialogWithOk(this, "You can not share this image", getString(R.string.ok));
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * A stored custom image path takes priority. Otherwise the stored background id chooses one of
     * five bundled drawables: "303" to "307" in order, and any other value gives the first one.
     */
    private void setChatBackground() {

        if (TextUtils.isEmpty(Preferences.getPreference(this, getString(R.string.pref_key_img_path)))) {
            int bgImage;
            String bgId = Preferences.getPreference(this, getString(R.string.pref_key_says_bg_id));

            if (bgId.equals("303")) {
                bgImage = R.drawable.ic_chat_bg_0;
            } else if (bgId.equals("304")) {
                bgImage = R.drawable.ic_chat_bg_1;
            } else if (bgId.equals("305")) {
                bgImage = R.drawable.ic_chat_bg_2;
            } else if (bgId.equals("306")) {
                bgImage = R.drawable.ic_chat_bg_3;
            } else if (bgId.equals("307")) {
                bgImage = R.drawable.ic_chat_bg_4;
            } else {
                bgImage = R.drawable.ic_chat_bg_0;
            }

            imageLoader.displayImage("drawable://" + bgImage, mMainBgImageView);
        } else {
            imageLoader.displayImage(Uri.fromFile(new File(Preferences.getPreference(this, getString(R.string.pref_key_img_path)))).toString(), mMainBgImageView);
        }
    }

    /**
     * The footer row sits below the newest message, after the load-more header that init added.
     */
    private void setFooterView() {
        // Set A Footer View
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.footer_chat, null, false);
        mListView.addFooterView(footerView);
    }

    /**
     * Maps each profile type code, "1" to "4", to the matching options built in init, so each
     * image gets its own placeholder and rounded display. An unknown code leaves that field as it
     * was, which starts out null.
     */
    private void setImageLoadingOptions() {

        if (objReceiver.type.equalsIgnoreCase("1")) {
            optionsReceiver = optionsPerson;
        } else if (objReceiver.type.equalsIgnoreCase("2")) {
            optionsReceiver = optionsBusiness;
        } else if (objReceiver.type.equalsIgnoreCase("3")) {
            optionsReceiver = optionsNetwork;
        } else if (objReceiver.type.equalsIgnoreCase("4")) {
            optionsReceiver = optionsGroup;
        }

        if (objSender.type.equalsIgnoreCase("1")) {
            optionsSender = optionsPerson;
        } else if (objSender.type.equalsIgnoreCase("2")) {
            optionsSender = optionsBusiness;
        } else if (objSender.type.equalsIgnoreCase("3")) {
            optionsSender = optionsNetwork;
        } else if (objSender.type.equalsIgnoreCase("4")) {
            optionsSender = optionsGroup;
        }
    }

    /**
     * Stores the receiver's name in Global.chatTitle; the typing receiver restores the title from
     * it. Business chats, non-pure network chats and non-pure type 4 chats get three images:
     * receiver on the left, theme icon in the centre, sender on the right. All other chats show
     * only the receiver's image in the centre.
     */
    private void setHeaderView() {

        mTypingTextView.setVisibility(View.VISIBLE);
        Global.chatTitle = objReceiver.name;

        // Once the profiles are loaded, every blink cycle shows the hint when it starts and the
        // receiver's name when it ends.
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                mTypingTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "tap here for contact info..."));
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                mTypingTextView.setText(objReceiver.name);
            }
        });

        // compareTo equal to 0 is the same test as equals for these type codes.
        if (receiverType.compareTo("2") == 0) {

            mChatFirstImageView.setVisibility(View.VISIBLE);
            mChatThirdImageView.setVisibility(View.VISIBLE);

            if (objReceiver.type.equalsIgnoreCase("1")) {
                // A null URL and the literal text "null" both count as no image, and then a
                // default image for that profile type is loaded.
                if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                    imageLoader.displayImage(objReceiver.image_url, mChatFirstImageView, optionsReceiver);
                } else {
                    imageLoader.displayImage("http://upload.chatapp.example/default/default_person_image.png", mChatFirstImageView, optionsReceiver);
                }
            } else if (objReceiver.type.equalsIgnoreCase("2")) {
                if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                    imageLoader.displayImage(objReceiver.image_url, mChatFirstImageView, optionsReceiver);
                } else {
                    imageLoader.displayImage("http://upload.chatapp.example/default/default-bizlogo-darker.png", mChatFirstImageView, optionsReceiver);
                }
            } else if (objReceiver.type.equalsIgnoreCase("3")) {
                if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                    imageLoader.displayImage(objReceiver.image_url, mChatFirstImageView, optionsReceiver);
                } else {
                    imageLoader.displayImage("http://upload.chatapp.example/default/default-clublogo-darker.png", mChatFirstImageView, optionsReceiver);
                }
            } else if (objReceiver.type.equalsIgnoreCase("4")) {
                if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                    imageLoader.displayImage(objReceiver.image_url, mChatFirstImageView, optionsReceiver);
                } else {
                    imageLoader.displayImage("http://upload.chatapp.example/default/default-group-darker.png", mChatFirstImageView, optionsReceiver);
                }
            }

            if (objSender.type.equalsIgnoreCase("1")) {
                if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                    imageLoader.displayImage(objSender.image_url, mChatThirdImageView, optionsSender);
                } else {
                    imageLoader.displayImage("http://upload.chatapp.example/default/default_person_image.png", mChatThirdImageView, optionsSender);
                }
            } else if (objSender.type.equalsIgnoreCase("2")) {
                if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                    imageLoader.displayImage(objSender.image_url, mChatThirdImageView, optionsSender);
                } else {
                    imageLoader.displayImage("http://upload.chatapp.example/default/default-bizlogo-darker.png", mChatThirdImageView, optionsSender);
                }
            } else if (objSender.type.equalsIgnoreCase("3")) {
                if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                    imageLoader.displayImage(objSender.image_url, mChatThirdImageView, optionsSender);
                } else {
                    imageLoader.displayImage("http://upload.chatapp.example/default/default-clublogo-darker.png", mChatThirdImageView, optionsSender);
                }
            } else if (objSender.type.equalsIgnoreCase("4")) {
                if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                    imageLoader.displayImage(objSender.image_url, mChatThirdImageView, optionsSender);
                } else {
                    imageLoader.displayImage("http://upload.chatapp.example/default/default-group-darker.png", mChatThirdImageView, optionsSender);
                }
            }

            // The centre image is the themed chat icon, resolved by name like the other theme
            // icons.
            mChatSecondImageView.setImageResource(getResources().getIdentifier("@drawable/icon_header_chat_theme_" + themeId, null, "com.IBNISLAMIC"));

        } else if (receiverType.compareTo("3") == 0) {

            if (!isPureGroupChat) {

                mChatFirstImageView.setVisibility(View.VISIBLE);
                mChatThirdImageView.setVisibility(View.VISIBLE);

                if (objReceiver.type.equalsIgnoreCase("1")) {
                    if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                        imageLoader.displayImage(objReceiver.image_url, mChatFirstImageView, optionsReceiver);
                    } else {
                        imageLoader.displayImage("http://upload.chatapp.example/default/default_person_image.png", mChatFirstImageView, optionsReceiver);
                    }
                } else if (objReceiver.type.equalsIgnoreCase("2")) {
                    if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                        imageLoader.displayImage(objReceiver.image_url, mChatFirstImageView, optionsReceiver);
                    } else {
                        imageLoader.displayImage("http://upload.chatapp.example/default/default-bizlogo-darker.png", mChatFirstImageView, optionsReceiver);
                    }
                } else if (objReceiver.type.equalsIgnoreCase("3")) {
                    if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                        imageLoader.displayImage(objReceiver.image_url, mChatFirstImageView, optionsReceiver);
                    } else {
                        imageLoader.displayImage("http://upload.chatapp.example/default/default-clublogo-darker.png", mChatFirstImageView, optionsReceiver);
                    }
                } else if (objReceiver.type.equalsIgnoreCase("4")) {
                    if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                        imageLoader.displayImage(objReceiver.image_url, mChatFirstImageView, optionsReceiver);
                    } else {
                        imageLoader.displayImage("http://upload.chatapp.example/default/default-group-darker.png", mChatFirstImageView, optionsReceiver);
                    }
                }

                if (objSender.type.equalsIgnoreCase("1")) {
                    if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                        imageLoader.displayImage(objSender.image_url, mChatThirdImageView, optionsSender);
                    } else {
                        imageLoader.displayImage("http://upload.chatapp.example/default/default_person_image.png", mChatThirdImageView, optionsSender);
                    }
                } else if (objSender.type.equalsIgnoreCase("2")) {
                    if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                        imageLoader.displayImage(objSender.image_url, mChatThirdImageView, optionsSender);
                    } else {
                        imageLoader.displayImage("http://upload.chatapp.example/default/default-bizlogo-darker.png", mChatThirdImageView, optionsSender);
                    }
                } else if (objSender.type.equalsIgnoreCase("3")) {
                    if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                        imageLoader.displayImage(objSender.image_url, mChatThirdImageView, optionsSender);
                    } else {
                        imageLoader.displayImage("http://upload.chatapp.example/default/default-clublogo-darker.png", mChatThirdImageView, optionsSender);
                    }
                } else if (objSender.type.equalsIgnoreCase("4")) {
                    if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                        imageLoader.displayImage(objSender.image_url, mChatThirdImageView, optionsSender);
                    } else {
                        imageLoader.displayImage("http://upload.chatapp.example/default/default-group-darker.png", mChatThirdImageView, optionsSender);
                    }
                }

                mChatSecondImageView.setImageResource(getResources().getIdentifier("@drawable/icon_header_chat_theme_" + themeId, null, "com.IBNISLAMIC"));

            } else {
                // Pure group network chats hide the side images and show only the receiver's image
                // in the centre.
                mChatFirstImageView.setVisibility(View.GONE);
                mChatThirdImageView.setVisibility(View.GONE);

                imageLoader.displayImage(objReceiver.image_url, mChatSecondImageView, optionsReceiver);
            }
        } else if (profile_ChatType.compareTo("4") == 0 && !isPureGroupChat) {

            // Same three-image layout as above, for type 4 chats that are not pure group chats.
            mChatFirstImageView.setVisibility(View.VISIBLE);
            mChatThirdImageView.setVisibility(View.VISIBLE);

            if (objReceiver.type.equalsIgnoreCase("1")) {
                if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                    imageLoader.displayImage(objReceiver.image_url, mChatFirstImageView, optionsReceiver);
                } else {
                    imageLoader.displayImage("http://upload.chatapp.example/default/default_person_image.png", mChatFirstImageView, optionsReceiver);
                }
            } else if (objReceiver.type.equalsIgnoreCase("2")) {
                if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                    imageLoader.displayImage(objReceiver.image_url, mChatFirstImageView, optionsReceiver);
                } else {
                    imageLoader.displayImage("http://upload.chatapp.example/default/default-bizlogo-darker.png", mChatFirstImageView, optionsReceiver);
                }
            } else if (objReceiver.type.equalsIgnoreCase("3")) {
                if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                    imageLoader.displayImage(objReceiver.image_url, mChatFirstImageView, optionsReceiver);
                } else {
                    imageLoader.displayImage("http://upload.chatapp.example/default/default-clublogo-darker.png", mChatFirstImageView, optionsReceiver);
                }
            } else if (objReceiver.type.equalsIgnoreCase("4")) {
                if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                    imageLoader.displayImage(objReceiver.image_url, mChatFirstImageView, optionsReceiver);
                } else {
                    imageLoader.displayImage("http://upload.chatapp.example/default/default-group-darker.png", mChatFirstImageView, optionsReceiver);
                }
            }

            if (objSender.type.equalsIgnoreCase("1")) {
                if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                    imageLoader.displayImage(objSender.image_url, mChatThirdImageView, optionsSender);
                } else {
                    imageLoader.displayImage("http://upload.chatapp.example/default/default_person_image.png", mChatThirdImageView, optionsSender);
                }
            } else if (objSender.type.equalsIgnoreCase("2")) {
                if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                    imageLoader.displayImage(objSender.image_url, mChatThirdImageView, optionsSender);
                } else {
                    imageLoader.displayImage("http://upload.chatapp.example/default/default-bizlogo-darker.png", mChatThirdImageView, optionsSender);
                }
            } else if (objSender.type.equalsIgnoreCase("3")) {
                if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                    imageLoader.displayImage(objSender.image_url, mChatThirdImageView, optionsSender);
                } else {
                    imageLoader.displayImage("http://upload.chatapp.example/default/default-clublogo-darker.png", mChatThirdImageView, optionsSender);
                }
            } else if (objSender.type.equalsIgnoreCase("4")) {
                if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                    imageLoader.displayImage(objSender.image_url, mChatThirdImageView, optionsSender);
                } else {
                    imageLoader.displayImage("http://upload.chatapp.example/default/default-group-darker.png", mChatThirdImageView, optionsSender);
                }
            }

            mChatSecondImageView.setImageResource(getResources().getIdentifier("@drawable/icon_header_chat_theme_" + themeId, null, "com.IBNISLAMIC"));
        } else {
            // Every other case, such as a personal receiver or a pure group, shows only the
            // receiver's image in the centre.
            mChatFirstImageView.setVisibility(View.GONE);
            mChatThirdImageView.setVisibility(View.GONE);

            imageLoader.displayImage(objReceiver.image_url, mChatSecondImageView, optionsReceiver);
        }
    }

    /**
     * The adapter starts empty. Rows are pushed later with setMessageList.
     */
    private void initAdapter() {
        adapter = new ChatDetailActivityAdapter(this, new ArrayList<SaysConversationModel>(), receiverId, profile_ReceivedType, profile_SenderType, dialogue_id, isPureGroupChat);
        mListView.setAdapter(adapter);
    }

    // this method to load data from SQLite database
    private void loadDataFromDB(boolean setToBottom) {
        int totalRecords = dbTableChatHistory.getSaysDetailCount(String.valueOf(chatTypeForME), dialogue_id);
        int currentAdapterRecords = SaysConversationList.size();
        int recordIndexToFetch = totalRecords - currentAdapterRecords - Const.CHAT_PAGE_LOAD_SIZE;
        newLoadedRecord = Const.CHAT_PAGE_LOAD_SIZE;
        if (currentAdapterRecords < totalRecords) {
            btnLoadMore.setVisibility(View.VISIBLE);
            if (recordIndexToFetch < 0) {
                newLoadedRecord = newLoadedRecord + recordIndexToFetch;
                recordIndexToFetch = 0;
                btnLoadMore.setVisibility(View.GONE);
            }
            ArrayList<SaysConversationModel> models = dbTableChatHistory.getSaysDetail(String.valueOf(chatTypeForME), dialogue_id, recordIndexToFetch, newLoadedRecord);
            // Prepending puts the older page in front of the rows already shown, keeping one
            // ordered list.
            SaysConversationList.addAll(0, models);
            adapter.setMessageList(divideArrayListInSection(SaysConversationList));
            adapter.notifyDataSetChanged();
            notifyListView(setToBottom);
        } else {
            btnLoadMore.setVisibility(View.GONE);
        }
    }

    /**
     * The selection is posted so it runs after the ListView has laid out the new data. Positions
     * count list rows, where row 0 is the load-more header.
     */
    private void notifyListView(boolean setToBottom) {

        if (setToBottom) {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    mListView.setSelection(adapter.getCount() - 1);
                }
            });
        } else {
            mListView.post(new Runnable() {
                @Override
                public void run() {
                    // After an older page loads, the list is placed just past the new rows, close
                    // to where the user was reading before.
                    mListView.setSelection(newLoadedRecord + 1);
                }
            });
        }
    }

    /**
     * Builds the adapter's list by inserting a date row before the first message and before each
     * message whose day differs from the one before. Messages on days A, A, B give [A, m1, m2, B,
     * m3]. Date rows have attachment type 0. In private chats each rebuild also sends a read
     * receipt.
     */
    private ArrayList<SaysConversationModel> divideArrayListInSection(ArrayList<SaysConversationModel> saysConversationList) {
        // we have to modify the original data for diving it into sections based on dates.
        String prevDate = "";
        // this array contains final data having added date rows
        ArrayList<SaysConversationModel> allMessageList = new ArrayList<SaysConversationModel>();

        if (!isPureGroupChat && saysConversationList != null) {

            // Mark the latest message from the other party as read
            SaysConversationModel obj = null;
            // Scans from the newest message back to the latest one not sent by the logged-in user;
            // only that message gets the read receipt.
            for (int i1 = saysConversationList.size() - 1; i1 >= 0; i1--) {
                if (saysConversationList.get(i1).getSenderId().compareTo("" + loginUserId) != 0) {
                    obj = saysConversationList.get(i1);
                    break;
                }
            }
            if (obj != null) {
                QBChatMessage qbChatMessage = new QBChatMessage();
                qbChatMessage.setId(obj.getMessageId());
                qbChatMessage.setSenderId(jabber_user_id);
                qbChatMessage.setRecipientId(myJabberId);

                try {
                    if (!isBlock) {
                        PrivateChatManager.privateChat.readMessage(qbChatMessage);
                    }
                } catch (XMPPException e) {
                    e.printStackTrace();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }

        for (int i = 0; i < saysConversationList.size(); i++) {
            if (i == 0) {
                prevDate = getHeaderDateFromStamp(saysConversationList.get(i).getMessageDateTime());
                SaysConversationModel currentDateModel = new SaysConversationModel();
                currentDateModel.setMessageDateTime(getFormattedDate(saysConversationList.get(i).getMessageDateTime()));
                currentDateModel.setAttachmentType(0); // for date separator attachment type = 0; rest of messages will have 1,2,3... as per their type
                allMessageList.add(currentDateModel); // this is to show the date

                allMessageList.add(saysConversationList.get(i));
            } else {
                if (prevDate.equalsIgnoreCase(getHeaderDateFromStamp(saysConversationList.get(i).getMessageDateTime()))) {
                    allMessageList.add(saysConversationList.get(i));
                } else {
                    prevDate = getHeaderDateFromStamp(saysConversationList.get(i).getMessageDateTime());
                    SaysConversationModel currentDateModel = new SaysConversationModel();
                    currentDateModel.setMessageDateTime(getFormattedDate(saysConversationList.get(i).getMessageDateTime()));
                    currentDateModel.setAttachmentType(0); // for date separator attachment type = 0; rest of messages will have 1,2,3... as per their type
                    allMessageList.add(currentDateModel); // this is to show the date

                    allMessageList.add(saysConversationList.get(i));
                }
            }
        }
        return allMessageList;
    }

    /**
     * Turns a millisecond string into a local "yyyy-MM-dd" key, which is used only to compare
     * whether two messages fall on the same day.
     */
    private String getHeaderDateFromStamp(String date) {
        // create a calendar
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Long.parseLong(date));
        // format the timestamp as yyyy-MM-dd
        return DateFormat.format("yyyy-MM-dd", c).toString();
    }

    /**
     * Formats the timestamp and parses it back with the same pattern, which gives the same instant
     * to the second. It then builds the label through getDateName. The message time must be a
     * numeric millisecond string, or parseLong throws.
     */
    private String getFormattedDate(String originalDate) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Long.parseLong(originalDate));
        String formatedDate = DateFormat.format("yyyy-MM-dd HH:mm:ss", c).toString();

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        Date d = null;
        try {
            d = formatter.parse(formatedDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar thatDay = Calendar.getInstance();
        thatDay.setTime(d);
        return getDateName(thatDay);

    }

    /**
     * Builds the label as day-of-month, short month name in the default locale, and year, joined
     * by hyphens and with no padding on the day.
     */
    private String getDateName(Calendar thatday) {

        SimpleDateFormat formatter = new SimpleDateFormat("MMM", Locale.getDefault());
        String monthName = formatter.format(thatday.getTimeInMillis());

        return thatday.get(Calendar.DAY_OF_MONTH) + "-" + monthName + "-" + thatday.get(Calendar.YEAR);
    }

    /**
     * Shows the shared progress dialog, calls the network member sync on a background thread with
     * profile_ReceivedBy, and on success chains to the profile task. RESULT_FAIL shows the
     * server's message; other result codes show nothing.
     */
    private class GetNetworkMemberProfileSyncTask extends AsyncTask<Void, Void, Integer> {
        // Declare the Sync Network Member Profile WebService
        WSGetNetworkMemberProfileSync wsGetNetworkMemberProfileSync;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Every task writes progressDialog. The chains work because each onPostExecute
            // dismisses its own dialog before starting the next task.
            progressDialog = ProgressDialog.show(ChatDetailActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // Initiallize the Sync WebServices
            wsGetNetworkMemberProfileSync = new WSGetNetworkMemberProfileSync(ChatDetailActivity.this);

            // Start the Sync Service await here till the callback received
            return wsGetNetworkMemberProfileSync.executeWebservice(profile_ReceivedBy);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result == Const.RESULT_SUCCESS) {
                if (CommonUtils.isNetworkAvailable(ChatDetailActivity.this)) {
                    // Get Full Profile Information sync....
                    new GetProfileInformationForChatSyncTask().execute();
                } else {
                    CommonUtils.dialogWithOk(ChatDetailActivity.this, getString(R.string.alert_no_internet), getString(R.string.ok));
                }

            } else if (result == Const.RESULT_FAIL) {
                // Show the service message
                CommonUtils.dialogWithOk(ChatDetailActivity.this, wsGetNetworkMemberProfileSync.getMessage(), getString(R.string.ok));
            } else if (result == Const.SERVER_EXCEPTION) {
                // Handle server error....
                CommonUtils.dialogWithOk(ChatDetailActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Same flow as the network task, but calls the group member sync service.
     */
    private class GetGroupMemberProfileSyncTask extends AsyncTask<Void, Void, Integer> {
        // Declare the Sync Group Member Profile WebService
        WSGetGroupMemberProfileSync wsGetGroupMemberProfileSync;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(ChatDetailActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // Initiallize the Sync WebServices
            wsGetGroupMemberProfileSync = new WSGetGroupMemberProfileSync(ChatDetailActivity.this);

            // Start the Sync Service await here till the callback received
            return wsGetGroupMemberProfileSync.executeWebservice(profile_ReceivedBy);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result == Const.RESULT_SUCCESS) {
                if (CommonUtils.isNetworkAvailable(ChatDetailActivity.this)) {
                    // Get Full Profile Information sync....
                    new GetProfileInformationForChatSyncTask().execute();
                } else {
                    CommonUtils.dialogWithOk(ChatDetailActivity.this, getString(R.string.alert_no_internet), getString(R.string.ok));
                }

            } else if (result == Const.RESULT_FAIL) {
                // Show the service message
                CommonUtils.dialogWithOk(ChatDetailActivity.this, wsGetGroupMemberProfileSync.getMessage(), getString(R.string.ok));
            } else if (result == Const.SERVER_EXCEPTION) {
                // Handle server error....
                CommonUtils.dialogWithOk(ChatDetailActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * The only place that sets objSender, objReceiver, the ibn ids, the countries and isBlock, so
     * the whole visible chat depends on this task succeeding.
     */
    private class GetProfileInformationForChatSyncTask extends AsyncTask<Void, Void, Integer> {
        // Declare the Sync Profile Information WebService
        WSGetProfileInformationForChatSync wsGetProfileInformationChatSync;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(ChatDetailActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // Initiallize the Sync WebServices
            wsGetProfileInformationChatSync = new WSGetProfileInformationForChatSync(ChatDetailActivity.this);

            // Start the Sync Service await here till the callback received
            return wsGetProfileInformationChatSync.executeWebservice(profile_SendBy, "" + profile_SenderType, profile_ReceivedBy, "" + profile_ReceivedType, isPureGroupChat);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result == Const.RESULT_SUCCESS) {

                objSender = wsGetProfileInformationChatSync.objSender;
                objReceiver = wsGetProfileInformationChatSync.objReceiver;

                sender_ibn_id = wsGetProfileInformationChatSync.objSender.ibn_id;
                sender_country = wsGetProfileInformationChatSync.objSender.country;
                receiver_ibn_id = wsGetProfileInformationChatSync.objReceiver.ibn_id;
                receiver_country = wsGetProfileInformationChatSync.objReceiver.country;
                // The receiver's block flag controls whether private messages and read receipts
                // are sent.
                isBlock = wsGetProfileInformationChatSync.objReceiver.isBlock;

                if (isPureGroupChat) {
                    mStatusImageView.setVisibility(View.GONE);
                }

                // The order matters. The image options must exist before setHeaderView uses them,
                // and the adapter must exist before loadDataFromDB fills it. Shared content is
                // handled last, because sending echoes into the adapter and reads the profile
                // fields set above.
                setImageLoadingOptions();

                setHeaderView();      // Set Header Info image
                initAdapter();
                loadDataFromDB(true);
                getDataFromGlobalIntent();

            } else if (result == Const.RESULT_FAIL) {
                // Show the service message
                CommonUtils.dialogWithOk(ChatDetailActivity.this, wsGetProfileInformationChatSync.getMessage(), getString(R.string.ok));
            } else if (result == Const.SERVER_EXCEPTION) {
                // Handle server error....
                CommonUtils.dialogWithOk(ChatDetailActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    // postfile
    private class PostFileTask extends AsyncTask<Void, Void, Integer> {

        /**
         * Uploads one file, wrapped in a one-item list for the web service. On success it sends a
         * chat message that carries the URL the server returned.
         */
        private WSSaysPostFile wsSaysPostMessage;
        private String attachmentPath;
        private int attachmentType;

        public PostFileTask(int attachmentType, String attachmentPath) {
            this.attachmentPath = attachmentPath;
            this.attachmentType = attachmentType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(ChatDetailActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            // Add Image into array list
            ArrayList<SaysMessagePostModal> modalList = new ArrayList<SaysMessagePostModal>();
            SaysMessagePostModal modal = new SaysMessagePostModal();
            modal.setImagePath(attachmentPath);
            modalList.add(modal);

            // Initiallize the Sync WebServices
            wsSaysPostMessage = new WSSaysPostFile(ChatDetailActivity.this);

            // Start the Sync Service await here till the callback received
            return wsSaysPostMessage.executeWebservice(modalList);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result == Const.RESULT_SUCCESS) {
                sendChatMessage(wsSaysPostMessage.getFilePath(), attachmentType);
                // Re-enables chat-service restarts, which were disabled when the picker or
                // permission flow began.
                Global.doNotRestartChatService = false;

                // Chains a multi-image gallery upload. With three selected paths, onActivityResult
                // handles index 0, and each successful upload moves on: 1, then 2, then 3, where
                // it stops. A failed upload does not increment, so the rest of the selection is
                // dropped.
                galleryImageCounter++;

                if (attachmentType == 2 && paths != null && galleryImageCounter < paths.length) {
                    Uri selectedImage = Uri.parse(paths[galleryImageCounter].toString());
                    String picturePath = GetFilePath.getPath(ChatDetailActivity.this, selectedImage);

                    AppLog.i("PICTURE:-", " path : " + picturePath);

                    if (!TextUtils.isEmpty(picturePath)) {
                        copyFileInIBNFolder(picturePath, Const.APP_FOLDER_PATH, 2);
                    } else {
                        CommonUtils.dialogWithOk(ChatDetailActivity.this, getString(R.string.alert_no_image), getString(R.string.ok));
                    }
                }

            } else if (result == Const.RESULT_FAIL) {
                // A failed upload shows the service's own message, and no chat message is sent.
                CommonUtils.dialogWithOk(ChatDetailActivity.this, wsSaysPostMessage.getMessage(), getString(R.string.ok));

            } else if (result == Const.SERVER_EXCEPTION) {
                // Handle server error....
                CommonUtils.dialogWithOk(ChatDetailActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    // BroadCast Receiver For Private Chat
    private BroadcastReceiver personalMessageReceiver = new BroadcastReceiver() {

        // An Intent carries either a full message under "message" or a status string under
        // "message_status". Statuses only move upward, and each update applies to every row at
        // once, not to one message id. For example, rows [0, 1, 3] with status "2" become [2, 2,
        // 3].
        @Override
        public void onReceive(Context context, Intent intent) {

            QBChatMessage chatMessage = (QBChatMessage) intent.getSerializableExtra("message");
            if (chatMessage != null) {
                showMessage(chatMessage, true);
                // After an incoming message is shown, this dialogue's stored rows are marked read
                // again.
                dbTableChatHistory.updateChatStateForIsRead(dialogue_id);
            } else {
                String messageStatus = (String) intent.getSerializableExtra("message_status");
                if (messageStatus.equalsIgnoreCase("1")) { // sent
                    AppLog.e("Broadcast_message_sent", "Broadcast_message_sent");
                    for (int i = 0; i < SaysConversationList.size(); i++) {
                        if (SaysConversationList.get(i).getMessageStatus().compareTo("0") == 0) { // pending status = 0
                            SaysConversationList.get(i).setMessageStatus("1"); // sent status = 1
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                if (messageStatus.equalsIgnoreCase("2")) { // delivered
                    AppLog.e("Broadcast_message_delivered", "Broadcast_message_delivered");
                    for (int i = 0; i < SaysConversationList.size(); i++) {
                        if (SaysConversationList.get(i).getMessageStatus().compareTo("0") == 0 || SaysConversationList.get(i).getMessageStatus().compareTo("1") == 0) { // pending status = 0 and sent status = 1
                            SaysConversationList.get(i).setMessageStatus("2"); // delivered status = 2
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

                if (messageStatus.equalsIgnoreCase("3")) { // read
                    AppLog.e("Broadcast_message_read", "Broadcast_message_read");
                    for (int i = 0; i < SaysConversationList.size(); i++) {
                        if (SaysConversationList.get(i).getMessageStatus().compareTo("0") == 0 || SaysConversationList.get(i).getMessageStatus().compareTo("1") == 0 || SaysConversationList.get(i).getMessageStatus().compareTo("2") == 0) { // pending, sent and delivered
                            SaysConversationList.get(i).setMessageStatus("3"); // read status = 3
                        }
                    }
                    adapter.notifyDataSetChanged();
                }

            }
        }
    };

    // BroadCast Receiver For Group Chat
    private final BroadcastReceiver groupMessageReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // An incoming group message is shown; any other broadcast on this action just
            // refreshes the list.
            QBChatMessage chatMessage = (QBChatMessage) intent.getSerializableExtra("message");
            if (chatMessage != null) {
                showMessage(chatMessage, true);
                dbTableChatHistory.updateChatStateForIsRead(dialogue_id);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };

    // BroadCast Receiver For Closing Group Chat
    private final BroadcastReceiver closeScreenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Leaves the group room only when the current manager is a group manager. The dialog
            // appears, but the screen stays open.
            if (chat instanceof GroupChatManager) {
                ((GroupChatManager) chat).leaveGroupChat(dialogue_id);
            }
            CommonUtils.dialogWithOk(ChatDetailActivity.this, dbTableLangTranslation.getTranslateWord(languageId, "You are not part of this group"), getString(R.string.ok));
        }
    };

    // BroadCast Receiver For Typing in Chat
    private final BroadcastReceiver typingScreenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            AppLog.e("onReceive", "onReceive_typing");
            // The local variable shadows the field, which is why the field is qualified with
            // ChatDetailActivity.this. The text changes to "typing..." only on the transition into
            // typing. A stop notice restores the title saved in setHeaderView.
            boolean isTyping = (Boolean) intent.getSerializableExtra("isTyping");
            if (isTyping) {
                if (!ChatDetailActivity.this.isTyping) {
                    ChatDetailActivity.this.isTyping = true;
                    mTypingTextView.setText("typing...");
                }
            } else {
                ChatDetailActivity.this.isTyping = false;
                mTypingTextView.setText(Global.chatTitle);
            }
        }
    };

    /**
     * Copies a picked file into the app folder, then uploads the copy. The attachment type passes
     * through doInBackground as its result, and failures are reported through copyFailed.
     */
    private class CopyFileTask extends AsyncTask<String, Void, Integer> {

        private String outputPath = "";
        private boolean copyFailed = false;

        /**
         * Null-safe close that logs an IOException and does not rethrow it. That way a failure
         * while closing one stream cannot stop the other from closing.
         */
        private void closeQuietly(Closeable c) {
            if (c != null) {
                try {
                    c.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(ChatDetailActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            InputStream in = null;
            OutputStream out = null;
            try {
                File source = new File(params[0]);
                // The current milliseconds prefix the file name, so picking the same file twice
                // makes two copies; for example "photo.jpg" becomes "<millis>_photo.jpg".
                File destination = new File(params[1], System.currentTimeMillis() + "_" + source.getName());

                outputPath = destination.getAbsolutePath();

                in = new FileInputStream(source);
                out = new FileOutputStream(destination);

                // Transfer bytes from in to out
                byte[] buffer = new byte[1024];
                int read;
                // Copies in 1024-byte chunks until read returns -1 at end of file. Only the bytes
                // actually read are written, so a short final chunk is not padded.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();

                // Write the output file
                out.flush();
                out.close();

            } catch (IOException e) {
                copyFailed = true;
                e.printStackTrace();
            } catch (Exception e) {
                copyFailed = true;
                e.printStackTrace();
            } finally {
                // Closing again in finally covers the paths where an exception skipped the
                // explicit closes. A second close on an already-closed file stream does nothing.
                closeQuietly(in);
                closeQuietly(out);
            }

            // The type string came from String.valueOf in copyFileInIBNFolder, so it parses back
            // to the same int whether or not the copy worked.
            return Integer.parseInt(params[2]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A failed copy shows an error and uploads nothing, which also ends any gallery chain
            // in progress.
            if (copyFailed) {
                CommonUtils.dialogWithOk(ChatDetailActivity.this, getString(R.string.alert_server_error), getString(R.string.ok));
                return;
            }

            if (CommonUtils.isNetworkAvailable(ChatDetailActivity.this)) {

                // The upload uses the copied file's path, not the original picked path.
                new PostFileTask(result, outputPath).execute();

            } else {
                CommonUtils.dialogWithOk(ChatDetailActivity.this, getString(R.string.alert_no_internet), getString(R.string.ok));
            }
        }
    }

    // Floating menu buttons only close the menu
    private OnClickListener clickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // Passing true animates the menu closing.
            menu1.close(true);
        }
    };
}
