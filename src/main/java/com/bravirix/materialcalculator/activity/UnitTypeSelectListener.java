/*
 * When a unit type is chosen, records it and reloads that type's units into the list shared with
 * the unit spinners' adapter.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * 选择单位类型：重新载入该类型的单位
 */
class UnitTypeSelectListener implements AdapterView.OnItemSelectedListener {
    private final UnitChangerActivity activity;

    UnitTypeSelectListener(UnitChangerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.currentUnitType = activity.unitTypes[position];
        activity.units.clear();
        // The position indexes unitTypes directly, so the type spinner must list the types in the
        // same order. The units list is cleared and refilled in place.
        activity.units.addAll(activity.unitDao.query(activity.currentUnitType, null));
        activity.unitAdapter.notifyDataSetChanged();
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
