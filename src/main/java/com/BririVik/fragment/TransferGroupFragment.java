/*
 * Lets the current group owner pick one member and hand ownership of the group to them through a
 * web service. The first onCreateView inflates the layout and caches it, then runs init, theming,
 * argument reading and translated labels in that order, and starts AsyncGetUserList, whose result
 * fills GroupTransferMemberListAdapter. onResume sets up the activity's shared title bar and
 * attaches the scroll and confirm listeners, which onPause detaches. Confirm finds the selected
 * member, stores its id in toUserId and opens a confirmation dialog whose positive button runs
 * AsyncTransferGroup. On success, the OK button of the final dialog triggers the activity's back
 * button.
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
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.GroupTransferMemberListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.GroupTransferListModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetGroupTransferMemberList;
import com.BririVik.webservice.WSGroupTransferRequest;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

/**
 * Hosted inside MainActivity's container_body and cast to MainActivity throughout, so it only
 * works under that activity; it passes itself to the adapter as the RefreshListener.
 */
public class TransferGroupFragment extends Fragment implements RefreshListener {
    /**
     * Both are read from preferences in init; themeColor tints the menu button, the confirm bar
     * and the dialog buttons, while themeId selects the help icon drawable by name.
     */
    private int themeColor, themeId;
    /**
     * languageId is the key for every translation lookup; toUserId is written only by
     * onClickConfirm and read by AsyncTransferGroup, so the confirm step must run before the
     * transfer task.
     */
    private String languageId = "", toUserId = "";
    /**
     * Kept across onCreateView calls so the bound views, adapter and loaded list survive when the
     * fragment comes back from the back stack.
     */
    private View rootView;
    private ListView mListView;
    private TextView mNameTextView, mNoRecordTextView, mSelectBusinessTextView, mConfirmTextView;
    private ImageView mMainImageView;
    /**
     * Arguments captured in onCreate and consumed once by getDataFromIntent on first inflation.
     */
    private Bundle bundle;
    /**
     * The first three come from the arguments; userName and groupOwnerImagePath are filled only
     * when the member list loads with code 1, before the adapter exists, so they are set whenever
     * the confirm dialog can open.
     */
    private String groupId = "", groupName = "", groupImagePath = "", userName = "",
            groupOwnerImagePath = "";
    private AsyncGetUserList asyncGetUserList;
    /**
     * Stays null until a non-empty member list arrives; onClickConfirm treats null the same as no
     * selection.
     */
    private GroupTransferMemberListAdapter adapter;
    /**
     * Shared by both tasks: each one overwrites it in onPreExecute and dismisses it in
     * onPostExecute.
     */
    private ProgressDialog progressDialog;
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;

