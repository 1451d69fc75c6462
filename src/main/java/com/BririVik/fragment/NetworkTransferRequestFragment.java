/*
 * Shows one business's pending network transfer requests, taking its enterprise id, name and image
 * path from the fragment arguments in onCreate. onCreateView builds the view once and keeps it,
 * then an AsyncTask wraps the pending-list web service and fills the list through an adapter, or
 * shows a no-record text or an error dialog. onResume sets up the title bar through MainActivity's
 * public views and reloads when another screen has set a Global flag. onRefresh, from
 * RefreshListener, reloads the same way. The name, the image and the help button each push another
 * fragment onto the container_body back stack.
 */
package com.BririVik.fragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.NetworkTransferListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.NetworkTransferModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetPendingTransferNetworkList;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

public class NetworkTransferRequestFragment extends Fragment implements RefreshListener {

	private ListView mListView;
	private ImageView mMainImageView;
	private TextView mNameTextView,mNoRecordTextView;
	private View rootView;
	private Bundle bundle;
	/**
	 * These empty defaults stay only when there are no arguments at all, because a missing key
	 * gives null from getString. languageId is filled in init, so the title translation in
	 * onResume relies on onCreateView having run first.
	 */
	private String languageId = "", enterpriseId = "", name = "", imagePath = "";
	/**
	 * Each successful load replaces this with the list held by that run's service object.
	 */
	private ArrayList<NetworkTransferModel> networkList;
	private NetworkTransferListAdapter listAdapter;
	/**
	 * Shared so that onPostExecute can dismiss the dialog that onPreExecute opened.
	 */
	private ProgressDialog progressDialog;
	private AsyncGetPendingList asyncGetPendingList;
	private int themeColor,themeId;
	private FloatingActionMenu menu1;
	private FloatingActionButton fab1;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bundle = getArguments();
		if(bundle != null){
			enterpriseId = bundle.getString(getString(R.string.intent_enterprise_id));
			name = bundle.getString(getString(R.string.intent_enterprise_name));
			imagePath = bundle.getString(getString(R.string.intent_image_path));
		}
	}
	
	@Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
		((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
		((MainActivity)getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
		((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Network Transfer Requests"));
		((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);
		// Other screens set this flag to ask for a reload. It is cleared before the call, so one
		// request causes one load.
		if(Global.IsNetworkTransferRequestFragmentRefresh){
			Global.IsNetworkTransferRequestFragmentRefresh = false;
			apiCallForNetworkList();
		}
		// Added here and removed in onPause, so it acts only while the fragment is in front. The
		// image loader pauses during a fling, and any other scroll state resumes it, so images
		// load once scrolling slows or stops.
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                	((MainActivity) getActivity()).imageLoader.pause();
                }
                else {
                	((MainActivity) getActivity()).imageLoader.resume();
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
	
	@Override
    public void onPause() {
        super.onPause();
        // This stops scroll callbacks from calling getActivity after the fragment has left the
        // foreground.
        mListView.setOnScrollListener(null);
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		/****** Detach from old parent if rootview is not null ******/
		if (rootView != null) {
			// When the view is recreated, for example after returning from the back stack, the
			// kept rootView is still attached to its old container. Android needs a view to have
			// no parent before it can be returned and attached again.
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null) {
				parent.removeView(rootView);
			}
		}

		/****** Initialize if rootview is null ******/
		else if (rootView == null) {
			((MainActivity) getActivity()).onDetachPreviousFragment();
			rootView = inflater.inflate(R.layout.fragment_network_transfer_request, container, false);
			// onResume runs right after this, so clearing the flag here keeps it from starting a
			// second load next to the one below.
			Global.IsNetworkTransferRequestFragmentRefresh = false;
			init();
			// These three read the views and the preference values that init binds, so they must
			// run after it.
			setLanguageText();
			setThemeColor();
			setData();
			apiCallForNetworkList();
		}
		
		/********************************************
		 * Business Name Click Listener 
		 *********************************************/
		mNameTextView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Both header listeners are set again on every onCreateView and act only when
				// CommonUtils.isClickEnable allows.
				if(CommonUtils.isClickEnable()) {
					if(CommonUtils.isNetworkAvailable(getActivity())){
						Fragment mFragment= new BusinessGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(getActivity().getString(R.string.intent_enterprise_id), enterpriseId);
						mFragment.setArguments(bundle);
						
						// Inside the anonymous listener, this is the listener, so the back stack
						// entry is named after the listener class, not the fragment.
						String backStateName =  this.getClass().getName();
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						// The gallery is added, not swapped in, so this fragment stays underneath.
						// Back pops the gallery, and onCreateView then reuses rootView.
						fragmentTransaction.add(R.id.container_body, mFragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else {
						// Offline, the gallery opens only if dbTableBusinessGallery reports a
						// stored gallery for this enterprise; otherwise the translated no-internet
						// dialog appears.
						if(((MainActivity) getActivity()).dbTableBusinessGallery.isGalleryAvailable(enterpriseId)){
							Fragment mFragment= new BusinessGalleryFragment();
							Bundle bundle = new Bundle();
							bundle.putString(getActivity().getString(R.string.intent_enterprise_id), enterpriseId);
							mFragment.setArguments(bundle);
							
							String backStateName =  this.getClass().getName();
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, mFragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						} else {
							CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).
									dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), 
									((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok))); 
						}
					}
				}
			}
		});
		
		/********************************************
		 * Business Image Click Listener 
		 *********************************************/
		mMainImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The image follows the same flow as the name: online it opens the gallery, and
				// offline it does so only with a locally stored gallery.
				if(CommonUtils.isClickEnable()) {
					if(CommonUtils.isNetworkAvailable(getActivity())){
						Fragment mFragment= new BusinessGalleryFragment();
						Bundle bundle = new Bundle();
						bundle.putString(getActivity().getString(R.string.intent_enterprise_id), enterpriseId);
						mFragment.setArguments(bundle);
						
						String backStateName =  this.getClass().getName();
						FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
						fragmentTransaction.add(R.id.container_body, mFragment);
						fragmentTransaction.addToBackStack(backStateName);
						fragmentTransaction.commit();
					} else {
						if(((MainActivity) getActivity()).dbTableBusinessGallery.isGalleryAvailable(enterpriseId)){
							Fragment mFragment= new BusinessGalleryFragment();
							Bundle bundle = new Bundle();
							bundle.putString(getActivity().getString(R.string.intent_enterprise_id), enterpriseId);
							mFragment.setArguments(bundle);
							
							String backStateName =  this.getClass().getName();
							FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
							FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
							fragmentTransaction.add(R.id.container_body, mFragment);
							fragmentTransaction.addToBackStack(backStateName);
							fragmentTransaction.commit();
						} else {
							CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).
									dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)), 
									((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok))); 
						}
					}
				}
			}
		});
		return rootView;
	}
	
	/*****************************************************
	 * Method to initialize all views and resources
	 *****************************************************/
	private void init() {

		// Starts empty so the field is never null before the first result arrives.
		networkList = new ArrayList<>();
		languageId = Preferences.getPreference(getActivity(),getString(R.string.pref_key_language_id));
		themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
		themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
		
		/************** Initialize Views ****************/
		mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_network_transfer_request);
		mNameTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_network_transfer_request);
		mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_network_transfer_request);
		mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_network_transfer_request);
		// The footer is added here, before onPostExecute sets any adapter, which older ListView
		// versions require for footers.
		setFooterView(); // set footer view
		
		menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_network_transfer_request);
		menu1.setClosedOnTouchOutside(true);
		
		fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_network_transfer_request);
		// One shared listener sends clicks on to their handlers by view id.
		fab1.setOnClickListener(clickListener);
	}
	
	/*********************************************************
	 * Method to set selected language data to all views
	 *********************************************************/
	private void setLanguageText() {
		mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
		
		fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_help)));
	}
	
	/********************************************************
	 * Method to set data to views
	 ********************************************************/
	private void setData() {
		mNameTextView.setText(name);
		((MainActivity) getActivity()).imageLoader.displayImage(imagePath,mMainImageView, ((MainActivity) getActivity()).optionsBusiness);
	}
	
	private void setThemeColor(){
		menu1.setMenuButtonColorNormal(themeColor);
		menu1.setMenuButtonColorPressed(themeColor);

		//To get drawable id from string
		int id_img_menu_icon_help = NetworkTransferRequestFragment.this.getResources().getIdentifier("@drawable/menu_icon_help_theme_"+themeId, null, "com.IBNISLAMIC");
		fab1.setImageResource(id_img_menu_icon_help);
	}
	
	/***********************************************************************
	 * Add footer view to the list
	 **********************************************************************/
	private void setFooterView(){
		LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null root with attachToRoot false lets the ListView supply the footer's layout params.
		View mFooterView = inflater.inflate(R.layout.footer, null, false);
		mListView.addFooterView(mFooterView);
	}
	
	/***********************************************************************
	 ** Async for getting pending network transfer list from server
	 ***********************************************************************/
	private class AsyncGetPendingList extends AsyncTask<String, Void, Integer> {

		private WSGetPendingTransferNetworkList wsGetPendingTransferNetworkList;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			wsGetPendingTransferNetworkList = new WSGetPendingTransferNetworkList(getActivity());

			// The blocking progress dialog opens before the background request begins.
			progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected Integer doInBackground(String... strings) {
			
			 // The service object is created in onPreExecute, and onPostExecute reads its list
			 // and message from the same instance.
			 return wsGetPendingTransferNetworkList.executeWebservice(enterpriseId);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);

			// The dialog is dismissed before the isAdded check so it does not stay on screen if
			// the fragment was detached while the request ran.
			if(progressDialog != null && progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// Once the fragment is detached, getActivity may be null, so the view and dialog
			// updates below are skipped.
			if (!isAdded()) {
				return;
			}

			// Four result codes are handled. Any other code only closes the progress dialog and
			// leaves the list as it was.
			if (result == Const.RESULT_SUCCESS) {
				
				networkList = new ArrayList<>();
				
				// Each non-empty result builds a new adapter and passes this fragment, which is a
				// RefreshListener.
				if(wsGetPendingTransferNetworkList.getNetworkPendingRequestList().size()>0) {
					
					networkList = wsGetPendingTransferNetworkList.getNetworkPendingRequestList(); 
					mListView.setVisibility(View.VISIBLE);
					mNoRecordTextView.setVisibility(View.GONE);
					
					listAdapter = new NetworkTransferListAdapter(getActivity(),NetworkTransferRequestFragment.this, networkList);
					mListView.setAdapter(listAdapter);
				} else {
					mListView.setVisibility(View.GONE);
					mNoRecordTextView.setVisibility(View.VISIBLE);
				}	
			} else if (result == Const.RESULT_FAIL) {
				// The server's own message is shown with an untranslated OK label, while the
				// server-error branch translates both texts.
				CommonUtils.dialogWithOk(getActivity(), wsGetPendingTransferNetworkList.getMessage(), getString(R.string.ok));
			} else if (result == Const.AUTH_FAIL) {// Authentication fail
				((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), wsGetPendingTransferNetworkList.getMessage(), getString(R.string.ok));
			} else if (result == Const.SERVER_EXCEPTION) {
				CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
			}
		}
	}
	
	/******************************************************
	 * ApiCall on refresh
	 ******************************************************/
	@Override
	public void onRefresh() {
		// A refresh goes through the same network check as the first load.
		apiCallForNetworkList();
	}
	
	private void apiCallForNetworkList() {
		// When offline, no task starts: a translated no-internet dialog appears and the list keeps
		// its current contents.
		if(CommonUtils.isNetworkAvailable(getActivity())){
			/***** Call api for getting list *****/
			asyncGetPendingList = new AsyncGetPendingList();
			// An AsyncTask can run only once, so each load makes a new instance. A new task is in
			// the PENDING state, so execute is called on it.
			if (asyncGetPendingList.getStatus() == AsyncTask.Status.FINISHED) {
				asyncGetPendingList = new AsyncGetPendingList();
				asyncGetPendingList.execute();
			} else if (asyncGetPendingList.getStatus() == AsyncTask.Status.PENDING) {
				asyncGetPendingList.execute();
			} 
		}else{
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}	
	}
	
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// The menu closes with animation before the action, so it does not stay open over the
			// pushed fragment.
			menu1.close(true);

			// Only the help button is registered with this listener; other ids fall through and do
			// nothing.
			switch (v.getId()) {
				case R.id.f_btn_help_fragment_network_transfer_request:
					onClickHelp();
					break;
			}
		}
	};


	/*************************************************************
	 * Method called on Click of Help
	 *************************************************************/

	private void onClickHelp(){
		// Help opens only when online and, unlike the gallery, has no offline fallback.
		if(CommonUtils.isNetworkAvailable(getActivity())){
			Fragment mFragment= new HelpDetailFragment();
			Bundle bundle = new Bundle();

			// The arguments go under literal string keys, and the title is translated into the
			// current language.
			bundle.putString("type", "network_transfer_request");
			bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
			bundle.putString("isIcon", "yes");
			mFragment.setArguments(bundle);

			// Here this is the fragment, because onClickHelp is a fragment method, so the back
			// stack entry carries the fragment's class name.
			String backStateName =  this.getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, mFragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		} else {
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.
					getTranslateWord(languageId, getString(R.string.alert_no_internet)),
					((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}
}
