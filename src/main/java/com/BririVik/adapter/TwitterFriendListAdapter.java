/*
 * Renders a list of TwitterFriendListModel rows and lets the user act on each friend from the row.
 * getView inflates or reuses a row, caches its views in a ViewHolder, and chooses which of six
 * action layouts to show from isIBNUser, status and sender; rows that are not IBN users show a
 * checkbox instead, toggled by tapping the row. Accept and Add start AsyncUpdateRequestStatus at
 * once, while Reject, Cancel, the pending button and Remove first go through
 * showUnFriendConfirmationDialog. The task calls WSAddFriendsByIdAndType off the UI thread, asks
 * the RefreshListener to reload on success and otherwise shows a dialog. The context must be a
 * MainActivity, because the constructor casts it and later code reads its translation table and
 * image loader.
 */
package com.BririVik.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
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
import com.BririVik.model.TwitterFriendListModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddFriendsByIdAndType;

import java.util.ArrayList;

/**
 * Shows the friend list with each friend's status
 * (Request Pending, Accepted, Connecting) and the matching action buttons.
 */
public class TwitterFriendListAdapter extends BaseAdapter {
	private Activity mContext;
	/**
	 * The caller's own list, not a copy: trimToSize in the constructor and every selection toggle
	 * in a row change the caller's data, and getFriendList hands the same instance back.
	 */
	private ArrayList<TwitterFriendListModel> FriendList;
	private LayoutInflater mInflater;
	/**
	 * Drawable id of the themed checked icon; it is only looked up while a new row is inflated, so
	 * it stays 0 until the first row has been inflated.
	 */
	private int drawableId = 0;
	private RefreshListener refreshListener;
	/**
	 * Read once in the constructor; it is sent as the sending or receiving user in every status
	 * update, depending on the button pressed.
	 */
	private String loginUserId = "";
	/**
	 * Language key passed to every getTranslateWord call, so all labels and dialog texts follow
	 * the language saved when the adapter was built.
	 */
	private String languageId = "";
	private MainActivity application;
	/**
	 * Unlike the other icon ids, which are locals in getView, this one is a field so that recycled
	 * rows can still use it in the pending branch after it was looked up during an earlier
	 * inflation.
	 */
	private int id_img_icon_connecting;
	private int themeColor;
	private int themeId;

	/**
	 * Loads theme id, theme colour, language id and user id from Preferences once, so later
	 * preference changes need a new adapter. A context that is not a MainActivity makes the cast
	 * below throw a ClassCastException.
	 */
	public TwitterFriendListAdapter(Activity context, RefreshListener listener,
			ArrayList<TwitterFriendListModel> FriendList) {

		this.mContext = context;
		this.refreshListener = listener;
		this.FriendList = FriendList;
		application = (MainActivity) mContext;
		this.FriendList.trimToSize();
		mInflater = LayoutInflater.from(mContext);
		themeId = Preferences
				.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
		themeColor = Preferences.getPreference_int(mContext,mContext.getString(R.string.pref_key_theme_color));
		languageId = Preferences.getPreference(mContext,mContext.getString(R.string.pref_key_language_id));
		loginUserId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
		
	}

	public int getCount() {
		return FriendList.size();
	}

	public Object getItem(int position) {
		return FriendList.get(position);
	}

	/**
	 * The position doubles as the id, so ids are not stable when the list is reordered or changed.
	 */
	public long getItemId(int position) {
		return position;
	}

	public ArrayList<TwitterFriendListModel> getFriendList() {
		return FriendList;
	}

