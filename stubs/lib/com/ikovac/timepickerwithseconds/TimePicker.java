// Stand-in for the timepickerwithseconds library (com.ikovac.timepickerwithseconds), which no
// served registry has: the picker view of MyTimePickerDialog, three NumberPickers for hours,
// minutes and seconds (plus an AM/PM picker in 12-hour mode).
package com.ikovac.timepickerwithseconds;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Locale;

/**
 * Shows hour, minute and second NumberPickers side by side, and adds an AM/PM picker in 12-hour
 * mode, where hour 0 shows as 12 AM and hour 13 as 1 PM. getCurrentHour maps back to 0 to 23, so
 * 12 AM gives 0 and 12 PM gives 12.
 */
public class TimePicker extends LinearLayout {
    private final boolean is24HourView;
    private final NumberPicker hourPicker;
    private final NumberPicker minutePicker;
    private final NumberPicker secondPicker;
    private final NumberPicker amPmPicker;

    public TimePicker(Context context, int hourOfDay, int minute, int seconds, boolean is24HourView) {
        super(context);
        this.is24HourView = is24HourView;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);

        NumberPicker.Formatter twoDigits = new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return String.format(Locale.getDefault(), "%02d", value);
            }
        };

        hourPicker = new NumberPicker(context);
        if (is24HourView) {
            hourPicker.setMinValue(0);
            hourPicker.setMaxValue(23);
            hourPicker.setFormatter(twoDigits);
            hourPicker.setValue(hourOfDay);
        } else {
            hourPicker.setMinValue(1);
            hourPicker.setMaxValue(12);
            int hour12 = hourOfDay % 12;
            hourPicker.setValue(hour12 == 0 ? 12 : hour12);
        }
        minutePicker = picker(context, 59, minute, twoDigits);
        secondPicker = picker(context, 59, seconds, twoDigits);

        addView(hourPicker);
        addView(minutePicker);
        addView(secondPicker);

        if (is24HourView) {
            amPmPicker = null;
        } else {
            amPmPicker = new NumberPicker(context);
            amPmPicker.setMinValue(0);
            amPmPicker.setMaxValue(1);
            amPmPicker.setDisplayedValues(new String[] {"AM", "PM"});
            amPmPicker.setValue(hourOfDay >= 12 ? 1 : 0);
            addView(amPmPicker);
        }
    }

    private static NumberPicker picker(Context context, int max, int value, NumberPicker.Formatter formatter) {
        NumberPicker picker = new NumberPicker(context);
        picker.setMinValue(0);
        picker.setMaxValue(max);
        picker.setFormatter(formatter);
        picker.setValue(value);
        return picker;
    }

    /** The hour of the day, 0 to 23. */
    public int getCurrentHour() {
        if (is24HourView) {
            return hourPicker.getValue();
        }
        return hourPicker.getValue() % 12 + (amPmPicker.getValue() == 1 ? 12 : 0);
    }

    public int getCurrentMinute() {
        return minutePicker.getValue();
    }

    public int getCurrentSeconds() {
        return secondPicker.getValue();
    }
}
