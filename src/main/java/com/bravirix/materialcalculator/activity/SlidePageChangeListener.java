/*
 * Keeps the main screen's dot indicator in step with the slideshow pager, using the indicator and
 * dot images held in the activity's fields.
 */
package com.bravirix.materialcalculator.activity;

import android.support.v4.view.ViewPager;

/**
 * 轮播翻页时更新圆点
 */
class SlidePageChangeListener implements ViewPager.OnPageChangeListener {
    private final MainActivity activity;

    SlidePageChangeListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Only a page change matters here, and the position is the pager's new current index,
        // passed through unchanged.
        activity.circleIndicator.select(activity.circleImages, position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
