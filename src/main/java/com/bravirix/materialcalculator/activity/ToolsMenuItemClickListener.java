/*
 * Opens tool screens from the common-tools menu by list position, using a fixed table of activity
 * classes.
 */
package com.bravirix.materialcalculator.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 常用工具菜单
 */
class ToolsMenuItemClickListener implements AdapterView.OnItemClickListener {
    private final CommonToolsMainActivity activity;

    ToolsMenuItemClickListener(CommonToolsMainActivity activity) {
        this.activity = activity;
    }

    /* 菜单顺序对应的界面 */
    private static final Class<?>[] SCREENS = new Class<?>[]{
            MaterialDensityActivity.class,
            UnitChangerActivity.class
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With two entries, position 0 opens MaterialDensityActivity and position 1 opens
        // UnitChangerActivity. Position 2 and beyond start nothing.
        if (position < SCREENS.length) {
            activity.startActivity(new Intent(activity, SCREENS[position]));
        }
    }
}
