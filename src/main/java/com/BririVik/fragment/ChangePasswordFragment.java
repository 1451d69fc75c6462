/*
 * Builds the change-password screen inside MainActivity, whose title bar, translation table and
 * back button it drives through casts of getActivity(). The view is inflated once, then filled
 * with preferences for language, theme and whether a password already exists. That existence flag
 * hides the old-password row and picks which checks run on confirm. Valid input starts
 * AsyncChangePassword, which calls WSChangePassword off the main thread. On success it sets the
 * flag and opens ChangePasswordLogoutActivity with request code 1, whose return backs out of this
 * fragment. The help button pushes HelpDetailFragment onto the back stack.
 */
package com.BririVik.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.ChangePasswordLogoutActivity;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSChangePassword;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

/**
 * The fields below are shared across lifecycle callbacks, the confirm handler and the background
 * task, so they live on the fragment rather than in locals.
 */
@SuppressWarnings("deprecation")
public class ChangePasswordFragment extends Fragment
{
	/*******View declaration******/
	private LinearLayout mOldPasswordLayout;
	private EditText mOldPasswordEditText,mNewPasswordEditText,mConfirmPasswordEditText;
	private TextView mOldPasswordTextView,mNewPasswordTextView,mConfirmPasswordTextView,mConfirmChangesTextView;
	/**
	 * Cached across onCreateView calls so that returning from the back stack reuses the same
	 * hierarchy, with its typed text and listeners, instead of inflating again.
	 */
	private View rootView;
	/**
	 * Shown in onPreExecute and dismissed in onPostExecute of AsyncChangePassword; it is a field
	 * so both callbacks reach the same instance.
	 */
	private ProgressDialog progressDialog;
	private FloatingActionButton fab1;
	private FloatingActionMenu menu1;

