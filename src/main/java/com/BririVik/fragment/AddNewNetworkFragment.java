/*
 * Drives a form for creating a network profile inside the host MainActivity, from loading choices
 * to submitting them to the server. The view is built once and kept. Setup reads preferences,
 * translates every label, applies the theme, fills the country, region, industry and privacy
 * pickers from MainActivity's database tables, and fetches the enterprise list in the background
 * for the admin spinner. Listeners attached in onResume keep the user's choices in fields, and a
 * picture goes through permission, camera or gallery, and crop before being shown rounded. Save
 * validates the form, copies all fields into a ProfileModel, posts it from a background task, and
 * on success updates the local network-profile table.
 */
package com.BririVik.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.MapActivity;
import com.BririVik.R;
import com.BririVik.adapter.AutoCompleteAdapter;
import com.BririVik.adapter.NameIdSpinnerAdapter;
import com.BririVik.adapter.PrivacySpinnerAdapter;
import com.BririVik.cropimage.CropImage;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.model.MessengerModel;
import com.BririVik.model.NameIdModel;
import com.BririVik.model.PrivacyModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNEditText;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddOrUpdateNetwork;
import com.BririVik.webservice.WSGetEnterpriseList;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class AddNewNetworkFragment extends Fragment {
    /**
     * themeId is read from preferences and becomes part of drawable names, and themeColor is a
     * packed colour int; id_img_check holds the resource id of the themed checked box that the two
     * on/off checkboxes show while their flag is true.
     */
    private int themeId, themeColor, id_img_check;
    private String languageId = "", userId = "", networkId = "", enterpriseId = "";
    /**
     * Default privacy id sent with the profile until the privacy spinner reports a selection; it
     * is then overwritten by the tag of the selected row.
     */
    private String privacyId = "2";
    /**
     * Starts true to match the themed checked drawable set in init; the checkbox listener flips it
     * on every change event, and setNetworkProfileModelData passes it on as is.
     */
    private boolean isFriendsConfirmation = true;
    /**
     * Starts true like the checked drawable set in init; when saving, true is sent as "1" and
     * false as "0".
     */
    private boolean isFindByProfileId = true;

    /**
     * Kept for the fragment's lifetime, so onCreateView inflates and initialises only the first
     * time and later just reattaches the same view tree.
     */
    private View rootView;

    private CheckBox mFriendConfirmationCheckBox, mFindByProfileIdCheckBox;
    private TextView mSaveTextView, mMapLocationTextView;

    private CheckBox mStaticLocationCheckBox, mFloatingLocationCheckBox, mBothLocationCheckBox, mDontShareLocationCheckBox;

    private TextView mNetworkNameTagTextView, mNetworkAdminTagTextView, mIndustryTagTextView, mCountryTagTextView,
            mRegionTagTextView, mAboutTagTextView, mWebsiteTagTextView, mFacebookTagTextView, mFindMeByTagTextView,
            mSearchNearByTagTextView, mFindByProfileIdTagTextView, mStaticLocationTagTextView, mFloatingLocationTagTextView,
            mBothLocationTagTextView, mDontShareLocationTagTextView, mTwitterTagTextView, mAccessibilityTagTextView,
            mFriendConfirmationTagTextView, mMapLocationTagTextView, mAddressTagTextView, mQQTagTextView, mWeChatTagTextView,
            mWhatsAppTagTextView, mLineTagTextView, mMsnTagTextView, mSkypeTagTextView, mAimTagTextView, mYahooTagTextView, mGTalkTagTextView;
    private EditText mNetworkNameEditText, mAboutEditText, mAddressEditText,
            mWebsiteEditText, mFacebookEditText, mTwitterEditText, mQQEditText, mWeChatEditText,
            mWhatsAppEditText, mLineEditText, mMsnEditText, mSkypeEditText, mAimEditText, mYahooEditText, mGTalkEditText;

    private LinearLayout mNetworkInfoLayout, mPrivacyLayout, mLinkedToLayout, mMessengerIdLayout;

    private ImageView mMainImageView, mAddLinkedToImageView, mAddMessengerIdImageView;

    private TextView mNetworkInfoTitleTextView, mPrivacyTitleTextView, mLinkedToTitleTextView, mMessengerIdTitleTextView;
    private ImageView mNetworkInfoTitleImageView, mPrivacyTitleImageView, mLinkedToTitleImageView, mMessengerIdTitleImageView;

    private Spinner mAccessibilitySpinner, mNetworkAdminSpinner;
    private AutoCompleteTextView mCountryAutoCmpTextView, mRegionAutoCmpTextView;
    private MultiAutoCompleteTextView mIndustryAutoCmpTextView;

    /**
     * Target file for the current picture: the camera writes into it, a gallery pick is copied
     * into it, and the crop step and preview read it back. It is replaced with a new timestamped
     * file each time a picture source is opened.
     */
    private File mFileTemp;
    /**
     * Shared by both background tasks; each one shows it in onPreExecute and dismisses it in
     * onPostExecute if it is still showing.
     */
    private ProgressDialog progressDialog;

    private ArrayList<String> countryList;
    private ArrayList<String> regionList;
    private ArrayList<PrivacyModel> privacyModelList;
    private Map<String, String> industryMap;

    /**
     * Local path of the cropped picture, sent as the image path when saving; empty means no
     * picture, and onClickRemove resets it to empty.
     */
    private String profilePicturePath = "";
    /**
     * Record which flow, camera or gallery, a pending permission request should resume; the check
     * methods set one true and the other false, and a denial clears both.
     */
    private boolean isCameraPermissionGranted = true, isGalleryPermissionGranted = true;
    /**
     * Exactly one of these four is true at a time. Each location checkbox listener sets its own
     * flag and clears the other three, and setNetworkProfileModelData maps the true flag to a
     * search status code from 1 to 4.
     */
    private boolean isStaticLocation = true, isFloatingLocation = false, isBothLocation = false, isDontShareLocation = false;

    /**
     * Stay at 0.0 until the map picker returns a result, so a profile saved without picking a
     * location is sent as "0.0" for both.
     */
    private double latitude = 0.0, longitude = 0.0;
    private String address = "";

    /**
     * Raw enterprise rows from the web service; AsyncEnterpriseList converts them into
     * enterpriseList as id/name pairs, which back the network admin spinner.
     */
    private ArrayList<EnterpriseModel> tempEnterpriseList;
    private ArrayList<NameIdModel> enterpriseList;

    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;
    /**
     * Holds the latest enterprise-list task; apiCallForGetEnterpriseList replaces it with a new
     * task before running it.
     */
    private AsyncEnterpriseList asyncEnterpriseList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Each access casts the host to MainActivity, so this fragment only works inside that
        // activity. It sets the shared title bar to the plain title with a back arrow and the
        // network icon, and translates the title text.
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_add_new_network)));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView
                .setImageResource(R.drawable.ic_header_network);

        // Another screen can set this global flag to request a reload; it is cleared before the
        // fetch so the list reloads once per request and not on every later resume.
        if (Global.IsAddNewNetworkFragmentRefresh) {
            Global.IsAddNewNetworkFragmentRefresh = false;
            apiCallForGetEnterpriseList();
        }

        // Click listeners here are set on every resume because onPause clears them.
        // CommonUtils.isClickEnable gates every tap in this class.
        mMapLocationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    // The global flag is set before every launch of another activity in this
                    // class, here and in openCamera, openGallery and the permission requests.
                    Global.doNotRestartChatService = true;
                    Intent intent = new Intent(getActivity(), MapActivity.class);
                    intent.putExtra(getString(R.string.param_latitude), latitude);
                    intent.putExtra(getString(R.string.param_longitude), longitude);
                    intent.putExtra(getString(R.string.param_address), address);
                    // The current coordinates and address go along, so the map can open on the
                    // earlier pick. Request code 26 is matched by its own branch in
                    // onActivityResult, which reads the same three extras back.
                    startActivityForResult(intent, 26);
                }
            }
        });

        // The listener ignores isChecked and flips the field on every change event, then shows the
        // themed or unchecked drawable to match. The field alone, not the widget's checked state,
        // is what gets saved.
        mFriendConfirmationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isFriendsConfirmation) {
                    isFriendsConfirmation = true;
                    mFriendConfirmationCheckBox.setButtonDrawable(id_img_check);
                } else {
                    isFriendsConfirmation = false;
                    mFriendConfirmationCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                }
            }
        });

        // Same flip-on-every-change rule as the connection-confirmation box, tracking
        // isFindByProfileId.
        mFindByProfileIdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isFindByProfileId) {
                    isFindByProfileId = true;
                    mFindByProfileIdCheckBox.setButtonDrawable(id_img_check);
                } else {
                    isFindByProfileId = false;
                    mFindByProfileIdCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                }
            }
        });

        // The four location boxes act as one radio group: any change on a box, checking or
        // unchecking, makes that box the selected mode and redraws all four. Tapping the already
        // selected box therefore leaves it selected. Static maps to search status 1.
        mStaticLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isStaticLocation = true;
                isFloatingLocation = false;
                isBothLocation = false;
                isDontShareLocation = false;
                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            }
        });

        // Same one-of-four pattern; floating location is saved as search status 2.
        mFloatingLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isStaticLocation = false;
                isFloatingLocation = true;
                isBothLocation = false;
                isDontShareLocation = false;
                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            }
        });

        // Same one-of-four pattern; selecting both is saved as search status 3.
        mBothLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isStaticLocation = false;
                isFloatingLocation = false;
                isBothLocation = true;
                isDontShareLocation = false;
                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            }
        });

        // Same one-of-four pattern; not sharing falls to the last branch when saving and is sent
        // as search status 4.
        mDontShareLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isStaticLocation = false;
                isFloatingLocation = false;
                isBothLocation = false;
                isDontShareLocation = true;
                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
            }
        });

        // An input filter vetoes each insertion as a whole: returning "" drops all of the inserted
        // text, and returning src keeps it. Allowed characters are ASCII letters and digits,
        // period, comma, slash, parentheses, space, ampersand, both quote marks, hyphen, and the
        // U+3000 to U+9FFF range. The comma must pass because the comma tokenizer separates
        // several industries with it.
        mIndustryAutoCmpTextView.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
                // Example: pasting "Food & Drink, Retail" passes, but pasting "Retail!" is dropped
                // entirely, since one character outside the set fails the whole match.
                if (!src.equals("") && !src.toString().matches("^[A-Za-z0-9.,/() &'\"\\- \\u3000-\\u9fff]+$")) {
                    return "";
                }
                return src;
            }
        }});

        // The admin spinner holds the enterprises loaded by AsyncEnterpriseList. The chosen
        // enterprise id becomes enterpriseId, which is sent with the profile.
        mNetworkAdminSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                try {
                    // The id is taken from the tag of the first TextView inside the spinner's
                    // displayed row, not from the position argument, so it relies on the row
                    // layout the spinner adapter builds: a LinearLayout whose first child is a
                    // tagged TextView.
                    enterpriseId = ((TextView) ((LinearLayout) arg0.getChildAt(0)).getChildAt(0))
                            .getTag().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Tapping the picture opens the camera, gallery and remove options dialog.
        mMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickUserImage();
                }
            }
        });

        // Fills privacyId the same way as the admin spinner, from the tag of the displayed row's
        // first TextView. A failure is printed and the earlier id, first the default "2", stays.
        mAccessibilitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1,
                                       int arg2, long arg3) {
                try {
                    privacyId = ((TextView) ((LinearLayout) arg0.getChildAt(0)).getChildAt(0))
                            .getTag().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {

            }
        });

        // Country input uses the same whole-insertion filter as industry but with a narrower set:
        // no comma, slash or parentheses. A pasted "Korea, Republic of" is therefore rejected,
        // while "Cote d'Ivoire" passes.
        mCountryAutoCmpTextView.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end,
                                       Spanned dst, int dstart, int dend) {
                // returns empty string for invalid characters, otherwise the source unchanged
                if (!src.equals("") && !src.toString().matches("^[A-Za-z0-9. &'\"\\- \\u3000-\\u9fff]+$")) {
                    return "";
                }
                return src;
            }
        }});

        // Region input has the same character set and behaviour as the country filter.
        mRegionAutoCmpTextView.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end,
                                       Spanned dst, int dstart, int dend) {
                // returns empty string for invalid characters, otherwise the source unchanged
                if (!src.equals("") && !src.toString().matches("^[A-Za-z0-9. &'\"\\- \\u3000-\\u9fff]+$")) {
                    return "";
                }
                return src;
            }
        }});

        // Adding a row first makes the linked-to section visible if it is collapsed;
        // onClickAddLinkedTo then shows the section in full with its add button before appending
        // the new row.
        mAddLinkedToImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (mLinkedToLayout.getVisibility() == View.GONE) {
                        mLinkedToLayout.setVisibility(View.VISIBLE);
                    }
                    onClickAddLinkedTo();
                }
            }
        });

        // Same as the linked-to add button, for the messenger section, using
        // onClickAddMessengerId.
        mAddMessengerIdImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (mMessengerIdLayout.getVisibility() == View.GONE) {
                        mMessengerIdLayout.setVisibility(View.VISIBLE);
                    }
                    onClickAddMessengerId();
                }
            }
        });

        // The four section titles act as an accordion. Each tap either collapses everything or
        // opens its own section and closes the others, and the arrow icons are updated to match.
        mNetworkInfoTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickNetworkInfo();
                }
            }
        });

        mPrivacyTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickPrivacy();
                }
            }
        });

        mLinkedToTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickLinkedTo();
                }
            }
        });

        mMessengerIdTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickMessengerId();
                }
            }
        });

        // Save goes through validation, a network check and then the background upload, all in
        // onClickSave.
        mSaveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickSave();
                }
            }
        });
    }

    /**
     * Detaches the listeners that onResume sets; they are set again on the next resume, so the
     * views do not call back into this fragment while it is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        mFriendConfirmationCheckBox.setOnCheckedChangeListener(null);
        mNetworkAdminSpinner.setOnItemSelectedListener(null);
        mMapLocationTextView.setOnClickListener(null);
        mMainImageView.setOnClickListener(null);
        mAccessibilitySpinner.setOnItemSelectedListener(null);
        mAddLinkedToImageView.setOnClickListener(null);
        mAddMessengerIdImageView.setOnClickListener(null);
        mNetworkInfoTitleTextView.setOnClickListener(null);
        mPrivacyTitleTextView.setOnClickListener(null);
        mLinkedToTitleTextView.setOnClickListener(null);
        mMessengerIdTitleTextView.setOnClickListener(null);
        mSaveTextView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On a later creation, for example coming back from the back stack, the kept view is
        // removed from its old parent first, because a view can have only one parent before it is
        // returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment(); //This is use for onDetach() method call for previous Fragment called.
            rootView = inflater.inflate(R.layout.fragment_add_new_network, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity()); // Key board hide show option use.
            // The flag is cleared before the first fetch, so the onResume that follows creation
            // does not start a second enterprise request.
            Global.IsAddNewNetworkFragmentRefresh = false;
            init();
            setLanguageText();
            setThemeColor();
            setCountryAdapter();
            setIndustryAdapter();
            apiCallForGetEnterpriseList();
        }
        return rootView;
    }

    private void init() {
        // Theme, language, colour and user id come from shared preferences; languageId is the key
        // for every getTranslateWord call, and userId goes into the industry lookup and every
        // saved model.
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        userId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));

        // Builds a drawable name from the theme id, for example theme 3 gives
        // "icon_checked_theme_3", and looks it up under a fixed package string.
        // Resources.getIdentifier returns 0 when nothing matches.
        id_img_check = getResources().getIdentifier(
                "@drawable/" + "icon_checked_theme_" + themeId, null,
                "com.IBNISLAMIC");

        mFriendConfirmationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_friends_confirmation_fragment_add_new_network);
        // Both on/off boxes start with the themed checked drawable, matching their fields' initial
        // true values.
        mFriendConfirmationCheckBox.setButtonDrawable(id_img_check);
        mFindByProfileIdCheckBox = (CheckBox) rootView.findViewById(R.id.cb_find_by_profile_id_fragment_add_new_network);
        mFindByProfileIdCheckBox.setButtonDrawable(id_img_check);
        mStaticLocationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_static_location_fragment_add_new_network);
        // Only the static-location box starts with the checked drawable, matching isStaticLocation
        // being the one true location flag at start.
        mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
        mFloatingLocationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_floating_location_fragment_add_new_network);
        mBothLocationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_both_location_fragment_add_new_network);
        mDontShareLocationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_dont_share_location_fragment_add_new_network);

        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_add_new_network);
        // The picture's tag doubles as its state: "" means no chosen picture, and after a crop it
        // holds the file path. alertForGalleryAndCameraOption and onClickRemove both test it.
        mMainImageView.setTag("");

        mAccessibilitySpinner = (Spinner) rootView.findViewById(R.id.spinner_privacy_fragment_add_new_network);
        mNetworkAdminSpinner = (Spinner) rootView.findViewById(R.id.spinner_network_admin_fragment_add_new_network);
        mCountryAutoCmpTextView = (AutoCompleteTextView) rootView.findViewById(R.id.act_country_fragment_add_new_network);
        mRegionAutoCmpTextView = (AutoCompleteTextView) rootView.findViewById(R.id.act_region_fragment_add_new_network);
        mIndustryAutoCmpTextView = (MultiAutoCompleteTextView) rootView.findViewById(R.id.act_industry_fragment_add_new_network);

        mSaveTextView = (TextView) rootView.findViewById(R.id.tv_save_fragment_add_new_network);

        mNetworkNameTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_network_name_fragment_add_new_network);
        mNetworkAdminTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_network_admin_fragment_add_new_network);
        mIndustryTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_industry_wanted_fragment_add_new_network);
        mCountryTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_country_fragment_add_new_network);
        mRegionTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_region_fragment_add_new_network);
        mAboutTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_about_network_fragment_add_new_network);
        mAddressTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_address_fragment_add_new_network);
        mMapLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_map_location_fragment_add_new_network);
        mMapLocationTextView = (TextView) rootView.findViewById(R.id.tv_map_location_fragment_add_new_network);
        mFriendConfirmationTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_friends_confirmation_fragment_add_new_network);
        mAccessibilityTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_privacy_fragment_add_new_network);

        mFindMeByTagTextView = (TextView) rootView.findViewById(R.id.tv_find_me_by_fragment_add_new_network);
        mFindByProfileIdTagTextView = (TextView) rootView.findViewById(R.id.tv_find_by_profile_id_fragment_add_new_network);
        mSearchNearByTagTextView = (TextView) rootView.findViewById(R.id.tv_search_near_by_fragment_add_new_network);
        mStaticLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_static_location_fragment_add_new_network);
        mFloatingLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_floating_location_fragment_add_new_network);
        mBothLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_both_location_fragment_add_new_network);
        mDontShareLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_dont_share_location_fragment_add_new_network);

        mWebsiteTagTextView = (TextView) rootView.findViewById(R.id.tv_linked_to_web_tag_fragment_add_new_network);
        mFacebookTagTextView = (TextView) rootView.findViewById(R.id.tv_linked_to_facebook_tag_fragment_add_new_network);
        mTwitterTagTextView = (TextView) rootView.findViewById(R.id.tv_linked_to_twitter_tag_fragment_add_new_network);

        mQQTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_qq_tag_fragment_add_new_network);
        mWeChatTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_we_chat_tag_fragment_add_new_network);
        mWhatsAppTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_whats_app_tag_fragment_add_new_network);
        mLineTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_line_tag_fragment_add_new_network);
        mMsnTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_msn_tag_fragment_add_new_network);
        mSkypeTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_skype_tag_fragment_add_new_network);
        mAimTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_aim_tag_fragment_add_new_network);
        mYahooTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_yahoo_tag_fragment_add_new_network);
        mGTalkTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_gtalk_tag_fragment_add_new_network);

        mNetworkInfoTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_network_info_fragment_add_new_network);
        mPrivacyTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_privacy_fragment_add_new_network);
        mLinkedToTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_linked_to_fragment_add_new_network);
        mMessengerIdTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_messenger_id_fragment_add_new_network);

        mNetworkInfoTitleImageView = (ImageView) rootView.findViewById(R.id.iv_arrow_network_information_fragment_add_new_network);
        mPrivacyTitleImageView = (ImageView) rootView.findViewById(R.id.iv_arrow_privacy_fragment_add_new_network);
        mLinkedToTitleImageView = (ImageView) rootView.findViewById(R.id.iv_arrow_linked_to_fragment_add_new_network);
        mMessengerIdTitleImageView = (ImageView) rootView.findViewById(R.id.iv_arrow_messenger_id_fragment_add_new_network);

        mNetworkNameEditText = (EditText) rootView.findViewById(R.id.et_network_name_fragment_add_new_network);
        mAboutEditText = (EditText) rootView.findViewById(R.id.et_about_network_fragment_add_new_network);
        mAddressEditText = (EditText) rootView.findViewById(R.id.et_address_fragment_add_new_network);

        mWebsiteEditText = (EditText) rootView.findViewById(R.id.et_linked_to_web_fragment_add_new_network);
        mFacebookEditText = (EditText) rootView.findViewById(R.id.et_linked_to_facebook_fragment_add_new_network);
        mTwitterEditText = (EditText) rootView.findViewById(R.id.et_linked_to_twitter_fragment_add_new_network);

        mQQEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_qq_fragment_add_new_network);
        mWeChatEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_we_chat_fragment_add_new_network);
        mWhatsAppEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_whats_app_fragment_add_new_network);
        mLineEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_line_fragment_add_new_network);
        mMsnEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_msn_fragment_add_new_network);
        mSkypeEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_skype_fragment_add_new_network);
        mAimEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_aim_fragment_add_new_network);
        mYahooEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_yahoo_fragment_add_new_network);
        mGTalkEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_gtalk_fragment_add_new_network);

        mNetworkInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_network_info_fragment_add_new_network);
        mPrivacyLayout = (LinearLayout) rootView.findViewById(R.id.ll_privacy_fragment_add_new_network);
        mLinkedToLayout = (LinearLayout) rootView.findViewById(R.id.ll_linked_to_fragment_add_new_network);
        mMessengerIdLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_fragment_add_new_network);

        mAddLinkedToImageView = (ImageView) rootView.findViewById(R.id.iv_add_linked_to_fragment_add_new_network);
        mAddMessengerIdImageView = (ImageView) rootView.findViewById(R.id.iv_add_messenger_id_fragment_add_new_network);

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_add_new_network);
        // Touching outside the floating menu closes it.
        menu1.setClosedOnTouchOutside(true);

        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_add_new_network);
        // The help button shares the fragment-wide clickListener, which closes the menu before
        // acting.
        fab1.setOnClickListener(clickListener);

        ((MainActivity) getActivity()).imageLoader.displayImage("http://upload.cdn.example/default/default-clublogo-darker.png", mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
    }

    /**
     * Every label and hint is passed through the translation table, keyed by languageId, using its
     * English text as the lookup word. The list entries use the same keys, so the phrase "Enter
     * Url" or "Enter Id" is translated once per field.
     */
    private void setLanguageText() {
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        mSaveTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Save"));

        mNetworkInfoTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network Information"));
        mPrivacyTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Privacy"));
        mLinkedToTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Linked to"));
        mMessengerIdTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Messenger ID"));

        mCountryAutoCmpTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Country"));
        mRegionAutoCmpTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Region"));
        mIndustryAutoCmpTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Industry Wanted"));

        mNetworkNameTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network Name"));
        mNetworkNameEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Network Name"));
        mNetworkAdminTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network Admin"));
        mIndustryTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Industry Wanted"));
        mCountryTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Country"));
        mRegionTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Region"));
        mAboutTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "About Network"));
        mAddressTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Permanent Address"));
        mMapLocationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Map Location"));
        mAddressEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Address"));
        mMapLocationTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Map Location"));
        mAboutEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter About Network"));
        mFriendConfirmationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Ask Connection Confirmations"));
        mAccessibilityTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Privacy"));

        mFindMeByTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Find Me By"));
        mFindByProfileIdTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Profile ID"));
        mSearchNearByTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Nearby"));
        mStaticLocationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Static Location"));
        mFloatingLocationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Floating Location"));
        mBothLocationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Both"));
        mDontShareLocationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Don't share"));

        mWebsiteTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Website"));
        mWebsiteEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Url"));

        mFacebookTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Facebook"));
        mFacebookEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Url"));
        mTwitterTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Twitter"));
        mTwitterEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Url"));

        mQQTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "QQ"));
        mQQEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
        mWeChatTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Wechat"));
        mWeChatEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
        mWhatsAppTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Whatsapp"));
        mWhatsAppEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
        mLineTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Line"));
        mLineEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
        mMsnTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "MSN"));
        mMsnEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
        mSkypeTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Skype"));
        mSkypeEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
        mAimTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "AIM"));
        mAimEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
        mYahooTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Yahoo"));
        mYahooEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
        mGTalkTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "GTalk"));
        mGTalkEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
    }

    /**
     * Applies the theme colour to the save bar and the floating menu button in both states, then
     * swaps in a themed help icon.
     */
    private void setThemeColor() {
        mSaveTextView.setBackgroundColor(themeColor);
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        // The help icon name also ends with the theme id, for example "menu_icon_help_theme_3",
        // and is looked up under the same fixed package string as the checkbox drawable.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/" + "menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);
    }

    /**
     * Fills the country autocomplete and wires country selection to region loading, then fills the
     * privacy spinner. If the country table returns null or nothing, no country adapter or item
     * listener is set.
     */
    private void setCountryAdapter() {
        countryList = ((MainActivity) getActivity()).dbTableCountryList.getAllCountryList();
        if (countryList != null && countryList.size() > 0) {
            // Country suggestions use the shared single-text row layout, so the item listener can
            // read the chosen name back from row_spinner_item_text.
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.row_spineer_item, R.id.row_spinner_item_text, countryList);
            mCountryAutoCmpTextView.setAdapter(adapter);
            mCountryAutoCmpTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1,
                                        int arg2, long arg3) {
                    TextView tv = (TextView) arg1.findViewById(R.id.row_spinner_item_text);
                    // Regions are looked up by the country text of the tapped suggestion row, not
                    // by position, so the lookup uses the exact name shown.
                    regionList = ((MainActivity) getActivity()).dbTableCountryList.getCountryRegion(tv.getText().toString());
                    regionList.trimToSize();

                    // When the country has regions, the region text is cleared and a new
                    // suggestion adapter replaces the old one. Otherwise only the text is cleared,
                    // and the previous country's region suggestions stay attached.
                    if (regionList != null && regionList.size() > 0) {
                        mRegionAutoCmpTextView.setText("");
                        ArrayAdapter<String> regionAdapter = new ArrayAdapter<>(getActivity(), R.layout.row_spineer_item, R.id.row_spinner_item_text, regionList);
                        mRegionAutoCmpTextView.setAdapter(regionAdapter);
                        regionAdapter.notifyDataSetChanged();
                    } else {
                        mRegionAutoCmpTextView.setText("");
                    }
                }
            });
        }

        // The list is loaded from the privacy table; with at least one entry the spinner gets a
        // PrivacySpinnerAdapter and preselects index 1, the second entry, which triggers the
        // privacy listener once onResume has attached it.
        privacyModelList = new ArrayList<>();
        privacyModelList = ((MainActivity) getActivity()).dbTablePrivacyList.getAllPrivacy();
        if (privacyModelList != null && privacyModelList.size() > 0) {
            // Spinner Drop down elements
            PrivacySpinnerAdapter adapter = new PrivacySpinnerAdapter(getActivity(), privacyModelList);
            mAccessibilitySpinner.setAdapter(adapter);
            mAccessibilitySpinner.setSelection(1);
        }
    }

    /**
     * Builds industry suggestions from the user's industry map. Only the names, the map's values,
     * are offered; the ids are not used here.
     */
    private void setIndustryAdapter() {
        industryMap = ((MainActivity) getActivity()).dbTableIndustryList.getAllIndustryMapWithId(userId);

        ArrayList<String> industryList = new ArrayList<>(industryMap.values());

        // Sorted without regard to case, so "banking" comes before "Construction" instead of after
        // it as in a plain String sort.
        Collections.sort(industryList, new Comparator<String>() {
            @Override
            public int compare(String s1, String s2) {
                return s1.compareToIgnoreCase(s2);
            }
        });

        if (industryList != null && industryList.size() > 0) {
            AutoCompleteAdapter adapter = new AutoCompleteAdapter(getActivity(), R.layout.row_spineer_item, R.id.row_spinner_item_text, industryList);
            mIndustryAutoCmpTextView.setAdapter(adapter);
            // The comma tokenizer lets several industries be entered in one field, for example
            // "Banking, Retail"; each pick completes only the part after the last comma. The whole
            // text is later saved as the industry name.
            mIndustryAutoCmpTextView.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        }
    }

    /**
     * Open-section helpers: opening network info or privacy hides both add buttons and every other
     * section, so only one section shows at a time.
     */
    private void networkInfoVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        mAddMessengerIdImageView.setVisibility(View.GONE);
        mNetworkInfoLayout.setVisibility(View.VISIBLE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
    }

    /**
     * Collapse helper used when network info is tapped while open; it hides all four sections and
     * leaves the add buttons as they are, which networkInfoVisible has already hidden.
     */
    private void networkInfoInVisible() {
        mNetworkInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
    }

    /**
     * Same as networkInfoVisible but with the privacy section as the one shown.
     */
    private void privacyVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        mAddMessengerIdImageView.setVisibility(View.GONE);
        mNetworkInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.VISIBLE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
    }

    /**
     * Collapses all four sections, like networkInfoInVisible, leaving the add buttons unchanged.
     */
    private void privacyInVisible() {
        mNetworkInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
    }

    /**
     * Opening linked-to shows its own add button and hides the messenger one, so the visible add
     * button always belongs to the open section.
     */
    private void linkedToVisible() {
        mAddMessengerIdImageView.setVisibility(View.GONE);
        mAddLinkedToImageView.setVisibility(View.VISIBLE);
        mNetworkInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.VISIBLE);
        mMessengerIdLayout.setVisibility(View.GONE);
    }

    /**
     * Collapsing linked-to also hides its add button; rows already added stay inside the hidden
     * layout and are still read when saving.
     */
    private void linkedToInVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        mNetworkInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
    }

    /**
     * Opening the messenger section shows only the messenger add button, mirroring
     * linkedToVisible.
     */
    private void messengerIdVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        mAddMessengerIdImageView.setVisibility(View.VISIBLE);
        mNetworkInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Collapsing the messenger section hides its add button along with every section; added rows
     * are kept.
     */
    private void messengerIdInVisible() {
        mAddMessengerIdImageView.setVisibility(View.GONE);
        mNetworkInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
    }

    /**
     * Shared listener for the floating menu buttons: the menu is closed with animation first, then
     * the view id decides the action. Only the help button is handled.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu1.close(true);

            switch (v.getId()) {
                case R.id.f_btn_help_fragment_add_new_network:
                    onClickHelp();
                    break;
            }
        }
    };

    /**
     * Help needs a connection. It opens HelpDetailFragment with type "profile_network", a
     * translated title and an icon flag; without a network, a translated no-internet alert shows
     * instead.
     */
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "profile_network");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // add keeps this form alive under the help screen, and the back-stack entry named
            // after this class means Back returns to the filled-in form.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Toggles network info: if it is open, everything collapses and all arrows point down;
     * otherwise it opens alone, with only its own arrow up.
     */
    private void onClickNetworkInfo() {
        if (mNetworkInfoLayout.getVisibility() == View.VISIBLE) {
            networkInfoInVisible();
            mNetworkInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        } else {
            networkInfoVisible();
            mNetworkInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
    }

    /**
     * Same accordion toggle for the privacy section; its arrow is the only one turned up when it
     * opens.
     */
    private void onClickPrivacy() {
        if (mPrivacyLayout.getVisibility() == View.VISIBLE) {
            privacyInVisible();
            mNetworkInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        } else {
            privacyVisible();
            mNetworkInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
    }

    /**
     * Same accordion toggle for linked-to; opening it also reveals the linked-to add button
     * through linkedToVisible.
     */
    private void onClickLinkedTo() {
        if (mLinkedToLayout.getVisibility() == View.VISIBLE) {
            linkedToInVisible();
            mNetworkInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        } else {
            linkedToVisible();
            mNetworkInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
    }

    /**
     * Same accordion toggle for the messenger section, with its own add button shown on open.
     */
    private void onClickMessengerId() {
        if (mMessengerIdLayout.getVisibility() == View.VISIBLE) {
            messengerIdInVisible();
            mNetworkInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        } else {
            messengerIdVisible();
            mNetworkInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
        }
    }

    /**
     * Appends one editable title/URL row to the linked-to section, after opening that section.
     * Rows are read back by position in setNetworkProfileModelData, which expects this row
     * layout's nesting.
     */
    private void onClickAddLinkedTo() {
        linkedToVisible();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the row's own layout parameters are not applied until
        // addView attaches it to the section.
        View view = inflater.inflate(R.layout.row_messenger_profile, null);

        IBNEditText etLabel = (IBNEditText) view.findViewById(R.id.custom_messenger_row_edt_massengar_name);
        IBNEditText etValue = (IBNEditText) view.findViewById(R.id.custom_messenger_row_edt_massengar_id);
        ImageView ivDelete = (ImageView) view.findViewById(R.id.custom_messenger_row_iv_delete);

        etLabel.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Title"));
        etValue.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Url"));

        etLabel.setText("");
        etValue.setText("");
        // The title field's tag carries an existing item id; a new row gets "", which
        // setNetworkProfileModelData treats as having no id.
        etLabel.setTag("");
        // The delete icon's tag points at its own row, so the shared delete code removes the
        // correct row without tracking indexes.
        ivDelete.setTag(view);
        // The URL field turns typed web addresses into links.
        etValue.setAutoLinkMask(Linkify.WEB_URLS);

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // Removing the row view drops it from the layout, so it is not part of the
                    // data built at save time.
                    mLinkedToLayout.removeView((View) v.getTag());
                }
            }
        });
        mLinkedToLayout.addView(view);
    }

    /**
     * Appends one title/id row to the messenger section, after opening that section. It is the
     * same row layout as linked-to rows, with an id hint in place of a URL hint.
     */
    private void onClickAddMessengerId() {
        messengerIdVisible();
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.row_messenger_profile, null);
        IBNEditText etMessengerName = (IBNEditText) view.findViewById(R.id.custom_messenger_row_edt_massengar_name);
        IBNEditText etMessengerId = (IBNEditText) view.findViewById(R.id.custom_messenger_row_edt_massengar_id);
        ImageView ivDelete = (ImageView) view.findViewById(R.id.custom_messenger_row_iv_delete);

        etMessengerName.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Title"));
        etMessengerId.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));

        etMessengerName.setText("");
        etMessengerId.setText("");
        // As with linked-to rows, the delete icon carries its row, and the title field's empty tag
        // marks a row with no existing id.
        ivDelete.setTag(view);
        etMessengerName.setTag("");

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    mMessengerIdLayout.removeView((View) v.getTag());
                }
            }
        });
        mMessengerIdLayout.addView(view);
    }

    /**
     * The picture tap goes straight to the source-choice dialog.
     */
    private void onClickUserImage() {
        alertForGalleryAndCameraOption();
    }

    /**
     * Dialog offering camera, gallery, remove and cancel. Each choice closes the dialog before
     * acting, and camera and gallery check runtime permissions first.
     */
    private void alertForGalleryAndCameraOption() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_camera);
        // Width is the stored display width minus 100 px, for example 1080 gives 980; parseInt
        // throws if the preference is not a number.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width))) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView camera = (TextView) dialog.findViewById(R.id.tv_camera_dialog_camera);
        camera.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Camera"));
        TextView gallery = (TextView) dialog.findViewById(R.id.tv_gallery_dialog_camera);
        gallery.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Photo Gallery"));
        TextView remove = (TextView) dialog.findViewById(R.id.tv_remove_dialog_camera);
        remove.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Remove"));
        TextView removeLine = (TextView) dialog.findViewById(R.id.tv_remove_line_dialog_camera);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_camera);
        cancel.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));

        // The remove option, which the layout keeps hidden, is shown only when the picture tag
        // holds a path, meaning a cropped picture is set.
        if (mMainImageView.getTag() != null && mMainImageView.getTag().toString().compareTo("") != 0) {
            remove.setVisibility(View.VISIBLE);
            removeLine.setVisibility(View.VISIBLE);
        }

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    // From API 23 on, permissions are granted at run time. The camera opens only
                    // if both the camera and storage permissions are held; otherwise the request
                    // flow starts and openCamera runs from onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= 23) {// Marshmallow
                        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            //Access granted
                            openCamera();
                        } else {
                            checkForCameraPermission();
                        }
                    } else {// Pre-Marshmallow
                        openCamera();
                    }
                }
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    if (Build.VERSION.SDK_INT >= 23) {// Marshmallow
                        // The gallery needs only storage write permission, since the picked image
                        // is copied into a file under Const.IMAGE_PATH.
                        if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            //Access granted
                            openGallery();
                        } else {
                            checkForGalleryPermission();
                        }
                    } else {// Pre-Marshmallow
                        openGallery();
                    }
                }
            }
        });

        // Remove clears the picture state through onClickRemove.
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    onClickRemove();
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
     * Asks for whichever of camera and storage permission is missing, after marking the camera
     * flow as the one to resume. The request is made only on API 23 or newer and only if something
     * is missing.
     */
    private void checkForCameraPermission() {
        // The flags tell onRequestPermissionsResult which opener to call once everything is
        // granted, because both flows share one request code.
        isCameraPermissionGranted = true;//Setting flag to process camera permission.
        isGalleryPermissionGranted = false;
        final int MY_REQ_CODE = Const.REQUEST_CODE_PERMISSION;
        Global.doNotRestartChatService = true;
        int hasCameraPermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasCameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
        }
        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Only missing permissions go into the request. For example, with storage already granted
        // the array holds just CAMERA, so a single grant completes the flow.
        List<String> permissions = new ArrayList<>();
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Fragment.requestPermissions sends the answer to this fragment's
        // onRequestPermissionsResult with the same code.
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), MY_REQ_CODE);
        }
    }

    /**
     * Gallery version of the request: marks the gallery flow, then asks for storage write
     * permission if it is missing.
     */
    private void checkForGalleryPermission() {
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = true;//Setting flag to process gallery permission.
        final int MY_REQ_CODE = Const.REQUEST_CODE_PERMISSION;
        Global.doNotRestartChatService = true;
        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        List<String> permissions = new ArrayList<>();
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), MY_REQ_CODE);
        }
    }

    /**
     * Resumes the camera or gallery flow once the last permission in the request is granted; a
     * denial anywhere clears both flow flags. Other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Const.REQUEST_CODE_PERMISSION: {
                // Results are checked in request order. Example for the camera flow asking for
                // CAMERA then WRITE: if CAMERA is denied, the flags are cleared, so a granted
                // WRITE at the last index opens nothing; if CAMERA is granted and WRITE denied,
                // the last index is a denial and nothing opens.
                for (int i = 0, len = permissions.length; i < len; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);
                        // process the normal flow
                        if (i == permissions.length - 1) {
                            // Reached only when the final entry is granted, which in the traces
                            // above requires every earlier entry to have been granted as well,
                            // since a denial clears both flags.
                            if (isCameraPermissionGranted) {
                                openCamera();
                            } else if (isGalleryPermissionGranted) {
                                openGallery();
                            }
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
                        // Clearing both flags stops the flow; the user must tap the picture again
                        // to retry.
                        isCameraPermissionGranted = false;
                        isGalleryPermissionGranted = false;
                    }
                }
                break;
            }
            // Request codes other than the permission code go to Fragment's default handling.
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * If a picture is set, clears the path and the tag marker, then asks the image loader to show
     * the empty path with the network display options. It does nothing when no picture is set.
     */
    private void onClickRemove() {
        if (mMainImageView.getTag() != null && mMainImageView.getTag().toString().compareTo("") != 0) {
            mMainImageView.setTag("");
            profilePicturePath = "";
            ((MainActivity) getActivity()).imageLoader.displayImage(profilePicturePath, mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
        }
    }

    /**
     * Prepares a new timestamped target file, creating the image folder if needed, then asks the
     * system to pick an image. The result arrives with Const.REQUEST_CODE_GALLERY_IMAGE.
     */
    private void openGallery() {
        Global.doNotRestartChatService = true;
        File dir = new File(Const.IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        long timeStamp = System.currentTimeMillis();
        // A millisecond timestamp names the file, e.g. 1500000000000_Pic.png, so repeated picks do
        // not overwrite each other. profilePicturePath is set only once the crop result arrives.
        mFileTemp = new File(Const.IMAGE_PATH, timeStamp + "_Pic.png");
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, Const.REQUEST_CODE_GALLERY_IMAGE);
    }

    /**
     * Prepares a timestamped target file, such as 1500000000000_android.png, and has the camera
     * app write the full photo straight into it.
     */
    public void openCamera() {
        Global.doNotRestartChatService = true;
        File dir = new File(Const.IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        long timeStamp = System.currentTimeMillis();
        mFileTemp = new File(Const.IMAGE_PATH, timeStamp + "_android.png");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
            // EXTRA_OUTPUT makes the camera save to mFileTemp, so the result intent's data is not
            // needed; onActivityResult only has to start the crop.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", false);
            // The photo comes back under Const.REQUEST_CODE_CAMERA_IMAGE.
            startActivityForResult(intent, Const.REQUEST_CODE_CAMERA_IMAGE);
        } catch (ActivityNotFoundException e) {
            // If no camera app can handle the intent, the error is printed and nothing else
            // happens.
            e.printStackTrace();
        }
    }

    /**
     * Routes finished activities by request code. Gallery and camera results lead to the crop
     * screen, the crop result becomes the preview and saved path, and code 26 brings the map pick.
     * Results that are not RESULT_OK are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            InputStream inputStream;
            FileOutputStream fileOutputStream;
            Bitmap UserProfileImage;

            // A cancelled pick, photo, crop or map choice returns another code and leaves the
            // current picture and location untouched.
            if (resultCode == getActivity().RESULT_OK) {
                //From Gallery
                if (requestCode == Const.REQUEST_CODE_GALLERY_IMAGE) {
                    try {
                        // The picked content is copied into mFileTemp so the crop step always
                        // works on a local file. A failure here is printed and shows the "no
                        // image" alert.
                        inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                        fileOutputStream = new FileOutputStream(mFileTemp);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                        // The crop starts only after both streams are closed, so it reads a
                        // complete copy of the picked image.
                        startCropImage();
                    } catch (Exception e) {
                        CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_image)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                        e.printStackTrace();
                    }
                }
                //From Camera
                else if (requestCode == Const.REQUEST_CODE_CAMERA_IMAGE) {
                    // The camera has already written into mFileTemp, so the crop can start at
                    // once.
                    startCropImage();
                }
                //From Crop Image Activity
                else if (requestCode == Const.REQUEST_CODE_CROP) {
                    // The returned path only confirms that cropping finished; the bitmap itself is
                    // decoded from mFileTemp. If the extra is missing, the preview and path stay
                    // unchanged.
                    String path = data.getStringExtra("image-path");
                    if (path != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
                        // Rounds the preview's corners by 5 dp with no added border before it is
                        // shown. The saved path still points at the unrounded cropped file.
                        UserProfileImage = getRoundedCornerImage(bitmap, 5, 0, getActivity());
                        mMainImageView.setImageBitmap(UserProfileImage);
                        // The same path goes into profilePicturePath for saving and into the tag,
                        // which later makes the remove option visible.
                        profilePicturePath = mFileTemp.getPath();
                        mMainImageView.setTag(profilePicturePath);
                    }
                }
                else if (requestCode == 26) {
                    // The map screen returns the address and coordinates under the same keys used
                    // to send them; the address text is shown in the location field and later
                    // saved as the profile address.
                    address = data.getExtras().getString(getString(R.string.param_address));
                    latitude = data.getExtras().getDouble(getString(R.string.param_latitude));
                    longitude = data.getExtras().getDouble(getString(R.string.param_longitude));
                    mMapLocationTextView.setText(address);
                    AppLog.e("location: ", "address: " + address + "-->" + latitude + "-->" + longitude);
                }
            }
        } catch (Exception e) {
            // Any failure in these branches, including the map one, ends here and shows the
            // translated no-image alert.
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_image)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            e.printStackTrace();
        }
    }

    /**
     * Copies until read returns -1, writing only the bytes each read filled. For example, a
     * 2500-byte stream might arrive as 1024, 1024 and 452 bytes. Neither stream is closed here;
     * the caller closes them.
     */
    public void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Sends mFileTemp to the crop screen with scaling on and a 3:2 frame; the result comes back
     * under Const.REQUEST_CODE_CROP.
     */
    private void startCropImage() {
        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        // X and Y give a 3 wide by 2 high crop box.
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        startActivityForResult(intent, Const.REQUEST_CODE_CROP);
    }

    /**
     * Returns a new ARGB bitmap the size of the input with rounded corners and an optional white
     * outline; the input bitmap is not changed. Both sizes come in dp and are turned into pixels
     * with the screen density.
     */
    public Bitmap getRoundedCornerImage(Bitmap bitmap, int cornerDips, int borderDips, Context context) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888); // Create the new bitmap on which the rounded corner image is painted.
        Canvas canvas = new Canvas(output);
        // Example at density 2.0: borderDips 0 gives 0 px and cornerDips 5 gives 10 px; the int
        // cast truncates fractions, so 5 dp at density 1.5 gives 7 px.
        int borderSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderDips, context.getResources().getDisplayMetrics());
        int cornerSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerDips, context.getResources().getDisplayMetrics());
        final int color = Color.WHITE;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()); // Get the image bounds for the rounded rectangle.
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true); // Enable the anti alias for less rough edges.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawARGB(0, 0, 0, 0); // Transparent background.
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint); // Draw the rounded rectangle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN)); // Set the mode to SRC_IN to draw the image only where the rectangle is drawn.
        canvas.drawBitmap(bitmap, rect, rect, paint); // Draw the image onto the canvas.
        paint.setColor(color); // Set the color white and opaque.
        paint.setStyle(Paint.Style.STROKE);
        // With the 0 px border used here, Android's Paint draws a hairline stroke, one pixel wide,
        // around the rounded edge.
        paint.setStrokeWidth(borderSizePx);
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint); // Make the border around the rounded corner image.
        return output;
    }

    /**
     * Saving runs only after validation passes and a network is found; the model is built on the
     * UI thread before the task starts, so all view reads happen there.
     */
    private void onClickSave() {
        if (checkValidation()) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                // A new task is created per save because an AsyncTask can run only once.
                new AsyncAddProfile(setNetworkProfileModelData()).execute();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Checks run in order and stop at the first failure, each showing its own translated message:
     * network name, country, industry, then whether the country is in the known list.
     */
    private boolean checkValidation() {
        boolean isValidate = true;
        if (TextUtils.isEmpty(mNetworkNameEditText.getText().toString().trim())) {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter network name."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (TextUtils.isEmpty(mCountryAutoCmpTextView.getText().toString().trim())) {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter country."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (TextUtils.isEmpty(mIndustryAutoCmpTextView.getText().toString().trim())) {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select industry wanted"), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (countryList != null && countryList.size() > 0) {
            // The membership test uses the exact, untrimmed text and is case-sensitive. If the
            // list holds "India", then "india" or "India " with a trailing space fails, though
            // both passed the emptiness test. If the list is null or empty, any non-empty country
            // passes.
            if (!countryList.contains(mCountryAutoCmpTextView.getText().toString())) {
                isValidate = false;
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter valid country."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
        return isValidate;
    }

    /**
     * Copies every form value, trimmed, plus the selection state held in fields, into a new
     * ProfileModel, then gathers the added linked-to and messenger rows into one MessengerModel
     * list.
     */
    private ProfileModel setNetworkProfileModelData() {
        ProfileModel mProfileModel = new ProfileModel();
        mProfileModel.setcId("");
        mProfileModel.setEnterpriseId(enterpriseId);
        mProfileModel.setUserId(userId);
        mProfileModel.setIbnId("");
        // Empty when no picture is chosen or after remove; otherwise the cropped file's local
        // path.
        mProfileModel.setImagePath(profilePicturePath);
        mProfileModel.setNetworkName(mNetworkNameEditText.getText().toString().trim());
        mProfileModel.setAbout(mAboutEditText.getText().toString().trim());
        mProfileModel.setPermanentAddress(mAddressEditText.getText().toString().trim());
        // The map-location text, filled from the map picker result, goes in as the address,
        // separate from the typed permanent address.
        mProfileModel.setAddress(mMapLocationTextView.getText().toString().trim());
        mProfileModel.setCountry(mCountryAutoCmpTextView.getText().toString().trim());
        mProfileModel.setRegion(mRegionAutoCmpTextView.getText().toString().trim());

        mProfileModel.setQQ(mQQEditText.getText().toString().trim());
        mProfileModel.setWhatsApp(mWhatsAppEditText.getText().toString().trim());
        mProfileModel.setWeChat(mWeChatEditText.getText().toString().trim());
        mProfileModel.setLine(mLineEditText.getText().toString().trim());
        mProfileModel.setMSN(mMsnEditText.getText().toString().trim());
        mProfileModel.setSkype(mSkypeEditText.getText().toString().trim());
        mProfileModel.setYahoo(mYahooEditText.getText().toString().trim());
        mProfileModel.setAIM(mAimEditText.getText().toString().trim());
        mProfileModel.setgTalk(mGTalkEditText.getText().toString().trim());

        mProfileModel.setWebsite(mWebsiteEditText.getText().toString().trim());
        mProfileModel.setFacebook(mFacebookEditText.getText().toString().trim());
        mProfileModel.setTwitter(mTwitterEditText.getText().toString().trim());
        mProfileModel.setPrivacyId(privacyId);
        mProfileModel.setIndustryName(mIndustryAutoCmpTextView.getText().toString().trim());
        mProfileModel.setFriendsConfirmation(isFriendsConfirmation);

        // Concatenation turns the doubles into strings, so an unpicked location is sent as "0.0".
        mProfileModel.setLatitude("" + latitude);
        mProfileModel.setLongitude("" + longitude);

        if (isFindByProfileId) {
            mProfileModel.setIsAllowProfileId("1");
        } else {
            mProfileModel.setIsAllowProfileId("0");
        }

        // The one true location flag picks the code: static 1, floating 2, both 3, and anything
        // else, meaning don't share, 4.
        if (isStaticLocation) {
            mProfileModel.setProfileSearchStatus(1);
        } else if (isFloatingLocation) {
            mProfileModel.setProfileSearchStatus(2);
        } else if (isBothLocation) {
            mProfileModel.setProfileSearchStatus(3);
        } else {
            mProfileModel.setProfileSearchStatus(4);
        }

        ArrayList<MessengerModel> messengerIdModelList = new ArrayList<>();

        // Only children from index 5 up are read as added rows. Each one must have the row layout
        // built in onClickAddLinkedTo: its second child is a LinearLayout whose children 1 and 2
        // are the title and URL fields.
        int messengerLastPosition = mLinkedToLayout.getChildCount();
        for (int i = 5; i < messengerLastPosition; i++) {
            String messenger = ((IBNEditText) ((LinearLayout) ((LinearLayout) mLinkedToLayout.getChildAt(i)).getChildAt(1)).getChildAt(1)).getText().toString();
            String messengerUrl = ((IBNEditText) ((LinearLayout) ((LinearLayout) mLinkedToLayout.getChildAt(i)).getChildAt(1)).getChildAt(2)).getText().toString();
            // The title field's tag carries the item id; rows created by onClickAddLinkedTo have
            // "" here.
            String messengerId = ((IBNEditText) ((LinearLayout) ((LinearLayout) mLinkedToLayout.getChildAt(i)).getChildAt(1)).getChildAt(1)).getTag().toString();

            // A row with both title and URL becomes a "link" entry. A row missing either is kept
            // only if its tag holds a non-empty id, and is then sent with empty text and empty
            // type; otherwise it is skipped.
            if (messenger != null && !TextUtils.isEmpty(messenger) && messengerUrl != null && !TextUtils.isEmpty(messengerUrl)) {
                MessengerModel messengerModel = new MessengerModel();
                messengerModel.setImageUrl("");
                messengerModel.setMessenger(messenger);
                messengerModel.setMessengerUrl(messengerUrl);
                messengerModel.setId(messengerId);
                messengerModel.setType("link");
                messengerModel.setUserId(userId);
                messengerIdModelList.add(messengerModel);
            } else if (messengerId != null && !TextUtils.isEmpty(messengerId)) {
                // Entry for a row whose text is incomplete but whose tag holds an id: only the id
                // and user id are filled.
                MessengerModel messengerModel = new MessengerModel();
                messengerModel.setImageUrl("");
                messengerModel.setMessenger("");
                messengerModel.setMessengerUrl("");
                messengerModel.setId(messengerId);
                messengerModel.setType("");
                messengerModel.setUserId(userId);
                messengerIdModelList.add(messengerModel);
            }
        }

        messengerLastPosition = mMessengerIdLayout.getChildCount();
        // Messenger rows are read the same way, starting at child index 17 of the messenger
        // section, and use the same title, id and tag positions.
        for (int i = 17; i < messengerLastPosition; i++) {
            String messenger = ((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i)).getChildAt(1)).getChildAt(1)).getText().toString();
            String messengerUrl = ((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i)).getChildAt(1)).getChildAt(2)).getText().toString();
            String messengerId = ((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i)).getChildAt(1)).getChildAt(1)).getTag().toString();

            if (messenger != null && !TextUtils.isEmpty(messenger) && messengerUrl != null && !TextUtils.isEmpty(messengerUrl)) {
                MessengerModel messengerModel = new MessengerModel();
                messengerModel.setImageUrl("");
                messengerModel.setMessenger(messenger);
                messengerModel.setMessengerUrl(messengerUrl);
                // Reads the same tag as messengerId above, so it gives the same id value.
                messengerModel.setId(((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i)).getChildAt(1)).getChildAt(1)).getTag().toString());
                messengerModel.setType("messenger");
                messengerModel.setUserId(userId);
                messengerIdModelList.add(messengerModel);
            } else if (messengerId != null && !TextUtils.isEmpty(messengerId)) {
                MessengerModel messengerModel = new MessengerModel();
                messengerModel.setImageUrl("");
                messengerModel.setMessenger("");
                messengerModel.setMessengerUrl("");
                messengerModel.setId(messengerId);
                messengerModel.setType("");
                messengerModel.setUserId(userId);
                messengerIdModelList.add(messengerModel);
            }
        }

        // Link and messenger entries share one list, told apart by their type values "link" and
        // "messenger".
        mProfileModel.setMessengerIdArrayList(messengerIdModelList);
        return mProfileModel;
    }

    /**
     * Sends the built ProfileModel off the UI thread, showing the shared progress dialog while it
     * runs, then shows the outcome on the UI thread.
     */
    private class AsyncAddProfile extends AsyncTask<Void, Void, Integer> {

        private WSAddOrUpdateNetwork wsAddOrUpdateNetwork;
        private ProfileModel model;

        public AsyncAddProfile(ProfileModel model) {
            this.model = model;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Not cancellable, so the user waits for the upload to finish.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsAddOrUpdateNetwork = new WSAddOrUpdateNetwork(getActivity());
            // The web service call runs on the background thread and returns one of the Const
            // result codes; its message and the network JSON are read from the same object
            // afterwards.
            return wsAddOrUpdateNetwork.executeWebservice(model, false);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any result handling, so an alert is never hidden
            // behind it.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Success marks the networks list for refresh, stores the returned network JSON in the
            // local network-profile table using networkId, and shows the translated server
            // message. A code other than the four handled shows nothing.
            if (result == Const.RESULT_SUCCESS) {
                Global.IsNetworksFragmentRefresh = true;
                ((MainActivity) getActivity()).dbTableNetworkProfile.checkAndUpdateTableForNetworkProfile(networkId, wsAddOrUpdateNetwork.getNetworkJsonObject());
                CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                        wsAddOrUpdateNetwork.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                        wsAddOrUpdateNetwork.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrUpdateNetwork.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Starts a fresh enterprise-list task when a network is available; without one, the
     * no-internet alert shows instead and the spinner stays empty.
     */
    private void apiCallForGetEnterpriseList() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncEnterpriseList = new AsyncEnterpriseList();
            if (asyncEnterpriseList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncEnterpriseList = new AsyncEnterpriseList();
                asyncEnterpriseList.execute();
            } else if (asyncEnterpriseList.getStatus() == AsyncTask.Status.PENDING) {
                asyncEnterpriseList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Dialog with a single OK button and message, used when no enterprise exists. Back does not
     * close it, and OK can open AddNewBusinessFragment on top of this form.
     */
    public void successDialog(final Activity activity, String msg, String oktext) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);
        dialog.setCancelable(false);
        // Width is the stored display width minus 140 px, for example 1080 gives 940; parseInt
        // throws if the preference is not a number.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(activity, activity.getString(R.string.display_width))) - 140, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(msg);
        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(oktext);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        // INVISIBLE hides the cancel button but keeps its space, so the layout keeps its shape
        // with only OK usable.
        cancel.setVisibility(View.INVISIBLE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    // Navigation happens only when CommonUtils.checkOfflineActions allows it and a
                    // network is available. The business fragment is added on top with a
                    // back-stack entry, so Back returns here.
                    if (CommonUtils.checkOfflineActions(getActivity())) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            Fragment fragment = new AddNewBusinessFragment();
                            String backStateName = getClass().getName();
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
        });
        dialog.show();
    }

    /**
     * Loads enterprises in the background and, on success, fills the admin spinner with them
     * sorted by name. It shares the progress dialog field with AsyncAddProfile.
     */
    private class AsyncEnterpriseList extends AsyncTask<Void, Void, Integer> {

        private WSGetEnterpriseList wsGetEnterpriseList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The web service object is kept so onPostExecute can read its list and message.
            wsGetEnterpriseList = new WSGetEnterpriseList(getActivity());
            return wsGetEnterpriseList.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On success the raw list is replaced by the service's list; other codes show the
            // matching translated alert, or nothing for codes not handled.
            if (result == Const.RESULT_SUCCESS) {
                tempEnterpriseList = new ArrayList<>();
                tempEnterpriseList = wsGetEnterpriseList.getListModels();
                // An empty list means there is no enterprise to choose as admin, so the dialog
                // below asks the user to create one first.
                if (tempEnterpriseList.size() > 0) {
                    enterpriseList = new ArrayList<>();
                    // Each EnterpriseModel is reduced to an id/name pair for NameIdSpinnerAdapter;
                    // the id later comes back through the row tag as enterpriseId.
                    for (int i = 0; i < tempEnterpriseList.size(); i++) {
                        NameIdModel model = new NameIdModel();
                        model.setId(tempEnterpriseList.get(i).getEnterpriseId());
                        model.setName(tempEnterpriseList.get(i).getEnterpriseName());
                        enterpriseList.add(model);
                    }

                    if (enterpriseList != null && enterpriseList.size() > 0) {
                        // Case-insensitive sort by name, so "alpha" and "Beta" are listed in
                        // alphabetical order whatever their case.
                        Collections.sort(enterpriseList, new Comparator<NameIdModel>() {
                            @Override
                            public int compare(NameIdModel lhs, NameIdModel rhs) {
                                return lhs.getName().compareToIgnoreCase(rhs.getName());
                            }
                        });

                        NameIdSpinnerAdapter adapter = new NameIdSpinnerAdapter(getActivity(), enterpriseList);
                        mNetworkAdminSpinner.setAdapter(adapter);
                        // Selecting index 0 makes the first sorted enterprise the default admin;
                        // enterpriseId is then filled in by the spinner listener.
                        mNetworkAdminSpinner.setSelection(0);
                    }
                } else {
                    // The message key is translated like all other text; this fragment's own
                    // successDialog is used so that OK can go to the business creation screen.
                    successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please create enterprise first!!!"),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                        wsGetEnterpriseList.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetEnterpriseList.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
