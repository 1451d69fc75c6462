/*
 * Binds a list of GroupModel search results to rows of row_search_list. Each row shows the group's
 * name, country, ID, update time, group image and owner image, plus either status action buttons
 * or a follow toggle. getView picks which action layouts are visible from the model's status and
 * sender. It also wires clicks that open gallery, wall or chat fragments inside MainActivity's
 * container_body, or that start background tasks. Request-status changes go through
 * AsyncUpdateRequestStatus and end in refreshListener.onRefresh. Follow changes update isFollow in
 * groupList and redraw the rows.
 */
package com.BririVik.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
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
import com.BririVik.fragment.ChatDetailFragment;
import com.BririVik.fragment.GroupGalleryFragment;
import com.BririVik.fragment.MyWallFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.GalleryDetailModel;
import com.BririVik.model.GroupModel;
import com.BririVik.model.MyWallList;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddFollowProfile;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSGetGalleryDetail;
import com.BririVik.webservice.WSRemoveFollowProfile;

import java.util.ArrayList;

/**
 * The adapter over groupList holds the caller's list by reference, so the caller and this adapter
 * see the same items. The follow tasks write back into that list before calling
 * notifyDataSetChanged.
 */
public class GlobalSearchGroupListAdapter extends BaseAdapter {
	/**
	 * This is the same Activity object as application. It is kept as a Context for inflation,
	 * resources and dialogs.
	 */
	private Context mContext;
	private ArrayList<GroupModel> groupList;
	/**
	 * The constructor casts the passed Activity to MainActivity, so any other Activity fails with
	 * ClassCastException. MainActivity supplies the translation table, image loader, cached
	 * gallery tables and fragment manager.
	 */
	private MainActivity application;
	private RefreshListener refreshListener;
	/**
	 * These preference values are read once in the constructor. Later changes to language, theme
	 * or login user are not seen by this adapter instance.
	 */
	private String loginUserId = "";
	private String languageId = "";
	/** TO IDENTIFY SEARCHING FROM RADAR SERVICE OR NOT */
	private boolean isSearchFromRadar = false;

	/**
	 * The follow tasks send this wall's wallId, and the add task's success message uses its
	 * wallName. It is only dereferenced on the radar path.
	 */
	private MyWallList objMyWallList;
	/**
	 * Each tap replaces these with a new instance, because an AsyncTask can run at most once.
	 */
	private AsyncRemoveFollowProfile asyncRemoveFollowProfile;
	private AsyncAddFollowProfile asyncAddFollowProfile;
	private AsyncGetUserGalleryDetail asyncGetUserGalleryDetail;
	/**
	 * This is resolved during inflation and reused when binding pending rows. getView always
	 * inflates before its first bind, so it is set by the time a pending row needs it.
	 */
	private int id_img_icon_connecting;
	/**
	 * The numeric theme suffix picks drawables by name. The colour is applied to the follow label,
	 * its border and the dialog buttons.
	 */
	private int themeId;
	private int themeColor;

	/**
	 * The passed Activity must be a MainActivity. Language, theme and login user are read from
	 * preferences here. isSearchFromRadar decides, for every row, whether the status buttons or
	 * the follow toggle are shown.
	 */
	public GlobalSearchGroupListAdapter(Activity context, RefreshListener refreshListener, ArrayList<GroupModel> list,
			boolean isSearchFromRadar, MyWallList objMyWallList) {
		this.mContext = context;
		this.refreshListener = refreshListener;
		this.groupList = list;
		this.application = (MainActivity) this.mContext;
		this.isSearchFromRadar = isSearchFromRadar;
		this.objMyWallList = objMyWallList;
		this.languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
		this.themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
		this.themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
		this.loginUserId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
	}

	@Override
	public int getCount() {
		return this.groupList.size();
	}

	@Override
	public Object getItem(int position) {
		return this.groupList.get(position);
	}

