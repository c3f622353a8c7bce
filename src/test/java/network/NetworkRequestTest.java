/*
 * Runs NetworkRequest against the local BackendServer that AppTestSupport.backend starts and
 * points the app URLs at. One test posts a service and method call, then checks both what reached
 * the server and the parsed answer. The other asks for a missing path and expects the error
 * callback. Requests complete off the test thread, so each test spins the main looper with
 * idleUntil until the callback has stored its answer. The AtomicReference makes the callback's
 * write visible to the test thread.
 */
package network;

import com.alibaba.fastjson2.JSONObject;
import com.velrarix.common.network.CommonResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.config.UrlConfig;
import backend.BackendServer;
import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NetworkRequestTest {

    @Test
    public void postsOneCallWithItsHeadersAndParsesTheAnswer() throws Exception {
        // This must come first: it clears backend.calls, so index 0 below is this request's call.
        // It also stores the API URL under app_api_url.
        BackendServer backend = AppTestSupport.backend();
        AtomicReference<CommonResponse> answer = new AtomicReference<>();
        new NetworkRequest(UrlConfig.getApiUrl(), "clientVersionService", "checkVersion")
                .addParam("clientOS", "Android")
                .addParam("versionCode", 1)
                .setCallback(new LoadingCallback() {
                    @Override
                    public void onSuccess(CommonResponse response) {
                        answer.set(response);
                    }
                }).execute();
        assertTrue(AppTestSupport.idleUntil(() -> answer.get() != null));

        JSONObject call = backend.calls.get(0);
        assertEquals(1, call.getJSONObject("params").getIntValue("versionCode"));
        JSONObject headers = call.getJSONObject("headers");
        // Every request must carry these headers, under the lowercase names the server records
        // them by.
        for (String name : new String[]{"user-agent", "app-version", "app-version-code", "device-model", "os-name",
                "os-version", "timestamp", "loginid", "usertype"}) {
            assertNotNull(name, headers.get(name));
        }
        assertEquals("Android", headers.get("os-name"));
        // The status code and success flag come from the parsed body, and the data string must
        // hold the server's version answer.
        assertEquals(200, answer.get().getCode());
        assertTrue(answer.get().getSuccess());
        assertTrue(answer.get().getDataString().contains("\"versionName\":\"1.1\""));
    }

    @Test
    public void aServerErrorReachesOnError() throws Exception {
        BackendServer backend = AppTestSupport.backend();
        AtomicReference<String> error = new AtomicReference<>();
        // A bare URL without service and method names. The backend answers the unknown path with
        // 404, and the message handed to onError must include that status.
        new NetworkRequest(backend.rootUrl() + "missing").setCallback(new LoadingCallback() {
            @Override
            public void onSuccess(CommonResponse response) {
            }

            @Override
            public void onError(String msg) {
                error.set(msg);
            }
        }).execute();
        assertTrue(AppTestSupport.idleUntil(() -> error.get() != null));
        // The message doubles as the assertion text, so a failure shows what actually arrived.
        assertTrue(error.get(), error.get().contains("404"));
    }
}
