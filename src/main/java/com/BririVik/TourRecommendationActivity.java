/*
 * Runs one tour step that fetches recommended people for the logged-in user, shows them sorted by
 * name in a checkable list, and sends the checked user ids to the server before moving on to the
 * radar tour screen. Each resume starts AsyncGetRecommendedFriends, whose result fills mUsersList
 * and builds the Adapter. The Adapter tracks checked rows by list position. Save copies the
 * checked ids into selectedIds, which AsyncAddRecommendedFriends reads on its background thread.
 * Skip, or a successful save, starts TourBusinessNetworkRadarActivity with a slide animation
 * without finishing this screen.
 */
package com.BririVik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.UserModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.utils.RoundedBitmapDisplay;
import com.BririVik.webservice.WSAddRecommendedFriendByUserId;
import com.BririVik.webservice.WSGetRecommendedPersonFriends;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

public class TourRecommendationActivity extends Activity {
    /**
     * Both are read from preferences in init; languageId picks the translation for every label and
     * dialog, and loginUserId is the only argument sent when fetching recommendations.
     */
    private String loginUserId = "", languageId = "";
    private DBTableLangTranslation dbTableLangTranslation;
    private TextView mTitleTextView, mNextTextView, mSkipTextView;
    private ListView mListView;
    /**
     * Replaced on each successful fetch and handed to the Adapter by reference, so the Adapter's
     * selection flags are written into these same model objects.
     */
    private ArrayList<UserModel> mUsersList;
    private Adapter adapter;
    private AsyncGetRecommendedFriends asyncGetRecommendedFriends;
    /**
     * Set by onClickNext just before the save task runs and read from that task's doInBackground,
     * so it must be filled before execute is called.
     */
    private ArrayList<String> selectedIds;
    private ImageLoader imageLoader;
    private DisplayImageOptions optionsPerson;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_recommendation);
        init();
        setLanguageText();
        setThemeColor();
    }

    /**
     * Because this runs on every resume, returning to this screen fetches the list again and
     * rebuilds the adapter, which drops any earlier check marks; the click listeners are also set
     * again each time.
     */
    @Override
    protected void onResume() {
        super.onResume();
        apiCallForGetRecommendedConnections();
        mNextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNext();
            }
        });
        mSkipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSkip();
            }
        });
    }

    // Back navigation is disabled during the tour.
    @Override
    public void onBackPressed() {

    }

    private void init() {
        // The preference keys come from string resources, so both values depend on what earlier
        // screens stored under those keys.
        languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));
        loginUserId = Preferences.getPreference(this, getString(R.string.pref_key_userId));
        dbTableLangTranslation = new DBTableLangTranslation(this);
        mTitleTextView = (TextView) findViewById(R.id.tv_screen_title_activity_tour_recommendation);
        mNextTextView = (TextView) findViewById(R.id.tv_next_activity_tour_recommendation);
        mSkipTextView = (TextView) findViewById(R.id.tv_skip_activity_tour_recommendation);
        mListView = (ListView) findViewById(R.id.lv_activity_tour_recommendation);

        imageLoader = ((IBNApplication) getApplicationContext()).getImageLoader();
        // Loading, empty-URI and failed loads all show the same default drawable, so a row never
        // stays blank while its photo is fetched or after a load error.
        optionsPerson = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_tour_user_recommended_default)
                .showImageOnLoading(R.drawable.ic_tour_user_recommended_default)
                .showImageOnFail(R.drawable.ic_tour_user_recommended_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplay(this, 'P', 10, true, ImageView.ScaleType.CENTER_CROP))
                .build();
    }

    private void setLanguageText() {
        mNextTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Save"));
        mSkipTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Skip"));
        mTitleTextView.setText(dbTableLangTranslation.getTranslateWordForNotification(languageId, "Here are some interesting peoples around you"));
    }

    private void setThemeColor() {
        // setStatusBarColor exists only from API 21; the translucent flag is cleared and the
        // draw-bars flag added because the colour is ignored while the status bar is translucent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.tour_bg_color));
        }
    }

    /**
     * With no network only a translated alert appears and nothing is fetched; the list keeps
     * whatever adapter it already had.
     */
    private void apiCallForGetRecommendedConnections() {
        if (CommonUtils.isNetworkAvailable(this)) {
            // A freshly built task is PENDING, so execute is reached through the second branch.
            asyncGetRecommendedFriends = new AsyncGetRecommendedFriends();
            if (asyncGetRecommendedFriends.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetRecommendedFriends = new AsyncGetRecommendedFriends();
                asyncGetRecommendedFriends.execute();
            } else if (asyncGetRecommendedFriends.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetRecommendedFriends.execute();
            }
        } else {
            CommonUtils.dialogWithOk(this,
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void setAdapter() {
        // An empty or missing list leaves the ListView's current adapter in place instead of
        // clearing it.
        if (mUsersList != null && mUsersList.size() > 0) {
            adapter = new Adapter(this, mUsersList);
            mListView.setAdapter(adapter);
        }
    }

    private void onClickNext() {
        // The adapter is null until a fetch returns at least one user, so Save on an empty screen
        // shows the prompt rather than calling the save service.
        if (adapter != null && adapter.isAnyItemSelected()) {
            selectedIds = new ArrayList<String>();
            // The list returned by the adapter replaces the one made on the line before; its order
            // follows HashMap iteration, not screen order.
            selectedIds = adapter.getSelectedItemsArrayList();
            new AsyncAddRecommendedFriends().execute();
        } else {
            // This message and button label are passed as fixed text, without the translation
            // lookup used elsewhere.
            CommonUtils.dialogWithOk(this, "Please select at least one user", "ok");
        }
    }

    private void onClickSkip() {
        startActivity(new Intent(TourRecommendationActivity.this, TourBusinessNetworkRadarActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * Selection is keyed by row position in mapSelectedItem, so it stays valid only while
     * profileModelList keeps the same order and size.
     */
    public class Adapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<UserModel> profileModelList;
        /**
         * Position-to-model map of checked rows; getView redraws each checkbox from it, so check
         * state survives row recycling while scrolling.
         */
        private HashMap<Integer, UserModel> mapSelectedItem = new HashMap<Integer, UserModel>();

        public Adapter(Context context, ArrayList<UserModel> profileModelList) {
            mContext = context;
            this.profileModelList = profileModelList;
        }

        @Override
        public int getCount() {
            return profileModelList.size();
        }

        @Override
        public Object getItem(int position) {
            return profileModelList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder checkHolder;
            // Views are inflated once and then recycled, with the ViewHolder cached in the view
            // tag to avoid repeated findViewById calls.
            if (view == null) {
                checkHolder = new ViewHolder();
                view = LayoutInflater.from(mContext).inflate(R.layout.row_tour_recommendation_list, null);
                checkHolder.mMainImageView = (ImageView) view.findViewById(R.id.iv_main_row_tour_recommendation);
                checkHolder.mCheckBox = (CheckBox) view.findViewById(R.id.cb_check_uncheck_row_tour_recommendation);
                checkHolder.mNameTextView = (TextView) view.findViewById(R.id.tv_name_check_uncheck_row_tour_recommendation);
                view.setTag(checkHolder);
            } else {
                checkHolder = (ViewHolder) view.getTag();
            }
            UserModel mUserModel = profileModelList.get(position);
            checkHolder.mNameTextView.setText(mUserModel.getUserName());
            // The current position is stored on the checkbox because a recycled checkbox may have
            // been bound to another row earlier; the listener reads this tag instead of capturing
            // a stale index.
            checkHolder.mCheckBox.setTag(Integer.valueOf(position));
            // Clearing the listener first keeps the setChecked call below from running the
            // listener of an earlier binding, which would add or remove map entries for this row
            // while it is only being redrawn.
            checkHolder.mCheckBox.setOnCheckedChangeListener(null);
            checkHolder.mCheckBox.setChecked(mapSelectedItem.containsKey(position));
            // The checkbox look is switched by swapping its button drawable, so the drawable must
            // be kept in step with the checked state both here and in the listener.
            checkHolder.mCheckBox.setButtonDrawable(mapSelectedItem.containsKey(position) ? R.drawable.ic_tour_checked : R.drawable.ic_tour_unchecked);
            checkHolder.mMainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

            // A null or empty image path falls back to a fixed default image URL; otherwise a
            // thumbnail URL is derived from the stored path.
            if (mUserModel.getImagePath() != null
                    && mUserModel.getImagePath().compareTo("") != 0) {
                imageLoader.displayImage(CommonUtils.getThumbImg(mContext, mUserModel.getImagePath())
                        , checkHolder.mMainImageView, optionsPerson);
            } else {
                imageLoader.displayImage("https://assets.example/default/ic_tour_user_recommended_default.png"
                        , checkHolder.mMainImageView, optionsPerson);
            }

            checkHolder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    int index = (Integer) buttonView.getTag();
                    UserModel objModel = profileModelList.get(index);
                    // Checking a row stores its model under the position and marks the model
                    // selected; unchecking removes it only if present, so a repeated uncheck
                    // changes nothing.
                    if (isChecked) {
                        checkHolder.mCheckBox.setButtonDrawable(R.drawable.ic_tour_checked);
                        mapSelectedItem.put(index, objModel);
                        changeObject(index, true);
                    } else {
                        checkHolder.mCheckBox.setButtonDrawable(R.drawable.ic_tour_unchecked);
                        if (mapSelectedItem.containsKey(index)) {
                            mapSelectedItem.remove(index);
                            changeObject(index, false);
                        }
                    }
                }
            });
            return view;
        }

        /**
         * Writes the flag onto the shared UserModel; the set call stores the same object back at
         * the same index.
         */
        public void changeObject(int position, boolean isSelected) {
            UserModel objModel = profileModelList.get(position);
            objModel.setSelected(isSelected);
            profileModelList.set(position, objModel);
        }

        public boolean isAnyItemSelected() {
            // True once at least one row is checked; onClickNext uses it to decide between saving
            // and prompting.
            return (mapSelectedItem != null && mapSelectedItem.size() > 0) ? true : false;
        }

        // Builds a bracketed, comma-separated list of the selected user ids.
        public String getSelectedItems() {
            String strSelectedItems = "[";
            int i = 0;
            // For example, checked users with ids 7 and 9 give "[7,9]", the last entry closing the
            // bracket; with nothing checked only "[" is returned, and the id order follows HashMap
            // iteration.
            for (Map.Entry<Integer, UserModel> entry : mapSelectedItem.entrySet()) {
                UserModel objModel = entry.getValue();
                if (i == mapSelectedItem.size() - 1) {
                    strSelectedItems = strSelectedItems + objModel.getUserId() + "]";
                } else {
                    strSelectedItems = strSelectedItems + objModel.getUserId() + ",";
                }
                i++;
            }
            return strSelectedItems;
        }

        public ArrayList<String> getSelectedItemsArrayList() {
            ArrayList<String> selectedItems = new ArrayList<String>();
            for (Map.Entry<Integer, UserModel> entry : mapSelectedItem.entrySet()) {
                UserModel objModel = entry.getValue();
                selectedItems.add(objModel.getUserId());
            }
            return selectedItems;
        }

        private class ViewHolder {
            TextView mNameTextView;
            ImageView mMainImageView;
            CheckBox mCheckBox;
        }
    }

    /**
     * Shows a progress dialog, calls the recommendation service with loginUserId off the main
     * thread, then fills the list or shows an alert on the main thread.
     */
    private class AsyncGetRecommendedFriends extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSGetRecommendedPersonFriends wsGetRecommendedPersonFriends;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(TourRecommendationActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetRecommendedPersonFriends = new WSGetRecommendedPersonFriends(TourRecommendationActivity.this);
            return wsGetRecommendedPersonFriends.executeWebservice(loginUserId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The service returns a status code; the failure and auth cases show the service's own
            // message translated, the server-exception case shows a fixed translated alert, and
            // any other code does nothing beyond closing the dialog.
            if (result == Const.RESULT_SUCCESS) {
                if (wsGetRecommendedPersonFriends.getUserModelList().size() > 0) {
                    mUsersList = new ArrayList<UserModel>();
                    // The service's list replaces the empty one made on the line before, and it is
                    // sorted in place before the adapter is built.
                    mUsersList = wsGetRecommendedPersonFriends.getUserModelList();
                    sortPersonalByName();
                } else {
                    // An empty result leaves mUsersList empty, so setAdapter below does nothing
                    // and any earlier adapter stays shown.
                    mUsersList = new ArrayList<UserModel>();
                }
                setAdapter();
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(TourRecommendationActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, wsGetRecommendedPersonFriends.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                CommonUtils.dialogWithOk(TourRecommendationActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, wsGetRecommendedPersonFriends.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(TourRecommendationActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Sorts mUsersList in place, which also fixes the row positions that the Adapter's selection
     * map relies on.
     */
    private void sortPersonalByName() {
        Collections.sort(mUsersList, new sortPersonalBasedOnName());
    }

    public class sortPersonalBasedOnName implements Comparator {
        @Override
        public int compare(Object o1, Object o2) {
            UserModel p1 = (UserModel) o1;
            UserModel p2 = (UserModel) o2;
            // Case is ignored, so "alice" sorts before "Bob"; a null user name on either side
            // throws here.
            return p1.getUserName().compareToIgnoreCase(p2.getUserName());
        }
    }

    /**
     * Sends selectedIds to the add-friend service off the main thread and, only on success, moves
     * to the radar tour screen; other results show the same kinds of alerts as the fetch task.
     */
    private class AsyncAddRecommendedFriends extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSAddRecommendedFriendByUserId wsAddRecommendedFriendByUserId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(TourRecommendationActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsAddRecommendedFriendByUserId = new WSAddRecommendedFriendByUserId(TourRecommendationActivity.this);
            // selectedIds is read here on the background thread, so it must not be replaced while
            // this task runs.
            return wsAddRecommendedFriendByUserId.executeWebservice(selectedIds);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                // Same destination and animation as Skip, so saving and skipping lead to the same
                // next step.
                startActivity(new Intent(TourRecommendationActivity.this, TourBusinessNetworkRadarActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(TourRecommendationActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, wsAddRecommendedFriendByUserId.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                CommonUtils.dialogWithOk(TourRecommendationActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, wsAddRecommendedFriendByUserId.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(TourRecommendationActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
