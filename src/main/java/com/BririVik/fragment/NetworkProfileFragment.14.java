package com.BririVik.fragment;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.Spinner;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.NameIdSpinnerAdapter;
import com.BririVik.model.EnterpriseModel;
import com.BririVik.model.NameIdModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetEnterpriseList;
import com.BririVik.webservice.WSGetNetworkProfile;
import com.BririVik.webservice.WSRemoveFacadeOrImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import org.json.JSONObject;

/**
 * Shows a network's profile, with different views for its owner and for other users; the three
 * tasks share the progressDialog and model fields.
 */
public class NetworkProfileFragment extends Fragment {

	private String profilePicturePath = "";

	private ImageView mSingleMainImageView;
	private Spinner mNetworkAdminSpinner;

	private ProgressDialog progressDialog;
	private String languageId = "";
	private String loginUserId = "";
	private String networkId = "";

	private ArrayList<NameIdModel> enterpriseList;
	private ArrayList<EnterpriseModel> tempEnterpriseList;
	private ProfileModel model;

	private boolean isNetworkMember = false, isOwner = false;
	private String ownerId = "";


	/**
	 * Shows no progress dialog of its own; the dismiss below closes whatever dialog the shared
	 * field holds, such as the one opened by AsyncEnterpriseList.
	 */
	private class AsyncGetNetworkProfile extends AsyncTask<String, Void, Integer> {

		private WSGetNetworkProfile  wsGetNetworkProfile;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(String... params) {
			wsGetNetworkProfile = new WSGetNetworkProfile(getActivity());
			int result = wsGetNetworkProfile.executeWebservice(networkId);
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			JSONObject jsonObject = null;

			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// Result codes: 1 success, 0 server message, -1 authentication failure, 2 server
			// error.
			if(result == 1) {
				// Networks stored locally are refreshed in the profile table and read back from it
				if(((MainActivity)getActivity()).dbTableNetworks.isNetworkAvailableInNetworkTable(networkId)) {
					((MainActivity)getActivity()).dbTableNetworkProfile.checkAndUpdateTableForNetworkProfile(networkId, wsGetNetworkProfile.getNetworkJsonObject());
					jsonObject = ((MainActivity)getActivity()).dbTableNetworkProfile.getNetworkProfile(networkId);

				} else{
					jsonObject = wsGetNetworkProfile.getNetworkJsonObject();
				}

				if (jsonObject != null) {

					model = generateModelFromJson(jsonObject);
				}

				// If no JSON was obtained, model keeps any value from an earlier run, so that
				// older profile is shown.
				if (model != null){
					if(model.getJoin()){
						isNetworkMember = true;
					}else {
						isNetworkMember = false;
					}

					// isOwner is only ever set to true here, so it stays true for later runs of
					// this fragment.
					if(loginUserId.equals(model.getUserId())) {
						isOwner = true;
					}

					ownerId = model.getUserId();

					// Owners see their data only when the paid-user preference is set; otherwise
					// they get only the membership alert and no fields are filled.
					if(isOwner){
					if(Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_paid_user))){
						setDataToView();
					}else {
						CommonUtils.successDialog(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,	getString(R.string.alert_membership)),
								((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
					}
				} else {
					setDataToViewForOtherUser();
				}
				}

			} else if(result == 0) {
				// Matches the untranslated server text; any other message with result 0 is ignored
				// without a dialog.
				if(wsGetNetworkProfile.getMessage().contains("This profile is not shared by user")){
					CommonUtils.successDialog(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetNetworkProfile.getMessage()), 
							((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
				}
			} else if(result == -1) {
				((MainActivity)getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetNetworkProfile.getMessage()),
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,  getString(R.string.ok)));
			} else if(result == 2) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}			
		}
	}


	private class AsyncEnterpriseList extends AsyncTask<Void, Void, Integer>{
		
		private WSGetEnterpriseList wsGetEnterpriseList;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// This dialog is not dismissed in this task's onPostExecute; it stays open until
			// another task dismisses the shared field.
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			
			wsGetEnterpriseList = new WSGetEnterpriseList(getActivity());
			
			int result = wsGetEnterpriseList.executeWebservice();			
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);	
			
			if(result == 1) {
				
				tempEnterpriseList = new ArrayList<EnterpriseModel>();
				
				tempEnterpriseList = wsGetEnterpriseList.getListModels();			
				enterpriseList = new ArrayList<NameIdModel>();
				
				for(int i=0; i<tempEnterpriseList.size(); i++) {
					NameIdModel nameIdModel = new NameIdModel();
					nameIdModel.setId(tempEnterpriseList.get(i).getEnterpriseId());
					nameIdModel.setName(tempEnterpriseList.get(i).getEnterpriseName());
					enterpriseList.add(nameIdModel);
				}			
				
				// The profile is fetched only when at least one enterprise exists, so an empty
				// list leaves the profile unloaded.
				if(enterpriseList != null && enterpriseList.size() > 0) {
					
					// Case-insensitive order by name, so "beta" comes before "Gamma".
					Collections.sort(enterpriseList, new Comparator<NameIdModel>() { 
						@Override 
						public int compare(NameIdModel lhs, NameIdModel rhs) {
							return lhs.getName().compareToIgnoreCase(rhs.getName());
						} });
					NameIdSpinnerAdapter adapter = new NameIdSpinnerAdapter(getActivity(), enterpriseList);
					mNetworkAdminSpinner.setAdapter(adapter);
					
					apiCallForGetNetworkProfile();
				}
				
			} else if(result == 0) {
				// Unlike the other branches, these messages are shown without translation.
				CommonUtils.dialogWithOk(getActivity(), wsGetEnterpriseList.getMessage(), getString(R.string.ok));
				
			} else if(result == -1) {
				((MainActivity)getActivity()).dialogAuthenticationFail(getActivity(), wsGetEnterpriseList.getMessage(), getString(R.string.ok));
				
			} else if(result == 2) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}			
		}		
	}

	private class AsyncRemoveProfilePicture extends AsyncTask<Void, Void, Integer>{
		
		private WSRemoveFacadeOrImage wsRemoveFacadeOrImage;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();					
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}		
		
		@Override
		protected Integer doInBackground(Void... params) {			
			wsRemoveFacadeOrImage = new WSRemoveFacadeOrImage(getActivity());
			// The "network" type makes the service act on this network's image, not a user's.
			int result = wsRemoveFacadeOrImage.executeWebservice(networkId, "network");			
			return result;
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if(progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}		
			
			if(result == 1) {
				// Tag and path are both cleared so that later code reading either one sees no
				// picture.
				mSingleMainImageView.setTag("");
				profilePicturePath = "";
				((MainActivity)getActivity()).imageLoader.displayImage(profilePicturePath, mSingleMainImageView, ((MainActivity)getActivity()).optionsNetwork);
				
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()),
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,	getString(R.string.ok)));
				
				
			} else if(result == 0) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()),
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,	getString(R.string.ok)));
				
			} else if(result == -1) {
				((MainActivity)getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()),
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
				
			} else if(result == 2) {
				// Unlike the other tasks, a server error here shows the service's own message
				// rather than the generic alert.
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()),
						((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId,	getString(R.string.ok)));
			}	
		}
	}

}
