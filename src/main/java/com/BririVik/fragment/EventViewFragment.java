/*
 * Shows one event loaded from the server and lets the user act on it: chat with its owner, answer
 * attendance, share it, open its gallery, map, images and videos, or, as owner, edit or delete it.
 * onCreateView inflates and wires the layout once, then AsyncGetEventDetail loads an EventModel
 * that setDataToView spreads across the views. That method decides what is visible from the event
 * type, ownership, end date and RSVP state. onResume attaches the click listeners and onPause
 * removes them. Most actions add another fragment above this one on the back stack, and the
 * attendance and forward tasks reload the event on success.
 */
package com.BririVik.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.ScrollImageVideoActivity;
import com.BririVik.ViewMapActivity;
import com.BririVik.model.EventModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.utils.TwoWayView;
import com.BririVik.webservice.WSAddEventAttendance;
import com.BririVik.webservice.WSDeleteEvent;
import com.BririVik.webservice.WSForwardEvent;
import com.BririVik.webservice.WSGetEventInfo;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Needs MainActivity as its host: nearly every method casts getActivity() to it for the shared
 * image loader, the translation table, the local gallery tables and the title bar views.
 */
public class EventViewFragment extends Fragment {

    /**
     * Inflated once and kept across view re-creation. onCreateView returns this same instance
     * after detaching it from its old parent, so the widgets and the loaded data are still there
     * on a return from the back stack.
     */
    private View rootView;

    private ScrollView mScrollView;
    private TextView mEventInformationTagTextView, mMapTagTextView, mNameTextView, mIbnIdTextView, mCountryTextView, mStartDateTagTextView, mEndDateTagTextView, mEventTitleTagTextView, mVenueTagTextView,
            mEventDetailsTagTextView, mImagesTagTextView, mVideoGalleryTagTextView, mStartDateTextView, mEndDateTextView, mVenueTextView, mEventTitleTextView, mEventDetailsTextView,
            mGoingTagTextView, mGoingCountTextView, mMayBeTagTextView, mMayBeCountTextView, mAttendanceResponseTextView, mAttendanceConfirmTextView, mAttendanceTagTextView, mYesTextView, mNoTextView,
            mMayBeTextView, mYes2TextView, mNo2TextView;

    /**
     * Section containers whose visibility setDataToView switches on and off for each loaded event.
     */
    private LinearLayout mBottomAttendanceLayout, mAllButtonLayout, mTwoButtonLayout, mMapLayout, mImagesLayout, mVideoLayout, mGoingMayBeLayout;
    private RelativeLayout mAttendanceLayout, llAttendanceGoing, llAttendanceMaybe;
    private LinearLayout mYesLayout, mNoLayout, mMayBeLayout, mYes2Layout, mNo2Layout;

    private ImageView mMainImageView, mUserImageView, mMapImageView, mGlobalImageView, mPublishImageView;
    private TextView mChatTextView, mForwardTextView;
    /**
     * Horizontal lists for the event's images and video links, each given a new adapter after
     * every successful load.
     */
    private TwoWayView hImageListView, hVideoListView;
    private HImageListAdapter imageListAdapter;
    private HVideoListAdapter videoListAdapter;
    private Bundle bundle;
    /**
     * eventId comes from the arguments, and loginUserId and languageId from preferences.
     * userBusinessId is copied from the loaded model and sent with attendance and forward
     * requests. attendanceStatus is set by the Yes, No and Maybe handlers just before a request
     * reads it.
     */
    private String eventId, loginUserId, languageId = "", userBusinessId, attendanceStatus;
    /**
     * Null until the first successful load. The going, maybe, main-image and user-image handlers
     * check it for null before use, and each later load replaces it.
     */
    private EventModel model;
    private ArrayList<PostImageListModel> imageArrayList, youTubeArrayList;
    /**
     * Shared by the detail and delete tasks: each shows it in onPreExecute and dismisses it in
     * onPostExecute.
     */
    private ProgressDialog progressDialog;
    private AsyncGetEventDetail asyncGetEventDetail;
    /**
     * width is the display width in pixels from preferences, used as the static map width.
     * expectedHeight is the gallery row height in pixels that every thumbnail is scaled to.
     */
    private int themeId, themeColor, width = 0, expectedHeight = 0;
    /**
     * Venue and country copied from the model for geocoding. getLatLongFromAddress URL-encodes
     * them in place, so setDataToView assigns fresh values before each geocode task.
     */
    private String addCountry = "", addLocality = "";
    /**
     * isForward is true when the event is not yet shared and the share button should offer to
     * share it, and false once it is shared. isOwner is only ever set to true, so once the login
     * user is found to own the event it stays true for this fragment.
     */
    private boolean isForward, isOwner = false;
    /**
     * Filled by the geocode result on a background thread. They keep their last value when the
     * lookup fails or finds nothing.
     */
    private double lat = 0, lng = 0;
    private int IMAGEHEIGHT = 200;

