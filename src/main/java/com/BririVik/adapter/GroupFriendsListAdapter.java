/*
 * Binds a list of BusinessMemberModel rows to list-row views and lets the user change a friend
 * request's state from each row. getView reuses a cached Holder and, when isOwnFriends is set,
 * picks which action buttons show from the model's status and sender. Each action either starts
 * AsyncUpdateRequestStatus at once (add, accept) or first asks for confirmation through
 * showUnFriendConfirmationDialog (cancel, reject, remove). AsyncUpdateRequestStatus calls
 * WSAddFriendsByIdAndType off the UI thread and on success calls refreshListener, so the rows only
 * change when the owner supplies new data. Tapping a row's photo or name opens UserGalleryFragment
 * for that user.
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
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.BusinessMemberModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddFriendsByIdAndType;

import java.util.ArrayList;

public class GroupFriendsListAdapter extends BaseAdapter {

	private Context mContext;
	private MainActivity application;
	/**
	 * When false, rows show only name, ID and photo, with every action layout hidden, no location
	 * text and no action click listeners.
	 */
	private boolean isOwnFriends;
	private ArrayList<BusinessMemberModel> mUserList;
	/**
	 * Read once in the constructor: themeId picks the drawable names in getView, and themeColor
	 * tints the confirmation dialog's buttons.
	 */
	private int themeColor,themeId;
	/**
	 * Called only after a web service call returns Const.RESULT_SUCCESS.
	 */
	private RefreshListener refreshListener;
	/**
	 * enterpriseId is sent with every status update; languageId is the key for all translated
	 * text.
	 */
	private String enterpriseId = "", languageId = "";

	/**
	 * The context must be a MainActivity because it is cast at once. The list is kept by
	 * reference, so getCount and getView read its current contents.
	 */
	public GroupFriendsListAdapter(Context context,RefreshListener refreshListener,String enterPriseId, ArrayList<BusinessMemberModel> userList,boolean isOwnFriends) {
		mContext			= context;
		this.refreshListener = refreshListener;
		mUserList 			= userList;
		this.enterpriseId 	 = enterPriseId;
		this.isOwnFriends   = isOwnFriends;
		// MainActivity supplies the translation table, image loader, gallery table and fragment
		// manager used throughout.
		application 		= (MainActivity) mContext;
		languageId 	= Preferences.getPreference(mContext,mContext.getString(R.string.pref_key_language_id));
		themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
		themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
	}

	@Override
	public int getCount() {
		return mUserList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mUserList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so ids are not stable if the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		Holder holder;
		// Child views are looked up and position-independent content set only when a new row is
		// inflated; recycled rows reuse the Holder stored as the view's tag.
		if (convertView == null) {
			holder = new Holder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_business_member_list, null);
			holder.ivMain = (ImageView) convertView.findViewById(R.id.iv_main_row_business_member_list);
			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_row_business_member_list);
			holder.tvIbnId = (TextView) convertView.findViewById(R.id.tv_ibn_id_row_business_member_list);
			holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_country_row_business_member_list);
			holder.btnConnect = (TextView) convertView.findViewById(R.id.btn_connect_row_business_member_list);
			holder.btnDisconnect = (TextView) convertView.findViewById(R.id.btn_disconnect_row_business_member_list);
			holder.btnAccept = (TextView) convertView.findViewById(R.id.btn_accept_row_business_member_list);
			holder.btnReject = (TextView) convertView.findViewById(R.id.btn_reject_row_business_member_list);
			holder.btnPending = (TextView) convertView.findViewById(R.id.btn_pending_row_business_member_list);
			holder.btnCancel = (TextView) convertView.findViewById(R.id.btn_cancel_row_business_member_list);
			holder.ivConnect = (ImageView) convertView.findViewById(R.id.iv_connect_row_business_member_list);
			holder.ivDisconnect = (ImageView) convertView.findViewById(R.id.iv_disconnect_row_business_member_list);
			holder.ivAccept = (ImageView) convertView.findViewById(R.id.iv_accept_row_business_member_list);
			holder.ivReject = (ImageView) convertView.findViewById(R.id.iv_reject_row_business_member_list);
			holder.ivPending = (ImageView) convertView.findViewById(R.id.iv_pending_row_business_member_list);
			holder.ivCancel = (ImageView) convertView.findViewById(R.id.iv_cancel_row_business_member_list);
			holder.llConnect = (LinearLayout) convertView.findViewById(R.id.ll_connect_row_business_member_list);
			holder.llDisconnect = (LinearLayout) convertView.findViewById(R.id.ll_disconnect_row_business_member_list);
			holder.llAccept = (LinearLayout) convertView.findViewById(R.id.ll_accept_row_business_member_list);
			holder.llReject = (LinearLayout) convertView.findViewById(R.id.ll_reject_row_business_member_list);
			holder.llPending = (LinearLayout) convertView.findViewById(R.id.ll_pending_row_business_member_list);
			holder.llCancel = (LinearLayout) convertView.findViewById(R.id.ll_cancel_row_business_member_list);

			// Drawables are resolved by name with the theme id appended, e.g. themeId 3 gives
			// icon_cancel_theme_3, looked up in the fixed package passed to getIdentifier.
			int id_img_icon_done = mContext.getResources().getIdentifier("@drawable/icon_accept_friend_theme_"+themeId, null, "com.IBNISLAMIC");
			int id_img_icon_cancel = mContext.getResources().getIdentifier("@drawable/icon_cancel_theme_"+themeId, null, "com.IBNISLAMIC");
			int id_img_icon_pending = mContext.getResources().getIdentifier("@drawable/icon_pending_theme_"+themeId, null, "com.IBNISLAMIC");
			int id_img_icon_remove = mContext.getResources().getIdentifier("@drawable/icon_remove_theme_"+themeId, null, "com.IBNISLAMIC");
			int id_img_add_friend = mContext.getResources().getIdentifier("@drawable/icon_add_friend_theme_"+themeId, null, "com.IBNISLAMIC");

			holder.ivConnect.setImageResource(id_img_add_friend);
			holder.ivDisconnect.setImageResource(id_img_icon_remove);
			holder.ivAccept.setImageResource(id_img_icon_done);
			// Reject and Cancel share the same cancel icon.
			holder.ivReject.setImageResource(id_img_icon_cancel);
			holder.ivPending.setImageResource(id_img_icon_pending);
			holder.ivCancel.setImageResource(id_img_icon_cancel);

			// Button labels do not depend on the row, so they are translated once per inflated
			// view and survive recycling.
			holder.btnConnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Add"));
			holder.btnDisconnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Remove"));
			holder.btnAccept.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Accept"));
			holder.btnReject.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Reject"));
			holder.btnPending.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Pending"));
			holder.btnCancel.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Cancel"));

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Everything below depends on the position and is rebound on every call, since a recycled
		// view still shows the previous row's data.
		final BusinessMemberModel model = mUserList.get(position);
		holder.tvIbnId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getIbnId());

		if (!isOwnFriends) {
			holder.llConnect.setVisibility(View.GONE);
			holder.llPending.setVisibility(View.GONE);
			holder.llAccept.setVisibility(View.GONE);
			holder.llReject.setVisibility(View.GONE);
			holder.llCancel.setVisibility(View.GONE);
			holder.llPending.setVisibility(View.GONE);
			holder.llDisconnect.setVisibility(View.GONE);

			holder.tvName.setText(model.getUserName());
			// The user id is stored as the view's tag so the click listeners read it at click time
			// instead of capturing the model.
			holder.ivMain.setTag(model.getUserId());
			holder.tvName.setTag(model.getUserId());

			holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// The thumbnail is used only when it is non-null and not the literal text "null";
			// otherwise the fixed default person image is shown.
			if (CommonUtils.getThumbImg(mContext, model.getImagePath()) != null && !CommonUtils.getThumbImg(mContext, model.getImagePath()).equals("null")) {
				application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getImagePath()), holder.ivMain, application.optionsPerson);
			} else {
				application.imageLoader.displayImage("http://images.example/default/default_person_image.png", holder.ivMain, application.optionsPerson);
			}

		} else {
			// Every action starts out visible. If the status matches none of the branches below,
			// only Connect stays shown.
			holder.llConnect.setVisibility(View.VISIBLE);
			holder.llPending.setVisibility(View.VISIBLE);
			holder.llAccept.setVisibility(View.VISIBLE);
			holder.llReject.setVisibility(View.VISIBLE);
			holder.llCancel.setVisibility(View.VISIBLE);
			holder.llPending.setVisibility(View.VISIBLE);
			holder.llDisconnect.setVisibility(View.VISIBLE);

			holder.tvName.setText(model.getUserName());
			holder.tvLocation.setText(model.getCountry());

			String userId = model.getUserId();
			if(TextUtils.isEmpty(userId)){
				userId = model.getUserId();
			}

			// Each action layout carries the user id as its tag; the click listeners below pass
			// that tag to the web service.
			holder.llAccept.setTag(userId);
			holder.llCancel.setTag(userId);
			holder.llReject.setTag(userId);
			holder.llDisconnect.setTag(userId);
			holder.llConnect.setTag(userId);
			holder.ivMain.setTag(userId);
			holder.tvName.setTag(userId);

			holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (CommonUtils.getThumbImg(mContext, model.getImagePath()) != null && !CommonUtils.getThumbImg(mContext, model.getImagePath()).equals("null")) {
				application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getImagePath()), holder.ivMain, application.optionsPerson);
			} else {
				application.imageLoader.displayImage("http://images.example/default/default_person_image.png", holder.ivMain, application.optionsPerson);
			}

			// Status and sender decide the buttons, case-insensitively: pending from the other
			// user shows Accept and Reject, pending to them shows Pending and Cancel, accepted
			// shows Remove, anything else shows Connect. For example status "Pending" with sender
			// "to" takes the second branch. getStatus and getSender must not return null, since
			// equalsIgnoreCase is called on them.
			if (model.getStatus().equalsIgnoreCase("pending") && model.getSender().equalsIgnoreCase("From")) {
				holder.llConnect.setVisibility(View.GONE);
				holder.llDisconnect.setVisibility(View.GONE);
				holder.llAccept.setVisibility(View.VISIBLE);
				holder.llReject.setVisibility(View.VISIBLE);
				holder.llPending.setVisibility(View.GONE);
				holder.llCancel.setVisibility(View.GONE);
			} else if (model.getStatus().equalsIgnoreCase("pending") && model.getSender().equalsIgnoreCase("TO")) {
				holder.llConnect.setVisibility(View.GONE);
				holder.llDisconnect.setVisibility(View.GONE);
				holder.llAccept.setVisibility(View.GONE);
				holder.llReject.setVisibility(View.GONE);
				holder.llPending.setVisibility(View.VISIBLE);
				holder.llCancel.setVisibility(View.VISIBLE);
			} else if (model.getStatus().equalsIgnoreCase("accepted")) {
				holder.llConnect.setVisibility(View.GONE);
				holder.llDisconnect.setVisibility(View.VISIBLE);
				holder.llAccept.setVisibility(View.GONE);
				holder.llReject.setVisibility(View.GONE);
				holder.llPending.setVisibility(View.GONE);
				holder.llCancel.setVisibility(View.GONE);
			} else {
				holder.llConnect.setVisibility(View.VISIBLE);
				holder.llDisconnect.setVisibility(View.GONE);
				holder.llAccept.setVisibility(View.GONE);
				holder.llReject.setVisibility(View.GONE);
				holder.llPending.setVisibility(View.GONE);
				holder.llCancel.setVisibility(View.GONE);
			}

			// Listeners are set on every bind, so a recycled row never keeps another row's
			// handler; they act on whatever tag the clicked view carries.
			holder.llConnect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// An action proceeds only when CommonUtils.isClickEnable and
					// checkOfflineActions both return true; a missing network shows a translated
					// alert instead.
					if (CommonUtils.isClickEnable()) {
						if(CommonUtils.checkOfflineActions(mContext)){
							if (CommonUtils.isNetworkAvailable(mContext)) {
								// Parameters are, in order: type "G", target user id, new status
								// and sender; sending a new request uses status Pending with
								// sender TO.
								new AsyncUpdateRequestStatus().execute("" + "G", v.getTag().toString(), "Pending", "TO");
							} else {
								CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
							}
						}
					}
				}
			});
			holder.llAccept.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if (CommonUtils.isClickEnable()) {
						if(CommonUtils.checkOfflineActions(mContext)){
							if (CommonUtils.isNetworkAvailable(mContext)) {

								// Accepting runs at once with no confirmation, as status Accepted
								// with sender FROM.
								new AsyncUpdateRequestStatus().execute("" + "G" , v.getTag().toString(), "Accepted", "FROM" );

							} else {
								CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
							}
						}

					}
				}
			});

			// Cancel, Reject and Remove only open the confirmation dialog here; the network check
			// happens when the user confirms.
			holder.llCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (CommonUtils.isClickEnable()) {

						if(CommonUtils.checkOfflineActions(mContext)){
							// Cancelling an outgoing request sends Rejected with sender TO, which
							// shows the remove-friend message.
							showUnFriendConfirmationDialog( "" + v.getTag().toString(), "Rejected", "TO");

						}
					}
				}
			});

			holder.llReject.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (CommonUtils.isClickEnable()) {
						if(CommonUtils.checkOfflineActions(mContext)){
							// Rejecting an incoming request sends Rejected with sender FROM, the
							// only pair that shows the reject message.
							showUnFriendConfirmationDialog(  "" + v.getTag().toString(), "Rejected", "FROM");
						}
					}
				}
			});

			holder.llDisconnect.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					if (CommonUtils.isClickEnable()) {
						if(CommonUtils.checkOfflineActions(mContext)){
							// Removing an accepted friend sends status Removed with sender TO.
							showUnFriendConfirmationDialog(  "" + v.getTag().toString(), "Removed", "TO");
						}
					}
				}
			});

		}

		// Set in both branches, so photo taps work in own and other users' lists alike.
		holder.ivMain.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					// String.valueOf turns a missing tag into the text "null" rather than
					// throwing.
					String intId = String.valueOf(v.getTag());
					// Online, the gallery always opens; offline it opens only when
					// dbTableUserGallery reports a stored gallery for this id, otherwise the
					// no-internet alert shows.
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new UserGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_user_id), intId);
						fragment.setArguments(bundle);
						// this is the anonymous listener, so the back stack entry is named after
						// that listener class.
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						// add, not replace, keeps the current fragment underneath, and
						// addToBackStack lets Back remove the gallery again.
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else if (application.dbTableUserGallery.isGalleryAvailable(intId)) {
						Fragment fragment = new UserGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_user_id), intId);
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else {
						CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
					}
				}
			}
		});

		// Behaves the same as the photo listener, using the id tag set on the name view.
		holder.tvName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					String intId = String.valueOf(v.getTag());
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new UserGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_user_id), intId);
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else if (application.dbTableUserGallery.isGalleryAvailable(intId)) {
						Fragment fragment = new UserGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_user_id), intId);
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else {
						CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views so getView does not call findViewById on recycled rows.
	 */
	private class Holder {
		ImageView ivConnect, ivDisconnect, ivAccept, ivReject, ivPending, ivCancel;
		LinearLayout llConnect, llDisconnect, llAccept, llReject, llPending, llCancel;
		private ImageView ivMain;
		private TextView tvName, tvIbnId, tvLocation, btnConnect, btnDisconnect, btnAccept, btnReject, btnPending, btnCancel;
	}

	/**
	 * Expects exactly four string parameters: type, user id, status and sender, in the order the
	 * click handlers pass them.
	 */
	private class AsyncUpdateRequestStatus extends AsyncTask<String, Void, Integer> {

		private ProgressDialog progressDialog;
		private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is shown on the UI thread before the background call starts and
			// dismissed in onPostExecute.
			progressDialog 	= ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(String... params) {
			// The service object is kept in a field so onPostExecute can read its message after
			// the call.
			wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(mContext);

			// enterpriseId is inserted between the user id and the status when calling the web
			// service.
			int result = wsAddFriendsByIdAndType.executeWebservice(params[0], params[1], enterpriseId, params[2], params[3] );
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// The dialog is dismissed first, whatever the result.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Success refreshes via the listener; failure and authentication failure show the
			// service's translated message; a server exception shows a generic error. Any other
			// result code shows nothing.
			if (result == Const.RESULT_SUCCESS){
				refreshListener.onRefresh();
			} else if(result == Const.RESULT_FAIL){
				CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,wsAddFriendsByIdAndType.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
			} else if(result == Const.AUTH_FAIL){
				((MainActivity) mContext).dialogAuthenticationFail(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			} else if(result == Const.SERVER_EXCEPTION){
				CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_server_error)), application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
			}
		}
	}

	/**
	 * Shows a Yes/No dialog and, on Yes, starts AsyncUpdateRequestStatus with type "G", the given
	 * id, status and sender.
	 */
	private void showUnFriendConfirmationDialog(final String id, final String fStatus, final String sender) {

		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Only Rejected with sender FROM gets the reject message; Cancel and Remove both get the
		// remove-friend message.
		if (fStatus.equalsIgnoreCase("Rejected") && sender.equalsIgnoreCase("FROM")) {
			String message = application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_reject_network));
			// If the translation table returns an empty string, the untranslated resource text is
			// shown instead.
			mBuilder.setMessage(TextUtils.isEmpty(message) ? mContext.getString(R.string.alert_reject_network): message);
		} else {
			String message = application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_remove_friend));
			mBuilder.setMessage(TextUtils.isEmpty(message) ? mContext.getString(R.string.alert_remove_friend) : message);
		}

		// The network is checked only when Yes is pressed, so the dialog can appear offline and
		// then show the no-internet alert.
		mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.yes)), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (CommonUtils.isNetworkAvailable(mContext)) {

					new AsyncUpdateRequestStatus().execute("" +"G",id, fStatus, sender);

				} else {
					CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
				}
			}
		});
		// No does nothing further; the button click closes the dialog.
		mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.no)), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});

		// AlertDialog buttons exist only after show(), so getButton must come after it, or it
		// would return null and setTextColor would throw.
		AlertDialog alert = mBuilder.create();
		alert.show();
		Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		nbutton.setTextColor(themeColor);

		Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextColor(themeColor);
	}


}
