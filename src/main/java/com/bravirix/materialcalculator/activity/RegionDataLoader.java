package com.bravirix.materialcalculator.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * 行政区域载入完成后刷新列表
 */
class RegionDataLoader extends Handler {
    private final RegionListActivity activity;
    private final RegionListAdapter adapter;

    RegionDataLoader(RegionListActivity activity, RegionListAdapter adapter) {
        super(Looper.getMainLooper());
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        adapter.notifyDataSetChanged();
    }
}
