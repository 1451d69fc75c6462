/*
 * Turns a list of chat messages into list rows, picking one of six row layouts per message from
 * its attachment type and, inside each row, showing either the local user's bubble or the other
 * party's bubble. getItemViewType maps attachment types to row types. getView inflates or recycles
 * the matching layout through a holder, decides who owns the message by one rule for group chats
 * and another for one-to-one chats, then fills in text, times, status icons and avatars and
 * attaches tap handlers. Taps open an image or video viewer, download and open audio through
 * DownloadFileTask, push a DocumentFragment, or call goToUserGallery or goToBusinessGallery. The
 * constructor turns numeric chat-type codes into names that select avatar display options.
 */
package com.BririVik.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.ScrollImageVideoActivity;
import com.BririVik.VideoViewActivity;
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.DocumentFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.model.PostImageListModel;
import com.BririVik.model.SaysConversationModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.SmileyShow;
import com.BririVik.webservice.WebserviceUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.io.File;
import java.util.ArrayList;

/**
 * Each getView call reads the message at the given position from messagelist, plus the chat-wide
 * settings fixed by the constructor. After construction the only state written is the list
 * contents, the holder fields and rowType.
 */
public class ChatDetailAdapter extends BaseAdapter {

    /**
     * Created once from the activity; every row layout is inflated through it with no parent view.
     */
    private LayoutInflater mInflater;
    /**
     * The holder fields, headerHolder included, are reassigned at the start of each getView
     * branch, either to a new holder or to the tag of the recycled row. They only describe the row
     * being bound at that moment and carry nothing useful between calls.
     */
    private TextHolder textHolder;
    private ImageHolder imageHolder;
    private DocumentHolder documentHolder;
    private VideoHolder videoHolder;
    private AudioHolder audioHolder;
    private HeaderHolder headerHolder;
    /**
     * The activity passed to the constructor, used to start activities, read string resources and
     * show dialogs. It is also cast to MainActivity as application, so any other activity type
     * makes the constructor throw ClassCastException.
     */
    private Context mContext;
    /**
     * Holds the same list object the caller passed in, not a copy. setMessageList therefore
     * changes the caller's list as well, and whatever the caller puts in that list is what
     * getCount and getView read.
     */
    private ArrayList<SaysConversationModel> messagelist;
    /**
     * Language id read from preferences; used only as the first argument to getTranslateWord when
     * building the no-internet dialog.
     */
    private String languageId = "";
    /**
     * Id of the logged-in user from preferences; in group chats a message counts as the user's own
     * when its sender id equals this, ignoring case.
     */
    private String ownerId;
    /**
     * Same object as mContext, typed as MainActivity to reach its image loader, avatar display
     * options, support fragment manager and database tables.
     */
    private MainActivity application;
    /**
     * Integer preference used only as the text color of the other party's name in text rows,
     * applied once when a text row is inflated.
     */
    private int themeColor;
    /**
     * Chooses the ownership rule and which of the status icon, sender name and avatars are
     * visible. Together with receiverType it also decides the avatar options and gallery target
     * for other users.
     */
    private boolean isGroupChat = false;
    /**
     * Only ever tested for the substring quickblox.com, which makes avatars visible in group
     * chats; in one-to-one chats it has no effect.
     */
    private String dialogue_id = "";
    /**
     * 0 : date header.
     * 1 : row_chat_text
     * 2 : row_chat_image
     * 3 : row_chat_audio
     * 4 : row_chat_video
     * 6 : row_chat_document
     */
    private int rowType;
    /**
     * In one-to-one chats a message is drawn as the user's own when its receiver id equals this,
     * ignoring case. With receiverId "42", a message whose receiver is "42" goes on the user side
     * and one whose receiver is "7" goes on the other side.
     */
    private String receiverId;
    /**
     * Name of the receiver chat type from the constructor's code table. The value "network" in a
     * group chat switches other users' avatars to business display options and switches avatar
     * taps to the business gallery.
     */
    private String receiverType;
    /**
     * Avatar display options for the other party, picked from the receiver chat type; used for
     * other-user avatars unless the chat is a network group.
     */
    private DisplayImageOptions optionsReceiver;
    /**
     * Avatar display options for the local user's own avatar in every row type, picked from the
     * sender chat type.
     */
    private DisplayImageOptions optionsSender;

