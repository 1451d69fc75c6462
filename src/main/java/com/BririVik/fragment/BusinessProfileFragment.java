/*
 * Shows one business profile, picked by the enterprise id in the fragment arguments, either as an
 * editable form for its owner or as a read-only card for everyone else. The view is inflated once
 * and kept. init binds the widgets, the adapters are filled from local tables, and a background
 * fetch (or, offline, a cached JSON copy) is parsed into model. Then the owner and paid-member
 * checks choose between setDataToView, a membership dialog, and setDataToViewForOtherUser.
 * onResume attaches the click and selection handlers and onPause removes most of them. Edits stay
 * in the widgets and in a few mirror fields (flags, ids, picture path, coordinates) until Save
 * reads them back into a fresh ProfileModel. Separate background tasks send likes, connection
 * changes, picture removal and deletion, and each one reports its outcome in a translated dialog.
 */
package com.BririVik.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.BririVik.FullScreenImageActivity;
import com.BririVik.MainActivity;
import com.BririVik.MapActivity;
import com.BririVik.R;
import com.BririVik.ScrollImageVideoActivity;
import com.BririVik.adapter.AutoCompleteAdapter;
import com.BririVik.adapter.PrivacySpinnerAdapter;
import com.BririVik.adapter.ProfileTypeSpinnerAdapter;
import com.BririVik.cropimage.CropImage;
import com.BririVik.model.MessengerModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.model.PrivacyModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNEditText;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSAddOrUpdateBusiness;
import com.BririVik.webservice.WSAddProfileLikeOrDislike;
import com.BririVik.webservice.WSDeleteEnterprise;
import com.BririVik.webservice.WSGetBusinessProfile;
import com.BririVik.webservice.WSRemoveFacadeOrImage;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

// Fragment for viewing and editing a business profile.
public class BusinessProfileFragment extends Fragment {

    /**
     * Kept across onCreateView calls, so that a fragment coming back from the back stack reuses
     * the same inflated layout, bound fields and loaded data instead of building them again.
     */
    private View rootView;
    /**
     * Fragment arguments, read once in onCreate. Only the enterprise id is taken from them; a null
     * bundle leaves enterpriseId as the empty string.
     */
    private Bundle bundle = null;
    /**
     * Floating action menu holding the six fab buttons; clickListener closes it before acting on
     * any of them.
     */
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1, fab2, fab3, fab4, fab5, fab6;
    /**
     * Owner's editable picture. Its tag holds the current image path and decides both whether the
     * Remove option is offered and whether onClickRemove calls the server.
     */
    private ImageView mSingleMainImageView;
    private TextView mLikeCountTextView, mDisLikeCountTextView;
    private LinearLayout mLikeDisLikeLayout;
    /**
     * Divider views under the fixed link and messenger rows. setDataToViewForOtherUser hides each
     * one together with its row when the viewed profile has no value for that field.
     */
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
    /**
     * Single read-only fields that replace the split code-and-number rows and the profile-type
     * spinner when someone other than the owner views the profile.
     */
    private EditText mFullMobileEditText, mFullPhoneEditText, mFullFaxEditText, mFullProfileTypeEditText;
    private View mSearchNearByAboveView;
    /**
     * Task that removes the picture on the server. It is rebuilt for every request in
     * apiCallForRemoveProfile.
     */
    private AsyncRemoveProfilePicture asyncRemoveProfilePicture;
    /**
     * Industry id to industry name, loaded from the local industry table for the logged-in user.
     * Save looks the typed name up among the values to find the id.
     */
    private Map<String, String> industryMap;
    /**
     * countryList drives the country validation on Save. idLinkedToList and idMessengerIdList
     * record the server ids of the rows shown at load, so that Save can append an id-only entry
     * for any loaded row that is no longer present.
     */
    private ArrayList<String> countryList, regionList, idLinkedToList, idMessengerIdList;
    /**
     * Options of the accessibility spinner. setDataToView searches this list for the loaded
     * privacyId to pick the spinner position.
     */
    private ArrayList<PrivacyModel> privacyModelList;
    private ProfileTypeSpinnerAdapter profileTypeAdapter;
    /**
     * Fixed list of profile-type keys in spinner order. Index 8, the last entry, is the
     * user-defined type.
     */
    private ArrayList<String> profileTypeList = null;
    /**
     * Drawable id of the current theme's checked box, looked up by name in init. getIdentifier
     * returns 0 when no drawable of that name exists.
     */
    private int id_img_check;
    /**
     * Image path that Save sends. It is set only after a crop succeeds and cleared after a
     * successful removal, so it stays empty when the picture was not changed on this screen.
     */
    private String profilePicturePath = "";
    /**
     * Path chosen when the camera or gallery is opened. It becomes profilePicturePath only when
     * the crop result arrives, so a cancelled pick leaves the path that Save sends unchanged.
     */
    private String pendingPicturePath = "";
    /**
     * Local file that the camera writes to or the gallery copy lands in. The same file is handed
     * to the crop screen and decoded afterwards.
     */
    private File mFileTemp;
    /**
     * Id of the signed-in user, read from preferences in init. It is compared with the profile's
     * user id to decide ownership and is sent with every request.
     */
    private String loginUserId = "";
    /**
     * Last parsed profile. It is null until the first fetch or cache read, and most click handlers
     * and Save read its ids, names and counts.
     */
    private ProfileModel model;
    /**
     * Progress dialog shared by most of the background tasks: each one replaces it in onPreExecute
     * and dismisses it in onPostExecute. AsyncUpdateRequestStatus keeps its own instead.
     */
    private ProgressDialog progressDialog;
    private AsyncGetBusinessProfile asyncGetBusinessProfile;
    /**
     * Language key for every translation lookup, read from preferences in init.
     */
    private String languageId = "";
    /**
     * Server id of the chosen accessibility option. It is set from the loaded profile and from the
     * selected spinner row's tag, and is sent unchanged on Save.
     */
    private String privacyId = "";
    /**
     * Enterprise id from the arguments. It is used for the fetch, the like, connection and removal
     * calls, and the child screens.
     */
    private String enterpriseId = "";
    /**
     * profileType holds the tag value of the selected spinner row and profileTypeText its display
     * text; address is the text returned by the map screen.
     */
    private String profileType = "", profileTypeText ="", address = "";
    /**
     * Like state, where status 0 is neutral, 1 is liked and 2 is disliked, as set by the server
     * reply. width is read from preferences in init.
     */
    private int profileLikesCount = 0, profileDislikesCount = 0, profileLikeOrDislikeStatus = 0, width = 0;
    /**
     * Custom profile-type text, kept while the user-defined entry is selected and restored into
     * the field when the spinner reports that entry again.
     */
    private String temp = "";
    /**
     * Mirror the checkbox states, because the handlers swap button drawables instead of relying on
     * the checked state. Save reads these flags, never the widgets. The four location flags form a
     * one-of-four choice.
     */
    private boolean isOwner = false, isFriendsConfirmation = false, isFindByPhone = true, isFindByProfileId = true, isStaticLocation = true;
    private boolean isFloatingLocation = false, isBothLocation = false, isDontShareLocation = false;
    /**
     * User id of the profile's owner, taken from the model and passed to the user gallery when the
     * owner image is tapped.
     */
    private String ownerId = "";
    /**
     * Map coordinates. They start at 0.0 and are overwritten on load only when the profile's
     * latitude is not empty or "0"; the map screen's result also overwrites them.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * Record which action started a permission request, so that onRequestPermissionsResult knows
     * whether to open the camera or the gallery. A denial clears both.
     */
    private boolean isCameraPermissionGranted = true, isGalleryPermissionGranted = true;
    /**
     * Theme colour used for backgrounds and dialog buttons, and theme id used as the suffix of
     * drawable names; both are read from preferences in init.
     */
    private int themeColor = 0, themeId = 0;


