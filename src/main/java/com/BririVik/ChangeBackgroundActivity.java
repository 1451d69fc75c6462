/*
 * Lets the user pick a chat background either from the preset screen (SaysBGActivity) or from the
 * device gallery. It previews the current preset and the newest image in the device's image store.
 * A gallery pick is copied into a new file under Const.IMAGE_PATH and its path is saved in the
 * pref_key_img_path preference; either route ends this screen with RESULT_OK. Storage permission
 * is requested on API 23 and above, and two flags record whether a grant should open the gallery
 * or load the camera preview. Click listeners are active only between onResume and onPause.
 */
package com.BririVik;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class ChangeBackgroundActivity extends Activity {

	private LinearLayout llDefaultBackground,llCameraBackground;
	private ImageView mDefaultImageView, mCameraImageView,mTitleIconImageView,mToggleImageView,mBackImageView;
	private TextView mTitleTextView;
	private RelativeLayout mActionBarLayout;
	private int statusBarColor;
	private int themeColor;
	private int themeId;

	private ImageLoader imageLoader;
	/**
	 * The destination file and its path string are both set by openGallery before the picker
	 * starts, and read in onActivityResult when the pick returns.
	 */
	private File mFileTemp;

	private String newImgPath;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_changebackground);

		// init must run first, because it assigns the image loader and the views that
		// loadDefaultBackground and loadCameraImage use.
		init();
		loadDefaultBackground();

		// Below API 23 storage permission is granted at install, so the preview loads directly. On
		// newer versions a missing grant triggers a request, and the result handler then loads the
		// preview.
		if (Build.VERSION.SDK_INT >= 23) {
			if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
				loadCameraImage();
			} else {
				checkForCameraImagePermission();
			}
		} else {
			loadCameraImage();
		}

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// Clearing translucency and enabling system bar background drawing are both needed for
			// setStatusBarColor to take effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(statusBarColor);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					finish();
				}
			}
		});

		llDefaultBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					// Sets the shared flag read by BaseActivity's connectivity receiver, which
					// skips starting the chat login service while it is set.
					Global.doNotRestartChatService = true;
					Intent changeThemeScreen = new Intent(ChangeBackgroundActivity.this, SaysBGActivity.class);
					// Request code 0 is matched in onActivityResult, which forwards a RESULT_OK
					// from that screen as this screen's own result.
					startActivityForResult(changeThemeScreen, 0);
					overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}
			}
		});

		llCameraBackground.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
				if (Build.VERSION.SDK_INT >= 23) {
					if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
						openGallery();
					} else {
						checkForGalleryPermission();
					}
				} else {
					openGallery();
				}
			}}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Listeners are attached again in onResume, so clicks are ignored while the screen is
		// paused.
		mBackImageView.setOnClickListener(null);
		llDefaultBackground.setOnClickListener(null);
		llCameraBackground.setOnClickListener(null);
	}

	private void init(){
		statusBarColor = Preferences.getPreference_int(ChangeBackgroundActivity.this, getString(R.string.pref_key_theme_color_status_bar));
		themeColor = Preferences.getPreference_int(ChangeBackgroundActivity.this, getString(R.string.pref_key_theme_color));
		themeId = Preferences.getPreference_int(ChangeBackgroundActivity.this, getString(R.string.pref_key_theme_id));

		llDefaultBackground=(LinearLayout)findViewById(R.id.setting_activity_layout_my_profile);
		llCameraBackground=(LinearLayout)findViewById(R.id.setting_activity_layout_camera_roll);

		mDefaultImageView=(ImageView)findViewById(R.id.iv_default_activity_changebackground);
		mCameraImageView=(ImageView)findViewById(R.id.iv_camera_activity_changebackground);

		mActionBarLayout = (RelativeLayout) findViewById(R.id.ll_main_header);
		mActionBarLayout.setBackgroundColor(themeColor);
		mTitleTextView = (TextView) findViewById(R.id.tvtitle);
		mTitleTextView.setText("Albums");
		mTitleIconImageView = (ImageView) findViewById(R.id.icon_title);
		mTitleIconImageView.setVisibility(View.GONE);
		mBackImageView = (ImageView) findViewById(R.id.back);
		mBackImageView.setVisibility(View.VISIBLE);
		mToggleImageView = (ImageView) findViewById(R.id.rowIcon);
		mToggleImageView.setVisibility(View.INVISIBLE);


		imageLoader = ((IBNApplication) getApplicationContext()).getImageLoader();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

	/**
	 * Despite their names, these record which action should follow a grant. Each check method sets
	 * exactly one of them true, and a denial clears both.
	 */
	private boolean isGalleryPermissionGranted = true;
	private boolean isCameraImagePermissionGranted = true;

	private void checkForGalleryPermission() {
		isGalleryPermissionGranted = true;
		isCameraImagePermissionGranted = false;
		Global.doNotRestartChatService = true;
		int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			hasWriteExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		// Collects only the permissions still missing, so nothing is requested when the grant
		// already exists. Both callers reach this point only after finding the permission missing
		// on API 23 or above.
		List<String> permissions = new ArrayList<String>();
		if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
		}
	}

	private void checkForCameraImagePermission() {
		// Works like checkForGalleryPermission, except that a grant leads to loadCameraImage
		// instead of openGallery.
		isGalleryPermissionGranted = false;
		isCameraImagePermissionGranted = true;
		Global.doNotRestartChatService = true;
		int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			hasWriteExternalStoragePermission = checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		List<String> permissions = new ArrayList<String>();
		if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
			permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
		}
	}

	/**
	 * Callback received when a permissions request has been completed.
	 * Opens the gallery or loads the latest camera image once the permission is granted.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		switch (requestCode) {
			case Const.REQUEST_CODE_PERMISSION: {
				// The follow-up action runs only when the last entry is granted. With the single
				// permission requested here, index 0 is also the last, so a grant of
				// WRITE_EXTERNAL_STORAGE at i = 0 runs it at once. An empty result array, as for
				// an interrupted request, does nothing.
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						AppLog.d("Permissions", "Permission Granted: " + permissions[i]);
						if (i == permissions.length - 1) {
							if (isGalleryPermissionGranted) {
								openGallery();
							} else if (isCameraImagePermissionGranted) {
								loadCameraImage();
							}
						}
					} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
						isGalleryPermissionGranted = false;
						isCameraImagePermissionGranted = false;
					}
				}
			}
			break;

			default:
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	private void openGallery() {
		// Creates the target directory if needed, then names the copy after the current time in
		// milliseconds, giving <millis>_android.png.
		File dir = new File(Const.IMAGE_PATH);
		if (!dir.exists())
			dir.mkdirs();
		String fileName = System.currentTimeMillis() + "_android.png";
		mFileTemp = new File(Const.IMAGE_PATH, fileName);

		// Built by plain concatenation, so this string matches mFileTemp's path only when
		// Const.IMAGE_PATH ends with a separator.
		newImgPath = Const.IMAGE_PATH + fileName;

		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, Const.INTENT_REQUEST_GET_PICTURE_GALLEY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Cancelled or failed results are ignored and the screen stays open.
		if (resultCode == RESULT_OK) {

			if (requestCode == Const.INTENT_REQUEST_GET_PICTURE_GALLEY) {
				InputStream inputStream = null;
				FileOutputStream fileOutputStream = null;
				try {
					// Copies the picked content into mFileTemp. If any step throws, the stack
					// trace is printed, the preference is left unchanged and the screen stays
					// open.
					inputStream = getContentResolver().openInputStream(data.getData());
					fileOutputStream = new FileOutputStream(mFileTemp);
					copyStream(inputStream, fileOutputStream);
					fileOutputStream.close();
					inputStream.close();

					Preferences.setPreference(ChangeBackgroundActivity.this, getString(R.string.pref_key_img_path), newImgPath);

					AppLog.i("TAG", "BACKGROUND image path : " + newImgPath);

					setResult(RESULT_OK);
					finish();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// Runs on both paths. Closing a stream that was already closed above has no
					// effect, and on failure this is what releases the streams.
					closeQuietly(fileOutputStream);
					closeQuietly(inputStream);
				}
			}else if(requestCode == 0){
				setResult(RESULT_OK);
				finish();
			}
		}
	}

	/**
	 * Reads up to 1024 bytes per pass and writes only the count read, so a 2500-byte source is
	 * copied as 1024, 1024 and 452 bytes before read returns -1. Neither stream is closed here;
	 * the caller owns both.
	 */
	public void copyStream(InputStream input, OutputStream output) throws IOException {
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1) {
			output.write(buffer, 0, bytesRead);
		}
	}

	/**
	 * Accepts null for streams that were never opened, and swallows an IOException from close
	 * after printing it.
	 */
	private void closeQuietly(Closeable closeable) {
		if (closeable == null) {
			return;
		}
		try {
			closeable.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void loadDefaultBackground() {
		String strBgId=Preferences.getPreference(this,getString(R.string.pref_key_says_bg_id));

		// Stored ids 303 to 307 select the five preset drawables in order, and any other value
		// falls back to the first preset.
		int image=0;

		if(strBgId.equals("303")){
			image=R.drawable.ic_chat_bg_0;
		}else if(strBgId.equals("304")){
			image=R.drawable.ic_chat_bg_1;
		}else if(strBgId.equals("305")){
			image=R.drawable.ic_chat_bg_2;
		}else if(strBgId.equals("306")){
			image=R.drawable.ic_chat_bg_3;
		}else if(strBgId.equals("307")){
			image=R.drawable.ic_chat_bg_4;
		}else{
			image=R.drawable.ic_chat_bg_0;
		}

		imageLoader.displayImage( "drawable://" + image, mDefaultImageView);
	}

	private void loadCameraImage(){
		String[] projection = {
				MediaStore.Images.ImageColumns._ID,
				MediaStore.Images.ImageColumns.DATA,
				MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
				MediaStore.Images.ImageColumns.DATE_TAKEN,
				MediaStore.Images.ImageColumns.MIME_TYPE
		};
		// Sorting by DATE_TAKEN descending puts the newest image in the first row.
		final Cursor cursor = getContentResolver()
				.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null,
						null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");

		if (cursor.moveToFirst()) {
			// Index 1 is the DATA column, the file path, following the order of the projection
			// above.
			String imageLocation = cursor.getString(1);
			File imageFile = new File(imageLocation);
			// The image is shown only if that path still exists on disk. With no rows or a missing
			// file, the preview stays unset.
			if (imageFile.exists()) {
				Bitmap bm = BitmapFactory.decodeFile(imageLocation);
				mCameraImageView.setImageBitmap(bm);
			}
		}
		cursor.close();
	}
}
