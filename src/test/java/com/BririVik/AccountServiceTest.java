/*
 * Robolectric tests that run the sponsor check, registration, sign-in, password reset and the
 * country, industry and privacy list downloads through the app's web-service classes. They check
 * each answer code and what lands in preferences or local tables. A backend is started before each
 * test. signUp is a static helper: it verifies the sponsor, registers a new address and returns
 * it, and the tests then sign in or reset with that address.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import org.robolectric.RuntimeEnvironment;
import com.BririVik.database.DBTableCountryList;
import com.BririVik.database.DBTableIndustryList;
import com.BririVik.database.DBTablePrivacyList;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSForgotPassword;
import com.BririVik.webservice.WSGetCountryList;
import com.BririVik.webservice.WSGetIndustryList;
import com.BririVik.webservice.WSGetPrivacyList;
import com.BririVik.webservice.WSLogin;
import com.BririVik.webservice.WSRegistration;
import com.BririVik.webservice.WSVerifySponsorID;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account endpoints of the start path, through the app's own WS classes against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {
    /**
     * Every signUp registers behind this ID, so WSVerifySponsorID must answer 1 for it.
     */
    static final String SPONSOR = "IBN0001";
    private Context context;

    @Before
    public void setUp() throws Exception {
        // Started before each test, so each test finds the backend running.
        Backend.start();
        context = RuntimeEnvironment.getApplication();
    }

    /** Registers a new member behind the seeded sponsor, as SponsorActivity then SignUpActivity do. */
    static String signUp(Context context, String name) {
        // The nanosecond suffix makes each address new, so repeated sign-ups in one run never meet
        // an earlier registration.
        String email = name.toLowerCase() + System.nanoTime() + "@example.com";
        assertEquals(1, new WSVerifySponsorID(context).executeWebservice(SPONSOR));
        // Registration follows the sponsor check, in the order the two screens run them; both must
        // answer 1.
        assertEquals(1, new WSRegistration(context).executeWebservice(name, email, "secret1", SPONSOR,
                "", "", "", "com.IBNISLAMIC", "5551234", "+1"));
        return email;
    }

    @Test
    public void signUpThenSignInGetsAToken() {
        String email = signUp(context, "Amina");
        WSLogin login = new WSLogin(context);
        // Answer 1 is success, and success must also store a token and the login e-mail in the
        // preferences.
        assertEquals(1, login.executeWebservice(email, "secret1", "1", false));
        assertFalse(Preferences.getPreference(context, context.getString(R.string.pref_key_authToken)).isEmpty());
        assertEquals(email, Preferences.getPreference(context, context.getString(R.string.pref_key_userloginid)));
    }

    @Test
    public void wrongPasswordAndUnknownEmailAreRefused() {
        String email = signUp(context, "Omar");
        WSLogin wrong = new WSLogin(context);
        assertEquals(0, wrong.executeWebservice(email, "nope", "1", false));
        // A known address with a wrong password must get a different message from an unknown
        // address.
        assertFalse(wrong.getMessage().contains("Email is not registered"));
        WSLogin unknown = new WSLogin(context);
        assertEquals(0, unknown.executeWebservice("nobody@example.com", "secret1", "1", false));
        assertTrue(unknown.getMessage().contains("Email is not registered"));
    }

    @Test
    public void unknownSponsorIsRefused() {
        assertEquals(0, new WSVerifySponsorID(context).executeWebservice("IBN9999"));
    }

    @Test
    public void forgotPasswordForRegisteredAndUnknownAddress() {
        String email = signUp(context, "Layla");
        // 1 for the address just registered, 0 for one never registered.
        assertEquals(1, (int) new WSForgotPassword(context).executeService(email, ""));
        assertEquals(0, (int) new WSForgotPassword(context).executeService("nobody@example.com", ""));
    }

    @Test
    public void listsLandInTheLocalTables() {
        assertEquals(1, new WSGetCountryList(context).executeWebservice("0"));
        assertTrue(new DBTableCountryList(context).getAllCountry().size() > 10);
        // Spot check of one stored row: the dialing code kept for a country name.
        assertEquals("93", new DBTableCountryList(context).getCountryCode("Afghanistan"));
        assertEquals(1, new WSGetIndustryList(context).executeWebservice());
        assertFalse(new DBTableIndustryList(context).getAllIndustryMapWithId("1").isEmpty());
        assertEquals(1, new WSGetPrivacyList(context).executeWebservice());
        assertEquals(3, new DBTablePrivacyList(context).getAllPrivacy().size()); // the table skips option 4
    }
}
