package com.BririVik.fragment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.MultiAutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.PrivacySpinnerAdapter;
import com.BririVik.model.PrivacyModel;
import com.floatingmenulib.FloatingActionButton;
import com.floatingmenulib.FloatingActionMenu;
import java.util.ArrayList;

/**
 * Shows a network profile form with floating-menu actions. All visible text comes from the
 * translation table, and colors and icons come from the current theme.
 */
public class NetworkProfileFragment extends Fragment {
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1, fab2, fab3, fab4, fab5, fab6, fab7, fab8;

    private TextView mNetworkInfoTitleTextView, mPrivacyTitleTextView, mLinkedToTitleTextView, mMessengerIdTitleTextView;
    private TextView mMoreInformationTitleTextView;
    private EditText mNetworkNameEditText, mAboutEditText, mAddressEditText;
    private TextView mNetworkNameTagTextView, mNetworkAdminTagTextView, mIndustryTagTextView, mCountryTagTextView, mRegionTagTextView;
    private TextView mAboutTagTextView, mAddressTagTextView, mMapLocationTagTextView, mFriendConfirmationTagTextView,
            mAccessibilityTagTextView;
    private AutoCompleteTextView mCountryAutoCmpTextView, mRegionAutoCmpTextView;
    private MultiAutoCompleteTextView mIndustryAutoCmpTextView;
    private TextView mFindMeByTagTextView, mFindByProfileIdTagTextView, mSearchNearByTagTextView, mStaticLocationTagTextView, mFloatingLocationTagTextView;
    private TextView mBothLocationTagTextView, mDontShareLocationTagTextView;

    private Spinner mAccessibilitySpinner;

    private EditText mFacebookEditText, mWebsiteEditText, mTwitterEditText, mQQEditText, mWeChatEditText, mWhatsAppEditText, mLineEditText,
            mMsnEditText, mSkypeEditText, mAimEditText, mYahooEditText, mGTalkEditText;
    private TextView mWebsiteTagTextView, mFacebookTagTextView,
            mTwitterTagTextView, mQQTagTextView, mWeChatTagTextView,
            mWhatsAppTagTextView, mLineTagTextView;
    private TextView mMsnTagTextView, mSkypeTagTextView, mAimTagTextView,
            mYahooTagTextView, mGTalkTagTextView;

    private TextView mNetworkMembersTagTextView, mNetworkTransferReqTagTextView, mConnectionsTagTextView;

    private TextView mSaveTextView, mQrCodeTextView, mDeleteTextView;
    private TextView mAcceptTextView, mRejectTextView, mCancelTextView, mConnectTextView, mDisconnectTextView;

    /**
     * countryList fills the country field. regionList is rebuilt each time a country is picked.
     */
    private ArrayList<String> countryList, regionList;
    private ArrayList<PrivacyModel> privacyModelList;
    private String languageId = "";

    private int themeId;
    private int themeColor;