	/**
	 * Row ids are plain positions, so an item's id changes if the list is reordered.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Uses the view-holder pattern. A row is inflated and its static parts (themed icons,
	 * translated labels) are set once. Every call then rebinds data, visibility, tags and
	 * listeners, because a recycled row may still carry another item's state.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder holder;
		if (convertView == null) {
			// The row is inflated with a null parent, so the inflater does not apply layout
			// parameters from the row's root element.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_search_list, null);
			holder = new ViewHolder();

			holder.tvName = (TextView) convertView.findViewById(R.id.tv_username_row_search_list);
			holder.tvCountry = (TextView) convertView.findViewById(R.id.tv_country_row_search_list);
			holder.tvIBNId = (TextView) convertView.findViewById(R.id.tv_ibn_id_row_search_list);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_row_search_list);
			holder.tvOffRadar = (IBNTextView) convertView.findViewById(R.id.tvOffRadar);
			holder.llStatus = (LinearLayout) convertView.findViewById(R.id.llStatus);

			holder.ivGroup = (ImageView) convertView.findViewById(R.id.img_user_row_search_list);
			holder.ivOwnerImage = (ImageView) convertView.findViewById(R.id.img_owner_row_search_list);
			holder.btnConnect = (TextView) convertView.findViewById(R.id.btn_connect_row_search_list);
			holder.btnDisconnect = (TextView) convertView.findViewById(R.id.btn_disconnect_row_search_list);
			holder.btnAccept = (TextView) convertView.findViewById(R.id.btn_accept_row_search_list);
			holder.btnReject = (TextView) convertView.findViewById(R.id.btn_reject_row_search_list);
			holder.btnPending = (TextView) convertView.findViewById(R.id.btn_pending_row_search_list);
			holder.btnCancel = (TextView) convertView.findViewById(R.id.btn_cancel_row_search_list);

			holder.ivConnect = (ImageView) convertView.findViewById(R.id.iv_connect_row_search_list);
			holder.ivDisconnect = (ImageView) convertView.findViewById(R.id.iv_disconnect_row_search_list);
			holder.ivAccept = (ImageView) convertView.findViewById(R.id.iv_accept_row_search_list);
			holder.ivReject = (ImageView) convertView.findViewById(R.id.iv_reject_row_search_list);
			holder.ivPending = (ImageView) convertView.findViewById(R.id.iv_pending_row_search_list);
			holder.ivCancel = (ImageView) convertView.findViewById(R.id.iv_cancel_row_search_list);

			holder.llConnect = (LinearLayout) convertView.findViewById(R.id.ll_connect_row_search_list);
			holder.llDisconnect = (LinearLayout) convertView.findViewById(R.id.ll_disconnect_row_search_list);
			holder.llAccept = (LinearLayout) convertView.findViewById(R.id.ll_accept_row_search_list);
			holder.llReject = (LinearLayout) convertView.findViewById(R.id.ll_reject_row_search_list);
			holder.llPending = (LinearLayout) convertView.findViewById(R.id.ll_pending_row_search_list);
			holder.llCancel = (LinearLayout) convertView.findViewById(R.id.ll_cancel_row_search_list);
			holder.ivChat = (ImageView) convertView.findViewById(R.id.iv_chat_row_search_list);

			// This placeholder shows until the image loader fills ivGroup during binding.
			holder.ivGroup.setImageResource(R.drawable.ic_default_network_image);

			// Drawables are looked up by name with the theme suffix; with themeId 3 the first name
			// is icon_add_friend_theme_3. getIdentifier returns 0 when no such resource exists in
			// the given package.
			int id_img_add_friend = mContext.getResources().getIdentifier(
					"@drawable/icon_add_friend_theme_" + themeId, null, "com.IBNISLAMIC");
			int id_img_icon_accept_friend = mContext.getResources().getIdentifier(
					"@drawable/icon_accept_friend_theme_" + themeId, null, "com.IBNISLAMIC");
			int id_img_icon_says = mContext.getResources().getIdentifier("@drawable/icon_says_theme_" + themeId, null,
					"com.IBNISLAMIC");
			int id_img_icon_cancel = mContext.getResources().getIdentifier("@drawable/icon_cancel_theme_" + themeId,
					null, "com.IBNISLAMIC");
			int id_img_icon_remove = mContext.getResources().getIdentifier("@drawable/icon_remove_theme_" + themeId,
					null, "com.IBNISLAMIC");
			id_img_icon_connecting = mContext.getResources().getIdentifier(
					"@drawable/icon_connecting_theme_" + themeId, null, "com.IBNISLAMIC");

			// ivPending starts with the add icon. Pending rows sent from this side switch it to
			// the connecting icon during binding.
			holder.ivConnect.setImageResource(id_img_add_friend);
			holder.ivDisconnect.setImageResource(id_img_icon_remove);
			holder.ivAccept.setImageResource(id_img_icon_accept_friend);
			holder.ivReject.setImageResource(id_img_icon_cancel);
			holder.ivPending.setImageResource(id_img_add_friend);
			holder.ivCancel.setImageResource(id_img_icon_cancel);
			holder.ivChat.setImageResource(id_img_icon_says);

			// Labels are translated through the app's translation table for languageId.
			// btnPending's label is later overwritten with Connecting for pending rows that this
			// side sent.
			holder.btnConnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Add"));
			holder.btnDisconnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Remove"));
			holder.btnAccept.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Accept"));
			holder.btnReject.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Reject"));
			holder.btnPending.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Resend"));
			holder.btnCancel.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Cancel"));

			// The holder is stored on the row so the recycled path can skip every findViewById
			// call.
			convertView.setTag(holder);
		} else {

			holder = (ViewHolder) convertView.getTag();
		}

		// Every value below is reset on each call, so nothing from the item this row showed before
		// carries over.
		final GroupModel model = groupList.get(position);

		holder.tvName.setText(model.getGroupName());
		holder.tvCountry.setText(model.getCountry());
		// ivChat carries the group id for its click handler, but it is hidden on every row here.
		holder.ivChat.setTag(model.getGroupId());
		holder.ivChat.setVisibility(View.GONE);
		holder.tvIBNId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " "
				+ model.getGroupIbnId());
		// The layouts for accept, reject, cancel, pending and disconnect carry the row position,
		// which handlers read back with Integer.valueOf(getTag().toString()). llConnect carries
		// the group id instead, and its handler sends that id directly.
		holder.llAccept.setTag(position);
		holder.llCancel.setTag(position);
		holder.llPending.setTag(position);
		holder.llReject.setTag(position);
		holder.llDisconnect.setTag(position);
		holder.llConnect.setTag(model.getGroupId());
		holder.ivGroup.setTag(model.getGroupId());
		holder.ivOwnerImage.setTag(model.getGroupOwnerId());

		// getUpdatedDate must not be null here. An empty date clears tvTime.
		if (model.getUpdatedDate().compareTo("") != 0) {
			holder.tvTime.setText(CommonUtils.getTimeForUpdatedTime(model.getUpdatedDate(), mContext));
		} else {
			holder.tvTime.setText("");
		}

		holder.ivGroup.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A null or empty image path falls back to a fixed default group image. Otherwise the
		// thumbnail path from CommonUtils.getThumbImg is loaded with optionsGroup.
		if (model.getImagePath() != null && model.getImagePath().compareTo("") != 0) {
			application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getImagePath()), holder.ivGroup,
					application.optionsGroup);
		} else {
			application.imageLoader.displayImage("http://images.example/default/default-group-darker.png",
					holder.ivGroup, application.optionsGroup);
		}

		holder.ivOwnerImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// The owner image uses the same fallback and is loaded with optionsPerson.
		if (model.getGroupOwnerImage() != null && model.getGroupOwnerImage().compareTo("") != 0) {
			application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getGroupOwnerImage()),
					holder.ivOwnerImage, application.optionsPerson);
		} else {
			application.imageLoader.displayImage(
					"http://images.example/default/default_person_image.png", holder.ivOwnerImage,
					application.optionsPerson);
		}

		// A pending request with sender YOU or FROM shows only the Connecting item. Any other
		// pending sender, such as TO, shows Accept and Reject. Accepted shows Remove, and every
		// other status, derived and Recommended included, shows Add. Comparisons ignore case, so
		// PENDING matches; getStatus and getSender must not be null. llCancel is hidden in every
		// branch.
		if (model.getStatus().equalsIgnoreCase("pending")) {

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
		} else {
			holder.llConnect.setVisibility(View.VISIBLE);
			holder.llDisconnect.setVisibility(View.GONE);
			holder.llAccept.setVisibility(View.GONE);
			holder.llReject.setVisibility(View.GONE);
			holder.llPending.setVisibility(View.GONE);
			holder.llCancel.setVisibility(View.GONE);
		}

		// Tapping the group image adds GroupGalleryFragment on top of the list and onto the back
		// stack. Offline, it opens only if dbTableGroupGallery holds a gallery for this group;
		// otherwise a no-internet dialog appears. The back stack name is the anonymous listener's
		// class name, because this refers to the listener here.
		holder.ivGroup.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new GroupGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_group_id), model.getGroupId());
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();

						// Records the tapped row in shared state. The No button of the
						// confirmation dialog resets this value to 0.
						Global.searchLastPost = position;
					} else {
						if (application.dbTableGroupGallery.isGalleryAvailable(model.getGroupId())) {
							Fragment fragment = new GroupGalleryFragment();
							Bundle bundle = new Bundle();
							bundle.putString(mContext.getString(R.string.intent_group_id), model.getGroupId());
							fragment.setArguments(bundle);
							String backStateName = this.getClass().getName();
							FragmentManager fragmentManager = application.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, fragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();

							Global.searchLastPost = position;
						} else {
							CommonUtils.dialogWithOk(mContext,
									application.dbTableLangTranslation.getTranslateWord(languageId,
											mContext.getString(R.string.alert_no_internet)),
									application.dbTableLangTranslation.getTranslateWord(languageId,
											mContext.getString(R.string.ok)));
						}
					}
				}
			}
		});

		// Same flow for the owner image: it opens UserGalleryFragment for getGroupOwnerId and
		// checks dbTableUserGallery when offline.
		holder.ivOwnerImage.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new UserGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_user_id), model.getGroupOwnerId());
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
						Global.searchLastPost = position;
					} else {
						if (application.dbTableUserGallery.isGalleryAvailable(model.getGroupOwnerId())) {
							Fragment fragment = new UserGalleryFragment();
							Bundle bundle = new Bundle();
							bundle.putString(mContext.getString(R.string.intent_user_id), model.getGroupOwnerId());
							fragment.setArguments(bundle);
							String backStateName = this.getClass().getName();
							FragmentManager fragmentManager = application.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, fragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
							Global.searchLastPost = position;
						} else {
							CommonUtils.dialogWithOk(mContext,
									application.dbTableLangTranslation.getTranslateWord(languageId,
											mContext.getString(R.string.alert_no_internet)),
									application.dbTableLangTranslation.getTranslateWord(languageId,
											mContext.getString(R.string.ok)));
						}
					}
				}
			}
		});

		// Tapping the name behaves exactly like tapping the group image.
		holder.tvName.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new GroupGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_group_id), model.getGroupId());
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
						Global.searchLastPost = position;
					} else {
						if (application.dbTableGroupGallery.isGalleryAvailable(model.getGroupId())) {
							Fragment fragment = new GroupGalleryFragment();
							Bundle bundle = new Bundle();
							bundle.putString(mContext.getString(R.string.intent_group_id), model.getGroupId());
							fragment.setArguments(bundle);
							String backStateName = this.getClass().getName();
							FragmentManager fragmentManager = application.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, fragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();

							Global.searchLastPost = position;
						} else {
							CommonUtils.dialogWithOk(mContext,
									application.dbTableLangTranslation.getTranslateWord(languageId,
											mContext.getString(R.string.alert_no_internet)),
									application.dbTableLangTranslation.getTranslateWord(languageId,
											mContext.getString(R.string.ok)));
						}
					}
				}
			}
		});

		// Accept runs only if checkOfflineActions returns true and a network is available. It then
		// sends type G, the group id, Accepted and the row's sender, with no confirmation dialog.
		holder.llAccept.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					boolean isOnline = CommonUtils.checkOfflineActions(mContext);
					if (isOnline) {
						if (CommonUtils.isNetworkAvailable(mContext)) {
							Global.searchLastPost = position;
							// The position comes from the tag set during binding. It matches the
							// final position captured by this listener, because both are rebound
							// together on every getView.
							int pos = Integer.valueOf(v.getTag().toString());
							new AsyncUpdateRequestStatus().execute("G", groupList.get(pos).getGroupId(), "Accepted",
									groupList.get(pos).getSender());
						} else {
							CommonUtils.dialogWithOk(mContext,
									application.dbTableLangTranslation.getTranslateWord(languageId,
											mContext.getString(R.string.alert_no_internet)),
									application.dbTableLangTranslation.getTranslateWord(languageId,
											mContext.getString(R.string.ok)));
						}
					}
				}
			}
		});

		// Reject asks for confirmation and then sends Rejected with the row's sender. The network
		// check happens only when Yes is pressed.
		holder.llReject.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					boolean isOnline = CommonUtils.checkOfflineActions(mContext);
					if (isOnline) {
						Global.searchLastPost = position;
						int pos = Integer.valueOf(v.getTag().toString());
						showUnFriendConfirmationDialog(groupList.get(pos).getGroupId(), "Rejected",
								groupList.get(pos).getSender());
					}
				}
			}
		});

		// Cancel follows exactly the same path as Reject, including the Rejected status.
		holder.llCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					boolean isOnline = CommonUtils.checkOfflineActions(mContext);
					if (isOnline) {
						Global.searchLastPost = position;
						int pos = Integer.valueOf(v.getTag().toString());
						showUnFriendConfirmationDialog(groupList.get(pos).getGroupId(), "Rejected",
								groupList.get(pos).getSender());
					}
				}
			}
		});

		// Tapping the pending item also withdraws the request through the Rejected confirmation.
		holder.llPending.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					boolean isOnline = CommonUtils.checkOfflineActions(mContext);
					if (isOnline) {
						Global.searchLastPost = position;
						int pos = Integer.valueOf(v.getTag().toString());
						showUnFriendConfirmationDialog(groupList.get(pos).getGroupId(), "Rejected",
								groupList.get(pos).getSender());
					}
				}
			}
		});

		// Add sends a new request with status Pending and sender FROM. FROM is one of the two
		// sender values that binding shows as Connecting.
		holder.llConnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					boolean isOnline = CommonUtils.checkOfflineActions(mContext);
					if (isOnline) {
						if (CommonUtils.isNetworkAvailable(mContext)) {
							Global.searchLastPost = position;
							// The tag here is the group id, not a position.
							new AsyncUpdateRequestStatus().execute("G", v.getTag().toString(), "Pending", "FROM");
						} else {
							CommonUtils.dialogWithOk(mContext,
									application.dbTableLangTranslation.getTranslateWord(languageId,
											mContext.getString(R.string.alert_no_internet)),
									application.dbTableLangTranslation.getTranslateWord(languageId,
											mContext.getString(R.string.ok)));
						}
					}
				}
			}
		});

		// Remove asks for the same confirmation but sends Removed.
		holder.llDisconnect.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					boolean isOnline = CommonUtils.checkOfflineActions(mContext);
					if (isOnline) {
						Global.searchLastPost = position;
						int pos = Integer.valueOf(v.getTag().toString());
						showUnFriendConfirmationDialog(groupList.get(pos).getGroupId(), "Removed",
								groupList.get(pos).getSender());
					}
				}
			}
		});

		// The group's gallery detail is fetched first, because the chat screen needs its owner,
		// jabber id and image. Its dialogs here are shown untranslated, unlike the other handlers.
		holder.ivChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					boolean isOnline = CommonUtils.checkOfflineActions(mContext);
					if (isOnline) {
						String groupId = v.getTag().toString();
						if (CommonUtils.isNetworkAvailable(mContext)) {
							Global.searchLastPost = position;
							asyncGetUserGalleryDetail = new AsyncGetUserGalleryDetail(groupId);
							asyncGetUserGalleryDetail.execute();
						} else {
							CommonUtils.dialogWithOk(mContext, mContext.getString(R.string.alert_no_internet),
									mContext.getString(R.string.ok));
						}

					}
				}
			}
		});

		// visible state it search for my wall or global search
		if (isSearchFromRadar) {
			holder.llStatus.setVisibility(View.GONE);
		} else {
			holder.llStatus.setVisibility(View.VISIBLE);
		}

		// The label reflects isFollow. The follow tasks flip that flag in groupList and redraw, so
		// the label changes without a reload.
		if (model.isFollow()) {
			holder.tvOffRadar.setText(application.dbTableLangTranslation.getTranslateWord(languageId,
					mContext.getResources().getString(R.string.txt_unfollow)));
		} else {
			holder.tvOffRadar.setText(application.dbTableLangTranslation.getTranslateWord(languageId,
					mContext.getResources().getString(R.string.txt_follow)));
		}
		holder.tvOffRadar.setTextColor(themeColor);
		holder.tvOffRadar.setTag(position);
		// The background must be a GradientDrawable, or this cast throws ClassCastException. The
		// stroke is 2 pixels wide in themeColor.
		Drawable background = holder.tvOffRadar.getBackground();

		GradientDrawable shapeDrawable = (GradientDrawable) background;
		shapeDrawable.setStroke(2, themeColor);

		holder.tvOffRadar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					// The tag was set as an int, so it unboxes directly. The model is read from
					// groupList at tap time, not from the captured model.
					int index = (Integer) v.getTag();
					GroupModel objModel = groupList.get(index);
					// On radar search this toggles following for objMyWallList; otherwise it opens
					// the group's wall.
					if (isSearchFromRadar) {
						if (objModel.isFollow()) {
							// A newly built AsyncTask reports PENDING, so execution goes through
							// the PENDING branch. A FINISHED task would need a fresh instance,
							// because an AsyncTask can execute only once.
							asyncRemoveFollowProfile = new AsyncRemoveFollowProfile(objMyWallList, objModel.getGroupId(),
									index);

							if (asyncRemoveFollowProfile.getStatus() == AsyncTask.Status.FINISHED) {

								asyncRemoveFollowProfile = new AsyncRemoveFollowProfile(objMyWallList, objModel.getGroupId(),
										index);

								asyncRemoveFollowProfile.execute();

							} else if (asyncRemoveFollowProfile.getStatus() == AsyncTask.Status.PENDING) {

								asyncRemoveFollowProfile.execute();

							}

						} else {
							// Following uses the same start logic as unfollowing.
							asyncAddFollowProfile = new AsyncAddFollowProfile(objMyWallList, objModel.getGroupId(), index);

							if (asyncAddFollowProfile.getStatus() == AsyncTask.Status.FINISHED) {

								asyncAddFollowProfile = new AsyncAddFollowProfile(objMyWallList, objModel.getGroupId(), index);

								asyncAddFollowProfile.execute();

							} else if (asyncAddFollowProfile.getStatus() == AsyncTask.Status.PENDING) {

								asyncAddFollowProfile.execute();

							}

						}
					} else {

						onClickMyWall(objModel.getGroupId());

					}

				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views so rebinding skips findViewById. The ll layouts are the
	 * clickable action items; the btn and iv views are their labels and icons.
	 */
	private class ViewHolder {
		TextView tvName, tvCountry, tvTime, btnConnect, btnDisconnect, btnAccept, btnReject, btnPending, btnCancel,
		tvIBNId;
		ImageView ivGroup, ivConnect, ivDisconnect, ivAccept, ivReject, ivPending, ivCancel, ivChat, ivOwnerImage;
		LinearLayout llConnect, llDisconnect, llAccept, llReject, llPending, llCancel;
		LinearLayout llStatus;
		IBNTextView tvOffRadar;
	}

