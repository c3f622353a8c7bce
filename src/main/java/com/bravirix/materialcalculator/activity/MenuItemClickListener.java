/*
 * Routes taps on the main menu list. Each row position maps to one screen class in SCREENS, and
 * the row just past the last screen shows the activity's app wall. Only the position is used, so
 * the menu's row order must match SCREENS exactly, and adding a screen shifts the app-wall row by
 * one.
 */
package com.bravirix.materialcalculator.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 主菜单：打开所选的计算界面；“小惊喜”打开应用墙
 */
class MenuItemClickListener implements AdapterView.OnItemClickListener {
    private final MainActivity activity;

    MenuItemClickListener(MainActivity activity) {
        this.activity = activity;
    }

    /* 菜单顺序对应的界面 */
    private static final Class<?>[] SCREENS = new Class<?>[]{
            PipeMaterialActivity.class,
            RectangleTubeMaterialActivity.class,
            PlateMaterialActivity.class,
            CylinderMaterialActivity.class,
            AngleMaterialActivity.class,
            GrooveMaterialActivity.class,
            IshapedMaterialActivity.class,
            HshapedMaterialActivity.class,
            TshapedMaterialActivity.class,
            ZshapedMaterialActivity.class,
            HexagonalMaterialActivity.class,
            OctagonalMaterialActivity.class,
            WeldpipeMaterialActivity.class,
            RailMaterialActivity.class,
            CheckerplateMaterialActivity.class,
            NetPlateMaterialActivity.class,
            ScrewThreadMaterialActivity.class,
            CommonToolsMainActivity.class,
            SettingActivity.class
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // SCREENS holds 19 classes, so positions 0 to 18 open the screen at that index; for
        // example, position 5 starts GrooveMaterialActivity.
        if (position < SCREENS.length) {
            activity.startActivity(new Intent(activity, SCREENS[position]));
        } else if (position == SCREENS.length) {
            activity.appWall.show();
        }
    }
}
