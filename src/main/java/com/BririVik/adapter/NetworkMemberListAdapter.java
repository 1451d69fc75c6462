/*
 * Shows the members of one network as list rows with a business logo, an owner photo, an ID line,
 * a name, an industry and a Remove or Withdraw action. Tapping the logo or the name opens
 * BusinessGalleryFragment, and tapping the photo opens UserGalleryFragment. When offline, a
 * gallery opens only if it is stored locally; otherwise a no-internet dialog appears. Which rows
 * show the action depends on the owner and member flags and the signed-in user id. Confirming the
 * action runs AsyncWithdraw, which calls WSWithdraw; on success it sets global refresh flags and
 * then either leaves the screen or refreshes the list through RefreshListener. The context must be
 * a MainActivity, since it is cast to one.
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
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.NetworkMemberModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSWithdraw;

import java.util.ArrayList;

public class NetworkMemberListAdapter extends BaseAdapter
{
	private Context mContext;
	private ArrayList<NetworkMemberModel> networkMemberListModels;
	/**
	 * The same object as mContext, cast to MainActivity for its image loader, translation table,
	 * gallery tables, fragment manager and back button.
	 */
	private MainActivity application;
	/**
	 * id holds the signed-in user's id from preferences; rows compare it with each member's user
	 * id.
	 */
	private String languageId = "", networkId = "", id="";
	private int themeId, themeColor;
	/**
	 * Fixed for the adapter's lifetime; they decide the action label, which rows show the action,
	 * and what happens after a successful withdraw.
	 */
	private boolean isNetworkOwner = false, isNetworkMember = false;
	/**
	 * Called only after an owner removes another member, so the hosting screen can reload the
	 * list.
	 */
	private RefreshListener refreshListener;

	public NetworkMemberListAdapter(Context mContext,
			RefreshListener refreshListener, String networkID, ArrayList<NetworkMemberModel> networkMemberListModels, boolean isNetworkOwner, boolean isNetworkMember)
	{
		super();
		this.mContext = mContext;
		this.refreshListener = refreshListener;
		this.networkMemberListModels = networkMemberListModels;
		this.isNetworkOwner = isNetworkOwner;
		this.isNetworkMember = isNetworkMember;
		this.networkId = networkID;
		// Throws ClassCastException if the adapter is built with any context other than a
		// MainActivity.
		application = (MainActivity)mContext;
		languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
		themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
		themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
		id = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
	}

	@Override
	public int getCount()
	{
		return networkMemberListModels.size();
	}

	@Override
	public Object getItem(int position)
	{
		return networkMemberListModels.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;		

		if (convertView == null)
		{
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_network_member_list, null);
			holder = new ViewHolder();
			holder.ivOwner = (ImageView) convertView.findViewById(R.id.iv_owner_row_network_member_list);
			holder.ivMain = (ImageView) convertView.findViewById(R.id.iv_main_row_network_member_list);
			holder.tvIBNId = (TextView) convertView.findViewById(R.id.tv_ibn_id_row_network_member_list);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_row_network_member_list);
			holder.tvIndustryName = (TextView) convertView.findViewById(R.id.tv_industry_name_row_network_member_list);
			holder.btnWithdraw = (TextView) convertView.findViewById(R.id.btn_withdraw_row_network_member_list);
			holder.llWithdraw = (LinearLayout) convertView.findViewById(R.id.ll_withdraw_row_network_member_list);
			holder.ivWithdraw = (ImageView) convertView.findViewById(R.id.iv_withdraw_row_network_member_list);

			// Cancel icon is picked per theme by resource name
			int id_img_icon_cancel = mContext.getResources().getIdentifier("@drawable/icon_cancel_theme_" + themeId, null, "com.IBNISLAMIC");
			holder.ivWithdraw.setImageResource(id_img_icon_cancel);

			// The label is set only when a row is inflated; this is enough because isNetworkOwner
			// never changes, so recycled rows keep the correct text.
			if(isNetworkOwner)
			{
				holder.btnWithdraw.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Remove")); 
			}
			else
			{
				holder.btnWithdraw.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Withdraw")); 
			}

			convertView.setTag(holder);			
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		final NetworkMemberModel model = networkMemberListModels.get(position);

		// A null or empty image path falls back to a default business logo; the owner photo below
		// follows the same rule with a default person image.
		if(model.getImagePath() != null && model.getImagePath().compareTo("") != 0)
			application.imageLoader.displayImage(model.getImagePath(), holder.ivMain, application.optionsBusiness);
		else
			application.imageLoader.displayImage("http://images.example/default/default-bizlogo-darker.png", holder.ivMain, application.optionsBusiness);

		if(model.getUserImage() != null && model.getUserImage().compareTo("") != 0)
			application.imageLoader.displayImage(model.getUserImage(), holder.ivOwner, application.optionsPerson);
		else
			application.imageLoader.displayImage("http://images.example/default/default_person_image.png", holder.ivOwner, application.optionsPerson);

		holder.ivOwner.setTag(model.getUserId());
		holder.ivMain.setTag(model.getEnterpriseId());
		holder.tvIBNId.setTag(model.getUserId());
		// Builds the translated "ID:" label, a space, and the trimmed enterprise id, for example
		// "ID: 1234".
		holder.tvIBNId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getEnterpriseIBNId().toString().trim());
		holder.tvName.setText(model.getEnterpriseName());
		holder.tvName.setTag(model.getEnterpriseId());
		holder.tvIndustryName.setText(model.getIndustryName());
		holder.llWithdraw.setTag(position);

		// Action visibility: an owner sees it on every row except their own (Remove); a member
		// sees it only on their own row (Withdraw); anyone else sees it on no row.
		if(isNetworkOwner)
		{
			if(id.equals(model.getUserId()))
			{
				holder.llWithdraw.setVisibility(View.GONE);
			}
			else
			{
				holder.llWithdraw.setVisibility(View.VISIBLE);
			}
		}
		else if(isNetworkMember)
		{
			if(id.equals(model.getUserId()))
			{
				holder.llWithdraw.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.llWithdraw.setVisibility(View.GONE);
			}
		}
		else
		{
			holder.llWithdraw.setVisibility(View.GONE);
		}

		// Listeners are replaced on every bind so that each one captures the final model of the
		// row now shown, not the row that last used the recycled view.
		holder.ivMain.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				// Online, the gallery always opens; offline, it opens only when
				// dbTableBusinessGallery reports a saved gallery for this enterprise, otherwise a
				// translated no-internet dialog is shown.
				if(CommonUtils.isClickEnable()){
					if(CommonUtils.isNetworkAvailable(mContext)){						
						Fragment fragment = new BusinessGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
						fragment.setArguments(bundle);
						// this is the anonymous listener, so the back-stack entry is named after
						// that listener class.
						String backStateName =	this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						// The fragment is added over container_body rather than replacing it, so
						// the list stays beneath it and returns on back.
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					}else{
						if(application.dbTableBusinessGallery.isGalleryAvailable(model.getEnterpriseId())){
							Fragment fragment = new BusinessGalleryFragment();
							Bundle bundle = new Bundle();
							bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
							fragment.setArguments(bundle);
							String backStateName =	this.getClass().getName();
							FragmentManager fragmentManager = application.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, fragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						}else{
							CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
						}
					}
				}
			}			
		});

		// Same flow as the logo tap, keyed by the row's enterprise id.
		holder.tvName.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()){
					if(CommonUtils.isNetworkAvailable(mContext)){						
						Fragment fragment = new BusinessGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
						fragment.setArguments(bundle);
						String backStateName =	this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					}else{
						if(application.dbTableBusinessGallery.isGalleryAvailable(model.getEnterpriseId())){
							Fragment fragment = new BusinessGalleryFragment();
							Bundle bundle = new Bundle();
							bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.getEnterpriseId());
							fragment.setArguments(bundle);
							String backStateName =	this.getClass().getName();
							FragmentManager fragmentManager = application.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, fragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						}else{
							CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
						}
					}
				}
			}			
		});


		// Opens the owner's user gallery keyed by user id; offline it checks dbTableUserGallery
		// instead of the business gallery table.
		holder.ivOwner.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()){					
					if(CommonUtils.isNetworkAvailable(mContext)){						
						Fragment fragment = new UserGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
						fragment.setArguments(bundle);
						String backStateName =	this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					}else{
						if(application.dbTableUserGallery.isGalleryAvailable(model.getUserId())){
							Fragment fragment = new UserGalleryFragment();
							Bundle bundle = new Bundle();
							bundle.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
							fragment.setArguments(bundle);
							String backStateName =	this.getClass().getName();
							FragmentManager fragmentManager = application.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, fragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						}else{
							CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
						}
					}
				}
			}			
		});

		// The confirm dialog opens only when both the click gate and
		// CommonUtils.checkOfflineActions return true.
		holder.llWithdraw.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()){
					if(CommonUtils.checkOfflineActions(mContext)){
						withdrawMemberDialog(model.getEnterpriseId(), model.getUserId());
					}
				}
			}			
		});

		return convertView;

	}


	/**
	 * Asks for confirmation before removing or withdrawing a member. The message is the translated
	 * removal text for an owner or the translated withdraw text for others, and it falls back to
	 * the untranslated string resource when the translation is empty.
	 */
	public void withdrawMemberDialog(final String enterpriseId, final String userId) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		final AlertDialog alertDialog = mBuilder.create();
		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);


		if(isNetworkOwner)
		{				
			String message = application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_remove_business));
			mBuilder.setMessage(!TextUtils.isEmpty(message)?message:mContext.getString(R.string.alert_remove_business));
		}
		else
		{				
			String message = application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_withdraw_network));
			mBuilder.setMessage(!TextUtils.isEmpty(message)?message:mContext.getString(R.string.alert_withdraw_network));
		}

		// Yes starts AsyncWithdraw with enterpriseId, networkId and userId in that order;
		// doInBackground passes them to WSWithdraw in the same order.
		mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(android.R.string.yes)), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {

				if (CommonUtils.isNetworkAvailable(mContext)) {
					new AsyncWithdraw().execute(enterpriseId, networkId, userId);
				} else{					
					CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
				}
			}
		});

		// No only closes the dialog, which AlertDialog does by default after a button click.
		mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(android.R.string.no)), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		final AlertDialog alert = mBuilder.create();
		alert.show();

		// getButton returns the buttons only after the dialog has been shown, so the theme colour
		// must be applied after show().
		Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		nbutton.setTextColor(themeColor);

		Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextColor(themeColor);
	}

	/**
	 * Runs the withdraw request off the UI thread. A progress dialog is shown first, the web
	 * service is called in the background, and the result is handled back on the UI thread.
	 */
	private class AsyncWithdraw extends AsyncTask<String, Void, Integer>
	{
		private ProgressDialog progressDialog;
		private WSWithdraw wsWithdraw;
		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(String... params) 
		{
			// Kept in a field so onPostExecute can read the server's message after the call
			// returns.
			wsWithdraw = new WSWithdraw(mContext);
			return wsWithdraw.executeWebservice(params[0], params[1], params[2], mContext.getString(R.string.param_enterprise));
		}

		@Override
		protected void onPostExecute(Integer result) 
		{
			super.onPostExecute(result);
			// The progress dialog is dismissed before any result dialog appears, so the two never
			// stack.
			if (progressDialog != null)
			{
				if (progressDialog.isShowing()) 
				{
					progressDialog.dismiss();
				}
			}

			// Only the four known result codes are handled; any other value closes the progress
			// dialog and shows nothing.
			if (result == Const.RESULT_SUCCESS)
			{
				// These flags tell the networks, network gallery and connections screens to reload
				// the next time they are shown.
				Global.IsNetworksFragmentRefresh = true;
				Global.IsNetworkGalleryFragmentRefresh = true;
				Global.IsConnectionsFragmentRefresh = true;
			
				// A member who withdrew has left the network, so the screen is closed through the
				// activity's back button; an owner stays, so the list is refreshed and the
				// server's message is shown.
				if(!isNetworkOwner)
				{
					application.mBackImageView.performClick();
				}
				else
				{
					refreshListener.onRefresh();
					CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsWithdraw.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
				}
			} 
			else if (result == Const.RESULT_FAIL)
			{
				CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsWithdraw.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			} 
			else if (result == Const.AUTH_FAIL)
			{
				((MainActivity)mContext).dialogAuthenticationFail(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsWithdraw.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
			else if (result ==Const.SERVER_EXCEPTION) 
			{
				CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
		}
	}

	/**
	 * Caches a row's views so recycled rows skip the findViewById lookups.
	 */
	private class ViewHolder
	{
		ImageView ivMain, ivOwner, ivWithdraw;
		TextView tvIBNId, tvName, tvIndustryName, btnWithdraw;
		LinearLayout llWithdraw;
	}
}
