/*
 * Runs a single chat screen for private, enterprise, network and group conversations on top of
 * QuickBlox chat managers. The view is built once, then the arguments are parsed and chained
 * AsyncTasks fetch member and profile data; only when the profile task succeeds are the header,
 * the adapter and the first page of stored history set up. onResume joins the group room or starts
 * the private chat and registers receivers that push incoming messages, delivery states and typing
 * events through showMessage into SaysConversationList; onPause removes them. Attachments go from
 * a picker activity, through an optional copy and an upload, to sendChatMessage, which posts the
 * resulting link.
 */
package com.BririVik.fragment;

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
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.BririVik.ChangeBackgroundActivity;
import com.BririVik.ChatAudioRecordActivity;
import com.BririVik.CustomPhotoGallery;
import com.BririVik.FileExplorerActivity;
import com.BririVik.IBNApplication;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.ChatDetailAdapter;
import com.BririVik.chat.ChatManager;
import com.BririVik.chat.GroupChatManager;
import com.BririVik.chat.PrivateChatManager;
import com.BririVik.model.ChatProfileInfo;
import com.BririVik.model.PushNotification;
import com.BririVik.model.SaysConversationModel;
import com.BririVik.model.SaysMessagePostModal;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.GetFilePath;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetGroupMemberProfileSync;
import com.BririVik.webservice.WSGetNetworkMemberProfileSync;
import com.BririVik.webservice.WSGetProfileInformationForChatSync;
import com.BririVik.webservice.WSSaysPostFile;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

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
 * Keeps per-conversation state in instance fields filled by initAllGlobalVariables and the profile
 * task. The static dialogue_id is shared by every instance and read by the receivers and the
 * database calls, so it holds the last conversation opened.
 */
public class ChatDetailFragment extends Fragment {

    /**
     * Property key attached with the value "1" to each outgoing message in sendChatMessage, next
     * to the date_sent property.
     */
    private final String PROPERTY_SAVE_TO_HISTORY = "save_to_history";
    private View rootView;
    private EditText edtPostMessage;
    private ImageButton btnSend, btnPostImg;
    private ListView mListView;
    private Bundle bundle;
    /**
     * Identity strings for both sides. The type fields start as words such as personal or group
     * from the arguments and are rewritten to the digit codes 1 to 4 in initAllGlobalVariables.
     * The chat_* fields default to empty strings, so composeMessageJson and the history insert get
     * "" rather than null when the arguments omit those keys.
     */
    private String receiverId,
            receiverType,
            senderID,
            senderType,
            receiverName,
            senderName,
            ibnID,
            profile_SendBy, profile_SenderType,
            profile_ReceivedBy, profile_ReceivedType, profile_ChatType,
            receiverImagePath,
            senderImagePath,
            receiverUserGalleryId,
            senderUserGalleryId,
            receiverBusinessGalleryId,
            senderBusinessGalleryId,
            receiverNetworkGalleryId,
            senderNetworkGalleryId,
            receiverGroupGalleryId,
            senderGroupGalleryId,
            chatTypeId,
            chatTypeForME,
            chat_sender_id = "", chat_receiver_id = "",
            sender_country, receiver_country,
            sender_ibn_id, receiver_ibn_id,
            chat_receiver_country = "", chat_receiver_ibnid = "",
            chat_receiver_imagepath = "", chat_receiver_name = "",
            adminId,
            languageId = "",
            myCountry,
            loginUserId = "",
            postImagePath = "";
    /**
     * jabber_user_id is the other party's chat id, read in onCreate and again from the arguments;
     * myJabberId is the logged-in user's id from preferences. chatType stays 1 when receiverType
     * matches none of the four known words.
     */
    private int jabber_user_id, myJabberId, chatType = 1;
    private IBNApplication application;
    private ChatDetailAdapter adapter;
    private DisplayImageOptions optionsReceiver, optionsSender;
    /**
     * newLoadedRecord is the size of the last history page (20, or fewer for the oldest page), and
     * notifyListView reuses it to position the list. galleryImageCounter indexes paths while
     * several gallery images upload one after another.
     */
    private int themeColor, icon_help, icon_change_bg, icon_send, icon_post_img, themeId, newLoadedRecord = 20, galleryImageCounter = 0;
    private Button btnLoadMore;
    private LayoutInflater inflater;
    private ProgressDialog progressDialog;
    private ArrayList<SaysConversationModel> SaysConversationList;
    /**
     * The four *PermissionGranted flags act as one choice: each checkFor*Permission method sets
     * exactly one of them to true, so onRequestPermissionsResult knows which picker to open, and
     * any denial clears all four. isForPicture picks photo or video for the camera choice.
     * isTyping suppresses repeated typing updates. isBlock is set by the profile task and stops
     * private sends and read receipts.
     */
    private boolean isAdmin = false, isPureGroupChat = false, isTyping = false, isForPicture = true, isCameraPermissionGranted = true, isGalleryPermissionGranted = true,
            isAudioPermissionGranted = true, isGetAccountPermissionGranted = true, isBlock = false;
    private Animation animation;
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1, fab2;
    private ImageView mMainBgImageView;
    /**
     * Last posted stop-typing and online-status callbacks, kept so the typing watcher and onPause
     * can remove them from handler before they run.
     */
    private Runnable runnable, runnableOnOff;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the fragment; both runnables run there and may touch views.
     */
    Handler handler = new Handler();
    public ChatProfileInfo objSender, objReceiver;
    private ChatManager chat;
    /**
     * Static, so a value set by one instance stays visible to the next until
     * initAllGlobalVariables overwrites it. It names the conversation in the JSON body, the
     * database queries and the receiver checks.
     */
    public static String dialogue_id = "";
    /**
     * Content strings returned by the custom gallery. They are walked one at a time with
     * galleryImageCounter, so each image is copied and uploaded before the next one starts.
     */
    private String[] paths;

