/*
 * Runs the tour step where a new user writes a first post with a title, a description and up to
 * nine photos, or skips ahead to TourRecommendationActivity. Photos come from a camera intent or
 * from CustomPhotoGallery after runtime permission checks. Each result is appended to postImgList,
 * and createImageView redraws the whole strip from that list, so postImgList and mainCount are the
 * state every path shares. Camera photos first pass through RotateImageAsyncTask to apply their
 * EXIF rotation. Save renumbers the images, checks the network and the fields, then AsyncAddPost
 * uploads through WSAddPost and moves to the recommendation screen when the service returns 1.
 */
package com.BririVik;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.PostDetailModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CameraUtil;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.GetFilePath;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddPost;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * creating this activity to use for set post first time in tour view...
 */
public class TourPostActivity extends Activity {
    // edit text to enter post details
    private EditText mTitleEditText, mDescriptionEditText;
    // screen text views
    private TextView mTitleTextView, mNextTextView, mSkipTextView;
    // object of database class for translated words
    private DBTableLangTranslation dbTableLangTranslation;
    // main layout for images
    private LinearLayout mImagesLayout;
    // plus image view
    private ImageView mPlusImageView;
    // to hold profile image path
    private String profilePicturePath = "";
    // file variable
    private File mFileTemp;
    // to get logged in user id
    private String loginUserId = "";
    // to get language id
    private String languageId = "";
    // to hold main images view count
    private int mainCount = 0;
    // object of array list class to hold post images data
    private ArrayList<PostImageListModel> postImgList = new ArrayList<PostImageListModel>();
    // object of array list class to hold post video data
    private ArrayList<PostImageListModel> postVideoList = new ArrayList<PostImageListModel>();
    // to check camera permission is granted or not
    private boolean isCameraPermissionGranted = true;
    // to check gallery permission is granted or not
    private boolean isGalleryPermissionGranted = true;

    /**
     * init must run first, because setLanguageText and setThemeColor read the views and the
     * language id that init fills in.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_post);
        init();
        setLanguageText();
        setThemeColor();
    }

    /**
     * The click listeners are attached here rather than in onCreate, so they are set again on
     * every resume and replace the previous ones each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mPlusImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickPlusImage();
            }
        });

        mNextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickNext();
            }
        });

        mSkipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSkip();
            }
        });
    }

    /**
     * Back presses are ignored, so the user can leave this screen only through Save or Skip.
     */
    @Override
    public void onBackPressed() {
        // don't allow to press back button here..
    }

