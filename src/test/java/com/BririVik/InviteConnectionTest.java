/*
 * Drives the invite-connections screen of a signed-in member through Robolectric and checks what
 * each invite route produces: clipboard text, the intents started for mail, SMS, QR scanning and
 * Facebook sharing, a connect request to a member found in the phone book or in a Gmail contact
 * list, and a mail to a Gmail contact who is no member. Each test signs members in through
 * Session, opens MainActivity as one of them, taps the add-connections icon and then one row of
 * InviteConnectionFragment. Expected links come from invitationUrl, which calls the same backend
 * service the app uses. PhoneBook is registered as the contacts provider so the phone-book route
 * reads two fixed contacts. The Gmail failure test points the token URL at a local server and
 * sends HTTPS through a refused proxy port, restoring both in a finally block.
 */
package com.BririVik;

import static com.BririVik.ConnectionsTest.as;
import static com.BririVik.ConnectionsTest.click;
import static com.BririVik.ConnectionsTest.screen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import com.BririVik.fragment.GmailFriendListFragment;
import com.BririVik.fragment.InviteConnectionFragment;
import com.BririVik.fragment.SearchFragment;
import com.BririVik.fragment.TwitterFriendListFragment;
import com.BririVik.fragment.UserProfileFragment;
import com.BririVik.model.GmailFriendListModel;
import com.BririVik.utils.GmailConstants;
import com.BririVik.webservice.WSGetUserRegistrationURL;
import com.BririVik.webservice.WSRegistration;
import com.facebook.FacebookActivity;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Inviting connections: the invitation link, e-mail, SMS, QR, phone contacts, Facebook, Twitter, Gmail. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ConnectionsTest.AtNames.class)
public class InviteConnectionTest {
    /**
     * Application context used for the clipboard service and for the web-service classes that the
     * tests call directly.
     */
    private final Context app = RuntimeEnvironment.getApplication();

    @Before
    public void forgetLastClick() {
        // Runs ConnectionsTest's per-test reset through a throwaway instance, since the click,
        // screen and layout helpers used here come from that class.
        new ConnectionsTest().forgetLastClick();
    }

    /** The member's own invitation link, as the backend issues it. */
    String invitationUrl() {
        WSGetUserRegistrationURL ws = new WSGetUserRegistrationURL(app);
        // Result code 1 is taken as success for the request with argument "1"; every route below
        // is expected to share the first URL of the returned list.
        assertEquals(1, ws.executeWebservice("1"));
        return ws.getUrlList().get(0);
    }

    @Test
    public void inviteByLinkEmailAndSms() throws Exception {
        Session amina = Session.signIn("Amina");
        MainActivity main = as(amina).openMain();
        String url = invitationUrl();
        click(main.findViewById(R.id.iv_add_connections_activity_main));
        View invite = screen(main, InviteConnectionFragment.class);
        Screens.waitFor(() -> false, 1000); // the app data (mail subject and body) arrive

        // Copy-link route: the link reaches the system clipboard, so the test polls hasPrimaryClip
        // for up to ten seconds before reading the first clip item.
        click(invite.findViewById(R.id.llAddByLink));
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(Screens.waitFor(() -> clipboard.hasPrimaryClip(), 10000));
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Mail route: a chooser is started wrapping a SENDTO intent, so the mail itself is read
        // from the chooser's EXTRA_INTENT, and its body must hold both the link and the sender's
        // name.
        click(invite.findViewById(R.id.llAddByEmail));
        Intent chooser = Screens.nextStarted(main, 10000);
        assertNotNull(chooser);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto", mail.getData().getScheme());
        assertEquals("Join me on IBN", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains(url) && body.contains("Amina"));

        // SMS route starts the SENDTO intent directly, with no chooser, and puts the bare link in
        // the sms_body extra.
        click(invite.findViewById(R.id.llAddBySMS));
        Intent sms = Screens.nextStarted(main, 10000);
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        assertEquals("sms", sms.getData().getScheme());
        assertEquals(url, sms.getStringExtra("sms_body"));
    }

