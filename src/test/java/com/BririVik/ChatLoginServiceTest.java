package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** QuickBloxLoginService: started when the main screen resumes online; chat login, push subscription, history sync. */
@RunWith(RobolectricTestRunner.class)
public class ChatLoginServiceTest {

    @Before
    public void setUp() throws Exception {
        ChatTest.newProcess();
    }

    @Test
    public void openingTheAppOnlineLogsInToChatAndSyncsTheHistory() throws Exception {
        ChatTest.Peer bilal = new ChatTest.Peer(Session.signIn("Bilal"), "Bilal");
        Session amina = Session.signIn("Amina");
        // while Amina's phone is off, Bilal writes to her and she answers from her other device
        ChatTest.Peer aminaElsewhere = new ChatTest.Peer(amina, "Amina");
        String fromBilal = bilal.send(amina, "Amina", aminaElsewhere.chatId, "Are you there?");
        String fromHer = aminaElsewhere.send(bilal.s, "Bilal", bilal.chatId, "Yes, on my tablet");

        // without a connection nothing starts the chat (then the app is closed)
        MainActivity offline = amina.openMain();
        ChatTest.runStartedServices();
        assertTrue(Global.chatService == null || !Global.chatService.isLoggedIn());
        offline.finish();
        ChatTest.newProcess();

        MainActivity main = ChatTest.openOnline(amina);
        assertEquals(amina.userId, Global.chatService.getUser().getLogin());
        assertEquals(aminaElsewhere.chatId, Preferences.getPreference_int(main, main.getString(R.string.pref_key_jabber_user_id)));
        assertTrue(Preferences.getPreference_int(main, main.getString(R.string.pref_key_qb_subsciptions_id)) > 0);
        // the history copy brings her own message from the other device, which no chat delivery would
        assertTrue(Screens.waitFor(() -> main.dbTableChatHistory.isMessageAvailable(fromHer), 5000));
        assertTrue(main.dbTableChatHistory.isMessageAvailable(fromBilal));
        assertNotEquals("", Preferences.getPreference(main, main.getString(R.string.pref_key_chat_server_timestamp)));
        assertEquals(2, main.dbTableChatHistory.getSaysDetailCount("1", ChatTest.dialogOf(amina, bilal.s)));
        assertFalse(Global.IsChatServiceConnected);
    }
}
