package com.BririVik.fragment;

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
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.floatingmenulib.FloatingActionButton;
import com.floatingmenulib.FloatingActionMenu;

/**
 * Fragment for a network's profile page. It keeps a field for nearly every view in its layout, and
 * init assigns them all, so adding a view means adding both a field and a lookup in init.
 */
public class NetworkProfileFragment extends Fragment{

    private LinearLayout mNetworkInfoLayout, mLinkedToLayout;
    private LinearLayout mMessengerIdLayout, mMoreInformationLayout, mBottomWholeLayout;
    private LinearLayout mFloatingLocationLayout;
    private LinearLayout mBothLocationLayout, mDontShareLocationLayout, mLikeDisLikeLayout;
    private LinearLayout mNetworkAdminLayout;
    private TextView mConnectTextView, mAcceptTextView, mCancelTextView, mDisconnectTextView;
    private TextView mNetworkInfoTitleTextView, mLinkedToTitleTextView;
    private TextView mMessengerIdTitleTextView, mMoreInformationTitleTextView;
    private TextView mNetworkNameTagTextView, mNetworkAdminTagTextView, mIndustryTagTextView;
    private TextView mCountryTagTextView, mAboutTagTextView, mAddressTagTextView;
    private TextView mMapLocationTagTextView, mMapLocationTextView, mFriendConfirmationTagTextView, mAccessibilityTagTextView;
    private TextView mFindMeByTagTextView, mFindByProfileIdTagTextView;
    private TextView mFloatingLocationTagTextView, mBothLocationTagTextView,mDontShareLocationTagTextView;
    private TextView mFacebookTagTextView;
    private TextView mLineTagTextView, mMsnTagTextView;
    private TextView mAimTagTextView, mGTalkTagTextView;
    private TextView mNetworkMembersTagTextView, mNetworkTransferReqTagTextView, mConnectionsTagTextView, mNetworkMembersCountTextView;
    private TextView mNetworkTransferReqCountTextView, mConnectionsCountTextView, mFriendsCountTextView, mLikeCountTextView, mDisLikeCountTextView;
    private TextView mDeleteTextView;
    private RelativeLayout mNetworkMembersLayout, mNetworkTransferReqLayout, mConnectionsLayout,mLinkedToWholeLayout,mMessengerIdWholeLayout;
    private RelativeLayout mImageLayout,mNetworkInfoWholeLayout, mMoreInformationWholeLayout;
    private ImageView mNetworkInfoTitleImageView, mLinkedToTitleImageView;
    private ImageView mMessengerIdTitleImageView, mMoreInformationTitleImageView;
    private LinearLayout mFacebookLayout;
    private LinearLayout mLineLayout, mMsnLayout, mAimLayout;
    private LinearLayout mGTalkLayout, mAcceptRejectLayout;
    /**
     * Divider views, each named after the row it sits below or above.
     */
    private View mBelowConnections, mBelowNetworkMembers, mBelowWebsite, mBelowFacebook, mBelowQQ;
    private View mBelowWeChat, mBelowWhatsApp, mBelowLine, mBelowMsn, mBelowSkype, mBelowAim;
    private View mBelowYahoo, mAboveNetworkAdmin;
    private EditText mFacebookEditText;
    private EditText mLineEditText, mMsnEditText, mAimEditText;
    private EditText mGTalkEditText;
    /**
     * Buttons of the floating action menu; the action of each is listed where it is bound in init.
     */
    private FloatingActionButton fab1, fab2, fab3, fab4, fab5, fab6, fab7, fab8;
    private TextView mMainNameTextView, mIbnIdTextView;
    private ImageView mMainImageView;
    private ImageView mAddLinkedToImageView, mAddMessengerIdImageView;
    private CheckBox mFriendConfirmationCheckBox, mFindByProfileIdCheckBox;
    private CheckBox mFloatingLocationCheckBox;
    private CheckBox mBothLocationCheckBox, mDontShareLocationCheckBox;
    private AutoCompleteTextView mCountryAutoCmpTextView;
    private MultiAutoCompleteTextView mIndustryAutoCmpTextView;
    private TextView mCountryTextView, mIndustryTextView;
    private Spinner mAccessibilitySpinner, mNetworkAdminSpinner;
    private EditText mNetworkNameEditText, mAboutEditText, mAddressEditText;
    /**
     * Drawable id of the theme-specific check icon, set in init; it stays 0 when no drawable of
     * the themed name is found.
     */
    private int id_img_check;

