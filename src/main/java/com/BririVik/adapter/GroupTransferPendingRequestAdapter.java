/*
 * Shows a group's pending transfer requests as list rows, each with an image, a business name and
 * Pending/Cancel controls. The constructor reads the language id, theme id and theme color from
 * preferences once. getView builds each new row's themed icons and translated labels, then binds
 * the image and name for the current position. Tapping Cancel opens a confirmation dialog, and
 * choosing Yes runs AsyncRespondToRequest, which calls the cancel web service with groupId in the
 * background. On the UI thread it then either asks the RefreshListener to reload or shows a
 * translated error. The context must be a MainActivity, whose translation table, image loader and
 * display options are used throughout.
 */
package com.BririVik.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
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
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.NetworkTransferPendingModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSCancelTransferGroup;

import java.util.ArrayList;

public class GroupTransferPendingRequestAdapter extends BaseAdapter {

	private Context mContext;
	private String languageId = "";	
	/**
	 * Same object as mContext, cast to MainActivity; supplies dbTableLangTranslation, imageLoader
	 * and optionsPerson.
	 */
	private MainActivity application;
	/**
	 * Holds the caller's list by reference; getCount, getItem and getView read it directly rather
	 * than a copy.
	 */
	private ArrayList<NetworkTransferPendingModel> networkListModels;
	private RefreshListener refreshListener;
	/**
	 * themeId selects drawable names in getView; themeColor tints the confirmation dialog's
	 * buttons.
	 */
	private int themeId, themeColor;
	/**
	 * Group whose transfer is cancelled; the same id is sent whichever row's Cancel is tapped.
	 */
	private String groupId = "";
	