    /**
     * Every label is fetched from the translation table by its English phrase and languageId. The
     * key must match a stored phrase exactly, including case and punctuation. This needs all views
     * bound and the fragment attached to a MainActivity, or the cast and the setText calls fail.
     */
    private void setLanguageText() {
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Transfer Network"));
        fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Invite Members"));
        fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Monitoring Me"));
        // Here the lookup key comes from a string resource, not a literal. Changing
        // R.string.fab_add_to_radar changes the key sent to the translation table.
        fab5.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.fab_add_to_radar)));
        fab6.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View Gallery"));
        fab7.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Profile Action Log"));
        fab8.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View Block List"));

        mDeleteTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Delete"));
        mSaveTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Save Changes"));
        mQrCodeTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "My QR Code"));
        mNetworkInfoTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network Information"));
        mPrivacyTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Privacy"));
        mLinkedToTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Linked to"));
        mMessengerIdTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Messenger ID"));
        mMoreInformationTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "More Information"));
        mNetworkNameTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network Name"));
        mNetworkAdminTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network Admin"));
        mIndustryTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Industry Wanted"));
        mCountryTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Country"));
        mRegionTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Region"));
        mAboutTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "About Network"));
        mAddressTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Permanent Address"));
        mMapLocationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Map Location"));
        mFriendConfirmationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Ask Connection Confirmations"));
        mAccessibilityTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Accessibility"));
        mFindMeByTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Find Me By"));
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
        mNetworkMembersTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network Members"));
        mNetworkTransferReqTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network Transfer Request"));
        // The connections label uses the key "Friends", not "Connections".
        mConnectionsTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Friends"));
        mAcceptTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Accept Connection"));
        mRejectTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Reject Connection"));
        mCancelTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Cancel Connection Request"));
        mConnectTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Connect"));
        mDisconnectTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Disconnect"));
    }


    /**
     * Hint keys are shared: every URL field uses "Enter Url" and every messenger field uses "Enter
     * Id". Changing one key changes all the fields that use it.
     */
    private void setLanguageHint() {
        mCountryAutoCmpTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Country"));
        mRegionAutoCmpTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Region"));
        mIndustryAutoCmpTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Industry Wanted"));
        mNetworkNameEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Network Name"));
        mAboutEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter About Network"));
        mAddressEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Address"));
        mWebsiteEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Url"));
        mFacebookEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Url"));
        mTwitterEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Url"));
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
     * themeColor and themeId must be set before this runs. themeColor tints the action buttons and
     * menu, and themeId selects the icon set.
     */
    private void setThemeColor() {
        mSaveTextView.setBackgroundColor(themeColor);
        mDeleteTextView.setBackgroundColor(themeColor);

        mAcceptTextView.setBackgroundColor(themeColor);
        mRejectTextView.setBackgroundColor(themeColor);
        mCancelTextView.setBackgroundColor(themeColor);
        mConnectTextView.setBackgroundColor(themeColor);
        mDisconnectTextView.setBackgroundColor(themeColor);

        // Normal and pressed states get the same color, so the menu button shows no color change
        // when pressed.
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        // Each icon is looked up by name at run time in the package "com.IBNISLAMIC", not through
        // a generated R constant, so the drawable must exist under that package with the exact
        // name. For example, themeId 3 gives "menu_icon_help_theme_3". getIdentifier returns 0
        // when no resource matches.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);

        int id_img_transfer_network = getResources().getIdentifier("@drawable/icon_transfer_network_theme_" + themeId, null, "com.IBNISLAMIC");
        fab2.setImageResource(id_img_transfer_network);

        int id_img_add_member = getResources().getIdentifier("@drawable/menu_icon_invite_business_theme_" + themeId, null, "com.IBNISLAMIC");
        fab3.setImageResource(id_img_add_member);

        int id_img_monitor = getResources().getIdentifier("@drawable/menu_icon_monitor_theme_" + themeId, null, "com.IBNISLAMIC");
        fab4.setImageResource(id_img_monitor);

        int id_img_menu_icon_add_to_radar = getResources().getIdentifier("@drawable/menu_icon_add_to_radar_theme_" + themeId, null, "com.IBNISLAMIC");
        fab5.setImageResource(id_img_menu_icon_add_to_radar);

        int id_img_view_gallery = getResources().getIdentifier("@drawable/icon_view_gallery_theme_" + themeId, null, "com.IBNISLAMIC");
        fab6.setImageResource(id_img_view_gallery);

        int id_img_profile_action_log = getResources().getIdentifier("@drawable/icon_profile_action_log_theme_" + themeId, null, "com.IBNISLAMIC");
        fab7.setImageResource(id_img_profile_action_log);

        int id_img_block = getResources().getIdentifier("@drawable/menu_icon_view_block_list_theme_" + themeId, null, "com.IBNISLAMIC");
        fab8.setImageResource(id_img_block);
    }

    /**
     * This sets both the country/region auto-complete and the accessibility spinner. It needs the
     * fragment attached to a MainActivity, because getActivity() is cast.
     */
    private void setCountryAdapter() {
        countryList = ((MainActivity) getActivity()).dbTableCountryList.getAllCountryList();
        // With a null or empty country list, no adapter or click listener is set, so the region
        // list is never filled from a country pick.
        if (countryList != null && countryList.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String >(getActivity(), R.layout.row_spineer_item, R.id.row_spinner_item_text, countryList);
            mCountryAutoCmpTextView.setAdapter(adapter);
            mCountryAutoCmpTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The country is read from the clicked row's text, not from position. After
                    // filtering, position indexes the filtered list. The id here must match the
                    // text view id given to the adapter above.
                    TextView tv = (TextView) view.findViewById(R.id.row_spinner_item_text);
                    regionList = ((MainActivity) getActivity()).dbTableCountryList.getCountryRegion(tv.getText().toString());
                    // getCountryRegion may return null, so the list is trimmed only when present.
                    if (regionList != null) {
                        regionList.trimToSize();
                    }
                    if (regionList != null && regionList.size() > 0) {
                        // A previous region is cleared before the new country's regions are
                        // attached, so a region from another country is not left in the field.
                        mRegionAutoCmpTextView.setText("");
                        ArrayAdapter<String> regionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.row_spineer_item, R.id.row_spinner_item_text, regionList);
                        mRegionAutoCmpTextView.setAdapter(regionAdapter);
                        regionAdapter.notifyDataSetChanged();
                    } else {
                        // With no regions for the country, only the text is cleared. The region
                        // adapter from an earlier country stays attached.
                        mRegionAutoCmpTextView.setText("");
                    }
                }
            });
        }

        // SET ACCESSIBILITY SPINNER ADAPTER
        privacyModelList = new ArrayList<>();
        // This replaces the list created just above. When the result is null or empty, the spinner
        // keeps whatever adapter it had.
        privacyModelList = ((MainActivity) getActivity()).dbTablePrivacyList.getAllPrivacy();
        if (privacyModelList != null && privacyModelList.size() > 0) {
            PrivacySpinnerAdapter adapter = new PrivacySpinnerAdapter(getActivity(), privacyModelList);
            mAccessibilitySpinner.setAdapter(adapter);
        }
    }

}
