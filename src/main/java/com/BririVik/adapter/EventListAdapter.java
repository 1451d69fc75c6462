/*
 * Feeds a list of events into recycled row views. getView copies each EventListModel into a
 * ViewHolder, picks theme icons and a placeholder image for the event type, and sets click
 * handlers on the row. Tapping the name or the image opens the gallery fragment that matches the
 * event type. Tapping the row opens the event view, with an ownership flag read from the row tag.
 * Tapping the delete icon opens showWithdrawConfirmationDialog, which starts AsyncDeleteEvent, and
 * a successful delete calls the RefreshListener. The user id, language id and theme values are
 * read once in the constructor, so a later change to those preferences needs a new adapter.
 */
package com.BririVik.adapter;

import android.app.Activity;
import android.app.AlertDialog;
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
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.EventViewFragment;
import com.BririVik.fragment.GroupGalleryFragment;
import com.BririVik.fragment.NetworkGalleryFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.EventListModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSDeleteEvent;

import java.util.ArrayList;

public class EventListAdapter extends BaseAdapter{
	/**
	 * Held by reference, not copied, and read on every getCount and getView call. Changes the
	 * caller makes to this list appear once the list view redraws, for example after
	 * notifyDataSetChanged.
	 */
	private ArrayList<EventListModel> eventList;
	private LayoutInflater mInflater;
	private Activity mContext;
	private RefreshListener refreshListener;
	/**
	 * Compared with each event's owner id to decide whether the delete icon shows and whether the
	 * row is flagged as owned.
	 */
	private String loginUserId="";
	private String languageId="";
	/**
	 * When true, the delete, pending and global icons are hidden with GONE on every row, whatever
	 * the event's ownership or publish state.
	 */
	private boolean isFromSearch = false;
	/**
	 * The drawable ids here and in the next fields stay 0 until the first row is inflated, because
	 * getView resolves them only on that path.
	 */
	private int id_img_event_user;
	private int id_img_event_business;// E & B
	private int id_img_event_network; // N
	private int id_img_event_group; // G
	/**
	 * The same object as mContext, cast once so the translation table, gallery tables, image
	 * loader and fragment manager can be reached.
	 */
	private MainActivity application;
	private int id_pending;
	private int id_delete;
	private int id_global;
	private int themeId;
	private int themeColor;
	
