/*
 * Lists users who can be invited into an enterprise, binding each UserModel to a recycled row and
 * wiring three tap targets per row. Tapping the add area sends an asynchronous request through
 * WSAddFriendsByIdAndType, carrying the enterprise id given at construction. On success it sets
 * two Global refresh flags and calls the RefreshListener so the host can reload. Tapping the name
 * or picture opens UserGalleryFragment for that user, either when online or when a gallery is
 * stored locally. The Context must be a MainActivity, because the adapter casts it and uses its
 * translation table, image loader and fragment manager.
 */
package com.BririVik.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.UserModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddFriendsByIdAndType;

import java.util.ArrayList;

public class InviteMemberInBusinessAdapter extends BaseAdapter{

	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The caller's list is held by reference, so rows reflect whatever that list holds when the
	 * view is redrawn.
	 */
	private ArrayList<UserModel> friendsList;
	private MainActivity application;
	private String languageId = "";
	private String enterpriseId = "";
	private int themeId;
	private RefreshListener refreshListener;

	public InviteMemberInBusinessAdapter(Context context,RefreshListener refreshListener,ArrayList<UserModel> friendsList,String enterpriseId){
		this.mContext = context;
		this.friendsList = friendsList;
		this.enterpriseId = enterpriseId;
		this.mInflater = LayoutInflater.from(mContext);
		this.refreshListener = refreshListener;
		// Throws ClassCastException here if the adapter is built with any Context that is not a
		// MainActivity.
		application = (MainActivity)mContext;
		// Language and theme are read once, so a change to either preference shows only in an
		// adapter built afterwards.
		languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
		themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
	}

	@Override
	public int getCount() {
		return friendsList.size();
	}

