package com.BririVik.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.AutoCompleteAdapter;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.CommonUtils;
import com.floatingmenulib.FloatingActionButton;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Map;

/**
 * Profile screen for a network that switches between an editable layout for the logged-in user and
 * a read-only or blocked layout for others. It also handles likes and dislikes and connection
 * requests. It casts its host to MainActivity, so it must be attached to that activity.
 */
public class NetworkProfileFragment extends Fragment {
    private String languageId = "";
    private String loginUserId = "";
    /**
     * Like state as used by the click handlers: 0 = none, 1 = liked, 2 = disliked.
     */
    private int profileLikeOrDislikeStatus = 0;
    private ProfileModel model;
    private boolean isNetworkMember = false;
    private boolean isOwner = false;
    private FloatingActionButton fab3, fab4, fab5;
    private FloatingActionButton fab6, fab7, fab8, fab2;
    private TextView mIndustryTextView, mCountryTextView;
    private ImageView mSingleMainImageView, mAddLinkedToImageView, mAddMessengerIdImageView;
    private TextView mRegionTextView, mQrCodeTextView, mPrivacyTitleTextView;
    private ImageView mPrivacyTitleImageView;
    private RelativeLayout mConnectionsLayout, mNetworkTransferReqLayout;
    private View mBelowNetworkMembers, mBelowConnections, mSearchNearByAboveView, mAboveNetworkAdmin;
    private LinearLayout mStaticLocationLayout, mFloatingLocationLayout, mBothLocationLayout, mNetworkAdminLayout;
    private LinearLayout mDontShareLocationLayout, mSaveDeleteLayout, mNetworkInfoLayout;
    private LinearLayout mPrivacyLayout, mLinkedToLayout, mMessengerIdLayout, mMoreInformationLayout;
    private RelativeLayout mNetworkInfoWholeLayout, mPrivacyWholeLayout, mLinkedToWholeLayout;
    private RelativeLayout mMessengerIdWholeLayout, mMoreInformationWholeLayout;
    private RelativeLayout mNetworkMembersLayout;
    private TextView mNetworkMembersTagTextView, mNetworkTransferReqTagTextView, mConnectionsTagTextView, mMoreInformationTitleTextView;
    private LinearLayout mSearchNearByLayout, mReferralWholeLayout, mBottomWholeLayout;
    private AutoCompleteTextView mCountryAutoCmpTextView;
    private MultiAutoCompleteTextView mIndustryAutoCmpTextView;
    private RelativeLayout mImageLayout;
    private Map<String, String> industryMap;
    private EditText mNetworkNameEditText, mAboutEditText, mWebsiteEditText, mFacebookEditText;
    private EditText mTwitterEditText, mQQEditText, mWeChatEditText, mWhatsAppEditText, mLineEditText;
    private EditText mMsnEditText, mSkypeEditText, mAimEditText, mYahooEditText, mGTalkEditText, mAddressEditText;
    private LinearLayout mLikeDisLikeLayout;
    private AutoCompleteTextView mRegionAutoCmpTextView;

    /**
     * Fills the industry suggestions from the database for the logged-in user and sorts them
     * case-insensitively. For example, "banking", "Agriculture" and "Cars" come out as
     * Agriculture, banking, Cars.
     */
    private void setIndustryAdapter() {
        industryMap = ((MainActivity) getActivity()).dbTableIndustryList.getAllIndustryMapWithId(loginUserId);
        ArrayList<String> industryList = new ArrayList<>(industryMap.values());
        Collections.sort(industryList, new Comparator<String>() {
            public int compare(String s1, String s2) {
                return s1.compareToIgnoreCase(s2);
            }
        });
        // If there are no industries, neither the adapter nor the tokenizer is set, so the field
        // gives no suggestions and does no comma splitting.
        if (industryList != null && industryList.size() > 0) {
            AutoCompleteAdapter adapter = new AutoCompleteAdapter(getActivity(), R.layout.row_spineer_item, R.id.row_spinner_item_text, industryList);
            mIndustryAutoCmpTextView.setAdapter(adapter);
            // The comma tokenizer lets several industries be entered as one comma-separated value,
            // each with its own suggestions.
            mIndustryAutoCmpTextView.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        }
    }

