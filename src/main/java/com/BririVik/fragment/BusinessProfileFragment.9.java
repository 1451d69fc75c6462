package com.BririVik.fragment;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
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
import java.util.Map;
import org.json.JSONObject;

/**
 * Screen for viewing and editing a business profile. It loads the profile from the server, or from
 * the local table when offline, and saves edits through AsyncUpdateProfile.
 */
public class BusinessProfileFragment extends Fragment {

    private Map<String, String> industryMap;

    private ArrayList<String> idLinkedToList;
    private ArrayList<String> idMessengerIdList;
    private ArrayList<String> countryList;

    private EditText mBusinessNameEditText, mPositionEditText, mEmailEditText,
            mProductEditText, mAboutEditText, mMobileNoEditText, mPhoneNoEditText, mFaxNoEditText,
            mAddressEditText, mFacebookPageIdEditText, mQQEditText, mWhatsAppEditText,
            mWeChatEditText, mLineEditText,mFacebookEditText,mTwitterEditText,
            mSkypeEditText, mYahooEditText, mAimEditText, mGTalkEditText, mMsnEditText, mWebsiteEditText,
            mMobileCodeEditText, mPhoneCodeEditText, mFaxCodeEditText, mProfileTypeEditText;


    private AutoCompleteTextView mIndustryAutoCmpTextView, mCountryAutoCmpTextView, mRegionAutoCmpTextView;

    private LinearLayout mLinkedToLayout, mMessengerIdLayout;

    private TextView mMapLocationTextView;

    private String profilePicturePath = "";

    private String loginUserId = "", languageId = "", privacyId = "", enterpriseId = "";
    private String profileType = "";
    /**
     * At most one location mode is expected to be set. Static is the default, and
     * setEnterpriseProfileModelData maps the first true flag to a search status.
     */
    private boolean isFindByPhone = true, isFindByProfileId = true, isStaticLocation = true, isFloatingLocation = false
            , isBothLocation = false;

    private ProfileModel model;

    private AsyncRemoveProfilePicture asyncRemoveProfilePicture;
    private AsyncGetBusinessProfile asyncGetBusinessProfile;

    private boolean isOwner = false, isFriendsConfirmation = false;
    private String ownerId = "";

    /**
     * Until a location is chosen these stay 0.0 and are sent as the string "0.0".
     */
    private double latitude = 0.0, longitude = 0.0;

