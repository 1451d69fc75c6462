package com.BririVik.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.model.MessengerModel;
import com.BririVik.model.PrivacyModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.IBNEditText;
import java.util.ArrayList;
import java.util.Map;

/**
 * Fragment showing a business profile. setDataToView copies a ProfileModel into the views and
 * mirrors the like, location and privacy choices in plain fields, so the rest of the class can
 * read those fields instead of the widgets.
 */
public class BusinessProfileFragment extends Fragment {
	
	private Map<String, String> industryMap;
	
	private ImageView mSingleMainImageView;
	private TextView mReferralClosedTextView, mReferralReceivedTextView,mDeleteTextView;
	private TextView mFriendsCountTextView;
	private TextView mLikeCountTextView, mDisLikeCountTextView;
	private EditText mEmailEditText;
	private EditText mBusinessNameEditText;
	private EditText mPositionEditText;
	private EditText mProductEditText;
	private EditText mAddressEditText;
	private TextView mMapLocationTextView;
	private CheckBox mStaticLocationCheckBox;
	private CheckBox mFloatingLocationCheckBox;
	private CheckBox mBothLocationCheckBox;
	private CheckBox mDontShareLocationCheckBox;
	
	private AutoCompleteTextView mCountryAutoCmpTextView;
	
	private AutoCompleteTextView mRegionAutoCmpTextView;
	private Spinner  mProfileTypeSpinner;
	
	private Spinner  mAccessibilitySpinner;

	private EditText mMobileCodeEditText, mMobileNoEditText;
	private EditText mPhoneCodeEditText, mPhoneNoEditText;
	private EditText mFaxCodeEditText, mFaxNoEditText;
	
	private TextView mQrCodeTextView;
	
	private CheckBox mFriendConfirmationCheckBox;
	private CheckBox mFindByPhoneCheckBox;
	private CheckBox mFindByProfileIdCheckBox;

	private ArrayList<String> idLinkedToList;
	private ArrayList<String> idMessengerIdList;
	
	private int id_img_check;

	private LinearLayout mMessengerIdLayout, mLinkedToLayout;
	
	private TextView mConnectionsCountTextView,mNetworkTransferReqCountTextView,mAssociatedNetworksCountTextView;

	private EditText mWebsiteEditText, mFacebookEditText, mTwitterEditText;
	private EditText mQQEditText, mWhatsAppEditText, mWeChatEditText;
	private EditText mLineEditText, mMsnEditText, mSkypeEditText;
	private EditText  mAimEditText, mYahooEditText, mGTalkEditText;

	
	private EditText mAboutEditText;
	private TextView mMainNameTextView;
	private ProfileModel model;
	private TextView mIbnIdTextView;
	private EditText mProfileTypeEditText;
	private AutoCompleteTextView mIndustryAutoCmpTextView;

	private EditText mFacebookPageIdEditText;
	private ArrayList<String> profileTypeList = null;

	private String languageId="";
	private String privacyId="";
	private String profileType="";
	private int profileLikesCount=0;
	private int profileDislikesCount=0;
	private int profileLikeOrDislikeStatus=0;
    private String temp="";
    
	private boolean isFriendsConfirmation = false;
	private boolean isFindByPhone = true;
	private boolean isFindByProfileId = true;
	
	private boolean isStaticLocation = true;
	private boolean isFloatingLocation = false;
	private boolean isBothLocation = false;
	private boolean isDontShareLocation = false;
	
	private ArrayList<String> regionList;
	private double  latitude=0.0;
	private double longitude=0.0;
	
	private ArrayList<PrivacyModel> privacyModelList;

