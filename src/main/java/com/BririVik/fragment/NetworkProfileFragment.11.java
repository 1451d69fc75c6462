package com.BririVik.fragment;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.model.MessengerModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.IBNEditText;
import com.floatingmenulib.FloatingActionButton;
import java.util.ArrayList;

public class NetworkProfileFragment extends Fragment {
    private ProfileModel model;
    private boolean isNetworkMember = false;
    private FloatingActionButton fab2, fab3;

    // Fields One
    private EditText mNetworkNameEditText;
    private ImageView mMainImageView;
    private ImageView mOwnerImageView;
    private TextView mFriendsCountTextView;
    private TextView mLikeCountTextView;
    private TextView mDisLikeCountTextView;
    private TextView mMainNameTextView;
    private TextView mIbnIdTextView;
    private LinearLayout mLinkedToLayout;

    // Messenger layout
    private LinearLayout mMessengerIdLayout;

    // Website, social and messenger rows
    private LinearLayout mWebsiteLayout;
    private LinearLayout mFacebookLayout;
    private LinearLayout mTwitterLayout;
    private LinearLayout mQQLayout;
    private LinearLayout mWhatsAppLayout;
    private LinearLayout mWeChatLayout;
    private LinearLayout mLineLayout;
    private LinearLayout mMsnLayout;
    private LinearLayout mSkypeLayout;
    private LinearLayout mAimLayout;
    private LinearLayout mYahooLayout;
    private LinearLayout mGTalkLayout;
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

    // Border View Below
    private View mBelowWebsite;
    private View mBelowFacebook;
    private View mBelowQQ;
    private View mBelowWhatsApp;
    private View mBelowWeChat;
    private View mBelowLine;
    private View mBelowMsn;
    private View mBelowSkype;
    private View mBelowAim;
    private View mBelowYahoo;

    private LinearLayout mAcceptRejectLayout;
    private TextView mAcceptTextView;
    private TextView mRejectTextView;
    private TextView mConnectTextView;
    private TextView mDisconnectTextView;
    private TextView mCancelTextView;

    // Fields Two
    private EditText mAboutEditText;
    private EditText mAddressEditText;
    private TextView mCountryTextView;
    private TextView mRegionTextView;
    private TextView mIndustryTextView;
    private TextView mMapLocationTextView;
    private TextView mReferralReceivedTextView;
    private TextView mReferralClosedTextView;

    // Member count
    private TextView mNetworkMembersCountTextView;

    // Qr Code button
    private TextView mQrCodeTextView;

    private ArrayList<String> idMessengerIdList;
    private ArrayList<String> idLinkedToList;

    private String languageId = "";

    private int profileLikesCount = 0;
    private int profileDislikesCount = 0;
    /**
     * Only 1 and 2 change the icons; every other value is treated like 0.
     */
    private int profileLikeOrDislikeStatus = 0; // 0= No status, 1 =Liked, 2 = disLiked

    private TextView mMessengerIdTitleTextView, mLinkedToTitleTextView;
    private ImageView mMessengerIdTitleImageView, mLinkedToTitleImageView;


    private void setMessengerDataToView(
            ArrayList<MessengerModel> messengerModelList) {

        // The id list is rebuilt on every call and gets one id per row added, in list order.
        // Deleting a row removes only its view.
        idMessengerIdList = new ArrayList<>();
        // Drop rows added beyond the fixed ones
        if (mMessengerIdLayout.getChildCount() > 17) {
            // Only the first 17 children of the messenger layout are kept, so calling this again
            // replaces the rows added last time instead of appending a second copy. For example,
            // 20 children means 3 views are removed, starting at index 17.
            mMessengerIdLayout.removeViews(17, mMessengerIdLayout.getChildCount() - 17);
        }

        // getActivity() must be non-null here, so this may only run while the fragment is
        // attached.
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < messengerModelList.size(); i++) {
            MessengerModel messengerModel = messengerModelList.get(i);
            // Inflating with a null parent means the row root's layout_ attributes are ignored.
            // addView then gives it the LinearLayout's default layout params.
            View view = inflater.inflate(R.layout.row_messenger_profile, null);
            ImageView ivEdit = (ImageView) view
                    .findViewById(R.id.custom_messenger_row_edit_img_messenger);
            ImageView ivDelete = (ImageView) view
                    .findViewById(R.id.custom_messenger_row_iv_delete);
            IBNEditText etMessengerName = (IBNEditText) view
                    .findViewById(R.id.custom_messenger_row_edt_massengar_name);
            IBNEditText etMessengerId = (IBNEditText) view
                    .findViewById(R.id.custom_messenger_row_edt_massengar_id);
            etMessengerName.setHint(((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, "Enter Title"));
            etMessengerId
                    .setHint(((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    "Enter Id"));
            etMessengerName.setText(messengerModel.getMessenger());
            etMessengerId.setText(messengerModel.getMessengerUrl());
            // The name field is tagged with the entry's id so that a row can be matched back to
            // its model.
            etMessengerName.setTag(messengerModel.getId());
            // The delete button's tag holds its whole row, so the click handler removes exactly
            // the row that owns the button. No loop index is captured, so it stays correct after
            // earlier rows are removed.
            ivDelete.setTag(view);
            idMessengerIdList.add(messengerModel.getId());
            ivDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The row is removed only when CommonUtils.isClickEnable() returns true;
                    // otherwise the tap does nothing.
                    if (CommonUtils.isClickEnable()) {
                        mMessengerIdLayout.removeView((View) v.getTag());
                    }
                }
            });

