/*
 * Fills a non-clickable list of stats cells, each showing a title and a value whose numbers are
 * bold and whose unit words are book weight. getView inflates or reuses a cell holder, and
 * bindData sets the cell width, picks the kilometre value for metric distance, then runs setUnits
 * and getValueString in turn. Time and pace values are split into hours, minutes and seconds
 * before getSpan builds the styled text. The unit preference comes from the cached user read when
 * the adapter is created.
 */
package com.dorderix.cody.view.adapters.me;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorderix.cody.R;
import com.dorderix.cody.model.Constants;
import com.dorderix.cody.model.cachRepo.UserCache;
import com.dorderix.cody.model.dataStructure.User;
import com.dorderix.cody.model.dataStructure.profileDS.StatsResponse;
import com.dorderix.cody.view.lib.CustomTypefaceSpan;

import java.text.DecimalFormat;
import java.util.List;

import kotlin.Lazy;

import org.koin.java.KoinJavaComponent;

/**
 * Shows one cell per stats entry. setUnits sets numUnits, unit1 and unit2 in fields, and
 * getValueString reads them. The two calls must stay paired and in that order.
 */
public class StatsAdapter extends ArrayAdapter<StatsResponse> {
  private class StatsViewHolder {
    public TextView cellTitle;
    public TextView cellValue;
    public View statsContainer;

  }

  /**
   * Entries come from this list rather than the ArrayAdapter store, which the constructor leaves
   * empty; getCount is overridden to match.
   */
  private List<StatsResponse.StatsEntry> statsData;
  private int viewWidth;
  private final Lazy<UserCache> userCache = KoinJavaComponent.inject(UserCache.class);

  /**
   * Read from the injected cache at construction; isMetrics decides both the distance value and
   * its unit.
   */
  private User user = userCache.getValue().getUserFromCache();

  /**
   * Shared between setUnits and getValueString; getValueString may overwrite numUnits and unit1,
   * so each entry must go through setUnits first.
   */
  private int numUnits = 1;
  private String unit1 = "";
  private String unit2 = "";

  public StatsAdapter(Context context, int textViewResourceId, List<StatsResponse.StatsEntry> stats) {
    super(context, textViewResourceId);
    statsData = stats;
  }

  @Override
  public boolean isEnabled(int position) {
    return false;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    StatsViewHolder holder;

    if (convertView == null) {
      LayoutInflater inflater = LayoutInflater.from(parent.getContext());
      convertView = inflater.inflate(R.layout.cell_stats, parent, false);
      holder = new StatsViewHolder();
      holder.cellTitle = (TextView) convertView.findViewById(R.id.titleTextView);
      holder.cellValue = (TextView) convertView.findViewById(R.id.valueTextView);
      holder.statsContainer = convertView.findViewById(R.id.statsContainer);

      holder.cellTitle.setTypeface(Constants.sArquitectaBook);
      holder.cellValue.setTypeface(Constants.sArquitectaBook);

      convertView.setTag(holder);
    } else {
      holder = (StatsViewHolder) convertView.getTag();
    }
    StatsResponse.StatsEntry entry = statsData.get(position);
    bindData(holder, entry);
    return convertView;
  }

  private void bindData(StatsViewHolder holder, StatsResponse.StatsEntry entry) {
    // An exception from any step is caught and ignored, so the cell keeps whatever was set before
    // the failure.
    try {
      LinearLayout.LayoutParams containerParam = (LinearLayout.LayoutParams) holder.statsContainer.getLayoutParams();
      containerParam.width = viewWidth; //Measure column size to set in each cell
      holder.statsContainer.setLayoutParams(containerParam);

      holder.cellTitle.setText(entry.displayTitle);
      // Metric users see valueKm for distance; every other case uses value.
      double value = "distance".equals(entry.type) && user.isMetrics() ? entry.valueKm : entry.value;
      setUnits(entry.type, value);
      holder.cellValue.setText(getValueString(value, entry.displayTitle, holder.cellValue.getTextSize()));
    } catch (Exception e) {
    }
  }

  @Override
  public int getCount() {
    return statsData.size();
  }

  public void setViewWidth(int width) {
    this.viewWidth = width;
  }

