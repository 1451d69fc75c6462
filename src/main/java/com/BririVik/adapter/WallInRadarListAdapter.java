/*
 * Binds each followed profile of a wall to a list row that shows its name, translated ID label,
 * country, relative update time, type-specific image and an off-radar button drawn in the saved
 * theme color. Tapping the image opens the gallery fragment for the profile's type on the
 * MainActivity's container. When offline, the gallery opens only if the local gallery table for
 * that type already holds it. Tapping off-radar goes through offRadar into AsyncOffRadar, which
 * calls WSRemoveFollowed with the wall's id and the profile's type and id. On success it raises a
 * global timeline-refresh flag and notifies refreshListener, so the owner reloads the list.
 */
package com.BririVik.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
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
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.GroupGalleryFragment;
import com.BririVik.fragment.NetworkGalleryFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.MyWallFollow;
import com.BririVik.model.MyWallList;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSRemoveFollowed;

import java.util.ArrayList;

/**
 * Adapter for showing list of members in the radar of a wall
 *
 */
public class WallInRadarListAdapter extends BaseAdapter
{

	/**
	 * Called only after a successful removal, so the screen that owns this adapter can reload its
	 * data.
	 */
	private RefreshListener refreshListener;
	private Context mContext;
	/**
	 * Held by reference, so getCount and getView always read the owner's current list.
	 */
	private ArrayList<MyWallFollow> myWallLists;
	/**
	 * Same object as mContext, cast once; it supplies the translation table, image loader, display
	 * options, cached-gallery tables and fragment manager used below.
	 */
	private MainActivity application;
	/**
	 * Read once in the constructor, so a language change made later is not reflected until a new
	 * adapter is built.
	 */
	private String languageId = "";
	private int themeColor;
	/**
	 * Only its wallId is used, as the wall to remove a profile from.
	 */
	private MyWallList objMyWallList;