    /**
     * initialize member of class.
     */
    private void init() {
        // Both ids come from stored preferences. languageId keys every translation lookup on this
        // screen, and loginUserId is sent with the upload in AsyncAddPost.
        languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));
        loginUserId = Preferences.getPreference(this, getString(R.string.pref_key_userId));
        dbTableLangTranslation = new DBTableLangTranslation(TourPostActivity.this);
        mTitleEditText = (EditText) findViewById(R.id.et_post_title_activity_tour_post);
        mDescriptionEditText = (EditText) findViewById(R.id.et_post_description_activity_tour_post);
        mTitleTextView = (TextView) findViewById(R.id.tv_screen_title_activity_tour_post);
        mNextTextView = (TextView) findViewById(R.id.tv_next_activity_tour_post);
        mSkipTextView = (TextView) findViewById(R.id.tv_skip_activity_tour_post);
        mImagesLayout = (LinearLayout) findViewById(R.id.ll_images_activity_tour_post);
        mPlusImageView = (ImageView) findViewById(R.id.iv_plus_activity_tour_post);
    }

    /**
     * set the text according to the selected language.
     */
    private void setLanguageText() {
        // Each label and hint is looked up by its English text for the stored language.
        mNextTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Save"));
        mSkipTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Skip"));
        mTitleTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Lets create your first display"));
        mTitleEditText.setHint(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Title"));
        mDescriptionEditText.setHint(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Add description"));
    }

    /**
     * set theme colour to status bar..
     */
    private void setThemeColor() {
        // Colouring the status bar needs API 21, so older devices keep the theme default. The
        // translucent flag is cleared and system bar backgrounds are enabled because
        // setStatusBarColor has no effect without them.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.tour_bg_color));
        }
    }

    /**
     * method called on click on skip.
     */
    private void onClickSkip() {
        // Skip moves on without posting anything. This activity is not finished, and its back
        // handler does nothing if the user comes back to it.
        startActivity(new Intent(TourPostActivity.this, TourRecommendationActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * method called on click on next.
     */
    private void onClickNext() {
        // Ids are reassigned on every save so they stay contiguous after deletions. For example,
        // with three images left they become image1, image2 and image3, whatever they were before.
        for (int i = 0; i < postImgList.size(); i++)
            postImgList.get(i).id = "image" + (i + 1);

        // The network is checked before validation, so an offline user sees only the no-internet
        // alert, even when the fields are empty.
        if (CommonUtils.isNetworkAvailable(TourPostActivity.this)) {
            if (checkValidation()) {
                new AsyncAddPost().execute();
            }
        } else {
            CommonUtils.dialogWithOk(TourPostActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * show dilog for select image from gallery or from camera.
     */
    private void onClickPlusImage() {
        alertForGalleryAndCameraOption();
    }

    /**
     * Method For Showing the Alert Dialog Images From Camera or Gallery.
     */
    private void alertForGalleryAndCameraOption() {
        final Dialog dialog = new Dialog(TourPostActivity.this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_camera);
        // The dialog width is the display width stored in preferences minus 100 pixels. The stored
        // value goes through Integer.parseInt, so it must be a numeric string.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(TourPostActivity.this, getString(R.string.display_width))) - 100, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView mCameraTextView = (TextView) dialog.findViewById(R.id.tv_camera_dialog_camera);
        mCameraTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Camera"));

        TextView mGalleryTextView = (TextView) dialog.findViewById(R.id.tv_gallery_dialog_camera);
        mGalleryTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Photo Gallery"));

        TextView mCancelTextView = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_camera);
        mCancelTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));

        mCameraTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The handler acts only when CommonUtils.isClickEnable returns true. The dialog is
                // cancelled before any permission prompt or camera launch.
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    // Camera
                    if (Build.VERSION.SDK_INT >= 23) {
                        // From API 23 the camera path needs both the camera and the storage
                        // permission at runtime, because the photo is written to a file under
                        // Const.IMAGE_PATH. Older versions skip the check and open the camera
                        // directly.
                        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                                && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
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

        mGalleryTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    // Gallery
                    if (Build.VERSION.SDK_INT >= 23) {
                        // The gallery path needs only the storage permission.
                        if ((checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) == PackageManager.PERMISSION_GRANTED) {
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

        mCancelTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable())
                    dialog.cancel();
            }
        });

        dialog.show();
    }

    /**
     * check for permission.
     */
    private void checkForCameraPermission() {
        // The two flags record which picker asked for permission, so onRequestPermissionsResult
        // can open the matching one. Setting them here also cancels any routing left over from a
        // gallery request.
        isCameraPermissionGranted = true;
        isGalleryPermissionGranted = false;
        Global.doNotRestartChatService = true;
        // Both values default to granted, so below API 23 the list stays empty and no request is
        // made.
        int hasCameraPermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 23) {
            hasCameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
        }
        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 23) {
            hasWriteExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Only the missing permissions are requested. If the list ends up empty, nothing happens
        // and the camera is not opened from this method.
        List<String> permissions = new ArrayList<>();
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


        if (!permissions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= 23) {
                // Both pickers use Const.REQUEST_CODE_PERMISSION, so the flags, not the request
                // code, tell the two requests apart.
                requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);

            }
        }
    }

    /**
     * check for permission.
     */
    private void checkForGalleryPermission() {
        // Works like checkForCameraPermission, but marks the gallery as the requester and asks
        // only for storage.
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = true;
        Global.doNotRestartChatService = true;
        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 23) {
            hasWriteExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        List<String> permissions = new ArrayList<>();
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }


        if (!permissions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= 23) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);

            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Const.REQUEST_CODE_PERMISSION: {
                // A picker opens only when the last entry of the result is granted. Any denial
                // clears both flags. For example, with the camera denied and storage granted, the
                // loop reaches the last index with both flags false, and nothing opens. An empty
                // result array skips the loop entirely.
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
            }
            break;
            default:
                // Other request codes are passed to the framework unchanged.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * method will open gallery to select image..
     */
    private void openGallery() {
        Global.doNotRestartChatService = true;
        // The limit is nine images in total. With three already shown, the gallery is told it may
        // return six.
        int remaningCount = 9 - mainCount;
        Intent CallCustomPhotoGallery = new Intent(this, CustomPhotoGallery.class);
        CallCustomPhotoGallery.putExtra("all_path", remaningCount); // number of images that can still be selected
        startActivityForResult(CallCustomPhotoGallery, Const.REQUEST_CODE_GALLERY_IMAGE);  // Call Custom Photo Activity.
    }

    /**
     * method will open camera to click image..
     */
    public void openCamera() {
        Global.doNotRestartChatService = true;
        // The image folder is created on first use so the camera app has a place to write into.
        File storageDir = new File(Const.IMAGE_PATH);
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        // The camera app writes the full-size image to mFileTemp through EXTRA_OUTPUT.
        // onActivityResult later reads the path back from mFileTemp rather than from the returned
        // intent.
        mFileTemp = new File(Const.IMAGE_PATH, System.currentTimeMillis() + "_android.png");
        profilePicturePath = (Const.IMAGE_PATH + System.currentTimeMillis() + "_android.png");
        Intent mImageCaptureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri = Uri.fromFile(mFileTemp);

            mImageCaptureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            mImageCaptureIntent.putExtra("return-data", false);
            startActivityForResult(mImageCaptureIntent, Const.REQUEST_CODE_CAMERA_IMAGE);
        } catch (ActivityNotFoundException e) {
            // If no activity handles the capture intent, the error is only logged and the screen
            // stays as it was.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == Const.REQUEST_CODE_GALLERY_IMAGE) {
                try {
                    // CustomPhotoGallery returns the chosen images as URI strings under all_path.
                    // Each one is turned into a file path and appended, so images picked earlier
                    // stay. A null intent or a missing array throws into the catch, which shows
                    // the no-image alert.
                    String[] all_path = data.getStringArrayExtra("all_path");
                    for (int i = 0; i < all_path.length; i++) {
                        PostImageListModel model = new PostImageListModel();
                        Uri selectedImage = Uri.parse(all_path[i].toString());
                        String picturePath = GetFilePath.getPath(this, selectedImage);
                        model.imageUrl = picturePath;
                        postImgList.add(model);
                    }
                    // The strip is rebuilt from the full list, which also updates mainCount for
                    // the next gallery limit.
                    createImageView(postImgList);
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        CommonUtils.dialogWithOk(TourPostActivity.this, getString(R.string.alert_no_image),
                                dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    } catch (Exception e1) {
                        CommonUtils.dialogWithOk(TourPostActivity.this, getString(R.string.alert_no_image),
                                dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                        e1.printStackTrace();
                    }
                }
            } else if (requestCode == Const.REQUEST_CODE_CAMERA_IMAGE) {
                try {

                    // If mFileTemp is null here, the NullPointerException falls into the catch and
                    // the no-image alert shows. The photo joins postImgList only once
                    // RotateImageAsyncTask finishes.
                    profilePicturePath = mFileTemp.getPath();
                    new RotateImageAsyncTask(this).execute(profilePicturePath);
                } catch (Exception e) {
                    CommonUtils.dialogWithOk(TourPostActivity.this, getString(R.string.alert_no_image),
                            dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * set multiple images dynamically..
     *
     * @param imagesList for add images in view..
     */
    private void createImageView(ArrayList<PostImageListModel> imagesList) throws Exception {
        // All rows are cleared and redrawn on every call, so the position tags always match list
        // indexes.
        mImagesLayout.removeAllViews();
        mainCount = imagesList.size();
        // The plus button hides only when the count is exactly nine. The delete handler shows it
        // again.
        if (mainCount == 9) {
            mPlusImageView.setVisibility(View.GONE);
        }
        if (imagesList != null && imagesList.size() > 0) {
            for (int i = 0; i < imagesList.size(); i++) {
                View view = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_post_image, null);
                final ImageView ivMain = view.findViewById(R.id.iv_main_row_post_image);
                final ImageView ivDelete = view.findViewById(R.id.iv_delete_row_post_image);
                ivDelete.setTag(view);
                // The tag is the child count before this row is added. Because the layout was just
                // emptied, this equals i, and the delete handler uses it as the list index.
                ivMain.setTag(mImagesLayout.getChildCount());
                // If getThumbnail throws, the exception propagates out of createImageView to the
                // caller's catch block.
                ivMain.setImageBitmap(getThumbnail(getContentResolver(), imagesList.get(i).imageUrl));
                ivDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            // Deleting removes the list entry at the tagged index and then
                            // rebuilds the strip. The rebuild resets mainCount from the list size
                            // and re-tags the remaining rows, so the decrement and removeView just
                            // before it are overwritten.
                            mainCount--;
                            mPlusImageView.setVisibility(View.VISIBLE);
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

    /**
     * method to get thumbnail images...
     *
     * @param cr   from resolver..
     * @param path for image path..
     * @return get thumnail return..
     */
    public static Bitmap getThumbnail(final ContentResolver cr, final String path) throws Exception {
        // Looks up the MediaStore id of an indexed image by its file path, so the system's micro
        // thumbnail can be used instead of decoding the file.
        final Cursor ca = cr.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=?", new String[]{path}, null);
        Bitmap thumbnailBitmap;
        if (ca != null && ca.moveToFirst()) {
            final int id = ca.getInt(ca.getColumnIndex(MediaStore.Images.ImageColumns._ID));
            ca.close();
            // The cursor is closed before the thumbnail call, since only the id is needed from it.
            thumbnailBitmap = MediaStore.Images.Thumbnails.getThumbnail(cr, id, MediaStore.Images.Thumbnails.MICRO_KIND, null);
        } else {
            if (ca != null) {
                ca.close();
            }
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            // Not indexed (such as a new camera photo): read the size first, then decode scaled
            // down by a power of two while the shorter side stays at least the 48dp the row shows
            // it at (row_post_image). A full-size photo takes tens of megabytes for every row.
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, bmOptions);
            int shownSize = (int) (48 * Resources.getSystem().getDisplayMetrics().density);
            int sampleSize = 1;
            // Example: a 4000x3000 photo on a density-3 screen gives a shownSize of 144. Halving
            // the shorter side gives 1500, 750, 375 and 187, each at least 144, then stops at 93,
            // so sampleSize is 16 and the decode is about 250x187. If the bounds decode fails,
            // outWidth and outHeight are -1, the loop never runs, and the final decode returns
            // null.
            while (Math.min(bmOptions.outWidth, bmOptions.outHeight) / (sampleSize * 2) >= shownSize) {
                sampleSize *= 2;
            }
            // A fresh Options object drops inJustDecodeBounds, so the second decode returns pixels
            // instead of only sizes.
            bmOptions = new BitmapFactory.Options();
            bmOptions.inSampleSize = sampleSize;
            thumbnailBitmap = BitmapFactory.decodeFile(path, bmOptions);
        }

        return thumbnailBitmap;
    }

    /**
     * method for check validation...
     */
    private boolean checkValidation() {
        boolean isValidate = true;
        // A title made only of spaces counts as empty. The title is checked before the
        // description, so at most one alert shows per tap.
        if (TextUtils.isEmpty(mTitleEditText.getText().toString()) || mTitleEditText.getText().toString().trim().isEmpty()) {
            isValidate = false;
            CommonUtils.dialogWithOk(TourPostActivity.this, dbTableLangTranslation.getTranslateWord(languageId, "Please enter post title."),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        } else if (TextUtils.isEmpty(mDescriptionEditText.getText().toString()) || mDescriptionEditText.getText().toString().trim().isEmpty()) {
            isValidate = false;
            CommonUtils.dialogWithOk(TourPostActivity.this, dbTableLangTranslation.getTranslateWord(languageId, "Please enter post Details"),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
        return isValidate;
    }

    /**
     * build post data from the entered fields..
     */
    private PostDetailModel setPostData() {
        // Both fields are trimmed, the three video URLs are blanked because this screen collects
        // no video, and the post is marked as published.
        PostDetailModel postDetailModel = new PostDetailModel();
        postDetailModel.setPostTitle(mTitleEditText.getText().toString().trim());
        postDetailModel.setDescription(mDescriptionEditText.getText().toString().trim());
        postDetailModel.setVideoUrl1("");
        postDetailModel.setVideoUrl2("");
        postDetailModel.setVideoUrl3("");
        postDetailModel.setPublish(true);
        return postDetailModel;
    }

    /**
     * async task for add post.
     */
    private class AsyncAddPost extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSAddPost wsAddPost;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog blocks the screen until onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(TourPostActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // The post model is built here on the worker thread from the current field text and
            // sent with postImgList. postVideoList is always empty on this screen.
            wsAddPost = new WSAddPost(TourPostActivity.this);
            return wsAddPost.executeWebservice(setPostData(), loginUserId, "USER", postImgList, postVideoList, false, "", "");
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Code 1 continues the tour, and codes 0, -1 and 2 show the service's message. Any
            // other value only dismisses the progress dialog.
            if (integer == 1) {
                startActivity(new Intent(TourPostActivity.this, TourRecommendationActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (integer == 0) {
                CommonUtils.dialogWithOk(TourPostActivity.this, wsAddPost.getMessage(),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (integer == -1) {
                CommonUtils.dialogWithOk(TourPostActivity.this, wsAddPost.getMessage(),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (integer == 2) {
                CommonUtils.dialogWithOk(TourPostActivity.this, wsAddPost.getMessage(),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * RotateImageAsyncTask
     */
    public class RotateImageAsyncTask extends AsyncTask<String, Void, Void> {
        Activity activity;
        String selectedPath;
        private ProgressDialog progressDialog;

        public RotateImageAsyncTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(TourPostActivity.this, "", true, false, null);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                selectedPath = params[0];
                // checkExIfInfo returns a rotation code read from the file. A nonzero code is
                // passed with the same path to CameraUtil.rotateImage before the thumbnail is
                // built, and a NullPointerException is only logged.
                int rotationCode = CameraUtil.checkExIfInfo(selectedPath);
                if (rotationCode != 0) {
                    CameraUtil.rotateImage(
                            selectedPath, rotationCode);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            // This runs on the UI thread after the rotation. profilePicturePath was set to
            // mFileTemp's path just before execute, so the new entry points at the rotated file,
            // and the strip is then rebuilt with it.
            PostImageListModel model = new PostImageListModel();
            model.imageUrl = profilePicturePath;
            postImgList.add(model);
            try {
                createImageView(postImgList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
