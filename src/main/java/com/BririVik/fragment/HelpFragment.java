/*
 * Builds the help menu. Section titles from string-array resources are translated through
 * MainActivity's translation table and flattened into one list of HelpModel rows. Each row carries
 * a translated, upper-cased section header and a numeric header id, and the list is shown with
 * headers that do not stick. The view is inflated and filled once per fragment instance and reused
 * whenever the fragment's view is recreated. Tapping a row takes a link key from arrayLinks by the
 * row's position and, with network available, adds a HelpDetailFragment on top of the container;
 * without network, a translated alert is shown instead.
 */
package com.BririVik.fragment;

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
import com.BririVik.model.HelpModel;
import com.BririVik.stickey.StickyListHeadersAdapter;
import com.BririVik.stickey.StickyListHeadersListView;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

public class HelpFragment extends Fragment {

    /**
     * Cached across onCreateView calls, so the inflated list and its rows survive the fragment's
     * view being destroyed and recreated, for example when a detail screen pushed on top is popped
     * again.
     */
    private View rootView;

    /**
     * Both values are read from preferences in init; themeId selects the title-bar icon drawable
     * by name in onResume.
     */
    private int themeColor, themeId;
    private StickyListHeadersListView mListView;

    private String[] arrayBasics, arrayPersonal, arrayBusiness, arrayNetwork, arrayGroup, arrayWall, arrayFriends,
            arrayReferrals, arrayEvents, arraySettings, arrayOtherFeatures;

    /**
     * Link keys sent as the detail page's type, indexed directly by list position: the row at
     * position n sends arrayLinks[n]. The entries must therefore follow the order in which
     * prepareArrayList adds rows.
     */
    private String[] arrayLinks = {"notifications", "user gallary", "profile_Personal", "enterprise-profile",
            "profile_business", "enterprise gallary", "network-profile", "profile_network", "network gallary", "group_list",
            "group_profile", "group_gallery", "walls", "wall-gallery", "wall-action-list", "friends", "network",
            "send_referral", "referral_Personal", "referral_business", "referral_network", "event_details", "settings",
            "says", "favourite", "mindmap_legend"};

