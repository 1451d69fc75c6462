/*
 * Shows one level-2 mind-map screen for a profile type (business, group or radar) taken from the
 * fragment arguments. It loads that type's items with a background web-service call, then draws
 * them as nodes placed around the user's image when there are fewer than eight, or as a list with
 * a header when there are more. onResume reads the arguments, themes the title bar and header,
 * starts the load and attaches the click and scroll listeners, which onPause removes again.
 * AsyncMindMapLevel2List.onPostExecute copies the returned lists and counts into fields, and
 * createScrollView, createBusinessView and createNetworkView read those fields to build the map.
 * Each navigation adds a new fragment to R.id.container_body and pushes it on the back stack, or
 * shows a translated no-internet dialog when the network check fails.
 */
package com.BririVik.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.WebViewActivity;
import com.BririVik.adapter.MindMapLevel2Adapter;
import com.BririVik.model.MindMapLevel2EnterpriseList;
import com.BririVik.model.MindMapLevel2GroupList;
import com.BririVik.model.MindMapLevel2RadarList;
import com.BririVik.model.MindMapLevelUserDetails;
import com.BririVik.model.MyWallList;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.DrawView;
import com.BririVik.utils.DrawView2;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetMindMapLevel2List;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * Besides being a Fragment, the class is itself the click listener that createBusinessView and
 * createNetworkView attach to every generated node. onClick tells those nodes apart only by the
 * type of their view tag.
 */
