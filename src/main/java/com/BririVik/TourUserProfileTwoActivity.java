/*
 * Second tour step, which collects the birth date. It reads the four profile values from the
 * extras and shows the carried birth date, or the default one, on the tap label. Tapping the label
 * opens a date picker popup seeded with the current birth date, and the picked text replaces both
 * the label and the field. Next forwards all four values to the country screen.
 */
package com.BririVik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.Preferences;
import com.bruce.pickerview.popwindow.DatePickerPopWin;

/**
 * This activity is used to show the tour by providing the relevant information about application.
 */

public class TourUserProfileTwoActivity extends Activity {

/*------------------------------------------------------------------------------------------------------------------
                                                          Variables
------------------------------------------------------------------------------------------------------------------*/

    private TextView mNextTextView,mTitleTextView,mTapToSelectTextView;

    private DBTableLangTranslation dbTableLangTranslation;
    private String languageId="";
    private Bundle bundle;

    private String profilePicturePath = "";
    /**
     * The default is also restored when the extras carry a null or empty birth date, and it seeds
     * the picker if nothing else was chosen.
     */
    private String birthDate = "1970-01-01";
    private String country = "";
    private String gender = "M";

/*------------------------------------------------------------------------------------------------------------------
                                                 Activity LifeCycle Methods
------------------------------------------------------------------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour_user_profile_two);

        bundle = getIntent().getExtras();

        // getDataFromIntent runs after setLanguageText so a carried birth date overwrites the
        // translated default label.
        init();
        setLanguageText();
        setThemeColor();
        getDataFromIntent();

        mNextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickNext();
            }
        });

        mTapToSelectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickSelectBirthDate();
            }
        });



    }

    /**
     * Not calling super leaves the back key with no effect on this screen.
     */
    @Override
    public void onBackPressed() {

    }

/*------------------------------------------------------------------------------------------------------------------
                                                   User Defined Methods
------------------------------------------------------------------------------------------------------------------*/

    /**
     * This method is used to initialize member variables.
     */
    private void init () {

        languageId = Preferences.getPreference(this,getString(R.string.pref_key_language_id));

        dbTableLangTranslation = new DBTableLangTranslation(this);

        mNextTextView = (TextView) findViewById(R.id.tv_next_activity_tour_user_profile_two);
        mTitleTextView = (TextView) findViewById(R.id.tv_screen_title_activity_tour_user_profile_two);
        mTapToSelectTextView = (TextView) findViewById(R.id.tv_select_birthdate_activity_tour_user_profile_two);

    }

    /**
     * This method is used to set language text.
     */
    private void setLanguageText() {

        mNextTextView.setText((dbTableLangTranslation.getTranslateWordForNotification(languageId,"Next")));
        mTitleTextView.setText((dbTableLangTranslation.getTranslateWordForNotification(languageId,"When is your birthday?")));
        // The default date string goes through the translation lookup like the other labels.
        mTapToSelectTextView.setText((dbTableLangTranslation.getTranslateWordForNotification(languageId,"1970-01-01")));

    }

    /**
     * This method is used set theme color for the status bar in the notification area.
     */
    private void setThemeColor() {


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.tour_bg_color));
        }


    }

    /**
     * This method is used to get data from intent.
     */
    private void getDataFromIntent() {

        // After this block birthDate is never null or empty: a missing bundle keeps the field
        // default, and an empty extra restores it.
        if(bundle != null)
        {
            profilePicturePath = bundle.getString("profilePicturePath");
            birthDate = bundle.getString("birthDate");
            country = bundle.getString("country");
            gender = bundle.getString("gender");

            if(birthDate != null && !birthDate.equalsIgnoreCase(""))
            {
                mTapToSelectTextView.setText(birthDate);
            }
            else {
                birthDate = "1970-01-01";
            }
        }

    }

    /**
     * This method is used to open the next tour screen with the collected profile data.
     */
    private void onClickNext()
    {
        // Passes the four values on, with birthDate set to the picked text or the carried or
        // default value.
        Intent mIntent = new Intent(TourUserProfileTwoActivity.this, TourUserProfileThreeActivity.class);
        mIntent.putExtra("profilePicturePath",profilePicturePath);
        mIntent.putExtra("birthDate",birthDate);
        mIntent.putExtra("country",country);
        mIntent.putExtra("gender",gender);
        startActivity(mIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Builds the picker with translated button texts and a fixed year range, then shows it.
     */
    private void onClickSelectBirthDate(){

        DatePickerPopWin pickerPopWin = new DatePickerPopWin.Builder(this, new DatePickerPopWin.OnDatePickedListener() {
            @Override
            public void onDatePickCompleted(int year, int month, int day, String dateDesc) {
                // The picker's description string is both displayed and stored, and the same
                // string is later passed to dateChose to seed the picker when it is reopened.
                mTapToSelectTextView.setText(dateDesc);
                birthDate = dateDesc;
            }
        }).textConfirm(dbTableLangTranslation.getTranslateWordForNotification(languageId,"Confirm")) //text of confirm button
                .textCancel(dbTableLangTranslation.getTranslateWordForNotification(languageId,"Cancel")) //text of cancel button
                .btnTextSize(16) // button text size
                .viewTextSize(25) // pick view text size
                .colorCancel(Color.parseColor("#999999")).colorConfirm(getResources().getColor(R.color.tour_bg_color))//color of cancel and confirm buttons
                .minYear(1950) //min year in loop
                .maxYear(2000)
                .dateChose(birthDate) // date chose when init popwindow
                .build();
        pickerPopWin.showPopWin(this);
    }
}
