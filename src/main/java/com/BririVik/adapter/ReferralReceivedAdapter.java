/*
 * Lists referrals, each row showing a message, a relative time, a priority icon, an unread marker
 * and images. The images are chosen by the adapter's type (user, enterprise or network) and by
 * listPos, which is 0 for sent and anything else for received. A tap on the filter icon passes the
 * row's from and to business ids to the FilterListener. A tap on the row opens a
 * ReferralInfoFragment for that referral only when the logged-in user is a party to it and the
 * network is available. Otherwise it shows a no-internet dialog when the user is a party but
 * offline, and does nothing when the user is not a party.
 */
package com.BririVik.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.ReferralInfoFragment;
import com.BririVik.listener.FilterListener;
import com.BririVik.model.ReferralModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

/**
 * ---------------  ReferralReceivedAdapter  -------------------
 * ---------------  this adapter used to show referral received  and referral send item -------------------
 */

public class ReferralReceivedAdapter extends BaseAdapter
{
	private Activity mContext;
	private ArrayList<ReferralModel> referralReceivedList;
	private LayoutInflater mInflater;
	/**
	 * 0 marks the sent list and any other value the received list; this sets both the image choice
	 * and the referral type string put in the bundle.
	 */
	private int listPos;
	private MainActivity application;

	/**
	 * Compared case-insensitively with the param_user, param_enterprise and param_network strings;
	 * if none matches, no image is loaded and ivUserImage keeps whatever visibility the recycled
	 * view had.
	 */
	private String type = "";
	private String loginUserId = "";
	private FilterListener filterListener;
	private String languageId = "";
	/**
	 * Picks the theme variant of the unread icon by drawable name.
	 */
	private int themeId;

	public ReferralReceivedAdapter(Activity context, FilterListener filterListener, ArrayList<ReferralModel> arrayList, int listPos, String type)
	{
		mContext = context;
		referralReceivedList = arrayList;
		mInflater = LayoutInflater.from(mContext);
		this.listPos = listPos;
		this.type = type;
		this.filterListener = filterListener;
		application = (MainActivity) mContext;

		languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
		loginUserId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
		themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
	}

	@Override
	public int getCount()
	{
		return referralReceivedList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return referralReceivedList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;

		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.row_referral_received, null);

			holder = new ViewHolder();

			holder.tvMessage = (TextView) convertView.findViewById(R.id.tv_message_row_referral_received);
			holder.tvDate = (TextView) convertView.findViewById(R.id.tv_time_row_referral_received);
			holder.ivUserImage = (ImageView) convertView.findViewById(R.id.iv_user_row_referral_received);
			holder.ivSubFilterImageView = (ImageView) convertView.findViewById(R.id.iv_search_row_referral_received);
			holder.ivMainImage = (ImageView) convertView.findViewById(R.id.iv_main_row_referral_received);
			holder.ivUnread = (ImageView) convertView.findViewById(R.id.iv_unread_row_referral_received);
			holder.ivReferralStatus = (ImageView) convertView.findViewById(R.id.iv_referral_status_row_referral_received);

			// Resolved only when a row is inflated, which is enough because themeId is fixed for
			// the life of the adapter.
			int id_img_unread = mContext.getResources().getIdentifier("@drawable/icon_unread_theme_" + themeId, null, "com.IBNISLAMIC");
			holder.ivUnread.setImageResource(id_img_unread);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		ReferralModel model = referralReceivedList.get(position);

		holder.tvDate.setText(CommonUtils.getTimeForUpdatedTime(model.getCreatedDate(), mContext));
		holder.tvMessage.setText(referralReceivedList.get(position).getMessage());
		holder.ivSubFilterImageView.setTag(position);
		holder.ivUserImage.setTag(position);

		// "3" gives the red icon, "2" the yellow one, and any other value, such as "1" or "", the
		// blue one.
		if (model.getReferralPriority().equalsIgnoreCase("3"))
		{
			holder.ivReferralStatus.setImageResource(R.drawable.ic_ref_red_uncheck);
		}
		else if (model.getReferralPriority().equalsIgnoreCase("2"))
		{
			holder.ivReferralStatus.setImageResource(R.drawable.ic_ref_yellow_uncheck);
		}
		else
		{
			holder.ivReferralStatus.setImageResource(R.drawable.ic_ref_blue_uncheck);
		}

		// Both branches set visibility because a recycled row may still carry the state of a
		// different referral.
		if (model.isRead())
		{
			holder.ivUnread.setVisibility(View.GONE);
		}
		else
		{
			holder.ivUnread.setVisibility(View.VISIBLE);
		}

