/*
 * Shows an administration menu of seven tappable rows, and the signed-in user id decides which
 * group of rows is visible. onCreateView inflates the layout once and keeps it in rootView. Both
 * onCreateView and onResume run init and then setLanguageText, so preferences, view lookups and
 * labels are refreshed each time the fragment comes back. onResume also sets up the host
 * MainActivity's title bar and attaches click listeners, which onPause removes. Each listener goes
 * through CommonUtils.isClickEnable to a handler that adds a child fragment over container_body
 * when the network is available, or otherwise shows a translated no-internet dialog.
 */
package com.BririVik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;

public class AdministrationFragment extends Fragment{

	/**
	 * Holds the inflated layout across onCreateView calls so it is built only once per fragment
	 * instance; init looks up every row inside it, so init must not run before it is set.
	 */
	private View rootView;
	/**
	 * Read from preferences in init and passed to every translation lookup in this class.
	 */
	private String languageId = "";
	private int themeId;
	/**
	 * Signed-in user id from preferences; init compares it as a string to choose which row group
	 * is visible.
	 */
	private String loginUserId = "";
	
	/**
	 * The row containers that get click listeners and visibility toggles; the TextView fields
	 * below hold their translated labels.
	 */
	private LinearLayout mGenerateAppsActivationCodeLayout;
	private LinearLayout mAllowAccessLayout;
	private LinearLayout mListOfClubManagerCodeLayout;
	private LinearLayout mGenerateActivationCodeLayout;
	private LinearLayout mListOfActivationCodeLayout;
	private LinearLayout mRemoveUserAccessLayout;
	private LinearLayout mMemberJoinedReportLayout;
	private TextView mGenerateAppsActivationCodeTextView;
	private TextView mAllowAccessTextView;
	private TextView mListOfClubManagerCodeTextView;
	private TextView mGenerateActivationCodeTextView;
	private TextView mListOfActivationCodeTextView;
	private TextView mRemoveUserAccessTextView;
	private TextView mMemberJoinedReportTextView;
	
	public AdministrationFragment() {
		
	}
	
