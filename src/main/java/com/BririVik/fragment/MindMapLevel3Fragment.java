/*
 * Shows the third level of a mind map for one business, group, radar or the user's network, chosen
 * by the profile_type argument, and sends taps on its nodes and menu to other screens.
 * onCreateView inflates and caches the layout once. Every onResume then calls setData, which reads
 * the arguments into strProfileType, strId and a level-2 object, fills the header and title, hides
 * floating buttons that do not apply, and starts AsyncMindMapLevel3List, or AsyncMindMapLevel2List
 * for network. When the fetched list has fewer than 6 entries, onPostExecute draws it as a radial
 * map through createScrollView and the create*View helpers; otherwise it shows it in a ListView
 * through MindMapLevel3Adapter. Nodes carry their model object or list index as a view tag, which
 * onClick uses to choose the fragment to push onto the back stack, and onPause removes the
 * listeners that onResume installed.
 */
package com.BririVik.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.WebViewActivity;
import com.BririVik.adapter.MindMapLevel3Adapter;
import com.BririVik.model.MindMapLevel2EnterpriseList;
import com.BririVik.model.MindMapLevel2GroupList;
import com.BririVik.model.MindMapLevel2NetworkList;
import com.BririVik.model.MindMapLevel2RadarList;
import com.BririVik.model.MindMapLevel3GroupMemberList;
import com.BririVik.model.MindMapLevel3NetworkList;
import com.BririVik.model.MindMapLevel3RadarList;
import com.BririVik.model.MyWallList;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.DrawView;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetMindMapLevel2List;
import com.BririVik.webservice.WSGetMindMapLevel3List;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements View.OnClickListener so that the nodes built in createNetworkView,
 * createGroupMemberView and createEnterPriseView can all use this fragment as their listener;
 * onClick then branches on the type of the tapped view's tag.
 */
public class MindMapLevel3Fragment extends Fragment implements View.OnClickListener {
    /**
     * Read from the is_home_visible argument in setData. While false, the home icon and its label
     * are made invisible; it starts false, so a screen opened without arguments hides them.
     */
    private boolean isHomeVisible = false;
    /**
     * Read from is_from_listing_screen in setData; the home handler only reopens
     * MindMapLevel2Fragment when this is true, and passes the same value on to that new fragment.
     */
    private boolean isFromListingScreen = false;     //When coming from 'My Business' listing and 'My Group' Listing Screen
    /**
     * Language id from preferences, loaded in init and passed to every translation lookup; it is
     * empty until init has run.
     */
    private String languageId = "";
    /**
     * One of business, group, radar or network, always compared case-insensitively. setData sets
     * it, and it then selects the web service call, the drawing branch, the sort comparator and
     * which tap actions apply; the home handler may overwrite it with business or group.
     */
    private String strProfileType = "";
    /**
     * Id of the center node, sent to the web service and to pushed fragments: the enterprise id,
     * group id or wall id, or the fixed text 0 for network. It stays empty when the fragment has
     * no arguments.
     */
    private String strId = "";

    private ListView lv_list_fragment_mind_map_level3;
    /**
     * Arguments captured in onCreate. setData reads them again on every resume, so the same values
     * are applied each time the fragment comes back.
     */
    private Bundle bundle;
    /**
     * Set only for business. Its name and imagePath feed the header and
     * onClickMonitoringMeBusiness, and the object is passed on to the adapter and to
     * MindMapLevel4Fragment.
     */
    private MindMapLevel2EnterpriseList mindMapLevel2EnterpriseList;

    /**
     * Set only for group. It supplies the name, owner id, image and id, and the group actions read
     * its name and imagePath.
     */
    private MindMapLevel2GroupList mindMapLevel2GroupList;

    /**
     * Set only for radar. The radar actions on fab4 to fab7 and a tap on the center node copy its
     * wallName and imagePath into a MyWallList.
     */
    private MindMapLevel2RadarList mindMapLevel2RadarList;
    /**
     * Holds MindMapLevel3NetworkList items for business but MindMapLevel2NetworkList items for
     * network, because AsyncMindMapLevel2List writes its result here too. Every cast in the sort
     * comparators, createScrollView, createNetworkView and onClick picks the element type from
     * strProfileType, so the two must agree.
     */
    private ArrayList<Object> mindMapLevel3NetworkListArrayList;
    /**
     * Members of the group, filled by AsyncMindMapLevel3List when strProfileType is group; each
     * element is cast to MindMapLevel3GroupMemberList.
     */
    private ArrayList<Object> mindMapLevel3GroupMemberListArrayList;
    /**
     * Entries of the radar, filled by AsyncMindMapLevel3List when strProfileType is radar; each
     * element is cast to MindMapLevel3RadarList.
     */
    private ArrayList<Object> mindMapLevel3RadarMemberListArrayList;
    /**
     * Only created in list mode, for 6 or more entries. The sort actions call notifyDataSetChanged
     * on it, and their buttons are hidden whenever the map is drawn instead.
     */
    private MindMapLevel3Adapter mindMapLevel3Adapter;
    /**
     * Theme color and theme number from preferences, read in init. themeId is appended to drawable
     * names, so themeId 2 turns icon_mind_map_home_theme_ into icon_mind_map_home_theme_2.
     */
    private int themeColor, themeId;

    private ImageView ivHeaderuserimage;
    /**
     * Container of the radial map. createScrollView adds nodes and DrawViews to it at absolute x/y
     * positions and removes them again before each redraw.
     */
    private RelativeLayout rlMindMapLevel3Main;

    /**
     * Center node of the map and, under the alias businessProfile, the origin every ring position
     * is measured from; it shows the profile image.
     */
    private ImageView ivLevel3InnerMain;
    private ImageView ivHeaderMainBusinessGroup;
    private ImageView ivTypeGroup;
    private ImageView ivTypeBusiness;
    private ImageView ivHeaderTypeGroup;
    private ImageView ivHome;
    private IBNTextView tvNameBusinessGroup;
    private IBNTextView tvHome;
    private IBNTextView tvHeaderNameBusinessGroup;
    /**
     * Pixel value of the _100sdp dimension. The user node sits radius minus _10sdp from the
     * center, and group and radar members sit radius plus 25 px from it.
     */
    private double radius;
    /**
     * Pixel value of _95sdp: the distance of network nodes from the center, and the base of the
     * count badge's x offset in createScrollView.
     */
    private double networkCircleRadius;
    /**
     * Alias of ivLevel3InnerMain, assigned at the start of createScrollView.
     */
    private ImageView businessProfile;
    private LinearLayout llLine;

    //floating action button
    private FloatingActionMenu menu1;
    /**
     * Floating buttons as wired in init: fab1 legend, fab2 and fab3 sorts, fab4 to fab7 radar
     * actions, fab8 to fab10 business actions, fab11 to fab15 group actions and fab16 add network.
     */
    private FloatingActionButton fab1, fab2, fab3, fab4, fab5, fab6, fab7, fab8, fab9, fab10, fab11, fab12, fab13, fab14, fab15, fab16;
    /**
     * Layout inflated once and handed back by onCreateView whenever the view is recreated, so the
     * view fields found in init stay valid.
     */
    private View rootView;

    /**
     * Only stores the arguments; reading them waits until setData, when the views exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = this.getArguments();
    }

    /**
     * Pairs with onPause: the listeners set here are removed there and set again on the next
     * resume. Every cast of getActivity() to MainActivity makes that activity a precondition for
     * hosting this fragment.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        // Runs on every resume, so the header state is applied again and the data is fetched and
        // drawn anew each time the fragment becomes visible.
        setData();

        // Pauses the shared image loader while the list flings and resumes it for any other scroll
        // state, so images load once the list is idle or under the finger.
        lv_list_fragment_mind_map_level3.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    ((MainActivity) getActivity()).imageLoader.pause();

                } else {
                    ((MainActivity) getActivity()).imageLoader.resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        // Looks for a MindMapLevel1Fragment entry or, when opened from a listing screen, a
        // MindMapLevel2Fragment entry among the back-stack names, unwinds the stack to it and adds
        // a fresh instance. Otherwise business, group and radar act as a tap on the activity's
        // back button, and network does nothing. Any exception during this walk is printed and the
        // tap has no other effect.
        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    try {
                        ArrayList<String> fragmentClassNames = new ArrayList<String>();
                        FragmentManager manager = getActivity().getSupportFragmentManager();
                        for (int i = 0; i < manager.getBackStackEntryCount(); i++) {

                            // Entry names are the class that committed the transaction. Entries
                            // added from anonymous listeners are named like
                            // MindMapLevel3Fragment$n, so the text before the $ gives the fragment
                            // class; MindMapLevel1Fragment$1, for example, is stored as
                            // MindMapLevel1Fragment.
                            if (manager.getBackStackEntryAt(i).getName().contains("$"))
                                fragmentClassNames.add(manager.getBackStackEntryAt(i).getName().split("\\$")[0]);
                            else
                                fragmentClassNames.add(manager.getBackStackEntryAt(i).getName());
                        }

                        // indexOf returns the first match, which is the oldest entry committed by
                        // MindMapLevel1Fragment.
                        if (fragmentClassNames.contains("com.BririVik.fragment.MindMapLevel1Fragment")) {
                            int index = fragmentClassNames.indexOf("com.BririVik.fragment.MindMapLevel1Fragment");
                            // POP_BACK_STACK_INCLUSIVE removes that entry and every entry added
                            // after it, this fragment's own included, before the new level-1
                            // screen is added.
                            manager.popBackStack(manager.getBackStackEntryAt(index).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                            // The network check runs after the pop, so when offline the stack is
                            // already unwound and only the no-internet dialog is shown.
                            if (CommonUtils.isNetworkAvailable(getActivity())) {
                                Fragment fragment = new MindMapLevel1Fragment();
                                Bundle bundle = new Bundle();
                                fragment.setArguments(bundle);
                                // Inside this anonymous listener getClass gives the listener's own
                                // class, a name containing $, which is why the name splitting
                                // above strips the part after $.
                                String backStateName = this.getClass().getName();
                                FragmentTransaction transaction = manager.beginTransaction();
                                transaction.add(R.id.container_body, fragment);
                                transaction.addToBackStack(backStateName);
                                transaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                        .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                                        .getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                            }
                        }
                        //For reopening mind map level 2 when coming from a listing screen
                        else if (isFromListingScreen && fragmentClassNames.contains("com.BririVik.fragment.MindMapLevel2Fragment")) {
                            // The entry just before the level-2 entry was committed by the screen
                            // that opened level 2, and its class chooses profile_type:
                            // MyBusinessFragment gives business and GroupsFragment gives group.
                            // Any other class leaves strProfileType as it was.
                            int index = fragmentClassNames.indexOf("com.BririVik.fragment.MindMapLevel2Fragment");
                            if (fragmentClassNames.get(index - 1).equalsIgnoreCase("com.BririVik.fragment.MyBusinessFragment")) {
                                strProfileType = "business";
                            } else if (fragmentClassNames.get(index - 1).equalsIgnoreCase("com.BririVik.fragment.GroupsFragment")) {
                                strProfileType = "group";
                            }
                            // Unwinds to just before the first entry committed by
                            // MindMapLevel2Fragment. A new MindMapLevel2Fragment is then added
                            // with is_from_level_2 and is_home_visible both false.
                            manager.popBackStack(manager.getBackStackEntryAt(index).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);

                            if (CommonUtils.isNetworkAvailable(getActivity())) {
                                Fragment fragment = new MindMapLevel2Fragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("profile_type", strProfileType);
                                bundle.putBoolean("is_from_level_2", false);
                                bundle.putBoolean("is_from_listing_screen", isFromListingScreen);
                                bundle.putBoolean("is_home_visible", false);
                                fragment.setArguments(bundle);
                                String backStateName = this.getClass().getName();
                                FragmentTransaction transaction = manager.beginTransaction();
                                transaction.add(R.id.container_body, fragment);
                                transaction.addToBackStack(backStateName);
                                transaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                        .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                                        .getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                            }
                        } else if (strProfileType.equalsIgnoreCase("business")) {
                            ((MainActivity) getActivity()).mBackImageView.performClick();
                        } else if (strProfileType.equalsIgnoreCase("group")) {
                            ((MainActivity) getActivity()).mBackImageView.performClick();
                        } else if (strProfileType.equalsIgnoreCase("radar")) {
                            ((MainActivity) getActivity()).mBackImageView.performClick();
                        } else if (strProfileType.equalsIgnoreCase("network")) {
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // In network mode this opens the user's own gallery. Otherwise it forwards to the center
        // node through performClick, so the header image and the center share one set of rules.
        ivHeaderMainBusinessGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {

                    if (strProfileType.equalsIgnoreCase("network")) {
                        onClickViewGallery();
                    } else {
                        ivLevel3InnerMain.performClick();
                    }
                }
            }
        });
        // Opens the screen that matches strProfileType for strId: the business gallery, the group
        // gallery, the radar's wall timeline, or the logged-in user's gallery for network. When
        // offline, business, group and radar show the no-internet dialog instead.
        ivLevel3InnerMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    if (strProfileType.equalsIgnoreCase("business")) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            Fragment fragment = new BusinessGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(getActivity().getString(R.string.intent_enterprise_id), strId);
                            fragment.setArguments(bundle);
                            String backStateName = this.getClass().getName();
                            FragmentManager manager = getActivity().getSupportFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.add(R.id.container_body, fragment);
                            transaction.addToBackStack(backStateName);
                            transaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId, getString(R.string.ok)));
                        }
                    } else if (strProfileType.equalsIgnoreCase("group")) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            Fragment fragment = new GroupGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(getString(R.string.intent_group_id), strId);
                            fragment.setArguments(bundle);
                            String backStateName = this.getClass().getName();
                            FragmentManager manager = getActivity().getSupportFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.add(R.id.container_body, fragment);
                            transaction.addToBackStack(backStateName);
                            transaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId, getString(R.string.ok)));
                        }
                    } else if (strProfileType.equalsIgnoreCase("radar")) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            // The timeline takes a MyWallList, so one is built from the radar's
                            // id, name and image rather than passing mindMapLevel2RadarList
                            // itself.
                            MyWallList objWallList = new MyWallList();
                            objWallList.wallId = mindMapLevel2RadarList.wallId;
                            objWallList.wallName = mindMapLevel2RadarList.wallName;
                            objWallList.imagePath = mindMapLevel2RadarList.imagePath;
                            Fragment fragment = new WallTimelineFragment();
                            Bundle bundle = new Bundle();
                            bundle.putSerializable(getString(R.string.params_my_wall_obj), objWallList);
                            fragment.setArguments(bundle);
                            String backStateName = this.getClass().getName();
                            FragmentManager manager = getActivity().getSupportFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.add(R.id.container_body, fragment);
                            transaction.addToBackStack(backStateName);
                            transaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId, getString(R.string.ok)));
                        }
                    } else if (strProfileType.equalsIgnoreCase("network")) {
                        onClickViewGallery();
                    }
                }
            }
        });
        // The user picture in the header opens the logged-in user's gallery whatever the profile
        // type.
        ivHeaderuserimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    onClickViewGallery();
                }
            }
        });
    }

    /**
     * Clears exactly the five listeners that onResume installs, so taps and scroll events do
     * nothing while the fragment is paused; onResume sets them again.
     */
    @Override
    public void onPause() {
        super.onPause();
        lv_list_fragment_mind_map_level3.setOnScrollListener(null);
        ivHome.setOnClickListener(null);
        ivHeaderMainBusinessGroup.setOnClickListener(null);
        ivLevel3InnerMain.setOnClickListener(null);
        ivHeaderuserimage.setOnClickListener(null);
    }

