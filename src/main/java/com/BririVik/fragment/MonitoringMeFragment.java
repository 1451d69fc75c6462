/*
 * Shows a searchable, sortable list of MonitorModel entries that a web service returns for one
 * profile, whose id, name, image and type arrive in the fragment arguments. onCreateView inflates
 * the layout once and caches it, wires the views, applies theme colours and translated labels,
 * then starts AsyncGetMonitoringMe. Its onPostExecute stores the sorted result in mArrayList and
 * builds the adapter. Search filters mArrayList into mTempArrayList, and the two floating buttons
 * re-sort both lists in place. Tapping the header image or name opens the gallery fragment for the
 * profile type, using locally stored galleries when offline, and the static
 * Global.IsMonitoringMeFragmentRefresh flag asks for a reload on the next onResume.
 */
package com.BririVik.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.MonitorAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.MonitorModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetMonitoringMe;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements RefreshListener and passes itself to each MonitorAdapter it builds, so onRefresh
 * gives the adapter a way to reload the whole list.
 */
public class MonitoringMeFragment extends Fragment implements RefreshListener {

    /**
     * Inflated once and kept for the fragment's lifetime. onCreateView returns this same view when
     * the fragment's view is recreated, so the view fields, adapter and list contents survive a
     * return from the back stack.
     */
    private View rootView;
    /**
     * Arguments captured in onCreate and read later by getDataFromIntent. When null, profileId,
     * profileType, Name and imagePath keep their empty-string defaults.
     */
    private Bundle bundle;
    private String languageId = "";
    private String profileId = "";
    private String profileType = "";
    private String Name = "";
    private String imagePath = "";
    private EditText mSearchEditText;
    private TextView mRecordCountTextView, mNoRecordTextView, mNameTextView;
    private ImageView mMainImageView;
    /**
     * Text placed in mRecordCountTextView. It changes only when a successful response holds at
     * least one entry.
     */
    private String recordCount = "0";
    /**
     * Full list from the last successful non-empty response, kept in ascending name order after
     * loading. Search reads it, and both sort actions reorder it in place.
     */
    private ArrayList<MonitorModel> mArrayList;
    /**
     * Subset produced by the most recent non-empty search. It stays null until the first such
     * search, and the sort actions reorder it together with mArrayList.
     */
    private ArrayList<MonitorModel> mTempArrayList;
    private ListView mListView;
    private MonitorAdapter adapter;
    /**
     * Handle to the running load task, replaced by a new instance on each apiCallForMonitoringMe
     * call.
     */
    private AsyncGetMonitoringMe asyncGetMonitoringMe;
    /**
     * Shared with AsyncGetMonitoringMe: shown in onPreExecute and dismissed in onPostExecute.
     */
    private ProgressDialog progressDialog;
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1, fab2;
    /**
     * Both are read from preferences in init. themeColor tints the floating menu button and
     * themeId selects the sort icon drawables.
     */
    private int themeColor, themeId;
    /**
     * One listener serves both sort buttons and dispatches on the clicked view's id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The menu is closed first so it does not stay expanded over the list once the sort is
            // applied.
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_sort_z_to_a_fragment_monitoring_me:
                    onClickSortZtoA();
                    break;
                case R.id.f_btn_sort_a_to_z_fragment_monitoring_me:
                    onClickSortAtoZ();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are only stored here because the views they fill do not exist until
        // onCreateView.
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        // After the base call, the activity's shared title bar is switched from the chat layout to
        // the plain title layout with a back icon and the monitor icon, and the title text is
        // translated with the stored languageId.
        super.onResume();

        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Monitoring Me"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_monitor);

        // The flag is cleared before the call so the reload runs once per request. onCreateView
        // also clears it on first creation, so the first onResume does not start a second fetch
        // after the one it already began.
        if (Global.IsMonitoringMeFragmentRefresh) {
            Global.IsMonitoringMeFragmentRefresh = false;
            apiCallForMonitoringMe();
        }

        // Listeners are attached here and detached in onPause, so they act only while the fragment
        // is resumed.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Value 2 is AbsListView's fling state. Image loading pauses during a fling and
                // resumes on idle or touch scrolling, which keeps fast scrolls from starting loads
                // for rows that flash past.
                if (scrollState == 2) {
                    ((MainActivity) getActivity()).imageLoader.pause();
                } else {
                    ((MainActivity) getActivity()).imageLoader.resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Only the keyboard's search action runs a search. The keyboard is hidden first, and the
        // trimmed text is passed so that input of only spaces counts as empty and restores the
        // full list.
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    CommonUtils.hideSoftKeyboard(getActivity());
                    onclickSearch(mSearchEditText.getText().toString().trim());
                }
                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs after the search.
                return false;
            }
        });

        // The header image and the name text open the same gallery, each gated by
        // CommonUtils.isClickEnable().
        mMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable())
                    onClickMainImage();
            }
        });

        mNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable())
                    onClickMainImage();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing the listeners here is matched by setting them again in onResume, so the views
        // hold no callbacks into this fragment while it is paused.
        mListView.setOnScrollListener(null);
        mSearchEditText.setOnEditorActionListener(null);
        mMainImageView.setOnClickListener(null);
        mNameTextView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A cached rootView may still be attached to the container of an earlier view creation; it
        // is removed from that parent so it can be returned and attached again. Only when there is
        // no cached view does the activity detach the previous fragment and a fresh inflation take
        // place.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {

            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // Inflated with attachToRoot false because the fragment manager attaches the returned
            // view itself.
            rootView = inflater.inflate(R.layout.fragment_monitoring_me, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());

            // Cleared because apiCallForMonitoringMe below already loads the data, and onResume
            // runs right after this and would otherwise fetch a second time.
            Global.IsMonitoringMeFragmentRefresh = false;

            // Order matters: init finds the views and reads preferences that setThemeColor and
            // setLanguageText use, and getDataFromIntent sets profileId and profileType, which the
            // web service call needs.
            init();
            setThemeColor();
            getDataFromIntent();
            setLanguageText();
            apiCallForMonitoringMe();
        }

        return rootView;
    }

    /**
     * Creates an empty mArrayList, so the list starts empty until a successful response replaces
     * it. It reads the language and theme preferences and looks up every view from rootView.
     */
    private void init() {
        mArrayList = new ArrayList<>();

        // Every translated string in this fragment is looked up with this language id through the
        // activity's translation table.
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));

        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

        mSearchEditText = (EditText) rootView.findViewById(R.id.et_search_fragment_monitoring_me);
        mRecordCountTextView = (TextView) rootView.findViewById(R.id.tv_notification_fragment_monitoring_me);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_monitoring_me);
        mNameTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_monitoring_me);
        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_monitoring_me);
        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_monitoring_me);

        //Set footer view
        setFooterView();

        // Lets a tap outside the expanded floating menu collapse it.
        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_monitoring_me);
        menu1.setClosedOnTouchOutside(true);

        // fab1 sorts Z to A and fab2 sorts A to Z. Both use clickListener, which tells them apart
        // by view id.
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_z_to_a_fragment_monitoring_me);
        fab1.setOnClickListener(clickListener);
        fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_a_to_z_fragment_monitoring_me);
        fab2.setOnClickListener(clickListener);
    }

    /**
     * Each label is looked up by its English text as the key, using the stored languageId.
     */
    private void setLanguageText() {
        mSearchEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Sort By Z-A"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Sort By A-Z"));
    }

    /**
     * The menu button uses the theme colour for both the normal and pressed states, so pressing
     * does not change its tint.
     */
    private void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        // The drawable name is built from themeId; for example, themeId 3 gives
        // "menu_icon_z_to_a_theme_3". It is resolved by name at runtime, so each theme needs a
        // matching drawable for both sort icons.
        int id_img_good_referral = getResources().getIdentifier("@drawable/menu_icon_z_to_a_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_good_referral);

        int id_img_referral_sent = getResources().getIdentifier("@drawable/menu_icon_a_to_z_theme_" + themeId, null, "com.IBNISLAMIC");
        fab2.setImageResource(id_img_referral_sent);
    }

    /**
     * Adds an inflated footer below the list rows. It is added once in init, before any adapter is
     * set.
     */
    private void setFooterView() {
        View footerView = ((LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).
                inflate(R.layout.footer, null, false);
        mListView.addFooterView(footerView);
    }

    /**
     * Copies the profile fields from the arguments and fills the header name and image. The
     * profile type picks which display options from the activity are used for the image.
     */
    private void getDataFromIntent() {
        if (bundle != null) {
            profileId = bundle.getString("profileId");
            Name = bundle.getString("name");
            imagePath = bundle.getString("imagePath");
            profileType = bundle.getString("profileType");

            mNameTextView.setText(Name);

            // A non-empty image path is loaded as a small thumbnail through
            // CommonUtils.getThumbImg. A null or empty path falls through to a fixed default image
            // for the profile type. A type other than the four checked leaves the image view
            // unchanged.
            if (imagePath != null && (imagePath.compareTo("") != 0)) {

                if (profileType.compareTo("USER") == 0) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(imagePath, getString(R.string.thumb_small)), mMainImageView, ((MainActivity) getActivity()).optionsPerson);
                }

                if (profileType.compareTo("BUSINESS") == 0) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(imagePath, getString(R.string.thumb_small)), mMainImageView, ((MainActivity) getActivity()).optionsBusiness);
                }

                if (profileType.compareTo("NETWORK") == 0) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(imagePath, getString(R.string.thumb_small)), mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
                }

                if (profileType.compareTo("GROUP") == 0) {
                    ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(imagePath, getString(R.string.thumb_small)), mMainImageView, ((MainActivity) getActivity()).optionsGroup);
                }

            } else {

                if (profileType.compareTo("USER") == 0) {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://upload.media.example/default/default_person_image.png", mMainImageView, ((MainActivity) getActivity()).optionsPerson);
                }

                if (profileType.compareTo("BUSINESS") == 0) {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://upload.media.example/default/default-bizlogo-darker.png", mMainImageView, ((MainActivity) getActivity()).optionsBusiness);
                }

                if (profileType.compareTo("NETWORK") == 0) {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://upload.media.example/default/default-clublogo-darker.png", mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
                }

                if (profileType.compareTo("GROUP") == 0) {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://upload.media.example/default/default-group-darker.png", mMainImageView, ((MainActivity) getActivity()).optionsGroup);
                }
            }

        }
    }

    /**
     * Opens the gallery for the current profile. The profile type picks both the gallery fragment
     * class and the argument key that carries profileId.
     */
    private void onClickMainImage() {

        // When online, the gallery opens without checking local data. When offline, it opens only
        // if the matching local gallery table reports stored records for profileId, and otherwise
        // a no-internet dialog is shown.
        if (CommonUtils.isNetworkAvailable(getActivity())) {

            //Send To Gallery Fragment
            Fragment fragment = null;
            Bundle bn = new Bundle();

            // Types are compared ignoring case here, unlike getDataFromIntent, which needs an
            // exact upper-case match.
            if (profileType.equalsIgnoreCase("USER")) {
                fragment = new UserGalleryFragment();
                bn.putString(getString(R.string.intent_user_id), profileId);
            }

            if (profileType.equalsIgnoreCase("BUSINESS")) {
                fragment = new BusinessGalleryFragment();
                bn.putString(getString(R.string.intent_enterprise_id), profileId);
            }

            if (profileType.equalsIgnoreCase("NETWORK")) {
                fragment = new NetworkGalleryFragment();
                bn.putString(getString(R.string.intent_network_id), profileId);
            }

            if (profileType.equalsIgnoreCase("GROUP")) {
                fragment = new GroupGalleryFragment();
                bn.putString(getString(R.string.intent_group_id), profileId);
            }

            fragment.setArguments(bn);
            // The back stack entry is named after this class, so pressing back pops the gallery
            // and shows this list again.
            String backStateName = this.getClass().getName();

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // add rather than replace keeps this fragment in the container beneath the gallery, so
            // its cached view and list are still there when back is pressed.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();


        } else {

            // Each offline branch repeats the online transaction for one type, using the gallery
            // table for that type to decide whether stored data is available.
            if (profileType.equalsIgnoreCase("USER")) {
                //Check for record available in db
                if (((MainActivity) getActivity()).dbTableUserGallery.isGalleryAvailable(profileId)) {

                    Fragment fragment = new UserGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getActivity().getString(R.string.intent_user_id), profileId);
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

            if (profileType.equalsIgnoreCase("NETWORK")) {
                //Check for record available in db
                if (((MainActivity) getActivity()).dbTableNetworkGallery.isGalleryAvailable(profileId)) {

                    Fragment fragment = new NetworkGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getActivity().getString(R.string.intent_network_id), profileId);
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

            if (profileType.equalsIgnoreCase("BUSINESS")) {
                //Check for record available in db
                if (((MainActivity) getActivity()).dbTableBusinessGallery.isGalleryAvailable(profileId)) {

                    Fragment fragment = new BusinessGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getActivity().getString(R.string.intent_enterprise_id), profileId);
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

            if (profileType.equalsIgnoreCase("GROUP")) {
                //Check for record available in db
                if (((MainActivity) getActivity()).dbTableGroupGallery.isGalleryAvailable(profileId)) {

                    Fragment fragment = new GroupGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getActivity().getString(R.string.intent_group_id), profileId);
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
        }
    }

    /**
     * Filters by a case-insensitive substring of each entry's name. Empty text shows the full list
     * again. Each run builds a new MonitorAdapter instead of updating the existing one.
     */
    private void onclickSearch(String text) {
        if (text.compareTo("") != 0) {

            mTempArrayList = new ArrayList<>();

            for (int i = 0; i < mArrayList.size(); i++) {
                // Both sides are lowercased, so the text "an" matches "Ann" and "DANIEL" but not
                // "Bob". Matching entries keep their order from mArrayList.
                if (mArrayList.get(i).getName().toLowerCase().contains(text.toLowerCase())) {
                    mTempArrayList.add(mArrayList.get(i));
                }
            }

            // With no matches, the list is hidden and the no-record text is shown, even though
            // mArrayList may still hold entries.
            if (mTempArrayList != null && mTempArrayList.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);
                // The adapter now holds mTempArrayList, which is why the sort actions reorder that
                // list as well.
                adapter = new MonitorAdapter(getActivity(), this, mTempArrayList, true);
                mListView.setAdapter(adapter);

            } else {
                mListView.setVisibility(View.GONE);
                mNoRecordTextView.setVisibility(View.VISIBLE);
            }

        } else {
            // Cleared search text rebinds the adapter to the full list.
            if (mArrayList != null && mArrayList.size() > 0) {
                mListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);
                adapter = new MonitorAdapter(getActivity(), this, mArrayList, true);
                mListView.setAdapter(adapter);

            } else {
                mListView.setVisibility(View.GONE);
                mNoRecordTextView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Sorts by lowercased name in ascending order. For example, "bob", "Alice", "carl" become
     * Alice, bob, carl.
     */
    private void onClickSortAtoZ() {
        // The sort needs no data from the network, but it is still refused with the no-internet
        // dialog when offline, leaving the order unchanged.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (mArrayList != null && mArrayList.size() > 0) {
                // Sorts mArrayList and any filtered mTempArrayList in place. The adapter holds one
                // of these lists, so notifyDataSetChanged is enough to redraw it.
                Collections.sort(mArrayList, new Comparator<Object>() {
                    @Override
                    public int compare(Object v1, Object v2) {
                        MonitorModel m1 = (MonitorModel) v1;
                        MonitorModel m2 = (MonitorModel) v2;
                        return m1.getName().toLowerCase().compareTo(m2.getName().toLowerCase());
                    }
                });
                if (mTempArrayList != null) {
                    Collections.sort(mTempArrayList, new Comparator<Object>() {
                        @Override
                        public int compare(Object v1, Object v2) {
                            MonitorModel m1 = (MonitorModel) v1;
                            MonitorModel m2 = (MonitorModel) v2;
                            return m1.getName().toLowerCase().compareTo(m2.getName().toLowerCase());
                        }
                    });
                }
                // adapter is not null here: mArrayList becomes non-empty only in onPostExecute,
                // which calls setAdapter and so creates an adapter right after.
                adapter.notifyDataSetChanged();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Sorts ascending by lowercased name and then reverses the list. "bob", "Alice", "carl" sort
     * to Alice, bob, carl and become carl, bob, Alice.
     */
    private void onClickSortZtoA() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (mArrayList != null && mArrayList.size() > 0) {
                Collections.sort(mArrayList, new Comparator<Object>() {
                    @Override
                    public int compare(Object v1, Object v2) {
                        MonitorModel m1 = (MonitorModel) v1;
                        MonitorModel m2 = (MonitorModel) v2;
                        return m1.getName().toLowerCase().compareTo(m2.getName().toLowerCase());
                    }
                });
                // Reversing the ascending order gives descending name order. Entries whose names
                // differ only in case also come out in the reverse of their ascending order.
                Collections.reverse(mArrayList);
                if (mTempArrayList != null) {
                    Collections.sort(mTempArrayList, new Comparator<Object>() {
                        @Override
                        public int compare(Object v1, Object v2) {
                            MonitorModel m1 = (MonitorModel) v1;
                            MonitorModel m2 = (MonitorModel) v2;
                            return m1.getName().toLowerCase().compareTo(m2.getName().toLowerCase());
                        }
                    });
                    Collections.reverse(mTempArrayList);
                }
                adapter.notifyDataSetChanged();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Binds a new MonitorAdapter over mArrayList when it has entries. Otherwise it clears the
     * adapter, hides the list and shows the no-record text.
     */
    private void setAdapter() {
        if (mArrayList != null && mArrayList.size() > 0) {
            mListView.setVisibility(View.VISIBLE);
            mNoRecordTextView.setVisibility(View.GONE);
            adapter = new MonitorAdapter(getActivity(), this, mArrayList, true);
            mListView.setAdapter(adapter);

        } else {
            mListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mListView.setVisibility(View.GONE);
        }
    }

    /**
     * Called on first creation, from onResume when the refresh flag is set, and from onRefresh.
     * Offline, it shows the translated no-internet dialog and starts nothing.
     */
    private void apiCallForMonitoringMe() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {

            asyncGetMonitoringMe = new AsyncGetMonitoringMe();
            // A newly constructed task is always PENDING, so it is started through the second
            // branch. The status check guards against executing a task twice, which AsyncTask does
            // not allow.
            if (asyncGetMonitoringMe.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetMonitoringMe = new AsyncGetMonitoringMe();
                asyncGetMonitoringMe.execute();
            } else if (asyncGetMonitoringMe.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetMonitoringMe.execute();
            }

        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Reloads through the same path as the first load, including the network check and progress
     * dialog.
     */
    @Override
    public void onRefresh() {
        apiCallForMonitoringMe();
    }

    /**
     * Runs the web service call off the main thread and applies its result to the list on the main
     * thread.
     */
    private class AsyncGetMonitoringMe extends AsyncTask<String, Void, Integer> {
        private WSGetMonitoringMe wsGetMonitoringMe;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is shown before the background work starts and stays up until
            // onPostExecute dismisses it.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            // Runs on a background thread; profileId and profileType come from the arguments read
            // in getDataFromIntent. The returned code is one of the Const result values handled in
            // onPostExecute.
            wsGetMonitoringMe = new WSGetMonitoringMe(getActivity());
            return wsGetMonitoringMe.executeWebservice(profileId, profileType);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // The dialog is dismissed before any result handling, so it closes whether the call
            // succeeded or failed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Each result code gets its own handling. A code that matches none of the four
            // branches leaves the screen as it was, without a message.
            if (result == Const.RESULT_SUCCESS) {

                // Only a non-empty response replaces mArrayList and the count. On first load
                // mArrayList starts empty, so an empty response there leads setAdapter to show the
                // no-record text.
                if (wsGetMonitoringMe.getmArrayList().size() > 0) {
                    recordCount = "" + wsGetMonitoringMe.getmArrayList().size();
                    mRecordCountTextView.setText(recordCount);

                    // The list object from the web service is stored directly and becomes the list
                    // that search and sort work on.
                    mArrayList = wsGetMonitoringMe.getmArrayList();

                    // The loaded list is put into ascending name order, matching the A to Z sort,
                    // before it is bound.
                    Collections.sort(mArrayList, new Comparator<Object>() {
                        @Override
                        public int compare(Object v1, Object v2) {
                            MonitorModel m1 = (MonitorModel) v1;
                            MonitorModel m2 = (MonitorModel) v2;
                            return m1.getName().toLowerCase().compareTo(m2.getName().toLowerCase());
                        }
                    });
                }

                // Runs for every successful result, empty or not, so the list and no-record views
                // always reflect mArrayList after a success.
                setAdapter();

            } else if (result == Const.RESULT_FAIL) {

                // The message from the service is passed through the translation table as a lookup
                // key before it is shown.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetMonitoringMe.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.AUTH_FAIL) {

                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetMonitoringMe.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.SERVER_EXCEPTION) {

                // A server exception shows a fixed translated error string instead of any message
                // from the service.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
