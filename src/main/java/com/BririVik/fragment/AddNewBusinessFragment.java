/*
 * Collects the details of a new enterprise profile on one scrolling form and sends them to the
 * server. The form covers name, profile type, industry, country and region with dialing codes,
 * contacts, privacy and location-search choices, a cropped logo and any number of link and
 * messenger rows. onCreateView builds the view tree once and keeps it. It then runs init to bind
 * views, setLanguageText to translate labels, setThemeColor, and the two adapter setups that fill
 * the country, privacy, profile-type and industry choices. onResume attaches listeners that write
 * into shared fields (profileType, privacyId, the is* flags, latitude/longitude, mFileTemp), and
 * setEnterpriseProfileModelData later reads those fields. The logo path runs from the option
 * dialog through the permission check, camera or gallery and the crop screen to onActivityResult;
 * saving runs from checkValidation to the model and then to AsyncUpdateProfile.
 */
package com.BririVik.fragment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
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
import android.view.View.OnClickListener;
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
import android.widget.Spinner;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.MapActivity;
import com.BririVik.R;
import com.BririVik.adapter.AutoCompleteAdapter;
import com.BririVik.adapter.PrivacySpinnerAdapter;
import com.BririVik.adapter.ProfileTypeSpinnerAdapter;
import com.BririVik.cropimage.CropImage;
import com.BririVik.model.MessengerModel;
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
import com.BririVik.webservice.WSAddOrUpdateBusiness;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.Closeable;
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

public class AddNewBusinessFragment extends Fragment {

	/**
	 * Destination path of the image file, assigned as soon as the camera or gallery is launched
	 * rather than when a result arrives. onClickRemove resets it to empty, and it is sent as the
	 * model's image path.
	 */
	private String profilePicturePath = "";
	/**
	 * Both come from preferences in init. languageId is the key for every translated label, and
	 * userId is stamped on the model and on each messenger entry.
	 */
	private String languageId = "", userId = "";
	/**
	 * themeId picks the themed drawables by name suffix, and id_img_check is the resolved id of
	 * the themed "checked" icon. themeColor is a colour int used for the save bar and the floating
	 * menu.
	 */
	private int themeId, id_img_check, themeColor;
	/**
	 * Cached between view recreations, so the form keeps its typed values when the fragment comes
	 * back from the back stack; onCreateView reuses it instead of inflating again.
	 */
	private View rootView;

	/**
	 * The checked state is shown by swapping button drawables by hand. The matching boolean
	 * fields, not CompoundButton.isChecked, are what get saved.
	 */
	private CheckBox mFriendConfirmationCheckBox, mFindByPhoneCheckBox,
			mFindByProfileIdCheckBox, mStaticLocationCheckBox,
			mFloatingLocationCheckBox, mBothLocationCheckBox,
			mDontShareLocationCheckBox;
	private ImageView mMainImageView, mProfileTypeImageView,
			mBusinessInfoTitleImageView, mPrivacyTitleImageView,
			mLinkedToTitleImageView, mMessengerIdTitleImageView;
	private EditText mBusinessNameEditText, mProfileTypeEditText,
			mPositionEditText, mProductEditText, mMobileCodeEditText,
			mMobileNoEditText, mPhoneCodeEditText, mPhoneNoEditText,
			mFaxCodeEditText, mFaxNoEditText, mEmailEditText, mAboutEditText,
			mAddressEditText, mFacebookPageIdEditText, mWebsiteEditText,
			mFacebookEditText, mTwitterEditText, mQQEditText, mWeChatEditText,
			mWhatsAppEditText, mLineEditText, mMsnEditText, mSkypeEditText,
			mAimEditText, mYahooEditText, mGTalkEditText;
	private AutoCompleteTextView mRegionAutoCmpTextView,
			mCountryAutoCmpTextView, mIndustryAutoCmpTextView;
	private Spinner mProfileTypeSpinner, mAccessibilitySpinner;
	private LinearLayout mBusinessInfoLayout, mPrivacyLayout, mLinkedToLayout,
			mMessengerIdLayout;
	private ImageView mAddLinkedToImageView, mAddMessengerIdImageView;
	private FloatingActionMenu menu1;
	private TextView mBusinessNameTagTextView, mProfileTypeTagTextView,
			mPositionTagTextView, mIndustryTagTextView, mProductTagTextView,
			mCountryTagTextView, mRegionTagTextView, mMobileNoTagTextView,
			mPhoneNoTagTextView, mFaxNoTagTextView, mEmailTagTextView,
			mAboutTagTextView, mAddressTagTextView,mMapLocationTagTextView, mFacebookPageIdTagTextView,
			mFriendConfirmationTagTextView, mAccessibilityTagTextView,
			mFindMeByTagTextView, mFindByPhoneTagTextView,
			mFindByProfileIdTagTextView, mSearchNearByTagTextView,
			mStaticLocationTagTextView, mFloatingLocationTagTextView,
			mBothLocationTagTextView, mDontShareLocationTagTextView,
			mWebsiteTagTextView, mFacebookTagTextView, mTwitterTagTextView,
			mQQTagTextView, mWeChatTagTextView, mWhatsAppTagTextView,
			mLineTagTextView, mMsnTagTextView, mSkypeTagTextView,
			mAimTagTextView, mYahooTagTextView, mGTalkTagTextView,
			mBusinessInfoTitleTextView, mPrivacyTitleTextView,
			mLinkedToTitleTextView, mMessengerIdTitleTextView,mMapLocationTextView ;
	private TextView mSaveTextView;
	private com.github.clans.fab.FloatingActionButton fab1;
	private ArrayList<String> profileTypeList = null;

	/**
	 * address holds the text returned by the map screen. temp is written into the profile type
	 * field when the user-defined type is selected and is reset to empty when any other type is
	 * picked.
	 */
	private String address = "", temp = "";
	/**
	 * profileType is the tag of the selected profile-type row and profileTypeText its visible
	 * text. privacyId is the tag of the selected privacy row and stays "2" until the privacy
	 * spinner reports a selection.
	 */
	private String profileType = "", profileTypeText = "", privacyId = "2";
	/**
	 * Both stay 0.0 until the map screen returns a location, and they are sent as strings such as
	 * "0.0".
	 */
	private double latitude = 0.0, longitude = 0.0;
	/**
	 * The first three flags start true to match the themed checked icons set in init. The four
	 * location flags act as one radio group with static location selected by default, and
	 * setEnterpriseProfileModelData maps them to search status 1 to 4.
	 */
	private boolean isFriendsConfirmation = true, isFindByPhone = true,
			isFindByProfileId = true, isStaticLocation = true,
			isFloatingLocation = false, isBothLocation = false,
			isDontShareLocation = false;
	/**
	 * File the camera writes into or the gallery image is copied into. The crop screen is given
	 * the same path, and after cropping this file is decoded for display.
	 */
	private File mFileTemp;
	private ArrayList<PrivacyModel> privacyModelList;
	private ArrayList<String> countryList;
	private ProfileTypeSpinnerAdapter profileTypeAdapter;
	/**
	 * Industry id to name, loaded in setIndustryAdapter. Only the names are shown; the ids are
	 * recovered on save by scanning for an exact name match.
	 */
	private Map<String, String> industryMap;
	private ArrayList<String> regionList;

	/**
	 * These two flags record which action started the permission request, so
	 * onRequestPermissionsResult knows whether to open the camera or the gallery once the last
	 * permission is granted.
	 */
	private boolean isCameraPermissionGranted = true;
	private boolean isGalleryPermissionGranted = true;