    /**
     * receiverChatType and senderChatType must be decimal strings from 1 to 4. A non-numeric
     * string makes Integer.parseInt throw NumberFormatException, and any other number maps to null
     * and makes the equals tests below throw NullPointerException. Preferences are read only here,
     * so later changes to language, theme color or user id reach a new adapter but not this one.
     */
    public ChatDetailAdapter(Activity mContext, ArrayList<SaysConversationModel> messagelist, String receiverId,
                             String receiverChatType, String senderChatType,String dialogue_id, boolean isGroupChat) {
        this.mContext = mContext;
        this.messagelist = messagelist;
        mInflater = LayoutInflater.from(this.mContext);
        this.receiverId = receiverId;
        this.dialogue_id = dialogue_id;
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
        application = (MainActivity) mContext;
        // Code table shared by both chat types: "1" gives personal, "2" enterprise, "3" network
        // and "4" group. SparseArray.get returns null for any other key.
        SparseArray<String> chatType = new SparseArray<>();
        chatType.put(1, "personal");
        chatType.put(2, "enterprise");
        chatType.put(3, "network");
        chatType.put(4, "group");
        // The parameters are reused to hold the names, so from here on they hold strings such as
        // "network" rather than codes.
        receiverChatType = chatType.get(Integer.parseInt(receiverChatType));
        senderChatType = chatType.get(Integer.parseInt(senderChatType));
        // Only the receiver name is kept in a field; the sender name is used just to choose
        // optionsSender below.
        this.receiverType =receiverChatType;
        themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
        this.isGroupChat = isGroupChat;
        ownerId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));

        // For Receiver
        if (receiverChatType.equals("personal") || receiverChatType.equals("group")) {
            // Person options serve both personal and group receivers, while enterprise and network
            // each get their own. Every name the table can produce matches one branch, so
            // optionsReceiver is always set once this chain completes without throwing.
            optionsReceiver = application.optionsPerson;
        } else if (receiverChatType.equals("enterprise")) {
            optionsReceiver = application.optionsBusiness;
        } else if (receiverChatType.equals("network")) {
            optionsReceiver = application.optionsNetwork;
        }
        // For Sender
        if (senderChatType.equals("personal") || senderChatType.equals("group")) {
            // Same selection for the sender, using the sender code; as with the receiver, the four
            // table names cover every branch.
            optionsSender = application.optionsPerson;
        } else if (senderChatType.equals("enterprise")) {
            optionsSender = application.optionsBusiness;
        } else if (senderChatType.equals("network")) {
            optionsSender = application.optionsNetwork;
        }
    }

    /**
     * Replaces the contents in place: clear runs first, then addAll. The list passed in must
     * therefore be a different object from the adapter's own list, or the result is empty. It does
     * not call notifyDataSetChanged, so the caller has to do that for the list view to redraw.
     */
    public void setMessageList(ArrayList<SaysConversationModel> list) {
        messagelist.clear();
        messagelist.addAll(list);
    }

    @Override
    public int getCount() {
        // The row count is the message count; date headers are ordinary entries of the list with
        // attachment type 0, not extra rows added here.
        return messagelist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the message model itself; getView reads messagelist directly instead of going
        // through this method.
        return messagelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever messages are inserted before a row
        // and are not stable across setMessageList.
        return position;
    }

    /**
     * Binds one row. getItemViewType picks the case; the case either inflates its layout and
     * caches the child views in a new holder set as the view's tag, or reuses the tag of the
     * recycled view. Every visible field and listener is then set again, because a recycled row
     * still shows the previous message.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Final copy of position that the click listeners below capture; each bind creates new
        // listeners, so a recycled row's taps always refer to the message last bound to it.
        final int newPosition = position;
        // Final so the image and video listeners can test it. It is one of 0, 1, 2, 3, 4 or 6, and
        // each has a case below, so convertView is always set before it is returned.
        final int type = getItemViewType(position);

        switch (type) {

            /** Date header */
            case 0:

                // The list view only hands back a convertView created for the same view type,
                // which is why the tag can be cast straight to this case's holder class.
                if (convertView == null) {
                    headerHolder = new HeaderHolder();
                    convertView = mInflater.inflate(R.layout.row_chat_date_header, null);
                    headerHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date_row_chat_date_header);

                    convertView.setTag(headerHolder);

                } else {
                    headerHolder = (HeaderHolder) convertView.getTag();
                }
                // Header rows show getMessageDateTime as stored, while message rows pass the same
                // field through getChatTimeFromStamp.
                headerHolder.tvDate.setText(messagelist.get(position).getMessageDateTime());
                break;

            /** Text message */
            case 1:
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.row_chat_text, null);
                    textHolder = new TextHolder();

                    // Each child view is looked up once here; later binds of a recycled row reach
                    // it through the holder instead of calling findViewById again.
                    textHolder.txtUserMessage = (TextView) convertView.findViewById(R.id.tv_user_message_row_chat_text);
                    textHolder.txtUserChatTime = (TextView) convertView.findViewById(R.id.tv_user_time_row_chat_text);
                    textHolder.imgUser = (ImageView) convertView.findViewById(R.id.iv_user_row_chat_text);
                    textHolder.imgStatus = (ImageView) convertView.findViewById(R.id.iv_status_row_chat_text);
                    textHolder.lLayoutUser = (RelativeLayout) convertView.findViewById(R.id.rl_user_row_chat_text);

                    textHolder.txtOtherUserMessage = (TextView) convertView.findViewById(R.id.tv_other_user_message_row_chat_text);
                    textHolder.txtOtherUserChatTime = (TextView) convertView.findViewById(R.id.tv_other_user_time_row_chat_text);
                    textHolder.txtOtherUserName = (TextView) convertView.findViewById(R.id.tv_other_user_name_row_chat_text);
                    textHolder.imgOtherUser = (ImageView) convertView.findViewById(R.id.iv_other_user_row_chat_text);
                    textHolder.lLayoutOtherUser = (LinearLayout) convertView.findViewById(R.id.ll_other_user_row_chat_text);

                    // Set only at inflation, so a recycled text row keeps the color it got then;
                    // the other row types never set a name color in this adapter.
                    textHolder.txtOtherUserName.setTextColor(themeColor);
                    convertView.setTag(textHolder);

                } else {
                    textHolder = (TextHolder) convertView.getTag();
                }
                /** Filter Sender & Receiver */
                boolean isMessageOwner = false;
                // Group chats hide the delivery status icon, show the sender name and decide
                // ownership by sender id; one-to-one chats do the reverse and decide by receiver
                // id. The image, audio, video and document cases repeat this block unchanged.
                if (isGroupChat) {
                    textHolder.imgStatus.setVisibility(View.GONE);
                    textHolder.txtOtherUserName.setVisibility(View.VISIBLE);
                    // Avatars appear in group chats only when the dialogue id contains
                    // quickblox.com. All other group chats and every one-to-one chat hide both
                    // avatars, though images are still loaded into them below.
                    if (dialogue_id.contains("quickblox.com")) {
                        textHolder.imgUser.setVisibility(View.VISIBLE);
                        textHolder.imgOtherUser.setVisibility(View.VISIBLE);
                    } else {
                        textHolder.imgUser.setVisibility(View.GONE);
                        textHolder.imgOtherUser.setVisibility(View.GONE);
                    }
                    // With ownerId "15", a message with sender id "15" goes on the user side and
                    // one from "16" goes on the other side.
                    if (ownerId.equalsIgnoreCase(messagelist.get(newPosition).getSenderId())) {
                        isMessageOwner = true;
                    } else {
                        isMessageOwner = false;
                    }
                } else {
                    textHolder.imgStatus.setVisibility(View.VISIBLE);
                    textHolder.txtOtherUserName.setVisibility(View.GONE);
                    textHolder.imgUser.setVisibility(View.GONE);
                    textHolder.imgOtherUser.setVisibility(View.GONE);
                    // This compares against receiverId from the constructor, not ownerId, so a
                    // message counts as the user's own when it is addressed to the chat partner.
                    if (receiverId.equalsIgnoreCase(messagelist.get(newPosition).getReceiverId())) {
                        isMessageOwner = true;
                    } else {
                        isMessageOwner = false;
                    }
                }

                /** __Chat Message */
                if (isMessageOwner) {
                    // Both containers are set on every bind, because a recycled row may last have
                    // shown the opposite side.
                    textHolder.lLayoutUser.setVisibility(View.VISIBLE);
                    textHolder.lLayoutOtherUser.setVisibility(View.GONE);
                    // User chat item
                    textHolder.txtUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(newPosition).getMessageDateTime()));

                    // Convert string to emojies
                    String sayMesText = CommonUtils.decodeStringToBase64(messagelist.get(newPosition).getSaysmessage());
                    // The stored message is passed through decodeStringToBase64 and then
                    // getSmiledText, and the bubble shows the resulting CharSequence; the same two
                    // steps feed the other-user bubble below.
                    textHolder.txtUserMessage.setText(SmileyShow.getSmiledText(mContext, sayMesText));

                    // In one-to-one chats this avatar view was hidden above, so the loaded image
                    // is only seen in group chats whose dialogue id contains quickblox.com.
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(newPosition).getSenderImagePath()), textHolder.imgUser, optionsSender);
                    // Message status
                    if (messagelist.get(newPosition).getMessageStatus().compareTo("0") == 0) {
                        // Status strings "0" to "3" select the pending, sent, delivered and read
                        // icons, since compareTo returning zero is an exact string match. Any
                        // other value sets no icon, so the view keeps whatever icon it last had.
                        textHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_pending_icon);
                    } else if (messagelist.get(newPosition).getMessageStatus().compareTo("1") == 0) {
                        textHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_sent_icon);
                    } else if (messagelist.get(newPosition).getMessageStatus().compareTo("2") == 0) {
                        textHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_delivered_icon);
                    } else if (messagelist.get(newPosition).getMessageStatus().compareTo("3") == 0) {
                        textHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_read_icon);
                    }
                    // Message status
                } else {
                    // Other-party side: time, decoded message and sender name are filled in; the
                    // name view is visible only in group chats.
                    textHolder.lLayoutUser.setVisibility(View.GONE);
                    textHolder.lLayoutOtherUser.setVisibility(View.VISIBLE);
                    // Other user
                    textHolder.txtOtherUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(newPosition).getMessageDateTime()));

                    // Convert string to emojies
                    String sayMesText = CommonUtils.decodeStringToBase64(messagelist.get(newPosition).getSaysmessage());
                    textHolder.txtOtherUserMessage.setText(SmileyShow.getSmiledText(mContext, sayMesText));
                    textHolder.txtOtherUserName.setText(messagelist.get(newPosition).getSenderName());
                    // In a network group chat the other users' avatars use the business display
                    // options; everywhere else they use optionsReceiver, chosen from the receiver
                    // type in the constructor.
                    if (receiverType.equals("network") && isGroupChat) {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(newPosition).getSenderImagePath()), textHolder.imgOtherUser, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(newPosition).getSenderImagePath()), textHolder.imgOtherUser, optionsReceiver);
                    }
                }

                // Both avatar listeners behave the same way. In a network group chat they open the
                // business gallery for getChatSenderId, otherwise the user gallery for
                // getSenderId. They are set on every bind so they refer to the newPosition of the
                // current message.
                textHolder.imgUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Taps proceed only when CommonUtils.isClickEnable returns true; every tap
                        // handler in this adapter passes through the same check first.
                        if (CommonUtils.isClickEnable()) {
                            if (receiverType.equals("network") && isGroupChat) {
                                goToBusinessGallery(messagelist.get(newPosition).getChatSenderId());
                            } else {
                                goToUserGallery(messagelist.get(newPosition).getSenderId());
                            }
                        }
                    }
                });

                textHolder.imgOtherUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            if (receiverType.equals("network") && isGroupChat) {
                                goToBusinessGallery(messagelist.get(newPosition).getChatSenderId());
                            } else {
                                goToUserGallery(messagelist.get(newPosition).getSenderId());
                            }
                        }
                    }
                });
                break;

            /** Image message */
            case 2:
                // Image rows have no text. The bubble is an ImageView that shows a medium
                // thumbnail of the attachment and opens the full image when tapped.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.row_chat_image, null);
                    imageHolder = new ImageHolder();

                    imageHolder.txtUserChatTime = (TextView) convertView.findViewById(R.id.tv_user_time_row_chat_image);
                    imageHolder.imgUser = (ImageView) convertView.findViewById(R.id.iv_user_row_chat_image);
                    imageHolder.imgUserMessage = (ImageView) convertView.findViewById(R.id.iv_user_message_row_chat_image);
                    imageHolder.imgStatus = (ImageView) convertView.findViewById(R.id.iv_status_row_chat_image);
                    imageHolder.lLayoutUser = (LinearLayout) convertView.findViewById(R.id.ll_user_row_chat_image);

                    imageHolder.txtOtherUserChatTime = (TextView) convertView.findViewById(R.id.tv_other_user_time_row_chat_image);
                    imageHolder.txtOtherUserName = (TextView) convertView.findViewById(R.id.tv_other_user_name_row_chat_image);
                    imageHolder.imgOtherUser = (ImageView) convertView.findViewById(R.id.iv_other_user_row_chat_image);
                    imageHolder.imgOtherUserMessage = (ImageView) convertView.findViewById(R.id.iv_other_user_message_row_chat_image);
                    imageHolder.lLayoutOtherUser = (LinearLayout) convertView.findViewById(R.id.ll_other_user_row_chat_image);

                    convertView.setTag(imageHolder);

                } else {
                    imageHolder = (ImageHolder) convertView.getTag();
                }
                /** Filter Sender & Receiver */
                boolean isMessageOwner2 = false;
                // Same visibility and ownership rules as the text row.
                if (isGroupChat) {
                    imageHolder.imgStatus.setVisibility(View.GONE);
                    imageHolder.txtOtherUserName.setVisibility(View.VISIBLE);
                    if (dialogue_id.contains("quickblox.com")) {
                        imageHolder.imgUser.setVisibility(View.VISIBLE);
                        imageHolder.imgOtherUser.setVisibility(View.VISIBLE);
                    } else {
                        imageHolder.imgUser.setVisibility(View.GONE);
                        imageHolder.imgOtherUser.setVisibility(View.GONE);
                    }
                    if (ownerId.equalsIgnoreCase(messagelist.get(newPosition).getSenderId())) {
                        isMessageOwner2 = true;
                    } else {
                        isMessageOwner2 = false;
                    }
                } else {
                    imageHolder.imgStatus.setVisibility(View.VISIBLE);
                    imageHolder.txtOtherUserName.setVisibility(View.GONE);
                    imageHolder.imgUser.setVisibility(View.GONE);
                    imageHolder.imgOtherUser.setVisibility(View.GONE);
                    if (receiverId.equalsIgnoreCase(messagelist.get(newPosition).getReceiverId())) {
                        isMessageOwner2 = true;
                    } else {
                        isMessageOwner2 = false;
                    }
                }

                /** __Chat Message */
                if (isMessageOwner2) {
                    imageHolder.lLayoutUser.setVisibility(View.VISIBLE);
                    imageHolder.lLayoutOtherUser.setVisibility(View.GONE);
                    // Message status
                    if (messagelist.get(newPosition).getMessageStatus().compareTo("0") == 0) {
                        imageHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_pending_icon);
                    } else if (messagelist.get(newPosition).getMessageStatus().compareTo("1") == 0) {
                        imageHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_sent_icon);
                    } else if (messagelist.get(newPosition).getMessageStatus().compareTo("2") == 0) {
                        imageHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_delivered_icon);
                    } else if (messagelist.get(newPosition).getMessageStatus().compareTo("3") == 0) {
                        imageHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_read_icon);
                    }
                    // Message status
                    // User chat item
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(messagelist.get(newPosition).getAttachmentpath(), mContext.getString(R.string.medium)), imageHolder.imgUserMessage, application.optionsMessage);
                    // The position is stored in the view's tag and read back in onClick by parsing
                    // its string form, so tag 5 becomes "5" and then index 5 of messagelist. The
                    // thumbnail just loaded comes from getThumbImg with the medium size string,
                    // while the viewer below gets the full attachment path.
                    imageHolder.imgUserMessage.setTag(newPosition);
                    imageHolder.imgUserMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonUtils.isClickEnable()) {
                                if (type == 2) {
                                    // The global flag is set before leaving the chat screen for
                                    // the viewer activity. Video and document taps set it the same
                                    // way; avatar taps leave it unchanged.
                                    Global.doNotRestartChatService = true;
                                    // The viewer takes a list of PostImageListModel and a start
                                    // index. Here the list holds one entry of type image, with
                                    // empty id, size and video url, and position 0 selects it.
                                    ArrayList<PostImageListModel> arrayList = new ArrayList<>();
                                    PostImageListModel obj = new PostImageListModel();
                                    obj.id = "";
                                    obj.type = "image";
                                    obj.height = "";
                                    obj.width = "";
                                    // Full attachment path of the tapped message, looked up
                                    // through the tag rather than through newPosition.
                                    obj.imageUrl = messagelist.get(Integer.parseInt(v.getTag().toString())).getAttachmentpath();
                                    obj.videoUrl = "";
                                    arrayList.add(obj);

                                    Intent i = new Intent(mContext, ScrollImageVideoActivity.class);
                                    i.putExtra("position", 0);
                                    i.putExtra("arrayList", arrayList);
                                    mContext.startActivity(i);
                                }
                            }
                        }
                    });
                    imageHolder.txtUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(newPosition).getMessageDateTime()));
                    // The user's own avatar uses optionsSender here, as in every other row type.
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(newPosition).getSenderImagePath()), imageHolder.imgUser, optionsSender);
                } else {
                    imageHolder.lLayoutUser.setVisibility(View.GONE);
                    imageHolder.lLayoutOtherUser.setVisibility(View.VISIBLE);
                    // Other user
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(messagelist.get(newPosition).getAttachmentpath(), mContext.getString(R.string.medium)), imageHolder.imgOtherUserMessage, application.optionsMessage);
                    imageHolder.imgOtherUserMessage.setTag(newPosition);
                    imageHolder.imgOtherUserMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonUtils.isClickEnable()) {
                                if (type == 2) {
                                    Global.doNotRestartChatService = true;
                                    ArrayList<PostImageListModel> arrayList = new ArrayList<>();
                                    PostImageListModel obj = new PostImageListModel();
                                    obj.id = "";
                                    obj.type = "image";
                                    obj.height = "";
                                    obj.width = "";
                                    obj.imageUrl = messagelist.get(Integer.parseInt(v.getTag().toString())).getAttachmentpath();
                                    obj.videoUrl = "";
                                    arrayList.add(obj);

                                    Intent i = new Intent(mContext, ScrollImageVideoActivity.class);
                                    i.putExtra("position", 0);
                                    i.putExtra("arrayList", arrayList);
                                    mContext.startActivity(i);
                                }
                            }
                        }
                    });
                    imageHolder.txtOtherUserName.setText(messagelist.get(newPosition).getSenderName());
                    imageHolder.txtOtherUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(newPosition).getMessageDateTime()));
                    if (receiverType.equals("network") && isGroupChat) {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(newPosition).getSenderImagePath()), imageHolder.imgOtherUser, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(newPosition).getSenderImagePath()), imageHolder.imgOtherUser, optionsReceiver);
                    }
                }

                imageHolder.imgUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            if (receiverType.equals("network") && isGroupChat) {
                                goToBusinessGallery(messagelist.get(newPosition).getChatSenderId());
                            } else {
                                goToUserGallery(messagelist.get(newPosition).getSenderId());
                            }
                        }
                    }
                });

                imageHolder.imgOtherUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            if (receiverType.equals("network") && isGroupChat) {
                                goToBusinessGallery(messagelist.get(newPosition).getChatSenderId());
                            } else {
                                goToUserGallery(messagelist.get(newPosition).getSenderId());
                            }
                        }
                    }
                });
                break;

            /** Audio message */
            case 3:
                // Audio rows load no thumbnail, so the bubble ImageView keeps the image from its
                // layout; a tap downloads the file and hands it to another app.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.row_chat_audio, null);
                    audioHolder = new AudioHolder();

                    audioHolder.txtUserChatTime = (TextView) convertView.findViewById(R.id.tv_user_time_row_chat_audio);
                    audioHolder.imgUser = (ImageView) convertView.findViewById(R.id.iv_user_row_chat_audio);
                    audioHolder.imgUserMessage = (ImageView) convertView.findViewById(R.id.iv_user_message_row_chat_audio);
                    audioHolder.imgStatus = (ImageView) convertView.findViewById(R.id.iv_status_row_chat_audio);
                    audioHolder.lLayoutUser = (LinearLayout) convertView.findViewById(R.id.ll_user_row_chat_audio);

                    audioHolder.txtOtherUserChatTime = (TextView) convertView.findViewById(R.id.tv_other_user_time_row_chat_audio);
                    audioHolder.txtOtherUserName = (TextView) convertView.findViewById(R.id.tv_other_user_name_row_chat_audio);
                    audioHolder.imgOtherUser = (ImageView) convertView.findViewById(R.id.iv_other_user_row_chat_audio);
                    audioHolder.imgOtherUserMessage = (ImageView) convertView.findViewById(R.id.iv_other_user_message_row_chat_audio);
                    audioHolder.lLayoutOtherUser = (LinearLayout) convertView.findViewById(R.id.ll_other_user_row_chat_audio);

                    convertView.setTag(audioHolder);

                } else {
                    audioHolder = (AudioHolder) convertView.getTag();
                }
                /** Filter Sender & Receiver */
                boolean isMessageOwner3 = false;
                if (isGroupChat) {
                    audioHolder.imgStatus.setVisibility(View.GONE);
                    audioHolder.txtOtherUserName.setVisibility(View.VISIBLE);
                    if (dialogue_id.contains("quickblox.com")) {
                        audioHolder.imgUser.setVisibility(View.VISIBLE);
                        audioHolder.imgOtherUser.setVisibility(View.VISIBLE);
                    } else {
                        audioHolder.imgUser.setVisibility(View.GONE);
                        audioHolder.imgOtherUser.setVisibility(View.GONE);
                    }
                    if (ownerId.equalsIgnoreCase(messagelist.get(newPosition).getSenderId())) {
                        isMessageOwner3 = true;
                    } else {
                        isMessageOwner3 = false;
                    }
                } else {
                    audioHolder.imgStatus.setVisibility(View.VISIBLE);
                    audioHolder.txtOtherUserName.setVisibility(View.GONE);
                    audioHolder.imgUser.setVisibility(View.GONE);
                    audioHolder.imgOtherUser.setVisibility(View.GONE);
                    if (receiverId.equalsIgnoreCase(messagelist.get(newPosition).getReceiverId())) {
                        isMessageOwner3 = true;
                    } else {
                        isMessageOwner3 = false;
                    }
                }

                /** __Chat Message */
                if (isMessageOwner3) {
                    audioHolder.lLayoutUser.setVisibility(View.VISIBLE);
                    audioHolder.lLayoutOtherUser.setVisibility(View.GONE);
                    // Message status
                    if (messagelist.get(newPosition).getMessageStatus().compareTo("0") == 0) {
                        audioHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_pending_icon);
                    } else if (messagelist.get(newPosition).getMessageStatus().compareTo("1") == 0) {
                        audioHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_sent_icon);
                    } else if (messagelist.get(newPosition).getMessageStatus().compareTo("2") == 0) {
                        audioHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_delivered_icon);
                    } else if (messagelist.get(newPosition).getMessageStatus().compareTo("3") == 0) {
                        audioHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_read_icon);
                    }
                    // Message status
                    // User chat item
                    audioHolder.imgUserMessage.setTag(newPosition);
                    audioHolder.imgUserMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonUtils.isClickEnable()) {
                                // Each tap that passes isClickEnable starts a fresh
                                // DownloadFileTask with file type 3, which makes onPostExecute
                                // open the downloaded file as audio.
                                new DownloadFileTask(messagelist.get(Integer.parseInt(v.getTag().toString())).getAttachmentpath(), 3).execute();
                            }
                        }
                    });
                    audioHolder.txtUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(newPosition).getMessageDateTime()));
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(newPosition).getSenderImagePath()), audioHolder.imgUser, optionsSender);
                } else {
                    audioHolder.lLayoutUser.setVisibility(View.GONE);
                    audioHolder.lLayoutOtherUser.setVisibility(View.VISIBLE);
                    // Other user
                    audioHolder.imgOtherUserMessage.setTag(newPosition);
                    audioHolder.imgOtherUserMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonUtils.isClickEnable()) {
                                new DownloadFileTask(messagelist.get(Integer.parseInt(v.getTag().toString())).getAttachmentpath(), 3).execute();
                            }
                        }
                    });
                    audioHolder.txtOtherUserName.setText(messagelist.get(newPosition).getSenderName());
                    audioHolder.txtOtherUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(newPosition).getMessageDateTime()));
                    if (receiverType.equals("network") && isGroupChat) {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(newPosition).getSenderImagePath()), audioHolder.imgOtherUser, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(newPosition).getSenderImagePath()), audioHolder.imgOtherUser, optionsReceiver);
                    }
                }

                audioHolder.imgUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            if (receiverType.equals("network") && isGroupChat) {
                                goToBusinessGallery(messagelist.get(newPosition).getChatSenderId());
                            } else {
                                goToUserGallery(messagelist.get(newPosition).getSenderId());
                            }
                        }
                    }
                });

                audioHolder.imgOtherUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            if (receiverType.equals("network") && isGroupChat) {
                                goToBusinessGallery(messagelist.get(newPosition).getChatSenderId());
                            } else {
                                goToUserGallery(messagelist.get(newPosition).getSenderId());
                            }
                        }
                    }
                });
                break;

            /** Video message */
            case 4:
                // Video rows show a small thumbnail image and open VideoViewActivity with the
                // attachment path on tap; they do not use DownloadFileTask.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.row_chat_video, null);
                    videoHolder = new VideoHolder();

                    videoHolder.txtUserChatTime = (TextView) convertView.findViewById(R.id.tv_user_time_row_chat_video);
                    videoHolder.imgUser = (ImageView) convertView.findViewById(R.id.iv_user_row_chat_video);
                    videoHolder.imgUserMessage = (ImageView) convertView.findViewById(R.id.iv_user_message_row_chat_video);
                    videoHolder.imgStatus = (ImageView) convertView.findViewById(R.id.iv_status_row_chat_video);
                    videoHolder.lLayoutUser = (LinearLayout) convertView.findViewById(R.id.ll_user_row_chat_video);

                    videoHolder.txtOtherUserChatTime = (TextView) convertView.findViewById(R.id.tv_other_user_time_row_chat_video);
                    videoHolder.txtOtherUserName = (TextView) convertView.findViewById(R.id.tv_other_user_name_row_chat_video);
                    videoHolder.imgOtherUser = (ImageView) convertView.findViewById(R.id.iv_other_user_row_chat_video);
                    videoHolder.imgOtherUserMessage = (ImageView) convertView.findViewById(R.id.iv_other_user_message_row_chat_video);
                    videoHolder.lLayoutOtherUser = (LinearLayout) convertView.findViewById(R.id.ll_other_user_row_chat_video);

                    convertView.setTag(videoHolder);

                } else {
                    videoHolder = (VideoHolder) convertView.getTag();
                }
                /** Filter Sender & Receiver */
                boolean isMessageOwner4 = false;
                if (isGroupChat) {
                    videoHolder.imgStatus.setVisibility(View.GONE);
                    videoHolder.txtOtherUserName.setVisibility(View.VISIBLE);
                    if (dialogue_id.contains("quickblox.com")) {
                        videoHolder.imgUser.setVisibility(View.VISIBLE);
                        videoHolder.imgOtherUser.setVisibility(View.VISIBLE);
                    } else {
                        videoHolder.imgUser.setVisibility(View.GONE);
                        videoHolder.imgOtherUser.setVisibility(View.GONE);
                    }
                    if (ownerId.equalsIgnoreCase(messagelist.get(newPosition).getSenderId())) {
                        isMessageOwner4 = true;
                    } else {
                        isMessageOwner4 = false;
                    }
                } else {
                    videoHolder.imgStatus.setVisibility(View.VISIBLE);
                    videoHolder.txtOtherUserName.setVisibility(View.GONE);
                    videoHolder.imgUser.setVisibility(View.GONE);
                    videoHolder.imgOtherUser.setVisibility(View.GONE);
                    if (receiverId.equalsIgnoreCase(messagelist.get(newPosition).getReceiverId())) {
                        isMessageOwner4 = true;
                    } else {
                        isMessageOwner4 = false;
                    }
                }

                /** __Chat Message */
                if (isMessageOwner4) {
                    videoHolder.lLayoutUser.setVisibility(View.VISIBLE);
                    videoHolder.lLayoutOtherUser.setVisibility(View.GONE);
                    // Message status
                    if (messagelist.get(newPosition).getMessageStatus().compareTo("0") == 0) {
                        videoHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_pending_icon);
                    } else if (messagelist.get(newPosition).getMessageStatus().compareTo("1") == 0) {
                        videoHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_sent_icon);
                    } else if (messagelist.get(newPosition).getMessageStatus().compareTo("2") == 0) {
                        videoHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_delivered_icon);
                    } else if (messagelist.get(newPosition).getMessageStatus().compareTo("3") == 0) {
                        videoHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_read_icon);
                    }
                    // Message status
                    // User chat item
                    videoHolder.imgUserMessage.setTag(newPosition);
                    videoHolder.imgUserMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonUtils.isClickEnable()) {
                                if (type == 4) {
                                    Global.doNotRestartChatService = true;
                                    // The player receives the full attachment path under the key
                                    // url.
                                    Intent i = new Intent(mContext, VideoViewActivity.class);
                                    i.putExtra("url", messagelist.get(Integer.parseInt(v.getTag().toString())).getAttachmentpath());
                                    mContext.startActivity(i);
                                }
                            }
                        }
                    });
                    // Thumbnail url: getThumbImg with the thumb_small size string, then every
                    // ".mp4" in the result is replaced by ".jpg". A result ending clip.mp4 becomes
                    // one ending clip.jpg, and paths with other extensions pass through unchanged.
                    String videoImage = CommonUtils.getThumbImg(messagelist.get(newPosition).getAttachmentpath(), mContext.getString(R.string.thumb_small)).replace(".mp4", ".jpg");
                    application.imageLoader.displayImage(videoImage, videoHolder.imgUserMessage, application.optionsMessage);
                    videoHolder.txtUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(newPosition).getMessageDateTime()));
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(newPosition).getSenderImagePath()), videoHolder.imgUser, optionsSender);
                } else {
                    videoHolder.lLayoutUser.setVisibility(View.GONE);
                    videoHolder.lLayoutOtherUser.setVisibility(View.VISIBLE);
                    // Other user
                    videoHolder.imgOtherUserMessage.setTag(newPosition);
                    videoHolder.imgOtherUserMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonUtils.isClickEnable()) {
                                if (type == 4) {
                                    Global.doNotRestartChatService = true;
                                    Intent i = new Intent(mContext, VideoViewActivity.class);
                                    i.putExtra("url", messagelist.get(Integer.parseInt(v.getTag().toString())).getAttachmentpath());
                                    mContext.startActivity(i);
                                }
                            }
                        }
                    });
                    String videoImage = CommonUtils.getThumbImg(messagelist.get(newPosition).getAttachmentpath(), mContext.getString(R.string.thumb_small)).replace(".mp4", ".jpg");
                    application.imageLoader.displayImage(videoImage, videoHolder.imgOtherUserMessage, application.optionsMessage);
                    videoHolder.txtOtherUserName.setText(messagelist.get(newPosition).getSenderName());
                    videoHolder.txtOtherUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(newPosition).getMessageDateTime()));
                    if (receiverType.equals("network") && isGroupChat) {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(newPosition).getSenderImagePath()), videoHolder.imgOtherUser, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(newPosition).getSenderImagePath()), videoHolder.imgOtherUser, optionsReceiver);
                    }
                }

                videoHolder.imgUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            if (receiverType.equals("network") && isGroupChat) {
                                goToBusinessGallery(messagelist.get(newPosition).getChatSenderId());
                            } else {
                                goToUserGallery(messagelist.get(newPosition).getSenderId());
                            }
                        }
                    }
                });

                videoHolder.imgOtherUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            if (receiverType.equals("network") && isGroupChat) {
                                goToBusinessGallery(messagelist.get(newPosition).getChatSenderId());
                            } else {
                                goToUserGallery(messagelist.get(newPosition).getSenderId());
                            }
                        }
                    }
                });
                break;

            /** Document message */
            case 6:
                // Document rows pick a file-type icon from the attachment path and open the
                // document inside DocumentFragment rather than in a new activity.
                if (convertView == null) {
                    convertView = mInflater.inflate(R.layout.row_chat_document, null);
                    documentHolder = new DocumentHolder();

                    documentHolder.txtUserChatTime = (TextView) convertView.findViewById(R.id.tv_user_time_row_chat_document);
                    documentHolder.imgUser = (ImageView) convertView.findViewById(R.id.iv_user_row_chat_document);
                    documentHolder.imgUserMessage = (ImageView) convertView.findViewById(R.id.iv_user_message_row_chat_document);
                    documentHolder.imgStatus = (ImageView) convertView.findViewById(R.id.iv_status_row_chat_document);
                    documentHolder.lLayoutUser = (LinearLayout) convertView.findViewById(R.id.ll_user_row_chat_document);

                    documentHolder.txtOtherUserName = (TextView) convertView.findViewById(R.id.tv_other_user_name_row_chat_document);
                    documentHolder.txtOtherUserChatTime = (TextView) convertView.findViewById(R.id.tv_other_user_time_row_chat_document);
                    documentHolder.imgOtherUser = (ImageView) convertView.findViewById(R.id.iv_other_user_row_chat_document);
                    documentHolder.imgOtherUserMessage = (ImageView) convertView.findViewById(R.id.iv_other_user_message_row_chat_document);
                    documentHolder.lLayoutOtherUser = (LinearLayout) convertView.findViewById(R.id.ll_other_user_row_chat_document);

                    convertView.setTag(documentHolder);

                } else {
                    documentHolder = (DocumentHolder) convertView.getTag();
                }
                /** Filter Sender & Receiver */
                boolean isMessageOwner6 = false;
                if (isGroupChat) {
                    documentHolder.imgStatus.setVisibility(View.GONE);
                    documentHolder.txtOtherUserName.setVisibility(View.VISIBLE);
                    if (dialogue_id.contains("quickblox.com")) {
                        documentHolder.imgUser.setVisibility(View.VISIBLE);
                        documentHolder.imgOtherUser.setVisibility(View.VISIBLE);
                    } else {
                        documentHolder.imgUser.setVisibility(View.GONE);
                        documentHolder.imgOtherUser.setVisibility(View.GONE);
                    }
                    if (ownerId.equalsIgnoreCase(messagelist.get(newPosition).getSenderId())) {
                        isMessageOwner6 = true;
                    } else {
                        isMessageOwner6 = false;
                    }
                } else {
                    documentHolder.imgStatus.setVisibility(View.VISIBLE);
                    documentHolder.txtOtherUserName.setVisibility(View.GONE);
                    documentHolder.imgUser.setVisibility(View.GONE);
                    documentHolder.imgOtherUser.setVisibility(View.GONE);
                    if (receiverId.equalsIgnoreCase(messagelist.get(newPosition).getReceiverId())) {
                        isMessageOwner6 = true;
                    } else {
                        isMessageOwner6 = false;
                    }
                }

                /** __Chat Message */
                if (isMessageOwner6) {
                    documentHolder.lLayoutUser.setVisibility(View.VISIBLE);
                    documentHolder.lLayoutOtherUser.setVisibility(View.GONE);
                    // Message status
                    if (messagelist.get(newPosition).getMessageStatus().compareTo("0") == 0) {
                        documentHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_pending_icon);
                    } else if (messagelist.get(newPosition).getMessageStatus().compareTo("1") == 0) {
                        documentHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_sent_icon);
                    } else if (messagelist.get(newPosition).getMessageStatus().compareTo("2") == 0) {
                        documentHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_delivered_icon);
                    } else if (messagelist.get(newPosition).getMessageStatus().compareTo("3") == 0) {
                        documentHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_read_icon);
                    }
                    // Message status
                    // User chat item
                    if (messagelist.get(newPosition).getAttachmentpath().contains("pdf")) {
                        // The icon is chosen by substring tests on the whole path, in the order
                        // pdf, doc, xls, ppt, txt, and the first hit wins. report.docx gets the
                        // doc icon, sheet.xlsx the xls icon, and docs/budget.xls the doc icon
                        // because doc is tested before xls. A path that matches none gets the
                        // fallback icon.
                        documentHolder.imgUserMessage.setImageResource(R.drawable.ic_chat_msg_pdf_icon);
                    } else if (messagelist.get(newPosition).getAttachmentpath().contains("doc")) {
                        documentHolder.imgUserMessage.setImageResource(R.drawable.ic_chat_msg_doc_icon);
                    } else if (messagelist.get(newPosition).getAttachmentpath().contains("xls")) {
                        documentHolder.imgUserMessage.setImageResource(R.drawable.ic_chat_msg_xls_icon);
                    } else if (messagelist.get(newPosition).getAttachmentpath().contains("ppt")) {
                        documentHolder.imgUserMessage.setImageResource(R.drawable.ic_chat_msg_ppt_icon);
                    } else if (messagelist.get(newPosition).getAttachmentpath().contains("txt")) {
                        documentHolder.imgUserMessage.setImageResource(R.drawable.ic_chat_msg_txt_icon);
                    } else {
                        documentHolder.imgUserMessage.setImageResource(R.drawable.ic_chat_msg_google_doc_icon);
                    }
                    // The tag is set, but this listener reads newPosition directly instead of
                    // parsing the tag.
                    documentHolder.imgUserMessage.setTag(newPosition);
                    documentHolder.imgUserMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonUtils.isClickEnable()) {
                                // Documents open only with a network connection; offline, a dialog
                                // shows the translated no-internet text with a translated OK
                                // button.
                                if (CommonUtils.isNetworkAvailable(mContext)) {
                                    Global.doNotRestartChatService = true;
                                    Fragment fragment = new DocumentFragment();
                                    Bundle args = new Bundle();
                                    // The fragment receives the attachment path under the key url.
                                    args.putString("url", messagelist.get(newPosition).getAttachmentpath());
                                    fragment.setArguments(args);
                                    // Inside the listener, this is the anonymous listener object,
                                    // so the back-stack entry is named after that class rather
                                    // than after the adapter.
                                    String backStateName = this.getClass().getName();
                                    FragmentManager manager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                                    // add keeps the current content of container_body underneath,
                                    // and addToBackStack lets the back button pop the document
                                    // fragment off again.
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    // Both strings go through getTranslateWord with languageId
                                    // before the dialog shows them.
                                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                            application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                }
                            }
                        }
                    });
                    documentHolder.txtUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(newPosition).getMessageDateTime()));
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(newPosition).getSenderImagePath()), documentHolder.imgUser, optionsSender);
                } else {
                    documentHolder.lLayoutUser.setVisibility(View.GONE);
                    documentHolder.lLayoutOtherUser.setVisibility(View.VISIBLE);
                    // Other user
                    if (messagelist.get(newPosition).getAttachmentpath().contains("pdf")) {
                        // Same icon choice as the user side, applied to the other party's bubble.
                        documentHolder.imgOtherUserMessage.setImageResource(R.drawable.ic_chat_msg_pdf_icon);
                    } else if (messagelist.get(newPosition).getAttachmentpath().contains("doc")) {
                        documentHolder.imgOtherUserMessage.setImageResource(R.drawable.ic_chat_msg_doc_icon);
                    } else if (messagelist.get(newPosition).getAttachmentpath().contains("xls")) {
                        documentHolder.imgOtherUserMessage.setImageResource(R.drawable.ic_chat_msg_xls_icon);
                    } else if (messagelist.get(newPosition).getAttachmentpath().contains("ppt")) {
                        documentHolder.imgOtherUserMessage.setImageResource(R.drawable.ic_chat_msg_ppt_icon);
                    } else if (messagelist.get(newPosition).getAttachmentpath().contains("txt")) {
                        documentHolder.imgOtherUserMessage.setImageResource(R.drawable.ic_chat_msg_txt_icon);
                    } else {
                        documentHolder.imgOtherUserMessage.setImageResource(R.drawable.ic_chat_msg_google_doc_icon);
                    }
                    documentHolder.imgOtherUserMessage.setTag(newPosition);
                    documentHolder.imgOtherUserMessage.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (CommonUtils.isClickEnable()) {
                                if (CommonUtils.isNetworkAvailable(mContext)) {
                                    Global.doNotRestartChatService = true;
                                    Fragment fragment = new DocumentFragment();
                                    Bundle args = new Bundle();
                                    args.putString("url", messagelist.get(newPosition).getAttachmentpath());
                                    fragment.setArguments(args);
                                    String backStateName = this.getClass().getName();
                                    FragmentManager manager = application.getSupportFragmentManager();
                                    FragmentTransaction fragmentTransaction = manager.beginTransaction();
                                    fragmentTransaction.add(R.id.container_body, fragment);
                                    fragmentTransaction.addToBackStack(backStateName);
                                    fragmentTransaction.commit();
                                } else {
                                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                            application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                                }
                            }
                        }
                    });
                    documentHolder.txtOtherUserName.setText(messagelist.get(newPosition).getSenderName());
                    documentHolder.txtOtherUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(newPosition).getMessageDateTime()));
                    if (receiverType.equals("network") && isGroupChat) {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(newPosition).getSenderImagePath()), documentHolder.imgOtherUser, application.optionsBusiness);
                    } else {
                        application.imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(newPosition).getSenderImagePath()), documentHolder.imgOtherUser, optionsReceiver);
                    }
                }

                documentHolder.imgUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            if (receiverType.equals("network") && isGroupChat) {
                                goToBusinessGallery(messagelist.get(newPosition).getChatSenderId());
                            } else {
                                goToUserGallery(messagelist.get(newPosition).getSenderId());
                            }
                        }
                    }
                });

                documentHolder.imgOtherUser.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            if (receiverType.equals("network") && isGroupChat) {
                                goToBusinessGallery(messagelist.get(newPosition).getChatSenderId());
                            } else {
                                goToUserGallery(messagelist.get(newPosition).getSenderId());
                            }
                        }
                    }
                });
                break;
        }
        return convertView;
    }

    @Override
    public int getViewTypeCount() {

        // The list view sizes its recycling pools from this count and requires every value from
        // getItemViewType to lie between 0 and count minus one. 7 admits the highest type, 6, and
        // type 5 is never returned.
        return 7;
    }

    @Override
    public int getItemViewType(int position) {
        // rowType is overwritten on every call, including calls the list view makes for positions
        // other than the one being bound, so it holds only the last type asked for. For example,
        // attachment type 6 gives 6, while 5 or 9 give 1.
        rowType = messagelist.get(position).getAttachmentType();

        /**
         * 0 : date header.
         * 1 : row_chat_text
         * 2 : row_chat_image
         * 3 : row_chat_audio
         * 4 : row_chat_video
         * 6 : row_chat_document
         * anything else falls back to row_chat_text
         */
        return rowType == 0 ? 0 : rowType == 1 ? 1 : rowType == 2 ? 2 : rowType == 3 ? 3 : rowType == 4 ? 4 : rowType == 6 ? 6 : 1;
    }

    /**
     * Opens the user gallery fragment over container_body. Online it always opens. Offline it
     * opens only when dbTableUserGallery reports the gallery for this id as available; otherwise
     * the translated no-internet dialog shows. The fragment and transaction are built the same way
     * in both opening branches.
     */
    public void goToUserGallery(String userId) {
        if (CommonUtils.isNetworkAvailable(mContext)) {
            Fragment fragment = new UserGalleryFragment();
            Bundle args = new Bundle();
            // The user id goes into the fragment arguments under the key from the intent_user_id
            // string resource.
            args.putString(mContext.getString(R.string.intent_user_id), userId);
            fragment.setArguments(args);
            // Here this is the adapter, so the back-stack entry is named with the fully qualified
            // adapter class name.
            String backStateName = this.getClass().getName();
            FragmentManager manager = application.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            // Offline availability is read from the local gallery table for this user id.
            boolean isSynced = application.dbTableUserGallery.isGalleryAvailable(userId);
            if (isSynced) {
                Fragment fragment = new UserGalleryFragment();
                Bundle args = new Bundle();
                args.putString(mContext.getString(R.string.intent_user_id), userId);
                fragment.setArguments(args);
                String backStateName = this.getClass().getName();
                FragmentManager manager = application.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            }
        }
    }

    /**
     * Same flow as goToUserGallery, but opens BusinessGalleryFragment with the id under the
     * intent_enterprise_id key. The offline check also uses dbTableUserGallery, with the business
     * id as its argument.
     */
    public void goToBusinessGallery(String businessId) {
        if (CommonUtils.isNetworkAvailable(mContext)) {
            Fragment fragment = new BusinessGalleryFragment();
            Bundle args = new Bundle();
            args.putString(mContext.getString(R.string.intent_enterprise_id), businessId);
            fragment.setArguments(args);
            String backStateName = this.getClass().getName();
            FragmentManager manager = application.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = manager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        } else {
            boolean isSynced = application.dbTableUserGallery.isGalleryAvailable(businessId);
            if (isSynced) {
                Fragment fragment = new BusinessGalleryFragment();
                Bundle args = new Bundle();
                args.putString(mContext.getString(R.string.intent_enterprise_id), businessId);
                fragment.setArguments(args);
                String backStateName = this.getClass().getName();
                FragmentManager manager = application.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = manager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            } else {
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            }
        }
    }

    /**
     * Holds the single date TextView of a header row; set as the row's tag on inflation.
     */
    private class HeaderHolder {
        private TextView tvDate;
    }

    /**
     * Views of a text row, one set per side. The user-side container is typed RelativeLayout here,
     * while the other row types use LinearLayout, and the cast at inflation throws
     * ClassCastException if the layout's view has a different type.
     */
    private class TextHolder {

        private TextView txtUserMessage;
        private TextView txtUserChatTime;

        private TextView txtOtherUserMessage;
        private TextView txtOtherUserChatTime;
        private TextView txtOtherUserName;

        private ImageView imgUser;
        private ImageView imgOtherUser;
        private ImageView imgStatus;

        private RelativeLayout lLayoutUser;
        private LinearLayout lLayoutOtherUser;
    }

    /**
     * Views of an image row; the message itself is an ImageView on each side rather than a
     * TextView.
     */
    private class ImageHolder {

        private TextView txtUserChatTime;

        private TextView txtOtherUserChatTime;
        private TextView txtOtherUserName;

        private ImageView imgUser;
        private ImageView imgUserMessage;
        private ImageView imgOtherUser;
        private ImageView imgOtherUserMessage;
        private ImageView imgStatus;

        private LinearLayout lLayoutUser;
        private LinearLayout lLayoutOtherUser;
    }

    /**
     * Same fields as ImageHolder; the audio case creates and casts only this class.
     */
    private class AudioHolder {

        private TextView txtUserChatTime;

        private TextView txtOtherUserChatTime;
        private TextView txtOtherUserName;

        private ImageView imgUser;
        private ImageView imgUserMessage;
        private ImageView imgOtherUser;
        private ImageView imgOtherUserMessage;
        private ImageView imgStatus;

        private LinearLayout lLayoutUser;
        private LinearLayout lLayoutOtherUser;
    }

    /**
     * Same fields as ImageHolder; the video case creates and casts only this class.
     */
    private class VideoHolder {

        private TextView txtUserChatTime;

        private TextView txtOtherUserChatTime;
        private TextView txtOtherUserName;

        private ImageView imgUser;
        private ImageView imgUserMessage;
        private ImageView imgOtherUser;
        private ImageView imgOtherUserMessage;
        private ImageView imgStatus;

        private LinearLayout lLayoutUser;
        private LinearLayout lLayoutOtherUser;
    }

    /**
     * Same fields as ImageHolder; the document case creates and casts only this class.
     */
    private class DocumentHolder {

        private TextView txtUserChatTime;

        private TextView txtOtherUserChatTime;
        private TextView txtOtherUserName;

        private ImageView imgUser;
        private ImageView imgUserMessage;
        private ImageView imgOtherUser;
        private ImageView imgOtherUserMessage;
        private ImageView imgStatus;

        private LinearLayout lLayoutUser;
        private LinearLayout lLayoutOtherUser;
    }

    /**
     * Downloads one attachment off the UI thread, then hands the saved file to another app with
     * ACTION_VIEW. File type 3 opens it with the type audio and 4 with the type video; any other
     * type downloads without opening anything. This adapter creates it only with type 3.
     */
    private class DownloadFileTask extends AsyncTask<String, Void, String> {

        private String filepath;
        private int fileType;

        /**
         * Stores the remote path and type. execute() is called with no arguments, so
         * doInBackground ignores its params.
         */
        public DownloadFileTask(String filepath, int fileType) {
            this.filepath = filepath;
            this.fileType = fileType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            String file = null;
            // The target folder is IBN under the external storage root; the path returned by
            // downloadFile, not this folder, is what gets opened afterwards.
            String sdcardPath = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "IBN";
            // Runs on the background thread; whatever path downloadFile returns is passed to
            // onPostExecute on the UI thread.
            file = WebserviceUtil.downloadFile(filepath, sdcardPath);
            return file;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Runs on the UI thread, so startActivity can be called directly on the adapter's
            // activity.
            if (fileType == 3) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                File file = new File(result);
                // The intent carries a file Uri for the downloaded path and the type string audio,
                // and the system matches an app to that pair.
                intent.setDataAndType(Uri.fromFile(file), "audio");
                mContext.startActivity(intent);
            } else if (fileType == 4) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                File file = new File(result);
                // Same as the audio branch, with the type string video.
                intent.setDataAndType(Uri.fromFile(file), "video");
                mContext.startActivity(intent);
            }
        }
    }
}
