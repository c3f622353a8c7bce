/*
 * Handles a new choice in the H-shaped specification spinner. It stores the chosen
 * materialSpecification, copies its unit volume into sectionArea, and refreshes the unit-weight
 * field from sectionArea and density.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;
import android.widget.AdapterView;
import com.bravirix.materialcalculator.model.MaterialSpecification;
import java.text.DecimalFormat;

/**
 * 选择规格：单位重量 = 规格系数 × 密度
 */
class HshapedSpecificationSelectedListener implements AdapterView.OnItemSelectedListener {
    private final HshapedMaterialActivity activity;

    HshapedSpecificationSelectedListener(HshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes specifications, the same list that the type listener refills, so
        // both must stay in the adapter's order.
        activity.materialSpecification = (MaterialSpecification) activity.specifications.get(position);
        activity.sectionArea = activity.materialSpecification.getUnitVolume();
        // Rounded to at most three decimals with no padding: 0.5 with density 7.85 gives 3.925,
        // and 2 gives 15.7.
        activity.unitWeightEditText.setText(new DecimalFormat("0.###").format(activity.sectionArea * activity.density));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
