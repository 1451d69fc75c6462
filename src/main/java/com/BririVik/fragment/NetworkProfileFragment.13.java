package com.BririVik.fragment;

import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSAddOrUpdateNetwork;
import com.BririVik.webservice.WSAddProfileLikeOrDislike;
import com.BririVik.webservice.WSDeleteNetwork;

/**
 * Shows a network's profile with like and dislike counts and connection-request actions. Each
 * server call runs in its own AsyncTask behind a progress dialog.
 */
public class NetworkProfileFragment extends Fragment {

	private TextView mLikeCountTextView, mDisLikeCountTextView,
			mConnectTextView, mDisconnectTextView, mAcceptTextView,
			mRejectTextView, mCancelTextView;

	private LinearLayout mAcceptRejectLayout;

	private ProfileModel model;
	/**
	 * One dialog field is shared by all four tasks, so each task's onPreExecute replaces the
	 * reference. Each onPostExecute dismisses whatever is stored there at that time.
	 */
	private ProgressDialog progressDialog;
	private String languageId = "";
	private String networkId = "";

	private String loginUserId = "";

	private int profileLikesCount = 0;
	private int profileDislikesCount = 0;
	/**
	 * Holds the like state last returned by the server. 1 means liked, 2 means disliked, anything
	 * else means neither.
	 */
	private int profileLikeOrDislikeStatus = 0;

	/**
	 * Sends a like or dislike for this network by the logged-in user and shows the returned counts
	 * and status. The status string is passed to the server unchanged.
	 */
	private class AsyncAddProfileLikeOrDisLike
			extends
				AsyncTask<String, Void, Integer> {

		private WSAddProfileLikeOrDislike wsAddProfileLikeOrDislike;
		private String status = "";

		public AsyncAddProfileLikeOrDisLike(String status) {
			this.status = status;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true,
					false, null);
		}