	/**
	 * Needs model, privacyModelList, profileTypeList and industryMap set, and the fragment
	 * attached to MainActivity, because every getActivity() result is cast to it. Can run again
	 * for the same views: the dynamic rows are rebuilt, not added twice.
	 */
	private void setDataToView() {

		setupViewForLoginUser();

		setLanguageHint();

		mReferralClosedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
				.getTranslateWord(languageId,"Referral Closed") + " : " + model.getReferralSent());
		mReferralReceivedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
				.getTranslateWord(languageId,"Referral Received")  + " : " + model.getReferralReceived());

		// Only the colour signals whether deletion is allowed; the view's enabled state is not
		// changed here.
		if(!model.getCanDelete())
		{
			mDeleteTextView.setTextColor(getResources().getColor(R.color.dark_gray));
		}
		else{
			mDeleteTextView.setTextColor(getResources().getColor(R.color.white));
		}

		mSingleMainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A non-empty path loads its thumbnail and stores the full path as the tag. The default
		// logo branch leaves the tag unchanged.
		if(model.getImagePath()!=null && model.getImagePath().compareTo("")!=0)
		{
		((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), model.getImagePath()), mSingleMainImageView, ((MainActivity) getActivity()).optionsBusiness);
		mSingleMainImageView.setTag(model.getImagePath());
		}
		else{
			((MainActivity) getActivity()).imageLoader.displayImage("http://upload.example/default/default-bizlogo-darker.png",mSingleMainImageView, ((MainActivity) getActivity()).optionsBusiness);
		}
		mFriendsCountTextView.setText("" + model.geteFriendsCount());

		profileLikeOrDislikeStatus=model.getProfileLikeOrDislikeStatus();
		profileLikesCount = model.getProfileLikesCount();
		profileDislikesCount = model.getProfileDislikesCount();
		
		mLikeCountTextView.setText(""+profileLikesCount);
		mDisLikeCountTextView.setText(""+profileDislikesCount);
		
		// Status 1 marks the like icon, 2 marks the dislike icon, and any other value leaves both
		// unmarked. The counts are copied into fields so they can be changed later without
		// rereading the model.
		if(profileLikeOrDislikeStatus==1)
		{
			mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_liked, 0,0, 0);
			mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_like, 0,0, 0);
		}
		else if(profileLikeOrDislikeStatus==2)
		{
			mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_like, 0,0, 0);
			mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_liked, 0,0, 0);
		}
		else{
			mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_like, 0,0, 0);
			mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_like, 0,0, 0);
		}

		
		// Search status 1 is static, 2 floating and 3 both; any other value, 0 included, means
		// don't share. Exactly one of the four flags ends up true, matching the single checked
		// drawable.
		if(model.getProfileSearchStatus()==1)
		{
			isStaticLocation = true;
			isFloatingLocation = false;
			isBothLocation = false;
            isDontShareLocation = false;

			mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
			mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
			mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
			mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
		}
		else if(model.getProfileSearchStatus()==2){
			isStaticLocation = false;
			isFloatingLocation = true;
			isBothLocation = false;
            isDontShareLocation = false;

			mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
			mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
			mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
			mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
		}
		else if(model.getProfileSearchStatus()==3)
		{
			isStaticLocation = false;
			isFloatingLocation = false;
			isBothLocation = true;
            isDontShareLocation = false;

			mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
			mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
			mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
			mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
		}
		else{
			isStaticLocation = false;
			isFloatingLocation = false;
			isBothLocation = false;
            isDontShareLocation = true;

			mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
			mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
			mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
			mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
		}
		
		mMainNameTextView.setText(model.getEnterpriseName());
		mEmailEditText.setText(model.getEmail());
		mIbnIdTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
				.getTranslateWord(languageId,"ID:") + " " + model.getIbnId());
		mBusinessNameEditText.setText(model.getEnterpriseName());
		mPositionEditText.setText(model.getPosition());
		mProductEditText.setText(model.getProductAndService());
		mAddressEditText.setText(model.getPermanentAddress());
		mMapLocationTextView.setText(model.getAddress());
		mFacebookPageIdEditText.setText(model.getFbPageId());
		mAboutEditText.setText(model.getAbout());
		isFriendsConfirmation = model.getFriendsConfirmation();
		// The checked image comes from id_img_check, while the unchecked image is fixed.
		if(isFriendsConfirmation){
			mFriendConfirmationCheckBox.setButtonDrawable(id_img_check);						
		}else {
			mFriendConfirmationCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
		}
		
		// Only the exact string "1" enables the option, and the getter must not return null.
		if(model.getIsAllowPhone().equals("1")){
			isFindByPhone = true;
			mFindByPhoneCheckBox.setButtonDrawable(id_img_check);
		}else{
			isFindByPhone = false;
			mFindByPhoneCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
		}
		
		if(model.getIsAllowProfileId().equals("1")){
			isFindByProfileId = true;
			mFindByProfileIdCheckBox.setButtonDrawable(id_img_check);
		}else{
			isFindByProfileId = false;
			mFindByProfileIdCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
		}
		
		// country
		
			mCountryAutoCmpTextView.setText(model.getCountry());
			mRegionAutoCmpTextView.setText(model.getRegion());
		
			
			// Latitude "" or "0" means no stored position, and the fields keep their current
			// values (0.0 at first). Longitude is parsed without its own check, so it must be
			// numeric whenever latitude is. A non-numeric value throws NumberFormatException.
			if(model.getLatitude()!=null && !model.getLatitude().equalsIgnoreCase("") && !model.getLatitude().equalsIgnoreCase("0"))
			{
				latitude = Double.valueOf(model.getLatitude());
				longitude = Double.valueOf(model.getLongitude());
			}
			
            // The region adapter is replaced only for a non-empty list. Otherwise the earlier
            // adapter, if any, stays attached.
            regionList = ((MainActivity) getActivity()).dbTableCountryList.getCountryRegion(model.getCountry());
			//State
			if (regionList != null && regionList.size() > 0) {
				
					 ArrayAdapter<String> regionAdapter  =  new ArrayAdapter<String>(getActivity(),R.layout.row_spineer_item,R.id.row_spinner_item_text,regionList);
					mRegionAutoCmpTextView.setAdapter(regionAdapter);
				  }
		
		//Mobile
			if (!TextUtils.isEmpty(model.getMobileNo())) {
				// The stored form is "codeAnumber". For example "91A98765" gives code "91" and
				// number "98765". Only an exact two-part split is shown: "1A2A3", or "91A" (split
				// drops the trailing empty part), leaves both fields unchanged.
				if (model.getMobileNo().contains("A")) {
					String[] mobileNoData = model.getMobileNo().split("A");
					if (mobileNoData.length == 2) {
						mMobileCodeEditText.setText(mobileNoData[0]);
						mMobileNoEditText.setText(mobileNoData[1]);
					}
				}
				// number stored without a code separator
				else {
					// With no separator, the code is looked up from the country, and the whole
					// stored value goes into the number field.
					if (!TextUtils.isEmpty(model.getCountry())) {
						mMobileCodeEditText.setText(((MainActivity) getActivity()).dbTableCountryList.getCountryCode(model.getCountry()));
					}
					mMobileNoEditText.setText(model.getMobileNo());
				}
			} else{
				// With no stored number, only the code is filled in, and only when a country is
				// known.
				if (!TextUtils.isEmpty(model.getCountry())) {
					mMobileCodeEditText.setText(((MainActivity) getActivity()).dbTableCountryList.getCountryCode(model.getCountry()));
				}
			}

			
			//Phone
			if (!TextUtils.isEmpty(model.getPhoneNo())) {
				// Same "codeAnumber" rules as the mobile number above.
				if (model.getPhoneNo().contains("A")) {
					String[] mobileNoData = model.getPhoneNo().split("A");
					if (mobileNoData.length == 2) {
						mPhoneCodeEditText.setText(mobileNoData[0]);
						mPhoneNoEditText.setText(mobileNoData[1]);
					}
				}
				// number stored without a code separator
				else {
					if (!TextUtils.isEmpty(model.getCountry())) {
						mPhoneCodeEditText.setText(((MainActivity) getActivity()).dbTableCountryList.getCountryCode(model.getCountry()));
					}
					mPhoneNoEditText.setText(model.getPhoneNo());
				}
			} else{
				if (!TextUtils.isEmpty(model.getCountry())) {
					mPhoneCodeEditText.setText(((MainActivity) getActivity()).dbTableCountryList.getCountryCode(model.getCountry()));
				}
			}
			
			// fax
			if (!TextUtils.isEmpty(model.getFaxNo())) {
				// Same "codeAnumber" rules as the mobile number above.
				if (model.getFaxNo().contains("A")) {
					String[] mobileNoData = model.getFaxNo().split("A");
					if (mobileNoData.length == 2) {
						mFaxCodeEditText.setText(mobileNoData[0]);
						mFaxNoEditText.setText(mobileNoData[1]);
					}
				}
				// number stored without a code separator
				else {
					if (!TextUtils.isEmpty(model.getCountry())) {
						mFaxCodeEditText.setText(((MainActivity) getActivity()).dbTableCountryList.getCountryCode(model.getCountry()));
					}
					mFaxNoEditText.setText(model.getFaxNo());
				}
			} else{
				if (!TextUtils.isEmpty(model.getCountry())) {
					mFaxCodeEditText.setText(((MainActivity) getActivity()).dbTableCountryList.getCountryCode(model.getCountry()));
				}
			}

		privacyId=model.getPrivacyId();
		// Selects the first privacy entry whose id matches. With no match, the spinner keeps its
		// current selection.
		int i = 0;
		for (i = 0; i < privacyModelList.size(); i++)
		{
			if (privacyModelList.get(i).getId().equals(privacyId))
			{
				mAccessibilitySpinner.setSelection(i);
				break;
			}
		}

		mQrCodeTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
				.getTranslateWord(languageId, "My QR Code"));

		// The tag is set only for a non-empty QR code. Otherwise it keeps whatever it held before.
		if (model.getQRCode() != null && model.getQRCode().toString().length() > 0) {
			mQrCodeTextView.setTag(model.getQRCode() != null ? model.getQRCode() : "");
		}
		String modelProfileType = model.getProfileType();
		// For a known type, the text box shows the translated word and is locked. profileType
		// keeps the untranslated value.
		if(profileTypeList.contains(modelProfileType))	{
			mProfileTypeEditText.setText(((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId,modelProfileType));
			mProfileTypeEditText.setClickable(false);
			mProfileTypeEditText.setEnabled(false);
			
			for (i = 0; i < profileTypeList.size(); i++) {
				if(profileTypeList.get(i).equals(modelProfileType)){
					mProfileTypeSpinner.setSelection(i);
					profileType=modelProfileType;
					break;
				}
			}
		}
		else{
			//custom profile type
			temp = modelProfileType;
			// Index 8 of the profile type spinner is treated as the custom entry. The raw text
			// goes to temp and the editable box, and profileType is left unchanged here.
			mProfileTypeSpinner.setSelection(8);
			mProfileTypeEditText.setClickable(true);
			mProfileTypeEditText.setEnabled(true);
			mProfileTypeEditText.setText(modelProfileType);
		}

		// The name comes from the local industry map when the id is known, and falls back to the
		// name sent in the model otherwise.
		if (industryMap.containsKey(model.getIndustryId())) {
			mIndustryAutoCmpTextView.setText(industryMap.get(model.getIndustryId()));
		} else {
			mIndustryAutoCmpTextView.setText(model.getIndustryName());
		}
		
		 //Linked to
		setLinkedToDataToView(model.getLinkedToArrayList());
				
		// Messenger id
		setMessengerDataToView(model.getMessengerIdArrayList());
		
		// Webpage
		mWebsiteEditText.setText(model.getWebsite());
		mFacebookEditText.setText(model.getFacebook());
		mTwitterEditText.setText(model.getTwitter());
		mQQEditText.setText(model.getQQ());
		mWhatsAppEditText.setText(model.getWhatsApp());
		mWeChatEditText.setText(model.getWeChat());
		mLineEditText.setText(model.getLine());
		mMsnEditText.setText(model.getMSN());
		mSkypeEditText.setText(model.getSkype());
		
		mAimEditText.setText(model.getAIM());
		mYahooEditText.setText(model.getYahoo());
		mGTalkEditText.setText(model.getgTalk());
		
		mAssociatedNetworksCountTextView.setText(""+ model.getAssociatedNetworkCount());
		mNetworkTransferReqCountTextView.setText(""+model.getNetworkTransferRequestCount());
		mConnectionsCountTextView.setText(""+model.getFriendsCount());
	}
	
	private void setLinkedToDataToView(
			ArrayList<MessengerModel> linkedToModelList) {

		// Rebuilt on each call, in the same order as the rows added below. Removing a row with its
		// delete icon does not change this list.
		idLinkedToList = new ArrayList<String>();

		// keep the first 5 fixed children, drop previously added rows
		if (mLinkedToLayout.getChildCount() > 5) {
			// The first five children belong to the layout itself. Removing from the end keeps the
			// remaining indices valid, so only rows added by earlier calls are dropped.
			for (int i = mLinkedToLayout.getChildCount() - 1; i >= 5; i--) {
				mLinkedToLayout.removeViewAt(i);
			}
		}

		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		// The list must not be null. An empty list leaves only the fixed children.
		for (int i = 0; i < linkedToModelList.size(); i++) {

			MessengerModel messengerModel = linkedToModelList.get(i);

			View view = layoutInflater.inflate(R.layout.row_messenger_profile,
					null);

			ImageView view1 = (ImageView) view
					.findViewById(R.id.custom_messenger_row_edit_img_messenger);
			ImageView ivDelete = (ImageView) view
					.findViewById(R.id.custom_messenger_row_iv_delete);
			IBNEditText etLabel = (IBNEditText) view
					.findViewById(R.id.custom_messenger_row_edt_massengar_name);
			IBNEditText etValue = (IBNEditText) view
					.findViewById(R.id.custom_messenger_row_edt_massengar_id);

			etLabel.setHint(((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, "Enter Title"));
			etValue.setHint(((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, "Enter Url"));
			
			etLabel.setText(messengerModel.getMessenger());
			etValue.setText(messengerModel.getMessengerUrl());
			
			// The delete icon holds its own row as tag, so the listener removes the whole row and
			// not just the icon.
			ivDelete.setTag(view);
			// The model id travels on the label so the row can be matched back to its record.
			etLabel.setTag(messengerModel.getId());

			// Mask 1 is Linkify.WEB_URLS, so web addresses typed here become links.
			etValue.setAutoLinkMask(1);
			
			idLinkedToList.add(messengerModel.getId());
			
			ivDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mLinkedToLayout.removeView((View) v.getTag());
				}
			});

			mLinkedToLayout.addView(view);
		}
	}

	private void setMessengerDataToView(
			ArrayList<MessengerModel> messengerModelList) {

		idMessengerIdList = new ArrayList<String>();

		// keep the first 17 fixed children, drop previously added rows
		if (mMessengerIdLayout.getChildCount() > 17) {
			// The first seventeen children are fixed; only rows added by earlier calls are
			// removed, from the end backwards.
			for (int i = mMessengerIdLayout.getChildCount() - 1; i >= 17; i--) {
				mMessengerIdLayout.removeViewAt(i);
			}
		}

		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < messengerModelList.size(); i++) {

			MessengerModel messengerModel = messengerModelList.get(i);

			View view = layoutInflater.inflate(R.layout.row_messenger_profile,
					null);

			ImageView view1 = (ImageView) view
					.findViewById(R.id.custom_messenger_row_edit_img_messenger);
			ImageView ivDelete = (ImageView) view
					.findViewById(R.id.custom_messenger_row_iv_delete);
			IBNEditText etMessengerName = (IBNEditText) view
					.findViewById(R.id.custom_messenger_row_edt_massengar_name);
			IBNEditText etMessengerId = (IBNEditText) view
					.findViewById(R.id.custom_messenger_row_edt_massengar_id);

			etMessengerName.setHint(((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, "Enter Title"));
			etMessengerId.setHint(((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, "Enter Id"));
			
			etMessengerName.setText(messengerModel.getMessenger());
			etMessengerId.setText(messengerModel.getMessengerUrl());
			// The model id travels on the name field so the row can be matched back to its record.
			etMessengerName.setTag(messengerModel.getId());
			
			ivDelete.setTag(view);

			idMessengerIdList.add(messengerModel.getId());

			ivDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removal happens only while CommonUtils.isClickEnable() returns true, unlike
					// the linked-to rows, which are removed on every click.
					if (CommonUtils.isClickEnable())
						mMessengerIdLayout.removeView((View) v.getTag());
				}
			});

			mMessengerIdLayout.addView(view);
		}
	}

}
