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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.model.MessengerModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddProfileLikeOrDislike;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for a business profile. It parses profile JSON, confirms delete and unfriend actions,
 * sends likes and dislikes, and opens the gallery. Every path casts the host to MainActivity, so
 * it must be attached to one.
 */
public class BusinessProfileFragment extends Fragment {

    private Bundle bundle;
    private String loginUserId = "", languageId = "", enterpriseId = "";
    private ProgressDialog progressDialog;
    private TextView mDisLikeCountTextView, mLikeCountTextView;
    private LinearLayout mMessengerIdLayout, mLinkedToLayout;
    private int themeColor;

    /**
     * These hold the last counts and status reported by the like/dislike service. The status is 1
     * for liked, 2 for disliked, anything else for neither.
     */
    private int profileLikesCount = 0, profileDislikesCount = 0, profileLikeOrDislikeStatus = 0;

    /**
     * Builds a ProfileModel from the profile response. Top-level fields are read first, then the
     * enterprise master object, then the friend status, then the messenger and linked-to lists.
     */
    private ProfileModel generateModelFromJson(JSONObject jsObjectMain) {
        ProfileModel model = new ProfileModel();
        try {
            model = new ProfileModel();
            model.setCanDelete(jsObjectMain.optBoolean(getString(R.string.param_can_delete)));
            model.setReferralSent(jsObjectMain.optString(getString(R.string.param_total_referral_closed)));
            model.setReferralReceived(jsObjectMain.optString(getString(R.string.param_total_referral_received)));
            model.setQRCode(jsObjectMain.optString(getString(R.string.param_qr_code_image_path)));
            model.setPrivacyVisibility(jsObjectMain.optBoolean(getString(R.string.param_privacy_visibility)));

            model.setNetworkTransferRequestCount(jsObjectMain.optInt(getString(R.string.param_network_transfer_request_count)));

            model.setIsContributor(jsObjectMain.optBoolean(getString(R.string.param_is_contributer)));

            model.setIndustryName(jsObjectMain.optString(getString(R.string.param_industry_name)));

            model.setUserName(jsObjectMain.optString(getString(R.string.param_name)));
            model.setUserEmail(jsObjectMain.optString(getString(R.string.param_user_email)));
            model.setOwnerImagePath(jsObjectMain.optString(getString(R.string.param_userImage)));

            // This read needs a numeric string. An absent key gives an empty string, and parseInt
            // then throws NumberFormatException, which the JSONException catch below does not
            // handle.
            model.setFriendsCount(Integer.parseInt(jsObjectMain.optString(getString(R.string.param_friendsCount))));
            // This overwrites the value set from the same key above, so only this parse counts. A
            // missing or non-numeric value throws here too.
            model.setNetworkTransferRequestCount(Integer.parseInt(jsObjectMain.optString(getString(R.string.param_network_transfer_request_count))));
            model.setAssociatedNetworkCount(jsObjectMain.optInt(getString(R.string.param_associated_networks_count)));

            model.setConnectedToMyNetworkCount(jsObjectMain.optInt(getString(R.string.param_connected_to_my_networks_count)));
            model.setBlock(jsObjectMain.optBoolean("isBlock"));

            /* Set Profile Likes Count */
            model.setProfileLikesCount(jsObjectMain.optInt("profileLikesCount"));
            model.setProfileDislikesCount(jsObjectMain.optInt("profileDislikesCount"));
            model.setProfileLikeOrDislikeStatus(jsObjectMain.optInt("profileLikeOrDislikeStatus"));

            model.seteFriendsCount(jsObjectMain.optInt("eFriendsCount"));

            // getJSONObject throws when the key is absent or not an object. The catch then returns
            // a model with only the top-level fields read so far.
            JSONObject enterpriseMasterJson = jsObjectMain.getJSONObject(getString(R.string.param_enterprise_master));
            model.setIbnIdCount(enterpriseMasterJson.optString(getString(R.string.param_ibn_id_count)));
            model.setAddress(enterpriseMasterJson.optString(getString(R.string.param_address)));
            model.setPermanentAddress(enterpriseMasterJson.optString("permanentAddress"));
            model.setCountry(enterpriseMasterJson.optString(getString(R.string.param_country)));
            model.setPosition(enterpriseMasterJson.optString(getString(R.string.param_position)));
            model.setFriendsConfirmation(enterpriseMasterJson.optBoolean("friendConfirmation"));
            model.setIsAllowPhone(enterpriseMasterJson.optString("isAllowPhone"));
            model.setIsAllowProfileId(enterpriseMasterJson.optString("isAllowProfileId"));

            // optInt returns 0 for a missing or non-numeric id, so the stored id becomes "0", not
            // an empty string. The same applies to the user and privacy ids.
            model.setEnterpriseId(String.valueOf(enterpriseMasterJson.optInt(getString(R.string.param_enterpriseId))));
            model.setEnterpriseName(enterpriseMasterJson.optString(getString(R.string.param_enterpriseName)));
            model.setUserId(String.valueOf(enterpriseMasterJson.optInt(getString(R.string.param_userId))));
            model.setIndustryId(String.valueOf(enterpriseMasterJson.optString(getString(R.string.param_industryId))));
            // Unlike its neighbours, this uses getString, so a missing created date ends parsing
            // here. Every later field, the friend status and both lists keep their defaults.
            model.setCreatedDate(enterpriseMasterJson.getString(getString(R.string.param_created_date)));
            model.setUpdatedDate(enterpriseMasterJson.optString(getString(R.string.param_updated_date)));
            model.setEmail(enterpriseMasterJson.optString(getString(R.string.param_email)));

            model.setRegion(enterpriseMasterJson.optString(getString(R.string.param_region)));
            model.setPhoneNo(enterpriseMasterJson.optString(getString(R.string.param_phone)));
            model.setMobileNo(enterpriseMasterJson.optString(getString(R.string.param_mobile)));
            model.setFaxNo(enterpriseMasterJson.optString(getString(R.string.param_fax)));

            model.setPrivacyId(String.valueOf(enterpriseMasterJson.optInt(getString(R.string.param_privacyId))));
            model.setAbout(enterpriseMasterJson.optString(getString(R.string.param_about)));
            model.setProductAndService(enterpriseMasterJson.optString(getString(R.string.param_productAndService)));
            model.setWebsite(enterpriseMasterJson.optString(getString(R.string.param_websiteUrl)));

            model.setFacebook(enterpriseMasterJson.optString(getString(R.string.param_fbUrl)));
            model.setTwitter(enterpriseMasterJson.optString(getString(R.string.param_twitterUrl)));
            model.setQQ(enterpriseMasterJson.optString(getString(R.string.param_qqId)));
            model.setWhatsApp(enterpriseMasterJson.optString(getString(R.string.param_whatsappId)));
            model.setWeChat(enterpriseMasterJson.optString(getString(R.string.param_wechatId)));
            model.setLine(enterpriseMasterJson.optString(getString(R.string.param_lineId)));
            model.setMSN(enterpriseMasterJson.optString(getString(R.string.param_msnId)));
            model.setSkype(enterpriseMasterJson.optString(getString(R.string.param_skypeId)));
            model.setAIM(enterpriseMasterJson.optString(getString(R.string.param_aimId)));
            model.setYahoo(enterpriseMasterJson.optString(getString(R.string.param_yahooId)));
            model.setgTalk(enterpriseMasterJson.optString(getString(R.string.param_gtalkId)));

            model.setImagePath(enterpriseMasterJson.optString(getString(R.string.param_imagePath)));
            model.setIbnId(enterpriseMasterJson.optString(getString(R.string.param_enterprise_ibn_id)));
            model.setFbPageId(enterpriseMasterJson.optString(getString(R.string.param_facebook_page_id)));
            model.setProfileType(enterpriseMasterJson.optString(getString(R.string.param_profileType)));
            model.setLatitude(enterpriseMasterJson.optString("latitude"));
            model.setLongitude(enterpriseMasterJson.optString("longitude"));
            model.setProfileSearchStatus(enterpriseMasterJson.optInt("profileSearchStatus"));

            // A missing friends-status object aborts parsing in the same way, before either list
            // is read.
            JSONObject friendStatusObject = jsObjectMain.getJSONObject(getString(R.string.param_friendsStatus));
            model.setFriendStatus(friendStatusObject.optString(getString(R.string.param_status)));
            model.setRequestedByYou(friendStatusObject.optBoolean(getString(R.string.param_requestedByYou)));

            /* Messenger Id List */
            JSONArray messengerJsonArray = jsObjectMain.optJSONArray(getString(R.string.param_messangers_id));
            // optJSONArray returns null when the key is absent or not an array. The list setter is
            // then never called.
            if (messengerJsonArray != null) {
                MessengerModel messengerModel = null;
                JSONObject messengerJsonObject;
                ArrayList<MessengerModel> messengerList = new ArrayList<MessengerModel>();
                for (int i = 0; i < messengerJsonArray.length(); i++) {
                    messengerModel = new MessengerModel();
                    // A non-object element throws, which drops the rest of this list and the whole
                    // linked-to list.
                    messengerJsonObject = messengerJsonArray.getJSONObject(i);
                    messengerModel.setActive(messengerJsonObject.optBoolean(getString(R.string.param_active)));
                    messengerModel.setId(String.valueOf(messengerJsonObject.optInt(getString(R.string.param_id))));
                    // Each entry's user id comes from the enterprise id key of that entry.
                    messengerModel.setUserId(String.valueOf(messengerJsonObject.optInt(getString(R.string.param_enterpriseId))));
                    messengerModel.setImageUrl(messengerJsonObject.optString(getString(R.string.param_image_url)));
                    messengerModel.setMessenger(messengerJsonObject.optString(getString(R.string.param_messanger)));
                    messengerModel.setMessengerUrl(messengerJsonObject.optString(getString(R.string.param_messanger_url)));
                    messengerList.add(messengerModel);
                }
                model.setMessengerIdArrayList(messengerList);
            }

            /* Linked to List */
            JSONArray linkedToJsonArray = jsObjectMain.optJSONArray(getString(R.string.param_linked_to));
            if (linkedToJsonArray != null) {
                MessengerModel messengerModel = null;
                JSONObject messengerJsonObject;
                ArrayList<MessengerModel> linkedToList = new ArrayList<MessengerModel>();
                for (int i = 0; i < linkedToJsonArray.length(); i++) {
                    messengerModel = new MessengerModel();
                    messengerJsonObject = linkedToJsonArray.getJSONObject(i);
                    messengerModel.setActive(messengerJsonObject.optBoolean(getString(R.string.param_active)));
                    messengerModel.setId(String.valueOf(messengerJsonObject.optInt(getString(R.string.param_id))));
                    messengerModel.setUserId(String.valueOf(messengerJsonObject.optInt(getString(R.string.param_enterpriseId))));
                    messengerModel.setImageUrl(messengerJsonObject.optString(getString(R.string.param_image_url)));
                    messengerModel.setMessenger(messengerJsonObject.optString(getString(R.string.param_messanger)));
                    messengerModel.setMessengerUrl(messengerJsonObject.optString(getString(R.string.param_messanger_url)));
                    linkedToList.add(messengerModel);
                }
                model.setLinkedToArrayList(linkedToList);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The returned model is never null. After a JSONException it holds every field set before
        // the read that failed.
        return model;
    }

    private void showDeleteConfirmationDialog() {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);

        mBuilder.setMessage(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_delete_business)));
        mBuilder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.yes)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The delete request starts only after the user confirms.
                new AsyncDeleteEnterprise().execute();
            }
        });
        mBuilder.setNegativeButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.no)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });

        AlertDialog alert = mBuilder.create();
        alert.show();

        // AlertDialog creates its buttons only during show(), so getButton must come after
        // alert.show() or it returns null.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);

        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }

    public void successDialogWithOk(Context context, String msg, String oktext) {
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);
        // Together with the outside-touch setting, this leaves the OK button as the only way to
        // close the dialog.
        dialog.setCancelable(false);

        // The dialog width is the stored display width minus 140 pixels, e.g. 1080 gives 940. The
        // preference must hold a numeric string, or parseInt throws.
        dialog.getWindow().setLayout(
                Integer.parseInt(Preferences.getPreference(context,
                        context.getString(R.string.display_width))) - 140,
                LayoutParams.WRAP_CONTENT);

        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(msg);
        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(oktext);
        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        // INVISIBLE keeps the cancel view's space in the layout, unlike GONE, so the OK button
        // stays in its usual place.
        cancel.setVisibility(View.INVISIBLE);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
                /* This is used to call Onclick event */
                ((MainActivity) getActivity()).mBusinessLayout.performClick();
            }

        });
        dialog.show();
    }

    private void showUnFriendConfirmationDialog(final String fStatus, final String sender) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);

        String message = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_remove_friend));

        // If there is no translation for the key, the untranslated resource text is used so the
        // dialog never shows an empty message.
        if (TextUtils.isEmpty(message))
            message = getString(R.string.alert_remove_friend);

        mBuilder.setMessage(message);
        mBuilder.setPositiveButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.yes)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Connectivity is checked when the user confirms, not when the dialog opens.
                if (CommonUtils.isNetworkAvailable(getActivity())) {
                    new AsyncUpdateRequestStatus(fStatus, sender).execute();
                } else {
                    CommonUtils.dialogWithOk(
                            getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            }
        });
        mBuilder.setNegativeButton(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(android.R.string.no)), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                return;
            }
        });

        AlertDialog alert = mBuilder.create();
        alert.show();

        // As above, these buttons exist only once the dialog has been shown.
        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);

        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }

    /**
     * Sends a like or dislike for enterpriseId on behalf of loginUserId, with profile type
     * "BUSINESS", and redraws both counters from the reply.
     */
    private class AsyncAddProfileLikeOrDisLike extends AsyncTask<String, Void, Integer> {
        private WSAddProfileLikeOrDislike wsAddProfileLikeOrDislike;
        private String status = "";

        public AsyncAddProfileLikeOrDisLike(String status) {
            this.status = status;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is kept in the fragment field so onPostExecute can dismiss it.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsAddProfileLikeOrDislike = new WSAddProfileLikeOrDislike(getActivity());
            return wsAddProfileLikeOrDislike.executeWebservice(enterpriseId, loginUserId, "BUSINESS", status);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // Result codes: 1 means success, 0 shows the server message, -1 means authentication
            // failed, and 2 means a server error. Any other value only dismisses the progress
            // dialog.
            if (result == 1) {
                // The counts are replaced with the values the server reports, not adjusted
                // locally, so they match the server after each call.
                profileLikesCount = wsAddProfileLikeOrDislike.getProfileLikesCount();
                profileDislikesCount = wsAddProfileLikeOrDislike.getProfileDislikesCount();
                profileLikeOrDislikeStatus = wsAddProfileLikeOrDislike.getProfileLikeOrDislikeStatus();
                // The count is turned into a String first, because setText(int) would treat the
                // number as a string resource id.
                mLikeCountTextView.setText("" + profileLikesCount);
                mDisLikeCountTextView.setText("" + profileDislikesCount);
                // Status 1 highlights the like icon, 2 highlights the dislike icon, and any other
                // value shows both plain.
                if (profileLikeOrDislikeStatus == 1) {
                    mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_liked, 0, 0, 0);
                    mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_like, 0, 0, 0);
                } else if (profileLikeOrDislikeStatus == 2) {
                    mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_like, 0, 0, 0);
                    mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_liked, 0, 0, 0);
                } else {
                    mLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_like, 0, 0, 0);
                    mDisLikeCountTextView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_profile_dis_like, 0, 0, 0);
                }
            } else if (result == 0) {
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddProfileLikeOrDislike.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == -1) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddProfileLikeOrDislike.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == 2) {
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }

    }

    private void removeChildViewFromLayout() {
        // Clears both containers so they can be refilled. A null layout is skipped.
        if (mLinkedToLayout != null && mLinkedToLayout.getChildCount() > 0) {
            mLinkedToLayout.removeAllViews();
        }
        if (mMessengerIdLayout != null && mMessengerIdLayout.getChildCount() > 0) {
            mMessengerIdLayout.removeAllViews();
        }
    }

    private void onClickViewGallery(String userId) {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // This local value shadows the field and is read fresh from preferences on each call.
            String loginUserId = Preferences.getPreference(getActivity(), getActivity().getString(R.string.pref_key_userId));
            Fragment fragment = new UserGalleryFragment();
            Bundle bundle = new Bundle();
            // userId must be non-null. If it is empty or equal to the logged-in user, the gallery
            // opens for the logged-in user.
            if (!userId.equalsIgnoreCase("") && !userId.equalsIgnoreCase(loginUserId)) {
                bundle.putString(getActivity().getString(R.string.intent_user_id), userId);
            } else {
                bundle.putString(getActivity().getString(R.string.intent_user_id), loginUserId);
            }
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // add, not replace, keeps this fragment underneath. The back-stack entry named after
            // this class returns to it on Back.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }
}
