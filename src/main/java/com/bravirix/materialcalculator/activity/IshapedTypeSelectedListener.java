/*
 * When an I-shaped type is picked, looks up that type's specifications and takes the first one as
 * materialSpecification. It fills the specification field, stores the specification's unit volume
 * as sectionArea, and shows unit weight as sectionArea times density.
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
class IshapedTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    private final IshapedMaterialActivity activity;

    IshapedTypeSelectedListener(IshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        MaterialType type = (MaterialType) activity.materialTypes.get(position);
        // The query is filtered by the material family key and this type's code; only the first
        // result is ever used.
        List<MaterialSpecification> specifications = activity.specificationDao.findSpecifications("工字材", type.getType(), null);
        // With no specifications for the type, the previous specification, sectionArea and both
        // fields are left unchanged.
        if (!specifications.isEmpty()) {
            activity.materialSpecification = specifications.get(0);
            activity.specificationEditText.setText(activity.materialSpecification.getSpecification());
            activity.sectionArea = activity.materialSpecification.getUnitVolume();
            // "0.###" prints at most three decimals with no trailing zeros: sectionArea 1.234 and
            // density 7.85 give 9.6869, shown as 9.687.
            activity.unitWeightEditText.setText(new DecimalFormat("0.###").format(activity.sectionArea * activity.density));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
