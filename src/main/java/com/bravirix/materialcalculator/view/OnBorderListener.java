package com.bravirix.materialcalculator.view;

/**
 * BorderScrollView 滚动到顶部或底部的回调
 */
public interface OnBorderListener {
    void onBottomReached();

    void onTopReached();
}
