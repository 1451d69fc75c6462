/*
 * Lets the user pick one of three color themes and set or clear a custom background image. Tapping
 * a tile only changes the in-memory selection through setSelected. Confirm sends the chosen color
 * name to a web service in AsyncChangeTheme, and only a success result writes the selection to
 * preferences and recolors the status bar. A background goes from the source dialog through a
 * permission check to a camera or gallery intent; onActivityResult turns the result into a local
 * file, and RotateImageAsyncTask corrects its rotation, stores its path and refreshes
 * MainActivity's global background. Click listeners live only between onResume and onPause, and
 * the view is inflated once and reused.
 */
package com.BririVik.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CameraUtil;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSChangeTheme;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The host must be MainActivity, because nearly every method casts getActivity() to it to reach
 * the title bar, translation table, image loader and background bitmaps.
 */
public class ThemeShopFragment extends Fragment {

	private View rootView;
	private TextView mChangeThemeTextView, mUploadBackgroundTextView, mSelectThemeTextView;
	private ProgressDialog progressDialog;
	private FrameLayout mTheme1layout, mTheme2layout, mTheme3layout;
	private ImageView mImgTheme1, mImgTheme2, mImgTheme3, mBackgroundImageView;
	/**
	 * Destination file that openGallery or openCamera creates before launching the picker;
	 * onActivityResult copies gallery data into it or reads the camera output from it.
	 */
	private File	mFileTemp;

	private FloatingActionMenu menu1;
	private FloatingActionButton fab1;

	/**
	 * Tile positions passed to setSelected, which maps positions 1, 2 and 3 to theme ids 1, 2 and
	 * 3.
	 */
	private final int THEME_1 	= 1;
	private final int THEME_2 	= 2;
	private final int THEME_3 	= 3;

	/**
	 * Color name sent to the web service on Confirm; setSelected sets it to "blue", "green" or
	 * "dark_blue".
	 */
	private String selectedThemeColor = "";

	/**
	 * Hold the current selection in memory; AsyncChangeTheme persists them only after the server
	 * accepts the change, so leaving the screen without confirming keeps the old theme.
	 */
	private int themeColor, themeId, statusBarColor;

	/**
	 * Drawable for the checked tile, set in init, so setSelected must not run before init.
	 */
	private int selectedCheckBox;

	/**
	 * mainBgPath is the stored background path, empty when none is set, and decides whether the
	 * dialog shows Remove; profilePicturePath is the file handed to the rotate task.
	 */
	private String mainBgPath = "", profilePicturePath = "";

	/**
	 * Tell onRequestPermissionsResult which picker to open once permissions arrive; each check
	 * method sets one flag and clears the other, and any denial clears both.
	 */
	private boolean isCameraPermissionGranted = true, isGalleryPermissionGranted = true;

	/**
	 * Read in init; every translated label uses it, so it is filled before onResume sets the
	 * title.
	 */
	private String languageId = "";

