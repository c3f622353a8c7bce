/*
 * Assigns the R.id.mChart view found in source to the activity's mChart field, requiring it to
 * exist as a LineChart; unbind nulls that field and may run only once, because a second call
 * throws.
 */
package com.velrarix.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.LineChart;
import com.velrarix.R;

import butterknife.internal.Utils;

public class LineChartActivity_ViewBinding implements Unbinder {

	public LineChartActivity target;

	@UiThread
	public LineChartActivity_ViewBinding(LineChartActivity target, View source) {
		this.target = target;

		target.mChart = Utils.findRequiredViewAsType(source, R.id.mChart, "field 'mChart'", LineChart.class);
	}

	@CallSuper
	@Override
	public void unbind() {
		LineChartActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mChart = null;
	}

}
