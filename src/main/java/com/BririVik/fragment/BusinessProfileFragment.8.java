package com.BririVik.fragment;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.util.Linkify;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.FullScreenImageActivity;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.cropimage.CropImage;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNEditText;
import com.BririVik.utils.Preferences;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class BusinessProfileFragment extends Fragment {

    private String languageId = "";
    private String profilePicturePath = "";

    private String address = "";
    private double latitude = 0.0;
    private double longitude = 0.0;
    private boolean isCameraPermissionGranted = true;
    private boolean isGalleryPermissionGranted = true;

    // Child Layouts
    private LinearLayout mLinkedToLayout = null;
    private LinearLayout mMessengerIdLayout = null;
    private LinearLayout mMoreInformationLayout = null;

    // Business Information Layout Components
    private ImageView mBusinessInfoTitleImageView = null;
    private ImageView mSingleMainImageView = null;
    private TextView mMapLocationTextView = null;
    // Business Information - Privacy Information Layout Components
    private ImageView mPrivacyTitleImageView = null;
    // Business Information - Linked To Layout Components
    private ImageView mLinkedToTitleImageView = null;
    // Business Information - Messenger Id Layout Components
    private ImageView mMessengerIdTitleImageView = null;
    // Business Information - More Info Layout Components
    private ImageView mMoreInformationTitleImageView = null;

    private ProfileModel model;

    private File mFileTemp;


    /*
    Click on Linked To Component
     */
    private void onClickLinkedTo(){

        // Every arrow is reset to down, and the linked-to arrow points up only while its section
        // is being opened.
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

        // Same arrow rule as onClickLinkedTo: only the messenger section's arrow points up, and
        // only while opening it.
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

        // Same arrow rule: only the more-information arrow points up, and only while that section
        // opens.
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

        // The section is shown first so the newly added row is visible straight away.
        linkedToVisible();

        // added related fields to the list
        final View mLinkedToInflateView = ((LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.row_messenger_profile, null);

        // Linked-to rows reuse the messenger row layout. Only the hints tell the two kinds apart.
        final IBNEditText mEtLabel = (IBNEditText) mLinkedToInflateView.findViewById(R.id.custom_messenger_row_edt_massengar_name);
        final IBNEditText mEtValue = (IBNEditText) mLinkedToInflateView.findViewById(R.id.custom_messenger_row_edt_massengar_id);
        ImageView mIvDelete = (ImageView) mLinkedToInflateView.findViewById(R.id.custom_messenger_row_iv_delete);

        mEtLabel.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Title"));
        mEtValue.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Url"));
        mEtLabel.setText("");
        mEtValue.setText("");
        mEtLabel.setTag("");

        // The delete icon carries its own row as a tag, so each listener removes exactly the row
        // it belongs to, whatever order rows were added in.
        mIvDelete.setTag(mLinkedToInflateView);

        // URLs typed into the value field are turned into tappable web links.
        mEtValue.setAutoLinkMask(Linkify.WEB_URLS);

        mIvDelete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    mLinkedToLayout .removeView((View)view.getTag());
                }
            }
        });

        mLinkedToLayout.addView(mLinkedToInflateView);
    }


    /*
    Click to Add Messenger Id
     */
    @SuppressWarnings("deprecation")
    private void onClickAddMessengerId(){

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
        mEtMessengerName.setTag("");

        mIvDelete.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    mMessengerIdLayout .removeView((View)view.getTag());
                }
            }
        });

        mMessengerIdLayout.addView(mMessengerInflateView);

    }

    /*
     Click on QR code to show it full screen
     */

    private void onClickQrCode() {
        String qrCodePath = model
                .getQRCode();
        // A stored value of the literal text "null" is treated the same as an empty path, and no
        // screen opens for it.
        if (!TextUtils.isEmpty(qrCodePath) && !qrCodePath.equalsIgnoreCase("null")) {
            // Set before every step that leaves this screen for another activity or a permission
            // dialog.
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

        // The picker is offered only with a network connection, since removing the picture goes
        // through an API call.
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
        // Window.setLayout takes pixels: a stored display width of 1080 gives a dialog 980 px
        // wide. parseInt throws if the preference is missing or not numeric.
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

        // A non-empty tag on the main image holds the local path of a chosen picture (set when a
        // crop returns). Only then are the remove option and its divider shown.
        if (mSingleMainImageView.getTag() != null && mSingleMainImageView.getTag().toString().compareTo("") != 0) {
            remove.setVisibility(View.VISIBLE);
            removeLine.setVisibility(View.VISIBLE);
        }
        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    // From API 23 the camera needs both camera and storage permissions at run
                    // time. Older versions open it directly.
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
        // Marks the camera as the action to resume once request 104 returns.
        isCameraPermissionGranted = true; isGalleryPermissionGranted = false;
        Global.doNotRestartChatService = true;
        // Both start as granted, so below API 23 nothing is added to the list and nothing is
        // requested.
        int cameraPermission = PackageManager.PERMISSION_GRANTED, externalStoragePermission = PackageManager.PERMISSION_GRANTED;

        if (Build.VERSION.SDK_INT >= 23) {
            cameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
        }

        if (Build.VERSION.SDK_INT >= 23) {
            externalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        List<String> permissions = new ArrayList<String>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (externalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // Only permissions still missing are requested. If none are missing, no request is made
        // and no result callback follows.
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= 23) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), 104);
        }
    }

    @TargetApi(23)
    private void checkForGalleryPermission() {
        // Marks the gallery as the action to resume once request 104 returns.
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
            requestPermissions(permissions.toArray(new String[permissions.size()]), 104);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        switch (requestCode) {
            case 104:
                // Camera and gallery share request code 104, so the flags set in
                // checkForCameraPermission and checkForGalleryPermission are the only record of
                // which option asked. They mark the pending action, not the actual grant state. A
                // cancelled request delivers empty arrays and this loop then does nothing.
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
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void onClickRemove() {
        // The tag is checked again because the remove option only applies to a picture that has
        // been set.
        if (mSingleMainImageView.getTag() != null && mSingleMainImageView.getTag().toString().compareTo("") != 0)
            apiCallForRemoveProfile();
    }

    /**
     * Picks an existing image and stores it under a fresh file in Const.IMAGE_PATH, which is
     * created if it is absent.
     */
    private void openGallery() {
        Global.doNotRestartChatService = true;
        File file = new File(Const.IMAGE_PATH);
        if (!file.exists()) {
            file.mkdirs();
        }
        // A millisecond timestamp keeps each pick in its own file, so an earlier picture is not
        // overwritten.
        String fname = System.currentTimeMillis() + "_android.png";
        mFileTemp = new File(Const.IMAGE_PATH,
                fname);

        // This path matches mFileTemp only when Const.IMAGE_PATH ends with a path separator. It
        // becomes the image tag once a crop succeeds.
        profilePicturePath = Const.IMAGE_PATH + fname;

        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, 102);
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
        profilePicturePath = Const.IMAGE_PATH + fname;
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        try {
            Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
            // The camera writes straight into mFileTemp, so case 101 in onActivityResult has no
            // intent data to read and goes directly to cropping.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", false);
            startActivityForResult(intent, 101);
        } catch (ActivityNotFoundException e) {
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
        // the no-image dialog below. Failures in case 102 are only logged by its own catch.
        try{
            Bitmap bitmap = null;
            if (resultCode == Activity.RESULT_OK) {
                switch (requestCode) {
                    case 102:
                        try {
                            // The picked content is copied into mFileTemp first, because cropping
                            // works on a file path rather than on the content Uri.
                            InputStream inputStream = getActivity().getContentResolver().openInputStream(
                                    data.getData());
                            FileOutputStream fileOutputStream = new FileOutputStream(
                                    mFileTemp);
                            copyStream(inputStream, fileOutputStream);
                            fileOutputStream.close();
                            inputStream.close();
                            startCropImage();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;

                    case 101:
                        startCropImage();
                        break;

                    case 103:
                        String path = data.getStringExtra("image-path");
                        if (path == null) {
                            return;
                        }
                        // Only the returned path's presence is checked; the bitmap itself is
                        // decoded from mFileTemp, the same file handed to CropImage in
                        // startCropImage, so the cropped result is expected back in that file.
                        bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
                        Bitmap UserProfileImage = getRoundedCornerImage(bitmap, 5, 0, getActivity());
                        mSingleMainImageView.setImageBitmap(UserProfileImage);
                        mSingleMainImageView.setTag(profilePicturePath);
                        break;

                    case 26:
                        // The address and coordinates are kept on the fragment and the address
                        // text is shown; no other view changes here.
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

    /**
     * Copies in 1024-byte chunks until read returns -1. Neither stream is closed here, so the
     * caller must close both.
     */
    public void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    private void startCropImage() {
        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        // A 3:2 crop, so a 300 px wide result is 200 px tall.
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        startActivityForResult(intent, 103);
    }

    /**
     * Returns a new ARGB_8888 bitmap the size of the input, with rounded corners and an optional
     * border. Dip values scale with density, so cornerDips 5 at density 2.0 gives a 10 px radius.
     */
    public Bitmap getRoundedCornerImage(Bitmap bitmap, int cornerDips, int borderDips, Context context) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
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
        // The canvas is cleared to fully transparent, so only the rounded shape drawn next counts
        // as the mask.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);
        // SRC_IN keeps the photo only where the white rounded rectangle was drawn, which trims the
        // corners.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // The border is drawn over the same rounded outline, using the stroke width taken from
        // borderDips.
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderSizePx);
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);
        return output;
    }

}
