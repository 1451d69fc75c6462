/*
 * Shows a month calendar of events with Today, Week and Month tabs below it, all drawn from one
 * month of event data fetched over the network. Loading is a chain: AsyncGetEventDateList fetches
 * the days that carry events for calMonth and builds the grid, and building the grid selects a
 * default day and sets setDate. Only then does AsyncGetEventList fetch the month's events for
 * setDate. Selecting a day derives the today and week lists from mMonthEventList, and the tab
 * methods count those lists by type and bind them to the list view. Listeners are attached in
 * onResume and removed in onPause, and the inflated view is kept across onCreateView calls.
 */
package com.BririVik.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.MonthDisplayHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.BririVik.MainActivity;
import com.BririVik.R;
import com.BririVik.adapter.EventListAdapter;
import com.BririVik.listener.RefreshListener;
import com.BririVik.model.EventListModel;
import com.BririVik.utils.CommonUtils;
import com.BririVik.utils.Const;
import com.BririVik.utils.Global;
import com.BririVik.utils.Preferences;
import com.BririVik.utils.ProgressDialog;
import com.BririVik.webservice.WSGetEventDateList;
import com.BririVik.webservice.WSGetEventList;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.ToolTip;
import tourguide.tourguide.TourGuide;

/**
 * The fragment is handed to each EventListAdapter as a RefreshListener, and onRefresh restarts the
 * whole load chain.
 */
public class EventsFragment extends Fragment implements RefreshListener
{
    private View rootView;
    /**
     * Slider arrow drawable ids, resolved per theme in setThemeColor and swapped by onClickSlider;
     * they stay 0 until setThemeColor runs.
     */
    private int id_img_slider_up = 0;
    private int id_img_slider_down = 0;
    /**
     * Theme drawable resolved in init. It is used both as the marker under days that have events
     * and as the background of the selected day.
     */
    private int id_img_event = 0;
    /**
     * Month being shown, kept in step with helper by onClickPrevious and onClickNext. Its year,
     * month and day form the date sent by AsyncGetEventDateList, and setMultipleLanguageMonth
     * formats it for the title.
     */
    private Calendar calMonth = null;
    /**
     * Grid model of the shown month. It maps each row and column to a day and supplies the year
     * and month used in every date string built here.
     */
    private MonthDisplayHelper helper;
    /**
     * Selected day as year-month-day without zero padding; for example, month index 2 and day 7
     * become Y-3-7. It is null until a day is first chosen, and it feeds the today and week
     * filters and the AsyncGetEventList request.
     */
    private String setDate;
    private LayoutInflater inflater;
    /**
     * Active tab: 1 is Today, 2 is Week and 3 is Month. It is kept across reloads so that
     * clickCell and AsyncGetEventList redraw the same tab.
     */
    private int currentTab = 1;

    private TableLayout mTableLayout;
    private ListView mListView;

    private TextView mMonthTitleTextView, mTodayTextView, mWeekTextView, mMonthTextView, mTotalEventsTextView, mDateIndicatorTextView, mUserEventsTextView;
    private TextView mBusinessEventsTextView, mNetworkEventsTextView, mGroupEventsTextView;

    /**
     * mMonthEventList holds the server result for the month. mTodayEventList and mWeekEventList
     * are subsets rebuilt from it whenever the selected day or the data changes.
     */
    private ArrayList<EventListModel> mTodayEventList, mWeekEventList, mMonthEventList;
    private EventListAdapter listAdapter;

    private ImageView mPreviousImageView, mNextImageView, mSliderImageView, mAddEventImageView, mNoEventsImageView;
    private ImageView mUserEventsImageView, mBusinessEventsImageView, mNetworkEventsImageView, mGroupEventsImageView;
    private View mBelowTodayView, mBelowWeekView, mBelowMonthView;

    private RelativeLayout mMonthTitleLayout;
    private LinearLayout mCalenderLayout, mCalenderDaysLayout;

    private String languageId = "";
    private int themeColor, themeId;
    /**
     * createEventDate is the selected day passed to AddNewEventFragment. The three indicators are
     * the texts shown in mDateIndicatorTextView for each tab.
     */
    private String createEventDate = "", todayIndicator = "", weekIndicator = "", monthIndicator = "";
    private String formattedMonthTitleDate; // Title of month set in Header

    private int screenWidth = 0;
    /**
     * A value of 0 means no day is highlighted, so clickCell skips restoring a previous cell right
     * after createMonthTable resets it.
     */
    private int selectedDate = 0; // will hold selected date

    /**
     * setDateColors returns this cell to plain colors when another day is chosen.
     */
    private TextView tvLastSelected; // Text View Holding Previous Selected Date

    private int width = 0; // width of screen
    /**
     * Filled by AsyncGetEventDateList and passed to createMonthTable, which marks a day only when
     * the list contains that day's zero-padded year-month-day string.
     */
    private ArrayList<String> calendarList; // array list to hold dates with events

    /**
     * Per-type counts for the active tab. Each tab method resets them to 0 before recounting.
     */
    private int personalEventCount = 0, businessEventCount = 0, networkEventCount = 0, groupEventCount = 0, totalEventCount = 0;
    /**
     * True while the calendar grid is visible; onClickSlider toggles it.
     */
    private boolean isOpen = true;
    /**
     * Set from the preference in init, then overwritten by the server flag each time the date list
     * loads. When true, a successful event-list load starts the tooltip tour.
     */
    private boolean isToolTipNeedToShow = false;

    // Progress dialog
    private ProgressDialog progressDialog;

    // AsyncTask
    private AsyncGetEventList asyncGetEventList;
    /**
     * Both tasks write the shared progressDialog field in onPreExecute and dismiss it in
     * onPostExecute. The date-list task dismisses its dialog before it starts the event-list task,
     * which then shows its own.
     */
    private AsyncGetEventDateList asyncGetEventDateList;

    /**
     * Three-step tooltip tour played in order: search, hide calendar, then menu. Each step's
     * overlay click, wired in onResume, cleans that step up and starts the next. The overlays and
     * tooltips are built once in setUpToolTipsAndOverlay.
     */
    private TourGuide mTourGuideHideCalender, mTourGuideSearchEvent, mTourGuideMenu;
    private Overlay overlayHideCalender, overlaySearchEvent, overlayMenu;
    private ToolTip toolTipHideCalender, toolTipSearchEvent, toolTipMenu;

    /**
     * Floating menu with two buttons, both routed through clickListener.
     */
    private FloatingActionMenu menu1;
    private FloatingActionButton fab1, fab2;


    /**
     * Fragments need a public no-argument constructor so the system can recreate them; all setup
     * happens in onCreateView.
     */
    public EventsFragment()
    {
        // Required empty public constructor
    }


    /**
     * Clears each listener that onResume sets, including those on the tour overlays. onResume sets
     * them again when the fragment comes back, so any listener added there needs a matching
     * removal here.
     */
    @Override
    public void onPause()
    {
        super.onPause();

        mListView.setOnScrollListener(null);
        mAddEventImageView.setOnClickListener(null);
        mTodayTextView.setOnClickListener(null);
        mWeekTextView.setOnClickListener(null);
        mMonthTextView.setOnClickListener(null);
        mSliderImageView.setOnClickListener(null);
        mPreviousImageView.setOnClickListener(null);
        mNextImageView.setOnClickListener(null);
        overlaySearchEvent.setOnClickListener(null);
        overlayHideCalender.setOnClickListener(null);
        overlayMenu.setOnClickListener(null);
    }


