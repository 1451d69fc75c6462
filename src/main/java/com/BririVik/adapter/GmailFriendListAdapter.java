/*
 * Shows a list of contacts in an Android list in two modes, chosen per row by isIBNUser:
 * registered users get friend-request action buttons, and other contacts get a checkmark for
 * picking one invite target. Each action button runs AsyncUpdateRequestStatus, directly or after a
 * yes/no dialog, and a successful call asks the RefreshListener to reload the list. Tapping any
 * row marks that row as the only selected item and stores its index. sendGmailInvite then uses
 * that index to run SendRegistrationInvitation, which fetches a registration URL and opens an
 * email chooser with the filled-in template. Theme, language and the logged-in user are read from
 * Preferences once in the constructor, and the Activity passed in is cast to MainActivity, so it
 * must be one.
 */
package com.BririVik.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.Html;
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
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.GmailFriendListModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSGetUserRegistrationURL;

import java.util.ArrayList;

public class GmailFriendListAdapter extends BaseAdapter {

	private Activity mContext;
	private MainActivity application;
	private ArrayList<GmailFriendListModel> gmailFriendList;
	private LayoutInflater mInflater;
	private RefreshListener refreshListener;
	/**
	 * Index of the row last tapped, or -1 when none has been tapped; while it is -1,
	 * sendGmailInvite does nothing.
	 */
	private int selectedPosition = -1;
	/**
	 * Used only by SendRegistrationInvitation; AsyncUpdateRequestStatus keeps its own dialog field
	 * that hides this one.
	 */
	private ProgressDialog progressDialog;

	private int themeId;
	private int themeColor;
	/**
	 * Set only when a new row view is inflated and then reused for recycled rows; it stays 0 until
	 * the first inflation.
	 */
	private int id_img_icon_connecting;
	/**
	 * Themed checked icon, looked up the same way and at the same time as the connecting icon, so
	 * it is also 0 until a row has been inflated.
	 */
	private int drawableId = 0;

	private String languageId = "";
	private String loginUserId = "";
	/**
	 * Holds the invite body; its placeholders are replaced in place after a successful send.
	 */
	private String bodyTemplate = "";
	private String email = "";
	private String subject = "";
	private String loginUserName;

