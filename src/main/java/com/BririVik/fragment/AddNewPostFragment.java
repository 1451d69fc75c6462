/*
 * Lets a user compose a post from a title, a description, three video link fields, picked images
 * and picked videos, then uploads it and can share it to a Facebook page feed and through the
 * Twitter composer. Media picked in other activities comes back through onActivityResult into
 * postImgList and postVideoList, and createImageView and createVideoView redraw those rows after
 * each change. On submit, checkValidation runs first. Any videos are then compressed one at a time
 * by a chain of VideoCompressor tasks, and AsyncAddPost uploads the images together with the
 * compressed copies. Sharing starts only from the upload success dialog: Facebook first, then
 * Twitter, and each path ends in a dialog that navigates back.
 */
package com.BririVik.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Keeps the picked media, the share toggles and the share progress counters in fields, so they
 * survive the view being reused by onCreateView and are shared by the async tasks and callbacks
 * declared inside it.
 */
public class AddNewPostFragment extends Fragment {
    private View rootView;
    private Bundle bundle;
    private ProgressDialog progressDialog;

    //Theme color related
    private int themeColor, themeId;
    /**
     * Images attached to the post. Each imageUrl is a local file path, or a URL starting with
     * "http". onClickSubmit numbers the entries, and the Facebook and Twitter shares read this
     * same list.
     */
    private ArrayList<PostImageListModel> postImgList = new ArrayList<>();
    private ArrayList<PostImageListModel> postVideoList = new ArrayList<>();
    /**
     * Compressed copies of postVideoList in the same order, filled by VideoCompressor.
     * AsyncAddPost uploads this list. onClickSubmit clears it only when videos are present.
     */
    private ArrayList<PostImageListModel> postCompressedVideoList = new ArrayList<>();

    /**
     * type, byId and fbPageId come from the arguments and stay empty when there are none.
     * imagePath holds the path of the last camera photo until RotateImageAsyncTask adds it to the
     * list.
     */
    private String imagePath = "", languageId = "", type = "", byId = "", fbPageId = "";
    private File mFileImage;
    /**
     * Mirrors of the list sizes, set by createImageView and createVideoView. openGallery uses them
     * to work out how many more items the gallery may return.
     */
    private int totalImageCount = 0, totalVideoCount = 0;

    //fb & twitter share
    private boolean isFbShare = false, isTwitterShare = false;
    /**
     * Request code for every Twitter composer launch. onActivityResult matches on it to count
     * finished tweets.
     */
    private int twitter_request_code = 1;
    /**
     * fbCounter and twitCounter count completed share requests, so the success dialog shows once
     * after the last one. compressVideoCounter indexes the next video for VideoCompressor.
     */
    private int fbCounter = 0, twitCounter = 0, compressVideoCounter = 0;
    /**
     * Cleared by checkTwitterAppisInstalled when the Twitter package lookup fails. The Twitter
     * toggle then shows a message instead of selecting.
     */
    private boolean isTwitApp = true;

    //permission
    private boolean isCameraPermissionGranted = true, isGalleryPermissionGranted = true;
    /**
     * isCameraPermissionGranted and isGalleryPermissionGranted record which action to resume after
     * a permission prompt. isAddImageClick picks images (true) or videos (false) for the shared
     * camera and gallery dialog and for openCamera and openGallery.
     */
    private boolean isAddImageClick = true;

    //Declare Widget View
    private TextView mTitleTextView, mDescriptionTextView, mImagesTextView, mVideosTextView,
            mVideoLinksTextView, mPublishTextView, mPublishGloballyTextView, mYesTextView, mNoTextView,
            mYesPublishGloballyTextView, mNoPublishGloballyTextView, mSubmitTextView;

    private EditText mTitleEditText, mDescriptionEditText, mVideoUrl1EditText, mVideoUrl2EditText, mVideoUrl3EditText;

    private LinearLayout mYesLayout, mNoLayout, mYesPublishGloballyLayout, mNoPublishGloballyLayout, mImagesLayout,
            mVideosLayout, mShareLayout;

    private ImageView mAddImageImageView, mAddVideoImageView, mFbImageView, mTwitterImageView;

    private CheckBox mYesCheckBox, mNoCheckBox, mYesPublishGloballyCheckBox, mNoPublishGloballyCheckBox;

    //facebook
    private CallbackManager callbackManager;
    private AccessTokenTracker accessTokenTracker;
    private ProfileTracker profileTracker;

    public AddNewPostFragment() {
    }

