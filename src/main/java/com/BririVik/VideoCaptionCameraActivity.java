package com.BririVik;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;

import java.io.File;

/**
 * Records videos for a post with the camera app, each at most 15 s long and saved under
 * Const.VIDEO_PATH. Recording starts when the screen opens; Record adds another clip. Done returns
 * the clips as the result extra "arrayList", each as "file:///" + absolute path, the form the post
 * screens strip at ":///" before uploading.
 */
public class VideoCaptionCameraActivity extends VideoCaptionGalleryActivity {

	private static final int REQUEST_VIDEO_CAPTURE = 1;

	/**
	 * The file the camera app is writing; kept over a restart of this screen.
	 */
	private File mVideoFile;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Record Video"));
		mRecordTextView.setVisibility(View.VISIBLE);
		mRecordTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					startRecording();
				}
			}
		});

		if (savedInstanceState == null) {
			startRecording();
		} else {
			if (savedInstanceState.getString("videoFile") != null) {
				mVideoFile = new File(savedInstanceState.getString("videoFile"));
			}
			if (savedInstanceState.getStringArrayList("arrayList") != null) {
				arrayList = savedInstanceState.getStringArrayList("arrayList");
				showList();
			}
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (mVideoFile != null) {
			outState.putString("videoFile", mVideoFile.getAbsolutePath());
		}
		outState.putStringArrayList("arrayList", arrayList);
	}

	private void startRecording() {
		Global.doNotRestartChatService = true;
		File dir = new File(Const.VIDEO_PATH);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		mVideoFile = new File(Const.VIDEO_PATH, System.currentTimeMillis() + "_android.mp4");
		Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mVideoFile));
		intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 15);
		try {
			startActivityForResult(intent, REQUEST_VIDEO_CAPTURE);
		} catch (ActivityNotFoundException e) {
			e.printStackTrace();
			if (arrayList.size() == 0) {
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode != REQUEST_VIDEO_CAPTURE) {
			return;
		}
		if (resultCode == RESULT_OK && mVideoFile != null && mVideoFile.length() > 0) {
			arrayList.add("file:///" + mVideoFile.getAbsolutePath());
			showList();
		} else if (arrayList.size() == 0) {
			// Nothing recorded at all: back to the post without a result.
			finish();
		}
	}
}
