/*
 * Spinner adapter that labels each item with MaterialType.getType(). Any item that is not a
 * MaterialType fails the cast.
 */
package com.bravirix.materialcalculator.adapter;

import android.content.Context;

import com.bravirix.materialcalculator.model.MaterialType;

import java.util.List;

/**
 * 材料型号下拉框适配器
 */
public class MaterialTypeAdapter extends SpinnerTextAdapter {

    public MaterialTypeAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    String getText(Object item) {
        return ((MaterialType) item).getType();
    }
}
