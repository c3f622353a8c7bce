/*
 * Checks the splash screen's timed hand-off. With no ad it marks the first run and posts a
 * six-second delay. The delay then starts the main menu, finishes the splash and clears
 * pref_first_run. Pressing back before then finishes the splash and stops the delayed start.
 */
package com.bravirix.materialcalculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.bravirix.materialcalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Test
    public void noAdStartsTimerThatOpensMainMenuAfterSixSeconds() {
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        assertNotNull(splash.findViewById(R.id.adsRl));
        assertTrue(splash.firstRun);

        // At 5.9 s nothing has started yet. Another 0.2 s passes the six-second mark, so the delay
        // boundary falls between these two steps.
        ShadowLooper.idleMainLooper(5900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("app_database", Context.MODE_PRIVATE)
                .getBoolean("pref_first_run", true));
    }

    @Test
    public void backExitsThroughActivityStack() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        splash.onBackPressed();
        assertTrue(splash.isFinishing());
        // Running the clock past six seconds after back proves the pending start was cancelled
        // rather than merely not yet due.
        ShadowLooper.idleMainLooper(6000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
    }
}
