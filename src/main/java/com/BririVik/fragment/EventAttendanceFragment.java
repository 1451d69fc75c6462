/*
 * Shows the attendees of one event for one attendance status, loading them from a web service when
 * the view is first built and then fetching a PDF link for the same list. A floating menu drives
 * four actions: open help, email the PDF, print the PDF, and scan a QR code to check in an
 * attendee. The background tasks share fragment fields: the list loader fills eventAttendeeList
 * and then starts GetPdfUrlTask, which sets pdfUrl. The mail and print paths download pdfUrl into
 * the shared file before handing it to an email chooser or to the print framework. A scanned code
 * is first matched against the loaded list, then verified by a web service, and on success the
 * list is loaded again.
 */
package com.BririVik.fragment;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.EventAttendeeListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.EventAttendanceModel;
import com.BririVik.utils.AndroidBug5497Workaround;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGenerateAttendancePdf;
import com.BririVik.webservice.WSGetEventAttendanceList;
import com.BririVik.webservice.WSVerifyEventAttendance;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class EventAttendanceFragment extends Fragment implements RefreshListener {

    /**
     * Kept across onCreateView calls, so the inflated layout, its listeners and the loaded list
     * survive a return from the back stack instead of being rebuilt.
     */
    private View rootView;
    private TextView mTitleTextView, mTitleNameTextView;
    private int themeColor;
    private int themeId;
    private String languageId;
    private Bundle bundle;
    /**
     * eventId, eventTitle and attendanceStatus come from the fragment arguments. pageNumber is
     * never changed in this class, so the list request always asks for page "0". scannedQrCode
     * holds the last non-blank scan result, which VerifyAttendanceTask sends.
     */
    private String eventId, eventTitle, attendanceStatus, pageNumber = "0", scannedQrCode = "";

    private ListView mListView;
    private EventAttendeeListAdapter adapter;
    private ArrayList<EventAttendanceModel> eventAttendeeList;
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1;
    private FloatingActionButton fab2;
    private FloatingActionButton fab3;
    private FloatingActionButton fab4;
    private AsyncGetAttendanceList asyncGetAttendanceList;

    /**
     * Shared by AsyncGetAttendanceList and DownloadPdfTask: each task stores a newly shown dialog
     * here and dismisses whatever the field holds when it finishes.
     */
    private ProgressDialog progressDialog;
    /**
     * Target of both the mail and the print download. savePdf and printList each point it at the
     * same path built from eventTitle and attendanceStatus, and the download tasks then read it.
     */
    private File file;
    private String storageFolder;
    /**
     * Set by GetPdfUrlTask after a successful list load. While it is null or empty, both download
     * tasks skip the network and write nothing into file.
     */
    private String pdfUrl;
    /**
     * Reset to true before each permission request and cleared on any denial, so
     * onRequestPermissionsResult starts the scanner only when no result in that batch was denied.
     */
    private boolean isCameraPermissionGranted = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        languageId = "";
        // The arguments are only stored here; getDataFromIntent parses them later, once the views
        // exist.
        bundle = getArguments();
    }

    @Override
    public void onResume() {
        // The header views belong to MainActivity, so they are reset on every resume rather than
        // once. themeId is already loaded by this point, because init runs in onCreateView before
        // the first onResume.
        super.onResume();
        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Attendance List"));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);

        // Looks the icon up by name: for example, themeId 2 gives icon_header_events_theme_2 in
        // package com.IBNISLAMIC. getIdentifier returns 0 when no such drawable exists.
        int id_img = getResources().getIdentifier("@drawable/icon_header_events_theme_" + themeId, null, "com.IBNISLAMIC");
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(id_img);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // A retained rootView may still be attached to the container of an earlier view, and a
        // view can have only one parent, so it is detached before being returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null)
                parent.removeView(rootView);
        }
        // Setup runs only on the first call, and its order matters. init finds the views and reads
        // the preferences that the later steps use, and the list request needs eventId and
        // attendanceStatus from getDataFromIntent.
        if (rootView == null) {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_event_attendance, container, false);

            AndroidBug5497Workaround.assistActivity(getActivity());

            init();
            getDataFromIntent();
            setLanguageText();
            setThemeColor();
            apiCallForGetAttendanceList();
        }
        return rootView;
    }

    private void init() {

        // Theme id, language id and theme colour come from stored preferences. languageId is
        // passed to every translation lookup in this fragment.
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));

        mTitleTextView = (TextView) rootView.findViewById(R.id.event_attendee_activity_tv_list_title);
        mTitleNameTextView = (TextView) rootView.findViewById(R.id.event_attendee_activity_tv_list_title_name);
        mListView = (ListView) rootView.findViewById(R.id.event_attendee_activity_lv_member_list);

        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_event_attendance);
        menu1.setClosedOnTouchOutside(true);
        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_event_attendance);
        // All four buttons share clickListener, which picks the action from the clicked view's id.
        fab1.setOnClickListener(clickListener);
        fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_send_mail_fragment_event_attendance);
        fab2.setOnClickListener(clickListener);
        fab3 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_print_fragment_event_attendance);
        fab3.setOnClickListener(clickListener);
        fab4 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_scan_fragment_event_attendance);
        fab4.setOnClickListener(clickListener);
    }

    private void setLanguageText() {

        // Each label is translated through the activity's translation table, with the English
        // phrase as the key.
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Send Mail"));
        fab3.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Print"));
        fab4.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Scan QR Code"));
    }

    private void setThemeColor() {

        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        // Each icon name ends in the theme id, so the whole menu switches icon sets together with
        // the theme.
        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);

        int id_img_icon_send_mail = getResources().getIdentifier("@drawable/menu_icon_send_post_theme_" + themeId, null, "com.IBNISLAMIC");
        fab2.setImageResource(id_img_icon_send_mail);

        int id_img_icon_print = getResources().getIdentifier("@drawable/icon_print_theme_" + themeId, null, "com.IBNISLAMIC");
        fab3.setImageResource(id_img_icon_print);

        int id_img_scan = getResources().getIdentifier("@drawable/icon_qrcode_theme_" + themeId, null, "com.IBNISLAMIC");
        fab4.setImageResource(id_img_scan);

    }

    private void checkForCameraPermission() {

        // Reset so that a denial from an earlier attempt does not block this one.
        isCameraPermissionGranted = true;
        // Below Android 6.0 permissions are granted at install time, so the value stays
        // PERMISSION_GRANTED and no request is made.
        int hasCameraPermission = PackageManager.PERMISSION_GRANTED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            hasCameraPermission = getActivity().checkSelfPermission(Manifest.permission.CAMERA);
        }

        List<String> permissions = new ArrayList<String>();
        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.CAMERA);
        }

        if (!permissions.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The answer arrives in onRequestPermissionsResult under
                // Const.REQUEST_CODE_PERMISSION.
                requestPermissions(permissions.toArray(new String[permissions.size()]), Const.REQUEST_CODE_PERMISSION);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {

        switch (requestCode) {
            case Const.REQUEST_CODE_PERMISSION: {
                // Walks the results in order and starts the scanner when the last entry is granted
                // and no earlier entry in the batch was denied. checkForCameraPermission requests
                // only CAMERA, so its single result decides.
                for (int i = 0; i < permissions.length; i++) {

                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        AppLog.d("Permissions", "Permission Granted: "
                                + permissions[i]);

                        if (i == permissions.length - 1 && isCameraPermissionGranted) {
                            onClickScan();
                        }
                    } else if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                        AppLog.d("Permissions", "Permission Denied: " + permissions[i]);
                        isCameraPermissionGranted = false;
                    }
                }
            }
            break;
            default:
                // Any other request code goes to the base Fragment handling.
                super.onRequestPermissionsResult(requestCode, permissions,
                        grantResults);
                break;
        }
    }

    private void getDataFromIntent() {
        // Without arguments, eventId, eventTitle and attendanceStatus stay null and both title
        // views keep their layout text.
        if (bundle != null) {

            eventId = bundle.getString(getString(R.string.intent_event_id));
            eventTitle = bundle.getString(getString(R.string.intent_event_title));
            attendanceStatus = bundle.getString(getString(R.string.intent_attendance_status));

            mTitleNameTextView.setText(eventTitle);
            // Matching ignores case, so "going" and "GOING" both show the translated Going label.
            // "maybe" also hides the help and scan buttons, leaving only mail and print.
            if (!TextUtils.isEmpty(attendanceStatus) && attendanceStatus.equalsIgnoreCase("Going")) {
                mTitleTextView.setText("(" + ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Going") + ")");
            } else if (!TextUtils.isEmpty(attendanceStatus) && attendanceStatus.equalsIgnoreCase("maybe")) {
                mTitleTextView.setText("(" + ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "May Be") + ")");
                fab1.setVisibility(View.GONE);
                fab4.setVisibility(View.GONE);
            }
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // The menu is closed before any action runs, so it does not stay open behind a dialog,
            // a new fragment or the scanner screen.
            menu1.close(true);
            switch (v.getId()) {
                case R.id.f_btn_help_fragment_event_attendance:
                    onClickHelp();
                    break;

                case R.id.f_btn_send_mail_fragment_event_attendance:
                    onClickSendMail();
                    break;

                case R.id.f_btn_print_fragment_event_attendance:
                    onClickPrint();
                    break;

                case R.id.f_btn_scan_fragment_event_attendance:

                    // From API 23 the camera permission is checked at run time. If it is missing,
                    // the scan waits until the permission result arrives.
                    if (Build.VERSION.SDK_INT >= 23) {
                        if (getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                            checkForCameraPermission();
                        } else {
                            onClickScan();
                        }
                    } else {
                        onClickScan();
                    }

                    break;

            }
        }
    };

    private void onClickHelp() {

        if (CommonUtils.isNetworkAvailable(getActivity())) {

            // Help is added on top of this fragment rather than replacing it, and is put on the
            // back stack under this class name, so Back removes it and returns here.
            Fragment fragment = new HelpDetailFragment();

            Bundle bundle = new Bundle();
            bundle.putString("type", "event");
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

    private void onClickSendMail() {

        // Email goes through savePdf, which downloads the list PDF from pdfUrl before opening a
        // mail chooser.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            savePdf();
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    private void onClickScan() {

        // Asks an external scanner app, through its public intent action, to read a QR code. The
        // result comes back in onActivityResult under Const.QR_CODE.
        Intent intent = new Intent(
                "com.google.zxing.client.android.SCAN");
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
        try {
            startActivityForResult(intent, Const.QR_CODE);
            getActivity().overridePendingTransition(
                    R.anim.slide_in_right, R.anim.no_slide);
        } catch (ActivityNotFoundException e) {
            AppLog.e("SCAN", "No scanner app available");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == Const.QR_CODE) {
            // A cancelled scan returns a different result code and is ignored.
            if (resultCode == getActivity().RESULT_OK) {
                String contents = data.getStringExtra("SCAN_RESULT");
                AppLog.e("SCAN_RESULT", contents);

                // A blank result is rejected. A non-blank one is stored in scannedQrCode and must
                // match an attendee in the loaded list before the server is asked to verify it.
                if (contents != null && contents.trim().length() > 0) {

                    scannedQrCode = contents;
                    if (shouldCallWS(eventAttendeeList)) {
                        new VerifyAttendanceTask().execute();
                    } else {
                        CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_qr_code_not_valid), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                } else {
                    CommonUtils.dialogWithOk(getActivity(), getString(R.string.alert_qr_code_not_valid), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                }
            }
        }
    }

    /**
     * Returns true when any loaded attendee's QR code equals scannedQrCode, ignoring case. A null
     * list, as before the first successful load, or no match at all gives false.
     */
    private boolean shouldCallWS(ArrayList<EventAttendanceModel> eventAttendeeList) {

        boolean matched = false;
        for (int i = 0; eventAttendeeList != null && i < eventAttendeeList.size(); i++) {
            if (eventAttendeeList.get(i).getQrCode().equalsIgnoreCase(scannedQrCode)) {
                matched = true;
                break;
            }
        }
        return matched;
    }

    private void onClickPrint() {

        // Printing needs the print framework from Android 4.4 (KITKAT). Only statuses equal to
        // "Going" or "MayBe", ignoring case, reach printList; any other status does nothing.
        if (CommonUtils.isNetworkAvailable(getActivity())) {
            int currentApiVersion = Build.VERSION.SDK_INT;
            if (attendanceStatus.equalsIgnoreCase("Going")) {
                if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
                    if (CommonUtils.isNetworkAvailable(getActivity())) {
                        printList();
                    } else {
                        CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                } else {
                    CommonUtils.dialogWithOk(getActivity(), "This feature is not supported with Android version below 4.4 ", getString(R.string.ok));
                }
            } else if (attendanceStatus.equalsIgnoreCase("MayBe")) {
                if (currentApiVersion >= Build.VERSION_CODES.KITKAT) {
                    if (CommonUtils.isNetworkAvailable(getActivity())) {
                        printList();
                    } else {
                        CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
                    }
                } else {
                    CommonUtils.dialogWithOk(getActivity(), "This feature is not supported with Android version below 4.4 ", getString(R.string.ok));
                }
            }
        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Copies the response body of fileURL into the given file, named directory, 1024 bytes at a
     * time. It returns "sucesses" once the copy ends and "error" on any exception, and
     * DownloadPdfTask compares against these strings.
     */
    public class DownloaderPDF {
        public String DownloadFile(String fileURL, File directory) {
            try {
                FileOutputStream f = new FileOutputStream(directory);
                URL u = new URL(fileURL);
                HttpURLConnection c = (HttpURLConnection) u.openConnection();
                c.connect();
                InputStream in = c.getInputStream();
                byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = in.read(buffer)) > 0) {
                    f.write(buffer, 0, len1);
                }
                f.close();
                return "sucesses";
            } catch (Exception e) {
                e.printStackTrace();
                return "error";
            }
        }
    }

    /**
     * Runs DownloaderPDF off the main thread behind a progress dialog, then offers the saved file
     * to an email app.
     */
    private class DownloadPdfTask extends AsyncTask<Void, Void, Void> {

        private String resultMessage;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true,
                    false, null);
        }

        @Override
        protected Void doInBackground(Void... params) {

            // If pdfUrl was never set, resultMessage stays null and onPostExecute shows "Unable to
            // save PDF.".
            if (!TextUtils.isEmpty(pdfUrl)) {
                resultMessage = new DownloaderPDF().DownloadFile(pdfUrl, file);
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // The dialog is dismissed before the isAdded check, so it does not stay on screen if
            // the fragment was removed in the meantime.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!isAdded()) {
                return;
            }

            // Compared, ignoring case, with the exact string DownloaderPDF returns on success.
            if ("sucesses".equalsIgnoreCase(resultMessage)) {
                try {
                    Intent Email = new Intent(Intent.ACTION_SEND);
                    Email.putExtra(Intent.EXTRA_SUBJECT, "");
                    // The attachment is a file Uri to the copy in external storage. The type
                    // message/rfc822 points the chooser at apps that handle email.
                    Uri pdfUri = Uri.fromFile(file);
                    Email.putExtra(Intent.EXTRA_STREAM, pdfUri);
                    Email.setType("message/rfc822");
                    startActivity(Intent
                            .createChooser(Email, "Choose an Email client"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {

                CommonUtils.dialogWithOk(getActivity(), "Unable to save PDF.",
                        getString(R.string.ok));
            }

        }

    }

    private void savePdf() {
        // The IBN/Pdf folder under external storage is created on demand; mkdirs also creates any
        // missing parent folders.
        storageFolder = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + "IBN"
                + File.separator + "Pdf";
        File folder = new File(storageFolder);
        if (!folder.exists()) {
            folder.mkdirs();

        }
        file = null;
        // The file lives under external storage in IBN/Pdf and is named from the event title and
        // status, e.g. "Meetup_Going.pdf".
        file = new File(folder, eventTitle + "_" + attendanceStatus + ".pdf");
        try {
            // createNewFile makes an empty file only when none exists. An existing file is
            // overwritten later, when the download opens it for writing.
            file.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        new DownloadPdfTask().execute();
    }


    /**
     * Builds the same path as savePdf, but in a local storageFolder rather than the field, then
     * downloads and prints through PrintPdfTask.
     */
    private void printList() {
        String storageFolder = Environment.getExternalStorageDirectory()
                .getAbsolutePath() + File.separator + "IBN"
                + File.separator + "Pdf";
        File folder = new File(storageFolder);
        if (!folder.exists()) {
            folder.mkdirs();

        }
        file = null;
        file = new File(folder, eventTitle + "_" + attendanceStatus + ".pdf");
        try {
            file.createNewFile();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        new PrintPdfTask().execute();
    }

    /**
     * Picks the items per page from the orientation of the requested media size: 4 in portrait, 6
     * in landscape.
     */
    private int computePageCount(PrintAttributes printAttributes) {
        int itemsPerPage = 4; // default item count for portrait mode

        PrintAttributes.MediaSize pageSize = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            pageSize = printAttributes.getMediaSize();
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && !pageSize.isPortrait()) {
            // six items per page in landscape orientation
            itemsPerPage = 6;
        }
        int printItemCount = 1;
        int pageCount = (int) Math.ceil(printItemCount / itemsPerPage);

        return pageCount;
    }

    /**
     * Downloads pdfUrl into file in the background with no progress dialog. Then, on the main
     * thread, it wraps the file in a PrintDocumentAdapter and hands it to PrintManager.
     */
    private class PrintPdfTask extends AsyncTask<Void, Void, Void> {
        private PrintDocumentAdapter pda;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected Void doInBackground(Void... params) {

            if (!TextUtils.isEmpty(pdfUrl)) {
                // Downloader reports no result, so a failed download still leads to printing
                // whatever file holds.
                new Downloader().DownloadFile(pdfUrl, file);
            }

            return null;
        }

        @RequiresApi(api = Build.VERSION_CODES.KITKAT)
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // The adapter is built only on KITKAT and above; onClickPrint starts this task
                // only on those versions.
                pda = new PrintDocumentAdapter() {
                    @Override
                    public void onWrite(PageRange[] pages,
                                        ParcelFileDescriptor destination,
                                        CancellationSignal cancellationSignal,
                                        WriteResultCallback callback) {
                        InputStream input = null;
                        OutputStream output = null;

                        try {
                            // Copies the whole downloaded PDF into the destination descriptor,
                            // then reports all pages as written.
                            input = new FileInputStream(file);
                            output = new FileOutputStream(destination.getFileDescriptor());
                            byte[] buf = new byte[1024];
                            int bytesRead;

                            while ((bytesRead = input.read(buf)) > 0) {
                                output.write(buf, 0, bytesRead);
                            }

                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
                            }
                        } catch (FileNotFoundException ee) {
                        } catch (Exception e) {
                        } finally {
                            // Both streams are closed whether or not the copy succeeded.
                            try {
                                if (input != null) {
                                    input.close();
                                }
                                if (output != null) {
                                    output.close();
                                }
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }

                    }

                    @Override
                    public void onLayout(PrintAttributes oldAttributes,
                                         PrintAttributes newAttributes,
                                         CancellationSignal cancellationSignal,
                                         LayoutResultCallback callback,
                                         Bundle metadata) {
                        // A cancelled layout is reported back through onLayoutCancelled, with no
                        // document info.
                        if (cancellationSignal.isCanceled()) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                callback.onLayoutCancelled();
                            }
                            return;
                        }
                        computePageCount(newAttributes);
                        // Return print information to print framework
                        PrintDocumentInfo info = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            // The document is declared as a document content type without a page
                            // count. onLayoutFinished passes true to mark the layout as changed,
                            // so the framework asks for a new write.
                            info = new PrintDocumentInfo.Builder("Name of file")
                                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                                    .build();
                        }
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            callback.onLayoutFinished(info, true);
                        }
                    }
                };
            }

            // The job name is the app name plus " Document". The print attributes are passed as
            // null, so the system defaults apply.
            PrintManager printManager = (PrintManager) getActivity()
                    .getSystemService(Context.PRINT_SERVICE);

            String jobName = getString(R.string.app_name) + " Document";

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                printManager.print(jobName, pda, null);
            }
        }
    }

    /**
     * Uses the same copy loop as DownloaderPDF but returns nothing; exceptions are only printed.
     */
    public class Downloader {
        public void DownloadFile(String fileURL, File directory) {
            try {
                FileOutputStream f = new FileOutputStream(directory);
                URL u = new URL(fileURL);
                HttpURLConnection c = (HttpURLConnection) u.openConnection();

                c.connect();

                InputStream in = c.getInputStream();

                byte[] buffer = new byte[1024];
                int len1 = 0;
                while ((len1 = in.read(buffer)) > 0) {
                    f.write(buffer, 0, len1);
                }
                f.close();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Each call builds a new AsyncGetAttendanceList, so the reload after a verified scan starts a
     * fresh request. Without a network, only a translated no-internet dialog is shown.
     */
    private void apiCallForGetAttendanceList() {
        if (CommonUtils.isNetworkAvailable(getActivity())) {

            asyncGetAttendanceList = new AsyncGetAttendanceList();
            if (asyncGetAttendanceList.getStatus() == AsyncTask.Status.FINISHED) {
                asyncGetAttendanceList = new AsyncGetAttendanceList();
                asyncGetAttendanceList.execute();
            } else if (asyncGetAttendanceList.getStatus() == AsyncTask.Status.PENDING) {
                asyncGetAttendanceList.execute();
            }

        } else {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Left empty, so a call to onRefresh reloads nothing.
     */
    @Override
    public void onRefresh() {

    }

    /**
     * Asks WSGenerateAttendancePdf for a PDF of the current list. The status "Going" is sent as
     * "Yes" and any other status as it stands, the same mapping AsyncGetAttendanceList uses.
     */
    private class GetPdfUrlTask extends AsyncTask<Void, Void, Integer> {

        private WSGenerateAttendancePdf wsGenerateAttendancePdf;
        private String status;
        @Override
        protected Integer doInBackground(Void... voids) {

            wsGenerateAttendancePdf = new WSGenerateAttendancePdf(getActivity());
            if (attendanceStatus.equalsIgnoreCase("Going")) {
                status = "Yes";
            } else {
                status = attendanceStatus;
            }

            int errorCode = wsGenerateAttendancePdf.executeWebservice(status, eventId);
            return errorCode;
        }

        @Override
        protected void onPostExecute(Integer errorCode) {
            super.onPostExecute(errorCode);

            // Only a return of 1 replaces pdfUrl. On any other code the earlier value stays, and
            // mail and print use that value.
            if (errorCode == 1) {
                pdfUrl = wsGenerateAttendancePdf.getPdfUrl();
            }
        }
    }


    /**
     * Loads the attendee list for eventId and the mapped status behind a progress dialog. On
     * success it shows the list and then requests the PDF link for it.
     */
    private class AsyncGetAttendanceList extends AsyncTask<Void, Void, Integer> {

        private WSGetEventAttendanceList wsGetEventAttendanceList;
        private String status;

        protected void onPreExecute() {
            super.onPreExecute();
            // The web service object is created here on the main thread and read again in
            // onPostExecute for the list and the message.
            wsGetEventAttendanceList = new WSGetEventAttendanceList(getActivity());
            progressDialog = ProgressDialog.show(getActivity(), "", true,
                    false, null);

        }

        @Override
        protected Integer doInBackground(Void... params) {
            if (attendanceStatus.equalsIgnoreCase("Going")) {
                status = "Yes";
            } else {
                status = attendanceStatus;
            }

            int errorCode = wsGetEventAttendanceList.executeWebservice(eventId, status, pageNumber);
            return errorCode;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (!isAdded()) {
                return;
            }

            if (result == Const.RESULT_SUCCESS) {

                eventAttendeeList = wsGetEventAttendanceList.getEventAttendeeList();
                // An empty result leaves the list view and the adapter as they were, and the PDF
                // link is still requested.
                if (eventAttendeeList.size() > 0) {

                    mListView.setVisibility(View.VISIBLE);
                    adapter = new EventAttendeeListAdapter(getActivity(), EventAttendanceFragment.this, eventAttendeeList);
                    mListView.setAdapter(adapter);
                }

                new GetPdfUrlTask().execute();
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetEventAttendanceList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {

                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsGetEventAttendanceList.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {

                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    /**
     * Sends scannedQrCode to WSVerifyEventAttendance without a progress dialog. Success reloads
     * the attendee list, and failures show the same dialogs as the list loader.
     */
    private class VerifyAttendanceTask extends AsyncTask<Void, Void, Integer> {

        private WSVerifyEventAttendance wsVerifyEventAttendance;

        protected void onPreExecute() {
            super.onPreExecute();
            wsVerifyEventAttendance = new WSVerifyEventAttendance(getActivity());
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // Reads scannedQrCode when the task runs, so a later scan overwrites the value.
            return wsVerifyEventAttendance.executeWebservice(scannedQrCode);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            if (result == Const.RESULT_SUCCESS) {
                apiCallForGetAttendanceList();

            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsVerifyEventAttendance.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {

                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, wsVerifyEventAttendance.getMessage()), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {

                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
