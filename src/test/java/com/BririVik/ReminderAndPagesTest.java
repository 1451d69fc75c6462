/*
 * Checks two behaviours under Robolectric. First, opening the main screen schedules an alarm that
 * repeats every 48 hours, and its receiver posts one notification that leads a signed-in member
 * back to MainActivity. Second, the agreement text on sign-up holds two clickable spans, each
 * opening WebViewActivity on a help page from the backend that has real content. The two tests
 * share no state, and each sets up its own session or backend.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;
import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

/** The 48-hour reminder that the main screen sets, and the terms and privacy pages that sign-up links to. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AtNameResources.class)
public class ReminderAndPagesTest {

    @Test
    public void theMainScreenSetsA48HourReminderThatPostsANotification() throws Exception {
        // The same application context serves the alarm, notification and receiver calls, so the
        // shadows read the services the app itself used.
        Context app = RuntimeEnvironment.getApplication();
        Session anwar = Session.signIn("Anwar");
        // Languages are downloaded before the main screen opens, and only then is the alarm looked
        // for.
        TourTest.downloadLanguages();
        anwar.openMain();
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Only the next scheduled alarm is inspected, so the test expects the main screen's
        // reminder to be the first one due.
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).getNextScheduledAlarm();
        assertNotNull(alarm);
        // The 48L makes the product a long, so the two values compare as longs: 48 × 3600 × 1000 =
        // 172,800,000 ms.
        assertEquals(48L * 3600 * 1000, alarm.interval);
        // Reads the Intent wrapped by the PendingIntent without firing it; the test then delivers
        // it to the receiver by hand.
        Intent fired = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmReceiver.class.getName(), fired.getComponent().getClassName());

        // the alarm goes off
        new AlarmReceiver().onReceive(app, fired);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification must exist, so any extra notification posted by the receiver or
        // the main screen fails here.
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("We miss you on " + app.getString(R.string.app_name), n.extras.getString(Notification.EXTRA_TITLE));
        // The notification's tap target is read back the same way as the alarm's, from the saved
        // Intent of its PendingIntent.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName()); // signed in: the main screen
    }

    @Test
    public void theTermsAndPrivacyLinksOfSignUpOpenTheBackendsPages() throws Exception {
        // The backend must be running because the loop below fetches the loaded page URL over the
        // network with java.net.URL.
        Backend.start();
        // SplashActivity digests the package signature, so the package needs one before any screen
        // starts.
        Screens.signPackage();
        SignInTest.signInScreen(); // the first start stores the theme the screens draw with
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        TextView agree = signUp.findViewById(R.id.tv_i_agree_activity_signup);
        // Gathers every ClickableSpan over the whole agreement text; index 0 is expected to be the
        // terms link and index 1 the privacy link, matching the titles array.
        ClickableSpan[] links = ((Spanned) agree.getText()).getSpans(0, agree.getText().length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] titles = {"Terms Of Use", "Privacy Policy"};
        for (int i = 0; i < 2; i++) {
            links[i].onClick(agree);
            // The click only records a started Intent; nothing opens until Screens.launch builds
            // the named activity from it.
            Intent page = shadowOf(signUp).getNextStartedActivity();
            assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
            WebViewActivity web = (WebViewActivity) Screens.launch(page);
            assertEquals(titles[i], ((TextView) web.findViewById(R.id.tvtitle)).getText().toString());
            String url = shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl();
            // The URL is built from the ws_url resource plus the help page path and a query, so a
            // change to either resource shows up here.
            assertTrue(url, url.startsWith(web.getString(R.string.ws_url) + "getHelpIconPageonWS.html?"));
            // The "\A" delimiter makes the whole response one token; an empty body would make
            // s.next() throw rather than return an empty string.
            try (InputStream in = new URL(url).openStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
                String html = s.next();
                assertTrue(html, html.contains("<h2>"));
                // A page with no help written shows this sentence, so it must be absent for both
                // links.
                assertTrue(html, !html.contains("No help is written for this page yet."));
            }
        }
    }
}