    /**
     * Closes the floating menu with animation before dispatching; only the help button is handled.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            menu1.close(true);
            switch (view.getId()) {
                case R.id.f_btn_help_fragment_transfer_network:
                    onClickHelp();
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only stores the arguments; reading them needs the views bound in init, so it happens
        // later in onCreateView.
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        // Runs each time the screen becomes visible, because the title bar belongs to MainActivity
        // and other screens change it.
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(
                ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Transfer Group"));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_group_transfer_white);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        // Holds image loading while the list flings and resumes it in any other scroll state, so
        // rows passing quickly do not each start a load.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == SCROLL_STATE_FLING) {
                    ((MainActivity) getActivity()).imageLoader.pause();
                } else {
                    ((MainActivity) getActivity()).imageLoader.resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        // Gated by CommonUtils.isClickEnable, like the other tap handlers here.
        mConfirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable())
                    onClickConfirm();
            }
        });


    }

    @Override
    public void onPause() {
        super.onPause();
        // Listeners are dropped here and set again in onResume, so they fire only while the
        // fragment is resumed.
        mListView.setOnScrollListener(null);
        mConfirmTextView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Returning from the back stack: the cached view may still be attached to its old
        // container, and Android throws IllegalStateException when a view that already has a
        // parent is added again, so it is detached first.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_transfer_group, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());
            init();
            setThemeColor();
            getDataFromIntent();
            setLanguageText();
            apiCallForUserList();
        }
        // Reassigned on every onCreateView. Online, it always opens the group gallery; offline, it
        // opens it only if dbTableGroupGallery reports a stored gallery for groupId, otherwise it
        // shows the no-internet alert.
        mMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    String backStateName;
                    Fragment fragment = new GroupGalleryFragment();
                    FragmentManager fragmentManager;
                    FragmentTransaction fragmentTransaction;
                    if (CommonUtils.isNetworkAvailable(getActivity())) {
                        Bundle bundle = new Bundle();
                        bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);
                        fragment.setArguments(bundle);
                        // Inside this anonymous listener, this is the listener, so the back-stack
                        // entry is named after the anonymous class rather than the fragment.
                        backStateName = this.getClass().getName();
                        fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentTransaction = fragmentManager.beginTransaction();
                        // add rather than replace keeps this fragment and its cached view under
                        // the gallery; addToBackStack lets back return here.
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    } else {
                        if (((MainActivity) getActivity()).dbTableGroupGallery.isGalleryAvailable(groupId)) {
                            Bundle bundle = new Bundle();
                            bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);
                            fragment.setArguments(bundle);
                            backStateName = this.getClass().getName();
                            fragmentManager = getActivity().getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)),
                                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                        }
                    }
                }
            }
        });

        // Same behaviour as the main image tap: tapping the group name also opens the gallery for
        // groupId.
        mNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    String backStateName;
                    Fragment fragment = new GroupGalleryFragment();
                    FragmentManager fragmentManager;
                    FragmentTransaction fragmentTransaction;
                    if (CommonUtils.isNetworkAvailable(getActivity())) {
                        Bundle bundle = new Bundle();
                        bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);
                        fragment.setArguments(bundle);
                        backStateName = this.getClass().getName();
                        fragmentManager = getActivity().getSupportFragmentManager();
                        fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                    } else {
                        if (((MainActivity) getActivity()).dbTableGroupGallery.isGalleryAvailable(groupId)) {
                            Bundle bundle = new Bundle();
                            bundle.putString(getActivity().getString(R.string.intent_group_id), groupId);
                            fragment.setArguments(bundle);
                            backStateName = this.getClass().getName();
                            fragmentManager = getActivity().getSupportFragmentManager();
                            fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        } else {
                            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)),
                                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
                        }
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Must run after rootView is inflated. Reads language, theme color and theme id from
     * preferences and binds every view the other methods touch.
     */
    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        mListView = (ListView) rootView.findViewById(R.id.lv_list_fragment_transfer_network);
        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_transfer_network);
        mNameTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_transfer_network);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_transfer_network);
        mSelectBusinessTextView = (TextView) rootView.findViewById(R.id.tv_select_business_fragment_transfer_network);
        mConfirmTextView = (TextView) rootView.findViewById(R.id.tv_confirm_fragment_transfer_network);


        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_transfer_network);
        // A touch outside the open menu closes it.
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_transfer_network);

        // The help button shares clickListener, which closes the menu and then opens help.
        fab1.setOnClickListener(clickListener);


    }

    /**
     * Every label is looked up in the activity's translation table by languageId, using the
     * English text as the key.
     */
    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mConfirmTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Confirm"));
        mSelectBusinessTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Select User to transfer ownership to"));
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_help)));
    }

    /**
     * Applies the theme color and picks a help icon drawn for the current theme.
     */
    private void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);
        mConfirmTextView.setBackgroundColor(themeColor);

        //menu help icon image
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/" + "menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);

    }

    /**
     * Runs only when CommonUtils.checkOfflineActions allows it. It scans the adapter's list and
     * stops at the first selected entry, so if several are flagged only the lowest index is used.
     * For example, with entry 0 unselected and entry 1 selected, selectedModelPos becomes 1 and
     * toUserId becomes entry 1's user id as a string.
     */
    private void onClickConfirm() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (adapter != null) {
                ArrayList<GroupTransferListModel> transferNetworkList = adapter.getTransferMemberList();
                boolean isAnySelected = false;
                // The default of 0 is only read when isAnySelected is true, so it never picks an
                // unselected member.
                int selectedModelPos = 0;
                for (int i = 0; i < transferNetworkList.size(); i++) {
                    if (transferNetworkList.get(i).isSelected()) {
                        isAnySelected = true;
                        selectedModelPos = i;
                        toUserId = String.valueOf(transferNetworkList.get(i).getUserId());
                        break;
                    }
                }
                if (isAnySelected) {
                    showGroupTransferAlert(transferNetworkList.get(selectedModelPos));
                } else {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select user to transfer group."),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            } else {
                // No adapter means no list was loaded, so the user gets the same prompt as when
                // nothing is selected.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select user to transfer group."),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Builds the confirmation view: the group's thumbnail and name, the owner's picture, the
     * chosen member's picture, and a sentence naming both people.
     */
    private void showGroupTransferAlert(GroupTransferListModel transferGroupModel) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.transfer_network_dialog, null);
        mBuilder.setView(view);
        ImageView ivNetworkImage = (ImageView) view.findViewById(R.id.transfer_network_dialog_iv_network_profile_image);
        ImageView ivFromEnterpriseImage = (ImageView) view.findViewById(R.id.transfer_network_dialog_iv_from_enterprise_profile_image);
        ImageView ivToEnterpriseImage = (ImageView) view.findViewById(R.id.transfer_network_dialog_iv_to_enterprise_profile_image);
        IBNTextView tvTitle = (IBNTextView) view.findViewById(R.id.transfer_network_dialog_tv_network);
        IBNTextView tvNetworkProfileName = (IBNTextView) view.findViewById(R.id.transfer_network_dialog_tv_network_profile_name);
        IBNTextView tvTransferToText = (IBNTextView) view.findViewById(R.id.transfer_network_dialog_tv_transfer_to_text);

        String msg = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Transfer Group Administration to");
        // The translation lookup can return null, so the English text is used instead; the other
        // labels in this dialog follow the same pattern.
        if (msg == null)
            msg = "Transfer Group Administration to";
        tvTitle.setText(msg);
        tvNetworkProfileName.setText(groupName);
        String msg1 = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Transfer to");
        if (msg1 == null)
            msg1 = "Transfer to";
        // For owner "A" and member "B" this shows "A Transfer to B", using the owner name stored
        // by the member-list task.
        tvTransferToText.setText(userName + " " + msg1 + " " + transferGroupModel.getUserName());
        ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(groupImagePath, getString(R.string.thumb_small)), ivNetworkImage, ((MainActivity) getActivity()).optionsGroup);
        ((MainActivity) getActivity()).imageLoader.displayImage(transferGroupModel.getProfileImage(), ivToEnterpriseImage, ((MainActivity) getActivity()).optionsPerson);
        ((MainActivity) getActivity()).imageLoader.displayImage(groupOwnerImagePath, ivFromEnterpriseImage, ((MainActivity) getActivity()).optionsPerson);

        String ok = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Transfer Group");
        if (ok == null)
            ok = "Transfer Group";

        // The network is checked again at the moment of the tap. The task sends the toUserId
        // stored by onClickConfirm.
        mBuilder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    new AsyncTransferGroup().execute();
                } else {
                    CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            }
        });

        String cancel = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.cancel));
        if (cancel == null)
            cancel = getString(android.R.string.cancel);
        // The button has no action of its own; AlertDialog closes the dialog when any of its
        // buttons is pressed.
        mBuilder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // User cancelled the dialog
            }
        });
        AlertDialog alert = mBuilder.create();
        // Colors are set after show(), because AlertDialog creates its buttons only when the
        // dialog is first shown and getButton returns null before that.
        alert.show();
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }


    /**
     * Called only on first inflation. Without a network it shows the translated no-internet alert
     * and sends no request, so the list stays unloaded until the view is created again.
     */
    private void apiCallForUserList() {
        asyncGetUserList = new AsyncGetUserList();
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (asyncGetUserList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetUserList = new AsyncGetUserList();
                asyncGetUserList.execute();
            } else if (asyncGetUserList.getStatus() == AsyncTask.Status.PENDING)
                asyncGetUserList.execute();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Shows a progress dialog, fetches the transferable members for groupId off the main thread,
     * then handles the result code on the UI thread: 1 loads the list, 0 and 2 show the server's
     * message, and -1 opens the activity's authentication-failure dialog.
     */
    public class AsyncGetUserList extends AsyncTask<Void, Void, Integer> {
        private WSGetGroupTransferMemberList wsGetGroupTransferMemberList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetGroupTransferMemberList = new WSGetGroupTransferMemberList(getActivity());
            // The returned Integer is the result code that onPostExecute branches on.
            return wsGetGroupTransferMemberList.executeWebservice(groupId);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (integer == 1) {
                // The owner's image and name are stored for the confirmation dialog before any
                // list is shown.
                groupOwnerImagePath = wsGetGroupTransferMemberList.getInviteDataModel().getNetworkOwnerImagePath();
                userName = wsGetGroupTransferMemberList.getInviteDataModel().getNetworkOwnerName();
                // The list is shown only when the member list is non-null and non-empty; otherwise
                // the no-record text is shown and no new adapter is created.
                if (wsGetGroupTransferMemberList.getInviteDataModel().getTransferMembersList() != null && wsGetGroupTransferMemberList.getInviteDataModel().getTransferMembersList().size() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    mNoRecordTextView.setVisibility(View.GONE);
                    // The fragment is passed as the RefreshListener, which makes onRefresh the
                    // adapter's callback.
                    adapter = new GroupTransferMemberListAdapter(getActivity(), TransferGroupFragment.this, wsGetGroupTransferMemberList.getInviteDataModel().getTransferMembersList());
                    mListView.setAdapter(adapter);
                } else {
                    mListView.setVisibility(View.GONE);
                    mNoRecordTextView.setVisibility(View.VISIBLE);
                }
            } else if (integer == 0) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGroupTransferMemberList.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (integer == -1) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGroupTransferMemberList.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (integer == 2) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetGroupTransferMemberList.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }

        }
    }

    /**
     * Reads the group id, name and image path from the arguments, keyed by string resources. With
     * no arguments the fields stay empty strings.
     */
    private void getDataFromIntent() {
        if (bundle != null) {
            groupId = bundle.getString(getString(R.string.intent_group_id));
            groupName = bundle.getString(getString(R.string.intent_group_name));
            groupImagePath = bundle.getString(getString(R.string.intent_image_path));
            mNameTextView.setText(groupName);
            // A null or empty path falls back to a fixed default group image URL.
            if (groupImagePath != null && groupImagePath.compareTo("") != 0) {
                ((MainActivity) getActivity()).imageLoader.displayImage(groupImagePath, mMainImageView, ((MainActivity) getActivity()).optionsGroup);
            } else {
                ((MainActivity) getActivity()).imageLoader.displayImage("http://upload.example/default/default-group-darker.png", mMainImageView, ((MainActivity) getActivity()).optionsGroup);

            }
        }

    }

    /**
     * Needs a network connection. It opens the help page of type group_transfer with a translated
     * title on top of this fragment; here getClass() is the fragment's own class.
     */
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "group_transfer");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Adapter callback; nothing on this screen reloads in response.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Sends groupId and toUserId and ignores its own params. Code 1 opens the success dialog, 0
     * shows the server's message, -1 opens the activity's authentication-failure dialog, and 2
     * shows the no-internet alert instead of the server's message.
     */
    public class AsyncTransferGroup extends AsyncTask<String, Void, Integer> {
        private WSGroupTransferRequest wsGroupTransferRequest;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Replaces the shared progressDialog reference; if the list task's dialog were still
            // open, it could no longer be dismissed through this field.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsGroupTransferRequest = new WSGroupTransferRequest(getActivity());
            return wsGroupTransferRequest.executeWebservice(groupId, toUserId);
        }

        @Override
        protected void onPostExecute(Integer integer) {
            super.onPostExecute(integer);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();
            if (integer == 1) {
                // The success dialog leaves this screen once the user taps OK.
                successDialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGroupTransferRequest.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (integer == 0) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGroupTransferRequest.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (integer == -1) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGroupTransferRequest.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (integer == 2) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Shows a message with only an OK button, sized to the stored display width minus 140 pixels
     * (1080 gives 940). The display width preference must hold an integer string, or parseInt
     * throws.
     */
    public void successDialogWithOk(Context context, String msg, String oktext) {
        final Dialog dialog = new Dialog(context);
        // Tapping outside does not close it, so the user has to press OK, which also navigates
        // back.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);
        dialog.getWindow().setLayout((Integer.parseInt(Preferences.getPreference(context, context.getString(R.string.display_width))) - 140), WindowManager.LayoutParams.WRAP_CONTENT);
        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(msg);
        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(oktext);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        // INVISIBLE rather than GONE keeps the cancel view's space in the layout while hiding it.
        cancel.setVisibility(View.INVISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the dialog, then clicks the activity's back image, so leaving after a
                // transfer goes through the same handler as the title-bar back button.
                dialog.cancel();
                ((MainActivity) getActivity()).mBackImageView.performClick();
            }
        });
        dialog.show();
    }

}
