/*
 * Backs a list of people found by search, turning each UserModel into a row with name, country,
 * ID, last update time and photo, plus action buttons chosen by the friendship status. Friend
 * actions either go through a confirmation dialog or go straight to AsyncUpdateRequestStatus,
 * which posts the change to WSAddFriendsByIdAndType and asks the RefreshListener to reload. The
 * follow button either toggles following on a wall through the add and remove follow tasks or
 * opens MyWallFragment. The photo and name open UserGalleryFragment. Most actions first store the
 * row position in Global.searchLastPost, and the user ID, language and theme are read from
 * preferences once, when the adapter is built.
 */
package com.BririVik.adapter;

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
import com.BririVik.fragment.MyWallFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.GalleryDetailModel;
import com.BririVik.model.MyWallList;
import com.BririVik.model.UserModel;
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
 * Holds the caller's list by reference, so getCount and getItem follow any change the caller makes
 * to it, and the follow tasks write their results back into the same list.
 */
public class GlobalSearchPersonListAdapter extends BaseAdapter{
	
	private Context mContext;
	/**
	 * Same object as mContext, cast to MainActivity; used for translations, image loading, the
	 * local gallery table and fragment transactions.
	 */
	private MainActivity application;
	
	private ArrayList<UserModel> profileModelList;
	
	/**
	 * Told to reload after every friend-status change the server accepts; the adapter does not
	 * edit the list itself for those changes.
	 */
	RefreshListener refreshListener; 
	
    /**
     * Drawable id for the pending-sent icon, set only while a new row is inflated and then used by
     * the pending branch of every row; it depends only on themeId, so a value from any inflated
     * row fits all rows.
     */
    private int id_img_icon_connecting;
	/**
	 * Current user's ID from preferences; friend actions pass it as sendBy or sendTo depending on
	 * which side made the request.
	 */
	private String id ="";
    
    /**
     * Latest follow tasks started from the follow button; kept so the click handler can check
     * their AsyncTask status before executing.
     */
    private AsyncAddFollowProfile asyncAddFollowProfile;
    private AsyncRemoveFollowProfile asyncRemoveFollowProfile;
    
    /**
     * True when the list is used to add people to a wall: the status area is hidden and the follow
     * button toggles following on objMyWallList instead of opening the person's wall.
     */
    private boolean isSearchFromRadar=false;
    /**
     * Wall whose wallId and wallName the follow tasks use; read only when isSearchFromRadar is
     * true.
     */
    private MyWallList objMyWallList;
    
    private String languageId="";
    /**
     * Theme color for the follow button text and border and for the dialog buttons; themeId
     * selects the themed drawables by name.
     */
    private int themeColor;
    private int  themeId;
   
    /**
     * Task loading gallery details before a chat is opened; replaced on every chat tap.
     */
    private AsyncGetUserGalleryDetail asyncGetUserGalleryDetail;
    
    public GlobalSearchPersonListAdapter(Context mContext,RefreshListener refreshListener,
			ArrayList<UserModel> profileModelList
    ,boolean isSearchFromRadar,MyWallList objMyWallList ) {
		super();
		this.mContext = mContext;
		this.refreshListener = refreshListener;
		this.profileModelList = profileModelList;
		// The cast throws ClassCastException unless the context is a MainActivity, so the adapter
		// can only be created from that activity.
		this.application=(MainActivity)mContext;
		this.isSearchFromRadar = isSearchFromRadar;
		this.objMyWallList = objMyWallList;
    	// Language, theme and user ID are read once here; a later change in preferences is only
    	// seen by a new adapter.
    	languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
		themeId= Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
		id = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
	}

	@Override
	public int getCount() {
		return profileModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return profileModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item ID, so IDs are not stable when the list order
		// changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Only a new row is inflated and has its views looked up; a recycled row reuses the
		// ViewHolder kept in its tag, and all binding after the if/else runs for both.
		ViewHolder holder = null;
		if (convertView == null) {
			holder = new ViewHolder();

			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_search_list_personal, null);

			holder.tvUserName = (TextView) convertView.findViewById(R.id.tv_username_row_search_list_personal);
			holder.tvCountry = (TextView) convertView.findViewById(R.id.tv_country_row_search_list_personal);
			holder.tvIBNId = (TextView) convertView.findViewById(R.id.tv_ibn_id_row_search_list_personal);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_row_search_list_personal);

