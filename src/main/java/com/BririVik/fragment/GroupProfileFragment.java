/*
 * Shows one group's profile inside MainActivity. The group's owner can edit and save it; anyone
 * else sees it read-only, with connect, like and dislike actions. onCreateView builds the view
 * once, applies translations, theme and the country and privacy lists, then starts a fetch.
 * generateModelFromJson turns the fetched JSON into model, and setDataToView or
 * setDataToViewForOtherUser fills the screen from it. Each network action runs in its own
 * AsyncTask that shows the shared progressDialog and reports the Const result code in a dialog. A
 * new picture passes through camera or gallery, a crop screen and a rounded preview before the
 * next save sends its path.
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
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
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
import com.BririVik.R;
import com.BririVik.ScrollImageVideoActivity;
import com.BririVik.adapter.PrivacySpinnerAdapter;
import com.BririVik.cropimage.CropImage;
import com.BririVik.model.PostImageListModel;
import com.BririVik.model.PrivacyModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSAddOrEditGroup;
import com.BririVik.webservice.WSAddProfileLikeOrDislike;
import com.BririVik.webservice.WSDeleteGroup;
import com.BririVik.webservice.WSGetGroupProfile;
import com.BririVik.webservice.WSRemoveFacadeOrImage;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * GroupProfile Screen
 */
public class GroupProfileFragment extends Fragment
{
    /**
     * Kept across view re-creation: onCreateView returns this same view instead of inflating
     * again, so init, the adapters and the first fetch run only once per fragment instance.
     */
    private View rootView;
    /**
     * Theme number read from preferences. It is appended to drawable names to pick the themed
     * icons, so themeId 3 turns "icon_checked_theme_" into "icon_checked_theme_3".
     */
    private int themeId;
    /**
     * Language key for every dbTableLangTranslation lookup. It stays "" until init reads it from
     * preferences; onResume's title lookup runs after init because onCreateView comes first.
     */
    private String languageId = "";
    /**
     * Arguments given when the fragment was created; only the group id is read from them.
     */
    private Bundle bundle;
    /**
     * Path of a newly cropped picture, sent as the image path on save. "" means no new picture was
     * chosen, and a successful removal resets it to "".
     */
    private String profilePicturePath = "";
    /**
     * Group whose profile is shown. Every web-service call and cache lookup here is keyed by it,
     * and it stays "" when the fragment gets no arguments.
     */
    private String groupId = "";
    /**
     * Last profile-fetch task started by apiCallForGetGroupProfile.
     */
    private AsyncGetGroupProfile asyncGetGroupProfile;
    /**
     * Profile as last parsed from the server or the local cache. It is null until the first load,
     * and the QR code, image and save paths read from it.
     */
    private ProfileModel model;
    /**
     * Signed-in user's id from preferences. The profile is treated as the user's own when it
     * equals the group owner id.
     */
    private String loginUserId = "";
    /**
     * Last picture-removal task started by apiCallForRemoveProfile.
     */
    private AsyncRemoveProfilePicture asyncRemoveProfilePicture;
    /**
     * Colour value from preferences, used for button backgrounds, the floating menu button and
     * confirmation dialog button text.
     */
    private int themeColor;
    /**
     * Like total as last reported by the server, either in the profile or after a vote.
     */
    private int profileLikesCount = 0;
    /**
     * Dislike total as last reported by the server, either in the profile or after a vote.
     */
    private int profileDislikesCount = 0;
    /**
     * Current user's vote on this group: 1 liked, 2 disliked, any other value (0 when the JSON
     * field is missing) neither. onClickLike and onClickDisLike choose the next vote from it.
     */
    private int profileLikeOrDislikeStatus = 0;
    /**
     * Raised when the profile says the user has joined. When it is false, setupViewForOtherUser
     * hides the More Information section.
     */
    private boolean isGroupMember = false;
    /**
     * True once loginUserId equals the group owner id. It selects the editable owner layout and
     * makes like and dislike taps do nothing.
     */
    private boolean isOwner = false;
    /**
     * Resource id of the themed check drawable, found by name in init. getIdentifier gives 0 when
     * no drawable of that name exists.
     */
    private int id_img_check;
    /**
     * Floating action menu holding fab1 to fab8; clickListener closes it before acting on a tap.
     */
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;
    private FloatingActionButton fab2;
    private FloatingActionButton fab3;
    private FloatingActionButton fab4;
    private FloatingActionButton fab5;
    private FloatingActionButton fab6;
    private FloatingActionButton fab7, fab8;
    /**
     * One dialog shared by every AsyncTask here. Each task replaces it in onPreExecute and
     * dismisses it in onPostExecute if it is still showing.
     */
    private ProgressDialog progressDialog;
    /**
     * Editable country and region fields for the owner. Both carry a character filter, and the
     * country field offers countryList.
     */
    private AutoCompleteTextView mCountryAutoCmpTextView, mRegionAutoCmpTextView;
    private EditText mGroupNameEditText, mAboutEditText, mInterestEditText;
    /**
     * Form state behind the two checkboxes. Their listeners flip these flags instead of reading
     * isChecked, and setGroupProfileModelData sends the flags on save.
     */
    private boolean isFriendsConfirmation = false, isFindByProfileId = true;
    private Spinner mAccessibilitySpinner;
    /**
     * Privacy id chosen in the accessibility spinner or loaded from the profile; it is sent as is
     * on save.
     */
    private String privacyId = "";
    /**
     * Regions of the picked or loaded country, fed to the region auto-complete.
     */
    private ArrayList<String> regionList;
    /**
     * All countries from the local table. The list feeds the country auto-complete and the
     * exact-match test in checkValidation.
     */
    private ArrayList<String> countryList;
    /**
     * Privacy options from the local table. setDataToView walks this list to find the spinner
     * index of the loaded privacy id, so it must be filled before a profile is shown.
     */
    private ArrayList<PrivacyModel> privacyModelList;
    private RelativeLayout mImageLayout, mGroupMembersLayout, mGroupTransferReqLayout, mConnectionsLayout, mGroupInfoWholeLayout, mPrivacyWholeLayout, mMoreInformationWholeLayout;
    private TextView mCountryTagTextView, mRegionTagTextView, mAboutTagTextView, mInterestTagTextView, mAccessibilityTagTextView, mGroupNameTagTextView, mFriendConfirmationTagTextView, mMainNameTextView, mIbnIdTextView, mSaveTextView, mGroupMembersTagTextView, mGroupTransferReqTagTextView, mConnectionsTagTextView, mGroupTransferReqCountTextView, mGroupInfoTitleTextView, mPrivacyTitleTextView, mMoreInformationTitleTextView, mAcceptTextView, mRejectTextView, mCancelTextView, mConnectTextView, mDisconnectTextView;
    private ImageView mSingleMainImageView, mMainImageView, mOwnerImageView, mGroupInfoTitleImageView, mPrivacyTitleImageView, mMoreInformationTitleImageView;
    /**
     * Temp image file made by openCamera or openGallery. The camera writes into it, the gallery
     * pick is copied into it, and the crop step and preview read it.
     */
    private File mFileTemp;
    private LinearLayout mGroupInfoLayout, mPrivacyLayout, mMoreInformationLayout, mBottomWholeLayout, mSaveDeleteLayout, mLikeDisLikeLayout, mAcceptRejectLayout;
    /**
     * Tell onRequestPermissionsResult whether to open the camera or the gallery once the requested
     * permissions are granted. A denial clears both.
     */
    private boolean isCameraPermissionGranted = true, isGalleryPermissionGranted = true;
    private TextView mCountryTextView, mRegionTextView, mQrCodeTextView, mDeleteTextView, mLikeCountTextView, mDisLikeCountTextView;
    private View mBelowGroupMembers, mBelowConnections;
    private CheckBox mFriendConfirmationCheckBox, mFindByProfileIdCheckBox;
    private TextView mGroupMembersCountTextView, mFindMeByTagTextView, mFindByProfileIdTagTextView;
    /**
     * Counters shown in the friend and connection rows, filled from the loaded model.
     */
    private TextView mConnectionsCountTextView, mFriendsCountTextView;

