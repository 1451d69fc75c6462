/*
 * Fills each row of a network list from a NetworkModel and wires the row's taps to screens of the
 * host MainActivity. getView inflates or recycles a row through ViewHolder and writes the name,
 * country, ID label, member count, notification badge and up to five member avatars parsed from a
 * JSON string. It then installs fresh click handlers that capture that row's model and position.
 * Most taps push a fragment onto R.id.container_body with a back-stack entry and record the row in
 * Global.networkLastPost, and the gallery taps fall back to locally stored data when offline. The
 * delete dialog runs AsyncDeleteNetwork, which asks the RefreshListener to reload on success,
 * while cancelling closes the swipe through that same listener cast to SwipeListener.
 */
package com.BririVik.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.BririVik.FullScreenImageActivity;
import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.ChatDetailFragment;
import com.BririVik.fragment.NetworkGalleryFragment;
import com.BririVik.fragment.NetworkMembersFragment;
import com.BririVik.fragment.OtherNotificationsFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.listener.SwipeListener;
import com.BririVik.model.GalleryDetailModel;
import com.BririVik.model.NetworkModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSDeleteNetwork;
import com.BririVik.webservice.WSGetGalleryDetail;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list given to the constructor is stored as is, not copied, so getCount and getItem reflect
 * later changes made to that same list object; the list view still needs notifyDataSetChanged
 * before it redraws those changes.
 */
public class NetworkListAdapter extends BaseAdapter {

    /**
     * Used for inflation, resources, preferences and starting activities; the constructor casts
     * this same object to MainActivity.
     */
    private Context mContext;

    private LayoutInflater mInflater;
    private ArrayList<NetworkModel> networkList;

    /**
     * Same object as mContext, typed as MainActivity to reach its image loader, display options,
     * translation table, gallery tables and support fragment manager.
     */
    private MainActivity application;

    /**
     * Compared with the network owner id in getView to decide whether to load the owner avatar;
     * nothing in this class assigns it after initialisation, so that check compares against the
     * empty string.
     */
    private String userId = "";
    /**
     * True for networks the user has joined, false for the user's own list; it swaps the owner
     * avatar for the QR code in each row and is passed on to the notification and members screens.
     */
    private boolean isJoinedNetworkList = false;

    /**
     * Told to reload after a successful delete; the constructor also casts this same object to
     * SwipeListener, so it must implement both interfaces.
     */
    private RefreshListener refreshListener;

    /**
     * Language key used for every translated label through dbTableLangTranslation; read once from
     * preferences in the constructor.
     */
    private String languageId = "";
    /**
     * themeId is the name suffix that picks which themed drawables the row icons use; themeColor
     * tints the buttons of the delete confirmation dialog.
     */
    private int themeId, themeColor;

    /**
     * Logged-in user id, compared with a gallery owner id in AsyncGetUserGalleryDetail to choose
     * the enterprise chat path.
     */
    private String loginUserId = "";
    /**
     * The refresh listener viewed as a SwipeListener; its onCloseSwipe runs when a delete is
     * cancelled or the block dialog's OK is tapped.
     */
    private SwipeListener mSwipeListener;
    /**
     * Shared across getView calls and replaced for each row.
     */
    private ArrayList<String> memberList;


    /**
     * Casts context to MainActivity and refreshListener to SwipeListener, so passing any other
     * types fails here with ClassCastException rather than later. The preferences are read once,
     * so a theme or language change after construction does not reach rows built by this adapter.
     */
    public NetworkListAdapter(Activity context, RefreshListener refreshListener, ArrayList<NetworkModel> list, boolean isJoinedNetwork) {
        this.mContext = context;
        this.refreshListener = refreshListener;
        this.networkList = list;
        mInflater = LayoutInflater.from(mContext);
        isJoinedNetworkList = isJoinedNetwork;
        application = (MainActivity) mContext;
        mSwipeListener = (SwipeListener) refreshListener;
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
        loginUserId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
    }

    @Override
    public int getCount() {
        // Size of the backing list at call time; an empty list gives zero rows and getView is not
        // called.
        return networkList.size();
    }

    @Override
    public Object getItem(int position) {
        return networkList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an item's id changes when rows before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Deletable networks are type 0 and the rest type 1; with getViewTypeCount returning 2,
        // ListView only hands getView a recycled row of the same type. Both types inflate the same
        // layout here.
        NetworkModel nModel = (NetworkModel) getItem(position);
        return (nModel.isCanDelete()) ? 0 : 1;
    }

    @Override
    public int getViewTypeCount() {
        // Must be greater than the highest value getItemViewType returns, since ListView keeps one
        // recycle bin per type and indexes the bins by type.
        return 2;
    }

