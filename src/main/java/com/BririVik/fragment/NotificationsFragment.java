/*
 * Shows eight on/off notification switches and keeps them in step with the server and a local
 * settings table. When the view is first created it binds the views, loads translated labels and
 * on/off icons, then starts a background fetch or, when offline, fills the switches from the local
 * table. Tapping a switch flips its flag and label at once, stores a type key and a "0"/"1" value
 * in shared fields, and starts a background update that copies that pair before it runs. Click
 * listeners are attached in onResume and removed in onPause, and a floating menu button opens a
 * help screen.
 */
package com.BririVik.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetNotificationSettings;
import com.BririVik.webservice.WSUpdateNotificationSettings;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.util.ArrayList;

/**
 * Each switch has three parts that must change together: a boolean flag, an on/off TextView whose
 * icon and text show the state, and a type key sent to the server when it is toggled.
 */
public class NotificationsFragment extends Fragment {
	
	/**
	 * Kept across onCreateView calls so the layout is inflated, bound and loaded only once per
	 * fragment instance.
	 */
	private View rootView;
	/**
	 * textOn and textOff are the translated labels shown on every switch, and type is the key of
	 * the switch tapped last, read by the update task.
	 */
	private String languageId = "", textOn = "", textOff = "", type = "";
	/**
	 * id_img_on and id_img_off are drawable resource ids found by name in setThemeColor, and
	 * themeId picks which themed help icon is loaded.
	 */
	private int themeId, id_img_on, id_img_off, themeColor;
	private TextView mAnnouncementTextView, mEventsTextView, mConnectionsTextView, mReferralReceivedTextView,
			mReferralClosedTextView, mCommentOnPostTextView, mNetworkTextView, mGroupTextView, mAnnouncementOnOffTextView, mEventsOnOffTextView, mConnectionsOnOffTextView,
			mReferralReceivedOnOffTextView, mReferralClosedOnOffTextView, mCommentOnPostOnOffTextView, mNetworkOnOffTextView, mGroupOnOffTextView;
	/**
	 * Ordered list of eight "1"/"0" strings, with index 0 to 7 mapped in setOnOffValues to
	 * announcement, events, connections, referral received, referral closed, comment on post,
	 * network and group.
	 */
	private ArrayList<String> dbSettingsArray;
	/**
	 * Each task object can run only once, so both are replaced with new instances once they have
	 * started, in callNotificationWS and updateNotificationSettings.
	 */
	private UpdateNotificationDataTask updateNotificationDataTask;
	private GetNotificationDataTask getNotificationDataTask;
	/**
	 * "1" or "0" for the switch tapped last, paired with type, and read when the next update task
	 * starts.
	 */
	private String value;
	/**
	 * All flags start as true, so a tap made before any settings are loaded turns that switch off
	 * and sends "0".
	 */
	private boolean isAnnouncement = true, isEvents = true, isConnections = true,
			isReferralReceived = true, isReferralClosed = true, isCommentOnPost = true, isNetwork = true, isGroup = true;
	/**
	 * menu1 closes when touched outside, and fab1 is its help button.
	 */
	private FloatingActionMenu menu1;
	private FloatingActionButton fab1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public void onResume() {
		// Sets up the shared title bar in MainActivity each time the fragment resumes, because
		// other screens change the same views.
		super.onResume();

		((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
		((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mBackImageView.setVisibility(View.VISIBLE);
		((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.GONE);
		((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.notifications)));
		((MainActivity) getActivity()).mTitleIconImageView.setImageResource(R.drawable.ic_header_notification_white);
		((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
		
		// Each switch listener calls its toggle method only when both CommonUtils checks return
		// true. All eight listeners follow this pattern.
		mAnnouncementOnOffTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()) {
					if(CommonUtils.checkOfflineActions(getActivity())) {
						onClickAnnouncement();
					}
				}
			}
		});
		
		mEventsOnOffTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()) {
					if(CommonUtils.checkOfflineActions(getActivity())) {
						onClickEvents();
					}
				}
			}
		});
		
		mConnectionsOnOffTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()) {
					if(CommonUtils.checkOfflineActions(getActivity())) {
						onClickConnections();
					}
				}
			}
		});
		
		mReferralReceivedOnOffTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()) {
					if(CommonUtils.checkOfflineActions(getActivity())) {
						onClickReferralReceived();
					}
				}
			}
		});
		
		mReferralClosedOnOffTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()) {
					if(CommonUtils.checkOfflineActions(getActivity())) {
						onClickReferralClosed();
					}
				}
			}
		});
		
		mCommentOnPostOnOffTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()) {
					if(CommonUtils.checkOfflineActions(getActivity())) {
						onClickCommentOnPost();
					}
				}
			}
		});
		
		mNetworkOnOffTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()) {
					if(CommonUtils.checkOfflineActions(getActivity())) {
						onClickNetwork();
					}
				}
			}
		});
		
		mGroupOnOffTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(CommonUtils.isClickEnable()) {
					if(CommonUtils.checkOfflineActions(getActivity())) {
						onClickGroup();
					}
				}
			}
		});
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Detaching the listeners here, and attaching them again in onResume, means taps are only
		// handled while the fragment is resumed.
		mAnnouncementOnOffTextView.setOnClickListener(null);
		mEventsOnOffTextView.setOnClickListener(null);
		mConnectionsOnOffTextView.setOnClickListener(null);
		mReferralReceivedOnOffTextView.setOnClickListener(null);
		mReferralClosedOnOffTextView.setOnClickListener(null);
		mCommentOnPostOnOffTextView.setOnClickListener(null);
		mNetworkOnOffTextView.setOnClickListener(null);
		mGroupOnOffTextView.setOnClickListener(null);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// When the view is reused, for example on return from the back stack, it may still be
		// attached to its old container and must be removed before it is returned again.
		if (rootView != null) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (parent != null)
				parent.removeView(rootView);
		} else if (rootView == null) {

			((MainActivity) getActivity()).onDetachPreviousFragment();
			// Inflated with attachToRoot false because the fragment manager adds the returned view
			// to the container itself.
			rootView = inflater.inflate(R.layout.fragment_notifications, container, false);

			// The order matters: init binds the views and reads languageId, setLanguageText uses
			// both and fills textOn and textOff, and setThemeColor sets the icon ids;
			// setOnOffValues needs all of these when the fetch finishes.
			init();
			setLanguageText();
			setThemeColor();
					
			callNotificationWS();
		}

		return rootView;
	}

	/**
	 * Flips the switch and updates its icon and label before any request is sent, then records the
	 * key and new value for the update task. For example, with isAnnouncement true, a tap sets it
	 * false, value "0" and type "announcement".
	 */
	private void onClickAnnouncement() {
		if(isAnnouncement) {
			isAnnouncement = false;
			value = "0";
			mAnnouncementOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_off, 0, 0, 0);
			mAnnouncementOnOffTextView.setText(textOff);
		}
		else {
			isAnnouncement = true;
			value = "1";
			mAnnouncementOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_on, 0, 0, 0);
			mAnnouncementOnOffTextView.setText(textOn);
		}
		type = "announcement";
		// Must come after type and value are set, since the update task copies both fields when it
		// starts.
		updateNotificationSettings();
	}

	private void onClickEvents() {
		if(isEvents) {
			isEvents = false;
			value = "0";
			mEventsOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_off, 0, 0, 0);
			mEventsOnOffTextView.setText(textOff);
		}
		else {
			isEvents = true;
			value = "1";
			mEventsOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_on, 0, 0, 0);
			mEventsOnOffTextView.setText(textOn);
		}
		type = "events";
		updateNotificationSettings();
	}

	private void onClickConnections() {
		if(isConnections) {
			isConnections = false;
			value = "0";
			mConnectionsOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_off, 0, 0, 0);
			mConnectionsOnOffTextView.setText(textOff);
		}
		else {
			isConnections = true;
			value = "1";
			mConnectionsOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_on, 0, 0, 0);
			mConnectionsOnOffTextView.setText(textOn);
		}
		type = "connections";
		updateNotificationSettings();
	}

	private void onClickReferralReceived() {
		if(isReferralReceived) {
			isReferralReceived = false;
			value = "0";
			mReferralReceivedOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_off, 0, 0, 0);
			mReferralReceivedOnOffTextView.setText(textOff);
		}
		else {
			isReferralReceived = true;
			value = "1";
			mReferralReceivedOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_on, 0, 0, 0);
			mReferralReceivedOnOffTextView.setText(textOn);
		}
		// These key strings are sent to the server exactly as written, so their spelling must
		// match what the update web service expects.
		type = "referral_recieved";
		updateNotificationSettings();
	}

	private void onClickReferralClosed() {
		if(isReferralClosed) {
			isReferralClosed = false;
			value = "0";
			mReferralClosedOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_off, 0, 0, 0);
			mReferralClosedOnOffTextView.setText(textOff);
		}
		else {
			isReferralClosed = true;
			value = "1";
			mReferralClosedOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_on, 0, 0, 0);
			mReferralClosedOnOffTextView.setText(textOn);
		}
		type = "referral_closed";
		updateNotificationSettings();
	}

	private void onClickCommentOnPost() {
		if(isCommentOnPost) {
			isCommentOnPost = false;
			value = "0";
			mCommentOnPostOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_off, 0, 0, 0);
			mCommentOnPostOnOffTextView.setText(textOff);
		}
		else {
			isCommentOnPost = true;
			value = "1";
			mCommentOnPostOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_on, 0, 0, 0);
			mCommentOnPostOnOffTextView.setText(textOn);
		}
		type = "post_comment";
		updateNotificationSettings();
	}

	private void onClickNetwork() {
		if(isNetwork) {
			isNetwork = false;
			value = "0";
			mNetworkOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_off, 0, 0, 0);
			mNetworkOnOffTextView.setText(textOff);
		}
		else {
			isNetwork = true;
			value = "1";
			mNetworkOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_on, 0, 0, 0);
			mNetworkOnOffTextView.setText(textOn);
		}
		type = "network";
		updateNotificationSettings();
	}

	private void onClickGroup() {
		if(isGroup) {
			isGroup = false;
			value = "0";
			mGroupOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_off, 0, 0, 0);
			mGroupOnOffTextView.setText(textOff);
		}
		else {
			isGroup = true;
			value = "1";
			mGroupOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_on, 0, 0, 0);
			mGroupOnOffTextView.setText(textOn);
		}
		type = "group";
		updateNotificationSettings();
	}

	/**
	 * Runs once per inflated view, and only after rootView exists, because every findViewById
	 * below reads from it.
	 */
	private void init() {
		getNotificationDataTask = new GetNotificationDataTask();
		updateNotificationDataTask = new UpdateNotificationDataTask();
		dbSettingsArray = new ArrayList<String>();

		languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
		themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
		themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
		// The list read here is replaced by the later reads in callNotificationWS and in the fetch
		// task, before setOnOffValues uses it.
		dbSettingsArray = ((MainActivity) getActivity()).dbTableNotificationSettings.getNotificationSettings();
		
		mAnnouncementTextView = (TextView) rootView.findViewById(R.id.tv_announcement_fragment_notifications);
		mEventsTextView = (TextView) rootView.findViewById(R.id.tv_events_fragment_notifications);
		mConnectionsTextView = (TextView) rootView.findViewById(R.id.tv_connections_fragment_notifications);
		mReferralReceivedTextView = (TextView) rootView.findViewById(R.id.tv_referralreceived_fragment_notifications);
		mReferralClosedTextView = (TextView) rootView.findViewById(R.id.tv_referralclosed_fragment_notifications);
		mCommentOnPostTextView = (TextView) rootView.findViewById(R.id.tv_commentonpost_fragment_notifications);
		mNetworkTextView = (TextView) rootView.findViewById(R.id.tv_network_fragment_notifications);
		mGroupTextView = (TextView) rootView.findViewById(R.id.tv_group_fragment_notifications);
		
		mAnnouncementOnOffTextView = (TextView) rootView.findViewById(R.id.tv_announcement_on_off_fragment_notifications);
		mEventsOnOffTextView = (TextView) rootView.findViewById(R.id.tv_events_on_off_fragment_notifications);
		mConnectionsOnOffTextView = (TextView) rootView.findViewById(R.id.tv_connections_on_off_fragment_notifications);
		mReferralReceivedOnOffTextView = (TextView) rootView.findViewById(R.id.tv_referralreceived_on_off_fragment_notifications);
		mReferralClosedOnOffTextView = (TextView) rootView.findViewById(R.id.tv_referralclosed_on_off_fragment_notifications);
		mCommentOnPostOnOffTextView = (TextView) rootView.findViewById(R.id.tv_commentonpost_on_off_fragment_notifications);
		mNetworkOnOffTextView = (TextView) rootView.findViewById(R.id.tv_network_on_off_fragment_notifications);
		mGroupOnOffTextView = (TextView) rootView.findViewById(R.id.tv_group_on_off_fragment_notifications);
		
		menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_notifications);
    	// Lets a tap outside the open floating menu close it.
    	menu1.setClosedOnTouchOutside(true);
    	
	   	fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_notifications);
	   	fab1.setOnClickListener(clickListener);
	}
	
	/**
	 * Closes the floating menu before acting on the tap, then dispatches on the view id. The help
	 * button is the only id handled.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            menu1.close(true);
            
            switch (v.getId()) {
            case R.id.f_btn_help_fragment_notifications:
            	onClickHelp();
            	break;
            }
        }
    };
	
	private void setLanguageText() {
		// textOn and textOff are stored rather than set on views because the toggle methods and
		// setOnOffValues reuse them for every switch.
		textOn = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "on");
		textOff = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "off");
		mAnnouncementTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.announcement)));
		mEventsTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.events)));
		mConnectionsTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.friends)));
		mReferralReceivedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.referral_received)));
		mReferralClosedTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.referral_closed)));
		mCommentOnPostTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.comment_on_post)));
		mNetworkTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.network)));
		mGroupTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.group)));
	}
	
	private void setThemeColor() {
		// getIdentifier returns 0 when no drawable has this name, and a 0 id passed to
		// setCompoundDrawablesWithIntrinsicBounds shows no icon.
		id_img_on = getResources().getIdentifier("@drawable/ic_on_white", null, "com.IBNISLAMIC");
		id_img_off = getResources().getIdentifier("@drawable/ic_off_white", null, "com.IBNISLAMIC");

		menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);
		
		// The drawable name is built from the theme id, so themeId 3 looks up
		// "menu_icon_help_theme_3".
		int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_"+themeId, null, "com.IBNISLAMIC");
		
		fab1.setImageResource(id_img_menu_icon_help);
	}
	
	/**
	 * Opens the help screen only when the network is available, and otherwise shows the translated
	 * no-internet dialog.
	 */
	private void onClickHelp() {
		if(CommonUtils.isNetworkAvailable(getActivity())) {
			Fragment fragment = new HelpDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putString("type", "notifications");
			bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
			bundle.putString("isIcon", "yes");
			fragment.setArguments(bundle);
			// The transaction adds the help fragment over this one instead of replacing it, and
			// puts it on the back stack under this class name so Back returns here.
			String backStateName = this.getClass().getName();
			FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
			FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
			fragmentTransaction.add(R.id.container_body, fragment);
			fragmentTransaction.addToBackStack(backStateName);
			fragmentTransaction.commit();
		}
		else {
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}
	
	/**
	 * Sets each flag, icon and label from dbSettingsArray. Callers check that the list holds at
	 * least eight entries, since indices 0 to 7 are read.
	 */
	private void setOnOffValues() {
		for(int i=0; i<8; i++) {
			if(i==0) {
				// Only the exact string "1" counts as on; any other value, such as "0" or "",
				// turns that switch off.
				if(dbSettingsArray.get(i).compareTo("1") == 0) {
					isAnnouncement = true;
					mAnnouncementOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_on, 0, 0, 0);
					mAnnouncementOnOffTextView.setText(textOn);
				}
				else {
					isAnnouncement = false;
					mAnnouncementOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_off, 0, 0, 0);
					mAnnouncementOnOffTextView.setText(textOff);
				}
			}
			if(i==1) {
				if(dbSettingsArray.get(i).compareTo("1") == 0) {
					isEvents = true;
					mEventsOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_on, 0, 0, 0);
					mEventsOnOffTextView.setText(textOn);
				}
				else {
					isEvents = false;
					mEventsOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_off, 0, 0, 0);
					mEventsOnOffTextView.setText(textOff);
				}
			}
			if(i==2) {
				if(dbSettingsArray.get(i).compareTo("1") == 0) {
					isConnections = true;
					mConnectionsOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_on, 0, 0, 0);
					mConnectionsOnOffTextView.setText(textOn);
				}
				else {
					isConnections = false;
					mConnectionsOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_off, 0, 0, 0);
					mConnectionsOnOffTextView.setText(textOff);
				}
			}
			if(i==3) {
				if(dbSettingsArray.get(i).compareTo("1") == 0) {
					isReferralReceived = true;
					mReferralReceivedOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_on, 0, 0, 0);
					mReferralReceivedOnOffTextView.setText(textOn);
				}
				else {
					isReferralReceived = false;
					mReferralReceivedOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_off, 0, 0, 0);
					mReferralReceivedOnOffTextView.setText(textOff);
				}
			}
			if(i==4) {
				if(dbSettingsArray.get(i).compareTo("1") == 0) {
					isReferralClosed = true;
					mReferralClosedOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_on, 0, 0, 0);
					mReferralClosedOnOffTextView.setText(textOn);
				}
				else {
					isReferralClosed = false;
					mReferralClosedOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_off, 0, 0, 0);
					mReferralClosedOnOffTextView.setText(textOff);
				}
			}
			if(i==5) {
				if(dbSettingsArray.get(i).compareTo("1") == 0) {
					isCommentOnPost = true;
					mCommentOnPostOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_on, 0, 0, 0);
					mCommentOnPostOnOffTextView.setText(textOn);
				}
				else {
					isCommentOnPost = false;
					mCommentOnPostOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_off, 0, 0, 0);
					mCommentOnPostOnOffTextView.setText(textOff);
				}
			}
			if(i==6) {
				if(dbSettingsArray.get(i).compareTo("1") == 0) {
					isNetwork = true;
					mNetworkOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_on, 0, 0, 0);
					mNetworkOnOffTextView.setText(textOn);
				}
				else {
					isNetwork = false;
					mNetworkOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_off, 0, 0, 0);
					mNetworkOnOffTextView.setText(textOff);
				}
			}
			if(i==7) {
				if(dbSettingsArray.get(i).compareTo("1") == 0) {
					isGroup = true;
					mGroupOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_on, 0, 0, 0);
					mGroupOnOffTextView.setText(textOn);
				}
				else {
					isGroup = false;
					mGroupOnOffTextView.setCompoundDrawablesWithIntrinsicBounds(id_img_off, 0, 0, 0);
					mGroupOnOffTextView.setText(textOff);
				}
			}
		}
	}
	
	/********************************************
	 ****** CALL GET NOTIFICATION WS **************
	 ********************************************/
	
	private void callNotificationWS() {

		// An online fetch refreshes the toggles in onPostExecute. Offline, the toggles are filled
		// from the local table only when it holds all eight entries, and then the dialog is shown.
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			// A fetch that is still running is left alone, so no second fetch starts. A finished
			// task cannot run again, so a new one is created.
			if (getNotificationDataTask.getStatus() == AsyncTask.Status.PENDING) {
				getNotificationDataTask.execute();
			} else if (getNotificationDataTask.getStatus() == AsyncTask.Status.FINISHED) {
				getNotificationDataTask = new GetNotificationDataTask();
				getNotificationDataTask.execute();
			}
		} else {
			// Re-reads the local table so the offline view shows the latest stored settings.
			dbSettingsArray = ((MainActivity) getActivity()).dbTableNotificationSettings.getNotificationSettings();
			if(dbSettingsArray.size() >= 8) {
				setOnOffValues();
			}
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}

	/**
	 * Shows a blocking progress dialog, calls the get-settings web service off the UI thread, then
	 * fills the switches from the local settings table.
	 */
	private class GetNotificationDataTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog progressDialog;
		private WSGetNotificationSettings wsGetNotificationSettings;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Created on the UI thread before doInBackground, so the dialog is showing while the
			// request runs.
			progressDialog = ProgressDialog.show(getActivity(), "", true, false,
					null);
		}

		@Override
		protected Void doInBackground(Void... param) {
			
			// Runs on a background thread, so no views are touched here; the switches are only
			// updated in onPostExecute.
			wsGetNotificationSettings = new WSGetNotificationSettings(
					getActivity());
			wsGetNotificationSettings.executeWebservice();
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			super.onPostExecute(result);
			// The fragment may have been detached while the request ran, and the MainActivity cast
			// and table read below need an attached activity.
			if (getActivity() == null) {
				return;
			}
			
			// The switches are filled from the local table, not from the web service object, and
			// only when it holds all eight entries.
			dbSettingsArray = ((MainActivity) getActivity()).dbTableNotificationSettings.getNotificationSettings();
			if (dbSettingsArray.size() >= 8) {
				setOnOffValues();
			}
		}
	}
	
	/********************************************
	 ****** CALL UPDATE NOTIFICATION WS **************
	 ********************************************/
	
	private void updateNotificationSettings() {
		// When offline, no request is sent and a dialog is shown, but the switch that was tapped
		// keeps its new flag, icon and label.
		if (CommonUtils.isNetworkAvailable(getActivity())) {
			// Any task that is not PENDING is replaced, even one still running, so two updates can
			// run at once. Each keeps its own copied type and value.
			if (updateNotificationDataTask.getStatus() == AsyncTask.Status.PENDING) {
				updateNotificationDataTask.execute();
			} else {
				updateNotificationDataTask = new UpdateNotificationDataTask();
				updateNotificationDataTask.execute();
			}
		} else {
			CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
		}
	}
	
	/**
	 * Sends one type/value pair to the update web service in the background, and does nothing with
	 * the result afterwards.
	 */
	private class UpdateNotificationDataTask extends AsyncTask<Void, Void, Void> {

		private WSUpdateNotificationSettings wsUpdateNotificationSettings;
		/**
		 * Copies of the fragment's type and value taken when the task starts, so a later tap
		 * cannot change what this task sends.
		 */
		private String taskType, taskValue;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// execute calls onPreExecute at once on the UI thread, so this copies the values set
			// by the toggle method that has just run.
			taskType = type;
			taskValue = value;
		}

		@Override
		protected Void doInBackground(Void... param) {
			
			// type and value are copied in onPreExecute on the UI thread, from the fields set by the
			// last onClick* method. They must be assigned before updateNotificationSettings is
			// called.
			wsUpdateNotificationSettings = new WSUpdateNotificationSettings(
					getActivity());
			wsUpdateNotificationSettings.executeWebservice(taskType, taskValue);
			
			return null;
		}

		/**
		 * No refresh is done after the update, since the switch was already changed when it was
		 * tapped.
		 */
		@Override
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
		}
	}

}
