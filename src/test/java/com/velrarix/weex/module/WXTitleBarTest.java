/*
 * Checks that the titleBar module's older calls reach the CommonTitleBar of the hosting
 * WXPageActivity. Each call takes a string or a fastjson JSONObject, and the test reads the bar's
 * views straight after without idling the looper, so every change must be applied synchronously.
 * The calls build on one another in order: the bar is hidden first so setTitle can be seen showing
 * it again, and later asserts see the state left by earlier calls.
 */
package com.velrarix.weex.module;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;

import com.alibaba.fastjson2.JSONObject;
import com.velrarix.ui.titlebar.widget.CommonTitleBar;
import com.velrarix.weex.activity.WXPageActivity;
import com.velrarix.weex.activity.WeexPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXTitleBarTest {

    @Test
    public void oldTitleBarApiChangesThePageTitleBar() throws Exception {
        AppTestSupport.newProcess();
        WXPageActivity page = WeexPages.open();
        WXTitleBar module = WeexPages.module(page, "titleBar");
        CommonTitleBar bar = page.getTitleBar();

        module.showTitleBar("false");
        assertEquals(View.GONE, bar.getVisibility());
        // setTitle both sets the texts and colour and makes a hidden bar visible again. The
        // subtitle is found by searching every visible text under the bar, not a fixed view.
        module.setTitle(JSONObject.parseObject("{\"title\":\"钢筋\",\"subtitle\":\"理论重量\",\"titleBarColor\":\"#00ff00\",\"hasBack\":true}"));
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("钢筋", bar.getCenterTextView().getText().toString());
        assertTrue(AppTestSupport.texts(bar).contains("理论重量"));
        // The string #00ff00 parses to Color.GREEN. The background must be a plain ColorDrawable
        // for the cast to work.
        assertEquals(Color.GREEN, ((ColorDrawable) bar.getBackground()).getColor());

        module.setStyle(JSONObject.parseObject("{\"titleBarTextColor\":\"#0000ff\",\"statusBarMode\":\"dark\"}"));
        assertEquals(Color.BLUE, bar.getCenterTextView().getCurrentTextColor());
        // statusBarMode dark must set the light-status-bar flag on the decor view, which is the
        // flag that gives dark status icons.
        assertNotEquals(0, page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);

        module.setLeftText(JSONObject.parseObject("{\"leftText\":\"返回\",\"leftTextColor\":\"#ff0000\"}"));
        assertEquals("返回", bar.getLeftTextView().getText().toString());
        assertEquals(Color.RED, bar.getLeftTextView().getCurrentTextColor());
        // A left text replaces the left image button, which becomes GONE.
        assertEquals(View.GONE, bar.getLeftImageButton().getVisibility());

        module.setRightItem(JSONObject.parseObject("{\"rightIcon\":\"ic_scan\"}"));
        // A rightIcon shows the right image button and hides the right text view.
        assertEquals(View.VISIBLE, bar.getRightImageButton().getVisibility());
        assertEquals(View.GONE, bar.getRightTextView().getVisibility());
    }
}
