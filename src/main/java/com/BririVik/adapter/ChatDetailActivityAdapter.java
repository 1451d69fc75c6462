/*
 * Feeds a chat conversation list: each SaysConversationModel in the shared list becomes a date
 * header, text, image, audio, video or document row, chosen by getItemViewType from the message's
 * attachment type. The constructor configures the shared Universal Image Loader singleton, builds
 * avatar display options for each kind of chat party, and maps numeric sender and receiver type
 * codes to names that decide which avatar placeholder is used. getView inflates a layout once per
 * recycled row, caches its child views in a holder kept in the view tag, then decides whether the
 * message belongs to the local user and shows either the user half or the other-user half of the
 * row. Tapping an image or video opens a viewer screen, while tapping audio downloads the file in
 * a DownloadFileTask and hands it to the system for playback.
 */
package com.BririVik.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BririVik.R;
import com.BririVik.ScrollImageVideoActivity;
import com.BririVik.VideoViewActivity;
import com.BririVik.model.PostImageListModel;
import com.BririVik.model.SaysConversationModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.RoundedBitmapDisplay;
import com.BririVik.utils.SmileyShow;
import com.BririVik.webservice.WebserviceUtil;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.io.File;
import java.util.ArrayList;

/**
 * One adapter instance serves one conversation; the chat kind, receiver and dialogue id are fixed
 * in the constructor, and only the message list changes afterwards.
 */
public class ChatDetailActivityAdapter extends BaseAdapter {

    private Context mContext;
    /**
     * Held by reference, not copied, so setMessageList edits the caller's list in place and the
     * caller sees every change.
     */
    private ArrayList<SaysConversationModel> messagelist;
    private LayoutInflater mInflater;
    /**
     * Scratch value written by each getItemViewType call; it holds only the raw attachment type of
     * the last position asked about.
     */
    private int rowType;
    /**
     * Each holder field is reused across getView calls and only points at the holder of the row
     * currently being bound.
     */
    private HeaderHolder headerHolder;
    private TextHolder textHolder;
    private ImageHolder imageHolder;
    private AudioHolder audioHolder;
    private VideoHolder videoHolder;
    private DocumentHolder documentHolder;
    /**
     * In one-to-one chats a message counts as the local user's when its receiver id matches this
     * value, ignoring case.
     */
    private String receiverId;
    /**
     * Switches ownership tests to sender ids, hides the status icon and shows sender names in
     * every row type.
     */
    private boolean isGroupChat = false;
    /**
     * Holds the mapped name ("personal", "enterprise", "network" or "group"), not the numeric code
     * the constructor receives.
     */
    private String receiverType;
    /**
     * Read once from preferences; applied only to the sender name in text rows, at inflate time.
     */
    private int themeColor;
    /**
     * Id of the logged-in user from preferences; in group chats a message is the local user's when
     * its sender id equals this, ignoring case.
     */
    private String ownerId;
    /**
     * Built in the constructor and passed to the singleton loader's init.
     */
    private ImageLoaderConfiguration config;
    private ImageLoader imageLoader;
    /**
     * The four party option sets below differ only in their placeholder drawable and the character
     * handed to RoundedBitmapDisplay.
     */
    private DisplayImageOptions optionsPerson;
    private DisplayImageOptions optionsBusiness;
    private DisplayImageOptions optionsNetwork;
    private DisplayImageOptions optionsGroup;
    /**
     * Set in the constructor to one of the party option sets, according to the sender type code;
     * used for avatars on the local user's side.
     */
    private DisplayImageOptions optionsSender;
    /**
     * Set in the constructor according to the receiver type; used for other users' avatars except
     * for network group chats, which use optionsBusiness.
     */
    private DisplayImageOptions optionsReceiver;
    /**
     * Group rows show avatars only when this id contains the domain text tested in getView; other
     * group dialogues hide both avatar views.
     */
    private String dialogue_id = "";
    /**
     * Options for attachment pictures: no placeholder, and the view is cleared before loading so a
     * recycled row does not briefly show the previous message's picture.
     */
    public DisplayImageOptions optionsMessage;

