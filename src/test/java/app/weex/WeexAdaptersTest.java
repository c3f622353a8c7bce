/*
 * Robolectric tests that take each adapter the engine was configured with from WXSDKEngine and
 * check it against real traffic. MockWebServer serves images, WebSocket frames and cookies, and
 * the app's BackendServer records API calls and error reports. Most tests start with
 * AppTestSupport.newProcess, and the image and JS tests open a Weex page first.
 */
package app.weex;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.taobao.weex.InitConfig;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.adapter.IWXHttpAdapter;
import com.taobao.weex.adapter.IWXImgLoaderAdapter;
import com.taobao.weex.appfram.storage.IWXStorageAdapter;
import com.taobao.weex.appfram.websocket.IWebSocketAdapter;
import com.taobao.weex.common.WXErrorCode;
import com.taobao.weex.common.WXJSExceptionInfo;
import com.taobao.weex.common.WXRequest;
import com.taobao.weex.common.WXResponse;
import com.velrarix.common.event.SessionUpdateEvent;
import com.velrarix.weex.activity.WXPageActivity;
import com.velrarix.weex.activity.WeexPages;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.config.UrlConfig;
import backend.BackendServer;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;
import support.AppTestSupport;
import util.AppVersion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/**
 * NATIVE graphics mode makes bitmaps really encode and decode, so a PNG's proportions survive the
 * trip through the image adapter.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WeexAdaptersTest {

    /**
     * Filled by onEvent; a copy-on-write list accepts adds from the posting thread while the test
     * reads it.
     */
    private final List<String> sessions = new CopyOnWriteArrayList<>();

    /**
     * Produces a solid red PNG of the given size; only its width-to-height ratio is checked later.
     */
    private static byte[] png(int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    /**
     * Loads the URL through the engine's image adapter into a fresh 100 x 100 ImageView, then
     * waits until a drawable is set. assertTrue fails if none appears before idleUntil gives up.
     */
    private static Drawable show(WXPageActivity page, String url) throws Exception {
        ImageView view = new ImageView(page);
        view.setLayoutParams(new ViewGroup.LayoutParams(100, 100));
        IWXImgLoaderAdapter adapter = WXSDKEngine.getInitConfig().getImgAdapter();
        adapter.setImage(url, view, null, null);
        assertTrue(AppTestSupport.idleUntil(() -> view.getDrawable() != null));
        return view.getDrawable();
    }

    private static float ratio(Drawable drawable) {
        return drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
    }

    @Test
    public void imageAdapterLoadsFilesAndNetworkImagesAndShowsTheErrorImage() throws Exception {
        AppTestSupport.newProcess();
        WXPageActivity page = WeexPages.open();
        File file = new File(page.getCacheDir(), "wide.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(png(40, 20));
        }
        assertEquals(2f, ratio(show(page, "file://" + file.getAbsolutePath())), 0.05f);

        try (MockWebServer server = new MockWebServer()) {
            // MockWebServer answers in enqueue order: the first request gets the 60 x 20 PNG, and
            // the next two get 404.
            server.enqueue(new MockResponse().setBody(new Buffer().write(png(60, 20))));
            server.enqueue(new MockResponse().setResponseCode(404));
            server.enqueue(new MockResponse().setResponseCode(404));
            server.start();
            assertEquals(3f, ratio(show(page, server.url("/img/weex/icon_steel.png").toString())), 0.05f);
            // takeRequest returns the first recorded request, which is the image fetch; its
            // User-Agent must equal AppVersion's user agent.
            assertEquals(AppVersion.getUserAgent(), server.takeRequest().getHeader("User-Agent"));

            // Both 404s end in an error image chosen by path: /avatar/ gets the launcher icon and
            // /pic/ gets the picture placeholder.
            Drawable avatarError = show(page, server.url("/avatar/1.png").toString());
            Drawable pictureError = show(page, server.url("/pic/1.png").toString());
            assertEquals(page.getDrawable(com.velrarix.weex.R.mipmap.ic_launcher).getIntrinsicWidth(), avatarError.getIntrinsicWidth());
            assertEquals(page.getDrawable(com.velrarix.weex.R.drawable.picture_placeholder).getIntrinsicWidth(), pictureError.getIntrinsicWidth());
            // Widths are the only property compared, so this makes sure the two error images can
            // be told apart at all.
            assertNotEquals(avatarError.getIntrinsicWidth(), pictureError.getIntrinsicWidth());
        }
    }

    /**
     * The socket adapter must open with the requested subprotocol, relay text both ways and report
     * its own close. It must then refuse sends with an error, and also report a close that the
     * server starts.
     */
    @Test
    public void webSocketAdapterConnectsSendsReceivesAndCloses() throws Exception {
        BlockingQueue<String> heard = new LinkedBlockingQueue<>();
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onMessage(WebSocket webSocket, String text) {
                    webSocket.send("echo:" + text);
                }

                @Override
                public void onClosing(WebSocket webSocket, int code, String reason) {
                    // Completes the close handshake, so the client's onClose carries the same code
                    // and reason.
                    webSocket.close(code, reason);
                }
            }));
            server.start();
            IWebSocketAdapter socket = WXSDKEngine.getInitConfig().getWebSocketAdapterFactory().createWebSocketAdapter();
            IWebSocketAdapter.EventListener listener = new IWebSocketAdapter.EventListener() {
                @Override
                public void onOpen() {
                    heard.add("open");
                }

                @Override
                public void onMessage(String data) {
                    heard.add(data);
                }

                @Override
                public void onClose(int code, String reason, boolean wasClean) {
                    heard.add("close " + code + " " + reason);
                }

                @Override
                public void onError(String msg) {
                    heard.add("error " + msg);
                }
            };
            // The URL becomes ws by replacing its http prefix, and "calc" is the subprotocol to
            // negotiate.
            socket.connect(server.url("/ws").toString().replace("http", "ws"), "calc", listener);
            // poll returns null after 5 seconds, so a missing event fails the assertion instead of
            // hanging.
            assertEquals("open", heard.poll(5, TimeUnit.SECONDS));
            assertEquals("calc", server.takeRequest().getHeader("Sec-WebSocket-Protocol"));
            socket.send("hi");
            assertEquals("echo:hi", heard.poll(5, TimeUnit.SECONDS));
            socket.close(1000, "bye");
            assertEquals("close 1000 bye", heard.poll(5, TimeUnit.SECONDS));
            // After close, send must not throw; the adapter reports the refusal through onError
            // instead.
            socket.send("late");
            assertEquals("error WebSocket is not ready", heard.poll(5, TimeUnit.SECONDS));

            // the server ends the next connection itself
            server.enqueue(new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
                @Override
                public void onOpen(WebSocket webSocket, Response response) {
                    webSocket.close(1001, "restart");
                }
            }));
            // The same adapter connects again, this time with no protocol, which shows it can be
            // reused after a close.
            socket.connect(server.url("/ws").toString().replace("http", "ws"), null, listener);
            assertEquals("open", heard.poll(5, TimeUnit.SECONDS));
            assertEquals("close 1001 restart", heard.poll(5, TimeUnit.SECONDS));
        }
    }

    /**
     * The adapter cannot send either body. Each must finish exactly once with status "-1", and no
     * request may reach the backend.
     */
    @Test
    public void httpAdapterReportsABodyItCannotReadOnceAndSendsNothing() throws Exception {
        AppTestSupport.newProcess();
        BackendServer backend = AppTestSupport.backend();
        IWXHttpAdapter http = WXSDKEngine.getInitConfig().getHttpAdapter();
        for (String body : new String[]{"[\"steelStrand\"]", "service=clientVersionService&method=checkVersion&params=versionCode"}) {
            List<WXResponse> finished = new CopyOnWriteArrayList<>();
            http.sendRequest(request(UrlConfig.getApiUrl(), body), listener(finished));
            // Waits up to 2000 ms for a second finish that must never come. The result of the wait
            // is ignored, so each body costs that long before the count is checked.
            AppTestSupport.idleUntil(() -> finished.size() > 1, 2000);
            assertEquals(body, 1, finished.size());
            assertEquals(body, "-1", finished.get(0).statusCode);
        }
        // backend.calls records what reached the server, so zero shows that nothing was sent for
        // either body.
        assertEquals(0, backend.calls.size());
    }

    /**
     * Registered only during the cookie test; records the session id that each SessionUpdateEvent
     * carries.
     */
    @Subscribe
    public void onEvent(SessionUpdateEvent event) {
        sessions.add(event.JSESSIONID);
    }

    /**
     * The HTTP adapter must pick JSESSIONID out of an answer's cookies and post it on the
     * EventBus, including when the server sends it empty.
     */
    @Test
    public void httpAdapterPassesOnTheSessionCookieOfAnAnswer() throws Exception {
        AppTestSupport.newProcess();
        EventBus.getDefault().register(this);
        IWXHttpAdapter http = WXSDKEngine.getInitConfig().getHttpAdapter();
        try (MockWebServer server = new MockWebServer()) {
            // Of the two Set-Cookie headers, only the JSESSIONID value should produce an event;
            // the lang cookie must not.
            server.enqueue(new MockResponse().setBody("font").addHeader("Set-Cookie", "JSESSIONID=c2Vzc2lvbg==; Path=/")
                    .addHeader("Set-Cookie", "lang=zh; Path=/"));
            // a session the server ends comes back empty
            server.enqueue(new MockResponse().setBody("font").addHeader("Set-Cookie", "JSESSIONID="));
            server.start();
            for (String font : new String[]{"/fonts/a.ttf", "/fonts/b.ttf"}) {
                List<WXResponse> finished = new CopyOnWriteArrayList<>();
                http.sendRequest(request(server.url(font).toString(), null), listener(finished));
                assertTrue(AppTestSupport.idleUntil(() -> !finished.isEmpty()));
                assertEquals(font, "200", finished.get(0).statusCode);
            }
        } finally {
            // Unregistered even on failure, so that later posts to the default bus do not reach
            // this instance.
            EventBus.getDefault().unregister(this);
        }
        // One event per answer, in order: the session value, then the empty string.
        assertEquals(List.of("c2Vzc2lvbg==", ""), sessions);
    }

    private static WXRequest request(String url, String body) {
        WXRequest request = new WXRequest();
        request.url = url;
        request.body = body;
        return request;
    }

    private static IWXHttpAdapter.OnHttpListener listener(List<WXResponse> finished) {
        return new IWXHttpAdapter.OnHttpListener() {
            @Override
            public void onHttpStart() {
            }

            @Override
            public void onHttpFinish(WXResponse response) {
                finished.add(response);
            }
        };
    }

    /**
     * A JS exception must reach the page as an "error" event and the backend as an error report.
     */
    @Test
    public void jsExceptionsReachThePageAndTheBackend() throws Exception {
        AppTestSupport.newProcess();
        WXPageActivity page = WeexPages.open();
        BackendServer backend = AppTestSupport.backend();
        WXSDKInstance instance = WeexPages.instance(page);
        WXSDKEngine.getInitConfig().getJSExceptionAdapter().onJSException(new WXJSExceptionInfo(instance.getInstanceId(),
                instance.getBundleUrl(), WXErrorCode.WX_DEGRAD_ERR_NETWORK_BUNDLE_DOWNLOAD_FAILED, "callJS",
                "ReferenceError: calc is not defined", null));
        // get() throws when no "error" event was fired, which fails the test.
        WXSDKInstance.FiredEvent error = instance.getFiredEvents().stream().filter(e -> e.name.equals("error")).findFirst().get();
        assertEquals("-1001", error.params.get("errCode"));
        assertEquals(instance.getBundleUrl(), error.params.get("url"));
        // The report is waited for rather than checked at once. Its message must start with the
        // exception text followed by " | URL: ".
        assertTrue(AppTestSupport.idleUntil(() -> backend.errorReports.stream().anyMatch(r ->
                r.getString("errCode").equals("-1001:bundle download failed")
                        && r.getString("message").startsWith("ReferenceError: calc is not defined | URL: "))));
    }

    /**
     * The engine's storage and APM generator must be the app's own classes, and storage must
     * return a value it was given.
     */
    @Test
    public void storageAndApmAdaptersAreTheApps() throws Exception {
        AppTestSupport.newProcess();
        WeexPages.open();
        InitConfig config = WXSDKEngine.getInitConfig();
        IWXStorageAdapter storage = WXSDKEngine.getIWXStorageAdapter();
        assertTrue(storage instanceof AppWXStorage);
        storage.setItem("steelStrand", "{\"d\":15.2}", null);
        Map<String, Object>[] read = new Map[1];
        // read[0] is checked right after this call, so the test needs getItem's callback to have
        // run by the time getItem returns.
        storage.getItem("steelStrand", data -> read[0] = data);
        assertEquals("{\"d\":15.2}", read[0].get("data"));
        assertTrue(config.getApmGenerater().generateApmInstance("page") instanceof ApmMonitorAdapter);
    }
}
