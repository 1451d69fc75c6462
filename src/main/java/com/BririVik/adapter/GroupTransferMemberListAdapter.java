/*
 * Binds a list of group members into rows with a profile image, a name and a checkbox, and keeps a
 * single selected member. Each row's checkbox changes the `selected` flag on the shared models and
 * redraws the list. The image and the name open a user gallery fragment over the activity's
 * container. Online, the gallery always opens; offline, it opens only if the local gallery table
 * has entries for that user, and otherwise a translated alert is shown. The constructor's context
 * must be a `MainActivity`, because the image loader, the database tables and the fragment manager
 * are all reached through it.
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
import android.widget.ImageView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.GroupTransferListModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

public class GroupTransferMemberListAdapter extends BaseAdapter {
    /**
     * The caller's list is held by reference and its models' selection flags are changed in place,
     * so the caller sees the same selection that `getTransferMemberList` returns.
     */
    private ArrayList<GroupTransferListModel> transferMemberList;
    private Context mContext;
    private MainActivity application;
    /**
     * Read once in the constructor and used to translate the offline alert text and its button
     * label.
     */
    private String languageId = "";
    /**
     * Index of the last row selected through this adapter, or -1 before any tap; the click handler
     * clears only this row before marking the new one.
     */
    private int    previousPosition = -1;
    
    public GroupTransferMemberListAdapter(Context context, RefreshListener refreshListener, ArrayList<GroupTransferListModel> transferMemberList) {
        mContext = context;
        this.transferMemberList = transferMemberList;
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
        // The cast throws `ClassCastException` if the context is not a `MainActivity`.
        application = ((MainActivity) context);
        
    }
    
    public int getCount() {
        return transferMemberList.size();
    } // getCount
    
    public Object getItem(int arg0) {
        return transferMemberList.get(arg0);
    } // getItem
    
    /**
     * Item ids are plain positions, so they change if the list is reordered.
     */
    public long getItemId(int position) {
        return position;
    } // getItemId
    
    /**
     * Reuses the recycled row and its holder when one is passed in, then rebinds every view and
     * listener for the current position so a recycled row shows nothing left over from its
     * previous item.
     */
    public View getView(int pos, View convertView, ViewGroup v) {
        final Holder holder;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_transfer_group_member_list, null);
            
            holder.ivUserProfile = (ImageView) convertView.findViewById(R.id.iv_name_row_transfer_group_member_list);
            holder.tvUserName = (IBNTextView) convertView.findViewById(R.id.tv_name_row_transfer_group_member_list);
            holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.cb_row_transfer_group_member_list);
            
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        } // if
        final GroupTransferListModel model = transferMemberList.get(pos);
        
        // A profile image stored as the literal text "null" is treated the same as a null value,
        // and the row falls back to the default person image.
        if (model.getProfileImage() != null && !model.getProfileImage().equals("null")) {
            application.imageLoader.displayImage(model.getProfileImage(), holder.ivUserProfile, application.optionsPerson);
        } else {
            application.imageLoader.displayImage("http://images.example/default/default_person_image.png", holder.ivUserProfile, application.optionsPerson);
        }
        // The user id is stored on the image and on the name view so their click handlers can read
        // it back from the view; `String.valueOf` turns a null id into "null".
        holder.ivUserProfile.setTag(model.getUserId());
        holder.tvUserName.setText(model.getUserName());
        holder.tvUserName.setTag(model.getUserId());
        // The position is stored on the checkbox, and the handler reads it from the tag instead of
        // relying on a value captured when the row was bound.
        holder.mCheckBox.setTag(pos);
        
        // Checked state always comes from the model, so a recycled checkbox never keeps the state
        // of the row it showed before.
        if(model.isSelected()){
            holder.mCheckBox.setChecked(true);
        } else {
            holder.mCheckBox.setChecked(false);
        }
        
        // Single selection: clear the previously selected member before selecting the clicked one
        holder.mCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A `CheckBox` toggles itself before this listener runs, so when the click is
                // refused the else branch resets it to the model's flag. Example: with
                // `previousPosition` 2 and a tap on row 5, row 2 is cleared, row 5 is set and
                // `previousPosition` becomes 5. Tapping the already selected row 5 clears and sets
                // it again, so it stays selected and the rebind re-checks the box.
                if(CommonUtils.isClickEnable()){
                    int pos = (Integer) v.getTag();
                    if(previousPosition != -1){
                        transferMemberList.get(previousPosition).setSelected(false);
                    }
                    transferMemberList.get(pos).setSelected(true);
                    previousPosition = pos;
                    // Redraws all visible rows so the old selection's checkbox is unchecked from
                    // its model.
                    notifyDataSetChanged();
                } else {
                    ((CheckBox) v).setChecked(transferMemberList.get((Integer) v.getTag()).isSelected());
                }
            }
        });
        
        holder.ivUserProfile.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    String intId = String.valueOf(v.getTag());
                    // When offline, the gallery can only be shown from data already stored for
                    // this user id.
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment innerFragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), intId);
                        innerFragment.setArguments(bundle);
                        // Inside the anonymous listener, `getClass()` returns the listener's own
                        // class, so its name is used as the back stack entry name.
                        String backStateName = this.getClass().getName();
                        
                        FragmentManager manager = application.getSupportFragmentManager();
                        FragmentTransaction ft = manager.beginTransaction();
                        // `add` keeps the current fragment under the new one, and the back stack
                        // entry lets Back remove the gallery again.
                        ft.add(R.id.container_body, innerFragment);
                        ft.addToBackStack(backStateName);
                        ft.commit();
                    } else {
                        if (application.dbTableUserGallery.isGalleryAvailable(intId)) {
                            Fragment innerFragment = new UserGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_user_id), intId);
                            innerFragment.setArguments(bundle);
                            String backStateName = this.getClass().getName();
                            
                            FragmentManager manager = application.getSupportFragmentManager();
                            FragmentTransaction ft = manager.beginTransaction();
                            ft.add(R.id.container_body, innerFragment);
                            ft.addToBackStack(backStateName);
                            ft.commit();
                        } else {
                            // Both the message and the button label are looked up in the
                            // translation table using the stored language id.
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });
        
        holder.tvUserName.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                // Same flow as the profile image handler, reading the user id stored on the name
                // view.
                if (CommonUtils.isClickEnable()) {
                    String intId = String.valueOf(v.getTag());
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment innerFragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), intId);
                        innerFragment.setArguments(bundle);
                        String backStateName = this.getClass().getName();
                        
                        FragmentManager manager = application.getSupportFragmentManager();
                        FragmentTransaction ft = manager.beginTransaction();
                        ft.add(R.id.container_body, innerFragment);
                        ft.addToBackStack(backStateName);
                        ft.commit();
                    } else {
                        if (application.dbTableUserGallery.isGalleryAvailable(intId)) {
                            Fragment innerFragment = new UserGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_user_id), intId);
                            innerFragment.setArguments(bundle);
                            String backStateName = this.getClass().getName();
                            
                            FragmentManager manager = application.getSupportFragmentManager();
                            FragmentTransaction ft = manager.beginTransaction();
                            ft.add(R.id.container_body, innerFragment);
                            ft.addToBackStack(backStateName);
                            ft.commit();
                        } else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });
        
        return convertView;
    } // getView
    
    /**
     * Returns the live list, so callers can find the member whose `isSelected` flag is set.
     */
    public ArrayList<GroupTransferListModel> getTransferMemberList() {
        return transferMemberList;
    }
    
    /**
     * Caches the three row views on each inflated row through `setTag`, so `findViewById` runs
     * only when a row is first inflated.
     */
    private class Holder {
        private ImageView ivUserProfile;
        private IBNTextView tvUserName;
        private CheckBox mCheckBox;
    } // Holder
    
} // GroupTransferMemberListAdapter
