/*
 * Lets the user pick short videos from the device's media albums and returns their file paths to
 * whoever started it. onCreate stores the selection limit from the intent in the shared Const
 * field, and getPhotoList then fills the album grid from a MediaStore query grouped by bucket.
 * Tapping an album hides that grid, and initPhotoImages fills the video grid with that album's
 * videos under 15000 ms. ChildAdapter keeps the chosen paths and a running count that is checked
 * against the limit. Done sends the paths to VideoCaptionGalleryActivity with request code 106,
 * and a RESULT_OK reply is passed on to this activity's caller before it finishes.
 */
package com.BririVik;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.BririVik.model.GalleryPhotoAlbum;
import com.BririVik.model.MultiImageSelectionModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class CustomVideoGallery extends AppCompatActivity {

	/**
	 * Album grid and video grid share the screen, and only one of them is visible at a time;
	 * onBackPressed uses the album grid's visibility to tell which mode is active.
	 */
	private GridView mParentGridView;
	private GridView mChildGridView;
	private TextView mDoneTextView;
	private TextView mTitleTextView;

	private ImageView mBackImageView;
	private RelativeLayout mHeaderLayout;

	/**
	 * Display width in pixels, read from preferences, used to size square thumbnails: half of it
	 * for albums and a third for videos, so 1080 gives 540 and 360.
	 */
	private int width;
	private int themeColor;
	private int statusBarColor;
	private int height;


	/**
	 * Filled once by getPhotoList and shared by reference with ParentAdapter.
	 */
	private ArrayList<GalleryPhotoAlbum> mParentList = new ArrayList<GalleryPhotoAlbum>();
	/**
	 * Replaced with a fresh list whenever an album's videos are loaded, so each ChildAdapter gets
	 * its own list.
	 */
	private ArrayList<MultiImageSelectionModel>mChildList = new ArrayList<MultiImageSelectionModel>();

	private ParentAdapter parentAdapter;
	private ChildAdapter childAdapter;

	/**
	 * alpha dims selected thumbnails to half opacity and alphaNormal restores full opacity; both
	 * are reused for every row.
	 */
	private AlphaAnimation alpha, alphaNormal;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_custom_video_gallery);

		if(getIntent() != null)
		{
			// The limit lives in a static field that other code can read. A missing extra gives 0,
			// and then changeSelection never selects anything: the count 0 already equals the
			// limit, so the first tap pushes it to 1 and the warning shows.
			Const.MAX_IMAGE_SELECTION_SIZE = getIntent().getIntExtra("all_path",0);
		}

		// init must run first because getPhotoList ends by attaching an adapter to the grid that
		// init looks up.
		init();

		getPhotoList();


		mBackImageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});


		mParentGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
				mParentGridView.setVisibility(View.GONE);
				mChildGridView.setVisibility(View.VISIBLE);
				mDoneTextView.setVisibility(View.VISIBLE);
				mTitleTextView.setText(mParentList.get(i).getBucketName());
				// Builds a new ChildAdapter, so choices made in a previously opened album are
				// dropped when another album is opened.
				initPhotoImages(mParentList.get(i).getBucketName());
			}
		});


		mChildGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				childAdapter.changeSelection(view, position);

				// The count only goes past the limit when changeSelection refuses a tap. For
				// example, with a limit of 5 and five videos chosen, a sixth tap sets the count to
				// 6, 6 >= 6 shows the toast, and the count is put back to 5.
				if (childAdapter.selected >= Const.MAX_IMAGE_SELECTION_SIZE + 1) {
					Toast.makeText(CustomVideoGallery.this, "Cannot share more than " + Const.MAX_IMAGE_SELECTION_SIZE + " media items.", Toast.LENGTH_LONG).show();
					childAdapter.selected = Const.MAX_IMAGE_SELECTION_SIZE;
				}
			}
		});

		mDoneTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Paths come in the order they were tapped, and deselected ones are already
				// removed.
				ArrayList<String> arrayList = childAdapter.getSelectedPathArrayList();
				// With nothing chosen, Done does nothing.
				if (arrayList.size() > 0) {
					Intent intent = new Intent(CustomVideoGallery.this,VideoCaptionGalleryActivity.class);
					intent.putExtra("arrayList",arrayList);
					startActivityForResult(intent,106);
				}
			}
		});

	}

	private void init() {
		mParentGridView = findViewById(R.id.parent_grid);
		mChildGridView = findViewById(R.id.child_grid);
		mDoneTextView = findViewById(R.id.tvdone);
		mTitleTextView = findViewById(R.id.tvtitle);

		mBackImageView = findViewById(R.id.back);
		mHeaderLayout = findViewById(R.id.rl_header_activity_new_custom_gallery);

		// Theme colours come from preferences and tint the header and, where supported, the status
		// bar.
		themeColor = Preferences.getPreference_int(this,getString(R.string.pref_key_theme_color));
		statusBarColor = Preferences.getPreference_int(this,getString(R.string.pref_key_theme_color_status_bar));

		// The stored height and width strings must parse as integers, or Integer.parseInt throws
		// NumberFormatException and the activity fails to start.
		height = Integer.parseInt(Preferences.getPreference(this, getString(R.string.display_height)));
		width = Integer.parseInt(Preferences.getPreference(this, getString(R.string.display_width)));

		mHeaderLayout.setBackgroundColor(themeColor);
		// Window.setStatusBarColor exists only from API 21. The translucent flag is cleared and
		// the bar-background flag is added so that the colour is actually drawn.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();

			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

			window.setStatusBarColor(statusBarColor);
		}

		// Equal start and end values with zero duration, plus fillAfter, hold the view at a fixed
		// 0.5 opacity rather than animating it.
		alpha = new AlphaAnimation(0.5F, 0.5F);
		alpha.setDuration(0);
		alpha.setBackgroundColor(getResources().getColor(android.R.color.black));
		alpha.setFillAfter(true);

		alphaNormal = new AlphaAnimation(1F, 1F);
		alphaNormal.setDuration(0);
		alphaNormal.setBackgroundColor(getResources().getColor(android.R.color.black));
		alphaNormal.setFillAfter(true);

	}


	@Override
	public void onBackPressed() {
		// A hidden album grid means the video grid is showing, so Back returns to the album list
		// instead of leaving.
		if (mParentGridView.getVisibility() == View.GONE) {
			mParentGridView.setVisibility(View.VISIBLE);
			mChildGridView.setVisibility(View.GONE);
			mDoneTextView.setVisibility(View.GONE);
			mTitleTextView.setText("Albums");
		} else {
			// At album level, leaving the activity reports RESULT_CANCELED with an empty intent.
			super.onBackPressed();
			Intent data = new Intent();
			setResult(RESULT_CANCELED, data);
			finish();
		}
	}

	private void setParentAdapter() {
		parentAdapter = new ParentAdapter(CustomVideoGallery.this, mParentList);
		mParentGridView.setAdapter(parentAdapter);
	}

	/**
	 * A new adapter starts with a count of zero and an empty path list.
	 */
	private void setChildAdapter() {
		childAdapter = new ChildAdapter(CustomVideoGallery.this, mChildList);
		mChildGridView.setAdapter(childAdapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the caption screen's success reply is handled; its path list is passed on unchanged
		// to this activity's caller.
		if(requestCode ==  106 && resultCode == RESULT_OK)
		{
			ArrayList<String> arrayList = data.getStringArrayListExtra("arrayList");
			Intent intent = new Intent();
			intent.putExtra("arrayList",arrayList);
			setResult(RESULT_OK,intent);
			finish();
		}
	}

	/**
	 * Builds one GalleryPhotoAlbum per video bucket and then attaches the album adapter, even when
	 * the query returns no rows.
	 */
	private void getPhotoList() {
		final String[] PROJECTION_BUCKET = {
				MediaStore.Video.Media.BUCKET_ID,
				MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
				MediaStore.Video.Media.DATE_TAKEN,
				MediaStore.Video.Media.DURATION,
				MediaStore.Video.Media.DATA
		};

		// Selection trick that injects a GROUP BY on bucket into the provider query
		final String BUCKET_GROUP_BY = "1) GROUP BY 1,(2";
		// Orders buckets by their newest video's date, so the most recently used album comes
		// first.
		final String BUCKET_ORDER_BY = "MAX(datetaken) DESC";

		Uri images = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

		Cursor cur = getContentResolver().query(images,
				PROJECTION_BUCKET, BUCKET_GROUP_BY, null, BUCKET_ORDER_BY);
		// moveToFirst returns false on an empty result, which skips the loop.
		if (cur.moveToFirst()) {
			String bucket;
			String date;
			String data;
			String duration;

			long bucketId;

			int bucketColumn = cur.
					getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);

			int dateColumn = cur.
					getColumnIndex(MediaStore.Video.Media.DATE_TAKEN);

			int dataColumn = cur.
					getColumnIndex(MediaStore.Video.Media.DATA);

			int bucketIdColumn = cur.getColumnIndex(
					MediaStore.Video.Media.BUCKET_ID);

			int durationColumn = cur.
					getColumnIndex(MediaStore.Video.Media.DURATION);


			do {
				bucket = cur.getString(bucketColumn);
				date = cur.getString(dateColumn);
				data = cur.getString(dataColumn);
				duration = cur.getString(durationColumn);
				bucketId = cur.getInt(bucketIdColumn);

				// Buckets without a display name are skipped, because the later per-album queries
				// match on that name.
				if (bucket != null && bucket.length() > 0) {
					GalleryPhotoAlbum album = new GalleryPhotoAlbum();
					album.setBucketId(bucketId);
					album.setBucketName(bucket);
					album.setDuration(duration);
					album.setDateTaken(date);
					// Thumbnail path for the album; it stays empty when no short video is found,
					// and ParentAdapter then skips loading it.
					album.setData(getPhotoUriByBucketName(bucket));
					album.setTotalCount(photoCountByAlbum(bucket));

					// Albums with no video shorter than 15000 ms are left out of the grid.
					if (photoCountByAlbum(bucket) > 0) {
						mParentList.add(album);
					}
				}
			} while (cur.moveToNext());

		}
		cur.close();
		setParentAdapter();
	}

	/**
	 * Counts the videos whose bucket display name equals bucketName and whose duration is below
	 * 15000 ms. Buckets that share a name are counted together. A null or non-numeric duration
	 * throws inside the try, so the count reached so far is returned.
	 */
	private int photoCountByAlbum(String bucketName) {
		int count = 0;
		Cursor mPhotoCursor = null;

		try {
			String bucket = bucketName;
			String searchParams = "bucket_display_name = ?";
			mPhotoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, searchParams, new String[]{bucket}, "datetaken DESC");

			// The cursor starts before the first row, so moveToNext visits every row, starting
			// with the first.
			if (mPhotoCursor.getCount() > 0) {
				int column_index_duration = mPhotoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);

				// Only videos shorter than 15 seconds are counted
				while (mPhotoCursor.moveToNext()) {
					if (Integer.parseInt(mPhotoCursor.getString(column_index_duration)) < 15000) {
						count++;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mPhotoCursor != null) {
				mPhotoCursor.close();
			}
		}

		return count;
	}

	private String getPhotoUriByBucketName(String bucketName) {
		String photoUri = "";
		String absolutePathOfImage;
		Cursor mPhotoCursor = null;

		try {
			String bucket = bucketName;
			String searchParams = "bucket_display_name = ?";
			mPhotoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, searchParams, new String[]{bucket}, "datetaken DESC");

			if (mPhotoCursor.getCount() > 0) {
				mChildList = new ArrayList<MultiImageSelectionModel>();
				int column_index_data = mPhotoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
				int column_index_duration = mPhotoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);

				while (mPhotoCursor.moveToNext()) {
					absolutePathOfImage = mPhotoCursor.getString(column_index_data);

					if (Integer.parseInt(mPhotoCursor.getString(column_index_duration)) < 15000) {
						photoUri = "file://" + absolutePathOfImage;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mPhotoCursor != null) {
				mPhotoCursor.close();
			}
		}

		return photoUri;
	}

	/**
	 * Loads the short videos of the named album into a new child list and adapter.
	 */
	private void initPhotoImages(String bucketName) {
		String absolutePathOfImage;
		Cursor mPhotoCursor = null;

		try {
			String bucket = bucketName;
			String searchParams = "bucket_display_name = ?";
			mPhotoCursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, searchParams, new String[]{bucket}, "datetaken DESC");

			if (mPhotoCursor.getCount() > 0) {
				mChildList = new ArrayList<MultiImageSelectionModel>();
				int column_index_data = mPhotoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
				int column_index_duration = mPhotoCursor.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION);

				while (mPhotoCursor.moveToNext()) {
					absolutePathOfImage = mPhotoCursor.getString(column_index_data);

					int duration;
					try {
						duration = Integer.parseInt(mPhotoCursor.getString(column_index_duration));
					} catch (NumberFormatException e) {
						// A duration that cannot be parsed ends the scan, and only the videos
						// collected up to that row are shown.
						break;
					}
					if (duration < 15000) {
						MultiImageSelectionModel multiImageSelectionModel = new MultiImageSelectionModel();
						multiImageSelectionModel.setImgPath("file://" + absolutePathOfImage);
						multiImageSelectionModel.setIsSelected(false);
						mChildList.add(multiImageSelectionModel);
					}
				}

				setChildAdapter();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (mPhotoCursor != null) {
				mPhotoCursor.close();
			}
		}
	}

	/**
	 * Feeds album rows (thumbnail, name, short-video count) to the album grid.
	 */
	public class ParentAdapter extends BaseAdapter {

		public int selected = 0;

		private LayoutInflater infalter;

		private ArrayList<GalleryPhotoAlbum> multiImageSelectionModelArrayList;
		private Context mContext;

		private ImageLoader imageLoader;
		private ImageLoaderConfiguration config;
		private DisplayImageOptions options;

		public ParentAdapter(Context c, ArrayList<GalleryPhotoAlbum> ctList) {
			infalter = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mContext = c;
			multiImageSelectionModelArrayList = ctList;
			// trimToSize acts on the activity's own list, since the list is stored by reference.
			multiImageSelectionModelArrayList.trimToSize();

			// ImageLoader is a process-wide singleton, so this configuration applies to every
			// later displayImage call.
			imageLoader = ImageLoader.getInstance();
			// One low-priority loading thread and a FIFO memory cache bounded by bytes keep
			// thumbnail loading light on memory.
			config = new ImageLoaderConfiguration.Builder(
					mContext)
					.threadPoolSize(1)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.memoryCacheSize(2500000)
					.memoryCache(
							new FIFOLimitedMemoryCache(2400000))
					.denyCacheImageMultipleSizesInMemory()
					.memoryCacheSize(2097152)
					.discCacheFileNameGenerator(new HashCodeFileNameGenerator()).build();
			imageLoader.init(config);

			// Falls back to the launcher icon for empty or failed URIs. RGB_565 uses two bytes per
			// pixel, against four for ARGB_8888.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_launcher)
					.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(false)
					.imageScaleType(ImageScaleType.EXACTLY)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

		}

		@Override
		public int getCount() {

			return multiImageSelectionModelArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return multiImageSelectionModelArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;


			// Rows are inflated once and reused through the ViewHolder stored as their tag, which
			// avoids repeated findViewById calls.
			if (convertView == null) {
				convertView = infalter.inflate(R.layout.row_video_folder_gallery, null);

				holder = new ViewHolder();

				holder.ivMain = convertView.findViewById(R.id.iv_main_row_video_folder_gallery);
				holder.tvFolderName = convertView.findViewById(R.id.tv_folder_name_row_video_folder_gallery);
				holder.tvVideoCount = convertView.findViewById(R.id.tv_video_count_row_video_folder_gallery);

				holder.ivMain.setLayoutParams(new RelativeLayout.LayoutParams(width / 2, width / 2));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			if (!TextUtils.isEmpty(multiImageSelectionModelArrayList.get(position).getData())){
				imageLoader.displayImage(multiImageSelectionModelArrayList.get(position).getData(), holder.ivMain, options);
			}

			holder.tvFolderName.setText(multiImageSelectionModelArrayList.get(position).getBucketName());
			// Appending "" turns the int into text, so the CharSequence overload of setText is
			// called rather than the resource-id one.
			holder.tvVideoCount.setText(multiImageSelectionModelArrayList.get(position).getTotalCount() + "");

			return convertView;
		}

		private class ViewHolder {
			TextView tvFolderName, tvVideoCount;
			ImageView ivMain;
		}
	}

	/**
	 * Feeds video thumbnails to the video grid and records which ones the user has selected.
	 */
	public class ChildAdapter extends BaseAdapter {

		/**
		 * Image paths of the selected videos, in the order they were tapped.
		 */
		private ArrayList<String> selectedArrayList = new ArrayList<String>();

		/**
		 * Selection count, kept equal to the size of selectedArrayList except briefly at limit
		 * plus one, which signals a refused tap.
		 */
		public int selected = 0;

		private LayoutInflater infalter;

		private ArrayList<MultiImageSelectionModel> multiImageSelectionModelArrayList;
		private Context mContext;

		private ImageLoader imageLoader;
		private ImageLoaderConfiguration config;
		private DisplayImageOptions options;

		public ChildAdapter(Context c, ArrayList<MultiImageSelectionModel> ctList) {
			infalter = (LayoutInflater) c
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			mContext = c;
			multiImageSelectionModelArrayList = ctList;
			multiImageSelectionModelArrayList.trimToSize();

			imageLoader = ImageLoader.getInstance();
			config = new ImageLoaderConfiguration.Builder(
					mContext)
					.threadPoolSize(1)
					.threadPriority(Thread.NORM_PRIORITY - 2)
					.memoryCacheSize(2500000)
					.memoryCache(
							new FIFOLimitedMemoryCache(2400000))
					.denyCacheImageMultipleSizesInMemory()
					.memoryCacheSize(2097152)
					.discCacheFileNameGenerator(new HashCodeFileNameGenerator()).build();
			imageLoader.init(config);

			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.ic_launcher)
					.showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
					.cacheOnDisk(true).considerExifParams(false)
					.imageScaleType(ImageScaleType.EXACTLY)
					.considerExifParams(true)
					.bitmapConfig(Bitmap.Config.RGB_565).build();

		}

		@Override
		public int getCount() {

			return multiImageSelectionModelArrayList.size();
		}

		@Override
		public Object getItem(int position) {
			return multiImageSelectionModelArrayList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;


			if (convertView == null) {
				convertView = infalter.inflate(R.layout.row_video_gallery, null);

				holder = new ViewHolder();

				holder.ivSelect = convertView.findViewById(R.id.iv_select_row_video_gallery);
				holder.ivMain = convertView.findViewById(R.id.iv_main_row_video_gallery);

				// Square thumbnails a third of the display width wide, so three fit across a row.
				holder.ivMain.setLayoutParams(new RelativeLayout.LayoutParams(width / 3, width / 3));

				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}


			if (!TextUtils.isEmpty(multiImageSelectionModelArrayList.get(position).getImgPath())){
				imageLoader.displayImage(multiImageSelectionModelArrayList.get(position).getImgPath(), holder.ivMain, options);
			}

			// Selection state is applied again on every bind, because recycled rows still carry
			// the previous item's overlay and opacity.
			if (multiImageSelectionModelArrayList.get(position).isSelected()) {
				holder.ivSelect.setVisibility(View.VISIBLE);
				holder.ivMain.startAnimation(alpha);
			} else {
				holder.ivSelect.setVisibility(View.GONE);
				holder.ivMain.startAnimation(alphaNormal);
			}


			return convertView;
		}

		private class ViewHolder {
			ImageView ivSelect;
			ImageView ivMain;
		}

		/**
		 * Collects the selected models by scanning the whole list, in list order rather than tap
		 * order.
		 */
		public ArrayList<MultiImageSelectionModel> getSelected() {
			ArrayList<MultiImageSelectionModel> dataT = new ArrayList<MultiImageSelectionModel>();

			int lenght = multiImageSelectionModelArrayList.size();
			for (int i = 0; i < lenght; i++) {
				if (multiImageSelectionModelArrayList.get(i).isSelected()) {
					dataT.add(multiImageSelectionModelArrayList.get(i));
				}
			}

			return dataT;
		}

		/**
		 * Returns the live list, so later taps change what the caller holds.
		 */
		public ArrayList<String> getSelectedPathArrayList() {
			return selectedArrayList;
		}

		// Toggles selection; when the limit is reached, selected is pushed past it so the caller shows a warning
		public void changeSelection(View v, int position) {
			// v is the tapped row, so its tag is the ViewHolder set in getView, and the overlay is
			// updated directly without redrawing the grid.
			if (multiImageSelectionModelArrayList.get(position).isSelected()) {
				// Keeps the count from going below zero.
				if (selected != 0) {
					selected--;
				}
				// ArrayList.remove(Object) deletes the first equal path string.
				selectedArrayList.remove(multiImageSelectionModelArrayList.get(position).getImgPath());
				multiImageSelectionModelArrayList.get(position).setIsSelected(false);
				((ViewHolder) v.getTag()).ivSelect.setVisibility(View.GONE);
				((ViewHolder) v.getTag()).ivMain.startAnimation(alphaNormal);
			} else if (selected != Const.MAX_IMAGE_SELECTION_SIZE) {
				// Selection is allowed only while the count is below the limit; the count never
				// exceeds the limit on this branch.
				selected++;
				multiImageSelectionModelArrayList.get(position).setIsSelected(true);
				selectedArrayList.add(multiImageSelectionModelArrayList.get(position).getImgPath());
				((ViewHolder) v.getTag()).ivSelect.setVisibility(View.VISIBLE);
				((ViewHolder) v.getTag()).ivMain.startAnimation(alpha);
			} else {
				// Signals a refused selection; the click listener shows the warning and puts the
				// count back to the limit.
				selected = Const.MAX_IMAGE_SELECTION_SIZE+1;
			}
		}


	}

}
