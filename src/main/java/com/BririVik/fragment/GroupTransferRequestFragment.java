/*
 * Shows a header with a name and image taken from the fragment arguments, above a list of pending
 * group transfer requests fetched from a web service. onCreateView builds the view once by running
 * init, the language text, the theme, the header data and the first fetch, and it reuses that view
 * when the fragment returns from the back stack. apiCallForGroupList starts AsyncGetPendingList,
 * whose onPostExecute fills the list through GroupTransferPendingListAdapter, shows the no-record
 * text, or shows an error dialog. The adapter gets this fragment as its RefreshListener so it can
 * ask for a reload, and onResume also reloads when the shared Global flag has been set.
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
import com.BririVik.adapter.GroupTransferPendingListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.GroupPendingTransferListModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetPendingTransferGroupList;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

public class GroupTransferRequestFragment extends Fragment implements RefreshListener{

    private ImageView mMainImageView;
    private TextView mNameTextView,mNoRecordTextView;
    private ListView mListView;
    private GroupTransferPendingListAdapter adapter;
    /**
     * Stays empty until init reads the saved language preference, and every translated string in
     * this fragment is looked up with it.
     */
    private String languageId="";
    private int themeColor,themeId;
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;
    private Bundle bundle;
    private ArrayList<GroupPendingTransferListModel> groupList;
    private View rootView;
    private ProgressDialog progressDialog;
    /**
     * Holds the most recently started fetch task; apiCallForGroupList replaces it on every call.
     */
    private AsyncGetPendingList asyncGetPendingList;
    private String name="";
    private String imagePath="";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both header values come from argument keys held in string resources; with no arguments
        // they stay empty strings, and setData shows them as they are.
        bundle=getArguments();
        if(bundle!=null)
        {
            name=bundle.getString(getString(R.string.intent_user_name));
            imagePath=bundle.getString(getString(R.string.intent_image_path));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"Group Transfer Requests"));
        ((MainActivity)getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_group_white);
        ((MainActivity)getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        // The flag is shared through Global, so it is cleared before fetching; that way each time
        // it is set causes one reload. onCreateView clears it on first creation so the first
        // resume does not repeat the fetch that onCreateView already started.
        if(Global.IsGroupTransferPendingRequestFragmentRefresh) {
            Global.IsGroupTransferPendingRequestFragmentRefresh = false;
            apiCallForGroupList();
        }
        // The listener is attached here and removed in onPause, so it is only in place while the
        // fragment is resumed.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused during a fling and resumed for the idle and touch-scroll
                // states, so images load only once scrolling slows down.
                if (scrollState == SCROLL_STATE_FLING) {
                    ((MainActivity)getActivity()).imageLoader.pause();
                } else {
                    ((MainActivity)getActivity()).imageLoader.resume();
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
        mListView.setOnScrollListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives onDestroyView, so a fragment coming back from the back stack keeps its
        // list and adapter; the view has to leave its old parent first because a View can have
        // only one parent.
        if (rootView != null) {
            //reuse the existing view, detaching it from its old parent
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            //when fragment is created for first time
            ((MainActivity)getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_group_transfer_request, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());
            // The flag is cleared before the first fetch below, so the onResume that follows does
            // not start a second request.
            Global.IsGroupTransferPendingRequestFragmentRefresh=false;
            // init must run first because the three setup calls after it use the views and
            // preference values it fills in.
            init();
            setLanguageText();
            setThemeColor();
            setData();
            apiCallForGroupList();
        }
        return rootView;
    }
    private void init() {
        groupList=new ArrayList<>();
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor=Preferences.getPreference_int(getActivity(),getString(R.string.pref_key_theme_color));
        themeId=Preferences.getPreference_int(getActivity(),getString(R.string.pref_key_theme_id));
        mMainImageView=(ImageView)rootView.findViewById(R.id.iv_main_fragment_network_transfer_request);
        mNameTextView=(TextView)rootView.findViewById(R.id.tv_name_fragment_network_transfer_request);
        mNoRecordTextView=(TextView)rootView.findViewById(R.id.tv_no_record_fragment_network_transfer_request);
        mListView=(ListView)rootView.findViewById(R.id.lv_list_fragment_network_transfer_request);
        // The footer is added here, before any adapter is set in onPostExecute; older ListView
        // versions require footers to be added before setAdapter.
        setFooterView();
        menu1=(FloatingActionMenu)rootView.findViewById(R.id.f_menu_fragment_network_transfer_request);
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton)rootView.findViewById(R.id.f_btn_help_fragment_network_transfer_request);
        fab1.setOnClickListener(clickListener);
    }
    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,"No Record Found."));
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_help)));
    }
    private void setData() {
        mNameTextView.setText(name);
        ((MainActivity) getActivity()).imageLoader.displayImage(imagePath,mMainImageView,((MainActivity) getActivity()).optionsPerson);
    }
    private void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);
        // The drawable is found by a name built from the theme id, for example themeId 3 gives
        // menu_icon_help_theme_3, in the package given as the third argument; getIdentifier
        // returns 0 when no such name exists.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_"+themeId, null,"com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);
    }
  /*  Add footer to blank area in list*/
    private void setFooterView() {
        LayoutInflater inflater = (LayoutInflater)getActivity().
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.footer, null,false);
        mListView.addFooterView(footerView);
    }
    /**
     * Without a network connection only a dialog is shown, and the list keeps whatever it showed
     * before.
     */
    private void apiCallForGroupList() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Each call creates a new task, which starts in PENDING status, so it is run through
            // the PENDING branch.
            asyncGetPendingList = new AsyncGetPendingList();

            if (asyncGetPendingList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetPendingList = new AsyncGetPendingList();
                asyncGetPendingList.execute();
            } else if (asyncGetPendingList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetPendingList.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
        }
    }
    private class AsyncGetPendingList extends AsyncTask<String, Void, Integer> {
        private WSGetPendingTransferGroupList WSGetPendingTransferGroupList;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog goes in a fragment field so that onPostExecute can dismiss it.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Integer doInBackground(String... strings) {
            // Runs off the main thread; the service object is kept in the task field so that
            // onPostExecute can read its list and message.
            WSGetPendingTransferGroupList = new WSGetPendingTransferGroupList(getActivity());
            return WSGetPendingTransferGroupList.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                // On success the old list is dropped; a non-empty result becomes the new list with
                // a fresh adapter, and an empty one hides the list and shows the no-record text.
                groupList=new ArrayList<>();
                if (WSGetPendingTransferGroupList.getArrayList().size() > 0) {
                    groupList=WSGetPendingTransferGroupList.getArrayList();
                    mListView.setVisibility(View.VISIBLE);
                    mNoRecordTextView.setVisibility(View.GONE);
                    adapter = new GroupTransferPendingListAdapter(getActivity(),GroupTransferRequestFragment.this, groupList);
                    mListView.setAdapter(adapter);
                } else {
                    mListView.setVisibility(View.GONE);
                    mNoRecordTextView.setVisibility(View.VISIBLE);
                }
            } else if (result == Const.RESULT_FAIL) {
                // The service's own message is translated before it is shown, as the
                // authentication-failure branch below also does.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,WSGetPendingTransferGroupList.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
            } else if (result==Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,WSGetPendingTransferGroupList.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));

            }
            else if (result==Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));

            }
        }
    }
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The menu is closed on every click before the click is handled.
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_network_transfer_request:
                    onClickHelp();
                    break;
            }
        }
    };
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            // type picks the help page that HelpDetailFragment requests, and isIcon "yes" makes
            // that fragment show its own help menu.
            bundle.putString("type","personal_profile_group_transfer_request");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // add keeps this fragment under the help page, and popping the back stack entry, named
            // after this class, brings it back with its rootView reused.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();

        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
        }
    }
    /**
     * The list adapter calls this to fetch the list again and rebuild the adapter.
     */
    public void onRefresh() {
        apiCallForGroupList();
    }
}
