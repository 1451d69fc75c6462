/*
 * Shows a browsable listing of external storage, one folder at a time. showDirectory is the single
 * place that changes what is shown: it records the folder in currentDir and refills currentFiles
 * in the same sorted order as the on-screen names, then swaps the adapter, so a list position
 * always indexes the matching File. The item click, back handling and the permission callback all
 * go through it. On API 23 and later the read permission is requested after the first listing, and
 * a grant lists the current folder again.
 */
package com.BririVik;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Lets the user pick a document to share in a chat. It starts at the external storage root,
 * folders first, each list in name order; tapping a folder opens it, back goes up one level.
 * Tapping a file returns RESULT_OK with its path in the extra "filePath".
 */
public class FileExplorerActivity extends Activity {

	private RelativeLayout mHeaderLayout;
	private ImageView mBackImageView;
	private TextView mTitleTextView;
	private TextView mPathTextView;
	private TextView mNoRecordTextView;
	private ListView mListView;

	private DBTableLangTranslation dbTableLangTranslation;
	private String languageId = "";
	private int themeColor, statusBarColor;

	/**
	 * Upper bound for back navigation: going back from here closes the screen.
	 */
	private File rootDir;
	private File currentDir;
	/**
	 * Kept in the same order as the adapter's names, so a click position picks the right File.
	 */
	private File[] currentFiles = new File[0];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_file_explorer);

		init();
		setLanguageText();
		setThemeColor();

		// Listed at once; when the folder can't be read, listFiles gives null, which showDirectory
		// handles.
		rootDir = Environment.getExternalStorageDirectory();
		showDirectory(rootDir);
		// Without the storage permission the folders list empty; once granted they are read again.
		if (Build.VERSION.SDK_INT >= 23 && checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, Const.REQUEST_CODE_PERMISSION);
		}

		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					onBackPressed();
				}
			}
		});

		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes currentFiles, which showDirectory fills in the same order
				// as the adapter.
				File file = currentFiles[position];
				// Folders open in place; a plain file ends the screen with its path.
				if (file.isDirectory()) {
					showDirectory(file);
				} else {
					Intent intent = new Intent();
					intent.putExtra("filePath", file.getAbsolutePath());
					setResult(RESULT_OK, intent);
					finish();
				}
			}
		});
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only a grant for this request lists the folder again; a denial goes to the default
		// handling and the folder stays empty.
		if (requestCode == Const.REQUEST_CODE_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			showDirectory(currentDir);
		} else {
			super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	/**
	 * Goes up one folder; at the storage root it closes the screen without a result.
	 */
	@Override
	public void onBackPressed() {
		// The parent check also stops at the file system root. Example: with root
		// /storage/emulated/0, back from /storage/emulated/0/Download lists the root, and one more
		// back closes the screen.
		if (currentDir != null && !currentDir.equals(rootDir) && currentDir.getParentFile() != null) {
			showDirectory(currentDir.getParentFile());
		} else {
			super.onBackPressed();
		}
	}

	private void init() {
		dbTableLangTranslation = new DBTableLangTranslation(this);
		languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color));
		statusBarColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color_status_bar));

		mHeaderLayout = (RelativeLayout) findViewById(R.id.rl_header_activity_file_explorer);
		mBackImageView = (ImageView) findViewById(R.id.iv_back_activity_file_explorer);
		mTitleTextView = (TextView) findViewById(R.id.tv_title_activity_file_explorer);
		mPathTextView = (TextView) findViewById(R.id.tv_path_activity_file_explorer);
		mNoRecordTextView = (TextView) findViewById(R.id.tv_no_record_activity_file_explorer);
		mListView = (ListView) findViewById(R.id.lv_activity_file_explorer);
	}

	private void setLanguageText() {
		mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Select File"));
		mNoRecordTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
	}

	private void setThemeColor() {
		mHeaderLayout.setBackgroundColor(themeColor);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(statusBarColor);
		}
	}

	/**
	 * Hidden entries (names starting with a dot) are left out. Folders show a trailing "/".
	 */
	private void showDirectory(File dir) {
		// Set before listing, so back and the permission callback know the folder even when
		// listing fails.
		currentDir = dir;
		mPathTextView.setText(dir.getAbsolutePath());

		ArrayList<File> files = new ArrayList<File>();
		// listFiles returns null for an unreadable path or a non-directory; the folder then shows
		// as empty.
		File[] listed = dir.listFiles();
		if (listed != null) {
			for (File file : listed) {
				if (!file.getName().startsWith(".")) {
					files.add(file);
				}
			}
		}
		currentFiles = files.toArray(new File[files.size()]);
		// Folders sort before files, and names compare without case. Example: "Music", "b.txt",
		// "Docs", "A.txt" become "Docs/", "Music/", "A.txt", "b.txt".
		Arrays.sort(currentFiles, new Comparator<File>() {
			@Override
			public int compare(File lhs, File rhs) {
				if (lhs.isDirectory() != rhs.isDirectory()) {
					return lhs.isDirectory() ? -1 : 1;
				}
				return lhs.getName().compareToIgnoreCase(rhs.getName());
			}
		});

		ArrayList<String> names = new ArrayList<String>();
		for (File file : currentFiles) {
			names.add(file.isDirectory() ? file.getName() + "/" : file.getName());
		}
		// A fresh adapter on each call replaces the previous folder's rows.
		mListView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		// The empty-folder text shows only when nothing is listed, hidden entries excluded.
		mNoRecordTextView.setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
