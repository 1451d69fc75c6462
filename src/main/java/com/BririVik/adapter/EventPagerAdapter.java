/*
 * Builds the pages of a horizontal event pager: each page is inflated from a row layout and filled
 * with one event's title, dates, venue, owner name and a type-specific image. The constructor
 * reads the user id, language id and theme values from preferences once and caches them in fields.
 * instantiateItem uses those cached values for every page. Themed drawables are resolved by name
 * per page, and labels are translated through the hosting activity's translation table. Taps on
 * the page open an event detail fragment, and taps on the name or image open a gallery chosen by
 * the event's one-letter type code; without a network connection that gallery opens only if a
 * local copy exists.
 */
package com.BririVik.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.fragment.BusinessGalleryFragment;
import com.BririVik.fragment.EventViewFragment;
import com.BririVik.fragment.GroupGalleryFragment;
import com.BririVik.fragment.NetworkGalleryFragment;
import com.BririVik.fragment.UserGalleryFragment;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.EventListModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;

import java.util.ArrayList;

/**
 * Pager adapter over an event list; each page is a LinearLayout that is created in instantiateItem
 * and removed in destroyItem.
 */
public class EventPagerAdapter extends PagerAdapter{
    /**
     * Hosting activity, used for inflation, resources, preferences and network checks; the
     * constructor casts the same object to MainActivity.
     */
    private Activity mContext;
    private RefreshListener refreshListener;
    /**
     * Held by reference, not copied, so getCount and every click handler read the caller's current
     * list contents.
     */
    private ArrayList<EventListModel> eventList;
    /**
     * Same object as mContext, typed as MainActivity so that the image loader, display options,
     * translation table and gallery tables it exposes can be reached.
     */
    private MainActivity application;

    /**
     * Both are read once in the constructor; a later change to these preferences is not seen by an
     * adapter that already exists.
     */
    private String loginUserId="",languageId="";
    /**
     * Drawable resource ids, recomputed from themeId each time a page is instantiated; a value of
     * 0 means no drawable with that name was found.
     */
    private int id_pending,id_delete,id_global,id_img_event_user,id_img_event_network,id_img_event_business,id_img_event_group;

    /**
     * Theme number appended to drawable names, so theme 3 looks up names ending in "_theme_3".
     */
    private int themeId;
    private int themeColor;

