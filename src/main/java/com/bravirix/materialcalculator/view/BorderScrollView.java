/*
 * Scroll view that tells a listener when scrolling reaches the bottom or the top of its content.
 * Each scroll change runs checkBorder, which compares the first child's measured height with the
 * scroll offset plus the view height. The child is captured only when a non-null listener is set,
 * so if no child is attached at that moment, contentView stays null and only the top is ever
 * reported.
 */
package com.bravirix.materialcalculator.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

public class BorderScrollView extends ScrollView
{

    private OnBorderListener onBorderListener;

    public BorderScrollView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    public BorderScrollView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private View contentView;

    /**
     * Called from onScrollChanged. It fires on every scroll step that lands on a border, not once
     * per arrival.
     */
    private void checkBorder()
    {

        // Bottom is tested first.
        // Content shorter than the view always counts as bottom, so top never fires.
        if (null != contentView && contentView.getMeasuredHeight() <= getScrollY() + getHeight())
        {
            if (null != onBorderListener)
            {
                onBorderListener.onBottomReached();
            }
        }
        else if (getScrollY() == 0)
        {
            if (null != onBorderListener)
            {
                onBorderListener.onTopReached();
            }
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt)
    {
        super.onScrollChanged(l, t, oldl, oldt);
        checkBorder();
    }

    public void setOnBorderListener(OnBorderListener listener)
    {
        this.onBorderListener = listener;
        // The child is captured once; setting a different listener later keeps the first captured
        // view.
        if (listener != null && null == contentView)
        {
            contentView = getChildAt(0);
        }
    }
}
