/*
 * Spinner adapter that labels each item with MaterialSpecification.getSpecification(). Any item
 * that is not a specification fails the cast.
 */
package com.bravirix.materialcalculator.adapter;

import android.content.Context;

import com.bravirix.materialcalculator.model.MaterialSpecification;

import java.util.List;

/**
 * 材料规格下拉框适配器
 */
public class SpecificationAdapter extends SpinnerTextAdapter {

    public SpecificationAdapter(Context context, List list) {
        super(context, list);
    }

    @Override
    String getText(Object item) {
        return ((MaterialSpecification) item).getSpecification();
    }
}