    /**
     * Reads the post owner type, owner id and Facebook page id from the arguments. Without a
     * bundle the empty-string defaults remain, and the Facebook toggle then refuses to select.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getArguments();
        if (bundle != null) {
            type = bundle.getString(getString(R.string.intent_type));
            byId = bundle.getString(getString(R.string.intent_by_id));
            fbPageId = bundle.getString(getString(R.string.intent_fb_id));
        }
    }

    /**
     * Sets up the host activity's header for this screen and attaches every click listener.
     * onPause detaches them again, so clicks are handled only while the fragment is resumed. The
     * header icon is found by name from themeId; for example, themeId 2 resolves
     * "icon_header_create_display_theme_2".
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Add New Display"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/icon_header_create_display_theme_" + themeId, null, "com.IBNISLAMIC"));

        // Both add buttons go through the same camera and gallery dialog. The handler only records
        // whether images or videos are wanted.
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

        // Submit needs both the click throttle and CommonUtils.checkOfflineActions to pass before
        // validation and upload start.
        mSubmitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable())
                    if (CommonUtils.checkOfflineActions(getActivity()))
                        onClickSubmit();
            }
        });

        // The Yes and No boxes act as a radio pair. Each layout click checks one box, unchecks the
        // other and swaps their drawables. setPostData reads only the Yes box of each pair.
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

        // Selecting Facebook sharing needs a non-empty fbPageId, because the share requests post
        // to that page's feed or photos. Each click flips isFbShare and the icon.
        mFbImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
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

        // Toggles Twitter sharing only when isTwitApp is still true after the package check done
        // in onCreateView.
        mTwitterImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    if (isTwitApp) {
                        if (isTwitterShare) {
                            isTwitterShare = false;
                            mTwitterImageView.setImageResource(R.drawable.ic_post_share_twitter);
                        } else {
                            isTwitterShare = true;
                            mTwitterImageView.setImageResource(R.drawable.ic_post_share_twitter_selected);
                        }
                    } else {
                        CommonUtils.dialogWithOk(getActivity(), "You need to install twitter app to share on twitter. ", getString(R.string.ok));
                    }
                }
            }
        });

    }

    /**
     * Removes the listeners added in onResume. Otherwise the next onResume would simply replace
     * them, but clicks could still arrive while paused.
     */
    @Override
    public void onPause() {
        super.onPause();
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

    /**
     * Stops the Facebook token and profile trackers started in setUpForFaceBook. They are null if
     * the view was never created.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (accessTokenTracker != null)
            accessTokenTracker.stopTracking();
        if (profileTracker != null)
            profileTracker.stopTracking();
    }

    /**
     * Inflates and sets up the view only once and keeps it in rootView. On later calls the saved
     * view is returned with its typed text and picked media intact.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A view can have only one parent, so a reused rootView must be detached from its old
        // container before the framework adds it again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            ((MainActivity)getActivity()).onDetachPreviousFragment();
            // The first creation runs the setup in order. init must come first because
            // setLanguageText and setThemeColor use the views it finds and the languageId and
            // themeColor it reads.
            rootView = inflater.inflate(R.layout.fragment_add_new_post, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());
            init();
            setLanguageText();
            setThemeColor();
            setUpForFaceBook();
            checkTwitterAppisInstalled();
        }
        return rootView;
    }

    /**
     * Reads theme and language preferences, finds every widget and sets the default publish
     * choices. Called once from onCreateView, before any method that touches the views.
     */
    private void init() {
        //Theme color related
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));

