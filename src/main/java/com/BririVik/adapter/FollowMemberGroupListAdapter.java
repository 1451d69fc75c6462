/*
 * Shows a list of members, each with a photo, name, translated "ID:" label and country, plus a
 * check image that marks whether the member is to be followed. The context must be the
 * MainActivity, whose imageLoader, dbTableLangTranslation and dbTableUserGallery are used while
 * binding and clicking. Tapping the check flips the model's follow flag, redraws the list and
 * calls the RefreshListener; tapping the photo or name opens a UserGalleryFragment when the
 * network is up or a stored gallery exists, and shows a translated no-internet dialog otherwise.
 * Select-all, deselect-all and the two all-state checks work on the same list the caller passed
 * in.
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
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.FollowMemberModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

public class FollowMemberGroupListAdapter extends BaseAdapter {

	private Context mContext;
	private RefreshListener refreshListener;
	private int themeId, ivSelected;
	private ArrayList<FollowMemberModel> mMemberList;
	private MainActivity application;
	private String languageId = "";

	public FollowMemberGroupListAdapter(Context context ,
			RefreshListener refreshListener , ArrayList<FollowMemberModel> memberModelList) {
		
		this.mContext = context;
		this.mMemberList = memberModelList;
		this.refreshListener = refreshListener;
		this.application = (MainActivity) mContext;
		
		this.themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
		this.languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
		
	}

	/**
	 * Returns the list the adapter holds, the same object passed to the constructor, so callers
	 * see every follow flag the adapter has changed.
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder viewHolder;

		if (convertView == null) {
			viewHolder = new Holder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.row_follow_member_group, null);

			viewHolder.ivUser = (ImageView) convertView
					.findViewById(R.id.iv_main_row_follow_member_group);
			viewHolder.ivCheck = (ImageView) convertView
					.findViewById(R.id.iv_check_row_follow_member_group);

			viewHolder.tvUserName = (TextView) convertView
					.findViewById(R.id.tv_name_row_follow_member_group);
			viewHolder.tvIbnId = (TextView) convertView
					.findViewById(R.id.tv_ibn_id_row_follow_member_group);
			viewHolder.tvCountry = (TextView) convertView
					.findViewById(R.id.tv_country_row_follow_member_group);

			// Select check box

			ivSelected = mContext
					.getResources()
					.getIdentifier(
							"@drawable/icon_checked_theme_" + themeId, null,
							"com.IBNISLAMIC");

			// The lookup of ivSelected above runs only on this inflation path, so it is done
			// before any bind sets a checked image.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}

		FollowMemberModel model = mMemberList.get(position);

		if (model.getUserImage() != null
				&& !model.getUserImage().equals("null")) {

			application.imageLoader
					.displayImage(
							model.getUserImage(),
							viewHolder.ivUser, application.optionsPerson);

		} else {
			application.imageLoader
					.displayImage(
							"http://cdn.network.example/default/default_person_image.png",
							viewHolder.ivUser, application.optionsPerson);
		}

		viewHolder.tvUserName.setText(model.getUserName());
		// Only the "ID:" label is translated; the id value is appended after one space, e.g. a
		// translated label and id 1024 give "<label> 1024".
		viewHolder.tvIbnId.setText(application.dbTableLangTranslation.getTranslateWord(languageId,"ID:")+" "+model.getIbnId());
		viewHolder.tvCountry.setText(model.getCountry());

		// Each view keeps its row position in the tag; the listeners read it back with
		// Integer.parseInt(v.getTag().toString()) rather than capturing it, so a recycled view
		// always acts on the row it currently shows.
		viewHolder.ivCheck.setTag(position);
		viewHolder.ivUser.setTag(position);
		viewHolder.tvUserName.setTag(position);

		// Both image states are set on every bind, since a recycled row may carry the check state
		// of another member.
		if (model.isFollow()) {
			viewHolder.ivCheck.setImageResource(ivSelected);
		} else {
			viewHolder.ivCheck.setImageResource(R.drawable.ic_unchecke);
		}

		// Flips the flag of the member at the tagged position, e.g. a false flag becomes true and
		// the checked theme image shows on the redraw; notifyDataSetChanged redraws the list, and
		// onRefresh lets the owner update state such as a select-all control.
		viewHolder.ivCheck.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (CommonUtils.isClickEnable()) {

					int pos = Integer.parseInt(v.getTag().toString());

					mMemberList.get(pos).setFollow(
							!mMemberList.get(pos).isFollow());
					notifyDataSetChanged();

					refreshListener.onRefresh();
				}
			}
		});

		// Opens the member's gallery when the device is online, or offline when dbTableUserGallery
		// reports a stored gallery for that user id; otherwise a no-internet dialog is shown.
		viewHolder.ivUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (CommonUtils.isClickEnable()) {
					
					int pos = Integer.parseInt(v.getTag().toString());

					if (CommonUtils.isNetworkAvailable(mContext)) {
						
						// The gallery fragment gets the user id through its arguments and is added
						// over R.id.container_body, so Back returns to this list.
						Fragment fragment = new UserGalleryFragment();

						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_user_id),
								mMemberList.get(pos).getUserId());
						fragment.setArguments(bundle);

						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application
								.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();

						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);

						fragmentTransaction.commit();

					} else if (application.dbTableUserGallery
							.isGalleryAvailable(mMemberList.get(pos)
									.getUserId())) {
						
						// Offline with a stored gallery, the same fragment is opened with the same
						// arguments as the online case.
						Fragment fragment = new UserGalleryFragment();

						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_user_id),
								mMemberList.get(pos).getUserId());
						fragment.setArguments(bundle);

						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application
								.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();

						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);

						fragmentTransaction.commit();

					} else {
						// Both the alert text and the button label are run through the translation
						// table for the current language id.
						CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
								mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId,
								mContext.getString(R.string.ok)));
					}
				}

			}
		});

		// Same navigation as tapping the photo: online, a stored gallery, or the no-internet
		// dialog.
		viewHolder.tvUserName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (CommonUtils.isClickEnable()) {
					
					int pos = Integer.parseInt(v.getTag().toString());
					
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new UserGalleryFragment();

						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_user_id),
								mMemberList.get(pos).getUserId());
						fragment.setArguments(bundle);

						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application
								.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();

						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);

						fragmentTransaction.commit();
					} else if (application.dbTableUserGallery
							.isGalleryAvailable(mMemberList.get(pos)
									.getUserId())) {
						
						Fragment fragment = new UserGalleryFragment();

						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_user_id),
								mMemberList.get(pos).getUserId());
						fragment.setArguments(bundle);

						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application
								.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();

						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);

						fragmentTransaction.commit();
					} else {
						CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
								mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId,
								mContext.getString(R.string.ok)));
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Sets every member to followed and redraws once; a null or empty list does nothing, not even
	 * a redraw.
	 */
	public void selectAllItems() {

		if (mMemberList != null && mMemberList.size() > 0) {

			for (int i = 0; i < mMemberList.size(); i++) {
				mMemberList.get(i).setFollow(true);
			}

			notifyDataSetChanged();

		}
	}

	/**
	 * Clears every follow flag and redraws once; a null or empty list is left as is.
	 */
	public void deSelectAllItems() {

		if (mMemberList != null && mMemberList.size() > 0) {

			for (int i = 0; i < mMemberList.size(); i++) {
				mMemberList.get(i).setFollow(false);
			}

			notifyDataSetChanged();

		}
	}

	/**
	 * Stops at the first member not followed; a null or empty list returns true. For flags [true,
	 * false] the loop ends at index 1 and returns false.
	 */
	public boolean isAllItemSelected() {

		boolean isAllSelected = true;

		if (mMemberList != null && mMemberList.size() > 0) {

			for (int i = 0; i < mMemberList.size(); i++) {

				if (!mMemberList.get(i).isFollow()) {
					isAllSelected = false;
					return isAllSelected;
				}
			}
		}

		return isAllSelected;
	}

	/**
	 * Mirror of isAllItemSelected: stops at the first followed member. A null or empty list also
	 * returns true, so both checks are true together only when there are no members; for [true,
	 * false] this returns false at index 0.
	 */
	public boolean isAllItemDeSelected() {

		boolean isAllSelected = true;

		if (mMemberList != null && mMemberList.size() > 0) {

			for (int i = 0; i < mMemberList.size(); i++) {

				if (mMemberList.get(i).isFollow()) {
					isAllSelected = false;
					return isAllSelected;
				}
			}
		}

		return isAllSelected;
	}

	private class Holder {

		private ImageView ivUser, ivCheck;
		private TextView tvUserName, tvIbnId, tvCountry;

	}
}