			holder.btnConnect = (TextView) convertView.findViewById(R.id.btn_connect_row_search_list_personal);
			holder.btnDisconnect = (TextView) convertView.findViewById(R.id.btn_disconnect_row_search_list_personal);
			holder.btnAccept = (TextView) convertView.findViewById(R.id.btn_accept_row_search_list_personal);
			holder.btnReject = (TextView) convertView.findViewById(R.id.btn_reject_row_search_list_personal);
			holder.btnCancel = (TextView) convertView.findViewById(R.id.btn_cancel_row_search_list_personal);
			holder.btnPending = (TextView) convertView.findViewById(R.id.btn_pending_row_search_list_personal);
			
			holder.ivConnect = (ImageView) convertView.findViewById(R.id.iv_connect_row_search_list_personal);
			holder.ivDisconnect = (ImageView) convertView.findViewById(R.id.iv_disconnect_row_search_list_personal);
			holder.ivAccept = (ImageView) convertView.findViewById(R.id.iv_accept_row_search_list_personal);
			holder.ivReject = (ImageView) convertView.findViewById(R.id.iv_reject_row_search_list_personal);
			holder.ivPending = (ImageView) convertView.findViewById(R.id.iv_pending_row_search_list_personal);
			holder.ivCancel = (ImageView) convertView.findViewById(R.id.iv_cancel_row_search_list_personal);
		

			holder.llStatus = (LinearLayout) convertView.findViewById(R.id.ll_status_row_search_list_personal);
			holder.llConnect = (LinearLayout) convertView.findViewById(R.id.ll_connect_row_search_list_personal);
			holder.llDisconnect = (LinearLayout) convertView.findViewById(R.id.ll_disconnect_row_search_list_personal);
			holder.llAccept = (LinearLayout) convertView.findViewById(R.id.ll_accept_row_search_list_personal);
			holder.llReject = (LinearLayout) convertView.findViewById(R.id.ll_reject_row_search_list_personal);
			holder.llPending = (LinearLayout) convertView.findViewById(R.id.ll_pending_row_search_list_personal);
			holder.llCancel = (LinearLayout) convertView.findViewById(R.id.ll_cancel_row_search_list_personal);

			holder.ivChat = (ImageView) convertView.findViewById(R.id.iv_chat_row_search_list_personal);
			holder.tvOffRadar = (IBNTextView) convertView.findViewById(R.id.tvOffRadar);

			holder.imgUser = (ImageView) convertView.findViewById(R.id.img_user_row_search_list_personal);

			// Placeholder until the image loader fills in the photo.
			holder.imgUser.setImageResource(R.drawable.ic_default_person_image);

			//get resource id by resource name using resource name
			int id_img_add_friend = mContext.getResources().getIdentifier("@drawable/icon_add_friend_theme_" + themeId, null, "com.IBNISLAMIC");
			// Theme drawables are looked up by name with themeId appended, for example themeId 3
			// gives icon_accept_friend_theme_3; getIdentifier returns 0 when no drawable has that
			// name.
			int id_img_icon_accept_friend = mContext.getResources().getIdentifier("@drawable/icon_accept_friend_theme_" + themeId, null, "com.IBNISLAMIC");
			int id_img_icon_says = mContext.getResources().getIdentifier("@drawable/icon_says_theme_" + themeId, null, "com.IBNISLAMIC");
			int id_img_icon_cancel = mContext.getResources().getIdentifier("@drawable/icon_cancel_theme_" + themeId, null, "com.IBNISLAMIC");
			int id_img_icon_remove = mContext.getResources().getIdentifier("@drawable/icon_remove_theme_" + themeId, null, "com.IBNISLAMIC");
			id_img_icon_connecting = mContext.getResources().getIdentifier("@drawable/icon_connecting_theme_" + themeId, null, "com.IBNISLAMIC");

