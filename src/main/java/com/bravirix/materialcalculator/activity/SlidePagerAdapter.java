/*
 * Pager adapter that serves the main screen's slideshow from the activity's slideViews list, using
 * each view itself as its page key.
 */
package com.bravirix.materialcalculator.activity;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * 主界面轮播图片
 */
class SlidePagerAdapter extends PagerAdapter {
    private final MainActivity activity;

    SlidePagerAdapter(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.slideViews.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison is enough because instantiateItem returns the view as the key.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = (View) activity.slideViews.get(position);
        // Attached here and detached in destroyItem, so each slide view sits in the container only
        // while the pager keeps its page.
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
