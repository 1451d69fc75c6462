/*
 * Shows a paged list of notifications for the business, network, group or person whose kind and id
 * arrive in the fragment arguments, and toggles between unread and all notifications. onCreateView
 * builds the view once, reads the arguments and starts the first unread fetch. Each fetch runs in
 * one of two AsyncTasks that call WSNotificationList with the shared offsetInt and typeId, append
 * the page to notificationDataList and call setAdapter. Scrolling to the bottom asks for the next
 * page through the loadingMore, loaderCounter and load_counter fields, and setAdapter resets that
 * state once the page is shown. The list is kept until the show-all toggle clears it and starts
 * again at offset 0.
 */
package com.BririVik.fragment;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.NotificationListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.NotificationDataModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSNotificationList;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

/**
 * Implements RefreshListener, but onRefresh has an empty body, so only the toggle button and
 * scroll paging start fetches.
 */
public class OtherNotificationsFragment extends Fragment implements RefreshListener {
    //Common variable
    private View rootView;
    /**
     * Shared by both AsyncTasks: onPreExecute stores the dialog here so onPostExecute can dismiss
     * it.
     */
    private ProgressDialog progressDialog;
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;
    private NotificationListAdapter adapter;
    private Bundle bundle;

    /**
     * Each call path replaces these with a new task instance, because an AsyncTask can be executed
     * only once.
     */
    private AsyncGetNotificationList asyncGetNotificationList;
    private AsyncGetUnreadNotificationList asyncGetUnreadNotificationList;
    
    //Local variable
    private String languageId = "";
    private int themeColor, themeId;
    private String typeId = "", title = "", titleIcon = "";
    private String type = "";
    private String name = "", image_path = "";

    /**
     * Starts true, so the first load shows unread notifications. It picks which task scroll paging
     * starts, is passed to the adapter, and is flipped by the show-all button.
     */
    private boolean isUnread = true;
    /**
     * notificationDataList holds every page fetched since the last reset. tempNotificationDataList
     * holds the page most recently returned by the service.
     */
    private ArrayList<NotificationDataModel> notificationDataList, tempNotificationDataList;

