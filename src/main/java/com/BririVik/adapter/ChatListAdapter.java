/*
 * Backs a chat-conversation list. For each row, getView fills a recycled view from a SaysListModel
 * entry: the name, unread badge, type icon, send-status icon, last-message preview and one or two
 * avatars, chosen from the entry's type strings and the constructor's receiverType. A row click
 * opens ChatDetailFragment by one of three paths. Group and network dialogs on the QuickBlox
 * domain first run AsyncCheckGroupMember or AsyncCheckNetworkMember to confirm membership, and
 * other dialogs look up the partner with QBUsers.getUserByLogin. The click stores the entry, a new
 * fragment, a new Bundle and the room ids in adapter fields, and the login callback and the tasks'
 * onPostExecute read them back later.
 */
package com.BririVik.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.ChatDetailFragment;
import com.BririVik.model.SaysListModel;
import com.BririVik.utils.AppLog;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSCheckGroupMember;
import com.BririVik.webservice.WSCheckNetworkMember;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.QBUsers;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;

/**
 * Rows come from the list passed to the constructor, kept by reference and not copied, so getCount
 * and getItem always read the caller's current contents.
 */
public class ChatListAdapter extends BaseAdapter
{
	private Context               mContext;
	private LayoutInflater        mInflater;
	private ArrayList<SaysListModel> messageList;
	/**
	 * Both are read once, in the constructor. loginUserId is compared with sender ids to decide
	 * which side of a conversation is the logged-in user, and languageId is the key for every
	 * translated message shown.
	 */
	private String                loginUserId="",languageId="";
	/**
	 * Holds the entry of the most recent click. The login callback and both async tasks read this
	 * field when they finish, and do not capture their own copy, so they see whatever the latest
	 * click stored.
	 */
	private SaysListModel 		  saysListModel;
	/**
	 * The fragment instance created on a click, which gets the filled bundle as arguments only
	 * after the membership check or the user lookup succeeds.
	 */
	private Fragment              fragment;
	/**
	 * A new Bundle is made on each click, then filled by whichever of the three paths the clicked
	 * entry selects.
	 */
	private Bundle          	  bundle;
	private MainActivity          application;
	/**
	 * Shown before the QuickBlox user lookup and dismissed in both its success and error
	 * callbacks; the async tasks keep their own dialog.
	 */
	private ProgressDialog		  progressDialog;
	/**
	 * Drawable ids for the four chat-type badge icons, resolved by name from themeId when a row is
	 * first inflated.
	 */
	private int id_img_chat_user,id_img_chat_business,id_img_chat_network,id_img_chat_group;
	private int themeId;
	/**
	 * Picks the avatar layout in getView: 1 shows one typed avatar, while 2, 3 and 4 also fill the
	 * second image with a business, network or group thumbnail. Any other value leaves both images
	 * as the recycled row had them.
	 */
	private int 				  receiverType;
	/**
	 * The async tasks take no execute arguments, so the click writes the ids here and
	 * doInBackground reads them from these fields.
	 */
	private String 				networkId = "", roomId = "", groupId = "";

	/**
	 * The cast to MainActivity throws ClassCastException for any other Context. The user, language
	 * and theme preferences are read only here, so later changes to them are not seen by an
	 * existing adapter.
	 */
	public ChatListAdapter(Context context, ArrayList<SaysListModel> message, int receiverType)
	{
		mContext = context;
		messageList = message;
		mInflater = LayoutInflater.from(mContext);
		application = (MainActivity) mContext;
		loginUserId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
		languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
		themeId=Preferences.getPreference_int(mContext,mContext.getString(R.string.pref_key_theme_id));
		this.receiverType = receiverType;
	}

	@Override
	public int getCount()
	{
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
		// The position is returned as the id, so ids are not stable when entries are inserted or
		// removed.
		return position;
	}

