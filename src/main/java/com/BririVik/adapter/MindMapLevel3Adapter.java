/*
 * Fills the rows of a mind-map list whose items are one of four model classes, picked by the type
 * string given to the constructor: "business" rows hold MindMapLevel3NetworkList, "network" rows
 * MindMapLevel2NetworkList, "group" rows MindMapLevel3GroupMemberList and "radar" rows
 * MindMapLevel3RadarList. getView inflates a row or reuses one through a ViewHolder, then shows or
 * hides parts of it for that type. It loads the item's image through the activity's image loader
 * and binds click handlers. Each handler, when a network connection is available, adds a gallery
 * or level-4 fragment over the activity's container_body and pushes it on the back stack;
 * otherwise it shows a translated no-internet dialog. The user id and language id are read from
 * preferences once, in the constructor, and shared by every row.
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
import com.BririVik.fragment.MindMapLevel4Fragment;
import com.BririVik.fragment.NetworkGalleryFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.model.MindMapLevel2EnterpriseList;
import com.BririVik.model.MindMapLevel2NetworkList;
import com.BririVik.model.MindMapLevel3GroupMemberList;
import com.BririVik.model.MindMapLevel3NetworkList;
import com.BririVik.model.MindMapLevel3RadarList;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

/**
 * Every item in postList must be an instance of the class that postType selects, because getView
 * casts each item without checking; a mismatched item throws ClassCastException when its row is
 * drawn.
 */
public class MindMapLevel3Adapter extends BaseAdapter {
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * The constructor stores the caller's list reference as given, so items the caller adds or
     * removes are seen on the next getCount and getView.
     */
    private ArrayList<Object> postList;

    /**
     * The same object as mContext, cast once; it supplies the image loader, the per-kind display
     * options, the translation table and the support fragment manager that every row uses.
     */
    private MainActivity application;

    /**
     * Filled from preferences in the constructor and compared case-insensitively with each
     * network's owner id to choose the red or blue network icon.
     */
    private String loginUserId = "";
    /**
     * Passed to the translation table to look up the no-internet dialog texts.
     */
    private String languageId = "";
    /**
     * Compared case-insensitively with "business", "network", "group" and "radar" in getView; the
     * four checks are separate ifs, and at most one of them can match.
     */
    private String postType = "";
    /**
     * Read only by the "business" branch, which puts it in the level-4 fragment's arguments under
     * the enterprise id key.
     */
    private String strId = "";
    /**
     * Passed as a serializable argument to the level-4 fragment, and only from "business" rows.
     */
    private MindMapLevel2EnterpriseList mindMapLevel2EnterpriseList;

    /**
     * The context must be a MainActivity, since it is cast to one below; any other context throws
     * ClassCastException while the adapter is being built.
     */
    public MindMapLevel3Adapter(Context context, ArrayList<Object> list, String type, String id, MindMapLevel2EnterpriseList objMindMapLevel2EnterpriseList) {
        this.mContext = context;
        this.postList = list;
        this.postType = type;
        this.mInflater = LayoutInflater.from(mContext);
        this.strId = id;
        this.mindMapLevel2EnterpriseList = objMindMapLevel2EnterpriseList;
        application = (MainActivity) mContext;

        // Both preferences are read only here, so the adapter keeps the values it had when it was
        // created.
        loginUserId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
    }

    @Override
    public int getCount() {
        // The row count is the list size, so an empty list shows no rows and getView is never
        // called.
        return postList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the stored model as a plain Object; a caller has to cast it to the class that
        // postType selects.
        return postList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return position;
    }

    /**
     * Builds one row in three steps: get the holder, which is new or taken from the recycled view,
     * set the connector line, then run the branch that matches postType.
     */
    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder = null;
        if (view == null) {
            // Child views are looked up once for each inflated row and kept in the holder, which
            // is stored as the view's tag.
            view = mInflater.inflate(R.layout.row_mind_map_level3, null);
            holder = new ViewHolder();
            holder.tvNameBusinessGroup = (IBNTextView) view.findViewById(R.id.tvNameBusinessGroup);
            holder.tvCount = (IBNTextView) view.findViewById(R.id.tvCount);
            holder.ivMainBusinessGroup = (ImageView) view.findViewById(R.id.ivMainBusinessGroup);
            holder.ivTypeBusinessGroup = (ImageView) view.findViewById(R.id.ivTypeBusinessGroup);
            holder.ivMainBusinessGroup2 = (ImageView) view.findViewById(R.id.ivMainBusinessGroup2);
            holder.ivTypeGroupPersonal = (ImageView) view.findViewById(R.id.ivTypeGroupPersonal);
            holder.llVerticalLine = (LinearLayout) view.findViewById(R.id.llVerticalLine);
            holder.llHorizontal = (LinearLayout) view.findViewById(R.id.llHorizontal);
            view.setTag(holder);
        } else {
            // A recycled row still carries the visibility, text, images, tags and listeners of the
            // item it showed before, so each branch below sets them again.
            holder = (ViewHolder) view.getTag();
        }

