/*
 * Robolectric tests of the rewarded-ad page and of how a granted reward reaches the home page.
 * setUp starts a fresh app process through AppTestSupport and clears the backend's recorded
 * rewards, so every test counts rewards from zero. tearDown turns test ad fill off again, since it
 * is set through a static call and would otherwise carry into the next test. The tests advance
 * looper time with idleFor to pin down when the page closes and when the home page's
 * adreward_success event fires.
 */
package com.velrarix;

import android.content.Intent;
import android.os.Looper;

import com.qq.e.comm.managers.GDTAdSdk;
import com.velrarix.activity.AdRewardActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import backend.BackendServer;
import support.AppTestSupport;
import user.UserSession;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdRewardTest {

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        backend = AppTestSupport.backend();
        backend.rewards.clear();
    }

    @After
    public void tearDown() {
        GDTAdSdk.setTestAdFill(false);
    }

    /** The text of the latest toast; blankj's ToastUtils shows it in a view of its own. */
    private static String toastText() {
        // Returns an empty string when no toast has been shown. Otherwise it collects the texts of
        // the toast's own view, whose string form is a bracketed list such as [text].
        return ShadowToast.getLatestToast() == null ? "" : AppTestSupport.texts(ShadowToast.getLatestToast().getView()).toString();
    }

    @Test
    public void withoutAnAdThePageSaysSoAndCloses() {
        AdRewardActivity page = Robolectric.buildActivity(AdRewardActivity.class).setup().get();
        // Without fill, the failure toast appears once posted work runs. The page stays open until
        // a further 100 ms of looper time has passed.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[广告信息获取失败，请稍后重试！]", toastText());
        assertFalse(page.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(page.isFinishing());
    }

    @Test
    public void aDeliveredRewardIsSubmittedAndReachesTheHomePage() throws Exception {
        // A login is saved first so that the submitted reward carries loginId u1.
        UserSession.getInstance().saveLogin("{\"loginId\":\"u1\",\"userType\":\"1\"}");
        // The home page is created before the ad page, because the reward outcome is delivered to
        // its page as an event.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        GDTAdSdk.setTestAdFill(true);
        Robolectric.buildActivity(AdRewardActivity.class).setup();
        // Exactly one reward reaches the backend, recorded for the logged-in user.
        assertTrue(AppTestSupport.idleUntil(() -> backend.rewards.size() == 1));
        assertEquals("u1", backend.rewards.get(0).getString("loginId"));
        assertTrue(AppTestSupport.idleUntil(() -> toastText().equals("[奖励已发放]")));
        // The home event is delayed: 2900 ms after the toast it has not fired yet, and 100 ms
        // later it has fired with success set to true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900));
        assertFalse(AppTestSupport.pageOf(home).getFiredEvents().stream().anyMatch(e -> e.name.equals("adreward_success")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertTrue(AppTestSupport.pageOf(home).getFiredEvents().stream()
                .anyMatch(e -> e.name.equals("adreward_success") && Boolean.TRUE.equals(e.params.get("success"))));
    }

    @Test
    public void aRewardAnsweredAfterTheAdPageClosedStillReachesTheHomePage() throws Exception {
        UserSession.getInstance().saveLogin("{\"loginId\":\"u1\",\"userType\":\"1\"}");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        GDTAdSdk.setTestAdFill(true);
        AdRewardActivity page = Robolectric.buildActivity(AdRewardActivity.class).setup().get();
        // The ad is closed and the page finishes before the server has answered.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // After 100 ms the ad page is already finishing, before the reward answer has been
        // handled.
        assertTrue(page.isFinishing());
        com.taobao.weex.WXSDKInstance homePage = AppTestSupport.pageOf(home);
        // Each poll advances the looper by 3000 ms, which covers the home event's delay. The event
        // must still arrive even though the page that asked for it has gone, within the limit of
        // 5000 given to idleUntil.
        assertTrue(AppTestSupport.idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
            return homePage.getFiredEvents().stream().anyMatch(e -> e.name.equals("adreward_success"));
        }, 5000));
    }
}
