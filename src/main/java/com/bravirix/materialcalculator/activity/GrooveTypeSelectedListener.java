/*
 * When a groove type is picked, looks up the specifications for that type and takes the first one
 * as the current specification. It shows its text, stores its unit volume as sectionArea, and
 * shows unit weight as sectionArea times the activity's density.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;
import android.widget.AdapterView;
import com.bravirix.materialcalculator.model.MaterialSpecification;
import com.bravirix.materialcalculator.model.MaterialType;
import java.text.DecimalFormat;
import java.util.List;

/**
 * 选择型号：显示该型号的规格，单位重量 = 规格系数 × 密度
 */
class GrooveTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    private final GrooveMaterialActivity activity;

    GrooveTypeSelectedListener(GrooveMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        MaterialType type = (MaterialType) activity.typeList.get(position);
        // The query is filtered by the material family key and this type's code; only the first
        // result is ever used.
        List<MaterialSpecification> specifications = activity.specificationDao.findSpecifications("槽材", type.getType(), null);
        // With no specifications for the type, the previous specification, sectionArea and both
        // fields are left unchanged.
        if (!specifications.isEmpty()) {
            activity.specification = specifications.get(0);
            activity.specificationEt.setText(activity.specification.getSpecification());
            activity.sectionArea = activity.specification.getUnitVolume();
            // "0.###" prints at most three decimals with no trailing zeros: sectionArea 1.234 and
            // density 7.85 give 9.6869, shown as 9.687.
            activity.unitWeightEt.setText(new DecimalFormat("0.###").format(activity.sectionArea * activity.density));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
