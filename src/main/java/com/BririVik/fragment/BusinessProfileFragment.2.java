package com.BririVik.fragment;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.AdapterView;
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
import com.BririVik.ScrollImageVideoActivity;
import com.BririVik.model.PostImageListModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import java.util.ArrayList;

/**
 * Business profile screen inside MainActivity. It styles the shared title bar and wires the edit,
 * privacy, location, connection and referral actions.
 */
public class BusinessProfileFragment extends Fragment {
    /**
     * profileType holds the key from the selected row's tag; profileTypeText holds its shown
     * label. privacyId is filled the same way from the accessibility spinner.
     */
    private String languageId="",privacyId ="",profileType = "",profileTypeText = "";
    private int width = 0;
    private String address = "";
    /**
     * Text typed for the user-defined profile type. It is cleared whenever another type is chosen.
     */
    private String temp = "";
    private boolean isOwner = false, isFriendsConfirmation = false,isFindByPhone= true
            ,isFindByProfileId = true
            ,isStaticLocation = true,isFloatingLocation = false,isBothLocation = false,isDontShareLocation = false;
    /**
     * Drawable used for the checked state of the three toggle boxes.
     */
    private int id_img_check;
    private String ownerId = "";
    private ProfileModel model;
    private double latitude = 0.0, longitude = 0.0;

    // layouts of profile information blocks
    private LinearLayout mLinkedToLayout;
    private LinearLayout mMessengerIdLayout;

    // views to load local UI of screen
    private TextView mMapLocationTextView;
    private ImageView mAddLinkedToImageView, mAddMessengerIdImageView, mMainImageView, mOwnerImageView,
            mSingleMainImageView;
    private EditText mProfileTypeEditText;
    private ImageView mProfileTypeImageView;
    private Spinner mAccessibilitySpinner,mProfileTypeSpinner;
    private CheckBox mFriendConfirmationCheckBox,mFindByPhoneCheckBox,mFindByProfileIdCheckBox
            ,mStaticLocationCheckBox,mFloatingLocationCheckBox,mBothLocationCheckBox,mDontShareLocationCheckBox;
    private AutoCompleteTextView mCountryAutoCmpTextView,
            mRegionAutoCmpTextView;

    private ImageView mBusinessInfoTitleImageView;
    private TextView mBusinessInfoTitleTextView;
    private ImageView mPrivacyTitleImageView;
    private TextView mPrivacyTitleTextView;
    private ImageView mLinkedToTitleImageView;
    private TextView mLinkedToTitleTextView;
    private ImageView mMessengerIdTitleImageView;
    private TextView mMessengerIdTitleTextView;
    private ImageView mMoreInformationTitleImageView;
    private TextView mMoreInformationTitleTextView;
    private TextView mAssociatedNetworksTagTextView;
    private TextView mNetworkTransferReqTagTextView;
    private TextView mConnectionsTagTextView;

    private TextView mReferralReceivedTextView;
    private TextView mReferralClosedTextView;
    private TextView mSaveTextView;
    private TextView mAcceptTextView;
    private TextView mRejectTextView;
    private TextView mCancelTextView;
    private TextView mConnectTextView;
    private TextView mQrCodeTextView;
    private TextView mDeleteTextView;
    private TextView mLikeCountTextView;
    private TextView mDisLikeCountTextView;
    private TextView mDisconnectTextView;

    @Override
    public void onResume() {
        // All listeners are reassigned on every resume. Each view holds a single listener, so this
        // replaces rather than stacks them.
        super.onResume();
        // set up title bar
        ((MainActivity)getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity)getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);