    /**
     * Editable layout for the profile owner. The location options, save/delete, admin and privacy
     * controls are shown, and every text field is enabled. The country, region and industry
     * auto-complete inputs replace their plain text views.
     */
    private void setupViewForLoginUser() {
        fab5.setVisibility(View.GONE);
        mImageLayout.setVisibility(View.GONE);
        mSingleMainImageView.setVisibility(View.VISIBLE);
        mSearchNearByAboveView.setVisibility(View.VISIBLE);
        mSearchNearByLayout.setVisibility(View.VISIBLE);
        mStaticLocationLayout.setVisibility(View.VISIBLE);
        mFloatingLocationLayout.setVisibility(View.VISIBLE);
        mBothLocationLayout.setVisibility(View.VISIBLE);
        mDontShareLocationLayout.setVisibility(View.VISIBLE);
        mSaveDeleteLayout.setVisibility(View.VISIBLE);
        mNetworkMembersLayout.setVisibility(View.VISIBLE);
        mNetworkTransferReqLayout.setVisibility(View.VISIBLE);
        mConnectionsLayout.setVisibility(View.VISIBLE);
        mBelowNetworkMembers.setVisibility(View.VISIBLE);
        mBelowConnections.setVisibility(View.VISIBLE);
        mCountryTextView.setVisibility(View.GONE);
        mRegionTextView.setVisibility(View.GONE);
        mIndustryTextView.setVisibility(View.GONE);
        mCountryAutoCmpTextView.setVisibility(View.VISIBLE);
        mRegionAutoCmpTextView.setVisibility(View.VISIBLE);
        mIndustryAutoCmpTextView.setVisibility(View.VISIBLE);
        mQrCodeTextView.setVisibility(View.VISIBLE);
        mPrivacyTitleTextView.setVisibility(View.VISIBLE);
        mPrivacyTitleImageView.setVisibility(View.VISIBLE);
        mNetworkAdminLayout.setVisibility(View.VISIBLE);
        mAboveNetworkAdmin.setVisibility(View.VISIBLE);
        mNetworkNameEditText.setEnabled(true);
        mAboutEditText.setEnabled(true);
        mWebsiteEditText.setEnabled(true);
        mFacebookEditText.setEnabled(true);
        mTwitterEditText.setEnabled(true);
        mQQEditText.setEnabled(true);
        mWeChatEditText.setEnabled(true);
        mWhatsAppEditText.setEnabled(true);
        mLineEditText.setEnabled(true);
        mMsnEditText.setEnabled(true);
        mSkypeEditText.setEnabled(true);
        mAimEditText.setEnabled(true);
        mYahooEditText.setEnabled(true);
        mGTalkEditText.setEnabled(true);
        mAddressEditText.setEnabled(true);

        // Language Translations
        mMoreInformationTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "More Information"));
        mNetworkMembersTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network Members"));
        mNetworkTransferReqTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network Transfer Request"));
        mConnectionsTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Friends"));
    }

    /**
     * Layout for a profile viewed by someone else. It reads model, so model must be set before
     * this runs.
     */
    private void setupViewForOtherUser() {
        // A blocked profile hides every section, the like/dislike bar and floating buttons fab2 to
        // fab8. Only the image layout stays, and the QR code text is greyed.
        if (model.getBlock()) {
            mReferralWholeLayout.setVisibility(View.GONE);
            mNetworkInfoWholeLayout.setVisibility(View.GONE);
            mPrivacyWholeLayout.setVisibility(View.GONE);
            mLinkedToWholeLayout.setVisibility(View.GONE);
            mMessengerIdWholeLayout.setVisibility(View.GONE);
            mMoreInformationWholeLayout.setVisibility(View.GONE);
            mBottomWholeLayout.setVisibility(View.GONE);
            mImageLayout.setVisibility(View.VISIBLE);
            mSingleMainImageView.setVisibility(View.GONE);
            mLikeDisLikeLayout.setVisibility(View.GONE);
            fab2.setVisibility(View.GONE);
            fab3.setVisibility(View.GONE);
            fab4.setVisibility(View.GONE);
            fab5.setVisibility(View.GONE);
            fab6.setVisibility(View.GONE);
            fab7.setVisibility(View.GONE);
            fab8.setVisibility(View.GONE);
            mQrCodeTextView.setTextColor(getResources().getColor(R.color.dark_gray));
        } else {
            fab4.setVisibility(View.GONE);
            fab7.setVisibility(View.GONE);
            fab8.setVisibility(View.GONE);
            mImageLayout.setVisibility(View.VISIBLE);
            mSingleMainImageView.setVisibility(View.GONE);
            mSaveDeleteLayout.setVisibility(View.GONE);
            mSearchNearByAboveView.setVisibility(View.GONE);
            mSearchNearByLayout.setVisibility(View.GONE);
            mStaticLocationLayout.setVisibility(View.GONE);
            mFloatingLocationLayout.setVisibility(View.GONE);
            mBothLocationLayout.setVisibility(View.GONE);
            mDontShareLocationLayout.setVisibility(View.GONE);
            mCountryTextView.setVisibility(View.VISIBLE);
            mRegionTextView.setVisibility(View.VISIBLE);
            mIndustryTextView.setVisibility(View.VISIBLE);
            mCountryAutoCmpTextView.setVisibility(View.GONE);
            mRegionAutoCmpTextView.setVisibility(View.GONE);
            mIndustryAutoCmpTextView.setVisibility(View.GONE);
            mQrCodeTextView.setVisibility(View.VISIBLE);
            mPrivacyTitleTextView.setVisibility(View.GONE);
            mPrivacyTitleImageView.setVisibility(View.GONE);
            mNetworkAdminLayout.setVisibility(View.GONE);
            mAboveNetworkAdmin.setVisibility(View.GONE);
            mAddLinkedToImageView.setVisibility(View.GONE);
            mAddMessengerIdImageView.setVisibility(View.GONE);
            mNetworkNameEditText.setEnabled(false);
            mAboutEditText.setEnabled(false);
            mWebsiteEditText.setEnabled(false);
            mFacebookEditText.setEnabled(false);
            mTwitterEditText.setEnabled(false);
            mQQEditText.setEnabled(false);
            mWeChatEditText.setEnabled(false);
            mWhatsAppEditText.setEnabled(false);
            mLineEditText.setEnabled(false);
            mMsnEditText.setEnabled(false);
            mSkypeEditText.setEnabled(false);
            mAimEditText.setEnabled(false);
            mYahooEditText.setEnabled(false);
            mGTalkEditText.setEnabled(false);
            mAddressEditText.setEnabled(false);
            // Only the members row stays. Transfer requests and connections belong to the owner's
            // view.
            mNetworkMembersLayout.setVisibility(View.VISIBLE);
            mNetworkTransferReqLayout.setVisibility(View.GONE);
            mConnectionsLayout.setVisibility(View.GONE);
            mBelowNetworkMembers.setVisibility(View.GONE);
            mBelowConnections.setVisibility(View.GONE);

            // The same row and title get different labels depending on whether the viewer is a
            // network member.
            if (isNetworkMember) {
                mMoreInformationTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "More Information"));
                mNetworkMembersTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network Members"));
            } else {
                mMoreInformationTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Connected to my:"));
                mNetworkMembersTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Business"));
            }
        }
    }

    /**
     * The section methods below work as an accordion. Each ...Visible method opens one section and
     * closes the other four, so at most one section is open at a time. Each ...InVisible method
     * closes all five.
     */
    private void networkInfoVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        mAddMessengerIdImageView.setVisibility(View.GONE);
        mNetworkInfoLayout.setVisibility(View.VISIBLE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    private void networkInfoInVisible() {
        mNetworkInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    private void privacyVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        mAddMessengerIdImageView.setVisibility(View.GONE);
        mNetworkInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.VISIBLE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    private void privacyInVisible() {
        mNetworkInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    /**
     * The add button for linked-to entries is shown only to the owner. The messenger ID add button
     * is hidden so that only the open section's button can show.
     */
    private void linkedToVisible() {
        mAddMessengerIdImageView.setVisibility(View.GONE);
        if (isOwner) {
            mAddLinkedToImageView.setVisibility(View.VISIBLE);
        } else {
            mAddLinkedToImageView.setVisibility(View.GONE);
        }
        mNetworkInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.VISIBLE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    /**
     * Also hides the linked-to add button, because it lives outside the collapsed layouts.
     */
    private void linkedToInVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        mNetworkInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    /**
     * Same rule as linkedToVisible, applied to the messenger ID add button.
     */
    private void messengerIdVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        if (isOwner) {
            mAddMessengerIdImageView.setVisibility(View.VISIBLE);
        } else {
            mAddMessengerIdImageView.setVisibility(View.GONE);
        }
        mNetworkInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.VISIBLE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    /**
     * Also hides the messenger ID add button, for the same reason as linkedToInVisible.
     */
    private void messengerIdInVisible() {
        mAddMessengerIdImageView.setVisibility(View.GONE);
        mNetworkInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    private void moreInfoVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        mAddMessengerIdImageView.setVisibility(View.GONE);
        mNetworkInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.VISIBLE);
    }

    private void moreInfoInVisible() {
        mNetworkInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    /**
     * Toggles the like. From 0 or 2 it sends "1". From 1 it sends "0", which clears the like. The
     * value sent is the new state, not a delta.
     */
    private void onClickLike() {
        // Nothing is sent unless checkOfflineActions returns true.
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (profileLikeOrDislikeStatus == 0) {
                new AsyncAddProfileLikeOrDisLike("1").execute();
            } else if (profileLikeOrDislikeStatus == 1) {
                new AsyncAddProfileLikeOrDisLike("0").execute();
            } else {
                new AsyncAddProfileLikeOrDisLike("1").execute();
            }
        }
    }

    /**
     * Toggles the dislike. From 0 or 1 it sends "2", so a like is replaced by a dislike. From 2 it
     * sends "0", which clears the dislike.
     */
    private void onClickDisLike() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (profileLikeOrDislikeStatus == 0) {
                new AsyncAddProfileLikeOrDisLike("2").execute();
            } else if (profileLikeOrDislikeStatus == 1) {
                new AsyncAddProfileLikeOrDisLike("2").execute();
            } else {
                new AsyncAddProfileLikeOrDisLike("0").execute();
            }
        }
    }

    /**
     * Accepting is sent only with a network connection. Otherwise a translated no-internet dialog
     * is shown and nothing is sent.
     */
    private void onClickAccept() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            new AsyncUpdateRequestStatus("Accepted", "TO").execute();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.alert_no_internet))
                    , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.ok)));
        }
    }

    /**
     * Rejecting goes straight to the confirmation dialog with no network check here. It passes
     * true for the last argument, where cancel and unfriend pass false.
     */
    private void onClickReject() {
        showUnFriendConfirmationDialog("Rejected", "TO", true);
    }

    /**
     * Cancel uses the same "Rejected"/"TO" values as reject but passes false, and checks the
     * network before showing the dialog.
     */
    private void onClickCancel() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            showUnFriendConfirmationDialog("Rejected", "TO", false);
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.alert_no_internet))
                    , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.ok)));
        }
    }

    /**
     * A new request is sent as "Pending" in the "FROM" direction, while accept, reject and remove
     * use "TO".
     */
    private void onClickAddAsFriend() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            new AsyncUpdateRequestStatus("Pending", "FROM").execute();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.alert_no_internet))
                    , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.ok)));
        }
    }

    /**
     * Removing a friend always asks for confirmation first, with status "Removed".
     */
    private void onClickUnFriend() {
        showUnFriendConfirmationDialog("Removed", "TO", false);
    }
}
