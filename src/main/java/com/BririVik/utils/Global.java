/*
 * Holds app-wide mutable state as public static fields that any class can read or write directly:
 * string lists, shared model objects, a chat service handle, screen and view references, position
 * and counter values, boolean flags, and fixed arrays of string keys. There are no methods, so
 * callers set and clear these values themselves, and no field is synchronized. Every initializer
 * runs once, when the class is first loaded, and each value then lasts for the life of the process
 * unless code reassigns it.
 */
package com.BririVik.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.BririVik.model.PostDetailModel;
import com.BririVik.model.PushNotification;
import com.quickblox.chat.QBChatService;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * This is global class with global variable
 */
public class Global {

	/**
	 * Mutable lists created empty at class load; no element type other than String is enforced,
	 * and duplicates are allowed.
	 */
	public static ArrayList<String> groupList = new ArrayList<String>();
	public static ArrayList<String> networkList = new ArrayList<String>();

	/**
	 * Four separate favourite lists, one per kind of entity, each created empty and never replaced
	 * here.
	 */
	public static ArrayList<String> mUserFavouriteArrayList = new ArrayList<String>();
	public static ArrayList<String> mBusinessFavouriteArrayList = new ArrayList<String>();
	public static ArrayList<String> mNetworkFavouriteArrayList = new ArrayList<String>();
	public static ArrayList<String> mGroupFavouriteArrayList = new ArrayList<String>();

	/**
	 * Created eagerly so readers get a non-null object before anything assigns a new one.
	 */
	public static PostDetailModel postDetailModel = new PostDetailModel();

	public static PushNotification mPushNotification = new PushNotification();
	/**
	 * Left null until assigned, unlike the model objects above, so readers must check it first.
	 */
	public static QBChatService chatService;

	/**
	 * Not final, so code can change it at runtime; it starts at 1.
	 */
	public static int NOTIFICATION_ID = 1;

	/**
	 * Global object of Context
	 */
	public static Context mContext;

	/**
	 * Static references that stay null until set and keep whatever object they point to reachable
	 * until they are reassigned.
	 */
	public static Activity GLOBALACTIVTY;
	public static Intent dataIntent;

	/**
	 * Plain HashMaps with no synchronization, so concurrent writers must coordinate among
	 * themselves.
	 */
	public static HashMap<String, String> funtasyLabelArray = new HashMap<String, String>();
	public static HashMap<String, String> translateLanguageMap = new HashMap<String, String>();

	public static String isFromWeeklyTourGuide = "";

	public static String chatTitle = "";
	
	public static View GLOBALVIEW;

	/**
	 * These start at -1, a value no list index or count can take, so it marks "not set yet".
	 */
	public static int likePosition = -1;
	public static int postLikeStatus = -1;
	public static int likesCount = -1;

	/**
	 * Shares the -1 starting value with the like fields above.
	 */
	public static int POSITION = -1;

	/**
	 * Per-list counters that start at 0, one for each feed or listing.
	 */
	public static int connetionLastPost = 0;
	public static int businessLastPost = 0;
	public static int networkLastPost = 0;
	public static int groupLastPost = 0;
	public static int recommandedConnectionLastPost = 0;
	public static int searchLastPost = 0;
	public static int radarLastPost = 0;

	public static boolean ISAPPRUNNING = false;

	/**
	 * Four flags declared in one statement, all starting false.
	 */
	public static boolean isOnChatListingScreen = false, isOnChatDetailScreen = false,
			doNotRestartChatService = false, IsChatServiceConnected = false;
	public static boolean IsFromMainActivityDestroy = false;
	public static boolean needToSetUserLocation = false;

