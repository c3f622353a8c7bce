/*
 * Tests the media module in four parts. It checks camera and images permission prompting with its
 * 48-hour back-off, and gallery picks for images and avatars through startActivityForResult with
 * request code 188. It checks that a picked content uri is copied into app files with its pixel
 * size reported, and that a cancelled pick gives no answer. Finally, it checks that image preview
 * opens as a dialog.
 */
package com.velrarix.weex.module;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.velrarix.weex.activity.WXPageActivity;
import com.velrarix.weex.activity.WeexPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import support.AppTestSupport;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXMediaModuleTest {

    @Test
    public void withoutCameraAndImagesPermissionItAsksOnceThenWaits48Hours() throws Exception {
        AppTestSupport.newProcess();
        WXPageActivity page = WeexPages.open();
        WXMediaModule media = WeexPages.module(page, "media");
        // The options are an empty JSON object.
        media.selectImage("{}", data -> { });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.texts(dialog.getWindow().getDecorView()).stream().anyMatch(t -> t.contains("相机,相册和存储权限")));
        // Accepting the dialog with nothing granted gives a toast listing the missing permissions,
        // and sends the user to a settings screen.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("被永久拒绝授权，请手动授予权限：相机 读写手机存储 ", ShadowToast.getTextOfLatestToast());
        // A settings activity is started so the permissions can be granted by hand.
        assertTrue(shadowOf(page).getNextStartedActivity().getAction().contains("SETTINGS"));

        // selectAvatar shares the back-off with selectImage: within 48 hours it only toasts and
        // starts no activity.
        media.selectAvatar("{}", data -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("48小时内不会再次请求"));
        assertEquals(null, shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void picksImagesOrAnAvatarAndPreviews() throws Exception {
        AppTestSupport.newProcess();
        // Granting CAMERA and READ_MEDIA_IMAGES before the page opens means no dialog is shown.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_MEDIA_IMAGES);
        WXPageActivity page = WeexPages.open();
        WXMediaModule media = WeexPages.module(page, "media");
        List<Map<?, ?>> answers = new ArrayList<>();

        // A maxSelectNum above one leads to a multi-select gallery intent.
        media.selectImage("{\"maxSelectNum\":3,\"useCamera\":true}", data -> answers.add((Map<?, ?>) data));
        ShadowActivity.IntentForResult gallery = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(188, gallery.requestCode);
        assertEquals("image/*", gallery.intent.getType());
        assertTrue(gallery.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // a gallery pick is a content uri: the page gets a copy in the app's files and the picture's size
        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] picture = Files.readAllBytes(Paths.get("src/main/res/mipmap/ic_launcher.png"));
        // The resolver shadow serves the launcher icon's bytes for the picked uri, so the copy can
        // be compared byte for byte.
        shadowOf(page.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(picture));
        // Delivers RESULT_OK with the uri as data, as the gallery would.
        shadowOf(page).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
        String image = ((List<?>) answers.get(0).get("images")).get(0).toString();
        // The answer's first image is a file uri under the app's files directory.
        assertTrue(image.startsWith("file://" + page.getFilesDir()));
        assertArrayEquals(picture, Files.readAllBytes(Paths.get(Uri.parse(image).getPath())));
        // 96 by 96 is the size decoded from that icon, reported as integers.
        assertEquals(96, answers.get(0).get("width"));
        assertEquals(96, answers.get(0).get("height"));

        media.selectAvatar("{}", data -> answers.add((Map<?, ?>) data));
        ShadowActivity.IntentForResult avatar = shadowOf(page).getNextStartedActivityForResult();
        // Avatar picks are single-select.
        assertFalse(avatar.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, true));
        shadowOf(page).receiveResult(avatar.intent, Activity.RESULT_CANCELED, null);
        // A cancelled result adds no answer, so the list still holds only the gallery answer.
        assertEquals(1, answers.size());

        // position 1 selects the second image; the preview shows as a dialog.
        media.previewImage("{\"images\":[\"file:///sdcard/DCIM/a.jpg\",\"file:///sdcard/DCIM/b.jpg\"],\"position\":1}", data -> { });
        Dialog preview = ShadowDialog.getLatestDialog();
        assertTrue(preview.isShowing());
    }
}
