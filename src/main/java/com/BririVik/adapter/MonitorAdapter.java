/*
 * Builds one list row per MonitorModel for a monitoring list, showing the profile picture, name,
 * ID, country, status icons and a record-count badge. The host Context must be the MainActivity,
 * which supplies the image loader, the per-type display options, the translation table and the
 * offline gallery tables. getView inflates a row once, caches its views in a Holder and rebinds
 * that Holder on reuse. Tapping the picture or the name opens a gallery fragment chosen by profile
 * type, which needs either a network or a locally stored gallery. Tapping elsewhere on the row can
 * open a MonitoringMeFragment for that profile.
 */
package com.BririVik.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.GroupGalleryFragment;
import com.BririVik.fragment.MonitoringMeFragment;
import com.BririVik.fragment.NetworkGalleryFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.MonitorModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

/**
 * List adapter over a list the caller owns. It reads mArrayList on every call, so changes the
 * caller makes to that list appear once the list view asks for rows again.
 */
public class MonitorAdapter extends BaseAdapter {

    /**
     * The same object as mContext, cast once so the click handlers and binding code can reach
     * MainActivity's shared image loader, display options and database tables.
     */
    private MainActivity application;
    private Context mContext;
    private ArrayList<MonitorModel> mArrayList;
    /**
     * Read from preferences once in the constructor and passed to every translation lookup, so a
     * language change made later only takes effect in a new adapter.
     */
    private String languageId = "";
    /**
     * When true, tapping a row does nothing, so a list built with this flag never pushes another
     * MonitoringMeFragment. Tapping the picture or the name still opens a gallery.
     */
    private boolean isFromMonitoringMeFragment = false;
    /**
     * Theme number read once at construction. It becomes part of the drawable name for the
     * hidden-profile icon, so every row of one adapter uses the same icon.
     */
    private int themeId;

    /**
     * The refreshListener argument is accepted but not stored. arrayList is kept by reference, not
     * copied.
     */
    public MonitorAdapter(Context mContext, RefreshListener refreshListener, ArrayList<MonitorModel> arrayList, boolean isFromMonitoringMeFragment) {
        this.mContext = mContext;
        mArrayList = arrayList;
        this.isFromMonitoringMeFragment = isFromMonitoringMeFragment;
        // The cast throws ClassCastException unless the Context really is a MainActivity, so the
        // adapter can only be built from that activity.
        application = (MainActivity) mContext;
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
    }

