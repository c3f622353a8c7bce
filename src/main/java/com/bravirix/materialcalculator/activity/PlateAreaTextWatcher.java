/*
 * Keeps the plate area clear button in step with the input, showing it while text is present and
 * hiding it when the field is empty.
 */
package com.bravirix.materialcalculator.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 有输入时显示清除图标
 */
class PlateAreaTextWatcher implements TextWatcher {
    private final PlateMaterialActivity activity;

    PlateAreaTextWatcher(PlateMaterialActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Runs after every edit, including the clear listener's setText(""); INVISIBLE keeps the
        // button's layout space, so the input does not move.
        activity.areaClearBtn.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
    }
}
