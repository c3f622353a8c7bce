/*
 * Tests of VIP payment through WXToolsModule.postBuyVIP, called as the home page's tools module.
 * Every outcome is reported back to the page as a pay_result event, and payResults collects their
 * messages in order, so each expected list depends on the sequence of calls within its test. The
 * Alipay path is checked for an empty order and for a missing wallet app, then answered through
 * PayTask's test result, which tearDown clears. The WeChat path is checked for incomplete orders
 * and a missing app, and its answers are fed to WXPayEntryActivity.onResp.
 */
package com.velrarix;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson2.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.bravirix.materialcalculator.wxapi.WXPayEntryActivity;
import com.taobao.weex.WXSDKInstance;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.velrarix.common.event.PayResultEvent;
import com.velrarix.weex.module.WXToolsModule;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private HomeActivity home;
    private WXSDKInstance page;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        AppTestSupport.backend();
        home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        page = AppTestSupport.pageOf(home);
    }

    @After
    public void tearDown() {
        PayTask.setTestResult(null);
    }

    /**
     * Parses the JSON text and calls postBuyVIP on the page's tools module.
     */
    private void buy(String json) {
        ((WXToolsModule) page.getModule("tools")).postBuyVIP(JSONObject.parseObject(json));
    }

    private List<Object> payResults() {
        return page.getFiredEvents().stream().filter(e -> e.name.equals("pay_result"))
                .map(e -> e.params.get("message")).collect(Collectors.toList());
    }

    @Test
    public void alipayChecksTheOrderAndTheAppThenHandlesTheAnswerOnTheMainThread() throws Exception {
        // An empty orderInfo is rejected first. A filled one is then rejected only because nothing
        // handles the alipays scheme yet.
        buy("{\"payType\":\"alipay\",\"orderInfo\":\"\"}");
        buy("{\"payType\":\"alipay\",\"orderInfo\":\"app_id=1&biz_content=vip\"}");
        assertEquals(List.of("支付信息有误.", "请先安装支付宝."), payResults());

        Intent alipay = new Intent(Intent.ACTION_VIEW, Uri.parse("alipays://platformapi/startApp"));
        ComponentName wallet = new ComponentName("com.eg.android.AlipayGphone", "com.alipay.Wallet");
        // Registers an activity with an ACTION_VIEW filter for the alipays scheme and the default
        // category, so the installed-app check now passes.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(wallet);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addDataScheme("alipays");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(wallet, filter);

        // the stand-in answers unpaid
        buy("{\"payType\":\"alipay\",\"orderInfo\":\"app_id=1&biz_content=vip\"}");
        // The payment answer arrives off the main thread, so the third result is polled for. With
        // no test result set, it is reported as a cancellation with success false.
        assertTrue(AppTestSupport.idleUntil(() -> payResults().size() == 3));
        assertEquals("已取消支付", ShadowToast.getTextOfLatestToast());
        assertEquals(false, page.getFiredEvents().get(page.getFiredEvents().size() - 1).params.get("success"));

        Map<String, String> paid = new HashMap<>();
        paid.put("resultStatus", "9000");
        paid.put("memo", "支付完成");
        // A resultStatus of 9000 with a memo gives the success toast, the memo as the message and
        // success true.
        PayTask.setTestResult(paid);
        buy("{\"payType\":\"alipay\",\"orderInfo\":\"app_id=1&biz_content=vip\"}");
        assertTrue(AppTestSupport.idleUntil(() -> payResults().size() == 4));
        assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
        assertEquals("支付完成", payResults().get(3));
        assertEquals(true, page.getFiredEvents().get(page.getFiredEvents().size() - 1).params.get("success"));

        paid.put("resultStatus", "1234");
        // Any other status, here 1234, ends in an alert dialog reporting failure.
        buy("{\"payType\":\"alipay\",\"orderInfo\":\"app_id=1&biz_content=vip\"}");
        assertTrue(AppTestSupport.idleUntil(() -> payResults().size() == 5));
        assertEquals("支付失败", shadowOf(org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog()).getMessage());
    }

    @Test
    public void wechatPayChecksTheOrderAndTheApp() {
        // An order holding only appid is rejected as invalid. A complete order is rejected because
        // WeChat is not installed.
        buy("{\"payType\":\"wxpay\",\"order\":{\"appid\":\"wx1\"}}");
        buy("{\"payType\":\"wxpay\",\"order\":{\"appid\":\"wx1\",\"prepayid\":\"p1\",\"noncestr\":\"n\",\"sign\":\"s\"}}");
        assertEquals(List.of("支付信息有误", "请安装微信后再支付"), payResults());
    }

    @Test
    public void wechatPayAnswersReachThePageAndSuccessStartsARelogin() throws Exception {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp cancelled = new PayResp();
        // errCode -2 finishes the entry page with a cancel toast. -1 and 0 reach the page as the
        // parameter-error and success messages.
        cancelled.errCode = -2;
        entry.onResp(cancelled);
        assertTrue(entry.isFinishing());
        assertEquals("支付取消", ShadowToast.getTextOfLatestToast());
        PayResp failed = new PayResp();
        failed.errCode = -1;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(failed);
        PayResp ok = new PayResp();
        ok.errCode = 0;
        Robolectric.buildActivity(WXPayEntryActivity.class).setup().get().onResp(ok);
        assertEquals(List.of("支付取消", "参数错误", "支付成功"), payResults());

        // A success answer schedules exactly one relogin StartupWorker run within 3000 ms, while a
        // failed PayResultEvent schedules none.
        int before = AppTestSupport.finishedWork(com.velrarix.service.StartupWorker.class).size();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(before + 1, AppTestSupport.finishedWork(com.velrarix.service.StartupWorker.class).size());
        EventBus.getDefault().post(new PayResultEvent(false, "x"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
        assertEquals(before + 1, AppTestSupport.finishedWork(com.velrarix.service.StartupWorker.class).size());
    }
}
