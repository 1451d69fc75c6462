/*
 * Shows an image, loaded from a URL passed in the intent, full screen with a user name, and lets
 * the user save it to device storage. onCreate reads the extras and preferences, sets translated
 * labels and loads the image through the application's shared ImageLoader. Done or a downward
 * swipe closes the screen, while Save starts ImageDownloadAndSave. That task downloads the URL
 * again over HTTP into Const.IMAGE_PATH, then reports success with a dialog that closes the
 * screen, or failure with a Toast. The task relies on the activity fields imagePath, imageName and
 * progressDialog.
 */
package com.BririVik;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.OnSwipeTouchListener;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.utils.RoundedBitmapDisplay;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class FullScreenImageActivity extends Activity {

	/**
	 * Comes from the intent extras. It is null when no extras were passed, in which case both the
	 * display and the save fail.
	 */
	private String imagePath;
	private ImageView mImageView;
	private String imageName;

	private ImageLoader imageLoader;
	private DisplayImageOptions options;
	private ProgressDialog progressDialog;
	private String languageId = "";
	private DBTableLangTranslation dbTableLangTranslation;
	private TextView mOkTextView, mSaveTextView;
	private int themeColor, statusBarColor;
	private String userName;
	private TextView mNameTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_full_screen_image);

		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			imagePath = bundle.getString(getString(R.string.intent_image_path));
			userName = bundle
					.getString(getString(R.string.intent_user_name));
		}

		themeColor = Preferences.getPreference_int(this,
				getString(R.string.pref_key_theme_color));
		statusBarColor = Preferences.getPreference_int(this,
				getString(R.string.pref_key_theme_color_status_bar));
		dbTableLangTranslation = new DBTableLangTranslation(this);
		languageId = Preferences.getPreference(this,
				getString(R.string.pref_key_language_id));

		// Fixed once per activity instance as "<millis>.jpg". A second save from the same screen
		// reuses this name and replaces the earlier file (see the delete in
		// downloadImagesToSdCard).
		imageName = System.currentTimeMillis() + ".jpg";

		mOkTextView = (TextView) findViewById(R.id.tv_done_activity_full_screen_image);
		mSaveTextView = (TextView) findViewById(R.id.tv_save_activity_full_screen_image);
		mNameTextView = (TextView) findViewById(R.id.tv_user_name_activity_full_screen_image);
		mImageView = (ImageView) findViewById(R.id.iv_activity_full_screen_image);

		// The English literals "Save" and "Done" serve as the translation keys.
		mSaveTextView.setText(dbTableLangTranslation.getTranslateWord(
				languageId, "Save"));
		mOkTextView.setText(dbTableLangTranslation.getTranslateWord(languageId,
				"Done"));
		mNameTextView.setText(userName);

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(statusBarColor);
		}

		// Only a downward swipe acts, closing the screen; the other three directions do nothing.
		mImageView.setOnTouchListener(new OnSwipeTouchListener(this) {
			public void onSwipeRight() {
			}

			public void onSwipeLeft() {

			}

			public void onSwipeTop() {
			}

			public void onSwipeBottom() {
				FullScreenImageActivity.this.finish();
			}

		});
		// The application context must be an IBNApplication for this cast to succeed.
		imageLoader = ((IBNApplication) getApplicationContext())
				.getImageLoader();

		// Nothing is cached in memory but the image is cached on disk, and EXIF orientation is
		// applied when decoding.
		options = new DisplayImageOptions.Builder()
				.cacheInMemory(false)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(
						new RoundedBitmapDisplay(this, 'O', 10, false,
								ImageView.ScaleType.CENTER_CROP)).build();

		imageLoader.displayImage(imagePath, mImageView, options);

	}

	@Override
	protected void onResume() {
		super.onResume();
		// As in onPause, the listeners only exist while the activity is resumed.
		mOkTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					finish();
				}
			}
		});

		mSaveTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					onClickSave();
				}
			}
		});

	}

	@Override
	protected void onPause() {
		super.onPause();
		mOkTextView.setOnClickListener(null);
		mSaveTextView.setOnClickListener(null);
	}

	private void onClickSave() {
		new ImageDownloadAndSave().execute();
	}

	public void successDialogWithOk(Context context, String msg, String oktext) {
		final Dialog dialog = new Dialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_okcancel);
		// Same sizing as elsewhere: the stored display width minus 140, so the preference must
		// parse as an integer.
		dialog.getWindow()
				.setLayout(
						Integer.parseInt(Preferences.getPreference(
								context,
								context.getString(R.string.display_width))) - 140,
						LayoutParams.WRAP_CONTENT);

		TextView text = (TextView) dialog
				.findViewById(R.id.tv_text_dialog_okcancel);
		text.setText(msg);

		TextView ok = (TextView) dialog
				.findViewById(R.id.tv_ok_dialog_okcancel);
		ok.setText(oktext);

		((TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel))
				.setVisibility(View.INVISIBLE);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					dialog.cancel();
					finish();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Downloads imagePath to local storage in the background, then reports the outcome to the
	 * user. The Bitmap result is always null and is not used.
	 */
	private class ImageDownloadAndSave extends AsyncTask<String, Void, Bitmap> {

		/**
		 * Stays false unless the whole copy completes. It is written on the worker thread and read
		 * in onPostExecute, which runs after doInBackground returns.
		 */
		private boolean saved;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(FullScreenImageActivity.this,
					"", true, false, null);
		}

		@Override
		protected Bitmap doInBackground(String... arg0) {
			downloadImagesToSdCard();
			return null;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			// The progress dialog is closed before either the result dialog or the Toast appears.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			super.onPostExecute(bitmap);
			if (saved) {
				successDialogWithOk(
						FullScreenImageActivity.this,
						dbTableLangTranslation.getTranslateWord(languageId,
								"Image saved"), dbTableLangTranslation
								.getTranslateWord(languageId, getString(R.string.ok)));
			} else {
				Toast.makeText(FullScreenImageActivity.this,
						"Image could not be saved", Toast.LENGTH_SHORT).show();
			}
		}

		/*--------------
		 * Image will be stored in sdcard
		 * --------------*/
		private void downloadImagesToSdCard() {
			HttpURLConnection httpConn = null;
			InputStream inputStream = null;
			FileOutputStream fos = null;
			try {
				// A null or malformed imagePath throws MalformedURLException here; the IOException
				// catch handles it, so saved stays false.
				URL url = new URL(imagePath);
					File dir = new File(Const.IMAGE_PATH);
					if (!dir.exists()) {
						// The mkdirs result is not checked. If the folder cannot be created, the
						// FileOutputStream below throws and the save is reported as failed.
						dir.mkdirs();
					}
					String fName = imageName;
					File file = new File(dir, fName);
					if (file.exists()) {
						file.delete();
					}
					URLConnection ucon = url.openConnection();
					// A URL whose connection is not an HttpURLConnection fails this cast, and the
					// generic Exception catch handles it.
					httpConn = (HttpURLConnection) ucon;
					httpConn.setRequestMethod("GET");
					httpConn.connect();
					// Any status other than 200 throws, skipping the file write and leaving saved
					// false.
					if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
						inputStream = httpConn.getInputStream();
					} else {
						throw new IOException("Unexpected response code: " + httpConn.getResponseCode());
					}
					fos = new FileOutputStream(file);
					// getContentLength returns -1 when the server sends no length. The value is
					// only logged, so progress output may show -1.
					int totalSize = httpConn.getContentLength();
					int downloadedSize = 0;
					byte[] buffer = new byte[1024];
					int bufferLength = 0; // used to store a temporary size of the buffer
					// Copies in 1 KB chunks until read returns -1 at the end of the stream.
					while ((bufferLength = inputStream.read(buffer)) > 0) {
						fos.write(buffer, 0, bufferLength);
						downloadedSize += bufferLength;
						AppLog.i("Progress:", "downloadedSize:" + downloadedSize + "totalSize:" + totalSize);
					}
					fos.close();
					// Set only after the stream is fully written and closed, so a partial file
					// still counts as a failure.
					saved = true;
					// Asks the media scanner to index the new file so that gallery apps can list
					// it.
					sendBroadcast(new Intent( Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
					AppLog.d("test", "Image Saved in sdcard..");
			} catch (IOException io) {
				io.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				// Runs on every path. closeQuietly ignores close errors, so a failing close cannot
				// stop the disconnect below from running.
				closeQuietly(fos);
				closeQuietly(inputStream);
				if (httpConn != null) {
					httpConn.disconnect();
				}
			}

		}

		private void closeQuietly(Closeable closeable) {
			if (closeable != null) {
				try {
					closeable.close();
				} catch (IOException ignored) {
				}
			}
		}

	}

}
