/*
 * Binds a list of transfer network members to rows that show a business and its owner, each with
 * an image, a name and a checkbox, and lets checkbox taps select one member at a time. getView
 * reuses rows through a ViewHolder, fills each row from the TransferNetworkModel at that position
 * and attaches click handlers. A checkbox tap clears the previously tapped model, marks the new
 * one and calls notifyDataSetChanged so visible rows redraw from the models' selected flags.
 * Tapping a business name or logo opens a business gallery, and tapping a user name or photo opens
 * a user gallery, if the network is up or the gallery is stored locally; otherwise a translated
 * no-internet dialog is shown. The host must be a MainActivity, because the constructor casts the
 * context to it.
 */
package com.BririVik.adapter;

import android.app.Activity;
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
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.database.DBTableUserGallery;
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.TransferNetworkModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

/**
 * Single user data selection adapter.
 */
public class TransferNetworkUserListAdapter extends BaseAdapter {

	/**
	 * Holds the caller's list itself, with no copy, so selection flags set here are visible to the
	 * caller through getTransferNetworkMemberList.
	 */
	private ArrayList<TransferNetworkModel> transferNetworkMemberList;

	private LayoutInflater mInflater;

	private Context mContext;

	/**
	 * The same context cast to MainActivity; it supplies the shared image loader, its display
	 * options, the business gallery table and the fragment manager.
	 */
	private MainActivity application;

	RefreshListener refreshListener;

	/**
	 * Index of the model last selected by a checkbox tap, or -1 before any tap; used to clear that
	 * model's flag when a different row is tapped.
	 */
	private int previousPosition = -1;

	/**
	 * Language id used to translate the dialog message and button text; the empty default is
	 * overwritten in the constructor.
	 */
	private String languageId = "";

	/**
	 * Theme number that selects which checkbox selector drawable each row uses.
	 */
	private int themeId;
	private DBTableUserGallery dbTableUserGallery;
	private DBTableLangTranslation dbTableLangTranslation;

	public TransferNetworkUserListAdapter(Activity context, RefreshListener refreshListener, ArrayList<TransferNetworkModel> list) {
		mContext = context;
		transferNetworkMemberList = list;
		this.mInflater = LayoutInflater.from(mContext);
		this.refreshListener = refreshListener;
		this.application = (MainActivity) mContext;
		this.dbTableUserGallery = new DBTableUserGallery(mContext);
		this.dbTableLangTranslation = new DBTableLangTranslation(mContext);

		// Both preferences are read once here, so a later change of language or theme is not
		// picked up by an existing adapter.
		this.languageId = Preferences.getPreference(context, mContext.getString(R.string.pref_key_language_id));
		this.themeId = Preferences.getPreference_int(context, mContext.getString(R.string.pref_key_theme_id));
	}

	public ArrayList<TransferNetworkModel> getTransferNetworkMemberList() {
		return transferNetworkMemberList;
	}

	@Override
	public int getCount() {
		return transferNetworkMemberList.size();
	}

