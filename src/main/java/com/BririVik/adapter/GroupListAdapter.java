/*
 * Binds a list of GroupModel rows into the row_group_list layout and turns taps on each row into
 * navigation inside the hosting MainActivity. The constructor reads the language, theme and
 * login-user preferences once. getView then fills a recycled ViewHolder with the group image,
 * name, counts, owner avatar and up to five member avatars, and sets fresh click listeners for
 * that position. Most taps add a gallery, members, notifications or user-gallery fragment to
 * container_body's back stack and record the row in Global.groupLastPost.
 * showDeleteConfirmationDialog starts AsyncDeleteGroup, whose background web call ends either in
 * RefreshListener.onRefresh or in an alert.
 */
package com.BririVik.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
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
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.BririVik.FullScreenImageActivity;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.ChatDetailFragment;
import com.BririVik.fragment.GroupGalleryFragment;
import com.BririVik.fragment.GroupMembersFragment;
import com.BririVik.fragment.OtherNotificationsFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.listener.SwipeListener;
import com.BririVik.model.GalleryDetailModel;
import com.BririVik.model.GroupModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSDeleteGroup;
import com.BririVik.webservice.WSGetGalleryDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Keeps the caller's group list as given, plus two display modes fixed at construction; both view
 * types inflate the same row layout.
 */
public class GroupListAdapter extends BaseAdapter {
	/**
	 * The constructor also casts this to MainActivity, so the adapter must be built from that
	 * activity; it supplies inflation, strings, preferences and navigation.
	 */
	private Context mContext;
	private LayoutInflater mInflater;
	/**
	 * The same object as refreshListener, cast to SwipeListener; both dialogs call onCloseSwipe on
	 * it.
	 */
	private SwipeListener mSwipeListener;
	private AsyncGetUserGalleryDetail asyncGetUserGalleryDetail;
	private RefreshListener refreshListener;
	/**
	 * The backing data, stored as the caller's own list object; getCount, getItem and getView
	 * index straight into it, so the caller must call notifyDataSetChanged after changing it.
	 */
	private ArrayList<GroupModel> groupList;
	/**
	 * The host activity, which gives access to the image loader, its display options and the local
	 * database tables used while binding rows and choosing offline behaviour.
	 */
	private MainActivity application;
	private String userId = "";
	/**
	 * True for groups the user has joined: each row shows the owner avatar instead of the QR icon,
	 * and the flag is forwarded to the members and notifications screens.
	 */
	private boolean isJoinedGroupList = false;
	/**
	 * The language key passed to every translation lookup, so labels and alerts follow the saved
	 * language.
	 */
	private String languageId = "";
	/**
	 * The logged-in user's ID, sent as the sender of a chat and compared with the gallery owner to
	 * choose the chat mode.
	 */
	private String loginUserId = "";
	/**
	 * Consulted only when isJoinedGroupList is false; there, true reveals the QR-code icon on each
	 * row.
	 */
	private boolean isForMyGroup = false;
	/**
	 * Read once at construction: themeId picks the themed drawable names in getView, and
	 * themeColor tints the delete dialog's buttons.
	 */
	private int themeId, themeColor;
	/**
	 * A scratch list rebuilt on every getView call with the profile image paths of the row being
	 * bound; nothing in it is meant to survive to the next row.
	 */
	private ArrayList<String> memberList;