    /**
     * Validation runs before the network check, so an offline user still sees field errors first.
     * The request model is built from the views on the calling thread before the task starts.
     */
    private void onClickSave(){
        if (checkValidation()) {
            if(CommonUtils.isNetworkAvailable(getActivity())) {
                new AsyncUpdateProfile(setEnterpriseProfileModelData()).execute();
            } else {
                CommonUtils.dialogWithOk(getActivity(),((MainActivity)getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                        ((MainActivity)getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Checks stop at the first failing field, so the user sees only one dialog per save attempt.
     */
    private boolean checkValidation(){
        boolean isValidate = true;
        if(TextUtils.isEmpty(mBusinessNameEditText.getText().toString().trim())){
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.
                    getTranslateWord(languageId, "Please enter business name."),
                    ((MainActivity)getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
        } else if(TextUtils.isEmpty(mProfileTypeEditText.getText().toString().trim())){
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.
                    getTranslateWord(languageId, "Enter Profile Type"),
                    ((MainActivity)getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
        } else if(TextUtils.isEmpty(mIndustryAutoCmpTextView.getText().toString().trim())){
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.
                            getTranslateWord(languageId, "Please select industry name"),
                    ((MainActivity)getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
        } else if(TextUtils.isEmpty(mCountryAutoCmpTextView.getText().toString().trim())){
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.
                            getTranslateWord(languageId, "Please enter country."),
                    ((MainActivity)getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
        }  else if(countryList != null && countryList.size() > 0 && !countryList.contains(mCountryAutoCmpTextView.getText().toString())){
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.
                            getTranslateWord(languageId, "Please enter valid country."),
                    ((MainActivity)getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
        } else if(TextUtils.isEmpty(mEmailEditText.getText().toString().trim())){
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.
                    getTranslateWord(languageId, "Please enter email address."),
                    ((MainActivity)getActivity()).dbTableLangTranslation.
                            getTranslateWord(languageId, getString(R.string.ok)));
        } else if (!CommonUtils.isEmailValid(mEmailEditText.getText().toString().trim())) {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity)getActivity()).dbTableLangTranslation.
                    getTranslateWord(languageId, "Please enter valid email address."),
                    ((MainActivity)getActivity()).dbTableLangTranslation.
                            getTranslateWord(languageId, getString(R.string.ok)));
        }
        return isValidate;
    }

    /**
     * Builds the save request from the current view contents. The base ids come from the loaded
     * model, so model must be set before saving.
     */
    private ProfileModel setEnterpriseProfileModelData(){
        ProfileModel mProfileModel = new ProfileModel();

        mProfileModel.setEnterpriseId(model.getEnterpriseId());

        mProfileModel.setUserId(loginUserId);

        mProfileModel.setIbnId(model.getIbnId());

        mProfileModel.setImagePath(profilePicturePath);

        mProfileModel.setEnterpriseName(mBusinessNameEditText.getText().toString().trim());
        mProfileModel.setPosition(mPositionEditText.getText().toString().trim());

        mProfileModel.setEmail(mEmailEditText.getText().toString().trim());

        mProfileModel.setProductAndService(mProductEditText.getText().toString().trim());
        mProfileModel.setAbout(mAboutEditText.getText().toString().trim());
        mProfileModel.setPermanentAddress(mAddressEditText.getText().toString().trim());

        mProfileModel.setAddress(mMapLocationTextView.getText().toString().trim());

        mProfileModel.setCountry(mCountryAutoCmpTextView.getText().toString().trim());
        mProfileModel.setRegion(mRegionAutoCmpTextView.getText().toString().trim());

        mProfileModel.setFbPageId(mFacebookPageIdEditText.getText().toString().trim());
        mProfileModel.setQQ(mQQEditText.getText().toString().trim());
        mProfileModel.setWhatsApp(mWhatsAppEditText.getText().toString().trim());
        mProfileModel.setWeChat(mWeChatEditText.getText().toString().trim());
        mProfileModel.setLine(mLineEditText.getText().toString().trim());
        mProfileModel.setMSN(mMsnEditText.getText().toString().trim());
        mProfileModel.setSkype(mSkypeEditText.getText().toString().trim());
        mProfileModel.setYahoo(mYahooEditText.getText().toString().trim());
        mProfileModel.setAIM(mAimEditText.getText().toString().trim());
        mProfileModel.setgTalk(mGTalkEditText.getText().toString().trim());

        mProfileModel.setWebsite(mWebsiteEditText.getText().toString().trim());
        mProfileModel.setFacebook(mFacebookEditText.getText().toString().trim());
        mProfileModel.setTwitter(mTwitterEditText.getText().toString().trim());

        mProfileModel.setPrivacyId(privacyId);
        // String concatenation of a double gives forms such as "1.3521" or "0.0".
        mProfileModel.setLatitude(""+latitude);
        mProfileModel.setLongitude(""+longitude);

        mProfileModel.setFriendsConfirmation(isFriendsConfirmation);

        if(isFindByPhone){
            mProfileModel.setIsAllowPhone("1");
        } else {
            mProfileModel.setIsAllowPhone("0");
        }

        if(isFindByProfileId){
            mProfileModel.setIsAllowProfileId("1");
        } else {
            mProfileModel.setIsAllowProfileId("0");
        }

        // The first true flag wins: static is 1, floating is 2, both is 3, and none set is 4.
        if(isStaticLocation){
            mProfileModel.setProfileSearchStatus(1);
        } else if (isFloatingLocation){
            mProfileModel.setProfileSearchStatus(2);
        } else if(isBothLocation){
            mProfileModel.setProfileSearchStatus(3);
        } else {
            mProfileModel.setProfileSearchStatus(4);
        }

        // Country code and number are joined with "A"
        if(!TextUtils.isEmpty(mMobileNoEditText.getText().toString().trim())){
            // For example, code "65" and number "91234567" become "65A91234567". A code without a
            // number is dropped. An empty code still yields a leading "A".
            mProfileModel.setMobileNo(mMobileCodeEditText.getText().toString().trim()+"A"+mMobileNoEditText.getText().toString().trim());
        }
        if(!TextUtils.isEmpty(mPhoneNoEditText.getText().toString().trim())){
            mProfileModel.setPhoneNo(mPhoneCodeEditText.getText().toString().trim()+"A"+mPhoneNoEditText.getText().toString().trim());
        }
        if(!TextUtils.isEmpty(mFaxNoEditText.getText().toString().trim())){
            mProfileModel.setFaxNo(mFaxCodeEditText.getText().toString().trim()+"A"+mFaxNoEditText.getText().toString().trim());
        }

        // Only the user-defined type sends the typed text, untrimmed. Other types send the stored
        // profileType value.
        if (profileType.equalsIgnoreCase(getString(R.string.param_profile_type_user_define))) {
            mProfileModel.setProfileType(mProfileTypeEditText.getText().toString());
        } else {
            mProfileModel.setProfileType(profileType);
        }

        //Set the Industry ID
        String industryId = "";
        // This is a reverse lookup from display name to key. It needs an exact, untrimmed match
        // against the map values.
        for (Map.Entry<String, String> entry : industryMap.entrySet()) {
            if (entry.getValue().equals(mIndustryAutoCmpTextView.getText().toString())) {
                industryId = entry.getKey();
                break;
            }
        }
        // An unmatched name is sent as free text with id "0". A matched name sends only its id and
        // an empty name.
        if(TextUtils.isEmpty(industryId)){
            mProfileModel.setIndustryName(mIndustryAutoCmpTextView.getText().toString());
            mProfileModel.setIndustryId("0");
        } else {
            mProfileModel.setIndustryId(industryId);
            mProfileModel.setIndustryName("");
        }

        ArrayList<MessengerModel> messengerIdModelList = new ArrayList<>();

        // Rows added at runtime follow the layout's first 5 fixed children
        for(int i = 5; i < mLinkedToLayout.getChildCount(); i++) {
            // Each added row is expected to hold a LinearLayout at index 1. Its child 1 is the
            // name field, whose tag carries the entry id, and its child 2 is the URL field. Any
            // other structure fails these casts.
            String strDynamicLinkedToEditText = ((IBNEditText) ((LinearLayout) ((LinearLayout) mLinkedToLayout.getChildAt(i)).getChildAt(1))
                    .getChildAt(1)).getText().toString();
            String strDynamicLinkedUrlToEditText = ((IBNEditText) ((LinearLayout) ((LinearLayout) mLinkedToLayout.getChildAt(i)).getChildAt(1))
                    .getChildAt(2)).getText().toString();
            String strDynamicLinkedToTag = ((IBNEditText) ((LinearLayout) ((LinearLayout) mLinkedToLayout.getChildAt(i)).getChildAt(1))
                    .getChildAt(1)).getTag().toString();

            // A link row counts as filled if either the name or the URL is set. A blank row that
            // still has a tag is sent as an id-only entry with an empty type.
            if((strDynamicLinkedToEditText != null && !TextUtils.isEmpty(strDynamicLinkedToEditText))
                    || (strDynamicLinkedUrlToEditText != null && !TextUtils.isEmpty(strDynamicLinkedUrlToEditText))) {
                MessengerModel messengerModel = new MessengerModel();
                messengerModel.setImageUrl("");
                messengerModel.setMessenger(strDynamicLinkedToEditText);
                messengerModel.setMessengerUrl(strDynamicLinkedUrlToEditText);
                messengerModel.setId(strDynamicLinkedToTag);
                messengerModel.setType("link");
                messengerModel.setUserId(loginUserId);

                messengerIdModelList.add(messengerModel);

            } else if(strDynamicLinkedToTag != null && !TextUtils.isEmpty(strDynamicLinkedToTag)){
                MessengerModel messengerModel = new MessengerModel();
                messengerModel.setImageUrl("");
                messengerModel.setMessenger("");
                messengerModel.setMessengerUrl("");
                messengerModel.setId(strDynamicLinkedToTag);
                messengerModel.setType("");
                messengerModel.setUserId(loginUserId);

                messengerIdModelList.add(messengerModel);

            }
        }

        // Ids in idLinkedToList that were not collected from the rows are added as id-only
        // entries. In the scan branch an id is appended only when the scan reaches the last entry
        // without a match. If nothing was collected, the inner loop never runs and no id is
        // appended.
        if(idLinkedToList != null && idLinkedToList.size() > 0) {
            // With no added rows there is nothing to match against, so every stored id is
            // appended.
            if(mLinkedToLayout.getChildCount() > 5) {
                for (int i = 0; i < idLinkedToList.size(); i++) {
                    for (int j = 0; j < messengerIdModelList.size(); j++) {
                        // Entries appended during this scan lengthen the list, so later ids are
                        // also compared against the ones just added.
                        if (idLinkedToList.get(i).compareTo(messengerIdModelList.get(j).getId()) == 0) {
                            break;
                        } else if (j == messengerIdModelList.size() - 1) {
                            MessengerModel messengerModel = new MessengerModel();
                            messengerModel.setImageUrl("");
                            messengerModel.setMessenger("");
                            messengerModel.setMessengerUrl("");
                            messengerModel.setId(idLinkedToList.get(i));
                            messengerModel.setType("");
                            messengerModel.setUserId(loginUserId);

                            messengerIdModelList.add(messengerModel);
                        }
                    }
                }
            } else {
                for (int i = 0; i < idLinkedToList.size(); i++) {
                    MessengerModel messengerModel = new MessengerModel();
                    messengerModel.setImageUrl("");
                    messengerModel.setMessenger("");
                    messengerModel.setMessengerUrl("");
                    messengerModel.setId(idLinkedToList.get(i));
                    messengerModel.setType("");
                    messengerModel.setUserId(loginUserId);

                    messengerIdModelList.add(messengerModel);
                }
            }
        }

        // Rows added at runtime follow the layout's first 17 fixed children
        for(int i = 17; i < mMessengerIdLayout.getChildCount(); i++) {
            String strDynamicMessengerIdEditText = ((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i)).getChildAt(1))
                    .getChildAt(1)).getText().toString();
            String strDynamicMessengerIdUrlEditText = ((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i)).getChildAt(1))
                    .getChildAt(2)).getText().toString();
            String strDynamicMessengerIdTag = ((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i)).getChildAt(1))
                    .getChildAt(1)).getTag().toString();

            // Unlike link rows, a messenger row counts as filled only when both the name and the
            // URL are set. A half-filled row with a tag falls through to the id-only entry.
            if((strDynamicMessengerIdEditText != null && !TextUtils.isEmpty(strDynamicMessengerIdEditText))
                    && (strDynamicMessengerIdUrlEditText != null && !TextUtils.isEmpty(strDynamicMessengerIdUrlEditText))) {
                MessengerModel messengerModel = new MessengerModel();
                messengerModel.setImageUrl("");
                messengerModel.setMessenger(strDynamicMessengerIdEditText);
                messengerModel.setMessengerUrl(strDynamicMessengerIdUrlEditText);
                messengerModel.setId(((IBNEditText) ((LinearLayout) ((LinearLayout) mMessengerIdLayout.getChildAt(i)).getChildAt(1))
                        .getChildAt(1)).getTag().toString());
                messengerModel.setType("messenger");
                messengerModel.setUserId(loginUserId);

                messengerIdModelList.add(messengerModel);
            } else if(strDynamicMessengerIdTag != null && !TextUtils.isEmpty(strDynamicMessengerIdTag)){
                MessengerModel messengerModel = new MessengerModel();
                messengerModel.setImageUrl("");
                messengerModel.setMessenger("");
                messengerModel.setMessengerUrl("");
                messengerModel.setId(strDynamicMessengerIdTag);
                messengerModel.setType("");
                messengerModel.setUserId(loginUserId);

                messengerIdModelList.add(messengerModel);
            }
        }

        // This applies the same reconciliation as for links, using idMessengerIdList and the 17
        // fixed children.
        if(idMessengerIdList != null && idMessengerIdList.size() > 0) {
            if ((mMessengerIdLayout.getChildCount() > 17)){
                for(int i = 0; i < idMessengerIdList.size(); i++){
                    for(int j = 0; j < messengerIdModelList.size(); j++){
                        if(idMessengerIdList.get(i).compareTo(messengerIdModelList.get(j).getId()) == 0) {
                            break;
                        } else if(j == messengerIdModelList.size() - 1){
                            MessengerModel messengerModel = new MessengerModel();
                            messengerModel.setImageUrl("");
                            messengerModel.setMessenger("");
                            messengerModel.setMessengerUrl("");
                            messengerModel.setId(idMessengerIdList.get(i));
                            messengerModel.setType("");
                            messengerModel.setUserId(loginUserId);

                            messengerIdModelList.add(messengerModel);
                        }
                    }
                }
            } else {
                for(int i = 0; i < idMessengerIdList.size(); i++){
                    MessengerModel messengerModel = new MessengerModel();
                    messengerModel.setImageUrl("");
                    messengerModel.setMessenger("");
                    messengerModel.setMessengerUrl("");
                    messengerModel.setId(idMessengerIdList.get(i));
                    messengerModel.setType("");
                    messengerModel.setUserId(loginUserId);

                    messengerIdModelList.add(messengerModel);
                }
            }
        }

        // Links and messengers go into one list, told apart by type: "link", "messenger", or empty
        // for id-only entries.
        mProfileModel.setMessengerIdArrayList(messengerIdModelList);

        return mProfileModel;
    }

    /**
     * A newly constructed task is always PENDING, so each online call executes a fresh removal
     * task.
     */
    private void apiCallForRemoveProfile() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncRemoveProfilePicture = new AsyncRemoveProfilePicture();
            if (asyncRemoveProfilePicture.getStatus() == AsyncTask.Status.FINISHED) {
                asyncRemoveProfilePicture = new AsyncRemoveProfilePicture();
                asyncRemoveProfilePicture.execute();
            } else if (asyncRemoveProfilePicture.getStatus() == AsyncTask.Status.PENDING) {
                asyncRemoveProfilePicture.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Online, the profile is fetched by AsyncGetBusinessProfile. Offline, a no-internet dialog is
     * shown and the cached profile for enterpriseId is loaded instead.
     */
    private void apiCallForBusinessProfile() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            asyncGetBusinessProfile = new AsyncGetBusinessProfile();
            if (asyncGetBusinessProfile.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetBusinessProfile = new AsyncGetBusinessProfile();
                asyncGetBusinessProfile.execute();
            } else if (asyncGetBusinessProfile.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetBusinessProfile.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId, getString(R.string.ok)));
            // If nothing is cached, model keeps any earlier value, and the view is filled from
            // that value if it is not null.
            JSONObject jsonObject = ((MainActivity) getActivity()).dbTableBusinessProfile.getBusinessProfile(enterpriseId);
            if (jsonObject != null) {
                model = generateModelFromJson(jsonObject);
            }
            if (model != null) {
                // isOwner is only ever set to true here, never cleared, so an earlier owner match
                // persists across calls.
                if (loginUserId.equals(model.getUserId())) {
                    isOwner = true;
                }
                ownerId = model.getUserId();
                // An owner who is not a paid user gets the membership dialog, and the view is not
                // filled. Other users get the view meant for them.
                if (isOwner) {
                    if (Preferences.getPreference_boolean(getActivity(),
                            getString(R.string.pref_key_is_paid_user))) {
                        setDataToView();
                    } else {
                        CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation
                                        .getTranslateWord(languageId, getString(R.string.alert_membership)),
                                ((MainActivity) getActivity()).dbTableLangTranslation
                                        .getTranslateWord(languageId, getString(R.string.ok)));
                    }
                } else {
                    setDataToViewForOtherUser();
                }
            }
        }
    }

}