	/**
	 * Binds one row. It reuses the holder on recycled views, then sets every text field, the badge
	 * and status icons, the message preview, the avatars, and a fresh click listener that captures
	 * this position.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder;
		final boolean isMsgOwner;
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
			holder.ivLastMsg = (ImageView) convertView.findViewById(R.id.iv_last_msg_row_chat_list);
			holder.ivMsgStatus = (ImageView) convertView.findViewById(R.id.iv_msg_status_row_chat_list);
			// getIdentifier looks up drawables named after the theme number in a fixed package and
			// returns 0 when no such drawable exists. These lookups run only on inflation, but
			// themeId never changes after construction, so the ids are the same for every row.
			id_img_chat_user=mContext.getResources().getIdentifier("@drawable/icon_chat_user_theme_"+themeId, null, "com.IBNISLAMIC");
			id_img_chat_business=mContext.getResources().getIdentifier("@drawable/icon_chat_business_theme_"+themeId, null, "com.IBNISLAMIC");
			id_img_chat_network=mContext.getResources().getIdentifier("@drawable/icon_chat_network_theme_"+themeId, null, "com.IBNISLAMIC");
			id_img_chat_group=mContext.getResources().getIdentifier("@drawable/icon_chat_group_theme_"+themeId, null, "com.IBNISLAMIC");
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}
		
		holder.tvTime.setText(messageList.get(position).getMessageDateTime());

		{
			// Ownership is a case-insensitive match of the logged-in id against the sender id. It
			// decides which party's name and image describe the other side of the chat.
			isMsgOwner = loginUserId.equalsIgnoreCase(messageList.get(position).getSenderID());
		}
		
		// The badge shows only when the count text is neither empty nor "0"; for example "3" shows
		// the badge with "3", and "0" hides it with GONE so it takes no space.
		if(messageList.get(position).getUnReadCount().compareTo("")!=0 && messageList.get(position).getUnReadCount().compareTo("0")!=0)
		{
			holder.tvUnReadCount.setVisibility(View.VISIBLE);
			holder.tvUnReadCount.setText(messageList.get(position).getUnReadCount());
		}
		else
		{
			holder.tvUnReadCount.setVisibility(View.GONE);
		}

		// Shows the other party: if the logged-in user sent the last message, the receiver's name,
		// otherwise the sender's.
		holder.tvUserName.setText(isMsgOwner ? messageList.get(position).getReceiverName() : messageList.get(position).getSenderName());

		// For chat_type_for_me "1", profile_ChatType picks the badge: "1" user, "2" business, "4"
		// group and "3" network icon, matching the drawable names resolved above.
		if(messageList.get(position).getChat_type_for_me().equalsIgnoreCase("1"))
		{
			if(messageList.get(position).getProfile_ChatType().equalsIgnoreCase("1"))
			{
				holder.ivIsAdmin.setVisibility(View.VISIBLE);
				holder.ivIsAdmin.setImageResource(id_img_chat_user);
			}
			else if(messageList.get(position).getProfile_ChatType().equalsIgnoreCase("2"))
			{
				holder.ivIsAdmin.setVisibility(View.VISIBLE);
				holder.ivIsAdmin.setImageResource(id_img_chat_business);
			}
			else if(messageList.get(position).getProfile_ChatType().equalsIgnoreCase("4"))
			{
				holder.ivIsAdmin.setVisibility(View.VISIBLE);
				holder.ivIsAdmin.setImageResource(id_img_chat_group);
			}
			else if(messageList.get(position).getProfile_ChatType().equalsIgnoreCase("3"))
			{
				holder.ivIsAdmin.setVisibility(View.VISIBLE);
				holder.ivIsAdmin.setImageResource(id_img_chat_network);
			}
		}
		// For type "4", a dialog id containing the QuickBlox domain marks a room dialog and gets
		// the group icon; any other dialog id gets the user icon.
		if(messageList.get(position).getChat_type_for_me().equalsIgnoreCase("4"))
		{
			if (messageList.get(position).getDialogId().contains("quickblox.com"))
			{
				holder.ivIsAdmin.setVisibility(View.VISIBLE);
				holder.ivIsAdmin.setImageResource(id_img_chat_group);
			}
			else
			{
				holder.ivIsAdmin.setVisibility(View.VISIBLE);
				holder.ivIsAdmin.setImageResource(id_img_chat_user);
			}
		}
		// For type "3", a QuickBlox-domain dialog gets the network icon; otherwise the badge is
		// hidden with INVISIBLE, which keeps its space in the layout.
		if(messageList.get(position).getChat_type_for_me().equalsIgnoreCase("3"))
		{
			if (messageList.get(position).getDialogId().contains("quickblox.com"))
			{
				holder.ivIsAdmin.setVisibility(View.VISIBLE);
				holder.ivIsAdmin.setImageResource(id_img_chat_network);
			}
			else
			{
				holder.ivIsAdmin.setVisibility(View.INVISIBLE);
			}
		}

		//show sent msg status
		if(messageList.get(position).getSenderID().compareTo(loginUserId)==0)
		{
			if(messageList.get(position).getChat_type_for_me().equalsIgnoreCase("1"))
			{
				holder.ivMsgStatus.setVisibility(View.VISIBLE);
			}

			if(messageList.get(position).getChat_type_for_me().equalsIgnoreCase("2"))
			{
				holder.ivMsgStatus.setVisibility(View.VISIBLE);
			}

			// Types "1" and "2" always show the status icon. Types "3" and "4" hide it for
			// QuickBlox-domain room dialogs and show it for other dialogs.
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

			// Status codes map to icons: "0" and "4" pending, "1" sent, "2" delivered, "3" read. A
			// null status skips the icon choice entirely.
			if(messageList.get(position).getMessageStatus()!=null)
			{
				if(messageList.get(position).getMessageStatus().compareTo("0")==0 || messageList.get(position).getMessageStatus().compareTo("4")==0)
				{
					holder.ivMsgStatus.setImageResource(R.drawable.ic_chat_msg_pending_icon);
				}

				if(messageList.get(position).getMessageStatus().compareTo("1")==0)
				{
					holder.ivMsgStatus.setImageResource(R.drawable.ic_chat_msg_sent_icon);
				}
				if(messageList.get(position).getMessageStatus().compareTo("2")==0)
				{
					holder.ivMsgStatus.setImageResource(R.drawable.ic_chat_msg_delivered_icon);
				}
				if(messageList.get(position).getMessageStatus().compareTo("3")==0)
				{
					holder.ivMsgStatus.setImageResource(R.drawable.ic_chat_msg_read_icon);
				}
			}
		}
		else
		{
			holder.ivMsgStatus.setVisibility(View.GONE);
		}

		// The stored message goes through CommonUtils.decodeStringToBase64, is lowercased and is
		// compared with four keywords. A message that decodes to "IMAGE" becomes "image", matches,
		// and shows the image icon in place of text.
		String lastMsg = CommonUtils.decodeStringToBase64(messageList.get(position).getSaysmessage());
		lastMsg = lastMsg.toLowerCase();
		if(lastMsg.compareTo("Image".toLowerCase()) == 0)
		{
			holder.tvMessage.setVisibility(View.GONE);
			holder.ivLastMsg.setVisibility(View.VISIBLE);
			holder.ivLastMsg.setImageResource(R.drawable.ic_chat_msg_image_icon);
		}
		else if (lastMsg.compareTo("Audio".toLowerCase())==0)
		{
			holder.tvMessage.setVisibility(View.GONE);
			holder.ivLastMsg.setVisibility(View.VISIBLE);
			holder.ivLastMsg.setImageResource(R.drawable.ic_chat_msg_audio_icon);
		}
		else if (lastMsg.compareTo("Video".toLowerCase())==0)
		{
			holder.tvMessage.setVisibility(View.GONE);
			holder.ivLastMsg.setVisibility(View.VISIBLE);
			holder.ivLastMsg.setImageResource(R.drawable.ic_chat_msg_video_icon);
		}
		else if (lastMsg.compareTo("Document".toLowerCase())==0)
		{
			holder.tvMessage.setVisibility(View.GONE);
			holder.ivLastMsg.setVisibility(View.VISIBLE);
			holder.ivLastMsg.setImageResource(R.drawable.ic_chat_msg_google_doc_icon);
		}
		else
		{
			holder.tvMessage.setVisibility(View.VISIBLE);
			// The message is decoded again rather than reusing lastMsg, so the preview keeps its
			// original capitalization.
			holder.tvMessage.setText(CommonUtils.decodeStringToBase64(messageList.get(position).getSaysmessage()));
			holder.ivLastMsg.setVisibility(View.GONE);
		}
		holder.tvCountry.setText(messageList.get(position).getCountry());
		// The id is shown with a fixed "ID: " prefix; for example an IBN id of 42 displays as "ID:
		// 42".
		holder.tvIBNId.setText("ID: " + messageList.get(position).getIbnID());
		
		/*Set Image For Others and me*/
		
