/*
 * Backs an auto-complete field with a fixed list of strings and a substring filter. getFilter
 * creates one Filter on first use and reuses it. performFiltering scans the private master copy on
 * the filter thread. publishResults then replaces the adapter's shown items with the matches.
 */
package com.BririVik.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Suggestions for the industry fields. A suggestion matches when it contains the typed text
 * anywhere, ignoring case, so "soft" offers "Computer Software".
 */
public class AutoCompleteAdapter extends ArrayAdapter<String> implements Filterable {

    private final ArrayList<String> allItems;
    private Filter filter;

    public AutoCompleteAdapter(Context context, int resource, int textViewResourceId, ArrayList<String> items) {
        // The adapter gets its own copy as well, because publishResults clears and refills the
        // adapter's list. If both shared one list, the first filter would empty the master list.
        super(context, resource, textViewResourceId, new ArrayList<String>(items));
        // A copy, so filtering never changes the caller's list.
        allItems = new ArrayList<String>(items);
    }

    @Override
    public Filter getFilter() {
        if (filter == null) {
            filter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    ArrayList<String> matches = new ArrayList<String>();
                    // A null or blank constraint becomes "", which every string contains, so all
                    // non-null items match; null items are never offered.
                    String typed = constraint == null ? "" : constraint.toString().trim().toLowerCase(Locale.getDefault());
                    for (String item : allItems) {
                        if (item != null && item.toLowerCase(Locale.getDefault()).contains(typed)) {
                            matches.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = matches;
                    results.count = matches.size();
                    return results;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Auto-notify is switched off so clear and addAll do not each trigger a
                    // refresh. The single notifyDataSetChanged that follows also turns auto-notify
                    // back on.
                    setNotifyOnChange(false);
                    clear();
                    addAll((List<String>) results.values);
                    notifyDataSetChanged();
                }
            };
        }
        return filter;
    }
}
