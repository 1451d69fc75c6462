package com.BririVik.fragment;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.util.Linkify;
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
import java.util.ArrayList;

/**
 * @category This Fragment use for Business Profile
 */
public class BusinessProfileFragment extends Fragment {

    private ImageView mMainImageView, mMessengerIdTitleImageView, mLinkedToTitleImageView, mOwnerImageView;

    private TextView mMainNameTextView, mIbnIdTextView, mFriendsCountTextView,
                    mMessengerIdTitleTextView, mLinkedToTitleTextView,
                    mRegionTextView, mCountryTextView, mMapLocationTextView, mIndustryTextView,
                    mQrCodeTextView, mNetworkTransferReqCountTextView, mReferralReceivedTextView,
                    mReferralClosedTextView;

    private String languageId = "";

    /**
     * For profileLikeOrDislikeStatus, 1 means liked and 2 means disliked. Any other value means
     * neither, as drawn in setDataToViewForOtherUser().
     */
    private int profileLikesCount = 0, profileDislikesCount = 0, profileLikeOrDislikeStatus = 0;

    private EditText mEmailEditText, mBusinessNameEditText, mPositionEditText,
                    mProductEditText, mAddressEditText, mFacebookPageIdEditText,
                    mAboutEditText, mFullMobileEditText, mFullPhoneEditText,
                    mFullFaxEditText, mFullProfileTypeEditText;

    private EditText mWebsiteEditText, mFacebookEditText, mTwitterEditText,
                    mWhatsAppEditText, mWeChatEditText, mLineEditText,
                    mQQEditText, mMsnEditText, mSkypeEditText,
                    mAimEditText, mYahooEditText, mGTalkEditText;

    private LinearLayout mWebsiteLayout, mFacebookLayout, mTwitterLayout,
                    mWhatsAppLayout, mWeChatLayout, mLineLayout,
                    mQQLayout, mMsnLayout, mSkypeLayout,
                    mAimLayout, mYahooLayout, mGTalkLayout;

    private View mBelowWebsite, mBelowFacebook,
                mBelowWhatsApp, mBelowWeChat, mBelowLine,
                mBelowQQ, mBelowMsn, mBelowSkype,
                mBelowAim, mBelowYahoo;

    private LinearLayout mMessengerIdLayout,mLinkedToLayout;
    private TextView mLikeCountTextView, mDisLikeCountTextView;
    private TextView mConnectTextView, mAcceptTextView, mCancelTextView, mDisconnectTextView,mRejectTextView;

    private LinearLayout mAcceptRejectLayout;

    private ProfileModel model;

