/*
 * Shows a list of video paths with a VideoView above it. showList turns each path into its last
 * path segment for display and starts the newest clip, and tapping a row plays that clip through
 * the same play method. arrayList is the single list behind both the rows and the result, so a row
 * position indexes it directly. The list, some views and showList are protected so that
 * VideoCaptionCameraActivity can reuse the screen, append recorded clips to arrayList and call
 * showList again to redraw.
 */
package com.BririVik;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

/**
 * Last look at the clips picked in CustomVideoGallery before they go into a post. The extra
 * "arrayList" holds their paths ("file://" URIs); each can be played here, and Done hands the same
 * list back as the result extra "arrayList". Back returns without a result.
 */
public class VideoCaptionGalleryActivity extends Activity {

	/**
	 * Paths of the clips, as returned by Done.
	 */
	protected ArrayList<String> arrayList;

	private RelativeLayout mHeaderLayout;
	private ImageView mBackImageView;
	protected TextView mTitleTextView;
	private TextView mDoneTextView;
	/**
	 * Only the camera subclass makes it visible and gives it a click action.
	 */
	protected TextView mRecordTextView;
	private VideoView mVideoView;
	private ListView mListView;

	/**
	 * Protected so the camera subclass can translate its own title.
	 */
	protected DBTableLangTranslation dbTableLangTranslation;
	protected String languageId = "";
	private int themeColor, statusBarColor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_caption_gallery);

		init();
		setLanguageText();
		setThemeColor();

		// Null when the extra is missing; an empty list replaces it, so showList and Done never
		// meet null.
		arrayList = getIntent().getStringArrayListExtra("arrayList");
		if (arrayList == null) {
			arrayList = new ArrayList<String>();
		}
		showList();

		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					onBackPressed();
				}
			}
		});

		mDoneTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					onClickDone();
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				play(position);
			}
		});
	}

	private void init() {
		dbTableLangTranslation = new DBTableLangTranslation(this);
		languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color));
		statusBarColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color_status_bar));

		mHeaderLayout = (RelativeLayout) findViewById(R.id.rl_header_activity_video_caption_gallery);
		mBackImageView = (ImageView) findViewById(R.id.iv_back_activity_video_caption_gallery);
		mTitleTextView = (TextView) findViewById(R.id.tv_title_activity_video_caption_gallery);
		mDoneTextView = (TextView) findViewById(R.id.tv_done_activity_video_caption_gallery);
		mRecordTextView = (TextView) findViewById(R.id.tv_record_activity_video_caption_gallery);
		mVideoView = (VideoView) findViewById(R.id.vv_activity_video_caption_gallery);
		mListView = (ListView) findViewById(R.id.lv_activity_video_caption_gallery);

		// The playback controls are anchored to the video view.
		MediaController mediaController = new MediaController(this);
		mediaController.setAnchorView(mVideoView);
		mVideoView.setMediaController(mediaController);
	}

	private void setLanguageText() {
		mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Videos"));
		mDoneTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Done"));
		mRecordTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Record"));
	}

	private void setThemeColor() {
		mHeaderLayout.setBackgroundColor(themeColor);
		mRecordTextView.setBackgroundColor(themeColor);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(statusBarColor);
		}
	}

	/**
	 * Lists the clips by file name and plays the newest one.
	 */
	protected void showList() {
		ArrayList<String> names = new ArrayList<String>();
		for (String path : arrayList) {
			names.add(Uri.parse(path).getLastPathSegment());
		}
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		// An empty list plays nothing.
		if (arrayList.size() > 0) {
			// The last index is the clip added most recently.
			play(arrayList.size() - 1);
		}
	}

	private void play(int position) {
		// Playback starts at once, replacing whatever clip was playing.
		mVideoView.setVideoURI(Uri.parse(arrayList.get(position)));
		mVideoView.start();
	}

	private void onClickDone() {
		// With no clips Done acts like back and sets no result.
		if (arrayList.size() == 0) {
			finish();
			return;
		}
		Intent intent = new Intent();
		// The whole list goes back in its current order.
		intent.putExtra("arrayList", arrayList);
		setResult(RESULT_OK, intent);
		finish();
	}
}
