/*
 * Lets the user pick up to a caller-given number of device images and returns their file URIs.
 * onCreate reads the limit, queries the media store for one row per album, and shows the albums in
 * one grid; tapping an album loads its images into a second grid whose adapter tracks selections
 * and the running count. Done strips the URI prefix, then RotateImageAsyncTask runs once per
 * chosen image in sequence, sharing rotatedCounter and the two path lists with the activity. The
 * last run returns the re-prefixed paths as the all_path extra, and Back steps from the image grid
 * to the albums before leaving.
 */
package com.BririVik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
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
import com.BririVik.utils.CameraUtil;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;

public class CustomPhotoGallery extends AppCompatActivity {

    private GridView mParentGridView;
    private GridView mChildGridView;
    private TextView mDoneTextView, mTitleTextView;

    private ImageView mBackImageView;
    private RelativeLayout mHeaderLayout;
    private AlphaAnimation alpha;
    private AlphaAnimation alphaNormal;
    private ChildAdapter childAdapter;
    private ParentAdapter parentAdapter;

    /**
     * Albums built by getPhotoList, one entry per grouped bucket row; ParentAdapter keeps this
     * same list object.
     */
    private ArrayList<GalleryPhotoAlbum> mParentList = new ArrayList<GalleryPhotoAlbum>();
    /**
     * Replaced with a fresh list each time an album with images is opened, so ChildAdapter always
     * receives a new list and earlier selection flags are dropped.
     */
    private ArrayList<MultiImageSelectionModel> mChildList = new ArrayList<MultiImageSelectionModel>();

    /**
     * After Done this refers to the adapter's path list, rewritten in place to bare paths; the
     * rotation tasks read it by rotatedCounter.
     */
    private ArrayList<String> selectedArrayList = new ArrayList<String>();
    /**
     * Paths collected by the rotation chain in the order processed, together with the index of the
     * next path to rotate; both persist across task instances.
     */
    private ArrayList<String> rotatedArrayList = new ArrayList<String>();
    private int rotatedCounter = 0;

