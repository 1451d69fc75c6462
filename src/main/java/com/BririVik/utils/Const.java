/*
 * Central store of shared constants: status codes, source and screen flags, notification and
 * follow-action texts, request codes, chat item types, local storage folders and default image
 * addresses. Most are static finals set from constant expressions, so the compiler copies their
 * values into every class that reads them. The non-final ints and the storage paths are read at
 * run time instead.
 */
package com.BririVik.utils;

import android.os.Environment;

public class Const {

    /**
     * Status codes run from -1 to 2 with no gaps, and each outcome has its own value, so one int
     * carries exactly one of the four results.
     */
    public static final int AUTH_FAIL = -1;
    public static final int RESULT_FAIL = 0;
    public static final int RESULT_SUCCESS = 1;
    public static final int SERVER_EXCEPTION = 2;


    /**
     * Source flags take the values 1, 2, 3 and 5; 4 is not assigned in this class, so a switch
     * over these has no case for it.
     */
    public static final int IS_FROM_MAIL = 1;
    public static final int IS_FROM_SMS = 2;
    public static final int IS_FROM_LINK = 3;
    public static final int IS_FROM_TWITTER = 5;

    /**
     * String keys for mind-map flags; a writer and a reader of a flag must use the same constant,
     * since any other text names a different key.
     */
    public static final String MIND_MAP_IS_FROM_LEVEL_2 = "is_from_level_2";
    public static final String MIND_MAP_IS_HOME_VISIBLE = "is_home_visible";
    public static final String MIND_MAP_IS_FROM_LISTING_SCREEN = "is_from_listing_screen";

    /**
     * MIND_MAP_PROFILE_TYPE is a key, and the four lower-case texts after it are distinct values
     * grouped with it.
     */
    public static final String MIND_MAP_PROFILE_TYPE = "profile_type";
    public static final String MIND_MAP_PROFILE_TYPE_RADAR = "radar";
    public static final String MIND_MAP_PROFILE_TYPE_BUSINESS = "business";
    public static final String MIND_MAP_PROFILE_TYPE_GROUP = "group";
    public static final String MIND_MAP_PROFILE_TYPE_NETWORK = "network";

    public static final String IS_FROM_PUSH_NOTIFICATION= "is_from_push_notification";
    public static final String PUSH_NOTIFICATION_OBJECT = "push_notification_object";

    /**
     * These are not final, so other code can reassign them at run time and every reader sees the
     * latest value; both time limits start at 10 * 1000 = 10000, and the image selection size
     * starts at 0.
     */
    public static int MAX_AUDIO_TIME = 10 * 1000;
    public static int MAX_VIDEO_TIME = 10 * 1000;

    public static int MAX_IMAGE_SELECTION_SIZE = 0;

    /**
     * As String values these compare equal only to the exact same text, so case, spacing and
     * spelling all matter when one is matched against a string from elsewhere.
     */
    public static final String NOTI_NETWORK_MEMBER_JOINED = "Network Member Joined";
    public static final String NOTI_USER_JOINED = "User Register";
    public static final String NOTI_CHAT = "Chat";
    public static final String NOTI_CLUB_JOIN_REQUEST = "Club Join Request";
    public static final String NOTI_CLUB_WITHDRAWAL = "Club Widrawal";
    public static final String NOTI_CLUB_TRANSFER = "Club Transfer";
    public static final String NOTI_FRIEND_REQUEST_RECEIVED = "Friend Request Received";
    public static final String NOTI_FRIEND_REQUEST_ACCEPTED = "Friend Request Accepted";
    public static final String NOTI_FRIEND_REQUEST_REJECTED = "Friend Request Rejected";
    public static final String NOTI_ANNOUNCEMENT = "Announcement";
    /**
     * Each comment-on-post text is TYPE_NOTI_COMMENT_ON_POST plus a hyphen and one letter. For
     * example, "Comment on Post" + "-U" gives NOTI_COMMENT_ON_POST_U, so a startsWith check on the
     * type text matches all five.
     */
    public static final String NOTI_COMMENT_ON_POST_U = "Comment on Post-U";
    public static final String NOTI_COMMENT_ON_POST_B = "Comment on Post-B";
    public static final String NOTI_COMMENT_ON_POST_G = "Comment on Post-G";
    public static final String NOTI_COMMENT_ON_POST_P = "Comment on Post-P";
    public static final String NOTI_COMMENT_ON_POST_N = "Comment on Post-N";