    /**
     * Binds each view of the profile layout to its field. rootView must already be inflated when
     * this runs. findViewById returns null for an id missing from the layout. Most fields only
     * fail on their first later use, but the static location checkbox, the floating menu and the
     * eight buttons are called right away, so their ids must be present or init throws
     * NullPointerException.
     */
    private void init() {
        // Cleared at the start of every init. The flag is a static in Global, so every reader of
        // it sees the change, not only this fragment instance.
        Global.IsNetworkProfileFragmentOneRefresh = false;
        // The preference values are read before any view lookup because themeId is needed to build
        // the icon name below.
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
        // Resolves the themed check icon by name at run time, so it needs themeId from the
        // preference read above; themeId 2 gives the name "@drawable/icon_checked_theme_2". The
        // "@drawable/" prefix carries the resource type, which is why the type argument is null.
        // The name is looked up in the package passed as the third argument, and getIdentifier
        // returns 0 when no resource of that name exists there, so 0 is not a usable drawable id.
        id_img_check = getResources().getIdentifier("@drawable/icon_checked_theme_" + themeId, null, "com.IBNISLAMIC");
        mFriendConfirmationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_friends_confirmation_fragment_network_profile);
        mFindByProfileIdCheckBox = (CheckBox) rootView.findViewById(R.id.cb_find_by_profile_id_fragment_network_profile);
        mStaticLocationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_static_location_fragment_network_profile);
        // This checkbox always gets the fixed black accept icon, not the theme-dependent
        // id_img_check. The other checkboxes are not given a drawable here.
        mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
        mFloatingLocationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_floating_location_fragment_network_profile);

        mBothLocationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_both_location_fragment_network_profile);
        mDontShareLocationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_dont_share_location_fragment_network_profile);
        mSingleMainImageView = (ImageView) rootView.findViewById(R.id.iv_single_main_fragment_network_profile);
        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_network_profile);
        mOwnerImageView = (ImageView) rootView.findViewById(R.id.iv_main_user_fragment_network_profile);
        mCountryTextView = (TextView) rootView.findViewById(R.id.tv_country_fragment_network_profile);
        mRegionTextView = (TextView) rootView.findViewById(R.id.tv_region_fragment_network_profile);
        mIndustryTextView = (TextView) rootView.findViewById(R.id.tv_industry_wanted_fragment_network_profile);

        mImageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_main_image_fragment_network_profile);
        mNetworkAdminLayout = (LinearLayout) rootView.findViewById(R.id.ll_network_admin_fragment_network_profile);

        mAboveNetworkAdmin = (View) rootView.findViewById(R.id.view_above_network_admin_fragment_network_profile);

        mSearchNearByAboveView = (View) rootView.findViewById(R.id.view_above_search_near_by_fragment_network_profile);

        mAccessibilitySpinner = (Spinner) rootView.findViewById(R.id.spinner_privacy_fragment_network_profile);
        mNetworkAdminSpinner = (Spinner) rootView.findViewById(R.id.spinner_network_admin_fragment_network_profile);
        mCountryAutoCmpTextView = (AutoCompleteTextView) rootView.findViewById(R.id.act_country_fragment_network_profile);
        mRegionAutoCmpTextView = (AutoCompleteTextView) rootView.findViewById(R.id.act_region_fragment_network_profile);
        mIndustryAutoCmpTextView = (MultiAutoCompleteTextView) rootView.findViewById(R.id.act_industry_fragment_network_profile);

        mNetworkMembersLayout = (RelativeLayout) rootView.findViewById(R.id.rl_networks_members_fragment_network_profile);
        mNetworkTransferReqLayout = (RelativeLayout) rootView.findViewById(R.id.rl_network_transfer_request_fragment_network_profile);
        mConnectionsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_connections_fragment_network_profile);
        mBelowNetworkMembers = (View) rootView.findViewById(R.id.view_below_networks_members_fragment_network_profile);
        mBelowConnections = (View) rootView.findViewById(R.id.view_below_connections_fragment_network_profile);

        mMainNameTextView = (TextView) rootView.findViewById(R.id.tv_main_name_fragment_network_profile);
        mIbnIdTextView = (TextView) rootView.findViewById(R.id.tv_ibn_id_fragment_network_profile);
        mQrCodeTextView = (TextView) rootView.findViewById(R.id.tv_qr_code_fragment_network_profile);
        mReferralClosedTextView = (TextView) rootView.findViewById(R.id.tv_referral_sent_fragment_network_profile);
        mReferralReceivedTextView = (TextView) rootView.findViewById(R.id.tv_good_referral_fragment_network_profile);
        mSaveTextView = (TextView) rootView.findViewById(R.id.tv_save_fragment_network_profile);
        mDeleteTextView = (TextView) rootView.findViewById(R.id.tv_delete_fragment_network_profile);
        mNetworkNameTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_network_name_fragment_network_profile);
        mNetworkAdminTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_network_admin_fragment_network_profile);
        mIndustryTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_industry_wanted_fragment_network_profile);
        mCountryTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_country_fragment_network_profile);
        mRegionTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_region_fragment_network_profile);
        mAboutTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_about_network_fragment_network_profile);
        mAddressTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_address_fragment_network_profile);
        mMapLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_map_location_fragment_network_profile);
        mMapLocationTextView = (TextView) rootView.findViewById(R.id.tv_map_location_fragment_network_profile);
        mFriendConfirmationTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_friends_confirmation_fragment_network_profile);
        mAccessibilityTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_privacy_fragment_network_profile);
        mFindMeByTagTextView = (TextView) rootView.findViewById(R.id.tv_find_me_by_fragment_network_profile);
        mFindByProfileIdTagTextView = (TextView) rootView.findViewById(R.id.tv_find_by_profile_id_fragment_network_profile);
        mSearchNearByTagTextView = (TextView) rootView.findViewById(R.id.tv_search_near_by_fragment_network_profile);
        mStaticLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_static_location_fragment_network_profile);
        mFloatingLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_floating_location_fragment_network_profile);
        mBothLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_both_location_fragment_network_profile);
        mDontShareLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_dont_share_location_fragment_network_profile);
        mWebsiteTagTextView = (TextView) rootView.findViewById(R.id.tv_linked_to_web_tag_fragment_network_profile);
        mFacebookTagTextView = (TextView) rootView.findViewById(R.id.tv_linked_to_facebook_tag_fragment_network_profile);
        mTwitterTagTextView = (TextView) rootView.findViewById(R.id.tv_linked_to_twitter_tag_fragment_network_profile);
        mQQTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_qq_tag_fragment_network_profile);
        mWeChatTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_we_chat_tag_fragment_network_profile);
        mWhatsAppTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_whats_app_tag_fragment_network_profile);
        mLineTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_line_tag_fragment_network_profile);
        mMsnTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_msn_tag_fragment_network_profile);
        mSkypeTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_skype_tag_fragment_network_profile);
        mAimTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_aim_tag_fragment_network_profile);
        mYahooTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_yahoo_tag_fragment_network_profile);
        mGTalkTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_gtalk_tag_fragment_network_profile);

        // Tag labels and their count text views for the members, transfer request and connections
        // rows, plus the friends, like and dislike counters.
        mNetworkMembersTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_networks_members_fragment_network_profile);
        mNetworkTransferReqTagTextView = (TextView) rootView.findViewById(R.id.tv_network_transfer_request_fragment_network_profile);
        mConnectionsTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_connections_fragment_network_profile);
        mNetworkMembersCountTextView = (TextView) rootView.findViewById(R.id.tv_tag_networks_members_count_fragment_network_profile);
        mNetworkTransferReqCountTextView = (TextView) rootView.findViewById(R.id.tv_network_transfer_request_count_fragment_network_profile);
        mConnectionsCountTextView = (TextView) rootView.findViewById(R.id.tv_tag_connections_count_fragment_network_profile);
        mFriendsCountTextView = (TextView) rootView.findViewById(R.id.tv_connection_count_fragment_network_profile);
        mLikeCountTextView = (TextView) rootView.findViewById(R.id.tv_like_fragment_network_profile);
        mDisLikeCountTextView = (TextView) rootView.findViewById(R.id.tv_dis_like_fragment_network_profile);
        // Each collapsible section has a title text and an arrow image. Both are bound in this
        // section order: network info, privacy, linked to, messenger id, more information.
        mNetworkInfoTitleTextView = (TextView) rootView
                .findViewById(R.id.tv_title_network_info_fragment_network_profile);

        mPrivacyTitleTextView = (TextView) rootView
                .findViewById(R.id.tv_title_privacy_fragment_network_profile);

        mLinkedToTitleTextView = (TextView) rootView
                .findViewById(R.id.tv_title_linked_to_fragment_network_profile);

        mMessengerIdTitleTextView = (TextView) rootView
                .findViewById(R.id.tv_title_messenger_id_fragment_network_profile);

        mMoreInformationTitleTextView = (TextView) rootView
                .findViewById(R.id.tv_title_more_information_fragment_network_profile);

        mNetworkInfoTitleImageView = (ImageView) rootView
                .findViewById(R.id.iv_arrow_network_information_fragment_network_profile);

        mPrivacyTitleImageView = (ImageView) rootView
                .findViewById(R.id.iv_arrow_privacy_fragment_network_profile);

        mLinkedToTitleImageView = (ImageView) rootView
                .findViewById(R.id.iv_arrow_linked_to_fragment_network_profile);

        mMessengerIdTitleImageView = (ImageView) rootView
                .findViewById(R.id.iv_arrow_messenger_id_fragment_network_profile);

        mMoreInformationTitleImageView = (ImageView) rootView
                .findViewById(R.id.iv_arrow_more_information_fragment_network_profile);


        mNetworkNameEditText = (EditText) rootView.findViewById(R.id.et_network_name_fragment_network_profile);
        mAboutEditText = (EditText) rootView.findViewById(R.id.et_about_network_fragment_network_profile);
        mAddressEditText = (EditText) rootView.findViewById(R.id.et_address_fragment_network_profile);
        mWebsiteEditText = (EditText) rootView.findViewById(R.id.et_linked_to_web_fragment_network_profile);
        mFacebookEditText = (EditText) rootView.findViewById(R.id.et_linked_to_facebook_fragment_network_profile);
        mTwitterEditText = (EditText) rootView.findViewById(R.id.et_linked_to_twitter_fragment_network_profile);
        mQQEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_qq_fragment_network_profile);
        mWeChatEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_we_chat_fragment_network_profile);
        mWhatsAppEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_whats_app_fragment_network_profile);
        mLineEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_line_fragment_network_profile);
        mMsnEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_msn_fragment_network_profile);
        mSkypeEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_skype_fragment_network_profile);
        mAimEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_aim_fragment_network_profile);
        mYahooEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_yahoo_fragment_network_profile);
        mGTalkEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_gtalk_fragment_network_profile);

        // Content layouts of the titled sections, in the same order as the titles above.
        mNetworkInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_network_info_fragment_network_profile);
        mPrivacyLayout = (LinearLayout) rootView.findViewById(R.id.ll_privacy_fragment_network_profile);
        mLinkedToLayout = (LinearLayout) rootView.findViewById(R.id.ll_linked_to_fragment_network_profile);
        mMessengerIdLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_messenger_id_fragment_network_profile);
        mMoreInformationLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_more_information_fragment_network_profile);
        mBottomWholeLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_bottom_fragment_network_profile);
        mReferralWholeLayout = (LinearLayout) rootView
                .findViewById(R.id.ll_referral_fragment_network_profile);
        mSearchNearByLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_near_by_fragment_network_profile);
        mStaticLocationLayout = (LinearLayout) rootView.findViewById(R.id.ll_static_location_fragment_network_profile);
        mFloatingLocationLayout = (LinearLayout) rootView.findViewById(R.id.ll_floating_location_fragment_network_profile);
        mBothLocationLayout = (LinearLayout) rootView.findViewById(R.id.ll_both_fragment_network_profile);
        mDontShareLocationLayout = (LinearLayout) rootView.findViewById(R.id.ll_dont_share_fragment_network_profile);
        mLikeDisLikeLayout = (LinearLayout) rootView.findViewById(R.id.ll_like_dis_like_fragment_network_profile);

        // Outer layouts of the titled sections, one per section, in the same order.
        mNetworkInfoWholeLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_network_info_fragment_network_profile);

        mPrivacyWholeLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_privacy_fragment_network_profile);

        mLinkedToWholeLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_linked_to_fragment_network_profile);

        mMessengerIdWholeLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_messenger_id_fragment_network_profile);

        mMoreInformationWholeLayout = (RelativeLayout) rootView
                .findViewById(R.id.rl_more_information_fragment_network_profile);

        // Add buttons for the linked-to and messenger id sections.
        mAddLinkedToImageView = (ImageView) rootView
                .findViewById(R.id.iv_add_linked_to_fragment_network_profile);

        mAddMessengerIdImageView = (ImageView) rootView
                .findViewById(R.id.iv_add_messenger_id_fragment_network_profile);

        // One row layout per linked-to or messenger entry. Each row matches the tag text view and
        // edit text of the same name bound above.
        mWebsiteLayout = (LinearLayout) rootView.findViewById(R.id.ll_linked_to_web_tag_fragment_network_profile);
        mFacebookLayout = (LinearLayout) rootView.findViewById(R.id.ll_linked_to_facebook_tag_fragment_network_profile);
        mTwitterLayout = (LinearLayout) rootView.findViewById(R.id.ll_linked_to_twitter_tag_fragment_network_profile);
        mQQLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_qq_tag_fragment_network_profile);
        mWeChatLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_we_chat_tag_fragment_network_profile);
        mWhatsAppLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_whats_app_tag_fragment_network_profile);
        mLineLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_line_tag_fragment_network_profile);
        mMsnLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_msn_tag_fragment_network_profile);
        mSkypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_skype_tag_fragment_network_profile);
        mAimLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_aim_tag_fragment_network_profile);
        mYahooLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_yahoo_tag_fragment_network_profile);
        mGTalkLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_gtalk_tag_fragment_network_profile);

        // Divider views, each named after the entry row it sits below.
        mBelowWebsite = (View) rootView.findViewById(R.id.view_below_website);
        mBelowFacebook = (View) rootView.findViewById(R.id.view_below_facebook);
        mBelowQQ = (View) rootView.findViewById(R.id.view_below_qq);
        mBelowWeChat = (View) rootView.findViewById(R.id.view_below_we_chat);
        mBelowWhatsApp = (View) rootView.findViewById(R.id.view_below_whats_app);
        mBelowLine = (View) rootView.findViewById(R.id.view_below_line);
        mBelowMsn = (View) rootView.findViewById(R.id.view_below_msn);
        mBelowSkype = (View) rootView.findViewById(R.id.view_below_skype);
        mBelowAim = (View) rootView.findViewById(R.id.view_below_aim);
        mBelowYahoo = (View) rootView.findViewById(R.id.view_below_yahoo);

        mSaveDeleteLayout = (LinearLayout) rootView.findViewById(R.id.ll_save_delete_fragment_network_profile);
        mAcceptRejectLayout = (LinearLayout) rootView.findViewById(R.id.ll_accept_reject_fragment_network_profile);

        // The layout must declare this view as IBNTextView, or the cast throws ClassCastException.
        // The field is still typed as TextView, so only TextView methods are reachable through it.
        mConnectTextView = (IBNTextView) rootView.findViewById(R.id.tv_connect_fragment_network_profile);
        mAcceptTextView = (TextView) rootView.findViewById(R.id.tv_accept_fragment_network_profile);
        mRejectTextView = (TextView) rootView.findViewById(R.id.tv_reject_fragment_network_profile);
        mCancelTextView = (TextView) rootView.findViewById(R.id.tv_cancel_fragment_network_profile);
        mDisconnectTextView = (TextView) rootView.findViewById(R.id.tv_disconnect_fragment_network_profile);

        // The menu is configured before its buttons are bound. With setClosedOnTouchOutside(true),
        // an open menu is meant to close when the user touches outside it.
        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_network_profile);
        menu1.setClosedOnTouchOutside(true);
        // All eight buttons share clickListener, which has to tell them apart by view id. In
        // binding order they are: fab1 help, fab2 transfer network, fab3 add members, fab4
        // monitoring me, fab5 add to radar, fab6 view gallery, fab7 profile action log, fab8 view
        // block list.
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_network_profile);
        fab1.setOnClickListener(clickListener);
        fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_transfer_network_fragment_network_profile);
        fab2.setOnClickListener(clickListener);
        fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_add_members_fragment_network_profile);
        fab3.setOnClickListener(clickListener);
        fab4 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_monitoring_me_fragment_network_profile);
        fab4.setOnClickListener(clickListener);
        fab5 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_add_to_radar_fragment_network_profile);
        fab5.setOnClickListener(clickListener);
        fab6 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_gallery_fragment_network_profile);
        fab6.setOnClickListener(clickListener);
        fab7 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_profile_action_log_fragment_network_profile);
        fab7.setOnClickListener(clickListener);
        fab8 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_block_list_fragment_network_profile);
        fab8.setOnClickListener(clickListener);
    }

}
