/*
 * Brings the end of a region load back to the UI thread and refreshes the region list there.
 */
package com.bravirix.materialcalculator.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 行政区域载入完成后刷新列表
 */
class RegionLoadHandler extends Handler {
    private final RegionListActivity activity;
    private final RegionListAdapter adapter;

    RegionLoadHandler(RegionListActivity activity, RegionListAdapter adapter) {
        // Bound to the main looper, so handleMessage runs on the UI thread, where adapter
        // notification must happen; the message content is ignored.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        adapter.notifyDataSetChanged();
    }
}
