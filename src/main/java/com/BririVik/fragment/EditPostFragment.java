/*
 * Edits an existing post. It fetches the post from the server, fills the title, description,
 * video-link and publish fields, and lets the user add or remove up to 9 images and 3 videos from
 * the gallery or the camera. On submit it validates the form and compresses local videos one after
 * another. It then works out which server image and video ids are kept, reused by new uploads or
 * deleted, and sends everything through WSAddPost. postImgList and postVideoList mirror the
 * screen, while editPostImgList and editPostVideoList keep the items as loaded, and the
 * setUpForFinal methods compare the two. After a successful save, the OK button can chain a
 * Facebook page share through the Graph API, then a tweet, before going back.
 */
package com.BririVik.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.CustomPhotoGallery;
import com.BririVik.CustomVideoGallery;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.VideoCaptionCameraActivity;
import com.BririVik.model.PostDetailModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CameraUtil;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.GetFilePath;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.videocompression.MediaController;
import com.BririVik.webservice.WSAddPost;
import com.BririVik.webservice.WSGetPostDetail;
import com.facebook.AccessToken;
import com.facebook.AccessTokenTracker;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.Profile;
import com.facebook.ProfileTracker;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.tweetcomposer.TweetComposer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps its inflated view in rootView, so a second onCreateView on the same instance reuses the
 * widgets and picked media instead of loading the post again.
 */
public class EditPostFragment extends Fragment {

    /**
     * Theme index read from preferences in init; onResume builds the name of the title icon
     * drawable from it.
     */
    private int themeId;
    private int themeColor;
    /**
     * Inflated once and then cached; onCreateView detaches it from its old parent before handing
     * it back.
     */
    private View rootView;
    private LinearLayout mImagesLayout;
    private LinearLayout mVideosLayout;
    private LinearLayout mShareLayout;
    private LinearLayout mYesLayout;
    private LinearLayout mNoLayout;
    private CheckBox mYesCheckBox;
    private CheckBox mNoCheckBox;
    private LinearLayout mYesPublishGloballyLayout;
    private LinearLayout mNoPublishGloballyLayout;
    private CheckBox mYesPublishGloballyCheckBox;
    private CheckBox mNoPublishGloballyCheckBox;
    private EditText mTitleEditText;
    private EditText mDescriptionEditText;
    private EditText mVideoUrl1EditText;
    private EditText mVideoUrl2EditText;
    private EditText mVideoUrl3EditText;
    private TextView mSubmitTextView;
    private TextView mTitleTextView;
    private TextView mDescriptionTextView;
    private TextView mImagesTextView;
    private TextView mVideosTextView;
    private TextView mVideoLinksTextView;
    private TextView mPublishTextView;
    private TextView mYesTextView;
    private TextView mNoTextView;
    private TextView mPublishGloballyTextView;
    private TextView mYesPublishGloballyTextView;
    private TextView mNoPublishGloballyTextView;
    /**
     * Arguments captured in onCreate; getDataFromIntent later reads the owner, post, type and
     * Facebook page ids from it.
     */
    private Bundle bundle;
    /**
     * Every onActivityResult is forwarded here, which is how the publish-permission login started
     * in successDialog reaches the LoginManager callback.
     */
    private CallbackManager callbackManager;
    /**
     * Both trackers are started in setUpForFaceBook and stopped in onDestroy.
     */
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;
    //----- Post Image and Video ------//
    private ArrayList<PostImageListModel> postImgList = new ArrayList<>();
    /**
     * Holds the very same model objects as loaded into postImgList by setDataToView.
     * isLoadedFromServer compares by reference against this list, so a server image counts as kept
     * only while that exact object is still on screen.
     */
    private ArrayList<PostImageListModel> editPostImgList = new ArrayList<>();
    /**
     * Images sent for upload: entries of postImgList not kept as server images, with ids assigned
     * by setUpForFinalImageArrayList.
     */
    private ArrayList<PostImageListModel> lastImageArrayList = new ArrayList<>();
    /**
     * Server images still on screen. ImageDownloadAndSave fetches them to local files before a
     * tweet.
     */
    private ArrayList<PostImageListModel> downloadImgUrlList = new ArrayList<>();
    /**
     * Local file paths handed to the tweet composer, one composer launch per entry.
     */
    private ArrayList<String> shareImgUriList = new ArrayList<>();

    /**
     * Rebuilt on each submit. The first list holds ids of server images still shown. The second
     * starts with ids of server images that are gone; those ids are either reused by new uploads
     * or end up in deletedImageId.
     */
    private ArrayList<String> nonEditableImageId = new ArrayList<>();
    private ArrayList<String> editableImageId = new ArrayList<>();

    private ArrayList<PostImageListModel> postVideoList = new ArrayList<>();
    /**
     * Same objects as the server entries added to postVideoList by setDataToView.
     */
    private ArrayList<PostImageListModel> editPostVideoList = new ArrayList<>();
    private ArrayList<PostImageListModel> lastVideoArrayList = new ArrayList<>();
    /**
     * Collects the server videos that stay on the post, filled by the video set-up methods.
     */
    private ArrayList<PostImageListModel> downloadVideoUrlList = new ArrayList<>();
    private ArrayList<String> shareVideoUriList = new ArrayList<>();

