/*
 * Shows one network's profile inside MainActivity's container and, for the owner, lets it be
 * edited, saved, deleted and given a new picture. onCreateView builds the view once, then fetches
 * the enterprise list; when that succeeds it fills the admin spinner and chains the profile fetch,
 * whose JSON is parsed into a ProfileModel and drawn by setDataToView (owner edit mode) or
 * setDataToViewForOtherUser (read-only mode). Offline, the JSON cached in MainActivity's local
 * profile table is drawn instead. Click handlers, the AsyncTask callbacks and the section toggles
 * all run on the main thread and share fields such as model, isOwner, the location flags, the
 * loaded row ids and the single progressDialog reference. Saving rebuilds a fresh ProfileModel
 * from the inputs and the rows added at run time, and a picture goes from camera or gallery to a
 * temp file, through the crop screen and into a rounded preview.
 */
package com.BririVik.fragment;
import android.Manifest;
import android.annotation.SuppressLint;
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
import android.widget.MultiAutoCompleteTextView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import com.BririVik.FullScreenImageActivity;
import com.BririVik.MainActivity;
import com.BririVik.MapActivity;
import com.BririVik.R;
import com.BririVik.ScrollImageVideoActivity;
import com.BririVik.adapter.AutoCompleteAdapter;
import com.BririVik.adapter.NameIdSpinnerAdapter;
import com.BririVik.adapter.PrivacySpinnerAdapter;
import com.BririVik.cropimage.CropImage;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.model.MessengerModel;
import com.BririVik.model.NameIdModel;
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
import com.BririVik.webservice.WSAddOrUpdateNetwork;
import com.BririVik.webservice.WSAddProfileLikeOrDislike;
import com.BririVik.webservice.WSDeleteNetwork;
import com.BririVik.webservice.WSGetEnterpriseList;
import com.BririVik.webservice.WSGetNetworkProfile;
import com.BririVik.webservice.WSRemoveFacadeOrImage;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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

/**
 * Depends on being hosted by MainActivity: almost every method casts getActivity() to it to reach
 * the translation table, the local database tables, the image loader, the title bar and the
 * authentication-failure dialog, so attaching this fragment to any other activity fails with a
 * ClassCastException.
 */
public class NetworkProfileFragment extends Fragment {

    /**
     * Cached inflated tree; onCreateView returns it again on later calls, so fields already filled
     * in and the rows added at run time survive when the fragment's view is recreated.
     */
    private View rootView;

    /**
     * Arguments bundle kept from onCreate; only the network id is read from it.
     */
    private Bundle bundle;

    private ImageView mMainImageView;

    private TextView mMainNameTextView;

    private FloatingActionMenu menu1;

    private FloatingActionButton fab1, fab2, fab3, fab4, fab5, fab6, fab7, fab8;

    /**
     * profilePicturePath is the local path of the picture taken or picked in this session
     * (Const.IMAGE_PATH plus the temp file name); openGallery and openCamera set it before the
     * result arrives, a successful removal clears it, and onClickSave sends it as the image path,
     * so it stays empty when the picture was not changed. enterpriseId is the admin enterprise,
     * taken from the model and then from the spinner's selected view.
     */
    private String profilePicturePath = "", enterpriseId = "";

    /**
     * The two permission flags remember which action, camera or gallery, to resume after the
     * runtime permission dialog answers; each check method sets exactly one of them true and any
     * denial clears both. isNetworkMember mirrors the profile's join flag and steers the members
     * tag, referral taps and labels.
     */
    private boolean isCameraPermissionGranted = true, isGalleryPermissionGranted = true, isNetworkMember = false;

    /**
     * True once a loaded profile's user id equals the login user id; it is only ever set to true,
     * so it drives owner-only behaviour (map picker, add-row icons, like and dislike refusal) for
     * the rest of this instance.
     */
    private boolean isOwner = false;

    /**
     * User id of the network's owner, passed on to the user gallery when the owner's avatar is
     * tapped.
     */
    private String ownerId = "";

    /**
     * Id of the network being shown, from the arguments; it keys the profile, like,
     * request-status, gallery, block-list and picture-removal calls and the local-table lookups.
     */
    private String networkId = "";

    /**
     * Login user's id from preferences; compared with the model's user id to choose owner mode and
     * sent as the acting user in votes, requests and saves.
     */
    private String loginUserId = "";

    /**
     * Accessibility option id; set from the model in setDataToView and from the spinner's selected
     * view, then sent on save.
     */
    private String privacyId = "";

    private LinearLayout mSaveDeleteLayout;

    private TextView mSaveTextView, mDeleteTextView;

    /**
     * Theme number used to build drawable names such as the themed check icon and the menu icons.
     */
    private int themeId;

    /**
     * Colour int for the action buttons, the floating menu button and the confirmation dialogs'
     * button text.
     */
    private int themeColor;

    /**
     * Raw enterprise rows from the web service; AsyncEnterpriseList converts them into
     * enterpriseList.
     */
    private ArrayList<EnterpriseModel> tempEnterpriseList;

    /**
     * Enterprises as id and name pairs, sorted by name; the spinner adapter is built from this
     * same list, so an index found here is the matching spinner position in setDataToView.
     */
    private ArrayList<NameIdModel> enterpriseList;

    /**
     * Accessibility options from the local privacy table, in the same order as the accessibility
     * spinner's adapter.
     */
    private ArrayList<PrivacyModel> privacyModelList;

    /**
     * Server ids of the linked-to and messenger rows as last drawn; on save any id no longer
     * present among the on-screen rows is still sent, with empty fields and type.
     */
    private ArrayList<String> idLinkedToList, idMessengerIdList;

    /**
     * Industry id to name map from the local table; only its values are used, as suggestions.
     */
    private Map<String, String> industryMap;

    /**
     * Resource id of the theme's checked icon, looked up by name in init; getIdentifier yields 0
     * when no drawable has that name.
     */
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
     * Like count shown on the like button; replaced from the model on load and from the server
     * after each vote.
     */
    private int profileLikesCount = 0;

    private int profileDislikesCount = 0;

    /**
     * The viewer's vote: 1 drawn as liked, 2 as disliked, anything else as neither; onClickLike
     * and onClickDisLike choose the code they send from it.
     */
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

    /**
     * mSingleMainImageView is the owner's editable picture; its tag holds the current image path,
     * and a non-empty tag is what shows the Remove option and lets onClickRemove call the service.
     * mOwnerImageView shows the owner's avatar in read-only mode.
     */
    private ImageView mOwnerImageView, mSingleMainImageView;

    private TextView mIbnIdTextView, mQrCodeTextView;

    private View mBelowLine;

    private LinearLayout mAcceptRejectLayout;

    private TextView mAcceptTextView, mRejectTextView;

    private TextView mConnectTextView, mDisconnectTextView, mCancelTextView;

    /**
     * countryList backs the country suggestions and the save-time country check; regionList is
     * reloaded whenever a country is picked or a profile is drawn.
     */
    private ArrayList<String> countryList, regionList;

    private Spinner mAccessibilitySpinner;

    private TextView mAccessibilityTagTextView;

    private LinearLayout mBothLocationLayout, mDontShareLocationLayout, mStaticLocationLayout;

    private TextView mBothLocationTagTextView, mDontShareLocationTagTextView, mStaticLocationTagTextView;

    private CheckBox mBothLocationCheckBox, mDontShareLocationCheckBox, mStaticLocationCheckBox;

    /**
     * The four location flags work as a radio group: every listener and setDataToView sets exactly
     * one of them true, and setNetworkProfileModelData turns them into search status 1 to 4.
     * Static is the starting choice, matching the checked drawable set in init.
     */
    private boolean isStaticLocation = true;

    private boolean isFloatingLocation = false;

    private boolean isBothLocation = false;

    private boolean isDontShareLocation = false;

    /**
     * Carry the two checkbox choices; the CheckBox's own checked state is never read, only these
     * flags and the drawables set alongside them.
     */
    private boolean isFriendsConfirmation = false;

    private boolean isFindByProfileId = true;

    /**
     * Language id read in init and passed as the first argument of every translation lookup.
     */
    private String languageId = "";

    private View mSearchNearByAboveView;

    private LinearLayout mSearchNearByLayout;

    private TextView mSearchNearByTagTextView;

    /**
     * Temp image file for the current photo: the camera writes it, the gallery branch copies into
     * it, it is handed to the crop screen, and the crop result is decoded from it.
     */
    private File mFileTemp;

    /**
     * Task references; each apiCall method assigns a fresh task before running it.
     */
    private AsyncGetNetworkProfile asyncGetNetworkProfile;

    private AsyncEnterpriseList asyncEnterpriseList;

    private AsyncRemoveProfilePicture asyncRemoveProfilePicture;

    /**
     * Last profile parsed from JSON, from the server or the local cache; many click handlers read
     * it directly, so they rely on a profile having loaded.
     */
    private ProfileModel model;

    /**
     * One dialog reference shared by all tasks: each onPreExecute that shows a dialog overwrites
     * it, and each onPostExecute dismisses whatever it points to at that moment.
     */
    private ProgressDialog progressDialog;

    /**
     * Map location chosen in MapActivity or loaded from the model; 0.0 coordinates mean none was
     * set, and they are sent as strings on save.
     */
    private String address = "";

    private double latitude = 0.0, longitude = 0.0;


