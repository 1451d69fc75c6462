/*
 * Shows one announcement, fetched by its id from a web service, inside the MainActivity host.
 * onCreateView inflates the layout once, reads preferences and the id from the fragment arguments,
 * then starts an AsyncTask. The result of that task fills the subject, the body text and two
 * horizontal strips: one for server images and one for up to three YouTube links. Both strip
 * adapters scale each thumbnail to the shared expectedHeight, and a tap opens
 * ScrollImageVideoActivity with the tapped position and the full list. The title bar, image loader
 * and translation table all come from casts to MainActivity, so the fragment only works inside
 * that activity.
 */
package com.BririVik.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.ScrollImageVideoActivity;
import com.BririVik.model.Announcement;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.utils.TwoWayView;
import com.BririVik.webservice.WSGetAnnouncementById;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;

/**
 * Keeps the inflated view across view recreation, so the announcement request runs only once per
 * fragment instance.
 */
public class AnnouncementFragment extends Fragment {

    private View rootView;
    /**
     * Fragment arguments are captured in onCreate. getDataFromIntent reads the announcement id
     * from here, so a fragment created without arguments keeps announcementId empty.
     */
    private Bundle bundle;
    private IBNTextView tvAnnSubject, tvAnnContent;
    private LinearLayout mImagesLayout, mVideoLayout, llMain;
    /**
     * Shared with AsyncGetAnnouncement, which shows it before the request and dismisses it after
     * the result arrives.
     */
    private ProgressDialog progressDialog;
    private AsyncGetAnnouncement asyncGetAnnouncement;
    private String languageId = "";
    private TwoWayView hImageListView, hVideoListView;
    private HImageListAdapter imageListAdapter;
    private HVideoListAdapter videoListAdapter;

    /**
     * Lists handed to the adapters and later to the viewer activity. Each setDataToView rebuilds
     * both, and a list is left empty when its section is hidden.
     */
    private ArrayList<PostImageListModel> imageArrayList, youTubeArrayList;
    private int themeId;

