package com.BririVik.fragment;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;

public class BusinessProfileFragment extends Fragment {
    /**
     * Holds the profile data used by the referral, associated networks, transfer request,
     * connections and monitoring screens. It is null until assigned.
     */
    private ProfileModel model;
    private String languageId = "";
    private Bundle bundle;
    /**
     * Stays empty until set. It is passed as is to the gallery, action log, block list and network
     * screens, and is used as the cache key for the offline gallery check.
     */
    private String enterpriseId = "";
    /**
     * Only decides whether the add buttons show in the linked-to and messenger-id sections. The
     * default false keeps them hidden.
     */
    private boolean isOwner = false;
    private ImageView mBusinessInfoTitleImageView, mMessengerIdTitleImageView, mLinkedToTitleImageView, mMoreInformationTitleImageView, mPrivacyTitleImageView, mAddLinkedToImageView, mAddMessengerIdImageView;
    private LinearLayout mBusinessInfoLayout, mMessengerIdLayout, mLinkedToLayout, mMoreInformationLayout, mPrivacyLayout;

    /**
     * Online, the gallery always opens. Offline, it opens only when a locally stored gallery
     * exists for enterpriseId; otherwise the translated no-internet alert is shown.
     */
    private void onClickViewGallery() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new BusinessGalleryFragment();
            // This local Bundle shadows the field of the same name; the field is not changed here.
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_enterprise_id), enterpriseId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // add is used rather than replace, so this fragment and its views stay in
            // container_body under the new screen. Back pops the entry named after this class and
            // returns here with the sections as the user left them.
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // Offline: open the gallery only if it is cached locally
            if (((MainActivity) getActivity()).dbTableBusinessGallery.isGalleryAvailable(enterpriseId)) {
                // This transaction matches the online branch. Keep the two in step so a cached
                // gallery opens the same way offline as online.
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
                // The cast requires the host activity to be MainActivity. Both the alert text and
                // the button label are translated through its table for languageId.
                CommonUtils.dialogWithOk(getActivity(), (((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet))), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            }
        }

    }

    private void onClickProfileActionLog() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new TimelineInFollowingFragment();
            Bundle bundle = new Bundle();
            // These keys are plain literals, while the gallery and referral screens use string
            // resource keys. The receiving fragment must read exactly these names.
            bundle.putString("profileId", enterpriseId);
            bundle.putString("profileType", "BUSINESS");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), (((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet))), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }

    /**
     * The block list is opened for this business, with profileType BUSINESS, so the same screen
     * can serve other profile types.
     */
    private void onClickViewBlockList() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new BlockListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("profileId", enterpriseId);
            bundle.putString("profileType", "BUSINESS");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            CommonUtils.dialogWithOk(getActivity(), (((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet))), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getActivity().getString(R.string.ok)));
        }
    }

    /**
     * Accordion behaviour: opening one section hides the other four and both add buttons, so at
     * most one section is open at a time.
     */
    private void businessInfoVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        mAddMessengerIdImageView.setVisibility(View.GONE);
        mBusinessInfoLayout.setVisibility(View.VISIBLE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    /**
     * Collapses every section, not only business info. The add buttons keep whatever visibility
     * they had.
     */
    private void businessInfoInVisible() {
        mBusinessInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    private void privacyVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        mAddMessengerIdImageView.setVisibility(View.GONE);
        mBusinessInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.VISIBLE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    private void privacyInVisible() {
        mBusinessInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    /**
     * Same shape as the other opening helpers, except the add-linked button appears only when
     * isOwner is true.
     */
    private void linkedToVisible() {
        mAddMessengerIdImageView.setVisibility(View.GONE);
        if (isOwner) {
            mAddLinkedToImageView.setVisibility(View.VISIBLE);
        } else {
            mAddLinkedToImageView.setVisibility(View.GONE);
        }
        mBusinessInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.VISIBLE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    /**
     * Also hides the add-linked button, so it does not stay visible once its section closes.
     */
    private void linkedToInVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        mBusinessInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    /**
     * Mirrors linkedToVisible: the add-messenger button appears only for the owner, and the
     * add-linked button is always hidden.
     */
    private void messengerIdVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        if (isOwner) {
            mAddMessengerIdImageView.setVisibility(View.VISIBLE);
        } else {
            mAddMessengerIdImageView.setVisibility(View.GONE);
        }
        mBusinessInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.VISIBLE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    /**
     * Hides the add-messenger button along with the sections it closes.
     */
    private void messengerIdInVisible() {
        mAddMessengerIdImageView.setVisibility(View.GONE);
        mBusinessInfoLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    private void moreInfoVisible() {
        mAddLinkedToImageView.setVisibility(View.GONE);
        mAddMessengerIdImageView.setVisibility(View.GONE);
        mBusinessInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.VISIBLE);
    }

    private void moreInfoInVisible() {
        mBusinessInfoLayout.setVisibility(View.GONE);
        mPrivacyLayout.setVisibility(View.GONE);
        mLinkedToLayout.setVisibility(View.GONE);
        mMessengerIdLayout.setVisibility(View.GONE);
        mMoreInformationLayout.setVisibility(View.GONE);
    }

    private void onClickReferral() {

        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // This flag is raised only on the referral, associated networks, transfer request,
            // network tag, connections and monitoring paths. Gallery, action log, block list and
            // help leave it as it is.
            Global.IsBusinessProfileFragmentOneRefresh = true;
            Fragment fragment = new ReferralListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", "Business Referral");
            bundle.putString(getString(R.string.intent_referral_type), "business");
            // These arguments come from model, not from enterpriseId. model must be assigned
            // before this runs, or the first getter throws a NullPointerException.
            bundle.putString(getString(R.string.intent_enterprise_id), model.getEnterpriseId());
            bundle.putString(getString(R.string.intent_enterprise_name), model.getEnterpriseName());
            bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
            bundle.putString(getString(R.string.intent_location), model.getCountry());
            bundle.putString(getString(R.string.intent_ibn_id), model.getIbnId());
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

    private void onClickAssociatedNetworks() {

        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Global.IsBusinessProfileFragmentOneRefresh = true;
            Fragment fragment = new AssociatedNetworksFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_enterprise_id), model.getEnterpriseId());
            bundle.putString(getString(R.string.intent_enterprise_name), model.getEnterpriseName());
            bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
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

    private void onClickNetworkTransferRequest() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Global.IsBusinessProfileFragmentOneRefresh = true;
            Fragment fragment = new NetworkTransferRequestFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_enterprise_id), model.getEnterpriseId());
            bundle.putString(getString(R.string.intent_enterprise_name), model.getEnterpriseName());
            bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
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

    /**
     * Opens the networks of this business from the viewer's side, tagged from otherBusiness, and
     * keyed by enterpriseId rather than model.
     */
    private void onClickNetworkTag() {
        // The network check comes before the paid check, so an unpaid member who is offline sees
        // the no-internet alert, not the membership alert.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Only paid members may view the networks of another business
            if (Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_paid_user))) {
                Global.IsBusinessProfileFragmentOneRefresh = true;
                Fragment fragment = new NetworksFragment();
                Bundle bundle = new Bundle();
                bundle.putString("from", "otherBusiness");
                bundle.putString("businessId", enterpriseId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_membership)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }

        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }

    }

    private void onClickConnections() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Global.IsBusinessProfileFragmentOneRefresh = true;
            Fragment fragment = new BusinessConnectionsFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_enterprise_id), model.getEnterpriseId());
            bundle.putString(getString(R.string.intent_enterprise_name), model.getEnterpriseName());
            bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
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

    /**
     * Help always opens with type profile_business. The title is translated before it is passed,
     * so the help screen receives display text rather than a key.
     */
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            bundle.putString("type", "profile_business");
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

    /**
     * Monitoring passes profileId, name and imagePath from model under literal keys, not string
     * resource keys.
     */
    private void onClickMonitoringMe() {
        // checkOfflineActions must pass before anything else happens. When it returns false this
        // method does nothing further and shows no dialog of its own.
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Global.IsBusinessProfileFragmentOneRefresh = true;
                Fragment fragment = new MonitoringMeFragment();
                Bundle bundle = new Bundle();
                bundle.putString("profileId", model.getEnterpriseId());
                bundle.putString("name", model.getEnterpriseName());
                bundle.putString("imagePath", model.getImagePath());
                bundle.putString("profileType", "BUSINESS");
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
    }

    private void onClickBusinessInfo() {
        // Toggles on the current visibility, so a second tap on an open section leaves every
        // section closed. All five arrows are reset each time, so only the open section shows the
        // up arrow.
        if (mBusinessInfoLayout.getVisibility() == View.VISIBLE) {
            businessInfoInVisible();
            mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        } else {
            businessInfoVisible();
            mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
    }

    private void onClickPrivacy() {
        // Same toggle as business info. Opening privacy closes business info and the other
        // sections, and gives privacy the only up arrow.
        if (mPrivacyLayout.getVisibility() == View.VISIBLE) {
            privacyInVisible();
            mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        } else {
            privacyVisible();
            mBusinessInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
            mLinkedToTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMessengerIdTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mMoreInformationTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
    }

}
