/*
 * Extends ListAdapter so each row position can also supply a header view and a header id.
 */
package com.BririVik.stickey;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

public interface StickyListHeadersAdapter extends ListAdapter {

	public View getHeaderView(int position, View convertView, ViewGroup parent);

	public long getHeaderId(int position);

}
