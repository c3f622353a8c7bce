/*
 * When a rail type is chosen, reloads the spec list for that type and then forces the first spec
 * to be applied. This ensures the unit weight always matches the new type.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.model.MaterialType;

/**
 * 选择型号：按型号重新载入规格列表，并选中第一个规格
 */
class RailTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    private final RailMaterialActivity activity;

    RailTypeSelectedListener(RailMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.materialType = (MaterialType) activity.typeList.get(position);
        activity.specList.clear();
        // Replaces the list in place, so the adapter, which holds this same list, sees the new
        // rows once it is notified.
        activity.specList.addAll(activity.specDao.findSpecifications("钢轨", activity.materialType.getType(), null));
        activity.specAdapter.notifyDataSetChanged();
        Spinner specificationSpinner = activity.findViewById(R.id.specificationSpinner);
        if (!activity.specList.isEmpty()) {
            specificationSpinner.setSelection(0);
            // Calls the listener by hand because Spinner does not fire onItemSelected when the
            // position stays 0; without this, the old type's unit weight would remain. If the list
            // is empty, nothing is selected and the previous values stay.
            specificationSpinner.getOnItemSelectedListener().onItemSelected(specificationSpinner, null, 0, 0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
