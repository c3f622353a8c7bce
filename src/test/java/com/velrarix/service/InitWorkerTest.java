/*
 * Runs InitWorker through WorkManager against the fake backend from AppTestSupport, and once
 * against a MockWebServer, then checks what it stores in CacheStore. Init fetches common settings,
 * plus the spec tables that are newer on the server than the versions kept in "bizTypeMap", and
 * records fetch times in the "data_time" store. A fresh record makes the next run skip both calls.
 * The tests also check that a Weex page's tools module can refresh specs through the handler init
 * registers, that work without a task name fails, and that HomeActivity starts StartupWorker.
 */
package com.velrarix.service;

import android.content.Context;
import android.content.Intent;

import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.velrarix.HomeActivity;
import com.velrarix.weex.module.WXToolsModule;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import app.util.SpecRefresher;
import backend.BackendServer;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import support.AppTestSupport;
import util.CacheStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InitWorkerTest {

    private BackendServer backend;
    private Context context;

    @Before
    public void setUp() throws Exception {
        AppTestSupport.newProcess();
        backend = AppTestSupport.backend();
        context = RuntimeEnvironment.getApplication();
    }

    private long calls(String service) {
        // Counts recorded backend calls whose "service" field equals the given name.
        return backend.calls.stream().filter(c -> service.equals(c.getString("service"))).count();
    }

    @Test
    public void initFetchesInitDataAndSpecsOnceThenSkipsAFreshRecord() throws Exception {
        // Cached versions: steel strand 0 and flange 1.
        CacheStore.getInstance().putString("bizTypeMap", "{\"steelStrand\":0,\"flange\":1}");
        InitWorker.enqueueInit(context);
        // Waits until both the strand table and the init fetch time are stored before any result
        // is read.
        assertTrue(AppTestSupport.idleUntil(() -> CacheStore.getInstance().getString("steelStrand") != null
                && CacheStore.of("data_time").getLong("init_data_time", 0L) > 0));
        assertEquals("true", CacheStore.getDefault().getString("app_ad_flag"));
        assertEquals("120", CacheStore.getDefault().getString("iad_trigger_time"));
        // Settings are stored as strings, and the ad map as JSON text.
        assertEquals("gdt", JSON.parseObject(CacheStore.getDefault().getString("advertisingMap")).getString("splash"));
        // the stored versions are sent; only the type the server has newer comes back and is stored
        assertTrue(CacheStore.getInstance().getString("steelStrand").contains("\"diameter\":\"15.2\""));
        assertEquals(null, CacheStore.getInstance().getString("flange"));
        // The stored steel-strand version now matches the server's, 1.
        assertEquals(1, JSON.parseObject(CacheStore.getInstance().getString("bizTypeMap")).getIntValue("steelStrand"));

        backend.calls.clear();
        InitWorker.enqueueInit(context);
        AppTestSupport.finishedWork(InitWorker.class);
        // The condition never holds, so this only lets time pass for any late call to show up.
        AppTestSupport.idleUntil(() -> false, 1000);
        assertEquals(0, calls("commonDataService"));
        // While the record is still fresh, neither the settings service nor the version service is
        // called.
        assertEquals(0, calls("clientDataVersionService"));
    }

    @Test
    public void initStoresNumberAndYesNoValuesAndItsFetchTime() throws Exception {
        try (MockWebServer server = new MockWebServer()) {
            server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    // Answers every request with a boolean, a number and a numeric string in
                    // "data".
                    return new MockResponse().setBody("{\"success\":true,\"data\":{\"app_ad_flag\":false,"
                            + "\"iad_trigger_time\":120,\"precision\":\"2\"}}");
                }
            });
            server.start();
            // Points the app's API base at the mock server.
            CacheStore.getDefault().put("app_api_url", server.url("/remote/").toString(), true);
            InitWorker.enqueueInit(context);
            assertTrue(AppTestSupport.idleUntil(() -> CacheStore.of("data_time").getLong("init_data_time", 0L) > 0));
        }
        assertEquals("false", CacheStore.getDefault().getString("app_ad_flag"));
        assertEquals("120", CacheStore.getDefault().getString("iad_trigger_time"));
        // false and 120 come back in string form, so each setting is stored as text whatever its
        // JSON type.
        assertEquals("2", CacheStore.getDefault().getString("precision"));
    }

    @Test
    public void theToolsModuleRefreshesSpecsThroughTheHandlerInitRegisters() throws Exception {
        CacheStore.getInstance().putString("bizTypeMap", "{}");
        InitWorker.enqueueInit(context);
        AppTestSupport.finishedWork(InitWorker.class);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, new Intent()).setup().get();
        WXSDKInstance page = AppTestSupport.pageOf(home);
        AtomicReference<Object> answered = new AtomicReference<>();
        AtomicReference<String> cachedWhenAnswered = new AtomicReference<>();
        // the server has a newer steel-strand table than the one cached
        assertTrue(AppTestSupport.idleUntil(() -> CacheStore.of("data_time").getLong("biztype_map_time", 0L) > 0));
        SpecRefresher.bizTypeMap.put("steelStrand", 0);
        // Sets steel strand back to version 0 and drops its table, so the server's copy is newer.
        CacheStore.getInstance().remove("steelStrand");
        backend.calls.clear();
        ((WXToolsModule) page.getModule("tools")).refreshSpecifications(result -> {
            // Captures the cache as the callback runs, to show the table is stored before the
            // answer arrives.
            cachedWhenAnswered.set(CacheStore.getInstance().getString("steelStrand"));
            answered.set(result);
        });
        // Both the callback and the specDataReady event on the page must have happened.
        assertTrue(AppTestSupport.idleUntil(() -> answered.get() != null
                && page.getFiredEvents().stream().anyMatch(e -> e.name.equals("specDataReady"))));
        JSONObject asked = backend.calls.get(0).getJSONObject("params").getJSONObject("bizTypeMap");
        // The request carries a 27-entry version map, more than the one type reset above.
        assertEquals(27, asked.size());
        assertTrue(String.valueOf(cachedWhenAnswered.get()), String.valueOf(cachedWhenAnswered.get()).contains("\"diameter\":\"15.2\""));
    }

    @Test
    public void workWithoutATaskNameFailsAndStartupRunsAsHomeSchedulesIt() throws Exception {
        WorkManager.getInstance(context).enqueue(new OneTimeWorkRequest.Builder(InitWorker.class).build());
        // An InitWorker request with no input data ends FAILED.
        assertEquals(WorkInfo.State.FAILED, AppTestSupport.finishedWork(InitWorker.class).get(0).getState());

        Robolectric.buildActivity(HomeActivity.class, new Intent()).setup();
        List<WorkInfo> startup = AppTestSupport.finishedWork(StartupWorker.class);
        assertFalse(startup.isEmpty());
        // Building HomeActivity schedules StartupWorker, which has finished successfully.
        assertEquals(WorkInfo.State.SUCCEEDED, startup.get(0).getState());
    }
}
