/*
 * Shows each CountryModel in a spinner as one text row, with the country name translated through
 * DBTableLangTranslation into the language whose id is read from Preferences when the adapter is
 * built. getView reuses a recycled row through the Holder kept in its tag. It stores the country's
 * phone code in the text view's tag, so code that gets the selected view can read the code back
 * without a list lookup.
 */
package com.BririVik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BririVik.R;
import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.CountryModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

public class CountrySpinnerAdapter extends BaseAdapter {
	
	private Context mContext;
    private ArrayList<CountryModel> countryModelList;
    private LayoutInflater inflater;

    private DBTableLangTranslation dbTableLangTranslation;
    /**
     * Filled once in the constructor, so a language change made later is not seen until a new
     * adapter is built.
     */
    private String languageId = "";
    
	public CountrySpinnerAdapter(Context context,
			ArrayList<CountryModel> countryModelList) {

		this.mContext = context;
		this.dbTableLangTranslation = new DBTableLangTranslation(mContext);
		this.countryModelList = countryModelList;
		this.inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
		
	}

	@Override
	public int getCount() {
		return countryModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return countryModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;

		// A null convertView means no row can be reused, so one is inflated and its TextView is
		// looked up once and kept in a Holder; recycled rows skip findViewById.
		if (convertView == null) {

			convertView = inflater.inflate(R.layout.row_spineer_item, null);

			holder = new Holder();
			
			holder.tvItemName = (TextView) convertView
					.findViewById(R.id.row_spinner_item_text);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		CountryModel country = countryModelList.get(position);
		
		String name = dbTableLangTranslation.getTranslateWord(languageId,country.getCountryName());
		
		// A null or empty translation falls back to the stored name: if getTranslateWord returns
		// "" for a country, the row shows country.getCountryName() unchanged.
		if (name != null && name.compareTo("") != 0) {

			holder.tvItemName.setText(name);
		} else {
			holder.tvItemName.setText(country.getCountryName());
		}

		// The phone code travels with the view, so a selection handler can read it from getTag().
		holder.tvItemName.setTag(country.getPhoneCode());

		return convertView;
	}
	
	private class Holder {
		TextView tvItemName;
	}

}
