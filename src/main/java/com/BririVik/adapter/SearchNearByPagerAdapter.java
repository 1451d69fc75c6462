/*
 * Feeds a ViewPager with one page per nearby result, each page showing a person, business or
 * network with its name, ID, distance, update time and picture. The constructor reads the language
 * and other settings once from preferences and takes the host activity as MainActivity: each page
 * uses its image loader and translation table, and the tap handlers check its gallery tables.
 * instantiateItem inflates a row, fills it from the model at that position and adds it to the
 * container, and destroyItem later removes that same view. Tapping the picture or the name opens
 * the matching gallery fragment, at once when online, and offline only when a local gallery copy
 * exists.
 */
package com.BririVik.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.NetworkGalleryFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.NearByModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;

import java.text.DecimalFormat;
import java.util.ArrayList;

//////////////////////////////////////////////////////////////////////////////////////////////
@SuppressWarnings("deprecation")
public class SearchNearByPagerAdapter extends PagerAdapter
{
	/*****************
	 * Variable Define
	 ****************/

	private Activity mContext;
	private RefreshListener refreshListener = null;
	private MainActivity application;

	/**
	 * The caller's list itself, not a copy; getCount and instantiateItem read it live, so after
	 * changing it the caller must call notifyDataSetChanged for the pager to see the change.
	 */
	private ArrayList<NearByModel> mNearByModelList;

	private String loginUserId = "";
	/**
	 * Read once here, so a later change to the language preference is not seen until a new adapter
	 * is built.
	 */
	private String languageId = "";
	private int themeId;
	private int themeColor;


	/*******************
	 * Constructor Level
	 ******************/

	public SearchNearByPagerAdapter(Activity context,
								   RefreshListener refreshListener, ArrayList<NearByModel> mNearByModelList)
	{
		this.mContext = context;

		this.refreshListener = refreshListener;
		this.mNearByModelList = mNearByModelList;
		// The activity must be a MainActivity or this cast throws ClassCastException; its shared
		// image loader, display options, translation table and gallery tables are used below.
		this.application = (MainActivity) mContext;

		/****************
		 * Initialization
		 ***************/

		loginUserId = Preferences.getPreference(mContext,
				mContext.getString(R.string.pref_key_userId));
		languageId = Preferences.getPreference(mContext,
				mContext.getString(R.string.pref_key_language_id));

		themeId = Preferences.getPreference_int(mContext,
				mContext.getString(R.string.pref_key_theme_id));
		themeColor = Preferences.getPreference_int(mContext,
				mContext.getString(R.string.pref_key_theme_color));

	}

	@Override
	public int getCount() {
		return mNearByModelList.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Pages are identified by the root view that instantiateItem returns; the cast assumes the
		// row layout's root is a LinearLayout, and any other root type would throw here.
		return view == ((LinearLayout) object);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// Undoes the addView in instantiateItem so the pager can drop off-screen pages; the same
		// LinearLayout assumption applies.
		container.removeView((LinearLayout) object);
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		// A fresh holder for each page, never reused; the click listeners below capture it and the
		// model as finals.
		final ViewHolder holder =new ViewHolder();

		View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_horizontal_search_near_by,container, false);

		holder.tvName = (TextView) itemView.findViewById(R.id.tv_name_row_horizontal_search_near_by);
		holder.tvDistance = (TextView) itemView.findViewById(R.id.tv_distance_row_horizontal_search_near_by);
		holder.tvIBNId = (TextView) itemView.findViewById(R.id.tv_ibn_id_row_horizontal_search_near_by);
		holder.tvTime = (TextView) itemView.findViewById(R.id.tv_time_row_horizontal_search_near_by);
		holder.ivMain = (ImageView) itemView.findViewById(R.id.iv_main_row_horizontal_search_near_by);
		holder.ivChat = (ImageView) itemView.findViewById(R.id.iv_chat_row_horizontal_search_near_by);

		// ViewPager builds neighbouring pages ahead of display, so this shared value holds the
		// last page built, not necessarily the one on screen.
		Global.POSITION = position;
		final NearByModel model = mNearByModelList.get(position);

		// The row's user id is carried on the chat icon as its tag.
		holder.ivChat.setTag(model.getUserId());
		// Shows a time text built by CommonUtils from the record's updated date.
		holder.tvTime.setText(CommonUtils.getTimeForUpdatedTime(model.getUpdatedDate(),mContext));

