/*
 * Runs the invite-connections screen inside MainActivity, where the user can search for people or
 * invite them by QR scan, copied link, contacts, Facebook, email, Twitter, SMS or Gmail. On the
 * first view creation it binds and translates the widgets, sets theme-specific icons and starts a
 * background fetch of the mail template, email string, subject and logo URL that the Gmail and
 * Facebook flows later use. Five of the options run a background request for the user's
 * registration URL. On success, that URL goes to a mail chooser, the SMS app, the clipboard, a
 * Twitter friend list or a Facebook share dialog. Other screens are added on top of this one in
 * container_body with a back-stack entry, and scanner and Facebook results come back through
 * onActivityResult.
 */
package com.BririVik.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetAllDataForAppId;
import com.BririVik.webservice.WSGetUserRegistrationURL;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;

public class InviteConnectionFragment extends Fragment implements View.OnClickListener {
	/**
	 * The inflated layout is kept for the life of the fragment instance, so onCreateView can hand
	 * back the same tree and skip init and the network fetch on later calls.
	 */
	private View rootView;
	private FragmentManager fragmentManager;
	/**
	 * Read from preferences in init and used only as the numeric suffix of the drawable names in
	 * setThemeColor.
	 */
	private int themeId;
	private String languageId = "";
	/**
	 * loginUserId is compared with scanned user ids to choose the own gallery; loginUserName
	 * replaces the four-mark placeholder in the mail template.
	 */
	private String loginUserId = "", loginUserName;
	/**
	 * Filled only when AsyncGetAllDataForAppId succeeds; until then they stay empty, so a Gmail or
	 * Facebook flow started earlier receives empty strings.
	 */
	private String bodyTemplate = "", email = "", subject = "",
			appLogoUrl = "";

	// Widgets
	private EditText mSearchEditText;
	private IBNTextView tvTitleAddFriend, tvAddByQr, tvAddByLink,
			tvAddByContact, tvAddByFB, tvAddByEmail, tvAddByTW, tvAddBySMS,
			tvAddByGmail;
	private LinearLayout llAddByQr, llAddByLink, llAddByContact, llAddByFB,
			llAddByEmail, llAddByTW, llAddBySMS, llAddByGmail;
	private ImageView ivAddByQr, ivAddByLink, ivAddByContact, ivAddByFB,
			ivAddByEmail, ivAddByTW, ivAddBySMS, ivAddByGmail;

	// Progress dialog
	private ProgressDialog progressDialog;
	/**
	 * Set to the first registration URL returned to GetInvitationURL and used as the Facebook
	 * share link.
	 */
	private String invitationURL;
	private ShareDialog fbShareDialog;
	/**
	 * Both are created on each successful GetInvitationURL run; callbackManager stays null before
	 * that, which onActivityResult checks before forwarding.
	 */
	private CallbackManager callbackManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Enable Actionbar elements
		((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
		((MainActivity) getActivity()).mNormalTitleLayout
				.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mBackImageView
				.setVisibility(View.INVISIBLE);

		((MainActivity) getActivity()).mTitleSecondIconImageView
				.setVisibility(View.GONE);

		((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
				getString(R.string.menu_invite_connection)));
		((MainActivity) getActivity()).mTitleIconImageView.setImageResource(
				R.drawable.ic_header_invite_coonection_white);
		((MainActivity) getActivity()).mTitleIconImageView
				.setVisibility(View.VISIBLE);

		// The listener is attached on every resume and removed in onPause, so the keyboard search
		// key is handled only while this fragment is resumed. Returning false leaves the action
		// unconsumed, so the editor's default handling still runs after this code.
		mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					// Checks run in order: network, then non-blank text, then the offline-action
					// gate. Text such as "   " trims to length 0 and gets the enter-data alert
					// instead of a search.
					if (CommonUtils.isNetworkAvailable(getActivity())) {
						if (mSearchEditText.getText().toString() != null
								&& mSearchEditText.getText().toString().trim()
										.length() > 0) {
							CommonUtils.hideSoftKeyboard(getActivity());
							if (CommonUtils.checkOfflineActions(getActivity()))
							{
								
								// Searches by typed text with the contact flag false; the box is
								// cleared after the search screen is pushed, so coming back shows
								// an empty field.
								onclickSearch(mSearchEditText.getText()
										 
										.toString().trim(), false);
								mSearchEditText.setText("");
							}
						} else {
							CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(
											languageId,
											InviteConnectionFragment.this
													.getString(R.string.alert_enter_data_for_search)),
											((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
													InviteConnectionFragment.this.getString(R.string.ok)));

						}
					} else {
						CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(
										languageId,
										InviteConnectionFragment.this.getString(R.string.alert_no_internet)),
										((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
												InviteConnectionFragment.this.getString(R.string.ok)));
					}
				}
				return false;
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Detaching here pairs with the attach in onResume, so the listener set there is not left
		// on the field while paused.
		mSearchEditText.setOnEditorActionListener(null);
	}