    /**
     * Returns the cached rootView when there is one. A view can have only one parent, so it is
     * first removed from the container it was attached to before; adding it again while it still
     * has a parent would throw. init, setLanguageText and setThemeColor run only on the first
     * inflation, in that order, because the latter two use the views and preferences that init
     * loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            // Inflate the layout for this fragment
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // Inflated with attachToRoot false; the fragment framework attaches the returned view
            // to the container itself.
            rootView = inflater.inflate(R.layout.fragment_mind_map_level_3, container, false);
            init(rootView);
            setLanguageText();
            setThemeColor();
        }

        return rootView;
    }

    /**
     * Fills the header, title and menu from the arguments and starts loading the mind map data
     */
    public void setData() {
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        // Sets the home label and icon before the arguments are read. themeColor and themeId must
        // already be loaded by init, which onCreateView runs before onResume.
        tvHome.setText(((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId, getString(R.string.menu_home)));

        tvHome.setTextColor(themeColor);
        // getIdentifier looks the drawable up by name and returns 0 when none exists; for themeId
        // 4 the name is icon_mind_map_home_theme_4.
        ivHome.setImageResource(getResources().getIdentifier("@drawable/icon_mind_map_home_theme_" + themeId, null, "com.IBNISLAMIC"));
        // Without arguments the screen runs as business, with the back button hidden and strId
        // left empty, and the level-3 call is still made for business.
        if (bundle != null) {
            ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
            isHomeVisible = bundle.getBoolean("is_home_visible");
            isFromListingScreen = bundle.getBoolean("is_from_listing_screen");
            // profile_type must be present whenever arguments exist, because equalsIgnoreCase is
            // called on it directly. The four checks are separate ifs, but their values differ, so
            // at most one of them matches.
            if (bundle.getString("profile_type").equalsIgnoreCase("business")) {

                // The enterprise object arrives under the intent_enterprise_object key and is cast
                // without a type check; its name fills both the list header and the map's center
                // label.
                mindMapLevel2EnterpriseList = (MindMapLevel2EnterpriseList) bundle.get(getString(R.string.intent_enterprise_object));

                tvHeaderNameBusinessGroup.setText(String.valueOf(mindMapLevel2EnterpriseList.enterpriseName));
                tvNameBusinessGroup.setText(String.valueOf(mindMapLevel2EnterpriseList.enterpriseName));
                tvHeaderNameBusinessGroup.setTextColor(Color.parseColor("#2A81C3"));
                tvNameBusinessGroup.setTextColor(Color.parseColor("#2A81C3"));
                ivHeaderTypeGroup.setVisibility(View.VISIBLE);
                ivHeaderTypeGroup.setImageResource(R.drawable.ic_mind_map_enterprise);
                // imagePath counts as missing when it is empty or equals the text null; a default
                // business logo is then loaded into both the header and the center.
                if (!TextUtils.isEmpty(mindMapLevel2EnterpriseList.imagePath) && !mindMapLevel2EnterpriseList.imagePath.equals("null")) {
                    ivHeaderMainBusinessGroup.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ivLevel3InnerMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mindMapLevel2EnterpriseList.imagePath), ivHeaderMainBusinessGroup, ((MainActivity) getActivity()).optionsBusiness);
                    ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mindMapLevel2EnterpriseList.imagePath), ivLevel3InnerMain, ((MainActivity) getActivity()).optionsBusiness);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.mindmap.example/default/default-bizlogo-darker.png", ivHeaderMainBusinessGroup, ((MainActivity) getActivity()).optionsBusiness);
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.mindmap.example/default/default-bizlogo-darker.png", ivLevel3InnerMain, ((MainActivity) getActivity()).optionsBusiness);
                }
                strProfileType = "business";
                // strId becomes the enterprise id in the else branch, and the title shows the
                // enterprise name.
                if (mindMapLevel2EnterpriseList == null) {
                    ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.menu_business)));
                } else {
                    strId = mindMapLevel2EnterpriseList.enterpriseId;
                    ((MainActivity) getActivity()).mTitleTextView.setText(mindMapLevel2EnterpriseList.enterpriseName);
                }
                ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_business);
                // For business, fab4 to fab7 and fab11 to fab16 are hidden, leaving the legend,
                // the two sorts and the three business actions fab8 to fab10. Nothing in this
                // class makes a floating button visible again.
                fab4.setVisibility(View.GONE);
                fab5.setVisibility(View.GONE);
                fab6.setVisibility(View.GONE);
                fab7.setVisibility(View.GONE);

                fab11.setVisibility(View.GONE);
                fab12.setVisibility(View.GONE);
                fab13.setVisibility(View.GONE);
                fab14.setVisibility(View.GONE);
                fab15.setVisibility(View.GONE);
                fab16.setVisibility(View.GONE);

            }
            if (bundle.getString("profile_type").equalsIgnoreCase("group")) {
                strProfileType = "group";
                // The group object arrives under the intent_group_object key and is cast without a
                // type check.
                mindMapLevel2GroupList = (MindMapLevel2GroupList) bundle.get(getString(R.string.intent_group_object));
                tvHeaderNameBusinessGroup.setText(String.valueOf(mindMapLevel2GroupList.groupName));
                tvNameBusinessGroup.setText(String.valueOf(mindMapLevel2GroupList.groupName));
                // The logged-in user id from preferences decides ownership through a
                // case-insensitive match with groupOwnerId. Both branches use the same text color
                // but set different type icons and hide different buttons.
                String loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
                if (loginUserId.equalsIgnoreCase(mindMapLevel2GroupList.groupOwnerId)) {
                    tvNameBusinessGroup.setTextColor(Color.parseColor("#2A81C3"));
                    tvHeaderNameBusinessGroup.setTextColor(Color.parseColor("#2A81C3"));
                    ivHeaderTypeGroup.setImageResource(R.drawable.ic_mind_map_created_group);
                    ivTypeGroup.setImageResource(R.drawable.ic_mind_map_created_group);
                    // An owner keeps the legend, the sorts and fab11 to fab15: transfer, invite,
                    // monitoring, profile and gallery.
                    fab4.setVisibility(View.GONE);
                    fab5.setVisibility(View.GONE);
                    fab6.setVisibility(View.GONE);
                    fab7.setVisibility(View.GONE);

                    fab8.setVisibility(View.GONE);
                    fab9.setVisibility(View.GONE);
                    fab10.setVisibility(View.GONE);

                    fab16.setVisibility(View.GONE);
                } else {
                    tvNameBusinessGroup.setTextColor(Color.parseColor("#2A81C3"));
                    tvHeaderNameBusinessGroup.setTextColor(Color.parseColor("#2A81C3"));
                    ivHeaderTypeGroup.setImageResource(R.drawable.ic_mind_map_joined_group);
                    ivTypeGroup.setImageResource(R.drawable.ic_mind_map_joined_group);
                    // A member who is not the owner also loses fab11 transfer and fab13
                    // monitoring, keeping the legend, the sorts, fab12 invite, fab14 profile and
                    // fab15 gallery.
                    fab4.setVisibility(View.GONE);
                    fab5.setVisibility(View.GONE);
                    fab6.setVisibility(View.GONE);
                    fab7.setVisibility(View.GONE);

                    fab8.setVisibility(View.GONE);
                    fab9.setVisibility(View.GONE);
                    fab10.setVisibility(View.GONE);
                    fab11.setVisibility(View.GONE);

                    fab13.setVisibility(View.GONE);

                    fab16.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(mindMapLevel2GroupList.imagePath) && !mindMapLevel2GroupList.imagePath.equals("null")) {
                    ivHeaderMainBusinessGroup.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ivLevel3InnerMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // The group id becomes the center node's tag here; createScrollView replaces
                    // it with 101 when the map is drawn.
                    ivLevel3InnerMain.setTag(mindMapLevel2GroupList.groupId);
                    ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mindMapLevel2GroupList.imagePath), ivHeaderMainBusinessGroup, ((MainActivity) getActivity()).optionsGroup);
                    ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mindMapLevel2GroupList.imagePath), ivLevel3InnerMain, ((MainActivity) getActivity()).optionsGroup);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.mindmap.example/default/default-group-darker.png", ivHeaderMainBusinessGroup, ((MainActivity) getActivity()).optionsGroup);
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.mindmap.example/default/default-group-darker.png", ivLevel3InnerMain, ((MainActivity) getActivity()).optionsGroup);
                }
                if (mindMapLevel2GroupList == null) {
                    ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.my_group)));
                } else {
                    strId = mindMapLevel2GroupList.groupId;
                    ((MainActivity) getActivity()).mTitleTextView.setText(mindMapLevel2GroupList.groupName);
                }
                ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/ic_header_group_white", null, "com.IBNISLAMIC"));
            }

            // The radar object arrives under the intent_radar_object key; its wallName labels the
            // header and the center, and its wallId becomes strId.
            if (bundle.getString("profile_type").equalsIgnoreCase("radar")) {
                strProfileType = "radar";
                mindMapLevel2RadarList = (MindMapLevel2RadarList) bundle.get(getString(R.string.intent_radar_object));
                tvHeaderNameBusinessGroup.setText(String.valueOf(mindMapLevel2RadarList.wallName));
                tvNameBusinessGroup.setText(String.valueOf(mindMapLevel2RadarList.wallName));
                tvNameBusinessGroup.setTextColor(Color.parseColor("#2A81C3"));
                tvHeaderNameBusinessGroup.setTextColor(Color.parseColor("#2A81C3"));
                ivHeaderTypeGroup.setImageResource(R.drawable.ic_mind_map_created_radar);
                ivTypeGroup.setImageResource(R.drawable.ic_mind_map_created_radar);

                // Same missing-image rule as for business and group. Without a usable image the
                // radar shows a local drawable instead of loading a remote default.
                if (!TextUtils.isEmpty(mindMapLevel2RadarList.imagePath) && !mindMapLevel2RadarList.imagePath.equals("null")) {
                    ivHeaderMainBusinessGroup.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ivLevel3InnerMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ivLevel3InnerMain.setTag(mindMapLevel2RadarList.wallId);
                    ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mindMapLevel2RadarList.imagePath), ivHeaderMainBusinessGroup, ((MainActivity) getActivity()).optionsWall);
                    ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mindMapLevel2RadarList.imagePath), ivLevel3InnerMain, ((MainActivity) getActivity()).optionsWall);
                } else {
                    ivHeaderMainBusinessGroup.setImageResource(R.drawable.ic_default_my_wall);
                    ivLevel3InnerMain.setImageResource(R.drawable.ic_default_my_wall);
                }
                if (mindMapLevel2RadarList == null) {
                    ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.menu_my_radars)));
                } else {
                    strId = mindMapLevel2RadarList.wallId;
                    ((MainActivity) getActivity()).mTitleTextView.setText(mindMapLevel2RadarList.wallName);
                }
                ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/ic_header_my_wall_white", null, "com.IBNISLAMIC"));
                // Radar hides fab8 to fab16, keeping the legend, the sorts and the four radar
                // actions fab4 to fab7.
                fab8.setVisibility(View.GONE);
                fab9.setVisibility(View.GONE);
                fab10.setVisibility(View.GONE);
                fab11.setVisibility(View.GONE);
                fab12.setVisibility(View.GONE);
                fab13.setVisibility(View.GONE);
                fab14.setVisibility(View.GONE);
                fab15.setVisibility(View.GONE);
                fab16.setVisibility(View.GONE);
            }
            // Network has no level-2 object. The center shows the logged-in user's own picture,
            // the type icons are hidden, and strId is fixed to 0.
            if (bundle.getString("profile_type").equalsIgnoreCase("network")) {

                strProfileType = "network";
                tvNameBusinessGroup.setVisibility(View.INVISIBLE);
                ivHeaderMainBusinessGroup.setVisibility(View.VISIBLE);
                ivTypeGroup.setVisibility(View.INVISIBLE);
                ivTypeBusiness.setVisibility(View.INVISIBLE);
                ivHeaderTypeGroup.setVisibility(View.INVISIBLE);
                strId = "0";
                String imgUrl = Preferences.getPreference(getActivity(), getString(R.string.pref_key_user_image_url));
                if (!TextUtils.isEmpty(imgUrl) && !imgUrl.equals("null")) {
                    ivHeaderMainBusinessGroup.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ivLevel3InnerMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), imgUrl), ivHeaderMainBusinessGroup, ((MainActivity) getActivity()).optionsPerson);
                    ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), imgUrl), ivLevel3InnerMain, ((MainActivity) getActivity()).optionsPerson);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.mindmap.example/default/default_person_image.png", ivHeaderMainBusinessGroup, ((MainActivity) getActivity()).optionsPerson);
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.mindmap.example/default/default_person_image.png", ivLevel3InnerMain, ((MainActivity) getActivity()).optionsPerson);

                }
                // The header line, the header user picture and the header name are hidden for
                // network, so the list header shows only the main image.
                llLine.setVisibility(View.INVISIBLE);
                ivHeaderuserimage.setVisibility(View.INVISIBLE);
                tvHeaderNameBusinessGroup.setVisibility(View.GONE);
                ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                        getString(R.string.menu_network)));
                ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_network);
                // Network hides fab4 to fab15, keeping the legend, the sorts and fab16 add new
                // network.
                fab4.setVisibility(View.GONE);
                fab5.setVisibility(View.GONE);
                fab6.setVisibility(View.GONE);
                fab7.setVisibility(View.GONE);

                fab8.setVisibility(View.GONE);
                fab9.setVisibility(View.GONE);
                fab10.setVisibility(View.GONE);
                fab11.setVisibility(View.GONE);
                fab12.setVisibility(View.GONE);
                fab13.setVisibility(View.GONE);
                fab14.setVisibility(View.GONE);
                fab15.setVisibility(View.GONE);

            }

        } else {
            ((MainActivity) getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
            strProfileType = "business";
        }
        // This only ever hides the home controls. When the flag is true they stay as the layout
        // shows them.
        if (!isHomeVisible) {
            tvHome.setVisibility(View.INVISIBLE);
            ivHome.setVisibility(View.INVISIBLE);
        }
        // Network uses the level-2 web service, whose network list fills the same field as the
        // business networks; every other type calls the level-3 service with strProfileType and
        // strId.
        if (!strProfileType.equalsIgnoreCase("network")) {
            apiCallForMindMapLevel3();
        } else {
            apiCallForMindMapLevel2();
        }
    }

    /**
     * Find views by id and read the saved preferences
     *
     * @param rootView
     */
    private void init(View rootView) {
        // Looks up all views and preferences, and must run before setLanguageText, setThemeColor
        // and setData, which all use the fields set here. Every floating button shares
        // clickListener, which dispatches by view id.
        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_mind_map_level_3);
        // Lets a tap outside the open menu close it.
        menu1.setClosedOnTouchOutside(true);

        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_legend_fragment_mind_map_level_3);
        fab1.setOnClickListener(clickListener);
        fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_z_to_a_fragment_mind_map_level_3);
        fab2.setOnClickListener(clickListener);
        fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_a_to_z_fragment_mind_map_level_3);
        fab3.setOnClickListener(clickListener);
        fab4 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_in_radar_fragment_mind_map_level_3);
        fab4.setOnClickListener(clickListener);
        fab5 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_radar_view_profile_fragment_mind_map_level_3);
        fab5.setOnClickListener(clickListener);
        fab6 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_radar_timeline_fragment_mind_map_level_3);
        fab6.setOnClickListener(clickListener);
        fab7 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_add_to_radar_fragment_mind_map_level_3);
        fab7.setOnClickListener(clickListener);

        fab8 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_monitoring_me_business_fragment_mind_map_level_3);
        fab8.setOnClickListener(clickListener);
        fab9 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_profile_business_fragment_mind_map_level_3);
        fab9.setOnClickListener(clickListener);
        fab10 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_gallery_business_fragment_mind_map_level_3);
        fab10.setOnClickListener(clickListener);

        fab11 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_transfer_group_fragment_mind_map_level_3);
        fab11.setOnClickListener(clickListener);
        fab12 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_add_member_group_fragment_mind_map_level_3);
        fab12.setOnClickListener(clickListener);
        fab13 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_monitoring_me_group_fragment_mind_map_level_3);
        fab13.setOnClickListener(clickListener);
        fab14 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_profile_group_fragment_mind_map_level_3);
        fab14.setOnClickListener(clickListener);
        fab15 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_gallery_group_fragment_mind_map_level_3);
        fab15.setOnClickListener(clickListener);
        fab16 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_add_new_network_fragment_mind_map_level_3);
        fab16.setOnClickListener(clickListener);
        // Language, theme color and theme number are read only when the layout is first inflated,
        // because init does not run again while rootView is cached.
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        rlMindMapLevel3Main = (RelativeLayout) rootView.findViewById(R.id.rlMindMapLevel3Main);
        // The header row is inflated without a parent and attached to the list with addHeaderView,
        // so the ivHeader* views, llLine and tvHeaderNameBusinessGroup are found in headerView
        // rather than rootView.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.row_header_mind_map_level3, null);
        ivLevel3InnerMain = (ImageView) rootView.findViewById(R.id.ivLevel3InnerMain);
        ivHome = (ImageView) rootView.findViewById(R.id.ivHome);

        tvHome = (IBNTextView) rootView.findViewById(R.id.tvHome);
        ivTypeGroup = (ImageView) rootView.findViewById(R.id.ivTypeGroup);
        ivTypeBusiness = (ImageView) rootView.findViewById(R.id.ivTypeBusiness);
        ivHeaderMainBusinessGroup = (ImageView) headerView.findViewById(R.id.ivHeaderMainBusinessGroup);
        ivHeaderTypeGroup = (ImageView) headerView.findViewById(R.id.ivHeaderTypeGroup);
        ivHeaderuserimage = (ImageView) headerView.findViewById(R.id.ivHeaderuserimage);
        llLine = (LinearLayout) headerView.findViewById(R.id.llLine);
        tvHeaderNameBusinessGroup = (IBNTextView) headerView.findViewById(R.id.tvHeaderNameBusinessGroup);
        tvNameBusinessGroup = (IBNTextView) rootView.findViewById(R.id.tvNameBusinessGroup);
        lv_list_fragment_mind_map_level3 = (ListView) rootView.findViewById(R.id.lv_list_fragment_mind_map_level3);
        lv_list_fragment_mind_map_level3.addHeaderView(headerView);
        // getDimension returns pixels for the current screen density, so radius and
        // networkCircleRadius are already in pixels for the x/y arithmetic in createScrollView.
        radius = getResources().getDimension(R.dimen._100sdp);
        networkCircleRadius = getResources().getDimension(R.dimen._95sdp);
        // The header user picture is loaded first with a null URL and then with the stored URL,
        // but only when that URL is non-null and non-empty.
        String imgUrl = Preferences.getPreference(getActivity(), getString(R.string.pref_key_user_image_url));
        ((MainActivity) getActivity()).imageLoader.displayImage(null, ivHeaderuserimage, ((MainActivity) getActivity()).optionsPerson);
        if (imgUrl != null && imgUrl.compareTo("") != 0) {
            ((MainActivity) getActivity()).imageLoader.displayImage(imgUrl, ivHeaderuserimage, ((MainActivity) getActivity()).optionsPerson);
        }
    }

    /**
     * A new AsyncMindMapLevel3List is built on each call. A new task reports PENDING, so the
     * PENDING branch executes it; a task stored earlier in the field is replaced rather than run
     * again, since an AsyncTask can execute only once. When offline only the dialog appears, and
     * the map keeps whatever it showed before.
     */
    private void apiCallForMindMapLevel3() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncMindMapLevel3List = new AsyncMindMapLevel3List();
            if (asyncMindMapLevel3List.getStatus() == AsyncTask.Status.FINISHED) {
                asyncMindMapLevel3List = new AsyncMindMapLevel3List();
                asyncMindMapLevel3List.execute();
            } else if (asyncMindMapLevel3List.getStatus() == AsyncTask.Status.PENDING) {
                asyncMindMapLevel3List.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Same pattern as apiCallForMindMapLevel3, but with AsyncMindMapLevel2List, and reached from
     * setData only in network mode.
     */
    private void apiCallForMindMapLevel2() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncMindMapLevel2List = new AsyncMindMapLevel2List();
            if (asyncMindMapLevel2List.getStatus() == AsyncTask.Status.FINISHED) {
                asyncMindMapLevel2List = new AsyncMindMapLevel2List();
                asyncMindMapLevel2List.execute();
            } else if (asyncMindMapLevel2List.getStatus() == AsyncTask.Status.PENDING) {
                asyncMindMapLevel2List.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Set Language Text Data
     */
    private void setLanguageText() {
        // Each floating button label passes through the translation table for languageId. The keys
        // are either literal English text or the values of string resources.
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Legend"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Sort By Z-A"));
        fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Sort By A-Z"));
        fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.fab_in_radar)));
        fab5.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.fab_view_profile)));
        fab6.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Wall Timeline"));
        fab7.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getResources().getString(R.string.fab_add_to_radar)));
        fab8.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Monitoring Me"));
        fab9.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View Profile"));
        fab10.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View Gallery"));
        fab11.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Transfer Group"));
        fab12.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Invite Members"));
        fab13.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Monitoring Me"));
        fab14.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View Profile"));
        fab15.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View Gallery"));
        fab16.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_add_new_network)));

    }

    /**
     * Apply the theme color and themed icons to the floating menu
     */
    public void setThemeColor() {
        // Colors the menu button with themeColor in both states, and picks each button icon by
        // name with themeId as suffix; for themeId 1 the legend icon is menu_icon_legend_theme_1.
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        int id_img_menu_icon_legend = getResources().getIdentifier("@drawable/menu_icon_legend_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_legend);

        int id_img_menu_icon_sort_z_to_a = getResources().getIdentifier("@drawable/menu_icon_z_to_a_theme_" + themeId, null, "com.IBNISLAMIC");
        fab2.setImageResource(id_img_menu_icon_sort_z_to_a);

        int id_img_menu_icon_sort_a_to_z = getResources().getIdentifier("@drawable/menu_icon_a_to_z_theme_" + themeId, null, "com.IBNISLAMIC");
        fab3.setImageResource(id_img_menu_icon_sort_a_to_z);

        int id_img_menu_icon_in_radar = getResources().getIdentifier("@drawable/menu_icon_in_radar_theme_" + themeId, null, "com.IBNISLAMIC");
        fab4.setImageResource(id_img_menu_icon_in_radar);

        // One profile icon serves the radar, business and group profile buttons; the monitor and
        // gallery icons are shared the same way by the business and group buttons further down.
        int id_img_menu_icon_view_profile = getResources().getIdentifier("@drawable/icon_profile_theme_" + themeId, null, "com.IBNISLAMIC");
        fab5.setImageResource(id_img_menu_icon_view_profile);
        fab9.setImageResource(id_img_menu_icon_view_profile);
        fab14.setImageResource(id_img_menu_icon_view_profile);

        int id_img_menu_icon_wall_timeline = getResources().getIdentifier("@drawable/menu_icon_radar_timeline_theme_" + themeId, null, "com.IBNISLAMIC");
        fab6.setImageResource(id_img_menu_icon_wall_timeline);

        int id_img_menu_icon_add_to_radar = getResources().getIdentifier("@drawable/menu_icon_add_to_radar_theme_" + themeId, null, "com.IBNISLAMIC");
        fab7.setImageResource(id_img_menu_icon_add_to_radar);
        int id_img_monitor = getResources().getIdentifier("@drawable/menu_icon_monitor_theme_" + themeId, null, "com.IBNISLAMIC");
        fab8.setImageResource(id_img_monitor);
        fab13.setImageResource(id_img_monitor);

        int id_img_view_gallery = getResources().getIdentifier("@drawable/icon_view_gallery_theme_" + themeId, null, "com.IBNISLAMIC");
        fab10.setImageResource(id_img_view_gallery);
        fab15.setImageResource(id_img_view_gallery);

        int id_img_add_new_members_groups = getResources().getIdentifier("@drawable/menu_icon_add_group_theme_" + themeId, null, "com.IBNISLAMIC");
        fab12.setImageResource(id_img_add_new_members_groups);

        int id_img_transfer = getResources().getIdentifier("@drawable/icon_transfer_group_theme_" + themeId, null, "com.IBNISLAMIC");
        fab11.setImageResource(id_img_transfer);

        int id_img_menu_icon_add_network = getResources().getIdentifier("@drawable/menu_icon_add_network_theme_" + themeId, null, "com.IBNISLAMIC");
        fab16.setImageResource(id_img_menu_icon_add_network);
    }

    /**
     * Closes the menu with its animation first, then dispatches by view id to one handler per
     * floating button; ids not listed fall through and do nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_legend_fragment_mind_map_level_3:
                    onClickLegend();
                    break;
                case R.id.f_btn_sort_z_to_a_fragment_mind_map_level_3:
                    onClickSortZtoA();
                    break;
                case R.id.f_btn_sort_a_to_z_fragment_mind_map_level_3:
                    onClickSortAtoZ();
                    break;
                case R.id.f_btn_radar_view_profile_fragment_mind_map_level_3:
                    onClickRadarViewProfile();
                    break;
                case R.id.f_btn_radar_timeline_fragment_mind_map_level_3:
                    onClickRadarTimeLine();
                    break;
                case R.id.f_btn_in_radar_fragment_mind_map_level_3:
                    onClickInRadar();
                    break;
                case R.id.f_btn_add_to_radar_fragment_mind_map_level_3:
                    onClickAddToRadar();
                    break;
                case R.id.f_btn_monitoring_me_business_fragment_mind_map_level_3:
                    onClickMonitoringMeBusiness();
                    break;
                case R.id.f_btn_view_profile_business_fragment_mind_map_level_3:
                    onClickBusinessViewProfile();
                    break;
                case R.id.f_btn_view_gallery_business_fragment_mind_map_level_3:
                    onClickBusinessViewGallery();
                    break;
                case R.id.f_btn_transfer_group_fragment_mind_map_level_3:
                    onClickTransferGroup();
                    break;
                case R.id.f_btn_add_member_group_fragment_mind_map_level_3:
                    onClickAddMemberGroup();
                    break;
                case R.id.f_btn_monitoring_me_group_fragment_mind_map_level_3:
                    onClickMonitoringMeGroup();
                    break;
                case R.id.f_btn_view_profile_group_fragment_mind_map_level_3:
                    onClickGroupViewProfile();
                    break;
                case R.id.f_btn_view_gallery_group_fragment_mind_map_level_3:
                    onClickGroupViewGallery();
                    break;
                case R.id.f_btn_add_new_network_fragment_mind_map_level_3:

                    onClickAddNewNetwork();
                    break;
            }
        }
    };

    /**
     * Opens the legend help page in WebViewActivity, passing a title, the help type, the
     * mindmap_legend reference and a language id read fresh from preferences; that local
     * languageId hides the field of the same name. Global.doNotRestartChatService is set to true
     * before the activity starts.
     */
    private void onClickLegend() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Global.doNotRestartChatService = true;
            Intent i = new Intent(getActivity(), WebViewActivity.class);
            i.putExtra("title", getString(R.string.title_legend));
            i.putExtra("helpType", "help");
            i.putExtra("referencePage", "mindmap_legend");
            String languageId = Preferences.getPreference(getActivity(),
                    getString(R.string.pref_key_language_id));
            i.putExtra("langId", languageId);
            startActivity(i);
            // Called right after startActivity, so the new activity slides in from the right while
            // the current one stays put.
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Sorts the list for the current profile type ascending by lowercase name and then reverses
     * it, giving Z to A; Alpha, beta, Gamma sorts to Alpha, beta, Gamma and reverses to Gamma,
     * beta, Alpha. Collections.sort is stable, so after the reverse, items with equal names end up
     * in the reverse of their earlier order.
     */
    private void onClickSortZtoA() {
        if (strProfileType.equalsIgnoreCase("business")) {
            Collections.sort(mindMapLevel3NetworkListArrayList, new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    MindMapLevel3NetworkList m1 = (MindMapLevel3NetworkList) lhs;
                    MindMapLevel3NetworkList m2 = (MindMapLevel3NetworkList) rhs;
                    // Lowercasing both names makes the order case-insensitive. Without it, Gamma
                    // would come before beta, because uppercase letters compare lower than
                    // lowercase ones.
                    return m1.networkName.toLowerCase().compareTo(m2.networkName.toLowerCase());
                }
            });
            Collections.reverse(mindMapLevel3NetworkListArrayList);
        } else if (strProfileType.equalsIgnoreCase("group")) {
            Collections.sort(mindMapLevel3GroupMemberListArrayList, new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    MindMapLevel3GroupMemberList m1 = (MindMapLevel3GroupMemberList) lhs;
                    MindMapLevel3GroupMemberList m2 = (MindMapLevel3GroupMemberList) rhs;
                    return m1.userName.toLowerCase().compareTo(m2.userName.toLowerCase());
                }
            });
            Collections.reverse(mindMapLevel3GroupMemberListArrayList);
        } else if (strProfileType.equalsIgnoreCase("radar")) {
            Collections.sort(mindMapLevel3RadarMemberListArrayList, new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    MindMapLevel3RadarList m1 = (MindMapLevel3RadarList) lhs;
                    MindMapLevel3RadarList m2 = (MindMapLevel3RadarList) rhs;
                    return m1.userName.toLowerCase().compareTo(m2.userName.toLowerCase());
                }
            });
            Collections.reverse(mindMapLevel3RadarMemberListArrayList);
        } else if (strProfileType.equalsIgnoreCase("network")) {
            // In network mode the same field holds MindMapLevel2NetworkList items, so this
            // comparator casts to that type.
            Collections.sort(mindMapLevel3NetworkListArrayList, new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    MindMapLevel2NetworkList m1 = (MindMapLevel2NetworkList) lhs;
                    MindMapLevel2NetworkList m2 = (MindMapLevel2NetworkList) rhs;
                    return m1.networkName.toLowerCase().compareTo(m2.networkName.toLowerCase());
                }
            });
            Collections.reverse(mindMapLevel3NetworkListArrayList);
        }
        // The adapter was built from this same list object. The sort buttons are hidden whenever
        // the map is drawn, so this runs after list mode has created the adapter.
        mindMapLevel3Adapter.notifyDataSetChanged();
    }

    /**
     * Same comparators as onClickSortZtoA without the reverse, so names come out A to Z regardless
     * of case.
     */
    private void onClickSortAtoZ() {
        if (strProfileType.equalsIgnoreCase("business")) {
            Collections.sort(mindMapLevel3NetworkListArrayList, new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    MindMapLevel3NetworkList m1 = (MindMapLevel3NetworkList) lhs;
                    MindMapLevel3NetworkList m2 = (MindMapLevel3NetworkList) rhs;
                    return m1.networkName.toLowerCase().compareTo(m2.networkName.toLowerCase());
                }
            });
        } else if (strProfileType.equalsIgnoreCase("group")) {
            Collections.sort(mindMapLevel3GroupMemberListArrayList, new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    MindMapLevel3GroupMemberList m1 = (MindMapLevel3GroupMemberList) lhs;
                    MindMapLevel3GroupMemberList m2 = (MindMapLevel3GroupMemberList) rhs;
                    return m1.userName.toLowerCase().compareTo(m2.userName.toLowerCase());
                }
            });
        } else if (strProfileType.equalsIgnoreCase("radar")) {
            Collections.sort(mindMapLevel3RadarMemberListArrayList, new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    MindMapLevel3RadarList m1 = (MindMapLevel3RadarList) lhs;
                    MindMapLevel3RadarList m2 = (MindMapLevel3RadarList) rhs;
                    return m1.userName.toLowerCase().compareTo(m2.userName.toLowerCase());
                }
            });
        } else if (strProfileType.equalsIgnoreCase("network")) {
            Collections.sort(mindMapLevel3NetworkListArrayList, new Comparator<Object>() {
                @Override
                public int compare(Object lhs, Object rhs) {
                    MindMapLevel2NetworkList m1 = (MindMapLevel2NetworkList) lhs;
                    MindMapLevel2NetworkList m2 = (MindMapLevel2NetworkList) rhs;
                    return m1.networkName.toLowerCase().compareTo(m2.networkName.toLowerCase());
                }
            });

        }
        mindMapLevel3Adapter.notifyDataSetChanged();
    }

    /**
     * Radar only, since fab4 is hidden for every other type. It builds a MyWallList from strId and
     * the radar's name and image and opens MyWallFollowingFragment with it.
     */
    private void onClickInRadar() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            MyWallList objMyWallList = new MyWallList();
            objMyWallList.wallId = strId;
            objMyWallList.wallName = mindMapLevel2RadarList.wallName;
            objMyWallList.imagePath = mindMapLevel2RadarList.imagePath;
            Fragment fragment = new MyWallFollowingFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(getResources().getString(R.string.params_my_wall_obj), objMyWallList);
            fragment.setArguments(bundle);
            // Here this is the fragment itself, so the entry carries the plain fragment class
            // name, which the home handler's $ split leaves unchanged.
            String backStateName = this.getClass().getName();
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container_body, fragment);
            transaction.addToBackStack(backStateName);
            transaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }

    /**
     * Opens AddNewWallFragment with the radar's id under the wallId key.
     */
    private void onClickRadarViewProfile() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new AddNewWallFragment();
            Bundle bundle = new Bundle();
            bundle.putString("wallId", strId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container_body, fragment);
            transaction.addToBackStack(backStateName);
            transaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }

    /**
     * Builds the same MyWallList as onClickInRadar and opens WallTimelineFragment, the screen a
     * tap on the center node also opens for radar.
     */
    private void onClickRadarTimeLine() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            MyWallList objMyWallList = new MyWallList();
            objMyWallList.wallId = strId;
            objMyWallList.wallName = mindMapLevel2RadarList.wallName;
            objMyWallList.imagePath = mindMapLevel2RadarList.imagePath;
            Fragment fragment = new WallTimelineFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(getResources().getString(R.string.params_my_wall_obj), objMyWallList);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container_body, fragment);
            transaction.addToBackStack(backStateName);
            transaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }

    /**
     * Builds the same MyWallList and opens AddFollowingFragment with it under the
     * params_my_wall_obj key.
     */
    private void onClickAddToRadar() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            MyWallList objMyWallList = new MyWallList();
            objMyWallList.wallId = strId;
            objMyWallList.wallName = mindMapLevel2RadarList.wallName;
            objMyWallList.imagePath = mindMapLevel2RadarList.imagePath;
            Fragment fragment = new AddFollowingFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable(getResources().getString(R.string.params_my_wall_obj), objMyWallList);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container_body, fragment);
            transaction.addToBackStack(backStateName);
            transaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }


    /**
     * Business only, since fab8 is hidden for the other types. The monitoring screen gets the
     * enterprise id, name and image with BUSINESS as profileType, and
     * Global.IsBusinessProfileFragmentOneRefresh is set to true first.
     */
    private void onClickMonitoringMeBusiness() {
        // checkOfflineActions must allow the action before the network is checked; when it returns
        // false nothing else happens here.
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Global.IsBusinessProfileFragmentOneRefresh = true;
                Fragment fragment = new MonitoringMeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("profileId", strId);
                bundle.putString("name", mindMapLevel2EnterpriseList.enterpriseName);
                bundle.putString("imagePath", mindMapLevel2EnterpriseList.imagePath);
                bundle.putString("profileType", "BUSINESS");
                fragment.setArguments(bundle);

                String backStateName = this.getClass().getName();
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.container_body, fragment);
                transaction.addToBackStack(backStateName);
                transaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Online it opens the business profile for strId. Offline it still opens it when the local
     * business profile table has a record for strId, and only otherwise shows the no-internet
     * dialog.
     */
    private void onClickBusinessViewProfile() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new BusinessProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_enterprise_id), strId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container_body, fragment);
            transaction.addToBackStack(backStateName);
            transaction.commit();
        } else {
            if (((MainActivity) getActivity()).dbTableBusinessProfile.isProfileAvailable(strId)) {
                Fragment fragment = new BusinessProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getActivity().getString(R.string.intent_enterprise_id), strId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.container_body, fragment);
                transaction.addToBackStack(backStateName);
                transaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getActivity().getString(R.string.ok)));

            }
        }
    }

    /**
     * Same online and offline rule as onClickBusinessViewProfile, with the local business gallery
     * table deciding the offline case.
     */
    private void onClickBusinessViewGallery() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new BusinessGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_enterprise_id), strId);
            fragment.setArguments(bundle);

            String backStateName = this.getClass().getName();
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container_body, fragment);
            transaction.addToBackStack(backStateName);
            transaction.commit();
        } else {
            if (((MainActivity) getActivity()).dbTableBusinessGallery.isGalleryAvailable(strId)) {
                Fragment fragment = new BusinessGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getActivity().getString(R.string.intent_enterprise_id), strId);
                fragment.setArguments(bundle);

                String backStateName = this.getClass().getName();
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.container_body, fragment);
                transaction.addToBackStack(backStateName);
                transaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            }
        }
    }

    /**
     * Group owners only, since fab11 is hidden otherwise. Passes the group id, name and image path
     * and sets Global.IsGroupProfileFragmentOneRefresh before pushing, behind the same
     * offline-action and network checks.
     */
    private void onClickTransferGroup() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Global.IsGroupProfileFragmentOneRefresh = true;
                Fragment fragment = new TransferGroupFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_group_id), strId);
                bundle.putString(getString(R.string.intent_group_name), mindMapLevel2GroupList.groupName);
                bundle.putString(getString(R.string.intent_image_path), mindMapLevel2GroupList.imagePath);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.container_body, fragment);
                transaction.addToBackStack(backStateName);
                transaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Opens InviteMemberInGroupFragment with the group id, name and image path; fab12 is shown to
     * owners and members alike.
     */
    private void onClickAddMemberGroup() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Global.IsGroupProfileFragmentOneRefresh = true;
                Fragment fragment = new InviteMemberInGroupFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_group_id), strId);
                bundle.putString(getString(R.string.intent_group_name), mindMapLevel2GroupList.groupName);
                bundle.putString(getString(R.string.intent_image_path), mindMapLevel2GroupList.imagePath);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.container_body, fragment);
                transaction.addToBackStack(backStateName);
                transaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Same monitoring screen as for business, with GROUP as profileType and the group's name and
     * image; only owners see fab13.
     */
    private void onClickMonitoringMeGroup() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Global.IsGroupProfileFragmentOneRefresh = true;
                Fragment fragment = new MonitoringMeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("profileId", strId);
                bundle.putString("name", mindMapLevel2GroupList.groupName);
                bundle.putString("imagePath", mindMapLevel2GroupList.imagePath);
                bundle.putString("profileType", "GROUP");
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.container_body, fragment);
                transaction.addToBackStack(backStateName);
                transaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Online it opens the group profile. Offline it does so only when the local group profile
     * table has a record for strId, and otherwise shows the no-internet dialog.
     */
    private void onClickGroupViewProfile() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new GroupProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_group_id), strId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container_body, fragment);
            transaction.addToBackStack(backStateName);
            transaction.commit();
        } else {
            if (((MainActivity) getActivity()).dbTableGroupProfile.isProfileAvailable(strId)) {
                Fragment fragment = new GroupProfileFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getActivity().getString(R.string.intent_group_id), strId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.container_body, fragment);
                transaction.addToBackStack(backStateName);
                transaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            }
        }
    }

    /**
     * Same online and offline rule as onClickGroupViewProfile, with the local group gallery table
     * deciding the offline case.
     */
    private void onClickGroupViewGallery() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new GroupGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_group_id), strId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container_body, fragment);
            transaction.addToBackStack(backStateName);
            transaction.commit();
        } else {
            if (((MainActivity) getActivity()).dbTableGroupGallery.isGalleryAvailable(strId)) {
                Fragment fragment = new GroupGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getActivity().getString(R.string.intent_group_id), strId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.container_body, fragment);
                transaction.addToBackStack(backStateName);
                transaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            }
        }
    }

    /**
     * Network only, since fab16 is hidden for the other types. AddNewNetworkFragment is pushed
     * without arguments once the offline-action and network checks pass.
     */
    private void onClickAddNewNetwork() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {


                Fragment fragment = new AddNewNetworkFragment();
                String backStateName = this.getClass().getName();
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.container_body, fragment);
                transaction.addToBackStack(backStateName);
                transaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Listener for the nodes built by createNetworkView, createGroupMemberView and
     * createEnterPriseView, chosen by tag type. A level-3 network opens its gallery in business
     * mode, a level-2 network opens its gallery by cId, a group member opens that user's gallery,
     * and an Integer is a badge index that opens MindMapLevel4Fragment. Tags of any other type do
     * nothing.
     */
    @Override
    public void onClick(View v) {
        if (v.getTag() instanceof MindMapLevel3NetworkList) {
            // A MindMapLevel3NetworkList tag is acted on only in business mode; in any other mode
            // the tap is ignored.
            if (strProfileType.equalsIgnoreCase("business")) {
                MindMapLevel3NetworkList clickMindMapLevel3NetworkList = (MindMapLevel3NetworkList) v.getTag();
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    Fragment fragment = new NetworkGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(getActivity().getString(R.string.intent_network_id), clickMindMapLevel3NetworkList.networkId);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(R.id.container_body, fragment);
                    transaction.addToBackStack(backStateName);
                    transaction.commit();
                } else {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
                }
            }
        } else if (v.getTag() instanceof MindMapLevel2NetworkList) {
            MindMapLevel2NetworkList clickMindMapLevel2NetworkList = (MindMapLevel2NetworkList) v.getTag();
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new NetworkGalleryFragment();
                Bundle bundle = new Bundle();
                // For level-2 networks the gallery id is taken from cId.
                bundle.putString(getActivity().getString(R.string.intent_network_id), clickMindMapLevel2NetworkList.cId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.container_body, fragment);
                transaction.addToBackStack(backStateName);
                transaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.ok)));
            }

        } else if (v.getTag() instanceof MindMapLevel3GroupMemberList) {
            // Group member nodes open the gallery of the member's userId.
            MindMapLevel3GroupMemberList clickMindMapLevel3GroupMemberList = (MindMapLevel3GroupMemberList) v.getTag();
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new UserGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_user_id), clickMindMapLevel3GroupMemberList.userId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager manager = getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(R.id.container_body, fragment);
                transaction.addToBackStack(backStateName);
                transaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.ok)));
            }

        } else if (v.getTag() instanceof Integer) {
            // The Integer is the index into mindMapLevel3NetworkListArrayList set by
            // createEnterPriseView, so the list must keep the order it had when the map was drawn.
            // Outside network the item is a MindMapLevel3NetworkList, and level 4 also receives
            // the enterprise id and object.
            if (!strProfileType.equalsIgnoreCase("network")) {
                MindMapLevel3NetworkList clickMindMapLevel3NetworkList = (MindMapLevel3NetworkList) mindMapLevel3NetworkListArrayList.get((Integer) v.getTag());
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    Fragment fragment = new MindMapLevel4Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("profile_type", "business");
                    bundle.putBoolean("is_home_visible", true);
                    bundle.putString(getActivity().getString(R.string.intent_enterprise_id), strId);
                    bundle.putSerializable(getActivity().getString(R.string.intent_network_object), clickMindMapLevel3NetworkList);
                    bundle.putSerializable(getActivity().getString(R.string.intent_enterprise_object), mindMapLevel2EnterpriseList);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(R.id.container_body, fragment);
                    transaction.addToBackStack(backStateName);
                    transaction.commit();
                } else {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
                }
            } else {
                // In network mode the item is a level-2 network, and level 4 opens with
                // profile_type network and no enterprise data.
                MindMapLevel2NetworkList clickMindMapLevel2NetworkList = (MindMapLevel2NetworkList) mindMapLevel3NetworkListArrayList.get((Integer) v.getTag());
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    Fragment fragment = new MindMapLevel4Fragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("profile_type", "network");
                    bundle.putBoolean("is_home_visible", true);
                    bundle.putSerializable(getActivity().getString(R.string.intent_network_object), clickMindMapLevel2NetworkList);
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager manager = getActivity().getSupportFragmentManager();
                    FragmentTransaction transaction = manager.beginTransaction();
                    transaction.add(R.id.container_body, fragment);
                    transaction.addToBackStack(backStateName);
                    transaction.commit();
                } else {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
                }
            }
        }

    }

    /**
     * Rebuilds the radial map. It clears the earlier nodes, places a user node left of the center
     * for business, group and radar, then places each item around the center with an alternating
     * angle pattern and adds count badges for networks that have businesses. It is called only for
     * lists of fewer than 6 items, and every position is read from the center view's x, y, width
     * and height.
     */
    public void createScrollView() {
        // businessProfile is another name for the center node, the origin of every position below.
        businessProfile = ivLevel3InnerMain;
        // The tag 101 replaces any id tag that setData put on the center view.
        businessProfile.setTag(101);
        ArrayList<View> arrViews = new ArrayList<View>();
        int childCount = rlMindMapLevel3Main.getChildCount();
        // Keeps the four fixed views and collects every other child, then removes them in a second
        // loop, because removing inside this index loop would shift the later children and skip
        // some. Without this step, each resume would add another copy of every node.
        for (int i = 0; i < childCount; i++) {
            View childAtIndex = rlMindMapLevel3Main.getChildAt(i);
            if (!childAtIndex.equals(tvNameBusinessGroup) && !childAtIndex.equals(ivLevel3InnerMain) && !childAtIndex.equals(ivTypeGroup) && !childAtIndex.equals(ivTypeBusiness)) {
                arrViews.add(childAtIndex);

            }
        }
        for (View vw : arrViews) {
            rlMindMapLevel3Main.removeView(vw);
        }
        // angleOffset places the user node: 5π/6 (150 degrees) for business and π (180 degrees)
        // for group and radar. Network keeps 0 but draws no user node.
        double angleOffset = 0.0;
        if (strProfileType.equalsIgnoreCase("business")) {
            angleOffset = 5 * Math.PI / 6;
        } else if (strProfileType.equalsIgnoreCase("group") || strProfileType.equalsIgnoreCase("radar")) {
            angleOffset = Math.PI;
        }
        double x, y;
        // View coordinates grow downward, so a positive sine moves the point down. For business
        // with radius 100 px and _10sdp 10 px, 90·cos150° ≈ −78 and 90·sin150° = 45, so the point
        // lies 78 px left of and 45 px below the center of businessProfile. The integer division
        // width / 2 drops half a pixel on odd widths.
        x = businessProfile.getX() + businessProfile.getWidth() / 2 + (radius - getResources().getDimension(R.dimen._10sdp)) * Math.cos(angleOffset);
        y = businessProfile.getY() + businessProfile.getHeight() / 2 + (radius - getResources().getDimension(R.dimen._10sdp)) * Math.sin(angleOffset);

        // The user node is drawn for every type except network and shows the logged-in user's
        // picture.
        if (!strProfileType.equalsIgnoreCase("network")) {
            LinearLayout newMain;
            ImageView ivPersonProfileView;
            IBNTextView tvPersonProfileView;
            newMain = (LinearLayout) View.inflate(getActivity(), R.layout.row_mind_map_level3_innerview, null);
            ivPersonProfileView = (ImageView) newMain.findViewById(R.id.ivLevel3InnerMain);
            tvPersonProfileView = (IBNTextView) newMain.findViewById(R.id.tvLevel3InnerCount);
            // The inflated layout's count text is hidden for the user node, and its image is
            // cleared before the user picture is requested.
            tvPersonProfileView.setVisibility(View.GONE);
            ivPersonProfileView.setImageResource(0);
            String imgUrl = Preferences.getPreference(getActivity(), getString(R.string.pref_key_user_image_url));
            ((MainActivity) getActivity()).imageLoader.displayImage(null, ivPersonProfileView, ((MainActivity) getActivity()).optionsPerson);
            if (imgUrl != null && imgUrl.compareTo("") != 0) {
                ((MainActivity) getActivity()).imageLoader.displayImage(imgUrl, ivPersonProfileView, ((MainActivity) getActivity()).optionsPerson);
            }
            // setX and setY put the node's top-left corner at the computed point; for group and
            // radar it is moved _15sdp up and _13sdp right of that point.
            if (strProfileType.equalsIgnoreCase("business")) {
                newMain.setY((int) (y));
                newMain.setX((int) x);
            } else if (strProfileType.equalsIgnoreCase("group") || strProfileType.equalsIgnoreCase("radar")) {
                newMain.setY((int) (y) - getResources().getDimension(R.dimen._15sdp));
                newMain.setX((int) x + getResources().getDimension(R.dimen._13sdp));
            }
            // The node is added before its DrawView, and the node and the center are then brought
            // to front so they draw above the DrawView.
            rlMindMapLevel3Main.addView(newMain);
            DrawView dv = new DrawView(getActivity(), businessProfile, newMain);
            rlMindMapLevel3Main.addView(dv);
            newMain.bringToFront();
            businessProfile.bringToFront();
            // The user node opens the logged-in user's gallery, behind the same isClickEnable
            // check as the other center taps.
            newMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        onClickViewGallery();
                    }
                }
            });
        }
        // Business and network both lay out networks from mindMapLevel3NetworkListArrayList at
        // distance networkCircleRadius from the center.
        if (strProfileType.equalsIgnoreCase("business") || strProfileType.equalsIgnoreCase("network")) {
            double angleOffsetView = 2 * Math.PI;
            double distanceView = radius - 40;
            double modOfVal = 0;
            double modOfVal1 = 0;
            for (int i = 0; i < mindMapLevel3NetworkListArrayList.size(); i++) {
                // The angle starts at 2π; from i = 1 on, odd i subtracts iπ/4 and even i adds
                // iπ/4. Traced: i0 2π (right), i1 7π/4 (upper right), i2 9π/4 ≡ π/4 (lower right),
                // i3 3π/2 (straight up), i4 5π/2 ≡ π/2 (straight down), which covers the at most
                // five items of map mode.
                if (i > 0) {
                    if (i % 2 == 0) {
                        modOfVal1 = i * Math.PI / 4;
                        angleOffsetView = angleOffsetView + modOfVal1;
                    } else {
                        modOfVal = i * Math.PI / 4;
                        angleOffsetView = angleOffsetView - modOfVal;
                        distanceView = distanceView + 40;
                    }
                }
                double xChangeNumber, yChangeNumber;
                View vwNetwork;
                if (strProfileType.equalsIgnoreCase("network")) {
                    xChangeNumber = businessProfile.getX() + businessProfile.getWidth() / 2 + networkCircleRadius * Math.cos(angleOffsetView);
                    yChangeNumber = businessProfile.getY() + businessProfile.getHeight() / 2 + networkCircleRadius * Math.sin(angleOffsetView);
                    // For network, the parent passed is ivLevel3InnerMain, the same object as
                    // businessProfile.
                    vwNetwork = createNetworkView(xChangeNumber, yChangeNumber, ivLevel3InnerMain, i, mindMapLevel3NetworkListArrayList.get(i));
                    MindMapLevel2NetworkList mmMindMapLevel2NetworkList = (MindMapLevel2NetworkList) mindMapLevel3NetworkListArrayList.get(i);
                    // businessListCount is a string parsed as an int, and a badge is added only
                    // when it is above 0. Text that is not a number throws NumberFormatException,
                    // which the try in onPostExecute catches.
                    String totalCount = mmMindMapLevel2NetworkList.businessListCount;
                    if (Integer.parseInt(totalCount) > 0) {
                        // vwNetwork was only just added and has not been through layout, so its
                        // width and height still read 0 here; the badge x is then the node's x
                        // plus networkCircleRadius minus _20sdp.
                        double xNew = vwNetwork.getX() + vwNetwork.getWidth() / 2 + (networkCircleRadius - getResources().getDimension(R.dimen._20sdp));
                        double yNew;
                        // The badge's y offset depends on screen size. On a tablet it is _15sdp
                        // below the node's y in network mode; on phones it is _4sdp above.
                        // createEnterPriseView then adds another _15sdp.
                        if (isTablet(getActivity())) {

                            yNew = vwNetwork.getY() + vwNetwork.getHeight() / 2 + getResources().getDimension(R.dimen._15sdp);

                        } else {
                            yNew = vwNetwork.getY() + vwNetwork.getHeight() / 2 - getResources().getDimension(R.dimen._4sdp);
                        }

                        createEnterPriseView(xNew, yNew, vwNetwork, i, totalCount);
                    }
                } else {
                    xChangeNumber = businessProfile.getX() + businessProfile.getWidth() / 2 + networkCircleRadius * Math.cos(angleOffsetView);
                    yChangeNumber = businessProfile.getY() + businessProfile.getHeight() / 2 + networkCircleRadius * Math.sin(angleOffsetView);
                    vwNetwork = createNetworkView(xChangeNumber, yChangeNumber, businessProfile, i, mindMapLevel3NetworkListArrayList.get(i));
                    MindMapLevel3NetworkList mmMindMapLevel3NetworkList = (MindMapLevel3NetworkList) mindMapLevel3NetworkListArrayList.get(i);
                    String totalCount = mmMindMapLevel3NetworkList.businessListCount;
                    if (Integer.parseInt(totalCount) > 0) {
                        double xNew = vwNetwork.getX() + vwNetwork.getWidth() / 2 + (networkCircleRadius - getResources().getDimension(R.dimen._20sdp));
                        double yNew;
                        // In business mode a tablet lifts the badge _10sdp above the node's y
                        // instead of lowering it as network mode does; phones use the same _4sdp
                        // lift in both modes.
                        if (isTablet(getActivity())) {
                            yNew = vwNetwork.getY() + vwNetwork.getHeight() / 2 - getResources().getDimension(R.dimen._10sdp);
                        } else {
                            yNew = vwNetwork.getY() + vwNetwork.getHeight() / 2 - getResources().getDimension(R.dimen._4sdp);
                        }

                        createEnterPriseView(xNew, yNew, vwNetwork, i, totalCount);
                    }
                }
            }
        } else if (strProfileType.equalsIgnoreCase("group")) {
            double angleOffsetView = 2 * Math.PI;
            double modOfVal = 0;
            double modOfVal1 = 0;
            for (int i = 0; i < mindMapLevel3GroupMemberListArrayList.size(); i++) {
                if (i > 0) {
                    if (i % 2 == 0) {
                        modOfVal1 = i * Math.PI / 4;
                        angleOffsetView = angleOffsetView + modOfVal1;
                    } else {
                        modOfVal = i * Math.PI / 4;
                        angleOffsetView = angleOffsetView - modOfVal;
                    }
                }
                double xChange, yChange;

                // With radius 100 px, a member's point lies 125 px from the center; for i = 0 the
                // angle 2π gives cos 1 and sin 0, so the point is 125 px straight right.
                xChange = businessProfile.getX() + businessProfile.getWidth() / 2 + (radius + 25) * Math.cos(angleOffsetView);
                yChange = businessProfile.getY() + businessProfile.getHeight() / 2 + (radius + 25) * Math.sin(angleOffsetView);
                createGroupMemberView(xChange, yChange, businessProfile, i, mindMapLevel3GroupMemberListArrayList.get(i));

            }
        } else if (strProfileType.equalsIgnoreCase("radar")) {
            double angleOffsetView = 2 * Math.PI;
            double modOfVal = 0;
            double modOfVal1 = 0;
            for (int i = 0; i < mindMapLevel3RadarMemberListArrayList.size(); i++) {
                if (i > 0) {
                    if (i % 2 == 0) {
                        modOfVal1 = i * Math.PI / 4;
                        angleOffsetView = angleOffsetView + modOfVal1;
                    } else {
                        modOfVal = i * Math.PI / 4;
                        angleOffsetView = angleOffsetView - modOfVal;
                    }
                }
                double xChange, yChange;
                xChange = businessProfile.getX() + businessProfile.getWidth() / 2 + (radius + 25) * Math.cos(angleOffsetView);
                yChange = businessProfile.getY() + businessProfile.getHeight() / 2 + (radius + 25) * Math.sin(angleOffsetView);
                createRadarMemberView(xChange, yChange, businessProfile, i, mindMapLevel3RadarMemberListArrayList.get(i));
            }
        }
        // The type icons are raised last, so they sit above every node and DrawView added in this
        // pass.
        ivTypeBusiness.bringToFront();
        ivTypeGroup.bringToFront();

    }

    /**
     * True when the configuration's screen size bits are LARGE or XLARGE; the size field is masked
     * out of the other layout flags first. A normal phone reports NORMAL (2), which is below LARGE
     * (3), so it returns false.
     */
    public static boolean isTablet(Context c) {
        return (c.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Inflates one network node, fills in its name and image and an icon that depends on whether
     * the logged-in user owns the network, tags the node with its model object for onClick,
     * positions it, and links it to parentView through a DrawView. The node is returned so
     * createScrollView can place a count badge beside it. The object must be a
     * MindMapLevel3NetworkList outside network mode and a MindMapLevel2NetworkList in network
     * mode.
     */
    public View createNetworkView(double xChangeNumber, double yChangeNumber, View parentView, int tag, Object object) {
        parentView.setClickable(true);
        LinearLayout newMain = (LinearLayout) View.inflate(getActivity(), R.layout.row_mind_map_level_3_inner_view, null);
        ImageView ivNetwork = (ImageView) newMain.findViewById(R.id.ivLevel3InnerMain);
        ImageView ivType = (ImageView) newMain.findViewById(R.id.ivLevel3InnerType);
        IBNTextView tvName = (IBNTextView) newMain.findViewById(R.id.tvLevel3InnerName);
        String loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
        // The cast is chosen by strProfileType, matching what the fetch stored in
        // mindMapLevel3NetworkListArrayList.
        if (!strProfileType.equalsIgnoreCase("network")) {
            MindMapLevel3NetworkList mmindMapLevel3NetworkList = (MindMapLevel3NetworkList) object;
            tvName.setText(mmindMapLevel3NetworkList.networkName);

            if (!TextUtils.isEmpty(mmindMapLevel3NetworkList.imagePath) && !mmindMapLevel3NetworkList.imagePath.equals("null")) {
                ivNetwork.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mmindMapLevel3NetworkList.imagePath), ivNetwork, ((MainActivity) getActivity()).optionsNetwork);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.mindmap.example/default/default-clublogo-darker.png", ivNetwork, ((MainActivity) getActivity()).optionsNetwork);
            }
            // Ownership is a case-insensitive id match. Owners get the red network icon and
            // everyone else the blue one, while the text color is the same in both cases.
            if (loginUserId.equalsIgnoreCase(mmindMapLevel3NetworkList.networkOwnerId)) {
                ivType.setImageResource(R.drawable.ic_mind_map_network_red);
                tvName.setTextColor(Color.parseColor("#2A81C3"));
            } else {
                ivType.setImageResource(R.drawable.ic_mind_map_network_blue);
                tvName.setTextColor(Color.parseColor("#2A81C3"));
            }

            // The tag holds the model object itself, which onClick recognises with instanceof.
            newMain.setTag(mmindMapLevel3NetworkList);
        } else {
            MindMapLevel2NetworkList mmindMapLevel2NetworkList = (MindMapLevel2NetworkList) object;
            tvName.setText(mmindMapLevel2NetworkList.networkName);

            if (!TextUtils.isEmpty(mmindMapLevel2NetworkList.imagePath) && !mmindMapLevel2NetworkList.imagePath.equals("null")) {
                ivNetwork.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mmindMapLevel2NetworkList.imagePath), ivNetwork, ((MainActivity) getActivity()).optionsNetwork);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.mindmap.example/default/default-clublogo-darker.png", ivNetwork, ((MainActivity) getActivity()).optionsNetwork);
            }
            if (loginUserId.equalsIgnoreCase(mmindMapLevel2NetworkList.networkOwnerId)) {
                ivType.setImageResource(R.drawable.ic_mind_map_network_red);
                tvName.setTextColor(Color.parseColor("#2A81C3"));
            } else {
                ivType.setImageResource(R.drawable.ic_mind_map_network_blue);
                tvName.setTextColor(Color.parseColor("#2A81C3"));
            }
            newMain.setTag(mmindMapLevel2NetworkList);
        }

        newMain.setClickable(true);
        newMain.setOnClickListener(this);
        newMain.setX((int) xChangeNumber);
        // Vertical nudge by index: items 0 to 2 are lifted _30sdp, item 3, which sits straight
        // above the center, is lifted _50sdp, and item 4 keeps the computed y. The tag == 3 check
        // runs after the first setY and overrides it.
        if (tag > 2) {
            newMain.setY((int) yChangeNumber);
        } else {
            newMain.setY((int) yChangeNumber - getResources().getDimension(R.dimen._30sdp));
        }
        if (tag == 3) {
            newMain.setY((int) yChangeNumber - getResources().getDimension(R.dimen._50sdp));
        }

        newMain.setClickable(true);
        newMain.setOnClickListener(this);
        // The node goes in first, then its DrawView, and the parent and node are then raised above
        // the DrawView.
        rlMindMapLevel3Main.addView(newMain);
        DrawView dv = new DrawView(getActivity(), parentView, newMain);
        rlMindMapLevel3Main.addView(dv);
        parentView.bringToFront();
        newMain.bringToFront();
        return newMain;
    }

    /**
     * Builds one group member node with the person icon and picture, tagged with its
     * MindMapLevel3GroupMemberList so that onClick opens that user's gallery; positioning and
     * linking follow createNetworkView.
     */
    public void createGroupMemberView(double xChangeNumber, double yChangeNumber, View parentView, int tag, Object object) {
        parentView.setClickable(true);
        LinearLayout newMain = (LinearLayout) View.inflate(getActivity(), R.layout.row_mind_map_level3_group_innerview, null);
        ImageView ivNetwork = (ImageView) newMain.findViewById(R.id.ivLevel3GroupInnerMain);
        ImageView ivType = (ImageView) newMain.findViewById(R.id.ivLevel3GroupInnerType);
        IBNTextView tvName = (IBNTextView) newMain.findViewById(R.id.tvLevel3GroupInnerName);

        MindMapLevel3GroupMemberList mmindMapLevel3GroupMemberList = (MindMapLevel3GroupMemberList) object;
        tvName.setText(mmindMapLevel3GroupMemberList.userName);
        tvName.setTextColor(Color.parseColor("#2A81C3"));
        if (!TextUtils.isEmpty(mmindMapLevel3GroupMemberList.imagePath) && !mmindMapLevel3GroupMemberList.imagePath.equals("null")) {
            ivNetwork.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mmindMapLevel3GroupMemberList.imagePath), ivNetwork, ((MainActivity) getActivity()).optionsPerson);
        } else {
            ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.mindmap.example/default/default_person_image.png", ivNetwork, ((MainActivity) getActivity()).optionsPerson);
        }

        // Every group member gets the personal type icon, whatever the member's role.
        ivType.setImageResource(R.drawable.ic_mind_map_personal);
        newMain.setClickable(true);
        newMain.setOnClickListener(this);
        newMain.setX((int) xChangeNumber);
        if (tag > 2) {
            newMain.setY((int) yChangeNumber);
        } else {
            newMain.setY((int) yChangeNumber - getResources().getDimension(R.dimen._30sdp));
        }
        if (tag == 3) {
            newMain.setY((int) yChangeNumber - getResources().getDimension(R.dimen._50sdp));
        }


        // The tag is set after the position, and onClick matches it as
        // MindMapLevel3GroupMemberList.
        newMain.setTag(mmindMapLevel3GroupMemberList);
        newMain.setClickable(true);
        newMain.setOnClickListener(this);
        rlMindMapLevel3Main.addView(newMain);
        DrawView dv = new DrawView(getActivity(), parentView, newMain);
        rlMindMapLevel3Main.addView(dv);
        parentView.bringToFront();
        newMain.bringToFront();
    }

    /**
     * Builds one radar entry node whose icon, default image and tap target depend on its type:
     * BUSINESS, GROUP, NETWORK or USER, matched case-insensitively. Each type installs its own
     * listener, which opens the matching gallery for the entry's id. An entry of any other type
     * gets neither a listener nor a tag, so a tap on it does nothing.
     */
    public void createRadarMemberView(double xChangeNumber, double yChangeNumber, View parentView, int tag, Object object) {
        parentView.setClickable(true);
        LinearLayout newMain = (LinearLayout) View.inflate(getActivity(), R.layout.row_mind_map_level3_group_innerview, null);
        ImageView ivNetwork = (ImageView) newMain.findViewById(R.id.ivLevel3GroupInnerMain);
        ImageView ivType = (ImageView) newMain.findViewById(R.id.ivLevel3GroupInnerType);
        IBNTextView tvName = (IBNTextView) newMain.findViewById(R.id.tvLevel3GroupInnerName);
        MindMapLevel3RadarList mmindMapLevel3RadarList = (MindMapLevel3RadarList) object;
        tvName.setText(mmindMapLevel3RadarList.userName);
        tvName.setTextColor(Color.parseColor("#2A81C3"));
        newMain.setClickable(true);
        // Business entries get the red enterprise icon and open the business gallery for the
        // entry's id.
        if (mmindMapLevel3RadarList.type.equalsIgnoreCase("BUSINESS")) {
            ivType.setImageResource(0);
            ivType.setImageResource(R.drawable.ic_mind_map_enterprise_red);
            if (!TextUtils.isEmpty(mmindMapLevel3RadarList.imagePath) && !mmindMapLevel3RadarList.imagePath.equals("null")) {
                ivNetwork.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mmindMapLevel3RadarList.imagePath), ivNetwork, ((MainActivity) getActivity()).optionsBusiness);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.mindmap.example/default/default-bizlogo-darker.png", ivNetwork, ((MainActivity) getActivity()).optionsBusiness);
            }
            newMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            Fragment fragment = new BusinessGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(getString(R.string.intent_enterprise_id), mmindMapLevel3RadarList.id);
                            fragment.setArguments(bundle);
                            // Inside this anonymous listener the back-stack name carries a $
                            // suffix, which the home handler strips before comparing.
                            String backStateName = this.getClass().getName();
                            FragmentManager manager = getActivity().getSupportFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.add(R.id.container_body, fragment);
                            transaction.addToBackStack(backStateName);
                            transaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                        }
                    }
                }
            });
        } else if (mmindMapLevel3RadarList.type.equalsIgnoreCase("GROUP")) {
            // Group entries get the joined-group icon and open the group gallery for the entry's
            // id.
            ivType.setImageResource(0);
            ivType.setImageResource(R.drawable.ic_mind_map_joined_group);
            if (!TextUtils.isEmpty(mmindMapLevel3RadarList.imagePath) && !mmindMapLevel3RadarList.imagePath.equals("null")) {
                ivNetwork.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mmindMapLevel3RadarList.imagePath), ivNetwork, ((MainActivity) getActivity()).optionsGroup);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.mindmap.example/default/default-group-darker.png", ivNetwork, ((MainActivity) getActivity()).optionsGroup);
            }
            newMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            Fragment fragment = new GroupGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(getString(R.string.intent_group_id), mmindMapLevel3RadarList.id);
                            fragment.setArguments(bundle);
                            String backStateName = this.getClass().getName();
                            FragmentManager manager = getActivity().getSupportFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.add(R.id.container_body, fragment);
                            transaction.addToBackStack(backStateName);
                            transaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                        }
                    }
                }
            });
        } else if (mmindMapLevel3RadarList.type.equalsIgnoreCase("NETWORK")) {
            // Network entries get the blue network icon and open the network gallery for the
            // entry's id.
            ivType.setImageResource(0);
            ivType.setImageResource(R.drawable.ic_mind_map_network_blue);
            if (!TextUtils.isEmpty(mmindMapLevel3RadarList.imagePath) && !mmindMapLevel3RadarList.imagePath.equals("null")) {
                ivNetwork.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mmindMapLevel3RadarList.imagePath), ivNetwork, ((MainActivity) getActivity()).optionsNetwork);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.mindmap.example/default/default-clublogo-darker.png", ivNetwork, ((MainActivity) getActivity()).optionsNetwork);
            }
            newMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            Fragment fragment = new NetworkGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(getString(R.string.intent_network_id), mmindMapLevel3RadarList.id);
                            fragment.setArguments(bundle);
                            String backStateName = this.getClass().getName();
                            FragmentManager manager = getActivity().getSupportFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.add(R.id.container_body, fragment);
                            transaction.addToBackStack(backStateName);
                            transaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                        }
                    }
                }
            });

        } else if (mmindMapLevel3RadarList.type.equalsIgnoreCase("USER")) {
            // User entries get the personal icon and open that user's gallery.
            ivType.setImageResource(0);
            ivType.setImageResource(R.drawable.ic_mind_map_personal);
            if (!TextUtils.isEmpty(mmindMapLevel3RadarList.imagePath) && !mmindMapLevel3RadarList.imagePath.equals("null")) {
                ivNetwork.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mmindMapLevel3RadarList.imagePath), ivNetwork, ((MainActivity) getActivity()).optionsPerson);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.mindmap.example/default/default_person_image.png", ivNetwork, ((MainActivity) getActivity()).optionsPerson);
            }
            newMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            Fragment fragment = new UserGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(getString(R.string.intent_user_id), mmindMapLevel3RadarList.id);
                            fragment.setArguments(bundle);
                            String backStateName = this.getClass().getName();
                            FragmentManager manager = getActivity().getSupportFragmentManager();
                            FragmentTransaction transaction = manager.beginTransaction();
                            transaction.add(R.id.container_body, fragment);
                            transaction.addToBackStack(backStateName);
                            transaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                        }
                    }
                }
            });
        }
        // Same index-based vertical nudge as createNetworkView: _30sdp for items 0 to 2, _50sdp
        // for item 3, none for item 4.
        newMain.setX((int) xChangeNumber);
        if (tag > 2) {
            newMain.setY((int) yChangeNumber);
        } else {
            newMain.setY((int) yChangeNumber - getResources().getDimension(R.dimen._30sdp));
        }
        if (tag == 3) {
            newMain.setY((int) yChangeNumber - getResources().getDimension(R.dimen._50sdp));
        }
        rlMindMapLevel3Main.addView(newMain);
        DrawView dv = new DrawView(getActivity(), parentView, newMain);
        rlMindMapLevel3Main.addView(dv);
        parentView.bringToFront();
        newMain.bringToFront();
    }


    /**
     * Adds a count badge beside a network node and links it to that node through a DrawView. The
     * badge is tagged with the Integer index of its network, so onClick opens
     * MindMapLevel4Fragment for that item.
     */
    public void createEnterPriseView(double xChangeNumber, double yChangeNumber, View parentView, int tag, String count) {
        parentView.setClickable(true);
        LinearLayout newMain = (LinearLayout) View.inflate(getActivity(), R.layout.row_mind_map_level3_join_enterprise_innerview, null);
        IBNTextView tv = (IBNTextView) newMain.findViewById(R.id.tvLevel3InnerCount);
        if (count != null) {
            // Counts are capped for display: 1500 shows as 999+ and 42 shows as 42. A null count
            // leaves the layout's own text.
            if (Integer.parseInt(count) > 999) {
                tv.setText("999+");
            } else {
                tv.setText("" + count);
            }
        }
        newMain.setClickable(true);
        newMain.setOnClickListener(this);
        newMain.setX((int) xChangeNumber);
        // The badge sits _15sdp below the y that createScrollView computed.
        newMain.setY((int) yChangeNumber + getResources().getDimension(R.dimen._15sdp));
        // An Integer tag sends taps to the index branch of onClick rather than the model-object
        // branches.
        newMain.setTag(tag);

        newMain.setClickable(true);
        newMain.setOnClickListener(this);
        rlMindMapLevel3Main.addView(newMain);
        DrawView dv = new DrawView(getActivity(), parentView, newMain);
        rlMindMapLevel3Main.addView(dv);
        parentView.bringToFront();
        newMain.bringToFront();
    }

    /**
     * Opens the gallery of the logged-in user, whose id comes from preferences, whatever the
     * profile type.
     */
    private void onClickViewGallery() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            String loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
            Fragment fragment = new UserGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_user_id), loginUserId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager manager = getActivity().getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(R.id.container_body, fragment);
            transaction.addToBackStack(backStateName);
            transaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Last level-3 task started; apiCallForMindMapLevel3 replaces it on each call.
     */
    private AsyncMindMapLevel3List asyncMindMapLevel3List;

    /**
     * Fetches the level-3 list for strProfileType and strId behind a progress dialog, and on
     * success chooses map or list display by the number of items.
     */
    private class AsyncMindMapLevel3List extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSGetMindMapLevel3List wsGetMindMapLevel3List;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The web service object is built here and kept in a field, so onPostExecute, which
            // AsyncTask runs on the main thread after this returns, can read its lists and
            // message. strProfileType and strId are read at this moment, on the background thread.
            wsGetMindMapLevel3List = new WSGetMindMapLevel3List(getActivity());
            return wsGetMindMapLevel3List.executeWebservice(strProfileType, strId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The dialog is dismissed before any result handling, so it closes for every outcome.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {

                try {
                    if (strProfileType.equalsIgnoreCase("business")) {
                        mindMapLevel3NetworkListArrayList = wsGetMindMapLevel3List.getMindMapLevel3NetworkListArrayList();
                        // Fewer than 6 items are drawn as a radial map: 5 networks give a map and
                        // 6 give a list. In map mode the sort buttons are hidden, so the order
                        // used for the badge index tags stays fixed.
                        if (mindMapLevel3NetworkListArrayList.size() < 6) {
                            lv_list_fragment_mind_map_level3.setVisibility(View.GONE);
                            rlMindMapLevel3Main.setVisibility(View.VISIBLE);
                            ivTypeBusiness.setVisibility(View.VISIBLE);
                            ivTypeGroup.setVisibility(View.GONE);
                            createScrollView();
                            menu1.setVisibility(View.VISIBLE);
                            fab2.setVisibility(View.GONE);
                            fab3.setVisibility(View.GONE);
                        } else {
                            // In list mode the center node and its label are hidden, and the list
                            // with its header takes their place; the adapter receives the list,
                            // profile type, id and enterprise object.
                            menu1.setVisibility(View.VISIBLE);
                            ivLevel3InnerMain.setVisibility(View.GONE);
                            tvNameBusinessGroup.setVisibility(View.GONE);
                            lv_list_fragment_mind_map_level3.setVisibility(View.VISIBLE);
                            rlMindMapLevel3Main.setVisibility(View.GONE);
                            mindMapLevel3Adapter = new MindMapLevel3Adapter(getActivity(), mindMapLevel3NetworkListArrayList, strProfileType, strId, mindMapLevel2EnterpriseList);
                            lv_list_fragment_mind_map_level3.setAdapter(mindMapLevel3Adapter);
                        }
                    } else if (strProfileType.equalsIgnoreCase("group")) {
                        mindMapLevel3GroupMemberListArrayList = wsGetMindMapLevel3List.getMindMapLevel3GroupMemberListArrayList();
                        if (mindMapLevel3GroupMemberListArrayList.size() < 6) {
                            lv_list_fragment_mind_map_level3.setVisibility(View.GONE);
                            rlMindMapLevel3Main.setVisibility(View.VISIBLE);
                            ivTypeBusiness.setVisibility(View.GONE);
                            ivTypeGroup.setVisibility(View.VISIBLE);
                            menu1.setVisibility(View.VISIBLE);
                            fab2.setVisibility(View.GONE);
                            fab3.setVisibility(View.GONE);
                            createScrollView();
                        } else {
                            menu1.setVisibility(View.VISIBLE);
                            ivLevel3InnerMain.setVisibility(View.GONE);
                            tvNameBusinessGroup.setVisibility(View.GONE);
                            lv_list_fragment_mind_map_level3.setVisibility(View.VISIBLE);
                            rlMindMapLevel3Main.setVisibility(View.GONE);
                            // Group and radar adapters get null in place of the enterprise object.
                            mindMapLevel3Adapter = new MindMapLevel3Adapter(getActivity(), mindMapLevel3GroupMemberListArrayList, strProfileType, strId, null);
                            lv_list_fragment_mind_map_level3.setAdapter(mindMapLevel3Adapter);
                        }
                    } else if (strProfileType.equalsIgnoreCase("radar")) {
                        mindMapLevel3RadarMemberListArrayList = wsGetMindMapLevel3List.getMindMapLevel3RadarListArrayList();
                        if (mindMapLevel3RadarMemberListArrayList.size() < 6) {
                            lv_list_fragment_mind_map_level3.setVisibility(View.GONE);
                            rlMindMapLevel3Main.setVisibility(View.VISIBLE);
                            ivTypeBusiness.setVisibility(View.VISIBLE);
                            // For radar the business type-icon slot is reused to show the
                            // created-radar image.
                            ivTypeBusiness.setImageResource(R.drawable.ic_mind_map_created_radar);
                            ivTypeGroup.setVisibility(View.GONE);
                            menu1.setVisibility(View.VISIBLE);
                            fab2.setVisibility(View.GONE);
                            fab3.setVisibility(View.GONE);
                            createScrollView();
                        } else {
                            menu1.setVisibility(View.VISIBLE);
                            ivLevel3InnerMain.setVisibility(View.GONE);
                            tvNameBusinessGroup.setVisibility(View.GONE);
                            lv_list_fragment_mind_map_level3.setVisibility(View.VISIBLE);
                            rlMindMapLevel3Main.setVisibility(View.GONE);
                            mindMapLevel3Adapter = new MindMapLevel3Adapter(getActivity(), mindMapLevel3RadarMemberListArrayList, strProfileType, strId, null);
                            lv_list_fragment_mind_map_level3.setAdapter(mindMapLevel3Adapter);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == Const.RESULT_FAIL) {
                // A failure whose message is No Record Found., compared case-insensitively, is
                // treated as an empty result and shows no dialog; any other failure message is
                // translated and shown.
                if (!wsGetMindMapLevel3List.getMessage().equalsIgnoreCase("No Record Found.")) {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetMindMapLevel3List.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, wsGetMindMapLevel3List.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                // A server exception shows the generic server-error text rather than the service's
                // message, and an authentication failure goes to the activity's own dialog with
                // that message. Other result codes show nothing.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Last level-2 task started; apiCallForMindMapLevel2 replaces it on each call.
     */
    private AsyncMindMapLevel2List asyncMindMapLevel2List;

    /**
     * Network-mode counterpart of AsyncMindMapLevel3List. It fetches the level-2 list for
     * strProfileType and, on success, stores the network list in mindMapLevel3NetworkListArrayList
     * before choosing map or list display by the same fewer-than-6 rule.
     */
    private class AsyncMindMapLevel2List extends AsyncTask<Void, Void, Integer> {
        private ProgressDialog progressDialog;
        private WSGetMindMapLevel2List wsGetMindMapLevel2List;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetMindMapLevel2List = new WSGetMindMapLevel2List(getActivity());
            // Only strProfileType is sent; the network list needs no id.
            return wsGetMindMapLevel2List.executeWebservice(strProfileType);

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {

                try {
                    // Only the network type is handled on success; for any other profile type the
                    // screen stays unchanged.
                    if (strProfileType.equalsIgnoreCase("network")) {
                        mindMapLevel3NetworkListArrayList = wsGetMindMapLevel2List.getMindMapLevel2NetworkListArrayList();
                        // In network map mode both type icons are hidden, since the center shows
                        // the user rather than a business or group.
                        if (mindMapLevel3NetworkListArrayList.size() < 6) {
                            lv_list_fragment_mind_map_level3.setVisibility(View.GONE);
                            rlMindMapLevel3Main.setVisibility(View.VISIBLE);
                            ivTypeBusiness.setVisibility(View.GONE);
                            ivTypeGroup.setVisibility(View.GONE);
                            createScrollView();
                            menu1.setVisibility(View.VISIBLE);
                            fab2.setVisibility(View.GONE);
                            fab3.setVisibility(View.GONE);
                        } else {
                            menu1.setVisibility(View.VISIBLE);
                            ivLevel3InnerMain.setVisibility(View.GONE);
                            tvNameBusinessGroup.setVisibility(View.GONE);
                            lv_list_fragment_mind_map_level3.setVisibility(View.VISIBLE);
                            rlMindMapLevel3Main.setVisibility(View.GONE);
                            mindMapLevel3Adapter = new MindMapLevel3Adapter(getActivity(), mindMapLevel3NetworkListArrayList, strProfileType, strId, mindMapLevel2EnterpriseList);
                            lv_list_fragment_mind_map_level3.setAdapter(mindMapLevel3Adapter);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == Const.RESULT_FAIL) {
                // Same failure handling as the level-3 task: No Record Found. is silent, and other
                // messages are translated and shown.
                if (!wsGetMindMapLevel2List.getMessage().equalsIgnoreCase("No Record Found.")) {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetMindMapLevel2List.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, wsGetMindMapLevel2List.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
