/*
 * Drives SplashActivity for a signed-in member with three kinds of start intent: a view link to a
 * post, extras from a tapped push notification, and a text share. startWith and shows are the
 * shared steps: the splash must hand over to MainActivity, and the result is then found by walking
 * the view tree under container_body. Each test signs in its own member first, and the post test
 * also creates its post through the web service so the link names a real postId.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.BririVik.fragment.AnnouncementFragment;
import com.BririVik.fragment.PostDetailFragment;
import com.BririVik.model.PostDetailModel;
import com.BririVik.model.PostImageListModel;
import com.BririVik.model.PushNotification;
import com.BririVik.webservice.WSAddPost;
import com.BririVik.webservice.WSGetGalleryDetail;
import java.util.ArrayList;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** SplashActivity's routes for a signed-in member: a link to a post, a tapped push notification, and content shared into the app. */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(shadows = AtNameResources.class)
public class RouteTest {
    /**
     * Set fresh before each test; the web service calls use it as their context.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Depth-first search of the view tree: a TextView whose text contains the substring ends the
     * search with true. Any other leaf gives false, so a match inside a non-TextView (an image,
     * for example) is never found.
     */
    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The splash gets up to 5 s to start its next screen. The intent it started must name
     * MainActivity, and that activity is then built from the same intent so its extras and data
     * carry over.
     */
    static MainActivity startWith(Intent splashIntent) throws Exception {
        Intent next = Screens.nextStarted(Robolectric.buildActivity(SplashActivity.class, splashIntent).setup().get(), 5000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        return (MainActivity) Screens.launch(next);
    }

    @Test
    public void aLinkToAPostOpensThatPost() throws Exception {
        Session me = Session.signIn("Idris");
        PostDetailModel post = new PostDetailModel();
        post.setPostTitle("Spices at the harbour");
        post.setDescription("Fresh cardamom this week.");
        post.setPublish(true);
        // A result of 1 means the post was saved; it is published, so the gallery query for
        // published posts can find it.
        assertEquals(1, new WSAddPost(app).executeWebservice(post, me.userId, "USER", new ArrayList<PostImageListModel>(),
                new ArrayList<PostImageListModel>(), false, "", ""));
        WSGetGalleryDetail gallery = new WSGetGalleryDetail(app);
        assertEquals(1, gallery.executeWebservice(me.userId, "publish", app.getString(R.string.param_user), "0", ""));
        // The server assigns the postId, so it is read back from the first published post of this
        // member, the only one this test created.
        String postId = gallery.getGalleryDetailModel().getPostDetailModelList().get(0).getPostId();

        // The link carries the post type, the postId and the author's id as query parameters; only
        // the scheme and path stay fixed.
        Uri link = Uri.parse("https://ibn.example/post?type=user&postId=" + postId + "&byId=" + me.userId);
        MainActivity main = startWith(new Intent(Intent.ACTION_VIEW, link));
        // First waits for the fragment swap, then up to 10 s longer for the post's title to load
        // into the fragment's views.
        assertTrue(Screens.waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.container_body) instanceof PostDetailFragment, 5000));
        View body = main.findViewById(R.id.container_body);
        assertTrue(Screens.waitFor(() -> shows(body, "Spices at the harbour"), 10000));
    }

    @Test
    public void contentSharedIntoTheAppOpensTheMainScreen() throws Exception {
        Session.signIn("Zainab");
        // A plain-text share with no link or push extras must still lead to the main screen.
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Dates from the oasis");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, share).setup().get();
        Intent next = Screens.nextStarted(splash, 5000);
        // Checked before the next line dereferences it, so a splash that starts nothing fails with
        // this message rather than a NullPointerException.
        assertTrue("the splash opened no screen", next != null);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // The splash must finish itself after handing over, so Back does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void aTappedAnnouncementNotificationOpensTheAnnouncement() throws Exception {
        Session.signIn("Maryam");
        PushNotification push = new PushNotification();
        push.type = "Announcement";
        push.LogStatus = "Announcement:Welcome";
        push.rId = "1";
        // The two extra keys are the ones the splash reads to route a tapped push; the
        // PushNotification object travels as an extra.
        MainActivity main = startWith(new Intent().putExtra("is_from_push_notification", true).putExtra("push_notification_object", push));
        assertTrue(Screens.waitFor(() -> {
            Fragment f = main.getSupportFragmentManager().findFragmentById(R.id.container_body);
            return f instanceof AnnouncementFragment;
        }, 5000));
        View body = main.findViewById(R.id.container_body);
        // The announcement's content is loaded in the background, so its text is waited for
        // separately from the fragment.
        assertTrue(Screens.waitFor(() -> shows(body, "Complete your profile"), 10000));
    }
}
