/*
 * Binds a list of business members to rows that show a name, ID and photo. When isOwnFriends is
 * true, each row also gets action buttons chosen from the member's request status and direction.
 * Connect and accept taps start AsyncUpdateRequestStatus directly, while cancel, reject and remove
 * taps first go through showUnFriendConfirmationDialog, whose Yes button starts the same task. The
 * task sends the row's user id, enterpriseId, the target status and the sender direction to the
 * webservice; on success it calls refreshListener so the owner can reload the list. Tapping the
 * name or photo opens UserGalleryFragment.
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

/**
 *
 * This class is used for business member list after bind data with view and
 * click event handling of list item.
 */
public class NetworkFriendsListAdapter extends BaseAdapter {

	/**
	 * Must be a MainActivity, because the constructor casts it into application.
	 */
	private Context mContext;
	/**
	 * The caller's list itself, not a copy; getCount, getItem and getView all read it directly.
	 */
	private ArrayList<BusinessMemberModel> mUserList;
	/**
	 * Passed as the third webservice argument on every status update.
	 */
	private String enterpriseId = "";
	/**
	 * Called only after a status update returns Const.RESULT_SUCCESS.
	 */
	private RefreshListener refreshListener;
	/**
	 * Chooses between rows with action buttons and click handlers (true) and plain display rows
	 * (false); fixed for the life of the adapter.
	 */
	private boolean isOwnFriends;
	/**
	 * The same object as mContext, cast once; it supplies the translation table, image loader,
	 * gallery table and fragment manager.
	 */
	private MainActivity application;
	/**
	 * themeId picks the suffix of the drawable names used for row icons; themeColor tints the
	 * confirmation dialog buttons.
	 */
	private int themeId, themeColor;
	/**
	 * Read once in the constructor, so a language change shows only in a newly built adapter.
	 */
	private String languageId = "";

