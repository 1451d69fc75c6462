/*
 * Shows a list of recommended people as a tour step, lets the user tick up to ten of them, and
 * then either sends the picks to a web service or skips ahead to WeekTourTradingNetworkActivity.
 * On resume, AsyncGetRecommendedFriends fetches the list for the logged-in user, sorts it by name
 * and hands it to the inner Adapter. The Adapter tracks each selection both as a flag on the
 * UserModel and in a map keyed by position. Save copies the map's user ids into selectedIds, which
 * AsyncAddRecommendedFriends posts in the background; success, like Skip, finishes this screen and
 * opens the next one. Labels and alerts are translated through DBTableLangTranslation using the
 * stored language id.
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

public class WeekTourRecommendationActivity extends Activity {

    private TextView mTitleTextView, mNextTextView, mSkipTextView;
    private ListView mListView;
    private Adapter adapter;

    private DisplayImageOptions optionsPerson;
    private ImageLoader imageLoader;

    /**
     * Ids picked on Save. onClickNext sets this field before the add task starts, because that
     * task's background step reads it rather than taking parameters.
     */
    private ArrayList<String> selectedIds;

    private String loginUserId = "", languageId = "";

    /**
     * Task handles are kept so onDestroy can cancel them and dismiss their progress dialogs.
     */
    private AsyncGetRecommendedFriends asyncGetRecommendedFriends;
    private AsyncAddRecommendedFriends asyncAddRecommendedFriends;

    /**
     * Filled by the fetch task and passed by reference to the adapter, so selection flags set by
     * the adapter land on these same UserModel objects.
     */
    private ArrayList<UserModel> mUsersList;

    private DBTableLangTranslation dbTableLangTranslation;

    /**
     * init must run first, because setLanguageText needs both the views and the translation table
     * that init creates.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_tour_recommendation);
        init();
        setLanguageText();
        setThemeColor();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetches only until an adapter has been set, so returning to the screen keeps the list
        // and its selections.
        if (adapter == null) {
            apiCallForGetRecommendedConnections();
        }
        // Listeners are reattached on every resume, and each call replaces the previous one.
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

    /**
     * The fetch is cancelled with interruption, while the save is cancelled without interrupting
     * its thread. Either way the task's onPostExecute no longer runs, so its progress dialog is
     * dismissed here instead.
     */
    @Override
    protected void onDestroy() {
        if (asyncGetRecommendedFriends != null) {
            asyncGetRecommendedFriends.cancel(true);
            if (asyncGetRecommendedFriends.progressDialog != null && asyncGetRecommendedFriends.progressDialog.isShowing()) {
                asyncGetRecommendedFriends.progressDialog.dismiss();
            }
        }
        if (asyncAddRecommendedFriends != null) {
            asyncAddRecommendedFriends.cancel(false);
            if (asyncAddRecommendedFriends.progressDialog != null && asyncAddRecommendedFriends.progressDialog.isShowing()) {
                asyncAddRecommendedFriends.progressDialog.dismiss();
            }
        }
        super.onDestroy();
    }

    /**
     * Back does nothing, so this screen is left only through Save or Skip.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * method to initialize all the views
     */
    private void init() {
        // Preferences are read before the fetch, which sends loginUserId, and before any
        // translation, which uses languageId.
        languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));
        loginUserId = Preferences.getPreference(this, getString(R.string.pref_key_userId));
        dbTableLangTranslation = new DBTableLangTranslation(this);
        mTitleTextView = (TextView) findViewById(R.id.tv_screen_title_activity_week_tour_recommendation);
        mNextTextView = (TextView) findViewById(R.id.tv_next_activity_week_tour_recommendation);
        mSkipTextView = (TextView) findViewById(R.id.tv_skip_activity_week_tour_recommendation);
        mListView = (ListView) findViewById(R.id.lv_activity_week_tour_recommendation);

        imageLoader = ((IBNApplication) getApplicationContext()).getImageLoader();
        // The same default drawable is used for an empty URI, while loading and on failure. Images
        // are cached in memory and on disk, and drawn through RoundedBitmapDisplay with center
        // crop.
        optionsPerson = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_tour_user_recommended_default)
                .showImageOnLoading(R.drawable.ic_tour_user_recommended_default)
                .showImageOnFail(R.drawable.ic_tour_user_recommended_default)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplay(this, 'P', 10, true,
                        ImageView.ScaleType.CENTER_CROP))
                .build();
    }

    /**
     * to set language text
     */
    private void setLanguageText() {
        // English phrases act as keys into the translation table for the stored language.
        mNextTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Save"));
        mSkipTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Skip"));
        mTitleTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Here are some interesting peoples around you"));
    }

    /**
     * to set color in API 21(Lollipop) and higher
     */
    private void setThemeColor() {
        int currentapiVersion = android.os.Build.VERSION.SDK_INT;
        // setStatusBarColor exists only from API 21. Clearing the translucent flag and enabling
        // system bar backgrounds let the colour be drawn.
        if (currentapiVersion >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.tour_bg_color));
        }
    }

    /**
     * API call to get recommended connections
     */
    private void apiCallForGetRecommendedConnections() {
        // Without a network no task starts and a translated alert is shown. The adapter then stays
        // null, so the next onResume tries again.
        if (CommonUtils.isNetworkAvailable(this)) {
            asyncGetRecommendedFriends = new AsyncGetRecommendedFriends();
            // A newly built task starts in PENDING, so the PENDING branch is the one that runs it.
            if (asyncGetRecommendedFriends.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetRecommendedFriends = new AsyncGetRecommendedFriends();
                asyncGetRecommendedFriends.execute();
            } else if (asyncGetRecommendedFriends.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetRecommendedFriends.execute();
            }
        } else {
            CommonUtils.dialogWithOk(this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * API call to add recommended friends
     */
    private void apiCallForAddRecommendedFriends() {
        if (CommonUtils.isNetworkAvailable(this)) {
            // The task runs with whatever selectedIds holds at this moment.
            asyncAddRecommendedFriends = new AsyncAddRecommendedFriends();
            if (asyncAddRecommendedFriends.getStatus() == AsyncTask.Status.FINISHED) {
                asyncAddRecommendedFriends = new AsyncAddRecommendedFriends();
                asyncAddRecommendedFriends.execute();
            } else if (asyncAddRecommendedFriends.getStatus() == AsyncTask.Status.PENDING) {
                asyncAddRecommendedFriends.execute();
            }
        } else {
            CommonUtils.dialogWithOk(this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * to set adapter
     */
    private void setAdapter() {
        // An empty or missing list sets no adapter, so adapter stays null. Save then shows the
        // select-one dialog, and the next resume fetches again.
        if (mUsersList != null && mUsersList.size() > 0) {
            adapter = new Adapter(this, mUsersList);
            mListView.setAdapter(adapter);
        }
    }

    /**
     * on click next
     */
    private void onClickNext() {
        // Selections are read from the adapter's map, not from the UserModel flags.
        if (adapter != null && adapter.isAnyItemSelected()) {
            selectedIds = new ArrayList<>();
            // selectedIds must be filled before apiCallForAddRecommendedFriends starts the task
            // that reads it.
            selectedIds = adapter.getSelectedItemsArrayList();
            apiCallForAddRecommendedFriends();
        } else {
            // This message is a fixed English string, unlike the translated alerts elsewhere.
            CommonUtils.dialogWithOk(this, "Please select at least one user", "ok");
        }
    }

    /**
     * on clickSkip
     */
    private void onClickSkip() {
        // finish comes before startActivity so this screen leaves the back stack. The slide
        // animation matches the one used after a successful save.
        finish();
        startActivity(new Intent(this, WeekTourTradingNetworkActivity.class));
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    /**
     * to sort Recommended persons
     */
    private void sortPersonalByName() {
        // Sorts mUsersList in place, so it must run before setAdapter hands the list over.
        Collections.sort(mUsersList, new sortPersonalBasedOnName());
    }

    /**
     * adapter for the recommended persons list
     */
    public class Adapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<UserModel> profileModelList;
        /**
         * Maps row position to the selected user. changeObject keeps it in step with each
         * UserModel's selected flag, and its size caps selections at ten.
         */
        private HashMap<Integer, UserModel> mapSelectedItem = new HashMap<>();

        public Adapter(Context context, ArrayList<UserModel> profileModels) {
            this.mContext = context;
            this.profileModelList = profileModels;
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
            // The row id is just the position.
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {


            ViewHolder holder;
            // Rows are recycled: a new view gets a ViewHolder stored as its tag, and a reused one
            // returns its holder. Every field below must therefore be reset for the current
            // position.
            if (v == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = LayoutInflater.from(mContext);
                v = inflater.inflate(R.layout.row_week_tour_recommendation_list, null);
                holder.mMainImageView = (ImageView) v.findViewById(R.id.iv_main_row_week_tour_recommendation_list);
                holder.mCheckImageView = (ImageView) v.findViewById(R.id.iv_check_un_check_row_week_tour_recommendation_list);
                holder.mNameTextView = (TextView) v.findViewById(R.id.tv_name_row_week_tour_recommendation_list);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            final UserModel model = profileModelList.get(position);
            holder.mNameTextView.setText(model.getUserName());
            // The check icon carries its row position, so its click handler knows which item was
            // tapped even after the view is reused for another row.
            holder.mCheckImageView.setTag(position);
            // The icon is drawn from the model flag, not from the map.
            if (model.isSelected()) {
                holder.mCheckImageView.setImageResource(R.drawable.ic_tour_checked);
            } else {
                holder.mCheckImageView.setImageResource(R.drawable.ic_tour_unchecked);
            }

            holder.mMainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // Only a non-empty image path goes through getThumbImg. A null or empty path loads a
            // fixed default image with the same options.
            if (model.getImagePath() != null && model.getImagePath().compareTo("") != 0) {
                imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getImagePath()), holder.mMainImageView, optionsPerson);
            } else {
                imageLoader.displayImage("https://cdn.example/default/ic_tour_user_recommended_default.png", holder.mMainImageView, optionsPerson);
            }
            final ViewHolder holder1 = holder;
            holder.mCheckImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping a selected row clears its flag and its map entry. Tapping an
                    // unselected row adds it only while fewer than ten are picked.
                    int indexPosition = (Integer) v.getTag();
                    UserModel objModel = profileModelList.get(indexPosition);
                    if (model.isSelected()) {
                        holder1.mCheckImageView.setImageResource(R.drawable.ic_tour_unchecked);
                        if (mapSelectedItem.containsKey(indexPosition)) {
                            mapSelectedItem.remove(indexPosition);
                            changeObject(indexPosition, false);
                        }
                    } else {
                        // Example: with 9 picked, a tap makes it 10. The next tap on an unselected
                        // row fails this check and leaves the icon and the map unchanged.
                        if(mapSelectedItem.size()!=10) {
                            holder1.mCheckImageView.setImageResource(R.drawable.ic_tour_checked);
                            mapSelectedItem.put(indexPosition, objModel);
                            changeObject(indexPosition, true);
                        }
                    }
                    // Redraws the visible rows so recycled views pick up the new flags.
                    notifyDataSetChanged();
                }
            });
            return v;
        }

        /**
         * The model is updated in place, and set writes the same object back at that position.
         */
        public void changeObject(int position, boolean isSelected) {
            //for update the particular position value
            UserModel objModel = profileModelList.get(position);
            objModel.setSelected(isSelected);
            profileModelList.set(position, objModel);
        }

        public boolean isAnyItemSelected() {
            return mapSelectedItem != null && mapSelectedItem.size() > 0;
        }

        /**
         * Builds a bracketed comma list in HashMap order, e.g. users 7 and 9 give "[7,9]". With
         * nothing selected it returns just "[".
         */
        public String getSelectedItems() {
            String strSelectedItems = "[";
            int i = 0;
            for (Map.Entry<Integer, UserModel> entry : mapSelectedItem.entrySet()) {
                UserModel objModel = entry.getValue();
                if (i == (mapSelectedItem.size() - 1)) {
                    strSelectedItems += objModel.getUserId() + "]";
                } else {
                    strSelectedItems += objModel.getUserId() + ",";
                }
                i++;
            }
            return strSelectedItems;
        }

        /**
         * The order follows HashMap iteration over positions, not the order in which users were
         * ticked.
         */
        public ArrayList<String> getSelectedItemsArrayList() {
            ArrayList<String> selectedItems = new ArrayList<>();
            for (Map.Entry<Integer, UserModel> entry : mapSelectedItem.entrySet()) {
                UserModel objModel = entry.getValue();
                selectedItems.add(objModel.getUserId());
            }
            return selectedItems;
        }

        private class ViewHolder {
            private ImageView mMainImageView, mCheckImageView;
            private TextView mNameTextView;

        }
    }

    /**
     * AsyncTask to get recommended friends
     */
    private class AsyncGetRecommendedFriends extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSGetRecommendedPersonFriends wsGetRecommendedPersonFriends;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(WeekTourRecommendationActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetRecommendedPersonFriends = new WSGetRecommendedPersonFriends(WeekTourRecommendationActivity.this);
            // Runs on a worker thread. The status code returned here picks the branch in
            // onPostExecute, and the parsed users stay in the service object.
            return wsGetRecommendedPersonFriends.executeWebservice(loginUserId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any result handling, whatever the outcome.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                // A non-empty result is sorted by name. An empty one leaves an empty list, for
                // which setAdapter sets nothing.
                if (wsGetRecommendedPersonFriends.getUserModelList().size() > 0) {
                    mUsersList = new ArrayList<>();
                    mUsersList = wsGetRecommendedPersonFriends.getUserModelList();
                    sortPersonalByName();
                } else {
                    mUsersList = new ArrayList<>();
                }
                setAdapter();
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(WeekTourRecommendationActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, wsGetRecommendedPersonFriends.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                CommonUtils.dialogWithOk(WeekTourRecommendationActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, wsGetRecommendedPersonFriends.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(WeekTourRecommendationActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }

    }

    /**
     * AsyncTask to add recommended friends
     */
    private class AsyncAddRecommendedFriends extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSAddRecommendedFriendByUserId wsAddRecommendedFriendByUserId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(WeekTourRecommendationActivity.this, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsAddRecommendedFriendByUserId = new WSAddRecommendedFriendByUserId((WeekTourRecommendationActivity.this));
            // Sends the ids copied in onClickNext.
            return wsAddRecommendedFriendByUserId.executeWebservice(selectedIds);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Success finishes this screen and opens the next, as Skip does. Other codes only show
            // an alert and leave the selection in place.
            if (result == Const.RESULT_SUCCESS) {
                finish();
                startActivity(new Intent(WeekTourRecommendationActivity.this, WeekTourTradingNetworkActivity.class));
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(WeekTourRecommendationActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, wsAddRecommendedFriendByUserId.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, WeekTourRecommendationActivity.this.getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                CommonUtils.dialogWithOk(WeekTourRecommendationActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, wsAddRecommendedFriendByUserId.getMessage()),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(WeekTourRecommendationActivity.this,
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }

    }

    /**
     * Comparator class to sort Recommended Persons by name
     */
    public class sortPersonalBasedOnName implements Comparator {
        /**
         * Compares user names ignoring case, so "alice" sorts before "Bob". The raw Comparator
         * casts both arguments to UserModel.
         */
        @Override
        public int compare(Object lhs, Object rhs) {
            UserModel model1 = (UserModel) lhs;
            UserModel model2 = (UserModel) rhs;
            return (model1.getUserName().compareToIgnoreCase(model2.getUserName()));
        }
    }
}
