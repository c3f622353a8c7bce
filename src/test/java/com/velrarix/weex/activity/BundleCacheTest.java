/*
 * Exercises the cached-bundle path of the Weex pages. The update worker downloads the bundle into
 * the app files directory under the name given by BundleSignParser, and records its MD5 under the
 * sign key in the "weex_page_version" store. The home screen renders from that file while it
 * matches, and falls back to the remote URL once the file is altered or cut short. A second test
 * posts an ErrorEvent with a page open and waits for the backend stub to receive the report. setUp
 * gives every test a fresh process state and the backend stub.
 */
package com.velrarix.weex.activity;

import android.content.Context;
import android.content.Intent;

import com.velrarix.HomeActivity;
import com.velrarix.common.event.ErrorEvent;
import com.velrarix.weex.service.BundleJsUpdateWorker;
import com.velrarix.weex.vo.BundleSign;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;
import bundle.BundleSignParser;
import support.AppTestSupport;
import util.CacheStore;
import util.Md5Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class BundleCacheTest {

    private BackendServer backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        backend = AppTestSupport.backend();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds HomeActivity, waits until some visible text contains "bytes", and returns the bundle
     * URL the page was rendered from. A value not starting with "http" means the page came from
     * the cached file.
     */
    private String openHomeAndReadPage() throws Exception {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(home).toString().contains("bytes")));
        return AppTestSupport.pageOf(home).getBundleUrl();
    }

    @Test
    public void aDownloadedBundleIsRenderedFromCacheUntilItIsChangedOrShort() throws Exception {
        String url = BundleSignParser.getBundleUrl();
        BundleSign sign = BundleSignParser.parse(url);
        File cached = new File(context.getFilesDir(), sign.fileName);
        BundleJsUpdateWorker.scheduleUpdate(context, url, "");
        // finishedWork runs the scheduled download to completion, so the file and its hash exist
        // before the checks below.
        AppTestSupport.finishedWork(BundleJsUpdateWorker.class);
        byte[] served = Files.readAllBytes(new File("stubs/backend/weex/index.js").toPath());
        // The stored hash must be the MD5 of exactly the bytes the stub serves, and the cached
        // file must have the same length.
        assertEquals(Md5Utils.md5EncryByte(served), CacheStore.getInstance("weex_page_version").getString(sign.key));
        assertEquals(served.length, cached.length());

        // the cached file's MD5 matches: the page renders from it, not from the URL
        assertFalse(openHomeAndReadPage().startsWith("http"));
        // and the bundle is updated in the background
        AppTestSupport.finishedWork(BundleJsUpdateWorker.class);

        // Replacing "Vue" with "VUE" keeps the byte count, so only the MD5 comparison can detect
        // the change; the page must then load from the URL.
        Files.write(cached.toPath(), new String(served).replace("Vue", "VUE").getBytes());
        assertEquals(url, openHomeAndReadPage());
        assertTrue(AppTestSupport.idleUntil(() -> cached.length() == served.length));

        // A file shorter than the served bundle must also make the page load from the URL.
        Files.write(cached.toPath(), "short".getBytes());
        assertEquals(url, openHomeAndReadPage());
    }

    @Test
    public void aPageErrorIsReportedToTheBackend() throws Exception {
        Robolectric.buildActivity(WXPageActivity.class, new Intent()).setup();
        Map<String, Object> error = new HashMap<>();
        error.put("errCode", "E_TEST_REPORT");
        error.put("msg", "渲染失败");
        error.put("url", backend.rootUrl() + "js/weex/a.js");
        EventBus.getDefault().post(new ErrorEvent(error));
        // The report is sent asynchronously, so the test polls the backend's collected reports for
        // one carrying the posted code.
        assertTrue(AppTestSupport.idleUntil(() -> backend.errorReports.stream().anyMatch(r -> "E_TEST_REPORT".equals(r.getString("errCode")))));
    }
}