	/**
	 * Keeps a reference to the caller's list rather than a copy, so the selection flags set on row
	 * taps are visible to the caller.
	 */
	public GmailFriendListAdapter(Activity context, RefreshListener iRefreshListener, ArrayList<GmailFriendListModel> gmailFriendList,
			String bodyTemplate, String email, String subject) {
		mContext = context;
		application = (MainActivity) mContext;
		refreshListener = iRefreshListener;
		this.gmailFriendList = gmailFriendList;
		this.bodyTemplate = bodyTemplate;
		this.email = email;
		this.subject = subject;
		// Shrinks the caller's list storage; the element count is unchanged.
		gmailFriendList.trimToSize();
		mInflater = LayoutInflater.from(mContext);

		// Preference values are read once here, so changing theme or language later needs a new
		// adapter.
		themeId = Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_id));
		themeColor = Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_color));
		languageId = Preferences.getPreference(context, context.getString(R.string.pref_key_language_id));
		loginUserId = Preferences.getPreference(context, context.getString(R.string.pref_key_userId));
		loginUserName = Preferences.getPreference(context, context.getString(R.string.pref_key_user_name));
	}

	@Override
	public int getCount() {
		return gmailFriendList.size();
	}

	@Override
	public Object getItem(int position) {
		return gmailFriendList.get(position);

	}

	@Override
	public long getItemId(int position) {
		// Uses the position itself as the id, since the model is not asked for an id here.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means a new row: its views are looked up once and kept in a
		// ViewHolder tag, and recycled rows reuse that holder.
		if (convertView == null) {

			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.row_gmail_friend_list, null);
			holder.txtUserName = (TextView) convertView.findViewById(R.id.tv_user_name_row_gmail_friend_list);
			holder.txtIbnId = (TextView) convertView.findViewById(R.id.tv_ibn_id_row_gmail_friend_list);
			holder.txtCountry = (TextView) convertView.findViewById(R.id.tv_country_row_gmail_friend_list);
			holder.ivUser = (ImageView) convertView.findViewById(R.id.iv_user_row_gmail_friend_list);
			holder.ivChecked = (ImageView) convertView.findViewById(R.id.iv_check_row_gmail_friend_list);
			holder.btnConnect = (TextView) convertView.findViewById(R.id.btn_connect_row_gmail_friend_list);
			holder.btnDisconnect = (TextView) convertView.findViewById(R.id.btn_disconnect_row_gmail_friend_list);
			holder.btnAccept = (TextView) convertView.findViewById(R.id.btn_accept_row_gmail_friend_list);
			holder.btnReject = (TextView) convertView.findViewById(R.id.btn_reject_row_gmail_friend_list);
			holder.btnCancel = (TextView) convertView.findViewById(R.id.btn_cancel_row_gmail_friend_list);
			holder.btnPending = (TextView) convertView.findViewById(R.id.btn_pending_row_gmail_friend_list);

			holder.ivConnect = (ImageView) convertView.findViewById(R.id.iv_connect_row_gmail_friend_list);
			holder.ivDisconnect = (ImageView) convertView.findViewById(R.id.iv_disconnect_row_gmail_friend_list);
			holder.ivAccept = (ImageView) convertView.findViewById(R.id.iv_accept_row_gmail_friend_list);
			holder.ivReject = (ImageView) convertView.findViewById(R.id.iv_reject_row_gmail_friend_list);
			holder.ivPending = (ImageView) convertView.findViewById(R.id.iv_pending_row_gmail_friend_list);
			holder.ivCancel = (ImageView) convertView.findViewById(R.id.iv_cancel_row_gmail_friend_list);
			holder.llConnect = (LinearLayout) convertView.findViewById(R.id.ll_connect_row_gmail_friend_list);
			holder.llDisconnect = (LinearLayout) convertView.findViewById(R.id.ll_disconnect_row_gmail_friend_list);
			holder.llAccept = (LinearLayout) convertView.findViewById(R.id.ll_accept_row_gmail_friend_list);
			holder.llReject = (LinearLayout) convertView.findViewById(R.id.ll_reject_row_gmail_friend_list);
			holder.llPending = (LinearLayout) convertView.findViewById(R.id.ll_pending_row_gmail_friend_list);
			holder.llCancel = (LinearLayout) convertView.findViewById(R.id.ll_cancel_row_gmail_friend_list);

			// Themed icons are resolved by name from the theme id, for example themeId 3 gives
			// "icon_add_friend_theme_3"; getIdentifier returns 0 when no such drawable exists.
			int id_img_add_friend = mContext.getResources().getIdentifier("@drawable/icon_add_friend_theme_" + themeId, null,
					"com.IBNISLAMIC");
			int id_img_icon_accept_friend = mContext.getResources().getIdentifier("@drawable/icon_accept_friend_theme_" + themeId, null,
					"com.IBNISLAMIC");
			int id_img_icon_cancel = mContext.getResources().getIdentifier("@drawable/icon_cancel_theme_" + themeId, null,
					"com.IBNISLAMIC");
			int id_img_icon_remove = mContext.getResources().getIdentifier("@drawable/icon_remove_theme_" + themeId, null,
					"com.IBNISLAMIC");
			id_img_icon_connecting = mContext.getResources().getIdentifier("@drawable/icon_connecting_theme_" + themeId, null,
					"com.IBNISLAMIC");

			holder.ivConnect.setImageResource(id_img_add_friend);
			holder.ivDisconnect.setImageResource(id_img_icon_remove);
			holder.ivAccept.setImageResource(id_img_icon_accept_friend);
			holder.ivReject.setImageResource(id_img_icon_cancel);
			holder.ivPending.setImageResource(id_img_add_friend);
			holder.ivCancel.setImageResource(id_img_icon_cancel);

			// Button labels are translated once when the row is inflated; the Pending label is
			// later overwritten with "Connecting" for rows in that state.
			holder.btnConnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Add"));

			holder.btnDisconnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Remove"));

			holder.btnAccept.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Accept"));

			holder.btnReject.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Reject"));

			holder.btnPending.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Resend"));

			holder.btnCancel.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Cancel"));

			drawableId = mContext.getResources()
					.getIdentifier("@drawable/icon_checked_theme_" + themeId, null, "com.IBNISLAMIC");
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		GmailFriendListModel model = gmailFriendList.get(position);

		// Stores the position under a separate key so the holder tag stays in place; the row click
		// listener reads it back.
		convertView.setTag(R.string.tag_position, position);

		// Each action layout carries the row's user id, so the click listeners read the id from
		// the tapped view.
		holder.llAccept.setTag(model.getUserId());
		holder.llCancel.setTag(model.getUserId());
		holder.llPending.setTag(model.getUserId());
		holder.llReject.setTag(model.getUserId());
		holder.llDisconnect.setTag(model.getUserId());
		holder.llConnect.setTag(model.getUserId());

		// Registered users show id and country and one set of action buttons chosen by status; a
		// status other than the four checked below changes no action visibility.
		if (model.isIBNUser()) {
			holder.ivUser.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (model.getImagePath() != null && model.getImagePath().compareTo("") != 0) {
				application.imageLoader.displayImage(model.getImagePath(), holder.ivUser, application.optionsPerson);
			} else {
				application.imageLoader.displayImage("http://images.example/default/default_person_image.png", holder.ivUser,
						application.optionsPerson);
			}
			holder.ivChecked.setVisibility(View.GONE);
			holder.txtIbnId.setVisibility(View.VISIBLE);
			holder.txtCountry.setVisibility(View.VISIBLE);
			holder.txtIbnId.setText(model.getIbnId());
			holder.txtCountry.setText(model.getCountry());
			// Status and sender are compared ignoring case, so "PENDING" and "pending" take the
			// same branch; a null status or sender would throw here.
			if (model.getStatus().equalsIgnoreCase("pending")) {

				// A request this user sent shows only the Pending layout, relabelled and re-iconed
				// as connecting; a request from someone else shows Accept and Reject instead.
				if (model.getSender().equalsIgnoreCase("YOU") || model.getSender().equalsIgnoreCase("FROM")) {
					holder.llConnect.setVisibility(View.GONE);
					holder.llDisconnect.setVisibility(View.GONE);
					holder.llAccept.setVisibility(View.GONE);
					holder.llReject.setVisibility(View.GONE);
					holder.llPending.setVisibility(View.VISIBLE);
					holder.llCancel.setVisibility(View.GONE);
					holder.btnPending.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Connecting"));
					holder.ivPending.setImageResource(id_img_icon_connecting);
				} else {
					holder.llConnect.setVisibility(View.GONE);
					holder.llDisconnect.setVisibility(View.GONE);
					holder.llAccept.setVisibility(View.VISIBLE);
					holder.llReject.setVisibility(View.VISIBLE);
					holder.llPending.setVisibility(View.GONE);
					holder.llCancel.setVisibility(View.GONE);
				}
			} else if (model.getStatus().equalsIgnoreCase("accepted")) {
				holder.llConnect.setVisibility(View.GONE);
				holder.llDisconnect.setVisibility(View.VISIBLE);
				holder.llAccept.setVisibility(View.GONE);
				holder.llReject.setVisibility(View.GONE);
				holder.llPending.setVisibility(View.GONE);
				holder.llCancel.setVisibility(View.GONE);
			} else if (model.getStatus().equalsIgnoreCase("derived") || model.getStatus().equalsIgnoreCase("Recommended")) {
				holder.llConnect.setVisibility(View.VISIBLE);
				holder.llDisconnect.setVisibility(View.GONE);
				holder.llAccept.setVisibility(View.GONE);
				holder.llReject.setVisibility(View.GONE);
				holder.llPending.setVisibility(View.GONE);
				holder.llCancel.setVisibility(View.GONE);
			}
		} else {
			// Contacts that are not registered users hide every action and the id and country
			// fields, and show only the selection checkmark.
			holder.ivUser.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if (model.getProfileImage() != null && model.getProfileImage().compareTo("") != 0) {
				application.imageLoader.displayImage(model.getProfileImage(), holder.ivUser, application.optionsPerson);
			} else {
				application.imageLoader.displayImage("http://images.example/default/default_person_image.png", holder.ivUser,
						application.optionsPerson);
			}
			holder.ivChecked.setVisibility(View.VISIBLE);
			holder.txtIbnId.setVisibility(View.GONE);
			holder.txtCountry.setVisibility(View.GONE);

			holder.llConnect.setVisibility(View.GONE);
			holder.llDisconnect.setVisibility(View.GONE);
			holder.llAccept.setVisibility(View.GONE);
			holder.llReject.setVisibility(View.GONE);
			holder.llPending.setVisibility(View.GONE);
			holder.llCancel.setVisibility(View.GONE);

			// The checked icon is the themed one found at inflation time; unchecked uses a fixed
			// drawable.
			if (model.isSelected()) {
				holder.ivChecked.setImageDrawable(mContext.getResources().getDrawable(drawableId));
			} else {
				holder.ivChecked.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_gmail_unchecked));
			}

		}
		holder.txtUserName.setText(model.getName());

		// Listeners are set again on every getView call because a recycled row may now show a
		// different user.
		holder.llAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both CommonUtils checks must return true before anything runs; a missing network
				// shows a translated alert instead of calling the service.
				if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
					if (CommonUtils.isNetworkAvailable(mContext))
						new AsyncUpdateRequestStatus("P", v.getTag().toString(), "Accepted", "FROM", loginUserId).execute();
					else
						CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
								mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation
								.getTranslateWord(languageId, mContext.getString(R.string.ok)));
				}
			}
		});

		holder.llReject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
					// Rejecting goes through a confirmation dialog with the same direction as
					// Accept: from the other user to the logged-in user.
					showUnFriendConfirmationDialog(v.getTag().toString(), "Rejected", "FROM", loginUserId);
				}
			}
		});

		holder.llCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
					// Cancel and Resend both withdraw this user's own request: sent by the
					// logged-in user to the row's user, with status Rejected.
					showUnFriendConfirmationDialog(loginUserId, "Rejected", "FROM", v.getTag().toString());
				}
			}
		});

		holder.llPending.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
					showUnFriendConfirmationDialog(loginUserId, "Rejected", "FROM", v.getTag().toString());
				}
			}
		});

		holder.llConnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
					if (CommonUtils.isNetworkAvailable(mContext))
						new AsyncUpdateRequestStatus("P", loginUserId, "Pending", "FROM", v.getTag().toString()).execute();
					else
						CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
								mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation
								.getTranslateWord(languageId, mContext.getString(R.string.ok)));
				}
			}
		});

		holder.llDisconnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
					// The direction of the removal follows who sent the original request: "you"
					// (any case) means logged-in user to row user, otherwise the reverse.
					if (model.getSender().equalsIgnoreCase("you")) {
						showUnFriendConfirmationDialog(loginUserId, "Removed", "FROM", v.getTag().toString());
					} else {
						showUnFriendConfirmationDialog(model.getUserId(), "Removed", "FROM", loginUserId);
					}
				}
			}
		});

		// A row tap works for both row kinds; it clears every flag, sets one, and redraws all
		// visible rows, so only one item is ever selected.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {

					// Reads the position stored on the view when it was last bound, not the
					// position captured when this listener was created.
					int position = Integer.parseInt(v.getTag(R.string.tag_position).toString());

					deselectAll();

					gmailFriendList.get(position).setSelected(true);

					selectedPosition = position;

					notifyDataSetChanged();

				}
			}

			private void deselectAll() {
				for (int i = 0; i < gmailFriendList.size(); i++) {
					gmailFriendList.get(i).setSelected(false);
				}
			}
		});

		return convertView;
	}

	private class ViewHolder {
		private TextView btnAccept;
		private TextView btnPending;
		private TextView btnReject;
		private TextView btnDisconnect;
		private TextView btnCancel;
		private TextView btnConnect;
		private TextView txtUserName;
		private TextView txtIbnId;
		private TextView txtCountry;
		private ImageView ivUser;
		private ImageView ivChecked;
		private ImageView ivAccept;
		private ImageView ivPending;
		private ImageView ivReject;
		private ImageView ivDisconnect;
		private ImageView ivCancel;
		private ImageView ivConnect;
		private LinearLayout llAccept;
		private LinearLayout llPending;
		private LinearLayout llReject;
		private LinearLayout llDisconnect;
		private LinearLayout llCancel;
		private LinearLayout llConnect;
	}

	/**
	 * Uses the selected contact's social media id as the recipient address; false means the
	 * Activity stays open, and 1 selects the email branch.
	 */
	public void sendGmailInvite() {
		if (selectedPosition >= 0) {
			new SendRegistrationInvitation(mContext, gmailFriendList.get(selectedPosition).getSocialMediaId(), false, 1).execute();
		}
	}

	/**
	 * Fetches a registration URL from the service and, on success, opens an email app with the
	 * invite; on auth or server failure it shows a translated dialog, and any other result shows
	 * nothing.
	 */
	public class SendRegistrationInvitation extends AsyncTask<Void, Void, Integer> {
		private Activity mContext;
		private WSGetUserRegistrationURL wsGetUserRegistrationURL;
		private String emailId;
		private boolean activityFinish = false;
		private int isFromWhere;

		public SendRegistrationInvitation(Activity context, String email, boolean isFinish, int isFromWhere) {
			this.mContext = context;
			this.emailId = email;
			activityFinish = isFinish;
			this.isFromWhere = isFromWhere;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Assigns the adapter-level dialog so onPostExecute can dismiss it.
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsGetUserRegistrationURL = new WSGetUserRegistrationURL(mContext);
			// Runs off the main thread; the returned code is one of the Const result values
			// checked in onPostExecute.
			return wsGetUserRegistrationURL.executeWebservice("1");
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

			if (result == Const.RESULT_SUCCESS) {

				if (isFromWhere == 1) {
					// A blank address after trimming gives a mailto URI with an empty recipient,
					// so the user types one in the email app; a non-blank one is passed untrimmed.
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", emailId.trim().length() > 0 ? emailId
							: "", null));
					emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
					// Fill the template placeholders: email, registration URL, user name
					bodyTemplate = bodyTemplate.replace("######", email);
					// Only the first URL returned by the service is used.
					bodyTemplate = bodyTemplate.replace("#####", wsGetUserRegistrationURL.getUrlList().get(0).toString());
					bodyTemplate = bodyTemplate.replace("####", loginUserName);
					// The template is parsed as HTML, so its markup becomes styled text in the
					// email body.
					emailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(bodyTemplate));
					mContext.startActivity(Intent.createChooser(emailIntent, "Send invitation mail..."));
				}

				if (activityFinish) {
					// Closing the Activity happens only when the caller asked for it;
					// sendGmailInvite passes false.
					mContext.finish();
				}
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) mContext)
						.dialogAuthenticationFail(
								mContext,
								application.dbTableLangTranslation.getTranslateWord(languageId, wsGetUserRegistrationURL.getMessage()),
								application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
		}
	}

	/**
	 * Sends one friend-status change to the service and, on success, asks the screen to reload so
	 * rows show the new status.
	 */
	private class AsyncUpdateRequestStatus extends AsyncTask<Void, Void, Integer> {
		private ProgressDialog progressDialog;
		/**
		 * Toggles request direction by which user id is sendBy and which is sendTo; every call in
		 * this adapter passes "P" and "FROM" for toType and sender.
		 */
		private String toType, sendBy, fStatus, sender, sendTo;
		private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;

		public AsyncUpdateRequestStatus(String toType, String sendBy, String fStatus, String sender, String sendTo) {
			this.toType = toType;
			this.sendBy = sendBy;
			this.fStatus = fStatus;
			this.sender = sender;
			this.sendTo = sendTo;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(mContext);
			// The service takes sendTo before fStatus and sender, an order that differs from the
			// constructor's.
			return wsAddFriendsByIdAndType.executeWebservice(toType, sendBy, sendTo, fStatus, sender);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			if (result == Const.RESULT_SUCCESS) {
				// The refresh is left to the listener; this task does not change the adapter's
				// list.
				refreshListener.onRefresh();
			} else if (result == Const.RESULT_FAIL) {
				// A plain failure shows the service's own message, translated; a server exception
				// result shows nothing here.
				CommonUtils.dialogWithOk(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) mContext).dialogAuthenticationFail(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
		}
	}

	/**
	 * Asks for confirmation before a reject, cancel or remove, and runs the status update only
	 * when the user picks yes and a network is present.
	 */
	private void showUnFriendConfirmationDialog(final String sendBy, final String fStatus, final String sender, final String sendTo) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		AlertDialog dialog = mBuilder.create();
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		String message = application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_remove_friend));
		// Falls back to the untranslated string when the translation table returns an empty
		// message.
		if (TextUtils.isEmpty(message))
			message = mContext.getString(R.string.alert_remove_friend);
		mBuilder.setMessage(message);
		mBuilder.setPositiveButton(
				application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.yes)),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (CommonUtils.isNetworkAvailable(mContext))
							new AsyncUpdateRequestStatus("P", sendBy, fStatus, sender, sendTo).execute();
						else
							CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
									mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation
									.getTranslateWord(languageId, mContext.getString(R.string.ok)));
					}
				});

		mBuilder.setNegativeButton(
				application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.no)),
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Choosing no only resets this shared global counter; no request is sent.
						Global.searchLastPost = 0;
					}
				});

		AlertDialog alert = mBuilder.create();
		alert.show();

		// Buttons are coloured after show() because AlertDialog creates its buttons only once the
		// dialog is built and shown.
		Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		nbutton.setTextColor(themeColor);
		Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextColor(themeColor);
	}
}
