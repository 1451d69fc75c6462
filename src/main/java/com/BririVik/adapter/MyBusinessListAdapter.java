/*
 * Shows a list of EnterpriseModel entries as business rows and turns taps on a row into screens
 * added to the host activity's container_body. The constructor reads the language and theme
 * settings once. getView inflates or recycles a row, fills its text, counters, main image and up
 * to five gallery thumbnails, then rebinds every click listener to the current row. Counter and
 * image taps push ReferralListFragment, OtherNotificationsFragment, AssociatedNetworksFragment or
 * BusinessGalleryFragment onto the back stack, and all taps except the associated-network one
 * store the row position in Global.businessLastPost. The two dialog methods end either in
 * SwipeListener.onCloseSwipe or, on confirmation, in AsyncDeleteEnterprise, whose success path
 * calls RefreshListener.onRefresh.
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
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.BririVik.FullScreenImageActivity;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.AssociatedNetworksFragment;
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.OtherNotificationsFragment;
import com.BririVik.fragment.ReferralListFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.listener.SwipeListener;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSDeleteEnterprise;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The adapter keeps the caller's ArrayList itself rather than a copy, so getCount, getItem and
 * getView read the list as it stands when each one is called.
 */
public class MyBusinessListAdapter extends BaseAdapter {

	private Context mContext;

	private LayoutInflater mInflater;

	/**
	 * Points to the same object as mContext, cast to MainActivity so the adapter can reach its
	 * shared members: dbTableLangTranslation, imageLoader, optionsBusiness, dbTableBusinessGallery
	 * and getSupportFragmentManager.
	 */
	private MainActivity application;

	private RefreshListener refreshListener;

	private ArrayList<EnterpriseModel> enterpriseList;

	/**
	 * Rebuilt from scratch on every getView call, so between calls it holds only the image entries
	 * of the row bound last.
	 */
	private ArrayList<String> memberList;

	/**
	 * The same object as refreshListener, cast in the constructor; the dialogs call onCloseSwipe
	 * on it when they finish without deleting.
	 */
	private SwipeListener mSwipeListener;

	/**
	 * Read once in the constructor and passed to every getTranslateWord lookup, so this adapter
	 * instance does not see a language change made later.
	 */
	private String languageId = "";

	/**
	 * Used only as a suffix to build drawable names when a row is first inflated.
	 */
	private int themeId;

	/**
	 * Colours the three counters and both delete-dialog buttons.
	 */
	private int themeColor;

	/**
	 * Decides only whether the associated-network counter and its icon are shown; the counter text
	 * is filled either way.
	 */
	private boolean isForMyBusiness = false;

	/**
	 * Preconditions: context must be a MainActivity and refreshListener must also implement
	 * SwipeListener, otherwise the casts below throw ClassCastException.
	 */
	public MyBusinessListAdapter(Activity context,
			RefreshListener refreshListener,
			ArrayList<EnterpriseModel> enterpriseList, boolean isForMyBusiness) {
		mContext = context;

		this.isForMyBusiness = isForMyBusiness;

		this.refreshListener = refreshListener;

		this.enterpriseList = enterpriseList;

		mInflater = LayoutInflater.from(mContext);

		application = ((MainActivity) mContext);

		mSwipeListener = (SwipeListener) refreshListener;

		// Language and theme settings are read here once for the adapter's lifetime instead of
		// once per row.
		languageId = Preferences.getPreference(mContext,
				mContext.getString(R.string.pref_key_language_id));

		themeColor = Preferences.getPreference_int(mContext,
				mContext.getString(R.string.pref_key_theme_color));

		themeId = Preferences.getPreference_int(mContext,
				mContext.getString(R.string.pref_key_theme_id));

	}

	@Override
	public int getCount() {

		return enterpriseList.size();
	}

	@Override
	public Object getItem(int position) {

		return enterpriseList.get(position);
	}

	@Override
	public long getItemId(int position) {

		// The position doubles as the id, so an id names a slot in the list, not an enterprise,
		// and changes when rows are inserted or removed.
		return position;
	}

