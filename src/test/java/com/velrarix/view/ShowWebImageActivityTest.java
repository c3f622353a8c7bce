package com.velrarix.view;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.qq.e.R;
import com.velrarix.view.imagebrowser.GestureImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static support.ScreenKeys.press;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowWebImageActivityTest {

    private static ShowWebImageActivity open(String urls) {
        Intent intent = new Intent().putExtra("image_urls", urls).putExtra("position", 0);
        return Robolectric.buildActivity(ShowWebImageActivity.class, intent).setup().get();
    }

    @Test
    public void webImagesArePagedSavedAndATapCloses() throws Exception {
        String image = AppTestSupport.backend().rootUrl() + "images/beam.png";
        ShowWebImageActivity gallery = open(image + "," + image);
        TextView indicator = gallery.findViewById(R.id.page_indicator);
        assertEquals("1/2", indicator.getText().toString());
        GestureImageView first = gallery.imageViews[0];
        assertTrue(AppTestSupport.idleUntil(() -> first.getDrawable() != null));

        gallery.viewPager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("2/2", indicator.getText().toString());

        press(gallery, "保存");
        assertTrue(AppTestSupport.idleUntil(() -> "图片保存成功.".equals(ShadowToast.getTextOfLatestToast())));

        gallery.imageViews[1].performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void oneImageHidesThePageIndicator() throws Exception {
        ShowWebImageActivity gallery = open(AppTestSupport.backend().rootUrl() + "images/beam.png");
        assertEquals(View.GONE, gallery.findViewById(R.id.page_indicator).getVisibility());
    }
}