	/**
	 * 
	 * <p>
	 * Used to update the status of a group connection request
	 * </p>
	 * 
	 */
	private class AsyncUpdateRequestStatus extends AsyncTask<String, Void, Integer> {
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute, both on the UI thread.
		 */
		private ProgressDialog progressDialog;
		/**
		 * Kept as a field so onPostExecute can read the server message after doInBackground.
		 */
		private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		/**
		 * Expects four strings: connection type, target id, new status and sender. The login user
		 * id is inserted as the second web-service argument. For example, G, groupId, Accepted, TO
		 * becomes G, loginUserId, groupId, Accepted, TO.
		 */
		@Override
		protected Integer doInBackground(String... params) {
			wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(mContext);
			return wsAddFriendsByIdAndType.executeWebservice(params[0], loginUserId, params[1], params[2], params[3]);
		}

		/**
		 * The progress dialog is dismissed first, then the result code is mapped. Success asks the
		 * listener to reload, failure shows the translated server message, authentication failure
		 * goes to MainActivity's handler, and a server exception shows a generic error. Any other
		 * code only closes the progress dialog.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

			if (result == Const.RESULT_SUCCESS) {

				// The list is not changed locally; the new status appears only after the listener
				// reloads the data.
				refreshListener.onRefresh();
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
						wsAddFriendsByIdAndType.getMessage()), application.dbTableLangTranslation.getTranslateWord(
						languageId, mContext.getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) mContext).dialogAuthenticationFail(mContext, application.dbTableLangTranslation
						.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId,
								mContext.getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
						mContext.getString(R.string.alert_server_error)), application.dbTableLangTranslation
						.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
		}
	}

	/**
	 * 
	 * <p>
	 * Show alert to confirm delete friend
	 * </p>
	 * 
	 */
	private void showUnFriendConfirmationDialog(final String id, final String fStatus, final String sender) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);

