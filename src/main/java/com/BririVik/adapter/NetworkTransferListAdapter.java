/*
 * Binds a list of network transfer requests to rows that show each network's image and name, with
 * accept and reject controls. getView stores the row position on the accept and reject containers
 * and the request's cId on the image and name; the click handlers read these tags back later.
 * Accept starts AsyncRespondToRequest at once, while reject first goes through
 * showRejectConfirmationDialog. The background task calls the web service and either asks the
 * RefreshListener to reload or shows a translated message. Tapping the name or image opens a
 * NetworkGalleryFragment when online, or offline when a stored gallery exists for that cId.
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
import com.BririVik.database.DBTableNetworkGallery;
import com.BririVik.fragment.NetworkGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.NetworkTransferModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSNetworkTransferResponse;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class NetworkTransferListAdapter extends BaseAdapter {
	private Context mContext;
	private RefreshListener refreshListener;
	private ArrayList<NetworkTransferModel> networkListModels;
	/**
	 * Same object as mContext, cast in the constructor, so the Context passed in must be a
	 * MainActivity or construction throws ClassCastException.
	 */
	private MainActivity application;
	private DBTableNetworkGallery dbTableNetworkGallery;
	/**
	 * Read once in the constructor, so a language change only shows up in a newly built adapter.
	 */
	private String languageId = "";
	/**
	 * themeId picks the suffix of the accept and cancel drawable names; themeColor tints the
	 * confirmation dialog buttons.
	 */
	private int themeId, themeColor;

	/**
	 * The list is kept by reference, so the caller can change it and call notifyDataSetChanged to
	 * update the rows.
	 */
	public NetworkTransferListAdapter(Context mContext,
									  RefreshListener refreshListener,
									  ArrayList<NetworkTransferModel> networkMemberListModels) {
		this.mContext = mContext;
		this.refreshListener = refreshListener;
		this.networkListModels = networkMemberListModels;
		application = (MainActivity) mContext;
		dbTableNetworkGallery = new DBTableNetworkGallery(mContext);
		languageId = Preferences.getPreference(mContext,
				mContext.getString(R.string.pref_key_language_id));
		themeId = Preferences.getPreference_int(mContext,
				mContext.getString(R.string.pref_key_theme_id));
		themeColor = Preferences.getPreference_int(mContext,
				mContext.getString(R.string.pref_key_theme_color));
	}

	@Override
	public int getCount() {
		return networkListModels.size();
	}

	@Override
	public Object getItem(int position) {
		return networkListModels.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids are not stable when items are added or removed.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;

		// Only freshly inflated rows get the theme icons and translated button labels, because
		// these do not depend on position and a recycled row keeps them.
		if (convertView == null) {
			holder = new Holder();
			// With a null parent, the row's root layout parameters from XML are not applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.row_network_transfer_request, null);
			holder.ivNetworkImage = (ImageView) convertView
					.findViewById(R.id.iv_main_row_network_transfer_request);
			holder.tvNetworkName = (IBNTextView) convertView
					.findViewById(R.id.tv_name_row_network_transfer_request);
			holder.btnAccept = (TextView) convertView
					.findViewById(R.id.tv_accept_row_network_transfer_request);
			holder.btnReject = (TextView) convertView
					.findViewById(R.id.tv_reject_row_network_transfer_request);
			holder.llAccept = (LinearLayout) convertView
					.findViewById(R.id.ll_accept_row_network_transfer_request);
			holder.llReject = (LinearLayout) convertView
					.findViewById(R.id.ll_reject_row_network_transfer_request);
			holder.ivAccept = (ImageView) convertView
					.findViewById(R.id.iv_accept_row_network_transfer_request);
			holder.ivReject = (ImageView) convertView
					.findViewById(R.id.iv_reject_row_network_transfer_request);
			// The drawable name is built from themeId, so themeId 3 looks up
			// icon_accept_friend_theme_3; getIdentifier returns 0 when no such resource is found.
			int id_img_icon_accept = mContext.getResources().getIdentifier(
					"@drawable/icon_accept_friend_theme_" + themeId, null,
					"com.IBNISLAMIC");
			int id_img_icon_cancel = mContext.getResources().getIdentifier(
					"@drawable/icon_cancel_theme_" + themeId, null,
					"com.IBNISLAMIC");
			holder.ivAccept.setImageResource(id_img_icon_accept);
			holder.ivReject.setImageResource(id_img_icon_cancel);
			holder.btnAccept.setText(application.dbTableLangTranslation
					.getTranslateWord(languageId, "Accept"));
			holder.btnReject.setText(application.dbTableLangTranslation
					.getTranslateWord(languageId, "Reject"));
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		// Per-position binding runs for both new and recycled rows, so a reused view never keeps
		// the previous item's image, name or tags.
		final NetworkTransferModel model = networkListModels.get(position);
		// A missing path and the literal text "null" are both treated as no image, and the default
		// logo is loaded instead.
		if (model.getImagePath() != null
				&& !model.getImagePath().equals("null")) {
			// Loads the medium thumbnail variant of the stored path rather than the full image.
			application.imageLoader.displayImage(CommonUtils.getThumbImg(model.getImagePath(), mContext.getString(R.string.thumb_medium)), holder.ivNetworkImage,
					application.optionsNetwork);
		} else {
			application.imageLoader.displayImage(
					"http://upload.assets.example/default/default-clublogo-darker.png",
					holder.ivNetworkImage, application.optionsNetwork);
		}

		holder.tvNetworkName.setText(model.getNetworkName());
		// Listeners are set again on every bind and read the position from the tag, so a recycled
		// row acts on the item it now shows.
		holder.llAccept.setTag(position);
		holder.llReject.setTag(position);
		holder.ivNetworkImage.setTag(model.getcId());
		holder.tvNetworkName.setTag(model.getcId());

		holder.llAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both checks must pass; CommonUtils.checkOfflineActions is given the context and
				// decides whether the action may proceed.
				if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
					// The model is looked up in the list at click time from the tagged position,
					// not captured when the row was bound.
					int pos = Integer.parseInt(v.getTag().toString());
					// "Accepted" is passed unchanged to the web service as the response status.
					new AsyncRespondToRequest(networkListModels.get(pos),
							"Accepted").execute();
				}
			}
		});

		holder.llReject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
					int pos = Integer.parseInt(v.getTag().toString());
					// Rejecting only starts the request after the user confirms in the dialog.
					showRejectConfirmationDialog(pos);
				}
			}
		});

		holder.tvNetworkName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Name taps skip the offline-action check that accept and reject use; opening is
				// allowed when online, or offline only if the local gallery table has an entry for
				// this cId.
				if (CommonUtils.isClickEnable()) {
					String cId = v.getTag().toString();
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new NetworkGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_network_id), cId);
						fragment.setArguments(bundle);
						// Inside the anonymous listener, getClass() is the listener's own class,
						// and its name labels the back stack entry.
						String backStateName = getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						// The fragment is added on top rather than replacing the list, so pressing
						// back pops it and reveals this list again.
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else if (dbTableNetworkGallery.isGalleryAvailable(cId)) {
						Fragment fragment = new NetworkGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_network_id), cId);
						fragment.setArguments(bundle);
						String backStateName = getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else {
						CommonUtils.dialogWithOk(mContext,
								application.dbTableLangTranslation.getTranslateWord(languageId,
										mContext.getString(R.string.alert_no_internet)),
								application.dbTableLangTranslation.getTranslateWord(languageId,
										mContext.getString(R.string.ok)));
					}
				}
			}
		});

		// Image taps follow exactly the same open-gallery rules as name taps, keyed by the same
		// cId tag.
		holder.ivNetworkImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					String cId = v.getTag().toString();
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new NetworkGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_network_id), cId);
						fragment.setArguments(bundle);
						String backStateName = getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else if (dbTableNetworkGallery.isGalleryAvailable(cId)) {
						Fragment fragment = new NetworkGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_network_id), cId);
						fragment.setArguments(bundle);
						String backStateName = getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else {
						CommonUtils.dialogWithOk(mContext,
								application.dbTableLangTranslation.getTranslateWord(languageId,
										mContext.getString(R.string.alert_no_internet)),
								application.dbTableLangTranslation.getTranslateWord(languageId,
										mContext.getString(R.string.ok)));
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches each row's child views on the row's tag so findViewById runs once per inflated view,
	 * not on every bind.
	 */
	private class Holder {
		TextView btnAccept, btnReject;
		ImageView ivNetworkImage, ivAccept, ivReject;
		IBNTextView tvNetworkName;
		LinearLayout llAccept, llReject;
	}

	/**
	 * pos indexes the adapter's list at the moment the user confirms, not when the dialog opens.
	 */
	private void showRejectConfirmationDialog(final int pos) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
		String message = application.dbTableLangTranslation.getTranslateWord(
				languageId, mContext
						.getString(R.string.alert_remove_network_transfer_request));
		mBuilder.setMessage(message);
		mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(
						languageId, mContext.getString(android.R.string.yes)),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Connectivity is checked again on confirm, since the network may drop
						// while the dialog is open; the status sent is "Reject".
						if (CommonUtils.isNetworkAvailable(mContext)) {
							new AsyncRespondToRequest(networkListModels.get(pos),
									"Reject").execute();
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

		mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(
						languageId, mContext.getString(android.R.string.no)),
				new DialogInterface.OnClickListener() {
					// Left empty: the dialog dismisses itself when a button is pressed, so "no"
					// just closes it.
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog alert = mBuilder.create();
		// getButton only returns the buttons after show(), so the theme colour has to be applied
		// after this call.
		alert.show();
		Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		nbutton.setTextColor(themeColor);
		Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextColor(themeColor);
	}

	/**
	 * Sends one accept or reject response for a single request off the UI thread and turns the
	 * integer result code into UI feedback.
	 */
	private class AsyncRespondToRequest extends
			AsyncTask<Void, Void, Integer> {
		private ProgressDialog progressDialog;
		private String status = "";
		/**
		 * Kept as a field so onPostExecute can read the server's message after doInBackground has
		 * finished.
		 */
		private WSNetworkTransferResponse wsNetworkTransferResponse;
		private NetworkTransferModel model;

		public AsyncRespondToRequest(NetworkTransferModel model,
									 String status) {
			this.model = model;
			this.status = status;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before the background call; the dialog is dismissed in
			// onPostExecute whatever the result.
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsNetworkTransferResponse = new WSNetworkTransferResponse(mContext);
			// The request's cId, both business ids, the target user id and the status string are
			// all sent in one call.
			return wsNetworkTransferResponse.executeWebservice(model.getcId(),
					model.getFromBusinessId(), model.getToBusinessId(),
					model.getToUserId(), status);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Only these four codes produce feedback; any other result just dismisses the progress
			// dialog.
			if (result == Const.RESULT_SUCCESS) {
				// The row is not removed here; the listener reloads the data, which drops the
				// handled request.
				refreshListener.onRefresh();
			} else if (result == Const.RESULT_FAIL) {
				// For RESULT_FAIL and AUTH_FAIL the server's own message is shown, passed through
				// the translation table for the current language.
				CommonUtils.dialogWithOk(mContext,
						application.dbTableLangTranslation.getTranslateWord(
								languageId, wsNetworkTransferResponse.getMessage()), application.dbTableLangTranslation.getTranslateWord(
								languageId, mContext.getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) mContext).dialogAuthenticationFail(mContext, application.dbTableLangTranslation.getTranslateWord(
						languageId, wsNetworkTransferResponse.getMessage()), application.dbTableLangTranslation.getTranslateWord(
						languageId, mContext.getString(R.string.ok)));
			}else if (result == Const.SERVER_EXCEPTION) {
				// Server exceptions show a fixed, translated server-error alert instead of a
				// message from the response.
				CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(
						languageId, mContext.getString(R.string.alert_server_error)), application.dbTableLangTranslation.getTranslateWord(
						languageId, mContext.getString(R.string.ok)));
			}
		}
	}
}