	@Override
	public Object getItem(int position) {
		return friendsList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when the list is reordered or
		// shrinks.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder holder;
		// Setup done only on inflation covers what is the same for every row: the placeholder
		// image, the themed icon and the translated "Add" label.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_invite_member_in_business, null);

			holder = new ViewHolder();
			holder.tvName = (TextView)convertView.findViewById(R.id.tv_name_row_invite_member_in_business);
			holder.tvIbnId = (TextView)convertView.findViewById(R.id.tv_ibn_id_row_invite_member_in_business);
			holder.tvCountry = (TextView)convertView.findViewById(R.id.tv_country_row_invite_member_in_business);
			holder.ivMain = (ImageView)convertView.findViewById(R.id.iv_main_row_invite_member_in_business);
			holder.btnAdd = (TextView)convertView.findViewById(R.id.btn_connect_row_invite_member_in_business);
			holder.ivAdd = (ImageView)convertView.findViewById(R.id.iv_connect_row_invite_member_in_business);
			holder.llAdd = (LinearLayout)convertView.findViewById(R.id.ll_connect_row_invite_member_in_business);

			holder.ivMain.setImageResource(R.drawable.ic_default_business_image);

			// Theme-specific "add friend" icon, looked up by name
			int id_img_add_friend = mContext.getResources().getIdentifier("@drawable/" + "" + "icon_add_friend" + "_theme_" + themeId, null, "com.IBNISLAMIC");
			holder.ivAdd.setImageResource(id_img_add_friend);

			holder.btnAdd.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Add"));

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Everything from here runs on every call, for new and recycled rows alike, so it must
		// overwrite all per-user state.
		final UserModel userModel = friendsList.get(position);
		holder.tvName.setText(userModel.getUserName());
		holder.tvCountry.setText(userModel.getCountry());
		holder.tvIbnId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:")+" "+userModel.getIbnId());

		// The user id is stored as a tag on each tap target, so the listeners read the id of the
		// user currently bound to the row rather than a stale position.
		holder.llAdd.setTag(userModel.getUserId());
		holder.ivMain.setTag(userModel.getUserId());
		holder.tvName.setTag(userModel.getUserId());

		// An empty path and the literal text "null" both count as no picture and fall back to the
		// default person image.
		if(!TextUtils.isEmpty(userModel.getImagePath()) && !userModel.getImagePath().equals("null")){
			holder.ivMain.setScaleType(ScaleType.CENTER_CROP);
			application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, userModel.getImagePath()), holder.ivMain, application.optionsPerson);	
		}
		else{
			application.imageLoader.displayImage("http://assets.example/default/default_person_image.png", holder.ivMain, application.optionsPerson);
		}


		// Listeners are replaced on each bind, discarding those attached for the row's previous
		// user.
		holder.llAdd.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Three gates apply in order: the click throttle, the offline-actions check, and
				// then network availability.
				if(CommonUtils.isClickEnable()){
					if(CommonUtils.checkOfflineActions(mContext)) {

						if(CommonUtils.isNetworkAvailable(mContext)){
							// The four arguments become params[0..3] in doInBackground, where
							// enterpriseId is inserted as the third web-service argument between
							// the user id and "Pending".
							new AsyncUpdateRequestStatus().execute("B",v.getTag().toString(),"Pending","TO");
						}
						else{
							CommonUtils.dialogWithOk(mContext,application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
						}

					}
				}
			}
		});

		holder.tvName.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()){
					String userId = v.getTag().toString();
					if(CommonUtils.isNetworkAvailable(mContext)){

						UserGalleryFragment userGalleryFragment = new UserGalleryFragment();
						Bundle bundle = new Bundle();	
						bundle.putString(mContext.getString(R.string.intent_user_id), userId);
						userGalleryFragment.setArguments(bundle);

						// Inside the anonymous listener, getClass() yields the listener's own
						// class name, which becomes the back-stack entry name.
						String backStateName =  getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						// add keeps the current fragment beneath the gallery, and addToBackStack
						// lets Back return to this list.
						fragmentTransaction.add(R.id.container_body, userGalleryFragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					}
					else{
						// Offline, the gallery opens only when the local gallery table has data
						// for this user; otherwise the translated no-internet dialog is shown.
						if(application.dbTableUserGallery.isGalleryAvailable(userId)){
							UserGalleryFragment userGalleryFragment = new UserGalleryFragment();
							Bundle bundle = new Bundle();	
							bundle.putString(mContext.getString(R.string.intent_user_id), userId);
							userGalleryFragment.setArguments(bundle);

							String backStateName =  getClass().getName();
							FragmentManager fragmentManager = application.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, userGalleryFragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						}
						else{
							CommonUtils.dialogWithOk(mContext,application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
						}
					}
				}
			}
		});

		// Behaves identically to the name tap, using the same tag-based user id.
		holder.ivMain.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()){
					String userId = v.getTag().toString();
					if(CommonUtils.isNetworkAvailable(mContext)){

						UserGalleryFragment userGalleryFragment = new UserGalleryFragment();
						Bundle bundle = new Bundle();	
						bundle.putString(mContext.getString(R.string.intent_user_id), userId);
						userGalleryFragment.setArguments(bundle);

						String backStateName =  getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, userGalleryFragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					}
					else{
						if(application.dbTableUserGallery.isGalleryAvailable(userId)){
							UserGalleryFragment userGalleryFragment = new UserGalleryFragment();
							Bundle bundle = new Bundle();	
							bundle.putString(mContext.getString(R.string.intent_user_id), userId);
							userGalleryFragment.setArguments(bundle);

							String backStateName =  getClass().getName();
							FragmentManager fragmentManager = application.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, userGalleryFragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						}
						else{
							CommonUtils.dialogWithOk(mContext,application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
						}
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's view lookups on the row itself, so recycled rows skip findViewById.
	 */
	private class ViewHolder{
		TextView tvName,tvIbnId,tvCountry,btnAdd;
		ImageView ivMain,ivAdd;
		LinearLayout llAdd;
	}


	/**
	 * onPreExecute and onPostExecute run on the UI thread, while the web call runs in
	 * doInBackground off it.
	 */
	private class AsyncUpdateRequestStatus extends AsyncTask<String, Void, Integer>{

		private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is shown before the request and dismissed in onPostExecute
			// whatever the result.
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(String... params) {

			// Kept in a field so onPostExecute can read the server message after the call returns.
			wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(mContext);
			return wsAddFriendsByIdAndType.executeWebservice(params[0],params[1],enterpriseId,params[2],params[3]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(progressDialog !=null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// On success the refresh flags are set before onRefresh, and the server message is
			// translated. On failure the message is shown untranslated, and on an authentication
			// failure MainActivity handles it.
			if(result == Const.RESULT_SUCCESS){
				Global.IsMyBusinessFragmentRefresh = true;
				Global.IsBusinessMembersFragmentRefresh = true;
				refreshListener.onRefresh();
				CommonUtils.dialogWithOk(mContext,application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}else if(result == Const.RESULT_FAIL){
				CommonUtils.dialogWithOk(mContext,wsAddFriendsByIdAndType.getMessage(), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}else if(result == Const.AUTH_FAIL){
				((MainActivity)mContext).dialogAuthenticationFail(mContext, wsAddFriendsByIdAndType.getMessage(), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}else if(result == Const.SERVER_EXCEPTION){
				// A server exception shows a generic translated error; any other result only
				// dismisses the progress dialog.
				CommonUtils.dialogWithOk(mContext,application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
		}
	}
}
