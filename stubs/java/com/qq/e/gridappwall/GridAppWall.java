package com.qq.e.gridappwall;

import android.app.Activity;

/**
 * Stand-in for the old GDT grid app wall SDK (not served): showing it answers "no ad".
 */
public class GridAppWall {
    private final GridAppWallListener listener;

    public GridAppWall(String appId, String posId, Activity activity, GridAppWallListener listener) {
        this.listener = listener;
    }

    public void show() {
        if (listener != null) {
            listener.onADFailed(-1);
        }
    }
}