        // The last row has no connector line below it
        if (position == postList.size() - 1) {
            // For example, with three items, positions 0 and 1 keep the line and position 2 hides
            // it; a single-item list hides it at position 0.
            holder.llVerticalLine.setVisibility(View.GONE);
        } else {
            holder.llVerticalLine.setVisibility(View.VISIBLE);
        }

        // These all-visible defaults are set first; the count check further down may hide the
        // link, the second icon and the count again.
        if (postType.equalsIgnoreCase("business")) {
            holder.ivTypeBusinessGroup.setVisibility(View.VISIBLE);
            holder.ivMainBusinessGroup2.setVisibility(View.VISIBLE);
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.llHorizontal.setVisibility(View.VISIBLE);
            holder.ivTypeGroupPersonal.setVisibility(View.GONE);

            // The cast succeeds only if the item is a MindMapLevel3NetworkList.
            final MindMapLevel3NetworkList model = ((MindMapLevel3NetworkList) postList.get(position));
            holder.ivMainBusinessGroup2.setImageResource(R.drawable.ic_mind_map_enterprise_red);
            // Uses the red network icon when the logged-in user owns the network, judged by a
            // case-insensitive id match, and the blue icon otherwise.
            holder.ivTypeBusinessGroup.setImageResource(loginUserId.equalsIgnoreCase(model.networkOwnerId) ? R.drawable.ic_mind_map_network_red : R.drawable.ic_mind_map_network_blue);
            // The network id is kept as the main image's tag.
            holder.ivMainBusinessGroup.setTag(model.networkId);
            holder.tvNameBusinessGroup.setText(model.networkName);
            holder.tvNameBusinessGroup.setTextColor(Color.parseColor("#2A81C3"));

            // Counts above 999 are capped: "1500" shows "999+" and "42" shows "42". A null count
            // leaves the recycled text in place, and the check below then hides it. A count that
            // is not a number throws NumberFormatException.
            if (model.businessListCount != null) {
                if (Integer.parseInt(model.businessListCount) > 999) {
                    holder.tvCount.setText("999+");
                } else {
                    holder.tvCount.setText("" + model.businessListCount);
                }
            }
            holder.tvCount.setTextColor(Color.parseColor("#2A81C3"));

            // The thumbnail is loaded only for a path that is neither empty nor the literal text
            // "null"; otherwise a fixed default network logo is loaded with the same network
            // options.
            if (!TextUtils.isEmpty(model.imagePath) && !model.imagePath.equals("null")) {
                holder.ivMainBusinessGroup.setScaleType(ImageView.ScaleType.CENTER_CROP);
                application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.imagePath), holder.ivMainBusinessGroup, application.optionsNetwork);
            } else {
                application.imageLoader.displayImage("http://static.example/default/default-clublogo-darker.png", holder.ivMainBusinessGroup, application.optionsNetwork);
            }

            // The same null and number rules apply as above: null, "0" or a negative count hide
            // the link, the second icon and the count, while "5" shows all three.
            if (model.businessListCount == null || Integer.parseInt(model.businessListCount) <= 0) {
                holder.llHorizontal.setVisibility(View.GONE);
                holder.ivMainBusinessGroup2.setVisibility(View.GONE);
                holder.tvCount.setVisibility(View.GONE);
            } else {
                holder.llHorizontal.setVisibility(View.VISIBLE);
                holder.ivMainBusinessGroup2.setVisibility(View.VISIBLE);
                holder.tvCount.setVisibility(View.VISIBLE);
            }

            // Tapping the main image opens the gallery for this row's networkId.
            holder.ivMainBusinessGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both checks must pass: if isClickEnable returns false the tap does nothing,
                    // and without a network the dialog is shown instead of a fragment.
                    if (CommonUtils.isClickEnable()) {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new NetworkGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_network_id), model.networkId);
                            fragment.setArguments(bundle);
                            // The back-stack entry is named after the class of this anonymous
                            // listener, not after the adapter.
                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            // The fragment is added rather than replaced, so it is laid over the
                            // current content of container_body and the back key pops it to return
                            // here.
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            // The message and the button label both go through the translation
                            // table with the stored language id.
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            });

            // Tapping the second icon opens MindMapLevel4Fragment for this network.
            holder.ivMainBusinessGroup2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new MindMapLevel4Fragment();
                            Bundle bundle = new Bundle();
                            // profile_type is "business" here and "network" in the network branch;
                            // there the model under the network object key is a
                            // MindMapLevel2NetworkList, and no enterprise id or enterprise object
                            // is added.
                            bundle.putString("profile_type", "business");
                            bundle.putBoolean("is_home_visible", true);
                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), strId);
                            // The model and the enterprise object are put in the bundle as
                            // Serializable values.
                            bundle.putSerializable(mContext.getString(R.string.intent_network_object), model);
                            bundle.putSerializable(mContext.getString(R.string.intent_enterprise_object), mindMapLevel2EnterpriseList);
                            fragment.setArguments(bundle);
                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            });
        }

        // Mirrors the business branch in icons, count cap and visibility rules, but reads a
        // MindMapLevel2NetworkList and uses its cId where the business branch uses networkId.
        if (postType.equalsIgnoreCase("network")) {
            holder.ivTypeBusinessGroup.setVisibility(View.VISIBLE);
            holder.ivMainBusinessGroup2.setVisibility(View.VISIBLE);
            holder.tvCount.setVisibility(View.VISIBLE);
            holder.llHorizontal.setVisibility(View.VISIBLE);
            holder.ivTypeGroupPersonal.setVisibility(View.GONE);

            final MindMapLevel2NetworkList model = ((MindMapLevel2NetworkList) postList.get(position));
            holder.ivMainBusinessGroup2.setImageResource(R.drawable.ic_mind_map_enterprise_red);
            // The owner check is the same as in business rows: red when loginUserId matches
            // networkOwnerId, ignoring case, and blue otherwise.
            holder.ivTypeBusinessGroup.setImageResource(loginUserId.equalsIgnoreCase(model.networkOwnerId) ? R.drawable.ic_mind_map_network_red : R.drawable.ic_mind_map_network_blue);
            holder.ivMainBusinessGroup.setTag(model.cId);
            holder.tvNameBusinessGroup.setText(model.networkName);
            holder.tvNameBusinessGroup.setTextColor(Color.parseColor("#2A81C3"));

            // The cap is the same as above: "1000" becomes "999+", "999" stays "999", and null
            // leaves the old text to be hidden below.
            if (model.businessListCount != null) {
                if (Integer.parseInt(model.businessListCount) > 999) {
                    holder.tvCount.setText("999+");
                } else {
                    holder.tvCount.setText("" + model.businessListCount);
                }
            }
            holder.tvCount.setTextColor(Color.parseColor("#2A81C3"));

            if (!TextUtils.isEmpty(model.imagePath) && !model.imagePath.equals("null")) {
                holder.ivMainBusinessGroup.setScaleType(ImageView.ScaleType.CENTER_CROP);
                application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.imagePath), holder.ivMainBusinessGroup, application.optionsNetwork);
            } else {
                application.imageLoader.displayImage("http://static.example/default/default-clublogo-darker.png", holder.ivMainBusinessGroup, application.optionsNetwork);
            }

            // A count of "0" or null hides the link, the second icon and the count; "1" keeps them
            // visible.
            if (model.businessListCount == null || Integer.parseInt(model.businessListCount) <= 0) {
                holder.llHorizontal.setVisibility(View.GONE);
                holder.ivMainBusinessGroup2.setVisibility(View.GONE);
                holder.tvCount.setVisibility(View.GONE);
            } else {
                holder.llHorizontal.setVisibility(View.VISIBLE);
                holder.ivMainBusinessGroup2.setVisibility(View.VISIBLE);
                holder.tvCount.setVisibility(View.VISIBLE);
            }

            // Opens the network gallery, using cId as the network id.
            holder.ivMainBusinessGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new NetworkGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_network_id), model.cId);
                            fragment.setArguments(bundle);
                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            });

            // The level-4 fragment gets only the profile type, the home flag and this model; strId
            // and the enterprise object are not passed from network rows.
            holder.ivMainBusinessGroup2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new MindMapLevel4Fragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("profile_type", "network");
                            bundle.putBoolean("is_home_visible", true);
                            bundle.putSerializable(mContext.getString(R.string.intent_network_object), model);
                            fragment.setArguments(bundle);
                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            });
        }

        // Group rows list members: the type icon, the second icon, the count and the link are
        // hidden, and the personal-type icon is shown instead.
        if (postType.equalsIgnoreCase("group")) {
            final MindMapLevel3GroupMemberList model = ((MindMapLevel3GroupMemberList) postList.get(position));
            holder.ivTypeBusinessGroup.setVisibility(View.GONE);
            holder.ivMainBusinessGroup2.setVisibility(View.GONE);
            holder.tvCount.setVisibility(View.GONE);
            holder.llHorizontal.setVisibility(View.GONE);
            holder.ivTypeGroupPersonal.setVisibility(View.VISIBLE);
            // The member's userId is kept as the main image's tag and is also sent to the user
            // gallery on tap.
            holder.ivMainBusinessGroup.setTag(model.userId);
            holder.tvNameBusinessGroup.setText(model.userName);
            holder.tvNameBusinessGroup.setTextColor(Color.parseColor("#2A81C3"));

            holder.tvCount.setTextColor(Color.parseColor("#2A81C3"));
            // Person display options are used here, with a default person image when the path is
            // empty or "null".
            if (!TextUtils.isEmpty(model.imagePath) && !model.imagePath.equals("null")) {
                holder.ivMainBusinessGroup.setScaleType(ImageView.ScaleType.CENTER_CROP);
                application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.imagePath), holder.ivMainBusinessGroup, application.optionsPerson);
            } else {
                application.imageLoader.displayImage("http://static.example/default/default_person_image.png", holder.ivMainBusinessGroup, application.optionsPerson);
            }

            // Opens the user gallery for this member's userId.
            holder.ivMainBusinessGroup.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new UserGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_user_id), model.userId);
                            fragment.setArguments(bundle);
                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            });
        }

        // Radar rows hold mixed kinds; model.type, compared case-insensitively, picks the type
        // icon, the display options, the default image and the gallery a tap opens.
        if (postType.equalsIgnoreCase("radar")) {
            final MindMapLevel3RadarList model = ((MindMapLevel3RadarList) postList.get(position));
            holder.ivTypeBusinessGroup.setVisibility(View.GONE);
            holder.ivMainBusinessGroup2.setVisibility(View.GONE);
            holder.tvCount.setVisibility(View.GONE);
            holder.llHorizontal.setVisibility(View.GONE);
            holder.ivTypeGroupPersonal.setVisibility(View.VISIBLE);
            // The item's id is the tag for every kind, and the same id is sent as an enterprise,
            // group, network or user id, depending on type.
            holder.ivMainBusinessGroup.setTag(model.id);
            holder.tvNameBusinessGroup.setText(model.userName);
            holder.tvNameBusinessGroup.setTextColor(Color.parseColor("#2A81C3"));
            holder.tvCount.setTextColor(Color.parseColor("#2A81C3"));

            // The types are checked in the order BUSINESS, GROUP, NETWORK, USER; a null type
            // throws NullPointerException here.
            if (model.type.equalsIgnoreCase("BUSINESS")) {
                // Resource id 0 clears the current drawable before the business icon is set.
                holder.ivTypeGroupPersonal.setImageResource(0);
                holder.ivTypeGroupPersonal.setImageResource(R.drawable.ic_mind_map_enterprise_red);
                if (!TextUtils.isEmpty(model.imagePath) && !model.imagePath.equals("null")) {
                    holder.ivMainBusinessGroup.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.imagePath), holder.ivMainBusinessGroup, application.optionsBusiness);
                } else {
                    application.imageLoader.displayImage("http://static.example/default/default-bizlogo-darker.png", holder.ivMainBusinessGroup, application.optionsBusiness);
                }

                holder.ivMainBusinessGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new BusinessGalleryFragment();
                                Bundle bundle = new Bundle();
                                // A business item opens BusinessGalleryFragment with its id under
                                // the enterprise id key.
                                bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.id);
                                fragment.setArguments(bundle);
                                String backStateName = this.getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    }
                });
            } else if (model.type.equalsIgnoreCase("GROUP")) {
                holder.ivTypeGroupPersonal.setImageResource(0);
                // The joined-group icon marks group items, which load with the group display
                // options and a default group image.
                holder.ivTypeGroupPersonal.setImageResource(R.drawable.ic_mind_map_joined_group);
                if (!TextUtils.isEmpty(model.imagePath) && !model.imagePath.equals("null")) {
                    holder.ivMainBusinessGroup.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.imagePath), holder.ivMainBusinessGroup, application.optionsGroup);
                } else {
                    application.imageLoader.displayImage("http://static.example/default/default-group-darker.png", holder.ivMainBusinessGroup, application.optionsGroup);
                }

                holder.ivMainBusinessGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new GroupGalleryFragment();
                                Bundle bundle = new Bundle();
                                // A group item opens GroupGalleryFragment with its id under the
                                // group id key.
                                bundle.putString(mContext.getString(R.string.intent_group_id), model.id);
                                fragment.setArguments(bundle);
                                String backStateName = this.getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    }
                });
            } else if (model.type.equalsIgnoreCase("NETWORK")) {
                holder.ivTypeGroupPersonal.setImageResource(0);
                // Radar network items always get the blue network icon, because the radar model is
                // never checked against loginUserId.
                holder.ivTypeGroupPersonal.setImageResource(R.drawable.ic_mind_map_network_blue);
                if (!TextUtils.isEmpty(model.imagePath) && !model.imagePath.equals("null")) {
                    holder.ivMainBusinessGroup.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.imagePath), holder.ivMainBusinessGroup, application.optionsNetwork);
                } else {
                    application.imageLoader.displayImage("http://static.example/default/default-clublogo-darker.png", holder.ivMainBusinessGroup, application.optionsNetwork);
                }

                holder.ivMainBusinessGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new NetworkGalleryFragment();
                                Bundle bundle = new Bundle();
                                // A network item opens NetworkGalleryFragment with its id under
                                // the network id key, as in the network branch.
                                bundle.putString(mContext.getString(R.string.intent_network_id), model.id);
                                fragment.setArguments(bundle);
                                String backStateName = this.getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    }
                });
            } else if (model.type.equalsIgnoreCase("USER")) {
                holder.ivTypeGroupPersonal.setImageResource(0);
                // User items get the personal icon and load with the person display options.
                holder.ivTypeGroupPersonal.setImageResource(R.drawable.ic_mind_map_personal);
                if (!TextUtils.isEmpty(model.imagePath) && !model.imagePath.equals("null")) {
                    holder.ivMainBusinessGroup.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.imagePath), holder.ivMainBusinessGroup, application.optionsPerson);
                } else {
                    application.imageLoader.displayImage("http://static.example/default/default_person_image.png", holder.ivMainBusinessGroup, application.optionsPerson);
                }

                holder.ivMainBusinessGroup.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            if (CommonUtils.isNetworkAvailable(mContext)) {
                                Fragment fragment = new UserGalleryFragment();
                                Bundle bundle = new Bundle();
                                // A user item opens UserGalleryFragment with its id under the user
                                // id key.
                                bundle.putString(mContext.getString(R.string.intent_user_id), model.id);
                                fragment.setArguments(bundle);
                                String backStateName = this.getClass().getName();
                                FragmentManager fragmentManager = application.getSupportFragmentManager();
                                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    }
                });
            }
        }
        // The same view object is returned whether it was inflated or recycled; its holder stays
        // attached as the tag.
        return view;
    }

    /**
     * Caches the row's child views so that findViewById runs only when a row is first inflated;
     * getView stores it in the view's tag and reads it back from there.
     */
    private class ViewHolder {
        IBNTextView tvNameBusinessGroup;
        IBNTextView tvCount;
        ImageView ivMainBusinessGroup;
        ImageView ivTypeBusinessGroup;
        ImageView ivMainBusinessGroup2;
        ImageView ivTypeGroupPersonal;
        LinearLayout llVerticalLine;
        LinearLayout llHorizontal;
    }
}
