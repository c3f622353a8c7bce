package com.qq.e.appwall;

import android.app.Activity;

/**
 * Stand-in for the old GDT app wall SDK (not served): there is no wall to show.
 */
public class GdtAppwall {

    public GdtAppwall(Activity activity, String appId, String posId, boolean testMode) {
    }

    public void doShowAppWall() {
    }
}
