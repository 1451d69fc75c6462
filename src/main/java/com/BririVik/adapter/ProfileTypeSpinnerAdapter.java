/*
 * Fills a spinner with profile type strings, showing each one translated for the saved language.
 * Each TextView keeps the untranslated string as its tag so that code reading the selected view
 * can get the raw value back.
 */
package com.BririVik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

public class ProfileTypeSpinnerAdapter extends BaseAdapter
{
	private MainActivity application;
	private LayoutInflater inflater;

	private Context mContext;
	private ArrayList<String> profileTypeList;

	private String languageId = "";

	/**
	 * The context must be a MainActivity, or the cast throws ClassCastException. The language id
	 * is read once here.
	 */
	public ProfileTypeSpinnerAdapter(Context context, ArrayList<String> profileTypes)
	{
		mContext = context;
		application = (MainActivity) mContext;
		profileTypeList = profileTypes;

		languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));

		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return profileTypeList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return profileTypeList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent)
	{
		Holder holder;

		// Inflates and caches the TextView only for a new view; a recycled view reuses its Holder.
		// Because getDropDownView is not overridden, BaseAdapter uses this same view for the
		// dropdown list.
		if (view == null)
		{
			view = inflater.inflate(R.layout.row_spineer_item, null);

			holder = new Holder();

			holder.tvItemName = (TextView) view.findViewById(R.id.row_spinner_item_text);

			view.setTag(holder);
		}
		else
		{
			holder = (Holder) view.getTag();
		}

		// The raw list entry is the translation key, for example an entry "personal" shows
		// whatever the table holds for "personal" in the saved language.
		holder.tvItemName.setText(application.dbTableLangTranslation.getTranslateWord(languageId, profileTypeList.get(pos)));
		// The tag keeps the untranslated value, since the displayed text changes with the
		// language.
		holder.tvItemName.setTag(profileTypeList.get(pos));

		return view;
	}

	private class Holder
	{
		TextView tvItemName;
	}
}
