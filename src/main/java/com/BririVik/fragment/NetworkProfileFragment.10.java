package com.BririVik.fragment;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.model.MessengerModel;
import com.BririVik.model.NameIdModel;
import com.BririVik.model.PrivacyModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.IBNEditText;
import com.BririVik.utils.Preferences;
import java.util.ArrayList;
import org.json.JSONObject;

/**
 * Shows one network profile. The profile owner gets the full view, which also requires the
 * paid-user preference, while other users get a separate view.
 */
public class NetworkProfileFragment extends Fragment {

    private ProfileModel model;

    //Referral view
    private TextView mReferralClosedTextView;
    private TextView mReferralReceivedTextView;

    //Main Profile View
    private ImageView mSingleMainImageView;
    private TextView mLikeCountTextView;
    private TextView mDisLikeCountTextView;
    private TextView mFriendsCountTextView;
    private TextView mMainNameTextView;
    private TextView mIbnIdTextView;
    private TextView mDeleteTextView;
    private TextView mConnectionsCountTextView;

    private EditText mNetworkNameEditText;
    private EditText mAboutEditText;
    private EditText mAddressEditText;
    private TextView mMapLocationTextView;
    private CheckBox mFriendConfirmationCheckBox;
    private CheckBox mFindByProfileIdCheckBox;
    private CheckBox mStaticLocationCheckBox;
    private CheckBox mFloatingLocationCheckBox;
    private CheckBox mBothLocationCheckBox;
    private CheckBox mDontShareLocationCheckBox;
    private Spinner mNetworkAdminSpinner;
    private Spinner mAccessibilitySpinner;
    private AutoCompleteTextView mCountryAutoCmpTextView;
    private AutoCompleteTextView mRegionAutoCmpTextView;

    private TextView mQrCodeTextView;
    private MultiAutoCompleteTextView mIndustryAutoCmpTextView;

    private TextView mLinkedToTitleTextView;
    private TextView mMessengerIdTitleTextView;
    private ImageView mLinkedToTitleImageView;
    private ImageView mMessengerIdTitleImageView;

    private LinearLayout mLinkedToLayout;
    private ArrayList<String> idLinkedToList;

    //Connect View

    private TextView mNetworkMembersCountTextView;
    private TextView mNetworkTransferReqCountTextView;




    private EditText mWebsiteEditText;
    private EditText mFacebookEditText;
    private EditText mTwitterEditText;
    private EditText mQQEditText;
    private EditText mWhatsAppEditText;
    private EditText mWeChatEditText;
    private EditText mLineEditText;
    private EditText mMsnEditText;
    private EditText mSkypeEditText;
    private EditText mAimEditText;
    private EditText mYahooEditText;
    private EditText mGTalkEditText;

    private AsyncEnterpriseList asyncEnterpriseList;
    private AsyncGetNetworkProfile asyncGetNetworkProfile;
    private ArrayList<NameIdModel> enterpriseList;
    private ArrayList<String> regionList;
    private String languageId = "";
    private String loginUserId = "";
    private String privacyId = "";
    private ArrayList<PrivacyModel> privacyModelList;

    private String networkId = "";
    private String enterpriseId = "";

    private int profileLikesCount = 0;
    private int profileDislikesCount = 0;
    private int profileLikeOrDislikeStatus = 0;

    /**
     * Location sharing defaults to static until a profile is loaded, matching status 1 below.
     */
    private boolean isStaticLocation = true;
    private boolean isFloatingLocation = false;
    private boolean isBothLocation = false;
    private boolean isDontShareLocation = false;
    private boolean isOwner = false;
    private String ownerId = "";

    //Check profile View
    private boolean isFriendsConfirmation = false;
    private boolean isFindByProfileId = true;
    /**
     * Drawable resource id used for a checked box in this view, in place of ic_unchecke.
     */
    private int id_img_check;
    private double latitude = 0.0;
    private double longitude = 0.0;

