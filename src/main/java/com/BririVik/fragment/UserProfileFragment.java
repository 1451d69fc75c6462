/*
 * Shows one other user's profile in the main activity's container and lets the logged-in user
 * change the connection with that user. onCreateView inflates the view once, looks up the views,
 * applies language and theme, reads the user id from the arguments and starts the load. The
 * profile comes from the web service, or offline from a stored JSON copy, into the shared model
 * field, and setDataToView renders the header, the action buttons and the detail rows from it. An
 * action button runs AsyncUpdateRequestStatus, which reloads the profile on success. Links open
 * the gallery or the list fragments on top of this one, through the back stack.
 */
package com.BririVik.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.model.EducationAndSkillModel;
import com.BririVik.model.MessengerModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.model.WorkModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSGetUserProfile;

import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Another user's profile (argument intent_user_id): picture, name, ID and place, the connection
 * state with its actions (connect, accept, reject, cancel, disconnect), links to the user's
 * gallery and to the businesses, networks and groups connected to the user, and the profile
 * details. Offline it shows the stored copy kept for favourite profiles.
 */
public class UserProfileFragment extends Fragment {

    /**
     * Kept across onCreateView calls; when it is non-null, init and the first load have already
     * run and only the old parent is detached.
     */
    private View rootView;
    /**
     * Arguments captured in onCreate; onCreateView reads the shown user's id from them.
     */
    private Bundle bundle;
    /**
     * userId is the profile being shown and loginUserId the signed-in user, both filled in
     * onCreateView; languageId selects the translation table row used by translate.
     */
    private String languageId = "", userId = "", loginUserId = "";
    /**
     * Colour int from preferences, applied to action backgrounds, link text and the disconnect
     * dialog's buttons.
     */
    private int themeColor;
    /**
     * Null until a profile loads. The click listener ignores every click while it is null, so the
     * dialog and setFriendStatus can read it without a null check.
     */
    private ProfileModel model;
    /**
     * Shared by both async tasks: each onPreExecute replaces it and each onPostExecute dismisses
     * whichever dialog is current.
     */
    private ProgressDialog progressDialog;