    /**
     * The adapter receives this same list object, so the rows added by prepareArrayList are
     * exactly the rows displayed.
     */
    private ArrayList<HelpModel> arrayList;
    private ViewAdapter adapter;
    /**
     * Empty until init reads it from preferences; every translation lookup depends on it, so init
     * must run before getStringArray and prepareArrayList.
     */
    private String languageId = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        // Reconfigures MainActivity's shared title bar each time this screen becomes visible,
        // because other screens change the same views. It hides the back arrow, sets the
        // translated help title and resolves the header icon by drawable name, e.g. themeId 3
        // looks up icon_header_help_theme_3.
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(
                ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));

        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(
                getResources().getIdentifier("@drawable/icon_header_help_theme_" + themeId, null, "com.IBNISLAMIC"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On a repeat call the cached view may still be attached to its old container; it is
        // detached first, because Android refuses to add a view that already has a parent.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();

            rootView = inflater.inflate(R.layout.fragment_help, container, false);
            init();
            setThemeColor();

            getStringArray();
            prepareArrayList();
            setAdapter();
        }

        return rootView;
    }


    private void init() {

        // The language id keys every translation lookup in this fragment.
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));

        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

        mListView = (StickyListHeadersListView) rootView.findViewById(R.id.lv_fragment_help);
        // The footer is attached here, before onCreateView calls setAdapter.
        setFooterView();
        // Headers scroll away with the list instead of pinning to the top; one is still drawn at
        // each change of header id.
        mListView.setAreHeadersSticky(false);
        arrayList = new ArrayList<>();
    }


    private void setThemeColor() {
    }


    /**
     * Each resource array is translated and stored; prepareArrayList later turns these arrays into
     * rows.
     */
    private void getStringArray() {
        arrayBasics = getTranslatedWords(getResources().getStringArray(R.array.help_basics_array));
        arrayPersonal = getTranslatedWords(getResources().getStringArray(R.array.help_personal_array));
        arrayBusiness = getTranslatedWords(getResources().getStringArray(R.array.help_business_array));
        arrayNetwork = getTranslatedWords(getResources().getStringArray(R.array.help_network_array));
        arrayGroup = getTranslatedWords(getResources().getStringArray(R.array.help_group_array));
        arrayWall = getTranslatedWords(getResources().getStringArray(R.array.help_wall_array));
        arrayFriends = getTranslatedWords(getResources().getStringArray(R.array.help_friends_array));
        arrayReferrals = getTranslatedWords(getResources().getStringArray(R.array.help_referrals_array));
        arrayEvents = getTranslatedWords(getResources().getStringArray(R.array.help_event_array));
        arraySettings = getTranslatedWords(getResources().getStringArray(R.array.help_settings_array));
        arrayOtherFeatures = getTranslatedWords(getResources().getStringArray(R.array.help_other_array));
    }


    private void setFooterView() {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerList = inflater.inflate(R.layout.footer, null, false);
        mListView.addFooterView(footerList);
    }


    /**
     * Replaces each element with its translation for languageId, keeping the source word where the
     * table returns null; e.g. an entry with no translation keeps its resource text. The passed
     * array is modified in place and the same object is returned.
     */
    private String[] getTranslatedWords(String[] array) {
        String word = "";

        for (int i = 0; i < array.length; i++) {
            word = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, array[i]);
            array[i] = (word != null) ? word : array[i];
        }

        return array;
    }



    private void setAdapter() {
        // The adapter holds a reference to arrayList, which prepareArrayList has already filled,
        // so the rows show as soon as the adapter is set.
        adapter = new ViewAdapter(getActivity(), arrayList);
        mListView.setAdapter(adapter);
    }


    /**
     * Supplies both rows and section headers to StickyListHeadersListView. getView renders a row's
     * name and its click handling, and getHeaderView renders the section title. getHeaderId lets
     * the list group adjacent rows that share an id under one header.
     */
    public class ViewAdapter extends BaseAdapter implements StickyListHeadersAdapter {

        private LayoutInflater inflater;
        ArrayList<HelpModel> list;
        Context context;

        public ViewAdapter(Context context, ArrayList<HelpModel> aList) {
            inflater = LayoutInflater.from(context);
            this.list = aList;
            this.context = context;

        }


        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }


        @Override
        public long getItemId(int i) {
            // The id is simply the row's position.
            return i;
        }


        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {

            ViewHolder holder;

            // View-holder recycling: a row is inflated and its TextView cached in the tag only
            // when no recycled view is offered. Otherwise the cached holder is reused, so the text
            // and listener below are set on every call.
            if (view == null) {
                holder = new ViewHolder();
                view = inflater.inflate(R.layout.row_help_item, viewGroup, false);

                holder.mhItemTextView = (TextView) view.findViewById(R.id.tv_item_row_help_item);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }


            holder.mhItemTextView.setText(list.get(position).getName());
            // A fresh listener is attached on each bind, so it captures the current position
            // rather than the one a recycled view last showed.
            holder.mhItemTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The click does nothing unless CommonUtils.isClickEnable returns true.
                    if (CommonUtils.isClickEnable()) {

                        // Positions 0 to 6 open the detail with isIcon "no", and later positions
                        // with "yes"; e.g. position 7 sends arrayLinks[7] through
                        // onClickHelpDetail. The link key comes from the absolute list position,
                        // not from the position within a section.
                        if (position > 6)
                            onClickHelpDetail(arrayLinks[position], list.get(position).getName());
                        else
                            onClickHelpDetailForTip(arrayLinks[position], list.get(position).getName());
                    }
                }
            });

            return view;
        }


        @Override
        public View getHeaderView(int position, View view, ViewGroup viewGroup) {
            HeaderViewHolder holder;

            // Uses the same holder pattern as getView, caching the header's TextView in the view's
            // tag.
            if (view == null) {
                holder = new HeaderViewHolder();
                view = inflater.inflate(R.layout.row_help_header, viewGroup, false);

                holder.mhHeaderTextView = (TextView) view.findViewById(R.id.tv_header_row_help_header);

                view.setTag(holder);
            } else {
                holder = (HeaderViewHolder) view.getTag();
            }

            // Every row carries its section's header text, so the header view reads it from the
            // row at the given position.
            String headerText = list.get(position).getHeader();
            holder.mhHeaderTextView.setText(headerText);

            return view;
        }


        @Override
        public long getHeaderId(int position) {
            // Ids 2 to 12 are assigned per section in prepareArrayList; a new header appears
            // wherever this value changes between adjacent rows.
            return list.get(position).getHeaderId();
        }


        class ViewHolder {
            TextView mhItemTextView;
        }


        class HeaderViewHolder {
            TextView mhHeaderTextView;
        }
    }



    /**
     * Adds, rather than replaces, a HelpDetailFragment over container_body with arguments type
     * (the link key), title (the row name) and isIcon "yes". The back-stack entry named after this
     * class lets Back remove the detail and reveal this fragment with its cached view. Without
     * network it only shows a translated alert with a translated OK button.
     */
    public void onClickHelpDetail(String url, String name) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();

            bundle.putString("type", url);
            bundle.putString("title", name);
            bundle.putString("isIcon", "yes");

            fragment.setArguments(bundle);

            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {

            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                            languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                            languageId, getString(R.string.ok)));
        }
    }

    /**
     * Follows the same flow as onClickHelpDetail except that isIcon is "no"; the adapter uses it
     * for list positions 0 to 6.
     */
    public void onClickHelpDetailForTip(String url, String name) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();

            bundle.putString("type", url);
            bundle.putString("title", name);
            bundle.putString("isIcon", "no");

            fragment.setArguments(bundle);

            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {

            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                            languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
                            languageId, getString(R.string.ok)));
        }
    }


    /**
     * Flattens the eleven translated section arrays into arrayList in display order, one HelpModel
     * per entry. Each row is stamped with its section header (translated, then upper-cased) and a
     * header id from 2 to 12. The order of these loops fixes the list positions that the adapter
     * uses to index arrayLinks.
     */
    private void prepareArrayList() {
        for (int i = 0; i < arrayBasics.length; i++) {
            HelpModel itemModel = new HelpModel();
            itemModel.setHeader(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "BASICS").toUpperCase());
            itemModel.setHeaderId(2);
            itemModel.setName(arrayBasics[i]);

            arrayList.add(itemModel);
        }

        for (int i = 0; i < arrayPersonal.length; i++) {
            HelpModel itemModel = new HelpModel();
            itemModel.setHeader(((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, "Personal").toUpperCase());
            itemModel.setHeaderId(3);
            itemModel.setName(arrayPersonal[i]);

            arrayList.add(itemModel);
        }

        for (int i = 0; i < arrayBusiness.length; i++) {
            HelpModel itemModel = new HelpModel();
            itemModel.setHeader(((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, "Business").toUpperCase());
            itemModel.setHeaderId(4);
            itemModel.setName(arrayBusiness[i]);

            arrayList.add(itemModel);
        }

        for (int i = 0; i < arrayNetwork.length; i++) {
            HelpModel itemModel = new HelpModel();
            itemModel.setHeader(((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, "Network").toUpperCase());
            itemModel.setHeaderId(5);
            itemModel.setName(arrayNetwork[i]);

            arrayList.add(itemModel);
        }

        for (int i = 0; i < arrayGroup.length; i++) {
            HelpModel itemModel = new HelpModel();
            itemModel.setHeader(((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, "Group").toUpperCase());
            itemModel.setHeaderId(6);

            // In the group section the first entry keeps its name, and each later entry is
            // prefixed with the translated R.string.group word and a space, e.g. "Profile" becomes
            // "<group word> Profile".
            if(i == 0)
                itemModel.setName(arrayGroup[i]);
            else if(i == 1)
                itemModel.setName(((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.group)) + " " + arrayGroup[i]);
            else
                itemModel.setName(((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(R.string.group)) + " " + arrayGroup[i]);

            arrayList.add(itemModel);
        }

        for (int i = 0; i < arrayWall.length; i++) {
            HelpModel itemModel = new HelpModel();
            itemModel.setHeader(((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, "Wall").toUpperCase());
            itemModel.setHeaderId(7);

            // In the wall section only the second entry (i == 1) gets the translated "Wall" and a
            // space in front; the other entries keep their names.
            if(i == 1)
                itemModel.setName(((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, "Wall") + " " + arrayWall[i]);
            else
                itemModel.setName(arrayWall[i]);

            arrayList.add(itemModel);
        }

        for (int i = 0; i < arrayFriends.length; i++) {
            HelpModel itemModel = new HelpModel();
            itemModel.setHeader(((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, "FRIENDS AND ADDING FRIENDS").toUpperCase());
            itemModel.setHeaderId(8);
            itemModel.setName(arrayFriends[i]);

            arrayList.add(itemModel);
        }

        for (int i = 0; i < arrayReferrals.length; i++) {
            HelpModel itemModel = new HelpModel();
            itemModel.setHeader(((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, "SENDING AND MANAGING REFERRALS").toUpperCase());
            itemModel.setHeaderId(9);
            itemModel.setName(arrayReferrals[i]);

            arrayList.add(itemModel);
        }

        for (int i = 0; i < arrayEvents.length; i++) {
            HelpModel itemModel = new HelpModel();
            itemModel.setHeader(((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, "Events").toUpperCase());
            itemModel.setHeaderId(10);
            itemModel.setName(arrayEvents[i]);

            arrayList.add(itemModel);
        }

        for (int i = 0; i < arraySettings.length; i++) {
            HelpModel itemModel = new HelpModel();
            itemModel.setHeader(((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, "Settings").toUpperCase());
            itemModel.setHeaderId(11);
            itemModel.setName(arraySettings[i]);

            arrayList.add(itemModel);
        }

        for (int i = 0; i < arrayOtherFeatures.length; i++) {
            HelpModel itemModel = new HelpModel();
            itemModel.setHeader(((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, "OTHER FEATURES").toUpperCase());
            itemModel.setHeaderId(12);
            itemModel.setName(arrayOtherFeatures[i]);

            arrayList.add(itemModel);
        }
    }
}
