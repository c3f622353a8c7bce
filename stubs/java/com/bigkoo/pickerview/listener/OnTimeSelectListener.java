/* Stand-in for Android-PickerView (com.bigkoo.pickerview), which Maven Central does not serve: the time picker is
 * a dialog with one number wheel per shown field (year, month, day, hour, minute, second) that hands the chosen
 * time to the listener. */
package com.bigkoo.pickerview.listener;

import android.view.View;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date, View v);
}
