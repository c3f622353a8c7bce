/*
 * Exercises the http module's get and post against the test backend and an unreachable port. It
 * checks the map each answer carries: on success, resultCode "0", the HTTP status as message and
 * the body text as resp; on failure, resultCode "-1".
 */
package com.velrarix.weex.module;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.velrarix.weex.activity.WXPageActivity;
import com.velrarix.weex.activity.WeexPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import backend.BackendServer;
import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXHttpModuleTest {

    @Test
    public void getAndPostAnswerWithBodyAndStatusAndFailuresWithMinusOne() throws Exception {
        AppTestSupport.newProcess();
        WXPageActivity page = WeexPages.open();
        BackendServer backend = AppTestSupport.backend();
        WXHttpModule http = WeexPages.module(page, "http");
        List<Map<?, ?>> answers = new ArrayList<>();

        // The calls run on their own thread, as they would off the main thread. The assertions
        // after join rely on each call delivering its answer before it returns, so the list is
        // complete once the thread ends.
        Thread jsThread = new Thread(() -> {
            http.get(backend.rootUrl() + "version.json", Map.of("t", 1), Map.of("X-Client", "weex"),
                    data -> answers.add((Map<?, ?>) data));
            http.post(backend.rootUrl() + "remote/", Map.of("service", "clientVersionService",
                    "method", "checkVersion", "params", "{\"versionCode\":1}"), Map.of("X-Client", "weex"),
                    data -> answers.add((Map<?, ?>) data));
            // Nothing is expected to listen on loopback port 1, so this call yields the failure
            // answer. It also shows that null params and headers are accepted.
            http.get("http://127.0.0.1:1/none", null, null, data -> answers.add((Map<?, ?>) data));
        });
        jsThread.start();
        jsThread.join();

        assertEquals("0", answers.get(0).get("resultCode"));
        assertEquals("200", answers.get(0).get("message"));
        assertEquals("1.1", JSON.parseObject((String) answers.get(0).get("resp")).getString("versionName"));

        JSONObject checked = JSON.parseObject((String) answers.get(1).get("resp"));
        assertTrue(checked.getBoolean("success"));
        assertTrue(checked.getJSONObject("data").getString("url").endsWith("apk/app-release.apk"));
        // The backend records header names in lower case, so the lookup uses x-client for the
        // X-Client header.
        assertEquals("weex", backend.calls.get(0).getJSONObject("headers").getString("x-client"));

        assertEquals("-1", answers.get(2).get("resultCode"));
    }
}
