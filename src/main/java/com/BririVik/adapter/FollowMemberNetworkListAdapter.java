/*
 * Feeds a list view with one row per member, showing user and enterprise images and names, plus a
 * check icon bound to each model's follow flag. The constructor keeps the caller's list and reads
 * language, theme and login user id from preferences once. getView binds each row and wires click
 * handlers. These either flip a follow flag or open a gallery fragment in MainActivity's
 * container. Flags are changed in place, so getMemberList, the bulk select methods and the two
 * isAll checks all work on the same objects.
 */
package com.BririVik.adapter;

import android.content.Context;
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
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.NetworkGalleryFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.FollowMemberModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

/**
 * Count and items come straight from mMemberList, so changes the caller makes to that list show up
 * after notifyDataSetChanged.
 */
public class FollowMemberNetworkListAdapter extends BaseAdapter {
    private Context mContext;
    /**
     * The list is the caller's own instance, stored without copying; toggles and bulk selection
     * change its FollowMemberModel objects directly.
     */
    private  ArrayList<FollowMemberModel> mMemberList;
    /**
     * Same object as mContext, cast once so row clicks can reach the image loader, database tables
     * and fragment manager it exposes.
     */
    private MainActivity application;
    /**
     * Drawable id for the checked icon, resolved from themeId when a row is first inflated and
     * then reused for every row.
     */
    private int ivSelected;
    /**
     * Notified after each single check toggle so the owner can react; the bulk selection methods
     * never call it.
     */
    private RefreshListener refreshListener;
    /**
     * Gallery id used when the first row is tapped, and also passed as strNetworkId on enterprise
     * image taps.
     */
    private String networkId = "";
    /**
     * Compared with each row's user id to decide whether canSendReferral goes into the business
     * gallery bundle.
     */
    private String loginUserId = "";
    private String languageId = "";
    private int themeId;

    /**
     * View holder stored as the row view's tag so recycled rows skip the findViewById lookups.
     */
    private class Holder {
        private ImageView ivUser;
        private ImageView ivEnterprise;
        private ImageView ivCheck;
        private TextView tvUserName;
        private TextView tvEnterpriseName;
        private TextView tvIndustry;
    }


