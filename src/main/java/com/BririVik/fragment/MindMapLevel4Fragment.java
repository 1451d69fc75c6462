/*
 * Shows the fourth mind-map level for one network and lists the enterprise members returned by
 * WSGetMindMapLevel4List, opened either from a business (enterprise) context or directly for a
 * network. onCreate keeps the arguments and onCreateView inflates and caches the layout once. Each
 * onResume reads the arguments into the profile-type and id fields, fills the header and centre
 * views, registers click listeners and starts AsyncMindMapLevel4List. When the result arrives,
 * fewer than six members are drawn as a radial diagram by createScrollView and createNetworkView;
 * six or more go into a ListView with a header row. The floating menu and image clicks push
 * gallery, profile, invite, transfer and monitoring fragments onto the activity's back stack, all
 * reading the shared fields strProfileType, strId, strNetworkId and strNetworkImagePath.
 */
package com.BririVik.fragment;

import android.content.Intent;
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
import com.BririVik.adapter.MindMapLevel4Adapter;
import com.BririVik.model.MindMapLevel2EnterpriseList;
import com.BririVik.model.MindMapLevel2NetworkList;
import com.BririVik.model.MindMapLevel3NetworkList;
import com.BririVik.model.MindMapLevel4EnterpriseMemberList;
import com.BririVik.model.MindMapLevel4NetworkDetail;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.DrawView;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetMindMapLevel4List;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Implements View.OnClickListener so the fragment itself can receive clicks from the member nodes
 * built in createNetworkView; the floating menu uses the separate clickListener field instead.
 */
public class MindMapLevel4Fragment extends Fragment implements View.OnClickListener {
    /**
     * Arguments captured in onCreate; onResume reads them again on every resume, so the id fields
     * are reset each time this screen comes back.
     */
    private Bundle bundle;
    /**
     * Set from the is_home_visible argument; it stays false when there are no arguments, which
     * hides the home icon and label in onResume.
     */
    private boolean isHomeVisible = false;
    private View rootView;
    /**
     * strProfileType is "business" or "network" once onResume has read the arguments, and it picks
     * the branch in most handlers. strId is the enterprise id sent to the web service ("0" for a
     * network); strNetworkId is the network id handed to the menu actions.
     */
    private String languageId = "", strProfileType = "", strId = "", strNetworkId = "";
    private RelativeLayout rlMindMapLevel4Main;
    private ImageView ivLevel4InnerMain, ivHome, ivTypeNetwork, ivHeaderTypeBusiness, ivHeaderBusinessImage, ivHeaderMainNetwork, ivHeaderTypeBusinessGroup;
    private IBNTextView tvHome, tvNameNetwork, tvHeaderBusinessName, tvHeaderNetworkName;
    private ListView lv_list_fragment_mind_map_level4;
    /**
     * Most recent fetch task; apiCallForMindMapLevel4 replaces it with a new instance on every
     * call.
     */
    private AsyncMindMapLevel4List asyncMindMapLevel4List;
    /**
     * Member rows from the last successful fetch, null until the first one. The sort comparators
     * and createNetworkView cast each element to MindMapLevel4EnterpriseMemberList.
     */
    private ArrayList<Object> mindMapLevel4EmnterpriseMemberListArrayList;
    /**
     * Created only in list mode (six or more members). The sort handlers call notifyDataSetChanged
     * on it, and their buttons are shown only in that mode.
     */
    private MindMapLevel4Adapter mindMapLevel4Adapter;
    /**
     * mindMapLevel2EnterpriseList and mindMapLevel3NetworkList are set only in business mode, and
     * mindMapLevel2NetworkList only in network mode. Handlers choose among them by strProfileType.
     */
    private MindMapLevel2EnterpriseList mindMapLevel2EnterpriseList;
    private MindMapLevel2NetworkList mindMapLevel2NetworkList;
    private MindMapLevel3NetworkList mindMapLevel3NetworkList;
    /**
     * Network detail from the last successful fetch; onClickTransferNetwork reads its enterpriseId
     * when the profile type is network.
     */
    private MindMapLevel4NetworkDetail mmindMapLevel4NetworkDetail;
    private ImageView businessProfile;
    /**
     * Base distance in pixels from the centre image to the diagram nodes, read from the _100sdp
     * dimension in init.
     */
    private double radius;

