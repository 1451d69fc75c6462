/*
 * Binds each near-by search result to a list row showing a name, an ID, a last-updated time, a
 * distance and a picture. Which fields it uses depends on the type code given at construction: "U"
 * for users, "E" for enterprises, and anything else for networks. getView reuses rows through a
 * ViewHolder, formats the distance and attaches four click handlers to each row. Tapping the
 * picture or the name opens the matching gallery fragment inside the host MainActivity. When
 * offline it does this only if a gallery is stored locally, and otherwise shows an alert; the map
 * icon starts ViewMapActivity. Preferences are read once in the constructor, and the image loader,
 * display options, translation table and gallery tables come from the MainActivity.
 */
package com.BririVik.adapter;

import android.content.Context;
import android.content.Intent;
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
import com.BririVik.ViewMapActivity;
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

/**
 * SearchNearByListAdapter displays the near-by search results (users, businesses or networks)
 */

public class SearchNearByListAdapter extends BaseAdapter
{
	/**
	 * The caller's list is held by reference, not copied, so changes the caller makes to it show
	 * up here after the adapter is notified.
	 */
	private ArrayList<NearByModel> mNearByModelList;

	private RefreshListener refreshListener;
	private MainActivity application;
	/**
	 * type selects the row variant: "U" and "E" are matched exactly, and any other value,
	 * including a different case, is treated as a network.
	 */
	private String loginUserId = "", type = "U";
	private Context mContext;
	private int themeColor, themeId;
	private String languageId = "";