            mMessengerIdLayout.addView(view);

        }
    }

    /**
     * Fills the read-only view of another user's network from model. The method requires model to
     * be set and the host activity to be a MainActivity, because every translation and image load
     * goes through that cast.
     */
    private void setDataToViewForOtherUser() {

        // Enable for other user
        setupViewForOtherUser();

        mReferralClosedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId,
                        "Referral Sent")
                + " : " + model.getReferralSent());
        mReferralReceivedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId,
                        "Referral Closed")
                + " : " + model.getReferralReceived());

        // Main Image
        mMainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A blocked network always gets the default logo, whatever its image path. The literal
        // text "null" and the empty string also count as having no image.
        if (model.getBlock() == false) {
            if (model.getImagePath() != null
                    && !model.getImagePath().equalsIgnoreCase("null")
                    && !model.getImagePath().equalsIgnoreCase("")) {
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils
                        .getThumbImg(getActivity(), model.getImagePath()), mMainImageView,
                        ((MainActivity) getActivity()).optionsNetwork);

            } else {
                ((MainActivity) getActivity()).imageLoader
                        .displayImage("http://images.example/default/default-clublogo-darker.png",
                                mMainImageView,
                                ((MainActivity) getActivity()).optionsNetwork);
            }

        } else {
            ((MainActivity) getActivity()).imageLoader
                    .displayImage("http://images.example/default/default-clublogo-darker.png",
                            mMainImageView,
                            ((MainActivity) getActivity()).optionsNetwork);
        }

        // If user block - don't set avatar else set
        mOwnerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The owner avatar is loaded only when the network is not blocked and the path is
        // non-empty. Otherwise the view keeps whatever image it already had.
        if ((model.getBlock() == false)
                && (model.getOwnerImagePath() != null && model
                .getOwnerImagePath().compareTo("") != 0)) {
            ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils
                    .getThumbImg(getActivity(), model.getOwnerImagePath()), mOwnerImageView,
                    ((MainActivity) getActivity()).optionsPerson);
        }

        mFriendsCountTextView.setText(model.getnFriendsCount() + "");

        // Profile likes and dislikes
        profileLikeOrDislikeStatus = model.getProfileLikeOrDislikeStatus();
        profileLikesCount = model.getProfileLikesCount();
        profileDislikesCount = model.getProfileDislikesCount();
        // The int is concatenated with "" because TextView.setText(int) would treat a bare int as
        // a string resource id rather than as text to show.
        mLikeCountTextView.setText("" + profileLikesCount);
        mDisLikeCountTextView.setText("" + profileDislikesCount);

        // Status 1 highlights like and status 2 highlights dislike. Any other value, including 0,
        // falls through to the two neutral icons.
        if (profileLikeOrDislikeStatus == 1) {
            mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_profile_liked, 0, 0, 0);
            mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_profile_dis_like, 0, 0, 0);
        } else if (profileLikeOrDislikeStatus == 2) {
            mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_profile_like, 0, 0, 0);
            mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_profile_dis_liked, 0, 0, 0);
        } else {
            mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_profile_like, 0, 0, 0);
            mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.ic_profile_dis_like, 0, 0, 0);
        }

        // First Fields
        mMainNameTextView.setText(model.getNetworkName());
        // The translated "ID:" label and the id are joined with a single space.
        mIbnIdTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId,
                        "ID:")
                + " " + model.getNetworkIbnId());
        mNetworkNameEditText.setText(model.getNetworkName());

        // Second Fields
        mAboutEditText.setText(model.getAbout());
        mCountryTextView.setText(model.getCountry());
        mRegionTextView.setText(model.getRegion());
        mAddressEditText.setText((model.getPermanentAddress()));
        mMapLocationTextView.setText(model.getAddress());
        mIndustryTextView.setText(model.getIndustryName());

        // The title is shown and rows are added only for a non-null, non-empty list. A null or
        // empty list leaves both untouched.
        if (model.getLinkedToArrayList() != null
                && model.getLinkedToArrayList().size() > 0) {
            mLinkedToTitleTextView.setVisibility(View.VISIBLE);
            mLinkedToTitleImageView.setVisibility(View.VISIBLE);
            setLinkedToDataToViewForOtherUser(model.getLinkedToArrayList());
        }

        if (model.getMessengerIdArrayList() != null
                && model.getMessengerIdArrayList().size() > 0) {
            mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
            mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
            setMessengerDataToViewForOtherUser(model.getMessengerIdArrayList());
        }

        // Setting Qr Code text
        mQrCodeTextView
                .setText(((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId,
                                "QR Code"));
        // Setting Qr Code value tag
        if (model.getQRCode() != null && model.getQRCode().toString().length() > 0) {
            mQrCodeTextView.setTag(((model.getQRCode() != null) ? model.getQRCode() : ""));
        }

        // A non-empty website, Facebook or Twitter value shows the Linked To title. An empty value
        // hides that row and its border instead. None of these branches hides a title once it has
        // been shown.
        if (model.getWebsite() != null && model.getWebsite().compareTo("") != 0) {
            mWebsiteEditText.setText(model.getWebsite());
            mLinkedToTitleTextView.setVisibility(View.VISIBLE);
            mLinkedToTitleImageView.setVisibility(View.VISIBLE);
        } else {
            mWebsiteLayout.setVisibility(View.GONE);
            mBelowWebsite.setVisibility(View.GONE);
        }

        // Facebook
        if (model.getFacebook() != null
                && model.getFacebook().compareTo("") != 0) {
            mFacebookEditText.setText(model.getFacebook());
            mLinkedToTitleTextView.setVisibility(View.VISIBLE);
            mLinkedToTitleImageView.setVisibility(View.VISIBLE);
        } else {
            mFacebookLayout.setVisibility(View.GONE);
            mBelowFacebook.setVisibility(View.GONE);
        }

        // Twitter
        if (model.getTwitter() != null
                && model.getTwitter().compareTo("") != 0) {
            mTwitterEditText.setText(model.getTwitter());
            mLinkedToTitleTextView.setVisibility(View.VISIBLE);
            mLinkedToTitleImageView.setVisibility(View.VISIBLE);
        } else {
            mTwitterLayout.setVisibility(View.GONE);
            mBelowFacebook.setVisibility(View.GONE);
        }

        // QQ
        if (model.getQQ() != null && model.getQQ().compareTo("") != 0) {
            mQQEditText.setText(model.getQQ());
            mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
            mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
        } else {
            mQQLayout.setVisibility(View.GONE);
            mBelowQQ.setVisibility(View.GONE);
        }

        // WhatsApp
        if (model.getWhatsApp() != null
                && model.getWhatsApp().compareTo("") != 0) {
            mWhatsAppEditText.setText(model.getWhatsApp());
            mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
            mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
        } else {
            mWhatsAppLayout.setVisibility(View.GONE);
            mBelowWhatsApp.setVisibility(View.GONE);
        }

        // WeChat
        if (model.getWeChat() != null && model.getWeChat().compareTo("") != 0) {
            mWeChatEditText.setText(model.getWeChat());
            mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
            mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
        } else {
            mWeChatLayout.setVisibility(View.GONE);
            mBelowWeChat.setVisibility(View.GONE);
        }

        // Line
        if (model.getLine() != null && model.getLine().compareTo("") != 0) {
            mLineEditText.setText(model.getLine());
            mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
            mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
        } else {
            mLineLayout.setVisibility(View.GONE);
            mBelowLine.setVisibility(View.GONE);
        }

        // MSN
        if (model.getMSN() != null && model.getMSN().compareTo("") != 0) {
            mMsnEditText.setText(model.getMSN());
            mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
            mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
        } else {
            mMsnLayout.setVisibility(View.GONE);
            mBelowMsn.setVisibility(View.GONE);
        }

        // Skype
        if (model.getSkype() != null && model.getSkype().compareTo("") != 0) {
            mSkypeEditText.setText(model.getSkype());
            mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
            mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
        } else {
            mSkypeLayout.setVisibility(View.GONE);
            mBelowSkype.setVisibility(View.GONE);
        }

        // AIM
        if (model.getAIM() != null && model.getAIM().compareTo("") != 0) {
            mAimEditText.setText(model.getAIM());
            mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
            mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
        } else {
            mAimLayout.setVisibility(View.GONE);
            mBelowAim.setVisibility(View.GONE);
        }

        // Yahoo
        if (model.getYahoo() != null && model.getYahoo().compareTo("") != 0) {
            mYahooEditText.setText(model.getYahoo());
            mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
            mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
        } else {
            mYahooLayout.setVisibility(View.GONE);
            mBelowYahoo.setVisibility(View.GONE);
        }

        // GTalk
        if (model.getgTalk() != null && model.getgTalk().compareTo("") != 0) {
            mGTalkEditText.setText(model.getgTalk());
            mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
            mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
        } else {
            mGTalkLayout.setVisibility(View.GONE);
            mBelowYahoo.setVisibility(View.GONE);
        }

        // Members keep fab3; non-members have both fabs hidden
        if (model.getJoin() != false) {
            // This flag is only ever set to true here; nothing in this method resets it to false.
            isNetworkMember = true;
            fab2.setVisibility(View.GONE);
            mNetworkMembersCountTextView.setText(model.getNetworkMembersCount()
                    + "");

        } else {
            fab2.setVisibility(View.GONE);
            fab3.setVisibility(View.GONE);
            mNetworkMembersCountTextView.setText(model.getConnectedToMyBusinessCount() + "");
        }

        // Friend status is compared case-insensitively. Null or empty shows Connect, "accepted"
        // shows Disconnect, and "pending" shows Cancel or Accept/Reject depending on who sent the
        // request. Any other value shows none of them. These buttons are only ever made visible
        // here, never hidden, so they must start hidden.
        if (TextUtils.isEmpty(model.getFriendStatus())) {
            mConnectTextView.setVisibility(View.VISIBLE);
        } else if (model.getFriendStatus().equalsIgnoreCase("accepted")) {
            mDisconnectTextView.setVisibility(View.VISIBLE);
        } else if (model.getFriendStatus().equalsIgnoreCase("pending")) {
            if (model.getRequestedByYou()) {
                mCancelTextView.setVisibility(View.VISIBLE);
            } else {
                mAcceptTextView.setVisibility(View.VISIBLE);
                mRejectTextView.setVisibility(View.VISIBLE);
                mAcceptRejectLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unlike setMessengerDataToView, this does not remove existing rows from mLinkedToLayout
     * first, so each call appends a full new set of rows.
     */
    private void setLinkedToDataToViewForOtherUser(
            ArrayList<MessengerModel> linkedToModelList) {
        idLinkedToList = new ArrayList<>();

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < linkedToModelList.size(); i++) {

            MessengerModel messengerModel = linkedToModelList.get(i);
            View view = inflater.inflate(R.layout.row_messenger_profile, null);
            ImageView ivEdit = (ImageView) view
                    .findViewById(R.id.custom_messenger_row_edit_img_messenger);
            ImageView ivDelete = (ImageView) view
                    .findViewById(R.id.custom_messenger_row_iv_delete);
            IBNEditText etLabel = (IBNEditText) view
                    .findViewById(R.id.custom_messenger_row_edt_massengar_name);
            IBNEditText etValue = (IBNEditText) view
                    .findViewById(R.id.custom_messenger_row_edt_massengar_id);

            etLabel.setHint(((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, "Enter Title"));

            // The value hint reads "Enter Url" here, where messenger rows use "Enter Id".
            etValue.setHint(((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, "Enter Url"));
            etLabel.setText(messengerModel.getMessenger());
            etValue.setText(messengerModel.getMessengerUrl());
            ivDelete.setTag(view);
            etLabel.setTag(messengerModel.getId());
            // A mask of 1 equals Linkify.WEB_URLS, so web addresses in the value become clickable
            // links.
            etValue.setAutoLinkMask(1);
            idLinkedToList.add(messengerModel.getId());
            ivDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        mLinkedToLayout.removeView((View) v.getTag());
                    }
                }
            });
            mLinkedToLayout.addView(view);
        }
    }

}
