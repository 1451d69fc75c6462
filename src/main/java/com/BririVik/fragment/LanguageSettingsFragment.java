/*
 * Lets the user pick the app language from a list and switch the whole app to it. The view is
 * built once: language names come from the activity's language table, and the saved language id,
 * theme colour and checked row come from Preferences. A network call fills per-language labels.
 * Tapping a row uses those labels to show a confirm dialog. Confirming runs a translation
 * download, which on success saves the choice, re-labels the activity's menu and title, and
 * redraws the list; cancelling or failing reloads the saved choice so the checked row and
 * languageId fall back.
 */
package com.BririVik.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.model.LanguageLabelModel;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetIndustryList;
import com.BririVik.webservice.WSGetLanguageLabel;
import com.BririVik.webservice.WSGetLanguageLabels;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

/**
 * Fragment to Show Language Settings
 */
public class LanguageSettingsFragment extends Fragment {

    /**
     * Kept across onCreateView calls so that coming back from the back stack reuses the built view
     * instead of inflating it again and repeating the network call.
     */
    private View rootView;
    private ListView mListView;
    /**
     * Display names of the languages, in row order; a row's position is the index used with
     * getLanguageId to find its id.
     */
    private ArrayList<String> mLanguageList;
    private ViewAdapter adapter;
    /**
     * The language id as a string, used for getTranslateWord lookups. While a change is pending it
     * holds the newly chosen id. setUpLabels parses it with Integer.parseInt, so it must hold a
     * decimal number by then.
     */
    private String languageId = "";
    /**
     * pos is the index in mLanguageList of the row shown as checked, or -1 for none. It changes on
     * tap before confirmation, so it can differ from the saved position until the change succeeds
     * or is rolled back.
     */
    private int pos = -1, id_img_on, id_img_off;
    private int themeColor, themeId;
    /**
     * Starts empty and is replaced with the service's list when AsyncLanguageLabel succeeds; until
     * then setUpLabels finds no matches.
     */
    private ArrayList<LanguageLabelModel> mLabelArrayList;

