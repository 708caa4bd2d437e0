/*
 * Shows a user's workout calendar as a scrolling list of months, loading one month at a time from
 * the current month back to a fixed start month. Each request goes through ProfileRepo, and the
 * inherited observer routes its result to onSuccess or onFail and then to onComplete, which
 * refreshes the list and requests the previous month. The shared calendars list gets one entry per
 * month, newest first, and the adapter reads that same list. The load flag and the saved list
 * position let the chain stop when the view is destroyed and pick up again when it is rebuilt.
 */
package com.dorderix.cody.view.fragments.me;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.apiRepo.ProfileRepo;
import com.dorderix.cody.model.dataStructure.User;
import com.dorderix.cody.view.activities.ParentActivity;
import com.dorderix.cody.view.adapters.me.CalendarAdapterV2;
import com.dorderix.cody.view.fragments.parentFrags.RequestsParentFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.koin.java.KoinJavaComponent;

public class CalendarFragment extends RequestsParentFragment {

    /**
     * Task id passed to getObserver, so that onSuccess, onFail and onComplete only act on calendar
     * responses.
     */
    private final int LOAD_WORKOUT_CALENDER = 123;

    public User user;
    private String activityId;
    private View calendarHeaderView;
    private ListView calendarListView;
    private CalendarAdapterV2 calendarAdapter;
    /**
     * One entry per loaded month, in request order: either the dates returned by the repo or a
     * placeholder of the month's first day followed by null.
     */
    ArrayList<ArrayList<Date>> calendars;
    /**
     * The month currently being requested, with month counted 1 to 12; onComplete moves it back
     * one month after each response.
     */
    private int year, month, viewWidth;
    /**
     * Earliest month to load; a month before it ends the request chain.
     */
    private int createdAtYear, createdAtMonth;
    /**
     * List position saved in onDestroyView and used to restore scrolling when the view is rebuilt.
     */
    private int lastViewedMonth;
    /**
     * Gates the chained requests in onComplete; it is cleared on view or fragment destruction and
     * set again by loadCalendarData.
     */
    private boolean load;
    private ProfileRepo profileRepo;
    private ParentActivity mParentActivity;
    public CalendarFragment() {
        profileRepo = KoinJavaComponent.get(ProfileRepo.class);
    }