	/*****Variable declaration******/
	private String oldPassword="",newPassword="",confirmPassword="",languageId="";
	/**
	 * themeColor is a color int applied directly to views, while themeId only becomes part of a
	 * drawable resource name in setThemeColor.
	 */
	private int themeColor,themeId;

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onResume()
	{
		// The title bar belongs to MainActivity and other screens change it, so it is reset on
		// every resume and not only on first creation.
		super.onResume();
		((MainActivity)getActivity()).mChatTitleLayout.setVisibility(View.GONE);
		((MainActivity)getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
		((MainActivity)getActivity()).mBackImageView.setVisibility(View.VISIBLE);
		((MainActivity)getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);

		((MainActivity)getActivity()).mTitleTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.change_password)));
		((MainActivity)getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_password_white);
		((MainActivity)getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);

		/*****Confirm changes: validate and submit the new password *****/
		mConfirmChangesTextView.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View view) 
			{
				// Taps go further only when CommonUtils.isClickEnable() returns true; otherwise
				// they are dropped with no message.
				if(CommonUtils.isClickEnable())
				{
					// This network check runs before validation, so offline users see the
					// no-internet alert even with empty fields.
					if(CommonUtils.isNetworkAvailable(getActivity()))
						onClickChangePassword();
					else
						CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
				}
			}
		});

	}

	@Override
	public void onPause()
	{
		super.onPause();

		// Detaching the confirm listener while paused means taps do nothing until onResume
		// attaches a fresh one.
		mConfirmChangesTextView.setOnClickListener(null);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Reuse the already inflated view, detaching it from its old parent
		if(rootView!=null)
		{
			// A view can have only one parent, and attaching a cached view that is still in its
			// old container throws IllegalStateException, so it is removed first.
			ViewGroup parent = (ViewGroup)rootView.getParent();
			if(parent != null)
				parent.removeView(rootView);
		}
		else if(rootView==null)
		{
			((MainActivity)getActivity()).onDetachPreviousFragment();
			// attachToRoot is false because the fragment manager adds the returned view to the
			// container itself.
			rootView = inflater.inflate(R.layout.fragment_changepassword, container, false);
			AndroidBug5497Workaround.assistActivity(getActivity());

			// Order matters: init loads languageId, themeColor and themeId and finds the views
			// that setLanguageText and setThemeColor then use.
			init();
			setLanguageText();
			setThemeColor();
		}
		return rootView;
	}

	/**
	 * method to initialization of views
	 */
	private void init()
	{
		// These preferences are read only here, at first inflation, so later changes to language
		// or theme apply only after the view is rebuilt.
		languageId=Preferences.getPreference(getActivity(),getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
		themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

		mOldPasswordLayout = (LinearLayout)rootView.findViewById(R.id.ll_old_password_fragment_changepassword);
		mConfirmChangesTextView = (TextView)rootView.findViewById(R.id.tv_confirm_changes_fragment_changepassword);
		mOldPasswordEditText = (EditText)rootView.findViewById(R.id.et_old_password_fragment_changepassword);
		mNewPasswordEditText = (EditText)rootView.findViewById(R.id.et_new_password_fragment_changepassword);
		mConfirmPasswordEditText = (EditText)rootView.findViewById(R.id.et_confirm_password_fragment_changepassword);
		mOldPasswordTextView = (TextView)rootView.findViewById(R.id.tv_old_password_fragment_changepassword);
		mNewPasswordTextView = (TextView)rootView.findViewById(R.id.tv_new_password_fragment_changepassword);
		mConfirmPasswordTextView = (TextView)rootView.findViewById(R.id.tv_confirm_password_fragment_changepassword);



		menu1 = (FloatingActionMenu)rootView.findViewById(R.id.f_menu_fragment_changepassword);
		menu1.setClosedOnTouchOutside(true);
		fab1 = (FloatingActionButton)rootView.findViewById(R.id.f_btn_help_fragment_changepassword);
		fab1.setOnClickListener(clickListener);


		// When no password is stored, the old-password row is hidden. onClickChangePassword reads
		// the same flag to skip the old-password check.
		if(!Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_password_exists)))
			mOldPasswordLayout.setVisibility(View.GONE);
	}

	/**
	 * method to set Language Text 
	 */
	private void setLanguageText()
	{
		mOldPasswordTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.old_password)));
		mNewPasswordTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.new_password)));
		mConfirmPasswordTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.confirm_password)));
		// This label and the help label below use literal English text as the translation key
		// rather than a string resource.
		mConfirmChangesTextView.setText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Confirm Changes"));

		fab1.setLabelText(((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
	}

	/**
	 * method to set theme color
	 */
	private void setThemeColor()
	{
		mConfirmChangesTextView.setBackgroundColor(themeColor);

		menu1.setMenuButtonColorNormal(themeColor);
		menu1.setMenuButtonColorPressed(themeColor);

		// The resource name comes from themeId, so themeId 3 gives menu_icon_help_theme_3, looked
		// up in the named package. getIdentifier returns 0 when no such drawable exists.
		int id_img_menu_icon_help=getResources().getIdentifier("@drawable/menu_icon_help_theme_"+themeId,null,"com.IBNISLAMIC");
		fab1.setImageResource(id_img_menu_icon_help);
	}

	/************************************* On Clicks of all Views *************************************/
	/**
	 * method to open Help
	 */
	private void onClickHelp()
	{
		if(CommonUtils.isNetworkAvailable(getActivity()))
		{
			// The arguments tell the help screen which topic to show, what title to use and to
			// show its icon.
			Fragment fragment=new HelpDetailFragment();
			Bundle bundle=new Bundle();
			bundle.putString("type","settings_change_password");
			bundle.putString("title", ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
			bundle.putString("isIcon", "yes");
			fragment.setArguments(bundle);

			String backStateName =  this.getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction =fragmentManager.beginTransaction();
			// add, not replace, keeps this fragment under the help screen. The back stack entry
			// named after this class lets back return here.
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
	}


	/**
	 * method to Change Password
	 */
	private void onClickChangePassword()
	{
		// Values are trimmed and kept in fields because AsyncChangePassword reads them later. For
		// example, "  abc123 " becomes "abc123", which passes the six-character check.
		oldPassword=mOldPasswordEditText.getText().toString().trim();
		newPassword=mNewPasswordEditText.getText().toString().trim();
		confirmPassword=mConfirmPasswordEditText.getText().toString().trim();

		// With no stored password, only new and confirm are checked, and the task starts without a
		// second network check.
		if(!Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_password_exists)))
		{
			// Checks run in order and only the first failure is shown. For example, new "abc12"
			// with confirm "abc12" passes the empty and match checks, then fails on length 5 < 6.
			if(newPassword.compareTo("")==0)
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_enter_new_password)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			else if(confirmPassword.compareTo("")==0)
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_enter_confirm_password)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			else if(confirmPassword.compareTo(newPassword)!=0)
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_confirm_password_not_match)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			else if(newPassword.length()<6)
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_password_should_be_minimum_6_characters_long)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			else
				new AsyncChangePassword(getActivity()).execute();
		}

		else 
		{
			// With a stored password, the old password must be non-empty first, and the network is
			// checked again just before the task starts.
			if(oldPassword.compareTo("")==0)
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_enter_old_password)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			else if(newPassword.compareTo("")==0)
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_enter_new_password)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			else if(confirmPassword.compareTo("")==0)
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_enter_confirm_password)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			else if(confirmPassword.compareTo(newPassword)!=0)
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_confirm_password_not_match)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			else if(newPassword.length()<6)
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_password_should_be_minimum_6_characters_long)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			else if(CommonUtils.isNetworkAvailable(getActivity()))
				new AsyncChangePassword(getActivity()).execute();
			else
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/*****Returning from the logout screen goes back from this fragment*****/
	@Override
	public void onActivityResult (int requestCode, int resultCode, Intent data)
	{
		// Request code 1 matches the startActivityForResult call after a successful change; the
		// result code is not examined.
		super.onActivityResult(requestCode, resultCode, data);
		// Clicking MainActivity's back button leaves this screen once the logout activity returns.
		if(requestCode==1)
			((MainActivity)getActivity()).mBackImageView.performClick();
	}

	/********************************* Webservice *********************************************/

	/**
	 * Class to Change Password
	 */
	private class AsyncChangePassword extends AsyncTask <Void, Void, Integer> 
	{
		/**
		 * Kept as a field so onPostExecute can read getMessage() from the same service instance
		 * that ran the request.
		 */
		private WSChangePassword wsChangePassword;

		/**
		 * constructor to pass value into constructor of web service 
		 * @param activity
		 */
		public AsyncChangePassword(Activity activity)
		{
			wsChangePassword=new WSChangePassword(activity);
		}

		@Override
		protected void onPreExecute() 
		{
			super.onPreExecute();
			// Shown before the request begins, so the user sees progress while doInBackground
			// runs.
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... arg0) 
		{
			// Runs off the main thread and passes the new password first, then the old, as the
			// fields held when execute was called.
			return wsChangePassword.executeWebservice(newPassword, oldPassword);
		}

		@Override
		protected void onPostExecute(Integer result) 
		{
			super.onPostExecute(result);
			// Guarded so that a dialog that is missing or already closed is not dismissed.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

			// Each known code picks one dialog or action. A code that matches none of the four
			// branches leaves the screen with no message.
			if(result==Const.RESULT_SUCCESS)
			{
				// Records that a password now exists, so the old password is required on later
				// changes once the view is rebuilt.
				Preferences.setPreference(getActivity(), getString(R.string.pref_key_is_password_exists), true);
				// Request code 1 is what onActivityResult checks to navigate back when the logout
				// activity returns.
				startActivityForResult(new Intent(getActivity(), ChangePasswordLogoutActivity.class), 1);
				//Password changed successfully
			}
			else if(result==Const.RESULT_FAIL)
			{
				//Failure message from the service
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsChangePassword.getMessage()), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

			}
			else if(result==Const.AUTH_FAIL)
			{
				//Authentication Fail
				((MainActivity)getActivity()).dialogAuthenticationFail(getActivity(),((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsChangePassword.getMessage()), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
			else if(result==Const.SERVER_EXCEPTION)
			{
				//Server Connection Error
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity)getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	/************************************* For Menu Listeners *************************************/
	private OnClickListener clickListener=new OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			// The floating menu is closed before any action so it does not stay open over the next
			// screen.
			menu1.close(true);

			// Only the help button is wired to this listener; any other id falls through with no
			// action.
			switch (v.getId())
			{
			case R.id.f_btn_help_fragment_changepassword:
				onClickHelp();
				break;

			default:
				break;
			}
		}
	};
}
