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

/**
 * Shows a business profile; its view is built once and reused across view recreation.
 */
public class BusinessProfileFragment extends Fragment {

    /**
     * Kept on the fragment instance, so a later onCreateView returns the same view and skips setup
     * and the network request.
     */
    private View rootView;

    //ImageView
    private ImageView
            mMainImageView,
            mOwnerImageView,
            mSingleMainImageView,
            mAddLinkedToImageView,
            mAddMessengerIdImageView,
            mBusinessInfoTitleImageView,
            mPrivacyTitleImageView,
            mLinkedToTitleImageView,
            mMessengerIdTitleImageView,
            mMoreInformationTitleImageView,
            mProfileTypeImageView;


    //TextView
    private TextView
            mQrCodeTextView,
            mBusinessInfoTitleTextView,
            mPrivacyTitleTextView,
            mLinkedToTitleTextView,
            mMessengerIdTitleTextView,
            mMoreInformationTitleTextView,
            mAssociatedNetworksTagTextView,
            mNetworkTransferReqTagTextView,
            mConnectionsTagTextView,
            mReferralReceivedTextView,
            mReferralClosedTextView,
            mSaveTextView, mDeleteTextView,
            mAcceptTextView,
            mRejectTextView,
            mCancelTextView,
            mConnectTextView,
            mDisconnectTextView,
            mMapLocationTextView;



    //Spinners
    private Spinner mAccessibilitySpinner, mProfileTypeSpinner;

    //CheckBox
    private CheckBox mFriendConfirmationCheckBox;

    // Detach all listeners while the fragment is paused
    @Override
    public void onPause() {
        super.onPause();
        // Every view field must be assigned before the first pause, or this throws
        // NullPointerException.
        mFriendConfirmationCheckBox.setOnCheckedChangeListener(null);
        mMapLocationTextView.setOnClickListener(null);
        mProfileTypeImageView.setOnClickListener(null);
        mProfileTypeSpinner.setOnItemSelectedListener(null);
        mQrCodeTextView.setOnClickListener(null);
        mMainImageView.setOnClickListener(null);
        mOwnerImageView.setOnClickListener(null);
        mSingleMainImageView.setOnClickListener(null);
        mAccessibilitySpinner.setOnItemSelectedListener(null);
        mAddLinkedToImageView.setOnClickListener(null);
        mAddMessengerIdImageView.setOnClickListener(null);
        mBusinessInfoTitleTextView.setOnClickListener(null);
        mPrivacyTitleTextView.setOnClickListener(null);
        mLinkedToTitleTextView.setOnClickListener(null);
        mMessengerIdTitleTextView.setOnClickListener(null);
        mMoreInformationTitleTextView.setOnClickListener(null);
        mBusinessInfoTitleImageView.setOnClickListener(null);
        mPrivacyTitleImageView.setOnClickListener(null);
        mLinkedToTitleImageView.setOnClickListener(null);
        mMessengerIdTitleImageView.setOnClickListener(null);
        mMoreInformationTitleImageView.setOnClickListener(null);
        mAssociatedNetworksTagTextView.setOnClickListener(null);
        mNetworkTransferReqTagTextView.setOnClickListener(null);
        mConnectionsTagTextView.setOnClickListener(null);
        mReferralReceivedTextView.setOnClickListener(null);
        mReferralClosedTextView.setOnClickListener(null);
        mSaveTextView.setOnClickListener(null);
        mDeleteTextView.setOnClickListener(null);
        mAcceptTextView.setOnClickListener(null);
        mRejectTextView.setOnClickListener(null);
        mCancelTextView.setOnClickListener(null);
        mConnectTextView.setOnClickListener(null);
        mDisconnectTextView.setOnClickListener(null);
    }

    /**
     * Reloads by repeating the same request made on first view creation.
     */
    private void pageRefresh() {
        apiCallForBusinessProfile();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Reuse the existing view: detach it from its old parent first
        if (rootView != null) {
            // On reuse the view may still belong to the previous container, and adding a view that
            // already has a parent throws IllegalStateException, so it is removed first.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else if (rootView == null) {

            ((MainActivity) getActivity()).onDetachPreviousFragment();
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_business_profile, container, false);

            // resize layout when the virtual keyboard is shown
            AndroidBug5497Workaround.assistActivity(getActivity());
            init();
            setLanguageText();
            setThemeColor();
            setCountryAdapter();
            setIndustryAdapter();
            apiCallForBusinessProfile();

        }
        return rootView;
    }

}
