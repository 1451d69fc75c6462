/*
 * Supplies spinner rows for a list of privacy options, showing each option's name in the stored
 * language, or the raw name when no translation is found. Each row's text view carries the
 * option's id as its tag.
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
import com.BririVik.model.PrivacyModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

public class PrivacySpinnerAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<PrivacyModel> privacyModelList;
	private LayoutInflater inflater;
	private DBTableLangTranslation dbTableLangTranslation;
	private String languageId = "";

	public PrivacySpinnerAdapter(Context context,
			ArrayList<PrivacyModel> privacyModelList) {
		mContext = context;
		// The adapter opens its own translation table instead of reading one from an activity.
		dbTableLangTranslation = new DBTableLangTranslation(mContext);
		this.privacyModelList = privacyModelList;
		inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		languageId = Preferences.getPreference(mContext,
				mContext.getString(R.string.pref_key_language_id));
	}

	@Override
	public int getCount() {
		return privacyModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return privacyModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder;

		if (convertView == null) {

			convertView = inflater.inflate(R.layout.row_spineer_item, null);

			holder = new Holder();

			holder.tvItemName = (TextView) convertView
					.findViewById(R.id.row_spinner_item_text);

			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}

		PrivacyModel privacyModel = privacyModelList.get(position);

		String translatedDuration = dbTableLangTranslation.getTranslateWord(
				languageId, privacyModel.getName());
		// A null or empty translation falls back to the option's own name, so a row is not left
		// blank.
		if (translatedDuration != null
				&& translatedDuration.compareTo("") != 0) {
			holder.tvItemName.setText(translatedDuration);
		} else {
			holder.tvItemName.setText(privacyModel.getName());
		}
		// The privacy id is set again on every bind, so a recycled row always holds the id of the
		// option it currently shows.
		holder.tvItemName.setTag(privacyModel.getId());
		return convertView;
	}

	private class Holder {
		TextView tvItemName;

	}

}
