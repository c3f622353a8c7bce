/*
 * Fills the three rectangle-tube size inputs from the chosen specification text, so the user can
 * edit them before calculating.
 */
package com.bravirix.materialcalculator.activity;

import android.view.View;
import android.widget.AdapterView;
import com.bravirix.materialcalculator.model.MaterialSpecification;

/**
 * 选择规格：填入长边、短边和壁厚
 */
class RectSpecSelectedListener implements AdapterView.OnItemSelectedListener {
    private final RectangleTubeMaterialActivity activity;

    RectSpecSelectedListener(RectangleTubeMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // 规格为 长边*短边*壁厚
        MaterialSpecification specification = (MaterialSpecification) activity.specList.get(position);
        // split takes a regex, hence the escaped asterisk; for "60*40*3" the fields get "60", "40"
        // and "3", and any parts after the third are ignored.
        String[] sizes = specification.getSpecification().split("\\*");
        activity.longSideWidthInput.setText(sizes[0]);
        activity.sideWidthInput.setText(sizes[1]);
        activity.wallThicknessInput.setText(sizes[2]);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
