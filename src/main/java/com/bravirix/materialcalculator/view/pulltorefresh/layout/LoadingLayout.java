package com.bravirix.materialcalculator.view.pulltorefresh.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bravirix.materialcalculator.view.pulltorefresh.PullToRefreshListView;

/**
 * 下拉刷新/上拉加载的提示栏
 */
public class LoadingLayout extends FrameLayout {
    private final TextView hintText;
    private final PullToRefreshListView.Mode mode;

    public LoadingLayout(Context context, PullToRefreshListView.Mode mode, PullToRefreshListView.Orientation scrollDirection, TypedArray attrs) {
        super(context);
        this.mode = mode;
        hintText = new TextView(context);
        hintText.setGravity(Gravity.CENTER);
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        hintText.setPadding(padding, padding, padding, padding);
        addView(hintText, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        reset();
    }

    public void reset() {
        pullToRefresh();
    }

    public void pullToRefresh() {
        hintText.setText(mode == PullToRefreshListView.Mode.PULL_FROM_END ? "上拉加载更多" : "下拉刷新");
    }

    public void releaseToRefresh() {
        hintText.setText(mode == PullToRefreshListView.Mode.PULL_FROM_END ? "松开加载更多" : "松开刷新");
    }

    public void refreshing() {
        hintText.setText("正在加载...");
    }
}
