/*
 * Loads the child regions of parentRegionId into the activity, then tells the handler to refresh
 * the list.
 */
package com.bravirix.materialcalculator.activity;

/**
 * 后台载入行政区域
 */
class RegionLoadTask implements Runnable {
    private final RegionListActivity activity;

    RegionLoadTask(RegionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.regionList = activity.regionDao.findByParentId(activity.parentRegionId);
        // This runs after the assignment, so the refresh sees the new list.
        activity.regionLoadHandler.sendEmptyMessage(0);
    }
}
