/*
 * Shows a screen for sending a referral message to another enterprise: it loads that enterprise's
 * details first, then posts the message with a chosen priority. onCreateView builds the view once.
 * It reads preferences, arguments, theme and translated labels, then starts
 * AsyncGetReferralSendData, whose result fills the names, counts, texts and three images. onResume
 * wires the send button, the three priority options and the name and image taps, and onPause
 * removes them again, so those listeners exist only while the fragment is resumed. The send tap
 * stores the message in a field and runs AsyncReferralSend, which posts the message, ids, priority
 * and post id read from shared fields; both tasks also share one progress dialog field.
 */
package com.BririVik.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSReferralSend;
import com.BririVik.webservice.WSReferralSendGetData;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

/**
 * Depends on its host being MainActivity: nearly every method casts getActivity() to reach the
 * shared title bar, the translation table, the gallery tables, the image loader and its display
 * options.
 */
public class ReferralSendFragment extends Fragment {
    /**
     * Kept across onCreateView calls, so returning to this fragment reuses the inflated view and
     * the data already shown instead of building and loading again.
     */
    private View rootView;
    /**
     * Arguments captured in onCreate and applied later by getDataFromIntent; a null bundle means
     * the id, post and title fields keep their defaults.
     */
    private Bundle bundle;
    private ProgressDialog progressDialog;
    /**
     * Request state shared between the listeners and the tasks. postId stays "0" unless the
     * arguments carry a post title. messagePriority starts at "1", the same value the cold option
     * selects. message is only filled in when the send button is tapped.
     */
    private String loginUserId = "", languageId = "", message = "", enterpriseId = "", networkId = "", postId = "0", postTitle = "",
            messagePriority = "1";
    /**
     * Loaded from preferences in init. themeColor tints views directly, and themeId is appended to
     * drawable names in setThemeColor to pick the themed icons.
     */
    private int themeColor, themeId;
    private LinearLayout mReferralSendLayout;
    private TextView mNetworkNameTextView, mNetworkIbnIdTextView, mNetworkLocationTextView, mTakeTimeTextView, mDontForgetTextView,
            mUrgentTextView, mReferralSendTextView, mReferralMessageTextView, mProductTagTextView,
            mAboutBusinessTagTextView, mReferralClosedCountTextView, mReferralReceivedCountTextView, mReferralReceivedTextView,
            mReferralClosedTextView, mProductTextView, mAboutBusinessTextView, mPostTitleTextView,
            mMessagePriorityTagTextView;
    private ImageView mReferralReceivedImageView, mReferralClosedImageView, mUserImageView, mNetworkImageView, mEnterpriseImageView;
    private EditText mMessageEditText;
    /**
     * Loader for the header data; created and started in apiCallForReferralDetail.
     */
    private AsyncGetReferralSendData asyncGetReferralSendData;
    // floating action button for help
    private FloatingActionMenu menu1;
    /**
     * Help entry inside menu1; its label comes from setLanguageText and its icon from
     * setThemeColor.
     */
    private FloatingActionButton fab1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only stored here; the values are applied to views in getDataFromIntent, which needs the
        // views that init finds first.
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        // By the time this runs, onCreateView has set languageId and found the views, so the title
        // translation and the listener targets below are ready.
        super.onResume();
        /**
         * Hide chat title and show normal title
         */
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord
                (languageId, "Send Referral"));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_referral_white);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);

        // Listeners are attached on every resume and cleared in onPause, so this block must keep
        // the same set as onPause.
        mReferralSendLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each handler in this method first asks CommonUtils.isClickEnable(); when it
                // returns false the tap does nothing at all.
                if (CommonUtils.isClickEnable()) {
                    // Stored in the shared field because AsyncReferralSend reads message from
                    // there, not from the EditText. Trimming means text made only of spaces counts
                    // as empty and is rejected below.
                    message = mMessageEditText.getText().toString().trim();
                    if (message.length() > 0) {
                        // When checkOfflineActions returns false the tap ends here, and this
                        // method shows no dialog of its own.
                        if (CommonUtils.checkOfflineActions(getActivity())) {
                            if (CommonUtils.isNetworkAvailable(getActivity())) {
                                // A new task is created for each send, since an AsyncTask instance
                                // can be executed only once.
                                new AsyncReferralSend().execute();
                            } else {
                                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                                .getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                                getString(R.string.ok)));
                            }
                        }
                    } else {
                        // Empty message: show a translated prompt instead of sending anything.
                        CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                        .getTranslateWord(languageId, "Please enter message"),
                                ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                                        getString(R.string.ok)));
                    }
                }
            }
        });
        // The three priority options work as a radio group: each sets messagePriority and redraws
        // all three icons so that only the tapped one shows its check. This one, labelled hot,
        // sends "3".
        mUrgentTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    messagePriority = "3";
                    mUrgentTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ref_red_check, 0, 0, 0);
                    mDontForgetTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ref_yellow_uncheck, 0, 0, 0);
                    mTakeTimeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ref_blue_uncheck, 0, 0, 0);

                }
            }
        });
        // Labelled warm; sends "2", with only the yellow icon checked.
        mDontForgetTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    messagePriority = "2";
                    mUrgentTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ref_red_uncheck, 0, 0, 0);
                    mDontForgetTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ref_yellow_check, 0, 0, 0);
                    mTakeTimeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ref_blue_uncheck, 0, 0, 0);
                }
            }
        });
        // Labelled cold; sends "1", which matches the field's starting value, so not tapping any
        // option also sends "1".
        mTakeTimeTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    messagePriority = "1";
                    mUrgentTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ref_red_uncheck, 0, 0, 0);
                    mDontForgetTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ref_yellow_uncheck, 0, 0, 0);
                    mTakeTimeTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_ref_blue_check, 0, 0, 0);
                }
            }
        });
        // From network click listener
        mNetworkNameTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // The name tap opens the enterprise's business gallery, the same target as
                    // tapping mNetworkImageView.
                    onClickNetworkName();
                }
            }
        });
        //mEnterpriseImageView click listener
        mEnterpriseImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    // This image shows the network image from the header data and opens the
                    // network gallery for networkId; getDataFromIntent hides it when networkId is
                    // "0".
                    onClickEnterpriseImage();
                }
            }
        });
        // From Network Image click listener
        mNetworkImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickNetworkImage();
                }
            }
        });
        // From User Image click listener
        mUserImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickUserImage();
                }
            }
        });
    }

    @Override
    public void onPause() {
        // Undoes onResume: each of the eight listeners attached there is set to null here, while
        // the help button's listener, set once in init, stays in place.
        super.onPause();

        /**
         * Remove click listeners
         */
        mReferralSendLayout.setOnClickListener(null);
        mUrgentTextView.setOnClickListener(null);
        mDontForgetTextView.setOnClickListener(null);
        mTakeTimeTextView.setOnClickListener(null);
        mNetworkNameTextView.setOnClickListener(null);
        mEnterpriseImageView.setOnClickListener(null);
        mNetworkImageView.setOnClickListener(null);
        mUserImageView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On a second call, such as after the back stack returns here, the cached view is reused.
        // It must be detached from its previous parent first, because a view can have only one
        // parent and returning it while still attached would fail when it is added to the new
        // container.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // First call only. Inflation uses attachToRoot false because the fragment manager
            // attaches the view itself. The set-up order matters: init loads preferences and finds
            // views, which setThemeColor, getDataFromIntent and setLanguageText all need, and
            // getDataFromIntent must set the ids before apiCallForReferralDetail sends them.
            rootView = inflater.inflate(R.layout.fragment_referral_send, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());
            init();
            setThemeColor();
            getDataFromIntent();
            setLanguageText();
            apiCallForReferralDetail();
        }
        return rootView;
    }

    /**
     * Init object
     */
    private void init() {
        // The preference values read here are used by every later set-up step and by the title set
        // in onResume, which runs after this.
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));

        mReferralSendLayout = (LinearLayout) rootView.findViewById(R.id.ll_send_referral_fragment_referral_send);
        mMessageEditText = (EditText) rootView.findViewById(R.id.et_message_fragment_referral_send);
        mNetworkImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_referral_send);
        mEnterpriseImageView = (ImageView) rootView.findViewById(R.id.iv_network_fragment_referral_send);
        mUserImageView = (ImageView) rootView.findViewById(R.id.iv_user_fragment_referral_send);
        mReferralReceivedImageView = (ImageView) rootView.findViewById(R.id.iv_referral_received_fragment_referral_send);
        mReferralClosedImageView = (ImageView) rootView.findViewById(R.id.iv_referral_closed_fragment_referral_send);

        mMessagePriorityTagTextView = (TextView) rootView.findViewById(R.id.tv_message_priority_fragment_referral_send);
        mUrgentTextView = (TextView) rootView.findViewById(R.id.tv_urgent_fragment_referral_send);
        mDontForgetTextView = (TextView) rootView.findViewById(R.id.tv_dont_forget_fragment_referral_send);
        mTakeTimeTextView = (TextView) rootView.findViewById(R.id.tv_take_your_time_fragment_referral_send);
        mPostTitleTextView = (TextView) rootView.findViewById(R.id.tv_post_title_fragment_referral_send);
        mProductTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_product_fragment_referral_send);
        mAboutBusinessTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_about_business_fragment_referral_send);
        mNetworkNameTextView = (TextView) rootView.findViewById(R.id.tv_network_name_fragment_referral_send);
        mNetworkIbnIdTextView = (TextView) rootView.findViewById(R.id.tv_network_ibn_id_fragment_referral_send);
        mNetworkLocationTextView = (TextView) rootView.findViewById(R.id.tv_network_country_fragment_referral_send);
        mReferralReceivedCountTextView = (TextView) rootView.findViewById(R.id.tv_referral_received_fragment_referral_send);
        mReferralClosedCountTextView = (TextView) rootView.findViewById(R.id.tv_referral_closed_fragment_referral_send);
        mReferralReceivedTextView = (TextView) rootView.findViewById(R.id.tv_referral_received_text_fragment_referral_send);
        mReferralClosedTextView = (TextView) rootView.findViewById(R.id.tv_referral_closed_text_fragment_referral_send);
        mProductTextView = (TextView) rootView.findViewById(R.id.tv_product_fragment_referral_send);
        mAboutBusinessTextView = (TextView) rootView.findViewById(R.id.tv_about_business_fragment_referral_send);
        mReferralMessageTextView = (TextView) rootView.findViewById(R.id.tv_referral_message_fragment_referral_send);
        mReferralSendTextView = (TextView) rootView.findViewById(R.id.tv_send_referral_fragment_referral_send);

        // help menu
        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_referral_send);
        // Touching outside the opened help menu closes it.
        menu1.setClosedOnTouchOutside(true);
        // Help
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_referral_send);
        // clickListener is a field initializer, so it already exists when init runs and the button
        // never gets a null listener.
        fab1.setOnClickListener(clickListener);
    }

    /**
     * Click cases for floating menu buttons
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The menu is closed before handling the tap, so it does not stay expanded when the
            // help screen opens.
            menu1.close(true);
            // Only the help button has a case; any other id just closes the menu.
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_referral_send:
                    onClickHelp();
                    break;
            }
        }
    };

    /**
     * Set language of screen according to language selected
     */
    private void setLanguageText() {
        // Every label is passed through the activity's translation table for languageId, with the
        // English text or string resource as the word to translate.
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                getString(R.string.fab_help)));
        mProductTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Products"));
        mAboutBusinessTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                "About Business"));
        mReferralSendTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                "Send Referral"));
        mReferralMessageTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                "Referral Message"));
        mMessageEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                "Referral Message"));
        mReferralClosedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                "R.Closed"));
        mReferralReceivedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                "R.Received"));
        // The three priority labels are upper-cased after translation, so the translated word
        // shows in capitals.
        mUrgentTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                "hot").toUpperCase());
        mDontForgetTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                "warm").toUpperCase());
        mTakeTimeTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                "Cold").toUpperCase());
        mMessagePriorityTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                "Message Priority:"));
    }

    /**
     * Set theme color and theme icon to the screen
     */
    private void setThemeColor() {
        // Normal and pressed colours are both themeColor, so the menu button shows no separate
        // pressed shade.
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);
        mReferralSendLayout.setBackgroundColor(themeColor);
        mReferralClosedCountTextView.setTextColor(themeColor);
        mReferralReceivedCountTextView.setTextColor(themeColor);
        // Drawables are found by name at runtime: themeId is appended to a base name, so themeId 3
        // gives menu_icon_help_theme_3, looked up under a fixed package name. getIdentifier
        // returns 0 when no resource has that name.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId,
                null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);
        // The two count icons follow the same naming pattern, one for closed referrals and one for
        // received referrals.
        int id_img_referral_closed = getResources().getIdentifier("@drawable/icon_good_referral_theme_" + themeId, null, "com.IBNISLAMIC");
        int id_img_referral_received = getResources().getIdentifier("@drawable/icon_referral_received_theme_" + themeId, null,
                "com.IBNISLAMIC");
        mReferralClosedImageView.setImageResource(id_img_referral_closed);
        mReferralReceivedImageView.setImageResource(id_img_referral_received);
    }

    /**
     * Call web service for get referral detail data
     */
    private void apiCallForReferralDetail() {
        // With the network up the new loader is started; offline, only an alert is shown and the
        // header keeps the text from the layout until the screen is built again.
        asyncGetReferralSendData = new AsyncGetReferralSendData();
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (asyncGetReferralSendData.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetReferralSendData = new AsyncGetReferralSendData();
                asyncGetReferralSendData.execute();
            } else if (asyncGetReferralSendData.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetReferralSendData.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Get data from fragment arguments
     */
    private void getDataFromIntent() {
        // With no arguments, enterpriseId and networkId keep their "" defaults and postId stays
        // "0".
        if (bundle != null) {
            enterpriseId = bundle.getString(getString(R.string.intent_enterprise_id));
            networkId = bundle.getString(getString(R.string.intent_network_id));
            // A post is attached only when a postTitle key is present. Its id is then read under
            // the intent_post_id key, and the title is shown after a translated prefix, for
            // example "Attached Display : Spring offer".
            if (bundle.containsKey("postTitle")) {
                postId = bundle.getString(getString(R.string.intent_post_id));
                postTitle = bundle.getString("postTitle");
                mPostTitleTextView.setVisibility(View.VISIBLE);
                mPostTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                        "Attached Display :") + " " + postTitle);
            }
            // A network id of "0" hides the image that opens the network gallery; INVISIBLE rather
            // than GONE keeps its space in the layout.
            if (networkId.compareTo("0") == 0) {
                mEnterpriseImageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Open business gallery of the enterprise
     */
    private void onClickNetworkName() {
        // Online, the gallery opens directly. Offline, it opens only when the local business
        // gallery table already holds a gallery for this enterprise; otherwise the no-internet
        // alert is shown.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new BusinessGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_enterprise_id), enterpriseId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // add rather than replace leaves this fragment in the container underneath, and the
            // back stack entry named after this class lets back return here, where onCreateView
            // reuses the cached view.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else if (((MainActivity) getActivity()).dbTableBusinessGallery.isGalleryAvailable(enterpriseId)) {
            Fragment fragment = new BusinessGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_enterprise_id), enterpriseId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // Network is not connected then show alert dialog
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string
                            .ok)));

        }
    }

    /**
     * Open network gallery according to network_id
     */
    private void onClickEnterpriseImage() {
        // The fragment is created before the check and used by both opening branches; on the alert
        // path it is simply dropped.
        Fragment fragment = new NetworkGalleryFragment();
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_network_id), networkId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else if (((MainActivity) getActivity()).dbTableNetworkGallery.isGalleryAvailable(networkId)) {
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_network_id), networkId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string
                            .ok)));
        }
    }

    /**
     * Open business gallery of the enterprise
     */
    private void onClickNetworkImage() {
        // Same behaviour as onClickNetworkName, so both the name and this image open the
        // enterprise's business gallery with the same online and cached fallbacks.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new BusinessGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_enterprise_id), enterpriseId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else if (((MainActivity) getActivity()).dbTableBusinessGallery.isGalleryAvailable(enterpriseId)) {
            Fragment fragment = new BusinessGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_enterprise_id), enterpriseId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string
                            .ok)));
        }
    }

    /**
     * Open User Gallery of the logged in user
     */
    private void onClickUserImage() {
        // Opens the logged-in user's own gallery using loginUserId from preferences, not any id
        // from the arguments; offline it opens only when the user gallery table holds that user's
        // gallery.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new UserGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_user_id), loginUserId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else if (((MainActivity) getActivity()).dbTableUserGallery.isGalleryAvailable(loginUserId)) {
            Fragment fragment = new UserGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_user_id), loginUserId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string
                            .ok)));
        }
    }

    /**
     * Redirect user to help fragment
     */
    private void onClickHelp() {
        // Help has no offline fallback: it opens only while the network is available.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            // The help screen receives a type string naming this screen, a translated title and an
            // icon flag, all passed as strings.
            bundle.putString("type", "send_referral");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId,
                    getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Async task for send referral. It's call ReferralSend Web Service
     */
    private class AsyncReferralSend extends AsyncTask<Void, Void, Integer> {
        /**
         * Kept as a field so onPostExecute reads the server message from the same instance that
         * made the request.
         */
        private WSReferralSend wsReferralSend;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the shared field; whichever task finishes dismisses the dialog that field
            // holds at that moment.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Fields are read when the background work starts, so the message saved by the tap and
            // the priority chosen at that moment are what get sent.
            wsReferralSend = new WSReferralSend(getActivity());
            return wsReferralSend.executeWebservice(message, enterpriseId, networkId, messagePriority, postId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The dialog is always dismissed first; a result code matching none of the four
            // branches below leaves only this dismissal and no message.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Success and fail both show the server's own message after translation, AUTH_FAIL
            // hands the message to the activity's dialogAuthenticationFail, and SERVER_EXCEPTION
            // shows a fixed server-error string instead.
            if (result == Const.RESULT_SUCCESS) {
                CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, wsReferralSend.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, wsReferralSend.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, wsReferralSend.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            }
        }
    }

    /**
     * get Referral send data
     */
    private class AsyncGetReferralSendData extends AsyncTask<Void, Void, Integer> {
        /**
         * Kept as a field so onPostExecute can read the parsed response fields from the instance
         * that fetched them.
         */
        private WSReferralSendGetData wsReferralSendGetData;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsReferralSendGetData = new WSReferralSendGetData(getActivity());
            // The argument order here is networkId first, then enterpriseId.
            return wsReferralSendGetData.executeWebservice(networkId, enterpriseId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                // On success the header is filled from the response. Counts are wrapped with a
                // leading space and parentheses, so 4 closed referrals shows " (4)". The three
                // images are then loaded through the activity's image loader, each with its own
                // display options for network, business and person.
                mNetworkNameTextView.setText(wsReferralSendGetData.getToEnterpriseName());
                mNetworkIbnIdTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "ID:") +
                        " " + wsReferralSendGetData.getToEnterpriseIBNID());
                mNetworkLocationTextView.setText(wsReferralSendGetData.getToEnterpriseCountry());
                mReferralClosedCountTextView.setText(" (" + wsReferralSendGetData.getTotalReferralClosedamount() + ")");
                mReferralReceivedCountTextView.setText(" (" + wsReferralSendGetData.getTotalreceivedReferralcount() + ")");
                // The about and product texts are set only when non-null and non-empty, trimmed;
                // otherwise the layout's own text stays.
                if (wsReferralSendGetData.getAboutEnterprise() != null && wsReferralSendGetData.getAboutEnterprise().compareTo("") !=
                        0) {
                    mAboutBusinessTextView.setText(wsReferralSendGetData.getAboutEnterprise().trim());
                }
                if (wsReferralSendGetData.getProductsServies() != null && wsReferralSendGetData.getProductsServies().compareTo("") != 0) {
                    mProductTextView.setText(wsReferralSendGetData.getProductsServies().trim());
                }
                ((MainActivity) getActivity()).imageLoader.displayImage(wsReferralSendGetData.getMyNetworkImgPath(), mEnterpriseImageView,
                        ((MainActivity) getActivity()).optionsNetwork);
                ((MainActivity) getActivity()).imageLoader.displayImage(wsReferralSendGetData.getToEnterpriseImgPath(), mNetworkImageView,
                        ((MainActivity) getActivity()).optionsBusiness);
                ((MainActivity) getActivity()).imageLoader.displayImage(wsReferralSendGetData.getSenderUserImage(), mUserImageView,
                        ((MainActivity) getActivity()).optionsPerson);
            } else if (result == Const.RESULT_FAIL) {
                // The failure branches match AsyncReferralSend's, and the header is left unfilled
                // in each of them.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, wsReferralSendGetData.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, wsReferralSendGetData.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.SERVER_EXCEPTION) {
                // Server exception: a fixed translated error string, since no response message is
                // read on this path.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            }
        }
    }
}
