/*
 * First tour screen. It shows translated welcome texts and an image chosen by the stored language
 * id, with the back key disabled. Next opens the first profile step, which starts the chain of
 * screens that pass the collected profile values forward as extras.
 */
package com.BririVik;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.Preferences;

/**
 * This activity is used to show the tour by providing the relevant information about application.
 */

public class TourWelcomeActivity extends Activity {

/*------------------------------------------------------------------------------------------------------------------
                                                          Variables
------------------------------------------------------------------------------------------------------------------*/

    private TextView mNextTextView,mTitleTextView,mSubTitleTextView;
    /**
     * Its image is set in setThemeColor according to the language id.
     */
    private ImageView mWelcomeImageView;

    private DBTableLangTranslation dbTableLangTranslation;
    /**
     * Read once in init from preferences and used for the text lookups and the image choice.
     */
    private String languageId="";

/*------------------------------------------------------------------------------------------------------------------
                                                 Activity LifeCycle Methods
------------------------------------------------------------------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tour_welcome);

        // init must run first because setLanguageText and setThemeColor use the views and
        // translation table it creates.
        init();
        setLanguageText();
        setThemeColor();

        mNextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickNext();
            }
        });

    }

    /**
     * Not calling super leaves the back key with no effect, so the tour can only move forward from
     * here.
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

        mNextTextView = (TextView) findViewById(R.id.tv_next_activity_tour_welcome);
        mTitleTextView = (TextView) findViewById(R.id.tv_screen_title_activity_tour_welcome);
        mSubTitleTextView = (TextView) findViewById(R.id.tv_screen_sub_title_activity_tour_welcome);
        mWelcomeImageView = (ImageView) findViewById(R.id.iv_welcome_activity_tour_welcome);

    }

    /**
     * This method is used to set language text.
     */
    private void setLanguageText() {

        // Each text is looked up by its English phrase as the translation key.
        mNextTextView.setText((dbTableLangTranslation.getTranslateWordForNotification(languageId,"Next")));
        mTitleTextView.setText((dbTableLangTranslation.getTranslateWordForNotification(languageId,"WELCOME")));
        mSubTitleTextView.setText((dbTableLangTranslation.getTranslateWordForNotification(languageId,"Lets explore your business opportunities")));

    }

    /**
     * This method is used set theme color for the status bar in the notification area
     * and to pick the welcome image for the current language.
     */
    private void setThemeColor() {


        // setStatusBarColor exists only from Lollipop on; older devices keep the default status
        // bar color.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.tour_bg_color));
        }

        // Only the language id "22" selects the alternate welcome image; any other id, or a null
        // one, gets the default image.
        if(languageId != null && languageId.equalsIgnoreCase("22"))
        {
            mWelcomeImageView.setImageResource(R.drawable.ic_tour_welcome_ch);
        }
        else
        {
            mWelcomeImageView.setImageResource(R.drawable.ic_tour_welcome);
        }
    }


    /**
     * This method is used to open the next tour screen.
     */
    private void onClickNext()
    {
        // No extras are attached; the profile values are gathered and passed forward starting with
        // the next screen.
        Intent mIntent = new Intent(TourWelcomeActivity.this, TourUserProfileOneActivity.class);
        startActivity(mIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
