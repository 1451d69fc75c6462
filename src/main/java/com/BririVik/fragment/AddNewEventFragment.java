/*
 * Builds and drives the form for creating a new event: onCreateView inflates and fills the layout
 * once, onResume attaches click, spinner and checkbox listeners and onPause removes them again.
 * The category spinner position picks one of four modes; positions 1 to 3 fetch the user's
 * enterprises, networks or groups through AsyncTasks that fill the type spinner. Date and time
 * pickers keep start and end as "MMMM-dd-yyyy" and "HH:mm" text, which checkValidation parses and
 * setEventData turns into "yyyy-MM-dd HH:mm:ss" for WSEventPost. Camera and gallery images collect
 * in postImgList, capped at nine through mainCount, and createImageView redraws their thumbnails.
 * The fields progressDialog, postImgList, mainCount and the type label text are shared by these
 * paths.
 */
package com.BririVik.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.BririVik.CustomPhotoGallery;
import com.BririVik.MainActivity;
import com.BririVik.MapActivity;
import com.BririVik.R;
import com.BririVik.adapter.CategorySpinnerAdapter;
import com.BririVik.adapter.NameIdSpinnerAdapter;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.model.EventPostModel;
import com.BririVik.model.GroupModel;
import com.BririVik.model.NameIdModel;
import com.BririVik.model.NetworkModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CameraUtil;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.GetFilePath;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSEventPost;
import com.BririVik.webservice.WSGetEnterpriseList;
import com.BririVik.webservice.WSGetGroupList;
import com.BririVik.webservice.WSGetNetworkList;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Fragment holding the whole add-event flow; it keeps its inflated view in rootView so that
 * returning from a fragment added on top reuses the filled-in form instead of rebuilding it.
 */
public class AddNewEventFragment extends Fragment {

    /**
     * Inflated once in onCreateView and reused on later calls, so typed values, picked dates and
     * thumbnails survive while this fragment sits on the back stack.
     */
    private View rootView;
    /**
     * One dialog field shared by every AsyncTask here; each list task dismisses whatever dialog is
     * showing before creating its own, so only the latest is referenced and dismissed.
     */
    private ProgressDialog progressDialog;

    private TextView mCategoryTagTextView, mTypeTagTextView, mStartDateTagTextView, mStartTimeTagTextView,
            mEndDateTagTextView, mEndTimeTagTextView, mEventTitleTagTextView, mVenueTagTextView,
            mEventDetailsTagTextView, mPublishTagTextView, mPublishGloballyTagTextView, mRSVPTagTextView,
            mShareRSVPTagTextView, mAttendanceTagTextView, mSearchForPublicTagTextView, mEventInformationTagTextView,
            mImagesTextView, mVideoLinksTextView;

    private TextView mStartDateTextView, mStartTimeTextView, mEndDateTextView, mEndTimeTextView, mVenueTextView, mSaveTextView;
    private EditText mEventTitleEditText, mEventDetailsEditText, mAttendanceEditText, mVideoUrl1EditText, mVideoUrl2EditText, mVideoUrl3EditText;

    private Spinner mCategorySpinner, mTypeSpinner;

    private ImageView mPlusImageView;
    private LinearLayout mTypeLayout, mRSVPLayout, mShareRSVPLayout, mAttendanceLayout, mImagesLayout;
    private View mAboveTypeView, mAboveRSVPView, mAboveShareRSVPView, mAboveAttendanceView;

    private CheckBox mPublishCheckBox, mPublishGloballyCheckBox, mRSVPCheckBox, mShareRSVPCheckBox, mSearchForPublicCheckBox;

    /**
     * id_img_check is the themed checked-box drawable id found in setThemeColor; the checkbox
     * listeners swap between it and R.drawable.ic_unchecke.
     */
    private int themeId, themeColor, id_img_check;

    /**
     * Spinner sources for the Enterprise, Network and Group categories; an empty list means
     * nothing was fetched or the user owns none, which triggers a fetch in onResume and
     * onClickCategory and fails checkValidation.
     */
    private ArrayList<NameIdModel> businessNameModelList = new ArrayList<NameIdModel>();
    private ArrayList<NameIdModel> networkNameModelList = new ArrayList<NameIdModel>();
    private ArrayList<NameIdModel> groupNameModeList = new ArrayList<NameIdModel>();

    /**
     * Images the user has picked, in display order; the ids "image1", "image2" and so on are
     * reassigned from list positions before each submit.
     */
    private ArrayList<PostImageListModel> postImgList = new ArrayList<PostImageListModel>();

    /**
     * Output file handed to the camera app; onActivityResult reads its path back once the capture
     * returns RESULT_OK.
     */
    private File mFileTemp;
    /**
     * address holds the venue text returned by MapActivity and is sent back to it on the next
     * venue tap, together with latitude and longitude.
     */
    private String profilePicturePath = "", languageId = "", address = "", loginUserId = "";

    /**
     * Number of image rows currently drawn; createImageView sets it to the list size, a delete
     * decrements it, and openGallery asks for 9 minus this many more images.
     */
    private int mainCount = 0;

    /**
     * Built in init with the default locale, so month names are full local names; parsing in
     * onClickStartDate, getNextDate, checkValidation and setEventData needs the same patterns the
     * setters write.
     */
    private SimpleDateFormat displayDateFormat, passingDateFormat, dateTimeFormat, monthFormat;

    /**
     * Category spinner position: 1 selects Enterprise, 2 Network, 3 Group, and any other position
     * is handled as Personal by onClickCategory.
     */
    private int selectedCategoryPosition = 0;
    /**
     * Flipped by the date listeners each time a date is set.
     */
    private boolean isDateSetStart = false, isDateSetEnd = false;
    /**
     * Mirror of each checkbox; every change event flips its flag and the drawable. setEventData
     * itself reads isChecked rather than these flags.
     */
    private boolean isPublish = false, isPublishGlobally = false, isRSVP = false, isShareRSVP = false, isSearchForPublic = false;

    /**
     * Venue coordinates from MapActivity; they stay 0.0 until a venue is chosen and are sent with
     * the event either way.
     */
    private double latitude = 0.0, longitude = 0.0;

    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;

    /**
     * Fragment arguments captured in onCreate and read by getDataFromIntent to prefill the dates.
     */
    private Bundle bundle;

    /**
     * Remember which picker asked for permissions, so onRequestPermissionsResult knows whether to
     * open the camera or the gallery after a grant.
     */
    private boolean isCameraPermissionGranted = true, isGalleryPermissionGranted = true;

    /**
     * tempEnterpriseList receives the raw web service result before it is converted into
     * NameIdModel entries for the spinner.
     */
    private ArrayList<EnterpriseModel> tempEnterpriseList;
    private AsyncGetBusinessList asyncGetBusinessList;

    private ArrayList<NetworkModel> tempNetworkList;
    private AsyncGetNetworkList asyncGetNetworkList;

