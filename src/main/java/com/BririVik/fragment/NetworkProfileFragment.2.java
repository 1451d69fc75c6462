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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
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
 * Profile screen for a network. It switches between owner editing (location, privacy, linked-to
 * and messenger rows) and visitor actions (connect, like, accept or reject). All listeners are
 * wired in onResume.
 */
public class NetworkProfileFragment extends Fragment {
    private ImageView mMainImageView;
    private ImageView mSingleMainImageView;
    private ImageView mOwnerImageView;
    private TextView mNetworkMembersTagTextView;
    private TextView mNetworkTransferReqTagTextView;
    private TextView mConnectionsTagTextView;
    private TextView mReferralReceivedTextView;
    private TextView mReferralClosedTextView;
    private TextView mQrCodeTextView;
    private TextView mAcceptTextView;
    private TextView mRejectTextView;
    private TextView mCancelTextView;
    private TextView mConnectTextView;
    private TextView mDisconnectTextView;
    private TextView mLikeCountTextView;
    private TextView mDisLikeCountTextView;
    private TextView mSaveTextView;
    private TextView mDeleteTextView;
    private ImageView mNetworkInfoTitleImageView;
    private TextView mNetworkInfoTitleTextView;
    private MultiAutoCompleteTextView mIndustryAutoCmpTextView;
    private CheckBox mFriendConfirmationCheckBox;
    private CheckBox mFindByProfileIdCheckBox;
    private Spinner  mNetworkAdminSpinner;

    private ProfileModel model;
    private String languageId = "";

    private ImageView mPrivacyTitleImageView;
    private TextView mPrivacyTitleTextView;

    private Spinner mAccessibilitySpinner;
    private String privacyId = "";

    private AutoCompleteTextView mCountryAutoCmpTextView;

    private AutoCompleteTextView mRegionAutoCmpTextView;

    private String enterpriseId = "";

    private ImageView mAddLinkedToImageView;
    private ImageView mLinkedToTitleImageView;
    private TextView mLinkedToTitleTextView;
    private LinearLayout mLinkedToLayout;

    private ImageView mAddMessengerIdImageView;
    private ImageView mMessengerIdTitleImageView;
    private TextView mMessengerIdTitleTextView;
    private LinearLayout mMessengerIdLayout;

    private ImageView mMoreInformationTitleImageView;
    private TextView mMoreInformationTitleTextView;

    /**
     * Location sharing mode. Exactly one of these four is true, with static as the default.
     */
    private boolean isStaticLocation = true;
    private boolean isFloatingLocation = false;
    private boolean isBothLocation = false;
    private boolean isDontShareLocation = false;

    private CheckBox mStaticLocationCheckBox;
    private CheckBox mFloatingLocationCheckBox;
    private CheckBox mBothLocationCheckBox;
    private CheckBox mDontShareLocationCheckBox;

    /**
     * Together with isOwner, this decides which member and referral views a tap may open.
     */
    private boolean isNetworkMember = false;
    private boolean isOwner = false;
    private String ownerId = "";

    private TextView mMapLocationTextView;
    /**
     * Current pin passed to MapActivity as the starting point, with 0.0, 0.0 until a location is
     * known.
     */
    private String address = "";
    private double latitude = 0.0;
    private double longitude = 0.0;

    /**
     * Drawable resource used for the checked state of the two toggle boxes. It must hold a valid
     * id before either box changes.
     */
    private int id_img_check;
    private boolean isFriendsConfirmation = false;
    private boolean isFindByProfileId = true;

