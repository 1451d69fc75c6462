/*
 * Shows one step of the tour: four captions translated for the stored language, a status bar in
 * the tour color, and a Next label that opens TourMindMapActivity. onCreate must run init before
 * setLanguageText, because the lookups need both the language id and the views that init binds.
 * The back key is ignored. Next does not finish this screen, so it stays on the back stack beneath
 * the next step.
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

public class TourBusinessNetworkRadarActivity extends Activity {

    private TextView mNextTextView;
    private TextView mBusinessTextView;
    private TextView mNetworkTextView;
    private TextView mRadarTextView;

    private DBTableLangTranslation dbTableLangTranslation;
    /**
     * init replaces this value with the stored language id, which then keys every translation
     * lookup in setLanguageText.
     */
    private String languageId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_business_network_radar);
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
     * Without a super call, back neither finishes nor leaves the screen, so Next is the only way
     * forward.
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
        languageId = Preferences.getPreference(TourBusinessNetworkRadarActivity.this, getString(R.string.pref_key_language_id));
        dbTableLangTranslation = new DBTableLangTranslation(this);
        mNextTextView = (TextView)findViewById(R.id.tv_next_activity_tour_business_network_radar);
        mBusinessTextView = (TextView)findViewById(R.id.tv_business_activity_tour_business_network_group);
        mNetworkTextView = (TextView)findViewById(R.id.tv_network_activity_tour_business_network_group);
        mRadarTextView = (TextView)findViewById(R.id.tv_radar_activity_tour_business_network_group);
    }

    /**
     * Set Language Related Text
     */
    private void setLanguageText()
    {
        // Each English phrase is the lookup key passed with languageId, and the returned text is
        // shown as is.
        mNextTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Next"));
        mBusinessTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Create Unlimited Galleries"));
        mNetworkTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Create or Join Network and connect to others"));
        mRadarTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Following others people Galleries"));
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
            // The translucent status flag is cleared and system-bar drawing is enabled so that
            // setStatusBarColor takes effect. The version check keeps these API 21 calls off older
            // devices.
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
        // finish is not called, so this step stays on the back stack. The slide animations apply
        // to this transition.
        Intent mTourMindMapActivity = new Intent(this, TourMindMapActivity.class);
        startActivity(mTourMindMapActivity);

        overridePendingTransition(R.anim.slide_in_right,
                R.anim.slide_out_left);
    }
}