		// Falls back to the untranslated resource string when the translation table returns an
		// empty or null message.
		String message = application.dbTableLangTranslation.getTranslateWord(languageId,
				mContext.getString(R.string.alert_remove_friend));

		if (TextUtils.isEmpty(message)) {
			message = mContext.getString(R.string.alert_remove_friend);
		}

		mBuilder.setMessage(message);

		// Yes starts the update with type G only if a network is available. The id, status and
		// sender were fixed when the dialog was built.
		mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId,
				mContext.getString(android.R.string.yes)), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (CommonUtils.isNetworkAvailable(mContext)) {
					new AsyncUpdateRequestStatus().execute("G", id, fStatus, sender);
				} else {
					CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
							mContext.getString(R.string.alert_no_internet)),
							application.dbTableLangTranslation.getTranslateWord(languageId,
									mContext.getString(R.string.ok)));
				}
			}
		});

		mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId,
				mContext.getString(android.R.string.no)), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// No clears the row that the click handler stored in Global.searchLastPost.
				Global.searchLastPost = 0;
			}
		});

		AlertDialog alert = mBuilder.create();
		alert.show();

		// getButton returns the buttons only after show has created them, so the colouring must
		// come after show.
		Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		nbutton.setTextColor(themeColor);
		Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextColor(themeColor);
	}

	/**
	 * 
	 * <p>
	 * Used to get Group Detail
	 * </p>
	 * 
	 */
	private class AsyncGetUserGalleryDetail extends AsyncTask<Void, Void, Integer> {
		private ProgressDialog progressDialog;
		/**
		 * Kept as a field so onPostExecute can read the detail model and message.
		 */
		private WSGetGalleryDetail wsGetGalleryDetail;
		String groupId = "";

		/**
		 * groupId is the tag of the tapped chat icon.
		 */
		public AsyncGetUserGalleryDetail(String groupId) {

			this.groupId = groupId;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsGetGalleryDetail = new WSGetGalleryDetail(mContext);
			// Requests the published gallery of type group for this id; the last two arguments are
			// passed as 0 and an empty string.
			String filter = "publish";
			return wsGetGalleryDetail.executeWebservice(groupId, filter, mContext.getString(R.string.param_group),
					String.valueOf(0), "");
		}

		/**
		 * On success it opens ChatDetailFragment addressed to the gallery owner. The receiver type
		 * is group, the sender is the login user as personal, the chat type id is the group id,
		 * and both the admin and pure-group-chat flags are false. Other results show the raw
		 * server message or a generic error.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

			if (result == Const.RESULT_SUCCESS) {

				GalleryDetailModel galleryDetailModel = wsGetGalleryDetail.getGalleryDetailModel();

				Fragment fragment = new ChatDetailFragment();

				Bundle bundle = new Bundle();
				bundle.putString(mContext.getString(R.string.param_receiverId), galleryDetailModel.getOwnerId());
				bundle.putString(mContext.getString(R.string.param_receivedType), "group");
				bundle.putString(mContext.getString(R.string.param_sendBy), loginUserId);
				bundle.putString(mContext.getString(R.string.param_senderType), "personal");
				bundle.putString(mContext.getString(R.string.param_receiver_image_path),
						galleryDetailModel.getImagePath());
				bundle.putInt(mContext.getString(R.string.param_jabber_id), galleryDetailModel.getJabberId());
				bundle.putString(mContext.getString(R.string.param_receiver_name), galleryDetailModel.getUserName());
				bundle.putString(mContext.getString(R.string.param_ibnId), galleryDetailModel.getIbnId());
				bundle.putString(mContext.getString(R.string.param_country), galleryDetailModel.getCountry());
				bundle.putString(mContext.getString(R.string.param_chat_type_id), groupId);
				bundle.putBoolean(mContext.getString(R.string.param_is_admin), false);
				bundle.putBoolean(mContext.getString(R.string.param_is_pure_group_chat), false);
				bundle.putString(mContext.getString(R.string.param_displayReceivedType), "group");
				bundle.putString(mContext.getString(R.string.param_displaySenderType), "personal");

				fragment.setArguments(bundle);
				// The back stack name is this task's class name.
				String backStateName = this.getClass().getName();
				FragmentManager fragmentManager = application.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.container_body, fragment);
				fragmentTransaction.addToBackStack(backStateName);
				fragmentTransaction.commit();

			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(mContext, wsGetGalleryDetail.getMessage(),
						mContext.getString(R.string.ok));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) mContext).dialogAuthenticationFail(mContext, wsGetGalleryDetail.getMessage(),
						mContext.getString(R.string.ok));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(mContext, mContext.getString(R.string.alert_server_error),
						mContext.getString(R.string.ok));
			}
		}
	}

	/**
	 * <p>
	 * Used to Remove following User's or Group's
	 * </p>
	 * 
	 */
	private class AsyncRemoveFollowProfile extends AsyncTask<Void, Void, Integer> {
		private ProgressDialog progressDialog;
		private WSRemoveFollowProfile wsRemoveFollowProfile;
		/**
		 * The group id to unfollow, and the row index whose follow flag changes on success.
		 */
		private String strSelectedItems = "";
		private MyWallList asyncMyWallList;
		private int index = 0;

		/**
		 * index must refer to groupList as it was at tap time, because the model is looked up
		 * again by index when the task completes.
		 */
		public AsyncRemoveFollowProfile(MyWallList myWallList, String selectedItems, int index) {
			this.asyncMyWallList = myWallList;
			this.strSelectedItems = selectedItems;
			this.index = index;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsRemoveFollowProfile = new WSRemoveFollowProfile(mContext);
			// Sends the wall id and group id without brackets, while the add task wraps both in
			// square brackets.
			return wsRemoveFollowProfile.executeWebservice(asyncMyWallList.wallId, "GROUP", strSelectedItems);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

			// Sets both shared refresh flags and shows the translated message. It then clears
			// isFollow on the row so its label becomes Follow after the redraw.
			if (result == Const.RESULT_SUCCESS) {
				Global.IsAddFollowingFragmentRefresh = true;
				Global.IsMyWallInRadarFragmentRefresh = true;

				CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
						wsRemoveFollowProfile.getMessage()), application.dbTableLangTranslation.getTranslateWord(
						languageId, mContext.getString(R.string.ok)));
				// If index is no longer valid for groupList, the exception is printed and the row
				// is left as it was.
				try {
					GroupModel model = groupList.get(index);
					model.setFollow(false);
					groupList.set(index, model);
					notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
						wsRemoveFollowProfile.getMessage()), application.dbTableLangTranslation.getTranslateWord(
						languageId, mContext.getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) mContext).dialogAuthenticationFail(mContext, application.dbTableLangTranslation
						.getTranslateWord(languageId, wsRemoveFollowProfile.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId,
								mContext.getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
						mContext.getString(R.string.alert_server_error)), application.dbTableLangTranslation
						.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
		}
	}

	/**
	 * <p>
	 * Used to Add following User's or Group's
	 * </p>
	 * 
	 */
	private class AsyncAddFollowProfile extends AsyncTask<Void, Void, Integer> {
		private ProgressDialog progressDialog;
		private WSAddFollowProfile wsAddFollowProfile;
		private String strSelectedItems = "";
		private MyWallList asyncMyWallList;
		private int index = 0;

		public AsyncAddFollowProfile(MyWallList myWallList, String selectedItems, int index) {
			this.asyncMyWallList = myWallList;
			this.strSelectedItems = selectedItems;
			this.index = index;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsAddFollowProfile = new WSAddFollowProfile(mContext);
			// Both ids go inside square brackets; with wallId 12 and group id 34 the call sends
			// [12], GROUP, [34].
			return wsAddFollowProfile.executeWebservice("[" + asyncMyWallList.wallId + "]", "GROUP",
					"[" + strSelectedItems + "]");
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

			// On success it sets the same two refresh flags as the remove task before showing the
			// message.
			if (result == Const.RESULT_SUCCESS) {
				Global.IsAddFollowingFragmentRefresh = true;
				Global.IsMyWallInRadarFragmentRefresh = true;

				// The translated message may contain ####, which is replaced with the adapter's
				// objMyWallList.wallName. For both callers in this class that is the same object
				// as asyncMyWallList.
				String strMessage = application.dbTableLangTranslation.getTranslateWord(languageId,
						wsAddFollowProfile.getMessage());
				// The dialog and the flag update share one try, so an exception while building the
				// message also skips setting isFollow.
				try {
					CommonUtils
							.dialogWithOk(mContext,
									strMessage.replace("####", objMyWallList.wallName),
									application.dbTableLangTranslation.getTranslateWord(languageId,
											mContext.getString(R.string.ok)));

					GroupModel model = groupList.get(index);
					model.setFollow(true);
					groupList.set(index, model);
					notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
						wsAddFollowProfile.getMessage()), application.dbTableLangTranslation.getTranslateWord(
						languageId, mContext.getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) mContext).dialogAuthenticationFail(mContext, application.dbTableLangTranslation
						.getTranslateWord(languageId, wsAddFollowProfile.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId,
								mContext.getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
						mContext.getString(R.string.alert_server_error)), application.dbTableLangTranslation
						.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
		}
	}

	/**
	 * Opens MyWallFragment for the given id with connection type GROUP and the from-search flag
	 * set, added on top of the list and onto the back stack. Unlike the gallery handlers it has no
	 * cached offline path; without a network it only shows a no-internet dialog.
	 */
	private void onClickMyWall(String strUserId) {
		if (CommonUtils.isNetworkAvailable(mContext)) {
			Fragment fragment = new MyWallFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean(mContext.getResources().getString(R.string.param_my_wall_is_from_search), true);
			bundle.putString(mContext.getResources().getString(R.string.param_connection_type), "GROUP");
			bundle.putString(mContext.getResources().getString(R.string.param_profile_id), strUserId);
			fragment.setArguments(bundle);
			// Here this is the adapter, so the back stack name is the adapter's class name.
			String backStateName = this.getClass().getName();
			FragmentManager fragmentManager = application.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		} else {
			CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
					mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation
					.getTranslateWord(languageId, mContext.getString(R.string.ok)));
		}
	}
}
