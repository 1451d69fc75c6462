/*
 * Robolectric tests of the administration screens opened from settings, with a club manager signed
 * in. Static helpers make a member a club manager through a backend test route and open the
 * administration fragment. Others fetch code lists through the web-service classes or wait for a
 * dialog text and close it. The tests cover code generation with its input checks, removing and
 * restoring access, the apps-manager code list, the members-joined report from years down to days,
 * and screens left before their answers. They compare what each screen shows with what the
 * services return, and end with refusals for a member who manages no club.
 */
package com.BririVik;

import static com.BririVik.SettingsTest.await;
import static com.BririVik.SettingsTest.dialogText;
import static com.BririVik.SettingsTest.row;
import static com.BririVik.SettingsTest.settings;
import static com.BririVik.SettingsTest.tap;
import static com.BririVik.SettingsTest.useLanguage;
import static com.BririVik.SettingsTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.BririVik.fragment.AdministrationFragment;
import com.BririVik.fragment.AllActivationCodesFragment;
import com.BririVik.fragment.AllowAccessFragment;
import com.BririVik.fragment.ListClubManagerCodesFragment;
import com.BririVik.fragment.MemberJoinedReportFragment;
import com.BririVik.fragment.GenerateAppsActivationCodeFragment;
import com.BririVik.fragment.RemoveAccessFragment;
import com.BririVik.model.ActivationCodeModel;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSGenerateActivationCode;
import com.BririVik.webservice.WSGetListOfUsedActivationCode;
import com.BririVik.webservice.WSLogin;
import com.BririVik.webservice.WSRemoveAccessForApp;
import com.BririVik.webservice.WSVerifyActivationCode;
import java.util.ArrayList;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Administration for a club manager: activation codes, app access and the members-joined report. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.ResourceNames.class)
public class AdministrationTest {

    /** The backend makes the member a club manager (a test's own call); the app learns it when it starts. */
    static MainActivity manager(Session s) throws Exception {
        Backend.post("test/set_flag", "{\"email\":\"" + s.email + "\",\"flag\":\"is_club_manager\",\"value\":true}");
        useLanguage(0);
        // Opens the main screen after the flag is set, so the started app already treats the
        // member as manager.
        return s.openMain();
    }

    static AdministrationFragment administration(MainActivity main) throws Exception {
        tap(view(settings(main), R.id.ll_administration_fragment_settings));
        // The tap opens the administration row from settings; the helper returns the fragment once
        // it is showing.
        return await(main, AdministrationFragment.class);
    }

    /** The codes of the manager's app as the code list screen gets them. */
    static ArrayList<ActivationCodeModel> codes(Context app) {
        // The app id is the one sign-in stored in the preferences, the same id the screens send.
        return codes(app, Preferences.getPreference(app, app.getString(R.string.pref_key_app_id)));
    }

    static ArrayList<ActivationCodeModel> codes(Context app, String appId) {
        WSGetListOfUsedActivationCode ws = new WSGetListOfUsedActivationCode(app);
        // Asserting success here makes a failed request fail the test at once rather than return
        // an empty list.
        assertEquals(1, ws.executeWebservice(appId));
        return ws.getmArrayList();
    }

    static void awaitDialog(String text) throws Exception {
        // Waits until the latest dialog shows exactly this text, then closes it before the next
        // step.
        await("dialog \"" + text + "\", got \"" + dialogText() + "\"", () -> text.equals(dialogText()));
        ShadowDialog.getLatestDialog().dismiss();
    }

