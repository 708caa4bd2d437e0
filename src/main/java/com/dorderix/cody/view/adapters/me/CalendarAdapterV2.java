/*
 * Renders a list of months as calendar grids, one row per month, and opens a day's feed when a
 * highlighted day is tapped. getView inflates or reuses a month cell with six week rows, sets its
 * title and the shared monthNumber field, then calls bindMonthView, which lays the days out
 * Sunday-first and has bindCellInWeek style each cell. Highlighted day labels carry the month's
 * Calendar as their tag and this adapter as their listener, so onClick can read the date and pass
 * it to calendarDayClicked, which builds the feed path and opens a FeedFragment. setColumnWidth
 * must be called before cells are inflated, because the width is applied only at inflation.
 */
package com.dorderix.cody.view.adapters.me;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.view.activities.FragmentHelper;
import com.dorderix.cody.view.activities.ParentActivity;
import com.dorderix.cody.view.fragments.me.CalendarFragment;
import com.dorderix.cody.view.fragments.usersAndFeed.FeedFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;

public class CalendarAdapterV2 extends ArrayAdapter<ArrayList<Date>> implements View.OnClickListener {
  /**
   * Each inner list holds the dates for one month: its first entry fixes which month the row
   * shows, and a null second entry means no day is highlighted.
   */
  private ArrayList<ArrayList<Date>> calendars;
  private CalendarFragment calendarFragment;
  /**
   * English month names indexed by Calendar.MONTH (0 to 11); getView parses them back with an
   * English formatter, so they must stay English full names.
   */
  private String months[] = {
    "January",
    "February",
    "March",
    "April",
    "May",
    "June",
    "July",
    "August",
    "September",
    "October",
    "November",
    "December"
  };
  /**
   * Title top padding in pixels: 11dp above the first month and 20dp above every later month.
   */
  private int topPadding;
  private int topInnerPadding;
  /**
   * Zero-based month of the row being bound; getView sets it before bindMonthView, and
   * bindCellInWeek reads it to grey out future days, so it is only meaningful during that bind.
   */
  private int monthNumber = 0;
  /**
   * Pixel width given to each month container; it stays 0 until setColumnWidth is called.
   */
  private int screenWidth = 0;
  private ParentActivity mParentActivity;