	/**
	 * The context must be a MainActivity, because it is cast to one and every row depends on that
	 * activity's shared objects.
	 */
	public SearchNearByListAdapter(Context context, RefreshListener chatRefreshListener, ArrayList<NearByModel> mNearByModelList, String type)
	{
		this.mContext = context;
		this.refreshListener = chatRefreshListener;
		this.mNearByModelList = mNearByModelList;
		this.type = type;
		application = ((MainActivity) mContext);
		// Language, theme and user preferences are read once here, so a later change is picked up
		// only by a newly built adapter.
		languageId = Preferences.getPreference(context, context.getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
		themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
		loginUserId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
	}

	@Override
	public int getCount()
	{
		return mNearByModelList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return mNearByModelList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// The row position serves as the ID, so IDs are not stable if the list is reordered.
		return position;
	}

	private class ViewHolder
	{
		ImageView ivMain, ivChat, ivMap;
		TextView tvName, tvDistance, tvIBNId, tvTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Final so that the click listeners created below can reach this row's views.
		final ViewHolder holder;

		// A new row is inflated only when there is no recycled view to reuse; recycled rows get
		// their holder back from the view tag.
		if (convertView == null)
		{
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_search_near_by, null);

			holder.ivMain = convertView.findViewById(R.id.iv_main_row_search_near_by);
			holder.ivChat = convertView.findViewById(R.id.iv_chat_row_search_near_by);
			holder.ivMap = convertView.findViewById(R.id.iv_map_row_search_near_by);
			holder.tvName = convertView.findViewById(R.id.tv_name_row_search_near_by);
			holder.tvDistance = convertView.findViewById(R.id.tv_distance_row_search_near_by);
			holder.tvIBNId = convertView.findViewById(R.id.tv_ibn_id_row_search_near_by);
			holder.tvTime = convertView.findViewById(R.id.tv_time_row_search_near_by);

			// The chat and map icons are looked up by a name built from themeId, and they are set
			// only when the row is first built, because they do not change from item to item.
			int id_img_icon_says = mContext.getResources().getIdentifier("@drawable/icon_says_theme_" + themeId, null, "com.IBNISLAMIC");
			int id_img_map = mContext.getResources().getIdentifier("@drawable/icon_map_theme_" + themeId, null, "com.IBNISLAMIC");

			holder.ivChat.setImageResource(id_img_icon_says);
			holder.ivMap.setImageResource(id_img_map);
			holder.ivMain.setImageResource(R.drawable.ic_default_person_image);

			// Storing the holder in the tag is what lets the else branch skip the findViewById
			// calls.
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		// Everything below runs for every bind, new or recycled, so every view must be reset here
		// or it keeps the previous item's data.
		final NearByModel model = mNearByModelList.get(position);
		// The chat icon carries the item's user ID as its tag, refreshed on every bind.
		holder.ivChat.setTag(model.getUserId());

		holder.tvTime.setText(CommonUtils.getTimeForUpdatedTime(model.getUpdatedDate(), mContext));

		// The distance string is parsed and multiplied by 1609.34 to get metres. A non-numeric
		// string makes Double.valueOf throw, and a null one makes it throw as well.
		double dis = Double.valueOf(model.getDistance());
		dis = dis * 1609.34;

		// A distance above 1 is shown as it is with "MI": "2.5" becomes 4023.35 and prints
		// "2.5MI". A distance of 1 or less prints in metres: "0.5" becomes "804.67m", and exactly
		// "1" gives "1609.34m".
		if (dis > 1609.34)
		{
			dis = Double.valueOf(model.getDistance());

			final DecimalFormat df = new DecimalFormat("##.##");

			String dis_rounded = df.format(dis);

			holder.tvDistance.setText(dis_rounded + "MI");
		}
		else
		{
			// The value is parsed and converted again here because dis was only used for the
			// comparison above.
			dis = Double.valueOf(model.getDistance());

			dis = dis * 1609.34;

			final DecimalFormat df = new DecimalFormat("##.##");
			String dis_rounded = df.format(dis);

			holder.tvDistance.setText(dis_rounded + "m");
		}

		// Each branch sets the name, the translated "ID:" label with the ID and the picture, each
		// taken from that type's own fields and display options.
		if (type.equals("U"))
		{
			holder.tvName.setText(model.getUserName());

			holder.tvIBNId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getIbnId());

			holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);

			// A null or empty image path falls back to a fixed default picture for the type; any
			// other path is loaded as a thumbnail through CommonUtils.getThumbImg.
			if (model.getImagePath() != null && model.getImagePath().compareTo("") != 0)
			{
				application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getImagePath()), holder.ivMain, application.optionsPerson);
			}
			else
			{
				application.imageLoader.displayImage("http://uploads.example/default/default_person_image.png", holder.ivMain, application.optionsPerson);
			}
		}
		else if (type.equals("E"))
		{
			holder.tvName.setText(model.getEnterpriseName());

			holder.tvIBNId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getEnterpriseIBNId());

			holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);

			if (model.getImagePath() != null && model.getImagePath().compareTo("") != 0)
			{
				application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getImagePath()), holder.ivMain, application.optionsBusiness);
			}
			else
			{
				application.imageLoader.displayImage("http://uploads.example/default/default-bizlogo-darker.png", holder.ivMain, application.optionsBusiness);
			}
		}
		else
		{
			// Network rows are the fallback for every type that is neither "U" nor "E".
			holder.tvName.setText(model.getNetworkName());

			holder.tvIBNId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getNetworkIBNId());

			holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);

			if (model.getImagePath() != null && model.getImagePath().compareTo("") != 0)
			{
				application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getImagePath()), holder.ivMain, application.optionsNetwork);
			}
			else
			{
				application.imageLoader.displayImage("http://uploads.example/default/default-clublogo-darker.png", holder.ivMain, application.optionsNetwork);
			}
		}

		// Tapping the name replays the picture's click, so both lead to the same gallery.
		holder.tvName.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable())
				{
					// Both this handler and the picture handler check CommonUtils.isClickEnable,
					// so one tap on the name makes two calls to it.
					holder.ivMain.performClick();
				}
			}
		});

		// The listener captures this bind's model, so a recycled row always opens the gallery of
		// the item it currently shows.
		holder.ivMain.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable())
				{
					if (type.equals("U"))
					{
						// When the network is available, the user gallery opens straight away;
						// otherwise it opens only if the local user gallery table holds data for
						// this user ID.
						if (CommonUtils.isNetworkAvailable(mContext))
						{
							Fragment fragment = new UserGalleryFragment();
							Bundle b = new Bundle();
							b.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
							fragment.setArguments(b);

							// getClass() here belongs to the anonymous listener, so the back-stack
							// entry is named after that listener class.
							String backStateName = getClass().getName();
							final FragmentManager fragmentManager = application.getSupportFragmentManager();
							final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							// add, unlike replace, keeps the current fragment underneath, and the
							// back-stack entry lets Back remove the gallery again.
							fragmentTransaction.add(R.id.container_body, fragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						}
						else
						{
							if (application.dbTableUserGallery.isGalleryAvailable(model.getUserId()))
							{
								Fragment fragment = new UserGalleryFragment();
								Bundle b = new Bundle();
								b.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
								fragment.setArguments(b);

								final String backStateName = getClass().getName();
								final FragmentManager fragmentManager = application.getSupportFragmentManager();
								final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.add(R.id.container_body, fragment);
								fragmentTransaction.addToBackStack(backStateName);
								fragmentTransaction.commit();
							}
							else
							{
								// With no network and no stored gallery, a dialog shows the
								// translated no-internet alert and OK label.
								CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
							}
						}
					}
					else if (type.equals("E"))
					{
						// The enterprise branch repeats the user flow, but uses the enterprise ID,
						// the BusinessGalleryFragment and the business gallery table.
						if (CommonUtils.isNetworkAvailable(mContext))
						{
							final Fragment fragment = new BusinessGalleryFragment();
							final Bundle b = new Bundle();
							b.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
							fragment.setArguments(b);

							final String backStateName = getClass().getName();
							final FragmentManager fragmentManager = application.getSupportFragmentManager();
							final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, fragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						}
						else
						{
							if (application.dbTableBusinessGallery.isGalleryAvailable(model.getEnterpriseId()))
							{
								Fragment fragment = new BusinessGalleryFragment();
								Bundle b = new Bundle();
								b.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
								fragment.setArguments(b);

								final String backStateName = getClass().getName();
								final FragmentManager fragmentManager = application.getSupportFragmentManager();
								final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.add(R.id.container_body, fragment);
								fragmentTransaction.addToBackStack(backStateName);
								fragmentTransaction.commit();
							}
							else
							{
								CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
							}
						}
					}
					else
					{
						// The network branch repeats the same flow with the network ID, the
						// NetworkGalleryFragment and the network gallery table.
						if (CommonUtils.isNetworkAvailable(mContext))
						{
							Fragment fragment = new NetworkGalleryFragment();
							Bundle b = new Bundle();
							b.putString(mContext.getString(R.string.intent_network_id), model.getNetworkId());
							fragment.setArguments(b);

							String backStateName = getClass().getName();
							final FragmentManager fragmentManager = application.getSupportFragmentManager();
							final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, fragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						}
						else
						{
							if (application.dbTableNetworkGallery.isGalleryAvailable(model.getNetworkId()))
							{
								Fragment fragment = new NetworkGalleryFragment();
								Bundle b = new Bundle();
								b.putString(mContext.getString(R.string.intent_network_id), model.getNetworkId());
								fragment.setArguments(b);

								String backStateName = getClass().getName();
								final FragmentManager fragmentManager = application.getSupportFragmentManager();
								final FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.add(R.id.container_body, fragment);
								fragmentTransaction.addToBackStack(backStateName);
								fragmentTransaction.commit();
							}
							else
							{
								CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
							}
						}
					}
				}
			}
		});

		holder.ivChat.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Only registers the click; chat is not started from this list
				CommonUtils.isClickEnable();
			}
		});

		// Opens a full-screen map of this item's location as a separate activity rather than a
		// fragment.
		holder.ivMap.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable())
				{
					// The global doNotRestartChatService flag is set before leaving the activity
					// for the map.
					Global.doNotRestartChatService = true;
					final Intent intent = new Intent(mContext, ViewMapActivity.class);
					// Latitude and longitude are sent as strings by concatenating them with "",
					// and the address extra is always sent as an empty string.
					intent.putExtra(mContext.getString(R.string.param_latitude), model.getLatitude() + "");
					intent.putExtra(mContext.getString(R.string.param_longitude), model.getLongitude() + "");
					intent.putExtra(mContext.getString(R.string.param_address), "");
					mContext.startActivity(intent);
				}
			}
		});

		// The returned view is the recycled view or the new one, now holding this position's data.
		return convertView;
	}

}