    /**
     * Announcement returned by the web service. It stays null until onPostExecute succeeds, and
     * setDataToView reads it, so that method must only run after a successful fetch.
     */
    private Announcement model;
    private String announcementId = "";
    /**
     * Strip row height in pixels, set in init. Every thumbnail width in both adapters is scaled
     * from it.
     */
    private int expectedHeight = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read once here. onCreateView runs later and relies on bundle already being
        // set.
        bundle = getArguments();
    }

    /**
     * Reconfigures the host title bar each time the fragment returns to the foreground: chat
     * header hidden, normal header and back arrow shown, translated announcement title and
     * announcement icon set. The casts require the host to be MainActivity.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_announcement)));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_announcement_white);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView survives view destruction. When the view is recreated, the cached tree is
        // detached from its previous parent, because a View can have only one parent and adding it
        // again would throw.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // Setup runs on first creation only: the layout is inflated and the request is sent.
            // Later calls return the cached view without another request.
            rootView = inflater.inflate(R.layout.fragment_announcement, container, false);

            // Order matters here. init sets languageId, which the dialogs use, and
            // getDataFromIntent must set announcementId before the background task reads it.
            init(rootView);
            setThemeColor();
            getDataFromIntent();

            apiCallForGetAnnouncement();
        }

        return rootView;
    }

    private void init(View rootView) {
        // The language id selects the translation for every title, dialog text and button label in
        // this fragment.
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        // Dividing by density and then multiplying back leaves the pixel size of
        // gallery_image_height, truncated to int. For example, 150.0 px at density 2.0 gives 75.0
        // and then 150.
        expectedHeight = (int) ((getResources().getDimension(R.dimen.gallery_image_height) / getResources().getDisplayMetrics().density) * getResources().getDisplayMetrics().density);

        tvAnnSubject = (IBNTextView) rootView.findViewById(R.id.tvAnnSubject);
        tvAnnContent = (IBNTextView) rootView.findViewById(R.id.tvAnnContent);

        mImagesLayout = (LinearLayout) rootView.findViewById(R.id.ll_images_fragment_announcement);
        mVideoLayout = (LinearLayout) rootView.findViewById(R.id.ll_video_fragment_announcement);
        llMain = (LinearLayout) rootView.findViewById(R.id.llMain);

        hImageListView = (TwoWayView) rootView.findViewById(R.id.hlv_images_fragment_announcement);
        hImageListView.setVerticalScrollBarEnabled(false);
        hImageListView.setHorizontalScrollBarEnabled(true);
        // With these flags, touch scrolling keeps loading (pauseOnScroll is false), while a fling
        // pauses the shared image loader until the strip settles.
        hImageListView.setOnScrollListener(new PauseOnScrollListener(((MainActivity) getActivity()).imageLoader, false, true));

        hVideoListView = (TwoWayView) rootView.findViewById(R.id.hlv_videos_fragment_announcement);
        hVideoListView.setVerticalScrollBarEnabled(false);
        hVideoListView.setHorizontalScrollBarEnabled(true);
        hVideoListView.setOnScrollListener(new PauseOnScrollListener(((MainActivity) getActivity()).imageLoader, false, true));
    }

    private void setThemeColor() {

    }

    private void apiCallForGetAnnouncement() {

        // Without a connection no task is created, and the user gets a translated OK dialog
        // instead.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A newly constructed AsyncTask is always PENDING, so the PENDING branch is the one
            // that executes it.
            asyncGetAnnouncement = new AsyncGetAnnouncement();
            if (asyncGetAnnouncement.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetAnnouncement = new AsyncGetAnnouncement();
                asyncGetAnnouncement.execute();
            } else if (asyncGetAnnouncement.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetAnnouncement.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void getDataFromIntent() {
        if (bundle != null) {
            // The key comes from the param_announcementId string resource, so the caller must put
            // the id under that same key. If the arguments are absent, the id stays empty.
            announcementId = bundle.getString(getString(R.string.param_announcementId));
        }
    }

    private void setDataToView() {

        // Called only from onPostExecute after a successful fetch, so model is set and the views
        // are touched on the UI thread.
        tvAnnSubject.setText(model.getAnnouncementSubject());
        tvAnnContent.setText(model.getContent());

        // Each server image becomes a PostImageListModel of type image with its stored size, so
        // the adapter can size the thumbnail before it downloads. An empty or missing list hides
        // the images section instead.
        if (model.getImageList() != null && model.getImageList().size() > 0) {

            imageArrayList = new ArrayList<PostImageListModel>();
            mImagesLayout.setVisibility(View.VISIBLE);

            imageArrayList = new ArrayList<PostImageListModel>();

            for (int i = 0; i < model.getImageList().size(); i++) {
                PostImageListModel imageModel = new PostImageListModel();
                imageModel.id = model.getImageList().get(i).id;
                imageModel.type = "image";
                imageModel.height = model.getImageList().get(i).height;
                imageModel.width = model.getImageList().get(i).width;
                imageModel.imageUrl = model.getImageList().get(i).imageUrl;
                imageModel.videoUrl = "";
                imageArrayList.add(imageModel);
            }

            imageListAdapter = new HImageListAdapter(imageArrayList);
            hImageListView.setAdapter(imageListAdapter);
        } else {
            imageArrayList = new ArrayList<PostImageListModel>();
            mImagesLayout.setVisibility(View.GONE);
        }

        // The three fixed video URL slots are trimmed before testing, so a slot holding only
        // spaces counts as empty. If all three are empty, the video section is hidden.
        if (TextUtils.isEmpty(model.getAnnouncementVideoURL1().trim()) && TextUtils.isEmpty(model.getAnnouncementVideoURL2().trim()) && TextUtils.isEmpty(model.getAnnouncementVideoURL3().trim())) {
            mVideoLayout.setVisibility(View.GONE);
            youTubeArrayList = new ArrayList<PostImageListModel>();
        } else {
            int videoCnt = 0;

            if (!TextUtils.isEmpty(model.getAnnouncementVideoURL1().trim()))
                videoCnt++;
            if (!TextUtils.isEmpty(model.getAnnouncementVideoURL2().trim()))
                videoCnt++;
            if (!TextUtils.isEmpty(model.getAnnouncementVideoURL3().trim()))
                videoCnt++;

            // Non-empty slots are kept in the order 1, 2, 3, so the list holds at most three
            // links, which matches HVideoListAdapter.getViewTypeCount.
            ArrayList<String> videoList = new ArrayList<String>();

            if (!TextUtils.isEmpty(model.getAnnouncementVideoURL1().trim()))
                videoList.add(model.getAnnouncementVideoURL1().toString());

            if (!TextUtils.isEmpty(model.getAnnouncementVideoURL2().trim()))
                videoList.add(model.getAnnouncementVideoURL2().toString());

            if (!TextUtils.isEmpty(model.getAnnouncementVideoURL3().trim()))
                videoList.add(model.getAnnouncementVideoURL3().toString());

            youTubeArrayList = new ArrayList<PostImageListModel>();

            for (int i = 0; i < videoList.size(); i++) {
                PostImageListModel imageModel = new PostImageListModel();
                imageModel.id = "";
                // Video entries carry the link itself in imageUrl and leave the size fields blank.
                // HVideoListAdapter derives the thumbnail from that link and the width from the
                // loaded bitmap.
                imageModel.type = "youTube";
                imageModel.height = "";
                imageModel.width = "";
                imageModel.imageUrl = videoList.get(i);
                imageModel.videoUrl = "";
                youTubeArrayList.add(imageModel);
            }

            mVideoLayout.setVisibility(View.VISIBLE);
            videoListAdapter = new HVideoListAdapter(youTubeArrayList);
            hVideoListView.setAdapter(videoListAdapter);
        }
    }

    /**
     * Loads the announcement off the main thread. The progress dialog is shown in onPreExecute and
     * closed in onPostExecute, and both of those run on the UI thread.
     */
    private class AsyncGetAnnouncement extends AsyncTask<Void, Void, Integer> {
        /**
         * Kept as a field so onPostExecute can read the parsed object and the server message from
         * the same instance that ran the request.
         */
        private WSGetAnnouncementById wsGetAnnouncementById;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... arg0) {
            wsGetAnnouncementById = new WSGetAnnouncementById(getActivity());
            // The returned status code selects the branch taken in onPostExecute.
            return wsGetAnnouncementById.executeWebservice(announcementId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // The dialog is dismissed before branching, so no result code, including an unknown
            // one, leaves it on screen.
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            if (result == Const.RESULT_SUCCESS) {
                // The main content layout is made visible only on success.
                llMain.setVisibility(View.VISIBLE);
                model = wsGetAnnouncementById.getAnnouncementObject();

                setDataToView();
            } else if (result == Const.RESULT_FAIL) {

                // A 'No Record Found.' message, matched case-insensitively, shows nothing. Any
                // other failure message is translated and shown in an OK dialog.
                if (!wsGetAnnouncementById.getMessage().equalsIgnoreCase("No Record Found.")) {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetAnnouncementById.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }

            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetAnnouncementById.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                // A server exception shows the generic translated server error rather than the
                // service message.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Adapter for the server images strip. Each row is set up once for its position and shows a
     * medium thumbnail scaled to expectedHeight.
     */
    public class HImageListAdapter extends BaseAdapter {

        private ArrayList<PostImageListModel> arrayList;

        public HImageListAdapter(ArrayList<PostImageListModel> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Returning the position as the view type, together with one type per item, gives every
         * row its own type. A row view is therefore only handed back for its own position.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Math.max keeps at least one view type when the list is empty, since BaseAdapter
            // requires a count of one or more.
            return Math.max(1, arrayList.size());
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;

            // All setup happens only when no recycled view is passed in. A recycled view is
            // returned as is, which works because of the per-position view types above.
            if (convertView == null) {
                holder = new Holder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.row_imageviewer, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.row_imageviewer_iv);
                holder.ivVideo = (ImageView) convertView.findViewById(R.id.row_imageviewer_iv_play);
                ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.row_imageviewer_pb);

                // height and width are strings in the model and must parse as integers; otherwise
                // parseInt throws NumberFormatException.
                int imgHeight = Integer.parseInt(arrayList.get(position).height);
                int imgWidth = Integer.parseInt(arrayList.get(position).width);

                if (imgHeight > 0 && imgWidth > 0) {
                    // The width keeps the image's aspect ratio at the fixed height. For example,
                    // 800x600 with expectedHeight 300 gives 300*800/600 = 400. Zero or negative
                    // sizes, or a result that truncates to 0, fall back to a WRAP_CONTENT width.
                    int newWidth = (expectedHeight * imgWidth) / imgHeight;

                    if (newWidth > 0) {
                        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newWidth, expectedHeight));
                    } else {
                        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
                    }
                } else {
                    holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));
                }

                // The play overlay is hidden because these rows are still images. The loader gets
                // the medium thumbnail URL built by CommonUtils.getThumbImg.
                holder.ivVideo.setVisibility(View.GONE);
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(arrayList.get(position).imageUrl, getString(R.string.medium)), holder.imageView, ((MainActivity) getActivity()).optionsHorizontalView, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        progressBar.setVisibility(View.GONE);
                        // On failure the bitmap is cleared, so the row shows no stale picture.
                        holder.imageView.setImageBitmap(null);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        progressBar.setVisibility(View.GONE);
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                        progressBar.setVisibility(View.GONE);
                    }
                });

                holder.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            Global.doNotRestartChatService = true;

                            Intent i = new Intent(getActivity(), ScrollImageVideoActivity.class);

                            // The viewer gets the tapped position and the whole list, which goes
                            // in as a Serializable extra, so it can open at the tapped item.
                            i.putExtra("position", position);
                            i.putExtra("arrayList", arrayList);
                            startActivity(i);
                        }
                    }
                });
            } else
                holder = (Holder) convertView.getTag();

            return convertView;
        }

        class Holder {
            ImageView imageView, ivVideo;
        }
    }

    /**
     * Adapter for the video strip. Each entry holds a YouTube link, and its row shows the video
     * thumbnail with the play overlay visible.
     */
    public class HVideoListAdapter extends BaseAdapter {

        private ArrayList<PostImageListModel> arrayList;

        public HVideoListAdapter(ArrayList<PostImageListModel> arrayList) {
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public Object getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            // Three types cover the at most three video slots that setDataToView can produce.
            // getItemViewType returns the position, so each row keeps its own view.
            return 3;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            Holder holder;

            if (convertView == null) {
                holder = new Holder();
                convertView = getActivity().getLayoutInflater().inflate(R.layout.row_imageviewer, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.row_imageviewer_iv);
                holder.ivVideo = (ImageView) convertView.findViewById(R.id.row_imageviewer_iv_play);
                ProgressBar progressBar = (ProgressBar) convertView.findViewById(R.id.row_imageviewer_pb);
                // The width starts as WRAP_CONTENT because video entries carry no size. The real
                // width is set once the thumbnail bitmap has loaded.
                holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, expectedHeight));

                // Build the YouTube thumbnail URL from a watch link or a short youtu.be link
                String videoThumb = "";
                if (arrayList.get(position).imageUrl.startsWith("http://www.youtube.com/watch?v") || arrayList.get(position).imageUrl.startsWith("https://www.youtube.com/watch?v")) {
                    String videoId = arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf("v=") + 2, arrayList.get(position).imageUrl.length());
                    videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                } else if (arrayList.get(position).imageUrl.startsWith("http://youtu.be/") || arrayList.get(position).imageUrl.startsWith("https://youtu.be/")) {
                    String videoId = arrayList.get(position).imageUrl.substring(arrayList.get(position).imageUrl.indexOf(".be/") + 4, arrayList.get(position).imageUrl.length());
                    videoThumb = "http://img.youtube.com/vi/" + videoId + "/0.jpg";
                }

                holder.ivVideo.setVisibility(View.VISIBLE);
                ((MainActivity) getActivity()).imageLoader.displayImage(videoThumb, holder.imageView, ((MainActivity) getActivity()).optionsHorizontalView, new ImageLoadingListener() {

                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        progressBar.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                        progressBar.setVisibility(View.GONE);
                        holder.imageView.setImageBitmap(null);
                    }

                    @Override
                    public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                        progressBar.setVisibility(View.GONE);

                        // The loaded drawable is cast to BitmapDrawable to read the bitmap's real
                        // size, and the width is rescaled to expectedHeight. For example, a
                        // 480x360 thumbnail at height 300 gives 300*480/360 = 400.
                        Bitmap b = ((BitmapDrawable) holder.imageView.getDrawable()).getBitmap();
                        int width = b.getWidth();
                        int height = b.getHeight();

                        int newwidth = (expectedHeight * width) / height;
                        holder.imageView.setLayoutParams(new RelativeLayout.LayoutParams(newwidth, expectedHeight));
                    }

                    @Override
                    public void onLoadingCancelled(String arg0, View arg1) {
                        progressBar.setVisibility(View.GONE);
                    }
                });

                holder.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            Global.doNotRestartChatService = true;

                            Intent i = new Intent(getActivity(), ScrollImageVideoActivity.class);
                            // This is the same hand-off as the image strip, so the viewer receives
                            // the entries typed youTube with their links in imageUrl.
                            i.putExtra("position", position);
                            i.putExtra("arrayList", arrayList);
                            startActivity(i);
                        }
                    }
                });
            } else
                holder = (Holder) convertView.getTag();

            return convertView;
        }

        class Holder {
            ImageView imageView, ivVideo;
        }
    }

    /**
     * Ties the shared ImageLoader to a strip's scroll state. Loading pauses during touch scrolling
     * or flinging, depending on the two flags, and resumes when the strip goes idle.
     */
    public class PauseOnScrollListener implements TwoWayView.OnScrollListener {

        private ImageLoader imageLoader;
        private boolean pauseOnScroll;
        private boolean pauseOnFling;

        public PauseOnScrollListener(ImageLoader imageLoader, boolean pauseOnScroll, boolean pauseOnFling) {
            this.imageLoader = imageLoader;
            this.pauseOnScroll = pauseOnScroll;
            this.pauseOnFling = pauseOnFling;
        }

        @Override
        public void onScrollStateChanged(TwoWayView view, int scrollState) {
            // 0 = idle, 1 = touch scroll, 2 = fling
            switch (scrollState) {
                case 0:
                    // Idle always resumes, whatever the flags are, so a pause from either
                    // scrolling mode is undone once the strip stops.
                    imageLoader.resume();
                    break;
                case 1:
                    if (pauseOnScroll) {
                        imageLoader.pause();
                    }
                    break;
                case 2:
                    if (pauseOnFling) {
                        imageLoader.pause();
                    }
                    break;
            }
        }

        @Override
        public void onScroll(TwoWayView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }
    }
}