		// Distance is in miles; below one mile it is shown in metres
		if((Double.valueOf(model.getDistance()) * 1609.34) > 1609.34)
		{
			// Only distances strictly above one mile reach this branch; for example 2.5 gives
			// "2.5MI", and "##.##" keeps at most two decimals.
			holder.tvDistance.setText(new DecimalFormat("##.##").format(Double.valueOf(model.getDistance()))+ "MI");	 
		}
		else
		{
			// Exactly one mile fails the strict test and shows as "1609.34m"; 0.4 miles gives 0.4
			// × 1609.34 = 643.736, printed as "643.74m".
			holder.tvDistance.setText(new DecimalFormat("##.##").format(Double.valueOf(model.getDistance()) * 1609.34)+ "m");
		}

		// The record's kind is chosen by which name is non-empty, checked in the order user,
		// enterprise, network, and a network is assumed when both names are empty; the click
		// handler repeats this order so the page and its target agree.
		if(!model.getUserName().equals(""))
		{
			holder.tvName.setText(model.getUserName());
			holder.tvIBNId.setText(application.dbTableLangTranslation.getTranslateWord(languageId,"ID:") + " " + model.getIbnId());

			holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// A null or empty image path falls back to a fixed default picture; otherwise the
			// thumbnail URL built by CommonUtils is loaded with the person display options.
			if((model.getImagePath() != null) && (model.getImagePath().compareTo("") != 0))
			{
				application.imageLoader.displayImage(
						CommonUtils.getThumbImg(mContext, model.getImagePath()),
						holder.ivMain, application.optionsPerson);
			}
			else
			{
				application.imageLoader.displayImage(
						"http://images.example/default/default_person_image.png",
						holder.ivMain, application.optionsPerson);
			}
		}
		else if(!model.getEnterpriseName().equals(""))
		{
			holder.tvName.setText(model.getEnterpriseName());

			// Businesses show the enterprise ID rather than the user ID, under the same translated
			// label.
			holder.tvIBNId.setText(application.dbTableLangTranslation.getTranslateWord(languageId,"ID:") + " "
					+ model.getEnterpriseIBNId());

			holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);

