package com.BririVik.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.MultiAutoCompleteTextView;
import android.widget.TextView;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.cropimage.CropImage;
import com.BririVik.model.MessengerModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.IBNEditText;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Interaction with network's profile.
 */
public class NetworkProfileFragment extends Fragment {

    private File mFileTemp;

    private ImageView mSingleMainImageView;

    private LinearLayout mLinkedToLayout;
    private LinearLayout mMessengerIdLayout;

    private EditText mNetworkNameEditText;
    private EditText mAboutEditText;
    private EditText mAddressEditText;
    private EditText mQQEditText;
    private EditText mWhatsAppEditText;
    private EditText mWeChatEditText;
    private EditText mLineEditText;
    private EditText mMsnEditText;
    private EditText mSkypeEditText;
    private EditText mYahooEditText;
    private EditText mAimEditText;
    private EditText mGTalkEditText;

    private EditText mWebsiteEditText;
    private EditText mFacebookEditText;
    private EditText mTwitterEditText;

    private AutoCompleteTextView mCountryAutoCmpTextView;
    private AutoCompleteTextView mRegionAutoCmpTextView;
    private MultiAutoCompleteTextView mIndustryAutoCmpTextView;

    private TextView mMapLocationTextView;

    private String profilePicturePath = "";

    private String languageId = "";
    private String loginUserId = "";

    private boolean isStaticLocation = true;
    private boolean isFloatingLocation = false;
    private boolean isBothLocation = false;

    private String address = "";
    private String privacyId = "";
    private String enterpriseId = "";

    private boolean isFriendsConfirmation = false;
    private boolean isFindByProfileId = true;

    private double latitude = 0.0;
    private double longitude = 0.0;

    private ArrayList<String> countryList;

    private ProfileModel model;
    private AsyncRemoveProfilePicture asyncRemoveProfilePicture;

    private ArrayList<String> idLinkedToList;
    private ArrayList<String> idMessengerIdList;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            getActivity();
            if (resultCode == Activity.RESULT_OK) {
                // The picked content is copied into mFileTemp first, because the crop screen and
                // request 103 both work on that file path.
                if (requestCode == 102) { // from file browser

                    try {
                        InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                        startCropImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (requestCode == 101) { // from camera
                    // No copy is made here. The camera result is expected to be already written to
                    // mFileTemp.
                    startCropImage();
                } else if (requestCode == 103) { // from where crop has been made
                    // The returned path is only checked for null. The image itself is read back
                    // from mFileTemp, so the crop must write its output to the path it was given.
                    String path = data.getStringExtra("image-path");
                    if (path != null) {
                        // decodeFile returns null for an unreadable file. getRoundedCornerImage
                        // then throws, and the outer catch shows the no-image alert.
                        Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
                        Bitmap UserProfileImage = getRoundedCornerImage(bitmap, 5, 0, getActivity());
                        mSingleMainImageView.setImageBitmap(UserProfileImage);
                        mSingleMainImageView.setTag(profilePicturePath);
                    }

                } else if (requestCode == 26) { // from map location picker
                    // The extra keys come from string resources and must match the keys the map
                    // picker writes.
                    address = data.getExtras().getString(getString(R.string.param_address));
                    latitude = data.getExtras().getDouble(getString(R.string.param_latitude));
                    longitude = data.getExtras().getDouble(getString(R.string.param_longitude));
                    mMapLocationTextView.setText(address);
                    AppLog.e("location: ", "address: " + address + "-->" + latitude + "-->" + longitude);
                }
            }
        } catch (Exception e) {
            // Every exception in this method, including ones from the map branch, ends in the same
            // no-image alert.
            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_image), ((MainActivity) getActivity())
                    .dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1024-byte chunks until read() returns -1. Neither stream is closed here; the
     * caller owns both.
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
        Intent intent = new Intent(getActivity(), CropImage.class);
        // onActivityResult decodes mFileTemp for request 103, so the crop is expected to overwrite
        // this same path.
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        // Asks for a 3:2 crop, e.g. 300×200 px.
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        startActivityForResult(intent, 103);
    }

    /**
     * The output has the same size as the input. cornerDips and borderDips are density-independent
     * pixels.
     */
    public Bitmap getRoundedCornerImage(Bitmap bitmap, int cornerDips, int borderDips, Context context) {

        //Create canvas
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // The cast truncates. At density 1.5, for example, 5 dip is 7.5 px and becomes 7.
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
        // Clears the new bitmap to fully transparent, so only the rounded rect drawn next becomes
        // opaque.
        canvas.drawARGB(0, 0, 0, 0);
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);

