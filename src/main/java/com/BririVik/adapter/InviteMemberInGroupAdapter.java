/*
 * Backs a list of users to invite into a group, drawing each row with a photo, a name and a check
 * box, and tracking which rows are checked. Check state lives in two places: the selected flag on
 * each UserModel in the list passed in, which getView reads to set the box, and a map from row
 * position to user id, which the check listener uses to refuse a second row carrying the same user
 * id. Tapping the name or photo opens that user's gallery fragment in the host MainActivity. The
 * RefreshListener is called after selection changes, and the public select and query methods act
 * only on the model flags.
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.UserModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Rows are recycled through a ViewHolder, so every per-row setting, listeners included, is
 * reapplied on each getView call.
 */
public class InviteMemberInGroupAdapter extends BaseAdapter
{
    //--------------------Context & Adapter------------------------
    private Context mContext;
    private LayoutInflater mInflater;

    /**
     * The same list object the caller passed in, so selection flags set here change the caller's
     * models.
     */
    private ArrayList<UserModel> userList;

    //---------------Common Objects-------------------------------
    private MainActivity application;
    /**
     * Read once at construction; it picks the check box drawable for newly inflated rows.
     */
    private int themeId;
    /**
     * Language id used to translate dialog texts; empty until the constructor reads it from
     * preferences.
     */
    private String languageId="";

    //---------------------------Others----------------------------------
    // row position -> user id of checked rows
    private ConcurrentHashMap hashMap;
    //---------------------------Interfaces------------------------------
    private RefreshListener refreshListener;

    //---------------Constrcutor for initialization---------------------
    public InviteMemberInGroupAdapter(final Context context,
                                      final RefreshListener refreshListener,
                                      ArrayList<UserModel> mUserList)
    {
        this.mContext=context;
        this.userList=mUserList;
        mInflater=LayoutInflater.from(mContext);
        this.refreshListener=refreshListener;
        // The context must be a MainActivity or this cast throws ClassCastException; its image
        // loader, fragment manager and database tables are used by every row.
        application = (MainActivity)mContext;
        languageId = Preferences.getPreference(mContext,mContext.getString(R.string.pref_key_language_id));
        themeId = Preferences.getPreference_int(mContext,mContext.getString(R.string.pref_key_theme_id));
        // Starts empty; entries are added and removed only by the check listener set up in
        // getView.
        hashMap=new ConcurrentHashMap();

    }

    @Override
    public int getCount() {
        // A null list passed to the constructor makes this throw, while the public helpers below
        // check for null.
        return userList.size();
    }

    @Override
    public Object getItem(int position)
    {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        // The row position doubles as the id, so ids shift when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        final ViewHolder holder;
        if(convertView==null)
        {
            // Views are looked up once per inflated row; recycled rows get them back from the tag.
            convertView=mInflater.inflate(R.layout.row_invite_member_in_group,null);
            holder =new ViewHolder();

            holder.ivUser=(ImageView)convertView.findViewById(R.id.iv_main_row_invite_member_in_group);
            holder.tvUserName=(TextView)convertView.findViewById(R.id.tv_username_row_invite_member_in_group);
            holder.checkBox=(CheckBox)convertView.findViewById(R.id.cb_row_invite_member_in_group);
            // The drawable name ends with the theme id, so theme 3 gives selector_check_theme_3;
            // this runs only on inflation, so a recycled row keeps the drawable it was built with.
            int id_selector = mContext.getResources().getIdentifier("@drawable/selector_check_theme_"+themeId, null, "com.IBNISLAMIC");
            holder.checkBox.setButtonDrawable(id_selector);

            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder)convertView.getTag();
        }
        // Final so the listeners below can capture it; they are replaced on each bind, so the
        // captured model always matches the row's current position.
        final UserModel model= userList.get(position);
        // The row position is stored on the box because views are recycled, and the listener reads
        // the position from this tag rather than from the captured one. The tag is set before
        // setChecked, and the old row's listener is cleared first so that call fires no listener.
        holder.checkBox.setTag(position);
        holder.checkBox.setOnCheckedChangeListener(null);
        // The box mirrors the model flag, not the map; with the listener removed, this neither
        // touches the map nor calls the refresh listener.
        if(model.isSelected())
        {
            holder.checkBox.setChecked(true);
        }
        else
        {
            holder.checkBox.setChecked(false);
        }

