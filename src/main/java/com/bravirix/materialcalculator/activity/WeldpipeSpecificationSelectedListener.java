/*
 * On a welded-pipe specification pick, stores its unit-volume factor on the activity and fills the
 * unit-weight field with factor times density.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;
import android.widget.AdapterView;
import com.bravirix.materialcalculator.model.MaterialSpecification;
import java.text.DecimalFormat;

/**
 * 选择规格：单位重量 = 规格系数 × 密度
 */
class WeldpipeSpecificationSelectedListener implements AdapterView.OnItemSelectedListener {
    private final WeldpipeMaterialActivity activity;

    WeldpipeSpecificationSelectedListener(WeldpipeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        MaterialSpecification specification = (MaterialSpecification) activity.specifications.get(position);
        activity.factor = specification.getUnitVolume();
        // Only the factor is kept, not the specification object. For example, factor 2 with
        // density 7.85 gives 15.7, and "0.###" keeps at most three decimals.
        activity.unitWeightEt.setText(new DecimalFormat("0.###").format(activity.factor * activity.density));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