        // SRC_IN keeps source pixels only where the white rounded rect was drawn, which leaves the
        // corners transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        //draw border with borderSizePx
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        // A stroke width of 0 is hairline mode in Android, so a 1 px white outline is drawn even
        // when borderDips is 0. The paint still has SRC_IN set for this pass.
        paint.setStrokeWidth(borderSizePx);
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);

        return output;
    }

    /* ********************************
    * API call methods for update data
    * ********************************
    */

    private void onClickSave() {
        // Validation runs before the network check, so a missing field is reported even when
        // offline.
        if (checkValidation()) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                // The model is built from the current view contents before the task starts. model
                // must be non-null here, because its ids are copied.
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

        // The checks run in order and only the first failure shows a dialog.
        boolean isValidate = true;
        if (TextUtils.isEmpty(mNetworkNameEditText.getText().toString().trim())) {
            isValidate = false;
            // The English text is passed as a lookup key to getTranslateWord.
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
            // Membership is checked on the text as typed, without trim. The emptiness check above
            // trims.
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
        ProfileModel mProfileModel = new ProfileModel();
        // The ids come from the loaded profile, not from the form.
        mProfileModel.setcId(model.getcId());
        mProfileModel.setEnterpriseId(enterpriseId);
        mProfileModel.setUserId(loginUserId);
        mProfileModel.setIbnId(model.getNetworkIbnId());
        mProfileModel.setImagePath(profilePicturePath);
        mProfileModel.setNetworkName(mNetworkNameEditText.getText().toString().trim());
        mProfileModel.setAbout(mAboutEditText.getText().toString().trim());
        mProfileModel.setPermanentAddress(mAddressEditText.getText().toString().trim());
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
        // Concatenation gives the default string form, e.g. "0.0" when no map location has been
        // picked.
        mProfileModel.setLatitude("" + latitude);
        mProfileModel.setLongitude("" + longitude);
        mProfileModel.setFriendsConfirmation(isFriendsConfirmation);
        // The server field takes the strings "1" and "0", not a boolean.
        if (isFindByProfileId) {
            mProfileModel.setIsAllowProfileId("1");
        } else {
            mProfileModel.setIsAllowProfileId("0");
        }
        // Static wins when several location flags are true. The order gives 1 static, 2 floating,
        // 3 both, 4 none of them.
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
        // Only children from index 5 on are read as link rows. Each one must be a LinearLayout
        // whose child 1 is a LinearLayout holding IBNEditText fields at positions 1 and 2. Any
        // other layout there makes these casts throw ClassCastException.
        for (int i = 5; i < mLinkedToLayout.getChildCount(); i++) {
            String messenger = ((IBNEditText) ((LinearLayout) ((LinearLayout) mLinkedToLayout.getChildAt(i))
                    .getChildAt(1)).getChildAt(1)).getText().toString();
            String messengerUrl = ((IBNEditText) ((LinearLayout) ((LinearLayout) mLinkedToLayout.getChildAt(i))
                    .getChildAt(1)).getChildAt(2)).getText().toString();
            // The row's id is carried as the tag of the name field, not as text. getTag() must be
            // non-null for every row, or toString() throws.
            String messengerId = ((IBNEditText) ((LinearLayout) ((LinearLayout) mLinkedToLayout.getChildAt(i))
                    .getChildAt(1)).getChildAt(1)).getTag().toString();

            // A link row is kept when either the name or the URL is filled in. The messenger rows
            // below need both.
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

        // Ids in idLinkedToList that match no collected entry are appended with empty fields, so
        // every listed id reaches the request.
        if (idLinkedToList != null) {
            if (idLinkedToList.size() > 0) {
                if (mLinkedToLayout.getChildCount() > 5) {
                    for (int i = 0; i < idLinkedToList.size(); i++) {
                        for (int j = 0; j < messengerIdModelList.size(); j++) {
                            if (idLinkedToList.get(i).compareTo(messengerIdModelList.get(j).getId()) == 0) {
                                break;
                            } else {
                                // The append happens only after comparing against the last
                                // element. The new entry then becomes the last element, so the
                                // next pass of j matches it and breaks. Each missing id is added
                                // once.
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
                    // With no rows past index 5 there is nothing to compare against, so every id
                    // in the list is appended as is.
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

        // Messenger rows start at child index 17. They use the same nested layout and tag-as-id
        // scheme as the link rows.
        for (int i = 17; i < mMessengerIdLayout.getChildCount(); i++) {
            String messenger = ((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i))
                    .getChildAt(1)).getChildAt(1)).getText().toString();
            String messengerUrl = ((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i))
                    .getChildAt(1)).getChildAt(2)).getText().toString();
            String messengerId = ((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i))
                    .getChildAt(1)).getChildAt(1)).getTag().toString();

            // Unlike link rows, a messenger entry needs both the name and the URL. A row with only
            // one of them filled falls through to the id-only branch.
            if ((messenger != null && !TextUtils.isEmpty(messenger))
                    && (messengerUrl != null && !TextUtils.isEmpty(messengerUrl))) {
                MessengerModel messengerModel = new MessengerModel();
                messengerModel.setImageUrl("");
                messengerModel.setMessenger(messenger);
                messengerModel.setMessengerUrl(messengerUrl);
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

        if (idMessengerIdList != null) {
            if (idMessengerIdList.size() > 0) {
                if (mMessengerIdLayout.getChildCount() > 17) {
                    for (int i = 0; i < idMessengerIdList.size(); i++) {
                        // This search covers the whole list, link entries included, so an id
                        // already collected there is not added again.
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
        // Without a connection, only a dialog is shown and no task is created.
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
}