	/**
	 * Shared by the floating menu's buttons. It closes the menu first so the menu does not stay
	 * open over the help screen, then dispatches on the view id.
	 */
	private OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			menu1.close(true);
			switch (v.getId()) {
				case R.id.f_btn_help_fragment_add_new_business:
					onClickHelp();
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Configures MainActivity's title bar for this screen on every resume. It then attaches all
	 * form listeners; because onPause removes the click and selection listeners, they have to be
	 * set again here each time.
	 */
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
		((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
		((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Add Enterprise"));
		((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_business);

		// Flips the stored flag instead of reading isChecked and picks the drawable from the new
		// flag. Example: the flag starts true, so the first tap sets it false and shows the
		// unchecked icon.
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

		// Starts the map screen with the current coordinates and address so it can open where the
		// user left off. Request code 26 is the same value that onActivityResult tests to read the
		// picked location back.
		mMapLocationTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (CommonUtils.isClickEnable()) {
					// Set before every launch of another activity or permission request in this
					// class; the flag is stored in Global.
					Global.doNotRestartChatService = true;
					Intent intent = new Intent(getActivity(), MapActivity.class);
					intent.putExtra(getString(R.string.param_latitude), latitude);
					intent.putExtra(getString(R.string.param_longitude), longitude);
					intent.putExtra(getString(R.string.param_address), address);
					AddNewBusinessFragment.this.startActivityForResult(intent, 26);
				}
			}
		});

		// The image beside the profile type field opens the same dropdown as tapping the spinner
		// itself.
		mProfileTypeImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mProfileTypeSpinner.performClick();
			}
		});
		// Reads the tag and text from the spinner's first child view rather than from the adapter
		// at position arg2. This relies on the selected row being a LinearLayout whose first child
		// is a TextView carrying the type key as its tag. Any cast or null failure is caught and
		// printed, which leaves the previous profileType in place.
		mProfileTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					profileType = ((TextView) ((LinearLayout) arg0.getChildAt(0))
							.getChildAt(0)).getTag()
							.toString();
					profileTypeText = ((TextView) ((LinearLayout) arg0.getChildAt(0))
							.getChildAt(0))
							.getText()
							.toString();
					// The user-defined type unlocks the edit text so a custom type can be typed.
					// Any other type writes its display text into the field and disables it.
					// Example: picking a predefined type fills in its label and makes the field
					// read-only.
					if (profileType.equalsIgnoreCase(getString(R.string.param_profile_type_user_define))) {
						mProfileTypeEditText.setText(temp);
						mProfileTypeEditText.requestFocus();
						mProfileTypeEditText.setClickable(true);
						mProfileTypeEditText.setEnabled(true);
					} else {
						temp = "";
						mProfileTypeEditText.setText(profileTypeText);
						mProfileTypeEditText.setClickable(false);
						mProfileTypeEditText.setEnabled(false);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});

		mMainImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					onClickUserImage();
				}
			}
		});

		// Uses the same first-child lookup as the profile type spinner. The privacy id saved with
		// the profile is the selected row's tag, not its position.
		mAccessibilitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				try {
					privacyId = ((TextView) ((LinearLayout) arg0.getChildAt(0))
							.getChildAt(0))
							.getTag()
							.toString();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(final AdapterView<?> arg0) {

			}
		});

		// Accepts a typed or pasted chunk only if every character is an ASCII letter or digit, a
		// dot, a space, &, an apostrophe, a double quote, a hyphen, or falls in U+3000 to U+9FFF.
		// Any other character drops the whole chunk. An empty source, as sent for deletions,
		// always passes. Example: typing "é" inserts nothing.
		mCountryAutoCmpTextView.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
				return (src.equals("") || src.toString().matches("^[A-Za-z0-9. &'\"\\- \\u3000-\\u9fff]+$")) ? src : "";
			}
		}});

		// Same character rule as the country field, so typed regions stay within the same set.
		mRegionAutoCmpTextView.setFilters(new InputFilter[] { new InputFilter() {
			@Override
			public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend) {
				return (src.equals("") || src.toString().matches("^[A-Za-z0-9. &'\"\\- \\u3000-\\u9fff]+$")) ? src : "";
			}
		}});

		// Opens the link section if it is hidden and appends a new blank row through
		// onClickAddLinkedTo, which also shows the section with the other sections collapsed.
		mAddLinkedToImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (mLinkedToLayout.getVisibility() == View.GONE)
						mLinkedToLayout.setVisibility(View.VISIBLE);
					onClickAddLinkedTo();
				}
			}
		});
		// Same as the link button, but for the messenger section and its rows.
		mAddMessengerIdImageView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (mMessengerIdLayout.getVisibility() == View.GONE)
						mMessengerIdLayout.setVisibility(View.VISIBLE);
					onClickAddMessengerId();
				}
			}
		});
		// The four section titles work as an accordion; each handler toggles its own section and
		// collapses the rest.
		mBusinessInfoTitleTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					onClickBusinessInfo();
				}
			}
		});
		mPrivacyTitleTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					onClickPrivacy();
				}
			}
		});
		mLinkedToTitleTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					onClickLinkedTo();
				}
			}
		});
		mMessengerIdTitleTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					onClickMessengerId();
				}
			}
		});

		// Saving goes through checkValidation and the network check in onClickSave before any
		// request is made.
		mSaveTextView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					onClickSave();
				}
			}
		});

		// Toggles the same way as the connection-confirmation box: the stored flag is flipped on
		// each change event, and the drawable follows the flag.
		mFindByPhoneCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isFindByPhone) {
					isFindByPhone = true;
					mFindByPhoneCheckBox.setButtonDrawable(id_img_check);
				} else {
					isFindByPhone = false;
					mFindByPhoneCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
				}
			}
		});
		// Same flag-flip toggle for being found by profile id; the flag is saved as "1" or "0".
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

		// Any change event on this box selects it and clears the other three, whatever isChecked
		// says, so tapping the selected option again keeps it selected. The four location handlers
		// differ only in which flag and drawable are set.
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
		// Selects floating location; saved as search status 2.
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
		// Selects both location kinds; saved as search status 3.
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
		// Selects not sharing the location; saved as search status 4, which is also the fallback
		// when none of the other flags is set.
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
	}

	/**
	 * Detaches the click and selection listeners set in onResume. The confirmation, find-by and
	 * location checkbox listeners stay attached and are replaced on the next onResume.
	 */
	public void onPause() {
		super.onPause();
		mFriendConfirmationCheckBox.setOnCheckedChangeListener(null);
		mMapLocationTextView.setOnClickListener(null);
		mProfileTypeImageView.setOnClickListener(null);
		mProfileTypeSpinner.setOnItemSelectedListener(null);
		mMainImageView.setOnClickListener(null);
		mAccessibilitySpinner.setOnItemSelectedListener(null);
		mAddLinkedToImageView.setOnClickListener(null);
		mAddMessengerIdImageView.setOnClickListener(null);
		mBusinessInfoTitleTextView.setOnClickListener(null);
		mPrivacyTitleTextView.setOnClickListener(null);
		mLinkedToTitleTextView.setOnClickListener(null);
		mMessengerIdTitleTextView.setOnClickListener(null);
		mSaveTextView.setOnClickListener(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// When the cached view is reused, it has to be removed from its old parent first, because
		// a View can have only one parent and the framework will attach it to the new container.
		// The branch after else always holds, since rootView is null there.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else if (rootView == null) {
			((MainActivity) getActivity()).onDetachPreviousFragment();
			rootView = inflater.inflate(R.layout.fragment_add_new_business, container, false);
			AndroidBug5497Workaround.assistActivity(getActivity());
			// Order matters: init binds the views and reads preferences, and setLanguageText,
			// setThemeColor and both adapter methods all use those fields.
			init();
			setLanguageText();
			setThemeColor();
			setCountryAdapter();
			setIndustryAdapter();
		}
		return rootView;
	}

	/**
	 * Loads preferences, resolves the themed check icon by name and binds every view the form
	 * uses. getIdentifier returns 0 when no drawable with that name exists in the given package.
	 */
	private void init() {
		themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
		languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
		userId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
		id_img_check = getResources().getIdentifier("@drawable/icon_checked_theme_" + themeId, null, "com.IBNISLAMIC");

		mFriendConfirmationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_friends_confirmation_fragment_add_new_business);
		// The three boxes start with the themed checked icon, to match isFriendsConfirmation,
		// isFindByPhone and isFindByProfileId being true by default.
		mFriendConfirmationCheckBox.setButtonDrawable(id_img_check);
		mFindByPhoneCheckBox = (CheckBox) rootView.findViewById(R.id.cb_find_by_phone_fragment_add_new_business);
		mFindByPhoneCheckBox.setButtonDrawable(id_img_check);
		mFindByProfileIdCheckBox = (CheckBox) rootView.findViewById(R.id.cb_find_by_profile_id_fragment_add_new_business);
		mFindByProfileIdCheckBox.setButtonDrawable(id_img_check);
		mStaticLocationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_static_location_fragment_add_new_business);
		// Only the static location box gets the checked icon up front, matching isStaticLocation
		// being the default; the other three keep their layout drawables until a location handler
		// fires.
		mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
		mFloatingLocationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_floating_location_fragment_add_new_business);
		mBothLocationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_both_location_fragment_add_new_business);
		mDontShareLocationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_dont_share_location_fragment_add_new_business);

		mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_add_new_business);
		// An empty tag means no custom logo has been chosen. The crop result stores the image path
		// here, and the image dialog shows "Remove" only when the tag is non-empty.
		mMainImageView.setTag("");
		mProfileTypeImageView = (ImageView) rootView.findViewById(R.id.iv_profile_type_fragment_add_new_business);
		mAccessibilitySpinner = (Spinner) rootView.findViewById(R.id.spinner_privacy_fragment_add_new_business);
		mProfileTypeSpinner = (Spinner) rootView.findViewById(R.id.spinner_profile_type_fragment_add_new_business);
		mCountryAutoCmpTextView = (AutoCompleteTextView) rootView.findViewById(R.id.act_country_fragment_add_new_business);
		mRegionAutoCmpTextView = (AutoCompleteTextView) rootView.findViewById(R.id.act_region_fragment_add_new_business);
		mIndustryAutoCmpTextView = (AutoCompleteTextView) rootView.findViewById(R.id.act_industry_fragment_add_new_business);

		mSaveTextView = (TextView) rootView.findViewById(R.id.tv_save_fragment_add_new_business);

		mBusinessNameTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_business_name_fragment_add_new_business);
		mProfileTypeTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_profile_type_fragment_add_new_business);
		mPositionTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_position_fragment_add_new_business);
		mIndustryTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_industry_fragment_add_new_business);
		mProductTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_products_services_fragment_add_new_business);
		mCountryTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_country_fragment_add_new_business);
		mRegionTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_region_fragment_add_new_business);
		mMobileNoTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_mobile_number_fragment_add_new_business);
		mPhoneNoTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_phone_number_fragment_add_new_business);
		mFaxNoTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_fax_number_fragment_add_new_business);
		mEmailTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_email_address_fragment_add_new_business);
		mAboutTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_about_business_fragment_add_new_business);
		mAddressTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_address_fragment_add_new_business);
		mMapLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_map_location_fragment_add_new_business);
		mFacebookPageIdTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_fb_page_id_fragment_add_new_business);
		mFriendConfirmationTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_friends_confirmation_fragment_add_new_business);
		mAccessibilityTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_privacy_fragment_add_new_business);
		mFindMeByTagTextView = (TextView) rootView.findViewById(R.id.tv_find_me_by_fragment_add_new_business);
		mFindByPhoneTagTextView = (TextView) rootView.findViewById(R.id.tv_find_by_phone_fragment_add_new_business);
		mFindByProfileIdTagTextView = (TextView) rootView.findViewById(R.id.tv_find_by_profile_id_fragment_add_new_business);
		mSearchNearByTagTextView = (TextView) rootView.findViewById(R.id.tv_search_near_by_fragment_add_new_business);
		mStaticLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_static_location_fragment_add_new_business);
		mFloatingLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_floating_location_fragment_add_new_business);
		mBothLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_both_location_fragment_add_new_business);
		mDontShareLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_dont_share_location_fragment_add_new_business);
		mWebsiteTagTextView = (TextView) rootView.findViewById(R.id.tv_linked_to_web_tag_fragment_add_new_business);
		mFacebookTagTextView = (TextView) rootView.findViewById(R.id.tv_linked_to_facebook_tag_fragment_add_new_business);
		mTwitterTagTextView = (TextView) rootView.findViewById(R.id.tv_linked_to_twitter_tag_fragment_add_new_business);
		mQQTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_qq_tag_fragment_add_new_business);
		mWeChatTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_we_chat_tag_fragment_add_new_business);
		mWhatsAppTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_whats_app_tag_fragment_add_new_business);
		mLineTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_line_tag_fragment_add_new_business);
		mMsnTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_msn_tag_fragment_add_new_business);
		mSkypeTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_skype_tag_fragment_add_new_business);
		mAimTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_aim_tag_fragment_add_new_business);
		mYahooTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_yahoo_tag_fragment_add_new_business);
		mGTalkTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_gtalk_tag_fragment_add_new_business);
		mBusinessInfoTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_business_info_fragment_add_new_business);
		mPrivacyTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_privacy_fragment_add_new_business);
		mLinkedToTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_linked_to_fragment_add_new_business);
		mMessengerIdTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_messenger_id_fragment_add_new_business);

		mBusinessInfoTitleImageView = (ImageView) rootView.findViewById(R.id.iv_arrow_business_info_fragment_add_new_business);
		mPrivacyTitleImageView = (ImageView) rootView.findViewById(R.id.iv_arrow_privacy_fragment_add_new_business);
		mLinkedToTitleImageView = (ImageView) rootView.findViewById(R.id.iv_arrow_linked_to_fragment_add_new_business);
		mMessengerIdTitleImageView = (ImageView) rootView.findViewById(R.id.iv_arrow_messenger_id_fragment_add_new_business);

		mBusinessNameEditText = (EditText) rootView.findViewById(R.id.et_business_name_fragment_add_new_business);
		mProfileTypeEditText = (EditText) rootView.findViewById(R.id.et_profile_type_fragment_add_new_business);
		mPositionEditText = (EditText) rootView.findViewById(R.id.et_position_fragment_add_new_business);
		mProductEditText = (EditText) rootView.findViewById(R.id.et_product_services_fragment_add_new_business);
		mMobileCodeEditText = (EditText) rootView.findViewById(R.id.et_mobile_code_fragment_add_new_business);
		// The dialing code fields can't be edited by the user; they are filled from the country
		// chosen in the country dropdown.
		mMobileCodeEditText.setEnabled(false);
		mMobileNoEditText = (EditText) rootView.findViewById(R.id.et_mobile_number_fragment_add_new_business);
		mPhoneCodeEditText = (EditText) rootView.findViewById(R.id.et_phone_code_fragment_add_new_business);
		mPhoneCodeEditText.setEnabled(false);
		mPhoneNoEditText = (EditText) rootView.findViewById(R.id.et_phone_number_fragment_add_new_business);
		mFaxCodeEditText = (EditText) rootView.findViewById(R.id.et_fax_code_fragment_add_new_business);
		mFaxCodeEditText.setEnabled(false);
		mFaxNoEditText = (EditText) rootView.findViewById(R.id.et_fax_number_fragment_add_new_business);
		mEmailEditText = (EditText) rootView.findViewById(R.id.et_email_address_fragment_add_new_business);
		mAboutEditText = (EditText) rootView.findViewById(R.id.et_about_business_fragment_add_new_business);
		mAddressEditText = (EditText) rootView.findViewById(R.id.et_address_fragment_add_new_business);
		mMapLocationTextView = (TextView) rootView.findViewById(R.id.tv_map_location_fragment_add_new_business);
		mFacebookPageIdEditText = (EditText) rootView.findViewById(R.id.et_fb_page_id_fragment_add_new_business);

		mWebsiteEditText = (EditText) rootView.findViewById(R.id.et_linked_to_web_fragment_add_new_business);
		mFacebookEditText= (EditText) rootView.findViewById(R.id.et_linked_to_facebook_fragment_add_new_business);
		mTwitterEditText= (EditText) rootView.findViewById(R.id.et_linked_to_twitter_fragment_add_new_business);
		mQQEditText= (EditText) rootView.findViewById(R.id.et_messenger_id_qq_fragment_add_new_business);
		mWeChatEditText= (EditText) rootView.findViewById(R.id.et_messenger_id_we_chat_fragment_add_new_business);
		mWhatsAppEditText= (EditText) rootView.findViewById(R.id.et_messenger_id_whats_app_fragment_add_new_business);
		mLineEditText= (EditText) rootView.findViewById(R.id.et_messenger_id_line_fragment_add_new_business);
		mMsnEditText= (EditText) rootView.findViewById(R.id.et_messenger_id_msn_fragment_add_new_business);
		mSkypeEditText= (EditText) rootView.findViewById(R.id.et_messenger_id_skype_fragment_add_new_business);
		mAimEditText= (EditText) rootView.findViewById(R.id.et_messenger_id_aim_fragment_add_new_business);
		mYahooEditText= (EditText) rootView.findViewById(R.id.et_messenger_id_yahoo_fragment_add_new_business);
		mGTalkEditText= (EditText) rootView.findViewById(R.id.et_messenger_id_gtalk_fragment_add_new_business);

		mBusinessInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_business_info_fragment_add_new_business);
		mPrivacyLayout = (LinearLayout) rootView.findViewById(R.id.ll_privacy_fragment_add_new_business);
		mLinkedToLayout = (LinearLayout) rootView.findViewById(R.id.ll_linked_to_fragment_add_new_business);
		mMessengerIdLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_fragment_add_new_business);

		mAddLinkedToImageView = (ImageView) rootView.findViewById(R.id.iv_add_linked_to_fragment_add_new_business);
		mAddMessengerIdImageView = (ImageView) rootView.findViewById(R.id.iv_add_messenger_id_fragment_add_new_business);

		menu1 = (com.github.clans.fab.FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_add_new_business);
		// Lets a touch outside the floating menu close it, in addition to clickListener closing it
		// after a button press.
		menu1.setClosedOnTouchOutside(true);
		fab1 = (com.github.clans.fab.FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_add_new_business);
		fab1.setOnClickListener(clickListener);

		((MainActivity) getActivity()).imageLoader.displayImage("http://assets.example/default/default-bizlogo-darker.png", mMainImageView, ((MainActivity) getActivity()).optionsBusiness);
	}

	/**
	 * Each label and hint is looked up in the translation table using its English phrase as the
	 * key for the current languageId. Several hints share keys such as "Enter Url" and "Enter Id".
	 */
	private void setLanguageText() {
		fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
		mSaveTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Save"));
		mBusinessInfoTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enterprise Information"));
		mPrivacyTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Privacy"));
		mLinkedToTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Linked to"));
		mMessengerIdTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Messenger ID"));

		mBusinessNameTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Business Name"));
		mBusinessNameEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Business Name"));
		mProfileTypeTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Profile Type"));
		mProfileTypeEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Profile Type"));
		mPositionTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Position"));
		mPositionEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Position"));
		mIndustryTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Industry"));
		mIndustryAutoCmpTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Industry Name"));
		mProductTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Product & Service"));
		mProductEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Product & Service"));
		mCountryTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Country"));
		mCountryAutoCmpTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Country"));
		mRegionTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Region"));
		mRegionAutoCmpTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Region"));
		mMobileNoTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Mobile No."));
		mMobileNoEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Mobile No."));
		mPhoneNoTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Phone No."));
		mPhoneNoEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Phone No."));
		mFaxNoTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Fax No."));
		mFaxNoEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Fax No."));
		mEmailTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Email"));
		mEmailEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Email"));
		mAboutTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "About Business"));
		mAboutEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter About Business"));
		mAddressTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Permanent Address"));
		mMapLocationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Map Location"));
		mAddressEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Address"));
		mMapLocationTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Map Location"));
		mFacebookPageIdTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Facebook Page ID"));
		mFacebookPageIdEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Facebook Page ID"));
		mFriendConfirmationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Ask Connection Confirmations"));
		mAccessibilityTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Privacy"));
		mFindMeByTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Find Me By"));
		mFindByPhoneTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Phone"));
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
	 * The save bar and the floating menu button take the theme colour in both normal and pressed
	 * states, so pressing gives no colour change.
	 */
	private void setThemeColor() {
		mSaveTextView.setBackgroundColor(themeColor);

		menu1.setMenuButtonColorNormal(themeColor);
		menu1.setMenuButtonColorPressed(themeColor);

		// Resolved by name with the theme id as suffix, the same way as id_img_check in init.
		int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
		fab1.setImageResource(id_img_menu_icon_help);
	}

	/**
	 * Despite its name, this also fills the privacy and profile-type spinners. The country list is
	 * attached only when the table returns at least one country, and that list is reused by
	 * checkValidation.
	 */
	private void setCountryAdapter() {
		countryList = ((MainActivity) getActivity()).dbTableCountryList.getAllCountryList();
		if (countryList != null && countryList.size() > 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_spineer_item, R.id.row_spinner_item_text, countryList);
			mCountryAutoCmpTextView.setAdapter(adapter);
			mCountryAutoCmpTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
					// Reads the country name from the tapped row view instead of indexing
					// countryList, so filtering of the dropdown does not affect which country is
					// used. The same code goes into the mobile, phone and fax code fields.
					TextView tv = (TextView) arg1.findViewById(R.id.row_spinner_item_text);
					mMobileCodeEditText.setText(((MainActivity) getActivity()).dbTableCountryList.getCountryCode(tv.getText().toString()));
					mPhoneCodeEditText.setText(((MainActivity) getActivity()).dbTableCountryList.getCountryCode(tv.getText().toString()));
					mFaxCodeEditText.setText(((MainActivity) getActivity()).dbTableCountryList.getCountryCode(tv.getText().toString()));

					regionList = ((MainActivity) getActivity()).dbTableCountryList.getCountryRegion(tv.getText().toString());
					regionList.trimToSize();
					// When the country has regions, the region text is cleared and a new adapter
					// is attached. When it has none, only the text is cleared and the region field
					// keeps whatever adapter it had before.
					if (regionList != null && regionList.size() > 0) {
						mRegionAutoCmpTextView.setText("");
						ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_spineer_item, R.id.row_spinner_item_text, regionList);
						mRegionAutoCmpTextView.setAdapter(adapter);
						adapter.notifyDataSetChanged();
					} else {
						mRegionAutoCmpTextView.setText("");
					}
				}
			});
		}

		// The privacy spinner starts on its second entry; privacyId only follows the spinner once
		// its selection listener, attached in onResume, reports an item.
		privacyModelList = new ArrayList<PrivacyModel>();
		privacyModelList = ((MainActivity) getActivity()).dbTablePrivacyList.getAllPrivacy();
		if (privacyModelList != null && privacyModelList.size() > 0) {
			PrivacySpinnerAdapter adapter = new PrivacySpinnerAdapter(getActivity(), privacyModelList);
			mAccessibilitySpinner.setAdapter(adapter);
			mAccessibilitySpinner.setSelection(1);
		}

		// Nine types are added in a fixed order, and the user-defined entry is last at index 8.
		// Selecting 8 therefore starts the form in user-defined mode with the type field editable.
		profileTypeList = new ArrayList<String>();
		profileTypeList.add(getResources().getString(R.string.param_profile_type_brand));
		profileTypeList.add(getResources().getString(R.string.param_profile_type_community));
		profileTypeList.add(getResources().getString(R.string.param_profile_type_company));
		profileTypeList.add(getResources().getString(R.string.param_profile_type_institution));
		profileTypeList.add(getResources().getString(R.string.param_profile_type_interest));
		profileTypeList.add(getResources().getString(R.string.param_profile_type_organization));
		profileTypeList.add(getResources().getString(R.string.param_profile_type_personality));
		profileTypeList.add(getResources().getString(R.string.param_profile_type_product));
		profileTypeList.add(getResources().getString(R.string.param_profile_type_user_define));
		// Adapter construction and selection errors are caught and printed, which would leave the
		// profile type spinner empty and profileType at "".
		try {
			profileTypeAdapter = new ProfileTypeSpinnerAdapter(getActivity(), profileTypeList);
			mProfileTypeSpinner.setAdapter(profileTypeAdapter);
			mProfileTypeSpinner.setSelection(8);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * The names are copied out of industryMap and sorted case-insensitively for the dropdown.
	 * Example: "bank", "Agri", "Cars" sort as "Agri", "bank", "Cars". The map itself is kept for
	 * the id lookup on save.
	 */
	private void setIndustryAdapter() {
		industryMap = ((MainActivity) getActivity()).dbTableIndustryList.getAllIndustryMapWithId(userId);
		ArrayList<String> industryList = new ArrayList<String>(industryMap.values());
		Collections.sort(industryList, new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {
				return s1.compareToIgnoreCase(s2);
			}
		});
		if (industryList != null && industryList.size() > 0) {
			AutoCompleteAdapter adapter = new AutoCompleteAdapter(getActivity(), R.layout.row_spineer_item, R.id.row_spinner_item_text, industryList);
			mIndustryAutoCmpTextView.setAdapter(adapter);
		}
	}

	/**
	 * Falls back to the key itself when no translation exists. Example: a missing translation for
	 * "Save" returns "Save" rather than an empty label.
	 */
	public String ifStringNotAvailable(String languageID, String strResourceId) {
		String realString = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageID, strResourceId);
		if (realString == null || TextUtils.isEmpty(realString)) {
			realString = strResourceId;
		}
		return realString;
	}

	/**
	 * Opening a section hides the other three and both add buttons, since an add button is shown
	 * only while its own section is open.
	 */
	private void businessInfoVisible() {
		mAddLinkedToImageView.setVisibility(View.GONE);
		mAddMessengerIdImageView.setVisibility(View.GONE);
		mBusinessInfoLayout.setVisibility(View.VISIBLE);
		mPrivacyLayout.setVisibility(View.GONE);
		mLinkedToLayout.setVisibility(View.GONE);
		mMessengerIdLayout.setVisibility(View.GONE);
	}

	/**
	 * Collapsing hides all four sections but leaves the add buttons as they were; the business
	 * section never shows either button.
	 */
	private void businessInfoInVisible() {
		mBusinessInfoLayout.setVisibility(View.GONE);
		mPrivacyLayout.setVisibility(View.GONE);
		mLinkedToLayout.setVisibility(View.GONE);
		mMessengerIdLayout.setVisibility(View.GONE);
	}

	private void privacyVisible() {
		mAddLinkedToImageView.setVisibility(View.GONE);
		mAddMessengerIdImageView.setVisibility(View.GONE);
		mBusinessInfoLayout.setVisibility(View.GONE);
		mPrivacyLayout.setVisibility(View.VISIBLE);
		mLinkedToLayout.setVisibility(View.GONE);
		mMessengerIdLayout.setVisibility(View.GONE);
	}

	private void privacyInVisible() {
		mBusinessInfoLayout.setVisibility(View.GONE);
		mPrivacyLayout.setVisibility(View.GONE);
		mLinkedToLayout.setVisibility(View.GONE);
		mMessengerIdLayout.setVisibility(View.GONE);
	}

	/**
	 * Only the link section shows its add button; the messenger add button is hidden because that
	 * section is now closed.
	 */
	private void linkedToVisible() {
		mAddMessengerIdImageView.setVisibility(View.GONE);
		mAddLinkedToImageView.setVisibility(View.VISIBLE);
		mBusinessInfoLayout.setVisibility(View.GONE);
		mPrivacyLayout.setVisibility(View.GONE);
		mLinkedToLayout.setVisibility(View.VISIBLE);
		mMessengerIdLayout.setVisibility(View.GONE);
	}

	/**
	 * Unlike the business and privacy collapse, this also hides the link add button, so it cannot
	 * be used while its section is closed.
	 */
	private void linkedToInVisible() {
		mAddLinkedToImageView.setVisibility(View.GONE);
		mBusinessInfoLayout.setVisibility(View.GONE);
		mPrivacyLayout.setVisibility(View.GONE);
		mLinkedToLayout.setVisibility(View.GONE);
		mMessengerIdLayout.setVisibility(View.GONE);
	}

	private void messengerIdVisible() {
		mAddLinkedToImageView.setVisibility(View.GONE);
		mAddMessengerIdImageView.setVisibility(View.VISIBLE);
		mBusinessInfoLayout.setVisibility(View.GONE);
		mPrivacyLayout.setVisibility(View.GONE);
		mLinkedToLayout.setVisibility(View.GONE);
		mMessengerIdLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * Hides the messenger add button together with all sections, mirroring linkedToInVisible.
	 */
	private void messengerIdInVisible() {
		mAddMessengerIdImageView.setVisibility(View.GONE);
		mBusinessInfoLayout.setVisibility(View.GONE);
		mPrivacyLayout.setVisibility(View.GONE);
		mLinkedToLayout.setVisibility(View.GONE);
		mMessengerIdLayout.setVisibility(View.GONE);
	}

	/**
	 * Needs a network connection. The help fragment is added on top rather than replacing this
	 * one, so this form and its cached view stay underneath. The back stack entry is named after
	 * this class.
	 */
	private void onClickHelp() {
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			Fragment fragment = new HelpDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString("type", "profile_business");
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
	 * Every title arrow is reset on each toggle: all point down when the section closes, and only
	 * this section's arrow points up when it opens, matching the accordion's one-open rule.
	 */
	private void onClickBusinessInfo() {
		if (mBusinessInfoLayout.getVisibility() == View.VISIBLE) {
			businessInfoInVisible();
			mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
		} else {
			businessInfoVisible();
			mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
			mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
		}
	}

	/**
	 * Same arrow reset as the business section, with the privacy arrow pointing up only while
	 * privacy is open.
	 */
	private void onClickPrivacy() {
		if (mPrivacyLayout.getVisibility() == View.VISIBLE) {
			privacyInVisible();
			mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
		} else {
			privacyVisible();
			mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
			mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
		}
	}

	/**
	 * Same pattern for the link section; here the helper also decides whether the add-link button
	 * is visible.
	 */
	private void onClickLinkedTo() {
		if (mLinkedToLayout.getVisibility() == View.VISIBLE) {
			linkedToInVisible();
			mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
		} else {
			linkedToVisible();
			mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
			mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
		}
	}

	/**
	 * Same pattern for the messenger section and its add button.
	 */
	private void onClickMessengerId() {
		if (mMessengerIdLayout.getVisibility() == View.VISIBLE) {
			messengerIdInVisible();
			mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
		} else {
			messengerIdVisible();
			mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
			mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
		}
	}

	/**
	 * Inflates a row with a null parent so it is attached only by the addView at the end. The
	 * delete icon's tag holds the row itself, so its listener removes exactly that row. The
	 * title's empty tag marks a new entry with no server id, which is how
	 * setEnterpriseProfileModelData tells new rows from existing ones.
	 */
	private void onClickAddLinkedTo() {
		linkedToVisible();
		View view = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_messenger_profile, null);
		IBNEditText etLabel = (IBNEditText) view.findViewById(R.id.custom_messenger_row_edt_massengar_name);
		IBNEditText etValue = (IBNEditText) view.findViewById(R.id.custom_messenger_row_edt_massengar_id);
		ImageView ivDelete = (ImageView) view.findViewById(R.id.custom_messenger_row_iv_delete);

		etLabel.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Title"));
		etValue.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Url"));
		etLabel.setText("");
		etValue.setText("");
		etLabel.setTag("");
		ivDelete.setTag(view);
		// Only the value field gets web-link detection; the title field stays plain text.
		etValue.setAutoLinkMask(Linkify.WEB_URLS);

		ivDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					mLinkedToLayout.removeView((View) v.getTag());
				}
			}
		});
		mLinkedToLayout.addView(view);
	}

	/**
	 * Uses the same row layout as the link rows. On save, rows in this section are tagged with
	 * type "messenger" instead of "link".
	 */
	private void onClickAddMessengerId() {
		messengerIdVisible();
		View view = ((LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_messenger_profile, null);
		IBNEditText etMessengerName = (IBNEditText) view.findViewById(R.id.custom_messenger_row_edt_massengar_name);
		IBNEditText etMessengerId = (IBNEditText) view.findViewById(R.id.custom_messenger_row_edt_massengar_id);
		ImageView ivDelete = (ImageView) view.findViewById(R.id.custom_messenger_row_iv_delete);

		etMessengerName.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Title"));
		etMessengerId.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
		etMessengerName.setText("");
		etMessengerId.setText("");
		ivDelete.setTag(view);
		etMessengerName.setTag("");

		ivDelete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					mMessengerIdLayout.removeView((View) v.getTag());
				}
			}
		});
		mMessengerIdLayout.addView(view);
	}

	private void onClickUserImage() {
		alertForGalleryAndCameraOption();
	}

	/**
	 * The dialog width is the stored display width minus 100 pixels, for example 1080 gives 980; a
	 * stored value that is not a number makes parseInt throw. "Remove" and its divider are shown
	 * only when a cropped image is already set.
	 */
	private void alertForGalleryAndCameraOption() {
		final Dialog dialog = new Dialog(getActivity());
		dialog.setCanceledOnTouchOutside(true);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_camera);
		dialog.getWindow().setLayout((Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width)))) - 100, LinearLayout.LayoutParams.WRAP_CONTENT);

		TextView camera = (TextView) dialog.findViewById(R.id.tv_camera_dialog_camera);
		camera.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Camera"));
		TextView gallery = (TextView) dialog.findViewById(R.id.tv_gallery_dialog_camera);
		gallery.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Photo Gallery"));
		TextView remove = (TextView) dialog.findViewById(R.id.tv_remove_dialog_camera);
		remove.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Remove"));
		TextView removeLine = (TextView) dialog.findViewById(R.id.tv_remove_line_dialog_camera);
		TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_camera);
		cancel.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));

		if (mMainImageView.getTag() != null && mMainImageView.getTag().toString().compareTo("") != 0) {
			remove.setVisibility(View.VISIBLE);
			removeLine.setVisibility(View.VISIBLE);
		}

		camera.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					dialog.cancel();
					// From API 23 the camera needs both CAMERA and WRITE_EXTERNAL_STORAGE at run
					// time. If either is missing, a request is made and the flow continues in
					// onRequestPermissionsResult instead of here.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (getActivity().checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
								&& getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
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
		gallery.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					dialog.cancel();
					// The gallery needs only WRITE_EXTERNAL_STORAGE, because the picked image is
					// copied into a file under Const.IMAGE_PATH.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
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
		remove.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					dialog.cancel();
					onClickRemove();
				}
			}
		});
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

	@TargetApi(Build.VERSION_CODES.M)
	private void checkForCameraPermission() {

		// Marks the camera as the pending action before asking, so the permission callback opens
		// the camera and not the gallery.
		isCameraPermissionGranted = true;
		isGalleryPermissionGranted = false;
		Global.doNotRestartChatService = true;

		int hasCameraPermission;
		int hasWriteExternalStoragePermission;

		hasCameraPermission = PackageManager.PERMISSION_GRANTED;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			hasCameraPermission = getActivity().checkSelfPermission(android.Manifest.permission.CAMERA);
		}

		hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			hasWriteExternalStoragePermission = getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		// Only permissions not yet granted are requested. Example: with the camera granted but
		// storage not, the array holds just WRITE_EXTERNAL_STORAGE, which is also the last entry
		// the callback checks.
		List<String> permissions = new ArrayList<String>();

		if (hasCameraPermission != PackageManager.PERMISSION_GRANTED)
			permissions.add(android.Manifest.permission.CAMERA);
		if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
			permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (!permissions.isEmpty()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
			}
		}
	}

	@TargetApi(Build.VERSION_CODES.M)
	private void checkForGalleryPermission() {

		// Marks the gallery as the pending action so the permission callback opens the gallery
		// once storage access is granted.
		isCameraPermissionGranted = false;
		isGalleryPermissionGranted = true;
		Global.doNotRestartChatService = true;

		int hasWriteExternalStoragePermission;

		hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			hasWriteExternalStoragePermission = getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		List<String> permissions = new ArrayList<String>();

		if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
			permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (!permissions.isEmpty()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case Const.REQUEST_CODE_PERMISSION:
				// The pending action runs only when the last entry is granted, and any denial
				// clears both flags. Example: camera and storage are requested, camera is denied
				// and storage granted. At i=0 both flags become false, so at i=1 nothing opens. An
				// empty result array, as on a cancelled request, opens nothing.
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
						AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
						isCameraPermissionGranted = false;
						isGalleryPermissionGranted = false;
					}
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Clears the stored tag and path so the next save sends no image. The shared image loader is
	 * then asked to show an empty URI with the business display options.
	 */
	private void onClickRemove() {
		if (mMainImageView.getTag() != null && mMainImageView.getTag().toString().compareTo("") != 0) {
			mMainImageView.setTag("");
			profilePicturePath = "";
			((MainActivity) getActivity()).imageLoader.displayImage("", mMainImageView, ((MainActivity) getActivity()).optionsBusiness);
		}
	}

	/**
	 * Creates the image folder if needed and names the target file from the current time in
	 * milliseconds, so each pick gets its own file. The picked image is copied into mFileTemp
	 * later, in onActivityResult.
	 */
	private void openGallery() {
		Global.doNotRestartChatService = true;
		File dir = new File(Const.IMAGE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String fileName = System.currentTimeMillis() + "_android.png";
		mFileTemp = new File(Const.IMAGE_PATH, fileName);
		profilePicturePath = Const.IMAGE_PATH + fileName;
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, Const.REQUEST_CODE_GALLERY_IMAGE);
	}

	/**
	 * The camera is given the file URI as EXTRA_OUTPUT so it writes the full-size photo straight
	 * into mFileTemp; this is why the camera result needs no copy step. A missing camera app is
	 * caught and printed, and then nothing is launched.
	 */
	public void openCamera() {
		Global.doNotRestartChatService = true;
		File dir = new File(Const.IMAGE_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		String fileName = System.currentTimeMillis() + "_android.png";
		mFileTemp = new File(Const.IMAGE_PATH, fileName);
		profilePicturePath = Const.IMAGE_PATH + fileName;
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		try {
			Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", false);
			startActivityForResult(intent, Const.REQUEST_CODE_CAMERA_IMAGE);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled, so a cancel leaves the current image and location unchanged.
		// Any exception in the branches below, such as a null result intent, shows the "no image"
		// alert.
		super.onActivityResult(requestCode, resultCode, data);
		try {
			if (resultCode == Activity.RESULT_OK) {
				if (requestCode == Const.REQUEST_CODE_GALLERY_IMAGE) {
					InputStream inputStream = null;
					FileOutputStream fileOutputStream = null;
					try {
						// The gallery result is a content URI. Its bytes are copied into mFileTemp
						// so the crop screen can work on a plain file path.
						inputStream = getActivity().getContentResolver().openInputStream(data.getData());
						fileOutputStream = new FileOutputStream(mFileTemp);
						copyStream(inputStream, fileOutputStream);
						// The streams are closed before cropping so the copied file is complete
						// when the crop screen reads it; the finally block closes them again,
						// which covers the path where the copy throws.
						fileOutputStream.close();
						inputStream.close();
						startCropImage();
					} catch (Exception e) {
						e.printStackTrace();
					} finally {
						closeQuietly(fileOutputStream);
						closeQuietly(inputStream);
					}
				} else if (requestCode == Const.REQUEST_CODE_CAMERA_IMAGE) {
					// No copy is needed here, because the camera already wrote into mFileTemp.
					startCropImage();
				} else if (requestCode == Const.REQUEST_CODE_CROP) {
					// The returned path is only checked for null. The image shown is decoded from
					// mFileTemp, and the tag is set to profilePicturePath, which marks that a logo
					// is present for the Remove option and the save.
					String path = data.getStringExtra("image-path");
					if (path != null) {
						Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
						// Rounds the corners by 10 dp with no extra border. A decode failure gives
						// a null bitmap, which throws in getRoundedCornerImage and lands in the
						// outer catch.
						Bitmap UserProfileImage = getRoundedCornerImage(bitmap, 10, 0, getActivity());
						mMainImageView.setImageBitmap(UserProfileImage);
						mMainImageView.setTag(profilePicturePath);
					}
				} else if (requestCode == 26) {
					// Reads back the address and coordinates under the same keys used to start the
					// map screen, and shows the address in the location field; the field text is
					// what gets saved as the address.
					address = data.getExtras().getString(getString(R.string.param_address));
					latitude = data.getExtras().getDouble(getString(R.string.param_latitude));
					longitude = data.getExtras().getDouble(getString(R.string.param_longitude));
					mMapLocationTextView.setText(address);
					AppLog.e("location: ","address: "+address+"-->"+latitude+"-->"+longitude);
				}
			}
		} catch (Exception e) {
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_image)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			e.printStackTrace();
		}
	}

	/**
	 * Used in finally blocks so a failed close neither hides an earlier exception nor stops the
	 * second stream from being closed.
	 */
	private void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Copies in 1 KB chunks until read returns -1. Example: a 2500-byte image takes three writes
	 * of 1024, 1024 and 452 bytes. It neither flushes nor closes, so the caller owns both streams.
	 */
	public void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	// start crop image activity
	private void startCropImage() {
		// The crop screen works on the same file and is asked for a 3:2 aspect ratio with scaling.
		// Its result comes back under REQUEST_CODE_CROP.
		Intent intent = new Intent(getActivity(), CropImage.class);
		intent.putExtra("image-path", mFileTemp.getPath());
		intent.putExtra("scale", true);
		intent.putExtra("aspectX", 3);
		intent.putExtra("aspectY", 2);
		startActivityForResult(intent, Const.REQUEST_CODE_CROP);
	}

	// copy of the bitmap with rounded corners and an optional border
	public Bitmap getRoundedCornerImage(Bitmap bitmap, int cornerDips, int borderDips, Context context) {
		// Builds a same-size ARGB_8888 bitmap. A white rounded rectangle is painted on a
		// transparent canvas first, then the source is drawn with SRC_IN so only pixels inside the
		// rectangle keep the image. Dips are converted with the display density. Example: 10 dp at
		// density 3.0 gives a 30 px corner radius.
		Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		int borderSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderDips, context.getResources().getDisplayMetrics());
		int cornerSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerDips, context.getResources().getDisplayMetrics());
		final Paint paint = new Paint();
		final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
		final RectF rectF = new RectF(rect);

		// prepare canvas for transfer
		paint.setAntiAlias(true);
		paint.setColor(0xFFFFFFFF);
		paint.setStyle(Paint.Style.FILL);
		// Clears the canvas to fully transparent, so everything outside the rounded shape stays
		// see-through.
		canvas.drawARGB(0, 0, 0, 0);
		canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);
		// draw bitmap
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, rect, rect, paint);
		// draw border
		paint.setColor(0xFFFFFFFF);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(borderSizePx);
		// Strokes the outline in white. A stroke width of 0, as passed from the crop result, draws
		// Android's one-pixel hairline rather than nothing.
		canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);
		return output;
	}

	/**
	 * Validation comes before the network check, so field errors show even when offline. The model
	 * is built on the UI thread before the task starts, so the task works on a fixed snapshot of
	 * the form.
	 */
	private void onClickSave() {
		if (checkValidation()) {
			if (CommonUtils.isNetworkAvailable(getActivity())) {
				new AsyncUpdateProfile(setEnterpriseProfileModelData()).execute();
			} else {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	/**
	 * Checks run in order, and only the first failure shows a dialog. Emptiness is tested on
	 * trimmed text, but the country must match a list entry exactly, untrimmed and with the same
	 * case, whenever the country list is non-empty. The email must also pass
	 * CommonUtils.isEmailValid.
	 */
	private boolean checkValidation() {
		boolean isValidate = true;
		if (TextUtils.isEmpty(mBusinessNameEditText.getText().toString().trim())) {
			isValidate = false;
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter business name."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		} else if (TextUtils.isEmpty(mProfileTypeEditText.getText().toString().trim())) {
			isValidate = false;
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Profile Type"), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		} else if (TextUtils.isEmpty(mIndustryAutoCmpTextView.getText().toString().trim())) {
			isValidate = false;
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select industry name"), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		} else if (TextUtils.isEmpty(mCountryAutoCmpTextView.getText().toString().trim())) {
			isValidate = false;
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter country."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		} else if (countryList != null && countryList.size() > 0 && !countryList.contains(mCountryAutoCmpTextView.getText().toString())) {
			isValidate = false;
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter valid country."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		} else if (TextUtils.isEmpty(mEmailEditText.getText().toString().trim())) {
			isValidate = false;
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter email address."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		} else if (!CommonUtils.isEmailValid(mEmailEditText.getText().toString().trim())) {
			isValidate = false;
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter valid email address."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
		return isValidate;
	}

	/**
	 * Copies every field into a new ProfileModel. Plain text fields are trimmed and the choice
	 * flags are turned into the codes the web service takes.
	 */
	private ProfileModel setEnterpriseProfileModelData() {
		ProfileModel mProfileModel = new ProfileModel();
		mProfileModel.setUserId(userId);
		mProfileModel.setImagePath(profilePicturePath);

		// Business Info
		mProfileModel.setEnterpriseName(mBusinessNameEditText.getText().toString().trim());
		mProfileModel.setPosition(mPositionEditText.getText().toString().trim());
		mProfileModel.setEmail(mEmailEditText.getText().toString().trim());
		mProfileModel.setProductAndService(mProductEditText.getText().toString().trim());
		mProfileModel.setAbout(mAboutEditText.getText().toString().trim());
		mProfileModel.setPermanentAddress(mAddressEditText.getText().toString().trim());
		mProfileModel.setAddress(mMapLocationTextView.getText().toString().trim());
		mProfileModel.setCountry(mCountryAutoCmpTextView.getText().toString().trim());
		mProfileModel.setRegion(mRegionAutoCmpTextView.getText().toString().trim());
		mProfileModel.setFbPageId(mFacebookPageIdEditText.getText().toString().trim());

		// messenger id
		mProfileModel.setQQ(mQQEditText.getText().toString().trim());
		mProfileModel.setWhatsApp(mWhatsAppEditText.getText().toString().trim());
		mProfileModel.setWeChat(mWeChatEditText.getText().toString().trim());
		mProfileModel.setLine(mLineEditText.getText().toString().trim());
		mProfileModel.setMSN(mMsnEditText.getText().toString().trim());
		mProfileModel.setSkype(mSkypeEditText.getText().toString().trim());
		mProfileModel.setYahoo(mYahooEditText.getText().toString().trim());
		mProfileModel.setAIM(mAimEditText.getText().toString().trim());
		mProfileModel.setgTalk(mGTalkEditText.getText().toString().trim());

		// linked to
		mProfileModel.setWebsite(mWebsiteEditText.getText().toString().trim());
		mProfileModel.setFacebook(mFacebookEditText.getText().toString().trim());
		mProfileModel.setTwitter(mTwitterEditText.getText().toString().trim());

		mProfileModel.setPrivacyId(privacyId);
		mProfileModel.setLatitude(latitude + "");
		mProfileModel.setLongitude(longitude + "");
		mProfileModel.setFriendsConfirmation(isFriendsConfirmation);
		// The find-by flags are sent as the strings "1" or "0", while the connection-confirmation
		// flag is passed as a boolean.
		if (isFindByPhone)
			mProfileModel.setIsAllowPhone("1");
		else
			mProfileModel.setIsAllowPhone("0");
		if (isFindByProfileId)
			mProfileModel.setIsAllowProfileId("1");
		else
			mProfileModel.setIsAllowProfileId("0");
		// Maps the location radio group to 1 static, 2 floating, 3 both and 4 don't share; 4 also
		// covers the case where no flag is set.
		if (isStaticLocation)
			mProfileModel.setProfileSearchStatus(1);
		else if (isFloatingLocation)
			mProfileModel.setProfileSearchStatus(2);
		else if (isBothLocation)
			mProfileModel.setProfileSearchStatus(3);
		else
			mProfileModel.setProfileSearchStatus(4);

		// Number fields are joined to their dialing code with "A" and sent only when the number is
		// non-empty. Example: code "44" and number "123456" give "44A123456"; an empty number
		// leaves the model's value unset.
		if (!TextUtils.isEmpty(mMobileNoEditText.getText().toString().trim())) {
			mProfileModel.setMobileNo(mMobileCodeEditText.getText().toString().trim() + "A" + mMobileNoEditText.getText().toString().trim());
        }
		if (!TextUtils.isEmpty(mPhoneNoEditText.getText().toString().trim())) {
			mProfileModel.setPhoneNo(mPhoneCodeEditText.getText().toString().trim() + "A" + mPhoneNoEditText.getText().toString().trim());
        }
		if (!TextUtils.isEmpty(mFaxNoEditText.getText().toString().trim())) {
			mProfileModel.setFaxNo(mFaxCodeEditText.getText().toString().trim() + "A" + mFaxNoEditText.getText().toString().trim());
        }
		// A user-defined type sends the typed text untrimmed; any other type sends the row tag,
		// not the translated display text.
		if (profileType.equalsIgnoreCase(getString(R.string.param_profile_type_user_define))) {
			mProfileModel.setProfileType(mProfileTypeEditText.getText().toString());
        } else {
			mProfileModel.setProfileType(profileType);
        }

		String industryId = "";
		// Reverse lookup from the typed industry name to its id, with an exact, case-sensitive
		// match; the first matching entry wins.
		for (Map.Entry<String, String> entry : industryMap.entrySet()) {
			if (entry.getValue().equals(mIndustryAutoCmpTextView.getText().toString())) {
				industryId = entry.getKey();
				break;
			}
		}
		// An unknown industry is sent by name with id "0". A known one is sent by id with an empty
		// name. Example: picking an industry from the list sends only its key, while a new name
		// typed in sends ("0", that name).
		if (TextUtils.isEmpty(industryId)) {
			mProfileModel.setIndustryName(mIndustryAutoCmpTextView.getText().toString());
			mProfileModel.setIndustryId("0");
		} else {
			mProfileModel.setIndustryId(industryId);
			mProfileModel.setIndustryName("");
		}

		// messenger list
		ArrayList<MessengerModel> messengerIdModelList = new ArrayList<>();

		// messenger link
		for(int i=5; i<(mLinkedToLayout.getChildCount()); i++) {
			// Reads each row from child index 5 onward through a fixed path: the row's second
			// child, whose second child is the title field and third child is the value field. The
			// title field's tag is used as the entry id.
			String messenger = ((IBNEditText) ((LinearLayout) ((LinearLayout) mLinkedToLayout.getChildAt(i)).getChildAt(1)).getChildAt(1)).getText().toString();
			String messengerUrl = ((IBNEditText) ((LinearLayout) ((LinearLayout) mLinkedToLayout.getChildAt(i)).getChildAt(1)).getChildAt(2)).getText().toString();
			String messengerId = ((IBNEditText) ((LinearLayout) ((LinearLayout) mLinkedToLayout.getChildAt(i)).getChildAt(1)).getChildAt(1)).getTag().toString();

			// A row with both title and value becomes a "link" entry carrying its id. A row
			// missing either one, but carrying a non-empty id tag, is still sent with blank fields
			// and an empty type. New rows with blanks are dropped.
			if((messenger != null && !TextUtils.isEmpty(messenger)) && (messengerUrl != null && !TextUtils.isEmpty(messengerUrl))) {
				MessengerModel messengerModel = new MessengerModel();
				messengerModel.setImageUrl("");
                messengerModel.setMessenger(messenger);
                messengerModel.setMessengerUrl(messengerUrl);
                messengerModel.setId(messengerId);
				messengerModel.setType("link");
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

		// messenger
		for(int i=17; i<(mMessengerIdLayout.getChildCount()); i++) {
			// Same child path as the link loop, read from index 17 onward in the messenger
			// section.
			String messenger = ((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i)).getChildAt(1)).getChildAt(1)).getText().toString();
			String messengerUrl = ((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i)).getChildAt(1)).getChildAt(2)).getText().toString();
			String messengerId = ((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i)).getChildAt(1)).getChildAt(1)).getTag().toString();

			// Same rules as the link rows, with type "messenger". Rows added in this fragment
			// carry an empty id tag, so they are sent only when both fields are filled.
			if((messenger != null && !TextUtils.isEmpty(messenger)) && (messengerUrl != null && !TextUtils.isEmpty(messengerUrl))) {
				MessengerModel messengerModel = new MessengerModel();
				messengerModel.setImageUrl("");
                messengerModel.setMessenger(messenger);
                messengerModel.setMessengerUrl(messengerUrl);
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

		// Link and messenger entries go into one list, told apart only by their type strings.
		mProfileModel.setMessengerIdArrayList(messengerIdModelList);
		return mProfileModel;
	}

	/**
	 * Runs the add-or-update web service off the UI thread behind a blocking progress dialog. The
	 * service object is kept so onPostExecute can read its message, enterprise id and returned
	 * JSON.
	 */
	private class AsyncUpdateProfile extends AsyncTask<Void, Void, Integer> {
		private WSAddOrUpdateBusiness wsAddOrUpdateBusiness;
		private ProfileModel model;
		private ProgressDialog progressDialog;

		public AsyncUpdateProfile(ProfileModel model) {
			this.model = model;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog is shown with an empty message and, going by the boolean arguments, as
			// indeterminate and not cancelable, so the form can't be changed while the request
			// runs.
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsAddOrUpdateBusiness = new WSAddOrUpdateBusiness(getActivity());
			// The second argument is fixed to false for every save from this screen; the returned
			// code picks the branch in onPostExecute.
			return wsAddOrUpdateBusiness.executeWebservice(model, false);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Dismissed before the activity check, so the dialog is cleared even if the fragment
			// is no longer attached.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// With no activity attached, nothing can be shown. A success still sets the global
			// refresh flags so the business list and the add-network screen reload later.
			if (getActivity() == null) {
				if (result == Const.RESULT_SUCCESS) {
					Global.IsMyBusinessFragmentRefresh = true;
					Global.IsAddNewNetworkFragmentRefresh = true;
				}
				return;
			}
			// On success, the local business table is updated from the server's enterprise id and
			// JSON, and the server message is shown translated. Result codes other than the four
			// handled here produce no dialog.
			if (result == Const.RESULT_SUCCESS) {
				Global.IsMyBusinessFragmentRefresh = true;
				Global.IsAddNewNetworkFragmentRefresh = true;
				((MainActivity) getActivity()).dbTableBusinessProfile.checkAndUpdateTableForBusinessProfile(wsAddOrUpdateBusiness.getEnterpriseId(), wsAddOrUpdateBusiness.getBusinessJsonObject());
				CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrUpdateBusiness.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrUpdateBusiness.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrUpdateBusiness.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}
}
