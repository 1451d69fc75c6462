/*
 * Runs two chained background web calls each time the service is started. `onStartCommand` creates
 * the database helpers and starts the language-list fetch. When that fetch succeeds, its result
 * handler picks a language id, either the stored preference or a default that it also saves. It
 * then records the language's position in the list and starts the label fetch. That second task
 * reads the `languageId` field set just before it, and on success it broadcasts an intent whose
 * action is `TAG`.
 */
package com.BririVik.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;

import com.BririVik.R;
import com.BririVik.database.DBTableLangList;
import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSGetLanguageLabels;
import com.BririVik.webservice.WSGetLanguageList;

import java.util.ArrayList;

public class LanguageService extends Service {
    public static final String TAG = "LanguageService";

    /**
     * Replaced in `onStartCommand` and again after the list fetch, so it only holds the list from
     * the most recent run.
     */
    private ArrayList<String> mLanguageList; // Arraylist to store language.
    DBTableLangList dbTableLangList;
    DBTableLangTranslation dbTableLangTranslation;
    /**
     * Written in the list task's result handler before the label task is created, then read in the
     * label task's `doInBackground`; this order is what passes the chosen id between the two
     * tasks.
     */
    private String languageId = "";
    private String languageName = "";

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        dbTableLangList = new DBTableLangList(LanguageService.this);
        dbTableLangTranslation = new DBTableLangTranslation(LanguageService.this);
        mLanguageList = new ArrayList<>();
        AppLog.v("service_start", "service_start");
        /* Call webservice to get Language list. */
        new AsyncLanguageList(LanguageService.this).execute();
        // If the process is killed, the system does not recreate the service; the fetch runs again
        // only on the next explicit start.
        return START_NOT_STICKY;
    }

    /*AsyncTask for call in background to get Language list.*/
    private class AsyncLanguageList extends AsyncTask<Void, Void, Integer> {
        private WSGetLanguageList wsGetLanguageList;

        public AsyncLanguageList(Context activity) {

            wsGetLanguageList = new WSGetLanguageList(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return wsGetLanguageList.executeService();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // On any other result nothing more happens: no default id is stored, no labels are
            // fetched and no broadcast is sent.
            if (result == Const.RESULT_SUCCESS) {


                // A non-empty stored id is kept as the user's choice, and only its name is looked
                // up in the local table.
                if (Preferences.getPreference(LanguageService.this, getString(R.string.pref_key_language_id)).compareTo("") != 0) {

                    languageName = dbTableLangList.getLanguageByLanguageId(Preferences.getPreference(LanguageService.this, getString(R.string.pref_key_language_id)));

                } else {

                    // All three comparisons are between fixed literals that differ, so this
                    // condition is false and the else branch runs, storing id "39".
                    if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBORCH")
                            || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCICH")
                            || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROADCH")) {
                        languageName = dbTableLangList.getLanguageByLanguageId("22");
                        Preferences.setPreference(LanguageService.this, getString(R.string.pref_key_language_id), "22");


                    } else {
                        languageName = dbTableLangList.getLanguageByLanguageId("39");
                        Preferences.setPreference(LanguageService.this, getString(R.string.pref_key_language_id), "39");

                    }
                }

                // If the id has no matching row (null or empty name), the run stops here with no
                // position saved and no label fetch.
                if (languageName != null && languageName.length() > 0) {
                    mLanguageList = dbTableLangList.getLanguageList();

                    /*If the language is present in the Language list, remember its position.*/
                    if (mLanguageList.contains(languageName)) {
                        // Stores the name's index in the list, e.g. list [A, B, C] with name B
                        // stores 1; if the name is absent, the previously saved position is left
                        // unchanged.
                        Preferences.setPreference_int(LanguageService.this, getString(R.string.pref_key_languagePreviousPosition), mLanguageList.indexOf(languageName));
                    }


                    // Re-reads the preference so both paths, stored id or newly saved default,
                    // feed the same value to the label task.
                    languageId = Preferences.getPreference(LanguageService.this, getString(R.string.pref_key_language_id));
                    /*Call webservice for get language translation into selected language*/
                    new AsyncLanguageTranslationFirstTime(LanguageService.this).execute();

                }
            }

        }

    }

    /*AsyncTask for call in background to get Language label */
    private class AsyncLanguageTranslationFirstTime extends AsyncTask<Void, Void, Integer> {
        private WSGetLanguageLabels wsGetLanguageLabels;

        public AsyncLanguageTranslationFirstTime(Context activity) {

            wsGetLanguageLabels = new WSGetLanguageLabels(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            return wsGetLanguageLabels.executeWebservice(languageId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (result == Const.RESULT_SUCCESS) {
                // The action string is `TAG` ("LanguageService"), so only receivers registered for
                // that action get it; failures send nothing, so listeners just see no broadcast.
                Intent intent = new Intent(TAG);
                intent.putExtra("message", "success");
                sendBroadcast(intent);
            }

        }

    }


}
