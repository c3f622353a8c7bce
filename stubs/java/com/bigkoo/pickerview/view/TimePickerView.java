/* Stand-in for Android-PickerView (com.bigkoo.pickerview), which Maven Central does not serve: the time picker is
 * a dialog with one number wheel per shown field (year, month, day, hour, minute, second) that hands the chosen
 * time to the listener. */
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

public class TimePickerView {
    private static final int[] FIELDS = {Calendar.YEAR, Calendar.MONTH, Calendar.DAY_OF_MONTH,
            Calendar.HOUR_OF_DAY, Calendar.MINUTE, Calendar.SECOND};
    private static final int[] MIN = {1900, 1, 1, 0, 0, 0};
    /**
     * The day wheel always runs to 31 whatever the month, where the library trims it to the
     * month's length; chosenTime clamps the day instead.
     */
    private static final int[] MAX = {2100, 12, 31, 23, 59, 59};

    private final Context context;
    private final OnTimeSelectListener listener;
    private final boolean[] type;
    private final NumberPicker[] pickers = new NumberPicker[FIELDS.length];
    private LinearLayout wheels;

    public TimePickerView(Context context, OnTimeSelectListener listener, boolean[] type) {
        this.context = context;
        this.listener = listener;
        this.type = type;
    }

    /** Opens the dialog at the current time; "确定" hands the chosen time to the listener. */
    public void show() {
        Calendar now = Calendar.getInstance();
        wheels = new LinearLayout(context);
        wheels.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < FIELDS.length; i++) {
            if (!type[i]) {
                continue;
            }
            NumberPicker picker = new NumberPicker(context);
            picker.setMinValue(MIN[i]);
            picker.setMaxValue(MAX[i]);
            picker.setValue(now.get(FIELDS[i]) + (FIELDS[i] == Calendar.MONTH ? 1 : 0));
            pickers[i] = picker;
            wheels.addView(picker, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        // The listener gets the row of wheels as its view, while the library passes the view given
        // to show(View), or null after plain show().
        new AlertDialog.Builder(context)
                .setView(wheels)
                .setNegativeButton("取消", null)
                .setPositiveButton("确定", (dialog, which) -> listener.onTimeSelect(chosenTime().getTime(), wheels))
                .show();
    }

    /** Fields not shown are 0 below the shown ones (the month and day start at 1); a day past the month's end
     * becomes the month's last day. */
    private Calendar chosenTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        Calendar now = Calendar.getInstance();
        int day = 1;
        for (int i = 0; i < FIELDS.length; i++) {
            int value;
            if (pickers[i] != null) {
                value = pickers[i].getValue();
            } else if (i == 0) {
                value = now.get(Calendar.YEAR);
            } else {
                value = MIN[i];
            }
            if (FIELDS[i] == Calendar.DAY_OF_MONTH) {
                day = value;
                continue;
            }
            calendar.set(FIELDS[i], FIELDS[i] == Calendar.MONTH ? value - 1 : value);
        }
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(day, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        return calendar;
    }
}
