/*
 * Shows the pending group transfer requests for one group, whose id, name and image come from the
 * fragment arguments. onCreateView builds the view only once, then init, setLanguageText,
 * setThemeColor and setData fill it before apiCallForNetworkList starts an AsyncGetPendingList.
 * That task calls the web service off the main thread, then back on the main thread it either
 * binds the returned list to the adapter, shows the no-record text, or shows a translated error
 * dialog. Reloads also run from onResume when the shared Global refresh flag is set, and from
 * onRefresh. Every step reaches into MainActivity for the title bar, translations and image
 * loader, so the fragment only works inside that activity.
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
import com.BririVik.adapter.GroupTransferPendingRequestAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.NetworkTransferPendingModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetGroupTransferPendingList;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

public class GroupTransferPendingRequestFragment extends Fragment implements RefreshListener
{
    private View rootView;
    private ImageView mMainImageView;
    private TextView mNameTextView;
    private TextView mNoRecordTextView;
    private ListView mListView;
    private GroupTransferPendingRequestAdapter listAdapter;
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;
    /**
     * Holds the rows last bound to the adapter; each successful load replaces the list rather than
     * clearing it.
     */
    private ArrayList<NetworkTransferPendingModel> networkList;
    /**
     * Shared between the task's onPreExecute and onPostExecute, so each load shows one dialog that
     * is dismissed when its result arrives.
     */
    private ProgressDialog progressDialog;

    /**
     * A new task is built for every load, because an AsyncTask instance can be executed only once.
     */
    private AsyncGetPendingList asyncGetPendingList;

    private Bundle bundle;
    /**
     * Read from preferences in init and used as the language key for every getTranslateWord call,
     * so it stays empty until onCreateView has run.
     */
    private String languageId = "";
    private int themeColor;
    private int themeId;
    /**
     * These default to empty strings and stay empty when there are no arguments; a bundle that
     * lacks a key sets the field to null, so setData checks imagePath for both null and empty.
     */
    private String groupId = "";
    private String name = "";
    private String imagePath = "";

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The keys come from string resources, so whatever opens this fragment must put its values
        // under the same resource strings.
        bundle = getArguments();
        if (bundle != null)
        {
            groupId = bundle.getString(getString(R.string.intent_group_id));
            name = bundle.getString(getString(R.string.intent_group_name));
            imagePath = bundle.getString(getString(R.string.intent_image_path));
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();

        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);

        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView
                .setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Group Transfer Request"));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_group_white);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);

        // Other code sets this shared flag to ask for a reload; clearing it before loading keeps
        // the next resume from loading again.
        if (Global.IsGroupTransferPendingRequestFragmentRefresh)
        {
            Global.IsGroupTransferPendingRequestFragmentRefresh = false;
            apiCallForNetworkList();
        }

        // Pauses image loading while the list flings and resumes it for any other scroll state, so
        // row images load only once scrolling slows down; the listener is set here and removed in
        // onPause, so it is only active while the fragment is resumed.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)
                {
                    ((MainActivity) getActivity()).imageLoader.pause();
                }
                else
                {
                    ((MainActivity) getActivity()).imageLoader.resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {

            }
        });
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Removing the listener keeps scroll callbacks from reaching getActivity after the
        // fragment leaves the screen.
        mListView.setOnScrollListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Reuse the existing layout, or inflate it the first time
        if (rootView != null)
        {
            // A view can have only one parent, so the kept rootView is detached from its old
            // container before it is returned again; adding it while it still had a parent would
            // throw IllegalStateException.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
            {
                parent.removeView(rootView);
            }
        }
        else if (rootView == null)
        {
            // Define Current Fragment
            ((MainActivity) getActivity()).onDetachPreviousFragment();

            rootView = inflater.inflate(R.layout.fragment_group_transfer_pending_request, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());

            // Cleared because apiCallForNetworkList just below already loads the list, so the
            // onResume that follows does not start a second load.
            Global.IsGroupTransferPendingRequestFragmentRefresh = false;
            // init must run first, because the later setup methods use the views and preference
            // values it reads.
            init();
            setLanguageText();
            setThemeColor();
            setData();
            apiCallForNetworkList();
        }
        return rootView;
    }

    private void init()
    {
        networkList = new ArrayList<>();

        // Set Language Id
        languageId = Preferences
                .getPreference(getActivity(), getString(R.string.pref_key_language_id));

        // Set Theme Color
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_network_transfer_request);
        mNameTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_network_transfer_request);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_network_transfer_request);

        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_network_transfer_request);
        // The footer is added before any adapter is set, which older ListView versions require.
        setFooterView();

        // Initialization  Action Menu
        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_network_transfer_request);
        // Touching anywhere outside the open menu closes it.
        menu1.setClosedOnTouchOutside(true);

        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_network_transfer_request);
        fab1.setOnClickListener(clickListener);
    }

    private void setLanguageText()
    {
        // English source phrases serve as lookup keys in the translation table, combined with the
        // current language id.
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));

        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_help)));
    }

    private void setData()
    {
        mNameTextView.setText(name);
        // A null or empty image path falls back to a default group image, so the header image is
        // never left blank.
        if (imagePath != null && imagePath.compareTo("") != 0)
        {
            ((MainActivity) getActivity()).imageLoader
                    .displayImage(imagePath, mMainImageView, ((MainActivity) getActivity()).optionsGroup);
        }
        else
        {
            ((MainActivity) getActivity()).imageLoader
                    .displayImage("http://upload.example/default/default-group-darker.png",mMainImageView, ((MainActivity) getActivity()).optionsGroup);
        }
    }

    /**
     * Method to set the theme color on the menu views
     */
    private void setThemeColor()
    {
        /* Menu Bar Colour */
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        /* Menu Icon Colour */
        int id_img_menu_icon_help = getResources()
                .getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");

        // The drawable name is built from the theme id, so themeId 3 looks up
        // menu_icon_help_theme_3; getIdentifier returns 0 when no drawable has that name.
        fab1.setImageResource(id_img_menu_icon_help);
    }

    private void setFooterView()
    {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so no container supplies layout parameters for the footer's
        // root.
        View footerView = inflater.inflate(R.layout.footer, null, false);

        mListView.addFooterView(footerView);
    }

    private void apiCallForNetworkList()
    {
        // When offline, no task is started and a translated alert is shown instead.
        if (CommonUtils.isNetworkAvailable(getActivity()))
        {
            // Each call builds a new task, and a new AsyncTask reports PENDING, so the task is
            // executed here.
            asyncGetPendingList = new AsyncGetPendingList();
            if (asyncGetPendingList.getStatus() == AsyncTask.Status.FINISHED)
            {
                asyncGetPendingList = new AsyncGetPendingList();
                asyncGetPendingList.execute();
            }
            else if (asyncGetPendingList.getStatus() == AsyncTask.Status.PENDING)
            {
                asyncGetPendingList.execute();
            }
        }
        else
        {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /*
     **************************************************
     * Click Listener
     **************************************************
     */

    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            // The menu is closed before the click is handled, so it does not stay open over the
            // next screen.
            menu1.close(true);

            switch (v.getId())
            {
                case R.id.f_btn_help_fragment_network_transfer_request:
                    onClickHelp();
                    break;
            }
        }
    };

    /**
     * Method to clicked on help
     */
    private void onClickHelp()
    {
        if (CommonUtils.isNetworkAvailable(getActivity()))
        {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            // The argument keys type, title and isIcon, with these values, are what the help
            // fragment receives to choose its content and header.
            bundle.putString("type", "group_transfer_request_pending");
            bundle.putString("title", ((MainActivity) getActivity())
                    .dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);

            String backStateName = this.getClass().getName();

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

            // The help screen is added on top instead of replacing this one, so this fragment and
            // its view stay in place; popping the back stack entry named after this class returns
            // to it.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        }
        else
        {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private class AsyncGetPendingList extends AsyncTask<String, Void, Integer>
    {
        private WSGetGroupTransferPendingList wsGetGroupTransferPendingList;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The service object is created on the main thread before doInBackground runs, and
            // onPostExecute reads its list and message afterwards.
            wsGetGroupTransferPendingList = new WSGetGroupTransferPendingList(getActivity());
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }

        @Override
        protected Integer doInBackground(String... params)
        {
            // Runs the web request on a worker thread with the group id from the arguments; the
            // execute params are not used, and the returned code selects the branch taken in
            // onPostExecute.
            return wsGetGroupTransferPendingList.executeWebservice(groupId);
        }

        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);

            // The dialog is dismissed before the isAdded check, so it closes even when the
            // fragment has been detached.
            if (progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            // Once detached, getActivity may return null and the views are off screen, so the
            // result is dropped.
            if (!isAdded())
            {
                return;
            }

            // A success with an empty list hides the list and shows the no-record text; a
            // non-empty list gets a new adapter that also receives this fragment and the group id.
            // A code other than the four handled here leaves the screen unchanged.
            if (result == Const.RESULT_SUCCESS)
            {
                networkList = new ArrayList<NetworkTransferPendingModel>();
                if (wsGetGroupTransferPendingList.getNetworkPendingRequestList().size() > 0)
                {
                    networkList = wsGetGroupTransferPendingList.getNetworkPendingRequestList();
                    mListView.setVisibility(View.VISIBLE);
                    mNoRecordTextView.setVisibility(View.GONE);

                    listAdapter = new GroupTransferPendingRequestAdapter(getActivity(),
                            GroupTransferPendingRequestFragment.this, networkList, groupId);

                    mListView.setAdapter(listAdapter);
                }
                else
                {
                    mListView.setVisibility(View.GONE);
                    mNoRecordTextView.setVisibility(View.VISIBLE);
                }
            }
            else if (result == Const.RESULT_FAIL)
            {
                // The failure text is the service's own message, passed through the translation
                // table in the same way as fixed strings.
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, wsGetGroupTransferPendingList.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            }
            else if (result == Const.AUTH_FAIL)
            {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, wsGetGroupTransferPendingList.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            }
            else if (result == Const.SERVER_EXCEPTION)
            {
                // Server exceptions show a fixed translated alert instead of the service message.
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    @Override
    public void onRefresh()
    {
        // Called through RefreshListener; it starts the same load as the first display, including
        // the network check and progress dialog.
        apiCallForNetworkList();
    }
}
