/*
 * Binds EventAttendanceModel rows to a list of attendees, each showing a profile image, name,
 * country, email and a check mark when the person attends. The context must be the MainActivity,
 * whose shared imageLoader and optionsPerson load every profile picture. The theme id read from
 * Preferences in the constructor chooses the check-mark drawable when a row is first inflated.
 * Recycled rows reuse a Holder kept in the view's tag, and every bind resets the check-mark
 * visibility and all texts and images from the model at that position.
 */
package com.BririVik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.EventAttendanceModel;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

public class EventAttendeeListAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<EventAttendanceModel> eventAttendeeListModels;
	private int themeId, themeColor;
	private MainActivity application;
	
	public EventAttendeeListAdapter(Context context , RefreshListener refreshListener ,
			ArrayList<EventAttendanceModel> eventAttendeeListModels) {

		mContext = context;
		this.eventAttendeeListModels = eventAttendeeListModels;
		
		// This cast throws ClassCastException unless the adapter is built with the MainActivity
		// itself, because getView reads its imageLoader fields.
		application = (MainActivity) mContext;
		
		this.themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
		this.themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
		
	}

	@Override
	public int getCount() {
		return eventAttendeeListModels.size();
	}

	@Override
	public Object getItem(int arg0) {
		return eventAttendeeListModels.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder viewHolder;

		if (convertView == null) {
			viewHolder = new Holder();

			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.row_event_attendance, null);

			viewHolder.ivUserProfile = (ImageView) convertView
					.findViewById(R.id.row_network_iv_prsonal_profile_image);
			viewHolder.tvUserName = (IBNTextView) convertView
					.findViewById(R.id.row_network_tv_business_name);
			viewHolder.tvCountry = (IBNTextView) convertView
					.findViewById(R.id.row_network_tv_user_country);
			viewHolder.tvUserEmail = (IBNTextView) convertView
					.findViewById(R.id.row_network_tv_user_email);
			
			viewHolder.ivChecked = (ImageView) convertView
					.findViewById(R.id.row_event_attendee_iv_checked);

			// The drawable name is built from the theme id, e.g. theme 3 gives
			// "@drawable/icon_done_theme_3". It is set only at inflation, since the theme is read
			// once in the constructor and stays the same for every row.
			int id_img_check = mContext.getResources().getIdentifier("@drawable/icon_done_theme_"+themeId, null, "com.IBNISLAMIC");
			viewHolder.ivChecked.setImageResource(id_img_check);
			
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (Holder) convertView.getTag();
		}

		EventAttendanceModel model = eventAttendeeListModels.get(position);
		
		// Visibility is set on every bind in both branches, because a recycled row may still show
		// the previous person's check mark.
		if(model.getAttend()) {
			viewHolder.ivChecked.setVisibility(View.VISIBLE);
		} else {
			viewHolder.ivChecked.setVisibility(View.GONE);
		}
		
		// The image URL may arrive as the literal text "null" as well as a Java null; both cases
		// load the default person image.
		if (model.getUserProfileImageUrl() != null
				&& !model.getUserProfileImageUrl().equals("null")) {

			application.imageLoader.displayImage(
					model.getUserProfileImageUrl(),
					viewHolder.ivUserProfile, application.optionsPerson);

		} else {
			application.imageLoader
					.displayImage(
							"http://cdn.network.example/default/default_person_image.png",
							viewHolder.ivUserProfile, application.optionsPerson);
		}
		
		// The user id is stored on both the image and the name view, so a click handler can find
		// the user from the view alone.
		viewHolder.ivUserProfile.setTag(model.getUserId());
		viewHolder.tvUserName.setText(model.getUserName());
		viewHolder.tvCountry.setText(model.getUserCountry());
		viewHolder.tvUserEmail.setText(model.getUserEmail());
		viewHolder.tvUserName.setTag(model.getUserId());


		return convertView;
	}

	private class Holder {

		private ImageView ivUserProfile;
		private IBNTextView tvUserName;
		private IBNTextView tvCountry;
		private IBNTextView tvUserEmail;
		private ImageView ivChecked;

	}
}
