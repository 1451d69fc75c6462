/*
 * Shows the settings screen inside MainActivity. The layout is inflated once and reused. Language,
 * theme and user values are read from Preferences, labels are translated through the activity's
 * translation table, and the header and help button are tinted with the stored theme. Each row
 * opens another fragment on top of container_body and adds it to the back stack; the row handlers
 * first check the network and otherwise show a translated no-internet dialog. onResume reruns the
 * view lookups, theming and text, then rebinds the row listeners that onPause clears. Every method
 * casts getActivity() to MainActivity and uses its shared header views and lookup tables.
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
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

public class SettingsFragment extends Fragment{
	
	/**
	 * Cached inflated layout, kept between onCreateView calls so the screen is reused instead of
	 * rebuilt; init needs it to be non-null.
	 */
	private View rootView;
	/**
	 * Read from preferences in init and passed to every translation lookup; stays empty until init
	 * has run.
	 */
	private String languageId = "";
	/**
	 * Stored user id, used by the administration visibility check and passed as profileId to the
	 * black list screen.
	 */
	private String loginUserId = "";
	/**
	 * themeColor tints the floating menu button; themeId is appended to drawable names to pick the
	 * themed icons.
	 */
	private int themeColor, themeId;
	private boolean isClubManager = false;
	
	/**
	 * Separator view that is made visible together with the administration row.
	 */
	private View mBelowAdminView;
	
	private TextView mChangePasswordTextView, mThemeShopTextView, mLanguageSettingsTextView;
	private TextView mLanguageTextView, mNotificationTextView, mLoggedInTextView;
	private TextView mAboutIBNTextView, mAdministrationTextView, mSupportTextView;
	private TextView mMyBlackListTextView;
	private LinearLayout mChangePasswordLayout, mThemeShopLayout, mLanguageSettingsLayout, mNotificationLayout;
	private LinearLayout mLoggedInLayout, mAboutIBNLayout, mAdministrationLayout, mSupportLayout;
	private LinearLayout mMyBlackListLayout;
	
	/**
	 * menu1 is the floating action menu; fab1 is its help entry.
	 */
	private FloatingActionMenu menu1;
	private FloatingActionButton fab1;
	
	/**
	 * Shared by the help button. The menu is closed with animation before the id is checked, so it
	 * closes on any click routed here.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			menu1.close(true);
			switch(v.getId())
			{
			case R.id.f_btn_help_fragment_settings:
				onClickHelp();
				break;
			}
		}
	};
	
	@Override
	public void onResume() {
		super.onResume();
		
		// init must run before the next two calls, because they use the views and theme fields
		// that init sets.
		init();
		setThemeColor();
		setLanguageText();
		
		((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
		((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
		((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
		((MainActivity) getActivity()).mTitleTextView.setText(
				((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
						languageId, getString(R.string.menu_settings)));
		
		((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
		// Builds the drawable name from themeId, e.g. themeId 3 gives
		// icon_header_settings_theme_3, looked up in package com.IBNISLAMIC; getIdentifier returns
		// 0 when no such resource exists.
		int id_icon_header_settings_theme = getResources().getIdentifier(
				"@drawable/icon_header_settings_theme_" + themeId, null,
				"com.IBNISLAMIC");
		((MainActivity) getActivity()).mTitleIconImageView.setImageResource(
				id_icon_header_settings_theme);
		
		// Listeners are set again on every resume because onPause clears most of them. The
		// language row must pass both isClickEnable and checkOfflineActions before its handler
		// runs, and the handler then checks the network as well.
		mLanguageSettingsLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(CommonUtils.isClickEnable())
				{
					if(CommonUtils.checkOfflineActions(getActivity()))
					{
						onClickChangeLanguage();
					}
				}
			}
		});
		
		// The password row uses the same two guards as the language row.
		mChangePasswordLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(CommonUtils.isClickEnable())
				{
					if(CommonUtils.checkOfflineActions(getActivity()))
					{
						onClickChangePassword();
					}
				}
			}
		});
		
		// Only isClickEnable guards this row; the offline-action check is skipped, but
		// onClickThemeShop still tests the network.
		mThemeShopLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(CommonUtils.isClickEnable())
				{
					onClickThemeShop();
				}
			}
		});
		
		// The notifications row has both guards, like the language and password rows.
		mNotificationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(CommonUtils.isClickEnable())
				{
					if(CommonUtils.checkOfflineActions(getActivity()))
					{
						onClickNotifications();
					}
				}
			}
		});
		
		// The about, logged-in, administration, support and black list rows only pass
		// isClickEnable here; their handlers do the network check.
		mAboutIBNLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(CommonUtils.isClickEnable())
				{
					onClickAboutIBN();
				}
			}
		});
		
		mLoggedInLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(CommonUtils.isClickEnable())
				{
					onClickLoggedIn();
				}
			}
		});
		
		mAdministrationLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(CommonUtils.isClickEnable())
				{
					onClickAdministration();
				}
			}
		});
		
		mSupportLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(CommonUtils.isClickEnable())
				{
					onClickSupport();
				}
			}
		});
		
		mMyBlackListLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(CommonUtils.isClickEnable())
				{
					onClickMyBlackList();
				}
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Clears the listeners of the seven rows named below; the support and black list rows keep
		// theirs until onResume assigns new ones.
		mLanguageSettingsLayout.setOnClickListener(null);
		mChangePasswordLayout.setOnClickListener(null);
		mThemeShopLayout.setOnClickListener(null);
		mNotificationLayout.setOnClickListener(null);
		mAboutIBNLayout.setOnClickListener(null);
		mLoggedInLayout.setOnClickListener(null);
		mAdministrationLayout.setOnClickListener(null);
	}
   
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{    
	  // Reuse path: a view can have only one parent, so the cached view is detached from its old
	  // parent before it is returned. Otherwise the framework adding it to the new container would
	  // throw IllegalStateException.
	  if (rootView != null)
	    {
	        ViewGroup parent = (ViewGroup) rootView.getParent();
	        if (parent != null){
	            parent.removeView(rootView);
	        }
		} else {
		    // First creation: the activity detaches its previous fragment, the layout is inflated
		    // with attachToRoot false so the framework attaches it, and the keyboard-resize
		    // workaround is applied to the activity. Then views, theme and labels are set up in
		    // the same order onResume uses.
		    if (rootView == null) {
		    	((MainActivity) getActivity()).onDetachPreviousFragment();
		        rootView = inflater.inflate(R.layout.fragment_settings, container, false);
		        AndroidBug5497Workaround.assistActivity(getActivity());
		        init();
		        setThemeColor();
		        setLanguageText();
		    }
		}
		
		return rootView;
	}
	
	private void init()
	{
		// Preferences are read before the views are looked up so that the visibility check at the
		// end of init sees current values.
		languageId =  Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
		themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
		loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
		isClubManager = Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_club_manager));
		
		// The view lookups run again on every call and always return the same views from the
		// cached rootView.
		mChangePasswordTextView = (TextView) rootView.findViewById(R.id
		   		.tv_change_password_fragment_settings);
		mThemeShopTextView = (TextView) rootView.findViewById(R.id
		   		.tv_theme_shop_fragment_settings);
		mLanguageSettingsTextView = (TextView) rootView.findViewById(R.id
		   		.tv_language_settings_fragment_settings);
		mLanguageTextView = (TextView) rootView.findViewById(R.id
		   		.tv_language_fragment_settings);
		mNotificationTextView = (TextView) rootView.findViewById(R.id
		   		.tv_notifications_fragment_settings);
		mLoggedInTextView = (TextView) rootView.findViewById(R.id
		   		.tv_logged_in_devices_fragment_settings);
		mAboutIBNTextView = (TextView) rootView.findViewById(R.id
		   		.tv_about_ibn_fragment_settings);
		mAdministrationTextView = (TextView) rootView.findViewById(R.id
		   		.tv_administration_fragment_settings);
		mSupportTextView = (TextView) rootView.findViewById(R.id
		   		.tv_support_fragment_settings);
		mMyBlackListTextView = (TextView) rootView.findViewById(R.id
		   		.tv_my_black_list_fragment_settings);
		
		// Row containers that receive the click listeners; the text views above only carry labels.
		mChangePasswordLayout = (LinearLayout) rootView.findViewById(R.id
		   		.ll_change_password_fragment_settings);
		mThemeShopLayout = (LinearLayout) rootView.findViewById(R.id
		   		.ll_theme_shop_fragment_settings);
		mLanguageSettingsLayout = (LinearLayout) rootView.findViewById(R.id
		   		.ll_language_settings_fragment_settings);
		mNotificationLayout = (LinearLayout) rootView.findViewById(R.id
		   		.ll_notifications_fragment_settings);
		mLoggedInLayout = (LinearLayout) rootView.findViewById(R.id
		   		.ll_logged_in_devices_fragment_settings);
		mAboutIBNLayout = (LinearLayout) rootView.findViewById(R.id
		   		.ll_about_ibn_fragment_settings);
		mAdministrationLayout = (LinearLayout) rootView.findViewById(R.id
		   		.ll_administration_fragment_settings);
		mSupportLayout = (LinearLayout) rootView.findViewById(R.id
		   		.ll_support_fragment_settings);
		mMyBlackListLayout = (LinearLayout) rootView.findViewById(R.id
		   		.ll_my_black_list_fragment_settings);
		
		mBelowAdminView = rootView.findViewById(R.id
		   		.v_below_administration_fragment_settings);
		
		// Tapping outside the open menu closes it.
		menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_settings);
	    menu1.setClosedOnTouchOutside(true);
	    fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_settings);
	    // Gives the help button the shared listener that closes the menu and routes to
	    // onClickHelp.
	    fab1.setOnClickListener(clickListener);
	    
	    // The administration row is shown when the user is a club manager or the stored user id
	    // equals the string "208". A null user id would throw here.
	    if((isClubManager || (loginUserId.compareTo("208") == 0)))
	    {
	    	// The two literals differ, so this inner test is always true and only the outer
	    	// condition decides.
	    	if(!"com.IBNISLAMIC".equalsIgnoreCase("com.BririVik"))
	    	{
	    		// Visibility is only ever set to VISIBLE here, so when the condition fails the row
	    		// keeps whatever visibility the layout gives it.
	    		mAdministrationLayout.setVisibility(View.VISIBLE);
	    		mBelowAdminView.setVisibility(View.VISIBLE);
	    	}
	    }
	}
	
	/**
	 * Each label is a translation of a resource string or a fixed English key, looked up for the
	 * current languageId.
	 */
	private void setLanguageText()
	{
		// The help button's text is set through setLabelText because it is a menu entry, not a
		// TextView.
		fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation
				.getTranslateWord(languageId, getString(R.string.fab_help)));
		mChangePasswordTextView.setText(
				((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
						languageId, getString(R.string.change_password)));
		mThemeShopTextView.setText(
				((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
						languageId, getString(R.string.theme_shop)));
		mLanguageSettingsTextView.setText(
				((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
						languageId, getString(R.string.language_settings)));
		mNotificationTextView.setText(
				((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
						languageId, getString(R.string.notifications)));
		// These labels use fixed English keys instead of string resources, so the translation
		// table must contain those exact keys.
		mLoggedInTextView.setText(
				((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
						languageId, "Logged In Devices"));
		mSupportTextView.setText(
				((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
						languageId, "Support"));
		
		// All six tests compare fixed literals and none of them match, so the else branch runs.
		if("com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBOR")
		   || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBORCH")
		   || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCI")
		   || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCICH")
		   || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROAD")
		   || "com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROADCH"))
			  mAboutIBNTextView.setText(
					  (((MainActivity) getActivity()).dbTableLangTranslation
							  .getTranslateWord(languageId,
									  "About OBOR")));
		else
		{
			// This test compares equal literals and is true, so the about row always gets the
			// fixed label in the first branch of this if.
			if("com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC"))
			  mAboutIBNTextView.setText(
					  (((MainActivity) getActivity()).dbTableLangTranslation
							  .getTranslateWord(languageId,
									  "About Islamic Biz Net")));
			else
			  mAboutIBNTextView.setText(
					  (((MainActivity) getActivity()).dbTableLangTranslation
							  .getTranslateWord(languageId,
									  getString(R.string.about_ibn))));
		}
		
		// The administration label is set even when the row stays hidden.
		mAdministrationTextView.setText(
				((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
						languageId, "Administration"));
		mMyBlackListTextView.setText(
				((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
						languageId, "My Black List"));
		
		// Shows the name of the current language, taken from the language list table instead of
		// the translation table.
		mLanguageTextView.setText(
				((MainActivity) getActivity()).dbTableLangList.getLanguageByLanguageId(languageId));
	}
	
	/**
	 * The header colour is read again from preferences instead of from themeColor; both use the
	 * same key, so after init they agree.
	 */
	private void setThemeColor()
	{
		((MainActivity) getActivity()).mMainHeaderLayout.setBackgroundColor(
			Preferences.getPreference_int(getActivity(),
				getString(R.string.pref_key_theme_color)));
		
		// Normal and pressed colours are the same, so the menu button does not change colour when
		// pressed.
		menu1.setMenuButtonColorNormal(themeColor);
		menu1.setMenuButtonColorPressed(themeColor);
		
		// Same naming scheme as the header icon, e.g. themeId 2 gives menu_icon_help_theme_2.
		int id_img_menu_icon_help = getResources().getIdentifier(
				"@drawable/menu_icon_help_theme_" + themeId, null,
				"com.IBNISLAMIC");
		fab1.setImageResource(id_img_menu_icon_help);
	}
	
	/**
	 * Opens the help detail screen with type "settings", a translated title and isIcon "yes";
	 * without a network it only shows the dialog.
	 */
	private void onClickHelp() {
		if(CommonUtils.isNetworkAvailable(getActivity()))
		{
			Fragment fragment = new HelpDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString("type", "settings");
			bundle.putString("title",((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.menu_help)));
			bundle.putString("isIcon", "yes");
			fragment.setArguments(bundle);
	    	String backStateName = this.getClass().getName();
	    	FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
	    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    	// add is used rather than replace, so this fragment stays under the new one. The
	    	// back-stack entry, named after this class, lets Back remove the new screen.
	    	fragmentTransaction.add(R.id.container_body, fragment);
	    	fragmentTransaction.addToBackStack(backStateName);
	    	fragmentTransaction.commit();
		}
		else
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.ok)));
	}
	
	/**
	 * Same pattern as onClickHelp, but it opens the language settings screen with no arguments.
	 */
	private void onClickChangeLanguage() {
		if(CommonUtils.isNetworkAvailable(getActivity()))
		{
			Fragment fragment = new LanguageSettingsFragment();
	    	String backStateName = this.getClass().getName();
	    	FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
	    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    	fragmentTransaction.add(R.id.container_body, fragment);
	    	fragmentTransaction.addToBackStack(backStateName);
	    	fragmentTransaction.commit();
		}
		else
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.ok)));
	}
	
	/**
	 * Opens the change password screen when a network is available; otherwise it shows the
	 * translated no-internet dialog.
	 */
	private void onClickChangePassword() {
		if(CommonUtils.isNetworkAvailable(getActivity()))
		{
			Fragment fragment = new ChangePasswordFragment();
	    	String backStateName = this.getClass().getName();
	    	FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
	    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    	fragmentTransaction.add(R.id.container_body, fragment);
	    	fragmentTransaction.addToBackStack(backStateName);
	    	fragmentTransaction.commit();
		}
		else
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.ok)));
	}
	
	/**
	 * Opens the theme shop; this network check is the only connectivity test on this path, since
	 * the row listener skips the offline-action check.
	 */
	private void onClickThemeShop() {
		if(CommonUtils.isNetworkAvailable(getActivity()))
		{
			Fragment fragment = new ThemeShopFragment();
	    	String backStateName = this.getClass().getName();
	    	FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
	    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    	fragmentTransaction.add(R.id.container_body, fragment);
	    	fragmentTransaction.addToBackStack(backStateName);
	    	fragmentTransaction.commit();
		}
		else
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.ok)));
	}
	
	/**
	 * Opens the notifications screen in the same way as the other handlers, with no arguments.
	 */
	private void onClickNotifications() {
		if(CommonUtils.isNetworkAvailable(getActivity()))
		{
			Fragment fragment = new NotificationsFragment();
	    	String backStateName = this.getClass().getName();
	    	FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
	    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    	fragmentTransaction.add(R.id.container_body, fragment);
	    	fragmentTransaction.addToBackStack(backStateName);
	    	fragmentTransaction.commit();
		}
		else
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.ok)));
	}
	
	/**
	 * Opens the logged-in devices screen, added over this fragment and recorded on the back stack.
	 */
	private void onClickLoggedIn() {
		if(CommonUtils.isNetworkAvailable(getActivity()))
		{
			Fragment fragment = new LoggedInDeviceFragment();
	    	String backStateName = this.getClass().getName();
	    	FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
	    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    	fragmentTransaction.add(R.id.container_body, fragment);
	    	fragmentTransaction.addToBackStack(backStateName);
	    	fragmentTransaction.commit();
		}
		else
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.ok)));
	}
	
	/**
	 * Opens the administration screen; it is reachable only through the row made visible in init.
	 */
	private void onClickAdministration() {
		if(CommonUtils.isNetworkAvailable(getActivity()))
		{
			Fragment fragment = new AdministrationFragment();
	    	String backStateName = this.getClass().getName();
	    	FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
	    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    	fragmentTransaction.add(R.id.container_body, fragment);
	    	fragmentTransaction.addToBackStack(backStateName);
	    	fragmentTransaction.commit();
		}
		else
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.ok)));
	}
	
	/**
	 * Opens the black list for the logged-in user, passing loginUserId as profileId and the fixed
	 * type "USER".
	 */
	private void onClickMyBlackList() {
		if(CommonUtils.isNetworkAvailable(getActivity()))
		{
			Fragment fragment = new BlackListFragment();
			Bundle bundle = new Bundle();
			bundle.putString("profileId", loginUserId);
			bundle.putString("profileType", "USER");
			fragment.setArguments(bundle);
	    	String backStateName = this.getClass().getName();
	    	FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
	    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    	fragmentTransaction.add(R.id.container_body, fragment);
	    	fragmentTransaction.addToBackStack(backStateName);
	    	fragmentTransaction.commit();
		}
		else
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.ok)));
	}
	
	/**
	 * Opens the support screen with no arguments when a network is available; otherwise it shows
	 * the dialog.
	 */
	private void onClickSupport() {
		if(CommonUtils.isNetworkAvailable(getActivity()))
		{
			Fragment fragment = new SupportFragment();
	    	String backStateName = this.getClass().getName();
	    	FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
	    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    	fragmentTransaction.add(R.id.container_body, fragment);
	    	fragmentTransaction.addToBackStack(backStateName);
	    	fragmentTransaction.commit();
		}
		else
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.ok)));
	}
	
	/**
	 * Opens the about screen; its row label was chosen by the literal checks in setLanguageText.
	 */
	private void onClickAboutIBN() {
		if(CommonUtils.isNetworkAvailable(getActivity()))
		{
			Fragment fragment = new AboutIBNFragment();
	    	String backStateName = this.getClass().getName();
	    	FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
	    	FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
	    	fragmentTransaction.add(R.id.container_body, fragment);
	    	fragmentTransaction.addToBackStack(backStateName);
	    	fragmentTransaction.commit();
		}
		else
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation
					.getTranslateWord(languageId, getString(R.string.ok)));
	}
}
