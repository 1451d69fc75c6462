/*
 * Backs a list of users to block: each row shows a photo, a name, a translated ID label, a country
 * and a theme-coloured checkbox. Checking a row records its position in mapSelectedItem and sets
 * the model's selected flag, so recycled rows redraw the right state. getSelectedItemsArrayList
 * turns the checked rows into numeric user ids. Tapping a row's photo or name opens that user's
 * UserGalleryFragment on top of container_body if there is a network, or if the gallery is stored
 * locally; otherwise it shows a no-internet dialog.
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
import java.util.Iterator;
import java.util.Map;

public class AddToBlockListAdapter extends BaseAdapter {

	/**
	 * Shared with the caller; changeObject writes selection flags back into these models, and
	 * getView reads them to restore checkbox state.
	 */
	private ArrayList<BlockModel> mArrayList;
	private Context mContext;
	/**
	 * The constructor casts the context to MainActivity, so it must be one or construction throws
	 * ClassCastException; it provides the image loader, translation and gallery tables, and the
	 * fragment manager.
	 */
	private MainActivity application;
	private String languageId;
	/**
	 * themeId is read once in the constructor; id_img_check is resolved from it each time a new
	 * row view is inflated.
	 */
	private int id_img_check, themeId;
	// map for checkbox select
	private HashMap<Integer, BlockModel> mapSelectedItem = new HashMap<Integer, BlockModel>();

	/**
	 * Caches the row's child views so recycled rows skip findViewById.
	 */
	public class Holder {
		private ImageView ivMain;
		private TextView tvName, tvIbnId, tvLocation;
		private CheckBox mCheckBox;
	}

	public AddToBlockListAdapter(Context mContext, RefreshListener objRefreshListener, ArrayList<BlockModel> arrayList) {
		languageId = "";
		this.mContext = mContext;
		mArrayList = arrayList;
		application = (MainActivity) mContext;
		// Language and theme are read once here, so later preference changes are not seen by an
		// existing adapter.
		languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
		themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
	}

	@Override
	public int getCount() {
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

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		final Holder holder;
		// A null convertView means a fresh row must be inflated; otherwise the holder stored in
		// its tag is reused.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_add_to_block_list, null);

			holder.ivMain = (ImageView) convertView.findViewById(R.id.iv_main_row_add_to_block_list);

			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_row_add_to_block_list);
			
			holder.tvIbnId = (TextView) convertView.findViewById(R.id.tv_ibn_id_row_add_to_block_list);

			holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_country_row_add_to_block_list);

			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.cb_row_add_to_block_list);

			// The drawable name is built from the theme, e.g. theme 3 gives
			// "@drawable/icon_checked_theme_3".
			String uri = "@drawable/icon_checked_theme_" + themeId;
			id_img_check = mContext.getResources().getIdentifier(uri, null, "com.IBNISLAMIC");

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		final BlockModel model = mArrayList.get(position);
		// A literal "null" string counts as no image, just like a null path, and the default
		// person image is shown instead.
		if (model.getImagePath() != null && !model.getImagePath().equals("null")) application.imageLoader.displayImage(model.getImagePath(), holder.ivMain, application.optionsPerson);
		else application.imageLoader.displayImage("http://upload.images.example/default/default_person_image.png", holder.ivMain, application.optionsPerson);
		
		// The user id is carried in view tags so the click handlers read it from the clicked view.
		holder.ivMain.setTag(model.getUserId());
		holder.tvName.setTag(model.getUserId());

		holder.mCheckBox.setTag(position);
		// The old listener is removed first, so setChecked below, which restores the stored state,
		// does not trigger it and change the map or the model.
		holder.mCheckBox.setOnCheckedChangeListener(null);
		holder.mCheckBox.setChecked(model.getSelected());
		
		if (model.getSelected()) holder.mCheckBox.setButtonDrawable(id_img_check);
		else holder.mCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
		
		holder.tvName.setText(model.getUserName());
		
		// The translated "ID:" label is followed by a space and the model's ibn id.
		holder.tvIbnId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:")+" "+model.getIbnId());

		holder.tvLocation.setText(model.getCountry());
		
		holder.ivMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Nothing happens unless CommonUtils.isClickEnable() allows the click.
				if (CommonUtils.isClickEnable()) {
					String ownerId = String.valueOf(v.getTag());
					// When online the gallery opens at once; when offline it opens only if
					// dbTableUserGallery has it, else an OK dialog shows the translated
					// no-internet alert.
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment objFragment = new UserGalleryFragment();

						Bundle args = new Bundle();
						args.putString(mContext.getString(R.string.intent_user_id), ownerId);
						objFragment.setArguments(args);

						// The back-stack entry is named after this listener class, and the
						// fragment is added over the current one rather than replacing it.
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, objFragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else {
						if (application.dbTableUserGallery.isGalleryAvailable(ownerId)) {
							Fragment objFragment = new UserGalleryFragment();

							Bundle args = new Bundle();
							args.putString(mContext.getString(R.string.intent_user_id), ownerId);
							objFragment.setArguments(args);

							String backStateName = this.getClass().getName();
							FragmentManager fragmentManager = application.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, objFragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						} else CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
					}
				}
			}
		});

		// Same navigation as the photo click, using the user id tagged on the name view.
		holder.tvName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					String ownerId = String.valueOf(v.getTag());
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment objFragment = new UserGalleryFragment();

						Bundle args = new Bundle();
						args.putString(mContext.getString(R.string.intent_user_id), ownerId);
						objFragment.setArguments(args);

						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, objFragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else {
						if (application.dbTableUserGallery.isGalleryAvailable(ownerId)) {
							Fragment objFragment = new UserGalleryFragment();

							Bundle args = new Bundle();
							args.putString(mContext.getString(R.string.intent_user_id), ownerId);
							objFragment.setArguments(args);

							String backStateName = this.getClass().getName();
							FragmentManager fragmentManager = application.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, objFragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						} else CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
					}
				}
			}
		});
		
		holder.mCheckBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// The position comes from the tag set in the same getView call that captured
				// model, so the two refer to the same row.
				int position = (Integer) buttonView.getTag();
				if (isChecked) {
					holder.mCheckBox.setButtonDrawable(id_img_check);
					mapSelectedItem.put(position, model);
					changeObject(position, true);

				} else {
					holder.mCheckBox.setButtonDrawable(R.drawable.ic_unchecke);

					// Unchecking changes the model only if this position was recorded in the map.
					if (mapSelectedItem.containsKey(position)) {
						mapSelectedItem.remove(position);
						changeObject(position, false);
					}

				}
			}
		});

		return convertView;
	}

	/**
	 * True when at least one row is currently checked.
	 */
	public boolean isAnyItemSelected() {
		if (mapSelectedItem != null && mapSelectedItem.size() > 0) return true;
		else return false;
	}

	/**
	 * Sets the flag on the model at this position; the set call stores the same object back into
	 * the list.
	 */
	public void changeObject(int position, boolean isSelected) {
		BlockModel objModel = mArrayList.get(position);
		objModel.setSelected(isSelected);
		mArrayList.set(position, objModel);
	}
	
	/**
	 * The order follows HashMap iteration, not row order; a user id that is not an integer makes
	 * parseInt throw NumberFormatException.
	 */
	public ArrayList<Integer> getSelectedItemsArrayList() {
		ArrayList<Integer> list = new ArrayList<>();
		Iterator<Map.Entry<Integer, BlockModel>> itr = mapSelectedItem.entrySet().iterator();
		while (itr.hasNext()) {
			Map.Entry<Integer, BlockModel> pair = itr.next();
			BlockModel objModel = pair.getValue();
			list.add(Integer.parseInt(objModel.getUserId()));
		}
		return list;
	}
}
