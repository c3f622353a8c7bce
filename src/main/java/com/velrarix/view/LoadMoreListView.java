/*
 * Turns scrolling to the end of the list into a load-more callback. A hidden footer row is added
 * at construction, and the list listens to its own scroll events. onScroll records the end
 * position and the row count. onScrollStateChanged acts when scrolling stops with the last row on
 * screen and no load is running: it shows the footer, sets isLoading and calls the listener.
 * Further loads stay blocked until setLoading(false) is called, which leaves the footer's
 * visibility unchanged.
 */
package com.velrarix.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

public class LoadMoreListView extends ListView implements AbsListView.OnScrollListener {

    public LayoutInflater inflater;

    public View footerView;
    /**
     * Blocks repeated triggers: it is set when a load starts and cleared only through setLoading.
     */
    public boolean isLoading;
    public int lastVisibleItem;
    public int totalItemCount;
    public OnLoadMoreListener loadMoreListen;

    public LoadMoreListView(Context context) {
        super(context);
        initView(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public LoadMoreListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    /**
     * The adapter count includes header and footer views, so they are subtracted.
     */
    private int getRealItemCount() {
        int headerViewsCount = getHeaderViewsCount();
        int footerViewsCount = getFooterViewsCount();
        int itemCount = getAdapter().getCount();

        return itemCount - headerViewsCount - footerViewsCount;
    }

    @SuppressLint("InflateParams")
    public final void initView(Context context) {
        inflater = LayoutInflater.from(context);

        // 底部“加载更多”布局
        footerView = inflater.inflate(2131492982, null, false);
        footerView.setVisibility(View.GONE);

        // The footer counts in the row total passed to onScroll, so reaching the end means
        // reaching this footer row.
        addFooterView(footerView);

        // Any later setOnScrollListener call on this list replaces this registration and stops
        // load-more detection.
        setOnScrollListener(this);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int itemCount) {
        // This is one past the last visible position, which equals totalItemCount only when the
        // last row (the footer) is on screen.
        lastVisibleItem = firstVisibleItem + visibleItemCount;
        totalItemCount = itemCount;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Example: 20 data rows plus the footer give 21 rows; with rows 15 to 20 visible,
        // lastVisibleItem is 15 + 6 = 21, so a load starts once scrolling is idle.
        if (totalItemCount == lastVisibleItem && scrollState == SCROLL_STATE_IDLE) {
            if (!isLoading) {
                isLoading = true;
                footerView.setVisibility(View.VISIBLE);
                if (loadMoreListen != null) loadMoreListen.onLoadMore();
            }
        }
    }

    public void setLoadMoreListen(OnLoadMoreListener loadMoreListen) {
        this.loadMoreListen = loadMoreListen;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
