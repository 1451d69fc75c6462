package com.BririVik.fragment;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.BririVik.R;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.model.NameIdModel;
import com.BririVik.model.PrivacyModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.ProgressDialog;
import com.floatingmenulib.FloatingActionButton;
import com.floatingmenulib.FloatingActionMenu;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

/**
 * Shows a network's profile. The network is picked only by the id in the fragment arguments, which
 * onCreate reads once.
 */
public class NetworkProfileFragment extends Fragment {

    private View rootView;

    private Bundle bundle;

    private ImageView mMainImageView;

    private TextView mMainNameTextView;

    private FloatingActionMenu menu1;

    private FloatingActionButton fab1, fab2, fab3, fab4, fab5, fab6, fab7, fab8;

    /**
     * Both start as empty strings rather than null, so they can be read before anything assigns
     * them.
     */
    private String profilePicturePath = "", enterpriseId = "";

    /**
     * Both permission flags start true and membership starts false until something sets them
     * otherwise.
     */
    private boolean isCameraPermissionGranted = true, isGalleryPermissionGranted = true, isNetworkMember = false;

    private boolean isOwner = false;

    private String ownerId = "";

    /**
     * Empty until onCreate copies the id from the arguments. It stays empty if there are no
     * arguments.
     */
    private String networkId = "";

    private String loginUserId = "";

    private String privacyId = "";

    private LinearLayout mSaveDeleteLayout;

    private TextView mSaveTextView, mDeleteTextView;

    private int themeId;

    private int themeColor;

    private ArrayList<EnterpriseModel> tempEnterpriseList;

    private ArrayList<NameIdModel> enterpriseList;

    private ArrayList<PrivacyModel> privacyModelList;

    private ArrayList<String> idLinkedToList, idMessengerIdList;

    private Map<String, String> industryMap;

    private int id_img_check;

    private View mAboveNetworkAdmin;

    private LinearLayout mNetworkAdminLayout;

    private TextView mNetworkAdminTagTextView;

    private Spinner mNetworkAdminSpinner;

    private RelativeLayout mNetworkMembersLayout;

    private TextView mNetworkMembersTagTextView, mNetworkMembersCountTextView;

    private View mBelowNetworkMembers;

    private LinearLayout mFloatingLocationLayout;

    private TextView mFloatingLocationTagTextView;

    private CheckBox mFloatingLocationCheckBox;

    private RelativeLayout mNetworkInfoWholeLayout;

    private LinearLayout mNetworkInfoLayout;

    private ImageView mNetworkInfoTitleImageView;

    private TextView mNetworkInfoTitleTextView;

    private TextView mNetworkNameTagTextView;

    private EditText mNetworkNameEditText;

    private RelativeLayout mNetworkTransferReqLayout;

    private TextView mNetworkTransferReqTagTextView;

    private TextView mNetworkTransferReqCountTextView;

    private TextView mIndustryTagTextView;

    private TextView mIndustryTextView;

    private MultiAutoCompleteTextView mIndustryAutoCmpTextView;

    private TextView mAboutTagTextView;

    private EditText mAboutEditText;

    private View mBelowWebsite;

    private LinearLayout mWebsiteLayout;

    private TextView mWebsiteTagTextView;

    private EditText mWebsiteEditText;

    private RelativeLayout mLinkedToWholeLayout;

    private ImageView mLinkedToTitleImageView;

    private TextView mLinkedToTitleTextView;

    private LinearLayout mLinkedToLayout;

    private ImageView mAddLinkedToImageView;

    private RelativeLayout mPrivacyWholeLayout;

    private LinearLayout mPrivacyLayout;

    private ImageView mPrivacyTitleImageView;

    private TextView mPrivacyTitleTextView;

    private TextView mFriendConfirmationTagTextView;

    private CheckBox mFriendConfirmationCheckBox;

    private TextView mFindByProfileIdTagTextView;

    private CheckBox mFindByProfileIdCheckBox;

    private TextView mFindMeByTagTextView;

    private LinearLayout mReferralWholeLayout;

    private TextView mReferralReceivedTextView, mReferralClosedTextView;

    private RelativeLayout mConnectionsLayout;

    private TextView mConnectionsTagTextView, mConnectionsCountTextView;

    private View mBelowConnections;

    private TextView mFriendsCountTextView;

    private LinearLayout mLikeDisLikeLayout;

    private TextView mLikeCountTextView, mDisLikeCountTextView;

    /**
     * The like and dislike counts and the like-or-dislike status all start at zero.
     */
    private int profileLikesCount = 0;

    private int profileDislikesCount = 0;

    private int profileLikeOrDislikeStatus = 0;

    private RelativeLayout mMessengerIdWholeLayout;

    private ImageView mMessengerIdTitleImageView;

    private TextView mMessengerIdTitleTextView;

    private LinearLayout mMessengerIdLayout;

    private ImageView mAddMessengerIdImageView;

    private RelativeLayout mMoreInformationWholeLayout;

    private LinearLayout mMoreInformationLayout;

    private ImageView mMoreInformationTitleImageView;

    private TextView mMoreInformationTitleTextView;

    private LinearLayout mAimLayout;

    private TextView mAimTagTextView;

    private EditText mAimEditText;

    private View mBelowAim, mBelowYahoo;

    private LinearLayout mYahooLayout;

    private TextView mYahooTagTextView;

    private EditText mYahooEditText;