			if((model.getImagePath() != null) && (model.getImagePath().compareTo("") != 0))
			{
				application.imageLoader.displayImage(
						CommonUtils.getThumbImg(mContext, model.getImagePath()),
						holder.ivMain, application.optionsBusiness);
			}
			else
			{
				application.imageLoader.displayImage(
						"http://images.example/default/default-bizlogo-darker.png",
						holder.ivMain, application.optionsBusiness);
			}
		}
		else
		{
			// Reached when both the user name and the enterprise name are empty, so network fields
			// and the network image options are used.
			holder.tvName.setText(model.getNetworkName());

			holder.tvIBNId.setText(application.dbTableLangTranslation.getTranslateWord(languageId,"ID:") + " "
					+ model.getNetworkIBNId());

			holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);

			if((model.getImagePath() != null) && (model.getImagePath().compareTo("") != 0))
			{
				application.imageLoader.displayImage(
						CommonUtils.getThumbImg(mContext, model.getImagePath()),
						holder.ivMain, application.optionsNetwork);
			}
			else
			{
				application.imageLoader.displayImage(
						"http://images.example/default/default-clublogo-darker.png",
						holder.ivMain, application.optionsNetwork);
			}
		}

		/******************
		 * Event Listener
		 *****************/

		holder.tvName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				if(CommonUtils.isClickEnable())
				{
					// Hands the tap to the picture's listener so both views open the same gallery;
					// that listener makes its own isClickEnable check.
					holder.ivMain.performClick();
				}
			}
		});

		holder.ivMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				if(CommonUtils.isClickEnable())
				{
					if(!model.getUserName().equals(""))
					{
						// Online, the user gallery opens at once; offline it opens only if the
						// local user gallery table reports a gallery for this user, otherwise a
						// translated no-internet alert is shown.
						if (CommonUtils.isNetworkAvailable(mContext))
						{
							Fragment newFragment = new UserGalleryFragment();
							Bundle args = new Bundle();
							args.putString(
									mContext.getString(R.string.intent_user_id),
									model.getUserId());
							newFragment.setArguments(args);

							String backStateName = getClass().getName();

							FragmentManager manager = application
									.getSupportFragmentManager();
							FragmentTransaction transaction = manager
									.beginTransaction();

							// add keeps the current screen underneath rather than replacing it,
							// and the back-stack entry lets Back remove the gallery and return
							// here.
							transaction.add(R.id.container_body, newFragment);
							transaction.addToBackStack(backStateName);
							transaction.commit();
						}
						else
						{
							if (application.dbTableUserGallery
									.isGalleryAvailable(model.getUserId()))
							{

								Fragment newFragment = new UserGalleryFragment();
								Bundle args = new Bundle();
								args.putString(
										mContext.getString(R.string.intent_user_id),
										model.getUserId());
								newFragment.setArguments(args);

								String backStateName = getClass().getName();

								FragmentManager manager = application
										.getSupportFragmentManager();
								FragmentTransaction transaction = manager
										.beginTransaction();

								transaction.add(R.id.container_body, newFragment);
								transaction.addToBackStack(backStateName);
								transaction.commit();

							} else
							{

								CommonUtils.dialogWithOk(
										mContext,
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet))
										,
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
							}
						}
					}
					else if(!model.getEnterpriseName().equals(""))
					{
						// Same flow as the user branch, keyed by the enterprise id and checked
						// against the business gallery table when offline.
						if (CommonUtils.isNetworkAvailable(mContext))
						{

							Fragment newFragment = new BusinessGalleryFragment();
							Bundle args = new Bundle();
							args.putString(
									mContext.getString(R.string.intent_enterprise_id),
									model.getEnterpriseId());
							newFragment.setArguments(args);

							String backStateName = getClass().getName();

							FragmentManager manager = application
									.getSupportFragmentManager();
							FragmentTransaction transaction = manager
									.beginTransaction();

							transaction.add(R.id.container_body, newFragment);
							transaction.addToBackStack(backStateName);
							transaction.commit();

						} else {

							if (application.dbTableBusinessGallery
									.isGalleryAvailable(model.getEnterpriseId()))
							{

								Fragment newFragment = new BusinessGalleryFragment();
								Bundle args = new Bundle();
								args.putString(
										mContext.getString(R.string.intent_enterprise_id),
										model.getEnterpriseId());
								newFragment.setArguments(args);

								String backStateName = getClass().getName();

								FragmentManager manager = application
										.getSupportFragmentManager();
								FragmentTransaction transaction = manager
										.beginTransaction();

								transaction.add(R.id.container_body, newFragment);
								transaction.addToBackStack(backStateName);
								transaction.commit();

							} else {

								CommonUtils.dialogWithOk(
										mContext,
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet))
										,
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
							}
						}
					}
					else
					{
						// Same flow again for networks, keyed by the network id and checked
						// against the network gallery table when offline.
						if (CommonUtils.isNetworkAvailable(mContext))
						{
							Fragment newFragment = new NetworkGalleryFragment();
							Bundle args = new Bundle();
							args.putString(mContext.getString(R.string.intent_network_id),
									model.getNetworkId());
							newFragment.setArguments(args);

							String backStateName = getClass().getName();

							FragmentManager manager = application.getSupportFragmentManager();
							FragmentTransaction transaction = manager.beginTransaction();

							transaction.add(R.id.container_body, newFragment);
							transaction.addToBackStack(backStateName);
							transaction.commit();
						}
						else
						{
							if (application.dbTableNetworkGallery.isGalleryAvailable(model.getNetworkId()))
							{
								Fragment newFragment = new NetworkGalleryFragment();
								Bundle args = new Bundle();
								args.putString(mContext.getString(R.string.intent_network_id),
										model.getNetworkId());
								newFragment.setArguments(args);

								String backStateName = getClass().getName();

								FragmentManager manager = application.getSupportFragmentManager();
								FragmentTransaction transaction = manager.beginTransaction();

								transaction.add(R.id.container_body, newFragment);
								transaction.addToBackStack(backStateName);
								transaction.commit();

							}
							else
							{

								CommonUtils.dialogWithOk(mContext,application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)),
								application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
							}

						}
					}
				}
			}
		});

		holder.ivChat.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v)
			{
				if(CommonUtils.isClickEnable())
				{
				}
			}
		});

		// The page must be attached to the container before it is returned, because the pager
		// matches it to this view through isViewFromObject and removes it in destroyItem.
		container.addView(itemView);
		return itemView;
	}

	///////////////////////////////////////////////////////////////////////////////////////////////
	public class ViewHolder
	{
		private TextView tvName;
		private TextView tvDistance;
		private TextView tvIBNId;
		private TextView tvTime;

		private ImageView ivMain;
		private ImageView ivChat;
	}
}
