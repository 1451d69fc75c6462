/*
 * Shows the user's mind map: a central profile image surrounded by count bubbles for enterprises,
 * networks, groups and radar follows, each shown with a companion view built from it and its
 * parent. Each onResume fetches the counts in an AsyncMindMapLevel1List task. On success,
 * createScrollView clears the layout and rebuilds every bubble through createViewToAdd, which
 * places each node relative to its parent and tags it. Tapping a node reaches onClick, which
 * routes by that tag to a level 2 or level 3 fragment, while the floating menu opens add screens
 * or the legend. Language id, theme colour and theme id are read once in init and reused for
 * labels, icons and dialogs.
 */
package com.BririVik.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.WebViewActivity;
import com.BririVik.model.MindMapLevel1;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.DrawView;
import com.BririVik.utils.DrawView1;
import com.BririVik.utils.DrawViewLevel1;
import com.BririVik.utils.DrawViewRadarLine;
import com.BririVik.utils.DrawViewUserLevel1;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetMindMapLevel1List;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

/**
 * Implements OnClickListener so that every node inflated by createViewToAdd can use this fragment
 * as its click handler; the floating menu buttons use the separate clickListener field instead, so
 * the two kinds of click never share a dispatch.
 */
public class MindMapLevel1Fragment extends Fragment implements OnClickListener {

    /**
     * Kept across view destruction so onCreateView can return the same inflated tree, with the map
     * already drawn into it, instead of inflating and binding again.
     */
    private View rootView;

    private RelativeLayout rlMindMapMain;
    /**
     * Set from preferences in init and passed to every translation lookup; it is empty until init
     * has run.
     */
    private String languageId = "";
    /**
     * Base spacing in pixels between a node and its child, read from a dimension resource in init;
     * every vertical offset in createScrollView is built from it.
     */
    private int DISTANCEBETWEENVIEW;
    /**
     * Node views returned by createViewToAdd, kept so that deeper levels can be placed relative to
     * them; each one is replaced whenever createScrollView redraws.
     */
    private View radarView, myNetworkView, enterpriseView, joinedNetworkView,
            myGroupView, joinedGroupView;
    /**
     * Counts from the last successful fetch; it stays null until the first success, and
     * onClickViewGallery checks for that.
     */
    private MindMapLevel1 mindMapLevel1obj;
    /**
     * Latest fetch task, replaced on each call to apiCallForMindMapLevel1 and cancelled through
     * this reference in onPause.
     */
    private AsyncMindMapLevel1List asyncMindMapLevel1List;
    private String url = "";
    private ImageView ivuserimage;
    /**
     * Screen width divided by 300, set in init and used to scale horizontal offsets; for example,
     * a 1080 pixel wide display gives 3.6, so 40 * ratio is 144 pixels.
     */
    private double ratio;
    /**
     * Node most recently inflated by createViewToAdd; its value only matters during that call and
     * for the return value.
     */
    private LinearLayout newMain;
    /**
     * Points at ivuserimage once createScrollView runs; it is the root that every first level node
     * is placed from, and it is brought to front after each node is added.
     */
    private ImageView personalProfile;
    private int themeColor;
    private int themeId;

    /**
     * Floating menu whose five buttons all share clickListener; the menu closes itself on outside
     * touches and on any button press.
     */
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1, fab2, fab3, fab4, fab5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public MindMapLevel1Fragment() {

    }

