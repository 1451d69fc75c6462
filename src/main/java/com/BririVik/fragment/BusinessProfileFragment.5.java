package com.BririVik.fragment;

import android.support.v4.app.Fragment;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.TextView;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.floatingmenulib.FloatingActionButton;
import com.floatingmenulib.FloatingActionMenu;

/**
 * Business profile screen. Its labels and hints are translated at runtime, and its buttons and
 * menu take the current theme's color and icons. Every view field must be bound before any of the
 * helpers below run, or they throw NullPointerException.
 */
public class BusinessProfileFragment extends Fragment {

    private FloatingActionMenu menu1;
    /**
     * Each fab keeps one fixed role in both helpers: fab1 help, fab2 monitoring, fab3 add to
     * radar, fab4 gallery, fab5 action log, fab6 block list. Reordering the buttons means changing
     * both the labels and the icon lookups.
     */
    private FloatingActionButton fab1, fab2, fab3, fab4, fab5, fab6;

    /**
     * themeId is appended to drawable names, for example 3 gives "menu_icon_help_theme_3".
     * themeColor is a packed ARGB int used for backgrounds and menu colors.
     */
    private int themeId, themeColor;

    private EditText mBusinessNameEditText;
    private EditText mProfileTypeEditText;
    private EditText mProductEditText, mMobileNoEditText, mPhoneNoEditText;
    private EditText mFaxNoEditText, mEmailEditText, mAboutEditText;
    private EditText mAddressEditText, mFacebookPageIdEditText;
    private EditText mWebsiteEditText, mFacebookEditText, mTwitterEditText, mQQEditText, mWeChatEditText,
     mWhatsAppEditText, mLineEditText, mMsnEditText, mSkypeEditText, mAimEditText, mYahooEditText,
     mGTalkEditText;

    private TextView mPositionTagTextView;
    private TextView mIndustryTagTextView;

    private TextView mCountryTagTextView, mBusinessNameTagTextView, mProfileTypeTagTextView;
    private TextView mRegionTagTextView;
    private TextView mMobileNoTagTextView, mPhoneNoTagTextView;
    private TextView mFaxNoTagTextView, mEmailTagTextView, mProductTagTextView, mAboutTagTextView;
    private TextView mAddressTagTextView, mMapLocationTagTextView, mFacebookPageIdTagTextView, mFriendConfirmationTagTextView, mAccessibilityTagTextView, mFindMeByTagTextView,
            mFindByPhoneTagTextView, mFindByProfileIdTagTextView, mSearchNearByTagTextView, mStaticLocationTagTextView, mFloatingLocationTagTextView,
            mBothLocationTagTextView, mDontShareLocationTagTextView, mWebsiteTagTextView, mFacebookTagTextView, mTwitterTagTextView, mQQTagTextView,
            mWeChatTagTextView, mWhatsAppTagTextView, mLineTagTextView, mMsnTagTextView, mSkypeTagTextView, mAimTagTextView, mYahooTagTextView,
            mGTalkTagTextView, mAssociatedNetworksTagTextView, mNetworkTransferReqTagTextView, mConnectionsTagTextView;

    private AutoCompleteTextView mCountryAutoCmpTextView, mRegionAutoCmpTextView;

    private TextView mSaveTextView;
    private TextView mDeleteTextView;

    private TextView mAcceptTextView, mRejectTextView, mCancelTextView, mConnectTextView, mDisconnectTextView;

    private TextView mQrCodeTextView;

    private String languageId = "";

    private TextView mBusinessInfoTitleTextView;
    private TextView mPrivacyTitleTextView;
    private TextView mLinkedToTitleTextView;
    private TextView mMessengerIdTitleTextView;