  public CalendarAdapterV2(Context context, int textViewResourceId, ArrayList<ArrayList<Date>> calendars, CalendarFragment calendarFragment) {
    super(context, textViewResourceId, calendars);
    this.calendars = calendars;
    this.calendarFragment = calendarFragment;
    topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11f, context.getResources().getDisplayMetrics());
    topInnerPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20f, context.getResources().getDisplayMetrics());
    // The context must be a ParentActivity, and calendarDayClicked also casts it to
    // FragmentHelper, or those casts throw ClassCastException.
    this.mParentActivity = (ParentActivity) context;
  }

  /**
   * Views of one month cell; weeks holds the six week rows from top to bottom, and bindMonthView
   * indexes them 0 to 5.
   */
  public class MonthViewHolder {
    public LinearLayout containerLayout;
    public TextView monthTitle;
    public ArrayList<WeekViewHolder> weeks;

    public MonthViewHolder() {
      this.weeks = new ArrayList<WeekViewHolder>();
    }
  }

  /**
   * One calendar row of seven day labels with their background images; dayOne is the Sunday column
   * because bindMonthView pads the grid by DAY_OF_WEEK minus one.
   */
  public class WeekViewHolder {
    public View container;
    public TextView dayOne;
    public ImageView dayOneBack;
    public TextView dayTwo;
    public ImageView dayTwoBack;
    public TextView dayThree;
    public ImageView dayThreeBack;
    public TextView dayFour;
    public ImageView dayFourBack;
    public TextView dayFive;
    public ImageView dayFiveBack;
    public TextView daySix;
    public ImageView daySixBack;
    public TextView daySeven;
    public ImageView daySevenBack;
  }

  /**
   * Looks up the fourteen views of one week row inside convertView and gives each day label the
   * bold typeface; the row layout must contain every day label id, or the typeface calls fail on a
   * null view.
   */
  public void bindWeekView(WeekViewHolder weekViewHolder, View convertView) {
    weekViewHolder.container = convertView;
    weekViewHolder.dayOne = (TextView) convertView.findViewById(R.id.dayOne);
    weekViewHolder.dayOne.setTypeface(Constants.sArquitectaBold);
    weekViewHolder.dayOneBack = (ImageView) convertView.findViewById(R.id.dayOneBack);
    weekViewHolder.dayTwo = (TextView) convertView.findViewById(R.id.dayTwo);
    weekViewHolder.dayTwo.setTypeface(Constants.sArquitectaBold);
    weekViewHolder.dayTwoBack = (ImageView) convertView.findViewById(R.id.dayTwoBack);
    weekViewHolder.dayThree = (TextView) convertView.findViewById(R.id.dayThree);
    weekViewHolder.dayThree.setTypeface(Constants.sArquitectaBold);
    weekViewHolder.dayThreeBack = (ImageView) convertView.findViewById(R.id.dayThreeBack);
    weekViewHolder.dayFour = (TextView) convertView.findViewById(R.id.dayFour);
    weekViewHolder.dayFour.setTypeface(Constants.sArquitectaBold);
    weekViewHolder.dayFourBack = (ImageView) convertView.findViewById(R.id.dayFourBack);
    weekViewHolder.dayFive = (TextView) convertView.findViewById(R.id.dayFive);
    weekViewHolder.dayFive.setTypeface(Constants.sArquitectaBold);
    weekViewHolder.dayFiveBack = (ImageView) convertView.findViewById(R.id.dayFiveBack);
    weekViewHolder.daySix = (TextView) convertView.findViewById(R.id.daySix);
    weekViewHolder.daySix.setTypeface(Constants.sArquitectaBold);
    weekViewHolder.daySixBack = (ImageView) convertView.findViewById(R.id.daySixBack);
    weekViewHolder.daySeven = (TextView) convertView.findViewById(R.id.daySeven);
    weekViewHolder.daySeven.setTypeface(Constants.sArquitectaBold);
    weekViewHolder.daySevenBack = (ImageView) convertView.findViewById(R.id.daySevenBack);
  }

  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    MonthViewHolder monthViewHolder;
    int curretYear = 0;
    if(calendars.size() < 0){
      return super.getView(position, convertView, parent);
    }
    // A new cell is built only when there is nothing to recycle; the width and the six week
    // holders are set here once, and recycled cells get them back through the tag.
    if (convertView == null) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      convertView = inflater.inflate(R.layout.calendar_cell_v2, parent, false);
      monthViewHolder = new MonthViewHolder();

      monthViewHolder.containerLayout = (LinearLayout) convertView.findViewById(R.id.calendarCellLayout);
      LinearLayout.LayoutParams containerParam = (LinearLayout.LayoutParams) monthViewHolder.containerLayout.getLayoutParams();
      //Measure column size to set in each calendar
      containerParam.width = screenWidth;
      monthViewHolder.containerLayout.setLayoutParams(containerParam);

      monthViewHolder.monthTitle = (TextView) convertView.findViewById(R.id.monthTitle);
      monthViewHolder.monthTitle.setTypeface(Constants.sArquitectaBold);

      WeekViewHolder week1ViewHolder = new WeekViewHolder();
      bindWeekView(week1ViewHolder, convertView.findViewById(R.id.weekOne));
      monthViewHolder.weeks.add(week1ViewHolder);

      WeekViewHolder week2ViewHolder = new WeekViewHolder();
      bindWeekView(week2ViewHolder, convertView.findViewById(R.id.weekTwo));
      monthViewHolder.weeks.add(week2ViewHolder);

      WeekViewHolder week3ViewHolder = new WeekViewHolder();
      bindWeekView(week3ViewHolder, convertView.findViewById(R.id.weekThree));
      monthViewHolder.weeks.add(week3ViewHolder);

      WeekViewHolder week4ViewHolder = new WeekViewHolder();
      bindWeekView(week4ViewHolder, convertView.findViewById(R.id.weekFour));
      monthViewHolder.weeks.add(week4ViewHolder);

      WeekViewHolder week5ViewHolder = new WeekViewHolder();
      bindWeekView(week5ViewHolder, convertView.findViewById(R.id.weekFive));
      monthViewHolder.weeks.add(week5ViewHolder);

      WeekViewHolder week6ViewHolder = new WeekViewHolder();
      bindWeekView(week6ViewHolder, convertView.findViewById(R.id.weekSix));
      monthViewHolder.weeks.add(week6ViewHolder);

      convertView.setTag(monthViewHolder);
    } else {
      monthViewHolder = (MonthViewHolder) convertView.getTag();
    }
    // Padding is set on every bind because a recycled cell may last have shown a different
    // position.
    if(position== 0){
      monthViewHolder.monthTitle.setPadding(0,topPadding,0,0);
    }else{
      monthViewHolder.monthTitle.setPadding(0,topInnerPadding, 0,0);
    }
    ArrayList<Date> thisMonth = calendars.get(position);

    Calendar calendarLocal = Calendar.getInstance();
    int year = calendarLocal.get(Calendar.YEAR);

    Calendar monthCalendar = Calendar.getInstance();
    // The first date fixes the month and year; setting DATE to 1 lets bindMonthView read the
    // weekday the month starts on.
    monthCalendar.setTime(thisMonth.get(0));
    monthCalendar.set(Calendar.DATE, 1);
    curretYear = monthCalendar.get(Calendar.YEAR);

    String monthName = months[monthCalendar.get(Calendar.MONTH)];

    // Only months from earlier years get a year suffix, so past-year titles read as the month name
    // followed by the year, while this year's months show the name alone.
    if(curretYear < year){
      monthName = monthName +" "+curretYear;
    }

    monthViewHolder.monthTitle.setText(monthName);

    try{
      // parse reads only the leading month name, so a title with the year appended still yields
      // its month; for example, 'March' gives MONTH 2. If parsing fails, monthNumber keeps the
      // previous row's value.
      Date date=new SimpleDateFormat("MMMM", Locale.ENGLISH).parse(monthName);
      Calendar calendar = Calendar.getInstance();
      calendar.setTime(date);
      monthNumber =  Integer.parseInt(String.valueOf(calendar.get(Calendar.MONTH)));
    }catch(ParseException e){
      e.printStackTrace();
    }

    // A null second entry marks a month without workouts
    if (thisMonth.size() > 1 && thisMonth.get(1) == null) {
      bindMonthView(monthViewHolder, monthCalendar, new ArrayList<Date>());
    } else {
      bindMonthView(monthViewHolder, monthCalendar, thisMonth);
    }
    return convertView;
  }

  public void bindMonthView(MonthViewHolder monthViewHolder, Calendar monthCalendar, List<Date> daysWod) {
    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so blankCells is the number of empty
    // leading cells in a Sunday-first grid.
    int firstDay = monthCalendar.get(Calendar.DAY_OF_WEEK);
    int lastDay = monthCalendar.getActualMaximum(Calendar.DAY_OF_MONTH);

    int blankCells = firstDay - 1;
    // Grid slots run from the first blank to the last day; a 31-day month starting on a Saturday
    // needs 6 blanks and 37 slots, while one starting on a Wednesday needs 3 blanks and 34 slots.
    int monthDays[] = new int[lastDay + blankCells];

    int nextDay = 1;
    for (int cont = 0; cont < monthDays.length; cont++) {
      if (cont < blankCells) {
        // -1 marks a leading blank; bindCellInWeek treats it, and any index past the array end, as
        // an empty cell.
        monthDays[cont] = -1;
      } else {
        monthDays[cont] = nextDay;
        nextDay++;
      }
    }
    // Only the day of month of each highlighted date is kept, so dates are matched by day number
    // alone and should belong to this month.
    HashSet<Integer> daysHash = new HashSet<Integer>();
    for (Date date : daysWod) {
      Calendar cal = Calendar.getInstance();
      cal.setTime(date);
      daysHash.add(cal.get(Calendar.DATE));
    }

    int cellCont = 0;

    // All 42 cells of the six rows are bound, with cellCont running from 0 to 41, so cells after
    // the last day are cleared too.
    for (int week = 0; week < 6; week++) {
      WeekViewHolder weekView = monthViewHolder.weeks.get(week);

      //DAY ONE
      TextView dayOneLabel = weekView.dayOne;
      ImageView dayOneBack = weekView.dayOneBack;
      bindCellInWeek(dayOneLabel, dayOneBack, cellCont, monthDays, daysHash, monthCalendar);
      cellCont++;

      //DAY TWO
      TextView dayTwoLabel = weekView.dayTwo;
      ImageView dayTwoBack = weekView.dayTwoBack;
      bindCellInWeek(dayTwoLabel, dayTwoBack, cellCont, monthDays, daysHash, monthCalendar);
      cellCont++;

      //DAY THREE
      TextView dayThreeLabel = weekView.dayThree;
      ImageView dayThreeBack = weekView.dayThreeBack;
      bindCellInWeek(dayThreeLabel, dayThreeBack, cellCont, monthDays, daysHash, monthCalendar);
      cellCont++;

      //DAY FOUR
      TextView dayFourLabel = weekView.dayFour;
      ImageView dayFourBack = weekView.dayFourBack;
      bindCellInWeek(dayFourLabel, dayFourBack, cellCont, monthDays, daysHash, monthCalendar);
      cellCont++;

      //DAY FIVE
      TextView dayFiveLabel = weekView.dayFive;
      ImageView dayFiveBack = weekView.dayFiveBack;
      bindCellInWeek(dayFiveLabel, dayFiveBack, cellCont, monthDays, daysHash, monthCalendar);
      cellCont++;

      //DAY SIX
      TextView daySixLabel = weekView.daySix;
      ImageView daySixBack = weekView.daySixBack;
      bindCellInWeek(daySixLabel, daySixBack, cellCont, monthDays, daysHash, monthCalendar);
      cellCont++;

      //DAY SEVEN
      TextView daySevenLabel = weekView.daySeven;
      ImageView daySevenBack = weekView.daySevenBack;
      bindCellInWeek(daySevenLabel, daySevenBack, cellCont, monthDays, daysHash, monthCalendar);
      cellCont++;

    }

    // Counts the rows actually needed: ceil(34/7) = 5 hides the sixth row and ceil(37/7) = 6 shows
    // it; the fifth row is never hidden, only left blank when unused.
    int roundedUp = (int) Math.ceil(monthDays.length / (float) 7);
    if (roundedUp <= 5) {
      monthViewHolder.weeks.get(5).container.setVisibility(View.GONE);
    } else {
      monthViewHolder.weeks.get(5).container.setVisibility(View.VISIBLE);
    }
  }

  public void bindCellInWeek(TextView dayLabel, ImageView dayBack, int cont, int[] monthDays, HashSet<Integer> daysHash, Calendar monthCalendar) {
    // Every branch sets text, background and listener, since a recycled label may still carry the
    // state of another month.
    if (cont < monthDays.length && monthDays[cont] != -1) {
      int currentDay = Calendar.getInstance().get(Calendar.DATE);
      // Zero-based, like monthNumber
      int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
      dayLabel.setText("" + monthDays[cont]);
      if (daysHash.contains(monthDays[cont])) {
        dayLabel.setTextColor(Color.WHITE);
        dayBack.setVisibility(View.VISIBLE);
        // The tag is the month's Calendar, shared by all highlighted days of this row; onClick
        // sets the day from the label text before reading it.
        dayLabel.setTag(monthCalendar);
        dayLabel.setOnClickListener(this);
      } else {
        // Today's month number is compared with monthNumber, and today's year with the month's year.
        if (currentDay < monthDays[cont] && currentMonth == monthNumber
            && Calendar.getInstance().get(Calendar.YEAR) == monthCalendar.get(Calendar.YEAR)) {
          //Disabled
          dayLabel.setTextColor(ContextCompat.getColor(mParentActivity,R.color.secondary_text_color));
          // Days after today in the current month and year get the secondary colour; every other
          // unhighlighted day takes the black branch below, also without a listener.
          dayBack.setVisibility(View.INVISIBLE);
          dayLabel.setOnClickListener(null);
        } else {
          //Enable
          dayLabel.setTextColor(Color.BLACK);
          dayBack.setVisibility(View.INVISIBLE);
          dayLabel.setOnClickListener(null);
        }
      }
    } else {
      dayLabel.setText("");
      dayBack.setVisibility(View.INVISIBLE);
      dayLabel.setOnClickListener(null);
    }
  }

  @Override
  public boolean isEnabled(int position) {
    // Rows never take selection or row clicks; taps are handled only by the listeners on
    // highlighted day labels.
    return false;
  }

  @Override
  public void onClick(View v) {
    TextView clickedDay = (TextView) v;
    Calendar cal = (Calendar) v.getTag();
    // The label text is the day number set in bindCellInWeek, so it parses back to the day;
    // tapping '14' sets the tagged Calendar to the 14th.
    cal.set(Calendar.DATE, Integer.parseInt(clickedDay.getText().toString()));

    // Calendar.MONTH is zero-based, so one is added; a March day is sent as month 3.
    calendarDayClicked(cal.get(Calendar.DATE), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.YEAR));
  }

  public void calendarDayClicked(int day, int month, int year) {

    // Locale.US keeps the numbers in ASCII digits whatever the device locale; the user id comes
    // from calendarFragment.user, which must already be set.
    String url = String.format(Locale.US, "api/v1/users/%d/stats/calendar_feed?day=%d&month=%d&year=%d",
      this.calendarFragment.user.getUserID(), day, month, year);

    // init receives the same arguments that newInstance got, and the title is left empty before
    // the activity opens the fragment.
    FeedFragment feedFragment = FeedFragment.newInstance(url, false, "");
    feedFragment.init(url, false, "");
    feedFragment.actionBarTitle = "";
    ((FragmentHelper) mParentActivity).openFragment(feedFragment, true);
  }

  /**
   * Only cells inflated after this call use the width, so call it before the list first lays out
   * its rows.
   */
  public void setColumnWidth(int screenWidth){
    this.screenWidth = screenWidth;
  }
}