    /**
     * Shared by both progress-showing tasks; each shows it in onPreExecute and dismisses it in
     * onPostExecute if still showing.
     */
    private ProgressDialog progressDialog;
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Resets the host activity's shared title bar each time this fragment returns to the front,
     * since other screens change the same views.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Select Language"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/icon_header_language_theme_" + themeId, null, "com.IBNISLAMIC"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A cached view may still be attached to its old container, and adding a view that already
        // has a parent throws, so it is detached first.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_languagesettings, container, false);
            // init must run first: setThemeColor uses menu1 and fab1, and setAdapter uses
            // mListView and mLanguageList, all assigned there.
            init();
            setLanguageText();
            setThemeColor();
            setAdapter();
            apiCallForLanguageLabel();
        }
        return rootView;

    }

    /**
     * Initialization of views
     */

    private void init() {
        mLabelArrayList = new ArrayList<>();
        mLanguageList = ((MainActivity) getActivity()).dbTableLangList.getLanguageList();
        // Read once here; onResume and every dialog read this field, not the preference, until
        // restoreSavedLanguage reloads it.
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        mListView = (ListView) rootView.findViewById(R.id.lv_language_settings_fragment);

        // A stored -1 means no position was saved, so pos keeps its initial -1 and no row starts
        // checked.
        if (Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_languagePreviousPosition))!= -1) {
            pos = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_languagePreviousPosition));
        }


        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_languagesettings);
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_languagesettings);
        fab1.setOnClickListener(clickListener);




        // These ids are overwritten by setThemeColor, which runs right after init, so rows use the
        // ic_on_white and ic_off_white drawables.
        id_img_on = getResources().getIdentifier("@drawable/on_white", null, "com.IBNISLAMIC");
        id_img_off = getResources().getIdentifier("@drawable/off_white", null, "com.IBNISLAMIC");

    }

    private void setLanguageText() {

    }

    /**
     * To set ThemeColor
     */

    private void setThemeColor() {
        // Sets the checkbox drawables that getView applies; both the menu button's normal and
        // pressed colours become the theme colour.
        id_img_on = getResources().getIdentifier("@drawable/ic_on_white", null, "com.IBNISLAMIC");
        id_img_off = getResources().getIdentifier("@drawable/ic_off_white", null, "com.IBNISLAMIC");
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);
        // With themeId 2 this looks up menu_icon_help_theme_2.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);

    }

    /*
    api call to get language labels
     */
    private void apiCallForLanguageLabel() {
        // With no network only an alert appears and mLabelArrayList stays empty, so a later
        // confirm dialog shows empty texts.
        if (CommonUtils.isNetworkAvailable(getActivity()))
            new AsyncLanguageLabel(getActivity()).execute();
        else
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
    }

    /*
    OnClick event of floating menu buttons
     */


    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The floating menu is closed with animation before any action. The listener is a
            // field initializer, so it already exists when init attaches it to fab1.
            menu1.close(true);

            switch (v.getId()) {
                case R.id.f_btn_help_fragment_languagesettings:
                    onClickHelp();
                    break;
            }
        }
    };




    /*
    Onclick of help
     */
    private void onClickHelp() {
        // The help screen needs the network, so without it only the translated no-internet alert
        // is shown.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "settings_language_settings");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // add keeps this fragment and its view under the help screen, and the back-stack entry
            // named after this class lets back return here.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        }

    }

    private void setAdapter() {
        // The adapter keeps a reference to mLanguageList and reads pos from the enclosing
        // fragment, so notifyDataSetChanged reflects later changes to either.
        adapter = new ViewAdapter(getActivity(), mLanguageList);
        mListView.setAdapter(adapter);
    }


    /**
     * Adapter Class to show language list
     */

    public class ViewAdapter extends BaseAdapter {
        /**
         * Replaced by the constructor's argument, so the adapter reads the caller's list directly.
         */
        ArrayList<String> list = new ArrayList<String>();
        Context context;
        LayoutInflater inflater;

        public ViewAdapter(Context context, ArrayList<String> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup viewGroup) {
            ViewHolder viewHolder;
            // Uses the holder pattern: a new row is inflated and its child views cached in a tag,
            // and a recycled row reuses that tag, so each row looks up its children once.
            if (convertView == null) {
                inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.row_language_settings, viewGroup, false);
                viewHolder = new ViewHolder();
                viewHolder.mvLanguageTextView = (TextView) convertView.findViewById(R.id.tv_name_row_language_settings);
                viewHolder.mvCheckBox = (CheckBox) convertView.findViewById(R.id.cb_check_row_language_settings);
                viewHolder.mvMainLayout = (LinearLayout) convertView.findViewById(R.id.ll_main_row_language_settings);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            viewHolder.mvLanguageTextView.setText(list.get(position));
            // Only the row whose position equals pos gets the on drawable; every other row,
            // including recycled ones, is reset to off.
            if (pos == position) {

                viewHolder.mvCheckBox.setButtonDrawable(id_img_on);
            } else {
                viewHolder.mvCheckBox.setButtonDrawable(id_img_off);
            }
            // A new listener is set on each bind so a recycled row captures its current position,
            // not the one it was first built for.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both CommonUtils checks must pass before the network test; otherwise the tap
                    // does nothing.
                    if (CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity())) {
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            // pos moves to the tapped row before confirmation. It is not saved
                            // here, so a cancel or failure can restore it.
                            pos = position;
                            setUpLabels();
                        } else
                            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));


                    }
                }
            });
            return convertView;
        }

        private class ViewHolder {
            TextView mvLanguageTextView;
            CheckBox mvCheckBox;
            LinearLayout mvMainLayout;

        }
    }


    /**
     * Rolls back a pending choice by reloading pos and languageId from the saved preferences,
     * undoing a tap or confirm that did not finish with success.
     */
    private void restoreSavedLanguage() {
        pos = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_languagePreviousPosition));
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
    }

    private void setUpLabels() {
        // languageId is still the active language here, and the tapped row's id is looked up by
        // name. For example, current "1" and selected "2" make the loops pick the labels whose
        // language ids are 1 and 2.
        int currentLanguageId = Integer.parseInt(languageId);
        int selectLanguageId = Integer.parseInt(((MainActivity) getActivity()).dbTableLangList.getLanguageId(mLanguageList.get(pos)));
        AppLog.e("currentLanguageId", currentLanguageId + "");
        AppLog.e("selectLanguageId", selectLanguageId + "");
        String currentLangName = "", selectedLangName = "";
        String okText = "", cancelText = "";

        // The first label whose language id matches wins. With no match the name stays an empty
        // string, and the dialog is still shown.
        for (int i = 0; i < mLabelArrayList.size(); i++) {
            if (currentLanguageId == mLabelArrayList.get(i).getLanguageId()) {
                currentLangName = mLabelArrayList.get(i).getText();
                break;
            }
        }
        // From the selected language's label it takes the new language's name plus the OK and
        // Cancel captions, so the buttons read in the target language.
        for (int i = 0; i < mLabelArrayList.size(); i++) {
            if (selectLanguageId == mLabelArrayList.get(i).getLanguageId()) {
                selectedLangName = mLabelArrayList.get(i).getText();
                okText = mLabelArrayList.get(i).getOk();
                cancelText = mLabelArrayList.get(i).getCancel();
                break;
            }
        }
        showNewLanguageDownloadDialog(currentLangName, selectedLangName, okText, cancelText);
    }

    /**
     * Builds a themed confirm dialog. Tapping outside, pressing back or tapping Cancel fires
     * onCancel and rolls back the tap. OK uses dismiss, which skips onCancel, so that path handles
     * rollback itself.
     */
    private void showNewLanguageDownloadDialog(String currentLanguage, String newLanguage, String okText, String cancelText) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                restoreSavedLanguage();
            }
        });
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_change_language);
        // The width is the saved display_width minus 80 pixels, so 1080 gives 1000; the preference
        // must hold an integer or parseInt throws.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width))) - 80, LinearLayout.LayoutParams.WRAP_CONTENT);


        // Button icons follow the theme id, for example icon_done_theme_4 for theme 4.
        int id_img_cancel = getResources().getIdentifier("@drawable/icon_cancel_theme_" + themeId, null, "com.IBNISLAMIC");
        int id_img_ok = getResources().getIdentifier("@drawable/icon_done_theme_" + themeId, null, "com.IBNISLAMIC");

        LinearLayout mvOkCancelLayout = (LinearLayout) dialog.findViewById(R.id.ll_ok_cancel_layout);
        mvOkCancelLayout.setBackgroundColor(themeColor);
        LinearLayout mvOkLayout = (LinearLayout) dialog.findViewById(R.id.ll_ok_dialog_change_language);
        LinearLayout mvCancelLayout = (LinearLayout) dialog.findViewById(R.id.ll_cancel_dialog_change_language);

        TextView mvFirstTextTextView = (TextView) dialog.findViewById(R.id.tv_first_text_dialog_change_language);
        mvFirstTextTextView.setText(currentLanguage);

        TextView mvSecondTextTextView = (TextView) dialog.findViewById(R.id.tv_second_text_dialog_change_language);
        mvSecondTextTextView.setText(newLanguage);

        TextView mvOkTextView = (TextView) dialog.findViewById(R.id.tv_ok_dialog_change_language);

        mvOkTextView.setText(okText);
        mvOkTextView.setTextColor(themeColor);

        ImageView mvOkImageView = (ImageView) dialog.findViewById(R.id.iv_ok_dialog_change_language);
        mvOkImageView.setImageResource(id_img_ok);


        TextView mvCancelTextView = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_change_language);
        mvCancelTextView.setText(cancelText);
        mvCancelTextView.setTextColor(themeColor);

        ImageView mvCancelImageView = (ImageView) dialog.findViewById(R.id.iv_cancel_dialog_change_language);
        mvCancelImageView.setImageResource(id_img_cancel);


        mvOkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CommonUtils.isClickEnable()) {
                    // The dialog is dismissed before the network check, so the no-network path
                    // below must restore the old choice itself.
                    dialog.dismiss();
                    if (CommonUtils.isNetworkAvailable(getActivity())) {
                        // languageId now holds the new id, and the task reads it in the background
                        // to request that language's translations.
                        languageId = ((MainActivity) getActivity()).dbTableLangList.getLanguageId(mLanguageList.get(pos));
                        new AsyncLanguageTranslation(getActivity()).execute();
                    } else {
                        // The old values are reloaded before the alert is built, so its text uses
                        // the previous language.
                        restoreSavedLanguage();
                        CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }


                }
            }
        });


        mvCancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cancel, not dismiss, so the onCancel rollback runs.
                if (CommonUtils.isClickEnable())
                    dialog.cancel();
            }
        });
        dialog.show();
    }


    /**
     * Downloads translations for the language in languageId and applies the change only on
     * success; any other result rolls back and may show a toast.
     */
    private class AsyncLanguageTranslation extends AsyncTask<Void, Void, Integer> {
        private WSGetLanguageLabels wsGetLanguageLabels;

        public AsyncLanguageTranslation(Activity activity) {
            wsGetLanguageLabels = new WSGetLanguageLabels(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Blocks the screen with the shared progress dialog while the download runs.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);


        }

        @Override
        protected Integer doInBackground(Void... voids) {

            // Runs off the main thread; the result code alone decides the outcome in
            // onPostExecute.
            return wsGetLanguageLabels.executeWebservice(languageId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // 1 means success and 0 shows the service's own message. 2 shows a generic error, and
            // any other value shows nothing.
            if (result != Const.RESULT_SUCCESS) {
                // Rolls back before the per-code handling below so that every non-success code
                // restores the saved language.
                restoreSavedLanguage();
            }
            if (result == Const.RESULT_SUCCESS) {
                // Only here are the new position and language id saved, making them what
                // restoreSavedLanguage and later screens load.
                Preferences.setPreference_int(getActivity(), getString(R.string.pref_key_languagePreviousPosition), pos);
                Preferences.setPreference(getActivity(), getString(R.string.pref_key_language_id), ((MainActivity) getActivity()).dbTableLangList.getLanguageId(mLanguageList.get(pos)));
                ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id)), getString(R.string.language_settings)));
                ((MainActivity) getActivity()).mEventsTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_events)));
                ((MainActivity) getActivity()).mBusinessTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_business)));
                ((MainActivity) getActivity()).mNetworksTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_network)));
                ((MainActivity) getActivity()).mGroupsTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_groups)));
                ((MainActivity) getActivity()).mConnectionsTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.friends)));
                ((MainActivity) getActivity()).mMindMapTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_mind_map)));
                ((MainActivity) getActivity()).mMyRadarsTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_my_radars1)));
                ((MainActivity) getActivity()).mChatTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_chat)));
                ((MainActivity) getActivity()).mFavouritesTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_favourites)));
                ((MainActivity) getActivity()).mInboxTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_inbox)));
                ((MainActivity) getActivity()).mSettingsTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_settings)));
                ((MainActivity) getActivity()).mHelpTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
                ((MainActivity) getActivity()).mLogoutTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_logout)));
                ((MainActivity) getActivity()).mSearchEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.search_hint)));
                // Redraws the rows so the check moves to the newly saved position.
                adapter.notifyDataSetChanged();
                // After a successful language change the industry list is also fetched again.
                new AsyncIndustryList().execute();
            } else if (result == Const.RESULT_FAIL) {
                Toast.makeText(getActivity(), wsGetLanguageLabels.getMessage(), Toast.LENGTH_SHORT).show();
            } else if (result == Const.SERVER_EXCEPTION) {
                Toast.makeText(getActivity(), "Error occurred.", Toast.LENGTH_SHORT).show();
            }

        }

    }

    /**
     * Runs the industry list service in the background with no progress dialog.
     */
    private class AsyncIndustryList extends AsyncTask<Void, Void, Integer> {
        private WSGetIndustryList wsGetIndustryList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();


        }

        @Override
        protected Integer doInBackground(Void... voids) {
            // The service is created on the background thread with the fragment's current
            // activity.
            wsGetIndustryList = new WSGetIndustryList(getActivity());
            return wsGetIndustryList.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

        }
    }

    /**
     * Fetches the language labels
     */


    private class AsyncLanguageLabel extends AsyncTask<Void, Void, Integer> {

        /**
         * Fetches the per-language labels that setUpLabels uses to fill the confirm dialog.
         */
        private WSGetLanguageLabel wsGetLanguageLabel;

        public AsyncLanguageLabel(Activity activity) {
            wsGetLanguageLabel = new WSGetLanguageLabel(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shows the same shared progress dialog as the translation task.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);

        }

        @Override
        protected Integer doInBackground(Void... voids) {

            // The labels are fetched once per built view, when the fragment first creates it.
            return wsGetLanguageLabel.executeService();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                // The list is replaced only on success; on failure or exception it keeps its
                // previous contents.
                mLabelArrayList = wsGetLanguageLabel.getArrayList();
            } else if (result == Const.RESULT_FAIL) {
                Toast.makeText(getActivity(), wsGetLanguageLabel.getStatusMessage(), Toast.LENGTH_SHORT).show();
            } else if (result == Const.SERVER_EXCEPTION) {
                Toast.makeText(getActivity(), "Error occurred.", Toast.LENGTH_SHORT).show();
            }

        }
    }

}