    /**
     * Shared by the eight floating menu buttons. The menu is closed with animation before the
     * action runs, then the button id picks the handler; ids not listed fall through and do
     * nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            menu1.close(true);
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


    /**
     * Reads the network id from the arguments under the intent_network_id key; without arguments
     * networkId stays empty.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        bundle = getArguments();

        if (bundle != null) {
            networkId = bundle.getString(getString(R.string.intent_network_id));
        }
    }

    /**
     * Runs on every resume: sets MainActivity's normal title bar with back arrow, translated title
     * and network icon, reloads when flagged, then attaches the listeners; onPause clears many of
     * them again, so those are active only while this fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity)getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity)getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity)getActivity()).mTitleTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_profile)));
        ((MainActivity)getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_network);


        // The navigation handlers set this global flag before adding another fragment; the next
        // resume here clears it first and reloads once through pageRefresh, so a later resume does
        // not reload again.
        if(Global.IsNetworkProfileFragmentOneRefresh){
            Global.IsNetworkProfileFragmentOneRefresh = false;
            pageRefresh();
        }


        mMapLocationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Every tap is first passed through CommonUtils.isClickEnable; only the owner can
                // open the map picker, seeded with the current coordinates and address, and its
                // answer comes back in onActivityResult under request code 26.
                if(CommonUtils.isClickEnable()) {
                    if(isOwner) {
                        Global.doNotRestartChatService = true;
                        Intent intent = new Intent(getActivity(), MapActivity.class);
                        intent.putExtra(getString(R.string.param_latitude), latitude);
                        intent.putExtra(getString(R.string.param_longitude), longitude);
                        intent.putExtra(getString(R.string.param_address), address);
                        startActivityForResult(intent, 26);
                    }
                }
            }
        });

        mFriendConfirmationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // isChecked is ignored: each change flips isFriendsConfirmation and draws the
                // themed check icon or the unchecked icon, so what is drawn follows the flag.
                // Example: flag false, one tap sets it true and shows the themed icon.
                if (!isFriendsConfirmation) {
                    isFriendsConfirmation = true;
                    mFriendConfirmationCheckBox.setButtonDrawable(id_img_check);
                } else {
                    isFriendsConfirmation = false;
                    mFriendConfirmationCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                }
            }
        });

        mStaticLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Whatever the box reports, tapping it makes static the only chosen option: all
                // four flags are rewritten and all four drawables redrawn. The three listeners
                // below do the same for floating, both and don't share.
                isStaticLocation=true;
                isFloatingLocation=false;
                isBothLocation=false;
                isDontShareLocation=false;

                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            }
        });

        mFloatingLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isStaticLocation=false;
                isFloatingLocation=true;
                isBothLocation=false;
                isDontShareLocation=false;

                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            }
        });

        mBothLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isStaticLocation=false;
                isFloatingLocation=false;
                isBothLocation=true;
                isDontShareLocation=false;

                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            }
        });

        mDontShareLocationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                isStaticLocation=false;
                isFloatingLocation=false;
                isBothLocation=false;
                isDontShareLocation=true;

                mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
                mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
            }
        });

        mFindByProfileIdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same toggle as the connection-confirmation box, for find-by-profile-id, which
                // starts true.
                if (!isFindByProfileId) {
                    isFindByProfileId = true;
                    mFindByProfileIdCheckBox.setButtonDrawable(id_img_check);
                } else {
                    isFindByProfileId = false;
                    mFindByProfileIdCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                }
            }
        });

        mIndustryAutoCmpTextView.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start,
                                       int end, Spanned dst, int dstart, int dend) {
                // A deletion reaches the filter with an empty source; returning it unchanged lets
                // the deletion happen.
                if(src.equals("")){ // for backspace
                    return src;
                }
                // Inserted text is kept only if every character is allowed: ASCII letters and
                // digits, the listed punctuation including comma, slash and parentheses, spaces,
                // and U+3000 to U+9FFF. Returning an empty string drops the whole insertion, so
                // pasting "abc#" inserts nothing rather than "abc". The comma must pass because
                // the comma tokenizer separates industries.
                if(!src.toString().matches("^[A-Za-z0-9.,/() &'\"\\- \\u3000-\\u9fff]+$")){
                    return "";
                }
                return src;
            }
        }});



        // For a Spinner, child 0 is the view drawn for the selected item; the tag of its first
        // TextView carries the enterprise id set by the adapter. Any failure, such as no child yet
        // or a null tag, is logged and enterpriseId keeps its previous value.
        mNetworkAdminSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    LinearLayout selectedLayout = (LinearLayout)parent.getChildAt(0);
                    enterpriseId = ((TextView)selectedLayout.getChildAt(0)).getTag().toString();
                }  catch (Exception e) {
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
                if(CommonUtils.isClickEnable()) {
                    // The QR code opens only for a loaded, unblocked profile and only when
                    // CommonUtils.checkOfflineActions allows it.
                    if(model != null && !model.getBlock()) {
                        if (CommonUtils.checkOfflineActions(getActivity()))
                            onClickQrCode();
                    }
                }
            }
        });

        mMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(model != null && !model.getBlock()) {
                        // Opens the viewer with a one-item list holding just this image URL; id,
                        // sizes and video URL are left empty, and position 0 selects that single
                        // item.
                        if (model.getImagePath() != null && model.getImagePath().compareTo("") != 0) {
                            Global.doNotRestartChatService = true;
                            ArrayList<PostImageListModel> imageList = new ArrayList<PostImageListModel>();
                            PostImageListModel imageModel = new PostImageListModel();
                            imageModel.id = "";
                            imageModel.type = "image";
                            imageModel.height = "";
                            imageModel.width = "";
                            imageModel.imageUrl = model.getImagePath();
                            imageModel.videoUrl = "";
                            imageList.add(imageModel);

                            Intent i = new Intent(getActivity(), ScrollImageVideoActivity.class);
                            // passing array index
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
                if(CommonUtils.isClickEnable()) {
                    // The owner's avatar leads to the owner's user gallery, not the network
                    // gallery.
                    onClickViewGallery(ownerId);
                }
            }
        });

        mSingleMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    // The owner's picture opens the camera, gallery and remove choices.
                    onClickUserImage();
                }
            }
        });

        mAccessibilitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    LinearLayout selectedLayout = (LinearLayout)parent.getChildAt(0);
                    privacyId = ((TextView)selectedLayout.getChildAt(0)).getTag().toString();
                }  catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });



        mCountryAutoCmpTextView.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start,
                                       int end, Spanned dst, int dstart, int dend) {
                if(src.equals("")){ // for backspace
                    return src;
                }
                // Country text follows the industry filter's rule but allows fewer marks: no
                // comma, slash or parentheses.
                if(!src.toString().matches("^[A-Za-z0-9. &'\"\\- \\u3000-\\u9fff]+$")){
                    return "";
                }
                return src;
            }
        }});



        mRegionAutoCmpTextView.setFilters(new InputFilter[] { new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start,
                                       int end, Spanned dst, int dstart, int dend) {
                if(src.equals("")){ // for backspace
                    return src;
                }
                if(!src.toString().matches("^[A-Za-z0-9. &'\"\\- \\u3000-\\u9fff]+$")){
                    return "";
                }
                return src;
            }
        }});


        mAddLinkedToImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    // Adding a row first reveals the section if it is collapsed;
                    // onClickAddLinkedTo then makes linked-to the only open section.
                    if(mLinkedToLayout.getVisibility() == View.GONE){
                        mLinkedToLayout.setVisibility(View.VISIBLE);
                    }
                    onClickAddLinkedTo();
                }
            }
        });

        mAddMessengerIdImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(mMessengerIdLayout.getVisibility() == View.GONE){
                        mMessengerIdLayout.setVisibility(View.VISIBLE);
                    }
                    onClickAddMessengerId();
                }
            }
        });

        // Each section can be toggled from either its title text or its arrow image; both call the
        // same handler.
        mNetworkInfoTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickNetworkInfo();
                }
            }
        });

        mPrivacyTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickPrivacy();
                }
            }
        });

        mLinkedToTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickLinkedTo();
                }
            }
        });

        mMessengerIdTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickMessengerId();
                }
            }
        });

        mMoreInformationTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickMoreInformation();
                }
            }
        });

        mNetworkInfoTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickNetworkInfo();
                }
            }
        });

        mPrivacyTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickPrivacy();
                }
            }
        });

        mLinkedToTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickLinkedTo();
                }
            }
        });

        mMessengerIdTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickMessengerId();
                }
            }
        });

        mMoreInformationTitleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    onClickMoreInformation();
                }
            }
        });

        mNetworkMembersTagTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        // Owner: the members list opens only when the count is above 0. Member: it
                        // opens at any count. Anyone else: the tag leads to the
                        // connected-to-my-business list, only when that count is above 0. Example:
                        // a non-member with a count of 0 gets no response.
                        if(isOwner) {
                            if (model.getNetworkMembersCount() > 0) {
                                onClickNetworkMembers();
                            }
                        }
                        else if(isNetworkMember){
                            onClickNetworkMembers();
                        }
                        else if (model.getConnectedToMyBusinessCount() > 0){
                            onClickConnectedToMyBusiness();
                        }
                    }
                }
            }
        });

        mNetworkTransferReqTagTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        // Transfer requests open only when at least one exists.
                        if(model.getNetworkTransferRequestCount() > 0){
                            onClickNetworkTransferRequest();
                        }
                    }
                }
            }
        });

        mConnectionsTagTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        onClickConnections();
                    }
                }
            }
        });

        mReferralReceivedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        // Referral lists open only for the owner or a member; for others the tap
                        // does nothing.
                        if(isOwner || isNetworkMember){
                            onClickReferral();
                        }
                    }
                }
            }
        });

        mReferralClosedTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        if(isOwner || isNetworkMember){
                            onClickReferral();
                        }
                    }
                }
            }
        });

        mAcceptTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        onClickAccept();
                    }
                }
            }
        });

        mRejectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        onClickReject();
                    }
                }
            }
        });

        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        onClickCancel();
                    }
                }
            }
        });

        mConnectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        onClickAddAsFriend();
                    }
                }
            }
        });

        mDisconnectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        onClickUnFriend();
                    }
                }
            }
        });

        mSaveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        onClickSave();
                    }
                }
            }
        });

        mDeleteTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if(CommonUtils.checkOfflineActions(getActivity())) {
                        // Deletion needs the server's canDelete flag; without it an OK dialog
                        // explains instead, and setDataToView also greys the button in that case.
                        if(model.getCanDelete()) {
                            showDeleteConfirmationDialog();
                        }
                        else{
                            CommonUtils.dialogWithOk(getActivity(),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"You can not delete this network"), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        mLikeCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only non-owners may vote; for the owner the counts are display only. The network
                // check is done inside onClickLike and onClickDisLike.
                if(!isOwner){
                    onClickLike();
                }
            }
        });

        mDisLikeCountTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!isOwner){
                    onClickDisLike();
                }
            }
        });
    }

    /**
     * Detaches the click, check and selection listeners from many of the views wired in onResume,
     * so those handlers cannot run while paused; onResume attaches fresh ones.
     */
    @Override
    public void onPause() {
        super.onPause();
        mFriendConfirmationCheckBox.setOnCheckedChangeListener(null);
        mMapLocationTextView.setOnClickListener(null);
        mNetworkAdminSpinner.setOnItemSelectedListener(null);

        mQrCodeTextView.setOnClickListener(null);
        mMainImageView.setOnClickListener(null);

        mOwnerImageView.setOnClickListener(null);
        mSingleMainImageView.setOnClickListener(null);

        mAccessibilitySpinner.setOnItemSelectedListener(null);

        mAddLinkedToImageView.setOnClickListener(null);
        mAddMessengerIdImageView.setOnClickListener(null);

        mNetworkInfoTitleTextView.setOnClickListener(null);
        mPrivacyTitleTextView.setOnClickListener(null);
        mLinkedToTitleTextView.setOnClickListener(null);
        mMessengerIdTitleTextView.setOnClickListener(null);
        mMoreInformationTitleTextView.setOnClickListener(null);
        mNetworkInfoTitleImageView.setOnClickListener(null);
        mPrivacyTitleImageView.setOnClickListener(null);
        mLinkedToTitleImageView.setOnClickListener(null);
        mMessengerIdTitleImageView.setOnClickListener(null);
        mMoreInformationTitleImageView.setOnClickListener(null);

        mNetworkMembersTagTextView.setOnClickListener(null);
        mNetworkTransferReqTagTextView.setOnClickListener(null);
        mConnectionsTagTextView.setOnClickListener(null);

        mReferralReceivedTextView.setOnClickListener(null);
        mReferralClosedTextView.setOnClickListener(null);
        mAcceptTextView.setOnClickListener(null);
        mRejectTextView.setOnClickListener(null);
        mCancelTextView.setOnClickListener(null);
        mConnectTextView.setOnClickListener(null);
        mDisconnectTextView.setOnClickListener(null);
        mSaveTextView.setOnClickListener(null);
        mDeleteTextView.setOnClickListener(null);
    }

    /**
     * Restarts the load chain: enterprise list first, and that task then fetches the profile.
     */
    private void pageRefresh() {
        apiCallForGetEnterpriseList();
    }