    @Test
    public void aClubManagerGeneratesCodesListsThemAndGetsTheirPdf() throws Exception {
        Session m = Session.signIn("Ibrahim");
        MainActivity main = manager(m);
        int unused = 0; // the app's codes that other managers issued and no one used yet
        for (ActivationCodeModel c : codes(main)) {
            unused += c.getUsed() ? 0 : 1;
        }
        // Copied into a final local because unused changes in the loop and so cannot be read
        // inside the lambdas below.
        final int before = unused;
        AdministrationFragment admin = administration(main);
        // the apps manager's rows belong to the one super administrator account (id 208)
        boolean superAdmin = m.userId.equals("208");
        // Exactly one of the two generate rows shows: the apps-manager row for the super
        // administrator, the plain row for every other manager.
        assertEquals(superAdmin ? View.VISIBLE : View.GONE, view(admin, R.id.ll_generate_apps_activation_code_fragment_administration).getVisibility());
        assertEquals(superAdmin ? View.GONE : View.VISIBLE, view(admin, R.id.ll_generate_activation_code_fragment_administration).getVisibility());

        tap(view(admin, R.id.ll_generate_activation_code_fragment_administration));
        GenerateAppsActivationCodeFragment generate = await(main, GenerateAppsActivationCodeFragment.class);
        EditText count = (EditText) view(generate, R.id.et_code_count_fragment_generate_apps_activation_code);
        View submit = view(generate, R.id.tv_submit_fragment_generate_apps_activation_code);
        count.getText().append("ten"); // typed letters: the field takes numbers only
        tap(submit);
        awaitDialog("Please Enter Number to Generate Code");
        // Bounds of the count: 1001 is above the 1000 maximum and 0 counts as no number, so only 3
        // is accepted.
        count.setText("1001");
        tap(submit);
        awaitDialog("Maximum number up to 1000");
        count.setText("0");
        tap(submit);
        awaitDialog("Please Enter Number to Generate Code");
        count.setText("3");
        tap(submit);
        // The success message repeats the requested count.
        awaitDialog("3 activation codes generated successfully.");

        // Back to administration, then into the code list of the same app.
        main.mBackImageView.performClick();
        tap(view(await(main, AdministrationFragment.class), R.id.ll_list_of_actiovation_code_fragment_administration));
        AllActivationCodesFragment all = await(main, AllActivationCodesFragment.class);
        ListView list = (ListView) view(all, R.id.lv_list_fragment_all_activation_codes);
        // The list loads asynchronously; with 2 unused codes before, it must reach 5 rows.
        await("three more unused codes", () -> list.getAdapter() != null && list.getAdapter().getCount() == before + 3);
        // The header counts the unused codes on screen.
        assertEquals("Activation Code : " + (before + 3),
                ((TextView) view(all, R.id.tv_activation_code_fragment_all_activation_codes)).getText().toString());
        java.util.List<String> shown = new ArrayList<>();
        for (int i = 0; i < before + 3; i++) {
            shown.add(((TextView) row(list, i).findViewById(R.id.tv_activation_code_row_activation_code)).getText().toString());
        }
        java.util.List<String> issued = new ArrayList<>();
        for (ActivationCodeModel c : codes(main)) {
            if (!c.getUsed()) {
                issued.add(c.getActivationCode());
            }
        }
        // The screen shows the unused codes in the same order as the service returns them.
        assertEquals(issued, shown);
        tap(view(all, R.id.ll_used_fragment_all_activation_codes));
        // After switching to used codes the list holds the rest: with 10 codes in all, 2 old and 3
        // new unused, it shows 5; when none are used it is hidden and counts as 0.
        assertEquals(codes(main).size() - before - 3, list.getVisibility() == View.VISIBLE ? list.getAdapter().getCount() : 0);
        tap(view(all, R.id.ll_unused_fragment_all_activation_codes));
        // Back to unused before exporting; the export answers with a dialog naming the manager's
        // address.
        tap(view(all, R.id.tv_export_to_pdf_fragment_all_activation_codes));
        awaitDialog("The report has been sent to your email address " + m.email);
    }

    @Test
    public void aMemberWhoseAccessIsRemovedGetsItBackWithAnIssuedCodeAndNothingElse() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Session member = Session.signIn("Musa");
        Session m = Session.signIn("Ibrahim");
        MainActivity main = manager(m);
        String appId = Preferences.getPreference(app, app.getString(R.string.pref_key_app_id));
        // One plain code for the app; it ends up last in the list, which is how the newest is
        // picked below.
        assertEquals(1, new WSGenerateActivationCode(app).executeWebservice(appId, "1", false));
        ArrayList<ActivationCodeModel> issued = codes(app);
        String code = issued.get(issued.size() - 1).getActivationCode(); // the newest