    public static final String NOTI_INVITE_TO_JOINED_GROUP = "Invite to Joined Group";
    public static final String NOTI_REQUEST_TO_JOINED_GROUP = "Request to Joined Group";
    public static final String NOTI_GROUP_JOINED = "Group Joined";
    public static final String NOTI_GROUP_WITHDRAWAL = "Group Widrawal";
    public static final String NOTI_GROUP_TRANSFER = "Group Transfer";
    /**
     * NOTI_GROUP_WITHDRAW holds "Group Withdrawal", a different text from NOTI_GROUP_WITHDRAWAL,
     * so the two never compare equal.
     */
    public static final String NOTI_GROUP_WITHDRAW = "Group Withdrawal";
    public static final String NOTI_GROUP_TRANSFER_REQUEST = "Group Transfer Request";
    public static final String NOTI_NETWORK_JOIN_REQUEST = "Network Join Request";
    public static final String NOTI_NETWORK_TRANSFER = "Network Transfer";
    public static final String NOTI_ADD_NEW_BUSINESS = "Add New Business";
    public static final String NOTI_NETWORK_TRANSFER_REQUEST = "Network Transfer Request";
    public static final String NOTI_NETWORK_WITHDRAWAL = "Network Withdrawal";
    public static final String NOTI_REFERRAL_RECEIVED = "Referral Received";
    public static final String NOTI_REFERRAL_CLOSED = "Referral Closed";
    public static final String NOTI_EVENT_NOTIFICATION = "Event Notification";
    public static final String NOTI_CLUB_TRANSFER_REQUEST = "Club Transfer Request";
    public static final String NOTI_INVITE_TO_JOINED_NETWORK = "Invite to Joined Network";
    public static final String NOTI_REQUEST_TO_JOINED_NETWORK = "Request to Joined Network";


    public static final String TYPE_NOTI_CONNECTION = "Friend";
    public static final String TYPE_NOTI_CONNECTION_PERSONAL = "connectionPersonal";
    public static final String TYPE_NOTI_CONNECTION_BUSINESS = "connectionBusiness";
    public static final String TYPE_NOTI_CONNECTION_GROUP = "connectionGroup";
    public static final String TYPE_NOTI_CONNECTION_NETWORK = "connectionNetwork";
    public static final String TYPE_NOTI_MY_BUSINESS = "myBusiness";
    public static final String TYPE_NOTI_MY_GROUP = "myGroup";
    public static final String TYPE_NOTI_MY_NETWORK = "myNetwork";
    public static final String TYPE_NOTI_JOINED_GROUP = "joinedGroup";
    public static final String TYPE_NOTI_JOINED_NETWORK = "joinedNetwork";
    public static final String TYPE_NOTI_COMMENT_ON_POST = "Comment on Post";
    /**
     * TYPE_NOTI_ANNOUNCEMENT, TYPE_NOTI_REFERRAL_CLOSED, TYPE_NOTI_REFERRAL_RECEIVED and
     * TYPE_NOTI_EVENT_NOTIFICATION hold the same texts as the matching NOTI_ constants, so a
     * string equal to one is equal to the other.
     */
    public static final String TYPE_NOTI_ANNOUNCEMENT = "Announcement";
    public static final String TYPE_NOTI_REFERRAL_CLOSED = "Referral Closed";
    public static final String TYPE_NOTI_REFERRAL_RECEIVED = "Referral Received";
    public static final String TYPE_NOTI_EVENT_NOTIFICATION = "Event Notification";
    public static final String TYPE_NOTI_GROUP = "Group";
    public static final String TYPE_NOTI_CLUB = "Club";



    public static final int REQUEST_CODE_CAMERA_IMAGE = 101;
    public static final int REQUEST_CODE_CROP = 103;
    public static final int REQUEST_CODE_GALLERY_IMAGE = 102;
    public static final int REQUEST_CODE_GALLERY_VIDEO = 106;
    public static final int REQUEST_CODE_CAMERA_VIDEO = 107;
    public static final int REQUEST_CODE_PERMISSION = 104;
    public static final int REQUEST_CODE_LOCATION = 105;
    /**
     * QR_CODE shares the value 101 with REQUEST_CODE_CAMERA_IMAGE, so a result carrying 101 cannot
     * be told apart by request code alone; the other codes from 101 to 107 all differ.
     */
    public static final int QR_CODE = 101;

    public static final String IMAGE_PICK_INTENT_KEY = "all_path";
    public static final int    REFRESH_ON_RESUME = 0;


    /**
     * Chat type values overlap: CHAT_NETWORK and CHAT_AUDIO are both 3, CHAT_VIDEO and CHAT_GROUP
     * are both 4, CHAT_PERSONAL equals CHAT_TEXT and CHAT_BUSINESS equals CHAT_IMAGE. A value
     * therefore has meaning only within the set it is compared against.
     */
    public static final int CHAT_HEADER = 0;
    public static final int CHAT_TEXT = 1;
    public static final int CHAT_IMAGE = 2;
    public static final int CHAT_NETWORK = 3;
    public static final int CHAT_AUDIO = 3;
    public static final int CHAT_VIDEO = 4;
    public static final int CHAT_GROUP = 4;
    public static final int CHAT_LOCATION = 5;
    public static final int CHAT_DOCUMENT = 6;
    public static final int CHAT_PERSONAL = 1;
    public static final int CHAT_BUSINESS =2;