    /**
     * The activity passed in must be a MainActivity, or the cast below throws ClassCastException
     * while the adapter is being built.
     */
    public EventPagerAdapter(Activity mContext, RefreshListener refreshListener, ArrayList<EventListModel> eventList) {
        this.mContext = mContext;
        this.refreshListener = refreshListener;
        this.eventList = eventList;
        application=(MainActivity)mContext;
        // The stored user id is compared with each event's owner id to decide ownership; the
        // language id selects the translations used for labels and dialogs.
        loginUserId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));
        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));

        // Theme values are read as ints; the colour is applied directly as a text colour, so it
        // must be a packed ARGB value.
        themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
        themeColor= Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
    }

    /**
     * Page count equals the current list size; an empty list gives an empty pager.
     */
    @Override
    public int getCount() {
        return eventList.size();
    }

    /**
     * Works because instantiateItem returns the inflated root view itself, so the key object and
     * the page view are the same reference. The cast needs that root to be a LinearLayout.
     */
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    /**
     * Undoes the container.addView call made in instantiateItem for this page.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
    }
    /**
     * Inflates one page for the given position, fills it, wires its three click handlers, and
     * attaches it to the container. The same view is returned as the page key, which
     * isViewFromObject relies on. position is final because each anonymous listener captures it,
     * and every listener reads eventList again when it runs.
     */
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        // A fresh holder is made for every page and is reachable only during this call; the pager
        // does not recycle it.
        ViewHolder holder = new ViewHolder();
        // attachToRoot is false because the view is added to the container by hand at the end of
        // this method.
        final View itemView = LayoutInflater.from(mContext).inflate(R.layout.row_horizontal_event_list, container, false);
        holder.llMainLayout=(LinearLayout)itemView.findViewById(R.id.event_list_row_layout);
        holder.txtEventTitle=(TextView)itemView.findViewById(R.id.event_list_row_tv_event_title);
        holder.tvName = (TextView) itemView.findViewById(R.id.event_list_row_tv_name);
        holder.txtEventStartDay = (TextView) itemView.findViewById(R.id.event_list_row_tv_start_date);
        holder.txtEventEndDay = (TextView) itemView.findViewById(R.id.event_list_row_tv_end_date);
        holder.tvEventVenue=(TextView)itemView.findViewById(R.id.event_list_row_tv_ples);
        holder.txtEventStartDayTag=(TextView)itemView.findViewById(R.id.event_list_row_tv_tag_start_date);
        holder.txtEventEndDayTag=(TextView)itemView.findViewById(R.id.event_list_row_tv_tag_end_date);
        holder.tvEventVenueTag=(TextView)itemView.findViewById(R.id.tv_tag_venue_event_type_row_event_list);
        holder.ivEventVenueTag=(ImageView)itemView.findViewById(R.id.iv_tag_venue_event_type_row_event_list);
        holder.ivDelete = (ImageView) itemView.findViewById(R.id.event_list_row_iv_delet);
        holder.ivPublish = (ImageView) itemView.findViewById(R.id.event_list_row_iv_publish);
        holder.ivGloballyPublish = (ImageView) itemView.findViewById(R.id.event_list_row_iv_publish_globally);
        holder.ivEventType=(ImageView)itemView.findViewById(R.id.event_list_row_iv_event_type);

        // Records the most recently instantiated position in a shared static. The pager also
        // builds pages next to the visible one, so this value can point at a neighbour rather than
        // the page on screen.
        Global.POSITION = position;

        // The owner name is tinted with the cached theme colour; the other texts keep their layout
        // colours.
        holder.tvName.setTextColor(themeColor);

        // Themed drawables are looked up by name for the current theme id
        id_pending = mContext.getResources().getIdentifier("@drawable/icon_pending_theme_"+themeId, null, "com.IBNISLAMIC");

        // getIdentifier returns 0 when no drawable matches the built name, and the setters below
        // then receive resource id 0.
        id_delete = mContext.getResources().getIdentifier("@drawable/icon_cross_theme_"+themeId, null, "com.IBNISLAMIC");

        id_global = mContext.getResources().getIdentifier("@drawable/icon_global_theme_"+themeId, null, "com.IBNISLAMIC");

        id_img_event_user = mContext.getResources().getIdentifier("@drawable/icon_event_person_theme_"+themeId, null, "com.IBNISLAMIC");
        id_img_event_business = mContext.getResources().getIdentifier("@drawable/icon_event_business_theme_"+themeId, null, "com.IBNISLAMIC");
        id_img_event_network = mContext.getResources().getIdentifier("@drawable/icon_event_network_theme_"+themeId, null, "com.IBNISLAMIC");
        id_img_event_group = mContext.getResources().getIdentifier("@drawable/icon_event_group_theme_"+themeId, null, "com.IBNISLAMIC");

        // The three action icons get themed backgrounds here, but all three are hidden or made
        // invisible further down, depending on ownership.
        holder.ivDelete.setBackgroundResource(id_delete);
        holder.ivPublish.setBackgroundResource(id_pending);
        holder.ivGloballyPublish.setBackgroundResource(id_global);


        // Each field reads from eventList.get(position) at build time, so a page keeps its text
        // until it is destroyed and rebuilt.
        holder.txtEventTitle.setText(eventList.get(position).getEventTitle());
        holder.txtEventStartDay.setText(CommonUtils.getDateTimeFormet(eventList.get(position).getEventStartDate(), 1));
        holder.txtEventEndDay.setText(CommonUtils.getDateTimeFormet(eventList.get(position).getEventEndDate(),1));
        holder.tvEventVenue.setText(eventList.get(position).getEventPlace());
        // The owner name is wrapped in brackets, so a name of "Club" is shown as "(Club)".
        holder.tvName.setText("(" + eventList.get(position).getName() + ")");

        // Each label is the translated word plus " : ", so for the key "Venue" the text becomes
        // the translation followed by a spaced colon.
        holder.txtEventStartDayTag.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "From") + " : ");
        holder.txtEventEndDayTag.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "To") + " : ");
        holder.tvEventVenueTag.setText(application.dbTableLangTranslation.getTranslateWord(languageId, "Venue") + " : ");


        // The type code is matched case-insensitively. "E" and "B" share the business image and
        // icon, "N" uses the network ones, "P" the person ones and "G" the group ones. Any other
        // code loads no image and leaves the venue icon at its layout default. getEventType must
        // not be null here.
        if(eventList.get(position).getEventType().equalsIgnoreCase("E") || eventList.get(position).getEventType().equalsIgnoreCase("B")){
            // A null image URL falls back to a fixed default picture for that type; both paths use
            // the same display options for the type.
            if (eventList.get(position).getImageUrl()!=null)
                application.imageLoader.displayImage(eventList.get(position).getImageUrl(), holder.ivEventType, application.optionsBusiness);
            else
                application.imageLoader.displayImage("http://upload.example/default/default-bizlogo-darker.png", holder.ivEventType, application.optionsBusiness);
            // The small venue icon also follows the event type, using the themed id resolved
            // above.
            holder.ivEventVenueTag.setImageResource(id_img_event_business);
        }else if(eventList.get(position).getEventType().equalsIgnoreCase("N")){
            if (eventList.get(position).getImageUrl()!=null)
                application.imageLoader.displayImage(eventList.get(position).getImageUrl(), holder.ivEventType, application.optionsNetwork);
            else
                application.imageLoader.displayImage("http://upload.example/default/default-clublogo-darker.png", holder.ivEventType, application.optionsNetwork);
            holder.ivEventVenueTag.setImageResource(id_img_event_network);
        }else if(eventList.get(position).getEventType().equalsIgnoreCase("P")){
            if (eventList.get(position).getImageUrl()!=null)
                application.imageLoader.displayImage(eventList.get(position).getImageUrl(), holder.ivEventType, application.optionsPerson);
            else
                application.imageLoader.displayImage("http://upload.example/default/default_person_image.png", holder.ivEventType, application.optionsPerson);
            holder.ivEventVenueTag.setImageResource(id_img_event_user);
        }else if(eventList.get(position).getEventType().equalsIgnoreCase("G")){
            if (eventList.get(position).getImageUrl()!=null)
                application.imageLoader.displayImage(eventList.get(position).getImageUrl(), holder.ivEventType, application.optionsGroup);
            else
                application.imageLoader.displayImage("http://upload.example/default/default-group-darker.png", holder.ivEventType, application.optionsGroup);
            holder.ivEventVenueTag.setImageResource(id_img_event_group);
        }

        // Publish and global-publish always end up gone. Delete is gone for the owner and
        // invisible for others, so for non-owners it still takes up space in the layout.
        holder.ivPublish.setVisibility(View.GONE);
        holder.ivGloballyPublish.setVisibility(View.GONE);
        holder.ivDelete.setVisibility(View.GONE);
        // Ownership is a plain string equality between the cached login id and the event's owner
        // id, so an owner id of null counts as not owned.
        if (loginUserId.equals(eventList.get(position).getOwnerId())){
            holder.llMainLayout.setTag("true");
        } else {
            holder.ivDelete.setVisibility(View.INVISIBLE);
            holder.llMainLayout.setTag("false");
        }




        // A tap anywhere on the page opens the event detail fragment for this position.
        holder.llMainLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A shared click guard from CommonUtils; when it returns false the tap is ignored
                // and nothing opens.
                if (CommonUtils.isClickEnable()) {

                    Fragment fragment = new EventViewFragment();

                    Bundle bundle = new Bundle();
                    // The event id and an owner flag are passed as strings; the flag is recomputed
                    // at tap time and becomes "true" or "false".
                    bundle.putString(mContext.getString(R.string.param_eventId), eventList.get(position).getEventId());
                    bundle.putString(mContext.getString(R.string.param_isOwner), String.valueOf(loginUserId.equals(eventList.get(position).getOwnerId())));
                    fragment.setArguments(bundle);

                    // Inside the anonymous listener, getClass() returns the listener's own class,
                    // so the back-stack entry is named after that class, not after the adapter.
                    String backStateName =getClass().getName();
                    android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                    android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    // add rather than replace, so the fragment is placed on top of the current
                    // content of container_body. Adding it to the back stack lets the back key
                    // remove it again.
                    fragmentTransaction.add(R.id.container_body, fragment);
                    fragmentTransaction.addToBackStack(backStateName);
                    fragmentTransaction.commit();
                }
            }
        });


        // Both views are tagged with the page position, and the owner tag set on the main layout
        // earlier is overwritten by the position here.
        holder.ivEventType.setTag(position);
        holder.llMainLayout.setTag(position);


        // Tapping the owner name opens the gallery of whatever the event belongs to. The type code
        // picks the gallery fragment, its argument key and its local table, in the same groups as
        // the image selection above.
        holder.tvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    // Person events open the user gallery keyed by the event's getId value, not by
                    // its event id.
                    if (eventList.get(position).getEventType().equalsIgnoreCase("P")){
                        // When online the gallery always opens; offline it opens only if the user
                        // gallery table already holds data for that id.
                        if (CommonUtils.isNetworkAvailable(mContext)){
                            Fragment fragment = new UserGalleryFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_user_id), eventList.get(position).getId());
                            fragment.setArguments(bundle);

                            String backStateName =getClass().getName();
                            android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();

                        }
                        else {
                            // The local table check stands in for the network: a stored gallery
                            // for this id lets the fragment open with the same arguments as the
                            // online path.
                            if (application.dbTableUserGallery.isGalleryAvailable(eventList.get(position).getId())) {
                                Fragment fragment = new UserGalleryFragment();

                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_user_id), eventList.get(position).getId());
                                fragment.setArguments(bundle);

                                String backStateName =getClass().getName();
                                android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                                android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                // With no network and no stored gallery, a translated no-internet
                                // dialog with a translated OK button is shown instead, and nothing
                                // is pushed.
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    }else if (eventList.get(position).getEventType().equalsIgnoreCase("E") || eventList.get(position).getEventType().equalsIgnoreCase("B")){
                        // Business events, codes "E" and "B", pass the id under the enterprise key
                        // and check the business gallery table when offline.
                        if (CommonUtils.isNetworkAvailable(mContext)){
                            Fragment fragment = new BusinessGalleryFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), eventList.get(position).getId());
                            fragment.setArguments(bundle);

                            String backStateName =getClass().getName();
                            android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        }
                        else {
                            // Offline access depends on the business gallery table having an entry
                            // for this id; otherwise the same no-internet dialog is shown.
                            if (application.dbTableBusinessGallery.isGalleryAvailable(eventList.get(position).getId())) {
                                Fragment fragment = new BusinessGalleryFragment();

                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_enterprise_id), eventList.get(position).getId());
                                fragment.setArguments(bundle);

                                String backStateName =getClass().getName();
                                android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                                android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    }else if (eventList.get(position).getEventType().equalsIgnoreCase("N")){
                        // Network events, code "N", use the network gallery fragment and key, with
                        // the network gallery table as the offline check.
                        if (CommonUtils.isNetworkAvailable(mContext)){
                            Fragment fragment = new NetworkGalleryFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_network_id), eventList.get(position).getId());
                            fragment.setArguments(bundle);

                            String backStateName =getClass().getName();
                            android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        }
                        else {
                            // Same offline rule as the other types, checked against the network
                            // gallery table.
                            if (application.dbTableNetworkGallery.isGalleryAvailable(eventList.get(position).getId())) {
                                Fragment fragment = new NetworkGalleryFragment();

                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_network_id), eventList.get(position).getId());
                                fragment.setArguments(bundle);

                                String backStateName =getClass().getName();
                                android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                                android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    }else if (eventList.get(position).getEventType().equalsIgnoreCase("G")){
                        // Group events, code "G", use the group gallery fragment and key, with the
                        // group gallery table as the offline check. Any other code does nothing on
                        // tap.
                        if (CommonUtils.isNetworkAvailable(mContext)){
                            Fragment fragment = new GroupGalleryFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_group_id), eventList.get(position).getId());
                            fragment.setArguments(bundle);

                            String backStateName =getClass().getName();
                            android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        }
                        else {
                            // The group gallery opens offline only when the group table already
                            // has this id.
                            if (application.dbTableGroupGallery.isGalleryAvailable(eventList.get(position).getId())) {
                                Fragment fragment = new GroupGalleryFragment();

                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_group_id), eventList.get(position).getId());
                                fragment.setArguments(bundle);

                                String backStateName =getClass().getName();
                                android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                                android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    }
                }
            }
        });

        // Tapping the type image follows exactly the same routing as tapping the owner name, so
        // both entry points lead to the same gallery for a given event. A change to one handler
        // needs the same change in the other to keep them matching.
        holder.ivEventType.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.isClickEnable()) {
                    // Same dispatch as the name handler: "P" goes to the user gallery, "E" or "B"
                    // to business, "N" to network and "G" to group. Each is gated by a network
                    // check and then a local-table check.
                    if (eventList.get(position).getEventType().equalsIgnoreCase("P")){
                        if (CommonUtils.isNetworkAvailable(mContext)){
                            Fragment fragment = new UserGalleryFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_user_id), eventList.get(position).getId());
                            fragment.setArguments(bundle);

                            String backStateName =getClass().getName();
                            android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();

                        }
                        else {
                            if (application.dbTableUserGallery.isGalleryAvailable(eventList.get(position).getId())) {
                                Fragment fragment = new UserGalleryFragment();

                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_user_id), eventList.get(position).getId());
                                fragment.setArguments(bundle);

                                String backStateName =getClass().getName();
                                android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                                android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    }else if (eventList.get(position).getEventType().equalsIgnoreCase("E") || eventList.get(position).getEventType().equalsIgnoreCase("B")){
                        if (CommonUtils.isNetworkAvailable(mContext)){
                            Fragment fragment = new BusinessGalleryFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_enterprise_id), eventList.get(position).getId());
                            fragment.setArguments(bundle);

                            String backStateName =getClass().getName();
                            android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        }
                        else {
                            if (application.dbTableBusinessGallery.isGalleryAvailable(eventList.get(position).getId())) {
                                Fragment fragment = new BusinessGalleryFragment();

                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_enterprise_id), eventList.get(position).getId());
                                fragment.setArguments(bundle);

                                String backStateName =getClass().getName();
                                android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                                android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    }else if (eventList.get(position).getEventType().equalsIgnoreCase("N")){
                        if (CommonUtils.isNetworkAvailable(mContext)){
                            Fragment fragment = new NetworkGalleryFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_network_id), eventList.get(position).getId());
                            fragment.setArguments(bundle);

                            String backStateName =getClass().getName();
                            android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        }
                        else {
                            if (application.dbTableNetworkGallery.isGalleryAvailable(eventList.get(position).getId())) {
                                Fragment fragment = new NetworkGalleryFragment();

                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_network_id), eventList.get(position).getId());
                                fragment.setArguments(bundle);

                                String backStateName =getClass().getName();
                                android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                                android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    }else if (eventList.get(position).getEventType().equalsIgnoreCase("G")){
                        if (CommonUtils.isNetworkAvailable(mContext)){
                            Fragment fragment = new GroupGalleryFragment();

                            Bundle bundle = new Bundle();
                            bundle.putString(mContext.getString(R.string.intent_group_id), eventList.get(position).getId());
                            fragment.setArguments(bundle);

                            String backStateName =getClass().getName();
                            android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                            android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                            fragmentTransaction.add(R.id.container_body, fragment);
                            fragmentTransaction.addToBackStack(backStateName);
                            fragmentTransaction.commit();
                        }
                        else {
                            if (application.dbTableGroupGallery.isGalleryAvailable(eventList.get(position).getId())) {
                                Fragment fragment = new GroupGalleryFragment();

                                Bundle bundle = new Bundle();
                                bundle.putString(mContext.getString(R.string.intent_group_id), eventList.get(position).getId());
                                fragment.setArguments(bundle);

                                String backStateName =getClass().getName();
                                android.support.v4.app.FragmentManager fragmentManager = application.getSupportFragmentManager();
                                android.support.v4.app.FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.add(R.id.container_body, fragment);
                                fragmentTransaction.addToBackStack(backStateName);
                                fragmentTransaction.commit();
                            } else {
                                CommonUtils.dialogWithOk(mContext, application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.alert_no_internet)),
                                        application.dbTableLangTranslation.getTranslateWord(languageId, mContext.getString(R.string.ok)));
                            }
                        }
                    }
                }
            }
        });

       // The page must be attached here, because the pager only gets the returned key and does not
       // add the view itself.
       container.addView(itemView);

        // The returned object is the page view, which isViewFromObject compares by reference and
        // destroyItem removes.
        return itemView;
    }

    /**
     * Plain bag of view references looked up once per page, so instantiateItem can fill and wire
     * them without repeated findViewById calls.
     */
    public class ViewHolder {

        private TextView txtEventTitle;
        private ImageView ivDelete;
        private ImageView ivPublish;
        private ImageView ivEventType,ivEventVenueTag;
        private TextView tvName;
        private TextView txtEventStartDay,txtEventEndDay;
        private TextView tvEventVenue,txtEventStartDayTag,txtEventEndDayTag,tvEventVenueTag;

        private ImageView ivGloballyPublish;

        /**
         * Root row layout; it receives the page tap listener and its tag ends up holding the
         * position.
         */
        private LinearLayout llMainLayout;


    }
}