    /**
     * Runs on each return to the fragment. It sets up the shared MainActivity header for this
     * screen, reloads if another screen raised Global.IsEventsFragmentRefresh, and attaches the
     * click and scroll listeners. It relies on onCreateView having built the views and overlays
     * first.
     */
    @Override
    public void onResume()
    {
        super.onResume();

        ((MainActivity) getActivity()).mChatTitleLayout.setVisibility(View.GONE);
        ((MainActivity) getActivity()).mNormalTitleLayout.setVisibility(View.VISIBLE);

        ((MainActivity) getActivity()).mBackImageView.setVisibility(View.INVISIBLE);

        ((MainActivity) getActivity()).mTitleSecondIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleSecondIconImageView.setImageResource(R.drawable.ic_header_event_search);

        ((MainActivity) getActivity()).mTitleTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_events)));
        ((MainActivity) getActivity()).mTitleIconImageView.setVisibility(View.VISIBLE);
        ((MainActivity) getActivity()).mTitleIconImageView.setImageResource(getResources().getIdentifier("@drawable/icon_header_events_theme_" + themeId, null, "com.IBNISLAMIC"));

        // Another screen raises this flag to ask for fresh data. The flag is cleared before the
        // reload so each request triggers only one load.
        if(Global.IsEventsFragmentRefresh)
        {
            Global.IsEventsFragmentRefresh = false;
            apiCallForGetEventDateList();
        }

        // Pauses the activity's image loader while the list flings and resumes it in any other
        // scroll state.
        mListView.setOnScrollListener(new AbsListView.OnScrollListener()
        {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState)
            {
                // 2 is AbsListView.SCROLL_STATE_FLING; idle and touch scrolling resume image
                // loading.
                if(scrollState == 2)
                {
                    ((MainActivity) getActivity()).imageLoader.pause();
                }
                else
                {
                    ((MainActivity) getActivity()).imageLoader.resume();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
            {}
        });

        // These listeners are set again on every resume, because onPause cleared them.
        mAddEventImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Adding an event also needs CommonUtils.checkOfflineActions to pass; the tab and
                // navigation clicks only need the click guard.
                if(CommonUtils.isClickEnable() && CommonUtils.checkOfflineActions(getActivity()))
                {
                    onClickAddEvent();
                }
            }
        });

        mTodayTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(CommonUtils.isClickEnable())
                {
                    onClickToday();
                }
            }
        });

        mWeekTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(CommonUtils.isClickEnable())
                {
                    onClickWeek();
                }
            }
        });

        mMonthTextView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(CommonUtils.isClickEnable())
                {
                    onClickMonth();
                }
            }
        });

        mSliderImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(CommonUtils.isClickEnable())
                {
                    onClickSlider();
                }
            }
        });

        mPreviousImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(CommonUtils.isClickEnable())
                {
                    onClickPrevious();
                }
            }
        });

        mNextImageView.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(CommonUtils.isClickEnable())
                {
                    onClickNext();
                }
            }
        });

        // Clicking the dimmed overlay of one tour step ends that step and plays the next one:
        // search, then hide calendar, then menu.
        overlaySearchEvent.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(CommonUtils.isClickEnable())
                {
                    mTourGuideSearchEvent.cleanUp();
                    playTooltipOnHideCalender();
                }
            }
        });

        overlayHideCalender.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(CommonUtils.isClickEnable())
                {
                    mTourGuideHideCalender.cleanUp();
                    playTooltipOnMenu();
                }
            }
        });

        // Last step of the tour, so it only cleans up.
        overlayMenu.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(CommonUtils.isClickEnable())
                {
                    mTourGuideMenu.cleanUp();
                }
            }
        });
    }


    /**
     * Inflates and sets up the view only on the first call. Later calls reuse rootView with its
     * grid, lists and selection, so coming back from the back stack does not reload unless the
     * refresh flag is set.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        if(rootView != null)
        {
            // A reused rootView may still be attached to its old container. It is detached here
            // because a view that already has a parent cannot be added again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent != null)
                parent.removeView(rootView);
        }

        else if(rootView == null)
        {
            ((MainActivity) getActivity()).onDetachPreviousFragment();
            rootView = inflater.inflate(R.layout.fragment_events, container, false);
            // Cleared because the load started below already fetches fresh data, so onResume will
            // not start a second one.
            Global.IsEventsFragmentRefresh = false;
            // Order matters. init finds the views and reads the theme and language, which
            // setThemeColor, setLanguageText and the tooltip setup use. The calMonth set by init
            // feeds the title, and the overlays must exist before onResume sets their listeners.
            init();
            setThemeColor();
            setLanguageText();
            setUpToolTipsAndOverlay();
            formattedMonthTitleDate = setMultipleLanguageMonth(calMonth);
            setMonthTitle(formattedMonthTitleDate);
            // Starts the load chain; the grid and the lists are filled when its tasks finish.
            apiCallForGetEventDateList();
        }

        return rootView;
    }


    /**
     * Reads preferences and finds views. Both width fields parse the same display-width preference
     * with Integer.parseInt, so that preference must hold an integer string or this throws.
     */
    private void init()
    {
        calMonth = Calendar.getInstance();
        calMonth.set(calMonth.get(Calendar.YEAR), calMonth.get(Calendar.MONTH), calMonth.get(Calendar.DAY_OF_MONTH));
        Calendar cal = Calendar.getInstance();
        // The helper starts on the current month. MonthDisplayHelper's two-argument constructor
        // puts Sunday in column 0.
        helper = new MonthDisplayHelper(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH));
        inflater = LayoutInflater.from(getActivity());
        width = Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width)));
        languageId = Preferences.getPreference(getActivity(), getString(R.string.pref_key_language_id));
        themeColor = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_color));
        themeId = Preferences.getPreference_int(getActivity(), getString(R.string.pref_key_theme_id));
        screenWidth = Integer.parseInt(Preferences.getPreference(getActivity(), getString(R.string.display_width)));
        isToolTipNeedToShow = Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_tooltip_event));

        mListView = (ListView) rootView.findViewById(R.id.lv_events_fragment_events);
        // The footer is added before any adapter is set on the list.
        setFooterView();
        mTableLayout = (TableLayout) rootView.findViewById(R.id.tl_month_fragment_events);
        mMonthTitleLayout = (RelativeLayout) rootView.findViewById(R.id.rl_month_title_fragment_events);
        mCalenderLayout = (LinearLayout) rootView.findViewById(R.id.ll_calender_fragment_events);
        mCalenderDaysLayout = (LinearLayout) rootView.findViewById(R.id.ll_calender_days_fragment_events);

        mPreviousImageView = (ImageView) rootView.findViewById(R.id.iv_previous_fragment_events);
        mNextImageView = (ImageView) rootView.findViewById(R.id.iv_next_fragment_events);
        mSliderImageView = (ImageView) rootView.findViewById(R.id.iv_slider_fragment_events);
        mAddEventImageView = (ImageView) rootView.findViewById(R.id.iv_add_event_fragment_events);
        mNoEventsImageView = (ImageView) rootView.findViewById(R.id.iv_no_events_fragment_events);

        mBelowTodayView = rootView.findViewById(R.id.view_below_today_fragment_events);
        mBelowWeekView = rootView.findViewById(R.id.view_below_week_fragment_events);
        mBelowMonthView = rootView.findViewById(R.id.view_month_fragment_events);

        mMonthTitleTextView = (TextView) rootView.findViewById(R.id.tv_month_title_fragment_events);
        mTodayTextView = (TextView) rootView.findViewById(R.id.tv_today_fragment_events);
        mWeekTextView = (TextView) rootView.findViewById(R.id.tv_week_fragment_events);
        mMonthTextView = (TextView) rootView.findViewById(R.id.tv_month_fragment_events);
        mTotalEventsTextView = (TextView) rootView.findViewById(R.id.tv_total_events_fragment_events);
        mDateIndicatorTextView = (TextView) rootView.findViewById(R.id.tv_date_indicator_fragment_events);
        mUserEventsTextView = (TextView) rootView.findViewById(R.id.tv_user_events_fragment_events);
        mBusinessEventsTextView = (TextView) rootView.findViewById(R.id.tv_business_events_fragment_events);
        mNetworkEventsTextView = (TextView) rootView.findViewById(R.id.tv_network_events_fragment_events);
        mGroupEventsTextView = (TextView) rootView.findViewById(R.id.tv_group_events_fragment_events);

        mUserEventsImageView = (ImageView) rootView.findViewById(R.id.iv_user_events_fragment_events);
        mBusinessEventsImageView = (ImageView) rootView.findViewById(R.id.iv_business_events_fragment_events);
        mNetworkEventsImageView = (ImageView) rootView.findViewById(R.id.iv_network_events_fragment_events);
        mGroupEventsImageView = (ImageView) rootView.findViewById(R.id.iv_group_events_fragment_events);

        // Floating menu
        menu1 = (FloatingActionMenu) rootView.findViewById(R.id.f_menu_fragment_events);
        // Touching outside the open floating menu closes it.
        menu1.setClosedOnTouchOutside(true);

        fab1 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_help_fragment_events);
        fab1.setOnClickListener(clickListener);
        fab2 = (FloatingActionButton) rootView.findViewById(R.id.f_btn_add_event_fragment_events);
        fab2.setOnClickListener(clickListener);

        // Resolved by name from the theme id; getIdentifier returns 0 when no drawable has that
        // name.
        id_img_event = getResources().getIdentifier("@drawable/event_theme_" + themeId, null, "com.IBNISLAMIC");
    }


    /**
     * Applies the theme color and the theme-specific icons. It must run after init, which sets
     * themeColor, themeId and the views.
     */
    private void setThemeColor()
    {
        mMonthTitleLayout.setBackgroundColor(themeColor);
        mCalenderDaysLayout.setBackgroundColor(themeColor);

        mBelowTodayView.setBackgroundColor(themeColor);
        mBelowWeekView.setBackgroundColor(themeColor);
        mBelowMonthView.setBackgroundColor(themeColor);

        mTotalEventsTextView.setTextColor(themeColor);
        mUserEventsTextView.setTextColor(themeColor);
        mBusinessEventsTextView.setTextColor(themeColor);
        mNetworkEventsTextView.setTextColor(themeColor);
        mGroupEventsTextView.setTextColor(themeColor);
        mTodayTextView.setTextColor(themeColor);

        // Floating Menu
        menu1.setMenuButtonColorNormal(themeColor);
        menu1.setMenuButtonColorPressed(themeColor);

        int id_img_menu_icon_help = getResources().getIdentifier("@drawable/menu_icon_help_theme_" + themeId, null, "com.IBNISLAMIC");
        fab1.setImageResource(id_img_menu_icon_help);

        int id_img_menu_add_event = getResources().getIdentifier("@drawable/menu_icon_add_event_theme_" + themeId, null, "com.IBNISLAMIC");
        fab2.setImageResource(id_img_menu_add_event);

        // Kept in fields because onClickSlider swaps between them later. The grid starts open, so
        // the up arrow is shown first.
        id_img_slider_up = getResources().getIdentifier("@drawable/icon_slide_up_theme_" + themeId, null, "com.IBNISLAMIC");
        id_img_slider_down = getResources().getIdentifier("@drawable/icon_slide_down_theme_" + themeId, null, "com.IBNISLAMIC");

        int id_img_add_event = getResources().getIdentifier("@drawable/icon_add_event_theme_" + themeId, null, "com.IBNISLAMIC");
        int id_img_event_user = getResources().getIdentifier("@drawable/icon_event_person_theme_" + themeId, null, "com.IBNISLAMIC");
        int id_img_event_business = getResources().getIdentifier("@drawable/icon_event_business_theme_" + themeId, null, "com.IBNISLAMIC");
        int id_img_event_network = getResources().getIdentifier("@drawable/icon_event_network_theme_" + themeId, null, "com.IBNISLAMIC");
        int id_img_event_group = getResources().getIdentifier("@drawable/icon_event_group_theme_" + themeId, null, "com.IBNISLAMIC");

        mSliderImageView.setImageResource(id_img_slider_up);
        mAddEventImageView.setImageResource(id_img_add_event);

        mUserEventsImageView.setImageResource(id_img_event_user);
        mBusinessEventsImageView.setImageResource(id_img_event_business);
        mNetworkEventsImageView.setImageResource(id_img_event_network);
        mGroupEventsImageView.setImageResource(id_img_event_group);
    }


    /**
     * Floating menu labels, translated through the activity's translation table for languageId.
     */
    private void setLanguageText()
    {
        // Floating Menu
        fab1.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Help"));
        fab2.setLabelText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Add Event"));
    }


    /**
     * Inflated without a parent and added once, from init.
     */
    private void setFooterView()
    {
        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View footerView = inflater.inflate(R.layout.footer, null, false);
        mListView.addFooterView(footerView);
    }


    /**
     * Built once per view. onResume attaches click listeners to the three overlays, and the play
     * methods attach the tooltips. The tooltip texts are translated, and each tooltip spans the
     * screen width.
     */
    private void setUpToolTipsAndOverlay()
    {
        // Tool Tips
        toolTipHideCalender = new ToolTip().setDescription(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Hide Calendar")).setGravity(Gravity.BOTTOM).setWidth(screenWidth);
        toolTipSearchEvent = new ToolTip().setDescription(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Search Public Events")).setGravity(Gravity.BOTTOM).setWidth(screenWidth);
        toolTipMenu = new ToolTip().setDescription(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Add Event")).setGravity(Gravity.TOP).setWidth(screenWidth);

        // Overlay
        overlayHideCalender = new Overlay().setBackgroundColor(Color.parseColor("#CC000000")).setStyle(Overlay.Style.RECTANGLE);
        overlaySearchEvent = new Overlay().setBackgroundColor(Color.parseColor("#CC000000")).setStyle(Overlay.Style.RECTANGLE);
        overlayMenu = new Overlay().setBackgroundColor(Color.parseColor("#CC000000")).setHoleRadius(50);
    }


    /**
     * First tour step, pointing at the search icon in the activity header. The next steps run from
     * the overlay clicks set in onResume.
     */
    private void playTooltipOnSearchEvent()
    {
        mTourGuideSearchEvent = TourGuide.init(getActivity()).with(TourGuide.Technique.CLICK).setPointer(null).setToolTip(toolTipSearchEvent).setOverlay(overlaySearchEvent).playOn(((MainActivity) getActivity()).mTitleSecondIconImageView, 0, 0, 0, 0);
    }


    private void playTooltipOnHideCalender()
    {
        mTourGuideHideCalender = TourGuide.init(getActivity()).with(TourGuide.Technique.CLICK).setPointer(null).setToolTip(toolTipHideCalender).setOverlay(overlayHideCalender).playOn(mSliderImageView, 0, 0, 0, 0);
    }


    private void playTooltipOnMenu()
    {
        mTourGuideMenu = TourGuide.init(getActivity()).with(TourGuide.Technique.CLICK).setPointer(null).setToolTip(toolTipMenu).setOverlay(overlayMenu).playOn(menu1.getMenuIconView(), 0, 0, 0, 0);
    }


    /**
     * Webservice call for Get Event Date List
     */
    private void apiCallForGetEventDateList()
    {
        // Without a network, no task starts and a translated alert is shown; the grid and lists
        // keep their previous content.
        if(CommonUtils.isNetworkAvailable(getActivity()))
        {
            // A new task is created on each call, so its status is PENDING and the PENDING branch
            // starts it.
            asyncGetEventDateList = new AsyncGetEventDateList();
            if(asyncGetEventDateList.getStatus() == AsyncTask.Status.FINISHED)
            {
                asyncGetEventDateList = new AsyncGetEventDateList();
                asyncGetEventDateList.execute();
            }
            else if(asyncGetEventDateList.getStatus() == AsyncTask.Status.PENDING)
            {
                asyncGetEventDateList.execute();
            }
        }

        else
        {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }


    /**
     * Webservice call for Get Event List
     */
    private void apiCallForGetEventList()
    {
        // Same pattern as apiCallForGetEventDateList. It is started only from the date-list task,
        // after the grid has set setDate.
        if(CommonUtils.isNetworkAvailable(getActivity()))
        {
            asyncGetEventList = new AsyncGetEventList();
            if(asyncGetEventList.getStatus() == AsyncTask.Status.FINISHED)
            {
                asyncGetEventList = new AsyncGetEventList();
                asyncGetEventList.execute();
            }
            else if(asyncGetEventList.getStatus() == AsyncTask.Status.PENDING)
            {
                asyncGetEventList.execute();
            }
        }

        else
        {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }


    /**
     * Help
     */
    private void onClickHelp()
    {
        if(CommonUtils.isNetworkAvailable(getActivity()))
        {
            // Adds the help screen over this fragment in container_body instead of replacing it.
            // The transaction is recorded on the back stack under this class name, so Back returns
            // here.
            Fragment fragment = new HelpDetailFragment();
            Bundle bundle = new Bundle();
            // The help screen receives the keys type, title and isIcon.
            bundle.putString("type", "event");
            bundle.putString("title", ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.menu_help)));
            bundle.putString("isIcon", "yes");
            fragment.setArguments(bundle);

            String backStateName = getClass().getName();

            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.container_body, fragment);
            fragmentTransaction.addToBackStack(backStateName);
            fragmentTransaction.commit();
        }

        else
        {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }


    /**
     * Click on + Button to add new event (Paid Members Only)
     */
    private void onClickAddEvent()
    {
        if(CommonUtils.isNetworkAvailable(getActivity()))
        {
            // Only paid users reach the add screen; others get the membership alert.
            if(Preferences.getPreference_boolean(getActivity(), getString(R.string.pref_key_is_paid_user)))
            {
                Fragment fragment = new AddNewEventFragment();
                Bundle bundle = new Bundle();
                // Passes the day selected in the grid, in the unpadded year-month-day form built
                // by clickCell. It is empty if no day has been chosen yet.
                bundle.putString(getString(R.string.intent_event_date), createEventDate);
                fragment.setArguments(bundle);

                String backStateName = getClass().getName();

                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.add(R.id.container_body, fragment);
                fragmentTransaction.addToBackStack(backStateName);
                fragmentTransaction.commit();
            }
            else
            {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_membership)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }

        else
        {
            CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_no_internet)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
        }
    }


    /**
     * Set Today Event list
     */
    private void onClickToday()
    {
        // Redraws the Today tab from mTodayEventList. It marks the tab, recounts the events by
        // type and binds a fresh adapter, or shows the empty image when the list is null or empty.
        currentTab = 1;
        mDateIndicatorTextView.setText(todayIndicator);

        // ui
        mBelowTodayView.setVisibility(View.VISIBLE);
        mBelowWeekView.setVisibility(View.INVISIBLE);
        mBelowMonthView.setVisibility(View.INVISIBLE);

        mTodayTextView.setTextColor(themeColor);
        mWeekTextView.setTextColor(getResources().getColor(R.color.black));
        mMonthTextView.setTextColor(getResources().getColor(R.color.black));

        // list
        totalEventCount = 0;
        personalEventCount = 0;
        businessEventCount = 0;
        networkEventCount = 0;
        groupEventCount = 0;

        if(mTodayEventList != null && mTodayEventList.size() > 0)
        {
            totalEventCount = mTodayEventList.size();

            for(int i = 0; i < mTodayEventList.size(); i++)
            {
                // Types E and B both count as business; N is network, P personal and G group. Any
                // other type counts only toward the total; for example, types B, E, P and X give a
                // total of 4, business 2 and personal 1.
                if(mTodayEventList.get(i).getEventType().equalsIgnoreCase("E") || mTodayEventList.get(i).getEventType().equalsIgnoreCase("B"))
                {
                    businessEventCount = businessEventCount + 1;
                }

                else if(mTodayEventList.get(i).getEventType().equalsIgnoreCase("N"))
                {
                    networkEventCount = networkEventCount + 1;
                }

                else if(mTodayEventList.get(i).getEventType().equalsIgnoreCase("P"))
                {
                    personalEventCount = personalEventCount + 1;
                }

                else if(mTodayEventList.get(i).getEventType().equalsIgnoreCase("G"))
                {
                    groupEventCount = groupEventCount + 1;
                }
            }
        }

        // Only the Total label is translated; the per-type counts are plain numbers.
        mTotalEventsTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Total") + ": " + totalEventCount);
        mUserEventsTextView.setText("" + personalEventCount);
        mBusinessEventsTextView.setText("" + businessEventCount);
        mNetworkEventsTextView.setText("" + networkEventCount);
        mGroupEventsTextView.setText("" + groupEventCount);

        if(mTodayEventList != null && mTodayEventList.size() > 0)
        {
            mListView.setVisibility(View.VISIBLE);
            mNoEventsImageView.setVisibility(View.GONE);
            // A new adapter is built on each redraw, with this fragment as its RefreshListener.
            listAdapter = new EventListAdapter(getActivity(), this, mTodayEventList, false);
            mListView.setAdapter(listAdapter);
        }
        else
        {
            mListView.setVisibility(View.GONE);
            mNoEventsImageView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Set Week Event list
     */
    private void onClickWeek()
    {
        // Same steps as onClickToday, applied to mWeekEventList and the week indicator.
        currentTab = 2;
        mDateIndicatorTextView.setText(weekIndicator);

        // ui
        mBelowTodayView.setVisibility(View.INVISIBLE);
        mBelowWeekView.setVisibility(View.VISIBLE);
        mBelowMonthView.setVisibility(View.INVISIBLE);

        mTodayTextView.setTextColor(getResources().getColor(R.color.black));
        mWeekTextView.setTextColor(themeColor);
        mMonthTextView.setTextColor(getResources().getColor(R.color.black));

        // list
        totalEventCount = 0;
        personalEventCount = 0;
        businessEventCount = 0;
        networkEventCount = 0;
        groupEventCount = 0;

        if(mWeekEventList != null && mWeekEventList.size() > 0)
        {
            totalEventCount = mWeekEventList.size();

            for(int i = 0; i < mWeekEventList.size(); i++)
            {
                if(mWeekEventList.get(i).getEventType().equalsIgnoreCase("E") || mWeekEventList.get(i).getEventType().equalsIgnoreCase("B"))
                {
                    businessEventCount = businessEventCount + 1;
                }

                else if(mWeekEventList.get(i).getEventType().equalsIgnoreCase("N"))
                {
                    networkEventCount = networkEventCount + 1;
                }

                else if(mWeekEventList.get(i).getEventType().equalsIgnoreCase("P"))
                {
                    personalEventCount = personalEventCount + 1;
                }

                else if(mWeekEventList.get(i).getEventType().equalsIgnoreCase("G"))
                {
                    groupEventCount = groupEventCount + 1;
                }
            }
        }

        mTotalEventsTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Total") + ": " + totalEventCount);
        mUserEventsTextView.setText("" + personalEventCount);
        mBusinessEventsTextView.setText("" + businessEventCount);
        mNetworkEventsTextView.setText("" + networkEventCount);
        mGroupEventsTextView.setText("" + groupEventCount);

        if(mWeekEventList != null && mWeekEventList.size() > 0)
        {
            mListView.setVisibility(View.VISIBLE);
            mNoEventsImageView.setVisibility(View.GONE);
            listAdapter = new EventListAdapter(getActivity(), this, mWeekEventList, false);
            mListView.setAdapter(listAdapter);
        }
        else
        {
            mListView.setVisibility(View.GONE);
            mNoEventsImageView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Set Month Event list
     */
    private void onClickMonth()
    {
        // Same steps as onClickToday, applied to mMonthEventList, with the month title as the
        // indicator.
        currentTab = 3;
        // Copied from formattedMonthTitleDate on each call, so it follows the month last navigated
        // to.
        monthIndicator = formattedMonthTitleDate;
        mDateIndicatorTextView.setText(monthIndicator);

        // ui
        mBelowTodayView.setVisibility(View.INVISIBLE);
        mBelowWeekView.setVisibility(View.INVISIBLE);
        mBelowMonthView.setVisibility(View.VISIBLE);

        mTodayTextView.setTextColor(getResources().getColor(R.color.black));
        mWeekTextView.setTextColor(getResources().getColor(R.color.black));
        mMonthTextView.setTextColor(themeColor);

        // list
        totalEventCount = 0;
        personalEventCount = 0;
        businessEventCount = 0;
        networkEventCount = 0;
        groupEventCount = 0;

        if(mMonthEventList != null && mMonthEventList.size() > 0)
        {
            totalEventCount = mMonthEventList.size();

            for(int i = 0; i < mMonthEventList.size(); i++)
            {
                if(mMonthEventList.get(i).getEventType().equalsIgnoreCase("E") || mMonthEventList.get(i).getEventType().equalsIgnoreCase("B"))
                {
                    businessEventCount = businessEventCount + 1;
                }

                else if(mMonthEventList.get(i).getEventType().equalsIgnoreCase("N"))
                {
                    networkEventCount = networkEventCount + 1;
                }

                else if(mMonthEventList.get(i).getEventType().equalsIgnoreCase("P"))
                {
                    personalEventCount = personalEventCount + 1;
                }

                else if(mMonthEventList.get(i).getEventType().equalsIgnoreCase("G"))
                {
                    groupEventCount = groupEventCount + 1;
                }
            }
        }

        mTotalEventsTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Total") + ": " + totalEventCount);
        mUserEventsTextView.setText("" + personalEventCount);
        mBusinessEventsTextView.setText("" + businessEventCount);
        mNetworkEventsTextView.setText("" + networkEventCount);
        mGroupEventsTextView.setText("" + groupEventCount);

        if(mMonthEventList != null && mMonthEventList.size() > 0)
        {
            mListView.setVisibility(View.VISIBLE);
            mNoEventsImageView.setVisibility(View.GONE);
            listAdapter = new EventListAdapter(getActivity(), this, mMonthEventList, false);
            mListView.setAdapter(listAdapter);
        }
        else
        {
            mListView.setVisibility(View.GONE);
            mNoEventsImageView.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Go to previous month
     */
    private void onClickPrevious()
    {
        // Moves the grid back one month and picks the day to send, then updates the title and
        // restarts the load chain, which rebuilds the grid.
        final Calendar tempCal = Calendar.getInstance();

        // helper handles the year rollover. calMonth takes its month and year from helper so the
        // two stay in step.
        helper.previousMonth();
        calMonth.set(Calendar.MONTH, helper.getMonth());
        calMonth.set(Calendar.YEAR, helper.getYear());

        // When the new month has today's month index, the date sent is today's day; in any other
        // month it is day 1.
        if(helper.getMonth() == tempCal.get(Calendar.MONTH))
        {
            setDate = tempCal.get(Calendar.YEAR) + "-" + (tempCal.get(Calendar.MONTH) + 1) + "-" + tempCal.get(Calendar.DATE);
            calMonth.set(Calendar.DATE, tempCal.get(Calendar.DATE));
        }

        else
        {
            // The month is unpadded while the day is the literal 01; for example, month index 0
            // gives Y-1-01. clickCell overwrites setDate once the rebuilt grid selects a day.
            setDate = helper.getYear() + "-" + (helper.getMonth() + 1) + "-" + "01";
            calMonth.set(Calendar.DATE, 1);
        }

        formattedMonthTitleDate = setMultipleLanguageMonth(calMonth);

        setMonthTitle(formattedMonthTitleDate);

        // Reloads the day markers for calMonth; the grid and the event lists are rebuilt when that
        // task finishes.
        apiCallForGetEventDateList();
    }


    /**
     * Go to next month
     */
    private void onClickNext()
    {
        // Mirror of onClickPrevious, moving one month forward.
        final Calendar tempCal = Calendar.getInstance();

        helper.nextMonth();
        calMonth.set(Calendar.MONTH, helper.getMonth());
        calMonth.set(Calendar.YEAR, helper.getYear());

        if(helper.getMonth() == tempCal.get(Calendar.MONTH))
        {
            setDate = tempCal.get(Calendar.YEAR) + "-" + (tempCal.get(Calendar.MONTH) + 1) + "-" + tempCal.get(Calendar.DATE);
            calMonth.set(Calendar.DATE, tempCal.get(Calendar.DATE));
        }

        else
        {
            setDate = helper.getYear() + "-" + (helper.getMonth() + 1) + "-" + "01";
            calMonth.set(Calendar.DATE, 1);
        }

        formattedMonthTitleDate = setMultipleLanguageMonth(calMonth);

        setMonthTitle(formattedMonthTitleDate);

        apiCallForGetEventDateList();
    }


    /**
     * Show hide calendar
     */
    private void onClickSlider()
    {
        // Hides or shows the whole calendar layout and swaps the arrow icon; isOpen records which
        // state is current.
        if(isOpen)
        {
            isOpen = false;
            mCalenderLayout.setVisibility(View.GONE);
            mSliderImageView.setImageResource(id_img_slider_down);
        }

        else
        {
            isOpen = true;
            mCalenderLayout.setVisibility(View.VISIBLE);
            mSliderImageView.setImageResource(id_img_slider_up);
        }
    }


    /**
     * Shared by both floating buttons. It closes the menu with animation before acting, then
     * dispatches on the button id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            menu1.close(true);

            switch(v.getId())
            {
                case R.id.f_btn_help_fragment_events:
                    onClickHelp();
                    break;

                case R.id.f_btn_add_event_fragment_events:
                    onClickAddEvent();
                    break;
            }
        }
    };


    /**
     * Converts Month and Year calendar date to chosen language
     *
     * @param cal Calendar
     *
     * @return String date
     */
    public String setMultipleLanguageMonth(Calendar cal)
    {
        // Formats the month with the resource pattern, looks that text up in the translation table
        // for languageId, and appends the year unchanged, giving the translated month, a comma and
        // the year.
        String strOnlyMonth = ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, DateFormat.format(getString(R.string.only_month_format), cal).toString());
        String strOnlyYear = DateFormat.format(getString(R.string.only_year_format), cal).toString();
        return (strOnlyMonth + ", " + strOnlyYear);
    }


    /**
     * Set month text in header
     *
     * @param dateFormat String
     */
    public void setMonthTitle(String dateFormat)
    {
        // Called with the output of setMultipleLanguageMonth.
        mMonthTitleTextView.setText(dateFormat);
    }


    /**
     * Set calendar dates colors
     *
     * @param selectedDate int
     */
    private void setDateColors(int selectedDate)
    {
        // Restores the last selected cell to a white background, with theme-colored text in column
        // 0 and black text elsewhere. The column comes from the day passed in, which clickCell
        // sets to the previously selected day.
        if(tvLastSelected != null)
        {
            tvLastSelected.setBackgroundColor(getResources().getColor(android.R.color.white));
            if(helper.getColumnOf(selectedDate) == 0)
            {
                tvLastSelected.setTextColor(themeColor);
            }

            else
            {
                tvLastSelected.setTextColor(getResources().getColor(android.R.color.black));
            }
        }
    }


    /**
     * Adds '0' before single digit dates
     *
     * @param i integer i
     *
     * @return String
     */
    private String append(int i)
    {
        // Pads to two digits so grid days match the zero-padded strings in calendarList; for
        // example, 7 gives 07 and 12 stays 12.
        return i < 10 ? "0" + String.valueOf(i) : String.valueOf(i);
    }


    /**
     * Creates month calendar
     *
     * @param appCalList ArrayList of String
     */
    private void createMonthTable(ArrayList<String> appCalList)
    {
        TableRow row;
        final Calendar cal = Calendar.getInstance();

        // getRowOf returns the 0-based row of the last day, so the loop below builds totalRows + 1
        // rows. For example, a month whose last day lands in row 4 gets five rows.
        final int totalRows = helper.getRowOf(helper.getNumberOfDaysInMonth());

        // Clears the previous month's grid. The selection is reset with it, since the old cells no
        // longer exist.
        mTableLayout.removeAllViews();

        selectedDate = 0;

        for(int i = 0; i <= totalRows; i++)
        {
            row = new TableRow(getActivity());
            row.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));

            LinearLayout rowLayout = new LinearLayout(getActivity());
            rowLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            rowLayout.setWeightSum(7);
            for(int j = 0; j < 7; j++)
            {
                // One inflated cell per column, added straight to the TableRow, so each row holds
                // seven cells whether or not they fall in the month.
                final View cell = inflater.inflate(R.layout.row_calender, null);

                TextView tvDate = (TextView) cell.findViewById(R.id.tv_row_calender);
                LinearLayout llMain = (LinearLayout) cell.findViewById(R.id.ll_main_row_calender);

                // Cells outside the month stay blank, and blank cells ignore clicks.
                if(!helper.isWithinCurrentMonth(i, j))
                {
                    tvDate.setText("");
                    tvDate.setBackgroundColor(getResources().getColor(android.R.color.white));
                }

                else
                {
                    tvDate.setText(String.valueOf(helper.getDayAt(i, j)));
                    tvDate.setBackgroundColor(getResources().getColor(android.R.color.white));

                    // Column 0 is Sunday with this helper, and its days use the theme color for
                    // their text.
                    if(j == 0)
                    {
                        tvDate.setTextColor(themeColor);
                    }

                    // Today's cell gets the red background and white text, but only when the grid
                    // shows the current year and month. clickCell keeps this style on today when
                    // today is selected.
                    if(helper.getYear() == cal.get(Calendar.YEAR) && helper.getMonth() == cal.get(Calendar.MONTH) && helper.getDayAt(i, j) == cal.get(Calendar.DAY_OF_MONTH))
                    {
                        tvDate.setBackgroundResource(R.drawable.event_red);
                        tvDate.setTextColor(getResources().getColor(android.R.color.white));
                    }

                    // check event
                    String passingDate = helper.getYear() + "-" + append(helper.getMonth() + 1) + "-" + append(helper.getDayAt(i, j));
                    // A day gets the event marker below its number only when the list holds its
                    // exact zero-padded string; for example, month index 2 and day 7 give Y-03-07.
                    if(appCalList != null && appCalList.contains(passingDate))
                    {
                        tvDate.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, id_img_event);
                    }
                }

                // Each cell is one seventh of the stored display width.
                llMain.setMinimumWidth((width / 7));
                cell.setTag(i); // Set tag to row no.

                cell.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Blank cells outside the month do nothing, since clickCell cannot parse
                        // empty text as a day number.
                        if(!TextUtils.isEmpty(((TextView) v.findViewById(R.id.tv_row_calender)).getText().toString()))
                        {
                            clickCell(cal, totalRows, v);
                        }
                    }
                });

                row.addView(cell);
            }

            mTableLayout.addView(row);
        }
        mTableLayout.setVisibility(View.VISIBLE);

        // Set by default today's date
        if(helper.getYear() == cal.get(Calendar.YEAR) && helper.getMonth() == cal.get(Calendar.MONTH))
        {
            // Selects today when the grid shows the current month, otherwise day 1, finding the
            // cell by its row and column. The normal cell-click path runs with it, so setDate and
            // the tab refresh happen here too.
            clickCell(cal, totalRows, ((TableRow) mTableLayout.getChildAt(helper.getRowOf(cal.get(Calendar.DATE)))).getChildAt(helper.getColumnOf(cal.get(Calendar.DATE))));
        }
        else
        {
            clickCell(cal, totalRows, ((TableRow) mTableLayout.getChildAt(helper.getRowOf(1))).getChildAt(helper.getColumnOf(1)));
        }
    }


    /**
     * Click on calender date
     *
     * @param cal       Calendar
     * @param totalRows int total calender rows
     * @param v         View
     */
    private void clickCell(Calendar cal, int totalRows, View v)
    {
        // Removes the style from the previous selection first. selectedDate is 0 right after
        // createMonthTable, so a fresh grid skips this.
        if(selectedDate != 0)
        {
            setDateColors(selectedDate);
        }

        // The day number comes from the cell's text, which is why only non-blank cells may reach
        // here.
        selectedDate = Integer.parseInt(((TextView) v.findViewById(R.id.tv_row_calender)).getText().toString());
        // In the current month, today's cell keeps its red style and does not become
        // tvLastSelected. Any other day, in any month, gets white text on the event drawable.
        if(helper.getYear() == cal.get(Calendar.YEAR) && helper.getMonth() == cal.get(Calendar.MONTH))
        {
            if(selectedDate != cal.get(Calendar.DAY_OF_MONTH))
            {
                tvLastSelected = (TextView) v.findViewById(R.id.tv_row_calender);
                tvLastSelected.setTextColor(getResources().getColor(android.R.color.white));
                tvLastSelected.setBackgroundResource(id_img_event);
            }
        }
        else
        {
            tvLastSelected = (TextView) v.findViewById(R.id.tv_row_calender);
            tvLastSelected.setTextColor(getResources().getColor(android.R.color.white));
            tvLastSelected.setBackgroundResource(id_img_event);
        }

        // Both strings are year-month-day without padding; for example, month index 10 and day 5
        // give Y-11-5.
        setDate = helper.getYear() + "-" + (helper.getMonth() + 1) + "-" + selectedDate;

        createEventDate = helper.getYear() + "-" + (helper.getMonth() + 1) + "-" + selectedDate;

        // The derived lists are rebuilt for the new day before the tab is redrawn.
        setUpTodayEventArray();
        setUpWeekEventArray();

        // Redraws the active tab only when a month's events are loaded. On a grid rebuilt after
        // navigation, mMonthEventList still holds the previous month until AsyncGetEventList
        // replaces it.
        if(mMonthEventList != null && mMonthEventList.size() > 0)
        {
            if(currentTab == 1)
            {
                onClickToday();
            }

            if(currentTab == 2)
            {
                onClickWeek();
            }

            if(currentTab == 3)
            {
                onClickMonth();
            }
        }
    }


    /**
     * Restarts the full chain: day markers, then the grid, then the month's events.
     */
    @Override
    public void onRefresh()
    {
        apiCallForGetEventDateList();
    }


    /**
     * Set Today event array List
     */
    private void setUpTodayEventArray()
    {
        // Collects the month's events whose date range covers the selected day, and sets the Today
        // label and todayIndicator. A ParseException stops the work, leaving the list as far as it
        // got and the label unchanged.
        try
        {
            mTodayEventList = new ArrayList<EventListModel>();

            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdfShowDate = new SimpleDateFormat("dd MMM, yyyy");

            // setDate may be unpadded, but the numeric fields of the pattern still parse it; for
            // example, Y-3-7 reads as the seventh day of the third month.
            Date date = sdf.parse(setDate);
            date = sdf.parse(sdf.format(date));
            String showDate = sdfShowDate.format(date);
            todayIndicator = showDate;

            if(mMonthEventList != null && mMonthEventList.size() > 0)
            {
                for(int i = 0; i < mMonthEventList.size(); i++)
                {
                    // Event dates arrive as yyyy-MM-dd HH:mm:ss. The round trip through sdf keeps
                    // only the day, so an event running from late evening on day 5 to morning on
                    // day 6 covers both days.
                    Date startDate = sdf1.parse(mMonthEventList.get(i).getEventStartDate());
                    Date endDate = sdf1.parse(mMonthEventList.get(i).getEventEndDate());

                    startDate = sdf.parse(sdf.format(startDate));
                    endDate = sdf.parse(sdf.format(endDate));

                    // Inclusive on both ends: an event covers the day if it starts on or before it
                    // and ends on or after it.
                    if((date.after(startDate) || date.equals(startDate)) && (date.before(endDate) || date.equals(endDate)))
                    {
                        mTodayEventList.add(mMonthEventList.get(i));
                    }
                }
            }
            // The label shows the count, such as Today (3), with the word translated.
            mTodayTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Today") + " (" + mTodayEventList.size() + ")");
        }
        catch(ParseException e)
        {
            // The error is only printed. The tab then redraws with whatever list this method left.
            e.printStackTrace();
        }
    }


    /**
     * Set Week event array List
     */
    private void setUpWeekEventArray()
    {
        // Finds the Sunday-to-Saturday week that holds setDate, builds weekIndicator for it, and
        // collects the month's events that touch that week. A ParseException leaves the list and
        // label as far as they got.
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdfShowDate = new SimpleDateFormat("dd MMM, yyyy");
            Date date = sdf.parse(setDate);

            // Extracting Week Start and end date from setDate
            Calendar calendar = Calendar.getInstance();
            // With Monday as the first day, WEEK_OF_YEAR numbers Monday-to-Sunday weeks; the
            // offsets below shift them to Sunday-to-Saturday.
            calendar.setFirstDayOfWeek(Calendar.MONDAY);
            calendar.setTime(date);
            int year = calendar.get(Calendar.YEAR);
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            int weekOfYear = calendar.get(Calendar.WEEK_OF_YEAR);
            // A late-December day can fall in week 1 of the next year, so the year is raised to
            // find that week in the year it belongs to.
            if(weekOfYear == 1 && calendar.get(Calendar.MONTH) == Calendar.DECEMBER)
            {
                year = year + 1;
            }

            Calendar calendar1 = Calendar.getInstance();
            Calendar calendar2 = Calendar.getInstance();

            // Cleared calendars with only week and year set resolve to the first day of that week,
            // F, which is a Monday here.
            calendar1.clear();
            calendar2.clear();
            calendar1.setFirstDayOfWeek(Calendar.MONDAY);
            calendar2.setFirstDayOfWeek(Calendar.MONDAY);

            // A Sunday ends its Monday-based week, but here it starts the displayed week, so the
            // next week number is used. For a Sunday S, the target Monday is S+1 and the week
            // shown runs from S to S+6.
            if(day == Calendar.SUNDAY)
            {
                calendar1.set(Calendar.WEEK_OF_YEAR, weekOfYear + 1);
                calendar2.set(Calendar.WEEK_OF_YEAR, weekOfYear + 1);
            }
            else
            {
                calendar1.set(Calendar.WEEK_OF_YEAR, weekOfYear);
                calendar2.set(Calendar.WEEK_OF_YEAR, weekOfYear);
            }

            calendar1.set(Calendar.YEAR, year);
            calendar2.set(Calendar.YEAR, year);

            // With M as the resolved Monday, startDate is M-2 and endDate is M+6, one day outside
            // the shown week on each side. The strict before and after tests below therefore cover
            // exactly M-1 to M+5.
            calendar1.add(Calendar.DATE, -2);
            Date startDate = calendar1.getTime();
            startDate = sdf.parse(sdf.format(startDate));
            calendar1.add(Calendar.DATE, 8);
            Date endDate = calendar1.getTime();
            endDate = sdf.parse(sdf.format(endDate));

            // The shown week runs from first, M-1 (a Sunday), to last, M+5 (a Saturday).
            calendar2.add(Calendar.DATE, -1);
            Date first = calendar2.getTime();
            first = sdf.parse(sdf.format(first));
            String sd1 = sdfShowDate.format(first);
            calendar2.add(Calendar.DATE, 6);
            Date last = calendar2.getTime();
            last = sdf.parse(sdf.format(last));
            String ed1 = sdfShowDate.format(last);

            // Only the day digits of the first date are kept; for example, 03 and 09 Mar, Y give
            // 03 - 09 Mar, Y. A week spanning two months shows the first day number with the
            // second month's name.
            weekIndicator = "" + sd1.substring(0, 2) + " - " + ed1;

            mWeekEventList = new ArrayList<EventListModel>();
            // Holds the ids already taken, so an event matched by an earlier pass is not added
            // again by a later one. The order of the passes also sets the order of the list.
            ArrayList<String> addedEventIds = new ArrayList<String>();
            if(mMonthEventList != null && mMonthEventList.size() > 0)
            {
                // case 1: Where WEEK's START DATE > EVENT's START DATE and WEEK's END Date < EVENT's END DATE
                for(int i = 0; i < mMonthEventList.size(); i++)
                {
                    Date getStartDate = sdf1.parse(mMonthEventList.get(i).getEventStartDate());
                    Date getEndDate = sdf1.parse(mMonthEventList.get(i).getEventEndDate());

                    getStartDate = sdf.parse(sdf.format(getStartDate));
                    getEndDate = sdf.parse(sdf.format(getEndDate));

                    // M-2 and M+6 are the outer bounds here: this pass takes events that start
                    // before M-2 and end after M+6.
                    if(startDate.after(getStartDate) && endDate.before(getEndDate))
                    {
                        mWeekEventList.add(mMonthEventList.get(i));
                        addedEventIds.add(mMonthEventList.get(i).getEventId());
                    }
                }

                // Case 2: Where WEEK's START DATE > EVENT's START DATE and WEEK's END Date = EVENT's END DATE
                for(int i = 0; i < mMonthEventList.size(); i++)
                {
                    Date getStartDate = sdf1.parse(mMonthEventList.get(i).getEventStartDate());
                    Date getEndDate = sdf1.parse(mMonthEventList.get(i).getEventEndDate());

                    getStartDate = sdf.parse(sdf.format(getStartDate));
                    getEndDate = sdf.parse(sdf.format(getEndDate));

                    // Takes events that start before M-2 and end on M+6.
                    if(startDate.after(getStartDate) && endDate.equals(getEndDate) && !addedEventIds.contains(mMonthEventList.get(i).getEventId()))
                    {
                        mWeekEventList.add(mMonthEventList.get(i));
                        addedEventIds.add(mMonthEventList.get(i).getEventId());
                    }
                }

                // Case 3: Where WEEK's START DATE = EVENT's START DATE and WEEK's END DATE < EVENT's END DATE
                for(int i = 0; i < mMonthEventList.size(); i++)
                {
                    Date getStartDate = sdf1.parse(mMonthEventList.get(i).getEventStartDate());
                    Date getEndDate = sdf1.parse(mMonthEventList.get(i).getEventEndDate());

                    getStartDate = sdf.parse(sdf.format(getStartDate));
                    getEndDate = sdf.parse(sdf.format(getEndDate));

                    // Takes events that start on M-2 and end after M+6.
                    if(startDate.equals(getStartDate) && endDate.before(getEndDate) && !addedEventIds.contains(mMonthEventList.get(i).getEventId()))
                    {
                        mWeekEventList.add(mMonthEventList.get(i));
                        addedEventIds.add(mMonthEventList.get(i).getEventId());
                    }
                }

                // Case 4: Where WEEK's START DATE < EVENT's START DATE and WEEK's END DATE > EVENT's END DATE
                for(int i = 0; i < mMonthEventList.size(); i++)
                {
                    Date getStartDate = sdf1.parse(mMonthEventList.get(i).getEventStartDate());
                    Date getEndDate = sdf1.parse(mMonthEventList.get(i).getEventEndDate());

                    getStartDate = sdf.parse(sdf.format(getStartDate));
                    getEndDate = sdf.parse(sdf.format(getEndDate));

                    // Takes events lying strictly between M-2 and M+6, that is, within M-1 to M+5.
                    if(startDate.before(getStartDate) && endDate.after(getEndDate) && !addedEventIds.contains(mMonthEventList.get(i).getEventId()))
                    {
                        mWeekEventList.add(mMonthEventList.get(i));
                        addedEventIds.add(mMonthEventList.get(i).getEventId());
                    }
                }

                // Case 5: Where WEEK's START DATE < EVENT's START DATE and EVENT's START DATE is between WEEK
                for(int i = 0; i < mMonthEventList.size(); i++)
                {
                    Date getStartDate = sdf1.parse(mMonthEventList.get(i).getEventStartDate());

                    getStartDate = sdf.parse(sdf.format(getStartDate));

                    // Takes any remaining event whose start day falls within M-1 to M+5, whatever
                    // its end.
                    if(getStartDate.after(startDate) && getStartDate.before(endDate) && !addedEventIds.contains(mMonthEventList.get(i).getEventId()))
                    {
                        mWeekEventList.add(mMonthEventList.get(i));
                        addedEventIds.add(mMonthEventList.get(i).getEventId());
                    }
                }

                // Case 6: Where WEEK's START DATE < EVENT's END DATE and EVENT's END DATE is between WEEK
                for(int i = 0; i < mMonthEventList.size(); i++)
                {
                    Date getEndDate = sdf1.parse(mMonthEventList.get(i).getEventEndDate());

                    getEndDate = sdf.parse(sdf.format(getEndDate));

                    // Takes any remaining event whose end day falls within M-1 to M+5, whatever
                    // its start.
                    if(getEndDate.after(startDate) && getEndDate.before(endDate) && !addedEventIds.contains(mMonthEventList.get(i).getEventId()))
                    {
                        mWeekEventList.add(mMonthEventList.get(i));
                        addedEventIds.add(mMonthEventList.get(i).getEventId());
                    }
                }
            }

            // The label shows the number collected, such as Week (4).
            mWeekTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Week") + " (" + mWeekEventList.size() + ")");
        }
        catch(ParseException e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Async Task for getting event list of the selected date's month
     */
    private class AsyncGetEventList extends AsyncTask<Void, Void, Integer>
    {
        /**
         * Kept in a field so onPostExecute can read the parsed list and the message after the
         * background call.
         */
        private WSGetEventList wsEventGetListRowInfo;


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Uses the shared progressDialog field, whose previous dialog the date-list task has
            // just dismissed.
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }


        @Override
        protected Integer doInBackground(Void... params)
        {
            wsEventGetListRowInfo = new WSGetEventList(getActivity());
            // Sends the selected day, which the grid sets before this task starts.
            return wsEventGetListRowInfo.executeWebservice(setDate, "m");
        }


        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            // The dialog is dismissed for every result, before any branch runs.
            if(progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }
            // Only these four results lead to any action; any other value leaves the screen as it
            // was, apart from the dismissed dialog.
            if(result == Const.RESULT_SUCCESS)
            {
                // Starts the tooltip tour and stores the tooltip preference as true.
                if(isToolTipNeedToShow)
                {
                    playTooltipOnSearchEvent();
                    Preferences.setPreference(getActivity(), getString(R.string.pref_key_tooltip_event), true);
                    isToolTipNeedToShow = true;
                }

                // A non-empty result replaces mMonthEventList, recomputes the today and week lists
                // for the selected day, and redraws the active tab.
                if(wsEventGetListRowInfo.getEventDateList().size() != 0)
                {
                    mMonthEventList = new ArrayList<EventListModel>();

                    mMonthEventList = wsEventGetListRowInfo.getEventDateList();

                    mMonthTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Month") + " (" + mMonthEventList.size() + ")");
                    // These methods read setDate from the grid selection and the month list just
                    // stored.
                    setUpTodayEventArray();
                    setUpWeekEventArray();

                    // The indicator shows the today text here; the tab method below sets the one
                    // for the active tab.
                    mDateIndicatorTextView.setText(todayIndicator);

                    if(currentTab == 1)
                    {
                        onClickToday();
                    }

                    if(currentTab == 2)
                    {
                        onClickWeek();
                    }

                    if(currentTab == 3)
                    {
                        onClickMonth();
                    }
                }
                else
                {
                    // Runs while mMonthEventList still holds the previous data, to refresh
                    // todayIndicator and weekIndicator. The lists and labels these calls produce
                    // are replaced just below with empty lists and zero counts.
                    setUpTodayEventArray();
                    setUpWeekEventArray();

                    mDateIndicatorTextView.setText(todayIndicator);
                    totalEventCount = 0;
                    mTotalEventsTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Total") + ": " + totalEventCount);

                    mListView.setVisibility(View.GONE);
                    mNoEventsImageView.setVisibility(View.VISIBLE);

                    // All three lists become empty rather than null, so later tab clicks show the
                    // empty image.
                    mTodayEventList = new ArrayList<EventListModel>();
                    mWeekEventList = new ArrayList<EventListModel>();
                    mMonthEventList = new ArrayList<EventListModel>();

                    mMonthTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Month") + " (" + mMonthEventList.size() + ")");
                    mWeekTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Week") + " (" + mWeekEventList.size() + ")");
                    mTodayTextView.setText(((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, "Today") + " (" + mTodayEventList.size() + ")");

                    mUserEventsTextView.setText("0");
                    mBusinessEventsTextView.setText("0");
                    mNetworkEventsTextView.setText("0");
                    mGroupEventsTextView.setText("0");
                }
            }

            else if(result == Const.RESULT_FAIL)
            {
                // On failure the server's own message is shown; authentication failures go to
                // MainActivity's dialog.
                CommonUtils.dialogWithOk(getActivity(), wsEventGetListRowInfo.getMessage(), getString(R.string.ok));
            }

            else if(result == Const.AUTH_FAIL)
            {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), wsEventGetListRowInfo.getMessage(), getString(R.string.ok));
            }

            else if(result == Const.SERVER_EXCEPTION)
            {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }


    /**
     * Async Task for getting event date list according to month
     */
    private class AsyncGetEventDateList extends AsyncTask<Void, Void, Integer>
    {
        /**
         * Holds the service after the background call so onPostExecute can read the days, the
         * tooltip flag and the message.
         */
        private WSGetEventDateList wsEventList;


        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            progressDialog = ProgressDialog.show(getActivity(), "", true, false, null);
        }


        @Override
        protected Integer doInBackground(Void... params)
        {
            wsEventList = new WSGetEventDateList(getActivity());
            // Sends calMonth as year-month-day without padding. Its day is today's day in the
            // current month index and 1 otherwise, as set by the navigation methods.
            return wsEventList.executeWebservice(calMonth.get(Calendar.YEAR) + "-" + (calMonth.get(Calendar.MONTH) + 1) + "-" + calMonth.get(Calendar.DAY_OF_MONTH));
        }


        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            if(progressDialog != null && progressDialog.isShowing())
            {
                progressDialog.dismiss();
            }

            if(result == Const.RESULT_SUCCESS)
            {
                // Day strings that createMonthTable uses to mark the days that have events.
                calendarList = wsEventList.getEventDateList();
                // The server decides whether the tooltip tour plays after this load.
                isToolTipNeedToShow = wsEventList.getAllowEventToolTip();
                // Must run before apiCallForGetEventList, because building the grid selects a
                // default day and sets setDate, which that request sends. On first load, setDate
                // is null until this runs.
                createMonthTable(calendarList);
                // Second step of the chain, started only after a successful date-list result.
                apiCallForGetEventList();
            }

            else if(result == Const.RESULT_FAIL)
            {
                // On failure the chain stops here and the event-list task is not started.
                CommonUtils.dialogWithOk(getActivity(), wsEventList.getMessage(), getString(R.string.ok));
            }

            else if(result == Const.AUTH_FAIL)
            {
                ((MainActivity) getActivity()).dialogAuthenticationFail(getActivity(), wsEventList.getMessage(), getString(R.string.ok));
            }

            else if(result == Const.SERVER_EXCEPTION)
            {
                CommonUtils.dialogWithOk(getActivity(), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.alert_server_error)), ((MainActivity) getActivity()).dbTableLangTranslation.getTranslateWord(languageId, getString(R.string.ok)));
            }
        }
    }
}
