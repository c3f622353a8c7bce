/*
 * Keeps the activity's fromUnit in step with the unit spinner, so later conversions read whichever
 * unit is selected at that moment.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;
import android.widget.AdapterView;
import com.bravirix.materialcalculator.model.Unit;

/**
 * 选择单位
 */
class FromUnitSelectListener implements AdapterView.OnItemSelectedListener {
    private final UnitChangerActivity activity;

    FromUnitSelectListener(UnitChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes units directly, so the spinner's adapter must list units in that
        // list's order; with no selection, fromUnit keeps its last value.
        activity.fromUnit = (Unit) activity.units.get(position);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
