/*
 * Shows each NameIdModel as a row with its name and id in two text views, and drills down one
 * level when a row is tapped. A tap on a Year-level row opens a new MemberJoinedReportFragment
 * filtered by Month. A tap on a Month-level row opens one filtered by Day, and Day-level rows
 * ignore taps. The filter and title fields carry the current level into the arguments of the next
 * fragment.
 */
package com.BririVik.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.MemberJoinedReportFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.NameIdModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class MemberJoinedReportListAdapter extends BaseAdapter {

    private Context mContext;
    private ArrayList<NameIdModel> mArrayList;
    private MainActivity application;
    private String languageId = "";
    /**
     * filter is the current level, compared case-insensitively with "Year" and "Day". At Month
     * level, title holds the year, which the date strings built below use as their year part.
     */
    private String filter = "", title = "";

    public MemberJoinedReportListAdapter(Context context, RefreshListener listener, ArrayList<NameIdModel> list, String f, String t) {

        mContext = context;
        filter = f;
        title = t;
        mArrayList = list;
        application = (MainActivity) context;
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
    }

    public ArrayList<NameIdModel> getMemberList() {
        return mArrayList;
    }

    @Override
    public int getCount() {
        return mArrayList.size();
    }

    @Override
    public Object getItem(int position) {
        return mArrayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder mViewHolder;

        if (convertView == null) {
            mViewHolder = new Holder();

            LayoutInflater mInflater = LayoutInflater.from(mContext);
            convertView = mInflater.inflate(R.layout.row_member_joined_report, null);

            mViewHolder.tvName = convertView.findViewById(R.id.tv_ymd_row_member_joined_report);
            mViewHolder.tvCount = convertView.findViewById(R.id.tv_count_row_member_joined_report);

            convertView.setTag(mViewHolder);
        } else {
            mViewHolder = (Holder) convertView.getTag();
        }
        final NameIdModel model = mArrayList.get(position);

        mViewHolder.tvName.setText(model.getName());
        mViewHolder.tvCount.setText(model.getId());

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Day is the deepest level, so its rows ignore taps; the network check runs before
                // any fragment is created.
                if (CommonUtils.isClickEnable() && !filter.equalsIgnoreCase("Day")) {
                    if (CommonUtils.isNetworkAvailable(mContext)) {
                        Fragment fragment = new MemberJoinedReportFragment();
                        Bundle bundle = new Bundle();

                        // Year level: a row named "2021" gives title "2021", filter Month, sDate
                        // "2021-09-01" and an empty eDate.
                        if (filter.equalsIgnoreCase("Year")) {
                            bundle.putString("title", model.getName());
                            bundle.putString("filter", "Month");
                            bundle.putString("eDate", "");
                            bundle.putString("sDate", model.getName() + "-09-01");
                        } else {
                            bundle.putString("title", model.getName() + " " + title);
                            bundle.putString("filter", "Day");
                            try {
                                bundle.putString("eDate", title + "-" + getMonthNumberFromMonthName(model.getName()) + "-31");
                                bundle.putString("sDate", title + "-" + getMonthNumberFromMonthName(model.getName()) + "-01");
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                        }
                        fragment.setArguments(bundle);
                        // Inside the anonymous listener, getClass() returns the listener's own
                        // class, whose name becomes the back-stack entry name.
                        String backStateName = getClass().getName();
                        FragmentManager manager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = manager.beginTransaction();
                        // add rather than replace, so the current fragment stays beneath the new
                        // one and Back returns to it.
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    } else {
                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                    }
                }
            }
        });

        return convertView;
    }

    private class Holder {
        private TextView tvName, tvCount;
    }

    /**
     * Parses a full English month name, as the report gives it, and returns its 1-based number
     * without padding. For example, "March" gives Calendar.MONTH 2, then 2 + 1 returns "3". A name
     * that is not an English month name throws ParseException.
     */
    private String getMonthNumberFromMonthName(String monthName) throws ParseException {
        Date date = new SimpleDateFormat("MMMM", Locale.ENGLISH).parse(monthName);
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int month = cal.get(Calendar.MONTH);
        month++;
        return month + "";
    }
}
