package com.BririVik.fragment;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.util.Linkify;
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
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNEditText;
import com.BririVik.utils.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Fragment for a network's profile. It has collapsible sections, dynamic linked-to and messenger
 * rows, a QR code viewer and a profile picture taken by camera or chosen from the gallery.
 */
public class NetworkProfileFragment extends Fragment {

    // Which picker to open once the requested permissions are granted
    private boolean isCameraPermissionGranted = true,isGalleryPermissionGranted = true;



  /**
   * Target file for the camera output. It is replaced each time a picker is opened.
   */
  private File mFileTemp;



    private ImageView mSingleMainImageView,mNetworkInfoTitleImageView,mPrivacyTitleImageView,
            mLinkedToTitleImageView,mMessengerIdTitleImageView,mMoreInformationTitleImageView;

    private LinearLayout mNetworkInfoLayout,mPrivacyLayout,mLinkedToLayout,mMessengerIdLayout,mMoreInformationLayout;



    //------------ Parameter For User Store Profile Data -------------
    private ProfileModel model;
    /**
     * Stays empty until a picker is opened.
     */
    private String profilePicturePath = "";

    //------------ Parameter Alert Change Language ------------
    private String languageId = "";




    /** onClick Network Info Show */
    private void onClickNetworkInfo()
    {
        // Collapsing turns every listed arrow down. Expanding turns only this section's arrow up
        // and the others down.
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
            mNetworkInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
    }

    /** onClick Privacy Show */
    private void onClickPrivacy()
    {
        // Collapsing turns every arrow down, including Privacy's. Expanding turns only the Privacy
        // arrow up.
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
            linkedToVisible();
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
        // The section is made visible first so the newly added row can be seen.
        linkedToVisible();

        //Inflate the layout
        LayoutInflater inflaterPet2 = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The row is inflated with no parent and only attached by addView. Any layout params
        // declared on the row's root element are therefore dropped.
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

        // The delete icon carries its own row view as its tag. This lets one listener remove
        // exactly the row it belongs to.
        ivDelete.setTag(dynamicViewAddLinked);

        // Web URLs typed into the value field are shown as links.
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
        // The section is made visible first so the newly added row can be seen.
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

        // The delete icon carries its row view so its listener removes only that row.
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
        String qrCodePath = model.getQRCode();

        // An empty path or the literal text "null" counts as having no QR code, and the click does
        // nothing.
        if (!TextUtils.isEmpty(qrCodePath) && !qrCodePath.equalsIgnoreCase("null"))
        {
            // This flag is set before every hand-off to another screen or system prompt: the
            // viewer, permission requests and pickers.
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
        // The picture options dialog needs a network connection. Without one, a translated alert
        // is shown instead.
        if (CommonUtils.isNetworkAvailable(getActivity()))
            alertForGalleryAndCameraOption();
        else
            CommonUtils.dialogWithOk(getActivity(),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId
                    ,getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId
                    ,getString(R.string.ok)));
    }


    private void alertForGalleryAndCameraOption()
    {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_camera);
        // The dialog is 100 px narrower than the display width stored in preferences, so a stored
        // 1080 gives 980. parseInt throws NumberFormatException if that preference is absent or
        // not numeric.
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

        // A non-empty tag on the main image view marks that a profile picture exists. Only then
        // are the Remove option and its divider shown.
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
                    dialog.cancel();
                    // From API 23 on, permissions are granted at runtime and must be checked.
                    // Below that they are granted at install, so the camera opens directly. The
                    // camera needs both CAMERA and WRITE_EXTERNAL_STORAGE.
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
                        // The gallery path needs only WRITE_EXTERNAL_STORAGE.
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
        // These flags record which picker onRequestPermissionsResult should open. Both pickers
        // share request code 104, so the code alone cannot tell them apart.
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

        // Only missing permissions are requested. If nothing is missing, no request is made and no
        // picker opens from here.
        if (!permissions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                requestPermissions(permissions.toArray(new String[permissions.size()]), 104);
        }
    }

    /** Check Gallery Related Permission
     *  If not Granted Request Permission of the User
     */
    private void checkForGalleryPermission()
    {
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
                requestPermissions(permissions.toArray(new String[permissions.size()]), 104);
        }
    }

    /** Called when User Response of Permission Request */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        switch (requestCode)
        {
            case 104:
                // grantResults is parallel to permissions, so index i describes permissions[i]. A
                // picker opens only when the last entry is granted. A denial earlier in the array
                // clears both flags, so a later grant still opens nothing. If the request was
                // interrupted and both arrays are empty, the loop never runs and no picker opens.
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
                // Request codes other than 104 are passed to the base class.
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /** On Click Remove User Profile Image */
    private void onClickRemove()
    {
        // The same non-empty tag check is repeated here, so the remove API is never called without
        // an existing picture.
        if (mSingleMainImageView.getTag() != null && mSingleMainImageView.getTag().toString().compareTo("") != 0)
        {
            apiCallForRemoveProfile();
        }
    }

    /** Open Image Gallery */
    private void openGallery()
    {
        Global.doNotRestartChatService = true;

        // The image directory, including any missing parents, is created before a target file is
        // named inside it.
        File dir = new File(Const.IMAGE_PATH);
        if (!dir.exists())
            dir.mkdirs();

        // The file name comes from the current time in milliseconds, for example
        // 123456789_android.png. Each picker launch replaces the previous target file.
        mFileTemp = new File(Const.IMAGE_PATH, System.currentTimeMillis() + "_android.png");
        profilePicturePath =Const.IMAGE_PATH+System.currentTimeMillis() + "_android.png";

        // The result of this pick comes back with request code 102.
        Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, 102);
    }

    /** Open Camera for Capture a photo */
    public void openCamera() {

        Global.doNotRestartChatService = true;

        // The image directory, including any missing parents, is created before the camera is
        // given a file inside it.
        File dir = new File(Const.IMAGE_PATH);
        if (!dir.exists())
            dir.mkdirs();

        mFileTemp = new File(Const.IMAGE_PATH, System.currentTimeMillis() + "_android.png");
        profilePicturePath =Const.IMAGE_PATH+System.currentTimeMillis() + "_android.png";

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri;
            mImageCaptureUri = Uri.fromFile(mFileTemp);
            // The camera writes the full photo to mFileTemp rather than returning it in the result
            // intent.
            cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            // Asks the camera app not to return bitmap data, since the output file is the result.
            cameraIntent.putExtra("return-data", false);
            // The result of this capture comes back with request code 101.
            startActivityForResult(cameraIntent, 101);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }


}
