/*
 * Shows a paged list of posts under a header with a cover image, a profile image and a country and
 * state label, filtered by a country and state taken either from the device location or from a
 * picker dialog. onCreateView builds the view once, loads the first page and starts a Google Play
 * services location client. A location fix is turned into a country and state name and the first
 * page is loaded again. Scrolling to the end requests the next page through the same AsyncTask,
 * which appends to the shared row list. apiCallForFirstTime resets that list and the paging
 * counters, and a response from a task that a newer load has replaced is dropped. The
 * change-country bar fetches the country and state list and opens a dialog whose Submit reloads
 * the list with the new filter.
 */
package com.BririVik.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.ScrollImageVideoActivity;
import com.BririVik.adapter.HomeAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.CountryStateModel;
import com.BririVik.model.PostDetailModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetAdminProfileData;
import com.BririVik.webservice.WSGetAllCountryStatesList;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class HomeFragment extends Fragment implements RefreshListener,
        LocationListener,
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener
{
	/**
	 * Inflated only once and kept across view recreations, so the list, the header and the loaded
	 * rows survive when the fragment's view is rebuilt.
	 */
	private View rootView;

	private RelativeLayout mUserDataLayout;
	private ImageView mFacadeImageView,mUserImageFacadeImageView,mUserImageView,mHideImageView;
	private TextView mNoRecordTextView,mCountryTextView,mStateTextView;
	private LinearLayout mChangeLocationLayout;
	private TextView mChangeLocationTextView;
	private ListView mListView;

	/**
	 * Added to the list as its header, so the cover, the profile images, the country and state
	 * labels and the no-record text scroll with the rows.
	 */
	private View headerView;

	/**
	 * Both are overwritten by every successful profile response; an empty value or the text "null"
	 * makes setData show a default image and makes the click handlers skip opening the viewer.
	 */
	private String coverImage = "";
	private String imagePath = "";

	/**
	 * Rows of every page loaded since the last first-page load; the adapter is handed this list,
	 * and apiCallForFirstTime swaps in a new empty one.
	 */
	private ArrayList<PostDetailModel> mPostDetailArrayList;
	/**
	 * Rows of the most recent page only, before they are appended to the main list.
	 */
	private ArrayList<PostDetailModel> mPostDetailTempArrayList;

	private String languageId = "";
	private int themeColor,themeId;
	private String userId = "";

	// Async http request
	private AsyncGetAdminProfileData asyncGetAdminProfileData;
	/**
	 * Fetches the country and state list; its result opens the picker dialog.
	 */
	private AsyncGetAllCountryStateList asyncGetAllCountryStateList;

	// pagination
	int offsetInt = 0;
	/**
	 * offsetInt is the page number sent to the service, 0 for the first page. loadingMore is false
	 * while a next-page request is in flight, which stops onScroll from asking again; setAdapter
	 * sets it back to true.
	 */
	boolean loadingMore = true;
	/**
	 * Row count after the last response, set in setAdapter.
	 */
	int loaderCounter = 0;
	/**
	 * Starts at 1 and grows by one after each next page, so loaderCounter / load_counter is the
	 * average page size that gates further paging.
	 */
	int load_counter = 1;
	/**
	 * totalItemCount, header and footer included, at the moment the next page was requested;
	 * setAdapter scrolls back to it.
	 */
	int count = 0;

	/* Alert for Country & State Dialog */
	private Spinner mCountrySpinner,mStateSpinner;
	/**
	 * Spinner positions; 0 is the "Select ..." placeholder row in both spinners.
	 */
	private int selectedCountryPosition = 0;
	private int selectedStatePosition = 0;
	/**
	 * The filter sent with every profile load; set by the dialog's Submit or by a location fix,
	 * and an empty string means no choice was made.
	 */
	private String selectedCountry = "";
	private String selectedState = "";
	/**
	 * Sorted in place by sortAndSetCountryAdapter, so the country at spinner position p is
	 * countryList.get(p - 1).
	 */
	private ArrayList<CountryStateModel> countryList;
	/**
	 * Placeholder at index 0 followed by the chosen country's states, so spinner position p is
	 * stateList.get(p) with no offset.
	 */
	private ArrayList<String> stateList;
	/**
	 * Null while there are no rows; otherwise reused and given the new list on each response.
	 */
	private HomeAdapter adapter;

	// Location
	private GoogleApiClient mGoogleApiClient;
	private Location mCurrentLocation;
	/**
	 * Built in locationSettingsRequest, which has to run before startLocationUpdates uses it.
	 */
	private LocationRequest locationRequest;
	/**
	 * Kept to six decimals through CommonUtils before the country and state lookups.
	 */
	private  double latitude = 0.0;
	private double longitude = 0.0;
	/* Permissions  */
	private boolean isLocationPermissionGranted = true;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Restyles MainActivity's shared title bar for this screen, reloads the first page once if the
	 * global flag is set, and attaches the listeners that onPause removes. Everything runs inside
	 * one try, so a failed cast or a missing view is only logged.
	 */
	@Override
	public void onResume() {
		super.onResume();
		try {
			CommonUtils.hideSoftKeyboard(getActivity());
			((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
			((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
			((MainActivity) getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
			((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
			((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
			((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_home);
			((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.menu_home)));

			// The flag is cleared before the reload so each setting of it causes exactly one
			// reload.
			if (Global.IsUserGalleryFragmentRefresh) {
				Global.IsUserGalleryFragmentRefresh = false;
				pageRefresh();
			}

			// on click image zoom
			mUserImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CommonUtils.isClickEnable()){
						if(!TextUtils.isEmpty(imagePath) && !imagePath.equalsIgnoreCase("null")){
							Global.doNotRestartChatService = true;
							ArrayList<PostImageListModel> imageList = new ArrayList<>();
							PostImageListModel imageModel = new PostImageListModel();
							imageModel.id = "";
							imageModel.type = "image";
							imageModel.height = "";
							imageModel.width = "";
							imageModel.imageUrl = imagePath;
							imageModel.videoUrl = "";
							imageList.add(imageModel);
							Intent i = new Intent(getActivity(), ScrollImageVideoActivity.class);
							i.putExtra("position", 0);
							i.putExtra("arrayList", imageList);
							startActivity(i);
						}
					}
				}
			});
			// Same as the profile image handler, but for the cover image.
			mFacadeImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CommonUtils.isClickEnable()){
						if(!TextUtils.isEmpty(coverImage) && !coverImage.equalsIgnoreCase("null")){
							Global.doNotRestartChatService = true;
							ArrayList<PostImageListModel> imageList = new ArrayList<>();
							PostImageListModel imageModel = new PostImageListModel();
							imageModel.id = "";
							imageModel.type = "image";
							imageModel.height = "";
							imageModel.width = "";
							imageModel.imageUrl = coverImage;
							imageModel.videoUrl = "";
							imageList.add(imageModel);
							Intent i = new Intent(getActivity(), ScrollImageVideoActivity.class);
							i.putExtra("position", 0);
							i.putExtra("arrayList", imageList);
							startActivity(i);
						}
					}
				}
			});

			// scroll listener
			mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
				@Override
				public void onScrollStateChanged(AbsListView view, int scrollState) {
					// Image loading is paused during a fling so rows passing by quickly don't
					// start downloads, and resumed on idle or touch scrolling.
					if (scrollState == SCROLL_STATE_FLING) {
						((MainActivity) getActivity()).imageLoader.pause();
					} else {
						((MainActivity) getActivity()).imageLoader.resume();
					}
				}

				@Override
				public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
					// lastInScreen equals totalItemCount once the last item, the footer included,
					// is on screen.
					int lastInScreen = firstVisibleItem + visibleItemCount;
					// Example: a first page of 20 rows gives loaderCounter 20 and load_counter 1,
					// so 20 >= 20 and the next page loads. If the second page brings 15, the list
					// holds 35 and load_counter is 2, so 35 / 2 = 17 in integer division and
					// paging stops.
					if ((lastInScreen == totalItemCount) && (loadingMore) && (loaderCounter / load_counter >= 20)) {
						// Cleared before the call so the scroll events that follow don't request
						// the same page again.
						loadingMore = false;
						count = totalItemCount;
						apiCallForAllTime();
					}
				}
			});

			// on click full image hide data
			mHideImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CommonUtils.isClickEnable()){
						mUserDataLayout.setVisibility(View.GONE);
						mUserImageFacadeImageView.setVisibility(View.VISIBLE);
					}
				}
			});
			// on click small image visible data
			mUserImageFacadeImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (CommonUtils.isClickEnable()){
						// The full header returns only when a country or a state is set; with both
						// empty the small image stays.
						if (!selectedCountry.equalsIgnoreCase("") || !selectedState.equalsIgnoreCase("")){
							mUserDataLayout.setVisibility(View.VISIBLE);
							mUserImageFacadeImageView.setVisibility(View.GONE);
						}
					}
				}
			});
			// on click change location
			mChangeLocationLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Fetches the country and state list first; the dialog opens only after a
					// successful response.
					apiCallGalleryForAllCountryList();
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onPause() {
		super.onPause();

		// Detaches the listeners set in onResume so none of them runs while the fragment is
		// paused; onResume sets them again.
		mUserImageView.setOnClickListener(null);
		mFacadeImageView.setOnClickListener(null);
		mListView.setOnScrollListener(null);
		mHideImageView.setOnClickListener(null);
		mUserImageFacadeImageView.setOnClickListener(null);
	}

	@Override
	public void onDestroy() {
		// Updates are removed only while connected, because the fused provider call needs a
		// connected client; the client is then disconnected in either case.
		if (mGoogleApiClient != null) {
			if (mGoogleApiClient.isConnected()) {
				stopLocationUpdates();
			}
			mGoogleApiClient.disconnect();
		}
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {

		// A kept rootView may still be attached to the previous container, and a view with a
		// parent can't be added to another one, so it is detached before being returned.
		if (rootView != null){
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null){
				parent.removeView(rootView);
			}
		}

		// Setup, the first load and the location client run only when the view is first inflated;
		// later calls return the kept view as it is.
		if (rootView == null) {
			// Inflate the layout for this fragment
			((MainActivity) getActivity()).onDetachPreviousFragment();
			rootView = inflater.inflate(R.layout.fragment_home, container, false);
			AndroidBug5497Workaround.assistActivity(getActivity());

			Global.IsHomeFragmentRefresh = false;

			// init must run first, because setLanguageText and setThemeColor use the views it
			// finds and the load needs the row list it creates.
			init();
			setLanguageText();
			setThemeColor();
			apiCallForFirstTime();
			// Opened from the header's change-country icon: the country and state choice comes up.
			if (getArguments() != null && "Yes".equals(getArguments().getString("forChangeCountry"))) {
				apiCallGalleryForAllCountryList();
			}

			// Started after the first load, so the list appears without waiting for a fix; a fix
			// later reloads it with the found country and state.
			settingGoogleApiClient();
		}
		return rootView;
	}

	@Override
	public void onRefresh() {

	}

	// for refresh page
	private void pageRefresh() {
		// Full reset of the paging state before the first page is loaded.
		offsetInt = 0;
		loadingMore = true;
		loaderCounter = 0;
		load_counter = 1;
		count = 0;
		apiCallForFirstTime();
	}

	/**
	 * Reads the theme, the language and the user id from preferences; the user id is read only
	 * while still empty. It then finds the views and adds the header and footer to the list.
	 */
	private void init() {
		themeId = Preferences.getPreference_int(getActivity(),
				getString(R.string.pref_key_theme_id));
		languageId = Preferences.getPreference(getActivity(),
				getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(getActivity(),
				getString(R.string.pref_key_theme_color));
		if (userId.compareTo("") == 0) {
			userId = Preferences.getPreference(getActivity(),
					getString(R.string.pref_key_userId));
		}


		mPostDetailArrayList = new ArrayList<>();

		mChangeLocationLayout = (LinearLayout)rootView.findViewById(R.id.ll_bottom_fragment_home);
		mChangeLocationTextView = (TextView)rootView.findViewById(R.id.tv_change_location_fragment_home);
		mListView = (ListView)rootView.findViewById(R.id.lv_fragment_home);

		// Header and footer are added before any adapter is set; on older platform versions
		// addHeaderView after setAdapter throws.
		setHeaderView();
		setFooterView();
	}

	/**
	 * Texts go through the translation table keyed by languageId, with the English phrase as the
	 * lookup word.
	 */
	private void setLanguageText() {
		mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
		mChangeLocationTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Change Country"));
	}

	private void setThemeColor() {
		mChangeLocationLayout.setBackgroundColor(themeColor);
		mChangeLocationTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_change_location,0,0,0);
	}

	/* header view */
	private void setHeaderView() {
		// Inflated with no parent because the ListView adds it as a header and supplies its layout
		// params.
		headerView = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.row_home_header, null, false);

		mUserDataLayout = (RelativeLayout)headerView.findViewById(R.id.rl_data_row_home_header);
		mFacadeImageView = (ImageView)headerView.findViewById(R.id.iv_facade_row_home_header);
		mUserImageFacadeImageView = (ImageView)headerView.findViewById(R.id.iv_user_image_in_facade_row_home_header);
		mUserImageView = (ImageView)headerView.findViewById(R.id.iv_user_image_row_home_header);
		mHideImageView = (ImageView)headerView.findViewById(R.id.iv_hide_row_home_header);
		mNoRecordTextView = (TextView) headerView.findViewById(R.id.tv_no_record_row_home_header);
		mCountryTextView = (TextView)headerView.findViewById(R.id.tv_country_row_home_header);
		mStateTextView = (TextView)headerView.findViewById(R.id.tv_state_name_row_home_header);

		mListView.addHeaderView(headerView);
	}

	//Create and add Footer ListView
	private void setFooterView() {
		View footerView = ((LayoutInflater) getActivity().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.footer, null, false);
		mListView.addFooterView(footerView);
	}

	/*_______________WebService Function_______________*/
	/* api call for all country and state list */
	private void apiCallGalleryForAllCountryList() {
		// A fresh task is created just before the status check, so its status is PENDING and it
		// runs; without a network only the alert is shown.
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			asyncGetAllCountryStateList = new AsyncGetAllCountryStateList();
			if (asyncGetAllCountryStateList.getStatus() == AsyncTask.Status.FINISHED) {
				asyncGetAllCountryStateList = new AsyncGetAllCountryStateList();
				asyncGetAllCountryStateList.execute();
			} else if (asyncGetAllCountryStateList.getStatus() == AsyncTask.Status.PENDING) {
				asyncGetAllCountryStateList.execute();
			}
		} else {
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/* api call from first time */
	private void apiCallForFirstTime() {
		// Reset path for every new filter: the new empty list makes the response replace the rows,
		// and the page number goes back to 0.
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			// A new empty list, so this response replaces the rows instead of appending to them.
			// The page number and the scroll counters are reset here as well.
			mPostDetailArrayList = new ArrayList<>();
			offsetInt = 0;
			loadingMore = true;
			loaderCounter = 0;
			load_counter = 1;
			count = 0;
			// Replacing the field is what lets onPostExecute tell the latest task from an older
			// one that is still running.
			asyncGetAdminProfileData = new AsyncGetAdminProfileData();
			if (asyncGetAdminProfileData.getStatus() == AsyncTask.Status.FINISHED) {
				asyncGetAdminProfileData = new AsyncGetAdminProfileData();
				asyncGetAdminProfileData.execute();
			} else if (asyncGetAdminProfileData.getStatus() == AsyncTask.Status.PENDING) {
				asyncGetAdminProfileData.execute();
			}
		} else {
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * Loads the next page into the kept list. Example: offsetInt goes from 0 to 1 for the second
	 * page. Without a network offsetInt is unchanged and loadingMore stays false, so scrolling
	 * asks for nothing more until apiCallForFirstTime resets it.
	 */
	private void apiCallForAllTime() {
		if (CommonUtils.isNetworkAvailable(getActivity()))
		{
			offsetInt++;
			asyncGetAdminProfileData = new AsyncGetAdminProfileData();
			if (asyncGetAdminProfileData.getStatus() == AsyncTask.Status.FINISHED) {
				asyncGetAdminProfileData = new AsyncGetAdminProfileData();
				asyncGetAdminProfileData.execute();
			} else if (asyncGetAdminProfileData.getStatus() == AsyncTask.Status.PENDING) {
				asyncGetAdminProfileData.execute();
			}
		}
		else
		{
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/* Set Data to UI */
	private void setData(){
		if (!TextUtils.isEmpty(coverImage) && !coverImage.equalsIgnoreCase("null")){
			((MainActivity) getActivity()).imageLoader.displayImage(coverImage, mFacadeImageView, ((MainActivity) getActivity()).optionsLandingCover);
		}else {
			((MainActivity) getActivity()).imageLoader.displayImage("http://images.example/default/default_cover_landing.jpg", mFacadeImageView, ((MainActivity) getActivity()).optionsLandingCover);
		}
		if (!TextUtils.isEmpty(imagePath) && !imagePath.equalsIgnoreCase("null")){
			((MainActivity) getActivity()).imageLoader.displayImage(imagePath, mUserImageFacadeImageView, ((MainActivity) getActivity()).optionsLandingProfile);
			((MainActivity) getActivity()).imageLoader.displayImage(imagePath, mUserImageView, ((MainActivity) getActivity()).optionsLandingProfile);
		}else {
			((MainActivity) getActivity()).imageLoader.displayImage("http://images.example/default/default_landing_profile.png", mUserImageFacadeImageView, ((MainActivity) getActivity()).optionsLandingProfile);
			((MainActivity) getActivity()).imageLoader.displayImage("http://images.example/default/default_landing_profile.png", mUserImageView, ((MainActivity) getActivity()).optionsLandingProfile);
		}
		// The country label is set even when empty; the state label is hidden when there is no
		// state.
		mCountryTextView.setText(selectedCountry);
		if (!TextUtils.isEmpty(selectedState) && !selectedState.equalsIgnoreCase("null")){
			mStateTextView.setVisibility(View.VISIBLE);
			mStateTextView.setText(selectedState);
		}else {
			mStateTextView.setVisibility(View.GONE);
		}
	}

	/* set Adapter */
	private void setAdapter(){
		// Set before the paging check below, so the next onScroll divides the new total by the
		// page counter.
		loaderCounter = mPostDetailArrayList.size();
		if (mPostDetailArrayList != null && mPostDetailArrayList.size() > 0) {
			// The adapter is created once; later responses hand it the current list and notify it,
			// so it always shows mPostDetailArrayList.
			if (adapter == null) {
				adapter = new HomeAdapter(getActivity(), HomeFragment.this, mPostDetailArrayList);
				mListView.setAdapter(adapter);
				mListView.setSelection(0);
			} else {
				adapter.setmPostDetailModelList(mPostDetailArrayList);
				adapter.notifyDataSetChanged();
				mListView.setSelection(0);
			}
			mNoRecordTextView.setVisibility(View.GONE);
		} else {
			adapter = null;
			mListView.setAdapter(null);
			mNoRecordTextView.setVisibility(View.VISIBLE);
		}

		// loadingMore is false only when this response answered a scroll-triggered request.
		// Selection then moves to the saved count, near the first new row, overriding the jump to
		// the top. Example: 20 rows plus header and footer give count 22, so the list lands at
		// position 22 after the second page.
		if (!loadingMore) {
			mListView.setSelection(count);
			loadingMore = true;
			load_counter = load_counter + 1;
		}
	}

	/* Alert for Country and State selection */
	private void alertForCountryAndState() {
		// Dialog width is the display width stored in preferences minus 80 pixels; the Submit
		// background is looked up by name from themeId, and getIdentifier returns 0 when no such
		// drawable exists.
		final Dialog dialog = new Dialog(getActivity());
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_country_state);
		dialog.getWindow().setLayout(
				(Integer.parseInt(Preferences.getPreference(getActivity(),
						getString(R.string.display_width))) - 80),
				LayoutParams.WRAP_CONTENT);

		// Init
		mCountrySpinner = (Spinner)dialog.findViewById(R.id.spinner_country_dialog_country_state);
		mStateSpinner = (Spinner)dialog.findViewById(R.id.spinner_state_dialog_country_state);
		ImageView mCountryIndicator = (ImageView)dialog.findViewById(R.id.iv_country_dialog_country_state);
		ImageView mStateIndicator = (ImageView)dialog.findViewById(R.id.iv_state_dialog_country_state);
		TextView title = (TextView) dialog.findViewById(R.id.tv_title_dialog_country_state);
		title.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Select Country & State"));
		TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_country_state);
		ok.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Submit"));
		int id_ok_drawable = getResources().getIdentifier(
				"@drawable/rounded_corner_theme_" + themeId, null, "com.IBNISLAMIC");
		ok.setBackgroundResource(id_ok_drawable);

		// sort and set country spinner adapter
		sortAndSetCountryAdapter();

		// on click On Ok
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Positions map back through the placeholder rows. Example: for the sorted
				// countries A, B, C, position 2 gives countryList.get(1) = B. State position 3
				// gives stateList.get(3) directly, since stateList already holds the placeholder.
				dialog.cancel();
				if (selectedCountryPosition != 0){
					selectedCountry = countryList.get(selectedCountryPosition-1).getCountry();
				}else {
					selectedCountry = "";
				}
				if (selectedStatePosition != 0) {
					selectedState = stateList.get(selectedStatePosition);
				}else {
					selectedState = "";
				}
				apiCallForFirstTime();
			}
		});
		// on click Indicators
		mCountryIndicator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mCountrySpinner.performClick();
			}
		});
		mStateIndicator.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				mStateSpinner.performClick();
			}
		});

		// A one-element array because the anonymous listener below can only capture final locals
		// but must clear this value.
		final String[] preselectState = {selectedState};
		mCountrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					selectedCountryPosition = position;

					stateList = new ArrayList<>();
					stateList.add(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Select State"));

					if(selectedCountryPosition != 0) {
						// Position 0 is the placeholder, so a list with only "Select State" is
						// shown until a real country is picked.
						stateList.addAll(countryList.get(selectedCountryPosition - 1).getStates());
					}
					// The earlier state is preselected once. After a match the stored name is
					// cleared, so later country changes don't pick a same-named state; the OK
					// handler sets selectedState again.
					int selectedPosition = 0;
					for (int i = 0; i < stateList.size(); i++) {
						if (preselectState[0].equalsIgnoreCase(stateList.get(i))) {
							selectedPosition = i;
							preselectState[0] = "";
							break;
						}
					}
					// A new state adapter is built on each country change; setting its selection
					// reports the chosen state to the state listener.
					setStateAdapter(stateList, selectedPosition);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});
		mStateSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				try {
					selectedStatePosition = position;
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}
		});

		dialog.show();
	}

	/* sorting country list and set spinner adapter */
	private void sortAndSetCountryAdapter() {
		Collections.sort(countryList, new SortBasedOnName());
		CountryStateModel countryStateModel;
		countryStateModel = new CountryStateModel();
		countryStateModel.setCountry(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Select Country"));
		ArrayList<CountryStateModel> finalCountryList = new ArrayList<>();
		finalCountryList.add(countryStateModel);
		for (int i = 0; i < countryList.size(); i++) {
			finalCountryList.add(countryList.get(i));
		}
		int selectedPosition = 0;
		for (int i = 0 ; i < finalCountryList.size() ; i++) {
			if (selectedCountry.equalsIgnoreCase(finalCountryList.get(i).getCountry())) {
				selectedPosition = i;
				break;
			}
		}
		CountrySpinnerAdapter countrySpinnerAdapter = new CountrySpinnerAdapter(getActivity(), finalCountryList);
		mCountrySpinner.setAdapter(countrySpinnerAdapter);
		mCountrySpinner.setSelection(selectedPosition);
	}

	/* set state spinner adapter */
	private void setStateAdapter(ArrayList<String> stateList, int position) {
		StateSpinnerAdapter stateSpinnerAdapter = new StateSpinnerAdapter(getActivity(), stateList);
		mStateSpinner.setAdapter(stateSpinnerAdapter);
		mStateSpinner.setSelection(position);
	}

	// sort name
	public class SortBasedOnName implements Comparator {
		public int compare(Object o1, Object o2) {
			CountryStateModel p1 = (CountryStateModel) o1;
			CountryStateModel p2 = (CountryStateModel) o2;
			return p1.getCountry().compareToIgnoreCase(p2.getCountry());
		}
	}

	/*____________________Spinner Adapter Call______________*/
	public class CountrySpinnerAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context mContext;
		private ArrayList<CountryStateModel> countryList;

		public CountrySpinnerAdapter(Context context, ArrayList<CountryStateModel> countryList) {
			mContext = context;
			this.countryList = countryList;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return countryList.size();
		}

		@Override
		public Object getItem(int position) {
			return countryList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			HolderCountry holderCountry;

			// A new row gets a holder stored in its tag; recycled rows read the holder back
			// instead of searching the view again.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.row_spineer_item, null);
				holderCountry = new HolderCountry();
				holderCountry.tvItemName = (TextView) convertView
						.findViewById(R.id.row_spinner_item_text);
				convertView.setTag(holderCountry);
			} else {
				holderCountry = (HolderCountry) convertView.getTag();
			}
			holderCountry.tvItemName.setText(countryList.get(position).getCountry());
			holderCountry.tvItemName.setTag(position);

			return convertView;
		}

		private class HolderCountry {
			TextView tvItemName;
		}
	}

	/**
	 * Same view-holder pattern as the country adapter, over plain state names.
	 */
	public class StateSpinnerAdapter extends BaseAdapter {

		private LayoutInflater inflater;
		private Context mContext;
		private ArrayList<String> stateList;

		public StateSpinnerAdapter(Context context, ArrayList<String> stateList) {
			mContext = context;
			this.stateList = stateList;
			inflater = (LayoutInflater) mContext
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return stateList.size();
		}

		@Override
		public Object getItem(int position) {
			return stateList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			HolderCountry holderCountry;

			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.row_spineer_item, null);
				holderCountry = new HolderCountry();
				holderCountry.tvItemName = (TextView) convertView
						.findViewById(R.id.row_spinner_item_text);
				convertView.setTag(holderCountry);
			} else {
				holderCountry = (HolderCountry) convertView.getTag();
			}
			holderCountry.tvItemName.setText(stateList.get(position));
			holderCountry.tvItemName.setTag(position);

			return convertView;
		}

		private class HolderCountry {
			TextView tvItemName;
		}
	}

	/*____________Async __________________*/
	private class AsyncGetAllCountryStateList extends
			AsyncTask<Void, Void, Integer> {
		private ProgressDialog progressDialog;
		private WSGetAllCountryStatesList wsGetAllCountryStatesList;

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... url) {
			wsGetAllCountryStatesList = new WSGetAllCountryStatesList(getActivity());
			return wsGetAllCountryStatesList.executeWebservice();
		}

		protected void onPostExecute(Integer resultCode) {
			super.onPostExecute(resultCode);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

			// 1 opens the picker, with an empty country list when the service gives none or null;
			// 0 and 2 show the service message; -1 goes to MainActivity's authentication-failure
			// dialog. Any other code only closes the progress dialog.
			if (resultCode == 1) {
				countryList = new ArrayList<>();
				if (wsGetAllCountryStatesList.getCountryList() != null && wsGetAllCountryStatesList.getCountryList().size() > 0){
					countryList = wsGetAllCountryStatesList.getCountryList();
				}
				alertForCountryAndState();
			} else if (resultCode == 0) {
				CommonUtils.dialogWithOk(getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsGetAllCountryStatesList.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (resultCode == -1) {
				((MainActivity) getActivity()).dialogAuthenticationFail(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsGetAllCountryStatesList.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (resultCode == 2) {
				CommonUtils.dialogWithOk(getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsGetAllCountryStatesList.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			}
		}
	}

	/**
	 * Loads one page of posts with the profile images for the current country, state and page
	 * number, then updates the header and the list.
	 */
	private class AsyncGetAdminProfileData extends
			AsyncTask<Void, Void, Integer> {
		private ProgressDialog progressDialog;
		private WSGetAdminProfileData wsGetAdminProfileData;

		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... url) {
			wsGetAdminProfileData = new WSGetAdminProfileData(getActivity());
			// The filter and offsetInt are read on the worker thread when the task runs, not when
			// it was created.
			return wsGetAdminProfileData.executeWebservice(selectedCountry, selectedState, offsetInt + "");
		}

		protected void onPostExecute(Integer resultCode) {
			super.onPostExecute(resultCode);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

			// A response from a load that a later load has replaced is dropped.
			if (this != asyncGetAdminProfileData) {
				// Example: a permission denial calls apiCallForFirstTime while an earlier load is
				// still running; the earlier task's result is ignored here, though its progress
				// dialog was already closed above.
				return;
			}

			if (resultCode == 1) {
				mPostDetailTempArrayList = new ArrayList<>();
				coverImage = wsGetAdminProfileData.getCoverImage();
				imagePath = wsGetAdminProfileData.getImagePath();
				mPostDetailTempArrayList = wsGetAdminProfileData.getPostDetailArrayList();

				// On a first-page load the list was just replaced by an empty one, so this fills
				// it from scratch; on later pages it appends.
				mPostDetailArrayList.addAll(mPostDetailTempArrayList);

				// setData runs first so the header images and labels match the page the adapter
				// then shows.
				setData();
				setAdapter();
			} else if (resultCode == 0) {
				CommonUtils.dialogWithOk(getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId, wsGetAdminProfileData.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (resultCode == -1) {
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetAdminProfileData.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (resultCode == 2) {
				CommonUtils.dialogWithOk(getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetAdminProfileData.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}


	/*__________________ Google API Client GPS Location Request___________________.*/
	private void settingGoogleApiClient() {
		// Connecting reports back through onConnected or onConnectionFailed; without Play services
		// no location is requested and the list keeps its unfiltered load.
		Global.doNotRestartChatService = true;
		int resp = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
		if (resp == ConnectionResult.SUCCESS) {
			mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
					.addApi(LocationServices.API)
					.addConnectionCallbacks(this)
					.addOnConnectionFailedListener(this)
					.addApi(LocationServices.API)
					.build();
			mGoogleApiClient.connect();
		} else {
			AppLog.e("Error", "Google Play Service Error ");
		}
	}
	/* Location API Call*/
	public void locationSettingsRequest() {
		// Asks for high-accuracy fixes every 10 seconds, accepting them as often as every 5
		// seconds, and checks whether the device settings allow that. setAlwaysShow(true) shows
		// the settings dialog without a "never" choice.
		locationRequest = new LocationRequest();
		locationRequest.setInterval(10000);
		locationRequest.setFastestInterval(5000);
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder()
				.addLocationRequest(locationRequest);
		builder.setAlwaysShow(true);
		final PendingResult<LocationSettingsResult> result =
				LocationServices.SettingsApi.checkLocationSettings(mGoogleApiClient, builder.build());
		result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
			@Override
			public void onResult(LocationSettingsResult result) {
				final Status status = result.getStatus();
				result.getLocationSettingsStates();
				switch (status.getStatusCode()) {
					case LocationSettingsStatusCodes.SUCCESS:
						// All location settings are satisfied.
						Log.e("success", "success");
						// Settings already allow the request, so updates start at once.
						startLocationUpdates();

						break;
					case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
						// Location settings are not satisfied.
						// But could be fixed by showing the user a dialog.
						try {
							Log.e("RESOLUTION_REQUIRED", "RESOLUTION_REQUIRED");
							// Show the dialog by calling startResolutionForResult(),
							// and check the result in onActivityResult().
							status.startResolutionForResult(getActivity(), Const.REQUEST_CODE_LOCATION);
						} catch (IntentSender.SendIntentException e) {

						}
						break;
					case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:
						// Location settings are not satisfied.
						// However, we have no way to fix the
						// settings so we won't show the dialog.
						Log.e("SETTINGS_CHAN", "SETTINGS_C");
						// Only logged; no location is asked for, and the list keeps its last load.
						break;
				}
			}
		});
	}
	/* Location update request*/
	protected void startLocationUpdates() {
		if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

			LocationServices.FusedLocationApi.requestLocationUpdates(
					mGoogleApiClient,
					locationRequest,
					this
			);
		}
	}
	/*Stop Location Request*/
	protected void stopLocationUpdates() {
		// Needs a connected client; onDestroy checks that first.
		LocationServices.FusedLocationApi.removeLocationUpdates(
				mGoogleApiClient,
				this
		);
	}
	/**
	 * From Android M on, both location permissions must already be granted to go ahead; otherwise
	 * they are requested and onRequestPermissionsResult continues. Earlier versions grant them at
	 * install.
	 */
	@Override
	public void onConnected(@Nullable Bundle bundle) {

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if ((getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
					== PackageManager.PERMISSION_GRANTED) &&
					(getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
							== PackageManager.PERMISSION_GRANTED)) {
				locationSettingsRequest();
			} else {
				checkForLocationPermission();
			}
		} else {
			locationSettingsRequest();
		}

	}
	@Override
	public void onConnectionSuspended(int i) {

	}

	@Override
	public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

	}

	@Override
	public void onLocationChanged(Location location) {
		Log.e("TAG", "Fused location onLocationChanged.");
		// The fix is turned into country and state names that become the filter, and the first
		// page is loaded again with them.
		mCurrentLocation = location;
		if (mCurrentLocation != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			latitude = CommonUtils.getSixDigitAfterDecimal(latitude);
			longitude = CommonUtils.getSixDigitAfterDecimal(longitude);

			selectedCountry = CommonUtils.getCountryName(getActivity(), latitude, longitude);
			selectedState = CommonUtils.getStateName(getActivity(), latitude, longitude);

			apiCallForFirstTime();

			Log.e("TAG", "lat :  " + latitude + ", long : " + longitude);
		}
		// Updates stop after the first callback, whether or not it carried a location, so each
		// start yields at most one reload.
		stopLocationUpdates();
	}

	/*check For Location Permissions*/
	private void checkForLocationPermission() {
		// Marks the permission state as not denied before a new request; a denial in
		// onRequestPermissionsResult sets it false. Below API 23 both checks keep 0, which equals
		// PERMISSION_GRANTED, so nothing is requested.
		isLocationPermissionGranted = true;
		int hasAccessFineLocation = 0;
		if (Build.VERSION.SDK_INT >= 23) {
			hasAccessFineLocation = getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		int hasAccessCoarseLocation = 0;
		if (Build.VERSION.SDK_INT >= 23) {
			hasAccessCoarseLocation = getActivity().checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION);
		}

		List<String> permissions = new ArrayList<>();
		if (hasAccessFineLocation != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.ACCESS_FINE_LOCATION);
		}
		if (hasAccessCoarseLocation != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.ACCESS_COARSE_LOCATION);
		}

		if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= 23) {
			requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
		}
	}

	/**
	 * Location settings are checked only when the last entry is granted and no earlier one was
	 * denied. Example: fine denied and coarse granted loads the list once without location and
	 * does not start location. Each denied entry calls apiCallForFirstTime, and the stale-response
	 * check keeps only the last of those loads.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case Const.REQUEST_CODE_PERMISSION:
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						AppLog.d("Permissions", "Permission Granted: " + permissions[i]);
						if (i == permissions.length - 1 && isLocationPermissionGranted) {
							locationSettingsRequest();
						}
					} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
						isLocationPermissionGranted = false;
						apiCallForFirstTime();
					}
				}
				break;
			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
				break;
		}
	}

	/**
	 * Answer to the location settings dialog: accepting starts updates with the request built in
	 * locationSettingsRequest; cancelling loads the list without location data.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Check the request code matches the requested request code
		switch (requestCode) {
			case Const.REQUEST_CODE_LOCATION:
				switch (resultCode) {
					case Activity.RESULT_OK:
						Log.e("RESULT_OK", "RESULT_OK");
						startLocationUpdates();
						break;
					case Activity.RESULT_CANCELED:
						Log.e("RESULT_CANCELED", "RESULT_CANCELED");
						apiCallForFirstTime();
						break;
					default:
						break;
				}
				break;
		}
	}
}
