package com.BririVik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.BririVik.R;
import com.BririVik.adapter.ProfileTypeSpinnerAdapter;
import com.BririVik.model.PrivacyModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.ProgressDialog;
import com.floatingmenulib.FloatingActionButton;
import com.floatingmenulib.FloatingActionMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

// Fragment for viewing and editing a business profile.
public class BusinessProfileFragment extends Fragment {

    private View rootView;
    /**
     * Stays null until onCreate stores the fragment arguments, and remains null if none were
     * supplied.
     */
    private Bundle bundle = null;
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1, fab2, fab3, fab4, fab5, fab6;
    private ImageView mSingleMainImageView;
    private TextView mLikeCountTextView, mDisLikeCountTextView;
    private LinearLayout mLikeDisLikeLayout;
    private View mBelowAim, mBelowLine, mBelowWebsite, mBelowMsn, mBelowFacebook, mBelowYahoo, mBelowSkype, mBelowQQ, mBelowWeChat, mBelowWhatsApp, mBelowNetworkTransferReq, mBelowAssociatedNetworks;
    private LinearLayout mGTalkLayout, mAcceptRejectLayout, mAimLayout, mLineLayout, mWebsiteLayout, mMsnLayout, mFacebookLayout, mYahooLayout, mSkypeLayout, mQQLayout, mWeChatLayout, mWhatsAppLayout, mTwitterLayout, mSaveDeleteLayout, mBottomWholeLayout;
    private EditText mSkypeEditText, mMsnEditText, mFacebookEditText, mYahooEditText, mFacebookPageIdEditText, mGTalkEditText, mTwitterEditText;
    private TextView mIndustryTagTextView, mIndustryTextView, mRegionTagTextView, mRegionTextView, mProfileTypeTagTextView, mNetworkTransferReqTagTextView, mNetworkTransferReqCountTextView, mAssociatedNetworksTagTextView, mAssociatedNetworksCountTextView, mWebsiteTagTextView, mEmailTagTextView;
    private RelativeLayout mMessengerIdWholeLayout, mImageLayout, mNetworkTransferReqLayout, mAssociatedNetworksLayout, mLinkedToWholeLayout;
    private EditText mAimEditText, mLineEditText, mWebsiteEditText, mQQEditText, mWeChatEditText, mWhatsAppEditText;
    private LinearLayout mBusinessInfoLayout, mPrivacyLayout, mLinkedToLayout, mMessengerIdLayout, mMoreInformationLayout;
    private TextView mConnectTextView, mDisconnectTextView, mCancelTextView, mSaveTextView, mMainNameTextView, mStaticLocationTagTextView, mAccessibilityTagTextView, mSearchNearByTagTextView, mAimTagTextView, mPrivacyTitleTextView, mLinkedToTitleTextView, mMessengerIdTitleTextView, mBusinessInfoTitleTextView, mMapLocationTagTextView, mMapLocationTextView, mMoreInformationTitleTextView, mLineTagTextView,
            mMsnTagTextView, mYahooTagTextView, mSkypeTagTextView, mQQTagTextView, mWeChatTagTextView, mWhatsAppTagTextView;
    private TextView mTwitterTagTextView, mFloatingLocationTagTextView, mBothLocationTagTextView, mFindMeByTagTextView, mDontShareLocationTagTextView, mQrCodeTextView, mIbnIdTextView, mDeleteTextView, mAcceptTextView, mRejectTextView, mGTalkTagTextView, mAddressTagTextView;
    private TextView mFacebookTagTextView, mFacebookPageIdTagTextView, mFaxNoTagTextView, mFriendsCountTextView, mConnectionsTagTextView, mConnectionsCountTextView, mMobileNoTagTextView, mPhoneNoTagTextView, mReferralReceivedTextView, mReferralClosedTextView;
    private CheckBox mStaticLocationCheckBox, mFloatingLocationCheckBox, mBothLocationCheckBox, mDontShareLocationCheckBox, mFriendConfirmationCheckBox, mFindByPhoneCheckBox, mFindByProfileIdCheckBox;
    private TextView mFriendConfirmationTagTextView, mFindByPhoneTagTextView, mFindByProfileIdTagTextView, mCountryTagTextView, mCountryTextView;
    private EditText mBusinessNameEditText, mPositionEditText, mAboutEditText, mProductEditText, mAddressEditText, mEmailEditText, mPhoneCodeEditText, mPhoneNoEditText, mMobileCodeEditText, mMobileNoEditText, mFaxCodeEditText, mFaxNoEditText, mProfileTypeEditText;
    private TextView mBusinessNameTagTextView, mProductTagTextView, mPositionTagTextView, mAboutTagTextView;
    private RelativeLayout mPrivacyWholeLayout, mBusinessInfoWholeLayout, mMoreInformationWholeLayout;
    private LinearLayout mReferralWholeLayout;
    private ImageView mMessengerIdTitleImageView, mPrivacyTitleImageView, mBusinessInfoTitleImageView, mMoreInformationTitleImageView, mLinkedToTitleImageView, mOwnerImageView, mMainImageView, mProfileTypeImageView;
    private AutoCompleteTextView mIndustryAutoCmpTextView, mRegionAutoCmpTextView, mCountryAutoCmpTextView;
    private Spinner mProfileTypeSpinner, mAccessibilitySpinner;
    private LinearLayout mStaticLocationLayout, mFloatingLocationLayout, mBothLocationLayout, mDontShareLocationLayout, mSearchNearByLayout, mPhoneLayout, mMobileLayout, mFaxLayout, mProfileTypeLayout;
    private ImageView mAddMessengerIdImageView, mAddLinkedToImageView;
    private RelativeLayout mConnectionsTagLayout;
    private EditText mFullMobileEditText, mFullPhoneEditText, mFullFaxEditText, mFullProfileTypeEditText;
    private View mSearchNearByAboveView;
    private AsyncRemoveProfilePicture asyncRemoveProfilePicture;
    private Map<String, String> industryMap;
    private ArrayList<String> countryList, regionList, idLinkedToList, idMessengerIdList;
    private ArrayList<PrivacyModel> privacyModelList;
    private ProfileTypeSpinnerAdapter profileTypeAdapter;
    /**
     * Null until a list is assigned, unlike the other string fields, which start empty.
     */
    private ArrayList<String> profileTypeList = null;
    private int id_img_check;
    private String profilePicturePath = "";
    private File mFileTemp;
    private String loginUserId = "";
    private ProfileModel model;
    private ProgressDialog progressDialog;
    private AsyncGetBusinessProfile asyncGetBusinessProfile;
    private String languageId = "";
    private String privacyId = "";
    private String enterpriseId = "";
    /**
     * These start as empty strings, so reads before loading see "" rather than null.
     */
    private String profileType = "", profileTypeText ="", address = "";
    /**
     * Like and dislike counts, the like-or-dislike status and the width all start at zero until
     * set.
     */
    private int profileLikesCount = 0, profileDislikesCount = 0, profileLikeOrDislikeStatus = 0, width = 0;
    private String temp = "";
    /**
     * Defaults before any profile data is applied: find-by-phone, find-by-profile-id and static
     * location start enabled, and friend confirmation starts disabled.
     */
    private boolean isOwner = false, isFriendsConfirmation = false, isFindByPhone = true, isFindByProfileId = true, isStaticLocation = true;
    /**
     * The other location choices start disabled, so static location is the only location flag set
     * by default.
     */
    private boolean isFloatingLocation = false, isBothLocation = false, isDontShareLocation = false;
    private String ownerId = "";
    /**
     * Coordinates stay at 0.0, 0.0 until they are assigned.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * Both permission flags start as granted until something clears them.
     */
    private boolean isCameraPermissionGranted = true, isGalleryPermissionGranted = true;
    /**
     * Zero means no theme color or theme id has been set yet.
     */
    private int themeColor = 0, themeId = 0;


