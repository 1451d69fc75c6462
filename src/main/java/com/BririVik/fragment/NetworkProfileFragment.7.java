package com.BririVik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;

// Click handlers that open the screens reachable from a network profile.
public class NetworkProfileFragment extends Fragment {
    private Bundle bundle;

    /**
     * Read only by onClickTransferNetwork.
     */
    private String enterpriseId = "";

    /**
     * Decides the isJoinedNetwork value handed to NetworkMembersFragment.
     */
    private boolean isOwner = false;

    private ProfileModel model;

    /**
     * Language passed to dbTableLangTranslation for every dialog text and for the Help title.
     */
    private String languageId = "";

    /**
     * Opens the monitoring screen for this network, passing the profile as type "NETWORK".
     */
    private void onClickMonitoringMe() {
        // When checkOfflineActions returns false, this handler does nothing, not even the
        // no-internet dialog. Only this handler, onClickTransferNetwork and onClickAddMember are
        // gated this way.
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                // The refresh flag is raised only on the path that commits the transaction. The
                // offline branch leaves it unchanged.
                Global.IsNetworkProfileFragmentOneRefresh = true;
                Fragment fragment = new MonitoringMeFragment();
                // This local bundle shadows the field of the same name, so the field is not
                // touched here.
                Bundle bundle = new Bundle();
                // model has no initial value and is dereferenced here. It must be assigned before
                // any handler that reads it runs, or this throws NullPointerException.
                bundle.putString("profileId", model.getcId());
                bundle.putString("name", model.getNetworkName());
                bundle.putString("imagePath", model.getImagePath());
                // The keys "profileId" and "profileType" are literals here, while other handlers
                // take their keys from string resources. The target screen must read exactly these
                // strings.
                bundle.putString("profileType", "NETWORK");
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                // add keeps this profile fragment in the container underneath instead of replacing
                // it. addToBackStack then lets Back drop the new screen and show the profile
                // again.
                fragmentTransaction.add(R.id.container_body,
                        fragment);
                // Every handler pushes its entry under this same class name, so entries from
                // different handlers cannot be told apart by name when popping.
                fragmentTransaction.addToBackStack(backStateName);
                // commit throws IllegalStateException once the activity has saved its state. These
                // handlers must only run while the fragment is attached and in the foreground.
                fragmentTransaction.commit();
            } else {
                // show no internet dialog
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId,
                                        getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId,
                                        getString(R.string.ok)));
            }
        }
    }

    /**
     * Opens MyWallFragment as if reached from search, for this network's id. No refresh flag is
     * set here.
     */
    private void onClickAddToRadar() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new MyWallFragment();
            Bundle bundle = new Bundle();
            // The keys come from string resources, so MyWallFragment must look them up through the
            // same resource ids.
            bundle.putBoolean(getResources().getString(R.string.param_my_wall_is_from_search), true);
            bundle.putString(getResources().getString(R.string.param_connection_type), "NETWORK");
            bundle.putString(getResources().getString(R.string.param_profile_id), networkId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager

                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // show no internet dialog
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.ok)));
        }
    }

    /**
     * Opens the pending transfer requests for this network. Unlike onClickTransferNetwork, there
     * is no checkOfflineActions gate.
     */
    private void onClickNetworkTransferRequest() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Global.IsNetworkProfileFragmentOneRefresh = true;
            Fragment fragment = new NetworkTransferPendingRequestFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_network_id),
                    model.getcId());
            bundle.putString(getString(R.string.intent_network_name),
                    model.getNetworkName());
            bundle.putString(getString(R.string.intent_image_path),
                    model.getImagePath());
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager

                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);

            fragmentTransaction.addToBackStack(backStateName);

            fragmentTransaction.commit();
        } else {
            // show no internet dialog
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.ok)));
        }
    }

    /**
     * Opens the transfer screen with the enterprise and network ids, behind both the
     * offline-actions gate and the connectivity check.
     */
    private void onClickTransferNetwork() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Global.IsNetworkProfileFragmentOneRefresh = true;
                Fragment fragment = new TransferNetworkFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_enterprise_id),
                        enterpriseId);
                // The id comes from networkId, but the name and image come from model. Both must
                // describe the same network, or the transfer screen shows one network and acts on
                // another.
                bundle.putString(getString(R.string.intent_network_id),
                        networkId);
                bundle.putString(getString(R.string.intent_network_name),
                        model.getNetworkName());
                bundle.putString(getString(R.string.intent_image_path),
                        model.getImagePath());
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.add(R.id.container_body,
                        fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                // show no internet dialog
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId,
                                        getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId,
                                        getString(R.string.ok)));
            }
        }
    }

    /**
     * Opens the member invitation screen, behind both the offline-actions gate and the
     * connectivity check.
     */
    private void onClickAddMember() {
        if (CommonUtils.checkOfflineActions(getActivity())) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                Global.IsNetworkProfileFragmentOneRefresh = true;
                Fragment fragment = new InviteMemberInNetworkFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getString(R.string.intent_network_id),
                        networkId);
                bundle.putString(getString(R.string.intent_network_name),
                        model.getNetworkName());
                bundle.putString(getString(R.string.intent_image_path),
                        model.getImagePath());
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.add(R.id.container_body,
                        fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                // show no internet dialog
                CommonUtils.dialogWithOk(
                        getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId,
                                        getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId,
                                        getString(R.string.ok)));
            }
        }
    }

    /**
     * Opens the network gallery online, or offline when a stored copy exists. Otherwise it shows
     * the no-internet dialog.
     */
    private void onClickViewGallery() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new NetworkGalleryFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getActivity().getString(R.string.intent_network_id), networkId);
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body,
                    fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // This is the offline fallback. The gallery still opens when a stored copy exists for
            // networkId. Keep this transaction identical to the online branch so Back behaves the
            // same either way.
            boolean isSaved = ((MainActivity) getActivity()).dbTableNetworkGallery.isGalleryAvailable(networkId);
            // offline, but the network gallery is stored locally
            if (isSaved) {
                Fragment fragment = new NetworkGalleryFragment();
                Bundle bundle = new Bundle();
                bundle.putString(getActivity().getString(R.string.intent_network_id), networkId);
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.add(R.id.container_body,
                        fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                // show no internet dialog
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getActivity().getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation
                                .getTranslateWord(languageId, getActivity().getString(R.string.ok)));
            }
        }
    }

    /**
     * Opens the action timeline for this network as profile type "NETWORK".
     */
    private void onClickProfileActionLog() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new TimelineInFollowingFragment();
            Bundle bundle = new Bundle();
            bundle.putString("profileId", networkId);
            bundle.putString("profileType", "NETWORK");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body,
                    fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // show no internet dialog
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getActivity().getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getActivity().getString(R.string.ok)));
        }
    }

    /**
     * Opens the block list for this network as profile type "NETWORK".
     */
    private void onClickViewBlockList() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new BlockListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("profileId", networkId);
            bundle.putString("profileType", "NETWORK");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager

                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // show no internet dialog
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getActivity().getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getActivity().getString(R.string.ok)));
        }
    }

    /**
     * Opens the member list, telling it from isOwner whether the viewer counts as joined.
     */
    private void onClickNetworkMembers() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Global.IsNetworkProfileFragmentOneRefresh = true;
            Fragment fragment = new NetworkMembersFragment();
            Bundle bundle = new Bundle();
            // isJoinedNetwork is the inverse of isOwner, so owners get "false" and everyone else
            // "true". It travels as text rather than a boolean, so NetworkMembersFragment has to
            // read it as a String and compare the text.
            if (isOwner) {
                bundle.putString("isJoinedNetwork", "false");
            } else {
                bundle.putString("isJoinedNetwork", "true");
            }
            // The id here comes from model.getcId(), not networkId, and the IBN id is passed as
            // well.
            bundle.putString(getString(R.string.intent_network_id),
                    model.getcId());
            bundle.putString(getString(R.string.intent_network_name),
                    model.getNetworkName());
            bundle.putString(getString(R.string.intent_ibn_id),
                    model.getNetworkIbnId());
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body,
                    fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // show no internet dialog
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.ok)));
        }
    }

    /**
     * Opens the connections list for this network.
     */
    private void onClickConnections() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Global.IsNetworkProfileFragmentOneRefresh = true;
            Fragment fragment = new NetworkConnectionsFragment();
            Bundle bundle = new Bundle();
            bundle.putString(getString(R.string.intent_network_id),
                    model.getcId());
            bundle.putString(getString(R.string.intent_network_name),
                    model.getNetworkName());
            bundle.putString(getString(R.string.intent_image_path),
                    model.getImagePath());
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body,
                    fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // show no internet dialog
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.ok)));
        }
    }

    /**
     * Sent by onClickAddToRadar, onClickTransferNetwork, onClickAddMember, onClickViewGallery,
     * onClickProfileActionLog and onClickViewBlockList, and used for the stored-gallery lookup.
     * The remaining handlers use model.getcId() instead.
     */
    private String networkId = "";

    /**
     * Opens MyBusinessFragment marked as coming from another network's profile, but only for paid
     * users.
     */
    private void onClickConnectedToMyBusiness() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // Connectivity is checked before the paid-user preference. An offline user always gets
            // the no-internet dialog, and the membership dialog can only appear while online.
            if (Preferences.getPreference_boolean(getActivity(),
                    getString(R.string.pref_key_is_paid_user))) {
                Global.IsNetworkProfileFragmentOneRefresh = true;
                Fragment fragment = new MyBusinessFragment();
                Bundle bundle = new Bundle();
                // "from" is a literal key whose value tells MyBusinessFragment where it was opened
                // from.
                bundle.putString("from", "otherNetworkProfile");
                bundle.putString(getString(R.string.intent_network_id),
                        model.getcId());
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = getActivity()
                        .getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager
                        .beginTransaction();
                fragmentTransaction.add(R.id.container_body,
                        fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                // The cast requires the host activity to be MainActivity; any other host throws
                // ClassCastException. This dialog is reached only when online and the paid-user
                // preference is false.
                CommonUtils
                        .dialogWithOk(
                                getActivity(),
                                ((MainActivity) getActivity()).dbTableLangTranslation
                                        .getTranslateWord(
                                                languageId,
                                                getString(R.string.alert_membership)),
                                ((MainActivity) getActivity()).dbTableLangTranslation
                                        .getTranslateWord(languageId,
                                                getString(R.string.ok)));
            }
        } else {
            // show no internet dialog
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.ok)));
        }
    }

    /**
     * Opens the network referral list with the id, name, image, country and IBN id from model.
     */
    private void onClickReferral() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Global.IsNetworkProfileFragmentOneRefresh = true;
            Fragment fragment = new ReferralListFragment();
            Bundle bundle = new Bundle();
            bundle.putString("title", "Network Referral");
            bundle.putString(getString(R.string.intent_referral_type), "network");
            bundle.putString(getString(R.string.intent_network_id), model.getcId());
            bundle.putString(getString(R.string.intent_network_name), model.getNetworkName());
            bundle.putString(getString(R.string.intent_image_path), model.getImagePath());
            // The location sent here is model.getCountry().
            bundle.putString(getString(R.string.intent_location), model
                    .getCountry());
            bundle.putString(getString(R.string.intent_ibn_id),
                    model.getNetworkIbnId());
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // This is the same no-internet dialog as the other handlers, again translated through
            // languageId.
            CommonUtils
                    .dialogWithOk(
                            getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId,
                                            getString(R.string.alert_no_internet)),
                            ((MainActivity) getActivity()).dbTableLangTranslation
                                    .getTranslateWord(languageId,
                                            getString(R.string.ok)));
        }
    }

    /**
     * Opens the help page for the network profile with the icon flag set.
     */
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            // "type" selects the help content, and "isIcon" is passed as the text "yes", not as a
            // boolean.
            bundle.putString("type", "profile_network");
            // The title goes through dbTableLangTranslation with languageId, so it follows the
            // same language as the dialog texts.
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);
            String backStateName = this.getClass().getName();
            FragmentManager fragmentManager = getActivity()
                    .getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager
                    .beginTransaction();
            fragmentTransaction.add(R.id.container_body,
                    fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // show no internet dialog
            CommonUtils.dialogWithOk(
                    getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation
                            .getTranslateWord(languageId,
                                    getString(R.string.ok)));
        }
    }

}
