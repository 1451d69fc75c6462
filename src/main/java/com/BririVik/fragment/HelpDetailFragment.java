/*
 * Shows a help page in a WebView, loaded from a URL built from the web service base URL, the help
 * type in the arguments and the saved language id. init reads the type, title and isIcon
 * arguments: onResume puts the title in the shared header, and isIcon decides whether the floating
 * help menu is visible. A WebViewClient shows a progress dialog while a page loads and dismisses
 * it when the page finishes, and onDestroy dismisses any dialog still open. The menu's button
 * opens IconHelpDetailFragment with the same type, stacked over this one.
 */
package com.BririVik.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.Arrays;

public class HelpDetailFragment extends Fragment {

    /**
     * The empty defaults are kept when there are no arguments: the type in the URL is then empty,
     * the title is blank and the help menu is hidden.
     */
    private String type="",title="",languageId="",isIcon="";
    private WebView mWebView;
    private Bundle bundle;
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;
    private ProgressDialog progressDialog;
    private View rootView;
    private int themeColor,themeId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The arguments are stored here and read later in init, once the views exist.
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(title);
        ((MainActivity)getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/ic_header_about_white", null, "com.IBNISLAMIC"));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A page still loading when the user leaves would keep its dialog over the screen below.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The same view reuse as the other fragments: a view kept from an earlier onCreateView is
        // detached from its old parent and returned.
        if (rootView != null) {
            //reuse the existing view, detaching it from its old parent
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            //when fragment is created for first time
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_helpdetail, container, false);
            init();
            setLanguageText();
            setThemeColor();
            loadUrl();
            // A page start opens a progress dialog unless one is already showing or the user has
            // left the fragment, and a finish dismisses it.
            mWebView.setWebViewClient(new WebViewClient()
            {

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // The fragment may have left its activity while a page is still loading, and
                    // getActivity would then have no activity to show a dialog in.
                    if (!isAdded()) {
                        return;
                    }
                    // One page load can report several starts, for example on redirects, so a new
                    // dialog is opened only when none is showing.
                    if (progressDialog == null || !progressDialog.isShowing()) {
                        progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
                    }
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(view, url);
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            });
        }
        return rootView;
    }

    private void setLanguageText() {
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.fab_icon_help)));
    }

    private void setThemeColor() {
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/icon_help_theme_"+themeId, null,"com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);
    }

    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        if (bundle != null) {
            type = bundle.getString("type");
            title = bundle.getString("title");
            isIcon = bundle.getString("isIcon");
        }
        mWebView = (WebView) rootView.findViewById(R.id.webview_fragment_helpdetail);
        // JavaScript is turned on so that script in the help page can run in the WebView.
        mWebView.getSettings().setJavaScriptEnabled(true);
        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_helpdetail);
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton)rootView.findViewById(R.id.f_btn_help_fragment_helpdetail);
        fab1.setOnClickListener(clickListener);
        // Only the exact text "yes" shows the menu; any other value hides it.
        if (isIcon.compareTo("yes")==0){
            menu1.setVisibility(View.VISIBLE);
        }else {
            menu1.setVisibility(View.GONE);
        }
    }
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_helpdetail:
                    onClickHelp();
                    break;
            }
        }
    };

    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new IconHelpDetailFragment();
            Bundle bundle = new Bundle();
            // Passes type as loadUrl left it, so the prefixed name is used when a prefix was
            // added, for example islamic_personal_profile_group_transfer_request.
            bundle.putString("type", type);
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.icon)));
            fragment.setArguments(bundle);
            String backStateName = getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
        }
    }

    private void loadUrl()
    {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Each check only prefixes type when the prefixed name appears in the matching Global
            // link array; otherwise type is left as it is.
            if ("com.IBNISLAMIC".equalsIgnoreCase("com.ibnfuntasy")) {
                String tempType = "fid_" + type;
                if (Arrays.asList(Global.arrayFuntasyLinks).contains(tempType))
                    type = tempType;
            }
            if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBOR")||"com.IBNISLAMIC".equalsIgnoreCase("com.IBNOBORCH")||"com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCI")||"com.IBNISLAMIC".equalsIgnoreCase("com.IBNBRICCICH")||"com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROAD")||"com.IBNISLAMIC".equalsIgnoreCase("com.IBNBELTANDROADCH")) {
                String tempType = "obor_" + type;
                if (Arrays.asList(Global.arrayOborLinks).contains(tempType))
                    type = tempType;
            }
            if ("com.IBNISLAMIC".equalsIgnoreCase("com.IBNISLAMIC")) {
                String tempType = "islamic_" + type;
                if (Arrays.asList(Global.arrayIslamicLinks).contains(tempType))
                    type = tempType;
            }
            // The finished URL is the base URL plus
            // getHelpIconPageonWS.html?helpType=help&referencePage= followed by the type, then
            // &langId= and the language id.
            String Url=getString(R.string.ws_url)+"getHelpIconPageonWS.html?helpType="+"help"+"&referencePage="+type+ "&langId="+languageId;
            // Logs the same URL that the next line loads.
            AppLog.e("loadUrl",Url);
            mWebView.loadUrl(getString(R.string.ws_url)+"getHelpIconPageonWS.html?helpType="+"help"+"&referencePage="+type+ "&langId="+languageId);
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,getString(R.string.ok)));
        }
    }
}
