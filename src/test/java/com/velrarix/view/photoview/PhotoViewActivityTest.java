/*
 * Opens the photo viewer on two copies of the backend image at position 1, then checks the
 * indicator, the rotation as read from the image matrix, and saving. A second test confirms that
 * an intent with no URLs shows a toast and finishes.
 */
package com.velrarix.view.photoview;

import android.content.Intent;
import android.graphics.Matrix;
import android.widget.TextView;

import com.velrarix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static support.ScreenKeys.press;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PhotoViewActivityTest {

    @Test
    public void photosAreShownRotatedAndSaved() throws Exception {
        String image = AppTestSupport.backend().rootUrl() + "images/beam.png";
        Intent intent = new Intent().putExtra("image_urls", image + "," + image).putExtra("position", 1);
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        // Position 1 selects the second page, shown as "2/2".
        assertEquals("2/2", ((TextView) viewer.findViewById(R.id.pageIndicator)).getText().toString());
        PhotoView photo = viewer.photoViews[1];
        assertTrue(AppTestSupport.idleUntil(() -> photo.getDrawable() != null));

        press(viewer, "旋转");
        float[] values = new float[9];
        photo.getImageMatrix().getValues(values);
        // A quarter turn puts cos 90° = 0 on the matrix diagonal and -sin 90° times the scale in
        // the x skew cell. A zero x scale with a negative x skew therefore shows that the rotation
        // was applied.
        assertEquals(0f, values[Matrix.MSCALE_X], 0.001f);
        assertTrue(values[Matrix.MSKEW_X] < 0);

        press(viewer, "保存");
        assertTrue(AppTestSupport.idleUntil(() -> "图片保存成功.".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void noPicturesIsRefused() {
        PhotoViewActivity viewer = Robolectric.buildActivity(PhotoViewActivity.class, new Intent()).setup().get();
        // The refusal toast is posted to the main looper, so the looper is idled before the toast
        // text is read.
        ShadowLooper.idleMainLooper();
        assertEquals("没有可显示的图片", ShadowToast.getTextOfLatestToast());
        assertTrue(viewer.isFinishing());
    }
}
