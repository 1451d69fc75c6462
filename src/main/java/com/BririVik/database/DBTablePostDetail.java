/*
 * Caches post JSON in a local SQLite table, one row per post id, post type and user id, with a
 * text favourite flag and a save time. Every method uses the db handle opened once in the
 * constructor, so an instance must be built before any call. The write methods store the whole
 * post JSON as text and stamp the current time. The read methods test for matching rows, return
 * the stored JSON, or parse every favourite row of a type into PostDetailModel objects with their
 * image, video and comment lists. Favourite state counts only when the flag is the literal text
 * 'true'.
 */
package com.BririVik.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.BririVik.R;
import com.BririVik.model.CommentsDetailModel;
import com.BririVik.model.PostDetailModel;
import com.BririVik.model.PostImageListModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DBTablePostDetail extends DBAdapter {

    public static final String TAG = "DBTablePostDetail";

    public static final String TABLE_NAME = "DBTablePostDetail";

    public static final String KEY_POST_ID = "post_id";

    public static final String KEY_POST_TYPE = "post_type";
    public static final String KEY_POST_JSON = "post_json";
    /**
     * Handles shared by every method; the constructor fills them by opening the database through a
     * separate DBAdapter instance it creates itself.
     */
    public DBAdapter mDbAdapter;
    public SQLiteDatabase db;
    public static final String KEY_USER_ID = "user_Id";
    /**
     * Stored as TEXT, not a number. Every query here matches it against the literal 'true', so
     * callers must write exactly that lowercase string for a row to count as a favourite; "TRUE"
     * or "1" never match.
     */
    public static final String KEY_IS_FAVOURITE = "isFavourite";

    /**
     * Kept for string resource lookups in getAllPostByType, where most JSON key names come from
     * resources.
     */
    Context context;

    /**
     * Holds the write time as yyyy-MM-dd HH:mm:ss in the device's default time zone. That
     * fixed-width, zero-padded layout sorts in time order as plain text.
     */
    public static final String KEY_FAV_TIME = "fav_time";


    /**
     * The table has no primary key or unique constraint, so it accepts several rows with the same
     * post id, type and user. Only checkAndUpdateTableForPostDetail removes such rows before it
     * inserts.
     */
    public static String createtable = "CREATE TABLE "+TABLE_NAME+"("

            + KEY_POST_ID + " TEXT,"
            + KEY_POST_TYPE + " TEXT,"
            + KEY_POST_JSON + " TEXT,"
            + KEY_USER_ID + " TEXT,"
            + KEY_IS_FAVOURITE + " TEXT,"
            + KEY_FAV_TIME + " TEXT"
            + ")";


    public DBTablePostDetail(Context con) {
        super(con);
        this.context = con;
        mDbAdapter = new DBAdapter(con);
        db = mDbAdapter.openDatabase();
    }


    /**
     * Matches on post id and type only, so a favourite row saved under any user counts.
     * String.valueOf turns a null id into the text "null", which is bound as that literal and
     * matches no real id rather than throwing.
     */
    public boolean isPostFavourite(String postId, String postType){
        boolean isFav = false;

        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where "+KEY_POST_ID+" = ? and "+KEY_POST_TYPE+" = ? and "+KEY_IS_FAVOURITE+" = 'true'";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(postId), String.valueOf(postType)});
        if(cursor.getCount()>0){
            isFav = true;
        }

        if (cursor != null) {
            cursor.close();
        }

        return isFav;
    }

    /**
     * The same lookup as isPostFavourite without the flag test, so a row whose flag was set to
     * 'false' still reports true here.
     */
    public boolean isPostAvailable(String postId, String postType){
        boolean isAvailable = false;

        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where "+KEY_POST_ID+" = ? and "+KEY_POST_TYPE+" = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(postId), String.valueOf(postType)});
        if(cursor.getCount()>0){
            isAvailable = true;
        }

        if (cursor != null) {
            cursor.close();
        }

        return isAvailable;
    }

    /**
     * Returns one user's favourite post ids of one type in cursor order. The list is empty, not
     * null, when nothing matches, and an id saved in several rows appears once per row.
     */
    public ArrayList<String> getAllFavouritePostIdsByType(String userId, String postType){

        ArrayList<String> array = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where "+KEY_USER_ID+" = ? and "+KEY_POST_TYPE+" = ? and "+KEY_IS_FAVOURITE+" = 'true'";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(userId), String.valueOf(postType)});

        if (cursor != null && cursor.moveToFirst()) {
            do {

                String postId = cursor.getString(cursor.getColumnIndex(KEY_POST_ID));
                array.add(postId);

            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return array;

    }


    /**
     * Works as replace-or-insert. Any rows already stored for this post id, type and user are
     * deleted first, then one fresh row is inserted, so repeated calls leave a single row with the
     * newest JSON, flag and time. The count only decides whether the delete runs, because both
     * branches insert the same values. postDetailJson must be non-null, since toString is called
     * on it.
     */
    public void checkAndUpdateTableForPostDetail(String postId, String postType, String userID, JSONObject postDetailJson, String isFav) {

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());

        // The select and the delete share these arguments so that the delete removes exactly the
        // rows the count found.
        String[] whereArgs = new String[]{String.valueOf(postId), String.valueOf(postType), String.valueOf(userID)};

        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where "+KEY_POST_ID+" = ? and "+KEY_POST_TYPE+" = ? and "+KEY_USER_ID+" = ?";

        // If rawQuery yields null, the block below is skipped and nothing is written.
        Cursor cursor = db
                .rawQuery(selectQuery, whereArgs);

        if (cursor != null) {

            int count = cursor.getCount();

            if (count > 0) {

                String sql = "delete from " + TABLE_NAME + " where "+KEY_POST_ID+" = ? and "+KEY_POST_TYPE+" = ? and "+KEY_USER_ID+" = ?";

                Cursor mCur = db.rawQuery(sql, whereArgs);

                // stepping the cursor executes the delete statement
                if (mCur != null) {
                    mCur.moveToNext();
                    mCur.close();
                }


                ContentValues initialValues = new ContentValues();


                initialValues.put(KEY_POST_ID, postId);
                initialValues.put(KEY_POST_TYPE, postType);
                initialValues.put(KEY_USER_ID, userID);
                initialValues.put(KEY_POST_JSON, postDetailJson.toString());
                initialValues.put(KEY_IS_FAVOURITE, isFav);
                initialValues.put(KEY_FAV_TIME, formattedDate);

                db.insert(TABLE_NAME, null, initialValues);

            } else {

                ContentValues initialValues = new ContentValues();

                initialValues.put(KEY_POST_ID, postId);
                initialValues.put(KEY_POST_TYPE, postType);
                initialValues.put(KEY_USER_ID, userID);
                initialValues.put(KEY_POST_JSON, postDetailJson.toString());
                initialValues.put(KEY_IS_FAVOURITE, isFav);
                initialValues.put(KEY_FAV_TIME, formattedDate);

                db.insert(TABLE_NAME, null, initialValues);

            }

            cursor.close();
        }

    }


    /**
     * A plain insert with no lookup first. Calling it twice for the same post, type and user
     * leaves two rows, and getPostDetail and getAllPostByType then see both.
     */
    public void insertPostDetails(String postId, String postType, String userID, JSONObject postDetailJson, String isFav){

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String formattedDate = df.format(c.getTime());

        ContentValues initialValues = new ContentValues();

        initialValues.put(KEY_POST_ID,postId);
        initialValues.put(KEY_POST_TYPE,postType);
        initialValues.put(KEY_USER_ID, userID);
        initialValues.put(KEY_POST_JSON, postDetailJson.toString());
        initialValues.put(KEY_IS_FAVOURITE, isFav);
        initialValues.put(KEY_FAV_TIME, formattedDate);

        db.insert(TABLE_NAME, null, initialValues);

    }

    /**
     * Filters on post id and type only. Each matching row is parsed in turn and the last one that
     * parses wins; a row with malformed JSON is skipped and keeps the earlier result. Returns null
     * when no row matches or none of them parse.
     */
    public JSONObject getPostDetail(String postid, String posttype, String userID){

        JSONObject postJsonObject = null;

        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where "+KEY_POST_ID+" = ? and "+KEY_POST_TYPE+" = ?";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(postid), String.valueOf(posttype)});

        if (cursor.moveToFirst()) {
            do {


                try {
                    String json = cursor.getString(cursor.getColumnIndex(KEY_POST_JSON));
                    postJsonObject = new JSONObject(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return postJsonObject;
    }

    /**
     * Builds one PostDetailModel for each favourite row of the given type, across all users. Most
     * field names are read from string resources, so those resource values must equal the keys
     * inside the stored JSON. A JSONException from the row's JSON, or from a non-object element in
     * its image, video or comment array, drops that whole post while the other rows still load.
     */
    public ArrayList<PostDetailModel> getAllPostByType(String postType){

        ArrayList<PostDetailModel> postDetailModelArrayList = new ArrayList<>();

        String selectQuery = "SELECT  * FROM " + TABLE_NAME + " where "+KEY_POST_TYPE+" = ? and "+KEY_IS_FAVOURITE+" = 'true'";
        Cursor cursor = db.rawQuery(selectQuery, new String[]{String.valueOf(postType)});

        if (cursor.moveToFirst()) {
            do {


                try {

                    PostDetailModel mPostDetailModel = new PostDetailModel();

                    // The favourite time comes from the table column, not from the stored JSON.
                    mPostDetailModel.setFavouriteTime(cursor.getString(cursor.getColumnIndex(KEY_FAV_TIME)));

                    String json = cursor.getString(cursor.getColumnIndex(KEY_POST_JSON));
                    JSONObject jsObjectMain = new JSONObject(json);

                        // optInt gives 0 when the key is missing or not numeric, so a missing user
                        // id becomes the text "0". optString gives an empty string for a missing
                        // key, so none of these setters receive null.
                        mPostDetailModel.setUserId(String.valueOf(jsObjectMain.optInt(context.getString(R.string.param_userId))));
                        mPostDetailModel.setUserName(jsObjectMain.optString(context.getString(R.string.param_name)));
                        mPostDetailModel.setUserImage(jsObjectMain.optString(context.getString(R.string.param_user_image)));
                        mPostDetailModel.setIbnId(jsObjectMain.optString(context.getString(R.string.param_ibnId)));
                        mPostDetailModel.setCountry(jsObjectMain.optString(context.getString(R.string.param_country)));
                        mPostDetailModel.setEnterpriseId(jsObjectMain.optString(context.getString(R.string.param_enterpriseId)));
                        mPostDetailModel.setEnterpriseName(jsObjectMain.optString(context.getString(R.string.param_enterpriseName)));
                        mPostDetailModel.setEnterpriseImagePath(jsObjectMain.optString(context.getString(R.string.param_enterprise_image_path)));
                        // Read by literal key, not a resource string, so editing the resources
                        // does not change this lookup. The same holds for groupImagePath and
                        // groupCountry below.
                        mPostDetailModel.setEnterpriseIbnId(jsObjectMain.optString("enterpriseIbnId"));
                        mPostDetailModel.setEnterpriseCountry(jsObjectMain.optString(context.getString(R.string.param_enterpriseCountry)));
                        mPostDetailModel.setNetworkId(jsObjectMain.optString(context.getString(R.string.param_network_id)));
                        mPostDetailModel.setNetworkName(jsObjectMain.optString(context.getString(R.string.param_network_name)));
                        mPostDetailModel.setNetworkImagePath(jsObjectMain.optString(context.getString(R.string.param_network_image_path)));
                        mPostDetailModel.setNetworkIbnId(jsObjectMain.optString(context.getString(R.string.param_network_ibn_id)));
                        mPostDetailModel.setNetworkCountry(jsObjectMain.optString(context.getString(R.string.param_networkCountry)));
                        mPostDetailModel.setGroupId(jsObjectMain.optString(context.getString(R.string.param_groupId)));
                        mPostDetailModel.setGroupName(jsObjectMain.optString(context.getString(R.string.param_group_name)));
                        mPostDetailModel.setGroupImagePath(jsObjectMain.optString("groupImagePath"));
                        mPostDetailModel.setGroupIbnId(jsObjectMain.optString(context.getString(R.string.param_group_ibn_id)));
                        mPostDetailModel.setGroupCountry(jsObjectMain.optString("groupCountry"));
                        // The post id is taken from the JSON, not from the table column. A JSON id
                        // of 15 gives "15", while a non-numeric id such as "abc" gives "0".
                        mPostDetailModel.setPostId(""+jsObjectMain.optInt(context.getString(R.string.param_post_id)));
                        mPostDetailModel.setPostTitle(jsObjectMain.optString(context.getString(R.string.param_post_title)));
                        mPostDetailModel.setDescription(jsObjectMain.optString(context.getString(R.string.param_description)));
                        mPostDetailModel.setCreatedDate(jsObjectMain.optString(context.getString(R.string.param_created_date)));
                        mPostDetailModel.setById(jsObjectMain.optString(context.getString(R.string.param_by_id)));
                        mPostDetailModel.setVideoUrl1(jsObjectMain.optString(context.getString(R.string.param_vurl_1)));
                        mPostDetailModel.setVideoUrl2(jsObjectMain.optString(context.getString(R.string.param_vurl_2)));
                        mPostDetailModel.setVideoUrl3(jsObjectMain.optString(context.getString(R.string.param_vurl_3)));
                        // optString returns an empty string for a missing type, so toLowerCase
                        // never meets null. An empty type then matches none of the branches below.
                        mPostDetailModel.setType(jsObjectMain.optString(context.getString(R.string.param_type)).toLowerCase());
                        mPostDetailModel.setPublish(jsObjectMain.optBoolean(context.getString(R.string.param_publish)));
                        mPostDetailModel.setTotalCommentCount(jsObjectMain.optString(context.getString(R.string.param_total_comment_count)));
                        mPostDetailModel.setCopyPostStatus(jsObjectMain.optString(context.getString(R.string.param_copy_post_status)));
                        mPostDetailModel.setCopyPostId(jsObjectMain.optString(context.getString(R.string.param_copy_post_id)));
                        mPostDetailModel.setUpdatedDate(jsObjectMain.optString(context.getString(R.string.param_updated_date)));
                        mPostDetailModel.setShareLink(jsObjectMain.optString(context.getString(R.string.param_shared_link)));
                        // Picks the display name that fits the type, comparing without regard to
                        // case. When the type matches none of the four, setTypeName is never
                        // called.
                        if(mPostDetailModel.getType().equalsIgnoreCase(context.getString(R.string.param_user)))
                             {mPostDetailModel.setTypeName(jsObjectMain.optString(context.getString(R.string.param_name)));
                        }
                        else if(mPostDetailModel.getType().equalsIgnoreCase(context.getString(R.string.param_enterprise)))
                             {mPostDetailModel.setTypeName(jsObjectMain.optString(context.getString(R.string.param_enterpriseName)));
                        }
                        else if(mPostDetailModel.getType().equalsIgnoreCase(context.getString(R.string.param_network)))
                             {mPostDetailModel.setTypeName(jsObjectMain.optString(context.getString(R.string.param_network_name)));
                        }
                        else if(mPostDetailModel.getType().equalsIgnoreCase(context.getString(R.string.param_group)))
                             {mPostDetailModel.setTypeName(jsObjectMain.optString(context.getString(R.string.param_group_name)));
                        }



                        // setPostImageList is called only when the array exists and has at least
                        // one element; otherwise the model keeps its default.
                        JSONArray imageListArray = jsObjectMain.optJSONArray(context.getString(R.string.param_image_list));
                        if (imageListArray != null && imageListArray.length() > 0) {

                            ArrayList<PostImageListModel> postImageListModelList = new ArrayList<>();
                            for (int j = 0; j < imageListArray.length(); j++) {

                                PostImageListModel postImageListModel = new PostImageListModel();
                                JSONObject commentsObject = imageListArray.getJSONObject(j);

                                postImageListModel.id = commentsObject.optString(context.getString(R.string.param_image_id));
                                postImageListModel.height = commentsObject.optString(context.getString(R.string.param_image_height));
                                postImageListModel.imageUrl = commentsObject.optString(context.getString(R.string.param_image_url));
                                postImageListModel.width = commentsObject.optString(context.getString(R.string.param_image_width));

                                postImageListModelList.add(postImageListModel);


                            }
                            mPostDetailModel.setPostImageList(postImageListModelList);
                        }



                        // Video entries reuse PostImageListModel and fill videoUrl next to the
                        // same id, size and image url fields.
                        JSONArray videoListArray = jsObjectMain.optJSONArray(context.getString(R.string.param_video_list));
                        if (videoListArray != null && videoListArray.length() > 0) {

                            ArrayList<PostImageListModel> postVideoListModelList = new ArrayList<>();
                            for (int j = 0; j < videoListArray.length(); j++) {

                                PostImageListModel postImageListModel = new PostImageListModel();
                                JSONObject Object = videoListArray.getJSONObject(j);

                                postImageListModel.id = Object.optString(context.getString(R.string.param_image_id));
                                postImageListModel.height = Object.optString(context.getString(R.string.param_image_height));
                                postImageListModel.width = Object.optString(context.getString(R.string.param_image_width));
                                postImageListModel.videoUrl = Object.optString(context.getString(R.string.param_video_url));
                                postImageListModel.imageUrl = Object.optString(context.getString(R.string.param_image_url));

                                postVideoListModelList.add(postImageListModel);


                            }
                            mPostDetailModel.setPostVideoList(postVideoListModelList);
                        }


                        // Comments are parsed the same way, with the list set only when the array
                        // is non-empty.
                        JSONArray commentsDetailArray = jsObjectMain.optJSONArray(mContext.getString(R.string.param_comments_details));
                        if(commentsDetailArray!=null && commentsDetailArray.length()>0){

                            ArrayList<CommentsDetailModel> commentsDetailModelList = new ArrayList<>();
                            for (int j = 0; j < commentsDetailArray.length(); j++) {

                                CommentsDetailModel commentsDetailModel = new CommentsDetailModel();
                                JSONObject commentsObject = commentsDetailArray.getJSONObject(j);

                                commentsDetailModel.setTime(commentsObject.optString(mContext.getString(R.string.param_created_date)));
                                commentsDetailModel.setCreatedDateString(commentsObject.optString(mContext.getString(R.string.param_created_date_str)));
                                // Read by the literal key "userimagePath" rather than a resource
                                // string.
                                commentsDetailModel.setUserImage(commentsObject.optString("userimagePath"));
                                commentsDetailModel.setUserName(commentsObject.optString(mContext.getString(R.string.param_name)));
                                commentsDetailModel.setMessage(commentsObject.optString(mContext.getString(R.string.param_comment)));
                                // optInt makes a missing or non-numeric comment id or author id
                                // the text "0".
                                commentsDetailModel.setCommentId(String.valueOf(commentsObject.optInt(mContext.getString(R.string.param_comment_id))));
                                commentsDetailModel.setById(String.valueOf(commentsObject.optInt(mContext.getString(R.string.param_by_id))));

                                commentsDetailModelList.add(commentsDetailModel);

                            }
                            mPostDetailModel.setCommentsDetailList(commentsDetailModelList);

                        }


                    // Added only after all three nested lists have parsed, so a post that failed
                    // partway never reaches the result.
                    postDetailModelArrayList.add(mPostDetailModel);


                } catch (JSONException e) {
                    e.printStackTrace();
                }



            } while (cursor.moveToNext());
        }

        if (cursor != null) {
            cursor.close();
        }

        return postDetailModelArrayList;
    }


    /**
     * Sets the flag to the text 'false' on every row with this post id, whatever its type or user.
     * The rows are kept, so isPostAvailable still reports them and getPostDetail still returns
     * their JSON.
     */
    public void removePostFromFavouriteByPostId(String postId){

        String sql = "UPDATE "+TABLE_NAME+" SET isFavourite = 'false' where post_id = ?";

        Cursor mCur = db.rawQuery(sql, new String[]{String.valueOf(postId)});

        // stepping the cursor executes the update statement
        if (mCur != null) {
            mCur.moveToNext();
        }

        if (mCur != null) {
            mCur.close();
        }

    }

    /**
     * Deletes every row for all users and types, leaving the empty table in place.
     */
    public void clearTable() {
        db.delete(TABLE_NAME,null, null);
    }



}
