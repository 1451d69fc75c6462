/*
 * Shows a form for reporting a post. The reporter enters a name, a document number, a contact
 * number, an email and remarks, picks exactly one of eleven report categories, and sends them to a
 * web service. onCreateView inflates the layout once, then runs init, getDataFromIntent,
 * setLanguageText and setThemeColor in that order, because the later steps read the views and
 * preferences that init loads. onResume sets up the host activity's header and attaches the click
 * handlers, and onPause removes them. Submit runs checkValidation, which copies the trimmed inputs
 * into fields, and then an AsyncTask that sends those fields with the post id and the chosen
 * category, going back on success.
 */
package com.BririVik.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.listener.RefreshListener;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSSetFlagReportForDisplay;

/**
 * Must be hosted by MainActivity: nearly every method casts getActivity() to it for the header
 * views, the translation table, the back button and the authentication dialog. Attaching this
 * fragment to any other activity fails with a ClassCastException on the first such cast.
 */
public class PostReportFragment extends Fragment implements RefreshListener {

    /**
     * The inflated layout is kept for the life of this fragment instance. When the view is created
     * again, for example on return from the back stack, the same view comes back with its typed
     * text and chosen flag intact.
     */
    private View rootView;
    /**
     * Arguments captured in onCreate and read later by getDataFromIntent for the post id and
     * title. May be null when the fragment was created without arguments.
     */
    private Bundle bundle;

    // Progress Dialog
    private ProgressDialog progressDialog;

    // Variable Declaration
    private int themeId, id_img_on, id_img_off;
    /**
     * Language key passed to every getTranslateWord call. init must load it before
     * setLanguageText, getDataFromIntent or any dialog uses it.
     */
    private String languageId = "";
    /**
     * Background color for the Submit button, read from preferences in init and applied in
     * setThemeColor.
     */
    private int themeColor;
    /**
     * Id of the post being reported, taken from the arguments and sent as the first value of the
     * report.
     */
    private String postId = "";
    /**
     * Title of the reported post, used only to build the heading line in getDataFromIntent.
     */
    private String postTitle = "";
    private String loginUserId = "";
    /**
     * Trimmed form values. Only checkValidation writes them, just before a submit, and the
     * background task reads them. They hold the form as it was when Submit was last tapped, not
     * its live contents.
     */
    private String remark = "", documentNumber = "", email = "", name = "", contactNo = "";
    /**
     * Chosen report category, from 1 to 11, matching the flag image last tapped. 0 means nothing
     * has been chosen, and checkValidation then refuses to submit. The number is passed to the web
     * service unchanged.
     */
    private int selectedFlag = 0;

    // View Declaration
    private TextView mPostTitleTextView, mFlagThisPostTagTextView, mSubmitTextView;
    /**
     * Static labels above each input. They get only translated text and take no input.
     */
    private TextView mNameTagTextView, mDocumentNumberTagTextView, mContactNumberTagTextView, mEmailTagTextView, mRemarkTagTextView;
    /**
     * Inputs read by checkValidation at submit time. Nothing else reads them, so text typed after
     * a submit has no effect on a request already running.
     */
    private EditText mNameEditText, mDocumentNumberEditText, mContactNumberEditText, mEmailEditText, mRemarkEditText;
    /**
     * The title, description and image groups run in parallel, eleven each. Member n of every
     * group belongs to category n, and tapping image n sets selectedFlag to n.
     */
    private TextView mFlagTitle1TextView, mFlagTitle2TextView, mFlagTitle3TextView, mFlagTitle4TextView, mFlagTitle5TextView, mFlagTitle6TextView, mFlagTitle7TextView, mFlagTitle8TextView, mFlagTitle9TextView, mFlagTitle10TextView, mFlagTitle11TextView;
    private TextView mFlagDescription1TextView, mFlagDescription2TextView, mFlagDescription3TextView, mFlagDescription4TextView, mFlagDescription5TextView, mFlagDescription6TextView, mFlagDescription7TextView, mFlagDescription8TextView, mFlagDescription9TextView, mFlagDescription10TextView, mFlagDescription11TextView;
    private ImageView mFlag1ImageView, mFlag2ImageView, mFlag3ImageView, mFlag4ImageView, mFlag5ImageView, mFlag6ImageView, mFlag7ImageView, mFlag8ImageView, mFlag9ImageView, mFlag10ImageView, mFlag11ImageView;

