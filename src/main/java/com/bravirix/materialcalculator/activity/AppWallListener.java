/*
 * App wall callbacks for the main screen: showing and dismissal need no action, and any failure,
 * whatever its error code, only shows a short notice.
 */
package com.bravirix.materialcalculator.activity;

import com.bravirix.materialcalculator.util.ToastUtils;
import com.qq.e.gridappwall.GridAppWallListener;

/**
 * 应用墙回调
 */
class AppWallListener implements GridAppWallListener {
    private final MainActivity activity;

    AppWallListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onADPresent() {
    }

    @Override
    public void onADDismissed() {
    }

    @Override
    public void onADFailed(int errorCode) {
        ToastUtils.show(activity, "暂无推荐");
    }
}