	/**
	 * Binds one row in three stages: build or reuse the holder, fill it from the model at this
	 * position, then attach fresh click listeners that capture this row's model and holder.
	 */
	public View getView(int position, View convertView, ViewGroup parent) {
		final ViewHolder holderForClick;
		// These icon ids are only looked up and used inside the inflation branch, so they stay 0
		// for recycled rows.
		int id_img_icon_accept_friend = 0;
		int id_img_icon_cancel = 0;
		int id_img_icon_remove = 0;
		int id_img_add_friend = 0;
		// Only new rows pay for findViewById, themed icon lookup and label translation; recycled
		// rows keep the icons and labels set here.
		if (convertView == null) {
			holderForClick = new ViewHolder();
			convertView = mInflater.inflate(R.layout.row_twitter_friend_list,
					null);
			holderForClick.txtUserName = (TextView) convertView
					.findViewById(R.id.tv_user_name_row_twitter_friend_list);
			holderForClick.txtIbnId = (TextView) convertView
					.findViewById(R.id.tv_ibn_id_row_twitter_friend_list);
			holderForClick.txtCountry = (TextView) convertView
					.findViewById(R.id.tv_country_row_twitter_friend_list);
			holderForClick.ivUser = (ImageView) convertView
					.findViewById(R.id.iv_user_row_twitter_friend_list);
			holderForClick.ivChecked = (ImageView) convertView
					.findViewById(R.id.iv_check_row_twitter_friend_list);
			holderForClick.btnConnect = (TextView) convertView
					.findViewById(R.id.btn_connect_row_twitter_friend_list);
			holderForClick.btnDisconnect = (TextView) convertView
					.findViewById(R.id.btn_disconnect_row_twitter_friend_list);
			holderForClick.btnAccept = (TextView) convertView
					.findViewById(R.id.btn_accept_row_twitter_friend_list);
			holderForClick.btnReject = (TextView) convertView
					.findViewById(R.id.btn_reject_row_twitter_friend_list);
			holderForClick.btnCancel = (TextView) convertView
					.findViewById(R.id.btn_cancel_row_twitter_friend_list);
			holderForClick.btnPending = (TextView) convertView
					.findViewById(R.id.btn_pending_row_twitter_friend_list);
			holderForClick.ivConnect = (ImageView) convertView
					.findViewById(R.id.iv_connect_row_twitter_friend_list);
			holderForClick.ivDisconnect = (ImageView) convertView
					.findViewById(R.id.iv_disconnect_row_twitter_friend_list);
			holderForClick.ivAccept = (ImageView) convertView
					.findViewById(R.id.iv_accept_row_twitter_friend_list);
			holderForClick.ivReject = (ImageView) convertView
					.findViewById(R.id.iv_reject_row_twitter_friend_list);
			holderForClick.ivPending = (ImageView) convertView
					.findViewById(R.id.iv_pending_row_twitter_friend_list);
			holderForClick.ivCancel = (ImageView) convertView
					.findViewById(R.id.iv_cancel_row_twitter_friend_list);
			holderForClick.llConnect = (LinearLayout) convertView
					.findViewById(R.id.ll_connect_row_twitter_friend_list);
			holderForClick.llDisconnect = (LinearLayout) convertView
					.findViewById(R.id.ll_disconnect_row_twitter_friend_list);
			holderForClick.llAccept = (LinearLayout) convertView
					.findViewById(R.id.ll_accept_row_twitter_friend_list);
			holderForClick.llReject = (LinearLayout) convertView
					.findViewById(R.id.ll_reject_row_twitter_friend_list);
			holderForClick.llPending = (LinearLayout) convertView
					.findViewById(R.id.ll_pending_row_twitter_friend_list);
			holderForClick.llCancel = (LinearLayout) convertView
					.findViewById(R.id.ll_cancel_row_twitter_friend_list);

			// Each name is built from themeId, so theme 3 resolves
			// "@drawable/icon_add_friend_theme_3"; Resources.getIdentifier returns 0 when no
			// resource of that name exists.
			id_img_add_friend = mContext.getResources().getIdentifier(
					"@drawable/icon_add_friend_theme_" + themeId, null,
					"com.IBNISLAMIC");
			 id_img_icon_accept_friend = mContext.getResources()
					.getIdentifier(
							"@drawable/icon_accept_friend_theme_" + themeId,
							null, "com.IBNISLAMIC");
			 id_img_icon_cancel = mContext.getResources().getIdentifier(
					"@drawable/icon_cancel_theme_" + themeId, null,
					"com.IBNISLAMIC");
			 id_img_icon_remove = mContext.getResources().getIdentifier(
					"@drawable/icon_remove_theme_" + themeId, null,
					"com.IBNISLAMIC");
			 id_img_icon_connecting = mContext.getResources()
					.getIdentifier(
							"@drawable/icon_connecting_theme_" + themeId, null,
							"com.IBNISLAMIC");

			holderForClick.ivConnect.setImageResource(id_img_add_friend);
			holderForClick.ivDisconnect.setImageResource(id_img_icon_remove);
			holderForClick.ivAccept.setImageResource(id_img_icon_accept_friend);
			holderForClick.ivReject.setImageResource(id_img_icon_cancel);
			// The pending layout starts with the add-friend icon; the pending branch below swaps
			// in the connecting icon.
			holderForClick.ivPending.setImageResource(id_img_add_friend);
			holderForClick.ivCancel.setImageResource(id_img_icon_cancel);

			holderForClick.btnConnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Add"));
			holderForClick.btnDisconnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Remove"));
			holderForClick.btnAccept.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Accept"));
			holderForClick.btnReject.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Reject"));
			holderForClick.btnPending.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Resend"));
			holderForClick.btnCancel.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Cancel"));
		
			// for item checked drawable
			drawableId = mContext.getResources().getIdentifier(
					"@drawable/icon_checked_theme_" + themeId, null,
					"com.IBNISLAMIC");
			
			// The holder is stored on the view so that a later call with this convertView can skip
			// all lookups.
			convertView.setTag(holderForClick);
		} else {
			holderForClick = (ViewHolder) convertView.getTag();
		}

		final TwitterFriendListModel model = FriendList.get(position);
		// Position is stored under a separate key so the row click listener reads the row's
		// current position from the view and not a stale one.
		convertView.setTag(R.string.tag_position, position);

		// Every action layout carries the friend's user id; the listeners read it back with
		// v.getTag() as the other party of the request.
		holderForClick.llAccept.setTag(model.getUserId());
		holderForClick.llCancel.setTag(model.getUserId());
		holderForClick.llPending.setTag(model.getUserId());
		holderForClick.llReject.setTag(model.getUserId());
		holderForClick.llDisconnect.setTag(model.getUserId());
		holderForClick.llConnect.setTag(model.getUserId());

		if (model.isIBNUser()) {
			holderForClick.ivUser.setScaleType(ImageView.ScaleType.CENTER_CROP);
			// A null or empty image path falls back to the default person image, so a recycled
			// view never keeps the previous friend's photo.
			if(model.getImagePath()!=null && model.getImagePath().compareTo("")!=0){
				application.imageLoader.displayImage(model.getImagePath(),
						holderForClick.ivUser, application.optionsPerson);
			}
			else{
				application.imageLoader.displayImage("http://upload.app.example/default/default_person_image.png",
						holderForClick.ivUser, application.optionsPerson);
			}
			holderForClick.ivChecked.setVisibility(View.GONE);
			holderForClick.txtIbnId.setVisibility(View.VISIBLE);
			holderForClick.txtCountry.setVisibility(View.VISIBLE);
			holderForClick.txtIbnId.setText(model.getIbnId());
			holderForClick.txtCountry.setText(model.getCountry());
			// For a pending request, sender "YOU" or "FROM" shows only the pending layout,
			// labelled "Connecting" with the connecting icon; any other sender shows Accept and
			// Reject so the user can answer the request.
			if(model.getStatus().equalsIgnoreCase("pending")){
				if(model.getSender().equalsIgnoreCase("YOU") || model.getSender().equalsIgnoreCase("FROM")){
					holderForClick.llConnect.setVisibility(View.GONE);
					holderForClick.llDisconnect.setVisibility(View.GONE);
					holderForClick.llAccept.setVisibility(View.GONE);
					holderForClick.llReject.setVisibility(View.GONE);
					holderForClick.llPending.setVisibility(View.VISIBLE);
					holderForClick.llCancel.setVisibility(View.GONE);
					holderForClick.btnPending.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Connecting"));
					holderForClick.ivPending.setImageResource(id_img_icon_connecting);
				}else{
					holderForClick.llConnect.setVisibility(View.GONE);
					holderForClick.llDisconnect.setVisibility(View.GONE);
					holderForClick.llAccept.setVisibility(View.VISIBLE);
					holderForClick.llReject.setVisibility(View.VISIBLE);
					holderForClick.llPending.setVisibility(View.GONE);
					holderForClick.llCancel.setVisibility(View.GONE);
				}
			}else if(model.getStatus().equalsIgnoreCase("accepted")){

				holderForClick.llConnect.setVisibility(View.GONE);
				holderForClick.llDisconnect.setVisibility(View.VISIBLE);
				holderForClick.llAccept.setVisibility(View.GONE);
				holderForClick.llReject.setVisibility(View.GONE);
				holderForClick.llPending.setVisibility(View.GONE);
				holderForClick.llCancel.setVisibility(View.GONE);
			}else if(model.getStatus().equalsIgnoreCase("derived") || model.getStatus().equalsIgnoreCase("Recommended")){
				holderForClick.llConnect.setVisibility(View.VISIBLE);
				holderForClick.llDisconnect.setVisibility(View.GONE);
				holderForClick.llAccept.setVisibility(View.GONE);
				holderForClick.llReject.setVisibility(View.GONE);
				holderForClick.llPending.setVisibility(View.GONE);
				holderForClick.llCancel.setVisibility(View.GONE);
			}
		} else {
			holderForClick.ivUser.setScaleType(ImageView.ScaleType.CENTER_CROP);
			if(model.getProfileImage()!=null && model.getProfileImage().compareTo("")!=0){
				application.imageLoader.displayImage(model.getProfileImage(),
						holderForClick.ivUser, application.optionsPerson);
			}
			else{
				application.imageLoader.displayImage("http://upload.app.example/default/default_person_image.png",
						holderForClick.ivUser, application.optionsPerson);
			}
			holderForClick.ivChecked.setVisibility(View.VISIBLE);
			holderForClick.txtIbnId.setVisibility(View.GONE);
			holderForClick.txtCountry.setVisibility(View.GONE);
			holderForClick.llConnect.setVisibility(View.GONE);
			holderForClick.llDisconnect.setVisibility(View.GONE);
			holderForClick.llAccept.setVisibility(View.GONE);
			holderForClick.llReject.setVisibility(View.GONE);
			holderForClick.llPending.setVisibility(View.GONE);
			holderForClick.llCancel.setVisibility(View.GONE);
			if (model.isSelected()) {
				// set checked drawable
				holderForClick.ivChecked.setImageDrawable(mContext
						.getResources().getDrawable(drawableId));
			} else {
				// set unchecked drawable
				holderForClick.ivChecked
						.setImageDrawable(mContext
								.getResources()
								.getDrawable(R.drawable.ic_gmail_unchecked));
			}
		}

		// The name is set for both kinds of row.
		holderForClick.txtUserName.setText(model.getName());
		

		// Tapping a row toggles selection for users who are not IBN users only; IBN rows return
		// early because they act through their buttons.
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					// The position comes from the tag set during binding, so the toggle updates
					// the model this view shows now.
					int tagId = Integer.parseInt(v
							.getTag(R.string.tag_position).toString());
					if (FriendList.get(tagId).isIBNUser()) {
						return;
					}
					// The model flag and the icon are both updated in place without
					// notifyDataSetChanged, so the row changes without rebinding the list.
					if (FriendList.get(tagId).isSelected()) {
						FriendList
								.get(tagId)
								.setSelected(false);
						// set unchecked drawable
						holderForClick.ivChecked
								.setImageDrawable(mContext.getResources()
										.getDrawable(R.drawable.ic_gmail_unchecked));
					} else {
						FriendList
								.get(tagId)
								.setSelected(true);
						// set checked drawable
						holderForClick.ivChecked.setImageDrawable(mContext
								.getResources().getDrawable(drawableId));
					}
				}
			}
		});

		// Accepting sends the friend (from the tag) as sendBy and the logged-in user as sendTo
		// with status "Accepted", so the request the friend sent is the one updated.
		holderForClick.llAccept.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.checkOfflineActions(mContext)) {
						if (CommonUtils.isNetworkAvailable(mContext)) {
							// Accept needs no confirmation and starts the update at once when the
							// network is available; otherwise only the translated no-internet
							// dialog appears.
							new AsyncUpdateRequestStatus("P", v.getTag().toString(), "Accepted", "FROM", loginUserId).execute();
						} else {
							CommonUtils.dialogWithOk(
									mContext,
									application.dbTableLangTranslation
											.getTranslateWord(
													languageId,
													mContext.getString(R.string.alert_no_internet)),
									application.dbTableLangTranslation
											.getTranslateWord(languageId,
													mContext.getString(R.string.ok)));
						}
					}
				}
			}
		});

		// Rejecting keeps the same direction as Accept, friend to logged-in user, but goes through
		// the confirmation dialog with status "Rejected".
		holderForClick.llReject.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.checkOfflineActions(mContext)) {
						showUnFriendConfirmationDialog(v.getTag().toString(), "Rejected","FROM",loginUserId);
					}
				}
			}
		});

		// Cancel reverses the direction: the logged-in user is sendBy and the friend is sendTo, so
		// it rejects a request the user sent.
		holderForClick.llCancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.checkOfflineActions(mContext)) {
						showUnFriendConfirmationDialog(loginUserId, "Rejected","FROM", v.getTag().toString());
					}
				}
			}
		});

		// The pending button sends the same "Rejected" update as Cancel after confirmation,
		// despite its "Connecting" or "Resend" label.
		holderForClick.llPending.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.checkOfflineActions(mContext)) {
						showUnFriendConfirmationDialog(loginUserId, "Rejected","FROM", v.getTag().toString());
					}
				}
			}
		});

		// Adding sends a "Pending" request from the logged-in user to the friend directly, without
		// confirmation.
		holderForClick.llConnect.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.checkOfflineActions(mContext)) {
						if (CommonUtils.isNetworkAvailable(mContext)) {
							new AsyncUpdateRequestStatus("P", loginUserId, "Pending", "FROM", v.getTag().toString()).execute();
						} else {
							CommonUtils.dialogWithOk(
									mContext,
									application.dbTableLangTranslation
											.getTranslateWord(
													languageId,
													mContext.getString(R.string.alert_no_internet)),
									application.dbTableLangTranslation
											.getTranslateWord(languageId,
													mContext.getString(R.string.ok)));
						}
					}
				}
			}
		});

		// Remove rebuilds the direction the friendship was created in: if the user sent it
		// ("you"), the user is sendBy, otherwise the friend is sendBy and the user is sendTo.
		holderForClick.llDisconnect.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.checkOfflineActions(mContext)) {
						// Removed button
						//If Login user send request to particular user
						if(model.getSender().equalsIgnoreCase("you")){
							showUnFriendConfirmationDialog(loginUserId, "Removed","FROM", v.getTag().toString());
						}else{
							
							// model.getUserId() is the same value as the layout's tag, since both
							// come from this row's model.
							showUnFriendConfirmationDialog(model.getUserId(), "Removed","FROM",loginUserId);
						}
						
					}
				}
			}
		});
		// Listeners are replaced on every call, so a recycled row always acts on the model bound
		// last.
		return convertView;
	}

	/**
	 * Caches a row's views so a reused row skips findViewById; each button label has a matching
	 * icon and an enclosing layout, and only the layouts get click listeners.
	 */
	private class ViewHolder {

		private TextView txtUserName, txtIbnId, txtCountry, btnConnect,
				btnReject, btnPending, btnCancel, btnDisconnect, btnAccept;

		private ImageView ivUser, ivChecked, ivReject, ivPending, ivCancel,
				ivConnect, ivDisconnect, ivAccept;

		private LinearLayout llAccept, llCancel, llConnect, llDisconnect,
				llPending, llReject;
	}

	/**
	 * This dialog is used for the Remove, Reject, Resend and Cancel buttons
	 * and calls the webservice accordingly
	 */
	private void showUnFriendConfirmationDialog(final String sendBy, final String fStatus, final String sender, final String sendTo) {
		// Shared by Reject, Cancel, Pending and Remove; the arguments are only kept until the user
		// confirms, and "No" sends nothing.
		final AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
		String remove = application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_remove_friend));
		// An empty translation falls back to the untranslated string resource so the dialog never
		// appears without a message.
		if(TextUtils.isEmpty(remove)){
			remove = mContext.getString(R.string.alert_remove_friend);
		}
		alertDialog.setMessage(remove);
		// The network is checked again on confirmation, since it may have changed while the dialog
		// was open.
		alertDialog.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.yes)), new DialogInterface.OnClickListener() {

					public void onClick(DialogInterface dialog,
							int which) {
						// update request status
						if (CommonUtils.isNetworkAvailable(mContext)) {
							new AsyncUpdateRequestStatus("P", sendBy, fStatus, sender, sendTo).execute();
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
		alertDialog.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.no)), new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog,
					int which) {
				// reset the static last post id
				Global.searchLastPost = 0;

			}
		});

		// show alertDialog
		final AlertDialog alert = alertDialog.create();
		// The buttons are fetched and tinted after show(), because AlertDialog builds its button
		// views when it is shown.
		alert.show();
		Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		nbutton.setTextColor(themeColor);
		Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextColor(themeColor);
	}

	/**
	 * Sends one friend-status update: a progress dialog runs on the UI thread, the web service
	 * call runs in the background, and the result decides between refreshing the list and showing
	 * a dialog.
	 */
	private class AsyncUpdateRequestStatus extends AsyncTask<Void, Void, Integer> {
		private ProgressDialog progressDialog;
		private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;
		private String toType, sendBy, fStatus, sender, sendTo;
		
		public AsyncUpdateRequestStatus(String toType, String sendBy, String fstatus, String sender, String sendTo) {
			this.toType=toType;
			this.sendBy = sendBy;
			this.fStatus = fstatus;
			this.sender=sender;
			this.sendTo=sendTo;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The progress dialog is created before the call starts and dismissed in
			// onPostExecute, whatever the result.
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(mContext);
			// The web service takes sendTo before fStatus and sender, unlike this class's
			// constructor, so both orders matter when either side changes.
			return wsAddFriendsByIdAndType.executeWebservice(toType, sendBy, sendTo, fStatus, sender);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Dismissal is guarded so a dialog that is already closed or never created does not
			// fail here.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// Success reloads through RefreshListener; RESULT_FAIL and AUTH_FAIL show the
			// service's own message translated, AUTH_FAIL through MainActivity's handler;
			// SERVER_EXCEPTION shows the generic server error; any other code shows nothing.
			if (result == Const.RESULT_SUCCESS) {
				refreshListener.onRefresh();
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(
						mContext,
						application.dbTableLangTranslation
								.getTranslateWord(
										languageId,
										wsAddFriendsByIdAndType
												.getMessage()),
						application.dbTableLangTranslation
								.getTranslateWord(languageId,
										mContext.getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) mContext).dialogAuthenticationFail(
						mContext,
						application.dbTableLangTranslation
								.getTranslateWord(
										languageId,
										wsAddFriendsByIdAndType
												.getMessage()),
						application.dbTableLangTranslation
								.getTranslateWord(languageId,
										mContext.getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(
						mContext,
						application.dbTableLangTranslation
								.getTranslateWord(
										languageId,
										mContext.getString(R.string.alert_server_error)),
						application.dbTableLangTranslation
								.getTranslateWord(languageId,
										mContext.getString(R.string.ok)));
			}
		}
	}
}
