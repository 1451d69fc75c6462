/*
 * Shows a list of posted media (images, videos and YouTube links) as full-screen swipeable pages,
 * starting at a given index, and lets the user save the current image to local storage. onCreate
 * reads the index and list from the intent extras, builds the pager adapter and jumps to that
 * page. onResume attaches the click and page listeners, and onPause removes them. The page
 * listener keeps pos and imagePath in step with the page being scrolled and hides Save for video
 * and YouTube items. Save picks a fresh timestamp file name and runs ImageDownloadAndSave, which
 * downloads imagePath into Const.IMAGE_PATH off the main thread and reports success in a dialog.
 */
package com.BririVik;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.utils.TouchImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class ScrollImageVideoActivity extends Activity {
    private ViewPager mViewPager;
    /**
     * The list comes from the intent extras and is read by the adapter, the page listener and,
     * through imagePath, by the save task.
     */
    private ArrayList<PostImageListModel> arrayList;
    private ImagePagerAdapter adapter;
    /**
     * Index of the current page, first taken from the extras and then updated on every scroll
     * callback.
     */
    private int pos;
    /**
     * imagePath is the URL the save task downloads; imageName is the target file name inside
     * Const.IMAGE_PATH, replaced on each save.
     */
    private String imagePath, imageName;
    /**
     * Loaded from preferences in init and used as the fixed size of every page's VideoView.
     */
    private int width = 0, height = 0;
    private ImageLoader imageLoader;
    private DisplayImageOptions options;
    private int themeColor, statusBarColor;
    private TextView mDoneTextView, mSaveTextView;
    /**
     * Shared by video playback and the save task, so whichever one starts last replaces the
     * reference the other dismisses.
     */
    private ProgressDialog progressDialog;
    private DBTableLangTranslation dbTableLangTranslation;
    private String languageId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // Extras are null when the activity is started without any; then no adapter is set and the
        // pager stays empty.
        Bundle bundle = getIntent().getExtras();
        setContentView(R.layout.activity_scroll_image_video);

        // init must run first because it loads statusBarColor and finds the views used below.
        init();

        // setStatusBarColor exists only from API 21. The translucent flag is cleared so the solid
        // colour is drawn.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(statusBarColor);
        }

        if (bundle != null) {

            pos = bundle.getInt("position");
            // The caller must put the list under "arrayList" and pass a valid "position". For a
            // list of 3 items, position 3 makes get throw IndexOutOfBoundsException.
            arrayList = (ArrayList<PostImageListModel>) bundle.get("arrayList");
            // Set here so that Save works even before any scroll callback has fired.
            imagePath = arrayList.get(pos).imageUrl;
            adapter = new ImagePagerAdapter();
            mViewPager.setAdapter(adapter);
            mViewPager.setCurrentItem(pos, true);


        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each click acts only when CommonUtils.isClickEnable returns true.
        mDoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable())
                    finish();
            }
        });

        mSaveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable())
                    onClickSave();
            }
        });

        // Listeners are added on every resume and cleared in onPause, so only one page listener is
        // active at a time.
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires many times during a drag. During a swipe from page 2 to
                // page 3 it reports 2 until the scroll settles on 3, so pos and imagePath follow
                // that value.
                pos = position;
                imagePath = arrayList.get(position).imageUrl;

                // The type check ignores case. Any type other than video or youTube, including
                // image, makes Save visible.
                if (arrayList.get(position).type.equalsIgnoreCase("video")) {
                    mSaveTextView.setVisibility(View.INVISIBLE);

                } else if (arrayList.get(position).type.equalsIgnoreCase("youTube")) {
                    mSaveTextView.setVisibility(View.INVISIBLE);
                } else {
                    mSaveTextView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    protected void onPause() {
        super.onPause();
        mDoneTextView.setOnClickListener(null);
        mSaveTextView.setOnClickListener(null);
        mViewPager.clearOnPageChangeListeners();
    }

    /**
     * Intialize the variables
     */
    public void init() {
        // Integer.parseInt throws NumberFormatException if the stored display height or width is
        // not a numeric string.
        dbTableLangTranslation = new DBTableLangTranslation(this);
        languageId = Preferences.getPreference(this,getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color));
        statusBarColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color_status_bar));
        height = Integer.parseInt(Preferences.getPreference(this, getString(R.string.display_height)));
        width = Integer.parseInt(Preferences.getPreference(this, getString(R.string.display_width)));
        mViewPager = (ViewPager) findViewById(R.id.view_pager);
        mDoneTextView = (TextView) findViewById(R.id.tv_done_activity_scroll_image_video);
        mSaveTextView = (TextView) findViewById(R.id.tv_save_activity_scroll_image_video);
        // onClickSave takes a new name for each save, so every saved image keeps its own file.
        imageName = System.currentTimeMillis() + ".jpg";
        // Button labels are looked up for the language id stored in preferences.
        mSaveTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Save"));
        mDoneTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Done"));
    }

    /**
     * Call the AsyncTask .For download the image and save locally.
     */
    private void onClickSave() {
        // A new millisecond timestamp for each save, so two saves made in different milliseconds
        // write different files.
        imageName = System.currentTimeMillis() + ".jpg";
        // Runs with no parameters. The task reads the imagePath and imageName fields instead, so
        // it uses whatever page was current when Save was tapped.
        new ImageDownloadAndSave().execute();
    }

    /**
     * Inner class ImagePageAdapter.For data show in main Image .
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One page for each list entry.
            return arrayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The view returned by instantiateItem is itself the key object, so identity
            // comparison is enough.
            return view == (View) object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int position) {

            // The loader and options are assigned to the activity fields again for every page that
            // is created.
            imageLoader = ((IBNApplication) getApplicationContext()).getImageLoader();

            // The same black drawable is shown while loading, for an empty URI and on failure.
            // Images are cached on disk but not in memory.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(R.drawable.ic_black) // resource or drawable
                    .showImageForEmptyUri(R.drawable.ic_black) // resource or drawable
                    .showImageOnFail(R.drawable.ic_black) // resource or drawable
                    .cacheInMemory(false)
                    .cacheOnDisk(true)
                    .considerExifParams(true)
                    .build();

            // Inflated without a parent and added to the container at the end of this method.
            View convertView = LayoutInflater.from(ScrollImageVideoActivity.this).inflate(R.layout.row_scroll_image, null, false);

            final TouchImageView mMainImageView = (TouchImageView) convertView.findViewById(R.id.iv_main_image_row_scroll_image);
            final ImageView mVideoImageView = (ImageView) convertView.findViewById(R.id.iv_play_row_scroll_image);
            final VideoView mVideoView = (VideoView) convertView.findViewById(R.id.vv_row_scroll_image);
            final ProgressBar mProgressBar = (ProgressBar) convertView.findViewById(R.id.pb_row_scroll_image);
            // The VideoView is sized to the stored display dimensions and centred in the row.
            RelativeLayout.LayoutParams videoViewLP = new RelativeLayout.LayoutParams(width, height);
            videoViewLP.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            videoViewLP.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
            mVideoView.setLayoutParams(videoViewLP);
            mVideoView.invalidate();

            // The three type checks are independent. A type matching none of them leaves the views
            // as the layout sets them and loads no image.
            if (arrayList.get(position).type.equalsIgnoreCase("image")) {
                mVideoImageView.setVisibility(View.GONE);
                mVideoView.setVisibility(View.GONE);
                mMainImageView.setVisibility(View.VISIBLE);
                imageLoader.displayImage(arrayList.get(position).imageUrl, mMainImageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        mProgressBar.setVisibility(View.GONE);
                        // A failed load clears the image view, and the progress bar is hidden in
                        // every end state.
                        mMainImageView.setImageBitmap(null);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
            }
            // A video page first shows imageUrl as a thumbnail with the play icon. videoUrl is
            // only streamed after a tap.
            if (arrayList.get(position).type.equalsIgnoreCase("video")) {
                mVideoImageView.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.GONE);
                mMainImageView.setVisibility(View.VISIBLE);

                imageLoader.displayImage(arrayList.get(position).imageUrl, mMainImageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        mProgressBar.setVisibility(View.GONE);
                        mMainImageView.setImageBitmap(null);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
            }
            if (arrayList.get(position).type.equalsIgnoreCase("youTube")) {

                mVideoImageView.setVisibility(View.VISIBLE);
                mVideoView.setVisibility(View.GONE);
                mMainImageView.setVisibility(View.VISIBLE);

                String videoThumb = "";

                if (arrayList.get(position).imageUrl.startsWith("http://www.youtube.com/watch?v") || arrayList.get(position).imageUrl.startsWith("https://www.youtube.com/watch?v")) {

                    String videoId = arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf("v=") + 2, arrayList.get(position).imageUrl.length());
                    int paramIndex = videoId.indexOf('&');
                    if (paramIndex >= 0) videoId = videoId.substring(0, paramIndex);
                    videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg"; // "+ videoId +" = video id of youtube video

                } else if (arrayList.get(position).imageUrl.startsWith("http://youtu.be/") || arrayList.get(position).imageUrl.startsWith("https://youtu.be/")) {

                    String videoId = arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf(".be/") + 4, arrayList.get(position).imageUrl.length());
                    videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg"; // "+ videoId +" = video id of youtube video
                }
                // For other URL forms videoThumb stays empty, and the options give the black
                // drawable for an empty URI.
                imageLoader.displayImage(videoThumb, mMainImageView, options, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {
                        mProgressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        mProgressBar.setVisibility(View.GONE);
                        mMainImageView.setImageBitmap(null);
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        mProgressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {
                        mProgressBar.setVisibility(View.GONE);
                    }
                });
            }
            // The play icon swaps a video page to the VideoView and streams videoUrl. For a
            // YouTube page it hands imageUrl to an external ACTION_VIEW handler instead.
            mVideoImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (arrayList.get(position).type.equalsIgnoreCase("video")) {

                        mVideoImageView.setVisibility(View.GONE);
                        mVideoView.setVisibility(View.VISIBLE);
                        mMainImageView.setVisibility(View.GONE);
                        // The dialog stays up until the player is prepared. It is cancelable so
                        // the user can dismiss it if preparing never completes.
                        progressDialog = ProgressDialog.show(ScrollImageVideoActivity.this, "", true, false, null);
                        progressDialog.setCancelable(true);
                        progressDialog.show();
                        // A bad URI or a player setup failure is only printed, and the VideoView
                        // stays visible.
                        try {
                            MediaController mediacontroller = new MediaController(ScrollImageVideoActivity.this);
                            mediacontroller.setAnchorView(mVideoView);
                            Uri video = Uri.parse(arrayList.get(position).videoUrl);
                            mVideoView.setMediaController(mediacontroller);
                            mVideoView.setVideoURI(video);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        mVideoView.requestFocus();
                        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            // Close the progress dialog and play the video
                            @Override
                            public void onPrepared(MediaPlayer mp) {
                                // Dismisses whatever dialog progressDialog refers to at that
                                // moment, then starts playback.
                                progressDialog.dismiss();
                                mVideoView.start();
                            }
                        });

                    }
                    if (arrayList.get(position).type.equalsIgnoreCase("youTube")) {
                        // startActivity throws ActivityNotFoundException if no app handles the
                        // link.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(arrayList.get(position).imageUrl));
                        startActivity(intent);
                    }
                }
            });
            ((ViewPager) container).addView(convertView);
            return convertView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }
    }

    /**
     * Inner class ImageDownloadAndSave. For download the image and save locally.
     */
    private class ImageDownloadAndSave extends AsyncTask<String, Void, Bitmap> {
        /**
         * Set only after the whole stream has been written and closed. Both onPostExecute and the
         * finally cleanup read it.
         */
        private boolean saved;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before the background download starts.
            progressDialog = ProgressDialog.show(ScrollImageVideoActivity.this, "", true, false, null);
        }

        @Override
        protected Bitmap doInBackground(String... params) {
            // The result is always null. onPostExecute runs after every attempt, and the saved
            // message is shown only after a complete download.
            downloadImagesToSdCard();
            return null;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // Dismissed on both success and failure.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            super.onPostExecute(bitmap);
            // A failed download shows no message; its stack trace is only printed.
            if (saved)
                CommonUtils.dialogWithOk(ScrollImageVideoActivity.this, dbTableLangTranslation.getTranslateWord(languageId, "Image saved"), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }

        /**
         * Download and save the Image locally
         */
        private void downloadImagesToSdCard() {
            File file = null;
            HttpURLConnection httpConn = null;
            InputStream inputStream = null;
            FileOutputStream fos = null;
            try {
                // A malformed imagePath throws MalformedURLException, which the IOException
                // handler catches.
                URL url = new URL(imagePath);
                // The result of mkdirs is not checked. If the folder can't be made,
                // FileOutputStream throws and the error is caught.
                File dir = new File(Const.IMAGE_PATH);
                if (!dir.exists())
                    dir.mkdirs();
                String fName = imageName;
                file = new File(dir, fName);
                // Removes an older file with the same name so the new download replaces it.
                if (file.exists()) file.delete();
                URLConnection ucon = url.openConnection();
                // A URL that is not HTTP or HTTPS fails this cast with ClassCastException, which
                // the generic catch handles.
                httpConn = (HttpURLConnection) ucon;
                httpConn.setRequestMethod("GET");
                httpConn.connect();

                // Any non-200 status, for example 404, becomes IOException("HTTP 404"), so saved
                // stays false and nothing is written.
                if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    inputStream = httpConn.getInputStream();
                } else {
                    throw new IOException("HTTP " + httpConn.getResponseCode());
                }
                fos = new FileOutputStream(file);
                // getContentLength returns -1 when the length is unknown. The value is used only
                // in the progress log.
                int totalSize = httpConn.getContentLength();
                int downloadedSize = 0;
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
                // read returns -1 at end of stream. A 2500-byte image is copied as chunks of 1024,
                // 1024 and 452 bytes.
                while ((bufferLength = inputStream.read(buffer)) > 0) {
                    fos.write(buffer, 0, bufferLength);
                    downloadedSize += bufferLength;
                    AppLog.i("Progress:", "downloadedSize:" + downloadedSize + "totalSize:" + totalSize);
                }
                // Closed and nulled so finally does not close it twice. saved is set only once the
                // close succeeds.
                fos.close();
                fos = null;
                saved = true;
                AppLog.d("test", "Image Saved in sdcard..");
            } catch (IOException io) {
                io.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException ignored) {
                    }
                }
                if (inputStream != null) {
                    try {
                        inputStream.close();
                    } catch (IOException ignored) {
                    }
                }
                if (httpConn != null) httpConn.disconnect();
                // After any failure, the partly written file is deleted so no broken image is left
                // in the folder.
                if (!saved && file != null && file.exists()) file.delete();
            }
        }
    }

}
