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

/**
 * The event categories, in the fixed order the add-event screen relies on: 0 Personal, 1 Business,
 * 2 Network, 3 Group. Each is shown translated for the stored language.
 */
public class CategorySpinnerAdapter extends BaseAdapter
{
	private static final String[] CATEGORIES = {"Personal", "Business", "Network", "Group"};

	private MainActivity application;
	private LayoutInflater inflater;
	private String languageId = "";

	/**
	 * The context must be MainActivity, whose translation table labels the rows.
	 */
	public CategorySpinnerAdapter(Context context)
	{
		application = (MainActivity) context;
		languageId = Preferences.getPreference(context, context.getString(R.string.pref_key_language_id));
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount()
	{
		return CATEGORIES.length;
	}

	@Override
	public Object getItem(int position)
	{
		return CATEGORIES[position];
	}

	@Override
	public long getItemId(int position)
	{
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent)
	{
		TextView tvItemName;

		if (view == null)
		{
			view = inflater.inflate(R.layout.row_spineer_item, null);
			tvItemName = (TextView) view.findViewById(R.id.row_spinner_item_text);
			view.setTag(tvItemName);
		}
		else
		{
			tvItemName = (TextView) view.getTag();
		}

		tvItemName.setText(application.dbTableLangTranslation.getTranslateWord(languageId, CATEGORIES[pos]));

		return view;
	}
}
