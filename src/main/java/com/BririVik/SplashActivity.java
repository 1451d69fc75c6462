/*
 * Shows the launch screen, prepares device-wide state, and after a two-second delay sends the user
 * to the right first screen. onCreate binds the views, picks the background and stores the display
 * size in Preferences. It then schedules the delayed routing, creates the document and image
 * folders, and computes signature digests while the delay runs. When the delay ends, a non-empty
 * stored login id leads to MainActivity, carrying deep-link, share or push data, or to
 * TourWelcomeActivity if the tutorial flag is set. Otherwise a default theme is stored when none
 * exists and SignInActivity opens. Every route finishes this activity.
 */
package com.BririVik;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.BririVik.database.DBTableUsers;
import com.BririVik.model.PushNotification;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SplashActivity extends Activity {

    /**
     * Both views are bound in init and then changed by setBackground, which sets this layout's
     * background and the logo's visibility.
     */
    private ImageView mLogoImageView;
    private RelativeLayout mMainLayout;
    private DBTableUsers dbTableUsers;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.setContentView(R.layout.activity_splash);
        // init has to run before setBackground, because setBackground uses the views that init
        // looks up.
        init();
        setBackground();
        getDisplayHeightWidth();
        // This call only schedules the routing. createAppFolder and getFaceBookId below run at
        // once, during the two-second wait, and the display size is already stored before any next
        // screen starts.
        defaultHandler();
        createAppFolder();
        getFaceBookId();
    }

    /**
     * Initialize UI Components
     */
    private void init()
    {
        dbTableUsers = new DBTableUsers(this);
        mLogoImageView = (ImageView)findViewById(R.id.iv_logo_activity_splash);
        mMainLayout = (RelativeLayout)findViewById(R.id.rl_main_activity_splash);
    }

    /**
     * Set Splash Screen Background
     */
    private void setBackground()
    {
        // Each test compares two string literals, so the outcome is fixed. "com.IBNISLAMIC"
        // matches none of the names in the first two conditions, so the final branch runs: the
        // brand background with the logo hidden.
        if("com.IBNISLAMIC".equalsIgnoreCase("com.BririVik") || "com.IBNISLAMIC".equalsIgnoreCase("com.ibn"))
        {
            mMainLayout.setBackgroundResource(R.drawable.ic_splash_bg);
            mLogoImageView.setVisibility(View.VISIBLE);
        }
        else if("com.IBNISLAMIC".equalsIgnoreCase("com.IBNFuntasy") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNMRCA") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNIEA")
                || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNSMEMALAYSIA"))
        {
            mMainLayout.setBackgroundResource(R.drawable.ic_splash_bg_brand);
            mLogoImageView.setVisibility(View.VISIBLE);
        }
        else
        {
            mMainLayout.setBackgroundResource(R.drawable.ic_splash_bg_brand);
            mLogoImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Handle Splash Screen Event
     */
    private void defaultHandler()
    {
        // A Handler built without a Looper binds to the calling thread's looper, here the main
        // thread. The delayed Runnable therefore runs on the UI thread, where starting activities
        // is allowed.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {

                // A stored login id that is not the empty string counts as signed in. An empty id
                // falls through to the sign-in branch at the end.
                if(Preferences.getPreference(SplashActivity.this, getString(R.string.pref_key_userloginid)).compareTo("") != 0)
                {
                    Bundle bundle = getIntent().getExtras();
                    Uri uri =  getIntent().getData();
                    String action = getIntent().getAction();
                    String type = getIntent().getType();
                    // A data URI takes priority over share actions and extras. Its four query
                    // parameters are copied as extras for MainActivity, and any parameter absent
                    // from the URI is passed as null. For example, a link carrying only type and
                    // postId sends null userId and byId.
                    if(uri != null)
                    {
                        String type2 =  uri.getQueryParameter("type");
                        String postId =  uri.getQueryParameter("postId");
                        String userId =  uri.getQueryParameter("userId");
                        String byId =  uri.getQueryParameter("byId");
                        Intent intent = new Intent(SplashActivity.this, MainActivity.class);
                        intent.putExtra("type", type2);
                        intent.putExtra("postId", postId);
                        intent.putExtra("userId", userId);
                        intent.putExtra("byId", byId);
                        startActivity(intent);
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.no_slide);
                        finish();
                    }
                    else if(Intent.ACTION_SEND.equals(action) && type != null)
                    {
                        // This branch is reached for an ACTION_SEND intent that has a MIME type.
                        // MainActivity is started with a new intent, so no extras or shared data
                        // from the incoming intent are copied.
                        Intent mainScreen = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(mainScreen);
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.no_slide);
                        finish();
                    }
                    else
                    {
                        if(bundle != null)
                        {
                            // Only the presence of the key is tested, not its value. The
                            // notification object is then passed on under the same key, together
                            // with a true flag.
                            if(bundle.containsKey("is_from_push_notification"))
                            {
                                PushNotification mPushNotification = (PushNotification)bundle.get("push_notification_object");
                                Intent mainScreen = new Intent(SplashActivity.this, MainActivity.class);
                                mainScreen.putExtra("is_from_push_notification", true);
                                mainScreen.putExtra("push_notification_object", mPushNotification);
                                startActivity(mainScreen);
                                overridePendingTransition(R.anim.slide_in_right,
                                        R.anim.no_slide);
                                finish();
                            }
                            else
                            {
                                Intent mainScreen;
                                // When the tutorial flag is set, the user starts the tour at
                                // TourWelcomeActivity instead of MainActivity. The same choice is
                                // repeated below for a launch with no extras.
                                if(Preferences.getPreference_boolean(SplashActivity.this, getString(R.string.pref_key_show_tutorial)))
                                {
                                    mainScreen = new Intent(SplashActivity.this, TourWelcomeActivity.class);
                                }
                                else
                                {
                                    mainScreen = new Intent(SplashActivity.this, MainActivity.class);
                                }

                                startActivity(mainScreen);
                                overridePendingTransition(R.anim.slide_in_right,
                                        R.anim.no_slide);
                                finish();
                            }
                        }
                        else
                        {
                            Intent mainScreen;
                            if(Preferences.getPreference_boolean(SplashActivity.this, getString(R.string.pref_key_show_tutorial)))
                            {
                                mainScreen = new Intent(SplashActivity.this, TourWelcomeActivity.class);
                            }
                            else
                            {
                                mainScreen = new Intent(SplashActivity.this, MainActivity.class);
                            }
                            startActivity(mainScreen);
                            overridePendingTransition(R.anim.slide_in_right,
                                    R.anim.no_slide);
                            finish();
                        }
                    }
                }
                else
                {
                    int strThemecolor = Preferences.getPreference_int(SplashActivity.this, getString(R.string.pref_key_theme_color));
                    // Zero is treated as no theme chosen yet. A previously stored theme is kept,
                    // and defaults are written only when nothing is stored.
                    if(strThemecolor == 0)
                    {
                        // Set Default Theme Color
                        if("com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBOR") || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBORCH")
                                ||  "com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")
                                ||  "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCI")
                                ||  "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCICH")
                                ||  "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROAD")
                                ||  "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROADCH")
                                )
                        {
                            // The condition above again compares only literals, and its third test
                            // matches "com.IBNISLAMIC" to itself. So this branch is the one that
                            // runs, storing the theme 3 status-bar color, the action-bar color and
                            // theme id 3.
                            Preferences.setPreference_int(SplashActivity.this, getString(R.string.pref_key_theme_color_status_bar), getResources().getColor(R.color.theme_3_dark));
                            Preferences.setPreference_int(SplashActivity.this, getString(R.string.pref_key_theme_color), getResources().getColor(R.color.action_bar_color_3));
                            Preferences.setPreference_int(SplashActivity.this, getString(R.string.pref_key_theme_id), 3);
                        }
                        else
                        {
                            Preferences.setPreference_int(SplashActivity.this, getString(R.string.pref_key_theme_color_status_bar), getResources().getColor(R.color.theme_1_dark));
                            Preferences.setPreference_int(SplashActivity.this, getString(R.string.pref_key_theme_color), getResources().getColor(R.color.action_bar_color));
                            Preferences.setPreference_int(SplashActivity.this, getString(R.string.pref_key_theme_id), 1);
                        }
                    }
                    // Sign-in opens whether or not defaults were just written.
                    Intent signInActivity = new Intent(SplashActivity.this, SignInActivity.class);
                    startActivity(signInActivity);
                    overridePendingTransition(R.anim.slide_in_right,
                            R.anim.no_slide);
                    finish();
                }
            }
        }, 2000);
    }

    /**
     * Get Device Display Size
     */
    public void getDisplayHeightWidth()
    {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Sizes are stored as decimal strings through string concatenation. For example, a 1080 by
        // 2340 pixel display stores "2340" as height and "1080" as width.
        Preferences.setPreference(SplashActivity.this,getString(R.string.display_height),displayMetrics.heightPixels+"");
        Preferences.setPreference(SplashActivity.this,getString(R.string.display_width),displayMetrics.widthPixels+"");
    }

    /**
     * Compute the SHA digest of the app signatures
     */
    public void getFaceBookId()
    {
        try
        {
            // The package looked up is "com.IBNISLAMIC", not this class's package. If it is not
            // found, the NameNotFoundException is caught and the method returns without effect.
            PackageInfo info = getPackageManager().getPackageInfo("com.IBNISLAMIC", PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures)
            {
                // A fresh digest is created for each signature, so each one is hashed separately
                // over that signature's bytes. A missing SHA algorithm is caught and ignored, so
                // onCreate carries on.
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
            }
        }
        catch (PackageManager.NameNotFoundException e) {
        }
        catch (NoSuchAlgorithmException e) {
        }
    }

    /**
     * Create Application Folder
     */
    public void createAppFolder()
    {
        // Create the folder for document & image path
        File mDoc = new File(Const.DOC_PATH);
        // The exists checks skip mkdirs for folders already present. mkdirs also creates any
        // missing parent folders of the constant paths.
        if(!mDoc.exists())
        {
            mDoc.mkdirs();
        }
        File mImgPath = new File(Const.IMAGE_PATH);
        if(!mImgPath.exists())
        {
            mImgPath.mkdirs();
        }
    }
}
