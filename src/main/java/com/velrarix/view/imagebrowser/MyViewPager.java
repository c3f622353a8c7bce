/*
 * Holds the gallery's image views by page index so the pager can ask the view on the current page
 * whether it is zoomed before taking a drag for paging.
 */
package com.velrarix.view.imagebrowser;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * The pager of the image gallery: while the current picture is zoomed, drags pan the picture
 * instead of turning the page.
 */
public class MyViewPager extends ViewPager {

    private GestureImageView[] gestureImages;

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGestureImages(GestureImageView[] gestureImages) {
        this.gestureImages = gestureImages;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        int current = getCurrentItem();
        // An unset array, one shorter than the page count, or an empty slot all leave the pager
        // behaving as a plain ViewPager.
        if (gestureImages != null && current < gestureImages.length && gestureImages[current] != null
                && gestureImages[current].isZoomed()) {
            // Not intercepting leaves the whole gesture to the child image view.
            return false;
        }
        return super.onInterceptTouchEvent(event);
    }
}