    private int themeColor, statusBarColor;
    /**
     * Display size read from preferences; width sets grid cell sizes, e.g. a width of 1080 gives
     * 360-pixel image cells and 540-pixel album cells.
     */
    private int height, width;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_custom_photo_gallery);
        if (getIntent() != null) {
            // The same all_path key carries the selection limit in and the path array out. Without
            // the extra the limit becomes 0, and it is stored in a static that ChildAdapter also
            // reads.
            Const.MAX_IMAGE_SELECTION_SIZE = getIntent().getIntExtra("all_path", 0);
        }
        // init must run before getPhotoList because getPhotoList ends by attaching an adapter to
        // mParentGridView, and the adapters read width.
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
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Switches to image mode; onBackPressed treats mParentGridView being GONE as the
                // sign that it should return here.
                mParentGridView.setVisibility(View.GONE);
                mChildGridView.setVisibility(View.VISIBLE);
                mDoneTextView.setVisibility(View.VISIBLE);
                mTitleTextView.setText(mParentList.get(position).getBucketName());
                // Images are looked up again by display name, not by bucket id, so folders that
                // share a name show together.
                initPhotoImages(mParentList.get(position).getBucketName());
            }
        });
        mChildGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // changeSelection signals an attempt past the limit by setting selected to one
                // above it.
                childAdapter.changeSelection(view, position);
                // Example with limit 3: three images are chosen, and a fourth tap sets selected to
                // 4, so the toast shows and the count is put back to 3 without selecting the
                // image. With limit 0, every tap on an unselected image ends here.
                if (childAdapter.selected >= (Const.MAX_IMAGE_SELECTION_SIZE + 1)) {
                    Toast.makeText(CustomPhotoGallery.this, "Cannot share more than " + Const.MAX_IMAGE_SELECTION_SIZE + " media items.", Toast.LENGTH_LONG).show();
                    childAdapter.selected = Const.MAX_IMAGE_SELECTION_SIZE;
                }
            }
        });
        mDoneTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The assignment shares the adapter's list, so the rewrite below also changes the
                // adapter's stored entries.
                selectedArrayList = childAdapter.getSelectedPathArrayList();
                if (selectedArrayList.size() > 0) {
                    for (int i = 0; i < selectedArrayList.size(); i++) {
                        String[] parts = selectedArrayList.get(i).split(":///");
                        selectedArrayList.set(i, parts[1]);

                    }
                    // Starts the chain at rotatedCounter; each task starts the next one from
                    // onPostExecute, so images are handled one at a time. With nothing selected,
                    // Done does nothing.
                    new RotateImageAsyncTask(CustomPhotoGallery.this).execute(selectedArrayList.get(rotatedCounter));
                }
            }
        });
    }


    /**
     * Binds views and reads theme colors and the display size from preferences. The display values
     * must be stored as integer strings, since parseInt throws otherwise and onCreate does not
     * catch it.
     */
    private void init() {
        mParentGridView = (GridView) findViewById(R.id.parent_grid);
        mChildGridView = (GridView) findViewById(R.id.child_grid);
        mDoneTextView = (TextView) findViewById(R.id.tvdone);
        mTitleTextView = (TextView) findViewById(R.id.tvtitle);
        mBackImageView = (ImageView) findViewById(R.id.back);
        mHeaderLayout = (RelativeLayout) findViewById(R.id.rl_header_activity_new_custom_gallery);
        themeColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color));
        statusBarColor = Preferences.getPreference_int(this, getString(R.string.pref_key_theme_color_status_bar));
        height = Integer.parseInt(Preferences.getPreference(this, getString(R.string.display_height)));
        width = Integer.parseInt(Preferences.getPreference(this, getString(R.string.display_width)));
        mHeaderLayout.setBackgroundColor(themeColor);
        // setStatusBarColor exists from API 21; translucent status must be cleared and system bar
        // drawing enabled for the color to show.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            // clear FLAG_TRANSLUCENT_STATUS flag:
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            //  set statusbar color
            window.setStatusBarColor(statusBarColor);
        }

        // Zero-length animations with fillAfter act as lasting alpha settings: 0.5 dims a selected
        // image and 1 restores it. getView and changeSelection apply them to each image cell.
        alpha = new AlphaAnimation(0.5F, 0.5F);
        alpha.setDuration(0); // Make animation instant
        alpha.setBackgroundColor(getResources().getColor(android.R.color.black));
        alpha.setFillAfter(true); // Tell it to persist after the animation ends

        alphaNormal = new AlphaAnimation(1F, 1F);
        alphaNormal.setDuration(0); // Make animation instant
        alphaNormal.setBackgroundColor(getResources().getColor(android.R.color.black));
        alphaNormal.setFillAfter(true); // Tell it to persist after the animation ends

    }

    @Override
    public void onBackPressed() {
        // A hidden album grid means images are shown, so back returns to the album list instead of
        // leaving. Selections are dropped when any album is next opened, since a new adapter is
        // built.
        if (mParentGridView.getVisibility() == View.GONE) {
            mParentGridView.setVisibility(View.VISIBLE);
            mChildGridView.setVisibility(View.GONE);
            mDoneTextView.setVisibility(View.GONE);
            mTitleTextView.setText("Albums");
        } else {
            // From the album list, the activity closes with RESULT_CANCELED and no paths.
            super.onBackPressed();
            Intent data = new Intent();
            setResult(RESULT_CANCELED, data);
            finish();
        }
    }

    private void setParentAdapter() {
        parentAdapter = new ParentAdapter(this, mParentList);
        mParentGridView.setAdapter(parentAdapter);
    }

    /**
     * A new adapter per album means its selected count and path list start empty.
     */
    private void setChildAdapter() {
        childAdapter = new ChildAdapter(this, mChildList);
        mChildGridView.setAdapter(childAdapter);
    }

    /**
     * Builds mParentList with one entry per album and attaches ParentAdapter. It runs on the
     * calling thread and queries once more per album for its count.
     */
    private void getPhotoList() {
        final String[] PROJECTION_BUCKET = {MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, MediaStore.Images.ImageColumns.DATE_TAKEN,
                MediaStore.Images.Media.DATA};
        // Selection trick to group the images by bucket
        String BUCKET_GROUP_BY = "1) GROUP BY 1,(2";
        // The resolver wraps the selection in parentheses, giving WHERE (1) GROUP BY 1,(2), so
        // rows group by bucket id and name. Ordering by each group's newest date_taken lists
        // recently used albums first.
        String BUCKET_ORDER_BY = "MAX(datetaken) DESC";

        Uri images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

        Cursor cur = getContentResolver().query(images,
                PROJECTION_BUCKET,
                BUCKET_GROUP_BY,
                null,
                BUCKET_ORDER_BY);
        // An empty result skips the loop and leaves the album grid empty.
        if (cur.moveToFirst()) {
            String bucket;
            String date;
            String data;
            long bucketId;
            int bucketColumn = cur.getColumnIndex(
                    MediaStore.Images.Media.BUCKET_DISPLAY_NAME);

            int dateColumn = cur.getColumnIndex(
                    MediaStore.Images.Media.DATE_TAKEN);

            int dataColumn = cur.getColumnIndex(MediaStore.Images.Media.DATA);

            int bucketIdColumn = cur.getColumnIndex(
                    MediaStore.Images.Media.BUCKET_ID);

            do {
                // Get the field values
                bucket = cur.getString(bucketColumn);
                date = cur.getString(dateColumn);
                data = cur.getString(dataColumn);
                bucketId = cur.getInt(bucketIdColumn);
                // Rows with no display name are skipped, since albums are later found by name.
                if (bucket != null && bucket.length() > 0) {
                    GalleryPhotoAlbum photoAlbum = new GalleryPhotoAlbum();
                    photoAlbum.setBucketId(bucketId);
                    photoAlbum.setBucketName(bucket);
                    photoAlbum.setDateTaken(date);
                    photoAlbum.setData("file://" + data);
                    // One extra query per album; the count includes every image with that display
                    // name, across buckets.
                    photoAlbum.setTotalCount(photoCountByAlbum(bucket));
                    mParentList.add(photoAlbum);
                    Log.e("ListingImages", " bucket=" + bucket
                            + "  date_taken=" + date + "  _data=" + data + " bucket_id=" + bucketId);
                }
            } while (cur.moveToNext());
        }
        cur.close();

        setParentAdapter();
    }

    /**
     * count photos in album
     */
    private int photoCountByAlbum(String bucketName) {
        // Counts all external images whose display name matches. An empty match yields 0, and so
        // does any exception, such as calling getCount on a null cursor.
        try {
            String bucket = bucketName;
            String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                    + " = ?";
            Cursor mPhotoCursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection,
                    new String[]{bucket}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            int count = mPhotoCursor.getCount();
            mPhotoCursor.close();
            if (count > 0) {
                return count;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }


    /**
     * init photo over album
     */
    private void initPhotoImages(String bucketName) {

        // Fills a new mChildList newest first and attaches a new ChildAdapter. If the album has no
        // images, the image grid keeps its previous adapter. Exceptions are printed and swallowed.
        try {
            String bucket = bucketName;
            String selection = MediaStore.Images.Media.BUCKET_DISPLAY_NAME
                    + " = ?";
            Cursor mPhotoCursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, null, selection,
                    new String[]{bucket}, MediaStore.Images.Media.DATE_TAKEN + " DESC");
            if (mPhotoCursor.getCount() > 0) {
                mChildList = new ArrayList<MultiImageSelectionModel>();
                int column_index_data = mPhotoCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // A fresh cursor sits before the first row, so moveToNext visits every row.
                while (mPhotoCursor.moveToNext()) {
                    String absolutePathOfImage = mPhotoCursor.getString(column_index_data);
                    MultiImageSelectionModel multiImageSelectionModel = new MultiImageSelectionModel();
                    multiImageSelectionModel.setImgPath("file://" + absolutePathOfImage);
                    multiImageSelectionModel.setIsSelected(false);
                    mChildList.add(multiImageSelectionModel);
                }
                mPhotoCursor.close();
                setChildAdapter();
            } else {
                mPhotoCursor.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rotates one image file per instance according to its EXIF data while a dialog is shown. It
     * then advances the shared rotatedCounter and starts the next instance, finishing the activity
     * after the last.
     */
    public class RotateImageAsyncTask extends AsyncTask<String, Void, Void> {
        String selectedPath;
        Activity activity;
        private ProgressDialog progressDialog;

        public RotateImageAsyncTask(Activity activity) {
            this.activity = activity;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(CustomPhotoGallery.this, "", true, false, null);

        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                selectedPath = params[0];
                // checkExIfInfo returns the rotation to apply; 0 leaves the file untouched.
                int rotation = CameraUtil.checkExIfInfo(selectedPath);
                if (rotation != 0) {
                    CameraUtil.rotateImage(selectedPath, rotation);
                }
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The dialog is dismissed before the next task shows its own.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            rotatedArrayList.add("file:///" + selectedArrayList.get(rotatedCounter));
            rotatedCounter += 1;
            // Example with three paths: counters 0, 1 and 2 each start a task, and at 3 the result
            // is sent.
            if (rotatedCounter < selectedArrayList.size()) {
                new RotateImageAsyncTask(CustomPhotoGallery.this).execute(selectedArrayList.get(rotatedCounter));
            } else {
                String[] allPath;
                allPath = new String[rotatedArrayList.size()];
                for (int i = 0; i < allPath.length; i++) {
                    allPath[i] = rotatedArrayList.get(i);
                }
                // Only a non-empty list returns RESULT_OK with the all_path array, the extra from
                // which the caller reads the paths.
                if (allPath.length > 0) {
                    Intent data = new Intent().putExtra("all_path", allPath);
                    setResult(RESULT_OK, data);
                    finish();
                }
            }
        }
    }

    /**
     * Image grid adapter that owns the selection state: the isSelected flag on each model, the
     * selected count, and a list of chosen paths in tap order.
     */
    public class ChildAdapter extends BaseAdapter {
        private ArrayList<String> selectedArrayList = new ArrayList<String>();
        /**
         * Public so the click handler can read and clamp it. It normally runs from 0 to the limit
         * and is briefly the limit plus one after a refused tap.
         */
        public int selected = 0;
        private LayoutInflater infalter;
        private Context mContext;
        private ArrayList<MultiImageSelectionModel> multiImageSelectionModelArrayList;
        private ImageLoader imageLoader;
        private ImageLoaderConfiguration config;
        private DisplayImageOptions options;

        public ChildAdapter(Context c, ArrayList<MultiImageSelectionModel> multiImageSelectionModels) {
            infalter = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mContext = c;
            multiImageSelectionModelArrayList = multiImageSelectionModels;
            multiImageSelectionModelArrayList.trimToSize();
            // ImageLoader is a process-wide singleton; both adapters pass it the same
            // configuration: one low-priority loader thread, a FIFO memory cache and hashed disk
            // file names.
            imageLoader = ImageLoader.getInstance();
            config = new ImageLoaderConfiguration.Builder(mContext)
                    .threadPoolSize(1).threadPriority(Thread.NORM_PRIORITY - 2)
                    .memoryCacheSize(2500000)
                    .memoryCache(
                            new FIFOLimitedMemoryCache(2400000))
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCacheSize(2 * 1024 * 1024)
                    .discCacheFileNameGenerator(
                            new HashCodeFileNameGenerator()).build();
            imageLoader.init(config);

            // Missing or failed images show the launcher icon. The later considerExifParams(true)
            // call is the one that takes effect, so images are shown upright. RGB_565 uses two
            // bytes per pixel against four for ARGB_8888.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_launcher)
                    .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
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

            ViewHolder holder;
            // Rows are recycled: a new cell is inflated and its holder stored as the tag only when
            // no view is offered.
            if (convertView == null) {
                convertView = infalter.inflate(R.layout.row_photo_gallery, null);
                holder = new ViewHolder();
                holder.ivSelect = (ImageView) convertView
                        .findViewById(R.id.iv_select_row_photo_gallery);
                holder.ivMain = (ImageView) convertView
                        .findViewById(R.id.iv_main_row_photo_gallery);

                // Square cell a third of the display width.
                holder.ivMain.setLayoutParams(new RelativeLayout.LayoutParams(width / 3, width / 3));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (!TextUtils.isEmpty(multiImageSelectionModelArrayList
                    .get(position).getImgPath())) {
                imageLoader.displayImage(multiImageSelectionModelArrayList
                        .get(position).getImgPath(), holder.ivMain, options);
            }
            // Both branches set visibility and alpha on each bind because a recycled cell may
            // carry the other state.
            if (multiImageSelectionModelArrayList.get(position).isSelected()) {
                holder.ivSelect.setVisibility(View.VISIBLE);
                holder.ivMain.startAnimation(alpha);
            } else {
                holder.ivSelect.setVisibility(View.GONE);
                holder.ivMain.startAnimation(alphaNormal);
            }
            return convertView;
        }

        /**
         * get selected one image list
         */
        public ArrayList<MultiImageSelectionModel> getSelected() {
            // Collects selected models by scanning their flags, in grid order rather than tap
            // order.
            ArrayList<MultiImageSelectionModel> dataT = new ArrayList<MultiImageSelectionModel>();
            for (int i = 0; i < multiImageSelectionModelArrayList.size(); i++) {
                if (multiImageSelectionModelArrayList.get(i).isSelected()) {
                    dataT.add(multiImageSelectionModelArrayList.get(i));
                }
            }
            return dataT;
        }

        public ArrayList<String> getSelectedPathArrayList() {
            // Returns the live list, not a copy, so changes made by callers reach the adapter.
            return selectedArrayList;
        }

        /**
         * Toggles the model and updates the tapped cell directly through its ViewHolder tag, so v
         * must be the cell built by getView. Deselecting removes the first equal path and lowers
         * the count, never below 0. Selecting is refused once selected equals the limit.
         */
        public void changeSelection(View v, int position) {
            if (multiImageSelectionModelArrayList.get(position).isSelected()) {
                if (selected != 0) {
                    selected--;
                }
                selectedArrayList.remove(multiImageSelectionModelArrayList.get(position).getImgPath());
                multiImageSelectionModelArrayList.get(position).setIsSelected(false);
                ((ViewHolder) v.getTag()).ivSelect.setVisibility(View.GONE);
                ((ViewHolder) v.getTag()).ivMain.startAnimation(alphaNormal);

            } else if (selected != Const.MAX_IMAGE_SELECTION_SIZE) {
                selected++;
                multiImageSelectionModelArrayList.get(position).setIsSelected(true);
                selectedArrayList.add(multiImageSelectionModelArrayList.get(position).getImgPath());
                ((ViewHolder) v.getTag()).ivSelect.setVisibility(View.VISIBLE);
                ((ViewHolder) v.getTag()).ivMain.startAnimation(alpha);
            } else {
                // Marks the refused tap for the click handler, which shows the toast and resets
                // the count.
                selected = Const.MAX_IMAGE_SELECTION_SIZE + 1;
            }

        }

        private class ViewHolder {
            ImageView ivMain;
            ImageView ivSelect;
        }
    }

    /**
     * Album grid adapter; it mirrors ChildAdapter's loader setup but has no selection logic.
     */
    public class ParentAdapter extends BaseAdapter {
        public int selected = 0;
        private LayoutInflater infalter;
        private Context mContext;
        private ArrayList<GalleryPhotoAlbum> multiImageSelectionModelArrayList;
        private ImageLoader imageLoader;
        private ImageLoaderConfiguration config;
        private DisplayImageOptions options;

        public ParentAdapter(Context c, ArrayList<GalleryPhotoAlbum> multiImageSelectionModels) {
            infalter = (LayoutInflater) c
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mContext = c;
            multiImageSelectionModelArrayList = multiImageSelectionModels;
            multiImageSelectionModelArrayList.trimToSize();
            imageLoader = ImageLoader.getInstance();
            config = new ImageLoaderConfiguration.Builder(mContext)
                    .threadPoolSize(1).threadPriority(Thread.NORM_PRIORITY - 2)
                    .memoryCacheSize(2500000)
                    .memoryCache(
                            new FIFOLimitedMemoryCache(2400000))
                    .denyCacheImageMultipleSizesInMemory()
                    .memoryCacheSize(2 * 1024 * 1024)
                    .discCacheFileNameGenerator(
                            new HashCodeFileNameGenerator()).build();
            imageLoader.init(config);

            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.ic_launcher)
                    .showImageOnFail(R.drawable.ic_launcher).cacheInMemory(true)
                    .cacheOnDisk(true)
                    .considerExifParams(false)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565)
                    .build();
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

            ViewHolder holder;
            if (convertView == null) {
                convertView = infalter.inflate(R.layout.row_photo_folder_gallery, null);
                holder = new ViewHolder();
                holder.ivMain = (ImageView) convertView
                        .findViewById(R.id.iv_main_row_photo_folder_gallery);
                holder.tvFolderName = (TextView) convertView
                        .findViewById(R.id.tv_folder_name_row_photo_folder_gallery);
                holder.tvImageCount = (TextView) convertView
                        .findViewById(R.id.tv_image_count_row_photo_folder_gallery);

                // Square cover half the display width, e.g. 540 pixels for a 1080-wide display.
                holder.ivMain.setLayoutParams(new RelativeLayout.LayoutParams(width / 2, width / 2));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Cover URI from the album's grouped row; an empty value skips loading.
            if (!TextUtils.isEmpty(multiImageSelectionModelArrayList
                    .get(position).getData())) {
                imageLoader.displayImage(multiImageSelectionModelArrayList
                        .get(position).getData(), holder.ivMain, options);
            }
            holder.tvFolderName.setText(multiImageSelectionModelArrayList
                    .get(position).getBucketName());
            // Appending an empty string turns the int count into text; passing the int alone would
            // be taken as a string resource id.
            holder.tvImageCount.setText(multiImageSelectionModelArrayList
                    .get(position).getTotalCount() + "");
            return convertView;
        }

        private class ViewHolder {
            ImageView ivMain;
            TextView tvFolderName;
            TextView tvImageCount;
        }
    }
}