			// Icons and labels here depend only on theme and language, so they are set once per
			// inflated row rather than on every bind.
			holder.ivConnect.setImageResource(id_img_add_friend);
			holder.ivDisconnect.setImageResource(id_img_icon_remove);
			
			holder.ivAccept.setImageResource(id_img_icon_accept_friend);
			holder.ivReject.setImageResource(id_img_icon_cancel);

			holder.ivPending.setImageResource(id_img_add_friend);
			holder.ivCancel.setImageResource(id_img_icon_cancel);

			holder.ivChat.setImageResource(id_img_icon_says);

			// Labels are looked up in the translation table by their English key for the stored
			// language.
			holder.btnConnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Add"));
			holder.btnDisconnect.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Remove"));
			holder.btnAccept.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Accept"));
			holder.btnReject.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Reject"));
			holder.btnPending.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Resend"));
			holder.btnCancel.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Cancel"));

			// Stores the holder so the else branch can retrieve it when this view is recycled.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Binding from here on runs for every call, so each field must be set again or a recycled
		// row shows the previous person's data.
		final UserModel model = profileModelList.get(position);

		holder.tvUserName.setText(model.getUserName());

		holder.tvCountry.setText(model.getCountry());

		// The translated label and the IBN ID are joined with one space; a translation T and ibnId
		// 42 give "T 42".
		holder.tvIBNId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:")+" "+ model.getIbnId());

		// The chat icon gets the user ID for its click handler but is hidden on every row.
		holder.ivChat.setTag(model.getUserId());
		holder.ivChat.setVisibility(View.GONE);

		// Tags carry the row's user ID to the click handlers; llDisconnect carries the position
		// instead, because its handler also needs the row's sender.
		holder.llAccept.setTag(model.getUserId());
		holder.llCancel.setTag(model.getUserId());
		holder.llPending.setTag(model.getUserId());
		holder.llReject.setTag(model.getUserId());
		holder.llDisconnect.setTag(position);
		holder.imgUser.setTag(model.getUserId());
		holder.llConnect.setTag(model.getUserId());
		holder.tvUserName.setTag(model.getUserId());

		// A non-empty update date is turned into display text by CommonUtils; an empty one blanks
		// the field so a recycled row drops its old time. A null date would throw a
		// NullPointerException here.
		if (model.getUpdatedDate().compareTo("") != 0) {
			holder.tvTime.setText(new CommonUtils().getTimeForUpdatedTime(model.getUpdatedDate(), mContext));

		} else {
			holder.tvTime.setText("");
		}