    // Async Object Declaration
    private AsyncSetFlagReportForDisplay AsyncSetFlagReportForDisplay;

    ///////////////////////////////////////////////////////////////////// Override Methods /////////////////////////////////////////////////////////////////
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is kept here so that getDataFromIntent can read it during view creation,
        // which happens after onCreate.
        bundle = getArguments();
    }

    /**
     * Builds the view only on the first call. Later calls hand back the cached view, detached from
     * any old parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (rootView != null) {
            // An Android view can have only one parent, and adding a view that still has one
            // throws IllegalStateException. The cached view is therefore removed from its old
            // container before being returned for the new one.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        } else if (rootView == null) {

            // Detach Previous Fragment
            ((MainActivity) getActivity()).onDetachPreviousFragment();

            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            rootView = inflater.inflate(R.layout.fragment_post_report, container, false);

            // The setup calls below run only on first creation, and their order matters. init
            // loads languageId and themeColor and finds every view. getDataFromIntent and
            // setLanguageText then write into those views using languageId. setThemeColor resolves
            // the on and off image ids that the flag handlers attached in onResume depend on.
            AndroidBug5497Workaround.assistActivity(getActivity());

            // Reload Post Detail Fragment is False
            Global.IsPostDetailFragmentRefresh = false;

            // Initialization Method
            init();

            // Get All The Passed Data From Other Fragment
            getDataFromIntent();

            // Set Language Text
            setLanguageText();

            // Set Theme Color
            setThemeColor();

        }
        // After the first call this is the same instance every time, with whatever the user had
        // entered.
        return rootView;
    }

    /**
     * Runs after onCreateView, so every view field and both image ids are set before any handler
     * below can use them.
     */
    @Override
    public void onResume() {
        // The host activity's header is set again on every resume. Coming back to this fragment
        // therefore restores its title, report icon and back arrow even if the header was changed
        // while it was in the background.
        super.onResume();

        // Set Header Views Visibility
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);

        // Set Image ID
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_report);

        // Set Title
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Display Report"));

        // Set Clickable Listener
        mFlag1ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each of the eleven flag handlers acts as one radio group. It stores its own
                // number in selectedFlag, draws its own image with id_img_on and draws the other
                // ten with id_img_off. For example, tapping image 4 after image 9 sets
                // selectedFlag from 9 to 4 and leaves only the fourth image on. Tapping the same
                // image twice leaves the state unchanged.
                selectedFlag = 1;
                mFlag1ImageView.setImageResource(id_img_on);
                mFlag2ImageView.setImageResource(id_img_off);
                mFlag3ImageView.setImageResource(id_img_off);
                mFlag4ImageView.setImageResource(id_img_off);
                mFlag5ImageView.setImageResource(id_img_off);
                mFlag6ImageView.setImageResource(id_img_off);
                mFlag7ImageView.setImageResource(id_img_off);
                mFlag8ImageView.setImageResource(id_img_off);
                mFlag9ImageView.setImageResource(id_img_off);
                mFlag10ImageView.setImageResource(id_img_off);
                mFlag11ImageView.setImageResource(id_img_off);
            }
        });
        mFlag2ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as the first handler, only the number and the "on" image differ. A
                // new category would need its own handler plus an extra "off" line in every other
                // handler.
                selectedFlag = 2;
                mFlag1ImageView.setImageResource(id_img_off);
                mFlag2ImageView.setImageResource(id_img_on);
                mFlag3ImageView.setImageResource(id_img_off);
                mFlag4ImageView.setImageResource(id_img_off);
                mFlag5ImageView.setImageResource(id_img_off);
                mFlag6ImageView.setImageResource(id_img_off);
                mFlag7ImageView.setImageResource(id_img_off);
                mFlag8ImageView.setImageResource(id_img_off);
                mFlag9ImageView.setImageResource(id_img_off);
                mFlag10ImageView.setImageResource(id_img_off);
                mFlag11ImageView.setImageResource(id_img_off);
            }
        });
        mFlag3ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFlag = 3;
                mFlag1ImageView.setImageResource(id_img_off);
                mFlag2ImageView.setImageResource(id_img_off);
                mFlag3ImageView.setImageResource(id_img_on);
                mFlag4ImageView.setImageResource(id_img_off);
                mFlag5ImageView.setImageResource(id_img_off);
                mFlag6ImageView.setImageResource(id_img_off);
                mFlag7ImageView.setImageResource(id_img_off);
                mFlag8ImageView.setImageResource(id_img_off);
                mFlag9ImageView.setImageResource(id_img_off);
                mFlag10ImageView.setImageResource(id_img_off);
                mFlag11ImageView.setImageResource(id_img_off);
            }
        });
        mFlag4ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFlag = 4;
                mFlag1ImageView.setImageResource(id_img_off);
                mFlag2ImageView.setImageResource(id_img_off);
                mFlag3ImageView.setImageResource(id_img_off);
                mFlag4ImageView.setImageResource(id_img_on);
                mFlag5ImageView.setImageResource(id_img_off);
                mFlag6ImageView.setImageResource(id_img_off);
                mFlag7ImageView.setImageResource(id_img_off);
                mFlag8ImageView.setImageResource(id_img_off);
                mFlag9ImageView.setImageResource(id_img_off);
                mFlag10ImageView.setImageResource(id_img_off);
                mFlag11ImageView.setImageResource(id_img_off);
            }
        });
        mFlag5ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFlag = 5;
                mFlag1ImageView.setImageResource(id_img_off);
                mFlag2ImageView.setImageResource(id_img_off);
                mFlag3ImageView.setImageResource(id_img_off);
                mFlag4ImageView.setImageResource(id_img_off);
                mFlag5ImageView.setImageResource(id_img_on);
                mFlag6ImageView.setImageResource(id_img_off);
                mFlag7ImageView.setImageResource(id_img_off);
                mFlag8ImageView.setImageResource(id_img_off);
                mFlag9ImageView.setImageResource(id_img_off);
                mFlag10ImageView.setImageResource(id_img_off);
                mFlag11ImageView.setImageResource(id_img_off);
            }
        });
        mFlag6ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFlag = 6;
                mFlag1ImageView.setImageResource(id_img_off);
                mFlag2ImageView.setImageResource(id_img_off);
                mFlag3ImageView.setImageResource(id_img_off);
                mFlag4ImageView.setImageResource(id_img_off);
                mFlag5ImageView.setImageResource(id_img_off);
                mFlag6ImageView.setImageResource(id_img_on);
                mFlag7ImageView.setImageResource(id_img_off);
                mFlag8ImageView.setImageResource(id_img_off);
                mFlag9ImageView.setImageResource(id_img_off);
                mFlag10ImageView.setImageResource(id_img_off);
                mFlag11ImageView.setImageResource(id_img_off);
            }
        });
        mFlag7ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFlag = 7;
                mFlag1ImageView.setImageResource(id_img_off);
                mFlag2ImageView.setImageResource(id_img_off);
                mFlag3ImageView.setImageResource(id_img_off);
                mFlag4ImageView.setImageResource(id_img_off);
                mFlag5ImageView.setImageResource(id_img_off);
                mFlag6ImageView.setImageResource(id_img_off);
                mFlag7ImageView.setImageResource(id_img_on);
                mFlag8ImageView.setImageResource(id_img_off);
                mFlag9ImageView.setImageResource(id_img_off);
                mFlag10ImageView.setImageResource(id_img_off);
                mFlag11ImageView.setImageResource(id_img_off);
            }
        });
        mFlag8ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFlag = 8;
                mFlag1ImageView.setImageResource(id_img_off);
                mFlag2ImageView.setImageResource(id_img_off);
                mFlag3ImageView.setImageResource(id_img_off);
                mFlag4ImageView.setImageResource(id_img_off);
                mFlag5ImageView.setImageResource(id_img_off);
                mFlag6ImageView.setImageResource(id_img_off);
                mFlag7ImageView.setImageResource(id_img_off);
                mFlag8ImageView.setImageResource(id_img_on);
                mFlag9ImageView.setImageResource(id_img_off);
                mFlag10ImageView.setImageResource(id_img_off);
                mFlag11ImageView.setImageResource(id_img_off);
            }
        });
        mFlag9ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFlag = 9;
                mFlag1ImageView.setImageResource(id_img_off);
                mFlag2ImageView.setImageResource(id_img_off);
                mFlag3ImageView.setImageResource(id_img_off);
                mFlag4ImageView.setImageResource(id_img_off);
                mFlag5ImageView.setImageResource(id_img_off);
                mFlag6ImageView.setImageResource(id_img_off);
                mFlag7ImageView.setImageResource(id_img_off);
                mFlag8ImageView.setImageResource(id_img_off);
                mFlag9ImageView.setImageResource(id_img_on);
                mFlag10ImageView.setImageResource(id_img_off);
                mFlag11ImageView.setImageResource(id_img_off);
            }
        });
        mFlag10ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFlag = 10;
                mFlag1ImageView.setImageResource(id_img_off);
                mFlag2ImageView.setImageResource(id_img_off);
                mFlag3ImageView.setImageResource(id_img_off);
                mFlag4ImageView.setImageResource(id_img_off);
                mFlag5ImageView.setImageResource(id_img_off);
                mFlag6ImageView.setImageResource(id_img_off);
                mFlag7ImageView.setImageResource(id_img_off);
                mFlag8ImageView.setImageResource(id_img_off);
                mFlag9ImageView.setImageResource(id_img_off);
                mFlag10ImageView.setImageResource(id_img_on);
                mFlag11ImageView.setImageResource(id_img_off);
            }
        });
        // Last handler of the group. Its number 11 is the highest selectedFlag value the form can
        // produce.
        mFlag11ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedFlag = 11;
                mFlag1ImageView.setImageResource(id_img_off);
                mFlag2ImageView.setImageResource(id_img_off);
                mFlag3ImageView.setImageResource(id_img_off);
                mFlag4ImageView.setImageResource(id_img_off);
                mFlag5ImageView.setImageResource(id_img_off);
                mFlag6ImageView.setImageResource(id_img_off);
                mFlag7ImageView.setImageResource(id_img_off);
                mFlag8ImageView.setImageResource(id_img_off);
                mFlag9ImageView.setImageResource(id_img_off);
                mFlag10ImageView.setImageResource(id_img_off);
                mFlag11ImageView.setImageResource(id_img_on);
            }
        });
        // The Submit handler checks the network first, so an offline user sees the no-connection
        // dialog rather than field errors.
        mSubmitTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.isNetworkAvailable(getActivity())) {

                    // checkValidation has already shown a dialog for the first problem it found,
                    // so a false result needs no further message here.
                    if (checkValidation())
                        apiCallForSetFlagReport();

                } else
                    CommonUtils.dialogWithOk(getActivity(),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                            ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        });
    }

    /**
     * Undoes the wiring done in onResume, so the two must stay paired.
     */
    @Override
    public void onPause() {
        super.onPause();

        // Remove Clickable Listener
        mFlag1ImageView.setOnClickListener(null);
        // With the handlers cleared, taps while the fragment is paused neither change the
        // selection nor start another submit. onResume attaches fresh handlers when the fragment
        // returns.
        mFlag2ImageView.setOnClickListener(null);
        mFlag3ImageView.setOnClickListener(null);
        mFlag4ImageView.setOnClickListener(null);
        mFlag5ImageView.setOnClickListener(null);
        mFlag6ImageView.setOnClickListener(null);
        mFlag7ImageView.setOnClickListener(null);
        mFlag8ImageView.setOnClickListener(null);
        mFlag9ImageView.setOnClickListener(null);
        mFlag10ImageView.setOnClickListener(null);
        mFlag11ImageView.setOnClickListener(null);
        mSubmitTextView.setOnClickListener(null);
    }

    ///////////////////////////////////////////////////// User Define Methods ////////////////////////////////////////////////////////////////////

    /**
     * User Define Method for declaration
     */
    private void init() {

        // Get Data From Preference
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        // These preferences are read only when rootView is first built. A language or theme change
        // made elsewhere shows here only in a new instance of this fragment.
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        loginUserId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_userId));

        // TextView Declaration
        mPostTitleTextView = (TextView) rootView.findViewById(R.id.tv_post_title_fragment_post_report);
        // Every lookup below needs rootView to have been inflated already, which is why init runs
        // right after inflation.
        mNameTagTextView = (TextView) rootView.findViewById(R.id.tv_name_fragment_post_report);
        mDocumentNumberTagTextView = (TextView) rootView.findViewById(R.id.tv_document_number_fragment_post_report);
        mContactNumberTagTextView = (TextView) rootView.findViewById(R.id.tv_contact_number_fragment_post_report);
        mEmailTagTextView = (TextView) rootView.findViewById(R.id.tv_email_fragment_post_report);
        mRemarkTagTextView = (TextView) rootView.findViewById(R.id.tv_remark_fragment_post_report);
        mFlagThisPostTagTextView = (TextView) rootView.findViewById(R.id.tv_tag_flag_this_post_fragment_post_report);
        mSubmitTextView = (TextView) rootView.findViewById(R.id.tv_submit_fragment_post_report);

        // EditText Declaration
        mNameEditText = (EditText) rootView.findViewById(R.id.et_name_fragment_post_report);
        mDocumentNumberEditText = (EditText) rootView.findViewById(R.id.et_document_number_fragment_post_report);
        mContactNumberEditText = (EditText) rootView.findViewById(R.id.et_contact_number_fragment_post_report);
        mEmailEditText = (EditText) rootView.findViewById(R.id.et_email_fragment_post_report);
        mRemarkEditText = (EditText) rootView.findViewById(R.id.et_remark_fragment_post_report);

        // TextView Declaration
        mFlagTitle1TextView = (TextView) rootView.findViewById(R.id.tv_flag_1_title_fragment_post_report);
        mFlagTitle2TextView = (TextView) rootView.findViewById(R.id.tv_flag_2_title_fragment_post_report);
        mFlagTitle3TextView = (TextView) rootView.findViewById(R.id.tv_flag_3_title_fragment_post_report);
        mFlagTitle4TextView = (TextView) rootView.findViewById(R.id.tv_flag_4_title_fragment_post_report);
        mFlagTitle5TextView = (TextView) rootView.findViewById(R.id.tv_flag_5_title_fragment_post_report);
        mFlagTitle6TextView = (TextView) rootView.findViewById(R.id.tv_flag_6_title_fragment_post_report);
        mFlagTitle7TextView = (TextView) rootView.findViewById(R.id.tv_flag_7_title_fragment_post_report);
        mFlagTitle8TextView = (TextView) rootView.findViewById(R.id.tv_flag_8_title_fragment_post_report);
        mFlagTitle9TextView = (TextView) rootView.findViewById(R.id.tv_flag_9_title_fragment_post_report);
        mFlagTitle10TextView = (TextView) rootView.findViewById(R.id.tv_flag_10_title_fragment_post_report);
        mFlagTitle11TextView = (TextView) rootView.findViewById(R.id.tv_flag_11_title_fragment_post_report);

        mFlagDescription1TextView = (TextView) rootView.findViewById(R.id.tv_flag_1_description_fragment_post_report);
        mFlagDescription2TextView = (TextView) rootView.findViewById(R.id.tv_flag_2_description_fragment_post_report);
        mFlagDescription3TextView = (TextView) rootView.findViewById(R.id.tv_flag_3_description_fragment_post_report);
        mFlagDescription4TextView = (TextView) rootView.findViewById(R.id.tv_flag_4_description_fragment_post_report);
        mFlagDescription5TextView = (TextView) rootView.findViewById(R.id.tv_flag_5_description_fragment_post_report);
        mFlagDescription6TextView = (TextView) rootView.findViewById(R.id.tv_flag_6_description_fragment_post_report);
        mFlagDescription7TextView = (TextView) rootView.findViewById(R.id.tv_flag_7_description_fragment_post_report);
        mFlagDescription8TextView = (TextView) rootView.findViewById(R.id.tv_flag_8_description_fragment_post_report);
        mFlagDescription9TextView = (TextView) rootView.findViewById(R.id.tv_flag_9_description_fragment_post_report);
        mFlagDescription10TextView = (TextView) rootView.findViewById(R.id.tv_flag_10_description_fragment_post_report);
        mFlagDescription11TextView = (TextView) rootView.findViewById(R.id.tv_flag_11_description_fragment_post_report);

        // These images are the tap targets wired in onResume. They are found here during
        // onCreateView, which the fragment lifecycle runs before onResume.
        mFlag1ImageView = (ImageView) rootView.findViewById(R.id.iv_flag_1_fragment_post_report);
        mFlag2ImageView = (ImageView) rootView.findViewById(R.id.iv_flag_2_fragment_post_report);
        mFlag3ImageView = (ImageView) rootView.findViewById(R.id.iv_flag_3_fragment_post_report);
        mFlag4ImageView = (ImageView) rootView.findViewById(R.id.iv_flag_4_fragment_post_report);
        mFlag5ImageView = (ImageView) rootView.findViewById(R.id.iv_flag_5_fragment_post_report);
        mFlag6ImageView = (ImageView) rootView.findViewById(R.id.iv_flag_6_fragment_post_report);
        mFlag7ImageView = (ImageView) rootView.findViewById(R.id.iv_flag_7_fragment_post_report);
        mFlag8ImageView = (ImageView) rootView.findViewById(R.id.iv_flag_8_fragment_post_report);
        mFlag9ImageView = (ImageView) rootView.findViewById(R.id.iv_flag_9_fragment_post_report);
        mFlag10ImageView = (ImageView) rootView.findViewById(R.id.iv_flag_10_fragment_post_report);
        mFlag11ImageView = (ImageView) rootView.findViewById(R.id.iv_flag_11_fragment_post_report);
    }

    /**
     * User Define Method to set text according to current language
     */
    private void setLanguageText() {
        // Each label is the result of getTranslateWord for languageId and a fixed phrase. The
        // wording shown therefore depends on the translation table as well as on the phrase
        // written here.
        mNameTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Name"));
        mDocumentNumberTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "NRIC / Passport No."));
        mContactNumberTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Contact Number"));
        mEmailTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Email"));
        mRemarkTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Remarks"));
        mFlagThisPostTagTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Flag this post as"));
        mSubmitTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Submit"));

        // Title n and description n belong to flag image n and to the value n sent as
        // selectedFlag. Reordering these lines without reordering the images and handlers would
        // attach the wrong label to a category.
        mFlagTitle1TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "The advertiser is using a Copycat Name/ Impersonating someone else"));
        mFlagTitle2TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "This post contains a link or advertising to visit a Other Classifieds/ Directory Website or Blog"));
        mFlagTitle3TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "This post contains Hate Speech"));
        mFlagTitle4TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "This post contains Scam or Fraud"));
        mFlagTitle5TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "This post contains Spam"));
        mFlagTitle6TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "This post contains Swearing/ Foul Language"));
        mFlagTitle7TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "This post is Libelous/ Unlawful"));
        mFlagTitle8TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "This post is Obscene/ Pornographic/ Indecent"));
        mFlagTitle9TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "This post is Prohibited"));
        mFlagTitle10TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "This post is Wrong Category"));
        mFlagTitle11TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "This post promotes Illegal Downloads"));

        // Descriptions are looked up the same way as the titles, one per category in the same 1 to
        // 11 order.
        mFlagDescription1TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Claiming to be a celebrity or using a deceptive username to make people think you are someone else are both violations."));
        mFlagDescription2TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "This category should be used to report posts that include links to other classified / directory sites."));
        mFlagDescription3TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "This category should be used to report messages that constitute hate speech (i.e. discriminatory with regards to race, religion, sexual orientation etc.)."));
        mFlagDescription4TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "This post is scam or fraud."));
        mFlagDescription5TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "This post has been repeatedly posted or just contains links to other classified / directory sites."));
        mFlagDescription6TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "We believe that it's possible to submit posts without resorting to insults and offensive language. Posts that include foul language (or that feature attempts to circumvent our filters) should be reported using this option."));
        mFlagDescription7TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please be aware of what constitutes libel. Using this category to report messages that is not actually libelous (in the legal sense of the term) and/or whose content does not violate the law in any other way will result in action being taken against your own account."));
        mFlagDescription8TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Graphical description of naked photos, sexual acts, bodily functions and other activities that can be considered obscene."));
        mFlagDescription9TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "This post violates the App Terms of use or Free Posts Policies."));
        mFlagDescription10TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "This post is in the wrong category or geographical area."));
        mFlagDescription11TextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Asking where to download copyrighted materials or providing link to such downloads is an infringement of copyright laws and should be reported."));

    }

    /**
     * User Define Method to set theme color to activity related object
     */
    private void setThemeColor() {
        // Only the Submit button takes the theme color. It uses the value init read from
        // preferences.
        mSubmitTextView.setBackgroundColor(themeColor);

        // Resolves the on and off drawables by name at run time and stores their ids in fields.
        // Every flag handler redraws all eleven images with these two ids, so they must be set
        // before the first tap.
        id_img_on = getResources().getIdentifier("@drawable/ic_on_white", null, "com.IBNISLAMIC");
        id_img_off = getResources().getIdentifier("@drawable/ic_off_white", null, "com.IBNISLAMIC");

    }

    /**
     * User Define Method to getData From previous fragment
     */
    private void getDataFromIntent() {
        // Without arguments, postId and postTitle keep their defaults and the heading keeps its
        // layout text.
        if (bundle != null) {
            // Both values are read with keys held in string resources, so the fragment that opens
            // this one must put them under the same keys.
            postId = bundle.getString(getString(R.string.intent_post_id));
            postTitle = bundle.getString(getString(R.string.intent_post_title));

            // The heading is the translated prefix, one space, then the raw title. For a post
            // titled Blue Chair it reads the translated "Attached Display :" text, a space and
            // Blue Chair. The title itself is not translated.
            mPostTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Attached Display :") + " " + postTitle);
        }
    }

    /**
     * User Define Method to check validation for inputted data
     */
    private boolean checkValidation() {
        // Checks run in a fixed order and stop at the first failure, showing one dialog for it:
        // name, document number, contact number, email present, email format, remarks, then
        // category. A form with an empty name and no category chosen therefore reports only the
        // missing name.
        boolean isValidate = true;

        // Values are stored trimmed before any check, so the request sends " abc " as "abc". They
        // are copied even when a check below fails, which does no harm because only a passing
        // result leads to a request.
        name = mNameEditText.getText().toString().trim();
        documentNumber = mDocumentNumberEditText.getText().toString().trim();
        contactNo = mContactNumberEditText.getText().toString().trim();
        email = mEmailEditText.getText().toString().trim();
        remark = mRemarkEditText.getText().toString().trim();

        // Text of only spaces is not empty, so TextUtils.isEmpty alone would let it through. The
        // second test trims it to empty and rejects it.
        if (TextUtils.isEmpty(mNameEditText.getText().toString()) || mNameEditText.getText().toString().trim().isEmpty()) {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter name"),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        } else if (TextUtils.isEmpty(mDocumentNumberEditText.getText().toString()) || mDocumentNumberEditText.getText().toString().trim().isEmpty()) {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter identity number or passport no"),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        } else if (TextUtils.isEmpty(mContactNumberEditText.getText().toString()) || mContactNumberEditText.getText().toString().trim().isEmpty()) {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter contact number"),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        } else if (TextUtils.isEmpty(mEmailEditText.getText().toString()) || mEmailEditText.getText().toString().trim().isEmpty()) {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter email address"),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        } else if (!CommonUtils.isEmailValid(email)) {
            // Reached only when the email field has text. The format check reads the trimmed
            // email, so spaces around an otherwise valid address do not make it fail.
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_please_enter_valid_email)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        } else if (TextUtils.isEmpty(mRemarkEditText.getText().toString()) || mRemarkEditText.getText().toString().trim().isEmpty()) {
            isValidate = false;
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please enter Remarks"),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));

        } else {
            // The category is checked last, so the reporter is asked for it only once every text
            // field has passed.
            if (selectedFlag == 0) {
                isValidate = false;
                CommonUtils.dialogWithOk(getActivity(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Please select report category"),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }

        // True only if no branch above cleared it, meaning every field is filled, the email is
        // well formed and a category is chosen.
        return isValidate;
    }

    /**
     * User Define Method to apiCall For Set Flag Report
     */
    private void apiCallForSetFlagReport() {
        // Repeats the network check made by the Submit handler and shows the same translated
        // dialog when offline.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A new task is built on every call because an AsyncTask instance can be executed only
            // once. A freshly built task reports PENDING, so the PENDING branch below is the one
            // that starts it.
            AsyncSetFlagReportForDisplay = new AsyncSetFlagReportForDisplay();
            if (AsyncSetFlagReportForDisplay.getStatus() == AsyncTask.Status.FINISHED) {
                AsyncSetFlagReportForDisplay = new AsyncSetFlagReportForDisplay();
                AsyncSetFlagReportForDisplay.execute();
            } else if (AsyncSetFlagReportForDisplay.getStatus() == AsyncTask.Status.PENDING) {
                // execute runs onPreExecute on the main thread, then doInBackground on a worker
                // thread, then onPostExecute back on the main thread with the returned code.
                AsyncSetFlagReportForDisplay.execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)),
                    ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Required by RefreshListener. This fragment does nothing when asked to refresh.
     */
    @Override
    public void onRefresh() {
    }

    /////////////////////////////////////////////////////// Asyn Method ////////////////////////////////////////////////////////////

    /**
     * Async claas To Set Flag Report For Display
     */
    private class AsyncSetFlagReportForDisplay extends AsyncTask<String, Void, Integer> {
        /**
         * Kept as a field so onPostExecute can read the server message from the same web-service
         * object that made the call.
         */
        private WSSetFlagReportForDisplay wsSetFlagReportForDisplay;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Stored in the fragment's progressDialog field so that onPostExecute can close it
            // once the call returns.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        /**
         * Runs off the main thread, so it must not touch views. It only reads the fields that
         * checkValidation filled on the main thread before execute was called.
         */
        @Override
        protected Integer doInBackground(String... params) {
            wsSetFlagReportForDisplay = new WSSetFlagReportForDisplay(getActivity());
            // Sends postId, the trimmed form values and selectedFlag. executeWebservice returns a
            // result code, which becomes the argument of onPostExecute.
            return wsSetFlagReportForDisplay.executeWebservice(postId, contactNo, remark, documentNumber, selectedFlag, email, name);
        }

        /**
         * Back on the main thread, so dialogs and the activity's header may be used here.
         */
        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The progress dialog is closed for every result code before the outcome is handled,
            // and only if it is still showing.
            if (progressDialog != null) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
            }

            // On success the form is left by clicking the activity's back button. RESULT_FAIL and
            // SERVER_EXCEPTION show the server message with an OK button, AUTH_FAIL goes to the
            // activity's authentication failure dialog, and any other code shows nothing.
            if (result == Const.RESULT_SUCCESS) {
                ((MainActivity) getActivity()).mBackImageView.performClick();
            } else if (result == Const.RESULT_FAIL) {
                // The message comes from the web-service object as is, so unlike the other texts
                // here it is not translated.
                CommonUtils.dialogWithOk(getActivity(), wsSetFlagReportForDisplay.getMessage(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), wsSetFlagReportForDisplay.getMessage(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                // Handled like RESULT_FAIL, showing the server message with a translated OK
                // button.
                CommonUtils.dialogWithOk(getActivity(), wsSetFlagReportForDisplay.getMessage(),
                        ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