    /**
     * The header views belong to the host MainActivity, and this screen sets their visibility,
     * title and icon every time it comes to the front. The cast requires the fragment to be hosted
     * by MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity)getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity)getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity)getActivity()).mTitleTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_profile)));
        ((MainActivity)getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_network);


        // One-shot flag set elsewhere. It is cleared before pageRefresh() so the reload runs once
        // per request and is not repeated on later resumes.
        if(Global.IsNetworkProfileFragmentOneRefresh){
            Global.IsNetworkProfileFragmentOneRefresh = false;
            pageRefresh();
        }


        // Listeners are reattached on every resume. Each setter replaces the previous listener or
        // filter array, so handlers do not stack up.
        mMapLocationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CommonUtils.isClickEnable()) {
                    if(isOwner) {
                        // Set before leaving for another activity, so the chat service is not
                        // restarted on the way out.
                        Global.doNotRestartChatService = true;
                        Intent intent = new Intent(getActivity(), MapActivity.class);
                        intent.putExtra(getString(R.string.param_latitude), latitude);
                        intent.putExtra(getString(R.string.param_longitude), longitude);
                        intent.putExtra(getString(R.string.param_address), address);
                        // Request code 26 must match the check in onActivityResult that reads back
                        // the chosen location. Only the owner can open the map; for anyone else
                        // the tap does nothing.
                        startActivityForResult(intent, 26);
                    }
                }
            }
        });

        mFriendConfirmationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles from the isFriendsConfirmation field and ignores isChecked, so that
                // field must start in step with how the box is shown. If the two drift apart, each
                // tap flips the wrong way.
                if (!isFriendsConfirmation) {
                    isFriendsConfirmation = true;
                    mFriendConfirmationCheckBox.setButtonDrawable(id_img_check);
                } else {
                    isFriendsConfirmation = false;
                    mFriendConfirmationCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                }
            }
        });

        mStaticLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The four location boxes act as a radio group: any change on a box selects its
                // option, even when the tap unchecks it. isChecked is ignored. Exactly one of the
                // four flags stays true, and the drawables are reset to match.
                isStaticLocation=true;
                isFloatingLocation=false;
                isBothLocation=false;
                isDontShareLocation=false;

                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            }
        });

        mFloatingLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isStaticLocation=false;
                isFloatingLocation=true;
                isBothLocation=false;
                isDontShareLocation=false;

                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            }
        });

        mBothLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isStaticLocation=false;
                isFloatingLocation=false;
                isBothLocation=true;
                isDontShareLocation=false;

                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            }
        });

        mDontShareLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isStaticLocation=false;
                isFloatingLocation=false;
                isBothLocation=false;
                isDontShareLocation=true;

                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
            }
        });

        mFindByProfileIdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same field-driven toggle as friend confirmation. isFindByProfileId starts true,
                // so the first change switches it off.
                if (!isFindByProfileId) {
                    isFindByProfileId = true;
                    mFindByProfileIdCheckBox.setButtonDrawable(id_img_check);
                } else {
                    isFindByProfileId = false;
                    mFindByProfileIdCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                }
            }
        });

        mIndustryAutoCmpTextView.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start,
                                       int end, Spanned dst, int dstart, int dend) {
                // An empty source means text is being deleted. Returning it lets the deletion go
                // through.
                if(src.equals("")){ // for backspace
                    return src;
                }
                if(!src.toString().matches("^[A-Za-z0-9.,/() &'\"\\- \\u3000-\\u9fff]+$")){
                    return "";
                }
                return src;
            }
        }});



        mNetworkAdminSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Reads the tag from the view the spinner is currently showing, not from the
                    // item at position. Each item layout must be a LinearLayout whose first child
                    // is a TextView tagged with the enterprise id. Any failure is only logged, and
                    // enterpriseId keeps its previous value.
                    LinearLayout selectedLayout = (LinearLayout)parent.getChildAt(0);
                    enterpriseId = ((TextView)selectedLayout.getChildAt(0)).getTag().toString();
                }  catch (Exception e) {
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
                if(CommonUtils.isClickEnable()) {
                    // Blocked profiles ignore QR and main-image taps.
                    if(!model.getBlock()) {
                        if (CommonUtils.checkOfflineActions(getActivity()))
                            onClickQrCode();
                    }
                }
            }
        });

        mMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(!model.getBlock()) {
                        // No viewer is opened when the image path is null or empty.
                        if (model.getImagePath() != null && model.getImagePath().compareTo("") != 0) {
                            Global.doNotRestartChatService = true;
                            // The viewer expects a list plus a start index. Here the list holds a
                            // single image entry, so position 0 is the only valid index.
                            ArrayList<PostImageListModel> imageList = new ArrayList<PostImageListModel>();
                            PostImageListModel imageModel = new PostImageListModel();
                            imageModel.id = "";
                            imageModel.type = "image";
                            imageModel.height = "";
                            imageModel.width = "";
                            imageModel.imageUrl = model.getImagePath();
                            imageModel.videoUrl = "";
                            imageList.add(imageModel);

                            Intent i = new Intent(getActivity(), ScrollImageVideoActivity.class);
                            // passing array index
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
                if(CommonUtils.isClickEnable()) {
                    onClickViewGallery(ownerId);
                }
            }
        });

        mSingleMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickUserImage();
                }
            }
        });

        mAccessibilitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Same pattern as the admin spinner. The privacy id comes from the tag on the
                    // first TextView of the displayed item, and on any exception privacyId is left
                    // unchanged.
                    LinearLayout selectedLayout = (LinearLayout)parent.getChildAt(0);
                    privacyId = ((TextView)selectedLayout.getChildAt(0)).getTag().toString();
                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });



        mCountryAutoCmpTextView.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start,
                                       int end, Spanned dst, int dstart, int dend) {
                if(src.equals("")){ // for backspace
                    return src;
                }
                // Narrower than the industry filter: letters, digits, period, space, ampersand,
                // quotes, hyphen and CJK only. "Tokyo, JP" is rejected because of the comma.
                if(!src.toString().matches("^[A-Za-z0-9. &'\"\\- \\u3000-\\u9fff]+$")){
                    return "";
                }
                return src;
            }
        }});



        mRegionAutoCmpTextView.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start,
                                       int end, Spanned dst, int dstart, int dend) {
                if(src.equals("")){ // for backspace
                    return src;
                }
                // Keep in step with the country filter; both fields accept the same character set.
                if(!src.toString().matches("^[A-Za-z0-9. &'\"\\- \\u3000-\\u9fff]+$")){
                    return "";
                }
                return src;
            }
        }});


        mAddLinkedToImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    // The section is expanded before the row is added so the new row is visible.
                    // If it is already shown, it is left as is.
                    if(mLinkedToLayout.getVisibility() == View.GONE){
                        mLinkedToLayout.setVisibility(View.VISIBLE);
                    }
                    onClickAddLinkedTo();
                }
            }
        });

        mAddMessengerIdImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(mMessengerIdLayout.getVisibility() == View.GONE){
                        mMessengerIdLayout.setVisibility(View.VISIBLE);
                    }
                    onClickAddMessengerId();
                }
            }
        });

        mNetworkInfoTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickNetworkInfo();
                }
            }
        });

        mPrivacyTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickPrivacy();
                }
            }
        });

        mLinkedToTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickLinkedTo();
                }
            }
        });

        mMessengerIdTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickMessengerId();
                }
            }
        });

        mMoreInformationTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickMoreInformation();
                }
            }
        });

        mNetworkInfoTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickNetworkInfo();
                }
            }
        });

        mPrivacyTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickPrivacy();
                }
            }
        });

        mLinkedToTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickLinkedTo();
                }
            }
        });

        mMessengerIdTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickMessengerId();
                }
            }
        });

        mMoreInformationTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickMoreInformation();
                }
            }
        });

        mNetworkMembersTagTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        if(isOwner) {
                            // Owners open the member list only when it has members. Network
                            // members open it unconditionally. Everyone else gets the
                            // connected-to-my-business list, and only when that count is above
                            // zero.
                            if (model.getNetworkMembersCount() > 0) {
                                onClickNetworkMembers();
                            }
                        }
                        else if(isNetworkMember){
                            onClickNetworkMembers();
                        }
                        else if (model.getConnectedToMyBusinessCount() > 0){
                            onClickConnectedToMyBusiness();
                        }
                    }
                }
            }
        });

        mNetworkTransferReqTagTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        // Nothing opens while there are no pending transfer requests.
                        if(model.getNetworkTransferRequestCount() > 0){
                            onClickNetworkTransferRequest();
                        }
                    }
                }
            }
        });

        mConnectionsTagTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        onClickConnections();
                    }
                }
            }
        });

        mReferralReceivedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        // Referral details are limited to the owner and network members. The
                        // received and closed counters both lead to the same screen.
                        if(isOwner || isNetworkMember){
                            onClickReferral();
                        }
                    }
                }
            }
        });

        mReferralClosedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        if(isOwner || isNetworkMember){
                            onClickReferral();
                        }
                    }
                }
            }
        });

        mAcceptTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        onClickAccept();
                    }
                }
            }
        });

        mRejectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        onClickReject();
                    }
                }
            }
        });

        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        onClickCancel();
                    }
                }
            }
        });

        mConnectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        onClickAddAsFriend();
                    }
                }
            }
        });

        mDisconnectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        onClickUnFriend();
                    }
                }
            }
        });

        mSaveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        onClickSave();
                    }
                }
            }
        });

        mDeleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        // Deletion needs the server-side canDelete flag. Otherwise a translated
                        // notice is shown and nothing is removed.
                        if(model.getCanDelete()) {
                            showDeleteConfirmationDialog();
                        }
                        else{
                            CommonUtils.dialogWithOk(getActivity(),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"You can not delete this network"), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        mLikeCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Like and dislike skip the double-tap guard and the offline check that the other
                // actions use. The owner cannot vote on their own network.
                if(!isOwner){
                    onClickLike();
                }
            }
        });

        mDisLikeCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isOwner){
                    onClickDisLike();
                }
            }
        });
    }

}
