/*
 * Reacts to a rail specification choice by storing the chosen spec and its coefficient on the
 * activity and filling in the unit weight.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;
import android.widget.AdapterView;
import com.bravirix.materialcalculator.model.MaterialSpecification;
import java.text.DecimalFormat;

/**
 * 选择规格：单位重量 = 规格系数 × 密度
 */
class RailSpecSelectedListener implements AdapterView.OnItemSelectedListener {
    private final RailMaterialActivity activity;

    RailSpecSelectedListener(RailMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.materialSpec = (MaterialSpecification) activity.specList.get(position);
        // The coefficient is kept in sectionArea so that later calculations can reuse it without
        // looking the spec up again.
        activity.sectionArea = activity.materialSpec.getUnitVolume();
        // "0.###" gives at most three decimals and drops trailing zeros: 0.5 × 7.85 gives "3.925",
        // and 2.5 × 2 gives "5".
        activity.unitWeightInput.setText(new DecimalFormat("0.###").format(activity.sectionArea * activity.density));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