        ((MainActivity)getActivity()).mTitleTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.menu_profile)));
        ((MainActivity)getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_business);

        // The one-shot flag is cleared before the refresh, so the refresh runs once per time the
        // flag is set, not on every resume.
        if (Global.IsBusinessProfileFragmentOneRefresh) {
            Global.IsBusinessProfileFragmentOneRefresh = false;
            pageRefresh();
        }

        // listeners
        mFriendConfirmationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The toggle ignores isChecked and flips the field, so the field must start equal
                // to the box's shown state. This field starts false, matching an unchecked box;
                // otherwise the drawable and the field stay inverted.
                if (!isFriendsConfirmation) {
                    isFriendsConfirmation = true;
                    mFriendConfirmationCheckBox.setButtonDrawable(id_img_check);
                } else {
                    isFriendsConfirmation = false;
                    mFriendConfirmationCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                }
            }
        });

        mFindByPhoneCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Like the friend-confirmation toggle, this flips the field rather than reading
                // isChecked. This field starts true, so the box is expected to start checked.
                if (!isFindByPhone) {
                    isFindByPhone = true;
                    mFindByPhoneCheckBox.setButtonDrawable(id_img_check);
                } else {
                    isFindByPhone = false;
                    mFindByPhoneCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                }
            }
        });

        mFindByProfileIdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same flip rule; this field also starts true, so the box is expected to start
                // checked.
                if (!isFindByProfileId) {
                    isFindByProfileId = true;
                    mFindByProfileIdCheckBox.setButtonDrawable(id_img_check);
                } else {
                    isFindByProfileId = false;
                    mFindByProfileIdCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                }
            }
        });

        mStaticLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The four location boxes act as one radio group: whichever fires sets its own
                // flag and clears the other three, regardless of isChecked. A second tap on the
                // selected box keeps it selected.
                isStaticLocation = true;isFloatingLocation = false;isBothLocation = false;isDontShareLocation = false;
                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            }
        });

        mFloatingLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isStaticLocation = false;isFloatingLocation = true;isBothLocation = false;isDontShareLocation = false;
                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            }
        });

        mBothLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isStaticLocation = false;isFloatingLocation = false;isBothLocation = true;isDontShareLocation = false;
                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            }
        });

        mDontShareLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isStaticLocation = false;isFloatingLocation = false;isBothLocation = false;isDontShareLocation = true;
                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
            }
        });

        mMapLocationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the owner can pick a location. The map receives the current coordinates,
                // which are 0.0 until set, and the address. Its result comes back under request
                // code 26.
                if (CommonUtils.isClickEnable() && isOwner) {
                    // This global flag is set before every activity this fragment starts.
                    Global.doNotRestartChatService = true;
                    Intent intent = new Intent(getActivity(), MapActivity.class);
                    intent.putExtra(getString(R.string.param_latitude), latitude);
                    intent.putExtra(getString(R.string.param_longitude), longitude);
                    intent.putExtra(getString(R.string.param_address),address);
                    startActivityForResult(intent, 26);
                }
            }
        });

        // The icon beside the profile type field opens the same dropdown as the spinner.
        mProfileTypeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open dropdown of spinner view.
                mProfileTypeSpinner.performClick();
            }
        });

        mProfileTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // The selected row is read from the spinner's first child rather than from
                    // `view` or `position`. That child must be a LinearLayout whose first child is
                    // a TextView carrying the type key as its tag. If the layout differs, the
                    // exception is swallowed and profileType and profileTypeText keep their
                    // previous values.
                    profileType = ((TextView)((LinearLayout)parent.getChildAt(0)).getChildAt(0)).getTag().toString();
                    profileTypeText = ((TextView)((LinearLayout)parent.getChildAt(0)).getChildAt(0)).getText().toString();
                    // For the user-defined type, restore the text kept in temp and unlock the
                    // field for typing. For any other type, clear temp and show the fixed label in
                    // a read-only field.
                    if(profileType.equalsIgnoreCase(getString(R.string.param_profile_type_user_define))){
                        mProfileTypeEditText.setText(temp);
                        mProfileTypeEditText.requestFocus();
                        mProfileTypeEditText.setClickable(true);
                        mProfileTypeEditText.setEnabled(true);
                    }else{
                        temp ="";
                        mProfileTypeEditText.setText(profileTypeText);
                        mProfileTypeEditText.setClickable(false);
                        mProfileTypeEditText.setEnabled(false);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mQrCodeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // Blocked profiles ignore the QR code and main image taps.
                    if (!model.getBlock()) {
                        if (CommonUtils.checkOfflineActions(getActivity())) {
                            onClickQrCode();
                        }
                    }
                }
            }
        });

        mMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (!model.getBlock()) {
                        // Nothing opens when the image path is null or empty; compareTo("") != 0
                        // means non-empty.
                        if (model.getImagePath() != null && model
                                .getImagePath().compareTo("") != 0) {

                            Global.doNotRestartChatService = true;

                            // The viewer takes a list, so the single image is wrapped as a
                            // one-item list opened at position 0. Only imageUrl carries data.
                            ArrayList<PostImageListModel> imageList = new ArrayList<>();
                            PostImageListModel imageModel = new PostImageListModel();
                            imageModel.id = "";
                            imageModel.type = "image";
                            imageModel.height = "";
                            imageModel.width = "";
                            imageModel.imageUrl = model.getImagePath();
                            imageModel.videoUrl = "";
                            imageList.add(imageModel);

                            Intent i = new Intent(getActivity(), ScrollImageVideoActivity.class);
                            i.putExtra("position", 0);
                            i.putExtra("arrayList", imageList);
                            startActivity(i);
                        }
                    }
                }
            }
        });

        mOwnerImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickViewGallery(ownerId);
                }
            }
        });

        mSingleMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickUserImage();
                }
            }
        });

        mAccessibilitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // The privacy id comes from the tag of the shown row, with the same layout
                    // expectation as the profile type spinner. On failure the previous privacyId
                    // is kept.
                    privacyId = ((TextView)((LinearLayout)parent.getChildAt(0)).getChildAt(0)).getTag().toString();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mCountryAutoCmpTextView.setFilters(new InputFilter[] { new InputFilter() {

            @Override
            public CharSequence filter(CharSequence src, int start, int end,
                                       Spanned dst, int dstart, int dend) {
                // Whole chunk is accepted or dropped. Allowed are ASCII letters, digits, dot,
                // space, ampersand, apostrophe, double quote, hyphen and U+3000 to U+9FFF. Pasting
                // "Köln" inserts nothing, because "ö" fails and the filter returns "" for all four
                // characters. Deletions pass through, since an empty source is returned as-is.
                return (src.equals("") || src.toString().matches("^[A-Za-z0-9. &'\"\\- \\u3000-\\u9fff]+$")) ? src : "";
            }
        } });

        mRegionAutoCmpTextView.setFilters(new InputFilter[] { new InputFilter() {

            @Override
            public CharSequence filter(CharSequence src, int start, int end,
                                       Spanned dst, int dstart, int dend) {
                // Same character rule as the country field, so both fields accept the same text.
                return (src.equals("") || src.toString().matches("^[A-Za-z0-9. &'\"\\- \\u3000-\\u9fff]+$")) ? src : "";
            }
        } });

        mAddLinkedToImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // Reveal the section before adding a row so the new row is visible.
                    if(mLinkedToLayout.getVisibility() == View.GONE)
                        mLinkedToLayout.setVisibility(View.VISIBLE);
                    onClickAddLinkedTo();
                }
            }
        });

        mAddMessengerIdImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // Reveal the section before adding a row so the new row is visible.
                    if(mMessengerIdLayout.getVisibility() == View.GONE)
                        mMessengerIdLayout.setVisibility(View.VISIBLE);
                    onClickAddMessengerId();
                }
            }
        });

        mBusinessInfoTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickBusinessInfo();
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

        mMoreInformationTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickMoreInformation();
                }
            }
        });

        mBusinessInfoTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickBusinessInfo();
                }
            }
        });

        mPrivacyTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickPrivacy();
                }
            }
        });

        mLinkedToTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickLinkedTo();
                }
            }
        });

        mMessengerIdTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickMessengerId();
                }
            }
        });

        mMoreInformationTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickMoreInformation();
                }
            }
        });

        mAssociatedNetworksTagTextView .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(getActivity())) {
                        // Opens only when at least one associated network exists.
                        if(model.getAssociatedNetworkCount() > 0)
                            onClickAssociatedNetworks();
                    }
                }
            }
        });

        mNetworkTransferReqTagTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    // The owner sees pending transfer requests. Others see the count of their
                    // connections to this network. Each opens only when its count is above zero.
                    if(isOwner) {
                        if (model.getNetworkTransferRequestCount() > 0)
                            onClickNetworkTransferRequest();
                    }else{
                        if(model.getConnectedToMyNetworkCount() > 0)
                            onClickNetworkTag();
                    }
                }
            }
        });

        mConnectionsTagTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    onClickConnections();
                }
            }
        });

        mReferralReceivedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the owner can open referrals; the received and closed counters lead to the
                // same screen.
                if (CommonUtils.isClickEnable() && isOwner) {
                    if (CommonUtils.checkOfflineActions(getActivity())) {
                        onClickReferral();
                    }
                }
            }
        });

        mReferralClosedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Owner-only, same target as the received counter.
                if (CommonUtils.isClickEnable() && isOwner) {
                    if (CommonUtils.checkOfflineActions(getActivity())) {
                        onClickReferral();
                    }
                }
            }
        });

        mSaveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    onClickSave();
                }
            }
        });

        mDeleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    // Deletion is offered only when the model allows it.
                    if(model.getCanDelete())
                        showDeleteConfirmationDialog();
                }
            }
        });

        mAcceptTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                {
                    onClickAccept();
                }
            }
        });

        mRejectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                {
                    onClickReject();
                }
            }
        });

        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                {
                    onClickCancel();
                }
            }
        });

        mConnectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                {
                    onClickAddAsFriend();
                }
            }
        });

        mDisconnectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                {
                    onClickUnFriend();
                }
            }
        });

        mLikeCountTextView .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Owners cannot like their own profile.
                if(!isOwner)
                    onClickLike();
            }
        });

        mDisLikeCountTextView .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Owners cannot dislike their own profile.
                if(!isOwner)
                    onClickDisLike();
            }
        });
    }
}