    /**
     * context must be a MainActivity, otherwise the cast below throws ClassCastException.
     * Preferences are read only here, so later language or theme changes are not seen by this
     * adapter instance.
     */
    public FollowMemberNetworkListAdapter(Context context,RefreshListener listener, ArrayList<FollowMemberModel> list,String id ){
        mContext = context;
        mMemberList= list;
        networkId =id;
        refreshListener = listener;
        application = (MainActivity) context;
        languageId = Preferences.getPreference(context,context.getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(context,context.getString(R.string.pref_key_theme_id));
        loginUserId = Preferences.getPreference(context,context.getString(R.string.pref_key_userId));
    }
    /**
     * Returns the same list passed to the constructor, with follow flags as last changed by taps
     * or bulk selection.
     */
    public ArrayList<FollowMemberModel> getMemberList() {
        return mMemberList;
    }


    @Override
    public int getCount() {
        return mMemberList.size();
    }

    @Override
    public Object getItem(int position) {
        return mMemberList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row position doubles as the id, so ids shift whenever the list order or size changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder;

        final FollowMemberModel model;

        // Only a fresh inflation does the lookups; a recycled view reuses its holder from the tag,
        // so every view below must be rebound on each call.
        if(convertView == null){
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_invite_members,null);
            holder.ivUser = (ImageView) convertView.findViewById(R.id.invite_members_row_img_user);
            holder.ivEnterprise = (ImageView) convertView.findViewById(R.id.invite_members_row_img_enterprise);
            holder.ivCheck = (ImageView) convertView.findViewById(R.id.invite_members_row_img_checked);
            holder.tvUserName = (TextView) convertView.findViewById(R.id.invite_members_row_tv_userName);
            holder.tvEnterpriseName = (TextView) convertView.findViewById(R.id.invite_members_row_tv_enterprise);
            holder.tvIndustry = (TextView) convertView.findViewById(R.id.invite_members_row_tv_enterprise_industry);

            // The name is built from the theme number, so themeId 2 looks up icon_checked_theme_2;
            // the result goes into the shared field used by all rows.
            ivSelected = mContext.getResources().getIdentifier("@drawable/icon_checked_theme_"+themeId, null, "com.IBNISLAMIC");

            convertView.setTag(holder);
        }else{
            holder = (Holder) convertView.getTag();
        }

        // Captured as final so each listener created below acts on the member bound in this call;
        // rebinding a recycled row replaces the listeners, keeping them in step with the new
        // model.
        model = mMemberList.get(position);

        // A missing image may arrive as the text "null" as well as a Java null; both cases fall
        // back to a default person image.
        if(model.getUserImage() != null && !model.getUserImage().equals("null")){
            application.imageLoader.displayImage(model.getUserImage(),holder.ivUser,application.optionsPerson);
        }else {
            application.imageLoader.displayImage("http://upload.example/default/default_person_image.png",holder.ivUser,application.optionsPerson);
        }
        // Same fallback rule for the enterprise logo, using the business display options.
        if(model.getEnterpriseImage() != null && !model.getEnterpriseImage().equals("null")){
            application.imageLoader.displayImage(model.getEnterpriseImage(),holder.ivEnterprise,application.optionsBusiness);
        }else {
            application.imageLoader.displayImage("http://upload.example/default/default-bizlogo-darker.png",holder.ivEnterprise,application.optionsBusiness);
        }


        holder.tvUserName.setText(model.getUserName());
        holder.tvEnterpriseName.setText(model.getEnterpriseName());
        holder.tvIndustry.setText(model.getIndustryName());

        // User views carry the user id while enterprise and check views carry the row position;
        // the click handlers below parse the position back out of these tags.
        holder.ivUser.setTag(model.getUserId());
        holder.tvUserName.setTag(model.getUserId());
        holder.ivEnterprise.setTag(position);
        holder.tvEnterpriseName.setTag(position);
        holder.ivCheck.setTag(position);

        // The icon is set from the model flag on every bind, so a recycled row never keeps the
        // previous member's check state.
        if(model.isFollow()){
            holder.ivCheck.setImageResource(ivSelected);
        }else{
            holder.ivCheck.setImageResource(R.drawable.ic_unchecke);
        }

        holder.ivCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every handler here proceeds only when CommonUtils.isClickEnable() returns true;
                // otherwise the tap is ignored.
                if(CommonUtils.isClickEnable()) {
                    // Position comes from the tag set during the latest bind, e.g. tapping the
                    // third row gives 2 and flips member 2's flag.
                    int pos = Integer.parseInt(v.getTag().toString());

                    mMemberList.get(pos).setFollow(!mMemberList.get(pos).isFollow());

                    // Redraws the rows so the icon matches the flipped flag, then tells the
                    // listener.
                    notifyDataSetChanged();
                    refreshListener.onRefresh();
                }
            }
        });

        holder.tvEnterpriseName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    int position = Integer.parseInt(v.getTag().toString());
                    // The first row opens the network gallery for networkId rather than that
                    // member's enterprise gallery; any other row opens the enterprise gallery for
                    // its own member.
                    if (position == 0) {
                        // Online the gallery always opens; offline it opens only when the local
                        // network gallery table reports one for networkId, otherwise a no-internet
                        // dialog is shown.
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new NetworkGalleryFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_network_id), networkId);
                            fragment.setArguments(bundle);

                            // getClass() here is the anonymous listener's class, so the back stack
                            // entry carries its name, not the adapter's.
                            String backStateName = getClass().getName();

                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            // add keeps the current fragment under the new one, and addToBackStack
                            // lets Back pop the gallery off again.
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();

                        } else if (application.dbTableNetworkGallery.isGalleryAvailable(networkId)) {
                            // Builds the same fragment as the online branch; only the availability
                            // check that leads here differs.
                            Fragment fragment = new NetworkGalleryFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_network_id), networkId);
                            fragment.setArguments(bundle);

                            String backStateName = getClass().getName();

                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            // Both the message and the button label are looked up by languageId in
                            // the translation table.
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    } else {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new BusinessGalleryFragment();

                            Bundle bundle = new Bundle();
                            // Unlike the enterprise image tap, this path passes only the
                            // enterprise id, with no referral flag or network id.
                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
                            fragment.setArguments(bundle);

                            String backStateName = getClass().getName();

                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else if (application.dbTableBusinessGallery.isGalleryAvailable(model.getEnterpriseId())) {
                            Fragment fragment = new BusinessGalleryFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
                            fragment.setArguments(bundle);

                            String backStateName = getClass().getName();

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
            }
        });

        // Opens the member's user gallery by user id, trying online first, then the local user
        // gallery table, then the dialog, as the enterprise taps do.
        holder.tvUserName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new UserGalleryFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
                        fragment.setArguments(bundle);

                        String backStateName = getClass().getName();

                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    } else if (application.dbTableUserGallery.isGalleryAvailable(model.getUserId())) {
                        Fragment fragment = new UserGalleryFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
                        fragment.setArguments(bundle);

                        String backStateName = getClass().getName();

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

        // Same routing as the enterprise name tap, but the business gallery bundle also carries
        // the network id and, when allowed, a referral flag.
        holder.ivEnterprise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    int position = Integer.parseInt(v.getTag().toString());
                    if (position == 0) {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new NetworkGalleryFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_network_id), networkId);
                            fragment.setArguments(bundle);

                            String backStateName = getClass().getName();

                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();

                        } else if (application.dbTableNetworkGallery.isGalleryAvailable(networkId)) {
                            Fragment fragment = new NetworkGalleryFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_network_id), networkId);
                            fragment.setArguments(bundle);

                            String backStateName = getClass().getName();

                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    } else {
                        if (CommonUtils.isNetworkAvailable(mContext)) {
                            Fragment fragment = new BusinessGalleryFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
                            // TextUtils.equals treats two nulls as equal, so canSendReferral is
                            // set only when the member's user id differs from the logged-in
                            // user's; when they match, the key is simply absent.
                            if (!TextUtils.equals(model.getUserId(), loginUserId)) {
                                bundle.putBoolean("canSendReferral", true);
                            }
                            // Sent under a literal key, unlike the other ids, which use string
                            // resources as keys.
                            bundle.putString("strNetworkId", networkId);
                            fragment.setArguments(bundle);

                            String backStateName = getClass().getName();

                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else if (application.dbTableBusinessGallery.isGalleryAvailable(model.getEnterpriseId())) {
                            Fragment fragment = new BusinessGalleryFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
                            // Same referral rule as the online branch, so the offline gallery gets
                            // an identical bundle.
                            if (!TextUtils.equals(model.getUserId(), loginUserId)) {
                                bundle.putBoolean("canSendReferral", true);
                            }
                            bundle.putString("strNetworkId", networkId);
                            fragment.setArguments(bundle);

                            String backStateName = getClass().getName();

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
            }
        });

        // The image tap follows the user name tap step for step, opening the same user gallery
        // with the same bundle.
        holder.ivUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new UserGalleryFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
                        fragment.setArguments(bundle);

                        String backStateName = getClass().getName();

                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    } else if (application.dbTableUserGallery.isGalleryAvailable(model.getUserId())) {
                        Fragment fragment = new UserGalleryFragment();

                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
                        fragment.setArguments(bundle);

                        String backStateName = getClass().getName();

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

        return convertView;
    }

    /**
     * Sets every flag to true and redraws once after the loop; a null or empty list is left alone
     * and nothing is redrawn.
     */
    public void selectAllItems(){
        if(mMemberList!= null && mMemberList.size() > 0){
            for (int i=0;i<mMemberList.size();i++){
                mMemberList.get(i).setFollow(true);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Clears every flag, with the same empty-list and no-listener behaviour as selectAllItems.
     */
    public void deSelectAllItems(){
        if(mMemberList!= null && mMemberList.size() > 0){
            for (int i=0;i<mMemberList.size();i++){
                mMemberList.get(i).setFollow(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Stops at the first member not followed. A null or empty list returns true, so this and
     * isAllItemDeSelected are both true for an empty list.
     */
    public boolean isAllItemSelected(){
        boolean isAllSelected = true;
        if(mMemberList!= null && mMemberList.size() > 0) {
            for (int i = 0; i < mMemberList.size(); i++) {
                if (!mMemberList.get(i).isFollow()) {
                    isAllSelected = false;
                    break;
                }
            }
        }
        return isAllSelected;
    }
    /**
     * Mirror of isAllItemSelected: false as soon as any member is followed, and true for a null or
     * empty list.
     */
    public boolean isAllItemDeSelected(){
        boolean isAllSelected = true;
        if(mMemberList!= null && mMemberList.size() > 0) {
            for (int i = 0; i < mMemberList.size(); i++) {
                if (mMemberList.get(i).isFollow()) {
                    isAllSelected = false;
                    break;
                }
            }
        }
        return isAllSelected;
    }


}