	/**
	 * Re-runs init and the label setup on every resume, so values read from preferences are
	 * current and the listeners below attach to the views just looked up; the MainActivity casts
	 * mean the host activity must be a MainActivity or a ClassCastException is thrown.
	 */
	@Override
	public void onResume() {
		super.onResume();
		init();
		setThemeColor();
		setLanguageText();
		
		((MainActivity)getActivity()).mChatTitleLayout.setVisibility(View.GONE);
		((MainActivity)getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
		
		((MainActivity)getActivity()).mBackImageView.setVisibility(View.VISIBLE);
		((MainActivity)getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
		((MainActivity)getActivity()).mTitleTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Administration"));
		((MainActivity)getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
		((MainActivity)getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_administration);
		
		// Listeners are attached here, not in onCreateView, because onPause clears them; attaching
		// on every resume restores them, and CommonUtils.isClickEnable gates each tap before the
		// handler runs.
		mGenerateAppsActivationCodeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(CommonUtils.isClickEnable()){
					onClickGenerateAppsActivationCode();
				}
			}
		});
		
		mAllowAccessLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(CommonUtils.isClickEnable()){
					onClickAllowAccess();
				}
			}
		});
		
		mListOfClubManagerCodeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(CommonUtils.isClickEnable()){
					onClickListOfClubManager();
				}
			}
		});
		
		// This row opens the same handler as the apps-manager row above, so both lead to
		// GenerateAppsActivationCodeFragment.
		mGenerateActivationCodeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(CommonUtils.isClickEnable()){
					onClickGenerateAppsActivationCode();	
				}
			}
		});
		
		mListOfActivationCodeLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(CommonUtils.isClickEnable()){
					onClickListOfActivationCode();
				}
			}
		});
		
		mRemoveUserAccessLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(CommonUtils.isClickEnable()){
					onClickRemoveUserAccess();
				}
			}
		});
		
		mMemberJoinedReportLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if(CommonUtils.isClickEnable()){
					onClickMemberJoined();
				}
			}
		});
		
	}
	
	/**
	 * Clearing every row listener means taps while the fragment is paused or covered do nothing
	 * until onResume attaches them again.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
		mGenerateAppsActivationCodeLayout.setOnClickListener(null);
		mAllowAccessLayout.setOnClickListener(null);
		mListOfClubManagerCodeLayout.setOnClickListener(null);
		mGenerateActivationCodeLayout.setOnClickListener(null);
		mListOfActivationCodeLayout.setOnClickListener(null);
		mRemoveUserAccessLayout.setOnClickListener(null);
		mMemberJoinedReportLayout.setOnClickListener(null);
	}

	/**
	 * The fragment keeps its view, so on later calls, such as returning from the back stack,
	 * rootView already exists and is returned as is; on the first call it is inflated and
	 * populated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A view can have only one parent, so the kept rootView is detached from its old container
		// before it is returned; adding a view that still has a parent throws
		// IllegalStateException.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else if (rootView == null) {

			((MainActivity) getActivity()).onDetachPreviousFragment();

			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			rootView = inflater.inflate(R.layout.fragment_administration,
					container, false);

			// The workaround is applied to the host activity only when the layout is first
			// inflated, not on each reuse of rootView.
			AndroidBug5497Workaround.assistActivity(getActivity());
			init();
			setThemeColor();
			setLanguageText();

		}
		return rootView;
	}
	
	/**
	 * Loads the language, theme and user id from preferences, binds all fourteen views from
	 * rootView, then splits visibility: a user id of "208" shows the three apps-manager rows and
	 * hides the four club rows, while any other id, for example "15", does the reverse.
	 */
	private void init(){
		languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
		themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
		loginUserId= Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
		
		mGenerateAppsActivationCodeTextView = (TextView)rootView.findViewById(R.id.tv_generate_apps_activation_code_fragment_administration);
		mAllowAccessTextView = (TextView)rootView.findViewById(R.id.tv_allow_access_fragment_administration);
		mListOfClubManagerCodeTextView = (TextView)rootView.findViewById(R.id.tv_list_club_manager_codes_fragment_administration);
		mGenerateActivationCodeTextView = (TextView)rootView.findViewById(R.id.tv_generate_activation_code_fragment_administration);
		mListOfActivationCodeTextView = (TextView)rootView.findViewById(R.id.tv_list_of_actiovation_code_fragment_administration);
		mRemoveUserAccessTextView = (TextView)rootView.findViewById(R.id.tv_remove_user_access_fragment_administration);
		mMemberJoinedReportTextView = (TextView)rootView.findViewById(R.id.tv_show_member_joined_report_fragment_administration);
		mGenerateAppsActivationCodeLayout = (LinearLayout)rootView.findViewById(R.id.ll_generate_apps_activation_code_fragment_administration);
		mAllowAccessLayout = (LinearLayout)rootView.findViewById(R.id.ll_allow_access_fragment_administration);
		mListOfClubManagerCodeLayout = (LinearLayout)rootView.findViewById(R.id.ll_list_club_manager_codes_fragment_administration); 
		mGenerateActivationCodeLayout = (LinearLayout)rootView.findViewById(R.id.ll_generate_activation_code_fragment_administration);
		mListOfActivationCodeLayout = (LinearLayout)rootView.findViewById(R.id.ll_list_of_actiovation_code_fragment_administration);
		mRemoveUserAccessLayout = (LinearLayout)rootView.findViewById(R.id.ll_remove_user_access_fragment_administration);
		mMemberJoinedReportLayout = (LinearLayout)rootView.findViewById(R.id.ll_show_member_joined_report_fragment_administration);
		
		// user 208 sees the apps manager options, everyone else the club options
		if (loginUserId.compareTo("208") == 0) {
		
			mGenerateAppsActivationCodeLayout.setVisibility(View.VISIBLE);
			mAllowAccessLayout.setVisibility(View.VISIBLE);
			mListOfClubManagerCodeLayout.setVisibility(View.VISIBLE);
			
			mGenerateActivationCodeLayout.setVisibility(View.GONE);
			mListOfActivationCodeLayout.setVisibility(View.GONE);
			mRemoveUserAccessLayout.setVisibility(View.GONE);
			mMemberJoinedReportLayout.setVisibility(View.GONE);
			
		}else {
			
			mGenerateAppsActivationCodeLayout.setVisibility(View.GONE);
			mAllowAccessLayout.setVisibility(View.GONE);
			mListOfClubManagerCodeLayout.setVisibility(View.GONE);
			
			mGenerateActivationCodeLayout.setVisibility(View.VISIBLE);
			mListOfActivationCodeLayout.setVisibility(View.VISIBLE);
			mRemoveUserAccessLayout.setVisibility(View.VISIBLE);
			mMemberJoinedReportLayout.setVisibility(View.VISIBLE);
		}
		
	}
	
	/**
	 * Each label is an English key looked up for languageId through the activity's
	 * dbTableLangTranslation; this must run after init, because the TextView fields are null until
	 * init binds them.
	 */
	private void setLanguageText(){
		mGenerateAppsActivationCodeTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Generate Apps Manager Activation Code"));
		mAllowAccessTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Allow access for Private Branding Apps"));
		mListOfClubManagerCodeTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "List Club Manager codes"));
		mGenerateActivationCodeTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Generate Activation Code"));
		mListOfActivationCodeTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "List All Activation Codes"));
		mRemoveUserAccessTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Remove user access for App"));
		mMemberJoinedReportTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Show Member joined Report"));
	}
	
	private void setThemeColor(){
	}
	
	/**
	 * Uses add rather than replace, so this menu stays underneath the new fragment; the back stack
	 * entry is named after this class, so pressing back pops the child and shows this menu again.
	 */
	private void onClickGenerateAppsActivationCode(){
		// The network check comes first, so no child fragment is created while offline.
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			GenerateAppsActivationCodeFragment generateAppsActivationCodeFragment = new GenerateAppsActivationCodeFragment();
			String tag = getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(R.id.container_body, generateAppsActivationCodeFragment);
			ft.addToBackStack(tag);
			ft.commit();
		} else {
			// Both the message and the button text come from string resources and are then passed
			// through the translation table for languageId.
			CommonUtils.dialogWithOk(
					getActivity(),
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}
	
	/**
	 * Same pattern as the activation-code handler, opening AllowAccessFragment over container_body
	 * on the back stack.
	 */
	private void onClickAllowAccess(){
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			AllowAccessFragment allowAccessFragment = new AllowAccessFragment();
			String tag = getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(R.id.container_body, allowAccessFragment);
			ft.addToBackStack(tag);
			ft.commit();
		} else {
			CommonUtils.dialogWithOk(
					getActivity(),
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}
	
	/**
	 * Same add-and-back-stack pattern, opening ListClubManagerCodesFragment.
	 */
	private void onClickListOfClubManager(){
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			ListClubManagerCodesFragment listClubManagerCodesFragment = new ListClubManagerCodesFragment();
			String tag = getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(R.id.container_body, listClubManagerCodesFragment);
			ft.addToBackStack(tag);
			ft.commit();
		} else {
			CommonUtils.dialogWithOk(
					getActivity(),
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}
	
	/**
	 * Same add-and-back-stack pattern, opening AllActivationCodesFragment.
	 */
	private void onClickListOfActivationCode(){
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			AllActivationCodesFragment allActivationCodesFragment = new AllActivationCodesFragment();
			String tag = getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(R.id.container_body, allActivationCodesFragment);
			ft.addToBackStack(tag);
			ft.commit();
		} else {
			CommonUtils.dialogWithOk(
					getActivity(),
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}
	
	/**
	 * Same add-and-back-stack pattern, opening RemoveAccessFragment.
	 */
	private void onClickRemoveUserAccess(){
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			RemoveAccessFragment removeAccessFragment = new RemoveAccessFragment();
			String tag = getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(R.id.container_body, removeAccessFragment);
			ft.addToBackStack(tag);
			ft.commit();
		} else {
			CommonUtils.dialogWithOk(
					getActivity(),
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}
	
	/**
	 * Unlike the other handlers, this one gives the new fragment arguments before adding it to the
	 * back stack.
	 */
	private void onClickMemberJoined(){
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			MemberJoinedReportFragment memberJoinedReportFragment = new MemberJoinedReportFragment();
			// The arguments carry the English title key, a "Year" filter and empty start and end
			// dates; setArguments is called before the transaction commits.
			Bundle b=new Bundle();
			b.putString("title", "Show Member joined Report");
			b.putString("filter", "Year");
			b.putString("eDate", "");
			b.putString("sDate", "");
			memberJoinedReportFragment.setArguments(b);
			String tag = getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction ft = fragmentManager.beginTransaction();
			ft.add(R.id.container_body, memberJoinedReportFragment);
			ft.addToBackStack(tag);
			ft.commit();
		} else {
			CommonUtils.dialogWithOk(
					getActivity(),
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}
}
