/*
 * Drives the qrcode Weex module inside a real WXPageActivity under Robolectric. Each test asks the
 * module to start the capture screen or the picture picker, then feeds a result intent back
 * through the shadow activity. It then reads what the module did from the page instance's fired
 * events, the next started activity, or the latest toast. Depending on its text, a scan result
 * reaches the page as a QRScanResult event, opens a Weex or browser screen, or is only toasted.
 * Native graphics mode makes the bitmaps in the image test hold real pixels through PNG encoding
 * and decoding.
 */
package com.velrarix.weex.module;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taobao.weex.WXSDKInstance;
import com.velrarix.weex.activity.WXPageActivity;
import com.velrarix.weex.activity.WeexPages;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WXQRCodeModuleTest {

    /**
     * A new page and module are made before every test, so the shadow's started-intent queue and
     * the instance's fired events start empty.
     */
    private WXPageActivity page;
    private WXQRCodeModule qrcode;

    @Before
    public void setUp() throws Exception {
        // This must run before the page opens: it resets process-wide statics, so the page starts
        // as in a fresh process and not with an earlier test's bus, user or WorkManager.
        AppTestSupport.newProcess();
        page = WeexPages.open();
        qrcode = WeexPages.module(page, "qrcode");
    }

    /** Scans with the capture screen and hands its answer back as CaptureActivity does. */
    private void scanned(int type, String text) {
        qrcode.start();
        // start must launch the capture screen for a result. getNextStartedActivityForResult pops
        // that request, so each scanned call consumes exactly one.
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        assertEquals("com.velrarix.activity.CaptureActivity", request.intent.getComponent().getClassName());
        Intent result = new Intent();
        result.putExtra("result_type", type);
        result.putExtra("result_string", text);
        // receiveResult delivers the reply to the page's onActivityResult, matched by the same
        // request intent and therefore the same request code.
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, result);
        // Idling the main looper runs any toast, event or activity start the module posts instead
        // of doing at once. Without it, the asserts after a scan could still see the previous
        // state.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the params of the most recent event fired on the page's instance, and fails unless
     * that event is QRScanResult. With no fired events at all, get(-1) throws
     * IndexOutOfBoundsException.
     */
    private Map<String, Object> lastScanEvent() {
        WXSDKInstance instance = WeexPages.instance(page);
        WXSDKInstance.FiredEvent last = instance.getFiredEvents().get(instance.getFiredEvents().size() - 1);
        assertEquals("QRScanResult", last.name);
        return last.params;
    }

    @Test
    public void scanResultsGoToThePageOrOpenTheirScreens() {
        // A JSON text is passed to the page unchanged as the result param.
        scanned(1, "{\"type\":\"steel\",\"id\":\"9\"}");
        assertEquals("{\"type\":\"steel\",\"id\":\"9\"}", lastScanEvent().get("result"));
        // A report link is turned into a JSON text: here A12 from /report/A12 becomes the id and
        // banjin the type. The expected string has a space after the comma, and equality requires
        // it.
        scanned(1, "http://calc.example/report/A12");
        assertEquals("{\"type\":\"banjin\", \"id\":\"A12\"}", lastScanEvent().get("result"));

        scanned(1, "http://127.0.0.1/js/weex/b.js");
        Intent weex = shadowOf(page).getNextStartedActivity();
        assertEquals("com.velrarix.intent.action.WEEX", weex.getAction());
        assertEquals("http://127.0.0.1/js/weex/b.js", weex.getDataString());
        assertEquals(WXPageActivity.class.getName(),
                page.getPackageManager().resolveActivity(weex, 0).activityInfo.name);

        // An https page opens the in-app browser screen, with the URL and the app name as title
        // extras.
        scanned(1, "https://127.0.0.1/help.html");
        Intent browser = shadowOf(page).getNextStartedActivity();
        assertEquals("com.velrarix.common.util.tbs.BrowserActivity", browser.getComponent().getClassName());
        assertEquals("https://127.0.0.1/help.html", browser.getStringExtra("url"));
        assertEquals(page.getString(com.velrarix.weex.R.string.app_name), browser.getStringExtra("title"));

        // A script link without a scheme gets http; other hosts' scripts only show in the browser screen
        scanned(1, "127.0.0.1/js/weex/c.js");
        assertEquals("http://127.0.0.1/js/weex/c.js", shadowOf(page).getNextStartedActivity().getDataString());
        scanned(1, "https://scripts.example/c.js");
        Intent shown = shadowOf(page).getNextStartedActivity();
        assertEquals("com.velrarix.common.util.tbs.BrowserActivity", shown.getComponent().getClassName());
        assertEquals("https://scripts.example/c.js", shown.getStringExtra("url"));

        // Links of other schemes are shown as text, not opened
        scanned(1, "file:///sdcard/Download/spec.html");
        // For a file link, the next started activity is the capture screen, not a viewer, and the
        // raw text is toasted.
        assertEquals("com.velrarix.activity.CaptureActivity", shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("file:///sdcard/Download/spec.html", ShadowToast.getTextOfLatestToast());
        // Plain text that is neither JSON nor a link is also only toasted.
        scanned(1, "钢筋 HRB400");
        assertEquals("钢筋 HRB400", ShadowToast.getTextOfLatestToast());
        // A result_type of 2 with no text gives the module's fixed empty-result toast instead of
        // an event.
        scanned(2, null);
        assertEquals("没有扫描到内容", ShadowToast.getTextOfLatestToast());
    }

    /** The device's media store: the picture's pixels (the host's own answers a blank bitmap). */
    @Implements(MediaStore.Images.Media.class)
    public static class DeviceMediaStore {
        @Implementation
        protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
            try (InputStream in = resolver.openInputStream(uri)) {
                return BitmapFactory.decodeStream(in);
            }
        }
    }

    @Test
    @Config(shadows = DeviceMediaStore.class)
    public void scanImageDecodesAPickedPicture() throws Exception {
        // Encodes the JSON as a 200 by 200 matrix and paints it one pixel per cell, black for set
        // bits, so the PNG saved below holds a readable code.
        BitMatrix matrix = new QRCodeWriter().encode("{\"type\":\"steel\",\"id\":\"7\"}", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap code = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                code.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        // The picture lives in the page's cache folder and is handed over as a file URI, which the
        // shadowed getBitmap reads back.
        File picture = new File(page.getCacheDir(), "code.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            code.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The callback is ignored; the result is read from the fired QRScanResult event instead.
        qrcode.scanImage("{}", data -> { });
        ShadowActivity.IntentForResult request = shadowOf(page).getNextStartedActivityForResult();
        // scanImage must open a picker for any image type with GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("image/*", request.intent.getType());
        shadowOf(page).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // The event is read without idling the looper, so decoding and firing happen before
        // receiveResult returns.
        assertEquals("{\"type\":\"steel\",\"id\":\"7\"}", lastScanEvent().get("result"));

        // A 50 by 50 all-white picture holds no code, so decoding fails. It overwrites the same
        // file, so the same URI is reused.
        Bitmap blank = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            blank.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        qrcode.scanImage("{}", data -> { });
        shadowOf(page).receiveResult(shadowOf(page).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picture)));
        // The looper is idled first, so a toast that the module posts rather than shows at once is
        // also seen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("解析二维码失败", ShadowToast.getTextOfLatestToast());
    }
}
