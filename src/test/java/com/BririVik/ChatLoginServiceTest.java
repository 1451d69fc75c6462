package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;
import android.widget.ListView;
import com.BririVik.database.DBTableChatHistory;
import com.BririVik.model.SaysListModel;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.webservice.WSDeleteGroup;
import com.BririVik.webservice.WSGetChatHistory;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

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
        // Bilal's message reached her app at the login, but she has not read it
        assertEquals(1, main.dbTableChatHistory.getUnReadCount(ChatTest.dialogOf(amina, bilal.s), "0"));
        assertFalse(Global.IsChatServiceConnected);
    }

    @Test
    public void aHistoryWithAMessageTheAppCannotReadIsNotTakenAsSynced() throws Exception {
        ChatTest.Peer bilal = new ChatTest.Peer(Session.signIn("Bilal"), "Bilal");
        Session amina = Session.signIn("Amina");
        int aminaChat = new ChatTest.Peer(amina, "Amina").chatId;
        String fromBilal = bilal.send(amina, "Amina", aminaChat, "Are you there?");
        // then a message from another chat client, whose body is plain text instead of the app's JSON
        ChatTest.qb("send", new JSONObject().put("token", bilal.token).put("dialogId", "private").put("recipientId", aminaChat).put("body", "Hi"));

        Context app = RuntimeEnvironment.getApplication();
        assertEquals(Const.SERVER_EXCEPTION, new WSGetChatHistory(app).executeWebservice("0"));
        // nothing of the broken sync is kept, and the next sync asks again from the same point
        assertFalse(new DBTableChatHistory(app).isMessageAvailable(fromBilal));
        assertEquals("", Preferences.getPreference(app, app.getString(R.string.pref_key_chat_server_timestamp)));
    }

    @Test
    public void theHistoryOfADeletedGroupLeavesTheOpenChatList() throws Exception {
        ChatTest.Peer bilal = new ChatTest.Peer(Session.signIn("Bilal"), "Bilal");
        Session amina = Session.signIn("Amina");
        InboxTest.signInAgain(bilal.s.email);
        String[] readers = GroupChatTest.group(bilal.s, "Readers", amina);
        String groupId = readers[0], room = readers[1];
        InboxTest.signInAgain(amina.email);
        MainActivity before = ChatTest.openOnline(amina);
        GroupChatTest.joined(room);
        ChatTest.qb("join", new JSONObject().put("token", bilal.token).put("dialogId", room));
        GroupChatTest.sayInRoom(bilal, room, new JSONObject().put("chat_type_for_me", "4").put("chat_type", "4").put("chat_type_id", groupId)
                .put("receiver_id", bilal.s.userId).put("receiver_name", "Readers").put("admin_id", bilal.s.userId), "Welcome");
        assertTrue(Screens.waitFor(() -> before.dbTableChatHistory.getSaysDetailCount("4", room) == 1, 10000));
        before.finish();

        // while Amina's app is closed, Bilal deletes the group
        ChatTest.newProcess();
        InboxTest.signInAgain(bilal.s.email);
        assertEquals(1, new WSDeleteGroup(RuntimeEnvironment.getApplication()).executeWebservice(groupId));
        InboxTest.signInAgain(amina.email);

        // she opens the app and goes to her group chats while the chat login starts
        ChatTest.networkUp();
        MainActivity main = amina.openMain();
        ChatTest.click(main.findViewById(R.id.ll_chat_activity_main));
        ChatTest.click(main.findViewById(R.id.ll_group_fragment_chat));
        ListView list = main.findViewById(R.id.lv_chat_fragment_chat);
        assertTrue(lists(list, room));
        // the chat sync removes the deleted group's history, and the open list follows
        ChatTest.runStartedServices();
        // (the sync's calls and the list's reads wait behind the app's other database and background work;
        // an earlier test's groups may still be listed, as the database helper outlives a test)
        assertTrue(Screens.waitFor(() -> list.getVisibility() != View.VISIBLE || !lists(list, room), 60000));
        assertEquals(0, main.dbTableChatHistory.getSaysDetailCount("4", room));
    }

    /** Whether the shown chat list has a row of that dialog. */
    private static boolean lists(ListView list, String dialogId) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            if (dialogId.equals(((SaysListModel) list.getAdapter().getItem(i)).getDialogId())) {
                return true;
            }
        }
        return false;
    }
}