		@Override
		protected Integer doInBackground(String... params) {
			wsAddProfileLikeOrDislike = new WSAddProfileLikeOrDislike(
					getActivity());
			// The "NETWORK" type tells the server that the id is a network id, not a user id.
			return wsAddProfileLikeOrDislike.executeWebservice(networkId,
					loginUserId, "NETWORK", status);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			// Result codes shared by every task here: 1 is success, 0 shows the server's message,
			// -1 goes to the authentication-failure dialog and 2 shows a generic server error. Any
			// other value shows nothing. The comparison unboxes the Integer, so the web service
			// must not return null.
			if (result == 1) {
				profileLikesCount = wsAddProfileLikeOrDislike
						.getProfileLikesCount();
				profileDislikesCount = wsAddProfileLikeOrDislike
						.getProfileDislikesCount();
				profileLikeOrDislikeStatus = wsAddProfileLikeOrDislike
						.getProfileLikeOrDislikeStatus();

				// The count is concatenated with an empty string because setText(int) would read a
				// bare int as a string resource id.
				mLikeCountTextView.setText("" + profileLikesCount);
				mDisLikeCountTextView.setText("" + profileDislikesCount);

				// Status 1 marks the profile as liked and 2 as disliked. Any other value,
				// including 0, shows both icons unselected.
				if (profileLikeOrDislikeStatus == 1) {
					mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_profile_liked, 0, 0, 0);
					mDisLikeCountTextView
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.ic_profile_dis_like, 0, 0, 0);
				} else if (profileLikeOrDislikeStatus == 2) {
					mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_profile_like, 0, 0, 0);
					mDisLikeCountTextView
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.ic_profile_dis_liked, 0, 0, 0);
				} else {
					mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(
							R.drawable.ic_profile_like, 0, 0, 0);
					mDisLikeCountTextView
							.setCompoundDrawablesWithIntrinsicBounds(
									R.drawable.ic_profile_dis_like, 0, 0, 0);
				}
			} else if (result == 0) {
				// Server messages and button labels go through the translation table for
				// languageId, so the host activity must be a MainActivity. getActivity() must
				// still return it when the task finishes.
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsAddProfileLikeOrDislike.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == -1) {
				((MainActivity) getActivity()).dialogAuthenticationFail(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsAddProfileLikeOrDislike.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == 2) {
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.alert_server_error)),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			}
		}
	}

	/**
	 * Answers or changes a connection request between the logged-in user and this network, then
	 * reloads the profile.
	 */
	private class AsyncUpdateRequestStatus
			extends
				AsyncTask<Void, Void, Integer> {
		private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;
		private String fStatus;
		private String sender;

		public AsyncUpdateRequestStatus(String fStatus, String sender) {
			this.fStatus = fStatus;
			this.sender = sender;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true,
					false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(getActivity());
			// The "N" type and the pair of user and network ids select a network request rather
			// than a friend request. fStatus and sender are passed through unchanged.
			return wsAddFriendsByIdAndType.executeWebservice("N",
					loginUserId,
					networkId, fStatus, sender);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == 1) {
				// Old child views are removed before the profile is fetched again, so the
				// refreshed content is not added on top of the stale views.
				removeChildViewFromLayout();
				apiCallForGetNetworkProfile();
				// Every request button is hidden after a successful change. The refetched profile
				// decides which ones come back.
				mAcceptTextView.setVisibility(View.GONE);
				mRejectTextView.setVisibility(View.GONE);
				mAcceptRejectLayout.setVisibility(View.GONE);
				mConnectTextView.setVisibility(View.GONE);
				mDisconnectTextView.setVisibility(View.GONE);
				mCancelTextView.setVisibility(View.GONE);
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsAddFriendsByIdAndType.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == 0) {
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsAddFriendsByIdAndType.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == -1) {
				((MainActivity) getActivity()).dialogAuthenticationFail(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsAddFriendsByIdAndType.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == 2) {
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.alert_server_error)),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			}
		}
	}

	/**
	 * Deletes the network of the shown profile.
	 */
	private class AsyncDeleteEnterprise extends AsyncTask<String, Void, Integer> {

		private WSDeleteNetwork wsDeleteNetwork;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true,
					false, null);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Integer doInBackground(String... params) {
			wsDeleteNetwork = new WSDeleteNetwork(getActivity());
			// The delete is keyed by the model's getcId(), not by networkId, so model must be set
			// before this task runs.
			return wsDeleteNetwork.executeWebservice(model.getcId());
		}

		@Override
		protected void onPostExecute(final Integer result) {
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result == 1) {
				// Other screens read these flags and reload their lists, so a deleted network does
				// not stay visible there.
				Global.IsNetworkGalleryFragmentRefresh = true;
				Global.IsNetworksFragmentRefresh = true;
				successDialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsDeleteNetwork.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == 0) {
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsDeleteNetwork.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == -1) {
				((MainActivity) getActivity()).dialogAuthenticationFail(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsDeleteNetwork.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == 2) {
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.alert_server_error)),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			}
		}
	}

	/**
	 * Saves edits to this network's profile and reports the server's message in a success dialog.
	 */
	private class AsyncUpdateProfile extends AsyncTask<Void, Void, Integer> {
		private WSAddOrUpdateNetwork wsAddOrUpdateNetwork;
		/**
		 * This field hides the fragment's own model field. doInBackground sends the model given to
		 * the constructor.
		 */
		private ProfileModel model;

		public AsyncUpdateProfile(ProfileModel model) {
			this.model = model;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true,
					false, null);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			wsAddOrUpdateNetwork = new WSAddOrUpdateNetwork(getActivity());
			return wsAddOrUpdateNetwork.executeWebservice(model, true);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (result == 1) {
				// Besides flagging the list screens, the local network-profile table is updated
				// from the JSON the server returns. Cached data then matches the edit without
				// another fetch.
				Global.IsNetworkGalleryFragmentRefresh = true;
				Global.IsNetworksFragmentRefresh = true;
				((MainActivity) getActivity()).dbTableNetworkProfile
						.checkAndUpdateTableForNetworkProfile(networkId,
								wsAddOrUpdateNetwork.getNetworkJsonObject());

				CommonUtils
						.successDialog(
								getActivity(),
								((MainActivity) getActivity()).dbTableLangTranslation
										.getTranslateWord(languageId,
												wsAddOrUpdateNetwork
														.getMessage()),
								((MainActivity) getActivity()).dbTableLangTranslation
										.getTranslateWord(languageId,
												getString(R.string.ok)));
			} else if (result == 0) {
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsAddOrUpdateNetwork.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == -1) {
				((MainActivity) getActivity()).dialogAuthenticationFail(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										wsAddOrUpdateNetwork.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			} else if (result == 2) {
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.alert_server_error)),
						((MainActivity) getActivity()).dbTableLangTranslation
								.getTranslateWord(languageId,
										getString(R.string.ok)));
			}
		}
	}
}