	/**
	 * Reads every preference once, so a language or theme change made later only shows in a new
	 * adapter. The context must be a MainActivity and refreshListener must also implement
	 * SwipeListener, or the casts below throw ClassCastException.
	 */
	public GroupListAdapter(Activity context, RefreshListener refreshListener,ArrayList<GroupModel> groupList, boolean isJoinedGroupList,boolean isForMyGroup) {
		this.mContext = context;
		this.groupList = groupList;
		mInflater = LayoutInflater.from(this.mContext);
		this.isJoinedGroupList = isJoinedGroupList;
		this.refreshListener=refreshListener;
		this.isForMyGroup=isForMyGroup;
		application = (MainActivity) mContext;
		mSwipeListener=(SwipeListener)refreshListener;
		languageId = Preferences.getPreference(mContext,mContext.getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
		themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
		loginUserId = Preferences.getPreference(mContext,mContext.getString(R.string.pref_key_userId));
	}

	@Override
	public int getCount() {
		return groupList.size();
	}

	@Override
	public Object getItem(int position) {
		return groupList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Uses the row position as the id, so an id follows the position rather than the group
		// when the list changes.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns type 0 for groups the model allows deleting and 1 otherwise. The list only hands
		// a convertView back to rows of the same type, so deletable and other rows never share
		// recycled views.
		GroupModel gModel = ((GroupModel) getItem(position));
		return gModel.isCanDelete() ? 0 : 1;

	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	/**
	 * Reuses convertView when one is given, otherwise inflates a row and caches its children in a
	 * ViewHolder. Every field, visibility and listener is then set again for this position,
	 * because a recycled row still carries the previous row's data.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_group_list, null);
			holder = new ViewHolder();
			holder.tvGroupName = (TextView) convertView.findViewById(R.id.tv_group_name_row_group_list);
			holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_location_row_group_list);
			holder.tvIbnId = (TextView) convertView.findViewById(R.id.tv_ibn_id_row_group_list);
			holder.tvMemberCount = (TextView) convertView.findViewById(R.id.tv_group_member_count_row_group_list);
			holder.tvNotificationCount = (TextView) convertView.findViewById(R.id.tv_notification_row_group_list);
			holder.ivMain = (ImageView) convertView.findViewById(R.id.iv_main_row_group_list);
			holder.ivChat = (ImageView) convertView.findViewById(R.id.iv_chat_row_group_list);
			holder.ivOwner = (ImageView) convertView.findViewById(R.id.img_owner_row_group_list);
			holder.ivDelete = (ImageView) convertView.findViewById(R.id.img_del_row_group_list);
			holder.ivQrCode = (ImageView) convertView.findViewById(R.id.img_qrcode_row_group_list);
			holder.ivMemberCount = (ImageView)convertView.findViewById(R.id.iv_group_members_count_row_group_list);
			holder.ivImage1 = (ImageView) convertView.findViewById(R.id.img_user1_row_group_list);
			holder.ivImage2 = (ImageView) convertView.findViewById(R.id.img_user2_row_group_list);
			holder.ivImage3 = (ImageView) convertView.findViewById(R.id.img_user3_row_group_list);
			holder.ivImage4 = (ImageView) convertView.findViewById(R.id.img_user4_row_group_list);
			holder.ivImage5 = (ImageView) convertView.findViewById(R.id.img_user5_row_group_list);
			// The holder is stored in the view's tag, so a recycled convertView finds its children
			// without calling findViewById again.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Themed icons are looked up by name using the current theme id
		int id_img_icon_chat = mContext.getResources().getIdentifier("@drawable/icon_says_theme_" + themeId, null,"com.IBNISLAMIC");
		int id_img_ic_cross = mContext.getResources().getIdentifier("@drawable/icon_block_delete_theme_" + themeId,null, "com.IBNISLAMIC");
		int id_img_chat_user = mContext.getResources().getIdentifier("@drawable/icon_chat_user_theme_" + themeId,null, "com.IBNISLAMIC");
		holder.ivMemberCount.setImageResource(id_img_chat_user);
		holder.ivChat.setImageResource(id_img_icon_chat);
		holder.ivDelete.setImageResource(id_img_ic_cross);
		// model and position are final, so each listener created below acts on the row being bound
		// now and not on the row the recycled view showed before.
		final GroupModel model = groupList.get(position);
		holder.ivChat.setTag(model.getGroupId());

		// In joined mode the owner avatar shows and the QR icon hides. Otherwise the owner avatar
		// hides and the QR icon depends on isForMyGroup. Both branches set both views, so
		// recycling cannot leave a stale state.
		if (isJoinedGroupList) {
			holder.ivOwner.setVisibility(View.VISIBLE);
			holder.ivQrCode.setVisibility(View.GONE);
		} else {
			holder.ivOwner.setVisibility(View.GONE);
			if (isForMyGroup) {
				holder.ivQrCode.setVisibility(View.VISIBLE);
			}else{
				holder.ivQrCode.setVisibility(View.GONE);
			}
		}
		
		holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// A null or empty path loads a fixed default group picture. Any other path loads the small
		// thumbnail variant built by CommonUtils.getThumbImg, using the group display options.
		if (model.getImagePath() != null && !model.getImagePath().equalsIgnoreCase("") && model.getImagePath().compareTo("") != 0) {
			application.imageLoader.displayImage(CommonUtils.getThumbImg(model.getImagePath(),mContext.getString(R.string.thumb_small)), holder.ivMain,application.optionsGroup);
		} else {
			application.imageLoader.displayImage("http://images.example/default/default-group-darker.png", holder.ivMain, application.optionsGroup);
		}

		holder.tvGroupName.setText(model.getGroupName());
		// The count is wrapped in parentheses with a trailing space; for example, 12 shows as
		// "(12) ".
		holder.tvMemberCount.setText("(" + model.getMemberCount() + ") ");
		holder.tvMemberCount.setTag(model.getGroupId());
		holder.tvLocation.setText(model.getCountry());
		// The "ID:" label is translated for the saved language and followed by a space and the
		// group's IbnId value.
		holder.tvIbnId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " "+ model.getGroupIbnId());
		holder.ivMain.setTag(model.getGroupId());
		holder.ivChat.setTag(model.getGroupId());
		holder.tvGroupName.setTag(model.getGroupId());
		holder.ivOwner.setTag(model.getGroupOwnerId());
		
		// The badge shows only when the count string is neither empty nor "0". The string must
		// then parse as an int, because parseInt throws NumberFormatException otherwise. Example:
		// "1500" shows "(999+)", while "42" shows "42".
		if (model.getNotificationsCount().compareTo("") != 0&& model.getNotificationsCount().compareTo("0") != 0) {
			holder.tvNotificationCount.setVisibility(View.VISIBLE);
			if(Integer.parseInt(model.getNotificationsCount()) > 999){
				holder.tvNotificationCount.setText("(999+)");
			}else{
				holder.tvNotificationCount.setText(model.getNotificationsCount());
			}

			holder.tvNotificationCount.setTag(position);
		} else {
			holder.tvNotificationCount.setVisibility(View.GONE);
		}
		if (model.getGroupOwnerId() != null&& model.getGroupOwnerId().equalsIgnoreCase(userId)) {
			holder.ivChat.setVisibility(View.VISIBLE);
		} else {
			// Example: with thumb_small as T, "a/b/p.jpg" becomes "a/b" + T + "/p.jpg". A
			// non-empty URL must contain a slash, because lastIndexOf returns -1 and substring(0,
			// -1) throws otherwise. An empty or null URL goes to the loader unchanged.
			String imageUrl=model.getGroupOwnerImage();
			if(!TextUtils.isEmpty(model.getGroupOwnerImage())){
				// insert the thumbnail size segment before the file name
				imageUrl=imageUrl.substring(0, imageUrl.lastIndexOf("/"))+ mContext.getString(R.string.thumb_small)+imageUrl.substring(imageUrl.lastIndexOf("/"), imageUrl.length());
			}
			// Owner avatars use the person display options, unlike the group picture above.
			application.imageLoader.displayImage(imageUrl, holder.ivOwner, application.optionsPerson);
		}

		JSONArray imageArray = null;
		// Reset for every row. If the activeMembers JSON fails to parse, imageArray stays null and
		// the list stays empty, so no avatar slot appears.
		memberList = new ArrayList<>();
		try {
			imageArray = new JSONArray(model.getActiveMembers());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if (imageArray != null) {
			memberList = new ArrayList<>();
			// An entry whose profileImage cannot be read is logged and skipped, so each later
			// entry moves up one slot.
			for (int j = 0; j < imageArray.length(); j++) {
				try {
					memberList.add(imageArray.getJSONObject(j).getString("profileImage"));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// All five slots are hidden first, so a recycled row never keeps avatars from the group it
		// showed before.
		holder.ivImage1.setVisibility(View.INVISIBLE);
		holder.ivImage2.setVisibility(View.INVISIBLE);
		holder.ivImage3.setVisibility(View.INVISIBLE);
		holder.ivImage4.setVisibility(View.INVISIBLE);
		holder.ivImage5.setVisibility(View.INVISIBLE);

		// Each branch below reveals the first totalMember slots in order and fills each one; with
		// zero members, all five stay hidden.
		int totalMember = memberList.size();

		if (totalMember == 1) {
			holder.ivImage1.setVisibility(View.VISIBLE);
			// A path that is null, empty or the literal text "null" shows the bundled default
			// person image instead of loading from the network; each slot below follows the same
			// rule.
			if(memberList.get(0) != null && !memberList.get(0).equalsIgnoreCase("") && !memberList.get(0).equalsIgnoreCase("null")){
				application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(0),mContext.getString(R.string.thumb_small)), holder.ivImage1,application.optionsPerson);
			}else{
				holder.ivImage1.setImageResource(R.drawable.ic_default_person_image);
			}
		}else if (totalMember == 2) {
			holder.ivImage1.setVisibility(View.VISIBLE);
			if(memberList.get(0) != null && !memberList.get(0).equalsIgnoreCase("") && !memberList.get(0).equalsIgnoreCase("null")){
				application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(0),mContext.getString(R.string.thumb_small)), holder.ivImage1,application.optionsPerson);
			}else{
				holder.ivImage1.setImageResource(R.drawable.ic_default_person_image);
			}

			holder.ivImage2.setVisibility(View.VISIBLE);
			if(memberList.get(1) != null && !memberList.get(1).equalsIgnoreCase("") && !memberList.get(1).equalsIgnoreCase("null")){
				application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(1),mContext.getString(R.string.thumb_small)), holder.ivImage2,application.optionsPerson);
			}else{
				holder.ivImage2.setImageResource(R.drawable.ic_default_person_image);
			}
		} else if (totalMember == 3) {
			holder.ivImage1.setVisibility(View.VISIBLE);
			if(memberList.get(0) != null && !memberList.get(0).equalsIgnoreCase("") && !memberList.get(0).equalsIgnoreCase("null")){
				application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(0),mContext.getString(R.string.thumb_small)), holder.ivImage1,application.optionsPerson);
			}else{
				holder.ivImage1.setImageResource(R.drawable.ic_default_person_image);
			}

			holder.ivImage2.setVisibility(View.VISIBLE);
			if(memberList.get(1) != null && !memberList.get(1).equalsIgnoreCase("") && !memberList.get(1).equalsIgnoreCase("null")){
				application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(1),mContext.getString(R.string.thumb_small)), holder.ivImage2,application.optionsPerson);
			}else{
				holder.ivImage2.setImageResource(R.drawable.ic_default_person_image);
			}

			holder.ivImage3.setVisibility(View.VISIBLE);
			if(memberList.get(2) != null && !memberList.get(2).equalsIgnoreCase("") && !memberList.get(2).equalsIgnoreCase("null")){
				application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(2),mContext.getString(R.string.thumb_small)), holder.ivImage3,application.optionsPerson);
			}else{
				holder.ivImage3.setImageResource(R.drawable.ic_default_person_image);
			}
		} else if (totalMember == 4) {
			holder.ivImage1.setVisibility(View.VISIBLE);
			if(memberList.get(0) != null && !memberList.get(0).equalsIgnoreCase("") && !memberList.get(0).equalsIgnoreCase("null")){
				application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(0),mContext.getString(R.string.thumb_small)), holder.ivImage1,application.optionsPerson);
			}else{
				holder.ivImage1.setImageResource(R.drawable.ic_default_person_image);
			}

			holder.ivImage2.setVisibility(View.VISIBLE);
			if(memberList.get(1) != null && !memberList.get(1).equalsIgnoreCase("") && !memberList.get(1).equalsIgnoreCase("null")){
				application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(1),mContext.getString(R.string.thumb_small)), holder.ivImage2,application.optionsPerson);
			}else{
				holder.ivImage2.setImageResource(R.drawable.ic_default_person_image);
			}

			holder.ivImage3.setVisibility(View.VISIBLE);
			if(memberList.get(2) != null && !memberList.get(2).equalsIgnoreCase("") && !memberList.get(2).equalsIgnoreCase("null")){
				application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(2),mContext.getString(R.string.thumb_small)), holder.ivImage3,application.optionsPerson);
			}else{
				holder.ivImage3.setImageResource(R.drawable.ic_default_person_image);
			}

			holder.ivImage4.setVisibility(View.VISIBLE);
			if(memberList.get(3) != null && !memberList.get(3).equalsIgnoreCase("") && !memberList.get(3).equalsIgnoreCase("null")){
				application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(3),mContext.getString(R.string.thumb_small)), holder.ivImage4,application.optionsPerson);
			}else{
				holder.ivImage4.setImageResource(R.drawable.ic_default_person_image);
			}
		} else if (totalMember == 5) {
			holder.ivImage1.setVisibility(View.VISIBLE);
			if(memberList.get(0) != null && !memberList.get(0).equalsIgnoreCase("") && !memberList.get(0).equalsIgnoreCase("null")){
				application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(0),mContext.getString(R.string.thumb_small)), holder.ivImage1,application.optionsPerson);
			}else{
				holder.ivImage1.setImageResource(R.drawable.ic_default_person_image);
			}

			holder.ivImage2.setVisibility(View.VISIBLE);
			if(memberList.get(1) != null && !memberList.get(1).equalsIgnoreCase("") && !memberList.get(1).equalsIgnoreCase("null")){
				application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(1),mContext.getString(R.string.thumb_small)), holder.ivImage2,application.optionsPerson);
			}else{
				holder.ivImage2.setImageResource(R.drawable.ic_default_person_image);
			}

			holder.ivImage3.setVisibility(View.VISIBLE);
			if(memberList.get(2) != null && !memberList.get(2).equalsIgnoreCase("") && !memberList.get(2).equalsIgnoreCase("null")){
				application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(2),mContext.getString(R.string.thumb_small)), holder.ivImage3,application.optionsPerson);
			}else{
				holder.ivImage3.setImageResource(R.drawable.ic_default_person_image);
			}

			holder.ivImage4.setVisibility(View.VISIBLE);
			if(memberList.get(3) != null && !memberList.get(3).equalsIgnoreCase("") && !memberList.get(3).equalsIgnoreCase("null")){
				application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(3),mContext.getString(R.string.thumb_small)), holder.ivImage4,application.optionsPerson);
			}else{
				holder.ivImage4.setImageResource(R.drawable.ic_default_person_image);
			}

			holder.ivImage5.setVisibility(View.VISIBLE);
			if(memberList.get(4) != null && !memberList.get(4).equalsIgnoreCase("") && !memberList.get(4).equalsIgnoreCase("null")){
				application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(4),mContext.getString(R.string.thumb_small)), holder.ivImage5,application.optionsPerson);
			}else{
				holder.ivImage5.setImageResource(R.drawable.ic_default_person_image);
			}
		}

		// Opens the QR code full screen only when the model's path is neither empty nor the text
		// "null". The Global flag is set before the activity starts, and the row position is
		// stored afterward.
		holder.ivQrCode.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
					String qrCodePath = model.getQrCode();
					if (!TextUtils.isEmpty(qrCodePath) && !qrCodePath.equalsIgnoreCase("null")) {
						Global.doNotRestartChatService = true;
						Intent viewPhotoScreen = new Intent(mContext,FullScreenImageActivity.class);
						viewPhotoScreen.putExtra(mContext.getString(R.string.intent_image_path), qrCodePath);
						viewPhotoScreen.putExtra(mContext.getString(R.string.intent_user_name), model.getGroupName());
						mContext.startActivity(viewPhotoScreen);
						Global.groupLastPost = position;
					}
				}
			}
		});

		// Opens the notifications fragment for this group, with typePosition set to "joinedGroup"
		// or "myGroup" from the adapter mode and IsGroupsFragmentRefresh set first. Without
		// network it only shows the translated no-internet alert.
		holder.tvNotificationCount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Global.IsGroupsFragmentRefresh = true;
						Fragment fragment = new OtherNotificationsFragment();
						Bundle bundle = new Bundle();
						if (isJoinedGroupList) {
							bundle.putString("typePosition", "joinedGroup");
						} else {
							bundle.putString("typePosition", "myGroup");
						}
						bundle.putString("title", application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.notifications)));
						bundle.putString(mContext.getString(R.string.intent_group_id), model.getGroupId());
						bundle.putString(mContext.getString(R.string.intent_group_name), model.getGroupName());
						bundle.putString(mContext.getString(R.string.intent_image_path), model.getImagePath());
						bundle.putString("titleIcon","@drawable/ic_header_notification_white");
						fragment.setArguments(bundle);
						// Inside this anonymous listener, this is the listener itself, so the
						// back-stack entry is named after the listener's class and not the
						// adapter's.
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						// add keeps the list fragment underneath the new one, and the back-stack
						// entry lets Back remove the new fragment and return to the list.
						fragmentTransaction.add(R.id.container_body,fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
						Global.groupLastPost = position;
					} else {
						CommonUtils.dialogWithOk(
								mContext,
								application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)),
								application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
					}
				}
			}
		});

		// Opens the group gallery when online. When offline, it still opens if dbTableGroupGallery
		// reports a stored gallery for this group; with neither, only an alert is shown.
		holder.ivMain.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new GroupGalleryFragment();
						final Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_group_id),model.getGroupId());
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body,fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
						Global.groupLastPost = position;
					} else if(application.dbTableGroupGallery.isGalleryAvailable(model.getGroupId())) {
						Fragment fragment = new GroupGalleryFragment();
						final Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_group_id), model.getGroupId());
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body,fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
						Global.groupLastPost = position;
					} else{
						CommonUtils.dialogWithOk(
								mContext,
								application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)),
								application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
					}
				}
			}
		});

		holder.ivChat.setVisibility(View.GONE);
        holder.ivChat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!CommonUtils.isClickEnable()) {
                    return;
                }
            }
        });

        // Follows the same online-or-stored rule as ivMain, but checks dbTableUserGallery and
        // opens the owner's UserGalleryFragment, keyed by the owner ID.
        holder.ivOwner.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new UserGalleryFragment();
						final Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_user_id),model.getGroupOwnerId());
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body,fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
						Global.groupLastPost = position;
					} else if(application.dbTableUserGallery.isGalleryAvailable(model.getGroupOwnerId())) {
						Fragment fragment = new UserGalleryFragment();
						final Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_user_id), model.getGroupOwnerId());
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body,fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
						Global.groupLastPost = position;
					} else{
						CommonUtils.dialogWithOk(
								mContext,
								application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)),
								application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
					}
				}
			}
		});

		// Each avatar slot forwards to ivMain, so it shares ivMain's click guard, network rule and
		// gallery target.
		holder.ivImage1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.ivMain.performClick();
			}
		});

		holder.ivImage2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.ivMain.performClick();
			}
		});

		holder.ivImage3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.ivMain.performClick();
			}
		});

		holder.ivImage4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.ivMain.performClick();
			}
		});

		holder.ivImage5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.ivMain.performClick();
			}
		});

		// Behaves exactly like a tap on ivMain: the group gallery opens online, or offline from
		// the stored copy.
		holder.tvGroupName.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new GroupGalleryFragment();
						final Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_group_id),model.getGroupId());
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body,fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
						Global.groupLastPost = position;
					} else if(application.dbTableGroupGallery.isGalleryAvailable(model.getGroupId())) {
						Fragment fragment = new GroupGalleryFragment();
						final Bundle bundle = new Bundle();
						bundle.putString(mContext.getString(R.string.intent_group_id), model.getGroupId());
						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body,fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
						Global.groupLastPost = position;
					}else{
						CommonUtils.dialogWithOk(
								mContext,
								application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)),
								application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
					}
				}
			}
		});

		// Opens the members list. isJoinedGroup is passed as the text "true" or "false", not as a
		// boolean, so the receiving fragment reads a string.
		holder.tvMemberCount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext)) {
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new GroupMembersFragment();
						Bundle bundle = new Bundle();
						bundle.putString("isJoinedGroup", "" + isJoinedGroupList);
						bundle.putString(mContext.getString(R.string.intent_group_id), model.getGroupId());
						bundle.putString(mContext.getString(R.string.intent_group_name), model.getGroupName());
						bundle.putString(mContext.getString(R.string.intent_image_path), model.getImagePath());

						fragment.setArguments(bundle);
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
						Global.groupLastPost = position;
					} else {
						CommonUtils.dialogWithOk(
								mContext,
								application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
								application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
					}
				}
			}
		});

		// Forwards to tvMemberCount, so the icon and the count text behave alike.
		holder.ivMemberCount.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				holder.tvMemberCount.performClick();
			}
		});

		return convertView;
	}
	
	/**
	 * Fetches a group's gallery detail and opens a chat built from it. The web call runs off the
	 * main thread behind a progress dialog, and onPostExecute dismisses that dialog before acting
	 * on the result code.
	 */
	private class AsyncGetUserGalleryDetail extends AsyncTask<Void, Void, Integer> {
		private ProgressDialog progressDialog;
		private WSGetGalleryDetail wsGetGalleryDetail;
		String groupId = "";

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
			String filter="publish";
			// Requests the "publish" filter for a group-type ID, passing "0" and an empty string
			// as the remaining arguments.
			return wsGetGalleryDetail.executeWebservice(groupId, filter, mContext.getString(R.string.param_group),String.valueOf(0),"");
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// The dialog is dismissed only if it is still showing, and always before any fragment
			// or alert appears.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Only the success branch builds a screen. The other branches show the service
			// message, the authentication-failure dialog or a generic server error, and any other
			// code does nothing.
			if (result == Const.RESULT_SUCCESS) {
				GalleryDetailModel galleryDetailModel = wsGetGalleryDetail.getGalleryDetailModel();
				Fragment fragment = new ChatDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putString(mContext.getString(R.string.param_receiverId), galleryDetailModel.getOwnerId());
				bundle.putString(mContext.getString(R.string.param_receivedType), "group");
				bundle.putString(mContext.getString(R.string.param_sendBy),loginUserId);
				bundle.putString(mContext.getString(R.string.param_senderType), "personal");
				bundle.putString(mContext.getString(R.string.param_receiver_image_path), galleryDetailModel.getImagePath());
				bundle.putInt(mContext.getString(R.string.param_jabber_id), galleryDetailModel.getJabberId());
				bundle.putString(mContext.getString(R.string.param_receiver_name), galleryDetailModel.getUserName());
				bundle.putString(mContext.getString(R.string.param_ibnId), galleryDetailModel.getIbnId());
				bundle.putString(mContext.getString(R.string.param_country), galleryDetailModel.getCountry());
				bundle.putString(mContext.getString(R.string.param_chat_type_id),groupId);
				bundle.putBoolean(mContext.getString(R.string.param_is_admin), false);

				// The chat is a pure group chat when the user has joined the group or owns it;
				// then the dialog ID is passed and both sides display as group. Otherwise the
				// sender side displays as personal and no dialog ID is added.
				if (galleryDetailModel.isJoin() || galleryDetailModel.getOwnerId().equals(loginUserId)) {
					bundle.putBoolean(mContext.getString(R.string.param_is_pure_group_chat), true);
					bundle.putString(mContext.getString(R.string.param_dialog_id), galleryDetailModel.getDialogId());
					bundle.putString(mContext.getString(R.string.param_displayReceivedType), "group");
					bundle.putString(mContext.getString(R.string.param_displaySenderType), "group");
				} else {
					bundle.putBoolean(mContext.getString(R.string.param_is_pure_group_chat), false);
					bundle.putString(mContext.getString(R.string.param_displayReceivedType), "group");
					bundle.putString(mContext.getString(R.string.param_displaySenderType), "personal");
				}
				fragment.setArguments(bundle);
				// Here this is the task, so the back-stack entry carries the task's class name.
				String backStateName = this.getClass().getName();
				FragmentManager fragmentManager = application.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
				fragmentTransaction.add(R.id.container_body, fragment);
				fragmentTransaction.addToBackStack(backStateName);
				fragmentTransaction.commit();
			} else if (result == Const.RESULT_FAIL) {
				// The service message is shown as received here, unlike AsyncDeleteGroup, which
				// runs it through the translation table.
				CommonUtils.dialogWithOk(mContext, wsGetGalleryDetail.getMessage(), mContext.getString(R.string.ok));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity)mContext).dialogAuthenticationFail(mContext,wsGetGalleryDetail.getMessage(),mContext.getString(R.string.ok));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(mContext,mContext.getString(R.string.alert_server_error),mContext.getString(R.string.ok));
			}
		}
	}

	/**
	 * Shows a one-button message dialog whose width is the saved display width minus 140 pixels;
	 * that preference must hold a numeric string, or parseInt throws. The button closes the dialog
	 * and then the open swipe.
	 */
	public void showBlockDeleteConfirmationDialog(Context context,String msg,String oktext) {
		final Dialog dialog = new Dialog(context);
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_okcancel);
		dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(context,context.getString(R.string.display_width)))- 140, WindowManager.LayoutParams.WRAP_CONTENT);
		TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
		text.setText(msg);
		TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
		ok.setText(oktext);
		// Theme ID 0 keeps the default action bar colour; any other ID uses the saved theme
		// colour.
		int savedThemeId = Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_id));
		if (savedThemeId != 0) {
			ok.setTextColor(Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_color)));
		} else {
			ok.setTextColor(context.getResources().getColor(R.color.action_bar_color));
		}
		TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
		// INVISIBLE rather than GONE hides the cancel button but keeps its space in the layout.
		cancel.setVisibility(View.INVISIBLE);
		ok.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if(CommonUtils.isClickEnable()) {
					dialog.cancel();
					mSwipeListener.onCloseSwipe();
				}
			}
		});

		dialog.show();
	}

	/**
	 * Asks before deleting the group whose ID is networkId. Confirming starts AsyncDeleteGroup;
	 * cancelling closes the swipe and resets Global.groupLastPost to 0.
	 */
	public void showDeleteConfirmationDialog(final String networkId) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
		mBuilder.setMessage(application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_delete_group)));
		mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				new AsyncDeleteGroup().execute(networkId);
			}
		});
		mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.cancel)), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mSwipeListener.onCloseSwipe();
				Global.groupLastPost=0;
			}
		});

		AlertDialog alert = mBuilder.create();
		// Not cancelable, so Back or a tap outside cannot close the dialog; the user must pick one
		// of the two buttons.
		alert.setCancelable(false);
		alert.show();
		// getButton returns the buttons only after show() has built the dialog, so tinting must
		// come after show().
		Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		nbutton.setTextColor(themeColor);
		Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextColor(themeColor);
	}

	/**
	 * Deletes one group by its ID (params[0]) off the main thread, behind a progress dialog. On
	 * success the listener reloads the list; on failure a translated message is shown.
	 */
	private class AsyncDeleteGroup extends AsyncTask<String, Void, Integer> {
		ProgressDialog progressDialog;
		private WSDeleteGroup wsDeleteGroup;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(String... params) {
			wsDeleteGroup = new WSDeleteGroup(mContext);
			return wsDeleteGroup.executeWebservice(params[0]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == Const.RESULT_SUCCESS) {
				// The adapter does not remove the row itself; the refresh is what rebuilds
				// groupList and the rows.
				refreshListener.onRefresh();
			} else if (result == Const.RESULT_FAIL) {
				// Both the service's message and the button text pass through the translation
				// table for the saved language.
				CommonUtils.dialogWithOk(
						mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId,wsDeleteGroup.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity)mContext).dialogAuthenticationFail(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId,wsDeleteGroup.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(
						mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_server_error)),
						application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
			}
		}
	}

	/**
	 * Holds one row's child views, looked up once when the row is inflated and reused on every
	 * rebind.
	 */
	private class ViewHolder {
		private TextView tvGroupName, tvLocation, tvIbnId, tvMemberCount,tvNotificationCount;
		private ImageView ivMain,ivChat, ivOwner, ivDelete, ivQrCode,ivImage1, ivImage2, ivImage3, ivImage4, ivImage5,ivMemberCount;
	}
}