		// For example, type user with listPos 0 hides the small user image and shows only the
		// recipient business image in the main view.
		if (type.equalsIgnoreCase(mContext.getString(R.string.param_user)))
		{
			if (listPos == 0)
			{
				holder.ivUserImage.setVisibility(View.GONE);
				application.imageLoader.displayImage(model.getToBusinessImage(), holder.ivMainImage, application.optionsBusiness);
			}
			else
			{
				holder.ivUserImage.setVisibility(View.VISIBLE);
				application.imageLoader.displayImage(model.getToPersonalImage(), holder.ivUserImage, application.optionsPerson);
				application.imageLoader.displayImage(model.getNetworkImagePath(), holder.ivMainImage, application.optionsNetwork);
			}
		}
		else if (type.equalsIgnoreCase(mContext.getString(R.string.param_enterprise)))
		{
			if (listPos == 0)
			{
				holder.ivUserImage.setVisibility(View.GONE);
				application.imageLoader.displayImage(model.getFromPersonalImage(), holder.ivMainImage, application.optionsPerson);
			}
			else
			{
				holder.ivUserImage.setVisibility(View.VISIBLE);
				application.imageLoader.displayImage(model.getNetworkImagePath(), holder.ivMainImage, application.optionsNetwork);
				application.imageLoader.displayImage(model.getFromPersonalImage(), holder.ivUserImage, application.optionsPerson);
			}
		}
		else if (type.equalsIgnoreCase(mContext.getString(R.string.param_network)))
		{
			// For network type the small user image is always hidden; listPos chooses between the
			// sender's personal image and the recipient business image.
			holder.ivUserImage.setVisibility(View.GONE);
			if (listPos == 0)
			{
				application.imageLoader.displayImage(model.getFromPersonalImage(), holder.ivMainImage, application.optionsPerson);
			}
			else
			{
				application.imageLoader.displayImage(model.getToBusinessImage(), holder.ivMainImage, application.optionsBusiness);
			}
		}

		holder.ivSubFilterImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable())
				{
					filterListener.onFilter(referralReceivedList.get(position).getFromBusinessId(), referralReceivedList.get(position).getToBusinessId());
				}
			}
		});

		// The row view's id is overwritten with its current position on every bind, so the row
		// click handler can find the model through v.getId().
		convertView.setId(position);

		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable())
				{
					Bundle bundle = new Bundle();
					bundle.putString(mContext.getString(R.string.intent_referral_id), referralReceivedList.get(v.getId()).getReferralId());
					if (listPos == 0)
					{
						bundle.putString(mContext.getString(R.string.intent_referral_type), "Referral Send");
					}
					else
					{
						bundle.putString(mContext.getString(R.string.intent_referral_type), "Referral Received");
					}

					// For network type only one side is checked: the sender's user id for the sent
					// list and the recipient's user id for the received list. These checks ignore
					// case.
					if (type.equalsIgnoreCase(mContext.getString(R.string.param_network)))
					{
						if (listPos == 0)
						{
							if (referralReceivedList.get(v.getId()).getUserId().equalsIgnoreCase(loginUserId))
							{
								if (CommonUtils.isNetworkAvailable(mContext))
								{
									Fragment fragment = new ReferralInfoFragment();
									fragment.setArguments(bundle);

									// Called inside the anonymous listener, getClass().getName()
									// gives the listener's class name, which is used as the
									// back-stack entry name.
									String backStateName = getClass().getName();
									FragmentManager fragmentManager = application.getSupportFragmentManager();
									FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
									// add, not replace, keeps the current fragment under the new
									// one, and addToBackStack lets Back remove the info screen.
									fragmentTransaction.add(R.id.container_body, fragment);
									fragmentTransaction.addToBackStack(backStateName);
									fragmentTransaction.commit();
								}
								else
								{
									CommonUtils.dialogWithOk(
											mContext,
											application.dbTableLangTranslation.getTranslateWord(languageId,
													mContext.getString(R.string.alert_no_internet)),
											application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
								}
							}
						}
						else
						{
							if (referralReceivedList.get(v.getId()).getToUserId().equalsIgnoreCase(loginUserId))
							{
								if (CommonUtils.isNetworkAvailable(mContext))
								{
									Fragment fragment = new ReferralInfoFragment();
									fragment.setArguments(bundle);

									String backStateName = getClass().getName();
									FragmentManager fragmentManager = application.getSupportFragmentManager();
									FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
									fragmentTransaction.add(R.id.container_body, fragment);
									fragmentTransaction.addToBackStack(backStateName);
									fragmentTransaction.commit();
								}
								else
								{
									CommonUtils.dialogWithOk(
											mContext,
											application.dbTableLangTranslation.getTranslateWord(languageId,
													mContext.getString(R.string.alert_no_internet)),
											application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
								}
							}
						}
					}
					else
					{
						// For user and enterprise types either party may open the referral, and
						// here the ids must match exactly, case included.
						if (referralReceivedList.get(v.getId()).getToUserId().equals(loginUserId)
								|| referralReceivedList.get(v.getId()).getUserId().equals(loginUserId))
						{
							if (CommonUtils.isNetworkAvailable(mContext))
							{
								Fragment fragment = new ReferralInfoFragment();
								fragment.setArguments(bundle);

								String backStateName = getClass().getName();
								FragmentManager fragmentManager = application.getSupportFragmentManager();
								FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
								fragmentTransaction.add(R.id.container_body, fragment);
								fragmentTransaction.addToBackStack(backStateName);
								fragmentTransaction.commit();
							}
							else
							{
								CommonUtils.dialogWithOk(
										mContext,
										application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
										application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
							}
						}
					}
				}
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's views so that a recycled row skips the findViewById lookups.
	 */
	private class ViewHolder
	{
		TextView tvMessage, tvDate;
		ImageView ivUserImage, ivSubFilterImageView, ivMainImage, ivUnread, ivReferralStatus;
	}
}
