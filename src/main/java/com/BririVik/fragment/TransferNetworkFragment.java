/*
 * Loads the enterprises a network can be handed to, lets the user pick one, confirms the choice in
 * a dialog and then sends the transfer request. onCreateView builds the view once, reads the
 * fragment arguments and starts AsyncGetEnterpriseList, which fills the list adapter and records
 * the current enterprise's name and image. The Confirm button finds the first selected row and
 * opens a dialog whose positive button runs AsyncTransferNetwork with that row's ids. Both tasks
 * use the networkId and enterpriseId read from the arguments and share one progressDialog field.
 * Listeners are attached in onResume and removed in onPause.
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
import com.BririVik.adapter.TransferNetworkUserListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.TransferNetworkModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetNetworkTransferMemberList;
import com.BririVik.webservice.WSNetworkTransferRequest;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

public class TransferNetworkFragment extends Fragment implements RefreshListener {

    /**
     * Inflated once and kept across view recreation, so onCreateView can hand back the same tree
     * and skip setup and the list fetch.
     */
    private View rootView;
    private String languageId = "";
    private int themeColor, themeId;
    private Bundle bundle;
    /**
     * Shared by both tasks: each one's onPreExecute stores its dialog here, and each one's
     * onPostExecute dismisses whatever this field holds at that moment.
     */
    private ProgressDialog progressDialog;
    private AsyncGetEnterpriseList asyncGetEnterpriseList;

    private ListView mListView;
    private ImageView mMainImageView;
    private TextView mNameTextView, mNoRecordTextView, mSelectBusinessTextView, mConfirmTextView;

    /**
     * The network fields and enterpriseId come from the arguments. enterpriseName and
     * enterpriseImagePath stay unset until a successful list fetch, and the confirm dialog reads
     * them.
     */
    private String networkId = "", networkName = "", networkImagePath = "", enterpriseId, enterpriseName,
            enterpriseImagePath;
    /**
     * Null until a fetch returns a non-empty list. onClickConfirm treats null the same as having
     * nothing selected.
     */
    private TransferNetworkUserListAdapter adapter;

    private FloatingActionButton fab1;
    private FloatingActionMenu menu1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Keeps the arguments so getDataFromIntent can read them later, once the views exist.
        super.onCreate(savedInstanceState);
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        // The title bar and the listeners are set up here, not at creation, because onCreateView
        // always runs before onResume, so mListView and mConfirmTextView are already found.
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView
                .setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Transfer Network"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView
                .setImageResource(R.drawable.ic_header_transfer_network);

        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Value 2 is AbsListView.SCROLL_STATE_FLING. Image loading pauses only during a
                // fling and resumes for idle or touch scrolling, so quick flings do not start
                // loads for rows that scroll straight past.
                if (scrollState == 2) {// call pause
                    ((MainActivity) getActivity()).imageLoader.pause();
                } else {//resume
                    ((MainActivity) getActivity()).imageLoader.resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                                 int totalItemCount) {

            }
        });

        mConfirmTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click only goes through when CommonUtils.isClickEnable returns true. This
                // stops rapid repeat taps from opening the confirm dialog more than once.
                if (CommonUtils.isClickEnable()) {
                    onClickConfirm();
                }
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Detaching here pairs with the attach in onResume, so each resume installs fresh
        // listeners and none are left on the views while the fragment is paused.
        mListView.setOnScrollListener(null);
        mConfirmTextView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the fragment comes back from the back stack, the cached tree may still be attached
        // to its old container. A view can have only one parent, so it is removed from that
        // container before being returned.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {

            ((MainActivity) getActivity()).onDetachPreviousFragment();

            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_transfer_network, container, false);

            AndroidBug5497Workaround.assistActivity(getActivity());

            // Order matters: init finds the views and reads the preferences that the next three
            // calls use. getDataFromIntent must run before apiCallForEnterpriseList, because the
            // fetch sends networkId and enterpriseId.
            init();

            setThemeColor();

            getDataFromIntent();

            setLanguageText();

            // Runs only when the view is first built, so returning to this screen shows the list
            // already loaded and does not fetch it again.
            apiCallForEnterpriseList();
        }
        return rootView;
    }

    /* To perform initialization here */
    private void init() {
        // Language id, theme colour and theme id all come from stored preferences. Every later
        // translation and colour call uses these values.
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
        // Tapping outside the floating menu closes it. The help button's listener also closes the
        // menu before it acts.
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_transfer_network);
        fab1.setOnClickListener(clickListener);
    }

    /* set language specific text here */
    private void setLanguageText() {
        mNoRecordTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "No Record Found."));
        mConfirmTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Confirm"));
        mSelectBusinessTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId, "Select Business to Transfer Ownership to"));

        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId, getString(R.string.fab_help)));
    }

    /* To set specific theme color or icon here */
    private void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);
        mConfirmTextView.setBackgroundColor(themeColor);
        // The drawable name is built from the theme id. For example, themeId 3 looks up
        // "menu_icon_help_theme_3".
        int id_img_menu_icon_help = getResources().getIdentifier(
                "@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);
    }

    /* To confirm setting */
    private void onClickConfirm() {
        // Nothing happens unless CommonUtils.checkOfflineActions returns true.
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (adapter != null) {
                ArrayList<TransferNetworkModel> transferList = adapter.getTransferNetworkMemberList();
                boolean isAnySelected = false;
                int selectedModelPos = 0;
                // Stops at the first selected row. If rows 1 and 3 were both marked, row 1 is the
                // one transferred.
                for (int i = 0; i < transferList.size(); i++) {

                    if (transferList.get(i).isSelected()) {
                        isAnySelected = true;
                        selectedModelPos = i;
                        break;
                    }
                }
                // The same prompt appears when the list never loaded (adapter null) and when it
                // loaded but no row is selected.
                if (isAnySelected) {
                    showNetworkTransferAlert(transferList.get(selectedModelPos));
                } else {
                    CommonUtils.dialogWithOk(getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId, "Please select enterprise to transfer network.")
                            , ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId, getString(R.string.ok)));
                }
            } else {
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, "Please select enterprise to transfer network.")
                        , ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    private void showNetworkTransferAlert(final TransferNetworkModel transferNetworkModel) {
        // The dialog shows three images and a sentence linking the current enterprise to the
        // chosen one. Nothing is sent until the positive button is pressed.
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View view = LayoutInflater.from(getActivity())
                .inflate(R.layout.transfer_network_dialog, null);

        mBuilder.setView(view);

        ImageView ivNetworkImage = (ImageView) view
                .findViewById(R.id.transfer_network_dialog_iv_network_profile_image);
        ImageView ivFromEnterpriseImage = (ImageView) view
                .findViewById(R.id.transfer_network_dialog_iv_from_enterprise_profile_image);
        ImageView ivToEnterpriseImage = (ImageView) view
                .findViewById(R.id.transfer_network_dialog_iv_to_enterprise_profile_image);
        IBNTextView tvTitle = (IBNTextView) view.findViewById(R.id.transfer_network_dialog_tv_network);
        IBNTextView tvNetworkProfileName = (IBNTextView) view.findViewById(R.id.transfer_network_dialog_tv_network_profile_name);
        IBNTextView tvTransferToText = (IBNTextView) view.findViewById(R.id.transfer_network_dialog_tv_transfer_to_text);

        String msg = ((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId, "Transfer Network Administration to");
        // If the translation lookup returns null, the English source text is shown instead. The
        // button labels below use the same fallback.
        if (msg == null) {
            msg = "Transfer Network Administration to";
        }

        tvTitle.setText(msg);
        tvNetworkProfileName.setText(networkName);
        String msg1 = ((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId, "Transfer to");
        if (msg1 == null) {
            msg1 = "Transfer to";
        }
        // Joins the source name, the translated word and the target name with spaces. For example,
        // "Alpha", "Transfer to" and "Beta" give "Alpha Transfer to Beta". enterpriseName is set
        // by then, because this dialog can only open once an adapter exists, and that needs a
        // successful fetch.
        tvTransferToText.setText(enterpriseName + " " + msg1 + " "
                + transferNetworkModel.getEnterpriseName());

        ((MainActivity) getActivity()).imageLoader
                .displayImage(networkImagePath, ivNetworkImage, ((MainActivity) getActivity()).optionsNetwork);
        ((MainActivity) getActivity()).imageLoader
                .displayImage(transferNetworkModel.getEnterpriseImagePath(), ivToEnterpriseImage, ((MainActivity) getActivity()).optionsBusiness);
        ((MainActivity) getActivity()).imageLoader
                .displayImage(enterpriseImagePath, ivFromEnterpriseImage, ((MainActivity) getActivity()).optionsBusiness);

        String ok = ((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId, "Transfer Network");
        if (ok == null) {
            ok = "Transfer Network";
        }

        mBuilder.setPositiveButton(ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    // The enterprise id and user id are passed in this order because
                    // AsyncTransferNetwork reads them as params[0] and params[1] next to its own
                    // networkId and enterpriseId.
                    new AsyncTransferNetwork().execute(transferNetworkModel.getEnterpriseId()
                            , transferNetworkModel.getUserId());
                } else CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.alert_no_internet))
                        , ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            }
        });

        String cancel = ((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId, getString(android.R.string.cancel));
        if (cancel == null) {
            cancel = getString(android.R.string.cancel);
        }

        // The empty handler is enough because an AlertDialog dismisses itself after any button
        // click.
        mBuilder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        final AlertDialog alert = mBuilder.create();
        alert.show();

        // The buttons are coloured only after show(), because AlertDialog creates its buttons when
        // it is shown. Before that, getButton returns null.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }

    private void apiCallForEnterpriseList() {
        // With no network, only the no-internet dialog appears. The list view and the no-record
        // text keep their layout state.
        asyncGetEnterpriseList = new AsyncGetEnterpriseList();
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A task object runs only once, so a finished task is replaced by a new one before it
            // executes.
            if (asyncGetEnterpriseList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetEnterpriseList = new AsyncGetEnterpriseList();
                asyncGetEnterpriseList.execute();
            } else if (asyncGetEnterpriseList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetEnterpriseList.execute();
            }
        } else
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.alert_no_internet))
                    , ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
    }

    /* To get intent data and set here */
    private void getDataFromIntent() {
        // Without arguments the network fields keep their empty-string defaults and enterpriseId
        // stays null. Those values are then what both requests send.
        if (bundle != null) {
            enterpriseId = bundle.getString(getString(R.string.intent_enterprise_id));
            networkId = bundle.getString(getString(R.string.intent_network_id));
            networkName = bundle.getString(getString(R.string.intent_network_name));
            networkImagePath = bundle.getString(getString(R.string.intent_image_path));

            mNameTextView.setText(networkName);
            // A null or empty image path falls back to a fixed default image URL shown with the
            // same network display options.
            if (networkImagePath != null && networkImagePath.compareTo("") != 0) {
                ((MainActivity) getActivity()).imageLoader
                        .displayImage(networkImagePath, mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
            } else {
                ((MainActivity) getActivity()).imageLoader
                        .displayImage("http://upload.example/default/default-clublogo-darker.png"
                                , mMainImageView, ((MainActivity) getActivity()).optionsNetwork);
            }
        }
    }

    /**
     * Required by RefreshListener. This fragment does nothing when asked to refresh.
     */
    @Override
    public void onRefresh() {
    }

    /**
     * Fetches the candidate list in the background and then, on the UI thread, either fills the
     * list, shows the no-record text, or shows a message for the result code.
     */
    public class AsyncGetEnterpriseList extends AsyncTask<Void, Void, Integer> {
        private WSGetNetworkTransferMemberList wsGetNetworkTransferMemberList;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Storing the dialog in the shared field lets onPostExecute dismiss it even though it
            // is created in a different callback.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetNetworkTransferMemberList = new WSGetNetworkTransferMemberList(getActivity());
            // Runs on a worker thread. The web-service object is kept in a field so onPostExecute
            // can read its list, names and message afterwards.
            return wsGetNetworkTransferMemberList.executeWebservice(networkId, enterpriseId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // A result that matches none of the four codes only dismisses the progress dialog,
            // with no message shown.
            if (result == Const.RESULT_SUCCESS) {
                enterpriseImagePath = wsGetNetworkTransferMemberList.getEnterpriseImagePath();
                enterpriseName = wsGetNetworkTransferMemberList.getEnterpriseName();
                // A null or empty list shows the no-record text and leaves adapter unchanged, so
                // nothing can be selected and Confirm only shows its prompt.
                if (wsGetNetworkTransferMemberList.getNetworkTransferList() != null
                        && wsGetNetworkTransferMemberList.getNetworkTransferList().size() > 0) {
                    mListView.setVisibility(View.VISIBLE);
                    mNoRecordTextView.setVisibility(View.GONE);

                    // The adapter receives this fragment and the returned list, and onClickConfirm
                    // later reads each row's selected flag from that same list.
                    adapter = new TransferNetworkUserListAdapter(getActivity(),
                            TransferNetworkFragment.this, wsGetNetworkTransferMemberList.getNetworkTransferList());
                    mListView.setAdapter(adapter);
                } else {
                    mListView.setVisibility(View.GONE);
                    mNoRecordTextView.setVisibility(View.VISIBLE);
                }
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity()
                        , ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, wsGetNetworkTransferMemberList.getMessage())
                        , ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity()
                        , ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, wsGetNetworkTransferMemberList.getMessage())
                        , ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity()
                        , ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, wsGetNetworkTransferMemberList.getMessage())
                        , ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Sends the transfer request for the chosen enterprise and user. On success it shows a dialog
     * that leaves this screen, and on failure it shows a message dialog.
     */
    public class AsyncTransferNetwork extends AsyncTask<String, Void, Integer> {
        private WSNetworkTransferRequest wsNetworkTransferRequest;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsNetworkTransferRequest = new WSNetworkTransferRequest(getActivity());
            // The network and current enterprise come from this fragment's fields. The target
            // enterprise and user come from the execute arguments.
            return wsNetworkTransferRequest.executeWebservice(networkId, enterpriseId
                    , params[0], params[1]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing())
                progressDialog.dismiss();

            // For success, fail and auth fail the server's own message is translated and shown.
            // Only SERVER_EXCEPTION uses the fixed server-error text.
            if (result == Const.RESULT_SUCCESS) {
                successDialogWithOk(getActivity()
                        , ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, wsNetworkTransferRequest.getMessage())
                        , ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity()
                        , ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, wsNetworkTransferRequest.getMessage())
                        , ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity()
                        , ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, wsNetworkTransferRequest.getMessage())
                        , ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity()
                        , ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.alert_server_error))
                        , ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Closes the menu first so it is not left open behind the screen a menu button opens. Only the
     * help button is wired to this listener.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_transfer_network:
                    onClickHelp();
                    break;
            }
        }
    };

    /**
     * With no network, the help screen is not opened and the no-internet dialog appears instead.
     */
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            // Tells the help screen which topic to show, the translated title to use, and that an
            // icon should be displayed.
            bundle.putString("type", "network_transfer");
            bundle.putString("title",
                    (((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.menu_help))));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // add, not replace, so this fragment and its view stay underneath. Popping the
            // back-stack entry named after this class returns here.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();

        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.alert_no_internet))
                    , ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                            getString(R.string.ok)));
        }
    }

    /**
     * Shows a title-less message with only an OK action. Pressing OK closes the dialog and then
     * clicks the activity's back image, running whatever handler that image has.
     */
    public void successDialogWithOk(Context context, String msg, String oktext) {
        final Dialog dialog = new Dialog(context);
        // Tapping outside does not close it. The dialog stays cancelable by the back key, and in
        // that case the back-image click never happens.
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);
        // Width is the stored display width minus 140, so 1080 gives 940. The preference must hold
        // an integer string, otherwise parseInt throws.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(context, context.getString(R.string.display_width))) - 140,
                WindowManager.LayoutParams.WRAP_CONTENT);

        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(msg);

        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(oktext);

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        // INVISIBLE rather than GONE keeps the cancel slot's space, so the OK text stays where the
        // shared layout places it.
        cancel.setVisibility(View.INVISIBLE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before the back click so it does not stay on screen when the
                // activity handles that click.
                dialog.cancel();
                ((MainActivity) getActivity()).mBackImageView.performClick();
            }
        });
        dialog.show();
    }
}
