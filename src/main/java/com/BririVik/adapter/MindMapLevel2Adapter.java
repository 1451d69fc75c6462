/*
 * Binds rows of a mind-map level-2 list for one of three item kinds, business, group or radar,
 * chosen once by the postType string given to the constructor. getView recycles rows through a
 * ViewHolder. It fills a name, a count capped at "999+", a type icon and a main image, and stores
 * the row's model as the tag of both image views. Two click listeners read that tag back: the main
 * image opens a gallery or wall timeline fragment, and the secondary image opens
 * MindMapLevel3Fragment. Each one adds its fragment over R.id.container_body with a back-stack
 * entry, or shows a translated no-internet alert when offline.
 */
package com.BririVik.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.GroupGalleryFragment;
import com.BririVik.fragment.MindMapLevel3Fragment;
import com.BririVik.fragment.WallTimelineFragment;
import com.BririVik.model.MindMapLevel2EnterpriseList;
import com.BririVik.model.MindMapLevel2GroupList;
import com.BririVik.model.MindMapLevel2RadarList;
import com.BririVik.model.MyWallList;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

/**
 * Every element of postList must be the model class that matches postType
 * (MindMapLevel2EnterpriseList, MindMapLevel2GroupList or MindMapLevel2RadarList), because getView
 * and both listeners cast to that class without checking.
 */
public class MindMapLevel2Adapter extends BaseAdapter {
    /**
     * The list is held by reference, so changes the caller makes to it show up after
     * notifyDataSetChanged without building a new adapter.
     */
    private ArrayList<Object> postList;
    /**
     * Read once in the constructor, so a later change to the stored user id is not seen by this
     * adapter.
     */
    private String loginUserId = "";
    private String languageId = "";
    /**
     * Compared case-insensitively against "business", "group" and "radar"; any other value leaves
     * rows unbound and makes both click listeners do nothing.
     */
    private String postType = "";

    /**
     * Only forwarded to MindMapLevel3Fragment as "is_from_listing_screen"; it has no effect on how
     * rows are drawn.
     */
    private boolean isFromListingScreen = false;

    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * Supplies the image loader, its display options, the fragment manager and the translation
     * table used by every branch below.
     */
    private MainActivity application;

    public MindMapLevel2Adapter(Context context, ArrayList<Object> newsList, String postType, boolean isFromListingScreen) {
        mContext = context;
        postList = newsList;
        this.postType = postType;
        mInflater = LayoutInflater.from(mContext);
        this.isFromListingScreen = isFromListingScreen;

        // The context passed in must be a MainActivity, or this cast throws ClassCastException
        // during construction.
        application = (MainActivity) mContext;

        loginUserId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
        // Used only to translate the no-internet alert and its OK button when a click happens
        // offline.
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
    }

    @Override
    public int getCount() {
        return postList.size();
    }

    @Override
    public Object getItem(int position) {
        return postList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they are not stable once the list is reordered or items are
        // removed.
        return position;
    }