    /**
     * Fills the profile view for another user's business from model. The fragment must be attached
     * to a MainActivity, because getActivity() returns null once detached and every cast below
     * would then fail. setupViewForOtherUser() runs before any field is filled.
     */
    private void setDataToViewForOtherUser() {

        setupViewForOtherUser();

        // Set Referral Closed and Received Data
        mReferralClosedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.
                getTranslateWord(languageId, "Referral Closed") + " : " + model.getReferralSent());
        mReferralReceivedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.
                getTranslateWord(languageId, "Referral Received") + " : " + model.getReferralReceived());

        // Set Profile Image, Friend Count and Like and Dislike Count to TextView
        mMainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A blocked profile always shows the default logo, whatever its image path is. A null or
        // empty path also falls back to the default logo.
        if (!model.getBlock()) {
            if (model.getImagePath() != null) {
                if(model.getImagePath().compareTo("")!=0) {
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(),
                        model.getImagePath()), mMainImageView, ((MainActivity) getActivity()).optionsBusiness);
                }else{
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://images.example/default/default-bizlogo-darker.png"
                            , mMainImageView, ((MainActivity) getActivity()).optionsBusiness);
                }
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://images.example/default/default-bizlogo-darker.png"
                        , mMainImageView, ((MainActivity) getActivity()).optionsBusiness);
            }
        } else {
            ((MainActivity) getActivity()).imageLoader.displayImage("http://images.example/default/default-bizlogo-darker.png"
                    , mMainImageView, ((MainActivity) getActivity()).optionsBusiness);
        }

        // Concatenating with "" passes a String. TextView.setText(int) would treat the number as a
        // string resource id.
        mFriendsCountTextView.setText("" + model.geteFriendsCount());

        // These fields keep their own copy of the values read from model.
        profileLikeOrDislikeStatus = model.getProfileLikeOrDislikeStatus();
        profileLikesCount = model.getProfileLikesCount();
        profileDislikesCount = model.getProfileDislikesCount();

        // Set Like Count and Dislike Count to TextView
        mLikeCountTextView.setText("" + profileLikesCount);
        // Converted to String for the same reason as the friends count.
        mDisLikeCountTextView.setText("" + profileDislikesCount);
        // 1 highlights the like icon and 2 highlights the dislike icon. Any other value shows both
        // icons plain.
        if (profileLikeOrDislikeStatus == 1) {
            mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_liked, 0, 0, 0);
            mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_like, 0, 0, 0);
        } else if (profileLikeOrDislikeStatus == 2) {
            mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_like, 0, 0, 0);
            mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_liked, 0, 0, 0);
        } else {
            mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_like, 0, 0, 0);
            mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_like, 0, 0, 0);
        }

        // Set owner Image
        mOwnerImageView.setVisibility(View.VISIBLE);
        mOwnerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The owner image is shown even when nothing is loaded into it. That happens for a blocked
        // profile or an empty path, and the view then keeps its previous content.
        if (!model.getBlock()) {
            if (model.getOwnerImagePath() != null && model.getOwnerImagePath().compareTo("")!=0) {
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(),
                        model.getOwnerImagePath()), mOwnerImageView, ((MainActivity) getActivity()).optionsPerson);
            }
        }

        // Set Other Data
        mMainNameTextView.setText(model.getEnterpriseName());
        mEmailEditText.setText(model.getEmail());
        // Shows the translated "ID:" label, a space, then the id.
        mIbnIdTextView.setText(((MainActivity) getActivity()).
                dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getIbnId());

        // Set All Info Tab information
        mBusinessNameEditText.setText(model.getEnterpriseName());
        mPositionEditText.setText(model.getPosition());
        mProductEditText.setText(model.getProductAndService());
        mAddressEditText.setText(model.getPermanentAddress());
        // The map location uses getAddress(), while the address field above uses
        // getPermanentAddress().
        mMapLocationTextView.setText(model.getAddress());
        mFacebookPageIdEditText.setText(model.getFbPageId());
        mAboutEditText.setText(model.getAbout());
        mCountryTextView.setText(model.getCountry());
        mRegionTextView.setText(model.getRegion());

         // A null or empty number leaves this field as it was. The phone and fax blocks below
         // follow the same rule.
         if (!TextUtils.isEmpty(model.getMobileNo())) {
             if (model.getMobileNo().contains("A")) {
                 // The stored number is two parts joined by "A", and exactly two parts are joined
                 // back together. For example, "91A9876543210" becomes "919876543210". Any other
                 // part count clears the field. "1A2A3" gives three parts, and "12A" gives one
                 // part because split drops trailing empty strings. "A12" gives "" and "12", so it
                 // shows "12".
                 String[] mobileNoData = model.getMobileNo().split("A");
                 if (mobileNoData.length == 2) {
                     mFullMobileEditText.setText(mobileNoData[0] + mobileNoData[1]);
                 } else {
                     mFullMobileEditText.setText("");
                 }
             } else {
                 mFullMobileEditText.setText(model.getMobileNo());
             }
         }

         if (!TextUtils.isEmpty(model.getPhoneNo())) {
             if (model.getPhoneNo().contains("A")) {
                 String[] mobileNoData = model.getPhoneNo().split("A");
                 if (mobileNoData.length == 2) {
                     mFullPhoneEditText.setText(mobileNoData[0] + mobileNoData[1]);
                 } else {
                     mFullPhoneEditText.setText("");
                 }
             } else {
                 mFullPhoneEditText.setText(model.getPhoneNo());
             }
         }

         if (!TextUtils.isEmpty(model.getFaxNo())) {
             if (model.getFaxNo().contains("A")) {
                 String[] mobileNoData = model.getFaxNo().split("A");
                 if (mobileNoData.length == 2) {
                     mFullFaxEditText.setText(mobileNoData[0] + mobileNoData[1]);
                 } else {
                     mFullFaxEditText.setText("");
                 }
             } else {
                 mFullFaxEditText.setText(model.getFaxNo());
             }
         }

        // Set QR Code value in the TextView
        mQrCodeTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "QR Code"));
        // The tag is set only for a non-empty QR code, so otherwise the view keeps its earlier
        // tag.
        if (model.getQRCode() != null && model.getQRCode().toString().length() > 0) {
            mQrCodeTextView.setTag(model.getQRCode() != null ? model.getQRCode() : "");
        }

        // Set Profile Type
        String modelProfileType = model.getProfileType();

        mFullProfileTypeEditText.setText(modelProfileType);

        // Set Industry Name
        mIndustryTextView.setText(model.getIndustryName());

        // set Data of Linked to
        if (model.getLinkedToArrayList() != null && model.getLinkedToArrayList().size() > 0) {
            // The Linked To title is set here first, from the list alone. The website, Facebook
            // and Twitter blocks below may then turn it back on even when the list is empty, so
            // this block must stay ahead of them.
            mLinkedToTitleTextView.setVisibility(View.VISIBLE);
            mLinkedToTitleImageView.setVisibility(View.VISIBLE);
            setLinkedToDataToViewForOtherUser(model.getLinkedToArrayList());
        } else {
            mLinkedToTitleTextView.setVisibility(View.GONE);
            mLinkedToTitleImageView.setVisibility(View.GONE);
        }

        // The messenger title works the same way: the single-messenger blocks further down can
        // show it again after it is hidden here.
        if (model.getMessengerIdArrayList() != null && model.getMessengerIdArrayList().size() > 0) {
            mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
            mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
            setMessengerDataToViewForOtherUser(model.getMessengerIdArrayList());
        } else {
            mMessengerIdTitleTextView.setVisibility(View.GONE);
            mMessengerIdTitleImageView.setVisibility(View.GONE);
        }

        // Set Website data
        if (model.getWebsite() != null) {
            // A non-empty website fills the row and forces the Linked To title on. A null or empty
            // website hides the row and the divider below it. Nothing here makes the row visible
            // again.
            if (model.getWebsite().compareTo("") != 0) {
                mWebsiteEditText.setText(model.getWebsite());
                mLinkedToTitleTextView.setVisibility(View.VISIBLE);
                mLinkedToTitleImageView.setVisibility(View.VISIBLE);
            } else {
                mWebsiteLayout.setVisibility(View.GONE);
                mBelowWebsite.setVisibility(View.GONE);
            }
        } else {
            mWebsiteLayout.setVisibility(View.GONE);
            mBelowWebsite.setVisibility(View.GONE);
        }

        // Set FB data
        if (model.getFacebook() != null) {
            // Same rule as the website: a non-empty value shows the Linked To title, and a null or
            // empty one hides the row and a divider.
            if (model.getFacebook().compareTo("") != 0) {
                mFacebookEditText.setText(model.getFacebook());
                mLinkedToTitleTextView.setVisibility(View.VISIBLE);
                mLinkedToTitleImageView.setVisibility(View.VISIBLE);
            } else {
                mFacebookLayout.setVisibility(View.GONE);
                mBelowFacebook.setVisibility(View.GONE);
            }
        } else {
            mFacebookLayout.setVisibility(View.GONE);
            mBelowFacebook.setVisibility(View.GONE);
        }

        // Set Twitter data

        if (model.getTwitter() != null) {
            if (model.getTwitter().compareTo("") != 0) {
                mTwitterEditText.setText(model.getTwitter());
                mLinkedToTitleTextView.setVisibility(View.VISIBLE);
                mLinkedToTitleImageView.setVisibility(View.VISIBLE);
            } else {
                mTwitterLayout.setVisibility(View.GONE);
                mBelowFacebook.setVisibility(View.GONE);
            }
        } else {
            mTwitterLayout.setVisibility(View.GONE);
            mBelowFacebook.setVisibility(View.GONE);
        }

        // Set QQ data
        if (model.getQQ() != null) {
            // Messenger fields from here on force the Messenger ID title on when non-empty. When
            // null or empty, they hide their own row and a divider.
            if (model.getQQ().compareTo("") != 0) {
                mQQEditText.setText(model.getQQ());
                mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
                mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
            } else {
                mQQLayout.setVisibility(View.GONE);
                mBelowQQ.setVisibility(View.GONE);
            }
        } else {
            mQQLayout.setVisibility(View.GONE);
            mBelowQQ.setVisibility(View.GONE);
        }

        // Set WhatsApp data
        if (model.getWhatsApp() != null) {
            if (model.getWhatsApp().compareTo("") != 0) {
                mWhatsAppEditText.setText(model.getWhatsApp());
                mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
                mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
            } else {
                mWhatsAppLayout.setVisibility(View.GONE);
                mBelowWhatsApp.setVisibility(View.GONE);
            }
        } else {
            mWhatsAppLayout.setVisibility(View.GONE);
            mBelowWhatsApp.setVisibility(View.GONE);
        }

        // Set WeChat data
        if (model.getWeChat() != null) {
            if (model.getWeChat().compareTo("") != 0) {
                mWeChatEditText.setText(model.getWeChat());
                mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
                mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
            } else {
                mWeChatLayout.setVisibility(View.GONE);
                mBelowWeChat.setVisibility(View.GONE);
            }
        } else {
            mWeChatLayout.setVisibility(View.GONE);
            mBelowWeChat.setVisibility(View.GONE);
        }

        // Set Line data
        if (model.getLine() != null) {
            if (model.getLine().compareTo("") != 0) {
                mLineEditText.setText(model.getLine());
                mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
                mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
            } else {
                mLineLayout.setVisibility(View.GONE);
                mBelowLine.setVisibility(View.GONE);
            }
        } else {
            mLineLayout.setVisibility(View.GONE);
            mBelowLine.setVisibility(View.GONE);
        }

        // Set MSN data
        if (model.getMSN() != null) {
            if (model.getMSN().compareTo("") != 0) {
                mMsnEditText.setText(model.getMSN());
                mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
                mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
            } else {
                mMsnLayout.setVisibility(View.GONE);
                mBelowMsn.setVisibility(View.GONE);
            }
        } else {
            mMsnLayout.setVisibility(View.GONE);
            mBelowMsn.setVisibility(View.GONE);
        }

        // Set Skype data
        if (model.getSkype() != null) {
            if (model.getSkype().compareTo("") != 0) {
                mSkypeEditText.setText(model.getSkype());
                mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
                mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
            } else {
                mSkypeLayout.setVisibility(View.GONE);
                mBelowSkype.setVisibility(View.GONE);
            }
        } else {
            mSkypeLayout.setVisibility(View.GONE);
            mBelowSkype.setVisibility(View.GONE);
        }

        // Set AIM data
        if (model.getAIM() != null) {
            if (model.getAIM().compareTo("") != 0) {
                mAimEditText.setText(model.getAIM());
                mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
                mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
            } else {
                mAimLayout.setVisibility(View.GONE);
                mBelowAim.setVisibility(View.GONE);
            }
        } else {
            mAimLayout.setVisibility(View.GONE);
            mBelowAim.setVisibility(View.GONE);
        }

        // Set Yahoo data
        if (model.getYahoo() != null) {
            if (model.getYahoo().compareTo("") != 0) {
                mYahooEditText.setText(model.getYahoo());
                mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
                mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
            } else {
                mYahooLayout.setVisibility(View.GONE);
                mBelowYahoo.setVisibility(View.GONE);
            }
        } else {
            mYahooLayout.setVisibility(View.GONE);
            mBelowYahoo.setVisibility(View.GONE);
        }

        // Set GTalk data
        if (model.getgTalk() != null) {
            if (model.getgTalk().compareTo("") != 0) {
                mGTalkEditText.setText(model.getgTalk());
                mMessengerIdTitleTextView.setVisibility(View.VISIBLE);
                mMessengerIdTitleImageView.setVisibility(View.VISIBLE);
            } else {
                mGTalkLayout.setVisibility(View.GONE);
                mBelowYahoo.setVisibility(View.GONE);
            }
        } else {
            mGTalkLayout.setVisibility(View.GONE);
            mBelowYahoo.setVisibility(View.GONE);
        }

        // Set Network transfer request data TextView
        mNetworkTransferReqCountTextView.setText("" + model.getConnectedToMyNetworkCount());

        // Each button here is only ever made visible and never hidden, so each other button keeps
        // whatever visibility it already had. A null or empty status shows Connect. "accepted"
        // shows Disconnect, in any letter case. "pending" shows Cancel when you sent the request,
        // otherwise Accept and Reject. Any other status shows no button.
        if (TextUtils.isEmpty(model.getFriendStatus())) {
            // Connect
            mConnectTextView.setVisibility(View.VISIBLE);
        } else if (model.getFriendStatus().equalsIgnoreCase("accepted")) {
            // Disconnect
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
     * Appends one row per Linked To entry to mLinkedToLayout. Nothing is removed first, so calling
     * this twice shows every entry twice. An empty list adds no rows.
     */
    private void setLinkedToDataToViewForOtherUser(ArrayList<MessengerModel> linkedToModelList) {
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < linkedToModelList.size(); i++) {

            MessengerModel messengerModel = linkedToModelList.get(i);

            // Inflating with a null parent ignores the layout_ attributes of the row's root.
            // addView then gives the row default layout params.
            View view = mInflater.inflate(R.layout.row_messenger_profile, null);

            ImageView editImageView = (ImageView) view.findViewById(R.id.custom_messenger_row_edit_img_messenger);
            ImageView ivDelete = (ImageView) view.findViewById(R.id.custom_messenger_row_iv_delete);
            IBNEditText etLabel = (IBNEditText) view.findViewById(R.id.custom_messenger_row_edt_massengar_name);
            IBNEditText etValue = (IBNEditText) view.findViewById(R.id.custom_messenger_row_edt_massengar_id);

            etLabel.setText(messengerModel.getMessenger());
            etValue.setText(messengerModel.getMessengerUrl());

            // INVISIBLE hides the delete icon but keeps its space, so values line up the same as
            // in an editable row.
            ivDelete.setVisibility(View.INVISIBLE);

            // The entry id rides on the label's tag, so it can be read back from the row.
            etLabel.setTag(messengerModel.getId());

            // Web URLs in the value become tappable links.
            etValue.setAutoLinkMask(Linkify.WEB_URLS);

            mLinkedToLayout.addView(view);

        }
    }

    /**
     * Appends one read-only row per messenger entry to mMessengerIdLayout. Like the Linked To
     * rows, it never clears old rows. Unlike them, it does not make the values into links.
     */
    private void setMessengerDataToViewForOtherUser(ArrayList<MessengerModel> messengerModelList) {
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        for (int i = 0; i < messengerModelList.size(); i++) {

            MessengerModel messengerModel = messengerModelList.get(i);

            View view = mInflater.inflate(R.layout.row_messenger_profile, null);

            ImageView editImageView = (ImageView) view.findViewById(R.id.custom_messenger_row_edit_img_messenger);
            ImageView ivDelete = (ImageView) view.findViewById(R.id.custom_messenger_row_iv_delete);
            IBNEditText etMessengerName = (IBNEditText) view.findViewById(R.id.custom_messenger_row_edt_massengar_name);
            IBNEditText etMessengerId = (IBNEditText) view.findViewById(R.id.custom_messenger_row_edt_massengar_id);

            etMessengerName.setText(messengerModel.getMessenger());
            etMessengerId.setText(messengerModel.getMessengerUrl());

            etMessengerName.setTag(messengerModel.getId());
            ivDelete.setVisibility(View.INVISIBLE);
            mMessengerIdLayout.addView(view);

        }

    }
}
