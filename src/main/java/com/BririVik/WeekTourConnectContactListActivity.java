/*
 * Shows which of the user's contacts already use the app and lets the user pick some to connect
 * with before moving on to the invite screen. onCreate binds the views, colours the status bar and
 * starts AsyncWeeklyTour. That task's result decides between a sorted contact list and a no-record
 * message, and only then are the translated texts filled in. Row ticks are kept in two places that
 * the inner Adapter holds in step: the selected flag on each ContactModel and a map keyed by
 * position, while the activity's isChecked mirrors the select-all header. Connect sends the ticked
 * user ids through AsyncConnectContactUser, and Skip, Next or a successful connect all finish this
 * screen and open WeekTourInviteContactListActivity.
 */
package com.BririVik;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.BririVik.database.DBTableLangTranslation;
import com.BririVik.model.ContactModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.utils.RoundedBitmapDisplay;
import com.BririVik.webservice.WSConnectContactUser;
import com.BririVik.webservice.WSWeeklyTourWS;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class WeekTourConnectContactListActivity extends Activity {

    // Widgets
    private TextView mMessageOneTextView;
    private TextView mNoRecordTextView;
    private TextView mConnectTextView;
    private TextView mSkipTextView;
    private TextView mNextTextView;
    private ListView mListView;
    private LinearLayout mSelectAllLayout;
    private TextView mSelectAllTextView;
    private ImageView mSelectAllImageView;

    // Progress dialog
    private ProgressDialog progressDialog;
    private DisplayImageOptions optionsPerson;
	private ImageLoader imageLoader;
    /**
     * Read from preferences in init() and used as the language key for every translation lookup,
     * so init() has to run before any text is set.
     */
    private String languageId = "";

    // Translation DB table
    private DBTableLangTranslation dbTableLangTranslation;

    // List
    private ArrayList<ContactModel> notConnectedUserList;
    /**
     * Created only in setAdapterForNotConnectedUserList once the tour call returns a non-empty
     * list; the Connect and select-all handlers call into it, so they depend on that load having
     * happened.
     */
    private Adapter adapter;

    // AsyncTask
    private AsyncWeeklyTour asyncWeeklyTour;
    private AsyncConnectContactUser asyncConnectContactUser;

    // User id
    private ArrayList<String> selectedUserIds = new ArrayList<String>();

    /**
     * State of the select-all header. The header tap flips it, and Adapter.check() rewrites it
     * after every single-row tap so the header matches the rows.
     */
    private boolean isChecked = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_week_tour_connect_contact_list);

        // Initialization
        init();

        // Set theme color
        setThemeColor();

        // API call
        apiCallForWeeklyTour();

        // Listeners
        mConnectTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickContinue();
            }
        });

        // Skip and Next lead to the same place; which one is visible depends on whether the tour
        // call found any contacts.
        mSkipTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSkip();
            }
        });

        mNextTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickSkip();
            }
        });

        mSelectAllImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unticking clears both the row flags and the selection map. Ticking marks every
                // row and puts each position in the map, so Connect afterwards sends all listed
                // user ids.
                if (isChecked) {
                    isChecked = false;
                    mSelectAllImageView.setImageResource(R.drawable.ic_tour_unchecked);
                    adapter.removeAllSelectedItems();
                    adapter.notifyDataSetChanged();
                    
                } else {
                    isChecked = true;
                    mSelectAllImageView.setImageResource(R.drawable.ic_tour_checked);
                    adapter.selectAllItems();
                    adapter.notifyDataSetChanged();
                    
                }
            }
        });
    }

    /**
     * Back is swallowed, so the user can leave this screen only through Skip, Next or a successful
     * connect.
     */
    @Override
    public void onBackPressed() {
        // Consume event
    }

    //    coding for initialization :start
    private void init() {
        // Initialize variables
        languageId = Preferences.getPreference(WeekTourConnectContactListActivity.this, getString(R.string.pref_key_language_id));
        // Every visible string is looked up in this table by its English key plus languageId.
        dbTableLangTranslation = new DBTableLangTranslation(WeekTourConnectContactListActivity.this);

        mMessageOneTextView = (TextView) findViewById(R.id.tv_message_one_activity_week_tour_connect_contact_list);
        mNoRecordTextView = (TextView) findViewById(R.id.tv_no_record_activity_week_tour_connect_contact_list);
        mConnectTextView = (TextView) findViewById(R.id.tv_connect_activity_week_tour_connect_contact_list);
        mSkipTextView = (TextView) findViewById(R.id.tv_skip_activity_week_tour_connect_contact_list);
        mNextTextView = (TextView) findViewById(R.id.tv_next_activity_week_tour_connect_contact_list);
        
        mListView = (ListView) findViewById(R.id.lv_activity_week_tour_connect_contact_list);
        mSelectAllLayout = (LinearLayout) findViewById(R.id.ll_select_all_activity_week_tour_connect_contact_list);
        mSelectAllTextView = (TextView) findViewById(R.id.tv_select_all_activity_week_tour_connect_contact_list);
        mSelectAllImageView = (ImageView) findViewById(R.id.iv_select_all_activity_week_tour_connect_contact_list);
		// The loader comes from the application object, so the cast needs the running Application
		// to be IBNApplication.
		this.imageLoader = ((IBNApplication) getApplicationContext()).getImageLoader();
		// The same default avatar is used for an empty URI, while loading and on failure, so a row
		// never shows a blank image; results are cached in memory and on disk.
		optionsPerson = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.ic_tour_user_recommended_default)
				.showImageOnLoading(R.drawable.ic_tour_user_recommended_default).showImageOnFail(R.drawable.ic_tour_user_recommended_default)
				.cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
				.displayer(new RoundedBitmapDisplay(this, 'P', 10, true, ImageView.ScaleType.CENTER_CROP)).build();
    }

    //    coding for initialization :end

    private void setLanguageText() {
        // Set text from database
        mMessageOneTextView.setText(notConnectedUserList.size() + " " + dbTableLangTranslation.getTranslateWord(languageId, "of your contacts already using") + " " + dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.app_name)));
        // The message set just above starts with the list size, so three contacts give "3 "
        // followed by the translated phrase and the app name. This is why setLanguageText runs
        // only after onPostExecute has assigned notConnectedUserList.
        mNoRecordTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "None of your contacts using") + " " + dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.app_name)));
        mConnectTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Connect"));
        mSkipTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Skip"));
        mNextTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Next"));
        mSelectAllTextView.setText(dbTableLangTranslation.getTranslateWord(languageId, "Select All"));
    }

    //    coding for set theme color :start
    private void setThemeColor() {
        // setStatusBarColor exists from Lollipop on. The translucent flag must be cleared and the
        // bar-background flag added for the colour to show, and older devices keep their default
        // bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.tour_bg_color));
        }
    }

    //    coding for set theme color :end

    //    coding for onClick continue button :start
    private void onClickContinue() {
        // Connect needs at least one ticked row; otherwise a translated alert is shown and no
        // request is sent.
        if (adapter.isAnyItemSelected()) {
        	
        	// The ids are copied into the activity field before the task starts, because
        	// doInBackground reads selectedUserIds, not the adapter.
        	selectedUserIds= adapter.getSelectedItemsArrayList();
            apiCallForConnectContactUser();
        } else {
            CommonUtils.dialogWithOk(WeekTourConnectContactListActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_select_user)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    //    coding for onClick continue button :end

    //    coding for onClick skip button :start
    private void onClickSkip() {
        // Finishing first keeps this screen off the back stack, so returning from the invite
        // screen does not come back here.
        finish();
        Intent intent = new Intent(WeekTourConnectContactListActivity.this, WeekTourInviteContactListActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    //    coding for onClick skip button :end

    //    coding for ASyncTask :start
    private class AsyncWeeklyTour extends AsyncTask<Void, Void, Integer> {
        /**
         * Kept as a field so onPostExecute can read the list and message that were filled on the
         * background thread.
         */
        private WSWeeklyTourWS wsWeeklyTourWS;

        public AsyncWeeklyTour() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Both tasks store their dialog in the one activity field, and each onPostExecute
            // dismisses whatever that field holds.
            progressDialog = ProgressDialog.show(WeekTourConnectContactListActivity.this, "", true, false, null);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsWeeklyTourWS = new WSWeeklyTourWS(WeekTourConnectContactListActivity.this);
            return wsWeeklyTourWS.executeWebservice();
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // Dismiss dialog
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // The Integer result is unboxed for each comparison. A code other than the four
            // handled here leaves the screen as it is, with only the dialog dismissed.
            if (result == Const.RESULT_SUCCESS) {
                notConnectedUserList = new ArrayList<ContactModel>();
                // The freshly created list is replaced by the one the web service built.
                notConnectedUserList = wsWeeklyTourWS.getNotConnectedUserList();

                // With contacts, the list, header, Connect and Skip are shown and Next plus the
                // no-record text are hidden; the else branch does the reverse.
                if (notConnectedUserList != null && notConnectedUserList.size() > 0) {
                    mSelectAllLayout.setVisibility(View.VISIBLE);
                    mConnectTextView.setVisibility(View.VISIBLE);
                    mSkipTextView.setVisibility(View.VISIBLE);
                    mListView.setVisibility(View.VISIBLE);
                    mMessageOneTextView.setVisibility(View.VISIBLE);
                    mNextTextView.setVisibility(View.GONE);
                    mNoRecordTextView.setVisibility(View.GONE);
                    setAdapterForNotConnectedUserList();
                }else {
                    // INVISIBLE, unlike GONE, keeps the header's space in the layout while hiding
                    // it.
                    mSelectAllLayout.setVisibility(View.INVISIBLE);
                    mConnectTextView.setVisibility(View.GONE);
                    mSkipTextView.setVisibility(View.GONE);
                    mListView.setVisibility(View.GONE);
                    mMessageOneTextView.setVisibility(View.GONE);
                    mNextTextView.setVisibility(View.VISIBLE);
                    mNoRecordTextView.setVisibility(View.VISIBLE);
                }
                
                // Called in both branches so Next and the no-record text are translated too.
                setLanguageText();
            } else if (result == Const.RESULT_FAIL) {
                // The server's own message is passed through the translation table before it is
                // shown.
                CommonUtils.dialogWithOk(WeekTourConnectContactListActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsWeeklyTourWS.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                CommonUtils.dialogWithOk(WeekTourConnectContactListActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsWeeklyTourWS.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                // A server exception shows a generic translated error rather than a server
                // message.
                CommonUtils.dialogWithOk(WeekTourConnectContactListActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    //    coding for ASyncTask :end

    //    coding for ASyncTask :start
    private class AsyncConnectContactUser extends AsyncTask<Void, Void, Integer> {
        private WSConnectContactUser wsConnectContactUser;

        public AsyncConnectContactUser() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(WeekTourConnectContactListActivity.this, "", true, false, null);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected Integer doInBackground(Void... params) {
            wsConnectContactUser = new WSConnectContactUser(WeekTourConnectContactListActivity.this);
            // Sends the snapshot taken in onClickContinue; ticks changed while the request runs
            // are not included.
            return wsConnectContactUser.executeWebservice(selectedUserIds);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);

            // Dismiss dialog
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result == Const.RESULT_SUCCESS) {
                // Success leads to the same transition as Skip: finish, open the invite screen,
                // slide animation.
                finish();
                Intent intent = new Intent(WeekTourConnectContactListActivity.this, WeekTourInviteContactListActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            } else if (result == Const.RESULT_FAIL) {
                CommonUtils.dialogWithOk(WeekTourConnectContactListActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsConnectContactUser.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.AUTH_FAIL) {
                CommonUtils.dialogWithOk(WeekTourConnectContactListActivity.this, dbTableLangTranslation.getTranslateWord(languageId, wsConnectContactUser.getMessage()), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            } else if (result == Const.SERVER_EXCEPTION) {
                CommonUtils.dialogWithOk(WeekTourConnectContactListActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }

    //    coding for ASyncTask :end

    private void apiCallForConnectContactUser() {
        // With no network, no task is created and a translated no-internet alert is shown instead.
        if (CommonUtils.isNetworkAvailable(WeekTourConnectContactListActivity.this)) {
            // AsyncTask may run only once per instance, so a new instance is made and the status
            // checks decide whether execute() is called on it.
            asyncConnectContactUser = new AsyncConnectContactUser();
            if (asyncConnectContactUser.getStatus() == AsyncTask.Status.FINISHED) {
                asyncConnectContactUser = new AsyncConnectContactUser();
                asyncConnectContactUser.execute();
            } else if (asyncConnectContactUser.getStatus() == AsyncTask.Status.PENDING) {
                asyncConnectContactUser.execute();
            }
        } else {
            CommonUtils.dialogWithOk(WeekTourConnectContactListActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    /**
     * Same launch pattern as apiCallForConnectContactUser, here for the tour data loaded in
     * onCreate.
     */
    private void apiCallForWeeklyTour() {
        if (CommonUtils.isNetworkAvailable(WeekTourConnectContactListActivity.this)) {
            asyncWeeklyTour = new AsyncWeeklyTour();
            if (asyncWeeklyTour.getStatus() == AsyncTask.Status.FINISHED) {
                asyncWeeklyTour = new AsyncWeeklyTour();
                asyncWeeklyTour.execute();
            } else if (asyncWeeklyTour.getStatus() == AsyncTask.Status.PENDING) {
                asyncWeeklyTour.execute();
            }
        } else {
            CommonUtils.dialogWithOk(WeekTourConnectContactListActivity.this, dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }

    //    coding for sort listing :start
    public class SortBasedOnName implements Comparator {

        @Override
        public int compare(Object lhs, Object rhs) {
            ContactModel model1 = (ContactModel) lhs;
            ContactModel model2 = (ContactModel) rhs;

            // Case is ignored, so "bob" sorts before "Carl". Both names must be non-null or
            // compareToIgnoreCase throws.
            return model1.getName().compareToIgnoreCase(model2.getName());
        }
    }

    //    coding for sort listing :end

    private void setAdapterForNotConnectedUserList() {
        // Sort listing
        Collections.sort(notConnectedUserList, new SortBasedOnName());

        // The adapter wraps the same list instance, so selection flags set by the adapter land on
        // the activity's list.
        adapter = new Adapter(WeekTourConnectContactListActivity.this, notConnectedUserList);
        mListView.setAdapter(adapter);

    }

    //    coding for adapter :Start
    public class Adapter extends BaseAdapter {
        private Context mContext;
        private ArrayList<ContactModel> contactList;

        /**
         * Selected rows keyed by list position. The keys stay valid because the list is sorted
         * once, before the adapter is built, and never reordered afterwards.
         */
        private HashMap<Integer, ContactModel> mapSelectedItem = new HashMap<Integer, ContactModel>();

        public Adapter(Context context, ArrayList<ContactModel> contactList) {
            mContext = context;
            this.contactList = contactList;

        }
        
        
        /**
         * Caches the row's child views in the row's tag so recycled rows skip findViewById.
         */
        private class ViewHolder{
        	ImageView mMainImageView;
            ImageView mCheckImageView;
            TextView mNameTextView;
            TextView mMobileTextView;
        }
        

        @Override
        public int getCount() {
            return contactList.size();
        }

        @Override
        public Object getItem(int position) {
            return contactList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the id; rows have no stable id of their own.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
        	
        	ViewHolder viewHolder;
            // A null convertView means a new row is inflated and its holder tagged; otherwise the
            // recycled row's holder is reused.
            if (convertView ==null) {
            	viewHolder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.row_week_tour_connect_contact_list, null);
                viewHolder.mMainImageView = (ImageView) convertView.findViewById(R.id.iv_main_row_week_tour_connect_contact_list);
                viewHolder.mCheckImageView = (ImageView) convertView.findViewById(R.id.iv_check_un_check_row_week_tour_connect_contact_list);
                viewHolder.mNameTextView = (TextView) convertView.findViewById(R.id.tv_name_row_week_tour_connect_contact_list);
                viewHolder.mMobileTextView = (TextView) convertView.findViewById(R.id.tv_mobile_row_week_tour_connect_contact_list);
                
                convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}
            

            final ViewHolder holder =viewHolder;

            final ContactModel model = contactList.get(position);
            holder.mNameTextView.setText(model.getName());
            // Every "A" character is stripped from the shown number, so "A9876" displays as
            // "9876". The model keeps the raw value.
            if (model.getMobile().contains("A")) {
                holder.mMobileTextView.setText(model.getMobile().replace("A", ""));
            } else {
                holder.mMobileTextView.setText(model.getMobile());
            }

            // The icon is reset from the model flag on every bind, because a recycled row still
            // shows the previous row's tick.
            if (model.isSelected()) {
                holder.mCheckImageView.setImageResource(R.drawable.ic_tour_checked);
            } else {
                holder.mCheckImageView.setImageResource(R.drawable.ic_tour_unchecked);
            }

            // The position is stored on the tick view so its click listener reads the row it is
            // currently bound to.
            holder.mCheckImageView.setTag(Integer.valueOf(position));

            holder.mMainImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    		// A non-empty image path is turned into a thumbnail URL by CommonUtils.getThumbImg;
    		// otherwise a fixed default image URL is loaded.
    		if (model.getImagePath() != null && model.getImagePath().compareTo("") != 0) {
    			imageLoader.displayImage(CommonUtils.getThumbImg(mContext, model.getImagePath()), holder.mMainImageView, optionsPerson);	
    		} else {
    			imageLoader.displayImage("https://cdn.example/default/ic_tour_user_recommended_default.png", holder.mMainImageView, optionsPerson);
    		}
            
            
            // A new listener replaces the old one on every bind, so it always closes over the
            // current model and holder.
            holder.mCheckImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
				
					int selectedIndex = ((Integer) v.getTag()).intValue();
					ContactModel objModel = contactList.get(selectedIndex);
					// Unticking goes through only when the map holds this position; then the flag
					// is cleared and the header is resynced.
					if (model.isSelected()) {
					    holder.mCheckImageView.setImageResource(R.drawable.ic_tour_unchecked);
					    if (mapSelectedItem.containsKey(selectedIndex)) {
					       mapSelectedItem.remove(selectedIndex);
					       changeObject(selectedIndex, false);
   						   check();
					   }
	            } else if (mapSelectedItem.size() == 10) {

	            } else {
					// Ticking stores the model under its position, sets its flag, then lets
					// check() update the header.
					holder.mCheckImageView.setImageResource(R.drawable.ic_tour_checked);
					mapSelectedItem.put(selectedIndex, objModel);
					changeObject(selectedIndex, true);
					   check();
					}

				}
			});

            return convertView;
        }
        
        // Set the selected state of the item at the given index
        public void changeObject(int selectedIndex, boolean isSelected){
      	   // Flips the flag on the model in place; set() writes back the same object.
      	   ContactModel objModel = contactList.get(selectedIndex);
	      	  objModel.setSelected(isSelected);
			  contactList.set(selectedIndex, objModel);
        }
        
         public boolean isAnyItemSelected() {
        	// Answers from the map, not the row flags, so Connect relies on the map being kept in
        	// step.
        	if (mapSelectedItem != null && mapSelectedItem.size() > 0) {
        		return true;
        	}else{
        		return false;
        	}
         }
         
         public void removeAllSelectedItems() {
             if (mapSelectedItem != null && mapSelectedItem.size() > 0) {
                 // Each mapped position has its flag cleared before the map is emptied; rows never
                 // in the map are left alone.
                 Iterator<Map.Entry<Integer, ContactModel>> it= mapSelectedItem.entrySet().iterator();

                 while (it.hasNext()) {
                     Map.Entry<Integer, ContactModel> entry= it.next();

                     int checkedPoistion= entry.getKey();

                     changeObject(checkedPoistion, false);

                 }
                 mapSelectedItem.clear();
                 notifyDataSetChanged();
             }
         }
         
         public void selectAllItems() {
             // The map is rebuilt from scratch with every position, so after this it holds exactly
             // contactList.size() entries. An empty list changes nothing.
             if (contactList != null && contactList.size() > 0) {
                 mapSelectedItem.clear();
                 for(int i= 0; i < contactList.size(); i++) {
                     contactList.get(i).setSelected(true);
                     mapSelectedItem.put(i, contactList.get(i));
                 }
                 notifyDataSetChanged();
             }
         }
         
         public String getSelectedItems() {
        	 // Builds a bracketed, comma-joined id list: ids 7 and 9 give "[7,9]". The closing
        	 // bracket is added only with the last entry, so an empty map returns "[" alone.
        	 String strSelectedItems= "[";
        	 int i = 0;
        	 Iterator<Map.Entry<Integer, ContactModel>> it= mapSelectedItem.entrySet().iterator();
             while (it.hasNext()) {
                 Map.Entry<Integer, ContactModel> entry= it.next();
                 ContactModel objModel= entry.getValue();
                 if (i == mapSelectedItem.size()-1){
                	 strSelectedItems = strSelectedItems + objModel.getUserId() + "]"; 
                 }else{
                	 strSelectedItems = strSelectedItems + objModel.getUserId() +","; 
                 }
                 
                 i++;
                }
             return strSelectedItems;
         }
         
         public ArrayList<String> getSelectedItemsArrayList() {
             ArrayList<String> selectedItems = new ArrayList<String>();
             // Ids come out in HashMap iteration order, not list order.
             Iterator<Map.Entry<Integer, ContactModel>> it= mapSelectedItem.entrySet().iterator();
             while (it.hasNext()) {
                 Map.Entry<Integer, ContactModel> entry= it.next();
                 ContactModel objModel= entry.getValue();
                 selectedItems.add( objModel.getUserId());
             }
             return selectedItems;
         }
         
         /**
          * Clears the map and every flag, then redraws.
          */
         public void deSelectAllItems() {
             if (contactList != null && contactList.size() > 0) {
                 mapSelectedItem.clear();
                 for(int i= 0; i < contactList.size(); i++) {
                     contactList.get(i).setSelected(false);
                 }
                 notifyDataSetChanged();
             }
         }
         
         /**
          * Stops at the first unticked row. An empty list returns true because the loop never
          * runs.
          */
         public boolean isAllItemSelected() {
         	 boolean isAllSelected = true;
             if (contactList != null && contactList.size() > 0) {
                 for(int i= 0; i < contactList.size(); i++) {
                     if (contactList.get(i).isSelected() == false){
                         return false;
                     }
                 }
             }
             return isAllSelected;
         }
         
         /**
          * Mirror of isAllItemSelected: false at the first ticked row, and true for an empty list.
          */
         public boolean isAllItemDeSelected() {
           	 boolean isAllSelected = true;
               if (contactList != null && contactList.size() > 0) {
                   for(int i= 0; i < contactList.size(); i++) {
                       if (contactList.get(i).isSelected() == true){
                        	return false;    
                       }
                   }
               }
               return isAllSelected;
           }
         /**
          * Syncs the header after a row tap. With every row ticked the header shows checked and
          * the map is rebuilt in full. With none ticked both are cleared. A mixed selection leaves
          * rows as they are and shows the header unchecked.
          */
         public void check() {
          	if (adapter.isAllItemSelected()) {
		              isChecked = true;
		              mSelectAllImageView.setImageResource(R.drawable.ic_tour_checked);
		              adapter.selectAllItems();
          	}else if (adapter.isAllItemDeSelected()){
          		isChecked = false;
                mSelectAllImageView.setImageResource(R.drawable.ic_tour_unchecked);
                adapter.deSelectAllItems();
          	}else{
  		              isChecked = false;
  		              mSelectAllImageView.setImageResource(R.drawable.ic_tour_unchecked);
	            }
          }

    }

    //    coding for adapter :end

}
