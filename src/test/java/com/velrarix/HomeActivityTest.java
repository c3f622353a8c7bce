/*
 * Checks HomeActivity as the launcher opens it, with hasBack and showTitleBar false and a title.
 * It must initialize the Weex engine, render its bundle and hide the title bar. Back is handled in
 * two steps: the first press only shows the exit toast, and the second finishes the activity.
 */
package com.velrarix;

import android.content.Intent;
import android.view.View;

import com.taobao.weex.WXSDKEngine;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;
import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        backend = AppTestSupport.backend();
    }

    @Test
    public void homeRendersTheBundleAndDoubleBackExits() throws Exception {
        Intent intent = new Intent().putExtra("hasBack", false).putExtra("showTitleBar", false).putExtra("title", "材料计算器");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        assertTrue(WXSDKEngine.isInitialized());
        // Rendering is asynchronous, so the view tree's texts are polled until the bundle's
        // output, which contains bytes, shows up.
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(home).toString().contains("bytes")));
        assertEquals(View.GONE, home.findViewById(com.bravirix.materialcalculator.R.id.titleBar).getVisibility());

        home.onBackPressed();
        assertEquals("再按一次退出.", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
