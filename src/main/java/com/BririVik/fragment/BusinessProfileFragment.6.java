package com.BririVik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.AutoCompleteAdapter;
import com.BririVik.adapter.PrivacySpinnerAdapter;
import com.BririVik.adapter.ProfileTypeSpinnerAdapter;
import com.BririVik.model.PrivacyModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.CommonUtils;
import com.floatingmenulib.FloatingActionButton;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

// Business profile screen. This section sets up the country, industry and
// privacy adapters, shows or hides and enables views depending on whether the
// profile belongs to the logged-in user or another user, and handles the
// friend, like and radar actions.
//
// Members used here but declared in other sections:
//   private void showUnFriendConfirmationDialog(String fStatus, String sender)
//   private class AsyncAddProfileLikeOrDisLike extends AsyncTask<String, Void, Integer>
//   private class AsyncUpdateRequestStatus extends AsyncTask<Void, Void, Integer>
public class BusinessProfileFragment extends Fragment {
	private Bundle bundle;
	private ProfileModel model;
	private ArrayList<String> countryList, regionList;
	private ArrayList<PrivacyModel> privacyModelList;
	private Map<String, String> industryMap;
	private ArrayList<String> profileTypeList = null;
	private ProfileTypeSpinnerAdapter profileTypeAdapter;
	private String loginUserId = "", languageId = "", enterpriseId = "";
	private int profileLikeOrDislikeStatus = 0;
	private FloatingActionButton fab2, fab3, fab4, fab5, fab6;
	private LinearLayout mProfileTypeLayout, mMobileLayout, mPhoneLayout,
			mFaxLayout;
	private RelativeLayout mImageLayout, mBusinessInfoWholeLayout,
			mPrivacyWholeLayout, mLinkedToWholeLayout,
			mMessengerIdWholeLayout, mMoreInformationWholeLayout,
			mAssociatedNetworksLayout,
			mNetworkTransferReqLayout, mConnectionsTagLayout;
	private LinearLayout mSearchNearByLayout, mStaticLocationLayout,
			mFloatingLocationLayout, mBothLocationLayout,
			mDontShareLocationLayout, mReferralWholeLayout,
			mSaveDeleteLayout, mLikeDisLikeLayout, mBottomWholeLayout;
	private View mSearchNearByAboveView, mBelowAssociatedNetworks,
			mBelowNetworkTransferReq;
	private ImageView mSingleMainImageView, mAddLinkedToImageView,
			mAddMessengerIdImageView, mPrivacyTitleImageView;
	private TextView mConnectionsTagTextView, mNetworkTransferReqTagTextView,
			mAssociatedNetworksTagTextView, mPrivacyTitleTextView,
			mMoreInformationTitleTextView, mQrCodeTextView;
	private EditText mBusinessNameEditText, mPositionEditText,
			mProductEditText, mMobileCodeEditText, mMobileNoEditText,
			mPhoneCodeEditText, mPhoneNoEditText, mFaxCodeEditText,
			mFaxNoEditText, mEmailEditText, mAboutEditText, mAddressEditText,
			mFacebookEditText, mWebsiteEditText, mTwitterEditText,
			mQQEditText, mWeChatEditText, mWhatsAppEditText,
			mLineEditText, mMsnEditText, mGTalkEditText, mSkypeEditText,
			mAimEditText, mYahooEditText, mFullProfileTypeEditText,
			mFullMobileEditText, mFullPhoneEditText, mFullFaxEditText;
	private AutoCompleteTextView mCountryAutoCmpTextView,
			mRegionAutoCmpTextView, mIndustryAutoCmpTextView;
	private TextView mCountryTextView, mRegionTextView, mIndustryTextView;
	private Spinner mProfileTypeSpinner, mAccessibilitySpinner;

