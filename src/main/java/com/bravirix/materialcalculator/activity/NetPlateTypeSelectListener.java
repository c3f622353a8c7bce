/*
 * When a new net-plate type is chosen, replaces the contents of the shared specifications list
 * with that type's entries and tells the adapter. It then selects the first entry so the
 * specification listener recomputes ratio and unit weight.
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
class NetPlateTypeSelectListener implements AdapterView.OnItemSelectedListener {
    private final NetPlateMaterialActivity activity;

    NetPlateTypeSelectListener(NetPlateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.materialType = (MaterialType) activity.types.get(position);
        // The list is refilled in place, and notifyDataSetChanged must come before selecting so
        // the spinner works from the new entries.
        activity.specifications.clear();
        activity.specifications.addAll(activity.specificationDao.findSpecifications("钢板网", activity.materialType.getType(), null));
        activity.specificationAdapter.notifyDataSetChanged();
        Spinner specificationSpinner = activity.findViewById(R.id.specificationSpinner);
        if (!activity.specifications.isEmpty()) {
            specificationSpinner.setSelection(0);
            // setSelection(0) raises no callback when position 0 was already selected, so the
            // listener is called directly to force the recompute; an empty result skips both
            // steps.
            specificationSpinner.getOnItemSelectedListener().onItemSelected(specificationSpinner, null, 0, 0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
