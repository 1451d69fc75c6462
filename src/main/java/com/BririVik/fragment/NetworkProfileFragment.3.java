package com.BririVik.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.Global;

/**
 * Keeps one inflated view for the fragment's lifetime, so later onCreateView calls return the same
 * view with its state instead of building a new one.
 */
public class NetworkProfileFragment extends Fragment {
    private View rootView;
    private ImageView mMainImageView,mOwnerImageView;
    private ImageView mSingleMainImageView;
    private Spinner mAccessibilitySpinner;
    private ImageView mAddMessengerIdImageView,mAddLinkedToImageView;

    private TextView mNetworkInfoTitleTextView,mPrivacyTitleTextView;
    private TextView mLinkedToTitleTextView,mMessengerIdTitleTextView;
    private TextView mMoreInformationTitleTextView;
    private ImageView mNetworkInfoTitleImageView,mPrivacyTitleImageView;
    private ImageView mLinkedToTitleImageView,mMessengerIdTitleImageView;
    private ImageView mMoreInformationTitleImageView;
    private TextView mNetworkMembersTagTextView,mNetworkTransferReqTagTextView,mConnectionsTagTextView;
    private TextView mReferralReceivedTextView,mReferralClosedTextView;
    private TextView mAcceptTextView,mRejectTextView,mCancelTextView,mConnectTextView,mDisconnectTextView,mSaveTextView,mDeleteTextView;

    private TextView mQrCodeTextView;
    private TextView mMapLocationTextView;
    private CheckBox mFriendConfirmationCheckBox;
    private Spinner mNetworkAdminSpinner;

    @Override
    public void onPause() {
        super.onPause();
        // Every field here must already be set by init(), or onPause throws a
        // NullPointerException. Reusing the cached view skips init(), so these listeners must be
        // re-registered outside that path.
        mFriendConfirmationCheckBox.setOnCheckedChangeListener(null);
        mMapLocationTextView.setOnClickListener(null);
        mNetworkAdminSpinner.setOnItemSelectedListener(null);

        mQrCodeTextView.setOnClickListener(null);
        mMainImageView.setOnClickListener(null);

        mOwnerImageView.setOnClickListener(null);
        mSingleMainImageView.setOnClickListener(null);

        mAccessibilitySpinner.setOnItemSelectedListener(null);

        mAddLinkedToImageView.setOnClickListener(null);
        mAddMessengerIdImageView.setOnClickListener(null);

        mNetworkInfoTitleTextView.setOnClickListener(null);
        mPrivacyTitleTextView.setOnClickListener(null);
        mLinkedToTitleTextView.setOnClickListener(null);
        mMessengerIdTitleTextView.setOnClickListener(null);
        mMoreInformationTitleTextView.setOnClickListener(null);
        mNetworkInfoTitleImageView.setOnClickListener(null);
        mPrivacyTitleImageView.setOnClickListener(null);
        mLinkedToTitleImageView.setOnClickListener(null);
        mMessengerIdTitleImageView.setOnClickListener(null);
        mMoreInformationTitleImageView.setOnClickListener(null);

        mNetworkMembersTagTextView.setOnClickListener(null);
        mNetworkTransferReqTagTextView.setOnClickListener(null);
        mConnectionsTagTextView.setOnClickListener(null);

        mReferralReceivedTextView.setOnClickListener(null);
        mReferralClosedTextView.setOnClickListener(null);
        mAcceptTextView.setOnClickListener(null);
        mRejectTextView.setOnClickListener(null);
        mCancelTextView.setOnClickListener(null);
        mConnectTextView.setOnClickListener(null);
        mDisconnectTextView.setOnClickListener(null);
        mSaveTextView.setOnClickListener(null);
        mDeleteTextView.setOnClickListener(null);
    }

    /**
     * Repeats the enterprise list request made on first inflation.
     */
    private void pageRefresh() {
        apiCallForGetEnterpriseList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuse the cached view, detaching it from its previous parent first
        if (rootView != null) {
            // A view can have only one parent, and adding one that is still attached throws
            // IllegalStateException, so the reused view is detached first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // attachToRoot is false because the container adds the returned view itself.
            rootView = inflater.inflate(R.layout.fragment_network_profile, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());
            Global.IsNetworkProfileFragmentOneRefresh = false;
            // Everything from here runs only on the first inflation.
            init();
            setLanguageText();
            setThemeColor();
            setCountryAdapter();
            setIndustryAdapter();
            apiCallForGetEnterpriseList();
        }
        return rootView;
    }
}