    /**
     * Builds the view once per fragment instance and returns the cached tree on later calls. The
     * setup order matters: init binds views and reads preferences, the text and theme methods use
     * those views, the adapters must exist before a profile is drawn so rows can be selected, and
     * the enterprise fetch runs last because it chains into the profile fetch.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the cached view, detaching it from its previous parent first
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A view can have only one parent; adding the cached tree to a new container while it
            // still sits in the old one would throw an IllegalStateException.
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_network_profile, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());
            // Cleared here so the onResume right after first creation does not start a second load
            // alongside the one below.
            Global.IsNetworkProfileFragmentOneRefresh = false;
            init();
            setLanguageText();
            setThemeColor();
            setCountryAdapter();
            setIndustryAdapter();
            apiCallForGetEnterpriseList();
        }
        return rootView;
    }

    /**
     * Reads theme id, language, colour and user id from preferences, resolves the themed check
     * icon, binds every view field by id and connects the eight menu buttons to clickListener.
     * Every other view method depends on it having run.
     */
    private void init() {
        Global.IsNetworkProfileFragmentOneRefresh = false;
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
        // The drawable name is built from the theme id, so theme 2 asks for icon_checked_theme_2
        // in the given package.
        id_img_check = getResources().getIdentifier("@drawable/icon_checked_theme_" + themeId, null, "com.IBNISLAMIC");
        mFriendConfirmationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_friends_confirmation_fragment_network_profile);
        mFindByProfileIdCheckBox = (CheckBox) rootView.findViewById(R.id.cb_find_by_profile_id_fragment_network_profile);
        mStaticLocationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_static_location_fragment_network_profile);
        // Drawn checked from the start to match isStaticLocation being true.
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

        mAboveNetworkAdmin = rootView.findViewById(R.id.view_above_network_admin_fragment_network_profile);

        mSearchNearByAboveView = rootView.findViewById(R.id.view_above_search_near_by_fragment_network_profile);

        mAccessibilitySpinner = (Spinner) rootView.findViewById(R.id.spinner_privacy_fragment_network_profile);
        mNetworkAdminSpinner = (Spinner) rootView.findViewById(R.id.spinner_network_admin_fragment_network_profile);
        mCountryAutoCmpTextView = (AutoCompleteTextView) rootView.findViewById(R.id.act_country_fragment_network_profile);
        mRegionAutoCmpTextView = (AutoCompleteTextView) rootView.findViewById(R.id.act_region_fragment_network_profile);
        mIndustryAutoCmpTextView = (MultiAutoCompleteTextView) rootView.findViewById(R.id.act_industry_fragment_network_profile);

        mNetworkMembersLayout = (RelativeLayout) rootView.findViewById(R.id.rl_networks_members_fragment_network_profile);
        mNetworkTransferReqLayout = (RelativeLayout) rootView.findViewById(R.id.rl_network_transfer_request_fragment_network_profile);
        mConnectionsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_connections_fragment_network_profile);
        mBelowNetworkMembers = rootView.findViewById(R.id.view_below_networks_members_fragment_network_profile);
        mBelowConnections = rootView.findViewById(R.id.view_below_connections_fragment_network_profile);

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

        mNetworkMembersTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_networks_members_fragment_network_profile);
        mNetworkTransferReqTagTextView = (TextView) rootView.findViewById(R.id.tv_network_transfer_request_fragment_network_profile);
        mConnectionsTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_connections_fragment_network_profile);
        mNetworkMembersCountTextView = (TextView) rootView.findViewById(R.id.tv_tag_networks_members_count_fragment_network_profile);
        mNetworkTransferReqCountTextView = (TextView) rootView.findViewById(R.id.tv_network_transfer_request_count_fragment_network_profile);
        mConnectionsCountTextView = (TextView) rootView.findViewById(R.id.tv_tag_connections_count_fragment_network_profile);
        mFriendsCountTextView = (TextView) rootView.findViewById(R.id.tv_connection_count_fragment_network_profile);
        mLikeCountTextView = (TextView) rootView.findViewById(R.id.tv_like_fragment_network_profile);
        mDisLikeCountTextView = (TextView) rootView.findViewById(R.id.tv_dis_like_fragment_network_profile);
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

        mAddLinkedToImageView = (ImageView) rootView
                .findViewById(R.id.iv_add_linked_to_fragment_network_profile);

        mAddMessengerIdImageView = (ImageView) rootView
                .findViewById(R.id.iv_add_messenger_id_fragment_network_profile);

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

        mSaveDeleteLayout = (LinearLayout) rootView.findViewById(R.id.ll_save_delete_fragment_network_profile);
        mAcceptRejectLayout = (LinearLayout) rootView.findViewById(R.id.ll_accept_reject_fragment_network_profile);

        mConnectTextView = (IBNTextView) rootView.findViewById(R.id.tv_connect_fragment_network_profile);
        mAcceptTextView = (TextView) rootView.findViewById(R.id.tv_accept_fragment_network_profile);
        mRejectTextView = (TextView) rootView.findViewById(R.id.tv_reject_fragment_network_profile);
        mCancelTextView = (TextView) rootView.findViewById(R.id.tv_cancel_fragment_network_profile);
        mDisconnectTextView = (TextView) rootView.findViewById(R.id.tv_disconnect_fragment_network_profile);

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_network_profile);
        // Touching outside the open floating menu closes it.
        menu1.setClosedOnTouchOutside(true);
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


    /**
     * Every label is looked up in the translation table with its English text as the key; fab5
     * alone passes a string resource as key.
     */
    private void setLanguageText() {
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Transfer Network"));
        fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Invite Members"));
        fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Monitoring Me"));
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
        mConnectionsTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Friends"));
        mAcceptTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Accept Connection"));
        mRejectTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Reject Connection"));
        mCancelTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Cancel Connection Request"));
        mConnectTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Connect"));
        mDisconnectTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Disconnect"));
    }


    /**
     * Sets translated input hints; only setDataToView calls it, so hints appear only in owner edit
     * mode.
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
     * Fills the action buttons and menu button with the theme colour and resolves each menu icon
     * by name, prefix plus theme id, the same way init finds the check icon.
     */
    private void setThemeColor() {
        mSaveTextView.setBackgroundColor(themeColor);
        mDeleteTextView.setBackgroundColor(themeColor);

        mAcceptTextView.setBackgroundColor(themeColor);
        mRejectTextView.setBackgroundColor(themeColor);
        mCancelTextView.setBackgroundColor(themeColor);
        mConnectTextView.setBackgroundColor(themeColor);
        mDisconnectTextView.setBackgroundColor(themeColor);

        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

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
     * Does two unrelated jobs: country suggestions and the accessibility spinner. Picking a
     * country reloads that country's regions from the local table and always clears the region
     * text, so a region of the previously chosen country cannot stay behind.
     */
    private void setCountryAdapter() {
        countryList = ((MainActivity) getActivity()).dbTableCountryList.getAllCountryList();
        if (countryList != null && countryList.size() > 0) {
            ArrayAdapter<String> adapter = new ArrayAdapter<String >(getActivity(), R.layout.row_spineer_item, R.id.row_spinner_item_text, countryList);
            mCountryAutoCmpTextView.setAdapter(adapter);
            mCountryAutoCmpTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The picked row's text is the country name, used as the key for the region
                    // lookup.
                    TextView tv = (TextView) view.findViewById(R.id.row_spinner_item_text);
                    regionList = ((MainActivity) getActivity()).dbTableCountryList.getCountryRegion(tv.getText().toString());
                    if (regionList != null) {
                        regionList.trimToSize();
                    }
                    if (regionList != null && regionList.size() > 0) {
                        mRegionAutoCmpTextView.setText("");
                        ArrayAdapter<String> regionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.row_spineer_item, R.id.row_spinner_item_text, regionList);
                        mRegionAutoCmpTextView.setAdapter(regionAdapter);
                        regionAdapter.notifyDataSetChanged();
                    } else {
                        mRegionAutoCmpTextView.setText("");
                    }
                }
            });
        }

        // SET ACCESSIBILITY SPINNER ADAPTER
        privacyModelList = new ArrayList<>();
        // The accessibility spinner gets an adapter only when the table returns options;
        // setDataToView later matches privacyId against this list.
        privacyModelList = ((MainActivity) getActivity()).dbTablePrivacyList.getAllPrivacy();
        if (privacyModelList != null && privacyModelList.size() > 0) {
            PrivacySpinnerAdapter adapter = new PrivacySpinnerAdapter(getActivity(), privacyModelList);
            mAccessibilitySpinner.setAdapter(adapter);
        }
    }

    /**
     * Industry suggestions are the map's names sorted ignoring case, so "banking" and
     * "Agriculture" become "Agriculture", "banking". The comma tokenizer lets the field hold
     * several industries, each completed on its own, and the whole comma-separated text is saved
     * as the industry name.
     */
    private void setIndustryAdapter() {
        industryMap = ((MainActivity) getActivity()).dbTableIndustryList.getAllIndustryMapWithId(loginUserId);
        ArrayList<String> industryList = new ArrayList<>(industryMap.values());
        Collections.sort(industryList, new Comparator<String>() {
            public int compare(String s1, String s2) {
                return s1.compareToIgnoreCase(s2);
            }
        });
        if (industryList != null && industryList.size() > 0) {
            AutoCompleteAdapter adapter = new AutoCompleteAdapter(getActivity(), R.layout.row_spineer_item, R.id.row_spinner_item_text, industryList);
            mIndustryAutoCmpTextView.setAdapter(adapter);
            mIndustryAutoCmpTextView.setTokenizer(new MultiAutoCompleteTextView.CommaTokenizer());
        }
    }

    /**
     * Switches to owner edit mode: shows the single editable picture, location choices, save and
     * delete bar, count rows, autocomplete inputs and admin spinner, enables the text fields, and
     * hides the add-to-radar menu item.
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
        // These labels are set again here because read-only mode can relabel the members tag and
        // the more-information title.
        mNetworkMembersTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network Members"));
        mNetworkTransferReqTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Network Transfer Request"));
        mConnectionsTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Friends"));
    }

    /**
     * Read-only mode. A blocked profile keeps only the image header and the help menu item; every
     * section, the vote row and the bottom bar are hidden and the QR text is greyed. Otherwise
     * fields are disabled, plain text views replace the autocomplete inputs, owner-only parts are
     * hidden and only the members row stays among the count rows.
     */
    private void setupViewForOtherUser() {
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
            mNetworkMembersLayout.setVisibility(View.VISIBLE);
            mNetworkTransferReqLayout.setVisibility(View.GONE);
            mConnectionsLayout.setVisibility(View.GONE);
            mBelowNetworkMembers.setVisibility(View.GONE);
            mBelowConnections.setVisibility(View.GONE);

            // Members see the network-members wording; others see the connected-to-my-business
            // wording, which matches where the members tag click leads them.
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
     * Opens the network information section and closes the other four, so at most one section is
     * open; the add-row icons are hidden because they belong to other sections.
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

    /**
     * Closing any one section closes all five; only the opening methods differ from one another.
     */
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
     * The add-link icon shows only for the owner and only while this section is open;
     * messengerIdVisible does the same for its own icon.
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

    private void linkedToInVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        mNetworkInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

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
     * Status 1 (liked) sends "0" to withdraw the like; status 0 or 2 sends "1", which also turns
     * an existing dislike into a like. The server replies with the new counts and status.
     */
    private void onClickLike() {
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
     * Status 0 or 1 sends "2" to dislike, which also replaces an existing like; status 2 sends "0"
     * to withdraw the dislike.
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
     * The relationship actions all go through AsyncUpdateRequestStatus: accept sends Accepted with
     * TO, connect sends Pending with FROM, reject and cancel both send Rejected with TO after
     * confirmation, and disconnect sends Removed with TO.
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
     * No network check here; the confirmation dialog's Yes handler checks before sending.
     */
    private void onClickReject() {
        showUnFriendConfirmationDialog("Rejected", "TO", true);
    }

    private void onClickCancel() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            showUnFriendConfirmationDialog("Rejected", "TO", false);
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.alert_no_internet))
                    , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.ok)));
        }
    }

    private void onClickAddAsFriend() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            new AsyncUpdateRequestStatus("Pending", "FROM").execute();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.alert_no_internet))
                    , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.ok)));
        }
    }

    private void onClickUnFriend() {
        showUnFriendConfirmationDialog("Removed", "TO", false);
    }

    /**
     * The navigation handlers share this shape: build the arguments, add the new fragment into
     * container_body on top of this one, and push it on the back stack under this class's name.
     * Several set the reload flag first so onResume refreshes the profile once.
     */
    private void onClickMonitoringMe() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Global.IsNetworkProfileFragmentOneRefresh = true;
                Fragment fragment = new MonitoringMeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("profileId", model.getcId());
                bundle.putString("name", model.getNetworkName());
                bundle.putString("imagePath", model.getImagePath());
                bundle.putString("profileType", "NETWORK");
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.add(R.id.container_body,
                        fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                // show no internet dialog
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId,
                                        getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId,
                                        getString(R.string.ok)));
            }
        }
    }

    /**
     * Opens MyWallFragment in search mode for this network; it does not set the reload flag.
     */
    private void onClickAddToRadar() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new MyWallFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(getResources().getString(R.string.param_my_wall_is_from_search), true);
            bundle.putString(getResources().getString(R.string.param_connection_type), "NETWORK");
            bundle.putString(getResources().getString(R.string.param_profile_id), networkId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager

                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // show no internet dialog
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.ok)));
        }
    }

    /**
     * Passes the model's server id, name and image to the pending transfer requests list.
     */
    private void onClickNetworkTransferRequest() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Global.IsNetworkProfileFragmentOneRefresh = true;
            Fragment fragment = new NetworkTransferPendingRequestFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_network_id),
                    model.getcId());
            bundle.putString(getString(R.string.intent_network_name),
                    model.getNetworkName());
            bundle.putString(getString(R.string.intent_image_path),
                    model.getImagePath());
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager

                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);

            fragmentTransaction.addToBackStack(backStateName);

            fragmentTransaction.commit();
        } else {
            // show no internet dialog
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.ok)));
        }
    }

    /**
     * Passes the enterprise currently chosen in the admin spinner together with the network's id,
     * name and image.
     */
    private void onClickTransferNetwork() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Global.IsNetworkProfileFragmentOneRefresh = true;
                Fragment fragment = new TransferNetworkFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_enterprise_id),
                        enterpriseId);
                bundle.putString(getString(R.string.intent_network_id),
                        networkId);
                bundle.putString(getString(R.string.intent_network_name),
                        model.getNetworkName());
                bundle.putString(getString(R.string.intent_image_path),
                        model.getImagePath());
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.add(R.id.container_body,
                        fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                // show no internet dialog
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId,
                                        getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId,
                                        getString(R.string.ok)));
            }
        }
    }

    /**
     * Opens the invite screen for this network's id, name and image.
     */
    private void onClickAddMember() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Global.IsNetworkProfileFragmentOneRefresh = true;
                Fragment fragment = new InviteMemberInNetworkFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_network_id),
                        networkId);
                bundle.putString(getString(R.string.intent_network_name),
                        model.getNetworkName());
                bundle.putString(getString(R.string.intent_image_path),
                        model.getImagePath());
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.add(R.id.container_body,
                        fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                // show no internet dialog
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId,
                                        getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId,
                                        getString(R.string.ok)));
            }
        }
    }

    /**
     * Online the network gallery always opens; offline it opens only when MainActivity's local
     * gallery table reports this network, otherwise the no-internet dialog is shown.
     */
    private void onClickViewGallery() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new NetworkGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_network_id), networkId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body,
                    fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            boolean isSaved = ((MainActivity) getActivity()).dbTableNetworkGallery.isGalleryAvailable(networkId);
            // offline, but the network gallery is stored locally
            if (isSaved) {
                Fragment fragment = new NetworkGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getActivity().getString(R.string.intent_network_id), networkId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.add(R.id.container_body,
                        fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                // show no internet dialog
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            }
        }
    }

    /**
     * Opens the action log for this network id with profile type NETWORK.
     */
    private void onClickProfileActionLog() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new TimelineInFollowingFragment();
            Bundle bundle = new Bundle();
            bundle.putString("profileId", networkId);
            bundle.putString("profileType", "NETWORK");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body,
                    fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // show no internet dialog
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getActivity().getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getActivity().getString(R.string.ok)));
        }
    }

    /**
     * Opens the block list for this network with profile type NETWORK.
     */
    private void onClickViewBlockList() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new BlockListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("profileId", networkId);
            bundle.putString("profileType", "NETWORK");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager

                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // show no internet dialog
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getActivity().getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getActivity().getString(R.string.ok)));
        }
    }

    /**
     * The click handler lets only the owner or a member reach this, so "false" marks the owner's
     * view and "true" a member's.
     */
    private void onClickNetworkMembers() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Global.IsNetworkProfileFragmentOneRefresh = true;
            Fragment fragment = new NetworkMembersFragment();
            Bundle bundle = new Bundle();
            if (isOwner) {
                bundle.putString("isJoinedNetwork", "false");
            } else {
                bundle.putString("isJoinedNetwork", "true");
            }
            bundle.putString(getString(R.string.intent_network_id),
                    model.getcId());
            bundle.putString(getString(R.string.intent_network_name),
                    model.getNetworkName());
            bundle.putString(getString(R.string.intent_ibn_id),
                    model.getNetworkIbnId());
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body,
                    fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // show no internet dialog
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.ok)));
        }
    }

    /**
     * Opens this network's connections list with its server id, name and image.
     */
    private void onClickConnections() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Global.IsNetworkProfileFragmentOneRefresh = true;
            Fragment fragment = new NetworkConnectionsFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_network_id),
                    model.getcId());
            bundle.putString(getString(R.string.intent_network_name),
                    model.getNetworkName());
            bundle.putString(getString(R.string.intent_image_path),
                    model.getImagePath());
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body,
                    fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // show no internet dialog
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.ok)));
        }
    }

    /**
     * Needs both a connection and the paid-user preference; free users get the membership alert
     * instead.
     */
    private void onClickConnectedToMyBusiness() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (Preferences.getPreference_boolean(getActivity(),
                    getString(R.string.pref_key_is_paid_user))) {
                Global.IsNetworkProfileFragmentOneRefresh = true;
                Fragment fragment = new MyBusinessFragment();
                Bundle bundle = new Bundle();
                bundle.putString("from", "otherNetworkProfile");
                bundle.putString(getString(R.string.intent_network_id),
                        model.getcId());
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.add(R.id.container_body,
                        fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils
                        .dialogWithOk(
                                getActivity(),
                                ((MainActivity) getActivity()).dbTableLangTranslation
                                        .getTranslateWord(
                                                languageId,
                                                getString(R.string.alert_membership)),
                                ((MainActivity) getActivity()).dbTableLangTranslation
                                        .getTranslateWord(languageId,
                                                getString(R.string.ok)));
            }
        } else {
            // show no internet dialog
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.ok)));
        }
    }

    /**
     * The list title is a fixed English string, and the model's country is passed as the location.
     */
    private void onClickReferral() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Global.IsNetworkProfileFragmentOneRefresh = true;
            Fragment fragment = new ReferralListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", "Network Referral");
            bundle.putString(getString(R.string.intent_referral_type), "network");
            bundle.putString(getString(R.string.intent_network_id), model.getcId());
            bundle.putString(getString(R.string.intent_network_name), model.getNetworkName());
            bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
            bundle.putString(getString(R.string.intent_location), model
                    .getCountry());
            bundle.putString(getString(R.string.intent_ibn_id),
                    model.getNetworkIbnId());
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils
                    .dialogWithOk(
                            getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId,
                                            getString(R.string.alert_no_internet)),
                            ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId,
                                            getString(R.string.ok)));
        }
    }

    /**
     * Opens the help text of type profile_network with a translated title.
     */
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "profile_network");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body,
                    fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // show no internet dialog
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.ok)));
        }
    }




    /** onClick Network Info Show */
    private void onClickNetworkInfo()
    {
        // Tapping the open section closes all of them; tapping a closed one opens it alone. The
        // open section's arrow points up and the others point down.
        if (mNetworkInfoLayout.getVisibility() == View.VISIBLE)
        {
            networkInfoInVisible();
            mNetworkInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
        else
        {
            networkInfoVisible();
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mNetworkInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
    }

    /** onClick Privacy Show */
    private void onClickPrivacy()
    {
        // Same toggle for the privacy section; this one resets all five arrows when closing.
        if (mPrivacyLayout.getVisibility() == View.VISIBLE)
        {
            privacyInVisible();
            mNetworkInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
        else
        {
            privacyVisible();
            mNetworkInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
    }

    /** onClick Linked To Show */
    private void onClickLinkedTo()
    {
        if (mLinkedToLayout.getVisibility() == View.VISIBLE)
        {
            linkedToInVisible();
            mNetworkInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
        else
        {
            // Opening linked-to also shows its add icon for the owner.
            linkedToVisible();
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mNetworkInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
    }

    /** onClick Messenger Id Show */
    private void onClickMessengerId()
    {
        if (mMessengerIdLayout.getVisibility() == View.VISIBLE)
        {
            messengerIdInVisible();
            mNetworkInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
        else
        {
            messengerIdVisible();
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mNetworkInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
    }

    /** onClick More Information Show */
    private void onClickMoreInformation()
    {
        if (mMoreInformationLayout.getVisibility() == View.VISIBLE)
        {
            moreInfoInVisible();
            mNetworkInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
        else
        {
            moreInfoVisible();
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mNetworkInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
        }
    }


    /** OnClick Handle Add Linked-To
     *  Display EditText to Enter input
     *  Add a new Dynamic View the to existing Layout */
    private void onClickAddLinkedTo()
    {
        // Adds an empty, editable link row at the end of the linked-to section. Save reads rows
        // from index 5 onward, so rows added here are picked up; the empty label tag marks a row
        // with no server id.
        linkedToVisible();

        //Inflate the layout
        LayoutInflater inflaterPet2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, hence the lint suppression, so the row's root layout parameters
        // are ignored and addView applies the container's defaults.
        @SuppressLint("InflateParams") View dynamicViewAddLinked = inflaterPet2.inflate(R.layout.row_messenger_profile, null);

        //Set value of EditText Dynamically
        final IBNEditText etLabel = dynamicViewAddLinked.findViewById(R.id.custom_messenger_row_edt_massengar_name);
        final IBNEditText etValue = dynamicViewAddLinked.findViewById(R.id.custom_messenger_row_edt_massengar_id);
        ImageView ivDelete =  dynamicViewAddLinked.findViewById(R.id.custom_messenger_row_iv_delete);

        etLabel.setHint(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Enter Title"));
        etValue.setHint(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Enter Url"));

        etLabel.setText("");
        etValue.setText("");
        etLabel.setTag("");

        // The delete icon's tag holds its own row, so the one listener below removes exactly that
        // row.
        ivDelete.setTag(dynamicViewAddLinked);

        // Web addresses typed into the value field become links.
        etValue.setAutoLinkMask(Linkify.WEB_URLS);

        ivDelete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (CommonUtils.isClickEnable())
                {
                    View vg = (View)view.getTag();
                    mLinkedToLayout.removeView(vg);
                }
            }
        });

        //Add new View the to existing Layout
        mLinkedToLayout.addView(dynamicViewAddLinked);
    }

    /** OnClick Handle Add Messenger Id
     * Display EditText to Enter Input
     * Add a new Dynamic View the to existing Layout */
    private void onClickAddMessengerId()
    {
        // Same as adding a link row, but into the messenger section and without link detection;
        // save reads these rows from index 17 onward and keeps one only when both title and id are
        // filled.
        messengerIdVisible();

        //Inflate the layout
        LayoutInflater inflaterPet1 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("InflateParams") View dynamicViewAddMessenger = inflaterPet1.inflate(R.layout.row_messenger_profile, null);

        //Set value of EditText Dynamically
        final IBNEditText etMessengerName =  dynamicViewAddMessenger.findViewById(R.id.custom_messenger_row_edt_massengar_name);
        final IBNEditText etMessengerId =  dynamicViewAddMessenger.findViewById(R.id.custom_messenger_row_edt_massengar_id);
        ImageView ivDelete =  dynamicViewAddMessenger.findViewById(R.id.custom_messenger_row_iv_delete);

        etMessengerName.setHint(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Enter Title"));
        etMessengerId.setHint(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Enter Id"));

        etMessengerName.setText("");
        etMessengerId.setText("");

        ivDelete.setTag(dynamicViewAddMessenger);
        etMessengerName.setTag("");

        ivDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable())
                {
                    View vg = (View)view.getTag();
                    mMessengerIdLayout.removeView(vg);
                }
            }
        });

        //Add new View the to existing Layout
        mMessengerIdLayout.addView(dynamicViewAddMessenger);
    }

    /** onClick QR Code Image */
    private void onClickQrCode()
    {
        // Opens full screen only when the path is non-empty and not the literal text "null", which
        // org.json's optString gives for a JSON null.
        String qrCodePath = model.getQRCode();

        if (!TextUtils.isEmpty(qrCodePath) && !qrCodePath.equalsIgnoreCase("null"))
        {
            Global.doNotRestartChatService =true;
            Intent viewPhotoScreen = new Intent(getActivity(), FullScreenImageActivity.class);
            viewPhotoScreen.putExtra(getString(R.string.intent_image_path), qrCodePath);
            viewPhotoScreen.putExtra(getString(R.string.intent_user_name), model.getNetworkName());
            startActivity(viewPhotoScreen);
        }
    }


    /** onClick Handle User Image */
    private void onClickUserImage()
    {
        // The picture dialog is offered only with a connection; offline the no-internet dialog
        // shows instead.
        if (CommonUtils.isNetworkAvailable(getActivity()))
            alertForGalleryAndCameraOption();
        else
            CommonUtils.dialogWithOk(getActivity(),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId
                    ,getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId
                    ,getString(R.string.ok)));
    }


    /**
     * Builds the picture dialog. Its width is the display width stored in preferences minus 100
     * px, so 1080 gives 980. Remove appears only when the picture's tag holds a path.
     */
    private void alertForGalleryAndCameraOption()
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_camera);
        dialog.getWindow().setLayout(Integer.parseInt
                (Preferences.getPreference(getActivity(),getString(R.string.display_width)))-100,LayoutParams.WRAP_CONTENT);

        TextView camera = dialog.findViewById(R.id.tv_camera_dialog_camera);
        camera.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Camera"));

        TextView gallery = dialog.findViewById(R.id.tv_gallery_dialog_camera);
        gallery.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Photo Gallery"));

        TextView remove = dialog.findViewById(R.id.tv_remove_dialog_camera);
        remove.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Remove"));

        TextView removeLine = dialog.findViewById(R.id.tv_remove_line_dialog_camera);

        TextView cancel = dialog.findViewById(R.id.tv_cancel_dialog_camera);
        cancel.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.cancel)));

        if (mSingleMainImageView.getTag() != null && mSingleMainImageView.getTag().toString().compareTo("") != 0)
        {
            remove.setVisibility(View.VISIBLE);
            removeLine.setVisibility(View.VISIBLE);
        }

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable())
                {
                    // The dialog closes before anything starts. From Android M the camera needs
                    // both CAMERA and WRITE_EXTERNAL_STORAGE granted, otherwise they are
                    // requested; older versions grant them at install time.
                    dialog.cancel();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA)
                                == PackageManager.PERMISSION_GRANTED && getActivity()
                                .checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            openCamera();
                        else
                            checkForCameraPermission();
                    }
                    else
                    {
                        openCamera();
                    }
                }
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable())
                {
                    dialog.cancel();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                    {
                        // The gallery path needs only storage write, because the picked image is
                        // copied into a local file.
                        if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                            openGallery();
                        else
                            checkForGalleryPermission();
                    }
                    else
                    {
                        openGallery();
                    }

                }
            }
        });

        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable())
                {
                    dialog.cancel();
                    onClickRemove();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable())
                    dialog.cancel();
            }
        });

        dialog.show();
    }

    /** Check Camera Related Permission
     *  If not Granted Request Permission of the User
     */
    private void checkForCameraPermission()
    {
        // Marks camera as the action to resume, then requests only the permissions still missing.
        // Example: camera granted but storage not, so only storage is requested; nothing is
        // requested when both are held.
        isCameraPermissionGranted = true;
        isGalleryPermissionGranted = false;

        Global.doNotRestartChatService = true;

        int hasCameraPermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            hasCameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
        }
        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


        List<String> permissions = new ArrayList<>();
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.CAMERA);

        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!permissions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    /** Check Gallery Related Permission
     *  If not Granted Request Permission of the User
     */
    private void checkForGalleryPermission()
    {
        // Marks gallery as the action to resume and requests storage write if it is missing.
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = true;

        Global.doNotRestartChatService = true;

        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


        List<String> permissions = new ArrayList<>();

        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (!permissions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    /** Called when User Response of Permission Request */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The camera or gallery opens only when every permission in the answer is granted: a
        // denial at any position clears both flags, so a grant at the last position then opens
        // nothing, and a denial at the last position never reaches the open call. An empty answer
        // also does nothing.
        switch (requestCode)
        {
            case Const.REQUEST_CODE_PERMISSION:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);
                        if (i == permissions.length - 1)
                        {
                            if (isCameraPermissionGranted)
                                openCamera();
                            else if (isGalleryPermissionGranted)
                                openGallery();
                        }

                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
                        isCameraPermissionGranted = false;
                        isGalleryPermissionGranted = false;
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** On Click Remove User Profile Image */
    private void onClickRemove()
    {
        // Removes through the service only when the picture's tag holds a path.
        if (mSingleMainImageView.getTag() != null && mSingleMainImageView.getTag().toString().compareTo("") != 0)
        {
            apiCallForRemoveProfile();
        }
    }

    /** Open Image Gallery */
    private void openGallery()
    {
        // Prepares a fresh temp file, then opens the system picker for images.
        Global.doNotRestartChatService = true;

        File dir = new File(Const.IMAGE_PATH);
        if (!dir.exists())
            dir.mkdirs();

        // The name is the current time in milliseconds followed by _android.png, so each pick or
        // shot gets its own file.
        mFileTemp = new File(Const.IMAGE_PATH, System.currentTimeMillis() + "_android.png");
        profilePicturePath =Const.IMAGE_PATH+mFileTemp.getName();

        // setType drops the data URI given in the constructor, so the picker is chosen by the
        // image MIME type alone.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, Const.REQUEST_CODE_GALLERY_IMAGE);
    }

    /** Open Camera for Capture a photo */
    public void openCamera() {

        // Prepares a fresh temp file and asks a camera app to write the full image into it.
        Global.doNotRestartChatService = true;

        File dir = new File(Const.IMAGE_PATH);
        if (!dir.exists())
            dir.mkdirs();

        mFileTemp = new File(Const.IMAGE_PATH, System.currentTimeMillis() + "_android.png");
        profilePicturePath =Const.IMAGE_PATH+mFileTemp.getName();

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri;
            mImageCaptureUri = Uri.fromFile(mFileTemp);
            // With EXTRA_OUTPUT the camera writes into mFileTemp and the result carries no image,
            // which is why the camera branch of onActivityResult goes straight to cropping.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            cameraIntent.putExtra("return-data", false);
            startActivityForResult(cameraIntent, Const.REQUEST_CODE_CAMERA_IMAGE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes the results of the gallery, camera, crop and map-picker screens. Results that are not
     * RESULT_OK are ignored; any exception, such as missing result data, shows the no-image alert.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == Const.REQUEST_CODE_GALLERY_IMAGE) { // from file browser

                    try {
                        // The picked content URI is copied into mFileTemp so the crop screen works
                        // on a local file; the nested finally blocks close both streams even if
                        // the copy fails.
                        InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                            try {
                                copyStream(inputStream, fileOutputStream);
                            } finally {
                                fileOutputStream.close();
                            }
                        } finally {
                            inputStream.close();
                        }
                        startCropImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == Const.REQUEST_CODE_CAMERA_IMAGE) { // from camera
                    startCropImage();
                } else if (requestCode == Const.REQUEST_CODE_CROP) { // from where crop has been made
                    // Cropping succeeded only if a path comes back; the preview is decoded from
                    // mFileTemp, rounded by 5 dp, and tagged with profilePicturePath so Remove
                    // becomes available. Nothing is uploaded here; the path is sent on save.
                    String path = data.getStringExtra("image-path");
                    if (path != null) {
                        Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
                        Bitmap UserProfileImage = getRoundedCornerImage(bitmap, 5, 0, getActivity());
                        mSingleMainImageView.setImageBitmap(UserProfileImage);
                        mSingleMainImageView.setTag(profilePicturePath);
                    }

                } else if (requestCode == 26) { // from map location picker
                    // Map picker result: address and coordinates are kept in the fields that save
                    // reads, and the address is shown.
                    address = data.getExtras().getString(getString(R.string.param_address));
                    latitude = data.getExtras().getDouble(getString(R.string.param_latitude));
                    longitude = data.getExtras().getDouble(getString(R.string.param_longitude));
                    mMapLocationTextView.setText(address);
                    AppLog.e("location: ", "address: " + address + "-->" + latitude + "-->" + longitude);
                }
            }
        } catch (Exception e) {
            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_image), ((MainActivity) getActivity())
                    .dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            e.printStackTrace();
        }
    }

    /**
     * Copies in chunks of up to 1024 bytes until read returns -1 and leaves closing to the caller.
     * Example: a 2500-byte image is written as 1024, 1024 and 452 bytes.
     */
    public void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Start crop image.
     */
    private void startCropImage() {
        // Sends the temp file to the crop screen with a 3:2 aspect ratio and scaling on; the
        // answer returns under REQUEST_CODE_CROP.
        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        startActivityForResult(intent, Const.REQUEST_CODE_CROP);
    }

    /**
     * Returns a copy of the bitmap with rounded corners. Dip values become pixels by the screen
     * density and are truncated: 5 dp at density 3.0 gives 15 px, at 1.5 gives 7 px. A white
     * rounded rectangle is drawn as a mask, the bitmap is drawn through it, and a white rounded
     * outline is stroked on top.
     */
    public Bitmap getRoundedCornerImage(Bitmap bitmap, int cornerDips, int borderDips, Context context) {

        //Create canvas
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int borderSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderDips, context
                .getResources().getDisplayMetrics());
        int cornerSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerDips, context
                .getResources().getDisplayMetrics());

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        // Starts fully transparent so the corners cut away stay see-through.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);

        // SRC_IN keeps the bitmap's pixels only where the mask is opaque, which removes them
        // outside the rounded corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        //draw border with borderSizePx
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderSizePx);
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);

        return output;
    }

    /* ********************************
    * API call methods for update data
    * ********************************
    */

    private void onClickSave() {
        // Sends the edits only after validation passes and a connection exists; the model is built
        // from the screen at tap time.
        if (checkValidation()) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                new AsyncUpdateProfile(setNetworkProfileModelData()).execute();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Check validation for network data.
     *
     * @return true, if successful
     */
    private boolean checkValidation() {

        // Checks in order: name, country, industry, then that the country is in the list; only the
        // first failing rule shows its dialog. The list check compares the text as typed, without
        // trimming, so a country with a trailing space fails. With no country list loaded, that
        // check is skipped.
        boolean isValidate = true;
        if (TextUtils.isEmpty(mNetworkNameEditText.getText().toString().trim())) {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, "Please enter network name."),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
        } else if (TextUtils.isEmpty(mCountryAutoCmpTextView.getText().toString().trim())) {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, "Please enter country."),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
        } else if (TextUtils.isEmpty(mIndustryAutoCmpTextView.getText().toString().trim())) {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, "Please select industry wanted"),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
        } else if (countryList != null && countryList.size() > 0) {
            if (!countryList.contains(mCountryAutoCmpTextView.getText().toString())) {
                isValidate = false;
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, "Please enter valid country."),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            } else {
                isValidate = true;
            }
        }

        return isValidate;
    }

    /**
     * Sets the network profile model data.
     *
     * @return the profile model
     */
    private ProfileModel setNetworkProfileModelData() {
        // Builds a new model from the inputs, copying only the server id and the network ID from
        // the loaded model; the picture path, enterprise and privacy ids, coordinates and flags
        // come from the fragment's fields.
        ProfileModel mProfileModel = new ProfileModel();
        mProfileModel.setcId(model.getcId());
        mProfileModel.setEnterpriseId(enterpriseId);
        mProfileModel.setUserId(loginUserId);
        mProfileModel.setIbnId(model.getNetworkIbnId());
        // Empty unless a new picture was prepared in this session.
        mProfileModel.setImagePath(profilePicturePath);
        mProfileModel.setNetworkName(mNetworkNameEditText.getText().toString().trim());
        mProfileModel.setAbout(mAboutEditText.getText().toString().trim());
        mProfileModel.setPermanentAddress(mAddressEditText.getText().toString().trim());
        // The map location text is sent as the address; the address field is used only to seed the
        // map picker.
        mProfileModel.setAddress(mMapLocationTextView.getText().toString().trim());
        mProfileModel.setCountry(mCountryAutoCmpTextView.getText().toString().trim());
        mProfileModel.setRegion(mRegionAutoCmpTextView.getText().toString().trim());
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
        mProfileModel.setIndustryName(mIndustryAutoCmpTextView.getText().toString().trim());
        // Coordinates go as text, so unset values are sent as "0.0".
        mProfileModel.setLatitude("" + latitude);
        mProfileModel.setLongitude("" + longitude);
        mProfileModel.setFriendsConfirmation(isFriendsConfirmation);
        if (isFindByProfileId) {
            mProfileModel.setIsAllowProfileId("1");
        } else {
            mProfileModel.setIsAllowProfileId("0");
        }
        // Static is 1, floating 2, both 3 and don't share 4, the same codes setDataToView reads
        // back.
        if (isStaticLocation) {
            mProfileModel.setProfileSearchStatus(1);
        } else if (isFloatingLocation) {
            mProfileModel.setProfileSearchStatus(2);
        } else if (isBothLocation) {
            mProfileModel.setProfileSearchStatus(3);
        } else {
            mProfileModel.setProfileSearchStatus(4);
        }
        ArrayList<MessengerModel> messengerIdModelList = new ArrayList<MessengerModel>();
        // Rows from index 5 on were added at run time. In each row, child 1 is a LinearLayout
        // whose child 1 is the title field and child 2 the value field; the title field's tag
        // holds the server id, empty for new rows.
        for (int i = 5; i < mLinkedToLayout.getChildCount(); i++) {
            String messenger = ((IBNEditText) ((LinearLayout) ((LinearLayout) mLinkedToLayout.getChildAt(i))
                    .getChildAt(1)).getChildAt(1)).getText().toString();
            String messengerUrl = ((IBNEditText) ((LinearLayout) ((LinearLayout) mLinkedToLayout.getChildAt(i))
                    .getChildAt(1)).getChildAt(2)).getText().toString();
            String messengerId = ((IBNEditText) ((LinearLayout) ((LinearLayout) mLinkedToLayout.getChildAt(i))
                    .getChildAt(1)).getChildAt(1)).getTag().toString();

            // A row is sent as type link when its title or URL is filled. A row with both empty
            // but a server id is sent with empty fields and type; a new blank row is left out.
            // Example: a new row titled "Shop" with no URL is still sent.
            if ((messenger != null && !TextUtils.isEmpty(messenger))
                    || (messengerUrl != null && !TextUtils.isEmpty(messengerUrl))) {
                MessengerModel messengerModel = new MessengerModel();
                messengerModel.setImageUrl("");
                messengerModel.setMessenger(messenger);
                messengerModel.setMessengerUrl(messengerUrl);
                messengerModel.setId(messengerId);
                messengerModel.setType("link");
                messengerModel.setUserId(loginUserId);
                messengerIdModelList.add(messengerModel);
            } else if (messengerId != null && !TextUtils.isEmpty(messengerId)) {
                MessengerModel messengerModel = new MessengerModel();
                messengerModel.setImageUrl("");
                messengerModel.setMessenger("");
                messengerModel.setMessengerUrl("");
                messengerModel.setId(messengerId);
                messengerModel.setType("");
                messengerModel.setUserId(loginUserId);
                messengerIdModelList.add(messengerModel);
            }
        }

        // Ids drawn at load but no longer among the collected entries, such as rows removed with
        // their delete icon, are appended with empty fields and type. Example: loaded ids 7 and 9,
        // row 9 deleted, so only 7 is collected and 9 is appended blank.
        if (idLinkedToList != null) {
            if (idLinkedToList.size() > 0) {
                if (mLinkedToLayout.getChildCount() > 5) {
                    for (int i = 0; i < idLinkedToList.size(); i++) {
                        for (int j = 0; j < messengerIdModelList.size(); j++) {
                            if (idLinkedToList.get(i).compareTo(messengerIdModelList.get(j).getId()) == 0) {
                                break;
                            } else {
                                if (j == messengerIdModelList.size() - 1) {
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
                    }
                } else {
                    // When no added rows remain, every loaded linked-to id is sent blank.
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
        }

        // Messenger rows start at index 17 and have the same row structure as the link rows.
        for (int i = 17; i < mMessengerIdLayout.getChildCount(); i++) {
            String messenger = ((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i))
                    .getChildAt(1)).getChildAt(1)).getText().toString();
            String messengerUrl = ((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i))
                    .getChildAt(1)).getChildAt(2)).getText().toString();
            String messengerId = ((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i))
                    .getChildAt(1)).getChildAt(1)).getTag().toString();

            // Unlike links, a messenger entry needs both title and id filled. Example: title
            // "Work" with an empty id field and server id 12 is sent blank under id 12.
            if ((messenger != null && !TextUtils.isEmpty(messenger))
                    && (messengerUrl != null && !TextUtils.isEmpty(messengerUrl))) {
                MessengerModel messengerModel = new MessengerModel();
                messengerModel.setImageUrl("");
                messengerModel.setMessenger(messenger);
                messengerModel.setMessengerUrl(messengerUrl);
                // The server id is read again from the title field's tag; it is the same value as
                // messengerId.
                messengerModel.setId(((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i))
                        .getChildAt(1)).getChildAt(1)).getTag().toString());
                messengerModel.setType("messenger");
                messengerModel.setUserId(loginUserId);
                messengerIdModelList.add(messengerModel);
            } else if (messengerId != null && !TextUtils.isEmpty(messengerId)) {
                MessengerModel messengerModel = new MessengerModel();
                messengerModel.setImageUrl("");
                messengerModel.setMessenger("");
                messengerModel.setMessengerUrl("");
                messengerModel.setId(messengerId);
                messengerModel.setType("");
                messengerModel.setUserId(loginUserId);
                messengerIdModelList.add(messengerModel);
            }
        }

        // Same reconciliation as for links, for messenger ids drawn at load but no longer on
        // screen.
        if (idMessengerIdList != null) {
            if (idMessengerIdList.size() > 0) {
                if (mMessengerIdLayout.getChildCount() > 17) {
                    for (int i = 0; i < idMessengerIdList.size(); i++) {
                        for (int j = 0; j < messengerIdModelList.size(); j++) {
                            if (idMessengerIdList.get(i).compareTo(messengerIdModelList.get(j).getId()) == 0) {
                                break;
                            } else {
                                if (j == messengerIdModelList.size() - 1) {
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
                    }
                } else {
                    for (int i = 0; i < idMessengerIdList.size(); i++) {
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
        }

        mProfileModel.setMessengerIdArrayList(messengerIdModelList);
        return mProfileModel;
    }

    /* **********************************
    * API call methods for remove profile
    * ***********************************
    */

    /**
     * Api call for remove profile.
     */
    private void apiCallForRemoveProfile() {
        // A freshly built task is always PENDING, so the second branch runs and starts it.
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

    /**
     * Online, starts the enterprise task, which later fetches the profile. Offline, shows the
     * no-internet alert and then draws the profile cached in the local table, if any; without a
     * cached row model keeps its previous value and nothing new is drawn.
     */
    private void apiCallForGetEnterpriseList() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncEnterpriseList = new AsyncEnterpriseList();
            if (asyncEnterpriseList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncEnterpriseList = new AsyncEnterpriseList();
                asyncEnterpriseList.execute();
            } else if (asyncEnterpriseList.getStatus() == AsyncTask.Status.PENDING) {
                asyncEnterpriseList.execute();
            }

        } else {
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.ok)));

            JSONObject jsonObject = ((MainActivity) getActivity()).dbTableNetworkProfile.getNetworkProfile(networkId);

            if(jsonObject != null){
                model = generateModelFromJson(jsonObject);
            }

            if(model != null){
                if(loginUserId.equals(model.getUserId())){
                    isOwner = true;
                }

                ownerId = model.getUserId();


                // Owner mode is drawn only for paid users; others get the membership alert and the
                // form stays unfilled.
                if(isOwner){
                    if(Preferences.getPreference_boolean(getActivity(),getString(R.string.pref_key_is_paid_user))){
                        setDataToView();
                    } else {
                        CommonUtils.successDialog(getActivity(),((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId,getString(R.string.alert_membership)),((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
                    }

                } else{
                    setDataToViewForOtherUser();
                }
            }

        }
    }

    /**
     * Fetches the profile when online; the same fresh-task pattern as the other apiCall methods
     * applies.
     */
    private void apiCallForGetNetworkProfile() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncGetNetworkProfile = new AsyncGetNetworkProfile();
            if (asyncGetNetworkProfile.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetNetworkProfile = new AsyncGetNetworkProfile();
                asyncGetNetworkProfile.execute();
            } else if (asyncGetNetworkProfile.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetNetworkProfile.execute();
            }

        } else {
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.ok)));
        }
    }
    /**
     * Draws the loaded model in owner edit mode: layout first, then hints, referral counts,
     * picture, votes, text fields, location choice, country and region, spinner selections, QR
     * tag, industries, the run-time rows and the counts.
     */
    private void setDataToView(){
        setupViewForLoginUser();

        setLanguageHint();
        //Referral View
        mReferralClosedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Referral Sent") + " : " + model.getReferralSent());
        mReferralReceivedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Referral Closed") + " : " + model.getReferralReceived());
        // Delete is greyed when the server reports it cannot be deleted; a tap then explains why.
        if(!model.getCanDelete()){
            mDeleteTextView.setTextColor(getResources().getColor(R.color.dark_gray));
        } else {
            mDeleteTextView.setTextColor(getResources().getColor(R.color.white));
        }

        mSingleMainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A stored path is shown through its thumbnail URL and kept as the tag, which enables
        // Remove; otherwise a fixed default image is shown and the tag is left as it was.
        if(model.getImagePath() != null && model.getImagePath().compareTo("") != 0){

            ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), model.getImagePath()), mSingleMainImageView, ((MainActivity) getActivity()).optionsNetwork);
            mSingleMainImageView.setTag(model.getImagePath());
        } else {
            ((MainActivity) getActivity()).imageLoader.displayImage("http://upload.cdn.example/default/default-clublogo-darker.png", mSingleMainImageView, ((MainActivity) getActivity()).optionsNetwork);
        }

        //Main View
        mFriendsCountTextView.setText("" + model.getnFriendsCount());
        // Vote state comes from the server so the next like or dislike tap sends the right code.
        profileLikeOrDislikeStatus = model.getProfileLikeOrDislikeStatus();
        profileLikesCount = model.getProfileLikesCount();
        profileDislikesCount = model.getProfileDislikesCount();
        mLikeCountTextView.setText("" + profileLikesCount);
        mDisLikeCountTextView.setText("" + profileDislikesCount);

        if(profileLikeOrDislikeStatus == 1){
            //user like the profile
            mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_liked, 0, 0, 0);
            mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_like, 0, 0, 0);
        } else if(profileLikeOrDislikeStatus == 2){
            mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_like, 0, 0, 0);
            mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_liked, 0, 0, 0);

        } else {
            mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_like, 0, 0, 0);
            mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_like, 0, 0, 0);
        }

        mMainNameTextView.setText(model.getNetworkName());
        mIbnIdTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getNetworkIbnId());

        //Detail View
        mNetworkNameEditText.setText(model.getNetworkName());
        mAboutEditText.setText(model.getAbout());
        mAddressEditText.setText(model.getPermanentAddress());
        mMapLocationTextView.setText(model.getAddress());
        isFriendsConfirmation = model.getFriendsConfirmation();
        if(isFriendsConfirmation){
            mFriendConfirmationCheckBox.setButtonDrawable(id_img_check);
        } else {
            mFriendConfirmationCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
        }

        if(model.getIsAllowProfileId().equals("1")){
            isFindByProfileId = true;
            mFindByProfileIdCheckBox.setButtonDrawable(id_img_check);
        } else {
            isFindByProfileId = false;
            mFindByProfileIdCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
        }


        // Coordinates are parsed only when latitude is set and not "0"; otherwise the previous
        // values stay.
        if(model.getLatitude() != null && !model.getLatitude().equalsIgnoreCase("") && !model.getLatitude().equalsIgnoreCase("0")) {
            latitude = Double.valueOf(model.getLatitude());
            longitude = Double.valueOf(model.getLongitude());
        }

        // Search status 1, 2 and 3 select static, floating and both; any other value, including 0
        // from a missing key, selects don't share.
        if(model.getProfileSearchStatus() == 1){
            // user static
            isStaticLocation = true;
            isFloatingLocation = false;
            isBothLocation = false;
            isDontShareLocation = false;
            mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
            mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);

        } else if(model.getProfileSearchStatus() == 2){
            // user floating
            isStaticLocation = false;
            isFloatingLocation = true;
            isBothLocation = false;
            isDontShareLocation = false;
            mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
            mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);

        } else if(model.getProfileSearchStatus() == 3){
            // user both
            isStaticLocation = false;
            isFloatingLocation = false;
            isBothLocation = true;
            isDontShareLocation = false;
            mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
            mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
        } else {
            // Dont share
            isStaticLocation = false;
            isFloatingLocation = false;
            isBothLocation = false;
            isDontShareLocation = true;
            mStaticLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            mFloatingLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            mBothLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
            mDontShareLocationCheckBox.setButtonDrawable(R.drawable.ic_accept_checked_black);
        }
        mCountryAutoCmpTextView.setText(model.getCountry());
        mRegionAutoCmpTextView.setText(model.getRegion());

        // Region suggestions for the saved country, so editing the region suggests the right
        // names.
        regionList = ((MainActivity) getActivity()).dbTableCountryList.getCountryRegion(model.getCountry());
        if(regionList != null && regionList.size() > 0){
            ArrayAdapter<String> regionAdapter = new ArrayAdapter<>(getActivity(), R.layout.row_spineer_item, R
                    .id.row_spinner_item_text, regionList);
            mRegionAutoCmpTextView.setAdapter(regionAdapter);

        }

        // enterpriseList and the spinner adapter share one order, so the matching index is the
        // spinner position; with no match the selection stays where it was.
        enterpriseId = model.getEnterpriseId();
        if(enterpriseList != null && enterpriseList.size() > 0){
            for(int i=0; i < enterpriseList.size(); i++){
                if(enterpriseList.get(i).getId().equals(enterpriseId)){
                    mNetworkAdminSpinner.setSelection(i);
                    break;
                }
            }
        }

        privacyId = model.getPrivacyId();

        // The same id matching picks the accessibility option.
        for(int j=0; j < privacyModelList.size(); j++){
            if(privacyModelList.get(j).getId().equals(privacyId)){
                mAccessibilitySpinner.setSelection(j);
                break;
            }
        }

        mQrCodeTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"My QR Code"));

        if(model.getQRCode() != null && model.getQRCode().toString().length() > 0){
            mQrCodeTextView.setTag(model.getQRCode() != null ? model.getQRCode() : "");
        }
        mIndustryAutoCmpTextView.setText(model.getIndustryName());
        mLinkedToTitleTextView.setVisibility(View.VISIBLE);
        mMessengerIdTitleTextView.setVisibility(View.VISIBLE);

        mLinkedToTitleImageView.setVisibility(View.VISIBLE);
        mMessengerIdTitleImageView.setVisibility(View.VISIBLE);

        // Rebuilds the run-time rows and, with them, the id lists that save compares against.
        setLinkedToDataToView(model.getLinkedToArrayList());
        setMessengerDataToView(model.getMessengerIdArrayList());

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
        mNetworkMembersCountTextView.setText("" + model.getNetworkMembersCount());
        mNetworkTransferReqCountTextView.setText("" + model.getNetworkTransferRequestCount());
        mConnectionsCountTextView.setText("" + model.getFriendsCount());
    }

    /**
     * Replaces the added linked-to rows with one editable row per model entry, keeping the first
     * five children, and records each entry's id in idLinkedToList.
     */
    private void setLinkedToDataToView(ArrayList<MessengerModel> linkedToModelList) {
        idLinkedToList = new ArrayList<>();
        if(mLinkedToLayout.getChildCount() > 5){
            // Remove every previously added row after the first five fixed children
            for(int i=5; i < mLinkedToLayout.getChildCount();){
                // The index stays 5: each removal moves the next row down to position 5, so the
                // loop ends when the count drops to 5. Example: 8 children means three removals.
                mLinkedToLayout.removeViewAt(i);
            }
        }

        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE);
        for(int i=0; i < linkedToModelList.size(); i++){
            final MessengerModel messengerModel = linkedToModelList.get(i);

            final View view = layoutInflater.inflate(R.layout.row_messenger_profile, null);
            final ImageView view1 = (ImageView) view.findViewById(R.id.custom_messenger_row_edit_img_messenger);
            final ImageView ivDelete = (ImageView) view.findViewById(R.id.custom_messenger_row_iv_delete);
            final IBNEditText etLabel = (IBNEditText) view
                    .findViewById(R.id.custom_messenger_row_edt_massengar_name);
            final IBNEditText etValue = (IBNEditText) view
                    .findViewById(R.id.custom_messenger_row_edt_massengar_id);

            etLabel.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Title"));
            etValue.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Enter Url"));
            etLabel.setText(messengerModel.getMessenger());
            etValue.setText(messengerModel.getMessengerUrl());
            ivDelete.setTag(view);
            // The title field's tag carries the server id that save reads back.
            etLabel.setTag(messengerModel.getId());
            etValue.setAutoLinkMask(Linkify.WEB_URLS);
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


    /**
     * Replaces the added messenger rows after the first 17 children with one row per entry and
     * records each id in idMessengerIdList.
     */
    private void setMessengerDataToView(
            ArrayList<MessengerModel> messengerModelList) {

        idMessengerIdList = new ArrayList<>();
        // Drop rows added beyond the fixed ones
        if (mMessengerIdLayout.getChildCount() > 17) {
            mMessengerIdLayout.removeViews(17, mMessengerIdLayout.getChildCount() - 17);
        }

        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < messengerModelList.size(); i++) {
            MessengerModel messengerModel = messengerModelList.get(i);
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
            etMessengerName.setTag(messengerModel.getId());
            ivDelete.setTag(view);
            idMessengerIdList.add(messengerModel.getId());
            ivDelete.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        mMessengerIdLayout.removeView((View) v.getTag());
                    }
                }
            });

            mMessengerIdLayout.addView(view);

        }
    }

    /**
     * Draws the loaded model read-only for someone who is not the owner: labels, images, votes,
     * text values, only the filled link and messenger rows, the membership-dependent menu and
     * count, and the one relationship button that fits the friend status.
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
        // A blocked profile, or a missing, empty or "null" path, shows the default network image.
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
        // The owner's avatar is loaded only for unblocked profiles with a path; otherwise the view
        // keeps what it already showed.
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
        mLikeCountTextView.setText("" + profileLikesCount);
        mDisLikeCountTextView.setText("" + profileDislikesCount);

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

        // The added rows and their section title appear only when the list has entries.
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

        // Each filled fixed field sets its value and shows its section title; an empty one hides
        // its row and divider, so only filled rows remain visible.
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
            isNetworkMember = true;
            fab2.setVisibility(View.GONE);
            mNetworkMembersCountTextView.setText(model.getNetworkMembersCount()
                    + "");

        } else {
            fab2.setVisibility(View.GONE);
            fab3.setVisibility(View.GONE);
            mNetworkMembersCountTextView.setText(model.getConnectedToMyBusinessCount() + "");
        }

        // No status shows Connect; accepted shows Disconnect; pending shows Cancel if this user
        // sent the request, otherwise Accept and Reject. Any other status shows none of them.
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
     * Like setLinkedToDataToView, this first removes rows added after the first five children of
     * mLinkedToLayout, so each call replaces the previous set of rows.
     */
    private void setLinkedToDataToViewForOtherUser(
            ArrayList<MessengerModel> linkedToModelList) {
        idLinkedToList = new ArrayList<>();
        if (mLinkedToLayout.getChildCount() > 5) {
            mLinkedToLayout.removeViews(5, mLinkedToLayout.getChildCount() - 5);
        }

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

            etValue.setHint(((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, "Enter Url"));
            etLabel.setText(messengerModel.getMessenger());
            etValue.setText(messengerModel.getMessengerUrl());
            ivDelete.setTag(view);
            etLabel.setTag(messengerModel.getId());
            // 1 is the value of Linkify.WEB_URLS, the same mask the owner rows use.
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

    /**
     * Read-only counterpart of setMessengerDataToView: replaces the rows after the first 17
     * children and records each id.
     */
    private void setMessengerDataToViewForOtherUser(ArrayList<MessengerModel> messengerModelList) {
        idMessengerIdList = new ArrayList<>();
        if (mMessengerIdLayout.getChildCount() > 17) {
            mMessengerIdLayout.removeViews(17, mMessengerIdLayout.getChildCount() - 17);
        }
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < messengerModelList.size(); i++) {
            final MessengerModel messengerModel = messengerModelList.get(i);
            View view = layoutInflater.inflate(R.layout.row_messenger_profile, null);
            ImageView ivEdit = (ImageView) view.findViewById(R.id
                    .custom_messenger_row_edit_img_messenger);
            ImageView ivDelete = (ImageView) view.findViewById(R.id.custom_messenger_row_iv_delete);

            IBNEditText etMessengerName = (IBNEditText) view.findViewById(R.id
                    .custom_messenger_row_edt_massengar_name);
            IBNEditText etMessengerId = (IBNEditText) view.findViewById(R.id
                    .custom_messenger_row_edt_massengar_id);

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
                    if(CommonUtils.isClickEnable()){
                        mMessengerIdLayout.removeView((View) v.getTag());
                    }
                }
            });
            mMessengerIdLayout.addView(view);
        }
    }

    /**
     * Parses the profile JSON into a ProfileModel. opt reads give "" , 0 or false for missing
     * keys, and ids read as ints become text, so a missing id becomes "0". The network master and
     * friend status objects are required: if one is missing, getJSONObject throws, the error is
     * logged and the model is returned filled only up to that point.
     */
    private ProfileModel generateModelFromJson(JSONObject jsObjectMain) {
        ProfileModel model = new ProfileModel();
        try {
            model = new ProfileModel();
            model.setCanDelete(jsObjectMain.optBoolean("canDelete"));
            model.setEmail(jsObjectMain.optString(getString(R.string
                    .param_emailAddress)));
            // The member count arrives as text and is parsed to an int.
            model.setNetworkMembersCount(Integer.parseInt(jsObjectMain.optString(getString(R.string.param_members))));
            model.setQRCode(jsObjectMain.optString(getString(R.string
                    .param_qr_code_image_path)));
            model.setReferralSent(jsObjectMain.optString(getString(R.string.param_referral_send)));
            model.setReferralReceived(jsObjectMain.optString(getString(R.string.param_total_referral_received)));
            model.setPrivacyVisibility(jsObjectMain.optBoolean(getString
                    (R.string
                            .param_privacy_visibility)));
            model.setOwnerImagePath(jsObjectMain.optString(getString(R
                    .string.param_user_image_path)));
            model.setUserEmail(jsObjectMain.optString(getString(R
                    .string.param_user_email)));
            model.setIbnId(jsObjectMain.optString(getString(R
                    .string.param_userIBNId)));
            model.setConnectedToMyBusinessCount(jsObjectMain.optInt(getString(R.string.param_connected_to_my_business_count)));
            model.setFriendsCount(jsObjectMain.optInt(getString(R
                    .string.param_friendsCount)));
            // An empty transfer count becomes "0" before parsing: a missing key gives 0, "3" gives
            // 3.
            model.setNetworkTransferRequestCount(Integer.parseInt(TextUtils.isEmpty(jsObjectMain.optString("networktransfercount")) ? "0" : jsObjectMain.optString("networktransfercount")));
            model.setBlock(jsObjectMain.optBoolean("isBlock"));
            model.setProfileLikesCount(jsObjectMain.optInt("profileLikesCount"));
            model.setProfileDislikesCount(jsObjectMain.optInt("profileDislikesCount"));
            model.setProfileLikeOrDislikeStatus(jsObjectMain.optInt("profileLikeOrDislikeStatus"));
            model.setnFriendsCount(jsObjectMain.optInt("nFriendsCount"));

            /*
             * Network master data
			 */

            JSONObject networkMasterJson = jsObjectMain.getJSONObject
                    (getString(R.string.param_network_master));
            model.setIbnIdCount(networkMasterJson.optString
                    (getString(R.string
                            .param_ibn_id_count)));
            model.setAddress(networkMasterJson.optString(getString(R
                    .string
                    .param_address)));
            model.setPermanentAddress(networkMasterJson.optString
                    ("permanentAddress"));
            model.setCountry(networkMasterJson.optString(getString(R
                    .string
                    .param_country)));
            model.setFriendsConfirmation(networkMasterJson.optBoolean
                    ("friendConfirmation"));
            model.setIsAllowProfileId(networkMasterJson.optString
                    ("isAllowProfileId"));
            // Numeric ids are stored as text: 42 becomes "42", and a missing id "0".
            model.setEnterpriseId(String.valueOf(networkMasterJson.optInt(getString(R
                    .string
                    .param_enterpriseId))));
            model.setUserId(String.valueOf(networkMasterJson.optInt(getString(R
                    .string
                    .param_userId
            ))));
            model.setIndustryId(String.valueOf(networkMasterJson.optInt(getString(R
                    .string
                    .param_industryId))));
            model.setcId(String.valueOf(networkMasterJson.optInt(getString(R
                    .string
                    .param_club_id))));
            model.setNetworkName(networkMasterJson.optString(getString(R
                    .string
                    .param_network_name)));
            model.setCreatedDate(networkMasterJson.optString(getString(R
                    .string
                    .param_created_date)));
            model.setUpdatedDate(networkMasterJson.optString(getString(R
                    .string
                    .param_updated_date)));
            model.setRegion(networkMasterJson.optString(getString(R
                    .string
                    .param_region)));
            model.setPrivacyId(String.valueOf(networkMasterJson.optInt(getString(R
                    .string
                    .param_privacyId))));
            model.setAbout(networkMasterJson.optString(getString(R
                    .string
                    .param_about)));
            model.setWebsite(networkMasterJson.optString(getString(R
                    .string
                    .param_websiteUrl)));
            model.setFacebook(networkMasterJson.optString(getString(R
                    .string
                    .param_fbUrl)));
            model.setTwitter(networkMasterJson.optString(getString(R
                    .string
                    .param_twitterUrl)));

            model.setQQ(networkMasterJson.optString(getString(R.string
                    .param_qqId)));
            model.setWhatsApp(networkMasterJson.optString(getString(R
                    .string
                    .param_whatsappId)));
            model.setWeChat(networkMasterJson.optString(getString(R
                    .string
                    .param_wechatId)));
            model.setLine(networkMasterJson.optString(getString(R
                    .string
                    .param_lineId)));
            model.setMSN(networkMasterJson.optString(getString(R
                    .string
                    .param_msnId)));
            model.setSkype(networkMasterJson.optString(getString(R
                    .string
                    .param_skypeId)));
            model.setAIM(networkMasterJson.optString(getString(R
                    .string
                    .param_aimId)));
            model.setYahoo(networkMasterJson.optString(getString(R
                    .string
                    .param_yahooId)));
            model.setgTalk(networkMasterJson.optString(getString(R
                    .string
                    .param_gtalkId)));
            model.setImagePath(networkMasterJson.optString(getString(R
                    .string
                    .param_imagePath)));
            model.setNetworkIbnId(networkMasterJson.optString(getString(R
                    .string
                    .param_network_ibn_id)));
            model.setIndustryName(networkMasterJson.optString
                    (getString(R
                            .string.param_industry_wanted)));
            model.setLatitude(networkMasterJson.optString("latitude"));
            model.setLongitude(networkMasterJson.optString("longitude"));
            model.setProfileSearchStatus(networkMasterJson.optInt("profileSearchStatus"));

            /*
             * Friends status
			 */

            JSONObject friendStatusObject = jsObjectMain.getJSONObject(getString(R.string
                    .param_friendsStatus));
            // Friend status text and whether this user sent the request; setDataToViewForOtherUser
            // picks the relationship buttons from these.
            model.setFriendStatus(friendStatusObject.optString(getString(R
                    .string
                    .param_status)));
            model.setRequestedByYou(friendStatusObject.optBoolean(getString(R
                    .string
                    .param_requestedByYou)));

			/*
             * Profile join status
			 */
            JSONObject profileStatusObject = jsObjectMain.optJSONObject(getString(R.string
                    .param_profile_status));
            // The join status block is optional; when absent or empty, the join fields keep the
            // model's defaults.
            if (profileStatusObject != null && profileStatusObject.length() > 0) {
                model.setJoin(profileStatusObject.optBoolean(getString(R
                        .string
                        .param_is_join)));
                model.setRequestByYou(profileStatusObject.optString(getString(R
                        .string
                        .param_request_by_you)));
                model.setJoinStatus(profileStatusObject.optString(getString(R
                        .string
                        .param_join_status)));
            }

			/*
			 * Messenger array
			 */
            JSONArray messengerJsonArray = jsObjectMain
                    .optJSONArray(getString(R.string
                            .param_messangers_id));
            // Messenger entries are optional; each becomes a MessengerModel with its id read as an
            // int and converted to text.
            if (messengerJsonArray != null) {
                ArrayList<MessengerModel> messengerList = new ArrayList<>();
                for (int i = 0; i < messengerJsonArray.length(); i++) {
                    MessengerModel messengerModel = new MessengerModel();
                    JSONObject messengerJsonObject = messengerJsonArray.getJSONObject(i);
                    messengerModel.setActive(messengerJsonObject.optBoolean(getString(R
                            .string
                            .param_active)));
                    messengerModel.setId(String.valueOf(messengerJsonObject.optInt(getString(R
                            .string
                            .param_id))));
                    messengerModel.setUserId(String.valueOf(messengerJsonObject.optInt(getString
                            (R
                                    .string
                                    .param_enterpriseId))));
                    messengerModel.setImageUrl(messengerJsonObject.optString(getString(R
                            .string
                            .param_image_url)));
                    messengerModel.setMessenger(messengerJsonObject.optString(getString(R
                            .string
                            .param_messanger)));
                    messengerModel.setMessengerUrl(messengerJsonObject.optString(getString(R
                            .string
                            .param_messanger_url)));
                    messengerList.add(messengerModel);
                }
                model.setMessengerIdArrayList(messengerList);
            }

			/*
			 * Linked to array
			 */
            JSONArray linkedToJsonArray = jsObjectMain
                    .optJSONArray(getString(R.string
                            .param_linked_to));
            // Linked-to entries are parsed the same way as messenger entries.
            if (linkedToJsonArray != null) {
                ArrayList<MessengerModel> linkedToList = new ArrayList<>();
                for (int i = 0; i < linkedToJsonArray.length(); i++) {
                    MessengerModel linkedToModel = new MessengerModel();
                    JSONObject messengerJsonObject = linkedToJsonArray.getJSONObject(i);
                    linkedToModel.setActive(messengerJsonObject.optBoolean(getString(R
                            .string
                            .param_active)));
                    linkedToModel.setId(String.valueOf(messengerJsonObject.optInt(getString(R
                            .string
                            .param_id))));
                    linkedToModel.setUserId(String.valueOf(messengerJsonObject.optInt(getString
                            (R
                                    .string
                                    .param_enterpriseId))));
                    linkedToModel.setImageUrl(messengerJsonObject.optString(getString(R
                            .string
                            .param_image_url)));
                    linkedToModel.setMessenger(messengerJsonObject.optString(getString(R
                            .string
                            .param_messanger)));
                    linkedToModel.setMessengerUrl(messengerJsonObject.optString(getString(R
                            .string
                            .param_messanger_url)));
                    linkedToList.add(linkedToModel);
                }
                model.setLinkedToArrayList(linkedToList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Shown after a successful delete: it cannot be dismissed by tapping outside, and OK clicks
     * MainActivity's networks tab to leave this profile. INVISIBLE keeps the cancel button's space
     * while hiding it. The width is the stored display width minus 140 px.
     */
    public void successDialogWithOk(Context ctx, String msg, String oktext) {
        final Dialog dialog = new Dialog(ctx);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(ctx, ctx.getString(R.string.display_width))) - 140, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(msg);
        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(oktext);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        cancel.setVisibility(View.INVISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                ((MainActivity) getActivity()).mNetworksLayout.performClick();

            }
        });
        dialog.show();
    }

    /**
     * Asks before deleting; Yes starts the delete task and No only closes the dialog.
     */
    private void showDeleteConfirmationDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = mBuilder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBuilder.setMessage(((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId, getString(R.string.alert_delete_network)));
        mBuilder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(android.R.string.yes)),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new AsyncDeleteEnterprise().execute();
                    }
                });

        mBuilder.setNegativeButton(((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(android.R.string.no)),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        AlertDialog alert = mBuilder.create();
        alert.show();
        // getButton returns the buttons only after show, which is why the theme colour is applied
        // last.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }


    /**
     * Confirmation for reject, cancel and disconnect. The message is translated, falling back to
     * the raw resource text when the translation is empty. Yes checks the connection again before
     * sending the given status and direction.
     */
    private void showUnFriendConfirmationDialog(final String fStatus, final String sender, boolean
            isRejectMessage) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = mBuilder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        String message = "";
        if (isRejectMessage) {
            message = ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.alert_reject_network));
            mBuilder.setMessage(!TextUtils.isEmpty(message) ? message : getString(R.string
                    .alert_reject_network));
        } else {
            message = ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.alert_remove_friend));
            mBuilder.setMessage(!TextUtils.isEmpty(message) ? message : getString(R.string
                    .alert_remove_friend));
        }

        mBuilder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(android.R.string.yes)),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            new AsyncUpdateRequestStatus(fStatus, sender).execute();
                        } else {
                            CommonUtils.dialogWithOk(getActivity(),
                                    ((MainActivity) getActivity()).dbTableLangTranslation
                                            .getTranslateWord(languageId, getString(R
                                                    .string.alert_no_internet)),
                                    ((MainActivity) getActivity()).dbTableLangTranslation
                                            .getTranslateWord(languageId, getString(R
                                                    .string.ok)));
                        }
                    }
                });

        mBuilder.setNegativeButton(((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(android.R.string.no)),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        AlertDialog alert = mBuilder.create();
        alert.show();
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }

    private void removeChildViewFromLayout() {
        // The null and count checks make this safe to call before the layouts exist or when they
        // hold only their fixed children, which stay.
        if (mLinkedToLayout != null && mLinkedToLayout.getChildCount() > 5) {
            mLinkedToLayout.removeViews(5, mLinkedToLayout.getChildCount() - 5);
        }
        if (mMessengerIdLayout != null && mMessengerIdLayout.getChildCount() > 17) {
            mMessengerIdLayout.removeViews(17, mMessengerIdLayout.getChildCount() - 17);
        }

    }

    /**
     * Opens a user's gallery: an empty id shows the login user's gallery, otherwise that user's
     * gallery.
     */
    private void onClickViewGallery(String userId) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            String loginUserId = Preferences.getPreference(getActivity(), getActivity().getString
                    (R.string.pref_key_userId));
            Fragment fragment = new UserGalleryFragment();
            Bundle bundle = new Bundle();
            if (!userId.equalsIgnoreCase("")) {
                if (userId.equalsIgnoreCase(loginUserId)) {
                    bundle.putString(getActivity().getString(R.string.intent_user_id), loginUserId);
                } else {
                    bundle.putString(getActivity().getString(R.string.intent_user_id), userId);
                }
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
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getActivity().getString(R.string
                                    .ok)));
        }
    }

	/**
	 * Sends one vote code for this network in the background and redraws the counts and vote icons
	 * from the reply.
	 */
	private class AsyncAddProfileLikeOrDisLike
			extends
				AsyncTask<String, Void, Integer> {

		private WSAddProfileLikeOrDislike wsAddProfileLikeOrDislike;
		private String status = "";

		public AsyncAddProfileLikeOrDisLike(String status) {
			this.status = status;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true,
					false, null);
		}

		@Override
		protected Integer doInBackground(String... params) {
			wsAddProfileLikeOrDislike = new WSAddProfileLikeOrDislike(
					getActivity());
			// Sends the network id, the voting user, profile type NETWORK and the code chosen by
			// the tap handler.
			return wsAddProfileLikeOrDislike.executeWebservice(networkId,
					loginUserId, "NETWORK", status);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// On success the local counts and vote status are replaced by the server's, and the
			// icons follow the same status mapping as setDataToView.
			if (result == Const.RESULT_SUCCESS) {
				profileLikesCount = wsAddProfileLikeOrDislike
						.getProfileLikesCount();
				profileDislikesCount = wsAddProfileLikeOrDislike
						.getProfileDislikesCount();
				profileLikeOrDislikeStatus = wsAddProfileLikeOrDislike
						.getProfileLikeOrDislikeStatus();

				mLikeCountTextView.setText("" + profileLikesCount);
				mDisLikeCountTextView.setText("" + profileDislikesCount);

				if (profileLikeOrDislikeStatus == 1) {
					mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_profile_liked, 0, 0, 0);
					mDisLikeCountTextView
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.ic_profile_dis_like, 0, 0, 0);
				} else if (profileLikeOrDislikeStatus == 2) {
					mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_profile_like, 0, 0, 0);
					mDisLikeCountTextView
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.ic_profile_dis_liked, 0, 0, 0);
				} else {
					mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_profile_like, 0, 0, 0);
					mDisLikeCountTextView
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.ic_profile_dis_like, 0, 0, 0);
				}
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsAddProfileLikeOrDislike.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) getActivity()).dialogAuthenticationFail(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsAddProfileLikeOrDislike.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.alert_server_error)),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			}
		}
	}

	/**
	 * Sends one relationship change between the login user and this network and reloads the
	 * profile when it succeeds.
	 */
	private class AsyncUpdateRequestStatus
			extends
				AsyncTask<Void, Void, Integer> {
		private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;
		private String fStatus;
		private String sender;

		public AsyncUpdateRequestStatus(String fStatus, String sender) {
			this.fStatus = fStatus;
			this.sender = sender;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true,
					false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(getActivity());
			// Passes the login user, this network, the requested status and the direction chosen
			// by the tap handler.
			return wsAddFriendsByIdAndType.executeWebservice("N",
					loginUserId,
					networkId, fStatus, sender);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == Const.RESULT_SUCCESS) {
				// On success the added rows are removed and the profile reload is started; all
				// five relationship buttons are hidden now, and when the reload arrives
				// setDataToViewForOtherUser shows the one matching the new status.
				removeChildViewFromLayout();
				apiCallForGetNetworkProfile();
				mAcceptTextView.setVisibility(View.GONE);
				mRejectTextView.setVisibility(View.GONE);
				mAcceptRejectLayout.setVisibility(View.GONE);
				mConnectTextView.setVisibility(View.GONE);
				mDisconnectTextView.setVisibility(View.GONE);
				mCancelTextView.setVisibility(View.GONE);
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsAddFriendsByIdAndType.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsAddFriendsByIdAndType.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) getActivity()).dialogAuthenticationFail(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsAddFriendsByIdAndType.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.alert_server_error)),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			}
		}
	}

	/**
	 * Deletes the network of the shown profile.
	 */
	private class AsyncDeleteEnterprise extends AsyncTask<String, Void, Integer> {

		/**
		 * Deletes using the loaded model's server id; on success it sets the refresh flags for the
		 * networks and network gallery screens and shows the dialog that leads back to the
		 * networks tab.
		 */
		private WSDeleteNetwork wsDeleteNetwork;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true,
					false, null);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Integer doInBackground(String... params) {
			wsDeleteNetwork = new WSDeleteNetwork(getActivity());
			// Uses the model's server id, not networkId.
			return wsDeleteNetwork.executeWebservice(model.getcId());
		}

		@Override
		protected void onPostExecute(final Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == Const.RESULT_SUCCESS) {
				Global.IsNetworkGalleryFragmentRefresh = true;
				Global.IsNetworksFragmentRefresh = true;
				successDialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsDeleteNetwork.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsDeleteNetwork.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) getActivity()).dialogAuthenticationFail(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsDeleteNetwork.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.alert_server_error)),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			}
		}
	}

	/**
	 * Posts the model snapshot built at tap time; this field is separate from the fragment's
	 * loaded model.
	 */
	private class AsyncUpdateProfile extends AsyncTask<Void, Void, Integer> {
		private WSAddOrUpdateNetwork wsAddOrUpdateNetwork;
		private ProfileModel model;

		public AsyncUpdateProfile(ProfileModel model) {
			this.model = model;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true,
					false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsAddOrUpdateNetwork = new WSAddOrUpdateNetwork(getActivity());
			return wsAddOrUpdateNetwork.executeWebservice(model, true);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (result == Const.RESULT_SUCCESS) {
				// The stored network profile is updated with the saved JSON, so the offline view
				// shows the saved version.
				Global.IsNetworkGalleryFragmentRefresh = true;
				Global.IsNetworksFragmentRefresh = true;
				((MainActivity) getActivity()).dbTableNetworkProfile
						.checkAndUpdateTableForNetworkProfile(networkId,
								wsAddOrUpdateNetwork.getNetworkJsonObject());

				CommonUtils
						.successDialog(
								getActivity(),
								((MainActivity) getActivity()).dbTableLangTranslation
										.getTranslateWord(languageId,
												wsAddOrUpdateNetwork
														.getMessage()),
								((MainActivity) getActivity()).dbTableLangTranslation
										.getTranslateWord(languageId,
												getString(R.string.ok)));
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsAddOrUpdateNetwork.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) getActivity()).dialogAuthenticationFail(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsAddOrUpdateNetwork.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.alert_server_error)),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			}
		}
	}


	/**
	 * Shows no dialog of its own; it dismisses the shared one opened by the enterprise task.
	 */
	private class AsyncGetNetworkProfile extends AsyncTask<String, Void, Integer> {

		private WSGetNetworkProfile  wsGetNetworkProfile;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			wsGetNetworkProfile = new WSGetNetworkProfile(getActivity());
			return wsGetNetworkProfile.executeWebservice(networkId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			JSONObject jsonObject = null;

			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if(result == Const.RESULT_SUCCESS) {
				// Networks stored locally are refreshed in the profile table and read back from it
				if(((MainActivity)getActivity()).dbTableNetworks.isNetworkAvailableInNetworkTable(networkId)) {
					((MainActivity)getActivity()).dbTableNetworkProfile.checkAndUpdateTableForNetworkProfile(networkId, wsGetNetworkProfile.getNetworkJsonObject());
					jsonObject = ((MainActivity)getActivity()).dbTableNetworkProfile.getNetworkProfile(networkId);

				} else{
					// Networks not in the local networks table use the reply directly and are not
					// cached.
					jsonObject = wsGetNetworkProfile.getNetworkJsonObject();
				}

				if (jsonObject != null) {

					model = generateModelFromJson(jsonObject);
				}

				if (model != null){
					// Membership is recomputed on every load.
					if(model.getJoin()){
						isNetworkMember = true;
					}else {
						isNetworkMember = false;
					}

					if(loginUserId.equals(model.getUserId())) {
						isOwner = true;
					}

					ownerId = model.getUserId();

					if(isOwner){
					if(Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_paid_user))){
						setDataToView();
					}else {
						CommonUtils.successDialog(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,	getString(R.string.alert_membership)),
								((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
					}
				} else {
					setDataToViewForOtherUser();
				}
				}

			} else if(result == Const.RESULT_FAIL) {
				// On failure a dialog appears only for the not-shared message; other failure
				// messages show nothing.
				if(wsGetNetworkProfile.getMessage().contains("This profile is not shared by user")){
					CommonUtils.successDialog(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetNetworkProfile.getMessage()), 
							((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
				}
			} else if(result == Const.AUTH_FAIL) {
				((MainActivity)getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetNetworkProfile.getMessage()),
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,  getString(R.string.ok)));
			} else if(result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}			
		}
	}


	/**
	 * Loads the enterprises for the admin spinner, then starts the profile fetch.
	 */
	private class AsyncEnterpriseList extends AsyncTask<Void, Void, Integer>{
		
		private WSGetEnterpriseList wsGetEnterpriseList;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// When enterprises are loaded, this dialog stays open until the profile task
			// dismisses the shared field; otherwise onPostExecute dismisses it.
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			
			wsGetEnterpriseList = new WSGetEnterpriseList(getActivity());
			
			return wsGetEnterpriseList.executeWebservice();			
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);	
			
			if(result == Const.RESULT_SUCCESS) {
				
				tempEnterpriseList = new ArrayList<EnterpriseModel>();
				
				tempEnterpriseList = wsGetEnterpriseList.getListModels();			
				enterpriseList = new ArrayList<NameIdModel>();
				
				// Each enterprise becomes an id and name pair for the spinner adapter.
				for(int i=0; i<tempEnterpriseList.size(); i++) {
					NameIdModel nameIdModel = new NameIdModel();
					nameIdModel.setId(tempEnterpriseList.get(i).getEnterpriseId());
					nameIdModel.setName(tempEnterpriseList.get(i).getEnterpriseName());
					enterpriseList.add(nameIdModel);
				}			
				
				if(enterpriseList != null && enterpriseList.size() > 0) {
					
					// Sorted by name ignoring case, e.g. "beta", "Alpha" becomes "Alpha", "beta".
					Collections.sort(enterpriseList, new Comparator<NameIdModel>() { 
						@Override 
						public int compare(NameIdModel lhs, NameIdModel rhs) {
							return lhs.getName().compareToIgnoreCase(rhs.getName());
						} });
					NameIdSpinnerAdapter adapter = new NameIdSpinnerAdapter(getActivity(), enterpriseList);
					mNetworkAdminSpinner.setAdapter(adapter);
					
					// The profile is fetched only after the adapter is set, so setDataToView can
					// select the saved enterprise. With no enterprises the profile is never
					// fetched and the dialog is closed.
					apiCallForGetNetworkProfile();
				} else if(progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				
			} else if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if(result == Const.RESULT_FAIL) {
				// Failure and authentication messages here are shown as received, without
				// translation.
				CommonUtils.dialogWithOk(getActivity(), wsGetEnterpriseList.getMessage(), getString(R.string.ok));
				
			} else if(result == Const.AUTH_FAIL) {
				((MainActivity)getActivity()).dialogAuthenticationFail(getActivity(), wsGetEnterpriseList.getMessage(), getString(R.string.ok));
				
			} else if(result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}			
		}		
	}

	/**
	 * Removes the network's stored picture on the server and clears the local preview state on
	 * success.
	 */
	private class AsyncRemoveProfilePicture extends AsyncTask<Void, Void, Integer>{
		
		private WSRemoveFacadeOrImage wsRemoveFacadeOrImage;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();					
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}		
		
		@Override
		protected Integer doInBackground(Void... params) {			
			wsRemoveFacadeOrImage = new WSRemoveFacadeOrImage(getActivity());
			// Identifies the target by this network's id and the type "network".
			return wsRemoveFacadeOrImage.executeWebservice(networkId, "network");			
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}		
			
			if(result == Const.RESULT_SUCCESS) {
				// Clearing the tag hides Remove next time and clearing the path keeps save from
				// sending the removed picture; the loader is then given the empty path.
				mSingleMainImageView.setTag("");
				profilePicturePath = "";
				((MainActivity)getActivity()).imageLoader.displayImage(profilePicturePath, mSingleMainImageView, ((MainActivity)getActivity()).optionsNetwork);
				
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()),
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,	getString(R.string.ok)));
				
				
			} else if(result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()),
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,	getString(R.string.ok)));
				
			} else if(result == Const.AUTH_FAIL) {
				((MainActivity)getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()),
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
				
			} else if(result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()),
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,	getString(R.string.ok)));
			}	
		}
	}

}
