/*
 * Binds a list of NameIdModel items to spinner rows. Each row shows the item's name translated
 * into the language saved in preferences, or the raw name when there is no translation. The row's
 * text view carries the model's id as its tag. The language id is read once, in the constructor,
 * so a later language change is only picked up by a new adapter.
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
import com.BririVik.model.NameIdModel;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

public class NameIdSpinnerAdapter extends BaseAdapter{

	private ArrayList<NameIdModel> NameIdModelList;
	private Context context;
	private LayoutInflater inflater;
	private String languageId="";
	private DBTableLangTranslation dbTableLangTranslation;

	public NameIdSpinnerAdapter(Context context,
			ArrayList<NameIdModel> nameIdModelList) {
		super();
		this.context = context;
		dbTableLangTranslation = new DBTableLangTranslation(context);
		this.NameIdModelList = nameIdModelList;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Read once here and reused for every row lookup in getView.
		languageId = Preferences.getPreference(context, context.getString(R.string.pref_key_language_id));
	}

	@Override
	public int getCount() {
		return NameIdModelList.size();
	}

	@Override
	public Object getItem(int position) {
		return NameIdModelList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position serves as the item id; the model's own id is only exposed through the
		// text view tag.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		Holder holder = null;

		// A new row is inflated only when there is no recycled view; the holder saved in the
		// view's tag spares repeated findViewById calls on reuse.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.row_spineer_item, null);
			holder = new Holder();			
			holder.tvItemName = (TextView) convertView.findViewById(R.id.row_spinner_item_text);
			convertView.setTag(holder);
		}

		else {
			holder = (Holder) convertView.getTag();
		}

		NameIdModel model = NameIdModelList.get(position);
		String translatedName = dbTableLangTranslation.getTranslateWord(languageId,model.getName());
		// A null or empty translation falls back to the stored name, so an item named "Other" with
		// no translation entry still shows "Other".
		if(translatedName!=null && translatedName.compareTo("")!=0){
			holder.tvItemName.setText(translatedName);
		}else{
			holder.tvItemName.setText(model.getName());
		}
		// The id is set on every bind, including recycled rows, so reading the tag always gives
		// the id of the item now shown.
		holder.tvItemName.setTag(model.getId());

		return convertView;
	}

	private class Holder {
		TextView tvItemName;		
	}
}
