/*
 * Runs a global search screen that asks a web service for people, businesses, networks and groups,
 * and shows one category at a time in a shared list. onCreate picks one of three modes from the
 * fragment arguments: phone numbers read from the device contacts, a text query tied to a wall for
 * adding to a radar, or a plain text query. AsyncGetSearchResult calls the web service off the UI
 * thread. It then sorts each returned list by name, builds an adapter for each non-empty list and
 * shows the one matching the field type, which the four category tabs set. A scanned QR code of
 * the form type#id opens the matching profile screen instead. Permission results resume the
 * contact search or the scan depending on which request set its flag, and the click and editor
 * listeners exist only between onResume and onPause.
 */
package com.BririVik.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.GlobalSearchEnterpriseListAdapter;
import com.BririVik.adapter.GlobalSearchGroupListAdapter;
import com.BririVik.adapter.GlobalSearchNetworkListAdapter;
import com.BririVik.adapter.GlobalSearchPersonListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.model.GroupModel;
import com.BririVik.model.MyWallList;
import com.BririVik.model.NetworkModel;
import com.BririVik.model.UserModel;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetSearchResult;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The list adapters are given this fragment as their second constructor argument, and the
 * onRefresh implementation reruns the last text search.
 */
public class SearchFragment extends Fragment implements RefreshListener {

    /**
     * Kept across view recreation: onCreateView returns this saved view instead of inflating
     * again, so the list, its adapter and the tab state survive a trip through the back stack.
     */
    private View rootView;
    private ListView mSearchListView;
    private LinearLayout mPersonalLayout, mBusinessLayout, mNetworkLayout, mGroupLayout;
    private TextView mPersonalTextView, mBusinessTextView, mNetworkTextView, mGroupTextView;
    private TextView mPersonalCountTextView, mBusinessCountTextView, mNetworkCountTextView, mGroupCountTextView;
    private ImageView mPersonalIndicatorImageView, mBusinessIndicatorImageView, mNetworkIndicatorImageView, mGroupIndicatorImageView;
    private ImageView mQrCodeImageView;
    private TextView mNoRecordTextView;
    private EditText mSearchEditText;
    /**
     * Read from preferences in init and passed to every translation lookup; it stays empty until
     * onCreateView has run init.
     */
    private String languageId = "";
    /**
     * Both come from preferences in init. The colour tints the floating menu button, and the
     * number picks the help icon drawable in setThemeColor.
     */
    private int themeColor, themeId;
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;
    /**
     * Replaced with a new task before each search, because an AsyncTask instance can be executed
     * only once.
     */
    private AsyncGetSearchResult asyncGetSearchResult;
    /**
     * The last query. It is taken from the arguments in onCreate and replaced by onclickSearch,
     * and it is reused by the radar and plain searches and by onRefresh. If arguments exist
     * without the search key it becomes null, which onRefresh checks for.
     */
    private String searchText="";
    /**
     * Selected category tab: U personal, E business, N network, G group. It starts at U so
     * personal results show first, and onPostExecute shows whichever tab is set when the results
     * arrive.
     */
    private String type = "U";
    /**
     * Filled from a scanned QR code, the id from after the # and the type letter from before it,
     * and read by onSearchResult.
     */
    private String searchId = "", searchProfileType = "";
    /**
     * True when the screen was opened to match device contacts. Any editor action sets it false
     * again, so a typed search takes the text path in doInBackground.
     */
    private boolean isSearchByContact=false;
    private boolean isSearchFromRadar=false;
    /**
     * One adapter per category, built in onPostExecute only for non-empty results. onclickSearch
     * and onRefresh reset them to null first, so a category left empty by the new search shows no
     * record instead of old rows.
     */
    private GlobalSearchPersonListAdapter personProfileListAdapter;
    private GlobalSearchEnterpriseListAdapter enterpriseListAdapter;
    private GlobalSearchNetworkListAdapter networkListAdapter;
    private GlobalSearchGroupListAdapter groupListAdapter;
    /**
     * Result lists for each category. They are null until the first search completes and empty
     * when the server returns none; the tab handlers treat both cases as no record.
     */
    private ArrayList<UserModel> userModelList;
    private ArrayList<EnterpriseModel> enterpriseModelList;
    private ArrayList<NetworkModel> networkModelList;
    private ArrayList<GroupModel> groupModelList;
    /**
     * Mark which permission request is pending, so onRequestPermissionsResult knows whether a
     * grant should start the contact search or the QR scan. Each check method sets one flag true
     * and the other false.
     */
    private boolean isGetAccountPermissionGranted = true, isCameraPermissionGranted = true;
    private Bundle bundle;
    /**
     * Wall taken from the radar arguments. Its wallId goes with the radar search, and the object
     * itself is handed to every adapter.
     */
    MyWallList objMyWallList;

