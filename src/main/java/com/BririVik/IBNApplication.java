/*
 * Application subclass that installs multidex and sets up Facebook, Fabric with Twitter and
 * Crashlytics, the image loader, and one private and one group chat manager. Other components,
 * such as GCMIntentService, cast getApplicationContext() to this class to reach the managers. The
 * static activityResumed and activityPaused methods set Global.ISAPPRUNNING, which decides whether
 * pushes are handled in the app or shown as system notifications. The managers and the image
 * loader are created in onCreate, so their getters return null before it runs.
 */
package com.BririVik;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.BririVik.chat.GroupChatManager;
import com.BririVik.chat.PrivateChatManager;
import com.BririVik.utils.Global;
import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.twitter.sdk.android.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;

import io.fabric.sdk.android.Fabric;

public class IBNApplication extends Application {

    private PrivateChatManager chatManager;
    private GroupChatManager groupChatManager;
    private ImageLoader imageLoader;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext, before onCreate, so classes from secondary dex files can be
        // loaded during setup.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        /**
         * Facebook SDK, and Fabric with Twitter and Crashlytics crash reporting
         */
        FacebookSdk.sdkInitialize(this);

        // The Twitter key and secret are read from string resources.
        TwitterAuthConfig authConfig = new TwitterAuthConfig(getString(R.string.twitter_key),
                getString(R.string.twitter_secret));
        Fabric.with(this, new Twitter(authConfig), new Crashlytics());
        // Attaches a fixed user identity to crash reports.
        logUser();

        initImageLoader(getApplicationContext());

        // Each manager is created once here and shared through the getters below.
        chatManager = new PrivateChatManager(getApplicationContext());
        groupChatManager = new GroupChatManager(getApplicationContext());
    }

    private void logUser() {
        // You can call any combination of these three methods
        Crashlytics.setUserIdentifier("12345");
        Crashlytics.setUserEmail("demo.user@mail.example");
        Crashlytics.setUserName("Demo User");
    }

    public void startPrivateChat(final int opponentID) {
        // Delegates to the private chat manager, which must already exist from onCreate.
        chatManager.startPrivateChat(opponentID);
    }

    public PrivateChatManager getPrivateChatManager() {
        return chatManager;
    }

    public GroupChatManager getGroupChatManager() {
        return groupChatManager;
    }


    public void initImageLoader(Context context) {
        // Uses three loader threads, a FIFO memory cache of 6 * 1024 * 1024 = 6,291,456 bytes,
        // thread priority NORM_PRIORITY - 2 = 3, and keeps only one size of each image in memory.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(3).memoryCache(new FIFOLimitedMemoryCache(6 * 1024 * 1024))
                .threadPriority(Thread.NORM_PRIORITY - 2)
                .denyCacheImageMultipleSizesInMemory().build();
        imageLoader = ImageLoader.getInstance();
        // Configures the library-wide singleton, so this instance is shared by every caller of
        // getInstance.
        imageLoader.init(config);
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * Marks the app as running in the foreground.
     */
    public static void activityResumed() {
        // Meant to be called when an activity resumes, so pushes are handled inside the app.
        Global.ISAPPRUNNING = true;
    }

    /**
     * Marks the app as no longer running in the foreground.
     */
    public static void activityPaused() {
        // Meant to be called when an activity pauses, so pushes become system notifications.
        Global.ISAPPRUNNING = false;
    }
}