    private ImageView mMainImageView;
    private TextView mNameTextView, mIbnIdTextView, mLocationTextView, mFriendsCountTextView, mNoRecordTextView;
    private TextView mConnectTextView, mAcceptTextView, mRejectTextView, mCancelTextView, mDisconnectTextView;
    private TextView mGalleryTextView, mBusinessesTextView, mNetworksTextView, mGroupsTextView;
    /**
     * mInfoLayout is emptied and refilled on every render.
     */
    private LinearLayout mFriendStatusLayout, mInfoLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so that onCreateView, which runs after onCreate, can take the user id from it.
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        // The activity's title bar is shared, so it is set again on every resume and not only on
        // first creation.
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(translate(getString(R.string.menu_profile)));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_profile_white);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);

        // Raised when the connection with this user changed elsewhere; cleared before the reload.
        if (Global.IsUserProfileFragmentOneRefresh) {
            Global.IsUserProfileFragmentOneRefresh = false;
            apiCallForUserProfile();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated and loaded once; a return from the back stack shows the same view.
        if (rootView != null) {
            // A reused view may still sit in its old container, and Android throws if a view with
            // a parent is added again, so it is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // attachToRoot is false because the fragment manager attaches the returned view
            // itself.
            rootView = inflater.inflate(R.layout.fragment_user_profile, container, false);
            // Cleared here because onResume runs right after this first creation; a stale true
            // flag would start a second, duplicate profile load.
            Global.IsUserProfileFragmentOneRefresh = false;
            // init must run first: setLanguageText and setThemeColor use the views it finds and
            // the languageId and themeColor it reads.
            init();
            setLanguageText();
            setThemeColor();
            if (bundle != null) {
                // getString returns null when the key is missing from the arguments, and that null
                // then goes to the web service and the offline store.
                userId = bundle.getString(getString(R.string.intent_user_id));
            }
            apiCallForUserProfile();
        }
        return rootView;
    }

    private void init() {
        // The language id, logged-in user id and theme colour come from stored preferences.
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));

        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_user_profile);
        mNameTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_user_profile);
        mIbnIdTextView = (TextView) rootView.findViewById(R.id.tv_ibn_id_fragment_user_profile);
        mLocationTextView = (TextView) rootView.findViewById(R.id.tv_location_fragment_user_profile);
        mFriendsCountTextView = (TextView) rootView.findViewById(R.id.tv_friends_count_fragment_user_profile);
        mNoRecordTextView = (TextView) rootView.findViewById(R.id.tv_no_record_fragment_user_profile);
        mFriendStatusLayout = (LinearLayout) rootView.findViewById(R.id.ll_friend_status_fragment_user_profile);
        mConnectTextView = (TextView) rootView.findViewById(R.id.tv_connect_fragment_user_profile);
        mAcceptTextView = (TextView) rootView.findViewById(R.id.tv_accept_fragment_user_profile);
        mRejectTextView = (TextView) rootView.findViewById(R.id.tv_reject_fragment_user_profile);
        mCancelTextView = (TextView) rootView.findViewById(R.id.tv_cancel_fragment_user_profile);
        mDisconnectTextView = (TextView) rootView.findViewById(R.id.tv_disconnect_fragment_user_profile);
        mGalleryTextView = (TextView) rootView.findViewById(R.id.tv_gallery_fragment_user_profile);
        mBusinessesTextView = (TextView) rootView.findViewById(R.id.tv_businesses_fragment_user_profile);
        mNetworksTextView = (TextView) rootView.findViewById(R.id.tv_networks_fragment_user_profile);
        mGroupsTextView = (TextView) rootView.findViewById(R.id.tv_groups_fragment_user_profile);
        mInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_info_fragment_user_profile);

        // Every clickable view shares one listener that dispatches on the view id.
        mConnectTextView.setOnClickListener(clickListener);
        mAcceptTextView.setOnClickListener(clickListener);
        mRejectTextView.setOnClickListener(clickListener);
        mCancelTextView.setOnClickListener(clickListener);
        mDisconnectTextView.setOnClickListener(clickListener);
        mGalleryTextView.setOnClickListener(clickListener);
        mMainImageView.setOnClickListener(clickListener);
        mBusinessesTextView.setOnClickListener(clickListener);
        mNetworksTextView.setOnClickListener(clickListener);
        mGroupsTextView.setOnClickListener(clickListener);
    }

    /**
     * The connection requests go out in the form the person lists use: a new request from the
     * logged-in user to this one; accept and reject with this user as the sender of the request.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Nothing happens while CommonUtils.isClickEnable() is false or before any profile has
            // loaded, so an early tap cannot send a request.
            if (!CommonUtils.isClickEnable() || model == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_connect_fragment_user_profile:
                    // Connect sends a new request from the logged-in user with status Pending.
                    updateRequestStatus(loginUserId, userId, "Pending");
                    break;
                case R.id.tv_accept_fragment_user_profile:
                    // Accept and Reject answer a request this user sent, so this user is the
                    // sender.
                    updateRequestStatus(userId, loginUserId, "Accepted");
                    break;
                case R.id.tv_reject_fragment_user_profile:
                    updateRequestStatus(userId, loginUserId, "Rejected");
                    break;
                case R.id.tv_cancel_fragment_user_profile:
                    // Cancel keeps Connect's direction but sends Rejected, which withdraws the
                    // logged-in user's own pending request.
                    updateRequestStatus(loginUserId, userId, "Rejected");
                    break;
                case R.id.tv_disconnect_fragment_user_profile:
                    // Disconnect asks for confirmation first; the request is sent only from the
                    // dialog's Yes button.
                    showUnFriendConfirmationDialog();
                    break;
                case R.id.tv_gallery_fragment_user_profile:
                // Tapping the profile picture opens the gallery, the same as the gallery link.
                case R.id.iv_main_fragment_user_profile:
                    onClickGallery();
                    break;
                case R.id.tv_businesses_fragment_user_profile:
                    // Each tap builds a new list fragment, and openOtherProfileList sets its
                    // arguments.
                    openOtherProfileList(new MyBusinessFragment());
                    break;
                case R.id.tv_networks_fragment_user_profile:
                    openOtherProfileList(new NetworksFragment());
                    break;
                case R.id.tv_groups_fragment_user_profile:
                    openOtherProfileList(new GroupsFragment());
                    break;
            }
        }
    };

    private void setLanguageText() {
        // The English words are lookup keys; translate returns the text for the current language.
        mConnectTextView.setText(translate("Connect"));
        mAcceptTextView.setText(translate("Accept"));
        mRejectTextView.setText(translate("Reject"));
        mCancelTextView.setText(translate("Cancel Request"));
        mDisconnectTextView.setText(translate("Disconnect"));
        mGalleryTextView.setText(translate("View Gallery"));
        mNoRecordTextView.setText(translate("No Record Found."));
    }

    private void setThemeColor() {
        // Action buttons get the theme colour as a filled background, and the four links get it as
        // text colour.
        for (TextView textView : new TextView[]{mConnectTextView, mAcceptTextView, mRejectTextView, mCancelTextView, mDisconnectTextView}) {
            textView.setBackgroundColor(themeColor);
        }
        for (TextView textView : new TextView[]{mGalleryTextView, mBusinessesTextView, mNetworksTextView, mGroupsTextView}) {
            textView.setTextColor(themeColor);
        }
    }

    private String translate(String word) {
        // The translation table in the activity maps the English word to the stored text for
        // languageId.
        return ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, word);
    }

    private void apiCallForUserProfile() {
        // Online, the profile is fetched in the background. Offline, the no-internet alert is
        // shown and the stored copy for userId is tried instead.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            new AsyncGetUserProfile().execute();
        } else {
            CommonUtils.dialogWithOk(getActivity(), translate(getString(R.string.alert_no_internet)), translate(getString(R.string.ok)));
            // The stored JSON goes through the same WSGetUserProfile parser as a live response, so
            // both paths yield the same model. It is used only when parseJSONResponse returns 1.
            // Otherwise, or with no stored copy, the views keep what they showed before.
            JSONObject jsonObject = ((MainActivity) getActivity()).dbTableUserProfile.getUserProfile(userId);
            if (jsonObject != null) {
                WSGetUserProfile wsGetUserProfile = new WSGetUserProfile(getActivity());
                if (wsGetUserProfile.parseJSONResponse(jsonObject.toString()) == 1) {
                    model = wsGetUserProfile.getProfileDetailModel();
                    setDataToView();
                }
            }
        }
    }

    private void setDataToView() {
        // Hides the no-record text that an earlier failed load may have shown.
        mNoRecordTextView.setVisibility(View.GONE);
        mNameTextView.setText(model.getUserName());
        mIbnIdTextView.setText(translate("ID:") + " " + model.getIbnId());
        // For example, region "Ontario" and country "Canada" give "Ontario, Canada"; an empty
        // region gives "Canada"; both missing give an empty line.
        mLocationTextView.setText(joinNotEmpty(", ", model.getRegion(), model.getCountry()));
        mFriendsCountTextView.setText(translate("Connections") + " : " + model.getuFriendsCount());

        mMainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The picture loads only when getBlock() is false and an image path exists; the activity's
        // image loader fetches the thumbnail URL from CommonUtils.getThumbImg. Otherwise the
        // default person image is set.
        if (!model.getBlock() && !TextUtils.isEmpty(model.getImagePath())) {
            ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), model.getImagePath()), mMainImageView, ((MainActivity) getActivity()).optionsPerson);
        } else {
            mMainImageView.setImageResource(R.drawable.ic_default_person_image);
        }

        mBusinessesTextView.setText(translate("Businesses") + " (" + model.getConnectedToMyBusinessCount() + ")");
        mNetworksTextView.setText(translate("Networks") + " (" + model.getConnectedToMyNetworkCount() + ")");
        mGroupsTextView.setText(translate("Groups") + " (" + model.getConnectedToMyGroupCount() + ")");

        // The action buttons and detail rows are rebuilt last, from the same model.
        setFriendStatus();
        setInfoRows();
    }

    /**
     * Shows the actions that fit the connection state: Disconnect when connected, Cancel for a
     * request the logged-in user sent, Accept and Reject for one this user sent, else Connect.
     * None on the logged-in user's own profile.
     */
    private void setFriendStatus() {
        // Every action is hidden first so that a reload after a change leaves no button from the
        // previous state.
        mConnectTextView.setVisibility(View.GONE);
        mAcceptTextView.setVisibility(View.GONE);
        mRejectTextView.setVisibility(View.GONE);
        mCancelTextView.setVisibility(View.GONE);
        mDisconnectTextView.setVisibility(View.GONE);
        // The profile counts as the user's own if either the loaded model's id or the requested id
        // matches the logged-in user.
        if (loginUserId.equals(model.getUserId()) || loginUserId.equals(userId)) {
            mFriendStatusLayout.setVisibility(View.GONE);
            return;
        }
        mFriendStatusLayout.setVisibility(View.VISIBLE);
        // A null status is treated as empty and so falls to Connect. The comparisons ignore case,
        // so "pending" also matches.
        String status = model.getFriendStatus() == null ? "" : model.getFriendStatus();
        if (status.equalsIgnoreCase("Accepted")) {
            mDisconnectTextView.setVisibility(View.VISIBLE);
        } else if (status.equalsIgnoreCase("Pending")) {
            // getRequestedByYou() tells the two pending cases apart: true means the logged-in user
            // sent the request.
            if (model.getRequestedByYou()) {
                mCancelTextView.setVisibility(View.VISIBLE);
            } else {
                mAcceptTextView.setVisibility(View.VISIBLE);
                mRejectTextView.setVisibility(View.VISIBLE);
            }
        } else {
            mConnectTextView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * One row per detail that has a value. The mobile number is stored as code "A" number and is
     * shown joined.
     */
    private void setInfoRows() {
        // Cleared first so that a reload after a connection change does not append a second copy
        // of every row.
        mInfoLayout.removeAllViews();
        addInfoRow("Gender", model.getGender());
        // The birth date row is left out when getHideYearOfBirth() is true.
        if (!model.getHideYearOfBirth()) {
            addInfoRow("Birth Date", model.getDateOfBirth());
        }
        addInfoRow("About", model.getAbout());
        addInfoRow("Interest", model.getInterest());
        addInfoRow("Language", model.getLanguage());
        addInfoRow("Email", model.getEmail());
        // replace removes every "A" in the stored number; for example "91A9876543210" becomes
        // "919876543210".
        addInfoRow("Mobile", model.getMobileNo() == null ? null : model.getMobileNo().replace("A", ""));
        addInfoRow("Website", model.getWebsite());
        addInfoRow("Facebook", model.getFacebook());
        addInfoRow("Twitter", model.getTwitter());
        addInfoRow("Skype", model.getSkype());
        addInfoRow("WhatsApp", model.getWhatsApp());
        addInfoRow("WeChat", model.getWeChat());
        addInfoRow("QQ", model.getQQ());
        addInfoRow("Line", model.getLine());
        addInfoRow("Yahoo", model.getYahoo());
        addInfoRow("MSN", model.getMSN());
        addInfoRow("AIM", model.getAIM());
        addInfoRow("GTalk", model.getgTalk());
        // Messenger and linked-to entries each become a row named by the messenger, with its URL
        // as the value; addInfoRow translates the name like any other tag.
        addMessengerRows(model.getMessengerIdArrayList());
        addMessengerRows(model.getLinkedToArrayList());
        if (model.getWorkModelArrayList() != null) {
            for (WorkModel work : model.getWorkModelArrayList()) {
                // For example, position "Teacher" and enterprise "City School" give "Teacher, City
                // School". A work entry with both parts empty gives an empty value, and addInfoRow
                // drops that row.
                addInfoRow("Work", joinNotEmpty(", ", work.getWorkPosition(), work.getWorkEnterprise()));
            }
        }
        // Education and skill entries share one format: name, then level, joined by a comma.
        addEducationRows("Education", model.getEducationArrayList());
        addEducationRows("Skill", model.getSkillArrayList());
        addInfoRow("Referral Sent", model.getReferralSent());
        addInfoRow("Referral Received", model.getReferralReceived());
    }

    private void addMessengerRows(ArrayList<MessengerModel> list) {
        // A null list adds no rows.
        if (list != null) {
            for (MessengerModel messenger : list) {
                addInfoRow(messenger.getMessenger(), messenger.getMessengerUrl());
            }
        }
    }

    private void addEducationRows(String tag, ArrayList<EducationAndSkillModel> list) {
        if (list != null) {
            for (EducationAndSkillModel item : list) {
                addInfoRow(tag, joinNotEmpty(", ", item.getName(), item.getLevel()));
            }
        }
    }

    private void addInfoRow(String tag, String value) {
        // Empty values and the literal text "null", in any case, add no row, so missing details
        // leave no blank lines.
        if (TextUtils.isEmpty(value) || value.equalsIgnoreCase("null")) {
            return;
        }
        // The parent is passed so the row gets its layout parameters, but with attachToRoot false;
        // addView attaches it below.
        View row = LayoutInflater.from(getActivity()).inflate(R.layout.row_user_profile_info, mInfoLayout, false);
        ((TextView) row.findViewById(R.id.tv_tag_row_user_profile_info)).setText(translate(tag));
        ((TextView) row.findViewById(R.id.tv_value_row_user_profile_info)).setText(value);
        mInfoLayout.addView(row);
    }

    private String joinNotEmpty(String separator, String... parts) {
        // Parts that are empty, null or the text "null" are skipped, and the separator goes only
        // between kept parts. Tracing (", ", "A", null, "null", "B") gives "A, B". With no part
        // kept, the result is an empty string.
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!TextUtils.isEmpty(part) && !part.equalsIgnoreCase("null")) {
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }

    private void onClickGallery() {
        // The gallery also opens offline when the gallery store already holds one for this user;
        // otherwise the no-internet alert is shown.
        if (CommonUtils.isNetworkAvailable(getActivity())
                || ((MainActivity) getActivity()).dbTableUserGallery.isGalleryAvailable(userId)) {
            Fragment fragment = new UserGalleryFragment();
            Bundle bundle = new Bundle();
            // The user id goes under the same argument key this fragment reads its own id from.
            bundle.putString(getString(R.string.intent_user_id), userId);
            fragment.setArguments(bundle);
            addFragment(fragment);
        } else {
            CommonUtils.dialogWithOk(getActivity(), translate(getString(R.string.alert_no_internet)), translate(getString(R.string.ok)));
        }
    }

    /**
     * The business, network and group lists show the ones connected to this user in their
     * "otherProfile" mode.
     */
    private void openOtherProfileList(Fragment fragment) {
        // Unlike the gallery, these lists have no offline fallback and need a network connection.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Bundle bundle = new Bundle();
            // The keys "from" and "userId" are literal strings, not resource strings like the
            // gallery's key.
            bundle.putString("from", "otherProfile");
            bundle.putString("userId", userId);
            fragment.setArguments(bundle);
            addFragment(fragment);
        } else {
            CommonUtils.dialogWithOk(getActivity(), translate(getString(R.string.alert_no_internet)), translate(getString(R.string.ok)));
        }
    }

    private void addFragment(Fragment fragment) {
        // The back stack entry is named after this class.
        String backStateName = this.getClass().getName();
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // add, not replace, so this fragment's view stays in the container beneath the new one
        // until Back pops the transaction.
        fragmentTransaction.add(R.id.container_body, fragment);
        fragmentTransaction.addToBackStack(backStateName);
        fragmentTransaction.commit();
    }

    /**
     * A connection is removed in the direction it was made: from whoever sent the request.
     */
    private void showUnFriendConfirmationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String message = translate(getString(R.string.alert_remove_friend));
        // When the translation comes back empty, the untranslated resource string is shown
        // instead.
        builder.setMessage(TextUtils.isEmpty(message) ? getString(R.string.alert_remove_friend) : message);
        builder.setPositiveButton(translate(getString(android.R.string.yes)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // requestedByYou true means the logged-in user sent the original request, so that
                // user is the sender of the removal.
                if (model.getRequestedByYou()) {
                    updateRequestStatus(loginUserId, userId, "Removed");
                } else {
                    updateRequestStatus(userId, loginUserId, "Removed");
                }
            }
        });
        // A null listener means No just dismisses the dialog.
        builder.setNegativeButton(translate(getString(android.R.string.no)), null);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The buttons exist only after show(), so they are coloured after it.
        alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(themeColor);
        alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(themeColor);
    }

    private void updateRequestStatus(String sendBy, String sendTo, String fStatus) {
        // Nothing at all happens when CommonUtils.checkOfflineActions returns false. When it
        // returns true, a missing network still ends in the no-internet alert.
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                new AsyncUpdateRequestStatus(sendBy, sendTo, fStatus).execute();
            } else {
                CommonUtils.dialogWithOk(getActivity(), translate(getString(R.string.alert_no_internet)), translate(getString(R.string.ok)));
            }
        }
    }

    /**
     * Loads the profile. A profile stored for offline use (a favourite) is refreshed in the store.
     */
    private class AsyncGetUserProfile extends AsyncTask<Void, Void, Integer> {
        /**
         * Kept as a field so that onPostExecute can read the parsed model, the raw JSON and the
         * server message from the same call.
         */
        private WSGetUserProfile wsGetUserProfile;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetUserProfile = new WSGetUserProfile(getActivity());
            // Runs on a background thread; the int it returns is matched against the Const result
            // codes in onPostExecute.
            return wsGetUserProfile.executeWebservice(userId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Only four codes are handled; any other value just dismisses the progress dialog and
            // changes nothing.
            if (result == Const.RESULT_SUCCESS) {
                // Only a profile already in the store is updated; a profile that was never stored
                // is not saved here.
                if (((MainActivity) getActivity()).dbTableUserProfile.isProfileAvailable(userId)) {
                    ((MainActivity) getActivity()).dbTableUserProfile.checkAndUpdateTableForUserProfile(userId, wsGetUserProfile.getUserJsonObject());
                }
                // The model is replaced before rendering, so later clicks and the disconnect
                // dialog act on the fresh connection state.
                model = wsGetUserProfile.getProfileDetailModel();
                setDataToView();
            } else if (result == Const.RESULT_FAIL) {
                // For example a profile its owner does not share.
                mNoRecordTextView.setVisibility(View.VISIBLE);
                CommonUtils.dialogWithOk(getActivity(), translate(wsGetUserProfile.getMessage()), translate(getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), translate(wsGetUserProfile.getMessage()), translate(getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), translate(getString(R.string.alert_server_error)), translate(getString(R.string.ok)));
            }
        }
    }

    /**
     * Sends a connection change for this user ("P"), then reloads the profile to show the new
     * state. The connection lists reload when next shown.
     */
    private class AsyncUpdateRequestStatus extends AsyncTask<Void, Void, Integer> {
        /**
         * The sender, receiver and status are fixed at construction and read on the background
         * thread.
         */
        private final String sendBy, sendTo, fStatus;
        private WSAddFriendsByIdAndType wsAddFriendsByIdAndType;

        AsyncUpdateRequestStatus(String sendBy, String sendTo, String fStatus) {
            this.sendBy = sendBy;
            this.sendTo = sendTo;
            this.fStatus = fStatus;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsAddFriendsByIdAndType = new WSAddFriendsByIdAndType(getActivity());
            // The literals "P" and "FROM" are passed unchanged with the sender, receiver and
            // status.
            return wsAddFriendsByIdAndType.executeWebservice("P", sendBy, sendTo, fStatus, "FROM");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                // The flag is only set here; the connection list checks it when it is next shown.
                Global.IsConnectionsFragmentRefresh = true;
                // The reload goes through apiCallForUserProfile, so if the network dropped
                // meanwhile it falls back to the stored copy, which may still show the old state.
                apiCallForUserProfile();
            } else if (result == Const.RESULT_FAIL) {
                // The server's failure message is translated before it is shown, like the other
                // dialog text.
                CommonUtils.dialogWithOk(getActivity(), translate(wsAddFriendsByIdAndType.getMessage()), translate(getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), translate(wsAddFriendsByIdAndType.getMessage()), translate(getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), translate(getString(R.string.alert_server_error)), translate(getString(R.string.ok)));
            }
        }
    }
}
