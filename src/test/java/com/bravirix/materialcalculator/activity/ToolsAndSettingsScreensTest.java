/*
 * Robolectric tests that drive the material calculator's screens: the tools grid, the settings
 * rows and APK download, feedback submission, the region picker and night mode. Each test builds
 * its activity with setup(), clicks views or calls activity methods, then checks the next started
 * intent, a toast, a dialog or the result intent. Work that ends on background threads is waited
 * for with await, which sleeps and idles the main looper so the callbacks those threads post are
 * run. The download test serves the file from a JDK HttpServer on a loopback port and stops it in
 * finally, so the port is freed even when an assertion fails.
 */
package com.bravirix.materialcalculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.widget.ListView;
import android.widget.TextView;

import com.bravirix.materialcalculator.ISSAppMain;
import com.bravirix.materialcalculator.R;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ToolsAndSettingsScreensTest {

    /** Idles the main looper until the condition holds (work done on background threads). */
    private static void await(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        // Polls at most 200 times with a 10 ms sleep, so the wait lasts about two seconds. Each
        // round idles the main looper so that callbacks posted to the main thread by worker
        // threads actually run.
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The condition is checked again after the loop, so a timeout fails as an assertion
        // instead of returning quietly.
        assertTrue(condition.call());
    }

    private static String nextStarted(android.app.Activity activity) {
        // getNextStartedActivity takes the intent off the shadow's queue, so calls made one after
        // another see successive launches. If nothing was started, this throws
        // NullPointerException instead of failing an assertion.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void commonToolsOpensDensityTableAndUnitConverter() {
        CommonToolsMainActivity tools = Robolectric.buildActivity(CommonToolsMainActivity.class).setup().get();
        android.widget.GridView grid = (android.widget.GridView) tools.findViewById(R.id.menuGrid);
        // The grid has four entries, and the one at position 2 reports itself as not enabled.
        assertEquals(4, grid.getAdapter().getCount());
        assertFalse(grid.getAdapter().isEnabled(2));
        // performItemClick takes the view, the position and the id. Passing null for the view only
        // works while the grid's listener reads just the position or the id.
        grid.performItemClick(null, 0, 0);
        assertEquals(MaterialDensityActivity.class.getName(), nextStarted(tools));
        grid.performItemClick(null, 1, 1);
        assertEquals(UnitChangerActivity.class.getName(), nextStarted(tools));
    }

    @Test
    public void settingRowsAboutAndApkDownload() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.findViewById(R.id.aboutLayout).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted(setting));
        setting.findViewById(R.id.feedbackLayout).performClick();
        assertEquals(FeedbackActivity.class.getName(), nextStarted(setting));
        setting.findViewById(R.id.recommendLayout).performClick();
        // The recommend row starts a chooser, so only the intent's action is checked and not a
        // component.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(setting).getNextStartedActivity().getAction());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("版本号：1.0", ((TextView) about.findViewById(R.id.versionTxt)).getText().toString());

        // Port 0 lets the system pick a free port, and a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            byte[] body = "APK-BYTES".getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            OutputStream out = exchange.getResponseBody();
            out.write(body);
            out.close();
        });
        server.start();
        try {
            // The download dialog must already be showing when downloadApk returns, and its
            // dismissal is what marks the end of the transfer.
            setting.downloadApk("http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk");
            assertTrue(setting.downloadDialog.isShowing());
            await(() -> !setting.downloadDialog.isShowing());
        } finally {
            server.stop(0);
        }
        // The progress bar reads 100 once the whole body has been received.
        assertEquals(100, setting.downloadProgressBar.getProgress());
        // The saved file is found by its name suffix in ISSAppMain.rootDir. apks[0] needs at least
        // one match, and if several files match, the first one listed is the one read.
        File[] apks = new File(ISSAppMain.rootDir).listFiles((dir, name) -> name.endsWith(ISSAppMain.appName + ".apk"));
        assertEquals("APK-BYTES", new String(Files.readAllBytes(apks[0].toPath()), "UTF-8"));
    }

    @Test
    public void feedbackChecksContentAsksBeforeLeavingAndSaves() throws Exception {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Submitting with empty content is refused with a toast and nothing is submitted.
        feedback.findViewById(R.id.submitBtn).performClick();
        assertEquals("请输入反馈内容！", ShadowToast.getTextOfLatestToast());

        feedback.contentEt.setText("希望增加不锈钢管");
        // Once text has been entered, back shows a confirmation dialog instead of finishing the
        // activity.
        feedback.onBackPressed();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("反馈信息还未提交，您确定要返回吗?", shadowOf(dialog).getMessage().toString());
        assertFalse(feedback.isFinishing());

        feedback.findViewById(R.id.submitBtn).performClick();
        // The submitted flag is set on a background path, so it is polled. The activity finishing
        // afterwards shows that a successful submit closes the screen.
        await(() -> feedback.submitted);
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void feedbackConfirmLeavesWithUnsentText() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.contentEt.setText("内容");
        feedback.onBackPressed();
        // Pressing the positive button leaves even though the text was never sent. Idling first
        // runs any work the click posted before finishing is checked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void regionListLoadsFromStoreAndReturnsChoice() throws Exception {
        RegionListActivity regions = Robolectric.buildActivity(RegionListActivity.class).setup().get();
        ListView list = (ListView) regions.findViewById(R.id.regionLv);
        // The top-level list is loaded asynchronously from the store, and with no parentId extra
        // it holds four regions.
        await(() -> list.getAdapter().getCount() == 4);
        // Choosing position 3 returns result code 1000, with that region's name and code as
        // extras.
        list.performItemClick(null, 3, 3);
        assertEquals(1000, shadowOf(regions).getResultCode());
        assertEquals("广东省", shadowOf(regions).getResultIntent().getStringExtra("regionName"));
        assertEquals("440000", shadowOf(regions).getResultIntent().getStringExtra("regionCode"));

        // A parentId extra makes the list load the children of that code instead of the top level,
        // here two entries.
        Intent children = new Intent(RuntimeEnvironment.getApplication(), RegionListActivity.class).putExtra("parentId", "440000");
        RegionListActivity cities = Robolectric.buildActivity(RegionListActivity.class, children).setup().get();
        ListView cityList = (ListView) cities.findViewById(R.id.regionLv);
        await(() -> cityList.getAdapter().getCount() == 2);
        // Backing out of a child list still returns 1000, but with an empty regionCode, which
        // marks that nothing was chosen.
        cities.onBackPressed();
        assertEquals(1000, shadowOf(cities).getResultCode());
        assertEquals("", shadowOf(cities).getResultIntent().getStringExtra("regionCode"));
    }

    @Test
    public void nightModeAddsDarkMask() {
        // The preference is committed before the activity is built, so night mode is already
        // stored when the activity starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("app_database", Context.MODE_PRIVATE)
                .edit().putBoolean("pref_night_model", true).commit();
        CommonToolsMainActivity tools = Robolectric.buildActivity(CommonToolsMainActivity.class).setup().get();
        assertNotNull(tools.nightModeMask);
        // The mask's background must be a ColorDrawable with exactly this color value.
        assertEquals(0x99000000, ((ColorDrawable) tools.nightModeMask.getBackground()).getColor());
    }
}
