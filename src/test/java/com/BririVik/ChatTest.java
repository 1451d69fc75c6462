/*
 * Robolectric tests that drive one member's chat screens while a second member, Bilal, talks to
 * the backend's chat stub directly over HTTP. Peer logs in to the stub, sends message bodies and
 * notifications, and polls for what reaches him. newProcess resets static state before each test,
 * openOnline brings the app up with connectivity, labels and a finished chat login, and
 * openConversation walks from the drawer to the list row to the detail screen. Each test then
 * checks three things against one another: the rows on screen, the local history table and what
 * Bilal's polls return.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Service;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.BririVik.fragment.ChatDetailFragment;
import com.BririVik.fragment.ChatFragment;
import com.BririVik.model.SaysConversationModel;
import com.BririVik.utils.Global;
import java.util.ArrayList;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** Chat list and one-to-one conversation; the other member talks through the chat server's own API. */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

    /** The other member of a chat: his own session with the chat server (stubs/backend /qb/). */
    static final class Peer {
        /**
         * s is the member's app session; token and chatId come from the stub's session reply and
         * are fixed for the Peer's life.
         */
        final Session s;
        final String name;
        final String token;
        final int chatId;

        Peer(Session s, String name) throws Exception {
            this.s = s;
            this.name = name;
            // The member's app userId is the stub login. The returned token authenticates every
            // later send and poll, and the returned userId is the chat id that others put as
            // recipientId to reach him.
            JSONObject session = qb("session", new JSONObject().put("login", s.userId).put("password", "password"));
            token = session.getString("token");
            chatId = session.getInt("userId");
        }

        /** A one-to-one message with the body ChatDetailFragment composes (Base64 text), as his own app would send it. */
        String send(Session to, String toName, int toChat, String text) throws Exception {
            // dialogue_id comes from dialogOf, so both sides land in the same dialog whoever
            // sends. The text is Base64 of its UTF-8 bytes with NO_WRAP, so no line breaks end up
            // inside the JSON string.
            JSONObject body = new JSONObject().put("dialogue_id", dialogOf(s, to)).put("chat_type_for_me", "1").put("chat_type", "1")
                    .put("chat_type_id", "").put("sender_id", s.userId).put("sender_name", name).put("receiver_id", to.userId)
                    .put("receiver_name", toName).put("chat_message", Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP))
                    .put("attachment_type", "1").put("attachment_url", "").put("jabber_user_id", String.valueOf(chatId))
                    .put("is_admin", true).put("admin_id", to.userId).put("sender_platform", "android");
            // A hex form of nanoTime serves as a message id that differs between sends in one run.
            // It is returned so a test can find the message in the receiver's history table or in
            // a read receipt.
            String id = Long.toHexString(System.nanoTime());
            // The whole body travels as a string inside the stub's send call; date_sent is in
            // whole seconds.
            qb("send", new JSONObject().put("token", token).put("dialogId", "private").put("recipientId", toChat).put("body", body.toString())
                    .put("properties", new JSONObject().put("date_sent", String.valueOf(System.currentTimeMillis() / 1000))
                            .put("save_to_history", "1").put("markable", "1"))
                    .put("messageId", id));
            return id;
        }

        /**
         * A notification carries an empty body and only properties: the type, such as "read" or
         * "typing", plus message_id when it concerns one message. The empty body is how receives()
         * and the test loops tell notifications apart from messages.
         */
        void notify(int toChat, String type, String aboutMessage) throws Exception {
            JSONObject p = new JSONObject().put("notification_type", type);
            if (aboutMessage != null) {
                p.put("message_id", aboutMessage);
            }
            qb("send", new JSONObject().put("token", token).put("dialogId", "private").put("recipientId", toChat).put("body", "").put("properties", p));
        }

        JSONArray poll() throws Exception {
            return qb("poll", new JSONObject().put("token", token)).getJSONArray("messages");
        }

        /**
         * Holds messages with a body that one poll brought in beyond the one returned, so the next
         * receives() call gets them in arrival order.
         */
        private final java.util.ArrayDeque<JSONObject> inbox = new java.util.ArrayDeque<>();

        /** The next message with a body that he receives (typing notifications and receipts are skipped). */
        JSONObject receives() throws Exception {
            // At most 50 polls with a 200 ms pause after each empty one, about ten seconds in all.
            // waitFor with a condition that never holds serves only as a pause.
            for (int i = 0; i < 50 && inbox.isEmpty(); i++) {
                JSONArray in = poll();
                for (int j = 0; j < in.length(); j++) {
                    if (!in.getJSONObject(j).getString("body").isEmpty()) {
                        inbox.add(in.getJSONObject(j));
                    }
                }
                Screens.waitFor(() -> false, inbox.isEmpty() ? 200 : 0);
            }
            if (inbox.isEmpty()) {
                throw new AssertionError(name + " received nothing");
            }
            // ArrayDeque.poll takes from the head, and add appends at the tail, so the oldest
            // message comes out first.
            return inbox.poll();
        }
    }

    /** The dialog id of two members' private chat, as ChatDetailFragment makes it. */
    static String dialogOf(Session a, Session b) {
        // The numerically larger id always goes first, so argument order does not matter. For
        // example, ids "12" and "7" both give "127". Ids that are not numeric make parseInt throw.
        return Integer.parseInt(a.userId) > Integer.parseInt(b.userId) ? a.userId + b.userId : b.userId + a.userId;
    }

    static JSONObject qb(String call, JSONObject body) throws Exception {
        // Posts the JSON to the backend under qb/<call> and parses the reply as one JSON object.
        return new JSONObject(Backend.post("qb/" + call, body.toString()));
    }

    /** The system's sticky connectivity broadcast: BaseActivity hears it when it resumes. */
    static void networkUp() {
        // Builds a connected Wi-Fi NetworkInfo. Because the broadcast is sticky, a receiver
        // registered later still receives it.
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                NetworkInfo.State.CONNECTED);
        Intent i = new Intent(ConnectivityManager.CONNECTIVITY_ACTION);
        i.putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, info);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(i);
    }

    /** Runs the services the app started, as the system would. */
    @SuppressWarnings("unchecked")
    static void runStartedServices() throws Exception {
        Intent i;
        // Drains the queue of service intents that Robolectric records. Each service is built from
        // its component's class name, created and given one start command. The loop runs until the
        // queue is empty, so it also catches services started by the ones it runs.
        while ((i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null) {
            Robolectric.buildService((Class<? extends Service>) Class.forName(i.getComponent().getClassName()), i).create().startCommand(0, 1);
        }
    }

    /** Each test is a new app process: the static state a process starts with (the test JVM keeps it between tests). */
    static void newProcess() throws Exception {
        Backend.start();
        Global.IsChatServiceConnected = false;
        Global.doNotRestartChatService = false;
        Global.isOnChatListingScreen = false;
        Global.isOnChatDetailScreen = false;
        Global.ISAPPRUNNING = false;
        // The previous test's chat service is destroyed before the static reference to it is
        // dropped.
        if (Global.chatService != null) {
            Global.chatService.destroy();
        }
        Global.chatService = null;
        com.BririVik.chat.PrivateChatManager.privateChat = null;
        // Clears QBChatService's static singleton by reflection, and the QB HTTP session as well,
        // so the next login starts from nothing.
        java.lang.reflect.Field chat = com.quickblox.chat.QBChatService.class.getDeclaredField("instance");
        chat.setAccessible(true);
        chat.set(null, null);
        com.quickblox.core.QBHttp.setSession(null, null);
        // The static click time also survives between tests; zeroing it matches a process that has
        // not seen a click yet.
        java.lang.reflect.Field click = com.BririVik.utils.CommonUtils.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        click.setLong(null, 0L);
    }

    /** Opens the app with the network up: the chat login service runs and finishes its start. */
    static MainActivity openOnline(Session s) throws Exception {
        networkUp();
        // on an earlier start the member chose English and the app downloaded its labels (LanguageService)
        android.content.Context app = RuntimeEnvironment.getApplication();
        // The language id is stored before the service runs, so LanguageService downloads labels
        // for it.
        com.BririVik.utils.Preferences.setPreference(app, app.getString(R.string.pref_key_language_id), "39");
        Robolectric.buildService(com.BririVik.service.LanguageService.class).create().startCommand(0, 1);
        // Waits up to ten seconds for the translation table to hold entries for that language.
        assertTrue("labels", Screens.waitFor(() -> !new com.BririVik.database.DBTableLangTranslation(app).getTranslateLanguageMap("39").isEmpty(), 10000));
        MainActivity main = s.openMain();
        runStartedServices();
        // Login counts as done once the service reports being logged in and the
        // IsChatServiceConnected flag is false again.
        assertTrue("chat login", Screens.waitFor(() -> Global.chatService != null && Global.chatService.isLoggedIn()
                && !Global.IsChatServiceConnected, 15000));
        // the login's sync ends with the deleted-history check, which stores its time
        assertTrue("chat sync", Screens.waitFor(() -> !com.BririVik.utils.Preferences.getPreference(app,
                app.getString(R.string.pref_key_last_chat_delete_time)).isEmpty(), 30000));
        return main;
    }

    static Fragment current(MainActivity main) {
        // Whatever fragment sits in container_body is the screen currently shown.
        return main.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    static void click(View v) throws InterruptedException {
        // A pause of more than a second comes before every click, so the app's click guard does
        // not drop it.
        Screens.waitFor(() -> false, 1100);
        v.performClick();
    }

    /** Drawer: Chat, then the row of the list at the given position. */
    static ChatDetailFragment openConversation(MainActivity main, int row) throws Exception {
        click(main.findViewById(R.id.ll_chat_activity_main));
        assertTrue(Screens.waitFor(() -> current(main) instanceof ChatFragment, 3000));
        ListView list = main.findViewById(R.id.lv_chat_fragment_chat);
        // The list must hold more than row entries before getView(row) can be asked for.
        assertTrue(Screens.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > row, 3000));
        click(list.getAdapter().getView(row, null, list));
        assertTrue(Screens.waitFor(() -> current(main) instanceof ChatDetailFragment, 5000));
        ListView msgs = main.findViewById(R.id.lv_chat_fragment_chat_detail);
        // This wait has no assertion: a conversation with two rows or fewer only costs the five
        // seconds.
        Screens.waitFor(() -> msgs.getAdapter() != null && msgs.getAdapter().getCount() > 2, 5000);
        return (ChatDetailFragment) current(main);
    }

    /** Amina's app open on her conversation with Bilal, who wrote to her first. */
    static final class Conversation {
        final Peer bilal;
        final Session amina;
        final MainActivity main;
        final int aminaChat;

        Conversation() throws Exception {
            bilal = new Peer(Session.signIn("Bilal"), "Bilal");
            amina = Session.signIn("Amina");
            main = openOnline(amina);
            // Amina's chat id is known only after the login in openOnline has finished.
            aminaChat = Global.chatService.getUser().getId();
            String first = bilal.send(amina, "Amina", aminaChat, "Salam Amina");
            // Waiting until Bilal's message is in the local history makes his dialog the first
            // list row when the conversation is opened.
            assertTrue(Screens.waitFor(() -> main.dbTableChatHistory.isMessageAvailable(first), 10000));
            openConversation(main, 0);
        }
    }

    /** The text rows of the open conversation. */
    static ArrayList<String> texts(MainActivity main) {
        ListView msgs = main.findViewById(R.id.lv_chat_fragment_chat_detail);
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < msgs.getAdapter().getCount(); i++) {
            Object o = msgs.getAdapter().getItem(i);
            // Only items with attachment type 1 are read, the type Peer.send uses for text;
            // anything else in the adapter is skipped.
            if (o instanceof SaysConversationModel && ((SaysConversationModel) o).getAttachmentType() == 1) {
                View row = msgs.getAdapter().getView(i, null, msgs);
                // A row is Amina's own when its user layout is visible; her texts get the "me: "
                // prefix, Bilal's are taken as they are.
                boolean mine = row.findViewById(R.id.rl_user_row_chat_text).getVisibility() == View.VISIBLE;
                out.add(mine ? "me: " + ((TextView) row.findViewById(R.id.tv_user_message_row_chat_text)).getText()
                        : ((TextView) row.findViewById(R.id.tv_other_user_message_row_chat_text)).getText().toString());
            }
        }
        return out;
    }

    @Before
    public void setUp() throws Exception {
        newProcess();
    }

    @Test
    public void chatListShowsTheUnreadDialogAndOpensIt() throws Exception {
        Peer bilal = new Peer(Session.signIn("Bilal"), "Bilal");
        Session amina = Session.signIn("Amina");
        MainActivity main = openOnline(amina);
        int aminaChat = Global.chatService.getUser().getId();
        String first = bilal.send(amina, "Amina", aminaChat, "Salam Amina");
        assertTrue(Screens.waitFor(() -> main.dbTableChatHistory.isMessageAvailable(first), 10000));

        click(main.findViewById(R.id.ll_chat_activity_main));
        assertTrue(current(main) instanceof ChatFragment);
        ListView list = main.findViewById(R.id.lv_chat_fragment_chat);
        // Exactly one dialog, since only Bilal has written.
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertEquals("Bilal", ((TextView) row.findViewById(R.id.says_row_tv_username)).getText().toString());
        assertEquals("Salam Amina", ((TextView) row.findViewById(R.id.says_row_tv_message)).getText().toString());
        // The row's badge counts Bilal's single unread message.
        assertEquals("1", ((TextView) row.findViewById(R.id.tv_notification_row_chat_list)).getText().toString());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_all_dot_fragment_chat).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_group_dot_fragment_chat).getVisibility());
        // the group tab has no dialog; back on "all", "unread" keeps Bilal's
        click(main.findViewById(R.id.ll_group_fragment_chat));
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_no_record_fragment_chat).getVisibility());
        click(main.findViewById(R.id.ll_all_fragment_chat));
        click(main.findViewById(R.id.f_btn_unread_fragment_chat));
        assertEquals(1, ((ListView) main.findViewById(R.id.lv_chat_fragment_chat)).getAdapter().getCount());

        openConversation(main, 0);
        assertEquals("[Salam Amina]", texts(main).toString());
        // opening it marks it read here and tells Bilal it was read
        assertEquals(0, main.dbTableChatHistory.getUnReadCountForSideMenu());
        // Polls Bilal for up to five seconds until one poll contains a read receipt naming the
        // first message. The checked exception from poll is wrapped because the lambda cannot
        // throw it.
        assertTrue(Screens.waitFor(() -> {
            try {
                return bilal.poll().toString().contains("\"notification_type\":\"read\",\"message_id\":\"" + first + "\"");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }, 5000));
    }

    @Test
    public void oneToOneConversationTravelsBothWays() throws Exception {
        Peer bilal = new Peer(Session.signIn("Bilal"), "Bilal");
        Session amina = Session.signIn("Amina");
        MainActivity main = openOnline(amina);
        int aminaChat = Global.chatService.getUser().getId();
        String first = bilal.send(amina, "Amina", aminaChat, "Salam Amina");
        assertTrue(Screens.waitFor(() -> main.dbTableChatHistory.isMessageAvailable(first), 10000));
        ChatDetailFragment chat = openConversation(main, 0);
        // The result is ignored; the loop below looks only at later polls.
        bilal.poll();

        // Amina types and sends: Bilal sees her typing, then her text, Base64 in the JSON body
        EditText et = main.findViewById(R.id.et_message_fragment_chat_detail);
        et.setText("Wa alaikum salam");
        click(main.findViewById(R.id.iv_send_fragment_chat_detail));
        // Sending clears the input field.
        assertEquals("", et.getText().toString());
        JSONObject reply = null;
        JSONArray got = new JSONArray();
        // Up to 50 polls, 200 ms apart. Everything received is kept in got so the typing
        // notification can be checked, and reply ends as the last message with a body.
        for (int i = 0; i < 50 && reply == null; i++) {
            Screens.waitFor(() -> false, 200);
            JSONArray in = bilal.poll();
            for (int j = 0; j < in.length(); j++) {
                got.put(in.get(j));
                if (!in.getJSONObject(j).getString("body").isEmpty()) {
                    reply = in.getJSONObject(j);
                }
            }
        }
        assertNotNull("Bilal got no message", reply);
        assertTrue(got.toString().contains("\"notification_type\":\"typing\""));
        JSONObject body = new JSONObject(reply.getString("body"));
        assertEquals("Wa alaikum salam", new String(Base64.decode(body.getString("chat_message"), Base64.DEFAULT), "UTF-8"));
        assertEquals(amina.userId, body.getString("sender_id"));
        assertEquals(bilal.s.userId, body.getString("receiver_id"));
        // The stub addressed the message to Bilal's chat id.
        assertEquals(bilal.chatId, reply.getInt("recipientId"));
        // The stub's message id is the id under which Amina's history table stores her message.
        String mine = reply.getString("id");
        assertTrue(Screens.waitFor(() -> main.dbTableChatHistory.isMessageAvailable(mine), 3000));

        // Bilal reads it, types and answers: the tick turns to read, "typing..." shows, his answer arrives
        bilal.notify(aminaChat, "read", mine);
        bilal.notify(aminaChat, "typing", null);
        assertTrue(Screens.waitFor(() -> "typing...".contentEquals(main.mTypingTextView.getText()), 5000));
        String second = bilal.send(amina, "Amina", aminaChat, "How are you?");
        // Three text rows: Bilal's greeting, Amina's reply and Bilal's question.
        assertTrue(Screens.waitFor(() -> texts(main).size() == 3, 5000));
        assertEquals("[Salam Amina, me: Wa alaikum salam, How are you?]", texts(main).toString());
        // The stored history holds the same three messages in order. Index 1 is Amina's reply,
        // whose status is expected to be "3" after Bilal's read notification.
        ArrayList<SaysConversationModel> history = main.dbTableChatHistory.getSaysDetail("1", ChatDetailFragment.dialogue_id, 0, 20);
        assertEquals(3, history.size());
        assertEquals("3", history.get(1).getMessageStatus());
        assertEquals(second, history.get(2).getMessageId());
    }
}