	// Override methods
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, and adding one that still has a parent throws
		// IllegalStateException, so the cached tree is removed from its old container before being
		// returned again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else if (rootView == null) {
			((MainActivity) getActivity()).onDetachPreviousFragment();
			rootView = inflater.inflate(R.layout.fragment_invite_connection,
					container, false);

			// init must come first: it binds the views and reads languageId and themeId, which the
			// next three calls rely on.
			init();
			setLanguageText();
			setThemeColor();
			apiCallForGetAllAppData();
		}
		return rootView;
	}

	// Initialization
	private void init() {
		// Preferences are read once per fragment instance, because init runs only when rootView is
		// first built.
		languageId = Preferences.getPreference(getActivity(),
				this.getString(R.string.pref_key_language_id));
		themeId = Preferences.getPreference_int(getActivity(),
				this.getString(R.string.pref_key_theme_id));
		loginUserId = Preferences.getPreference(getActivity(),
				this.getString(R.string.pref_key_userId));
		loginUserName = Preferences.getPreference(getActivity(),
				this.getString(R.string.pref_key_user_name));

		mSearchEditText = (EditText) rootView
				.findViewById(R.id.et_search_fragment_add_conn);
		tvTitleAddFriend = (IBNTextView) rootView
				.findViewById(R.id.tvTitleAddFriend);
		tvAddByQr = (IBNTextView) rootView.findViewById(R.id.tvAddByQr);
		tvAddByLink = (IBNTextView) rootView.findViewById(R.id.tvAddByLink);
		tvAddByContact = (IBNTextView) rootView
				.findViewById(R.id.tvAddByContact);
		tvAddByFB = (IBNTextView) rootView.findViewById(R.id.tvAddByFB);
		tvAddByEmail = (IBNTextView) rootView.findViewById(R.id.tvAddByEmail);
		tvAddByTW = (IBNTextView) rootView.findViewById(R.id.tvAddByTW);
		tvAddBySMS = (IBNTextView) rootView.findViewById(R.id.tvAddBySMS);
		tvAddByGmail = (IBNTextView) rootView.findViewById(R.id.tvAddByGmail);
		ivAddByQr = (ImageView) rootView.findViewById(R.id.ivAddByQr);
		ivAddByLink = (ImageView) rootView.findViewById(R.id.ivAddByLink);
		ivAddByContact = (ImageView) rootView.findViewById(R.id.ivAddByContact);
		ivAddByFB = (ImageView) rootView.findViewById(R.id.ivAddByFB);
		ivAddByEmail = (ImageView) rootView.findViewById(R.id.ivAddByEmail);
		ivAddByTW = (ImageView) rootView.findViewById(R.id.ivAddByTW);
		ivAddBySMS = (ImageView) rootView.findViewById(R.id.ivAddBySMS);
		ivAddByGmail = (ImageView) rootView.findViewById(R.id.ivAddByGmail);
		llAddByQr = (LinearLayout) rootView.findViewById(R.id.llAddByQr);
		llAddByLink = (LinearLayout) rootView.findViewById(R.id.llAddByLink);
		llAddByContact = (LinearLayout) rootView
				.findViewById(R.id.llAddByContact);
		llAddByFB = (LinearLayout) rootView.findViewById(R.id.llAddByFB);
		llAddByEmail = (LinearLayout) rootView.findViewById(R.id.llAddByEmail);
		llAddByTW = (LinearLayout) rootView.findViewById(R.id.llAddByTW);
		llAddBySMS = (LinearLayout) rootView.findViewById(R.id.llAddBySMS);
		llAddByGmail = (LinearLayout) rootView.findViewById(R.id.llAddByGmail);

		// All eight rows share this fragment's onClick, which tells them apart by view id.
		llAddByQr.setOnClickListener(this);
		llAddByLink.setOnClickListener(this);
		llAddByContact.setOnClickListener(this);
		llAddByFB.setOnClickListener(this);
		llAddByEmail.setOnClickListener(this);
		llAddByTW.setOnClickListener(this);
		llAddBySMS.setOnClickListener(this);
		llAddByGmail.setOnClickListener(this);
	}

	// Set Language Text
	private void setLanguageText() {
		// The hint text is a literal passed as the lookup key to the translation table rather than
		// a string resource.
		mSearchEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
				"Profile Name, ID and Mobile No"));
		tvTitleAddFriend
				.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
						getString(R.string.txt_add_friends_by)));
		tvAddByQr.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
				getString(R.string.txt_scan_qr_code)));
		tvAddByLink.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
				getString(R.string.txt_invite_link)));
		tvAddByContact.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
				getString(R.string.txt_add_by_contact)));
		tvAddByFB.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
				getString(R.string.txt_add_by_fb)));
		tvAddByEmail
				.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
						getString(R.string.txt_invite_by_email)));
		tvAddByTW
				.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
						getString(R.string.txt_invite_by_TW)));
		tvAddBySMS
				.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
						getString(R.string.txt_invite_by_SMS)));
		tvAddByGmail
				.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
						getString(R.string.txt_invite_by_gmail)));
	}

	// Theme
	private void setThemeColor() {
		// The resource name is built from themeId; for themeId 3 it is
		// icon_invite_conn_qr_theme_3. getIdentifier returns 0 when no drawable has that name. The
		// same pattern is repeated for each of the eight icons below.
		int id_add_by_qr = getResources()
				.getIdentifier(
						"@drawable/icon_invite_conn_qr_theme_" + themeId,
						null, "com.IBNISLAMIC");
		ivAddByQr.setImageResource(id_add_by_qr);

		int id_add_by_link = getResources().getIdentifier(
				"@drawable/icon_invite_conn_add_link_theme_" + themeId, null,
				"com.IBNISLAMIC");
		ivAddByLink.setImageResource(id_add_by_link);

		int id_add_by_contact = getResources().getIdentifier(
				"@drawable/icon_invite_conn_add_contact_theme_" + themeId,
				null, "com.IBNISLAMIC");
		ivAddByContact.setImageResource(id_add_by_contact);

		int id_add_by_fb = getResources().getIdentifier(
				"@drawable/icon_invite_conn_fb_theme_" + themeId, null,
				"com.IBNISLAMIC");
		ivAddByFB.setImageResource(id_add_by_fb);

		int id_add_by_email = getResources().getIdentifier(
				"@drawable/icon_invite_conn_email_theme_" + themeId, null,
				"com.IBNISLAMIC");
		ivAddByEmail.setImageResource(id_add_by_email);

		int id_add_by_tw = getResources().getIdentifier(
				"@drawable/icon_invite_conn_tw_theme_" + themeId, null,
				"com.IBNISLAMIC");
		ivAddByTW.setImageResource(id_add_by_tw);

		int id_add_by_sms = getResources().getIdentifier(
				"@drawable/icon_invite_conn_sms_theme_" + themeId, null,
				"com.IBNISLAMIC");
		ivAddBySMS.setImageResource(id_add_by_sms);

		int id_add_by_gmail = getResources().getIdentifier(
				"@drawable/icon_invite_conn_gmail_theme_" + themeId, null,
				"com.IBNISLAMIC");
		ivAddByGmail.setImageResource(id_add_by_gmail);
	}

	// To check a permission for Android M

	private void checkForCameraPermission() {
		// Starts as granted so that below Android M no runtime check is made. The flag is reset to
		// true before each request, so a denial from an earlier request does not block opening the
		// scanner after a later grant.
		int hasCameraPermission = PackageManager.PERMISSION_GRANTED;
		isCameraPermissionGranted = true;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			hasCameraPermission = getActivity()
					.checkSelfPermission(Manifest.permission.CAMERA);
		}
		List<String> permissions = new ArrayList<String>();
		if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.CAMERA);
		}
		// The list is non-empty only when the camera is missing. Calling the fragment's
		// requestPermissions sends the answer to this fragment's onRequestPermissionsResult.
		if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions(permissions.toArray(new String[permissions
					.size()]), Const.REQUEST_CODE_PERMISSION);
		}
	}

	/**
	 * Cleared by any denied entry in onRequestPermissionsResult and reset to true by
	 * checkForCameraPermission.
	 */
	private boolean isCameraPermissionGranted = true;

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		switch (requestCode) {
		case Const.REQUEST_CODE_PERMISSION: {
			// The scanner opens only when the last entry is granted and no earlier entry was
			// denied; with the camera as the only permission requested, one grant opens it. An
			// empty result array, as when the request is interrupted, skips the loop and opens
			// nothing.
			for (int i = 0; i < permissions.length; i++) {
				if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
					AppLog.d("Permissions", "Permission Granted: " + permissions[i]);
					if (i == permissions.length - 1
							&& isCameraPermissionGranted)
						onClickQrCode();
				} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
					AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
					isCameraPermissionGranted = false;
				}
			}
		}
			break;
		default:
			// Request codes this fragment did not issue go to the base implementation.
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
	}

	// Api Call For Get All Data For App Id
	private void apiCallForGetAllAppData() {
		// A newly built task reports PENDING, so the PENDING branch is the one that starts it
		// here; the task assigns the template fields when it finishes.
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			asyncGetAllDataForAppId = new AsyncGetAllDataForAppId();
			if (asyncGetAllDataForAppId.getStatus() == AsyncTask.Status.FINISHED) {
				asyncGetAllDataForAppId = new AsyncGetAllDataForAppId();
				asyncGetAllDataForAppId.execute();
			} else if (asyncGetAllDataForAppId.getStatus() == AsyncTask.Status.PENDING) {
				asyncGetAllDataForAppId.execute();
			}
		} else {
			// Offline at creation time means the template fields keep their empty defaults for
			// this fragment instance.
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation
							.getTranslateWord(languageId,
									getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
							getString(R.string.ok)));
		}
	}

	@Override
	public void onClick(View v) {
		// Every action first passes CommonUtils.checkOfflineActions; those that need the server
		// also check connectivity and show the translated no-internet alert otherwise.
		switch (v.getId()) {
		case R.id.llAddByQr:
			if (CommonUtils.checkOfflineActions(getActivity())) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					// On Android M and above the camera permission is checked at tap time. If it
					// is missing, the request is made and onRequestPermissionsResult opens the
					// scanner once it is granted.
					if (getActivity().checkSelfPermission(
							Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
						onClickQrCode();
					} else {
						checkForCameraPermission();
					}
				} else {
					onClickQrCode();
				}
			}
			break;

		case R.id.llAddByLink:
			if (CommonUtils.checkOfflineActions(getActivity())) {
				if (CommonUtils.isNetworkAvailable(getActivity())) {
					// An empty email and false finish flag; the IS_FROM_LINK code selects the
					// clipboard branch in onPostExecute.
					new SendRegistrationInvitation(getActivity(), "", false, Const.IS_FROM_LINK)
							.execute();
				} else {
					CommonUtils
							.dialogWithOk(getActivity(),
									((MainActivity) getActivity()).dbTableLangTranslation
											.getTranslateWord(languageId,
													getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
											getString(R.string.ok)));
				}
			}
			break;

		case R.id.llAddByContact:
			if (CommonUtils.checkOfflineActions(getActivity())) {
				// An empty search string with the contact flag true leaves the search screen to
				// work from contacts.
				onclickSearch("", true);
			}
			break;

		case R.id.llAddByFB:
			if (CommonUtils.checkOfflineActions(getActivity())) {
				 if(CommonUtils.isNetworkAvailable(getActivity())) {
              		// Facebook uses GetInvitationURL, which builds the share dialog after the URL
              		// arrives, rather than SendRegistrationInvitation.
              		new GetInvitationURL().execute();
            		}
            		else {
              			CommonUtils
                  			.dialogWithOk(
                      			getActivity(), 
                      			((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                      			((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            		}
			}
			break;

		case R.id.llAddByEmail:
			if (CommonUtils.checkOfflineActions(getActivity())) {
				if (CommonUtils.isNetworkAvailable(getActivity())) {
					
						// The email passed is empty, so the mail app opens with no recipient
						// filled in.
						new SendRegistrationInvitation(getActivity(), "", false, Const.IS_FROM_MAIL).execute();
					
				} else {
					CommonUtils
							.dialogWithOk(getActivity(),
									((MainActivity) getActivity()).dbTableLangTranslation
											.getTranslateWord(languageId,
													getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
											getString(R.string.ok)));
				}
			}
			break;

		case R.id.llAddByTW:
			if (CommonUtils.checkOfflineActions(getActivity())) {
				if (CommonUtils.checkOfflineActions(getActivity())) {

					if (CommonUtils.isNetworkAvailable(getActivity())) {
						// On success this code leads to onClickTwitter, which repeats the offline
						// and network checks before pushing the Twitter list.
						new SendRegistrationInvitation(getActivity(), "",
								false, Const.IS_FROM_TWITTER).execute();
					} else {
						CommonUtils
								.dialogWithOk(
										getActivity(),
										((MainActivity) getActivity()).dbTableLangTranslation
												.getTranslateWord(
														languageId,
														getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
												getString(R.string.ok)));
					}
				}
			}
			break;

		case R.id.llAddBySMS:
			if (CommonUtils.checkOfflineActions(getActivity())) {
				if (CommonUtils.isNetworkAvailable(getActivity())) {
					new SendRegistrationInvitation(getActivity(), "", false, Const.IS_FROM_SMS)
							.execute();
				} else {
					CommonUtils
							.dialogWithOk(getActivity(),
									((MainActivity) getActivity()).dbTableLangTranslation
											.getTranslateWord(languageId,
													getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
											getString(R.string.ok)));
				}
			}
			break;

		case R.id.llAddByGmail:
			if (CommonUtils.checkOfflineActions(getActivity())) {
				if (CommonUtils.isNetworkAvailable(getActivity())) {
					// Passes the template values loaded at view creation; if that fetch has not
					// finished or failed, all three are empty strings.
					GmailFriendListFragment gmailFriendListFragment = new GmailFriendListFragment();
					Bundle gmailBundle = new Bundle();
					gmailBundle.putString("bodyTemplate", bodyTemplate);
					gmailBundle.putString("email", email);
					gmailBundle.putString("subject", subject);
					gmailFriendListFragment.setArguments(gmailBundle);
					// The new fragment is added rather than replacing this one, so this screen
					// stays underneath; the back-stack entry named after this class lets Back pop
					// back here.
					String backStateName = getClass().getName();
					FragmentManager fragmentManager = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction.add(R.id.container_body,
							gmailFriendListFragment);
					fragmentTransaction.addToBackStack(backStateName);
					fragmentTransaction.commit();
				} else {
					CommonUtils
							.dialogWithOk(getActivity(),
									((MainActivity) getActivity()).dbTableLangTranslation
											.getTranslateWord(languageId,
													getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
											getString(R.string.ok)));
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Called from SendRegistrationInvitation with the registration URL; connectivity is checked
	 * again because it can change while the request runs.
	 */
	private void onClickTwitter(String sharableLink) {
		if (CommonUtils.checkOfflineActions(getActivity())) {
			if (CommonUtils.isNetworkAvailable(getActivity())) {
				TwitterFriendListFragment twitterFriendListFragment = new TwitterFriendListFragment();
				Bundle twitterBundle = new Bundle();
				twitterBundle.putString("sharableLink", sharableLink);
				twitterFriendListFragment.setArguments(twitterBundle);
				String backStateName = getClass().getName();
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.add(R.id.container_body,
						twitterFriendListFragment);
				fragmentTransaction.addToBackStack(backStateName);
				fragmentTransaction.commit();
			} else {
				CommonUtils
						.dialogWithOk(getActivity(),
								((MainActivity) getActivity()).dbTableLangTranslation
										.getTranslateWord(languageId,
												getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
										getString(R.string.ok)));
			}
		}
	}

	// ********** search Screen *************************
	private void onclickSearch(String contactName, boolean isSearchByContact) {
		// Both bundle keys come from string resources, so SearchFragment must read the same
		// resources to get the text and flag.
		SearchFragment searchFragment = new SearchFragment();
		if (searchFragment != null) {
			Bundle searchBundle = new Bundle();
			searchBundle.putString(
					getString(R.string.intent_search_string), contactName);
			searchBundle.putBoolean(
					getString(R.string.intent_is_search_by_contact),
					isSearchByContact);
			searchFragment.setArguments(searchBundle);

			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.container_body, searchFragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
	}

	// /***************** QR Code Intent **********/
	private void onClickQrCode() {
		// Implicit intent for a barcode scanner app in QR mode. If no installed app handles the
		// action, ActivityNotFoundException is caught and only logged, so the tap shows nothing.
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		try {
			// Started from the fragment, so the result comes back to this fragment's
			// onActivityResult with Const.QR_CODE.
			startActivityForResult(intent, Const.QR_CODE);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.no_slide);
		} catch (ActivityNotFoundException e) {
			AppLog.e("SCAN", "No scanner app available");
		}
	}

	/**
	 * getPackageInfo throws NameNotFoundException for a package the device does not have; that
	 * case becomes false.
	 */
	private boolean isPackageInstalled(String packagename, Context context) {
		PackageManager pm = context.getPackageManager();
		try {
			pm.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK are ignored, for the scanner and Facebook alike.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == Const.QR_CODE) {
				String contents = data.getStringExtra("SCAN_RESULT");

				AppLog.e("SCAN_RESULT", contents);

				if (contents != null && contents.trim().length() > 0) {
					// Expected text is a type letter, a '#', then an id. For example "G#17" splits
					// into ["G", "17"] and opens GroupGalleryFragment with group id 17. Text
					// without '#' gets the unreadable-code alert.
					if (contents.contains("#")) {

						try {
							String[] contentArray = contents.split("#");
							Fragment fragment = null;
							Bundle bundle = new Bundle();
							if (contentArray[0].toString().equalsIgnoreCase(
									"U")) {
								// compareTo returning 0 means the scanned id equals the login id
								// exactly; the own gallery is opened without arguments.
								if (contentArray[1].compareTo(loginUserId) == 0) { // Login
																					// user
																					// gallery
									fragment = new UserGalleryFragment();
								} else { // Another user's gallery...
									fragment = new UserProfileFragment();
									bundle.putString(
											getString(R.string.intent_user_id),
											contentArray[1]);
									fragment.setArguments(bundle);
								}
							} else if (contentArray[0].toString()
									.equalsIgnoreCase("E")
									|| contentArray[0].toString()
											.equalsIgnoreCase("B")) {
								fragment = new BusinessGalleryFragment();
								bundle.putString(
										getString(R.string.intent_enterprise_id),
										contentArray[1]);
								fragment.setArguments(bundle);
							} else if (contentArray[0].toString()
									.equalsIgnoreCase("N")) {
								fragment = new NetworkGalleryFragment();
								bundle.putString(
										getString(R.string.intent_network_id),
										contentArray[1]);
								fragment.setArguments(bundle);
							} else if (contentArray[0].toString()
									.equalsIgnoreCase("G")) {
								fragment = new GroupGalleryFragment();
								bundle.putString(
										getString(R.string.intent_group_id),
										contentArray[1]);
								fragment.setArguments(bundle);
							}

							String backStateName = getClass().getName();
							FragmentManager fragmentManager = getActivity()
									.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager
									.beginTransaction();
							fragmentTransaction.add(R.id.container_body,
									fragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						} catch (Exception e) {
							e.printStackTrace();
						}
					} else {
						// This alert uses Global.mContext as its context, while the labels are
						// still translated through the activity.
						CommonUtils
								.dialogWithOk(Global.mContext,
										((MainActivity) getActivity()).dbTableLangTranslation
												.getTranslateWord(languageId,
														"Unable to read QR code."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
												getString(R.string.ok)));
					}
				} else {
					CommonUtils
							.dialogWithOk(Global.mContext,
									((MainActivity) getActivity()).dbTableLangTranslation
											.getTranslateWord(languageId,
													"Unable to read QR code."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
											getString(R.string.ok)));
				}
			} else {
				// Other request codes with an OK result go to Facebook's CallbackManager, which
				// delivers the share dialog's outcome to the callback registered in
				// GetInvitationURL.
				if (callbackManager != null)
					callbackManager.onActivityResult(requestCode, resultCode,
							data);
			}
		}
	}

	// ************ Async Task for get data from server*****************
	private AsyncGetAllDataForAppId asyncGetAllDataForAppId;

	/**
	 * Runs the app-data request on a background thread and copies its results into the fragment's
	 * template fields on the UI thread in onPostExecute.
	 */
	private class AsyncGetAllDataForAppId extends
			AsyncTask<Void, Void, Integer> {
		private ProgressDialog progressDialog;
		private WSGetAllDataForAppId wsGetAllDataForAppId;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This task's own progressDialog field shadows the fragment's shared one, so it cannot
			// dismiss a dialog shown by the invitation tasks.
			progressDialog = ProgressDialog.show(getActivity(), "", true,
					false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsGetAllDataForAppId = new WSGetAllDataForAppId(getActivity());
			// executeWebservice returns a Const result code; the getters used in onPostExecute
			// read what that call stored.
			return wsGetAllDataForAppId.executeWebservice();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// Only the four listed codes produce an effect; any other code leaves the fields
			// unchanged and shows nothing.
			if (result == Const.RESULT_SUCCESS) {
				bodyTemplate = wsGetAllDataForAppId.getBodyTemplate();
				email = wsGetAllDataForAppId.getEmail();
				subject = wsGetAllDataForAppId.getSubject();
				appLogoUrl = wsGetAllDataForAppId.getAppLogoUrl();
			} else if (result == Const.RESULT_FAIL) {
				// The server's message is itself run through the translation table before display.
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
						.getTranslateWord(languageId,
								wsGetAllDataForAppId.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
						getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) getActivity()).dialogAuthenticationFail(
						getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsGetAllDataForAppId.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
								getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
						.getTranslateWord(languageId,
								getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
						getString(R.string.ok)));
			}

		}
	}

	/**
	 * Fetches the registration URL in the background and, on success, opens a Facebook link-share
	 * dialog that uses it.
	 */
	public class GetInvitationURL extends AsyncTask<Void, Void, Integer> {
        private android.app.ProgressDialog mDialog = null;
        private WSGetUserRegistrationURL wsGetUserRegistrationURL;
        /**
         * Captured when the task object is built, which happens on the UI thread in onClick.
         */
        private Activity mContext = getActivity();
        private boolean activityFinish = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows through the fragment's shared field rather than a task-local one;
            // onPostExecute dismisses that same field.
            progressDialog = ProgressDialog.show(getActivity(),"",true,false,null);  
        }
        @Override
        protected Integer doInBackground(Void... params) {
            wsGetUserRegistrationURL = new WSGetUserRegistrationURL(mContext);
            
            return wsGetUserRegistrationURL.executeWebservice("1");
        }
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

        
            if (result == Const.RESULT_SUCCESS) {
             
				// A fresh CallbackManager and ShareDialog replace the fields on each success, so
				// onActivityResult forwards to the latest pair.
				callbackManager = CallbackManager.Factory.create();
				fbShareDialog = new ShareDialog(getActivity());
				fbShareDialog.registerCallback(
						callbackManager,
						new FacebookCallback<Sharer.Result>() {
							@Override
							public void onSuccess(Sharer.Result result) {
								CommonUtils
										.dialogWithOk(
												Global.mContext,
												((MainActivity) getActivity()).dbTableLangTranslation
														.getTranslateWord(
																languageId,
																"This was successfully posted to your timeline."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
																getString(R.string.ok)));
							}

							@Override
							public void onCancel() {
							}

							@Override
							public void onError(FacebookException error) {

							}
						});

				// Only the first URL of the returned list is used.
				invitationURL = wsGetUserRegistrationURL.getUrlList().get(0)
						.toString();

				// The dialog is shown only when the URL is non-empty and the Facebook SDK reports
				// it can show link content.
				if (!TextUtils.isEmpty(invitationURL)
						&& ShareDialog.canShow(ShareLinkContent.class)) {
					String userName = Preferences.getPreference(getActivity(),
							getString(R.string.pref_key_user_name));

					// The message is built in English and not passed through the translation
					// table.
					String mailBody = "Welcome to IBN!\n";
					mailBody += userName
							+ " is inviting you to join IBN, an exclusive business networking and referral platform for entrepreneurs and sales professionals!\n"
							+ "Please click to Connect, Refer and Grow your business"
							+ " with IBN.\n" + "Join IBN now\n";
					mailBody += "Yours sincerely,\n" + "The IBN Team";
					// Each occurrence of the fixed brand word in the text becomes the app_name
					// resource, so the message names the running app.
					mailBody = mailBody.replace("IBN", getResources()
							.getString(R.string.app_name));

					ShareLinkContent shareLinkContent = new ShareLinkContent.Builder()
					.setContentTitle(getResources().getString(R.string.app_name))
					.setContentDescription(mailBody)
					.setContentUrl(Uri.parse(invitationURL))
					.setImageUrl(Uri.parse(appLogoUrl))
					.build();

					fbShareDialog.show(shareLinkContent);
				}
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity)getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetUserRegistrationURL.getMessage()),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

	// ************* Send registration invitation *****************
	public class SendRegistrationInvitation extends
			AsyncTask<Void, Void, Integer> {
		/**
		 * Holds the webservice object between doInBackground and onPostExecute so the URL list and
		 * message can be read after the request.
		 */
		private WSGetUserRegistrationURL wsGetUserRegistrationURL;
		private Activity mContext;
		private boolean activityFinish = false;
		private String emailId;
		/**
		 * Selects the send channel in onPostExecute by comparing with the Const IS_FROM codes
		 * passed from onClick.
		 */
		private int isFromWhere = 0;

		/**
		 * @param context
		 *            Context(Activity)
		 * @param email
		 *            Id to whom invitation send
		 * @param isFinish
		 *            True if activity close after event or false
		 * @param isFromWhere
		 *            1 email, 2 SMS, 3 copy link, 5 Twitter
		 */
		public SendRegistrationInvitation(Activity context, String email,
				boolean isFinish, int isFromWhere) {
			this.mContext = context;
			this.emailId = email;
			this.activityFinish = isFinish;
			this.isFromWhere = isFromWhere;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Shows through the fragment's shared field, the same one GetInvitationURL uses.
			progressDialog = ProgressDialog.show(getActivity(), "", true,
					false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsGetUserRegistrationURL = new WSGetUserRegistrationURL(mContext);

			// The same request as GetInvitationURL; only the handling of the result differs.
			return wsGetUserRegistrationURL.executeWebservice("1");
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

			if (result == Const.RESULT_SUCCESS) {

				// Exactly one branch runs, chosen by isFromWhere; a code matching none of them
				// still reaches the finish check below.
				if (isFromWhere == Const.IS_FROM_MAIL) {
					// From Email
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
							Uri.fromParts(
									"mailto",
									(emailId.trim().length() > 0) ? emailId
											: "",
									null));

					emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);

					// Placeholders are replaced longest first, because replacing the four-mark one
					// first would turn a six-mark run into the user name followed by "##". The
					// six-mark one takes the fragment's email field, not emailId.
					bodyTemplate = bodyTemplate.replace("######", email);
					bodyTemplate = bodyTemplate.replace("#####",
							wsGetUserRegistrationURL.getUrlList().get(0)
									.toString());
					bodyTemplate = bodyTemplate.replace("####", loginUserName);

					// fromHtml turns the template's markup into styled text for the mail body.
					emailIntent.putExtra(Intent.EXTRA_TEXT,
							CommonUtils.fromHtml(bodyTemplate));
					mContext.startActivity(Intent.createChooser(emailIntent,
							"Send invitation mail..."));
				} else if (isFromWhere == Const.IS_FROM_SMS) {
					// From SMS
					Intent smsIntent = new Intent(Intent.ACTION_SENDTO,
							Uri.fromParts("sms", "", null));
					smsIntent
							.putExtra(
									"sms_body",
									wsGetUserRegistrationURL.getUrlList()
											.get(0).toString());
					mContext.startActivity(smsIntent);
				} else if (isFromWhere == Const.IS_FROM_LINK) {
					// From Link
					ClipboardManager clipboard = (ClipboardManager) mContext
							.getSystemService(Activity.CLIPBOARD_SERVICE);
					ClipData clip = ClipData.newPlainText(
							"label",
							wsGetUserRegistrationURL.getUrlList().get(0)
									.toString());
					clipboard.setPrimaryClip(clip);

					CommonUtils
							.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(
											languageId,
											mContext.getString(R.string.alert_copied_to_clipboard)), ((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId, getString(R.string.ok)));

				} else if (isFromWhere == Const.IS_FROM_TWITTER) {
					// From Twitter
					onClickTwitter(wsGetUserRegistrationURL.getUrlList().get(0)
							.toString());

				}
				// Closes the activity only when constructed with isFinish true; each construction
				// in onClick passes false.
				if (activityFinish)
					this.mContext.finish();
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) getActivity())
						.dialogAuthenticationFail(
								getActivity(),
								((MainActivity) getActivity()).dbTableLangTranslation
										.getTranslateWord(languageId,
												wsGetUserRegistrationURL
														.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation
										.getTranslateWord(languageId,
												getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {

				// Server exceptions show the generic translated server-error alert rather than the
				// server's message.
				CommonUtils
						.dialogWithOk(
								getActivity(),
								((MainActivity) getActivity()).dbTableLangTranslation
										.getTranslateWord(
												languageId,
												getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
										getString(R.string.ok)));

			}
		}
	}

}
