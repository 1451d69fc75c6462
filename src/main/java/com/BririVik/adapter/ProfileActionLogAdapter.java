/*
 * Shows a profile's action settings as rows, each with a name and an on/off toggle, and saves each
 * toggle to the server. getView labels a row "off" with the off icon when its value is exactly "0"
 * and "on" otherwise. A tap on the value flips the model between "0" and "1" and redraws the row
 * at once. It then copies that row's passing name and new status into the adapter-wide actionType
 * and status fields and starts an AsyncUpdateRequestStatus. That task sends profileId,
 * profileType, actionType and status to WSUpdateWallActionSettingForProfile and only shows a
 * dialog when the result is not success.
 */
package com.BririVik.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.model.ProfileLogModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSUpdateWallActionSettingForProfile;

import java.util.ArrayList;

/**
 * ------------- ProfileActionLogAdapter ---------------
 * ------------- this adapter is used to show action log of profile ---------------
 */

public class ProfileActionLogAdapter extends BaseAdapter
{
	private Context mContext;
	private LayoutInflater mInflater;
	private MainActivity application;
	/**
	 * Created anew in each doInBackground and kept as a field so onPostExecute can read
	 * getMessage() from the same instance that made the request.
	 */
	private WSUpdateWallActionSettingForProfile wsUpdateWallActionSettingForProfile;
	private ArrayList<ProfileLogModel> arrayList;

	/**
	 * Drawable ids looked up by name once in the constructor; getIdentifier returns 0 when no
	 * match exists, and a 0 passed to setCompoundDrawablesWithIntrinsicBounds draws no icon.
	 */
	private int id_img_on = 0;
	private int id_img_off = 0;

	private String languageId = "";
	private String profileId = "";
	private String profileType = "";
	/**
	 * Every row's click handler writes these two shared fields, and doInBackground reads whatever
	 * values they hold when it runs.
	 */
	private String actionType = "";
	private String status = "";

	/**
	 * The context is cast to MainActivity, so any other Context type throws ClassCastException
	 * here. The language id is read once, so a later language change is not seen by an existing
	 * adapter.
	 */
	public ProfileActionLogAdapter(Context context, ArrayList<ProfileLogModel> arraylist, String profileId, String profileType)
	{
		mContext = context;
		application = (MainActivity) mContext;
		arrayList = arraylist;
		this.profileId = profileId;
		this.profileType = profileType;
		mInflater = LayoutInflater.from(mContext);

		languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));

		id_img_on = mContext.getResources().getIdentifier("@drawable/ic_on_white", null, "com.IBNISLAMIC");
		id_img_off = mContext.getResources().getIdentifier("@drawable/ic_off_white", null, "com.IBNISLAMIC");
	}

	@Override
	public int getCount()
	{
		return arrayList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		final ViewHolder holder;

		// Only a new row inflates the layout and looks up its views; a recycled row takes its
		// ViewHolder from the tag set below.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.row_profile_action_log, null);
			holder = new ViewHolder();

			holder.tvName = (TextView) convertView.findViewById(R.id.tv_name_row_profile_action_log);
			holder.tvValue = (TextView) convertView.findViewById(R.id.tv_value_row_profile_action_log);

			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		holder.tvName.setText(arrayList.get(position).getName());

		// Only the exact string "0" means off; "1", "2" or "" all show on, and a null value throws
		// NullPointerException.
		if (arrayList.get(position).getValue().compareTo("0") == 0)
		{
			holder.tvValue.setCompoundDrawablesWithIntrinsicBounds(id_img_off, 0, 0, 0);
			holder.tvValue.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "off"));
		}
		else
		{
			holder.tvValue.setCompoundDrawablesWithIntrinsicBounds(id_img_on, 0, 0, 0);
			holder.tvValue.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "on"));
		}

		// A new listener is set on every bind so that the captured position and holder match the
		// row the recycled view now shows.
		holder.tvValue.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable())
				{
					// The same test as the display decides the flip: "0" becomes "1", and any
					// other value, for example "2", becomes "0".
					if (arrayList.get(position).getValue().compareTo("0") == 0)
					{
						actionType = arrayList.get(position).getPassingName();
						status = "1";
						// The model and the row are changed before the request is sent, so the
						// toggle updates on screen without waiting for the server.
						arrayList.get(position).setValue("1");

						holder.tvValue.setCompoundDrawablesWithIntrinsicBounds(id_img_on, 0, 0, 0);
						holder.tvValue.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "on"));
					}
					else
					{
						actionType = arrayList.get(position).getPassingName();
						status = "0";
						arrayList.get(position).setValue("0");

						holder.tvValue.setCompoundDrawablesWithIntrinsicBounds(id_img_off, 0, 0, 0);
						holder.tvValue.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "off"));
					}

					// A fresh task per tap, since an AsyncTask instance can be executed only once.
					new AsyncUpdateRequestStatus().execute();
				}
			}
		});

		return convertView;
	}

	private class ViewHolder
	{
		TextView tvName, tvValue;
	}

	private class AsyncUpdateRequestStatus extends AsyncTask<String, Void, Integer>
	{
		private ProgressDialog progressDialog;

		protected void onPreExecute()
		{
			super.onPreExecute();
			// Shown on the UI thread before doInBackground starts, and dismissed in onPostExecute
			// once the result arrives.
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		protected Integer doInBackground(String... args)
		{
			wsUpdateWallActionSettingForProfile = new WSUpdateWallActionSettingForProfile(mContext);
			return wsUpdateWallActionSettingForProfile.executeWebservice(profileId, profileType, actionType, status);
		}

		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			if ((progressDialog != null) && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}

			// A success result shows nothing, and so does any code other than RESULT_FAIL,
			// AUTH_FAIL and SERVER_EXCEPTION.
			if (result != Const.RESULT_SUCCESS)
			{
				if (result == Const.RESULT_FAIL)
				{
					// The server's message is passed through the translation table as a lookup key
					// before it is shown.
					CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsUpdateWallActionSettingForProfile.getMessage()),
							application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
				}
				else if (result == Const.AUTH_FAIL)
				{
					((MainActivity) mContext).dialogAuthenticationFail(
							mContext,
							application.dbTableLangTranslation.getTranslateWord(languageId, wsUpdateWallActionSettingForProfile.getMessage()),
							application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
				}
				else if (result == Const.SERVER_EXCEPTION)
				{
					// Unlike the two branches above, this one shows a fixed resource string, not
					// the service message.
					CommonUtils.dialogWithOk(mContext,
							application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)),
							application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
				}
			}
		}
	}
}