    /**
     * Reads the group id from the arguments. Without arguments groupId stays "" and later calls
     * send that empty id.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        if (bundle != null)
        {
            groupId = bundle.getString(getString(R.string.intent_group_id));
        }
    }

    /**
     * Each resume resets MainActivity's title bar for this screen, runs any pending one-time
     * reload and attaches the view listeners. onPause detaches most of them again.
     */
    @Override
    public void onResume()
    {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_profile)));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_group_white);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        // Child screens opened from here raise this flag. Clearing it before pageRefresh makes
        // each raise cause exactly one reload.
        if (Global.IsGroupProfileFragmentOneRefresh == true)
        {
            Global.IsGroupProfileFragmentOneRefresh = false;
            pageRefresh();
        }
        // The listener ignores isChecked and flips isFriendsConfirmation itself, swapping between
        // the themed check drawable and the unchecked one. The flag, not the widget state, is what
        // gets saved.
        mFriendConfirmationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isFriendsConfirmation == false)
                {
                    isFriendsConfirmation = true;
                    mFriendConfirmationCheckBox.setButtonDrawable(id_img_check);
                }
                else
                {
                    isFriendsConfirmation = false;
                    mFriendConfirmationCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                }
            }
        });
        // Same flip for isFindByProfileId, which setGroupProfileModelData turns into "1" or "0".
        mFindByProfileIdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                if (isFindByProfileId == false)
                {
                    isFindByProfileId = true;
                    mFindByProfileIdCheckBox.setButtonDrawable(id_img_check);
                }
                else
                {
                    isFindByProfileId = false;
                    mFindByProfileIdCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                }
            }
        });
        mQrCodeTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The QR code opens only when a profile is loaded, the group is not blocked and
                // checkOfflineActions allows it.
                if (CommonUtils.isClickEnable() && model != null && !model.getBlock())
                {
                    if (CommonUtils.checkOfflineActions(getActivity()))
                        onClickQrCode();
                }
            }
        });
        // The single image view holds the owner's editable picture; tapping it offers camera,
        // gallery or removal.
        mSingleMainImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable())
                    onClickUserImage();
            }
        });
        // Visitor picture: for a loaded, non-blocked group with an image path, the image opens in
        // ScrollImageVideoActivity as a one-item list starting at position 0.
        mMainImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable() && model != null && !model.getBlock())
                {
                    if (model.getImagePath() != null && !model.getImagePath().equals(""))
                    {
                        // Raised before each activity launch in this class: here, in the picture
                        // flow and in the QR code viewer.
                        Global.doNotRestartChatService = true;
                        ArrayList<PostImageListModel> imageList = new ArrayList<>();
                        PostImageListModel imageModel = new PostImageListModel();
                        // Only type and imageUrl carry data; the other fields are left as "" for a
                        // single still image.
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
        });
        // Opens the gallery of the group owner. ownerId is "" until a profile loads, and
        // onClickViewGallery then falls back to the signed-in user.
        mOwnerImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable())
                    onClickViewGallery(ownerId);
            }
        });
        // Takes the displayed row as child 0 of the spinner and uses the tag on that row's first
        // TextView as privacyId. Any failure, such as a missing child or tag, is logged and
        // privacyId keeps its earlier value.
        mAccessibilitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                try
                {
                    privacyId = ((TextView) ((LinearLayout) parent.getChildAt(0)).getChildAt(0)).getTag().toString();
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });
        // Rejects a whole inserted chunk when any character falls outside the listed set: letters,
        // digits, dot, space, ampersand, both quote marks, hyphen and the U+3000 to U+9FFF range.
        // Pasting "Abc@" therefore inserts nothing, while "Abc" passes. Deletions carry an empty
        // source, so returning "" still leaves them as deletions.
        mCountryAutoCmpTextView.setFilters(new InputFilter[]{new InputFilter()
        {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend)
            {
                if (!src.equals("") && !src.toString().matches("^[A-Za-z0-9. &'\"\\- \\u3000-\\u9fff]+$"))
                {
                    return "";
                }
                return src;
            }
        }});
        // Same character rule for the region field.
        mRegionAutoCmpTextView.setFilters(new InputFilter[]{new InputFilter()
        {
            @Override
            public CharSequence filter(CharSequence src, int start, int end, Spanned dst, int dstart, int dend)
            {
                if (!src.equals("") && !src.toString().matches("^[A-Za-z0-9. &'\"\\- \\u3000-\\u9fff]+$"))
                {
                    return "";
                }
                return src;
            }
        }});
        // Each section has a title text and an arrow icon, and both toggle the same accordion
        // section.
        mGroupInfoTitleTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable())
                    onClickGroupInfo();
            }
        });
        mPrivacyTitleTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable())
                    onClickPrivacy();
            }
        });
        mMoreInformationTitleTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable())
                    onClickMoreInformation();
            }
        });
        mGroupInfoTitleImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable())
                    onClickGroupInfo();
            }
        });
        mPrivacyTitleImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable())
                    onClickPrivacy();
            }
        });
        mMoreInformationTitleImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable())
                    onClickMoreInformation();
            }
        });
        // The member list opens only when the loaded member count is above zero.
        mGroupMembersTagTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()) && model.getGroupMembersCount() > 0)
                    onClickGroupMembers();
            }
        });
        // The transfer request list opens only when the loaded pending count is above zero.
        mGroupTransferReqTagTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()) && model.getGroupTransferRequestCount() > 0)
                    onClickGroupTransferRequest();
            }
        });
        mConnectionsTagTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                    onClickConnections();
            }
        });
        // Save validates first, then sends the form through AsyncUpdateProfile.
        mSaveTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                    onClickSave();
            }
        });
        mDeleteTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                {
                    // Groups whose profile says they cannot be deleted get a translated refusal
                    // dialog instead of the confirmation.
                    if (model.getCanDelete())
                        showDeleteConfirmationDialog();
                    else
                        CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "You can not delete this group"), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            }
        });
        // Accept, reject, cancel, connect and disconnect all end in AsyncUpdateRequestStatus, each
        // with its own status and direction pair chosen in the helpers below.
        mAcceptTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                {
                    onClickAccept();
                }
            }
        });
        mRejectTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                {
                    onClickReject();
                }
            }
        });
        mCancelTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                {
                    onClickCancel();
                }
            }
        });
        mConnectTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                {
                    onClickAddAsFriend();
                }
            }
        });
        mDisconnectTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                    onClickUnFriend();
            }
        });
        mLikeCountTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Owners cannot vote on their own group, so clicks are ignored for them.
                if (!isOwner)
                {
                    onClickLike();
                }
            }
        });
        mDisLikeCountTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                // Same owner rule for dislike.
                if (!isOwner)
                {
                    onClickDisLike();
                }
            }
        });
    }

    /**
     * Detaches the listeners attached in onResume so they do not fire while the fragment is
     * paused; onResume installs fresh ones next time.
     */
    @Override
    public void onPause()
    {
        super.onPause();
        mFriendConfirmationCheckBox.setOnCheckedChangeListener(null);
        mQrCodeTextView.setOnClickListener(null);
        mSingleMainImageView.setOnClickListener(null);
        mMainImageView.setOnClickListener(null);
        mOwnerImageView.setOnClickListener(null);
        mAccessibilitySpinner.setOnItemSelectedListener(null);
        mGroupInfoTitleTextView.setOnClickListener(null);
        mPrivacyTitleTextView.setOnClickListener(null);
        mMoreInformationTitleTextView.setOnClickListener(null);
        mGroupInfoTitleImageView.setOnClickListener(null);
        mPrivacyTitleImageView.setOnClickListener(null);
        mMoreInformationTitleImageView.setOnClickListener(null);
        mGroupMembersTagTextView.setOnClickListener(null);
        mGroupTransferReqTagTextView.setOnClickListener(null);
        mConnectionsTagTextView.setOnClickListener(null);
        mSaveTextView.setOnClickListener(null);
        mDeleteTextView.setOnClickListener(null);
        mAcceptTextView.setOnClickListener(null);
        mRejectTextView.setOnClickListener(null);
        mCancelTextView.setOnClickListener(null);
        mConnectTextView.setOnClickListener(null);
        mDisconnectTextView.setOnClickListener(null);
    }

    /**
     * Reload entry used by onResume's one-time refresh.
     */
    private void pageRefresh()
    {
        apiCallForGetGroupProfile();
    }

    /**
     * Builds the view only once. A later call removes the kept rootView from its old parent,
     * because a View can have only one parent, and returns it. On the first call the order
     * matters. init binds the views that setLanguageText and setThemeColor touch.
     * setCountryAdapter fills privacyModelList before the fetch, whose offline branch may show the
     * profile at once and walk that list.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        if (rootView != null)
        {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        else if (rootView == null)
        {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // Inflated without attaching; the framework adds the returned view to the container.
            rootView = inflater.inflate(R.layout.fragment_group_profile, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());
            // Binds the views and reads the preferences; every later step depends on it.
            init();
            setLanguageText();
            setThemeColor();
            setCountryAdapter();
            // First load; later reloads come from pageRefresh or a successful connection change.
            apiCallForGetGroupProfile();
        }
        return rootView;
    }

    /**
     * Reads the theme, language, colour and user id from preferences, resolves the themed check
     * drawable, binds every view field and wires the eight floating buttons to clickListener. The
     * refresh flag is cleared because onCreateView fetches right after init; a stale flag would
     * otherwise make the first onResume start a second fetch.
     */
    private void init()
    {
        //for resume refresh
        Global.IsGroupProfileFragmentOneRefresh = false;
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
        // The drawable is looked up by name, so a theme id without a matching drawable yields 0.
        id_img_check = getResources().getIdentifier("@drawable/icon_checked_theme_" + themeId, null, "com.IBNISLAMIC");
        mFriendConfirmationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_friends_confirmation_fragment_group_profile);
        mFindByProfileIdCheckBox = (CheckBox) rootView.findViewById(R.id.cb_find_by_profile_id_fragment_group_profile);
        mSingleMainImageView = (ImageView) rootView.findViewById(R.id.iv_single_main_fragment_group_profile);
        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_group_profile);
        mOwnerImageView = (ImageView) rootView.findViewById(R.id.iv_main_user_fragment_group_profile);
        mImageLayout = (RelativeLayout) rootView.findViewById(R.id.rl_main_image_fragment_group_profile);
        mCountryTextView = (TextView) rootView.findViewById(R.id.tv_country_fragment_group_profile);
        mRegionTextView = (TextView) rootView.findViewById(R.id.tv_region_fragment_group_profile);
        mGroupMembersLayout = (RelativeLayout) rootView.findViewById(R.id.rl_groups_members_fragment_group_profile);
        mGroupTransferReqLayout = (RelativeLayout) rootView.findViewById(R.id.rl_connections_fragment_group_profile);
        mConnectionsLayout = (RelativeLayout) rootView.findViewById(R.id.rl_group_transfer_request_fragment_group_profile);
        mBelowGroupMembers = rootView.findViewById(R.id.view_below_groups_members_fragment_group_profile);
        mBelowConnections = rootView.findViewById(R.id.view_below_connections_fragment_group_profile);
        mAccessibilitySpinner = (Spinner) rootView.findViewById(R.id.spinner_privacy_fragment_group_profile);
        mCountryAutoCmpTextView = (AutoCompleteTextView) rootView.findViewById(R.id.act_country_fragment_group_profile);
        mRegionAutoCmpTextView = (AutoCompleteTextView) rootView.findViewById(R.id.act_region_fragment_group_profile);
        mMainNameTextView = (TextView) rootView.findViewById(R.id.tv_main_name_fragment_group_profile);
        mIbnIdTextView = (TextView) rootView.findViewById(R.id.tv_ibn_id_fragment_group_profile);
        mQrCodeTextView = (TextView) rootView.findViewById(R.id.tv_qr_code_fragment_group_profile);
        mSaveTextView = (TextView) rootView.findViewById(R.id.tv_save_fragment_group_profile);
        mDeleteTextView = (TextView) rootView.findViewById(R.id.tv_delete_fragment_group_profile);
        mGroupNameTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_group_name_fragment_group_profile);
        mCountryTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_country_fragment_group_profile);
        mRegionTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_region_fragment_group_profile);
        mAboutTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_about_group_fragment_group_profile);
        mInterestTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_interest_fragment_group_profile);
        mFriendConfirmationTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_friends_confirmation_fragment_group_profile);
        mAccessibilityTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_privacy_fragment_group_profile);
        mFindMeByTagTextView = (TextView) rootView.findViewById(R.id.tv_find_me_by_fragment_group_profile);
        mFindByProfileIdTagTextView = (TextView) rootView.findViewById(R.id.tv_find_by_profile_id_fragment_group_profile);
        mGroupMembersTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_groups_members_fragment_group_profile);
        mGroupTransferReqTagTextView = (TextView) rootView.findViewById(R.id.tv_group_transfer_request_fragment_group_profile);
        mConnectionsTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_connections_fragment_group_profile);
        mGroupMembersCountTextView = (TextView) rootView.findViewById(R.id.tv_tag_groups_members_count_fragment_group_profile);
        mGroupTransferReqCountTextView = (TextView) rootView.findViewById(R.id.tv_group_transfer_request_count_fragment_group_profile);
        mConnectionsCountTextView = (TextView) rootView.findViewById(R.id.tv_tag_connections_count_fragment_group_profile);
        mFriendsCountTextView = (TextView) rootView.findViewById(R.id.tv_connection_count_fragment_group_profile);
        mLikeCountTextView = (TextView) rootView.findViewById(R.id.tv_like_fragment_group_profile);
        mDisLikeCountTextView = (TextView) rootView.findViewById(R.id.tv_dis_like_fragment_group_profile);
        mGroupInfoTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_group_info_fragment_group_profile);
        mPrivacyTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_privacy_fragment_group_profile);
        mMoreInformationTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_more_information_fragment_group_profile);
        mGroupInfoTitleImageView = (ImageView) rootView.findViewById(R.id.iv_arrow_group_info_fragment_group_profile);
        mPrivacyTitleImageView = (ImageView) rootView.findViewById(R.id.iv_arrow_privacy_fragment_group_profile);
        mMoreInformationTitleImageView = (ImageView) rootView.findViewById(R.id.iv_arrow_more_information_fragment_group_profile);
        mGroupNameEditText = (EditText) rootView.findViewById(R.id.et_group_name_fragment_group_profile);
        mAboutEditText = (EditText) rootView.findViewById(R.id.et_about_group_fragment_group_profile);
        mInterestEditText = (EditText) rootView.findViewById(R.id.et_interest_fragment_group_profile);
        mGroupInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_group_info_fragment_group_profile);
        mPrivacyLayout = (LinearLayout) rootView.findViewById(R.id.ll_privacy_fragment_group_profile);
        mMoreInformationLayout = (LinearLayout) rootView.findViewById(R.id.ll_more_information_fragment_group_profile);
        mBottomWholeLayout = (LinearLayout) rootView.findViewById(R.id.ll_bottom_fragment_group_profile);
        mLikeDisLikeLayout = (LinearLayout) rootView.findViewById(R.id.ll_like_dis_like_fragment_group_profile);
        mGroupInfoWholeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_group_info_fragment_group_profile);
        mPrivacyWholeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_privacy_fragment_group_profile);
        mMoreInformationWholeLayout = (RelativeLayout) rootView.findViewById(R.id.rl_more_information_fragment_group_profile);
        mSaveDeleteLayout = (LinearLayout) rootView.findViewById(R.id.ll_save_delete_fragment_group_profile);
        mAcceptRejectLayout = (LinearLayout) rootView.findViewById(R.id.ll_accept_reject_fragment_group_profile);
        mConnectTextView = (IBNTextView) rootView.findViewById(R.id.tv_connect_fragment_group_profile);
        mAcceptTextView = (TextView) rootView.findViewById(R.id.tv_accept_fragment_group_profile);
        mRejectTextView = (TextView) rootView.findViewById(R.id.tv_reject_fragment_group_profile);
        mCancelTextView = (TextView) rootView.findViewById(R.id.tv_cancel_fragment_group_profile);
        mDisconnectTextView = (TextView) rootView.findViewById(R.id.tv_disconnect_fragment_group_profile);
        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_group_profile);
        // Tapping outside the open menu closes it.
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_group_profile);
        // All eight floating buttons share one listener that switches on the view id.
        fab1.setOnClickListener(clickListener);
        fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_transfer_group_fragment_group_profile);
        fab2.setOnClickListener(clickListener);
        fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_add_members_fragment_group_profile);
        fab3.setOnClickListener(clickListener);
        fab4 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_monitoring_me_fragment_group_profile);
        fab4.setOnClickListener(clickListener);
        fab5 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_add_to_radar_fragment_group_profile);
        fab5.setOnClickListener(clickListener);
        fab6 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_gallery_fragment_group_profile);
        fab6.setOnClickListener(clickListener);
        fab7 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_profile_action_log_fragment_group_profile);
        fab7.setOnClickListener(clickListener);
        fab8 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_block_list_fragment_group_profile);
        fab8.setOnClickListener(clickListener);
    }

    /**
     * Sets every fixed label through the translation table, using the English text or a string
     * resource as the lookup key.
     */
    private void setLanguageText()
    {
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Transfer Group"));
        fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Invite Members"));
        fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Monitoring Me"));
        fab5.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.fab_add_to_radar)));
        fab6.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View Gallery"));
        fab7.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Profile Action Log"));
        fab8.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View Block List"));
        mDeleteTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Delete"));
        // Labels for both the owner's Save and Delete buttons and the visitor's connection buttons
        // are set here, whichever layout is shown later.
        mSaveTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Save Changes"));
        mGroupInfoTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Group Information"));
        mPrivacyTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Privacy"));
        mMoreInformationTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "More Information"));
        mGroupNameTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Group Name"));
        mCountryTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Country"));
        mRegionTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Region"));
        mAboutTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "About Group"));
        mFriendConfirmationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Ask Connection Confirmations"));
        mAccessibilityTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Accessibility"));
        mInterestTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Interest"));
        mFindMeByTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Find Me By"));
        mFindByProfileIdTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Profile ID"));
        mGroupMembersTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Group Members"));
        mGroupTransferReqTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Group Transfer Request"));
        mConnectionsTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Friends"));
        mAcceptTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Accept Connection"));
        mRejectTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Reject Connection"));
        mCancelTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Cancel Connection Request"));
        mConnectTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Connect"));
        mDisconnectTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Disconnect"));
    }

    /**
     * Hints for the editable fields; only the owner path calls this.
     */
    private void setLanguageHint()
    {
        mCountryAutoCmpTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Country"));
        mRegionAutoCmpTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Region"));
        mGroupNameEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Group Name"));
        mAboutEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter About Group"));
        mInterestEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter about group interest"));
    }

    /**
     * Paints the action buttons and the menu button with themeColor and loads each floating
     * button's themed icon by name. For example, themeId 2 turns "menu_icon_help_theme_" into
     * "menu_icon_help_theme_2".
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
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);
        // getIdentifier returns 0 when no drawable of that name exists for the theme.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);

        int id_img_transfer = getResources().getIdentifier("@drawable/icon_transfer_group_theme_" + themeId, null, "com.IBNISLAMIC");
        fab2.setImageResource(id_img_transfer);

        int id_img_add_new_groups = getResources().getIdentifier("@drawable/menu_icon_add_group_theme_" + themeId, null, "com.IBNISLAMIC");
        fab3.setImageResource(id_img_add_new_groups);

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
     * Fills the country auto-complete from the local country table and the accessibility spinner
     * from the privacy table; each step is skipped when its list is null or empty.
     */
    private void setCountryAdapter()
    {
        countryList=((MainActivity)getActivity()).dbTableCountryList.getAllCountryList();
        if (countryList != null && countryList.size() > 0)
        {
            ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.row_spineer_item, R.id.row_spinner_item_text, countryList);
            mCountryAutoCmpTextView.setAdapter(adapter);
            // Picking a country reloads the region choices for the country shown in the picked row
            // and clears the region text.
            mCountryAutoCmpTextView.setOnItemClickListener(new AdapterView.OnItemClickListener()
            {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id)
                {
                    TextView tv = (TextView) view.findViewById(R.id.row_spinner_item_text);
                    regionList = ((MainActivity) getActivity()).dbTableCountryList.getCountryRegion(tv.getText().toString());
                    regionList.trimToSize();
                    if (regionList != null && regionList.size() > 0)
                    {
                        mRegionAutoCmpTextView.setText("");
                        // The region adapter is rebuilt from the new list each time a country is
                        // picked.
                        ArrayAdapter<String> regionAdapter = new ArrayAdapter<>(getActivity(), R.layout.row_spineer_item, R.id.row_spinner_item_text, regionList);
                        mRegionAutoCmpTextView.setAdapter(regionAdapter);
                        regionAdapter.notifyDataSetChanged();
                    }
                    else
                    {
                        // The country has no regions, so only the text is cleared and the previous
                        // region adapter stays.
                        mRegionAutoCmpTextView.setText("");
                    }
                }
            });
        }
        privacyModelList = new ArrayList<>();
        // The list made on the line above is replaced by the table result straight away.
        privacyModelList = ((MainActivity) getActivity()).dbTablePrivacyList.getAllPrivacy();
        if (privacyModelList != null && privacyModelList.size() > 0)
        {
            // The spinner gets an adapter only when the table returns at least one option.
            PrivacySpinnerAdapter adapter = new PrivacySpinnerAdapter(getActivity(), privacyModelList);
            mAccessibilitySpinner.setAdapter(adapter);
        }
    }

    /**
     * Owner layout. It shows the editable single picture, save and delete, the member, transfer
     * and friend rows, auto-complete country and region fields and enabled text fields. The
     * add-to-radar button is hidden.
     */
    private void setupViewForLoginUser()
    {
        fab5.setVisibility(View.GONE);
        mImageLayout.setVisibility(View.GONE);
        mSingleMainImageView.setVisibility(View.VISIBLE);
        mSaveDeleteLayout.setVisibility(View.VISIBLE);
        mGroupMembersLayout.setVisibility(View.VISIBLE);
        mGroupTransferReqLayout.setVisibility(View.VISIBLE);
        mConnectionsLayout.setVisibility(View.VISIBLE);
        mBelowGroupMembers.setVisibility(View.VISIBLE);
        mBelowConnections.setVisibility(View.VISIBLE);
        mCountryTextView.setVisibility(View.GONE);
        mRegionTextView.setVisibility(View.GONE);
        mCountryAutoCmpTextView.setVisibility(View.VISIBLE);
        mRegionAutoCmpTextView.setVisibility(View.VISIBLE);
        mQrCodeTextView.setVisibility(View.VISIBLE);
        mPrivacyTitleTextView.setVisibility(View.VISIBLE);
        mPrivacyTitleImageView.setVisibility(View.VISIBLE);
        mGroupNameEditText.setEnabled(true);
        mAboutEditText.setEnabled(true);
        mInterestEditText.setEnabled(true);
        mMoreInformationTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "More Information"));
    }

    /**
     * Visitor layout. A blocked group hides the info, privacy, more-information, bottom and
     * like/dislike areas and every floating button except help, and greys the QR label. Otherwise
     * the fields are read-only, country and region show as plain text, privacy and save/delete are
     * hidden and only the members row stays. Non-members also lose the More Information section.
     */
    private void setupViewForOtherUser()
    {
        if (model.getBlock())
        {
            mGroupInfoWholeLayout.setVisibility(View.GONE);
            mPrivacyWholeLayout.setVisibility(View.GONE);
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
            // Greyed only; the QR click handler refuses blocked groups on its own check.
            mQrCodeTextView.setTextColor(getResources().getColor(R.color.dark_gray));
        }
        else
        {
            // Monitoring, action log and block list are hidden from every visitor.
            fab4.setVisibility(View.GONE);
            fab7.setVisibility(View.GONE);
            fab8.setVisibility(View.GONE);
            mImageLayout.setVisibility(View.VISIBLE);
            mSingleMainImageView.setVisibility(View.GONE);
            mSaveDeleteLayout.setVisibility(View.GONE);
            mCountryTextView.setVisibility(View.VISIBLE);
            mRegionTextView.setVisibility(View.VISIBLE);
            mCountryAutoCmpTextView.setVisibility(View.GONE);
            mRegionAutoCmpTextView.setVisibility(View.GONE);
            mQrCodeTextView.setVisibility(View.VISIBLE);
            mPrivacyTitleTextView.setVisibility(View.GONE);
            mPrivacyTitleImageView.setVisibility(View.GONE);
            mGroupNameEditText.setEnabled(false);
            mAboutEditText.setEnabled(false);
            mInterestEditText.setEnabled(false);
            mGroupMembersLayout.setVisibility(View.VISIBLE);
            mGroupTransferReqLayout.setVisibility(View.GONE);
            mConnectionsLayout.setVisibility(View.GONE);
            mBelowGroupMembers.setVisibility(View.GONE);
            mBelowConnections.setVisibility(View.GONE);
            // Members get the translated section and member labels; non-members lose the whole
            // More Information section and its arrow.
            if (isGroupMember)
            {
                mMoreInformationTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "More Information"));
                mGroupMembersTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Group Members"));
            }
            else
            {
                mMoreInformationLayout.setVisibility(View.GONE);
                mMoreInformationTitleTextView.setVisibility(View.GONE);
                mMoreInformationTitleImageView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Chooses the vote to send from the current one, so tapping like again withdraws it. Status 0
     * sends "1", status 1 sends "0", and status 2 (disliked) sends "1" to switch to a like.
     */
    private void onClickLike()
    {
        if (CommonUtils.checkOfflineActions(getActivity()))
        {
            if (profileLikeOrDislikeStatus == 0)
            {
                new AsyncAddProfileLikeOrDisLike("1").execute();
            }
            else if (profileLikeOrDislikeStatus == 1)
            {
                new AsyncAddProfileLikeOrDisLike("0").execute();
            }
            else
            {
                new AsyncAddProfileLikeOrDisLike("1").execute();
            }
        }
    }

    /**
     * Mirror of onClickLike: status 0 or 1 sends "2", and status 2 sends "0" to withdraw the
     * dislike.
     */
    private void onClickDisLike()
    {
        if (CommonUtils.checkOfflineActions(getActivity()))
        {
            if (profileLikeOrDislikeStatus == 0)
            {
                new AsyncAddProfileLikeOrDisLike("2").execute();
            }
            else if (profileLikeOrDislikeStatus == 1)
            {
                new AsyncAddProfileLikeOrDisLike("2").execute();
            }
            else
            {
                new AsyncAddProfileLikeOrDisLike("0").execute();
            }
        }
    }

    /**
     * Accepting an incoming request sends "Accepted" with direction "TO" at once, without a
     * confirmation dialog.
     */
    private void onClickAccept()
    {
        if (CommonUtils.isNetworkAvailable(getActivity()))
        {
            new AsyncUpdateRequestStatus("Accepted", "TO").execute();
        }
        else
        {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Rejecting an incoming request asks for confirmation first; the network is checked only once
     * the user confirms.
     */
    private void onClickReject()
    {
        showUnFriendConfirmationDialog("Rejected", "TO");
    }

    /**
     * Withdrawing the user's own pending request sends "Rejected" with direction "FROM", after
     * confirmation.
     */
    private void onClickCancel()
    {
        if (CommonUtils.isNetworkAvailable(getActivity()))
            showUnFriendConfirmationDialog("Rejected", "FROM");
        else
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

    }

    /**
     * Sends a new request as "Pending" from the user, with no confirmation.
     */
    private void onClickAddAsFriend()
    {
        if (CommonUtils.isNetworkAvailable(getActivity()))
            new AsyncUpdateRequestStatus("Pending", "FROM").execute();
        else
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
    }

    /**
     * Removing an accepted connection sends "Removed" with direction "FROM", after confirmation.
     */
    private void onClickUnFriend()
    {
        showUnFriendConfirmationDialog("Removed", "FROM");
    }

    /**
     * Accordion helpers: each ...Visible method shows its own section and hides the other two, so
     * at most one section is open, and each ...InVisible method hides all three.
     */
    private void groupInfoVisible()
    {
        mGroupInfoLayout.setVisibility(View.VISIBLE);
        mPrivacyLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    private void groupInfoInVisible()
    {
        mGroupInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    private void privacyVisible()
    {
        mGroupInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.VISIBLE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    private void privacyInVisible()
    {
        mGroupInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    private void moreInfoVisible()
    {
        mGroupInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.VISIBLE);
    }

    private void moreInfoInVisible()
    {
        mGroupInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    /**
     * Opens the member list on top of this screen. add keeps this fragment beneath it, and the
     * back-stack entry under this class name makes Back return here. The raised flag makes a later
     * onResume reload the profile once.
     */
    private void onClickGroupMembers()
    {
        if (CommonUtils.isNetworkAvailable(getActivity()))
        {
            Global.IsGroupProfileFragmentOneRefresh = true;
            Fragment fragment = new GroupMembersFragment();
            Bundle bundle = new Bundle();
            // The join state is passed as the text "true" or "false".
            bundle.putString("isJoinedGroup", model.getJoin() + "");
            bundle.putString(getString(R.string.intent_group_id), model.getGroupId());
            bundle.putString(getString(R.string.intent_group_name), model.getGroupName());
            bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        }
        else
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
    }

    /**
     * Same navigation pattern for pending transfer requests; the group id comes from groupId
     * rather than from the model.
     */
    private void onClickGroupTransferRequest()
    {
        if (CommonUtils.isNetworkAvailable(getActivity()))
        {
            Global.IsGroupProfileFragmentOneRefresh = true;
            Fragment fragment = new GroupTransferPendingRequestFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_group_id), groupId);
            bundle.putString(getString(R.string.intent_group_name), model.getGroupName());
            bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        }
        else
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
    }

    /**
     * Same navigation pattern for the group's friend list.
     */
    private void onClickConnections()
    {
        if (CommonUtils.isNetworkAvailable(getActivity()))
        {
            Global.IsGroupProfileFragmentOneRefresh = true;
            Fragment fragment = new GroupConnectionsFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_group_id), model.getGroupId());
            bundle.putString(getString(R.string.intent_group_name), model.getGroupName());
            bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        }
        else
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
    }

    /**
     * Opens the help page for the "group_profile" type. Unlike the member and transfer screens it
     * does not raise the refresh flag.
     */
    private void onClickHelp()
    {
        if (CommonUtils.isNetworkAvailable(getActivity()))
        {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "group_profile");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        }
        else
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
    }

    /**
     * Invite screen. checkOfflineActions is consulted before the network check, and a false answer
     * does nothing here.
     */
    private void onClickAddMember()
    {
        if (CommonUtils.checkOfflineActions(getActivity()))
        {
            if (CommonUtils.isNetworkAvailable(getActivity()))
            {
                Global.IsGroupProfileFragmentOneRefresh = true;
                Fragment fragment = new InviteMemberInGroupFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_group_id), groupId);
                bundle.putString(getString(R.string.intent_group_name), model.getGroupName());
                bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
                fragment.setArguments(bundle);
                String backStateName = getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            }
            else
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Monitoring screen for this group, identified by its profile id and profile type "GROUP".
     */
    private void onClickMonitoringMe()
    {
        if (CommonUtils.checkOfflineActions(getActivity()))
        {
            if (CommonUtils.isNetworkAvailable(getActivity()))
            {
                Global.IsGroupProfileFragmentOneRefresh = true;
                Fragment fragment = new MonitoringMeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("profileId", model.getGroupId());
                bundle.putString("name", model.getGroupName());
                bundle.putString("imagePath", model.getImagePath());
                bundle.putString("profileType", "GROUP");
                fragment.setArguments(bundle);
                String backStateName = getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            }
            else
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Transfer screen. It raises the refresh flag like the other screens that can change this
     * group.
     */
    private void onClickTransferGroup()
    {
        if (CommonUtils.checkOfflineActions(getActivity()))
        {
            if (CommonUtils.isNetworkAvailable(getActivity()))
            {
                Global.IsGroupProfileFragmentOneRefresh = true;
                Fragment fragment = new TransferGroupFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_group_id), groupId);
                bundle.putString(getString(R.string.intent_group_name), model.getGroupName());
                bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
                fragment.setArguments(bundle);
                String backStateName = getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            }
            else
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Opens MyWallFragment in search mode for this group, with connection type "GROUP".
     */
    private void onClickAddToRadar()
    {
        if (CommonUtils.isNetworkAvailable(getActivity()))
        {
            Fragment fragment = new MyWallFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean(getResources().getString(R.string.param_my_wall_is_from_search), true);
            bundle.putString(getResources().getString(R.string.param_connection_type), "GROUP");
            bundle.putString(getResources().getString(R.string.param_profile_id), groupId);
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        }
        else
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
    }

    /**
     * Group gallery, reached from fab6. The overload taking a user id opens a user's gallery
     * instead.
     */
    private void onClickViewGallery()
    {
        if (CommonUtils.isNetworkAvailable(getActivity()))
        {
            Global.IsGroupProfileFragmentOneRefresh = true;
            Fragment fragment = new GroupGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_group_id), groupId);
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        }
        else
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
    }

    /**
     * Action log for this group, shown by TimelineInFollowingFragment with profile type "GROUP".
     */
    private void onClickProfileActionLog()
    {
        if (CommonUtils.isNetworkAvailable(getActivity()))
        {
            Fragment fragment = new TimelineInFollowingFragment();
            Bundle bundle = new Bundle();
            bundle.putString("profileId", groupId);
            bundle.putString("profileType", "GROUP");
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        }
        else
        {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }

    /**
     * Block list for this group, with profile type "GROUP".
     */
    private void onClickViewBlockList()
    {
        if (CommonUtils.isNetworkAvailable(getActivity()))
        {
            Fragment fragment = new BlockListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("profileId", groupId);
            bundle.putString("profileType", "GROUP");
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        }
        else
        {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }

    /**
     * Toggles the group info section. Closing it resets its own arrow and the more-information
     * arrow to down. Opening it closes the other sections and points only its own arrow up.
     */
    private void onClickGroupInfo()
    {
        if (mGroupInfoLayout.getVisibility() == View.VISIBLE)
        {
            groupInfoInVisible();
            mGroupInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
        else
        {
            groupInfoVisible();
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mGroupInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
    }

    /**
     * Privacy toggle. Both branches reset the other two arrows to down.
     */
    private void onClickPrivacy()
    {
        if (mPrivacyLayout.getVisibility() == View.VISIBLE)
        {
            privacyInVisible();
            mGroupInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
        else
        {
            privacyVisible();
            mGroupInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
    }

    /**
     * More-information toggle, using the same arrow pattern as onClickGroupInfo.
     */
    private void onClickMoreInformation()
    {
        if (mMoreInformationLayout.getVisibility() == View.VISIBLE)
        {
            moreInfoInVisible();
            mGroupInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
        else
        {
            moreInfoVisible();
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mGroupInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
        }
    }

    /**
     * Shows the QR code image full screen, titled with the group name. It reads the path from the
     * model, not from the view's tag, and does nothing for an empty path or the text "null".
     */
    private void onClickQrCode()
    {
        String qrCodePath = model.getQRCode();
        if (!TextUtils.isEmpty(qrCodePath) && !qrCodePath.equalsIgnoreCase("null"))
        {
            Global.doNotRestartChatService = true;
            Intent viewPhotoScreen = new Intent(getActivity(), FullScreenImageActivity.class);
            viewPhotoScreen.putExtra(getString(R.string.intent_image_path), qrCodePath);
            viewPhotoScreen.putExtra(getString(R.string.intent_user_name), model.getGroupName());
            startActivity(viewPhotoScreen);
        }
    }

    /**
     * Offers the picture options only when online; offline it shows the no-internet dialog
     * instead.
     */
    private void onClickUserImage()
    {
        if (CommonUtils.isNetworkAvailable(getActivity()))
            alertForGalleryAndCameraOption();
        else
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
    }

    /**
     * Builds the picture dialog, and each option closes the dialog before acting. On API 23 and
     * above the camera needs camera and storage permission and the gallery needs storage. Missing
     * permissions are requested, and onRequestPermissionsResult later opens the chosen source.
     * Below API 23 the source opens directly.
     */
    private void alertForGalleryAndCameraOption()
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_camera);
        // Width is the stored display width minus 100 px; Integer.parseInt throws if the stored
        // value is missing or not a number.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width))) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView camera = (TextView) dialog.findViewById(R.id.tv_camera_dialog_camera);
        camera.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Camera"));
        TextView gallery = (TextView) dialog.findViewById(R.id.tv_gallery_dialog_camera);
        gallery.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Photo Gallery"));
        TextView remove = (TextView) dialog.findViewById(R.id.tv_remove_dialog_camera);
        remove.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Remove"));
        TextView removeLine = (TextView) dialog.findViewById(R.id.tv_remove_line_dialog_camera);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_camera);
        cancel.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));
        // Remove appears only when the picture view's tag holds a path. The tag is set from the
        // loaded or newly cropped picture and cleared to "" after a removal.
        if (mSingleMainImageView.getTag() != null && !mSingleMainImageView.getTag().toString().equals(""))
        {
            remove.setVisibility(View.VISIBLE);
            removeLine.setVisibility(View.VISIBLE);
        }
        camera.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable())
                {
                    dialog.cancel();
                    // Runtime permission checks exist only from API 23; older devices granted them
                    // at install.
                    if (Build.VERSION.SDK_INT >= 23)
                    {
                        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED &&
                                getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        {
                            openCamera();
                        }
                        else
                        {
                            checkForCameraPermission();
                        }
                    }
                    else
                    {
                        openCamera();
                    }
                }
            }
        });
        gallery.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable())
                {
                    dialog.cancel();
                    if (Build.VERSION.SDK_INT >= 23)
                    {
                        if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                        {
                            openGallery();
                        }
                        else
                        {
                            checkForGalleryPermission();
                        }
                    }
                    else
                    {
                        openGallery();
                    }
                }
            }
        });
        remove.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable())
                {
                    dialog.cancel();
                    onClickRemove();
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (CommonUtils.isClickEnable())
                {
                    dialog.cancel();
                }
            }
        });
        dialog.show();
    }

    /**
     * Marks the camera as the pending action, then requests only the permissions not yet granted.
     * When both are already granted nothing is requested and nothing opens from here.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkForCameraPermission()
    {
        isCameraPermissionGranted = true;
        isGalleryPermissionGranted = false;
        Global.doNotRestartChatService = true;
        int hasCameraPermission = 0;
        if (Build.VERSION.SDK_INT >= 23)
        {
            hasCameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
        }
        int hasWriteExternalStoragePermission = 0;
        if (Build.VERSION.SDK_INT >= 23)
        {
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        List<String> permissions = new ArrayList<>();
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED)
        {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
        {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty())
        {
            if (Build.VERSION.SDK_INT >= 23)
            {
                requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
            }
        }
    }

    /**
     * Marks the gallery as the pending action and requests storage access if it is missing.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void checkForGalleryPermission()
    {
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = true;
        Global.doNotRestartChatService = true;
        int hasWriteExternalStoragePermission = 0;
        if (Build.VERSION.SDK_INT >= 23)
        {
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        List<String> permissions = new ArrayList<>();
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
        {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty())
        {
            if (Build.VERSION.SDK_INT >= 23)
            {
                requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
            }
        }
    }

    /**
     * Acts on the last permission of the request: if it was granted and no earlier one was denied,
     * the pending camera or gallery opens. Any denial clears both flags. With camera denied and
     * storage granted, the loop clears the flags at index 0 and then opens nothing at index 1.
     * Other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {
        switch (requestCode)
        {
            case Const.REQUEST_CODE_PERMISSION:
            {
                for (int i = 0; i < permissions.length; i++)
                {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED)
                    {
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);
                        // Only the last entry triggers the launch, so a request for two
                        // permissions opens the source once, not twice.
                        if (i == permissions.length - 1)
                        {
                            if (isCameraPermissionGranted)
                            {
                                openCamera();
                            }
                            else if (isGalleryPermissionGranted)
                            {
                                openGallery();
                            }
                        }
                    }
                    else if (grantResults[i] == PackageManager.PERMISSION_DENIED)
                    {
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
                        isCameraPermissionGranted = false;
                        isGalleryPermissionGranted = false;
                    }
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Removal is requested only when the picture view holds a path.
     */
    private void onClickRemove()
    {
        if (mSingleMainImageView.getTag() != null && !mSingleMainImageView.getTag().toString().equals(""))
        {
            apiCallForRemoveProfile();
        }
    }

    /**
     * Makes sure the image directory exists, prepares a fresh temp file and starts an image picker
     * whose result returns to onActivityResult.
     */
    private void openGallery()
    {
        Global.doNotRestartChatService = true;
        File path = new File(Const.IMAGE_PATH);
        if (!path.exists())
        {
            path.mkdirs();
        }
        // one timestamp so the temp file and the saved path name the same image
        long timestamp = System.currentTimeMillis();
        mFileTemp = new File(Const.IMAGE_PATH, timestamp + "_android.png");
        // profilePicturePath takes mFileTemp's path only once the crop result arrives, and
        // setGroupProfileModelData sends whatever it holds at save time.
        Intent i = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        // setType clears the data URI passed to the constructor, so the picker is matched by
        // ACTION_PICK and the image MIME type.
        i.setType("image/*");
        startActivityForResult(i, Const.REQUEST_CODE_GALLERY_IMAGE);
    }

    /**
     * Starts the camera with EXTRA_OUTPUT pointing at a fresh temp file, so the photo is written
     * to mFileTemp and no bitmap comes back in the result. When no camera app exists, the launch
     * failure is only logged.
     */
    public void openCamera()
    {
        Global.doNotRestartChatService = true;
        File path = new File(Const.IMAGE_PATH);
        if (!path.exists())
        {
            path.mkdirs();
        }
        // one timestamp so the temp file and the saved path name the same image
        long timestamp = System.currentTimeMillis();
        mFileTemp = new File(Const.IMAGE_PATH, timestamp + "_android.png");
        // Same naming rule as in openGallery. profilePicturePath changes only once the crop
        // result arrives.
        Intent takePicture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try
        {
            Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
            takePicture.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            takePicture.putExtra("return-data", false);
            startActivityForResult(takePicture, Const.REQUEST_CODE_CAMERA_IMAGE);
        }
        catch (ActivityNotFoundException e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Chains the picture flow. A gallery result is copied into mFileTemp and then cropped, a
     * camera result is cropped directly, and a crop result becomes the preview and
     * profilePicturePath. Results other than RESULT_OK are ignored, and any exception shows the
     * no-image dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        try
        {
            Activity activity = getActivity();
            if (Activity.RESULT_OK == resultCode)
            {
                if (requestCode == Const.REQUEST_CODE_GALLERY_IMAGE)
                {
                    try
                    {
                        // Copies the picked content into the temp file so the crop screen always
                        // works on a plain file path.
                        InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                        startCropImage();
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
                else if (requestCode == Const.REQUEST_CODE_CAMERA_IMAGE)
                {
                    // The camera has already written into mFileTemp through EXTRA_OUTPUT, so
                    // cropping can start straight away.
                    startCropImage();
                }
                else if (requestCode == Const.REQUEST_CODE_CROP)
                {
                    // The path returned by the crop screen is only tested for null; the preview is
                    // decoded from mFileTemp, the path handed to CropImage.
                    String path = data.getStringExtra("image-path");
                    if (path != null)
                    {
                        Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
                        // The corner radius is half the bitmap width in dips. For a 600-px-wide
                        // image on a screen of density 2.0 that is 300 dip, or 600 px.
                        Bitmap UserProfileImage = getRoundedCornerImage(bitmap, bitmap.getWidth() / 2, 0, getActivity());
                        mSingleMainImageView.setImageBitmap(UserProfileImage);
                        // Setting both the path and the tag lets save send the new picture and
                        // lets the picture dialog offer Remove.
                        profilePicturePath = mFileTemp.getPath();
                        mSingleMainImageView.setTag(profilePicturePath);
                    }
                }
            }
        }
        catch (Exception e)
        {
            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_image), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here; the caller
     * closes both.
     */
    public void copyStream(InputStream input, OutputStream output) throws IOException
    {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1)
        {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Sends mFileTemp to CropImage with a 3:2 aspect ratio and scaling on; the result comes back
     * with REQUEST_CODE_CROP.
     */
    private void startCropImage()
    {
        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        startActivityForResult(intent, Const.REQUEST_CODE_CROP);
    }

    /**
     * Returns a new ARGB_8888 copy of the bitmap with rounded corners and a border. Both sizes are
     * given in dips and converted with the screen density, so 10 dip at density 1.5 becomes 15 px.
     */
    public Bitmap getRoundedCornerImage(Bitmap bitmap, int cornerDips, int borderDips, Context context)
    {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int borderSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderDips, context.getResources().getDisplayMetrics());
        int cornerSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerDips, context.getResources().getDisplayMetrics());

        final int color = 0xffffffff;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        // Clears the new bitmap to fully transparent, so only the rounded mask drawn next becomes
        // opaque.
        canvas.drawARGB(0, 0, 0, 0);
        // prepare canvas for transfer
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);
        // With SRC_IN, the next draw keeps source pixels only where the mask is opaque, cutting
        // the picture to the rounded shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // draw bitmap
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // paint border
        paint.setColor(color);
        // The border is stroked with the same paint. A border of 0 dips gives a stroke width of 0,
        // which Paint draws as a hairline.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderSizePx);
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);

        return output;
    }

    /**
     * Saves only when validation passes and the network is up. The model sent is built fresh from
     * the form.
     */
    private void onClickSave()
    {
        if (checkValidation())
        {
            if (CommonUtils.isNetworkAvailable(getActivity()))
            {
                new AsyncUpdateProfile(setGroupProfileModelData()).execute();
            }
            else
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Checks stop at the first failure and show one dialog. Name, country and about must be
     * non-blank, and when a country list exists the typed country must match one entry exactly.
     * The membership test uses the untrimmed text, so "Chad " with a trailing space fails even
     * though the blank check trims it. Region and interest are not checked.
     */
    private boolean checkValidation()
    {
        boolean isValidate = true;
        if (TextUtils.isEmpty(mGroupNameEditText.getText().toString().trim()))
        {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter group name"), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
        else if (TextUtils.isEmpty(mCountryAutoCmpTextView.getText().toString().trim()))
        {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter country."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
        else if (TextUtils.isEmpty(mAboutEditText.getText().toString().trim()))
        {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter about group"), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
        else if (countryList != null && countryList.size() > 0)
        {
            if (!countryList.contains(mCountryAutoCmpTextView.getText().toString()))
            {
                isValidate = false;
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter valid country."), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
        return isValidate;
    }

    /**
     * Builds the save payload from the trimmed form text, the checkbox flags, privacyId and
     * profilePicturePath. Only the group id comes from the loaded model, so a profile must have
     * loaded first.
     */
    private ProfileModel setGroupProfileModelData()
    {
        ProfileModel mProfileModel = new ProfileModel();
        mProfileModel.setGroupId(model.getGroupId());
        mProfileModel.setInterest(mInterestEditText.getText().toString().trim());
        mProfileModel.setImagePath(profilePicturePath);
        mProfileModel.setGroupName(mGroupNameEditText.getText().toString().trim());
        mProfileModel.setAbout(mAboutEditText.getText().toString().trim());
        mProfileModel.setCountry(mCountryAutoCmpTextView.getText().toString().trim());
        mProfileModel.setRegion(mRegionAutoCmpTextView.getText().toString().trim());
        mProfileModel.setPrivacyId(privacyId);
        mProfileModel.setFriendsConfirmation(isFriendsConfirmation);
        // The server field is a text flag: "1" allows finding the group by profile id, "0" does
        // not.
        if (isFindByProfileId)
        {
            mProfileModel.setIsAllowProfileId("1");
        }
        else
        {
            mProfileModel.setIsAllowProfileId("0");
        }
        return mProfileModel;
    }

    /**
     * Each call creates a new removal task and runs it; offline, only the no-internet dialog is
     * shown.
     */
    private void apiCallForRemoveProfile()
    {
        if (CommonUtils.isNetworkAvailable(getActivity()))
        {
            asyncRemoveProfilePicture = new AsyncRemoveProfilePicture();
            if (asyncRemoveProfilePicture.getStatus() == AsyncTask.Status.FINISHED)
            {
                asyncRemoveProfilePicture = new AsyncRemoveProfilePicture();
                asyncRemoveProfilePicture.execute();
            }
            else if (asyncRemoveProfilePicture.getStatus() == AsyncTask.Status.PENDING)
            {
                asyncRemoveProfilePicture.execute();
            }
        }
        else
        {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Online, starts a fresh fetch task whose onPostExecute fills the screen. Offline, it shows
     * the no-internet dialog, then fills the screen from the cached profile JSON when the local
     * table has one, using the same owner test as the online path.
     */
    private void apiCallForGetGroupProfile()
    {
        if (CommonUtils.isNetworkAvailable(getActivity()))
        {
            // A new task is created on every call, so each reload runs its own fetch.
            asyncGetGroupProfile = new AsyncGetGroupProfile();
            if (asyncGetGroupProfile.getStatus() == AsyncTask.Status.FINISHED)
            {
                asyncGetGroupProfile = new AsyncGetGroupProfile();
                asyncGetGroupProfile.execute();
            }
            else if (asyncGetGroupProfile.getStatus() == AsyncTask.Status.PENDING)
            {
                asyncGetGroupProfile.execute();
            }
        }
        else
        {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            JSONObject jsonObject = ((MainActivity) getActivity()).dbTableGroupProfile.getGroupProfile(groupId);
            if (jsonObject != null)
            {
                model = generateModelFromJson(jsonObject);
            }
            if (model != null)
            {
                // On this path the member and owner flags are only raised, never cleared.
                if (model.getJoin())
                {
                    isGroupMember = true;
                }
                if (loginUserId.equals(model.getGroupOwnerId()))
                {
                    isOwner = true;
                }
                ownerId = model.getGroupOwnerId();
                if (isOwner)
                {
                    setDataToView();
                }
                else
                {
                    setDataToViewForOtherUser();
                    // Transfer is hidden for every non-owner.
                    fab2.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Owner id of the loaded group, "" until a profile loads. The owner picture's click passes it
     * to onClickViewGallery.
     */
    private String ownerId = "";

    /**
     * Owner path: switches to the editable layout and copies the model into it. That covers the
     * picture, delete state, vote icons, form fields, checkboxes, region choices, privacy
     * selection, QR code tag and the three counters.
     */
    private void setDataToView()
    {
        setupViewForLoginUser();
        setLanguageHint();
        mSingleMainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // An empty path or the text "null" shows the default group image and leaves the tag
        // unchanged, so Remove stays hidden.
        if (model.getImagePath() != null && !model.getImagePath().equals("") && !model.getImagePath().equalsIgnoreCase("null"))
        {
            ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), model.getImagePath()), mSingleMainImageView, ((MainActivity) getActivity()).optionsGroup);
            mSingleMainImageView.setTag(model.getImagePath());
        }
        else
        {
            ((MainActivity) getActivity()).imageLoader.displayImage("http://upload.assets.example/default/default-group-darker.png", mSingleMainImageView, ((MainActivity) getActivity()).optionsGroup);
        }
        // Delete stays clickable either way; the grey text only signals that the click will show a
        // refusal.
        if (!model.getCanDelete())
        {
            mDeleteTextView.setTextColor(getResources().getColor(R.color.dark_gray));
        }
        else
        {
            mDeleteTextView.setTextColor(getResources().getColor(R.color.white));
        }
        mFriendsCountTextView.setText(model.getgFriendsCount() + "");
        profileLikeOrDislikeStatus = model.getProfileLikeOrDislikeStatus();
        profileLikesCount = model.getProfileLikesCount();
        profileDislikesCount = model.getProfileDislikesCount();

        mLikeCountTextView.setText(profileLikesCount + "");
        mDisLikeCountTextView.setText(profileDislikesCount + "");

        // Vote icons: 1 marks like as chosen, 2 marks dislike, and any other value shows neither.
        if (profileLikeOrDislikeStatus == 1)
        {
            mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_liked, 0, 0, 0);
            mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_like, 0, 0, 0);
        }
        else if (profileLikeOrDislikeStatus == 2)
        {
            mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_like, 0, 0, 0);
            mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_liked, 0, 0, 0);
        }
        else
        {
            mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_like, 0, 0, 0);
            mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_like, 0, 0, 0);
        }
        mMainNameTextView.setText(model.getGroupName());
        // The ID label is the translated "ID:" text followed by the group's id value.
        mIbnIdTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getGroupIbnId());
        mGroupNameEditText.setText(model.getGroupName());
        mAboutEditText.setText(model.getAbout());
        mInterestEditText.setText(model.getInterest());
        mCountryAutoCmpTextView.setText(model.getCountry());
        mRegionAutoCmpTextView.setText(model.getRegion());

        // The flags are set directly because the checkbox listeners flip them on change instead of
        // reading the widget; the drawable shows the state.
        isFriendsConfirmation = model.getFriendsConfirmation();
        if (isFriendsConfirmation)
            mFriendConfirmationCheckBox.setButtonDrawable(id_img_check);
        else
            mFriendConfirmationCheckBox.setButtonDrawable(R.drawable.ic_unchecke);

        // Any value other than "1", including "" from a missing field, counts as not allowed.
        if (model.getIsAllowProfileId().equals("1"))
        {
            isFindByProfileId = true;
            mFindByProfileIdCheckBox.setButtonDrawable(id_img_check);
        }
        else
        {
            isFindByProfileId = false;
            mFindByProfileIdCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
        }
        // Loads the regions of the saved country, so the region auto-complete offers them before
        // any country is picked.
        regionList = ((MainActivity) getActivity()).dbTableCountryList.getCountryRegion(model.getCountry());
        if (regionList != null && regionList.size() > 0)
        {
            ArrayAdapter<String> regionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.row_spineer_item, R.id.row_spinner_item_text, regionList);
            mRegionAutoCmpTextView.setAdapter(regionAdapter);
        }

        privacyId = model.getPrivacyId();
        // Selects the first privacy option whose id equals the saved one. With no match the
        // spinner keeps its current position.
        for (int j = 0; j < privacyModelList.size(); j++)
        {
            if (privacyModelList.get(j).getId().equals(privacyId))
            {
                mAccessibilitySpinner.setSelection(j);
                break;
            }
        }

        mQrCodeTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "My QR Code"));
        // The tag is set only for a non-empty QR path.
        if (model.getQRCode() != null && model.getQRCode().toString().length() > 0)
        {
            mQrCodeTextView.setTag(model.getQRCode() != null ? model.getQRCode() : "");
        }

        mGroupMembersCountTextView.setText("" + model.getGroupMembersCount());
        mGroupTransferReqCountTextView.setText("" + model.getGroupTransferRequestCount());
        mConnectionsCountTextView.setText("" + model.getFriendsCount());
    }

    /**
     * Visitor path. It picks the visitor layout and loads the group and owner pictures unless the
     * group is blocked. It then sets vote icons, read-only fields and the QR label, hides
     * member-only buttons and shows the connection button that fits the friend status.
     */
    private void setDataToViewForOtherUser()
    {
        setupViewForOtherUser();
        mMainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // Blocked groups always show the default image, whatever path the model holds.
        if (!model.getBlock())
        {
            if (model.getImagePath() != null && !model.getImagePath().equals(""))
            {
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), model.getImagePath()), mMainImageView, ((MainActivity) getActivity()).optionsGroup);
            }
            else
            {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://upload.assets.example/default/default-group-darker.png", mMainImageView, ((MainActivity) getActivity()).optionsGroup);
            }
        }
        else
        {
            ((MainActivity) getActivity()).imageLoader.displayImage("http://upload.assets.example/default/default-group-darker.png", mMainImageView, ((MainActivity) getActivity()).optionsGroup);
        }
        mOwnerImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The owner picture is left unset for blocked groups or when no owner image path exists.
        if (!model.getBlock() && model.getOwnerImagePath() != null && !model.getOwnerImagePath().equals(""))
        {
            ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), model.getOwnerImagePath()), mOwnerImageView, ((MainActivity) getActivity()).optionsPerson);
        }
        mFriendsCountTextView.setText(model.getgFriendsCount() + "");
        profileLikeOrDislikeStatus = model.getProfileLikeOrDislikeStatus();
        profileLikesCount = model.getProfileLikesCount();
        profileDislikesCount = model.getProfileDislikesCount();

        mLikeCountTextView.setText(profileLikesCount + "");
        mDisLikeCountTextView.setText(profileDislikesCount + "");

        if (profileLikeOrDislikeStatus == 1)
        {
            mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_liked, 0, 0, 0);
            mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_like, 0, 0, 0);
        }
        else if (profileLikeOrDislikeStatus == 2)
        {
            mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_like, 0, 0, 0);
            mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_liked, 0, 0, 0);
        }
        else
        {
            mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_like, 0, 0, 0);
            mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_like, 0, 0, 0);
        }
        mMainNameTextView.setText(model.getGroupName());
        mIbnIdTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getGroupIbnId());
        mGroupNameEditText.setText(model.getGroupName());
        mAboutEditText.setText(model.getAbout());
        mInterestEditText.setText(model.getInterest());
        mCountryTextView.setText(model.getCountry());
        mRegionTextView.setText(model.getRegion());

        mQrCodeTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "QR Code"));
        if (model.getQRCode() != null && model.getQRCode().toString().length() > 0)
        {
            mQrCodeTextView.setTag(model.getQRCode() != null ? model.getQRCode() : "");
        }

        // Members see the member count; non-members also lose the invite button. Transfer is
        // hidden in both cases.
        if (model.getJoin())
        {
            isGroupMember = true;
            fab2.setVisibility(View.GONE);
            mMoreInformationTitleTextView.setVisibility(View.VISIBLE);
            mGroupMembersCountTextView.setText("" + model.getGroupMembersCount());
        }
        else
        {
            fab2.setVisibility(View.GONE);
            fab3.setVisibility(View.GONE);
            mMoreInformationTitleTextView.setVisibility(View.GONE);
        }

        // No relation shows Connect; accepted shows Disconnect. Pending shows Cancel when the user
        // sent the request, and Accept plus Reject otherwise. Any other status shows none. These
        // buttons are only made visible here; AsyncUpdateRequestStatus hides them all before
        // reloading.
        if (TextUtils.isEmpty(model.getFriendStatus()))
        {
            mConnectTextView.setVisibility(View.VISIBLE);
        }
        else if (model.getFriendStatus().equalsIgnoreCase("accepted"))
        {
            mDisconnectTextView.setVisibility(View.VISIBLE);
        }
        else if (model.getFriendStatus().equalsIgnoreCase("pending"))
        {
            if (model.getRequestedByYou())
            {
                mCancelTextView.setVisibility(View.VISIBLE);
            }
            else
            {
                mAcceptTextView.setVisibility(View.VISIBLE);
                mRejectTextView.setVisibility(View.VISIBLE);
                mAcceptRejectLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps the profile JSON onto a ProfileModel. Missing simple fields take the org.json opt
     * defaults: 0, false or "". The groupMaster and friend status objects are required. If one is
     * missing, getJSONObject throws, the exception is logged and the model returns with only the
     * fields set before that point. The profile status object is optional; without it, the join
     * fields are not set.
     */
    private ProfileModel generateModelFromJson(JSONObject jsObjectMain)
    {
        ProfileModel model = new ProfileModel();
        try
        {
            model = new ProfileModel();
            model.setGroupMembersCount(jsObjectMain.optInt("associatedMembers"));
            model.setFriendsCount(jsObjectMain.optInt("connections"));
            model.setGroupTransferRequestCount(jsObjectMain.optInt("transferPendingMemberCount"));
            model.setCanDelete(jsObjectMain.optBoolean("canDelete"));
            model.setDialogId(jsObjectMain.optString("dialogId"));
            model.setBlock(jsObjectMain.optBoolean("isBlock"));
            model.setProfileLikesCount(jsObjectMain.optInt("profileLikesCount"));
            model.setProfileDislikesCount(jsObjectMain.optInt("profileDislikesCount"));
            model.setProfileLikeOrDislikeStatus(jsObjectMain.optInt("profileLikeOrDislikeStatus"));
            model.setgFriendsCount(jsObjectMain.optInt("gFriendsCount"));
            // Group details sit in a nested groupMaster object; the counters and vote data sit at
            // the top level.
            JSONObject objGroup = jsObjectMain.getJSONObject("groupMaster");
            model.setGroupId(objGroup.optString("groupId"));
            model.setGroupOwnerId(objGroup.optString("groupOwnerId"));
            model.setFriendsConfirmation(objGroup.optBoolean("friendConfirmation"));
            model.setIsAllowProfileId(objGroup.optString("isAllowProfileId"));
            model.setGroupName(objGroup.optString("groupName"));
            model.setAbout(objGroup.optString("about"));
            model.setGroupIbnId(objGroup.optString("groupIbnId"));
            model.setPrivacyId(objGroup.optString("privacyId"));
            model.setImagePath(objGroup.optString("imagePath"));
            model.setQRCode(objGroup.optString("QRCode"));
            model.setInterest(objGroup.optString("interest"));
            model.setCountry(objGroup.optString("country"));
            model.setRegion(objGroup.optString("region"));
            model.setOwnerImagePath(objGroup.optString("groupOwnerImage"));
            // The friend status object and its keys are named through string resources rather than
            // literals.
            JSONObject friendStatusObject = jsObjectMain.getJSONObject(getString(R.string.param_friendsStatus));
            model.setFriendStatus(friendStatusObject.optString(getString(R.string.param_status)));
            model.setRequestedByYou(friendStatusObject.optBoolean(getString(R.string.param_requestedByYou)));
            JSONObject profileStatusObject = jsObjectMain.optJSONObject(getString(R.string.param_profile_status));
            // An empty profile status object is treated the same as a missing one.
            if (profileStatusObject != null && profileStatusObject.length() > 0)
            {
                model.setJoin(profileStatusObject.optBoolean(getString(R.string.param_is_join)));
                model.setRequestByYou(profileStatusObject.optString(getString(R.string.param_request_by_you)));
                model.setJoinStatus(profileStatusObject.optString(getString(R.string.param_join_status)));
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Shows an OK-only dialog, with its cancel view made invisible, whose width is the stored
     * display width minus 140 px. Touching outside does not close it. OK closes it and performs a
     * click on MainActivity's mGroupsLayout. AsyncDeleteGroup uses it after a successful delete.
     */
    public void successDialogWithOk(final Context context, String msg, String oktext)
    {
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(context, context.getString(R.string.display_width))) - 140, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(msg);
        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(oktext);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        cancel.setVisibility(View.INVISIBLE);
        ok.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.cancel();
                ((MainActivity) getActivity()).mGroupsLayout.performClick();
            }
        });
        dialog.show();
    }

    /**
     * Asks before deleting: Yes starts AsyncDeleteGroup and No just closes the dialog.
     */
    private void showDeleteConfirmationDialog()
    {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBuilder.setMessage(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_delete_group)));
        mBuilder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.yes)), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                new AsyncDeleteGroup().execute();

            }
        });
        mBuilder.setNegativeButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.no)), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        AlertDialog alert = mBuilder.create();
        alert.show();
        // getButton returns null until the dialog is shown, so the buttons are coloured only after
        // show().
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }

    /**
     * Shared confirmation for reject, cancel and disconnect. Yes re-checks the network, then sends
     * the given status and direction.
     */
    private void showUnFriendConfirmationDialog(final String fStatus, final String sender)
    {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
        String message = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_remove_friend));
        // Falls back to the untranslated resource text when the table has no translation.
        if (TextUtils.isEmpty(message))
        {
            message = getString(R.string.alert_remove_friend);
        }
        mBuilder.setMessage(message);
        mBuilder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.yes)), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (CommonUtils.isNetworkAvailable(getActivity()))
                    new AsyncUpdateRequestStatus(fStatus, sender).execute();
                else
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        });
        mBuilder.setNegativeButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.no)), new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
            }
        });
        AlertDialog alert = mBuilder.create();
        alert.show();
        // Colours are applied after show() for the same reason as in the delete dialog.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }

    /**
     * Asks the server to remove this group's picture, sending the group id with type "group".
     * Every result code shows the server's message.
     */
    private class AsyncRemoveProfilePicture extends AsyncTask<Void, Void, Integer>
    {
        private WSRemoveFacadeOrImage wsRemoveFacadeOrImage;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Replaces the shared progressDialog; onPostExecute dismisses this same field.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... voids)
        {
            wsRemoveFacadeOrImage = new WSRemoveFacadeOrImage(getActivity());
            return wsRemoveFacadeOrImage.executeWebservice(groupId, "group");
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (result == Const.RESULT_SUCCESS)
            {
                // Clearing the tag and profilePicturePath hides Remove in the picture dialog and
                // makes a later save send no new path.
                mSingleMainImageView.setTag("");
                profilePicturePath = "";
                ((MainActivity) getActivity()).imageLoader.displayImage("", mSingleMainImageView, ((MainActivity) getActivity()).optionsGroup);
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
            else if (result == Const.RESULT_FAIL)
            {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
            else if (result == Const.AUTH_FAIL)
            {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
            else if (result == Const.SERVER_EXCEPTION)
            {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Fetches the profile and, on success, parses it and shows the owner or visitor layout.
     * Failures show a message chosen by the result code.
     */
    private class AsyncGetGroupProfile extends AsyncTask<String, Void, Integer>
    {
        private WSGetGroupProfile wsGetGroupProfile;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... strings)
        {
            wsGetGroupProfile = new WSGetGroupProfile(getActivity());
            // Runs on the background thread; the parsed JSON is read from the service object in
            // onPostExecute.
            return wsGetGroupProfile.executeWebservice(groupId);
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (result == Const.RESULT_SUCCESS)
            {
                JSONObject jsonObject;
                // For a group already in the local groups table, the server JSON is merged into
                // the cached profile, which is then read back. Other groups use the server JSON
                // directly and are not cached.
                if (((MainActivity) getActivity()).dbTableGroups.isGroupAvailableInGroupTable(groupId))
                {
                    ((MainActivity) getActivity()).dbTableGroupProfile.checkAndUpdateTableForGroupProfile(groupId, wsGetGroupProfile.getGroupJsonObject());
                    jsonObject = ((MainActivity) getActivity()).dbTableGroupProfile.getGroupProfile(groupId);
                }
                else
                {
                    jsonObject = wsGetGroupProfile.getGroupJsonObject();
                }
                if (jsonObject != null)
                    model = generateModelFromJson(jsonObject);
                // A null JSON keeps any earlier model, and the screen is redrawn from that.
                // isGroupMember follows the fresh join flag, while isOwner is only ever raised.
                if (model != null)
                {
                    if (model.getJoin())
                    {
                        isGroupMember = true;
                    }
                    else
                    {
                        isGroupMember = false;
                    }
                    if (loginUserId.equals(model.getGroupOwnerId()))
                        isOwner = true;
                    ownerId = model.getGroupOwnerId();

                    if (isOwner)
                        setDataToView();
                    else
                    {
                        setDataToViewForOtherUser();
                        fab2.setVisibility(View.GONE);
                    }
                }
            }
            else if (result == Const.RESULT_FAIL)
            {
                // A failure is reported only when the message contains the not-shared text; other
                // failure messages show nothing.
                if (wsGetGroupProfile.getMessage().contains("This profile is not shared by user"))
                    CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGroupProfile.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
            else if (result == Const.AUTH_FAIL)
            {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGroupProfile.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
            else if (result == Const.SERVER_EXCEPTION)
            {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Sends the edited profile to WSAddOrEditGroup. On success it raises the refresh flags for the
     * group gallery and group list screens and stores the returned group JSON in the profile
     * cache.
     */
    private class AsyncUpdateProfile extends AsyncTask<Void, Void, Integer>
    {
        private WSAddOrEditGroup wsAddOrEditGroup;
        /**
         * Payload built by setGroupProfileModelData; inside this task it hides the fragment's
         * loaded model of the same name.
         */
        private ProfileModel model;

        public AsyncUpdateProfile(ProfileModel model)
        {
            this.model = model;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            wsAddOrEditGroup = new WSAddOrEditGroup(getActivity());
            return wsAddOrEditGroup.executeWebservice(model, true);
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (result == Const.RESULT_SUCCESS)
            {
                //update refresh flag
                Global.IsGroupGalleryFragmentRefresh = true;
                Global.IsGroupsFragmentRefresh = true;
                //update table
                ((MainActivity) getActivity()).dbTableGroupProfile.checkAndUpdateTableForGroupProfile(groupId, wsAddOrEditGroup.getGroupJsonObject());
                // The success message uses CommonUtils.successDialog, while failures use the plain
                // OK dialog.
                CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrEditGroup.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
            else if (result == Const.RESULT_FAIL)
            {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrEditGroup.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
            else if (result == Const.AUTH_FAIL)
            {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrEditGroup.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
            else if (result == Const.SERVER_EXCEPTION)
            {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Routes taps on the floating buttons by view id, closing the menu with animation first. fab4
     * goes to the monitoring screen and fab6 to the group gallery; ids without a case do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            menu1.close(true);
            switch (v.getId())
            {
                case R.id.f_btn_help_fragment_group_profile:
                    onClickHelp();
                    break;

                case R.id.f_btn_profile_action_log_fragment_group_profile:
                    onClickProfileActionLog();
                    break;

                case R.id.f_btn_transfer_group_fragment_group_profile:
                    onClickTransferGroup();
                    break;

                case R.id.f_btn_add_members_fragment_group_profile:
                    onClickAddMember();
                    break;

                case R.id.f_btn_monitoring_me_fragment_group_profile:
                    onClickMonitoringMe();
                    break;

                case R.id.f_btn_add_to_radar_fragment_group_profile:
                    onClickAddToRadar();
                    break;

                case R.id.f_btn_view_gallery_fragment_group_profile:
                    onClickViewGallery();
                    break;

                case R.id.f_btn_view_block_list_fragment_group_profile:
                    onClickViewBlockList();
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Deletes the group on the server. On success it raises the gallery and group list refresh
     * flags and shows successDialogWithOk, whose OK triggers MainActivity's groups layout.
     */
    private class AsyncDeleteGroup extends AsyncTask<String, Void, Integer>
    {
        private WSDeleteGroup wsDeleteGroup;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }

        @Override
        protected Integer doInBackground(String... params)
        {
            wsDeleteGroup = new WSDeleteGroup(getActivity());
            // The group id is read from the fragment field on the background thread.
            return wsDeleteGroup.executeWebservice(groupId);
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (result == Const.RESULT_SUCCESS)
            {
                //update refresh flag
                Global.IsGroupGalleryFragmentRefresh = true;
                Global.IsGroupsFragmentRefresh = true;
                successDialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsDeleteGroup.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
            else if (result == Const.RESULT_FAIL)
            {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsDeleteGroup.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
            else if (result == Const.AUTH_FAIL)
            {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsDeleteGroup.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
            else if (result == Const.SERVER_EXCEPTION)
            {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Sends the chosen vote for this group and user, with type "GROUP". On success the counts and
     * status come from the server rather than being computed locally. For example, with a like and
     * 10 likes, a tap sends "0", and the view shows whatever the server returns, such as 9 likes
     * and status 0.
     */
    private class AsyncAddProfileLikeOrDisLike extends AsyncTask<String, Void, Integer>
    {
        private String status = "";
        private WSAddProfileLikeOrDislike wsAddProfileLikeOrDislike;

        public AsyncAddProfileLikeOrDisLike(String status)
        {
            this.status = status;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... strings)
        {
            wsAddProfileLikeOrDislike = new WSAddProfileLikeOrDislike(getActivity());
            // The status text sent is "0", "1" or "2", as chosen by onClickLike or onClickDisLike.
            return wsAddProfileLikeOrDislike.executeWebservice(groupId, loginUserId, "GROUP", status);
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (result == Const.RESULT_SUCCESS)
            {
                profileLikesCount = wsAddProfileLikeOrDislike.getProfileLikesCount();
                profileDislikesCount = wsAddProfileLikeOrDislike.getProfileDislikesCount();
                profileLikeOrDislikeStatus = wsAddProfileLikeOrDislike.getProfileLikeOrDislikeStatus();
                mLikeCountTextView.setText(profileLikesCount + "");
                mDisLikeCountTextView.setText(profileDislikesCount + "");
                // Same icon rule as in the profile setup: 1 liked, 2 disliked, anything else
                // neither.
                if (profileLikeOrDislikeStatus == 1)
                {
                    mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_liked, 0, 0, 0);
                    mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_like, 0, 0, 0);
                }
                else if (profileLikeOrDislikeStatus == 2)
                {
                    mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_like, 0, 0, 0);
                    mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_liked, 0, 0, 0);
                }
                else
                {
                    mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_like, 0, 0, 0);
                    mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_like, 0, 0, 0);
                }
            }
            else if (result == Const.RESULT_FAIL)
            {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddProfileLikeOrDislike.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
            else if (result == Const.AUTH_FAIL)
            {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddProfileLikeOrDislike.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
            else if (result == Const.SERVER_EXCEPTION)
            {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Sends a connection change between the user and this group, with type "G". The status and
     * direction pair comes from the click helpers: Accepted/TO, Rejected/TO, Rejected/FROM,
     * Pending/FROM or Removed/FROM.
     */
    private class AsyncUpdateRequestStatus extends AsyncTask<Void, Void, Integer>
    {
        private String fStatus;
        private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;
        private String sender;

        public AsyncUpdateRequestStatus(String fStatus, String sender)
        {
            this.fStatus = fStatus;
            this.sender = sender;
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params)
        {
            wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(getActivity());
            // The arguments are the type, the user id, the group id, the new status and the
            // direction.
            return wsAddFriendsByIdAndType.executeWebservice("G", loginUserId, groupId, fStatus, sender);
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (result == Const.RESULT_SUCCESS)
            {
                // The reload runs in the background. Hiding all six connection controls right
                // after it means that, once its onPostExecute redraws the visitor layout, only the
                // control that now fits is visible.
                apiCallForGetGroupProfile();
                mAcceptTextView.setVisibility(View.GONE);
                mRejectTextView.setVisibility(View.GONE);
                mAcceptRejectLayout.setVisibility(View.GONE);
                mConnectTextView.setVisibility(View.GONE);
                mDisconnectTextView.setVisibility(View.GONE);
                mCancelTextView.setVisibility(View.GONE);
                // The server's message is shown translated after the controls are hidden.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
            else if (result == Const.RESULT_FAIL)
            {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
            else if (result == Const.AUTH_FAIL)
            {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
            else if (result == Const.SERVER_EXCEPTION)
            {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Opens a user gallery. An empty id or the signed-in user's own id opens the signed-in user's
     * gallery; any other id opens that user's. The login id is read again from preferences here
     * rather than taken from the field.
     */
    private void onClickViewGallery(String userId)
    {
        if (CommonUtils.isNetworkAvailable(getActivity()))
        {
            String loginUserId = Preferences.getPreference(getActivity(), getActivity().getString(R.string.pref_key_userId));
            Fragment fragment = new UserGalleryFragment();
            Bundle bundle = new Bundle();
            if (userId.equalsIgnoreCase("") || userId.equalsIgnoreCase(loginUserId))
            {
                bundle.putString(getActivity().getString(R.string.intent_user_id), loginUserId);
            }
            else
            {
                bundle.putString(getActivity().getString(R.string.intent_user_id), userId);
            }
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        }
        else
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
    }
}