        tap(view(administration(main), R.id.ll_remove_user_access_fragment_administration));
        RemoveAccessFragment remove = await(main, RemoveAccessFragment.class);
        ((EditText) view(remove, R.id.et_ibn_id_fragment_remove_access)).setText(member.email);
        // The member is named by e-mail in the form's ID field.
        tap(view(remove, R.id.tv_submit_fragment_remove_access));
        awaitDialog("Access removed successfully.");

        // the member signs in on a device: refused, and offered the activation code screen
        app.getSharedPreferences("IBNPreferences", 0).edit().clear().commit();
        // The preferences are cleared just before, so the start runs as on a device with no one
        // signed in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Waits up to 5000 ms for the splash screen to start its next activity, then launches that
        // sign-in screen.
        Activity signIn = Screens.launch(Screens.nextStarted(Robolectric.buildActivity(SplashActivity.class).setup().get(), 5000));
        ((EditText) signIn.findViewById(R.id.et_email_activity_signin)).setText(member.email);
        ((EditText) signIn.findViewById(R.id.et_password_activity_signin)).setText("secret1");
        tap(signIn.findViewById(R.id.btn_signin_activity_signin));
        // Matched by its start, since the refusal text goes on after this sentence.
        await("refused", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && dialogText() != null && dialogText().startsWith("User is block for this application."));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok_dialog_okcancel));
        // OK on the refusal starts the sponsor screen for a result, with the allow-access flag set
        // so the screen takes an activation code.
        Intent toSponsor = SettingsTest.startedForResult(signIn, i -> i.getComponent() != null
                && i.getComponent().getClassName().equals(SponsorActivity.class.getName())).intent;
        assertTrue(toSponsor.getBooleanExtra("isPrivateBrandAllowAccess", false));
        Activity sponsor = Screens.launch(toSponsor);
        EditText field = sponsor.findViewById(R.id.et_email_activity_sponsor);
        View next = sponsor.findViewById(R.id.btn_next_activity_sponsor);

        // A string that is no code is refused first; the issued code then signs the member in.
        field.setText("NOTACODE");
        tap(next);
        awaitDialog("Invalid activation code.");
        field.setText(code);
        // So the next started activity looked at is the one this tap opens.
        SettingsTest.forgetStarts(sponsor);
        tap(next);
        // Up to 15000 ms for the code check and the sign-in to open the main screen.
        Intent opened = Screens.nextStarted(sponsor, 15000);
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(member.email, Preferences.getPreference(app, app.getString(R.string.pref_key_userloginid)));

        // the code is used now: by the member, and for no one else
        assertEquals(0, new WSVerifyActivationCode(app).executeWebservice(code, "com.IBNISLAMIC", true, member.email));
        // Listing codes needs a club manager signed in on this device, as the last test shows, and
        // the member is signed in now.
        assertEquals(1, new WSLogin(app).executeWebservice(m.email, "secret1", "1", false));
        ActivationCodeModel used = null;
        for (ActivationCodeModel c : codes(app, appId)) {
            // Keeps the last row holding the code.
            used = c.getActivationCode().equals(code) ? c : used;
        }
        // The row is marked used and records the member's address.
        assertTrue(used.getUsed());
        assertEquals(member.email, used.getEmailAddress());
    }

    /**
     * Allow access and the club-manager code list are rows the app shows to one fixed super-administrator
     * account only; their rows open the screens the same way for the test's manager.
     */
    @Test
    public void clubManagerCodesAreListedApartAndAllowAccessGivesARemovedMemberTheAppBack() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Session member = Session.signIn("Idris");
        Session m = Session.signIn("Ibrahim");
        MainActivity main = manager(m);
        String appId = Preferences.getPreference(app, app.getString(R.string.pref_key_app_id));
        // one apps-manager code (as the super administrator's generate screen asks) and one plain code
        assertEquals(1, new WSGenerateActivationCode(app).executeWebservice(appId, "1", true));
        assertEquals(1, new WSGenerateActivationCode(app).executeWebservice(appId, "1", false));
        // The member's access is removed through the service, so allow access later has something
        // to restore.
        assertEquals(1, new WSRemoveAccessForApp(app).executeWebservice("", appId, member.email));

        AdministrationFragment admin = administration(main);
        tap(view(admin, R.id.ll_list_club_manager_codes_fragment_administration));
        ListClubManagerCodesFragment managers = await(main, ListClubManagerCodesFragment.class);
        ListView list = (ListView) view(managers, R.id.lv_list_fragment_list_club_manager_codes);
        com.BririVik.webservice.WSGetListOfClubManagerActivationCode ws = new com.BririVik.webservice.WSGetListOfClubManagerActivationCode(app);
        // The service's own list gives the count and the newest code to compare with the screen.
        assertEquals(1, ws.executeWebservice(appId));
        int count = ws.getmArrayList().size();
        String mine = ws.getmArrayList().get(count - 1).getActivationCode();
        await("the apps-manager codes", () -> list.getAdapter() != null && list.getAdapter().getCount() == count);
        // Rows of this list show the code after an "IBN : " prefix.
        assertEquals("IBN : " + mine, ((TextView) row(list, count - 1).findViewById(R.id.tv_activation_code_row_activation_code)).getText().toString());
        for (ActivationCodeModel c : codes(app)) { // the plain list holds the plain codes only
            assertFalse(c.getActivationCode().equals(mine));
        }
        // Back to administration before opening allow access.
        main.mBackImageView.performClick();

        tap(view(await(main, AdministrationFragment.class), R.id.ll_allow_access_fragment_administration));
        AllowAccessFragment allow = fillAccessForm(main, member);
        // Before submitting, the removed member is still refused; after it, the same sign-in
        // succeeds.
        assertEquals(0, new WSLogin(app).executeWebservice(member.email, "secret1", "1", false));
        tap(view(allow, R.id.tv_submit_fragment_allow_access));
        awaitDialog("Access granted successfully.");
        assertEquals(1, new WSLogin(app).executeWebservice(member.email, "secret1", "1", false));
    }

    @Test
    public void theMembersJoinedReportGoesFromYearsToMonthsToDays() throws Exception {
        Session m = Session.signIn("Ibrahim");
        MainActivity main = manager(m);
        // The sign-ins just registered members today, so the last year, month and day rows must be
        // today's.
        java.time.LocalDate today = java.time.LocalDate.now();
        tap(view(administration(main), R.id.ll_show_member_joined_report_fragment_administration));
        MemberJoinedReportFragment years = await(main, MemberJoinedReportFragment.class);
        ListView list = (ListView) view(years, R.id.lv_list_fragment_member_joined_report);
        await("the years", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        View year = row(list, list.getAdapter().getCount() - 1); // the latest year comes last
        assertEquals(String.valueOf(today.getYear()), ((TextView) year.findViewById(R.id.tv_ymd_row_member_joined_report)).getText().toString());
        // Counts show as plain integers; a month's count cannot exceed its year's.
        int perYear = Integer.parseInt(((TextView) year.findViewById(R.id.tv_count_row_member_joined_report)).getText().toString());
        assertTrue(perYear >= 1);

        tap(year);
        MemberJoinedReportFragment months = await(main, MemberJoinedReportFragment.class);
        // Each level opens a new fragment instance rather than refilling the old one.
        assertTrue(months != years);
        ListView monthList = (ListView) view(months, R.id.lv_list_fragment_member_joined_report);
        await("the months", () -> monthList.getAdapter() != null && monthList.getAdapter().getCount() > 0);
        View month = row(monthList, monthList.getAdapter().getCount() - 1);
        // The month row shows the full English month name, for example "March".
        String monthName = today.getMonth().getDisplayName(java.time.format.TextStyle.FULL, java.util.Locale.ENGLISH);
        assertEquals(monthName, ((TextView) month.findViewById(R.id.tv_ymd_row_member_joined_report)).getText().toString());
        int perMonth = Integer.parseInt(((TextView) month.findViewById(R.id.tv_count_row_member_joined_report)).getText().toString());
        assertTrue(perMonth >= 1 && perMonth <= perYear);

        tap(month);
        MemberJoinedReportFragment days = await(main, MemberJoinedReportFragment.class);
        assertTrue(days != months);
        // The day level's title joins the month name and the year with a space.
        assertEquals(monthName + " " + today.getYear(), main.mTitleTextView.getText().toString());
        ListView dayList = (ListView) view(days, R.id.lv_list_fragment_member_joined_report);
        await("the days", () -> dayList.getAdapter() != null && dayList.getAdapter().getCount() > 0);
        View day = row(dayList, dayList.getAdapter().getCount() - 1);
        assertEquals(String.valueOf(today.getDayOfMonth()), ((TextView) day.findViewById(R.id.tv_ymd_row_member_joined_report)).getText().toString());
        // The day counts of the month must add up to the month's count.
        int perDay = 0;
        for (int i = 0; i < dayList.getAdapter().getCount(); i++) {
            perDay += Integer.parseInt(((TextView) row(dayList, i).findViewById(R.id.tv_count_row_member_joined_report)).getText().toString());
        }
        assertEquals(perMonth, perDay);
    }

    /** Under a device language other than English, a month of the report still opens its own days. */
    @Test
    @Config(qualifiers = "fr")
    public void aMonthOfTheReportOpensItsDaysInAnotherDeviceLanguage() throws Exception {
        MainActivity main = manager(Session.signIn("Ibrahim"));
        java.time.LocalDate today = java.time.LocalDate.now();
        tap(view(administration(main), R.id.ll_show_member_joined_report_fragment_administration));
        ListView years = (ListView) view(await(main, MemberJoinedReportFragment.class), R.id.lv_list_fragment_member_joined_report);
        await("the years", () -> years.getAdapter() != null && years.getAdapter().getCount() > 0);
        tap(row(years, years.getAdapter().getCount() - 1));
        ListView months = (ListView) view(await(main, MemberJoinedReportFragment.class), R.id.lv_list_fragment_member_joined_report);
        await("the months", () -> months.getAdapter() != null && months.getAdapter().getCount() > 0);
        tap(row(months, months.getAdapter().getCount() - 1)); // this month
        MemberJoinedReportFragment days = await(main, MemberJoinedReportFragment.class);
        // The day level gets its range as fragment arguments, with no leading zero on the month
        // and day 31 whatever the month's length; month 3 gives year-3-01 to year-3-31. Under
        // French the month row still maps to its own number.
        assertEquals(today.getYear() + "-" + today.getMonthValue() + "-01", days.getArguments().getString("sDate"));
        assertEquals(today.getYear() + "-" + today.getMonthValue() + "-31", days.getArguments().getString("eDate"));
    }

    /** Picks the second application on the allow-access screen and enters the member's e-mail. */
    static AllowAccessFragment fillAccessForm(MainActivity main, Session member) throws Exception {
        AllowAccessFragment allow = await(main, AllowAccessFragment.class);
        android.widget.Spinner apps = (android.widget.Spinner) view(allow, R.id.spinner_selected_application_fragment_allow_access);
        // Waits until the spinner offers its two applications.
        await("the apps load", () -> apps.getAdapter() != null && apps.getAdapter().getCount() == 2);
        apps.setSelection(1);
        // Measured and laid out at a fixed 480 by 100, so the spinner has bounds as it would on
        // screen.
        apps.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.AT_MOST));
        apps.layout(0, 0, 480, 100);
        ((EditText) view(allow, R.id.et_ibn_id_fragment_allow_access)).setText(member.email);
        return allow;
    }

    /**
     * The screen on top goes while its request runs (back here, as when its activity is recreated on a device):
     * the answer then comes to a screen that is no longer there, and only closes the progress dialog.
     */
    static void leaveBeforeTheAnswer(MainActivity main) throws Exception {
        main.getSupportFragmentManager().executePendingTransactions(); // the screen opens and sends its request
        // Taken before going back, so the wait watches this exact dialog.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        main.mBackImageView.performClick();
        // The dialog must close even though its screen is gone.
        await("the progress dialog closes", () -> !progress.isShowing());
        await(main, AdministrationFragment.class);
    }

    @Test
    public void screensLeftBeforeTheirAnswersComeTakeTheAnswersWithoutCrashing() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Session member = Session.signIn("Idris");
        MainActivity main = manager(Session.signIn("Ibrahim"));
        String appId = Preferences.getPreference(app, app.getString(R.string.pref_key_app_id));
        assertEquals(1, new WSGenerateActivationCode(app).executeWebservice(appId, "1", false)); // a code to list
        AdministrationFragment admin = administration(main);
        // Each of these screens sends a request as it opens and is left before the answer comes.
        for (int row : new int[] {R.id.ll_allow_access_fragment_administration,
                R.id.ll_list_of_actiovation_code_fragment_administration, R.id.ll_show_member_joined_report_fragment_administration}) {
            tap(view(admin, row));
            leaveBeforeTheAnswer(main);
        }

        // Allow access again, this time with the form filled so submitting sends a request, then
        // left at once.
        tap(view(admin, R.id.ll_allow_access_fragment_administration));
        AllowAccessFragment allow = fillAccessForm(main, member);
        tap(view(allow, R.id.tv_submit_fragment_allow_access));
        leaveBeforeTheAnswer(main);

        // Generating one code, then leaving before the result.
        tap(view(admin, R.id.ll_generate_activation_code_fragment_administration));
        GenerateAppsActivationCodeFragment generate = await(main, GenerateAppsActivationCodeFragment.class);
        ((EditText) view(generate, R.id.et_code_count_fragment_generate_apps_activation_code)).setText("1");
        tap(view(generate, R.id.tv_submit_fragment_generate_apps_activation_code));
        leaveBeforeTheAnswer(main);

        tap(view(admin, R.id.ll_list_of_actiovation_code_fragment_administration));
        AllActivationCodesFragment all = await(main, AllActivationCodesFragment.class);
        ListView list = (ListView) view(all, R.id.lv_list_fragment_all_activation_codes);
        // Export is tapped only once the list has an adapter.
        await("the codes load", () -> list.getAdapter() != null);
        tap(view(all, R.id.tv_export_to_pdf_fragment_all_activation_codes));
        leaveBeforeTheAnswer(main);

        // the report once more, left while its request still waits behind another of the app's requests
        java.util.concurrent.CountDownLatch busy = new java.util.concurrent.CountDownLatch(1);
        // This task holds AsyncTask's serial executor, so the report's request queues behind it
        // until the latch opens.
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                // Waits at most 60 seconds, so the executor is freed even if the test fails before
                // counting down.
                busy.await(60, java.util.concurrent.TimeUnit.SECONDS);
            } catch (InterruptedException e) {
            }
        });
        tap(view(admin, R.id.ll_show_member_joined_report_fragment_administration));
        main.getSupportFragmentManager().executePendingTransactions();
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        // The screen is left while its request still waits in the queue.
        main.mBackImageView.performClick();
        await(main, AdministrationFragment.class);
        // Releasing the executor lets the queued request run and answer a screen that is gone.
        busy.countDown();
        await("the progress dialog closes", () -> !progress.isShowing());
    }

    @Test
    public void aMemberWhoManagesNoClubCanNeitherIssueNorListCodesNorRemoveAccess() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Session other = Session.signIn("Amir");
        Session.signIn("Sami"); // the member signed in on this device
        WSGenerateActivationCode generate = new WSGenerateActivationCode(app);
        // The signed-in member manages no club, so generating two codes for app "1" is refused
        // with this message.
        assertEquals(0, generate.executeWebservice("1", "2", false));
        assertEquals("Only a club manager can do this.", generate.getMessage());
        // Listing codes and removing access are refused as well; 0 is the failure answer.
        assertEquals(0, new WSGetListOfUsedActivationCode(app).executeWebservice("1"));
        assertEquals(0, new WSRemoveAccessForApp(app).executeWebservice("", "1", other.email));
        // The removal was refused, so the other member still signs in.
        assertEquals(1, new WSLogin(app).executeWebservice(other.email, "secret1", "1", false));
    }
}
