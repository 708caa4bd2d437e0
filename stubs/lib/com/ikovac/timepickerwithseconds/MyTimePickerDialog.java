// Stand-in for the timepickerwithseconds library (com.ikovac.timepickerwithseconds), which no
// served registry has: a dialog that picks hours, minutes and seconds and hands them to its
// OnTimeSetListener when the user confirms.
package com.ikovac.timepickerwithseconds;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class MyTimePickerDialog extends AlertDialog implements DialogInterface.OnClickListener {

    /** Told the chosen time when the user confirms the dialog. */
    public interface OnTimeSetListener {
        void onTimeSet(TimePicker view, int hourOfDay, int minute, int seconds);
    }

    private final TimePicker timePicker;
    private final OnTimeSetListener callback;

    public MyTimePickerDialog(Context context, int theme, OnTimeSetListener callback, int hourOfDay,
            int minute, int seconds, boolean is24HourView) {
        super(context, theme);
        this.callback = callback;
        timePicker = new TimePicker(getContext(), hourOfDay, minute, seconds, is24HourView);
        setView(timePicker);
        setButton(BUTTON_POSITIVE, context.getText(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getText(android.R.string.cancel), (DialogInterface.OnClickListener) null);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == BUTTON_POSITIVE && callback != null) {
            timePicker.clearFocus();
            callback.onTimeSet(timePicker, timePicker.getCurrentHour(), timePicker.getCurrentMinute(),
                    timePicker.getCurrentSeconds());
        }
    }
}