public class MindMapLevel2Fragment extends Fragment implements OnClickListener {
	/**
	 * Holds the latest loading task; apiCallForMindMapLevel2 assigns a new instance on each call,
	 * so each resume starts its own load.
	 */
	private AsyncMindMapLevel2List asyncMindMapLevel2List;
	private FloatingActionMenu menu1;
	/**
	 * Arguments captured in onCreate. onResume reads the flags and profile_type from them, and
	 * onClickAdd reads profile_type again, so the add button relies on the arguments having been
	 * set by whoever created the fragment.
	 */
	private Bundle bundle;
	/**
	 * Read from the arguments and passed on unchanged to every level-2 screen, level-3 screen and
	 * list adapter this screen creates.
	 */
	private boolean isFromListingScreen;
	/**
	 * fab1 to fab4 are legend, sort Z-A, sort A-Z and add, matching the ids bound in init. The
	 * sort buttons are hidden when the map is drawn.
	 */
	private FloatingActionButton fab1, fab2, fab3, fab4;
	private RelativeLayout rlMindMapLevel2Main;
	/**
	 * themeId is appended to drawable names to pick themed icons, and themeColor tints the home
	 * label and the menu button. init loads both from preferences before anything else reads them.
	 */
	private int themeId, themeColor;
	private String languageId = "";
	/**
	 * The count views sit in the list header, not in the map, so they only matter in list mode.
	 */
	private IBNTextView tvHome, tvBusinessGroupCount, tvRadarCount;
	private ImageView ivHome, ivLevel2userimage;
	private ImageView ivMainBusinessGroup, ivMainRadar,ivHeaderuserimage;
	private LinearLayout llLine, llLine2;
	private ImageView personalProfile;
	/**
	 * Filled from the web-service result in onPostExecute. Only the list that matches
	 * strProfileType is set, and the sort handlers, onClick and createScrollView all read that
	 * same list.
	 */
	private ArrayList<Object> mindMapLevel2EnterpriseListArrayList, mindMapLevel2RadarListArrayList, mindMapLevel2GroupListArrayList;
	private MindMapLevel2Adapter mindMapLevel2Adapter;
	/**
	 * Dimension resources read in init. radius sets how far item nodes sit from the user image,
	 * and networkCircleRadius sets how far each count node sits beyond its item node.
	 */
	private double radius, networkCircleRadius;
	/**
	 * True when this screen was opened by a tap on another level-2 screen. The header icons and
	 * map type nodes then go back instead of opening yet another level-2 screen.
	 */
	private boolean isFromLevel2 = false;
	/**
	 * One of business, group or radar. It is chosen in onResume from the arguments, defaults to
	 * business when there are no arguments, and selects the branch in nearly every method below.
	 */
	private String strProfileType;
	/**
	 * Counts kept as strings for display. createScrollView parses otherTypeCount, radarCount and
	 * groupCount with Integer.parseInt, so onPostExecute must set the ones the current profile
	 * type uses before calling it.
	 */
	private String groupCount, radarCount, businessCount, otherTypeCount;
	/**
	 * Joined and created group totals from the service. Their zero or non-zero combination picks
	 * the orange, created or joined group icon wherever a group node is shown.
	 */
	private int joinedGroupCount, createdGroupCount;
	private ListView lv_list_fragment_mind_map_level2;
	/**
	 * Inflated once and reused. onCreateView returns the same view on later calls after detaching
	 * it from its old parent.
	 */
	private View rootView;
	/**
	 * Set only after a successful load; onClickViewGallery ignores taps while it is null.
	 */
	private MindMapLevelUserDetails mindMapLevelUserDetails;
	/**
	 * When false, onResume hides the home icon and label; a missing argument gives false.
	 */
	private boolean isHomeVisible = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only stores the arguments. They are interpreted in onResume, every time the fragment
		// resumes.
		bundle = getArguments();
	}

	@Override
	public void onResume() {
		// Each resume rebuilds the title bar, header and listeners and starts a fresh load,
		// because onPause removed the listeners.
		super.onResume();
		((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
		((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
		// Labels pass through the translation table with the languageId that init loaded;
		// onCreateView always runs before onResume, so the field is already set.
		tvHome.setText(((MainActivity) getActivity()).dbTableLangTranslation
				.getTranslateWord(languageId, getString(R.string.menu_home)));
		tvHome.setTextColor(themeColor);

		// Drawable names are built from the theme id and looked up by name in a fixed package; for
		// example, theme 3 gives icon_mind_map_home_theme_3.
		ivHome.setImageResource(getResources().getIdentifier("@drawable/icon_mind_map_home_theme_" + themeId, null,
				"com.IBNISLAMIC"));
		 
		// With arguments, the back button shows and profile_type decides the title, header icon
		// and add button. Without arguments, the screen falls back to the business type with the
		// back button hidden and the header as the layout defines it.
		if (bundle != null) {
			// Bundle.getBoolean returns false for a missing key, so any omitted flag counts as
			// false.
			isHomeVisible = bundle.getBoolean("is_home_visible");
			isFromLevel2 = bundle.getBoolean("is_from_level_2");
			isFromListingScreen = bundle.getBoolean("is_from_listing_screen");
			((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
			// The three checks are separate ifs, but at most one can match, since they compare one
			// string against three distinct values.
			if (bundle.getString("profile_type").equalsIgnoreCase("business")) {
				strProfileType = "business";
				((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_business)));
				((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_business);
				ivMainBusinessGroup.setImageResource(R.drawable.ic_mind_map_group_orange);
				tvBusinessGroupCount.setTextColor(Color.parseColor("#2A81C3"));
				fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation
						.getTranslateWord(languageId, getString(R.string.fab_add_new_business)));
				// The add button of the business screen gets the themed invite-business icon; for
				// example, theme 2 gives menu_icon_invite_business_theme_2.
				int id_img_menu_invite_business = getResources().getIdentifier("@drawable/menu_icon_invite_business_theme_" + themeId, null, "com.IBNISLAMIC");
				fab4.setImageResource(id_img_menu_invite_business);

			}
			 
			if (bundle.getString("profile_type").equalsIgnoreCase("group")) {
				strProfileType = "group";
				((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.my_group)));
				((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/ic_header_group_white", null, "com.IBNISLAMIC"));
				ivMainBusinessGroup.setImageResource(R.drawable.ic_mind_map_enterprise);
				tvBusinessGroupCount.setTextColor(Color.parseColor("#2A81C3"));
				fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_add_new_group)));
				int id_img_menu_icon_add_group = getResources().getIdentifier("@drawable/menu_icon_add_group_theme_" + themeId, null, "com.IBNISLAMIC");
				fab4.setImageResource(id_img_menu_icon_add_group);

			}
			 
			if (bundle.getString("profile_type").equalsIgnoreCase("radar")) {
				strProfileType = "radar";
				((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_my_radars)));
				((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/ic_header_my_wall_white", null, "com.IBNISLAMIC"));
				ivMainBusinessGroup.setImageResource(R.drawable.ic_mind_map_group_orange);
				tvBusinessGroupCount.setTextColor(Color.parseColor("#2A81C3"));
				fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_add_new_wall)));
				int id_img_unpublish = getResources().getIdentifier("@drawable/menu_icon_add_wall_theme_" + themeId, null, "com.IBNISLAMIC");
				fab4.setImageResource(id_img_unpublish);
			}
			 
		} else {
			((MainActivity) getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
			strProfileType = "business";
		}

		// This only hides. Nothing here makes the home controls visible, so when the flag is true
		// they keep the visibility the layout gives them.
		if (!isHomeVisible) {
			tvHome.setVisibility(View.INVISIBLE);
			ivHome.setVisibility(View.INVISIBLE);
		}

		((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);

		// The load starts before the listeners below are attached. The listeners only act on
		// fields that onPostExecute fills once the load finishes.
		apiCallForMindMapLevel2();
		// Pauses the shared image loader while the list flings and resumes it for any other scroll
		// state, so thumbnails load only once scrolling slows.
		lv_list_fragment_mind_map_level2
				.setOnScrollListener(new AbsListView.OnScrollListener() {
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {
						if (scrollState == SCROLL_STATE_FLING) {
							((MainActivity) getActivity()).imageLoader.pause();
						} else {
							((MainActivity) getActivity()).imageLoader.resume();
						}
					}

					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {
					}
				});
		// Header group icon. From a top-level screen it opens the sibling type: business opens
		// group, group opens business and radar opens group. From a screen that was opened this
		// way, it goes back instead.
		ivMainBusinessGroup.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				// CommonUtils.isClickEnable gates each tap; when it returns false the tap is
				// ignored entirely.
				if (CommonUtils.isClickEnable()) {

					if (!isFromLevel2) {
						if (strProfileType.equalsIgnoreCase("business")) {
							if (CommonUtils.isNetworkAvailable(getActivity())) {
								// The new screen is marked as opened from level 2, with home
								// visible and the listing flag inherited, so its own header taps
								// go back rather than stacking further.
								Fragment fragment = new MindMapLevel2Fragment();
								Bundle bundle = new Bundle();
								bundle.putString("profile_type", "group");
								bundle.putBoolean("is_from_level_2", true);
								bundle.putBoolean("is_home_visible", true);
								bundle.putBoolean("is_from_listing_screen",isFromListingScreen);
								fragment.setArguments(bundle);
								// Inside the anonymous listener, this refers to the listener
								// object, so the back-stack entry is named after the listener's
								// class, not the fragment's.
								String backStateName = this.getClass().getName();
								FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
								FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
								// add rather than replace leaves this fragment in the container
								// under the new one; the back-stack entry lets back remove the new
								// fragment again.
								fragmentTransaction.add(R.id.container_body,fragment);
								fragmentTransaction.addToBackStack(backStateName);
								fragmentTransaction.commit();
							} else {
								CommonUtils.dialogWithOk(
										getActivity(),
										((MainActivity) getActivity()).dbTableLangTranslation
												.getTranslateWord(
														languageId,
														getActivity()
																.getString(R.string.alert_no_internet)),
										((MainActivity) getActivity()).dbTableLangTranslation
												.getTranslateWord(
														languageId,
														getActivity()
																.getString(R.string.ok)));
							}
						} else if (strProfileType.equalsIgnoreCase("group")) {
							if (CommonUtils.isNetworkAvailable(getActivity())) {
								Fragment fragment = new MindMapLevel2Fragment();
								Bundle bundle = new Bundle();
								bundle.putString("profile_type", "business");
								bundle.putBoolean("is_from_level_2", true);
								bundle.putBoolean("is_home_visible", true);
								bundle.putBoolean("is_from_listing_screen",isFromListingScreen);
								fragment.setArguments(bundle);
								String backStateName = this.getClass().getName();
								FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
								FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.add(R.id.container_body,fragment);
								fragmentTransaction.addToBackStack(backStateName);
								fragmentTransaction.commit();
							} else {
								CommonUtils.dialogWithOk(
										getActivity(),
										((MainActivity) getActivity()).dbTableLangTranslation
												.getTranslateWord(
														languageId,
														getActivity()
																.getString(R.string.alert_no_internet)),
										((MainActivity) getActivity()).dbTableLangTranslation
												.getTranslateWord(
														languageId,
														getActivity()
																.getString(R.string.ok)));
							}
						} else if (strProfileType.equalsIgnoreCase("radar")) {
							if (CommonUtils.isNetworkAvailable(getActivity())) {
								Fragment fragment = new MindMapLevel2Fragment();
								Bundle bundle = new Bundle();
								bundle.putString("profile_type", "group");
								bundle.putBoolean("is_from_level_2", true);
								bundle.putBoolean("is_home_visible", true);
								bundle.putBoolean("is_from_listing_screen",isFromListingScreen);
								fragment.setArguments(bundle);
								String backStateName = this.getClass().getName();
								FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
								FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.add(R.id.container_body,fragment);
								fragmentTransaction.addToBackStack(backStateName);
								fragmentTransaction.commit();
							} else {
								CommonUtils
										.dialogWithOk(
												getActivity(),
												((MainActivity) getActivity()).dbTableLangTranslation
														.getTranslateWord(
																languageId,
																getActivity()
																		.getString(
																				R.string.alert_no_internet)),
												((MainActivity) getActivity()).dbTableLangTranslation
														.getTranslateWord(
																languageId,
																getActivity()
																		.getString(R.string.ok)));
							}
						}
					} else {
						getActivity().onBackPressed();
					}
				}
			}
		});
		// Header radar icon. Radar screens open business and every other type opens radar; a
		// screen opened from level 2 just goes back.
		ivMainRadar.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {

				if (CommonUtils.isClickEnable()) {

					if (!isFromLevel2) {
						if (strProfileType.equalsIgnoreCase("radar")) {
							if (CommonUtils.isNetworkAvailable(getActivity())) {
								Fragment fragment = new MindMapLevel2Fragment();
								Bundle bundle = new Bundle();
								bundle.putString("profile_type", "business");
								bundle.putBoolean("is_from_level_2", true);
								bundle.putBoolean("is_home_visible", true);
								bundle.putBoolean("is_from_listing_screen",isFromListingScreen);
								fragment.setArguments(bundle);
								String backStateName = this.getClass().getName();
								FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
								FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.add(R.id.container_body,fragment);
								fragmentTransaction.addToBackStack(backStateName);
								fragmentTransaction.commit();
							} else {
								CommonUtils
										.dialogWithOk(
												getActivity(),
												((MainActivity) getActivity()).dbTableLangTranslation
														.getTranslateWord(
																languageId,
																getActivity()
																		.getString(
																				R.string.alert_no_internet)),
												((MainActivity) getActivity()).dbTableLangTranslation
														.getTranslateWord(
																languageId,
																getActivity()
																		.getString(R.string.ok)));
							}
						} else {
							// Covers both business and group, and any other type string, since
							// only radar is tested above.
							if (CommonUtils.isNetworkAvailable(getActivity())) {
								Fragment fragment = new MindMapLevel2Fragment();
								Bundle bundle = new Bundle();
								bundle.putString("profile_type", "radar");
								bundle.putBoolean("is_from_level_2", true);
								bundle.putBoolean("is_home_visible", true);
								bundle.putBoolean("is_from_listing_screen",isFromListingScreen);
								fragment.setArguments(bundle);
								String backStateName = this.getClass().getName();
								FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
								FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.add(R.id.container_body,fragment);
								fragmentTransaction.addToBackStack(backStateName);
								fragmentTransaction.commit();
							} else {
								CommonUtils.dialogWithOk(
										getActivity(),
										((MainActivity) getActivity()).dbTableLangTranslation
												.getTranslateWord(
														languageId,
														getActivity()
																.getString(R.string.alert_no_internet)),
										((MainActivity) getActivity()).dbTableLangTranslation
												.getTranslateWord(
														languageId,
														getActivity()
																.getString(R.string.ok)));
							}
						}
					} else {
						getActivity().onBackPressed();
					}
				}
			}
		});
		// Home. If a level-1 entry exists on the back stack, everything from that entry up is
		// popped and a fresh MindMapLevel1Fragment is added. Otherwise the activity's back button
		// is clicked for the business, group and radar types.
		ivHome.setOnClickListener(new OnClickListener() {

			public void onClick(View arg0) {

				if (CommonUtils.isClickEnable()) {
					try {
						// Collects back-stack names in order, index 0 being the oldest, so indexOf
						// below finds the earliest level-1 entry.
						ArrayList<String> backStackList = new ArrayList<String>();
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						for (int i = 0; i < fragmentManager.getBackStackEntryCount(); i++) {
							backStackList.add(fragmentManager.getBackStackEntryAt(i).getName());
						}

						if (backStackList.contains("com.BririVik.fragment.MindMapLevel1Fragment")) {
							int index = backStackList.indexOf("com.BririVik.fragment.MindMapLevel1Fragment");
							// POP_BACK_STACK_INCLUSIVE pops the found entry too. For example, with
							// entries [A, Level1, B, C] and index 1, the entries Level1, B and C
							// are removed, leaving A.
							fragmentManager.popBackStack(fragmentManager.getBackStackEntryAt(index).getId(),
									android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
							// The network check comes after the pop, so without a network the
							// stack is already unwound and only the dialog is shown.
							if (CommonUtils.isNetworkAvailable(getActivity())) {
								Fragment fragment = new MindMapLevel1Fragment();
								Bundle bundle = new Bundle();
								fragment.setArguments(bundle);
								String backStateName = this.getClass().getName();
								FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.add(R.id.container_body, fragment);
								fragmentTransaction.addToBackStack(backStateName);
								fragmentTransaction.commit();
							} else {
								CommonUtils.dialogWithOk(getActivity(),
										((MainActivity) getActivity()).dbTableLangTranslation
												.getTranslateWord(languageId, getActivity()
														.getString(R.string.alert_no_internet)),
										((MainActivity) getActivity()).dbTableLangTranslation
												.getTranslateWord(languageId,
														getActivity().getString(R.string.ok)));
							}
						} else if (strProfileType.equalsIgnoreCase("business")) {
							((MainActivity) getActivity()).mBackImageView.performClick();
						} else if (strProfileType.equalsIgnoreCase("group")) {
							((MainActivity) getActivity()).mBackImageView.performClick();
						} else if (strProfileType.equalsIgnoreCase("radar")) {
							((MainActivity) getActivity()).mBackImageView.performClick();
						} else if (strProfileType.equalsIgnoreCase("network")) {
							// nothing to do for the network profile
						}
					} catch (Exception e) {
						// Any exception while reading or popping the back stack is printed and
						// swallowed, so the tap then has no further effect.
						e.printStackTrace();
					}
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Listeners come off here and are set again in onResume, so header taps never reach a
		// paused fragment.
		lv_list_fragment_mind_map_level2.setOnScrollListener(null);
		ivMainBusinessGroup.setOnClickListener(null);
		ivMainRadar.setOnClickListener(null);
		ivHome.setOnClickListener(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A previously built rootView may still be attached to its old container after the view
		// was destroyed. Removing it first lets it be returned and attached again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else if (rootView == null) {
			((MainActivity) getActivity()).onDetachPreviousFragment();
			// Runs only on first inflation: the activity is told to detach the previous fragment,
			// then the layout is inflated without attaching it to the container.
			rootView = inflater.inflate(R.layout.fragment_mind_map_level_2, container, false);
			// The order matters: init fetches the views and preferences that setLanguageText and
			// setThemeColor then use.
			init(rootView);
			setLanguageText();
			setThemeColor();

		}
		return rootView;
	}

	/**
	 * Binds the views, reads the language and theme preferences and the mind-map radii, and shows
	 * the user's image in the list header. The header layout is inflated on its own and added to
	 * the list, so it scrolls with the rows.
	 */
	private void init(View rootView) {
		menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_mind_map_level_2);
		// A touch outside the floating menu closes it.
		menu1.setClosedOnTouchOutside(true);
		fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_legend_fragment_mind_map_level_2);
		// All four menu buttons share clickListener, which closes the menu before dispatching on
		// the view id.
		fab1.setOnClickListener(clickListener);
		fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_z_to_a_fragment_mind_map_level_2);
		fab2.setOnClickListener(clickListener);
		fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_a_to_z_fragment_mind_map_level_2);
		fab3.setOnClickListener(clickListener);
		fab4 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_add_fragment_mind_map_level_2);
		fab4.setOnClickListener(clickListener);

		languageId = Preferences.getPreference(getActivity(),
				getString(R.string.pref_key_language_id));

		themeColor = Preferences.getPreference_int(getActivity(),
				getString(R.string.pref_key_theme_color));
		themeId = Preferences.getPreference_int(getActivity(),
				getString(R.string.pref_key_theme_id));
		rlMindMapLevel2Main = (RelativeLayout) rootView.findViewById(R.id.rlMindMapLevel2Main);
		// Inflated with no parent. The findViewById calls on headerView below fetch the header
		// icons that onResume and onPostExecute later update.
		View headerView = getActivity().getLayoutInflater().inflate(R.layout.row_header_mind_map_level2, null);
		ivLevel2userimage = (ImageView) rootView.findViewById(R.id.ivLevel2userimage);
		ivHome = (ImageView) rootView.findViewById(R.id.ivHome);
		tvHome = (IBNTextView) rootView.findViewById(R.id.tvHome);

		ivMainBusinessGroup = (ImageView) headerView.findViewById(R.id.ivMainBusinessGroup);
		ivMainRadar = (ImageView) headerView.findViewById(R.id.ivMainRadar);
		llLine = (LinearLayout) headerView.findViewById(R.id.llLine);
		llLine2 = (LinearLayout) headerView.findViewById(R.id.llLine2);
		ivHeaderuserimage = (ImageView) headerView.findViewById(R.id.ivHeaderuserimage);
		tvBusinessGroupCount = (IBNTextView) headerView.findViewById(R.id.tvBusinessGroupCount);
		tvRadarCount = (IBNTextView) headerView.findViewById(R.id.tvRadarCount);
		lv_list_fragment_mind_map_level2 = (ListView) rootView.findViewById(R.id.lv_list_fragment_mind_map_level2);
		// The header is added before any adapter is set, which older ListView versions require.
		lv_list_fragment_mind_map_level2.addHeaderView(headerView);

		// Tapping the user image opens the user gallery, but only once a successful load has
		// stored the user details.
		ivLevel2userimage.setOnClickListener(new OnClickListener() {
			public void onClick(View arg0) {
				onClickViewGallery();
			}
		});
		radius = getResources().getDimension(R.dimen.mind_map_radius);
		networkCircleRadius = getResources().getDimension(R.dimen.mind_map_network_radius);

		String url = Preferences.getPreference(getActivity(),getString(R.string.pref_key_user_image_url));
		((MainActivity) getActivity()).imageLoader.displayImage(null,ivHeaderuserimage,((MainActivity) getActivity()).optionsPerson);
		// The image is first shown with no URL, then loaded again only when the stored URL is
		// non-null and non-empty, so with no stored URL only the first call takes effect.
		if (url != null && url.compareTo("") != 0) {
			((MainActivity) getActivity()).imageLoader.displayImage(url,ivHeaderuserimage,((MainActivity) getActivity()).optionsPerson);
		}
	}

	/**
	 * Legend and sort labels are translated from fixed English keys rather than string resources.
	 * The add label is set per type in onResume.
	 */
	private void setLanguageText() {
		fab1.setLabelText((((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Legend")));
		fab2.setLabelText((((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Sort By Z-A")));
		fab3.setLabelText((((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Sort By A-Z")));

	}

	/**
	 * Starts a new loading task only when the network check passes; otherwise it shows the
	 * translated no-internet dialog and nothing loads.
	 */
	private void apiCallForMindMapLevel2() {
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			asyncMindMapLevel2List = new AsyncMindMapLevel2List();
			if (asyncMindMapLevel2List.getStatus() == Status.FINISHED) {
				asyncMindMapLevel2List = new AsyncMindMapLevel2List();
				asyncMindMapLevel2List.execute();
			} else if (asyncMindMapLevel2List.getStatus() == Status.PENDING) {
				asyncMindMapLevel2List.execute();
			}
		} else {
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation
							.getTranslateWord(languageId,
									getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation
							.getTranslateWord(languageId,
									getString(R.string.ok)));
		}
	}

	/**
	 * Colors the floating menu button with the theme color and gives the legend and sort buttons
	 * their theme-numbered icons. onCreateView calls it once, after init.
	 */
	public void setThemeColor() {
		menu1.setMenuButtonColorNormal(themeColor);
		menu1.setMenuButtonColorPressed(themeColor);
		int id_img_menu_icon_legend = getResources().getIdentifier(
				"@drawable/menu_icon_legend_theme_" + themeId, null,
				"com.IBNISLAMIC");
		fab1.setImageResource(id_img_menu_icon_legend);
		int id_img_menu_icon_sort_z_to_a = getResources().getIdentifier(
				"@drawable/menu_icon_z_to_a_theme_" + themeId, null,
				"com.IBNISLAMIC");
		fab2.setImageResource(id_img_menu_icon_sort_z_to_a);
		int id_img_menu_icon_sort_a_to_z = getResources().getIdentifier(
				"@drawable/menu_icon_a_to_z_theme_" + themeId, null,
				"com.IBNISLAMIC");
		fab3.setImageResource(id_img_menu_icon_sort_a_to_z);
	}

	/**
	 * Closing the menu first means it collapses even when the chosen action only re-sorts or opens
	 * another screen.
	 */
	private OnClickListener clickListener = new OnClickListener() {

		public void onClick(View view) {
			menu1.close(true);
			switch (view.getId()) {

			case R.id.f_btn_legend_fragment_mind_map_level_2:
				onClickLegend();
				break;

			case R.id.f_btn_sort_z_to_a_fragment_mind_map_level_2:
				onClickSortZtoA();
				break;

			case R.id.f_btn_sort_a_to_z_fragment_mind_map_level_2:
				onClickSortAtoZ();
				break;

			case R.id.f_btn_add_fragment_mind_map_level_2:
				onClickAdd();
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Opens the legend help page in WebViewActivity, passing the title, help type, page reference
	 * and current language as extras. It sets Global.doNotRestartChatService before starting the
	 * activity.
	 */
	private void onClickLegend() {
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			Global.doNotRestartChatService = true;
			Intent i = new Intent(getActivity(), WebViewActivity.class);
			i.putExtra("title", getString(R.string.title_legend));
			i.putExtra("helpType", "help");
			i.putExtra("referencePage", "mindmap_legend");
			i.putExtra("langId", Preferences.getPreference(getActivity(),
					getString(R.string.pref_key_language_id)));
			startActivity(i);
			getActivity().overridePendingTransition(R.anim.slide_in_right,
					R.anim.no_slide);
		} else {
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation
							.getTranslateWord(languageId,
									getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation
							.getTranslateWord(languageId,
									getString(R.string.ok)));
		}
	}

	/**
	 * Z to A sorts the current type's list by lower-cased name and then reverses it. For example,
	 * [beta, Alpha, Gamma] sorts to Alpha, beta, Gamma and reverses to Gamma, beta, Alpha.
	 */
	private void onClickSortZtoA() {
		// The adapter exists only in list mode (eight or more items), so in map mode sorting does
		// nothing; the buttons are hidden there as well.
		if (mindMapLevel2Adapter == null) {
			return;
		}
		if (strProfileType.equalsIgnoreCase("business")) {
			Collections.sort(mindMapLevel2EnterpriseListArrayList,
					new Comparator<Object>() {
						public int compare(Object v1, Object v2) {
							MindMapLevel2EnterpriseList m1 = ((MindMapLevel2EnterpriseList) v1);
							MindMapLevel2EnterpriseList m2 = ((MindMapLevel2EnterpriseList) v2);
							// Names are lower-cased so that case does not affect the order; for
							// example, Beta and alpha sort as alpha, Beta.
							return m1.enterpriseName.toLowerCase().compareTo(
									m2.enterpriseName.toLowerCase());
						}
					});
			Collections.reverse(mindMapLevel2EnterpriseListArrayList);
		}
		if (strProfileType.equalsIgnoreCase("group")) {
			Collections.sort(mindMapLevel2GroupListArrayList,
					new Comparator<Object>() {
						public int compare(Object v1, Object v2) {
							MindMapLevel2GroupList m1 = ((MindMapLevel2GroupList) v1);
							MindMapLevel2GroupList m2 = ((MindMapLevel2GroupList) v2);
							return m1.groupName.toLowerCase().compareTo(
									m2.groupName.toLowerCase());
						}
					});
			Collections.reverse(mindMapLevel2GroupListArrayList);
		}
		if (strProfileType.equalsIgnoreCase("radar")) {
			Collections.sort(mindMapLevel2RadarListArrayList,
					new Comparator<Object>() {
						public int compare(Object v1, Object v2) {
							MindMapLevel2RadarList m1 = ((MindMapLevel2RadarList) v1);
							MindMapLevel2RadarList m2 = ((MindMapLevel2RadarList) v2);
							return m1.wallName.toLowerCase().compareTo(
									m2.wallName.toLowerCase());
						}
					});
			Collections.reverse(mindMapLevel2RadarListArrayList);
		}

		// Redraws the list after the in-place sort above.
		mindMapLevel2Adapter.notifyDataSetChanged();
	}

	/**
	 * A to Z uses the same lower-cased comparison without the reverse. Equal names keep their
	 * earlier relative order, because Collections.sort is stable.
	 */
	private void onClickSortAtoZ() {
		if (mindMapLevel2Adapter == null) {
			return;
		}
		if (strProfileType.equalsIgnoreCase("business")) {
			Collections.sort(mindMapLevel2EnterpriseListArrayList,
					new Comparator<Object>() {
						public int compare(Object v1, Object v2) {
							MindMapLevel2EnterpriseList m1 = ((MindMapLevel2EnterpriseList) v1);
							MindMapLevel2EnterpriseList m2 = ((MindMapLevel2EnterpriseList) v2);
							return m1.enterpriseName.toLowerCase().compareTo(
									m2.enterpriseName.toLowerCase());
						}
					});
		} else if (strProfileType.equalsIgnoreCase("group")) {
			Collections.sort(mindMapLevel2GroupListArrayList,
					new Comparator<Object>() {
						public int compare(Object v1, Object v2) {
							MindMapLevel2GroupList m1 = ((MindMapLevel2GroupList) v1);
							MindMapLevel2GroupList m2 = ((MindMapLevel2GroupList) v2);
							return m1.groupName.toLowerCase().compareTo(
									m2.groupName.toLowerCase());
						}
					});
		} else if (strProfileType.equalsIgnoreCase("radar")) {
			Collections.sort(mindMapLevel2RadarListArrayList,
					new Comparator<Object>() {
						public int compare(Object v1, Object v2) {
							MindMapLevel2RadarList m1 = ((MindMapLevel2RadarList) v1);
							MindMapLevel2RadarList m2 = ((MindMapLevel2RadarList) v2);
							return m1.wallName.toLowerCase().compareTo(
									m2.wallName.toLowerCase());
						}
					});
		}

		mindMapLevel2Adapter.notifyDataSetChanged();
	}

	/**
	 * Opens the add-business, add-group or add-wall screen according to the argument's
	 * profile_type. Business and group also require CommonUtils.checkOfflineActions to return
	 * true, while radar needs only the network check.
	 */
	private void onClickAdd() {
		if ((bundle.getString("profile_type").equalsIgnoreCase("business")) && CommonUtils.checkOfflineActions(getActivity())) {
			if (CommonUtils.isNetworkAvailable(getActivity())) {
				Fragment fragment = new AddNewBusinessFragment();
				String backStateName = this.getClass().getName();
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.container_body, fragment);
				fragmentTransaction.addToBackStack(backStateName);

				fragmentTransaction.commit();
			} else {
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			}
		}
		if ((bundle.getString("profile_type").equalsIgnoreCase("group")) && CommonUtils.checkOfflineActions(getActivity())) {
			if (CommonUtils.isNetworkAvailable(getActivity())) {
				Fragment fragment = new AddNewGroupFragment();
				String backStateName = this.getClass().getName();
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.container_body, fragment);
				fragmentTransaction.addToBackStack(backStateName);

				fragmentTransaction.commit();
			} else {
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			}
		}
		if ((bundle.getString("profile_type").equalsIgnoreCase("radar"))) {
			if (CommonUtils.isNetworkAvailable(getActivity())) {
				Fragment fragment = new AddNewWallFragment();
				String backStateName = this.getClass().getName();
				FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.container_body, fragment);
				fragmentTransaction.addToBackStack(backStateName);

				fragmentTransaction.commit();
			} else {
				CommonUtils.dialogWithOk(getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	/**
	 * Handles taps on generated nodes. A model-object tag opens that item's gallery or wall, and
	 * an Integer tag opens level 3 for the item at that index of the current list.
	 */
	@Override
	public void onClick(View v) {
		if (v.getTag() instanceof MindMapLevel2EnterpriseList || v.getTag() instanceof MindMapLevel2GroupList || v.getTag() instanceof MindMapLevel2RadarList) {
			// The branch follows strProfileType, not the tag's class, so the tag must match the
			// current type for the cast below to succeed.
			if (strProfileType.equalsIgnoreCase("business")) {
				MindMapLevel2EnterpriseList clickMindMapLevel2EnterpriseList = (MindMapLevel2EnterpriseList) v.getTag();
				if (CommonUtils.isNetworkAvailable(getActivity())) {
					// The business gallery receives only the enterprise id, under the key named by
					// the intent_enterprise_id resource.
					Fragment fragment = new BusinessGalleryFragment();
					Bundle bundle = new Bundle();
					bundle.putString(
							getActivity().getString(
									R.string.intent_enterprise_id),
							clickMindMapLevel2EnterpriseList.enterpriseId);
					fragment.setArguments(bundle);
					String backStateName = this.getClass().getName();
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.add(R.id.container_body, fragment);
					fragmentTransaction.addToBackStack(backStateName);

					fragmentTransaction.commit();
				} else {
					CommonUtils.dialogWithOk(getActivity(),
							((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
							(languageId,getString(R.string.alert_no_internet)),((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
											getString(R.string.ok)));
				}
			} else if (strProfileType.equalsIgnoreCase("group")) {
				MindMapLevel2GroupList clickMindMapLevel2GroupList = (MindMapLevel2GroupList) v.getTag();
				if (CommonUtils.isNetworkAvailable(getActivity())) {
					Fragment fragment = new GroupGalleryFragment();
					Bundle bundle = new Bundle();
					bundle.putString(getString(R.string.intent_group_id),clickMindMapLevel2GroupList.groupId);
					fragment.setArguments(bundle);
					String backStateName = this.getClass().getName();
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.add(R.id.container_body, fragment);
					fragmentTransaction.addToBackStack(backStateName);
					fragmentTransaction.commit();
				} else {
					CommonUtils.dialogWithOk(getActivity(),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,
											getString(R.string.alert_no_internet)),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,
											getString(R.string.ok)));
				}
			} else if (strProfileType.equalsIgnoreCase("radar")) {
				MindMapLevel2RadarList clickMindMapLevel2RadarList = (MindMapLevel2RadarList) v.getTag();
				// WallTimelineFragment takes a MyWallList, so the radar item's id, name and image
				// path are copied into a new one.
				MyWallList objWallList = new MyWallList();
				objWallList.wallId = clickMindMapLevel2RadarList.wallId;
				objWallList.wallName = clickMindMapLevel2RadarList.wallName;
				objWallList.imagePath = clickMindMapLevel2RadarList.imagePath;
				if (CommonUtils.isNetworkAvailable(getActivity())) {
					Fragment fragment = new WallTimelineFragment();
					Bundle bundle = new Bundle();
					bundle.putSerializable(
							getString(R.string.params_my_wall_obj), objWallList);
					fragment.setArguments(bundle);
					String backStateName = this.getClass().getName();
					FragmentManager fragmentManager = getActivity()
							.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager
							.beginTransaction();
					fragmentTransaction.add(R.id.container_body, fragment);
					fragmentTransaction.addToBackStack(backStateName);
					fragmentTransaction.commit();
				} else {
					CommonUtils.dialogWithOk(getActivity(),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,
											getString(R.string.alert_no_internet)),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,
											getString(R.string.ok)));
				}
			}

		} else if (v.getTag() instanceof Integer) {
			// The index refers to the current type's list. createNetworkView stores the item's
			// position, so a tag of 2 opens level 3 for the third item.
			int index = (int) v.getTag();

			if (strProfileType.equalsIgnoreCase("business")) {
				MindMapLevel2EnterpriseList clickMindMapLevel2EnterpriseList = (MindMapLevel2EnterpriseList) mindMapLevel2EnterpriseListArrayList
						.get(index);
				if (CommonUtils.isNetworkAvailable(getActivity())) {
					// Level 3 receives the type, the listing flag and the chosen item as a
					// serializable argument, with home always visible.
					Fragment fragment = new MindMapLevel3Fragment();
					Bundle bundle = new Bundle();
					bundle.putString("profile_type", "business");
					bundle.putBoolean("is_home_visible", true);
					bundle.putBoolean("is_from_listing_screen",
							isFromListingScreen);
					bundle.putSerializable(
							getActivity().getString(
									R.string.intent_enterprise_object),
							clickMindMapLevel2EnterpriseList);
					fragment.setArguments(bundle);
					String backStateName = this.getClass().getName();
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.add(R.id.container_body, fragment);
					fragmentTransaction.addToBackStack(backStateName);
					fragmentTransaction.commit();
					
				} else {
					CommonUtils.dialogWithOk(getActivity(),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,
											getString(R.string.alert_no_internet)),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,
											getString(R.string.ok)));
				}
			} else if (strProfileType.equalsIgnoreCase("group")) {
				MindMapLevel2GroupList clickMindMapLevel2GroupList = (MindMapLevel2GroupList) mindMapLevel2GroupListArrayList
						.get(index);
				if (CommonUtils.isNetworkAvailable(getActivity())) {
					Fragment fragment = new MindMapLevel3Fragment();
					Bundle bundle = new Bundle();
					bundle.putString("profile_type", "group");
					bundle.putBoolean("is_home_visible", true);
					bundle.putBoolean("is_from_listing_screen",isFromListingScreen);
					bundle.putSerializable(
							getString(R.string.intent_group_object),
							clickMindMapLevel2GroupList);
					fragment.setArguments(bundle);
					String backStateName = this.getClass().getName();
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.add(R.id.container_body, fragment);
					fragmentTransaction.addToBackStack(backStateName);
					fragmentTransaction.commit();
				} else {
					CommonUtils.dialogWithOk(
							getActivity(),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,
											getString(R.string.alert_no_internet)),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,
											getString(R.string.ok)));
				}
			} else if (strProfileType.equalsIgnoreCase("radar")) {
				MindMapLevel2RadarList clickMindMapLevel2RadarList = (MindMapLevel2RadarList) mindMapLevel2RadarListArrayList
						.get(index);
				if (CommonUtils.isNetworkAvailable(getActivity())) {
					Fragment fragment = new MindMapLevel3Fragment();
					Bundle bundle = new Bundle();
					bundle.putString("profile_type", "radar");
					bundle.putBoolean("is_home_visible", true);
					bundle.putBoolean("is_from_listing_screen", isFromListingScreen);
					bundle.putSerializable(getString(R.string.intent_radar_object),clickMindMapLevel2RadarList);
					fragment.setArguments(bundle);
					String backStateName = this.getClass().getName();
					FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.add(R.id.container_body, fragment);
					fragmentTransaction.addToBackStack(backStateName);
					fragmentTransaction.commit();
				} else {
					CommonUtils.dialogWithOk(
							getActivity(),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,
											getString(R.string.alert_no_internet)),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,
											getString(R.string.ok)));
				}
			}
		}
	}

	/**
	 * Rebuilds the map inside rlMindMapLevel2Main. It adds the other-type node, the connection
	 * node when its count is positive, then one item node per list entry around the user image,
	 * each followed by a count node further out when that count is positive. Positions use the
	 * user image's current x, y, width and height plus a distance times the cosine and sine of an
	 * angle in radians.
	 */
	public void createScrollView() {
		personalProfile = ivLevel2userimage;
		personalProfile.setTag(101);
		ArrayList<View> arrViews = new ArrayList<View>();
		int childCount = rlMindMapLevel2Main.getChildCount();
		// Every child except the user image is collected first and removed after the loop, since
		// removing while indexing would shift the children. Calling this again therefore redraws
		// from scratch.
		for (int i = 0; i < childCount; i++) {
			View childAtIndex = rlMindMapLevel2Main.getChildAt(i);
			if (!childAtIndex.equals(ivLevel2userimage)) {
				arrViews.add(childAtIndex);
			}
		}
		for (View vw : arrViews) {
			rlMindMapLevel2Main.removeView(vw);
		}
		String url = Preferences.getPreference(getActivity(), getString(R.string.pref_key_user_image_url));
		((MainActivity) getActivity()).imageLoader.displayImage(null,
				personalProfile,((MainActivity) getActivity()).optionsPerson);
		if (url != null && url.compareTo("") != 0) {
			((MainActivity) getActivity()).imageLoader.displayImage(url,personalProfile,
					((MainActivity) getActivity()).optionsPerson);
		}
		// Moves the image to the top of the z-order; the steps below repeat this after adding each
		// node so the image stays above them.
		personalProfile.requestFocus();
		personalProfile.bringToFront();
		double xChangeNumber = 0.0;
		double yChangeNumber = 0.0;
		double startAngle;
		// At 2.618 rad, cos is about -0.866 and sin about 0.5, so this node sits left of and below
		// the image centre. For example, image x 300, width 100, radius 200 px and _50sdp 60 px
		// give x = 300 + 50 - 121.2 = 228.8.
		startAngle = 2.6179938779914944;
		xChangeNumber = (double) personalProfile.getX()+ (double) (personalProfile.getWidth() / 2)+ ((radius - getResources().getDimension(R.dimen._50sdp)) * Math.cos(startAngle));
		yChangeNumber = (double) personalProfile.getY()+ (double) (personalProfile.getHeight() / 2)+ ((radius - getResources().getDimension(R.dimen._50sdp)) * Math  .sin(startAngle));
		LinearLayout newMain = (LinearLayout) View.inflate(getActivity(),R.layout.row_mind_map_level2_innerview, null);
		ImageView ivOtherProfileView = (ImageView) newMain.findViewById(R.id.ivLevel2InnerMain);
		IBNTextView tvOtherProfileView = (IBNTextView) newMain.findViewById(R.id.tvLevel2InnerCount);
		// Clears the foreground image, so only the background set below shows the type icon.
		ivOtherProfileView.setImageResource(0);
		if (strProfileType.equalsIgnoreCase("business")) {
			// When both counts are zero none of the three branches runs, and the node shows no
			// group icon.
			if (joinedGroupCount > 0 && createdGroupCount > 0) {
				ivOtherProfileView.setBackgroundResource(R.drawable.ic_mind_map_group_orange);
			} else if (joinedGroupCount == 0 && createdGroupCount > 0) {
				ivOtherProfileView.setBackgroundResource(R.drawable.ic_mind_map_created_group);
			} else if (joinedGroupCount > 0 && createdGroupCount == 0) {
				ivOtherProfileView.setBackgroundResource(R.drawable.ic_mind_map_joined_group);
			}

			tvOtherProfileView.setTextColor(Color.parseColor("#2A81C3"));
			tvOtherProfileView.setText(otherTypeCount);
			// Business nodes shift left by 55 px on large screens or 35 px otherwise, truncated to
			// whole pixels. For example, 228.8 becomes 173 on a tablet and 193 on a phone.
			double changeX = (int) (xChangeNumber - (isTablet(getActivity()) ? 55 : 35));
			newMain.setX((int) (changeX));
			newMain.setY((int) (yChangeNumber));
			newMain.setBackgroundColor(getResources().getColor(android.R.color.white));

		} else if (strProfileType.equalsIgnoreCase("group")) {

			ivOtherProfileView.setBackgroundResource(R.drawable.ic_mind_map_enterprise);
			tvOtherProfileView.setTextColor(Color.parseColor("#2A81C3"));
			tvOtherProfileView.setText(otherTypeCount);
			int padding;
			if (isTablet(getActivity())) {
				padding = 0;
			} else {
				padding = 15;
			}
			// Group and radar use a fixed offset instead. The node sits left of the image by
			// radius / 2.5 (80 px for a 200 px radius) and 15 px lower on phones.
			newMain.setX((int) (personalProfile.getX()) - (int) (radius / 2.5));
			newMain.setY(personalProfile.getY() + padding);

		} else if (strProfileType.equalsIgnoreCase("radar")) {
			ivOtherProfileView.setBackgroundResource(R.drawable.ic_mind_map_enterprise);
			tvOtherProfileView.setTextColor(Color.parseColor("#2A81C3"));
			// Radar shows businessCount while the test below reads otherTypeCount; onPostExecute
			// sets both from the same enterprise count.
			tvOtherProfileView.setText(businessCount);
			PointF p = new PointF(personalProfile.getX(),personalProfile.getY());
			int padding;
			if (isTablet(getActivity())) {
				padding = 0;
			} else {
				padding = 15;
			}
			newMain.setX((int) (personalProfile.getX()) - (int) (radius / 2.5));
			newMain.setY((int) (personalProfile.getY() + padding));
		}
		// Taps on the other-type node: business opens group, and group and radar open business. On
		// a screen opened from level 2 it goes back instead.
		newMain.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {

				if (CommonUtils.isClickEnable()) {

					if (!isFromLevel2) {

						if (strProfileType.equalsIgnoreCase("business")) {
							if (CommonUtils.isNetworkAvailable(getActivity())) {
								Fragment fragment = new MindMapLevel2Fragment();
								Bundle bundle = new Bundle();
								bundle.putString("profile_type", "group");
								bundle.putBoolean("is_from_level_2", true);
								bundle.putBoolean("is_home_visible", true);
								bundle.putBoolean("is_from_listing_screen",
										isFromListingScreen);
								fragment.setArguments(bundle);
								String backStateName = this.getClass().getName();
								FragmentManager fragmentManager = getActivity()
										.getSupportFragmentManager();
								FragmentTransaction fragmentTransaction = fragmentManager
										.beginTransaction();
								fragmentTransaction.add(R.id.container_body,
										fragment);
								fragmentTransaction
										.addToBackStack(backStateName);
								fragmentTransaction.commit();
							} else {
								CommonUtils
										.dialogWithOk(
												getActivity(),
												((MainActivity) getActivity()).dbTableLangTranslation
														.getTranslateWord(
																languageId,
																getActivity()
																		.getString(
																				R.string.alert_no_internet)),
												((MainActivity) getActivity()).dbTableLangTranslation
														.getTranslateWord(
																languageId,
																getActivity()
																		.getString(R.string.ok)));
							}
						} else if (strProfileType.equalsIgnoreCase("group")) {
							if (CommonUtils.isNetworkAvailable(getActivity())) {
								Fragment fragment = new MindMapLevel2Fragment();
								Bundle bundle = new Bundle();
								bundle.putString("profile_type", "business");
								bundle.putBoolean("is_from_level_2", true);
								bundle.putBoolean("is_home_visible", true);
								bundle.putBoolean("is_from_listing_screen",isFromListingScreen);
								fragment.setArguments(bundle);
								String backStateName = this.getClass().getName();
								FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
								FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.add(R.id.container_body,fragment);
								fragmentTransaction.addToBackStack(backStateName);
								fragmentTransaction.commit();
							} else {
								CommonUtils.dialogWithOk(getActivity(),
										((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)),
										((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.ok)));
							}
						} else if (strProfileType.equalsIgnoreCase("radar")) {
							if (CommonUtils.isNetworkAvailable(getActivity())) {
								Fragment fragment = new MindMapLevel2Fragment();
								Bundle bundle = new Bundle();
								bundle.putString("profile_type", "business");
								bundle.putBoolean("is_from_level_2", true);
								bundle.putBoolean("is_home_visible", true);
								bundle.putBoolean("is_from_listing_screen",isFromListingScreen);
								fragment.setArguments(bundle);
								String backStateName = this.getClass().getName();
								FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
								FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.add(R.id.container_body,fragment);
								fragmentTransaction.addToBackStack(backStateName);
								fragmentTransaction.commit();
							} else {
								CommonUtils.dialogWithOk(getActivity(),
										((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity()
														.getString(R.string.alert_no_internet)),
														((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getActivity().getString(R.string.ok)));
							}
						}
					} else {
						getActivity().onBackPressed();
					}
				}
			}
		});


		// The node and its DrawView are added only for a positive count, so a count of 0 leaves
		// the node unattached. A null or non-numeric count makes parseInt throw, and the try in
		// onPostExecute catches it, leaving the map partly drawn.
		if (Integer.parseInt(otherTypeCount) > 0) {
			rlMindMapLevel2Main.addView(newMain);
			DrawView dv = new DrawView(getActivity(), personalProfile, newMain);
			rlMindMapLevel2Main.addView(dv);
			// Bringing the node and then the image to the front keeps both above the DrawView
			// added just before them.
			newMain.bringToFront();
			personalProfile.bringToFront();
		}

		// The connection node counts radars on business and group screens and groups on radar
		// screens.
		int connectionCount = 0;
		if (strProfileType.equalsIgnoreCase("business")) {
			connectionCount = Integer.parseInt(radarCount);
		} else if (strProfileType.equalsIgnoreCase("group")) {
			connectionCount = Integer.parseInt(radarCount);
		} else if (strProfileType.equalsIgnoreCase("radar")) {
			connectionCount = Integer.parseInt(groupCount);
		}

		if (connectionCount > 0) {
			// At 7.854 rad, cos is about 0 and sin is about 1, so this node is straight below.
			// Example: width 100 px, radius 200 px, _50sdp 60 px gives x = 50 and y = -50 + 260 =
			// 210, both offset from the profile image's top-left.
			startAngle = 7.853981633974483;
			xChangeNumber =  (double) personalProfile.getX() + (personalProfile.getWidth() / 2) + ((radius + getResources().getDimension(R.dimen._50sdp)) * Math.cos(startAngle));
			yChangeNumber =  (double) personalProfile.getY() - (personalProfile.getWidth() / 2) + ((radius + getResources().getDimension(R.dimen._50sdp)) * Math.sin(startAngle));

			LinearLayout newMain1 = (LinearLayout) View.inflate(getActivity(),R.layout.row_mind_map_level2_innerview, null);
			ImageView ivOtherProfileView1 = (ImageView) newMain1.findViewById(R.id.ivLevel2InnerMain);
			IBNTextView tvOtherProfileView1 = (IBNTextView) newMain1.findViewById(R.id.tvLevel2InnerCount);

			ivOtherProfileView1.setImageResource(0);
			// For business and group the node shows the created-radar icon as its image, on a
			// transparent background, at the computed point. For radar it shows a group icon as
			// its background on white, placed by getPosition instead.
			if (strProfileType.equalsIgnoreCase("business") || strProfileType.equalsIgnoreCase("group")) {
				ivOtherProfileView1.setImageResource(R.drawable.ic_mind_map_created_radar);
				tvOtherProfileView1.setTextColor(Color.parseColor("#2A81C3"));
				tvOtherProfileView1.setText(String.valueOf(connectionCount));
				double changeX = 0;
				changeX = changeX + xChangeNumber;
				newMain1.setX((int) (changeX));
				newMain1.setY((int) (yChangeNumber));
				newMain1.setBackgroundColor(getResources().getColor(android.R.color.transparent));

			} else if (strProfileType.equalsIgnoreCase("radar")) {
				ivOtherProfileView1.setImageResource(0);
				if (joinedGroupCount > 0 && createdGroupCount > 0) {
					ivOtherProfileView1
							.setBackgroundResource(R.drawable.ic_mind_map_group_orange);
				} else if (joinedGroupCount == 0 && createdGroupCount > 0) {
					ivOtherProfileView1
							.setBackgroundResource(R.drawable.ic_mind_map_created_group);
				} else if (joinedGroupCount > 0 && createdGroupCount == 0) {
					ivOtherProfileView1
							.setBackgroundResource(R.drawable.ic_mind_map_joined_group);
				}

				tvOtherProfileView1.setTextColor(Color.parseColor("#2A81C3"));
				PointF centerPoint = new PointF(personalProfile.getX(),personalProfile.getY());
				PointF pf;

				// getPosition takes degrees. On tablets the node sits radius - 100 px from the
				// image's top-left at 145°, on phones radius - 135 px at 130°. For example, radius
				// 300 on a phone gives 165 px, which is about 106 px left and 126 px down.
				if (isTablet(getActivity())) {
					pf = getPosition(centerPoint, (float) radius - 100, 145);
				} else {
					pf = getPosition(centerPoint, (float) radius - 135, 130);
				}
				tvOtherProfileView1.setText(String.valueOf(connectionCount));
				newMain1.setX((int) pf.x);
				newMain1.setY((int) pf.y);
				newMain1.setBackgroundColor(getResources().getColor(android.R.color.white));
			}
			// Taps on the connection node: business and group open radar, and radar opens group.
			// On a screen opened from level 2 it goes back.
			newMain1.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {

					if (CommonUtils.isClickEnable()) {
						if (!isFromLevel2) {

							if (strProfileType.equalsIgnoreCase("business")	|| strProfileType.equalsIgnoreCase("group")) {
								if (CommonUtils.isNetworkAvailable(getActivity())) {
									Fragment fragment = new MindMapLevel2Fragment();
									Bundle bundle = new Bundle();
									bundle.putString("profile_type", "radar");
									bundle.putBoolean("is_from_level_2", true);
									bundle.putBoolean("is_home_visible", true);
									bundle.putBoolean("is_from_listing_screen",isFromListingScreen);
									fragment.setArguments(bundle);
									String backStateName = this.getClass().getName();
									FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
									FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
									fragmentTransaction.add(R.id.container_body, fragment);
									fragmentTransaction.addToBackStack(backStateName);
									fragmentTransaction.commit();
								} else {
									CommonUtils.dialogWithOk(getActivity(),
											((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)),
											((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
								}
							} else if (strProfileType.equalsIgnoreCase("radar")) {
								if (CommonUtils.isNetworkAvailable(getActivity())) {
									Fragment fragment = new MindMapLevel2Fragment();
									Bundle bundle = new Bundle();
									bundle.putString("profile_type", "group");
									bundle.putBoolean("is_from_level_2", true);
									bundle.putBoolean("is_home_visible", true);
									bundle.putBoolean("is_from_listing_screen",
											isFromListingScreen);
									fragment.setArguments(bundle);
									String backStateName = this.getClass()
											.getName();
									FragmentManager fragmentManager = getActivity()
											.getSupportFragmentManager();
									FragmentTransaction fragmentTransaction = fragmentManager
											.beginTransaction();
									fragmentTransaction.add(R.id.container_body,
											fragment);
									fragmentTransaction
											.addToBackStack(backStateName);
									fragmentTransaction.commit();
								} else {
									CommonUtils
											.dialogWithOk(
													getActivity(),
													((MainActivity) getActivity()).dbTableLangTranslation
															.getTranslateWord(
																	languageId,
																	getActivity()
																			.getString(
																					R.string.alert_no_internet)),
													((MainActivity) getActivity()).dbTableLangTranslation
															.getTranslateWord(
																	languageId,
																	getActivity()
																			.getString(R.string.ok)));
								}
							}
						} else {
							getActivity().onBackPressed();
						}
					}
				}
			});

			rlMindMapLevel2Main.addView(newMain1);
			DrawView dv = new DrawView(getActivity(), personalProfile, newMain1);
			rlMindMapLevel2Main.addView(dv);
			newMain1.bringToFront();
			personalProfile.bringToFront();

		}

		// Items start at 6.283 rad, where cos is 1 and sin is about 0, so the first item lies
		// straight right of the image centre.
		double angle = 6.283185307179586;
		ArrayList<Object> finalObjArrayList = new ArrayList<Object>();
		// finalObjArrayList refers to the same list object as the field, so the positions used
		// here are the indexes onClick later looks up.
		if (strProfileType.equalsIgnoreCase("business")) {
			finalObjArrayList = mindMapLevel2EnterpriseListArrayList;

		} else if (strProfileType.equalsIgnoreCase("group")) {
			finalObjArrayList = mindMapLevel2GroupListArrayList;
		} else if (strProfileType.equalsIgnoreCase("radar")) {
			finalObjArrayList = mindMapLevel2RadarListArrayList;
		}
		// Each later item moves the angle by iCount steps of 0.683 rad, subtracting on odd and
		// adding on even counts. Nodes therefore alternate around the start and spread wider:
		// 6.283, 5.600, 6.966, 4.917 and 7.649 for items 0 to 4.
		for (int iCount = 0; iCount < finalObjArrayList.size(); iCount++) {
			double x1 = 0, y1 = 0;
			// Item 0 sits at radius - 25 px, while later items use radius minus _13sdp, so only
			// the first node's gap is in raw pixels.
			if (iCount > 0) {
				if (iCount % 2 == 0) {
					angle = angle + (iCount) * (1 * 0.6829549246934333);
				} else {
					angle = angle - (iCount) * (1 * 0.6829549246934333);
				}
				x1 = (double) personalProfile.getX()+ (double) (personalProfile.getWidth() / 2)+ ((radius - getResources().getDimension(R.dimen._13sdp)) * Math.cos(angle));
				y1 = (double) personalProfile.getY()+ (double) (personalProfile.getHeight() / 2)+ ((radius - getResources().getDimension(R.dimen._13sdp)) * Math.sin(angle));
			} else {
				x1 = (double) personalProfile.getX()+ (double) (personalProfile.getWidth() / 2)+ ((radius - 25) * Math.cos(angle));
				y1 = (double) personalProfile.getY()+ (double) (personalProfile.getHeight() / 2)+ ((radius - 25) * Math.sin(angle));
			}
			// createBusinessView adds the node and returns it with its x and y already set.
			// getWidth and getHeight report the laid-out size, which is 0 before a layout pass, so
			// the count node is then placed from the node's x and y alone.
			View vwCreated = createBusinessView(x1, y1, personalProfile, iCount,finalObjArrayList.get(iCount));
			int totalCount = 0;
			if (strProfileType.equalsIgnoreCase("business")) {
				MindMapLevel2EnterpriseList mmmindMapLevel2EnterpriseList = (MindMapLevel2EnterpriseList) finalObjArrayList.get(iCount);
				// Each type has its own count field: network list count for business, member count
				// for group and radar detail count for radar. createNetworkView displays the same
				// fields.
				totalCount = Integer.parseInt(mmmindMapLevel2EnterpriseList.networkListCount);
			} else if (strProfileType.equalsIgnoreCase("group")) {
				MindMapLevel2GroupList mmmindMapLevel2GroupList = (MindMapLevel2GroupList) finalObjArrayList.get(iCount);
				totalCount = Integer.parseInt(mmmindMapLevel2GroupList.GroupMemberCount);
			} else if (strProfileType.equalsIgnoreCase("radar")) {
				MindMapLevel2RadarList mmmindMapLevel2RadarList = (MindMapLevel2RadarList) finalObjArrayList .get(iCount);
				totalCount = Integer.parseInt(mmmindMapLevel2RadarList.radarDetailCount);
			}
			// Count nodes are added only when that count is above zero. They use the item's angle,
			// so they extend outward along the item's direction.
			if (totalCount > 0) {
				if (iCount > 0) {
					// Item 0 steps networkCircleRadius - 10 px out, and later items step
					// networkCircleRadius plus _1sdp.
					x1 = (double) vwCreated.getX()+ (double) (vwCreated.getWidth() / 2)+ ((networkCircleRadius + getResources().getDimension(R.dimen._1sdp)) * Math.cos(angle));
					y1 = (double) vwCreated.getY()+ (double) (vwCreated.getHeight() / 2)+ ((networkCircleRadius + getResources().getDimension(R.dimen._1sdp)) * Math.sin(angle));
				} else {
					x1 = (double) vwCreated.getX()+ (double) (vwCreated.getWidth() / 2)+ ((networkCircleRadius - 10) * Math.cos(angle));
					y1 = (double) vwCreated.getY()+ (double) (vwCreated.getHeight() / 2)+ ((networkCircleRadius - 10) * Math.sin(angle));
				}

				createNetworkView(x1, y1, vwCreated, iCount,finalObjArrayList.get(iCount));
			}
		}

	}

	/**
	 * True for the large and extra-large screen size classes. The size bits of screenLayout are
	 * masked and compared in order, so normal (2) is below large (3).
	 */
	public static boolean isTablet(Context context) {
		return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
	}

	/**
	 * Converts polar to Cartesian with the angle in degrees. For example, centre (100, 200),
	 * radius 50 and angle 90 give about (100, 250), since y grows downward on screen.
	 */
	private PointF getPosition(PointF center, float radius, float angle) {
		PointF p = new PointF((float) (center.x + radius
				* Math.cos(Math.toRadians(angle))),
				(float) (center.y + radius * Math.sin(Math.toRadians(angle))));
		return p;
	}

	/**
	 * Builds one item node for the current type, with a thumbnail or default image, the name, a
	 * type icon and the model object as its tag. It places the node offset from the given point,
	 * adds it with a DrawView linking it to parentView, and returns it.
	 */
	public View createBusinessView(double xChangeNumber, double yChangeNumber,
			View parentView, int tag, Object object) {
		parentView.setClickable(true);
		LinearLayout newMain = (LinearLayout) View.inflate(getActivity(),
				R.layout.row_mind_map_level_2_inner_view, null);
		ImageView ivBusiness = (ImageView) newMain.findViewById(R.id.ivLevel2InnerMain);
		ImageView ivType = (ImageView) newMain.findViewById(R.id.ivLevel2InnerType);
		IBNTextView tvName = (IBNTextView) newMain.findViewById(R.id.tvLevel2InnerName);

		if (strProfileType.equalsIgnoreCase("business")) {
			MindMapLevel2EnterpriseList mmindMapLevel2EnterpriseList = (MindMapLevel2EnterpriseList) object;
			// An image path that is empty, null or the literal text "null" falls back to a default
			// image.
			if (!TextUtils.isEmpty(mmindMapLevel2EnterpriseList.imagePath)
					&& !mmindMapLevel2EnterpriseList.imagePath.equals("null")) {
				ivBusiness.setScaleType(ScaleType.CENTER_CROP);
				((MainActivity) getActivity()).imageLoader.displayImage(
						CommonUtils.getThumbImg(
								getActivity(),
								mmindMapLevel2EnterpriseList.imagePath),
						ivBusiness,
						((MainActivity) getActivity()).optionsBusiness);
			} else {
				((MainActivity) getActivity()).imageLoader
						.displayImage(
								"http://cdn.app.example/default/default-bizlogo-darker.png",
								ivBusiness,
								((MainActivity) getActivity()).optionsBusiness);
			}
			// Prefixing "" turns a null name into the text "null" instead of throwing.
			tvName.setText("" + mmindMapLevel2EnterpriseList.enterpriseName);
			tvName.setTextColor(Color.parseColor("#2A81C3"));
			ivType.setImageResource(R.drawable.ic_mind_map_enterprise);
			newMain.setTag(mmindMapLevel2EnterpriseList);
		} else if (strProfileType.equalsIgnoreCase("group")) {
			String loginUserId = Preferences.getPreference(getActivity(),
					getString(R.string.pref_key_userId));
			MindMapLevel2GroupList mmindMapLevel2GroupList = (MindMapLevel2GroupList) object;
			if (!TextUtils.isEmpty(mmindMapLevel2GroupList.imagePath)
					&& !mmindMapLevel2GroupList.imagePath.equals("null")) {
				ivBusiness.setScaleType(ScaleType.CENTER_CROP);
				((MainActivity) getActivity()).imageLoader.displayImage(
						CommonUtils.getThumbImg(getActivity(),
								mmindMapLevel2GroupList.imagePath), ivBusiness,
						((MainActivity) getActivity()).optionsGroup);
			} else {
				((MainActivity) getActivity())
						.imageLoader
						.displayImage(
								"http://cdn.app.example/default/default-group-darker.png",
								ivBusiness,
								((MainActivity) getActivity()).optionsGroup);
			}
			// An owner id equal to the logged-in user id (ignoring case) gets the created-group
			// icon; any other owner gets the joined-group icon.
			if (mmindMapLevel2GroupList.groupOwnerId
					.equalsIgnoreCase(loginUserId)) {
				tvName.setTextColor(Color.parseColor("#2A81C3"));
				ivType.setImageResource(R.drawable.ic_mind_map_created_group);
			} else {
				tvName.setTextColor(Color.parseColor("#2A81C3"));
				ivType.setImageResource(R.drawable.ic_mind_map_joined_group);
			}
			tvName.setText("" + mmindMapLevel2GroupList.groupName);
			newMain.setTag(mmindMapLevel2GroupList);
		} else if (strProfileType.equalsIgnoreCase("radar")) {
			MindMapLevel2RadarList mmindMapLevel2RadarList = (MindMapLevel2RadarList) object;
			if (!TextUtils.isEmpty(mmindMapLevel2RadarList.imagePath)
					&& !mmindMapLevel2RadarList.imagePath.equals("null")) {
				ivBusiness.setScaleType(ScaleType.CENTER_CROP);
				((MainActivity) getActivity()).imageLoader.displayImage(
						CommonUtils.getThumbImg(getActivity(),
								mmindMapLevel2RadarList.imagePath),
						ivBusiness, ((MainActivity) getActivity()).optionsWall);
			} else {
				ivBusiness.setImageResource(R.drawable.ic_default_my_wall);
			}
			tvName.setText("" + mmindMapLevel2RadarList.wallName);
			tvName.setTextColor(Color.parseColor("#2A81C3"));
			ivType.setImageResource(R.drawable.ic_mind_map_created_radar);
			newMain.setTag(mmindMapLevel2RadarList);
		}
		// Taps reach this fragment's onClick, which recognises the node by its model-object tag.
		newMain.setClickable(true);
		newMain.setOnClickListener(this);
		// The given point is moved _10sdp left and _25sdp up to become the node's top-left.
		newMain.setX((int) xChangeNumber
				- getResources().getDimension(R.dimen._10sdp));
		newMain.setY((int) yChangeNumber
				- getResources().getDimension(R.dimen._25sdp));
		// The node is added before its DrawView, then the parent and the node are brought to the
		// front so both sit above the DrawView.
		rlMindMapLevel2Main.addView(newMain);
		DrawView dv = new DrawView(getActivity(), parentView, newMain);
		rlMindMapLevel2Main.addView(dv);

		parentView.bringToFront();
		newMain.bringToFront();
		return newMain;
	}
	
	/**
	 * Builds a count node for one item, with a type icon and the item's count, placed near the
	 * given point with offsets that depend on its position. Its tag is that position, so onClick
	 * opens level 3 for the item.
	 */
	public void createNetworkView(double xChangeNumber, double yChangeNumber,View parentView, final int tag, Object object) {

		parentView.setClickable(true);
		LinearLayout newMain = (LinearLayout) View.inflate(getActivity(), R.layout.row_mind_map_level1_innerview, null);
		ImageView ivNetwork = (ImageView) newMain.findViewById(R.id.ivLevel1InnerMain);
		IBNTextView tv = (IBNTextView) newMain.findViewById(R.id.tvLevel1InnerCount);

		if (strProfileType.equalsIgnoreCase("business")) {
			MindMapLevel2EnterpriseList mmmindMapLevel2EnterpriseList = (MindMapLevel2EnterpriseList) object;
			ivNetwork.setImageResource(0);
			// The joined and created network counts choose orange when both are positive, red when
			// only created is positive, and blue when only joined is positive; when both are zero
			// the image stays cleared.
			if (Integer.parseInt(mmmindMapLevel2EnterpriseList.joinedNetworkCount) > 0 && Integer.parseInt(mmmindMapLevel2EnterpriseList.createdNetworkCount) > 0) {
				ivNetwork.setImageResource(R.drawable.ic_mind_map_network_orange);
			} else if (Integer.parseInt(mmmindMapLevel2EnterpriseList.joinedNetworkCount) == 0 && Integer.parseInt(mmmindMapLevel2EnterpriseList.createdNetworkCount) > 0) {
				ivNetwork.setImageResource(R.drawable.ic_mind_map_network_red);
			} else if (Integer.parseInt(mmmindMapLevel2EnterpriseList.joinedNetworkCount) > 0 && Integer.parseInt(mmmindMapLevel2EnterpriseList.createdNetworkCount) == 0) {
				ivNetwork.setImageResource(R.drawable.ic_mind_map_network_blue);
			}
			if (mmmindMapLevel2EnterpriseList.networkListCount != null) {
				// Counts above 999 show as " 999+" (for example, 1500). The leading space is kept
				// for every value.
				if(Integer.parseInt(mmmindMapLevel2EnterpriseList.networkListCount) > 999){
					tv.setText(" 999+");
				}else{
					tv.setText(" " + mmmindMapLevel2EnterpriseList.networkListCount);
				}
			}
			tv.setTextColor(Color.parseColor("#2A81C3"));
		} else if (strProfileType.equalsIgnoreCase("group")) {
			MindMapLevel2GroupList mmmindMapLevel2GroupList = (MindMapLevel2GroupList) object;

			// Group count nodes always use the personal icon, whatever the member count.
			ivNetwork.setImageResource(R.drawable.ic_mind_map_personal);
			if (mmmindMapLevel2GroupList.GroupMemberCount != null) {
				if (Integer.parseInt(mmmindMapLevel2GroupList.GroupMemberCount) > 999) {
					tv.setText(" 999+");
				} else {
					tv.setText(" " + mmmindMapLevel2GroupList.GroupMemberCount);
				}
			}
			tv.setTextColor(Color.parseColor("#2A81C3"));
		} else if (strProfileType.equalsIgnoreCase("radar")) {
			MindMapLevel2RadarList mmmindMapLevel2RadarList = (MindMapLevel2RadarList) object;
			ivNetwork.setImageResource(R.drawable.ic_mind_map_radar_connected);
			if (mmmindMapLevel2RadarList.radarDetailCount != null) {
				if (Integer.parseInt(mmmindMapLevel2RadarList.radarDetailCount) > 999) {
					tv.setText(" 999+");
				}else{
					tv.setText(" " + mmmindMapLevel2RadarList.radarDetailCount);
				}
			}
			tv.setTextColor(Color.parseColor("#2A81C3"));
		}
		newMain.setClickable(true);
		newMain.setOnClickListener(this);
		// The horizontal offset depends on position. Items from index 4 move right by index ×
		// _5sdp, so index 5 moves 5 × _5sdp; indexes 0 to 3 move left by _10sdp.
		if (tag > 3) {
			newMain.setX((int) xChangeNumber+ (tag * getResources().getDimension(R.dimen._5sdp)));
		} else {
			newMain.setX((int) xChangeNumber
					- getResources().getDimension(R.dimen._10sdp));
		}
		// The vertical offset also depends on position. From index 3, even indexes rise by index ×
		// _1sdp and odd ones drop by index × _2sdp; indexes 0 to 2 drop by _5sdp.
		if (tag > 2) {
			if (tag % 2 == 0) {
				newMain.setY((int) yChangeNumber - (tag * getResources().getDimension(R.dimen._1sdp)));
			} else {
				newMain.setY((int) yChangeNumber + (tag * getResources().getDimension(R.dimen._2sdp)));
			}
		} else {
			newMain.setY((int) yChangeNumber
					+ (getResources().getDimension(R.dimen._5sdp)));
		}
		// The Integer tag is how onClick finds the item, by indexing the current type's list with
		// it.
		newMain.setTag(tag);
		newMain.setClickable(true);
		newMain.setOnClickListener(this);
		rlMindMapLevel2Main.addView(newMain);
		DrawView2 dv = new DrawView2(getActivity(), parentView, newMain, 0);
		rlMindMapLevel2Main.addView(dv);
		parentView.bringToFront();
		newMain.bringToFront();
	}

	/**
	 * Opens the user gallery for the loaded user's id. Before a successful load the details are
	 * null and the tap is ignored.
	 */
	private void onClickViewGallery() {
		if (mindMapLevelUserDetails == null) {
			return;
		}
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			Fragment fragment = new UserGalleryFragment();
			Bundle bundle = new Bundle();
			// Prefixing "" turns the id into a string, whatever its field type.
			bundle.putString(getString(R.string.intent_user_id),
					"" + mindMapLevelUserDetails.userId);
			fragment.setArguments(bundle);
			String backStateName = this.getClass().getName();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		} else {
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation
							.getTranslateWord(languageId,
									getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation
							.getTranslateWord(languageId,
									getString(R.string.ok)));
		}
	}

	/**
	 * Loads the level-2 data for strProfileType. A progress dialog shows while the web service
	 * runs on a background thread, then onPostExecute, on the main thread, copies the lists and
	 * counts into the fragment's fields and chooses map or list display.
	 */
	private class AsyncMindMapLevel2List extends
			AsyncTask<Void, Void, Integer> {
		private ProgressDialog progressDialog;
		private WSGetMindMapLevel2List wsGetMindMapLevel2List;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The ProgressDialog is the project's own class; onPostExecute dismisses it if it is
			// still showing.
			progressDialog = ProgressDialog.show(getActivity(), "", true, false,
					null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsGetMindMapLevel2List = new WSGetMindMapLevel2List(getActivity());
			// The profile type is read when the task runs. The service object is kept so
			// onPostExecute can read its lists, counts and message.
			return wsGetMindMapLevel2List.executeWebservice(strProfileType);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Dismisses the dialog before any outcome is handled, so even a failing load clears
			// it.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// The result code from Const decides the outcome. Success fills the screen, fail and
			// server exception show dialogs, and authentication failure goes to the activity's
			// authentication dialog.
			if (result == Const.RESULT_SUCCESS) {
				try {
					if (strProfileType.equalsIgnoreCase("business")) {

						mindMapLevel2EnterpriseListArrayList = wsGetMindMapLevel2List
								.getMindMapLevel2EnterpriseListArrayList();
						joinedGroupCount = wsGetMindMapLevel2List.getJoinedGroupCount();
						createdGroupCount = wsGetMindMapLevel2List.getCreatedGroupCount();

						// Fewer than 8 items draws the map (7 items, for example), and 8 or more
						// shows the list. No adapter exists in map mode, so the sort buttons are
						// hidden there.
						if (mindMapLevel2EnterpriseListArrayList.size() < 8) {
							if (wsGetMindMapLevel2List.getRadarCount() > 0) {
								// radarCount becomes "0" when the service reports zero or less, so
								// createScrollView always parses a number here.
								radarCount = String.valueOf(wsGetMindMapLevel2List.getRadarCount());
							} else {
								radarCount = "0";
							}
							ivLevel2userimage.setVisibility(View.VISIBLE);
							lv_list_fragment_mind_map_level2.setVisibility(View.GONE);
							rlMindMapLevel2Main.setVisibility(View.VISIBLE);
							// On business screens the other-type node counts groups. It must be
							// set before createScrollView runs, on the next line.
							otherTypeCount = String.valueOf(wsGetMindMapLevel2List.getGroupCount());
							createScrollView();
							fab2.setVisibility(View.GONE);
							fab3.setVisibility(View.GONE);

						} else {
							lv_list_fragment_mind_map_level2.setVisibility(View.VISIBLE);
							rlMindMapLevel2Main.setVisibility(View.GONE);
							ivLevel2userimage.setVisibility(View.GONE);

							// In list mode the header's radar line, icon and count become visible
							// only when there are radars; otherwise they keep their layout
							// visibility.
							if (wsGetMindMapLevel2List.getRadarCount() > 0) {
								llLine2.setVisibility(View.VISIBLE);
								ivMainRadar.setVisibility(View.VISIBLE);
								tvRadarCount.setVisibility(View.VISIBLE);
								tvRadarCount.setText(""+ wsGetMindMapLevel2List.getRadarCount());
								tvRadarCount.setTextColor(Color.parseColor("#2A81C3"));
							}

							// The same three-way icon choice as in createScrollView. With no
							// groups of either kind, the icon set in onResume stays.
							if (joinedGroupCount > 0 && createdGroupCount > 0) {
								ivMainBusinessGroup
										.setImageResource(R.drawable.ic_mind_map_group_orange);
							} else if (joinedGroupCount == 0 && createdGroupCount > 0) {
								ivMainBusinessGroup
										.setImageResource(R.drawable.ic_mind_map_created_group);
							} else if (joinedGroupCount > 0 && createdGroupCount == 0) {
								ivMainBusinessGroup
										.setImageResource(R.drawable.ic_mind_map_joined_group);
							}

							tvBusinessGroupCount.setText(String.valueOf(wsGetMindMapLevel2List.getGroupCount()));
							mindMapLevel2Adapter = new MindMapLevel2Adapter(getActivity(),
									mindMapLevel2EnterpriseListArrayList,
									strProfileType, isFromListingScreen);
							lv_list_fragment_mind_map_level2.setAdapter(mindMapLevel2Adapter);
						}
					} else if (strProfileType.equalsIgnoreCase("group")) {
						mindMapLevel2GroupListArrayList = wsGetMindMapLevel2List.getMindMapLevel2GroupListArrayList();

						// The same fewer-than-8 threshold decides between map and list for groups.
						if (mindMapLevel2GroupListArrayList.size() < 8) {
							if (wsGetMindMapLevel2List.getRadarCount() > 0) {
								radarCount = String.valueOf(wsGetMindMapLevel2List.getRadarCount());
							} else {
								radarCount = "0";
							}
							fab2.setVisibility(View.GONE);
							fab3.setVisibility(View.GONE);
							lv_list_fragment_mind_map_level2.setVisibility(View.GONE);
							rlMindMapLevel2Main.setVisibility(View.VISIBLE);
							ivLevel2userimage.setVisibility(View.VISIBLE);
							// On group screens the other-type node counts enterprises.
							otherTypeCount = String.valueOf(wsGetMindMapLevel2List.getEnterpriseListCount());
							createScrollView();
						} else {
							lv_list_fragment_mind_map_level2.setVisibility(View.VISIBLE);
							rlMindMapLevel2Main.setVisibility(View.GONE);
							ivLevel2userimage.setVisibility(View.GONE);

							if (wsGetMindMapLevel2List.getRadarCount() > 0) {
								llLine2.setVisibility(View.VISIBLE);
								ivMainRadar.setVisibility(View.VISIBLE);
								tvRadarCount.setVisibility(View.VISIBLE);
								tvRadarCount.setText(""+ wsGetMindMapLevel2List.getRadarCount());
								tvRadarCount.setTextColor(Color.parseColor("#2A81C3"));
							}
							tvBusinessGroupCount.setText(String.valueOf(wsGetMindMapLevel2List.getEnterpriseListCount()));
							mindMapLevel2Adapter = new MindMapLevel2Adapter(getActivity(),
									mindMapLevel2GroupListArrayList,
									strProfileType, isFromListingScreen);
							lv_list_fragment_mind_map_level2.setAdapter(mindMapLevel2Adapter);
						}
					} else if (strProfileType.equalsIgnoreCase("radar")) {
						mindMapLevel2RadarListArrayList = wsGetMindMapLevel2List.getMindMapLevel2RadarListArrayList();
						joinedGroupCount = wsGetMindMapLevel2List.getJoinedGroupCount();
						createdGroupCount = wsGetMindMapLevel2List.getCreatedGroupCount();
						if (mindMapLevel2RadarListArrayList.size() < 8) {

							if (wsGetMindMapLevel2List.getRadarCount() > 0) {
								radarCount = String.valueOf(wsGetMindMapLevel2List.getRadarCount());
							} else {
								radarCount = "0";
							}
							fab2.setVisibility(View.GONE);
							fab3.setVisibility(View.GONE);
							lv_list_fragment_mind_map_level2.setVisibility(View.GONE);
							rlMindMapLevel2Main.setVisibility(View.VISIBLE);
							ivLevel2userimage.setVisibility(View.VISIBLE);
							// Radar screens need otherTypeCount, groupCount and businessCount all
							// set before createScrollView, which reads each of them.
							otherTypeCount = String.valueOf(wsGetMindMapLevel2List.getEnterpriseListCount());
							groupCount = String.valueOf(wsGetMindMapLevel2List.getGroupCount());
							businessCount = String.valueOf(wsGetMindMapLevel2List.getEnterpriseListCount());
							createScrollView();
						} else {
							lv_list_fragment_mind_map_level2.setVisibility(View.VISIBLE);
							rlMindMapLevel2Main.setVisibility(View.GONE);
							ivLevel2userimage.setVisibility(View.GONE);

							// In list mode on radar screens the header's radar slot is reused for
							// enterprises: its icon is swapped, and the slot is hidden when there
							// are none.
							if (wsGetMindMapLevel2List.getEnterpriseListCount() > 0) {
								llLine2.setVisibility(View.VISIBLE);
								ivMainRadar.setVisibility(View.VISIBLE);
								tvRadarCount.setVisibility(View.VISIBLE);
								ivMainRadar.setImageResource(R.drawable.ic_mind_map_enterprise);
								tvRadarCount.setText(""+ wsGetMindMapLevel2List.getEnterpriseListCount());
								tvRadarCount.setTextColor(Color.parseColor("#2A81C3"));
							} else {
								llLine2.setVisibility(View.GONE);
								ivMainRadar.setVisibility(View.GONE);
								tvRadarCount.setVisibility(View.GONE);
							}

							// The group slot starts with the orange icon and may be refined by the
							// joined and created counts. It is hidden, together with its line,
							// when there are no groups.
							if (wsGetMindMapLevel2List.getGroupCount() > 0) {
								ivMainBusinessGroup.setImageResource(R.drawable.ic_mind_map_group_orange);
								if (joinedGroupCount > 0 && createdGroupCount > 0) {
									ivMainBusinessGroup.setImageResource(R.drawable.ic_mind_map_group_orange);
								} else if (joinedGroupCount == 0 && createdGroupCount > 0) {
									ivMainBusinessGroup.setImageResource(R.drawable.ic_mind_map_created_group);
								}else if (joinedGroupCount > 0 && createdGroupCount == 0) {
									ivMainBusinessGroup.setImageResource(R.drawable.ic_mind_map_joined_group);
								}
								tvBusinessGroupCount.setText(String.valueOf(wsGetMindMapLevel2List.getGroupCount()));

							} else {
								llLine.setVisibility(View.GONE);
								ivMainBusinessGroup.setVisibility(View.GONE);
								tvBusinessGroupCount.setVisibility(View.GONE);
							}
							mindMapLevel2Adapter = new MindMapLevel2Adapter(getActivity(),
									mindMapLevel2RadarListArrayList,
									strProfileType, isFromListingScreen);
							lv_list_fragment_mind_map_level2.setAdapter(mindMapLevel2Adapter);
						}
					}
					// Stored last, so if anything above throws, the details stay unset and taps on
					// the user image remain ignored.
					mindMapLevelUserDetails = wsGetMindMapLevel2List.getObjMindMapLevelUserDetails();
				} catch (Exception e) {
					// Any exception while filling the screen is printed and swallowed, leaving
					// whatever was already drawn.
					e.printStackTrace();
				}
			} else if (result == Const.RESULT_FAIL) {
				// A failure whose message is exactly "No Record Found." (ignoring case) shows no
				// dialog; any other message is translated and shown.
				if (!wsGetMindMapLevel2List.getMessage().equalsIgnoreCase(
						"No Record Found.")) {
					CommonUtils.dialogWithOk(getActivity(),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,wsGetMindMapLevel2List.getMessage()),
							((MainActivity) getActivity()).dbTableLangTranslation
									.getTranslateWord(languageId,getString(R.string.ok)));
				}
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) getActivity()).dialogAuthenticationFail(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsGetMindMapLevel2List.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				// Server exceptions show a generic translated server-error message, not the
				// service's own message.
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.alert_server_error)),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			}
		}
	}
}
