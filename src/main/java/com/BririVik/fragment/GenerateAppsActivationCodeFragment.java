/*
 * Lets the user request activation codes from a web service, in one of two modes chosen from the
 * stored login user id. In super-admin mode, an application list is fetched by
 * AsyncGetApplicationList and shown in a spinner whose selection sets applicationId, and the count
 * is fixed at one. Otherwise the spinner is hidden, applicationId comes from preferences, and the
 * user types a count from 1 to 1000. Submit runs checkValidation, then
 * AsyncGenerateActivationCode, which reads the shared applicationId, count and isSuperAdmin fields
 * and maps its integer result to a dialog.
 */
package com.BririVik.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.NameIdSpinnerAdapter;
import com.BririVik.model.NameIdModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGenerateActivationCode;
import com.BririVik.webservice.WSGetAllAppsList;

import java.util.ArrayList;

public class GenerateAppsActivationCodeFragment extends Fragment{
	private View rootView;
	/**
	 * applicationId starts as the stored preference and is overwritten by spinner selections;
	 * count is written by checkValidation and read later by the background request.
	 */
	private String languageId="", loginUserId= "", applicationId="", count="";
	private int themeColor, themeId;
	private TextView mSelectApplicationTagTextView, mLimitTextView, mSubmitTextView;
	private EditText mCodeCountEditText;
	private Spinner mApplicationSpinner;
	
	private AsyncGetApplicationList asyncGetApplicationList;
	private ArrayList<NameIdModel> applicationList;

