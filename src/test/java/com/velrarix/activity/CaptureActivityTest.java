/*
 * Drives the QR capture screen under Robolectric with native graphics, covering camera results,
 * the camera permission flow and pictures picked from the gallery. The open helper grants the
 * camera and builds a fully set-up screen. qrPicture renders text into a real QR image file, and
 * pick feeds that file back as the picker's result so the screen decodes it itself. Depending on
 * the content, a decoded result leaves the screen as an activity result, as a QRScanResultEvent
 * collected by the test's own EventBus subscriber, or as a started activity.
 */
package com.velrarix.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.velrarix.weex.vo.QRScanResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CaptureActivityTest {

    /**
     * Results received through onEvent, in arrival order. The test compares them as one joined
     * string, so both order and count matter.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Only receives events while this test instance is registered on the default EventBus, which
     * happens in aPickedPictureIsDecodedAndHandled.
     */
    @Subscribe
    public void onEvent(QRScanResultEvent event) {
        events.add(event.result);
    }

    private static CaptureActivity open() {
        Application app = RuntimeEnvironment.getApplication();
        // Granting before the build lets setup start the camera straight away instead of showing
        // the permission explanation.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        return Robolectric.buildActivity(CaptureActivity.class).setup().get();
    }

    private static Uri qrPicture(String text) throws Exception {
        // A 300×300 matrix, so every pixel of the 300×300 bitmap maps one-to-one to a matrix cell,
        // where true is dark.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 300; x++) {
            for (int y = 0; y < 300; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // Every call writes the same cache file, so each pick overwrites the previous picture.
        // This works because the picker result is consumed before the next call.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the black and white pixels reach the decoder unchanged; the
            // quality value 100 is ignored for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    private static void pick(CaptureActivity capture, String text) throws Exception {
        // Presses the on-screen key labelled 相册, which must start an image picker for a result.
        // That recorded intent is then answered with RESULT_OK and the picture's file Uri.
        support.ScreenKeys.press(capture, "相册");
        ShadowActivity.IntentForResult picker = shadowOf(capture).getNextStartedActivityForResult();
        assertEquals("image/*", picker.intent.getType());
        shadowOf(capture).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(qrPicture(text)));
    }

    @Test
    public void aCameraScanIsReturnedToTheCaller() {
        CaptureActivity capture = open();
        assertTrue(capture.cameraStarted);
        // Calls the decode callback directly, bypassing the camera. The bitmap argument is null
        // here, so this result path works from the text alone.
        capture.analyzeCallback.onAnalyzeSuccess(null, "T-2024-001");
        assertEquals(Activity.RESULT_OK, shadowOf(capture).getResultCode());
        // 1 marks the scan result type. The 0 is only the default returned if the extra were
        // missing.
        assertEquals(1, shadowOf(capture).getResultIntent().getIntExtra("result_type", 0));
        assertEquals("T-2024-001", shadowOf(capture).getResultIntent().getStringExtra("result_string"));
    }

    @Test
    public void withoutTheCameraTheRequestIsExplainedAndADenialIsNotAskedAgain() {
        // No camera grant here, so setup shows an explanation dialog instead of starting the
        // camera.
        CaptureActivity capture = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        AlertDialog explain = (AlertDialog) ShadowDialog.getLatestDialog();
        // Confirming the dialog triggers the permission request. Robolectric grants nothing, so
        // once the main looper runs the request counts as denied and the screen closes.
        explain.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(capture.isFinishing());
        assertTrue(!capture.cameraStarted);

        // A second screen remembers the earlier denial: it shows a toast instead of asking again,
        // then closes.
        CaptureActivity again = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("你之前拒绝了相机,相册权限"));
        assertTrue(again.isFinishing());
    }

    @Test
    public void aPickedPictureIsDecodedAndHandled() throws Exception {
        EventBus.getDefault().register(this);
        // A JSON payload is posted on the bus unchanged.
        pick(open(), "{\"type\":\"spec\",\"id\":\"7\"}");
        // A report link is turned into a JSON payload of type banjin whose id is the link's last
        // path segment (A12 here). The expected text keeps a space after that payload's comma.
        pick(open(), "http://localhost/report/A12");
        EventBus.getDefault().unregister(this);
        assertEquals("[{\"type\":\"spec\",\"id\":\"7\"}, {\"type\":\"banjin\", \"id\":\"A12\"}]", events.toString());

        // A script under the app's own Weex bundle URL is opened through the WEEX action, with the
        // URL as intent data.
        String ownScript = app.config.UrlConfig.getWeexBundleUrl() + "home.js";
        CaptureActivity page = open();
        pick(page, ownScript);
        Intent weex = shadowOf(page).getNextStartedActivity();
        assertEquals("com.velrarix.intent.action.WEEX", weex.getAction());
        assertEquals(ownScript, weex.getDataString());

        // Scripts of other hosts are not run: they only show in the browser screen
        for (String foreign : new String[] {"http://localhost/js/weex/home.js", "https://scripts.example/home.js"}) {
            // A fresh screen for each URL, since getNextStartedActivity consumes the recorded
            // intent.
            CaptureActivity other = open();
            pick(other, foreign);
            Intent shown = shadowOf(other).getNextStartedActivity();
            assertEquals(com.velrarix.common.util.tbs.BrowserActivity.class.getName(), shown.getComponent().getClassName());
            assertEquals(foreign, shown.getStringExtra("url"));
        }

        // An ordinary page goes to the browser screen in the url extra, and the capture screen
        // then finishes.
        CaptureActivity link = open();
        pick(link, "http://localhost/help.html");
        Intent browser = shadowOf(link).getNextStartedActivity();
        assertEquals(com.velrarix.common.util.tbs.BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals("http://localhost/help.html", browser.getStringExtra("url"));
        assertTrue(link.isFinishing());
    }
}