    private ArrayList<String> nonEditableVideoId = new ArrayList<>();
    private ArrayList<String> editableVideoId = new ArrayList<>();
    /**
     * The add buttons are hidden by createImageView and createVideoView when the limit is reached,
     * and shown again when a row is deleted.
     */
    private ImageView mAddImageImageView;
    private ImageView mAddVideoImageView;
    //----- End Post Image and Video ------//
    private File mFileImage;
    /**
     * Path of the photo being captured; overwritten from mFileImage when the camera returns, then
     * added to postImgList after rotation.
     */
    private String imagePath = "";
    /**
     * Language key for every dbTableLangTranslation lookup, read in init.
     */
    private String languageId = "";
    /**
     * Owner id, post id and post type come from the arguments and are passed to both web services;
     * they stay empty when no arguments were given.
     */
    private String byId = "";
    private String postId = "";
    private String type = "";
    /**
     * Page to share to; when empty, the Facebook toggle only shows a message.
     * getFbPageIdFromGraphApi uses it to pick the matching page token.
     */
    private String fbPageId = "";
    /**
     * Comma-joined ids the server should delete, built by the set-up methods just before
     * AsyncAddPost runs.
     */
    private String deletedImageId = "";
    private String deletedVideoId = "";
    /**
     * Mirror the sizes of postImgList and postVideoList after each rebuild; openGallery uses them
     * to compute the free slots.
     */
    private int totalImageCount = 0;
    private int totalVideoCount = 0;
    private AsyncGetPostDetail asyncGetPostDetail;
    /**
     * Shared by AsyncGetPostDetail, AsyncAddPost, RotateImageAsyncTask and ImageDownloadAndSave;
     * each shows a new one before its work and dismisses it afterwards.
     */
    private ProgressDialog progressDialog;
    /**
     * Share toggles flipped by the icons set up in onResume; read after a successful save by
     * successDialog and showFBSuccessDialog.
     */
    private boolean isFbShare = false;
    private boolean isTwitterShare = false;
    private ImageView mFbImageView;
    private ImageView mTwitterImageView;
    /**
     * Request code for tweet composer launches; onActivityResult counts its OK results.
     */
    private int twitter_request_code = 1;
    /**
     * Completion counters reset at the start of each share run, so the success dialog appears once
     * per run.
     */
    private int fbCounter = 0;
    private int twitCounter = 0;
    //---------Video Compression -----------//
    private int compressVideoCounter = 0;
    /**
     * Output paths of finished compressions, in the same order as passedVideoArray.
     */
    private ArrayList<PostImageListModel> postCompressedVideoList = new ArrayList<>();
    /**
     * Local video paths waiting to be compressed, indexed by compressVideoCounter.
     */
    private ArrayList<PostImageListModel> passedVideoArray = new ArrayList<>();
    //------------End Video Compression -----------//
    private boolean isTwitApp = true;
    /**
     * Tell onRequestPermissionsResult which picker to open once access is granted; the permission
     * checks set one true and the other false.
     */
    private boolean isCameraPermissionGranted = true;
    private boolean isGalleryPermissionGranted = true;
    /**
     * Set before the source dialog opens; true means images, false means videos. The dialog label,
     * openGallery and openCamera all branch on it.
     */
    private boolean isAddImageClick = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the arguments are captured here; views and data are set up in onCreateView.
        bundle = getArguments();
    }

    /**
     * Switches the activity's shared title bar to this screen and attaches every click listener.
     * onPause removes them again, so the handlers exist only while the fragment is resumed.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Edit Display"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/icon_header_create_display_theme_" + themeId, null, "com.IBNISLAMIC"));

        // Each handler here is gated by CommonUtils.isClickEnable, so a tap acts only when that
        // check allows it.
        mAddImageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable())
                    onClickAddImageImage();
            }
        });
        mAddVideoImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable())
                    onClickAddVideoImage();
            }
        });
        mSubmitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting also needs CommonUtils.checkOfflineActions to pass; onClickSubmit
                // then checks the network on its own.
                if (CommonUtils.isClickEnable() && (CommonUtils.checkOfflineActions(getActivity()))) {
                    onClickSubmit();
                }
            }
        });
        // Yes and No act as a radio pair: a click checks one box, unchecks the other and swaps
        // their drawables. setPostData reads only the Yes box.
        mYesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    mYesCheckBox.setChecked(true);
                    mYesCheckBox.setButtonDrawable(R.drawable.ic_publish_yes);
                    mNoCheckBox.setChecked(false);
                    mNoCheckBox.setButtonDrawable(R.drawable.ic_publish_no);
                }
            }
        });
        mNoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    mYesCheckBox.setChecked(false);
                    mYesCheckBox.setButtonDrawable(R.drawable.ic_publish_no);
                    mNoCheckBox.setChecked(true);
                    mNoCheckBox.setButtonDrawable(R.drawable.ic_publish_yes);
                }
            }
        });
        // Same radio-pair behaviour for the publish-globally choice.
        mYesPublishGloballyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    mYesPublishGloballyCheckBox.setChecked(true);
                    mYesPublishGloballyCheckBox.setButtonDrawable(R.drawable.ic_publish_yes);
                    mNoPublishGloballyCheckBox.setChecked(false);
                    mNoPublishGloballyCheckBox.setButtonDrawable(R.drawable.ic_publish_no);
                }
            }
        });
        mNoPublishGloballyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    mYesPublishGloballyCheckBox.setChecked(false);
                    mYesPublishGloballyCheckBox.setButtonDrawable(R.drawable.ic_publish_no);
                    mNoPublishGloballyCheckBox.setChecked(true);
                    mNoPublishGloballyCheckBox.setButtonDrawable(R.drawable.ic_publish_yes);
                }
            }
        });
        mFbImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // Facebook sharing can be toggled only when a page id came with the arguments.
                    if (fbPageId.compareTo("") != 0) {
                        if (isFbShare) {
                            isFbShare = false;
                            mFbImageView.setImageResource(R.drawable.ic_post_share_fb);
                        } else {
                            isFbShare = true;
                            mFbImageView.setImageResource(R.drawable.ic_post_share_fb_selected);
                        }
                    } else {
                        CommonUtils.dialogWithOk(getActivity(), "You need to set facebook page id to share on facebook.", getString(R.string.ok));
                    }
                }
            }
        });
        mTwitterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // isTwitApp is set once in onCreateView by checkTwitterAppisInstalled; without
                    // the app, the toggle stays off and a message is shown instead.
                    if(isTwitApp){
                        if (isTwitterShare) {
                            isTwitterShare = false;
                            mTwitterImageView.setImageResource(R.drawable.ic_post_share_twitter);
                        } else {
                            isTwitterShare = true;
                            mTwitterImageView.setImageResource(R.drawable.ic_post_share_twitter_selected);
                        }
                    }else{
                        CommonUtils.dialogWithOk(getActivity(), "You need to install twitter app to share on twitter. ", getString(R.string.ok));
                    }
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the listeners attached in onResume, so a tap between pause and the next resume
        // does nothing.
        mAddImageImageView.setOnClickListener(null);
        mAddVideoImageView.setOnClickListener(null);
        mSubmitTextView.setOnClickListener(null);
        mYesLayout.setOnClickListener(null);
        mNoLayout.setOnClickListener(null);
        mYesPublishGloballyLayout.setOnClickListener(null);
        mNoPublishGloballyLayout.setOnClickListener(null);
        mFbImageView.setOnClickListener(null);
        mTwitterImageView.setOnClickListener(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null checks cover a fragment destroyed before onCreateView ever ran
        // setUpForFaceBook.
        if (accessTokenTracker != null) {
            accessTokenTracker.stopTracking();
        }
        if (profileTracker != null) {
            profileTracker.stopTracking();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        if (rootView != null) {
            // A view can have only one parent, so the cached view is taken out of the container it
            // was last attached to before it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // First creation only: the setup below runs once per fragment instance, and the post
            // is fetched only here.
            rootView = inflater.inflate(R.layout.fragment_edit_post, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());
            // Order matters: the arguments are read before init, because init shows the share row
            // based on type. The labels and theme colour need the views bound by init. The post is
            // loaded last, since setDataToView writes into those views.
            getDataFromIntent();
            init();
            setLanguageText();
            setThemeColor();
            setUpForFaceBook();
            checkTwitterAppisInstalled();
            apiCallForPostDetail();
        }
        return rootView;

    }

    /**
     * Reads the theme and language preferences and binds every widget. It must run before any
     * method that touches the views or uses languageId.
     */
    private void init() {

        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));

        mTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_fragment_edit_post);
        mDescriptionTextView = (TextView) rootView.findViewById(R.id.tv_description_fragment_edit_post);
        mImagesTextView = (TextView) rootView.findViewById(R.id.tv_images_fragment_edit_post);
        mVideosTextView = (TextView) rootView.findViewById(R.id.tv_videos_fragment_edit_post);
        mVideoLinksTextView = (TextView) rootView.findViewById(R.id.tv_video_links_fragment_edit_post);
        mPublishTextView = (TextView) rootView.findViewById(R.id.tv_publish_fragment_edit_post);
        mPublishGloballyTextView = (TextView) rootView.findViewById(R.id.tv_publish_globally_fragment_edit_post);
        mYesTextView = (TextView) rootView.findViewById(R.id.tv_yes_fragment_edit_post);
        mNoTextView = (TextView) rootView.findViewById(R.id.tv_no_fragment_edit_post);
        mYesPublishGloballyTextView = (TextView) rootView.findViewById(R.id.tv_yes_publish_globally_fragment_edit_post);
        mNoPublishGloballyTextView = (TextView) rootView.findViewById(R.id.tv_no_publish_globally_fragment_edit_post);
        mSubmitTextView = (TextView) rootView.findViewById(R.id.tv_submit_fragment_edit_post);

        mTitleEditText = (EditText) rootView.findViewById(R.id.et_title_fragment_edit_post);
        mDescriptionEditText = (EditText) rootView.findViewById(R.id.et_description_fragment_edit_post);
        mVideoUrl1EditText = (EditText) rootView.findViewById(R.id.et_video_url1_fragment_edit_post);
        mVideoUrl2EditText = (EditText) rootView.findViewById(R.id.et_video_url2_fragment_edit_post);
        mVideoUrl3EditText = (EditText) rootView.findViewById(R.id.et_video_url3_fragment_edit_post);

        mFbImageView = (ImageView) rootView.findViewById(R.id.iv_fb_share_fragment_edit_post);
        mTwitterImageView = (ImageView) rootView.findViewById(R.id.iv_twitter_share_fragment_edit_post);

        mYesLayout = (LinearLayout) rootView.findViewById(R.id.ll_yes_fragment_edit_post);
        mNoLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_fragment_edit_post);
        mYesPublishGloballyLayout = (LinearLayout) rootView.findViewById(R.id.ll_yes_publish_globally_fragment_edit_post);
        mNoPublishGloballyLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_publish_globally_fragment_edit_post);
        mImagesLayout = (LinearLayout) rootView.findViewById(R.id.ll_images_fragment_edit_post);
        mVideosLayout = (LinearLayout) rootView.findViewById(R.id.ll_videos_fragment_edit_post);
        mShareLayout = (LinearLayout) rootView.findViewById(R.id.ll_share_fragment_edit_post);
        // The share icons are visible only when the post type matches the enterprise parameter,
        // ignoring case.
        if (type.toUpperCase().equalsIgnoreCase(getString(R.string.param_enterprise).toUpperCase())) {
            mShareLayout.setVisibility(View.VISIBLE);
        }

        mYesCheckBox = (CheckBox) rootView.findViewById(R.id.cb_yes_fragment_edit_post);
        mNoCheckBox = (CheckBox) rootView.findViewById(R.id.cb_no_fragment_edit_post);
        mYesPublishGloballyCheckBox = (CheckBox) rootView.findViewById(R.id.cb_yes_publish_globally_fragment_edit_post);
        mNoPublishGloballyCheckBox = (CheckBox) rootView.findViewById(R.id.cb_no_publish_globally_fragment_edit_post);

        mAddImageImageView = (ImageView) rootView.findViewById(R.id.iv_add_image_fragment_edit_post);
        mAddVideoImageView = (ImageView) rootView.findViewById(R.id.iv_add_video_fragment_edit_post);
    }

    /**
     * Each label is looked up by an English key plus languageId, so a missing translation depends
     * entirely on getTranslateWord.
     */
    private void setLanguageText() {
        mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Title"));
        mDescriptionTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Description"));
        mImagesTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Images"));
        mVideosTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Videos"));
        mVideoLinksTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Video Links"));
        mPublishTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Publish"));
        mYesTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Yes"));
        mNoTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No"));
        mPublishGloballyTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Publish Globally"));
        mYesPublishGloballyTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Yes"));
        mNoPublishGloballyTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No"));
        mSubmitTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Submit"));
    }

    private void setThemeColor() {
        mSubmitTextView.setBackgroundColor(themeColor);
    }

    private void getDataFromIntent() {
        // Without arguments the ids keep their empty defaults.
        if (bundle != null) {
            byId = bundle.getString(getString(R.string.intent_by_id));
            postId = bundle.getString(getString(R.string.intent_post_id));
            type = bundle.getString(getString(R.string.intent_type));
            fbPageId = bundle.getString(getString(R.string.intent_fb_id));
        }
    }

    /**
     * Creates the callback manager and trackers, then registers the login callback. Only a
     * successful login moves on to fetching the user's pages; cancel and error are only logged.
     */
    private void setUpForFaceBook() {

        callbackManager = CallbackManager.Factory.create();
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken newAccessToken) {
            }
        };
        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile newProfile) {
                AppLog.e("Share_image_ready", "Share_image_ready");
            }
        };
        accessTokenTracker.startTracking();
        profileTracker.startTracking();

        LoginManager.getInstance().registerCallback(
                callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AppLog.e("post_LoginManager_onSuccess", "post_LoginManager_onSuccess");
                        getFbPageIdFromGraphApi();

                    }

                    @Override
                    public void onCancel() {
                        AppLog.e("post_LoginManager_onCancel", "post_LoginManager_onCancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        error.printStackTrace();
                        AppLog.e("post_LoginManager_onError", "post_LoginManager_onError");
                    }

                });
    }

    private void getFbPageIdFromGraphApi() {

        // Lists the pages of the logged-in user through /me/accounts and runs asynchronously. The
        // callback then chooses which token the share request carries.
        GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/accounts", null, HttpMethod.GET, new GraphRequest.Callback() {
            public void onCompleted(GraphResponse response) {

                String tempPageId = "";
                AppLog.e("json", response.getJSONObject().toString());
                try {
                    // Looks for the page whose id equals fbPageId. If found, its page access_token
                    // goes into the share; otherwise an empty token makes sharePostInGraphApi
                    // leave the parameter out. A missing "data" array throws, is logged, and no
                    // share starts.
                    JSONArray jsonArray = response.getJSONObject().optJSONArray("data");
                    JSONObject currentObj = new JSONObject();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jobj = jsonArray.getJSONObject(i);
                        if (fbPageId.compareTo(jobj.getString("id")) == 0) {
                            tempPageId = jobj.getString("id");
                            currentObj = jobj;
                            break;
                        }
                    }
                    if (tempPageId.compareTo("") != 0) {
                        sharePostInGraphApi(currentObj.getString("access_token"));
                    } else {
                        sharePostInGraphApi("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        request.executeAsync();

    }

    private void sharePostInGraphApi(String access_token) {
        fbCounter = 0;
        // Without images, one feed post is made with the title as its message. Otherwise, one
        // photo post is made per image with the title as caption.
        if (postImgList.size() <= 0) {
            String path = "/" + fbPageId + "/feed";
            Bundle params = new Bundle();
            params.putString("message", mTitleEditText.getText().toString().trim());
            // The page token is added only when one was found, so the request falls back to the
            // current user token.
            if (access_token.toString().length() > 0) {
                params.putString("access_token", access_token.toString().trim());
            }
            GraphRequest graphRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), path, params, HttpMethod.POST, new GraphRequest.Callback() {
                @Override
                public void onCompleted(GraphResponse response) {
                    showFBSuccessDialog("Successfully shared on Facebook.");
                }
            });
            graphRequest.executeAsync();
        } else {
            for (int i = 0; i < postImgList.size(); i++) {
                String path = "/" + fbPageId + "/photos";
                String imagePath = postImgList.get(i).imageUrl;
                Bundle params = new Bundle();
                params.putString("caption", mTitleEditText.getText().toString().trim());
                if (access_token.toString().length() > 0) {
                    params.putString("access_token", access_token.toString().trim());
                }
                // Server images are passed by URL for Facebook to fetch. Local files are read into
                // bytes by convertFileToByte and uploaded as "picture".
                if (imagePath.startsWith("http")) {
                    params.putString("url", imagePath);// For Server Path
                } else {
                    params.putByteArray("picture", convertFileToByte(imagePath));// For Local Path
                }

                GraphRequest graphRequest = new GraphRequest(AccessToken.getCurrentAccessToken(), path, params, HttpMethod.POST, new GraphRequest.Callback() {
                    @Override
                    public void onCompleted(GraphResponse response) {
                        // Counts finished requests without checking the response, so with three
                        // images the success dialog appears after the third callback, whatever
                        // each outcome was.
                        fbCounter++;
                        if (fbCounter == postImgList.size()) {
                            showFBSuccessDialog("Successfully shared on Facebook.");
                        }
                    }
                });
                graphRequest.executeAsync();
            }
        }
    }

    /**
     * Reads the whole file into memory in 2048-byte chunks. It returns null when the file is
     * missing or reading fails, since both exceptions are caught and logged.
     */
    private byte[] convertFileToByte(String path) {

        byte[] byteArray = null;
        try {
            File file = new File(path);
            InputStream inputStream = null;
            ByteArrayOutputStream bos = null;
            inputStream = new FileInputStream(file);
            bos = new ByteArrayOutputStream();
            try {
                byte[] b = new byte[2048];
                int readNum;
                while ((readNum = inputStream.read(b)) != -1) {
                    bos.write(b, 0, readNum);
                }
            } finally {
                inputStream.close();
            }
            // The result is taken from the buffer here, so the later writes to bos do not change
            // the returned array.
            byteArray = bos.toByteArray();
            bos.write(byteArray);
            bos.flush();
            bos.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return byteArray;
    }
    private void sharePostInTwitter(){

        // Launches one composer per entry of shareImgUriList, each carrying the title and one
        // image. Results come back to onActivityResult under twitter_request_code. Without images,
        // a single text-only tweet is composed.
        twitCounter = 0;
        if (shareImgUriList.size() > 0) {
            for (int i = 0; i < shareImgUriList.size(); i++) {
                File myImageFile = new File(String.valueOf(shareImgUriList.get(i)));
                Uri myImageUri = Uri.fromFile(myImageFile);
                Intent intent = new TweetComposer.Builder(getActivity())
                        .text(mTitleEditText.getText().toString().trim())
                        .image(myImageUri)
                        .createIntent();
                startActivityForResult(intent, twitter_request_code);
            }
        }else{
            Intent intent = new TweetComposer.Builder(getActivity())
                    .text(mTitleEditText.getText().toString().trim())
                    .createIntent();
            startActivityForResult(intent, twitter_request_code);
        }

    }
    private void apiCallForPostDetail() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {

            // A newly built task is PENDING, so the second branch executes it. Each call therefore
            // starts one fresh detail request, but only while the network is available.
            asyncGetPostDetail = new AsyncGetPostDetail();
            if (asyncGetPostDetail.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetPostDetail = new AsyncGetPostDetail();
                asyncGetPostDetail.execute();
            } else if (asyncGetPostDetail.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetPostDetail.execute();
            }

        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }
    private void onClickAddImageImage() {
        // Records that images are wanted before the shared source dialog opens.
        isAddImageClick = true;
        alertForGalleryAndCameraOption();
    }
    private void onClickAddVideoImage() {
        // Records that videos are wanted, so the dialog, camera and gallery all take the video
        // path.
        isAddImageClick = false;
        alertForGalleryAndCameraOption();
    }
    private void onClickSubmit() {
        // The image ids are worked out before the network check, so the upload lists reflect the
        // screen even when no request is sent.
        setUpForFinalImageArrayList();
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (checkValidation()) {
                boolean isForCompress = false;
                // A video URL without "http" marks a local file that must be compressed before
                // upload.
                if (postVideoList.size() > 0) {
                    for (int i = 0; i < postVideoList.size(); i++) {
                        if (!postVideoList.get(i).videoUrl.contains("http")) {
                            isForCompress = true;
                            break;
                        }
                    }
                }
                if (isForCompress) {
                    passedVideoArray = new ArrayList<>();
                    compressVideoCounter = 0;
                    postCompressedVideoList = new ArrayList<>();
                    for (int i = 0; i < postVideoList.size(); i++) {
                        if (!postVideoList.get(i).videoUrl.contains("http")) {
                            String[] parts = postVideoList.get(i).videoUrl.split(":///");
                            PostImageListModel model = new PostImageListModel();
                            model.videoUrl = parts[1];
                            passedVideoArray.add(model);
                        }
                    }

                    // Starts the compression chain at index 0; VideoCompressor starts each next
                    // one and finally submits the post.
                    new VideoCompressor(getActivity(), passedVideoArray.get(compressVideoCounter).videoUrl).execute();
                } else {
                    // With only server videos, the ids are derived from postVideoList directly and
                    // the post is sent at once.
                    setUpForFinalVideoArrayList();
                    new AsyncAddPost().execute();
                }
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }

    }

    /**
     * Decides, for images, what the server keeps, what is uploaded and what is deleted. Example:
     * server images A(11), B(12), C(13); the user deletes B and adds D. Kept ids are [11, 13],
     * free ids are [12], and uploads are [D]. D takes id 12 and nothing is deleted. With no D,
     * deletedImageId would be "12".
     */
    private void setUpForFinalImageArrayList() {
        nonEditableImageId = new ArrayList<>();
        editableImageId = new ArrayList<>();
        downloadImgUrlList = new ArrayList<>();

        for (int i = 0; i < postImgList.size(); i++) {
            if (postImgList.get(i).id != null) {
                // Only an item that is both non-empty in id and the very object loaded from the
                // server counts as kept.
                if (postImgList.get(i).id.compareTo("") != 0 && isLoadedFromServer(postImgList.get(i))) {
                    nonEditableImageId.add(postImgList.get(i).id);
                    downloadImgUrlList.add(postImgList.get(i));
                }
            }
        }
        // Server ids not kept are free: they are reused by uploads below or reported as deleted.
        for (int i = 0; i < editPostImgList.size(); i++) {
            if (editPostImgList.get(i).id != null) {
                if (editPostImgList.get(i).id.compareTo("") != 0) {
                    if (!nonEditableImageId.contains(editPostImgList.get(i).id)) {
                        editableImageId.add(editPostImgList.get(i).id);
                    }
                }
            }
        }

        // Every on-screen image that is not kept goes into the upload list, including items whose
        // id is null.
        lastImageArrayList = new ArrayList<>();
        for (int i = 0; i < postImgList.size(); i++) {
            if (!nonEditableImageId.contains(postImgList.get(i).id)) {
                lastImageArrayList.add(postImgList.get(i));
            }
        }
        // More uploads than free ids: the first uploads reuse the free ids and the rest get
        // placeholder ids. For example, free [12] with uploads [D, E] gives D = "12" and E =
        // "image2".
        if (lastImageArrayList.size() > editableImageId.size()) {
            for (int i = 0; i < lastImageArrayList.size(); i++) {
                if (i < editableImageId.size()) {
                    lastImageArrayList.get(i).id = editableImageId.get(i);
                } else {
                    lastImageArrayList.get(i).id = "image" + (i + 1);
                }
            }
        }
        // Enough free ids: each upload takes one in order, and leftover ids remain free.
        if (editableImageId.size() >= lastImageArrayList.size()) {
            for (int i = 0; i < lastImageArrayList.size(); i++) {
                lastImageArrayList.get(i).id = editableImageId.get(i);
            }
        }
        // Ids taken by uploads are dropped, so only the ids left unused are sent for deletion.
        for (int i = 0; i < lastImageArrayList.size(); i++) {
            if (editableImageId.contains(lastImageArrayList.get(i).id)) {
                editableImageId.remove(lastImageArrayList.get(i).id);
            }
        }

        // An empty list joins to an empty string, meaning nothing to delete.
        deletedImageId = TextUtils.join(",", editableImageId);
    }

    /**
     * Compares by reference, not by id, so a copy carrying the same id does not count as loaded
     * from the server.
     */
    private boolean isLoadedFromServer(PostImageListModel model) {
        for (PostImageListModel serverModel : editPostImgList) {
            if (serverModel == model) {
                return true;
            }
        }
        return false;
    }

    /**
     * Video counterpart of setUpForFinalImageArrayList, used when no video needs compressing. Here
     * any video with a non-empty id counts as kept, without the reference check. Placeholder ids
     * take the form "video" + position.
     */
    private void setUpForFinalVideoArrayList() {
        nonEditableVideoId = new ArrayList<>();
        editableVideoId = new ArrayList<>();

        for (int i = 0; i < postVideoList.size(); i++) {
            if (postVideoList.get(i).id != null) {
                if (postVideoList.get(i).id.compareTo("") != 0) {
                    nonEditableVideoId.add(postVideoList.get(i).id);
                    downloadVideoUrlList.add(postVideoList.get(i));
                }
            }
        }
        for (int i = 0; i < editPostVideoList.size(); i++) {
            if (editPostVideoList.get(i).id != null) {
                if (editPostVideoList.get(i).id.compareTo("") != 0) {
                    if (!nonEditableVideoId.contains(editPostVideoList.get(i).id)) {
                        editableVideoId.add(editPostVideoList.get(i).id);
                    }
                }
            }
        }

        lastVideoArrayList = new ArrayList<>();
        for (int i = 0; i < postVideoList.size(); i++) {
            if (!nonEditableVideoId.contains(postVideoList.get(i).id)) {
                lastVideoArrayList.add(postVideoList.get(i));
            }
        }
        // Uploads beyond the free ids get placeholders: free [] with two uploads gives "video1"
        // and "video2".
        if (lastVideoArrayList.size() > editableVideoId.size()) {
            for (int i = 0; i < lastVideoArrayList.size(); i++) {
                if (i < editableVideoId.size()) {
                    lastVideoArrayList.get(i).id = editableVideoId.get(i);
                } else {
                    lastVideoArrayList.get(i).id = "video" + (i + 1);
                }
            }
        }
        if (editableVideoId.size() >= lastVideoArrayList.size()) {
            for (int i = 0; i < lastVideoArrayList.size(); i++) {
                lastVideoArrayList.get(i).id = editableVideoId.get(i);
            }
        }
        for (int i = 0; i < lastVideoArrayList.size(); i++) {
            if (editableVideoId.contains(lastVideoArrayList.get(i).id)) {
                editableVideoId.remove(lastVideoArrayList.get(i).id);
            }
        }

        // Ids of server videos no longer shown and not reused by an upload, e.g. "45,46".
        deletedVideoId = TextUtils.join(",", editableVideoId);
    }

    /**
     * Variant used after compression. The upload list is exactly the compressed files. Free server
     * ids are prefixed with "video_" while being handed out, and the prefix is removed again from
     * the ids that stay free.
     */
    private void setUpForFinalVideoArrayListAfterCompression() {
        nonEditableVideoId = new ArrayList<>();
        editableVideoId = new ArrayList<>();

        for (int i = 0; i < postVideoList.size(); i++) {
            if (postVideoList.get(i).id != null) {
                if (postVideoList.get(i).id.compareTo("") != 0) {
                    nonEditableVideoId.add(postVideoList.get(i).id);
                    downloadVideoUrlList.add(postVideoList.get(i));
                }
            }
        }
        for (int i = 0; i < editPostVideoList.size(); i++) {
            if (editPostVideoList.get(i).id != null) {
                if (editPostVideoList.get(i).id.compareTo("") != 0) {
                    if (!nonEditableVideoId.contains(editPostVideoList.get(i).id)) {
                        // Free ids are stored as "video_" + id, e.g. "video_45", and that prefixed
                        // form is what an upload takes as its id.
                        editableVideoId.add("video_" + editPostVideoList.get(i).id);
                    }
                }
            }
        }

        lastVideoArrayList = new ArrayList<>();
        // Only compressed outputs are uploaded; kept server videos are recorded in
        // nonEditableVideoId and downloadVideoUrlList instead.
        for (int i = 0; i < postCompressedVideoList.size(); i++) {
            lastVideoArrayList.add(postCompressedVideoList.get(i));
        }
        if (lastVideoArrayList.size() > editableVideoId.size()) {
            for (int i = 0; i < lastVideoArrayList.size(); i++) {
                if (i < editableVideoId.size()) {
                    lastVideoArrayList.get(i).id = editableVideoId.get(i);
                } else {
                    // With no free ids, a single compressed video gets "video1".
                    lastVideoArrayList.get(i).id = "video" + (i + 1);
                }
            }
        }
        if (editableVideoId.size() >= lastVideoArrayList.size()) {
            for (int i = 0; i < lastVideoArrayList.size(); i++) {
                lastVideoArrayList.get(i).id = editableVideoId.get(i);
            }
        }
        for (int i = 0; i < lastVideoArrayList.size(); i++) {
            if (editableVideoId.contains(lastVideoArrayList.get(i).id)) {
                editableVideoId.remove(lastVideoArrayList.get(i).id);
            }
        }

        // Strip the "video_" prefix from the ids left for deletion
        if (editableVideoId.size() > 0) {
            for (int i = 0; i < editableVideoId.size(); i++) {
                if (editableVideoId.get(i).contains("video_")) {
                    // substring(6) drops the six characters of "video_", so "video_45" becomes
                    // "45" before joining.
                    String id = editableVideoId.get(i).substring(6);
                    editableVideoId.set(i, id);
                }
            }
        }

        deletedVideoId = TextUtils.join(",", editableVideoId);
    }



    /**
     * Requires a non-blank title, then a non-blank description. Each video link may be empty, but
     * a filled one must pass the YouTube URL check. Only the first failing rule is reported, and
     * false is returned.
     */
    private boolean checkValidation() {

        boolean isValidate = true;

        if (!TextUtils.isEmpty(mTitleEditText.getText().toString()) && !mTitleEditText.getText().toString().trim().isEmpty()) {
            if (!TextUtils.isEmpty(mDescriptionEditText.getText().toString()) && !mDescriptionEditText.getText().toString().trim().isEmpty()) {
                // Empty link fields are skipped; for example, links 1 and 3 empty with a bad link
                // 2 fail on link 2.
                if (mVideoUrl1EditText.getText().toString().trim().length() > 0
                        && !new CommonUtils().isValidYoutubeURL(mVideoUrl1EditText.getText().toString().trim())) {
                    isValidate = false;
                    CommonUtils.dialogWithOk(getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter valid youtube video url."),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                } else if (mVideoUrl2EditText.getText().toString().trim().length() > 0
                        && !new CommonUtils().isValidYoutubeURL(mVideoUrl2EditText.getText().toString().trim())) {
                    isValidate = false;
                    CommonUtils.dialogWithOk(getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter valid youtube video url."),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                } else if (mVideoUrl3EditText.getText().toString().trim().length() > 0
                        && !new CommonUtils().isValidYoutubeURL(mVideoUrl3EditText.getText().toString().trim())) {
                    isValidate = false;
                    CommonUtils.dialogWithOk(getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter valid youtube video url."),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            } else {
                isValidate = false;
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter post Details"),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        } else {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter post title."),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
        return isValidate;

    }

    /**
     * Offers camera, gallery or cancel for whichever media type isAddImageClick selects. Camera
     * needs camera and storage access, while the gallery needs storage access only.
     */
    private void alertForGalleryAndCameraOption() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_camera);
        // The width is the display width stored in preferences minus 100 pixels; a 1080 entry
        // gives 980.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width))) - 100, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView camera = (TextView) dialog.findViewById(R.id.tv_camera_dialog_camera);
        camera.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Camera"));
        TextView gallery = (TextView) dialog.findViewById(R.id.tv_gallery_dialog_camera);
        if(isAddImageClick){
            gallery.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Photo Gallery"));
        }else{
            gallery.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Video Gallery"));
        }
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_camera);
        cancel.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    // Runtime checks apply from Android 6.0 on. Older versions grant at install
                    // time and open the camera directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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
                    // The gallery needs only write-storage access.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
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

    /**
     * Requests only the camera and storage permissions still missing. The flags make
     * onRequestPermissionsResult open the camera afterwards.
     */
    private void checkForCameraPermission() {
        isCameraPermissionGranted = true;
        isGalleryPermissionGranted = false;
        // Set before leaving for another screen, as openGallery and openCamera also do.
        Global.doNotRestartChatService = true;
        int hasCameraPermission = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasCameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
        }
        int hasWriteExternalStoragePermission = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        List<String> permissions = new ArrayList<>();
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
            }
        }
    }

    /**
     * Storage-only version of the camera check; the flags make the result open the gallery.
     */
    private void checkForGalleryPermission() {
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = true;
        Global.doNotRestartChatService = true;
        int hasWriteExternalStoragePermission = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        List<String> permissions = new ArrayList<>();
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (!permissions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case Const.REQUEST_CODE_PERMISSION:
                // The picker opens only when every result is granted. A denial clears both flags,
                // so a later grant in the same array finds nothing to open. An empty result array
                // opens nothing.
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);
                        if (i == permissions.length - 1) {
                            if (isCameraPermissionGranted) {
                                openCamera();
                            } else if (isGalleryPermissionGranted) {
                                openGallery();
                            }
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

    private void openGallery() {
        Global.doNotRestartChatService = true;
        if(isAddImageClick){
            // The picker is told how many slots remain: with 4 images on screen it receives 9 - 4
            // = 5, and with 1 video it receives 3 - 1 = 2.
            int remainingImages = 9 - totalImageCount;
            Intent mIntent = new Intent(getActivity(), CustomPhotoGallery.class);
            mIntent.putExtra("all_path", remainingImages);
            startActivityForResult(mIntent, Const.REQUEST_CODE_GALLERY_IMAGE);
        }else{
            int remainingVideos = 3 - totalVideoCount;
            Intent mIntent = new Intent(getActivity(), CustomVideoGallery.class);
            mIntent.putExtra("all_path", remainingVideos);
            startActivityForResult(mIntent, Const.REQUEST_CODE_GALLERY_VIDEO);
        }

    }

    public void openCamera() {
        Global.doNotRestartChatService = true;
        if(isAddImageClick){
            if (!new File(Const.IMAGE_PATH).exists()) {
                new File(Const.IMAGE_PATH).mkdirs();
            }
            // The camera writes into mFileImage. onActivityResult reads the path back from that
            // file object, so it decides which file is rotated and shown.
            mFileImage = new File(Const.IMAGE_PATH, System.currentTimeMillis() + "_android.png");
            imagePath = Const.IMAGE_PATH + System.currentTimeMillis() + "_android.png";

            try {
                Uri mImageCaptureUri = Uri.fromFile(mFileImage);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                intent.putExtra("return-data", false);
                startActivityForResult(intent, Const.REQUEST_CODE_CAMERA_IMAGE);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }

        }else{
            // Videos are recorded in the app's own camera screen, which returns its paths as a
            // string list.
            Intent intent = new Intent(getActivity(),VideoCaptionCameraActivity.class);
            startActivityForResult(intent,Const.REQUEST_CODE_CAMERA_VIDEO);
        }



    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Facebook callback manager sees every result first, so the login from successDialog
        // completes through the callback registered in setUpForFaceBook.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        try {
            // Only OK results are handled. A cancelled picker or tweet changes nothing, and a
            // cancelled tweet is not counted.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == Const.REQUEST_CODE_GALLERY_IMAGE) {
                    try {
                        // The gallery returns URI strings under "all_path"; GetFilePath turns each
                        // into a file path that createImageView and the Facebook share treat as
                        // local.
                        String[] empArray = data.getStringArrayExtra("all_path");
                        Uri selectedImage;
                        for (int i = 0; i < empArray.length; i++) {
                            PostImageListModel model = new PostImageListModel();
                            selectedImage = Uri.parse(empArray[i].toString());
                            String picturePath = GetFilePath.getPath(getActivity(), selectedImage);
                            model.imageUrl = picturePath;
                            postImgList.add(model);
                        }
                        createImageView(postImgList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(requestCode == Const.REQUEST_CODE_GALLERY_VIDEO){
                    try {

                        // Each picked video is copied from its content URI into a new .mp4 under
                        // Const.VIDEO_PATH, because compression later needs a plain file path.
                        if (!new File(Const.VIDEO_PATH).exists()) {
                            new File(Const.VIDEO_PATH).mkdirs();
                        }
                        ArrayList<String> videoArrayList = data.getStringArrayListExtra("arrayList");
                        for (int i = 0; i < videoArrayList.size(); i++) {
                            PostImageListModel model = new PostImageListModel();
                            File file = new File(Const.VIDEO_PATH, System.currentTimeMillis() + "_android.mp4");
                            InputStream inputStream = getActivity().getContentResolver().openInputStream(Uri.parse(videoArrayList.get(i)));
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            copyStream(inputStream, fileOutputStream);
                            fileOutputStream.close();
                            inputStream.close();
                            model.videoUrl = "file:///" + file.getAbsolutePath();
                            postVideoList.add(model);
                        }

                        createVideoView(postVideoList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else if(requestCode == Const.REQUEST_CODE_CAMERA_VIDEO){
                    try {
                        // Recorded video paths are stored unchanged. onClickSubmit treats any
                        // without "http" as local and expects a ":///" separator in it.
                        ArrayList<String> videoArrayList = data.getStringArrayListExtra("arrayList");
                        for (int i = 0; i < videoArrayList.size(); i++) {
                            PostImageListModel model = new PostImageListModel();
                            model.videoUrl = videoArrayList.get(i);
                            postVideoList.add(model);
                        }
                        createVideoView(postVideoList);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else if (requestCode == Const.REQUEST_CODE_CAMERA_IMAGE) {
                    // The photo is added to the list only after RotateImageAsyncTask has fixed its
                    // orientation.
                    imagePath = mFileImage.getPath();
                    new RotateImageAsyncTask(getActivity()).execute(imagePath);
                }else if(requestCode == twitter_request_code){
                    if(shareImgUriList != null && shareImgUriList.size() > 0 ){
                        twitCounter++;
                        if(twitCounter == shareImgUriList.size()){
                            showTwitSuccessDialog("Successfully shared on twitter.");
                        }
                    }else{
                        showTwitSuccessDialog("Successfully shared on twitter.");
                    }
                }
            }
        } catch (Exception e) {
            // Exceptions outside the inner blocks, such as those from the camera-image or tweet
            // branches, end in the no-image alert.
            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_image), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            e.printStackTrace();
        }
    }

    /**
     * Copies until end of stream in 1024-byte chunks; closing both streams is left to the caller.
     */
    public void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Rebuilds every image row from scratch. Every caller passes postImgList, which is also the
     * list the delete handler edits.
     */
    private void createImageView(ArrayList<PostImageListModel> arrayList) throws Exception {

        mImagesLayout.removeAllViews();
        totalImageCount = arrayList.size();
        // At 9 images the add button is hidden; only a delete below shows it again.
        if (totalImageCount == 9) {
            mAddImageImageView.setVisibility(View.GONE);
        }
        if(arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {

                View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_post_image, null);
                final ImageView ivMain = (ImageView) view.findViewById(R.id.iv_main_row_post_image);
                ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete_row_post_image);
                ivDelete.setTag(view);
                // The layout was just cleared, so the child count before addView equals i.
                // Deleting removes that index from postImgList and rebuilds, renumbering the rows:
                // deleting index 1 of [A, B, C] leaves [A, C] tagged 0 and 1.
                ivMain.setTag(mImagesLayout.getChildCount());
                // A URL containing "http" is loaded through the activity's image loader. Anything
                // else is a local path decoded by getThumbnail on the calling thread.
                if (arrayList.get(i).imageUrl.contains("http")) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(arrayList.get(i).imageUrl, ivMain, ((MainActivity) getActivity()).optionsBackGround);
                } else {
                    ivMain.setImageBitmap(getThumbnail(getActivity().getContentResolver(), arrayList.get(i).imageUrl));
                }
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            totalImageCount--;
                            mAddImageImageView.setVisibility(View.VISIBLE);
                            mImagesLayout.removeView((View) v.getTag());
                            int position = (Integer) ivMain.getTag();
                            try {
                                postImgList.remove(position);
                                createImageView(postImgList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                mImagesLayout.addView(view);
            }
        }
    }

    /**
     * Video version of createImageView, capped at 3 rows and editing postVideoList on delete.
     */
    private void createVideoView(ArrayList<PostImageListModel> arrayList) throws Exception {
        mVideosLayout.removeAllViews();
        totalVideoCount = arrayList.size();
        if (totalVideoCount == 3) {
            mAddVideoImageView.setVisibility(View.GONE);
        }
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {

                View view = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_post_video, null);
                final ImageView ivMain = (ImageView) view.findViewById(R.id.iv_main_row_post_video);
                ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete_row_post_video);
                ivDelete.setTag(view);
                ivMain.setTag(mVideosLayout.getChildCount());
                // A video with a preview image shows it; when imageUrl is empty, the video URL
                // itself is handed to the image loader.
                if (!arrayList.get(i).imageUrl.equalsIgnoreCase("")) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(arrayList.get(i).imageUrl, ivMain, ((MainActivity) getActivity()).optionsPost);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage(arrayList.get(i).videoUrl, ivMain, ((MainActivity) getActivity()).optionsPost);
                }
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            totalVideoCount--;
                            mAddVideoImageView.setVisibility(View.VISIBLE);
                            mVideosLayout.removeView((View) v.getTag());
                            int position = (Integer) ivMain.getTag();
                            try {
                                postVideoList.remove(position);
                                createVideoView(postVideoList);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
                mVideosLayout.addView(view);
            }
        }
    }

    /**
     * Prefers the micro thumbnail the media store keeps for a file whose DATA column equals the
     * path. When no row matches, the full file is decoded instead. The cursor is closed on both
     * paths.
     */
    public static Bitmap getThumbnail(ContentResolver cr, String path) throws Exception {
        Bitmap thumbnail;
        Cursor ca = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.Media._ID}, MediaStore.Images.Media.DATA + "=?", new String[]{path}, null);
        if (ca != null && ca.moveToFirst()) {
            int id = ca.getInt(ca.getColumnIndex(MediaStore.Images.Media._ID));
            ca.close();
            // Uses the media store id read above; the cursor is already closed because only the id
            // was needed.
            thumbnail = MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        } else {
            if (ca != null) {
                ca.close();
            }
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            thumbnail = BitmapFactory.decodeFile(path, bmOptions);
        }
        return thumbnail;
    }

    /**
     * Fixes the orientation of a captured photo off the UI thread, then adds it to postImgList and
     * redraws the rows.
     */
    public class RotateImageAsyncTask extends AsyncTask<String, Void, Void> {
        Activity activity;
        String selectedPath;

        public RotateImageAsyncTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                selectedPath = params[0];
                // CameraUtil reports the EXIF rotation, and the file is rewritten in place only
                // when that rotation is non-zero. A NullPointerException is logged, so the image
                // is still added.
                int rotation = CameraUtil.checkExIfInfo(selectedPath);
                if (rotation != 0) {
                    CameraUtil.rotateImage(selectedPath, rotation);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Adds the fragment field imagePath, which is the same path onActivityResult passed
            // into execute.
            PostImageListModel model = new PostImageListModel();
            model.imageUrl = imagePath;
            postImgList.add(model);
            try {
                createImageView(postImgList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //----------------------------------- WS CALL --------------------------------//

    private class AsyncGetPostDetail extends AsyncTask<String, Void, Integer> {
        /**
         * Kept as a field so onPostExecute can read the parsed post or the error message from the
         * same service object.
         */
        private WSGetPostDetail wsGetPostDetail;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsGetPostDetail = new WSGetPostDetail(getActivity());
            // Runs the blocking request with the ids from the arguments; its result code selects
            // the branch in onPostExecute.
            return wsGetPostDetail.executeWebservice(byId, postId, type);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only a success fills the form. Failure and server exceptions show the service's
            // message, and AUTH_FAIL goes through the activity's handler. Any other code shows
            // nothing.
            if (result == Const.RESULT_SUCCESS) {
                try {
                    // Exceptions while filling, including those from building the media rows, are
                    // logged and can leave the form partly filled.
                    setDataToView(wsGetPostDetail.getPostDetailModel());
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), wsGetPostDetail.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), wsGetPostDetail.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), wsGetPostDetail.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Builds the request model from the form as it stands. The publish flags follow the Yes boxes
     * only, so the No boxes have no effect of their own.
     */
    private PostDetailModel setPostData() {
        PostDetailModel model = new PostDetailModel();
        model.setPostId(postId);
        model.setPostTitle(mTitleEditText.getText().toString().trim());
        model.setDescription(mDescriptionEditText.getText().toString().trim());
        model.setVideoUrl1(mVideoUrl1EditText.getText().toString().trim());
        model.setVideoUrl2(mVideoUrl2EditText.getText().toString().trim());
        model.setVideoUrl3(mVideoUrl3EditText.getText().toString().trim());

        if (mYesCheckBox.isChecked()) {
            model.setPublish(true);
        } else {
            model.setPublish(false);
        }

        if (mYesPublishGloballyCheckBox.isChecked()) {
            model.setPublishGlobally(true);
        } else {
            model.setPublishGlobally(false);
        }

        return model;
    }

    /**
     * Fills the form from the loaded post and appends its media. The lists are appended to, not
     * cleared, so the form is meant to be filled once.
     */
    private void setDataToView(PostDetailModel model) throws Exception {
        mTitleEditText.setText(model.getPostTitle());
        mDescriptionEditText.setText(model.getDescription());
        mVideoUrl1EditText.setText(model.getVideoUrl1());
        mVideoUrl2EditText.setText(model.getVideoUrl2());
        mVideoUrl3EditText.setText(model.getVideoUrl3());

        if (model.isPublish()) {
            mYesCheckBox.setChecked(true);
            mYesCheckBox.setButtonDrawable(R.drawable.ic_publish_yes);
            mNoCheckBox.setChecked(false);
            mNoCheckBox.setButtonDrawable(R.drawable.ic_publish_no);
        } else {
            mYesCheckBox.setChecked(false);
            mYesCheckBox.setButtonDrawable(R.drawable.ic_publish_no);
            mNoCheckBox.setChecked(true);
            mNoCheckBox.setButtonDrawable(R.drawable.ic_publish_yes);
        }

        if (model.isPublishGlobally()) {
            mYesPublishGloballyCheckBox.setChecked(true);
            mYesPublishGloballyCheckBox.setButtonDrawable(R.drawable.ic_publish_yes);
            mNoPublishGloballyCheckBox.setChecked(false);
            mNoPublishGloballyCheckBox.setButtonDrawable(R.drawable.ic_publish_no);
        } else {
            mYesPublishGloballyCheckBox.setChecked(false);
            mYesPublishGloballyCheckBox.setButtonDrawable(R.drawable.ic_publish_no);
            mNoPublishGloballyCheckBox.setChecked(true);
            mNoPublishGloballyCheckBox.setButtonDrawable(R.drawable.ic_publish_yes);
        }

        if (model.getPostImageList() != null && model.getPostImageList().size() > 0) {
            for (int i = 0; i < model.getPostImageList().size(); i++) {
                // A fresh copy is added to both lists as one shared object; isLoadedFromServer
                // later relies on that identity.
                PostImageListModel model1 = new PostImageListModel();
                model1.id = model.getPostImageList().get(i).id;
                model1.imageUrl = model.getPostImageList().get(i).imageUrl;
                postImgList.add(model1);
                editPostImgList.add(model1);
            }
            createImageView(postImgList);
        }
        if (model.getPostVideoList() != null && model.getPostVideoList().size() > 0) {
            for (int i = 0; i < model.getPostVideoList().size(); i++) {
                PostImageListModel model1 = new PostImageListModel();
                model1.id = model.getPostVideoList().get(i).id;
                model1.videoUrl = model.getPostVideoList().get(i).videoUrl;
                model1.imageUrl = model.getPostVideoList().get(i).imageUrl;
                postVideoList.add(model1);
                editPostVideoList.add(model1);
            }
            createVideoView(postVideoList);
        }
    }

    /**
     * Sends the edited post with the upload lists and deleted ids prepared just before it runs.
     */
    private class AsyncAddPost extends AsyncTask<Void, Void, Integer> {

        private WSAddPost wsAddPost;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsAddPost = new WSAddPost(getActivity());
            // setPostData runs here, so the form is read when the task starts. The lists and
            // deleted ids come from the set-up methods called in onClickSubmit or VideoCompressor.
            return wsAddPost.executeWebservice(setPostData(), byId, type, lastImageArrayList, lastVideoArrayList, true, deletedImageId, deletedVideoId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                // Marks the other screens that show posts for reload, since this post has changed.
                Global.IsPostDetailFragmentRefresh = true;
                Global.IsUserGalleryFragmentRefresh = true;
                Global.IsBusinessGalleryFragmentRefresh = true;
                Global.IsNetworkGalleryFragmentRefresh = true;
                Global.IsGroupGalleryFragmentRefresh = true;
               // Shows the translated server message; its OK button drives any chosen shares.
               successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddPost.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), wsAddPost.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), wsAddPost.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), wsAddPost.getMessage(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    //------------------ Image Download And Save-----------------//
    private class ImageDownloadAndSave extends AsyncTask<String, Void, Bitmap> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }
        @Override
        protected Bitmap doInBackground(String... params) {
            // Downloads each kept server image so the tweet composer can attach local files; it
            // runs only when a Twitter share was chosen.
            for (int i = 0; i < downloadImgUrlList.size(); i++) {
                downloadImagesToSdCard(downloadImgUrlList.get(i).imageUrl);
            }
            return null;
        }
        @Override
        protected void onPostExecute(Bitmap bitmap) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // New local images are appended after the downloads: two kept server images and one
            // new photo give three composer launches.
            if (lastImageArrayList != null && lastImageArrayList.size() > 0) {
                for (int i = 0; i < lastImageArrayList.size(); i++) {
                    shareImgUriList.add(lastImageArrayList.get(i).imageUrl);
                }
            }
            sharePostInTwitter();
            super.onPostExecute(bitmap);
        }

        private void downloadImagesToSdCard(String imagePath) {
            try {

                // Each download is named from the current time, and an existing file with that
                // name is removed first.
                String imageName = System.currentTimeMillis() + "_twitter.jpg";
                URL url = new URL(imagePath);
                File dir = new File(Const.IMAGE_PATH);
                if (!dir.exists())
                    dir.mkdirs();
                String fName = imageName;
                File file = new File(dir, fName);
                if (file.exists())
                    file.delete();
                // The path is recorded before the connection opens, so it is in shareImgUriList
                // whatever the download's outcome.
                shareImgUriList.add(file.getPath());

                URLConnection ucon = url.openConnection();
                InputStream inputStream = null;
                HttpURLConnection httpConn = (HttpURLConnection) ucon;
                FileOutputStream fos = null;
                try {
                    httpConn.setRequestMethod("GET");
                    httpConn.connect();

                    // The body stream is opened only on HTTP 200. The loop below writes it in
                    // 1024-byte chunks and logs the running total against the reported length.
                    if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                        inputStream = httpConn.getInputStream();
                    }

                    fos = new FileOutputStream(file);
                    int totalSize = httpConn.getContentLength();
                    int downloadedSize = 0;
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;
                    while ((bufferLength = inputStream.read(buffer)) > 0) {
                        fos.write(buffer, 0, bufferLength);
                        downloadedSize += bufferLength;
                        AppLog.i("Progress:", "downloadedSize:" + downloadedSize + "totalSize:" + totalSize);
                    }
                } finally {
                    // Both streams are closed and the connection released even when writing
                    // throws.
                    if (fos != null) {
                        fos.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    httpConn.disconnect();
                }
                AppLog.d("test", "Image Saved in sdcard..");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    //------------------End Image Download And Save-----------------//

    public void successDialog(Activity activity, String msg, String oktext) {

        // Success dialog after saving, with a single OK button that decides what follows. Its
        // sequence is Facebook first, then Twitter, then back.
        final Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);
        // Not cancelable, so the user must press OK and the share steps cannot be skipped by
        // dismissing.
        dialog.setCancelable(false);
        // 140 pixels narrower than the stored display width: 1080 gives 940.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(activity, activity.getString(R.string.display_width))) - 140, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(msg);
        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(oktext);

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        // Hidden rather than removed, so the OK button keeps its place in the layout.
        cancel.setVisibility(View.INVISIBLE);

        ok.setOnClickListener(new View.OnClickListener() {
            @SuppressWarnings({"deprecation", "ResultOfMethodCallIgnored"})
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    // Facebook comes first: the login result reaches the LoginManager callback,
                    // which fetches the page token and shares. Twitter, if chosen, follows from
                    // showFBSuccessDialog. With neither chosen, the activity's back button is
                    // pressed.
                    if (isFbShare) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            LoginManager.getInstance().logInWithPublishPermissions(EditPostFragment.this, Arrays.asList("publish_actions"));
                        } else {
                            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_internet), getString(R.string.ok));
                        }
                    } else if (isTwitterShare) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            // Kept server images must be downloaded first; otherwise the new local
                            // paths go straight to the composer.
                            if (downloadImgUrlList != null && downloadImgUrlList.size() > 0) {
                                new ImageDownloadAndSave().execute();
                            } else {
                                if (lastImageArrayList != null && lastImageArrayList.size() > 0) {
                                    for (int i = 0; i < lastImageArrayList.size(); i++) {
                                        shareImgUriList.add(lastImageArrayList.get(i).imageUrl);
                                    }
                                }
                                sharePostInTwitter();
                            }
                        } else {
                            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_internet), getString(R.string.ok));
                        }
                    } else {
                        ((MainActivity) getActivity()).mBackImageView.performClick();
                    }

                }
            }
        });
        dialog.show();
    }
    /**
     * Shown when a Facebook share run finishes. OK either continues with the Twitter share or,
     * without one, logs out of Facebook and goes back.
     */
    public void showFBSuccessDialog(String msg) {

        AlertDialog alertDialog = null;
        if (alertDialog == null || alertDialog.isShowing() == false) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle("");
            alertDialogBuilder.setMessage(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, msg));
            alertDialogBuilder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "OK"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Same Twitter step as in successDialog, reached here after the
                            // Facebook share.
                            if(isTwitterShare){
                                if (CommonUtils.isNetworkAvailable(getActivity())) {
                                    if (downloadImgUrlList != null && downloadImgUrlList.size() > 0) {
                                        new ImageDownloadAndSave().execute();
                                    } else {
                                        if (lastImageArrayList != null && lastImageArrayList.size() > 0) {
                                            for (int i = 0; i < lastImageArrayList.size(); i++) {
                                                shareImgUriList.add(lastImageArrayList.get(i).imageUrl);
                                            }
                                        }
                                        sharePostInTwitter();
                                    }
                                } else {
                                    CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_internet), getString(R.string.ok));
                                }
                            }else{
                                // Without a following tweet, the Facebook session is ended before
                                // leaving.
                                LoginManager.getInstance().logOut();
                                ((MainActivity) getActivity()).mBackImageView.performClick();
                            }
                            dialog.dismiss();
                        }
                    });
            alertDialogBuilder.create().show();
        }
    }
    /**
     * Shown after the tweets complete; OK clears the Twitter session, logs out and leaves the
     * screen.
     */
    public void showTwitSuccessDialog(String msg) {

        AlertDialog alertDialog = null;
        if (alertDialog == null || alertDialog.isShowing() == false) {
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
            alertDialogBuilder.setCancelable(false);
            alertDialogBuilder.setTitle("");
            alertDialogBuilder.setMessage(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, msg));
            alertDialogBuilder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "OK"),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Twitter.getSessionManager().clearActiveSession();
                            Twitter.logOut();
                            ((MainActivity) getActivity()).mBackImageView.performClick();
                            dialog.dismiss();
                        }
                    });
            alertDialogBuilder.create().show();
        }
    }
    private void checkTwitterAppisInstalled(){
        // Called once from onCreateView; isTwitApp starts true and only becomes false here.
        PackageManager packageManager = getActivity().getPackageManager();
        try
        {
            PackageInfo pkgInfo = packageManager.getPackageInfo ("com.twitter.android", 0);
            if(pkgInfo.toString().equals("com.twitter.android")){
                isTwitApp = false;
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            // Without the Twitter package, getPackageInfo throws NameNotFoundException, and the
            // toggle then shows an explanation instead of selecting.
            isTwitApp = false;
        }

    }
    /**
     * Compresses one local video per instance and chains the next through compressVideoCounter. It
     * uses its own progress dialog, not the fragment's.
     */
    private class VideoCompressor extends AsyncTask<Void, Void, Boolean> {
        Activity activity;
        String selectedPath;
        ProgressDialog progressDialog;
        public VideoCompressor(Activity activity, String selectedPath) {
            this.activity = activity;
            this.selectedPath = selectedPath;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            // Blocking compression of one file by the shared MediaController instance.
            return MediaController.getInstance().convertVideo(selectedPath);
        }

        @Override
        protected void onPostExecute(Boolean compressed) {
            super.onPostExecute(compressed);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // When compression fails, the chain stops: the counter is not advanced, no further
            // video is compressed, and the post is not sent.
            if (compressed) {
                compressVideoCounter++;
                AppLog.e("Compression", "Compression successfully!");
                PostImageListModel postImageListModel = new PostImageListModel();
                // MediaController.cachedFile holds the output of the run that just finished. It is
                // read here, before the next compression starts.
                postImageListModel.videoUrl = MediaController.cachedFile.getPath();
                postCompressedVideoList.add(postImageListModel);
                // With two local videos: compress index 0, counter 1, compress index 1, counter 2.
                // Then the ids are assigned and AsyncAddPost runs.
                if (compressVideoCounter < passedVideoArray.size()) {
                    new VideoCompressor(getActivity(), passedVideoArray.get(compressVideoCounter).videoUrl).execute();
                } else {
                    // Only after the last video are the ids assigned, because the upload list is
                    // the compressed outputs.
                    setUpForFinalVideoArrayListAfterCompression();
                    new AsyncAddPost().execute();
                }
            }
        }

    }

}
