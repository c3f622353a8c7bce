/*
 * Shared test helpers built around process-wide state. They keep a single BackendServer in a
 * static field for the whole JVM and reset static singletons that Robolectric does not clear
 * between tests. They also poll the main looper for work finished on other threads and read view
 * trees. Tests call newProcess before opening a screen and backend before any network call, then
 * wait with idleUntil or finishedWork. The text and PNG helpers only read the views they are
 * given.
 */
package support;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.startup.InitializationProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import util.CacheStore;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part for tests and the start command: the backend replacement on 127.0.0.1 with the
 * app's URL settings pointed at it, WorkManager started as at process start, and reading a screen.
 */
public final class AppTestSupport {

    /**
     * Created by the first backend call and never stopped, so later tests reuse the same server.
     */
    private static BackendServer backend;

    private AppTestSupport() {
    }

    /** Starts the backend once per JVM and points this app run's URL settings at it. */
    public static synchronized BackendServer backend() throws Exception {
        // The server is made once under the class lock. The URL settings below are still rewritten
        // on every call, so a test whose stored settings were cleared still points at the server.
        if (backend == null) {
            backend = new BackendServer(new File("stubs/backend"));
            backend.start(0);
        }
        String root = backend.rootUrl();
        // All three URLs sit under the server's root: for root R, the API is R + remote/ and Weex
        // bundles are R + js/weex/.
        CacheStore.getDefault().put("app_base_url", root, true);
        CacheStore.getDefault().put("app_api_url", root + "remote/", true);
        CacheStore.getDefault().put("app_weex_bundle_url", root + "js/weex/", true);
        // Clearing the recorded calls lets each test find its own first request at index 0.
        backend.calls.clear();
        validatedNetwork();
        return backend;
    }

    /** Gives the device a validated internet connection, as a phone online has. */
    public static void validatedNetwork() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Marks the active network as having internet and as validated. VALIDATED is what says the
        // connection was checked to work, while INTERNET alone does not.
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), capabilities);
    }

    /** WorkManager as at process start, through the manifest's provider (once per JVM: it keeps its state). */
    public static void startWorkManager() {
        // The authority string must match the InitializationProvider entry in the manifest.
        Robolectric.setupContentProvider(InitializationProvider.class, "com.bravirix.materialcalculator.androidx-startup");
    }

    /**
     * What a new process starts with, for each test: a fresh event bus (the default one is static and
     * would keep the screens of earlier tests subscribed), no user kept in memory, no FileProvider
     * paths of an earlier test's folders, and a fresh
     * WorkManager over this test's application and an in-memory database.
     */
    public static void newProcess() throws Exception {
        // Setting the static defaultInstance to null by reflection makes the next
        // EventBus.getDefault call build a new bus.
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        user.UserSession.getInstance().logout();
        // FileProvider caches a path strategy per authority in the static sCache map. Clearing it
        // makes the next lookup read the paths again against this test's folders.
        java.lang.reflect.Field paths = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((java.util.Map<?, ?>) paths.get(null)).clear();
        // setDelegate installs this WorkManagerImpl as the instance that getInstance returns. The
        // task executor wraps the configuration's own executor, and the last argument selects the
        // in-memory database.
        androidx.work.Configuration config = new androidx.work.Configuration.Builder().build();
        androidx.work.impl.WorkManagerImpl.setDelegate(new androidx.work.impl.WorkManagerImpl(RuntimeEnvironment.getApplication(),
                config, new androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor(config.getTaskExecutor()), true));
    }

    /** Runs the main looper until the condition holds (background threads post to it), or 10 s pass. */
    public static boolean idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        return idleUntil(condition, 10000);
    }

    public static boolean idleUntil(java.util.function.BooleanSupplier condition, long millis) throws InterruptedException {
        // The condition is tested before the deadline, so a condition already true returns true at
        // once even with millis 0. The deadline is only checked between passes, so the wait can
        // overrun it by one idle pass plus 20 ms.
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            // Each pass runs what background threads have posted to the main looper, then sleeps
            // 20 ms so those threads can make progress.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        return true;
    }

    /** The Weex page instance of a running Weex screen, as the engine hands it to modules. */
    public static com.taobao.weex.WXSDKInstance pageOf(com.velrarix.weex.activity.AbsWeexActivity activity) throws Exception {
        // Reads the private mInstance field declared on AbsWeexActivity by reflection, so this
        // works for any subclass.
        java.lang.reflect.Field field = com.velrarix.weex.activity.AbsWeexActivity.class.getDeclaredField("mInstance");
        field.setAccessible(true);
        return (com.taobao.weex.WXSDKInstance) field.get(activity);
    }

    /** Runs the main looper until every enqueued work of the worker class has finished. */
    public static List<androidx.work.WorkInfo> finishedWork(Class<?> workerClass) throws Exception {
        androidx.work.WorkManager manager = androidx.work.WorkManager.getInstance(RuntimeEnvironment.getApplication());
        // The wait's timeout result is ignored. After 10 s the infos are returned as they are, so
        // callers must check their states themselves.
        idleUntil(() -> {
            try {
                List<androidx.work.WorkInfo> infos = manager.getWorkInfosByTag(workerClass.getName()).get();
                // WorkManager tags each request with its worker's class name. An empty list counts
                // as not finished, so the wait lasts until at least one such work is enqueued and
                // all are done; a failed lookup just polls again.
                return !infos.isEmpty() && infos.stream().allMatch(info -> info.getState().isFinished());
            } catch (Exception e) {
                return false;
            }
        });
        return manager.getWorkInfosByTag(workerClass.getName()).get();
    }

    /** The texts of the visible text views below view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // A view that is not VISIBLE ends the walk, so texts inside an invisible parent are
        // skipped too. Empty texts are left out.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        // Children are visited depth first in child index order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    public static List<String> texts(Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    public static List<String> texts(Dialog dialog) {
        return texts(dialog.getWindow().getDecorView());
    }

    /** Draws view into target/screens/name.png. */
    public static File savePng(View view, String name) throws Exception {
        View root = view.getRootView();
        // A root that is not laid out has size 0, so 480 by 800 is used instead.
        int width = root.getWidth() > 0 ? root.getWidth() : 480;
        int height = root.getHeight() > 0 ? root.getHeight() : 800;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. mkdirs creates target/screens when it is
        // missing, and a file of the same name is overwritten.
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
