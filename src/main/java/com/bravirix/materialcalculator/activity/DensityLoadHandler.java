/*
 * Handler bound to the main looper that refreshes the density list on any message, so a background
 * loader can trigger the redraw while view work stays on the main thread.
 */
package com.bravirix.materialcalculator.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 材料密度载入完成后刷新列表
 */
class DensityLoadHandler extends Handler {
    private final MaterialDensityActivity activity;
    private final DensityListAdapter adapter;

    DensityLoadHandler(MaterialDensityActivity activity, DensityListAdapter adapter) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        adapter.notifyDataSetChanged();
    }
}