	/**
	 * The context must be a MainActivity, or the cast below throws ClassCastException. The
	 * preferences are read here and not per row, so every row in this adapter uses the same user,
	 * language and theme.
	 */
	public EventListAdapter(Activity context, RefreshListener refreshListener, ArrayList<EventListModel> eventList, boolean isFromSearch){
		mContext = context;
		mInflater = LayoutInflater.from(mContext);
		this.refreshListener = refreshListener;
		this.eventList =eventList;
		this.isFromSearch = isFromSearch;
		application=((MainActivity)mContext);
		loginUserId=Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
		languageId=Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
		themeId = Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_id));
		themeColor=Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_color));
    }

	
	@Override
	public int getCount() {
		// Row count follows the live list size, so an empty list gives an empty view.
		return eventList.size();
	}

	@Override
	public Object getItem(int index) {
		return eventList.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The position doubles as the id, so ids are not stable when items are inserted or
		// removed.
		return index;
	}

	
	@Override
	public View getView(final int position, View v, ViewGroup container) {
		// A holder is created only when the list view supplies no recycled row. Otherwise the
		// holder stored as the view's tag is reused, which saves repeated findViewById calls.
		ViewHolder holder;
		if (v == null) {
			
			// The parent is passed as null, so layout params declared on the row's root element
			// are not applied.
			v = mInflater.inflate(R.layout.row_event_list, null);
			
			holder = new ViewHolder();
			
			holder.llMainLayout=(LinearLayout)v.findViewById(R.id.event_list_row_layout);
			holder.txtEventTitle = (TextView) v.findViewById(R.id.event_list_row_tv_event_title);
			holder.tvName = (TextView) v.findViewById(R.id.event_list_row_tv_name);
			holder.txtEventStartDay = (TextView) v.findViewById(R.id.event_list_row_tv_start_date);
			holder.txtEventEndDay = (TextView) v.findViewById(R.id.event_list_row_tv_end_date);
			holder.tvEventVenue = (TextView) v.findViewById(R.id.event_list_row_tv_ples);
			holder.txtEventStartDayTag = (TextView) v.findViewById(R.id.event_list_row_tv_tag_start_date);
			holder.txtEventEndDayTag = (TextView) v.findViewById(R.id.event_list_row_tv_tag_end_date);
			holder.tvEventVenueTag = (TextView) v.findViewById(R.id.tv_tag_venue_event_type_row_event_list);
			holder.ivEventVenueTag=(ImageView)v.findViewById(R.id.iv_tag_venue_event_type_row_event_list);
			
			holder.ivDelete=(ImageView)v.findViewById(R.id.event_list_row_iv_delet);
			holder.ivPublish=(ImageView)v.findViewById(R.id.event_list_row_iv_publish);
			holder.ivGloballyPublish=(ImageView)v.findViewById(R.id.event_list_row_iv_publish_globally);
			holder.ivEventType=(ImageView)v.findViewById(R.id.event_list_row_iv_event_type);
			
			// Set once per inflation, which is enough because themeColor is fixed for the
			// adapter's lifetime.
			holder.tvName.setTextColor(themeColor);
			
			 // Each drawable is looked up by a name built from themeId. For example, themeId 3
			 // gives icon_pending_theme_3. getIdentifier returns 0 when no such resource exists.
			 // The results go into adapter fields shared by all rows, which works because themeId
			 // does not change after construction.
			 id_pending   = mContext.getResources().getIdentifier("@drawable/icon_pending_theme_"+themeId   , null, "com.IBNISLAMIC"); 
			 id_delete    = mContext.getResources().getIdentifier("@drawable/icon_cross_theme_"+themeId     , null, "com.IBNISLAMIC"); 
			 id_global    = mContext.getResources().getIdentifier("@drawable/icon_global_theme_"+themeId    , null, "com.IBNISLAMIC");
			 id_img_event_user    = mContext.getResources().getIdentifier("@drawable/icon_event_person_theme_"+themeId    , null, "com.IBNISLAMIC");
			 id_img_event_business    = mContext.getResources().getIdentifier("@drawable/icon_event_business_theme_"+themeId    , null, "com.IBNISLAMIC");
			 id_img_event_network    = mContext.getResources().getIdentifier("@drawable/icon_event_network_theme_"+themeId    , null, "com.IBNISLAMIC");
			 id_img_event_group    = mContext.getResources().getIdentifier("@drawable/icon_event_group_theme_"+themeId    , null, "com.IBNISLAMIC");
			
			v.setTag(holder);
			
		} else {
			holder = (ViewHolder) v.getTag();
		}
		
		// Re-applied on every bind, so a recycled row always shows the current theme icons.
		holder.ivDelete.setBackgroundResource(id_delete);
		holder.ivPublish.setBackgroundResource(id_pending);
		holder.ivGloballyPublish.setBackgroundResource(id_global);
		
		// The image view's tag holds the row position.
		holder.ivEventType.setTag(position);
				
		holder.txtEventTitle.setText(eventList.get(position).getEventTitle());
		// Both dates pass through CommonUtils.getDateTimeFormet with format code 1 before display.
		holder.txtEventStartDay.setText(CommonUtils.getDateTimeFormet(eventList.get(position).getEventStartDate(), 1));
		holder.txtEventEndDay.setText(CommonUtils.getDateTimeFormet(eventList.get(position).getEventEndDate(), 1));
		holder.tvEventVenue.setText(eventList.get(position).getEventPlace());
		// The name is wrapped in parentheses, so a name such as Club shows as "(Club)".
		holder.tvName.setText("("+eventList.get(position).getName()+")");
		// The labels are translated on every bind for the stored language id, and " : " is
		// appended to each.
		holder.txtEventStartDayTag.setText(application.dbTableLangTranslation.getTranslateWord(languageId,"From") + " : ");
		holder.txtEventEndDayTag.setText(application.dbTableLangTranslation.getTranslateWord(languageId,"To") + " : ");
		holder.tvEventVenueTag.setText(application.dbTableLangTranslation.getTranslateWord(languageId,"Venue") + " : ");
		// The type letter, matched case-insensitively, picks the loader options, the fallback
		// image and the venue icon. E and B share the business branch, and the other branches
		// handle N, P and G. A type outside these letters leaves the image view and venue icon as
		// they were.
		if (eventList.get(position).getEventType().equalsIgnoreCase("E") || eventList.get(position).getEventType().equalsIgnoreCase("B")) 
		{
			// An image URL counts as missing when it is null, empty, or the literal text "null" in
			// any letter case. A missing URL makes the code load a fixed default image with the
			// same options.
			if (eventList.get(position).getImageUrl() != null
					&& !eventList.get(position).getImageUrl().equalsIgnoreCase("")
					&& !eventList.get(position).getImageUrl().equalsIgnoreCase(
							"null")) 
			{
				application.imageLoader.displayImage(eventList.get(position).getImageUrl(),holder.ivEventType,application.optionsBusiness);
			} 
			else 
			{
				application.imageLoader.displayImage("http://uploads.eventapp.example/default/default-bizlogo-darker.png",holder.ivEventType,application.optionsBusiness);
			}
			holder.ivEventVenueTag.setImageResource(id_img_event_business);
		} 
		else if (eventList.get(position).getEventType().equalsIgnoreCase("N")) 
		{
			if (eventList.get(position).getImageUrl() != null
					&& !eventList.get(position).getImageUrl().equalsIgnoreCase("")
					&& !eventList.get(position).getImageUrl().equalsIgnoreCase(
							"null")) 
			{
				application.imageLoader.displayImage(eventList.get(position).getImageUrl(),holder.ivEventType,application.optionsNetwork);
			} 
			else 
			{
				application.imageLoader.displayImage("http://uploads.eventapp.example/default/default-clublogo-darker.png",holder.ivEventType,application.optionsNetwork);
			}
			holder.ivEventVenueTag.setImageResource(id_img_event_network);
		} 
		else if (eventList.get(position).getEventType().equalsIgnoreCase("P")) 
		{
			if (eventList.get(position).getImageUrl() != null
					&& !eventList.get(position).getImageUrl().equalsIgnoreCase("")
					&& !eventList.get(position).getImageUrl().equalsIgnoreCase(
							"null")) 
			{
				application.imageLoader.displayImage(eventList.get(position).getImageUrl(),holder.ivEventType,application.optionsPerson);
			} 
			else 
			{
				application.imageLoader.displayImage("http://uploads.eventapp.example/default/default_person_image.png",holder.ivEventType,application.optionsPerson);
			}
			holder.ivEventVenueTag.setImageResource(id_img_event_user);
		} 
		else if (eventList.get(position).getEventType().equalsIgnoreCase("G")) 
		{
			if (eventList.get(position).getImageUrl() != null
					&& !eventList.get(position).getImageUrl().equalsIgnoreCase("")
					&& !eventList.get(position).getImageUrl().equalsIgnoreCase(
							"null")) 
			{
				application.imageLoader.displayImage(eventList.get(position).getImageUrl(),holder.ivEventType,application.optionsGroup);
			} 
			else 
			{
				application.imageLoader.displayImage("http://uploads.eventapp.example/default/default-group-darker.png",holder.ivEventType,application.optionsGroup);
			}
			holder.ivEventVenueTag.setImageResource(id_img_event_group);
		}

		// The pending icon shows only for unpublished events. INVISIBLE keeps its space in the
		// layout, so the other icons do not shift.
		if(!eventList.get(position).isPublish()) {
			holder.ivPublish.setVisibility(View.VISIBLE);
		} else {
			holder.ivPublish.setVisibility(View.INVISIBLE);
		}
		
		// Shown only when the event is published globally, again with INVISIBLE so the row layout
		// stays steady.
		if(eventList.get(position).isPublishGlobally()) {
			holder.ivGloballyPublish.setVisibility(View.VISIBLE);
		} else {
			holder.ivGloballyPublish.setVisibility(View.INVISIBLE);
		}
		
		// The delete click handler reads the event id back from this tag, so it must be set before
		// any tap can occur.
		holder.ivDelete.setTag(eventList.get(position).getEventId());
		// The row tag tells the event view whether the logged-in user owns the event
		if(loginUserId.equals(eventList.get(position).getOwnerId())){
			// The string tag "true" or "false" set here and below is passed unchanged as the
			// isOwner argument when the row is tapped.
			holder.ivDelete.setVisibility(View.VISIBLE);
			holder.llMainLayout.setTag("true");
		}else{
			holder.ivDelete.setVisibility(View.INVISIBLE);
			holder.llMainLayout.setTag("false");
		}
		// This runs after the ownership and publish checks so that GONE overrides them in search
		// mode and frees the icons' space.
		if(isFromSearch){
			holder.ivDelete.setVisibility(View.GONE);
			holder.ivPublish.setVisibility(View.GONE);
			holder.ivGloballyPublish.setVisibility(View.GONE);
		}
		
		// Listeners are replaced on every bind, so a recycled row's handlers always use the final
		// position captured for its current item.
		holder.ivDelete.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both CommonUtils checks must pass before the confirmation dialog opens. The
				// event id comes from the tapped view's tag, not from position.
				if(CommonUtils.isClickEnable()){
					if(CommonUtils.checkOfflineActions(mContext)){
						showWithdrawConfirmationDialog(v.getTag().toString());
					}
				}
			}
		});
		
		// Tapping the name shows the same gallery navigation as tapping the event image below,
		// chosen by event type.
		holder.tvName.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable())
				{
					if (eventList.get(position).getEventType().equalsIgnoreCase("P"))
					{
						// When online, the gallery opens at once. When offline, it opens only if
						// the matching local gallery table has an entry for this id. Otherwise a
						// translated no-internet dialog is shown.
						if(CommonUtils.isNetworkAvailable(mContext))
						{
							Fragment fragment = new UserGalleryFragment();

							Bundle bundle = new Bundle();
							// The user id from getId is what the gallery receives, under the
							// intent_user_id key.
							bundle.putString(mContext.getString(R.string.intent_user_id),eventList.get(position).getId());
							fragment.setArguments(bundle);
							// getClass() here is the anonymous listener class, so its name is the
							// back stack entry name.
							String backStateName = getClass().getName();
							FragmentManager fragmentManager = application.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							// The fragment is added, not replaced, so the list stays underneath
							// and back navigation returns to it.
							fragmentTransaction.add(R.id.container_body, fragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						}
						else
						{
							if(application.dbTableUserGallery.isGalleryAvailable(eventList.get(position).getId()))
							{
								Fragment fragment = new UserGalleryFragment();
								
								Bundle bundle = new Bundle();
								bundle.putString(mContext.getString(R.string.intent_user_id),eventList.get(position).getId());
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
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)),
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok))
										);
							}
						}
					
					}
					else if (eventList.get(position).getEventType().equalsIgnoreCase("E") || eventList.get(position).getEventType().equalsIgnoreCase("B")) 
					{
						if(CommonUtils.isNetworkAvailable(mContext))
						{
							Fragment fragment = new BusinessGalleryFragment();

							Bundle bundle = new Bundle();
							// Business events pass the same getId value under the
							// intent_enterprise_id key instead.
							bundle.putString(mContext.getString(R.string.intent_enterprise_id),eventList.get(position).getId());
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
							if(application.dbTableBusinessGallery.isGalleryAvailable(eventList.get(position).getId()))
							{
								Fragment fragment = new BusinessGalleryFragment();
								
								Bundle bundle = new Bundle();
								bundle.putString(mContext.getString(R.string.intent_enterprise_id),eventList.get(position).getId());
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
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)),
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok))
										);
							}
						}
					}
					else if (eventList.get(position).getEventType().equalsIgnoreCase("N"))
					{
						if(CommonUtils.isNetworkAvailable(mContext))
						{
							Fragment fragment = new NetworkGalleryFragment();

							Bundle bundle = new Bundle();
							// Network events pass the id under intent_network_id.
							bundle.putString(mContext.getString(R.string.intent_network_id),eventList.get(position).getId());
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
							if(application.dbTableNetworkGallery.isGalleryAvailable(eventList.get(position).getId()))
							{
								Fragment fragment = new NetworkGalleryFragment();
								
								Bundle bundle = new Bundle();
								bundle.putString(mContext.getString(R.string.intent_network_id),eventList.get(position).getId());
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
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)),
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok))
										);
							}
						}
					
					}else if (eventList.get(position).getEventType().equalsIgnoreCase("G"))
					{
						if(CommonUtils.isNetworkAvailable(mContext))
						{
							Fragment fragment = new GroupGalleryFragment();

							Bundle bundle = new Bundle();
							// Group events pass the id under intent_group_id.
							bundle.putString(mContext.getString(R.string.intent_group_id),eventList.get(position).getId());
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
							if(application.dbTableGroupGallery.isGalleryAvailable(eventList.get(position).getId()))
							{
								Fragment fragment = new GroupGalleryFragment();
								
								Bundle bundle = new Bundle();
								bundle.putString(mContext.getString(R.string.intent_group_id),eventList.get(position).getId());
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
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)),
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok))
										);
							}
						}
					}
				}
			}
		});
		
		// The image tap repeats the name tap's type dispatch, with the same offline fallback to
		// cached galleries.
		holder.ivEventType.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable())
				{
					if (eventList.get(position).getEventType().equalsIgnoreCase("P"))
					{
						if(CommonUtils.isNetworkAvailable(mContext))
						{
							Fragment fragment = new UserGalleryFragment();

							Bundle bundle = new Bundle();
							bundle.putString(mContext.getString(R.string.intent_user_id),eventList.get(position).getId());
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
							if(application.dbTableUserGallery.isGalleryAvailable(eventList.get(position).getId()))
							{
								Fragment fragment = new UserGalleryFragment();
								
								Bundle bundle = new Bundle();
								bundle.putString(mContext.getString(R.string.intent_user_id),eventList.get(position).getId());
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
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)),
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok))
										);
							}
						}
					
					}
					else if (eventList.get(position).getEventType().equalsIgnoreCase("E") || eventList.get(position).getEventType().equalsIgnoreCase("B")) 
					{
						if(CommonUtils.isNetworkAvailable(mContext))
						{
							Fragment fragment = new BusinessGalleryFragment();

							Bundle bundle = new Bundle();
							bundle.putString(mContext.getString(R.string.intent_enterprise_id),eventList.get(position).getId());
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
							if(application.dbTableBusinessGallery.isGalleryAvailable(eventList.get(position).getId()))
							{
								Fragment fragment = new BusinessGalleryFragment();
								
								Bundle bundle = new Bundle();
								bundle.putString(mContext.getString(R.string.intent_enterprise_id),eventList.get(position).getId());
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
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)),
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok))
										);
							}
						}
					}
					else if (eventList.get(position).getEventType().equalsIgnoreCase("N"))
					{
						if(CommonUtils.isNetworkAvailable(mContext))
						{
							Fragment fragment = new NetworkGalleryFragment();

							Bundle bundle = new Bundle();
							bundle.putString(mContext.getString(R.string.intent_network_id),eventList.get(position).getId());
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
							if(application.dbTableNetworkGallery.isGalleryAvailable(eventList.get(position).getId()))
							{
								Fragment fragment = new NetworkGalleryFragment();
								
								Bundle bundle = new Bundle();
								bundle.putString(mContext.getString(R.string.intent_network_id),eventList.get(position).getId());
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
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)),
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok))
										);
							}
						}
					
					}else if (eventList.get(position).getEventType().equalsIgnoreCase("G"))
					{
						if(CommonUtils.isNetworkAvailable(mContext))
						{
							Fragment fragment = new GroupGalleryFragment();

							Bundle bundle = new Bundle();
							bundle.putString(mContext.getString(R.string.intent_group_id),eventList.get(position).getId());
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
							if(application.dbTableGroupGallery.isGalleryAvailable(eventList.get(position).getId()))
							{
								Fragment fragment = new GroupGalleryFragment();
								
								Bundle bundle = new Bundle();
								bundle.putString(mContext.getString(R.string.intent_group_id),eventList.get(position).getId());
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
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)),
										application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok))
										);
							}
						}
					
					}
				}
			}
		});

		// The row tap requires both CommonUtils checks and a network connection. Unlike the
		// gallery taps, it has no offline path and shows the no-internet dialog instead.
		holder.llMainLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(CommonUtils.isClickEnable()){
					if(CommonUtils.checkOfflineActions(mContext)){

						if(CommonUtils.isNetworkAvailable(mContext))
						{
							Fragment fragment = new EventViewFragment();

							Bundle bundle = new Bundle();
							bundle.putString(mContext.getString(R.string.param_eventId),eventList.get(position).getEventId());
							// view is llMainLayout, so its tag is the "true" or "false" string set
							// during binding.
							bundle.putString(mContext.getString(R.string.param_isOwner),view.getTag().toString());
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
									application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)),
									application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok))
							);
						}
					}
				}
			}
		});
		return v;
	}

	/**
	 * Holds the child views of one row so rebinding avoids repeated lookups. One instance is
	 * stored as each inflated row's tag.
	 */
	private class ViewHolder{
		private TextView txtEventTitle,tvEventVenue,txtEventStartDay,txtEventEndDay,
				txtEventStartDayTag, txtEventEndDayTag, tvEventVenueTag,tvName;
		private ImageView ivDelete,ivPublish,ivGloballyPublish,ivEventType,ivEventVenueTag;
		private LinearLayout llMainLayout;
	}
	
	/**
	 * Builds a confirmation dialog whose message and buttons are translated. The Yes button starts
	 * the delete for eventId.
	 */
	private void showWithdrawConfirmationDialog(final String eventId){
		final AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
		mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);

		String message=application.dbTableLangTranslation.getTranslateWord(languageId, 
				mContext.getString(R.string.alert_delete_event));
		// When no translation is returned, the untranslated resource string is used, so the dialog
		// never shows an empty message.
		if (TextUtils.isEmpty(message)) {
			message=mContext.getString(R.string.alert_delete_event);
		}
		mBuilder.setMessage(message);

		mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId, 
				mContext.getString(android.R.string.yes)), 
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Connectivity is checked again when Yes is tapped, because it may have
						// changed while the dialog was open.
						if(CommonUtils.isNetworkAvailable(mContext))
						{
							new AsyncDeleteEvent(eventId).execute();	
						}
						else
						{
							CommonUtils.dialogWithOk(
									mContext,
									application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_no_internet)),
									application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok))
									);
						}
						
					}
				});

		// The Cancel handler does nothing, so tapping it only closes the dialog.
		mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId, 
				mContext.getString(android.R.string.cancel)), 
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog alert = mBuilder.create();
		alert.show();

		// AlertDialog creates its buttons only once shown, so the theme color has to be applied
		// after show().
		Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		nbutton.setTextColor(themeColor);

		Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextColor(themeColor);
	}
	
	/**
	 * Runs the delete web service off the main thread. The returned status code is then handled on
	 * the main thread, where dialogs and the refresh callback can touch the UI.
	 */
	private class AsyncDeleteEvent extends AsyncTask<Void, Void, Integer> {
		private String eventId;
		private WSDeleteEvent wsDeleteEvent;

		public AsyncDeleteEvent(String event_id) {
			eventId = event_id;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// The service object is kept in a field so onPostExecute can read its message for the
			// failure dialogs.
			wsDeleteEvent = new WSDeleteEvent(mContext);
			// The returned Integer is one of the Const status codes checked in onPostExecute.
			return wsDeleteEvent.executeWebservice(eventId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// On success, the list is refreshed through the listener instead of removing the item
			// here. A code matching none of the four branches produces no feedback.
			if(result == Const.RESULT_SUCCESS){
				refreshListener.onRefresh();
			} else if(result == Const.RESULT_FAIL) {
				// The failure dialog shows the service's own message, passed through the
				// translation table.
				CommonUtils.dialogWithOk(
						mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId,wsDeleteEvent.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
			} else if(result == Const.AUTH_FAIL) {
				((MainActivity) mContext).dialogAuthenticationFail(
						mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId,wsDeleteEvent.getMessage()),
						application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
			} else if (result == Const.SERVER_EXCEPTION) {
				// A server exception shows a fixed translated server-error text instead of the
				// service message.
				CommonUtils.dialogWithOk(
						mContext,
						application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_server_error)),
						application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
			}
		}
	}
	
}
