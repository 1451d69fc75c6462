package com.BririVik.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.ChatListAdapter;
import com.BririVik.model.SaysListModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetChatHistory;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

public class ChatFragment extends Fragment {

    private ArrayList<SaysListModel> saysList = new ArrayList<>();

    private ChatListAdapter chatListAdapter;

    private int shortType = 1;

    private ProgressDialog progressDialog;
    private AsyncGetChatHistory asyncGetChatHistory;

    private String languageId = "", loginUserId = "";
    private int themeColor, themeId;

    private View rootView;
    private TextView mNoRecordTextView, mAllTextView, mBusinessTextView, mNetworkTextView, mGroupTextView;
    private ListView mListView;
    private LinearLayout mAllLayout, mBusinessLayout, mNetworkLayout, mGroupLayout;
    private ImageView mAllIndicatorImageView, mBusinessIndicatorImageView, mNetworkIndicatorImageView, mGroupIndicatorImageView;

    private FloatingActionMenu menu1;
    private FloatingActionButton fab1, fab2, fab3, fab4, fab5;

    private int type = 1;

    private ImageView mAllDotImageView, mBusinessDotImageView, mNetworkDotImageView, mGroupDotImageView;

    @Override
    public void onResume() {
        super.onResume();

        CommonUtils.hideSoftKeyboard(getActivity());
        Global.isOnChatListingScreen = true;
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.INVISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_chat)));

        int id_img_header = getResources().getIdentifier("@drawable/icon_header_chat_theme_" + themeId, null, "com.IBNISLAMIC");
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(id_img_header);
        getData(type);

        //Unread Message for all chat
        checkForUnreadDot();

        initBroadCast();
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING) {
                    ((MainActivity) getActivity()).imageLoader.pause();
                } else
                    ((MainActivity) getActivity()).imageLoader.resume();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });


        mAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable())
                    onClickAll();
            }
        });

        mBusinessLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable())
                    onClickBusiness();
            }
        });

        mNetworkLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable())
                    onClickNetwork();
            }
        });

        mGroupLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable())
                    onClickGroup();
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        Global.isOnChatListingScreen = false;

        mListView.setOnScrollListener(null);
        mAllLayout.setOnClickListener(null);
        mBusinessLayout.setOnClickListener(null);
        mNetworkLayout.setOnClickListener(null);
        mGroupLayout.setOnClickListener(null);

        try {
            if (personalReceiver != null)
                getActivity().unregisterReceiver(personalReceiver);

            if (groupReceiver != null)
                getActivity().unregisterReceiver(groupReceiver);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_chat, container, false);

            init();
            setLanguageText();
            setThemeColor();
        }

        return rootView;
    }

    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_chat);
        mListView = (ListView) rootView.findViewById(R.id.lv_chat_fragment_chat);

        mAllLayout = (LinearLayout) rootView.findViewById(R.id.ll_all_fragment_chat);
        mBusinessLayout = (LinearLayout) rootView.findViewById(R.id.ll_business_fragment_chat);
        mNetworkLayout = (LinearLayout) rootView.findViewById(R.id.ll_network_fragment_chat);
        mGroupLayout = (LinearLayout) rootView.findViewById(R.id.ll_group_fragment_chat);

        mAllTextView = (TextView) rootView.findViewById(R.id.tv_all_fragment_chat);
        mBusinessTextView = (TextView) rootView.findViewById(R.id.tv_business_fragment_chat);
        mNetworkTextView = (TextView) rootView.findViewById(R.id.tv_network_fragment_chat);
        mGroupTextView = (TextView) rootView.findViewById(R.id.tv_group_fragment_chat);

        mAllIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_all_indicator_fragment_chat);
        mBusinessIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_business_indicator_fragment_chat);
        mNetworkIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_network_indicator_fragment_chat);
        mGroupIndicatorImageView = (ImageView) rootView.findViewById(R.id.iv_group_indicator_fragment_chat);

        mAllDotImageView = (ImageView) rootView.findViewById(R.id.iv_all_dot_fragment_chat);
        mBusinessDotImageView = (ImageView) rootView.findViewById(R.id.iv_business_dot_fragment_chat);
        mNetworkDotImageView = (ImageView) rootView.findViewById(R.id.iv_network_dot_fragment_chat);
        mGroupDotImageView = (ImageView) rootView.findViewById(R.id.iv_group_dot_fragment_chat);

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_chat);
        menu1.setClosedOnTouchOutside(true);

        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_chat);
        fab1.setOnClickListener(clickListener);

        fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sync_fragment_chat);
        fab2.setOnClickListener(clickListener);

        fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_unread_fragment_chat);
        fab3.setOnClickListener(clickListener);

        fab4 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_by_name_fragment_chat);
        fab4.setOnClickListener(clickListener);

        fab5 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_sort_by_date_fragment_chat);
        fab5.setOnClickListener(clickListener);
    }

    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));

        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Sync"));
        fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Unread"));
        fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Sort By Name"));
        fab5.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Sort by date"));

        mAllTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "All"));
        mBusinessTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.business)));
        mNetworkTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.network)));
        mGroupTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.group)));
    }


    private void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);

        int id_img_sync = getResources().getIdentifier("@drawable/menu_icon_sync_theme_" + themeId, null, "com.IBNISLAMIC");
        fab2.setImageResource(id_img_sync);

        int id_img_unread = getResources().getIdentifier("@drawable/menu_icon_unread_theme_" + themeId, null, "com.IBNISLAMIC");
        fab3.setImageResource(id_img_unread);

        int id_img_sort_by_name = getResources().getIdentifier("@drawable/menu_icon_short_by_name_theme_" + themeId, null, "com.IBNISLAMIC");
        fab4.setImageResource(id_img_sort_by_name);

        int id_img_sort_by_date = getResources().getIdentifier("@drawable/menu_icon_short_by_date_theme_" + themeId, null, "com.IBNISLAMIC");
        fab5.setImageResource(id_img_sort_by_date);
    }


    private void initBroadCast() {
        IntentFilter personalFilter = new IntentFilter("PrivateChatManager");
        getActivity().registerReceiver(personalReceiver, personalFilter);

        IntentFilter groupFilter = new IntentFilter("GroupChatManager");
        groupFilter.addAction("HISTORYDELETE");
        getActivity().registerReceiver(groupReceiver, groupFilter);


    }

    private BroadcastReceiver personalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData(type);

            //Unread Message for all chat
            checkForUnreadDot();

        }
    };

    private BroadcastReceiver groupReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            getData(type);

            //Unread Message for all chat
            checkForUnreadDot();
        }
    };

    private void apiCallForGetChatHistory() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncGetChatHistory = new AsyncGetChatHistory();
            if (asyncGetChatHistory.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetChatHistory = new AsyncGetChatHistory();
                asyncGetChatHistory.execute();
            } else if (asyncGetChatHistory.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetChatHistory.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_chat:
                    onClickHelp();
                    break;

                case R.id.f_btn_sync_fragment_chat:
                    onClickSync();
                    break;

                case R.id.f_btn_unread_fragment_chat:
                    onClickUnread();
                    break;

                case R.id.f_btn_sort_by_name_fragment_chat:
                    onClickSortByName();
                    break;

                case R.id.f_btn_sort_by_date_fragment_chat:
                    onClickSortByDate();
                    break;
            }
        }
    };

    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "says");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickSync() {
        apiCallForGetChatHistory();
    }

    private void onClickUnread() {
        shortType = 3;
        getData(type);
    }

    private void onClickSortByName() {
        shortType = 2;
        getData(type);
    }

    private void onClickSortByDate() {
        shortType = 1;
        getData(type);
    }

    private void onClickAll() {
        mAllIndicatorImageView.setVisibility(View.VISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.INVISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.INVISIBLE);
        mGroupIndicatorImageView.setVisibility(View.INVISIBLE);
        getData(1);
    }

    private void onClickBusiness() {
        mAllIndicatorImageView.setVisibility(View.INVISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.VISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.INVISIBLE);
        mGroupIndicatorImageView.setVisibility(View.INVISIBLE);
        getData(2);
    }

    private void onClickNetwork() {
        mAllIndicatorImageView.setVisibility(View.INVISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.INVISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.VISIBLE);
        mGroupIndicatorImageView.setVisibility(View.INVISIBLE);
        getData(3);
    }

    private void onClickGroup() {
        mAllIndicatorImageView.setVisibility(View.INVISIBLE);
        mBusinessIndicatorImageView.setVisibility(View.INVISIBLE);
        mNetworkIndicatorImageView.setVisibility(View.INVISIBLE);
        mGroupIndicatorImageView.setVisibility(View.VISIBLE);
        getData(4);
    }

    private void getData(int type) {
        try {
            this.type = type;
            if (saysList != null) {
                saysList.clear();

                if (!(Preferences.getPreference_boolean(getActivity(), getActivity().getString(R.string.pref_key_is_paid_user)))) {
                    if (type != 2) {
                        saysList.addAll(((MainActivity) getActivity()).dbTableChatHistory.getSaysList(String.valueOf(type), shortType));
                    } else {
                        saysList.addAll(((MainActivity) getActivity()).dbTableChatHistory.getSaysList(String.valueOf(type), shortType));
                    }
                }else{
                    saysList.addAll(((MainActivity) getActivity()).dbTableChatHistory.getSaysList(String.valueOf(type), shortType));
                }

                if (saysList != null && saysList.size() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    mNoRecordTextView.setVisibility(View.GONE);
                    chatListAdapter = new ChatListAdapter(getActivity(), saysList, type);
                    mListView.setAdapter(chatListAdapter);
                    chatListAdapter.notifyDataSetChanged();
                } else {
                    mListView.setVisibility(View.GONE);
                    mNoRecordTextView.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void checkForUnreadDot() {
        boolean allDot = ((MainActivity) getActivity()).dbTableChatHistory.isDotVisible("1", loginUserId, "0");
        boolean businessDot = ((MainActivity) getActivity()).dbTableChatHistory.isDotVisible("2", loginUserId, "0");
        boolean networkDot = ((MainActivity) getActivity()).dbTableChatHistory.isDotVisible("3", loginUserId, "0");
        boolean groupDot = ((MainActivity) getActivity()).dbTableChatHistory.isDotVisible("4", loginUserId, "0");

        if (allDot) {
            mAllDotImageView.setVisibility(View.VISIBLE);
        } else {
            mAllDotImageView.setVisibility(View.GONE);
        }

        if (businessDot) {
            if (Preferences.getPreference_boolean(getActivity(), getActivity().getString(R.string.pref_key_is_paid_user))) {
                mBusinessDotImageView.setVisibility(View.VISIBLE);
            } else {
                mBusinessDotImageView.setVisibility(View.GONE);
            }
        } else {
            mBusinessDotImageView.setVisibility(View.GONE);
        }

        if (networkDot) {
            if (Preferences.getPreference_boolean(getActivity(), getActivity().getString(R.string.pref_key_is_paid_user))) {
                mNetworkDotImageView.setVisibility(View.VISIBLE);
            } else {
                mNetworkDotImageView.setVisibility(View.GONE);
            }
        } else {
            mNetworkDotImageView.setVisibility(View.GONE);
        }

        if (groupDot) {
            mGroupDotImageView.setVisibility(View.VISIBLE);
        } else {
            mGroupDotImageView.setVisibility(View.GONE);
        }
    }

    //Async Task for getChatHistory.
    private class AsyncGetChatHistory extends AsyncTask<Void, Void, Integer> {

        private WSGetChatHistory wsGetChatHistory;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            int result;
            wsGetChatHistory = new WSGetChatHistory(getActivity());
            String serverTime = Preferences.getPreference(getActivity(), getString(R.string.pref_key_chat_server_timestamp));
            if (serverTime.compareTo("") != 0) {
                result = wsGetChatHistory.executeWebservice(serverTime);
            } else {
                result = wsGetChatHistory.executeWebservice("0");
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (result == Const.RESULT_SUCCESS) {  // If webservice return true
                getData(type);
                checkForUnreadDot();
            } else if (result == Const.RESULT_FAIL) {  // If webservice return false
                CommonUtils.dialogWithOk(getActivity(), wsGetChatHistory.getMessage(), getString(R.string.ok));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), wsGetChatHistory.getMessage(), getString(R.string.ok));
            } else if (result == Const.SERVER_EXCEPTION) {    //If server give error
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
