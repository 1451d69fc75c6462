/*
 * Lets the user pick a country of residence as the third tour step, carrying profile picture path,
 * birth date, country and gender between screens as intent extras. On creation it reads those
 * extras, then fills the list from the local country table directly, or after a web service task
 * finishes, depending on whether countries are stored and whether the network is up. Sorting marks
 * the country carried in the extras as checked. Tapping a row moves the check and overwrites the
 * shared country field, which Next forwards with the other three values to the fourth screen.
 */
package com.BririVik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.database.DBTableCountryList;
import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.CountryModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetCountryList;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * This activity is used to show the tour by providing the relevant information about application.
 */

public class TourUserProfileThreeActivity extends Activity {

/*------------------------------------------------------------------------------------------------------------------
                                                          Variables
------------------------------------------------------------------------------------------------------------------*/

    private TextView mNextTextView, mTitleTextView;
    private ListView mListView;

    /**
     * Replaced whole on each load and handed to the adapter as the same instance, so check flags
     * set by row taps live on these models.
     */
    private ArrayList<CountryModel> countryList;
    private Adapter adapter;

    private DBTableLangTranslation dbTableLangTranslation;
    private String languageId = "";
    private Bundle bundle;

    private DBTableCountryList dbTableCountryList;


    /**
     * Defaults apply only when no extras bundle arrives; with a bundle, each field takes its
     * extra, which Bundle.getString returns as null for an absent key.
     */
    private String profilePicturePath = "";
    private String birthDate = "";
    private String country = "";
    private String gender = "M";


/*------------------------------------------------------------------------------------------------------------------
                                                 Activity LifeCycle Methods
------------------------------------------------------------------------------------------------------------------*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tour_user_profile_three);

        // getExtras returns null when the screen is started without extras, which
        // getDataFromIntent checks before reading.
        bundle = getIntent().getExtras();

        // init must run first because the later calls use its views and translation table, and
        // getDataFromIntent must precede checkForCountry so the offline path can mark the carried
        // country while sorting.
        init();
        setLanguageText();
        setThemeColor();
        getDataFromIntent();
        checkForCountry();

        mNextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickNext();
            }
        });



    }

    /**
     * Not calling super leaves the back key with no effect, so the screen is left only through
     * Next.
     */
    @Override
    public void onBackPressed() {

    }


/*------------------------------------------------------------------------------------------------------------------
                                                   User Defined Methods
------------------------------------------------------------------------------------------------------------------*/


    /**
     * This method is used to initialize member variables.
     */
    private void init() {

        // The stored language id is the key every translation lookup on this screen uses.
        languageId = Preferences.getPreference(this, getString(R.string.pref_key_language_id));

        dbTableLangTranslation = new DBTableLangTranslation(this);
        dbTableCountryList = new DBTableCountryList(this);

        mNextTextView = (TextView) findViewById(R.id.tv_next_activity_tour_user_profile_three);
        mTitleTextView = (TextView) findViewById(R.id.tv_screen_title_activity_tour_user_profile_three);
        mListView = (ListView) findViewById(R.id.lv_activity_tour_user_profile_three);

    }

