/*
 * Exercises the tools Weex module on a freshly opened WXPageActivity. It covers the key-value
 * store and timed cache, cache clearing, the intents it starts, account and privacy state,
 * decryption and MD5, page reload, and the Home screen's payment and exit handling. Each test
 * reads the module's effects from return values, from callback payloads collected in answers, from
 * intents popped off the page's shadow, or from events fired on the page's Weex instance. setUp
 * resets process-wide statics before the page opens, so fired events start empty in every test.
 */
package com.velrarix.weex.module;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.alibaba.fastjson2.JSONObject;
import com.blankj.utilcode.util.EncryptUtils;
import com.taobao.weex.WXSDKInstance;
import com.velrarix.HomeActivity;
import com.velrarix.weex.activity.WXPageActivity;
import com.velrarix.weex.activity.WeexPages;
import com.velrarix.weex.vo.BundleSign;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import app.config.UrlConfig;
import support.AppTestSupport;
import util.CacheStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXToolsModuleTest {

    private WXPageActivity page;
    private WXToolsModule tools;
    /**
     * Every callback in these tests is answers::add, so answers holds the payloads in arrival
     * order and the tests read them by index.
     */
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        page = WeexPages.open();
        tools = WeexPages.module(page, "tools");
    }

    /**
     * Gives the names of all events fired on the instance so far, in firing order, for containment
     * checks.
     */
    private static List<String> fired(WXSDKInstance instance) {
        return instance.getFiredEvents().stream().map(e -> e.name).collect(Collectors.toList());
    }

    @Test
    public void keyValueStoreAndTtlCache() throws Exception {
        tools.setParam("unit", "mm");
        // getAndRemoveParam returns the value and deletes it, so the following getParam gives an
        // empty string rather than null.
        assertEquals("mm", tools.getAndRemoveParam("unit"));
        assertEquals("", tools.getParam("unit"));
        // setStorageItem writes through to the default CacheStore, which is read back here
        // directly under the same key.
        tools.setStorageItem("steelStrand", "{\"d\":15.2}");
        assertEquals("{\"d\":15.2}", CacheStore.getInstance().getString("steelStrand", ""));
        tools.removeStorageItem("steelStrand");
        assertEquals("", tools.getStorageItem("steelStrand"));

        tools.setCache("day", "a");
        // The third argument counts as seconds here: a lifetime of 1 has passed after the 1.1 s
        // sleep, so getCache gives null. The entry set without a lifetime is still there.
        tools.setCache("second", "b", 1);
        assertEquals("b", tools.getCache("second"));
        Thread.sleep(1100);
        assertNull(tools.getCache("second"));
        assertEquals("a", tools.getCache("day"));
    }

    @Test
    public void clearCacheDropsStoresDiskCacheAndBundleFiles() throws Exception {
        // Fills each store that clearCache must empty: the default CacheStore, the
        // weex_page_version store, a bundle file in the files folder, and the timed cache.
        CacheStore.getInstance().put("bizTypeMap", "{}", true);
        CacheStore.getInstance("weex_page_version").put("index", "3", true);
        File bundle = new File(RuntimeEnvironment.getApplication().getFilesDir(), "index" + BundleSign.BUNDLE_FILE_EXT);
        // createNewFile returns false when the file is left over from an earlier run, and isFile
        // covers that case.
        assertTrue(bundle.createNewFile() || bundle.isFile());
        tools.setCache("day", "a");
        // clearCache runs on a thread of its own. join waits for it, so the asserts below see the
        // finished work.
        Thread jsThread = new Thread(tools::clearCache);
        jsThread.start();
        jsThread.join();
        assertFalse(bundle.exists());
        assertEquals("", CacheStore.getInstance().getString("bizTypeMap", ""));
        assertEquals("", CacheStore.getInstance("weex_page_version").getString("index", ""));
        assertNull(tools.getCache("day"));
    }

    @Test
    public void intentsForDialShareUrlStoreQqAndChart() {
        // call only opens the dialer with a tel: URI; ACTION_DIAL does not place the call.
        tools.call("10086");
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());

        // shareText wraps an ACTION_SEND intent in a chooser, and the message, not the title, is
        // the shared text.
        tools.shareText("{\"title\":\"钢材\",\"message\":\"重量 12kg\"}");
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("重量 12kg", share.getStringExtra(Intent.EXTRA_TEXT));

        // A Weex script URL opens WXPageActivity by explicit component. A URL of another scheme,
        // such as geo:, goes out as a plain ACTION_VIEW.
        tools.openURL("http://127.0.0.1/js/weex/b.js");
        Intent open = shadowOf(page).getNextStartedActivity();
        assertEquals(WXPageActivity.class.getName(), open.getComponent().getClassName());
        tools.openURL("geo:0,0");
        assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());

        tools.forwardAppStore("com.bravirix.materialcalculator");
        assertEquals("market://details?id=com.bravirix.materialcalculator", shadowOf(page).getNextStartedActivity().getDataString());

        // Only the end of the link is checked: the group key appears URL-encoded, with k= becoming
        // k%3D.
        tools.joinQQGroup("12345");
        assertTrue(shadowOf(page).getNextStartedActivity().getDataString().endsWith("k%3D12345"));

        tools.showChart(JSONObject.parseObject("{\"title\":\"曲线\"}"));
        Intent chart = shadowOf(page).getNextStartedActivity();
        assertEquals("com.velrarix.activity.LineChartActivity", chart.getComponent().getClassName());
        // The chart parameters travel as a Serializable extra named params.
        assertNotNull(chart.getSerializableExtra("params"));
    }

    @Test
    public void privacyFlagDeviceInfoAndKeyboard() {
        // Setting the flag through the module also makes UrlConfig.isPrivacyConfirmed true.
        tools.setPrivacyConfirmFlag(true);
        assertTrue(tools.getPrivacyConfirmFlag());
        assertTrue(UrlConfig.isPrivacyConfirmed());
        tools.setPrivacyConfirmFlag(false);
        assertFalse(tools.getPrivacyConfirmFlag());
        assertNotNull(tools.getIp());
        // The device code comes from the secure ANDROID_ID setting, which the test writes first.
        Settings.Secure.putString(page.getContentResolver(), Settings.Secure.ANDROID_ID, "9774d56d682e549c");
        assertEquals("9774d56d682e549c", tools.getDeviceCode());
        // closeIME is only required not to throw when no field has focus.
        tools.closeIME();
    }

    @Test
    public void accountSaveReadAndLogoutReachThePage() {
        // saveUser takes snake-case user_type, and getCurrentUser returns it as userType.
        // getCurrentUser both returns the user and answers the callback with success true.
        tools.saveUser("{\"loginId\":\"u1\",\"token\":\"t1\",\"user_type\":\"2\"}");
        JSONObject user = tools.getCurrentUser(answers::add);
        assertEquals("2", user.getString("userType"));
        assertEquals(true, ((Map<?, ?>) answers.get(0)).get("success"));
        // After logout the callback answers success false. Between them, the save and the logout
        // must have fired both userUpdate and logoutSuccess on the page.
        tools.logout();
        tools.getCurrentUser(answers::add);
        assertEquals(false, ((Map<?, ?>) answers.get(1)).get("success"));
        assertTrue(fired(WeexPages.instance(page)).containsAll(List.of("userUpdate", "logoutSuccess")));
    }

    @Test
    public void decryptAndMd5() {
        // Builds the cipher with AES/ECB/PKCS5Padding and UrlConfig.secretKey, the same settings
        // the module must use, so decrypt gives the UTF-8 plain text back. An empty input gives an
        // empty string.
        String cipher = EncryptUtils.encryptAES2HexString("秘密".getBytes(StandardCharsets.UTF_8),
                UrlConfig.secretKey.getBytes(), "AES/ECB/PKCS5Padding", null);
        assertEquals("秘密", tools.decrypt(cipher));
        assertEquals("", tools.decrypt(""));

        tools.getMd5("{\"plaintext\":\"abc\"}", answers::add);
        tools.getMd5("{}", answers::add);
        // The expected digest is the lowercase hex MD5 of abc, under the key ciphetext. A request
        // without plaintext answers requestCode -1 instead.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", ((Map<?, ?>) answers.get(0)).get("ciphetext"));
        assertEquals("-1", ((Map<?, ?>) answers.get(1)).get("requestCode"));
    }

    @Test
    public void reloadPageRendersThePageInANewInstance() throws Exception {
        // reloadPage must replace the page's Weex instance and render it anew. The wait holds
        // until a different instance has render options set, and then the callback must have been
        // answered exactly once.
        WXSDKInstance before = WeexPages.instance(page);
        tools.reloadPage(answers::add);
        assertTrue(AppTestSupport.idleUntil(() -> WeexPages.instance(page) != before
                && WeexPages.instance(page).getRenderOptions() != null));
        assertEquals(1, answers.size());
    }

    @Test
    public void refreshSpecificationsTellsThePageWhenDone() {
        // The refresh is complete once the main looper is idled: by then the callback has been
        // answered once and specDataReady has fired.
        tools.refreshSpecifications(answers::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        assertTrue(fired(WeexPages.instance(page)).contains("specDataReady"));
    }

    @Test
    public void buyVipAndExitAreHandledByHome() {
        // setup drives Home through create, start and resume, so its own tools module exists on
        // its Weex instance.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        WXToolsModule homeTools = (WXToolsModule) WeexPages.instance(home).getModule("tools");
        // An empty orderInfo is rejected with a pay_result event carrying the error message; the
        // first such event on Home's instance is checked.
        homeTools.postBuyVIP(JSONObject.parseObject("{\"payType\":\"alipay\",\"orderInfo\":\"\"}"));
        WXSDKInstance.FiredEvent payResult = WeexPages.instance(home).getFiredEvents().stream()
                .filter(e -> e.name.equals("pay_result")).findFirst().get();
        assertEquals("支付信息有误.", payResult.params.get("message"));
        // exit must finish the Home activity.
        homeTools.exit();
        assertTrue(home.isFinishing());
    }
}