	@Override
	public Object getItem(int position) {
		return transferNetworkMemberList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new row is inflated and searched for its child views; a recycled row carries its
		// holder in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.row_transfer_network_member_list, null);
			holder.txtUserName = (TextView) convertView.findViewById(R.id.tv_business_owner_name_row_transfer_network_member_list);
			holder.txtEnterpriseName = (TextView) convertView.findViewById(R.id.tv_business_name_row_transfer_network_member_list);
			holder.mCheckBox = (CheckBox) convertView.findViewById(R.id.cb_row_transfer_network_member_list);
			holder.imgUser = (ImageView) convertView.findViewById(R.id.iv_business_owner_row_transfer_network_member_list);
			holder.imgEnterprise = (ImageView) convertView.findViewById(R.id.iv_business_row_transfer_network_member_list);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Declared final so the click listeners created below capture this row's model; a recycled
		// row gets fresh listeners on its next bind.
		final TransferNetworkModel model = transferNetworkMemberList.get(position);

		// Both null and the literal text "null" count as no image; a default picture is loaded
		// instead so a recycled row never keeps the previous member's logo.
		if (model.getEnterpriseImagePath() != null && !model.getEnterpriseImagePath().equals("null")) {
			application.imageLoader.displayImage(model.getEnterpriseImagePath(), holder.imgEnterprise, application.optionsBusiness);
		} else {
			application.imageLoader.displayImage("http://upload.app.example/default/default-bizlogo-darker.png", holder.imgEnterprise, application.optionsBusiness);
		}

		// Same null and "null" rule for the owner's photo, with a person placeholder and the
		// person display options.
		if (model.getUserImagePath() != null && !model.getUserImagePath().equals("null")) {
			application.imageLoader.displayImage(model.getUserImagePath(), holder.imgUser, application.optionsPerson);
		} else {
			application.imageLoader.displayImage("http://upload.app.example/default/default_person_image.png", holder.imgUser, application.optionsPerson);
		}

		holder.txtEnterpriseName.setText(model.getEnterpriseName());
		// The name and image views carry the enterprise or user id in their tags, refreshed on
		// every bind.
		holder.txtEnterpriseName.setTag(model.getEnterpriseId());
		holder.txtUserName.setText(model.getUserName());
		holder.txtUserName.setTag(model.getUserId());
		holder.imgEnterprise.setTag(model.getEnterpriseId());
		holder.imgUser.setTag(model.getUserId());
		// The position is read back in the checkbox click handler, so it must be reset on each
		// bind because the view may have shown another row before.
		holder.mCheckBox.setTag(position);

		// Builds the drawable name from the theme, for example theme 3 gives
		// selector_check_theme_3; getIdentifier returns 0 when no such resource is found.
		int id_selector = mContext.getResources().getIdentifier("@drawable/selector_check_theme_" + themeId, null, "com.IBNISLAMIC");
		holder.mCheckBox.setButtonDrawable(id_selector);

		// The checked state comes from the model on every bind, not from the view, so recycled
		// rows show the right state.
		if (model.isSelected()) {
			holder.mCheckBox.setChecked(true);
		} else {
			holder.mCheckBox.setChecked(false);
		}

		holder.mCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					int pos = (Integer) v.getTag();
					// Example: tapping row 2 and then row 5 clears row 2's flag, sets row 5's and
					// stores 5; tapping row 5 again keeps it selected, so a tap never unselects.
					if (previousPosition != -1) {
						transferNetworkMemberList.get(previousPosition).setSelected(false);
					}
					transferNetworkMemberList.get(pos).setSelected(true);
					previousPosition = pos;
					// A full redraw is needed because the previously selected row may be on screen
					// and must lose its check mark.
					notifyDataSetChanged();
				}
			}
		});

		holder.txtEnterpriseName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					// With a connection the gallery opens straight away; offline it opens only if
					// the application's business gallery table reports this enterprise's gallery
					// as available.
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new BusinessGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
						fragment.setArguments(bundle);
						// Inside the anonymous listener, this is the listener, so the back stack
						// entry is named after the listener class.
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						// The gallery is added on top of the current fragment in container_body
						// rather than replacing it, so popping the back stack reveals this list
						// again.
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else if (application.dbTableBusinessGallery.isGalleryAvailable(model.getEnterpriseId())) {
						Fragment fragment = new BusinessGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else {
						// Both the message and the button label are looked up in the translation
						// table with the stored language id.
						CommonUtils.dialogWithOk(mContext, dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
								dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
					}
				}
			}
		});

		// A tap on the business logo follows exactly the same rules as a tap on the business name.
		holder.imgEnterprise.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new BusinessGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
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
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else {
						CommonUtils.dialogWithOk(mContext, dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
								dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
					}
				}
			}
		});

		holder.txtUserName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					// Opens the user gallery with the member's user id in the arguments, under the
					// same network-or-local rule as the business gallery.
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new UserGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else if (dbTableUserGallery.isGalleryAvailable(model.getUserId())) {
						Fragment fragment = new UserGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else {
						CommonUtils.dialogWithOk(mContext, dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
								dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
					}
				}
			}
		});

		// A tap on the owner's photo follows exactly the same rules as a tap on the user name.
		holder.imgUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {

					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new UserGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else if (dbTableUserGallery.isGalleryAvailable(model.getUserId())) {
						Fragment fragment = new UserGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else {
						CommonUtils.dialogWithOk(mContext, dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
								dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
					}
				}
			}
		});

		// The same row view is returned whether it was newly inflated or recycled, now bound to
		// the model at this position.
		return convertView;
	}

	/**
	 * Caches the five child views of a row so rebinding a recycled row avoids repeated
	 * findViewById lookups.
	 */
	private class ViewHolder {
		TextView txtEnterpriseName, txtUserName;
		CheckBox mCheckBox;
		ImageView imgEnterprise, imgUser;
	}
}
