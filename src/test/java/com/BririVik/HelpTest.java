package com.BririVik;

import static com.BririVik.SettingsTest.await;
import static com.BririVik.SettingsTest.page;
import static com.BririVik.SettingsTest.row;
import static com.BririVik.SettingsTest.tap;
import static com.BririVik.SettingsTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;
import com.BririVik.fragment.HelpDetailFragment;
import com.BririVik.fragment.HelpFragment;
import com.BririVik.fragment.IconHelpDetailFragment;
import com.BririVik.stickey.StickyListHeadersListView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Help from the drawer: the topics under their section headers, a topic's page and its icon page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SettingsTest.ResourceNames.class)
public class HelpTest {

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void topicsUnderHeadersOpenTheirPagesAndTheIconPage() throws Exception {
        MainActivity main = SettingsTest.main("Bilal");
        main.findViewById(R.id.ll_help_activity_main).performClick();
        HelpFragment help = await(main, HelpFragment.class);
        StickyListHeadersListView list = (StickyListHeadersListView) view(help, R.id.lv_fragment_help);
        assertEquals(26 + 1, list.getAdapter().getCount()); // the topics and the footer

        View first = row(list, 0);
        assertEquals("BASICS", text(first, R.id.tv_header_row_help_header));
        assertEquals("Notifications", text(first, R.id.tv_item_row_help_item));
        View groupProfile = row(list, 10);
        assertFalse(groupProfile.findViewById(R.id.tv_header_row_help_header).isShown());
        assertEquals("Group Profile", text(groupProfile, R.id.tv_item_row_help_item));
        View settings = row(list, 22);
        assertTrue(settings.findViewById(R.id.tv_header_row_help_header).isShown());
        assertEquals("SETTINGS", text(settings, R.id.tv_header_row_help_header));

        // a topic of a section below the first ones: its page, and an icon help page from its button
        tap(settings.findViewById(R.id.tv_item_row_help_item));
        HelpDetailFragment detail = await(main, HelpDetailFragment.class);
        assertTrue(page(detail, R.id.webview_fragment_helpdetail).contains("<h2>Settings</h2>"));
        assertEquals(View.VISIBLE, view(detail, R.id.f_menu_fragment_helpdetail).getVisibility());
        tap(view(detail, R.id.f_btn_help_fragment_helpdetail));
        IconHelpDetailFragment icons = await(main, IconHelpDetailFragment.class);
        String url = Shadows.shadowOf((android.webkit.WebView) view(icons, R.id.webview_fragment_icon_helpdetail)).getLastLoadedUrl();
        assertTrue(url, url.contains("helpType=icon&referencePage=settings&"));
        assertTrue(page(icons, R.id.webview_fragment_icon_helpdetail).contains("<h2>Settings</h2>"));
        main.mBackImageView.performClick();
        await(main, HelpDetailFragment.class);
        main.mBackImageView.performClick();
        await(main, HelpFragment.class);

        // a tip of the first sections: its page without the icon button
        tap(row(list, 0).findViewById(R.id.tv_item_row_help_item));
        HelpDetailFragment tip = await(main, HelpDetailFragment.class);
        assertTrue(page(tip, R.id.webview_fragment_helpdetail).contains("<h2>Notifications</h2>"));
        assertEquals(View.GONE, view(tip, R.id.f_menu_fragment_helpdetail).getVisibility());
    }

    /**
     * Back from a topic's page while it still loads: its loading dialog goes with it, and the page coming in later
     * (moving on to another address first) opens none. Robolectric's WebView loads nothing, so its client is told of
     * the page as the browser tells it.
     */
    @Test
    public void leavingAPageWhileItLoadsTakesItsLoadingDialogAlong() throws Exception {
        MainActivity main = SettingsTest.main("Salma");
        main.findViewById(R.id.ll_help_activity_main).performClick();
        HelpFragment help = await(main, HelpFragment.class);
        tap(row((StickyListHeadersListView) view(help, R.id.lv_fragment_help), 0).findViewById(R.id.tv_item_row_help_item));
        HelpDetailFragment detail = await(main, HelpDetailFragment.class);
        WebView web = (WebView) view(detail, R.id.webview_fragment_helpdetail);
        WebViewClient client = Shadows.shadowOf(web).getWebViewClient();
        String url = Shadows.shadowOf(web).getLastLoadedUrl();
        client.onPageStarted(web, url, null);
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        main.onBackPressed();
        await(main, HelpFragment.class);
        assertFalse(loading.isShowing());
        client.onPageFinished(web, url);
        client.onPageStarted(web, url + "&moved", null);
        client.onPageFinished(web, url + "&moved");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