    private void apiCallForGetEnterpriseList() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A freshly constructed AsyncTask is PENDING, so execute() is reached through the
            // second branch.
            asyncEnterpriseList = new AsyncEnterpriseList();
            if (asyncEnterpriseList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncEnterpriseList = new AsyncEnterpriseList();
                asyncEnterpriseList.execute();
            } else if (asyncEnterpriseList.getStatus() == AsyncTask.Status.PENDING) {
                asyncEnterpriseList.execute();
            }

        } else {
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.ok)));

            // With no connection, the profile is read from the local table by networkId. If no row
            // is stored, model keeps whatever value it already had, and nothing is shown while
            // that is null.
            JSONObject jsonObject = ((MainActivity) getActivity()).dbTableNetworkProfile.getNetworkProfile(networkId);

            if(jsonObject != null){
                model = generateModelFromJson(jsonObject);
            }

            if(model != null){
                // isOwner is only ever set to true here. A non-matching user leaves it at its
                // earlier value.
                if(loginUserId.equals(model.getUserId())){
                    isOwner = true;
                }

                ownerId = model.getUserId();


                // An owner gets the full view only when the paid-user preference is set. Otherwise
                // only the membership dialog is shown and no fields are filled.
                if(isOwner){
                    if(Preferences.getPreference_boolean(getActivity(),getString(R.string.pref_key_is_paid_user))){
                        setDataToView();
                    } else {
                        CommonUtils.successDialog(getActivity(),((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId,getString(R.string.alert_membership)),((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
                    }

                } else{
                    setDataToViewForOtherUser();
                }
            }

        }
    }

    private void apiCallForGetNetworkProfile() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncGetNetworkProfile = new AsyncGetNetworkProfile();
            if (asyncGetNetworkProfile.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetNetworkProfile = new AsyncGetNetworkProfile();
                asyncGetNetworkProfile.execute();
            } else if (asyncGetNetworkProfile.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetNetworkProfile.execute();
            }

        } else {
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.ok)));
        }
    }
    /**
     * Fills the owner's view from model. model must be non-null, privacyModelList must be non-null
     * for the loop below, and all view fields must already be bound.
     */
    private void setDataToView(){
        setupViewForLoginUser();

        setLanguageHint();
        //Referral View
        mReferralClosedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Referral Sent") + " : " + model.getReferralSent());
        mReferralReceivedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Referral Closed") + " : " + model.getReferralReceived());
        // The delete label is greyed out when the model reports the profile cannot be deleted.
        if(!model.getCanDelete()){
            mDeleteTextView.setTextColor(getResources().getColor(R.color.dark_gray));
        } else {
            mDeleteTextView.setTextColor(getResources().getColor(R.color.white));
        }

        mSingleMainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null or empty path falls back to the default logo. The view's tag is set only for a
        // real image path.
        if(model.getImagePath() != null && model.getImagePath().compareTo("") != 0){

            ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), model.getImagePath()), mSingleMainImageView, ((MainActivity) getActivity()).optionsNetwork);
            mSingleMainImageView.setTag(model.getImagePath());
        } else {
            ((MainActivity) getActivity()).imageLoader.displayImage("http://upload.cdn.example/default/default-clublogo-darker.png", mSingleMainImageView, ((MainActivity) getActivity()).optionsNetwork);
        }

        //Main View
        mFriendsCountTextView.setText("" + model.getnFriendsCount());
        profileLikeOrDislikeStatus = model.getProfileLikeOrDislikeStatus();
        profileLikesCount = model.getProfileLikesCount();
        profileDislikesCount = model.getProfileDislikesCount();
        mLikeCountTextView.setText("" + profileLikesCount);
        mDisLikeCountTextView.setText("" + profileDislikesCount);

        // Status 1 shows the liked icon and 2 shows the disliked icon. Any other value, including
        // 0, shows both icons in their neutral state.
        if(profileLikeOrDislikeStatus == 1){
            //user like the profile
            mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_liked, 0, 0, 0);
            mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_like, 0, 0, 0);
        } else if(profileLikeOrDislikeStatus == 2){
            mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_like, 0, 0, 0);
            mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_liked, 0, 0, 0);

        } else {
            mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_like, 0, 0, 0);
            mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_like, 0, 0, 0);
        }

        mMainNameTextView.setText(model.getNetworkName());
        mIbnIdTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getNetworkIbnId());

        //Detail View
        mNetworkNameEditText.setText(model.getNetworkName());
        mAboutEditText.setText(model.getAbout());
        mAddressEditText.setText(model.getPermanentAddress());
        mMapLocationTextView.setText(model.getAddress());
        isFriendsConfirmation = model.getFriendsConfirmation();
        if(isFriendsConfirmation){
            mFriendConfirmationCheckBox.setButtonDrawable(id_img_check);
        } else {
            mFriendConfirmationCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
        }

        // Only the exact string "1" turns this option on. Any other value turns it off.
        if(model.getIsAllowProfileId().equals("1")){
            isFindByProfileId = true;
            mFindByProfileIdCheckBox.setButtonDrawable(id_img_check);
        } else {
            isFindByProfileId = false;
            mFindByProfileIdCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
        }


        // A null, empty or "0" latitude leaves both coordinates at their previous values, 0.0 at
        // first. Longitude is parsed only when latitude passes this check, and both must be
        // numeric strings for Double.valueOf.
        if(model.getLatitude() != null && !model.getLatitude().equalsIgnoreCase("") && !model.getLatitude().equalsIgnoreCase("0")) {
            latitude = Double.valueOf(model.getLatitude());
            longitude = Double.valueOf(model.getLongitude());
        }

        // Exactly one of the four location flags ends up true. 1 is static, 2 floating, 3 both,
        // and any other value means don't share.
        if(model.getProfileSearchStatus() == 1){
            // user static
            isStaticLocation = true;
            isFloatingLocation = false;
            isBothLocation = false;
            isDontShareLocation = false;
            mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
            mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);

        } else if(model.getProfileSearchStatus() == 2){
            // user floating
            isStaticLocation = false;
            isFloatingLocation = true;
            isBothLocation = false;
            isDontShareLocation = false;
            mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
            mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);

        } else if(model.getProfileSearchStatus() == 3){
            // user both
            isStaticLocation = false;
            isFloatingLocation = false;
            isBothLocation = true;
            isDontShareLocation = false;
            mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
            mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
        } else {
            // Dont share
            isStaticLocation = false;
            isFloatingLocation = false;
            isBothLocation = false;
            isDontShareLocation = true;
            mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
        }
        mCountryAutoCmpTextView.setText(model.getCountry());
        mRegionAutoCmpTextView.setText(model.getRegion());

        // Region suggestions come from the profile's country. An empty or null list leaves the
        // region field's previous adapter in place.
        regionList = ((MainActivity) getActivity()).dbTableCountryList.getCountryRegion(model.getCountry());
        if(regionList != null && regionList.size() > 0){
            ArrayAdapter<String> regionAdapter = new ArrayAdapter<>(getActivity(), R.layout.row_spineer_item, R
                    .id.row_spinner_item_text, regionList);
            mRegionAutoCmpTextView.setAdapter(regionAdapter);

        }

        enterpriseId = model.getEnterpriseId();
        // The spinner is matched by enterprise id. If the list is not loaded yet or no id matches,
        // the current selection is kept.
        if(enterpriseList != null && enterpriseList.size() > 0){
            for(int i=0; i < enterpriseList.size(); i++){
                if(enterpriseList.get(i).getId().equals(enterpriseId)){
                    mNetworkAdminSpinner.setSelection(i);
                    break;
                }
            }
        }

        privacyId = model.getPrivacyId();

        // Matched by privacy id. If no entry matches, the spinner keeps its current selection.
        for(int j=0; j < privacyModelList.size(); j++){
            if(privacyModelList.get(j).getId().equals(privacyId)){
                mAccessibilitySpinner.setSelection(j);
                break;
            }
        }

        mQrCodeTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"My QR Code"));

        // The QR code is stored as the label's tag only when it is non-empty. The label text
        // itself is always the translated caption.
        if(model.getQRCode() != null && model.getQRCode().toString().length() > 0){
            mQrCodeTextView.setTag(model.getQRCode() != null ? model.getQRCode() : "");
        }
        mIndustryAutoCmpTextView.setText(model.getIndustryName());
        // The section titles and their icons are forced visible here, since this view is for the
        // owner.
        mLinkedToTitleTextView.setVisibility(View.VISIBLE);
        mMessengerIdTitleTextView.setVisibility(View.VISIBLE);

        mLinkedToTitleImageView.setVisibility(View.VISIBLE);
        mMessengerIdTitleImageView.setVisibility(View.VISIBLE);

        setLinkedToDataToView(model.getLinkedToArrayList());
        setMessengerDataToView(model.getMessengerIdArrayList());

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
        mNetworkMembersCountTextView.setText("" + model.getNetworkMembersCount());
        mNetworkTransferReqCountTextView.setText("" + model.getNetworkTransferRequestCount());
        mConnectionsCountTextView.setText("" + model.getFriendsCount());
    }

    /**
     * Rebuilds the linked-to rows below the layout's first five children, one row per model entry,
     * with its title, URL and a delete icon.
     */
    private void setLinkedToDataToView(ArrayList<MessengerModel> linkedToModelList) {
        // Rebuilt from scratch on every call, so it holds only the ids from linkedToModelList, in
        // row order.
        idLinkedToList = new ArrayList<>();
        if(mLinkedToLayout.getChildCount() > 5){
            // Remove every previously added row after the first five fixed children
            for(int i=5; i < mLinkedToLayout.getChildCount();){
                // The index is never incremented: each removeViewAt(i) shifts the next child into
                // slot 5, so the loop runs until only the first five children remain.
                mLinkedToLayout.removeViewAt(i);
            }
        }

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        for(int i=0; i < linkedToModelList.size(); i++){
            final MessengerModel messengerModel = linkedToModelList.get(i);

            // With a null parent, any layout_* attributes on the row's root are ignored; addView
            // below applies the layout's default params instead.
            final View view = layoutInflater.inflate(R.layout.row_messenger_profile, null);
            final ImageView view1 = (ImageView) view.findViewById(R.id.custom_messenger_row_edit_img_messenger);
            final ImageView ivDelete = (ImageView) view.findViewById(R.id.custom_messenger_row_iv_delete);
            final IBNEditText etLabel = (IBNEditText) view
                    .findViewById(R.id.custom_messenger_row_edt_massengar_name);
            final IBNEditText etValue = (IBNEditText) view
                    .findViewById(R.id.custom_messenger_row_edt_massengar_id);

            etLabel.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Title"));
            etValue.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Enter Url"));
            etLabel.setText(messengerModel.getMessenger());
            etValue.setText(messengerModel.getMessengerUrl());
            // The delete icon's tag is its whole inflated row, so the click handler can remove
            // that row without searching the layout.
            ivDelete.setTag(view);
            // The row's messenger id is kept on the label field's tag, separate from the text the
            // user can edit.
            etLabel.setTag(messengerModel.getId());
            // URLs in the value field are shown as web links.
            etValue.setAutoLinkMask(Linkify.WEB_URLS);
            idLinkedToList.add(messengerModel.getId());

            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        // Only the row view is removed. idLinkedToList is not changed here.
                        mLinkedToLayout.removeView((View) v.getTag());
                    }
                }
            });

            mLinkedToLayout.addView(view);
        }
    }
}