    public static final int CHAT_PAGE_LOAD_SIZE = 20;

    /**
     * Codes 20 to 26 are distinct from one another and from the 101 to 107 codes; the daily and
     * weekly guide codes use 1 and 2.
     */
    public static final int INTENT_REQUEST_GET_AUDIO = 20;
    public static final int INTENT_REQUEST_GET_VIDEO = 21;
    public static final int INTENT_REQUEST_GET_VIDEO_GALLEY = 22;
    public static final int INTENT_REQUEST_GET_PICTURE_GALLEY = 23;
    public static final int INTENT_REQUEST_PROFILE_CAMERA_IMAGE = 24;
    public static final int INTENT_REQUEST_GET_DOCUMENT = 25;

    public static final int INTENT_REQUEST_GET_VENUE = 26;

    public static final int INTENT_REQUEST_DAILY_GUIDE = 1;
    public static final int INTENT_REQUEST_WEEKLY_GUIDE = 2;

    /**
     * FOLLOW_ACTION_RECORD_FRIEND_REQUEST_ACCEPTED, FOLLOW_ACTION_RECORD_GROUP_TRANSFER and
     * FOLLOW_ACTION_RECORD_NETWORK_TRANSFER hold the same texts as NOTI_FRIEND_REQUEST_ACCEPTED,
     * NOTI_GROUP_TRANSFER and NOTI_NETWORK_TRANSFER.
     */
    public static final String FOLLOW_ACTION_RECORD_FOLLOW = "Follow";
    public static final String FOLLOW_ACTION_RECORD_WITHDRAW_GROUP = "Withdraw Group";
    public static final String FOLLOW_ACTION_RECORD_WITHDRAW_MEMBER = "Withdraw Member";
    public static final String FOLLOW_ACTION_RECORD_WITHDRAW_NETWORK = "Withdraw Network";
    public static final String FOLLOW_ACTION_RECORD_ADD_MEMBER = "Add Member";
    public static final String FOLLOW_ACTION_RECORD_COMMENT = "Commented On Post";
    public static final String FOLLOW_ACTION_RECORD_GROUP_TRANSFER = "Group Transfer";
    public static final String FOLLOW_ACTION_RECORD_NETWORK_TRANSFER = "Network Transfer";
    public static final String FOLLOW_ACTION_RECORD_INVITE_BUSINESS_TO_JOIN = "Invite Business To Join";
    public static final String FOLLOW_ACTION_RECORD_INVITE_GROUP_TO_JOIN = "Invite User To Join Group";
    public static final String FOLLOW_ACTION_RECORD_CREATE_DISPLAY = "Created Display";
    public static final String FOLLOW_ACTION_RECORD_EDIT_DISPLAY = "Edited Dispaly";
    public static final String FOLLOW_ACTION_RECORD_FRIEND_REQUEST_ACCEPTED = "Friend Request Accepted";

    public static final String FOLLOW_ACTION_RECORD_UPDATE_PROFILE_DETAILS = "Updated Profile Details";
    public static final String FOLLOW_ACTION_RECORD_CHANGED_GALLARY_FACADE = "Changed Gallary Facade";


    /**
     * These are built once, when the class is initialized, by joining the external storage
     * directory's path with a folder name. Each ends in a slash so a file name can be appended
     * directly, and the three subfolders all sit under APP_FOLDER_PATH.
     */
    public static final String APP_FOLDER_PATH = Environment.getExternalStorageDirectory() + "/IBN/";
    public static final String IMAGE_PATH = Environment.getExternalStorageDirectory() + "/IBN/Images/";
    public static final String VIDEO_PATH = Environment.getExternalStorageDirectory() + "/IBN/Vidoes/";
    public static final String DOC_PATH = Environment.getExternalStorageDirectory() + "/IBN/Documents/";

    /**
     * Fixed addresses of default images; all use plain http except PATH_DEFAULT_TOUR_USER, which
     * uses https.
     */
    public static final String PATH_DEFAULT_USER_ROUND = "http://upload.media.example/default/default_person_image.png";
    public static final String PATH_DEFAULT_LANDING_PROFILE = "http://upload.media.example/default/default_landing_profile.png";
    public static final String PATH_DEFAULT_BUSINESS = "http://upload.media.example/default/default-bizlogo-darker.png";
    public static final String PATH_DEFAULT_GROUP = "http://upload.media.example/default/default-group-darker.png";
    public static final String PATH_DEFAULT_NETWORK = "http://upload.media.example/default/default-clublogo-darker.png";
    public static final String PATH_DEFAULT_LANDING_COVER = "http://upload.media.example/default/default_cover_landing.jpg";
    public static final String PATH_DEFAULT_TOUR_USER = "https://upload.media.example/default/ic_tour_user_recommended_default.png";

}
