/*
 * Shows the mind-map step of the tour: a title, subtitle and description translated for the stored
 * language, a status bar in the tour color, and a Next label that opens TourThankYouActivity. init
 * must run before setLanguageText, which needs the language id and the views that init binds. The
 * back key is ignored, and the screen is not finished on Next, so it stays on the back stack.
 */
package com.BririVik;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.Preferences;

public class TourMindMapActivity extends Activity {

    private TextView mNextTextView;
    private TextView mTitleTextView;
    private TextView mSubTitleTextView;
    private TextView mDescriptionTextView;

    private DBTableLangTranslation dbTableLangTranslation;
    /**
     * Set in init from Preferences and used as the language key for all four lookups.
     */
    private String languageId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_mindmap);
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
     * With no super call the back key does nothing, so the user can only move forward through
     * Next.
     */
    @Override
    public void onBackPressed()
    {

    }

    /**
     * Initialize UI Components
     */
    private void init()
    {
        languageId = Preferences.getPreference(TourMindMapActivity.this, getString(R.string.pref_key_language_id));
        dbTableLangTranslation = new DBTableLangTranslation(this);
        mNextTextView = (TextView)findViewById(R.id.tv_next_activity_tour_mindmap);
        mTitleTextView = (TextView)findViewById(R.id.tv_screen_title_activity_tour_mindmap);
        mSubTitleTextView = (TextView)findViewById(R.id.tv_screen_sub_title_activity_tour_mindmap);
        mDescriptionTextView = (TextView)findViewById(R.id.tv_screen_description_activity_tour_welcome);
    }

    /**
     * Set Language Related Text
     */
    private void setLanguageText()
    {
        // The English phrases double as lookup keys, so changing a phrase changes the key sent to
        // the lookup.
        mNextTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Next"));
        mTitleTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Mindmap"));
        mSubTitleTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Managing your Entire Business Empire."));
        mDescriptionTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Micro manage each level."));
    }

    /**
     * Set Theme Related Color
     */
    private void setThemeColor()
    {
        // By default if SDK_VERSION is Lollipop or above than Managed TranslucentStatusBar Property
        if (Build.VERSION.SDK_INT >= 21)
        {
            Window window = getWindow();
            // On API 21 and above, the translucent flag is cleared and bar-background drawing is
            // enabled first. setStatusBarColor only has an effect when drawing is enabled and the
            // translucent flag is off.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            // finally change the color
            window.setStatusBarColor(getResources().getColor(R.color.tour_bg_color));
        }
    }

    /**
     * Handle Click on Next Event
     */
    private void onClickNext()
    {
        // This screen is not finished, so it remains beneath TourThankYouActivity on the back
        // stack.
        Intent mTourThankYouActivity = new Intent(this, TourThankYouActivity.class);
        startActivity(mTourThankYouActivity);

        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }
}