    /**
     * This method is used set theme color for the status bar in the notification area.
     */
    private void setThemeColor() {


        // setStatusBarColor exists only from Lollipop on; older devices keep the default status
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.tour_bg_color));
        }


    }

    /**
     * This method is used to set language text.
     */
    private void setLanguageText() {

        // Texts are looked up by their English phrase, which acts as the translation key.
        mNextTextView.setText((dbTableLangTranslation.getTranslateWordForNotification(languageId, "Next")));
        mTitleTextView.setText((dbTableLangTranslation.getTranslateWordForNotification(languageId, "Country of your resident")));

    }

    /**
     * This method is used to get data from intent.
     */
    private void getDataFromIntent() {

        // Without a bundle the field defaults stay in place.
        if(bundle != null)
        {
            profilePicturePath = bundle.getString("profilePicturePath");
            birthDate = bundle.getString("birthDate");
            country = bundle.getString("country");
            gender = bundle.getString("gender");
        }

    }

    /**
     * This method is used to open the next tour screen with the collected profile data.
     */
    private void onClickNext()
    {
        // The country sent on is the last tapped row's name, or the value that arrived in the
        // extras if no row was tapped.
        Intent mIntent = new Intent(TourUserProfileThreeActivity.this, TourUserProfileFourActivity.class);
        mIntent.putExtra("profilePicturePath",profilePicturePath);
        mIntent.putExtra("birthDate",birthDate);
        mIntent.putExtra("country",country);
        mIntent.putExtra("gender",gender);

        startActivity(mIntent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }


    /**
     * This method is used to check for country and serve data accordingly.
     */
    private void checkForCountry() {

        // Used only when the table is empty; with stored countries the request instead carries the
        // id of the last stored row.
        String countryId = "0";

        // Four cases: stored and online fetches then reloads; stored and offline shows the stored
        // rows; empty and online fetches with id "0"; empty and offline shows an alert and the
        // list stays unbound.
        if (dbTableCountryList.isCountryAvailable()) {

            if (CommonUtils.isNetworkAvailable(this)) {

                new AsyncCountryList(dbTableCountryList.getLastRowCountryId()).execute();

            } else {

                countryList = new ArrayList<>();
                countryList = dbTableCountryList.getAllCountry();
                sortAndSetAdapter();

            }

        } else {

            if (CommonUtils.isNetworkAvailable(this)) {

                new AsyncCountryList(countryId).execute();

            } else {

                // Both the message and the button text are translated using the string resource
                // value as the key.
                CommonUtils.dialogWithOk(this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                        dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }

    }

    /**
     * This class is used to fetch the country list from the web service and show it.
     */
    private class AsyncCountryList extends AsyncTask<Void, Void, Integer> {

        /**
         * Created in onPreExecute on the UI thread and dismissed in onPostExecute, so it covers
         * exactly the web service call.
         */
        private ProgressDialog progressDialog;
        private WSGetCountryList wsGetCountryList;
        private String countryId = "";

        public AsyncCountryList(String countryId) {
            this.countryId = countryId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(TourUserProfileThreeActivity.this, "", true, false, null);

        }

        @Override
        protected Integer doInBackground(Void... params) {

            // Runs off the UI thread; the integer it returns is the status code examined in
            // onPostExecute.
            wsGetCountryList = new WSGetCountryList(TourUserProfileThreeActivity.this);

            return wsGetCountryList.executeWebservice(countryId);

        }

        @Override
        protected void onPostExecute(Integer response) {
            super.onPostExecute(response);

            // Guards against dismissing a dialog that was never created or is already closed.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Code 1, or any code while countries are stored, reloads the list from the table and
            // rebinds it. Otherwise codes 0 and 2, and any other value, leave the screen as it is.
            if (response == 1 || dbTableCountryList.isCountryAvailable()) {

                countryList = new ArrayList<>();
                countryList = dbTableCountryList.getAllCountry();
                sortAndSetAdapter();

            } else if (response == 0) {

            } else if (response == 2) {

            }

        }
    }

    /**
     * This class is used to sort By Name.
     */
    public class SortBasedOnName implements Comparator {

        /**
         * Compares names ignoring case, so "india" and "India" count as equal and, because
         * Collections.sort is stable, keep their table order; any element that is not a
         * CountryModel makes the cast throw ClassCastException.
         */
        @Override
        public int compare(Object o1, Object o2) {

            CountryModel s1 = (CountryModel) o1;
            CountryModel s2 = (CountryModel) o2;

            return (s1.getCountryName().compareToIgnoreCase(s2.getCountryName()));
        }
    }

    /**
     * This method is used to sort By Name, mark the selected country and set the adapter.
     */
    @SuppressWarnings("unchecked")
    private void sortAndSetAdapter() {

        // An empty list skips sorting.
        if (countryList != null && countryList.size() > 0) {
            Collections.sort(countryList, new SortBasedOnName());
        }

        // Every row whose name equals the current country, ignoring case, is checked. For example,
        // a country of "france" checks the row named "France".
        for (int i = 0; i < countryList.size(); i++) {
            if (country.equalsIgnoreCase(countryList.get(i).getCountryName())) {
                countryList.get(i).setCheck(true);
            }
        }

        // A new adapter is built on each load, so the list view always wraps the list just read
        // from the table.
        adapter = new Adapter(this, countryList);
        mListView.setAdapter(adapter);
    }

    /**
     * This class is used to  Bind  the data with the views.
     */
    public class Adapter extends BaseAdapter {

        /**
         * The same instance as the activity's countryList, so flags changed here are seen by the
         * activity.
         */
        private ArrayList<CountryModel> CountryModelList;
        private LayoutInflater inflater;
        private String languageId = "";
        private Context mContext;

        private DBTableLangTranslation dbTableLangTranslation;

        public Adapter(Context context, ArrayList<CountryModel> categoryModelList) {

            mContext          = context;
            CountryModelList  = categoryModelList;
            inflater          = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            dbTableLangTranslation = new DBTableLangTranslation(mContext);
            // The adapter reads its own language id and translation table instead of using the
            // activity's.
            languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
        }

        @Override
        public int getCount() {
            return CountryModelList.size();
        }

        @Override
        public Object getItem(int i) {
            return CountryModelList.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            Holder holder;

            // A new row view gets a holder stored in its tag; a recycled view reuses that holder
            // and skips the findViewById lookups.
            if (convertView == null) {

                convertView = inflater.inflate(R.layout.row_tour_country_list, null);
                holder = new Holder();

                holder.tvCountryName = (TextView) convertView.findViewById(R.id.tv_country_name_row_tour_country_list);
                holder.ivCheck = (ImageView) convertView.findViewById(R.id.iv_check_row_tour_country_list);

                convertView.setTag(holder);
            } else {

                holder = (Holder) convertView.getTag();
            }

            // Shows the translated name, or the raw name when the lookup returns null or an empty
            // string.
            String countryName = dbTableLangTranslation.getTranslateWord(languageId, CountryModelList.get(position).getCountryName());

            if (countryName != null && countryName.compareTo("") != 0) {

                holder.tvCountryName.setText(countryName);

            } else {

                holder.tvCountryName.setText(CountryModelList.get(position).getCountryName());

            }

            // Stores the country's phone code as the text view's tag.
            holder.tvCountryName.setTag(CountryModelList.get(position).getPhoneCode());

            // INVISIBLE rather than GONE keeps the icon's space, so rows do not shift when the
            // check moves.
            if (CountryModelList.get(position).getCheck()) {

                holder.ivCheck.setVisibility(View.VISIBLE);

            } else {

                holder.ivCheck.setVisibility(View.INVISIBLE);

            }

            // The listener is set again on every bind because it captures this position. Clearing
            // every flag before setting one leaves exactly the tapped row checked, and country
            // gets the untranslated name.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    for (int i = 0; i < CountryModelList.size(); i++) {
                        CountryModelList.get(i).setCheck(false);
                    }

                    CountryModelList.get(position).setCheck(true);
                    country = CountryModelList.get(position).getCountryName();

                    // Rebinds the visible rows so their check icons follow the new flags.
                    notifyDataSetChanged();
                }
            });


            return convertView;
        }

        /**
         * This class is used to for the widget  initialization.
         */
        public class Holder {

            TextView tvCountryName;
            ImageView ivCheck;

        }

    }
}