    //Component variable
    private TextView mNoRecordTextView;
    private TextView mNameTextView, mShowAllNotificationTextView;
    private ImageView mMainImageView;
    private LinearLayout mHeaderLayout;
    private ListView mNotificationListView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are kept here and read later by getDataFromIntent, after the views exist.
        bundle = getArguments();
    }

    /**
     * Runs on every resume, so MainActivity's shared title bar is set again after returning from
     * the help fragment. The listeners set here are removed again in onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleTextView.setText(title);
        // A null or empty titleIcon hides the icon. Otherwise the drawable is looked up by name at
        // runtime with getIdentifier and no default type, so the bundle string must carry its own
        // type prefix.
        if (titleIcon == null || titleIcon.equals("")) {
            ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);
        } else {
            ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier(titleIcon, null, "com.IBNISLAMIC"));
        }
        // The toggle only acts when CommonUtils.isClickEnable() returns true.
        mShowAllNotificationTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    onClickShowAllNotification();
                }
            }
        });

        /**
         * For lazy loading
         */
        mNotificationListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // The image loader is paused while the list is flung and resumed in every other
                // scroll state, so images are not loaded for rows flying past.
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    ((MainActivity) getActivity()).imageLoader.pause();
                } else {
                    ((MainActivity) getActivity()).imageLoader.resume();
                }
            }

            // Starts the next page request when the list is scrolled to its end.
            public void onScroll(AbsListView view, int first,
                    int visible, int total) {
                // first + visible equals total only when the last adapter row is on screen. For
                // example, first 15, visible 5 and total 20 gives 20.
                int lastInScreen = first + visible;
                // loadingMore is false while a page request is in flight, so repeated onScroll
                // calls at the bottom start no second request.
                if ((lastInScreen == total) && loadingMore == true) {
                    // Integer division gives the average page size loaded so far. For example, a
                    // first page of 20 gives 20 / 1 = 20 and paging continues. Adding a 5-item
                    // second page gives 25 / 2 = 12, below 20, so no further page is requested.
                    int j = loaderCounter / load_counter;
                    if (j >= 20) {
                        loadingMore = false;
                        // Remembers how many rows were shown, so setAdapter can scroll to the
                        // first new row after it rebuilds the adapter.
                        count = total;
                        if (isUnread) {
                            callWSForUnreadNotificationForAllTime();
                        } else {
                            callWSForNotificationForAllTime();
                        }
                    }
                }
            }
        });
    }

    /**
     * Page index sent to the web service: 0 for a first-time load, raised by one just before each
     * next-page request.
     */
    int offsetInt = 0;
    /**
     * Latch for scroll paging: cleared when a next-page request starts and set again in setAdapter
     * once a non-empty list is shown.
     */
    boolean loadingMore = true;
    /**
     * loaderCounter is the size of the accumulated list after the last successful page.
     * load_counter counts pages and starts at 1. count is the row position restored after a
     * next-page load.
     */
    int loaderCounter = 0, load_counter = 1, count = 0;

    @Override
    public void onPause() {
        super.onPause();
        // Removes the listeners set in onResume, so a paused fragment does not react to clicks or
        // start page loads.
        mShowAllNotificationTextView.setOnClickListener(null);
        mNotificationListView.setOnScrollListener(null);
    }

    /**
     * The view is built only once per fragment instance and reused when the fragment's view is
     * recreated.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A reused rootView may still be attached to its old container, and a View can have only
        // one parent, so it is detached first. In this path the list is not fetched again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // Order matters here. init binds the views and reads the preferences that the next
            // three calls use. getDataFromIntent must set type and typeId before the first fetch
            // reads them.
            rootView = inflater.inflate(R.layout.fragment_other_notifications, container, false);
            init();
            setThemeColor();
            getDataFromIntent();
            setLanguageText();

            callWSForUnreadNotificationForFirstTime();
        }
        return rootView;
    }

    /**
     * Reads the language id, theme color and theme id from preferences, creates the empty list and
     * binds every view used later.
     */
    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        notificationDataList = new ArrayList<NotificationDataModel>();

        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_other_notifications);
        mNameTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_other_notifications);
        mShowAllNotificationTextView = (TextView) rootView.findViewById(R.id.tv_show_all_notifications_fragment_themeshop);
        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_other_notifications);
        mHeaderLayout = (LinearLayout) rootView.findViewById(R.id.ll_header_fragment_other_notifications);
        mNotificationListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_other_notifications);

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_other_notifications);
        // Lets a touch outside the floating menu close it.
        menu1.setClosedOnTouchOutside(true);
        
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_other_notifications);
        // Uses the shared clickListener, which dispatches by view id.
        fab1.setOnClickListener(clickListener);
    }

    /**
     * Each label is looked up through MainActivity's translation table for the current language
     * id.
     */
    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_help)));
        mShowAllNotificationTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_show_all_notification)));
    }

    /**
     * Applies the stored theme color to the menu button and the toggle bar.
     */
    private void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);
        mShowAllNotificationTextView.setBackgroundColor(themeColor);

        // The drawable name is built from the theme id. For example, themeId 3 looks up
        // menu_icon_help_theme_3.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);
    }

    /**
     * Builds a new adapter over the whole accumulated list on every call, so the list jumps back
     * to the top unless the position is restored below. An empty or null list shows the no-record
     * text instead.
     */
    private void setAdapter() {
        if (notificationDataList != null && notificationDataList.size() > 0) {
            mNoRecordTextView.setVisibility(View.GONE);
            mNotificationListView.setVisibility(View.VISIBLE);

            // The adapter gets the current type and isUnread, so the rows match the current mode.
            adapter = new NotificationListAdapter(getActivity(), type, isUnread);
            adapter.setNotificationList(notificationDataList);
            mNotificationListView.setAdapter(adapter);
            // loadingMore is false only after a scroll-started page load. In that case the view
            // jumps to the first new row, paging is re-armed and the page count grows by one.
            // After a first-time load loadingMore is already true and this block is skipped.
            if (!loadingMore) {
                mNotificationListView.setSelection(count);
                loadingMore = true;
                load_counter++;
            }
        } else {
            // With nothing to show, the list is hidden and the translated no-record text is shown.
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mNotificationListView.setVisibility(View.GONE);
        }
    }

    /**
     * Requests the next page of unread notifications. offsetInt is raised before execute so
     * doInBackground reads the new value. Without a network it shows a translated dialog and
     * leaves offsetInt unchanged.
     */
    private void callWSForUnreadNotificationForAllTime() {
        asyncGetUnreadNotificationList = new AsyncGetUnreadNotificationList(getActivity());
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            offsetInt = offsetInt + 1;
            if (asyncGetUnreadNotificationList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetUnreadNotificationList = new AsyncGetUnreadNotificationList(getActivity());
                asyncGetUnreadNotificationList.execute();
            } else if (asyncGetUnreadNotificationList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetUnreadNotificationList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Same as the unread version, but runs the task that asks for all notifications.
     */
    private void callWSForNotificationForAllTime() {
        asyncGetNotificationList = new AsyncGetNotificationList(getActivity());
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            offsetInt = offsetInt + 1;
            if (asyncGetNotificationList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetNotificationList = new AsyncGetNotificationList(getActivity());
                asyncGetNotificationList.execute();
            } else if (asyncGetNotificationList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetNotificationList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Starts unread loading from offset 0. It does not clear the list, so callers must supply an
     * empty one: init and onClickShowAllNotification both create one.
     */
    private void callWSForUnreadNotificationForFirstTime() {
        asyncGetUnreadNotificationList = new AsyncGetUnreadNotificationList(getActivity());
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            offsetInt = 0;
            if (asyncGetUnreadNotificationList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetUnreadNotificationList = new AsyncGetUnreadNotificationList(getActivity());
                asyncGetUnreadNotificationList.execute();
            } else if (asyncGetUnreadNotificationList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetUnreadNotificationList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Starts loading all notifications from offset 0. onClickShowAllNotification calls it after
     * clearing the list.
     */
    private void callWSForNotificationForFirstTime() {
        asyncGetNotificationList = new AsyncGetNotificationList(getActivity());
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            offsetInt = 0;
            if (asyncGetNotificationList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetNotificationList = new AsyncGetNotificationList(getActivity());
                asyncGetNotificationList.execute();
            } else if (asyncGetNotificationList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetNotificationList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Reads the list type, title and title icon. type is used directly, so the bundle must contain
     * typePosition. Each recognized type picks its own id and name keys and image options, fills
     * the header and sets typeId for the service call. An unrecognized type leaves typeId empty
     * and the header untouched.
     */
    private void getDataFromIntent() {
        if (bundle != null) {
            type = bundle.getString("typePosition");
            title = bundle.getString("title");
            titleIcon = bundle.getString("titleIcon");

            // Business types use the enterprise id and name keys and the business image options.
            if (type.equalsIgnoreCase("myBusiness") || type.equalsIgnoreCase("connectionBusiness")) {
                typeId = bundle.getString(getString(R.string.intent_enterprise_id));
                name = bundle.getString(getString(R.string.intent_enterprise_name));
                image_path = bundle.getString(getString(R.string.intent_image_path));

                mHeaderLayout.setVisibility(View.VISIBLE);
                mNameTextView.setText(name);
                ((MainActivity) getActivity()).imageLoader.displayImage(image_path,
                        mMainImageView, ((MainActivity) getActivity()).optionsBusiness);
            }
            // Network types use the network keys and the network image options.
            if (type.equalsIgnoreCase("myNetwork")
                    || type.equalsIgnoreCase("joinedNetwork")
                    || type.equalsIgnoreCase("connectionNetwork")) {
                typeId = bundle.getString(getString(R.string.intent_network_id));
                name = bundle.getString(getString(R.string.intent_network_name));
                image_path = bundle.getString(getString(R.string.intent_image_path));

                mHeaderLayout.setVisibility(View.VISIBLE);
                mNameTextView.setText(name);
                ((MainActivity) getActivity()).imageLoader.displayImage(image_path,
                        mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
            }
            // Group types use the group keys and the group image options.
            if (type.equalsIgnoreCase("myGroup")
                    || type.equalsIgnoreCase("joinedGroup")
                    || type.equalsIgnoreCase("connectionGroup")) {
                typeId = bundle.getString(getString(R.string.intent_group_id));
                name = bundle.getString(getString(R.string.intent_group_name));
                image_path = bundle.getString(getString(R.string.intent_image_path));

                mHeaderLayout.setVisibility(View.VISIBLE);
                mNameTextView.setText(name);
                ((MainActivity) getActivity()).imageLoader.displayImage(image_path,
                        mMainImageView, ((MainActivity) getActivity()).optionsGroup);
            }
            // A personal connection uses the user keys and the person image options.
            if (type.equalsIgnoreCase("connectionPersonal")) {
                typeId = bundle.getString(getString(R.string.intent_user_id));
                name = bundle.getString(getString(R.string.intent_user_name));
                image_path = bundle.getString(getString(R.string.intent_image_path));

                mHeaderLayout.setVisibility(View.VISIBLE);
                mNameTextView.setText(name);
                ((MainActivity) getActivity()).imageLoader.displayImage(image_path,
                        mMainImageView, ((MainActivity) getActivity()).optionsPerson);
            }
        }
    }

    /**
     * Switches between unread and all notifications. Paging state and both lists are reset, so the
     * new mode starts from offset 0 with an empty list.
     */
    private void onClickShowAllNotification() {
        loadingMore = true;
        load_counter = 1;
        offsetInt = 0;
        notificationDataList = new ArrayList<NotificationDataModel>();
        tempNotificationDataList = new ArrayList<NotificationDataModel>();
        // The button text always names the mode the next click switches to. From unread mode, a
        // click sets isUnread false, shows the show-unread label and fetches all notifications.
        if (isUnread) {
            isUnread = false;
            mShowAllNotificationTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_show_unread_notification)));
            callWSForNotificationForFirstTime();
        } else {
            isUnread = true;
            mShowAllNotificationTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_show_all_notification)));
            callWSForUnreadNotificationForFirstTime();
        }
    }

    /**
     * Opens the help screen only when a network is available, otherwise shows the translated
     * no-internet dialog.
     */
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "notifications");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            // The back stack entry is named after this class, so Back removes the help fragment.
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // add is used instead of replace, so this fragment and its loaded list stay underneath
            // the help screen.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Closes the floating menu before acting. The help button is the only id handled.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_other_notifications:
                    onClickHelp();
                    break;
            }
        }
    };

    /**
     * Fetches a page of all notifications: the last argument to executeWebservice is true. It
     * otherwise matches AsyncGetUnreadNotificationList and shares its fields and result handling.
     */
    private class AsyncGetNotificationList extends AsyncTask<Void, Void, Integer> {

        private Activity mContext;
        private WSNotificationList wsNotificationList;

        public AsyncGetNotificationList(Activity context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stores the dialog in the fragment field, where onPostExecute looks for it.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The service object is kept in a field so onPostExecute can read its list and message
            // on the UI thread.
            wsNotificationList = new WSNotificationList(mContext);
            return wsNotificationList.executeWebservice(type, offsetInt, typeId, true);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // On success a page is appended only when the message is not "No Records Found" and
            // the list is non-empty. setAdapter runs in both cases, so an empty first load shows
            // the no-record text.
            if (result == Const.RESULT_SUCCESS) {
                if (wsNotificationList.getMessage().compareTo("No Records Found") != 0
                        && wsNotificationList.getList().size() > 0) {
                    tempNotificationDataList = new ArrayList<>();
                    tempNotificationDataList = wsNotificationList.getList();
                    // Appends rather than replaces, so earlier pages stay. For example, pages of
                    // 20 and 20 give 40 rows, and loaderCounter becomes 40 for the next scroll
                    // check.
                    notificationDataList.addAll(tempNotificationDataList);
                    loaderCounter = notificationDataList.size();
                }
                setAdapter();
            } else if (result == Const.RESULT_FAIL) {
                // A failed call hides the list and shows the no-record text even if earlier pages
                // were loaded.
                mNotificationListView.setVisibility(View.GONE);
                mNoRecordTextView.setVisibility(View.VISIBLE);
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsNotificationList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                // A server exception shows the service's own message, translated, in an OK dialog.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsNotificationList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Fetches a page of unread notifications. It is the same as AsyncGetNotificationList except
     * for the flag passed to the service.
     */
    private class AsyncGetUnreadNotificationList extends AsyncTask<Void, Void, Integer> {

        private Activity mContext;
        private WSNotificationList wsNotificationList;

        public AsyncGetUnreadNotificationList(Activity context) {
            mContext = context;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsNotificationList = new WSNotificationList(mContext);
            // false selects unread notifications, where the other task passes true.
            return wsNotificationList.executeWebservice(type, offsetInt, typeId, false);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Handles results the same way as the all-notifications task, appending the page to
            // the shared list.
            if (result == Const.RESULT_SUCCESS) {
                if (wsNotificationList.getMessage().compareTo("No Records Found") != 0
                        && wsNotificationList.getList().size() > 0) {
                    tempNotificationDataList = new ArrayList<>();
                    tempNotificationDataList = wsNotificationList.getList();
                    notificationDataList.addAll(tempNotificationDataList);
                    loaderCounter = notificationDataList.size();
                }
                setAdapter();
            } else if (result == Const.RESULT_FAIL) {
                mNotificationListView.setVisibility(View.GONE);
                mNoRecordTextView.setVisibility(View.VISIBLE);
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsNotificationList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsNotificationList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Required by RefreshListener. The body is empty, so a refresh call changes nothing here.
     */
    @Override
    public void onRefresh() {

    }
}
