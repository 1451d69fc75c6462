package com.BririVik.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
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
import com.BririVik.model.MessengerModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.IBNEditText;
import com.BririVik.utils.Preferences;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * Display network profile data and other actions like delete network , update request status etc.
 *
 */
public class NetworkProfileFragment extends Fragment {

    private String languageId = "",loginUserId = "";
    private Bundle bundle;
    private LinearLayout mLinkedToLayout;
    private int themeColor;
    private LinearLayout mMessengerIdLayout;
    private ArrayList<String> idMessengerIdList ;

    private void setMessengerDataToViewForOtherUser(ArrayList<MessengerModel> messengerModelList) {
        // The id list is rebuilt on every call, so it holds the ids of the rows added by the
        // latest call only.
        idMessengerIdList = new ArrayList<>();
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        for (int i = 0; i < messengerModelList.size(); i++) {
            final MessengerModel messengerModel = messengerModelList.get(i);
            // Because the row is inflated without a parent, the layout_* attributes on the row's
            // root are not applied. The row takes the layout params that addView gives it.
            View view = layoutInflater.inflate(R.layout.row_messenger_profile, null);
            ImageView ivEdit = (ImageView) view.findViewById(R.id
                    .custom_messenger_row_edit_img_messenger);
            ImageView ivDelete = (ImageView) view.findViewById(R.id.custom_messenger_row_iv_delete);

            IBNEditText etMessengerName = (IBNEditText) view.findViewById(R.id
                    .custom_messenger_row_edt_massengar_name);
            IBNEditText etMessengerId = (IBNEditText) view.findViewById(R.id
                    .custom_messenger_row_edt_massengar_id);

            etMessengerName.setHint(((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, "Enter Title"));
            etMessengerId.setHint(((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, "Enter Id"));

            etMessengerName.setText(messengerModel.getMessenger());
            etMessengerId.setText(messengerModel.getMessengerUrl());
            // The name field's tag carries the messenger id, so the id can be read back from the
            // row.
            etMessengerName.setTag(messengerModel.getId());
            ivDelete.setTag(view);
            idMessengerIdList.add(messengerModel.getId());
            // A click removes only the row view stored as the icon's tag. idMessengerIdList still
            // holds that row's id.
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // If CommonUtils.isClickEnable returns false, the click is ignored.
                    if(CommonUtils.isClickEnable()){
                        mMessengerIdLayout.removeView((View) v.getTag());
                    }
                }
            });
            mMessengerIdLayout.addView(view);
        }
    }

    /**
     * Builds a ProfileModel from the profile response. Top-level keys are read first, then the
     * network master, friends status, profile status, messenger and linked-to parts, in that
     * order.
     */
    private ProfileModel generateModelFromJson(JSONObject jsObjectMain) {
        ProfileModel model = new ProfileModel();
        try {
            model = new ProfileModel();
            model.setCanDelete(jsObjectMain.optBoolean("canDelete"));
            model.setEmail(jsObjectMain.optString(getString(R.string
                    .param_emailAddress)));
            // The members value must be numeric text. If it is absent, optString gives "", and
            // parseInt then throws NumberFormatException. The JSONException catch below does not
            // handle that.
            model.setNetworkMembersCount(Integer.parseInt(jsObjectMain.optString(getString(R.string.param_members))));
            model.setQRCode(jsObjectMain.optString(getString(R.string
                    .param_qr_code_image_path)));
            model.setReferralSent(jsObjectMain.optString(getString(R.string.param_referral_send)));
            model.setReferralReceived(jsObjectMain.optString(getString(R.string.param_total_referral_received)));
            model.setPrivacyVisibility(jsObjectMain.optBoolean(getString
                    (R.string
                            .param_privacy_visibility)));
            model.setOwnerImagePath(jsObjectMain.optString(getString(R
                    .string.param_user_image_path)));
            model.setUserEmail(jsObjectMain.optString(getString(R
                    .string.param_user_email)));
            model.setIbnId(jsObjectMain.optString(getString(R
                    .string.param_userIBNId)));
            model.setFriendsCount(jsObjectMain.optInt(getString(R
                    .string.param_friendsCount)));
            // An absent or empty transfer count becomes 0. Any other non-numeric text still makes
            // parseInt throw.
            model.setNetworkTransferRequestCount(Integer.parseInt(TextUtils.isEmpty(jsObjectMain.optString("networktransfercount")) ? "0" : jsObjectMain.optString("networktransfercount")));
            model.setBlock(jsObjectMain.optBoolean("isBlock"));
            model.setProfileLikesCount(jsObjectMain.optInt("profileLikesCount"));
            model.setProfileDislikesCount(jsObjectMain.optInt("profileDislikesCount"));
            model.setProfileLikeOrDislikeStatus(jsObjectMain.optInt("profileLikeOrDislikeStatus"));
            model.setnFriendsCount(jsObjectMain.optInt("nFriendsCount"));

            /*
             * Network master data
			 */

            JSONObject networkMasterJson = jsObjectMain.getJSONObject
                    (getString(R.string.param_network_master));
            model.setIbnIdCount(networkMasterJson.optString
                    (getString(R.string
                            .param_ibn_id_count)));
            model.setAddress(networkMasterJson.optString(getString(R
                    .string
                    .param_address)));
            model.setPermanentAddress(networkMasterJson.optString
                    ("permanentAddress"));
            model.setCountry(networkMasterJson.optString(getString(R
                    .string
                    .param_country)));
            model.setFriendsConfirmation(networkMasterJson.optBoolean
                    ("friendConfirmation"));
            model.setIsAllowProfileId(networkMasterJson.optString
                    ("isAllowProfileId"));
            // A missing or non-numeric id comes back from optInt as 0, so it is stored as the
            // string "0", never "".
            model.setEnterpriseId(String.valueOf(networkMasterJson.optInt(getString(R
                    .string
                    .param_enterpriseId))));
            model.setUserId(String.valueOf(networkMasterJson.optInt(getString(R
                    .string
                    .param_userId
            ))));
            model.setIndustryId(String.valueOf(networkMasterJson.optInt(getString(R
                    .string
                    .param_industryId))));
            model.setcId(String.valueOf(networkMasterJson.optInt(getString(R
                    .string
                    .param_club_id))));
            model.setNetworkName(networkMasterJson.optString(getString(R
                    .string
                    .param_network_name)));
            model.setCreatedDate(networkMasterJson.optString(getString(R
                    .string
                    .param_created_date)));
            model.setUpdatedDate(networkMasterJson.optString(getString(R
                    .string
                    .param_updated_date)));
            model.setRegion(networkMasterJson.optString(getString(R
                    .string
                    .param_region)));
            model.setPrivacyId(String.valueOf(networkMasterJson.optInt(getString(R
                    .string
                    .param_privacyId))));
            model.setAbout(networkMasterJson.optString(getString(R
                    .string
                    .param_about)));
            model.setWebsite(networkMasterJson.optString(getString(R
                    .string
                    .param_websiteUrl)));
            model.setFacebook(networkMasterJson.optString(getString(R
                    .string
                    .param_fbUrl)));
            model.setTwitter(networkMasterJson.optString(getString(R
                    .string
                    .param_twitterUrl)));

            model.setQQ(networkMasterJson.optString(getString(R.string
                    .param_qqId)));
            model.setWhatsApp(networkMasterJson.optString(getString(R
                    .string
                    .param_whatsappId)));
            model.setWeChat(networkMasterJson.optString(getString(R
                    .string
                    .param_wechatId)));
            model.setLine(networkMasterJson.optString(getString(R
                    .string
                    .param_lineId)));
            model.setMSN(networkMasterJson.optString(getString(R
                    .string
                    .param_msnId)));
            model.setSkype(networkMasterJson.optString(getString(R
                    .string
                    .param_skypeId)));
            model.setAIM(networkMasterJson.optString(getString(R
                    .string
                    .param_aimId)));
            model.setYahoo(networkMasterJson.optString(getString(R
                    .string
                    .param_yahooId)));
            model.setgTalk(networkMasterJson.optString(getString(R
                    .string
                    .param_gtalkId)));
            model.setImagePath(networkMasterJson.optString(getString(R
                    .string
                    .param_imagePath)));
            model.setNetworkIbnId(networkMasterJson.optString(getString(R
                    .string
                    .param_network_ibn_id)));
            model.setIndustryName(networkMasterJson.optString
                    (getString(R
                            .string.param_industry_wanted)));
            model.setLatitude(networkMasterJson.optString("latitude"));
            model.setLongitude(networkMasterJson.optString("longitude"));
            model.setProfileSearchStatus(networkMasterJson.optInt("profileSearchStatus"));

            /*
             * Friends status
			 */

            JSONObject friendStatusObject = jsObjectMain.getJSONObject(getString(R.string
                    .param_friendsStatus));
            model.setFriendStatus(friendStatusObject.optString(getString(R
                    .string
                    .param_status)));
            model.setRequestedByYou(friendStatusObject.optBoolean(getString(R
                    .string
                    .param_requestedByYou)));

			/*
             * Profile join status
			 */
            JSONObject profileStatusObject = jsObjectMain.optJSONObject(getString(R.string
                    .param_profile_status));
            // Join status is optional. If the object is missing or empty, the join fields keep the
            // ProfileModel defaults.
            if (profileStatusObject != null && profileStatusObject.length() > 0) {
                model.setJoin(profileStatusObject.optBoolean(getString(R
                        .string
                        .param_is_join)));
                model.setRequestByYou(profileStatusObject.optString(getString(R
                        .string
                        .param_request_by_you)));
                model.setJoinStatus(profileStatusObject.optString(getString(R
                        .string
                        .param_join_status)));
            }

			/*
			 * Messenger array
			 */
            JSONArray messengerJsonArray = jsObjectMain
                    .optJSONArray(getString(R.string
                            .param_messangers_id));
            // If the messenger array is absent, the model's messenger list is left untouched. An
            // empty array stores an empty list.
            if (messengerJsonArray != null) {
                ArrayList<MessengerModel> messengerList = new ArrayList<>();
                for (int i = 0; i < messengerJsonArray.length(); i++) {
                    MessengerModel messengerModel = new MessengerModel();
                    // If an array element is not a JSON object, getJSONObject throws. The rest of
                    // the parse is then abandoned, including this list, which is never set on the
                    // model.
                    JSONObject messengerJsonObject = messengerJsonArray.getJSONObject(i);
                    messengerModel.setActive(messengerJsonObject.optBoolean(getString(R
                            .string
                            .param_active)));
                    messengerModel.setId(String.valueOf(messengerJsonObject.optInt(getString(R
                            .string
                            .param_id))));
                    // The messenger user id is read from the enterpriseId key, not a user id key.
                    messengerModel.setUserId(String.valueOf(messengerJsonObject.optInt(getString
                            (R
                                    .string
                                    .param_enterpriseId))));
                    messengerModel.setImageUrl(messengerJsonObject.optString(getString(R
                            .string
                            .param_image_url)));
                    messengerModel.setMessenger(messengerJsonObject.optString(getString(R
                            .string
                            .param_messanger)));
                    messengerModel.setMessengerUrl(messengerJsonObject.optString(getString(R
                            .string
                            .param_messanger_url)));
                    messengerList.add(messengerModel);
                }
                model.setMessengerIdArrayList(messengerList);
            }

			/*
			 * Linked to array
			 */
            JSONArray linkedToJsonArray = jsObjectMain
                    .optJSONArray(getString(R.string
                            .param_linked_to));
            // Linked-to entries share the messenger entry shape, so they are parsed into
            // MessengerModel with the same keys.
            if (linkedToJsonArray != null) {
                ArrayList<MessengerModel> linkedToList = new ArrayList<>();
                for (int i = 0; i < linkedToJsonArray.length(); i++) {
                    MessengerModel linkedToModel = new MessengerModel();
                    JSONObject messengerJsonObject = linkedToJsonArray.getJSONObject(i);
                    linkedToModel.setActive(messengerJsonObject.optBoolean(getString(R
                            .string
                            .param_active)));
                    linkedToModel.setId(String.valueOf(messengerJsonObject.optInt(getString(R
                            .string
                            .param_id))));
                    linkedToModel.setUserId(String.valueOf(messengerJsonObject.optInt(getString
                            (R
                                    .string
                                    .param_enterpriseId))));
                    linkedToModel.setImageUrl(messengerJsonObject.optString(getString(R
                            .string
                            .param_image_url)));
                    linkedToModel.setMessenger(messengerJsonObject.optString(getString(R
                            .string
                            .param_messanger)));
                    linkedToModel.setMessengerUrl(messengerJsonObject.optString(getString(R
                            .string
                            .param_messanger_url)));
                    linkedToList.add(linkedToModel);
                }
                model.setLinkedToArrayList(linkedToList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return model;
    }

    /**
     * Shows a one-button message. Pressing OK always sends the user to the networks screen.
     */
    public void successDialogWithOk(Context ctx, String msg, String oktext) {
        final Dialog dialog = new Dialog(ctx);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);
        // The dialog width is the stored display width minus 140 px. For example, 1080 gives 940.
        // The preference must hold numeric text, or parseInt throws.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(ctx, ctx.getString(R.string.display_width))) - 140, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(msg);
        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(oktext);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        // INVISIBLE hides the cancel button but keeps its space, so the OK button stays in the
        // same position as in the two-button layout.
        cancel.setVisibility(View.INVISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed first, then the networks entry in MainActivity is clicked
                // to leave this profile.
                dialog.cancel();
                ((MainActivity) getActivity()).mNetworksLayout.performClick();

            }
        });
        dialog.show();
    }

    /**
     * Asks before deleting the network. The request is made only on Yes.
     */
    private void showDeleteConfirmationDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = mBuilder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mBuilder.setMessage(((MainActivity) getActivity()).dbTableLangTranslation
                .getTranslateWord(languageId, getString(R.string.alert_delete_network)));
        mBuilder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(android.R.string.yes)),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Choosing Yes starts the delete task. Choosing No only closes the dialog,
                        // which AlertDialog does by default.
                        new AsyncDeleteEnterprise().execute();
                    }
                });

        mBuilder.setNegativeButton(((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(android.R.string.no)),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });

        // AlertDialog.getButton returns null until the dialog is shown. For that reason the button
        // colours are set only after show().
        AlertDialog alert = mBuilder.create();
        alert.show();
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }


    private void showUnFriendConfirmationDialog(final String fStatus, final String sender, boolean
            isRejectMessage) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        AlertDialog dialog = mBuilder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        String message = "";
        // The flag picks only the message text. Both cases run the same status update with fStatus
        // and sender.
        if (isRejectMessage) {
            message = ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.alert_reject_network));
            // If the translation is empty, the untranslated resource string is used instead.
            mBuilder.setMessage(!TextUtils.isEmpty(message) ? message : getString(R.string
                    .alert_reject_network));
        } else {
            message = ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getString(R.string.alert_remove_friend));
            mBuilder.setMessage(!TextUtils.isEmpty(message) ? message : getString(R.string
                    .alert_remove_friend));
        }

        mBuilder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(android.R.string.yes)),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is sent only when a network is available. Otherwise a
                        // translated no-internet dialog is shown, and fStatus is not sent.
                        if (CommonUtils.isNetworkAvailable(getActivity())) {
                            new AsyncUpdateRequestStatus(fStatus, sender).execute();
                        } else {
                            CommonUtils.dialogWithOk(getActivity(),
                                    ((MainActivity) getActivity()).dbTableLangTranslation
                                            .getTranslateWord(languageId, getString(R
                                                    .string.alert_no_internet)),
                                    ((MainActivity) getActivity()).dbTableLangTranslation
                                            .getTranslateWord(languageId, getString(R
                                                    .string.ok)));
                        }
                    }
                });

        mBuilder.setNegativeButton(((MainActivity) getActivity()).dbTableLangTranslation
                        .getTranslateWord(languageId, getString(android.R.string.no)),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

        // As above, the colours must be applied after show(), or getButton returns null.
        AlertDialog alert = mBuilder.create();
        alert.show();
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);
        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }

    private void removeChildViewFromLayout() {
        // The null and count checks make this safe to call before the layouts exist or when they
        // are already empty.
        if (mLinkedToLayout != null && mLinkedToLayout.getChildCount() > 0) {
            mLinkedToLayout.removeAllViews();
        }
        if (mMessengerIdLayout != null && mMessengerIdLayout.getChildCount() > 0) {
            mMessengerIdLayout.removeAllViews();
        }

    }

    /**
     * Opens UserGalleryFragment for the given user, or shows a no-internet dialog when offline.
     */
    private void onClickViewGallery(String userId) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // This local variable hides the loginUserId field. The value is read fresh from
            // preferences on each call.
            String loginUserId = Preferences.getPreference(getActivity(), getActivity().getString
                    (R.string.pref_key_userId));
            Fragment fragment = new UserGalleryFragment();
            Bundle bundle = new Bundle();
            // An empty userId opens the logged-in user's gallery. A userId that matches it
            // ignoring case also passes loginUserId. userId must not be null.
            if (!userId.equalsIgnoreCase("")) {
                if (userId.equalsIgnoreCase(loginUserId)) {
                    bundle.putString(getActivity().getString(R.string.intent_user_id), loginUserId);
                } else {
                    bundle.putString(getActivity().getString(R.string.intent_user_id), userId);
                }
            } else {
                bundle.putString(getActivity().getString(R.string.intent_user_id), loginUserId);
            }
            fragment.setArguments(bundle);
            // The back stack entry is named after this class.
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // add, not replace, keeps this fragment underneath. Back then pops the gallery and
            // shows this profile again.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                    .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getActivity().getString(R.string
                                    .ok)));
        }
    }
}