    /**
     * Binds one row: reuse or inflate, fill the text and images, parse the member avatars, then
     * replace every click handler. Each visibility choice sets both sides of a pair, which keeps a
     * recycled row from showing the previous network's state.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and its
        // child lookups are cached in a ViewHolder stored as the tag; otherwise the cached holder
        // is read back from the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.row_network_list, null);

            holder = new ViewHolder();

            holder.tvNetworkName = (TextView) convertView.findViewById(R.id.tv_network_name_row_network_list);
            holder.tvLocation = (TextView) convertView.findViewById(R.id.tv_location_row_network_list);
            holder.tvIbnId = (TextView) convertView.findViewById(R.id.tv_ibn_id_row_network_list);
            holder.tvMemberCount = (TextView) convertView.findViewById(R.id.tv_network_member_count_row_network_list);
            holder.tvNotificationCount = (TextView) convertView.findViewById(R.id.tv_notification_row_network_list);
            holder.ivMain = (ImageView) convertView.findViewById(R.id.iv_main_row_network_list);
            holder.ivChat = (ImageView) convertView.findViewById(R.id.iv_chat_row_network_list);
            holder.ivOwner = (ImageView) convertView.findViewById(R.id.img_owner_row_network_list);
            holder.ivDelete = (ImageView) convertView.findViewById(R.id.img_del_row_network_list);
            holder.ivQrCode = (ImageView) convertView.findViewById(R.id.img_qrcode_row_network_list);
            holder.ivMemberCount = (ImageView) convertView.findViewById(R.id.iv_network_member_count_row_network_list);

            holder.ivImage1 = (ImageView) convertView.findViewById(R.id.img_user1_row_network_list);
            holder.ivImage2 = (ImageView) convertView.findViewById(R.id.img_user2_row_network_list);
            holder.ivImage3 = (ImageView) convertView.findViewById(R.id.img_user3_row_network_list);
            holder.ivImage4 = (ImageView) convertView.findViewById(R.id.img_user4_row_network_list);
            holder.ivImage5 = (ImageView) convertView.findViewById(R.id.img_user5_row_network_list);

            // Resolves themed drawables by name at runtime, e.g. themeId 3 gives
            // icon_says_theme_3; getIdentifier returns 0 when no drawable with that name exists in
            // the named package. This runs only on inflation, which is enough because themeId does
            // not change during the adapter's lifetime.
            int id_img_icon_chat = mContext.getResources().getIdentifier("@drawable/icon_says_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_ic_cross = mContext.getResources().getIdentifier("@drawable/icon_block_delete_theme_" + themeId, null, "com.IBNISLAMIC");
            int id_img_chat_business = mContext.getResources().getIdentifier("@drawable/icon_chat_business_theme_" + themeId, null, "com.IBNISLAMIC");

            holder.ivMemberCount.setImageResource(id_img_chat_business);
            holder.ivChat.setImageResource(id_img_icon_chat);
            holder.ivDelete.setImageResource(id_img_ic_cross);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Final so that the click handlers created below capture this row's model.
        final NetworkModel model = networkList.get(position);

        // Joined networks show the owner avatar and hide the QR code, and the user's own networks
        // do the opposite; both branches set both views because the row may be recycled from the
        // other case.
        if (isJoinedNetworkList) {
            holder.ivOwner.setVisibility(View.VISIBLE);
            holder.ivQrCode.setVisibility(View.GONE);
        } else {
            holder.ivOwner.setVisibility(View.GONE);
            holder.ivQrCode.setVisibility(View.VISIBLE);
        }

        holder.tvNetworkName.setText(model.getNetworkName());
        // Shown in brackets with a trailing space, e.g. a member count of 12 becomes "(12) ".
        holder.tvMemberCount.setText("(" + model.getMemberCount() + ") ");
        // Each bind re-tags the views with the current club id, and the owner avatar with the
        // owner id, so a recycled view does not carry the id of the row it showed before.
        holder.tvMemberCount.setTag(model.getClubId());

        holder.tvLocation.setText(model.getCountry());
        // The translated "ID:" label is joined to the network's id with a space, e.g. a
        // translation of "ID:" and id 4711 give "ID: 4711".
        holder.tvIbnId.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "ID:") + " " + model.getNetworkIBNId());

        holder.ivMain.setTag(model.getClubId());
        holder.ivChat.setTag(model.getClubId());
        holder.tvNetworkName.setTag(model.getClubId());
        holder.ivOwner.setTag(model.getNetworkOwnerId());
        // Made visible here but set to GONE again further down before the method returns, so the
        // chat icon ends up hidden.
        holder.ivChat.setVisibility(View.VISIBLE);

        // Loads the owner avatar unless the owner id equals userId ignoring case, and a null owner
        // id also loads it. With userId empty, an owner id of "" skips the load.
        if (model.getNetworkOwnerId() == null || !model.getNetworkOwnerId().equalsIgnoreCase(userId)) {
            // A null or empty user image path loads the default person picture instead.
            if (model.getUserImage() != null && model.getUserImage().compareTo("") != 0) {
                application.imageLoader.displayImage(model.getUserImage(), holder.ivOwner, application.optionsPerson);
            } else {
                application.imageLoader.displayImage("http://upload.network-app.example/default/default_person_image.png", holder.ivOwner, application.optionsPerson);
            }
        }

        // Center-crop is set on every bind, before the network image is requested.
        holder.ivMain.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The network image is requested as the small thumbnail variant built by
        // CommonUtils.getThumbImg; a null or empty path loads the default club logo.
        if (model.getImagePath() != null && model.getImagePath().compareTo("") != 0) {
            application.imageLoader.displayImage(CommonUtils.getThumbImg(model.getImagePath(), mContext.getString(R.string.thumb_small)), holder.ivMain, application.optionsNetwork);
        } else {
            application.imageLoader.displayImage("http://upload.network-app.example/default/default-clublogo-darker.png", holder.ivMain, application.optionsNetwork);
        }



        // The badge shows only for a count other than "" and "0". Counts above 999 read "(999+)",
        // so "1500" gives "(999+)" while "42" is shown as "42"; the text must be a decimal integer
        // for parseInt.
        if (model.getNotificationsCount().compareTo("") != 0 && model.getNotificationsCount().compareTo("0") != 0) {
            holder.tvNotificationCount.setVisibility(View.VISIBLE);
            if (Integer.parseInt(model.getNotificationsCount())>999){
                holder.tvNotificationCount.setText("(999+)");
            } else {
                holder.tvNotificationCount.setText(model.getNotificationsCount());
            }
            // The row position is written as the tag only while the badge is visible.
            holder.tvNotificationCount.setTag(position);
        } else {
            holder.tvNotificationCount.setVisibility(View.GONE);
        }

        // members image
        JSONArray imageArray = null;
        // Each row starts with an empty list, so a missing, unparsable or literal "null" member
        // string leaves no avatars; the previous row's list is discarded.
        memberList = new ArrayList<>();
        try {
            // The text "null" is treated like a real null and is not parsed.
            if (model.getActiveMembers()!=null && !model.getActiveMembers().equals("null")) {
                // A JSONException here is logged and leaves imageArray null, so the row shows no
                // member avatars.
                imageArray = new JSONArray(model.getActiveMembers());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (imageArray !=null) {
            memberList = new ArrayList<>();
            for (int j = 0; j < imageArray.length(); j++) {
                try {
                    // Takes each member's profileImage field; an element that isn't an object or
                    // lacks the field is logged and skipped, so memberList can be shorter than the
                    // array, e.g. 6 elements with one bad entry give 5 URLs.
                    memberList.add(imageArray.getJSONObject(j).getString("profileImage"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // YouTube links are loaded as they are; other images use the small thumbnail
        if (memberList!=null){
            // Slots 1 to 5 are filled in order from the first entries, and each slot past the
            // member count is set INVISIBLE, which keeps its space in the layout unlike GONE. For
            // 3 members slots 1 to 3 load images and 4 and 5 are hidden.
            int totalMember = memberList.size();
            if (totalMember==0){
                holder.ivImage1.setVisibility(View.INVISIBLE);
                holder.ivImage2.setVisibility(View.INVISIBLE);
                holder.ivImage3.setVisibility(View.INVISIBLE);
                holder.ivImage4.setVisibility(View.INVISIBLE);
                holder.ivImage5.setVisibility(View.INVISIBLE);
            } else  if (totalMember==1){
                holder.ivImage1.setVisibility(View.VISIBLE);
                // A URL containing youtube or youtu.be goes to the loader unchanged, and any other
                // path is turned into its small thumbnail first; the same rule repeats for every
                // slot below.
                if (memberList.get(0).contains("youtube") || memberList.get(0).contains("youtu.be")) {
                    application.imageLoader.displayImage(memberList.get(0), holder.ivImage1, application.optionsBusiness);
                } else {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(0), mContext.getString(R.string.thumb_small)), holder.ivImage1, application.optionsBusiness);
                }


                // Every branch sets all five slots, visible or invisible, because a recycled row
                // may have shown more avatars before.
                holder.ivImage2.setVisibility(View.INVISIBLE);
                holder.ivImage3.setVisibility(View.INVISIBLE);
                holder.ivImage4.setVisibility(View.INVISIBLE);
                holder.ivImage5.setVisibility(View.INVISIBLE);

            } else  if (totalMember==2){
                holder.ivImage1.setVisibility(View.VISIBLE);
                if (memberList.get(0).contains("youtube") || memberList.get(0).contains("youtu.be")) {
                    application.imageLoader.displayImage(memberList.get(0), holder.ivImage1, application.optionsBusiness);
                } else {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(0), mContext.getString(R.string.thumb_small)), holder.ivImage1, application.optionsBusiness);
                }


                holder.ivImage2.setVisibility(View.VISIBLE);
                if (memberList.get(1).contains("youtube") || memberList.get(1).contains("youtu.be")) {
                    application.imageLoader.displayImage(memberList.get(1), holder.ivImage2, application.optionsBusiness);
                } else {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(1), mContext.getString(R.string.thumb_small)), holder.ivImage2, application.optionsBusiness);
                }


                holder.ivImage3.setVisibility(View.INVISIBLE);
                holder.ivImage4.setVisibility(View.INVISIBLE);
                holder.ivImage5.setVisibility(View.INVISIBLE);

            } else if (totalMember==3){
                holder.ivImage1.setVisibility(View.VISIBLE);
                if (memberList.get(0).contains("youtube") || memberList.get(0).contains("youtu.be")) {
                    application.imageLoader.displayImage(memberList.get(0), holder.ivImage1, application.optionsBusiness);
                } else {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(0), mContext.getString(R.string.thumb_small)), holder.ivImage1, application.optionsBusiness);
                }


                holder.ivImage2.setVisibility(View.VISIBLE);
                if (memberList.get(1).contains("youtube") || memberList.get(1).contains("youtu.be")) {
                    application.imageLoader.displayImage(memberList.get(1), holder.ivImage2, application.optionsBusiness);
                } else {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(1), mContext.getString(R.string.thumb_small)), holder.ivImage2, application.optionsBusiness);
                }


                holder.ivImage3.setVisibility(View.VISIBLE);
                if (memberList.get(2).contains("youtube") || memberList.get(2).contains("youtu.be")) {
                    application.imageLoader.displayImage(memberList.get(2), holder.ivImage3, application.optionsBusiness);
                } else {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(2), mContext.getString(R.string.thumb_small)), holder.ivImage3, application.optionsBusiness);
                }


                holder.ivImage4.setVisibility(View.INVISIBLE);
                holder.ivImage5.setVisibility(View.INVISIBLE);

            } else  if (totalMember==4){
                holder.ivImage1.setVisibility(View.VISIBLE);
                if (memberList.get(0).contains("youtube") || memberList.get(0).contains("youtu.be")) {
                    application.imageLoader.displayImage(memberList.get(0), holder.ivImage1, application.optionsBusiness);
                } else {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(0), mContext.getString(R.string.thumb_small)), holder.ivImage1, application.optionsBusiness);
                }



                holder.ivImage2.setVisibility(View.VISIBLE);
                if (memberList.get(1).contains("youtube") || memberList.get(1).contains("youtu.be")) {
                    application.imageLoader.displayImage(memberList.get(1), holder.ivImage2, application.optionsBusiness);
                } else {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(1), mContext.getString(R.string.thumb_small)), holder.ivImage2, application.optionsBusiness);
                }


                holder.ivImage3.setVisibility(View.VISIBLE);
                if (memberList.get(2).contains("youtube") || memberList.get(2).contains("youtu.be")) {
                    application.imageLoader.displayImage(memberList.get(2), holder.ivImage3, application.optionsBusiness);
                } else {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(2), mContext.getString(R.string.thumb_small)), holder.ivImage3, application.optionsBusiness);
                }


                holder.ivImage4.setVisibility(View.VISIBLE);
                if (memberList.get(3).contains("youtube") || memberList.get(3).contains("youtu.be")) {
                    application.imageLoader.displayImage(memberList.get(3), holder.ivImage4, application.optionsBusiness);
                } else {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(3), mContext.getString(R.string.thumb_small)), holder.ivImage4, application.optionsBusiness);
                }


                holder.ivImage5.setVisibility(View.INVISIBLE);

            } else if (totalMember>=5){
                // Five or more members fill every slot; entries from index 5 on are not shown, so
                // 7 members still show five avatars.
                holder.ivImage1.setVisibility(View.VISIBLE);
                if (memberList.get(0).contains("youtube") || memberList.get(0).contains("youtu.be")) {
                    application.imageLoader.displayImage(memberList.get(0), holder.ivImage1, application.optionsBusiness);
                } else {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(0), mContext.getString(R.string.thumb_small)), holder.ivImage1, application.optionsBusiness);
                }

                holder.ivImage2.setVisibility(View.VISIBLE);
                if (memberList.get(1).contains("youtube") || memberList.get(1).contains("youtu.be")) {
                    application.imageLoader.displayImage(memberList.get(1), holder.ivImage2, application.optionsBusiness);
                } else {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(1), mContext.getString(R.string.thumb_small)), holder.ivImage2, application.optionsBusiness);
                }


                holder.ivImage3.setVisibility(View.VISIBLE);
                if (memberList.get(2).contains("youtube") || memberList.get(2).contains("youtu.be")) {
                    application.imageLoader.displayImage(memberList.get(2), holder.ivImage3, application.optionsBusiness);
                } else {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(2), mContext.getString(R.string.thumb_small)), holder.ivImage3, application.optionsBusiness);
                }

                holder.ivImage4.setVisibility(View.VISIBLE);
                if (memberList.get(3).contains("youtube") || memberList.get(3).contains("youtu.be")) {
                    application.imageLoader.displayImage(memberList.get(3), holder.ivImage4, application.optionsBusiness);
                } else {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(3), mContext.getString(R.string.thumb_small)), holder.ivImage4, application.optionsBusiness);
                }

                holder.ivImage5.setVisibility(View.VISIBLE);
                if (memberList.get(4).contains("youtube") || memberList.get(4).contains("youtu.be")) {
                    application.imageLoader.displayImage(memberList.get(4), holder.ivImage5, application.optionsBusiness);
                } else {
                    application.imageLoader.displayImage(CommonUtils.getThumbImg(memberList.get(4), mContext.getString(R.string.thumb_small)), holder.ivImage5, application.optionsBusiness);
                }
            }
        }

        // member end

        holder.ivQrCode.setOnClickListener(new View.OnClickListener() {
            // The new handler replaces the one a recycled row had, so it acts on this bind's model
            // and position.
            @Override
            public void onClick(View v) {
                // Returns without acting when CommonUtils.isClickEnable or
                // CommonUtils.checkOfflineActions reports false; the QR, notification and
                // member-count handlers use both checks, the gallery and owner handlers only the
                // first.
                if (!CommonUtils.isClickEnable() || !CommonUtils.checkOfflineActions(mContext)) {
                    return;
                }

                String qrCodePath = model.getQrCode();
                // Opens only for a non-empty path that is not the text "null"; otherwise the tap
                // does nothing.
                if (!TextUtils.isEmpty(qrCodePath) && !qrCodePath.equalsIgnoreCase("null")) {
                    // The global flag is raised before starting FullScreenImageActivity, which
                    // receives the QR path as the image path extra and the network name as the
                    // user name extra.
                    Global.doNotRestartChatService = true;
                    Intent viewPhotoScreen = new Intent(mContext, FullScreenImageActivity.class);
                    viewPhotoScreen.putExtra(mContext.getString(R.string.intent_image_path), qrCodePath);
                    viewPhotoScreen.putExtra(mContext.getString(R.string.intent_user_name), model.getNetworkName());
                    mContext.startActivity(viewPhotoScreen);
                    // Records which row was tapped; the delete dialog's cancel button resets it to
                    // 0.
                    Global.networkLastPost = position;
                }
            }
        });

        holder.tvNotificationCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isClickEnable() || !CommonUtils.checkOfflineActions(mContext)) {
                    return;
                }

                // Online, the notifications screen opens; offline only the no-internet dialog
                // shows, since this screen has no stored fallback.
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    // Sets the global networks refresh flag before navigating away from the list.
                    Global.IsNetworksFragmentRefresh = true;
                    Fragment fragment = new OtherNotificationsFragment();
                    Bundle bundle = new Bundle();
                    // intent with network id and name

                    if (isJoinedNetworkList)
                        bundle.putString("typePosition", "joinedNetwork");
                    else
                        bundle.putString("typePosition", "myNetwork");

                    // The title is the translated notifications label; this row's network id, name
                    // and image path are passed with it.
                    bundle.putString("title", application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.notifications)));
                    bundle.putString(mContext.getString(R.string.intent_network_id), model.getClubId());
                    bundle.putString(mContext.getString(R.string.intent_network_name), model.getNetworkName());
                    bundle.putString(mContext.getString(R.string.intent_image_path), model.getImagePath());
                    // Passed as a drawable name string, not a resource id, so the receiving screen
                    // has to resolve it by name.
                    bundle.putString("titleIcon", "@drawable/ic_header_notification_white");


                    fragment.setArguments(bundle);
                    // Inside the anonymous listener, this.getClass() is the listener class, so the
                    // back-stack entry is named after that class and not after the adapter.
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // add keeps the list in container_body beneath the new fragment, and
                    // addToBackStack lets back remove only the new one.
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                    Global.networkLastPost = position;
                } else {
                    // Both the message and the button text go through the translation table with
                    // the current language.
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet))
                            , application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            }
        });

        holder.ivOwner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isClickEnable()) {
                    return;
                }

                // Online, the owner's gallery opens directly; offline it opens only if
                // dbTableUserGallery already holds a gallery for that owner id, otherwise the
                // no-internet dialog shows.
                if (CommonUtils.isNetworkAvailable(mContext)) {
                    Fragment fragment = new UserGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_user_id), model.getNetworkOwnerId());
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                    Global.networkLastPost = position;
                } else {
                    // Same fragment and arguments as the online branch; only the availability
                    // check differs.
                    if (application.dbTableUserGallery.isGalleryAvailable(model.getNetworkOwnerId())) {
                        Fragment fragment = new UserGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_user_id), model.getNetworkOwnerId());
                        fragment.setArguments(bundle);
                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                        Global.networkLastPost = position;
                    } else {
                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet))
                                , application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                    }
                }
            }
        });

        // Opens the network's gallery by club id; offline it requires a gallery already stored in
        // dbTableNetworkGallery.
        holder.ivMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isClickEnable()) {
                    return;
                }

                if (CommonUtils.isNetworkAvailable(mContext)) {
                    Fragment fragment = new NetworkGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_network_id), model.getClubId());
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                    Global.networkLastPost = position;
                } else {
                    // Same fragment and arguments as the online branch, guarded by the
                    // stored-gallery check for this club id.
                    if (application.dbTableNetworkGallery.isGalleryAvailable(model.getClubId())) {
                        Fragment fragment = new NetworkGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_network_id), model.getClubId());
                        fragment.setArguments(bundle);
                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                        Global.networkLastPost = position;
                    } else {
                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet))
                                , application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                    }
                }
            }
        });

        // Hidden on every bind, overriding the VISIBLE set earlier in this method.
        holder.ivChat.setVisibility(View.GONE);


        holder.ivChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isClickEnable()) {
                    return;
                }
            }
        });

        // Each member avatar forwards to the main image, so a tap opens the network gallery
        // through the same click check and offline fallback.
        holder.ivImage1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ivMain.performClick();
            }
        });

        holder.ivImage2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ivMain.performClick();
            }
        });

        holder.ivImage3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ivMain.performClick();
            }
        });

        holder.ivImage4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ivMain.performClick();
            }
        });

        holder.ivImage5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.ivMain.performClick();
            }
        });

        // The network name behaves like the main image: same fragment, same club id argument and
        // the same offline fallback.
        holder.tvNetworkName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isClickEnable()) {
                    return;
                }

                if (CommonUtils.isNetworkAvailable(mContext)) {
                    Fragment fragment = new NetworkGalleryFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString(mContext.getString(R.string.intent_network_id), model.getClubId());
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                    Global.networkLastPost = position;
                } else {
                    if (application.dbTableNetworkGallery.isGalleryAvailable(model.getClubId())) {
                        Fragment fragment = new NetworkGalleryFragment();
                        Bundle bundle = new Bundle();
                        bundle.putString(mContext.getString(R.string.intent_network_id), model.getClubId());
                        fragment.setArguments(bundle);
                        String backStateName = this.getClass().getName();
                        FragmentManager fragmentManager = application.getSupportFragmentManager();
                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                        fragmentTransaction.add(R.id.container_body, fragment);
                        fragmentTransaction.addToBackStack(backStateName);
                        fragmentTransaction.commit();
                        Global.networkLastPost = position;
                    } else {
                        CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet))
                                , application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                    }
                }
            }
        });

        // Opens the members list for this network; unlike the gallery taps, offline there is no
        // stored fallback and only the no-internet dialog shows.
        holder.tvMemberCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CommonUtils.isClickEnable() || !CommonUtils.checkOfflineActions(mContext)) {
                    return;
                }

                if (CommonUtils.isNetworkAvailable(mContext)) {
                    Fragment fragment = new NetworkMembersFragment();
                    Bundle bundle = new Bundle();
                    // The flag is passed as the text "true" or "false", not as a boolean.
                    bundle.putString("isJoinedNetwork", ""+isJoinedNetworkList);
                    bundle.putString(mContext.getString(R.string.intent_network_id), model.getClubId());
                    bundle.putString(mContext.getString(R.string.intent_network_name), model.getNetworkName());
                    bundle.putString(mContext.getString(R.string.intent_image_path), model.getImagePath());
                    fragment.setArguments(bundle);
                    String backStateName = this.getClass().getName();
                    FragmentManager fragmentManager = application.getSupportFragmentManager();
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                    Global.networkLastPost = position;

                } else {
                    CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet))
                            , application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                }
            }
        });

        // The icon beside the count forwards to the count's handler, so both share its checks and
        // navigation.
        holder.ivMemberCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.tvMemberCount.performClick();
            }
        });

        // Returns the same view it bound, whether inflated or recycled.
        return convertView;
    }

    /**
     * Caches the row's child views so the findViewById lookups run once per inflated row; ivDelete
     * only gets its themed icon at inflation and is not touched on later binds.
     */
    private class ViewHolder {
        private TextView tvNetworkName, tvLocation, tvIbnId, tvNotificationCount;
        private ImageView ivMain, ivOwner, ivChat, ivDelete, ivQrCode;

