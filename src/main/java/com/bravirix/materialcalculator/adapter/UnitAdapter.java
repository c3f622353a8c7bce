/*
 * Spinner adapter that labels each item with Unit.getTitle(). Any item that is not a Unit fails
 * the cast.
 */
package com.bravirix.materialcalculator.adapter;

import android.content.Context;

import com.bravirix.materialcalculator.model.Unit;

import java.util.List;

/**
 * 计量单位下拉框适配器
 */
public class UnitAdapter extends SpinnerTextAdapter {

    public UnitAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    String getText(Object item) {
        return ((Unit) item).getTitle();
    }
}
