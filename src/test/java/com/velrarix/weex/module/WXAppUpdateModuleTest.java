/*
 * Drives the appUpdate module on a fresh simulated process against the test backend and checks
 * three outcomes of checkUpdate. A newer release is offered in a dialog, then downloaded through
 * the system download manager and handed to the package installer. An installed version code of 0
 * gets a forced update that cannot be dismissed. An installed version that is already current
 * stays silent or shows a toast, depending on the flag. Each test first calls
 * AppTestSupport.newProcess, so dialogs, toasts and backend call logs from other tests don't carry
 * over.
 */
package com.velrarix.weex.module;

import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.velrarix.weex.activity.WXPageActivity;
import com.velrarix.weex.activity.WeexPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.Deflater;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import backend.BackendServer;
import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXAppUpdateModuleTest {

    /** A package file as the system's download manager leaves it: a whole archive, or its first bytes. */
    private static void writePackage(File file, boolean whole) throws Exception {
        // Builds a stored zip with one 4096-byte entry, so the file is a real archive. When whole
        // is false, only the first half of its bytes is written, which cuts inside the entry data
        // and drops the archive's end, as an interrupted download would.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            // With no compression the archive is a little over 4096 bytes, so halving it reliably
            // lands inside the entry rather than in the headers.
            zip.setLevel(Deflater.NO_COMPRESSION);
            zip.putNextEntry(new ZipEntry("classes.dex"));
            zip.write(new byte[4096]);
        }
        byte[] archive = bytes.toByteArray();
        Files.write(file.toPath(), whole ? archive : Arrays.copyOf(archive, archive.length / 2));
    }

    @Test
    public void newerVersionIsOfferedDownloadedAndInstalled() throws Exception {
        AppTestSupport.newProcess();
        WXPageActivity page = WeexPages.open();
        BackendServer backend = AppTestSupport.backend();
        WXAppUpdateModule update = WeexPages.module(page, "appUpdate");
        // Passing true asks for feedback even when nothing is newer; compare
        // latestVersionSaysSoWhenAsked, where false gives no toast.
        update.checkUpdate(true);
        // The answer arrives asynchronously, so the test idles the loopers until a dialog exists
        // instead of asserting at once.
        assertTrue(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The first backend call carries the installed version code, which is 1 in the default
        // test package.
        assertEquals("1", backend.calls.get(0).getJSONObject("params").getString("versionCode"));
        assertTrue(AppTestSupport.texts(dialog.getWindow().getDecorView()).containsAll(
                java.util.List.of("发现新版本", "修复已知问题", "现在更新", "取消")));

        // Left by earlier attempts: a whole package of an older release and part of this one; neither is installed
        File packageDir = page.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // The _1 file is a complete package of an older release and the _2 file is a half-written
        // package of the offered one. The assertion after the click expects nothing to be started,
        // so neither leftover may be mistaken for a ready package.
        writePackage(new File(packageDir, page.getPackageName() + "_1.apk"), true);
        writePackage(new File(packageDir, page.getPackageName() + "_2.apk"), false);
        // Pressing the positive button must enqueue a fresh download rather than install anything
        // already on disk.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        assertEquals("开始下载安装包...", ShadowToast.getTextOfLatestToast());
        DownloadManager manager = page.getSystemService(DownloadManager.class);
        ShadowDownloadManager downloads = shadowOf(manager);
        // Exactly one request is expected; this also guarantees that the id scan below terminates.
        assertEquals(1, downloads.getRequestCount());
        long id = 0;
        // The shadow assigns download ids itself, so the scan walks up from 0 to the id the single
        // request received.
        while (downloads.getRequest(id) == null) {
            id++;
        }
        DownloadManager.Request request = downloads.getRequest(id);
        assertEquals(backend.rootUrl() + "apk/app-release.apk", shadowOf(request).getUri().toString());
        // The request is limited to Wi-Fi.
        assertEquals(DownloadManager.Request.NETWORK_WIFI, shadowOf(request).getAllowedNetworkTypes());

        // The system's download manager finishes: the file is in place and the broadcast goes out.
        File apk = new File(packageDir, page.getPackageName() + "_2.apk");
        // The finished file takes the partial file's name, which is the name the install intent is
        // expected to point at.
        writePackage(apk, true);
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // The shadow sends no completion broadcast, so the test sends ACTION_DOWNLOAD_COMPLETE
        // itself, carrying the same id the module got back from enqueue.
        page.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        shadowOf(Looper.getMainLooper()).idle();
        Intent install = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The installer gets a content uri through the app's file provider under its download
        // path, not a file uri.
        assertEquals("content://com.bravirix.materialcalculator.provider/download/" + apk.getName(), install.getDataString());
    }

    @Test
    public void unsupportedVersionMustUpdate() throws Exception {
        AppTestSupport.newProcess();
        WXPageActivity page = WeexPages.open();
        // A version code of 0 makes the installed app unsupported, so the check must force an
        // update.
        setVersionCode(page, 0);
        WXAppUpdateModule update = WeexPages.module(page, "appUpdate");
        update.checkUpdate(false);
        assertTrue(AppTestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() != null));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.texts(dialog.getWindow().getDecorView()).contains("现在更新"));
        assertFalse(AppTestSupport.texts(dialog.getWindow().getDecorView()).contains("取消"));
        // The forced dialog has no cancel button and cannot be dismissed.
        assertFalse(shadowOf(dialog).isCancelable());
    }

    /**
     * Edits the package manager's stored PackageInfo in place. Both the int and the long version
     * code are set, so the module sees the same value whichever one it reads.
     */
    private static void setVersionCode(WXPageActivity page, int versionCode) {
        PackageInfo info = shadowOf(page.getPackageManager()).getInternalMutablePackageInfo(page.getPackageName());
        info.versionCode = versionCode;
        info.setLongVersionCode(versionCode);
    }

    @Test
    public void latestVersionSaysSoWhenAsked() throws Exception {
        AppTestSupport.newProcess();
        WXPageActivity page = WeexPages.open();
        // Version 2 is the offered release, so there is nothing newer.
        setVersionCode(page, 2);
        BackendServer backend = AppTestSupport.backend();
        WXAppUpdateModule update = WeexPages.module(page, "appUpdate");
        update.checkUpdate(false);
        assertTrue(AppTestSupport.idleUntil(() -> backend.calls.size() == 1));
        // After the silent check's call arrives, 500 ms more are allowed for any late toast; none
        // may appear.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
        assertNull(ShadowToast.getTextOfLatestToast());
        update.checkUpdate(true);
        assertTrue(AppTestSupport.idleUntil(() -> "已是最新版本.".equals(ShadowToast.getTextOfLatestToast())));
        // The second check is the second backend call and sends the new version code.
        assertEquals("2", backend.calls.get(1).getJSONObject("params").getString("versionCode"));
        // Neither check may show a dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
