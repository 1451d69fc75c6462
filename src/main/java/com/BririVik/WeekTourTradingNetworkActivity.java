/*
 * Shows two lists of network profiles from a web service, "most connected" and "most liked", in
 * one ListView switched by two tabs, and lets the user tick up to ten rows of each to send as
 * connect or like requests. On create it sets translated labels, colours the status bar and starts
 * AsyncTradingNetwork, whose success handler fills both lists, resets both selection maps and
 * redraws the current tab. Each tab builds a fresh adapter whose row check icon adds or removes
 * entries in that tab's selection map and flips the model's selected flag. Save collects club ids
 * from the current tab's map and runs AsyncConnectAndLikeNetworkFromUser with the tab name; on
 * success the lists are fetched again.
 */
package com.BririVik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.NetworkModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.utils.RoundedBitmapDisplay;
import com.BririVik.webservice.WSConnectAndLikeNetworkFromUser;
import com.BririVik.webservice.WSGetTradingNetwork;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class WeekTourTradingNetworkActivity extends Activity 
{
	/**
	 * Selected rows of the connected tab, keyed by list position. A new map is made on each
	 * successful load, so this is null until the first one. The row click handler keeps it at ten
	 * entries or fewer.
	 */
	private HashMap<Integer,NetworkModel> mapSelectedItemForConnect;
	/**
	 * Same as the connect map but for the liked tab; it is reset at the same moment, on each
	 * successful load.
	 */
	private HashMap<Integer,NetworkModel> mapSelectedItemForLike;

	/**
	 * Club ids sent by the save request. onClickSave sets this just before starting the task, and
	 * the task's background thread reads it.
	 */
	private ArrayList<String> selectedIds;

	/**
	 * selectedTab holds one of these two names, and that string is passed to the connect and like
	 * web service, so the values are part of the request.
	 */
	private static final String TAB_CONNECT = "connect";
	private static final String TAB_LIKE = "like";

	private TextView mMessageOneTextView;
	private TextView mSkipTextView;
	private TextView mTabOneTextView;
	private TextView mTabOneLineTextView;
	private TextView mTabTwoTextView;
	private TextView mTabTwoLineTextView;
	private TextView mSaveTextView;
	private ListView mListView;

	/**
	 * Lists from the last successful load. They are null before that, and the adapters then show
	 * no rows.
	 */
	private ArrayList<NetworkModel> mostConnectedNetworkList;
	private ArrayList<NetworkModel> mostLikedNetworkList;

	private String languageId = "";
	private DBTableLangTranslation dbTableLangTranslation;

	/**
	 * Starts on the connect tab, so the first successful load shows the most connected list.
	 */
	private String selectedTab = TAB_CONNECT;
	private AdapterForConnect adapterForConnect;
	private AdapterForLike adapterForLike;

	/**
	 * Both adapters share these image options: the default network image for empty, loading and
	 * failed cases, caching in memory and on disk, and a rounded, centre-cropped display.
	 */
	public DisplayImageOptions optionsNetwork;
	private ImageLoader imageLoader;

	private ProgressDialog progressDialog;
	private AsyncTradingNetwork asyncTradingNetwork;
	private AsyncConnectAndLikeNetworkFromUser asyncConnectAndLikeNetworkFromUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_week_tour_trading_network);

		// Order matters: init binds the views and the translation table that setLanguageText and
		// the tab handlers use. The load runs last, and its success handler chooses which tab to
		// draw.
		init();
		setLanguageText();
		setThemeColor();
		apiCallForTradingNetwork();

		mSaveTextView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onClickSave();
			}
		});

		mSkipTextView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onClickSkip();
			}
		});

		mTabOneTextView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onClickTabOne();
			}
		});

		mTabTwoTextView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				onClickTabTwo();
			}
		});
	}

	@Override
	public void onBackPressed() 
	{
		// Back does nothing on this screen; the only exit in this class is Skip, which starts the
		// final tour screen.
		return;
	}

	//initailisation
	private void init()
	{
		// Language id from preferences; every label and dialog text on this screen goes through
		// getTranslateWord with it.
		languageId = Preferences.getPreference(WeekTourTradingNetworkActivity.this, getString(R.string.pref_key_language_id));
		dbTableLangTranslation = new DBTableLangTranslation(WeekTourTradingNetworkActivity.this);

		mMessageOneTextView = (TextView)findViewById(R.id.tv_message_one_activity_week_tour_trading_network);
		mSkipTextView = (TextView)findViewById(R.id.tv_skip_activity_week_tour_trading_network);
		mTabOneTextView = (TextView)findViewById(R.id.tv_tab_one_activity_week_tour_trading_network);
		mTabOneLineTextView = (TextView)findViewById(R.id.tv_tab_one_line_activity_week_tour_trading_network);
		mTabTwoTextView = (TextView)findViewById(R.id.tv_tab_two_activity_week_tour_trading_network);
		mTabTwoLineTextView = (TextView)findViewById(R.id.tv_tab_two_line_activity_week_tour_trading_network);
		mSaveTextView = (TextView)findViewById(R.id.tv_save_activity_week_tour_trading_network);
		mListView = (ListView)findViewById(R.id.lv_activity_week_tour_trading_network);
		
		// The image loader comes from the application object, so its caches are shared with the
		// rest of the app.
		imageLoader = ((IBNApplication)getApplicationContext()).getImageLoader();
		optionsNetwork = new DisplayImageOptions.Builder()
		.showImageForEmptyUri(R.drawable.ic_default_network_image)
		.showImageOnLoading(R.drawable.ic_default_network_image)
		.showImageOnFail(R.drawable.ic_default_network_image)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.considerExifParams(true)
		.displayer(new RoundedBitmapDisplay(WeekTourTradingNetworkActivity.this, 'N', 10, false, ImageView.ScaleType.CENTER_CROP))
		.build();
	}

	//set language text
	private void setLanguageText()
	{
		// The two tab labels put their translated words on separate lines, for example "Most"
		// above "Connected".
		mMessageOneTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Here are some interesting network profiles"));
		mSkipTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Skip"));
		mTabOneTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Most")+"\n"+dbTableLangTranslation.getTranslateWord(languageId, "Connected"));
		mTabTwoTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Most")+"\n"+dbTableLangTranslation.getTranslateWord(languageId, "Liked"));
	}

	//color of status bar
	private void setThemeColor()
	{
		// Setting the status bar colour needs API 21 or higher; older devices keep their default
		// bar.
		if (Build.VERSION.SDK_INT >= 21)
		{
			Window window = WeekTourTradingNetworkActivity.this.getWindow();
			// The translucent flag is cleared and the bar-background flag is set so that
			// setStatusBarColor takes effect.
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(WeekTourTradingNetworkActivity.this.getResources().getColor(R.color.tour_bg_color));
		}
	}

	//call when clicking on tab one
	private void onClickTabOne()
	{
		// The load's success path also calls this, so it both switches tabs and redraws. A new
		// adapter is built each time, yet selections survive because they live in the shared map
		// and on the NetworkModel objects.
		selectedTab = TAB_CONNECT;
		mSaveTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Connect"));
		mTabOneLineTextView.setVisibility(View.VISIBLE);
		mTabTwoLineTextView.setVisibility(View.INVISIBLE);
		setAdapterForMostConnectedNetworkList();
	}

	//call when clicking on tab two
	private void onClickTabTwo()
	{
		selectedTab = TAB_LIKE;
		// The save button label follows the tab, reading "Connect" on the first tab and "Like" on
		// the second.
		mSaveTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Like"));
		mTabOneLineTextView.setVisibility(View.INVISIBLE);
		mTabTwoLineTextView.setVisibility(View.VISIBLE);
		setAdapterForMostLikedNetworkList();
	}

	//call when clicking on skip
	private void onClickSkip()
	{
		// finish runs before startActivity, so this screen leaves the back stack. The slide
		// animations apply to the switch.
		finish();
		startActivity(new Intent(WeekTourTradingNetworkActivity.this, WeekTourFinalActivity.class));
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
	}

	//call when clicking on save
	private void onClickSave()
	{
		// Only the visible tab's selection is sent. For example, with three rows ticked under
		// Connected and two under Liked, saving on the Liked tab sends those two ids with "like"
		// and keeps the three connect picks.
		selectedIds = new ArrayList<String>();
		if(selectedTab.equalsIgnoreCase(TAB_CONNECT))
		{
			// The adapter is null if no tab has been drawn yet. isAnyItemSelected is false when
			// the map is null or empty, and the user then gets the select-network alert.
			if(adapterForConnect != null && adapterForConnect.isAnyItemSelected())
			{
				selectedIds = adapterForConnect.getSelectedItemsArrayList();
				apiCallForConnectAndLikeNetworkFromUser();
			}
			else
			{
				CommonUtils.dialogWithOk(WeekTourTradingNetworkActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_select_network)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
		else
		{
			if(adapterForLike != null && adapterForLike.isAnyItemSelected())
			{
				selectedIds = adapterForLike.getSelectedItemsArrayList();
				apiCallForConnectAndLikeNetworkFromUser();
			}
			else
			{
				CommonUtils.dialogWithOk(WeekTourTradingNetworkActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_select_network)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	//trading network webservice
	private class AsyncTradingNetwork extends AsyncTask<Void, Void, Integer> 
	{
		private WSGetTradingNetwork wsGetTradingNetwork;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// The dialog is kept in the activity field shared with the other task; onPostExecute
			// dismisses whatever that field holds at that moment.
			progressDialog = ProgressDialog.show(WeekTourTradingNetworkActivity.this, "", true, false, null);
		}

		@Override
		protected void onCancelled() 
		{
			super.onCancelled();
		}

		@Override
		protected Integer doInBackground(Void... params) 
		{
			// The web service call runs on the background thread, and this object keeps the parsed
			// lists and message for onPostExecute.
			wsGetTradingNetwork = new WSGetTradingNetwork(WeekTourTradingNetworkActivity.this);
			return wsGetTradingNetwork.executeWebservice();
		}

		@Override
		protected void onPostExecute(Integer result) 
		{
			super.onPostExecute(result);

			if(progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}

			if(result == Const.RESULT_SUCCESS)
			{
				// These empty lists are replaced by the service's lists a few lines later.
				// Resetting the maps drops every selection, including the ones just sent by a
				// save.
				mostConnectedNetworkList = new ArrayList<NetworkModel>();
				mostLikedNetworkList = new ArrayList<NetworkModel>();
				
				mapSelectedItemForConnect = new HashMap<Integer, NetworkModel>();
				mapSelectedItemForLike = new HashMap<Integer, NetworkModel>();
				
				mostConnectedNetworkList = wsGetTradingNetwork.getMostConnectedNetworkList();
				mostLikedNetworkList = wsGetTradingNetwork.getMostLikedNetworkList();
				
				// Redraws the tab that was showing, so the user stays on the same tab after a
				// reload.
				if(selectedTab.equalsIgnoreCase(TAB_CONNECT))
				{
					onClickTabOne();
				}
				else
				{
					onClickTabTwo();
				}
			}
			else if(result == Const.RESULT_FAIL)
			{
				// Fail and auth fail both show the service's own message, translated. A server
				// exception shows a generic alert, and any other result code shows nothing.
				CommonUtils.dialogWithOk(WeekTourTradingNetworkActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsGetTradingNetwork.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
			else if(result == Const.AUTH_FAIL)
			{
				CommonUtils.dialogWithOk(WeekTourTradingNetworkActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsGetTradingNetwork.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
			else if(result == Const.SERVER_EXCEPTION)
			{
				CommonUtils.dialogWithOk(WeekTourTradingNetworkActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	//call webservice for trading network
	private void apiCallForTradingNetwork()
	{
		// With no network, only an alert is shown and the lists stay as they were.
		if(CommonUtils.isNetworkAvailable(WeekTourTradingNetworkActivity.this))
		{
			// An AsyncTask instance can run only once, so each call builds a new task; a new task
			// is PENDING and goes to execute.
			asyncTradingNetwork = new AsyncTradingNetwork();

			if (asyncTradingNetwork.getStatus() == AsyncTask.Status.FINISHED) 
			{
				asyncTradingNetwork = new AsyncTradingNetwork();
				asyncTradingNetwork.execute();
			} 
			else if (asyncTradingNetwork.getStatus() == AsyncTask.Status.PENDING) 
			{
				asyncTradingNetwork.execute();
			}
		}
		else
		{
			CommonUtils.dialogWithOk(WeekTourTradingNetworkActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	//set adapter for most connected network list
	private void setAdapterForMostConnectedNetworkList()
	{
		// The adapter works on the list object itself, so the selected flags it sets are stored on
		// the same NetworkModel objects the activity holds.
		adapterForConnect = new AdapterForConnect(WeekTourTradingNetworkActivity.this, mostConnectedNetworkList);
		mListView.setAdapter(adapterForConnect);
	}
	
	//set adapter for most liked network list
	private void setAdapterForMostLikedNetworkList()
	{
		adapterForLike = new AdapterForLike(WeekTourTradingNetworkActivity.this, mostLikedNetworkList);
		mListView.setAdapter(adapterForLike);
	}
	
	//adapter for list to show network lists for connect
	public class AdapterForConnect extends BaseAdapter
	{
		private Context mContext;
		private ArrayList<NetworkModel> networkList;

		public AdapterForConnect(Context mContext, ArrayList<NetworkModel> networkList)
		{				
			this.mContext = mContext;
			this.networkList = networkList;
		}		

		@Override
		public int getCount()
		{
			// A null list gives zero rows. This happens when a tab is tapped before the first load
			// succeeds.
			return networkList == null ? 0 : networkList.size();
		}

		@Override
		public Object getItem(int i) 
		{
			return networkList.get(i);
		}

		@Override
		public long getItemId(int position) 
		{
			// The item id is the position, the same key used in the selection map.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;

			// Rows are recycled through the ViewHolder kept in the view tag. Every text, image,
			// icon and click handler must therefore be set on each call, or a reused row would
			// show another row's state.
			if (convertView == null) 
			{
				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.row_week_tour_trading_network_list, null);

				holder.mNameTextView = (TextView)convertView.findViewById(R.id.tv_name_row_week_tour_trading_network_list);
				holder.mIndustryTextView = (TextView)convertView.findViewById(R.id.tv_industry_row_week_tour_trading_network_list);
				holder.mIbnIdTextView = (TextView)convertView.findViewById(R.id.tv_ibn_id_row_week_tour_trading_network_list);
				holder.mMainImageView = (ImageView)convertView.findViewById(R.id.iv_network_row_week_tour_trading_network_list);
				holder.mCheckImageView = (ImageView)convertView.findViewById(R.id.iv_check_un_check_row_week_tour_trading_network_list);

				convertView.setTag(holder);
			} 
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			final NetworkModel model = networkList.get(position);

			holder.mNameTextView.setText(model.getNetworkName());
			holder.mIbnIdTextView.setText(model.getNetworkIBNId());			
			holder.mIndustryTextView.setText(model.getIndustryWanted());

			// A non-empty image path becomes a thumbnail address through CommonUtils; otherwise a
			// fixed default logo address is loaded.
			if (model.getImagePath() != null && model.getImagePath().compareTo("") != 0)
			{
				imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getImagePath()), holder.mMainImageView, optionsNetwork);
			} 
			else
			{
				imageLoader.displayImage("http://upload.tradenet.example/default/default-clublogo-darker.png", holder.mMainImageView, optionsNetwork);
			}

			// The click handler reads the position from this tag and uses it as the map key.
			holder.mCheckImageView.setTag(position);

			// Status "1" marks a network the user has already acted on. It shows the liked icon
			// and its taps are ignored; other rows show checked or unchecked according to the
			// model's flag.
			if(model.getStatus().equalsIgnoreCase("1"))
			{
				holder.mCheckImageView.setImageResource(R.drawable.ic_liked_white);
			}
			else
			{
				if(model.isSelected())
				{
					holder.mCheckImageView.setImageResource(R.drawable.ic_tour_checked);
				}
				else
				{
					holder.mCheckImageView.setImageResource(R.drawable.ic_tour_unchecked);
				}
			}

			holder.mCheckImageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v) 
				{
					// Tapping toggles the row. Deselecting removes the key and clears the flag.
					// Selecting adds the row only while the map holds fewer than ten, so with ten
					// already ticked, a tap on an unchecked row changes nothing.
					if(!model.getStatus().equalsIgnoreCase("1"))
					{
						int index = (int) v.getTag();						
						NetworkModel objModel = networkList.get(index);

						if(model.isSelected())
						{
							holder.mCheckImageView.setImageResource(R.drawable.ic_tour_unchecked);
							if (mapSelectedItemForConnect.containsKey(index))
							{
								mapSelectedItemForConnect.remove(index);
								changeObject(index, false);
							}
						}
						else 
						{
							if (mapSelectedItemForConnect.size() != 10) 
							{
								holder.mCheckImageView.setImageResource(R.drawable.ic_tour_checked);
								mapSelectedItemForConnect.put(index,objModel);
								changeObject(index, true);
							}
						}
					}
				}
			});			
			return convertView;
		}		

		private class ViewHolder
		{
			TextView mNameTextView;
			TextView mIndustryTextView;
			TextView mIbnIdTextView;		
			ImageView mMainImageView;
			ImageView mCheckImageView;
		}			

		/**
		 * Sets the selected flag on the model at this position. The set call writes the same
		 * object back into the list.
		 */
		public void changeObject(int position, boolean mChkStatus) 
		{
			NetworkModel objModel = networkList.get(position);
			objModel.setSelected(mChkStatus);
			networkList.set(position, objModel);
		}

		public boolean isAnyItemSelected()
		{
			if(mapSelectedItemForConnect != null && mapSelectedItemForConnect.size() > 0)
			{
				return true;
			}
			return false;
		}

		/**
		 * Clears the flag for each selected position, then empties the map and redraws. Rows that
		 * were never in the map keep their flags.
		 */
		public void removeAllSelectedItems() 
		{
			if (mapSelectedItemForConnect.size() > 0 && mapSelectedItemForConnect != null) 
			{
				for (Map.Entry<Integer, NetworkModel> entry : mapSelectedItemForConnect.entrySet()) 
				{
					int checkedPosition = entry.getKey();
					changeObject(checkedPosition, false);
				}
				mapSelectedItemForConnect.clear();
				notifyDataSetChanged();
			}
		}

		/**
		 * Puts every row into the map and flags it, without checking the ten-row limit or status
		 * "1" that the click handler applies.
		 */
		public void selectAllItems() 
		{
			if(networkList != null && networkList.size() > 0)
			{					
				mapSelectedItemForConnect.clear();					
				for (int i = 0; i < networkList.size(); i++) 
				{
					NetworkModel objectSelectAll = networkList.get(i);
					objectSelectAll.setSelected(true);							
					mapSelectedItemForConnect.put(i, networkList.get(i));							
				}
				notifyDataSetChanged();
			}
		}			

		/**
		 * Builds the selected club ids as a bracketed, comma-separated string in map iteration
		 * order; for example, ids 7 and 9 give "[7,9]".
		 */
		public String getSelectedItems()
		{
			String strSelectedItems = "[";
			int i=0;

			for (Map.Entry<Integer, NetworkModel> entry : mapSelectedItemForConnect.entrySet()) 
			{
				NetworkModel objModel = entry.getValue();

				if(i == mapSelectedItemForConnect.size()-1)
				{
					strSelectedItems += objModel.getClubId() +"]";
				}
				else
				{
					strSelectedItems += objModel.getClubId() +",";
				}
				i++;
			}
			return strSelectedItems;
		}
		
		/**
		 * The list that save sends, holding one club id per map entry in map iteration order.
		 */
		public ArrayList<String> getSelectedItemsArrayList()
		{
			ArrayList<String> selectedItems = new ArrayList<String>();
			for (Map.Entry<Integer, NetworkModel> entry : mapSelectedItemForConnect.entrySet()) 
			{
				NetworkModel objModel = entry.getValue();
				selectedItems.add(objModel.getClubId());
			}

			return selectedItems;
		}

		/**
		 * Empties the map and clears the flag on every row, then redraws.
		 */
		public void deSelectAllItems() 
		{
			if (networkList != null && networkList.size() > 0) 
			{
				mapSelectedItemForConnect.clear();					
				for (int i = 0; i < networkList.size(); i++) 
				{
					NetworkModel objectSelectAll = networkList.get(i);
					objectSelectAll.setSelected(false);
				}
				notifyDataSetChanged();
			}
		}

		/**
		 * Returns true when the list is null or empty, because the loop never runs; otherwise it
		 * returns false at the first unflagged row.
		 */
		public boolean isAllItemSelected() 
		{
			boolean isAllSelected = true;

			if (networkList != null && networkList.size() > 0) 
			{
				for (int i = 0; i < networkList.size(); i++) 
				{
					NetworkModel objectSelectAll = networkList.get(i);

					if (!objectSelectAll.isSelected()) 
					{
						isAllSelected = false;
						break;
					}
				}				
			}			
			return isAllSelected;
		}

		/**
		 * True when no row is flagged, which includes a null or empty list.
		 */
		public boolean isAllItemDeSelected() 
		{
			boolean isAllSelected = true;

			if (networkList != null && networkList.size() > 0) 
			{
				for (int i = 0; i < networkList.size(); i++) 
				{
					NetworkModel objectSelectAll = networkList.get(i);

					if (objectSelectAll.isSelected()) 
					{
						isAllSelected = false;
						break;
					}
				}				
			}			
			return isAllSelected;
		}			
	}

	//adapter for list to show network lists for like
	public class AdapterForLike extends BaseAdapter
	{
		private Context mContext;
		private ArrayList<NetworkModel> networkList;

		public AdapterForLike(Context mContext, ArrayList<NetworkModel> networkList) 
		{				
			this.mContext = mContext;
			this.networkList = networkList;
		}		

		@Override
		public int getCount() 
		{
			return networkList == null ? 0 : networkList.size();
		}

		@Override
		public Object getItem(int i) 
		{
			return networkList.get(i);
		}

		@Override
		public long getItemId(int position) 
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			final ViewHolder holder;
			if (convertView == null)
			{
				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(mContext);
				convertView = inflater.inflate(R.layout.row_week_tour_trading_network_list, null);

				holder.mNameTextView = (TextView)convertView.findViewById(R.id.tv_name_row_week_tour_trading_network_list);
				holder.mIndustryTextView = (TextView)convertView.findViewById(R.id.tv_industry_row_week_tour_trading_network_list);
				holder.mIbnIdTextView = (TextView)convertView.findViewById(R.id.tv_ibn_id_row_week_tour_trading_network_list);
				holder.mMainImageView = (ImageView)convertView.findViewById(R.id.iv_network_row_week_tour_trading_network_list);
				holder.mCheckImageView = (ImageView)convertView.findViewById(R.id.iv_check_un_check_row_week_tour_trading_network_list);

				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}

			final NetworkModel model = networkList.get(position);

			holder.mNameTextView.setText(model.getNetworkName());
			holder.mIbnIdTextView.setText(model.getNetworkIBNId());			
			holder.mIndustryTextView.setText(model.getIndustryWanted());

			if (model.getImagePath() != null && model.getImagePath().compareTo("") != 0)
			{
				imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getImagePath()), holder.mMainImageView, optionsNetwork);
			} 
			else 
			{
				imageLoader.displayImage("http://upload.tradenet.example/default/default-clublogo-darker.png", holder.mMainImageView, optionsNetwork);
			}					

			holder.mCheckImageView.setTag(position);

			if(model.getStatus().equalsIgnoreCase("1"))
			{
				holder.mCheckImageView.setImageResource(R.drawable.ic_liked_white);
			}
			else
			{
				if(model.isSelected())
				{
					holder.mCheckImageView.setImageResource(R.drawable.ic_tour_checked);
				}
				else
				{
					holder.mCheckImageView.setImageResource(R.drawable.ic_tour_unchecked);
				}
			}

			holder.mCheckImageView.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Same toggle as the connect tab: status "1" rows ignore taps, and a row is
					// added only while fewer than ten are selected in the like map.
					if(!model.getStatus().equalsIgnoreCase("1"))
					{
						int index = (int) v.getTag();						
						NetworkModel objModel = networkList.get(index);

						if(model.isSelected())
						{
							holder.mCheckImageView.setImageResource(R.drawable.ic_tour_unchecked);
							if (mapSelectedItemForLike.containsKey(index)) 
							{
								mapSelectedItemForLike.remove(index);
								changeObject(index, false);
							}
						} 
						else
						{
							if (mapSelectedItemForLike.size() != 10) 
							{
								holder.mCheckImageView.setImageResource(R.drawable.ic_tour_checked);
								mapSelectedItemForLike.put(index,objModel);
								changeObject(index, true);
							}
						}
					}
				}
			});			
			return convertView;
		}		

		private class ViewHolder
		{
			TextView mNameTextView;
			TextView mIndustryTextView;
			TextView mIbnIdTextView;			
			ImageView mMainImageView;
			ImageView mCheckImageView;
		}			

		public void changeObject(int position, boolean mChkStatus) 
		{
			NetworkModel objModel = networkList.get(position);
			objModel.setSelected(mChkStatus);
			networkList.set(position, objModel);
		}

		public boolean isAnyItemSelected() 
		{
			if (mapSelectedItemForLike != null && mapSelectedItemForLike.size() > 0) 
			{
				return true;
			}
			return false;
		}

		public void removeAllSelectedItems() 
		{
			if (mapSelectedItemForLike.size() > 0 && mapSelectedItemForLike != null) 
			{
				for (Map.Entry<Integer, NetworkModel> entry : mapSelectedItemForLike.entrySet()) 
				{
					int checkedPosition = entry.getKey();
					changeObject(checkedPosition, false);
				}
				mapSelectedItemForLike.clear();
				notifyDataSetChanged();
			}
		}

		public void selectAllItems()
		{
			if(networkList != null && networkList.size() > 0)
			{					
				mapSelectedItemForLike.clear();					
				for (int i = 0; i < networkList.size(); i++) 
				{
					NetworkModel objectSelectAll = networkList.get(i);
					objectSelectAll.setSelected(true);							
					// Like the connect version, this adds every row regardless of the ten-row
					// limit and status "1".
					mapSelectedItemForLike.put(i, networkList.get(i));							
				}
				notifyDataSetChanged();
			}
		}			

		public String getSelectedItems() 
		{
			String strSelectedItems = "[";
			int i=0;
			for (Map.Entry<Integer, NetworkModel> entry : mapSelectedItemForLike.entrySet()) 
			{
				NetworkModel objModel = entry.getValue();
				if(i == mapSelectedItemForLike.size()-1)
				{
					strSelectedItems += objModel.getClubId() +"]";
				} 
				else
				{
					strSelectedItems += objModel.getClubId() +",";
				}
				i++;
			}
			return strSelectedItems;
		}
		
		public ArrayList<String> getSelectedItemsArrayList()
		{
			ArrayList<String> selectedItems = new ArrayList<String>();
			for (Map.Entry<Integer, NetworkModel> entry : mapSelectedItemForLike.entrySet()) 
			{
				NetworkModel objModel = entry.getValue();
				selectedItems.add(objModel.getClubId());			
			}

			return selectedItems;
		}

		public void deSelectAllItems() 
		{
			if (networkList != null && networkList.size() > 0) 
			{
				mapSelectedItemForLike.clear();					
				for (int i = 0; i < networkList.size(); i++) 
				{
					NetworkModel objectSelectAll = networkList.get(i);
					objectSelectAll.setSelected(false);
				}
				notifyDataSetChanged();
			}
		}

		public boolean isAllItemSelected() 
		{
			boolean isAllSelected = true;
			if (networkList != null && networkList.size() > 0) 
			{
				for (int i = 0; i < networkList.size(); i++)
				{
					NetworkModel objectSelectAll = networkList.get(i);

					if (!objectSelectAll.isSelected()) 
					{
						isAllSelected = false;
						break;
					}
				}				
			}			
			return isAllSelected;
		}

		public boolean isAllItemDeSelected() 
		{
			boolean isAllSelected = true;
			if (networkList != null && networkList.size() > 0) 
			{
				for (int i = 0; i < networkList.size(); i++) 
				{
					NetworkModel objectSelectAll = networkList.get(i);

					if (objectSelectAll.isSelected()) 
					{
						isAllSelected = false;
						break;
					}
				}				
			}			
			return isAllSelected;
		}			
	}

	//connect and like network from user webservice
	private class AsyncConnectAndLikeNetworkFromUser extends AsyncTask<Void, Void, Integer> 
	{
		private WSConnectAndLikeNetworkFromUser wsConnectAndLikeNetworkFromUser;

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			progressDialog = ProgressDialog.show(WeekTourTradingNetworkActivity.this, "", true, false, null);
		}

		@Override
		protected void onCancelled() 
		{
			super.onCancelled();
		}

		@Override
		protected Integer doInBackground(Void... params) 
		{
			wsConnectAndLikeNetworkFromUser = new WSConnectAndLikeNetworkFromUser(WeekTourTradingNetworkActivity.this);
			// Reads the activity fields selectedIds and selectedTab on the background thread.
			// onClickSave sets both just before this task starts.
			return wsConnectAndLikeNetworkFromUser.executeWebservice(selectedIds,selectedTab);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);

			if(progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}

			if(result == Const.RESULT_SUCCESS)
			{
				// On success both lists are fetched again. That reload resets both selection maps
				// and redraws the current tab with whatever the service returns.
				apiCallForTradingNetwork();
			} 
			else if(result == Const.RESULT_FAIL) 
			{
				CommonUtils.dialogWithOk(WeekTourTradingNetworkActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsConnectAndLikeNetworkFromUser.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));	
			} 
			else if(result == Const.AUTH_FAIL) 
			{
				CommonUtils.dialogWithOk(WeekTourTradingNetworkActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsConnectAndLikeNetworkFromUser.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));	
			} 
			else if(result == Const.SERVER_EXCEPTION) 
			{
				CommonUtils.dialogWithOk(WeekTourTradingNetworkActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	//call webservice
	private void apiCallForConnectAndLikeNetworkFromUser()
	{
		// Follows the same pattern as apiCallForTradingNetwork: a new task runs each time, or an
		// alert is shown when there is no network.
		if(CommonUtils.isNetworkAvailable(WeekTourTradingNetworkActivity.this))
		{
			asyncConnectAndLikeNetworkFromUser = new AsyncConnectAndLikeNetworkFromUser();

			if (asyncConnectAndLikeNetworkFromUser.getStatus() == AsyncTask.Status.FINISHED) 
			{
				asyncConnectAndLikeNetworkFromUser = new AsyncConnectAndLikeNetworkFromUser();
				asyncConnectAndLikeNetworkFromUser.execute();
			} 
			else if (asyncConnectAndLikeNetworkFromUser.getStatus() == AsyncTask.Status.PENDING)
			{
				asyncConnectAndLikeNetworkFromUser.execute();
			}
		}
		else
		{
			CommonUtils.dialogWithOk(WeekTourTradingNetworkActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));	
		}
	}
}
