/*
 * Shows the timeline entries of one wall in a list that fetches more pages as the user scrolls to
 * the bottom, under a header with the wall's image and name and beside a floating menu that opens
 * help, follow-list and add-follow screens. The wall object comes from the fragment arguments.
 * Each request runs in AsyncGetWallTimelineList, whose onPostExecute appends the returned page to
 * myWallLists, copies the wall's name and image path into the wall object and rebuilds the list
 * through setAdapter. offsetInt, loadingMore, loaderCounter, load_counter and count are shared by
 * the scroll listener, the two request methods and onPostExecute, and together decide whether a
 * next request starts and which page it asks for. The view is inflated once and reused, so setup
 * and the first request happen only on the first onCreateView; onResume sets up the activity's
 * title bar, installs the scroll and header listeners that onPause removes, and reloads from page
 * 0 when the refresh flag in Global is set.
 */
package com.BririVik.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.WallTimelineAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.MyWallList;
import com.BririVik.model.MyWallTimeline;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetWallTimelineList;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

/**
 * Implements RefreshListener only so it can be handed to each WallTimelineAdapter it builds; its
 * onRefresh does nothing.
 */
public class WallTimelineFragment extends Fragment implements RefreshListener {

    /**
     * Kept across onCreateView calls so the inflated layout and the loaded rows are reused instead
     * of rebuilt; it is null only until the first inflation.
     */
    private View rootView;
    private Bundle bundle;
    private ListView mListView;
    private WallTimelineAdapter adapter;
    private EditText mSearchEditText;
    private IBNTextView tvWallInRadarName, tvAddToRadar, mNoRecordTextView;
    private ImageView ivWallInRadarMain, ivInRadar;
    private LinearLayout llAddToRadar;
    /**
     * myWallLists collects every row loaded since the last first-page request, which replaces it
     * with a new list; tempMyWallLists holds only the most recent page.
     */
    private ArrayList<MyWallTimeline> myWallLists, tempMyWallLists;
    private AsyncGetWallTimelineList asyncGetWallTimelineList;
    private ProgressDialog progressDialog;
    /**
     * Language key for every translation lookup; it stays empty until init reads it from
     * preferences.
     */
    private String languageId = "";
    /**
     * Page index sent with each request: 0 for the first page, raised before each scroll load and
     * lowered again when that load does not succeed.
     */
    private int offsetInt = 0;
    private int themeId, themeColor;
    /**
     * The wall being shown. onPostExecute overwrites its name and image path with the server's
     * values, and every click handler passes it on to the next screen.
     */
    private MyWallList objMyWallList;
    private FloatingActionButton fab1, fab2, fab3;
    private FloatingActionMenu menu1;

