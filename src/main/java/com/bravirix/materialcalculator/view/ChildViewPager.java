/*
 * ViewPager that never intercepts touches from its children and decides in onTouchEvent whether
 * its parent may take the gesture. On down it stops the parent from intercepting. On a mostly
 * horizontal move it hands control back only when the drag runs past the first or last page. An up
 * at exactly the down point counts as a single tap: the listener is called and the event is not
 * passed to ViewPager. Every other event goes to ViewPager, which decides whether it is consumed.
 */
package com.bravirix.materialcalculator.view;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class ChildViewPager extends ViewPager
{
    OnSingleTouchListener singleTouchListener;

    public void notifySingleTouch()
    {
        if (null != singleTouchListener)
        {
            singleTouchListener.onSingleTouch();
        }
    }

    /**
     * Set on each down and compared with currentPoint on up to detect a tap.
     */
    PointF downPoint = new PointF();

    PointF currentPoint = new PointF();

    public ChildViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /*
     * 不拦截事件，直接传递给下方
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev)
    {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean eventConsumed = true;
        currentPoint.x = ev.getX();
        currentPoint.y = ev.getY();
        if (ev.getAction() == MotionEvent.ACTION_DOWN)// 按下
        {
            downPoint.x = ev.getX();
            downPoint.y = ev.getY();
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (ev.getAction() == MotionEvent.ACTION_MOVE)// 移动
        {
            int deltaX = (int) (currentPoint.x - downPoint.x); // 横向移动范围
            int deltaY = (int) (currentPoint.y - downPoint.y); // 纵向移动范围
            // Page count comes from the adapter, so an adapter must be set before a move arrives.
            int lastIndex = getAdapter().getCount() - 1;
            if (Math.abs(deltaX) > Math.abs(deltaY))
            {
                // Example: deltaX 30 and deltaY 10 on page 0 is a rightward drag with no earlier
                // page, so the parent may take it. A leftward drag on the last page is handled the
                // same way.
                if (deltaX > 0 && getCurrentItem() == 0)
                {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                else if (deltaX < 0 && getCurrentItem() == lastIndex)
                {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                else
                {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }

            }
            else
            {
                if (Math.abs(deltaX) > Math.abs(deltaY))
                {
                }
                else
                {
                }
            }
        }
        // Any movement between down and up, even a fraction of a pixel, makes this a drag rather
        // than a tap.
        if (ev.getAction() == MotionEvent.ACTION_UP && downPoint.x == currentPoint.x
                && downPoint.y == currentPoint.y)// 抬起
        {
            // 单击整个viewpager可用
            notifySingleTouch();
        }
        else
        {
            if (ev.getAction() == MotionEvent.ACTION_CANCEL)
            {
                // 取消时允许父布局重新拦截事件
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            // The ViewPager's own result becomes the return value for all non-tap events.
            eventConsumed = super.onTouchEvent(ev);
        }
        return eventConsumed;
    }

    /**
     * 为单个点击事件添加的监听器
     * 
     * @param singleTouchListener
     */
    public void setOnSingleTouchListener(OnSingleTouchListener singleTouchListener)
    {
        this.singleTouchListener = singleTouchListener;
    }
}