	/**
	 * Besides countries, this also fills the accessibility and profile type spinners. Those two
	 * are set up even when the country list is null or empty, in which case the country field gets
	 * no adapter.
	 */
	private void setCountryAdapter() {
		countryList = ((MainActivity) getActivity()).dbTableCountryList
				.getAllCountryList();
		if (countryList != null && countryList.size() > 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActivity(), R.layout.row_spineer_item,
					R.id.row_spinner_item_text, countryList);
			mCountryAutoCmpTextView.setAdapter(adapter);
			mCountryAutoCmpTextView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// The country name is read from the tapped row's text view, so it
							// matches the entry shown in the filtered dropdown.
							TextView tv = (TextView) arg1
									.findViewById(R.id.row_spinner_item_text);
							// All three dial codes follow the selected country, so choosing a
							// country overwrites any codes already shown.
							mMobileCodeEditText
									.setText(((MainActivity) getActivity()).dbTableCountryList
											.getCountryCode(tv.getText()
													.toString()));
							mPhoneCodeEditText
									.setText(((MainActivity) getActivity()).dbTableCountryList
											.getCountryCode(tv.getText()
													.toString()));
							mFaxCodeEditText
									.setText(((MainActivity) getActivity()).dbTableCountryList
											.getCountryCode(tv.getText()
													.toString()));

							regionList = ((MainActivity) getActivity()).dbTableCountryList
									.getCountryRegion(tv.getText().toString());
							regionList.trimToSize();
							// The region text is cleared in both branches so a region from the
							// previously chosen country never stays in the field.
							if (regionList != null && regionList.size() > 0) {
								mRegionAutoCmpTextView.setText("");
								ArrayAdapter<String> adapter = new ArrayAdapter<String>(
										getActivity(),
										R.layout.row_spineer_item,
										R.id.row_spinner_item_text, regionList);
								mRegionAutoCmpTextView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							} else {
								mRegionAutoCmpTextView.setText("");
							}
						}
					});
		}

		// /////////////// ACCESSIBILITY ///////////////

		privacyModelList = new ArrayList<PrivacyModel>();
		privacyModelList = ((MainActivity) getActivity()).dbTablePrivacyList
				.getAllPrivacy();
		// The spinner gets an adapter only when at least one privacy row exists; otherwise it
		// keeps whatever adapter it already had.
		if (privacyModelList != null && privacyModelList.size() > 0) {
			PrivacySpinnerAdapter adapter = new PrivacySpinnerAdapter(
					getActivity(), privacyModelList);
			mAccessibilitySpinner.setAdapter(adapter);
		}

		// /////////////// PROFILE TYPE ///////////////

		profileTypeList = new ArrayList<String>();
		profileTypeList.add(getResources().getString(
				R.string.param_profile_type_brand));
		profileTypeList.add(getResources().getString(
				R.string.param_profile_type_community));
		profileTypeList.add(getResources().getString(
				R.string.param_profile_type_company));
		profileTypeList.add(getResources().getString(
				R.string.param_profile_type_institution));
		profileTypeList.add(getResources().getString(
				R.string.param_profile_type_interest));
		profileTypeList.add(getResources().getString(
				R.string.param_profile_type_organization));
		profileTypeList.add(getResources().getString(
				R.string.param_profile_type_personality));
		profileTypeList.add(getResources().getString(
				R.string.param_profile_type_product));
		profileTypeList.add(getResources().getString(
				R.string.param_profile_type_user_define));

		// Any exception from building or attaching the adapter is printed and swallowed, leaving
		// the spinner without this adapter.
		try {
			profileTypeAdapter = new ProfileTypeSpinnerAdapter(getActivity(),
					profileTypeList);
			mProfileTypeSpinner.setAdapter(profileTypeAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Only the map's values are shown. industryMap is used before any null check, so the lookup
	 * must return a map, possibly empty.
	 */
	private void setIndustryAdapter() {
		industryMap = ((MainActivity) getActivity()).dbTableIndustryList
				.getAllIndustryMapWithId(loginUserId);
		ArrayList<String> industryList = new ArrayList<String>(
				industryMap.values());
		// The sort ignores case, so "banking", "Apparel" and "Chemicals" become "Apparel",
		// "banking", "Chemicals".
		Collections.sort(industryList, new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {
				return s1.compareToIgnoreCase(s2);
			}
		});
		// With no industries, the field keeps whatever adapter it had.
		if (industryList != null && industryList.size() > 0) {
			AutoCompleteAdapter adapter = new AutoCompleteAdapter(getActivity(),
					R.layout.row_spineer_item, R.id.row_spinner_item_text,
					industryList);
			mIndustryAutoCmpTextView.setAdapter(adapter);
		}
	}

	/**
	 * Owner view: everything editable except the dial codes, with location, network, friends and
	 * save or delete rows shown.
	 */
	private void setupViewForLoginUser() {
		fab3.setVisibility(View.GONE);
		mImageLayout.setVisibility(View.GONE);

		mSingleMainImageView.setVisibility(View.VISIBLE);
		mSearchNearByAboveView.setVisibility(View.VISIBLE);
		mSearchNearByLayout.setVisibility(View.VISIBLE);
		mStaticLocationLayout.setVisibility(View.VISIBLE);
		mFloatingLocationLayout.setVisibility(View.VISIBLE);
		mBothLocationLayout.setVisibility(View.VISIBLE);
		mDontShareLocationLayout.setVisibility(View.VISIBLE);
		mAssociatedNetworksLayout.setVisibility(View.VISIBLE);
		mNetworkTransferReqLayout.setVisibility(View.VISIBLE);
		mConnectionsTagLayout.setVisibility(View.VISIBLE);
		mBelowAssociatedNetworks.setVisibility(View.VISIBLE);
		mBelowNetworkTransferReq.setVisibility(View.VISIBLE);
		mSaveDeleteLayout.setVisibility(View.VISIBLE);

		mProfileTypeLayout.setVisibility(View.VISIBLE);
		mFullProfileTypeEditText.setVisibility(View.GONE);
		mMobileLayout.setVisibility(View.VISIBLE);
		mFullMobileEditText.setVisibility(View.GONE);
		mPhoneLayout.setVisibility(View.VISIBLE);
		mFullPhoneEditText.setVisibility(View.GONE);
		mFaxLayout.setVisibility(View.VISIBLE);
		mFullFaxEditText.setVisibility(View.GONE);

		mCountryTextView.setVisibility(View.GONE);
		mRegionTextView.setVisibility(View.GONE);
		mIndustryTextView.setVisibility(View.GONE);
		mCountryAutoCmpTextView.setVisibility(View.VISIBLE);
		mRegionAutoCmpTextView.setVisibility(View.VISIBLE);
		mIndustryAutoCmpTextView.setVisibility(View.VISIBLE);

		mQrCodeTextView.setVisibility(View.VISIBLE);
		mPrivacyTitleTextView.setVisibility(View.VISIBLE);
		mPrivacyTitleImageView.setVisibility(View.VISIBLE);

		// The dial code fields stay disabled even for the owner because they are filled only from
		// the chosen country.
		mMobileCodeEditText.setEnabled(false);
		mPhoneCodeEditText.setEnabled(false);
		mFaxCodeEditText.setEnabled(false);

		mBusinessNameEditText.setEnabled(true);
		mPositionEditText.setEnabled(true);
		mProductEditText.setEnabled(true);
		mMobileNoEditText.setEnabled(true);
		mPhoneNoEditText.setEnabled(true);
		mFaxNoEditText.setEnabled(true);
		mEmailEditText.setEnabled(true);
		mAboutEditText.setEnabled(true);
		mAddressEditText.setEnabled(true);
		mFacebookEditText.setEnabled(true);
		mWebsiteEditText.setEnabled(true);
		mFacebookEditText.setEnabled(true);
		mTwitterEditText.setEnabled(true);
		mQQEditText.setEnabled(true);
		mWeChatEditText.setEnabled(true);
		mWhatsAppEditText.setEnabled(true);
		mLineEditText.setEnabled(true);
		mMsnEditText.setEnabled(true);
		mSkypeEditText.setEnabled(true);
		mAimEditText.setEnabled(true);
		mYahooEditText.setEnabled(true);
		mGTalkEditText.setEnabled(true);

		// Translation keys are English phrases. The same two labels get "Connected to my:" and
		// "Network" in the other-user view, so both methods must run after their fields are bound.
		mMoreInformationTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										"More Information"));
		mAssociatedNetworksTagTextView
				.setText(((MainActivity) getActivity()).dbTableLangTranslation
						.getTranslateWord(languageId, "Associated Networks"));
		mNetworkTransferReqTagTextView
				.setText(((MainActivity) getActivity()).dbTableLangTranslation
						.getTranslateWord(languageId,
								"Network Transfer Requests"));
		mConnectionsTagTextView
				.setText(((MainActivity) getActivity()).dbTableLangTranslation
						.getTranslateWord(languageId, "Friends"));
	}

	/**
	 * A blocked profile hides every section except the image layout and hides all five floating
	 * buttons. Otherwise only fab2, fab5 and fab6 are hidden, so fab3 and fab4 keep whatever
	 * visibility they had. The model must be set before this runs.
	 */
	private void setupViewForOtherUser() {
		if (model.getBlock()) {
			mReferralWholeLayout.setVisibility(View.GONE);
			mBusinessInfoWholeLayout.setVisibility(View.GONE);
			mPrivacyWholeLayout.setVisibility(View.GONE);
			mLinkedToWholeLayout.setVisibility(View.GONE);
			mMessengerIdWholeLayout.setVisibility(View.GONE);
			mMoreInformationWholeLayout.setVisibility(View.GONE);
			mBottomWholeLayout.setVisibility(View.GONE);

			mImageLayout.setVisibility(View.VISIBLE);

			mSingleMainImageView.setVisibility(View.GONE);
			mLikeDisLikeLayout.setVisibility(View.GONE);

			fab2.setVisibility(View.GONE);
			fab3.setVisibility(View.GONE);
			fab4.setVisibility(View.GONE);
			fab5.setVisibility(View.GONE);
			fab6.setVisibility(View.GONE);
			mQrCodeTextView
					.setTextColor(getResources().getColor(R.color.dark_gray));
		} else {
			fab2.setVisibility(View.GONE);
			fab5.setVisibility(View.GONE);
			fab6.setVisibility(View.GONE);
			mImageLayout.setVisibility(View.VISIBLE);

			mSingleMainImageView.setVisibility(View.GONE);
			mSearchNearByAboveView.setVisibility(View.GONE);
			mSearchNearByLayout.setVisibility(View.GONE);
			mStaticLocationLayout.setVisibility(View.GONE);
			mFloatingLocationLayout.setVisibility(View.GONE);
			mBothLocationLayout.setVisibility(View.GONE);
			mDontShareLocationLayout.setVisibility(View.GONE);
			mAssociatedNetworksLayout.setVisibility(View.GONE);
			// The transfer request row stays visible for other users but is relabelled "Network"
			// below, unlike the other network rows.
			mNetworkTransferReqLayout.setVisibility(View.VISIBLE);
			mConnectionsTagLayout.setVisibility(View.GONE);
			mBelowAssociatedNetworks.setVisibility(View.GONE);
			mBelowNetworkTransferReq.setVisibility(View.GONE);
			mSaveDeleteLayout.setVisibility(View.GONE);

			// Split code and number layouts are swapped for the single Full fields, and
			// autocompletes for plain text views, so nothing here can be edited.
			mProfileTypeLayout.setVisibility(View.GONE);
			mFullProfileTypeEditText.setVisibility(View.VISIBLE);
			mMobileLayout.setVisibility(View.GONE);
			mFullMobileEditText.setVisibility(View.VISIBLE);
			mPhoneLayout.setVisibility(View.GONE);
			mFullPhoneEditText.setVisibility(View.VISIBLE);
			mFaxLayout.setVisibility(View.GONE);
			mFullFaxEditText.setVisibility(View.VISIBLE);

			mCountryTextView.setVisibility(View.VISIBLE);
			mRegionTextView.setVisibility(View.VISIBLE);
			mIndustryTextView.setVisibility(View.VISIBLE);
			mCountryAutoCmpTextView.setVisibility(View.GONE);
			mRegionAutoCmpTextView.setVisibility(View.GONE);
			mIndustryAutoCmpTextView.setVisibility(View.GONE);

			mQrCodeTextView.setVisibility(View.VISIBLE);
			mPrivacyTitleTextView.setVisibility(View.GONE);
			mPrivacyTitleImageView.setVisibility(View.GONE);
			mAddLinkedToImageView.setVisibility(View.GONE);
			mAddMessengerIdImageView.setVisibility(View.GONE);

			mBusinessNameEditText.setEnabled(false);
			mPositionEditText.setEnabled(false);
			mProductEditText.setEnabled(false);
			mMobileCodeEditText.setEnabled(false);
			mMobileNoEditText.setEnabled(false);
			mPhoneCodeEditText.setEnabled(false);
			mPhoneNoEditText.setEnabled(false);
			mFaxCodeEditText.setEnabled(false);
			mFaxNoEditText.setEnabled(false);
			mEmailEditText.setEnabled(false);
			mAboutEditText.setEnabled(false);
			mAddressEditText.setEnabled(false);
			mFacebookEditText.setEnabled(false);
			mWebsiteEditText.setEnabled(false);
			mFacebookEditText.setEnabled(false);
			mTwitterEditText.setEnabled(false);
			mQQEditText.setEnabled(false);
			mWeChatEditText.setEnabled(false);
			mWhatsAppEditText.setEnabled(false);
			mLineEditText.setEnabled(false);
			mMsnEditText.setEnabled(false);
			mSkypeEditText.setEnabled(false);
			mAimEditText.setEnabled(false);
			mYahooEditText.setEnabled(false);
			mGTalkEditText.setEnabled(false);

			mMoreInformationTitleTextView
					.setText(((MainActivity) getActivity()).dbTableLangTranslation
							.getTranslateWord(languageId, "Connected to my:"));
			mNetworkTransferReqTagTextView
					.setText(((MainActivity) getActivity()).dbTableLangTranslation
							.getTranslateWord(languageId, "Network"));
		}
	}

	// ///////////////// IF NO TRANSLATION THEN DISPLAY THE GIVEN WORD.
	// ////////////////////

	public String ifStringNotAvailable(String languageID, String strResourceId) {
		// Falls back to the key itself, so a missing or empty translation for "Friends" returns
		// "Friends".
		String realString = ((MainActivity) getActivity()).dbTableLangTranslation
				.getTranslateWord(languageID, strResourceId);
		if (realString == null || TextUtils.isEmpty(realString)) {
			realString = strResourceId;
		}
		return realString;
	}

	/**
	 * Accepting sends "Accepted" with direction "TO", while adding a friend sends "Pending" with
	 * "FROM".
	 */
	private void onClickAccept() {
		if (CommonUtils.isNetworkAvailable(getActivity()))
			new AsyncUpdateRequestStatus("Accepted", "TO").execute();
		else
			CommonUtils
					.dialogWithOk(
							getActivity(),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(
											languageId,
											getString(R.string.alert_no_internet)),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,
											getString(R.string.ok)));
	}

	/**
	 * Reject goes straight to the confirmation dialog without a network check, while cancel checks
	 * the network first. Both pass "Rejected" with "FROM".
	 */
	private void onClickReject() {
		showUnFriendConfirmationDialog("Rejected", "FROM");
	}

	private void onClickCancel() {
		if (CommonUtils.isNetworkAvailable(getActivity()))
			showUnFriendConfirmationDialog("Rejected", "FROM");
		else
			CommonUtils
					.dialogWithOk(
							getActivity(),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(
											languageId,
											getString(R.string.alert_no_internet)),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,
											getString(R.string.ok)));
	}

	private void onClickAddAsFriend() {
		if (CommonUtils.isNetworkAvailable(getActivity()))
			new AsyncUpdateRequestStatus("Pending", "FROM").execute();
		else
			CommonUtils
					.dialogWithOk(
							getActivity(),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(
											languageId,
											getString(R.string.alert_no_internet)),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,
											getString(R.string.ok)));
	}

	/**
	 * The direction depends on who sent the original request: "FROM" when it was requested by you,
	 * "TO" otherwise.
	 */
	private void onClickUnFriend() {
		if (model.getRequestedByYou())
			showUnFriendConfirmationDialog("Removed", "FROM");
		else
			showUnFriendConfirmationDialog("Removed", "TO");
	}

	/**
	 * Status codes are 0 for neutral, 1 for like and 2 for dislike. Like toggles: 0 goes to 1, 1
	 * goes back to 0, and any other value, treated as dislike, goes to 1. This method only sends
	 * the request; it never changes profileLikeOrDislikeStatus itself.
	 */
	private void onClickLike() {
		if (CommonUtils.checkOfflineActions(getActivity())) {

			if (profileLikeOrDislikeStatus == 0) {
				// Click first time like status is 1;
				new AsyncAddProfileLikeOrDisLike("1").execute();

			} else if (profileLikeOrDislikeStatus == 1) {
				// If status is Like then click Like again.Set status 0 means
				// Neutral.
				new AsyncAddProfileLikeOrDisLike("0").execute();

			} else {
				// Previous status is dislike than click Like.set status 1
				// means Like.
				new AsyncAddProfileLikeOrDisLike("1").execute();
			}
		}
	}

	/**
	 * Dislike mirrors like: 0 goes to 2, 1 goes to 2, and any other value goes back to 0. Both
	 * actions are gated by checkOfflineActions rather than isNetworkAvailable, so no no-internet
	 * dialog is shown from here.
	 */
	private void onClickDisLike() {
		if (CommonUtils.checkOfflineActions(getActivity())) {

			if (profileLikeOrDislikeStatus == 0) {
				// Click first time DisLike status is 2;
				new AsyncAddProfileLikeOrDisLike("2").execute();

			} else if (profileLikeOrDislikeStatus == 1) {
				// If status is Like then click DisLike .Set status 2 means
				// DisLike.
				new AsyncAddProfileLikeOrDisLike("2").execute();

			} else {
				// previous status is DisLike then click DisLike .set status 0
				// means Neutral.
				new AsyncAddProfileLikeOrDisLike("0").execute();
			}
		}
	}

	/**
	 * The wall fragment is added on top of this one rather than replacing it, so this view stays
	 * underneath. The back stack entry named after this class returns here on back.
	 */
	private void onClickAddToRadar() {
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			// Start my wall fragment
			Fragment fragment = new MyWallFragment();
			// This local bundle shadows the field of the same name; the field is left untouched.
			Bundle bundle = new Bundle();
			bundle.putBoolean(getResources().getString(
					R.string.param_my_wall_is_from_search), true);
			// The wall is opened as a search result for a "BUSINESS" connection, keyed by
			// enterpriseId.
			bundle.putString(
					getResources().getString(R.string.param_connection_type),
					"BUSINESS");
			bundle.putString(
					getResources().getString(R.string.param_profile_id),
					enterpriseId);
			fragment.setArguments(bundle);
			String backStateName = this.getClass().getName();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		} else
			CommonUtils
					.dialogWithOk(
							getActivity(),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(
											languageId,
											getString(R.string.alert_no_internet)),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,
											getString(R.string.ok)));
	}

}
