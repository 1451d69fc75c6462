/*
 * Binds a list of enterprise rows for a mind map, each showing the owner's photo, the enterprise
 * logo and the enterprise name, with default images when no image is set. Each list item is cast
 * to MindMapLevel4EnterpriseMemberList when its row is drawn. Tapping the logo opens
 * BusinessGalleryFragment, and tapping the owner photo opens UserGalleryFragment. Both are added
 * over R.id.container_body of the hosting MainActivity and pushed onto its back stack. With no
 * network, a translated alert is shown instead.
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
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.model.MindMapLevel4EnterpriseMemberList;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

public class MindMapLevel4Adapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * Every item must be a MindMapLevel4EnterpriseMemberList, since getView casts each one without
	 * checking its type.
	 */
	private ArrayList<Object> postList;
	private MainActivity application;
	/**
	 * Read once in the constructor and used only to translate the no-internet alert and its button
	 * text.
	 */
	private String languageId = "";

	/**
	 * Adapter for the level 4 mind map list of enterprises.
	 * 
	 * @param context
	 *            : Context, must be the MainActivity
	 * @param list
	 *            : list of data
	 * @param postType
	 *            : not used
	 */
	public MindMapLevel4Adapter(Context context, ArrayList<Object> list, String postType) {

		this.mContext = context;
		this.postList = list;
		this.mInflater = LayoutInflater.from(mContext);
		// This cast throws ClassCastException unless the context is a MainActivity, whose image
		// loader, display options, translation table and fragment manager the adapter uses.
		this.application = (MainActivity) mContext;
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
		// The position doubles as the id, so ids are not stable when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated only when no recycled view is passed in, and its child views are
		// cached in a ViewHolder stored as the tag; recycled rows reuse that holder.
		if (convertView == null) {

			convertView = mInflater.inflate(R.layout.row_mind_map_level4, null);

			holder = new ViewHolder();
			holder.tvNameBusiness = (IBNTextView) convertView.findViewById(R.id.tvNameBusiness);
			holder.ivMainBusinessGroup = (ImageView) convertView.findViewById(R.id.ivMainBusinessGroup);
			holder.ivEnterpriseOwner = (ImageView) convertView.findViewById(R.id.ivEnterpriseOwner);
			holder.llVerticalLine = (LinearLayout) convertView.findViewById(R.id.llVerticalLine);

			convertView.setTag(holder);

		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// The connector line is hidden only on the last row; both branches set visibility because
		// a recycled row keeps its old state. With 3 items, position 2 hides it while positions 0
		// and 1 show it.
		if(position == (postList.size()-1))
			holder.llVerticalLine.setVisibility(View.GONE);
		else
			holder.llVerticalLine.setVisibility(View.VISIBLE);
		
		final MindMapLevel4EnterpriseMemberList model = (MindMapLevel4EnterpriseMemberList) postList.get(position);

		// Display Profile image of Enterprise Owner
		if (TextUtils.isEmpty(model.enterpriseOwnerImage) || model.enterpriseOwnerImage.equals("null")) {
			// An empty value and the literal text "null" both count as no image, so a default
			// person image is shown.
			application.imageLoader.displayImage("http://upload.assets.example/default/default_person_image.png", holder.ivEnterpriseOwner, application.optionsPerson);
		} else {
			// The scale type is set only when a real image is shown; the default image keeps
			// whatever scale type the view already had.
			holder.ivEnterpriseOwner.setScaleType(ImageView.ScaleType.CENTER_CROP);
			application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.enterpriseOwnerImage), holder.ivEnterpriseOwner, application.optionsPerson);
		}

		// Display Business Image of each business of Enterprise Owner
		if (TextUtils.isEmpty(model.enterpriseImage) || model.enterpriseImage.equals("null")) {
			application.imageLoader.displayImage("http://upload.assets.example/default/default-bizlogo-darker.png", holder.ivMainBusinessGroup, application.optionsBusiness);
		} else {
			holder.ivMainBusinessGroup.setScaleType(ImageView.ScaleType.CENTER_CROP);
			application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.enterpriseImage), holder.ivMainBusinessGroup, application.optionsBusiness);
		}

		// Display Name of each business
		holder.tvNameBusiness.setText(model.enterpriseName);
		holder.tvNameBusiness.setTextColor(Color.parseColor("#2A81C3"));

		// The ids are stored as view tags, so each click listener reads the id from the tapped
		// view as a String. Listeners are set again on every bind, so a recycled row always refers
		// to its current item.
		holder.ivEnterpriseOwner.setTag(model.enterpriseOwnerId);
		holder.ivMainBusinessGroup.setTag(model.enterpriseId);

		holder.ivMainBusinessGroup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click is ignored entirely unless CommonUtils.isClickEnable() returns true.
				if (CommonUtils.isClickEnable()) {
					String entId = (String) v.getTag();
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new BusinessGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_enterprise_id), entId);
						fragment.setArguments(bundle);
						// Here this is the anonymous listener, so its class name becomes the
						// back-stack entry name.
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						// The fragment is added rather than replaced, so the current fragment
						// stays below it and comes back on back press.
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else {
						CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
								application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
					}
				}
			}
		});

		holder.ivEnterpriseOwner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					String ownerId = (String) v.getTag();

					// The owner id goes to onClickViewGallery, which does its own network check.
					onClickViewGallery(ownerId);
				}
			}
		});

		return convertView;
	}

	/**
	 * Navigate to User Gallery
	 * @param userId
	 */
	private void onClickViewGallery(String userId) {

		if (CommonUtils.isNetworkAvailable(mContext)) {
			String loginUserId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
			Fragment fragment = new UserGalleryFragment();
			Bundle bundle = new Bundle();

			// An empty owner id falls back to the logged-in user's id from preferences, so the
			// gallery opens for the current user.
			if (userId.equalsIgnoreCase(""))
				bundle.putString(mContext.getString(R.string.intent_user_id), loginUserId);
			else
				bundle.putString(mContext.getString(R.string.intent_user_id), userId);

			fragment.setArguments(bundle);
			// Here this is the adapter itself, so the back-stack name is the adapter's class name.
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

	/**
	 * Caches the row's child views so findViewById runs only when a row is first inflated.
	 */
	private class ViewHolder {
		ImageView ivEnterpriseOwner, ivMainBusinessGroup;
		IBNTextView tvNameBusiness;
		LinearLayout llVerticalLine;
	}
}