		holder.imgUser.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// A null or empty image name falls back to a fixed default image address; otherwise
		// CommonUtils builds the thumbnail address from the image name.
		if (model.getUserImage() != null && model.getUserImage().compareTo("") != 0) {

			application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getUserImage()), holder.imgUser, application.optionsPerson);
		} else {
			application.imageLoader.displayImage("http://images.example/default/default_person_image.png",
					holder.imgUser, application.optionsPerson);
		}

		// Sender "YOU" or "FROM", in any case, marks a request the current user sent: only the
		// pending group shows, relabelled Connecting with the connecting icon. Any other sender
		// means an incoming request, shown as Accept and Reject.
		if (model.getStatus().equalsIgnoreCase("pending")) {
				if (model.getSender().equalsIgnoreCase("YOU") || model.getSender().equalsIgnoreCase("FROM")) {

					holder.llConnect.setVisibility(View.GONE);
					holder.llDisconnect.setVisibility(View.GONE);

					holder.llAccept.setVisibility(View.GONE);
					holder.llReject.setVisibility(View.GONE);

					holder.llPending.setVisibility(View.VISIBLE);
					holder.llCancel.setVisibility(View.GONE);
					// Overwrites the Resend label set at inflation; no branch restores it, and
					// llPending is visible only in this branch.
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
			// An accepted friend shows only the remove group.
			holder.llConnect.setVisibility(View.GONE);
			holder.llDisconnect.setVisibility(View.VISIBLE);

			holder.llAccept.setVisibility(View.GONE);
			holder.llReject.setVisibility(View.GONE);

			holder.llPending.setVisibility(View.GONE);
			holder.llCancel.setVisibility(View.GONE);
		} else if (model.getStatus().equalsIgnoreCase("derived") ||
				model.getStatus().equalsIgnoreCase("Recommended") ) {
			// A derived or recommended person shows only the add group.
			holder.llConnect.setVisibility(View.VISIBLE);
			holder.llDisconnect.setVisibility(View.GONE);

			holder.llAccept.setVisibility(View.GONE);
			holder.llReject.setVisibility(View.GONE);

			holder.llPending.setVisibility(View.GONE);
			holder.llCancel.setVisibility(View.GONE);
		}

		// Any status other than the four above leaves the groups as they were in the inflated or
		// recycled view. Accept sends status Accepted with the other user as sendBy and the
		// current user as sendTo, because the other user made the request.
		holder.llAccept.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each handler is gated by CommonUtils.isClickEnable and then
				// CommonUtils.checkOfflineActions; if either returns false the tap does nothing.
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.checkOfflineActions(mContext)) {
						if (CommonUtils.isNetworkAvailable(mContext)) {
							//set last post position for search area
							Global.searchLastPost = position;
							// toType "P" and sender "FROM" are the same in every friend action in
							// this adapter; only the direction and fStatus change.
							new AsyncUpdateRequestStatus("P", v.getTag().toString(), "Accepted", "FROM", id).execute();

						} else {
							CommonUtils.dialogWithOk(mContext,
									application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
									application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
						}
					}
				}
			}
		});

		// Reject uses the same direction as accept, the other user as sendBy and the current user
		// as sendTo, but asks for confirmation first; the network is checked only when Yes is
		// pressed.
		holder.llReject.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.checkOfflineActions(mContext)) {
						//set last post position for search area
						Global.searchLastPost = position;
						showUnFriendConfirmationDialog(v.getTag().toString(), "Rejected", "FROM", id);
					}
				}
			}
		});

		// Cancel withdraws the current user's own request, so the current user is sendBy and the
		// row's user is sendTo.
		holder.llCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.checkOfflineActions(mContext)) {
						//set last post position for search area
						Global.searchLastPost = position;
						showUnFriendConfirmationDialog(id, "Rejected", "FROM", v.getTag().toString());
					}
				}

			}
		});

		// The Connecting button does the same as cancel: after confirmation it rejects the request
		// the current user sent.
		holder.llPending.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.checkOfflineActions(mContext)) {
						Global.searchLastPost = position;
						showUnFriendConfirmationDialog(id, "Rejected", "FROM", v.getTag().toString());
					}
				}

			}
		});

		// Connect sends a new Pending request from the current user to the row's user without
		// confirmation, so the network is checked here.
		holder.llConnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.checkOfflineActions(mContext)) {
						//set last post position for search area
						Global.searchLastPost = position;
						if (CommonUtils.isNetworkAvailable(mContext)) {

							new AsyncUpdateRequestStatus("P", id, "Pending", "FROM", v.getTag().toString()).execute();


						} else {
							CommonUtils.dialogWithOk(mContext,
									application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
									application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
						}
					}
				}
			}
		});

		holder.llDisconnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.checkOfflineActions(mContext)) {
						Global.searchLastPost = position;
						// The tag is the row position stored during binding, read back from its
						// string form.
						int pos = Integer.valueOf(v.getTag().toString());
						// Removal must name the original requester as sendBy. If the current user
						// sent the request ("you" or "FROM"), the current user goes first; otherwise the
						// other user does.
						if (profileModelList.get(pos).getSender().equalsIgnoreCase("you")
								|| profileModelList.get(pos).getSender().equalsIgnoreCase("FROM")) {
							showUnFriendConfirmationDialog(id, "Removed", "FROM", profileModelList.get(pos).getUserId());
						} else {
							showUnFriendConfirmationDialog(profileModelList.get(pos).getUserId(), "Removed", "FROM", id);
						}
					}
				}
			}
		});

		// Final copy so the name's click handler can reach this row's photo view.
		final ViewHolder rowHolder = holder;
		holder.tvUserName.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delegates to the photo's handler so a tap on the name behaves exactly like a tap
				// on the photo, click gate included.
				rowHolder.imgUser.performClick();
			}
		});

		// Opens the person's gallery when online; offline it opens only if dbTableUserGallery
		// already holds that person's gallery, and otherwise shows the no-internet dialog.
		holder.imgUser.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.isNetworkAvailable(mContext)) {
						Fragment fragment = new UserGalleryFragment();
						Bundle bundle = new Bundle();

						bundle.putString(mContext.getString(R.string.intent_user_id), model.getUserId());

						fragment.setArguments(bundle);
						// The back-stack name is the anonymous listener's class name; add keeps
						// the search screen under the gallery, so Back returns to it.
						String backStateName = this.getClass().getName();
						FragmentManager fragmentManager = application.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, fragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
						// The position is stored only after the transaction is committed.
						Global.searchLastPost = position;
					} else {
						//check gallery is available or not
						if (application.dbTableUserGallery.isGalleryAvailable(model.getUserId())) {
							Fragment fragment = new UserGalleryFragment();
							Bundle bundle = new Bundle();

							bundle.putString(mContext.getString(R.string.intent_user_id), model.getUserId());

							fragment.setArguments(bundle);
							String backStateName = this.getClass().getName();
							FragmentManager fragmentManager = application.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, fragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
							Global.searchLastPost = position;
						}else{
							CommonUtils.dialogWithOk(mContext,
									application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
									application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
						}
					}
				}
			}
		});

		// In wall-adding mode the whole status area is hidden, leaving only the follow button.
		if (isSearchFromRadar) {
			holder.llStatus.setVisibility(View.GONE);
		} else if (!model.getStatus().equalsIgnoreCase("pending")) {
		}
		// The label follows the model's follow flag, which the follow tasks update after a
		// successful request.
		if (model.isFollow()) {
			holder.tvOffRadar.setText(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getResources().getString(R.string.txt_unfollow)));
		} else {
			holder.tvOffRadar.setText(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getResources().getString(R.string.txt_follow)));
		}
		holder.tvOffRadar.setTextColor(themeColor);
		// The position is stored as an Integer so the handler can look up the current model in the
		// list.
		holder.tvOffRadar.setTag(position);
		Drawable background = holder.tvOffRadar.getBackground();
		// Recolors the button border to the theme color; the layout must give tvOffRadar a
		// GradientDrawable background or this cast throws ClassCastException.
		GradientDrawable shapeDrawable = (GradientDrawable) background;
		shapeDrawable.setStroke(2, themeColor);

		holder.tvOffRadar.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					// The model is fetched again from the list at tap time, so the follow flag
					// reflects any change written by an earlier task.
					int index = (int) v.getTag();
					UserModel objModel = profileModelList.get(index);
					// In wall-adding mode the tap follows or unfollows this person on
					// objMyWallList; otherwise it opens the person's wall.
					if (isSearchFromRadar) {
						if (objModel.isFollow()) {
							// A new task is built for each tap; a freshly constructed AsyncTask is
							// in the PENDING state, so execute runs in the branch that checks for
							// PENDING.
							asyncRemoveFollowProfile = new AsyncRemoveFollowProfile(objMyWallList, objModel.getUserId(), index);
							if (asyncRemoveFollowProfile.getStatus() == AsyncTask.Status.FINISHED) {
								asyncRemoveFollowProfile = new AsyncRemoveFollowProfile(objMyWallList, objModel.getUserId(), index);
								asyncRemoveFollowProfile.execute();
							} else if (asyncRemoveFollowProfile.getStatus() == AsyncTask.Status.PENDING) {
								asyncRemoveFollowProfile.execute();
							}
						} else {
							asyncAddFollowProfile = new AsyncAddFollowProfile(objMyWallList, objModel.getUserId(), index);
							if (asyncAddFollowProfile.getStatus() == AsyncTask.Status.FINISHED) {
								asyncAddFollowProfile = new AsyncAddFollowProfile(objMyWallList, objModel.getUserId(), index);
								asyncAddFollowProfile.execute();
							} else if (asyncAddFollowProfile.getStatus() == AsyncTask.Status.PENDING) {
								asyncAddFollowProfile.execute();
							}
						}
					} else {
						onClickMyWall(objModel.getUserId());
					}
				}
			}
		});

		// Gallery details are loaded first because the chat screen needs the receiver's image
		// path, jabber ID, name, IBN ID and country.
		holder.ivChat.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isClickEnable()) {
					if (CommonUtils.checkOfflineActions(mContext)) {

						String userId = v.getTag().toString();
						if (CommonUtils.isNetworkAvailable(mContext)) {
							Global.searchLastPost = position;

							asyncGetUserGalleryDetail = new AsyncGetUserGalleryDetail(userId);
							asyncGetUserGalleryDetail.execute();
						} else {
							CommonUtils.dialogWithOk(mContext, mContext.getString(R.string.alert_no_internet), mContext.getString(R.string.ok));
						}
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * <br/>
	 * Purpose: For go into MyWallFragment
	 */
	private void onClickMyWall(String strUserId) {
		// Opens MyWallFragment for a USER profile with the from-search flag set; the back-stack
		// name here is the adapter's class name.
		if (CommonUtils.isNetworkAvailable(mContext)) {
			Fragment fragment = new MyWallFragment();
			Bundle bundle = new Bundle();
			bundle.putBoolean(mContext.getResources().getString(R.string.param_my_wall_is_from_search), true);
			bundle.putString(mContext.getResources().getString(R.string.param_connection_type), "USER");
			bundle.putString(mContext.getResources().getString(R.string.param_profile_id), strUserId);
			fragment.setArguments(bundle);
			String backStateName = this.getClass().getName();
			FragmentManager fragmentManager = application.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		} else {

			CommonUtils.dialogWithOk(mContext,
					application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
					application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
		}
	}

	/**
	 * Asks for confirmation and, on Yes, sends the status change with the given direction; the
	 * network is checked only when Yes is pressed. No resets Global.searchLastPost to 0, dropping
	 * the position saved by the click. The same remove-friend message is shown for reject, cancel
	 * and remove.
	 */
	private void showUnFriendConfirmationDialog(final String sendBy, final String fStatus, final String sender, final String sendTo) {


		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);

		String message = application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_remove_friend));
		// An empty translation falls back to the untranslated resource string.
		if (TextUtils.isEmpty(message)) {
			message = mContext.getString(R.string.alert_remove_friend);
		}

		mBuilder.setMessage(message);

		mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.yes)), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				if (CommonUtils.isNetworkAvailable(mContext)) {
					new AsyncUpdateRequestStatus("P", sendBy, fStatus, sender, sendTo).execute();
				} else {
					CommonUtils.dialogWithOk(mContext,
							application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
							application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
				}
			}
		});

		mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(android.R.string.no)), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Global.searchLastPost = 0;
			}
		});

		// Dialog buttons exist only once the dialog is shown, and getButton returns null before
		// that, so the theme color is applied after show.
		AlertDialog alert = mBuilder.create();
		alert.show();

		final Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		nbutton.setTextColor(themeColor);

		final Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextColor(themeColor);
	}


	/**
	 * Caches one row's views so recycled rows skip findViewById; each action has a LinearLayout
	 * group wrapping its icon and label, and the status logic shows or hides whole groups.
	 */
	private class ViewHolder {
		ImageView imgUser, ivAccept, ivReject, ivPending, ivCancel,ivConnect,ivDisconnect,ivChat;
		IBNTextView tvOffRadar;
		TextView tvUserName, tvCountry, tvTime, tvIBNId, btnConnect,btnDisconnect, btnAccept, btnReject, btnPending, btnCancel;
		LinearLayout llStatus, llConnect,llDisconnect, llAccept, llReject, llPending, llCancel;
	}


	/**
	 * Purpose: Send request to server and set request status according to store values
	 */
	private class AsyncUpdateRequestStatus extends AsyncTask<Void, Void, Integer> {

		/**
		 * toType and sender are the same for every action in this adapter; sendBy and sendTo give
		 * the direction of the request and fStatus the new status.
		 */
		private String toType, sendBy, fStatus, sender, sendTo;
		private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;
		private ProgressDialog progressDialog;

		/**
		 * Argument order is toType, sendBy, fStatus, sender, sendTo, which differs from the order
		 * passed to the web service below.
		 */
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

			// A progress dialog covers the request and is closed in onPostExecute.
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(mContext);
			// The web service takes sendTo before fStatus and sender, so the fields are reordered
			// here.
			int result = wsAddFriendsByIdAndType.executeWebservice(toType, sendBy, sendTo, fStatus, sender);
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Success asks the listener to reload and then redraws; the listener is what brings
			// the new status into the list. A result other than the four handled codes only closes
			// the progress dialog.
			if (result == Const.RESULT_SUCCESS) {
				refreshListener.onRefresh();
				notifyDataSetChanged();
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) mContext).dialogAuthenticationFail(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
		}
	}

	/**
	 * <br>
	 * Purpose: Set when get profile follow and remove from my wall from search
	 */
	private class AsyncRemoveFollowProfile extends AsyncTask<Void, Void, Integer> {

		/**
		 * Holds the single user ID of the tapped row.
		 */
		private String strSelectedItems = "";
		private WSRemoveFollowProfile wsRemoveFollowProfile;
		private ProgressDialog progressDialog;
		private MyWallList asyncMyWallList;
		/**
		 * Row position whose follow flag is cleared after a successful request.
		 */
		private int index;

		public AsyncRemoveFollowProfile(MyWallList asyncMyWallList, String strSelectedItems, int index) {
			this.asyncMyWallList = asyncMyWallList;
			this.strSelectedItems = strSelectedItems;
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
			// The wall ID and user ID are sent as bare values, unlike the bracketed values in
			// AsyncAddFollowProfile.
			return wsRemoveFollowProfile.executeWebservice(asyncMyWallList.wallId, "USER", strSelectedItems);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Success marks the following and radar-wall screens for refresh, shows the server
			// message and clears the follow flag in place, which flips the button label to follow.
			if (result == Const.RESULT_SUCCESS) {
				Global.IsAddFollowingFragmentRefresh = true;
				Global.IsMyWallInRadarFragmentRefresh = true;
				CommonUtils.dialogWithOk(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFollowProfile.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
				// If the list no longer has this index, the exception is caught and logged and no
				// row changes.
				try {
					UserModel userModel = profileModelList.get(index);
					userModel.setFollow(false);
					profileModelList.set(index, userModel);
					GlobalSearchPersonListAdapter.this.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFollowProfile.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) mContext).dialogAuthenticationFail(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFollowProfile.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {

				CommonUtils.dialogWithOk(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
		}
	}

	/**
	 * <br>
	 * Purpose: Set when get follow for add follow profile and my wall from search
	 */
	private class AsyncAddFollowProfile extends AsyncTask<Void, Void, Integer> {

		private String strSelectedItems = "";
		private WSAddFollowProfile wsAddFollowProfile;
		private ProgressDialog progressDialog;
		private MyWallList asyncMyWallList;
		private int index;

		public AsyncAddFollowProfile(MyWallList asyncMyWallList, String strSelectedItems, int index) {

			this.asyncMyWallList = asyncMyWallList;
			this.strSelectedItems = strSelectedItems;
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
			// Wall and user IDs are wrapped in square brackets; wallId 7 and user ID 42 are sent
			// as "[7]" and "[42]".
			return wsAddFollowProfile.executeWebservice("[" + asyncMyWallList.wallId + "]", "USER", "[" + strSelectedItems + "]");
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (result == Const.RESULT_SUCCESS) {
				Global.IsAddFollowingFragmentRefresh = true;
				Global.IsMyWallInRadarFragmentRefresh = true;
				// Every "####" in the translated server message is replaced by the wall name from
				// the adapter's objMyWallList, the same wall the click handler passed to this
				// task.
				String strMessage=application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFollowProfile.getMessage());
				CommonUtils.dialogWithOk(mContext,
						strMessage.replace("####",objMyWallList.wallName),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
				// Sets the follow flag on the same row; an index that no longer exists is caught
				// and logged.
				try {
					UserModel userModel = profileModelList.get(index);
					userModel.setFollow(true);
					profileModelList.set(index, userModel);
					GlobalSearchPersonListAdapter.this.notifyDataSetChanged();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFollowProfile.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) mContext).dialogAuthenticationFail(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, wsAddFollowProfile.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId,  mContext.getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)),
						application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
		}
	}

	/**
	 * <br>
	 * Purpose: retrieves user gallery detail from server
	 */
	private class AsyncGetUserGalleryDetail extends AsyncTask<Void, Void, Integer> {

		private WSGetGalleryDetail wsGetGalleryDetail;
		private ProgressDialog progressDialog;
		/**
		 * ID of the person to chat with, taken from the chat icon's tag.
		 */
		String userID = "";

		public AsyncGetUserGalleryDetail(String userID) {
			this.userID = userID;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsGetGalleryDetail = new WSGetGalleryDetail(mContext);
			String filter = "publish";

			// Requests the published gallery for a user-type profile, passing "0" and an empty
			// string as the last two arguments.
			return wsGetGalleryDetail.executeWebservice(userID, filter, mContext.getString(R.string.param_user),
					String.valueOf(0), "");
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (result == Const.RESULT_SUCCESS) {
				// The receiver's details for the chat screen come from the gallery response, not
				// from the row's UserModel.
				final GalleryDetailModel galleryDetailModel = wsGetGalleryDetail.getGalleryDetailModel();
				// open the chat with this user
				Fragment fragment = new ChatDetailFragment();
				Bundle bundle = new Bundle();
				bundle.putString(mContext.getString(R.string.param_receiverId), userID);
				bundle.putString(mContext.getString(R.string.param_receivedType), "personal");
				// The sender is the current user, read again from preferences; it is the same
				// value as the adapter's id.
				bundle.putString(mContext.getString(R.string.param_sendBy), Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId)));
				bundle.putString(mContext.getString(R.string.param_senderType), "personal");
				bundle.putString(mContext.getString(R.string.param_receiver_image_path), galleryDetailModel.getImagePath());
				bundle.putInt(mContext.getString(R.string.param_jabber_id), galleryDetailModel.getJabberId());
				bundle.putString(mContext.getString(R.string.param_receiver_name), galleryDetailModel.getUserName());
				bundle.putString(mContext.getString(R.string.param_ibnId), galleryDetailModel.getIbnId());
				bundle.putString(mContext.getString(R.string.param_country), galleryDetailModel.getCountry());
				// The chat is opened as a plain personal chat: empty chat type ID, not admin, and
				// personal types on both sides.
				bundle.putString(mContext.getString(R.string.param_chat_type_id), "");
				bundle.putBoolean(mContext.getString(R.string.param_is_admin), false);
				bundle.putString(mContext.getString(R.string.param_displayReceivedType), "personal");
				bundle.putString(mContext.getString(R.string.param_displaySenderType), "personal");
				fragment.setArguments(bundle);
				// The back-stack name is this task's class name, and add keeps the search screen
				// beneath the chat.
				String backStateName = this.getClass().getName();
				FragmentManager fragmentManager = (application).getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

				fragmentTransaction.add(R.id.container_body, fragment);
				fragmentTransaction.addToBackStack(backStateName);
				fragmentTransaction.commit();

			} else if (result == Const.RESULT_FAIL) {
				// Failure messages in this task are shown untranslated, unlike those in the other
				// tasks.
				CommonUtils.dialogWithOk(mContext, wsGetGalleryDetail.getMessage(), mContext.getString(R.string.ok));
			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) mContext).dialogAuthenticationFail(mContext, wsGetGalleryDetail.getMessage(), mContext.getString(R.string.ok));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(mContext, mContext.getString(R.string.alert_server_error), mContext.getString(R.string.ok));
			}
		}
	}

}
