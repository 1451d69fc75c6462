/*
 * Builds and submits a form for creating a group from a name, country, region, about text,
 * interest, a privacy choice, two on/off flags and an optional picture. onCreateView inflates the
 * layout only once and keeps it in rootView, so later calls re-attach the same views with their
 * entered values. onResume attaches the listeners and onPause removes most of them. A picture
 * passes from a choice dialog through a permission check, then the camera or the gallery, then a
 * temporary file and a crop activity, and ends as a rounded bitmap whose path is stored in the
 * image view's tag. Saving validates the fields, builds a ProfileModel and sends it in an
 * AsyncTask, then shows a dialog chosen by the result code.
 */
package com.BririVik.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.PrivacySpinnerAdapter;
import com.BririVik.cropimage.CropImage;
import com.BririVik.model.PrivacyModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSAddOrEditGroup;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class AddNewGroupFragment extends Fragment {

    /**
     * Inflated layout kept for the life of the fragment. onCreateView returns it again instead of
     * inflating anew, so typed text and the chosen picture survive the fragment being re-attached.
     */
    private View rootView;
    /**
     * Both are read from preferences in init. themeId is appended to drawable names to pick themed
     * icons, and themeColor tints the save bar and the menu button.
     */
    private int themeId, themeColor;
    /**
     * Passed to every translation lookup. It stays empty until init reads the stored language.
     */
    private String languageId = "";
    private ImageView mMainImageView, mGroupInfoTitleImageView, mPrivacyTitleImageView;
    private TextView mGroupNameTagTextView, mCountryTagTextView, mRegionTagTextView, mAboutTagTextView, mInterestTagTextView, mFriendConfirmationTagTextView, mAccessibilityTagTextView;
    private TextView mFindMeByTagTextView, mFindByProfileIdTagTextView, mSaveTextView;
    private LinearLayout mGroupInfoLayout, mPrivacyLayout;
    private Spinner mAccessibilitySpinner;
    private TextView mGroupInfoTitleTextView, mPrivacyTitleTextView;
    private AutoCompleteTextView mCountryAutoCmpTextView, mRegionAutoCmpTextView;
    private EditText mGroupNameEditText, mAboutEditText, mInterestEditText;
    private CheckBox mFriendConfirmationCheckBox, mFindByProfileIdCheckBox;
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;
    /**
     * Resource id of the themed "checked" drawable, resolved by name in init. The checkbox
     * listeners reuse it whenever a flag turns back on.
     */
    private int id_img_check;
    /**
     * Destination file for the picked or captured image. openGallery or openCamera replaces it
     * before launching the external activity, and onActivityResult and startCropImage read it when
     * results come back.
     */
    private File mFileTemp;
    /**
     * Path string naming the same file as mFileTemp. It reaches the image view's tag only after a
     * crop succeeds, and onClickRemove clears it.
     */
    private String profilePicturePath = "";
    private ArrayList<PrivacyModel> privacyModelList;
    private ProgressDialog progressDialog;
    /**
     * Privacy id sent on save. It is "2" until the spinner reports a selection, which replaces it
     * with the tag of the displayed row.
     */
    private String privacyId = "2";
    /**
     * Passed with the server's group JSON to the local group table after a successful save.
     * Nothing in this fragment assigns it, so it stays empty.
     */
    private String groupId = "";
    /**
     * Both start true, matching the checked drawables that init applies. The checkbox listeners
     * flip them, and setGroupProfileModelData reads them.
     */
    private boolean isFriendsConfirmation = true, isFindByProfileId = true;
    /**
     * Country names from the local table. Besides feeding the autocomplete, checkValidation uses
     * this list to reject a country that is not one of its entries.
     */
    private ArrayList<String> countryList;
    private ArrayList<String> regionList;
    /**
     * Records which action to resume once the permission dialog returns. Each checkFor… method
     * sets one flag true and the other false before requesting.
     */
    private boolean isCameraPermissionGranted = true, isGalleryPermissionGranted = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Runs on every resume. It reconfigures the shared activity header for this screen, then
     * attaches all the view listeners, which onPause removes again.
     */
    @Override
    public void onResume() {
        super.onResume();

        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);

        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Add Group"));
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_group_white);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);

        //  ===========  Friends Confirmation Check Box Click Listener ===========
        mFriendConfirmationCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Flips its own flag instead of reading isChecked, and swaps the button drawable
                // to match. True shows the themed check icon and false shows ic_unchecke, so the
                // icon tracks the value that save will send.
                if (!isFriendsConfirmation) {
                    isFriendsConfirmation = true;
                    mFriendConfirmationCheckBox.setButtonDrawable(id_img_check);
                } else {
                    isFriendsConfirmation = false;
                    mFriendConfirmationCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                }
            }
        });

        //  ===========  Find By Profile Id Check Box Click Listener ===========
        mFindByProfileIdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Same flag-and-drawable toggle as the confirmation checkbox, driving whether "1"
                // or "0" is sent for find-by-profile-id.
                if (!isFindByProfileId) {
                    isFindByProfileId = true;
                    mFindByProfileIdCheckBox.setButtonDrawable(id_img_check);
                } else {
                    isFindByProfileId = false;
                    mFindByProfileIdCheckBox.setButtonDrawable(R.drawable.ic_unchecke);
                }
            }
        });

        //  ===========  Main Image View Click Listener ===========
        mMainImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickUserImage();
                }
            }
        });

        //  ===========  Accessibility Spinner Item Selected Listener ===========
        mAccessibilitySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                try {
                    // Reads the privacy id from the tag of the text view inside the spinner's
                    // displayed row, not from privacyModelList by position. If the row layout is
                    // shaped differently, the cast or getTag throws, the exception is caught, and
                    // privacyId keeps its previous value.
                    TextView textView = (TextView) ((LinearLayout) parent.getChildAt(0)).getChildAt(0);
                    privacyId = textView.getTag().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        //  ===========  Country Auto Complete Text View Custom Filter ===========
        mCountryAutoCmpTextView.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                // Deletions reach the filter as an empty source, which is passed through unchanged
                // so backspace still works.
                if (src.equals("")) { // for backspace
                    return src;
                }
                // Accepts an insertion only if every character is an ASCII letter or digit, a dot,
                // space, ampersand, apostrophe, double quote, hyphen, or in the range
                // U+3000–U+9FFF. Otherwise returning "" drops the whole insertion. For example,
                // pasting "São" is rejected entirely because 'ã' is outside the set.
                if (src.toString().matches("^[A-Za-z0-9. &'\"\\- \\u3000-\\u9fff]+$")) {
                    return src;
                }
                return "";
            }
        }
        });

        //  ===========  Region Auto Complete Text View Custom Filter ===========
        mRegionAutoCmpTextView.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence src, int start, int end,
                                       Spanned dest, int dstart, int dend) {

                if (src.equals("")) { // for backspace
                    return src;
                }
                // Applies the same character rule to the region field, so a single disallowed
                // character rejects the whole typed or pasted chunk.
                if (src.toString().matches("^[A-Za-z0-9. &'\"\\- \\u3000-\\u9fff]+$")) {
                    return src;
                }
                return "";
            }
        }
        });

        //  ===========  Group Info Title Text View Click Listener ===========
        mGroupInfoTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickGroupInfo();
                }
            }
        });

        //  ===========  Privacy Text View Click Listener ===========
        mPrivacyTitleTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickPrivacy();
                }
            }
        });

        //  ===========  Save Text View Click Listener ===========
        mSaveTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    onClickSave();
                }
            }
        });
    }

    /**
     * Detaches the listeners that onResume attached; the next onResume sets them again. The
     * find-by-profile-id checkbox listener and the two input filters stay in place.
     */
    @Override
    public void onPause() {
        super.onPause();
        mFriendConfirmationCheckBox.setOnCheckedChangeListener(null);
        mMainImageView.setOnClickListener(null);
        mAccessibilitySpinner.setOnItemSelectedListener(null);
        mGroupInfoTitleTextView.setOnClickListener(null);
        mPrivacyTitleTextView.setOnClickListener(null);
        mSaveTextView.setOnClickListener(null);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // On a repeat call the kept view is removed from its old parent, because a view can have
        // only one parent. It is then returned without re-running setup, which keeps the entered
        // values.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_add_new_group, container, false);
            AndroidBug5497Workaround.assistActivity(getActivity());
            init();
            setLanguageText();
            setThemeColor();
            setCountryAdapter();
        }
        return rootView;
    }

    /**
     * Loads theme and language preferences, binds every view to its field, and sets the initial
     * checkbox drawables and the empty image tag that later steps rely on.
     */
    private void init() {

        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));

        // Builds a drawable name from themeId; for example, themeId 3 gives
        // "icon_checked_theme_3". getIdentifier returns 0 when no such resource exists in the
        // given package.
        id_img_check = getResources().getIdentifier("@drawable/icon_checked_theme_" + themeId, null, "com.IBNISLAMIC");

        mFriendConfirmationCheckBox = (CheckBox) rootView.findViewById(R.id.cb_friends_confirmation_fragment_add_new_group);
        mFriendConfirmationCheckBox.setButtonDrawable(id_img_check);
        mFindByProfileIdCheckBox = (CheckBox) rootView.findViewById(R.id.cb_find_by_profile_id_fragment_add_new_group);
        mFindByProfileIdCheckBox.setButtonDrawable(id_img_check);
        mMainImageView = (ImageView) rootView.findViewById(R.id.iv_main_fragment_add_new_group);
        // An empty tag means no picture has been chosen. The tag later holds the cropped picture's
        // path, which save sends and which decides whether the dialog offers Remove.
        mMainImageView.setTag("");
        mAccessibilitySpinner = (Spinner) rootView.findViewById(R.id.spinner_privacy_fragment_add_new_group);
        mCountryAutoCmpTextView = (AutoCompleteTextView) rootView.findViewById(R.id.act_country_fragment_add_new_group);
        mRegionAutoCmpTextView = (AutoCompleteTextView) rootView.findViewById(R.id.act_region_fragment_add_new_group);
        mSaveTextView = (TextView) rootView.findViewById(R.id.tv_save_fragment_add_new_group);

        mGroupNameTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_group_name_fragment_add_new_group);
        mCountryTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_country_fragment_add_new_group);
        mRegionTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_region_fragment_add_new_group);
        mAboutTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_about_group_fragment_add_new_group);
        mInterestTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_interest_fragment_add_new_group);
        mFriendConfirmationTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_friends_confirmation_fragment_add_new_group);
        mAccessibilityTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_privacy_fragment_add_new_group);
        mFindMeByTagTextView = (TextView) rootView.findViewById(R.id.tv_find_me_by_fragment_add_new_group);
        mFindByProfileIdTagTextView = (TextView) rootView.findViewById(R.id.tv_find_by_profile_id_fragment_add_new_group);

        mGroupInfoLayout = (LinearLayout) rootView.findViewById(R.id.ll_group_info_fragment_add_new_group);
        mGroupInfoTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_group_info_fragment_add_new_group);
        mGroupInfoTitleImageView = (ImageView) rootView.findViewById(R.id.iv_arrow_group_info_fragment_add_new_group);
        mPrivacyLayout = (LinearLayout) rootView.findViewById(R.id.ll_privacy_fragment_add_new_group);
        mPrivacyTitleTextView = (TextView) rootView.findViewById(R.id.tv_title_privacy_fragment_add_new_group);
        mPrivacyTitleImageView = (ImageView) rootView.findViewById(R.id.iv_arrow_privacy_fragment_add_new_group);

        mGroupNameEditText = (EditText) rootView.findViewById(R.id.et_group_name_fragment_add_new_group);
        mAboutEditText = (EditText) rootView.findViewById(R.id.et_about_group_fragment_add_new_group);
        mInterestEditText = (EditText) rootView.findViewById(R.id.et_interest_fragment_add_new_group);

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_add_new_group);
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_add_new_group);
        // The shared clickListener dispatches by view id and currently handles only the help
        // button.
        fab1.setOnClickListener(clickListener);

        ((MainActivity) getActivity()).imageLoader.displayImage("http://images.example/default/default-group-darker.png", mMainImageView, ((MainActivity) getActivity()).optionsGroup);
    }

    /**
     * Every label and hint passes an English key through the translation table for languageId. It
     * therefore depends on init having set languageId and bound the views.
     */
    private void setLanguageText() {

        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        mSaveTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Save"));

        mGroupInfoTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Group Information"));
        mPrivacyTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Privacy"));

        mGroupNameTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Group Name"));
        mGroupNameEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Group Name"));

        mCountryTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Country"));
        mCountryAutoCmpTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Country"));
        mRegionTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Region"));
        mRegionAutoCmpTextView.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter Region"));

        mAboutTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "About Group"));
        mAboutEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter About Group"));

        mInterestTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Interest"));
        mInterestEditText.setHint(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Enter about group interest"));

        mFriendConfirmationTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Ask Connection Confirmations"));
        mAccessibilityTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Privacy"));
        mFindMeByTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Find Me By"));
        mFindByProfileIdTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Profile ID"));
    }

    /**
     * Applies themeColor to the save bar and both menu-button states. It loads the help icon by
     * the same themeId naming scheme used for the check drawable.
     */
    private void setThemeColor() {

        mSaveTextView.setBackgroundColor(themeColor);
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);
    }

    /**
     * Fills the country autocomplete and the privacy spinner from local tables. Choosing a country
     * loads that country's regions into the region field.
     */
    private void setCountryAdapter() {

        //  ===========  Set Country Adapter ===========
        countryList = ((MainActivity) getActivity()).dbTableCountryList.getAllCountryList();
        // The autocomplete gets an adapter only when countries exist. With an empty or null list,
        // checkValidation also skips its membership check, so any typed country passes.
        if (countryList != null && countryList.size() > 0) {

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.row_spineer_item, R.id.row_spinner_item_text, countryList);
            mCountryAutoCmpTextView.setAdapter(adapter);
            mCountryAutoCmpTextView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    // The chosen country is read from the tapped row's text view and used as the
                    // key for the region lookup.
                    TextView tv = (TextView) view.findViewById(R.id.row_spinner_item_text);

                    regionList = ((MainActivity) getActivity()).dbTableCountryList.getCountryRegion(tv.getText().toString());
                    regionList.trimToSize();

                    // The region field is cleared in both branches, so a region from a previously
                    // chosen country never stays. When the new country has no regions, the adapter
                    // from the earlier country remains attached.
                    if (regionList != null && regionList.size() > 0) {
                        mRegionAutoCmpTextView.setText("");
                        ArrayAdapter<String> regionAdapter = new ArrayAdapter<String>(getActivity(), R.layout.row_spineer_item, R.id.row_spinner_item_text, regionList);
                        mRegionAutoCmpTextView.setAdapter(regionAdapter);
                        regionAdapter.notifyDataSetChanged();
                    } else {
                        mRegionAutoCmpTextView.setText("");
                    }
                }
            });
        }

        //  ===========  Set Privacy Adapter ===========
        privacyModelList = new ArrayList<PrivacyModel>();
        // The table result replaces the empty list created just above. If the table returns null
        // or nothing, no adapter is set and privacyId keeps its default.
        privacyModelList = ((MainActivity) getActivity()).dbTablePrivacyList.getAllPrivacy();
        if (privacyModelList != null && privacyModelList.size() > 0) {
            PrivacySpinnerAdapter adapter = new PrivacySpinnerAdapter(getActivity(), privacyModelList);
            mAccessibilitySpinner.setAdapter(adapter);
            // Preselects the second privacy entry (index 1) rather than the first.
            mAccessibilitySpinner.setSelection(1);
        }
    }

    /**
     * Closes the floating menu before acting, so the menu is folded whichever button was pressed.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            menu1.close(true);

            switch (view.getId()) {

                case R.id.f_btn_help_fragment_add_new_group:
                    onClickHelp();
                    break;
            }
        }
    };

    /**
     * Accordion behaviour: tapping the group-info header toggles its own section and always
     * collapses privacy, with the arrow icons updated to match. At most one section is open at a
     * time.
     */
    private void onClickGroupInfo() {

        if (mGroupInfoLayout.getVisibility() == View.VISIBLE) {

            mGroupInfoLayout.setVisibility(View.GONE);
            mPrivacyLayout.setVisibility(View.GONE);

            mGroupInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));

        } else {

            mGroupInfoLayout.setVisibility(View.VISIBLE);
            mPrivacyLayout.setVisibility(View.GONE);

            mGroupInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
        }
    }

    /**
     * Mirror of onClickGroupInfo for the privacy header. Opening privacy collapses group info, and
     * tapping an open privacy header collapses both.
     */
    private void onClickPrivacy() {

        if (mPrivacyLayout.getVisibility() == View.VISIBLE) {

            mGroupInfoLayout.setVisibility(View.GONE);
            mPrivacyLayout.setVisibility(View.GONE);

            mGroupInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));

        } else {

            mGroupInfoLayout.setVisibility(View.GONE);
            mPrivacyLayout.setVisibility(View.VISIBLE);

            mGroupInfoTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_down_arrow));
            mPrivacyTitleImageView.setImageDrawable(getResources().getDrawable(R.drawable.ic_up_arrow));
        }
    }

    /**
     * Opens help only when the network is available. HelpDetailFragment is added over
     * container_body rather than replacing this fragment, and the transaction is put on the back
     * stack under this class's name, so Back returns to the form with its input intact.
     */
    private void onClickHelp() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {

            Fragment fragment = new HelpDetailFragment();

            Bundle bundle = new Bundle();
            // Arguments for the help screen: the topic type, the translated title, and an "isIcon"
            // value of "yes".
            bundle.putString("type", "group_profile");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);

            String backStateName = getClass().getName();

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();

        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickUserImage() {
        alertForGalleryAndCameraOption();
    }

    /**
     * Shows a custom dialog with Camera, Photo Gallery, Remove and Cancel. Each option first
     * cancels the dialog and then acts, and Remove is offered only when a picture is set.
     */
    private void alertForGalleryAndCameraOption() {

        final Dialog dialog = new Dialog(getActivity());
        dialog.setCanceledOnTouchOutside(true);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_camera);

        // Width comes from a stored string preference, minus 100 px; for example, 1080 becomes
        // 980. parseInt throws if the stored value is missing or not numeric.
        int width = Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width)));
        dialog.getWindow().setLayout(width - 100, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView camera = (TextView) dialog.findViewById(R.id.tv_camera_dialog_camera);
        camera.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Camera"));

        TextView gallery = (TextView) dialog.findViewById(R.id.tv_gallery_dialog_camera);
        gallery.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Photo Gallery"));

        TextView remove = (TextView) dialog.findViewById(R.id.tv_remove_dialog_camera);
        remove.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Remove"));

        TextView removeLine = (TextView) dialog.findViewById(R.id.tv_remove_line_dialog_camera);

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_camera);
        cancel.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.cancel)));

        // The Remove row and its divider are shown only when the image tag is non-empty, meaning a
        // cropped picture is currently shown.
        if (mMainImageView.getTag() != null && mMainImageView.getTag().toString().compareTo("") != 0) {
            remove.setVisibility(View.VISIBLE);
            removeLine.setVisibility(View.VISIBLE);
        }

        camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();

                    // On API 23 and up, the camera needs both CAMERA and WRITE_EXTERNAL_STORAGE at
                    // runtime. If either is missing, the request goes through
                    // checkForCameraPermission and the camera opens later from
                    // onRequestPermissionsResult. Older versions open the camera directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            openCamera();
                        } else {
                            checkForCameraPermission();
                        }
                    } else {
                        openCamera();
                    }
                }
            }
        });

        gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        // The gallery needs only WRITE_EXTERNAL_STORAGE, because the picked image
                        // is copied into a file the app creates.
                        if (getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                            openGallery();
                        } else {
                            checkForGalleryPermission();
                        }
                    } else {
                        openGallery();
                    }
                }
            }
        });

        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                    onClickRemove();
                }
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isClickEnable()) {
                    dialog.cancel();
                }
            }
        });
        dialog.show();
    }

    /**
     * Marks the camera as the pending action for onRequestPermissionsResult. It sets the global
     * doNotRestartChatService flag, as openCamera and openGallery also do, before the system
     * permission dialog appears.
     */
    private void checkForCameraPermission() {

        isCameraPermissionGranted = true;
        isGalleryPermissionGranted = false;
        Global.doNotRestartChatService = true;

        int hasCameraPermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 23) {
            hasCameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
        }
        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 23) {
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // Only permissions not yet granted are requested. For example, if CAMERA is granted but
        // storage is not, the request holds only WRITE_EXTERNAL_STORAGE.
        List<String> permissions = new ArrayList<>();

        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }
        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!permissions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
            }
        }
    }

    /**
     * Same as checkForCameraPermission but for the gallery. It marks the gallery as pending and
     * checks only write storage.
     */
    private void checkForGalleryPermission() {

        isCameraPermissionGranted = false;
        isGalleryPermissionGranted = true;
        Global.doNotRestartChatService = true;

        int hasWriteExternalStoragePermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= 23) {
            hasWriteExternalStoragePermission = getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        List<String> permissions = new ArrayList<>();

        if (hasWriteExternalStoragePermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (!permissions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
            }
        }
    }

    /**
     * Launches the pending action only when the last entry is granted, and a denial at any earlier
     * index clears both flags first. Camera results [DENIED, GRANTED] clear the flags at index 0,
     * so index 1 opens nothing, while [GRANTED, GRANTED] opens the camera at index 1. An empty
     * result array runs no iterations.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case Const.REQUEST_CODE_PERMISSION: {
                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: " + permissions[i]);

                        if (i == (permissions.length - 1)) {
                            if (isCameraPermissionGranted) {
                                openCamera();
                            } else if (isGalleryPermissionGranted) {
                                openGallery();
                            }
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
                        isCameraPermissionGranted = isGalleryPermissionGranted = false;
                    }
                }
            }
            break;
            default: {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    /**
     * Clears the tag and the path, then gives the image loader the now-empty path with the
     * optionsGroup display options, which decide what the view shows for it.
     */
    private void onClickRemove() {

        if (mMainImageView.getTag() != null && mMainImageView.getTag().toString().compareTo("") != 0) {
            mMainImageView.setTag("");
            profilePicturePath = "";
            ((MainActivity) getActivity()).imageLoader.displayImage(profilePicturePath, mMainImageView, ((MainActivity) getActivity()).optionsGroup);
        }
    }

    /**
     * Creates the image folder if needed and names a fresh file by the current millisecond count,
     * for example "1234567890123_android.png". mFileTemp and profilePicturePath are both replaced
     * before the picker opens.
     */
    private void openGallery() {

        Global.doNotRestartChatService = true;

        File dir = new File(Const.IMAGE_PATH);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Same file name for the temp file and the stored path
        String fileName = System.currentTimeMillis() + "_android.png";
        mFileTemp = new File(Const.IMAGE_PATH, fileName);
        profilePicturePath = Const.IMAGE_PATH + fileName;

        // The picker returns a content URI rather than a file, so onActivityResult copies the
        // chosen image into mFileTemp.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, Const.REQUEST_CODE_GALLERY_IMAGE);
    }

    public void openCamera() {

        Global.doNotRestartChatService = true;

        File dir = new File(Const.IMAGE_PATH);

        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Same file name for the temp file and the stored path
        String fileName = System.currentTimeMillis() + "_android.png";
        mFileTemp = new File(Const.IMAGE_PATH, fileName);
        profilePicturePath = Const.IMAGE_PATH + fileName;

        // Asks the camera app to write the full image to mFileTemp through a file URI in
        // EXTRA_OUTPUT. That is why the camera branch of onActivityResult goes straight to
        // cropping without reading data. If no camera app exists, the exception is caught and
        // nothing opens, though mFileTemp and profilePicturePath have already been replaced.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            Uri mImageCaptureUri = Uri.fromFile(mFileTemp);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
            intent.putExtra("return-data", false);
            startActivityForResult(intent, Const.REQUEST_CODE_CAMERA_IMAGE);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a three-step chain keyed by request code: gallery goes to copy then crop, camera
     * goes to crop, and crop goes to display. Results other than RESULT_OK are ignored. An
     * exception outside the inner gallery try, such as a null data intent on the crop result or a
     * failed decode, shows the "no image" dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode == Const.REQUEST_CODE_GALLERY_IMAGE) {

                    try {
                        // Streams the picked content into mFileTemp, so the crop step always works
                        // on a local file path whatever the source. Failures here are caught and
                        // only logged, without the dialog.
                        InputStream inputStream = getActivity().getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(mFileTemp);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();

                        startCropImage();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (requestCode == Const.REQUEST_CODE_CAMERA_IMAGE) {
                    startCropImage();
                } else if (requestCode == Const.REQUEST_CODE_CROP) {

                    // A non-null "image-path" extra is taken as a successful crop. The bitmap is
                    // then read from mFileTemp, the file whose path was handed to the crop
                    // activity.
                    String path = data.getStringExtra("image-path");

                    if (path != null) {

                        Bitmap bitmap = BitmapFactory.decodeFile(mFileTemp.getPath());
                        // The corner radius passed is half the bitmap's pixel width, given as
                        // dips, so getRoundedCornerImage scales it again by screen density. A
                        // border of 0 is passed.
                        Bitmap UserProfileImage = getRoundedCornerImage(bitmap, bitmap.getWidth() / 2, 0, getActivity());
                        mMainImageView.setImageBitmap(UserProfileImage);
                        // The tag is set only after a successful crop. It is the value save sends
                        // and the condition for offering Remove.
                        mMainImageView.setTag(profilePicturePath);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_image)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            e.printStackTrace();
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1, writing only the bytes actually read in each
     * pass. It closes neither stream; the caller does.
     */
    public void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * Launches the crop activity on mFileTemp with scaling on and a 3:2 aspect ratio, so a crop
     * 300 px wide is 200 px tall. The result returns under REQUEST_CODE_CROP.
     */
    private void startCropImage() {

        Intent intent = new Intent(getActivity(), CropImage.class);
        intent.putExtra("image-path", mFileTemp.getPath());
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);
        startActivityForResult(intent, Const.REQUEST_CODE_CROP);
    }

    /**
     * Produces a same-size ARGB_8888 copy with rounded corners. It first paints a white filled
     * rounded rectangle as a mask, then draws the source with SRC_IN, and finally strokes a
     * border. Dips become pixels by screen density; for example, 10 dips at density 2 is 20 px. A
     * stroke width of 0 is drawn as a one-pixel hairline.
     */
    public Bitmap getRoundedCornerImage(Bitmap bitmap, int cornerDips, int borderDips, Context context) {

        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        int borderSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, borderDips, context.getResources().getDisplayMetrics());
        int cornerSizePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, cornerDips, context.getResources().getDisplayMetrics());

        // Draw a rounded rectangle in the canvas
        final int color = Color.WHITE;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // One float rectangle covering the whole bitmap serves both for the mask and for the
        // border stroke.
        RectF rectF = new RectF(rect);
        paint.setAntiAlias(true);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);

        canvas.drawARGB(0, 0, 0, 0); // make entire canvas transparent
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);

        // SRC_IN keeps the bitmap only where the rounded rectangle was drawn
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        // Now draw bitmap in canvas
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // Draw the border
        paint.setColor(color);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderSizePx);
        canvas.drawRoundRect(rectF, cornerSizePx, cornerSizePx, paint);

        return output;
    }

    /**
     * Saves only after validation passes and the network is available. The model is built on the
     * UI thread from the current field values before the task starts.
     */
    private void onClickSave() {
        if (checkValidation()) {
            if (CommonUtils.isNetworkAvailable(getActivity())) {
                new AsyncUpdateProfile(setGroupProfileModelData()).execute();
            } else {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Checks run in order, and the first failure shows a single dialog and ends the chain. Name,
     * country and about are required after trimming, while region and interest are optional. The
     * country must then exactly match a list entry without trimming, so "France " passes the empty
     * check but fails membership.
     */
    private boolean checkValidation() {

        boolean isValidate = true;

        if (TextUtils.isEmpty(mGroupNameEditText.getText().toString().trim())) {

            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter group name"),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        } else if (TextUtils.isEmpty(mCountryAutoCmpTextView.getText().toString().trim())) {

            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter country."),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        } else if (TextUtils.isEmpty(mAboutEditText.getText().toString().trim())) {

            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter about group"),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        } else if (countryList != null && countryList.size() > 0 && !countryList.contains(mCountryAutoCmpTextView.getText().toString())) {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter valid country."),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
        return isValidate;
    }

    /**
     * Builds the request model from the form. The image path comes from the tag and is "" when no
     * picture is set. Find-by-profile-id is sent as the string "1" or "0", and friends
     * confirmation as a boolean.
     */
    private ProfileModel setGroupProfileModelData() {

        ProfileModel mProfileModel = new ProfileModel();

        mProfileModel.setInterest(mInterestEditText.getText().toString().trim());
        mProfileModel.setImagePath(mMainImageView.getTag().toString());
        mProfileModel.setGroupName(mGroupNameEditText.getText().toString().trim());

        mProfileModel.setAbout(mAboutEditText.getText().toString().trim());
        mProfileModel.setCountry(mCountryAutoCmpTextView.getText().toString().trim());
        mProfileModel.setRegion(mRegionAutoCmpTextView.getText().toString().trim());
        mProfileModel.setPrivacyId(privacyId);
        mProfileModel.setFriendsConfirmation(isFriendsConfirmation);
        if (isFindByProfileId) {
            mProfileModel.setIsAllowProfileId("1");
        } else {
            mProfileModel.setIsAllowProfileId("0");
        }
        return mProfileModel;
    }

    /**
     * Runs the web service call off the UI thread, showing a progress dialog before and mapping
     * the returned code to a dialog after. A code matching none of the four handled constants
     * shows no dialog.
     */
    private class AsyncUpdateProfile extends AsyncTask<Void, Void, Integer> {

        private WSAddOrEditGroup wsAddOrEditGroup;
        private ProfileModel model;

        public AsyncUpdateProfile(ProfileModel model) {
            this.model = model;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the fragment field so onPostExecute can dismiss it.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Kept in a field so onPostExecute can read the server message and the returned group
            // JSON.
            wsAddOrEditGroup = new WSAddOrEditGroup(getActivity());
            return wsAddOrEditGroup.executeWebservice(model, false);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // On success, it sets the global groups-refresh flag and stores the returned group
            // JSON in the local group table before showing the server message. Server messages
            // pass through the translation table like the fixed texts.
            if (result == Const.RESULT_SUCCESS) {

                Global.IsGroupsFragmentRefresh = true;

                ((MainActivity) getActivity()).dbTableGroupProfile.checkAndUpdateTableForGroupProfile(groupId, wsAddOrEditGroup.getGroupJsonObject());
                CommonUtils.successDialog(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrEditGroup.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.RESULT_FAIL) {

                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrEditGroup.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsAddOrEditGroup.getMessage()),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

            } else if (result == Const.SERVER_EXCEPTION) {
                // A server exception shows a fixed translated error text instead of the service's
                // message.
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
