/*
 * Fills the rows of a wall list and switches between two modes set at construction: normal mode,
 * which shows member counts and opens a wall's timeline or edit screen on tap, and search mode,
 * which shows follow state and a checkbox per row. Checked rows are kept in a position-keyed map
 * and also written into each model's isSelected flag, so the checkbox state survives view
 * recycling. The selection string getters read that map. Deletion runs in order:
 * withdrawMemberDialog asks for confirmation, then AsyncDeleteWall calls the web service and
 * removes the wall from the list if the call succeeds.
 */
package com.BririVik.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.AddNewWallFragment;
import com.BririVik.fragment.WallTimelineFragment;
import com.BririVik.listener.SwipeListener;
import com.BririVik.model.MyWallList;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSDeleteWall;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class MyWallListAdapter extends BaseAdapter {
	private MainActivity application;
	private Context mContext;
	private String languageId = "";
	private ArrayList<MyWallList> myWallLists;
	private int id_img_chat_business ;
	private int id_img_chat_user;
	private int id_img_chat_network;
	private int id_img_chat_group;
	private int themeId,themeColor;
	private boolean isFromSearch=false;
	/**
	 * Selected rows keyed by list position; the checkbox listener adds and removes entries, and
	 * the two selection getters read them.
	 */
	private HashMap<Integer, MyWallList> mapSelectedItem = new HashMap<Integer, MyWallList>();
	private SwipeListener mSwipeListener;
	/**
	 * The context must be a MainActivity, because the cast below throws otherwise. Language and
	 * theme preferences are read once here, so a later change to them is not seen until a new
	 * adapter is created.
	 */
	public MyWallListAdapter(Context mContext, SwipeListener mSwipeListener,
			ArrayList<MyWallList> myWallLists, boolean isFromSearch) {
		this.mContext = mContext;
		this.myWallLists = myWallLists;
		this.isFromSearch = isFromSearch;
		this.mSwipeListener = mSwipeListener;
		application=(MainActivity)mContext;
		languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
		themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
		themeColor = Preferences.getPreference_int(mContext,mContext.getString(R.string.pref_key_theme_color));
	}

	@Override
	public int getCount() {
		return myWallLists.size();
	}

	@Override
	public Object getItem(int position) {		
		return myWallLists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public int getItemViewType(int position) {
		return 0;
	}
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		final Holder rowHolder;
		// A new view is inflated and its children looked up once, and the holder is stored as the
		// view's tag; a recycled view gets its holder back from the tag instead of repeating the
		// lookups.
		if (convertView == null) {
			rowHolder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.row_my_wall_list, null);
			rowHolder.ivWallMain = (ImageView)convertView.findViewById(R.id.ivWallMain);
			rowHolder.ivProfile=(ImageView) convertView.findViewById(R.id.iv_user_row_my_wall_list);
			rowHolder.tvWallTitle = (TextView)convertView.findViewById(R.id.tvWallTitle);
			rowHolder.tvWallDesc = (TextView)convertView.findViewById(R.id.tvWallDesc);
			rowHolder.tvUserCount = (TextView)convertView.findViewById(R.id.tv_user_count_row_my_wall_list);
			rowHolder.tvBusinessCount=(TextView) convertView.findViewById(R.id.tv_business_count_row_my_wall_list);
			rowHolder.tvNetworkCount=(TextView) convertView.findViewById(R.id.tv_network_count_row_my_wall_list);
			rowHolder.tvGroupCount=(TextView) convertView.findViewById(R.id.tv_group_count_row_my_wall_list);
			rowHolder.ivUserCount=(ImageView) convertView.findViewById(R.id.iv_user_count_row_my_wall_list);
			rowHolder.ivBusinessCount=(ImageView) convertView.findViewById(R.id.iv_business_count_row_my_wall_list);
			rowHolder.ivNetworkCount=(ImageView) convertView.findViewById(R.id.iv_network_count_row_my_wall_list);
			rowHolder.ivGroupCount=(ImageView) convertView.findViewById(R.id.iv_group_count_row_my_wall_list);
			rowHolder.llMainMyWall=(LinearLayout)convertView.findViewById(R.id.llMainMyWall);
			rowHolder.llCount = (LinearLayout)convertView.findViewById(R.id.ll_count_row_my_wall_list);
			rowHolder.cbAccept = (CheckBox) convertView.findViewById(R.id.cbAccept);
			rowHolder.tvWallActive = (IBNTextView) convertView.findViewById(R.id.tvWallActive);
			rowHolder.tvfollowCount = (IBNTextView) convertView.findViewById(R.id.tv_follow_count);

        // The theme colour does not depend on the row, so it is applied only when the view is
        // first inflated.
        rowHolder.tvUserCount.setTextColor(themeColor);
        rowHolder.tvBusinessCount.setTextColor(themeColor);
        rowHolder.tvNetworkCount.setTextColor(themeColor);
        rowHolder.tvGroupCount.setTextColor(themeColor);

			// Drawable ids are resolved by name at runtime from the theme id, e.g. themeId 3 gives
			// icon_chat_user_theme_3, looked up under a fixed package name. getIdentifier returns
			// 0 when no such resource exists.
			id_img_chat_user = mContext.getResources().getIdentifier("@drawable/icon_chat_user_theme_"+ themeId,null,"com.IBNISLAMIC");
			id_img_chat_business = mContext.getResources().getIdentifier("@drawable/icon_chat_business_theme_"+ themeId,null,"com.IBNISLAMIC");
			id_img_chat_network = mContext.getResources().getIdentifier("@drawable/icon_chat_network_theme_"+ themeId,null,"com.IBNISLAMIC");
			id_img_chat_group = mContext.getResources().getIdentifier("@drawable/icon_chat_group_theme_"+ themeId,null,"com.IBNISLAMIC");

			rowHolder.ivUserCount.setImageResource(id_img_chat_user);
			rowHolder.ivBusinessCount.setImageResource(id_img_chat_business);
			rowHolder.ivNetworkCount.setImageResource(id_img_chat_network);
			rowHolder.ivGroupCount.setImageResource(id_img_chat_group);
			convertView.setTag(rowHolder);
		} else {
			rowHolder = (Holder) convertView.getTag();
		}
		MyWallList model=myWallLists.get(position);
		// The current position is stored on the checkbox so that its listener resolves the right
		// model even after the view has been recycled for another row.
		rowHolder.cbAccept.setTag(position);
		// A path that is null, empty or the literal text "null" counts as no image, and the view
		// is cleared so a recycled row does not keep the previous wall's picture.
		if(model.imagePath!=null && !model.imagePath.equalsIgnoreCase("") && !model.imagePath.equalsIgnoreCase("null")){
			application.imageLoader.displayImage(model.imagePath,rowHolder.ivWallMain,application.optionsWall);
		}else{
			rowHolder.ivWallMain.setImageDrawable(null);
		}
		rowHolder.ivWallMain.setTag(model);
		// The profile thumbnail appears only when totalCount parses to more than zero.
		// lastProfileType picks the display options and a default image for an empty path. A type
		// other than the four listed leaves the image view as it was, and a non-numeric count
		// makes parseInt throw.
		if(model.totalCount!=null){
			if(Integer.parseInt(model.totalCount) > 0){
			rowHolder.ivProfile.setVisibility(View.VISIBLE);
			if(model.lastProfileType.compareTo("USER") == 0){
				if(model.profileImagePath != null && model.profileImagePath.compareTo("") != 0){
					application.imageLoader.displayImage(model.profileImagePath,rowHolder.ivProfile,application.optionsPerson);
				}else{
					application.imageLoader.displayImage("http://upload.wallapp.example/default/default_person_image.png",rowHolder.ivProfile,application.optionsPerson);
				}
			}else if(model.lastProfileType.compareTo("BUSINESS") == 0){
				if(model.profileImagePath != null && model.profileImagePath.compareTo("") != 0){
					application.imageLoader.displayImage(model.profileImagePath,rowHolder.ivProfile,application.optionsBusiness);
				}else{
					application.imageLoader.displayImage("http://upload.wallapp.example/default/default-bizlogo-darker.png",rowHolder.ivProfile,application.optionsBusiness);
				}
			}else if(model.lastProfileType.compareTo("NETWORK") == 0){
				if(model.profileImagePath != null && model.profileImagePath.compareTo("") != 0){
					application.imageLoader.displayImage(model.profileImagePath,rowHolder.ivProfile,application.optionsNetwork);
				}else{
					application.imageLoader.displayImage("http://upload.wallapp.example/default/default-clublogo-darker.png",rowHolder.ivProfile,application.optionsNetwork);
				}
			}else if(model.lastProfileType.compareTo("GROUP") == 0){
				if(model.profileImagePath != null && model.profileImagePath.compareTo("") != 0){
					application.imageLoader.displayImage(model.profileImagePath,rowHolder.ivProfile,application.optionsGroup);
				}else{
					application.imageLoader.displayImage("http://upload.wallapp.example/default/default-group-darker.png",rowHolder.ivProfile,application.optionsGroup);
				}
			}
			}else{
				rowHolder.ivProfile.setVisibility(View.GONE);
			}
		}else{
			rowHolder.ivProfile.setVisibility(View.GONE);
		}
		// Each count above 99 is capped in the text, e.g. 150 shows "99+" while 42 shows "42". A
		// null count leaves whatever text the view already had.
		if(model.userCount!=null){
			if(Integer.parseInt(model.userCount)>99){
				rowHolder.tvUserCount.setText("99+");
			}else{
				rowHolder.tvUserCount.setText(model.userCount);
			}
		}
		if(model.businessCount!=null){
			if(Integer.parseInt(model.businessCount)>99){
				rowHolder.tvBusinessCount.setText("99+");
			}else{
				rowHolder.tvBusinessCount.setText(model.businessCount);
			}
		}
		if(model.networkCount!=null){
			if(Integer.parseInt(model.networkCount)>99){
				rowHolder.tvNetworkCount.setText("99+");
			}else{
				rowHolder.tvNetworkCount.setText(model.networkCount);
			}
		}
		if(model.groupCount!=null){
			if(Integer.parseInt(model.groupCount)>99){
				rowHolder.tvGroupCount.setText("99+");
			}else{
				rowHolder.tvGroupCount.setText(model.groupCount);
			}
		}
		
		rowHolder.tvWallTitle.setText(model.wallName);
		rowHolder.tvWallDesc.setText(model.description);
		// A null or "0" record count hides the label with INVISIBLE, so it still takes space in
		// the layout. Counts above 999 show "(999+)", e.g. 1500, while smaller counts are shown as
		// they are, without parentheses.
		if(model.recordCount != null && model.recordCount.compareTo("0")!=0){
			rowHolder.tvfollowCount.setVisibility(View.VISIBLE);
			if(Integer.parseInt(model.recordCount) > 999){
				rowHolder.tvfollowCount.setText("(999+)");
			}else{
				rowHolder.tvfollowCount.setText(model.recordCount);
			}
		}else{
			rowHolder.tvfollowCount.setVisibility(View.INVISIBLE);
		}
		
		// Models are stored as view tags so the click listeners read the row's current model
		// rather than a captured one.
		rowHolder.tvWallTitle.setTag(model);
		rowHolder.llMainMyWall.setTag(model);
		rowHolder.tvWallActive.setText(application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getResources().getString(R.string.txt_following)));
		rowHolder.tvWallActive.setTextColor(themeColor);
		// This runs while the listener from the view's previous binding is still attached. That
		// listener reads the position from the tag, which is already updated, so any callback it
		// fires applies to this row's model.
		rowHolder.cbAccept.setChecked(model.isSelected);
		// Opening the timeline is ignored in search mode. It also requires the click throttle and
		// the offline-actions check to pass, and it records the tapped position in
		// Global.radarLastPost.
		rowHolder.ivWallMain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable() && !isFromSearch
						&& CommonUtils.checkOfflineActions(mContext)) {
					MyWallList objMyWallList = (MyWallList) v.getTag();
					onClickMainLayout(objMyWallList);
					Global.radarLastPost = position;
				}
			}
		});
		// Tapping the title opens the edit screen. Unlike the image tap, it skips the
		// offline-actions check.
		rowHolder.tvWallTitle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable() && !isFromSearch){
					MyWallList objMyWallList = (MyWallList) v.getTag();
					onClickEditWall(objMyWallList);
					Global.radarLastPost = position;
				}
			}
		});
		// In search mode, a followed and active wall shows the "following" label, a followed but
		// inactive wall shows neither the label nor the checkbox, and an unfollowed wall shows
		// only the checkbox. isFollow and isActive must be non-null here. Counts and the profile
		// image are hidden in this mode.
		if(isFromSearch){
			if(model.isFollow.equalsIgnoreCase("true")){
				if(model.isActive.equalsIgnoreCase("true")){
					rowHolder.tvWallActive.setVisibility(View.VISIBLE);
					rowHolder.cbAccept.setVisibility(View.GONE);
				}else{
					rowHolder.tvWallActive.setVisibility(View.GONE);
					rowHolder.cbAccept.setVisibility(View.GONE);
				}
			}else{
				rowHolder.tvWallActive.setVisibility(View.GONE);
				rowHolder.cbAccept.setVisibility(View.VISIBLE);
			}
			rowHolder.llCount.setVisibility(View.GONE);
			rowHolder.ivProfile.setVisibility(View.GONE);
		}else{
			rowHolder.tvWallActive.setVisibility(View.GONE);
			rowHolder.cbAccept.setVisibility(View.GONE);
			rowHolder.llCount.setVisibility(View.VISIBLE);
		}
		
		// Checking a row swaps the checkbox drawable, stores the row in the map and sets the model
		// flag. Unchecking clears the model flag only if the row was in the map.
		rowHolder.cbAccept.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				int index = (Integer) buttonView.getTag();
				MyWallList objModel = myWallLists.get(index);
				if(isChecked){
					rowHolder.cbAccept.setButtonDrawable(R.drawable.ic_accept_checked_black);
					mapSelectedItem.put(index,objModel);
					changeObject(index, true);
				}else{
					rowHolder.cbAccept.setButtonDrawable(R.drawable.ic_accept_unchecked_black);
					if (mapSelectedItem.containsKey(index)) {
						mapSelectedItem.remove(index);
						changeObject(index, false);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Sets the flag on the model itself, so setChecked restores it when the row is bound again.
	 */
	public void changeObject(int position, boolean isSelected) {
		MyWallList objModel = myWallLists.get(position);
		objModel.isSelected = isSelected;
		myWallLists.set(position, objModel);
	}

	private class Holder {
		private LinearLayout llCount,llMainMyWall;
		private ImageView ivWallMain,ivProfile,ivUserCount,ivBusinessCount,ivNetworkCount,ivGroupCount;
		private TextView tvWallTitle;
		private TextView tvWallDesc,tvUserCount,tvBusinessCount,tvNetworkCount,tvGroupCount;
		private IBNTextView tvfollowCount;
		private CheckBox cbAccept;
		private IBNTextView tvWallActive;
	}

	/**
	 * True as soon as at least one row is checked.
	 */
	public boolean isAnyItemSelected() {
		if (mapSelectedItem.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * Builds a bracketed, comma-separated list of wall ids in the map's iteration order, e.g. two
	 * selected walls with ids 5 and 9 give "[5,9]" or "[9,5]". The counter i detects the last
	 * entry so it gets the closing bracket instead of a comma. With no selection the loop never
	 * runs and only "[" is returned.
	 */
	public String getSelectedItems() {
		String strSelectedItems = "[";
		int i = 0;
		Iterator it = mapSelectedItem.entrySet().iterator();
		while (it.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<Integer, MyWallList> pair = (Map.Entry<Integer, MyWallList>) it
					.next();
			MyWallList objModel = pair.getValue();
			if (i == mapSelectedItem.size() - 1) {
				strSelectedItems += objModel.wallId + "]";
			} else {
				strSelectedItems += objModel.wallId + ",";
			}
			++i;
		}
		return strSelectedItems;
	}

	/**
	 * Same walk as getSelectedItems, but joins wall names with commas and no brackets, e.g. "A,B".
	 * An empty selection gives an empty string.
	 */
	public String getSelectedWallNames() {
		String strSelectedNames = "";
		int i = 0;
		Iterator it = mapSelectedItem.entrySet().iterator();
		while (it.hasNext()) {
			@SuppressWarnings("unchecked")
			Map.Entry<Integer, MyWallList> pair = (Map.Entry<Integer, MyWallList>) it
					.next();
			MyWallList objModel = pair.getValue();
			if (i == mapSelectedItem.size() - 1) {
				strSelectedNames += objModel.wallName;
			} else {
				strSelectedNames += objModel.wallName+",";
			}
			++i;
		}
		return strSelectedNames;
	}



	/**
	 * Deletes one wall. A progress dialog opens on the UI thread, the web service call runs in the
	 * background, and the returned code is handled back on the UI thread.
	 */
	private class AsyncDeleteWall extends AsyncTask<Void, Void, Integer> {
		private ProgressDialog progressDialog;
		private WSDeleteWall wsDeleteWall;
		private MyWallList objWallList;
		public AsyncDeleteWall(MyWallList objWallList){
			this.objWallList = objWallList;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(mContext, "", true, false,null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsDeleteWall = new WSDeleteWall(mContext);
			return wsDeleteWall.executeWebservice(objWallList.wallId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// On success the wall object is removed from the backing list and the list is redrawn
			// before the service's translated message is shown. A failure leaves the list
			// untouched.
			if (result == Const.RESULT_SUCCESS) {
				myWallLists.remove(objWallList);
				notifyDataSetChanged();
				CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,wsDeleteWall.getMessage()),application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
				
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,wsDeleteWall.getMessage()),application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) mContext).dialogAuthenticationFail(mContext,application.dbTableLangTranslation.getTranslateWord(languageId,wsDeleteWall.getMessage()),application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_server_error)),application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
			}
		}
	}
	/**
	 * Needs network access. It sets the refresh flag, passes the wall id to AddNewWallFragment,
	 * and adds that fragment on top of the container with a back-stack entry named after this
	 * adapter class, so Back returns to the list.
	 */
	private void onClickEditWall(MyWallList objMyWallList){
		if(CommonUtils.isNetworkAvailable(mContext)){
			Global.IsMyWallFragmentRefresh = true;
			Fragment fragment = new AddNewWallFragment();
			Bundle bundle = new Bundle();
			bundle.putString("wallId", objMyWallList.wallId);
			fragment.setArguments(bundle);
			String backStateName = this.getClass().getName();  
			FragmentManager fragmentManager = application.getSupportFragmentManager();		

			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}else{
			CommonUtils.dialogWithOk(mContext,application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)),application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
		}
	}
	/**
	 * Works like onClickEditWall, but passes the whole serialized wall model to
	 * WallTimelineFragment instead of just its id.
	 */
	public void onClickMainLayout(MyWallList objMyWallList){
		if(CommonUtils.isNetworkAvailable(mContext)){
			Global.IsMyWallFragmentRefresh = true;
			Fragment fragment = new WallTimelineFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable(mContext.getResources().getString(R.string.params_my_wall_obj), objMyWallList);
			fragment.setArguments(bundle);
			String backStateName = this.getClass().getName();
			FragmentManager fragmentManager = application.getSupportFragmentManager();		

			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}else{
			CommonUtils.dialogWithOk(mContext,application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)),application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
		}
	}
	/**
	 * Asks for confirmation before deleting. Yes starts AsyncDeleteWall if the network is
	 * available, otherwise it shows a no-internet alert. No tells the swipe listener to close the
	 * swiped row.
	 */
	public void withdrawMemberDialog(final MyWallList objMyWall) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
		mBuilder.setMessage(application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_delete_wall)));
		mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(android.R.string.yes)), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (CommonUtils.isNetworkAvailable(mContext)) {
					new AsyncDeleteWall(objMyWall).execute();
				} else {
					CommonUtils.dialogWithOk(mContext,application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)),application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
				}
			}
		});

		mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(android.R.string.no)), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				mSwipeListener.onCloseSwipe();
			}
		});
		AlertDialog alert = mBuilder.create();
		// The dialog cannot be dismissed by Back or an outside tap, so the user must pick Yes or
		// No, and No is what closes the swipe.
		alert.setCancelable(false);
		alert.show();
		// The dialog's buttons exist only after show(), so the theme colour is applied to them
		// here, after showing.
		Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		nbutton.setTextColor(themeColor);

		Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextColor(themeColor);
	}

	
}
