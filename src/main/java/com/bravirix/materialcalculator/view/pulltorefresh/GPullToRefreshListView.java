/*
 * Pull-to-refresh list whose loading layouts are footer-style layouts created hidden. When pulling
 * from the end with bottomLoadEnabled set, it skips the parent's pull-state reset and changes the
 * release step. The parent release runs without scrolling, and then, if a scroll was requested,
 * the list prepares loading, shifts the header scroll by the footer size, selects the last row,
 * smooth-scrolls to zero and finishes loading. In every other case it defers to the parent.
 */
package com.bravirix.materialcalculator.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

import com.bravirix.materialcalculator.view.pulltorefresh.layout.LoadingLayout;

public class GPullToRefreshListView extends PullToRefreshListView
{
    /**
     * Package-visible and false by default, so the parent behavior applies until code in this
     * package sets it.
     */
    boolean bottomLoadEnabled = false;

    public GPullToRefreshListView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    private LoadingLayout createLoadingLayout(Context context, Mode mode, Orientation scrollDirection, TypedArray attrs)
    {
        return new FooterLoadingLayout(this, context, mode, scrollDirection, attrs);
    }

    @Override
    protected LoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs)
    {
        LoadingLayout layout = this.createLoadingLayout(context, mode, getPullToRefreshScrollDirection(), attrs);
        // Layouts start invisible, so the footer does not show until the pull machinery makes it
        // visible.
        layout.setVisibility(View.INVISIBLE);
        return layout;
    }

    /**
     * 上拉加载且已启用底部加载时，不执行父类的处理
     */
    @Override
    protected void resetPullState()
    {
        if (getCurrentMode() == Mode.PULL_FROM_END && bottomLoadEnabled)
        {

        }
        else
        {
            super.resetPullState();
        }
    }

    /**
     * 上拉加载且已启用底部加载时，滚动到列表末尾再加载
     */
    @Override
    protected void releaseToLoadMore(boolean doScroll)
    {

        if (getCurrentMode() == Mode.PULL_FROM_END && bottomLoadEnabled)
        {
            super.releaseToLoadMore(false);

            if (doScroll)
            {
                // Last row index; a list with 10 rows gives 9.
                int selection = ((ListView) getRefreshableView()).getCount() - 1;
                // Current offset minus footer size.
                int scrollValue = getScrollY() - getFooterSize();

                prepareLoadMore();
                // The offset is applied before the last row is selected and the view animates back
                // to 0.
                setHeaderScroll(scrollValue);

                ((ListView) getRefreshableView()).setSelection(selection);
                smoothScrollTo(0);

                finishLoadMore();
            }

        }
        else
        {

            super.releaseToLoadMore(doScroll);
        }
    }
}
