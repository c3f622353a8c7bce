/*
 * Background task that loads every density into the screen's field, then messages the handler so
 * the list redraws on the main thread.
 */
package com.bravirix.materialcalculator.activity;

/**
 * 后台载入材料密度
 */
class DensityLoadRunnable implements Runnable {
    private final MaterialDensityActivity activity;

    DensityLoadRunnable(MaterialDensityActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.densities = activity.densityDao.findAll();
        activity.densityLoadHandler.sendEmptyMessage(0);
    }
}
