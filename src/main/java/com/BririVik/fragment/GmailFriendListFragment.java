/*
 * Lets the user pick Google contacts to invite. On the first view creation it checks the network
 * and opens a dialog whose WebView shows the OAuth consent page, then three AsyncTasks run in a
 * fixed order. GoogleAuthToken trades the returned code for an access token. GetGoogleContacts
 * reads the contacts feed into contacList and stores the feed id in mOwnerEmail.
 * GetFilteredFriendTask sends that list and owner id to a web service whose answer fills the list
 * adapter. The invite button, wired in onResume and cleared in onPause, asks that adapter to send
 * the invites.
 */
package com.BririVik.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.GmailFriendListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.GmailFriendListModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.GmailConstants;
import com.BririVik.utils.GmailGetAccessToken;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetFilteredIBNUsers;
import com.google.gdata.client.contacts.ContactsService;
import com.google.gdata.data.contacts.ContactEntry;
import com.google.gdata.data.contacts.ContactFeed;
import com.google.gdata.data.extensions.Email;
import com.google.gdata.data.extensions.Name;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GmailFriendListFragment extends Fragment implements RefreshListener {

	private String TAG = getClass().getSimpleName();
	private ListView mListView;
	private TextView mNoRecordTextView;
	private GmailFriendListAdapter adapter;
	/**
	 * Filled only by GetGoogleContacts, which appends to it; onRefresh resends the same list for
	 * filtering.
	 */
	private ArrayList<GmailFriendListModel> contacList = new ArrayList<GmailFriendListModel>();
	private String languageId = "";
	private int themeColor, themeId;
	private Dialog auth_dialog;
	WebView web = null;
	private ProgressDialog progressDialog;
	/**
	 * Set from the contacts feed id on the background thread of GetGoogleContacts.
	 * GetFilteredFriendTask calls the web service only when it is non-empty, and it is compared
	 * with each contact's first address so the account owner is left out.
	 */
	private String mOwnerEmail;
	/**
	 * These three values come from the fragment arguments and are handed to every adapter built
	 * here.
	 */
	private String bodyTemplate = "";
	private String email = "";
	private String subject = "";
	private IBNTextView tv_done_gmail_invite;
	private LinearLayout ll_done_gmail_invite;
	private View rootView;
	private Bundle bundle;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle=getArguments();
	}

	@Override
	public void onResume() {
		super.onResume();
		((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
		((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
		((MainActivity) getActivity()).mTitleTextView
				.setText(((MainActivity) getActivity()).dbTableLangTranslation
						.getTranslateWord(languageId, "Invite Friend List"));
		((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);
		((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
		

		// The listener is attached only while resumed. Until GetFilteredFriendTask has built an
		// adapter, the null check makes a click do nothing.
		ll_done_gmail_invite.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				if (CommonUtils.isClickEnable() && adapter != null) {
					adapter.sendGmailInvite();
					Global.doNotRestartChatService = true;
				}
			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();
		// Removing the listener stops a paused fragment from sending invites.
		ll_done_gmail_invite.setOnClickListener(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
    	// The view is kept in rootView across view recreation. When the fragment comes back, the
    	// old view is detached from its previous parent and reused, so setup and the auth dialog
    	// run only for the first inflate.
    	if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        else if(rootView == null) {
        	((MainActivity) getActivity()).onDetachPreviousFragment();
        	rootView = inflater.inflate(R.layout.fragment_gmail_friend_list, container, false);
        	// init must run first, because it reads languageId and finds the views that
        	// setLanguageText writes to.
        	init();
    		setLanguageText();
    		setThemeColor();
    		getDataFromIntent();
    		// Auth starts last because its task chain later writes to mListView and
    		// mNoRecordTextView, which must already be found.
    		apiCallForLaunchDialog();
        }
		return rootView;
	}

	private void init() {
		languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
		themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
		mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_gmail_list);
		mListView = (ListView) rootView.findViewById(R.id.lv_gmail_contact);

		ll_done_gmail_invite = (LinearLayout) rootView.findViewById(R.id.ll_done_gmail_invite);
		tv_done_gmail_invite = (IBNTextView) rootView.findViewById(R.id.tv_done_gmail_invite);

	}

	private void setLanguageText() {
		mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
				"No Record Found."));
		tv_done_gmail_invite.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
				"Invite"));
		tv_done_gmail_invite.setBackgroundColor(themeColor);

	}

	private void setThemeColor() {
	}

	private void getDataFromIntent() {

		// A missing key leaves the matching field null rather than the empty default.
		if (bundle != null) {
			bodyTemplate = bundle.getString("bodyTemplate");
			email = bundle.getString("email");
			subject = bundle.getString("subject");
		}
	}

	private void apiCallForLaunchDialog() {

		// Without a network only an OK dialog is shown. Nothing retries here, so the user has to
		// reopen the screen.
		if (CommonUtils.isNetworkAvailable(getActivity())) {

			launchAuthDialog();
		} else {
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
							getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
							getString(R.string.ok)));
		}
	}

	// Shows the OAuth consent page and exchanges the returned code for an access token
	private void launchAuthDialog() {
		final Context context = getActivity();
		auth_dialog = new Dialog(getActivity());
		auth_dialog.setTitle("Fetch Contact");
		auth_dialog.setCancelable(true);
		auth_dialog.setContentView(R.layout.auth_dialog);
		// Cancelling with back or an outside touch also triggers the activity's back button, so
		// the user leaves this screen. A plain dismiss() does not call this listener.
		auth_dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				((MainActivity) getActivity()).mBackImageView.performClick();
			}
		});
		web = (WebView) auth_dialog.findViewById(R.id.webv);
		web.getSettings().setJavaScriptEnabled(true);
		// The query string is built by plain concatenation, so the constants must already be safe
		// to put in a URL as they stand.
		web.loadUrl(GmailConstants.OAUTH_URL + "?redirect_uri=" + GmailConstants.REDIRECT_URI
				+ "&response_type=code&client_id=" + GmailConstants.CLIENT_ID + "&scope=" + GmailConstants.OAUTH_SCOPE);
		web.setWebViewClient(new WebViewClient() {
			// Guard so the code is exchanged once, even if the redirect page reports finished
			// loading more than once.
			boolean authComplete = false;

			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Example: a redirect to REDIRECT_URI + "?code=abc&scope=x" gives authCode "abc".
				// The "?code=" test only matches when code is the first query parameter.
				if (url.contains("?code=") && authComplete != true) {
					Uri uri = Uri.parse(url);
					String authCode = uri.getQueryParameter("code");
					authComplete = true;
					auth_dialog.dismiss();
					new GoogleAuthToken(context).execute(authCode);
				} else if (url.contains("error=access_denied")) {
					authComplete = true;
					auth_dialog.dismiss();
				}
			}
		});
		auth_dialog.show();
	}

	@Override
	public void onRefresh() {
		// Does nothing until contacts have been loaded at least once.
		if (contacList != null && contacList.size() > 0) {

			if (CommonUtils.isNetworkAvailable(getActivity())) {
				new GetFilteredFriendTask().execute(contacList);
			} else {
				CommonUtils.dialogWithOk(getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
								getString(R.string.alert_no_internet)),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
								getString(R.string.ok)));
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removing all WebView cookies means a later auth dialog starts without the earlier Google
		// session.
		CookieSyncManager.createInstance(getActivity());
		CookieManager cookieManager = CookieManager.getInstance();
		cookieManager.removeAllCookie();
	}

	/**
	 * Takes the contact list as its single vararg and returns a result code from the web service.
	 */
	class GetFilteredFriendTask extends AsyncTask<ArrayList<GmailFriendListModel>, Void, Integer> {

		private WSGetFilteredIBNUsers wsGetFilteredIBNUsers;
		private ArrayList<GmailFriendListModel> friendsListModels = new ArrayList<GmailFriendListModel>();
		private boolean canNotFilter = true;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected Integer doInBackground(ArrayList<GmailFriendListModel>... friendList) {
			wsGetFilteredIBNUsers = new WSGetFilteredIBNUsers(getActivity());
			// x stays 0 when no request is made. canNotFilter, not x, then decides what
			// onPostExecute shows.
			int x = 0;
			if (friendList[0] != null && friendList[0].size() > 0) {
				if (!TextUtils.isEmpty(mOwnerEmail)) {

					x = wsGetFilteredIBNUsers.executeGamilWebservice(mOwnerEmail, "Gmail", friendList[0]);
					friendsListModels = wsGetFilteredIBNUsers.getGmailFriendList();
					canNotFilter = false;
				} else {
					canNotFilter = true;
				}
			}

			return x;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// canNotFilter stays true when the list was empty or the owner email was empty. The
			// adapter is then built from friendsListModels as the task initialised it, without any
			// service call.
			if (canNotFilter) {
				adapter = new GmailFriendListAdapter(getActivity(), GmailFriendListFragment.this, friendsListModels,
						bodyTemplate, email, subject);
				mListView.setVisibility(View.VISIBLE);
				mListView.setAdapter(adapter);
			} else {
				// Only success, auth failure and server exception are handled. Any other code
				// leaves the list as it was.
				if (result == Const.RESULT_SUCCESS) {
					adapter = new GmailFriendListAdapter(getActivity(), GmailFriendListFragment.this, friendsListModels,
							bodyTemplate, email, subject);
					mListView.setVisibility(View.VISIBLE);
					mListView.setAdapter(adapter);
				} else {
					if (result == Const.AUTH_FAIL) {
						((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
								((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
										wsGetFilteredIBNUsers.getMessage()),
								((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
										getString(R.string.ok)));
					} else if (result == Const.SERVER_EXCEPTION) {
						CommonUtils.dialogWithOk(getActivity(),
								((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
										getString(R.string.alert_server_error)),
								((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
										getString(R.string.ok)));
					}
				}
			}
		}

	}

	private class GetGoogleContacts extends AsyncTask<String,String,List<ContactEntry>> {

		private Context context;

		public GetGoogleContacts(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// progressDialog is a shared field. This task and GoogleAuthToken each show and
			// dismiss it, but they run one after the other, so they do not overlap.
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}
		@Override
		protected List<ContactEntry> doInBackground(String... args) {
			String accessToken = args[0];
			ContactsService contactsService = new ContactsService(getActivity().getResources().getString(R.string.app_name));
			// The token from GoogleAuthToken goes in as a Bearer header, and the version header
			// asks the feed for GData 3.0 entries.
			contactsService.setHeader("Authorization", "Bearer " + accessToken);
			contactsService.setHeader("GData-Version", "3.0");
			List<ContactEntry> contactEntries = null;
			try {
				URL feedUrl = new URL("https://www.google.com/m8/feeds/contacts/default/full");
				ContactFeed resultFeed = contactsService.getFeed(feedUrl, ContactFeed.class);
				contactEntries = resultFeed.getEntries();
				mOwnerEmail=resultFeed.getId();
				
			} catch (Exception e) {
				// Any failure shows a toast through onProgressUpdate on the UI thread and returns
				// null, which leads to the no-record view.
				publishProgress("Failed to get Contacts");
			}
			return contactEntries;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			Toast.makeText(context, values[0], Toast.LENGTH_SHORT).show();
		}
		
		@Override
		protected void onPostExecute(List<ContactEntry> googleContacts) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (googleContacts!=null && googleContacts.size()>0) {
				for(ContactEntry contactEntry : googleContacts){
					GmailFriendListModel contactModel = new GmailFriendListModel();
					String name = "";
					String email = "";
					contactEntry.getAuthors();
					// The name is taken in this order: full name first. Otherwise the given name,
					// followed by its yomi in parentheses, else the family name joined with no
					// space, else the additional name in parentheses. Example: given "Ann" and
					// family "Lee", neither with yomi, gives "AnnLee".
					if (contactEntry.hasName()) {
						Name tmpName = contactEntry.getName();
						if (tmpName.hasFullName()) {
							name = tmpName.getFullName().getValue();
						} else if (tmpName.hasGivenName()) {
							name = tmpName.getGivenName().getValue();

							if (tmpName.getGivenName().hasYomi()) {
								name += " (" + tmpName.getGivenName().getYomi() + ")";
							} else if (tmpName.hasFamilyName()) {
								name += tmpName.getFamilyName().getValue();

								if (tmpName.getFamilyName().hasYomi()) {
									name += " (" + tmpName.getFamilyName().getYomi() + ")";
								}
							} else if (tmpName.hasAdditionalName()) {
								name += " (" + tmpName.getAdditionalName().getValue() + ")";
							}
						}
					}

					// Contacts with no usable name are skipped even if they have an email. Only
					// the first address is kept. A named contact with no address keeps email ""
					// and is added without a social media id.
					if (!TextUtils.isEmpty(name)) {
						contactModel.setName(name);

						List<Email> emails = contactEntry.getEmailAddresses();
						if (emails != null && emails.size() > 0) {
							Email tempEmail = emails.get(0);
							email = tempEmail.getAddress();
							contactModel.setSocialMediaId(email);
						}
						// Skip the account owner's own entry
						if(!mOwnerEmail.equalsIgnoreCase(email))
							contacList.add(contactModel);
					}
				}

				// trimToSize only frees spare capacity and changes no entries.
				contacList.trimToSize();

				// Filtering starts only when at least one contact survived the name and owner
				// checks.
				if (contacList != null && contacList.size() > 0) {

					if (CommonUtils.isNetworkAvailable(getActivity())) {
						new GetFilteredFriendTask().execute(contacList);
					} else {
						CommonUtils.dialogWithOk(getActivity(),
								((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
										getString(R.string.alert_no_internet)),
								((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
										getString(R.string.ok)));
					}
				}
			}else {
				// The no-record text is shown both when the feed is empty and when the fetch
				// failed.
				mNoRecordTextView.setVisibility(View.VISIBLE);
				mListView.setVisibility(View.GONE);
			}

		}

	}

	private class GoogleAuthToken extends AsyncTask<String,String,JSONObject> {

		private Context context;
		private android.app.ProgressDialog pDialog;

		public GoogleAuthToken(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected JSONObject doInBackground(String... args) {
			String authCode = args[0];
			GmailGetAccessToken jParser = new GmailGetAccessToken();
			// Exchanges the one-time code at the token endpoint, using the same client id and
			// redirect URI that built the consent URL.
			JSONObject json = jParser.gettoken(GmailConstants.TOKEN_URL,
					authCode, GmailConstants.CLIENT_ID,
					GmailConstants.CLIENT_SECRET,
					GmailConstants.REDIRECT_URI,
					GmailConstants.GRANT_TYPE);
			return json;
		}

		@Override
		protected void onPostExecute(JSONObject json) {
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			// A null response ends the chain quietly: the spinner is dismissed and no contacts are
			// fetched.
			if(json!=null){
				try {
					// getString throws when access_token is missing. The catch only prints the
					// trace, so the chain stops there. The two optString results are not used.
					String tok = json.getString("access_token");
					json.optString("expires_in");
					json.optString("token_type");
					new GetGoogleContacts(context).execute(tok);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}

	}
}