    private ArrayList<GroupModel> tempGroupList;
    private AsyncGetGroupList asyncGetGroupList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are only stored here; they are read after init has created the date formats,
        // because getDataFromIntent needs monthFormat.
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        // Each time the fragment becomes visible the shared title bar in MainActivity is switched
        // to this screen: chat header hidden, back arrow shown, translated "Add Event" title and a
        // themed icon looked up by name with getIdentifier.
        super.onResume();

        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Add Event"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier
                ("@drawable/icon_header_events_theme_" + themeId, null, "com.IBNISLAMIC"));

        // If a category that needs a list is already selected but the list is still empty, for
        // example after coming back from a create-enterprise, network or group screen, the list is
        // fetched again.
        if (selectedCategoryPosition == 1) {
            if (businessNameModelList.size() == 0) {
                apiCallForGetBusinessList();
            }
        }

        if (selectedCategoryPosition == 2) {
            if (networkNameModelList.size() == 0) {
                apiCallForGetNetworkList();
            }
        }

        if (selectedCategoryPosition == 3) {
            if (groupNameModeList.size() == 0) {
                apiCallForGetGroupList();
            }
        }

        // Button--
        mPlusImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Every listener attached below first asks CommonUtils.isClickEnable before
                // acting; the same gate is used on the dialog buttons further down.
                if (CommonUtils.isClickEnable()) {
                    onClickPlusImage();
                }
            }
        });

        mSaveTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickSubmit();
                }
            }
        });

        mStartDateTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickStartDate();
                }
            }
        });

        mStartTimeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickStartTime();
                }
            }
        });

        mEndDateTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickEndDate();
                }
            }
        });

        mEndTimeTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickEndTime();
                }
            }
        });

        mVenueTextView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // The global flag is set before leaving for another activity, as is done on
                    // every camera, gallery and permission path in this class.
                    Global.doNotRestartChatService = true;

                    Intent intent = new Intent(getActivity(), MapActivity.class);
                    intent.putExtra(getString(R.string.param_latitude), latitude);
                    intent.putExtra(getString(R.string.param_longitude), longitude);
                    intent.putExtra(getString(R.string.param_address), address);
                    // Current coordinates and address are passed in; the chosen venue comes back
                    // in the INTENT_REQUEST_GET_VENUE branch of onActivityResult.
                    startActivityForResult(intent, Const.INTENT_REQUEST_GET_VENUE);
                }
            }
        });

        mCategorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                // The position is stored first because onClickCategory, onResume, and the list
                // tasks all read selectedCategoryPosition rather than the spinner.
                selectedCategoryPosition = pos;
                onClickCategory();
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        mPublishCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The flag, not isChecked, decides the new state; because init sets every box to
                // false before listeners exist and the flags start false, the two stay in step
                // when every change passes through this listener.
                if (!isPublish) {
                    isPublish = true;
                    mPublishCheckBox.setButtonDrawable(id_img_check);

                } else {
                    isPublish = false;
                    mPublishCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                }
            }
        });

        mPublishGloballyCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isPublishGlobally) {
                    isPublishGlobally = true;
                    mPublishGloballyCheckBox.setButtonDrawable(id_img_check);
                } else {
                    isPublishGlobally = false;
                    mPublishGloballyCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                }
            }
        });

        mRSVPCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Ticking RSVP reveals the forward-RSVP and attendance rows with their separators;
                // unticking hides them but leaves their values, which setEventData then handles
                // separately.
                if (!isRSVP) {
                    isRSVP = true;
                    mRSVPCheckBox.setButtonDrawable(id_img_check);
                    mShareRSVPLayout.setVisibility(View.VISIBLE);
                    mAttendanceLayout.setVisibility(View.VISIBLE);
                    mAboveShareRSVPView.setVisibility(View.VISIBLE);
                    mAboveAttendanceView.setVisibility(View.VISIBLE);
                } else {
                    isRSVP = false;
                    mRSVPCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                    mShareRSVPLayout.setVisibility(View.GONE);
                    mAttendanceLayout.setVisibility(View.GONE);
                    mAboveShareRSVPView.setVisibility(View.GONE);
                    mAboveAttendanceView.setVisibility(View.GONE);
                }
            }
        });

        mShareRSVPCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isShareRSVP) {
                    isShareRSVP = true;
                    mShareRSVPCheckBox.setButtonDrawable(id_img_check);

                } else {
                    isShareRSVP = false;
                    mShareRSVPCheckBox.setButtonDrawable(R.drawable.ic_unchecke);

                }
            }
        });

        mSearchForPublicCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isSearchForPublic) {
                    isSearchForPublic = true;
                    mSearchForPublicCheckBox.setButtonDrawable(id_img_check);

                } else {
                    isSearchForPublic = false;
                    mSearchForPublicCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();

        // onResume installs a fresh set of anonymous listeners every time, so clearing them here
        // keeps one set at a time and stops callbacks while the fragment is paused.
        mPlusImageView.setOnClickListener(null);
        mSaveTextView.setOnClickListener(null);
        mStartDateTextView.setOnClickListener(null);
        mStartTimeTextView.setOnClickListener(null);
        mEndDateTextView.setOnClickListener(null);
        mEndTimeTextView.setOnClickListener(null);
        mVenueTextView.setOnClickListener(null);
        mCategorySpinner.setOnItemSelectedListener(null);
        mPublishCheckBox.setOnCheckedChangeListener(null);
        mPublishGloballyCheckBox.setOnCheckedChangeListener(null);
        mRSVPCheckBox.setOnCheckedChangeListener(null);
        mShareRSVPCheckBox.setOnCheckedChangeListener(null);
        mSearchForPublicCheckBox.setOnCheckedChangeListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused rootView may still be attached to the container from the previous onCreateView;
        // a view can have only one parent, so it must be removed before being returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }

        // Setup runs only on the first creation; the order matters because init finds the views
        // and builds the date formats that getDataFromIntent, setLanguageText and setThemeColor
        // use.
        if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();

            rootView = inflater.inflate(R.layout.fragment_add_new_event, container, false);

            AndroidBug5497Workaround.assistActivity(getActivity());


            init();

            getDataFromIntent();

            setLanguageText();

            setThemeColor();
        }

        return rootView;
    }

    private void init() {
        // Display, parse and submit formats: "MMMM-dd-yyyy" is what the date fields show,
        // "yyyy-MM-dd" is what is sent, and the combined pattern lets checkValidation compare date
        // and time together.
        displayDateFormat = new SimpleDateFormat("MMMM-dd-yyyy");
        passingDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateTimeFormat = new SimpleDateFormat("MMMM-dd-yyyy HH:mm");
        monthFormat = new SimpleDateFormat("MMMM");

        // themeId--
        themeId = Preferences.getPreference_int(getActivity(),
                getString(R.string.pref_key_theme_id));

        // languageId -
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));

        // themeColor--
        themeColor = Preferences.getPreference_int(getActivity(),
                getString(R.string.pref_key_theme_color));

        // The logged-in user id is compared with each network and group owner id so that only the
        // user's own entries reach the type spinner.
        loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));

        mCategoryTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_category_fragment_add_new_event);
        mTypeTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_type_fragment_add_new_event);
        mStartDateTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_start_date_fragment_add_new_event);
        mStartTimeTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_start_time_fragment_add_new_event);
        mEndDateTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_end_date_fragment_add_new_event);
        mEndTimeTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_end_time_fragment_add_new_event);
        mEventTitleTagTextView = (TextView) rootView.findViewById(R.id.tv_event_title_tag_fragment_add_new_event);
        mVenueTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_venue_fragment_add_new_event);
        mEventDetailsTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_event_details_fragment_add_new_event);
        mPublishTagTextView = (TextView) rootView.findViewById(R.id.tv_publish_fragment_add_new_event);
        mPublishGloballyTagTextView = (TextView) rootView.findViewById(R.id.tv_publish_globally_fragment_add_new_event);
        mRSVPTagTextView = (TextView) rootView.findViewById(R.id.tv_rsvp_fragment_add_new_event);
        mShareRSVPTagTextView = (TextView) rootView.findViewById(R.id.tv_share_rsvp_fragment_add_new_event);
        mAttendanceTagTextView = (TextView) rootView.findViewById(R.id.tv_attendance_limit_fragment_add_new_event);
        mSearchForPublicTagTextView = (TextView) rootView.findViewById(R.id.tv_search_for_public_fragment_add_new_event);
        mEventInformationTagTextView = (TextView) rootView.findViewById(R.id.tv_title_event_info_fragment_add_new_event);
        mImagesTextView = (TextView) rootView.findViewById(R.id.tv_images_fragment_add_new_event);
        mVideoLinksTextView = (TextView) rootView.findViewById(R.id.tv_video_links_fragment_add_new_event);

        mStartDateTextView = (TextView) rootView.findViewById(R.id.tv_start_date_fragment_add_new_event);
        mStartTimeTextView = (TextView) rootView.findViewById(R.id.tv_start_time_fragment_add_new_event);
        mEndDateTextView = (TextView) rootView.findViewById(R.id.tv_end_date_fragment_add_new_event);
        mEndTimeTextView = (TextView) rootView.findViewById(R.id.tv_end_time_fragment_add_new_event);
        mVenueTextView = (TextView) rootView.findViewById(R.id.tv_venue_fragment_add_new_event);
        mSaveTextView = (TextView) rootView.findViewById(R.id.tv_save_fragment_add_new_event);

        mEventTitleEditText = (EditText) rootView.findViewById(R.id.et_event_title_fragment_add_new_event);
        mEventDetailsEditText = (EditText) rootView.findViewById(R.id.et_event_details_fragment_add_new_event);
        mAttendanceEditText = (EditText) rootView.findViewById(R.id.et_attendance_limit_fragment_add_new_event);
        mVideoUrl1EditText = (EditText) rootView.findViewById(R.id.et_video_url1_fragment_add_new_event);
        mVideoUrl2EditText = (EditText) rootView.findViewById(R.id.et_video_url2_fragment_add_new_event);
        mVideoUrl3EditText = (EditText) rootView.findViewById(R.id.et_video_url3_fragment_add_new_event);

        mTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_type_fragment_add_new_event);
        mRSVPLayout = (LinearLayout) rootView.findViewById(R.id.ll_rsvp_fragment_add_new_event);
        mShareRSVPLayout = (LinearLayout) rootView.findViewById(R.id.ll_share_rsvp_fragment_add_new_event);
        mAttendanceLayout = (LinearLayout) rootView.findViewById(R.id.ll_attendance_limit_fragment_add_new_event);

        mCategorySpinner = (Spinner) rootView.findViewById(R.id.spinner_category_fragment_add_new_event);
        mTypeSpinner = (Spinner) rootView.findViewById(R.id.spinner_type_name_fragment_add_new_event);

        // The adapter defines the category positions that selectedCategoryPosition and
        // onClickCategory rely on.
        mCategorySpinner.setAdapter(new CategorySpinnerAdapter(getActivity()));

        mPlusImageView = (ImageView) rootView.findViewById(R.id.iv_plus_fragment_add_new_event);
        mImagesLayout = (LinearLayout) rootView.findViewById(R.id.ll_images_fragment_add_new_event);

        mPublishCheckBox = (CheckBox) rootView.findViewById(R.id.cb_publish_fragment_add_new_event);
        // Boxes are cleared here, before onResume attaches listeners, so no change event fires and
        // the is* flags start in agreement with the boxes.
        mPublishCheckBox.setChecked(false);

        mPublishGloballyCheckBox = (CheckBox) rootView.findViewById(R.id.cb_publish_globally_fragment_add_new_event);
        mPublishGloballyCheckBox.setChecked(false);

        mRSVPCheckBox = (CheckBox) rootView.findViewById(R.id.cb_rsvp_fragment_add_new_event);
        mRSVPCheckBox.setChecked(false);

        mShareRSVPCheckBox = (CheckBox) rootView.findViewById(R.id.cb_share_rsvp_fragment_add_new_event);
        mShareRSVPCheckBox.setChecked(false);

        mSearchForPublicCheckBox = (CheckBox) rootView.findViewById(R.id.cb_search_for_public_fragment_add_new_event);
        mSearchForPublicCheckBox.setChecked(false);

        mAboveTypeView = rootView.findViewById(R.id.v_above_type_fragment_add_new_event);
        mAboveRSVPView = rootView.findViewById(R.id.v_above_rsvp_fragment_add_new_event);
        mAboveShareRSVPView = rootView.findViewById(R.id.v_above_share_rsvp_fragment_add_new_event);
        mAboveAttendanceView = rootView.findViewById(R.id.v_above_attendance_fragment_add_new_event);

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_add_new_event);
        // The floating menu closes when the user touches outside it; its help button is routed
        // through clickListener.
        menu1.setClosedOnTouchOutside(true);

        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_add_new_event);
        fab1.setOnClickListener(clickListener);

    }

    private void setLanguageText() {
        // Every label and hint is looked up through the activity's translation table by its
        // English key and the stored languageId, so a missing translation depends on
        // getTranslateWord's fallback.
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));

        mCategoryTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Category"));
        mStartDateTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Start Date"));
        mStartTimeTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Start Time"));
        mEndDateTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "End Date"));
        mEndTimeTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "End Time"));
        mEventTitleTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Event Title"));
        mVenueTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Venue"));
        mEventDetailsTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Event Details"));
        mPublishTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Publish"));
        mPublishGloballyTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Publish Globally"));
        mRSVPTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "RSVP"));
        mShareRSVPTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Forward RSVP"));
        mAttendanceTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Attendance Limit"));
        mSearchForPublicTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search For Public"));
        mEventInformationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Event Information"));
        mImagesTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Images"));
        mVideoLinksTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Video Links"));

        mSaveTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Save"));

        mStartDateTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Start Date"));
        mStartTimeTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Start Time"));
        mEndDateTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "End Date"));
        mEndTimeTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "End Time"));
        mVenueTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Venue"));
        mEventTitleEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Event Title"));
        mEventDetailsEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Event Details"));
        mAttendanceEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Attendance Limit"));
        mVideoUrl1EditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Video Link"));
        mVideoUrl2EditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Video Link"));
        mVideoUrl3EditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Video Link"));
    }

    private void setThemeColor() {
        // The themed color comes from preferences read in init; resource ids for the check and
        // help drawables are looked up by name with themeId appended.
        mSaveTextView.setBackgroundColor(themeColor);
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        // getIdentifier returns 0 when no drawable with that name exists.
        id_img_check = getResources().getIdentifier("@drawable/icon_checked_theme_" + themeId, null, "com.IBNISLAMIC");
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");

        fab1.setImageResource(id_img_menu_icon_help);
    }

    private void getDataFromIntent() {
        // With no arguments the date fields stay empty and show their hints; when arguments exist
        // they must carry a "yyyy-MM-dd" string under intent_event_date, split into three
        // dash-separated parts.
        if (bundle != null) {
            // eventDate--
            String date = bundle.getString(getString(R.string.intent_event_date)); // yyyy-MM-dd
            // Month is shifted to Calendar's zero-based index, so a month part of "03" becomes 2.
            int year = Integer.parseInt(date.split("-")[0]);
            int month = Integer.parseInt(date.split("-")[1]) - 1;
            int day = Integer.parseInt(date.split("-")[2]);

            // The calendar is used only to get the localized month name for the chosen month.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, month, day);

            String month_name = monthFormat.format(calendar.getTime());

            String setDay;
            // The day is padded to two digits to match the "dd" in displayDateFormat, so day 7
            // becomes "07" and later parsing of the field succeeds.
            if (day < 10) {
                setDay = "0" + day;
            } else {
                setDay = "" + day;
            }

            // Start and end date both get the passed day, in the same "MMMM-dd-yyyy" shape that
            // displayDateFormat writes.
            mStartDateTextView.setText(month_name + "-" + setDay + "-" + year);
            mEndDateTextView.setText(month_name + "-" + setDay + "-" + year);
        }
    }

    /* ************************************************************************************************************** */

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The menu is closed before any action so it does not stay open over the next screen;
            // only the help button has a case.
            menu1.close(true);

            switch (v.getId()) {
                case R.id.f_btn_help_fragment_add_new_event: // Help....
                    onClickHelp();
                    break;

                default:
                    break;
            }
        }
    };

    /* ************************************************************************************************************** */

    // @onClickHelp in FloatingOption()...
    private void onClickHelp() {
        // Help opens only with a network connection, otherwise a translated no-internet dialog is
        // shown.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "event");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            // The help fragment is added over this one rather than replacing it, and stacked under
            // this class name, so Back returns to this form with its rootView intact.
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    // @onClickPlusImage--
    private void onClickPlusImage() {
        alertForGalleryAndCameraOption();
    }

    // @onClickStartDate--
    private void onClickStartDate() {
        Calendar mCalendar = Calendar.getInstance(Locale.getDefault());

        // With an empty field the picker opens on today; otherwise it opens on the shown date, and
        // if that text fails to parse the calendar simply stays on today.
        if (TextUtils.isEmpty(mStartDateTextView.getText().toString())) {
            new DatePickerDialog(getActivity(), startDateSetListener, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            try {
                Date date = displayDateFormat.parse(mStartDateTextView.getText().toString().trim());
                mCalendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            new DatePickerDialog(getActivity(), startDateSetListener, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    public String getNextDate(String curDate) {
        String nextDate = null;
        // Returns the day after curDate in the same display format, or null when curDate cannot be
        // parsed.
        Calendar calendar = Calendar.getInstance();

        try {
            Date date = displayDateFormat.parse(curDate);
            calendar.setTime(date);
            // Calendar.add carries over month and year, so the last day of a month becomes day 01
            // of the next month and the last day of a year rolls into the next year.
            calendar.add(Calendar.DAY_OF_YEAR, 1);
            nextDate = displayDateFormat.format(calendar.getTime()); // 1 day incrementation
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return nextDate;
    }

    // @onClickStartTime--
    private void onClickStartTime() {
        Calendar mCalendar = Calendar.getInstance(Locale.getDefault());

        int hour, minute;
        // With an empty field the picker starts at the current hour and minute; otherwise it
        // expects the "HH:mm" text that onTimeSet writes, split on the colon.
        if (TextUtils.isEmpty(mStartTimeTextView.getText().toString())) {
            hour = mCalendar.get(Calendar.HOUR_OF_DAY);
            minute = mCalendar.get(Calendar.MINUTE);
        } else {
            hour = Integer.parseInt(mStartTimeTextView.getText().toString().split(":")[0]);
            minute = Integer.parseInt(mStartTimeTextView.getText().toString().split(":")[1]);
        }

        TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {

            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Choosing a start time also presets the end one hour later: 14:30 gives an end of
                // 15:30 on the start date, while 23:15 gives 00:15 on the following date from
                // getNextDate.
                mStartTimeTextView.setText(padding_str(selectedHour) + ":" + padding_str(selectedMinute));

                if (selectedHour >= 23) {
                    mEndDateTextView.setText(getNextDate(mStartDateTextView.getText().toString()));
                } else {
                    mEndDateTextView.setText(mStartDateTextView.getText().toString());
                }
                // Hour 23 wraps to 0 instead of 24; the picker only delivers hours 0 to 23, so the
                // >= 23 test above matches just that hour.
                mEndTimeTextView.setText(padding_str(selectedHour == 23 ? 0 : selectedHour + 1) + ":" + padding_str(selectedMinute));

            }
        }, hour, minute, true);
        // The third constructor argument set to true makes the picker use 24-hour time, matching
        // the "HH:mm" text and the HH in dateTimeFormat.
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    /**
     * Pads to two digits for the "HH:mm" fields: 7 becomes "07" and 12 stays "12"; the pickers
     * only pass values from 0 to 59.
     */
    private String padding_str(int value) {
        return (value >= 10) ? String.valueOf(value) : ("0" + String.valueOf(value));
    }

    // @onClickEndDate--
    private void onClickEndDate() {
        Calendar mCalendar = Calendar.getInstance(Locale.getDefault());

        // Same opening rule as the start date: today when empty, the shown date when it parses.
        if (TextUtils.isEmpty(mEndDateTextView.getText().toString())) {
            new DatePickerDialog(getActivity(), endDateSetListener, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
        } else {
            try {
                Date date = displayDateFormat.parse(mEndDateTextView.getText().toString().trim());
                mCalendar.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            new DatePickerDialog(getActivity(), endDateSetListener, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH), mCalendar.get(Calendar.DAY_OF_MONTH)).show();
        }
    }

    // @onClickEndTime--
    private void onClickEndTime() {
        Calendar mCalendar = Calendar.getInstance(Locale.getDefault());

        int hour, minute;
        // The end time picker starts from the field's "HH:mm" text or from the current time;
        // setting it changes only the end time, and checkValidation later rejects an end before
        // the start.
        if (TextUtils.isEmpty(mEndTimeTextView.getText().toString())) {
            hour = mCalendar.get(Calendar.HOUR_OF_DAY);
            minute = mCalendar.get(Calendar.MINUTE);
        } else {
            hour = Integer.parseInt(mEndTimeTextView.getText().toString().split(":")[0]);
            minute = Integer.parseInt(mEndTimeTextView.getText().toString().split(":")[1]);
        }

        TimePickerDialog mTimePicker = new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                mEndTimeTextView.setText(padding_str(selectedHour) + ":" + padding_str(selectedMinute));
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

    // @onStartDateSet--
    DatePickerDialog.OnDateSetListener startDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // The picked day keeps the clock time from getInstance; comparing it with a second
            // getInstance rejects any day before today and leaves the field unchanged.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth);

            if (calendar.before(Calendar.getInstance())) {
                CommonUtils.dialogWithOk(getActivity(),
                        "Event start date should not be less than current date.",
                        getString(R.string.ok));

            } else {
                // The text is built from the localized month name, the padded day and the year,
                // the same shape getDataFromIntent writes and displayDateFormat parses.
                String month_name = monthFormat.format(calendar.getTime());

                String setMonth;
                if ((monthOfYear + 1) < 10) {
                    setMonth = "0" + (monthOfYear + 1);
                } else {
                    setMonth = "" + (monthOfYear + 1);
                }

                String setDay;
                if (dayOfMonth < 10) {
                    setDay = "0" + dayOfMonth;
                } else {
                    setDay = "" + dayOfMonth;
                }

                mStartDateTextView.setText(month_name + "-" + setDay + "-" + year);

                int hour;
                // The hour used for the end-date rule comes from the start time field, or from the
                // current hour when no start time is set yet.
                if (TextUtils.isEmpty(mStartTimeTextView.getText().toString())) {
                    hour = calendar.get(Calendar.HOUR_OF_DAY);
                } else {
                    hour = Integer.parseInt(mStartTimeTextView.getText().toString().split(":")[0]);
                }

                // This mirrors the start-time listener: a start hour of 23 pushes the end date to
                // the next day, otherwise the end date is set equal to the new start date.
                if (hour >= 23) {
                    mEndDateTextView.setText(getNextDate(mStartDateTextView.getText().toString()));
                } else {
                    mEndDateTextView.setText(month_name + "-" + setDay + "-" + year);
                }
            }

            isDateSetStart = !isDateSetStart ? true : false;
        }
    };

    // @onEndDateSet--
    DatePickerDialog.OnDateSetListener endDateSetListener = new DatePickerDialog.OnDateSetListener() {

        public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {

            // Only the past-day check is applied here; ordering against the start is left to
            // checkValidation, which compares full date-times.
            Calendar calendar = Calendar.getInstance();
            calendar.set(year, monthOfYear, dayOfMonth);

            if (calendar.before(Calendar.getInstance())) {
                CommonUtils.dialogWithOk(getActivity(),
                        "Event end date should not be less than current date.",
                        getString(R.string.ok));
            } else {
                String month_name = monthFormat.format(calendar.getTime());

                String setMonth;
                if ((monthOfYear + 1) < 10) {
                    setMonth = "0" + (monthOfYear + 1);
                } else {
                    setMonth = "" + (monthOfYear + 1);
                }

                String setDay;
                if (dayOfMonth < 10) {
                    setDay = "0" + dayOfMonth;
                } else {
                    setDay = "" + dayOfMonth;
                }

                mEndDateTextView.setText(month_name + "-" + setDay + "-" + year);
            }
            isDateSetEnd = !isDateSetEnd;
        }
    };

    // @onClickCategory--
    private void onClickCategory() {
        // The type label text set in each branch is what checkValidation and setEventData compare
        // against translated words to decide the event type, so the label carries the category
        // state.
        mCategorySpinner.setSelection(selectedCategoryPosition);

        // Enterprise shows the type row and hides all RSVP rows.
        if (selectedCategoryPosition == 1) { // Business..
            mTypeTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enterprise"));

            mTypeLayout.setVisibility(View.VISIBLE);
            mAboveTypeView.setVisibility(View.VISIBLE);

            mRSVPLayout.setVisibility(View.GONE);
            mAboveRSVPView.setVisibility(View.GONE);
            mShareRSVPLayout.setVisibility(View.GONE);
            mAboveShareRSVPView.setVisibility(View.GONE);
            mAttendanceLayout.setVisibility(View.GONE);
            mAboveAttendanceView.setVisibility(View.GONE);

            // A list already fetched is reused with a new adapter and its first entry selected;
            // otherwise the fetch task fills the spinner when it finishes.
            if (businessNameModelList != null && businessNameModelList.size() > 0) {
                NameIdSpinnerAdapter adapter = new NameIdSpinnerAdapter(getActivity(), businessNameModelList);
                mTypeSpinner.setAdapter(adapter);
                mTypeSpinner.setSelection(0);
            } else {
                apiCallForGetBusinessList();
            }

        } else if (selectedCategoryPosition == 2) { // Network..
            // Network is the only category that shows the RSVP row; forward-RSVP and attendance
            // stay hidden until the RSVP box is ticked.
            mTypeTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network"));

            mTypeLayout.setVisibility(View.VISIBLE);
            mAboveTypeView.setVisibility(View.VISIBLE);

            mRSVPLayout.setVisibility(View.VISIBLE);
            mAboveRSVPView.setVisibility(View.VISIBLE);

            mShareRSVPLayout.setVisibility(View.GONE);
            mAboveShareRSVPView.setVisibility(View.GONE);
            mAttendanceLayout.setVisibility(View.GONE);
            mAboveAttendanceView.setVisibility(View.GONE);

            if (networkNameModelList != null && networkNameModelList.size() > 0) {
                NameIdSpinnerAdapter adapter = new NameIdSpinnerAdapter(getActivity(), networkNameModelList);
                mTypeSpinner.setAdapter(adapter);
                mTypeSpinner.setSelection(0);
            } else {
                apiCallForGetNetworkList();
            }

        } else if (selectedCategoryPosition == 3) { // Group..
            // Group behaves like Enterprise: type row shown, RSVP rows hidden, list reused or
            // fetched.
            mTypeTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Group"));

            mTypeLayout.setVisibility(View.VISIBLE);
            mAboveTypeView.setVisibility(View.VISIBLE);

            mRSVPLayout.setVisibility(View.GONE);
            mAboveRSVPView.setVisibility(View.GONE);
            mShareRSVPLayout.setVisibility(View.GONE);
            mAboveShareRSVPView.setVisibility(View.GONE);
            mAttendanceLayout.setVisibility(View.GONE);
            mAboveAttendanceView.setVisibility(View.GONE);

            if (groupNameModeList != null && groupNameModeList.size() > 0) {
                NameIdSpinnerAdapter adapter = new NameIdSpinnerAdapter(getActivity(), groupNameModeList);
                mTypeSpinner.setAdapter(adapter);
                mTypeSpinner.setSelection(0);
            } else {
                apiCallForGetGroupList();
            }

        } else { // Personal..
            // Clearing the label makes none of the type comparisons match, so setEventData falls
            // through to the Personal branch.
            mTypeTagTextView.setText("");

            mTypeLayout.setVisibility(View.GONE);
            mAboveTypeView.setVisibility(View.GONE);

            mRSVPLayout.setVisibility(View.GONE);
            mAboveRSVPView.setVisibility(View.GONE);
            mShareRSVPLayout.setVisibility(View.GONE);
            mAboveShareRSVPView.setVisibility(View.GONE);
            mAttendanceLayout.setVisibility(View.GONE);
            mAboveAttendanceView.setVisibility(View.GONE);
        }
    }

    private void onClickSubmit() {
        // Image ids are numbered from list order, so after deletions the remaining images are
        // still "image1", "image2" and so on with no gaps.
        for (int i = 0; i < postImgList.size(); i++) {
            postImgList.get(i).id = "image" + (i + 1);
        }

        // Validation runs only when a connection exists; the post task starts only when every
        // check passes.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (checkValidation()) {
                new AsyncAddEvent().execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    // @checkValidation--
    private boolean checkValidation() {
        // The checks run in a fixed order and the first failing one shows its dialog, so the user
        // sees at most one message per Save tap.
        boolean isValidate = true;

        Date currentDateTime = null, startDateTime = null, endDateTime = null;

        try {
            Calendar c = Calendar.getInstance();
            // Formatting and parsing the current time through the minute pattern drops seconds:
            // 10:15:42 becomes 10:15, so a start of 10:15 today is not earlier than it.
            currentDateTime = dateTimeFormat.parse(dateTimeFormat.format(c.getTime())); // system current date and time convert to string in our date time format

            // Each combined date-time is parsed only when both of its fields have text; otherwise
            // it stays null.
            if (mStartDateTextView.getText().toString().trim().compareTo("") != 0 && mStartTimeTextView.getText().toString().trim().compareTo("") != 0) { // If start date and start time is not empty.
                startDateTime = dateTimeFormat.parse(mStartDateTextView.getText().toString() + " " + mStartTimeTextView.getText().toString()); // selected start date and time convert to string in our date time format
            }

            if (mEndDateTextView.getText().toString().trim().compareTo("") != 0 && mEndTimeTextView.getText().toString().trim().compareTo("") != 0) { // If end date and end time is not empty.
                endDateTime = dateTimeFormat.parse(mEndDateTextView.getText().toString() + " " + mEndTimeTextView.getText().toString()); // selected end date and time convert to string in our date time format.
            }

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Each type check compares the label with the translated word and fails when that
        // category's list is empty, as when the user owns no entries or the fetch failed.
        if (mTypeTagTextView.getText().toString().equalsIgnoreCase(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enterprise"))
                && (businessNameModelList == null || businessNameModelList.size() == 0)) {

            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select enterprise"), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (mTypeTagTextView.getText().toString().equalsIgnoreCase(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network"))
                && (networkNameModelList == null || networkNameModelList.size() == 0)) {

            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select network"), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (mTypeTagTextView.getText().toString().equalsIgnoreCase(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Group"))
                && (groupNameModeList == null || groupNameModeList.size() == 0)) {

            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select group"), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (TextUtils.isEmpty(mStartTimeTextView.getText().toString()) || mStartTimeTextView.getText().toString().trim().isEmpty()) {

            // The empty-field checks come before the date-time comparisons below, so those
            // comparisons are only reached when all four fields have text, the case in which the
            // try block assigns both values.
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter start time."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (TextUtils.isEmpty(mEventTitleEditText.getText().toString()) || mEventTitleEditText.getText().toString().trim().isEmpty()) {

            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter title."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (TextUtils.isEmpty(mStartDateTextView.getText().toString()) || mStartDateTextView.getText().toString().trim().isEmpty()) {

            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select start date."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (TextUtils.isEmpty(mStartTimeTextView.getText().toString()) || mStartTimeTextView.getText().toString().trim().isEmpty()) {

            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select start time."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (TextUtils.isEmpty(mEndDateTextView.getText().toString()) || mEndDateTextView.getText().toString().trim().isEmpty()) {

            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select end date."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (TextUtils.isEmpty(mEndTimeTextView.getText().toString()) || mEndTimeTextView.getText().toString().trim().isEmpty()) {

            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select end time."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (startDateTime.before(currentDateTime)) {

            // A start earlier than the current minute is rejected; Date.before is strict, so a
            // start equal to the current minute passes.
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Event start date time not less then current date time valid."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        } else if (endDateTime.before(startDateTime)) {

            // An end equal to the start passes because before is strict; only an end strictly
            // earlier than the start is rejected.
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Event start date time and end date time not valid."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        } else if (mVideoUrl1EditText.getText().toString().trim().length() > 0
                && !new CommonUtils().isValidYoutubeURL(mVideoUrl1EditText.getText().toString().trim())) { // Validation for youtube videos.

            // Video links are optional; each non-empty field is checked separately by
            // isValidYoutubeURL, and the first bad one stops validation.
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter valid youtube video url."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (mVideoUrl2EditText.getText().toString().trim().length() > 0
                && !new CommonUtils().isValidYoutubeURL(mVideoUrl2EditText.getText().toString().trim())) {

            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter valid youtube video url."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (mVideoUrl3EditText.getText().toString().trim().length() > 0
                && !new CommonUtils().isValidYoutubeURL(mVideoUrl3EditText.getText().toString().trim())) {

            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter valid youtube video url."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }

        return isValidate;
    }

    // @setEventData--
    private EventPostModel setEventData() {
        // Runs inside AsyncAddEvent.doInBackground, so every view read below happens on the task's
        // worker thread; an empty event id is sent for a new event.
        EventPostModel model = new EventPostModel();
        model.setEventId("");

        // The type comes from the label text set by onClickCategory; the id is read from the list
        // at the spinner position, which lines up because the spinner adapter was built from that
        // same sorted list.
        if (mTypeTagTextView.getText().toString().equalsIgnoreCase(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enterprise"))) {
            model.setEventType("Enterprise");
            model.setPersonalId(businessNameModelList.get(mTypeSpinner.getSelectedItemPosition()).getId());
        } else if (mTypeTagTextView.getText().toString().equalsIgnoreCase(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network"))) {
            model.setEventType("Network");
            model.setPersonalId(networkNameModelList.get(mTypeSpinner.getSelectedItemPosition()).getId());
        } else if (mTypeTagTextView.getText().toString().equalsIgnoreCase(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Group"))) {
            model.setEventType("Group");
            model.setPersonalId(groupNameModeList.get(mTypeSpinner.getSelectedItemPosition()).getId());
        } else {
            // Personal events send an empty id.
            model.setPersonalId("");
            model.setEventType("Personal");
        }

        model.setEventDetails(mEventDetailsEditText.getText().toString().trim());

        // Dates are converted from the displayed "MMMM-dd-yyyy" to "yyyy-MM-dd"; if a parse fails
        // its string stays empty and only the time part is sent.
        String stringStartDate = "", stringEndDate = "";

        try {
            Date startDate = displayDateFormat.parse(mStartDateTextView.getText().toString().trim());
            stringStartDate = passingDateFormat.format(startDate);

            Date endDate = displayDateFormat.parse(mEndDateTextView.getText().toString().trim());
            stringEndDate = passingDateFormat.format(endDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // Seconds are appended, so an end time of "09:05" becomes the end date in yyyy-MM-dd
        // followed by " 09:05:00".
        model.setEventEndDate(stringEndDate + " " + mEndTimeTextView.getText().toString() + ":00");
        model.setEventStartDate(stringStartDate + " " + mStartTimeTextView.getText().toString() + ":00");
        model.setEventTitle(mEventTitleEditText.getText().toString().trim());
        model.setVenue(mVenueTextView.getText().toString().trim());
        model.setVideoLink1(mVideoUrl1EditText.getText().toString());
        model.setVideoLink2(mVideoUrl2EditText.getText().toString());
        model.setVideoLink3(mVideoUrl3EditText.getText().toString());

        model.setLatitude(latitude);
        model.setLongitude(longitude);

        // These values are read from isChecked, not from the is* flags; search-for-public and RSVP
        // are sent as booleans, publish flags as the strings "true" and "false".
        if (mSearchForPublicCheckBox.isChecked()) {
            model.setIsSearchFromPublic(true);
        } else {
            model.setIsSearchFromPublic(false);
        }

        if (mPublishGloballyCheckBox.isChecked()) {
            model.setPublishGlobally("true");
        } else {
            model.setPublishGlobally("false");
        }

        if (mPublishCheckBox.isChecked()) {
            model.setIsPublish("true");
        } else {
            model.setIsPublish("false");
        }

        if (mRSVPCheckBox.isChecked()) {
            model.setRsvp(true);
        } else {
            model.setRsvp(false);
        }

        // Forward-RSVP is sent as true only when both boxes are ticked, so a forward box left
        // ticked after RSVP was unticked does not count.
        if (mRSVPCheckBox.isChecked()) {
            if (mShareRSVPCheckBox.isChecked()) {
                model.setForwardRsvp(true);
            } else {
                model.setForwardRsvp(false);
            }
        } else {
            model.setForwardRsvp(false);
        }

        // Attendance is sent only when the field has text. Text that is not a whole number or
        // that is larger than 2147483647 is not sent.
        if (!TextUtils.isEmpty(mAttendanceEditText.getText().toString())) {
            try {
                model.setAttendanceLimit(Integer.parseInt(mAttendanceEditText.getText().toString()));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        // The same renumbering as onClickSubmit; the list itself, not a copy, is placed in the
        // model.
        for (int i = 0; i < postImgList.size(); i++) {
            postImgList.get(i).id = "image" + (i + 1);
        }
        model.setImgList(postImgList);

        return model;
    }

    /**
     * Posts the event built by setEventData and reports the outcome; the shared progressDialog
     * covers the call.
     */
    private class AsyncAddEvent extends AsyncTask<Void, Void, Integer> {
        private WSEventPost wsEventPost;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsEventPost = new WSEventPost(getActivity());
            // The model is assembled here on the background thread, immediately before the web
            // service call.
            return wsEventPost.executeWebservice(setEventData(), true, "");

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The dialog is dismissed before the result dialogs so they are not hidden behind it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On success the global refresh flag is set and the server message is shown after
            // translation; the other results show the server message as it came, and results
            // matching none of these four codes show nothing.
            if (result == Const.RESULT_SUCCESS) {
                Global.IsEventsFragmentRefresh = true;
                CommonUtils.successDialog(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsEventPost.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(),
                        wsEventPost.getMessage(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        wsEventPost.getMessage(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(),
                        wsEventPost.getMessage(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            }
        }
    }

    private void alertForGalleryAndCameraOption() {
        // Chooser for camera, gallery or cancel; its width is the stored display_width preference
        // minus 100 pixels, parsed from a string.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_camera);

        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width))) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView camera = (TextView) dialog.findViewById(R.id.tv_camera_dialog_camera);
        camera.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Camera"));

        TextView gallery = (TextView) dialog.findViewById(R.id.tv_gallery_dialog_camera);
        gallery.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Photo Gallery"));

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_camera);
        cancel.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));

        camera.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();

                    // Runtime permissions apply from API 23; below that the camera opens directly.
                    // The camera path needs both CAMERA and WRITE_EXTERNAL_STORAGE already granted
                    // to skip the request.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if
                                (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) { // Camera and storage permissions already granted.
                            openCamera();
                        } else {
                            checkForCameraPermission();
                        }
                    } else {
                        openCamera();
                    }
                }
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();


                    if (Build.VERSION.SDK_INT >= 23) {
                        // The gallery path needs only WRITE_EXTERNAL_STORAGE.
                        if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) { // Storage permission already granted.
                            openGallery();

                        } else {
                            checkForGalleryPermission();
                        }
                    } else {
                        openGallery();
                    }
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                }
            }
        });

        dialog.show();
    }

    /* ****************************************************************************** check For Permission ****************************************************************************************************/

    private void checkForCameraPermission() {
        // The two flags record that this request came from the camera choice, which
        // onRequestPermissionsResult reads once the user answers.
        isCameraPermissionGranted = true;
        isGalleryPermissionGranted = false;

        Global.doNotRestartChatService = true;

        // Starting from GRANTED means that below API 23 nothing is added to the request list.
        int hasCameraPermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 23) {
            hasCameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
        }

        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 23) {
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Only missing permissions are requested, in the order CAMERA then WRITE_EXTERNAL_STORAGE;
        // if none are missing no request is made and nothing opens from here.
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

    private void checkForGalleryPermission() {
        // Marks the pending request as coming from the gallery choice.
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = true;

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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Const.REQUEST_CODE_PERMISSION:
                // The picker opens only when the last entry is granted and no earlier denial
                // cleared the flags: results granted, granted open the chosen picker at the last
                // index, while denied, granted clear both flags first so nothing opens. An empty
                // result array opens nothing.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);

                        if (i == permissions.length - 1) {
                            if (isCameraPermissionGranted) {
                                openCamera();
                            } else if (isGalleryPermissionGranted) {
                                openGallery();
                            }
                        }

                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // A denial resets both flags, so later granted entries in the same result
                        // cannot open either picker.
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);

                        isCameraPermissionGranted = false;
                        isGalleryPermissionGranted = false;
                    }
                }
                break;
            default:
                // Other request codes go to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void openGallery() {
        Global.doNotRestartChatService = true;

        // The gallery is told how many more images fit under the cap of nine: with 3 images shown
        // it gets 6.
        int remainingCount = 9 - mainCount;
        Intent openGalleryIntent = new Intent(getActivity(), CustomPhotoGallery.class);
        openGalleryIntent.putExtra("all_path", remainingCount);
        // CustomPhotoGallery returns its selection as a string array under the same "all_path"
        // key, read in onActivityResult.
        startActivityForResult(openGalleryIntent, Const.REQUEST_CODE_GALLERY_IMAGE);
    }

    public void openCamera() {
        Global.doNotRestartChatService = true;

        // The image directory is created when missing, and the file name is built from the current
        // time in milliseconds.
        File dir = new File(Const.IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mFileTemp = new File(Const.IMAGE_PATH, System.currentTimeMillis() + "_android" + ".png");

        // profilePicturePath is overwritten with mFileTemp's path when the capture returns, so the
        // file the camera wrote is the one used.
        profilePicturePath = Const.IMAGE_PATH + System.currentTimeMillis() + "_android" + ".png";

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            // EXTRA_OUTPUT asks the camera app to write the full image to mFileTemp instead of
            // returning a bitmap in the result.
            intent.putExtra("return-data", false);
            startActivityForResult(intent, Const.REQUEST_CODE_CAMERA_IMAGE);

        } catch (ActivityNotFoundException e) {
            // When no camera app can handle the intent, nothing is opened and the form stays as it
            // is.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Results other than RESULT_OK, such as a cancelled camera or gallery, are ignored.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == Const.REQUEST_CODE_GALLERY_IMAGE) {
                    try {
                        // Each returned string is parsed as a Uri, turned into a file path by
                        // GetFilePath and appended; failures in this branch are caught here, so
                        // images added before the failure stay in the list without being redrawn.
                        String[] data1 = data.getStringArrayExtra("all_path");
                        for (int i = 0; i < data1.length; i++) {
                            PostImageListModel model = new PostImageListModel();

                            Uri selectedImage = Uri.parse(data1[i].toString());
                            String picturePath = GetFilePath.getPath(getActivity(), selectedImage);

                            model.imageUrl = picturePath;
                            postImgList.add(model);
                        }
                        createImageView(postImgList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == Const.REQUEST_CODE_CAMERA_IMAGE) {
                    // The camera image is not added here; RotateImageAsyncTask adds it after
                    // correcting its orientation.
                    profilePicturePath = mFileTemp.getPath();

                    new RotateImageAsyncTask(getActivity()).execute(profilePicturePath);
                } else if (requestCode == Const.INTENT_REQUEST_GET_VENUE) {
                    // The venue result carries address and coordinates in its extras; the address
                    // is shown and kept for the next MapActivity call.
                    address = data.getExtras().getString(getString(R.string.param_address));
                    latitude = data.getExtras().getDouble(getString(R.string.param_latitude));
                    longitude = data.getExtras().getDouble(getString(R.string.param_longitude));
                    mVenueTextView.setText(address);
                    AppLog.e("location: ", "address: " + address + "-->" + latitude + "-->" + longitude);
                }
            }
        } catch (Exception e) {
            // Any other exception in result handling, such as missing result data, ends in the
            // no-image alert.
            CommonUtils.dialogWithOk(getActivity(),
                    getString(R.string.alert_no_image),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            e.printStackTrace();
        }
    }

    // @createImageView--||
    private void createImageView(ArrayList<PostImageListModel> arrayList) throws Exception {
        // The image strip is rebuilt from scratch from the list each time, and mainCount is reset
        // to the list size.
        mImagesLayout.removeAllViews();
        mainCount = arrayList.size();

        // The plus button is hidden at exactly nine images and shown again only by a delete.
        if (mainCount == 9) {
            mPlusImageView.setVisibility(View.GONE);
        }
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                // Each row is inflated without a parent and added to the strip after its listeners
                // are set.
                View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_post_image, null);

                final ImageView ivMain = (ImageView) view.findViewById(R.id.iv_main_row_post_image);
                final ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete_row_post_image);
                // The delete button carries its own row view so the click can remove exactly that
                // row.
                ivDelete.setTag(view);
                // Because the strip was emptied first, the child count before adding equals the
                // loop index, so the tag is the image's position in postImgList.
                ivMain.setTag(mImagesLayout.getChildCount());
                // Thumbnails are produced on the main thread for every image on every rebuild.
                ivMain.setImageBitmap(getThumbnail(getActivity().getContentResolver(), arrayList.get(i).imageUrl));

                // @onClickDelete--||
                ivDelete.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            // A delete decrements the count, shows the plus button and removes the
                            // row, then removes the image at its tagged position and redraws; the
                            // rebuild sets mainCount again and re-tags the rows, so deleting the
                            // second of three leaves two rows tagged 0 and 1.
                            mainCount--;
                            mPlusImageView.setVisibility(View.VISIBLE);
                            mImagesLayout.removeView((View) v.getTag());

                            int position = (Integer) ivMain.getTag();

                            try {
                                postImgList.remove(position);
                                createImageView(postImgList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                    }
                });
                mImagesLayout.addView(view);
            }
        }
    }

    /**
     * Looks the path up in the media store and returns its micro thumbnail; a path not in the
     * store is decoded in full with default options, and decodeFile returns null when the file
     * cannot be decoded.
     */
    public static Bitmap getThumbnail(ContentResolver cr, String path) throws Exception {

        // The query matches the DATA column exactly against the given path and asks only for the
        // row id.
        Cursor ca = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        Bitmap thumbnail;
        if (ca != null && ca.moveToFirst()) {
            int id = ca.getInt(ca.getColumnIndex(MediaStore.Images.Media._ID));
            ca.close();
            // The cursor is closed before the thumbnail call; the else branch closes it too when
            // the query returned one.
            thumbnail = MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        } else {
            // Not in the media store, decode the file directly.
            if (ca != null) {
                ca.close();
            }
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            thumbnail = BitmapFactory.decodeFile(path, bmOptions);
        }
        return thumbnail;
    }

    // @RotateImageAsyncTask--
    public class RotateImageAsyncTask extends AsyncTask<String, Void, Void> {
        /**
         * Corrects the orientation of the captured photo off the main thread, then adds it to the
         * list and redraws the strip.
         */
        String selectedPath;
        Activity activity;

        public RotateImageAsyncTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Shows the shared progress dialog while the image is examined and possibly rotated.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                selectedPath = params[0];

                // A non-zero rotation read from the image's EXIF data is passed to
                // CameraUtil.rotateImage; zero leaves the file untouched.
                int rotation = CameraUtil.checkExIfInfo(selectedPath);
                if (rotation != 0) {
                    CameraUtil.rotateImage(selectedPath, rotation);
                }

            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // profilePicturePath is the value passed to execute, so the added entry points at the
            // same file that was examined above.
            PostImageListModel model = new PostImageListModel();
            model.imageUrl = profilePicturePath;
            postImgList.add(model);

            try {
                createImageView(postImgList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /* ********************************************************
     *                      BUSINESS                           *
     * *******************************************************/

    private class AsyncGetBusinessList extends AsyncTask<Void, Void, Integer> {

        /**
         * Fetches the user's enterprises and fills the type spinner with them sorted by name.
         */
        private WSGetEnterpriseList wsGetEnterpriseList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A dialog from another task may still be showing because progressDialog is shared, so
            // it is dismissed before this one replaces the reference.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetEnterpriseList = new WSGetEnterpriseList(getActivity());
            return wsGetEnterpriseList.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On success each enterprise becomes a NameIdModel of id and name; unlike networks and
            // groups, no owner filter is applied.
            if (result == Const.RESULT_SUCCESS) {
                tempEnterpriseList = new ArrayList<>();
                tempEnterpriseList = wsGetEnterpriseList.getListModels();
                if (tempEnterpriseList.size() > 0) {

                    businessNameModelList = new ArrayList<NameIdModel>();

                    for (int i = 0; i < tempEnterpriseList.size(); i++) {
                        NameIdModel model = new NameIdModel();
                        model.setId(tempEnterpriseList.get(i).getEnterpriseId());
                        model.setName(tempEnterpriseList.get(i).getEnterpriseName());
                        businessNameModelList.add(model);
                    }

                    if (businessNameModelList != null && businessNameModelList.size() > 0) {

                        // Sorting is by name ignoring case; the spinner positions that
                        // setEventData uses refer to this sorted order.
                        Collections.sort(businessNameModelList, new Comparator<NameIdModel>() {

                            @Override
                            public int compare(NameIdModel lhs, NameIdModel rhs) {
                                return lhs.getName().compareToIgnoreCase(rhs.getName());
                            }
                        });

                        NameIdSpinnerAdapter adapter = new NameIdSpinnerAdapter(getActivity(), businessNameModelList);
                        mTypeSpinner.setAdapter(adapter);
                        mTypeSpinner.setSelection(0);

                    }

                } else { // If not any business exists..
                    // With no enterprises the spinner selection is cleared and the user is offered
                    // to create one.
                    mTypeSpinner.setSelection(-1);
                    showDialogForAddNewBusiness();
                }

            } else if (result == Const.RESULT_FAIL) {
                // Failure messages are translated here, and a server exception shows a generic
                // server-error text instead of the service message.
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetEnterpriseList.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetEnterpriseList.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Starts an enterprise fetch when a connection exists, otherwise shows the no-internet dialog.
     */
    private void apiCallForGetBusinessList() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A freshly constructed AsyncTask reports PENDING, so execution goes through the
            // PENDING branch below.
            asyncGetBusinessList = new AsyncGetBusinessList();
            if ((asyncGetBusinessList.getStatus() == AsyncTask.Status.FINISHED)) {
                asyncGetBusinessList = new AsyncGetBusinessList();
                asyncGetBusinessList.execute();
            } else if (asyncGetBusinessList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetBusinessList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /* ********************************************************
     *                      NETWORK                           *
     * *******************************************************/

    private class AsyncGetNetworkList extends AsyncTask<Void, Void, Integer> {
        /**
         * Fetches networks, keeps those owned by the logged-in user, and fills the type spinner
         * with them sorted by name.
         */
        private WSGetNetworkList wsGetNetworkList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetNetworkList = new WSGetNetworkList(getActivity());
            return wsGetNetworkList.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result == Const.RESULT_SUCCESS) {
                tempNetworkList = new ArrayList<>();
                tempNetworkList = wsGetNetworkList.getNetworkList();

                ArrayList<NetworkModel> myNetworkList = new ArrayList<>();

                if (tempNetworkList.size() > 0) {

                    for (int i = 0; i < tempNetworkList.size(); i++) {
                        // The owner filter compares owner id with loginUserId ignoring case; the
                        // spinner id sent later is the network's club id.
                        if (tempNetworkList.get(i).getNetworkOwnerId().equalsIgnoreCase(loginUserId)) {
                            myNetworkList.add(tempNetworkList.get(i));
                        }
                    }

                    if (myNetworkList.size() > 0) {

                        networkNameModelList = new ArrayList<NameIdModel>();
                        for (int i = 0; i < myNetworkList.size(); i++) {
                            NameIdModel model = new NameIdModel();
                            model.setId(myNetworkList.get(i).getClubId());
                            model.setName(myNetworkList.get(i).getNetworkName());
                            networkNameModelList.add(model);
                        }

                        if (networkNameModelList != null && networkNameModelList.size() > 0) {

                            Collections.sort(networkNameModelList, new Comparator<NameIdModel>() {

                                @Override
                                public int compare(NameIdModel lhs, NameIdModel rhs) {
                                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                                }
                            });

                            NameIdSpinnerAdapter adapter = new NameIdSpinnerAdapter(getActivity(), networkNameModelList);
                            mTypeSpinner.setAdapter(adapter);
                            mTypeSpinner.setSelection(0);

                        }
                    } else {
                        // An owner-filtered result with no matches is handled like an empty
                        // result: selection cleared and the create-network dialog shown.
                        mTypeSpinner.setSelection(-1);
                        showDialogForAddNewNetwork();
                    }
                } else {
                    mTypeSpinner.setSelection(-1);
                    showDialogForAddNewNetwork();
                }
            } else if (result == Const.RESULT_FAIL) {
                // A failure whose message is "No Record Found." is silent; any other failure
                // message is translated and shown.
                if (!wsGetNetworkList.getMessage().equalsIgnoreCase("No Record Found.")) {
                    CommonUtils.dialogWithOk(getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetNetworkList.getMessage()),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetNetworkList.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Same start rule as the enterprise fetch: one new task per call, gated on the network check.
     */
    private void apiCallForGetNetworkList() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncGetNetworkList = new AsyncGetNetworkList();
            if ((asyncGetNetworkList.getStatus() == AsyncTask.Status.FINISHED)) {
                asyncGetNetworkList = new AsyncGetNetworkList();
                asyncGetNetworkList.execute();
            } else if (asyncGetNetworkList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetNetworkList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /* ********************************************************
     *                        GROUP                           *
     * *******************************************************/

    private class AsyncGetGroupList extends AsyncTask<Void, Void, Integer> {
        /**
         * Fetches groups, keeps those owned by the logged-in user, and fills the type spinner with
         * them sorted by name.
         */
        private WSGetGroupList wsGetGroupList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetGroupList = new WSGetGroupList(getActivity());
            return wsGetGroupList.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result == Const.RESULT_SUCCESS) {

                tempGroupList = new ArrayList<>();
                tempGroupList = wsGetGroupList.getGroupList();

                ArrayList<GroupModel> myGroupList = new ArrayList<>();

                if (tempGroupList.size() > 0) {

                    for (int i = 0; i < tempGroupList.size(); i++) {
                        // Only groups whose owner id matches loginUserId, ignoring case, become
                        // spinner entries.
                        if (tempGroupList.get(i).getGroupOwnerId().equalsIgnoreCase(loginUserId)) {
                            myGroupList.add(tempGroupList.get(i));
                        }
                    }

                    if (myGroupList.size() > 0) {

                        groupNameModeList = new ArrayList<NameIdModel>();
                        for (int i = 0; i < myGroupList.size(); i++) {
                            NameIdModel groupModel = new NameIdModel();
                            groupModel.setId(myGroupList.get(i).getGroupId());
                            groupModel.setName(myGroupList.get(i).getGroupName());
                            groupNameModeList.add(groupModel);
                        }

                        if (groupNameModeList != null && groupNameModeList.size() > 0) {

                            Collections.sort(groupNameModeList, new Comparator<NameIdModel>() {

                                @Override
                                public int compare(NameIdModel lhs, NameIdModel rhs) {
                                    return lhs.getName().compareToIgnoreCase(rhs.getName());
                                }
                            });

                            NameIdSpinnerAdapter adapter = new NameIdSpinnerAdapter(getActivity(), groupNameModeList);
                            mTypeSpinner.setAdapter(adapter);
                            mTypeSpinner.setSelection(0);
                        }

                    } else {
                        // No owned groups, or none at all, clears the selection and offers to
                        // create a group.
                        mTypeSpinner.setSelection(-1);
                        showDialogForAddNewGroup();
                    }

                } else {
                    mTypeSpinner.setSelection(-1);
                    showDialogForAddNewGroup();
                }

            } else if (result == Const.RESULT_FAIL) {
                // As with networks, the "No Record Found." failure shows no dialog.
                if (!wsGetGroupList.getMessage().equalsIgnoreCase("No Record Found.")) {
                    CommonUtils.dialogWithOk(getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGroupList.getMessage()),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGroupList.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Same start rule as the other fetches, for the group list.
     */
    private void apiCallForGetGroupList() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncGetGroupList = new AsyncGetGroupList();
            if ((asyncGetGroupList.getStatus() == AsyncTask.Status.FINISHED)) {
                asyncGetGroupList = new AsyncGetGroupList();
                asyncGetGroupList.execute();
            } else if (asyncGetGroupList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetGroupList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    // @showDialogForAddNewGroup-- || create new groups if any...
    private void showDialogForAddNewGroup() {
        // The dialog cannot be dismissed by Back or an outside touch, so the user must choose OK
        // or Cancel; its width is display_width minus 140 pixels.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(getActivity(), getActivity().getString(R.string.display_width))) - 140, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please create group first!!!"));

        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        int savedThemeId = Preferences.getPreference_int(getActivity(),
                getActivity().getString(R.string.pref_key_theme_id));

        // The OK text takes the stored theme color when a theme id is saved, and the default
        // action bar color when the id is 0.
        if (savedThemeId != 0) {
            ok.setTextColor(Preferences.getPreference_int(getActivity(),
                    getActivity().getString(R.string.pref_key_theme_color)));
        } else {
            ok.setTextColor(getActivity().getResources().getColor(R.color.action_bar_color));
        }

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        cancel.setVisibility(View.VISIBLE);

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();

                    if (CommonUtils.isNetworkAvailable(getActivity())) {
                        // The global flag is set before the create screen opens; when the user
                        // comes back, onResume refetches the still-empty group list.
                        Global.IsAddNewEventFragmentRefresh = true;

                        Fragment fragment = new AddNewGroupFragment();
                        // Inside the anonymous listener, this is the listener, so the back stack
                        // entry is named after that inner class.
                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // The create-group fragment is added on top of this form, keeping this
                        // fragment and its rootView beneath it.
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    } else {
                        CommonUtils.dialogWithOk(getActivity(),
                                ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                                ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                }
            }
        });

        // Cancel only closes the dialog, leaving the type spinner empty so validation will stop a
        // submit.
        cancel.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                }
            }
        });

        dialog.show();
    }

    // @showDialogForAddNewNetwork-- || create new network if any...
    private void showDialogForAddNewNetwork() {
        // Same dialog as the group version, pointing to the create-network screen.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(getActivity(), getActivity().getString(R.string.display_width))) - 140, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please create network first!!!"));

        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        int savedThemeId = Preferences.getPreference_int(getActivity(),
                getActivity().getString(R.string.pref_key_theme_id));

        if (savedThemeId != 0) {
            ok.setTextColor(Preferences.getPreference_int(getActivity(),
                    getActivity().getString(R.string.pref_key_theme_color)));
        } else {
            ok.setTextColor(getActivity().getResources().getColor(R.color.action_bar_color));
        }

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        cancel.setVisibility(View.VISIBLE);

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();

                    if (CommonUtils.isNetworkAvailable(getActivity())) {
                        // After a network is created, returning here lets onResume fetch the
                        // network list again because it is still empty.
                        Global.IsAddNewEventFragmentRefresh = true;

                        Fragment fragment = new AddNewNetworkFragment();
                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    } else {
                        CommonUtils.dialogWithOk(getActivity(),
                                ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                                ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                }
            }
        });

        cancel.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                }
            }
        });

        dialog.show();
    }

    // @showDialogForAddNewBusiness-- || create new b if any...
    private void showDialogForAddNewBusiness() {
        // Same dialog as the group version, pointing to the create-enterprise screen.
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCancelable(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(getActivity(), getActivity().getString(R.string.display_width))) - 140, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please create enterprise first!!!"));

        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        int savedThemeId = Preferences.getPreference_int(getActivity(),
                getActivity().getString(R.string.pref_key_theme_id));

        if (savedThemeId != 0) {
            ok.setTextColor(Preferences.getPreference_int(getActivity(),
                    getActivity().getString(R.string.pref_key_theme_color)));
        } else {
            ok.setTextColor(getActivity().getResources().getColor(R.color.action_bar_color));
        }

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        cancel.setVisibility(View.VISIBLE);

        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();

                    if (CommonUtils.isNetworkAvailable(getActivity())) {
                        // The create-enterprise screen is stacked above this form; onResume
                        // refetches the enterprise list on return while it is empty.
                        Global.IsAddNewEventFragmentRefresh = true;

                        Fragment fragment = new AddNewBusinessFragment();
                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    } else {
                        CommonUtils.dialogWithOk(getActivity(),
                                ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                                ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                }
            }
        });

        cancel.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                }
            }
        });

        dialog.show();
    }
}
