/*
 * Shows one referral, fetched from a web service by the id in the fragment's arguments, and lets
 * its receiving user close the deal while it is still pending. The first onCreateView inflates and
 * binds the views, applies theme and translated labels, reads the referral id and type, and starts
 * AsyncGetReferralDetail. Later calls reuse the cached view. A successful fetch stores the result
 * in model and binds it through setDataToView, which may also send a mark-as-read call. Click
 * listeners exist only while the fragment is resumed and do nothing until model is set. Static
 * flags in Global trigger a re-fetch here or a refresh of another screen.
 */
package com.BririVik.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.model.ReferralModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetReferralDetail;
import com.BririVik.webservice.WSMarkAsReadReceivedReferralNotification;
import com.BririVik.webservice.WSReferralClose;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

/**
 * Fragment that keeps its inflated view across back-stack returns and talks to MainActivity
 * directly for the title bar, translations, local gallery tables and image loading, so it only
 * works when hosted by MainActivity.
 */
public class ReferralInfoFragment extends Fragment
{
	/**
	 * Inflated once and cached. Later onCreateView calls return this same instance instead of
	 * inflating again.
	 */
	private View rootView;
	/**
	 * Both are read from Preferences in init. languageId selects the translation for every label,
	 * and loginUserId is compared with the referral's user ids.
	 */
	private String loginUserId = "", languageId = "";
	/**
	 * Header block for the network section, hidden by setDataToView when the referral's network id
	 * is "0".
	 */
	private LinearLayout mHeaderLayout;
	private TextView mReferralToTextView, mPostTitleTextView, mNetworkNameTextView,
			mNetworkIbnIdTextView, mNetworkLocationTextView, mFromBusinessNameTextView, mFromBusinessIbnIdTextView,
			mToBusinessNameTextView, mToBusinessIbnIdTextView, mMessageTextView, mReferralStatusTextView,
			mBlockMessageTextView, mDealCloseTextView;
	private ImageView mNetworkImageView, mFromBusinessOwnerImageView, mToBusinessImageView;
	/**
	 * Taken from the fragment arguments in getDataFromIntent. They stay "" when there are no
	 * arguments. A key that is missing from non-null arguments leaves them null.
	 */
	private String referralId = "", referralType = "";
	/**
	 * Handle for the detail fetch. apiCallForReferralDetail replaces it with a new task on every
	 * call.
	 */
	private AsyncGetReferralDetail asyncGetReferralDetail;
	/**
	 * Shared by AsyncReferralClose and AsyncGetReferralDetail. Each one assigns it in onPreExecute
	 * and dismisses whatever it currently holds in onPostExecute.
	 */
	private ProgressDialog progressDialog;
	/**
	 * Arguments captured in onCreate. getDataFromIntent reads them later, after the views exist.
	 */
	private Bundle bundle;
	/**
	 * Null until a detail fetch succeeds with a non-null model. Every click handler checks it
	 * first, because the navigation methods dereference it.
	 */
	private ReferralModel model;
	private LinearLayout mPostTitleLayout;
	private ImageView mToBusinessUserImageView;
	private TextView mAttachedDisplayTagTextView;
	private TextView mTimeTextView;
	private TextView mReferralPriority;
	/**
	 * Color int and numeric theme id from Preferences. The color tints buttons and dialogs, and
	 * the id picks the themed help icon.
	 */
	private int themeColor;
	private int themeId;

	/*Fab Menu*/
	private FloatingActionMenu menu1;
	/**
	 * Only entry of the FAB menu. Its click goes through clickListener.
	 */
	private FloatingActionButton fab1;


