/*
 * Checks the home screen. The image slider has three pages with one indicator dot each. The
 * 20-cell menu grid opens one screen per titled cell, and its last cell only shows a toast. Back
 * must be pressed twice to exit.
 */
package com.bravirix.materialcalculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.GridView;

import com.bravirix.materialcalculator.R;
import com.bravirix.materialcalculator.model.MenuItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void sliderGridItemsOpenTheirScreensAndDoubleBackExits() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager slider = (ViewPager) main.findViewById(R.id.image_slide_page);
        assertEquals(3, slider.getAdapter().getCount());
        assertEquals(3, ((ViewGroup) main.findViewById(R.id.layout_circle_images)).getChildCount());

        GridView grid = (GridView) main.findViewById(R.id.menuGrid);
        assertEquals(20, grid.getAdapter().getCount());
        // The order of these rows is the grid order: row i must match adapter position i. Moving a
        // menu entry means moving its row here.
        Object[][] expected = {{"管材计算", PipeMaterialActivity.class}, {"方管计算", RectangleTubeMaterialActivity.class},
                {"板材计算", PlateMaterialActivity.class}, {"柱材计算", CylinderMaterialActivity.class},
                {"角材计算", AngleMaterialActivity.class}, {"槽材计算", GrooveMaterialActivity.class},
                {"工材计算", IshapedMaterialActivity.class}, {"H材计算", HshapedMaterialActivity.class},
                {"T材计算", TshapedMaterialActivity.class}, {"Z材计算", ZshapedMaterialActivity.class},
                {"六角材", HexagonalMaterialActivity.class}, {"八角材", OctagonalMaterialActivity.class},
                {"焊管钢管", WeldpipeMaterialActivity.class}, {"钢轨计算", RailMaterialActivity.class},
                {"花纹板", CheckerplateMaterialActivity.class}, {"钢板网", NetPlateMaterialActivity.class},
                {"螺纹材", ScrewThreadMaterialActivity.class}, {"常用工具", CommonToolsMainActivity.class},
                {"系统选项", SettingActivity.class}};
        for (int i = 0; i < expected.length; i++) {
            assertEquals(expected[i][0], ((MenuItem) grid.getAdapter().getItem(i)).getTitle());
            // Each click should start exactly one activity, and getNextStartedActivity removes it
            // from the queue. A click that starts nothing would leave the next check reading a
            // later intent.
            grid.performItemClick(null, i, i);
            assertEquals(((Class<?>) expected[i][1]).getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // Position 19 has no row in the table above; it shows the "nothing recommended" toast
        // instead of starting a screen.
        grid.performItemClick(null, 19, 19);
        assertEquals("暂无推荐", ShadowToast.getTextOfLatestToast());

        // The first back only shows the press-again toast and leaves the activity running. The
        // second back finishes it.
        main.onBackPressed();
        assertEquals("再按一次退出材料计算器", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