    private TextView mMoreInformationTitleTextView;
     /**
      * Every lookup casts getActivity() to MainActivity. This only works while the fragment is
      * attached to that activity; when detached, getActivity() is null and the call throws. The
      * English phrases are lookup keys, so editing one changes which translation entry is found.
      */
     private void setLanguageText()
    {
        //Menu
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Monitoring Me"));
        // Unlike the other keys, this one is the current value of a string resource. It can differ
        // under other device configurations, so the translation table must contain whatever that
        // resource resolves to.
        fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.fab_add_to_radar)));
        fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View Gallery"));
        fab5.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Profile Action Log"));
        fab6.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View Block List"));

        //Profile

        mDeleteTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Delete"));
        mSaveTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Save Changes"));
        mQrCodeTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "My QR Code"));
        mBusinessInfoTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enterprise Information"));
        mPrivacyTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Privacy"));
        mLinkedToTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Linked to"));
        mMessengerIdTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Messenger ID"));
        mMoreInformationTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "More Information"));

        mBusinessNameTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Business Name"));
        mProfileTypeTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Profile Type"));
        mPositionTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Position"));
        mIndustryTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Industry"));
        mProductTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Product & Service"));

        mCountryTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Country"));
        mRegionTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Region"));

        mMobileNoTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Mobile No."));
        mPhoneNoTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Phone No."));
        mFaxNoTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Fax No."));
        mEmailTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Email"));
        mAboutTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "About Business"));
        mAddressTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Permanent Address"));
        mMapLocationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Map Location"));
        mFacebookPageIdTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Facebook Page ID"));

        mFriendConfirmationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Ask Connection Confirmations"));
        mAccessibilityTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Accessibility"));
        mFindMeByTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Find Me By"));
        // "Phone" is a separate key from "Phone No." used for the mobile/phone labels, so each
        // needs its own translation entry.
        mFindByPhoneTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Phone"));
        mFindByProfileIdTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Profile ID"));
        mSearchNearByTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Nearby"));
        mStaticLocationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Static Location"));
        mFloatingLocationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Floating Location"));
        mBothLocationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Both"));
        mDontShareLocationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Don't share"));

        mWebsiteTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Website"));
        mFacebookTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Facebook"));
        mTwitterTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Twitter"));
        mQQTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "QQ"));
        mWeChatTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Wechat"));
        mWhatsAppTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Whatsapp"));

        mLineTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Line"));
        mMsnTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "MSN"));
        mSkypeTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Skype"));
        mAimTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "AIM"));
        mYahooTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Yahoo"));
        mGTalkTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "GTalk"));

        mAssociatedNetworksTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Associated Networks"));
        mNetworkTransferReqTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network Transfer Requests"));
        // The connections label is looked up under the key "Friends", not "Connections".
        mConnectionsTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Friends"));

        mAcceptTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Accept Connection"));
        mRejectTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Reject Connection"));
        mCancelTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Cancel Connection Request"));
        mConnectTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Connect"));
        mDisconnectTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Disconnect"));
    }

    /**
     * Sets placeholder text only. Text already typed into a field is left unchanged. This has the
     * same precondition as setLanguageText: the fragment must be attached to MainActivity and the
     * views must be bound.
     */
    private void setLanguageHint()
    {
        mCountryAutoCmpTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Country"));
        mRegionAutoCmpTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Region"));
        mBusinessNameEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Business Name"));
        mProfileTypeEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Profile Type"));
        // These two tag views get a hint with the same key as their label text. A hint only shows
        // while the view's text is empty.
        mPositionTagTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Position"));
        mIndustryTagTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Industry"));

        mProductEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Product & Service"));

        mMobileNoEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Mobile No."));
        mPhoneNoEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Phone No."));
        mFaxNoEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Fax No."));
        mEmailEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Email"));
        mAboutEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter About Business"));
        mAddressEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Address"));
        mFacebookPageIdEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Facebook Page ID"));

        // The website, Facebook and Twitter fields share the single key "Enter Url", so one
        // translation entry serves all three.
        mWebsiteEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Url"));
        mFacebookEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Url"));
        mTwitterEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Url"));

        // All messenger ID fields share the key "Enter Id". Changing that entry changes every one
        // of these hints.
        mQQEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
        mWeChatEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
        mWhatsAppEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
        mLineEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
        mMsnEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
        mSkypeEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
        mAimEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
        mYahooEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
        mGTalkEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
    }

/**
 * Applies the theme to action buttons and the floating menu. themeColor and themeId must already
 * hold the current theme's values when this runs. Otherwise the buttons keep their previous colors
 * and the icon lookups miss.
 */
private void setThemeColor()
{
    mSaveTextView.setBackgroundColor(themeColor);
    mDeleteTextView.setBackgroundColor(themeColor);

    mAcceptTextView.setBackgroundColor(themeColor);
    mRejectTextView.setBackgroundColor(themeColor);
    mCancelTextView.setBackgroundColor(themeColor);
    mConnectTextView.setBackgroundColor(themeColor);
    mDisconnectTextView.setBackgroundColor(themeColor);

    // Normal and pressed use the same color, so the menu button shows no color change when
    // pressed.
    menu1.setMenuButtonColorNormal(themeColor);
    menu1.setMenuButtonColorPressed(themeColor);

    //Menu
    int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
    // Resources.getIdentifier returns 0 when no drawable with that name exists in the package
    // "com.IBNISLAMIC". This call then receives 0 instead of an icon, so every themeId in use
    // needs all six drawables there.
    fab1.setImageResource(id_img_menu_icon_help);

    int id_img_monitor = getResources().getIdentifier("@drawable/menu_icon_monitor_theme_" + themeId, null, "com.IBNISLAMIC");
    fab2.setImageResource(id_img_monitor);

    int id_img_menu_icon_add_to_radar = getResources().getIdentifier("@drawable/menu_icon_add_to_radar_theme_" + themeId, null, "com.IBNISLAMIC");
    fab3.setImageResource(id_img_menu_icon_add_to_radar);

    // The gallery and action-log names start with "icon_" rather than "menu_icon_". Themeing new
    // icons must follow each exact prefix, for example "icon_view_gallery_theme_2".
    int id_img_view_gallery = getResources().getIdentifier("@drawable/icon_view_gallery_theme_"+themeId, null, "com.IBNISLAMIC");
    fab4.setImageResource(id_img_view_gallery);

    int id_img_profile_action_log = getResources().getIdentifier("@drawable/icon_profile_action_log_theme_" + themeId, null, "com.IBNISLAMIC");
    fab5.setImageResource(id_img_profile_action_log);

    int id_img_block = getResources().getIdentifier("@drawable/menu_icon_view_block_list_theme_" + themeId, null, "com.IBNISLAMIC");
    fab6.setImageResource(id_img_block);
}

}