    /**
     * Floating menu holding help, delete and edit. setDataToView hides delete and edit for anyone
     * but the owner.
     */
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1, fab2, fab3;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are kept so that getDataFromIntent can read the event id during the first
        // onCreateView.
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Sets up the shared title bar of MainActivity each time this screen comes back to the
        // front, because the fragments added above it change the same views.
        CommonUtils.hideSoftKeyboard(getActivity());
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View Event"));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/icon_header_events_theme_" + themeId, null, "com.IBNISLAMIC"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);

        // Another screen sets this flag to ask for fresh data. It is cleared before the call, so
        // each return triggers a single request.
        if (Global.IsEventViewFragmentRefresh) {
            Global.IsEventViewFragmentRefresh = false;
            apiCallForGetEventInfo();
        }

        // Listeners are attached here and cleared in onPause, so these taps are only handled while
        // the fragment is resumed. Each handler first passes CommonUtils.isClickEnable, and most
        // also pass CommonUtils.checkOfflineActions, before it acts.
        mChatTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                    onClickChat();
            }
        });

        llAttendanceGoing.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    // The going list opens only when at least one person is going. With a count of
                    // 0 the tap does nothing.
                    if (model != null && model.getAttendanceCountForYes() > 0)
                        onClickGoing();
                }
            }

        });

        llAttendanceMaybe.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    // Same rule for the maybe list: a count of 0 ignores the tap.
                    if (model != null && model.getAttendanceCountForMayBe() > 0)
                        onClickMayBe();
                }
            }

        });

        mYesLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    // Yes and No, from both the three-button row and the two-button row, set the
                    // status first. The confirmation dialog chooses its message from it, and
                    // AddEventAttendanceTask sends it.
                    attendanceStatus = "Yes";
                    showAttendanceConfirmationDialog();
                }
            }

        });

        mYes2Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    attendanceStatus = "Yes";
                    showAttendanceConfirmationDialog();
                }
            }

        });

        mNoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    attendanceStatus = "No";
                    showAttendanceConfirmationDialog();
                }
            }

        });

        mNo2Layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    attendanceStatus = "No";
                    showAttendanceConfirmationDialog();
                }
            }

        });

        mMayBeLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    // Maybe is sent at once without a confirmation dialog, after its own network
                    // check.
                    attendanceStatus = "Maybe";
                    if (CommonUtils.isNetworkAvailable(getActivity()))
                        new AddEventAttendanceTask().execute();
                    else
                        CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

                }
            }

        });

        mForwardTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    // The dialog reads isForward, set in setDataToView, to choose between sharing
                    // and removing the share.
                    showForwardConfirmationDialog();
                }
            }
        });

        mMapImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    Global.doNotRestartChatService = true;
                    Intent intent = new Intent(getActivity(), ViewMapActivity.class);
                    // Passes the coordinates and venue text from the model. The geocoded lat and
                    // lng fields are not what the map activity receives.
                    intent.putExtra(getString(R.string.param_latitude), model.getLatitude());
                    intent.putExtra(getString(R.string.param_longitude), model.getLongitude());
                    intent.putExtra(getString(R.string.param_address), model.getVenue());
                    startActivity(intent);
                }
            }
        });

        mMainImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickMainImage();
                }
            }

        });

        mUserImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickUserImage();
                }

            }

        });

        // Tapping the name opens the same gallery as tapping the main picture.
        mNameTextView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable())
                    onClickMainImage();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();

        // Removes each listener that onResume attached. The floating menu listeners set in init
        // stay in place.
        mChatTextView.setOnClickListener(null);
        llAttendanceGoing.setOnClickListener(null);
        llAttendanceMaybe.setOnClickListener(null);
        mYesLayout.setOnClickListener(null);
        mYes2Layout.setOnClickListener(null);
        mNoLayout.setOnClickListener(null);
        mNo2Layout.setOnClickListener(null);
        mMayBeLayout.setOnClickListener(null);
        mForwardTextView.setOnClickListener(null);
        mMapImageView.setOnClickListener(null);
        mMainImageView.setOnClickListener(null);
        mUserImageView.setOnClickListener(null);
        mNameTextView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a return from the back stack the cached view may still be attached to its old
        // container, so it is removed from that parent before being returned. Adding a view that
        // already has a parent throws.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();

            rootView = inflater.inflate(R.layout.fragment_event_view, container, false);

            AndroidBug5497Workaround.assistActivity(getActivity());

            // Cleared before the first load so that a flag left over from earlier does not make
            // the next onResume fetch the event a second time.
            Global.IsEventViewFragmentRefresh = false;
            init();
            getDataFromIntent();
            setLanguageText();
            setThemeColor();
            apiCallForGetEventInfo();
        }
        return rootView;
    }

    /**
     * Reads the settings and looks up every view and menu button. It must run before any method
     * that touches these fields.
     */
    private void init() {
        // Theme, user, language and colour settings that every later translated string and colour
        // depend on.
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));

        // display_width is stored as a string and must hold an integer, or parseInt throws while
        // the view is created.
        width = Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width)));
        // Dividing by density and multiplying back gives the dimension in pixels, truncated to
        // int. A 300 px dimension at density 2.0 gives 300 / 2.0 * 2.0 = 300.
        expectedHeight = (int) (getResources().getDimension(R.dimen.gallery_image_height) / getResources().getDisplayMetrics().density * getResources().getDisplayMetrics().density);

        mScrollView = (ScrollView) rootView.findViewById(R.id.sv_fragment_event_view);
        mEventInformationTagTextView = (TextView) rootView.findViewById(R.id.tv_title_event_info_fragment_event_view);
        mMapTagTextView = (TextView) rootView.findViewById(R.id.tv_map_fragment_event_view);
        mNameTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_event_view);
        mIbnIdTextView = (TextView) rootView.findViewById(R.id.tv_ibn_id_fragment_event_view);
        mCountryTextView = (TextView) rootView.findViewById(R.id.tv_country_fragment_event_view);

        mStartDateTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_start_date_fragment_event_view);
        mEndDateTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_end_date_fragment_event_view);
        mEventTitleTagTextView = (TextView) rootView.findViewById(R.id.tv_event_title_tag_fragment_event_view);
        mVenueTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_venue_fragment_event_view);
        mEventDetailsTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_event_details_fragment_event_view);
        mImagesTagTextView = (TextView) rootView.findViewById(R.id.tv_images_fragment_event_view);
        mVideoGalleryTagTextView = (TextView) rootView.findViewById(R.id.tv_video_links_fragment_event_view);

        mStartDateTextView = (TextView) rootView.findViewById(R.id.tv_start_date_fragment_event_view);
        mEndDateTextView = (TextView) rootView.findViewById(R.id.tv_end_date_fragment_event_view);
        mVenueTextView = (TextView) rootView.findViewById(R.id.tv_venue_fragment_event_view);
        mEventTitleTextView = (TextView) rootView.findViewById(R.id.tv_event_title_fragment_event_view);
        mEventDetailsTextView = (TextView) rootView.findViewById(R.id.tv_event_details_fragment_event_view);

        mGoingTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_going_fragment_event_view);
        mGoingCountTextView = (TextView) rootView.findViewById(R.id.tv_going_count_fragment_event_view);
        mMayBeTagTextView = (TextView) rootView.findViewById(R.id.tv_maybe_fragment_event_view);
        mMayBeCountTextView = (TextView) rootView.findViewById(R.id.tv_maybe_count_fragment_event_view);

        mAttendanceResponseTextView = (TextView) rootView.findViewById(R.id.event_view_activity_tv_attendance_message);
        mAttendanceConfirmTextView = (TextView) rootView.findViewById(R.id.event_view_activity_tv_attend_this_network);
        mAttendanceTagTextView = (TextView) rootView.findViewById(R.id.tv_title_attendance_fragment_event_view);
        mYesTextView = (TextView) rootView.findViewById(R.id.event_view_activity_btn_yes);
        mNoTextView = (TextView) rootView.findViewById(R.id.event_view_activity_btn_no);
        mMayBeTextView = (TextView) rootView.findViewById(R.id.event_view_activity_btn_maybe);
        mYes2TextView = (TextView) rootView.findViewById(R.id.event_view_activity_btn_yes2);
        mNo2TextView = (TextView) rootView.findViewById(R.id.event_view_activity_btn_no2);

        llAttendanceGoing = (RelativeLayout) rootView.findViewById(R.id.event_view_activity_ll_going);
        llAttendanceMaybe = (RelativeLayout) rootView.findViewById(R.id.event_view_activity_ll_maybe);

        mBottomAttendanceLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_attendance_fragment_event_view);
        mAllButtonLayout = (LinearLayout) rootView.findViewById(R.id.event_view_activity_ll_all_buttons);
        mYesLayout = (LinearLayout) rootView.findViewById(R.id.event_view_activity_ll_yes);
        mNoLayout = (LinearLayout) rootView.findViewById(R.id.event_view_activity_ll_no);
        mMayBeLayout = (LinearLayout) rootView.findViewById(R.id.event_view_activity_ll_maybe_other);
        mTwoButtonLayout = (LinearLayout) rootView.findViewById(R.id.event_view_activity_ll_two_buttons);
        mYes2Layout = (LinearLayout) rootView.findViewById(R.id.event_view_activity_ll_yes2);
        mNo2Layout = (LinearLayout) rootView.findViewById(R.id.event_view_activity_ll_no2);

        mMapLayout = (LinearLayout) rootView.findViewById(R.id.ll_map_fragment_event_view);
        mImagesLayout = (LinearLayout) rootView.findViewById(R.id.ll_images_fragment_event_view);
        mVideoLayout = (LinearLayout) rootView.findViewById(R.id.ll_video_fragment_event_view);
        mGoingMayBeLayout = (LinearLayout) rootView.findViewById(R.id.event_view_activity_tv_tag_images);
        mAttendanceLayout = (RelativeLayout) rootView.findViewById(R.id.rl_attendance_fragment_event_view);

        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_event_view);
        mUserImageView = (ImageView) rootView.findViewById(R.id.iv_user_fragment_event_view);
        mChatTextView = (TextView) rootView.findViewById(R.id.tv_chat_fragment_event_view);
        mForwardTextView = (TextView) rootView.findViewById(R.id.tv_share_fragment_event_view);
        mGlobalImageView = (ImageView) rootView.findViewById(R.id.iv_global_fragment_event_view);
        mPublishImageView = (ImageView) rootView.findViewById(R.id.iv_publish_fragment_event_view);
        mMapImageView = (ImageView) rootView.findViewById(R.id.iv_map_fragment_event_view);

        hImageListView = (TwoWayView) rootView.findViewById(R.id.hlv_images_fragment_event_view);
        hImageListView.setVerticalScrollBarEnabled(false);
        hImageListView.setHorizontalScrollBarEnabled(true);
        // Both horizontal lists pause the shared image loader only during a fling and resume it
        // when scrolling stops, per the constructor flags false and true.
        hImageListView.setOnScrollListener(new PauseOnScrollListener(((MainActivity) getActivity()).imageLoader, false, true));

        hVideoListView = (TwoWayView) rootView.findViewById(R.id.hlv_videos_fragment_event_view);
        hVideoListView.setVerticalScrollBarEnabled(false);
        hVideoListView.setHorizontalScrollBarEnabled(true);
        hVideoListView.setOnScrollListener(new PauseOnScrollListener(((MainActivity) getActivity()).imageLoader, false, true));

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_event_view);
        // A touch outside the menu closes it.
        menu1.setClosedOnTouchOutside(true);

        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_event_view);
        // clickListener is a field initializer, so it already exists when init registers it on the
        // three menu buttons.
        fab1.setOnClickListener(clickListener);

        fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_delete_fragment_event_view);
        fab2.setOnClickListener(clickListener);

        fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_edit_fragment_event_view);
        fab3.setOnClickListener(clickListener);
    }

    private void setLanguageText() {
        // Each label is looked up in the translation table by its English text and languageId.
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Delete"));
        fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Edit"));
        mChatTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Chat"));

        mEventInformationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Event Information"));
        mMapTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Map"));
        mImagesTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Images"));
        mVideoGalleryTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Video Gallery"));

        mAttendanceTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Attendance"));
        mGoingTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Going"));
        mMayBeTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "May Be"));
        mAttendanceConfirmTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Do you want to attend this network event?"));

        mYesTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Yes"));
        mNoTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No"));
        mMayBeTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "May Be"));
        mYes2TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Yes"));
        mNo2TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No"));

        mStartDateTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Start Date"));
        mEndDateTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "End Date"));
        mEventTitleTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Event Title"));
        mVenueTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Venue"));
        mEventDetailsTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Event Details"));
        // The images and video headings are set a second time here. The later call wins, so the
        // video heading shows the translation of Video Links, not Video Gallery.
        mImagesTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Images"));
        mVideoGalleryTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Video Links"));
    }

    /**
     * Called only for owners, from setDataToView, so that empty date and venue fields show
     * translated placeholders.
     */
    private void setLanguageHint() {
        mStartDateTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Start Date"));
        mEndDateTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "End Date"));
        mVenueTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Venue"));
    }

    private void setThemeColor() {
        // The menu button, the attendance bar and the dialog button texts all use the theme colour
        // read in init.
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);
        mBottomAttendanceLayout.setBackgroundColor(themeColor);
        mForwardTextView.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.ic_network_event_share, 0, 0);

        // Icons are found by name with the theme id as suffix. getIdentifier returns 0 when no
        // drawable of that name exists.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);
        int id_img_menu_icon_delete = getResources().getIdentifier("@drawable/icon_delete_theme_" + themeId, null, "com.IBNISLAMIC");
        fab2.setImageResource(id_img_menu_icon_delete);
        int id_img_icon_edit = getResources().getIdentifier("@drawable/menu_icon_edit_theme_" + themeId, null, "com.IBNISLAMIC");
        fab3.setImageResource(id_img_icon_edit);
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The menu is closed before any action so that it does not stay open under a fragment
            // that may be added next.
            menu1.close(true);

            switch (view.getId()) {
                case R.id.f_btn_help_fragment_event_view:
                    onClickHelp();
                    break;
                case R.id.f_btn_delete_fragment_event_view:
                    onClickDelete();
                    break;
                case R.id.f_btn_edit_fragment_event_view:
                    onClickEdit();
                    break;
            }
        }

    };

    private void getDataFromIntent() {
        // Without arguments, eventId stays null and is passed as null to the detail, delete, edit
        // and attendance calls.
        if (bundle != null)
            eventId = bundle.getString(getString(R.string.param_eventId));
    }

    private void onClickUserImage() {
        // Ignored until the event has loaded, because the owner id comes from the model.
        if (model == null)
            return;
        // When online, the owner's gallery opens directly. When offline, it opens only if the
        // local gallery table already holds that user's data; otherwise the no-internet alert is
        // shown.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new UserGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_user_id), model.getOwnerId());
            fragment.setArguments(bundle);

            // The gallery is added on top rather than replacing this fragment, under a back stack
            // entry named after this class, so Back returns here with the cached rootView.
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            if (((MainActivity) getActivity()).dbTableUserGallery.isGalleryAvailable(model.getOwnerId())) {
                Fragment fragment = new UserGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_user_id), model.getOwnerId());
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

    private void onClickMainImage() {
        if (model == null)
            return;
        // The gallery type follows the event type, and each branch passes getPersonalId, not the
        // owner id. An event type outside these four names does nothing. Each branch opens the
        // gallery directly when online, and when offline only if the matching local gallery table
        // has that id.
        if (model.getEventType().equalsIgnoreCase("Personal")) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new UserGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_user_id), model.getPersonalId());
                fragment.setArguments(bundle);

                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                if (((MainActivity) getActivity()).dbTableUserGallery.isGalleryAvailable(model.getPersonalId())) {
                    Fragment fragment = new UserGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.intent_user_id), model.getPersonalId());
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
        } else if (model.getEventType().equalsIgnoreCase("Enterprise")) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new BusinessGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_enterprise_id), model.getPersonalId());
                fragment.setArguments(bundle);

                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                if (((MainActivity) getActivity()).dbTableBusinessGallery.isGalleryAvailable(model.getPersonalId())) {
                    Fragment fragment = new BusinessGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.intent_enterprise_id), model.getPersonalId());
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
        } else if (model.getEventType().equalsIgnoreCase("Network")) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new NetworkGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_network_id), model.getPersonalId());
                fragment.setArguments(bundle);

                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                if (((MainActivity) getActivity()).dbTableNetworkGallery.isGalleryAvailable(model.getPersonalId())) {
                    Fragment fragment = new NetworkGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getActivity().getString(R.string.intent_network_id), model.getPersonalId());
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
        } else if (model.getEventType().equalsIgnoreCase("Group")) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new GroupGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_group_id), model.getPersonalId());
                fragment.setArguments(bundle);

                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                if (((MainActivity) getActivity()).dbTableGroupGallery.isGalleryAvailable(model.getPersonalId())) {
                    Fragment fragment = new GroupGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getString(R.string.intent_group_id), model.getPersonalId());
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
    }

    /**
     * Opens a chat with the event's owner, passing the owner id, the category name and picture,
     * the jabber id, the public id and country, and the logged-in user as a personal, non-admin
     * sender.
     */
    private void onClickChat() {
        Fragment fragment = new ChatDetailFragment();
        Bundle bundle = new Bundle();
        // Lower-cased so the comparisons below match the server value in any case. The lower-cased
        // type is also sent as the receiver type.
        String eventType = model.getEventType().toLowerCase();

        bundle.putString(getString(R.string.param_receiverId), model.getOwnerId());
        bundle.putString(getString(R.string.param_receivedType), eventType);
        bundle.putString(getString(R.string.param_sendBy), loginUserId);
        bundle.putString(getString(R.string.param_senderType), "personal");
        bundle.putString(getString(R.string.param_receiver_image_path), model.getEventCategoryImagePath());
        bundle.putInt(getString(R.string.param_jabber_id), model.getJabberID());
        bundle.putString(getString(R.string.param_receiver_name), model.getEventCategoryName());
        bundle.putString(getString(R.string.param_ibnId), model.getIbnId());
        bundle.putString(getString(R.string.param_country), model.getCountry());
        bundle.putBoolean(getString(R.string.param_is_admin), false);

        // Personal chats carry an empty chat type id. Enterprise and network chats carry the
        // event's personal id, with the user as a personal sender. Any other type gets no display
        // types.
        if (eventType.equals("personal")) {
            bundle.putString(getString(R.string.param_displayReceivedType), "personal");
            bundle.putString(getString(R.string.param_displaySenderType), "personal");
            bundle.putString(getString(R.string.param_chat_type_id), "");
        } else if (eventType.equals("enterprise")) {
            bundle.putString(getString(R.string.param_displayReceivedType), "enterprise");
            bundle.putString(getString(R.string.param_displaySenderType), "personal");
            bundle.putString(getString(R.string.param_chat_type_id), model.getPersonalId());
        } else if (eventType.equals("network")) {
            bundle.putString(getString(R.string.param_displayReceivedType), "network");
            bundle.putString(getString(R.string.param_displaySenderType), "personal");
            bundle.putString(getString(R.string.param_chat_type_id), model.getPersonalId());
        } else if (eventType.equals("group")) {
            bundle.putString(getString(R.string.param_chat_type_id), model.getPersonalId());

            // Group members and the owner enter the group's own chat through its dialog id. Anyone
            // else chats with the group as a personal sender.
            if (model.isJoined() || model.getOwnerId().equals(loginUserId)) {
                bundle.putBoolean(getString(R.string.param_is_pure_group_chat), true);
                bundle.putString(getString(R.string.param_dialog_id), model.getDialogID());
                bundle.putString(getString(R.string.param_displayReceivedType), "group");
                bundle.putString(getString(R.string.param_displaySenderType), "group");
            } else {
                bundle.putBoolean(getString(R.string.param_is_pure_group_chat), false);
                bundle.putString(getString(R.string.param_displayReceivedType), "group");
                bundle.putString(getString(R.string.param_displaySenderType), "personal");
            }
        }
        fragment.setArguments(bundle);

        String backStateName = this.getClass().getName();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.add(R.id.container_body, fragment);
        fragmentTransaction.addToBackStack(backStateName);
        fragmentTransaction.commit();
    }

    private void onClickGoing() {
        // Opens the attendee list for status Going. Together with MayBe below, these strings are
        // the two statuses EventAttendanceFragment receives from this screen.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new EventAttendanceFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_event_id), eventId);
            bundle.putString(getString(R.string.intent_event_title), model.getEventTitle());
            bundle.putString(getString(R.string.intent_attendance_status), "Going");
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

    private void onClickMayBe() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new EventAttendanceFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_event_id), eventId);
            bundle.putString(getString(R.string.intent_event_title), model.getEventTitle());
            bundle.putString(getString(R.string.intent_attendance_status), "MayBe");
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

    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            // The help screen is selected by the type key event_details, and the title is the
            // translated help menu label.
            bundle.putString("type", "event_details");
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

    private void onClickDelete() {
        // The delete request starts as soon as Delete is tapped; no confirmation dialog is shown
        // first.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            new AsyncDeleteEvent().execute();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        }
    }

    private void onClickEdit() {
        // Edit needs both the offline-action check and a live connection. The editor receives only
        // the event id.
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new EditEventFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_event_id), eventId);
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
     * Loads the event by eventId behind a progress dialog. On success it stores the model and
     * calls setDataToView; on failure it shows a translated dialog chosen by the result code.
     */
    private class AsyncGetEventDetail extends AsyncTask<Void, Void, Integer> {
        private WSGetEventInfo wsGetEventInfo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Blocking progress dialog, dismissed in onPostExecute whatever the result.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            // The service object is kept in a field so onPostExecute can read its model and
            // message after the background call returns.
            wsGetEventInfo = new WSGetEventInfo(getActivity());
            return wsGetEventInfo.executeWebservice(eventId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Only a success stores the model and redraws. Any failure leaves the previous model
            // and views as they were.
            if (result == Const.RESULT_SUCCESS) {
                model = wsGetEventInfo.getModel();
                setDataToView(model);

            } else if (result == Const.RESULT_FAIL) {

                // A removed event gets the success-style dialog instead of the plain one. The
                // check is a case-insensitive match against this exact server message.
                if (wsGetEventInfo.getMessage().equalsIgnoreCase("Event not available.")) {
                    CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetEventInfo.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                } else {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetEventInfo.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetEventInfo.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                // Server errors show a fixed translated message instead of the service message. A
                // result that matches none of these codes shows nothing.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Fetches the event when a network is available; otherwise it shows the no-internet alert and
     * the current views stay as they are.
     */
    private void apiCallForGetEventInfo() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A new task is built on every call, so its status is always PENDING here and the
            // PENDING branch executes it. The field keeps only the latest task.
            asyncGetEventDetail = new AsyncGetEventDetail();
            if (asyncGetEventDetail.getStatus() == Status.FINISHED) {
                asyncGetEventDetail = new AsyncGetEventDetail();
                asyncGetEventDetail.execute();
            } else if (asyncGetEventDetail.getStatus() == Status.PENDING) {
                asyncGetEventDetail.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private boolean isFutureDate(String eventDate) {
        boolean result = false;

        // Only the part before the first space is used, so a date-time value in yyyy-MM-dd HH:mm
        // form is compared by day alone.
        String eventDay = eventDate.split(" ")[0];
        Date date = new Date();
        // Today is formatted and parsed back so it carries no time of day, which makes the
        // comparison day against day.
        String currentDate = new SimpleDateFormat("yyyy-MM-dd").format(date);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = sdf.parse(eventDay);
            Date dateCurrent = sdf.parse(currentDate);

            // Returns false only when the event day is strictly before today, so today itself
            // counts as future. If either parse fails, the exception is printed and the method
            // returns true.
            if (date1.before(dateCurrent)) {
                // date is in past
                return result;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return true;
    }

    /**
     * Turns a loaded model into the screen: ownership and menu, header and pictures, dates and
     * venue with map, image and video lists, publish icons, chat and share buttons, and last the
     * attendance bar. It runs after every successful load, so each section sets its visibility
     * both ways.
     */
    private void setDataToView(EventModel model) {
        // Ownership is a case-insensitive match of the owner id against the logged-in user. An
        // owner without a paid membership sees the membership notice on every load.
        if (model.getOwnerId().equalsIgnoreCase(loginUserId)) {
            isOwner = true;

            if (!Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_paid_user)))
                CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_membership)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }

        if (isOwner)
            setLanguageHint();

        mEventDetailsTextView.setText(model.getEventDetails());

        // Delete and edit stay in the menu only for the owner; help is always shown.
        if (!isOwner) {
            fab2.setVisibility(View.GONE);
            fab3.setVisibility(View.GONE);
        }

        // This visibility is replaced further down by the publishGlobally check, which sets the
        // final state of the globe icon.
        if (model.isPublish().equalsIgnoreCase("false")) {
            mGlobalImageView.setVisibility(View.VISIBLE);
        } else {
            mGlobalImageView.setVisibility(View.GONE);
        }

        // The personal id is stored on the chat view as its tag when the model has one.
        if (model.getPersonalId() != null)
            mChatTextView.setTag(model.getPersonalId());
        userBusinessId = model.getUserBusinessId();
        // Both dates go through CommonUtils.getDateTimeFormet with format 1.
        mStartDateTextView.setText(CommonUtils.getDateTimeFormet(model.getEventStartDate(), 1));
        mEventTitleTextView.setText(model.getEventTitle());
        mEndDateTextView.setText(CommonUtils.getDateTimeFormet(model.getEventEndDate(), 1));

        // The map block runs only for a non-null, non-empty venue. Otherwise the whole map section
        // is hidden and no geocoding starts.
        if (model.getVenue() != null && model.getVenue().compareTo("") != 0) {
            mMapLayout.setVisibility(View.VISIBLE);
            mVenueTextView.setText(model.getVenue());

            addLocality = model.getVenue();
            addCountry = model.getCountry();
            // Spaces are removed from the venue before it becomes the geocoding address.
            addLocality = addLocality.replace(" ", "");

            int i = (int) (getResources().getDimension(R.dimen.gallery_image_height) / getResources().getDisplayMetrics().density * getResources().getDisplayMetrics().density);

            // The map is centred on the model's own latitude and longitude at zoom 16, with a red
            // marker labelled C, sized width x 400 at scale 2. A 1080 px display width gives
            // size=1080x400.
            String staticMapUrl = "https://maps.googleapis.com/maps/api/staticmap?center=" + model.getLatitude() + "," + model.getLongitude() + "&zoom=16&size=" + width + "x400&scale=2&markers=color:red%7Clabel:C%7C" + model.getLatitude() + "," + model.getLongitude();
            // the key is appended after logging so it never reaches the log
            AppLog.e("staticMapUrl", staticMapUrl);
            staticMapUrl = staticMapUrl + "&key=YOUR_GOOGLE_MAPS_API_KEY";
            ((MainActivity) getActivity()).imageLoader.displayImage(staticMapUrl, mMapImageView);

            // Geocoding runs on a background thread each time an event with a venue is drawn.
            new geoCodeTask().execute();
        } else {
            mMapLayout.setVisibility(View.GONE);
        }

        mNameTextView.setText(model.getEventCategoryName());
        // The id line is the translated ID: label, a space, and the model's public id.
        mIbnIdTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getIbnId());

        // Each event type uses its own placeholder options for the main picture. Only Personal
        // hides the owner picture, and Enterprise shows the industry instead of the country.
        if (model.getEventType().equalsIgnoreCase("Personal")) {
            ((MainActivity) getActivity()).imageLoader.displayImage(model.getEventCategoryImagePath(), mMainImageView, ((MainActivity) getActivity()).optionsPerson);
            mUserImageView.setVisibility(View.GONE);
            mCountryTextView.setText(model.getCountry());
        } else if (model.getEventType().equalsIgnoreCase("Enterprise")) {
            ((MainActivity) getActivity()).imageLoader.displayImage(model.getEventCategoryImagePath(), mMainImageView, ((MainActivity) getActivity()).optionsBusiness);
            mUserImageView.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).imageLoader.displayImage(model.getOwnerImagePath(), mUserImageView, ((MainActivity) getActivity()).optionsPerson);
            mCountryTextView.setText(model.getIndustry());
        } else if (model.getEventType().equalsIgnoreCase("Network")) {
            ((MainActivity) getActivity()).imageLoader.displayImage(model.getEventCategoryImagePath(), mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
            mUserImageView.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).imageLoader.displayImage(model.getOwnerImagePath(), mUserImageView, ((MainActivity) getActivity()).optionsPerson);
            mCountryTextView.setText(model.getCountry());
        } else if (model.getEventType().equalsIgnoreCase("Group")) {
            ((MainActivity) getActivity()).imageLoader.displayImage(model.getEventCategoryImagePath(), mMainImageView, ((MainActivity) getActivity()).optionsGroup);
            mUserImageView.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).imageLoader.displayImage(model.getOwnerImagePath(), mUserImageView, ((MainActivity) getActivity()).optionsPerson);
            mCountryTextView.setText(model.getCountry());
        }

        // Copies each server image into a new PostImageListModel tagged image, keeping its id,
        // size and URL. Height and width must be integer strings, because the adapter parses them.
        if (model.getImageList() != null && model.getImageList().size() > 0) {
            imageArrayList = new ArrayList<>();
            mImagesLayout.setVisibility(View.VISIBLE);

            imageArrayList = new ArrayList<>();
            for (int i = 0; i < model.getImageList().size(); i++) {
                PostImageListModel imageModel = new PostImageListModel();

                imageModel.id = model.getImageList().get(i).id;
                imageModel.type = "image";
                imageModel.height = model.getImageList().get(i).height;
                imageModel.width = model.getImageList().get(i).width;
                imageModel.imageUrl = model.getImageList().get(i).imageUrl;
                imageModel.videoUrl = "";

                imageArrayList.add(imageModel);
            }

            imageListAdapter = new HImageListAdapter(imageArrayList);
            hImageListView.setAdapter(imageListAdapter);

            // Jumps the scroll view back to the top after the list is set; the method does the
            // same again at its end.
            mScrollView.fullScroll(View.FOCUS_UP);
        } else {
            // An empty list replaces the previous one, and the image section is hidden.
            imageArrayList = new ArrayList<>();
            mImagesLayout.setVisibility(View.GONE);
        }

        // trim is called on all three links, so the model must return non-null strings. The video
        // section is hidden only when all three are blank.
        if (TextUtils.isEmpty(model.getVideoLink1().trim()) && TextUtils.isEmpty(model.getVideoLink2().trim()) && TextUtils.isEmpty(model.getVideoLink3().trim())) {
            mVideoLayout.setVisibility(View.GONE);
            youTubeArrayList = new ArrayList<>();
        } else {
            int videoCnt = 0;

            if (!TextUtils.isEmpty(model.getVideoLink1().trim())) {
                videoCnt++;
            }

            if (!TextUtils.isEmpty(model.getVideoLink2().trim())) {
                videoCnt++;
            }

            if (!TextUtils.isEmpty(model.getVideoLink3().trim())) {
                videoCnt++;
            }

            // Non-empty links are kept in the order 1, 2, 3, and each becomes a PostImageListModel
            // of type youTube with the link in imageUrl. With only links 1 and 3 set, the list has
            // two entries, at positions 0 and 1.
            ArrayList<String> videoList = new ArrayList<>();
            if (!TextUtils.isEmpty(model.getVideoLink1()))
                videoList.add(model.getVideoLink1().toString());

            if (!TextUtils.isEmpty(model.getVideoLink2()))
                videoList.add(model.getVideoLink2().toString());

            if (!TextUtils.isEmpty(model.getVideoLink3()))
                videoList.add(model.getVideoLink3().toString());

            youTubeArrayList = new ArrayList<>();
            for (int i = 0; i < videoList.size(); i++) {
                PostImageListModel youTubeModel = new PostImageListModel();

                youTubeModel.id = "";
                youTubeModel.type = "youTube";
                youTubeModel.height = "";
                youTubeModel.width = "";
                youTubeModel.imageUrl = videoList.get(i);
                youTubeModel.videoUrl = "";

                youTubeArrayList.add(youTubeModel);
            }
            mVideoLayout.setVisibility(View.VISIBLE);

            videoListAdapter = new HVideoListAdapter(youTubeArrayList);
            hVideoListView.setAdapter(videoListAdapter);
        }

        // isPublish is a string, and Boolean.valueOf is true only for true in any case, so any
        // other value shows the unpublished icon. INVISIBLE rather than GONE keeps the icon's
        // space in the layout.
        if (!Boolean.valueOf(model.isPublish())) {
            mPublishImageView.setVisibility(View.VISIBLE);
        } else {
            mPublishImageView.setVisibility(View.INVISIBLE);
        }

        // The globe shows only when publishGlobally reads as true, overriding the earlier
        // isPublish-based choice.
        if (Boolean.valueOf(model.getPublishGlobally())) {
            mGlobalImageView.setVisibility(View.VISIBLE);
        } else {
            mGlobalImageView.setVisibility(View.INVISIBLE);
        }

        // The owner gets no chat button for their own personal, enterprise or network event, but
        // keeps it for their group events.
        if (model.getOwnerId().equalsIgnoreCase(loginUserId) && !model.getEventType().equalsIgnoreCase("Group")) {
            mChatTextView.setVisibility(View.GONE);
        } else {
            mChatTextView.setVisibility(View.VISIBLE);
        }

        // Sharing is offered only when the event allows RSVP forwarding and has not ended.
        // Forwarded yes shows a non-clickable Shared label with isForward false, no shows the
        // button with isForward true, and any other value hides it.
        if (model.isRsvpForward() && isFutureDate(model.getEventEndDate())) {
            if (model.isForwarded().equalsIgnoreCase("yes")) {
                mForwardTextView.setVisibility(View.VISIBLE);
                mForwardTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Shared"));
                isForward = false;
                mForwardTextView.setClickable(false);
            } else if (model.isForwarded().equalsIgnoreCase("no")) {
                mForwardTextView.setVisibility(View.VISIBLE);
                mForwardTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, ""));
                isForward = true;
                mForwardTextView.setClickable(true);
            } else {
                mForwardTextView.setVisibility(View.GONE);
            }
        } else {
            mForwardTextView.setVisibility(View.GONE);
        }

        // The attendance bar starts hidden and is shown again only for Network events.
        mBottomAttendanceLayout.setVisibility(View.GONE);

        if (model.getEventType().equalsIgnoreCase("Network")) {
            mBottomAttendanceLayout.setVisibility(View.VISIBLE);

            // Owners, and anyone viewing an event that has ended, see counts instead of answer
            // buttons. The two checks below then hide the counts for non-owners and for owners
            // whose event has no RSVP.
            if (isOwner || !isFutureDate(model.getEventEndDate())) {
                mAttendanceTagTextView.setVisibility(View.VISIBLE);

                mGoingMayBeLayout.setVisibility(View.VISIBLE);
                mMayBeCountTextView.setText(String.valueOf(model.getAttendanceCountForMayBe()));
                mGoingCountTextView.setText(String.valueOf(model.getAttendanceCountForYes()));

                mAttendanceResponseTextView.setVisibility(View.GONE);
                mAllButtonLayout.setVisibility(View.GONE);
                mTwoButtonLayout.setVisibility(View.GONE);
                mAttendanceConfirmTextView.setVisibility(View.GONE);

                if (!isOwner) {
                    mAttendanceTagTextView.setVisibility(View.GONE);
                    mGoingMayBeLayout.setVisibility(View.GONE);
                }

                if (isOwner && !model.isRsvp()) {
                    mAttendanceTagTextView.setVisibility(View.GONE);
                    mGoingMayBeLayout.setVisibility(View.GONE);
                }
            } else {
                // A business id of 0 hides the attendance bar entirely. Otherwise the user's saved
                // answer decides which part shows.
                if (model.getUserBusinessId().equalsIgnoreCase("0")) {
                    mBottomAttendanceLayout.setVisibility(View.GONE);
                    mGoingMayBeLayout.setVisibility(View.GONE);
                    mAttendanceTagTextView.setVisibility(View.GONE);

                } else {
                    mGoingMayBeLayout.setVisibility(View.GONE);
                    mAttendanceTagTextView.setVisibility(View.GONE);
                    mAllButtonLayout.setVisibility(View.GONE);

                    // A saved Yes or No replaces all buttons with a fixed, translated response
                    // line.
                    if (model.getAttendanceStatus().equalsIgnoreCase("yes")) {
                        mAllButtonLayout.setVisibility(View.GONE);
                        mTwoButtonLayout.setVisibility(View.GONE);
                        mAttendanceConfirmTextView.setVisibility(View.GONE);

                        mAttendanceResponseTextView.setVisibility(View.VISIBLE);
                        mAttendanceResponseTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "I am attending"));
                    } else if (model.getAttendanceStatus().equalsIgnoreCase("no")) {
                        mAllButtonLayout.setVisibility(View.GONE);
                        mTwoButtonLayout.setVisibility(View.GONE);
                        mAttendanceConfirmTextView.setVisibility(View.GONE);

                        mAttendanceResponseTextView.setVisibility(View.VISIBLE);
                        mAttendanceResponseTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "I am not attending"));
                    } else if (model.getAttendanceStatus().equalsIgnoreCase("maybe")) {
                        mAttendanceResponseTextView.setVisibility(View.GONE);
                        mAllButtonLayout.setVisibility(View.GONE);
                        mAttendanceConfirmTextView.setVisibility(View.VISIBLE);

                        // Seats remain while the limit is strictly above the going count. A limit
                        // of 50 with 49 going shows the buttons; with 50 going it hides them.
                        if (model.isRsvp() && model.getAttendanceLimit() > model.getAttendanceCountForYes() && isFutureDate(model.getEventEndDate())) {
                            mTwoButtonLayout.setVisibility(View.VISIBLE);
                        } else {
                            mTwoButtonLayout.setVisibility(View.GONE);
                        }
                    } else {
                        // With no answer yet, the full Yes, No and Maybe row appears under the
                        // same RSVP, seat and date conditions.
                        mAttendanceResponseTextView.setVisibility(View.GONE);
                        mTwoButtonLayout.setVisibility(View.GONE);

                        if (model.isRsvp() && model.getAttendanceLimit() > model.getAttendanceCountForYes() && isFutureDate(model.getEventEndDate())) {
                            mAttendanceConfirmTextView.setVisibility(View.VISIBLE);
                            mAllButtonLayout.setVisibility(View.VISIBLE);
                        } else {
                            mAttendanceConfirmTextView.setVisibility(View.GONE);
                            mAllButtonLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            // The same sharing decision as above, made again for network events with the same
            // result.
            if (model.isRsvpForward() && isFutureDate(model.getEventEndDate())) {
                if (model.isForwarded().equalsIgnoreCase("yes")) {
                    mForwardTextView.setVisibility(View.VISIBLE);
                    mForwardTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Shared"));
                    isForward = false;
                    mForwardTextView.setClickable(false);
                } else if (model.isForwarded().equalsIgnoreCase("no")) {
                    mForwardTextView.setVisibility(View.VISIBLE);
                    mForwardTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, ""));
                    isForward = true;
                    mForwardTextView.setClickable(true);
                } else {
                    mForwardTextView.setVisibility(View.GONE);
                }
            } else {
                mForwardTextView.setVisibility(View.GONE);
            }

        } else {
            // Non-network events hide the whole attendance section.
            mAttendanceLayout.setVisibility(View.GONE);
        }

        // Last scroll to the top, once the visibility of every section is settled.
        mScrollView.fullScroll(View.FOCUS_UP);
    }

    /**
     * Runs the geocoding lookup off the main thread. onPostExecute does nothing with the result.
     */
    public class geoCodeTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... voids) {
            getLatLongFromAddress();
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }
    }

    /**
     * Runs on the geocode task's background thread. It URL-encodes the venue and country fields in
     * place, queries the geocoding service with the venue alone, reads the whole response, and
     * stores the first match in lat and lng.
     */
    public void getLatLongFromAddress() {

        try {

            // Encoding overwrites the fields, so two calls on the same values would encode them
            // twice. setDataToView assigns fresh values before each task.
            addLocality = URLEncoder.encode(addLocality, "utf-8");
            addCountry = URLEncoder.encode(addCountry, "utf-8");

        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
        }

        // Only the locality goes into the request; the encoded country is not appended.
        String uri = "https://maps.googleapis.com/maps/api/geocode/json?address=" + addLocality;
        AppLog.e("geocoding request", "" + uri);

        HttpGet httpGet = new HttpGet(uri);
        HttpClient client = new DefaultHttpClient();
        HttpResponse response;
        StringBuilder stringBuilder = new StringBuilder();
        InputStream stream = null;

        try {
            response = client.execute(httpGet);
            HttpEntity entity = response.getEntity();
            stream = entity.getContent();
            int b;
            // Reads one byte at a time and appends each as a char until the stream ends.
            while ((b = stream.read()) != -1) {
                stringBuilder.append((char) b);
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The client's connection manager is shut down whether or not the request succeeded.
            client.getConnectionManager().shutdown();
        }
        JSONObject jsonObject = new JSONObject();
        try {

            // An empty body from a failed request makes this constructor throw JSONException. It
            // is caught and leaves lat and lng unchanged.
            jsonObject = new JSONObject(stringBuilder.toString());

            // Any status other than ZERO_RESULTS reads the first result's location. An empty
            // results array throws JSONException, which is caught the same way.
            if (!jsonObject.optString("status").contains("ZERO_RESULTS")) {
                lng = ((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                lat = ((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                AppLog.d("latitude", "" + lat);
                AppLog.d("longitude", "" + lng);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Horizontal adapter for the event's images. Each row holds one thumbnail scaled to
     * expectedHeight, with its width kept in proportion.
     */
    public class HImageListAdapter extends BaseAdapter {
        private ArrayList<PostImageListModel> arrayList;

        public HImageListAdapter(ArrayList<PostImageListModel> arrayList) {
            this.arrayList = arrayList;
        }

        /**
         * BaseAdapter requires getItemViewType to return a value from 0 to getViewTypeCount() - 1.
         * The type here is the position itself, so the count is the list size, at least 1.
         */
        @Override
        public int getViewTypeCount() {
            return Math.max(1, arrayList.size());
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Holder is local to getView and only used within this call.
            class Holder {
                ImageView imageView, ivVideo;
            }
            final Holder holder;

            // Setup happens only for a new row. Each position has its own view type, so a row
            // handed back for reuse was built for this same position and is returned unchanged.
            if (convertView == null) {
                holder = new Holder();
                convertView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.row_imageviewer, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.row_imageviewer_iv);
                holder.ivVideo = (ImageView) convertView.findViewById(R.id.row_imageviewer_iv_play);
                final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.row_imageviewer_pb);

                // Sizes arrive as strings, and a value that is not an integer makes parseInt
                // throw.
                int imgHeight = Integer.parseInt(arrayList.get(position).height);
                int imgWidth = Integer.parseInt(arrayList.get(position).width);

                if (imgHeight > 0 && imgWidth > 0) {
                    // The width keeps the aspect ratio at the fixed height: an 800 x 600 image
                    // with expectedHeight 300 gets 300 * 800 / 600 = 400. Zero sizes, or a result
                    // that truncates to 0, fall back to WRAP_CONTENT width.
                    int newWidth = (expectedHeight * imgWidth) / imgHeight;

                    if (newWidth > 0) {
                        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, expectedHeight));
                    } else {
                        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, expectedHeight));
                    }
                } else {
                    holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, expectedHeight));
                }

                // The play overlay is hidden for still images, and the medium-size thumbnail URL
                // comes from CommonUtils.getThumbImg.
                holder.ivVideo.setVisibility(View.GONE);
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(arrayList.get(position).imageUrl, getString(R.string.medium)), holder.imageView, ((MainActivity) getActivity()).optionsHorizontalView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressBar.setVisibility(View.GONE);
                        // A failed load clears the image so no earlier bitmap stays in the row.
                        holder.imageView.setImageBitmap(null);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressBar.setVisibility(View.GONE);
                    }
                });

                holder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the full-screen viewer at the tapped position with the whole list,
                        // so the viewer can page through every image.
                        if (CommonUtils.isClickEnable()) {
                            Global.doNotRestartChatService = true;
                            Intent i = new Intent(getActivity(), ScrollImageVideoActivity.class);
                            i.putExtra("position", position);
                            i.putExtra("arrayList", arrayList);
                            startActivity(i);
                        }
                    }
                });
            } else {
                holder = (Holder) convertView.getTag();
            }
            return convertView;
        }
    }

    /**
     * Same row layout as the image adapter, but for up to three video links. It derives a
     * thumbnail from each link, shows a play overlay, and sizes the row once the thumbnail has
     * loaded.
     */
    public class HVideoListAdapter extends BaseAdapter {
        private ArrayList<PostImageListModel> arrayList;

        public HVideoListAdapter(ArrayList<PostImageListModel> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getViewTypeCount() {
            // setDataToView builds at most three video entries, so three types cover every
            // position that getItemViewType returns.
            return 3;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressWarnings("deprecation")
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            class Holder {
                ImageView imageView, ivVideo;
            }
            final Holder holder;

            if (convertView == null) {
                holder = new Holder();
                convertView = (ViewGroup) getActivity().getLayoutInflater().inflate(R.layout.row_imageviewer, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.row_imageviewer_iv);
                holder.ivVideo = (ImageView) convertView.findViewById(R.id.row_imageviewer_iv_play);
                final ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.row_imageviewer_pb);

                // The width is unknown until the thumbnail arrives, so the row starts as
                // WRAP_CONTENT at the fixed height.
                holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, expectedHeight));

                // A link matching neither form below leaves this empty, so no thumbnail URL is
                // built for it.
                String videoThumb = "";

                if (arrayList.get(position).imageUrl.startsWith("http://www.youtube.com/watch?v") || arrayList.get(position).imageUrl.startsWith("https://www.youtube.com/watch?v")) {
                    // Everything after "v=" up to the next "&" or the end of the link is taken as the video id. A
                    // link ending in "watch?v=abc123" yields "abc123", and the thumbnail path ends
                    // in "/vi/abc123/0.jpg".
                    String videoId = arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf("v=") + 2, arrayList.get(position).imageUrl.length());
                    if (videoId.indexOf('&') >= 0)
                        videoId = videoId.substring(0, videoId.indexOf('&'));
                    videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                } else if (arrayList.get(position).imageUrl.startsWith("http://youtu.be/") || arrayList.get(position).imageUrl.startsWith("https://youtu.be/")) {
                    // Short links take everything after .be/ as the id, with no cut at & or ?, so
                    // any trailing query stays in the id.
                    String videoId = arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf(".be/") + 4, arrayList.get(position).imageUrl.length());
                    videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                }

                holder.ivVideo.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).imageLoader.displayImage(videoThumb, holder.imageView, ((MainActivity) getActivity()).optionsHorizontalView, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        progressBar.setVisibility(View.GONE);
                        holder.imageView.setImageBitmap(null);
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        progressBar.setVisibility(View.GONE);
                        // Once the thumbnail loads, the width is recomputed from its bitmap: a 480
                        // x 360 thumbnail with expectedHeight 300 becomes 300 * 480 / 360 = 400
                        // wide.
                        Bitmap b = ((BitmapDrawable) holder.imageView.getDrawable()).getBitmap();
                        int width = b.getWidth();
                        int height = b.getHeight();
                        int newwidth = (expectedHeight * width) / height;
                        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newwidth, expectedHeight));
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        progressBar.setVisibility(View.GONE);
                    }
                });

                holder.imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            Global.doNotRestartChatService = true;
                            // Same viewer launch as the image rows, starting at the tapped video
                            // with the full video list.
                            Intent i = new Intent(getActivity(), ScrollImageVideoActivity.class);
                            i.putExtra("position", position);
                            i.putExtra("arrayList", arrayList);
                            startActivity(i);
                        }
                    }
                });
            } else {
                holder = (Holder) convertView.getTag();
            }
            return convertView;
        }

    }

    /**
     * Builds the Yes or No confirmation. The message is chosen from attendanceStatus, and only Yes
     * and No have one, since Maybe sends without this dialog.
     */
    private void showAttendanceConfirmationDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);

        if (attendanceStatus.equalsIgnoreCase("Yes")) {
            mBuilder.setMessage(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Are you sure, you want to attend this network event?"));
        } else if (attendanceStatus.equalsIgnoreCase("No")) {
            mBuilder.setMessage(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Are you sure, you want to refuse attend this network event?"));
        }

        mBuilder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.yes)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Confirming checks the network again, because it may have dropped while the
                // dialog was open, and then sends the answer.
                if (CommonUtils.isNetworkAvailable(getActivity()))
                    new AddEventAttendanceTask().execute();
                else
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        });

        // Cancel does nothing beyond closing the dialog, so no request is sent.
        mBuilder.setNegativeButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.cancel)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        AlertDialog alert = mBuilder.create();
        alert.show();
        // AlertDialog creates its buttons when it is shown, so they are coloured after show().
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }

    /**
     * Sends the current attendanceStatus with eventId and userBusinessId. No progress dialog is
     * shown, and on success the event is reloaded so the attendance bar reflects the new answer.
     */
    public class AddEventAttendanceTask extends AsyncTask<Void, Void, Integer> {

        private WSAddEventAttendance wsAddEventAttendance;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            wsAddEventAttendance = new WSAddEventAttendance(getActivity());
            // The fields are read on the background thread when the task runs, so what is sent is
            // their value at that moment.
            return wsAddEventAttendance.executeWebservice(eventId, userBusinessId, attendanceStatus);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (result == Const.RESULT_SUCCESS) {
                // The success dialog shows the translated server message, and a new detail load
                // follows.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddEventAttendance.getMessage()), getString(R.string.ok));
                apiCallForGetEventInfo();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddEventAttendance.getMessage()), getString(R.string.ok));
            }
        }
    }

    /**
     * Asks before sharing the event or removing the share. The positive button starts
     * ForwardEventTask when a connection exists.
     */
    private void showForwardConfirmationDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // true asks to share and false asks to remove the share, matching the value that
        // ForwardEventTask sends.
        if (isForward) {
            mBuilder.setMessage(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Do you want to forward this network?"));
        } else {
            mBuilder.setMessage(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Do you want to remove forward this network?"));
        }

        mBuilder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.yes)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (CommonUtils.isNetworkAvailable(getActivity()))
                    new ForwardEventTask().execute();
                else
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        });

        mBuilder.setNegativeButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.cancel)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Coloured after show(), for the same reason as in the attendance dialog.
        AlertDialog alert = mBuilder.create();
        alert.show();
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }

    /**
     * Sends isForward to share or unshare the event, then reloads it on success so the Shared
     * label and isForward are updated.
     */
    public class ForwardEventTask extends AsyncTask<Void, Void, Integer> {

        private WSForwardEvent wsForwardEvent;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            wsForwardEvent = new WSForwardEvent(getActivity());
            return wsForwardEvent.executeWebservice(eventId, userBusinessId, isForward);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == Const.RESULT_SUCCESS) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsForwardEvent.getMessage()), getString(R.string.ok));
                apiCallForGetEventInfo();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsForwardEvent.getMessage()), getString(R.string.ok));
            }
        }
    }

    /**
     * Deletes the event while the progress dialog is shown. On success it marks the events list
     * for refresh and shows a dialog whose OK moves to the events screen.
     */
    private class AsyncDeleteEvent extends AsyncTask<Void, Void, Integer> {
        private WSDeleteEvent wsDeleteEvent;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            wsDeleteEvent = new WSDeleteEvent(getActivity());
            return wsDeleteEvent.executeWebservice(eventId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                // Makes the events list reload the next time it is shown, so the deleted event
                // drops out of it.
                Global.IsEventsFragmentRefresh = true;
                successDialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsDeleteEvent.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsDeleteEvent.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsDeleteEvent.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Modal dialog with only an OK button. It cannot be dismissed with Back or an outside touch,
     * so the user must press OK, which closes it and triggers the activity's events entry.
     */
    public void successDialogWithOk(Context context, String msg, String oktext) {

        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);
        dialog.setCancelable(false);

        // The width is the stored display width minus 140 px, so 1080 gives 940. The stored value
        // must be an integer string.
        int wid = Integer.parseInt(Preferences.getPreference(context, context.getString(R.string.display_width))) - 140;
        dialog.getWindow().setLayout(wid, LayoutParams.WRAP_CONTENT);

        final TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(msg);

        final TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(oktext);

        final TextView mCancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        // INVISIBLE keeps the cancel slot's space, so OK stays where the layout places it.
        mCancel.setVisibility(View.INVISIBLE);

        ok.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closes the dialog, then simulates a tap on the activity's events entry to leave
                // this screen for the deleted event.
                dialog.cancel();
                ((MainActivity) getActivity()).mEventsLayout.performClick();
            }
        });

        dialog.show();
    }

    /**
     * Pauses the shared image loader while the horizontal lists move, so thumbnails are not loaded
     * in the middle of a scroll, and resumes it when the list comes to rest.
     */
    public class PauseOnScrollListener implements TwoWayView.OnScrollListener {

        private ImageLoader imageLoader;

        private boolean pauseOnScroll;
        private boolean pauseOnFling;

        public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
            this.imageLoader = imageLoader;
            this.pauseOnScroll = pauseOnScroll;
            this.pauseOnFling = pauseOnFling;
        }

        @Override
        public void onScrollStateChanged(TwoWayView view, int scrollState) {
            // State 0 resumes loading; state 1 pauses only when pauseOnScroll is set, and state 2
            // only when pauseOnFling is set. Built with false and true, these lists pause only in
            // state 2.
            switch (scrollState) {
                case 0:
                    imageLoader.resume();
                    break;
                case 1:
                    if (pauseOnScroll) {
                        imageLoader.pause();
                    }
                    break;
                case 2:
                    if (pauseOnFling) {
                        imageLoader.pause();
                    }
                    break;
            }
        }

        /**
         * Position changes need no handling; only state changes affect the loader.
         */
        @Override
        public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }

}
