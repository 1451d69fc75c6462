/*
 * Loads one event by id with AsyncGetEventInfo, fills the form in setDataToView, and lets the user
 * change its text, dates, times, venue, flags and images before AsyncUpdateEvent sends an
 * EventPostModel. Until the load succeeds model is null and the click listener ignores every tap.
 * Dates pass through three text forms: the server's "yyyy-MM-dd HH:mm:ss", the shown month-name
 * date with a separate "HH:mm", and the sent "yyyy-MM-dd HH:mm:00". Images are kept in
 * postImgList, with the ids of removed stored ones in deletedImageIds, and createImageView redraws
 * the thumbnails from that list after each change.
 */
package com.BririVik.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.TimePicker;

import com.BririVik.CustomPhotoGallery;
import com.BririVik.MainActivity;
import com.BririVik.MapActivity;
import com.BririVik.R;
import com.BririVik.model.EventModel;
import com.BririVik.model.EventPostModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.GetFilePath;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSEventPost;
import com.BririVik.webservice.WSGetEventInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Edits an existing event (argument intent_event_id): it loads the event, shows its fields as the
 * add-event screen has them, and saves the changes through the update service. The category and
 * owner stay as they are. Images: the stored ones can be removed, new ones added from the gallery
 * (nine in all). Saving marks the event and the event list for a reload and goes back.
 */
public class EditEventFragment extends Fragment {

    /**
     * Caps stored plus added images; the gallery is asked only for the slots still free.
     */
    private static final int MAX_IMAGES = 9;

    private View rootView;
    private Bundle bundle;
    /**
     * eventId comes from the arguments; address, latitude and longitude start from the loaded
     * event and are replaced by the map's result.
     */
    private String languageId = "", eventId = "", address = "";
    private int themeColor, themeId;
    /**
     * Stay 0.0 when the event's coordinates cannot be read.
     */
    private double latitude = 0.0, longitude = 0.0;
    /**
     * Null until the event has loaded; the click listener and setEventData depend on it being set.
     */
    private EventModel model;
    private ProgressDialog progressDialog;

    /**
     * The event's images: stored ones have an http url and their image id, added ones a local path.
     */
    private ArrayList<PostImageListModel> postImgList = new ArrayList<PostImageListModel>();
    /**
     * Ids of stored images the user removed, sent comma separated.
     */
    private ArrayList<String> deletedImageIds = new ArrayList<String>();

    /**
     * Shown date with the full month name in the device language, e.g. "March-05-2025" in English;
     * onClickDate and setEventData parse the text back with the same pattern.
     */
    private SimpleDateFormat displayDateFormat = new SimpleDateFormat("MMMM-dd-yyyy", Locale.getDefault());
    /**
     * Date part of the value sent to the service.
     */
    private SimpleDateFormat passingDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    /**
     * Date and time read together, only to compare start and end in checkValidation.
     */
    private SimpleDateFormat dateTimeFormat = new SimpleDateFormat("MMMM-dd-yyyy HH:mm", Locale.getDefault());
    /**
     * Reads the server's dates. DateFormat.parse(String) need not use the whole text, so
     * "2025-03-05 14:30:00" reads as 14:30 and the trailing ":00" is ignored.
     */
    private SimpleDateFormat serverDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    private TextView mCategoryTextView, mStartDateTextView, mStartTimeTextView, mEndDateTextView, mEndTimeTextView, mVenueTextView, mSaveTextView;
    private EditText mEventTitleEditText, mEventDetailsEditText, mAttendanceEditText, mVideoUrl1EditText, mVideoUrl2EditText, mVideoUrl3EditText;
    private CheckBox mPublishCheckBox, mPublishGloballyCheckBox, mSearchForPublicCheckBox, mRSVPCheckBox, mShareRSVPCheckBox;
    private LinearLayout mRSVPLayout, mImagesLayout;
    private ImageView mPlusImageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are held here and read for the event id in onCreateView.
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(translate("Edit Event"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/icon_header_events_theme_" + themeId, null, "com.IBNISLAMIC"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // On return from the back stack the kept view is detached from its old parent and reused,
        // so the form keeps its edits and the event is not loaded again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_edit_event, container, false);
            // init reads languageId and themeColor, which setLanguageText and setThemeColor need;
            // eventId is read before the load that sends it.
            init();
            setLanguageText();
            setThemeColor();
            if (bundle != null) {
                eventId = bundle.getString(getString(R.string.intent_event_id));
            }
            apiCallForGetEventInfo();
        }
        return rootView;
    }