    /**
     * One listener serves all six floating menu buttons. It closes the menu with animation first
     * and then dispatches on the view id; an id not listed only closes the menu.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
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
        // Only the enterprise id is read here. Widget setup waits for onCreateView, which builds
        // the view only once.
        bundle = getArguments();
        if (bundle != null) {
            // The key is itself a string resource, so the caller must store the id under that same
            // resource text.
            enterpriseId = bundle.getString(getString(R.string.intent_enterprise_id));
        }
    }

    @Override
    public void onResume() {
        // The title bar belongs to MainActivity and is shared, so on every resume this fragment
        // sets the layouts, back button, icon and translated title it needs.
        super.onResume();
        // set up title bar
        ((MainActivity)getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity)getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);

        ((MainActivity)getActivity()).mTitleTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.menu_profile)));
        ((MainActivity)getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_business);

        // Child screens opened from here set this flag before they open. The next resume therefore
        // reloads the profile once and clears the flag.
        if (Global.IsBusinessProfileFragmentOneRefresh) {
            Global.IsBusinessProfileFragmentOneRefresh = false;
            pageRefresh();
        }

        // listeners
        mFriendConfirmationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Toggles the mirror flag on every change event instead of reading isChecked, and
                // shows the theme's checked drawable or the plain unchecked one. Save sends the
                // flag as the friend-confirmation setting.
                if (!isFriendsConfirmation) {
                    isFriendsConfirmation = true;
                    mFriendConfirmationCheckBox.setButtonDrawable(id_img_check);
                } else {
                    isFriendsConfirmation = false;
                    mFriendConfirmationCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                }
            }
        });

        // Same toggle pattern for find-by-phone. The flag starts true and Save sends it as "1" or
        // "0".
        mFindByPhoneCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isFindByPhone) {
                    isFindByPhone = true;
                    mFindByPhoneCheckBox.setButtonDrawable(id_img_check);
                } else {
                    isFindByPhone = false;
                    mFindByPhoneCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                }
            }
        });

        // Same toggle pattern for find-by-profile-id. Save sends "1" when the flag is true and "0"
        // otherwise.
        mFindByProfileIdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (!isFindByProfileId) {
                    isFindByProfileId = true;
                    mFindByProfileIdCheckBox.setButtonDrawable(id_img_check);
                } else {
                    isFindByProfileId = false;
                    mFindByProfileIdCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                }
            }
        });

        // The four location boxes act as one radio group. Each handler sets its own flag and
        // drawable and clears the other three, whatever isChecked says. Save maps static,
        // floating, both and don't-share to search status 1 to 4.
        mStaticLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isStaticLocation = true;isFloatingLocation = false;isBothLocation = false;isDontShareLocation = false;
                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            }
        });

        // Selects floating location (status 2) and clears the other three.
        mFloatingLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isStaticLocation = false;isFloatingLocation = true;isBothLocation = false;isDontShareLocation = false;
                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            }
        });

        // Selects both locations (status 3) and clears the other three.
        mBothLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isStaticLocation = false;isFloatingLocation = false;isBothLocation = true;isDontShareLocation = false;
                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            }
        });

        // Selects don't share (status 4) and clears the other three.
        mDontShareLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isStaticLocation = false;isFloatingLocation = false;isBothLocation = false;isDontShareLocation = true;
                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
            }
        });

        mMapLocationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the owner can open the map, and the debounce check runs first. The map's
                // result comes back with request code 26 in onActivityResult.
                if (CommonUtils.isClickEnable() && isOwner) {
                    // Set in the shared Global state before an external screen opens, as every
                    // activity launch in this fragment does.
                    Global.doNotRestartChatService = true;
                    Intent intent = new Intent(getActivity(), MapActivity.class);
                    intent.putExtra(getString(R.string.param_latitude), latitude);
                    intent.putExtra(getString(R.string.param_longitude), longitude);
                    intent.putExtra(getString(R.string.param_address),address);
                    // Request code 26 is matched by the map branch of onActivityResult, which
                    // reads back the address, latitude and longitude extras.
                    startActivityForResult(intent, 26);
                }
            }
        });

        mProfileTypeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // open dropdown of spinner view.
                mProfileTypeSpinner.performClick();
            }
        });

        mProfileTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // Reads the tag and text of the first TextView inside the selected row view.
                    // This requires each adapter row to be a LinearLayout whose first child is a
                    // tagged TextView; any mismatch is caught and only logged.
                    profileType = ((TextView)((LinearLayout)parent.getChildAt(0)).getChildAt(0)).getTag().toString();
                    profileTypeText = ((TextView)((LinearLayout)parent.getChildAt(0)).getChildAt(0)).getText().toString();
                    // The user-defined entry unlocks the field and restores any custom text kept
                    // in temp. Any other entry clears temp and shows its own text read-only.
                    if(profileType.equalsIgnoreCase(getString(R.string.param_profile_type_user_define))){
                        mProfileTypeEditText.setText(temp);
                        mProfileTypeEditText.requestFocus();
                        mProfileTypeEditText.setClickable(true);
                        mProfileTypeEditText.setEnabled(true);
                    }else{
                        temp ="";
                        mProfileTypeEditText.setText(profileTypeText);
                        mProfileTypeEditText.setClickable(false);
                        mProfileTypeEditText.setEnabled(false);
                    }
                }catch (Exception e){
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
                if (CommonUtils.isClickEnable()) {
                    // A blocked profile never opens its QR code, and checkOfflineActions must also
                    // agree before onClickQrCode runs.
                    if (model != null && !model.getBlock()) {
                        if (CommonUtils.checkOfflineActions(getActivity())) {
                            onClickQrCode();
                        }
                    }
                }
            }
        });

        mMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the business picture in the shared image and video viewer. Nothing happens
                // for a blocked profile, for an empty path or before the model has loaded.
                if (CommonUtils.isClickEnable()) {
                    if (model != null && !model.getBlock()) {
                        if (model.getImagePath() != null && model
                                .getImagePath().compareTo("") != 0) {

                            Global.doNotRestartChatService = true;

                            // The viewer takes a list and a start index, so the single picture is
                            // wrapped in a one-item list of PostImageListModel with empty id and
                            // sizes, opened at position 0.
                            ArrayList<PostImageListModel> imageList = new ArrayList<>();
                            PostImageListModel imageModel = new PostImageListModel();
                            imageModel.id = "";
                            imageModel.type = "image";
                            imageModel.height = "";
                            imageModel.width = "";
                            imageModel.imageUrl = model.getImagePath();
                            imageModel.videoUrl = "";
                            imageList.add(imageModel);

                            Intent i = new Intent(getActivity(), ScrollImageVideoActivity.class);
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
                if (CommonUtils.isClickEnable()) {
                    // Opens the owner's user gallery; onClickViewGallery(String) falls back to the
                    // signed-in user when ownerId is empty.
                    onClickViewGallery(ownerId);
                }
            }
        });

        mSingleMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // Owner-only picture options, offered only when the network is up.
                    onClickUserImage();
                }
            }
        });

        mAccessibilitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try{
                    // Same row layout requirement as the profile-type spinner: the tag of the
                    // first TextView is the privacy id sent on Save.
                    privacyId = ((TextView)((LinearLayout)parent.getChildAt(0)).getChildAt(0)).getTag().toString();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mCountryAutoCmpTextView.setFilters(new InputFilter[] { new InputFilter() {

            @Override
            public CharSequence filter(CharSequence src, int start, int end,
                                       Spanned dst, int dstart, int dend) {
                // Each inserted chunk is tested whole. An empty chunk, as in a deletion, comes
                // back empty either way. A chunk with any character outside letters, digits, dot,
                // space, ampersand, quotes, hyphen or the U+3000 to U+9FFF range is dropped
                // entirely. For example typing "a" keeps it, while pasting "ab#" inserts nothing.
                return (src.equals("") || src.toString().matches("^[A-Za-z0-9. &'\"\\- \\u3000-\\u9fff]+$")) ? src : "";
            }
        } });

        mRegionAutoCmpTextView.setFilters(new InputFilter[] { new InputFilter() {

            @Override
            public CharSequence filter(CharSequence src, int start, int end,
                                       Spanned dst, int dstart, int dend) {
                // Same character filter as the country field, applied to the region text.
                return (src.equals("") || src.toString().matches("^[A-Za-z0-9. &'\"\\- \\u3000-\\u9fff]+$")) ? src : "";
            }
        } });

        mAddLinkedToImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // Expands the Linked To section if it is collapsed, then appends a blank
                    // editable row for a new link.
                    if(mLinkedToLayout.getVisibility() == View.GONE)
                        mLinkedToLayout.setVisibility(View.VISIBLE);
                    onClickAddLinkedTo();
                }
            }
        });

        mAddMessengerIdImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // Expands the Messenger ID section if it is collapsed, then appends a blank
                    // editable row for a new messenger entry.
                    if(mMessengerIdLayout.getVisibility() == View.GONE)
                        mMessengerIdLayout.setVisibility(View.VISIBLE);
                    onClickAddMessengerId();
                }
            }
        });

        mBusinessInfoTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The section title and its arrow image both toggle the same section, so each
                // section has two listeners calling one method.
                if (CommonUtils.isClickEnable()) {
                    onClickBusinessInfo();
                }
            }
        });

        mPrivacyTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Privacy title toggle. setupViewForOtherUser hides this title and its arrow, so
                // only the owner reaches it.
                if (CommonUtils.isClickEnable()) {
                    onClickPrivacy();
                }
            }
        });

        mLinkedToTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Linked To title toggle; for the owner, opening it also shows the add-row button.
                if (CommonUtils.isClickEnable()) {
                    onClickLinkedTo();
                }
            }
        });

        mMessengerIdTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Messenger ID title toggle; for the owner, opening it also shows the add-row
                // button.
                if (CommonUtils.isClickEnable()) {
                    onClickMessengerId();
                }
            }
        });

        mMoreInformationTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // More Information title toggle, shared by owner and viewer views.
                if (CommonUtils.isClickEnable()) {
                    onClickMoreInformation();
                }
            }
        });

        mBusinessInfoTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arrow image for the business info section; same action as the title.
                if (CommonUtils.isClickEnable()) {
                    onClickBusinessInfo();
                }
            }
        });

        mPrivacyTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arrow image for the privacy section; same action as the title.
                if (CommonUtils.isClickEnable()) {
                    onClickPrivacy();
                }
            }
        });

        mLinkedToTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arrow image for the Linked To section; same action as the title.
                if (CommonUtils.isClickEnable()) {
                    onClickLinkedTo();
                }
            }
        });

        mMessengerIdTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arrow image for the Messenger ID section; same action as the title.
                if (CommonUtils.isClickEnable()) {
                    onClickMessengerId();
                }
            }
        });

        mMoreInformationTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Arrow image for the More Information section; same action as the title.
                if (CommonUtils.isClickEnable()) {
                    onClickMoreInformation();
                }
            }
        });

        mAssociatedNetworksTagTextView .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.checkOfflineActions(getActivity())) {
                        // Opens the associated networks list only when the loaded count is above
                        // zero; model must already be set.
                        if(model.getAssociatedNetworkCount() > 0)
                            onClickAssociatedNetworks();
                    }
                }
            }
        });

        mNetworkTransferReqTagTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    // Owners open their pending network transfer requests. Other users tap the
                    // same row, relabeled "Network", to open the networks this business is
                    // connected to. Both paths run only for a count above zero.
                    if(isOwner) {
                        if (model.getNetworkTransferRequestCount() > 0)
                            onClickNetworkTransferRequest();
                    }else{
                        if(model.getConnectedToMyNetworkCount() > 0)
                            onClickNetworkTag();
                    }
                }
            }
        });

        mConnectionsTagTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    // Opens the business connections list; this row is visible only to the owner.
                    onClickConnections();
                }
            }
        });

        mReferralReceivedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The received and closed referral labels open the same referral list, and only
                // for the owner.
                if (CommonUtils.isClickEnable() && isOwner) {
                    if (CommonUtils.checkOfflineActions(getActivity())) {
                        onClickReferral();
                    }
                }
            }
        });

        mReferralClosedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same target as the received label: onClickReferral shows both kinds in one list.
                if (CommonUtils.isClickEnable() && isOwner) {
                    if (CommonUtils.checkOfflineActions(getActivity())) {
                        onClickReferral();
                    }
                }
            }
        });

        mSaveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save runs after the debounce and offline checks; onClickSave then validates and
                // checks the network itself.
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    onClickSave();
                }
            }
        });

        mDeleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    // Deletion is offered only when the server marked the profile deletable;
                    // setDataToView greys the button otherwise.
                    if(model.getCanDelete())
                        showDeleteConfirmationDialog();
                }
            }
        });

        mAcceptTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts an incoming connection request immediately, without a confirmation
                // dialog.
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                {
                    onClickAccept();
                }
            }
        });

        mRejectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects an incoming request after a confirmation dialog.
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                {
                    onClickReject();
                }
            }
        });

        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Withdraws a request this user sent, after a confirmation dialog.
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                {
                    onClickCancel();
                }
            }
        });

        mConnectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends a new connection request with status Pending.
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                {
                    onClickAddAsFriend();
                }
            }
        });

        mDisconnectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes an existing connection after a confirmation dialog.
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                {
                    onClickUnFriend();
                }
            }
        });

        mLikeCountTextView .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Owners cannot like or dislike their own profile. Unlike most handlers here, no
                // isClickEnable check is made.
                if(!isOwner)
                    onClickLike();
            }
        });

        mDisLikeCountTextView .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isOwner)
                    onClickDisLike();
            }
        });
    }

    // Detach all listeners while the fragment is paused
    @Override
    public void onPause() {
        // The location, find-by and like or dislike listeners stay attached here; onResume
        // installs fresh ones for every widget either way.
        super.onPause();
        mFriendConfirmationCheckBox.setOnCheckedChangeListener(null);
        mMapLocationTextView.setOnClickListener(null);
        mProfileTypeImageView.setOnClickListener(null);
        mProfileTypeSpinner.setOnItemSelectedListener(null);
        mQrCodeTextView.setOnClickListener(null);
        mMainImageView.setOnClickListener(null);
        mOwnerImageView.setOnClickListener(null);
        mSingleMainImageView.setOnClickListener(null);
        mAccessibilitySpinner.setOnItemSelectedListener(null);
        mAddLinkedToImageView.setOnClickListener(null);
        mAddMessengerIdImageView.setOnClickListener(null);
        mBusinessInfoTitleTextView.setOnClickListener(null);
        mPrivacyTitleTextView.setOnClickListener(null);
        mLinkedToTitleTextView.setOnClickListener(null);
        mMessengerIdTitleTextView.setOnClickListener(null);
        mMoreInformationTitleTextView.setOnClickListener(null);
        mBusinessInfoTitleImageView.setOnClickListener(null);
        mPrivacyTitleImageView.setOnClickListener(null);
        mLinkedToTitleImageView.setOnClickListener(null);
        mMessengerIdTitleImageView.setOnClickListener(null);
        mMoreInformationTitleImageView.setOnClickListener(null);
        mAssociatedNetworksTagTextView.setOnClickListener(null);
        mNetworkTransferReqTagTextView.setOnClickListener(null);
        mConnectionsTagTextView.setOnClickListener(null);
        mReferralReceivedTextView.setOnClickListener(null);
        mReferralClosedTextView.setOnClickListener(null);
        mSaveTextView.setOnClickListener(null);
        mDeleteTextView.setOnClickListener(null);
        mAcceptTextView.setOnClickListener(null);
        mRejectTextView.setOnClickListener(null);
        mCancelTextView.setOnClickListener(null);
        mConnectTextView.setOnClickListener(null);
        mDisconnectTextView.setOnClickListener(null);
    }

    private void pageRefresh() {
        // Reloads the whole profile through the same fetch path used on first creation.
        apiCallForBusinessProfile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuse the existing view: detach it from its old parent first
        if (rootView != null) {
            // A view kept from an earlier call still belongs to its old container, and a view can
            // have only one parent, so it is detached here before the fragment manager attaches it
            // again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {

            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // Inflated without attaching; the fragment manager adds the returned view to the
            // container.
            rootView = inflater.inflate(R.layout.fragment_business_profile, container, false);

            // resize layout when the virtual keyboard is shown
            AndroidBug5497Workaround.assistActivity(getActivity());
            // Order matters. init binds every widget field that the translation, theme and adapter
            // steps use. The fetch comes last so that its result finds privacyModelList,
            // profileTypeList and industryMap ready for setDataToView.
            init();
            setLanguageText();
            setThemeColor();
            setCountryAdapter();
            setIndustryAdapter();
            apiCallForBusinessProfile();

        }
        // Returns the same view object on every call after the first.
        return rootView;
    }

     private void init() {
         // Clears the refresh flag because a full fetch starts right after init, so the onResume
         // that follows does not fetch a second time.
         Global.IsBusinessProfileFragmentOneRefresh = false;
         /*------ Get Theme Id and Language ID ----------*/
         themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
         languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
         themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
         loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
         // The display width is stored as a string preference and must hold an integer, or the
         // parse throws.
         width = Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width)));
         /*--------------------*/
         id_img_check = getResources().getIdentifier("@drawable/icon_checked_theme_" + themeId, null, "com.IBNISLAMIC");

         // Widget binding; every field below is a view inside rootView, found by its layout id.
         mSingleMainImageView = (ImageView) rootView.findViewById(R.id.iv_single_main_fragment_business_profile);

         mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_business_profile);
         mProfileTypeImageView = (ImageView) rootView.findViewById(R.id.iv_profile_type_fragment_business_profile);
         mOwnerImageView = (ImageView) rootView.findViewById(R.id.iv_main_user_fragment_business_profile);

         mFriendConfirmationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_friends_confirmation_fragment_business_profile);
         mFindByPhoneCheckBox = (CheckBox) rootView.findViewById(R.id.cb_find_by_phone_fragment_business_profile);
         mFindByProfileIdCheckBox = (CheckBox) rootView.findViewById(R.id.cb_find_by_profile_id_fragment_business_profile);

         mStaticLocationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_static_location_fragment_business_profile);
         // Static location is the default choice, matching isStaticLocation starting true, until a
         // loaded profile says otherwise.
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

         mBelowAssociatedNetworks = rootView.findViewById(R.id.view_below_associated_networks_fragment_business_profile);
         mBelowNetworkTransferReq = rootView.findViewById(R.id.view_below_network_transfer_request_fragment_business_profile);
         mSearchNearByAboveView = rootView.findViewById(R.id.view_above_search_near_by_fragment_business_profile);

         mFullProfileTypeEditText = (EditText) rootView.findViewById(R.id.et_full_profile_type_fragment_business_profile);
         mFullMobileEditText = (EditText) rootView.findViewById(R.id.et_full_mobile_number_fragment_business_profile);
         mFullPhoneEditText = (EditText) rootView.findViewById(R.id.et_full_phone_number_fragment_business_profile);
         mFullFaxEditText = (EditText) rootView.findViewById(R.id.et_full_fax_number_fragment_business_profile);

         mCountryTextView = (TextView) rootView.findViewById(R.id.tv_country_fragment_business_profile);
         mRegionTextView = (TextView) rootView.findViewById(R.id.tv_region_fragment_business_profile);
         mIndustryTextView = (TextView) rootView.findViewById(R.id.tv_industry_fragment_business_profile);

         mAccessibilitySpinner = (Spinner) rootView.findViewById(R.id.spinner_privacy_fragment_business_profile);
         mProfileTypeSpinner = (Spinner) rootView.findViewById(R.id.spinner_profile_type_fragment_business_profile);

         mCountryAutoCmpTextView = (AutoCompleteTextView) rootView.findViewById(R.id.act_country_fragment_business_profile);
         mRegionAutoCmpTextView = (AutoCompleteTextView) rootView.findViewById(R.id.act_region_fragment_business_profile);
         mIndustryAutoCmpTextView = (AutoCompleteTextView) rootView.findViewById(R.id.act_industry_fragment_business_profile);

         mMainNameTextView = (TextView) rootView.findViewById(R.id.tv_main_name_fragment_business_profile);
         mIbnIdTextView = (TextView) rootView.findViewById(R.id.tv_ibn_id_fragment_business_profile);
         mQrCodeTextView = (TextView) rootView.findViewById(R.id.tv_qr_code_fragment_business_profile);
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

         // Connect label is bound through the app's own text view type.
         mConnectTextView = (IBNTextView) rootView.findViewById(R.id.tv_connect_fragment_business_profile);
         mAcceptTextView = (TextView) rootView.findViewById(R.id.tv_accept_fragment_business_profile);
         mRejectTextView = (TextView) rootView.findViewById(R.id.tv_reject_fragment_business_profile);
         mCancelTextView = (TextView) rootView.findViewById(R.id.tv_cancel_fragment_business_profile);
         mDisconnectTextView = (TextView) rootView.findViewById(R.id.tv_disconnect_fragment_business_profile);
         menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_business_profile);

         // A tap outside the open menu closes it.
         menu1.setClosedOnTouchOutside(true);


         // All six buttons share clickListener, which dispatches on the button id.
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
     private void setLanguageText()
    {
        //Menu
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Monitoring Me"));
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
        mConnectionsTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Friends"));

        mAcceptTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Accept Connection"));
        mRejectTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Reject Connection"));
        mCancelTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Cancel Connection Request"));
        mConnectTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Connect"));
        mDisconnectTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Disconnect"));
    }

    private void setLanguageHint()
    {
        // Hints are set only for the owner's editable form, because setDataToView is the only
        // caller.
        mCountryAutoCmpTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Country"));
        mRegionAutoCmpTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Region"));
        mBusinessNameEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Business Name"));
        mProfileTypeEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Profile Type"));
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

private void setThemeColor()
{
    // Action buttons and the menu button take the theme colour as a solid background, both normal
    // and pressed.
    mSaveTextView.setBackgroundColor(themeColor);
    mDeleteTextView.setBackgroundColor(themeColor);

    mAcceptTextView.setBackgroundColor(themeColor);
    mRejectTextView.setBackgroundColor(themeColor);
    mCancelTextView.setBackgroundColor(themeColor);
    mConnectTextView.setBackgroundColor(themeColor);
    mDisconnectTextView.setBackgroundColor(themeColor);

    menu1.setMenuButtonColorNormal(themeColor);
    menu1.setMenuButtonColorPressed(themeColor);

    //Menu
    int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
    // Icons are looked up by name with the theme id as suffix, so each theme needs its own
    // drawable of that name; a missing one gives id 0.
    fab1.setImageResource(id_img_menu_icon_help);

    int id_img_monitor = getResources().getIdentifier("@drawable/menu_icon_monitor_theme_" + themeId, null, "com.IBNISLAMIC");
    fab2.setImageResource(id_img_monitor);

    int id_img_menu_icon_add_to_radar = getResources().getIdentifier("@drawable/menu_icon_add_to_radar_theme_" + themeId, null, "com.IBNISLAMIC");
    fab3.setImageResource(id_img_menu_icon_add_to_radar);

    int id_img_view_gallery = getResources().getIdentifier("@drawable/icon_view_gallery_theme_"+themeId, null, "com.IBNISLAMIC");
    fab4.setImageResource(id_img_view_gallery);

    int id_img_profile_action_log = getResources().getIdentifier("@drawable/icon_profile_action_log_theme_" + themeId, null, "com.IBNISLAMIC");
    fab5.setImageResource(id_img_profile_action_log);

    int id_img_block = getResources().getIdentifier("@drawable/menu_icon_view_block_list_theme_" + themeId, null, "com.IBNISLAMIC");
    fab6.setImageResource(id_img_block);
}

	private void setCountryAdapter() {
		// Fills three pickers from local tables: countries for the autocomplete, privacy options
		// for the accessibility spinner, and the fixed profile-type list for its spinner.
		countryList = ((MainActivity) getActivity()).dbTableCountryList
				.getAllCountryList();
		// With no countries the autocomplete gets no adapter, and the membership check on Save is
		// skipped too, since it applies only to a non-empty list.
		if (countryList != null && countryList.size() > 0) {
			ArrayAdapter<String> adapter = new ArrayAdapter<String>(
					getActivity(), R.layout.row_spineer_item,
					R.id.row_spinner_item_text, countryList);
			mCountryAutoCmpTextView.setAdapter(adapter);
			mCountryAutoCmpTextView
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> arg0, View arg1,
								int arg2, long arg3) {
							// The picked row's text is the country name. It keys the code lookup
							// that fills all three number prefixes, which stay disabled so the
							// owner cannot type a different code.
							TextView tv = (TextView) arg1
									.findViewById(R.id.row_spinner_item_text);
							mMobileCodeEditText
									.setText(((MainActivity) getActivity()).dbTableCountryList
											.getCountryCode(tv.getText()
													.toString()));
							mPhoneCodeEditText
									.setText(((MainActivity) getActivity()).dbTableCountryList
											.getCountryCode(tv.getText()
													.toString()));
							mFaxCodeEditText
									.setText(((MainActivity) getActivity()).dbTableCountryList
											.getCountryCode(tv.getText()
													.toString()));

							// Picking a country reloads that country's regions and clears the
							// region field, so a region of the previous country is not kept.
							regionList = ((MainActivity) getActivity()).dbTableCountryList
									.getCountryRegion(tv.getText().toString());
							regionList.trimToSize();
							if (regionList != null && regionList.size() > 0) {
								mRegionAutoCmpTextView.setText("");
								ArrayAdapter<String> adapter = new ArrayAdapter<String>(
										getActivity(),
										R.layout.row_spineer_item,
										R.id.row_spinner_item_text, regionList);
								// The region autocomplete gets a new adapter for the chosen
								// country's regions.
								mRegionAutoCmpTextView.setAdapter(adapter);
								adapter.notifyDataSetChanged();
							} else {
								mRegionAutoCmpTextView.setText("");
							}
						}
					});
		}

		// /////////////// ACCESSIBILITY ///////////////

		privacyModelList = new ArrayList<PrivacyModel>();
		// Privacy options come from the local table; an empty table leaves the spinner without an
		// adapter.
		privacyModelList = ((MainActivity) getActivity()).dbTablePrivacyList
				.getAllPrivacy();
		if (privacyModelList != null && privacyModelList.size() > 0) {
			PrivacySpinnerAdapter adapter = new PrivacySpinnerAdapter(
					getActivity(), privacyModelList);
			mAccessibilitySpinner.setAdapter(adapter);
		}

		// /////////////// PROFILE TYPE ///////////////

		profileTypeList = new ArrayList<String>();
		// The order fixes the spinner positions. The user-defined entry goes last, at index 8,
		// which setDataToView selects for a custom type.
		profileTypeList.add(getResources().getString(
				R.string.param_profile_type_brand));
		profileTypeList.add(getResources().getString(
				R.string.param_profile_type_community));
		profileTypeList.add(getResources().getString(
				R.string.param_profile_type_company));
		profileTypeList.add(getResources().getString(
				R.string.param_profile_type_institution));
		profileTypeList.add(getResources().getString(
				R.string.param_profile_type_interest));
		profileTypeList.add(getResources().getString(
				R.string.param_profile_type_organization));
		profileTypeList.add(getResources().getString(
				R.string.param_profile_type_personality));
		profileTypeList.add(getResources().getString(
				R.string.param_profile_type_product));
		profileTypeList.add(getResources().getString(
				R.string.param_profile_type_user_define));

		// Adapter construction errors are caught and only logged, leaving the spinner empty.
		try {
			profileTypeAdapter = new ProfileTypeSpinnerAdapter(getActivity(),
					profileTypeList);
			mProfileTypeSpinner.setAdapter(profileTypeAdapter);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void setIndustryAdapter() {
		// Builds a case-insensitive alphabetical list of industry names from the map's values; for
		// example "banking" and "Agriculture" sort as Agriculture, banking.
		industryMap = ((MainActivity) getActivity()).dbTableIndustryList
				.getAllIndustryMapWithId(loginUserId);
		ArrayList<String> industryList = new ArrayList<String>(
				industryMap.values());
		Collections.sort(industryList, new Comparator<String>() {
			@Override
			public int compare(String s1, String s2) {
				return s1.compareToIgnoreCase(s2);
			}
		});
		// An empty map leaves the autocomplete without suggestions. Free text is still accepted
		// and Save sends it as a new industry name with id "0".
		if (industryList != null && industryList.size() > 0) {
			AutoCompleteAdapter adapter = new AutoCompleteAdapter(getActivity(),
					R.layout.row_spineer_item, R.id.row_spinner_item_text,
					industryList);
			mIndustryAutoCmpTextView.setAdapter(adapter);
		}
	}

	private void setupViewForLoginUser() {
		// Owner layout: the radar entry is hidden, the single editable picture replaces the header
		// image, and the location, network, save and delete controls are shown.
		fab3.setVisibility(View.GONE);
		mImageLayout.setVisibility(View.GONE);

		mSingleMainImageView.setVisibility(View.VISIBLE);
		mSearchNearByAboveView.setVisibility(View.VISIBLE);
		mSearchNearByLayout.setVisibility(View.VISIBLE);
		mStaticLocationLayout.setVisibility(View.VISIBLE);
		mFloatingLocationLayout.setVisibility(View.VISIBLE);
		mBothLocationLayout.setVisibility(View.VISIBLE);
		mDontShareLocationLayout.setVisibility(View.VISIBLE);
		mAssociatedNetworksLayout.setVisibility(View.VISIBLE);
		mNetworkTransferReqLayout.setVisibility(View.VISIBLE);
		mConnectionsTagLayout.setVisibility(View.VISIBLE);
		mBelowAssociatedNetworks.setVisibility(View.VISIBLE);
		mBelowNetworkTransferReq.setVisibility(View.VISIBLE);
		mSaveDeleteLayout.setVisibility(View.VISIBLE);

		// The split code-and-number rows and the spinner replace the viewer's single read-only
		// fields.
		mProfileTypeLayout.setVisibility(View.VISIBLE);
		mFullProfileTypeEditText.setVisibility(View.GONE);
		mMobileLayout.setVisibility(View.VISIBLE);
		mFullMobileEditText.setVisibility(View.GONE);
		mPhoneLayout.setVisibility(View.VISIBLE);
		mFullPhoneEditText.setVisibility(View.GONE);
		mFaxLayout.setVisibility(View.VISIBLE);
		mFullFaxEditText.setVisibility(View.GONE);

		// Autocompletes replace the plain text views for country, region and industry.
		mCountryTextView.setVisibility(View.GONE);
		mRegionTextView.setVisibility(View.GONE);
		mIndustryTextView.setVisibility(View.GONE);
		mCountryAutoCmpTextView.setVisibility(View.VISIBLE);
		mRegionAutoCmpTextView.setVisibility(View.VISIBLE);
		mIndustryAutoCmpTextView.setVisibility(View.VISIBLE);

		mQrCodeTextView.setVisibility(View.VISIBLE);
		mPrivacyTitleTextView.setVisibility(View.VISIBLE);
		mPrivacyTitleImageView.setVisibility(View.VISIBLE);

		// Dialing codes stay disabled for the owner too; they are filled only from the picked
		// country or from the stored value.
		mMobileCodeEditText.setEnabled(false);
		mPhoneCodeEditText.setEnabled(false);
		mFaxCodeEditText.setEnabled(false);

		// Every free-text field becomes editable for the owner.
		mBusinessNameEditText.setEnabled(true);
		mPositionEditText.setEnabled(true);
		mProductEditText.setEnabled(true);
		mMobileNoEditText.setEnabled(true);
		mPhoneNoEditText.setEnabled(true);
		mFaxNoEditText.setEnabled(true);
		mEmailEditText.setEnabled(true);
		mAboutEditText.setEnabled(true);
		mAddressEditText.setEnabled(true);
		mFacebookEditText.setEnabled(true);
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

		// Restores the labels that setupViewForOtherUser rewrites, so the owner always sees the
		// owner wording.
		mMoreInformationTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										"More Information"));
		mAssociatedNetworksTagTextView
				.setText(((MainActivity) getActivity()).dbTableLangTranslation
						.getTranslateWord(languageId, "Associated Networks"));
		mNetworkTransferReqTagTextView
				.setText(((MainActivity) getActivity()).dbTableLangTranslation
						.getTranslateWord(languageId,
								"Network Transfer Requests"));
		mConnectionsTagTextView
				.setText(((MainActivity) getActivity()).dbTableLangTranslation
						.getTranslateWord(languageId, "Friends"));
	}

	private void setupViewForOtherUser() {
		// A blocked profile shows only the header image and name area. Every section, the referral
		// and bottom bars, likes and all menu entries except Help are hidden.
		if (model.getBlock()) {
			mReferralWholeLayout.setVisibility(View.GONE);
			mBusinessInfoWholeLayout.setVisibility(View.GONE);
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
			// The QR label is greyed; its click handler also ignores blocked profiles.
			mQrCodeTextView
					.setTextColor(getResources().getColor(R.color.dark_gray));
		} else {
			// Viewers get a read-only card: location and privacy controls, the save bar and the
			// add-row buttons are hidden, single full fields replace split numbers and the
			// spinner, and plain text replaces the autocompletes.
			fab2.setVisibility(View.GONE);
			fab5.setVisibility(View.GONE);
			fab6.setVisibility(View.GONE);
			mImageLayout.setVisibility(View.VISIBLE);

			mSingleMainImageView.setVisibility(View.GONE);
			mSearchNearByAboveView.setVisibility(View.GONE);
			mSearchNearByLayout.setVisibility(View.GONE);
			mStaticLocationLayout.setVisibility(View.GONE);
			mFloatingLocationLayout.setVisibility(View.GONE);
			mBothLocationLayout.setVisibility(View.GONE);
			mDontShareLocationLayout.setVisibility(View.GONE);
			mAssociatedNetworksLayout.setVisibility(View.GONE);
			// Kept visible but relabeled "Network" below, where it shows the count of networks
			// this business is connected to.
			mNetworkTransferReqLayout.setVisibility(View.VISIBLE);
			mConnectionsTagLayout.setVisibility(View.GONE);
			mBelowAssociatedNetworks.setVisibility(View.GONE);
			mBelowNetworkTransferReq.setVisibility(View.GONE);
			mSaveDeleteLayout.setVisibility(View.GONE);

			mProfileTypeLayout.setVisibility(View.GONE);
			mFullProfileTypeEditText.setVisibility(View.VISIBLE);
			mMobileLayout.setVisibility(View.GONE);
			mFullMobileEditText.setVisibility(View.VISIBLE);
			mPhoneLayout.setVisibility(View.GONE);
			mFullPhoneEditText.setVisibility(View.VISIBLE);
			mFaxLayout.setVisibility(View.GONE);
			mFullFaxEditText.setVisibility(View.VISIBLE);

			mCountryTextView.setVisibility(View.VISIBLE);
			mRegionTextView.setVisibility(View.VISIBLE);
			mIndustryTextView.setVisibility(View.VISIBLE);
			mCountryAutoCmpTextView.setVisibility(View.GONE);
			mRegionAutoCmpTextView.setVisibility(View.GONE);
			mIndustryAutoCmpTextView.setVisibility(View.GONE);

			mQrCodeTextView.setVisibility(View.VISIBLE);
			mPrivacyTitleTextView.setVisibility(View.GONE);
			mPrivacyTitleImageView.setVisibility(View.GONE);
			mAddLinkedToImageView.setVisibility(View.GONE);
			mAddMessengerIdImageView.setVisibility(View.GONE);

			// Every text field is disabled, so viewers can read but not change any value.
			mBusinessNameEditText.setEnabled(false);
			mPositionEditText.setEnabled(false);
			mProductEditText.setEnabled(false);
			mMobileCodeEditText.setEnabled(false);
			mMobileNoEditText.setEnabled(false);
			mPhoneCodeEditText.setEnabled(false);
			mPhoneNoEditText.setEnabled(false);
			mFaxCodeEditText.setEnabled(false);
			mFaxNoEditText.setEnabled(false);
			mEmailEditText.setEnabled(false);
			mAboutEditText.setEnabled(false);
			mAddressEditText.setEnabled(false);
			mFacebookEditText.setEnabled(false);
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

			// The More Information title and the transfer row are relabeled for viewers.
			mMoreInformationTitleTextView
					.setText(((MainActivity) getActivity()).dbTableLangTranslation
							.getTranslateWord(languageId, "Connected to my:"));
			mNetworkTransferReqTagTextView
					.setText(((MainActivity) getActivity()).dbTableLangTranslation
							.getTranslateWord(languageId, "Network"));
		}
	}

	// ///////////////// IF NO TRANSLATION THEN DISPLAY THE GIVEN WORD.
	// ////////////////////

	public String ifStringNotAvailable(String languageID, String strResourceId) {
		// Returns the translation, or the key itself when the translation is null or empty; for
		// example an untranslated "Save" shows as "Save".
		String realString = ((MainActivity) getActivity()).dbTableLangTranslation
				.getTranslateWord(languageID, strResourceId);
		if (realString == null || TextUtils.isEmpty(realString)) {
			realString = strResourceId;
		}
		return realString;
	}

	private void onClickAccept() {
		// Accepting runs at once with status Accepted and sender TO. Rejecting and cancelling go
		// through a confirmation dialog instead.
		if (CommonUtils.isNetworkAvailable(getActivity()))
			new AsyncUpdateRequestStatus("Accepted", "TO").execute();
		else
			CommonUtils
					.dialogWithOk(
							getActivity(),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(
											languageId,
											getString(R.string.alert_no_internet)),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,
											getString(R.string.ok)));
	}

	private void onClickReject() {
		// Reject sends Rejected with sender FROM, the same as cancel. The confirmation dialog
		// checks the network before it sends.
		showUnFriendConfirmationDialog("Rejected", "FROM");
	}

	private void onClickCancel() {
		// Unlike reject, cancel checks the network before showing the dialog as well as after
		// confirming.
		if (CommonUtils.isNetworkAvailable(getActivity()))
			showUnFriendConfirmationDialog("Rejected", "FROM");
		else
			CommonUtils
					.dialogWithOk(
							getActivity(),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(
											languageId,
											getString(R.string.alert_no_internet)),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,
											getString(R.string.ok)));
	}

	private void onClickAddAsFriend() {
		// A new request is sent as Pending with sender FROM, with no confirmation step.
		if (CommonUtils.isNetworkAvailable(getActivity()))
			new AsyncUpdateRequestStatus("Pending", "FROM").execute();
		else
			CommonUtils
					.dialogWithOk(
							getActivity(),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(
											languageId,
											getString(R.string.alert_no_internet)),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,
											getString(R.string.ok)));
	}

	private void onClickUnFriend() {
		// The sender value depends on who made the original request: FROM when this user asked, TO
		// when the business side did.
		if (model.getRequestedByYou())
			showUnFriendConfirmationDialog("Removed", "FROM");
		else
			showUnFriendConfirmationDialog("Removed", "TO");
	}

	/**
	 * Liking toggles. From neutral or dislike it sends 1, and from like it sends 0. The counts and
	 * icons change only when the server answers, in AsyncAddProfileLikeOrDisLike.
	 */
	private void onClickLike() {
		if (CommonUtils.checkOfflineActions(getActivity())) {

			if (profileLikeOrDislikeStatus == 0) {
				// Click first time like status is 1;
				new AsyncAddProfileLikeOrDisLike("1").execute();

			} else if (profileLikeOrDislikeStatus == 1) {
				// If status is Like then click Like again.Set status 0 means
				// Neutral.
				new AsyncAddProfileLikeOrDisLike("0").execute();

			} else {
				// Previous status is dislike than click Like.set status 1
				// means Like.
				new AsyncAddProfileLikeOrDisLike("1").execute();
			}
		}
	}

	/**
	 * Mirror of onClickLike: it sends 2 from neutral or like, and 0 from dislike.
	 */
	private void onClickDisLike() {
		if (CommonUtils.checkOfflineActions(getActivity())) {

			if (profileLikeOrDislikeStatus == 0) {
				// Click first time DisLike status is 2;
				new AsyncAddProfileLikeOrDisLike("2").execute();

			} else if (profileLikeOrDislikeStatus == 1) {
				// If status is Like then click DisLike .Set status 2 means
				// DisLike.
				new AsyncAddProfileLikeOrDisLike("2").execute();

			} else {
				// previous status is DisLike then click DisLike .set status 0
				// means Neutral.
				new AsyncAddProfileLikeOrDisLike("0").execute();
			}
		}
	}

	private void onClickAddToRadar() {
		// Opens MyWallFragment in search mode for this business. Like the other navigation helpers
		// it adds on top of container_body with a back-stack entry named after this class, so Back
		// returns to this kept view.
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			// Start my wall fragment
			Fragment fragment = new MyWallFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean(getResources().getString(
					R.string.param_my_wall_is_from_search), true);
			bundle.putString(
					getResources().getString(R.string.param_connection_type),
					"BUSINESS");
			bundle.putString(
					getResources().getString(R.string.param_profile_id),
					enterpriseId);
			fragment.setArguments(bundle);
			String backStateName = this.getClass().getName();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		} else
			CommonUtils
					.dialogWithOk(
							getActivity(),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(
											languageId,
											getString(R.string.alert_no_internet)),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,
											getString(R.string.ok)));
	}

    private void onClickViewGallery() {
        // Online, the business gallery always opens. Offline, it opens only when the gallery for
        // this enterprise is stored locally; otherwise the no-internet dialog appears.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new BusinessGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_enterprise_id), enterpriseId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // Offline: open the gallery only if it is cached locally
            if (((MainActivity) getActivity()).dbTableBusinessGallery.isGalleryAvailable(enterpriseId)) {
                Fragment fragment = new BusinessGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getActivity().getString(R.string.intent_enterprise_id), enterpriseId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), (((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet))), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            }
        }

    }

    private void onClickProfileActionLog() {
        // Opens this business's action log with the business profile type.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new TimelineInFollowingFragment();
            Bundle bundle = new Bundle();
            bundle.putString("profileId", enterpriseId);
            bundle.putString("profileType", "BUSINESS");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), (((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet))), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }

    private void onClickViewBlockList() {
        // Opens the block list of this business.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new BlockListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("profileId", enterpriseId);
            bundle.putString("profileType", "BUSINESS");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), (((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet))), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }

    /**
     * Each xVisible helper opens one section, closes the other four and hides any add-row button
     * that does not belong to it.
     */
    private void businessInfoVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        mAddMessengerIdImageView.setVisibility(View.GONE);
        mBusinessInfoLayout.setVisibility(View.VISIBLE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    /**
     * Each xInVisible helper closes the sections without opening another; the accordion toggles
     * call them when the open section is tapped again.
     */
    private void businessInfoInVisible() {
        mBusinessInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    private void privacyVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        mAddMessengerIdImageView.setVisibility(View.GONE);
        mBusinessInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.VISIBLE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    private void privacyInVisible() {
        mBusinessInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    /**
     * Opens Linked To and shows its add-row button only to the owner.
     */
    private void linkedToVisible() {
        mAddMessengerIdImageView.setVisibility(View.GONE);
        if (isOwner) {
            mAddLinkedToImageView.setVisibility(View.VISIBLE);
        } else {
            mAddLinkedToImageView.setVisibility(View.GONE);
        }
        mBusinessInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.VISIBLE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    private void linkedToInVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        mBusinessInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    /**
     * Opens Messenger ID and shows its add-row button only to the owner.
     */
    private void messengerIdVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        if (isOwner) {
            mAddMessengerIdImageView.setVisibility(View.VISIBLE);
        } else {
            mAddMessengerIdImageView.setVisibility(View.GONE);
        }
        mBusinessInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.VISIBLE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    private void messengerIdInVisible() {
        mAddMessengerIdImageView.setVisibility(View.GONE);
        mBusinessInfoLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    private void moreInfoVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        mAddMessengerIdImageView.setVisibility(View.GONE);
        mBusinessInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.VISIBLE);
    }

    private void moreInfoInVisible() {
        mBusinessInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    private void onClickReferral() {

        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Set before navigating so that the next onResume reloads the profile.
            Global.IsBusinessProfileFragmentOneRefresh = true;
            Fragment fragment = new ReferralListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", "Business Referral");
            bundle.putString(getString(R.string.intent_referral_type), "business");
            // The referral list gets the business id, name, picture, country and display id from
            // the loaded model.
            bundle.putString(getString(R.string.intent_enterprise_id), model.getEnterpriseId());
            bundle.putString(getString(R.string.intent_enterprise_name), model.getEnterpriseName());
            bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
            bundle.putString(getString(R.string.intent_location), model.getCountry());
            bundle.putString(getString(R.string.intent_ibn_id), model.getIbnId());
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }

    }

    private void onClickAssociatedNetworks() {

        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Set so the next onResume reloads the counts shown on this profile.
            Global.IsBusinessProfileFragmentOneRefresh = true;
            Fragment fragment = new AssociatedNetworksFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_enterprise_id), model.getEnterpriseId());
            bundle.putString(getString(R.string.intent_enterprise_name), model.getEnterpriseName());
            bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }

    }

    private void onClickNetworkTransferRequest() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Transfer requests open for the owner with the business id, name and picture.
            Global.IsBusinessProfileFragmentOneRefresh = true;
            Fragment fragment = new NetworkTransferRequestFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_enterprise_id), model.getEnterpriseId());
            bundle.putString(getString(R.string.intent_enterprise_name), model.getEnterpriseName());
            bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }

    }

    private void onClickNetworkTag() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Only paid members may view the networks of another business
            if (Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_paid_user))) {
                // Viewers' network list, opened with the source marked as another business.
                Global.IsBusinessProfileFragmentOneRefresh = true;
                Fragment fragment = new NetworksFragment();
                Bundle bundle = new Bundle();
                bundle.putString("from", "otherBusiness");
                bundle.putString("businessId", enterpriseId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_membership)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }

        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }

    }

    private void onClickConnections() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Connections list for the owner; the refresh flag reloads the friend counts on
            // return.
            Global.IsBusinessProfileFragmentOneRefresh = true;
            Fragment fragment = new BusinessConnectionsFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_enterprise_id), model.getEnterpriseId());
            bundle.putString(getString(R.string.intent_enterprise_name), model.getEnterpriseName());
            bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickHelp() {
        // Help opens with the business profile type and a translated title.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "profile_business");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickMonitoringMe() {
        // Needs both the offline-action check and a live network; the refresh flag is set before
        // opening.
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Global.IsBusinessProfileFragmentOneRefresh = true;
                Fragment fragment = new MonitoringMeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("profileId", model.getEnterpriseId());
                bundle.putString("name", model.getEnterpriseName());
                bundle.putString("imagePath", model.getImagePath());
                bundle.putString("profileType", "BUSINESS");
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    private void onClickBusinessInfo() {
        // Accordion toggle. An open section closes and all five arrows point down; otherwise this
        // section opens, the others close, and only its arrow points up.
        if (mBusinessInfoLayout.getVisibility() == View.VISIBLE) {
            businessInfoInVisible();
            mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        } else {
            businessInfoVisible();
            mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
    }

    private void onClickPrivacy() {
        // Same accordion toggle for the privacy section.
        if (mPrivacyLayout.getVisibility() == View.VISIBLE) {
            privacyInVisible();
            mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        } else {
            privacyVisible();
            mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
    }


    /*
    Click on Linked To Component
     */
    private void onClickLinkedTo(){

        // Same accordion toggle for Linked To; opening it also decides the owner's add button.
        if(mLinkedToLayout.getVisibility() == View.VISIBLE){
            linkedToInVisible();
            mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }else{
            linkedToVisible();
            mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }

    }

    /*
    Click on Messenger Id
     */
    private void onClickMessengerId(){

        // Same accordion toggle for Messenger ID.
        if(mMessengerIdLayout.getVisibility() == View.VISIBLE){
            messengerIdInVisible();
            mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }else{
            messengerIdVisible();
            mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
    }

    /*
   Click on More Information Component
    */
    private void onClickMoreInformation(){

        // Same accordion toggle for More Information.
        if(mMoreInformationLayout.getVisibility() == View.VISIBLE){
            moreInfoInVisible();
            mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }else{
            moreInfoVisible();
            mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
        }

    }

    /*
    Click to Add Linked To Profile
     */
    @SuppressWarnings("deprecation")
    private void onClickAddLinkedTo(){

        // Opens the section first so that the new row is visible as soon as it is added.
        linkedToVisible();

        // added related fields to the list
        final View mLinkedToInflateView = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_messenger_profile, null);

        final IBNEditText mEtLabel = (IBNEditText) mLinkedToInflateView.findViewById(R.id.custom_messenger_row_edt_massengar_name);
        final IBNEditText mEtValue = (IBNEditText) mLinkedToInflateView.findViewById(R.id.custom_messenger_row_edt_massengar_id);
        ImageView mIvDelete = (ImageView) mLinkedToInflateView.findViewById(R.id.custom_messenger_row_iv_delete);

        mEtLabel.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Title"));
        mEtValue.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Url"));
        mEtLabel.setText("");
        mEtValue.setText("");
        // An empty tag marks a row the server has not seen. Loaded rows carry their server id
        // here, and Save reads the tag to tell new rows from existing ones.
        mEtLabel.setTag("");

        // The delete icon keeps its own row as its tag, so the listener removes exactly that row
        // from the container.
        mIvDelete.setTag(mLinkedToInflateView);

        // Web addresses typed in the value field turn into links.
        mEtValue.setAutoLinkMask(Linkify.WEB_URLS);

        mIvDelete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    mLinkedToLayout .removeView((View)view.getTag());
                }
            }
        });

        // Appended after the five fixed children, which is where Save starts reading Linked To
        // rows.
        mLinkedToLayout.addView(mLinkedToInflateView);
    }


    /*
    Click to Add Messenger Id
     */
    @SuppressWarnings("deprecation")
    private void onClickAddMessengerId(){

        // Opens the Messenger ID section before adding, as for Linked To.
        messengerIdVisible();

        // added related fields to the list
        final View mMessengerInflateView = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_messenger_profile, null);

        final IBNEditText mEtMessengerName = (IBNEditText) mMessengerInflateView.findViewById(R.id.custom_messenger_row_edt_massengar_name);
        final IBNEditText mEtMessengerId = (IBNEditText) mMessengerInflateView.findViewById(R.id.custom_messenger_row_edt_massengar_id);
        ImageView mIvDelete = (ImageView) mMessengerInflateView.findViewById(R.id.custom_messenger_row_iv_delete);

        mEtMessengerName.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Title"));
        mEtMessengerId.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Id"));
        mEtMessengerName.setText("");
        mEtMessengerId.setText("");

        mIvDelete.setTag(mMessengerInflateView);
        // Empty tag marks a new entry with no server id.
        mEtMessengerName.setTag("");

        mIvDelete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    mMessengerIdLayout .removeView((View)view.getTag());
                }
            }
        });

        // Appended after the seventeen fixed children, where Save starts reading messenger rows.
        mMessengerIdLayout.addView(mMessengerInflateView);

    }

    /*
     Click on QR code to show it full screen
     */

    private void onClickQrCode() {
        // Opens the QR image full screen with the business name as its title.
        String qrCodePath = model
                .getQRCode();
        // The literal text "null" is treated the same as an empty path, so nothing opens.
        if (!TextUtils.isEmpty(qrCodePath) && !qrCodePath.equalsIgnoreCase("null")) {
            Global.doNotRestartChatService = true;
            Intent viewPhotoScreen = new Intent(getActivity(),
                    FullScreenImageActivity.class);
            viewPhotoScreen.putExtra(
                    getString(R.string.intent_image_path),
                    qrCodePath);
            viewPhotoScreen.putExtra(
                    getString(R.string.intent_user_name),
                    model.getEnterpriseName());
            startActivity(viewPhotoScreen);
        }
    }

    private void onClickUserImage(){

        // The picture options are offered only with a network, since removal calls the server.
        if(CommonUtils.isNetworkAvailable(getActivity())){
            alertForGalleryAndCameraOption();
        }else{
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity())
                            .dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet))
                    , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }

    }

    private void alertForGalleryAndCameraOption() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_camera);
        // The dialog is the stored display width minus 100 pixels wide.
        dialog.getWindow()
                .setLayout(
                        Integer.parseInt(Preferences.getPreference(
                                getActivity(),
                                getString(R.string.display_width))) - 100, LayoutParams.WRAP_CONTENT);
        TextView camera = (TextView) dialog.findViewById(R.id.tv_camera_dialog_camera);
        camera.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Camera"));
        TextView gallery = (TextView) dialog
                .findViewById(R.id.tv_gallery_dialog_camera);
        gallery.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Photo Gallery"));
        TextView remove = (TextView) dialog
                .findViewById(R.id.tv_remove_dialog_camera);
        remove.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Remove"));
        TextView removeLine = (TextView) dialog
                .findViewById(R.id.tv_remove_line_dialog_camera);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_camera);
        cancel.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));

        // Remove and its divider appear only when the picture's tag holds a non-empty path, which
        // is set for a loaded or freshly cropped picture.
        if (mSingleMainImageView.getTag() != null && mSingleMainImageView.getTag().toString().compareTo("") != 0) {
            remove.setVisibility(View.VISIBLE);
            removeLine.setVisibility(View.VISIBLE);
        }
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    // From API 23 both camera and storage must be granted at run time. Otherwise
                    // the permissions are requested and the camera opens from
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                                getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            openCamera();
                        } else {
                            checkForCameraPermission();
                        }
                    } else {
                        openCamera();
                    }
                }
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    if (Build.VERSION.SDK_INT >= 23) {
                        // The gallery needs only storage access, because the pick is copied to a
                        // local file.
                        if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            openGallery();
                        } else {
                            checkForGalleryPermission();
                        }
                    } else {
                        openGallery();
                    }
                }
            }
        });
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {

                    dialog.cancel();
                    // The dialog closes before removal starts, and the progress dialog of the
                    // removal task takes its place.
                    onClickRemove();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                }
            }
        });
        dialog.show();
    }

    @TargetApi(23)
    private void checkForCameraPermission() {
        // Marks the camera as the action to resume once the grant arrives.
        isCameraPermissionGranted = true; isGalleryPermissionGranted = false;
        Global.doNotRestartChatService = true;
        // Both start as granted, so on older systems nothing is added to the request.
        int cameraPermission = PackageManager.PERMISSION_GRANTED, externalStoragePermission = PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= 23) {
            cameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
        }

        if (Build.VERSION.SDK_INT >= 23) {
            externalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Only missing permissions are requested, in one call; for example, when the camera is
        // already allowed, only storage is asked for.
        List<String> permissions = new ArrayList<String>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (externalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    @TargetApi(23)
    private void checkForGalleryPermission() {
        // Marks the gallery as the action to resume once the grant arrives.
        isCameraPermissionGranted = false; isGalleryPermissionGranted = true;
        Global.doNotRestartChatService = true;
        int externalStoragePermission = PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= 23) {
            externalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        List<String> permissions = new ArrayList<String>();
        if (externalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case Const.REQUEST_CODE_PERMISSION:
                // Only a grant at the last index resumes the action, and any earlier denial has
                // already cleared both flags. So results [granted, denied] or [denied, granted]
                // open nothing, while [granted, granted] opens the remembered screen.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);
                        // Continue only once the last requested permission has been handled.
                        if (i == permissions.length - 1) {
                            // Granted.
                            if (isCameraPermissionGranted) {
                                openCamera();
                            } else if (isGalleryPermissionGranted) {
                                openGallery();
                            }
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);

                        // User Just Denied So Just We change our boolean to set false for both permission.
                        isCameraPermissionGranted = false; isGalleryPermissionGranted = false;
                    }
                }
                break;

            default:
                // Any other request code goes to the default handling.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void onClickRemove() {
        // Removal is asked of the server only when a picture path is set; the tag is checked again
        // because the dialog could be stale.
        if (mSingleMainImageView.getTag() != null && mSingleMainImageView.getTag().toString().compareTo("") != 0)
            apiCallForRemoveProfile();
    }

    private void openGallery() {
        Global.doNotRestartChatService = true;
        // Creates the image directory chain on first use.
        File file = new File(Const.IMAGE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        // Each file is named by the current time in milliseconds, so every pick gets a new file.
        String fname = System.currentTimeMillis() + "_android.png";
        mFileTemp = new File(Const.IMAGE_PATH,
                fname);

        // This path matches mFileTemp only when Const.IMAGE_PATH ends with a path separator. It
        // becomes the image tag and the saved path once a crop succeeds.
        pendingPicturePath = Const.IMAGE_PATH + fname;

        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        // The result arrives with REQUEST_CODE_GALLERY_IMAGE, which copies the pick and starts
        // cropping.
        startActivityForResult(intent, Const.REQUEST_CODE_GALLERY_IMAGE);
    }

    public void openCamera() {
        Global.doNotRestartChatService = true;
        File file = new File(Const.IMAGE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        String fname = System.currentTimeMillis() + "_android.png";
        mFileTemp = new File(Const.IMAGE_PATH,
                fname);
        pendingPicturePath = Const.IMAGE_PATH + fname;
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        try {
            // The camera app writes the full photo to mFileTemp through EXTRA_OUTPUT, so its
            // result carries no image and the crop step reads the file.
            Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", false);
            startActivityForResult(intent, Const.REQUEST_CODE_CAMERA_IMAGE);
        } catch (ActivityNotFoundException e) {
            // Without a camera app the exception is only logged and the user sees nothing.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any exception outside case 102, such as a null data intent in case 103 or 26, ends in
        // the no-image dialog below. Failures in case 102 show the same dialog from its own catch.
        try{
            Bitmap bitmap = null;
            // Cancelled or failed results fall through without any dialog.
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    // The picked content is copied byte for byte into mFileTemp, so the crop
                    // screen can work on a local file path.
                    case Const.REQUEST_CODE_GALLERY_IMAGE:
                        InputStream inputStream = null;
                        FileOutputStream fileOutputStream = null;
                        try {
                            inputStream = getActivity().getContentResolver().openInputStream(
                                    data.getData());
                            fileOutputStream = new FileOutputStream(
                                    mFileTemp);
                            copyStream(inputStream, fileOutputStream);
                            // The explicit closes flush the copy before the crop screen reads the
                            // file; closing again in finally covers the failure path.
                            fileOutputStream.close();
                            inputStream.close();
                            startCropImage();
                        } catch (Exception e) {
                            e.printStackTrace();
                            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_image) ,
                                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                        } finally {
                            closeQuietly(inputStream);
                            closeQuietly(fileOutputStream);
                        }
                        break;

                    // The camera has already written mFileTemp, so cropping starts at once.
                    case Const.REQUEST_CODE_CAMERA_IMAGE:
                        startCropImage();
                        break;

                    case Const.REQUEST_CODE_CROP:
                        String path = data.getStringExtra("image-path");
                        // A crop result without an image-path extra is dropped, and returning here
                        // also skips the outer dialog.
                        if (path == null) {
                            return;
                        }
                        // Decodes the file that was passed to the crop screen and rounds its
                        // corners by 5 dp, with no border.
                        bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
                        Bitmap UserProfileImage = getRoundedCornerImage(bitmap, 5, 0, getActivity());
                        mSingleMainImageView.setImageBitmap(UserProfileImage);
                        // Only now does the new picture become the path that Save sends and that
                        // Remove acts on.
                        profilePicturePath = pendingPicturePath;
                        mSingleMainImageView.setTag(profilePicturePath);
                        break;

                    case 26:
                        // Result of the map screen opened with code 26: the address and both
                        // coordinates replace the current ones and the address is shown.
                        address = data.getExtras().getString(getString(R.string.param_address));
                        latitude = data.getExtras().getDouble(getString(R.string.param_latitude));
                        longitude = data.getExtras().getDouble(getString(R.string.param_longitude));
                        mMapLocationTextView.setText(address);
                        AppLog.e("location: ", "address: " + address + "-->" + latitude + "-->" + longitude);
                        break;
                }
            }
        }catch (Exception e){
            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_image) ,
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            e.printStackTrace();
        }
    }

    public void copyStream(InputStream input, OutputStream output)
            throws IOException {
        // Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; the
        // caller owns both.
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    private void closeQuietly(Closeable closeable) {
        // Null is skipped and an IOException on close is only logged.
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void startCropImage() {
        // Passes mFileTemp's path along with the 3:2 aspect and scale options. The result comes
        // back with REQUEST_CODE_CROP.
        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        startActivityForResult(intent, Const.REQUEST_CODE_CROP);
    }

    public Bitmap getRoundedCornerImage(Bitmap bitmap, int cornerDips, int borderDips, Context context) {
        // Returns a copy with rounded corners and a white border. A white rounded rectangle is
        // drawn first, SRC_IN then keeps source pixels only inside that shape, and a stroke of the
        // same shape draws the border.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        // Both sizes are given in dp and converted with the screen density; for example 5 dp at
        // density 2.0 gives a 10 px radius.
        int borderSizePx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, borderDips, context
                        .getResources().getDisplayMetrics());
        int cornerSizePx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, cornerDips, context
                        .getResources().getDisplayMetrics());
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // Starts from fully transparent pixels, so everything outside the rounded shape stays
        // clear.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);
        // From here on the bitmap is drawn only where the rounded rectangle already has pixels.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // A border of 0 dp gives stroke width 0, which Android draws as a one-pixel hairline.
        paint.setStrokeWidth(borderSizePx);
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);
        return output;
    }

    private void onClickSave(){
        // Validation comes first and shows its own dialog. Only then is the network checked and
        // the form turned into a model.
        if (checkValidation()) {
            if(CommonUtils.isNetworkAvailable(getActivity())) {
                new AsyncUpdateProfile(setEnterpriseProfileModelData()).execute();
            } else {
                CommonUtils.dialogWithOk(getActivity(),((MainActivity)getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                        ((MainActivity)getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    private boolean checkValidation(){
        // Checks stop at the first failure, in this order: business name, profile type, industry,
        // country present, country in the list, email present, email valid. Only one dialog is
        // shown.
        boolean isValidate = true;
        if(TextUtils.isEmpty(mBusinessNameEditText.getText().toString().trim())){
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.
                    getTranslateWord(languageId, "Please enter business name."),
                    ((MainActivity)getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
        } else if(TextUtils.isEmpty(mProfileTypeEditText.getText().toString().trim())){
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.
                    getTranslateWord(languageId, "Enter Profile Type"),
                    ((MainActivity)getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
        } else if(TextUtils.isEmpty(mIndustryAutoCmpTextView.getText().toString().trim())){
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.
                            getTranslateWord(languageId, "Please select industry name"),
                    ((MainActivity)getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
        } else if(TextUtils.isEmpty(mCountryAutoCmpTextView.getText().toString().trim())){
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.
                            getTranslateWord(languageId, "Please enter country."),
                    ((MainActivity)getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
        }  else if(countryList != null && countryList.size() > 0 && !countryList.contains(mCountryAutoCmpTextView.getText().toString())){
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.
                            getTranslateWord(languageId, "Please enter valid country."),
                    ((MainActivity)getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
        } else if(TextUtils.isEmpty(mEmailEditText.getText().toString().trim())){
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.
                    getTranslateWord(languageId, "Please enter email address."),
                    ((MainActivity)getActivity()).dbTableLangTranslation.
                            getTranslateWord(languageId, getString(R.string.ok)));
        } else if (!CommonUtils.isEmailValid(mEmailEditText.getText().toString().trim())) {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.
                    getTranslateWord(languageId, "Please enter valid email address."),
                    ((MainActivity)getActivity()).dbTableLangTranslation.
                            getTranslateWord(languageId, getString(R.string.ok)));
        }
        return isValidate;
    }

    private ProfileModel setEnterpriseProfileModelData(){
        // Builds a new ProfileModel from the widgets and mirror fields. Ids come from the loaded
        // model, free text is trimmed, and the added rows of both dynamic sections are collected
        // into one list.
        ProfileModel mProfileModel = new ProfileModel();

        // The enterprise and display ids come from the loaded model, so Save needs a completed
        // fetch.
        mProfileModel.setEnterpriseId(model.getEnterpriseId());

        mProfileModel.setUserId(loginUserId);

        mProfileModel.setIbnId(model.getIbnId());

        // Empty unless a crop succeeded on this screen.
        mProfileModel.setImagePath(profilePicturePath);

        mProfileModel.setEnterpriseName(mBusinessNameEditText.getText().toString().trim());
        mProfileModel.setPosition(mPositionEditText.getText().toString().trim());

        mProfileModel.setEmail(mEmailEditText.getText().toString().trim());

        mProfileModel.setProductAndService(mProductEditText.getText().toString().trim());
        mProfileModel.setAbout(mAboutEditText.getText().toString().trim());
        mProfileModel.setPermanentAddress(mAddressEditText.getText().toString().trim());

        // The map address comes from the location text, which holds either the loaded address or
        // the map screen's result.
        mProfileModel.setAddress(mMapLocationTextView.getText().toString().trim());

        mProfileModel.setCountry(mCountryAutoCmpTextView.getText().toString().trim());
        mProfileModel.setRegion(mRegionAutoCmpTextView.getText().toString().trim());

        mProfileModel.setFbPageId(mFacebookPageIdEditText.getText().toString().trim());
        mProfileModel.setQQ(mQQEditText.getText().toString().trim());
        mProfileModel.setWhatsApp(mWhatsAppEditText.getText().toString().trim());
        mProfileModel.setWeChat(mWeChatEditText.getText().toString().trim());
        mProfileModel.setLine(mLineEditText.getText().toString().trim());
        mProfileModel.setMSN(mMsnEditText.getText().toString().trim());
        mProfileModel.setSkype(mSkypeEditText.getText().toString().trim());
        mProfileModel.setYahoo(mYahooEditText.getText().toString().trim());
        mProfileModel.setAIM(mAimEditText.getText().toString().trim());
        mProfileModel.setgTalk(mGTalkEditText.getText().toString().trim());

        mProfileModel.setWebsite(mWebsiteEditText.getText().toString().trim());
        mProfileModel.setFacebook(mFacebookEditText.getText().toString().trim());
        mProfileModel.setTwitter(mTwitterEditText.getText().toString().trim());

        mProfileModel.setPrivacyId(privacyId);
        // Coordinates are sent as decimal text; for example 0.0 becomes "0.0".
        mProfileModel.setLatitude(""+latitude);
        mProfileModel.setLongitude(""+longitude);

        mProfileModel.setFriendsConfirmation(isFriendsConfirmation);

        if(isFindByPhone){
            mProfileModel.setIsAllowPhone("1");
        } else {
            mProfileModel.setIsAllowPhone("0");
        }

        if(isFindByProfileId){
            mProfileModel.setIsAllowProfileId("1");
        } else {
            mProfileModel.setIsAllowProfileId("0");
        }

        // Static maps to 1, floating to 2 and both to 3; anything else, meaning don't share, maps
        // to 4.
        if(isStaticLocation){
            mProfileModel.setProfileSearchStatus(1);
        } else if (isFloatingLocation){
            mProfileModel.setProfileSearchStatus(2);
        } else if(isBothLocation){
            mProfileModel.setProfileSearchStatus(3);
        } else {
            mProfileModel.setProfileSearchStatus(4);
        }

        // Country code and number are joined with "A"
        if(!TextUtils.isEmpty(mMobileNoEditText.getText().toString().trim())){
            // The code and number are joined with "A"; for example code "91" and number "12345"
            // give "91A12345". An empty number leaves the model field unset.
            mProfileModel.setMobileNo(mMobileCodeEditText.getText().toString().trim()+"A"+mMobileNoEditText.getText().toString().trim());
        }
        if(!TextUtils.isEmpty(mPhoneNoEditText.getText().toString().trim())){
            mProfileModel.setPhoneNo(mPhoneCodeEditText.getText().toString().trim()+"A"+mPhoneNoEditText.getText().toString().trim());
        }
        if(!TextUtils.isEmpty(mFaxNoEditText.getText().toString().trim())){
            mProfileModel.setFaxNo(mFaxCodeEditText.getText().toString().trim()+"A"+mFaxNoEditText.getText().toString().trim());
        }

        // A user-defined type sends the field text untrimmed; otherwise the selected row's tag
        // value is sent.
        if (profileType.equalsIgnoreCase(getString(R.string.param_profile_type_user_define))) {
            mProfileModel.setProfileType(mProfileTypeEditText.getText().toString());
        } else {
            mProfileModel.setProfileType(profileType);
        }

        //Set the Industry ID
        String industryId = "";
        // Reverse lookup by exact name; the first entry whose value equals the typed text gives
        // the id.
        for (Map.Entry<String, String> entry : industryMap.entrySet()) {
            if (entry.getValue().equals(mIndustryAutoCmpTextView.getText().toString())) {
                industryId = entry.getKey();
                break;
            }
        }
        // An unknown name is sent as a new industry with id "0"; a known one sends its id and an
        // empty name.
        if(TextUtils.isEmpty(industryId)){
            mProfileModel.setIndustryName(mIndustryAutoCmpTextView.getText().toString());
            mProfileModel.setIndustryId("0");
        } else {
            mProfileModel.setIndustryId(industryId);
            mProfileModel.setIndustryName("");
        }

        ArrayList<MessengerModel> messengerIdModelList = new ArrayList<>();

        // Rows added at runtime follow the layout's first 5 fixed children
        for(int i = 5; i < mLinkedToLayout.getChildCount(); i++) {
            // Each added row holds its inputs in its second child: the title field is child 1 and
            // the value field child 2, and the title field's tag holds the server id.
            String strDynamicLinkedToEditText = ((IBNEditText) ((LinearLayout) ((LinearLayout) mLinkedToLayout.getChildAt(i)).getChildAt(1))
                    .getChildAt(1)).getText().toString();
            String strDynamicLinkedUrlToEditText = ((IBNEditText) ((LinearLayout) ((LinearLayout) mLinkedToLayout.getChildAt(i)).getChildAt(1))
                    .getChildAt(2)).getText().toString();
            String strDynamicLinkedToTag = ((IBNEditText) ((LinearLayout) ((LinearLayout) mLinkedToLayout.getChildAt(i)).getChildAt(1))
                    .getChildAt(1)).getTag().toString();

            // A link row is sent when either its title or its URL has text, with type "link" and
            // its id (empty for a new row).
            if((strDynamicLinkedToEditText != null && !TextUtils.isEmpty(strDynamicLinkedToEditText))
                    || (strDynamicLinkedUrlToEditText != null && !TextUtils.isEmpty(strDynamicLinkedUrlToEditText))) {
                MessengerModel messengerModel = new MessengerModel();
                messengerModel.setImageUrl("");
                messengerModel.setMessenger(strDynamicLinkedToEditText);
                messengerModel.setMessengerUrl(strDynamicLinkedUrlToEditText);
                messengerModel.setId(strDynamicLinkedToTag);
                messengerModel.setType("link");
                messengerModel.setUserId(loginUserId);

                messengerIdModelList.add(messengerModel);

            } else if(strDynamicLinkedToTag != null && !TextUtils.isEmpty(strDynamicLinkedToTag)){
                // A blanked row that has a server id is still sent, with only that id and an empty
                // type.
                MessengerModel messengerModel = new MessengerModel();
                messengerModel.setImageUrl("");
                messengerModel.setMessenger("");
                messengerModel.setMessengerUrl("");
                messengerModel.setId(strDynamicLinkedToTag);
                messengerModel.setType("");
                messengerModel.setUserId(loginUserId);

                messengerIdModelList.add(messengerModel);

            }
        }

        // Loaded ids are merged into the list only when Linked To rows were shown at load.
        if(idLinkedToList != null && idLinkedToList.size() > 0) {
            // With rows still present, each loaded id not found in the collected list is appended
            // once as an id-only entry. For example, loaded ids 7 and 9 with only row 7 left add
            // one entry for 9.
            if(mLinkedToLayout.getChildCount() > 5) {
                for (int i = 0; i < idLinkedToList.size(); i++) {
                    for (int j = 0; j < messengerIdModelList.size(); j++) {
                        if (idLinkedToList.get(i).compareTo(messengerIdModelList.get(j).getId()) == 0) {
                            break;
                        } else if (j == messengerIdModelList.size() - 1) {
                            MessengerModel messengerModel = new MessengerModel();
                            messengerModel.setImageUrl("");
                            messengerModel.setMessenger("");
                            messengerModel.setMessengerUrl("");
                            messengerModel.setId(idLinkedToList.get(i));
                            messengerModel.setType("");
                            messengerModel.setUserId(loginUserId);

                            messengerIdModelList.add(messengerModel);
                        }
                    }
                }
            } else {
                // With no added rows left, every loaded id is appended as an id-only entry.
                for (int i = 0; i < idLinkedToList.size(); i++) {
                    MessengerModel messengerModel = new MessengerModel();
                    messengerModel.setImageUrl("");
                    messengerModel.setMessenger("");
                    messengerModel.setMessengerUrl("");
                    messengerModel.setId(idLinkedToList.get(i));
                    messengerModel.setType("");
                    messengerModel.setUserId(loginUserId);

                    messengerIdModelList.add(messengerModel);
                }
            }
        }

        // Rows added at runtime follow the layout's first 17 fixed children
        for(int i = 17; i < mMessengerIdLayout.getChildCount(); i++) {
            // Messenger rows use the same child layout, starting after the seventeen fixed
            // children.
            String strDynamicMessengerIdEditText = ((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i)).getChildAt(1))
                    .getChildAt(1)).getText().toString();
            String strDynamicMessengerIdUrlEditText = ((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i)).getChildAt(1))
                    .getChildAt(2)).getText().toString();
            String strDynamicMessengerIdTag = ((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i)).getChildAt(1))
                    .getChildAt(1)).getTag().toString();

            // Unlike link rows, a messenger row needs both a title and an id to be sent with
            // content.
            if((strDynamicMessengerIdEditText != null && !TextUtils.isEmpty(strDynamicMessengerIdEditText))
                    && (strDynamicMessengerIdUrlEditText != null && !TextUtils.isEmpty(strDynamicMessengerIdUrlEditText))) {
                MessengerModel messengerModel = new MessengerModel();
                messengerModel.setImageUrl("");
                messengerModel.setMessenger(strDynamicMessengerIdEditText);
                messengerModel.setMessengerUrl(strDynamicMessengerIdUrlEditText);
                messengerModel.setId(((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i)).getChildAt(1))
                        .getChildAt(1)).getTag().toString());
                messengerModel.setType("messenger");
                messengerModel.setUserId(loginUserId);

                messengerIdModelList.add(messengerModel);
            } else if(strDynamicMessengerIdTag != null && !TextUtils.isEmpty(strDynamicMessengerIdTag)){
                MessengerModel messengerModel = new MessengerModel();
                messengerModel.setImageUrl("");
                messengerModel.setMessenger("");
                messengerModel.setMessengerUrl("");
                messengerModel.setId(strDynamicMessengerIdTag);
                messengerModel.setType("");
                messengerModel.setUserId(loginUserId);

                messengerIdModelList.add(messengerModel);
            }
        }

        if(idMessengerIdList != null && idMessengerIdList.size() > 0) {
            // Same merge as for links, but the search covers the whole list, so ids that match
            // link entries count as found.
            if ((mMessengerIdLayout.getChildCount() > 17)){
                for(int i = 0; i < idMessengerIdList.size(); i++){
                    for(int j = 0; j < messengerIdModelList.size(); j++){
                        if(idMessengerIdList.get(i).compareTo(messengerIdModelList.get(j).getId()) == 0) {
                            break;
                        } else if(j == messengerIdModelList.size() - 1){
                            MessengerModel messengerModel = new MessengerModel();
                            messengerModel.setImageUrl("");
                            messengerModel.setMessenger("");
                            messengerModel.setMessengerUrl("");
                            messengerModel.setId(idMessengerIdList.get(i));
                            messengerModel.setType("");
                            messengerModel.setUserId(loginUserId);

                            messengerIdModelList.add(messengerModel);
                        }
                    }
                }
            } else {
                // With no added messenger rows left, every loaded messenger id is appended as an
                // id-only entry.
                for(int i = 0; i < idMessengerIdList.size(); i++){
                    MessengerModel messengerModel = new MessengerModel();
                    messengerModel.setImageUrl("");
                    messengerModel.setMessenger("");
                    messengerModel.setMessengerUrl("");
                    messengerModel.setId(idMessengerIdList.get(i));
                    messengerModel.setType("");
                    messengerModel.setUserId(loginUserId);

                    messengerIdModelList.add(messengerModel);
                }
            }
        }

        // Links and messenger entries travel together in one list, told apart by their type.
        mProfileModel.setMessengerIdArrayList(messengerIdModelList);

        return mProfileModel;
    }

    private void apiCallForRemoveProfile() {
        // A newly built task reports PENDING, so it is executed right away.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncRemoveProfilePicture = new AsyncRemoveProfilePicture();
            if (asyncRemoveProfilePicture.getStatus() == AsyncTask.Status.FINISHED) {
                asyncRemoveProfilePicture = new AsyncRemoveProfilePicture();
                asyncRemoveProfilePicture.execute();
            } else if (asyncRemoveProfilePicture.getStatus() == AsyncTask.Status.PENDING) {
                asyncRemoveProfilePicture.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void apiCallForBusinessProfile() {
        // Online, a fresh fetch task runs; its onPostExecute does the model building and view
        // setup.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncGetBusinessProfile = new AsyncGetBusinessProfile();
            if (asyncGetBusinessProfile.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetBusinessProfile = new AsyncGetBusinessProfile();
                asyncGetBusinessProfile.execute();
            } else if (asyncGetBusinessProfile.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetBusinessProfile.execute();
            }
        } else {
            // Offline, the no-internet dialog is shown and then the cached copy of this profile,
            // if any, is displayed.
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
            // Cached JSON for this enterprise; when none is stored, model keeps any earlier value.
            JSONObject jsonObject = ((MainActivity) getActivity()).dbTableBusinessProfile.getBusinessProfile(enterpriseId);
            if (jsonObject != null) {
                model = generateModelFromJson(jsonObject);
            }
            if (model != null) {
                // Ownership compares the signed-in user id with the profile's user id as strings;
                // for example "12" equals "12".
                if (loginUserId.equals(model.getUserId())) {
                    isOwner = true;
                }
                ownerId = model.getUserId();
                // Paid owners get the editable form; unpaid owners get the membership dialog and
                // no data is filled in.
                if (isOwner) {
                    if (Preferences.getPreference_boolean(getActivity(),
                            getString(R.string.pref_key_is_paid_user))) {
                        setDataToView();
                    } else {
                        CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                        .getTranslateWord(languageId, getString(R.string.alert_membership)),
                                ((MainActivity) getActivity()).dbTableLangTranslation
                                        .getTranslateWord(languageId, getString(R.string.ok)));
                    }
                } else {
                    setDataToViewForOtherUser();
                }
            }
        }
    }

	/**
	 * Fills the owner's editable form from model: layout and hints first, then the picture, likes,
	 * location choice, fields, numbers, privacy, profile type, industry, dynamic rows and counts.
	 */
	private void setDataToView() {

		setupViewForLoginUser();

		setLanguageHint();

		mReferralClosedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
				.getTranslateWord(languageId,"Referral Closed") + " : " + model.getReferralSent());
		mReferralReceivedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
				.getTranslateWord(languageId,"Referral Received")  + " : " + model.getReferralReceived());

		// The delete button is greyed when the server does not allow deletion; its click handler
		// checks the same flag.
		if(!model.getCanDelete())
		{
			mDeleteTextView.setTextColor(getResources().getColor(R.color.dark_gray));
		}
		else{
			mDeleteTextView.setTextColor(getResources().getColor(R.color.white));
		}

		mSingleMainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The tag is set only for a real path, so a profile showing the default picture offers no
		// Remove option.
		if(model.getImagePath()!=null && model.getImagePath().compareTo("")!=0)
		{
		((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), model.getImagePath()), mSingleMainImageView, ((MainActivity) getActivity()).optionsBusiness);
		mSingleMainImageView.setTag(model.getImagePath());
		}
		else{
			((MainActivity) getActivity()).imageLoader.displayImage("http://upload.example/default/default-bizlogo-darker.png",mSingleMainImageView, ((MainActivity) getActivity()).optionsBusiness);
		}
		mFriendsCountTextView.setText("" + model.geteFriendsCount());

		// The like state is kept in fields, so the like handlers compare against the current
		// status.
		profileLikeOrDislikeStatus=model.getProfileLikeOrDislikeStatus();
		profileLikesCount = model.getProfileLikesCount();
		profileDislikesCount = model.getProfileDislikesCount();
		
		mLikeCountTextView.setText(""+profileLikesCount);
		mDisLikeCountTextView.setText(""+profileDislikesCount);
		
		if(profileLikeOrDislikeStatus==1)
		{
			mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_liked, 0,0, 0);
			mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_like, 0,0, 0);
		}
		else if(profileLikeOrDislikeStatus==2)
		{
			mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_like, 0,0, 0);
			mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_liked, 0,0, 0);
		}
		else{
			mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_like, 0,0, 0);
			mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_like, 0,0, 0);
		}

		
		// Status 1 to 3 select static, floating or both; any other value, including 0 and 4,
		// selects don't share.
		if(model.getProfileSearchStatus()==1)
		{
			isStaticLocation = true;
			isFloatingLocation = false;
			isBothLocation = false;
            isDontShareLocation = false;

			mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
			mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
			mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
			mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
		}
		else if(model.getProfileSearchStatus()==2){
			isStaticLocation = false;
			isFloatingLocation = true;
			isBothLocation = false;
            isDontShareLocation = false;

			mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
			mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
			mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
			mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
		}
		else if(model.getProfileSearchStatus()==3)
		{
			isStaticLocation = false;
			isFloatingLocation = false;
			isBothLocation = true;
            isDontShareLocation = false;

			mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
			mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
			mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
			mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
		}
		else{
			isStaticLocation = false;
			isFloatingLocation = false;
			isBothLocation = false;
            isDontShareLocation = true;

			mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
			mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
			mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
			mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
		}
		
		mMainNameTextView.setText(model.getEnterpriseName());
		mEmailEditText.setText(model.getEmail());
		mIbnIdTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
				.getTranslateWord(languageId,"ID:") + " " + model.getIbnId());
		mBusinessNameEditText.setText(model.getEnterpriseName());
		mPositionEditText.setText(model.getPosition());
		mProductEditText.setText(model.getProductAndService());
		mAddressEditText.setText(model.getPermanentAddress());
		mMapLocationTextView.setText(model.getAddress());
		mFacebookPageIdEditText.setText(model.getFbPageId());
		mAboutEditText.setText(model.getAbout());
		// The confirmation flag and its drawable are set together, so the next toggle flips from
		// the loaded value.
		isFriendsConfirmation = model.getFriendsConfirmation();
		if(isFriendsConfirmation){
			mFriendConfirmationCheckBox.setButtonDrawable(id_img_check);						
		}else {
			mFriendConfirmationCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
		}
		
		// Only "1" counts as allowed; any other text leaves phone search off.
		if(model.getIsAllowPhone().equals("1")){
			isFindByPhone = true;
			mFindByPhoneCheckBox.setButtonDrawable(id_img_check);
		}else{
			isFindByPhone = false;
			mFindByPhoneCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
		}
		
		if(model.getIsAllowProfileId().equals("1")){
			isFindByProfileId = true;
			mFindByProfileIdCheckBox.setButtonDrawable(id_img_check);
		}else{
			isFindByProfileId = false;
			mFindByProfileIdCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
		}
		
		// country
		
			mCountryAutoCmpTextView.setText(model.getCountry());
			mRegionAutoCmpTextView.setText(model.getRegion());
		
			
			// Coordinates are parsed only when the latitude is neither empty nor "0"; otherwise
			// the previous values stay.
			if(model.getLatitude()!=null && !model.getLatitude().equalsIgnoreCase("") && !model.getLatitude().equalsIgnoreCase("0"))
			{
				latitude = Double.valueOf(model.getLatitude());
				longitude = Double.valueOf(model.getLongitude());
			}
			
            // Loads the regions of the stored country, so the region autocomplete suggests them
            // without the user picking the country again.
            regionList = ((MainActivity) getActivity()).dbTableCountryList.getCountryRegion(model.getCountry());
			//State
			if (regionList != null && regionList.size() > 0) {
				
					 ArrayAdapter<String> regionAdapter  =  new ArrayAdapter<String>(getActivity(),R.layout.row_spineer_item,R.id.row_spinner_item_text,regionList);
					mRegionAutoCmpTextView.setAdapter(regionAdapter);
				  }
		
		//Mobile
			if (!TextUtils.isEmpty(model.getMobileNo())) {
				// A stored number with the separator is split back into code and number; for
				// example "91A12345" gives "91" and "12345".
				if (model.getMobileNo().contains("A")) {
					String[] mobileNoData = model.getMobileNo().split("A");
					// Exactly two parts are required: "91A" splits into one part and "1A2A3" into
					// three, and both leave the fields as they were.
					if (mobileNoData.length == 2) {
						mMobileCodeEditText.setText(mobileNoData[0]);
						mMobileNoEditText.setText(mobileNoData[1]);
					}
				}
				// number stored without a code separator
				else {
					// A number stored without a separator gets its code from the stored country.
					if (!TextUtils.isEmpty(model.getCountry())) {
						mMobileCodeEditText.setText(((MainActivity) getActivity()).dbTableCountryList.getCountryCode(model.getCountry()));
					}
					mMobileNoEditText.setText(model.getMobileNo());
				}
			} else{
				// With no stored number, the code field is still prefilled from the country.
				if (!TextUtils.isEmpty(model.getCountry())) {
					mMobileCodeEditText.setText(((MainActivity) getActivity()).dbTableCountryList.getCountryCode(model.getCountry()));
				}
			}

			
			//Phone
			if (!TextUtils.isEmpty(model.getPhoneNo())) {
				// Phone uses the same split rules as mobile.
				if (model.getPhoneNo().contains("A")) {
					String[] phoneNoData = model.getPhoneNo().split("A");
					if (phoneNoData.length == 2) {
						mPhoneCodeEditText.setText(phoneNoData[0]);
						mPhoneNoEditText.setText(phoneNoData[1]);
					}
				}
				// number stored without a code separator
				else {
					if (!TextUtils.isEmpty(model.getCountry())) {
						mPhoneCodeEditText.setText(((MainActivity) getActivity()).dbTableCountryList.getCountryCode(model.getCountry()));
					}
					mPhoneNoEditText.setText(model.getPhoneNo());
				}
			} else{
				if (!TextUtils.isEmpty(model.getCountry())) {
					mPhoneCodeEditText.setText(((MainActivity) getActivity()).dbTableCountryList.getCountryCode(model.getCountry()));
				}
			}
			
			// fax
			if (!TextUtils.isEmpty(model.getFaxNo())) {
				// Fax uses the same split rules as mobile.
				if (model.getFaxNo().contains("A")) {
					String[] faxNoData = model.getFaxNo().split("A");
					if (faxNoData.length == 2) {
						mFaxCodeEditText.setText(faxNoData[0]);
						mFaxNoEditText.setText(faxNoData[1]);
					}
				}
				// number stored without a code separator
				else {
					if (!TextUtils.isEmpty(model.getCountry())) {
						mFaxCodeEditText.setText(((MainActivity) getActivity()).dbTableCountryList.getCountryCode(model.getCountry()));
					}
					mFaxNoEditText.setText(model.getFaxNo());
				}
			} else{
				if (!TextUtils.isEmpty(model.getCountry())) {
					mFaxCodeEditText.setText(((MainActivity) getActivity()).dbTableCountryList.getCountryCode(model.getCountry()));
				}
			}

		privacyId=model.getPrivacyId();
		int i = 0;
		// Selects the spinner row whose id matches; with no match, the spinner keeps its current
		// selection.
		for (i = 0; i < privacyModelList.size(); i++)
		{
			if (privacyModelList.get(i).getId().equals(privacyId))
			{
				mAccessibilitySpinner.setSelection(i);
				break;
			}
		}

		mQrCodeTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
				.getTranslateWord(languageId, "My QR Code"));

		// The QR path is also kept on the label's tag when it is non-empty.
		if (model.getQRCode() != null && model.getQRCode().toString().length() > 0) {
			mQrCodeTextView.setTag(model.getQRCode() != null ? model.getQRCode() : "");
		}
		String modelProfileType = model.getProfileType();
		// A known type shows its translated text, read-only, and selects its spinner row.
		if(profileTypeList.contains(modelProfileType))	{
			mProfileTypeEditText.setText(((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId,modelProfileType));
			mProfileTypeEditText.setClickable(false);
			mProfileTypeEditText.setEnabled(false);
			
			for (i = 0; i < profileTypeList.size(); i++) {
				if(profileTypeList.get(i).equals(modelProfileType)){
					mProfileTypeSpinner.setSelection(i);
					profileType=modelProfileType;
					break;
				}
			}
		}
		else{
			//custom profile type
			temp = modelProfileType;
			// temp is set before the selection, so the spinner listener that reports index 8 puts
			// the custom text back into the field.
			mProfileTypeSpinner.setSelection(8);
			mProfileTypeEditText.setClickable(true);
			mProfileTypeEditText.setEnabled(true);
			mProfileTypeEditText.setText(modelProfileType);
		}

		// A known industry id shows its local name; otherwise the name sent by the server is
		// shown.
		if (industryMap.containsKey(model.getIndustryId())) {
			mIndustryAutoCmpTextView.setText(industryMap.get(model.getIndustryId()));
		} else {
			mIndustryAutoCmpTextView.setText(model.getIndustryName());
		}
		
		 //Linked to
		setLinkedToDataToView(model.getLinkedToArrayList());
				
		// Messenger id
		setMessengerDataToView(model.getMessengerIdArrayList());
		
		// Webpage
		mWebsiteEditText.setText(model.getWebsite());
		mFacebookEditText.setText(model.getFacebook());
		mTwitterEditText.setText(model.getTwitter());
		mQQEditText.setText(model.getQQ());
		mWhatsAppEditText.setText(model.getWhatsApp());
		mWeChatEditText.setText(model.getWeChat());
		mLineEditText.setText(model.getLine());
		mMsnEditText.setText(model.getMSN());
		mSkypeEditText.setText(model.getSkype());
		
		mAimEditText.setText(model.getAIM());
		mYahooEditText.setText(model.getYahoo());
		mGTalkEditText.setText(model.getgTalk());
		
		// Counts shown next to the associated networks, transfer requests and connections rows.
		mAssociatedNetworksCountTextView.setText(""+ model.getAssociatedNetworkCount());
		mNetworkTransferReqCountTextView.setText(""+model.getNetworkTransferRequestCount());
		mConnectionsCountTextView.setText(""+model.getFriendsCount());
	}
	
	private void setLinkedToDataToView(
			ArrayList<MessengerModel> linkedToModelList) {

		// Rebuilds the owner's editable Linked To rows. Rows after the five fixed children are
		// dropped, then one row is inflated per entry, with its server id in the title field's
		// tag, and each id is recorded for Save.
		idLinkedToList = new ArrayList<String>();

		// keep the first 5 fixed children, drop previously added rows
		if (mLinkedToLayout.getChildCount() > 5) {
			for (int i = mLinkedToLayout.getChildCount() - 1; i >= 5; i--) {
				mLinkedToLayout.removeViewAt(i);
			}
		}

		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < linkedToModelList.size(); i++) {

			MessengerModel messengerModel = linkedToModelList.get(i);

			View view = layoutInflater.inflate(R.layout.row_messenger_profile,
					null);

			ImageView view1 = (ImageView) view
					.findViewById(R.id.custom_messenger_row_edit_img_messenger);
			ImageView ivDelete = (ImageView) view
					.findViewById(R.id.custom_messenger_row_iv_delete);
			IBNEditText etLabel = (IBNEditText) view
					.findViewById(R.id.custom_messenger_row_edt_massengar_name);
			IBNEditText etValue = (IBNEditText) view
					.findViewById(R.id.custom_messenger_row_edt_massengar_id);

			etLabel.setHint(((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, "Enter Title"));
			etValue.setHint(((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, "Enter Url"));
			
			etLabel.setText(messengerModel.getMessenger());
			etValue.setText(messengerModel.getMessengerUrl());
			
			ivDelete.setTag(view);
			etLabel.setTag(messengerModel.getId());

			// Mask value 1 is Linkify.WEB_URLS, the same as for newly added rows.
			etValue.setAutoLinkMask(1);
			
			idLinkedToList.add(messengerModel.getId());
			
			ivDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Removing a row takes it out of the container. Save then finds its id only in
					// idLinkedToList and sends an id-only entry.
					mLinkedToLayout.removeView((View) v.getTag());
				}
			});

			mLinkedToLayout.addView(view);
		}
	}

	private void setMessengerDataToView(
			ArrayList<MessengerModel> messengerModelList) {

		// Same rebuild for messenger rows, keeping the seventeen fixed children and recording each
		// id in idMessengerIdList.
		idMessengerIdList = new ArrayList<String>();

		// keep the first 17 fixed children, drop previously added rows
		if (mMessengerIdLayout.getChildCount() > 17) {
			for (int i = mMessengerIdLayout.getChildCount() - 1; i >= 17; i--) {
				mMessengerIdLayout.removeViewAt(i);
			}
		}

		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		for (int i = 0; i < messengerModelList.size(); i++) {

			MessengerModel messengerModel = messengerModelList.get(i);

			View view = layoutInflater.inflate(R.layout.row_messenger_profile,
					null);

			ImageView view1 = (ImageView) view
					.findViewById(R.id.custom_messenger_row_edit_img_messenger);
			ImageView ivDelete = (ImageView) view
					.findViewById(R.id.custom_messenger_row_iv_delete);
			IBNEditText etMessengerName = (IBNEditText) view
					.findViewById(R.id.custom_messenger_row_edt_massengar_name);
			IBNEditText etMessengerId = (IBNEditText) view
					.findViewById(R.id.custom_messenger_row_edt_massengar_id);

			etMessengerName.setHint(((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, "Enter Title"));
			etMessengerId.setHint(((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, "Enter Id"));
			
			etMessengerName.setText(messengerModel.getMessenger());
			etMessengerId.setText(messengerModel.getMessengerUrl());
			etMessengerName.setTag(messengerModel.getId());
			
			ivDelete.setTag(view);

			idMessengerIdList.add(messengerModel.getId());

			ivDelete.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Unlike the Linked To delete, this one is debounced.
					if (CommonUtils.isClickEnable())
						mMessengerIdLayout.removeView((View) v.getTag());
				}
			});

			mMessengerIdLayout.addView(view);
		}
	}

    private void setDataToViewForOtherUser() {

        // Fills the read-only card for other users: the layout first, then the picture, likes,
        // owner image, text fields, joined numbers, QR, type, industry, the link and messenger
        // sections, and the connection buttons.
        setupViewForOtherUser();

        // Set Referral Closed and Received Data
        mReferralClosedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.
                getTranslateWord(languageId, "Referral Closed") + " : " + model.getReferralSent());
        mReferralReceivedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.
                getTranslateWord(languageId, "Referral Received") + " : " + model.getReferralReceived());

        // Set Profile Image, Friend Count and Like and Dislike Count to TextView
        mMainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A blocked profile, a null path or an empty path all show the default business picture.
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

        mFriendsCountTextView.setText("" + model.geteFriendsCount());

        profileLikeOrDislikeStatus = model.getProfileLikeOrDislikeStatus();
        profileLikesCount = model.getProfileLikesCount();
        profileDislikesCount = model.getProfileDislikesCount();

        // Set Like Count and Dislike Count to TextView
        mLikeCountTextView.setText("" + profileLikesCount);
        mDisLikeCountTextView.setText("" + profileDislikesCount);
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
        // The owner's picture is loaded only for an unblocked profile with a non-empty path.
        if (!model.getBlock()) {
            if (model.getOwnerImagePath() != null && model.getOwnerImagePath().compareTo("")!=0) {
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(),
                        model.getOwnerImagePath()), mOwnerImageView, ((MainActivity) getActivity()).optionsPerson);
            }
        }

        // Set Other Data
        mMainNameTextView.setText(model.getEnterpriseName());
        mEmailEditText.setText(model.getEmail());
        mIbnIdTextView.setText(((MainActivity) getActivity()).
                dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getIbnId());

        // Set All Info Tab information
        mBusinessNameEditText.setText(model.getEnterpriseName());
        mPositionEditText.setText(model.getPosition());
        mProductEditText.setText(model.getProductAndService());
        mAddressEditText.setText(model.getPermanentAddress());
        mMapLocationTextView.setText(model.getAddress());
        mFacebookPageIdEditText.setText(model.getFbPageId());
        mAboutEditText.setText(model.getAbout());
        mCountryTextView.setText(model.getCountry());
        mRegionTextView.setText(model.getRegion());

         if (!TextUtils.isEmpty(model.getMobileNo())) {
             // For viewers the code and number are joined without the separator, so "91A12345"
             // shows as "9112345"; a value that does not split into exactly two parts shows blank.
             if (model.getMobileNo().contains("A")) {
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
                 String[] phoneNoData = model.getPhoneNo().split("A");
                 if (phoneNoData.length == 2) {
                     mFullPhoneEditText.setText(phoneNoData[0] + phoneNoData[1]);
                 } else {
                     mFullPhoneEditText.setText("");
                 }
             } else {
                 mFullPhoneEditText.setText(model.getPhoneNo());
             }
         }

         if (!TextUtils.isEmpty(model.getFaxNo())) {
             if (model.getFaxNo().contains("A")) {
                 String[] faxNoData = model.getFaxNo().split("A");
                 if (faxNoData.length == 2) {
                     mFullFaxEditText.setText(faxNoData[0] + faxNoData[1]);
                 } else {
                     mFullFaxEditText.setText("");
                 }
             } else {
                 mFullFaxEditText.setText(model.getFaxNo());
             }
         }

        // Set QR Code value in the TextView
        mQrCodeTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "QR Code"));
        // Stores the QR path on the label's tag when it is non-empty, as for the owner.
        if (model.getQRCode() != null && model.getQRCode().toString().length() > 0) {
            mQrCodeTextView.setTag(model.getQRCode() != null ? model.getQRCode() : "");
        }

        // Set Profile Type
        String modelProfileType = model.getProfileType();

        // The profile type is shown exactly as stored, without translation.
        mFullProfileTypeEditText.setText(modelProfileType);

        // Set Industry Name
        mIndustryTextView.setText(model.getIndustryName());

        // set Data of Linked to
        if (model.getLinkedToArrayList() != null && model.getLinkedToArrayList().size() > 0) {
            // The section titles start from whether any added rows exist; the fixed fields below
            // can still reveal them.
            mLinkedToTitleTextView.setVisibility(View.VISIBLE);
            mLinkedToTitleImageView.setVisibility(View.VISIBLE);
            setLinkedToDataToViewForOtherUser(model.getLinkedToArrayList());
        } else {
            mLinkedToTitleTextView.setVisibility(View.GONE);
            mLinkedToTitleImageView.setVisibility(View.GONE);
        }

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
            // A non-empty fixed field reveals its section title even when no added rows exist; an
            // empty or null one hides only its own row and divider.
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
            // Messenger fields follow the same rule: any non-empty value shows the Messenger ID
            // title.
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

        // The buttons depend on the status: none shows Connect, accepted shows Disconnect, and
        // pending shows Cancel if this user asked, or Accept and Reject otherwise. Other values
        // show none. AsyncUpdateRequestStatus hides them all before the reload.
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
     * Appends one row per Linked To entry to mLinkedToLayout, after dropping rows added by earlier
     * calls. An empty list adds no rows.
     */
    private void setLinkedToDataToViewForOtherUser(ArrayList<MessengerModel> linkedToModelList) {
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Rows after the five fixed children are dropped on every call, so repeated loads do not
        // duplicate entries.
        for (int i = mLinkedToLayout.getChildCount() - 1; i >= 5; i--) {
            mLinkedToLayout.removeViewAt(i);
        }

        for (int i = 0; i < linkedToModelList.size(); i++) {

            MessengerModel messengerModel = linkedToModelList.get(i);

            View view = mInflater.inflate(R.layout.row_messenger_profile, null);

            ImageView editImageView = (ImageView) view.findViewById(R.id.custom_messenger_row_edit_img_messenger);
            ImageView ivDelete = (ImageView) view.findViewById(R.id.custom_messenger_row_iv_delete);
            IBNEditText etLabel = (IBNEditText) view.findViewById(R.id.custom_messenger_row_edt_massengar_name);
            IBNEditText etValue = (IBNEditText) view.findViewById(R.id.custom_messenger_row_edt_massengar_id);

            etLabel.setText(messengerModel.getMessenger());
            etValue.setText(messengerModel.getMessengerUrl());

            // INVISIBLE keeps the icon's space, so read-only rows line up with editable ones.
            ivDelete.setVisibility(View.INVISIBLE);

            etLabel.setTag(messengerModel.getId());

            // URLs in viewer rows become links.
            etValue.setAutoLinkMask(Linkify.WEB_URLS);

            mLinkedToLayout.addView(view);

        }
    }

    /**
     * Appends one read-only row per messenger entry to mMessengerIdLayout. Like the Linked To
     * rows, it first drops rows added by earlier calls. Unlike them, it does not make the values
     * into links.
     */
    private void setMessengerDataToViewForOtherUser(ArrayList<MessengerModel> messengerModelList) {
        LayoutInflater mInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Drops rows added after the seventeen fixed children before refilling.
        for (int i = mMessengerIdLayout.getChildCount() - 1; i >= 17; i--) {
            mMessengerIdLayout.removeViewAt(i);
        }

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
            // The delete icon is hidden but keeps its space, as for Linked To.
            ivDelete.setVisibility(View.INVISIBLE);
            mMessengerIdLayout.addView(view);

        }

    }

    private ProfileModel generateModelFromJson(JSONObject jsObjectMain) {
        // Parses the profile JSON. opt* calls give defaults for missing keys, but a missing
        // enterpriseMaster or friendsStatus object, or a missing created date, throws
        // JSONException. That is caught and logged, so the returned model holds only the fields
        // set before that point.
        ProfileModel model = new ProfileModel();
        try {
            model = new ProfileModel();
            model.setCanDelete(jsObjectMain.optBoolean(getString(R.string.param_can_delete)));
            model.setReferralSent(jsObjectMain.optString(getString(R.string.param_total_referral_closed)));
            model.setReferralReceived(jsObjectMain.optString(getString(R.string.param_total_referral_received)));
            model.setQRCode(jsObjectMain.optString(getString(R.string.param_qr_code_image_path)));
            model.setPrivacyVisibility(jsObjectMain.optBoolean(getString(R.string.param_privacy_visibility)));

            // The transfer count is set here with optInt and again two lines below from the string
            // value.
            model.setNetworkTransferRequestCount(jsObjectMain.optInt(getString(R.string.param_network_transfer_request_count)));

            model.setIsContributor(jsObjectMain.optBoolean(getString(R.string.param_is_contributer)));

            model.setIndustryName(jsObjectMain.optString(getString(R.string.param_industry_name)));

            model.setUserName(jsObjectMain.optString(getString(R.string.param_name)));
            model.setUserEmail(jsObjectMain.optString(getString(R.string.param_user_email)));
            model.setOwnerImagePath(jsObjectMain.optString(getString(R.string.param_userImage)));

            // The friends count arrives as text and is parsed as an int.
            model.setFriendsCount(Integer.parseInt(jsObjectMain.optString(getString(R.string.param_friendsCount))));
            model.setNetworkTransferRequestCount(Integer.parseInt(jsObjectMain.optString(getString(R.string.param_network_transfer_request_count))));
            model.setAssociatedNetworkCount(jsObjectMain.optInt(getString(R.string.param_associated_networks_count)));

            model.setConnectedToMyNetworkCount(jsObjectMain.optInt(getString(R.string.param_connected_to_my_networks_count)));
            // The block flag drives the reduced layout and the disabled clicks for viewers.
            model.setBlock(jsObjectMain.optBoolean("isBlock"));

            /* Set Profile Likes Count */
            model.setProfileLikesCount(jsObjectMain.optInt("profileLikesCount"));
            model.setProfileDislikesCount(jsObjectMain.optInt("profileDislikesCount"));
            model.setProfileLikeOrDislikeStatus(jsObjectMain.optInt("profileLikeOrDislikeStatus"));

            model.seteFriendsCount(jsObjectMain.optInt("eFriendsCount"));

            // Most profile fields live in the nested enterpriseMaster object.
            JSONObject enterpriseMasterJson = jsObjectMain.getJSONObject(getString(R.string.param_enterprise_master));
            model.setIbnIdCount(enterpriseMasterJson.optString(getString(R.string.param_ibn_id_count)));
            model.setAddress(enterpriseMasterJson.optString(getString(R.string.param_address)));
            model.setPermanentAddress(enterpriseMasterJson.optString("permanentAddress"));
            model.setCountry(enterpriseMasterJson.optString(getString(R.string.param_country)));
            model.setPosition(enterpriseMasterJson.optString(getString(R.string.param_position)));
            model.setFriendsConfirmation(enterpriseMasterJson.optBoolean("friendConfirmation"));
            model.setIsAllowPhone(enterpriseMasterJson.optString("isAllowPhone"));
            model.setIsAllowProfileId(enterpriseMasterJson.optString("isAllowProfileId"));

            // Numeric ids are read with optInt and turned into text, so a missing id becomes "0".
            model.setEnterpriseId(String.valueOf(enterpriseMasterJson.optInt(getString(R.string.param_enterpriseId))));
            model.setEnterpriseName(enterpriseMasterJson.optString(getString(R.string.param_enterpriseName)));
            model.setUserId(String.valueOf(enterpriseMasterJson.optInt(getString(R.string.param_userId))));
            model.setIndustryId(String.valueOf(enterpriseMasterJson.optString(getString(R.string.param_industryId))));
            // getString, unlike the other reads, throws when the created date is missing.
            model.setCreatedDate(enterpriseMasterJson.getString(getString(R.string.param_created_date)));
            model.setUpdatedDate(enterpriseMasterJson.optString(getString(R.string.param_updated_date)));
            model.setEmail(enterpriseMasterJson.optString(getString(R.string.param_email)));

            model.setRegion(enterpriseMasterJson.optString(getString(R.string.param_region)));
            model.setPhoneNo(enterpriseMasterJson.optString(getString(R.string.param_phone)));
            model.setMobileNo(enterpriseMasterJson.optString(getString(R.string.param_mobile)));
            model.setFaxNo(enterpriseMasterJson.optString(getString(R.string.param_fax)));

            model.setPrivacyId(String.valueOf(enterpriseMasterJson.optInt(getString(R.string.param_privacyId))));
            model.setAbout(enterpriseMasterJson.optString(getString(R.string.param_about)));
            model.setProductAndService(enterpriseMasterJson.optString(getString(R.string.param_productAndService)));
            model.setWebsite(enterpriseMasterJson.optString(getString(R.string.param_websiteUrl)));

            model.setFacebook(enterpriseMasterJson.optString(getString(R.string.param_fbUrl)));
            model.setTwitter(enterpriseMasterJson.optString(getString(R.string.param_twitterUrl)));
            model.setQQ(enterpriseMasterJson.optString(getString(R.string.param_qqId)));
            model.setWhatsApp(enterpriseMasterJson.optString(getString(R.string.param_whatsappId)));
            model.setWeChat(enterpriseMasterJson.optString(getString(R.string.param_wechatId)));
            model.setLine(enterpriseMasterJson.optString(getString(R.string.param_lineId)));
            model.setMSN(enterpriseMasterJson.optString(getString(R.string.param_msnId)));
            model.setSkype(enterpriseMasterJson.optString(getString(R.string.param_skypeId)));
            model.setAIM(enterpriseMasterJson.optString(getString(R.string.param_aimId)));
            model.setYahoo(enterpriseMasterJson.optString(getString(R.string.param_yahooId)));
            model.setgTalk(enterpriseMasterJson.optString(getString(R.string.param_gtalkId)));

            model.setImagePath(enterpriseMasterJson.optString(getString(R.string.param_imagePath)));
            model.setIbnId(enterpriseMasterJson.optString(getString(R.string.param_enterprise_ibn_id)));
            model.setFbPageId(enterpriseMasterJson.optString(getString(R.string.param_facebook_page_id)));
            model.setProfileType(enterpriseMasterJson.optString(getString(R.string.param_profileType)));
            model.setLatitude(enterpriseMasterJson.optString("latitude"));
            model.setLongitude(enterpriseMasterJson.optString("longitude"));
            model.setProfileSearchStatus(enterpriseMasterJson.optInt("profileSearchStatus"));

            // Connection status and who sent the request come from a separate nested object that
            // must be present.
            JSONObject friendStatusObject = jsObjectMain.getJSONObject(getString(R.string.param_friendsStatus));
            model.setFriendStatus(friendStatusObject.optString(getString(R.string.param_status)));
            model.setRequestedByYou(friendStatusObject.optBoolean(getString(R.string.param_requestedByYou)));

            /* Messenger Id List */
            JSONArray messengerJsonArray = jsObjectMain.optJSONArray(getString(R.string.param_messangers_id));
            // A missing messenger array leaves the model's list as ProfileModel sets it.
            if (messengerJsonArray != null) {
                MessengerModel messengerModel = null;
                JSONObject messengerJsonObject;
                ArrayList<MessengerModel> messengerList = new ArrayList<MessengerModel>();
                for (int i = 0; i < messengerJsonArray.length(); i++) {
                    messengerModel = new MessengerModel();
                    messengerJsonObject = messengerJsonArray.getJSONObject(i);
                    messengerModel.setActive(messengerJsonObject.optBoolean(getString(R.string.param_active)));
                    // Entry ids become text, so they match the tags and id lists used by Save.
                    messengerModel.setId(String.valueOf(messengerJsonObject.optInt(getString(R.string.param_id))));
                    messengerModel.setUserId(String.valueOf(messengerJsonObject.optInt(getString(R.string.param_enterpriseId))));
                    messengerModel.setImageUrl(messengerJsonObject.optString(getString(R.string.param_image_url)));
                    messengerModel.setMessenger(messengerJsonObject.optString(getString(R.string.param_messanger)));
                    messengerModel.setMessengerUrl(messengerJsonObject.optString(getString(R.string.param_messanger_url)));
                    messengerList.add(messengerModel);
                }
                model.setMessengerIdArrayList(messengerList);
            }

            /* Linked to List */
            JSONArray linkedToJsonArray = jsObjectMain.optJSONArray(getString(R.string.param_linked_to));
            // Linked To entries use the same keys and shape as messenger entries.
            if (linkedToJsonArray != null) {
                MessengerModel messengerModel = null;
                JSONObject messengerJsonObject;
                ArrayList<MessengerModel> linkedToList = new ArrayList<MessengerModel>();
                for (int i = 0; i < linkedToJsonArray.length(); i++) {
                    messengerModel = new MessengerModel();
                    messengerJsonObject = linkedToJsonArray.getJSONObject(i);
                    messengerModel.setActive(messengerJsonObject.optBoolean(getString(R.string.param_active)));
                    messengerModel.setId(String.valueOf(messengerJsonObject.optInt(getString(R.string.param_id))));
                    messengerModel.setUserId(String.valueOf(messengerJsonObject.optInt(getString(R.string.param_enterpriseId))));
                    messengerModel.setImageUrl(messengerJsonObject.optString(getString(R.string.param_image_url)));
                    messengerModel.setMessenger(messengerJsonObject.optString(getString(R.string.param_messanger)));
                    messengerModel.setMessengerUrl(messengerJsonObject.optString(getString(R.string.param_messanger_url)));
                    linkedToList.add(messengerModel);
                }
                model.setLinkedToArrayList(linkedToList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    private void showDeleteConfirmationDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // Asks for confirmation before deleting; Yes starts AsyncDeleteEnterprise and No just
        // closes.
        mBuilder.setMessage(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_delete_business)));
        mBuilder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.yes)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                new AsyncDeleteEnterprise().execute();
            }
        });
        mBuilder.setNegativeButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.no)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });

        AlertDialog alert = mBuilder.create();
        alert.show();

        // Dialog buttons exist only after show, so they are tinted last.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);

        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }

    public void successDialogWithOk(Context context, String msg, String oktext) {
        // Non-cancellable one-button dialog used after a deletion. OK closes it and clicks the
        // activity's business entry.
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);
        dialog.setCancelable(false);

        // Width is the stored display width minus 140 pixels.
        dialog.getWindow().setLayout(
                Integer.parseInt(Preferences.getPreference(context,
                        context.getString(R.string.display_width))) - 140,
                LayoutParams.WRAP_CONTENT);

        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(msg);
        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(oktext);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        // The cancel button is hidden but keeps its space.
        cancel.setVisibility(View.INVISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes first; the click on the activity's business layout then leaves this
                // profile.
                dialog.cancel();
                /* This is used to call Onclick event */
                ((MainActivity) getActivity()).mBusinessLayout.performClick();
            }

        });
        dialog.show();
    }

    private void showUnFriendConfirmationDialog(final String fStatus, final String sender) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);

        String message = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_remove_friend));

        // An empty translation falls back to the untranslated resource text.
        if (TextUtils.isEmpty(message))
            message = getString(R.string.alert_remove_friend);

        mBuilder.setMessage(message);
        mBuilder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.yes)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The network is checked again at confirmation, since time may pass while the
                // dialog is open.
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    new AsyncUpdateRequestStatus(fStatus, sender).execute();
                } else {
                    CommonUtils.dialogWithOk(
                            getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            }
        });
        mBuilder.setNegativeButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.no)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });

        AlertDialog alert = mBuilder.create();
        alert.show();

        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);

        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }

    private class AsyncAddProfileLikeOrDisLike extends AsyncTask<String, Void, Integer> {
        /**
         * Sends the chosen status ("0", "1" or "2") for this business. On success it takes both
         * counts and the new status from the server reply instead of adjusting them locally.
         */
        private WSAddProfileLikeOrDislike wsAddProfileLikeOrDislike;
        private String status = "";

        public AsyncAddProfileLikeOrDisLike(String status) {
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared progress dialog, which onPostExecute dismisses.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsAddProfileLikeOrDislike = new WSAddProfileLikeOrDislike(getActivity());
            // The profile kind is sent as "BUSINESS" with the enterprise and signed-in user ids.
            return wsAddProfileLikeOrDislike.executeWebservice(enterpriseId, loginUserId, "BUSINESS", status);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The icons follow the returned status: 1 highlights like, 2 highlights dislike, and
            // any other value highlights neither.
            if (result == Const.RESULT_SUCCESS) {
                profileLikesCount = wsAddProfileLikeOrDislike.getProfileLikesCount();
                profileDislikesCount = wsAddProfileLikeOrDislike.getProfileDislikesCount();
                profileLikeOrDislikeStatus = wsAddProfileLikeOrDislike.getProfileLikeOrDislikeStatus();
                mLikeCountTextView.setText("" + profileLikesCount);
                mDisLikeCountTextView.setText("" + profileDislikesCount);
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
            } else if (result == Const.RESULT_FAIL) {
                // Failure and auth-failure messages come from the server and are translated; a
                // server exception uses a fixed alert.
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddProfileLikeOrDislike.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddProfileLikeOrDislike.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }

    }

    private void removeChildViewFromLayout() {
        // Drops the added rows from both containers so they can be refilled; the fixed children
        // stay. A null layout is skipped.
        if (mLinkedToLayout != null && mLinkedToLayout.getChildCount() > 5) {
            // Keeps the five fixed Linked To children.
            for (int i = mLinkedToLayout.getChildCount() - 1; i >= 5; i--) {
                mLinkedToLayout.removeViewAt(i);
            }
        }
        if (mMessengerIdLayout != null && mMessengerIdLayout.getChildCount() > 17) {
            // Keeps the seventeen fixed messenger children.
            for (int i = mMessengerIdLayout.getChildCount() - 1; i >= 17; i--) {
                mMessengerIdLayout.removeViewAt(i);
            }
        }
    }

    private void onClickViewGallery(String userId) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            String loginUserId = Preferences.getPreference(getActivity(), getActivity().getString(R.string.pref_key_userId));
            Fragment fragment = new UserGalleryFragment();
            Bundle bundle = new Bundle();
            // Another user's id opens their gallery; an empty id or the signed-in user's own id
            // opens the signed-in user's gallery.
            if (!userId.equalsIgnoreCase("") && !userId.equalsIgnoreCase(loginUserId)) {
                bundle.putString(getActivity().getString(R.string.intent_user_id), userId);
            } else {
                bundle.putString(getActivity().getString(R.string.intent_user_id), loginUserId);
            }
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }

    private class AsyncUpdateRequestStatus extends AsyncTask<Void, Void, Integer> {

		private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;
		private String fStatus = "", sender = "";
        /**
         * A private progress dialog, unlike the shared field used by the other tasks.
         */
        private ProgressDialog progressDialog;

        public AsyncUpdateRequestStatus(String fStatus, String sender) {
			this.fStatus = fStatus;
			this.sender = sender;
		}

		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
			wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(getActivity());
			// Connection type "B" is sent with the signed-in user, this enterprise, the status and
			// the sender side.
			return wsAddFriendsByIdAndType.executeWebservice("B", loginUserId, enterpriseId, fStatus, sender);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
			if (result == Const.RESULT_SUCCESS) {
				// Drops the added rows and starts the reload, then hides every connection button
				// at once. The reload's other-user view then shows the one that fits the new
				// status.
				removeChildViewFromLayout();
				apiCallForBusinessProfile();
				mAcceptTextView.setVisibility(View.GONE);
				mRejectTextView.setVisibility(View.GONE);
				mAcceptRejectLayout.setVisibility(View.GONE);
				mConnectTextView.setVisibility(View.GONE);
				mDisconnectTextView.setVisibility(View.GONE);
				mCancelTextView.setVisibility(View.GONE);
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
        }
	}

	private class AsyncDeleteEnterprise extends AsyncTask<String, Void, Integer> {

		private WSDeleteEnterprise wsDeleteEnterprise;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Replaces the shared progress dialog for the deletion call.
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Integer doInBackground(String... params) {
			wsDeleteEnterprise = new WSDeleteEnterprise(getActivity());
			// Deletes by the loaded model's enterprise id.
			return wsDeleteEnterprise.executeWebservice(model.getEnterpriseId());
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == Const.RESULT_SUCCESS) {
				// On success both refresh flags are set, and the dialog's OK leaves this screen.
				Global.IsBusinessGalleryFragmentRefresh = true;
				Global.IsMyBusinessFragmentRefresh = true;
				successDialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsDeleteEnterprise.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsDeleteEnterprise.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsDeleteEnterprise.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	private class AsyncUpdateProfile extends AsyncTask<Void, Void, Integer> {

		private WSAddOrUpdateBusiness wsAddOrUpdateBusiness;
		/**
		 * The model to send, kept separate from the fragment's loaded model.
		 */
		private ProfileModel model;

		public AsyncUpdateProfile(ProfileModel model) {
			this.model = model;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... voids) {
			wsAddOrUpdateBusiness = new WSAddOrUpdateBusiness(getActivity());
			// The second argument is passed as true, as given.
			return wsAddOrUpdateBusiness.executeWebservice(model, true);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == Const.RESULT_SUCCESS) {
				Global.IsBusinessGalleryFragmentRefresh = true;
				// On success the refresh flags are set and the cached profile row is updated with
				// the returned JSON.
				Global.IsMyBusinessFragmentRefresh = true;
				((MainActivity) getActivity()).dbTableBusinessProfile.checkAndUpdateTableForBusinessProfile(enterpriseId, wsAddOrUpdateBusiness.getBusinessJsonObject());
				CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrUpdateBusiness.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrUpdateBusiness.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrUpdateBusiness.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

    private class AsyncGetBusinessProfile extends AsyncTask<String, Void, Integer> {

        private WSGetBusinessProfile wsGetBusinessProfile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared progress dialog for the fetch.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsGetBusinessProfile = new WSGetBusinessProfile(getActivity());
            return wsGetBusinessProfile.executeWebservice(enterpriseId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
				JSONObject jsonObject;
				// A business listed in the user's business table has its cached profile updated
				// and then read back; any other profile is shown straight from the reply and not
				// cached.
				if (((MainActivity) getActivity()).dbTableMyBusiness.isBusinessAvailableInBusinessTable(enterpriseId)) {
					((MainActivity) getActivity()).dbTableBusinessProfile.checkAndUpdateTableForBusinessProfile(enterpriseId, wsGetBusinessProfile.getBusinessJsonObject());
					jsonObject = ((MainActivity) getActivity()).dbTableBusinessProfile.getBusinessProfile(enterpriseId);
				} else {
					jsonObject = wsGetBusinessProfile.getBusinessJsonObject();
				}
				if (jsonObject != null) {
					model = generateModelFromJson(jsonObject);
				}
				if (model != null) {
					// isOwner is only ever set to true here and in the offline path.
					if (loginUserId.equals(model.getUserId()))
						isOwner = true;
					ownerId = model.getUserId();
					if (isOwner) {
						if (Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_paid_user))) {
							setDataToView();
						} else {
							CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_membership)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
						}
					} else {
						setDataToViewForOtherUser();
					}
				}
            } else if (result == Const.RESULT_FAIL) {
				// A failed fetch shows a dialog only when the message reports that the profile is
				// not shared; other failures show nothing.
				if (wsGetBusinessProfile.getMessage().contains("This profile is not shared by user")) {
					CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetBusinessProfile.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
				}
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetBusinessProfile.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

	private class AsyncRemoveProfilePicture extends AsyncTask<Void, Void, Integer> {

		private WSRemoveFacadeOrImage wsRemoveFacadeOrImage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsRemoveFacadeOrImage = new WSRemoveFacadeOrImage(getActivity());
			// The picture kind is given as "business" together with the enterprise id.
			return wsRemoveFacadeOrImage.executeWebservice(enterpriseId, "business");
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == Const.RESULT_SUCCESS) {
				// Clearing the tag hides Remove next time and empties the path that Save sends.
				mSingleMainImageView.setTag("");
				profilePicturePath = "";
				((MainActivity) getActivity()).imageLoader.displayImage(profilePicturePath, mSingleMainImageView, ((MainActivity) getActivity()).optionsBusiness);
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

}