    /**
     * Initialize adapter
     *
     * @param context         of type {@link Activity}
     * @param messageList     of type {@link ArrayList}
     * @param receiver        of type {@link String}
     * @param receiverType    of type {@link String}
     * @param senderType      of type {@link String}
     * @param dialog_id       of type {@link String}
     * @param isPureGroupChat of type {@link Boolean}
     */
    public ChatDetailActivityAdapter(Activity context, ArrayList<SaysConversationModel> messageList, String receiver, String receiverType, String senderType, String dialog_id, boolean isPureGroupChat) {
        mContext = context;
        messagelist = messageList;
        // The inflater is kept so each row type can be inflated from the same context on first
        // use.
        mInflater = LayoutInflater.from(mContext);
        receiverId = receiver;
        dialogue_id = dialog_id;

        // ImageLoader is a process-wide singleton, so the configuration and caches set up here are
        // shared with every other user of the loader.
        imageLoader = ImageLoader.getInstance();

        // Configures one loader thread at priority Thread.MIN_PRIORITY + 2, which is 1 + 2 = 3, a
        // FIFO memory cache capped at 2,400,000 bytes, one cached size per image, and disc cache
        // file names built from URL hash codes.
        config = new ImageLoaderConfiguration.Builder(mContext)
                .threadPoolSize(1).threadPriority(Thread.MIN_PRIORITY + 2)
                .memoryCacheSize(2500000) // 2.5 Mb
                .memoryCache(new FIFOLimitedMemoryCache(2400000))
                .denyCacheImageMultipleSizesInMemory()
                .memoryCacheSize(2 * 1024 * 1024)
                .discCacheFileNameGenerator(new HashCodeFileNameGenerator())
                .build();
        // If the singleton was already initialised elsewhere, the library keeps its first
        // configuration and this call has no effect on it.
        imageLoader.init(config);


        // The same placeholder drawable covers an empty URI, the loading phase and a failed load;
        // images are cached in memory and on disk and EXIF orientation is applied before display.
        optionsPerson = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_person_image)
                .showImageOnLoading(R.drawable.ic_default_person_image)
                .showImageOnFail(R.drawable.ic_default_person_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplay(mContext, 'P', 10, false, ImageView.ScaleType.CENTER_CROP))
                .build();
        optionsBusiness = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_business_image)
                .showImageOnLoading(R.drawable.ic_default_business_image)
                .showImageOnFail(R.drawable.ic_default_business_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplay(mContext, 'B', 10, false, ImageView.ScaleType.CENTER_CROP))
                .build();
        optionsNetwork = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_network_image)
                .showImageOnLoading(R.drawable.ic_default_network_image)
                .showImageOnFail(R.drawable.ic_default_network_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplay(mContext, 'N', 10, false, ImageView.ScaleType.CENTER_CROP))
                .build();
        optionsGroup = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.ic_default_group_image)
                .showImageOnLoading(R.drawable.ic_default_group_image)
                .showImageOnFail(R.drawable.ic_default_group_image)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplay(mContext, 'G', 10, false, ImageView.ScaleType.CENTER_CROP))
                .build();
        // Unlike the avatar options this set has no placeholder images; a missing or failed
        // picture leaves the cleared view empty.
        optionsMessage = new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplay(mContext, 'M', 10, false, ImageView.ScaleType.CENTER_CROP))
                .build();


        // Maps the numeric party codes used by callers to the names compared throughout the
        // adapter.
        SparseArray<String> chatType = new SparseArray<String>();
        chatType.put(1, "personal");
        chatType.put(2, "enterprise");
        chatType.put(3, "network");
        chatType.put(4, "group");

        // Both type strings must be numeric codes from 1 to 4: parseInt throws on non-numeric
        // text, and any other number maps to null, which the equals checks below cannot take. For
        // example "3" becomes "network".
        receiverType = chatType.get(Integer.parseInt(receiverType));
        senderType = chatType.get(Integer.parseInt(senderType));
        // The receiverType parameter was reassigned to the mapped name just above, so the field
        // receives the name, not the code.
        this.receiverType = receiverType;

        themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
        isGroupChat = isPureGroupChat;
        ownerId = Preferences.getPreference(context, context.getString(R.string.pref_key_userId));

        // Personal and group receivers share the person placeholder; the four codes cover every
        // branch, so optionsReceiver is always set for valid input.
        if (this.receiverType.equals("personal") || this.receiverType.equals("group")) {
            optionsReceiver = optionsPerson;
        } else if (this.receiverType.equals("enterprise")) {
            optionsReceiver = optionsBusiness;
        } else if (this.receiverType.equals("network")) {
            optionsReceiver = optionsNetwork;
        }
        // Sender avatars follow the same mapping; senderType is used only here and is not stored.
        if (senderType.equals("personal") || senderType.equals("group")) {
            optionsSender = optionsPerson;
        } else if (senderType.equals("enterprise")) {
            optionsSender = optionsBusiness;
        } else if (senderType.equals("network")) {
            optionsSender = optionsNetwork;
        }
    }

    /**
     * Replace the contents of {@link #messagelist} with the given list
     *
     * @param arrayList of type {@link ArrayList}
     */
    public void setMessageList(ArrayList<SaysConversationModel> arrayList) {
        // Clears before copying, so passing the adapter's own list object empties it. The list
        // view is not refreshed here; the caller must call notifyDataSetChanged afterwards.
        messagelist.clear();
        messagelist.addAll(arrayList);
    }

    @Override
    public int getCount() {
        // The row count is the message count, headers included, since date headers are ordinary
        // entries in the list with attachment type 0.
        return messagelist.size();
    }

    @Override
    public Object getItem(int position) {
        return messagelist.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever messages are inserted above a row.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The type chooses the layout; because getItemViewType and getViewTypeCount are
        // overridden, the ListView hands back a convertView only from a row of the same type, so
        // the tag cast below matches.
        final int type = getItemViewType(position);
        if (type == 0) {
            // A null convertView means a new row: inflate the layout, look up its views once, and
            // keep them in the holder stored as the view tag.
            if (convertView == null) {
                headerHolder = new HeaderHolder();
                convertView = mInflater.inflate(R.layout.row_chat_date_header, null);
                headerHolder.tvDate = (TextView) convertView.findViewById(R.id.tv_date_row_chat_date_header);
                convertView.setTag(headerHolder);
            } else {
                headerHolder = (HeaderHolder) convertView.getTag();
            }
            // Header rows show the date-time field as stored, while the other row types format it
            // through CommonUtils.getChatTimeFromStamp.
            headerHolder.tvDate.setText(messagelist.get(position).getMessageDateTime());
        } else if (type == 1) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.row_chat_text, null);
                textHolder = new TextHolder();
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

                // The theme colour is set only when the row is first inflated; recycled text rows
                // keep it because nothing else changes that colour.
                textHolder.txtOtherUserName.setTextColor(themeColor);
                convertView.setTag(textHolder);
            } else {
                textHolder = (TextHolder) convertView.getTag();
            }
            // Decides which half of the row is shown: the user half with delivery status, or the
            // other-user half with the sender's name.
            boolean isMessageOwner;
            // Group rows hide the status icon and show names; avatars appear only when the
            // dialogue id contains the domain text, otherwise both avatar views are hidden.
            if (isGroupChat) {
                textHolder.imgStatus.setVisibility(View.GONE);
                textHolder.txtOtherUserName.setVisibility(View.VISIBLE);
                if (dialogue_id.contains("quickblox.com")) {
                    textHolder.imgUser.setVisibility(View.VISIBLE);
                    textHolder.imgOtherUser.setVisibility(View.VISIBLE);
                } else {
                    textHolder.imgUser.setVisibility(View.GONE);
                    textHolder.imgOtherUser.setVisibility(View.GONE);
                }
                // In groups ownership is decided by who sent the message, compared with the
                // logged-in user id.
                isMessageOwner = ownerId.equalsIgnoreCase(messagelist.get(position).getSenderId());
            } else {
                // One-to-one rows reverse the group settings: status icon shown, sender name and
                // both avatars hidden.
                textHolder.imgStatus.setVisibility(View.VISIBLE);
                textHolder.txtOtherUserName.setVisibility(View.GONE);
                textHolder.imgUser.setVisibility(View.GONE);
                textHolder.imgOtherUser.setVisibility(View.GONE);
                // In one-to-one chats ownership is decided by the message's receiver id matching
                // the adapter's receiverId, not by sender id.
                isMessageOwner = receiverId.equalsIgnoreCase(messagelist.get(position).getReceiverId());
            }
            // Only one half is visible at a time; both visibilities are set on every bind because
            // a recycled row may still show the other half.
            if (isMessageOwner) {
                textHolder.lLayoutUser.setVisibility(View.VISIBLE);
                textHolder.lLayoutOtherUser.setVisibility(View.GONE);
                textHolder.txtUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(position).getMessageDateTime()));
                // The stored message text goes through CommonUtils.decodeStringToBase64 first, and
                // SmileyShow.getSmiledText turns the result into the displayed text with smileys.
                textHolder.txtUserMessage.setText(SmileyShow.getSmiledText(mContext, CommonUtils.decodeStringToBase64(messagelist.get(position).getSaysmessage())));
                imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(position).getSenderImagePath()), textHolder.imgUser, optionsSender);
                // Status strings "0" to "3" select the pending, sent, delivered and read icons;
                // any other value sets no icon, so the view keeps whatever the recycled row showed
                // before.
                if (messagelist.get(position).getMessageStatus().compareTo("0") == 0) {
                    textHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_pending_icon);
                } else if (messagelist.get(position).getMessageStatus().compareTo("1") == 0) {
                    textHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_sent_icon);
                } else if (messagelist.get(position).getMessageStatus().compareTo("2") == 0) {
                    textHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_delivered_icon);
                } else if (messagelist.get(position).getMessageStatus().compareTo("3") == 0) {
                    textHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_read_icon);
                }
            } else {

                // Other-user half of a text row: time, decoded message, sender name and avatar.
                textHolder.lLayoutUser.setVisibility(View.GONE);
                textHolder.lLayoutOtherUser.setVisibility(View.VISIBLE);

                textHolder.txtOtherUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(position).getMessageDateTime()));
                textHolder.txtOtherUserMessage.setText(SmileyShow.getSmiledText(mContext, CommonUtils.decodeStringToBase64(messagelist.get(position).getSaysmessage())));
                textHolder.txtOtherUserName.setText(messagelist.get(position).getSenderName());

                // In network group chats other members' avatars use the business placeholder
                // instead of optionsReceiver.
                if (receiverType.equals("network") && isGroupChat) {
                    imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(position).getSenderImagePath()), textHolder.imgOtherUser, optionsBusiness);
                } else {
                    imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(position).getSenderImagePath()), textHolder.imgOtherUser, optionsReceiver);
                }
            }
        } else if (type == 2) {
            // Image rows follow the same ownership and visibility rules as text rows, with an
            // attachment picture instead of text.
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
            boolean isMessageOwner;
            // Same group and one-to-one visibility rules as the text row above.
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
                isMessageOwner = ownerId.equalsIgnoreCase(messagelist.get(position).getSenderId());
            } else {
                imageHolder.imgStatus.setVisibility(View.VISIBLE);
                imageHolder.txtOtherUserName.setVisibility(View.GONE);
                imageHolder.imgUser.setVisibility(View.GONE);
                imageHolder.imgOtherUser.setVisibility(View.GONE);
                isMessageOwner = receiverId.equalsIgnoreCase(messagelist.get(position).getReceiverId());
            }
            if (isMessageOwner) {
                imageHolder.lLayoutUser.setVisibility(View.VISIBLE);
                imageHolder.lLayoutOtherUser.setVisibility(View.GONE);
                if (messagelist.get(position).getMessageStatus().compareTo("0") == 0) {
                    imageHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_pending_icon);
                } else if (messagelist.get(position).getMessageStatus().compareTo("1") == 0) {
                    imageHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_sent_icon);
                } else if (messagelist.get(position).getMessageStatus().compareTo("2") == 0) {
                    imageHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_delivered_icon);
                } else if (messagelist.get(position).getMessageStatus().compareTo("3") == 0) {
                    imageHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_read_icon);
                }
                // The message picture loads from the attachment path turned into a thumbnail URL
                // with the size named by the medium string resource.
                imageLoader.displayImage(CommonUtils.getThumbImg(messagelist.get(position).getAttachmentpath(), mContext.getString(R.string.medium)), imageHolder.imgUserMessage, optionsMessage);
                // The position goes in the view tag so the listener reads the row's position from
                // the clicked view itself; the listener is replaced on every bind, so a recycled
                // view always opens the message it currently shows.
                imageHolder.imgUserMessage.setTag(position);
                imageHolder.imgUserMessage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // CommonUtils.isClickEnable gates the tap; Global.doNotRestartChatService
                        // is set before the viewer screen starts.
                        if (CommonUtils.isClickEnable() && type == 2) {
                            Global.doNotRestartChatService = true;

                            // Builds a one-item gallery holding only this image, with empty id,
                            // size and video fields, so the extra "position" of 0 selects it.
                            ArrayList<PostImageListModel> arrayList = new ArrayList<PostImageListModel>();
                            PostImageListModel model = new PostImageListModel();
                            model.id = "";
                            model.type = "image";
                            model.height = "";
                            model.width = "";
                            // The full attachment path is sent, not the medium thumbnail shown in
                            // the row.
                            model.imageUrl = messagelist.get(Integer.parseInt(v.getTag().toString())).getAttachmentpath();
                            model.videoUrl = "";
                            arrayList.add(model);

                            Intent i = new Intent(ChatDetailActivityAdapter.this.mContext, ScrollImageVideoActivity.class);
                            i.putExtra("position", 0);
                            i.putExtra("arrayList", arrayList);
                            mContext.startActivity(i);
                        }
                    }
                });
                imageHolder.txtUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(position).getMessageDateTime()));
                imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(position).getSenderImagePath()), imageHolder.imgUser, optionsSender);
            } else {
                // Other-user half of an image row; the picture, tag and click handling mirror the
                // user half.
                imageHolder.lLayoutUser.setVisibility(View.GONE);
                imageHolder.lLayoutOtherUser.setVisibility(View.VISIBLE);
                // Same medium-size thumbnail as on the user side, shown in the other-user picture
                // view.
                imageLoader.displayImage(CommonUtils.getThumbImg(messagelist.get(position).getAttachmentpath(), mContext.getString(R.string.medium)), imageHolder.imgOtherUserMessage, optionsMessage);
                imageHolder.imgOtherUserMessage.setTag(position);
                imageHolder.imgOtherUserMessage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable() && type == 2) {
                            Global.doNotRestartChatService = true;

                            ArrayList<PostImageListModel> arrayList = new ArrayList<PostImageListModel>();
                            PostImageListModel model = new PostImageListModel();
                            model.id = "";
                            model.type = "image";
                            model.height = "";
                            model.width = "";
                            model.imageUrl = messagelist.get(Integer.parseInt(v.getTag().toString())).getAttachmentpath();
                            model.videoUrl = "";
                            arrayList.add(model);

                            Intent i = new Intent(ChatDetailActivityAdapter.this.mContext, ScrollImageVideoActivity.class);
                            i.putExtra("position", 0);
                            i.putExtra("arrayList", arrayList);
                            mContext.startActivity(i);
                        }
                    }
                });
                imageHolder.txtOtherUserName.setText(messagelist.get(position).getSenderName());
                imageHolder.txtOtherUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(position).getMessageDateTime()));
                // Same avatar choice as text rows: business placeholder for network group chats,
                // otherwise optionsReceiver.
                if (receiverType.equals("network") && isGroupChat) {
                    imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(position).getSenderImagePath()), imageHolder.imgOtherUser, optionsBusiness);
                } else {
                    imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(position).getSenderImagePath()), imageHolder.imgOtherUser, optionsReceiver);
                }
            }
        } else if (type == 3) {
            // Audio rows show no loaded picture for the message itself; the message view only
            // serves as a tap target for playback.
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
            boolean isMessageOwner;
            // Same group and one-to-one visibility rules as the text row above.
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
                isMessageOwner = ownerId.equalsIgnoreCase(messagelist.get(position).getSenderId());
            } else {
                audioHolder.imgStatus.setVisibility(View.VISIBLE);
                audioHolder.txtOtherUserName.setVisibility(View.GONE);
                audioHolder.imgUser.setVisibility(View.GONE);
                audioHolder.imgOtherUser.setVisibility(View.GONE);
                isMessageOwner = receiverId.equalsIgnoreCase(messagelist.get(position).getReceiverId());
            }
            if (isMessageOwner) {
                audioHolder.lLayoutUser.setVisibility(View.VISIBLE);
                audioHolder.lLayoutOtherUser.setVisibility(View.GONE);
                if (messagelist.get(position).getMessageStatus().compareTo("0") == 0) {
                    audioHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_pending_icon);
                } else if (messagelist.get(position).getMessageStatus().compareTo("1") == 0) {
                    audioHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_sent_icon);
                } else if (messagelist.get(position).getMessageStatus().compareTo("2") == 0) {
                    audioHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_delivered_icon);
                } else if (messagelist.get(position).getMessageStatus().compareTo("3") == 0) {
                    audioHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_read_icon);
                }
                // Tag and listener are set on each bind so a tap always downloads the attachment
                // of the message this recycled view now shows.
                audioHolder.imgUserMessage.setTag(position);
                audioHolder.imgUserMessage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            // Passes type 3 so the finished download opens as audio; the download
                            // runs off the UI thread in DownloadFileTask.
                            new DownloadFileTask(messagelist.get(Integer.parseInt(v.getTag().toString())).getAttachmentpath(), type).execute();
                        }
                    }
                });
                audioHolder.txtUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(position).getMessageDateTime()));
                imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(position).getSenderImagePath()), audioHolder.imgUser, optionsSender);
            } else {

                audioHolder.lLayoutUser.setVisibility(View.GONE);
                audioHolder.lLayoutOtherUser.setVisibility(View.VISIBLE);
                audioHolder.imgOtherUserMessage.setTag(position);
                audioHolder.imgOtherUserMessage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable()) {
                            // Same download path for audio received from other users.
                            new DownloadFileTask(messagelist.get(Integer.parseInt(v.getTag().toString())).getAttachmentpath(), type).execute();
                        }
                    }
                });
                audioHolder.txtOtherUserName.setText(messagelist.get(position).getSenderName());
                audioHolder.txtOtherUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(position).getMessageDateTime()));
                if (receiverType.equals("network") && isGroupChat) {
                    imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(position).getSenderImagePath()), audioHolder.imgOtherUser, optionsBusiness);
                } else {
                    imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(position).getSenderImagePath()), audioHolder.imgOtherUser, optionsReceiver);
                }
            }
        } else if (type == 4) {
            // Video rows show a still image for the clip and open VideoViewActivity on tap.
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
            boolean isMessageOwner;
            // Same group and one-to-one visibility rules as the text row above.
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
                isMessageOwner = ownerId.equalsIgnoreCase(messagelist.get(position).getSenderId());
            } else {
                videoHolder.imgStatus.setVisibility(View.VISIBLE);
                videoHolder.txtOtherUserName.setVisibility(View.GONE);
                videoHolder.imgUser.setVisibility(View.GONE);
                videoHolder.imgOtherUser.setVisibility(View.GONE);
                isMessageOwner = receiverId.equalsIgnoreCase(messagelist.get(position).getReceiverId());
            }
            if (isMessageOwner) {
                videoHolder.lLayoutUser.setVisibility(View.VISIBLE);
                videoHolder.lLayoutOtherUser.setVisibility(View.GONE);
                if (messagelist.get(position).getMessageStatus().compareTo("0") == 0) {
                    videoHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_pending_icon);
                } else if (messagelist.get(position).getMessageStatus().compareTo("1") == 0) {
                    videoHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_sent_icon);
                } else if (messagelist.get(position).getMessageStatus().compareTo("2") == 0) {
                    videoHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_delivered_icon);
                } else if (messagelist.get(position).getMessageStatus().compareTo("3") == 0) {
                    videoHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_read_icon);
                }
                videoHolder.imgUserMessage.setTag(position);
                videoHolder.imgUserMessage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The video screen gets the raw attachment path in the "url" extra;
                        // nothing is downloaded here, unlike audio.
                        if (CommonUtils.isClickEnable() && type == 4) {
                            Global.doNotRestartChatService = true;

                            Intent i = new Intent(ChatDetailActivityAdapter.this.mContext, VideoViewActivity.class);
                            i.putExtra("url", messagelist.get(Integer.parseInt(v.getTag().toString())).getAttachmentpath());
                            mContext.startActivity(i);
                        }
                    }
                });
                // The still image URL comes from the attachment path in the small-thumbnail size,
                // then every ".mp4" is replaced with ".jpg"; for example a URL ending "clip.mp4"
                // becomes one ending "clip.jpg".
                String videoImage = CommonUtils.getThumbImg(messagelist.get(position).getAttachmentpath(), mContext.getString(R.string.thumb_small));
                videoImage = videoImage.replace(".mp4", ".jpg");
                imageLoader.displayImage(videoImage, videoHolder.imgUserMessage, optionsMessage);
                videoHolder.txtUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(position).getMessageDateTime()));
                imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(position).getSenderImagePath()), videoHolder.imgUser, optionsSender);
            } else {

                // Other-user half of a video row; still image and tap handling mirror the user
                // half.
                videoHolder.lLayoutUser.setVisibility(View.GONE);
                videoHolder.lLayoutOtherUser.setVisibility(View.VISIBLE);
                videoHolder.imgOtherUserMessage.setTag(position);
                videoHolder.imgOtherUserMessage.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (CommonUtils.isClickEnable() && type == 4) {
                            Global.doNotRestartChatService = true;

                            Intent i = new Intent(ChatDetailActivityAdapter.this.mContext, VideoViewActivity.class);
                            i.putExtra("url", messagelist.get(Integer.parseInt(v.getTag().toString())).getAttachmentpath());
                            mContext.startActivity(i);
                        }
                    }
                });
                // Same .mp4-to-.jpg still image derivation as on the user side.
                String videoImage = CommonUtils.getThumbImg(messagelist.get(position).getAttachmentpath(), mContext.getString(R.string.thumb_small));
                videoImage = videoImage.replace(".mp4", ".jpg");
                imageLoader.displayImage(videoImage, videoHolder.imgOtherUserMessage, optionsMessage);
                videoHolder.txtOtherUserName.setText(messagelist.get(position).getSenderName());
                videoHolder.txtOtherUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(position).getMessageDateTime()));
                if (receiverType.equals("network") && isGroupChat) {
                    imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(position).getSenderImagePath()), videoHolder.imgOtherUser, optionsBusiness);
                } else {
                    imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(position).getSenderImagePath()), videoHolder.imgOtherUser, optionsReceiver);
                }
            }
        } else if (type == 6) {
            // Document rows show a fixed icon chosen from the attachment path; no picture is
            // loaded for the document itself.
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
            boolean isMessageOwner;
            // Same group and one-to-one visibility rules as the text row above.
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
                isMessageOwner = ownerId.equalsIgnoreCase(messagelist.get(position).getSenderId());
            } else {
                documentHolder.imgStatus.setVisibility(View.VISIBLE);
                documentHolder.txtOtherUserName.setVisibility(View.GONE);
                documentHolder.imgUser.setVisibility(View.GONE);
                documentHolder.imgOtherUser.setVisibility(View.GONE);
                isMessageOwner = receiverId.equalsIgnoreCase(messagelist.get(position).getReceiverId());
            }
            if (isMessageOwner) {
                documentHolder.lLayoutUser.setVisibility(View.VISIBLE);
                documentHolder.lLayoutOtherUser.setVisibility(View.GONE);
                if (messagelist.get(position).getMessageStatus().compareTo("0") == 0) {
                    documentHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_pending_icon);
                } else if (messagelist.get(position).getMessageStatus().compareTo("1") == 0) {
                    documentHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_sent_icon);
                } else if (messagelist.get(position).getMessageStatus().compareTo("2") == 0) {
                    documentHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_delivered_icon);
                } else if (messagelist.get(position).getMessageStatus().compareTo("3") == 0) {
                    documentHolder.imgStatus.setImageResource(R.drawable.ic_chat_msg_read_icon);
                }

                // Icons are chosen by substring anywhere in the path, in the order pdf, doc, xls,
                // ppt, txt, with a fallback icon for anything else. For example "report.docx"
                // matches "doc", and "/pdfs/notes.txt" matches "pdf" first because that check runs
                // before "txt".
                if (messagelist.get(position).getAttachmentpath().contains("pdf")) {
                    documentHolder.imgUserMessage.setImageResource(R.drawable.ic_chat_msg_pdf_icon);
                } else if (messagelist.get(position).getAttachmentpath().contains("doc")) {
                    documentHolder.imgUserMessage.setImageResource(R.drawable.ic_chat_msg_doc_icon);
                } else if (messagelist.get(position).getAttachmentpath().contains("xls")) {
                    documentHolder.imgUserMessage.setImageResource(R.drawable.ic_chat_msg_xls_icon);
                } else if (messagelist.get(position).getAttachmentpath().contains("ppt")) {
                    documentHolder.imgUserMessage.setImageResource(R.drawable.ic_chat_msg_ppt_icon);
                } else if (messagelist.get(position).getAttachmentpath().contains("txt")) {
                    documentHolder.imgUserMessage.setImageResource(R.drawable.ic_chat_msg_txt_icon);
                } else {
                    documentHolder.imgUserMessage.setImageResource(R.drawable.ic_chat_msg_google_doc_icon);
                }
                // Only the position tag is set here; document rows get no click listener in this
                // adapter.
                documentHolder.imgUserMessage.setTag(position);
                documentHolder.txtUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(position).getMessageDateTime()));
                imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(position).getSenderImagePath()), documentHolder.imgUser, optionsSender);
            } else {

                documentHolder.lLayoutUser.setVisibility(View.GONE);
                documentHolder.lLayoutOtherUser.setVisibility(View.VISIBLE);
                // Same ordered substring matching as the user side, applied to the other-user
                // icon.
                if (messagelist.get(position).getAttachmentpath().contains("pdf")){
                    documentHolder.imgOtherUserMessage.setImageResource(R.drawable.ic_chat_msg_pdf_icon);
                } else if (messagelist.get(position).getAttachmentpath().contains("doc")){
                    documentHolder.imgOtherUserMessage.setImageResource(R.drawable.ic_chat_msg_doc_icon);
                } else if (messagelist.get(position).getAttachmentpath().contains("xls")){
                    documentHolder.imgOtherUserMessage.setImageResource(R.drawable.ic_chat_msg_xls_icon);
                } else if (messagelist.get(position).getAttachmentpath().contains("ppt")){
                    documentHolder.imgOtherUserMessage.setImageResource(R.drawable.ic_chat_msg_ppt_icon);
                } else if (messagelist.get(position).getAttachmentpath().contains("txt")){
                    documentHolder.imgOtherUserMessage.setImageResource(R.drawable.ic_chat_msg_txt_icon);
                } else {
                    documentHolder.imgOtherUserMessage.setImageResource(R.drawable.ic_chat_msg_google_doc_icon);
                }
                documentHolder.imgOtherUserMessage.setTag(position);
                documentHolder.txtOtherUserName.setText(messagelist.get(position).getSenderName());
                documentHolder.txtOtherUserChatTime.setText(CommonUtils.getChatTimeFromStamp(messagelist.get(position).getMessageDateTime()));
                if (receiverType.equals("network") && isGroupChat) {
                    imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(position).getSenderImagePath()), documentHolder.imgOtherUser, optionsBusiness);
                } else {
                    imageLoader.displayImage(CommonUtils.getThumbImg(mContext, messagelist.get(position).getSenderImagePath()), documentHolder.imgOtherUser, optionsReceiver);
                }
            }
        }
        // getItemViewType only returns 0, 1, 2, 3, 4 or 6, and each has a branch above, so
        // convertView is always inflated or recycled before it is returned.
        return convertView;
    }

    @Override
    public int getViewTypeCount() {
        // ListView needs every type to lie below this count; the largest type is 6, so the count
        // is 7 even though type 5 is never produced.
        return 7;
    }

    // Unknown attachment types are shown as text rows
    @Override
    public int getItemViewType(int position) {
        // Example: attachment types 5 and 7 both map to 1 and render as text rows; 0 maps to the
        // date header.
        rowType = messagelist.get(position).getAttachmentType();
        return (rowType == 0) ? 0 : (rowType == 1) ? 1 : (rowType == 2) ? 2 : (rowType == 3) ? 3 : (rowType == 4) ? 4 : (rowType == 6) ? 6 : 1;
    }

    /**
     * Holders cache findViewById results so a recycled row is rebound without searching its view
     * tree again.
     */
    private class HeaderHolder {
        private TextView tvDate;
    }

    private class TextHolder {
        private TextView txtUserChatTime;
        private ImageView imgUser;
        private TextView txtUserMessage;
        private ImageView imgStatus;
        /**
         * Text rows use a RelativeLayout for the user half while the other holders use
         * LinearLayout; each field's type must match its layout, or the cast in getView fails.
         */
        private RelativeLayout lLayoutUser;
        private TextView txtOtherUserChatTime;
        private ImageView imgOtherUser;
        private TextView txtOtherUserMessage;
        private TextView txtOtherUserName;
        private LinearLayout lLayoutOtherUser;
    }

    private class ImageHolder {
        private TextView txtUserChatTime;
        private ImageView imgUser;
        private ImageView imgUserMessage;
        private ImageView imgStatus;
        private LinearLayout lLayoutUser;
        private TextView txtOtherUserChatTime;
        private ImageView imgOtherUser;
        private ImageView imgOtherUserMessage;
        private TextView txtOtherUserName;
        private LinearLayout lLayoutOtherUser;
    }

    private class AudioHolder {
        private TextView txtUserChatTime;
        private ImageView imgUser;
        private ImageView imgUserMessage;
        private ImageView imgStatus;
        private LinearLayout lLayoutUser;
        private TextView txtOtherUserChatTime;
        private ImageView imgOtherUser;
        private ImageView imgOtherUserMessage;
        private TextView txtOtherUserName;
        private LinearLayout lLayoutOtherUser;
    }

    private class VideoHolder {
        private TextView txtUserChatTime;
        private ImageView imgUser;
        private ImageView imgUserMessage;
        private ImageView imgStatus;
        private LinearLayout lLayoutUser;
        private TextView txtOtherUserChatTime;
        private ImageView imgOtherUser;
        private ImageView imgOtherUserMessage;
        private TextView txtOtherUserName;
        private LinearLayout lLayoutOtherUser;
    }

    private class DocumentHolder {
        private TextView txtUserChatTime;
        private ImageView imgUser;
        private ImageView imgUserMessage;
        private ImageView imgStatus;
        private LinearLayout lLayoutUser;
        private ImageView imgOtherUser;
        private ImageView imgOtherUserMessage;
        private TextView txtOtherUserName;
        private TextView txtOtherUserChatTime;
        private LinearLayout lLayoutOtherUser;
    }

    /**
     * Downloads an audio or video attachment on a worker thread and then opens it with an
     * ACTION_VIEW intent on the UI thread.
     */
    private class DownloadFileTask extends AsyncTask<String, Void, String> {
        /**
         * Attachment path taken from the tapped message; passed to WebserviceUtil.downloadFile as
         * the source.
         */
        private String filepath;
        /**
         * Row type of the tapped message; only 3 and 4 lead to a viewer once the download
         * finishes.
         */
        private int fileType;

        public DownloadFileTask(String file, int type) {
            filepath = file;
            fileType = type;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // Downloads go to a fixed folder under the root of external storage, whatever the file
            // type.
            String storageFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "IBN";
            // WebserviceUtil.downloadFile's return value becomes the result handed to
            // onPostExecute, which treats it as the local file path.
            return WebserviceUtil.downloadFile(filepath, storageFolder);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // onPostExecute runs on the UI thread, so starting an activity here is allowed; any
            // type other than 3 or 4 downloads without opening anything.
            if (fileType == 3) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                File file = new File(result);
                // Uri.fromFile gives a file: URI; the MIME type is the bare "audio" string with no
                // subtype.
                intent.setDataAndType(Uri.fromFile(file), "audio");
                mContext.startActivity(intent);
            } else if (fileType == 4) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                File file = new File(result);
                // Same as the audio branch, with the bare "video" MIME type.
                intent.setDataAndType(Uri.fromFile(file), "video");
                mContext.startActivity(intent);
            }
        }
    }
}