    /**
     * The user travels in the arguments under "user" and is read back in onCreate; the other
     * defaults are only set when arguments exist.
     */
    public static CalendarFragment newInstance(User u) {
        final CalendarFragment fragment = new CalendarFragment();
        Bundle args = new Bundle();
        args.putParcelable("user", u);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            user = getArguments().getParcelable("user");
            createdAtYear = 2012;
            createdAtMonth = 1;
            lastViewedMonth = 0;
            load = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_calendar, container, false);
        activityId = "all";
        calendarListView = view.findViewById(R.id.calendarListView);
        calendarHeaderView = view.findViewById(R.id.calendarHeader);
        initializeHeaderDaysLayout();
        whiteBackground = view.findViewById(R.id.whiteBackground);
        // Computes viewWidth, which onComplete later passes to the adapter as the column width.
        updateViewWidth(getResources().getConfiguration());
        // When the view is rebuilt with an adapter already in place, this reattaches it before
        // loading continues from the stored month.
        bindCalendarData();
        loadData();
        return view;
    }

    private void initializeHeaderDaysLayout(){
        final TextView sunText = calendarHeaderView.findViewById(R.id.sunTextView);
        final TextView monText = calendarHeaderView.findViewById(R.id.monTextView);
        final TextView tuesText = calendarHeaderView.findViewById(R.id.tuesTextView);
        final TextView wedText = calendarHeaderView.findViewById(R.id.wedTextView);
        final TextView thText = calendarHeaderView.findViewById(R.id.thTextView);
        final TextView friText = calendarHeaderView.findViewById(R.id.friTextView);
        final TextView satText = calendarHeaderView.findViewById(R.id.satTextView);

        sunText.setTypeface(Constants.sProximaNova);
        monText.setTypeface(Constants.sProximaNova);
        tuesText.setTypeface(Constants.sProximaNova);
        wedText.setTypeface(Constants.sProximaNova);
        thText.setTypeface(Constants.sProximaNova);
        friText.setTypeface(Constants.sProximaNova);
        satText.setTypeface(Constants.sProximaNova);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mParentActivity = (ParentActivity) context;
    }

    private void updateViewWidth(Configuration newConfig) {
        // The parent class fills screenWidth from the configuration, and the header is resized to
        // match the column width.
        super.updateViewsWithScreenWidth(newConfig);
        viewWidth = (int) screenWidth;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) calendarHeaderView.getLayoutParams();
        layoutParams.width = viewWidth;
        calendarHeaderView.setLayoutParams(layoutParams);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        updateViewWidth(newConfig);
        if (calendarAdapter != null) {
            calendarAdapter.setColumnWidth(viewWidth);
            // Setting the adapter again drops the recycled cells, which keep their inflated width.
            int firstVisible = calendarListView.getFirstVisiblePosition();
            calendarListView.setAdapter(calendarAdapter);
            calendarListView.setSelection(firstVisible);
        }
    }

    @Override
    public void loadData() {
        loadCalendarData();
    }

    private void loadCalendarData() {
        // Only the very first load starts from today's month; later calls resume from the month
        // left by decrementMonth.
        if (calendarAdapter == null && calendars == null) {
            calendars = new ArrayList<>();
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH) + 1;
        }
        // Turns the chain back on after onDestroyView turned it off.
        load = true;
        if (this.year > this.createdAtYear || (this.year == this.createdAtYear && this.month >= this.createdAtMonth))
            loadWorkoutCalender();
    }

    private void bindCalendarData() {
        if (calendarAdapter != null && calendars != null) {
            calendarHeaderView.setVisibility(View.VISIBLE);
            calendarListView.setAdapter(calendarAdapter);
            // Scrolls to one row above the last visible one, for example saved position 5 shows
            // row 4 and 0 stays 0.
            calendarListView.setSelection(Math.max(lastViewedMonth - 1, 0));
        }
    }

    /**
     * Steps back one month and wraps the year, for example month 1 of 2020 becomes month 12 of
     * 2019.
     */
    private void decrementMonth() {
        if (--this.month == 0) {
            this.month = 12;
            this.year--;
        }
    }

    @Override
    public void clearData() {
        if (calendars != null)
            calendars.clear();
        calendarAdapter = null;
        calendarListView.setAdapter(null);
    }

    @Override
    public void onDestroyView() {
        // With load false and the pending tasks stopped, onComplete will not start another request
        // against a destroyed view.
        load = false;
        stopAllAsyncTask();
        lastViewedMonth = calendarListView.getLastVisiblePosition();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        load = false;
        clearData();
        super.onDestroy();
    }

    private void loadWorkoutCalender() {
        // The user id is sent as a string and activityId is "all", so the request covers every
        // activity for the given month and year.
        profileRepo.requestCalendarData(user.getUserID() + "", activityId, this.month, this.year)
                .subscribe(getObserver(LOAD_WORKOUT_CALENDER,getContext()));
    }

    @Override
    protected <T> Boolean onSuccess(T pojoResponse, int taskId) {
        if (taskId == LOAD_WORKOUT_CALENDER) {
            final ArrayList<Date> dates = (ArrayList<Date>) pojoResponse;
            // An empty month is routed through onFail, so it also gets a placeholder entry and the
            // list keeps one row per month.
            if (dates.size() > 0) {
                this.calendars.add(dates);
            } else
                this.onFail(new Throwable("empty array"), taskId,getContext());
        }
        return super.onSuccess(pojoResponse, taskId);
    }

    @Override
    protected void onFail(Throwable e, int taskId, Context context) {
        super.onFail(e, taskId, context);
        if (taskId == LOAD_WORKOUT_CALENDER) {
            // add a placeholder entry for the month: its first day followed by null
            final Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, this.year);
            // Calendar months are 0-based, so month 12 is stored as 11.
            calendar.set(Calendar.MONTH, this.month - 1);
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            final Date dateCopy = new Date();
            dateCopy.setTime(calendar.getTimeInMillis());
            final ArrayList<Date> dates = new ArrayList<>();
            dates.add(dateCopy);
            dates.add(null);
            this.calendars.add(dates);
        }
    }

    @Override
    protected void onComplete(int taskId) {
        super.onComplete(taskId);
        if (taskId == LOAD_WORKOUT_CALENDER) {
            // The first response creates the adapter over the shared calendars list, so later
            // months only need notifyDataSetChanged to appear.
            if (calendarAdapter == null && calendars != null) {
                calendarAdapter = new CalendarAdapterV2(mParentActivity, R.layout.calendar_cell_v2, calendars, this);
                calendarAdapter.setColumnWidth(viewWidth);
                bindCalendarData();
            } else {
                calendarAdapter.notifyDataSetChanged();
            }
            // keep loading earlier months until the start month is reached
            decrementMonth();
            // Requests the next earlier month only while it is not before the start month and
            // loading has not been stopped.
            if ((this.year > this.createdAtYear || (this.year == this.createdAtYear && this.month >= this.createdAtMonth)) && load)
                loadWorkoutCalender();
        }
    }
}
