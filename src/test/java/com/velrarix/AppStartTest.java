/*
 * Robolectric tests of app startup: the application singleton, the privacy consent dialog of the
 * AppStart launcher, the choice between a splash ad and a plain one-second wait, and the opening
 * of HomeActivity. Each test starts from a fresh process and backend. It then sets consent or ad
 * flags in UrlConfig or CacheStore before building AppStart, so they are in place when AppStart
 * starts. assertHomeOpensAfterOneSecond advances the looper by 1100 ms, then checks the home
 * intent's extras and that the launcher is finishing.
 */
package com.velrarix;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.taobao.weex.WXSDKEngine;
import com.velrarix.weex.module.WXToolsModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.config.UrlConfig;
import support.AppTestSupport;
import util.CacheStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        AppTestSupport.backend();
    }

    @Test
    public void applicationStartsWithStoreEngineAndActivityTracking() {
        AppContext app = AppContext.getInstance();
        assertNotNull(CacheStore.getDefault());
        assertTrue(WXSDKEngine.isInitialized());
        assertSame(WXToolsModule.class, WXSDKEngine.getModuleClass("tools"));
        ActivityController<AppStart> controller = Robolectric.buildActivity(AppStart.class).setup();
        // AppContext tracks live activities: findActivity returns the AppStart instance while it
        // exists and null after it is destroyed. It also returns null for a class that was never
        // started.
        assertSame(controller.get(), app.findActivity(AppStart.class));
        assertNull(app.findActivity(HomeActivity.class));
        controller.destroy();
        assertNull(app.findActivity(AppStart.class));
    }

    @Test
    public void firstStartAsksForConsentAndConfirmGoesHome() {
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(AppTestSupport.texts(dialog).toString().contains("《用户协议》"));
        assertEquals("同意", ((android.widget.TextView) dialog.findViewById(com.bravirix.materialcalculator.R.id.tv_confirm)).getText().toString());
        // Confirming stores consent, and with consent given the splash ad is requested, which the
        // non-null splashAd shows.
        dialog.findViewById(com.bravirix.materialcalculator.R.id.tv_confirm).performClick();
        assertTrue(UrlConfig.isPrivacyConfirmed());
        // consent and no VIP: the splash ad is asked for; the stand-in answers "no ad"
        assertNotNull(start.splashAd);
        assertHomeOpensAfterOneSecond(start);
        // The first confirmed start stores a positive first_startup_time and sets first_install to
        // 1. The -1 is only the default returned for a missing key.
        assertTrue(CacheStore.getDefault().getLong("first_startup_time") > 0);
        assertEquals(1, CacheStore.getDefault().getInt("first_install", -1));
    }

    @Test
    public void refusalIsStoredAndSkipsTheDialogForSixtySeconds() {
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        // Refusing stores a time under privacy_refuse_time and requests no splash ad, but home
        // still opens after the wait.
        ShadowDialog.getLatestDialog().findViewById(com.bravirix.materialcalculator.R.id.tv_cancel).performClick();
        assertFalse(UrlConfig.isPrivacyConfirmed());
        assertTrue(CacheStore.getStore("privacy_authority").getLong("privacy_refuse_time", -1) > 0);
        assertNull(start.splashAd);
        assertHomeOpensAfterOneSecond(start);
        // Right after a refusal the dialog is not shown. Moving the stored time back 61 s, past
        // the sixty-second window, makes it due again. Once consent is confirmed, it is not shown
        // at all.
        assertFalse(start.shouldShowPrivacyDialog());
        CacheStore.getStore("privacy_authority").putLong("privacy_refuse_time", System.currentTimeMillis() - 61000, true);
        assertTrue(start.shouldShowPrivacyDialog());
        UrlConfig.setPrivacyConfirmed(true);
        assertFalse(start.shouldShowPrivacyDialog());
    }

    @Test
    public void adFlagsDecideBetweenSplashAdAndPlainWait() {
        UrlConfig.setPrivacyConfirmed(true);
        // With app_ad_flag set to 否 (no), no splash ad is requested even though consent was given.
        CacheStore.getDefault().put("app_ad_flag", "否");
        assertNull(Robolectric.buildActivity(AppStart.class).setup().get().splashAd);
        // the first-time flag off keeps ads away for the first hour after the first start
        CacheStore.getDefault().put("app_ad_flag", "是");
        CacheStore.getDefault().put("app_ad_first_time_flag", "false");
        // With the first-time flag false, a first start 1800 s ago falls inside the one-hour block
        // and gets no ad. A first start 3601 s ago is just past the hour, so the ad is requested.
        CacheStore.getDefault().putLong("first_startup_time", System.currentTimeMillis() - 1800 * 1000L);
        assertNull(Robolectric.buildActivity(AppStart.class).setup().get().splashAd);
        CacheStore.getDefault().putLong("first_startup_time", System.currentTimeMillis() - 3601 * 1000L);
        assertNotNull(Robolectric.buildActivity(AppStart.class).setup().get().splashAd);
    }

    @Test
    public void withAHomeAliveItFinishesAndOpensNoSecondHome() {
        UrlConfig.setPrivacyConfirmed(true);
        // When a HomeActivity is already alive, AppStart finishes right away and starts nothing,
        // even after the 1100 ms wait.
        Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        AppStart start = Robolectric.buildActivity(AppStart.class).setup().get();
        assertTrue(start.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertNull(shadowOf(start).getNextStartedActivity());
    }

    private static void assertHomeOpensAfterOneSecond(Activity start) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        Intent home = shadowOf(start).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // The defaults are true, so these asserts pass only if the extras were set to false
        // explicitly.
        assertFalse(home.getBooleanExtra("hasBack", true));
        assertFalse(home.getBooleanExtra("showTitleBar", true));
        assertEquals("材料计算器", home.getStringExtra("title"));
        assertTrue(start.isFinishing());
    }
}