        //Declare Widget View
        mTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_fragment_add_new_post);
        mDescriptionTextView = (TextView) rootView.findViewById(R.id.tv_description_fragment_add_new_post);
        mImagesTextView = (TextView) rootView.findViewById(R.id.tv_images_fragment_add_new_post);
        mVideosTextView = (TextView) rootView.findViewById(R.id.tv_videos_fragment_add_new_post);
        mVideoLinksTextView = (TextView) rootView.findViewById(R.id.tv_video_links_fragment_add_new_post);
        mPublishTextView = (TextView) rootView.findViewById(R.id.tv_publish_fragment_add_new_post);
        mPublishGloballyTextView = (TextView) rootView.findViewById(R.id.tv_publish_globally_fragment_add_new_post);
        mYesTextView = (TextView) rootView.findViewById(R.id.tv_yes_fragment_add_new_post);
        mNoTextView = (TextView) rootView.findViewById(R.id.tv_no_fragment_add_new_post);
        mYesPublishGloballyTextView = (TextView) rootView.findViewById(R.id.tv_yes_publish_globally_fragment_add_new_post);
        mNoPublishGloballyTextView = (TextView) rootView.findViewById(R.id.tv_no_publish_globally_fragment_add_new_post);
        mSubmitTextView = (TextView) rootView.findViewById(R.id.tv_submit_fragment_add_new_post);
        mYesLayout = (LinearLayout) rootView.findViewById(R.id.ll_yes_fragment_add_new_post);
        mNoLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_fragment_add_new_post);
        mYesPublishGloballyLayout = (LinearLayout) rootView.findViewById(R.id.ll_yes_publish_globally_fragment_add_new_post);
        mNoPublishGloballyLayout = (LinearLayout) rootView.findViewById(R.id.ll_no_publish_globally_fragment_add_new_post);
        mTitleEditText = (EditText) rootView.findViewById(R.id.et_title_fragment_add_new_post);
        mDescriptionEditText = (EditText) rootView.findViewById(R.id.et_description_fragment_add_new_post);
        mVideoUrl1EditText = (EditText) rootView.findViewById(R.id.et_video_url1_fragment_add_new_post);
        mVideoUrl2EditText = (EditText) rootView.findViewById(R.id.et_video_url2_fragment_add_new_post);
        mVideoUrl3EditText = (EditText) rootView.findViewById(R.id.et_video_url3_fragment_add_new_post);
        mFbImageView = (ImageView) rootView.findViewById(R.id.iv_fb_share_fragment_add_new_post);
        mTwitterImageView = (ImageView) rootView.findViewById(R.id.iv_twitter_share_fragment_add_new_post);
        mImagesLayout = (LinearLayout) rootView.findViewById(R.id.ll_images_fragment_add_new_post);
        mVideosLayout = (LinearLayout) rootView.findViewById(R.id.ll_videos_fragment_add_new_post);
        mShareLayout = (LinearLayout) rootView.findViewById(R.id.ll_share_fragment_add_new_post);

        // The share row is shown only for posts whose type matches param_enterprise, ignoring
        // case. For other types the share toggles stay hidden and unselected.
        if (type.equalsIgnoreCase(getString(R.string.param_enterprise)))
            mShareLayout.setVisibility(View.VISIBLE);

        mAddImageImageView = (ImageView) rootView.findViewById(R.id.iv_add_image_fragment_add_new_post);
        mAddVideoImageView = (ImageView) rootView.findViewById(R.id.iv_add_video_fragment_add_new_post);

        // Defaults: publish is Yes and publish globally is No. The layout click handlers keep
        // exactly one box checked in each pair.
        mYesCheckBox = (CheckBox) rootView.findViewById(R.id.cb_yes_fragment_add_new_post);
        mYesCheckBox.setChecked(true);

        mNoCheckBox = (CheckBox) rootView.findViewById(R.id.cb_no_fragment_add_new_post);
        mNoCheckBox.setChecked(false);

        mYesPublishGloballyCheckBox = (CheckBox) rootView.findViewById(R.id.cb_yes_publish_globally_fragment_add_new_post);
        mYesPublishGloballyCheckBox.setChecked(false);

        mNoPublishGloballyCheckBox = (CheckBox) rootView.findViewById(R.id.cb_no_publish_globally_fragment_add_new_post);
        mNoPublishGloballyCheckBox.setChecked(true);
    }

    /**
     * Each label is looked up by its English text in the translation table for languageId. The Yes
     * and No labels of both pairs use the same keys.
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

    //region Facebook Related Methods
    private void setUpForFaceBook() {
        // The callback manager created here must get every activity result, which onActivityResult
        // forwards, or the login callback below never fires. The trackers are stopped in
        // onDestroy.
        callbackManager = CallbackManager.Factory.create();
        accessTokenTracker = new AccessTokenTracker() {
            @Override
            protected void onCurrentAccessTokenChanged(AccessToken oldAccessToken, AccessToken currentAccessToken) {
            }
        };

        profileTracker = new ProfileTracker() {
            @Override
            protected void onCurrentProfileChanged(Profile oldProfile, Profile currentProfile) {
                AppLog.e("Share_image_ready", "Share_image_ready");
            }
        };

        accessTokenTracker.startTracking();
        profileTracker.startTracking();

        // Registers on the LoginManager singleton. A successful login, started from successDialog,
        // goes on to look up the page token and share.
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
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
            public void onError(FacebookException exception) {
                exception.printStackTrace();
                AppLog.e("post_LoginManager_onError", "post_LoginManager_onError");
            }
        });
    }

    /**
     * Requests the pages managed by the logged-in user and picks the entry whose id equals
     * fbPageId. That page's own access token is then passed to sharePostInGraphApi. Any parse or
     * network exception is only printed, and nothing is shared.
     */
    private void getFbPageIdFromGraphApi() {
        new GraphRequest(AccessToken.getCurrentAccessToken(),
                "/me/accounts",
                null,
                HttpMethod.GET,
                new GraphRequest.Callback() {
                    public void onCompleted(GraphResponse response) {
                        String tempPageId = "";
                        try {
                            // The response's "data" array holds one object per page, with at least
                            // "id" and "access_token". The loop stops at the first id match.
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
                            // With no matching page, an empty token is passed. sharePostInGraphApi
                            // then adds no access_token parameter, and the request goes out with
                            // the current user token alone.
                            if (tempPageId.compareTo("") != 0)
                                sharePostInGraphApi(currentObj.getString("access_token"));
                            else
                                sharePostInGraphApi("");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).executeAsync();
    }

    /**
     * Posts the title to the page. With no images it makes a single feed post. Otherwise it makes
     * one photo post per image with the title as caption. fbCounter is reset first so that
     * completions from an earlier share do not count.
     */
    private void sharePostInGraphApi(String access_token) {
        fbCounter = 0;
        // Text-only share. The success dialog shows when the request completes, whatever the
        // response holds.
        if (postImgList.size() <= 0) {
            Bundle bundle = new Bundle();
            bundle.putString("message", mTitleEditText.getText().toString().trim());
            if (access_token.toString().length() > 0)
                bundle.putString("access_token", access_token.toString().trim());
            new GraphRequest(
                    AccessToken.getCurrentAccessToken(),
                    "/" + fbPageId + "/feed",
                    bundle,
                    HttpMethod.POST,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            showFBSuccessDialog("Successfully shared on Facebook.");
                        }
                    }).executeAsync();
        } else {
            // Requests run in parallel and may finish in any order. Each one carries the caption,
            // and the page token when present.
            for (int i = 0; i < postImgList.size(); i++) {
                String imagePath = postImgList.get(i).imageUrl;
                Bundle params = new Bundle();
                params.putString("caption", mTitleEditText.getText().toString().trim());
                if (access_token.toString().length() > 0)
                    params.putString("access_token", access_token.toString().trim());
                // Paths starting with "http" are sent by URL for Facebook to fetch. Local paths
                // are read into bytes and sent as the "picture" upload.
                if (imagePath.startsWith("http")) {
                    params.putString("url", imagePath);
                } else {
                    params.putByteArray("picture", convertFileToByte(imagePath));
                }
                new GraphRequest(
                        AccessToken.getCurrentAccessToken(),
                        "/" + fbPageId + "/photos",
                        params,
                        HttpMethod.POST,
                        new GraphRequest.Callback() {
                            public void onCompleted(GraphResponse response) {
                                // Counts completions, not successes. With 3 images the dialog
                                // shows after the third callback, even if some requests failed.
                                fbCounter++;
                                if (fbCounter == postImgList.size()) {
                                    showFBSuccessDialog("Successfully shared on Facebook.");
                                }
                            }
                        }).executeAsync();
            }
        }
    }

    /**
     * Reads the whole file into memory in 2048-byte chunks. Returns null when the file is missing
     * or a read fails, and then the caller puts a null "picture" value.
     */
    private byte[] convertFileToByte(String path) {
        byte[] byteArray = null;
        File file = new File(path);
        try {
            FileInputStream inputStream = new FileInputStream(file);
            ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
            int buffersize = 1024 * 2;
            byte[] buffer = new byte[buffersize];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                byteBuffer.write(buffer, 0, len);
            }
            byteArray = byteBuffer.toByteArray();
            byteBuffer.write(byteArray);
            byteBuffer.flush();
            byteBuffer.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            byteArray = null;
        } catch (IOException e) {
            e.printStackTrace();
            byteArray = null;
        }
        return byteArray;
    }
    //endregion

    private void sharePostInTwitter() {
        // Launches one composer per image, each carrying the title and one image, or a single
        // text-only composer when there are no images. twitCounter is reset so that
        // onActivityResult counts only this round.
        twitCounter = 0;
        if (postImgList.size() > 0) {
            for (int i = 0; i < postImgList.size(); i++) {
                File myImageFile = new File(String.valueOf(postImgList.get(i).imageUrl));
                Uri myImageUri = Uri.fromFile(myImageFile);
                Intent intent = new TweetComposer.Builder(getActivity())
                        .text(mTitleEditText.getText().toString().trim())
                        .image(myImageUri)
                        .createIntent();
                // Every composer uses the same request code, so results are told apart only by
                // counting. Only RESULT_OK results are counted in onActivityResult.
                startActivityForResult(intent, twitter_request_code);
            }
        } else {
            Intent intent = new TweetComposer.Builder(getActivity())
                    .text(mTitleEditText.getText().toString().trim())
                    .createIntent();
            startActivityForResult(intent, twitter_request_code);
        }
    }

    /**
     * Marks the dialog and the later picker for images. onClickAddVideoImage below does the same
     * for videos.
     */
    private void onClickAddImageImage() {
        isAddImageClick = true;
        alertForGalleryAndCameraOption();
    }

    private void onClickAddVideoImage() {
        isAddImageClick = false;
        alertForGalleryAndCameraOption();
    }

    /**
     * Gives images the ids "image1", "image2"… in list order, checks network and input, then
     * either starts the video compression chain or, with no videos, uploads at once. Validation
     * messages come from checkValidation; only the no-network case is handled here.
     */
    private void onClickSubmit() {
        //for Image id
        for (int i = 0; i < postImgList.size(); i++) {
            // Ids follow the current order, so deleting an image and submitting again renumbers
            // the rest.
            postImgList.get(i).id = "image" + (i + 1);
        }

        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (checkValidation()) {
                // The chain is reset on each submit: the counter goes back to zero and the
                // compressed list is emptied, so a retry does not upload stale copies.
                if (postVideoList.size() > 0) {
                    compressVideoCounter = 0;
                    postCompressedVideoList.clear();
                    //strip the file:/// prefix from the video paths
                    for (int i = 0; i < postVideoList.size(); i++) {
                        String[] parts = postVideoList.get(i).videoUrl.split(":///");
                        if (parts.length > 1)
                            postVideoList.get(i).videoUrl = parts[1];
                    }
                    // Starts with the first video. Each VideoCompressor starts the next one, and
                    // the last one starts AsyncAddPost.
                    new VideoCompressor(getActivity(), postVideoList.get(compressVideoCounter).videoUrl).execute();
                } else {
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
     * Checks in order title, description, then the three video links, and shows a message only for
     * the first failure. Text made only of spaces counts as empty. An empty link field passes,
     * while a filled one must pass CommonUtils.isValidYoutubeURL.
     */
    private boolean checkValidation() {
        boolean isValidate = true;
        if (!TextUtils.isEmpty(mTitleEditText.getText().toString()) && !mTitleEditText.getText().toString().trim().isEmpty()) {
            if (!TextUtils.isEmpty(mDescriptionEditText.getText().toString()) && !mDescriptionEditText.getText().toString().trim().isEmpty()) {
                // The link checks are an else-if chain, so a bad second link is reported only when
                // the first link is empty or valid.
                if (mVideoUrl1EditText.getText().toString().trim().length() > 0 && !new CommonUtils().isValidYoutubeURL(mVideoUrl1EditText.getText().toString().trim())) {
                    isValidate = false;
                    CommonUtils.dialogWithOk(getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter valid youtube video url."),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                } else if (mVideoUrl2EditText.getText().toString().trim().length() > 0 && !new CommonUtils().isValidYoutubeURL(mVideoUrl2EditText.getText().toString().trim())) {
                    isValidate = false;
                    CommonUtils.dialogWithOk(getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter valid youtube video url."),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                } else if (mVideoUrl3EditText.getText().toString().trim().length() > 0 && !new CommonUtils().isValidYoutubeURL(mVideoUrl3EditText.getText().toString().trim())) {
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
     * Shows the Camera / Gallery / Cancel chooser. The gallery label follows isAddImageClick, and
     * each button first closes the dialog. Runtime permissions are checked only on Android M and
     * above; older versions open the camera or gallery directly.
     */
    private void alertForGalleryAndCameraOption() {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_camera);
        // Width is the stored display width minus 100 px. Integer.parseInt throws
        // NumberFormatException if that preference is not a whole number.
        dialog.getWindow().setLayout((Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width))) - 100), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView camera = (TextView) dialog.findViewById(R.id.tv_camera_dialog_camera);
        camera.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Camera"));
        TextView gallery = (TextView) dialog.findViewById(R.id.tv_gallery_dialog_camera);
        if (isAddImageClick)
            gallery.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Photo Gallery"));
        else
            gallery.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Video Gallery"));
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_camera);
        cancel.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    // The camera path needs CAMERA and WRITE_EXTERNAL_STORAGE. If either is
                    // missing, the request is made and the camera opens later from
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            openCamera();
                        } else
                            checkForCameraPermission();
                    } else
                        openCamera();
                }
            }
        });
        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    // The gallery path needs only WRITE_EXTERNAL_STORAGE.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            openGallery();
                        } else
                            checkForGalleryPermission();
                    } else {
                        openGallery();
                    }
                }
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable())
                    dialog.cancel();
            }
        });
        dialog.show();
    }

    //region Permission Related method
    private void checkForCameraPermission() {
        // Sets the flags so that onRequestPermissionsResult resumes with the camera, then asks
        // only for the permissions not yet granted.
        isCameraPermissionGranted = true;
        isGalleryPermissionGranted = false;
        Global.doNotRestartChatService = true;
        int hasCameraPermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasCameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
        }
        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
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
        // When nothing is missing, no request is made and nothing opens from here. The caller
        // opens the camera directly in that case.
        if (!permissions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
            }
        }
    }

    /**
     * Same as checkForCameraPermission, but asks only for storage and sets the flags to resume
     * with the gallery.
     */
    private void checkForGalleryPermission() {
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = true;
        Global.doNotRestartChatService = true;
        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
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

    /**
     * Handles the answer to both permission requests. The pending camera or gallery opens only
     * when the last permission in the array is granted and no earlier one set the flags false.
     * Other request codes go to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Const.REQUEST_CODE_PERMISSION:
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);
                        // The open step runs once, on the final entry. That way a two-permission
                        // request does not open the camera twice.
                        if (i == (permissions.length - 1)) {
                            if (isCameraPermissionGranted)
                                openCamera();
                            else if (isGalleryPermissionGranted)
                                openGallery();
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
                        // A denial clears both flags. For example, with CAMERA denied and storage
                        // granted, i=0 clears the flags, and at i=1 neither flag is set, so
                        // nothing opens.
                        isCameraPermissionGranted = false;
                        isGalleryPermissionGranted = false;
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }
    //endregion

    private void openGallery() {
        // Opens the app's own picker and passes how many more items may be chosen. Images return
        // under REQUEST_CODE_GALLERY_IMAGE and videos under REQUEST_CODE_GALLERY_VIDEO.
        Global.doNotRestartChatService = true;
        if (isAddImageClick) {
            // With 4 images attached, the picker gets 5. The video picker gets 3 minus the current
            // video count.
            int remainingSlots = 9 - totalImageCount;
            Intent openGalleryIntent = new Intent(getActivity(), CustomPhotoGallery.class);
            openGalleryIntent.putExtra("all_path", remainingSlots);
            startActivityForResult(openGalleryIntent, Const.REQUEST_CODE_GALLERY_IMAGE);
        } else {
            int remainingSlots = 3 - totalVideoCount;
            Intent openGalleryIntent = new Intent(getActivity(), CustomVideoGallery.class);
            openGalleryIntent.putExtra("all_path", remainingSlots);
            startActivityForResult(openGalleryIntent, Const.REQUEST_CODE_GALLERY_VIDEO);
        }
    }

    /**
     * For images, starts the system camera with an output file under Const.IMAGE_PATH. For videos,
     * starts VideoCaptionCameraActivity, which returns its paths under "arrayList".
     */
    public void openCamera() {
        Global.doNotRestartChatService = true;
        if (isAddImageClick) {
            if (!new File(Const.IMAGE_PATH).exists()) {
                new File(Const.IMAGE_PATH).mkdirs();
            }
            // Timestamped name. mFileImage, not the imagePath built on the next line, is what
            // onActivityResult reads back for the captured photo.
            mFileImage = new File(Const.IMAGE_PATH, System.currentTimeMillis() + "_android.png");
            imagePath = Const.IMAGE_PATH + System.currentTimeMillis() + "_android.png";
            try {
                Uri mImageCaptureUri = Uri.fromFile(mFileImage);
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // With EXTRA_OUTPUT set, the camera writes the full image to the given file, and
                // the result intent carries no bitmap.
                intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                intent.putExtra("return-data", false);
                startActivityForResult(intent, Const.REQUEST_CODE_CAMERA_IMAGE);
            } catch (ActivityNotFoundException cannotTakePictureException) {
                cannotTakePictureException.printStackTrace();
            }
        } else {
            // The video camera result is handled under REQUEST_CODE_CAMERA_VIDEO.
            Intent intent = new Intent(getActivity(), VideoCaptionCameraActivity.class);
            startActivityForResult(intent, Const.REQUEST_CODE_CAMERA_VIDEO);
        }
    }

    /**
     * Routes every result: picked or captured media are added to the lists and redrawn, and
     * finished tweets are counted. Only RESULT_OK is handled. The outer catch turns any exception
     * into the alert_no_image dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Must run for every result, before the checks below, so the Facebook login result reaches
        // the callback registered in setUpForFaceBook.
        callbackManager.onActivityResult(requestCode, resultCode, data);
        try {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == Const.REQUEST_CODE_GALLERY_IMAGE) {
                    try {
                        // "all_path" holds URI strings. GetFilePath turns each one into a file
                        // path, which is appended, so earlier picks are kept.
                        String[] pathArray = data.getStringArrayExtra("all_path");
                        for (int i = 0; i < pathArray.length; i++) {
                            PostImageListModel model = new PostImageListModel();
                            Uri selectedImage = Uri.parse(pathArray[i].toString());
                            String picturePath = GetFilePath.getPath(getActivity(), selectedImage);
                            model.imageUrl = picturePath;
                            postImgList.add(model);
                        }
                        createImageView(postImgList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == Const.REQUEST_CODE_GALLERY_VIDEO) {
                    try {
                        // Each picked video is copied byte by byte into a new timestamped .mp4
                        // under Const.VIDEO_PATH, so later steps work on a local file instead of
                        // the content URI.
                        if (!new File(Const.VIDEO_PATH).exists()) {
                            new File(Const.VIDEO_PATH).mkdirs();
                        }
                        ArrayList<String> videoArrayList = data.getStringArrayListExtra("arrayList");
                        for (int i = 0; i < videoArrayList.size(); i++) {
                            PostImageListModel model = new PostImageListModel();
                            File file = new File(Const.VIDEO_PATH, System.currentTimeMillis() + "_android.mp4");
                            InputStream inputStream1 = getActivity().getContentResolver().openInputStream(Uri.parse(videoArrayList.get(i)));
                            FileOutputStream out = new FileOutputStream(file);
                            copyStream(inputStream1, out);
                            out.close();
                            inputStream1.close();
                            model.videoUrl = "file:///" + file.getAbsolutePath();
                            postVideoList.add(model);
                        }
                        createVideoView(postVideoList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == Const.REQUEST_CODE_CAMERA_VIDEO) {
                    try {
                        // Camera videos are added exactly as the capture activity returned them.
                        ArrayList<String> videoArrayList = data.getStringArrayListExtra("arrayList");
                        for (int i = 0; i < videoArrayList.size(); i++) {
                            PostImageListModel model = new PostImageListModel();
                            model.videoUrl = videoArrayList.get(i);
                            postVideoList.add(model);
                        }
                        createVideoView(postVideoList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == Const.REQUEST_CODE_CAMERA_IMAGE) {
                    // The photo is not listed yet. RotateImageAsyncTask fixes its orientation
                    // first and adds it when done.
                    imagePath = mFileImage.getPath();
                    new RotateImageAsyncTask(getActivity()).execute(imagePath);
                } else if (requestCode == twitter_request_code) {
                    if (postImgList != null && postImgList.size() > 0) {
                        twitCounter++;
                        if (twitCounter == postImgList.size()) {
                            showTwitSuccessDialog("Successfully shared on twitter.");
                        }
                    } else {
                        showTwitSuccessDialog("Successfully shared on twitter.");
                    }
                }
            }
        } catch (Exception e) {
            // Any failure while reading a result, such as a null intent or path array, ends here
            // with the no-image alert.
            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_image),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1. The streams are left open, so the caller
     * closes them.
     */
    public void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024]; // Adjust if you want
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Applies the EXIF rotation to the captured photo in the background, then adds imagePath to
     * postImgList on the UI thread and redraws the image row.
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
            // Uses the fragment's progressDialog field, which AsyncAddPost also sets.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                selectedPath = params[0];
                // A rotation of 0 means the photo is already upright, and the file is left
                // untouched. A null path makes CameraUtil throw, and that exception is only
                // printed.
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

            // The image is added even when rotation failed, since the catch above only prints.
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

    //region Video compression related method
    private class VideoCompressor extends AsyncTask<Void, Void, Boolean> {
        Activity activity;
        /**
         * This field shadows the fragment's progressDialog, so each compressor shows and dismisses
         * its own dialog.
         */
        ProgressDialog progressDialog;
        String selectedPath;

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
            // Runs the conversion off the UI thread. The result tells whether
            // MediaController.cachedFile now holds the output.
            return MediaController.getInstance().convertVideo(selectedPath);
        }

        @Override
        protected void onPostExecute(Boolean compressed) {
            super.onPostExecute(compressed);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On false, the dialog is dismissed and nothing further runs: no later video is
            // compressed and no upload starts.
            if (compressed) {
                compressVideoCounter++;
                AppLog.e("Compression", "Compression successfully!");
                PostImageListModel postImageListModel = new PostImageListModel();
                // The output path is read right after the task finishes, before the next
                // compressor starts and replaces MediaController.cachedFile.
                postImageListModel.videoUrl = MediaController.cachedFile.getPath();
                postCompressedVideoList.add(postImageListModel);

                // For example, with 2 videos the first success sets the counter to 1 and starts
                // the second task. The second success sets it to 2, which is not below 2, so the
                // upload starts.
                if (compressVideoCounter < postVideoList.size()) {
                    new VideoCompressor(getActivity(), postVideoList.get(compressVideoCounter).videoUrl).execute();
                } else {
                    //for video id
                    for (int i = 0; i < postCompressedVideoList.size(); i++) {
                        // Ids "video1", "video2"… follow the order of the compressed copies.
                        postCompressedVideoList.get(i).id = "video" + (i + 1);
                    }
                    new AsyncAddPost().execute();
                }

            }
        }
    }
    //endregion

    //region Create image and video view related methods
    private void createImageView(ArrayList<PostImageListModel> arrayList) throws Exception {
        // Rebuilds the whole image row from the list on every call and updates totalImageCount.
        // The add button is hidden when the count reaches exactly 9; delete shows it again.
        mImagesLayout.removeAllViews();
        totalImageCount = arrayList.size();
        if (totalImageCount == 9) {
            mAddImageImageView.setVisibility(View.GONE);
        }
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.row_post_image, null);
                final ImageView ivMain = (ImageView) view.findViewById(R.id.iv_main_row_post_image);
                ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete_row_post_image);
                ivDelete.setTag(view);
                // After removeAllViews the child count equals i, so each row's tag is its list
                // index. For example, the third row holds 2, and its delete removes
                // postImgList.get(2).
                ivMain.setTag(mImagesLayout.getChildCount());
                // getThumbnail uses the media store thumbnail when the path is indexed, and
                // otherwise decodes the full file.
                ivMain.setImageBitmap(getThumbnail(getActivity().getContentResolver(), arrayList.get(i).imageUrl));

                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            // Delete removes the list entry at the saved index and rebuilds every
                            // row. The rebuild gives the remaining rows fresh indexes, so later
                            // deletes still match.
                            totalImageCount--;
                            mAddImageImageView.setVisibility(View.VISIBLE);
                            mImagesLayout.removeView((View) v.getTag());
                            int position = (int) ivMain.getTag();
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

    private void createVideoView(ArrayList<PostImageListModel> arrayList) throws Exception {
        mVideosLayout.removeAllViews();
        totalVideoCount = arrayList.size();
        if (totalVideoCount == 3) {
            mAddVideoImageView.setVisibility(View.GONE);
        }
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
                View view = inflater.inflate(R.layout.row_post_video, null);
                final ImageView ivMain = (ImageView) view.findViewById(R.id.iv_main_row_post_video);
                ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete_row_post_video);
                ivDelete.setTag(view);
                // The tag is the list index, as in createImageView, and the video delete handler
                // relies on it the same way.
                ivMain.setTag(mVideosLayout.getChildCount());
                ((MainActivity) getActivity()).imageLoader.displayImage(arrayList.get(i).videoUrl, ivMain, ((MainActivity) getActivity()).optionsPost);

                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            totalVideoCount--;
                            mAddVideoImageView.setVisibility(View.VISIBLE);
                            mVideosLayout.removeView((View) v.getTag());
                            int position = (int) ivMain.getTag();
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
    //endregion

    public static Bitmap getThumbnail(ContentResolver cr, String path) throws Exception {
        // Returns a small media store thumbnail when the path is indexed, or else the full decoded
        // image. Either branch may return null. The cursor is closed on both branches.
        Bitmap bitmap = null;
        // Looks up the row whose DATA column equals the exact path, returning only its _ID.
        Cursor ca = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID}, MediaStore.MediaColumns.DATA + "=?", new String[]{path}, null);
        if (ca != null && ca.moveToFirst()) {
            int id = ca.getInt(ca.getColumnIndex(MediaStore.MediaColumns._ID));
            ca.close();
            bitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        } else {
            if (ca != null)
                ca.close();
            // Fallback for files the media store does not know, such as a fresh camera photo. It
            // decodes at full size with default options.
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bitmap = BitmapFactory.decodeFile(path, bmOptions);
        }
        return bitmap;
    }

    /**
     * Copies the trimmed text fields into a PostDetailModel. Each publish flag comes from the
     * state of its Yes box only.
     */
    private PostDetailModel setPostData() {
        PostDetailModel model = new PostDetailModel();
        model.setPostTitle(mTitleEditText.getText().toString().trim());
        model.setDescription(mDescriptionEditText.getText().toString().trim());
        model.setVideoUrl1(mVideoUrl1EditText.getText().toString().trim());
        model.setVideoUrl2(mVideoUrl2EditText.getText().toString().trim());
        model.setVideoUrl3(mVideoUrl3EditText.getText().toString().trim());
        if (mYesCheckBox.isChecked())
            model.setPublish(true);
        else
            model.setPublish(false);

        if (mYesPublishGloballyCheckBox.isChecked())
            model.setPublishGlobally(true);
        else
            model.setPublishGlobally(false);
        return model;
    }

    /**
     * Uploads the post and reports the result. The progress dialog is shown here and dismissed in
     * onPostExecute. A success opens successDialog, where sharing can start. Other result codes
     * show the service message.
     */
    private class AsyncAddPost extends AsyncTask<Void, Void, Integer> {
        private WSAddPost wsAddPost;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            wsAddPost = new WSAddPost(getActivity());
            // Sends the original images but only the compressed videos.
            return wsAddPost.executeWebservice(setPostData(), byId, type, postImgList, postCompressedVideoList, false, "", "");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On success, four global refresh flags are set, so the listed gallery screens reload.
            // Result codes other than the four handled here show nothing.
            if (result == Const.RESULT_SUCCESS) {
                Global.IsUserGalleryFragmentRefresh = true;
                Global.IsBusinessGalleryFragmentRefresh = true;
                Global.IsNetworkGalleryFragmentRefresh = true;
                Global.IsGroupGalleryFragmentRefresh = true;
                successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddPost.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), wsAddPost.getMessage(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), wsAddPost.getMessage(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), wsAddPost.getMessage(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Shows the upload message with a single OK button; the cancel button is hidden and the dialog
     * cannot be cancelled. OK either starts sharing or navigates back.
     */
    public void successDialog(final Activity activity, String msg, String oktext) {
        final Dialog dialog = new Dialog(activity);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);
        dialog.setCancelable(false);
        // Width is the stored display width minus 140 px, which has the same parse rule as the
        // chooser dialog.
        dialog.getWindow().setLayout((Integer.parseInt(Preferences.getPreference(activity, activity.getString(R.string.display_width))) - 140), LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(msg);
        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(oktext);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        cancel.setVisibility(View.INVISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    // Facebook goes first when both shares are selected. Twitter then starts from
                    // showFBSuccessDialog after the Facebook posts complete.
                    if (isFbShare) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            // Logging in leads to the login callback, then
                            // getFbPageIdFromGraphApi, then sharePostInGraphApi.
                            LoginManager.getInstance().logInWithReadPermissions(AddNewPostFragment.this, Arrays.asList("public_profile", "user_friends", "email"));
                        } else
                            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_internet), getString(R.string.ok));
                    } else if (isTwitterShare) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            sharePostInTwitter();
                        } else
                            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_internet), getString(R.string.ok));
                    } else
                        ((MainActivity) getActivity()).mBackImageView.performClick();
                }
            }
        });
        dialog.show();
    }

    /**
     * Shown when every Facebook request has completed. OK either starts the Twitter share or logs
     * out of Facebook and navigates back.
     */
    public void showFBSuccessDialog(String text) {
        AlertDialog alertDialog = null;
        if (alertDialog == null || alertDialog.isShowing() == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setTitle("");
            builder.setMessage(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, text));
            builder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "OK"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // When Twitter follows, the Facebook session stays logged in, and back
                    // navigation happens later from showTwitSuccessDialog.
                    if (isTwitterShare) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            sharePostInTwitter();
                        } else
                            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_internet), getString(R.string.ok));
                    } else {
                        LoginManager.getInstance().logOut();
                        ((MainActivity) getActivity()).mBackImageView.performClick();
                    }
                    dialog.dismiss();
                }
            });
            AlertDialog alert2 = builder.create();
            alert2.show();
        }
    }

    /**
     * Shown when every composer has returned OK. OK ends the Twitter session and navigates back.
     */
    public void showTwitSuccessDialog(String text) {
        AlertDialog alertDialog = null;
        if (alertDialog == null || alertDialog.isShowing() == false) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setCancelable(false);
            builder.setTitle("");
            builder.setMessage(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, text));
            builder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "OK"), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Clears the active session and logs out, so the next post starts with no
                    // Twitter session.
                    Twitter.getSessionManager().clearActiveSession();
                    Twitter.logOut();
                    ((MainActivity) getActivity()).mBackImageView.performClick();
                    dialog.dismiss();
                }
            });
            AlertDialog alert2 = builder.create();
            alert2.show();
        }
    }

    /**
     * Looks up the Twitter package once, from onCreateView, to decide whether the Twitter share
     * toggle can be used.
     */
    private void checkTwitterAppisInstalled() {
        PackageManager pm = getActivity().getPackageManager();
        PackageInfo pkgInfo = null;
        try {
            pkgInfo = pm.getPackageInfo("com.twitter.android", 0);
            if (pkgInfo.toString().equals("com.twitter.android")) {
                isTwitApp = false;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package clears isTwitApp, so the Twitter toggle only shows its install
            // message.
            isTwitApp = false;
        }
    }
}
