/*
 * Runs the first step of a profile tour: it fetches the logged-in user's profile from a web
 * service, shows the name and any stored photo, and lets the user choose a new photo by camera or
 * gallery before moving on. A new photo passes through a fixed chain of activity results. Camera
 * or gallery first fills the temp file mFileTemp, then the crop screen runs on that file, and only
 * a successful crop promotes pendingPicturePath to profilePicturePath and to the image view's tag.
 * Two flags remember which source asked for runtime permissions so the right one is opened once
 * they are granted. Next forwards the chosen path, plus birth date, country and gender taken from
 * the fetched profile, to the second tour screen.
 */
package com.BririVik;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.cropimage.CropImage;
import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.utils.RoundedBitmapDisplay;
import com.BririVik.webservice.WSGetUserProfile;
import com.BririVik.webservice.WSRemoveFacadeOrImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TourUserProfileOneActivity extends Activity {

    private DBTableLangTranslation dbTableLangTranslation;
    private String loginUserId = "";
    private String languageId = "";
    private TextView mNextTextView;
    private TextView mTitleTextView;
    private TextView mUploadTextView;
    private TextView mUserNameTextView;
    private ImageView mUserImageView;
    private ImageLoader imageLoader;
    private DisplayImageOptions optionsPerson;

    /**
     * Profile parsed from the last successful fetch; it stays null until then, and onClickNext
     * treats null as "no server photo".
     */
    private ProfileModel model;
    /**
     * Rounded bitmap built from the cropped file and shown in mUserImageView.
     */
    private Bitmap UserProfileImage;
    /**
     * Target file for the current camera capture or gallery copy. It is recreated with a
     * timestamped name on every openCamera/openGallery call and read again when the crop result
     * arrives, so those calls must come before that result.
     */
    private File mFileTemp;
    /**
     * Local path of the last successfully cropped photo; an empty value means no new photo was
     * chosen on this screen.
     */
    private String profilePicturePath = "";
    /**
     * Path of the photo still in progress. It is copied into profilePicturePath only after the
     * crop returns an image path, so a cancelled crop leaves the previous choice unchanged.
     */
    private String pendingPicturePath = "";
    private AsyncGetProfileDetail asyncGetProfileDetail;
    private AsyncRemoveProfilePicture asyncRemoveProfilePicture;
    /**
     * These three start with defaults and are overwritten from the fetched profile only when the
     * server sends a non-empty value. They are then passed on unchanged by onClickNext.
     */
    private String birthDate = "";
    private String country = "";
    private String gender = "M";

    /**
     * Record which picker a pending permission request belongs to. Each check method sets exactly
     * one of them to true, and a denial clears both.
     */
    private boolean isCameraPermissionGranted = true, isGalleryPermissionGranted = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_user_profile_one);
        init();
        setLanguageText();
        setThemeColor();
        // The profile fetch runs after init, because its result handler uses the views, translator
        // and image options that init creates.
        apiCallForUserDetail();
    }

    @Override
    protected void onResume() {
        // Click listeners are attached here rather than in onCreate, so they are set again,
        // replacing the old ones, every time the screen returns to the foreground.
        super.onResume();
        mNextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickNext();
            }
        });

        mUserImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertForGalleryAndCameraOption();
            }
        });
    }

    /**
     * Empty override: the back key does nothing, so the user can leave this tour step only through
     * Next.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Reads the stored language and user id that every translation and web-service call below
     * depends on, binds the views and builds the image options. Those options show the default
     * tour avatar for an empty URI, while loading, and on failure, so passing "" to displayImage
     * resets the picture.
     */
    private void init() {
        languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));
        loginUserId = Preferences.getPreference(this, getString(R.string.pref_key_userId));
        dbTableLangTranslation = new DBTableLangTranslation(this);

        mNextTextView = (TextView) findViewById(R.id.tv_next_activity_tour_user_profile_one);
        mTitleTextView = (TextView) findViewById(R.id.tv_screen_title_activity_tour_user_profile_one);
        mUploadTextView = (TextView) findViewById(R.id.tv_upload_activity_tour_user_profile_one);
        mUserNameTextView = (TextView) findViewById(R.id.tv_user_name_activity_tour_user_profile_one);
        mUserImageView = (ImageView) findViewById(R.id.iv_user_image_activity_tour_user_profile_one);

        imageLoader = ((IBNApplication) getApplicationContext()).getImageLoader();
        optionsPerson = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_tour_user_default)
                .showImageOnLoading(R.drawable.ic_tour_user_default)
                .showImageOnFail(R.drawable.ic_tour_user_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplay(this, 'P', 10, false, ImageView.ScaleType.CENTER_CROP))
                .build();
    }

    private void setLanguageText() {
        mNextTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Next"));
        mTitleTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Hi"));
        mUploadTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Lets upload a profile photo."));
    }

    private void setThemeColor() {
        // setStatusBarColor exists only from API 21, so older devices keep their default status
        // bar.
        if (android.os.Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.tour_bg_color));
        }
    }

    /**
     * Next is allowed when either a photo was cropped here or the fetched profile already has a
     * non-empty image path. When only the server photo exists, an empty profilePicturePath is
     * forwarded, which leaves the next screen to rely on the stored photo.
     */
    private void onClickNext() {
        if (profilePicturePath.equalsIgnoreCase("") && (model == null || model.getImagePath() == null || model.getImagePath().compareTo("") == 0)) {
            CommonUtils.dialogWithOk(this, dbTableLangTranslation.getTranslateWordForNotification(languageId, "Please select profile photo"),
                    dbTableLangTranslation.getTranslateWordForNotification(languageId, getString(R.string.ok)));
        } else {
            Intent i = new Intent(this, TourUserProfileTwoActivity.class);
            i.putExtra("profilePicturePath", profilePicturePath);
            i.putExtra("birthDate", birthDate);
            i.putExtra("country", country);
            i.putExtra("gender", gender);
            startActivity(i);
            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        }
    }

    /**
     * Builds the photo source dialog at the stored display width minus 100 px. That preference
     * must parse as an integer, or Integer.parseInt throws before the dialog appears.
     */
    private void alertForGalleryAndCameraOption() {
        final Dialog dialog = new Dialog(TourUserProfileOneActivity.this);
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_camera);
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(TourUserProfileOneActivity.this, getString(R.string.display_width)))
                - 100, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView camera = (TextView) dialog.findViewById(R.id.tv_camera_dialog_camera);
        camera.setText(dbTableLangTranslation.getTranslateWord(languageId, "Camera"));
        TextView gallery = (TextView) dialog.findViewById(R.id.tv_gallery_dialog_camera);
        gallery.setText(dbTableLangTranslation.getTranslateWord(languageId, "Photo Gallery"));
        TextView remove = (TextView) dialog.findViewById(R.id.tv_remove_dialog_camera);
        remove.setText(dbTableLangTranslation.getTranslateWord(languageId, "Remove"));
        TextView removeLine = (TextView) dialog.findViewById(R.id.tv_remove_line_dialog_camera);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_camera);
        cancel.setText(dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));

        // The Remove option and its divider are hidden, so only Camera, Photo Gallery and Cancel
        // can be tapped from this dialog.
        remove.setVisibility(View.GONE);
        removeLine.setVisibility(View.GONE);

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CommonUtils.isClickEnable gates each button, so a rapid second tap is ignored.
                // The dialog is cancelled before any permission prompt or picker opens.
                if(CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    // Runtime permissions exist only from Android M. Below that the camera opens
                    // directly; from M on, both CAMERA and WRITE_EXTERNAL_STORAGE must already be
                    // granted, otherwise a request is made and the camera is opened later from
                    // onRequestPermissionsResult.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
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
                if(CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The gallery path needs only WRITE_EXTERNAL_STORAGE, because the picked
                        // image is copied into a file under Const.IMAGE_PATH.
                        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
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
                if(CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    onClickRemove();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    dialog.cancel();
                }
            }
        });
        dialog.show();
    }

    /**
     * Marks the camera as the action to resume and requests only the permissions still missing.
     * The same request code as the gallery is used, so the two flags are the only way the result
     * handler tells them apart.
     */
    private void checkForCameraPermission() {
        isCameraPermissionGranted = true;
        isGalleryPermissionGranted = false;
        // Set before any permission prompt or external screen is shown, the same as in openGallery
        // and openCamera.
        Global.doNotRestartChatService = true;
        int cameraPermission = 0, writePermission = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            cameraPermission = checkSelfPermission(Manifest.permission.CAMERA);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> permissions = new ArrayList<String>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.CAMERA);
        if (writePermission != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!permissions.isEmpty()           //if list is not empty that means permission is needed
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
    }

    /**
     * Gallery counterpart of checkForCameraPermission: it marks the gallery as the action to
     * resume and asks only for storage write access.
     */
    private void checkForGalleryPermission() {
        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = true;
        Global.doNotRestartChatService = true;
        int writePermission = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            writePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        List<String> permissions = new ArrayList<String>();
        if (writePermission != PackageManager.PERMISSION_GRANTED)
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (!permissions.isEmpty()           //if list is not empty that means permission is needed
                && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
    }

    /**
     * The picker opens only when the result at the last index is a grant and a flag is still true.
     * Any earlier denial clears both flags first. Example: a request for CAMERA and
     * WRITE_EXTERNAL_STORAGE where CAMERA is denied and WRITE granted sets both flags false at
     * index 0, so nothing opens at index 1.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Const.REQUEST_CODE_PERMISSION: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);
                        if (i == (permissions.length - 1)) {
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
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * The image view's tag holds the current photo path or URL, set after a crop or a profile
     * load, so removal is called only when some photo is present.
     */
    private void onClickRemove() {
        if (mUserImageView.getTag() != null && mUserImageView.getTag().toString().compareTo("") != 0)
            apiCallForRemoveProfile();
    }

    /**
     * Prepares a fresh timestamped target file so each pick gets its own name, creating the image
     * folder on first use. The chosen content is copied into that file later, in onActivityResult.
     */
    private void openGallery() {
        Global.doNotRestartChatService = true;

        File file = new File(Const.IMAGE_PATH);
        if (!file.exists())
            file.mkdirs();
        String fileName = "" + System.currentTimeMillis() + "_android.png";
        mFileTemp = new File(Const.IMAGE_PATH, fileName);
        pendingPicturePath = Const.IMAGE_PATH + fileName;
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, Const.REQUEST_CODE_GALLERY_IMAGE);
    }

    /**
     * The camera is told to write the full photo straight into mFileTemp through EXTRA_OUTPUT. If
     * no app can handle the capture intent, the exception is only logged and no result follows.
     */
    public void openCamera() {
        Global.doNotRestartChatService = true;
        File file = new File(Const.IMAGE_PATH);
        if (!file.exists())
            file.mkdirs();
        String fileName = "" + System.currentTimeMillis() + "_android.png";
        mFileTemp = new File(Const.IMAGE_PATH, fileName);
        pendingPicturePath = Const.IMAGE_PATH + fileName;
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri = null;
            mImageCaptureUri = Uri.fromFile(mFileTemp);
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            cameraIntent.putExtra("return-data", false);
            startActivityForResult(cameraIntent, Const.REQUEST_CODE_CAMERA_IMAGE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Results other than RESULT_OK, for example the user backing out of the camera or crop screen,
     * are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            if (requestCode == Const.REQUEST_CODE_GALLERY_IMAGE) {
                // The gallery returns a content URI, so its bytes are streamed into mFileTemp to
                // give the crop screen a plain file path. Any failure here is only logged and no
                // crop is started.
                try {
                    InputStream inputStream = getContentResolver().openInputStream(data.getData());
                    FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                    copyStream(inputStream, fileOutputStream);
                    fileOutputStream.close();
                    inputStream.close();

                    startCropImage();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    if (requestCode == Const.REQUEST_CODE_CAMERA_IMAGE) {
                        startCropImage();
                    } else if (requestCode == Const.REQUEST_CODE_CROP) {
                        // A crop result without an "image-path" extra is treated as nothing chosen
                        // and leaves the current photo as it is.
                        String path = data.getStringExtra("image-path");
                        if (path == null) {
                            return;
                        }

                        // The cropped image is read back from mFileTemp. The corner radius is half
                        // the bitmap width in dp and no border margin is used. If decoding returns
                        // null, the width call throws and the catch below shows the no-image
                        // alert.
                        Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
                        UserProfileImage = getRoundedCornerImage(bitmap, bitmap.getWidth() / 2, 0, TourUserProfileOneActivity.this);
                        mUserImageView.setImageBitmap(UserProfileImage);
                        profilePicturePath = pendingPicturePath;
                        mUserImageView.setTag(profilePicturePath);
                    }
                } catch (Exception e) {
                    CommonUtils.dialogWithOk(this, getString(R.string.alert_no_image), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Copies in 1024-byte chunks until read returns -1 and leaves both streams open, so the caller
     * must close them.
     */
    public void copyStream(InputStream input, OutputStream output) throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1)
            output.write(buffer, 0, bytesRead);
    }

    /**
     * Hands the temp file to the crop screen with scaling on and a 3:2 aspect pair; the result
     * comes back under REQUEST_CODE_CROP.
     */
    private void startCropImage() {
        Intent intent = new Intent(this, CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        startActivityForResult(intent, Const.REQUEST_CODE_CROP);
    }

    /**
     * Draws a filled opaque rounded rectangle on a transparent canvas of the same size. It then
     * draws the source with SRC_IN so only pixels inside that shape survive, and finally strokes
     * the outline in white. Both sizes are given in dp and converted to px. Example: width 400 at
     * density 2.0 gives pixels 200 and a corner radius of 400 px.
     */
    public Bitmap getRoundedCornerImage(Bitmap bitmap, int pixels, int borderMargin, Context context) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        int borderSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderMargin, context.getResources().getDisplayMetrics());
        int cornerSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, pixels, context.getResources().getDisplayMetrics());

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        // -1 is 0xFFFFFFFF, opaque white. Only its alpha matters for the SRC_IN mask, while its
        // colour shows in the border stroke.
        paint.setColor(-1);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        paint.setColor(-1);
        paint.setStyle(Paint.Style.STROKE);
        // With borderMargin 0, as passed from onActivityResult, the width is 0, which Android's
        // Paint draws as a one-pixel hairline.
        paint.setStrokeWidth(borderSizePx);
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);
        return output;
    }


    /**
     * A newly built task is always in the PENDING state, so the PENDING branch is the one that
     * executes it. Without a network, only the translated no-internet alert is shown.
     */
    private void apiCallForRemoveProfile() {
        if (CommonUtils.isNetworkAvailable(this)) {
            asyncRemoveProfilePicture = new AsyncRemoveProfilePicture();

            if (asyncRemoveProfilePicture.getStatus() == AsyncTask.Status.FINISHED) {
                asyncRemoveProfilePicture = new AsyncRemoveProfilePicture();
                asyncRemoveProfilePicture.execute();
            } else if (asyncRemoveProfilePicture.getStatus() == AsyncTask.Status.PENDING) {
                asyncRemoveProfilePicture.execute();
            }
        } else {
            CommonUtils.dialogWithOk(this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Async task that removes the profile image
     */
    private class AsyncRemoveProfilePicture extends AsyncTask<Void, Void, Integer> {
        /**
         * The progress dialog is shown in onPreExecute and dismissed in onPostExecute before any
         * result dialog appears.
         */
        private ProgressDialog progressDialog;
        private WSRemoveFacadeOrImage wsRemoveFacadeOrImage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(TourUserProfileOneActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... Void) {
            wsRemoveFacadeOrImage = new WSRemoveFacadeOrImage(TourUserProfileOneActivity.this);
            // Asks the server to remove the user's image of type "personal" and returns one of the
            // Const result codes that onPostExecute branches on.
            return wsRemoveFacadeOrImage.executeWebservice(loginUserId, "personal");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On success the tag and local path are cleared, so the Next check again requires a
            // photo. The empty URI makes the loader show the default avatar, and the stored image
            // URL preference is emptied. Every other known result only shows the translated server
            // message.
            if (result == Const.RESULT_SUCCESS) {
                mUserImageView.setTag("");
                profilePicturePath = "";
                imageLoader.displayImage("", mUserImageView, optionsPerson);
                Preferences.setPreference(TourUserProfileOneActivity.this, getString(R.string.pref_key_user_image_url), "");
                CommonUtils.dialogWithOk(TourUserProfileOneActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(TourUserProfileOneActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                CommonUtils.dialogWithOk(TourUserProfileOneActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(TourUserProfileOneActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * If the user-profile object is missing, getJSONObject throws and the empty model is returned,
     * so the caller never receives null from here. Missing fields come back from optString as
     * empty strings, and a missing user id becomes "0" through optInt.
     */
    private ProfileModel generateModelFromJson(JSONObject jsObjectMain) {
        ProfileModel model = new ProfileModel();

        try {
            model = new ProfileModel();
            JSONObject userProfileJson = jsObjectMain.getJSONObject(getString(R.string.param_user_profile));
            model.setUserName(userProfileJson.optString(getString(R.string.param_name)));
            model.setUserId(String.valueOf(userProfileJson.optInt(getString(R.string.param_userId))));
            model.setImagePath(userProfileJson.optString(getString(R.string.param_imagePath)));
            model.setDateOfBirth(userProfileJson.optString(getString(R.string.param_user_birth_date)));
            model.setFriendsConfirmation(userProfileJson.optBoolean("friendConfirmation"));
            model.setGender(userProfileJson.optString(getString(R.string.param_gender)));
            model.setCountry(userProfileJson.optString(getString(R.string.param_country)));
            model.setRegion(userProfileJson.optString(getString(R.string.param_region)));
            model.setMobileNo(userProfileJson.optString(getString(R.string.param_mobile)));
            model.setEmail(userProfileJson.optString(getString(R.string.param_emailAddress)));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Only non-empty server values replace the image, birth date and country. An empty gender
     * keeps the default "M", "Male" in any case maps to "M", and every other non-empty value maps
     * to "F".
     */
    private void setDataToView() {
        mUserImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image path goes into both the view tag and the image URL preference, which is what
        // lets onClickRemove and onClickNext see a server photo.
        if (model.getImagePath() != null && model.getImagePath().compareTo("") != 0) {
            imageLoader.displayImage(model.getImagePath(), mUserImageView, optionsPerson);
            mUserImageView.setTag(model.getImagePath());
            Preferences.setPreference(this, getString(R.string.pref_key_user_image_url), model.getImagePath());
        }
        mUserNameTextView.setText(model.getUserName());

        if (model.getDateOfBirth() != null && !model.getDateOfBirth().equalsIgnoreCase("")) {
            birthDate = model.getDateOfBirth();
        }

        if (model.getCountry() != null && !model.getCountry().equalsIgnoreCase("")) {
            country = model.getCountry();
        }

        if (model.getGender() != null && !model.getGender().equalsIgnoreCase("")) {
            if (model.getGender().equalsIgnoreCase("Male")) {
                gender = "M";
            } else {
                gender = "F";
            }
        }
    }

    /**
     * Same launch pattern as apiCallForRemoveProfile: the fresh task is PENDING and is executed at
     * once. Without a network, only the no-internet alert is shown and no profile is loaded.
     */
    private void apiCallForUserDetail() {
        if (CommonUtils.isNetworkAvailable(this)) {
            asyncGetProfileDetail = new AsyncGetProfileDetail();

            if (asyncGetProfileDetail.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetProfileDetail = new AsyncGetProfileDetail();
                asyncGetProfileDetail.execute();
            } else if (asyncGetProfileDetail.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetProfileDetail.execute();
            }
        } else {
            CommonUtils.dialogWithOk(this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Async task that loads the profile detail
     */
    private class AsyncGetProfileDetail extends AsyncTask<String, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSGetUserProfile wsGetUserProfile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(TourUserProfileOneActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsGetUserProfile = new WSGetUserProfile(TourUserProfileOneActivity.this);
            // Fetches the profile for the stored user id; the parsed JSON and message stay on
            // wsGetUserProfile for onPostExecute to read.
            return wsGetUserProfile.executeWebservice(loginUserId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On success a null JSON object leaves the previous model in place, and setDataToView
            // runs only when a model exists. A failed result shows the server message through
            // successDialog, while a server exception shows the generic server-error text instead.
            if (result == Const.RESULT_SUCCESS) {
                JSONObject jsonObject = wsGetUserProfile.getUserJsonObject();
                if (jsonObject != null) {
                    model = generateModelFromJson(jsonObject);
                }

                if (model != null) {
                    setDataToView();
                }

            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.successDialog(TourUserProfileOneActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsGetUserProfile.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                CommonUtils.dialogWithOk(TourUserProfileOneActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsGetUserProfile.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(TourUserProfileOneActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
