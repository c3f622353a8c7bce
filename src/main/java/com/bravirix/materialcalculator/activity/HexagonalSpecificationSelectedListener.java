/*
 * Handles a new choice in the hexagonal screen's specification spinner. It stores the chosen
 * specification, copies its unit volume into sectionArea, and refreshes the unit-weight field from
 * sectionArea and density.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;
import android.widget.AdapterView;
import com.bravirix.materialcalculator.model.MaterialSpecification;
import java.text.DecimalFormat;

/**
 * 选择规格：单位重量 = 规格系数 × 密度
 */
class HexagonalSpecificationSelectedListener implements AdapterView.OnItemSelectedListener {
    private final HexagonalMaterialActivity activity;

    HexagonalSpecificationSelectedListener(HexagonalMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes specificationList, so the spinner's adapter must show that list in
        // the same order.
        activity.specification = (MaterialSpecification) activity.specificationList.get(position);
        activity.sectionArea = activity.specification.getUnitVolume();
        // Rounded to at most three decimals with no padding: 0.5 with density 7.85 gives 3.925,
        // and 2 gives 15.7.
        activity.unitWeightEt.setText(new DecimalFormat("0.###").format(activity.sectionArea * activity.density));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
