/*
 * Binds a list of chat conversation summaries to list rows and opens the chat screen when a row is
 * tapped. The constructor reads the logged-in user id, language and theme from preferences and
 * sets up four image display profiles. getView fills each row from one model and picks the avatar
 * images from the receiverType given at construction. A tap on a row either checks group or
 * network membership through a background web-service task or looks the other party up through
 * QuickBlox, then starts ChatDetailActivity. The click handler stores the tapped model, room id
 * and network id in adapter fields, and the async tasks read them later.
 */
package com.BririVik.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.BririVik.ChatDetailActivity;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.SaysListModel;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.utils.RoundedBitmapDisplay;
import com.BririVik.webservice.WSCheckGroupMember;
import com.BririVik.webservice.WSCheckNetworkMember;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.FIFOLimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;

/**
 * Rows come from messageList in order, and each row is drawn from the SaysListModel at its
 * position. Most per-row decisions compare string codes such as "1" to "4" with equalsIgnoreCase
 * or compareTo.
 */
public class ChatListActivityAdapter extends BaseAdapter
{
	/**
	 * Inflates row_chat_list for each new row; created once from the constructor's context.
	 */
	private LayoutInflater mInflater;
	private ImageLoader imageLoader;
	private ImageLoaderConfiguration config;
	private Context mContext;
	/**
	 * Holds the list passed to the constructor; getCount, getItem and getView all read this same
	 * list.
	 */
	private ArrayList<SaysListModel> messageList;
	/**
	 * Read once in the constructor and compared with each model's sender id to decide whether the
	 * logged-in user sent the last message.
	 */
	private String loginUserId = "";
	/**
	 * Read once from preferences and appended to drawable names such as icon_chat_user_theme_, so
	 * a theme id of 2 selects icon_chat_user_theme_2.
	 */
	private int themeId;
	/**
	 * Resource ids of the themed badge icons, resolved by name when a row is first inflated and
	 * shared by all rows.
	 */
	private int id_img_chat_user, id_img_chat_business, id_img_chat_network,id_img_chat_group;
	/**
	 * One display profile per profile kind; they differ only in placeholder drawable and the
	 * letter passed to RoundedBitmapDisplay.
	 */
	private DisplayImageOptions optionsPerson,optionsBusiness,optionsNetwork,optionsGroup;
	/**
	 * Chooses which avatar layout getView builds: 1 shows a single avatar picked by profile type,
	 * while 2, 3 and 4 also show a second image in ivOther.
	 */
	private int receiverType;

	
	/**
	 * Setup order matters: the image loader is configured before any row is drawn, and the
	 * preference values and translation table must exist before getView or a click handler uses
	 * them.
	 */
	public ChatListActivityAdapter(Context context,ArrayList<SaysListModel> list,int receiverType)
	{
		mContext = context;
		messageList = list;
		mInflater = LayoutInflater.from(mContext);
		imageLoader = ImageLoader.getInstance();
		
		// One loader thread at a slightly lowered priority keeps image decoding from competing
		// with scrolling; a FIFO memory cache evicts the oldest bitmaps first, only one size per
		// image is kept in memory, and disc cache files are named by hash code.
		config = new ImageLoaderConfiguration.Builder(mContext)
		.threadPoolSize(1)
		.threadPriority(Thread.NORM_PRIORITY - 2)
		.memoryCacheSize(2500000)
		.memoryCache(new FIFOLimitedMemoryCache(2400000))
		.denyCacheImageMultipleSizesInMemory()
		.memoryCacheSize(2097152)
		.discCacheFileNameGenerator(new HashCodeFileNameGenerator())
		.build();
		
		// Applies the configuration to the process-wide ImageLoader singleton that every row's
		// displayImage call uses.
		imageLoader.init(config);
		
		// The user id, language id and theme id are read once here, so preference changes made
		// later are not seen by this adapter instance.
		loginUserId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
		languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
		themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
		dbTableLangTranslation = new DBTableLangTranslation(context);
		
		this.receiverType = receiverType;
		
		// The same placeholder serves for an empty URI, while loading and on failure, so a row
		// never shows a blank avatar. Bitmaps are cached in memory and on disk, and EXIF
		// orientation is honoured.
		optionsPerson = new DisplayImageOptions.Builder() 
				.showImageForEmptyUri(R.drawable.ic_default_person_image)
				.showImageOnLoading(R.drawable.ic_default_person_image)
				.showImageOnFail(R.drawable.ic_default_person_image)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplay(context,'P',10,false, ImageView.ScaleType.CENTER_CROP))
				.build();
		optionsBusiness = new DisplayImageOptions.Builder() 
				.showImageForEmptyUri(R.drawable.ic_default_business_image)
				.showImageOnLoading(R.drawable.ic_default_business_image)
				.showImageOnFail(R.drawable.ic_default_business_image)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplay(context,'B',10,false, ImageView.ScaleType.CENTER_CROP))
				.build();
		optionsNetwork = new DisplayImageOptions.Builder() 
				.showImageForEmptyUri(R.drawable.ic_default_network_image)
				.showImageOnLoading(R.drawable.ic_default_network_image)
				.showImageOnFail(R.drawable.ic_default_network_image)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplay(context,'N',10,false, ImageView.ScaleType.CENTER_CROP))
				.build();
		optionsGroup = new DisplayImageOptions.Builder() 
				.showImageForEmptyUri(R.drawable.ic_default_group_image)
				.showImageOnLoading(R.drawable.ic_default_group_image)
				.showImageOnFail(R.drawable.ic_default_group_image)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new RoundedBitmapDisplay(context,'G',10,false, ImageView.ScaleType.CENTER_CROP))
				.build();
	}
	
	@Override
	public int getCount()
	{
		// The row count is the list size; an empty list gives zero rows and getView is never
		// called.
		return messageList.size();
	}

	@Override
	public Object getItem(int position)
	{
		return messageList.get(position);
	}

	@Override
	public long getItemId(int position)
	{
		// Uses the position as the id, so ids are not stable across changes to the list.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered; otherwise the ViewHolder
		// stored in the tag is reused, so every field set below must be set again for each row to
		// avoid showing a previous row's data.
		if (convertView == null)
		{
			convertView = mInflater.inflate(R.layout.row_chat_list, null);

			holder = new ViewHolder();
			holder.tvUserName = (TextView) convertView.findViewById(R.id.says_row_tv_username);
			holder.tvUnReadCount = (TextView) convertView.findViewById(R.id.tv_notification_row_chat_list);
			holder.tvTime = (TextView) convertView.findViewById(R.id.says_row_tv_time);
			holder.tvMessage = (TextView) convertView.findViewById(R.id.says_row_tv_message);
			holder.tvIBNId = (TextView) convertView.findViewById(R.id.says_row_tv_ibn_id);
			holder.tvCountry = (TextView) convertView.findViewById(R.id.says_row_tv_country);
			holder.ivUser = (ImageView) convertView.findViewById(R.id.says_row_img_user);
			holder.ivOther = (ImageView) convertView.findViewById(R.id.says_row_img_other);
			holder.ivIsAdmin = (ImageView) convertView.findViewById(R.id.says_row_img_admin);
			holder.ivLastMsg = (ImageView)convertView.findViewById(R.id.iv_last_msg_row_chat_list);
			holder.ivMsgStatus = (ImageView)convertView.findViewById(R.id.iv_msg_status_row_chat_list);
			
			// getIdentifier looks drawables up by name in a fixed package and returns 0 when no
			// drawable with that name exists. These ids depend only on themeId, so computing them
			// on first inflation is enough for all later rows.
			id_img_chat_user = mContext.getResources().getIdentifier("@drawable/icon_chat_user_theme_"+themeId, null, "com.IBNISLAMIC");
			id_img_chat_business = mContext.getResources().getIdentifier("@drawable/icon_chat_business_theme_"+themeId, null, "com.IBNISLAMIC");
			id_img_chat_network = mContext.getResources().getIdentifier("@drawable/icon_chat_network_theme_"+themeId, null, "com.IBNISLAMIC");
			id_img_chat_group = mContext.getResources().getIdentifier("@drawable/icon_chat_group_theme_"+themeId, null, "com.IBNISLAMIC");
			
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();

		}

		holder.tvTime.setText(messageList.get(position).getMessageDateTime());
		
		// True when the logged-in user sent the last message, compared without regard to case; it
		// decides whose name and image represent the conversation.
		boolean isMsgOwner = loginUserId.equalsIgnoreCase(messageList.get(position).getSenderID());
		
		// The unread badge shows only for a count other than "" and "0". For example, "3" shows a
		// badge reading 3, and "0" hides the badge.
		if (messageList.get(position).getUnReadCount().compareTo("") != 0 && messageList.get(position).getUnReadCount().compareTo("0") != 0)
		{
			holder.tvUnReadCount.setVisibility(View.VISIBLE);
			holder.tvUnReadCount.setText(messageList.get(position).getUnReadCount());
		}
		else
		{
			holder.tvUnReadCount.setVisibility(View.GONE);
		}
		
		// Shows the other party: the receiver's name if the logged-in user sent the last message,
		// the sender's name otherwise.
		holder.tvUserName.setText(isMsgOwner ? messageList.get(position).getReceiverName() : messageList.get(position).getSenderName());
		// Hidden by default so a recycled row does not keep an earlier badge; the branches below
		// make it visible only for known chat types.
		holder.ivIsAdmin.setVisibility(View.INVISIBLE);
		
		/*
		 * US: 1
		 * Biz: 2
		 * Nw: 3
		 * Group: 4
		 */
		
		if(messageList.get(position).getChat_type_for_me().equalsIgnoreCase("1")){
			// For chat type "1" the badge follows the profile chat type; any value other than "1"
			// to "4" leaves the badge hidden.
			if(messageList.get(position).getProfile_ChatType().equalsIgnoreCase("1")){
				holder.ivIsAdmin.setVisibility(View.VISIBLE);
				holder.ivIsAdmin.setImageResource(id_img_chat_user);
			}
			else if(messageList.get(position).getProfile_ChatType().equalsIgnoreCase("2")){
				holder.ivIsAdmin.setVisibility(View.VISIBLE);
				holder.ivIsAdmin.setImageResource(id_img_chat_business);
			}
			else if(messageList.get(position).getProfile_ChatType().equalsIgnoreCase("4")){
				holder.ivIsAdmin.setVisibility(View.VISIBLE);
				holder.ivIsAdmin.setImageResource(id_img_chat_group);
			}
			else if(messageList.get(position).getProfile_ChatType().equalsIgnoreCase("3")){
				holder.ivIsAdmin.setVisibility(View.VISIBLE);
				holder.ivIsAdmin.setImageResource(id_img_chat_network);
			}
		}
		// For chat type "4", a dialog id containing quickblox.com gets the group icon and any
		// other dialog id gets the user icon.
		if(messageList.get(position).getChat_type_for_me().equalsIgnoreCase("4")){
			if(messageList.get(position).getDialogId().contains("quickblox.com")){
				holder.ivIsAdmin.setVisibility(View.VISIBLE);
				holder.ivIsAdmin.setImageResource(id_img_chat_group);
			}
			else{
				holder.ivIsAdmin.setVisibility(View.VISIBLE);
				holder.ivIsAdmin.setImageResource(id_img_chat_user);
			}
			
		}
		// For chat type "3", a quickblox.com dialog gets the network icon; otherwise the badge is
		// hidden.
		if(messageList.get(position).getChat_type_for_me().equalsIgnoreCase("3")){
			if(messageList.get(position).getDialogId().contains("quickblox.com")){
				holder.ivIsAdmin.setVisibility(View.VISIBLE);
				holder.ivIsAdmin.setImageResource(id_img_chat_network);
			}
			else{
				holder.ivIsAdmin.setVisibility(View.INVISIBLE);
			}
			
		}
		
		/*
		 *	Set Status bar coming or not based on sender & receiver profile type 
		 */
		// For Sender
		if(messageList.get(position).getSenderID().compareTo(loginUserId) == 0)
		{
			// The status tick is shown only when the logged-in user sent the last message. For
			// chat types 3 and 4 it is hidden in quickblox.com dialogs and shown in other dialogs.
			if(messageList.get(position).getChat_type_for_me().equalsIgnoreCase("1"))
			{	
				holder.ivMsgStatus.setVisibility(View.VISIBLE);
			}
			if(messageList.get(position).getChat_type_for_me().equalsIgnoreCase("2"))
			{
				holder.ivMsgStatus.setVisibility(View.VISIBLE);
			}
			if(messageList.get(position).getChat_type_for_me().equalsIgnoreCase("3"))
			{
				if (messageList.get(position).getDialogId().contains("quickblox.com"))
				{
					holder.ivMsgStatus.setVisibility(View.GONE);
				}
				else
				{
					holder.ivMsgStatus.setVisibility(View.VISIBLE);
				}
			}
			if(messageList.get(position).getChat_type_for_me().equalsIgnoreCase("4"))
			{
				if (messageList.get(position).getDialogId().contains("quickblox.com"))
				{
					holder.ivMsgStatus.setVisibility(View.GONE);
				}
				else
				{
					holder.ivMsgStatus.setVisibility(View.VISIBLE);
				}
			}
			
			/*
			 *	Set message status if logged in user is sender
			 * "0"/"4": pending, "1": sent, "2": delivered, "3": read
			 */
			// Sender 
			if(messageList.get(position).getMessageStatus() != null)
			{
				// Each status code sets its own icon; a null status or a code outside "0" to "4"
				// leaves the icon from the last time the view was bound.
				if(messageList.get(position).getMessageStatus().compareTo("0") == 0 || messageList.get(position).getMessageStatus().compareTo("4") == 0)
				{
					holder.ivMsgStatus.setImageResource(R.drawable.ic_chat_msg_pending_icon);
				}
				if(messageList.get(position).getMessageStatus().compareTo("1") == 0)
				{
					holder.ivMsgStatus.setImageResource(R.drawable.ic_chat_msg_sent_icon);
				}
				if(messageList.get(position).getMessageStatus().compareTo("2") == 0)
				{
					holder.ivMsgStatus.setImageResource(R.drawable.ic_chat_msg_delivered_icon);
				}
				if(messageList.get(position).getMessageStatus().compareTo("3") == 0)
				{
					holder.ivMsgStatus.setImageResource(R.drawable.ic_chat_msg_read_icon);
				}
			}
					
		}
		// For Receiver
		else
		{
			// Messages from other people never show a delivery status.
			holder.ivMsgStatus.setVisibility(View.GONE);
		}

		/*
		 *	Set last message as media or text || Type: Text/Image/Audio/Video/Document are shown differently
		 */
		String lastMsg = CommonUtils.decodeStringToBase64(messageList.get(position).getSaysmessage());
		// Lower-casing makes the media check ignore case, so a decoded "IMAGE" or "image" both
		// match the image branch. Any value not equal to one of the four media words falls to the
		// text branch.
		lastMsg = lastMsg.toLowerCase();
		 // Image
		if(lastMsg.compareTo("Image".toLowerCase()) == 0)
		{
			// Media messages show an icon instead of text, so the text view is hidden and the icon
			// view is shown.
			holder.tvMessage.setVisibility(View.GONE);
			holder.ivLastMsg.setVisibility(View.VISIBLE);
			holder.ivLastMsg.setImageResource(R.drawable.ic_chat_msg_image_icon);
		}
		// Audio
		else if (lastMsg.compareTo("Audio".toLowerCase()) == 0)
		{
			holder.tvMessage.setVisibility(View.GONE);
			holder.ivLastMsg.setVisibility(View.VISIBLE);
			holder.ivLastMsg.setImageResource(R.drawable.ic_chat_msg_audio_icon);
		}
		// Video
		else if (lastMsg.compareTo("Video".toLowerCase()) == 0)
		{
			holder.tvMessage.setVisibility(View.GONE);
			holder.ivLastMsg.setVisibility(View.VISIBLE);
			holder.ivLastMsg.setImageResource(R.drawable.ic_chat_msg_video_icon);
		}
		// Doc
		else if (lastMsg.compareTo("Document".toLowerCase()) == 0)
		{
			holder.tvMessage.setVisibility(View.GONE);
			holder.ivLastMsg.setVisibility(View.VISIBLE);
			holder.ivLastMsg.setImageResource(R.drawable.ic_chat_msg_google_doc_icon);
		}
		// Text 
		else
		{
			// The text branch decodes the message again for display, because lastMsg has been
			// lower-cased and would lose the original case.
			holder.tvMessage.setVisibility(View.VISIBLE);
			holder.tvMessage.setText(CommonUtils.decodeStringToBase64(messageList.get(position).getSaysmessage()));
			holder.ivLastMsg.setVisibility(View.GONE);
		}
		holder.tvCountry.setText(messageList.get(position).getCountry());
		// The label is the fixed prefix "ID: " followed by the model's IBN ID.
		holder.tvIBNId.setText("ID: "+messageList.get(position).getIbnID());
		// The row view's id is set to its position; after recycling it holds the position most
		// recently bound.
		convertView.setId(position);
		

		SaysListModel model = messageList.get(position);
		String imagePath;
	 	// In a quickblox.com dialog of chat type 4 or 3, the avatar always uses the sender image.
	 	// In every other case it uses the other party's image: the receiver's if the logged-in
	 	// user sent the last message, the sender's otherwise.
	 	if(model.getChat_type().equalsIgnoreCase(""+4) && model.getDialogId().contains("quickblox.com")){
			imagePath = model.getSenderImag();
		}
		else if(model.getChat_type().equalsIgnoreCase(""+3) && model.getDialogId().contains("quickblox.com")){
			imagePath = model.getSenderImag();
		}
		else{
			imagePath = isMsgOwner ? model.getReceiverImag(): model.getSenderImag();
		}
		// The chosen path is converted with the small-thumbnail setting from resources before it
		// is used.
		imagePath = CommonUtils.getThumbImg(imagePath, mContext.getString(R.string.thumb_small));
		
		// Single-avatar layout: the second image is hidden and the avatar profile follows
		// getProfile_ReceivedType. A null type or a value outside "1" to "4" leaves the avatar as
		// it was.
		if(receiverType == 1)
		{
			holder.ivOther.setVisibility(View.GONE);
			if(model.getProfile_ReceivedType() != null){
				/*
				 * US: 1
				 * Biz: 2
				 * Nw: 3
				 * Group: 4
				 */
				// user
				if(model.getProfile_ReceivedType().equalsIgnoreCase("1")){
					// A path that is null or the literal text "null" gets a default image URL
					// instead, so a missing image and a serialised null are handled the same way.
					if (imagePath != null && !imagePath.equals("null"))
					{
						imageLoader.displayImage(imagePath, holder.ivUser, optionsPerson);
						// The tag records which profile the avatar belongs to: the receiver id for
						// a user, or the chat type id for a business, network or group. It is set
						// only when a real image path exists.
						holder.ivUser.setTag(model.getReceiverId());
					}
					else
					{
						imageLoader.displayImage("http://upload.example/default/default_person_image.png", holder.ivUser, optionsPerson);
					}
				}
				// Biz
				else if(model.getProfile_ReceivedType().equalsIgnoreCase("2")){
					if (imagePath != null && !imagePath.equals("null"))
					{
						imageLoader.displayImage(imagePath, holder.ivUser, optionsBusiness);
						holder.ivUser.setTag(model.getChat_type_id());
					}
					else
					{
						imageLoader.displayImage("http://upload.example/default/default-bizlogo-darker.png", holder.ivUser, optionsBusiness);
					}
				}
				// Nw
				else if(model.getProfile_ReceivedType().equalsIgnoreCase("3")){
					if (imagePath != null && !imagePath.equals("null"))
					{
						imageLoader.displayImage(imagePath, holder.ivUser, optionsNetwork);
						holder.ivUser.setTag(model.getChat_type_id());
					}
					else
					{
						imageLoader.displayImage("http://upload.example/default/default-clublogo-darker.png", holder.ivUser, optionsNetwork);
					}
				}
				// Group
				else if(model.getProfile_ReceivedType().equalsIgnoreCase("4")){
					if (imagePath != null && !imagePath.equals("null")){
						imageLoader.displayImage(imagePath, holder.ivUser, optionsGroup);
						holder.ivUser.setTag(model.getChat_type_id());
					}
					else{
						imageLoader.displayImage("http://upload.example/default/default-group-darker.png", holder.ivUser, optionsGroup);
					}
				}
			} 
		}
		else if (receiverType == 2)
		{
			// Two-avatar layout: the person avatar comes from imagePath, and ivOther shows a
			// business image using the business profile.
			if (imagePath != null && !imagePath.equals("null"))
			{
				imageLoader.displayImage(imagePath, holder.ivUser, optionsPerson);
			}
			else
			{
				imageLoader.displayImage("http://upload.example/default/default_person_image.png", holder.ivUser, optionsPerson);
			}

			holder.ivOther.setVisibility(View.VISIBLE);
			// ivOther takes the logged-in side's image: the sender's if the user sent the last
			// message, the receiver's otherwise. This is the reverse of the main avatar.
			String otherImagePath = isMsgOwner ? model.getSenderImag(): model.getReceiverImag();
			if (CommonUtils.getThumbImg(otherImagePath, mContext.getString(R.string.thumb_small)) != null && ! CommonUtils.getThumbImg(otherImagePath, mContext.getString(R.string.thumb_small)).equals("null"))
			{
				imageLoader.displayImage(CommonUtils.getThumbImg(otherImagePath, mContext.getString(R.string.thumb_small)), holder.ivOther, optionsBusiness);
			}
			else
			{
				imageLoader.displayImage("http://upload.example/default/default-bizlogo-darker.png", holder.ivOther, optionsBusiness);
			}
		}
		else if (receiverType == 3)
		{
			// In a quickblox.com dialog the main avatar uses the business profile; in other
			// dialogs it uses the person profile. Both fall back to a default image when the path
			// is missing.
			if(model.getDialogId().contains("quickblox.com")){
							
				if (imagePath != null && !imagePath.equals("null"))
				{
					imageLoader.displayImage(imagePath, holder.ivUser, optionsBusiness);
				}
				else
				{
					imageLoader.displayImage("http://upload.example/default/default-bizlogo-darker.png", holder.ivUser, optionsBusiness);
				}
			}
			else{
				
				if (imagePath != null && !imagePath.equals("null"))
				{
					imageLoader.displayImage(imagePath, holder.ivUser, optionsPerson);
				}
				else
				{
					imageLoader.displayImage("http://upload.example/default/default_person_image.png", holder.ivUser, optionsPerson);
				}
			}
			holder.ivOther.setVisibility(View.VISIBLE);
			// The network image in ivOther comes from the receiver image in quickblox.com dialogs;
			// in other dialogs it comes from the logged-in side's image.
			if(model.getDialogId().contains("quickblox.com")){
			if (CommonUtils.getThumbImg(model.getReceiverImag(), mContext.getString(R.string.thumb_small)) != null && !CommonUtils.getThumbImg(model.getReceiverImag(), mContext.getString(R.string.thumb_small)).equals("null"))
			{
				imageLoader.displayImage(CommonUtils.getThumbImg(model.getReceiverImag(), mContext.getString(R.string.thumb_small)), holder.ivOther, optionsNetwork);
			}
			else
			{
				imageLoader.displayImage("http://upload.example/default/default-clublogo-darker.png", holder.ivOther, optionsNetwork);
			}
		}
			else{
				String otherImagePath = isMsgOwner ? model.getSenderImag(): model.getReceiverImag();
				if (CommonUtils.getThumbImg(otherImagePath, mContext.getString(R.string.thumb_small)) != null && !CommonUtils.getThumbImg(otherImagePath, mContext.getString(R.string.thumb_small)).equals("null"))
				{
					imageLoader.displayImage(CommonUtils.getThumbImg(otherImagePath, mContext.getString(R.string.thumb_small)), holder.ivOther, optionsNetwork);
				}
				else
				{
					imageLoader.displayImage("http://upload.example/default/default-clublogo-darker.png", holder.ivOther, optionsNetwork);
				}
			}
	}
		else if (receiverType == 4)
		{
			// Group layout: the person avatar comes from imagePath, and ivOther shows a group
			// image.
			if (imagePath != null && !imagePath.equals("null"))
			{
				imageLoader.displayImage(imagePath, holder.ivUser, optionsPerson);
			}
			else
			{
				imageLoader.displayImage("http://upload.example/default/default_person_image.png", holder.ivUser, optionsPerson);
			}
			holder.ivOther.setVisibility(View.VISIBLE);
			// In a quickblox.com dialog of chat type 4 the group image is the receiver image. In
			// other dialogs it is the logged-in side's image: the sender's if the user sent the
			// last message, the receiver's otherwise. The result is converted to the small
			// thumbnail and checked for null or "null" before use.
			String otherImagePath = model.getChat_type().equalsIgnoreCase(String.valueOf(4)) && model.getDialogId().contains("quickblox.com") ? model.getReceiverImag() : isMsgOwner ? model.getSenderImag(): model.getReceiverImag();
			otherImagePath = CommonUtils.getThumbImg(otherImagePath, mContext.getString(R.string.thumb_small));
			if (otherImagePath != null && !otherImagePath.equals("null"))
			{
				imageLoader.displayImage(otherImagePath, holder.ivOther, optionsGroup);
			}
			else
			{
				imageLoader.displayImage("http://upload.example/default/default-group-darker.png", holder.ivOther, optionsGroup);
			}
		}

		// A new listener is attached on each bind so it captures the current position; the row
		// opens the chat for whatever model is at that position when it is tapped.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The tap does nothing unless CommonUtils.isClickEnable and
				// CommonUtils.checkOfflineActions both return true for this context.
				if(CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(mContext))
				{
					// The tapped model goes into an adapter field because the async tasks and the
					// QuickBlox callback read it after this method returns; a second tap before
					// they finish replaces it.
					saysListModel = messageList.get(position);
					// Group chats in quickblox.com dialogs need a membership check against the
					// room id before the chat opens.
					if(saysListModel.getChat_type().equals(String.valueOf(4)) && saysListModel.getDialogId().contains("quickblox.com")){
						roomId = saysListModel.getDialogId();
						new AsyncCheckGroupMember().execute();
					}
					else if(saysListModel.getChat_type().equals(String.valueOf(3)) && saysListModel.getDialogId().contains("quickblox.com")){
						networkId = saysListModel.getReceiverId();
						roomId = saysListModel.getDialogId();
						new AsyncCheckNetworkMember().execute();
					}
					else{
						// Every other chat is one-to-one: the other party's id is looked up as a
						// QuickBlox login before the chat opens.
						boolean isMsgOwner = loginUserId.equalsIgnoreCase(saysListModel.getSenderID());
						final String loginId = isMsgOwner ? saysListModel.getReceiverId() : saysListModel.getSenderID();
						// The progress dialog is stored in an adapter field so the callback below
						// can dismiss it.
						progressDialog = ProgressDialog.show(mContext, "", true, false, null);
						// The lookup runs asynchronously; the chat screen opens only from
						// onSuccess, and onError shows a server error dialog.
						QBUsers.getUserByLogin(loginId, new QBEntityCallback<QBUser>() 
						{ 
						    @Override 
						    public void onSuccess(QBUser user, Bundle args) 
						    { 
						    	// Dismissing only a showing dialog avoids acting on a dialog that
						    	// was never shown or is already gone.
						    	if(progressDialog != null && progressDialog.isShowing())
								{
									progressDialog.dismiss();
								}
						    	Intent intent = new Intent(mContext, ChatDetailActivity.class);
								intent.putExtra(mContext.getString(R.string.param_is_pure_group_chat), false);
								intent.putExtra(mContext.getString(R.string.profile_SendBy), saysListModel.profile_SendBy);
								intent.putExtra(mContext.getString(R.string.profile_SenderType), saysListModel.profile_SenderType);
								intent.putExtra(mContext.getString(R.string.profile_ReceivedBy), saysListModel.profile_ReceivedBy);
								intent.putExtra(mContext.getString(R.string.profile_ReceivedType), saysListModel.profile_ReceivedType);
								
								// Sender and receiver extras are swapped when needed so the
								// receiver extras always describe the other party and the sender
								// extras the logged-in user.
								boolean isMsgOwner = loginUserId.equalsIgnoreCase(saysListModel.getSenderID());
								if(isMsgOwner)
								{
									intent.putExtra(mContext.getString(R.string.param_receiverId), saysListModel.getReceiverId());
									intent.putExtra(mContext.getString(R.string.param_sendBy), saysListModel.getSenderID());
									intent.putExtra(mContext.getString(R.string.param_receiver_name), saysListModel.getReceiverName());
									intent.putExtra(mContext.getString(R.string.param_receiver_image_path), saysListModel.getReceiverImag());
									intent.putExtra(mContext.getString(R.string.param_sender_name), saysListModel.getSenderName());
									intent.putExtra(mContext.getString(R.string.param_sender_image_path), saysListModel.getSenderImag());
									// The admin flag is true for any value except "false" in any
									// case, so "" or "1" both count as admin.
									intent.putExtra(mContext.getString(R.string.param_is_admin), !saysListModel.getIs_admin().equalsIgnoreCase("false") ? true : false);
								}
								else
								{
									intent.putExtra(mContext.getString(R.string.param_receiverId), saysListModel.getSenderID());
									intent.putExtra(mContext.getString(R.string.param_sendBy), saysListModel.getReceiverId());
									intent.putExtra(mContext.getString(R.string.param_receiver_name), saysListModel.getSenderName());
									intent.putExtra(mContext.getString(R.string.param_receiver_image_path), saysListModel.getSenderImag());
									intent.putExtra(mContext.getString(R.string.param_sender_name), saysListModel.getReceiverName());
									intent.putExtra(mContext.getString(R.string.param_sender_image_path), saysListModel.getReceiverImag());
									intent.putExtra(mContext.getString(R.string.param_is_admin), !saysListModel.getIs_admin().equalsIgnoreCase("false") ? true : false);
								}
								intent.putExtra(mContext.getString(R.string.param_displaySenderType), saysListModel.getDisplaySenderType());
								intent.putExtra(mContext.getString(R.string.param_displayReceivedType), saysListModel.getDisplayReceiverType());
								intent.putExtra(mContext.getString(R.string.profile_ChatType), saysListModel.profile_ChatType);
								// Integer.parseInt requires the jabber user id to be a decimal
								// integer string; any other value throws NumberFormatException.
								intent.putExtra(mContext.getString(R.string.param_jabber_id), Integer.parseInt(saysListModel.getJabber_user_id()));
								intent.putExtra(mContext.getString(R.string.param_senderType), saysListModel.getSenderType());
								intent.putExtra(mContext.getString(R.string.param_receivedType), saysListModel.getReceivedType());
								intent.putExtra(mContext.getString(R.string.param_country), saysListModel.getCountry());
								intent.putExtra(mContext.getString(R.string.param_ibnId), saysListModel.getIbnID());
								intent.putExtra(mContext.getString(R.string.param_dialog_id), saysListModel.getDialogId());
								intent.putExtra(mContext.getString(R.string.param_chat_type_id), saysListModel.getChat_type_id());
								intent.putExtra(mContext.getString(R.string.param_admin_id), saysListModel.getAdminId());
								intent.putExtra("shareData", dataIntent);
								AppLog.e("Passing_data", intent.toString());
								mContext.startActivity(intent);
								
						    } 
						    @Override 
						    public void onError(QBResponseException errors) 
						    { 
						    	// On a failed lookup the progress dialog closes and a translated
						    	// server-error dialog with an OK button is shown; no chat opens.
						    	if(progressDialog != null && progressDialog.isShowing())
								{
									progressDialog.dismiss();
								}
								CommonUtils.dialogWithOk(mContext, dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)), dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
						    } 
						});
					}
				}
					
			}
		});

		return convertView;
	}

	/**
	 * Caches the row's child views in the row tag so recycled rows skip findViewById.
	 */
	private class ViewHolder
	{
		private TextView tvUserName, tvMessage, tvTime, tvIBNId, tvCountry, tvUnReadCount;
		private ImageView ivUser, ivOther,ivIsAdmin,ivLastMsg,ivMsgStatus;
	}

	/**
	 * Together with the fields below, this holds the state shared between the click handler and
	 * its callbacks. languageId selects the language used for translated alert and toast text.
	 */
	private String languageId = "";
	private DBTableLangTranslation dbTableLangTranslation;
	private SaysListModel saysListModel;
	private String networkId = "";
	/**
	 * Set by the click handler before an async task runs; the tasks read it during doInBackground.
	 */
	private String roomId = ""; 
	private ProgressDialog progressDialog;
	private Intent dataIntent;


	/**
	 * Checks whether the user belongs to the tapped group before opening its chat. onPreExecute
	 * and onPostExecute run on the main thread, and doInBackground runs the web service call off
	 * it.
	 */
	private class AsyncCheckGroupMember extends AsyncTask<String, Void, Integer>
	{
		private ProgressDialog progressDialog;
		private WSCheckGroupMember wsCheckGroupMember;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Shows a progress dialog that blocks the screen until the result arrives.
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(String... params)
		{
			wsCheckGroupMember = new WSCheckGroupMember(mContext);
			// The room id captured at tap time selects the group; the integer returned is one of
			// the Const result codes handled below.
			return wsCheckGroupMember.executeWebservice(roomId);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			// The dialog is closed before any result handling, so error dialogs and the next
			// screen are not covered by it.
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			if(result == Const.RESULT_SUCCESS)
			{
				// A successful call with an empty dialog id means the user is not a member, so a
				// translated toast is shown instead of the chat.
				if(!wsCheckGroupMember.getDialogId().equalsIgnoreCase(""))
				{
					Intent intent = new Intent(mContext, ChatDetailActivity.class);
					// Opens ChatDetailActivity as a pure group chat with both display types set to
					// "group"; the member, dialog and profile extras come from the tapped model.
					intent.putExtra(mContext.getString(R.string.param_is_pure_group_chat), true);
					intent.putExtra(mContext.getString(R.string.param_receiverId), saysListModel.getReceiverId());
					intent.putExtra(mContext.getString(R.string.param_receiver_name), saysListModel.getReceiverName());
					intent.putExtra(mContext.getString(R.string.param_receiver_image_path), saysListModel.getReceiverImag());
					intent.putExtra(mContext.getString(R.string.param_displaySenderType), "group");
					intent.putExtra(mContext.getString(R.string.param_displayReceivedType), "group");
					intent.putExtra(mContext.getString(R.string.param_jabber_id), Integer.parseInt(saysListModel.getJabber_user_id()));
					intent.putExtra(mContext.getString(R.string.param_senderType), saysListModel.getSenderType());
					intent.putExtra(mContext.getString(R.string.param_receivedType), saysListModel.getReceivedType());
					intent.putExtra(mContext.getString(R.string.param_country), saysListModel.getCountry());
					intent.putExtra(mContext.getString(R.string.param_ibnId), saysListModel.getIbnID());
					intent.putExtra(mContext.getString(R.string.param_dialog_id), saysListModel.getDialogId());
					intent.putExtra(mContext.getString(R.string.param_chat_type_id), saysListModel.getChat_type_id());
					intent.putExtra(mContext.getString(R.string.param_admin_id), saysListModel.getAdminId());
					intent.putExtra(mContext.getString(R.string.profile_SendBy), saysListModel.profile_SendBy);
					intent.putExtra(mContext.getString(R.string.profile_SenderType), saysListModel.profile_SenderType);
					intent.putExtra(mContext.getString(R.string.profile_ReceivedBy), saysListModel.profile_ReceivedBy);
					intent.putExtra(mContext.getString(R.string.profile_ReceivedType), saysListModel.profile_ReceivedType);
					intent.putExtra(mContext.getString(R.string.profile_ChatType), saysListModel.profile_ChatType);
					intent.putExtra("shareData", dataIntent);
					AppLog.e("Passing_data", intent.toString());
					mContext.startActivity(intent);
				}
				else
				{
					Toast.makeText(mContext, dbTableLangTranslation.getTranslateWord(languageId, "You are not part of this group"), Toast.LENGTH_SHORT).show();
				}
				
			}
			else if(result == Const.RESULT_FAIL)
			{
				// RESULT_FAIL shows the service's translated message. AUTH_FAIL passes that
				// message to MainActivity.dialogAuthenticationFail, so the adapter's context must
				// be a MainActivity for that path. Any code not listed here does nothing beyond
				// closing the progress dialog.
				CommonUtils.dialogWithOk(mContext, dbTableLangTranslation.getTranslateWord(languageId, wsCheckGroupMember.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
			else if (result == Const.AUTH_FAIL)
			{
				((MainActivity) mContext).dialogAuthenticationFail(mContext, dbTableLangTranslation.getTranslateWord(languageId, wsCheckGroupMember.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
			else if(result == Const.SERVER_EXCEPTION)
			{
				// SERVER_EXCEPTION shows the generic translated server-error alert.
				CommonUtils.dialogWithOk(mContext, dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)), dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
		}
	}
	/**
	 * Network counterpart of AsyncCheckGroupMember. It follows the same thread order and result
	 * codes, but sends both the network id and the room id and fills the chat as the network's
	 * business profile.
	 */
	private class AsyncCheckNetworkMember extends AsyncTask<String, Void, Integer>
	{
		private ProgressDialog progressDialog;
		private WSCheckNetworkMember wsCheckNetworkMember;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(String... params)
		{
			wsCheckNetworkMember = new WSCheckNetworkMember(mContext);
			// networkId and roomId were both set by the click handler before this task was
			// executed.
			return wsCheckNetworkMember.executeWebservice(networkId , roomId);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}
			if(result == Const.RESULT_SUCCESS)
			{
				if(!wsCheckNetworkMember.getDialogId().equalsIgnoreCase(""))
				{
					Intent intent = new Intent(mContext, ChatDetailActivity.class);
					intent.putExtra(mContext.getString(R.string.param_is_pure_group_chat), true);
					intent.putExtra(mContext.getString(R.string.param_receiverId), saysListModel.getReceiverId());
					intent.putExtra(mContext.getString(R.string.param_receiver_name), saysListModel.getReceiverName());
					intent.putExtra(mContext.getString(R.string.param_receiver_image_path), saysListModel.getReceiverImag());
					intent.putExtra(mContext.getString(R.string.param_displaySenderType), "network");
					intent.putExtra(mContext.getString(R.string.param_displayReceivedType), "network");
					intent.putExtra(mContext.getString(R.string.param_jabber_id), Integer.parseInt(saysListModel.getJabber_user_id()));
					// The sender is presented as the business returned by the membership check,
					// with sender type "enterprise" and profile sender type "2". The sender name
					// and image also come from the service, while sendBy is re-read from
					// preferences.
					intent.putExtra(mContext.getString(R.string.param_senderType), "enterprise");
					intent.putExtra(mContext.getString(R.string.param_receivedType), saysListModel.getReceivedType());
					intent.putExtra(mContext.getString(R.string.param_country), saysListModel.getCountry());
					intent.putExtra(mContext.getString(R.string.param_ibnId), saysListModel.getIbnID());
					intent.putExtra(mContext.getString(R.string.param_dialog_id), saysListModel.getDialogId());
					intent.putExtra(mContext.getString(R.string.param_chat_type_id), saysListModel.getChat_type_id());
					intent.putExtra(mContext.getString(R.string.param_admin_id), saysListModel.getAdminId());

					intent.putExtra(mContext.getString(R.string.profile_SendBy),wsCheckNetworkMember.getBusinessId());
					intent.putExtra(mContext.getString(R.string.profile_SenderType), "2");
					intent.putExtra(mContext.getString(R.string.profile_ReceivedBy), saysListModel.profile_ReceivedBy);
					intent.putExtra(mContext.getString(R.string.profile_ReceivedType), saysListModel.profile_ReceivedType);
					intent.putExtra(mContext.getString(R.string.profile_ChatType), saysListModel.profile_ChatType);
					
					intent.putExtra(mContext.getString(R.string.param_sender_image_path), wsCheckNetworkMember.getBusinessImagePath());
					intent.putExtra(mContext.getString(R.string.param_sender_name), wsCheckNetworkMember.getBusinessName());
					intent.putExtra(mContext.getString(R.string.param_sendBy), Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId)));
					
					intent.putExtra("chat_sender_Id", wsCheckNetworkMember.getBusinessId());
					// If the logged-in user sent the last message, the chat receiver extras come
					// from the model's chat_receiver fields. Otherwise they are built from the
					// sender's id, country, IBN ID, image and name.
					if(saysListModel.getSenderID().compareTo(loginUserId) == 0){
						intent.putExtra("chat_receiver_Id", saysListModel.getChat_receiver_Id());
						intent.putExtra("chat_receiver_country", saysListModel.getChat_receiver_country());
						intent.putExtra("chat_receiver_ibnId", saysListModel.getChat_receiver_ibnId());
						intent.putExtra("chat_receiver_imagepath", saysListModel.getChat_receiver_imagePath());
						intent.putExtra("chat_receiver_name", saysListModel.getChat_receiver_name());
						
					}
					else{
						intent.putExtra("chat_receiver_Id", saysListModel.getChat_sender_Id());
						intent.putExtra("chat_receiver_country", saysListModel.getCountry());
						intent.putExtra("chat_receiver_ibnId", saysListModel.getIbnID());
						intent.putExtra("chat_receiver_imagepath", saysListModel.getSenderImag());
						intent.putExtra("chat_receiver_name", saysListModel.getSenderName());
					}
					intent.putExtra("shareData", dataIntent);
					AppLog.e("Passing_data", intent.toString());
					mContext.startActivity(intent);
					
				}
				else
				{
					// A successful call with an empty dialog id means the user is not in this
					// network, so a translated toast is shown and no chat opens.
					Toast.makeText(mContext, dbTableLangTranslation.getTranslateWord(languageId, "You are not part of this Network"), Toast.LENGTH_SHORT).show();
				}
				
			}
			else if(result == Const.RESULT_FAIL)
			{
				// Failure codes are handled as in the group task: the service message,
				// authentication failure through MainActivity, or the generic server error.
				CommonUtils.dialogWithOk(mContext, dbTableLangTranslation.getTranslateWord(languageId, wsCheckNetworkMember.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
			else if (result == Const.AUTH_FAIL)
			{
				((MainActivity) mContext).dialogAuthenticationFail(mContext, dbTableLangTranslation.getTranslateWord(languageId, wsCheckNetworkMember.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
			else if(result == Const.SERVER_EXCEPTION)
			{
				CommonUtils.dialogWithOk(mContext, dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error)), dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
			}
		}
	}
}
