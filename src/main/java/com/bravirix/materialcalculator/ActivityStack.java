/*
 * Lazily created singleton list of open screens: screens add and remove themselves, and exit
 * finishes every screen still listed, then empties the list.
 */
package com.bravirix.materialcalculator;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The open calculator screens, so that exit can close them all.
 */
public class ActivityStack {
    private static ActivityStack instance = null;
    private final List<Activity> activities = new ArrayList<Activity>();

    public static synchronized ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void removeActivity(Activity activity) {
        activities.remove(activity);
    }

    /**
     * 关闭所有界面，退出应用
     */
    public void exit(Context context) {
        // Iterates over a copy, so removeActivity calls made while screens finish cannot disturb
        // the loop.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            activity.finish();
        }
        activities.clear();
    }
}
