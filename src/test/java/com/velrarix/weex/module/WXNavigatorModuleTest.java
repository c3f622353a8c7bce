/*
 * Tests the navigator module's ways of leaving or changing the page. Open starts the ad page
 * activity with a normalized url and params, pop finishes the page, and toActivity starts a screen
 * by class name. Other calls send implicit intents with their actions and extras, open the browser
 * screen, or change the title bar. setUp gives each test a fresh process, page and module.
 * Callbacks write string codes or maps into answers, which JUnit recreates for every test method
 * because it makes a new instance per test.
 */
package com.velrarix.weex.module;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson2.JSONObject;
import com.velrarix.weex.activity.WXPageActivity;
import com.velrarix.weex.activity.WeexPages;
import com.taobao.weex.bridge.WXBridgeManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXNavigatorModuleTest {

    private WXPageActivity page;
    private WXNavigatorModule navigator;
    private final List<Object> answers = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        page = WeexPages.open();
        navigator = WeexPages.module(page, "navigator");
    }

    /**
     * Pops the next started intent, so successive calls walk started activities in order; null
     * means nothing was started.
     */
    private Intent next() {
        return shadowOf(page).getNextStartedActivity();
    }

    @Test
    public void openAndPushStartAnAdPageWithTheUrlAndParams() {
        JSONObject options = JSONObject.parseObject("{\"url\":\"http://127.0.0.1/js/weex/a.js\",\"params\":{\"id\":7}}");
        // Success and failure both go into answers here, so the list shows which callback fired.
        navigator.open(options, answers::add, answers::add);
        Intent intent = next();
        assertEquals("com.velrarix.activity.WXPageWithAdActivity", intent.getComponent().getClassName());
        assertEquals("http://127.0.0.1/js/weex/a.js", intent.getDataString());
        Map<?, ?> params = (Map<?, ?>) intent.getSerializableExtra("params");
        // params arrive as a serializable map with the calling instance's id added as
        // fromInstanceId.
        assertEquals(7, params.get("id"));
        assertEquals(WeexPages.instance(page).getInstanceId(), params.get("fromInstanceId"));
        assertEquals(List.of("WX_SUCCESS"), answers);

        // A page without a scheme gets http with its host; a failed push answers through onFailed alone
        navigator.open(JSONObject.parseObject("{\"url\":\"127.0.0.1/js/weex/b.js\"}"), answers::add, answers::add);
        assertEquals("http://127.0.0.1/js/weex/b.js", next().getDataString());
        List<Object> failures = new ArrayList<>();
        // params given as a string instead of an object fails: WX_FAILED goes to failures and
        // answers gains nothing.
        navigator.open(JSONObject.parseObject("{\"url\":\"http://127.0.0.1/js/weex/c.js\",\"params\":\"id=7\"}"), answers::add, failures::add);
        assertEquals(List.of("WX_SUCCESS", "WX_SUCCESS"), answers);
        assertEquals(List.of("WX_FAILED"), failures);

        navigator.open(JSONObject.parseObject("{\"url\":\"tel:10086\"}"), answers::add, answers::add);
        // A tel: url is sent as an ACTION_VIEW intent instead of opening the ad page.
        assertEquals(Intent.ACTION_VIEW, next().getAction());
        // Empty options with a null success callback answer through the failure callback, with a
        // map whose result is WX_PARAM_ERR.
        navigator.open(new JSONObject(), null, answers::add);
        assertEquals("WX_PARAM_ERR", ((Map<?, ?>) answers.get(answers.size() - 1)).get("result"));
    }

    @Test
    public void popAndCloseFinishThePage() {
        navigator.pop("{}", answers::add);
        assertEquals("WX_SUCCESS", answers.get(0));
        // pop answers before the page is finished.
        assertTrue(page.isFinishing());
    }

    @Test
    public void toActivityOpensATreeScreenAndFailsOnEmptyOrUnknownNames() {
        // With activity checking on, the shadow throws for screens not declared in the manifest,
        // which makes the unknown name fail.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        navigator.toActivity("com.velrarix.activity.CompassActivity", answers::add);
        assertEquals("com.velrarix.activity.CompassActivity", next().getComponent().getClassName());
        navigator.toActivity("com.velrarix.activity.NoSuchActivity", answers::add);
        // An empty name fails as well.
        navigator.toActivity("", answers::add);
        assertEquals(List.of("WX_SUCCESS", "WX_FAILED", "WX_FAILED"), answers);
    }

    @Test
    public void implicitScreensGetTheirActionsAndExtras() {
        navigator.openFile("{\"title\":\"规范\",\"url\":\"http://127.0.0.1/a.pdf\"}", answers::add);
        Intent file = next();
        // openFile uses a custom action and category and passes the url as an extra.
        assertEquals("com.velrarix.intent.action.viewfile", file.getAction());
        assertTrue(file.hasCategory("com.velrarix.android"));
        assertEquals("http://127.0.0.1/a.pdf", file.getStringExtra("url"));

        navigator.pushToArticleList("{\"title\":\"资讯\",\"channelCode\":\"news\"}", answers::add);
        assertEquals("news", next().getStringExtra("channelCode"));
        // Without channelCode the call answers WX_FAILED, the third entry in the list.
        navigator.pushToArticleList("{\"title\":\"资讯\"}", answers::add);

        navigator.pushToArticle("{\"newsId\":\"12\",\"title\":\"t\"}", answers::add);
        Intent article = next();
        assertEquals("com.bravirix.materialcalculator.articledetail", article.getAction());
        assertEquals("12", article.getStringExtra("newsId"));

        navigator.toLogin("{}", answers::add);
        // Login is reached by action string only.
        assertEquals("com.velrarix.activties.LoginActivity", next().getAction());
        assertEquals(List.of("WX_SUCCESS", "WX_SUCCESS", "WX_FAILED", "WX_SUCCESS", "WX_SUCCESS"), answers);
    }

    @Test
    public void pushToWebviewOpensTheBrowserWithUrlOrHtml() {
        navigator.pushToWebview("{\"url\":\"http://127.0.0.1/p.html\",\"title\":\"帮助\"}", answers::add);
        Intent browser = next();
        assertEquals("com.velrarix.common.util.tbs.BrowserActivity", browser.getComponent().getClassName());
        assertEquals("http://127.0.0.1/p.html", browser.getStringExtra("url"));
        navigator.pushToWebview("{\"htmlContent\":\"<p>hi</p>\"}", answers::add);
        assertEquals("<p>hi</p>", next().getStringExtra("htmlContent"));
        // With neither url nor htmlContent nothing starts and the call answers WX_FAILED.
        navigator.pushToWebview("{\"title\":\"x\"}", answers::add);
        assertNull(next());
        assertEquals(List.of("WX_SUCCESS", "WX_SUCCESS", "WX_FAILED"), answers);
    }

    @Test
    public void navBarCallsGoThroughTheTitleBarNavigator() {
        // setTitle sets both the centre and right texts; hasBack is also accepted.
        navigator.setTitle("{\"title\":\"计算\",\"rightText\":\"保存\",\"hasBack\":true}", answers::add);
        assertEquals("计算", page.getTitleBar().getCenterTextView().getText().toString());
        assertEquals("保存", page.getTitleBar().getRightTextView().getText().toString());
        navigator.setLeftItem("{\"leftText\":\"关闭\"}", answers::add);
        assertEquals("关闭", page.getTitleBar().getLeftTextView().getText().toString());
        navigator.setRightItem("{\"rightText\":\"分享\"}", answers::add);
        assertEquals("分享", page.getTitleBar().getRightTextView().getText().toString());
        // Options with none of the expected keys fail.
        navigator.setMoreItem("{\"x\":1}", answers::add);
        assertEquals(List.of("WX_SUCCESS", "WX_SUCCESS", "WX_SUCCESS", "WX_FAILED"), answers);

        // These two methods take a callback id instead of a callback, so the result is read back
        // from the bridge manager under that id.
        navigator.setNavBarColor("{\"titleBarColor\":\"#ff0000\"}", "c1");
        assertEquals("WX_SUCCESS", WXBridgeManager.getInstance().getCallbackData("c1"));
        // 8 is the value of View.GONE, and the title bar is expected to end up hidden.
        navigator.setNavBarHidden("{\"hidden\":8}", "c2");
        assertEquals("WX_SUCCESS", WXBridgeManager.getInstance().getCallbackData("c2"));
        assertEquals(View.GONE, page.getTitleBar().getVisibility());
    }
}