    private View mBelowMsn;

    private LinearLayout mMsnLayout;

    private TextView mMsnTagTextView;

    private EditText mMsnEditText;

    private View mBelowQQ;

    private LinearLayout mQQLayout;

    private TextView mQQTagTextView;

    private EditText mQQEditText;

    private View mBelowWeChat;

    private LinearLayout mWeChatLayout;

    private TextView mWeChatTagTextView;

    private EditText mWeChatEditText;

    private View mBelowSkype;

    private LinearLayout mSkypeLayout;

    private TextView mSkypeTagTextView;

    private EditText mSkypeEditText;

    private View mBelowWhatsApp;

    private LinearLayout mWhatsAppLayout;

    private TextView mWhatsAppTagTextView;

    private EditText mWhatsAppEditText;

    private LinearLayout mGTalkLayout;

    private TextView mGTalkTagTextView;

    private EditText mGTalkEditText;

    private LinearLayout mLineLayout;

    private TextView mLineTagTextView;

    private EditText mLineEditText;

    private TextView mAddressTagTextView;

    private EditText mAddressEditText;

    private TextView mMapLocationTagTextView;

    private TextView mMapLocationTextView;

    private TextView mRegionTagTextView;

    private TextView mRegionTextView;

    private AutoCompleteTextView mRegionAutoCmpTextView;

    private TextView mCountryTagTextView;

    private TextView mCountryTextView;

    private AutoCompleteTextView mCountryAutoCmpTextView;

    private LinearLayout mBottomWholeLayout;

    private RelativeLayout mImageLayout;

    private ImageView mOwnerImageView, mSingleMainImageView;

    private TextView mIbnIdTextView, mQrCodeTextView;

    private View mBelowLine;

    private LinearLayout mAcceptRejectLayout;

    private TextView mAcceptTextView, mRejectTextView;

    private TextView mConnectTextView, mDisconnectTextView, mCancelTextView;

    private ArrayList<String> countryList, regionList;

    private Spinner mAccessibilitySpinner;

    private TextView mAccessibilityTagTextView;

    private LinearLayout mBothLocationLayout, mDontShareLocationLayout, mStaticLocationLayout;

    private TextView mBothLocationTagTextView, mDontShareLocationTagTextView, mStaticLocationTagTextView;

    private CheckBox mBothLocationCheckBox, mDontShareLocationCheckBox, mStaticLocationCheckBox;

    /**
     * Static location is the starting choice. Floating, both and don't-share all start false.
     */
    private boolean isStaticLocation = true;

    private boolean isFloatingLocation = false;

    private boolean isBothLocation = false;

    private boolean isDontShareLocation = false;

    private boolean isFriendsConfirmation = false;

    /**
     * Finding by profile id starts on and friend confirmation starts off.
     */
    private boolean isFindByProfileId = true;

    private String languageId = "";

    private View mSearchNearByAboveView;

    private LinearLayout mSearchNearByLayout;

    private TextView mSearchNearByTagTextView;

    private File mFileTemp;

    private AsyncGetNetworkProfile asyncGetNetworkProfile;

    private AsyncEnterpriseList asyncEnterpriseList;

    private AsyncRemoveProfilePicture asyncRemoveProfilePicture;

    private ProfileModel model;

    private ProgressDialog progressDialog;

    private String address = "";

    /**
     * Both stay 0.0 until a location is assigned.
     */
    private double latitude = 0.0, longitude = 0.0;


    /**
     * This listener is shared by the floating action buttons. It reads menu1 when a click happens,
     * so menu1 must be assigned before any view using this listener can be clicked.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The menu is closed before the switch, so it closes on every click, even when no case
            // below matches the id.
            menu1.close(true);
            // Each case maps one floating button id to its handler. A button with no case here
            // only closes the menu.
            switch (view.getId()) {

                case R.id.f_btn_help_fragment_network_profile:
                    onClickHelp();
                    break;

                case R.id.f_btn_profile_action_log_fragment_network_profile:
                    onClickProfileActionLog();
                    break;

                case R.id.f_btn_transfer_network_fragment_network_profile:
                    onClickTransferNetwork();
                    break;

                case R.id.f_btn_add_members_fragment_network_profile:
                    onClickAddMember();
                    break;

                case R.id.f_btn_monitoring_me_fragment_network_profile:
                    onClickMonitoringMe();
                    break;

                case R.id.f_btn_add_to_radar_fragment_network_profile:
                    onClickAddToRadar();
                    break;

                case R.id.f_btn_view_gallery_fragment_network_profile:
                    onClickViewGallery();
                    break;

                case R.id.f_btn_view_block_list_fragment_network_profile:
                    onClickViewBlockList();
                    break;

                default:
                    break;
            }
        }
    };

    private LinearLayout mFacebookLayout;

    private TextView mFacebookTagTextView;

    private EditText mFacebookEditText;

    private View mBelowFacebook;

    private LinearLayout mTwitterLayout;

    private TextView mTwitterTagTextView;

    private EditText mTwitterEditText;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The arguments are kept in a field as well as read for the network id.
        bundle = getArguments();

        // With no arguments, networkId keeps its empty default.
        if (bundle != null) {
            // The key is the text of a string resource, so the caller must store the id under that
            // same resource string. If the key is absent, getString returns null, and null
            // replaces the empty default.
            networkId = bundle.getString(getString(R.string.intent_network_id));
        }
    }
}