    /**
     * Reads the arguments once per fragment instance to pick the mode. The contact key is checked
     * first, so if both keys are present the radar flag stays false. The back icon shows for
     * contact and radar modes and is hidden for a plain search; with no arguments at all it is
     * left as it was.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //getting intent data
        bundle = getArguments();
        if (bundle!=null){
            if (bundle.containsKey(getString(R.string.intent_is_search_by_contact))){
                isSearchByContact = bundle.getBoolean(getString(R.string.intent_is_search_by_contact));
                ((MainActivity)getActivity()).mBackImageView.setVisibility(View.VISIBLE);
            }else if (bundle.containsKey(getString(R.string.intent_is_search_from_radar))){
                isSearchFromRadar = bundle.getBoolean(getString(R.string.intent_is_search_from_radar));
                ((MainActivity)getActivity()).mBackImageView.setVisibility(View.VISIBLE);
                // The wall object is read only in radar mode; doInBackground needs its wallId for
                // the radar search.
                if (bundle.containsKey(getResources().getString(R.string.params_my_wall_obj))) {
                    objMyWallList = (MyWallList)bundle.get(getResources().getString(R.string.params_my_wall_obj));
                }
            }else {
                ((MainActivity)getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
            }
        }
        // The query string is read in every mode, and getString returns null when the key is
        // absent.
        if (bundle != null) {
            searchText = bundle.getString(getString(R.string.intent_search_string));
        }
    }

    /**
     * Sets up the shared header each time the fragment comes to the front and attaches the
     * listeners that onPause removes. Radar and plain modes fetch results again on every resume.
     * Contact mode does not, because its first search starts from onCreateView once the contacts
     * permission is known.
     */
    @Override
    public void onResume() {
        super.onResume();
        // Hides any keyboard left open by the previous screen before the header is rebuilt.
        CommonUtils.hideSoftKeyboard(getActivity());
        /**
         * Setting title on header
         */
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity)getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity)getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        // The title and icon follow the mode, each title translated through the activity's
        // translation table with the current languageId.
        if (isSearchByContact) {
            ((MainActivity)getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_search_white);
            ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.txt_add_by_contact)));
        }else if (isSearchFromRadar){
            ((MainActivity)getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_my_wall_add_to_radar_white);
            ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_add_to_radar)));
            // Radar results depend on searchText and the wall, so they are requested again on each
            // resume.
            apiCallForSearch();
        } else {
            ((MainActivity)getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_search_white);
            ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.search)));
            apiCallForSearch();
        }

        // Each tab click passes through CommonUtils.isClickEnable before its handler runs. The
        // handlers only switch the shown adapter and send no new request.
        mPersonalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickPersonal();
                }
            }
        });
        mBusinessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickBusiness();
                }
            }
        });
        mNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickNetwork();
                }
            }
        });
        mGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickGroup();
                }
            }
        });
        // Only the keyboard's search action starts a query. Blank or whitespace-only text gets an
        // alert, and so does a missing network. The query is trimmed, so "  shoes " searches for
        // "shoes".
        mSearchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // This runs for every editor action, not only search. Once the user types a
                // search, even a screen opened in contact mode uses the text or radar path in
                // doInBackground.
                isSearchByContact=false;
                    if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            if (mSearchEditText.getText().toString() != null && mSearchEditText.getText().toString().trim().length() > 0) {
                                CommonUtils.hideSoftKeyboard(getActivity());
                                // The search runs only when CommonUtils.checkOfflineActions also
                                // returns true; the keyboard is already hidden either way.
                                if (CommonUtils.checkOfflineActions(getActivity())) {
                                    onclickSearch(mSearchEditText.getText().toString().trim());
                                }
                            } else {
                                CommonUtils.dialogWithOk(getActivity(),
                                        ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_enter_data_for_search)),
                                        ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
                                );
                            }
                        } else {
                            CommonUtils.dialogWithOk(getActivity(),
                                    ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                                    ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
                            );
                        }
                    }

                // Returning false leaves the event unconsumed, so the editor's default handling
                // still runs.
                return false;
            }
        });
        // On Android 6.0 and above the camera permission is checked at runtime. If it is missing,
        // the request goes out and onRequestPermissionsResult opens the scanner after a grant;
        // older versions scan directly.
        mQrCodeImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getActivity().checkSelfPermission(android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
                            onClickQrCode();
                        } else {
                            checkForCameraPermission();
                        }
                    } else {
                        onClickQrCode();
                    }
                }
            }
        });
    }

    /**
     * Removing every listener while paused keeps clicks and search actions from firing on a
     * fragment that is not in front; onResume attaches fresh ones.
     */
    @Override
    public void onPause() {
        super.onPause();
        mPersonalLayout.setOnClickListener(null);
        mBusinessLayout.setOnClickListener(null);
        mNetworkLayout.setOnClickListener(null);
        mGroupLayout.setOnClickListener(null);
        mSearchEditText.setOnEditorActionListener(null);
        mQrCodeImageView.setOnClickListener(null);
    }

    /**
     * Shared handler for the floating menu buttons. It closes the menu with animation first, then
     * routes by view id; only the help button is wired to it, and other ids do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_search:
                    onClickHelp();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Inflates and initialises the layout only the first time. When the fragment returns from the
     * back stack, the saved rootView is detached from its old parent and returned unchanged. The
     * detach is needed because a view can have only one parent, and adding it again would throw.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            // The order matters: init binds the views that setLanguageText and setThemeColor then
            // fill in.
            if (rootView == null) {
                ((MainActivity)getActivity()).onDetachPreviousFragment();
                //getting xml id
                rootView = inflater.inflate(R.layout.fragment_search, container, false);

                init();
                setLanguageText();
                setThemeColor();
                // Resets the shared scroll position so the first result list opens at the top.
                Global.searchLastPost = 0;
                // Only contact mode starts its search here. On Android 6.0 and above it first
                // needs READ_CONTACTS; without it the request is made and the search waits for
                // onRequestPermissionsResult.
                if (isSearchByContact){
                    /**FOR MARSHMALLOW PERMISSION*/
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getActivity().checkSelfPermission(Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
                            apiCallForSearch();
                        } else {
                            checkForGetAccountPermission();
                        }
                    } else {
                        apiCallForSearch();
                    }
                }
            }
        }

        return rootView;
    }

    /**
     * Checking Permission
     */
    private void checkForGetAccountPermission() {
        // Asks for READ_CONTACTS when it is missing. The flags are set before asking, so a grant
        // resumes the contact search rather than the scan. The local named cameraPermission holds
        // the contacts check result here and defaults to granted below Android 6.0, so nothing is
        // requested there. Global.doNotRestartChatService is set true on this path only.
        int cameraPermission = PackageManager.PERMISSION_GRANTED;
        isGetAccountPermissionGranted=true;
        isCameraPermissionGranted = false;
        Global.doNotRestartChatService=true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check Permissions Now
            cameraPermission = getActivity().checkSelfPermission(android.Manifest.permission.READ_CONTACTS);
        }
        List<String> permissions = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.READ_CONTACTS);
        }
        // Request code Const.REQUEST_CODE_PERMISSION is shared with the camera request; the two
        // flags, not the code, tell the two apart.
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }
    /**
     * Mirror of checkForGetAccountPermission for CAMERA. It marks the camera request as pending
     * and clears the account flag, so a grant opens the scanner.
     */
    private void checkForCameraPermission() {
        int cameraPermission = PackageManager.PERMISSION_GRANTED;
        isCameraPermissionGranted = true;
        isGetAccountPermissionGranted=false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            //for camera permission
            cameraPermission = getActivity().checkSelfPermission(android.Manifest.permission.CAMERA);
        }
        List<String> permissions = new ArrayList<>();
        if (cameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(android.Manifest.permission.CAMERA);
        }
        if (!permissions.isEmpty() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
        }
    }

    /**
     * Acts only once the last permission in the result is granted. Both check methods request at
     * most one permission, so that is index 0. Example: a contacts request returns [READ_CONTACTS]
     * with [GRANTED]; i is 0, which equals length minus 1, the account flag is true and
     * apiCallForSearch runs.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case Const.REQUEST_CODE_PERMISSION: {
                for (int i = 0; i < permissions.length; i++) {
                    // Because the account flag is tested first, a camera grant reaches
                    // onClickQrCode only while the account flag is false, as
                    // checkForCameraPermission leaves it.
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);
                        if (i==permissions.length-1){

                            if (isGetAccountPermissionGranted) {
                                apiCallForSearch();
                            }else if (isCameraPermissionGranted){
                                onClickQrCode();
                            }

                        }

                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        // A denial only logs and clears the account flag; no alert is shown and
                        // nothing runs. An empty result array also runs nothing.
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
                        isGetAccountPermissionGranted=false;
                    }
                }
            }
            break;

            // Codes from other requests go to the base class.
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Handles the scanner result, and only for Const.QR_CODE with RESULT_OK; a cancelled scan
     * shows nothing. The content must have the form type#id: "U#42" splits into ["U", "42"], which
     * gives searchProfileType U and searchId 42, and onSearchResult opens that profile.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Const.QR_CODE) {
            if (resultCode == getActivity().RESULT_OK) {
                String contents = data.getStringExtra("SCAN_RESULT");
                AppLog.e("SCAN_RESULT", contents);
                // Empty content, content without #, and an empty id part all show the same
                // invalid-code alert.
                if (contents != null && contents.trim().length() > 0) {
                    if (contents.contains("#")) {
                        String[] contentArray;
                        contentArray = contents.split("#");
                        // "U#" splits into one element because split drops trailing empty parts,
                        // so it is refused. Only the first two parts are used, so "G#7#x" gives
                        // type G and id 7.
                        if (contentArray.length > 1 && contentArray[1].toString().compareTo("") != 0) {
                            searchId = contentArray[1].toString();
                            searchProfileType = contentArray[0].toString();
                            // A valid id with an unknown type, such as "#42" with an empty type,
                            // is rejected later by onSearchResult.
                            onSearchResult();
                        } else {
                            CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_qr_code_not_valid), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                        }
                    } else {
                        CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_qr_code_not_valid), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                } else {
                    CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_qr_code_not_valid), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            }
        }
    }

    /**
     * Loads the language and theme preferences and binds every view. It must run after rootView is
     * inflated and before the text, theme and search calls that use these fields.
     */
    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_norecord_fragment_search);
        mSearchListView = (ListView) rootView.findViewById(R.id.lv_searchlist_fragment_search);
        // The footer is added here, before any adapter is set, because older ListView versions
        // reject addFooterView after setAdapter.
        setFooterView();
        mSearchEditText = (EditText) rootView.findViewById(R.id.et_search_fragment_search);
        // Prefills the box with the query from the arguments, so the radar or plain search started
        // on resume matches what the user sees.
        mSearchEditText.setText(searchText);
        mPersonalLayout = (LinearLayout) rootView.findViewById(R.id.ll_personal_fragment_search);
        mBusinessLayout = (LinearLayout) rootView.findViewById(R.id.ll_business_fragment_search);
        mNetworkLayout = (LinearLayout) rootView.findViewById(R.id.ll_network_fragment_search);
        mGroupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group_fragment_search);
        mPersonalTextView = (TextView) rootView.findViewById(R.id.tv_personal_fragment_search);
        mBusinessTextView = (TextView) rootView.findViewById(R.id.tv_business_fragment_search);
        mNetworkTextView = (TextView) rootView.findViewById(R.id.tv_network_fragment_search);
        mGroupTextView = (TextView) rootView.findViewById(R.id.tv_group_fragment_search);
        mPersonalCountTextView = (TextView) rootView.findViewById(R.id.tv_personal_count_fragment_search);
        mBusinessCountTextView = (TextView) rootView.findViewById(R.id.tv_business_count_fragment_search);
        mNetworkCountTextView = (TextView) rootView.findViewById(R.id.tv_network_count_fragment_search);
        mGroupCountTextView = (TextView) rootView.findViewById(R.id.tv_group_count_fragment_search);
        mPersonalIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_personal_indicator_fragment_search);
        mBusinessIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_business_indicator_fragment_search);
        mNetworkIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_network_indicator_fragment_search);
        mGroupIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_group_indicator_fragment_search);
        mQrCodeImageView =(ImageView)rootView.findViewById(R.id.iv_scan_qrcode_fragment_search);

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_search);
        menu1.setClosedOnTouchOutside(true);
        // The floating help menu is hidden in radar mode, so help is not offered there.
        if (isSearchFromRadar){
            menu1.setVisibility(View.GONE);
        }

        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_search);
        fab1.setOnClickListener(clickListener);
    }

    /**
     * Every label goes through the translation table with languageId. The first two use literal
     * English text as keys and the rest use string resources.
     */
    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mSearchEditText.setHint(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Keyword"));
        mPersonalTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.personal)));
        mBusinessTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.business)));
        mNetworkTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.network)));
        mGroupTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.group)));
        fab1.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_help)));
    }

    /**
     * Colours the menu button in both states with the theme colour and picks the help icon by
     * theme number: themeId 3 looks up the drawable named menu_icon_help_theme_3.
     */
    private void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        // getIdentifier returns 0 when no drawable with that name exists.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);
    }

    /**
     * Inflates the shared footer layout without a parent and appends it below the list rows, where
     * it stays for every adapter set later.
     */
    private void setFooterView() {
        LayoutInflater layoutInflaterFooter = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerview = layoutInflaterFooter.inflate(R.layout.footer, null, false);
        mSearchListView.addFooterView(footerview);
    }

    /**
     * Starts a search with the current mode and searchText without clearing the adapters, unlike
     * onclickSearch and onRefresh. Without a network only the alert appears.
     */
    private void apiCallForSearch() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncGetSearchResult = new AsyncGetSearchResult();
            // The task was constructed on the line above, so its status is PENDING, and the second
            // check is the one that starts it.
            if (asyncGetSearchResult.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetSearchResult = new AsyncGetSearchResult();
                asyncGetSearchResult.execute();
            } else {
                if (asyncGetSearchResult.getStatus() == AsyncTask.Status.PENDING) {
                    asyncGetSearchResult.execute();
                }
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
            );
        }
    }

    /**
     * Runs one search. onPreExecute shows a progress dialog, doInBackground blocks on the web
     * service and returns its result code, and onPostExecute, back on the UI thread, dismisses the
     * dialog and fills the counts and lists. Being an inner class, it reads the fragment's mode
     * flags, searchText and type at the moment each step runs.
     */
    private class AsyncGetSearchResult extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        /**
         * Created in doInBackground and kept for onPostExecute, which reads the counts, lists and
         * message from it.
         */
        private WSGetSearchResult wsGetSearchResult;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        /**
         * Chooses one of three executeWebservice overloads: the device phone numbers in contact
         * mode, searchText plus the wall id in radar mode, or searchText alone. Contact mode is
         * checked first, so it wins if both flags are set.
         */
        @Override
        protected Integer doInBackground(Void... params) {
            wsGetSearchResult = new WSGetSearchResult(getActivity());
            if (isSearchByContact){
                ArrayList<String> allContactList=new ArrayList<String>();
                ContentResolver cr = getActivity().getContentResolver();
                // Walks every contact. For those whose HAS_PHONE_NUMBER value parses above 0, it
                // queries their phone rows by contact id.
                Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI,
                        null, null, null, null);
                if (cur.getCount() > 0)
                {
                    while (cur.moveToNext())
                    {
                        try
                        {
                            String id = cur.getString(
                                    cur.getColumnIndex(ContactsContract.Contacts._ID));
                            cur.getString(cur.getColumnIndex(
                                    ContactsContract.Contacts.DISPLAY_NAME));
                            if (Integer.parseInt(cur.getString(
                                    cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER))) > 0)
                            {
                                Cursor pCur = cr.query(
                                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                                        null,
                                        ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
                                        new String[]{id}, null);
                                // The phone cursor is closed in finally, so a failure while
                                // reading one contact's numbers still releases it.
                                try {
                                while (pCur.moveToNext())
                                {
                                    String phoneNo = pCur.getString(pCur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                                    // Strips whitespace, hyphens and parentheses but keeps digits
                                    // and "+": "(555) 123-4567" becomes "5551234567", and "+44 20
                                    // 7946" becomes "+44207946". Numbers are added as found, so
                                    // duplicates across contacts stay in the list.
                                    phoneNo=phoneNo.replaceAll("[\\s\\-\\)\\(]","");
                                    allContactList.add(phoneNo);
                                }
                                } finally {
                               pCur.close();
                                }
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
                // The whole number list goes to the server in one request after the contacts
                // cursor is closed.
                cur.close();
                return wsGetSearchResult.executeWebservice(allContactList);
            }else if (isSearchFromRadar){
                // objMyWallList is assigned in onCreate only when the radar arguments carry the
                // wall object.
                return wsGetSearchResult.executeWebservice(searchText,objMyWallList.wallId);
            }else {
                return wsGetSearchResult.executeWebservice(searchText);
            }
        }

        /**
         * Shows the result in three stages inside one try block: the four count labels, then the
         * four sorted lists with their adapters, then the list for the current tab. An exception
         * in any stage stops the rest of the update and is only printed; a count that is not a
         * number is one example.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // The progress dialog is dismissed above for every result code, so it never stays up
            // after a failure.
            if (result == Const.RESULT_SUCCESS) {
                try {
                    // Counts above 9999 are shown as "(9999+)": "12500" gives "(9999+)" and "42"
                    // gives "(42)". An empty count leaves the label as it was.
                    if (!wsGetSearchResult.getPersonalFriendCount().equalsIgnoreCase("")){
                        if (Integer.parseInt(wsGetSearchResult.getPersonalFriendCount())>9999){
                            mPersonalCountTextView.setText("(9999+)");
                        }else {
                            mPersonalCountTextView.setText("(" + wsGetSearchResult.getPersonalFriendCount() + ")");
                        }
                    }
                    if (!wsGetSearchResult.getEnterpriseFriendCount().equalsIgnoreCase("")){
                        if (Integer.parseInt(wsGetSearchResult.getEnterpriseFriendCount())>9999){
                            mBusinessCountTextView.setText("(9999+)");
                        }else {
                            mBusinessCountTextView.setText("(" + wsGetSearchResult.getEnterpriseFriendCount() + ")");
                        }
                    }
                    if (!wsGetSearchResult.getNetworkFriendCount().equalsIgnoreCase("")){
                        if (Integer.parseInt(wsGetSearchResult.getNetworkFriendCount())>9999){
                            mNetworkCountTextView.setText("(9999+)");
                        }else {
                            mNetworkCountTextView.setText("(" + wsGetSearchResult.getNetworkFriendCount() + ")");
                        }
                    }
                    if (!wsGetSearchResult.getGroupFriendCount().equalsIgnoreCase("")){
                        if (Integer.parseInt(wsGetSearchResult.getGroupFriendCount())>9999){
                            mGroupCountTextView.setText("(9999+)");
                        }else {
                            mGroupCountTextView.setText("(" + wsGetSearchResult.getGroupFriendCount() + ")");
                        }
                    }

                    // Each category is sorted by name, ignoring case, before its adapter is built.
                    // An empty category gets an empty list and no new adapter, so its adapter
                    // keeps whatever value it had before this task.
                    if (wsGetSearchResult.getNetworkModelList().size() > 0) {
                        networkModelList = new ArrayList<NetworkModel>();
                        networkModelList = wsGetSearchResult.getNetworkModelList();
                        Collections.sort(networkModelList, new NetworkSortBasedOnName());
                        networkListAdapter = new GlobalSearchNetworkListAdapter(getActivity(), SearchFragment.this, networkModelList,isSearchFromRadar,objMyWallList);
                    } else {
                        networkModelList = new ArrayList<NetworkModel>();
                    }

                    if (wsGetSearchResult.getGroupModelList().size() > 0) {
                        groupModelList = new ArrayList<GroupModel>();
                        groupModelList = wsGetSearchResult.getGroupModelList();
                        Collections.sort(groupModelList, new GroupSortBasedOnName());
                        groupListAdapter = new GlobalSearchGroupListAdapter(getActivity(), SearchFragment.this, groupModelList,isSearchFromRadar,objMyWallList);
                    } else {
                        groupModelList = new ArrayList<GroupModel>();
                    }

                    if (wsGetSearchResult.getEnterpriseModelList().size() > 0) {
                        enterpriseModelList = new ArrayList<EnterpriseModel>();
                        enterpriseModelList = wsGetSearchResult.getEnterpriseModelList();
                        Collections.sort(enterpriseModelList, new EnterpriseSortBasedOnName());
                        enterpriseListAdapter = new GlobalSearchEnterpriseListAdapter(getActivity(), SearchFragment.this, enterpriseModelList,isSearchFromRadar,objMyWallList);
                    } else {
                        enterpriseModelList = new ArrayList<EnterpriseModel>();
                    }

                    if (wsGetSearchResult.getUserModelList().size() > 0) {
                        userModelList = new ArrayList<UserModel>();
                        userModelList = wsGetSearchResult.getUserModelList();
                        Collections.sort(userModelList, new UserSortBasedOnName());
                        personProfileListAdapter = new GlobalSearchPersonListAdapter(getActivity(), SearchFragment.this, userModelList,isSearchFromRadar,objMyWallList);
                    } else {
                        userModelList = new ArrayList<UserModel>();
                    }

                    // Shows the tab chosen in type. The list is made visible first in case an
                    // earlier empty result hid it. Then either the adapter is set and scrolled to
                    // Global.searchLastPost, or the no-record text replaces the list.
                    if (type.equalsIgnoreCase("U")) {
                        if (mSearchListView.getVisibility() == View.GONE) {
                            mSearchListView.setVisibility(View.VISIBLE);
                            mNoRecordTextView.setVisibility(View.GONE);
                        }
                        if (personProfileListAdapter != null) {
                            mSearchListView.setAdapter(personProfileListAdapter);
                            /**
                             * Setting last id index
                             */
                            mSearchListView.setSelection(Global.searchLastPost);
                            // The saved position is cleared right after use, so a later search or
                            // refresh starts at the top.
                            Global.searchLastPost=0;
                        } else {
                            // A null adapter here means this category had no rows in the current
                            // or earlier results.
                            mSearchListView.setAdapter(null);
                            mNoRecordTextView.setVisibility(View.VISIBLE);
                            mSearchListView.setVisibility(View.GONE);
                        }
                    } else if (type.equalsIgnoreCase("E")) {
                        if (mSearchListView.getVisibility() == View.GONE) {
                            mSearchListView.setVisibility(View.VISIBLE);
                            mNoRecordTextView.setVisibility(View.GONE);
                        }
                        if (enterpriseListAdapter != null) {
                            mSearchListView.setAdapter(enterpriseListAdapter);
                            /**
                             * Setting last id index
                             */
                            mSearchListView.setSelection(Global.searchLastPost);
                            Global.searchLastPost=0;
                        } else {
                            mSearchListView.setAdapter(null);
                            mNoRecordTextView.setVisibility(View.VISIBLE);
                            mSearchListView.setVisibility(View.GONE);
                        }
                    } else if (type.equalsIgnoreCase("N")) {
                        if (mSearchListView.getVisibility() == View.GONE) {
                            mSearchListView.setVisibility(View.VISIBLE);
                            mNoRecordTextView.setVisibility(View.GONE);
                        }
                        if (networkListAdapter != null) {
                            mSearchListView.setAdapter(networkListAdapter);
                            /**
                             * Setting last id index
                             */
                            mSearchListView.setSelection(Global.searchLastPost);
                            Global.searchLastPost=0;
                        } else {
                            mSearchListView.setAdapter(null);
                            mNoRecordTextView.setVisibility(View.VISIBLE);
                            mSearchListView.setVisibility(View.GONE);
                        }
                    } else if (type.equalsIgnoreCase("G")) {
                        if (mSearchListView.getVisibility() == View.GONE) {
                            mSearchListView.setVisibility(View.VISIBLE);
                            mNoRecordTextView.setVisibility(View.GONE);
                        }
                        if (groupListAdapter != null) {
                            mSearchListView.setAdapter(groupListAdapter);
                            /**
                             * Setting last id index
                             */
                            mSearchListView.setSelection(Global.searchLastPost);
                            Global.searchLastPost=0;
                        } else {
                            mSearchListView.setAdapter(null);
                            mNoRecordTextView.setVisibility(View.VISIBLE);
                            mSearchListView.setVisibility(View.GONE);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetSearchResult.getMessage()),
                        ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
                );
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetSearchResult.getMessage()),
                        ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,  getString(R.string.ok))
                );
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
                );
            }
        }
    }

    /**
     * Maps the QR type letter to a profile screen: U user, B business, N network, G group, each
     * given the id under its own argument key. The QR code uses B for businesses, while the tabs
     * use E.
     */
    private void onSearchResult() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            if (searchProfileType.compareTo("U") == 0) {
                fragment = new UserGalleryFragment();
                bundle.putString(getString(R.string.intent_user_id), searchId);
            }
            if (searchProfileType.compareTo("B") == 0) {
                fragment = new BusinessGalleryFragment();
                bundle.putString(getString(R.string.intent_enterprise_id), searchId);
            }
            if (searchProfileType.compareTo("N") == 0) {
                fragment = new NetworkGalleryFragment();
                bundle.putString(getString(R.string.intent_network_id), searchId);
            }

            if (searchProfileType.compareTo("G") == 0) {
                fragment = new GroupGalleryFragment();
                bundle.putString(getString(R.string.intent_group_id), searchId);
            }
            // Any other letter, including an empty one from "#42", leaves fragment null and shows
            // the invalid-code alert.
            if (fragment == null) {
                CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_qr_code_not_valid), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                return;
            }
            fragment.setArguments(bundle);

            // The profile screen is added over this fragment rather than replacing it, and the
            // transaction goes on the back stack under this class's name, so back returns to the
            // search with its state.
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
            );
        }
    }

    /**
     * Starts the scanner through the implicit SCAN intent in QR mode; its result returns to
     * onActivityResult under Const.QR_CODE.
     */
    private void onClickQrCode() {
        Intent intent = new Intent("com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
            // The slide animation is applied only when the launch succeeds. If no installed app
            // handles the action, the exception is only logged and the user sees nothing.
            startActivityForResult(intent, Const.QR_CODE);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
        } catch (ActivityNotFoundException e) {
            AppLog.e("SCAN", "No scanner app available");
        }
    }

    /**
     * Starts a new text search. It stores the query in searchText so onRefresh and the radar path
     * reuse it, and it clears all four adapters so categories that come back empty show no record
     * rather than the previous search's rows.
     */
    private void onclickSearch(String searchString) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            searchText=searchString;
            personProfileListAdapter=null;
            enterpriseListAdapter=null;
            networkListAdapter=null;
            groupListAdapter=null;
            asyncGetSearchResult = new AsyncGetSearchResult();
            if (asyncGetSearchResult.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetSearchResult = new AsyncGetSearchResult();
                asyncGetSearchResult.execute();
            } else {
                if (asyncGetSearchResult.getStatus() == AsyncTask.Status.PENDING) {
                    asyncGetSearchResult.execute();
                }
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
            );
        }
    }

    /**
     * Opens the help screen for global search over this fragment. It passes the section type, a
     * translated title and the isIcon flag as string arguments and adds the screen to the back
     * stack like the profile screens.
     */
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "global search");
            bundle.putString("title", ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);

            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
            );
        }
    }

    /**
     * Switches to the personal tab without a new request: only its indicator is visible, and the
     * list shows personProfileListAdapter when the user list has rows. A null list, as before any
     * result, counts as empty and shows the no-record text.
     */
    private void onClickPersonal() {
        mPersonalIndicatorImageView.setVisibility(View.VISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.INVISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.INVISIBLE);
        mGroupIndicatorImageView.setVisibility(View.INVISIBLE);
        if (userModelList != null) {
            if (userModelList.size() > 0) {
                mSearchListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);
                mSearchListView.setAdapter(personProfileListAdapter);
            } else {
                mSearchListView.setAdapter(null);
                mNoRecordTextView.setVisibility(View.VISIBLE);
                mSearchListView.setVisibility(View.GONE);
            }
        } else {
            mSearchListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mSearchListView.setVisibility(View.GONE);
        }
        // type is set last so the next onPostExecute, for example after a refresh, shows this same
        // tab.
        type = "U";
    }

    /**
     * Same as onClickPersonal for the business tab, type E, using enterpriseModelList and its
     * adapter.
     */
    private void onClickBusiness() {
        mPersonalIndicatorImageView.setVisibility(View.INVISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.VISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.INVISIBLE);
        mGroupIndicatorImageView.setVisibility(View.INVISIBLE);
        if (enterpriseModelList != null) {
            if (enterpriseModelList.size() > 0) {
                mSearchListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);
                mSearchListView.setAdapter(enterpriseListAdapter);
            } else {
                mSearchListView.setAdapter(null);
                mNoRecordTextView.setVisibility(View.VISIBLE);
                mSearchListView.setVisibility(View.GONE);
            }
        } else {
            mSearchListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mSearchListView.setVisibility(View.GONE);
        }
        type = "E";
    }

    /**
     * Same as onClickPersonal for the network tab, type N, using networkModelList and its adapter.
     */
    private void onClickNetwork() {
        mPersonalIndicatorImageView.setVisibility(View.INVISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.INVISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.VISIBLE);
        mGroupIndicatorImageView.setVisibility(View.INVISIBLE);
        if (networkModelList != null) {
            if (networkModelList.size() > 0) {
                mSearchListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);
                mSearchListView.setAdapter(networkListAdapter);
            } else {
                mSearchListView.setAdapter(null);
                mNoRecordTextView.setVisibility(View.VISIBLE);
                mSearchListView.setVisibility(View.GONE);
            }
        } else {
            mSearchListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mSearchListView.setVisibility(View.GONE);
        }
        type = "N";
    }

    /**
     * Same as onClickPersonal for the group tab, type G, using groupModelList and its adapter.
     */
    private void onClickGroup() {
        mPersonalIndicatorImageView.setVisibility(View.INVISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.INVISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.INVISIBLE);
        mGroupIndicatorImageView.setVisibility(View.VISIBLE);
        if (groupModelList != null) {
            if (groupModelList.size() > 0) {
                mSearchListView.setVisibility(View.VISIBLE);
                mNoRecordTextView.setVisibility(View.GONE);
                mSearchListView.setAdapter(groupListAdapter);
            } else {
                mSearchListView.setAdapter(null);
                mNoRecordTextView.setVisibility(View.VISIBLE);
                mSearchListView.setVisibility(View.GONE);
            }
        } else {
            mSearchListView.setAdapter(null);
            mNoRecordTextView.setVisibility(View.VISIBLE);
            mSearchListView.setVisibility(View.GONE);
        }
        type = "G";
    }

    /**
     * Reruns the current text search on a RefreshListener call, clearing the adapters first as
     * onclickSearch does. It does nothing when searchText is null or empty, such as in a contact
     * search opened without a query; without a network it only shows the alert.
     */
    @Override
    public void onRefresh() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (searchText != null && !TextUtils.isEmpty(searchText)) {
                personProfileListAdapter=null;
                enterpriseListAdapter=null;
                networkListAdapter=null;
                groupListAdapter=null;
                asyncGetSearchResult = new AsyncGetSearchResult();
                if (asyncGetSearchResult.getStatus() == AsyncTask.Status.FINISHED) {
                    asyncGetSearchResult = new AsyncGetSearchResult();
                    asyncGetSearchResult.execute();
                } else {
                    if (asyncGetSearchResult.getStatus() == AsyncTask.Status.PENDING) {
                        asyncGetSearchResult.execute();
                    }
                }
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok))
            );
        }
    }
    /**
     * Orders users by name, ignoring case, so "alice" sorts before "Bob". The raw Comparator casts
     * both arguments, so it must only be given UserModel items with non-null names.
     */
    public class UserSortBasedOnName implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            UserModel o1= (UserModel) lhs;
            UserModel o2=(UserModel) rhs;
            return (o1.getUserName().compareToIgnoreCase(o2.getUserName()));
        }

    }
    /**
     * Same ordering for businesses by enterprise name; items must be EnterpriseModel with non-null
     * names.
     */
    public class EnterpriseSortBasedOnName implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            EnterpriseModel o1= (EnterpriseModel) lhs;
            EnterpriseModel o2=(EnterpriseModel) rhs;
            return (o1.getEnterpriseName().compareToIgnoreCase(o2.getEnterpriseName()));
        }

    }
    /**
     * Same ordering for networks by network name; items must be NetworkModel with non-null names.
     */
    public class NetworkSortBasedOnName implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            NetworkModel o1= (NetworkModel) lhs;
            NetworkModel o2=(NetworkModel) rhs;
            return (o1.getNetworkName().compareToIgnoreCase(o2.getNetworkName()));
        }

    }
    /**
     * Same ordering for groups by group name; items must be GroupModel with non-null names.
     */
    public class GroupSortBasedOnName implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            GroupModel o1= (GroupModel) lhs;
            GroupModel o2=(GroupModel) rhs;
            return (o1.getGroupName().compareToIgnoreCase(o2.getGroupName()));
        }

    }
}
