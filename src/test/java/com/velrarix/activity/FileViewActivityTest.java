/*
 * Opens the file viewer with the app's view-file intent and checks how it handles a local path, a
 * name with a percent sign, a download link and a title that would leave the documents folder.
 * open puts the address in the url extra and an optional name in title, then runs setup. Downloads
 * go through DownloadManager, whose shadow downloads nothing. So the test marks the request done,
 * writes the file at viewer.localPath itself and broadcasts completion.
 */
package com.velrarix.activity;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import androidx.appcompat.widget.Toolbar;

import com.velrarix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FileViewActivityTest {

    private static FileViewActivity open(String url, String title) {
        // Action and category identify the viewer's own intent. With a null title, the shown name
        // comes from the address.
        Intent intent = new Intent("com.velrarix.intent.action.viewfile").addCategory("com.velrarix.android")
                .putExtra("url", url).putExtra("title", title);
        return Robolectric.buildActivity(FileViewActivity.class, intent).setup().get();
    }

    @Test
    public void aLocalFileOpensInAnOpenWithChooser() throws Exception {
        File documents = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File pdf = new File(documents, "规范.pdf");
        // Only the %PDF header is written; the type is still asserted as application/pdf.
        Files.write(pdf.toPath(), new byte[]{'%', 'P', 'D', 'F'});
        FileViewActivity viewer = open(pdf.getPath(), null);
        assertEquals("规范.pdf", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());
        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent view = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("application/pdf", view.getType());
        // The file is handed out through a content Uri, not a file Uri.
        assertEquals("content", view.getData().getScheme());
    }

    @Test
    public void aNameWithAPercentSignOpensUndecoded() throws Exception {
        File documents = RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        File png = new File(documents, "完成率95%.png");
        Files.write(png.toPath(), new byte[]{1, 2, 3});
        // The % in the name is kept literally rather than URL-decoded, and the picture opens in a
        // preview dialog after the main looper runs.
        FileViewActivity viewer = open(png.getPath(), null);
        assertEquals("完成率95%.png", ((Toolbar) viewer.findViewById(R.id.toolbar)).getTitle().toString());
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aLinkIsDownloadedToDocumentsThenAPictureIsPreviewed() throws Exception {
        FileViewActivity viewer = open("http://localhost/files/plan%20A.png", null);
        // A loading dialog shows while the download runs.
        assertTrue(support.AppTestSupport.texts(viewer.progressDialog).contains("正在加载..."));
        DownloadManager manager = (DownloadManager) viewer.getSystemService(Context.DOWNLOAD_SERVICE);
        // The shadow only records the request, so it is marked successful here and the file is
        // written by hand.
        shadowOf(shadowOf(manager).getRequest(viewer.downloadId)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        Files.write(new File(viewer.localPath).toPath(), new byte[]{1, 2, 3});
        // %20 in the link becomes a space in the saved name, inside the app's Documents folder.
        assertTrue(viewer.localPath.endsWith("Documents/plan A.png"));

        // The broadcast carries the request's id, so the viewer recognises its own download.
        viewer.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, viewer.downloadId));
        ShadowLooper.idleMainLooper();
        assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
    }

    @Test
    public void aNameOutsideDocumentsIsRefused() {
        // A title with ../ would place the file outside Documents, so the viewer shows a toast and
        // closes.
        FileViewActivity viewer = open("http://localhost/files/a.pdf", "../../secret.pdf");
        ShadowLooper.idleMainLooper();
        assertEquals("文件名无效，无法查看.", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }
}