    /**
     * Binds the row in three stages: it reuses or inflates the view, fills it by postType, then
     * attaches fresh click listeners, which get the model from the view tag set here and not from
     * the captured position.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        final ViewHolder holder;

        // Checking if we received a cached View, otherwise inflate a new one
        if (convertView == null) {
            // Inflating with a null parent ignores the root layout params of row_mind_map_level2;
            // ListView gives the row its own params when it is added.
            convertView = mInflater.inflate(R.layout.row_mind_map_level2, null);
            holder = new ViewHolder();
            holder.tvNameBusinessGroup = (IBNTextView) convertView.findViewById(R.id.tvNameBusinessGroup);
            holder.tvCount = (IBNTextView) convertView.findViewById(R.id.tvCount);
            holder.ivMainBusinessGroup = (ImageView) convertView.findViewById(R.id.ivMainBusinessGroup);
            holder.ivTypeBusinessGroup = (ImageView) convertView.findViewById(R.id.ivTypeBusinessGroup);
            holder.ivMainBusinessGroup2 = (ImageView) convertView.findViewById(R.id.ivMainBusinessGroup2);
            holder.llVerticalLine = (LinearLayout) convertView.findViewById(R.id.llVerticalLine);
            holder.llHorizontal = (LinearLayout) convertView.findViewById(R.id.llHorizontal);
            // The holder travels with the view, so a recycled convertView skips the seven
            // findViewById calls.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Hides the connector line on the last row only; with three items, position 2 gets GONE
        // and positions 0 and 1 get VISIBLE.
        if (position == postList.size() - 1) {
            holder.llVerticalLine.setVisibility(View.GONE);
        } else {
            holder.llVerticalLine.setVisibility(View.VISIBLE);
        }

        if (postType.equalsIgnoreCase("business")) {
            MindMapLevel2EnterpriseList model = (MindMapLevel2EnterpriseList) postList.get(position);


            // Default icon, kept when neither test below matches, for example when both counts are
            // 0 (joined 0, created 0 stays network_orange).
            holder.ivMainBusinessGroup2.setImageResource(R.drawable.ic_mind_map_network_orange);
            // Both counts must hold decimal integers for Integer.parseInt. For example, joined 2
            // and created 3 gives network_orange, joined 0 and created 3 gives network_red, and
            // joined 2 and created 0 gives network_blue.
            if (Integer.parseInt(model.joinedNetworkCount) > 0 && Integer.parseInt(model.createdNetworkCount) > 0) {
                holder.ivMainBusinessGroup2.setImageResource(R.drawable.ic_mind_map_network_orange);
            } else if (Integer.parseInt((model.joinedNetworkCount)) == 0
                    && Integer.parseInt(model.createdNetworkCount) > 0) {
                holder.ivMainBusinessGroup2.setImageResource(R.drawable.ic_mind_map_network_red);

            } else if (Integer.parseInt((model.joinedNetworkCount)) > 0
                    && Integer.parseInt(model.createdNetworkCount) == 0) {
                holder.ivMainBusinessGroup2.setImageResource(R.drawable.ic_mind_map_network_blue);
            }

            // Both image views carry the current model so their listeners act on this row's item
            // even after the view is recycled for another position.
            holder.ivMainBusinessGroup2.setTag(model);

            holder.ivTypeBusinessGroup.setImageResource(R.drawable.ic_mind_map_enterprise);

            holder.ivMainBusinessGroup.setTag(model);

            holder.tvNameBusinessGroup.setText(model.enterpriseName);

            // When networkListCount is null the text is left as it was on the recycled row, but
            // the visibility check further down hides tvCount in that case.
            if (model.networkListCount != null) {
                // Caps the shown count: "1500" shows as "999+", while "42" shows as "42".
                if (Integer.parseInt((model.networkListCount)) > 999) {
                    holder.tvCount.setText("999+");
                } else {
                    holder.tvCount.setText(model.networkListCount + "");
                }
            }

            holder.tvNameBusinessGroup.setTextColor(Color.parseColor("#2A81C3"));
            holder.tvCount.setTextColor(Color.parseColor("#2A81C3"));

            // An imagePath that is empty, null or the literal string "null" falls back to the
            // default logo URL; otherwise a thumbnail path comes from CommonUtils.getThumbImg.
            if (!TextUtils.isEmpty(model.imagePath) && !model.imagePath.equals("null")) {
                holder.ivMainBusinessGroup.setScaleType(ImageView.ScaleType.CENTER_CROP);
                application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.imagePath),
                        holder.ivMainBusinessGroup, application.optionsBusiness);
            } else {
                application.imageLoader.displayImage("http://upload.assets.example/default/default-bizlogo-darker.png",
                        holder.ivMainBusinessGroup, application.optionsBusiness);
            }

            // A null or non-positive count hides the horizontal connector, the secondary image and
            // the count together, so the level-3 entry point cannot be tapped for an empty item.
            if (model.networkListCount == null || Integer.parseInt((model.networkListCount)) <= 0) {
                holder.llHorizontal.setVisibility(View.GONE);
                holder.ivMainBusinessGroup2.setVisibility(View.GONE);
                holder.tvCount.setVisibility(View.GONE);
            } else {
                holder.llHorizontal.setVisibility(View.VISIBLE);
                holder.ivMainBusinessGroup2.setVisibility(View.VISIBLE);
                holder.tvCount.setVisibility(View.VISIBLE);
            }
        }

        // Separate ifs, not else-if, but postType is fixed, so at most one branch runs for a given
        // adapter.
        if (postType.equalsIgnoreCase("group")) {
            MindMapLevel2GroupList model = (MindMapLevel2GroupList) postList.get(position);

            // The type icon shows created_group when the logged-in user id equals groupOwnerId,
            // ignoring case, and joined_group otherwise.
            holder.ivTypeBusinessGroup.setImageResource(loginUserId.equalsIgnoreCase(model.groupOwnerId) ?
                    R.drawable.ic_mind_map_created_group : R.drawable.ic_mind_map_joined_group);
            holder.ivMainBusinessGroup2.setImageResource(R.drawable.ic_mind_map_personal);

            holder.ivMainBusinessGroup2.setTag(model);
            holder.ivMainBusinessGroup.setTag(model);

            holder.tvNameBusinessGroup.setText(model.groupName);

            // Same "999+" cap as the business branch, applied to GroupMemberCount; when
            // GroupMemberCount is null the old text remains and is hidden further down.
            if (model.GroupMemberCount != null) {
                if (Integer.parseInt((model.GroupMemberCount)) > 999) {
                    holder.tvCount.setText("999+");
                } else {
                    holder.tvCount.setText(model.GroupMemberCount);
                }
            }
            holder.tvNameBusinessGroup.setTextColor(Color.parseColor("#2A81C3"));
            holder.tvCount.setTextColor(Color.parseColor("#2A81C3"));

            if (!TextUtils.isEmpty(model.imagePath) && !model.imagePath.equals("null")) {
                holder.ivMainBusinessGroup.setScaleType(ImageView.ScaleType.CENTER_CROP);
                application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.imagePath),
                        holder.ivMainBusinessGroup, application.optionsGroup);
            } else {
                application.imageLoader.displayImage("http://upload.assets.example/default/default-group-darker.png",
                        holder.ivMainBusinessGroup, application.optionsGroup);
            }

            if (model.GroupMemberCount == null || Integer.parseInt((model.GroupMemberCount)) <= 0) {
                holder.llHorizontal.setVisibility(View.GONE);
                holder.ivMainBusinessGroup2.setVisibility(View.GONE);
                holder.tvCount.setVisibility(View.GONE);
            } else {
                holder.llHorizontal.setVisibility(View.VISIBLE);
                holder.ivMainBusinessGroup2.setVisibility(View.VISIBLE);
                holder.tvCount.setVisibility(View.VISIBLE);
            }
        }

        if (postType.equalsIgnoreCase("radar")) {
            MindMapLevel2RadarList model = (MindMapLevel2RadarList) postList.get(position);

            holder.ivTypeBusinessGroup.setImageResource(R.drawable.ic_mind_map_created_radar);
            holder.ivMainBusinessGroup2.setImageResource(R.drawable.ic_mind_map_radar_connected);

            holder.ivMainBusinessGroup2.setTag(model);
            holder.ivMainBusinessGroup.setTag(model);

            // Radar rows are labelled with the wall name, and their count comes from
            // radarDetailCount.
            holder.tvNameBusinessGroup.setText(model.wallName);

            if (model.radarDetailCount != null) {
                if (Integer.parseInt((model.radarDetailCount)) > 999) {
                    holder.tvCount.setText("999+");
                } else {
                    holder.tvCount.setText(model.radarDetailCount + "");
                }
            }
            holder.tvNameBusinessGroup.setTextColor(Color.parseColor("#2A81C3"));
            holder.tvCount.setTextColor(Color.parseColor("#2A81C3"));

            if (!TextUtils.isEmpty(model.imagePath) && !model.imagePath.equals("null")) {
                holder.ivMainBusinessGroup.setScaleType(ImageView.ScaleType.CENTER_CROP);
                application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.imagePath),
                        holder.ivMainBusinessGroup, application.optionsWall);
            } else {
                // Unlike the business and group branches, the radar fallback sets a local drawable
                // directly instead of loading a default URL through the image loader.
                holder.ivMainBusinessGroup.setImageResource(R.drawable.ic_default_my_wall);
            }
            // Hides the same three views as the other branches when radarDetailCount is null or
            // not positive.
            if (model.radarDetailCount == null || Integer.parseInt((model.radarDetailCount)) <= 0) {
                holder.llHorizontal.setVisibility(View.GONE);
                holder.ivMainBusinessGroup2.setVisibility(View.GONE);
                holder.tvCount.setVisibility(View.GONE);
            } else {
                holder.llHorizontal.setVisibility(View.VISIBLE);
                holder.ivMainBusinessGroup2.setVisibility(View.VISIBLE);
                holder.tvCount.setVisibility(View.VISIBLE);
            }
        }

        // A new listener is attached on every bind. It takes the model from view.getTag(), so it
        // always matches the row's current contents.
        holder.ivMainBusinessGroup.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The click is handled only when CommonUtils.isClickEnable() returns true;
                // otherwise it is dropped.
                if (CommonUtils.isClickEnable()) {
                    if (postType.equalsIgnoreCase("business")) {
                        MindMapLevel2EnterpriseList clickMindMapLevel2EnterpriseList = (MindMapLevel2EnterpriseList) view.getTag();

                        // The network check happens before the fragment is built, so offline taps
                        // create no fragment and only show the translated alert.
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new BusinessGalleryFragment();
                            Bundle bundle = new Bundle();
                            // BusinessGalleryFragment receives only the enterprise id, under the
                            // intent_enterprise_id key, not the whole model.
                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), clickMindMapLevel2EnterpriseList.enterpriseId);
                            fragment.setArguments(bundle);

                            // getClass() here runs inside the anonymous listener, so the
                            // back-stack entry is named after the listener's runtime class.
                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            // add, not replace, keeps the current fragment in place underneath,
                            // and addToBackStack lets back pop the new fragment to return to this
                            // list.
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();

                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord
                                            (languageId, mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord
                                            (languageId, mContext.getString(R.string.ok)));
                        }
                    } else if (postType.equalsIgnoreCase("group")) {
                        MindMapLevel2GroupList clickMindMapLevel2GroupList = (MindMapLevel2GroupList) view.getTag();
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new GroupGalleryFragment();
                            Bundle bundle = new Bundle();
                            // GroupGalleryFragment receives only the group id, under the
                            // intent_group_id key.
                            bundle.putString(mContext.getString(R.string.intent_group_id), clickMindMapLevel2GroupList.groupId);
                            fragment.setArguments(bundle);

                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord
                                            (languageId, mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord
                                            (languageId, mContext.getString(R.string.ok)));
                        }
                    } else if (postType.equalsIgnoreCase("radar")) {
                        MindMapLevel2RadarList clickMindMapLevel2RadarList = (MindMapLevel2RadarList) view.getTag();

                        // WallTimelineFragment takes a MyWallList, so one is built from the radar
                        // item's wallId, wallName and imagePath. This happens before the network
                        // check, so it is built even when offline.
                        MyWallList objWallList = new MyWallList();
                        objWallList.wallId = clickMindMapLevel2RadarList.wallId;
                        objWallList.wallName = clickMindMapLevel2RadarList.wallName;
                        objWallList.imagePath = clickMindMapLevel2RadarList.imagePath;


                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new WallTimelineFragment();
                            Bundle bundle = new Bundle();
                            // putSerializable needs MyWallList to implement Serializable; the
                            // object goes in under the params_my_wall_obj key.
                            bundle.putSerializable(mContext.getString(R.string.params_my_wall_obj), objWallList);
                            fragment.setArguments(bundle);

                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord
                                            (languageId, mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord
                                            (languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        // The secondary image opens MindMapLevel3Fragment for every type. It can only be tapped
        // when the count is positive, because it is GONE otherwise.
        holder.ivMainBusinessGroup2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    if (postType.equalsIgnoreCase("business")) {
                        MindMapLevel2EnterpriseList clickMindMapLevel2EnterpriseList = (MindMapLevel2EnterpriseList) view.getTag();


                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new MindMapLevel3Fragment();
                            Bundle bundle = new Bundle();
                            // profile_type tells MindMapLevel3Fragment which type is in the
                            // bundle, and the model is stored under a matching key:
                            // intent_enterprise_object, intent_group_object or
                            // intent_radar_object.
                            bundle.putString("profile_type", "business");
                            // is_home_visible is always true from this adapter, while
                            // is_from_listing_screen passes through the constructor flag.
                            bundle.putBoolean("is_home_visible", true);
                            bundle.putBoolean("is_from_listing_screen",isFromListingScreen);
                            bundle.putSerializable(mContext.getString(R.string.intent_enterprise_object)
                                    , clickMindMapLevel2EnterpriseList);
                            fragment.setArguments(bundle);

                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(
                                            languageId, mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord
                                            (languageId, mContext.getString(R.string.ok)));
                        }
                    } else if (postType.equalsIgnoreCase("group")) {
                        MindMapLevel2GroupList clickMindMapLevel2GroupList = (MindMapLevel2GroupList) view.getTag();
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new MindMapLevel3Fragment();
                            Bundle bundle = new Bundle();
                            // Same bundle shape as the business branch, with "group" as the
                            // profile_type and the whole group model serialized instead of an id.
                            bundle.putString("profile_type", "group");
                            bundle.putBoolean("is_home_visible", true);
                            bundle.putBoolean("is_from_listing_screen",isFromListingScreen);
                            bundle.putSerializable(mContext.getString(R.string.intent_group_object)
                                    , clickMindMapLevel2GroupList);
                            fragment.setArguments(bundle);

                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(
                                            languageId, mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord
                                            (languageId, mContext.getString(R.string.ok)));
                        }
                    } else if (postType.equalsIgnoreCase("radar")) {
                        MindMapLevel2RadarList clickMindMapLevel2RadarList = (MindMapLevel2RadarList) view.getTag();
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new MindMapLevel3Fragment();
                            Bundle bundle = new Bundle();
                            // Same bundle shape again for radar items, passing the radar model
                            // itself rather than the MyWallList the main-image listener builds.
                            bundle.putString("profile_type", "radar");
                            bundle.putBoolean("is_home_visible", true);
                            bundle.putBoolean("is_from_listing_screen",isFromListingScreen);
                            bundle.putSerializable(mContext.getString(R.string.intent_radar_object)
                                    , clickMindMapLevel2RadarList);
                            fragment.setArguments(bundle);

                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(
                                            languageId, mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord
                                            (languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        return convertView;
    }

    /**
     * Holds the seven child views found on first inflation, so rebinding a recycled row avoids
     * repeated view lookups.
     */
    private class ViewHolder {
        IBNTextView tvNameBusinessGroup, tvCount;
        ImageView ivMainBusinessGroup, ivMainBusinessGroup2, ivTypeBusinessGroup;
        LinearLayout llVerticalLine, llHorizontal;
    }

}
