/*
 * Plays one video from the address or path in the "url" extra through a VideoView with the
 * standard media controls. onCreate labels the Done button and tints the status bar. It then
 * either closes at once for a blank address or shows a progress dialog while the player prepares.
 * The prepared and error listeners both dismiss that dialog: the first starts playback and the
 * second shows a translated server-error alert. onDestroy dismisses the dialog as well, in case
 * the screen closes before either listener runs.
 */
package com.BririVik;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;

/**
 * Plays the video of a chat attachment. The extra "url" holds its address (or a local path).
 */
public class VideoViewActivity extends Activity {

	private VideoView mVideoView;
	private TextView mDoneTextView;
	/**
	 * Stays null when the screen closes for a blank url, which is why dismissProgressDialog checks
	 * for null.
	 */
	private ProgressDialog progressDialog;
	private String languageId = "";
	private DBTableLangTranslation dbTableLangTranslation;
	private String url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_view);

		url = getIntent().getStringExtra("url");

		dbTableLangTranslation = new DBTableLangTranslation(this);
		languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));

		mVideoView = (VideoView) findViewById(R.id.vv_activity_video_view);
		mDoneTextView = (TextView) findViewById(R.id.tv_done_activity_video_view);
		mDoneTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Done"));

		// setStatusBarColor exists only from API 21; older devices keep their default bar.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// The colour comes from the stored status-bar theme preference, so the bar follows the
			// chosen theme.
			window.setStatusBarColor(Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color_status_bar)));
		}

		mDoneTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					finish();
				}
			}
		});

		// Without a url there is nothing to play, so the screen closes again.
		if (url == null || url.trim().length() == 0) {
			finish();
			return;
		}

		// The dialog stays until the player is prepared or reports an error.
		progressDialog = ProgressDialog.show(this, "", true, true, null);
		MediaController mediaController = new MediaController(this);
		// Anchoring the controller to the VideoView places the playback controls over the video.
		mediaController.setAnchorView(mVideoView);
		mVideoView.setMediaController(mediaController);
		mVideoView.setVideoURI(Uri.parse(url));
		mVideoView.requestFocus();
		mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				dismissProgressDialog();
				mVideoView.start();
			}
		});
		mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				dismissProgressDialog();
				CommonUtils.dialogWithOk(VideoViewActivity.this,
						dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
						dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
				// Handled here, so the player shows no dialog of its own.
				return true;
			}
		});
	}

	@Override
	protected void onDestroy() {
		// Dismissing here keeps the dialog from outliving the window when the user leaves before
		// the player has prepared or failed.
		dismissProgressDialog();
		super.onDestroy();
	}

	/**
	 * Can be called more than once, and before the dialog exists, because it acts only on a dialog
	 * that is still showing.
	 */
	private void dismissProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}
}