		convertView.setId(position);
		SaysListModel users=messageList.get(position);
		String imagePath = "";
		// Room dialogs (chat_type "4" or "3" on the QuickBlox domain) always use the sender image.
		// Other chats use the other party's image: the receiver's when the user sent the message,
		// the sender's otherwise.
		if(users.getChat_type().equalsIgnoreCase("4") && users.getDialogId().contains("quickblox.com"))
		{
			imagePath = users.getSenderImag();
		}
		else if(users.getChat_type().equalsIgnoreCase("3") && users.getDialogId().contains("quickblox.com"))
		{
			imagePath = users.getSenderImag();
		}
		else
		{
			imagePath = isMsgOwner ? users.getReceiverImag() : users.getSenderImag();
		}
		// The chosen path is turned into its small-thumbnail form, with the size taken from the
		// thumb_small string resource.
		imagePath = CommonUtils.getThumbImg(imagePath,mContext.getString(R.string.thumb_small));
		
		//Set profile images depending on the receiver type
		if (receiverType == 1){
			holder.ivOther.setVisibility(View.GONE);
			if(users.getProfile_ReceivedType()!=null)
			{
				if(users.getProfile_ReceivedType().equalsIgnoreCase("1"))
				{
					
					// Both a null reference and the literal text "null" count as no image, and the
					// typed default picture is loaded instead.
					if (imagePath!=null && !imagePath.equals("null")) 
					{
						application.imageLoader.displayImage(imagePath, holder.ivUser, application.optionsPerson);
						// The view's tag records the receiver id for persons; the business,
						// network and group branches store chat_type_id instead.
						holder.ivUser.setTag(users.getReceiverId());
					}
					else
					{
						  application.imageLoader.displayImage("http://images.example/default/default_person_image.png", holder.ivUser, application.optionsPerson);
					}
				}
				else if(users.getProfile_ReceivedType().equalsIgnoreCase("2"))
				{
					if (imagePath!=null && !imagePath.equals("null")) 
					{
						application.imageLoader.displayImage(imagePath, holder.ivUser, application.optionsBusiness);
						holder.ivUser.setTag(users.getChat_type_id());
					}
					else
					{
						  application.imageLoader.displayImage("http://images.example/default/default-bizlogo-darker.png", holder.ivUser, application.optionsBusiness);
					}
				}
				else if(users.getProfile_ReceivedType().equalsIgnoreCase("3"))
				{
					if (imagePath!=null && !imagePath.equals("null")) 
					{
						application.imageLoader.displayImage(imagePath, holder.ivUser, application.optionsNetwork);
						holder.ivUser.setTag(users.getChat_type_id());
					}
					else
					{
						  application.imageLoader.displayImage("http://images.example/default/default-clublogo-darker.png", holder.ivUser, application.optionsNetwork);
					}
				}
				else if(users.getProfile_ReceivedType().equalsIgnoreCase("4"))
				{
					if (imagePath!=null && !imagePath.equals("null")) 
					{
						application.imageLoader.displayImage(imagePath, holder.ivUser, application.optionsGroup);
						holder.ivUser.setTag(users.getChat_type_id());
					}
					else
					{
						application.imageLoader.displayImage("http://images.example/default/default-group-darker.png", holder.ivUser, application.optionsGroup);
					}
				}
			}
		}
		else if (receiverType == 2){
			// Layout 2: ivUser gets the other party's avatar with person options, and ivOther gets
			// a business logo.
			if (imagePath!=null && !imagePath.equals("null")) application.imageLoader.displayImage(imagePath, holder.ivUser, application.optionsPerson);
			else application.imageLoader.displayImage("http://images.example/default/default_person_image.png", holder.ivUser, application.optionsPerson);
			
			
	        holder.ivOther.setVisibility(View.VISIBLE);
			// ivOther shows the user's own side: the sender image when the user sent the message,
			// the receiver image otherwise. For example, if the logged-in user sent it, their own
			// sender image appears here.
			String imgThumb = isMsgOwner ? users.getSenderImag() : users.getReceiverImag();
			imgThumb = CommonUtils.getThumbImg(imgThumb,mContext.getString(R.string.thumb_small));
			if (imgThumb !=null && !imgThumb.equals("null")) application.imageLoader.displayImage(imgThumb, holder.ivOther, application.optionsBusiness);
			else application.imageLoader.displayImage("http://images.example/default/default-bizlogo-darker.png", holder.ivOther, application.optionsBusiness);
		
		}
		else if (receiverType == 3){
			// Layout 3: QuickBlox-domain dialogs load ivUser with business options and default
			// logo; other dialogs use person options.
			if (users.getDialogId().contains("quickblox.com"))
			{
				if (imagePath!=null && !imagePath.equals("null")) application.imageLoader.displayImage(imagePath, holder.ivUser, application.optionsBusiness);
				else application.imageLoader.displayImage("http://images.example/default/default-bizlogo-darker.png", holder.ivUser, application.optionsBusiness);
			}
			else
			{
				if (imagePath!=null && !imagePath.equals("null")) application.imageLoader.displayImage(imagePath, holder.ivUser, application.optionsPerson);
				else application.imageLoader.displayImage("http://images.example/default/default_person_image.png", holder.ivUser, application.optionsPerson);
			}
				
			
			holder.ivOther.setVisibility(View.VISIBLE);
			// For QuickBlox-domain dialogs ivOther always takes the receiver image. Otherwise it
			// follows the same own-side rule as layout 2, but with network options and default.
			if (users.getDialogId().contains("quickblox.com"))
			{
				String imgThumb = users.getReceiverImag();
				imgThumb = CommonUtils.getThumbImg(imgThumb,mContext.getString(R.string.thumb_small));
				if (imgThumb !=null && !imgThumb.equals("null")) application.imageLoader.displayImage(imgThumb, holder.ivOther, application.optionsNetwork);
				else application.imageLoader.displayImage("http://images.example/default/default-clublogo-darker.png", holder.ivOther, application.optionsNetwork);

			}
			else
			{
				String imgThumb = isMsgOwner ? users.getSenderImag() : users.getReceiverImag();
				imgThumb = CommonUtils.getThumbImg(imgThumb,mContext.getString(R.string.thumb_small));
				if (imgThumb !=null && !imgThumb.equals("null")) application.imageLoader.displayImage(imgThumb, holder.ivOther, application.optionsNetwork);
				else application.imageLoader.displayImage("http://images.example/default/default-clublogo-darker.png", holder.ivOther, application.optionsNetwork);
			}
		}
		else if (receiverType == 4){
			// Layout 4: ivUser is a person avatar, and ivOther a group thumbnail with group
			// options.
			if (imagePath!=null && !imagePath.equals("null")) application.imageLoader.displayImage(imagePath, holder.ivUser, application.optionsPerson);
			else application.imageLoader.displayImage("http://images.example/default/default_person_image.png", holder.ivUser, application.optionsPerson);
			

	        holder.ivOther.setVisibility(View.VISIBLE);
	        String imgThumb;
	        // QuickBlox group dialogs show the receiver image, the group itself, in ivOther; other
	        // chats use the user's own side.
	        if( users.getChat_type().equalsIgnoreCase(String.valueOf(4)) && users.getDialogId().contains("quickblox.com") )
	        {
	        	imgThumb = users.getReceiverImag();
	        }
	        else
	        {
	        	imgThumb = isMsgOwner ? users.getSenderImag() : users.getReceiverImag();
	        }
			imgThumb = CommonUtils.getThumbImg(imgThumb,mContext.getString(R.string.thumb_small));
			if (imgThumb !=null && !imgThumb.equals("null")) application.imageLoader.displayImage(imgThumb, holder.ivOther, application.optionsGroup);
			else application.imageLoader.displayImage("http://images.example/default/default-group-darker.png", holder.ivOther, application.optionsGroup);
			
	       
           
		}
		// A new listener replaces the old one on every bind, so a recycled view always opens the
		// entry at its current position.
		convertView.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The click does anything only when both CommonUtils checks return true; otherwise
				// it is ignored without feedback.
				if(CommonUtils.isClickEnable())
				{
					if (CommonUtils.checkOfflineActions(mContext))
					{
						// These fields are stored before any path starts, because the asynchronous
						// completions below read them instead of local copies.
						saysListModel = messageList.get(position);
						fragment = new ChatDetailFragment();
						bundle = new Bundle();

						// The path depends on chat_type and the dialog id: QuickBlox group rooms
						// are checked by room id, QuickBlox network rooms by network id and room
						// id, and every other chat by looking up the partner's QuickBlox login.
						if (saysListModel.getChat_type().equals(String.valueOf(4)) && saysListModel.getDialogId().contains("quickblox.com"))
						{
							roomId = saysListModel.getDialogId();
							new AsyncCheckGroupMember().execute();
						}
						else if(saysListModel.getChat_type().equals(String.valueOf(3)) && saysListModel.getDialogId().contains("quickblox.com"))
						{
							// For network rooms the entry's receiver id is sent as the network id.
							networkId = saysListModel.getReceiverId();
							roomId = saysListModel.getDialogId();
							new AsyncCheckNetworkMember().execute();
						}
						else
						{
							// The lookup uses the other party's id as a QuickBlox login. For
							// example, if the logged-in id matches the sender id, the receiver id
							// is looked up.
							final String loginId;
							if(loginUserId.equalsIgnoreCase(saysListModel.getSenderID()))
							{
								loginId = saysListModel.getReceiverId();
							}
							else
							{
								loginId = saysListModel.getSenderID();
							}
							// A blocking dialog covers the asynchronous lookup; both callbacks
							// below dismiss it before doing anything else.
							progressDialog = ProgressDialog.show(mContext, "", true, false, null);
							//look up the chat partner's QuickBlox user
							QBUsers.getUserByLogin(loginId, new QBEntityCallback<QBUser>() {
								@Override
								public void onSuccess(QBUser qbUserLogin, Bundle args) {

									if (progressDialog != null && progressDialog.isShowing())
									{
										progressDialog.dismiss();
									}

									// Set First Person detail
									bundle.putBoolean(mContext.getString(R.string.param_is_pure_group_chat), false);
									bundle.putString(mContext.getString(R.string.profile_SendBy), saysListModel.profile_SendBy);
									bundle.putString(mContext.getString(R.string.profile_SenderType), saysListModel.profile_SenderType);
									bundle.putString(mContext.getString(R.string.profile_ReceivedBy), saysListModel.profile_ReceivedBy);
									bundle.putString(mContext.getString(R.string.profile_ReceivedType), saysListModel.profile_ReceivedType);
									final boolean isMsgOwner = loginUserId.equalsIgnoreCase(saysListModel.getSenderID());

									// If the user sent the entry, the ids, names and images keep
									// their roles. Otherwise they are swapped, so the entry's
									// sender is passed as receiver and its receiver as sender.
									if (isMsgOwner) {
										bundle.putString(mContext.getString(R.string.param_receiverId), saysListModel.getReceiverId());
										bundle.putString(mContext.getString(R.string.param_sendBy), saysListModel.getSenderID());
										bundle.putString(mContext.getString(R.string.param_receiver_name), saysListModel.getReceiverName());
										bundle.putString(mContext.getString(R.string.param_receiver_image_path), saysListModel.getReceiverImag());
										bundle.putString(mContext.getString(R.string.param_sender_name), saysListModel.getSenderName());
										bundle.putString(mContext.getString(R.string.param_sender_image_path), saysListModel.getSenderImag());
										// Admin is false only for the text "false" in any case;
										// any other value, including an empty string, gives true.
										bundle.putBoolean(mContext.getString(R.string.param_is_admin), saysListModel.getIs_admin().equalsIgnoreCase("false") ? false : true);
									} else {
										bundle.putString(mContext.getString(R.string.param_receiverId), saysListModel.getSenderID());
										bundle.putString(mContext.getString(R.string.param_sendBy), saysListModel.getReceiverId());
										bundle.putString(mContext.getString(R.string.param_receiver_name), saysListModel.getSenderName());
										bundle.putString(mContext.getString(R.string.param_receiver_image_path), saysListModel.getSenderImag());
										bundle.putString(mContext.getString(R.string.param_sender_name), saysListModel.getReceiverName());
										bundle.putString(mContext.getString(R.string.param_sender_image_path), saysListModel.getReceiverImag());
										bundle.putBoolean(mContext.getString(R.string.param_is_admin), saysListModel.getIs_admin().equalsIgnoreCase("false") ? false : true);
									}
									bundle.putString(mContext.getString(R.string.param_displaySenderType), saysListModel.getDisplaySenderType());
									bundle.putString(mContext.getString(R.string.param_displayReceivedType), saysListModel.getDisplayReceiverType());
									bundle.putString(mContext.getString(R.string.profile_ChatType),saysListModel.profile_ChatType);

									// The jabber id must be numeric text: Integer.parseInt throws
									// NumberFormatException on anything else, including an empty
									// string.
									bundle.putInt(mContext.getString(R.string.param_jabber_id), Integer.parseInt(saysListModel.getJabber_user_id()));
									bundle.putString(mContext.getString(R.string.param_senderType), saysListModel.getSenderType());
									bundle.putString(mContext.getString(R.string.param_receivedType), saysListModel.getReceivedType());
									bundle.putString(mContext.getString(R.string.param_country), saysListModel.getCountry());
									bundle.putString(mContext.getString(R.string.param_ibnId), saysListModel.getIbnID());
									bundle.putString(mContext.getString(R.string.param_dialog_id), saysListModel.getDialogId());
									bundle.putString(mContext.getString(R.string.param_chat_type_id), saysListModel.getChat_type_id());
									bundle.putString(mContext.getString(R.string.param_admin_id), saysListModel.getAdminId());
									AppLog.e("Passing_data", bundle.toString());
									fragment.setArguments(bundle);
									// The back-stack name is the class name of this anonymous
									// callback. Using add instead of replace keeps the list
									// fragment underneath, and addToBackStack lets Back return to
									// the list.
									final String backStateName = this.getClass().getName();
									FragmentManager fragmentManager = application.getSupportFragmentManager();
									FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
									fragmentTransaction.add(R.id.container_body, fragment);
									fragmentTransaction.addToBackStack(backStateName);
									fragmentTransaction.commit();
								}

								@Override
								public void onError(QBResponseException errors) {
									if (progressDialog != null && progressDialog.isShowing())
									{
										progressDialog.dismiss();
									}
									CommonUtils.dialogWithOk(mContext,application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_server_error)),application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
								}
							});
						}
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * Caches the row's child views on first inflation, so recycled rows skip every findViewById
	 * call.
	 */
	private class ViewHolder
	{
		private ImageView ivUser,ivOther,ivLastMsg,ivIsAdmin,ivMsgStatus;
		private TextView tvTime,tvMessage,tvCountry,tvIBNId,tvUserName,tvUnReadCount;
	}

	/*
	 * ############# Async AsyncCheckGroupMember Class ################################
	 */
	private class AsyncCheckGroupMember extends AsyncTask<String, Void, Integer>
	{
		/**
		 * This dialog belongs to the task and is separate from the adapter's progressDialog field.
		 */
		private ProgressDialog progressDialog;
		private WSCheckGroupMember wsCheckGroupMember;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the blocking dialog is visible while
			// the request is in flight.
			progressDialog = ProgressDialog.show(mContext, "", true, false, null);
		}

		@Override
		protected Integer doInBackground(String... params)
		{
			// The web service object is kept in a field because onPostExecute reads its dialog id
			// and message after the background call returns.
			wsCheckGroupMember = new WSCheckGroupMember(mContext);
			// roomId is read from the adapter field when the task runs, which is the value the
			// click set just before execute.
			return wsCheckGroupMember.executeWebservice(roomId);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}

			// The returned code is compared with the Const values. A code matching none of the
			// four branches dismisses the dialog and shows nothing.
			if (result == Const.RESULT_SUCCESS)
			{
				// A successful call with an empty dialog id means the user is not a member, so
				// only a translated toast is shown.
				if (wsCheckGroupMember.getDialogId().equalsIgnoreCase(""))
				{
					Toast.makeText(mContext,application.dbTableLangTranslation.getTranslateWord(languageId, "You are not part of this group"), Toast.LENGTH_SHORT).show();
				}
				else
				{
					// Membership is confirmed, so the bundle describes a pure group chat. The
					// group appears as receiver, and both display types are fixed to "group"
					// instead of the sender/receiver swap used for direct chats.
					bundle.putBoolean(mContext.getString(R.string.param_is_pure_group_chat), true);
					bundle.putString(mContext.getString(R.string.param_receiverId),saysListModel.getReceiverId());
					bundle.putString(mContext.getString(R.string.param_receiver_name),saysListModel.getReceiverName());
					bundle.putString(mContext.getString(R.string.param_receiver_image_path),saysListModel.getReceiverImag());
					bundle.putString(mContext.getString(R.string.param_displaySenderType),"group");
					bundle.putString(mContext.getString(R.string.param_displayReceivedType),"group");
					bundle.putInt(mContext.getString(R.string.param_jabber_id), Integer.parseInt(saysListModel.getJabber_user_id()));

					bundle.putString(mContext.getString(R.string.param_senderType), saysListModel.getSenderType());
					bundle.putString(mContext.getString(R.string.param_receivedType), saysListModel.getReceivedType());
					bundle.putString(mContext.getString(R.string.param_country), saysListModel.getCountry());
					bundle.putString(mContext.getString(R.string.param_ibnId), saysListModel.getIbnID());
					bundle.putString(mContext.getString(R.string.param_dialog_id), saysListModel.getDialogId());
					bundle.putString(mContext.getString(R.string.param_chat_type_id), saysListModel.getChat_type_id());
					bundle.putString(mContext.getString(R.string.param_admin_id), saysListModel.getAdminId());

					bundle.putString(mContext.getString(R.string.profile_SendBy),saysListModel.profile_SendBy);
					bundle.putString(mContext.getString(R.string.profile_SenderType),saysListModel.profile_SenderType);
					bundle.putString(mContext.getString(R.string.profile_ReceivedBy),saysListModel.profile_ReceivedBy);
					bundle.putString(mContext.getString(R.string.profile_ReceivedType),saysListModel.profile_ReceivedType);
					bundle.putString(mContext.getString(R.string.profile_ChatType),saysListModel.profile_ChatType);
					AppLog.e("Passing_data", bundle.toString());
					fragment.setArguments(bundle);
					// This back-stack name is the task's class name, so it differs from the name
					// used by the direct-chat path.
					final String backStateName = this.getClass().getName();
					FragmentManager fragmentManager = application.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.add(R.id.container_body, fragment);
					fragmentTransaction.addToBackStack(backStateName);
					fragmentTransaction.commit();
				}
			}
			else if (result == Const.RESULT_FAIL)
			{         
				// The service's own message is translated and shown when it reports a plain
				// failure.
				CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsCheckGroupMember.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
	        }
	        else if (result == Const.AUTH_FAIL)
	        {   
	        	((MainActivity) mContext).dialogAuthenticationFail(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsCheckGroupMember.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
	        }
	        else if (result == Const.SERVER_EXCEPTION)
	        {
	        	// A server exception shows the generic translated server-error alert instead of
	        	// the service message.
	        	CommonUtils.dialogWithOk(mContext,application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_server_error)),application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
	        }
		}
	}

	/*
	 * ############# Async AsyncCheckNetworkMember Class ################################
	 */
	private class AsyncCheckNetworkMember extends AsyncTask<String, Void, Integer>
	{
		/**
		 * Mirrors AsyncCheckGroupMember, but checks network membership and takes the sender
		 * identity from the business the service returns.
		 */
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
			// Both networkId and roomId come from the adapter fields written by the click that
			// started this task.
			return wsCheckNetworkMember.executeWebservice(networkId, roomId);
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			super.onPostExecute(result);
			
			if (progressDialog != null && progressDialog.isShowing())
			{
				progressDialog.dismiss();
			}

			if (result == Const.RESULT_SUCCESS)
			{
				// An empty dialog id from a successful call means the user is not in this network,
				// shown as a translated toast.
				if (wsCheckNetworkMember.getDialogId().equalsIgnoreCase(""))
				{
					Toast.makeText(mContext,application.dbTableLangTranslation.getTranslateWord(languageId, "You are not part of this Network"), Toast.LENGTH_SHORT).show();
				}
				else
				{
					bundle.putBoolean(mContext.getString(R.string.param_is_pure_group_chat), true);
					bundle.putString(mContext.getString(R.string.param_receiverId),saysListModel.getReceiverId());
					bundle.putString(mContext.getString(R.string.param_receiver_name),saysListModel.getReceiverName());
					bundle.putString(mContext.getString(R.string.param_receiver_image_path),saysListModel.getReceiverImag());
					bundle.putString(mContext.getString(R.string.param_displaySenderType),"network");
					bundle.putString(mContext.getString(R.string.param_displayReceivedType),"network");
					bundle.putInt(mContext.getString(R.string.param_jabber_id), Integer.parseInt(saysListModel.getJabber_user_id()));

					// The sender is presented as a business: the type is fixed to "enterprise",
					// the profile sender type to "2", and the id, name and image come from the
					// service response.
					bundle.putString(mContext.getString(R.string.param_senderType),"enterprise");
					bundle.putString(mContext.getString(R.string.param_receivedType),saysListModel.getReceivedType());
					bundle.putString(mContext.getString(R.string.param_country),saysListModel.getCountry());
					bundle.putString(mContext.getString(R.string.param_ibnId),saysListModel.getIbnID());
					bundle.putString(mContext.getString(R.string.param_dialog_id), saysListModel.getDialogId());
					bundle.putString(mContext.getString(R.string.param_chat_type_id), saysListModel.getChat_type_id());
					bundle.putString(mContext.getString(R.string.param_admin_id), saysListModel.getAdminId());

					bundle.putString(mContext.getString(R.string.profile_SendBy),wsCheckNetworkMember.getBusinessId());
					bundle.putString(mContext.getString(R.string.profile_SenderType),"2");
					bundle.putString(mContext.getString(R.string.profile_ReceivedBy),saysListModel.profile_ReceivedBy);
					bundle.putString(mContext.getString(R.string.profile_ReceivedType),saysListModel.profile_ReceivedType);
					bundle.putString(mContext.getString(R.string.profile_ChatType),saysListModel.profile_ChatType);
					bundle.putString(mContext.getString(R.string.param_sender_image_path),wsCheckNetworkMember.getBusinessImagePath());
					bundle.putString(mContext.getString(R.string.param_sender_name),wsCheckNetworkMember.getBusinessName());
					// sendBy is read again from preferences under the same key the constructor
					// used for loginUserId.
					bundle.putString(mContext.getString(R.string.param_sendBy), Preferences.getPreference(mContext,
							mContext.getString(R.string.pref_key_userId)));

					// These plain-string keys carry the network chat's business sender and the
					// individual counterpart, separately from the resource-named keys above.
					bundle.putString("chat_sender_Id",wsCheckNetworkMember.getBusinessId());
					// If the user sent the entry, the counterpart comes from the entry's
					// chat_receiver fields. Otherwise it comes from the entry's sender id,
					// country, IBN id, image and name.
					if(saysListModel.getSenderID().compareTo(loginUserId)==0)
					{
						bundle.putString("chat_receiver_Id",saysListModel.getChat_receiver_Id());
						bundle.putString("chat_receiver_country",saysListModel.getChat_receiver_country());
						bundle.putString("chat_receiver_ibnId",saysListModel.getChat_receiver_ibnId());
						bundle.putString("chat_receiver_imagepath",saysListModel.getChat_receiver_imagePath());
						bundle.putString("chat_receiver_name",saysListModel.getChat_receiver_name());
					}
					else
					{
						bundle.putString("chat_receiver_Id",saysListModel.getChat_sender_Id());
						bundle.putString("chat_receiver_country",saysListModel.getCountry());
						bundle.putString("chat_receiver_ibnId",saysListModel.getIbnID());
						bundle.putString("chat_receiver_imagepath",saysListModel.getSenderImag());
						bundle.putString("chat_receiver_name",saysListModel.getSenderName());
					}

					// The fragment is added on top of the list and pushed onto the back stack, the
					// same as in the other two paths.
					fragment.setArguments(bundle);
					final String backStateName = this.getClass().getName();
					FragmentManager fragmentManager = application.getSupportFragmentManager();
					FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
					fragmentTransaction.add(R.id.container_body, fragment);
					fragmentTransaction.addToBackStack(backStateName);
					fragmentTransaction.commit();
				}
			}
			else if (result == Const.RESULT_FAIL)
			{         
				CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsCheckNetworkMember.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
	        }
	        else if (result == Const.AUTH_FAIL)
	        {   
	        	((MainActivity) mContext).dialogAuthenticationFail(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsCheckNetworkMember.getMessage()), application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
	        }
	        else if (result == Const.SERVER_EXCEPTION)
	        {
	        	CommonUtils.dialogWithOk(mContext,application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.alert_server_error)),application.dbTableLangTranslation.getTranslateWord(languageId,mContext.getString(R.string.ok)));
	        }
		}
	}
}