    /**
     * True while paging is allowed. It is false from the moment a scroll load starts until its
     * result is handled, which is also how setAdapter and onPostExecute tell a scroll load apart
     * from a first-page load.
     */
    private boolean loadingMore = true;
    /**
     * loaderCounter is the row total after the last non-empty page, load_counter starts at 1 and
     * grows each time setAdapter handles a scroll load, and count is the row total when the last
     * scroll load began. Example: two pages of 20 give 40 / 2 = 20, so a third page is requested;
     * 20 rows followed by an empty second page give 20 / 2 = 10, which stops paging.
     */
    private int loaderCounter = 0, load_counter = 1, count = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Cached so that getDataFromIntent can read the wall object again on first creation and on
        // each refresh.
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The title bar belongs to MainActivity, so it is set up for this screen on every resume.
        // All of this setup sits in one try block, so an exception skips the remaining steps and
        // is only printed.
        try {
            ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
            ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
            ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
            ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_wall_timeline)));
            ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_my_wall_white);
            ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);

            // The flag is cleared before reloading, so the reload runs once each time the flag is
            // set. getDataFromIntent resets the header from the arguments, and
            // apiCallTimeLineForFirstTime starts again at page 0 with an empty list.
            if (Global.IsWallTimelineFragmentRefresh) {
                Global.IsWallTimelineFragmentRefresh = false;
                getDataFromIntent();
                apiCallTimeLineForFirstTime();
            }

            mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView absListView, int scrollState) {
                    // Image loading is paused during a fling and resumed in every other scroll
                    // state, so images are not fetched for rows that only fly past.
                    if (scrollState == SCROLL_STATE_FLING) {
                        ((MainActivity) getActivity()).imageLoader.pause();
                    } else {
                        ((MainActivity) getActivity()).imageLoader.resume();
                    }
                }

                @Override
                public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                    int lastInScreen = firstVisibleItem + visibleItemCount;
                    // The bottom is reached when the first visible position plus the visible count
                    // equals the total; for example, rows 15 to 19 visible out of 20 give 15 + 5 =
                    // 20.
                    if ((lastInScreen == totalItemCount) && (loadingMore)) {
                        // load the next page only when the last one was full
                        if ((loaderCounter / load_counter) >= 20) {
                            // Cleared before the request so that further onScroll calls at the
                            // bottom do not start a second load. setAdapter with a non-empty list
                            // sets it back to true, as does a request that fails or is not sent.
                            loadingMore = false;
                            // count records where the new page will begin, so that setAdapter can
                            // scroll there after the list is rebuilt; with 20 rows loaded, count
                            // is 20, the index of the first new row.
                            count = totalItemCount;
                            apiCallTimeLineForAllTime();
                        }
                    }
                }
            });

            llAddToRadar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Header taps act only when CommonUtils.isClickEnable() allows them, and each
                    // handler receives the current wall object.
                    if (CommonUtils.isClickEnable()) {
                        onClickAddToRadar(objMyWallList);
                    }
                }
            });

            ivInRadar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable()) {
                        onClickInRadar(objMyWallList);
                    }
                }
            });

            ivWallInRadarMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (CommonUtils.isClickEnable()) {
                        onClickEditWall(objMyWallList);
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The scroll and header listeners are removed so they do not fire while the fragment is
        // paused, and onResume sets them again. The floating-menu buttons keep the listener that
        // init gave them.
        mListView.setOnScrollListener(null);
        llAddToRadar.setOnClickListener(null);
        ivInRadar.setOnClickListener(null);
        ivWallInRadarMain.setOnClickListener(null);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A kept rootView may still be attached to the container from an earlier view creation,
        // and a view can have only one parent, so it is detached before it is returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_wall_timeline, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());

            // Cleared here because the first request is made just below, so the onResume that
            // follows does not load the same page a second time.
            Global.IsWallTimelineFragmentRefresh = false;

            // Order matters here. init finds the views and reads the languageId and theme values
            // that setLanguageText and setThemeColor use, and getDataFromIntent must set
            // objMyWallList before the first request reads its wallId.
            init();
            setLanguageText();
            setThemeColor();
            getDataFromIntent();
            apiCallTimeLineForFirstTime();
        }
        return rootView;
    }

    /**
     * Reads the theme id, language and theme color from preferences, looks up the views, hides the
     * search field, and points all three floating-menu buttons at clickListener; the menu closes
     * when the user touches outside it.
     */
    private void init() {
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));

        myWallLists = new ArrayList<>();

        mNoRecordTextView = rootView.findViewById(R.id.tv_no_record_fragment_wall_timeline);
        mListView = rootView.findViewById(R.id.lv_fragment_wall_timeline);

        mSearchEditText = rootView.findViewById(R.id.et_search_fragment_wall_timeline);
        mSearchEditText.setVisibility(View.GONE);

        ivWallInRadarMain = rootView.findViewById(R.id.iv_wall_fragment_wall_timeline);
        ivInRadar = rootView.findViewById(R.id.iv_in_radar_fragment_wall_timeline);
        tvWallInRadarName = rootView.findViewById(R.id.tv_wall_name_fragment_wall_timeline);
        llAddToRadar = rootView.findViewById(R.id.ll_add_to_radar_fragment_wall_timeline);
        tvAddToRadar = rootView.findViewById(R.id.tv_add_to_radar_fragment_wall_timeline);

        menu1 = rootView.findViewById(R.id.f_menu_fragment_wall_timeline);
        menu1.setClosedOnTouchOutside(true);
        fab1 = rootView.findViewById(R.id.f_btn_help_fragment_wall_timeline);
        fab1.setOnClickListener(clickListener);
        fab2 = rootView.findViewById(R.id.f_btn_in_radar_fragment_wall_timeline);
        fab2.setOnClickListener(clickListener);
        fab3 = rootView.findViewById(R.id.f_btn_add_to_radar_fragment_wall_timeline);
        fab3.setOnClickListener(clickListener);
    }

    /**
     * Each label goes through the translation table with languageId, using either a fixed English
     * phrase or a string resource as the word to look up.
     */
    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));

        tvAddToRadar.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.txt_Add_Follow)));

        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.fab_in_radar)));
        fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.fab_add_to_radar)));
    }

    private void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        tvAddToRadar.setBackgroundColor(themeColor);

        // Icons are looked up by name with themeId appended, so each theme needs its own drawable
        // of that name; for themeId 2, the help icon is menu_icon_help_theme_2. getIdentifier
        // returns 0 when no such resource exists.
        int id = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id);
        int id1 = getResources().getIdentifier("@drawable/menu_icon_in_radar_theme_" + themeId, null, "com.IBNISLAMIC");
        fab2.setImageResource(id1);
        int id2 = getResources().getIdentifier("@drawable/menu_icon_add_to_radar_theme_" + themeId, null, "com.IBNISLAMIC");
        fab3.setImageResource(id2);
    }

    private void getDataFromIntent() {
        // If the arguments lack the wall object, objMyWallList keeps its previous value and the
        // header is not updated.
        if (bundle != null) {
            if (bundle.containsKey(getResources().getString(R.string.params_my_wall_obj))) {
                objMyWallList = (MyWallList) bundle.get(getResources().getString(R.string.params_my_wall_obj));
                setData();
            }
        }
    }

    private void setData() {
        // Needs objMyWallList to be set. The image comes from imagePath unless that is null or
        // empty, in which case the default wall drawable is shown.
        if (objMyWallList.imagePath != null && objMyWallList.imagePath.compareTo("") != 0) {
            ((MainActivity) getActivity()).imageLoader.displayImage(objMyWallList.imagePath, ivWallInRadarMain, ((MainActivity) getActivity()).optionsWall);
        } else {
            ivWallInRadarMain.setImageResource(R.drawable.ic_default_my_wall);
        }
        tvWallInRadarName.setText(objMyWallList.wallName);
    }

    /**
     * Each call sets a new adapter over the whole collected list, so the list is redrawn from the
     * top and any scroll position has to be restored by hand.
     */
    private void setAdapter() {
        if (myWallLists != null && myWallLists.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            mSearchEditText.setVisibility(View.GONE);

            adapter = new WallTimelineAdapter(getActivity(), this, myWallLists);
            mListView.setAdapter(adapter);

            // This branch runs only when a scroll load is being handled. The list jumps to count,
            // the first row of the new page, paging is allowed again, and load_counter counts that
            // page.
            if (!loadingMore) {
                mListView.setSelection(count);
                loadingMore = true;
                load_counter++;
            }
        } else {
            // This is reached only when no rows have been loaded since the last first-page
            // request, because a scroll load can start only once rows exist.
            mListView.setVisibility(View.GONE);
            mSearchEditText.setVisibility(View.GONE);
            mNoRecordTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Required by RefreshListener, whose instance is passed to each adapter; it does nothing here.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Shared by the three floating-menu buttons. The menu is closed first, then the button's id
     * picks the action. Unlike the header taps, these clicks do not check
     * CommonUtils.isClickEnable().
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_wall_timeline:
                    onClickHelp();
                    break;
                case R.id.f_btn_in_radar_fragment_wall_timeline:
                    onClickInRadar(objMyWallList);
                    break;
                case R.id.f_btn_add_to_radar_fragment_wall_timeline:
                    onClickAddToRadar(objMyWallList);
                    break;
            }
        }
    };

    /**
     * Each navigation method needs a network connection and otherwise shows a translated
     * no-internet dialog. The next screen is added over container_body instead of replacing this
     * one, with a back-stack entry named after this class, so Back pops it and returns here.
     */
    private void onClickInRadar(MyWallList objMyWallList) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new MyWallFollowingFragment();
            Bundle bundle = new Bundle();
            // The whole wall object travels as a Serializable argument, under the same key this
            // fragment reads its own argument from.
            bundle.putSerializable(getResources().getString(R.string.params_my_wall_obj), objMyWallList);
            fragment.setArguments(bundle);

            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }

    /**
     * Same flow as onClickInRadar, but it opens AddFollowingFragment with the wall object.
     */
    private void onClickAddToRadar(MyWallList objMyWallList) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new AddFollowingFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(getResources().getString(R.string.params_my_wall_obj), objMyWallList);
            fragment.setArguments(bundle);

            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }

    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            // HelpDetailFragment receives three strings: a help type, a translated title and an
            // icon flag.
            bundle.putString("type", "wall-action-list");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);

            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickEditWall(MyWallList objMyWallList) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new AddNewWallFragment();
            Bundle bundle = new Bundle();
            // Only the wall id is passed, so AddNewWallFragment receives no other wall data from
            // this screen.
            bundle.putString("wallId", objMyWallList.wallId);
            fragment.setArguments(bundle);

            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }

    /**
     * Restarts paging from scratch with page 0, paging allowed, both counters reset and a new
     * empty list, so the result replaces what was shown instead of being appended. Because
     * loadingMore is true, onPostExecute does not roll back the offset and setAdapter does not
     * jump.
     */
    private void apiCallTimeLineForFirstTime() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            offsetInt = 0;
            loadingMore = true;
            loaderCounter = 0;
            load_counter = 1;
            myWallLists = new ArrayList<>();
            // A new task object is created for each request because an AsyncTask instance can be
            // executed only once.
            asyncGetWallTimelineList = new AsyncGetWallTimelineList(objMyWallList);
            if (asyncGetWallTimelineList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetWallTimelineList = new AsyncGetWallTimelineList(objMyWallList);
                asyncGetWallTimelineList.execute();
            } else if (asyncGetWallTimelineList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetWallTimelineList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Moves to the next page before the request, and onPostExecute moves it back if the request
     * does not succeed; after the first page, for example, offsetInt goes from 0 to 1.
     */
    private void apiCallTimeLineForAllTime() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            offsetInt++;
            asyncGetWallTimelineList = new AsyncGetWallTimelineList(objMyWallList);
            if (asyncGetWallTimelineList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetWallTimelineList = new AsyncGetWallTimelineList(objMyWallList);
                asyncGetWallTimelineList.execute();
            } else if (asyncGetWallTimelineList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetWallTimelineList.execute();
            }
        } else {
            loadingMore = true;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Fetches one page for the wall in the background and applies the result on the main thread,
     * showing a progress dialog meanwhile. It keeps the wall reference it was given, which is the
     * fragment's objMyWallList at construction, so the name and image it writes show up in
     * setData.
     */
    private class AsyncGetWallTimelineList extends AsyncTask<Void, Void, Integer> {
        private WSGetWallTimelineList wsGetWallTimelineList;
        private MyWallList objMyWallList;

        public AsyncGetWallTimelineList(MyWallList objMyWallList) {
            this.objMyWallList = objMyWallList;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored on the fragment so that onPostExecute can dismiss it.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetWallTimelineList = new WSGetWallTimelineList(getActivity());
            // Runs off the main thread. offsetInt is read when the task runs, and the returned
            // code picks the branch taken in onPostExecute.
            return wsGetWallTimelineList.executeWebservice(objMyWallList.wallId, offsetInt);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A page request that brought no data allows paging again from the same page.
            if (result != Const.RESULT_SUCCESS && !loadingMore) {
                offsetInt--;
                loadingMore = true;
            }

            if (result == Const.RESULT_SUCCESS) {
                try {
                    // A page is appended only when the message is not the no-records text and the
                    // page is non-empty, and loaderCounter then takes the new total. An empty page
                    // leaves both unchanged, and that is what makes the paging check in onScroll
                    // fail afterwards.
                    if (wsGetWallTimelineList.getMessage().compareTo("No Records Found") != 0) {
                        if (wsGetWallTimelineList.getMyWallTimelines().size() > 0) {
                            tempMyWallLists = new ArrayList<>();
                            tempMyWallLists = wsGetWallTimelineList.getMyWallTimelines();

                            myWallLists.addAll(tempMyWallLists);
                            loaderCounter = myWallLists.size();
                        }
                    }

                    // The server's wall name and image path replace those from the arguments, and
                    // setData redraws the header with them; this happens even when no rows came
                    // back.
                    objMyWallList.wallName = wsGetWallTimelineList.getWallName();
                    objMyWallList.imagePath = wsGetWallTimelineList.getImagePath();

                    // Any exception in this block, including one from setAdapter or setData, is
                    // only printed.
                    setAdapter();
                    setData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == Const.RESULT_FAIL) {
                // On RESULT_FAIL the list is hidden and the no-record text is shown, including
                // when earlier pages are already loaded.
                mListView.setVisibility(View.GONE);
                mNoRecordTextView.setVisibility(View.VISIBLE);
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetWallTimelineList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                // Server errors show the web service's message, translated, in an OK dialog, while
                // authentication failures use MainActivity's own dialog above. Any other code only
                // dismisses the progress dialog.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetWallTimelineList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
