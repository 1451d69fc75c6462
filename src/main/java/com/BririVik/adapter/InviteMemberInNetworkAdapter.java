/*
 * Shows EnterpriseModel rows as checkable list rows and keeps track of which enterprises the user
 * has selected, allowing at most one per owner. getView inflates a row or reuses a recycled one,
 * then fills in the names, industry, translated ID label and two images. It also wires click
 * listeners that push a user or business gallery fragment onto MainActivity's back stack; when
 * offline, a gallery opens only if one is stored locally. A single checkbox listener per row
 * updates each model's selected flag and a map, shared across all rows, from row position to owner
 * user id. That map rejects a second enterprise from an owner already picked, and blocked
 * enterprises are refused outright.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Keeps the caller's list by reference, so the selected flags written here show up in the caller's
 * own list.
 */
public class InviteMemberInNetworkAdapter extends BaseAdapter {

    private Context mContext;
    private LayoutInflater mInflater;
    private ArrayList<EnterpriseModel> enterpriseList;
    private MainActivity application;
    private int themeId;
    /**
     * Raw map from Integer row position to the owner user id of a checked row. All rows' checkbox
     * listeners share it, and it is the only record of which owners already have a selected
     * enterprise.
     */
    private ConcurrentHashMap hashMap;
    private String languageId = "";
    private RefreshListener refreshListener;

    public InviteMemberInNetworkAdapter(Context context, RefreshListener refreshListener, ArrayList<EnterpriseModel> list) {
        mContext = context;
        enterpriseList = list;
        mInflater = LayoutInflater.from(mContext);
        this.refreshListener = refreshListener;
        // The context must be a MainActivity, or this cast throws ClassCastException when the
        // adapter is built. The translation tables, gallery tables, image loader and fragment
        // manager used below all come from this activity.
        this.application = (MainActivity) mContext;
        // Language and theme are read once here, so later preference changes take effect only in a
        // newly built adapter.
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
        hashMap = new ConcurrentHashMap();
    }

    @Override
    public int getCount() {
        return enterpriseList.size();
    }