    /**
     * Resets MainActivity's shared title bar for this screen and starts a new fetch on every
     * resume. The title icon is resolved by a drawable name built from themeId, so each theme
     * needs a matching drawable.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(
                View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);

        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                languageId, getString(R.string.menu_mind_map)));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources()
                .getIdentifier("@drawable/icon_header_mind_map_theme_" + themeId, null,
                        "com.IBNISLAMIC"));

        rlMindMapMain.requestLayout();

        apiCallForMindMapLevel1();
    }

    @Override
    public void onPause() {
        // cancel(false) does not interrupt a web call already running; it only makes AsyncTask
        // call onCancelled instead of onPostExecute, so nothing is drawn into a paused screen and
        // the progress dialog is still dismissed.
        super.onPause();
        if (asyncMindMapLevel1List != null)
            asyncMindMapLevel1List.cancel(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // A view can have only one parent, so a cached root must first be removed from the
        // container it was last attached to; returning it while still attached would make the
        // framework's addView throw IllegalStateException.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();

            if (parent != null) {
                parent.removeView(rootView);
            }

        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // First creation only: inflate, then bind views and preferences, then apply labels and
            // theme. init must run before setLanguageText and setThemeColor, because both use the
            // buttons and values that init sets.
            rootView = inflater.inflate(R.layout.fragment_mind_map_level_1, container,
                    false);
            init(rootView);
            setLanguageText();
            setThemeColor();

        }
        return rootView;
    }

    /**
     * Binds the floating menu and its five buttons to the shared clickListener, reads language and
     * theme preferences, and computes the spacing and width ratio that later layout math depends
     * on.
     */
    private void init(View rootView) {

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_mind_map_level_1);
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_legend_fragment_mind_map_level_1);
        fab1.setOnClickListener(clickListener);
        fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_add_business_fragment_mind_map_level_1);
        fab2.setOnClickListener(clickListener);
        fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_add_network_fragment_mind_map_level_1);
        fab3.setOnClickListener(clickListener);
        fab4 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_add_group_fragment_mind_map_level_1);
        fab4.setOnClickListener(clickListener);
        fab5 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_add_radar_fragment_mind_map_level_1);
        fab5.setOnClickListener(clickListener);

        languageId = Preferences.getPreference(getActivity(),
                getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(),
                getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(),
                getString(R.string.pref_key_theme_id));
        ivuserimage = (ImageView) rootView.findViewById(R.id.ivuserimage);
        rlMindMapMain = (RelativeLayout) rootView
                .findViewById(R.id.rlMindMapMain);

        // Tapping the central image goes straight to onClickViewGallery; this listener is separate
        // from the node handler, so the tag 101 the image gets later plays no part in onClick.
        ivuserimage.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickViewGallery();
            }
        });

        // The spacing is taken from a scaled dimension so that offsets grow with screen density,
        // while ratio scales offsets with the display width in pixels.
        DISTANCEBETWEENVIEW = (int) getResources().getDimension(
                R.dimen._80sdp);
        final Display d = getActivity().getWindowManager()
                .getDefaultDisplay();
        final int w = d.getWidth();
        ratio = w / 300.0;

    }

    /**
     * With no connection, only an alert is shown and the current map stays as drawn. Otherwise a
     * fresh task is created on each call, and it replaces the reference that onPause uses for
     * cancelling.
     */
    private void apiCallForMindMapLevel1() {

        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncMindMapLevel1List = new AsyncMindMapLevel1List();
            if (asyncMindMapLevel1List.getStatus() == AsyncTask.Status.FINISHED) {
                asyncMindMapLevel1List = new AsyncMindMapLevel1List();
                asyncMindMapLevel1List.execute();
            } else if (asyncMindMapLevel1List.getStatus() == AsyncTask.Status.PENDING) {
                asyncMindMapLevel1List.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }

    }

    /**
     * Runs the web service off the main thread, then maps its integer result code either to
     * redrawing the map or to one of several translated alerts. The service object is kept in a
     * field so that onPostExecute can read its parsed object and message.
     */
    private class AsyncMindMapLevel1List extends AsyncTask<Void, Void, Integer> {

        private ProgressDialog progressDialog;
        private WSGetMindMapLevel1List wsGetMindMapLevel1List;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is shown on the main thread before the work starts, and it is
            // dismissed in either onPostExecute or onCancelled, whichever AsyncTask runs.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false,
                    null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // The service is created on the worker thread with the activity as its context, and
            // its result code is passed unchanged to onPostExecute.
            wsGetMindMapLevel1List = new WSGetMindMapLevel1List(getActivity());
            return wsGetMindMapLevel1List.executeWebservice();
        }

        /**
         * Runs instead of onPostExecute after cancel, so this is the only place the dialog can be
         * dismissed for a cancelled task.
         */
        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // On success, the parsed object replaces mindMapLevel1obj and the whole map is
            // rebuilt. Any exception thrown while drawing is caught and printed, so nodes added
            // before it stay on screen and the rest are skipped.
            if (result == Const.RESULT_SUCCESS) {
                try {
                    mindMapLevel1obj = new MindMapLevel1();
                    mindMapLevel1obj = wsGetMindMapLevel1List.getMindMapLevel1Obj();
                    createScrollView();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (result == Const.RESULT_FAIL) {
                // A failure whose message equals "No Record Found.", ignoring case, is treated as
                // an empty result and shows nothing; any other failure message is translated and
                // shown with an OK button.
                if (!wsGetMindMapLevel1List.getMessage()
                        .equalsIgnoreCase("No Record Found."))
                    CommonUtils.dialogWithOk(
                            getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                                    languageId,
                                    wsGetMindMapLevel1List.getMessage()),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                                    languageId,
                                    getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) // authentication fail
                ((MainActivity) getActivity()).dialogAuthenticationFail(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                wsGetMindMapLevel1List.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            else if (result == Const.SERVER_EXCEPTION) {// server or parsing error
                // Server or parsing errors show a fixed translated alert rather than the service
                // message. A result code that matches none of the four branches shows nothing at
                // all.
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            }
        }
    }

    /**
     * The legend label is translated from a literal key, while the other four come from string
     * resources; every lookup goes through MainActivity's translation table with languageId.
     */
    private void setLanguageText() {
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                languageId, "Legend"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                languageId, getString(R.string.fab_add_new_business)));
        fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                languageId, getString(R.string.fab_add_new_network)));
        fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                languageId, getString(R.string.fab_add_new_group)));
        fab5.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                languageId, getString(R.string.fab_add_new_wall)));
    }

    /**
     * Gives the menu button the theme colour in both its normal and pressed states, and picks each
     * button icon by building a drawable name from themeId and resolving it at run time.
     */
    public void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);
        int id_img_menu_icon_help = getResources().getIdentifier(
                "@drawable/menu_icon_legend_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);
        int id_img_menu_invite_business = getResources().getIdentifier(
                "@drawable/menu_icon_invite_business_theme_" + themeId, null,
                "com.IBNISLAMIC");
        fab2.setImageResource(id_img_menu_invite_business);
        int id_img_menu_icon_add_network = getResources().getIdentifier(
                "@drawable/menu_icon_add_network_theme_" + themeId, null,
                "com.IBNISLAMIC");
        fab3.setImageResource(id_img_menu_icon_add_network);
        int id_img_menu_icon_add_group = getResources().getIdentifier(
                "@drawable/menu_icon_add_group_theme_" + themeId, null,
                "com.IBNISLAMIC");
        fab4.setImageResource(id_img_menu_icon_add_group);
        int id_img_unpublish = getResources().getIdentifier(
                "@drawable/menu_icon_add_wall_theme_" + themeId, null,
                "com.IBNISLAMIC");
        fab5.setImageResource(id_img_unpublish);

    }

    /**
     * Closes the menu with animation before acting, so it does not stay open behind the next
     * screen; dispatch is by button id, and an id outside the five cases only closes the menu.
     */
    private OnClickListener clickListener = new OnClickListener() {

        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_legend_fragment_mind_map_level_1:
                    onClickLegend();
                    break;
                case R.id.f_btn_add_radar_fragment_mind_map_level_1:
                    onClickAddRadar();
                    break;
                case R.id.f_btn_add_group_fragment_mind_map_level_1:
                    onClickAddGroup();
                    break;
                case R.id.f_btn_add_network_fragment_mind_map_level_1:
                    onClickAddNetwork();
                    break;
                case R.id.f_btn_add_business_fragment_mind_map_level_1:
                    onClickAddBusiness();
                    break;

            }
        }
    };

    /**
     * Launches the web view activity with extras that name a help page and the current language
     * id, read again from preferences. The shared chat service flag is set before starting it.
     * When checkOfflineActions returns false, a no internet alert is shown instead.
     */
    private void onClickLegend() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            Global.doNotRestartChatService = true;
            Intent i = new Intent(getActivity(), WebViewActivity.class);
            i.putExtra("title", getString(R.string.title_legend));
            i.putExtra("helpType", "help");
            i.putExtra("referencePage", "mindmap_legend");
            i.putExtra("langId", Preferences.getPreference(getActivity(),
                    getString(R.string.pref_key_language_id)));
            startActivity(i);
            // overridePendingTransition must follow startActivity to affect that transition: the
            // new screen slides in from the right while this one stays still.
            getActivity().overridePendingTransition(R.anim.slide_in_right,
                    R.anim.no_slide);
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }
    }

    /**
     * Has two gates: if checkOfflineActions returns false nothing happens at all, while a missing
     * connection shows an alert. The add screen is added over this fragment rather than replacing
     * it, with a back stack entry named after this class, so back returns to the map.
     */
    private void onClickAddBusiness() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new AddNewBusinessFragment();

                String backStateName = getClass().getName();
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            }
        }
    }

    /**
     * Uses the same two gates and the same add-over-and-back-stack transaction as
     * onClickAddBusiness, but opens the network add screen.
     */
    private void onClickAddNetwork() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new AddNewNetworkFragment();

                String backStateName = getClass().getName();
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            }
        }
    }

    /**
     * Uses the same two gates and transaction as onClickAddBusiness, but opens the group add
     * screen.
     */
    private void onClickAddGroup() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new AddNewGroupFragment();

                String backStateName = getClass().getName();
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getString(R.string.ok)));
            }
        }
    }

    /**
     * Unlike the other add handlers, this one checks only the connection; checkOfflineActions is
     * not consulted before the wall add screen is shown.
     */
    private void onClickAddRadar() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new AddNewWallFragment();

            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }
    }

    /**
     * Routes a tapped node by the integer tag that createViewToAdd set: 10 opens level 2 as
     * business, 11 and 12 open level 2 as group, 9 opens level 2 as radar, and 13 and 14 open
     * level 3 as network. Any other tag, such as 5 to 8 or 15 to 18, falls through with no action.
     * The tag must be an Integer, because it is cast and unboxed.
     */
    @Override
    public void onClick(View v) {
        if ((Integer) v.getTag() == 10) { // about to open
            // enterprise level 2
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new MindMapLevel2Fragment();
                Bundle bundle = new Bundle();
                // Every level 2 branch here passes the same two false flags and is_home_visible
                // true; only profile_type differs between them.
                bundle.putString("profile_type", "business");
                bundle.putBoolean("is_from_level_2", false);
                bundle.putBoolean("is_from_listing_screen", false);
                bundle.putBoolean("is_home_visible", true);
                fragment.setArguments(bundle);

                String backStateName = getClass().getName();
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getActivity().getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getActivity().getString(R.string.ok)));
            }
        } else if ((Integer) v.getTag() == 11 || (Integer) v.getTag() == 12) {
            // about to open group level 2
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new MindMapLevel2Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("profile_type", "group");
                bundle.putBoolean("is_from_level_2", false);
                bundle.putBoolean("is_from_listing_screen", false);
                bundle.putBoolean("is_home_visible", true);
                fragment.setArguments(bundle);

                String backStateName = getClass().getName();
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getActivity().getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getActivity().getString(R.string.ok)));
            }
        } else if ((Integer) v.getTag() == 13 || (Integer) v.getTag() == 14) {
            // about to open network
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                // Level 3 receives only the profile type and the home flag, not the two flags that
                // the level 2 branches pass.
                Fragment fragment = new MindMapLevel3Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("profile_type", "network");
                bundle.putBoolean("is_home_visible", true);
                fragment.setArguments(bundle);

                String backStateName = getClass().getName();
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getActivity().getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getActivity().getString(R.string.ok)));
            }
        } else if ((Integer) v.getTag() == 9) {
            // about to open radar
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Fragment fragment = new MindMapLevel2Fragment();
                Bundle bundle = new Bundle();
                bundle.putString("profile_type", "radar");
                bundle.putBoolean("is_from_level_2", false);
                bundle.putBoolean("is_from_listing_screen", false);
                bundle.putBoolean("is_home_visible", true);
                fragment.setArguments(bundle);

                String backStateName = getClass().getName();
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getActivity().getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                getActivity().getString(R.string.ok)));
            }
        }
    }

    /**
     * Rebuilds the whole map from mindMapLevel1obj. Every child except the central image is
     * removed first, so repeated fetches do not stack duplicate nodes. Nodes are created parent
     * first, because each child is placed from its parent's current x, y, width and height, and
     * deeper levels check for their parent by tag.
     */
    public void createScrollView() {
        personalProfile = ivuserimage;
        personalProfile.setTag(101);
        ArrayList<View> arrViews = new ArrayList<View>();
        final int childCount = rlMindMapMain.getChildCount();

        // Children are gathered into a list and removed afterwards, because removing by index
        // inside this loop would shift the remaining indices and skip views.
        for (int i = 0; i < childCount; i++) {
            final View childAtIndex = rlMindMapMain.getChildAt(i);
            if (!childAtIndex.equals(ivuserimage)) {
                arrViews.add(childAtIndex);
            }
        }

        for (View vw : arrViews) {
            rlMindMapMain.removeView(vw);
        }

        url = Preferences.getPreference(getActivity(),
                getString(R.string.pref_key_user_image_url));

        // The profile image is loaded only when a non-empty url is stored; otherwise the image
        // keeps whatever it already shows.
        if (url != null && url.compareTo("") != 0) {
            ((MainActivity) getActivity()).imageLoader.displayImage(url,
                    personalProfile, ((MainActivity) getActivity()).optionsPerson);
        }

        personalProfile.requestFocus();
        personalProfile.bringToFront();

        // Networks hang off the enterprise node, so they are drawn only when the enterprise count
        // is positive, even if the network counts themselves are not zero.
        int enterPriceCount = mindMapLevel1obj.getEnterpriseCount();
        int joinedGroupCount = mindMapLevel1obj.getJoinedGroupCount();
        int createdGroupCount = mindMapLevel1obj.getCreatedGroupCount();
        int radarCount = mindMapLevel1obj.getRadarCount();

        if (enterPriceCount > 0) {
            double startAngle = Math.toRadians(0);// angle of position desired
            // get sin and cos for offsets in x and y directions
            PointF centerPoint = new PointF(personalProfile.getX(),
                    personalProfile.getY());
            PointF pf;
            // Places the enterprise node on a circle of radius DISTANCEBETWEENVIEW around the
            // profile's top left, at 2 degrees on tablets and 5 on phones. createViewToAdd adds
            // this x to the profile's center x, while for tag 10 this y becomes an absolute y.
            if (isTablet(getActivity())) {
                pf = getPosition(centerPoint, DISTANCEBETWEENVIEW, 2);

            } else {
                pf = getPosition(centerPoint, DISTANCEBETWEENVIEW, 5);
            }

            double xOff = ((double) DISTANCEBETWEENVIEW * 1.5)
                    * Math.cos(startAngle);
            double yOff = (personalProfile.getY() + 30);

            enterpriseView = createViewToAdd((int) pf.x, (int) pf.y,
                    R.drawable.ic_mind_map_enterprise, enterPriceCount + "",
                    personalProfile, 10, true);
            // 1st level

            int createdNetworkCount = mindMapLevel1obj.getCreatedNetworkCount();
            int joinedNetworkCount = mindMapLevel1obj.getJoinedNetworkCount();
            int createdNetworkBusinessListCount = mindMapLevel1obj
                    .getCreatedNetworkBusinessListCount();
            int joinedNetworkBusinessListCount = mindMapLevel1obj
                    .getJoinedNetworkBusinessListCount();
            View vwJoined = null;
            // Joined networks sit 40 * ratio right of the enterprise node's center and created
            // networks 40 * ratio left of it, both one spacing lower plus the extra finalWidth
            // that createViewToAdd adds for tags 14 and 13. Their business lists sit straight
            // below them, tagged 18 and 17.
            if (joinedNetworkCount > 0) {
                vwJoined = getViewsByTag(rlMindMapMain, 10);
                joinedNetworkView = createViewToAdd((int) (40 * ratio),
                        DISTANCEBETWEENVIEW,
                        R.drawable.ic_mind_map_network_blue, joinedNetworkCount
                                + "", enterpriseView, 14, false);

                // 3rd Level

                if (joinedNetworkBusinessListCount > 0) {
                    getViewsByTag(rlMindMapMain, 14);
                    // The business list node is added only when the tag 10 lookup above found the
                    // enterprise node in the layout.
                    if (vwJoined != null)
                        createViewToAdd(0, DISTANCEBETWEENVIEW,
                                R.drawable.ic_mind_map_enterprise_red,
                                joinedNetworkBusinessListCount + "",
                                joinedNetworkView, 18, false);
                }
            }

            if (createdNetworkCount > 0) {
                // make the view by passing perameters.

                vwJoined = getViewsByTag(rlMindMapMain, 10);
                if (vwJoined != null)
                    myNetworkView = createViewToAdd((int) (-40 * ratio),
                            DISTANCEBETWEENVIEW,
                            R.drawable.ic_mind_map_network_red,
                            createdNetworkCount + "", enterpriseView, 13, true);

                // 3rd Level

                if (createdNetworkBusinessListCount > 0) {
                    getViewsByTag(rlMindMapMain, 13);
                    if (vwJoined != null)
                        createViewToAdd(0, DISTANCEBETWEENVIEW,
                                R.drawable.ic_mind_map_enterprise_red,
                                createdNetworkBusinessListCount + "",
                                myNetworkView, 17, false);
                }
            }
        }

        // group 1st level

        // created group
        if (createdGroupCount > 0) {

            int createdGroupBusinessListCount = createdGroupCount;
            String strCreatedGroupCount = createdGroupBusinessListCount + "";

            // Created groups go 50 * ratio left of the profile center and joined groups 30 * ratio
            // right, both slightly under one spacing lower: 20 pixels less on tablets and 3 less
            // on phones. Each then gets a member node straight below it, tagged 16 or 15.
            if (isTablet(getActivity())) {

                myGroupView = createViewToAdd((int) (-50 * ratio),
                        DISTANCEBETWEENVIEW - 20,
                        R.drawable.ic_mind_map_created_group,
                        createdGroupBusinessListCount + "", personalProfile, 12,
                        true);
            } else {
                myGroupView = createViewToAdd((int) (-50 * ratio),
                        DISTANCEBETWEENVIEW - 3,
                        R.drawable.ic_mind_map_created_group,
                        createdGroupBusinessListCount + "", personalProfile, 12,
                        true);
            }
            // 2nd level
            int createdGroupMemberCount = mindMapLevel1obj.getCreatedGroupMemberCount();
            // The member node is placed under myGroupView only when the tag 12 lookup finds a
            // group node in the layout.
            if (createdGroupMemberCount > 0) {
                View vwJoined = getViewsByTag(rlMindMapMain, 12);

                String strCreatedGroupMemberCount = createdGroupMemberCount
                        + "";
                if (vwJoined != null)

                    createViewToAdd(0, DISTANCEBETWEENVIEW,
                            R.drawable.ic_mind_map_personal,
                            strCreatedGroupMemberCount + "", myGroupView, 16,
                            false);
            }
        }

        // joined group
        if (joinedGroupCount > 0) {

            String strJoinedGroupCount = joinedGroupCount + "";
            if (isTablet(getActivity())) {

                joinedGroupView = createViewToAdd((int) (30 * ratio),
                        DISTANCEBETWEENVIEW - 20,
                        R.drawable.ic_mind_map_joined_group, strJoinedGroupCount
                                + "", personalProfile, 11, false);
            } else {

                joinedGroupView = createViewToAdd((int) (30 * ratio),
                        DISTANCEBETWEENVIEW - 3,
                        R.drawable.ic_mind_map_joined_group, strJoinedGroupCount
                                + "", personalProfile, 11, false);
            }

            // 2nd level
            int joinedGroupMemberCount = mindMapLevel1obj.getJoinedGroupMemberCount();
            // Mirrors the created group case: the member node under joinedGroupView is added only
            // when a tag 11 node is found.
            if (joinedGroupMemberCount > 0) {
                View vwJoined = getViewsByTag(rlMindMapMain, 11);

                String strJoinedGroupMemberCount = joinedGroupMemberCount + "";
                if (vwJoined != null)

                    createViewToAdd(0, DISTANCEBETWEENVIEW,
                            R.drawable.ic_mind_map_personal,
                            strJoinedGroupMemberCount + "", joinedGroupView, 15,
                            false);
            }
        }

        // The radar node goes up from the profile. y is the profile's top minus half a spacing
        // minus 10, and passing -y as the offset puts the node's top at the profile's vertical
        // center minus y. For example, with the profile at y 400, height 200 and spacing 160, y is
        // 310, and the node's top lands at 400 + 100 - 310 = 190.
        if (radarCount > 0) {
            int personalImageSize = (int) this.getResources().getDimension(
                    R.dimen.mind_map_main_icon_profile_pic_size);
            int iconSize = (int) this.getResources().getDimension(
                    R.dimen.mind_map_main_icon_size_for_bng_icon);
            // The gap between the profile picture size and the bubble icon size shifts the radar
            // node left, with 18 more pixels on tablets.
            int finalWidth = personalImageSize - iconSize;

            float y = ((personalProfile.getY() - (DISTANCEBETWEENVIEW / 2)) - 10);
            // make the view by passing perameters.
            if (isTablet(getActivity())) {

                radarView = createViewToAdd(-finalWidth - 18, -(int) y,
                        R.drawable.ic_mind_map_created_radar, radarCount + "",
                        personalProfile, 9, true);
            } else {

                radarView = createViewToAdd(-finalWidth, -(int) y,
                        R.drawable.ic_mind_map_created_radar, radarCount + "",
                        personalProfile, 9, true);
            }

            // 2nd level
            double xFinal, xOff, yOff;
            int userFollowRadarCount = mindMapLevel1obj.getUserFollowRadarCount();
            int businessFollowRadarCount = mindMapLevel1obj
                    .getBusinessFollowRadarCount();
            int networkFollowRadarCount = mindMapLevel1obj
                    .getNetworkFollowRadarCount();
            int groupFollowRadarCount = mindMapLevel1obj
                    .getGroupFollowRadarCount();
            // xFinal starts at 0, takes the x offset of the first follow node drawn, and every
            // later follow node reuses it, so all follow nodes share one horizontal offset and
            // differ only in y. With y 310, the node at 12 degrees gets x = 210 * cos 12 ≈ 205 and
            // y = 210 * sin 12 ≈ 44; the one at 348 then keeps x 205 and gets y ≈ -44.
            xFinal = 0d;
            if (businessFollowRadarCount > 0) {
                getViewsByTag(rlMindMapMain, 9);

                double startAngle = Math.toRadians(12);// angle of position
                // desired
                // get sin and cos for offsets in x and // y directions
                xOff = (y - 100) * Math.cos(startAngle);
                yOff = (y - 100) * Math.sin(startAngle);

                if (xFinal == 0)
                    xFinal = xOff;

                createViewToAdd((int) xFinal, (int) yOff,
                        R.drawable.ic_mind_map_enterprise_red,
                        businessFollowRadarCount + "", radarView, 7, false);
            }

            if (groupFollowRadarCount > 0) {
                getViewsByTag(rlMindMapMain, 9);
                double startAngle = Math.toRadians(348);// angle of position
                // desired
                // get sin and cos for offsets in x and // y directions
                xOff = (y - 100) * Math.cos(startAngle);
                yOff = (y - 100) * Math.sin(startAngle);

                if (xFinal == 0)
                    xFinal = xOff;

                createViewToAdd((int) xFinal, (int) yOff,
                        R.drawable.ic_mind_map_joined_group,
                        groupFollowRadarCount + "", radarView, 8, false);
            }

            // user follow radar
            if (userFollowRadarCount > 0) {
                getViewsByTag(rlMindMapMain, 9);
                double startAngle = Math.toRadians(324);// angle of position
                // desired
                // get sin and cos for offsets in x and // y directions
                xOff = ((double) y) * Math.cos(startAngle);
                yOff = (y - 100) * Math.sin(startAngle);

                if (xFinal == 0)
                    xFinal = xOff;

                createViewToAdd((int) xFinal, (int) yOff,
                        R.drawable.ic_mind_map_personal,
                        userFollowRadarCount + "", radarView, 6, false);
            }

            // network follow radar
            if (networkFollowRadarCount > 0) {
                getViewsByTag(rlMindMapMain, 9);
                double startAngle = Math.toRadians(37); // angle of position
                // desired
                // get sin and cos for offsets in x and // y directions
                xOff = ((double) y) * Math.cos(startAngle);
                yOff = (y - 100) * Math.sin(startAngle);

                if (xFinal == 0)
                    xFinal = xOff;

                createViewToAdd((int) xFinal, (int) yOff,
                        R.drawable.ic_mind_map_network_blue,
                        networkFollowRadarCount + "", radarView, 5, false);
            }

        }

    }

    /**
     * Converts a polar offset to screen coordinates around center, with the angle in degrees;
     * screen y grows downward, so a positive angle turns clockwise. Example: center (100, 200),
     * radius 160 and angle 5 give about (259.4, 213.9).
     */
    private PointF getPosition(PointF center, float radius, float angle) {
        PointF p = new PointF((float) (center.x + radius * Math.cos(Math.toRadians(angle))),
                (float) (center.y + radius * Math.sin(Math.toRadians(angle))));
        return p;
    }

    /**
     * Inflates one node and fills in its icon and count, then places it relative to parentView's
     * center. It tags the node, makes this fragment its click handler, and adds it together with a
     * companion view whose class depends on the tag. Finally it sets the drawing order and starts
     * the entry animation. The node is returned so callers can hang children from it.
     */
    public View createViewToAdd(int xChangeNumber, int yChangeNumber,
                                int imageName, String count, View parentView, int tag,
                                boolean isRedColor) {

        parentView.setClickable(true);
        parentView.requestFocus();

        // Chooses the layout by tag: 9 is the radar node, 5 to 8 are follow nodes, and every other
        // tag uses the common layout. Each layout must contain the icon and count views looked up
        // below, because both are used without null checks.
        if (tag == 9) {
            newMain = (LinearLayout) View.inflate(getActivity(),
                    R.layout.row_mind_map_level1_radar_innerview, null);

        } else if (tag == 5 || tag == 6 || tag == 7 || tag == 8) {
            newMain = (LinearLayout) View.inflate(getActivity(),
                    R.layout.row_mind_map_level1_radar_join_innerview, null);

        } else {
            newMain = (LinearLayout) View.inflate(getActivity(),
                    R.layout.row_mind_map_level1_innerview, null);

        }

        ImageView iv = (ImageView) newMain.findViewById(R.id.ivLevel1InnerMain);
        IBNTextView tv = (IBNTextView) newMain
                .findViewById(R.id.tvLevel1InnerCount);
        iv.setImageResource(imageName);

        // Counts above 999 are capped, so 1200 shows 999+ and 42 shows 42. The count must parse as
        // an integer, or parseInt throws NumberFormatException, which ends up in onPostExecute's
        // catch. A null count leaves the layout's default text.
        if (count != null) {
            if (Integer.parseInt(count) > 999) {
                tv.setText("999+");
            } else {
                tv.setText("" + count);
            }
        }
        tv.setTextColor(Color.parseColor("#2A81C3"));

        // Follow nodes repeat the same capping, with a space in front of the number.
        if (tag == 5 || tag == 6 || tag == 7 || tag == 8) {

            if (count != null) {
                if (Integer.parseInt(count) > 999) {
                    tv.setText(" 999+");
                } else {
                    tv.setText(" " + count);
                }
            }
        }

        // Position is the parent's top left plus half its size plus the offsets. Width and height
        // are divided as ints before the cast, so an odd size loses half a pixel. A parent that
        // has not been laid out yet reports a size of 0, so its top left is used.
        newMain.setX(parentView.getX()
                + (float) (parentView.getWidth() / 2) + xChangeNumber);
        newMain.setY(parentView.getY()
                + (float) (parentView.getHeight() / 2) + yChangeNumber);

        int personalImageSize = (int) this.getResources().getDimension(
                R.dimen.mind_map_main_icon_profile_pic_size);
        int iconSize = (int) this.getResources().getDimension(
                R.dimen.mind_map_main_icon_size_for_bng_icon);
        int finalWidth = personalImageSize - iconSize;

        // Tag 10 ignores the parent and uses yChangeNumber as an absolute y, while tags 13 and 14
        // are pushed further down by finalWidth.
        if (tag == 10) {
            newMain.setY(yChangeNumber);
        } else if (tag == 13 || tag == 14) {
            newMain.setY(parentView.getY()
                    + (float) (parentView.getHeight() / 2) + yChangeNumber
                    + finalWidth);
        }

        // onClick routes on this tag and getViewsByTag searches for it, so it must stay an
        // Integer.
        newMain.setTag(tag);
        newMain.setClickable(true);
        newMain.setOnClickListener(this);

        rlMindMapMain.addView(newMain);

        // Picks the companion view class by tag: 15 to 18 use one class, 13 and 14 another that
        // also gets the count text's measured width, 11 and 12 another, 5 to 8 another, and the
        // rest, including 9 and 10, the plain DrawView. Each is built from the parent and the new
        // node.
        if (tag == 15 || tag == 16 || tag == 17 || tag == 18) {
            DrawViewLevel1 dv = new DrawViewLevel1(getActivity(), parentView,
                    newMain);
            rlMindMapMain.addView(dv);
        } else if (tag == 13 || tag == 14) {

            // measure(0, 0) is an unspecified measure pass, so it gives the text's natural width
            // even before the layout has run.
            tv.measure(0, 0);

            DrawView1 dv = new DrawView1(getActivity(), parentView, newMain,
                    tv.getMeasuredWidth());
            rlMindMapMain.addView(dv);
        } else if (tag == 11 || tag == 12) {
            DrawViewUserLevel1 dv = new DrawViewUserLevel1(getActivity(),
                    parentView, newMain);
            rlMindMapMain.addView(dv);
        } else if (tag == 5 || tag == 6 || tag == 7 || tag == 8) {
            DrawViewRadarLine dv = new DrawViewRadarLine(getActivity(),
                    parentView, newMain);
            rlMindMapMain.addView(dv);
        } else {
            DrawView dv = new DrawView(getActivity(), parentView, newMain);
            rlMindMapMain.addView(dv);
        }

        // bringToFront moves a view to the end of the child list, which is drawn last. Doing the
        // parent, then the node, then the profile leaves the companion view just added beneath the
        // nodes, with the profile on top of everything.
        parentView.bringToFront();
        newMain.bringToFront();
        personalProfile.bringToFront();

        final Animation rightAnim = AnimationUtils.loadAnimation(getActivity(),
                R.anim.mind_map_item_animation);
        // The animation is attached and started at once, so each node animates in as soon as it is
        // added.
        newMain.setAnimation(rightAnim);
        rightAnim.startNow();

        return newMain;

    }

    /**
     * Both large and extra large screen layouts count as tablets, because the masked size bits are
     * compared to LARGE with >=.
     */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    /**
     * Returns the first LinearLayout child whose tag equals the given int, or null if none does.
     * Nodes from createViewToAdd are LinearLayouts; a LinearLayout child with a non-Integer tag
     * would throw ClassCastException here.
     */
    private static View getViewsByTag(RelativeLayout root, int tag) {
        View childAt = null;
        for (int i = 0; i < root.getChildCount(); i++) {
            childAt = root.getChildAt(i);
            if (childAt != null && childAt instanceof LinearLayout
                    && childAt.getTag() != null) {
                if ((Integer) childAt.getTag() == tag) {
                    return childAt;
                }
            }
        }
        return null;
    }

    /**
     * Does nothing until a fetch has succeeded, because the user id passed to the gallery comes
     * from mindMapLevel1obj. The id is sent as a string, and the gallery is added over the map
     * with a back stack entry.
     */
    private void onClickViewGallery() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (mindMapLevel1obj == null)
                return;
            Fragment fragment = new UserGalleryFragment();
            Bundle bundle = new Bundle();

            bundle.putString(getString(R.string.intent_user_id), mindMapLevel1obj.getUserId()
                    + "");
            fragment.setArguments(bundle);

            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }
    }

    private View putFirstImageOnScreen() {
        // calculate the point that you need the image to be at.
        Display mdisp = getActivity().getWindowManager().getDefaultDisplay();
        Point mdispSize = new Point();
        mdisp.getSize(mdispSize);
        int maxX = mdispSize.x;
        int maxY = mdispSize.y;

        int X = maxX / 4;
        int Y = maxY / 3;


        String s = X + "," + Y;
        ImageView imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.ic_launcher);

        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                100, 100);
        // Set top and left margins such that the image will be at point X,Y.
        // '50' is half the size of the imageView in this case.
        layoutParams.leftMargin = X - 50;
        layoutParams.topMargin = Y - 50;
        rlMindMapMain.addView(imageView, layoutParams);
        return imageView;
    }

}
