/*
 * Shows lengthClearView beside the H-shaped length field only while the field holds text. Only
 * afterTextChanged does any work; the other callbacks are left empty.
 */
package com.bravirix.materialcalculator.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

/**
 * 有输入时显示清除图标
 */
class HshapedLengthTextWatcher implements TextWatcher {
    private final HshapedMaterialActivity activity;

    HshapedLengthTextWatcher(HshapedMaterialActivity activity) {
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
        // INVISIBLE rather than GONE keeps the icon's space in the layout, so the row does not
        // shift as text appears or disappears.
        activity.lengthClearView.setVisibility(TextUtils.isEmpty(s) ? View.INVISIBLE : View.VISIBLE);
    }
}