	/**
	 * Returns 0 for rows that can be deleted and 1 for the rest; the list recycles a convertView
	 * only into a row of the same type, so deletable and non-deletable rows keep separate pools.
	 */
	@Override
	public int getItemViewType(int position) {
		EnterpriseModel eModel = (EnterpriseModel) getItem(position);
		return eModel.isCanDelete() ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the number of distinct values getItemViewType returns (0 and 1); each
		// returned type has to fall within 0 to this count minus one.
		return 2;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		final ViewHolder viewHolder;

		// Inflation and every findViewById lookup happen only for a new row; a recycled row takes
		// its ViewHolder from the tag set below.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.row_my_business_list, null);

			viewHolder = new ViewHolder();

			viewHolder.tvBusinessName = (TextView) convertView
					.findViewById(R.id.tv_business_name_row_my_business_list);

			viewHolder.tvLocation = (TextView) convertView
					.findViewById(R.id.tv_location_row_my_business_list);

			viewHolder.tvIbnId = (TextView) convertView
					.findViewById(R.id.tv_ibnid_row_my_business_list);

			viewHolder.tvProfileType = (TextView) convertView
					.findViewById(R.id.tv_profile_type_row_my_business_list);

			viewHolder.tvReferralDealClose = (TextView) convertView
					.findViewById(R.id.tv_referral_deal_close_row_my_business_list);

			viewHolder.tvReferralReceived = (TextView) convertView
					.findViewById(R.id.tv_referral_received_row_my_business_list);

			viewHolder.tvNotificationCount = (TextView) convertView
					.findViewById(R.id.tv_notification_row_my_business_list);

			viewHolder.tvAssociatedNetworkCount = (TextView) convertView
					.findViewById(R.id.tv_networks_row_my_business_list);

			viewHolder.ivMain = (ImageView) convertView
					.findViewById(R.id.iv_main_row_my_business_list);

			viewHolder.ivDelete = (ImageView) convertView
					.findViewById(R.id.img_del_row_my_business_list);

			viewHolder.ivQrCode = (ImageView) convertView
					.findViewById(R.id.img_qrcode_row_my_business_list);

			viewHolder.ivAssociatedNetworkCount = (ImageView) convertView
					.findViewById(R.id.iv_networks_row_my_business_list);

			viewHolder.ivReferralDealClose = (ImageView) convertView
					.findViewById(R.id.iv_referral_deal_close_row_my_business_list);

			viewHolder.ivReferralReceived = (ImageView) convertView
					.findViewById(R.id.iv_referral_received_row_my_business_list);

			viewHolder.ivImage1 = (ImageView) convertView
					.findViewById(R.id.img_user1_row_my_business_list);

			viewHolder.ivImage2 = (ImageView) convertView
					.findViewById(R.id.img_user2_row_my_business_list);

			viewHolder.ivImage3 = (ImageView) convertView
					.findViewById(R.id.img_user3_row_my_business_list);

			viewHolder.ivImage4 = (ImageView) convertView
					.findViewById(R.id.img_user4_row_my_business_list);

			viewHolder.ivImage5 = (ImageView) convertView
					.findViewById(R.id.img_user5_row_my_business_list);

			// Each theme icon is looked up by name built from themeId, for example themeId 2 gives
			// "icon_referral_received_theme_2", searched in the package given as the third
			// argument; getIdentifier returns 0 when no such drawable exists.
			int id_img_icon_referral_received = mContext
					.getResources()
					.getIdentifier(
							"@drawable/icon_referral_received_theme_" + themeId,
							null, "com.IBNISLAMIC");

			int id_img_icon_referral_closed_amount = mContext
					.getResources()
					.getIdentifier(
							"@drawable/icon_good_referral_theme_" + themeId,
							null, "com.IBNISLAMIC");

			int id_img_ic_cross = mContext
					.getResources()
					.getIdentifier(
							"@drawable/icon_block_delete_theme_" + themeId,
							null, "com.IBNISLAMIC");

			int id_img_icon_network = mContext
					.getResources()
					.getIdentifier("@drawable/icon_chat_network_theme_"
							+ themeId, null, "com.IBNISLAMIC");

			// Theme icons and colours are applied only at inflation because themeId and themeColor
			// never change for this adapter, so a recycled row already carries them.
			viewHolder.ivReferralReceived
					.setImageResource(id_img_icon_referral_received);

			viewHolder.ivReferralDealClose
					.setImageResource(id_img_icon_referral_closed_amount);

			viewHolder.ivAssociatedNetworkCount
					.setImageResource(id_img_icon_network);

			viewHolder.ivDelete.setImageResource(id_img_ic_cross);

			viewHolder.tvReferralReceived.setTextColor(themeColor);

			viewHolder.tvReferralDealClose.setTextColor(themeColor);

			viewHolder.tvAssociatedNetworkCount.setTextColor(themeColor);

			// Storing the holder on the row is what lets the else branch skip the lookups when the
			// row is reused.
			convertView.setTag(viewHolder);

		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// Held in a final local so that every listener created below captures this row's model
		// rather than whichever row the view shows later.
		final EnterpriseModel model = enterpriseList.get(position);

		viewHolder.tvBusinessName.setText(model.getEnterpriseName());

		// Shows the translation of "ID:" followed by a space and the value of getEnterpriseIBNId.
		viewHolder.tvIbnId.setText(application.dbTableLangTranslation
				.getTranslateWord(languageId, "ID:") + " "
				+ model.getEnterpriseIBNId());

		viewHolder.tvProfileType.setText(application.dbTableLangTranslation
				.getTranslateWord(languageId, model.getProfileType()));

		// These tags carry the enterprise id, but the listeners in this class read the captured
		// model instead of the tags.
		viewHolder.ivMain.setTag(model.getEnterpriseId());

		viewHolder.tvBusinessName.setTag(model.getEnterpriseId());

		viewHolder.tvLocation.setText(model.getIndustryName());

		// The count string must parse as an integer; values above 99 collapse to a fixed label, so
		// "150" shows "(99+)" while "42" shows "(42)".
		if (Integer.parseInt(model.getTotalReferralReceived()) > 99) {
			viewHolder.tvReferralReceived.setText("(99+)");

		} else {
			viewHolder.tvReferralReceived.setText("("
					+ model.getTotalReferralReceived() + ")");
		}

		if (Integer.parseInt(model.getTotalReferralClosed()) > 99) {
			viewHolder.tvReferralDealClose.setText("(99+)");

		} else {
			viewHolder.tvReferralDealClose.setText("("
					+ model.getTotalReferralClosed() + ")");
		}

		// The position tags sit on the counters; the click handlers below use the captured
		// position, not these tags.
		viewHolder.tvReferralDealClose.setTag(position);

		viewHolder.tvReferralReceived.setTag(position);

		// Both branches set visibility explicitly because a recycled row keeps whatever state the
		// previous row left on it.
		if (isForMyBusiness) {
			viewHolder.tvAssociatedNetworkCount.setVisibility(View.VISIBLE);
			viewHolder.ivAssociatedNetworkCount.setVisibility(View.VISIBLE);

		} else {
			viewHolder.tvAssociatedNetworkCount.setVisibility(View.GONE);
			viewHolder.ivAssociatedNetworkCount.setVisibility(View.GONE);
		}

		// Same 99 cap as the referral counters, so "7" shows "(7)" and "300" shows "(99+)".
		if (Integer.parseInt(model.getAssociatedNetworksCount()) > 99) {
			viewHolder.tvAssociatedNetworkCount.setText("(99+)");

		} else {
			viewHolder.tvAssociatedNetworkCount.setText("("
					+ model.getAssociatedNetworksCount() + ")");
		}

		viewHolder.tvAssociatedNetworkCount.setTag(position);

		// The empty string and "0" hide the badge and are filtered out before parseInt runs, so an
		// empty count never reaches it.
		if (model.getNotificationsCount().compareTo("") != 0
				&& model.getNotificationsCount().compareTo("0") != 0) {
			viewHolder.tvNotificationCount.setVisibility(View.VISIBLE);

			// The notification cap is 999 and only the capped form has parentheses: "1200" shows
			// "(999+)", while "15" shows the bare "15".
			if (Integer.parseInt(model.getNotificationsCount()) > 999) {
				viewHolder.tvNotificationCount.setText("(999+)");
			} else {
				viewHolder.tvNotificationCount.setText(model
						.getNotificationsCount());
			}

			viewHolder.tvNotificationCount.setTag(position);

		} else {
			viewHolder.tvNotificationCount.setVisibility(View.GONE);
		}

		// The QR icon appears only for a non-null, non-empty path that is not the text "null" in
		// any letter case; INVISIBLE keeps its space in the row so the layout does not shift.
		if (model.getQrCode() != null && model.getQrCode().compareTo("") != 0
				&& !model.getQrCode().equalsIgnoreCase("null")) {
			viewHolder.ivQrCode.setVisibility(View.VISIBLE);

		} else {
			viewHolder.ivQrCode.setVisibility(View.INVISIBLE);
		}

		viewHolder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// A usable image path is shrunk to the thumb_small size through CommonUtils.getThumbImg; a
		// null, empty or "null" path loads a fixed default logo address instead.
		if (model.getImagePath() != null
				&& !(model.getImagePath().equals("null"))
				&& !(model.getImagePath().equalsIgnoreCase(""))) {

			application.imageLoader
					.displayImage(
							CommonUtils.getThumbImg(
									model.getImagePath(),
									mContext.getString(R.string.thumb_small)),
							viewHolder.ivMain, application.optionsBusiness);

		} else {

			application.imageLoader
					.displayImage(
							"http://upload.business-network.example/default/default-bizlogo-darker.png",
							viewHolder.ivMain, application.optionsBusiness);
		}

		// getImageDetails is expected to hold a JSON array of strings; if it does not parse,
		// imageArray stays null, memberList stays empty and all five thumbnails are hidden.
		JSONArray imageArray = null;

		try {
			imageArray = new JSONArray(model.getImageDetails());

		} catch (JSONException e) {
			e.printStackTrace();
		}

		memberList = new ArrayList<String>();

		if (imageArray != null) {

			// An element that cannot be read as a string is skipped on its own, so one bad entry
			// does not drop the others.
			for (int j = 0; j < imageArray.length(); j++) {

				try {
					memberList.add(imageArray.getString(j));

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

		if (memberList != null) {

			int totalMember = memberList.size();

			// Shows the first min(n, 5) entries in slots one to five and hides the rest; with
			// three entries slots one to three load and four and five become invisible, and with
			// eight entries the first five show and the remaining three are ignored. Every branch
			// sets all five slots because the view may be recycled.
			if (totalMember == 0) {

				viewHolder.ivImage1.setVisibility(View.INVISIBLE);
				viewHolder.ivImage2.setVisibility(View.INVISIBLE);
				viewHolder.ivImage3.setVisibility(View.INVISIBLE);
				viewHolder.ivImage4.setVisibility(View.INVISIBLE);
				viewHolder.ivImage5.setVisibility(View.INVISIBLE);

			} else if (totalMember == 1) {
				viewHolder.ivImage1.setVisibility(View.VISIBLE);

				// Entries whose text contains "youtube" or "youtu.be" are loaded as given; every
				// other entry is first rewritten through getThumbImg to the thumb_small size.
				if (memberList.get(0).contains("youtube")
						|| memberList.get(0).contains("youtu.be")) {

					application.imageLoader.displayImage(memberList.get(0),
							viewHolder.ivImage1, application.optionsBusiness);

				} else {

					application.imageLoader.displayImage(
							CommonUtils.getThumbImg(memberList.get(0),
									mContext.getString(R.string.thumb_small)),
							viewHolder.ivImage1, application.optionsBusiness);
				}

				viewHolder.ivImage2.setVisibility(View.INVISIBLE);
				viewHolder.ivImage3.setVisibility(View.INVISIBLE);
				viewHolder.ivImage4.setVisibility(View.INVISIBLE);
				viewHolder.ivImage5.setVisibility(View.INVISIBLE);

			} else if (totalMember == 2) {

				viewHolder.ivImage1.setVisibility(View.VISIBLE);

				if (memberList.get(0).contains("youtube")
						|| memberList.get(0).contains("youtu.be")) {

					application.imageLoader.displayImage(memberList.get(0),
							viewHolder.ivImage1, application.optionsBusiness);

				} else {

					application.imageLoader.displayImage(
							CommonUtils.getThumbImg(memberList.get(0),
									mContext.getString(R.string.thumb_small)),
							viewHolder.ivImage1, application.optionsBusiness);
				}

				viewHolder.ivImage2.setVisibility(View.VISIBLE);

				if (memberList.get(1).contains("youtube")
						|| memberList.get(1).contains("youtu.be")) {

					application.imageLoader.displayImage(memberList.get(1),
							viewHolder.ivImage2, application.optionsBusiness);

				} else {

					application.imageLoader.displayImage(
							CommonUtils.getThumbImg(memberList.get(1),
									mContext.getString(R.string.thumb_small)),
							viewHolder.ivImage2, application.optionsBusiness);
				}

				viewHolder.ivImage3.setVisibility(View.INVISIBLE);
				viewHolder.ivImage4.setVisibility(View.INVISIBLE);
				viewHolder.ivImage5.setVisibility(View.INVISIBLE);

			} else if (totalMember == 3) {

				viewHolder.ivImage1.setVisibility(View.VISIBLE);

				if (memberList.get(0).contains("youtube")
						|| memberList.get(0).contains("youtu.be")) {

					application.imageLoader.displayImage(memberList.get(0),
							viewHolder.ivImage1, application.optionsBusiness);

				} else {

					application.imageLoader.displayImage(
							CommonUtils.getThumbImg(memberList.get(0),
									mContext.getString(R.string.thumb_small)),
							viewHolder.ivImage1, application.optionsBusiness);
				}

				viewHolder.ivImage2.setVisibility(View.VISIBLE);

				if (memberList.get(1).contains("youtube")
						|| memberList.get(1).contains("youtu.be")) {

					application.imageLoader.displayImage(memberList.get(1),
							viewHolder.ivImage2, application.optionsBusiness);

				} else {

					application.imageLoader.displayImage(
							CommonUtils.getThumbImg(memberList.get(1),
									mContext.getString(R.string.thumb_small)),
							viewHolder.ivImage2, application.optionsBusiness);
				}

				viewHolder.ivImage3.setVisibility(View.VISIBLE);

				if (memberList.get(2).contains("youtube")
						|| memberList.get(2).contains("youtu.be")) {

					application.imageLoader.displayImage(memberList.get(2),
							viewHolder.ivImage3, application.optionsBusiness);

				} else {

					application.imageLoader.displayImage(
							CommonUtils.getThumbImg(memberList.get(2),
									mContext.getString(R.string.thumb_small)),
							viewHolder.ivImage3, application.optionsBusiness);
				}

				viewHolder.ivImage4.setVisibility(View.INVISIBLE);
				viewHolder.ivImage5.setVisibility(View.INVISIBLE);

			} else if (totalMember == 4) {

				viewHolder.ivImage1.setVisibility(View.VISIBLE);

				if (memberList.get(0).contains("youtube")
						|| memberList.get(0).contains("youtu.be")) {

					application.imageLoader.displayImage(memberList.get(0),
							viewHolder.ivImage1, application.optionsBusiness);

				} else {

					application.imageLoader.displayImage(
							CommonUtils.getThumbImg(memberList.get(0),
									mContext.getString(R.string.thumb_small)),
							viewHolder.ivImage1, application.optionsBusiness);
				}

				viewHolder.ivImage2.setVisibility(View.VISIBLE);

				if (memberList.get(1).contains("youtube")
						|| memberList.get(1).contains("youtu.be")) {

					application.imageLoader.displayImage(memberList.get(1),
							viewHolder.ivImage2, application.optionsBusiness);

				} else {

					application.imageLoader.displayImage(
							CommonUtils.getThumbImg(memberList.get(1),
									mContext.getString(R.string.thumb_small)),
							viewHolder.ivImage2, application.optionsBusiness);
				}

				viewHolder.ivImage3.setVisibility(View.VISIBLE);

				if (memberList.get(2).contains("youtube")
						|| memberList.get(2).contains("youtu.be")) {

					application.imageLoader.displayImage(memberList.get(2),
							viewHolder.ivImage3, application.optionsBusiness);

				} else {

					application.imageLoader.displayImage(
							CommonUtils.getThumbImg(memberList.get(2),
									mContext.getString(R.string.thumb_small)),
							viewHolder.ivImage3, application.optionsBusiness);
				}

				viewHolder.ivImage4.setVisibility(View.VISIBLE);

				if (memberList.get(3).contains("youtube")
						|| memberList.get(3).contains("youtu.be")) {

					application.imageLoader.displayImage(memberList.get(3),
							viewHolder.ivImage4, application.optionsBusiness);

				} else {

					application.imageLoader.displayImage(
							CommonUtils.getThumbImg(memberList.get(3),
									mContext.getString(R.string.thumb_small)),
							viewHolder.ivImage4, application.optionsBusiness);
				}

				viewHolder.ivImage5.setVisibility(View.INVISIBLE);

			} else if (totalMember >= 5) {

				viewHolder.ivImage1.setVisibility(View.VISIBLE);

				if (memberList.get(0).contains("youtube")
						|| memberList.get(0).contains("youtu.be")) {

					application.imageLoader.displayImage(memberList.get(0),
							viewHolder.ivImage1, application.optionsBusiness);

				} else {

					application.imageLoader.displayImage(
							CommonUtils.getThumbImg(memberList.get(0),
									mContext.getString(R.string.thumb_small)),
							viewHolder.ivImage1, application.optionsBusiness);
				}

				viewHolder.ivImage2.setVisibility(View.VISIBLE);

				if (memberList.get(1).contains("youtube")
						|| memberList.get(1).contains("youtu.be")) {

					application.imageLoader.displayImage(memberList.get(1),
							viewHolder.ivImage2, application.optionsBusiness);

				} else {
					application.imageLoader.displayImage(
							CommonUtils.getThumbImg(memberList.get(1),
									mContext.getString(R.string.thumb_small)),
							viewHolder.ivImage2, application.optionsBusiness);
				}

				viewHolder.ivImage3.setVisibility(View.VISIBLE);

				if (memberList.get(2).contains("youtube")
						|| memberList.get(2).contains("youtu.be")) {

					application.imageLoader.displayImage(memberList.get(2),
							viewHolder.ivImage3, application.optionsBusiness);

				} else {

					application.imageLoader.displayImage(
							CommonUtils.getThumbImg(memberList.get(2),
									mContext.getString(R.string.thumb_small)),
							viewHolder.ivImage3, application.optionsBusiness);
				}

				viewHolder.ivImage4.setVisibility(View.VISIBLE);

				if (memberList.get(3).contains("youtube")
						|| memberList.get(3).contains("youtu.be")) {

					application.imageLoader.displayImage(memberList.get(3),
							viewHolder.ivImage4, application.optionsBusiness);

				} else {

					application.imageLoader.displayImage(
							CommonUtils.getThumbImg(memberList.get(3),
									mContext.getString(R.string.thumb_small)),
							viewHolder.ivImage4, application.optionsBusiness);
				}

				viewHolder.ivImage5.setVisibility(View.VISIBLE);

				if (memberList.get(4).contains("youtube")
						|| memberList.get(4).contains("youtu.be")) {

					application.imageLoader.displayImage(memberList.get(4),
							viewHolder.ivImage5, application.optionsBusiness);

				} else {

					application.imageLoader.displayImage(
							CommonUtils.getThumbImg(memberList.get(4),
									mContext.getString(R.string.thumb_small)),
							viewHolder.ivImage5, application.optionsBusiness);
				}

			}

		}

		// All listeners are reattached on every bind because a recycled row view would otherwise
		// still act on the model and position of the row it showed before.
		viewHolder.ivQrCode.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The tap goes through only when both CommonUtils.isClickEnable and
				// CommonUtils.checkOfflineActions return true.
				if (CommonUtils.isClickEnable()) {

					if (CommonUtils.checkOfflineActions(mContext)) {

						String qrCodePath = model.getQrCode();

						// Repeats the visibility test at tap time; TextUtils.isEmpty also covers a
						// null path.
						if (!TextUtils.isEmpty(qrCodePath)
								&& !qrCodePath.equalsIgnoreCase("null")) {

							// The global flag is set before FullScreenImageActivity starts, which
							// receives the QR path and the enterprise name as extras.
							Global.doNotRestartChatService = true;

							Intent viewPhotoScreen = new Intent(mContext,
									FullScreenImageActivity.class);

							viewPhotoScreen
									.putExtra(mContext
											.getString(R.string.intent_image_path),
											qrCodePath);

							viewPhotoScreen
									.putExtra(mContext
											.getString(R.string.intent_user_name),
											model.getEnterpriseName());

							mContext.startActivity(viewPhotoScreen);

							Global.businessLastPost = position;
						}
					}

				}
			}
		});

		// Each of the five thumbnails forwards to ivMain, so a thumbnail tap follows the same
		// gallery path, offline check included.
		viewHolder.ivImage1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewHolder.ivMain.performClick();

			}
		});

		viewHolder.ivImage2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewHolder.ivMain.performClick();

			}
		});

		viewHolder.ivImage4.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewHolder.ivMain.performClick();

			}
		});

		viewHolder.ivImage3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewHolder.ivMain.performClick();

			}
		});

		viewHolder.ivImage5.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				viewHolder.ivMain.performClick();

			}
		});

		// Unlike the other counters, this one tests CommonUtils.isNetworkAvailable and, when it is
		// false, shows the translated no-internet dialog instead of doing nothing.
		viewHolder.tvAssociatedNetworkCount
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						if (CommonUtils.isClickEnable()) {

							if (CommonUtils.isNetworkAvailable(mContext)) {

								// Sets Global.IsBusinessProfileFragmentOneRefresh before
								// navigating and leaves Global.businessLastPost unchanged.
								Global.IsBusinessProfileFragmentOneRefresh = true;

								Fragment fragment = new AssociatedNetworksFragment();

								Bundle bundle = new Bundle();

								bundle.putString(
										mContext.getString(R.string.intent_enterprise_id),
										model.getEnterpriseId());

								bundle.putString(
										mContext.getString(R.string.intent_enterprise_name),
										model.getEnterpriseName());

								bundle.putString(
										mContext.getString(R.string.intent_image_path),
										model.getImagePath());

								fragment.setArguments(bundle);

								// Inside the anonymous listener, this refers to the listener
								// object, so the back-stack name is the listener's class name, not
								// the adapter's.
								String backStateName = this.getClass()
										.getName();

								FragmentManager fragmentManager = application
										.getSupportFragmentManager();

								FragmentTransaction fragmentTransaction = fragmentManager
										.beginTransaction();

								// add keeps the current fragment under the new one, and the
								// back-stack entry lets the back key pop back to the list.
								fragmentTransaction.add(R.id.container_body,
										fragment);

								fragmentTransaction
										.addToBackStack(backStateName);

								fragmentTransaction.commit();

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

					}
				});

		viewHolder.ivAssociatedNetworkCount
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The icon forwards to the counter text so both share one handler.
						viewHolder.tvAssociatedNetworkCount.performClick();

					}
				});

		viewHolder.tvNotificationCount
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						// When isClickEnable or checkOfflineActions returns false, the tap does
						// nothing and shows no dialog.
						if (CommonUtils.isClickEnable()) {

							if (CommonUtils.checkOfflineActions(mContext)) {

								Global.IsMyBusinessFragmentRefresh = true;

								Fragment fragment = new OtherNotificationsFragment();

								Bundle bundle = new Bundle();

								// Passes the fixed values "myBusiness" and a header drawable name,
								// along with the translated title and the enterprise id, name and
								// image path.
								bundle.putString("typePosition", "myBusiness");

								bundle.putString(
										"title",
										application.dbTableLangTranslation
												.getTranslateWord(
														languageId,
														mContext.getString(R.string.notifications)));

								bundle.putString(
										mContext.getString(R.string.intent_enterprise_id),
										model.getEnterpriseId());

								bundle.putString(
										mContext.getString(R.string.intent_enterprise_name),
										model.getEnterpriseName());

								bundle.putString(
										mContext.getString(R.string.intent_image_path),
										model.getImagePath());

								bundle.putString("titleIcon",
										"@drawable/ic_header_notification_white");

								fragment.setArguments(bundle);

								String backStateName = this.getClass()
										.getName();

								FragmentManager fragmentManager = application
										.getSupportFragmentManager();

								FragmentTransaction fragmentTransaction = fragmentManager
										.beginTransaction();

								fragmentTransaction.add(R.id.container_body,
										fragment);

								fragmentTransaction
										.addToBackStack(backStateName);

								fragmentTransaction.commit();

								Global.businessLastPost = position;

							}

						}
					}
				});

		// This counter and the referral-received counter build identical arguments, so both open
		// the same ReferralListFragment; the "title" is a literal that is not translated, and the
		// location key carries getCountry.
		viewHolder.tvReferralDealClose
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						if (CommonUtils.isClickEnable()) {

							if (CommonUtils.checkOfflineActions(mContext)) {

								Fragment fragment = new ReferralListFragment();

								Bundle bundle = new Bundle();

								bundle.putString("title", "Business Referral");

								bundle.putString(mContext
										.getString(R.string.intent_referral_type),
										"business");

								bundle.putString(mContext
										.getString(R.string.intent_enterprise_id),
										model.getEnterpriseId());

								bundle.putString(
										mContext.getString(R.string.intent_enterprise_name),
										model.getEnterpriseName());

								bundle.putString(
										mContext.getString(R.string.intent_image_path),
										model.getImagePath());

								bundle.putString(
										mContext.getString(R.string.intent_location),
										model.getCountry());

								bundle.putString(
										mContext.getString(R.string.intent_ibn_id),
										model.getEnterpriseIBNId());

								fragment.setArguments(bundle);

								String backStateName = this.getClass()
										.getName();

								FragmentManager fragmentManager = application
										.getSupportFragmentManager();

								FragmentTransaction fragmentTransaction = fragmentManager
										.beginTransaction();

								fragmentTransaction.add(R.id.container_body,
										fragment);

								fragmentTransaction
										.addToBackStack(backStateName);

								fragmentTransaction.commit();

								Global.businessLastPost = position;
							}

						}
					}
				});

		viewHolder.ivReferralDealClose
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The icon forwards to the counter text so both share one handler.
						viewHolder.tvReferralDealClose.performClick();

					}
				});

		viewHolder.tvReferralReceived
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {

						if (CommonUtils.isClickEnable()) {

							if (CommonUtils.checkOfflineActions(mContext)) {
								Fragment fragment = new ReferralListFragment();

								Bundle bundle = new Bundle();

								bundle.putString("title", "Business Referral");

								bundle.putString(mContext
										.getString(R.string.intent_referral_type),
										"business");

								bundle.putString(mContext
										.getString(R.string.intent_enterprise_id),
										model.getEnterpriseId());

								bundle.putString(
										mContext.getString(R.string.intent_enterprise_name),
										model.getEnterpriseName());

								bundle.putString(
										mContext.getString(R.string.intent_image_path),
										model.getImagePath());

								bundle.putString(
										mContext.getString(R.string.intent_location),
										model.getCountry());

								bundle.putString(
										mContext.getString(R.string.intent_ibn_id),
										model.getEnterpriseIBNId());

								fragment.setArguments(bundle);

								String backStateName = this.getClass()
										.getName();

								FragmentManager fragmentManager = application
										.getSupportFragmentManager();

								FragmentTransaction fragmentTransaction = fragmentManager
										.beginTransaction();

								fragmentTransaction.add(R.id.container_body,
										fragment);

								fragmentTransaction
										.addToBackStack(backStateName);

								fragmentTransaction.commit();

								Global.businessLastPost = position;

							}

						}
					}
				});

		viewHolder.ivReferralReceived
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// The icon forwards to the counter text so both share one handler.
						viewHolder.tvReferralReceived.performClick();

					}
				});

		viewHolder.ivMain.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				// The gallery fragment receives only the enterprise id; the online branch and the
				// cached offline branch build the same transaction.
				if (CommonUtils.isClickEnable()) {

					if (CommonUtils.isNetworkAvailable(mContext)) {

						Fragment fragment = new BusinessGalleryFragment();

						Bundle bundle = new Bundle();

						bundle.putString(mContext
								.getString(R.string.intent_enterprise_id),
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

						Global.businessLastPost = position;

					} else {
						// Offline: open the gallery only if it was cached locally
						if (application.dbTableBusinessGallery
								.isGalleryAvailable(model.getEnterpriseId())) {

							Fragment fragment = new BusinessGalleryFragment();

							Bundle bundle = new Bundle();

							bundle.putString(mContext
									.getString(R.string.intent_enterprise_id),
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

							Global.businessLastPost = position;

						} else {

							// Reached when there is neither a network nor a cached gallery for
							// this enterprise; only a translated notice is shown.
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
				}
			}
		});

		viewHolder.tvBusinessName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Tapping the name behaves exactly like tapping the main image.
				viewHolder.ivMain.performClick();

			}
		});

		return convertView;

	}

	/**
	 * Tells the user that the business cannot be deleted and offers only OK; no delete request is
	 * sent. The custom dialog has no title and ignores touches outside it.
	 */
	public void showBlockDeleteConfirmationDialog() {

		final Dialog dialog = new Dialog(mContext);

		dialog.setCanceledOnTouchOutside(false);

		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

		dialog.setContentView(R.layout.dialog_okcancel);

		// Width is the stored display_width preference minus 140 pixels, so 1080 gives 940; the
		// preference must hold an integer string, and the height wraps the content.
		dialog.getWindow().setLayout(
				Integer.parseInt(Preferences.getPreference(mContext,
						mContext.getString(R.string.display_width))) - 140,
				ViewGroup.LayoutParams.WRAP_CONTENT);

		TextView text = (TextView) dialog
				.findViewById(R.id.tv_text_dialog_okcancel);

		text.setText(application.dbTableLangTranslation.getTranslateWord(
				languageId, application.dbTableLangTranslation.getTranslateWord(
						languageId, "You cannot delete this business due to your profile is connected to network.")));

		TextView ok = (TextView) dialog
				.findViewById(R.id.tv_ok_dialog_okcancel);

		ok.setText(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));

		// Reads the theme preferences again instead of using the cached fields: theme id 0 gives
		// action_bar_color, any other id gives the saved theme colour.
		int currentThemeId = Preferences.getPreference_int(mContext, mContext
				.getString(R.string.pref_key_theme_id));

		if (currentThemeId != 0) {

			ok.setTextColor(Preferences.getPreference_int(mContext, mContext
					.getString(R.string.pref_key_theme_color)));

		} else {
			ok.setTextColor(mContext.getResources().getColor(R.color.action_bar_color));
		}

		TextView tvCancel = (TextView) dialog
				.findViewById(R.id.tv_cancel_dialog_okcancel);

		// The cancel label is made INVISIBLE rather than GONE, so OK keeps its position and is the
		// only action.
		tvCancel.setVisibility(View.INVISIBLE);

		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Closing the dialog also closes the row's swipe through the listener.
				dialog.cancel();

				mSwipeListener.onCloseSwipe();
			}
		});

		dialog.show();

	}

	/**
	 * Asks the user to confirm deleting enterpriseId: OK starts AsyncDeleteEnterprise with the id,
	 * and Cancel closes the swipe and resets Global.businessLastPost to 0.
	 */
	public void showDeleteConfirmationDialog(final String enterpriseId) {
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);

		mBuilder.setMessage(application.dbTableLangTranslation.getTranslateWord(languageId,
				mContext.getString(R.string.alert_delete_enterprise)));

		mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId,
				mContext.getString(R.string.ok)), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				new AsyncDeleteEnterprise().execute(enterpriseId);

			}
		});
		mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId,
				mContext.getString(R.string.cancel)), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				mSwipeListener.onCloseSwipe();
				Global.businessLastPost = 0;

			}
		});
		AlertDialog alert = mBuilder.create();
		// Not cancelable, so the back key cannot dismiss it and one of the two button callbacks
		// always runs.
		alert.setCancelable(false);
		alert.show();
		// AlertDialog creates its buttons only when shown, so getButton has to come after show for
		// the theme colour to be applied.
		Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		nbutton.setTextColor(themeColor);
		Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextColor(themeColor);
	}

	/**
	 * Caches each row's child views so findViewById runs only once per inflated row; ivDelete only
	 * receives its themed icon here and gets no listener.
	 */
	private class ViewHolder {
		private TextView tvBusinessName;
		private TextView tvLocation;
		private TextView tvIbnId;
		private TextView tvProfileType;
		private TextView tvReferralDealClose;
		private TextView tvReferralReceived;
		private TextView tvNotificationCount;
		private TextView tvAssociatedNetworkCount;
		private ImageView ivMain;
		private ImageView ivDelete;
		private ImageView ivQrCode;
		private ImageView ivAssociatedNetworkCount;
		private ImageView ivReferralDealClose;
		private ImageView ivReferralReceived;
		private ImageView ivImage1;
		private ImageView ivImage2;
		private ImageView ivImage3;
		private ImageView ivImage4;
		private ImageView ivImage5;
	}

	/**
	 * Deletes one enterprise off the UI thread: the single String parameter is the enterprise id,
	 * and the Integer result is a status code compared with Const values.
	 */
	private class AsyncDeleteEnterprise extends AsyncTask<String, Void, Integer> {

		private ProgressDialog progressDialog;

		/**
		 * Kept in a field so onPostExecute can read getMessage from the same call that
		 * doInBackground made.
		 */
		private WSDeleteEnterprise wsDeleteEnterprise;

		@Override
		protected void onPreExecute() {

			super.onPreExecute();
			progressDialog = ProgressDialog.show(mContext, "", true, false,
					null);
		}

		@Override
		protected void onCancelled() {

			super.onCancelled();
		}

		@Override
		protected Integer doInBackground(String... params) {

			// Runs on a background thread and uses only the first parameter.
			wsDeleteEnterprise = new WSDeleteEnterprise(mContext);
			return wsDeleteEnterprise.executeWebservice(params[0]);
		}

		@Override
		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);

			// The progress dialog is dismissed before any result dialog so the two never overlap.
			if (progressDialog != null && progressDialog.isShowing()) {

				progressDialog.dismiss();
			}

			// SUCCESS sets the refresh flag and asks the listener to reload; RESULT_FAIL shows the
			// translated service message; AUTH_FAIL hands that message to
			// MainActivity.dialogAuthenticationFail; SERVER_EXCEPTION shows a generic server
			// error; any other code shows nothing.
			if (result == Const.RESULT_SUCCESS) {

				Global.IsMyBusinessFragmentRefresh = true;

				refreshListener.onRefresh();

			} else if (result == Const.RESULT_FAIL) {
				CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId,
						wsDeleteEnterprise.getMessage()), application.dbTableLangTranslation.getTranslateWord(
								languageId, mContext.getString(R.string.ok)));

			} else if (result == Const.AUTH_FAIL) {
				((MainActivity) mContext).dialogAuthenticationFail(mContext, application.dbTableLangTranslation
						.getTranslateWord(languageId, wsDeleteEnterprise
								.getMessage()), application.dbTableLangTranslation
										.getTranslateWord(languageId,
												mContext.getString(R.string.ok)));

			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils
						.dialogWithOk(mContext,
								application.dbTableLangTranslation
										.getTranslateWord(languageId, mContext
												.getString(R.string.alert_server_error)),
								application.dbTableLangTranslation
										.getTranslateWord(
												languageId,
												mContext.getString(R.string.ok)));

			}

		}

	}
}