    @Override
    public Object getItem(int position) {
        return enterpriseList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        // A new row is inflated only when there is no recycled view; its child views are looked up
        // once and kept in a ViewHolder stored as the view tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_invite_member_in_network, null);
            holder = new ViewHolder();

            holder.ivMain = (ImageView) convertView.findViewById(R.id.iv_main_row_invite_member_in_network);
            holder.ivUser = (ImageView) convertView.findViewById(R.id.iv_user_row_invite_member_in_network);
            holder.tvEnterpriseName = (TextView) convertView.findViewById(R.id.tv_business_name_row_invite_member_in_network);
            holder.tvIbnId = (TextView) convertView.findViewById(R.id.tv_business_ibn_id_row_invite_member_in_network);
            holder.tvIndustry = (TextView) convertView.findViewById(R.id.tv_business_industry_name_row_invite_member_in_network);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username_row_invite_member_in_network);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_row_invite_member_in_network);

            // Looks up the checkbox selector drawable by a name built from the stored theme id;
            // for example, theme 3 gives selector_check_theme_3.
            int id_selector = mContext.getResources().getIdentifier("@drawable/selector_check_theme_" + themeId, null, "com.IBNISLAMIC");
            holder.checkBox.setButtonDrawable(id_selector);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so the listeners below can capture this row's model; each bind replaces the
        // listeners, so a recycled view never keeps an older row's model.
        final EnterpriseModel model = enterpriseList.get(position);
        // The old listener is detached before the checked state is set, because a recycled row
        // still holds the previous row's listener. Calling setChecked with it attached would fire
        // it and change the previous model and the shared map.
        holder.checkBox.setOnCheckedChangeListener(null);
        // The checkbox listener reads this tag back as the row position that indexes
        // enterpriseList and keys the map.
        holder.checkBox.setTag(position);
        // Puts the checkbox back in line with the model, since a recycled view may still show the
        // previous row's state.
        if (model.isSelected()) holder.checkBox.setChecked(true);
        else holder.checkBox.setChecked(false);


        holder.tvEnterpriseName.setText(model.getEnterpriseName());
        holder.tvIndustry.setText(model.getIndustryName());
        holder.tvUserName.setText(model.getEnterpriseOwnerName());
        // The "ID:" label goes through the translation table for the current language, and the
        // enterprise's ID is appended after a space.
        holder.tvIbnId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getEnterpriseIBNId());

        holder.ivMain.setTag(model.getEnterpriseId());
        holder.ivUser.setTag(position);
        holder.tvEnterpriseName.setTag(model.getEnterpriseId());
        holder.tvUserName.setTag(position);

        // A null path and the literal string "null" are both treated as missing, and a default
        // business logo URL is loaded instead.
        if (model.getImagePath() != null && !model.getImagePath().equals("null"))
            application.imageLoader.displayImage(model.getImagePath(), holder.ivMain, application.optionsBusiness);
        else
            application.imageLoader.displayImage("http://upload.example/default/default-bizlogo-darker.png", holder.ivMain, application.optionsBusiness);

        // Same fallback rule for the owner's photo, which uses the person display options and a
        // default person image.
        if (model.getUserImagePath() != null && !model.getUserImagePath().equals("null"))
            application.imageLoader.displayImage(model.getUserImagePath(), holder.ivUser, application.optionsPerson);
        else
            application.imageLoader.displayImage("http://upload.example/default/default_person_image.png", holder.ivUser, application.optionsPerson);

        if (model.isSelected()) holder.checkBox.setChecked(true);
        else holder.checkBox.setChecked(false);


        /** user name click listener  **/
        holder.tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing unless CommonUtils.isClickEnable() returns true.
                if (CommonUtils.isClickEnable()) {
                    // When online, the user gallery opens right away with the owner's user id as
                    // its argument.
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), model.getEnterpriseUserId());
                        fragment.setArguments(bundle);

                        // Inside the anonymous listener, this.getClass() is the listener class, so
                        // its name becomes the back-stack entry name.
                        String backStateName = this.getClass().getName();

                        android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // The fragment is added over container_body rather than replacing it, and
                        // it goes on the back stack so Back returns to this list.
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();

                    } else {
                        // When offline, the gallery opens only if the local user gallery table
                        // reports a gallery for this user; otherwise the translated no-internet
                        // alert is shown.
                        if( application.dbTableUserGallery.isGalleryAvailable(model.getEnterpriseUserId()) ){
                            Fragment fragment = new UserGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_user_id), model.getEnterpriseUserId());
                            fragment.setArguments(bundle);

                            String backStateName = this.getClass().getName();

                            android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            // show no internet alert
                            CommonUtils.dialogWithOk(mContext,
                                    application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
                        }
                    }
                }

            }
        });


        /** user image click listener  **/
        holder.ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works the same as the user name listener, so tapping the owner's photo or name
                // opens the same user gallery.
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), model.getEnterpriseUserId());
                        fragment.setArguments(bundle);

                        String backStateName = this.getClass().getName();

                        android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();

                    } else {
                        if( application.dbTableUserGallery.isGalleryAvailable(model.getEnterpriseUserId()) ){
                            Fragment fragment = new UserGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_user_id), model.getEnterpriseUserId());
                            fragment.setArguments(bundle);

                            String backStateName = this.getClass().getName();

                            android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            // show no internet alert
                            CommonUtils.dialogWithOk(mContext,
                                    application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
                        }
                    }
                }

            }
        });


        /** enterprise name click listener  **/
        holder.tvEnterpriseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Opens the business gallery keyed by enterprise id, under the same click gate and
                // online check as the user listeners.
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new BusinessGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
                        fragment.setArguments(bundle);

                        String backStateName = this.getClass().getName();

                        android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();

                    } else {
                        // When offline, the local business gallery table decides whether the
                        // gallery can open from stored data or the no-internet alert is shown.
                        if( application.dbTableBusinessGallery.isGalleryAvailable(model.getEnterpriseId()) ){
                            Fragment fragment = new BusinessGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
                            fragment.setArguments(bundle);

                            String backStateName = this.getClass().getName();

                            android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            // show no internet alert
                            CommonUtils.dialogWithOk(mContext,
                                    application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
                        }
                    }
                }

            }
        });


        /** enterprise image click listener  **/
        holder.ivMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works the same as the enterprise name listener, so tapping the logo or the name
                // opens the same business gallery.
                if (CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new BusinessGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
                        fragment.setArguments(bundle);

                        String backStateName = this.getClass().getName();

                        android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                        android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();

                    } else {
                        if( application.dbTableBusinessGallery.isGalleryAvailable(model.getEnterpriseId()) ){
                            Fragment fragment = new BusinessGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
                            fragment.setArguments(bundle);

                            String backStateName = this.getClass().getName();

                            android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            // show no internet alert
                            CommonUtils.dialogWithOk(mContext,
                                    application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
                        }
                    }
                }

            }
        });

        // A final copy of the holder, so the anonymous listener can uncheck this row's checkbox in
        // the blocked case.
        final ViewHolder holderRef = holder;
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The position comes from the checkbox tag, which is set on every bind.
                int pos = (Integer) buttonView.getTag();
                // A blocked enterprise never becomes selected; only non-blocked rows reach the
                // selection logic.
                if (!model.isBlock()) {
                    if (isChecked) {
                        // When other selections exist, each map entry is checked to see whether
                        // this row's owner is already taken.
                        if (hashMap != null && hashMap.size() > 0) {
                            Set set = hashMap.entrySet();
                            Iterator iterator = set.iterator();
                            while (iterator.hasNext()) {
                                Map.Entry me = (Map.Entry) iterator.next();
                                // An entry for this same row is skipped, so a row is never
                                // compared against itself.
                                if (pos != Integer.parseInt(me.getKey().toString())) {
                                    // If another row with the same owner user id is already
                                    // selected, the alert names the owner and the check is undone.
                                    // For example, with {2: u7} in the map, checking row 5, also
                                    // owned by u7, is refused.
                                    if (enterpriseList.get(pos).getEnterpriseUserId().equalsIgnoreCase(me.getValue().toString())) {
                                        CommonUtils.dialogWithOk(mContext,
                                                application.dbTableLangTranslation.getTranslateWord(languageId, "You have already selected other business of") + " " + enterpriseList.get(pos).getEnterpriseOwnerName(),
                                                application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
                                        // The model is cleared before unchecking.
                                        // setChecked(false) re-enters this listener with isChecked
                                        // false, which runs the unselect branch and removes this
                                        // position from the map if it is there.
                                        enterpriseList.get(pos).setSelected(false);
                                        buttonView.setChecked(false);
                                        return;
                                    } else {
                                        // The row is recorded only if no entry holds its owner
                                        // yet, so iterating several entries adds it at most once.
                                        // For example, {2: u7} plus checking row 5 owned by u9
                                        // gives {2: u7, 5: u9}.
                                        if ( ! (hashMap.containsValue(enterpriseList.get(pos).getEnterpriseUserId()))  ) {
                                            hashMap.put(pos, enterpriseList.get(pos).getEnterpriseUserId());
                                            enterpriseList.get(pos).setSelected(true);
                                        }
                                    }
                                }
                            }
                        } else {
                            // With no selections yet, the row is recorded directly without any
                            // duplicate check.
                            hashMap.put(pos, enterpriseList.get(pos).getEnterpriseUserId());
                            enterpriseList.get(pos).setSelected(true);
                        }
                    } else {
                        // Unchecking always clears the model flag; the map entry is removed only
                        // if this position was recorded.
                        enterpriseList.get(pos).setSelected(false);
                        if (hashMap != null && hashMap.size() > 0) {
                            if (hashMap.containsKey(pos)) hashMap.remove(pos);
                        }
                    }
                } else {
                    // The blocked case unchecks the box right away and shows the translated
                    // privacy message.
                    holderRef.checkBox.setChecked(false);
                    // blocked by privacy settings
                    CommonUtils.dialogWithOk(mContext,
                            application.dbTableLangTranslation.getTranslateWord(languageId, "You can't add this enterprise to network because of privacy settings."),
                            application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
                }
            }
        });

        // Returns the new or recycled row, now bound to this position's model.
        return convertView;
    }

    /**
     * Caches a row's child views once at inflation, so recycled rows skip repeated findViewById
     * calls.
     */
    private static class ViewHolder {
        private ImageView ivMain, ivUser;
        private TextView tvEnterpriseName, tvIndustry, tvUserName, tvIbnId;
        private CheckBox checkBox;
    }

}
