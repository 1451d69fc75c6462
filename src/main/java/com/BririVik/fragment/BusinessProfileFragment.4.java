package com.BririVik.fragment;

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
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.floatingmenulib.FloatingActionButton;
import com.floatingmenulib.FloatingActionMenu;

/**
 * Fragment that shows and edits a business profile. It holds references to its views, which init
 * binds from rootView.
 */
public class BusinessProfileFragment extends Fragment {

     private ImageView mMainImageView;
     private TextView mMainNameTextView;
     private EditText mFullProfileTypeEditText, mFullMobileEditText, mFullPhoneEditText, mFullFaxEditText;
     private TextView mCountryTextView, mIndustryTextView, mMapLocationTextView;
     private Spinner mAccessibilitySpinner;
     private AutoCompleteTextView mCountryAutoCmpTextView, mIndustryAutoCmpTextView;

     private LinearLayout mBusinessInfoLayout, mLinkedToLayout, mMessengerIdLayout;
     private View mBelowWebsite, mBelowFacebook, mBelowQQ, mBelowWeChat, mBelowWhatsApp, mBelowLine, mBelowMsn, mBelowSkype, mBelowAim, mBelowYahoo;
     private RelativeLayout mAssociatedNetworksLayout, mConnectionsTagLayout;
     private RelativeLayout mLinkedToWholeLayout, mBusinessInfoWholeLayout, mMessengerIdWholeLayout;
     private View mBelowAssociatedNetworks, mBelowNetworkTransferReq;
     private LinearLayout mBottomWholeLayout, mAcceptRejectLayout, mLikeDisLikeLayout;
     private LinearLayout mFloatingLocationLayout, mBothLocationLayout, mDontShareLocationLayout;

     private EditText mBusinessNameEditText, mAddressEditText, mAboutEditText;
     private EditText mMobileCodeEditText, mFaxCodeEditText, mMobileNoEditText, mFaxNoEditText;
     private EditText mEmailEditText, mFacebookEditText;
     private EditText mLineEditText, mAimEditText, mGTalkEditText;
     private TextView mDisconnectTextView;

     private TextView mAcceptTextView, mConnectTextView;

     private EditText mFacebookPageIdEditText;

     private CheckBox mFriendConfirmationCheckBox, mFindByPhoneCheckBox, mFindByProfileIdCheckBox, mFloatingLocationCheckBox, mBothLocationCheckBox, mDontShareLocationCheckBox;
     private RelativeLayout mImageLayout;
     private LinearLayout mMobileLayout, mFaxLayout, mFacebookLayout, mGTalkLayout, mAimLayout;
     private LinearLayout mLineLayout;

     private TextView mDeleteTextView, mCancelTextView;
     private TextView mBusinessNameTagTextView, mIndustryTagTextView;
     private TextView mCountryTagTextView, mFaxNoTagTextView, mEmailTagTextView, mAboutTagTextView;
     private TextView mAddressTagTextView;
     private TextView mMapLocationTagTextView;
     private TextView mFacebookPageIdTagTextView;
     private TextView mFriendConfirmationTagTextView, mAccessibilityTagTextView, mFindMeByTagTextView, mFindByPhoneTagTextView,
             mFindByProfileIdTagTextView,
             mFloatingLocationTagTextView, mBothLocationTagTextView, mDontShareLocationTagTextView;

     private TextView mIbnIdTextView;
     private TextView mFacebookTagTextView;
     private TextView mLineTagTextView, mAimTagTextView, mGTalkTagTextView;

     private TextView mAssociatedNetworksTagTextView, mAssociatedNetworksCountTextView;

     private TextView mConnectionsTagTextView, mConnectionsCountTextView;
     private TextView mFriendsCountTextView, mLikeCountTextView, mDisLikeCountTextView;

     private TextView mBusinessInfoTitleTextView, mLinkedToTitleTextView, mMessengerIdTitleTextView;
     private ImageView mBusinessInfoTitleImageView, mLinkedToTitleImageView, mMessengerIdTitleImageView;
     private ImageView mAddLinkedToImageView, mAddMessengerIdImageView;

     private FloatingActionButton fab1,fab2,fab3;
     private FloatingActionButton fab4,fab5,fab6;
     private int id_img_check;