  private void setUnits(String type, double value) {
    if (type.equals("distance")) {
      numUnits = 1;
      if (user.isMetrics()) {
        unit1 = "km";
      } else {
        unit1 = "mi";
      }
    } else if (type.equals("time") || type.equals("pace")) {
      // getValueString treats time and pace values as minutes; unit2 keeps 'min' for the
      // hours-and-minutes case.
      numUnits = 2;
      unit1 = "hours";
      unit2 = "min";

    } else if (type.equals("workouts")) {
      numUnits = 1;
      // The plural test truncates the value: 1.7 becomes 1 and reads 'workout', while 0.5 becomes
      // 0 and reads 'workouts'.
      unit1 = (((int) value == 1) ? "workout" : "workouts");
    } else if (type.equals("days")) {
      numUnits = 1;
      unit1 = (((int) value == 1) ? "day" : "days");
    } else if (type.equals("weeks")) {
      numUnits = 1;
      unit1 = (((int) value == 1) ? "week" : "weeks");
    } else {
      // Unknown types show the number followed by a space and an empty unit.
      numUnits = 1;
      unit1 = "";
      unit2 = "";
    }
  }

  private CharSequence getValueString(double value, String title, float currentSize) {
    if (numUnits == 1) {
      // Keeps at most one decimal place: 12.34 shows as 12.3 and 12.0 as 12.
      DecimalFormat decimalFormat = new DecimalFormat("0.#");
      String valueString = decimalFormat.format(value);

      return getSpan(valueString, unit1, null, null, currentSize);
    } else {

      // Converts minutes to whole seconds, truncating; pace 5.25 becomes 315 s, which gives hours
      // 0, minutes 5 and seconds 15.
      value = value * 60;
      int secondsInt = (int) value;
      int hours = 0;
      int minutes = 0;
      int seconds = 0;
      String hoursString = "";
      String minutesString = "";
      String secondsString = "";
      hours = secondsInt / 60 / 60;

      secondsInt = secondsInt - (hours * 60 * 60);
      minutes = secondsInt / 60;

      secondsInt = secondsInt - (minutes * 60);
      seconds = secondsInt;
      secondsString += seconds;
      hoursString += hours;
      minutesString += minutes;

      if (hours == 0) { //min and sec
        unit1 = "min";
        // Only the exact 'Avg. pace' title keeps minutes and seconds, as in '5 min 15 sec'.
        if (title.equals("Avg. pace")) {

          if (seconds == 0) { //only minutes
            return getSpan(minutesString, unit1, null, null, currentSize);
          } else {
            unit2 = "sec";
            return getSpan(minutesString, unit1, secondsString, unit2, currentSize);
          }
        } else {
          // Other values under an hour recurse with the original minutes as a one-unit value, so
          // 45.5 shows as '45.5 min'; numUnits stays 1 until the next setUnits.
          numUnits = 1;
          return getValueString(value / 60, title, currentSize);
        }

      } else {
        // For example, 125.5 minutes is 7530 s: hours is 2, leaving 330 s, so minutes is 5 and the
        // 30 seconds are dropped.
        unit1 = (hours == 1) ? "hour" : "hours";
        if (minutes == 0) {//only hours
          return getSpan(hoursString, unit1, null, null, currentSize);
        } else {
          // unit2 is "min" from setUnits, and seconds are dropped, e.g. "2 hours 5 min".
          return getSpan(hoursString, unit1, minutesString, unit2, currentSize);
        }
      }

    }
  }

  /**
   * value2 and unit2 are either both null for a single pair or both set for two pairs; the offsets
   * assume single spaces between parts, so in '2 hours 5 min' the spans cover 0-1, 2-7, 8-9 and
   * 10-13.
   */
  private SpannableString getSpan(String value1, String unit1, String value2, String unit2, float currentSize) {
    SpannableString spanString;

    if (value2 == null && unit2 == null) {
      spanString = new SpannableString(value1 + " " + unit1);
    } else {
      spanString = new SpannableString(value1 + " " + unit1 + " " + value2 + " " + unit2);
    }

    spanString.setSpan(new CustomTypefaceSpan(Constants.sArquitectaBold), 0, value1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    // AbsoluteSizeSpan takes pixels here, and getTextSize returns pixels, so numbers render one
    // pixel larger than the unit words.
    spanString.setSpan(new AbsoluteSizeSpan((int) currentSize + 1), 0, value1.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    spanString.setSpan(new CustomTypefaceSpan(Constants.sArquitectaBook), value1.length() + 1, value1.length() + unit1.length() + 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

    if (value2 != null && unit2 != null) {
      spanString.setSpan(new CustomTypefaceSpan(Constants.sArquitectaBold), value1.length() + unit1.length() + 2, value1.length() + unit1.length() + value2.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      spanString.setSpan(new AbsoluteSizeSpan((int) currentSize + 1), value1.length() + unit1.length() + 2, value1.length() + unit1.length() + value2.length() + 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      spanString.setSpan(new CustomTypefaceSpan(Constants.sArquitectaBook), value1.length() + unit1.length() + value2.length() + 3, value1.length() + unit1.length() + value2.length() + unit2.length() + 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
    }

    return spanString;

  }
}