    /** Every text the view shows. */
    static String texts(View v) {
        StringBuilder out = new StringBuilder();
        // isShown also checks every ancestor, so text inside a hidden parent is left out, and each
        // kept text gets a trailing '|': a title "Profile" and a name "Bilal" give
        // "Profile|Bilal|".
        if (v instanceof TextView && v.isShown()) {
            out.append(((TextView) v).getText()).append('|');
        }
        // Children are visited depth first in index order, so the joined texts follow the
        // on-screen tree order.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void scanAMembersQrCode() throws Exception {
        Session bilal = Session.signIn("Bilal Scanned");
        Session amina = Session.signIn("Amina");
        MainActivity main = as(amina).openMain();
        // Camera permission is granted before the tap, since the scan route needs the camera.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(main.findViewById(R.id.iv_add_connections_activity_main));
        click(screen(main, InviteConnectionFragment.class).findViewById(R.id.llAddByQr));
        Intent scan = Screens.nextStarted(main, 5000);
        assertEquals("com.google.zxing.client.android.SCAN", scan.getAction());
        // Feeds the scanner's answer back as the activity result: SCAN_RESULT holds "U#" followed
        // by Bilal's user id, the same form the header QR image carries in MainScreenTest, where
        // '#' appears encoded as %23.
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "U#" + bilal.userId));
        View profile = screen(main, UserProfileFragment.class);
        ConnectionsTest.layout(main);
        assertTrue(Screens.waitFor(() -> texts(profile).contains("Bilal Scanned"), 10000));
        Screens.save(main, "invite-qr-profile");
    }

    @Test
    public void shareTheInvitationOnFacebook() throws Exception {
        // a device without Google's advertising-id service, which the SDK asks for
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("com.google.android.gms.ads.identifier.service.START");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET); // granted on install
        Session amina = Session.signIn("Amina");
        MainActivity main = as(amina).openMain();
        String url = invitationUrl();
        click(main.findViewById(R.id.iv_add_connections_activity_main));
        click(screen(main, InviteConnectionFragment.class).findViewById(R.id.llAddByFB));
        Intent share = Screens.nextStarted(main, 10000); // the SDK's own dialog, whose server is not reached here
        assertEquals(FacebookActivity.class.getName(), share.getComponent().getClassName());
        // The SDK passes its dialog arguments as a Bundle under METHOD_ARGS, with the shared link,
        // description and picture nested under "params".
        Bundle params = share.getBundleExtra("com.facebook.platform.protocol.METHOD_ARGS").getBundle("params");
        assertEquals(url, params.getString("link"));
        assertTrue(params.getString("description").startsWith("Welcome to IBN!\nAmina is inviting you"));
        // The picture points at the local test backend on 127.0.0.1.
        assertTrue(params.getString("picture").startsWith("http://127.0.0.1:"));
    }

    /** The device's phone book: contacts and their numbers. */
    public static class PhoneBook extends ContentProvider {
        /**
         * Rows are id, display name and number; the test registers a member with the first entry's
         * digits, and only that entry is expected to turn up as a member.
         */
        static final String[][] CONTACTS = {{"1", "Karim", "+212 (555) 777-0101"}, {"2", "Nobody Known", "+44 20 7946 0000"}};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // A query under the phone-data URI returns the numbers of the contact whose id equals
            // args[0], so args must hold at least one value; projection, selection text and sort
            // order are ignored.
            if (uri.toString().startsWith(ContactsContract.CommonDataKinds.Phone.CONTENT_URI.toString())) {
                MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.CommonDataKinds.Phone.NUMBER});
                for (String[] k : CONTACTS) {
                    if (k[0].equals(args[0])) {
                        c.addRow(new Object[] {k[2]});
                    }
                }
                return c;
            }
            // Any other URI lists every contact with HAS_PHONE_NUMBER set to "1", so each one is
            // then looked up again for its number.
            MatrixCursor c = new MatrixCursor(new String[] {ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME,
                    ContactsContract.Contacts.HAS_PHONE_NUMBER});
            for (String[] k : CONTACTS) {
                c.addRow(new Object[] {k[0], k[1], "1"});
            }
            return c;
        }

        /**
         * onCreate returns true so the provider counts as loaded; the write methods change
         * nothing, as the tests only read.
         */
        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void connectToAMemberFromThePhoneBook() throws Exception {
        Backend.start();
        // The nanoTime suffix makes the e-mail unique, so repeated registrations against the same
        // backend do not collide.
        String karim = "karim" + System.nanoTime() + "@example.com";
        // Phone 5557770101 with code +212 holds the same digits as the first PhoneBook entry "+212
        // (555) 777-0101" without its spaces, brackets and dash.
        assertEquals(1, new WSRegistration(app).executeWebservice("Karim Phone", karim, "secret1", AccountServiceTest.SPONSOR,
                "", "", "", "com.IBNISLAMIC", "5557770101", "+212"));
        Session amina = Session.signIn("Amina");
        // Registers PhoneBook under the contacts authority, so the app's contact queries reach its
        // query method.
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS, Manifest.permission.READ_CONTACTS);
        MainActivity main = as(amina).openMain();
        click(main.findViewById(R.id.iv_add_connections_activity_main));
        click(screen(main, InviteConnectionFragment.class).findViewById(R.id.llAddByContact));
        ListView list = screen(main, SearchFragment.class).findViewById(R.id.lv_searchlist_fragment_search);
        // Exactly one name may be listed: Karim Phone, and not the second phone-book contact.
        assertTrue(Screens.waitFor(() -> ConnectionsTest.names(main, list, R.id.tv_username_row_search_list_personal).equals(List.of("Karim Phone")), 10000));

        click(list.getChildAt(0).findViewById(R.id.ll_connect_row_search_list_personal));
        // The connect tap stores a connection for Amina, read back in ConnectionsTest's
        // name:status form as Karim Phone:Pending.
        assertTrue(Screens.waitFor(() -> new ConnectionsTest().stored(amina).equals(List.of("Karim Phone:Pending")), 10000));
        Screens.save(main, "invite-phone-book");
    }

    @Test
    public void twitterFollowersNeedATwitterSignIn() throws Exception {
        Session amina = Session.signIn("Amina");
        MainActivity main = as(amina).openMain();
        String url = invitationUrl();
        click(main.findViewById(R.id.iv_add_connections_activity_main));
        click(screen(main, InviteConnectionFragment.class).findViewById(R.id.llAddByTW));
        View twitter = screen(main, TwitterFriendListFragment.class);
        // The fragment in container_body must carry the invitation link as its sharableLink
        // argument.
        assertEquals(url, main.getSupportFragmentManager().findFragmentById(R.id.container_body).getArguments().getString("sharableLink"));
        // the screen signs in to Twitter by itself; nobody is signed in here, so no follower is listed
        Screens.waitFor(() -> false, 1000);
        ListView followers = twitter.findViewById(R.id.lv_twitter_followers_fragment_twitter_friend_list);
        // No adapter means the follower list was never filled.
        assertNull(followers.getAdapter());
        click(twitter.findViewById(R.id.ll_done_twitter_invite_fragment_twitter_friend_list));
        Screens.waitFor(() -> false, 500);
        // Passes when the latest dialog is absent or no longer showing; fails only if one is still
        // up.
        assertNull(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() ? ShadowDialog.getLatestDialog() : null);
        // Tapping Done with no follower listed starts no activity.
        assertNull(shadowOf(main).getNextStartedActivity());
    }

    @Test
    public void gmailContactsAreFilteredConnectedAndInvited() throws Exception {
        Session bilal = Session.signIn("Bilal Gmail");
        Session amina = Session.signIn("Amina");
        MainActivity main = as(amina).openMain();
        String url = invitationUrl();
        click(main.findViewById(R.id.iv_add_connections_activity_main));
        View invite = screen(main, InviteConnectionFragment.class);
        Screens.waitFor(() -> false, 1000); // the app data (mail subject and body) arrive
        click(invite.findViewById(R.id.llAddByGmail));
        View gmail = screen(main, GmailFriendListFragment.class);
        // Kept as the fragment object so its private fields can be written through set.
        GmailFriendListFragment screen = (GmailFriendListFragment) main.getSupportFragmentManager().findFragmentById(R.id.container_body);

        // Google's sign-in page opens in a dialog; no Google client is registered in this build
        WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webv);
        // The sign-in URL must begin with the OAuth endpoint followed directly by the redirect_uri
        // parameter.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(GmailConstants.OAUTH_URL + "?redirect_uri="));
        // The dialog is closed without signing in; the contact list is handed to the fragment
        // below instead.
        ShadowDialog.getLatestDialog().dismiss();

        // the contacts Google would list, handed in as its contacts feed leaves them
        ArrayList<GmailFriendListModel> contacts = new ArrayList<>();
        // Bilal's address belongs to a signed-in member, Sara's to no member, so the screen has to
        // tell the two apart.
        contacts.add(contact("Bilal G.", bilal.email));
        contacts.add(contact("Sara Outside", "sara.outside@example.org"));
        set(screen, "contacList", contacts);
        set(screen, "mOwnerEmail", amina.email);
        // onRefresh rebuilds the list from contacList and mOwnerEmail, so both fields must be set
        // before it runs.
        screen.onRefresh();
        ListView list = gmail.findViewById(R.id.lv_gmail_contact);
        int name = R.id.tv_user_name_row_gmail_friend_list;
        assertTrue(Screens.waitFor(() -> ConnectionsTest.names(main, list, name).equals(List.of("Bilal G.", "Sara Outside")), 10000));
        View member = list.getChildAt(0);
        // A member row shows its IBN id and no pending mark yet, while the non-member row shows a
        // check mark instead.
        assertEquals(View.VISIBLE, member.findViewById(R.id.tv_ibn_id_row_gmail_friend_list).getVisibility());
        assertEquals(View.GONE, member.findViewById(R.id.ll_pending_row_gmail_friend_list).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.iv_check_row_gmail_friend_list).getVisibility());

        click(member.findViewById(R.id.ll_connect_row_gmail_friend_list));
        // Each poll lays the activity out and reads row 0 afresh, as the list may replace its row
        // views after the connect request.
        assertTrue(Screens.waitFor(() -> {
            ConnectionsTest.layout(main);
            return list.getChildAt(0).findViewById(R.id.ll_pending_row_gmail_friend_list).getVisibility() == View.VISIBLE;
        }, 10000));
        assertEquals(List.of("Bilal Gmail:Pending"), new ConnectionsTest().stored(amina));

        // Sara's row is tapped before Done; the mail's mailto data must then carry her address as
        // its scheme-specific part.
        click(list.getChildAt(1));
        click(gmail.findViewById(R.id.ll_done_gmail_invite));
        Intent chooser = Screens.nextStarted(main, 10000);
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("sara.outside@example.org", mail.getData().getSchemeSpecificPart());
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        assertTrue(body, body.contains(url) && body.contains("Amina"));
        Screens.save(main, "invite-gmail");
    }

    /** Google grants the sign-in, but the contacts feed cannot be reached: the screen says so and shows no contact. */
    @Test
    public void gmailContactsThatCannotBeFetchedAreReported() throws Exception {
        // Google's token endpoint, as it answers a granted code; the feed goes through a proxy that refuses
        com.sun.net.httpserver.HttpServer google = com.sun.net.httpserver.HttpServer.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
        // The handler reads and discards the request and always answers with a bearer token,
        // whatever code is sent.
        google.createContext("/", x -> {
            x.getRequestBody().readAllBytes();
            byte[] b = "{\"access_token\":\"granted\",\"expires_in\":3600,\"token_type\":\"Bearer\"}".getBytes("UTF-8");
            x.sendResponseHeaders(200, b.length);
            x.getResponseBody().write(b);
            x.close();
        });
        google.start();
        // Binding port 0 picks a free port; closing it at once leaves a port nobody listens on, so
        // connections to it are refused.
        java.net.ServerSocket closed = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
        String refused = String.valueOf(closed.getLocalPort());
        closed.close();
        String tokenUrl = GmailConstants.TOKEN_URL;
        // TOKEN_URL is a static field, so its old value is kept and put back in finally, or later
        // tests would still call the local server.
        GmailConstants.TOKEN_URL = "http://127.0.0.1:" + google.getAddress().getPort() + "/token";
        // HTTPS traffic, the contacts feed among it, goes through the refused port as a proxy and
        // fails, while the plain-HTTP token request is unaffected.
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", refused);
        try {
            Session amina = Session.signIn("Amina");
            MainActivity main = as(amina).openMain();
            click(main.findViewById(R.id.iv_add_connections_activity_main));
            View invite = screen(main, InviteConnectionFragment.class);
            Screens.waitFor(() -> false, 1000); // the app data (mail subject and body) arrive
            click(invite.findViewById(R.id.llAddByGmail));
            View gmail = screen(main, GmailFriendListFragment.class);

            WebView web = ShadowDialog.getLatestDialog().findViewById(R.id.webv);
            // Simulates the page the sign-in ends on, a redirect URL carrying a code, so the web
            // view client goes on to request the token.
            shadowOf(web).getWebViewClient().onPageFinished(web, GmailConstants.REDIRECT_URI + "/?code=granted-code");
            // Up to thirty seconds, since the feed request has to fail before the list is hidden.
            assertTrue(Screens.waitFor(() -> gmail.findViewById(R.id.lv_gmail_contact).getVisibility() == View.GONE, 30000));
            assertEquals(View.VISIBLE, gmail.findViewById(R.id.tv_no_record_fragment_gmail_list).getVisibility());
            assertFalse("the progress dialog stays up", ShadowDialog.getLatestDialog().isShowing());
            assertEquals("Failed to get Contacts", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        } finally {
            // Runs even when an assertion fails, so later tests reach HTTPS hosts without the
            // proxy and use the original token URL.
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
            GmailConstants.TOKEN_URL = tokenUrl;
            google.stop(0);
        }
    }

    static GmailFriendListModel contact(String name, String email) {
        // The e-mail address is stored as the contact's social media id.
        GmailFriendListModel m = new GmailFriendListModel();
        m.setName(name);
        m.setSocialMediaId(email);
        return m;
    }

    static void set(Object target, String field, Object value) throws Exception {
        // getDeclaredField looks only at the target's own class, so an inherited field is not
        // found and NoSuchFieldException is thrown; setAccessible lets private fields be written.
        Field f = target.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.set(target, value);
    }
}