    /**
     * Only the jabber id is read here. Every other argument is read later in
     * initAllGlobalVariables, which runs from onCreateView on first inflation only.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = this.getArguments();
        if (bundle != null) {
            jabber_user_id = bundle.getInt(getString(R.string.param_jabber_id));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Marks the chat screen as visible through the shared Global flag; onPause clears it.
        Global.isOnChatDetailScreen = true;
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTypingTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "tap here for contact info..."));
        ((MainActivity) getActivity()).mTypingTextView.startAnimation(animation);
        // Receivers are registered on every resume and unregistered in onPause, so each
        // registration is paired with one removal.
        initBroadCast();
        // Pure group chats join the room named by dialogue_id through a new GroupChatManager.
        // Other chats reuse the application-wide PrivateChatManager and open a session with
        // jabber_user_id.
        if (isPureGroupChat) {
            chat = new GroupChatManager(getActivity());
            AppLog.e("TAG", "Starting Chat with GroupId " + dialogue_id);
            // An empty dialogue_id means there is no room to join, so an error dialog is shown
            // instead of a join attempt.
            if (TextUtils.isEmpty(dialogue_id)) {
                CommonUtils.dialogWithOk(getActivity(), "error when join group chat:", "ok");
            } else {
                if (!CommonUtils.isNetworkAvailable(getActivity())) {
                    CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_internet), getString(R.string.ok));
                } else {
                    ((GroupChatManager) chat).joinGroupChat(dialogue_id);
                }
            }
        } else {
            chat = application.getPrivateChatManager();
            AppLog.e("tag", "Starting Chat with JabberId " + jabber_user_id);
            ((PrivateChatManager) chat).startPrivateChat(jabber_user_id);
        }
        ((MainActivity) getActivity()).dbTableChatHistory.updateChatStateForIsRead(dialogue_id);
        // Click listeners are attached here and detached in onPause. Each handler first asks
        // CommonUtils.isClickEnable and does nothing when it returns false.
        btnPostImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    alertForAttachment();
                }
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // The text is trimmed before the empty check and before sending, so a message
                    // of only spaces brings up the Enter Message dialog instead of being sent.
                    if (edtPostMessage.getText().toString().trim().length() > 0) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            sendChatMessage(edtPostMessage.getText().toString().trim(), 1);
                        } else {
                            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_internet), getString(R.string.ok));
                        }
                    } else {
                        CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Message"), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                }
            }
        });
        btnLoadMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // Passing false keeps the list near the newly prepended rows instead of
                    // jumping to the newest message.
                    loadDataFromDB(false);
                }
            }
        });
        ((MainActivity) getActivity()).mChatFirstImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // objReceiver and objSender are assigned only when
                    // GetProfileInformationForChatSyncTask succeeds. The profile type code 1 to 4
                    // opens the user, business, network or group gallery, and the id is also
                    // stored in the matching *GalleryId field; an unknown type does nothing.
                    if (objReceiver.type.equalsIgnoreCase("1")) {
                        receiverUserGalleryId = objReceiver.id;
                        onClickUserGallery(receiverUserGalleryId);
                    } else if (objReceiver.type.equalsIgnoreCase("2")) {
                        receiverBusinessGalleryId = objReceiver.id;
                        onClickBusinessGallery(receiverBusinessGalleryId);
                    } else if (objReceiver.type.equalsIgnoreCase("3")) {
                        receiverNetworkGalleryId = objReceiver.id;
                        onClickNetworkGallery(receiverNetworkGalleryId);
                    } else if (objReceiver.type.equalsIgnoreCase("4")) {
                        receiverGroupGalleryId = objReceiver.id;
                        onClickGroupGallery(receiverGroupGalleryId);
                    }
                }
            }
        });
        ((MainActivity) getActivity()).mChatSecondImageView.setOnClickListener(new View.OnClickListener() {
            // The middle header image uses the same receiver routing as the first one, so both
            // open the receiver's gallery.
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (objReceiver.type.equalsIgnoreCase("1")) {
                        receiverUserGalleryId = objReceiver.id;
                        onClickUserGallery(receiverUserGalleryId);
                    } else if (objReceiver.type.equalsIgnoreCase("2")) {
                        receiverBusinessGalleryId = objReceiver.id;
                        onClickBusinessGallery(receiverBusinessGalleryId);
                    } else if (objReceiver.type.equalsIgnoreCase("3")) {
                        receiverNetworkGalleryId = objReceiver.id;
                        onClickNetworkGallery(receiverNetworkGalleryId);
                    } else if (objReceiver.type.equalsIgnoreCase("4")) {
                        receiverGroupGalleryId = objReceiver.id;
                        onClickGroupGallery(receiverGroupGalleryId);
                    }
                }
            }
        });
        ((MainActivity) getActivity()).mChatThirdImageView.setOnClickListener(new View.OnClickListener() {
            // The third header image routes the sender's own profile by type, with the same
            // four-way mapping used for the receiver.
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (objSender.type.equalsIgnoreCase("1")) {
                        senderUserGalleryId = objSender.id;
                        onClickUserGallery(senderUserGalleryId);
                    } else if (objSender.type.equalsIgnoreCase("2")) {
                        senderBusinessGalleryId = objSender.id;
                        onClickBusinessGallery(senderBusinessGalleryId);
                    } else if (objSender.type.equalsIgnoreCase("3")) {
                        senderNetworkGalleryId = objSender.id;
                        onClickNetworkGallery(senderNetworkGalleryId);
                    } else if (objSender.type.equalsIgnoreCase("4")) {
                        senderGroupGalleryId = objSender.id;
                        onClickGroupGallery(senderGroupGalleryId);
                    }
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaches every listener attached in onResume, including those on the activity's shared
        // header views, so they cannot call into this paused fragment.
        btnPostImg.setOnClickListener(null);
        btnSend.setOnClickListener(null);
        btnLoadMore.setOnClickListener(null);
        ((MainActivity) getActivity()).mChatFirstImageView.setOnClickListener(null);
        ((MainActivity) getActivity()).mChatSecondImageView.setOnClickListener(null);
        ((MainActivity) getActivity()).mChatThirdImageView.setOnClickListener(null);
        Global.isOnChatDetailScreen = false;
        // Stops any pending stop-typing notice and any scheduled online-status poll.
        handler.removeCallbacks(runnable);
        handler.removeCallbacks(runnableOnOff);
        // Any exception from unregistering is logged and not rethrown, so onPause still returns
        // normally.
        try {
            if (personalMessageReceiver != null) {
                getActivity().unregisterReceiver(personalMessageReceiver);
            }
            if (groupMessageReceiver != null) {
                getActivity().unregisterReceiver(groupMessageReceiver);
            }
            if (closeScreenReceiver != null) {
                getActivity().unregisterReceiver(closeScreenReceiver);
            }
            if (removeGroupReceiver != null) {
                getActivity().unregisterReceiver(removeGroupReceiver);
            }
            if (typingScreenReceiver != null) {
                getActivity().unregisterReceiver(typingScreenReceiver);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The view is kept when the view is recreated. If it already exists, it is only detached
        // from its old parent, because Android will not add a view that still has a parent, and
        // none of the setup below runs again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_chat_detail, container, false);
            // Applied to the host activity once, on first inflation only.
            AndroidBug5497Workaround.assistActivity(getActivity());
            init();
            setLanguageText();
            setThemeColor();
            initAllGlobalVariables();
            setChatBackground();
            // Typing notices are sent only for chats that are not pure group rooms; group rooms
            // get none.
            edtPostMessage.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        if (!isPureGroupChat) {
                            // Removing the previous runnable before timerTask posts a new one
                            // debounces the stop notice. Keystrokes at 0 s, 1 s and 1.5 s produce
                            // a single stop notice at 3.5 s.
                            handler.removeCallbacks(runnable);
                            timerTask();
                            // The static session is checked for null, so no notice is sent while
                            // no private chat session exists.
                            if (PrivateChatManager.privateChat != null) {
                                PrivateChatManager.privateChat.sendIsTypingNotification();
                            }
                        }
                    } catch (XMPPException e) {
                        e.printStackTrace();
                    } catch (SmackException.NotConnectedException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });

        }
        return rootView;
    }

    /**
     * Schedules one stop-typing notice 2000 ms later and keeps it in runnable, so the text watcher
     * and onPause can cancel it. Send failures are only logged.
     */
    public void timerTask() {
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (PrivateChatManager.privateChat != null) {
                        PrivateChatManager.privateChat.sendStopTypingNotification();
                    }
                } catch (XMPPException e) {
                    e.printStackTrace();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        };
        handler.postDelayed(runnable, 2000);
    }

    /**
     * Polls the receiver's presence every 15 seconds through a QuickBlox user lookup. A user whose
     * last request is more than 25 seconds old gets the red status image, otherwise green: 30 000
     * ms ago gives red, 10 000 ms gives green. The next poll is scheduled only from onSuccess with
     * a non-null timestamp, so an error or a missing timestamp ends the polling.
     */
    public void onOffStatusTask() {
        runnableOnOff = new Runnable() {
            @Override
            public void run() {
                AppLog.e("for_on_off_state", receiverId);
                // receiverId is used as the login name for the lookup.
                QBUsers.getUserByLogin(receiverId, new QBEntityCallback<QBUser>() {
                    @Override
                    public void onSuccess(QBUser qbUser, Bundle bundle) {
                        long currentTime = System.currentTimeMillis();
                        if (qbUser != null && qbUser.getLastRequestAt() != null) {
                            long userLastRequestAtTime = qbUser.getLastRequestAt().getTime();
                            // 1000 * 25 is the 25 000 ms threshold, compared with the gap between
                            // now and the server's last-request time.
                            if ((currentTime - userLastRequestAtTime) > 1000 * 25) {
                                AppLog.e("user_offline", "user_offline");
                                ((MainActivity) getActivity()).mStatusImageView.setImageResource(R.drawable.chat_red);
                            } else {
                                AppLog.e("user_online", "user_online");
                                ((MainActivity) getActivity()).mStatusImageView.setImageResource(R.drawable.chat_green);
                            }
                            onOffStatusTask();
                        }
                    }

                    @Override
                    public void onError(QBResponseException e) {

                    }
                });
            }
        };
        // The first poll runs 15 000 ms after this call, not at once.
        handler.postDelayed(runnableOnOff, 15000);
    }

    /**
     * Reads preferences and finds the views. It must run before any method that touches
     * edtPostMessage, mListView, the buttons or the floating menu.
     */
    private void init() {
        application = (IBNApplication) getActivity().getApplicationContext();
        animation = AnimationUtils.loadAnimation(getActivity(), R.anim.blink);
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
        SaysConversationList = new ArrayList<SaysConversationModel>();
        mMainBgImageView = (ImageView) rootView.findViewById(R.id.iv_main_bg_fragment);
        edtPostMessage = (EditText) rootView.findViewById(R.id.et_message_fragment_chat_detail);
        mListView = (ListView) rootView.findViewById(R.id.lv_chat_fragment_chat_detail);
        // TRANSCRIPT_MODE_ALWAYS_SCROLL makes the list scroll to its end whenever the adapter data
        // changes.
        mListView.setTranscriptMode(mListView.TRANSCRIPT_MODE_ALWAYS_SCROLL);
        btnSend = (ImageButton) rootView.findViewById(R.id.iv_send_fragment_chat_detail);
        btnPostImg = (ImageButton) rootView.findViewById(R.id.iv_attachment_fragment_chat_detail);
        inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The Load more button is added as a list header, so it sits above the oldest loaded
        // message at list position 0; the offset in notifyListView accounts for it.
        View loadMore = inflater.inflate(R.layout.footar_loadmore, null);
        btnLoadMore = (Button) loadMore.findViewById(R.id.footar_loadmore_btn);
        mListView.addHeaderView(loadMore);
        // setFooterView adds the footer_chat layout after the last message row.
        setFooterView();

        // Both floating buttons share clickListener, which closes the menu and then dispatches on
        // the view id.
        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_chat_detail);
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_chat_detail);
        fab1.setOnClickListener(clickListener);
        fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_change_background_fragment_chat_detail);
        fab2.setOnClickListener(clickListener);
    }

    /**
     * Each label is looked up in the translation table by languageId, so init must have read
     * languageId first.
     */
    private void setLanguageText() {
        btnLoadMore.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Load more"));
        edtPostMessage.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Click here to write a message"));
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Change Background"));

    }

    /**
     * Theme drawables are found by name at run time. For example, themeId 3 looks up
     * load_more_theme_3, menu_icon_help_theme_3 and so on, under a fixed package name.
     * getIdentifier returns 0 when no such drawable exists.
     */
    private void setThemeColor() {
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
    }

    /**
     * Inflates footer_chat without a parent and adds it after the last row.
     */
    private void setFooterView() {
        View footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.footer_chat, null, false);
        mListView.addFooterView(footerView);
    }

    /**
     * Turns the arguments into the identity fields, derives dialogue_id and the profile ids, and
     * starts the profile download chain. With no arguments nothing happens: the defaults stay and
     * no network task starts.
     */
    private void initAllGlobalVariables() {
        if (bundle != null) {
            receiverId = bundle.getString(getString(R.string.param_receiverId));
            receiverType = bundle.getString(getString(R.string.param_receivedType));
            senderID = bundle.getString(getString(R.string.param_sendBy));
            senderType = bundle.getString(getString(R.string.param_senderType));
            chatTypeId = bundle.getString(getString(R.string.param_chat_type_id));
            isAdmin = bundle.getBoolean(getString(R.string.param_is_admin));
            // The optional chat_* keys are copied only when present, so absent ones keep their
            // empty-string defaults.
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

            // Type words are mapped to codes, ignoring case: personal 1, enterprise 2, network 3,
            // group 4. senderType keeps its original text if it matches none of them.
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

            // From here on receiverType holds the digit code, for example "group" becomes "4".
            // profile_ChatType starts with the same code unless the arguments supply one.
            receiverType = "" + chatType;
            profile_ChatType = "" + chatType;
            jabber_user_id = bundle.getInt(getString(R.string.param_jabber_id));
            myJabberId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_jabber_user_id));
            receiverImagePath = bundle.getString(getString(R.string.param_receiver_image_path));
            myCountry = Preferences.getPreference(getActivity(), getString(R.string.pref_key_user_region));
            receiverName = bundle.getString(getString(R.string.param_receiver_name));
            // Missing ibn id, sender image and sender name arguments fall back to the logged-in
            // user's preferences; a missing admin id falls back to receiverId.
            if (bundle.containsKey("ibnId")) {
                ibnID = bundle.getString(getString(R.string.param_ibnId));
            } else {
                ibnID = Preferences.getPreference(getActivity(), getString(R.string.pref_key_user_ibnid));
            }
            if (bundle.containsKey("admin_id")) {
                adminId = bundle.getString(getString(R.string.param_admin_id));
            } else {
                adminId = receiverId;
            }
            if (bundle.containsKey("dialog_id")) {
                dialogue_id = bundle.getString(getString(R.string.param_dialog_id));
            } else {
                // Without a dialog id, one is built from the two numeric ids, larger first,
                // followed by chatTypeId. Sender 12, receiver 7 and chat type 3 give "1273";
                // sender 5, receiver 9 give "953". Both ids must parse as integers, or parseInt
                // throws NumberFormatException.
                dialogue_id = (Integer.parseInt(senderID) > Integer.parseInt(receiverId)) ? senderID + receiverId + chatTypeId : receiverId + senderID + chatTypeId;
            }
            if (bundle.containsKey("saysSenderImagePath")) {
                senderImagePath = bundle.getString(getString(R.string.param_sender_image_path));
            } else {
                senderImagePath = Preferences.getPreference(getActivity(), getString(R.string.pref_key_user_image_url));
            }
            if (bundle.containsKey("saysSenderName")) {
                senderName = bundle.getString(getString(R.string.param_sender_name));
            } else {
                senderName = Preferences.getPreference(getActivity(), getString(R.string.pref_key_user_name));
            }
            // Profile ids supplied by the caller are used as given. Otherwise a personal side
            // (type 1) uses its own id and any other type uses chatTypeId. For example, sender
            // type 1 with id 12 and receiver type 4 give profile_SendBy 12 and profile_ReceivedBy
            // chatTypeId.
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
            // chatTypeForME defaults to the sender's type code and is the key for the history
            // queries in loadDataFromDB.
            chatTypeForME = profile_SenderType;
            isPureGroupChat = bundle.getBoolean(getString(R.string.param_is_pure_group_chat), false);
            // Pure group rooms override the sender identity. Type 4 sends as profile_SendBy. Type
            // 3 reports chat type 3 and uses chat_sender_id as its profile id.
            if (profile_ChatType.equalsIgnoreCase("4") && isPureGroupChat) {
                senderID = profile_SendBy;
                chatTypeForME = "4";
            }
            if (profile_ChatType.equalsIgnoreCase("3") && isPureGroupChat) {
                chatTypeForME = "3";
                profile_SendBy = chat_sender_id;
            }
            // Pure group chats first sync member profiles (network for type 3, group otherwise)
            // and run the chat profile task only on success; other chats run the profile task
            // directly. Without a network none of these tasks run, so the adapter is not created
            // for this view.
            if (isPureGroupChat) {
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    if (profile_ChatType.equalsIgnoreCase("3")) {
                        new GetNetworkMemberProfileSyncTask().execute();
                    } else {
                        new GetGroupMemberProfileSyncTask().execute();
                    }
                } else {
                    CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_internet), getString(R.string.ok));
                }
            } else {
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    new GetProfileInformationForChatSyncTask().execute();
                } else {
                    CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_internet), getString(R.string.ok));
                }
            }
        }
    }

    /**
     * Each opening picks a new base name from the current time, with no extension. The camera and
     * video paths append .jpg or .mp4 to this same field in onActivityResult, so the file the
     * camera writes and the file uploaded match.
     */
    private void alertForAttachment() {
        postImagePath = Const.IMAGE_PATH + System.currentTimeMillis();
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_chat_attachment);
        // The dialog width is the stored display width minus 100 pixels. The preference must hold
        // an integer, or parseInt throws.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width))) - 100, WindowManager.LayoutParams.WRAP_CONTENT);
        TextView TakePicture = (TextView) dialog.findViewById(R.id.tv_take_picture_dialog_chat_attachment);
        TakePicture.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Take Picture"));
        TextView PictureGallery = (TextView) dialog.findViewById(R.id.tv_picture_gallery_dialog_chat_attachment);
        PictureGallery.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Picture Gallery"));
        TextView TakeVideo = (TextView) dialog.findViewById(R.id.tv_take_video_dialog_chat_attachment);
        TakeVideo.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Take Video"));
        TextView VideoGallery = (TextView) dialog.findViewById(R.id.tv_video_gallery_dialog_chat_attachment);
        VideoGallery.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Video Gallery"));
        TextView ShareDocument = (TextView) dialog.findViewById(R.id.tv_share_document_dialog_chat_attachment);
        ShareDocument.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Share Documents"));
        TextView AudioRecord = (TextView) dialog.findViewById(R.id.tv_audio_record_dialog_chat_attachment);
        AudioRecord.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Audio Record"));
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_chat_attachment);
        cancel.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));
        // Each choice closes the dialog first. On API 23 and later it checks the runtime
        // permissions it needs and, if any are missing, goes through the matching
        // checkFor*Permission method; earlier versions launch at once because permissions are
        // granted at install.
        TakePicture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            onClickTakePicture();
                        } else {
                            // isForPicture is set before the request so that, after the grant, the
                            // shared camera flag resumes the photo and not the video.
                            isForPicture = true;
                            checkForCameraPermission();
                        }
                    } else {
                        onClickTakePicture();
                    }
                }
            }
        });
        PictureGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            onClickPictureGallery();
                        } else {
                            checkForGalleryPermission();
                        }
                    } else {
                        onClickPictureGallery();
                    }
                }
            }
        });
        TakeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            onClickTakeVideo();
                        } else {
                            isForPicture = false;
                            checkForCameraPermission();
                        }
                    } else {
                        onClickTakeVideo();
                    }
                }
            }
        });
        // Picking an existing video goes straight to the system picker, with no permission check.
        VideoGallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    onClickVideoGallery();
                }
            }
        });
        ShareDocument.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    if (Build.VERSION.SDK_INT >= 23) {
                        // Document sharing needs GET_ACCOUNTS and storage access before the file
                        // explorer opens.
                        if (getActivity().checkSelfPermission(Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED
                                && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            onClickShareDocument();
                        } else {
                            checkForGetAccountPermission();
                        }
                    } else {
                        onClickShareDocument();
                    }
                }
            }
        });
        AudioRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                                && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            onClickAudioRecord();
                        } else {
                            checkForAudioPermission();
                        }
                    } else {
                        onClickAudioRecord();
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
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
     * Resets the flags so that only the camera flag is true, then requests only the permissions
     * not yet held. With CAMERA granted and storage missing, only WRITE_EXTERNAL_STORAGE is
     * requested. If both are held, nothing is requested and no callback follows, so no picker is
     * launched from here.
     */
    private void checkForCameraPermission() {
        isCameraPermissionGranted = true;
        isGalleryPermissionGranted = false;
        isAudioPermissionGranted = false;
        isGetAccountPermissionGranted = false;
        // Set before leaving for a permission or picker screen; PostFileTask sets it back to false
        // after a successful upload.
        Global.doNotRestartChatService = true;
        int hasCameraPermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 23) {
            hasCameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
        }
        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 23) {
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        List<String> permissions = new ArrayList<String>();
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Gallery access needs only the storage permission, and only the gallery flag is set to true.
     */
    private void checkForGalleryPermission() {
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = true;
        isAudioPermissionGranted = false;
        isGetAccountPermissionGranted = false;
        Global.doNotRestartChatService = true;
        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 23) {
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        List<String> permissions = new ArrayList<String>();
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Audio recording requests RECORD_AUDIO and storage, and only the audio flag is set to true.
     */
    private void checkForAudioPermission() {
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = false;
        isAudioPermissionGranted = true;
        isGetAccountPermissionGranted = false;
        Global.doNotRestartChatService = true;
        int hasAudioRecord = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 23) {
            hasAudioRecord = getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        }
        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 23) {
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        List<String> permissions = new ArrayList<String>();
        if (hasAudioRecord != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.RECORD_AUDIO);
        }
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Document sharing requests GET_ACCOUNTS and storage, and only the account flag is set to
     * true.
     */
    private void checkForGetAccountPermission() {
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = false;
        isAudioPermissionGranted = false;
        isGetAccountPermissionGranted = true;
        Global.doNotRestartChatService = true;
        int hasGetAccounts = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 23) {
            hasGetAccounts = getActivity().checkSelfPermission(Manifest.permission.GET_ACCOUNTS);
        }
        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 23) {
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        List<String> permissions = new ArrayList<String>();
        if (hasGetAccounts != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.GET_ACCOUNTS);
        }
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Walks the results in order. A denial clears all four flags, and the chosen action runs only
     * when the last entry is granted while its flag is still set. For a request of [CAMERA,
     * WRITE_EXTERNAL_STORAGE] with CAMERA denied, the flags are cleared, so the granted storage
     * entry at the end launches nothing. A cancelled request with empty arrays runs nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Const.REQUEST_CODE_PERMISSION: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);
                        if (i == permissions.length - 1) {
                            // The flags are checked in the same order as the checkFor*Permission
                            // methods, each of which leaves exactly one flag true.
                            if (isCameraPermissionGranted) {
                                if (isForPicture) {
                                    onClickTakePicture();
                                } else {
                                    onClickTakeVideo();
                                }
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
            break;
            default: {
                // Other request codes go to the default Fragment handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    /**
     * Makes sure the image folder exists, then asks the camera app to write a JPEG at
     * postImagePath plus .jpg. Request code 24 is matched in onActivityResult.
     */
    private void onClickTakePicture() {
        Global.doNotRestartChatService = true;
        if (!new File(Const.IMAGE_PATH).exists()) {
            new File(Const.IMAGE_PATH).mkdirs();
        }
        File imageFile = new File(postImagePath + ".jpg");
        Uri imageFileUri = Uri.fromFile(imageFile);
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageFileUri);
        startActivityForResult(openCameraIntent, 24);
    }

    /**
     * Resets galleryImageCounter so the multi-image upload chain starts at the first returned
     * path. The extra value 3 is passed to CustomPhotoGallery as it stands.
     */
    private void onClickPictureGallery() {
        Global.doNotRestartChatService = true;
        galleryImageCounter = 0;
        Intent openGalleryIntent = new Intent(getActivity(), CustomPhotoGallery.class);
        openGalleryIntent.putExtra("all_path", 3);
        startActivityForResult(openGalleryIntent, Const.INTENT_REQUEST_GET_PICTURE_GALLEY);
    }

    /**
     * Records to postImagePath plus .mp4, with EXTRA_VIDEO_QUALITY 1 (the high-quality setting)
     * and EXTRA_DURATION_LIMIT 10, a limit in seconds.
     */
    private void onClickTakeVideo() {
        Global.doNotRestartChatService = true;
        if (!new File(Const.IMAGE_PATH).exists()) {
            new File(Const.IMAGE_PATH).mkdirs();
        }
        String postVideoPath = postImagePath + ".mp4";
        File videoFile = new File(postVideoPath);
        Uri fileUri = Uri.fromFile(videoFile);
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
        intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
        startActivityForResult(intent, Const.INTENT_REQUEST_GET_VIDEO);
    }

    /**
     * KitKat and later use the document picker, limited to openable local videos; older versions
     * pick from the external video store. Both results return under
     * INTENT_REQUEST_GET_VIDEO_GALLEY.
     */
    private void onClickVideoGallery() {
        Global.doNotRestartChatService = true;
        final boolean isKitKat = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
        if (isKitKat) {
            Intent openGalleryIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            openGalleryIntent.addCategory(Intent.CATEGORY_OPENABLE);
            openGalleryIntent.setType("video/*");
            openGalleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            startActivityForResult(Intent.createChooser(openGalleryIntent, "Select video"), Const.INTENT_REQUEST_GET_VIDEO_GALLEY);
        } else {
            Intent openGalleryIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
            openGalleryIntent.setType("video/*");
            openGalleryIntent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
            startActivityForResult(Intent.createChooser(openGalleryIntent, "Select video"), Const.INTENT_REQUEST_GET_VIDEO_GALLEY);
        }
    }

    /**
     * FileExplorerActivity returns the chosen path in the filePath extra.
     */
    private void onClickShareDocument() {
        Global.doNotRestartChatService = true;
        startActivityForResult(new Intent(getActivity(), FileExplorerActivity.class), Const.INTENT_REQUEST_GET_DOCUMENT);
    }

    /**
     * ChatAudioRecordActivity returns the recording path in the audioPath extra.
     */
    private void onClickAudioRecord() {
        Global.doNotRestartChatService = true;
        Intent intent = new Intent(getActivity(), ChatAudioRecordActivity.class);
        startActivityForResult(intent, Const.INTENT_REQUEST_GET_AUDIO);
    }

    /**
     * Dispatches on the request code for RESULT_OK results only; cancelled pickers do nothing.
     * Camera photos, recorded video, audio and documents upload directly. Gallery images and
     * gallery videos are first copied by CopyFileTask. Code 0, from the background changer, only
     * reloads the background. Any exception shows the server error dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == 24) {  // generated when user takes picture from camera
                    // Appends the extension to the shared base name so the path matches the file
                    // the camera was told to write.
                    postImagePath = postImagePath + ".jpg";
                    Uri selectedImage = Uri.fromFile(new File(postImagePath));
                    String picturePath = GetFilePath.getPath(getActivity(), selectedImage);
                    AppLog.i("PROFILE_CAMERA_IMAGE", " uri: " + picturePath);
                    if (CommonUtils.isNetworkAvailable(getActivity())) {
                        new PostFileTask(2, picturePath).execute();
                    } else {
                        CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_internet), getString(R.string.ok));
                    }
                } else if (requestCode == Const.INTENT_REQUEST_GET_PICTURE_GALLEY) {  // generated when user chooses a picture from gallery
                    // Only the image at galleryImageCounter, normally 0, is started here;
                    // PostFileTask moves on to the rest after each upload.
                    paths = data.getStringArrayExtra("all_path");

                    if (paths != null && paths.length > 0) {
                        final Uri selectedImage = Uri.parse(paths[galleryImageCounter].toString());
                        String picturePath = GetFilePath.getPath(getActivity(), selectedImage);
                        AppLog.i("PICTURE:-", " path : " + picturePath);
                        // An empty resolved path shows the no-image dialog and stops the chain for
                        // this selection.
                        if (!TextUtils.isEmpty(picturePath)) {
                            copyFileInIBNFolder(picturePath, Const.APP_FOLDER_PATH, 2);
                        } else {
                            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_image), getString(R.string.ok));
                        }
                    }
                } else if (requestCode == Const.INTENT_REQUEST_GET_AUDIO) { // when audio record activity returns its result
                    AppLog.i("Audio url:-", " uri: " + data.getStringExtra("audioPath"));
                    String audioPath = data.getStringExtra("audioPath");
                    if (!TextUtils.isEmpty(audioPath)) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            new PostFileTask(3, audioPath).execute();
                        } else {
                            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_internet), getString(R.string.ok));
                        }
                    } else {
                        CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_audio), getString(R.string.ok));
                    }
                } else if (requestCode == Const.INTENT_REQUEST_GET_VIDEO) {
                    // The recorded video is uploaded straight from the path given to the camera,
                    // as attachment type 4.
                    postImagePath = postImagePath + ".mp4";
                    String videoPath = postImagePath;
                    if (!TextUtils.isEmpty(videoPath)) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            new PostFileTask(4, videoPath).execute();
                        } else {
                            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_internet), getString(R.string.ok));
                        }
                    } else {
                        CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_video), getString(R.string.ok));
                    }
                } else if (requestCode == Const.INTENT_REQUEST_GET_VIDEO_GALLEY) {
                    final Uri selectedImage = data.getData();
                    String videoPath = GetFilePath.getPath(getActivity(), selectedImage);
                    AppLog.i("Video GELLERY Path:-", " uri: " + videoPath);
                    if (!TextUtils.isEmpty(videoPath)) {
                        // Reads the clip length in milliseconds and releases the retriever even if
                        // reading fails. A clip longer than Const.MAX_VIDEO_TIME is refused with
                        // the limit dialog; a shorter one is copied and then uploaded as type 4. A
                        // missing duration makes parseInt throw, which the outer catch handles.
                        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                        int msec;
                        try {
                            retriever.setDataSource(getActivity(), selectedImage);
                            msec = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                        } finally {
                            retriever.release();
                        }
                        if (msec > Const.MAX_VIDEO_TIME) {
                            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_video_limit), getString(R.string.ok));
                        } else {
                            copyFileInIBNFolder(videoPath, Const.APP_FOLDER_PATH, 4);
                        }
                    } else {
                        CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_video), getString(R.string.ok));
                    }
                } else if (requestCode == Const.INTENT_REQUEST_GET_DOCUMENT) {
                    // Documents upload as attachment type 6, straight from the returned path.
                    String FilePath = data.getStringExtra("filePath");
                    AppLog.i("Selected File Path:- ", FilePath);
                    if (CommonUtils.isNetworkAvailable(getActivity())) {
                        new PostFileTask(6, FilePath).execute();
                    } else {
                        CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_internet), getString(R.string.ok));
                    }
                } else if (requestCode == 0) {
                    setChatBackground();
                }
            }
        } catch (Exception e) {
            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_server_error), getString(R.string.ok));
            e.printStackTrace();
        }
    }

    private void setChatBackground() {
        if (TextUtils.isEmpty(Preferences.getPreference(getActivity(), getString(R.string.pref_key_img_path)))) {
            String bgId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_says_bg_id));
            int bgImage;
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
            ((MainActivity) getActivity()).imageLoader.displayImage("drawable://" + bgImage, mMainBgImageView);
        } else {
            ((MainActivity) getActivity()).imageLoader.displayImage(Uri.fromFile(new File(Preferences.getPreference(getActivity(), getString(R.string.pref_key_img_path)))).toString(), mMainBgImageView);
        }
    }

    /**
     * Copies in the background, then uploads the copy with chatType as its attachment type. The
     * copy goes into copyPath under a name prefixed with the current time.
     */
    private void copyFileInIBNFolder(String sourcePath, String copyPath, int chatType) {
        new CopyFileTask().execute(sourcePath, copyPath, String.valueOf(chatType));
    }

    /**
     * Chooses image loader options for each side by profile type code 1 to 4. A type outside that
     * range keeps the previous options, which start as null. Must run before setHeaderView, which
     * passes these options to the loader.
     */
    private void setImageLoadingOptions() {
        if (objReceiver.type.equalsIgnoreCase("1")) {
            optionsReceiver = ((MainActivity) getActivity()).optionsPerson;
        } else if (objReceiver.type.equalsIgnoreCase("2")) {
            optionsReceiver = ((MainActivity) getActivity()).optionsBusiness;
        } else if (objReceiver.type.equalsIgnoreCase("3")) {
            optionsReceiver = ((MainActivity) getActivity()).optionsNetwork;
        } else if (objReceiver.type.equalsIgnoreCase("4")) {
            optionsReceiver = ((MainActivity) getActivity()).optionsGroup;
        }
        if (objSender.type.equalsIgnoreCase("1")) {
            optionsSender = ((MainActivity) getActivity()).optionsPerson;
        } else if (objSender.type.equalsIgnoreCase("2")) {
            optionsSender = ((MainActivity) getActivity()).optionsBusiness;
        } else if (objSender.type.equalsIgnoreCase("3")) {
            optionsSender = ((MainActivity) getActivity()).optionsNetwork;
        } else if (objSender.type.equalsIgnoreCase("4")) {
            optionsSender = ((MainActivity) getActivity()).optionsGroup;
        }
    }


    /**
     * Registers five receivers on the activity by action name; each registration has a matching
     * unregister in onPause.
     */
    private void initBroadCast() {
        final IntentFilter personalFilter = new IntentFilter("PrivateChatManager");
        getActivity().registerReceiver(personalMessageReceiver, personalFilter);
        final IntentFilter groupFilter = new IntentFilter("GroupChatManager");
        getActivity().registerReceiver(groupMessageReceiver, groupFilter);
        final IntentFilter closeActivityFilter = new IntentFilter("GCMIntentService");
        getActivity().registerReceiver(closeScreenReceiver, closeActivityFilter);
        final IntentFilter roomLeaveFilter = new IntentFilter("LEAVE_ROOM");
        getActivity().registerReceiver(removeGroupReceiver, roomLeaveFilter);
        final IntentFilter typingActivityFilter = new IntentFilter("PrivateChatManager_typing");
        getActivity().registerReceiver(typingScreenReceiver, typingActivityFilter);
    }

    /**
     * Builds and sends one message whose body comes from composeMessageJson. Times are in seconds:
     * a send at 1 234 567 ms gives date_sent 1234. Group messages go only to the room and are not
     * added locally here. Private messages are added to the list and history through showMessage,
     * even when isBlock skips the send. The input box is cleared only for text (type 1).
     */
    public void sendChatMessage(String messageText, int attachmentType) {
        final QBChatMessage chatMessage = new QBChatMessage();
        // Marked as markable so that read receipts can be returned for it.
        chatMessage.setMarkable(true);
        chatMessage.setBody(composeMessageJson(messageText, attachmentType));
        chatMessage.setProperty(PROPERTY_SAVE_TO_HISTORY, "1");
        chatMessage.setProperty("date_sent", "" + System.currentTimeMillis() / 1000);
        chatMessage.setDateSent(System.currentTimeMillis() / 1000);
        chatMessage.setSenderId(myJabberId);
        try {
            if (isPureGroupChat) { //for group chat
                ((GroupChatManager) chat).sendMessage(chatMessage);
                if (attachmentType == 1) {
                    edtPostMessage.setText("");
                }
            } else { // for private and network group chat
                chatMessage.setRecipientId(jabber_user_id);
                if(!isBlock) {
                    ((PrivateChatManager) chat).sendMessage(chatMessage);
                }
                showMessage(chatMessage, false);
                if (attachmentType == 1) {
                    edtPostMessage.setText("");
                }
            }
        } catch (SmackException.NotConnectedException nce) {
            nce.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.alert_chat_error), Toast.LENGTH_LONG).show();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "joining room", Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), getString(R.string.alert_chat_error), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Puts the full conversation context into the body. Type 1 base64-encodes the typed text and
     * sends an empty attachment_url. Types 2, 3, 4 and 6 encode the fixed labels image, audio,
     * video and document, and put the uploaded file path in attachment_url. Any other type leaves
     * out both keys. A JSONException is logged and whatever was added so far is returned.
     */
    private String composeMessageJson(String messageText, int attachmentType) {
        // Create JSON body of the chat message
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
            // attachment_type is sent as a string; showMessage reads it back with optInt.
            messageJson.put("attachment_type", "" + attachmentType);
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
            // chat_type carries profile_ChatType, which may come from the arguments rather than
            // from chatType.
            messageJson.put("chat_type", profile_ChatType);
            messageJson.put("jabber_user_id", "" + myJabberId);
            messageJson.put("receiver_ibn_id", receiver_ibn_id);
            messageJson.put("sender_country", sender_country);
            messageJson.put("chat_sender_Id", chat_sender_id);
            messageJson.put("chat_receiver_Id", chat_receiver_id);
            messageJson.put("chat_receiver_country", chat_receiver_country);
            messageJson.put("chat_receiver_ibnId", chat_receiver_ibnid);
            messageJson.put("chat_receiver_imagepath", chat_receiver_imagepath);
            messageJson.put("chat_receiver_name", chat_receiver_name);
            AppLog.e("Chat_Log", "\n" + messageJson.toString() + "\n");
        } catch (JSONException e) {
            AppLog.d("Chat_ERR", "Chat ERRR ");
            e.printStackTrace();
        }
        return messageJson.toString();
    }

    /**
     * Turns a message body into a SaysConversationModel. The date_sent property is in seconds and
     * becomes a millisecond string: "1234" gives "1234000". Own messages are written to history.
     * An incoming message for another dialogue is not shown; it marks that dialogue in history and
     * raises an in-app notice. Otherwise the model joins SaysConversationList, and the sectioned
     * list is rebuilt and scrolled to the bottom. Malformed JSON is logged and the message
     * dropped.
     */
    public void showMessage(final QBChatMessage message, boolean isIncomingMessage) {
        SaysConversationModel model = new SaysConversationModel();
        try {
            final JSONObject jsObjectSays = new JSONObject(message.getBody());
            jsObjectSays.put("date_sent", message.getProperty("date_sent"));
            final String currentTime = "" + jsObjectSays.getLong("date_sent") * 1000;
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
            if (!isIncomingMessage) {
                ((MainActivity) getActivity()).dbTableChatHistory.insertPrivateChat(message.getId(), dialogue_id, jsObjectSays.optString("sender_id"), jsObjectSays.optString("receiver_id"), jsObjectSays.optString("chat_message"), 1, 0, 0, currentTime, jsObjectSays.optString("attachment_url"), String.valueOf(jsObjectSays.optString("chat_type")), jsObjectSays.optString("chat_type_id"), jsObjectSays.optString("chat_type_for_me"), jsObjectSays.optString("attachment_type"), jabber_user_id, isAdmin ? "1" : "0", adminId, jsObjectSays.optString("sender_ibn_id"), jsObjectSays.optString("sender_country"), jsObjectSays.optString("receiver_ibn_id"), jsObjectSays.optString("receiver_country"), chat_sender_id, chat_receiver_id, chat_receiver_country, chat_receiver_ibnid, chat_receiver_imagepath, chat_receiver_name);
            }
            // The notice text is the translated new-message label, the sender name, and the
            // decoded text with line breaks turned into spaces, cut to 40 characters: a
            // 55-character message shows its first 40. It is broadcast locally only while
            // Global.ISAPPRUNNING is true.
            if (isIncomingMessage && !jsObjectSays.optString("dialogue_id").equalsIgnoreCase(dialogue_id)) {  //when message is coming for other chat and user is on chat detail screen
                ((MainActivity) getActivity()).dbTableChatHistory.updateMessageStateForOtherDialog(jsObjectSays.optString("dialogue_id"), 3);
                String logStatus = ":" + ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_new_message)) + " - " + jsObjectSays.optString("sender_name") + "\n" +
                        (CommonUtils.decodeStringToBase64(jsObjectSays.optString("chat_message")).replace("\n", " ").length() > 40 ? CommonUtils.decodeStringToBase64(jsObjectSays.optString("chat_message")).replace("\n", " ").substring(0, 40) : CommonUtils.decodeStringToBase64(jsObjectSays.optString("chat_message")).replace("\n", " "));
                PushNotification mPushNotification = new PushNotification();
                mPushNotification.LogStatus = logStatus;
                mPushNotification.type = "Chat";
                if (Global.ISAPPRUNNING) {
                    Intent intent = new Intent("custom_push_notification");
                    intent.putExtra("push_notification_object", mPushNotification);
                    LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
                }
            } else {
                // Incoming messages from anyone other than the logged-in user start as read (3).
                // Own messages start at 0 and are raised by the status broadcasts.
                if (isIncomingMessage) {
                    if (!model.getSenderId().equals(loginUserId)) {
                        model.setMessageStatus("3");
                    }
                    model.setIsRead(true);
                } else {
                    model.setMessageStatus("0");
                    model.setIsRead(true);
                }
                // The whole list is re-sectioned on each message, which in private chats also
                // sends the read receipt again.
                SaysConversationList.add(model);
                adapter.setMessageList(divideArrayListInSection(SaysConversationList));
                notifyListView(true);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Carries either a message or a delivery state. A message is shown and the dialogue is marked
     * read in history. A state string raises every listed message that is behind it: 1 turns 0
     * into 1, 2 turns 0 and 1 into 2, and 3 turns 0, 1 and 2 into 3, so states never go backwards.
     */
    private BroadcastReceiver personalMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final QBChatMessage message = (QBChatMessage) intent.getSerializableExtra("message");
            if (message != null) {
                showMessage(message, true);
                ((MainActivity) getActivity()).dbTableChatHistory.updateChatStateForIsRead(dialogue_id);
            } else {
                String messageStatus = (String) intent.getSerializableExtra("message_status");
                if (messageStatus.equalsIgnoreCase("1")) {
                    AppLog.e("Broadcast_message_sent", "Broadcast_message_sent");
                    for (int i = 0; i < SaysConversationList.size(); i++) {
                        if (SaysConversationList.get(i).getMessageStatus().compareTo("0") == 0) {
                            SaysConversationList.get(i).setMessageStatus("1");
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                if (messageStatus.equalsIgnoreCase("2")) {
                    AppLog.e("Broadcast_message_delivered", "Broadcast_message_delivered");
                    for (int i = 0; i < SaysConversationList.size(); i++) {
                        if (SaysConversationList.get(i).getMessageStatus().compareTo("0") == 0 || SaysConversationList.get(i).getMessageStatus().compareTo("1") == 0) {
                            SaysConversationList.get(i).setMessageStatus("2");
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
                if (messageStatus.equalsIgnoreCase("3")) {
                    AppLog.e("Broadcast_message_read", "Broadcast_message_read");
                    for (int i = 0; i < SaysConversationList.size(); i++) {
                        if (SaysConversationList.get(i).getMessageStatus().compareTo("0") == 0 || SaysConversationList.get(i).getMessageStatus().compareTo("1") == 0 || SaysConversationList.get(i).getMessageStatus().compareTo("2") == 0) {
                            SaysConversationList.get(i).setMessageStatus("3");
                        }
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Group broadcasts without a message only refresh the adapter.
     */
    private BroadcastReceiver groupMessageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final QBChatMessage message = (QBChatMessage) intent.getSerializableExtra("message");
            if (message != null) {
                showMessage(message, true);
                ((MainActivity) getActivity()).dbTableChatHistory.updateChatStateForIsRead(dialogue_id);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * On the GCMIntentService action, a joined group room is left and the user is told they are no
     * longer a member; private chats only get the dialog.
     */
    private BroadcastReceiver closeScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (chat instanceof GroupChatManager) {
                ((GroupChatManager) chat).leaveGroupChat(dialogue_id);
            }
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "You are not part of this group"), getString(R.string.ok));
        }
    };

    /**
     * Only a leave-room broadcast that names this dialogue shows the dialog; empty or other ids
     * are ignored.
     */
    private BroadcastReceiver removeGroupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getStringExtra("dialogId") != null && !intent.getStringExtra("dialogId").equalsIgnoreCase("")) {
                String dialogId = intent.getStringExtra("dialogId");
                if (dialogId.equalsIgnoreCase(dialogue_id)) {
                    CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "You are not part of this group"), getString(R.string.ok));
                }
            }

        }
    };
    /**
     * The first typing event replaces the subtitle with typing..., and later ones while isTyping
     * is set leave it as is. A stop event restores Global.chatTitle, the receiver name set in
     * setHeaderView.
     */
    private BroadcastReceiver typingScreenReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            AppLog.e("onReceive", "onReceive_typing");
            boolean isTypingNow = (boolean) intent.getSerializableExtra("isTyping");
            if (isTypingNow) {
                if (!isTyping) {
                    isTyping = true;
                    ((MainActivity) getActivity()).mTypingTextView.setText("typing...");
                }
            } else {
                isTyping = false;
                ((MainActivity) getActivity()).mTypingTextView.setText(Global.chatTitle);
            }
        }
    };

    /**
     * Shared by both floating buttons: closes the menu with animation, then dispatches on the
     * button id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_chat_detail:
                    onClickHelp();
                    break;

                case R.id.f_btn_change_background_fragment_chat_detail:
                    onClickChangeBackground();
                    break;

            }
        }
    };

    /**
     * Adds the help screen on top of this one in container_body and records it on the back stack
     * under this class name, so Back returns here. When offline, it shows a translated no-internet
     * dialog instead.
     */
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "says");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Request code 0 brings the result back to onActivityResult, which reloads the background.
     */
    private void onClickChangeBackground() {
        Global.doNotRestartChatService = true;
        Intent changeBGIntent = new Intent(getActivity(), ChangeBackgroundActivity.class);
        startActivityForResult(changeBGIntent, 0);
    }

    /**
     * The adapter starts empty and is filled by loadDataFromDB. It is created only after the
     * profiles load, and showMessage, the receivers and loadDataFromDB all call into it.
     */
    private void initAdapter() {
        adapter = new ChatDetailAdapter(getActivity(), new ArrayList<SaysConversationModel>(), receiverId, profile_ReceivedType, profile_SenderType, dialogue_id, isPureGroupChat);
        mListView.setAdapter(adapter);
    }

    /**
     * Pages history backwards, 20 rows at a time, with offset = total - loaded - 20. With 45
     * stored rows, the first call fetches offset 25 count 20 and the next offset 5 count 20. The
     * third gets -15, so the count shrinks to 5, the offset becomes 0 and Load more is hidden.
     * Each page is prepended, re-sectioned and positioned.
     */
    private void loadDataFromDB(boolean setToBottom) {
        int totalRecords = ((MainActivity) getActivity()).dbTableChatHistory.getSaysDetailCount(String.valueOf(chatTypeForME), dialogue_id);
        int currentAdapterRecords = SaysConversationList.size();
        int recordIndexToFetch = (totalRecords - currentAdapterRecords - 20);
        newLoadedRecord = 20;
        // When every stored row is already loaded, nothing is fetched and the button is hidden.
        if (currentAdapterRecords < totalRecords) {
            btnLoadMore.setVisibility(View.VISIBLE);
            if (recordIndexToFetch < 0) {
                newLoadedRecord = newLoadedRecord + recordIndexToFetch;
                recordIndexToFetch = 0;
                btnLoadMore.setVisibility(View.GONE);
            }
            ArrayList<SaysConversationModel> models = ((MainActivity) getActivity()).dbTableChatHistory.getSaysDetail(String.valueOf(chatTypeForME), dialogue_id, recordIndexToFetch, newLoadedRecord);
            SaysConversationList.addAll(0, models);
            adapter.setMessageList(divideArrayListInSection(SaysConversationList));
            adapter.notifyDataSetChanged();
            notifyListView(setToBottom);
        } else {
            btnLoadMore.setVisibility(View.GONE);
        }
    }

    /**
     * The selection is posted so it runs after the list has laid out the new data. true jumps to
     * the last adapter row; false selects newLoadedRecord + 1, where the +1 accounts for the Load
     * more header at position 0.
     */
    private void notifyListView(boolean setToBottom) {
        if (setToBottom) {
            mListView.post(new Runnable() {
                public void run() {
                    mListView.setSelection(adapter.getCount() - 1);
                }
            });
        } else {
            mListView.post(new Runnable() {
                public void run() {
                    mListView.setSelection(newLoadedRecord + 1);
                }
            });
        }
    }

    /**
     * In private chats, first sends a read receipt for the newest message not sent by the
     * logged-in user, unless the chat is blocked. Then returns a new list with a date-header model
     * (attachment type 0) before each run of messages from one calendar day: messages on days A,
     * A, B give header A, m1, m2, header B, m3. The input order is kept.
     */
    private ArrayList<SaysConversationModel> divideArrayListInSection(ArrayList<SaysConversationModel> saysConversationList) {
        if (!isPureGroupChat && saysConversationList != null) {
            int i;
            SaysConversationModel obj = null;
            for (i = saysConversationList.size() - 1; i >= 0; i--) {
                // Scans from the end so the newest incoming message is the one marked read.
                if (saysConversationList.get(i).getSenderId().compareTo("" + loginUserId) != 0) {
                    obj = saysConversationList.get(i);
                    break;
                }
            }
            if (obj != null) {
                QBChatMessage qbChatMessage = new QBChatMessage();
                qbChatMessage.setId(obj.getMessageId());
                // The receipt is addressed from the other party to this user, the direction of the
                // original message.
                qbChatMessage.setSenderId(jabber_user_id);
                qbChatMessage.setRecipientId(myJabberId);
                try {
                    if(!isBlock) {
                        PrivateChatManager.privateChat.readMessage(qbChatMessage);
                    }
                } catch (XMPPException e) {
                    e.printStackTrace();
                } catch (SmackException.NotConnectedException e) {
                    e.printStackTrace();
                }
            }
        }

        int i;
        String prevDate = "";
        ArrayList<SaysConversationModel> allMessageList = new ArrayList<SaysConversationModel>();
        for (i = 0; i < saysConversationList.size(); i++) {
            if (i == 0) {
                prevDate = getHeaderDateFromStamp(saysConversationList.get(i).getMessageDateTime());
                SaysConversationModel currentDateModel = new SaysConversationModel();
                currentDateModel.setMessageDateTime(getFormattedDate(saysConversationList.get(i).getMessageDateTime()));
                currentDateModel.setAttachmentType(0);
                allMessageList.add(currentDateModel);
                allMessageList.add(saysConversationList.get(i));
            } else {
                if (prevDate.equalsIgnoreCase(getHeaderDateFromStamp(saysConversationList.get(i).getMessageDateTime()))) {
                    allMessageList.add(saysConversationList.get(i));
                } else {
                    prevDate = getHeaderDateFromStamp(saysConversationList.get(i).getMessageDateTime());
                    SaysConversationModel currentDateModel = new SaysConversationModel();
                    currentDateModel.setMessageDateTime(getFormattedDate(saysConversationList.get(i).getMessageDateTime()));
                    currentDateModel.setAttachmentType(0);
                    allMessageList.add(currentDateModel);
                    allMessageList.add(saysConversationList.get(i));
                }
            }
        }
        return allMessageList;
    }

    /**
     * Turns a millisecond string into a yyyy-MM-dd day key in the device time zone; two messages
     * share a section only when their keys match.
     */
    private String getHeaderDateFromStamp(String date) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(Long.parseLong(date));
        return DateFormat.format("yyyy-MM-dd", c).toString();
    }

    /**
     * Builds the header label: the timestamp is formatted, parsed back to a Date, then passed to
     * getDateName. A non-numeric timestamp makes parseLong throw.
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
     * Formats day-month-year with an unpadded day, the locale's short month name and the full
     * year, so day 5 begins the label with 5, not 05.
     */
    private String getDateName(Calendar thatday) {
        SimpleDateFormat formatter = new SimpleDateFormat("MMM", Locale.getDefault());
        String monthName = formatter.format(thatday.getTimeInMillis());
        return thatday.get(Calendar.DATE) + "-" + monthName + "-" + thatday.get(Calendar.YEAR);
    }

    /**
     * Opens the user's gallery on top of this screen. When offline it still opens if the user
     * gallery table has a local copy; otherwise a no-internet dialog is shown.
     */
    private void onClickUserGallery(String userId) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new UserGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_user_id), userId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            if (((MainActivity) getActivity()).dbTableUserGallery.isGalleryAvailable(userId)) {
                Fragment fragment = new UserGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_user_id), userId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Same online and offline rule as the user gallery, checked against the business gallery
     * table.
     */
    private void onClickBusinessGallery(String businessId) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new BusinessGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_enterprise_id), businessId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            if (((MainActivity) getActivity()).dbTableBusinessGallery.isGalleryAvailable(businessId)) {
                Fragment fragment = new BusinessGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_enterprise_id), businessId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Same online and offline rule, checked against the network gallery table.
     */
    private void onClickNetworkGallery(String networkId) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new NetworkGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_network_id), networkId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            if (((MainActivity) getActivity()).dbTableNetworkGallery.isGalleryAvailable(networkId)) {
                Fragment fragment = new NetworkGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_network_id), networkId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Same online and offline rule, checked against the group gallery table.
     */
    private void onClickGroupGallery(String groupId) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new GroupGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_group_id), groupId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            if (((MainActivity) getActivity()).dbTableGroupGallery.isGalleryAvailable(groupId)) {
                Fragment fragment = new GroupGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_group_id), groupId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Fills the activity's chat header from objSender and objReceiver, so it must run after both
     * are set and after setImageLoadingOptions.
     */
    private void setHeaderView() {
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTypingTextView.setVisibility(View.VISIBLE);
        // Stored globally so typingScreenReceiver can restore the subtitle after a typing event.
        Global.chatTitle = objReceiver.name;
        // The blink animation shows the contact-info hint while it runs and the receiver name when
        // it ends.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                ((MainActivity) getActivity()).mTypingTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "tap here for contact info..."));
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                ((MainActivity) getActivity()).mTypingTextView.setText(objReceiver.name);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        // Enterprise chats, non-room network chats and non-room type 4 chats show the receiver in
        // the first image, the sender in the third and the themed chat icon in the middle. Pure
        // network rooms and all other cases show only the receiver image in the middle.
        if (receiverType.compareTo("2") == 0) {
            ((MainActivity) getActivity()).mChatFirstImageView.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).mChatThirdImageView.setVisibility(View.VISIBLE);
            if (objReceiver.type.equalsIgnoreCase("1")) {
                // Both a null URL and the literal text null count as missing, and each profile
                // type then gets its own default image.
                if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(objReceiver.image_url, ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default_person_image.png", ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                }
            } else if (objReceiver.type.equalsIgnoreCase("2")) {
                if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(objReceiver.image_url, ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-bizlogo-darker.png", ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                }
            } else if (objReceiver.type.equalsIgnoreCase("3")) {
                if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(objReceiver.image_url, ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-clublogo-darker.png", ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                }
            } else if (objReceiver.type.equalsIgnoreCase("4")) {
                if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(objReceiver.image_url, ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-group-darker.png", ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                }
            }
            if (objSender.type.equalsIgnoreCase("1")) {
                if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(objSender.image_url, ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default_person_image.png", ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                }
            } else if (objSender.type.equalsIgnoreCase("2")) {
                if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(objSender.image_url, ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-bizlogo-darker.png", ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                }
            } else if (objSender.type.equalsIgnoreCase("3")) {
                if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(objSender.image_url, ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-clublogo-darker.png", ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                }
            } else if (objSender.type.equalsIgnoreCase("4")) {
                if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(objSender.image_url, ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-group-darker.png", ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                }
            }
            ((MainActivity) getActivity()).mChatSecondImageView.setImageResource(getResources().getIdentifier("@drawable/icon_header_chat_theme_" + themeId, null, "com.IBNISLAMIC"));
        } else if (receiverType.compareTo("3") == 0) {
            // Only a pure network room hides the side images in this branch.
            if (!isPureGroupChat) {
                ((MainActivity) getActivity()).mChatFirstImageView.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).mChatThirdImageView.setVisibility(View.VISIBLE);
                if (objReceiver.type.equalsIgnoreCase("1")) {
                    if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                        ((MainActivity) getActivity()).imageLoader.displayImage(objReceiver.image_url, ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                    } else {
                        ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default_person_image.png", ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                    }
                } else if (objReceiver.type.equalsIgnoreCase("2")) {
                    if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                        ((MainActivity) getActivity()).imageLoader.displayImage(objReceiver.image_url, ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                    } else {
                        ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-bizlogo-darker.png", ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                    }
                } else if (objReceiver.type.equalsIgnoreCase("3")) {
                    if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                        ((MainActivity) getActivity()).imageLoader.displayImage(objReceiver.image_url, ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                    } else {
                        ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-clublogo-darker.png", ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                    }
                } else if (objReceiver.type.equalsIgnoreCase("4")) {
                    if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                        ((MainActivity) getActivity()).imageLoader.displayImage(objReceiver.image_url, ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                    } else {
                        ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-group-darker.png", ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                    }
                }
                if (objSender.type.equalsIgnoreCase("1")) {
                    if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                        ((MainActivity) getActivity()).imageLoader.displayImage(objSender.image_url, ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                    } else {
                        ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default_person_image.png", ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                    }
                } else if (objSender.type.equalsIgnoreCase("2")) {
                    if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                        ((MainActivity) getActivity()).imageLoader.displayImage(objSender.image_url, ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                    } else {
                        ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-bizlogo-darker.png", ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                    }
                } else if (objSender.type.equalsIgnoreCase("3")) {
                    if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                        ((MainActivity) getActivity()).imageLoader.displayImage(objSender.image_url, ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                    } else {
                        ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-clublogo-darker.png", ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                    }
                } else if (objSender.type.equalsIgnoreCase("4")) {
                    if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                        ((MainActivity) getActivity()).imageLoader.displayImage(objSender.image_url, ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                    } else {
                        ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-group-darker.png", ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                    }
                }
                ((MainActivity) getActivity()).mChatSecondImageView.setImageResource(getResources().getIdentifier("@drawable/icon_header_chat_theme_" + themeId, null, "com.IBNISLAMIC"));
            } else {
                ((MainActivity) getActivity()).mChatFirstImageView.setVisibility(View.GONE);
                ((MainActivity) getActivity()).mChatThirdImageView.setVisibility(View.GONE);
                ((MainActivity) getActivity()).imageLoader.displayImage(objReceiver.image_url, ((MainActivity) getActivity()).mChatSecondImageView, optionsReceiver);
            }
        } else if (profile_ChatType.compareTo("4") == 0 && !isPureGroupChat) {
            ((MainActivity) getActivity()).mChatFirstImageView.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).mChatThirdImageView.setVisibility(View.VISIBLE);
            if (objReceiver.type.equalsIgnoreCase("1")) {
                if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(objReceiver.image_url, ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default_person_image.png", ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                }
            } else if (objReceiver.type.equalsIgnoreCase("2")) {
                if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(objReceiver.image_url, ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-bizlogo-darker.png", ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                }
            } else if (objReceiver.type.equalsIgnoreCase("3")) {
                if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(objReceiver.image_url, ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-clublogo-darker.png", ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                }
            } else if (objReceiver.type.equalsIgnoreCase("4")) {
                if (objReceiver.image_url != null && !objReceiver.image_url.equals("null")) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(objReceiver.image_url, ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-group-darker.png", ((MainActivity) getActivity()).mChatFirstImageView, optionsReceiver);
                }
            }
            if (objSender.type.equalsIgnoreCase("1")) {
                if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(objSender.image_url, ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default_person_image.png", ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                }
            } else if (objSender.type.equalsIgnoreCase("2")) {
                if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(objSender.image_url, ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-bizlogo-darker.png", ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                }
            } else if (objSender.type.equalsIgnoreCase("3")) {
                if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(objSender.image_url, ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-clublogo-darker.png", ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                }
            } else if (objSender.type.equalsIgnoreCase("4")) {
                if (objSender.image_url != null && !objSender.image_url.equals("null")) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(objSender.image_url, ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-group-darker.png", ((MainActivity) getActivity()).mChatThirdImageView, optionsSender);
                }
            }
            ((MainActivity) getActivity()).mChatSecondImageView.setImageResource(getResources().getIdentifier("@drawable/icon_header_chat_theme_" + themeId, null, "com.IBNISLAMIC"));
        } else {
            ((MainActivity) getActivity()).mChatFirstImageView.setVisibility(View.GONE);
            ((MainActivity) getActivity()).mChatThirdImageView.setVisibility(View.GONE);
            ((MainActivity) getActivity()).imageLoader.displayImage(objReceiver.image_url, ((MainActivity) getActivity()).mChatSecondImageView, optionsReceiver);
        }
    }

    /**
     * Syncs network member profiles for profile_ReceivedBy and, on success, chains
     * GetProfileInformationForChatSyncTask. A failure ends the chain with a dialog chosen by the
     * result code.
     */
    private class GetNetworkMemberProfileSyncTask extends AsyncTask<Void, Void, Integer> {
        WSGetNetworkMemberProfileSync wsGetNetworkMemberProfileSync;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // progressDialog is one shared field, so each task overwrites it and dismisses
            // whichever dialog is current.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetNetworkMemberProfileSync = new WSGetNetworkMemberProfileSync(getActivity());
            return wsGetNetworkMemberProfileSync.executeWebservice(profile_ReceivedBy);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (result == Const.RESULT_SUCCESS) {
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    new GetProfileInformationForChatSyncTask().execute();
                } else {
                    CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_internet), getString(R.string.ok));
                }
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), wsGetNetworkMemberProfileSync.getMessage(), getString(R.string.ok));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), wsGetNetworkMemberProfileSync.getMessage(), getString(R.string.ok));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Group counterpart of the network sync, run for pure rooms other than type 3, with the same
     * chaining and error handling.
     */
    private class GetGroupMemberProfileSyncTask extends AsyncTask<Void, Void, Integer> {
        WSGetGroupMemberProfileSync wsGetGroupMemberProfileSync;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetGroupMemberProfileSync = new WSGetGroupMemberProfileSync(getActivity());
            return wsGetGroupMemberProfileSync.executeWebservice(profile_ReceivedBy);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (result == Const.RESULT_SUCCESS) {
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    new GetProfileInformationForChatSyncTask().execute();
                } else {
                    CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_internet), getString(R.string.ok));
                }
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), wsGetGroupMemberProfileSync.getMessage(), getString(R.string.ok));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), wsGetGroupMemberProfileSync.getMessage(), getString(R.string.ok));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Fetches both participants' profiles. On success it stores them along with their ibn ids,
     * countries and block state, and hides the status image for pure rooms. It then sets the
     * loader options, fills the header, creates the adapter and loads the newest history page, in
     * that order, because each step reads what the previous one set.
     */
    private class GetProfileInformationForChatSyncTask extends AsyncTask<Void, Void, Integer> {
        WSGetProfileInformationForChatSync wsGetProfileInformationChatSync;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetProfileInformationChatSync = new WSGetProfileInformationForChatSync(getActivity());
            // The profile ids and types passed here were set in initAllGlobalVariables and, for
            // pure rooms, adjusted there.
            return wsGetProfileInformationChatSync.executeWebservice(profile_SendBy, "" + profile_SenderType, profile_ReceivedBy, "" + profile_ReceivedType, isPureGroupChat);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (result == Const.RESULT_SUCCESS) {
                objSender = wsGetProfileInformationChatSync.objSender;
                objReceiver = wsGetProfileInformationChatSync.objReceiver;
                sender_ibn_id = wsGetProfileInformationChatSync.objSender.ibn_id;
                sender_country = wsGetProfileInformationChatSync.objSender.country;
                receiver_ibn_id = wsGetProfileInformationChatSync.objReceiver.ibn_id;
                receiver_country = wsGetProfileInformationChatSync.objReceiver.country;
                isBlock = wsGetProfileInformationChatSync.objReceiver.isBlock;
                if (isPureGroupChat) {
                    ((MainActivity) getActivity()).mStatusImageView.setVisibility(View.GONE);
                }
                setImageLoadingOptions();
                setHeaderView();
                initAdapter();
                loadDataFromDB(true);
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), wsGetProfileInformationChatSync.getMessage(), getString(R.string.ok));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), wsGetProfileInformationChatSync.getMessage(), getString(R.string.ok));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Uploads one file through WSSaysPostFile, then sends a chat message carrying the server file
     * path with this task's attachment type.
     */
    private class PostFileTask extends AsyncTask<Void, Void, Integer> {

        private int attachmentType;
        private String attachmentPath;
        private WSSaysPostFile wsSaysPostMessage;

        public PostFileTask(int attachmentType, String attachmentPath) {
            this.attachmentPath = attachmentPath;
            this.attachmentType = attachmentType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The web service takes a list, so the single file is wrapped in a one-element list.
            ArrayList<SaysMessagePostModal> modalList = new ArrayList<SaysMessagePostModal>();
            SaysMessagePostModal modal = new SaysMessagePostModal();
            modal.setImagePath(attachmentPath);
            modalList.add(modal);
            wsSaysPostMessage = new WSSaysPostFile(getActivity());
            return wsSaysPostMessage.executeWebservice(modalList);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (result == Const.RESULT_SUCCESS) {
                sendChatMessage(wsSaysPostMessage.getFilePath(), attachmentType);
                Global.doNotRestartChatService = false;
                // galleryImageCounter advances after each successful upload. While gallery paths
                // remain, the next one is copied, which starts another PostFileTask. Three picked
                // images run as paths[0], paths[1], paths[2], and the chain stops when the counter
                // reaches 3. A failed upload stops the chain.
                galleryImageCounter++;
                if (attachmentType == 2 && paths != null && galleryImageCounter < paths.length) {
                    final Uri selectedImage = Uri.parse(paths[galleryImageCounter].toString());
                    String picturePath = GetFilePath.getPath(getActivity(), selectedImage);
                    AppLog.i("PICTURE:-", " path : " + picturePath);
                    if (!TextUtils.isEmpty(picturePath)) {
                        copyFileInIBNFolder(picturePath, Const.APP_FOLDER_PATH, 2);
                    } else {
                        CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_image), getString(R.string.ok));
                    }
                }
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), wsSaysPostMessage.getMessage(), getString(R.string.ok));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), wsSaysPostMessage.getMessage(), getString(R.string.ok));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }

        }
    }

    /**
     * Copies params[0] into the directory params[1] and passes params[2], the attachment type,
     * through as the result. The copy is named from the current time and the source name, so
     * pic.jpg becomes <millis>_pic.jpg. Any failure empties outputPath, which shows the server
     * error dialog instead of uploading.
     */
    private class CopyFileTask extends AsyncTask<String, Void, Integer> {
        private String outputPath = "";

        private CopyFileTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            InputStream in = null;
            OutputStream out = null;
            try {
                File source = new File(params[0]);
                File destination = new File(params[1], System.currentTimeMillis() + "_" + source.getName());
                outputPath = destination.getAbsolutePath();
                in = new FileInputStream(source);
                out = new FileOutputStream(destination);
                // Transfer bytes from in to out
                byte[] buffer = new byte[1024];
                int read;
                // Copies in 1024-byte chunks until read returns -1 at end of file.
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                in.close();
                out.flush();
                out.close();
            } catch (IOException e) {
                outputPath = "";
                e.printStackTrace();
            } catch (Exception e) {
                outputPath = "";
                e.printStackTrace();
            } finally {
                // The streams are closed again here to cover the error path. A failure while
                // closing the output also empties outputPath, since the copy may be incomplete.
                try {
                    if (in != null) in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                try {
                    if (out != null) out.close();
                } catch (IOException e) {
                    outputPath = "";
                    e.printStackTrace();
                }
            }
            // The parsed type string becomes the value onPostExecute passes to PostFileTask.
            return Integer.parseInt(params[2]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // An empty path means the copy failed, so nothing is uploaded.
            if (TextUtils.isEmpty(outputPath)) {
                CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_server_error), getString(R.string.ok));
            } else if (CommonUtils.isNetworkAvailable(getActivity())) {
                new PostFileTask(result, outputPath).execute();
            } else {
                CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_internet), getString(R.string.ok));
            }
        }
    }
}
