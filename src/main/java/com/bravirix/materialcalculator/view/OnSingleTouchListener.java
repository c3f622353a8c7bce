package com.bravirix.materialcalculator.view;

/**
 * ChildViewPager 单击回调
 */
public interface OnSingleTouchListener {
    void onSingleTouch();
}