    /**
     * One listener is shared by all floating action buttons and dispatches on the clicked view's
     * id. An id with no matching case only closes the menu.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Closes the floating menu on every click before dispatching, even for ids not listed
            // below, so menu1 must already be assigned before any view uses this listener.
            menu1.close(true);
            switch (view.getId()) {
                case R.id.f_btn_help_fragment_business_profile:
                    onClickHelp();
                    break;

                case R.id.f_btn_profile_action_log_fragment_business_profile:
                    onClickProfileActionLog();
                    break;

                case R.id.f_btn_monitoring_me_fragment_business_profile:
                    onClickMonitoringMe();
                    break;

                case R.id.f_btn_add_to_radar_fragment_business_profile:
                    onClickAddToRadar();
                    break;

                case R.id.f_btn_view_gallery_fragment_business_profile:
                    onClickViewGallery();
                    break;

                case R.id.f_btn_view_block_list_fragment_business_profile:
                    onClickViewBlockList();
                    break;
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        // With no arguments, enterpriseId keeps its empty-string default.
        if (bundle != null) {
            // The argument key is read from a string resource, so the caller must use the same
            // resource string. If the key is absent, Bundle.getString returns null, and
            // enterpriseId becomes null rather than keeping its empty default.
            enterpriseId = bundle.getString(getString(R.string.intent_enterprise_id));
        }
    }

}
