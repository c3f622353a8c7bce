package com.qq.e.gridappwall;

/**
 * Stand-in for the old GDT grid app wall SDK (not served): wall callbacks.
 */
public interface GridAppWallListener {
    void onADPresent();

    void onADDismissed();

    void onADFailed(int errorCode);
}