        holder.tvUserName.setText(model.getUserName());
        // Both views carry the user id as a tag, but the click listeners below take the id from
        // the captured model.
        holder.ivUser.setTag(model.getUserId());
        holder.tvUserName.setTag(model.getUserId());
        // TextUtils.isEmpty is already true for null, so a null or empty image path falls through
        // to the default person image.
        if(!TextUtils.isEmpty(model.getUserImage())&&model.getUserImage()!=null)
        {
            holder.ivUser.setScaleType(ImageView.ScaleType.CENTER_CROP);
            application.imageLoader.displayImage(model.getUserImage(),holder.ivUser,application.optionsPerson);

        }
        else
        {

            application.imageLoader.displayImage("http://upload.images.example/default/default_person_image.png",holder.ivUser,application.optionsPerson);
        }

        // Every tap is gated by isClickEnable. Online, the gallery fragment opens directly;
        // offline, it opens only when the local gallery table reports this user's gallery,
        // otherwise a translated no-internet dialog is shown.
        holder.tvUserName.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if(CommonUtils.isClickEnable())
                {
                    if(CommonUtils.isNetworkAvailable(mContext))
                    {
                        //------------------------------------User Gallery data from server------------------
                        Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id),model.getUserId());
                        fragment.setArguments(bundle);
                        // Here this is the anonymous click listener, so the back stack entry is
                        // named after that listener class.
                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // Added rather than replaced, so the list stays beneath; with
                        // addToBackStack, Back pops the gallery and returns to this list.
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();

                    }
                    else
                    {
                        //---------------------------------Check from local database---------------------------
                        if(application.dbTableUserGallery.isGalleryAvailable(model.getUserId()))
                        {

                            Fragment fragment = new UserGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_user_id),model.getUserId());
                            fragment.setArguments(bundle);
                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();

                        }
                        else
                        {

                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
                        }

                    }

                }

            }
        });

        // Same behaviour as tapping the name, for the photo.
        holder.ivUser.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

                if(CommonUtils.isClickEnable())
                {
                    if(CommonUtils.isNetworkAvailable(mContext))
                    {
                        //------------------------------------User Gallery data from server------------------
                        Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id),model.getUserId());
                        fragment.setArguments(bundle);
                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();

                    }
                    else
                    {
                        //---------------------------------Check from local database---------------------------
                        if(application.dbTableUserGallery.isGalleryAvailable(model.getUserId()))
                        {

                            Fragment fragment = new UserGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_user_id),model.getUserId());
                            fragment.setArguments(bundle);
                            String backStateName = this.getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();

                        }
                        else
                        {

                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
                                    mContext.getString(R.string.alert_no_internet)),
                                    application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
                        }

                    }

                }


            }
        });
        final ViewHolder finalHolder = holder;
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                // Position is unboxed from the Integer tag stored during binding, so it matches
                // this view's current row.
                int pos= (int) buttonView.getTag();


                // Blocked users can never stay checked; the else branch at the end handles them.
                if(!model.isBlock())
                {
                    if(isChecked)
                    {
                        // With entries present, each entry for another row is compared with this
                        // row's user id. Example: map {0=u1}; checking row 3 whose id is u1
                        // matches, shows the already-selected dialog and unchecks; checking row 2
                        // whose id is u2 finds no match and adds 2=u2. If the only entry is for
                        // this same row, nothing is added.
                        if(hashMap!=null&&hashMap.size()>0)
                        {
                            Set set = hashMap.entrySet();
                            Iterator iterator = set.iterator();
                            while (iterator.hasNext())
                            {
                                Map.Entry mentry = (Map.Entry) iterator.next();
                                if (pos != Integer.parseInt(mentry.getKey().toString())) {
                                    if (userList.get(pos).getUserId().equalsIgnoreCase(mentry.getValue().toString())) {
                                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
                                                "You have already selected this user") + " " + userList.get(pos).getUserName(),
                                                application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                        userList.get(pos).setSelected(false);
                                        // Unchecking here fires this listener again with isChecked
                                        // false, which clears the flag and removes any entry for
                                        // this position before the refresh below.
                                        buttonView.setChecked(false);
                                        refreshListener.onRefresh();
                                        return;
                                    } else {

                                        // Stops the same id being added again when further entries
                                        // are visited after this row was already added during this
                                        // loop.
                                        if (!hashMap.containsValue(userList.get(pos).getUserId())) {
                                            hashMap.put(pos, userList.get(pos).getUserId());
                                            userList.get(pos).setSelected(true);

                                            // Checking calls the refresh listener only when it
                                            // leaves every row selected.
                                            if (isAllItemSelected())
                                                refreshListener.onRefresh();


                                        }


                                    }
                                }
                            }


                        }
                        else
                        {
                            // Empty map: the first check is recorded with no duplicate test.
                            hashMap.put(pos, userList.get(pos).getUserId());
                            userList.get(pos).setSelected(true);
                            if (isAllItemSelected()) {
                                refreshListener.onRefresh();
                            }
                        }
                    }
                    else
                    {

                        // Unchecking always clears the flag and refreshes, whether or not this
                        // position had a map entry.
                        userList.get(pos).setSelected(false);
                        if(hashMap!=null&&hashMap.size()>0&&hashMap.containsKey(pos))
                        {
                            hashMap.remove(pos);

                        }
                        refreshListener.onRefresh();
                    }
                }
                else
                {
                    // Unchecks the box the user just checked and shows the privacy message; the
                    // model flag and map are left as they were.
                    finalHolder.checkBox.setChecked(false);
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,"You can't add this user to group because of privacy settings."),
                            application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));

                }
            }
        });


        return convertView;
    }



    /**
     * Holds the three row views so recycled rows skip findViewById.
     */
    private class ViewHolder
    {
        private ImageView ivUser;
        private TextView tvUserName;
        private CheckBox checkBox;

    }

    //--------------Public Methods------------------
    public void selectAllItems()
    {
        // Sets only the model flags and redraws; binding removes the check listener before setting
        // each box, so the position map gains no entries.
        if(userList!=null&&userList.size()>0)
        {
            for(int i=0;i<userList.size();i++)
            {
                userList.get(i).setSelected(true);
            }
            notifyDataSetChanged();
        }
    }
    /**
     * Clears every flag and redraws; for the same reason as selectAllItems, map entries from
     * earlier taps stay in place.
     */
    public void deSelectAllItems()
    {
        if(userList!=null&&userList.size()>0)
        {
            for(int i=0;i<userList.size();i++)
            {
                userList.get(i).setSelected(false);
            }
            notifyDataSetChanged();
        }
    }

    public boolean isAllItemSelected()
    {
        // Starts true, so a null or empty list counts as all selected.
        boolean isAllSelected=true;
        if(userList!=null&&userList.size()>0)
        {
            for(int i=0;i<userList.size();i++)
            {
                // Stops at the first unselected model.
                if(!userList.get(i).isSelected())
                {
                    isAllSelected=false;
                    return isAllSelected;

                }
            }
            return isAllSelected;
        }
        else
            return isAllSelected;


    }


    public boolean isAllItemDeSelected()
    {
        // Also true for a null or empty list, since the loop is skipped.
        boolean isAllSelected=true;
        if(userList!=null&&userList.size()>0)
        {
            for(int i=0;i<userList.size();i++)
            {
                // False as soon as any model is selected.
                if(userList.get(i).isSelected())
                {
                    isAllSelected=false;
                    return isAllSelected;

                }
            }
            return isAllSelected;
        }
        else
            return isAllSelected;


    }

    public boolean isAnyMemberBlocked()
    {
        // False for a null or empty list; the loop returns true at the first blocked model.
        boolean isBlock=false;
        if(userList!=null&&userList.size()>0)
        {
            for(int i=0;i<userList.size();i++)
            {
                if(userList.get(i).isBlock())
                {
                    isBlock=true;
                    return isBlock;

                }
            }
            return isBlock;
        }
        else
            return isBlock;


    }



}
