/*
 * Binds a list of enterprise search results to rows showing name, ID, country, update time, logo
 * and owner photo, and lets the user change the connection, follow the enterprise or open related
 * screens. getView chooses which of six action groups to show from each model's status and sender.
 * It then wires click handlers that either start a request, sometimes after a Yes/No dialog, or
 * add a fragment to R.id.container_body on the host MainActivity's back stack. Four AsyncTask
 * inner classes share the adapter's list, context, language id and user id. The follow tasks flip
 * the model's follow flag and call notifyDataSetChanged, while connection changes call
 * RefreshListener so the owner reloads the data; many handlers also record the tapped row in
 * Global.searchLastPost.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.ChatDetailFragment;
import com.BririVik.fragment.MyWallFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.model.GalleryDetailModel;
import com.BririVik.model.MyWallList;
import com.BririVik.utils.CommonUtils;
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
 * The list is held by reference: getCount and getItem read it live and the follow tasks write back
 * into it, so whoever changes it must call notifyDataSetChanged.
 */
public class GlobalSearchEnterpriseListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<EnterpriseModel> enterpriseList;

	/**
	 * User id read from preferences at construction; AsyncUpdateRequestStatus sends it as the
	 * acting user between the request type and the target id.
	 */
	private String id = "";
	private String languageId = "";
	/**
	 * Drawable id of the theme's connecting icon, set only when a row is inflated and then reused
	 * by every pending row bound later, recycled rows included.
	 */
	private int id_img_icon_connecting;
	private RefreshListener refreshListener;
	private MainActivity application;
	/**
	 * When true, the status area is hidden and the follow button follows or unfollows against
	 * objMyWallList; when false, the same button opens the enterprise's wall.
	 */
	private boolean isSearchFromRadar = false;
	private int themeColor;
	/**
	 * Wall that follow and unfollow requests are made for: its wallId goes to the service and its
	 * wallName fills the add-follow success message.
	 */
	private MyWallList objMyWallList;
	/**
	 * The last follow and unfollow tasks are stored here, but each tap builds a fresh one before
	 * checking its state.
	 */
	private AsyncAddFollowProfile asyncAddFollowProfile;
	private AsyncRemoveFollowProfile asyncRemoveFollowProfile;
	private int themeId;
	private AsyncGetUserGalleryDetail asyncGetUserGalleryDetail;

	/**
	 * The activity must be a MainActivity or the cast below throws ClassCastException; the
	 * translation table, image loader, display options and fragment manager all come from it.
	 * Language, theme id, theme color and user id are read once here, so later changes to those
	 * preferences reach only a newly built adapter.
	 */
	public GlobalSearchEnterpriseListAdapter(Activity context,
			RefreshListener refreshListener,
			ArrayList<EnterpriseModel> enterpriseList, boolean isSearchFromRadar,
			MyWallList objMyWallList) {
		this.mContext = context;
		this.refreshListener = refreshListener;
		this.enterpriseList = enterpriseList;
		this.application = (MainActivity) mContext;
		this.isSearchFromRadar = isSearchFromRadar;
		this.objMyWallList = objMyWallList;

		languageId = Preferences.getPreference(mContext,
				mContext.getString(R.string.pref_key_language_id));
		themeId = Preferences.getPreference_int(mContext,
				mContext.getString(R.string.pref_key_theme_id));

		themeColor = Preferences.getPreference_int(mContext,
                mContext.getString(R.string.pref_key_theme_color));

		id = Preferences.getPreference(mContext,
                mContext.getString(R.string.pref_key_userId));

	}

	@Override
	public int getCount() {
		// Size of the shared list at call time; an empty list gives no rows and getView is never
		// called.
		return enterpriseList.size();
	}

	@Override
	public Object getItem(int position) {
		return enterpriseList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the item id, so ids change whenever rows are inserted or
		// removed.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		ViewHolder holder = null;
		if (convertView == null) {
			// Inflated with a null parent, so the inflater does not apply the row root's own
			// layout params.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.row_search_list, null);

			holder = new ViewHolder();
			holder.tvName = (TextView) convertView
					.findViewById(R.id.tv_username_row_search_list);
			holder.tvIBNId = (TextView) convertView
					.findViewById(R.id.tv_ibn_id_row_search_list);
			holder.tvIndustry = (TextView) convertView
					.findViewById(R.id.tv_country_row_search_list);
			holder.tvTime = (TextView) convertView
					.findViewById(R.id.tv_time_row_search_list);

			holder.tvOffRadar = (IBNTextView) convertView.findViewById(R.id.tvOffRadar);
			holder.llStatus = (LinearLayout) convertView.findViewById(R.id.llStatus);

			holder.ivEnterprise = (ImageView) convertView
					.findViewById(R.id.img_user_row_search_list);
			holder.ivOwnerImage = (ImageView) convertView
					.findViewById(R.id.img_owner_row_search_list);

			holder.btnConnect = (TextView) convertView
					.findViewById(R.id.btn_connect_row_search_list);
			holder.btnDisconnect = (TextView) convertView
					.findViewById(R.id.btn_disconnect_row_search_list);
			holder.btnAccept = (TextView) convertView
					.findViewById(R.id.btn_accept_row_search_list);
			holder.btnReject = (TextView) convertView
					.findViewById(R.id.btn_reject_row_search_list);
			holder.btnPending = (TextView) convertView
					.findViewById(R.id.btn_pending_row_search_list);
			holder.btnCancel = (TextView) convertView
					.findViewById(R.id.btn_cancel_row_search_list);

			holder.ivConnect = (ImageView) convertView
					.findViewById(R.id.iv_connect_row_search_list);
			holder.ivDisconnect = (ImageView) convertView
					.findViewById(R.id.iv_disconnect_row_search_list);
			holder.ivAccept = (ImageView) convertView
					.findViewById(R.id.iv_accept_row_search_list);
			holder.ivReject = (ImageView) convertView
					.findViewById(R.id.iv_reject_row_search_list);
			holder.ivPending = (ImageView) convertView
					.findViewById(R.id.iv_pending_row_search_list);
			holder.ivCancel = (ImageView) convertView
					.findViewById(R.id.iv_cancel_row_search_list);

			holder.llConnect = (LinearLayout) convertView
					.findViewById(R.id.ll_connect_row_search_list);
			holder.llDisconnect = (LinearLayout) convertView
					.findViewById(R.id.ll_disconnect_row_search_list);
			holder.llAccept = (LinearLayout) convertView
					.findViewById(R.id.ll_accept_row_search_list);
			holder.llReject = (LinearLayout) convertView
					.findViewById(R.id.ll_reject_row_search_list);
			holder.llPending = (LinearLayout) convertView
					.findViewById(R.id.ll_pending_row_search_list);
			holder.llCancel = (LinearLayout) convertView
					.findViewById(R.id.ll_cancel_row_search_list);

			holder.ivChat = (ImageView) convertView
					.findViewById(R.id.iv_chat_row_search_list);

			// Placeholder shown until the image loader below replaces it.
			holder.ivEnterprise.setImageResource(R.drawable.ic_default_business_image);

			//set image according themeid
			int id_img_add_friend = mContext.getResources().getIdentifier("@drawable/icon_add_friend_theme_"+themeId, null, "com.IBNISLAMIC");
			int id_img_icon_accept_friend = mContext.getResources().getIdentifier("@drawable/icon_accept_friend_theme_"+themeId, null, "com.IBNISLAMIC");
			int id_img_icon_says = mContext.getResources().getIdentifier("@drawable/icon_says_theme_"+themeId, null, "com.IBNISLAMIC");
			int id_img_icon_cancel = mContext.getResources().getIdentifier("@drawable/icon_cancel_theme_"+themeId, null, "com.IBNISLAMIC");
			int id_img_icon_remove = mContext.getResources().getIdentifier("@drawable/icon_remove_theme_"+themeId, null, "com.IBNISLAMIC");
			id_img_icon_connecting = mContext.getResources().getIdentifier("@drawable/icon_connecting_theme_"+themeId, null, "com.IBNISLAMIC");

			holder.ivConnect.setImageResource(id_img_add_friend);
			holder.ivDisconnect.setImageResource(id_img_icon_remove);
			holder.ivAccept.setImageResource(id_img_icon_accept_friend);
			holder.ivReject.setImageResource(id_img_icon_cancel);
			// The pending group starts with the add icon; pending rows swap it for the connecting
			// icon during binding.
			holder.ivPending.setImageResource(id_img_add_friend);
			holder.ivCancel.setImageResource(id_img_icon_cancel);
			holder.ivChat.setImageResource(id_img_icon_says);

			// Labels are translated once per inflated row through the host's translation table.
			holder.btnConnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Add"));
			holder.btnDisconnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Remove"));
			holder.btnAccept.setText(application.dbTableLangTranslation.getTranslateWord(languageId,"Accept"));
			holder.btnReject.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Reject"));
			holder.btnPending.setText(application.dbTableLangTranslation.getTranslateWord(languageId,"Resend"));
			holder.btnCancel.setText(application.dbTableLangTranslation.getTranslateWord(languageId,"Cancel"));
			convertView
			.setTag(holder);
		} else {
			// Recycled row: the holder stored in the tag already holds every child view and the
			// inflate-time labels and icons.
			holder = (ViewHolder) convertView.getTag();
		}

		final EnterpriseModel model = enterpriseList.get(position);
		holder.tvName.setText(model.getEnterpriseName());
		// Shows the translated label, a space, then the IBN id, so label ID: and id 1234 give ID:
		// 1234.
		holder.tvIBNId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:")+" "+model.getEnterpriseIBNId());
		holder.tvIndustry.setText(model.getCountry());
		// The chat icon keeps the enterprise id as its tag for its click handler, yet it is hidden
		// on every bind.
		holder.ivChat.setTag(model.getEnterpriseId());
		holder.ivChat.setVisibility(View.GONE);

		// Accept, reject, pending, cancel and disconnect carry the row position as an Integer tag.
		// Connect and the two images carry ids instead, and each handler reads its tag back with a
		// matching conversion.
		holder.llAccept.setTag(position);
		holder.llReject.setTag(position);
		holder.llPending.setTag(position);
		holder.llCancel.setTag(position);
		holder.llDisconnect.setTag(position);
		holder.llConnect.setTag(model.getEnterpriseId());
		holder.ivEnterprise.setTag(model.getEnterpriseId());
		holder.ivOwnerImage.setTag(model.getEnterpriseUserId());

		// An empty updated date clears tvTime. A null date throws here.
		if(model.getUpdatedDate().compareTo("")!=0){
			holder.tvTime.setText(CommonUtils.getTimeForUpdatedTime(model.getUpdatedDate(), mContext));
		} else {
			holder.tvTime.setText("");
		}

		holder.ivEnterprise.setScaleType(ScaleType.CENTER_CROP);
		// Only a non-null, non-empty path becomes a thumbnail URL; otherwise a fixed default logo
		// URL is loaded, so a recycled row never keeps the previous row's logo.
		if (model.getImagePath() != null && model.getImagePath().compareTo("") != 0) {
			application.imageLoader
					.displayImage(
							CommonUtils.getThumbImg(mContext,
									model.getImagePath()),
									holder.ivEnterprise, application.optionsBusiness);
		} else {
			// Same loader options as the real logo, so the default goes through the same display
			// settings.
			application.imageLoader
			.displayImage(
					"http://uploads.example/default/default-bizlogo-darker.png",
					holder.ivEnterprise, application.optionsBusiness);

		}

		holder.ivOwnerImage.setScaleType(ScaleType.CENTER_CROP);
		// Same rule for the owner photo, using the person display options and the default person
		// image.
		if (model.getUserImagePath() != null
				&& model.getUserImagePath().compareTo("") != 0) {
			application.imageLoader
					.displayImage(
							CommonUtils.getThumbImg(mContext,
									model.getUserImagePath()),
									holder.ivOwnerImage, application.optionsPerson);
		} else {
			application.imageLoader
			.displayImage(
					"http://uploads.example/default/default_person_image.png",
					holder.ivOwnerImage, application.optionsPerson);
		}

		// Status and sender are compared ignoring case, and a null status or sender throws here. A
		// pending request whose sender is YOU or FROM shows only the pending group; any other
		// pending request shows Accept and Reject. Accepted shows Remove, and derived or
		// Recommended show Add. Any other status leaves the six groups as the previous binding of
		// this view left them.
		if (model.getStatus().equalsIgnoreCase("pending")) {
			if (model.getSender().equalsIgnoreCase("YOU")
					|| model.getSender().equalsIgnoreCase("FROM")) {
				holder.llConnect.setVisibility(View.GONE);
				holder.llDisconnect.setVisibility(View.GONE);
				holder.llAccept.setVisibility(View.GONE);
				holder.llReject.setVisibility(View.GONE);

				holder.llPending.setVisibility(View.VISIBLE);
				holder.llCancel.setVisibility(View.GONE);

				// Overwrites the Resend label set at inflation, and this label then stays on the
				// row view after it is recycled.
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

		// Accept posts the change at once, with no confirmation: type B, the row's enterprise id,
		// status Accepted and the row's sender.
		holder.llAccept.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Every connection-action handler first passes isClickEnable and
				// checkOfflineActions; the network check comes only after both.
				if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
					if (CommonUtils.isNetworkAvailable(mContext)) {
						// The tag was set as an Integer, so toString followed by Integer.valueOf
						// gives back the same position.
						int position =Integer.valueOf(view.getTag().toString());
						Global.searchLastPost = position;
						new AsyncUpdateRequestStatus().execute("B",
								enterpriseList.get(position).getEnterpriseId(),
								"Accepted", enterpriseList.get(position).getSender());
					} else {
						CommonUtils.dialogWithOk(mContext,
								application.dbTableLangTranslation.getTranslateWord(languageId, mContext
										.getString(R.string.alert_no_internet)),
										application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
					}
				}
			}
		});

		// Reject, cancel and pending all confirm first and then send status Rejected; disconnect
		// follows the same path with Removed.
		holder.llReject.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
					// Records the position captured at bind time; the local declared next reads
					// the same index back from the tag.
					Global.searchLastPost = position;
					final int position = Integer.valueOf((Integer) view.getTag());
					showUnFriendConfirmationDialog(
							enterpriseList.get(position).getEnterpriseId(),
							 "Rejected", enterpriseList.get(position).getSender());
					
				}
			}
		});

		holder.llCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
					Global.searchLastPost = position;
					int position = Integer.valueOf((Integer) view.getTag());
					showUnFriendConfirmationDialog(
							enterpriseList.get(position).getEnterpriseId(),
							"Rejected", enterpriseList.get(position).getSender());
				}
			}
		});

		holder.llPending.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {

				if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
					Global.searchLastPost = position;
					int position = Integer.valueOf((Integer) view.getTag());
					showUnFriendConfirmationDialog(
							enterpriseList.get(position).getEnterpriseId(),
							"Rejected", enterpriseList.get(position).getSender());
				}
			}
		});

		// Connect sends a new request at once using the enterprise id from the tag, status Pending
		// and sender FROM, which is one of the sender values the pending branch above treats as
		// outgoing.
		holder.llConnect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Global.searchLastPost = position;
						new AsyncUpdateRequestStatus().execute("B", view.getTag().toString(), "Pending", "FROM");
					} else {
						CommonUtils.dialogWithOk(mContext,
								application.dbTableLangTranslation.getTranslateWord(languageId, mContext
										.getString(R.string.alert_no_internet)),
										application.dbTableLangTranslation.getTranslateWord(languageId, mContext
												.getString(R.string.ok)));
					}
				}
			}
		});

		holder.llDisconnect.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
					Global.searchLastPost = position;
					int position = Integer.valueOf((Integer) view.getTag());
					showUnFriendConfirmationDialog(
							enterpriseList.get(position).getEnterpriseId(),
							"Removed", enterpriseList.get(position).getSender());
				}
			}
		});

		// Opens the business gallery for this enterprise. Offline, it opens only if the local
		// business gallery table reports a stored gallery; otherwise the no-internet alert
		// appears. This handler checks isClickEnable but not checkOfflineActions.
		holder.ivEnterprise.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new BusinessGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(
								mContext.getString(R.string.intent_enterprise_id),
								model.getEnterpriseId());
						fragment.setArguments(bundle);
						// Inside the listener, this is the anonymous listener, so the back-stack
						// entry is named after that class.
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application
								.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						// add rather than replace keeps the search screen beneath the gallery;
						// Back pops this transaction and shows the search again.
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
						Global.searchLastPost = position;
					} else {
						if (application.dbTableBusinessGallery
								.isGalleryAvailable(model
										.getEnterpriseId())) {
							Fragment fragment = new BusinessGalleryFragment();
							Bundle bundle = new Bundle();
							bundle.putString(
									mContext.getString(R.string.intent_enterprise_id),
									model.getEnterpriseId());
							fragment.setArguments(bundle);
							String backStateName = this.getClass().getName();
							FragmentManager fragmentManager = application
									.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager
									.beginTransaction();
							fragmentTransaction.add(R.id.container_body,
									fragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
							Global.searchLastPost = position;
						} else {
							CommonUtils.dialogWithOk(mContext,
									application.dbTableLangTranslation.getTranslateWord(languageId, mContext
											.getString(R.string.alert_no_internet)),
											application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
						}

					}
				}
			}
		});

		// Same flow as the logo tap, so tapping the name opens the same gallery.
		holder.tvName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new BusinessGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_enterprise_id),
								model.getEnterpriseId());
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application
								.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
						Global.searchLastPost = position;
					} else {
						if (application.dbTableBusinessGallery
								.isGalleryAvailable(model
										.getEnterpriseId())) {
							Fragment fragment = new BusinessGalleryFragment();
							Bundle bundle = new Bundle();
							bundle.putString(
									mContext.getString(R.string.intent_enterprise_id),
									model.getEnterpriseId());
							fragment.setArguments(bundle);
							String backStateName = this.getClass().getName();
							FragmentManager fragmentManager = application
									.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager
									.beginTransaction();
							fragmentTransaction.add(R.id.container_body,
									fragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
							Global.searchLastPost = position;
						} else {
							CommonUtils.dialogWithOk(mContext,
									application.dbTableLangTranslation.getTranslateWord(languageId, mContext
											.getString(R.string.alert_no_internet)),
											application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
						}
					}
				}
			}
		});

		// Opens the owner's user gallery, keyed by the enterprise user id, with the same offline
		// fallback checked against the user gallery table.
		holder.ivOwnerImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new UserGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_user_id),
								model.getEnterpriseUserId());
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application
								.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
						Global.searchLastPost = position;
					} else {
						if (application.dbTableUserGallery
								.isGalleryAvailable(model
										.getEnterpriseUserId())) {
							Fragment fragment = new UserGalleryFragment();
							Bundle bundle = new Bundle();
							bundle.putString(
									mContext.getString(R.string.intent_user_id),
									model.getEnterpriseUserId());
							fragment.setArguments(bundle);
							String backStateName = this.getClass().getName();
							FragmentManager fragmentManager = application
									.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager
									.beginTransaction();
							fragmentTransaction.add(R.id.container_body,
									fragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
							Global.searchLastPost = position;
						} else {
							CommonUtils.dialogWithOk(mContext,
									application.dbTableLangTranslation.getTranslateWord(languageId, mContext
											.getString(R.string.alert_no_internet)),
											application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
						}
					}
				}
			}
		});

		// Fetches gallery detail for the tagged enterprise before opening chat, because the chat
		// screen is built from the returned GalleryDetailModel.
		holder.ivChat.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {

					String enterpriseId = view.getTag().toString();
					if (CommonUtils.isNetworkAvailable(mContext)) {

						Global.searchLastPost = position;
						asyncGetUserGalleryDetail = new AsyncGetUserGalleryDetail(enterpriseId);
						asyncGetUserGalleryDetail.execute();

					} else {
						// Unlike the other handlers, these alert strings are not passed through
						// the translation table.
						CommonUtils.dialogWithOk(mContext,
								mContext.getString(R.string.alert_no_internet),
								mContext.getString(R.string.ok));
					}
				}
			}
		});

		// Radar searches hide the status area together with its connection actions.
		if (isSearchFromRadar) {
			holder.llStatus.setVisibility(View.GONE);
		} else {
			holder.llStatus.setVisibility(View.VISIBLE);
		}

		// The label follows the model's follow flag, which the follow tasks flip on success before
		// rebinding.
		if (model.isFollow()) {
			holder.tvOffRadar.setText(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getResources().getString(R.string.txt_unfollow)));
		} else {
			holder.tvOffRadar.setText(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getResources().getString(R.string.txt_follow)));
		}
		holder.tvOffRadar.setTextColor(themeColor);
		// The position tag lets the handler find the current model at click time.
		holder.tvOffRadar.setTag(position);

		// The background must be a GradientDrawable or this cast throws ClassCastException; its
		// border is redrawn 2 pixels wide in the theme color.
		Drawable background = holder.tvOffRadar.getBackground();
		GradientDrawable shapeDrawable = (GradientDrawable) background;
		shapeDrawable.setStroke(2, themeColor);

		holder.tvOffRadar.setOnClickListener(new OnClickListener() {

			@SuppressWarnings("deprecation")
			@Override
			public void onClick(View v) {

				if (CommonUtils.isClickEnable()) {
					// Auto-unboxes the Integer position tag set during binding.
					int index = (int) v.getTag();
					EnterpriseModel objModel = enterpriseList.get(index);

					// From radar the button follows or unfollows the enterprise; elsewhere it
					// opens the enterprise's wall.
					if(isSearchFromRadar) {
						if (objModel.isFollow()) {
							// A new task starts in PENDING and is executed by the second branch;
							// the FINISHED branch rebuilds the task first, because an AsyncTask
							// instance can run only once.
							asyncRemoveFollowProfile = new AsyncRemoveFollowProfile(objMyWallList, objModel.getEnterpriseId(), index);
							if (asyncRemoveFollowProfile.getStatus() == AsyncTask.Status.FINISHED) {
								asyncRemoveFollowProfile = new AsyncRemoveFollowProfile(objMyWallList, objModel.getEnterpriseId(), index);
								asyncRemoveFollowProfile.execute();
							} else if (asyncRemoveFollowProfile.getStatus() == AsyncTask.Status.PENDING) {
								asyncRemoveFollowProfile.execute();
							}
						} else {
							asyncAddFollowProfile = new AsyncAddFollowProfile(objMyWallList, objModel.getEnterpriseId(), index);
							if (asyncAddFollowProfile.getStatus() == AsyncTask.Status.FINISHED) {
								asyncAddFollowProfile = new AsyncAddFollowProfile(objMyWallList, objModel.getEnterpriseId(), index);
								asyncAddFollowProfile.execute();
							} else if (asyncAddFollowProfile.getStatus() == AsyncTask.Status.PENDING) {
								asyncAddFollowProfile.execute();
							}
						}
					} else{
						//Open view profile
						onClickMyWall(objModel.getEnterpriseId());
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views in the row tag so recycled rows skip findViewById. Each action
	 * group pairs an ll container, whose visibility and click are controlled, with an icon and a
	 * text label.
	 */
	private static class ViewHolder {
		TextView tvName, tvTime, tvIndustry, tvIBNId,btnConnect,btnDisconnect,
		btnAccept,btnReject,btnPending,btnCancel;

		ImageView ivEnterprise, ivOwnerImage,ivChat,ivConnect,ivDisconnect,ivAccept,ivReject,ivPending,ivCancel;

		LinearLayout llConnect,llDisconnect,llAccept,llReject,llPending,llCancel;
		IBNTextView tvOffRadar;
		LinearLayout llStatus;
	}

	/**
	 * AsyncTask for updating request status
	 */
	private class AsyncUpdateRequestStatus extends
	AsyncTask<String, Void, Integer> {
		/**
		 * Shown in onPreExecute and dismissed in onPostExecute whatever the result code.
		 */
		private ProgressDialog progressDialog;

		private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Show progress dialog
			progressDialog = ProgressDialog.show(mContext, "", true,
					false, null);
		}

		@Override
		protected Integer doInBackground(String... params) {
			// params are type, target id, status and sender, in that order, and the stored user id
			// is inserted as the second argument. This runs on a background thread, so it must not
			// touch views.
			wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(mContext);
			int status = wsAddFriendsByIdAndType.executeWebservice(params[0],
					id, params[1], params[2], params[3]);
			return status;
		}

		@Override
		protected void onPostExecute(Integer response) {
			super.onPostExecute(response);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// 1 asks the owner to reload through RefreshListener instead of editing the list here.
			// 0 shows the service's translated message and -1 goes to the host's
			// authentication-failure dialog. Any other code ends with only the progress dialog
			// dismissed.
			if (response == 1) {
				refreshListener.onRefresh();
			} else if (response == 0) {
				CommonUtils.dialogWithOk(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType
								.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			} else if (response == -1) {
				((MainActivity) mContext).dialogAuthenticationFail(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
		}
	}

	/**
	 * Asks Yes/No before a Rejected or Removed change and only then starts
	 * AsyncUpdateRequestStatus with type B. The id parameter shadows the user-id field, so inside
	 * this method id means the target enterprise.
	 */
	private void showUnFriendConfirmationDialog(final String id, final String fStatus, final String sender) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
		String message = application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_remove_friend));
		// Falls back to the untranslated string when the table returns null or an empty message.
		if (TextUtils.isEmpty(message)) {
			message = mContext.getString(R.string.alert_remove_friend);
		}
		mBuilder.setMessage(message);
		mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android
				.R.string.yes)), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The network is checked when Yes is pressed, not when the dialog opens.
				if (CommonUtils.isNetworkAvailable(mContext)) {
					new AsyncUpdateRequestStatus().execute("B", id, fStatus, sender);
				} else {
					CommonUtils.dialogWithOk(mContext,
							application.dbTableLangTranslation.getTranslateWord(languageId, mContext
									.getString(R.string.alert_no_internet)),
									application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
				}
			}
		});
		mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.
				no)), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Choosing No resets the recorded row to 0.
				Global.searchLastPost = 0;
			}
		});
		AlertDialog alert = mBuilder.create();
		// Dialog buttons exist only after show, so getButton and the color change have to follow
		// it.
		alert.show();
		Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		nbutton.setTextColor(themeColor);
		Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextColor(themeColor);
	}

	/**
	 * Opens the wall as a search-opened BUSINESS profile for the id given; the only caller passes
	 * the enterprise id. It does not record Global.searchLastPost.
	 */
	private void onClickMyWall(String strUserId) {

		if (CommonUtils.isNetworkAvailable(mContext)) {
			//open my wall fragment
			Fragment fragment = new MyWallFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean(mContext.getResources().getString(R.string.param_my_wall_is_from_search), true);
			bundle.putString(mContext.getResources().getString(R.string.param_connection_type), "BUSINESS");
			bundle.putString(mContext.getResources().getString(R.string.param_profile_id), strUserId);
			fragment.setArguments(bundle);

			// Here this is the adapter itself, so the back-stack entry carries the adapter's class
			// name.
			String backStateName = this.getClass().getName();

			FragmentManager fragmentManager = application.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();

		} else {
			CommonUtils.dialogWithOk(mContext,
					application.dbTableLangTranslation.getTranslateWord(languageId, mContext
							.getString(R.string.alert_no_internet)),
							application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
		}
	}

	//region Async AddFollowProfile
	private class AsyncAddFollowProfile extends AsyncTask<Void, Void, Integer> {
		private ProgressDialog progressDialog;

		private WSAddFollowProfile wsAddFollowProfile;
		private String strSelectedItems = "";
		private int index;

		private MyWallList asyncMyWallList;

		/**
		 * Takes the wall, the enterprise id to follow and the list index to update on success;
		 * that index must still point at the same row when the task finishes.
		 */
		public AsyncAddFollowProfile(MyWallList objAsyncMyWallList, String selecteItems, int index ) {
			asyncMyWallList = objAsyncMyWallList;
			strSelectedItems = selecteItems;
			this.index = index;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Show progress dialog
			progressDialog = ProgressDialog.show(mContext, "", true,
					false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsAddFollowProfile = new WSAddFollowProfile(mContext);
			// Both ids are sent inside square brackets, so wall 7 and enterprise 42 go as [7] and
			// [42]; the remove task sends them bare.
			int status = wsAddFollowProfile.executeWebservice("[" + asyncMyWallList.wallId + "]", "BUSINESS", "["+strSelectedItems+"]");
			return status;
		}

		@Override
		protected void onPostExecute(Integer response) {
			super.onPostExecute(response);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (response == 1) {
				// Sets both Global refresh flags for other screens to read; this task never clears
				// them.
				Global.IsAddFollowingFragmentRefresh = true;
				Global.IsMyWallInRadarFragmentRefresh = true;
				String strMessage = application.dbTableLangTranslation.getTranslateWord(languageId,
						wsAddFollowProfile.getMessage());
				try {

					// #### in the translated message is replaced by the adapter's wall name, the
					// same object this task was built with.
					CommonUtils.dialogWithOk(mContext,
							strMessage.replace("####",objMyWallList.wallName),
							application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));

					// Marks the model followed and rebinds so the button shows the unfollow label;
					// an index no longer in the list throws, and the catch only prints the trace.
					EnterpriseModel model = enterpriseList.get(index);
					model.setFollow(true);
					enterpriseList.set(index, model);
					notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (response == 0) {
				CommonUtils.dialogWithOk(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFollowProfile
								.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));

			} else if (response == -1) {
				((MainActivity) mContext).dialogAuthenticationFail(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFollowProfile.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			} else if (response == 2) {
				// Code 2 shows a generic server-error alert instead of the service's message;
				// codes other than 2, 1, 0 and -1 show nothing.
				CommonUtils.dialogWithOk(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));

			}
		}
	}
	//endregion

	//region Async RemoveFollowProfile
	private class AsyncRemoveFollowProfile extends AsyncTask<Void, Void, Integer> {
		private ProgressDialog progressDialog;

		private WSRemoveFollowProfile wsRemoveFollowProfile;
		private String strSelectedItems = "";
		private int index;

		private MyWallList asyncMyWallList;

		/**
		 * Same inputs as the add task: the wall, the enterprise id to unfollow and the row index
		 * to update.
		 */
		public AsyncRemoveFollowProfile(MyWallList objAsyncMyWallList, String selecteItems, int index ) {
			asyncMyWallList = objAsyncMyWallList;
			strSelectedItems = selecteItems;
			this.index = index;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Show progress dialog
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsRemoveFollowProfile = new WSRemoveFollowProfile(mContext);
			// Unlike the add task, the wall and enterprise ids are sent without brackets.
			int status = wsRemoveFollowProfile.executeWebservice(asyncMyWallList.wallId, "BUSINESS", strSelectedItems);
			return status;
		}

		@Override
		protected void onPostExecute(Integer response) {
			super.onPostExecute(response);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (response == 1) {
				Global.IsAddFollowingFragmentRefresh = true;
				Global.IsMyWallInRadarFragmentRefresh = true;

				// The success message is shown as translated, without the #### replacement the add
				// task performs.
				CommonUtils.dialogWithOk(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFollowProfile.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));

				try {
					// Clears the follow flag and rebinds so the label returns to follow; a stale
					// index is caught and only printed.
					EnterpriseModel model = enterpriseList.get(index);
					model.setFollow(false);
					enterpriseList.set(index, model);
					notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else if (response == 0) {
				CommonUtils.dialogWithOk(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFollowProfile
								.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));

			} else if (response == -1) {
				((MainActivity) mContext).dialogAuthenticationFail(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFollowProfile.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			} else if (response == 2) {
				CommonUtils.dialogWithOk(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));

			}
		}
	}
	//endregion

	//region Async Gallery Detail
	private class AsyncGetUserGalleryDetail extends AsyncTask<Void, Void, Integer> {
		private ProgressDialog progressDialog;
		private WSGetGalleryDetail wsGetGalleryDetail;

		String enterpriseId = "";

		/**
		 * Holds the enterprise whose chat was requested; the same id is later passed to the chat
		 * screen as its chat type id.
		 */
		public AsyncGetUserGalleryDetail(String enterpriseId) {
			this.enterpriseId = enterpriseId;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Show progress dialog
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsGetGalleryDetail = new WSGetGalleryDetail(mContext);
			// Requests the gallery with filter publish for the enterprise type, passing 0 and an
			// empty string as the last two arguments.
			String filter = "publish";
			int status = wsGetGalleryDetail.executeWebservice(enterpriseId, filter, mContext.getString(R.string.param_enterprise), String.valueOf(0), "");

			return status;
		}

		@Override
		protected void onPostExecute(Integer response) {
			super.onPostExecute(response);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// On success the fetched detail supplies the receiver (owner id, image, jabber id,
			// name, IBN id and country). The sender is the stored user id typed personal, and the
			// receiver is typed enterprise.
			if (response == 1) {

				// Open chat fragment
				GalleryDetailModel galleryDetailModel = wsGetGalleryDetail.getGalleryDetailModel();

				Fragment fragment = new ChatDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putString(mContext.getString(R.string.param_receiverId), galleryDetailModel.getOwnerId());
				bundle.putString(mContext.getString(R.string.param_receivedType), "enterprise");
				bundle.putString(mContext.getString(R.string.param_sendBy), Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId)));
				bundle.putString(mContext.getString(R.string.param_senderType), "personal");
				bundle.putString(mContext.getString(R.string.param_receiver_image_path), galleryDetailModel.getImagePath());
				bundle.putInt(mContext.getString(R.string.param_jabber_id), galleryDetailModel.getJabberId());
				bundle.putString(mContext.getString(R.string.param_receiver_name), galleryDetailModel.getUserName());
				bundle.putString(mContext.getString(R.string.param_ibnId), galleryDetailModel.getIbnId());
				bundle.putString(mContext.getString(R.string.param_country), galleryDetailModel.getCountry());
				bundle.putString(mContext.getString(R.string.param_chat_type_id), enterpriseId);
				bundle.putBoolean(mContext.getString(R.string.param_is_admin), false);
				bundle.putString(mContext.getString(R.string.param_displayReceivedType), "enterprise");
				bundle.putString(mContext.getString(R.string.param_displaySenderType), "personal");

				fragment.setArguments(bundle);
				// Here this is the task, so the back-stack entry is named after the task class.
				String backStateName = this.getClass().getName();
				FragmentManager fragmentManager = application.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.container_body, fragment);
				fragmentTransaction.addToBackStack(backStateName);
				fragmentTransaction.commit();

			} else if (response == 0) {
				// Alerts in this task show the service message and strings without translation.
				CommonUtils.dialogWithOk(mContext, wsGetGalleryDetail.getMessage(), mContext.getString(R.string.ok));
			} else if (response == -1) {
				((MainActivity) mContext).dialogAuthenticationFail(mContext,
						wsGetGalleryDetail.getMessage(), mContext.getString(R.string.ok));
			} else if (response == 2) {
				CommonUtils.dialogWithOk(mContext, mContext.getString(R.string.alert_server_error),
						mContext.getString(R.string.ok));
			}
		}
	}
	//endregion
}
