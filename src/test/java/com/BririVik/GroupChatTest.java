/*
 * Robolectric tests of group and network chat rooms with a second participant, Bilal, who acts
 * through his own token via ChatTest.qb rather than through the app. group() and the network setup
 * build room membership with the backend's services, switching which member is signed in.
 * ChatTest.openOnline then starts MainActivity for Amina, whose chat login joins the room. Bilal
 * joins and sends with sayInRoom, and the test waits for the message to land in Amina's chat
 * history table. It then opens the room from the chat list with openRoom and reads it with rows.
 * Finally reply() sends from the screen and polls Bilal's inbox for the room message.
 */
package com.BririVik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import com.BririVik.fragment.ChatDetailFragment;
import com.BririVik.fragment.ChatFragment;
import com.BririVik.model.ChatProfileInfo;
import com.BririVik.model.MessengerModel;
import com.BririVik.model.ProfileModel;
import com.BririVik.model.SaysConversationModel;
import com.BririVik.webservice.WSAddFriendsByIdAndType;
import com.BririVik.webservice.WSAddOrEditGroup;
import com.BririVik.webservice.WSAddOrUpdateBusiness;
import com.BririVik.webservice.WSAddOrUpdateNetwork;
import com.BririVik.webservice.WSGetGalleryDetail;
import com.BririVik.webservice.WSInviteEnterpriseToJoinNetwork;
import java.util.ArrayList;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Group and network chats: rooms joined at chat login, a member's message arrives, the conversation opens from the list, replies reach the room. */
@RunWith(RobolectricTestRunner.class)
public class GroupChatTest {

