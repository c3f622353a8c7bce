/*
 * Handles a new choice in the net-plate specification spinner. It stores the chosen specification,
 * copies its unit volume into ratio, and refreshes the unit-weight field from ratio and density.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;
import android.widget.AdapterView;
import com.bravirix.materialcalculator.model.MaterialSpecification;
import java.text.DecimalFormat;

/**
 * 选择规格：单位重量 = 规格系数 × 密度
 */
class NetPlateSpecSelectListener implements AdapterView.OnItemSelectedListener {
    private final NetPlateMaterialActivity activity;

    NetPlateSpecSelectListener(NetPlateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes specifications, the list that the type listener refills, so it must
        // match the adapter's order.
        activity.materialSpecification = (MaterialSpecification) activity.specifications.get(position);
        activity.ratio = activity.materialSpecification.getUnitVolume();
        // Rounded to at most three decimals with no padding: ratio 0.5 with density 7.85 gives
        // 3.925, and 2 gives 15.7.
        activity.unitWeightEt.setText(new DecimalFormat("0.###").format(activity.ratio * activity.density));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
