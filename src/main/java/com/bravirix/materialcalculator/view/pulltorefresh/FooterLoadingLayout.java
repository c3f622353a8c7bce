package com.bravirix.materialcalculator.view.pulltorefresh;

import android.content.Context;
import android.content.res.TypedArray;

import com.bravirix.materialcalculator.view.pulltorefresh.layout.LoadingLayout;

/**
 * 列表底部的加载提示栏
 */
class FooterLoadingLayout extends LoadingLayout {

    FooterLoadingLayout(GPullToRefreshListView listView, Context context, PullToRefreshListView.Mode mode,
                        PullToRefreshListView.Orientation scrollDirection, TypedArray attrs) {
        super(context, mode, scrollDirection, attrs);
    }
}
