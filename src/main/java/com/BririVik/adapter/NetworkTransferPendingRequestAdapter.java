/*
 * Shows a list of pending network transfer requests, one row per business with its logo, its name,
 * and Pending and Cancel labels. Tapping Cancel asks for confirmation, then runs
 * AsyncRespondToRequest, which calls the cancel web service with the adapter's network id and, on
 * success, tells the RefreshListener to reload. Tapping the name or the logo opens
 * BusinessGalleryFragment when the device is online or when that business's gallery is stored
 * locally. The language id, theme id and theme colour are read from preferences once, in the
 * constructor, and are reused for every row and dialog.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.NetworkTransferPendingModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSCancelTransferNetwork;

import java.util.ArrayList;

public class NetworkTransferPendingRequestAdapter extends BaseAdapter{

	private Context mContext;
	private MainActivity application;
	private ArrayList<NetworkTransferPendingModel> networkListModels;
	/**
	 * Id sent to the cancel web service by AsyncRespondToRequest; it is fixed when the adapter is
	 * built.
	 */
	private String networkId = "";
	/**
	 * Called only after the cancel web service reports success, so the owner can reload the
	 * pending list.
	 */
	private RefreshListener refreshListener;
	private String languageId = "";
	/**
	 * Applied to the text of both dialog buttons in showDeleteConfirmationDialog.
	 */
	private int themeColor;
	/**
	 * Selects the themed icon variant by name, for example 3 gives icon_pending_theme_3 and
	 * icon_cancel_theme_3.
	 */
	private int themeId;

	public NetworkTransferPendingRequestAdapter(
			Context mContext, RefreshListener refreshListener,
			ArrayList<NetworkTransferPendingModel> pendingList,
			String networkId) {
		this.networkId = networkId;
		this.refreshListener = refreshListener;
		this.mContext = mContext;
		// The caller's list is kept by reference, not copied, so later changes to it show up in
		// getCount and getView.
		this.networkListModels = pendingList;
		// The context must be a MainActivity or this cast throws ClassCastException; the activity
		// supplies the image loader, the translation table, the gallery table and the fragment
		// manager.
		application = (MainActivity) mContext;
		// Preferences are read once here, so a language or theme change made later is not seen
		// until a new adapter is created.
		languageId = Preferences.getPreference(mContext,application.getString(R.string.pref_key_language_id));
		themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
		themeColor = Preferences.getPreference_int(mContext,application.getString(R.string.pref_key_theme_color));
	}
	

	@Override
	public int getCount() {
		return networkListModels.size();
	}

	@Override
	public Object getItem(int arg0) {
		return networkListModels.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the row id, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final Holder		holder;
		// A holder and the parts that are the same for every row (theme icons and translated
		// labels) are set up only when a new row view is inflated; recycled views reuse them
		// through the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_network_transfer_pending_request, null);

			holder.ivBusinessImage = (ImageView) convertView.findViewById(R.id.iv_main_row_network_transfer_pending_request);
			holder.tvBusinessName = (IBNTextView) convertView.findViewById(R.id.tv_name_row_network_transfer_pending_request);
			holder.btnPending = (TextView) convertView.findViewById(R.id.tv_pending_row_network_transfer_pending_request);
			holder.btnCancel = (TextView) convertView.findViewById(R.id.tv_cancel_row_network_transfer_pending_request);
			holder.llPending = (LinearLayout) convertView.findViewById(R.id.ll_pending_row_network_transfer_pending_request);
			holder.llCancel = (LinearLayout) convertView.findViewById(R.id.ll_cancel_row_network_transfer_pending_request);
			holder.ivPending = (ImageView) convertView.findViewById(R.id.iv_pending_row_network_transfer_pending_request);
			holder.ivCancel = (ImageView) convertView.findViewById(R.id.iv_cancel_row_network_transfer_pending_request);
			
			// Looks up a drawable by a name built from the theme id. getIdentifier returns 0 when
			// no resource has that name.
			int id_img_icon_pending = mContext.getResources().getIdentifier(
					"@drawable/icon_pending_theme_" + themeId, null,
					"com.IBNISLAMIC");
			
			int id_img_icon_cancel = mContext.getResources().getIdentifier(
					"@drawable/icon_cancel_theme_" + themeId, null,
					"com.IBNISLAMIC");
			
			holder.ivPending.setImageResource(id_img_icon_pending);
			holder.ivCancel.setImageResource(id_img_icon_cancel);
			

			// The label keys "Pending" and "Cancel" are passed through the translation table for
			// the stored language.
			holder.btnPending.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Pending"));
			holder.btnCancel.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Cancel"));

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		
		// Everything from here on runs on each call, including recycled views, so each row's data
		// and listeners are rebound to the current position.
		final NetworkTransferPendingModel networkTransferPendingModel = networkListModels.get(position);
		
		// A path that is null or is the literal string "null" falls back to the default logo URL;
		// any other path is turned into a medium thumbnail URL by CommonUtils.getThumbImg.
		if (networkTransferPendingModel.getBusinessImagePath() != null && !networkTransferPendingModel.getBusinessImagePath().equals("null")) {
			application.imageLoader.displayImage(
					CommonUtils.getThumbImg(networkTransferPendingModel.getBusinessImagePath(), mContext.getString(R.string.thumb_medium)),holder.ivBusinessImage,
					application.optionsBusiness);
		} else {
			application.imageLoader.displayImage("http://uploads.example/default/default-bizlogo-darker.png",
					holder.ivBusinessImage, application.optionsBusiness);
		}
		
		holder.tvBusinessName.setText(networkTransferPendingModel.getBusinessName());

		holder.llPending.setTag(position);
		holder.llCancel.setTag(position);

		// Cancel passes two gates before the confirmation appears: CommonUtils.isClickEnable and
		// CommonUtils.checkOfflineActions.
		holder.llCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.checkOfflineActions(mContext)) {
						showDeleteConfirmationDialog();
					}	
				}
			}
		});
		
		// Opens the gallery when online, or offline when the gallery table already holds this
		// business's gallery; otherwise a translated no-internet alert is shown. Both open
		// branches are the same.
		holder.tvBusinessName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(mContext))
					{
						Fragment businessGalleryFragment = new BusinessGalleryFragment();
						Bundle bundle = new Bundle();
						// The business id is passed to the fragment under the key held in
						// R.string.intent_enterprise_id.
						bundle.putString(mContext.getString(R.string.intent_enterprise_id), networkTransferPendingModel.getBusinessId());
						businessGalleryFragment.setArguments(bundle);
						// Here this is the anonymous click listener, so the back-stack entry is
						// named after the listener's class.
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						// The fragment is added on top of container_body, not swapped in, and
						// pushed on the back stack, so Back returns to this list.
						fragmentTransaction.add(R.id.container_body, businessGalleryFragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					}
					else if (application.dbTableBusinessGallery.isGalleryAvailable(networkTransferPendingModel.getBusinessId())) {
						Fragment businessGalleryFragment = new BusinessGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_enterprise_id), networkTransferPendingModel.getBusinessId());
						businessGalleryFragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, businessGalleryFragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					}
					else
					{
						CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
					}
				}
				
			}
		});
	
		// Same rules as a tap on the business name: open online, open offline from the local
		// gallery, or show the no-internet alert.
		holder.ivBusinessImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(mContext))
					{
						Fragment businessGalleryFragment = new BusinessGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_enterprise_id), networkTransferPendingModel.getBusinessId());
						businessGalleryFragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, businessGalleryFragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					}
					else if (application.dbTableBusinessGallery.isGalleryAvailable(networkTransferPendingModel.getBusinessId())) {
						Fragment businessGalleryFragment = new BusinessGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_enterprise_id), networkTransferPendingModel.getBusinessId());
						businessGalleryFragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, businessGalleryFragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					}
					else
					{
						CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
					}
				}
			}
		});
		
		return convertView;
	}

	/**
	 * Caches a row's child views so findViewById runs only once per inflated row.
	 */
	private class Holder {
		ImageView ivBusinessImage,ivPending,ivCancel;
		IBNTextView tvBusinessName;
		TextView btnPending, btnCancel;
		LinearLayout llPending, llCancel;

	}

	/**
	 * Yes checks the network again and starts AsyncRespondToRequest, or shows the no-internet
	 * alert; No closes the dialog with no other action.
	 */
	private void showDeleteConfirmationDialog() {

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		AlertDialog alert;

		mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
		String message = application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_remove_network_transfer_request));
		mBuilder.setMessage(message);

		mBuilder.setPositiveButton(
				application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.yes)),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						if (CommonUtils.isNetworkAvailable(mContext)) {
							AsyncRespondToRequest asyncRespondToRequest = new AsyncRespondToRequest();
							asyncRespondToRequest.execute();
						} else {
							CommonUtils.dialogWithOk(
									mContext,
									application.dbTableLangTranslation
											.getTranslateWord(
													languageId,
													mContext.getString(R.string.alert_no_internet)),
									application.dbTableLangTranslation
											.getTranslateWord(
													languageId,
													mContext.getString(R.string.ok)));
						}
					}
				});

		mBuilder.setNegativeButton(
				application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.no)),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Do nothing
					}
				});
		alert = mBuilder.create();
		alert.show();
		// The button lookups come after show(), because an AlertDialog creates its buttons only
		// when it is shown.
		Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		nbutton.setTextColor(themeColor);
		Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextColor(themeColor);
	}

	/**
	 * Shows a progress dialog on the UI thread, calls the cancel web service on a background
	 * thread, then handles the result code back on the UI thread.
	 */
	private class AsyncRespondToRequest extends AsyncTask<Void, Void, Integer> {

		private WSCancelTransferNetwork wsCancelTransferNetwork;
		private ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(mContext, "", true, false,
					null);

		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Kept in a field so onPostExecute can read the service's message after the call
			// returns.
			wsCancelTransferNetwork = new WSCancelTransferNetwork(mContext);
			return wsCancelTransferNetwork.executeWebservice(networkId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The progress dialog is closed before any outcome dialog appears, so the two never
			// overlap.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Success triggers a refresh; a failure shows the service's message translated; an
			// authentication failure goes to MainActivity's handler; a server exception shows a
			// generic server-error alert. A code matching none of these is ignored.
			if (result == Const.RESULT_SUCCESS) {
				refreshListener.onRefresh();
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(mContext,application.dbTableLangTranslation.getTranslateWord(languageId, wsCancelTransferNetwork.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
				
			} else if (result == Const.AUTH_FAIL) {
					((MainActivity) mContext).dialogAuthenticationFail(mContext, 
							application.dbTableLangTranslation.getTranslateWord(languageId, wsCancelTransferNetwork.getMessage()), 
							application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(mContext,application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
		}
	}
}
