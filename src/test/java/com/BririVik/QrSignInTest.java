package com.BririVik;

import static com.BririVik.TourTest.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSGetLoggedInDevice;
import com.BririVik.webservice.WSLoginQRCode;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Signing in by QR code: the waiting screen shows its code, a signed-in member scans it in his main screen, the screen signs in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AtNameResources.class)
public class QrSignInTest {

    @Before
    public void setUp() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA);
    }

    @Test
    public void aScannedCodeSignsTheWaitingScreenIn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Session umar = Session.signIn("Umar");
        MainActivity phone = umar.openMain();
        WSGetLoggedInDevice before = new WSGetLoggedInDevice(app);
        assertEquals(1, before.executeWebservice());

        // the other device: push registration gives it its id, then it waits on the QR screen
        Intent registration = new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "tablet-7");
        Robolectric.buildIntentService(GCMIntentService.class, registration).create().handleIntent();
        assertEquals("tablet-7", CommonUtils.gcmId);
        ScanQrCodeActivity waiting = Robolectric.buildActivity(ScanQrCodeActivity.class).setup().get();
        Screens.waitFor(() -> false, 1500);
        WSLoginQRCode shown = new WSLoginQRCode(app); // the code on that screen, as the scanner reads it
        assertEquals(1, shown.executeWebservice());
        String path = Uri.parse(shown.getQrCodeImagePath()).getLastPathSegment();
        String text = path.substring(0, path.length() - ".png".length());
        assertTrue(text, text.startsWith("Q#tablet-7#"));
        assertEquals(null, Screens.nextStarted(waiting, 3500)); // still waiting

        // the member scans it from his main screen (the scanner app answers the app's SCAN intent)
        click(phone.findViewById(R.id.iv_scan_qrcode_activity_main));
        Intent scan = shadowOf(phone).getNextStartedActivityForResult().intent;
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        shadowOf(phone).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", text));

        // the waiting screen's next poll signs it in
        TourTest.next(waiting, MainActivity.class, 15000);
        assertEquals(umar.email, Preferences.getPreference(app, app.getString(R.string.pref_key_userloginid)));
        WSGetLoggedInDevice devices = new WSGetLoggedInDevice(app);
        assertEquals(1, devices.executeWebservice());
        assertEquals(before.getmDeviceList().size() + 1, devices.getmDeviceList().size()); // the tablet's session
    }
}
