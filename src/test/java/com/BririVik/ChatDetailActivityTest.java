/*
 * Opens ChatDetailActivity the way a tap in ChatListActivityAdapter does and checks the extras the
 * adapter passes. The first test sends a shared text, a typed message, a typing notice and an
 * answer over the chat. The second test checks that a push removing Amina from a group leaves that
 * group's room and clears its history, while her open one-to-one screen stays. decode unwraps a
 * received message into its plain text.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.BririVik.adapter.ChatListActivityAdapter;
import com.BririVik.utils.Global;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** ChatDetailActivity, opened with the extras ChatListActivityAdapter gives it (nothing else opens either of them). */
@RunWith(RobolectricTestRunner.class)
public class ChatDetailActivityTest {

    @Before
    public void setUp() throws Exception {
        ChatTest.newProcess();
    }

    /** The adapter over the chat list of that tab, as a list screen would show it; a tap on its first row. */
    static Intent tapFirstDialog(MainActivity main, int type) throws Exception {
        // The list view is built only to host the adapter, so that its first row can be created
        // and clicked.
        ListView list = new ListView(main);
        // The rows come from the local chat history of the given tab, with 1 passed as the second
        // argument.
        list.setAdapter(new ChatListActivityAdapter(main, main.dbTableChatHistory.getSaysList(String.valueOf(type), 1), type));
        ChatTest.click(list.getAdapter().getView(0, null, list));
        // Waits up to 5000 ms for the tap to start a screen, which must be ChatDetailActivity.
        Intent open = Screens.nextStarted(main, 5000);
        assertEquals(ChatDetailActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    static String decode(JSONObject message) throws Exception {
        // The message body is JSON whose chat_message is Base64 of UTF-8 text.
        return new String(Base64.decode(new JSONObject(message.getString("body")).getString("chat_message"), Base64.DEFAULT), "UTF-8");
    }

    @Test
    public void aOneToOneChatOpensSendsTheSharedTextAndTalks() throws Exception {
        ChatTest.Peer bilal = new ChatTest.Peer(Session.signIn("Bilal"), "Bilal");
        Session amina = Session.signIn("Amina");
        MainActivity main = ChatTest.openOnline(amina);
        int aminaChat = Global.chatService.getUser().getId();
        String first = bilal.send(amina, "Amina", aminaChat, "Send me the menu");
        // Waits for Bilal's first message to be stored before the list is built.
        assertTrue(Screens.waitFor(() -> main.dbTableChatHistory.isMessageAvailable(first), 10000));

        Intent open = tapFirstDialog(main, 1);
        // the screen tests these literal keys, then reads them through the string resources
        for (String key : new String[] {"ibnId", "admin_id", "dialog_id", "saysSenderImagePath", "saysSenderName", "profile_SendBy"}) {
            assertTrue(key, open.hasExtra(key));
        }
        // The dialog id must be the private dialog between Amina and Bilal, and the jabber id must
        // be Bilal's chat id.
        assertEquals(ChatTest.dialogOf(amina, bilal.s), open.getStringExtra("dialog_id"));
        assertEquals(bilal.chatId, open.getIntExtra(main.getString(R.string.param_jabber_id), 0));
        // a text shared into the chat travels in "shareData" and is sent once the chat is ready
        assertTrue(open.hasExtra("shareData"));
        // The shareData extra is replaced with a text share before launch. Bilal must receive it
        // as the first message.
        open.putExtra("shareData", new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "Menu: tea, dates"));
        Activity chat = Screens.launch(open);
        assertEquals("Menu: tea, dates", decode(bilal.receives()));

        ((EditText) chat.findViewById(R.id.et_message_activity_chat_detail)).setText("Anything else?");
        ChatTest.click(chat.findViewById(R.id.iv_send_activity_chat_detail));
        assertEquals("Anything else?", decode(bilal.receives()));
        // Bilal's answer appears in the open screen
        bilal.notify(aminaChat, "typing", null);
        // Polls the typing label for up to 5000 ms until it reads exactly "typing...".
        assertTrue(Screens.waitFor(() -> "typing...".contentEquals(((TextView) chat.findViewById(R.id.tv_typing_activity_chat_detail)).getText()), 5000));
        String answer = bilal.send(amina, "Amina", aminaChat, "No, thanks");
        assertTrue(Screens.waitFor(() -> main.dbTableChatHistory.isMessageAvailable(answer), 5000));
        // Four messages: Bilal's first, the shared text, "Anything else?" and "No, thanks".
        assertEquals(4, main.dbTableChatHistory.getSaysDetailCount("1", ChatTest.dialogOf(amina, bilal.s)));
    }

    @Test
    public void aGroupWithdrawalLeavesTheRoomWhileAOneToOneChatIsOpen() throws Exception {
        ChatTest.Peer bilal = new ChatTest.Peer(Session.signIn("Bilal"), "Bilal");
        Session amina = Session.signIn("Amina");
        InboxTest.signInAgain(bilal.s.email);
        // The group call returns the group id and the chat room id, in that order.
        String[] readers = GroupChatTest.group(bilal.s, "Readers", amina);
        String groupId = readers[0], room = readers[1];
        InboxTest.signInAgain(amina.email);
        MainActivity main = ChatTest.openOnline(amina);
        GroupChatTest.joined(room);
        ChatTest.qb("join", new JSONObject().put("token", bilal.token).put("dialogId", room));
        GroupChatTest.sayInRoom(bilal, room, new JSONObject().put("chat_type_for_me", "4").put("chat_type", "4").put("chat_type_id", groupId)
                .put("receiver_id", bilal.s.userId).put("receiver_name", "Readers").put("admin_id", bilal.s.userId), "Welcome Amina");
        // Waits until the welcome message is stored for the group room.
        assertTrue(Screens.waitFor(() -> main.dbTableChatHistory.getSaysDetailCount("4", room) == 1, 10000));
        String first = bilal.send(amina, "Amina", Global.chatService.getUser().getId(), "Are you coming tonight?");
        assertTrue(Screens.waitFor(() -> main.dbTableChatHistory.isMessageAvailable(first), 10000));

        Activity chat = Screens.launch(tapFirstDialog(main, 1));
        ListView msgs = chat.findViewById(R.id.lv_chat_activity_chat_detail);
        // Waits until the open screen's message list holds more than two items.
        assertTrue(Screens.waitFor(() -> msgs.getAdapter() != null && msgs.getAdapter().getCount() > 2, 5000));
        // Bilal removes her from the group: the app leaves its room and clears its history; her one-to-one screen stays
        PushTest.push("LogStatus", "Group Widrawal:You were removed from Readers", "cId", groupId, "dialogId", room, "fType", "G", "fId", groupId,
                "tType", "P", "tId", amina.userId, "rId", groupId);
        // The room counts as left once its group chat reports not joined.
        assertTrue(Screens.waitFor(() -> !com.quickblox.chat.QBChatService.getInstance().getGroupChatManager().getGroupChat(room).isJoined(), 5000));
        // The one-to-one screen must still be open while the group history is cleared.
        assertFalse(chat.isFinishing());
        assertTrue(Screens.waitFor(() -> main.dbTableChatHistory.getSaysDetailCount("4", room) == 0, 5000));
    }
}