    /**
     * Row count follows the live size of the shared list. A null list would throw here.
     */
    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    /**
     * Uses the position as the ID, so IDs are not stable when the list is reordered or items are
     * removed.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Binding has to set every visibility, text, tag and listener on every call. Recycled rows
     * keep whatever the previous item left in them, so any field that is skipped would show stale
     * data.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        // A null convertView means no recycled row is available, so a fresh layout is inflated and
        // its child views are looked up once and cached in a Holder.
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_monitoring_me, null);
            holder.ivProfileVisible = (ImageView) convertView.findViewById(R.id.iv_is_visible_row_monitoring_me);
            holder.ivMain = (ImageView) convertView.findViewById(R.id.iv_main_row_monitoring_me);
            holder.ivBlack = (ImageView) convertView.findViewById(R.id.iv_black_row_monitoring_me);
            holder.ivBlock = (ImageView) convertView.findViewById(R.id.iv_block_row_monitoring_me);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_row_monitoring_me);
            holder.tvIbnId = (TextView) convertView.findViewById(R.id.tv_ibn_id_row_monitoring_me);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_country_row_monitoring_me);
            holder.tvNotification = (TextView) convertView.findViewById(R.id.tv_notification_row_monitoring_me);

            // Builds the drawable name from a fixed prefix plus themeId, for example theme 2 gives
            // icon_profile_block_theme_2, and resolves it to a resource ID at run time instead of
            // through a compile-time R constant.
            int id_img_block = mContext.getResources().getIdentifier(
                    "@drawable/" + "icon_profile_block_theme_" + themeId, null, "com.IBNISLAMIC");
            // The icon is set only when the row is first inflated. That is enough because themeId
            // does not change for the life of the adapter, so a recycled row already shows the
            // right picture.
            holder.ivProfileVisible.setImageResource(id_img_block);
            // The Holder is stored as the view's tag so that the else branch can recover it
            // without calling findViewById again.
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Both click handlers below capture this final model to read the profile type, so each
        // row's handlers always follow the item bound at this position.
        final MonitorModel model = mArrayList.get(position);
        if (model.isBlack()) {
            holder.ivBlack.setVisibility(View.VISIBLE);
        } else {
            holder.ivBlack.setVisibility(View.GONE);
        }
        if (model.isBlock()) {
            holder.ivBlock.setVisibility(View.VISIBLE);
        } else {
            holder.ivBlock.setVisibility(View.GONE);
        }

        // The icon is shown only when the profile is not visible: isProfileVisible true hides it
        // and false shows it.
        if (mArrayList.get(position).isProfileVisible()) {
            holder.ivProfileVisible.setVisibility(View.GONE);
        } else {
            holder.ivProfileVisible.setVisibility(View.VISIBLE);
        }

        // An image path is used only when it is non-null and is not the literal text "null".
        // Otherwise a per-type default image is loaded instead.
        if (model.getImagePath() != null && !model.getImagePath().equals("null")) {
            // Each profile type uses its own loader options. An unknown type falls through to the
            // person options, both here and for the default images.
            if (model.getProfileType().compareTo("USER") == 0) {
                application.imageLoader.displayImage(model.getImagePath(), holder.ivMain, application.optionsPerson);
            } else if (model.getProfileType().compareTo("BUSINESS") == 0) {
                application.imageLoader.displayImage(model.getImagePath(), holder.ivMain, application.optionsBusiness);
            } else if (model.getProfileType().compareTo("NETWORK") == 0) {
                application.imageLoader.displayImage(model.getImagePath(), holder.ivMain, application.optionsNetwork);
            } else if (model.getProfileType().compareTo("GROUP") == 0) {
                application.imageLoader.displayImage(model.getImagePath(), holder.ivMain, application.optionsGroup);
            } else {
                application.imageLoader.displayImage(model.getImagePath(), holder.ivMain, application.optionsPerson);
            }
        } else {
            // Same four-way choice as above, but loads a fixed default picture for each type in
            // place of the profile's own image.
            if (model.getProfileType().compareTo("USER") == 0) {
                application.imageLoader.displayImage("http://cdn.example/default/default_person_image.png", holder.ivMain, application.optionsPerson);
            } else if (model.getProfileType().compareTo("BUSINESS") == 0) {
                application.imageLoader.displayImage("http://cdn.example/default/default-bizlogo-darker.png", holder.ivMain, application.optionsBusiness);
            } else if (model.getProfileType().compareTo("NETWORK") == 0) {
                application.imageLoader.displayImage("http://cdn.example/default/default-clublogo-darker.png", holder.ivMain, application.optionsNetwork);
            } else if (model.getProfileType().compareTo("GROUP") == 0) {
                application.imageLoader.displayImage("http://cdn.example/default/default-group-darker.png", holder.ivMain, application.optionsGroup);
            } else {
                application.imageLoader.displayImage("http://cdn.example/default/default_person_image.png", holder.ivMain, application.optionsPerson);
            }
        }
        // The profile ID goes into the tags of both tappable views. The click handlers read it
        // back from the tapped view instead of from the model.
        holder.ivMain.setTag(model.getProfileId());
        holder.tvName.setTag(model.getProfileId());
        holder.tvName.setText(model.getName());
        // The label is the translated form of "ID:", a space, then the profile's ID. For example,
        // if the translation returns "ID:" unchanged and the ID is 4521, the text is "ID: 4521".
        holder.tvIbnId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getIbnId());
        holder.tvLocation.setText(model.getCountry());
        // A null or empty count hides the badge. Any other value is shown, so a count of "0" still
        // appears.
        if (model.getRecordCount() == null || model.getRecordCount().compareTo("") == 0) {
            holder.tvNotification.setVisibility(View.GONE);
        } else {
            holder.tvNotification.setVisibility(View.VISIBLE);
            // Integer.parseInt needs a plain decimal integer string here. Counts above 999 are
            // capped, so "1500" shows as "(999+)", while "42" is shown as plain "42" without
            // parentheses.
            if (Integer.parseInt(model.getRecordCount()) > 999) {
                holder.tvNotification.setText("(999+)");
            } else {
                holder.tvNotification.setText(model.getRecordCount());
            }
        }


        // Tapping the picture opens a gallery fragment for the row's profile. USER, BUSINESS,
        // NETWORK and GROUP each map to their own fragment and argument key. For any other type
        // the tap does nothing.
        holder.ivMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // String.valueOf turns the tag set during binding back into text. If the tag were
                // null this would give the text "null".
                String intId = String.valueOf(v.getTag());
                if (model.getProfileType().compareTo("USER") == 0) {
                    // With a network connection the gallery always opens. Without one it opens
                    // only if the user gallery table reports a stored gallery for this ID;
                    // otherwise an alert is shown.
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();

                        // The gallery fragment reads the profile ID from its arguments under this
                        // string-resource key. The key differs for each type: user, enterprise,
                        // network or group.
                        bundle.putString(mContext.getString(R.string.intent_user_id), intId);

                        fragment.setArguments(bundle);
                        // Inside the anonymous listener, getClass returns the listener's own
                        // class, so that class name becomes the back-stack entry name.
                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        // add stacks the new fragment on top of the current one in container_body
                        // without removing it. addToBackStack then lets the back button pop the
                        // gallery and show the list again.
                        ft.add(R.id.container_body, fragment);
                        ft.addToBackStack(backStateName);
                        // commit schedules the transaction to run later on the main thread rather
                        // than running it immediately.
                        ft.commit();

                    } else {
                        // The offline path opens the same fragment with the same argument, but
                        // only after the stored gallery table confirms there is something to show.
                        if (application.dbTableUserGallery.isGalleryAvailable(intId)) {
                            Fragment fragment = new UserGalleryFragment();
                            Bundle bundle = new Bundle();

                            bundle.putString(mContext.getString(R.string.intent_user_id), intId);

                            fragment.setArguments(bundle);
                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.add(R.id.container_body, fragment);
                            ft.addToBackStack(backStateName);
                            ft.commit();

                        } else {
                            // Both the message and the button label pass through the translation
                            // table in the current language before the alert is shown.
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                } else if (model.getProfileType().compareTo("BUSINESS") == 0) {
                    // Business profiles follow the same online-or-stored rule, but check the
                    // business gallery table and pass the ID under the enterprise key.
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new BusinessGalleryFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString(mContext.getString(R.string.intent_enterprise_id), intId);

                        fragment.setArguments(bundle);

                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.add(R.id.container_body, fragment);
                        ft.addToBackStack(backStateName);
                        ft.commit();

                    } else {
                        // Offline, the business gallery opens only when the business gallery table
                        // holds an entry for this ID.
                        if (application.dbTableBusinessGallery.isGalleryAvailable(intId)) {
                            Fragment fragment = new BusinessGalleryFragment();
                            Bundle bundle = new Bundle();

                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), intId);

                            fragment.setArguments(bundle);

                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.add(R.id.container_body, fragment);
                            ft.addToBackStack(backStateName);
                            ft.commit();


                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                } else if (model.getProfileType().compareTo("NETWORK") == 0) {
                    // Network profiles use the network gallery fragment, the network argument key
                    // and the network gallery table for the offline check.
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new NetworkGalleryFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString(mContext.getString(R.string.intent_network_id), intId);

                        fragment.setArguments(bundle);

                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.add(R.id.container_body, fragment);
                        ft.addToBackStack(backStateName);
                        ft.commit();

                    } else {
                        if (application.dbTableNetworkGallery.isGalleryAvailable(intId)) {

                            Fragment fragment = new NetworkGalleryFragment();
                            Bundle bundle = new Bundle();

                            bundle.putString(mContext.getString(R.string.intent_network_id), intId);

                            fragment.setArguments(bundle);

                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.add(R.id.container_body, fragment);
                            ft.addToBackStack(backStateName);
                            ft.commit();

                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                } else if (model.getProfileType().compareTo("GROUP") == 0) {
                    // Group profiles use the group gallery fragment, the group argument key and
                    // the group gallery table for the offline check.
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new GroupGalleryFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString(mContext.getString(R.string.intent_group_id), intId);

                        fragment.setArguments(bundle);

                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.add(R.id.container_body, fragment);
                        ft.addToBackStack(backStateName);
                        ft.commit();

                    } else {

                        // Offline, the group gallery opens only when the group gallery table has
                        // an entry for this ID.
                        if (application.dbTableGroupGallery.isGalleryAvailable(intId)) {
                            Fragment fragment = new GroupGalleryFragment();
                            Bundle bundle = new Bundle();

                            bundle.putString(mContext.getString(R.string.intent_group_id), intId);

                            fragment.setArguments(bundle);

                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.add(R.id.container_body, fragment);
                            ft.addToBackStack(backStateName);
                            ft.commit();

                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        // Tapping the name does exactly what tapping the picture does, with the same type
        // dispatch, network check, offline table check and alert. A change to one handler has to
        // be copied to the other to keep them matching.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag on the name view was set to the same profile ID as the picture's tag, so
                // both handlers open the same gallery.
                String intId = String.valueOf(v.getTag());
                if (model.getProfileType().compareTo("USER") == 0) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString(mContext.getString(R.string.intent_user_id), intId);

                        fragment.setArguments(bundle);
                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.add(R.id.container_body, fragment);
                        ft.addToBackStack(backStateName);
                        ft.commit();

                    } else {
                        if (application.dbTableUserGallery.isGalleryAvailable(intId)) {
                            Fragment fragment = new UserGalleryFragment();
                            Bundle bundle = new Bundle();

                            bundle.putString(mContext.getString(R.string.intent_user_id), intId);

                            fragment.setArguments(bundle);
                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.add(R.id.container_body, fragment);
                            ft.addToBackStack(backStateName);
                            ft.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                } else if (model.getProfileType().compareTo("BUSINESS") == 0) {
                    // Business branch for name taps, mirroring the picture handler: network first,
                    // then the business gallery table, then the alert.
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new BusinessGalleryFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString(mContext.getString(R.string.intent_enterprise_id), intId);

                        fragment.setArguments(bundle);

                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.add(R.id.container_body, fragment);
                        ft.addToBackStack(backStateName);
                        ft.commit();

                    } else {
                        if (application.dbTableBusinessGallery.isGalleryAvailable(intId)) {
                            Fragment fragment = new BusinessGalleryFragment();
                            Bundle bundle = new Bundle();

                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), intId);

                            fragment.setArguments(bundle);

                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.add(R.id.container_body, fragment);
                            ft.addToBackStack(backStateName);
                            ft.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                } else if (model.getProfileType().compareTo("NETWORK") == 0) {
                    // Network branch for name taps, mirroring the picture handler.
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new NetworkGalleryFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString(mContext.getString(R.string.intent_network_id), intId);

                        fragment.setArguments(bundle);

                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.add(R.id.container_body, fragment);
                        ft.addToBackStack(backStateName);
                        ft.commit();

                    } else {
                        if (application.dbTableNetworkGallery.isGalleryAvailable(intId)) {

                            Fragment fragment = new NetworkGalleryFragment();
                            Bundle bundle = new Bundle();

                            bundle.putString(mContext.getString(R.string.intent_network_id), intId);

                            fragment.setArguments(bundle);

                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.add(R.id.container_body, fragment);
                            ft.addToBackStack(backStateName);
                            ft.commit();

                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                } else if (model.getProfileType().compareTo("GROUP") == 0) {
                    // Group branch for name taps, mirroring the picture handler.
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new GroupGalleryFragment();
                        Bundle bundle = new Bundle();

                        bundle.putString(mContext.getString(R.string.intent_group_id), intId);

                        fragment.setArguments(bundle);

                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.add(R.id.container_body, fragment);
                        ft.addToBackStack(backStateName);
                        ft.commit();

                    } else {
                        if (application.dbTableGroupGallery.isGalleryAvailable(intId)) {
                            Fragment fragment = new GroupGalleryFragment();
                            Bundle bundle = new Bundle();

                            bundle.putString(mContext.getString(R.string.intent_group_id), intId);

                            fragment.setArguments(bundle);

                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction ft = fragmentManager.beginTransaction();
                            ft.add(R.id.container_body, fragment);
                            ft.addToBackStack(backStateName);
                            ft.commit();

                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }


            }
        });

        // A tap on the row outside the picture and name views opens that profile's
        // MonitoringMeFragment. Those two views have their own listeners, so taps on them are
        // handled there instead.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both conditions must hold: CommonUtils.isClickEnable must return true, and the
                // adapter must not have been built with the MonitoringMeFragment flag. If either
                // fails, the tap is ignored.
                if (CommonUtils.isClickEnable() && !isFromMonitoringMeFragment) {

                    // Unlike the gallery taps, there is no stored-data fallback here: with no
                    // network the row only shows the translated no-internet alert.
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new MonitoringMeFragment();
                        Bundle bundle = new Bundle();

                        // The item is read again from mArrayList at the captured position when the
                        // tap happens, not from the model captured during binding. If the list
                        // changed before the tap without the view being rebound, this can pick a
                        // different item or go out of range.
                        bundle.putString("profileId", mArrayList.get(position).getProfileId());
                        bundle.putString("name", mArrayList.get(position).getName());
                        bundle.putString("imagePath", mArrayList.get(position).getImagePath());
                        bundle.putString("profileType", mArrayList.get(position).getProfileType());

                        fragment.setArguments(bundle);

                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction ft = fragmentManager.beginTransaction();
                        ft.add(R.id.container_body, fragment);
                        ft.addToBackStack(backStateName);
                        ft.commit();

                    } else {
                        // Dialog
                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));


                    }
                }

            }
        });

        // The same view is returned whether it was just inflated or recycled. Its Holder tag and
        // listeners are now bound to this position.
        return convertView;
    }

    /**
     * Caches the looked-up child views of one row so that rebinding a recycled row skips the
     * findViewById calls.
     */
    private class Holder {
        /**
         * ivProfileVisible shows the hidden-profile icon, ivBlack and ivBlock are status icons
         * shown or hidden from the model flags, and ivMain holds the profile picture and takes
         * taps.
         */
        private ImageView ivProfileVisible, ivMain, ivBlack, ivBlock;
        /**
         * tvName also takes taps and carries the profile ID as its tag. tvNotification is the
         * record-count badge, which is hidden when there is no count.
         */
        private TextView tvName, tvIbnId, tvLocation, tvNotification;
    }
}
