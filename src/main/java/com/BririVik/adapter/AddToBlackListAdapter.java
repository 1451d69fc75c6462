/*
 * Shows users as rows with a photo, name, id, country and a checkbox, and tracks which rows are
 * ticked. Selection lives in two places: the selected flag on each BlockModel, which getView reads
 * to redraw the checkbox, and mapSelectedItem keyed by row position, which isAnyItemSelected and
 * getSelectedItemsArrayList read. The checkbox listener updates both together, the flag through
 * changeObject. Tapping the photo or name opens the user's gallery: always when online, and when
 * offline only if a stored gallery exists. The Context must be a MainActivity, since the
 * constructor casts it.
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
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.BlockModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddToBlackListAdapter extends BaseAdapter{
    private Context mContext;
    private ArrayList<BlockModel> mArrayList;
    /**
     * Maps row position to the model ticked there. Ticking the same position again overwrites the
     * entry instead of adding a second one.
     */
    private HashMap<Integer, BlockModel> mapSelectedItem=new HashMap<Integer, BlockModel>();
    /**
     * Resolved when the first row is inflated, which happens before any checkbox is drawn, and
     * shared by all rows afterwards.
     */
    private int id_img_check;
    private MainActivity application;
    private String languageId="";
    private int themeId;

    public AddToBlackListAdapter(Context c, RefreshListener refreshListener , ArrayList<BlockModel> arrayList) {
        mContext=c;
        mArrayList = arrayList;
        application=(MainActivity)mContext;
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
        themeId=Preferences.getPreference_int(mContext,mContext.getString(R.string.pref_key_theme_id));

    }
    @Override
    public int getCount() {
        // The list is kept by reference, so the count and the selected flags are shared with the
        // caller's list.
        return mArrayList.size();
    }

    @Override
    public Object getItem(int arg0) {
        return mArrayList.get(arg0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
    public class Holder{
        private ImageView ivMain;
        private TextView tvName;
        private TextView tvIbnId;
        private TextView tvLocation;
        private CheckBox mCheckBox;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final Holder holder;
        if(convertView==null){
            holder=new Holder();
            convertView=LayoutInflater.from(mContext).inflate(R.layout.row_add_to_black_list,null);
            holder.ivMain=(ImageView)convertView.findViewById(R.id.iv_main_row_add_to_black_list);
            holder.tvName=(TextView)convertView.findViewById(R.id.tv_name_row_add_to_black_list);
            holder.tvIbnId=(TextView)convertView.findViewById(R.id.tv_ibn_id_row_add_to_black_list);
            holder.tvLocation=(TextView)convertView.findViewById(R.id.tv_country_row_add_to_black_list);
            holder.mCheckBox=(CheckBox)convertView.findViewById(R.id.cb_row_add_to_black_list);
            // The drawable name comes from the theme id: theme 3 gives icon_checked_theme_3.
            id_img_check=mContext.getResources().getIdentifier("@drawable/icon_checked_theme_"+themeId,null,"com.IBNISLAMIC");
            convertView.setTag(holder);
        }else{
            holder=(Holder)convertView.getTag();
        }
        final BlockModel model=mArrayList.get(position);
        // Only null or the literal text "null" counts as no photo here; any other path, including
        // an empty one, goes to the image loader unchanged.
        if (model.getImagePath() != null && !model.getImagePath().equals("null")) {
            application.imageLoader.displayImage(model.getImagePath(), holder.ivMain, application.optionsPerson);
        } else {
            application.imageLoader.displayImage("http://cdn.example/default/default_person_image.png", holder.ivMain, application.optionsPerson);
        }
        // Both click handlers read the user id back from the tag of the tapped view.
        holder.ivMain.setTag(model.getUserId());
        holder.tvName.setTag(model.getUserId());

        // The checkbox tag holds the position, so the listener can find the row index.
        holder.mCheckBox.setTag(position);
        // The old listener is removed before setChecked so that restoring a recycled row's state
        // doesn't fire the previous row's listener and change its selection.
        holder.mCheckBox.setOnCheckedChangeListener(null);
        holder.mCheckBox.setChecked(model.getSelected());
        // The drawable is set here to match the state, because the listener that would normally
        // swap it isn't attached yet.
        if(model.getSelected()){
            holder.mCheckBox.setButtonDrawable(id_img_check);
        }else{
            holder.mCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
        }
        holder.tvName.setText(model.getUserName());
        holder.tvIbnId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:")+ " "+ model.getIbnId());
        holder.tvLocation.setText(model.getCountry());
        holder.ivMain.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                // When online, the gallery always opens. When offline, it opens only if
                // dbTableUserGallery reports a stored gallery for this id; otherwise the
                // no-internet dialog is shown.
                if (CommonUtils.isClickEnable()) {
                    final String intId=String.valueOf(v.getTag());
                    if(CommonUtils.isNetworkAvailable(mContext)){
                        Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), intId);
                        fragment.setArguments(bundle);
                        // Inside the anonymous listener, getClass() names the listener class, and
                        // that name becomes the back-stack entry name.
                        String backStateName = getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        // The gallery is added on top of the current screen, and addToBackStack
                        // lets Back return to this list.
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    }else{
                        if(application.dbTableUserGallery.isGalleryAvailable(intId)){
                            Fragment fragment = new UserGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_user_id), intId);
                            fragment.setArguments(bundle);
                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        }else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (CommonUtils.isClickEnable()) {
                    final String intId=String.valueOf(v.getTag());
                    if(CommonUtils.isNetworkAvailable(mContext)){
                        Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), intId);
                        fragment.setArguments(bundle);
                        String backStateName = getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    }else{
                        if(application.dbTableUserGallery.isGalleryAvailable(intId)){
                            Fragment fragment = new UserGalleryFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_user_id), intId);
                            fragment.setArguments(bundle);
                            String backStateName = getClass().getName();
                            FragmentManager fragmentManager = application.getSupportFragmentManager();
                            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        }else {
                            CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        holder.mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
                // The index comes from the tag set in getView, so it matches the row currently
                // bound to this view.
                final int index=(Integer) buttonView.getTag();
                if(isChecked){
                    holder.mCheckBox.setButtonDrawable(id_img_check);
                    // Ticking stores the model and sets its flag, so a later getView for this
                    // position redraws it checked.
                    mapSelectedItem.put(index, model);
                    changeObject(index,true);
                }else{
                    holder.mCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                    // Only an index already in the map is removed and has its flag cleared.
                    // Unchecking an index that isn't there changes only the drawable.
                    if(mapSelectedItem.containsKey(index)){
                        mapSelectedItem.remove(index);
                        changeObject(index, false);
                    }
                }
            }
        });
        return convertView;
    }
    public boolean isAnyItemSelected(){
        // Returns true when at least one position is ticked.
        if(mapSelectedItem!=null && mapSelectedItem.size()>0){
            return true;
        }
        return false;
    }
    /**
     * Sets the flag on the model in place. The set call stores the same object back, so position
     * must be inside the list.
     */
    public void changeObject(int position , boolean isSelected){
        final BlockModel objModel=mArrayList.get(position);
        objModel.setSelected(isSelected);
        mArrayList.set(position, objModel);
    }

    /**
     * Parses each ticked user id to an Integer; Integer.parseInt throws NumberFormatException for
     * a non-numeric id. The order follows HashMap iteration, not row order.
     */
    public ArrayList<Integer> getSelectedItemsArrayList() {
        ArrayList<Integer> selectedItems = new ArrayList<Integer>();

        for (Map.Entry<Integer, BlockModel> entry : mapSelectedItem.entrySet()) {
            BlockModel objModel = entry.getValue();
            selectedItems.add(Integer.parseInt(objModel.getUserId()));
        }
        return selectedItems;
    }
}