	/**
	 * Runs before onCreateView, so the arguments are already stored when getDataFromIntent needs
	 * them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		bundle = getArguments();
	}

	/**
	 * Resets the shared MainActivity title bar for this screen on every resume, because other
	 * fragments change the same views. It also re-attaches the click listeners that onPause
	 * removes.
	 */
	@Override
	public void onResume()
	{
		super.onResume();
		((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
		((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
		((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);

		((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Referral Info"));
		((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_referral_white);

		// Set elsewhere to ask this screen to reload when it becomes visible again. The cached
		// view is not re-inflated, so this is the only path to fresh data after the first load.
		if (Global.IsReferralInfoRefresh)
		{
			// Cleared before the call so that the request runs once per flag set, not on every
			// later resume.
			Global.IsReferralInfoRefresh = false;
			apiCallForReferralDetail();
		}
		// Deal Closed opens the confirmation only when CommonUtils.checkOfflineActions allows it.
		// The close request itself checks the network again later.
		mDealCloseTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.checkOfflineActions(getActivity()))
				{
					showConfirmationDialog(v);
				}
			}
		});
		// Opens the post only when a post is attached and model reports it as not deleted.
		mPostTitleTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable() && model != null && !model.isPostDeleted())
				{
					onClickPostTitle();
				}
			}
		});
		// The image checks isNetworkDeleted, but the network name listener below does not, even
		// though both call the same gallery routine.
		mNetworkImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable() && model != null && !model.isNetworkDeleted())
				{
					onClickNetworkImage();
				}
			}
		});
		mNetworkNameTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable() && model != null)
				{
					onClickNetworkName();
				}
			}
		});
		mToBusinessImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable() && model != null)
				{
					onClickToBusinessImage();
				}
			}
		});
		mFromBusinessNameTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable() && model != null)
				{
					onClickFromBusinessName();
				}
			}
		});
		mFromBusinessOwnerImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable() && model != null)
				{
					onClickFromBusinessOwnerImage();
				}
			}
		});
		mToBusinessNameTextView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable() && model != null)
				{
					onClickToBusinessName();
				}
			}
		});
		mToBusinessUserImageView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (CommonUtils.isClickEnable() && model != null)
				{
					onClickToBusinessUserImage();
				}
			}
		});
	}

	/**
	 * Detaches every listener set in onResume so that no navigation can start while the fragment
	 * is paused.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		mDealCloseTextView.setOnClickListener(null);
		mPostTitleTextView.setOnClickListener(null);
		mNetworkImageView.setOnClickListener(null);
		mNetworkNameTextView.setOnClickListener(null);
		mToBusinessImageView.setOnClickListener(null);
		mFromBusinessNameTextView.setOnClickListener(null);
		mFromBusinessOwnerImageView.setOnClickListener(null);
		mToBusinessNameTextView.setOnClickListener(null);
		mToBusinessUserImageView.setOnClickListener(null);
	}

	/**
	 * On first creation this inflates and fully initializes. On later calls, such as returning
	 * from a fragment added above it, the same view is handed back without reloading the data.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState)
	{
		if (rootView != null)
		{
			// Reuse the existing view: detach it from its old parent first
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
			{
				parent.removeView(rootView);
			}
		}
		else if (rootView == null)
		{
			((MainActivity) getActivity()).onDetachPreviousFragment();
			// Inflate the layout for this fragment
			rootView = inflater.inflate(R.layout.fragment_referral_info, container, false);
			// The flag is cleared before the initial fetch, so the onResume that follows this
			// first creation does not start a second request.
			Global.IsReferralInfoRefresh = false;
			// Order matters: init binds the views and reads languageId, themeColor and themeId.
			// setThemeColor and setLanguageText use those views. getDataFromIntent must set
			// referralId before the fetch reads it.
			init();
			setThemeColor();
			getDataFromIntent();
			setLanguageText();
			apiCallForReferralDetail();
		}
		return rootView;
	}

	/*
	 * Function to initialize all view
	 */
	private void init()
	{
		// All four user settings are read fresh from Preferences each time the view is first
		// built.
		languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
		themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
		loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
		mHeaderLayout = (LinearLayout) rootView.findViewById(R.id.ll_header_fragment_referral_info);
		mPostTitleLayout = (LinearLayout) rootView.findViewById(R.id.ll_post_title_fragment_referral_info);
		mNetworkImageView = (ImageView) rootView.findViewById(R.id.iv_network_fragment_referral_info);
		mFromBusinessOwnerImageView = (ImageView) rootView.findViewById(R.id.iv_from_business_owner_fragment_referral_info);
		mToBusinessImageView = (ImageView) rootView.findViewById(R.id.iv_to_business_fragment_referral_info);
		mToBusinessUserImageView = (ImageView) rootView.findViewById(R.id.iv_business_user_fragment_referral_info);
		mAttachedDisplayTagTextView = (TextView) rootView.findViewById(R.id.tv_attached_display_fragment_referral_info);
		mPostTitleTextView = (TextView) rootView.findViewById(R.id.tv_post_title_fragment_referral_info);
		mReferralPriority = (TextView) rootView.findViewById(R.id.tv_referral_priority_fragment_referral_info);
		mTimeTextView = (TextView) rootView.findViewById(R.id.tv_time_fragment_referral_info);
		mNetworkNameTextView = (TextView) rootView.findViewById(R.id.tv_network_name_fragment_referral_info);
		mNetworkIbnIdTextView = (TextView) rootView.findViewById(R.id.tv_network_ibn_id_fragment_referral_info);
		mNetworkLocationTextView = (TextView) rootView.findViewById(R.id.tv_network_country_fragment_referral_info);
		mFromBusinessNameTextView = (TextView) rootView.findViewById(R.id.tv_network_owner_name_fragment_referral_info);
		mFromBusinessIbnIdTextView = (TextView) rootView.findViewById(R.id.tv_network_owner_ibn_id_fragment_referral_info);
		mToBusinessNameTextView = (TextView) rootView.findViewById(R.id.tv_business_name_fragment_referral_info);
		mToBusinessIbnIdTextView = (TextView) rootView.findViewById(R.id.tv_business_owner_ibn_id_fragment_referral_info);
		mMessageTextView = (TextView) rootView.findViewById(R.id.tv_message_fragment_referral_info);
		mReferralToTextView = (TextView) rootView.findViewById(R.id.tv_referral_to_fragment_referral_info);
		mReferralStatusTextView = (TextView) rootView.findViewById(R.id.tv_referral_status_fragment_referral_info);
		mBlockMessageTextView = (TextView) rootView.findViewById(R.id.tv_block_message_fragment_referral_info);
		// Deal Closed stays hidden or visible according to setDataToView. Its click is wired in
		// onResume.
		mDealCloseTextView = (TextView) rootView.findViewById(R.id.tv_deal_close_fragment_referral_info);

		/*Fab Menu*/
		menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_referral_info);
		// Lets a tap outside the expanded FAB menu close it.
		menu1.setClosedOnTouchOutside(true);
		fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_referral_info);

		fab1.setOnClickListener(clickListener);
	}

	/*Fab Menu Listener.*/
	private View.OnClickListener clickListener = new View.OnClickListener()
	{
		// The menu is collapsed before any action runs, so it is not left open under a newly added
		// fragment.
		@Override
		public void onClick(View v)
		{
			menu1.close(true);

			switch (v.getId())
			{
				case R.id.f_btn_help_fragment_referral_info:
					onClickHelp();
					break;

				default:
					break;
			}
		}
	};

	/**
	 * Function to set Language text
	 */
	private void setLanguageText()
	{
		// Each label is looked up by its English source text in the translation table for the
		// current language.
		mAttachedDisplayTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Attached Display :"));
		mBlockMessageTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "This user is blocked/blacklisted"));
		mDealCloseTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Deal Closed"));
		mReferralToTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Referral to"));
		// The help label's source text comes from a string resource and is then translated.
		fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
				getString(R.string.fab_help)));
	}

	/**
	 * Function to set theme Color on view
	 */
	private void setThemeColor()
	{
		// The same theme color is used for the normal and pressed states, so the menu button shows
		// no press tint.
		menu1.setMenuButtonColorNormal(themeColor);
		menu1.setMenuButtonColorPressed(themeColor);
		mDealCloseTextView.setBackgroundColor(themeColor);
		// Builds the help icon's drawable name from the theme id (theme 3 gives
		// menu_icon_help_theme_3) and resolves it by name at runtime in the package given.
		int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
		fab1.setImageResource(id_img_menu_icon_help);
	}

	/**
	 * Fetches the detail only when a network is available and the user is marked paid in
	 * Preferences. Otherwise it shows a translated membership or no-internet dialog and leaves
	 * model unchanged.
	 */
	private void apiCallForReferralDetail()
	{
		// A fresh task is created on every call, because an AsyncTask instance can execute only
		// once.
		asyncGetReferralDetail = new AsyncGetReferralDetail();
		if (CommonUtils.isNetworkAvailable(getActivity()))
		{
			if (Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_paid_user)))
			{
				// Runs a task that is still PENDING, or swaps in a new one after FINISHED. A
				// RUNNING task is not started again.
				if (asyncGetReferralDetail.getStatus() == AsyncTask.Status.FINISHED) {
					asyncGetReferralDetail = new AsyncGetReferralDetail();
					asyncGetReferralDetail.execute();
				} else if (asyncGetReferralDetail.getStatus() == AsyncTask.Status.PENDING) {
					asyncGetReferralDetail.execute();
				}
			}
			else
			{
				CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
						getString(R.string.alert_membership)),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
								getString(R.string.ok)));
			}
		}
		else
		{
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * Reads the referral id and type under keys taken from string resources. Both must be set
	 * before any web service call in this class runs.
	 */
	private void getDataFromIntent()
	{
		if (bundle != null) {
			referralId = bundle.getString(getString(R.string.intent_referral_id));
			referralType = bundle.getString(getString(R.string.intent_referral_type));
		}
	}

	/**
	 * Adds the post detail screen on top of this one. It passes the receiving business id as the
	 * "by" id, enterprise as the type, an empty fb id and "no" for both flags.
	 */
	private void onClickPostTitle()
	{
		if (CommonUtils.isNetworkAvailable(getActivity()))
		{
			Fragment fragment = new PostDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString(getString(R.string.intent_by_id), model.getToBusinessId());
			bundle.putString(getString(R.string.intent_post_id), model.getPostId());
			bundle.putString(getString(R.string.intent_type), getString(R.string.param_enterprise));
			bundle.putString(getString(R.string.intent_fb_id), "");
			bundle.putString("fromComment", "no");
			bundle.putString("isReadMoreClick", "no");
			fragment.setArguments(bundle);

			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			// add, not replace, keeps this fragment and its cached view under the new one. The
			// back-stack entry named after this class lets back return here.
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else
		{
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity()
							.getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity()
							.getString(R.string.ok)));
		}
	}

	/**
	 * Online, this always opens the network gallery. Offline, it opens the gallery only if the
	 * local network gallery table reports it cached for this network id. Otherwise it shows the
	 * no-internet dialog.
	 */
	private void onClickNetworkImage()
	{
		// Created before the network check, but it is only used in the two branches that navigate.
		Fragment fragment = new NetworkGalleryFragment();
		if (CommonUtils.isNetworkAvailable(getActivity()))
		{
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_network_id), model.getNetworkId());
			fragment.setArguments(bundle);

			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else if (((MainActivity) getActivity()).dbTableNetworkGallery.isGalleryAvailable(model.getNetworkId()))
		{
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_network_id), model.getNetworkId());
			fragment.setArguments(bundle);

			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else
		{
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity()
							.getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity()
							.getString(R.string.ok)));
		}
	}

	/**
	 * Same routing as onClickNetworkImage, by the model's network id.
	 */
	private void onClickNetworkName()
	{
		Fragment fragment = new NetworkGalleryFragment();
		if (CommonUtils.isNetworkAvailable(getActivity()))
		{
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_network_id), model.getNetworkId());
			fragment.setArguments(bundle);

			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else if (((MainActivity) getActivity()).dbTableNetworkGallery.isGalleryAvailable(model.getNetworkId()))
		{
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_network_id), model.getNetworkId());
			fragment.setArguments(bundle);

			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else
		{
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity()
							.getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity()
							.getString(R.string.ok)));
		}
	}

	/**
	 * Opens the receiving business's gallery by getToBusinessId. Offline, it falls back to the
	 * local business gallery table, and without a cached copy it shows the no-internet dialog.
	 */
	private void onClickToBusinessImage()
	{
		if (CommonUtils.isNetworkAvailable(getActivity()))
		{
			Fragment fragment = new BusinessGalleryFragment();
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_enterprise_id), model.getToBusinessId());
			fragment.setArguments(bundle);

			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else if (((MainActivity) getActivity()).dbTableBusinessGallery.isGalleryAvailable(model.getToBusinessId()))
		{
			Fragment fragment = new BusinessGalleryFragment();
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_enterprise_id), model.getToBusinessId());
			fragment.setArguments(bundle);

			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else
		{
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity()
							.getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity()
							.getString(R.string.ok)));
		}
	}

	/**
	 * Opens the gallery for model.getUserId(), the same id setDataToView compares with the
	 * logged-in user. Offline, it needs a cached copy in the local user gallery table.
	 */
	private void onClickFromBusinessName()
	{
		if (CommonUtils.isNetworkAvailable(getActivity()))
		{
			Fragment fragment = new UserGalleryFragment();
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_user_id), model.getUserId());
			fragment.setArguments(bundle);

			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else if (((MainActivity) getActivity()).dbTableUserGallery.isGalleryAvailable(model.getUserId()))
		{
			Fragment fragment = new UserGalleryFragment();
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_user_id), model.getUserId());
			fragment.setArguments(bundle);

			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else
		{
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity()
							.getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity()
							.getString(R.string.ok)));
		}
	}

	/**
	 * Identical routing to onClickFromBusinessName, by model.getUserId().
	 */
	private void onClickFromBusinessOwnerImage()
	{
		if (CommonUtils.isNetworkAvailable(getActivity()))
		{
			Fragment fragment = new UserGalleryFragment();
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_user_id), model.getUserId());
			fragment.setArguments(bundle);

			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else if (((MainActivity) getActivity()).dbTableUserGallery.isGalleryAvailable(model.getUserId()))
		{
			Fragment fragment = new UserGalleryFragment();
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_user_id), model.getUserId());
			fragment.setArguments(bundle);

			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else
		{
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity()
							.getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity()
							.getString(R.string.ok)));
		}
	}

	/**
	 * Like the other user gallery routes but keyed by getToUserId, the receiving user. That is the
	 * id that must match loginUserId for Deal Closed to show.
	 */
	private void onClickToBusinessUserImage()
	{
		if (CommonUtils.isNetworkAvailable(getActivity()))
		{
			Fragment fragment = new UserGalleryFragment();
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_user_id), model.getToUserId());
			fragment.setArguments(bundle);

			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else if (((MainActivity) getActivity()).dbTableUserGallery.isGalleryAvailable(model.getToUserId()))
		{
			Fragment fragment = new UserGalleryFragment();
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_user_id), model.getToUserId());
			fragment.setArguments(bundle);

			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else
		{
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity()
							.getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity()
							.getString(R.string.ok)));
		}
	}

	/**
	 * Identical routing to onClickToBusinessImage, by getToBusinessId.
	 */
	private void onClickToBusinessName()
	{
		if (CommonUtils.isNetworkAvailable(getActivity()))
		{
			Fragment fragment = new BusinessGalleryFragment();
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_enterprise_id), model.getToBusinessId());
			fragment.setArguments(bundle);

			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else if (((MainActivity) getActivity()).dbTableBusinessGallery.isGalleryAvailable(model.getToBusinessId()))
		{
			Fragment fragment = new BusinessGalleryFragment();
			Bundle bundle = new Bundle();
			bundle.putString(getActivity().getString(R.string.intent_enterprise_id), model.getToBusinessId());
			fragment.setArguments(bundle);

			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity()
					.getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager
					.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else
		{
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity()
							.getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity()
							.getString(R.string.ok)));
		}
	}

	/*Click Listeners of FAB Menu*/
	private void onClickHelp()
	{
		// Help content has no offline fallback, so without a network it only shows the no-internet
		// dialog.
		if (CommonUtils.isNetworkAvailable(getActivity()))
		{
			Fragment fragment = new HelpDetailFragment();
			Bundle bundle = new Bundle();
			// The type "referral" selects which help topic HelpDetailFragment shows. The title is
			// the translated menu help label.
			bundle.putString("type", "referral");
			bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
			bundle.putString("isIcon","yes");
			fragment.setArguments(bundle);

			String backStateName = getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else
		{
			CommonUtils.dialogWithOk(getActivity(),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * Function to show confirmation Dialog.
	 */
	private void showConfirmationDialog(View v)
	{
		// Asks for confirmation before the irreversible close request. The message and both
		// buttons are translated for the current language.
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(
				getActivity());
		mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
		mBuilder.setMessage(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
				"Are you sure, you want to close this deal?"));
		mBuilder.setPositiveButton(
				((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
						getString(R.string.ok)),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						// The network is checked again at confirm time, because connectivity may
						// change while the dialog is open.
						if (CommonUtils.isNetworkAvailable(getActivity()))
						{
							// A new task per confirmation, since an AsyncTask can run only once.
							new AsyncReferralClose().execute();
						}
						else
						{
							CommonUtils
									.dialogWithOk(
											getActivity(),
											((MainActivity) getActivity()).dbTableLangTranslation
													.getTranslateWord(
															languageId,
															getString(R.string.alert_no_internet)),
											((MainActivity) getActivity()).dbTableLangTranslation
													.getTranslateWord(languageId,
															getString(R.string.ok)));
						}
					}
				});
		// Cancel has an empty handler. The builder's default dismissal closes the dialog with no
		// request sent.
		mBuilder.setNegativeButton(
				((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(
						languageId, getString(R.string.cancel)),
				new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
					}
				});

		// The buttons are colored after show(), because AlertDialog creates its buttons only when
		// shown and getButton returns null before that.
		AlertDialog alert = mBuilder.create();
		alert.show();

		Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
		nbutton.setTextColor(themeColor);

		Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
		pbutton.setTextColor(themeColor);
	}

	/*
	 * Class to referral Close api.
	 */
	private class AsyncReferralClose extends AsyncTask<Void, Void, Integer>
	{
		/**
		 * Kept as a field so that onPostExecute can read the server message produced in
		 * doInBackground.
		 */
		private WSReferralClose wsReferralClose;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Shown on the UI thread before the request and stored in the shared progressDialog
			// field.
			progressDialog = ProgressDialog.show(getActivity(), "",
					true, false, null);
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			wsReferralClose = new WSReferralClose(getActivity());
			// Sends the close request for the id from the arguments, with "0" as the second
			// argument. The int result is one of the Const codes handled below.
			return wsReferralClose.executeWebservice(referralId, "0");
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			// The dialog is dismissed before any result dialog, whatever the outcome.
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();
			// A result that matches none of the four Const codes shows nothing after the progress
			// dialog closes.
			if (result == Const.RESULT_SUCCESS)
			{
				// Tells the my-business screen to reload the next time it checks this flag, since
				// the referral's status has changed.
				Global.IsMyBusinessFragmentRefresh = true;
				// Success uses the local dialog, whose OK also navigates back, rather than the
				// plain CommonUtils dialog.
				successDialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId
								, wsReferralClose.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId
								, getString(R.string.ok)));
			}
			else if (result == Const.RESULT_FAIL)
			{
				// On failure the server's message is passed through the translation lookup before
				// it is shown.
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId
						, wsReferralClose.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId
						, getString(R.string.ok)));
			}
			else if (result == Const.AUTH_FAIL)
			{
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
						.getTranslateWord(languageId, wsReferralClose.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
			else if (result == Const.SERVER_EXCEPTION)
			{
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	/*
	 * Class to mark referral as read api.
	 */
	private class AsyncMarkReferralAsRead extends AsyncTask<Void, Void, Void>
	{
		/**
		 * Fire-and-forget: the web service result is discarded and there is no progress or error
		 * UI.
		 */
		@Override
		protected Void doInBackground(Void... params)
		{
			WSMarkAsReadReceivedReferralNotification wsMarkAsRead = new WSMarkAsReadReceivedReferralNotification(getActivity());
			// Reads model on the background thread. It is started only from setDataToView, after
			// model has been set.
			wsMarkAsRead.executeWebservice(model.getReferralId(), referralType);
			return null;
		}
	}

	/*
	 * Class to get referral the Detail api.
	 */
	private class AsyncGetReferralDetail extends AsyncTask<String, Void, Integer>
	{
		/**
		 * Kept as a field so that onPostExecute can read the parsed model and the message.
		 */
		private WSGetReferralDetail wsGetReferralDetail;

		@Override
		protected Integer doInBackground(String... params)
		{
			wsGetReferralDetail = new WSGetReferralDetail(getActivity());

			// The String varargs are ignored. The id always comes from the referralId field, with
			// "" as the second argument.
			return wsGetReferralDetail.executeWebservice( referralId, "");
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = ProgressDialog.show(getActivity(), "",
					true, false, null);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
				progressDialog.dismiss();

			// Result codes are handled as in AsyncReferralClose, except that success binds data
			// instead of showing a dialog.
			if (result == Const.RESULT_SUCCESS)
			{
				// model is set here, even if null, before binding. Only a non-null result makes
				// the click handlers active and fills the views.
				model = wsGetReferralDetail.getReferralModel();
				if (model != null)
				{
					setDataToView(model);
				}
			}
			else if (result == Const.RESULT_FAIL)
			{
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
						wsGetReferralDetail.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId
						, getString(R.string.ok)));
			}
			else if (result == Const.AUTH_FAIL)
			{
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
						.getTranslateWord(languageId, wsGetReferralDetail.getMessage()),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
			else if (result == Const.SERVER_EXCEPTION)
			{
				CommonUtils.dialogWithOk(
						getActivity(),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
						((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}

	/*
	 * Function to set data on views.
	 */
	private void setDataToView(ReferralModel model)
	{
		// The referral id is stored as the button's tag, but the close request reads referralId
		// instead.
		mDealCloseTextView.setTag(model.getReferralId());
		// Marks the referral as read only when online and the sender's user id is not the
		// logged-in user, compared without case. The sender viewing their own referral sends no
		// call.
		if (CommonUtils.isNetworkAvailable(getActivity()))
		{
			if (!model.getUserId().equalsIgnoreCase(loginUserId))
			{
				new AsyncMarkReferralAsRead().execute();
			}
		}
		// Network id "0" hides the network header. Any other value leaves its visibility as it
		// already is.
		if (model.getNetworkId().compareTo("0") == 0)
		{
			mHeaderLayout.setVisibility(View.GONE);
		}
		// An empty post title leaves the post section as the layout set it. Otherwise the section
		// is shown with the title.
		if (model.getPostTitle().compareTo("") != 0)
		{
			mPostTitleLayout.setVisibility(View.VISIBLE);
			mPostTitleTextView.setText(model.getPostTitle());
		}
		// Priority mapping: "3" gives a red HOT badge, "2" a yellow WARM badge, and any other
		// value, such as "1" or "", a blue COLD badge. Each label is translated and then
		// uppercased.
		if (model.getReferralPriority().equalsIgnoreCase("3"))
		{
			mReferralPriority.setVisibility(View.VISIBLE);
			mReferralPriority.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ref_red_uncheck, 0, 0, 0);
			mReferralPriority.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "hot").toUpperCase());
		}
		else if (model.getReferralPriority().equalsIgnoreCase("2"))
		{
			mReferralPriority.setVisibility(View.VISIBLE);
			mReferralPriority.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ref_yellow_uncheck, 0, 0, 0);
			mReferralPriority.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "warm").toUpperCase());
		}
		else
		{
			mReferralPriority.setVisibility(View.VISIBLE);
			mReferralPriority.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ref_blue_uncheck, 0, 0, 0);
			mReferralPriority.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Cold").toUpperCase());
		}
		// Turns the created date into display text through CommonUtils.getTimeForUpdatedTime.
		mTimeTextView.setText(CommonUtils.getTimeForUpdatedTime(model.getCreatedDate(), getActivity()));
		mNetworkNameTextView.setText(model.getNetworkName());
		// Each id line is the translated "ID:" prefix, a space and the id. For example, "ID:" and
		// 1042 give "ID: 1042".
		mNetworkIbnIdTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getNetworkIBNID());
		mNetworkLocationTextView.setText(model.getNetworkCountry());
		mFromBusinessNameTextView.setText(model.getFromUserName());
		mFromBusinessIbnIdTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getFromBusinessUserIBNID());
		mMessageTextView.setText(model.getMessage());
		mToBusinessNameTextView.setText(model.getToBusinessName());
		mToBusinessIbnIdTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getToBusinessIBNID());
		// The status itself is translated. When the table has no entry, the raw server status is
		// shown instead.
		String statusValue = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, model.getStatus());
		if (statusValue == null)
		{
			statusValue = model.getStatus();
		}
		// Same fallback for the label: untranslated "Referral Status" is used when the lookup
		// returns null.
		String referralStatusValue = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Referral Status");
		if (referralStatusValue == null)
		{
			referralStatusValue = "Referral Status";
		}
		// The line reads as label, " : ", then status, for example "Referral Status : Pending".
		mReferralStatusTextView.setText(referralStatusValue + " : " + statusValue);
		/*Show Deal closed button if referral status Pending and current login user is a To business user.*/
		if (model.getStatus().equalsIgnoreCase("pending")
				&& model.getToUserId().equalsIgnoreCase(loginUserId))
		{
			// A pending referral addressed to the logged-in user shows Deal Closed, unless
			// model.isBlock() is true. In that case the block message is shown instead.
			if (model.isBlock())
			{
				mDealCloseTextView.setVisibility(View.GONE);
				mBlockMessageTextView.setVisibility(View.VISIBLE);
			}
			else
			{
				mDealCloseTextView.setVisibility(View.VISIBLE);
			}
		}
		else
		{
			// Any other status or receiver hides Deal Closed. The block message is not touched
			// here.
			mDealCloseTextView.setVisibility(View.GONE);
		}
		((MainActivity) getActivity()).imageLoader.displayImage(model.getNetworkImagePath(), mNetworkImageView, ((MainActivity) getActivity()).optionsNetwork);
		((MainActivity) getActivity()).imageLoader.displayImage(model.getFromBusinessOwnerUserImage(),
				mFromBusinessOwnerImageView, ((MainActivity) getActivity()).optionsPerson);
		((MainActivity) getActivity()).imageLoader.displayImage(model.getToBusinessImage(), mToBusinessImageView, ((MainActivity) getActivity()).optionsBusiness);
		((MainActivity) getActivity()).imageLoader.displayImage(model.getToBusinessUserImage(), mToBusinessUserImageView, ((MainActivity) getActivity()).optionsPerson);
	}

	/**
	 * OK-only dialog shown after a successful close. Tapping OK dismisses it and triggers
	 * MainActivity's back button, which leaves this screen.
	 */
	public void successDialogWithOk(final Context context, final String msg, String oktext)
	{
		final Dialog dialog = new Dialog(context);
		// A tap outside does not close it, so the user has to press OK and take the back
		// navigation.
		dialog.setCanceledOnTouchOutside(false);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog_okcancel);
		// Width is the screen width stored in Preferences minus 140 pixels, so a stored 1080 gives
		// 940. Integer.parseInt throws if that stored value is not an integer string.
		dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(context, context.getString(R.string.display_width)))-140, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
		text.setText(msg);
		TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
		ok.setText(oktext);
		TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
		// INVISIBLE rather than GONE keeps the Cancel slot in the layout, so OK stays where the
		// shared okcancel layout puts it.
		cancel.setVisibility(View.INVISIBLE);
		ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The dialog is closed before the back click, so it does not outlive the fragment
				// that is being popped.
				dialog.cancel();
				((MainActivity) getActivity()).mBackImageView.performClick();
			}
		});
		dialog.show();
	}
}
