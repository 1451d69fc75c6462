/*
 * Fetches one profile from a web service off the main thread and then stores it in the matching
 * local table, with a progress dialog shown meanwhile. The constructor builds all four table
 * helpers up front. doInBackground picks a single web-service object by comparing the type string
 * with four resource strings, and keeps it in a field so onPostExecute can read its parsed JSON
 * afterwards. onPostExecute repeats the same string comparison, so the web-service field it reads
 * is the one doInBackground set. A type matching none of the four leaves the result at 0, and
 * nothing is written.
 */
package com.BririVik.async;

import android.content.Context;
import android.os.AsyncTask;

import com.BririVik.R;
import com.BririVik.database.DBTableBusinessProfile;
import com.BririVik.database.DBTableGroupProfile;
import com.BririVik.database.DBTableNetworkProfile;
import com.BririVik.database.DBTableUserProfile;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetBusinessProfile;
import com.BririVik.webservice.WSGetGroupProfile;
import com.BririVik.webservice.WSGetNetworkProfile;
import com.BririVik.webservice.WSGetUserProfile;

/**
 * <h2>AsyncAddProfileToFav</h2>
 * <p/>
 * This class fetch the profile data from web using WS, when ever user added any profile to his favorite.
 */
public class AsyncAddProfileToFav extends AsyncTask<Void, Void, Integer> {
    private Context mContext;
    private ProgressDialog progressDialog;
    private String type, profileId;

    private WSGetUserProfile wsGetUserProfile;
    private WSGetBusinessProfile wsGetBusinessProfile;
    private WSGetNetworkProfile wsGetNetworkProfile;
    private WSGetGroupProfile wsGetGroupProfile;
    private DBTableUserProfile dbTableUserProfile;
    private DBTableBusinessProfile dbTableBusinessProfile;
    private DBTableNetworkProfile dbTableNetworkProfile;
    private DBTableGroupProfile dbTableGroupProfile;

    public AsyncAddProfileToFav(Context context, String type, String profileId) {
        this.mContext = context;
        this.type = type;
        this.profileId = profileId;

        dbTableUserProfile = new DBTableUserProfile(mContext);
        dbTableBusinessProfile = new DBTableBusinessProfile(mContext);
        dbTableNetworkProfile = new DBTableNetworkProfile(mContext);
        dbTableGroupProfile = new DBTableGroupProfile(mContext);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown on the UI thread before doInBackground starts; onPostExecute dismisses it once the
        // result arrives.
        progressDialog = ProgressDialog.show(mContext, "", true, false, null);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Stays 0 when the type matches no branch, which onPostExecute treats as nothing to store.
        int wsResult = 0;

        if (type.equals(mContext.getString(R.string.param_user))) {
            // Each branch creates its web-service object here rather than in the constructor, so
            // only the one for the matching type exists; onPostExecute reads its JSON through this
            // field.
            wsGetUserProfile = new WSGetUserProfile(mContext);
            wsResult = wsGetUserProfile.executeWebservice(profileId);

        } else if (type.equals(mContext.getString(R.string.param_enterprise))) {
            wsGetBusinessProfile = new WSGetBusinessProfile(mContext);
            wsResult = wsGetBusinessProfile.executeWebservice(profileId);

        } else if (type.equals(mContext.getString(R.string.param_network))) {
            wsGetNetworkProfile = new WSGetNetworkProfile(mContext);
            wsResult = wsGetNetworkProfile.executeWebservice(profileId);

        } else if (type.equals(mContext.getString(R.string.param_group))) {
            wsGetGroupProfile = new WSGetGroupProfile(mContext);
            wsResult = wsGetGroupProfile.executeWebservice(profileId);
        }

        return wsResult;
    }

    @Override
    protected void onPostExecute(Integer integer) {
        super.onPostExecute(integer);

        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        // Only a result of exactly 1 leads to a database write; any other value from
        // executeWebservice, including the default 0, leaves the tables untouched. Example: type
        // equal to param_network with a result of 1 stores the network JSON under profileId.
        if (integer == 1) {
            if (type.equals(mContext.getString(R.string.param_user))) {
                dbTableUserProfile.checkAndUpdateTableForUserProfile(profileId, wsGetUserProfile.getUserJsonObject());

            } else if (type.equals(mContext.getString(R.string.param_enterprise))) {
                dbTableBusinessProfile.checkAndUpdateTableForBusinessProfile(profileId, wsGetBusinessProfile.getBusinessJsonObject());

            } else if (type.equals(mContext.getString(R.string.param_network))) {
                dbTableNetworkProfile.checkAndUpdateTableForNetworkProfile(profileId, wsGetNetworkProfile.getNetworkJsonObject());

            } else if (type.equals(mContext.getString(R.string.param_group))) {
                dbTableGroupProfile.checkAndUpdateTableForGroupProfile(profileId, wsGetGroupProfile.getGroupJsonObject());
            }
        }
    }
}