     /**
      * Binds every view field from rootView and reads the theme, language, user and width
      * preferences. rootView must already be inflated when this runs, because every lookup goes
      * through it. Each cast must match the widget type the layout declares for that id, or it
      * throws ClassCastException.
      */
     private void init() {
         // The refresh flag is cleared first, before any preference read or view lookup. It is
         // therefore already false even if a later step in this method throws.
         Global.IsBusinessProfileFragmentOneRefresh = false;
         /*------ Get Theme Id and Language ID ----------*/
         themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
         // themeId and themeColor are read with the int getter, while languageId and loginUserId
         // are read as strings.
         languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
         themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
         loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
         // Integer.parseInt accepts only a decimal integer string. A stored value of "1080" gives
         // width 1080, but a null, empty or non-numeric value throws NumberFormatException, and
         // init then stops before any view below is bound.
         width = Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width)));
         /*--------------------*/
         id_img_check = getResources().getIdentifier("@drawable/icon_checked_theme_" + themeId, null, "com.IBNISLAMIC");

         // mSingleMainImageView and mMainImageView are bound to two different ids, so they are two
         // separate image views.
         mSingleMainImageView = (ImageView) rootView.findViewById(R.id.iv_single_main_fragment_business_profile);

         mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_business_profile);
         mProfileTypeImageView = (ImageView) rootView.findViewById(R.id.iv_profile_type_fragment_business_profile);
         mOwnerImageView = (ImageView) rootView.findViewById(R.id.iv_main_user_fragment_business_profile);

         // The three privacy check boxes and the four location check boxes are each bound to their
         // own id. Every id here must be a CheckBox in the layout for its cast to succeed.
         mFriendConfirmationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_friends_confirmation_fragment_business_profile);
         mFindByPhoneCheckBox = (CheckBox) rootView.findViewById(R.id.cb_find_by_phone_fragment_business_profile);
         mFindByProfileIdCheckBox = (CheckBox) rootView.findViewById(R.id.cb_find_by_profile_id_fragment_business_profile);

         mStaticLocationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_static_location_fragment_business_profile);
         // Among the location check boxes, only the static location one is given a fixed button
         // drawable here. The others keep whatever the layout gives them.
         mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);

         mFloatingLocationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_floating_location_fragment_business_profile);
         mBothLocationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_both_location_fragment_business_profile);
         mDontShareLocationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_dont_share_location_fragment_business_profile);

         mImageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_main_image_fragment_business_profile);
         mProfileTypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_profile_type_fragment_business_profile);
         mMobileLayout = (LinearLayout) rootView.findViewById(R.id.ll_mobile_code_number_fragment_business_profile);
         mPhoneLayout = (LinearLayout) rootView.findViewById(R.id.ll_phone_code_number_fragment_business_profile);
         mFaxLayout = (LinearLayout) rootView.findViewById(R.id.ll_fax_code_number_fragment_business_profile);
         mAssociatedNetworksLayout = (RelativeLayout) rootView.findViewById(R.id.rl_associated_networks_fragment_business_profile);
         mNetworkTransferReqLayout = (RelativeLayout) rootView.findViewById(R.id.rl_network_transfer_request_fragment_business_profile);
         mConnectionsTagLayout = (RelativeLayout) rootView.findViewById(R.id.rl_connections_fragment_business_profile);

         // These are bound as plain View with no cast, so the layout may use any widget type for
         // them without a ClassCastException.
         mBelowAssociatedNetworks = rootView.findViewById(R.id.view_below_associated_networks_fragment_business_profile);
         mBelowNetworkTransferReq = rootView.findViewById(R.id.view_below_network_transfer_request_fragment_business_profile);
         mSearchNearByAboveView = rootView.findViewById(R.id.view_above_search_near_by_fragment_business_profile);

         // The full_* edit texts are separate views from the code/number edit texts bound further
         // down. Setting text on one never changes the other.
         mFullProfileTypeEditText = (EditText) rootView.findViewById(R.id.et_full_profile_type_fragment_business_profile);
         mFullMobileEditText = (EditText) rootView.findViewById(R.id.et_full_mobile_number_fragment_business_profile);
         mFullPhoneEditText = (EditText) rootView.findViewById(R.id.et_full_phone_number_fragment_business_profile);
         mFullFaxEditText = (EditText) rootView.findViewById(R.id.et_full_fax_number_fragment_business_profile);

         mCountryTextView = (TextView) rootView.findViewById(R.id.tv_country_fragment_business_profile);
         mRegionTextView = (TextView) rootView.findViewById(R.id.tv_region_fragment_business_profile);
         mIndustryTextView = (TextView) rootView.findViewById(R.id.tv_industry_fragment_business_profile);

         // The accessibility spinner and its tag are bound to the layout's privacy ids
         // (spinner_privacy and tv_tag_privacy). The "privacy" name is only in the ids, not in the
         // field names.
         mAccessibilitySpinner = (Spinner) rootView.findViewById(R.id.spinner_privacy_fragment_business_profile);
         mProfileTypeSpinner = (Spinner) rootView.findViewById(R.id.spinner_profile_type_fragment_business_profile);

         mCountryAutoCmpTextView = (AutoCompleteTextView) rootView.findViewById(R.id.act_country_fragment_business_profile);
         mRegionAutoCmpTextView = (AutoCompleteTextView) rootView.findViewById(R.id.act_region_fragment_business_profile);
         mIndustryAutoCmpTextView = (AutoCompleteTextView) rootView.findViewById(R.id.act_industry_fragment_business_profile);

         mMainNameTextView = (TextView) rootView.findViewById(R.id.tv_main_name_fragment_business_profile);
         mIbnIdTextView = (TextView) rootView.findViewById(R.id.tv_ibn_id_fragment_business_profile);
         mQrCodeTextView = (TextView) rootView.findViewById(R.id.tv_qr_code_fragment_business_profile);
         // Field names and ids do not line up here. mReferralClosedTextView is bound to the
         // layout's tv_referral_sent view, and mReferralReceivedTextView is bound to
         // tv_good_referral. Code using these fields acts on those views.
         mReferralClosedTextView = (TextView) rootView.findViewById(R.id.tv_referral_sent_fragment_business_profile);
         mReferralReceivedTextView = (TextView) rootView.findViewById(R.id.tv_good_referral_fragment_business_profile);
         mSaveTextView = (TextView) rootView.findViewById(R.id.tv_save_fragment_business_profile);
         mDeleteTextView = (TextView) rootView.findViewById(R.id.tv_delete_fragment_business_profile);

         mBusinessNameTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_business_name_fragment_business_profile);
         mProfileTypeTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_profile_type_fragment_business_profile);
         mPositionTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_position_fragment_business_profile);
         mIndustryTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_industry_fragment_business_profile);
         mProductTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_products_services_fragment_business_profile);
         mCountryTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_country_fragment_business_profile);
         mRegionTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_region_fragment_business_profile);
         mMobileNoTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_mobile_number_fragment_business_profile);
         mPhoneNoTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_phone_number_fragment_business_profile);
         mFaxNoTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_fax_number_fragment_business_profile);
         mEmailTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_email_address_fragment_business_profile);
         mAboutTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_about_business_fragment_business_profile);
         mAddressTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_address_fragment_business_profile);
         mMapLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_map_location_fragment_business_profile);


         mMapLocationTextView = (TextView) rootView.findViewById(R.id.tv_map_location_fragment_business_profile);
         mFacebookPageIdTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_fb_page_id_fragment_business_profile);

         mFriendConfirmationTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_friends_confirmation_fragment_business_profile);
         mAccessibilityTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_privacy_fragment_business_profile);
         // The find-me-by labels use tv_ ids without the "tag" word that most other label ids
         // carry.
         mFindMeByTagTextView = (TextView) rootView.findViewById(R.id.tv_find_me_by_fragment_business_profile);
         mFindByPhoneTagTextView = (TextView) rootView.findViewById(R.id.tv_find_by_phone_fragment_business_profile);
         mFindByProfileIdTagTextView = (TextView) rootView.findViewById(R.id.tv_find_by_profile_id_fragment_business_profile);
         mSearchNearByTagTextView = (TextView) rootView.findViewById(R.id.tv_search_near_by_fragment_business_profile);
         mStaticLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_static_location_fragment_business_profile);
         mFloatingLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_floating_location_fragment_business_profile);
         mBothLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_both_location_fragment_business_profile);
         mDontShareLocationTagTextView = (TextView) rootView.findViewById(R.id.tv_dont_share_location_fragment_business_profile);

         mWebsiteTagTextView = (TextView) rootView.findViewById(R.id.tv_linked_to_web_tag_fragment_business_profile);
         mFacebookTagTextView = (TextView) rootView.findViewById(R.id.tv_linked_to_facebook_tag_fragment_business_profile);
         mTwitterTagTextView = (TextView) rootView.findViewById(R.id.tv_linked_to_twitter_tag_fragment_business_profile);

         mQQTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_qq_tag_fragment_business_profile);
         mWeChatTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_we_chat_tag_fragment_business_profile);
         mWhatsAppTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_whats_app_tag_fragment_business_profile);
         mLineTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_line_tag_fragment_business_profile);
         mMsnTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_msn_tag_fragment_business_profile);
         mSkypeTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_skype_tag_fragment_business_profile);
         mAimTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_aim_tag_fragment_business_profile);
         mYahooTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_yahoo_tag_fragment_business_profile);
         mGTalkTagTextView = (TextView) rootView.findViewById(R.id.tv_messenger_id_gtalk_tag_fragment_business_profile);

         mAssociatedNetworksTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_associated_networks_fragment_business_profile);
         mNetworkTransferReqTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_network_transfer_request_fragment_business_profile);
         mConnectionsTagTextView = (TextView) rootView.findViewById(R.id.tv_connections_fragment_business_profile);

         mAssociatedNetworksCountTextView = (TextView) rootView.findViewById(R.id.tv_tag_associated_networks_count_fragment_business_profile);
         mNetworkTransferReqCountTextView = (TextView) rootView.findViewById(R.id.tv_tag_network_transfer_request_count_fragment_business_profile);
         mConnectionsCountTextView = (TextView) rootView.findViewById(R.id.tv_connections_count_fragment_business_profile);
         // Two count views have ids that differ only by one letter. mFriendsCountTextView is bound
         // to tv_connection_count, and mConnectionsCountTextView is bound to tv_connections_count.
         // Keep the pairs as written when editing either line.
         mFriendsCountTextView = (TextView) rootView.findViewById(R.id.tv_connection_count_fragment_business_profile);
         mLikeCountTextView = (TextView) rootView.findViewById(R.id.tv_like_fragment_business_profile);
         mDisLikeCountTextView = (TextView) rootView.findViewById(R.id.tv_dis_like_fragment_business_profile);

         mBusinessInfoTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_business_info_fragment_business_profile);
         mPrivacyTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_privacy_fragment_business_profile);
         mLinkedToTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_linked_to_fragment_business_profile);
         mMessengerIdTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_messenger_id_fragment_business_profile);
         mMoreInformationTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_more_information_fragment_business_profile);

         mBusinessInfoTitleImageView = (ImageView) rootView.findViewById(R.id.iv_arrow_business_info_fragment_business_profile);
         mPrivacyTitleImageView = (ImageView) rootView.findViewById(R.id.iv_arrow_privacy_fragment_business_profile);
         mLinkedToTitleImageView = (ImageView) rootView.findViewById(R.id.iv_arrow_linked_to_fragment_business_profile);
         mMessengerIdTitleImageView = (ImageView) rootView.findViewById(R.id.iv_arrow_messenger_id_fragment_business_profile);
         mMoreInformationTitleImageView = (ImageView) rootView.findViewById(R.id.iv_arrow_more_information_fragment_business_profile);

         mBusinessNameEditText = (EditText) rootView.findViewById(R.id.et_business_name_fragment_business_profile);
         mProfileTypeEditText = (EditText) rootView.findViewById(R.id.et_profile_type_fragment_business_profile);
         mPositionEditText = (EditText) rootView.findViewById(R.id.et_position_fragment_business_profile);
         mProductEditText = (EditText) rootView.findViewById(R.id.et_product_services_fragment_business_profile);

         mMobileCodeEditText = (EditText) rootView.findViewById(R.id.et_mobile_code_fragment_business_profile);
         mMobileNoEditText = (EditText) rootView.findViewById(R.id.et_mobile_number_fragment_business_profile);

         mPhoneCodeEditText = (EditText) rootView.findViewById(R.id.et_phone_code_fragment_business_profile);
         mPhoneNoEditText = (EditText) rootView.findViewById(R.id.et_phone_number_fragment_business_profile);

         mFaxCodeEditText = (EditText) rootView.findViewById(R.id.et_fax_code_fragment_business_profile);
         mFaxNoEditText = (EditText) rootView.findViewById(R.id.et_fax_number_fragment_business_profile);

         mEmailEditText = (EditText) rootView.findViewById(R.id.et_email_address_fragment_business_profile);
         mAddressEditText = (EditText) rootView.findViewById(R.id.et_address_fragment_business_profile);
         mAboutEditText = (EditText) rootView.findViewById(R.id.et_about_business_fragment_business_profile);
         mFacebookPageIdEditText = (EditText) rootView.findViewById(R.id.et_fb_page_id_fragment_business_profile);


         mWebsiteEditText = (EditText) rootView.findViewById(R.id.et_linked_to_web_fragment_business_profile);
         mFacebookEditText = (EditText) rootView.findViewById(R.id.et_linked_to_facebook_fragment_business_profile);
         mTwitterEditText = (EditText) rootView.findViewById(R.id.et_linked_to_twitter_fragment_business_profile);

         mQQEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_qq_fragment_business_profile);
         mWeChatEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_we_chat_fragment_business_profile);
         mWhatsAppEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_whats_app_fragment_business_profile);
         mLineEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_line_fragment_business_profile);
         mMsnEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_msn_fragment_business_profile);
         mSkypeEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_skype_fragment_business_profile);
         mAimEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_aim_fragment_business_profile);
         mYahooEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_yahoo_fragment_business_profile);
         mGTalkEditText = (EditText) rootView.findViewById(R.id.et_messenger_id_gtalk_fragment_business_profile);


         // Each collapsible section uses four ids with the same section name: an ll_ content
         // layout, an rl_ whole layout, a tv_title text and an iv_arrow image. Renaming a section
         // means changing all four lookups.
         mBusinessInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_business_info_fragment_business_profile);
         mPrivacyLayout = (LinearLayout) rootView.findViewById(R.id.ll_privacy_fragment_business_profile);
         mLinkedToLayout = (LinearLayout) rootView.findViewById(R.id.ll_linked_to_fragment_business_profile);
         mMessengerIdLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_fragment_business_profile);
         mMoreInformationLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_information_fragment_business_profile);

         mBottomWholeLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_fragment_business_profile);
         mReferralWholeLayout = (LinearLayout) rootView.findViewById(R.id.ll_referral_fragment_business_profile);

         mSearchNearByLayout = (LinearLayout) rootView.findViewById(R.id.ll_search_near_by_fragment_business_profile);
         mStaticLocationLayout = (LinearLayout) rootView.findViewById(R.id.ll_static_location_fragment_business_profile);
         mFloatingLocationLayout = (LinearLayout) rootView.findViewById(R.id.ll_floating_location_fragment_business_profile);
         // The both and don't-share layout ids drop the "location" word that the matching check
         // box and tag ids keep.
         mBothLocationLayout = (LinearLayout) rootView.findViewById(R.id.ll_both_fragment_business_profile);
         mDontShareLocationLayout = (LinearLayout) rootView.findViewById(R.id.ll_dont_share_fragment_business_profile);

         mLikeDisLikeLayout = (LinearLayout) rootView.findViewById(R.id.ll_like_dis_like_fragment_business_profile);

         mBusinessInfoWholeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_business_info_fragment_business_profile);
         mPrivacyWholeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_privacy_fragment_business_profile);
         mLinkedToWholeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_linked_to_fragment_business_profile);
         mMessengerIdWholeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_messenger_id_fragment_business_profile);
         mMoreInformationWholeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_more_information_fragment_business_profile);

         mAddLinkedToImageView = (ImageView) rootView.findViewById(R.id.iv_add_linked_to_fragment_business_profile);
         mAddMessengerIdImageView = (ImageView) rootView.findViewById(R.id.iv_add_messenger_id_fragment_business_profile);

         mWebsiteLayout = (LinearLayout) rootView.findViewById(R.id.ll_linked_to_web_tag_fragment_business_profile);
         mFacebookLayout = (LinearLayout) rootView.findViewById(R.id.ll_linked_to_facebook_tag_fragment_business_profile);
         mTwitterLayout = (LinearLayout) rootView.findViewById(R.id.ll_linked_to_twitter_tag_fragment_business_profile);

         mQQLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_qq_tag_fragment_business_profile);
         mWeChatLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_we_chat_tag_fragment_business_profile);
         mWhatsAppLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_whats_app_tag_fragment_business_profile);
         mLineLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_line_tag_fragment_business_profile);
         mMsnLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_msn_tag_fragment_business_profile);
         mSkypeLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_skype_tag_fragment_business_profile);
         mAimLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_aim_tag_fragment_business_profile);
         mYahooLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_yahoo_tag_fragment_business_profile);
         mGTalkLayout = (LinearLayout) rootView.findViewById(R.id.ll_messenger_id_gtalk_tag_fragment_business_profile);

         // Unlike the other ids in this method, the view_below_* ids carry no
         // _fragment_business_profile suffix. They are still looked up only inside rootView.
         mBelowWebsite = rootView.findViewById(R.id.view_below_website);
         mBelowFacebook = rootView.findViewById(R.id.view_below_facebook);
         mBelowQQ = rootView.findViewById(R.id.view_below_qq);
         mBelowWeChat = rootView.findViewById(R.id.view_below_we_chat);
         mBelowWhatsApp = rootView.findViewById(R.id.view_below_whats_app);
         mBelowLine = rootView.findViewById(R.id.view_below_line);
         mBelowMsn = rootView.findViewById(R.id.view_below_msn);
         mBelowSkype = rootView.findViewById(R.id.view_below_skype);
         mBelowAim = rootView.findViewById(R.id.view_below_aim);
         mBelowYahoo = rootView.findViewById(R.id.view_below_yahoo);

         mSaveDeleteLayout = (LinearLayout) rootView.findViewById(R.id.ll_save_delete_fragment_business_profile);
         mAcceptRejectLayout = (LinearLayout) rootView.findViewById(R.id.ll_accept_reject_fragment_business_profile);

         // The field is declared as TextView, so this assignment only compiles because IBNTextView
         // is a TextView subtype. The layout must declare this id as an IBNTextView (or a subclass
         // of it), or the cast throws ClassCastException at runtime.
         mConnectTextView = (IBNTextView) rootView.findViewById(R.id.tv_connect_fragment_business_profile);
         mAcceptTextView = (TextView) rootView.findViewById(R.id.tv_accept_fragment_business_profile);
         mRejectTextView = (TextView) rootView.findViewById(R.id.tv_reject_fragment_business_profile);
         mCancelTextView = (TextView) rootView.findViewById(R.id.tv_cancel_fragment_business_profile);
         mDisconnectTextView = (TextView) rootView.findViewById(R.id.tv_disconnect_fragment_business_profile);
         menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_business_profile);

         // Lets the floating menu close when the user touches outside it. This call must stay
         // after menu1 is assigned above.
         menu1.setClosedOnTouchOutside(true);


         // All six floating buttons share one listener, so clickListener has to tell them apart by
         // view id. The field's value is read at this point, so clickListener must already be
         // assigned before init runs. Assigning it later leaves these buttons without that
         // handler.
         fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_business_profile);
         fab1.setOnClickListener(clickListener);
         fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_monitoring_me_fragment_business_profile);
         fab2.setOnClickListener(clickListener);
         fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_add_to_radar_fragment_business_profile);
         fab3.setOnClickListener(clickListener);

         fab4 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_gallery_fragment_business_profile);
         fab4.setOnClickListener(clickListener);
         fab5 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_profile_action_log_fragment_business_profile);
         fab5.setOnClickListener(clickListener);
         fab6 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_block_list_fragment_business_profile);
         fab6.setOnClickListener(clickListener);
     }


}