	/**
	 * The context must be a MainActivity, because it is cast at once; any other context throws
	 * ClassCastException here.
	 */
	public WallInRadarListAdapter(Context context, RefreshListener refreshListener, ArrayList<MyWallFollow> myWallLists, MyWallList objMyWallList)
	{
		mContext = context;
		this.myWallLists = myWallLists;
		this.objMyWallList = objMyWallList;
		this.refreshListener = refreshListener;
		application = (MainActivity) context;
		languageId = Preferences.getPreference(context, context.getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_color));
	}

	@Override
	public int getCount()
	{
		return myWallLists.size();
	}

	@Override
	public Object getItem(int arg0)
	{
		return myWallLists.get(arg0);
	}

	@Override
	public long getItemId(int position)
	{
		// Returns the position itself, so an id names a row slot and changes if items are inserted
		// or removed.
		return position;
	}

	/**
	 * Recycles rows through a Holder kept in the view tag, so every field, tag and listener is set
	 * again on each call; otherwise a recycled row would keep the previous profile's values.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		Holder holder;
		if(convertView == null)
		{
			holder = new Holder();
			// Inflating with a null parent means the row root's layout_ attributes are not applied
			// from the list.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.row_wall_in_radar_list, null);

			holder.ivWallInRadarMain = (ImageView) convertView.findViewById(R.id.ivWallInRadarMain);
			holder.tvWallInRadarName = (TextView) convertView.findViewById(R.id.tvWallInRadarName);
			holder.tvWallInRadarIBNId = (TextView) convertView.findViewById(R.id.tvWallInRadarIBNId);
			holder.tvWallInRadarCountry = (TextView) convertView.findViewById(R.id.tvWallInRadarCountry);
			holder.tvOffRadar = (TextView) convertView.findViewById(R.id.tvOffRadar);
			holder.tvTime = (TextView) convertView.findViewById(R.id.tv_time_row_wall_in_radar_list);

			convertView.setTag(holder);
		}
		else
		{
			holder = (Holder) convertView.getTag();
		}

		final MyWallFollow model = myWallLists.get(position);

		// The image tag holds the profile id, while the name and off-radar views carry the whole
		// model.
		holder.ivWallInRadarMain.setTag(model.profileId);
		holder.tvWallInRadarName.setText(model.name);
		// Only the "ID:" prefix goes through the translation table; the ibnId value is appended
		// unchanged after a space.
		holder.tvWallInRadarIBNId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.ibnId);

		// updatedDate must be non-null. When it is empty, tvTime is cleared.
		if(model.updatedDate.compareTo("") != 0)
		{
			holder.tvTime.setText(CommonUtils.getTimeForUpdatedTime(model.updatedDate, mContext));
		}
		else
		{
			holder.tvTime.setText("");
		}
		holder.tvWallInRadarCountry.setText(model.country);

		// The label is the translation of a string resource, looked up again on every bind.
		holder.tvOffRadar.setText(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getResources().getString(R.string.txt_off_radar)));
		holder.tvOffRadar.setTextColor(themeColor);
		// The click handler reads the item from this tag rather than the position, so each tap
		// acts on the profile bound to that row.
		holder.tvOffRadar.setTag(model);

		// Draws a 2-pixel border in the theme color; this requires the button's background to be a
		// GradientDrawable.
		Drawable background = holder.tvOffRadar.getBackground();
		((GradientDrawable) background).setStroke(2, themeColor);

		holder.tvWallInRadarName.setTag(model);

		/** display image **/

		String textBusiness = "BUSINESS";
		String textNetwork = "NETWORK";
		String textGroup = "GROUP";
		String textUser = "USER";

		if(model.profileType.equalsIgnoreCase(textUser))
		{
			// A null reference and the four-character text "null" are both treated as missing and
			// load a fixed default image for that type.
			if(model.imageUrl != null && !model.imageUrl.equals("null"))
			{
				application.imageLoader.displayImage(model.imageUrl, holder.ivWallInRadarMain, application.optionsPerson);
			}
			else
			{
				application.imageLoader.displayImage("http://upload.static.example/default/default_person_image.png", 
						holder.ivWallInRadarMain, application.optionsPerson);
			}
		}
		if(model.profileType.equalsIgnoreCase(textBusiness))
		{
			if(model.imageUrl != null && !model.imageUrl.equals("null"))
			{
				application.imageLoader.displayImage(model.imageUrl, holder.ivWallInRadarMain, application.optionsBusiness);
			}
			else
			{
				application.imageLoader.displayImage("http://upload.static.example/default/default-bizlogo-darker.png", 
						holder.ivWallInRadarMain, application.optionsBusiness);
			}
		}
		if(model.profileType.equalsIgnoreCase(textNetwork))
		{
			if(model.imageUrl != null && !model.imageUrl.equals("null"))
			{
				application.imageLoader.displayImage(model.imageUrl, holder.ivWallInRadarMain, application.optionsNetwork);
			}
			else
			{
				application.imageLoader.displayImage("http://upload.static.example/default/default-clublogo-darker.png", 
						holder.ivWallInRadarMain, application.optionsNetwork);
			}
		}
		if(model.profileType.equalsIgnoreCase(textGroup))
		{
			if(model.imageUrl != null && !model.imageUrl.equals("null"))
			{
				application.imageLoader.displayImage(model.imageUrl, holder.ivWallInRadarMain, application.optionsGroup);
			}
			else
			{
				application.imageLoader.displayImage("http://upload.static.example/default/default-group-darker.png", 
						holder.ivWallInRadarMain, application.optionsGroup);
			}
		}

		// The click is ignored unless CommonUtils.isClickEnable allows it. Each type follows the
		// same three steps: online opens the gallery; offline opens it only if the matching local
		// table has it; otherwise a translated no-internet dialog is shown.
		holder.ivWallInRadarMain.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				if(CommonUtils.isClickEnable())
				{

					 // For example, type "user" while online builds UserGalleryFragment with the
					 // profile id under the intent_user_id key.
					 if(model.profileType.equalsIgnoreCase("USER"))
					{
						 if(CommonUtils.isNetworkAvailable(mContext)){
						 
						 	Fragment fragment = new UserGalleryFragment();
							Bundle bundle = new Bundle();
							bundle.putString(mContext.getString(R.string.intent_user_id), model.profileId);
							fragment.setArguments(bundle);
							// Inside the anonymous listener, this is the listener, so the
							// back-stack entry is named after that anonymous class and not after
							// the adapter.
							String backStateName = this.getClass().getName();
							FragmentManager fragmentManager = application.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							// Uses add rather than replace, so the current fragment stays under
							// the gallery and Back returns to it.
							fragmentTransaction.add(R.id.container_body, fragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						 } else {
							 
							 // Offline, the user gallery opens only when the local user gallery
							 // table already holds this profile id.
							 if(application.dbTableUserGallery.isGalleryAvailable(model.profileId)){
								 
								 Fragment fragment = new UserGalleryFragment();
									Bundle bundle = new Bundle();
									bundle.putString(mContext.getString(R.string.intent_user_id), model.profileId);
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
					} 
					else if(model.profileType.equalsIgnoreCase("BUSINESS"))
					{
						if(CommonUtils.isNetworkAvailable(mContext)){
						 
						 	Fragment fragment = new BusinessGalleryFragment();
							Bundle bundle = new Bundle();
							// Business galleries take the profile id under the
							// intent_enterprise_id key.
							bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.profileId);
							fragment.setArguments(bundle);
							String backStateName = this.getClass().getName();
							FragmentManager fragmentManager = application.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, fragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						 } else {
							 
							 // Offline, the business gallery opens only if the local business
							 // gallery table has this id.
							 if(application.dbTableBusinessGallery.isGalleryAvailable(model.profileId)){
								 
								 Fragment fragment = new BusinessGalleryFragment();
									Bundle bundle = new Bundle();
									bundle.putString(mContext.getString(R.string.intent_enterprise_id), model.profileId);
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
					} 
					else if(model.profileType.equalsIgnoreCase("NETWORK"))
					{
						if(CommonUtils.isNetworkAvailable(mContext)){
						 
						 	Fragment fragment = new NetworkGalleryFragment();
							Bundle bundle = new Bundle();
							// Network galleries take the profile id under the intent_network_id
							// key.
							bundle.putString(mContext.getString(R.string.intent_network_id), model.profileId);
							fragment.setArguments(bundle);
							String backStateName = this.getClass().getName();
							FragmentManager fragmentManager = application.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, fragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						 } else {
							 
							 // Offline, the network gallery opens only if the local network
							 // gallery table has this id.
							 if(application.dbTableNetworkGallery.isGalleryAvailable(model.profileId)){
								 
								 Fragment fragment = new NetworkGalleryFragment();
									Bundle bundle = new Bundle();
									bundle.putString(mContext.getString(R.string.intent_network_id), model.profileId);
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
					} 
					else if(model.profileType.equalsIgnoreCase("GROUP"))
					{
						if(CommonUtils.isNetworkAvailable(mContext)){
						 
						 	Fragment fragment = new GroupGalleryFragment();
							Bundle bundle = new Bundle();
							// Group galleries take the profile id under the intent_group_id key.
							bundle.putString(mContext.getString(R.string.intent_group_id), model.profileId);
							fragment.setArguments(bundle);
							String backStateName = this.getClass().getName();
							FragmentManager fragmentManager = application.getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, fragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						 } else {
							 
							 // For example, type "GROUP" while offline with no cached entry in the
							 // group gallery table falls to the no-internet dialog below, and no
							 // fragment is added.
							 if(application.dbTableGroupGallery.isGalleryAvailable(model.profileId)){
								 
								 Fragment fragment = new GroupGalleryFragment();
									Bundle bundle = new Bundle();
									bundle.putString(mContext.getString(R.string.intent_group_id), model.profileId);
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
					}
				}
			}
		});

		// Throttled by the same isClickEnable check as the image click.
		holder.tvOffRadar.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				if(CommonUtils.isClickEnable())
				{

					// The tag is set to the bound MyWallFollow in getView, so the cast matches
					// what was stored.
					MyWallFollow objMyFollowedList = (MyWallFollow) v.getTag();
					offRadar(objMyFollowedList);

				}
			}
		});

		return convertView;
	}

	private class Holder
	{
		private ImageView ivWallInRadarMain;
		private TextView tvWallInRadarName, tvWallInRadarIBNId, tvWallInRadarCountry, tvOffRadar, tvTime;
	}

	/**
	 * Checks connectivity before starting the task, so offline taps show a dialog and no request
	 * is made.
	 */
	public void offRadar(MyWallFollow objMyFollowedList)
	{
		if(CommonUtils.isNetworkAvailable(mContext))
		{
			new AsyncOffRadar(objMyFollowedList).execute();
		}
		else
		{
			CommonUtils.dialogWithOk(mContext,
				application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
			application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
		}
	}

	/**
	 * onPreExecute and onPostExecute run on the UI thread and doInBackground on a worker thread.
	 * The service object is kept in a field so that onPostExecute can read its message after the
	 * call.
	 */
	private class AsyncOffRadar extends AsyncTask<Void, Void, Integer>
	{

		private ProgressDialog progressDialog;
		private WSRemoveFollowed wsRemoveFollowed;
		private MyWallFollow myWallFollow;

		/**
		 * Takes the row's model at tap time, so later rebinding of the row does not change which
		 * profile is removed.
		 */
		public AsyncOffRadar(MyWallFollow myWallFollow)
		{
			this.myWallFollow = myWallFollow;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The dialog is shown before the request starts and stays up until onPostExecute
			// dismisses it.
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params)
		{

			// Built on the worker thread; its getMessage text is read later on the UI thread for
			// the failure and authentication dialogs.
			wsRemoveFollowed = new WSRemoveFollowed(mContext);
			// Sends the wall id with the profile's type and id; the returned code picks the branch
			// in onPostExecute.
			return wsRemoveFollowed.executeWebservice(objMyWallList.wallId, myWallFollow.profileType, myWallFollow.profileId);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);

			// Dismissed before any result handling, so each outcome, including an unmatched code,
			// removes the progress dialog.
			if(progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}

			// Four result codes are handled; any other code shows nothing beyond dismissing the
			// progress dialog.
			if(result == Const.RESULT_SUCCESS)
			{
				// The global flag is set before the listener runs, so the wall timeline screen can
				// see it when it next checks.
				Global.IsWallTimelineFragmentRefresh = true;
				refreshListener.onRefresh();
			}
			else if(result == Const.RESULT_FAIL)
			{
				// Shows the server's own message, translated, with a translated OK button.
				CommonUtils.dialogWithOk(mContext,
				application.dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFollowed.getMessage()),
				application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
			else if(result == Const.AUTH_FAIL)
			{
				((MainActivity) mContext).dialogAuthenticationFail(mContext,
				application.dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFollowed.getMessage()),
				application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
			else if(result == Const.SERVER_EXCEPTION)
			{
				// A server exception shows a fixed translated server-error text instead of the
				// service message.
				CommonUtils.dialogWithOk(mContext,
				application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)),
				application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
		}
	}

}