	/**
	 * The cast to MainActivity throws ClassCastException for any other context. Preferences are
	 * read only here, so language or theme changes after construction do not reach this adapter.
	 */
	public GroupTransferPendingRequestAdapter(Context context,
			RefreshListener refreshListener,
			ArrayList<NetworkTransferPendingModel> pendingList, String groupId) {
		this.groupId = groupId;
		this.refreshListener = refreshListener;
		this.mContext = context;
		networkListModels = pendingList;
		application = (MainActivity) context;
		languageId = Preferences.getPreference(mContext,mContext.getString(R.string.pref_key_language_id));
		themeId = Preferences.getPreference_int(context,context.getString(R.string.pref_key_theme_id));		
		themeColor = Preferences.getPreference_int(context,context.getString(R.string.pref_key_theme_color));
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
		// The position serves as the id, so ids follow list order rather than the items
		// themselves.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		
		// Inflation, view lookups, theme icons and translated labels happen only for new rows,
		// since none depend on position; recycled rows get their Holder back from the tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.row_group_transfer_pending_request, null);

			holder.ivBusinessImage = (ImageView) convertView
					.findViewById(R.id.iv_main_row_group_transfer_pending_request);
			holder.tvBusinessName = (IBNTextView) convertView
					.findViewById(R.id.tv_name_row_group_transfer_pending_request);
			holder.btnPending = (TextView) convertView
					.findViewById(R.id.tv_pending_row_group_transfer_pending_request);
			holder.btnCancel = (TextView) convertView
					.findViewById(R.id.tv_cancel_row_group_transfer_pending_request);
			holder.llPending = (LinearLayout)convertView
					.findViewById(R.id.ll_pending_row_group_transfer_pending_request);
			holder.llCancel = (LinearLayout) convertView
					.findViewById(R.id.ll_cancel_row_group_transfer_pending_request);
			holder.ivPending = (ImageView) convertView
					.findViewById(R.id.iv_pending_row_group_transfer_pending_request);
			holder.ivCancel = (ImageView) convertView
					.findViewById(R.id.iv_cancel_row_group_transfer_pending_request);
			
			int id_img_icon_pending;
			// Resolves a drawable by name built from the theme id, e.g. themeId 3 gives
			// icon_pending_theme_3; getIdentifier returns 0 when no such resource exists.
			id_img_icon_pending = mContext.getResources().getIdentifier(
					"@drawable/icon_pending_theme_" + themeId, null,
					"com.IBNISLAMIC");
			int id_img_icon_cancel;
			id_img_icon_cancel = mContext.getResources().getIdentifier(
					"@drawable/icon_cancel_theme_" + themeId, null,
					"com.IBNISLAMIC");
			holder.ivPending.setImageResource(id_img_icon_pending);
			holder.ivCancel.setImageResource(id_img_icon_cancel);
			holder.btnPending.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Pending"));
			holder.btnCancel.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Cancel"));			
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Per-position binding runs for both new and recycled rows, so a reused view is
		// overwritten with this item's data.
		final NetworkTransferPendingModel model = networkListModels
				.get(position);

		// A null path or the literal text "null" loads a default image instead. An image is loaded
		// in every case, so a recycled row always gets a new one.
		if (model.getBusinessImagePath() != null
				&& !model.getBusinessImagePath().equals("null")) {
			application.imageLoader.displayImage(
					model.getBusinessImagePath(), holder.ivBusinessImage,
					application.optionsPerson);
		} else {
			application.imageLoader.displayImage(
					"http://images.example/default/default_person_image.png",
					holder.ivBusinessImage, application.optionsPerson);
		}

		holder.tvBusinessName.setText(model.getBusinessName());
		
		holder.llPending.setTag(position);
		holder.llCancel.setTag(position);
		
		// The listener is set again on every bind; it ignores the position because the dialog acts
		// on groupId.
		holder.llCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The dialog opens only when both CommonUtils checks return true.
				if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {					
					showDeleteConfirmationDialog();
				}
			}
		});
		return convertView;
	}

	/**
	 * Builds a translated yes/no confirmation. No only closes the dialog. Yes starts the cancel
	 * task when the network is available, and otherwise shows an OK dialog about missing internet.
	 */
	private void showDeleteConfirmationDialog() {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		AlertDialog mDialog = mBuilder.create();
		mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		String message = application.dbTableLangTranslation.getTranslateWord(
				languageId,
				mContext.getString(R.string.alert_remove_network_transfer_request));

		mBuilder.setMessage(message);		
		mBuilder.setPositiveButton(
				application.dbTableLangTranslation.getTranslateWord(languageId,
						mContext.getString(android.R.string.yes)),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (CommonUtils.isNetworkAvailable(mContext)) {
							new AsyncRespondToRequest().execute();
						} else {
							CommonUtils
									.dialogWithOk(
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
				application.dbTableLangTranslation.getTranslateWord(languageId,
						mContext.getString(android.R.string.no)),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		
		// The dialog is created after both buttons are set and shown before getButton is called,
		// because getButton returns null until the dialog is shown.
		AlertDialog alert = mBuilder.create();
		alert.show();
		Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		nbutton.setTextColor(themeColor);
		Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextColor(themeColor);
	}
	
	/**
	 * Runs the cancel call off the UI thread, while onPreExecute and onPostExecute on the UI
	 * thread open and close a progress dialog around it.
	 */
	private class AsyncRespondToRequest extends AsyncTask<Void, Void, Integer> {
		
		private ProgressDialog progressDialog;
		private WSCancelTransferGroup  wsCancelTransferGroup;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Kept in a field so onPostExecute can read getMessage for the failure dialogs.
			wsCancelTransferGroup = new WSCancelTransferGroup(mContext);
			return wsCancelTransferGroup.executeWebservice(groupId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Closes the progress dialog before any refresh or result dialog appears.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			
			// RESULT_SUCCESS calls onRefresh so the owner reloads the list. RESULT_FAIL and
			// AUTH_FAIL show the service's translated message, AUTH_FAIL through MainActivity's
			// authentication dialog. SERVER_EXCEPTION shows a generic server error, and any other
			// code shows nothing.
			if (result == Const.RESULT_SUCCESS) {
				refreshListener.onRefresh();
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils
						.dialogWithOk(
								mContext,
								application.dbTableLangTranslation
										.getTranslateWord(
												languageId,
												wsCancelTransferGroup.getMessage()),
								application.dbTableLangTranslation
										.getTranslateWord(languageId,
												mContext.getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) mContext)
						.dialogAuthenticationFail(
								mContext,
								application.dbTableLangTranslation
										.getTranslateWord(
												languageId,
												wsCancelTransferGroup.getMessage()),
								application.dbTableLangTranslation
										.getTranslateWord(languageId,
												mContext.getString(R.string.ok)));
			}

			else if(result ==Const.SERVER_EXCEPTION){
				CommonUtils.dialogWithOk(mContext,
						application.dbTableLangTranslation
						.getTranslateWord(languageId,
								mContext.getString(R.string.alert_server_error)),
						application.dbTableLangTranslation
						.getTranslateWord(languageId,
								mContext.getString(R.string.ok)));
			}
		}
	}

	/**
	 * Caches one row's views in that row's tag so recycled rows skip findViewById.
	 */
	private class Holder {
		ImageView ivBusinessImage;
		IBNTextView tvBusinessName;
		TextView btnPending;
		TextView btnCancel;
		ImageView ivPending, ivCancel;
		LinearLayout llPending;
		LinearLayout llCancel;

	}
}