	/**
	 * One boolean per screen, all starting false; each is independent, and nothing here sets or
	 * resets them.
	 */
	public static boolean IsAddNewEventFragmentRefresh = false;
	public static boolean IsAddNewNetworkFragmentRefresh = false;
	public static boolean IsBusinessGalleryFragmentRefresh = false;
	public static boolean IsBusinessMembersFragmentRefresh = false;
	public static boolean IsBusinessProfileFragmentOneRefresh = false;
	public static boolean IsConnectionsFragmentRefresh = false;
	public static boolean IsEventsFragmentRefresh = false;
	public static boolean IsEventViewFragmentRefresh = false;
	public static boolean IsFavouritePostDetailFragmentRefresh = false;
	public static boolean IsGroupFriendsFragmentRefresh = false;
	public static boolean IsGroupGalleryFragmentRefresh = false;
	public static boolean IsGroupMembersFragmentRefresh = false;
	public static boolean IsGroupProfileFragmentOneRefresh = false;
	public static boolean IsGroupsFragmentRefresh = false;
	public static boolean IsGroupTransferPendingRequestFragmentRefresh = false;
	public static boolean IsMonitoringMeFragmentRefresh = false;
	public static boolean IsMonitoringMyProfilesFragmentRefresh = false;
	public static boolean IsMyBusinessFragmentRefresh = false;
	public static boolean IsMyWallFragmentRefresh = false;
	public static boolean IsMyWallInRadarFragmentRefresh = false;
	public static boolean IsNetworkFriendsFragmentRefresh = false;
	public static boolean IsNetworkGalleryFragmentRefresh = false;
	public static boolean IsNetworkMembersFragmentRefresh = false;
	public static boolean IsNetworkProfileFragmentOneRefresh = false;
	public static boolean IsNetworksFragmentRefresh = false;
	public static boolean IsNetworkTransferPendingRequestFragmentRefresh = false;
	public static boolean IsNetworkTransferRequestFragmentRefresh = false;
	public static boolean IsPostDetailFragmentRefresh = false;
	public static boolean IsRecommendedFriendsFragmentRefresh = false;
	public static boolean IsUserGalleryFragmentRefresh = false;
	public static boolean IsUserProfileFragmentOneRefresh = false;
	public static boolean IsWallTimelineFragmentRefresh = false;
	public static boolean IsAddFollowingFragmentRefresh = false;
	public static boolean IsHomeFragmentRefresh = false;
	public static boolean IsHomePostDetailFragmentRefresh = false;
	public static boolean IsBlockListFragmentRefresh = false;
	public static boolean IsBlackListFragmentRefresh = false;
	public static boolean IsReferralInfoRefresh = false;

	/**
	 * Holds 22 keys, matched as exact strings, so the embedded spaces, hyphens and mixed case must
	 * be kept as written.
	 */
	public static String[] arrayFuntasyLinks = { "fid_app_tutorial_1",
			"fid_app_tutorial_2", "fid_app_tutorial_3", "fid_app_tutorial_4",
			"fid_app_tutorial_5", "fid_app_tutorial_6", "fid_app_tutorial_7",
			"fid_enterprise-profile", "fid_profile_business",
			"fid_enterprise gallary", "fid_network-profile",
			"fid_profile_network", "fid_network gallary", "fid_friends",
			"fid_network", "fid_referral_Personal", "fid_referral_business",
			"fid_referral_network", "fid_event_details", "fid_says",
			"fid_favourite", "fid_mindmap_legend" };

	/**
	 * The trailing comma adds no element, so this array has seven entries.
	 */
	public static String[] arrayOborLinks = { "obor_app_tutorial_1",
			"obor_app_tutorial_2", "obor_app_tutorial_3",
			"obor_app_tutorial_4", "obor_app_tutorial_5",
			"obor_app_tutorial_6", "obor_app_tutorial_7", };

	/**
	 * Seven entries, like the array above; the trailing comma is ignored.
	 */
	public static String[] arrayIslamicLinks = { "islamic_app_tutorial_1",
			"islamic_app_tutorial_2", "islamic_app_tutorial_3",
			"islamic_app_tutorial_4", "islamic_app_tutorial_5",
			"islamic_app_tutorial_6", "islamic_app_tutorial_7", };
}