	public NetworkFriendsListAdapter(Context mContext, RefreshListener refreshListener, String enterpriseId,
			ArrayList<BusinessMemberModel> MemberListModels, boolean isOwnFriends) {
		this.mContext = mContext;
		this.refreshListener = refreshListener;
		this.mUserList = MemberListModels;
		this.enterpriseId = enterpriseId;
		this.isOwnFriends = isOwnFriends;
		// Throws ClassCastException at construction if the context is not a MainActivity.
		this.application = (MainActivity) mContext;
		languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));

		// Both theme values are read once here and reused for every row and dialog.
		this.themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
		this.themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
	}

	@Override
	public int getCount() {
		// A null list would throw here, so the caller must pass a list, possibly empty.
		return mUserList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return mUserList.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// The position serves as the id, so ids are not stable when the list is reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		Holder holder;

		// Views are inflated only when no recycled row is offered. Icons and translated labels do
		// not depend on position, so they are set once here and a recycled row keeps them.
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
			holder.llConnect = (LinearLayout) convertView.findViewById(R.id.ll_connect_row_business_member_list);
			holder.llDisconnect = (LinearLayout) convertView.findViewById(R.id.ll_disconnect_row_business_member_list);
			holder.llAccept = (LinearLayout) convertView.findViewById(R.id.ll_accept_row_business_member_list);
			holder.llReject = (LinearLayout) convertView.findViewById(R.id.ll_reject_row_business_member_list);
			holder.llPending = (LinearLayout) convertView.findViewById(R.id.ll_pending_row_business_member_list);
			holder.llCancel = (LinearLayout) convertView.findViewById(R.id.ll_cancel_row_business_member_list);

			holder.ivConnect = (ImageView) convertView.findViewById(R.id.iv_connect_row_business_member_list);
			holder.ivDisconnect = (ImageView) convertView.findViewById(R.id.iv_disconnect_row_business_member_list);
			holder.ivAccept = (ImageView) convertView.findViewById(R.id.iv_accept_row_business_member_list);
			holder.ivReject = (ImageView) convertView.findViewById(R.id.iv_reject_row_business_member_list);
			holder.ivPending = (ImageView) convertView.findViewById(R.id.iv_pending_row_business_member_list);
			holder.ivCancel = (ImageView) convertView.findViewById(R.id.iv_cancel_row_business_member_list);

			// Drawable names are built from themeId; for example, themeId 3 gives
			// "icon_accept_friend_theme_3". Each name is looked up in the package passed as the
			// third argument.
			int id_img_icon_done = mContext.getResources().getIdentifier("@drawable/" + "icon_accept_friend_theme_" + themeId, null, "com.IBNISLAMIC");
			int id_img_icon_cancel = mContext.getResources().getIdentifier("@drawable/" + "icon_cancel_theme_" + themeId, null, "com.IBNISLAMIC");
			int id_img_icon_pending = mContext.getResources().getIdentifier("@drawable/" + "icon_pending_theme_" + themeId, null, "com.IBNISLAMIC");
			int id_img_icon_remove = mContext.getResources().getIdentifier("@drawable/" + "icon_remove_theme_" + themeId, null, "com.IBNISLAMIC");
			int id_img_add_friend = mContext.getResources().getIdentifier("@drawable/" + "icon_add_friend_theme_" + themeId, null, "com.IBNISLAMIC");

			holder.ivConnect.setImageResource(id_img_add_friend);
			holder.ivDisconnect.setImageResource(id_img_icon_remove);
			holder.ivAccept.setImageResource(id_img_icon_done);
			holder.ivReject.setImageResource(id_img_icon_cancel);
			holder.ivPending.setImageResource(id_img_icon_pending);
			// Reject and cancel show the same icon.
			holder.ivCancel.setImageResource(id_img_icon_cancel);

			// Button labels are looked up in the translation table by English key and languageId.
			holder.btnConnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Add"));
			holder.btnDisconnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Remove"));
			holder.btnAccept.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Accept"));
			holder.btnReject.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Reject"));
			holder.btnPending.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Pending"));
			holder.btnCancel.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Cancel"));

			// Stores the holder so the else branch can reuse the looked-up views without calling
			// findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		// Final so the name and photo click listeners below capture this row's model.
		final BusinessMemberModel model = mUserList.get(position);

		// The "ID:" prefix is translated, then a space and the member's IBN id are appended.
		holder.tvIbnId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getIbnId());

		// Display-only mode hides every action layout and sets no location, tags or action
		// listeners.
		if (!isOwnFriends) {
			holder.llConnect.setVisibility(View.GONE);
			holder.llPending.setVisibility(View.GONE);
			holder.llAccept.setVisibility(View.GONE);
			holder.llReject.setVisibility(View.GONE);
			holder.llCancel.setVisibility(View.GONE);
			holder.llPending.setVisibility(View.GONE);
			holder.llDisconnect.setVisibility(View.GONE);

			holder.tvName.setText(model.getUserName());
			String userId = model.getUserId();
			if (TextUtils.isEmpty(userId)) {
				userId = model.getUserId();
			}

			holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// Uses the default image both when the path is null and when it holds the literal text
			// "null".
			if (model.getImagePath() != null && !model.getImagePath().equals("null")) {
				application.imageLoader.displayImage(
						CommonUtils.getThumbImg(mContext, model.getImagePath()),
						holder.ivMain, application.optionsPerson);
			} else {
				application.imageLoader.displayImage(
						"http://images.example/default/default_person_image.png",
						holder.ivMain, application.optionsPerson);
			}
		} else {
			// All action layouts start visible, and the status checks below hide the ones that do
			// not apply. A status matching none of the three cases leaves all six visible.
			holder.llConnect.setVisibility(View.VISIBLE);
			holder.llPending.setVisibility(View.VISIBLE);
			holder.llAccept.setVisibility(View.VISIBLE);
			holder.llReject.setVisibility(View.VISIBLE);
			holder.llCancel.setVisibility(View.VISIBLE);
			holder.llPending.setVisibility(View.VISIBLE);
			holder.llDisconnect.setVisibility(View.VISIBLE);

			holder.tvName.setText(model.getUserName());
			holder.tvLocation.setText(model.getCountry());

			// The user id goes into the tag of each action layout and of the photo. The click
			// handlers read it back through v.getTag(), so a recycled row acts on the user it is
			// currently bound to.
			String userId = model.getUserId();
			if (TextUtils.isEmpty(userId)) {
				userId = model.getUserId();
			}
			holder.llAccept.setTag(userId);
			holder.llCancel.setTag(userId);
			holder.llReject.setTag(userId);
			holder.llDisconnect.setTag(userId);
			holder.llConnect.setTag(userId);
			holder.ivMain.setTag(userId);

			holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (model.getImagePath() != null && !model.getImagePath().equals("null")) {
				application.imageLoader.displayImage(
						CommonUtils.getThumbImg(mContext, model.getImagePath()),
						holder.ivMain, application.optionsPerson);
			} else {
				application.imageLoader.displayImage(
						"http://images.example/default/default_person_image.png",
						holder.ivMain, application.optionsPerson);
			}

			// Comparisons ignore case. Pending with sender "From" is an incoming request, so only
			// Accept and Reject show. Pending with "TO" is an outgoing request, so Pending and
			// Cancel show. Accepted shows only Remove. A null status or sender would throw here.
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
			}

			// Listeners are set again on every bind, so they use the current tag rather than one
			// left from an earlier row.
			holder.llConnect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A tap proceeds only if both CommonUtils gates pass, and then only with a
					// network. Connect sends status "Pending" with sender "TO" and no confirmation
					// step.
					if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
						if (CommonUtils.isNetworkAvailable(mContext)) {
							new AsyncUpdateRequestStatus().execute("N", v.getTag().toString(), "Pending", "TO");
						} else {
							CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation
									.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
									application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
						}

					}

				}
			});

			holder.llAccept.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
						if (CommonUtils.isNetworkAvailable(mContext)) {
							// Accept sends "Accepted" with sender "FROM" straight away, with no
							// confirmation.
							new AsyncUpdateRequestStatus().execute("N", v.getTag().toString(), "Accepted", "FROM");
						} else {
							CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation
									.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
									application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
						}

					}

				}
			});

			// Cancelling an outgoing request asks for confirmation first, then sends "Rejected"
			// with sender "TO".
			holder.llCancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
						showUnFriendConfirmationDialog(v.getTag().toString(), "Rejected", "TO");
					}
				}
			});

			// Rejecting an incoming request sends "Rejected" with "FROM". This pair is the only
			// one that makes the dialog show the reject message.
			holder.llReject.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
						showUnFriendConfirmationDialog(v.getTag().toString(), "Rejected", "FROM");
					}
				}
			});

			// Removing an accepted friend sends "Removed" with "TO" after confirmation.
			holder.llDisconnect.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
						showUnFriendConfirmationDialog(v.getTag().toString(), "Removed", "TO");
					}

				}
			});
		}

		// Set in both modes, and gated only by isClickEnable. Online, the gallery always opens.
		// Offline, it opens only if dbTableUserGallery reports a stored gallery for this user;
		// otherwise a no-internet dialog appears.
		holder.tvName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(mContext)) {
						final Fragment f1 = new UserGalleryFragment();
						final Bundle args = new Bundle();
						args.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
						f1.setArguments(args);
						// Inside the anonymous listener, this.getClass() is the listener's own
						// class, so its name becomes the back-stack entry name.
						String backStateName = this.getClass().getName();
						final FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						// The gallery is added on top of the current content of container_body
						// rather than replacing it, and it is put on the back stack so Back
						// removes it.
						fragmentTransaction.add(R.id.container_body, f1);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else {
						if (application.dbTableUserGallery.isGalleryAvailable(model.getUserId())) {
							final Fragment f1 = new UserGalleryFragment();
							final Bundle args = new Bundle();
							args.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
							f1.setArguments(args);
							String backStateName = this.getClass().getName();
							final FragmentManager fragmentManager = application.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, f1);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						} else {
							CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation
									.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
									application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
						}
					}
				}
			}
		});

		// The photo tap behaves exactly like the name tap, including the offline gallery check.
		holder.ivMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(mContext)) {
						final Fragment f1 = new UserGalleryFragment();
						final Bundle args = new Bundle();
						args.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
						f1.setArguments(args);
						String backStateName = this.getClass().getName();
						final FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, f1);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else {
						if (application.dbTableUserGallery.isGalleryAvailable(model.getUserId())) {
							final Fragment f1 = new UserGalleryFragment();
							final Bundle args = new Bundle();
							args.putString(mContext.getString(R.string.intent_user_id), model.getUserId());
							f1.setArguments(args);
							String backStateName = this.getClass().getName();
							final FragmentManager fragmentManager = application.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, f1);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						} else {
							CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation
									.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
									application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
						}
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Call Unfriend api with confirmation dialog box.
	 */
	private void showUnFriendConfirmationDialog(final String id, final String fStatus, final String sender) {
		// The message is chosen from fStatus and sender before the buttons are attached and the
		// final dialog is built.
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);

		AlertDialog alertDialog = mBuilder.create();

		alertDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Only Rejected with FROM (rejecting an incoming request) gets the reject message.
		// Rejected with TO and Removed with TO both get the remove-friend message. In both
		// branches, an empty translation falls back to the untranslated string resource.
		if (fStatus.equalsIgnoreCase("Rejected") && sender.equalsIgnoreCase("FROM")) {
			String message = application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_reject_network));
			mBuilder.setMessage(!TextUtils.isEmpty(message) ? message : mContext.getString(R.string.alert_reject_network));
		} else {

			String message = application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_remove_friend));
			mBuilder.setMessage(!TextUtils.isEmpty(message) ? message : mContext.getString(R.string.alert_remove_friend));
		}

		// The network is checked when Yes is pressed, not when the dialog opens. The task then
		// receives the same id, status and sender that were passed to this method.
		mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString
				(android.R.string.yes)),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						if (CommonUtils.isNetworkAvailable(mContext)) {
							new AsyncUpdateRequestStatus().execute("N", id, fStatus, sender);
						} else {
							CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation
									.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
									application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
						}
					}
				});

		// The No listener does nothing beyond the dialog's default dismissal.
		mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString
				(android.R.string.no)),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});

		// Built after the message and buttons are set, then shown before getButton is called,
		// because the buttons exist only once the dialog is shown.
		AlertDialog alert = mBuilder.create();
		alert.show();

		Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		// Both buttons take the theme colour read in the constructor.
		nbutton.setTextColor(themeColor);

		Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextColor(themeColor);
	}

	/**
	 * Caches the row's views, tagged onto convertView, so getView can rebind without new lookups.
	 */
	private class Holder {
		private ImageView ivMain, ivConnect, ivDisconnect, ivAccept, ivReject, ivPending, ivCancel;
		private TextView tvName, tvIbnId, tvLocation, btnConnect, btnDisconnect, btnAccept, btnReject, btnPending, btnCancel;
		private LinearLayout llConnect, llDisconnect, llAccept, llReject, llPending, llCancel;
	}

	/**
	 * Calls the add-friends webservice to connect with a user, accept a connect
	 * request, reject or cancel.
	 */
	private class AsyncUpdateRequestStatus extends AsyncTask<String, Void, Integer> {

		/**
		 * Shown in onPreExecute and dismissed in onPostExecute.
		 */
		private ProgressDialog progressDialog;
		/**
		 * Kept as a field so onPostExecute can read getMessage from the same instance that ran the
		 * request.
		 */
		private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Every caller passes four params in this order: "N", the user id, the target status
			// and the sender. enterpriseId is inserted between the user id and the status.
			wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(mContext);
			return wsAddFriendsByIdAndType.executeWebservice(params[0], params[1], enterpriseId, params[2], params[3]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// On success, only the listener runs and no dialog appears. On RESULT_FAIL, the
			// server's message is shown. On AUTH_FAIL, the message goes to MainActivity's handler.
			// On SERVER_EXCEPTION, a translated generic error is shown. Any other code shows
			// nothing.
			if (result == Const.RESULT_SUCCESS) {
				refreshListener.onRefresh();
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(mContext, wsAddFriendsByIdAndType.getMessage(),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) mContext).dialogAuthenticationFail(mContext, wsAddFriendsByIdAndType.getMessage(),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation
						.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
		}
	}
}
