/*
 * Reloads the Z-profile specification list whenever a type is chosen. It then selects the first
 * specification and runs that spinner's listener, so the unit weight follows the new type.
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
class ZshapedTypeSelectedListener implements AdapterView.OnItemSelectedListener {
    private final ZshapedMaterialActivity activity;

    ZshapedTypeSelectedListener(ZshapedMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.type = (MaterialType) activity.types.get(position);
        activity.specifications.clear();
        // The query uses the fixed category string and the chosen type's name. The list is
        // refilled in place, then the adapter is notified so it shows the new rows.
        activity.specifications.addAll(activity.specificationDao.findSpecifications("Z型材", activity.type.getType(), null));
        activity.specificationAdapter.notifyDataSetChanged();
        Spinner specificationSpinner = activity.findViewById(R.id.specificationSpinner);
        if (!activity.specifications.isEmpty()) {
            specificationSpinner.setSelection(0);
            // This is called by hand because setSelection(0) does not fire onItemSelected when the
            // spinner is already at 0. The null view and zero id go unused, and an empty list
            // leaves the unit weight unchanged.
            specificationSpinner.getOnItemSelectedListener().onItemSelected(specificationSpinner, null, 0, 0);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
