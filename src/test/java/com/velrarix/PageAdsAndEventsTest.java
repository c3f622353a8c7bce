/*
 * Tests of the banner and interstitial ads in WXPageWithAdActivity, and of how HomeActivity reacts
 * to app-wide EventBus events. Ad behaviour is seen through log lines under the activity's tag,
 * counted by logged, and through the children of the banner container. The interstitial depends on
 * activity_stop_time in the ad_config store, so the test stops the page, rewrites that time and
 * restarts it, which sets the time away directly instead of waiting it out. tearDown resets test
 * ad fill so it does not carry into later tests.
 */
package com.velrarix;

import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.managers.GDTAdSdk;
import com.velrarix.activity.WXPageWithAdActivity;
import com.velrarix.common.event.ExitAppEvent;
import com.velrarix.common.event.LoginSuccessEvent;
import com.velrarix.common.event.TokenInvalidEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.HashMap;

import support.AppTestSupport;
import user.UserSession;
import util.CacheStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageAdsAndEventsTest {

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        AppTestSupport.backend();
    }

    @After
    public void tearDown() {
        GDTAdSdk.setTestAdFill(false);
    }

    private static ActivityController<WXPageWithAdActivity> openAdPage() {
        // The show_banner_ad entry in the params map is what asks the page for a banner.
        HashMap<String, String> params = new HashMap<>();
        params.put("show_banner_ad", "true");
        return Robolectric.buildActivity(WXPageWithAdActivity.class, new Intent().putExtra("params", params)).setup();
    }

    private static long logged(String text) {
        // Counts the log entries under the activity's tag that contain the text. Entries pile up
        // through the test until ShadowLog.clear is called.
        return ShadowLog.getLogsForTag("WXPageWithAdActivity").stream().filter(l -> l.msg.contains(text)).count();
    }

    @Test
    public void bannerAndInterstitialAfterTwoMinutesAwayOnlyForUsersWhoAreNotVip() {
        ActivityController<WXPageWithAdActivity> page = openAdPage();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Even without fill, the banner container gains one child within 600 ms, and one banner
        // failure is logged.
        assertEquals(1, ((ViewGroup) page.get().findViewById(com.bravirix.materialcalculator.R.id.bannerContainer)).getChildCount());
        assertEquals(1, logged("Banner广告加载失败"));

        page.pause().stop();
        // A 60 s gap since the stop is too short, so no interstitial load starts. A gap of 121 s
        // is past two minutes, so on resume a load is tried and fails without fill.
        CacheStore.getInstance("ad_config").putLong("activity_stop_time", System.currentTimeMillis() - 60 * 1000L);
        page.start();
        assertEquals(0, logged("开始加载插屏广告"));
        page.stop();
        CacheStore.getInstance("ad_config").putLong("activity_stop_time", System.currentTimeMillis() - 121 * 1000L);
        page.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("插屏广告加载失败"));

        // With fill turned on, the same 121 s gap opens the interstitial.
        GDTAdSdk.setTestAdFill(true);
        page.pause().stop();
        CacheStore.getInstance("ad_config").putLong("activity_stop_time", System.currentTimeMillis() - 121 * 1000L);
        page.start().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, logged("插屏广告已打开"));

        // After a VIP login, a new page adds no banner and logs nothing containing 广告 (ad), even
        // after the long gap. The log is cleared first so that earlier entries don't count.
        UserSession.getInstance().saveLogin("{\"loginId\":\"u1\",\"memberType\":\"vip\"}");
        ShadowLog.clear();
        ActivityController<WXPageWithAdActivity> vipPage = openAdPage();
        vipPage.pause().stop();
        CacheStore.getInstance("ad_config").putLong("activity_stop_time", System.currentTimeMillis() - 121 * 1000L);
        vipPage.start();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0, ((ViewGroup) vipPage.get().findViewById(com.bravirix.materialcalculator.R.id.bannerContainer)).getChildCount());
        assertEquals(0, logged("广告"));
    }

    @Test
    public void loginSchedulesAReloginExitFinishesAndATokenEventIsOnlyLogged() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        // StartupWorker completions are counted first, so the relogin that the login event
        // schedules shows up as exactly one more.
        int before = AppTestSupport.finishedWork(com.velrarix.service.StartupWorker.class).size();
        EventBus.getDefault().post(new LoginSuccessEvent());
        // The login event reaches the home page at once, and the relogin work finishes within 200
        // ms of looper time.
        assertTrue(AppTestSupport.pageOf(home).getFiredEvents().stream().anyMatch(e -> e.name.equals("loginSuccess")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(before + 1, AppTestSupport.finishedWork(com.velrarix.service.StartupWorker.class).size());

        // A TokenInvalidEvent leaves the home page open, while an ExitAppEvent finishes it.
        EventBus.getDefault().post(new TokenInvalidEvent("403"));
        assertFalse(home.isFinishing());
        EventBus.getDefault().post(new ExitAppEvent());
        assertTrue(home.isFinishing());
    }
}