    @Before
    public void setUp() throws Exception {
        // Runs before each test so each starts from what ChatTest.newProcess() sets up.
        ChatTest.newProcess();
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static ProfileModel profile() {
        // A shared profile for the business, group and network services, with country, region,
        // about, privacy id and an empty messenger list filled in.
        ProfileModel m = new ProfileModel();
        m.setMessengerIdArrayList(new ArrayList<MessengerModel>());
        m.setCountry("Kenya");
        m.setRegion("Nairobi");
        m.setAbout("Reading together");
        m.setPrivacyId("1");
        return m;
    }

    static String business(String name) {
        ProfileModel m = profile();
        m.setEnterpriseName(name);
        m.setIndustryName("Agriculture");
        m.setProductAndService("Tea");
        WSAddOrUpdateBusiness ws = new WSAddOrUpdateBusiness(app());
        // The service's own message is the assertion text, so a failure shows what the backend
        // replied.
        assertEquals(ws.getMessage(), 1, ws.executeWebservice(m, false));
        return ws.getEnterpriseId();
    }

    /** The owner (signed in on the device) makes a group; the members ask to join and he accepts. Returns {id, room}; the owner stays signed in. */
    static String[] group(Session owner, String name, Session... members) throws Exception {
        ProfileModel g = profile();
        g.setGroupName(name);
        WSAddOrEditGroup group = new WSAddOrEditGroup(app());
        assertEquals(1, group.executeWebservice(g, false));
        String groupId = group.getGroupJsonObject().getJSONObject("groupMaster").getString("groupId");
        // Each member asks to join with "Pending"/"BY" while signed in, then the owner accepts
        // with "Accepted"/"TO". Signing the owner back in after each member leaves the owner
        // signed in at the end.
        for (Session member : members) {
            InboxTest.signInAgain(member.email);
            assertEquals(1, new WSAddFriendsByIdAndType(app()).executeWebservice("G", member.userId, groupId, "Pending", "BY"));
            InboxTest.signInAgain(owner.email);
            assertEquals(1, new WSAddFriendsByIdAndType(app()).executeWebservice("G", member.userId, groupId, "Accepted", "TO"));
        }
        // The group response's dialogId is the chat room the tests join and write in.
        return new String[] {groupId, group.getGroupJsonObject().getString("dialogId")};
    }

    /** Waits until the chat login has joined Amina to the room. */
    static void joined(String room) throws InterruptedException {
        // Polls the chat service's group chat manager for up to 10000 ms until the room exists and
        // is joined.
        assertTrue("room joined", Screens.waitFor(() -> {
            com.quickblox.chat.QBGroupChat chat = com.quickblox.chat.QBChatService.getInstance().getGroupChatManager().getGroupChat(room);
            return chat != null && chat.isJoined();
        }, 10000));
    }

    /** A room message with the body ChatDetailFragment composes in a group or network room, sent by the peer's own app. */
    static void sayInRoom(ChatTest.Peer from, String room, JSONObject body, String text) throws Exception {
        // Completes the caller's body with the room, Bilal's ids and name, and the text
        // Base64-encoded from UTF-8 without line wraps, as the app's own body carries them.
        body.put("dialogue_id", room).put("sender_id", from.s.userId).put("sender_name", from.name).put("attachment_type", "1")
                .put("attachment_url", "").put("chat_message", Base64.encodeToString(text.getBytes("UTF-8"), Base64.NO_WRAP))
                .put("jabber_user_id", String.valueOf(from.chatId)).put("is_admin", true).put("sender_platform", "android");
        // Sends to the room with recipientId 0. date_sent is in whole seconds, and messageId is
        // nanoTime in hex, so repeated sends get different ids.
        ChatTest.qb("send", new JSONObject().put("token", from.token).put("dialogId", room).put("recipientId", 0).put("body", body.toString())
                .put("properties", new JSONObject().put("date_sent", String.valueOf(System.currentTimeMillis() / 1000)).put("save_to_history", "1"))
                .put("messageId", Long.toHexString(System.nanoTime())));
    }

    /** Drawer: Chat, the tab, then its first dialog; the room conversation opens once the membership check passes. */
    static void openRoom(MainActivity main, int tab) throws Exception {
        ChatTest.click(main.findViewById(R.id.ll_chat_activity_main));
        ChatTest.click(main.findViewById(tab));
        ListView list = main.findViewById(R.id.lv_chat_fragment_chat);
        // The chat list must be visible and hold exactly one dialog, whose row names Bilal, before
        // it is opened.
        assertTrue(Screens.waitFor(() -> list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1, 3000));
        assertEquals("Bilal", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.says_row_tv_username)).getText().toString());
        ChatTest.click(list.getAdapter().getView(0, null, list));
        assertTrue(Screens.waitFor(() -> ChatTest.current(main) instanceof ChatDetailFragment, 5000));
        ListView msgs = main.findViewById(R.id.lv_chat_fragment_chat_detail);
        // Waits until the conversation holds exactly one text row, the message Bilal sent.
        assertTrue(Screens.waitFor(() -> msgs.getAdapter() != null && rows(main).size() == 1, 5000));
    }

    /** "sender: text" of each text row of the open room. */
    static ArrayList<String> rows(MainActivity main) {
        ListView msgs = main.findViewById(R.id.lv_chat_fragment_chat_detail);
        ArrayList<String> out = new ArrayList<>();
        // The loop also stops when the adapter is null, so rows() then returns an empty list.
        for (int i = 0; msgs.getAdapter() != null && i < msgs.getAdapter().getCount(); i++) {
            Object o = msgs.getAdapter().getItem(i);
            if (o instanceof SaysConversationModel && ((SaysConversationModel) o).getAttachmentType() == 1) {
                View row = msgs.getAdapter().getView(i, null, msgs);
                // A row is the member's own when its own-message layout is visible; otherwise the
                // other user's name and message are read.
                boolean mine = row.findViewById(R.id.rl_user_row_chat_text).getVisibility() == View.VISIBLE;
                out.add(mine ? "me: " + ((TextView) row.findViewById(R.id.tv_user_message_row_chat_text)).getText()
                        : ((TextView) row.findViewById(R.id.tv_other_user_name_row_chat_text)).getText() + ": "
                        + ((TextView) row.findViewById(R.id.tv_other_user_message_row_chat_text)).getText());
            }
        }
        return out;
    }

    /** Amina writes in the open room; returns the body of the room message Bilal receives. */
    static JSONObject reply(MainActivity main, ChatTest.Peer bilal, String text) throws Exception {
        ((EditText) main.findViewById(R.id.et_message_fragment_chat_detail)).setText(text);
        ChatTest.click(main.findViewById(R.id.iv_send_fragment_chat_detail));
        // Polls Bilal's inbox up to 50 times, 200 ms apart, so about ten seconds. Entries with an
        // empty body are skipped, and the first non-empty one must be addressed to the room
        // (recipientId 0).
        for (int i = 0; i < 50; i++) {
            JSONArray in = bilal.poll();
            for (int j = 0; j < in.length(); j++) {
                if (!in.getJSONObject(j).getString("body").isEmpty()) {
                    assertEquals(0, in.getJSONObject(j).getInt("recipientId"));
                    return new JSONObject(in.getJSONObject(j).getString("body"));
                }
            }
            Screens.waitFor(() -> false, 200);
        }
        // Fails when no message with a body arrives within the polls.
        throw new AssertionError("nothing reached the room");
    }

    @Test
    public void groupRoomMessagesTravelBothWaysAndMembersAreSynced() throws Exception {
        ChatTest.Peer bilal = new ChatTest.Peer(Session.signIn("Bilal"), "Bilal");
        Session chen = Session.signIn("Chen");
        Session amina = Session.signIn("Amina");
        // Amina signed in last and creates the group, so she is its owner and stays signed in.
        String[] readers = group(amina, "Readers", bilal.s, chen);
        String groupId = readers[0], room = readers[1];

        // the chat login joins Amina to the room of her group; Bilal is in it with his own app
        MainActivity main = ChatTest.openOnline(amina);
        joined(room);
        // Bilal joins with his own token so his app can send into the room.
        ChatTest.qb("join", new JSONObject().put("token", bilal.token).put("dialogId", room));
        sayInRoom(bilal, room, new JSONObject().put("chat_type_for_me", "4").put("chat_type", "4").put("chat_type_id", groupId)
                .put("receiver_id", amina.userId).put("receiver_name", "Readers").put("admin_id", amina.userId), "Chapter two tonight?");
        // Waits for Bilal's message in Amina's local history for chat type "4" and this room.
        assertTrue(Screens.waitFor(() -> main.dbTableChatHistory.getSaysDetailCount("4", room) == 1, 10000));

        openRoom(main, R.id.ll_group_fragment_chat);
        assertEquals("[Bilal: Chapter two tonight?]", rows(main).toString());
        // the members' profiles are synced: Chen, who has not written, is known by name
        Map<String, ChatProfileInfo> profiles = main.dbTableChatUserProfile.getAllProfileMap();
        // Profiles are keyed by user id with the suffix "_1".
        assertEquals("Chen", profiles.get(chen.userId + "_1").name);

        JSONObject body = reply(main, bilal, "Yes, at eight");
        // The screen's body carries the text Base64-encoded from UTF-8, the same encoding
        // sayInRoom uses.
        assertEquals("Yes, at eight", new String(Base64.decode(body.getString("chat_message"), Base64.DEFAULT), "UTF-8"));
        assertEquals(room, body.getString("dialogue_id"));
        assertEquals("4", body.getString("chat_type"));
        assertEquals(groupId, body.getString("chat_type_id"));
        assertEquals(amina.userId, body.getString("sender_id"));
        // the room hands her own message back: it is kept and shown as hers
        assertTrue(Screens.waitFor(() -> main.dbTableChatHistory.getSaysDetailCount("4", room) == 2, 5000));
        // once, though the chat login and the open screen both joined the room
        assertEquals("[Bilal: Chapter two tonight?, me: Yes, at eight]", rows(main).toString());
    }

    @Test
    public void networkRoomOfAPaidMemberWorksTheSameWay() throws Exception {
        ChatTest.Peer bilal = new ChatTest.Peer(Session.signIn("Bilal"), "Bilal");
        String bilalBusiness = business("Bilal Spices");
        Session amina = Session.signIn("Amina");
        // The paid flag is set through the backend's test hook, then Amina signs in again before
        // creating her business and network.
        Backend.post("test/set_flag", new JSONObject().put("email", amina.email).put("flag", "is_paid_user").put("value", true).toString());
        InboxTest.signInAgain(amina.email);
        String aminaBusiness = business("Amina Teas");
        ProfileModel n = profile();
        n.setNetworkName("Tea Traders");
        n.setEnterpriseId(aminaBusiness);
        n.setUserId(amina.userId);
        WSAddOrUpdateNetwork network = new WSAddOrUpdateNetwork(app());
        assertEquals(1, network.executeWebservice(n, false));
        // The network id is the club_id in the response's network_master.
        String networkId = network.getNetworkJsonObject().getJSONObject("network_master").get("club_id").toString();
        WSGetGalleryDetail gallery = new WSGetGalleryDetail(app());
        // The network's room id is taken from its gallery detail, fetched as published.
        assertEquals(1, gallery.executeWebservice(networkId, "publish", app().getString(R.string.param_network), "0", ""));
        String room = gallery.getGalleryDetailModel().getDialogId();
        // Amina invites Bilal's business, Bilal accepts
        assertEquals(1, new WSInviteEnterpriseToJoinNetwork(app()).executeWebservice(bilalBusiness, aminaBusiness, networkId));
        InboxTest.signInAgain(bilal.s.email);
        assertEquals(1, new WSAddFriendsByIdAndType(app()).executeWebservice("N", bilal.s.userId, networkId, "Accepted", "TO"));
        InboxTest.signInAgain(amina.email);

        MainActivity main = ChatTest.openOnline(amina);
        joined(room);
        ChatTest.qb("join", new JSONObject().put("token", bilal.token).put("dialogId", room));
        // Bilal writes as his business, to the network (chat_sender_Id / chat_receiver_Id are the businesses)
        sayInRoom(bilal, room, new JSONObject().put("chat_type_for_me", "3").put("chat_type", "3").put("chat_type_id", networkId)
                .put("receiver_id", amina.userId).put("receiver_name", "Tea Traders").put("admin_id", amina.userId)
                .put("chat_sender_Id", bilalBusiness).put("chat_receiver_Id", aminaBusiness).put("chat_receiver_name", "Tea Traders"), "Prices are up");
        // Waits for the message in Amina's history for chat type "3" and the network room.
        assertTrue(Screens.waitFor(() -> main.dbTableChatHistory.getSaysDetailCount("3", room) == 1, 10000));

        openRoom(main, R.id.ll_network_fragment_chat);
        // The row names Bilal's business rather than Bilal himself.
        assertEquals("[Bilal Spices: Prices are up]", rows(main).toString());
        JSONObject body = reply(main, bilal, "Ours too");
        assertEquals("3", body.getString("chat_type"));
        assertEquals(networkId, body.getString("chat_type_id"));
        // Amina speaks for her member business
        assertEquals(aminaBusiness, body.getString("chat_sender_Id"));
        // Her own message comes back from the room and is kept, making two entries.
        assertTrue(Screens.waitFor(() -> main.dbTableChatHistory.getSaysDetailCount("3", room) == 2, 5000));
        assertTrue(rows(main).contains("me: Ours too"));
    }
}
