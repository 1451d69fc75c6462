package com.BririVik;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSSaveUserProfileDetail;

/**
 * Gender step of the profile tour. It takes the picture path, birth date, country and gender from
 * earlier steps through extras and submits them all as one profile save.
 */
public class TourUserProfileFourActivity extends Activity {
    private TextView mNextTextView, mTitleTextView, mSelectGenderTextView;
    private ImageView mMaleImageView, mFemaleImageView;

    // Lang Code
    private DBTableLangTranslation dbTableLangTranslation;
    /**
     * gender stays "" until a choice is made. onClickNext treats "" as no selection.
     */
    private String loginUserId = "", languageId = "",profilePicturePath="",birthDate = "", country="",gender="";
    private Bundle bundle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_user_profile_four);
        bundle = getIntent().getExtras();
        init();
        setLanguageText();
        setThemeColor();
        // Must run after init, because a preset gender updates the image views that init looks up.
        getDataFromIntent();

        mNextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNext();
            }
        });

        mMaleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickMale();
            }
        });

        mFemaleImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickFemale();
            }
        });
    }

    @Override
    public void onBackPressed() {
    }

    private void init() {
        languageId = Preferences.getPreference(TourUserProfileFourActivity.this, getString(R.string.pref_key_language_id));
        loginUserId = Preferences.getPreference(TourUserProfileFourActivity.this, getString(R.string.pref_key_userId));
        dbTableLangTranslation = new DBTableLangTranslation(TourUserProfileFourActivity.this);
        mNextTextView = (TextView) findViewById(R.id.tv_next_activity_tour_user_profile_four);
        mTitleTextView = (TextView) findViewById(R.id.tv_screen_title_activity_tour_user_profile_four);
        mSelectGenderTextView = (TextView) findViewById(R.id.tv_select_gender_activity_tour_user_profile_four);
        mMaleImageView = (ImageView) findViewById(R.id.iv_male_activity_tour_user_profile_four);
        mFemaleImageView = (ImageView) findViewById(R.id.iv_female_activity_tour_user_profile_four);
    }

    private void setLanguageText() {
        mNextTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Next"));
        mTitleTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Tell us a little more."));
        mSelectGenderTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Select your gender"));
    }

    private void setThemeColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.tour_bg_color));
        }
    }

    private void getDataFromIntent() {
        if (bundle != null) {
            profilePicturePath = bundle.getString("profilePicturePath");
            birthDate = bundle.getString("birthDate");
            country = bundle.getString("country");
            gender = bundle.getString("gender");
            // Only "M" or "F", in any case, preselects an icon. A "gender" extra must be present
            // whenever extras exist.
            if(gender.equalsIgnoreCase("M")) {
                onClickMale();
            }
            if(gender.equalsIgnoreCase("F")) {
                onClickFemale();
            }
        }
    }

    /**
     * Also overwrites gender, so a tap replaces the value that came from extras.
     */
    private void onClickMale(){
        gender = "M";
        mMaleImageView.setImageResource(R.drawable.ic_tour_male_active);
        mFemaleImageView.setImageResource(R.drawable.ic_tour_female_inactive);
    }

    private void onClickFemale(){
        gender = "F";
        mMaleImageView.setImageResource(R.drawable.ic_tour_male_inactive);
        mFemaleImageView.setImageResource(R.drawable.ic_tour_female_active);
    }

    /**
     * Connectivity is checked before gender, so an offline user sees the no-internet dialog even
     * when no gender is chosen.
     */
    private void onClickNext() {
        if (CommonUtils.isNetworkAvailable(TourUserProfileFourActivity.this)) {
            if(gender.equalsIgnoreCase("")){
                CommonUtils.dialogWithOk(TourUserProfileFourActivity.this,
                        dbTableLangTranslation.getTranslateWordForNotification(languageId, "Please select gender"),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else{
                new AsyncUpdateProfile(setUserProfileModelData()).execute();
            }
        } else {
            CommonUtils.dialogWithOk(TourUserProfileFourActivity.this,
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Mobile number and about are sent blank, and privacy id is fixed at "3" on this path. Image
     * path, birth date and country come from extras, and the user id comes from preferences.
     */
    private ProfileModel setUserProfileModelData() {
        ProfileModel mProfileModel = new ProfileModel();
        mProfileModel.setImagePath(profilePicturePath);
        mProfileModel.setUserId(loginUserId);
        mProfileModel.setCountry(country);
        mProfileModel.setGender(gender);
        mProfileModel.setDateOfBirth(birthDate);
        mProfileModel.setMobileNo("");
        mProfileModel.setPrivacyId("3");
        mProfileModel.setAbout("");
        return mProfileModel;
    }

    /**
     * ---------------------------- AsyncHttp ---------------------------------------
     **/

    private class AsyncUpdateProfile extends AsyncTask<Void, Void, Integer> {
        /**
         * Saves the profile. Code 1 opens TourPostActivity without finishing this screen. Codes 0
         * or -1 show the translated server message, and code 2 shows a generic server error.
         */
        private WSSaveUserProfileDetail wsSaveUserProfileDetail;
        private ProgressDialog progressDialog;
        private ProfileModel model;

        public AsyncUpdateProfile(ProfileModel model) {
            super();
            this.model = model;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(TourUserProfileFourActivity.this, "",
                    true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {

            wsSaveUserProfileDetail = new WSSaveUserProfileDetail(TourUserProfileFourActivity.this);
            return wsSaveUserProfileDetail.executeWebservice(model);
        }

        @Override
        protected void onPostExecute(Integer responseCode) {
            super.onPostExecute(responseCode);

            if (null != progressDialog && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (responseCode == 1) {
                startActivity(new Intent(TourUserProfileFourActivity.this, TourPostActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (responseCode == 0) {
                CommonUtils.dialogWithOk(TourUserProfileFourActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, wsSaveUserProfileDetail.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (responseCode == -1) {
                CommonUtils.dialogWithOk(TourUserProfileFourActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, wsSaveUserProfileDetail.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (responseCode == 2) {
                CommonUtils.dialogWithOk(TourUserProfileFourActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