        private ImageView ivImage1,ivImage2,ivImage3,ivImage4,ivImage5;
        private TextView tvMemberCount;
        private ImageView ivMemberCount;
    }

    /**
     * Asks the user to confirm deleting the network with the given id. OK starts
     * AsyncDeleteNetwork with that id; Cancel closes the open swipe and resets
     * Global.networkLastPost to 0.
     */
    public void showDeleteConfirmationDialog(final String networkId) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(mContext);
        mBuilder.create().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Message and both button labels are translated with the language read in the constructor.
        mBuilder.setMessage(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_delete_network)));
        mBuilder.setPositiveButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new AsyncDeleteNetwork().execute(new String[]{networkId});

            }
        });

        mBuilder.setNegativeButton(application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.cancel)), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mSwipeListener.onCloseSwipe();
                Global.networkLastPost = 0;
            }
        });
        // With setCancelable(false), back does not dismiss the dialog, so one of the two buttons
        // ends it.
        AlertDialog alert = mBuilder.create();
        alert.setCancelable(false);
        alert.show();
        // The theme colour is applied only after show(), because AlertDialog creates its buttons
        // when shown and getButton returns null before that.
        Button nbutton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        nbutton.setTextColor(themeColor);
        Button pbutton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        pbutton.setTextColor(themeColor);
    }

    /**
     * Shows a message with a single OK button using the dialog_okcancel layout; OK dismisses it
     * and closes the swipe, while the cancel view is made INVISIBLE so it keeps its space.
     */
    public void showBlockDeleteConfirmationDialog(Context context, String msg, String oktext) {
        final Dialog dialog = new Dialog(context);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_okcancel);
        // The width is the stored display_width preference minus 140 pixels, e.g. 1080 gives 940;
        // the preference must hold an integer string or parseInt throws.
        dialog.getWindow().setLayout(Integer.parseInt(Preferences.getPreference(context, context.getString(R.string.display_width))) - 140, ViewGroup.LayoutParams.WRAP_CONTENT);

        TextView text = (TextView) dialog.findViewById(R.id.tv_text_dialog_okcancel);
        text.setText(msg);

        TextView ok = (TextView) dialog.findViewById(R.id.tv_ok_dialog_okcancel);
        ok.setText(oktext);

        // Reads the theme id again from preferences into a local that shadows the field; 0 selects
        // action_bar_color for OK, any other id the stored theme colour.
        int themeId = Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_id));

        if (themeId != 0)
            ok.setTextColor(Preferences.getPreference_int(context, context.getString(R.string.pref_key_theme_color)));
        else
            ok.setTextColor(context.getResources().getColor(R.color.action_bar_color));

        TextView cancel = (TextView) dialog.findViewById(R.id.tv_cancel_dialog_okcancel);
        cancel.setVisibility(View.INVISIBLE);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // cancel() dismisses the dialog before the swipe is closed.
                dialog.cancel();
                mSwipeListener.onCloseSwipe();
            }
        });

        dialog.show();
    }

    /**
     * Deletes a network off the main thread: onPreExecute and onPostExecute run on the main thread
     * and show, then hide, a progress dialog around the web service call.
     */
    private class AsyncDeleteNetwork extends AsyncTask<String, Void, Integer> {

        ProgressDialog progressDialog;
        /**
         * Created in doInBackground and read in onPostExecute for its message; AsyncTask runs
         * these in that order, so the field is set when it is read.
         */
        private WSDeleteNetwork wsDeleteNetwork;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(String... params) {
            wsDeleteNetwork = new WSDeleteNetwork(mContext);
            // params[0] is the network id from showDeleteConfirmationDialog; the returned code
            // decides the outcome in onPostExecute.
            return wsDeleteNetwork.executeWebservice(params[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The isShowing check means dismiss is called only while the progress dialog is still
            // on screen.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // Success asks the refresh listener to reload the list. RESULT_FAIL shows the web
            // service message translated, AUTH_FAIL hands it to
            // MainActivity.dialogAuthenticationFail, and SERVER_EXCEPTION shows a generic error.
            // Any other code ends with only the progress dialog removed.
            if (result == Const.RESULT_SUCCESS) {
                refreshListener.onRefresh();
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, wsDeleteNetwork.getMessage())
                        , application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext
                        , application.dbTableLangTranslation.getTranslateWord(languageId, wsDeleteNetwork.getMessage())
                        , application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_server_error))
                        , application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
            }
        }
    }

    /**
     * Fetches a network's published gallery detail and opens a chat screen for it. The network id
     * comes from the constructor, and failure messages are shown untranslated, unlike in
     * AsyncDeleteNetwork.
     */
    private class AsyncGetUserGalleryDetail extends AsyncTask<Void, Void, Integer> {

        private ProgressDialog progressDialog;
        private WSGetGalleryDetail wsGetGalleryDetail;
        String networkId ="";

        public AsyncGetUserGalleryDetail(String networkId) {
            this.networkId = networkId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsGetGalleryDetail = new WSGetGalleryDetail(mContext);
            String filter = "publish";
            // Passes the network id, the "publish" filter, the network type parameter, "0" and an
            // empty string to the gallery detail web service.
            return wsGetGalleryDetail.executeWebservice(networkId, filter, mContext.getString(R.string.param_network), String.valueOf(0), "");
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result == Const.RESULT_SUCCESS) {
                // The chat fragment gets the gallery owner as receiver, the logged-in user from
                // preferences as sender, the network id as chat type id, and is_admin set to
                // false.
                GalleryDetailModel galleryDetailModel = wsGetGalleryDetail.getGalleryDetailModel();

                Fragment fragment = new ChatDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString(mContext.getString(R.string.param_receiverId), galleryDetailModel.getOwnerId());
                bundle.putString(mContext.getString(R.string.param_receivedType), "network");
                bundle.putString(mContext.getString(R.string.param_sendBy), Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId)));
                bundle.putString(mContext.getString(R.string.param_receiver_image_path), galleryDetailModel.getImagePath());
                bundle.putInt(mContext.getString(R.string.param_jabber_id), galleryDetailModel.getJabberId());
                bundle.putString(mContext.getString(R.string.param_receiver_name), galleryDetailModel.getUserName());
                bundle.putString(mContext.getString(R.string.param_ibnId), galleryDetailModel.getIbnId());
                bundle.putString(mContext.getString(R.string.param_country), galleryDetailModel.getCountry());
                bundle.putString(mContext.getString(R.string.param_chat_type_id), networkId);
                bundle.putBoolean(mContext.getString(R.string.param_is_admin), false);
                try {
                    JSONObject jsonObject = galleryDetailModel.getEnterpriseDetail();
                    // Joined members and the owner get an enterprise group chat with the dialog
                    // id, receiver details and the sender business id from the enterprise detail
                    // JSON; everyone else gets a personal chat with network and personal display
                    // types.
                    if (galleryDetailModel.isJoin() || galleryDetailModel.getOwnerId().equals(loginUserId)) {
                        bundle.putString(mContext.getString(R.string.param_senderType), "enterprise");
                        bundle.putBoolean(mContext.getString(R.string.param_is_pure_group_chat), true);
                        bundle.putString(mContext.getString(R.string.param_dialog_id), galleryDetailModel.getDialogId());
                        bundle.putString(mContext.getString(R.string.param_displayReceivedType), "network");
                        bundle.putString(mContext.getString(R.string.param_displaySenderType), "network");

                        bundle.putString("chat_receiver_Id", galleryDetailModel.getEnterpriseId());
                        bundle.putString("chat_receiver_country", galleryDetailModel.getCountry());
                        bundle.putString("chat_receiver_ibnId", galleryDetailModel.getIbnId() );
                        bundle.putString("chat_receiver_imagepath", galleryDetailModel.getImagePath());
                        bundle.putString("chat_receiver_name", galleryDetailModel.getUserName());
                        // A missing businessId throws JSONException, which is caught below; the
                        // keys already put stay in the bundle and the fragment still opens.
                        bundle.putString("chat_sender_Id", jsonObject.getString("businessId"));

                    } else {
                        bundle.putString(mContext.getString(R.string.param_senderType), "personal");
                        bundle.putBoolean(mContext.getString(R.string.param_is_pure_group_chat), false);
                        bundle.putString(mContext.getString(R.string.param_displayReceivedType), "network");
                        bundle.putString(mContext.getString(R.string.param_displaySenderType), "personal");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Pushed onto container_body with a back-stack entry, like the taps in getView,
                // but Global.networkLastPost is not changed here.
                fragment.setArguments(bundle);
                String backStateName = this.getClass().getName();
                FragmentManager fragmentManager = application.getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();

            } else if (result == Const.RESULT_FAIL) {
                // The failure branches use the same three result codes as AsyncDeleteNetwork, with
                // untranslated texts.
                CommonUtils.dialogWithOk(mContext, wsGetGalleryDetail.getMessage()
                        , mContext.getString(R.string.ok));
            } else if (result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext, wsGetGalleryDetail.getMessage()
                        , mContext.getString(R.string.ok));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(mContext, mContext.getString(R.string.alert_server_error)
                        , mContext.getString(R.string.ok));
            }
        }
    }
}