    /**
     * Floating action menu holding fab1 to fab8; clickListener closes it before acting on any
     * button.
     */
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1, fab2, fab3, fab4, fab5, fab6, fab7, fab8;
    /**
     * Both values are read from preferences in init. themeColor tints the menu and home label, and
     * themeId selects themed drawables by name.
     */
    private int themeColor, themeId;
    /**
     * Image path of the shown network, copied from whichever list object onResume used; it is
     * passed to the invite, transfer and monitoring screens.
     */
    private String strNetworkImagePath = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only stores the arguments. No views exist yet, so all reading of the arguments is left
        // to onResume.
        bundle = getArguments();
    }

    /**
     * Runs after onCreateView on each visit. It adjusts the activity's title bar, reads the
     * arguments into fields, fills the header and centre views, starts a fresh fetch and registers
     * the listeners that onPause removes. Because the fetch starts here, returning from any pushed
     * screen reloads the members.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        // The home label is translated through the activity's translation table, keyed by the
        // languageId loaded in init.
        tvHome.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_home)));
        tvHome.setTextColor(themeColor);
        // The drawable is looked up by a name ending in themeId; for example, themeId 2 gives
        // "@drawable/icon_mind_map_home_theme_2". getIdentifier returns 0 when no resource has
        // that name.
        ivHome.setImageResource(getResources().getIdentifier("@drawable/icon_mind_map_home_theme_" + themeId, null, "com.IBNISLAMIC"));
        if (bundle != null) {
            ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
            isHomeVisible = bundle.getBoolean("is_home_visible");
            // Business branch: the network arrives as a MindMapLevel3NetworkList and the
            // enterprise as an optional MindMapLevel2EnterpriseList. The network key is the same
            // one the network branch reads, but there it holds a different type.
            if (bundle.getString("profile_type").equalsIgnoreCase("business")) {
                fab5.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Invite Business"));
                // Objects are read with keys taken from string resources, so the sender must use
                // the same resource strings.
                mindMapLevel3NetworkList = (MindMapLevel3NetworkList) bundle.get(getString(R.string.intent_network_object));
                mindMapLevel2EnterpriseList = (MindMapLevel2EnterpriseList) bundle.get(getString(R.string.intent_enterprise_object));
                // Starting enterprise id taken from the arguments; it is replaced further down by
                // the enterprise object's id when that object is present.
                strId = bundle.getString(getString(R.string.intent_enterprise_id));
                // In this mode strNetworkId and strNetworkImagePath come from the level 3 network
                // object.
                strNetworkId = mindMapLevel3NetworkList.networkId;
                strProfileType = "business";
                strNetworkImagePath = mindMapLevel3NetworkList.imagePath;
                // An image path is used only when it is non-empty and not the literal text "null";
                // otherwise a fixed default logo is loaded. The same two-part test guards every
                // image load in this fragment.
                if (!TextUtils.isEmpty(mindMapLevel3NetworkList.imagePath) && !mindMapLevel3NetworkList.imagePath.equals("null")) {
                    ivLevel4InnerMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mindMapLevel3NetworkList.imagePath), ivLevel4InnerMain, ((MainActivity) getActivity()).optionsNetwork);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.example/default/default-clublogo-darker.png", ivLevel4InnerMain, ((MainActivity) getActivity()).optionsNetwork);
                }
                tvNameNetwork.setText(mindMapLevel3NetworkList.networkName);
                tvHeaderNetworkName.setText(mindMapLevel3NetworkList.networkName);
                // The enterprise object can be absent in this branch, so the header name falls
                // back to an empty string.
                tvHeaderBusinessName.setText(mindMapLevel2EnterpriseList != null ? mindMapLevel2EnterpriseList.enterpriseName : "");
                tvHeaderBusinessName.setTextColor(Color.parseColor("#2A81C3"));
                String loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
                // Compares the logged-in user id with the network owner id, ignoring case. Owners
                // get the red network icon. Non-owners get the blue icon and lose the transfer and
                // monitoring menu entries (fab4 and fab6).
                if (loginUserId.equalsIgnoreCase(mindMapLevel3NetworkList.networkOwnerId)) {
                    tvNameNetwork.setTextColor(Color.parseColor("#2A81C3"));
                    tvHeaderNetworkName.setTextColor(Color.parseColor("#2A81C3"));
                    ivTypeNetwork.setImageResource(R.drawable.ic_mind_map_network_red);
                    ivHeaderTypeBusinessGroup.setImageResource(R.drawable.ic_mind_map_network_red);
                } else {
                    tvNameNetwork.setTextColor(Color.parseColor("#2A81C3"));
                    tvHeaderNetworkName.setTextColor(Color.parseColor("#2A81C3"));
                    ivTypeNetwork.setImageResource(R.drawable.ic_mind_map_network_blue);
                    ivHeaderTypeBusinessGroup.setImageResource(R.drawable.ic_mind_map_network_blue);
                    fab4.setVisibility(View.GONE);
                    fab6.setVisibility(View.GONE);
                }
                // Left header image: the enterprise logo when the enterprise object and a usable
                // path exist, otherwise the default business logo.
                if (mindMapLevel2EnterpriseList != null && !TextUtils.isEmpty(mindMapLevel2EnterpriseList.imagePath) && !mindMapLevel2EnterpriseList.imagePath.equals("null")) {
                    ivHeaderBusinessImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mindMapLevel2EnterpriseList.imagePath), ivHeaderBusinessImage, ((MainActivity) getActivity()).optionsBusiness);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.example/default/default-bizlogo-darker.png", ivHeaderBusinessImage, ((MainActivity) getActivity()).optionsBusiness);
                }

                // The right header image repeats the network image already shown in the centre
                // view.
                if (!TextUtils.isEmpty(mindMapLevel3NetworkList.imagePath) && !mindMapLevel3NetworkList.imagePath.equals("null")) {
                    ivHeaderMainNetwork.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mindMapLevel3NetworkList.imagePath), ivHeaderMainNetwork, ((MainActivity) getActivity()).optionsNetwork);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.example/default/default-clublogo-darker.png", ivHeaderMainNetwork, ((MainActivity) getActivity()).optionsNetwork);
                }

                // Without an enterprise, the title falls back to the translated generic network
                // label and strId keeps the argument value. With one, strId becomes the
                // enterprise's id and the title shows the network name.
                if (mindMapLevel2EnterpriseList == null) {
                    ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_network)));
                } else {
                    strId = mindMapLevel2EnterpriseList.enterpriseId;
                    ((MainActivity) getActivity()).mTitleTextView.setText(mindMapLevel3NetworkList.networkName);
                }
                ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_network);
            } else if (bundle.getString("profile_type").equalsIgnoreCase("network")) {
                // Network branch: the network arrives as a MindMapLevel2NetworkList and there is
                // no enterprise, so strId is fixed at "0" and the network id comes from cId.
                fab5.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Invite Members"));
                mindMapLevel2NetworkList = (MindMapLevel2NetworkList) bundle.get(getString(R.string.intent_network_object));
                strId = "0";
                strNetworkId = mindMapLevel2NetworkList.cId;
                strProfileType = "network";
                strNetworkImagePath = mindMapLevel2NetworkList.imagePath;
                if (!TextUtils.isEmpty(mindMapLevel2NetworkList.imagePath) && !mindMapLevel2NetworkList.imagePath.equals("null")) {
                    ivLevel4InnerMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mindMapLevel2NetworkList.imagePath), ivLevel4InnerMain, ((MainActivity) getActivity()).optionsNetwork);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.example/default/default-clublogo-darker.png", ivLevel4InnerMain, ((MainActivity) getActivity()).optionsNetwork);
                }
                tvNameNetwork.setText(mindMapLevel2NetworkList.networkName);
                tvHeaderNetworkName.setText(mindMapLevel2NetworkList.networkName);
                // There is no enterprise name in this mode. The header's left image shows the
                // logged-in user's picture instead, loaded below.
                tvHeaderBusinessName.setVisibility(View.GONE);
                String loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
                if (loginUserId.equalsIgnoreCase(mindMapLevel2NetworkList.networkOwnerId)) {
                    tvNameNetwork.setTextColor(Color.parseColor("#2A81C3"));
                    tvHeaderNetworkName.setTextColor(Color.parseColor("#2A81C3"));
                    ivTypeNetwork.setImageResource(R.drawable.ic_mind_map_network_red);
                    ivHeaderTypeBusinessGroup.setImageResource(R.drawable.ic_mind_map_network_red);
                } else {
                    tvNameNetwork.setTextColor(Color.parseColor("#2A81C3"));
                    tvHeaderNetworkName.setTextColor(Color.parseColor("#2A81C3"));
                    ivTypeNetwork.setImageResource(R.drawable.ic_mind_map_network_blue);
                    ivHeaderTypeBusinessGroup.setImageResource(R.drawable.ic_mind_map_network_blue);
                    fab4.setVisibility(View.GONE);
                    fab6.setVisibility(View.GONE);
                }
                // The user's header image comes from the stored profile image URL preference and
                // falls back to a default person image.
                String url = Preferences.getPreference(getActivity(), getString(R.string.pref_key_user_image_url));
                if (!TextUtils.isEmpty(url) && !url.equals("null")) {
                    ivHeaderBusinessImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), url), ivHeaderBusinessImage, ((MainActivity) getActivity()).optionsPerson);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.example/default/default_person_image.png", ivHeaderBusinessImage, ((MainActivity) getActivity()).optionsPerson);
                }

                // Right header image for network mode, tested and loaded the same way as the
                // centre image above.
                if (!TextUtils.isEmpty(mindMapLevel2NetworkList.imagePath) && !mindMapLevel2NetworkList.imagePath.equals("null")) {
                    ivHeaderMainNetwork.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mindMapLevel2NetworkList.imagePath), ivHeaderMainNetwork, ((MainActivity) getActivity()).optionsNetwork);
                } else {
                    ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.example/default/default-clublogo-darker.png", ivHeaderMainNetwork, ((MainActivity) getActivity()).optionsNetwork);
                }
                ((MainActivity) getActivity()).mTitleTextView.setText(mindMapLevel2NetworkList.networkName);
                ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_network);
            }
        }
        // Home controls are hidden when the argument was false or missing; nothing in this
        // fragment sets them back to visible.
        if (!isHomeVisible) {
            tvHome.setVisibility(View.GONE);
            ivHome.setVisibility(View.GONE);
        }
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        // The fetch starts only after strProfileType, strNetworkId and strId have been set above,
        // because AsyncMindMapLevel4List reads them in doInBackground.
        apiCallForMindMapLevel4();

        // Registered on each resume and cleared in onPause, so exactly one scroll listener is
        // attached while the fragment is resumed.
        lv_list_fragment_mind_map_level4.setOnScrollListener(new AbsListView.OnScrollListener() {
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // State 2 is AbsListView.SCROLL_STATE_FLING. Image loading pauses while the list
                // flings and resumes when scrolling is idle or touch-driven.
                if (scrollState == 2) {
                    ((MainActivity) getActivity()).imageLoader.pause();
                } else {
                    ((MainActivity) getActivity()).imageLoader.resume();
                }
            }

            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // The home icon walks the back stack to return to an earlier screen instead of going back
        // one step. The target depends on which entries are on the stack and on strProfileType.
        ivHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    try {
                        // Back-stack entry names are collected so the code can find the position
                        // of an earlier mind-map or business screen.
                        ArrayList<String> backStackList = new ArrayList<>();
                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                        for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
                            backStackList.add(fragmentManager.getBackStackEntryAt(i).getName());
                        }
                        // If a level 1 entry exists, the stack is popped back to it inclusively,
                        // removing it and everything above it, and a new MindMapLevel1Fragment
                        // with empty arguments is added. Example: a stack of [A,
                        // MindMapLevel1Fragment, B, C] gives index 1, and after the pop only [A]
                        // remains before the new fragment is pushed.
                        if (backStackList.contains("com.BririVik.fragment.MindMapLevel1Fragment")) {
                            int index = backStackList.indexOf("com.BririVik.fragment.MindMapLevel1Fragment");
                            fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(index).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            if (CommonUtils.isNetworkAvailable(getActivity())) {
                                Fragment fragment = new MindMapLevel1Fragment();
                                Bundle bundle = new Bundle();
                                fragment.setArguments(bundle);
                                // Inside the anonymous listener, this.getClass() is the listener's
                                // own class, so that class name is recorded for the new back-stack
                                // entry.
                                String backStateName = this.getClass().getName();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                            }
                        } else if (strProfileType.equalsIgnoreCase("business")) {
                            // Business mode without a level 1 entry: the stack is popped back to
                            // and including MyBusinessFragment when it is present.
                            if (backStackList.contains("com.BririVik.fragment.MyBusinessFragment")) {
                                int index = backStackList.indexOf("com.BririVik.fragment.MyBusinessFragment");
                                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(index).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            } else {
                                // Without a MyBusinessFragment entry, the pop starts at entry 0
                                // inclusive, which empties the whole back stack. On an empty stack
                                // getBackStackEntryAt throws, and the catch below handles it.
                                fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
                            }

                            // Connectivity is checked after the pop, so with no connection the
                            // stack has already been popped and only the dialog appears.
                            if (CommonUtils.isNetworkAvailable(getActivity())) {
                                Fragment fragment = new MindMapLevel2Fragment();
                                Bundle bundle = new Bundle();
                                // Level 2 opens in business mode with every entry flag false,
                                // including is_home_visible.
                                bundle.putString("profile_type", "business");
                                bundle.putBoolean("is_from_level_2", false);
                                bundle.putBoolean("is_from_listing_screen", false);
                                bundle.putBoolean("is_home_visible", false);
                                fragment.setArguments(bundle);
                                String backStateName = this.getClass().getName();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                            }
                        } else if (strProfileType.equalsIgnoreCase("network")) {
                            ((MainActivity) getActivity()).mBackImageView.performClick();

                        }
                    } catch (Exception e) {
                        // Any exception from the back-stack walk or the pops is only printed; pops
                        // issued before the failure stay in effect.
                        e.printStackTrace();
                    }
                }
            }
        });

        ivLevel4InnerMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The centre image defers to the header network image's handler, so both open the
                // same network gallery and share its isClickEnable gate.
                ivHeaderMainNetwork.performClick();
            }
        });
        ivHeaderBusinessImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // Business mode opens the enterprise's gallery using strId. Network mode has
                    // no enterprise and this image shows the user, so it opens the logged-in
                    // user's gallery.
                    if (!strProfileType.equalsIgnoreCase("network")) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            // Enterprise gallery for strId, which onResume set to the enterprise
                            // object's id when one was passed.
                            Fragment fragment = new BusinessGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(getActivity().getString(R.string.intent_enterprise_id), strId);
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
                    } else {
                        onClickViewGallery("");
                    }
                }
            }
        });

        ivHeaderMainNetwork.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // Both branches open NetworkGalleryFragment and differ only in which list
                    // object supplies the id: networkId in business mode and cId in network mode.
                    // These are the same values onResume put into strNetworkId.
                    if (!strProfileType.equalsIgnoreCase("network")) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            Fragment fragment = new NetworkGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(getActivity().getString(R.string.intent_network_id), mindMapLevel3NetworkList.networkId);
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
                    } else {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            Fragment fragment = new NetworkGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(getActivity().getString(R.string.intent_network_id), mindMapLevel2NetworkList.cId);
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
                }
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners added in onResume are removed here, so each resume adds them back exactly
        // once. The floating menu listeners set in init stay attached.
        lv_list_fragment_mind_map_level4.setOnScrollListener(null);
        ivHome.setOnClickListener(null);
        ivLevel4InnerMain.setOnClickListener(null);
        ivHeaderBusinessImage.setOnClickListener(null);
        ivHeaderMainNetwork.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept in rootView across onCreateView calls. On a repeat call it is
        // first detached from its previous parent, because a View that already has a parent cannot
        // be added to another ViewGroup.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // On the first call only, the layout is inflated and bound, and then the menu labels
            // and theme colours are set. Those two steps need the fab fields that init assigns.
            rootView = inflater.inflate(R.layout.fragment_mind_map_level_4, container, false);
            init(rootView);
            setLanguageText();
            setThemeColor();
        }
        return rootView;
    }

    /**
     * Binds views and reads the language, theme colour and theme id preferences. It must run
     * before setLanguageText, setThemeColor and onResume, which all use these fields.
     */
    private void init(View rootView) {

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_mind_map_level_4);
        // Touching outside the floating menu closes it.
        menu1.setClosedOnTouchOutside(true);

        // Every fab is registered with clickListener, which routes the click by view id.
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_legend_fragment_mind_map_level_4);
        fab1.setOnClickListener(clickListener);
        fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_z_to_a_fragment_mind_map_level_4);
        fab2.setOnClickListener(clickListener);
        fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_a_to_z_fragment_mind_map_level_4);
        fab3.setOnClickListener(clickListener);
        fab4 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_transfer_network_fragment_mind_map_level_4);
        fab4.setOnClickListener(clickListener);
        fab5 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_add_members_fragment_mind_map_level_4);
        fab5.setOnClickListener(clickListener);
        fab6 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_monitoring_me_fragment_mind_map_level_4);
        fab6.setOnClickListener(clickListener);
        fab7 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_profile_fragment_mind_map_level_4);
        fab7.setOnClickListener(clickListener);
        fab8 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_view_gallery_fragment_mind_map_level_4);
        fab8.setOnClickListener(clickListener);

        // These three preferences are read once per inflation, and rootView is reused, so a later
        // change applies only to a newly inflated view.
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        // Views of the main layout that make up the diagram mode: its container, the centre image,
        // and the home and type controls.
        rlMindMapLevel4Main = (RelativeLayout) rootView.findViewById(R.id.rlMindMapLevel4Main);
        ivLevel4InnerMain = (ImageView) rootView.findViewById(R.id.ivLevel4InnerMain);
        ivHome = (ImageView) rootView.findViewById(R.id.ivHome);
        tvHome = (IBNTextView) rootView.findViewById(R.id.tvHome);
        ivTypeNetwork = (ImageView) rootView.findViewById(R.id.ivTypeNetwork);
        tvNameNetwork = (IBNTextView) rootView.findViewById(R.id.tvNameNetwork);

        // Header row for list mode. It is inflated without a parent and attached with
        // addHeaderView, so it scrolls with the member rows; onResume fills its image and name
        // fields.
        View headerView = getActivity().getLayoutInflater().inflate(R.layout.row_header_mind_map_level4, null);
        ivHeaderTypeBusiness = (ImageView) headerView.findViewById(R.id.ivHeaderTypeBusiness);
        ivHeaderBusinessImage = (ImageView) headerView.findViewById(R.id.ivHeaderBusinessImage);
        ivHeaderMainNetwork = (ImageView) headerView.findViewById(R.id.ivHeaderMainNetwork);
        ivHeaderTypeBusinessGroup = (ImageView) headerView.findViewById(R.id.ivHeaderTypeBusinessGroup);
        tvHeaderBusinessName = (IBNTextView) headerView.findViewById(R.id.tvHeaderBusinessName);
        tvHeaderNetworkName = (IBNTextView) headerView.findViewById(R.id.tvHeaderNetworkName);

        lv_list_fragment_mind_map_level4 = (ListView) rootView.findViewById(R.id.lv_list_fragment_mind_map_level4);
        // The header is added here, before onPostExecute sets any adapter on the list.
        lv_list_fragment_mind_map_level4.addHeaderView(headerView);

        // getDimension converts the _100sdp resource to pixels for the current screen.
        radius = getResources().getDimension(R.dimen._100sdp);
        // The header network image first receives the user's image URL here. onResume runs after
        // this and loads the network image into the same view.
        String url = Preferences.getPreference(getActivity(), getString(R.string.pref_key_user_image_url));

        ((MainActivity) getActivity()).imageLoader.displayImage(null, ivHeaderMainNetwork, ((MainActivity) getActivity()).optionsPerson);
        if (url != null && url.compareTo("") != 0) {
            ((MainActivity) getActivity()).imageLoader.displayImage(url, ivHeaderMainNetwork, ((MainActivity) getActivity()).optionsPerson);
        }

    }

    /**
     * Starts an AsyncMindMapLevel4List when a connection is available; otherwise it shows the
     * translated no-internet dialog. A task can run only once, so a new one is constructed per
     * call, and a fresh task is PENDING, so it goes through the execute branch.
     */
    private void apiCallForMindMapLevel4() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncMindMapLevel4List = new AsyncMindMapLevel4List();
            if (asyncMindMapLevel4List.getStatus() == AsyncTask.Status.FINISHED) {
                asyncMindMapLevel4List = new AsyncMindMapLevel4List();
                asyncMindMapLevel4List.execute();
            } else if (asyncMindMapLevel4List.getStatus() == AsyncTask.Status.PENDING) {
                asyncMindMapLevel4List.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * fab5 is skipped here because onResume labels it by profile type, as "Invite Business" or
     * "Invite Members".
     */
    private void setLanguageText() {
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Legend"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Sort By Z-A"));
        fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Sort By A-Z"));
        fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Transfer Network"));
        fab6.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Monitoring Me"));
        fab7.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View Profile"));
        fab8.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "View Gallery"));
    }

    // Set all Theme Colors
    public void setThemeColor() {
        // The menu button uses themeColor for both its normal and pressed states.
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);
        // Each icon is found by name with themeId appended; for example, themeId 4 looks up
        // "@drawable/menu_icon_legend_theme_4". A name with no matching resource yields id 0.
        int id_img_menu_icon_legend = getResources().getIdentifier("@drawable/menu_icon_legend_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_legend);
        int id_img_menu_icon_sort_z_to_a = getResources().getIdentifier("@drawable/menu_icon_z_to_a_theme_" + themeId, null, "com.IBNISLAMIC");
        fab2.setImageResource(id_img_menu_icon_sort_z_to_a);
        int id_img_menu_icon_sort_a_to_z = getResources().getIdentifier("@drawable/menu_icon_a_to_z_theme_" + themeId, null, "com.IBNISLAMIC");
        fab3.setImageResource(id_img_menu_icon_sort_a_to_z);
        int id_img_transfer_network = getResources().getIdentifier("@drawable/icon_transfer_network_theme_" + themeId, null, "com.IBNISLAMIC");
        fab4.setImageResource(id_img_transfer_network);
        // fab5 gets the invite-business icon in both profile types; only its label changes in
        // onResume.
        int id_img_add_member = getResources().getIdentifier("@drawable/menu_icon_invite_business_theme_" + themeId, null, "com.IBNISLAMIC");
        fab5.setImageResource(id_img_add_member);
        int id_img_monitor = getResources().getIdentifier("@drawable/menu_icon_monitor_theme_" + themeId, null, "com.IBNISLAMIC");
        fab6.setImageResource(id_img_monitor);
        int id_img_menu_icon_view_profile = getResources().getIdentifier("@drawable/icon_profile_theme_" + themeId, null, "com.IBNISLAMIC");
        fab7.setImageResource(id_img_menu_icon_view_profile);
        int id_img_view_gallery = getResources().getIdentifier("@drawable/icon_view_gallery_theme_" + themeId, null, "com.IBNISLAMIC");
        fab8.setImageResource(id_img_view_gallery);
    }

    /**
     * Shared listener for the eight floating buttons. It closes the menu with animation first,
     * then dispatches on the button id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_legend_fragment_mind_map_level_4:
                    onClickLegend();
                    break;
                case R.id.f_btn_sort_z_to_a_fragment_mind_map_level_4:
                    onClickSortZtoA();
                    break;
                case R.id.f_btn_sort_a_to_z_fragment_mind_map_level_4:
                    onClickSortAtoZ();
                    break;
                case R.id.f_btn_transfer_network_fragment_mind_map_level_4:
                    onClickTransferNetwork();
                    break;
                case R.id.f_btn_add_members_fragment_mind_map_level_4:
                    onClickAddMembers();
                    break;
                case R.id.f_btn_monitoring_me_fragment_mind_map_level_4:
                    onClickMonitoringMe();
                    break;
                case R.id.f_btn_view_profile_fragment_mind_map_level_4:
                    onClickViewProfile();
                    break;
                case R.id.f_btn_view_gallery_fragment_mind_map_level_4:
                    onClickViewGalleryNetwork();
                    break;
            }
        }
    };

    /**
     * Opens the legend help page in WebViewActivity when connected; the page is chosen by the
     * helpType, referencePage and langId extras.
     */
    private void onClickLegend() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Global.doNotRestartChatService is set before the app leaves for WebViewActivity.
            Global.doNotRestartChatService = true;
            Intent i = new Intent(getActivity(), WebViewActivity.class);
            i.putExtra("title", getString(R.string.title_legend));
            i.putExtra("helpType", "help");
            i.putExtra("referencePage", "mindmap_legend");
            i.putExtra("langId", Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id)));
            startActivity(i);
            getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.no_slide);
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickSortZtoA() {
        // Sorting applies only in business mode. In network mode the list is left as it is, but
        // the adapter is still notified.
        if (strProfileType.equalsIgnoreCase("business")) {
            Collections.sort(mindMapLevel4EmnterpriseMemberListArrayList, new Comparator<Object>() {
                @Override
                public int compare(Object v1, Object v2) {
                    MindMapLevel4EnterpriseMemberList m1 = (MindMapLevel4EnterpriseMemberList) v1;
                    MindMapLevel4EnterpriseMemberList m2 = (MindMapLevel4EnterpriseMemberList) v2;
                    // Compares lower-cased enterpriseName values, which makes the order
                    // case-insensitive.
                    return m1.enterpriseName.toLowerCase().compareTo(m2.enterpriseName.toLowerCase());
                }
            });
            // Z-A is produced by sorting A-Z and then reversing. Example: "beta", "Alpha", "gamma"
            // sort to Alpha, beta, gamma and reverse to gamma, beta, Alpha.
            Collections.reverse(mindMapLevel4EmnterpriseMemberListArrayList);
        }
        // Redraws the list rows after the reorder.
        mindMapLevel4Adapter.notifyDataSetChanged();
    }

    /**
     * A-Z is the plain ascending sort, using the same case-insensitive comparator as Z-A but
     * without the reverse.
     */
    private void onClickSortAtoZ() {
        if (strProfileType.equalsIgnoreCase("business")) {
            Collections.sort(mindMapLevel4EmnterpriseMemberListArrayList, new Comparator<Object>() {
                @Override
                public int compare(Object v1, Object v2) {
                    MindMapLevel4EnterpriseMemberList m1 = (MindMapLevel4EnterpriseMemberList) v1;
                    MindMapLevel4EnterpriseMemberList m2 = (MindMapLevel4EnterpriseMemberList) v2;
                    return m1.enterpriseName.toLowerCase().compareTo(m2.enterpriseName.toLowerCase());
                }
            });
        }
        mindMapLevel4Adapter.notifyDataSetChanged();
    }

    private void onClickTransferNetwork() {

        // Proceeds only when CommonUtils.checkOfflineActions returns true; otherwise the tap does
        // nothing.
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                // Global.IsNetworkProfileFragmentOneRefresh is set to true before each of the
                // transfer, invite and monitoring screens is pushed.
                Global.IsNetworkProfileFragmentOneRefresh = true;
                Fragment fragment = new TransferNetworkFragment();
                Bundle bundle = new Bundle();
                // In network mode strId is "0", so the enterprise id is taken from the fetched
                // network detail instead, which needs a successful fetch. The field keeps the new
                // value until the next onResume resets it to "0".
                if (strProfileType.equalsIgnoreCase("network")) {
                    strId = mmindMapLevel4NetworkDetail.enterpriseId;
                }
                bundle.putString(getString(R.string.intent_enterprise_id), strId);
                bundle.putString(getString(R.string.intent_network_id), strNetworkId);
                // The network name is read back from the header text view and trimmed, rather than
                // taken from the list objects.
                bundle.putString(getString(R.string.intent_network_name), tvHeaderNetworkName.getText().toString().trim());
                bundle.putString(getString(R.string.intent_image_path), strNetworkImagePath);
                fragment.setArguments(bundle);
                String backStateName = getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    private void onClickAddMembers() {

        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Global.IsNetworkProfileFragmentOneRefresh = true;
                // The invite screen receives the network id, the displayed name and the image
                // path. Unlike fab4 and fab6, this entry is not hidden for non-owners in onResume.
                Fragment fragment = new InviteMemberInNetworkFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_network_id), strNetworkId);
                bundle.putString(getString(R.string.intent_network_name), tvHeaderNetworkName.getText().toString().trim());
                bundle.putString(getString(R.string.intent_image_path), strNetworkImagePath);
                fragment.setArguments(bundle);
                String backStateName = getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    private void onClickMonitoringMe() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Global.IsNetworkProfileFragmentOneRefresh = true;
                Fragment fragment = new MonitoringMeFragment();
                Bundle bundle = new Bundle();
                // MonitoringMeFragment is given plain string keys and a fixed "NETWORK" profile
                // type, not the resource-string keys the other screens receive.
                bundle.putString("profileId", strNetworkId);
                bundle.putString("name", tvHeaderNetworkName.getText().toString().trim());
                bundle.putString("imagePath", strNetworkImagePath);
                bundle.putString("profileType", "NETWORK");
                fragment.setArguments(bundle);
                String backStateName = getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    private void onClickViewProfile() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Opens the network profile for strNetworkId; the only failure path is the no-internet
            // dialog.
            Fragment fragment = new NetworkProfileFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_network_id), strNetworkId);
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickViewGalleryNetwork() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Opens the same network gallery as the header image click, but keyed by strNetworkId
            // and without the isClickEnable gate.
            Fragment fragment = new NetworkGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_network_id), strNetworkId);
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    //..........................Mind Map list............................
    private class AsyncMindMapLevel4List extends AsyncTask<Void, Void, Integer> {
        /**
         * Created in doInBackground and read back in onPostExecute for the parsed results and the
         * server message.
         */
        private WSGetMindMapLevel4List wsGetMindMapLevel4List;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown on the UI thread before the request and is dismissed
            // first in onPostExecute, whatever the result.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetMindMapLevel4List = new WSGetMindMapLevel4List(getActivity());
            // Runs the request off the UI thread with the fields set in onResume. The returned int
            // is matched against the Const codes in onPostExecute.
            return wsGetMindMapLevel4List.executeWebservice(strProfileType, strNetworkId, strId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On success the member count decides the layout. Fewer than six members (five, for
            // example) draw the radial diagram; six or more switch to the sortable list with its
            // header.
            if (result == Const.RESULT_SUCCESS) {
                mmindMapLevel4NetworkDetail = wsGetMindMapLevel4List.getMindMapLevel4NetworkDetail();
                mindMapLevel4EmnterpriseMemberListArrayList = wsGetMindMapLevel4List.getMindMapLevel4EmnterpriseMemberListArrayList();
                if (mindMapLevel4EmnterpriseMemberListArrayList.size() < 6) {
                    // Diagram mode hides the list and its header views, shows the centre image,
                    // name and type icon, and hides both sort buttons because there is no adapter
                    // to sort.
                    lv_list_fragment_mind_map_level4.setVisibility(View.GONE);
                    rlMindMapLevel4Main.setVisibility(View.VISIBLE);
                    ivHeaderBusinessImage.setVisibility(View.GONE);
                    ivHeaderMainNetwork.setVisibility(View.GONE);
                    tvHeaderBusinessName.setVisibility(View.GONE);
                    tvHeaderNetworkName.setVisibility(View.GONE);
                    ivLevel4InnerMain.setVisibility(View.VISIBLE);
                    tvNameNetwork.setVisibility(View.VISIBLE);
                    ivTypeNetwork.setVisibility(View.VISIBLE);

                    // createScrollView reads the member list assigned just above, so it must run
                    // after that assignment.
                    createScrollView();
                    menu1.setVisibility(View.VISIBLE);
                    fab2.setVisibility(View.GONE);
                    fab3.setVisibility(View.GONE);
                } else {
                    // List mode shows the menu with both sort buttons, the list and its header,
                    // and hides the diagram container and centre views.
                    menu1.setVisibility(View.VISIBLE);
                    fab2.setVisibility(View.VISIBLE);
                    fab3.setVisibility(View.VISIBLE);
                    lv_list_fragment_mind_map_level4.setVisibility(View.VISIBLE);
                    rlMindMapLevel4Main.setVisibility(View.GONE);
                    ivHeaderBusinessImage.setVisibility(View.VISIBLE);
                    ivHeaderMainNetwork.setVisibility(View.VISIBLE);
                    // The business name and type icon in the header appear only in business mode;
                    // in network mode the name stays hidden, as set in onResume.
                    if (!strProfileType.equalsIgnoreCase("network")) {
                        tvHeaderBusinessName.setVisibility(View.VISIBLE);
                        ivHeaderTypeBusiness.setVisibility(View.VISIBLE);
                    }
                    tvHeaderNetworkName.setVisibility(View.VISIBLE);
                    ivLevel4InnerMain.setVisibility(View.GONE);
                    tvNameNetwork.setVisibility(View.GONE);
                    ivTypeNetwork.setVisibility(View.GONE);
                    // A new adapter is built over the freshly fetched list on each successful
                    // fetch, so ordering from an earlier sort is not carried over.
                    mindMapLevel4Adapter = new MindMapLevel4Adapter(getActivity(), mindMapLevel4EmnterpriseMemberListArrayList, strProfileType);
                    lv_list_fragment_mind_map_level4.setAdapter(mindMapLevel4Adapter);
                }
            } else if (result == Const.RESULT_FAIL) {
                // A failure whose message is "No Record Found." (ignoring case) shows nothing and
                // leaves the current view as it was. Any other message is translated and shown.
                if (!wsGetMindMapLevel4List.getMessage().equalsIgnoreCase("No Record Found.")) {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetMindMapLevel4List.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetMindMapLevel4List.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                // Server exceptions show a generic translated server-error text instead of the
                // service's message.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Fragment-level handler that createNetworkView sets on the member nodes and their two images.
     * The images are told apart by view id, and the ids they need travel in their tags.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivMainBusinessGroup) {
            // The tag holds the member's enterpriseId, set in createNetworkView.
            String entid = (String) v.getTag();

            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new BusinessGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getActivity().getString(R.string.intent_enterprise_id), entid);
                fragment.setArguments(bundle);
                String backStateName = getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }

        if (v.getId() == R.id.ivEnterpriseOwner) {
            String entOwnerid = (String) v.getTag();
            // The tag holds enterpriseOwnerId. An empty id makes onClickViewGallery open the
            // logged-in user's gallery instead.
            onClickViewGallery(entOwnerid);
        }
    }

    /**
     * Draws the diagram inside rlMindMapLevel4Main. The centre image stays in place, a node for
     * the enterprise (business mode) or the user (network mode) goes to its left, and each member
     * gets a node around the centre joined to it by a DrawView.
     */
    public void createScrollView() {
        businessProfile = ivLevel4InnerMain;
        businessProfile.setTag(101);
        ArrayList<View> arrViews = new ArrayList<>();
        int childCount = rlMindMapLevel4Main.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View childAtIndex = rlMindMapLevel4Main.getChildAt(i);
            // Every child except the centre image, its type icon and its name is removed first.
            // Redrawing after a later fetch therefore replaces the earlier nodes and DrawViews
            // instead of stacking new ones on top.
            if (!childAtIndex.equals(ivLevel4InnerMain) && !childAtIndex.equals(ivTypeNetwork) && !childAtIndex.equals(tvNameNetwork)) {
                arrViews.add(childAtIndex);
            }
        }

        for (View vw : arrViews) {
            rlMindMapLevel4Main.removeView(vw);
        }

        // With startAngle equal to π, cos gives −1 and sin gives about 0, so the node lands one
        // radius to the left of the centre at the centre's height. Example: a centre at (300, 400)
        // with radius 200 gives x = 100 and y ≈ 400.
        double startAngle = Math.PI / 1;
        double x = businessProfile.getX() + businessProfile.getWidth() / 2 + radius * Math.cos(startAngle);
        double y = businessProfile.getY() + businessProfile.getHeight() / 2 + (radius - getResources().getDimension(R.dimen._20sdp)) * Math.sin(startAngle);

        // Node layout inflated without a parent. Its ids are looked up on the new view, so
        // ivPersonProfileView is the node's own image, not the centre field.
        LinearLayout newMain = (LinearLayout) View.inflate(getActivity(), R.layout.row_mind_map_level_4_inner_view, null);
        ImageView ivPersonProfileView = (ImageView) newMain.findViewById(R.id.ivLevel4InnerMain);
        ImageView ivLevel4InnerType = (ImageView) newMain.findViewById(R.id.ivLevel4InnerType);
        IBNTextView tvPersonProfileView = (IBNTextView) newMain.findViewById(R.id.tvLevel4InnerName);

        // Clears the image resource before the loader fills it.
        ivPersonProfileView.setImageResource(0);
        // Business mode shows the enterprise image and name and relies on
        // mindMapLevel2EnterpriseList being set. Network mode hides the name and type icon and
        // shows the logged-in user's image.
        if (!strProfileType.equalsIgnoreCase("network")) {
            if (!TextUtils.isEmpty(mindMapLevel2EnterpriseList.imagePath) && !mindMapLevel2EnterpriseList.imagePath.equals("null")) {
                ivPersonProfileView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mindMapLevel2EnterpriseList.imagePath), ivPersonProfileView, ((MainActivity) getActivity()).optionsBusiness);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.example/default/default-bizlogo-darker.png", ivPersonProfileView, ((MainActivity) getActivity()).optionsBusiness);
            }
            tvPersonProfileView.setText(mindMapLevel2EnterpriseList.enterpriseName);
            tvPersonProfileView.setTextColor(Color.parseColor("#2A81C3"));
        } else {
            tvPersonProfileView.setVisibility(View.GONE);
            ivLevel4InnerType.setVisibility(View.GONE);

            // Uses the same user image preference as the header in onResume's network branch.
            String url = Preferences.getPreference(getActivity(), getString(R.string.pref_key_user_image_url));
            if (!TextUtils.isEmpty(url) && !url.equals("null")) {
                ivPersonProfileView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), url), ivPersonProfileView, ((MainActivity) getActivity()).optionsPerson);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.example/default/default_person_image.png", ivPersonProfileView, ((MainActivity) getActivity()).optionsPerson);
            }
        }

        // Final offsets move the node 15sdp right and 20sdp up from the computed point; the (int)
        // casts truncate the doubles first.
        newMain.setX((int) x + getResources().getDimension(R.dimen._15sdp));
        newMain.setY((int) y - getResources().getDimension(R.dimen._20sdp));

        // The node is added before its DrawView, and bringToFront then moves the node and the
        // centre image to the end of the child list so they are drawn over the DrawView.
        rlMindMapLevel4Main.addView(newMain);
        DrawView dv = new DrawView(getActivity(), businessProfile, newMain);
        rlMindMapLevel4Main.addView(dv);
        newMain.bringToFront();
        businessProfile.bringToFront();

        // This node's click listener is set directly here, not through the fragment's onClick.
        newMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // Business mode opens the enterprise's gallery by its enterpriseId; network
                    // mode opens the logged-in user's gallery, matching the image this node shows.
                    if (!strProfileType.equalsIgnoreCase("network")) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            Fragment fragment = new BusinessGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(getActivity().getString(R.string.intent_enterprise_id), mindMapLevel2EnterpriseList.enterpriseId);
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
                    } else {
                        onClickViewGallery("");
                    }
                }
            }
        });

        // Members are laid out around the main image, alternating sides and growing the radius
        double angle = 2 * Math.PI;
        // The starting radius is 40 pixels less than radius, and each odd index adds 40. These are
        // raw pixel values, unlike the sdp dimensions used elsewhere.
        double effectiveRadius = radius - 40;
        double xNetwork, yNetwork;

        // Loops over the member list, which holds at most five items when this runs from diagram
        // mode.
        for (int i = 0; i < mindMapLevel4EmnterpriseMemberListArrayList.size(); i++) {
            if (i > 0) {
                // Trace with the angle starting at 2π: i=0 stays at 2π (right) with radius−40. i=1
                // subtracts π/4 to reach 7π/4 (upper right, since screen y grows downward) with
                // radius. i=2 adds π/2 to reach 9π/4 (lower right) with radius. i=3 subtracts 3π/4
                // to reach 3π/2 (straight up) with radius+40. i=4 adds π to reach 5π/2 (straight
                // down) with radius+40.
                if (i % 2 == 0) {
                    angle += (Math.PI * i) / 4;
                } else {
                    angle -= (Math.PI * i) / 4;
                    effectiveRadius += 40;
                }
            }
            // A member's position is the centre of businessProfile plus the polar offset.
            // getWidth()/2 is integer division, so an odd width rounds down; for example, 201
            // gives 100.
            xNetwork = businessProfile.getX() + businessProfile.getWidth() / 2 + effectiveRadius * Math.cos(angle);
            yNetwork = businessProfile.getY() + businessProfile.getHeight() / 2 + effectiveRadius * Math.sin(angle);
            // The loop index is passed as the tag that createNetworkView uses for its position
            // adjustments.
            createNetworkView(xNetwork, yNetwork, businessProfile, i, mindMapLevel4EmnterpriseMemberListArrayList.get(i));
        }
    }

    /**
     * Builds one member node. It sets the name and images from the member object, sends clicks to
     * this fragment's onClick, adjusts the position by index and joins the node to parentView with
     * a DrawView.
     */
    public void createNetworkView(double xChangeNumber, double yChangeNumber, View parentView, int tag, Object object) {
        parentView.setClickable(true);
        // Each member gets its own inflated node, and its views are looked up on that node rather
        // than on the fragment layout.
        RelativeLayout newMain = (RelativeLayout) View.inflate(getActivity(), R.layout.row_mind_map_level4_network_inner_view, null);
        ImageView ivNetwork = (ImageView) newMain.findViewById(R.id.ivMainBusinessGroup);
        ImageView ivEnterpriseOwner = (ImageView) newMain.findViewById(R.id.ivEnterpriseOwner);
        IBNTextView tvName = (IBNTextView) newMain.findViewById(R.id.tvNameBusiness);
        MindMapLevel4EnterpriseMemberList mindMapLevel4EnterpriseMemberList = (MindMapLevel4EnterpriseMemberList) object;
        tvName.setText(mindMapLevel4EnterpriseMemberList.enterpriseName);

        // The owner image and the enterprise image each fall back to a default when their path is
        // empty or the text "null".
        if (!TextUtils.isEmpty(mindMapLevel4EnterpriseMemberList.enterpriseOwnerImage) && !mindMapLevel4EnterpriseMemberList.enterpriseOwnerImage.equals("null")) {
            ivEnterpriseOwner.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mindMapLevel4EnterpriseMemberList.enterpriseOwnerImage), ivEnterpriseOwner, ((MainActivity) getActivity()).optionsPerson);
        } else {
            ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.example/default/default_person_image.png", ivEnterpriseOwner, ((MainActivity) getActivity()).optionsPerson);
        }

        if (!TextUtils.isEmpty(mindMapLevel4EnterpriseMemberList.enterpriseImage) && !mindMapLevel4EnterpriseMemberList.enterpriseImage.equals("null")) {
            ivNetwork.setScaleType(ImageView.ScaleType.CENTER_CROP);
            ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), mindMapLevel4EnterpriseMemberList.enterpriseImage), ivNetwork, ((MainActivity) getActivity()).optionsBusiness);
        } else {
            ((MainActivity) getActivity()).imageLoader.displayImage("http://cdn.example/default/default-bizlogo-darker.png", ivNetwork, ((MainActivity) getActivity()).optionsBusiness);
        }

        // The node and both of its images send clicks to the fragment's onClick, which acts only
        // on the two image ids.
        newMain.setClickable(true);
        newMain.setOnClickListener(this);

        newMain.setX((int) xChangeNumber);
        // Offsets by index: 0 to 2 keep x and move up 20sdp. Index 3 and above move left 20sdp and
        // keep y, except index 3, which moves up 40sdp instead. So tag 3 ends at (x−20sdp,
        // y−40sdp) and tag 4 at (x−20sdp, y).
        if (tag > 2) {
            newMain.setX((int) xChangeNumber - getResources().getDimension(R.dimen._20sdp));
        } else {
            newMain.setX((int) xChangeNumber);
        }

        if (tag > 2) {
            newMain.setY((int) yChangeNumber);
        } else {
            newMain.setY((int) yChangeNumber - getResources().getDimension(R.dimen._20sdp));
        }

        if (tag == 3) {
            newMain.setY((int) yChangeNumber - getResources().getDimension(R.dimen._40sdp));
        }

        // The tags carry the data onClick needs: the member object on the node, the owner id on
        // the owner image and the enterprise id on the enterprise image.
        newMain.setTag(mindMapLevel4EnterpriseMemberList);
        ivEnterpriseOwner.setTag(mindMapLevel4EnterpriseMemberList.enterpriseOwnerId);
        ivNetwork.setTag(mindMapLevel4EnterpriseMemberList.enterpriseId);
        ivEnterpriseOwner.setOnClickListener(this);
        ivNetwork.setOnClickListener(this);
        // Added before its DrawView, like the enterprise node in createScrollView.
        rlMindMapLevel4Main.addView(newMain);
        DrawView dv = new DrawView(getActivity(), parentView, newMain);
        rlMindMapLevel4Main.addView(dv);
        // The bring-to-front order puts the centre image first, then this node, then the centre
        // type icon and name last, so the centre label is drawn above all nodes and DrawViews.
        parentView.bringToFront();
        newMain.bringToFront();
        ivTypeNetwork.bringToFront();
        tvNameNetwork.bringToFront();
    }

    /**
     * An empty userId means the logged-in user, whose id is read from preferences; any other value
     * opens that user's gallery.
     */
    private void onClickViewGallery(String userId) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            String loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
            Fragment fragment = new UserGalleryFragment();
            Bundle bundle = new Bundle();
            if (userId.equalsIgnoreCase("")) {
                bundle.putString(getString(R.string.intent_user_id), loginUserId);
            } else {
                bundle.putString(getString(R.string.intent_user_id), userId);
            }
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }
}