	/**
	 * Restyles MainActivity's shared title bar each time this screen becomes visible, because
	 * other screens change the same views.
	 */
	@Override
	public void onResume() {
		super.onResume();

		((MainActivity)getActivity()).mChatTitleLayout.setVisibility(View.GONE);
		((MainActivity)getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
		((MainActivity)getActivity()).mBackImageView.setVisibility(View.VISIBLE);
		((MainActivity)getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
		((MainActivity)getActivity()).mTitleTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Theme Shop"));
		((MainActivity)getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_theme_white);
		((MainActivity)getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);

		// Listeners are attached here and cleared in onPause, so taps are handled only while the
		// fragment is resumed. The network is checked here and again in onClickChangeTheme.
		mChangeThemeTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()){
					if(CommonUtils.isNetworkAvailable(getActivity()))
						onClickChangeTheme();
					else
						CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
				}
			}
		});

		mUploadBackgroundTextView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View view) {
				if(CommonUtils.isClickEnable())
					onClickUploadBackground();
			}
		});

		// A tile tap changes only the local selection and check marks; nothing is saved until
		// Confirm succeeds.
		mTheme1layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable())
					setSelected(THEME_1);
			}
		});

		mTheme2layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable())
					setSelected(THEME_2);
			}
		});

		mTheme3layout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable())
					setSelected(THEME_3);
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();

		// Mirrors onResume so a paused screen does not act on taps.
		mChangeThemeTextView.setOnClickListener(null);
		mUploadBackgroundTextView.setOnClickListener(null);
		mTheme1layout.setOnClickListener(null);
		mTheme2layout.setOnClickListener(null);
		mTheme3layout.setOnClickListener(null);
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

		// rootView is kept across view recreation; it must leave its old parent before it is
		// returned again, because Android throws IllegalStateException when a view that already
		// has a parent is added.
		if (rootView != null){
	        ViewGroup parent = (ViewGroup) rootView.getParent();
	        if (parent != null)
	            parent.removeView(rootView);
	    }
		// Only the first creation inflates and initializes. The order matters: init finds the
		// views and sets languageId and selectedCheckBox, which setThemeColor and setLanguageText
		// then use.
		if (rootView == null) {
			((MainActivity)getActivity()).onDetachPreviousFragment();
			rootView = inflater.inflate(R.layout.fragment_themeshop, container, false);

			AndroidBug5497Workaround.assistActivity(getActivity());

			init();
			setThemeColor();
			setLanguageText();
		}

		return rootView;
	}

	/**
	 * Each label goes through the translation table with the current languageId.
	 */
	private void setLanguageText(){
		mChangeThemeTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Confirm"));
		mSelectThemeTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Select Your Theme"));
		mUploadBackgroundTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Upload your Background"));
		fab1.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
	}

	/**
	 * Maps the saved color back to a tile by comparing it with color 3 and then color 2; any other
	 * value, including an unset preference, selects THEME_1. setSelected then replaces the three
	 * values just read with that tile's own values, so the button and menu below use the tile's
	 * color.
	 */
	private void setThemeColor() {
		themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
		statusBarColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color_status_bar));
		themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

		if(themeColor == getResources().getColor(R.color.action_bar_color_3))
			setSelected(THEME_3);
		else if(themeColor == getResources().getColor(R.color.action_bar_color_2))
			setSelected(THEME_2);
		else
			setSelected(THEME_1);

		mChangeThemeTextView.setBackgroundColor(themeColor);

		menu1.setMenuButtonColorNormal(themeColor);
		menu1.setMenuButtonColorPressed(themeColor);

		// Builds the help icon's drawable name from themeId and looks it up at runtime, e.g.
		// themeId 2 gives "menu_icon_help_theme_2".
		int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");

		fab1.setImageResource(id_img_menu_icon_help);

		((MainActivity)getActivity()).imageLoader.displayImage(((MainActivity)getActivity()).getmGlobalBG(), mBackgroundImageView);
	}

	/**
	 * 
	 * Initialize Global Object
	 */
	private void init() {
		// Both preferences are read first, because the labels and the dialog's Remove option
		// depend on them.
		languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
		mainBgPath = Preferences.getPreference(getActivity(), getString(R.string.pref_key_bg_image_path));

		mChangeThemeTextView = (TextView) rootView.findViewById(R.id.tv_change_theme_fragment_themeshop);
		mUploadBackgroundTextView = (TextView) rootView.findViewById(R.id.tv_upload_background_fragment_themeshop);
		mSelectThemeTextView = (TextView) rootView.findViewById(R.id.tv_select_your_theme_fragment_themeshop);
		mTheme1layout = (FrameLayout) rootView.findViewById(R.id.change_theme_activity_fl_theme1);
		mTheme2layout = (FrameLayout) rootView.findViewById(R.id.change_theme_activity_fl_theme2);
		mTheme3layout = (FrameLayout) rootView.findViewById(R.id.change_theme_activity_fl_theme3);
		mImgTheme1 	= (ImageView) rootView.findViewById(R.id.change_theme_activity_img_set_theme1);
		mImgTheme2 	= (ImageView) rootView.findViewById(R.id.change_theme_activity_img_set_theme2);
		mImgTheme3 	= (ImageView) rootView.findViewById(R.id.change_theme_activity_img_set_theme3);
		mBackgroundImageView = (ImageView) rootView.findViewById(R.id.iv_background_fragment_themeshop);

		menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_themeshop);
		// The menu closes on a tap outside it, and the help button is routed to the shared
		// clickListener.
		menu1.setClosedOnTouchOutside(true);
		fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_themeshop);

		fab1.setOnClickListener(clickListener);
		
		selectedCheckBox = R.drawable.ic_checked_me;
	}

	/**
	 * 
	 * Set Theme After Selection
	 * @param pos
	 */
	private void setSelected(int pos) {
		// Sets the color name, both colors and the id for the chosen tile, and marks only that
		// tile as checked; a pos other than 1 to 3 changes nothing.
		if(pos == THEME_1){
			selectedThemeColor = "blue";
			themeColor = getResources().getColor(R.color.action_bar_color);
			statusBarColor = getResources().getColor(R.color.theme_1_dark);
			themeId = 1;
			mImgTheme1.setImageResource(selectedCheckBox);
			mImgTheme2.setImageResource(R.drawable.ic_unchecke);
			mImgTheme3.setImageResource(R.drawable.ic_unchecke);
		}else if(pos == THEME_2){
			selectedThemeColor = "green";
			themeColor = getResources().getColor(R.color.action_bar_color_2);
			statusBarColor = getResources().getColor(R.color.theme_2_dark);
			themeId = 2;
			mImgTheme2.setImageResource(selectedCheckBox);
			mImgTheme1.setImageResource(R.drawable.ic_unchecke);
			mImgTheme3.setImageResource(R.drawable.ic_unchecke);
		}else if(pos == THEME_3){
			selectedThemeColor = "dark_blue";
			themeColor = getResources().getColor(R.color.action_bar_color_3);
			statusBarColor = getResources().getColor(R.color.theme_3_dark);
			themeId = 3;
			mImgTheme3.setImageResource(selectedCheckBox);
			mImgTheme2.setImageResource(R.drawable.ic_unchecke);
			mImgTheme1.setImageResource(R.drawable.ic_unchecke);
		}
	}

	/**
	 * Closes the floating menu before dispatching by view id; the help button is the only id
	 * handled.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {

		@Override
		public void onClick(View view) {
			menu1.close(true);

			switch (view.getId()) {

			case R.id.f_btn_help_fragment_themeshop:
				onClickHelp();
				break;
			}
		}
	};

	/**
	 * 
	 * Help onClick
	 */
	private void onClickHelp() {
		// Help needs the network. The detail fragment is added on top rather than replacing this
		// one, and the back stack entry named after this class lets Back return here.
		if(CommonUtils.isNetworkAvailable(getActivity())){
			Fragment fragment2=new HelpDetailFragment();
			Bundle bundle=new Bundle();
			bundle.putString("type","settings_theme_shop");
			bundle.putString("title",((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
			bundle.putString("isIcon","yes");
			fragment2.setArguments(bundle);

			String backStateName = getClass().getName();
			FragmentManager fragmentManager=getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction=fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment2);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}else{
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * 
	 * UploadBackground Btn onClick
	 */
	private void onClickUploadBackground() {
		// The picker dialog opens only when CommonUtils.checkOfflineActions allows it.
		if(CommonUtils.checkOfflineActions(getActivity()))
		alertForGalleryAndCameraOption();
	}

	/**
	 * 
	 * Open Gallery & Camera for Images
	 */
	private void alertForGalleryAndCameraOption() {

		final Dialog dialog = new Dialog(getActivity());
		dialog.setCanceledOnTouchOutside(true);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_camera);
		// Width is the stored display width minus 100 pixels, e.g. 1080 gives 980; a non-numeric
		// stored value makes parseInt throw NumberFormatException.
		dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width))) - 100, ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView camera = (TextView) dialog.findViewById(R.id.tv_camera_dialog_camera);
		camera.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Camera"));
		TextView gallery = (TextView) dialog.findViewById(R.id.tv_gallery_dialog_camera);
		gallery.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Photo Gallery"));
		TextView remove = (TextView) dialog.findViewById(R.id.tv_remove_dialog_camera);
		remove.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Remove"));
		TextView removeLine = (TextView) dialog.findViewById(R.id.tv_remove_line_dialog_camera);
		TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_camera);
		cancel.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));

		// Remove and its divider are shown only when a background path is stored.
		if(!mainBgPath.equalsIgnoreCase("")){
			remove.setVisibility(View.VISIBLE);
			removeLine.setVisibility(View.VISIBLE);
		}

		camera.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()){
					dialog.cancel();

					// From API 23 the camera needs both CAMERA and storage permission at runtime;
					// older versions grant them at install, so the camera opens directly.
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						if (getActivity().checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
							openCamera();
						} else {
							checkForCameraPermission();
						}
					}else {
						openCamera();
					}
				}
			}
		});

		gallery.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()){
					dialog.cancel();

					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
						// The gallery needs only storage permission, because the picked image is
						// copied into a local file.
						if (getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
							openGallery();
						} else {
							checkForGalleryPermission();
						}
					}else {
						openGallery();
					}
				}
			}
		});

		remove.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()){
					dialog.cancel();
					onClickRemove();
				}
			}
		});

		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable())
					dialog.cancel();
			}
		});

		dialog.show();
	}

	/**
	 * Sets the flags so that a full grant opens the camera, then asks only for the permissions
	 * still missing.
	 */
	private void checkForCameraPermission() {
		isCameraPermissionGranted = true;
		isGalleryPermissionGranted = false;

		Global.doNotRestartChatService = true;

		int hasCameraPermission = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			hasCameraPermission = getActivity().checkSelfPermission(android.Manifest.permission.CAMERA);


		int hasWriteExternalStoragePermission = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			hasWriteExternalStoragePermission = getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

		// Only missing permissions are requested, e.g. with the camera granted and storage not,
		// the request and its result arrays hold just the storage permission.
		List<String> permissions = new ArrayList<String>();
		if (hasCameraPermission != PackageManager.PERMISSION_GRANTED)
			permissions.add(android.Manifest.permission.CAMERA);

		if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
			permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (!permissions.isEmpty()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
		}
	}

	private void checkForGalleryPermission() {
		isCameraPermissionGranted = false;
		isGalleryPermissionGranted = true;

		Global.doNotRestartChatService = true;

		int hasWriteExternalStoragePermission = 0;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
			hasWriteExternalStoragePermission = getActivity().checkSelfPermission(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

		List<String> permissions = new ArrayList<String>();

		if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED)
			permissions.add(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);

		if (!permissions.isEmpty()) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
				requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
		}
	}

	/**
	 * The picker opens only when the loop reaches the last result and it is granted. An earlier
	 * denial clears both flags first, so a later grant opens nothing: for [CAMERA denied, STORAGE
	 * granted], step 0 clears the flags and step 1 finds neither flag set.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
			case Const.REQUEST_CODE_PERMISSION: {
				// If request is cancelled, the result arrays are empty.
				for (int i = 0; i < permissions.length; i++) {
					if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
						AppLog.d("Permissions", "Permission Granted: " + permissions[i]);
						if(i == permissions.length - 1){
							if(isCameraPermissionGranted)
								openCamera();
							else if(isGalleryPermissionGranted)
								openGallery();
						}
					} else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
						AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
						isCameraPermissionGranted = false;
						isGalleryPermissionGranted = false;
					}
				}
			}
			break;
			default: {
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
			}
		}
	}

	/**
	 * 
	 * Remove BG onClick
	 */
	private void onClickRemove() {
		// Clears the path in memory and in preferences before MainActivity is asked to rebuild its
		// global background bitmaps.
		mainBgPath = "";
		((MainActivity)getActivity()).imageLoader.displayImage("drawable://2130837854", mBackgroundImageView);

		Preferences.setPreference(getActivity(), getString(R.string.pref_key_bg_image_path), "");
		((MainActivity)getActivity()).setmGlobalBGBitmap();
		((MainActivity)getActivity()).setmGlobalBGShadowBitmap();
	}

	/**
	 * 
	 * Open Gallery
	 */
	private void openGallery() {
		Global.doNotRestartChatService = true;
		File f = new File(Const.IMAGE_PATH);
		if (!f.exists()) f.mkdirs();
		// The picked image will be copied to this timestamped file in Const.IMAGE_PATH, and the
		// directory is created first if needed; the same path goes to the rotate task.
		mFileTemp = new File(Const.IMAGE_PATH, System.currentTimeMillis() + "_android.png");
		profilePicturePath = mFileTemp.getPath();

		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
		intent.setType("image/*");
		startActivityForResult(intent, Const.REQUEST_CODE_GALLERY_IMAGE);
	}

	/**
	 * 
	 * Open Camera
	 */
	public void openCamera() {
		Global.doNotRestartChatService = true;
		File f = new File(Const.IMAGE_PATH);
		if (!f.exists()) f.mkdirs();
		mFileTemp = new File(Const.IMAGE_PATH, System.currentTimeMillis() + "_android.png");
		profilePicturePath = Const.IMAGE_PATH + System.currentTimeMillis() + "_android.png";

		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

		try {
			// The output path is also saved under "camera_file_path", so onActivityResult can
			// still find the photo when mFileTemp is null.
			Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
			Preferences.setPreference(getActivity(), "camera_file_path", mImageCaptureUri.getPath());
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
			intent.putExtra("return-data", false);
			startActivityForResult(intent, Const.REQUEST_CODE_CAMERA_IMAGE);
		}catch (ActivityNotFoundException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Copies in 1024-byte chunks until read returns -1; it closes neither stream, so the caller
	 * closes both.
	 */
	public void copyStream(InputStream input, OutputStream output)
			throws IOException
			{
		byte[] buffer = new byte[1024];
		int bytesRead;
		while ((bytesRead = input.read(buffer)) != -1)
		{
			output.write(buffer, 0, bytesRead);
		}
			}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		try {
			getActivity();
			// Only RESULT_OK is handled; a cancelled pick leaves the background unchanged.
			if (resultCode == Activity.RESULT_OK) {
				if(requestCode == Const.REQUEST_CODE_GALLERY_IMAGE){
					try {

                        // The picked content is copied into mFileTemp so the rotate task works on
                        // a plain file path; a null data Uri or a failing read ends in the catch,
                        // which shows the no-image alert.
                        final InputStream imageStream = getActivity().getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                        copyStream(imageStream, fileOutputStream);
                        fileOutputStream.close();
                        imageStream.close();

						new RotateImageAsyncTask(getActivity()).execute(profilePicturePath);
					} catch (Exception e) {
						CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_image), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
						e.printStackTrace();
					}
				}else if(requestCode == Const.REQUEST_CODE_CAMERA_IMAGE){
					// Uses the in-memory file when present, otherwise the path saved in
					// preferences, and starts the rotate task only if that file exists.
					if(mFileTemp != null){
						profilePicturePath = mFileTemp.getPath();
						new RotateImageAsyncTask(getActivity()).execute(profilePicturePath);
					}else{
						File mFile = new File(Preferences.getPreference(getActivity(), "camera_file_path"));
						if(mFile.exists()){
							profilePicturePath = Preferences.getPreference(getActivity(), "camera_file_path");
							new RotateImageAsyncTask(getActivity()).execute(profilePicturePath);
						}
					}
				}
			}
		} catch (Exception e) {
			CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_no_image), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			e.printStackTrace();
		}
	}

	/**
	 * 
	 * Change Theme onClick
	 */
	private void onClickChangeTheme() {
		if(CommonUtils.isNetworkAvailable(getActivity()))
			new AsyncChangeTheme(getActivity()).execute();
		else
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
	}

	/**
	 * Sends selectedThemeColor to WSChangeTheme in the background. On success it saves themeColor,
	 * statusBarColor and themeId as they are when the result arrives, recolors the status bar and
	 * closes the screen.
	 */
	private class AsyncChangeTheme extends AsyncTask<Void, Void, Integer> {
		private WSChangeTheme wsChangeTheme;
		private Activity activity;

		public AsyncChangeTheme(Activity activity) {
			this.wsChangeTheme = new WSChangeTheme(activity);
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Stored in the fragment's field so onPostExecute can dismiss it.
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return wsChangeTheme.executeWebservice(selectedThemeColor);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Preferences are written through the activity kept in the constructor rather than
			// getActivity(), which is null once the fragment is detached.
			if (result == Const.RESULT_SUCCESS) {
				Preferences.setPreference_int(activity, activity.getString(R.string.pref_key_theme_color_status_bar), statusBarColor);
				Preferences.setPreference_int(activity, activity.getString(R.string.pref_key_theme_color), themeColor);
				Preferences.setPreference_int(activity, activity.getString(R.string.pref_key_theme_id), themeId);
				
				((MainActivity)activity).setmGlobalBGShadowBitmap();
				
				// Status bar color can be set only from API 21; the translucent flag must be
				// cleared and system bar drawing enabled for setStatusBarColor to show.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					Window window = activity.getWindow();
					// Clear FLAG_TRANSLUCENT_STATUS flag:
					window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
					// Add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
					window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
					// Change the window color.
					window.setStatusBarColor(statusBarColor);
				}

				// Clicking MainActivity's back button leaves this screen, but only while the
				// fragment is still added.
				if (isAdded()) {
					((MainActivity)activity).mBackImageView.performClick();
				}
			} else if (!isAdded()) {
				// The screen is gone (its activity may be destroyed): no dialog is shown.
				return;
			} else if (result == Const.RESULT_FAIL) {
				// The server's message is passed through the translation table before it is shown.
				CommonUtils.dialogWithOk(activity, ((MainActivity)activity).dbTableLangTranslation.getTranslateWord(languageId, wsChangeTheme.getMessage()), ((MainActivity)activity).dbTableLangTranslation.getTranslateWord(languageId, activity.getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity)activity).dialogAuthenticationFail(activity, ((MainActivity)activity).dbTableLangTranslation.getTranslateWord(languageId, wsChangeTheme.getMessage()), ((MainActivity)activity).dbTableLangTranslation.getTranslateWord(languageId, activity.getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(activity, ((MainActivity)activity).dbTableLangTranslation.getTranslateWord(languageId, activity.getString(R.string.alert_server_error)), ((MainActivity)activity).dbTableLangTranslation.getTranslateWord(languageId, activity.getString(R.string.ok)));
			}
		}
	}
	
	/**
	 * Corrects an image's rotation off the main thread, then stores its path as the background and
	 * refreshes the global bitmaps.
	 */
	public class RotateImageAsyncTask extends AsyncTask<String, Void, Void> {
		private ProgressDialog progressDialog;
		String selectedPath;
		Activity activity;
		
		public RotateImageAsyncTask(Activity activity){
			this.activity = activity;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Void doInBackground(String... params) {
			try{
				selectedPath = params[0];
				
				// Reads the rotation from the file's EXIF data; 0 leaves the file as it is, and
				// any other value rewrites it rotated. A NullPointerException is only logged, so
				// the path is still saved.
				int ex_rotation = CameraUtil.checkExIfInfo(selectedPath);
				if(ex_rotation != 0)
					CameraUtil.rotateImage(selectedPath, ex_rotation);
			}catch (NullPointerException e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The path is saved and shown whether or not a rotation was applied; the view loads it
			// through a file Uri, and MainActivity then rebuilds its background and shadow
			// bitmaps.
			Preferences.setPreference(getActivity(), getString(R.string.pref_key_bg_image_path), selectedPath);
			mainBgPath = selectedPath;

			((MainActivity)getActivity()).imageLoader.displayImage(Uri.fromFile(new File(mainBgPath)).toString(), mBackgroundImageView);
			
			((MainActivity)activity).setmGlobalBGBitmap();
			((MainActivity)activity).setmGlobalBGShadowBitmap();
		}
	}
}