    private void init() {
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));

        mCategoryTextView = (TextView) rootView.findViewById(R.id.tv_category_fragment_edit_event);
        mEventTitleEditText = (EditText) rootView.findViewById(R.id.et_title_fragment_edit_event);
        mStartDateTextView = (TextView) rootView.findViewById(R.id.tv_start_date_fragment_edit_event);
        mStartTimeTextView = (TextView) rootView.findViewById(R.id.tv_start_time_fragment_edit_event);
        mEndDateTextView = (TextView) rootView.findViewById(R.id.tv_end_date_fragment_edit_event);
        mEndTimeTextView = (TextView) rootView.findViewById(R.id.tv_end_time_fragment_edit_event);
        mEventDetailsEditText = (EditText) rootView.findViewById(R.id.et_details_fragment_edit_event);
        mVenueTextView = (TextView) rootView.findViewById(R.id.tv_venue_fragment_edit_event);
        mVideoUrl1EditText = (EditText) rootView.findViewById(R.id.et_video_url1_fragment_edit_event);
        mVideoUrl2EditText = (EditText) rootView.findViewById(R.id.et_video_url2_fragment_edit_event);
        mVideoUrl3EditText = (EditText) rootView.findViewById(R.id.et_video_url3_fragment_edit_event);
        mPublishCheckBox = (CheckBox) rootView.findViewById(R.id.cb_publish_fragment_edit_event);
        mPublishGloballyCheckBox = (CheckBox) rootView.findViewById(R.id.cb_publish_globally_fragment_edit_event);
        mSearchForPublicCheckBox = (CheckBox) rootView.findViewById(R.id.cb_search_for_public_fragment_edit_event);
        mRSVPLayout = (LinearLayout) rootView.findViewById(R.id.ll_rsvp_fragment_edit_event);
        mRSVPCheckBox = (CheckBox) rootView.findViewById(R.id.cb_rsvp_fragment_edit_event);
        mShareRSVPCheckBox = (CheckBox) rootView.findViewById(R.id.cb_share_rsvp_fragment_edit_event);
        mAttendanceEditText = (EditText) rootView.findViewById(R.id.et_attendance_fragment_edit_event);
        mImagesLayout = (LinearLayout) rootView.findViewById(R.id.ll_images_fragment_edit_event);
        mPlusImageView = (ImageView) rootView.findViewById(R.id.iv_plus_fragment_edit_event);
        mSaveTextView = (TextView) rootView.findViewById(R.id.tv_save_fragment_edit_event);

        // All seven tappable views share one listener, which switches on the view id.
        mStartDateTextView.setOnClickListener(clickListener);
        mStartTimeTextView.setOnClickListener(clickListener);
        mEndDateTextView.setOnClickListener(clickListener);
        mEndTimeTextView.setOnClickListener(clickListener);
        mVenueTextView.setOnClickListener(clickListener);
        mPlusImageView.setOnClickListener(clickListener);
        mSaveTextView.setOnClickListener(clickListener);

        // Sharing the RSVP and the attendance limit only apply with RSVP on.
        mRSVPCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only visibility changes here; hidden values stay in the fields, and setEventData
                // drops them when RSVP is off.
                mShareRSVPCheckBox.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                mAttendanceEditText.setVisibility(isChecked ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Shared handler for the dates, times, venue, plus and save views.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Taps are throttled, and with no event loaded (still loading or the load failed)
            // nothing can be opened or saved.
            if (!CommonUtils.isClickEnable() || model == null) {
                return;
            }
            switch (v.getId()) {
                case R.id.tv_start_date_fragment_edit_event:
                    onClickDate(mStartDateTextView);
                    break;
                case R.id.tv_end_date_fragment_edit_event:
                    onClickDate(mEndDateTextView);
                    break;
                case R.id.tv_start_time_fragment_edit_event:
                    onClickTime(mStartTimeTextView);
                    break;
                case R.id.tv_end_time_fragment_edit_event:
                    onClickTime(mEndTimeTextView);
                    break;
                case R.id.tv_venue_fragment_edit_event:
                    onClickVenue();
                    break;
                case R.id.iv_plus_fragment_edit_event:
                    onClickPlusImage();
                    break;
                case R.id.tv_save_fragment_edit_event:
                    onClickSubmit();
                    break;
            }
        }
    };

    private void setLanguageText() {
        mEventTitleEditText.setHint(translate("Title"));
        mStartDateTextView.setHint(translate("Start Date"));
        mStartTimeTextView.setHint(translate("Start Time"));
        mEndDateTextView.setHint(translate("End Date"));
        mEndTimeTextView.setHint(translate("End Time"));
        mEventDetailsEditText.setHint(translate("Details"));
        mVenueTextView.setHint(translate("Venue"));
        mVideoUrl1EditText.setHint(translate("Youtube Video Url"));
        mVideoUrl2EditText.setHint(translate("Youtube Video Url"));
        mVideoUrl3EditText.setHint(translate("Youtube Video Url"));
        mPublishCheckBox.setText(translate("Publish"));
        mPublishGloballyCheckBox.setText(translate("Publish Globally"));
        mSearchForPublicCheckBox.setText(translate("Search for public"));
        mRSVPCheckBox.setText(translate("RSVP"));
        mShareRSVPCheckBox.setText(translate("Forward RSVP"));
        mAttendanceEditText.setHint(translate("Attendance Limit"));
        mSaveTextView.setText(translate("Save"));
    }

    private void setThemeColor() {
        mSaveTextView.setBackgroundColor(themeColor);
    }

    private String translate(String word) {
        return ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, word);
    }

    /**
     * Fills the form from the loaded event. Its dates come as "yyyy-MM-dd HH:mm:ss" and are shown
     * as the add-event screen shows them, e.g. "March-05-2025" and "14:30".
     */
    private void setDataToView() {
        // Label is the translated event type, with " : " and the category name only when that name
        // is non-empty, e.g. "Network : Sports"; the category itself cannot be changed here.
        mCategoryTextView.setText(translate(model.getEventType()) + (TextUtils.isEmpty(model.getEventCategoryName()) ? "" : " : " + model.getEventCategoryName()));
        mEventTitleEditText.setText(model.getEventTitle());
        mEventDetailsEditText.setText(model.getEventDetails());
        setDateTime(model.getEventStartDate(), mStartDateTextView, mStartTimeTextView);
        setDateTime(model.getEventEndDate(), mEndDateTextView, mEndTimeTextView);
        // A null venue becomes "", so the map and the update never receive null from it.
        address = model.getVenue() == null ? "" : model.getVenue();
        mVenueTextView.setText(address);
        // A null or non-numeric coordinate throws and resets both values to 0.0, even when only
        // one of them failed.
        try {
            latitude = Double.parseDouble(model.getLatitude());
            longitude = Double.parseDouble(model.getLongitude());
        } catch (Exception e) {
            latitude = 0.0;
            longitude = 0.0;
        }
        mVideoUrl1EditText.setText(model.getVideoLink1());
        mVideoUrl2EditText.setText(model.getVideoLink2());
        mVideoUrl3EditText.setText(model.getVideoLink3());
        // Flags come as strings; only "true" in any case ticks the box, and null or any other
        // value leaves it clear.
        mPublishCheckBox.setChecked("true".equalsIgnoreCase(model.isPublish()));
        mPublishGloballyCheckBox.setChecked("true".equalsIgnoreCase(model.getPublishGlobally()));
        mSearchForPublicCheckBox.setChecked("true".equalsIgnoreCase(model.getIsSearchFromPublic()));

        // As when adding, only network events take RSVPs.
        mRSVPLayout.setVisibility("Network".equalsIgnoreCase(model.getEventType()) ? View.VISIBLE : View.GONE);
        mRSVPCheckBox.setChecked(model.isRsvp());
        mShareRSVPCheckBox.setChecked(model.isRsvpForward());
        // Share and attendance show only when the stored event has RSVP on; a limit of 0 or less
        // shows as an empty field.
        mShareRSVPCheckBox.setVisibility(model.isRsvp() ? View.VISIBLE : View.GONE);
        mAttendanceEditText.setVisibility(model.isRsvp() ? View.VISIBLE : View.GONE);
        mAttendanceEditText.setText(model.getAttendanceLimit() > 0 ? String.valueOf(model.getAttendanceLimit()) : "");

        // A new list is used so that removals here leave the model's own list as it was; the image
        // objects inside are the same ones.
        postImgList = new ArrayList<PostImageListModel>();
        if (model.getImageList() != null) {
            postImgList.addAll(model.getImageList());
        }
        // Removals from any earlier fill are dropped, so the update only carries deletions made on
        // the loaded images.
        deletedImageIds.clear();
        createImageView();
    }

    private void setDateTime(String serverDate, TextView dateTextView, TextView timeTextView) {
        try {
            // E.g. "2025-03-05 14:30:00" shows "March-05-2025" and "14:30"; a null or unreadable
            // date leaves both fields as they were.
            Date date = serverDateFormat.parse(serverDate);
            dateTextView.setText(displayDateFormat.format(date));
            timeTextView.setText(new SimpleDateFormat("HH:mm", Locale.getDefault()).format(date));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onClickDate(final TextView dateTextView) {
        Calendar calendar = Calendar.getInstance();
        try {
            // The current text is read back so the picker opens on the date already chosen.
            calendar.setTime(displayDateFormat.parse(dateTextView.getText().toString().trim()));
        } catch (ParseException e) {
            // An empty or unreadable field opens the picker on today.
        }
        new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar picked = Calendar.getInstance();
                // Only the date fields change on today's Calendar; the time part is not shown or
                // used.
                picked.set(year, monthOfYear, dayOfMonth);
                dateTextView.setText(displayDateFormat.format(picked.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    private void onClickTime(final TextView timeTextView) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY), minute = calendar.get(Calendar.MINUTE);
        // "14:30" splits into 14 and 30; an empty field splits into one part, so the picker opens
        // at the current time.
        String[] parts = timeTextView.getText().toString().split(":");
        if (parts.length == 2) {
            try {
                hour = Integer.parseInt(parts[0]);
                minute = Integer.parseInt(parts[1]);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        new TimePickerDialog(getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Zero padded in Locale.US digits, e.g. 9 and 5 give "09:05", the form
                // dateTimeFormat parses on submit.
                timeTextView.setText(String.format(Locale.US, "%02d:%02d", selectedHour, selectedMinute));
            }
        }, hour, minute, true).show();
    }

    private void onClickVenue() {
        Global.doNotRestartChatService = true;
        Intent intent = new Intent(getActivity(), MapActivity.class);
        // The map opens at the current venue and coordinates, 0.0 when none were readable.
        intent.putExtra(getString(R.string.param_latitude), latitude);
        intent.putExtra(getString(R.string.param_longitude), longitude);
        intent.putExtra(getString(R.string.param_address), address);
        startActivityForResult(intent, Const.INTENT_REQUEST_GET_VENUE);
    }

    private void onClickPlusImage() {
        // From API 23 storage access is a runtime permission; the answer comes back through
        // onRequestPermissionsResult, and below 23 the gallery opens at once.
        if (Build.VERSION.SDK_INT >= 23 && getActivity().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Const.REQUEST_CODE_PERMISSION);
        } else {
            openGallery();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == Const.REQUEST_CODE_PERMISSION) {
            // When denied or cancelled nothing happens and no message is shown.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                openGallery();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private void openGallery() {
        Global.doNotRestartChatService = true;
        Intent intent = new Intent(getActivity(), CustomPhotoGallery.class);
        // The "all_path" extra sends the number of free slots, e.g. 6 images gives 3; the result
        // returns paths under the same key.
        intent.putExtra("all_path", MAX_IMAGES - postImgList.size());
        startActivityForResult(intent, Const.REQUEST_CODE_GALLERY_IMAGE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result changes nothing.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        if (requestCode == Const.REQUEST_CODE_GALLERY_IMAGE) {
            String[] paths = data.getStringArrayExtra("all_path");
            if (paths != null) {
                for (String path : paths) {
                    PostImageListModel imageModel = new PostImageListModel();
                    // Each returned string is parsed as a Uri and turned into a file path; its id
                    // stays unset until setEventData numbers it.
                    imageModel.imageUrl = GetFilePath.getPath(getActivity(), Uri.parse(path));
                    postImgList.add(imageModel);
                }
                createImageView();
            }
        } else if (requestCode == Const.INTENT_REQUEST_GET_VENUE) {
            // The map's result replaces the address and both coordinates together.
            address = data.getExtras().getString(getString(R.string.param_address));
            latitude = data.getExtras().getDouble(getString(R.string.param_latitude));
            longitude = data.getExtras().getDouble(getString(R.string.param_longitude));
            mVenueTextView.setText(address);
        }
    }

    /**
     * One thumbnail per image with a delete mark. Removing a stored image records its id for the
     * update; the plus shows while fewer than nine images are there.
     */
    private void createImageView() {
        // Every change redraws all thumbnails from postImgList, so the rows and the list cannot
        // drift apart.
        mImagesLayout.removeAllViews();
        // E.g. with 9 images the plus hides; after one delete it shows again.
        mPlusImageView.setVisibility(postImgList.size() < MAX_IMAGES ? View.VISIBLE : View.GONE);
        for (int i = 0; i < postImgList.size(); i++) {
            final PostImageListModel imageModel = postImgList.get(i);
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.row_post_image, mImagesLayout, false);
            ImageView ivMain = (ImageView) view.findViewById(R.id.iv_main_row_post_image);
            ImageView ivDelete = (ImageView) view.findViewById(R.id.iv_delete_row_post_image);
            // An "http" prefix marks a stored image, loaded as a thumbnail; anything else is a
            // local file decoded here.
            if (imageModel.imageUrl != null && imageModel.imageUrl.startsWith("http")) {
                ((MainActivity) getActivity()).imageLoader.displayImage(CommonUtils.getThumbImg(getActivity(), imageModel.imageUrl), ivMain, ((MainActivity) getActivity()).optionsPost);
            } else {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 4 decodes at a quarter of the width and height, a sixteenth of
                // the pixels.
                options.inSampleSize = 4;
                ivMain.setImageBitmap(BitmapFactory.decodeFile(imageModel.imageUrl, options));
            }
            ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (CommonUtils.isClickEnable()) {
                        // Only stored images with an id are recorded for deletion; an added image
                        // is just dropped from the list.
                        if (imageModel.imageUrl != null && imageModel.imageUrl.startsWith("http") && !TextUtils.isEmpty(imageModel.id)) {
                            deletedImageIds.add(imageModel.id);
                        }
                        // Removed by object, so the row's own image goes whatever its position now
                        // is.
                        postImgList.remove(imageModel);
                        createImageView();
                    }
                }
            });
            mImagesLayout.addView(view);
        }
    }

    private void onClickSubmit() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            if (checkValidation()) {
                // The form is read at the moment of saving, and the task gets that snapshot.
                new AsyncUpdateEvent(setEventData()).execute();
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), translate(getString(R.string.alert_no_internet)), translate(getString(R.string.ok)));
        }
    }

    /**
     * The same checks as for a new event, except that an event already under way may keep its
     * start: the title, dates and times are required, the end may not come before the start, and
     * video links must be YouTube links.
     */
    private boolean checkValidation() {
        // Parsing comes first; a failure leaves the date null, and the date check below rejects
        // it.
        String message = null;
        Date startDateTime = null, endDateTime = null;
        try {
            // E.g. "March-05-2025" + " " + "14:30" is parsed as one date-time.
            startDateTime = dateTimeFormat.parse(mStartDateTextView.getText().toString() + " " + mStartTimeTextView.getText().toString());
            endDateTime = dateTimeFormat.parse(mEndDateTextView.getText().toString() + " " + mEndTimeTextView.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (mEventTitleEditText.getText().toString().trim().isEmpty()) {
            message = "Please enter title.";
        } else if (mStartDateTextView.getText().toString().trim().isEmpty()) {
            message = "Please select start date.";
        } else if (mStartTimeTextView.getText().toString().trim().isEmpty()) {
            message = "Please select start time.";
        } else if (mEndDateTextView.getText().toString().trim().isEmpty()) {
            message = "Please select end date.";
        } else if (mEndTimeTextView.getText().toString().trim().isEmpty()) {
            message = "Please select end time.";
        } else if (startDateTime == null || endDateTime == null || endDateTime.before(startDateTime)) {
            message = "Event start date time and end date time not valid.";
        } else {
            for (EditText editText : new EditText[]{mVideoUrl1EditText, mVideoUrl2EditText, mVideoUrl3EditText}) {
                String url = editText.getText().toString().trim();
                // Empty link fields are skipped; only filled ones must be YouTube links.
                if (url.length() > 0 && !new CommonUtils().isValidYoutubeURL(url)) {
                    message = "Please enter valid youtube video url.";
                    break;
                }
            }
        }
        if (message != null) {
            // The English message is used as the translation key.
            CommonUtils.dialogWithOk(getActivity(), translate(message), translate(getString(R.string.ok)));
            return false;
        }
        return true;
    }

    /**
     * The event as the update service takes it. Added images are named image1, image2 ... in
     * order; stored images keep their ids and are not sent again.
     */
    private EventPostModel setEventData() {
        EventPostModel post = new EventPostModel();
        post.setEventId(eventId);
        post.setEventType(model.getEventType());
        // A null owner id is sent as "" and the stored owner is kept.
        post.setPersonalId(model.getPersonalId() == null ? "" : model.getPersonalId());
        post.setEventTitle(mEventTitleEditText.getText().toString().trim());
        post.setEventDetails(mEventDetailsEditText.getText().toString().trim());
        try {
            // E.g. "March-05-2025" and "14:30" become "2025-03-05 14:30:00"; on a parse failure
            // that date is not set.
            post.setEventStartDate(passingDateFormat.format(displayDateFormat.parse(mStartDateTextView.getText().toString().trim()))
                    + " " + mStartTimeTextView.getText().toString() + ":00");
            post.setEventEndDate(passingDateFormat.format(displayDateFormat.parse(mEndDateTextView.getText().toString().trim()))
                    + " " + mEndTimeTextView.getText().toString() + ":00");
        } catch (ParseException e) {
            e.printStackTrace();
        }
        post.setVenue(mVenueTextView.getText().toString().trim());
        post.setLatitude(latitude);
        post.setLongitude(longitude);
        post.setVideoLink1(mVideoUrl1EditText.getText().toString().trim());
        post.setVideoLink2(mVideoUrl2EditText.getText().toString().trim());
        post.setVideoLink3(mVideoUrl3EditText.getText().toString().trim());
        post.setIsPublish(String.valueOf(mPublishCheckBox.isChecked()));
        post.setPublishGlobally(String.valueOf(mPublishGloballyCheckBox.isChecked()));
        post.setIsSearchFromPublic(mSearchForPublicCheckBox.isChecked());
        // RSVP counts only when its section is shown, which is for Network events, and is ticked;
        // forwarding needs RSVP as well.
        boolean isRsvp = mRSVPLayout.getVisibility() == View.VISIBLE && mRSVPCheckBox.isChecked();
        post.setRsvp(isRsvp);
        post.setForwardRsvp(isRsvp && mShareRSVPCheckBox.isChecked());
        String limit = mAttendanceEditText.getText().toString().trim();
        // The limit is sent only with RSVP on and a non-empty field; text that is not a number is
        // skipped.
        if (isRsvp && limit.length() > 0) {
            try {
                post.setAttendanceLimit(Integer.parseInt(limit));
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        // Added images are numbered in list order, e.g. [stored, added, stored, added] gives
        // image1 and image2; stored images keep their ids.
        int newImageCount = 0;
        for (PostImageListModel imageModel : postImgList) {
            if (imageModel.imageUrl != null && !imageModel.imageUrl.startsWith("http")) {
                imageModel.id = "image" + (++newImageCount);
            }
        }
        post.setImgList(postImgList);
        return post;
    }

    private void apiCallForGetEventInfo() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            // A new task starts on each call, with no check for one already running.
            new AsyncGetEventInfo().execute();
        } else {
            CommonUtils.dialogWithOk(getActivity(), translate(getString(R.string.alert_no_internet)), translate(getString(R.string.ok)));
        }
    }

    /**
     * Fetches the event by eventId and fills the form on success.
     */
    private class AsyncGetEventInfo extends AsyncTask<Void, Void, Integer> {
        private WSGetEventInfo wsGetEventInfo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetEventInfo = new WSGetEventInfo(getActivity());
            // Runs on the background thread and returns one of the Const result codes.
            return wsGetEventInfo.executeWebservice(eventId);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                // model is set before setDataToView, which reads every field from it.
                model = wsGetEventInfo.getModel();
                setDataToView();
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), translate(wsGetEventInfo.getMessage()), translate(getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), translate(wsGetEventInfo.getMessage()), translate(getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(getActivity(), translate(getString(R.string.alert_server_error)), translate(getString(R.string.ok)));
            }
        }
    }

    /**
     * Sends the edited event and the removed image ids, then goes back on success.
     */
    private class AsyncUpdateEvent extends AsyncTask<Void, Void, Integer> {
        private final EventPostModel post;
        private WSEventPost wsEventPost;

        AsyncUpdateEvent(EventPostModel post) {
            this.post = post;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsEventPost = new WSEventPost(getActivity());
            // Removed ids are joined with commas, e.g. ["12","15"] gives "12,15", and none gives
            // "".
            return wsEventPost.executeWebservice(post, false, TextUtils.join(",", deletedImageIds));
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result == Const.RESULT_SUCCESS) {
                // Both flags are set before leaving, so the event list and the event view reload
                // when they resume.
                Global.IsEventsFragmentRefresh = true;
                Global.IsEventViewFragmentRefresh = true;
                CommonUtils.successDialog(getActivity(), translate(wsEventPost.getMessage()), translate(getString(R.string.ok)));
                // Back to the event, which reloads itself.
                getActivity().onBackPressed();
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), wsEventPost.getMessage(), translate(getString(R.string.ok)));
            } else {
                // Any other result, failure or server error alike, shows the service's message
                // untranslated and keeps the form open.
                CommonUtils.dialogWithOk(getActivity(), wsEventPost.getMessage(), translate(getString(R.string.ok)));
            }
        }
    }
}
