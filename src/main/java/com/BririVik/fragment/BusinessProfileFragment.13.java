package com.BririVik.fragment;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSAddOrUpdateBusiness;
import com.BririVik.webservice.WSDeleteEnterprise;
import com.BririVik.webservice.WSGetBusinessProfile;
import com.BririVik.webservice.WSRemoveFacadeOrImage;
import org.json.JSONObject;

/**
 * Screen for one enterprise's profile. Each AsyncTask below calls a web service off the main
 * thread and handles the integer result in onPostExecute: 1 is success, 0 shows the service's
 * message, -1 goes to the authentication-failure dialog, and 2 is a server error. Any other value
 * shows nothing. Every onPostExecute uses getActivity() as MainActivity, so the fragment must
 * still be attached when a task finishes.
 */
public class BusinessProfileFragment extends Fragment {

	/**
	 * These start as empty strings rather than null, so calls such as loginUserId.equals(...) work
	 * before any value is assigned.
	 */
	private String enterpriseId = "", loginUserId = "", languageId = "";
	private String ownerId = "";

    /**
     * Shared by the delete, update, fetch and remove-picture tasks. If two of them overlap, the
     * later task's dialog replaces this reference.
     */
    private ProgressDialog progressDialog;

	private boolean isOwner = false;

    private ProfileModel model;

    private ImageView mSingleMainImageView;

	private String profilePicturePath = "";

	private LinearLayout mAcceptRejectLayout;

	private TextView mAcceptTextView, mRejectTextView, mConnectTextView, mCancelTextView, mDisconnectTextView;

    private class AsyncUpdateRequestStatus extends AsyncTask<Void, Void, Integer> {

		private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;
		private String fStatus = "", sender = "";
        /**
         * This task keeps its own dialog and never touches the fragment-wide one.
         */
        private ProgressDialog progressDialog;

        public AsyncUpdateRequestStatus(String fStatus, String sender) {
			this.fStatus = fStatus;
			this.sender = sender;
		}

		@Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
			wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(getActivity());
			return wsAddFriendsByIdAndType.executeWebservice("B", loginUserId, enterpriseId, fStatus, sender);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
			// The reload is started before the controls are hidden. Its onPostExecute runs on a
			// later main-thread pass, so whatever the reload renders comes after these hide calls.
			if (result == 1) {
				removeChildViewFromLayout();
				apiCallForBusinessProfile();
				mAcceptTextView.setVisibility(View.GONE);
				mRejectTextView.setVisibility(View.GONE);
				mAcceptRejectLayout.setVisibility(View.GONE);
				mConnectTextView.setVisibility(View.GONE);
				mDisconnectTextView.setVisibility(View.GONE);
				mCancelTextView.setVisibility(View.GONE);
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == 0) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == -1) {
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddFriendsByIdAndType.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == 2) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
        }
	}

	private class AsyncDeleteEnterprise extends AsyncTask<String, Void, Integer> {

		private WSDeleteEnterprise wsDeleteEnterprise;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Integer doInBackground(String... params) {
			wsDeleteEnterprise = new WSDeleteEnterprise(getActivity());
			// Reads the id from the loaded model, not from enterpriseId, so model must be non-null
			// before this task is executed.
			return wsDeleteEnterprise.executeWebservice(model.getEnterpriseId());
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == 1) {
				Global.IsBusinessGalleryFragmentRefresh = true;
				Global.IsMyBusinessFragmentRefresh = true;
				successDialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsDeleteEnterprise.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == 0) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsDeleteEnterprise.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == -1) {
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsDeleteEnterprise.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == 2) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	private class AsyncUpdateProfile extends AsyncTask<Void, Void, Integer> {

		private WSAddOrUpdateBusiness wsAddOrUpdateBusiness;
		/**
		 * Shadows the fragment's model. The update sends the instance passed to the constructor,
		 * which need not be the one on screen.
		 */
		private ProfileModel model;

		public AsyncUpdateProfile(ProfileModel model) {
			this.model = model;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... voids) {
			wsAddOrUpdateBusiness = new WSAddOrUpdateBusiness(getActivity());
			return wsAddOrUpdateBusiness.executeWebservice(model, true);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == 1) {
				Global.IsBusinessGalleryFragmentRefresh = true;
				Global.IsMyBusinessFragmentRefresh = true;
				((MainActivity) getActivity()).dbTableBusinessProfile.checkAndUpdateTableForBusinessProfile(enterpriseId, wsAddOrUpdateBusiness.getBusinessJsonObject());
				CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrUpdateBusiness.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == 0) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrUpdateBusiness.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == -1) {
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrUpdateBusiness.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == 2) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

    private class AsyncGetBusinessProfile extends AsyncTask<String, Void, Integer> {

        private WSGetBusinessProfile wsGetBusinessProfile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsGetBusinessProfile = new WSGetBusinessProfile(getActivity());
            return wsGetBusinessProfile.executeWebservice(enterpriseId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == 1) {
				JSONObject jsonObject;
				// Only businesses already in the local business table get their profile cached.
				// That stored row is read back and shown. Any other business is shown straight
				// from the response.
				if (((MainActivity) getActivity()).dbTableMyBusiness.isBusinessAvailableInBusinessTable(enterpriseId)) {
					((MainActivity) getActivity()).dbTableBusinessProfile.checkAndUpdateTableForBusinessProfile(enterpriseId, wsGetBusinessProfile.getBusinessJsonObject());
					jsonObject = ((MainActivity) getActivity()).dbTableBusinessProfile.getBusinessProfile(enterpriseId);
				} else {
					jsonObject = wsGetBusinessProfile.getBusinessJsonObject();
				}
				// If no JSON is available, model keeps whatever it held before, so the branch
				// below may render an earlier profile.
				if (jsonObject != null) {
					model = generateModelFromJson(jsonObject);
				}
				if (model != null) {
					// isOwner is only ever set to true here, so one owner match keeps it true for
					// the rest of this fragment instance.
					if (loginUserId.equals(model.getUserId()))
						isOwner = true;
					ownerId = model.getUserId();
					if (isOwner) {
						// An owner without the paid-user preference sees only the membership
						// alert, and no profile data is bound.
						if (Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_paid_user))) {
							setDataToView();
						} else {
							CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_membership)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
						}
					} else {
						setDataToViewForOtherUser();
					}
				}
            } else if (result == 0) {
				// The match is on the raw, untranslated server text. A failure with any other
				// message shows nothing, and so does this one if the server changes its wording.
				if (wsGetBusinessProfile.getMessage().contains("This profile is not shared by user")) {
					CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetBusinessProfile.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
				}
            } else if (result == -1) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetBusinessProfile.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == 2) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

	private class AsyncRemoveProfilePicture extends AsyncTask<Void, Void, Integer> {

		private WSRemoveFacadeOrImage wsRemoveFacadeOrImage;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsRemoveFacadeOrImage = new WSRemoveFacadeOrImage(getActivity());
			return wsRemoveFacadeOrImage.executeWebservice(enterpriseId, "business");
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == 1) {
				// Clears both the tag and the stored path, so later reads of either see no
				// picture. Loading the empty path then resets the view with the business display
				// options.
				mSingleMainImageView.setTag("");
				profilePicturePath = "";
				((MainActivity) getActivity()).imageLoader.displayImage(profilePicturePath, mSingleMainImageView, ((MainActivity) getActivity()).optionsBusiness);
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == 0) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == -1) {
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			} else if (result == 2) {
				// Unlike the other tasks, result 2 here shows the service's own message instead of
				// the generic server-error string.
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsRemoveFacadeOrImage.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}
}