	/**
	 * Set only in init, and then drives the title, which views are visible, the count value and
	 * whether the application list is fetched.
	 */
	private boolean isSuperAdmin=false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume() {
		super.onResume();
		// set and change title
		((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
		((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
		((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);
		// The title is chosen per mode on every resume because the activity's shared title bar may
		// have been changed by another screen.
		if(isSuperAdmin){
			((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Generate Apps Manager Activation Code"));
		}else{
			((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Generate Activation Code"));
		}

		// Listeners are attached here and cleared in onPause, so they are registered again on each
		// resume.
		mSubmitTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()){
					// Network is checked here and again in onClickSubmit, so a connection lost
					// between the two checks still shows the no-internet dialog.
					if(CommonUtils.isNetworkAvailable(getActivity())){
						onClickSubmit();
					}else{
						CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
					}
				}
			}
		});
		
		mApplicationSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				// The id is read from the tag of the first child view of the spinner, expected to
				// be a LinearLayout whose first child is a TextView; any cast or null failure is
				// caught and applicationId keeps its previous value.
				try{
					// the selected application id is stored as the tag of the item's text view
					applicationId = ((TextView)((LinearLayout)arg0.getChildAt(0)).getChildAt(0)).getTag().toString();
				}catch(Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	@Override
	public void onPause() {
		super.onPause();

		// Detaching listeners while paused stops clicks and selections from reaching a fragment
		// that is not in the foreground.
		mSubmitTextView.setOnClickListener(null);
		mApplicationSpinner.setOnItemSelectedListener(null);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// rootView is kept across view recreation; it is removed from its old parent first because
		// a view with a parent cannot be added to another container.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else if (rootView == null) {
			((MainActivity) getActivity()).onDetachPreviousFragment();
			rootView = inflater.inflate(R.layout.fragment_generate_apps_activation_code, container, false);
			AndroidBug5497Workaround.assistActivity(getActivity());
			init();
			setLanguageText();
			setThemeColor();

			// Only super-admin mode needs the list; in the other mode the application id from
			// preferences is used as is.
			if(isSuperAdmin){
				apiCallForApplicationList();
			}
		}
	
		return rootView;
	}

	private void init() {
		languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
		themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
		loginUserId=Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
		applicationId=Preferences.getPreference(getActivity(), getString(R.string.pref_key_app_id));
		// compareTo returning 0 means the strings are equal, so only the stored user id "208"
		// turns on super-admin mode.
		if(loginUserId.compareTo("208")==0){
			isSuperAdmin=true;
		}

		mSelectApplicationTagTextView=(TextView) rootView.findViewById(R.id.tv_tag_selected_application_fragment_generate_apps_activation_code);
		mLimitTextView=(TextView) rootView.findViewById(R.id.tv_limit_fragment_generate_apps_activation_code);
		mSubmitTextView=(TextView) rootView.findViewById(R.id.tv_submit_fragment_generate_apps_activation_code);
		mCodeCountEditText=(EditText) rootView.findViewById(R.id.et_code_count_fragment_generate_apps_activation_code);
		mApplicationSpinner=(Spinner) rootView.findViewById(R.id.spinner_selected_application_fragment_generate_apps_activation_code);

		// In super-admin mode the spinner stays and the count field keeps the visibility set by
		// the layout.
		if(!isSuperAdmin){
			mApplicationSpinner.setVisibility(View.GONE);
			mCodeCountEditText.setVisibility(View.VISIBLE);
		}
	}

	private void setLanguageText() {
		if(isSuperAdmin){
			mSelectApplicationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Select Application"));
			// The limit hint is hidden in super-admin mode because the count is always fixed at
			// one there.
			mLimitTextView.setVisibility(View.GONE);
		}else{
			mSelectApplicationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Number to Generate Code"));
			mLimitTextView.setVisibility(View.VISIBLE);
			mLimitTextView.setText("("+((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Maximum number up to 1000")+")");
		}
		mSubmitTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Submit"));
	}

	private void setThemeColor() {
		mSubmitTextView.setBackgroundColor(themeColor);
	}

	private void setAdapter(){
		// A null or empty list leaves the spinner without an adapter, so no selection fires and
		// applicationId keeps the preference value.
		if(applicationList!=null && applicationList.size()>0){
			NameIdSpinnerAdapter adapter= new NameIdSpinnerAdapter(getActivity(), applicationList);
			mApplicationSpinner.setAdapter(adapter);
		}
	}
	
	private void onClickSubmit(){
		if(checkValidation()){
			if(CommonUtils.isNetworkAvailable(getActivity())){
				AsyncGenerateActivationCode asynGenerateCode=new AsyncGenerateActivationCode();
				asynGenerateCode.execute();
			}else{
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
		
	}
	/**
	 * Checks run in order and only the first failure is shown: applicationId "0" asks for an
	 * application, then "" or "0" asks for a number, and "1500" reports the 1000 limit. The count
	 * field is set here as a side effect for the background task.
	 */
	private boolean checkValidation(){
		boolean isValidate=true;
		if(isSuperAdmin){
			count="1";
		}else{
			count=mCodeCountEditText.getText().toString().trim();
		}
		
		// An id of "0" is treated as no application chosen.
		if(applicationId.equalsIgnoreCase("0")){
			isValidate=false;
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select Application"), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}else if(count.compareTo("")==0 || Integer.parseInt(count)<=0){
			isValidate=false;
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please Enter Number to Generate Code"), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}else if(Integer.parseInt(count)>1000){
			isValidate=false;
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Maximum number up to 1000"), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
		return  isValidate;
	}
	
	private void apiCallForApplicationList() {
		if(CommonUtils.isNetworkAvailable(getActivity())){
			asyncGetApplicationList=new AsyncGetApplicationList();
			// The task was created on the line above, so its status is PENDING and it is executed
			// once.
			if (asyncGetApplicationList.getStatus() == AsyncTask.Status.FINISHED) {
				asyncGetApplicationList=new AsyncGetApplicationList();
				asyncGetApplicationList.execute();
			}else if (asyncGetApplicationList.getStatus() == AsyncTask.Status.PENDING) {
				asyncGetApplicationList.execute();
			}
		}else{
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}
	
	/**
	 * Shows a progress dialog on the UI thread, calls the web service on a background thread and
	 * turns the returned code into a dialog on the UI thread.
	 */
	private class AsyncGenerateActivationCode extends AsyncTask<Void, Void, Integer>{
		private ProgressDialog progressDialog;
		private WSGenerateActivationCode wsGenerateActivationCode;
		
		protected void onPreExecute() {
			super.onPreExecute();
			wsGenerateActivationCode= new WSGenerateActivationCode(getActivity());
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		};

		@Override
		protected Integer doInBackground(Void... params) {
			// Runs off the UI thread and reads applicationId, count and isSuperAdmin as they are
			// at that moment.
			return wsGenerateActivationCode.executeWebservice(applicationId, count, isSuperAdmin);
		}

		protected void onPostExecute(final Integer result) {
			super.onPostExecute(result);

			// The progress dialog is dismissed before the isAdded check, so it closes even when
			// the fragment has left its activity.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// When the fragment is not added, getActivity may be null, so all the dialog code
			// below is skipped.
			if (!isAdded()) {
				return;
			}

			// Code 1 shows a success dialog with the server message, 0 shows the server message,
			// -1 goes to the activity's authentication-failure dialog, 2 shows a generic server
			// error, and any other value shows nothing.
			if (result==1) {
				
				CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGenerateActivationCode.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
				
			} else if(result==0){
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGenerateActivationCode.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}else if(result==-1){
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGenerateActivationCode.getMessage()),((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}else if(result==2){
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		};
	}
	
	/**
	 * Follows the same progress, background and result-code pattern as the code request, but on
	 * success it fills the spinner.
	 */
	private class AsyncGetApplicationList extends AsyncTask<Void, Void, Integer>{
		private ProgressDialog progressDialog;
		private WSGetAllAppsList wsGetAllAppsList;
		
		protected void onPreExecute() {
			super.onPreExecute();
			wsGetAllAppsList= new WSGetAllAppsList(getActivity());
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		};

		@Override
		protected Integer doInBackground(Void... params) {
			// Blocks the background thread until the list request returns its code.
			return wsGetAllAppsList.executeWebservice();
		}

		protected void onPostExecute(final Integer result) {
			super.onPostExecute(result);

			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// Same guard as in the code request: skip the UI updates when the fragment is no
			// longer added.
			if (!isAdded()) {
				return;
			}

			// On success the list from the web service object replaces the field and is bound to
			// the spinner, which then selects its first item and sets applicationId through the
			// listener.
			if (result==1) {
				applicationList= new ArrayList<>();
				applicationList=wsGetAllAppsList.getmApplicationList();
				setAdapter();
			} else if(result==0){
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetAllAppsList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}else if(result==-1){
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetAllAppsList.getMessage()),((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}else if(result==2){
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		};
	}
}
