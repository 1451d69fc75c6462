/*
 * Ends the weekly guide with three choices, all of which close the screen through onClickFinish.
 * onClickFinish records the choice in the shared static Global.isFromWeeklyTourGuide before
 * finishing. The two action labels store "add post" or "search", and Done stores an empty string.
 * The screen that reads that field next decides what to open.
 */
package com.BririVik;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;

/**
 * Last screen of the weekly guide. It offers two next steps and closes; the user's gallery, which
 * opened the guide and is shown again, reads Global.isFromWeeklyTourGuide in onResume: "add post"
 * opens a new display, "search" opens the search. Done closes the guide with neither.
 */
public class WeekTourFinalActivity extends Activity {

    private TextView mTitleTextView, mMessageTextView, mAddPostTextView, mSearchTextView, mDoneTextView;

    private String languageId = "";
    private DBTableLangTranslation dbTableLangTranslation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_tour_final);

        // init must run before setLanguageText, which uses the views and the translation table
        // that init sets.
        init();
        setLanguageText();
        setThemeColor();

        mAddPostTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickFinish("add post");
                }
            }
        });

        mSearchTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickFinish("search");
                }
            }
        });

        mDoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickFinish("");
                }
            }
        });
    }

    /**
     * Back is ignored, as on the other weekly guide screens.
     */
    @Override
    public void onBackPressed() {
    }

    private void init() {
        languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));
        dbTableLangTranslation = new DBTableLangTranslation(this);
        mTitleTextView = (TextView) findViewById(R.id.tv_title_activity_week_tour_final);
        mMessageTextView = (TextView) findViewById(R.id.tv_message_activity_week_tour_final);
        mAddPostTextView = (TextView) findViewById(R.id.tv_add_post_activity_week_tour_final);
        mSearchTextView = (TextView) findViewById(R.id.tv_search_activity_week_tour_final);
        mDoneTextView = (TextView) findViewById(R.id.tv_done_activity_week_tour_final);
    }

    private void setLanguageText() {
        mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "You are all set for this week"));
        mMessageTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "What would you like to do next?"));
        // The shown label and the stored step differ: this button shows "Add Display" but stores
        // "add post" in onClickFinish.
        mAddPostTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Add Display"));
        mSearchTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Search"));
        mDoneTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Done"));
    }

    private void setThemeColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.tour_bg_color));
        }
    }

    private void onClickFinish(String nextStep) {
        // This is static state shared across activities. It is written before finish so the value
        // is in place when the screen underneath resumes. Done overwrites any earlier value with
        // an empty string.
        Global.isFromWeeklyTourGuide = nextStep;
        finish();
        // Called after finish so the slide animation applies to this exit.
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }
}
