/*
 * Fills a list with the comments of one post, showing each commenter's thumbnail, the comment text
 * and a formatted time, and lets the logged-in user delete their own comments. getView binds each
 * row and shows the delete icon only when the comment's author id matches the stored user id; it
 * keeps the comment id and the row position on that icon. Tapping the icon and confirming starts
 * AsyncDeleteComments with postId and the comment id. On success, the task raises four global
 * gallery refresh flags and calls the RefreshListener. The context must be a MainActivity, whose
 * image loader and translation table every row uses.
 */
package com.BririVik.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.CommentsDetailModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.IBNTextView;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSDeleteComment;

import java.util.ArrayList;

public class CommentsListAdapter extends BaseAdapter {
    private Context mContext;
    private MainActivity application;
    private ArrayList<CommentsDetailModel> mCommentsList;
    /**
     * Compared with each comment's author id to decide whether that row's delete icon appears.
     */
    private String loginUserId = "";
    private String languageId = "";
    private int themeId, themeColor;
    private RefreshListener refreshListener;
    /**
     * The post whose comments are listed; it is sent as the first argument of every delete
     * request.
     */
    private String postId;

    public CommentsListAdapter(Context context, RefreshListener refreshListener,
                ArrayList<CommentsDetailModel> mCommentsList, String postId) {
        mContext = context;
        this.mCommentsList = mCommentsList;
        this.postId = postId;
        this.refreshListener = refreshListener;
        // The cast throws ClassCastException unless the context is a MainActivity.
        application = (MainActivity) mContext;

        languageId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_language_id));
        //Preferences
        themeId = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_id));
        themeColor = Preferences.getPreference_int(mContext, mContext.getString(R.string.pref_key_theme_color));
        loginUserId = Preferences.getPreference(mContext, mContext.getString(R.string.pref_key_userId));

    }

    @Override
    public int getCount() {
        return mCommentsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mCommentsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder;

        // Theme setup runs only when a row is inflated, since the theme id and color are read once
        // in the constructor and do not change afterward.
        if (convertView == null) {
            holder = new Holder();

            convertView = LayoutInflater.from(mContext).inflate(R.layout.row_comment, null);
            holder.tvTime = (IBNTextView) convertView.findViewById(R.id.tv_time_row_comment);
            holder.tvCommentsDescription = (IBNTextView) convertView.findViewById(R.id.tv_comment_row_comment);
            holder.ivProfilePic = (ImageView) convertView.findViewById(R.id.iv_main_row_comment);
            holder.btnDeleteComments = (ImageView) convertView.findViewById(R.id.iv_delete_row_comment);
            holder.llMain = (LinearLayout) convertView.findViewById(R.id.ll_main_row_comment);

            // The delete icon's drawable is looked up by name with the theme id as a suffix; for
            // example, theme 3 gives icon_cancel_theme_3.
            int id_img_icon_cancel = mContext.getResources().getIdentifier(
                    "@drawable/icon_cancel_theme_"+themeId, null,"com.IBNISLAMIC");
            holder.btnDeleteComments.setImageResource(id_img_icon_cancel);

            // The time text takes the theme color read from preferences.
            holder.tvTime.setTextColor(themeColor);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // Everything below is reapplied on each bind, because a recycled row still holds the
        // previous item's state.
        final CommentsDetailModel commentsDetailModel = mCommentsList.get(position);

        // The last row gets a drawable with rounded bottom corners and every other row gets plain
        // white. Both branches are needed because a recycled row may have been the last row
        // before.
        if (position == (mCommentsList.size()-1)) {
            holder.llMain.setBackground(mContext.getResources().getDrawable(
                    R.drawable.white_bg_bottom_round_corner));
        } else {
            holder.llMain.setBackgroundColor(mContext.getResources().getColor(R.color.white));
        }

        // Only the comment's author sees the delete icon; INVISIBLE keeps the icon's space, so all
        // rows keep the same layout.
        if (commentsDetailModel.getById().equals(loginUserId)) {
            holder.btnDeleteComments.setTag(commentsDetailModel.getCommentId().toString());
            // The icon's view id is overwritten with the row position, which the click handler
            // later hands to the delete task.
            holder.btnDeleteComments.setId(position);

            holder.btnDeleteComments.setVisibility(View.VISIBLE);
        } else {
            holder.btnDeleteComments.setVisibility(View.INVISIBLE);
        }

        // When the formatted time is empty, the label is set blank, so a recycled row never shows
        // the previous comment's time.
        if (!TextUtils.isEmpty(CommonUtils.getTime(
                commentsDetailModel.getCreatedDateString(), mContext))) {
            holder.tvTime.setText(CommonUtils.getTime(
                    commentsDetailModel.getCreatedDateString(), mContext));
        } else {
            holder.tvTime.setText("");
        }

        holder.tvCommentsDescription.setText(commentsDetailModel.getMessage());

        String imageUrl = commentsDetailModel.getUserImage();

        // Inserts the thumb_small resource text before the file name: a/b/pic.jpg becomes a/b,
        // then thumb_small, then /pic.jpg. The URL must contain a slash, because substring throws
        // when lastIndexOf returns -1.
        if (!TextUtils.isEmpty(commentsDetailModel.getUserImage()) &&
                !imageUrl.equalsIgnoreCase("null")) {
            imageUrl = imageUrl.substring(0, imageUrl.lastIndexOf("/"))
                    + mContext.getString(R.string.thumb_small)
                    + imageUrl.substring(imageUrl.lastIndexOf("/"),
                    imageUrl.length());
        }

        // Comments from blocked users always show the default picture, whatever image URL they
        // carry.
        if(commentsDetailModel.getCommentUserBlock()) {
            // Load default picture, if Comment is Block
            application.imageLoader.displayImage(
                    "http://upload.images.example/default/default_person_image.png",
                    holder.ivProfilePic, application.optionsPerson);
        } else {
            // Load user profile image, if Comment is un-block
            if (imageUrl != null && !imageUrl.equals("null")) {
                application.imageLoader.displayImage(imageUrl,
                        holder.ivProfilePic, application.optionsPerson);
            } else {
                application.imageLoader.displayImage(
                        "http://upload.images.example/default/default_person_image.png",
                        holder.ivProfilePic, application.optionsPerson);
            }
        }

        holder.ivProfilePic.setTag(commentsDetailModel.getById());


        //onClick
        holder.btnDeleteComments.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                if (CommonUtils.isClickEnable()) {
                    // Deletion continues only when both the tap throttle and
                    // CommonUtils.checkOfflineActions allow it; otherwise the tap is ignored.
                    if (CommonUtils.checkOfflineActions(mContext)) {

                        AlertDialog.Builder mBuilder = new AlertDialog.Builder(
                                mContext);
                        mBuilder.create().requestWindowFeature(
                                Window.FEATURE_NO_TITLE);
                        mBuilder.setMessage( application.
                                dbTableLangTranslation.getTranslateWord(languageId,
                                        mContext.getString(R.string.alert_delete_comment)));

                        mBuilder.setPositiveButton(
                                application.dbTableLangTranslation.getTranslateWord(
                                        languageId, mContext.getString(android.R.string.yes)),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {

                                        // The row position and the comment id are read from the
                                        // tapped icon, where getView last stored them, so they
                                        // match the row's current item.
                                        new AsyncDeleteComments(v.getId())
                                                .execute(postId, v.getTag().toString());
                                    }
                                });

                        mBuilder.setNegativeButton(
                                application.dbTableLangTranslation.getTranslateWord(
                                        languageId, mContext.getString(android.R.string.no)),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // just dismiss the dialog
                                    }
                                });
                        // The buttons exist only after show(), so they are colored afterwards.
                        AlertDialog alert = mBuilder.create();
                        alert.show();
                        Button nbutton = alert.getButton(DialogInterface.BUTTON_NEGATIVE);
                        nbutton.setTextColor(themeColor);
                        Button pbutton = alert.getButton(DialogInterface.BUTTON_POSITIVE);
                        pbutton.setTextColor(themeColor);
                    }
                }
            }
        });

        return convertView;
    }

    /*******************
     *      HOLDER
     *******************/
    private class Holder {

        private ImageView ivProfilePic, btnDeleteComments;
        private IBNTextView tvTime, tvCommentsDescription;
        private LinearLayout llMain;
    }

    /*******************
     *      ASYNC TASK
     *******************/
    private class AsyncDeleteComments extends AsyncTask<String, Void, Integer> {

        /**
         * Shown from onPreExecute until onPostExecute, around the request.
         */
        private ProgressDialog progressDialog = null;
        private WSDeleteComment wsDeleteComment;
        /**
         * Row position taken from the icon's view id at tap time.
         */
        private int position = 0;

        public AsyncDeleteComments(int id) {
            position = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressDialog = ProgressDialog.show(mContext, "", true, false, null);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Integer doInBackground(String... params) {

            wsDeleteComment = new WSDeleteComment(mContext);
            // params[0] is the post id and params[1] is the comment id, in the order that execute
            // received them.
            return wsDeleteComment.executeWebservice(params[0], params[1]);

        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // The progress dialog closes before any result dialog appears.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result == Const.RESULT_SUCCESS) {
                // On success, the refresh flags for the user, business, network and group
                // galleries are set before the listener is notified.
                Global.IsUserGalleryFragmentRefresh = true;
                Global.IsBusinessGalleryFragmentRefresh = true;
                Global.IsNetworkGalleryFragmentRefresh = true;
                Global.IsGroupGalleryFragmentRefresh = true;

                // Reloading the comment list is left to whoever supplied the listener.
                refreshListener.onRefresh();
            } else if(result == Const.RESULT_FAIL) {
                // The failure text is the service's own message, passed through the translation
                // table.
                CommonUtils.dialogWithOk(mContext,
                        application.dbTableLangTranslation.getTranslateWord(
                                languageId, wsDeleteComment.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(
                                languageId, mContext.getString(R.string.ok)));
            } else if(result == Const.AUTH_FAIL) {
                ((MainActivity) mContext).dialogAuthenticationFail(mContext,
                        application.dbTableLangTranslation.getTranslateWord(
                                languageId, wsDeleteComment.getMessage()),
                        application.dbTableLangTranslation.getTranslateWord(
                                languageId, mContext.getString(R.string.ok)));
            }  else if(result == Const.SERVER_EXCEPTION) {
                // Server exceptions show a fixed, translated error message instead of the
                // service's message.
                CommonUtils.dialogWithOk(mContext,
                        application.dbTableLangTranslation.getTranslateWord(
                                languageId, mContext.getString(R.string.alert_server_error)),
                        application.dbTableLangTranslation.getTranslateWord(
                                languageId, mContext.getString(R.string.ok)));
            }
        }
    }
}
