/*
 * Drives the web image gallery activity under Robolectric with native graphics. Each test opens it
 * with a comma-separated "image_urls" extra at position 0 and waits for the backend picture to
 * reach a GestureImageView. The tests then check paging and the page indicator, saving,
 * tap-to-close, double-tap zoom and fling panning. Nothing in the test host draws frames on its
 * own, so the zoom and fling checks render the view into an off-screen canvas in a loop while
 * advancing the main looper; animation steps that wait for a draw can then proceed.
 */
package com.velrarix.view;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.velrarix.R;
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

    /**
     * Runs the activity through its full setup lifecycle with the given URLs. Position 0 makes the
     * first image current, so the indicator starts at "1/N".
     */
    private static ShowWebImageActivity open(String urls) {
        Intent intent = new Intent().putExtra("image_urls", urls).putExtra("position", 0);
        return Robolectric.buildActivity(ShowWebImageActivity.class, intent).setup().get();
    }

    @Test
    public void webImagesArePagedSavedAndATapCloses() throws Exception {
        String image = AppTestSupport.backend().rootUrl() + "images/beam.png";
        // The same URL twice gives two pages from one stub image.
        ShowWebImageActivity gallery = open(image + "," + image);
        TextView indicator = gallery.findViewById(R.id.page_indicator);
        assertEquals("1/2", indicator.getText().toString());
        GestureImageView first = gallery.imageViews[0];
        // The download finishes asynchronously, so idleUntil polls until the first page's drawable
        // is set.
        assertTrue(AppTestSupport.idleUntil(() -> first.getDrawable() != null));

        gallery.viewPager.setCurrentItem(1);
        // The indicator update runs on the main looper after the page change, so the looper is
        // idled before "2/2" is read.
        ShadowLooper.idleMainLooper();
        assertEquals("2/2", indicator.getText().toString());

        // press finds the control by its label text. The save completes later, so the test waits
        // for the success toast rather than asserting at once.
        press(gallery, "保存");
        assertTrue(AppTestSupport.idleUntil(() -> "图片保存成功.".equals(ShadowToast.getTextOfLatestToast())));

        // A single click on the current image must finish the activity.
        gallery.imageViews[1].performClick();
        assertTrue(gallery.isFinishing());
    }

    @Test
    public void aDoubleTapZoomsThePictureAndAFlingPansIt() throws Exception {
        ShowWebImageActivity gallery = open(AppTestSupport.backend().rootUrl() + "images/beam.png");
        GestureImageView image = gallery.imageViews[0];
        assertTrue(AppTestSupport.idleUntil(() -> image.getDrawable() != null));
        // a square picture fits the width first; a double tap fills the height
        float filled = (float) image.getHeight() / image.getImageHeight();
        doubleTap(image);
        // the host draws no frames by itself; the animation thread waits for each one drawn here
        android.graphics.Canvas screen = new android.graphics.Canvas(
                android.graphics.Bitmap.createBitmap(image.getWidth(), image.getHeight(), android.graphics.Bitmap.Config.ARGB_8888));
        // A ten-second bound makes a stalled animation fail the assertion instead of hanging. Each
        // pass advances the looper by one 16 ms frame and draws once.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end && Math.abs(image.getScale() - filled) > 0.01f) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            image.draw(screen);
            Thread.sleep(5);
        }
        assertEquals(filled, image.getScale(), 0.01f);
        // zoomed past the view's width, drags now pan the picture instead of turning the page
        MotionEvent drag = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
        // A false result means the pager leaves the gesture to the zoomed image instead of
        // claiming it for a page turn.
        assertTrue(!gallery.viewPager.onInterceptTouchEvent(drag));

        // a sideways fling goes on after the finger is lifted, though it has no vertical speed
        ShadowLooper.idleMainLooper(400, java.util.concurrent.TimeUnit.MILLISECONDS);
        // Idling 400 ms and drawing once lets work queued in that window run before the fling
        // starts.
        image.draw(screen);
        // Events are timed from the current uptime. Five moves of 5 px arrive every 5 ms, then the
        // finger lifts at 30 ms, 25 px left. That is about 1 px per ms leftwards, with no change
        // in y.
        long at = android.os.SystemClock.uptimeMillis();
        float x = image.getWidth() / 2f;
        float y = image.getHeight() / 2f;
        image.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int move = 1; move <= 5; move++) {
            image.dispatchTouchEvent(MotionEvent.obtain(at, at + move * 5, MotionEvent.ACTION_MOVE, x - move * 5, y, 0));
        }
        image.dispatchTouchEvent(MotionEvent.obtain(at, at + 30, MotionEvent.ACTION_UP, x - 25, y, 0));
        // This is the image position at release; the fling must carry it more than 20 px further
        // left within a second of frames.
        float released = image.getImageX();
        end = System.currentTimeMillis() + 1000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(16, java.util.concurrent.TimeUnit.MILLISECONDS);
            image.draw(screen);
            Thread.sleep(5);
        }
        assertTrue(image.getImageX() < released - 20);
    }

    /**
     * Sends two down/up pairs 100 ms apart, each held 20 ms, at the view centre, so the second tap
     * follows the first closely enough to count as a double tap.
     */
    private static void doubleTap(View view) {
        long now = android.os.SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        for (int tap = 0; tap < 2; tap++) {
            long at = now + tap * 100;
            view.dispatchTouchEvent(MotionEvent.obtain(at, at, MotionEvent.ACTION_DOWN, x, y, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(at, at + 20, MotionEvent.ACTION_UP, x, y, 0));
        }
    }

    @Test
    public void oneImageHidesThePageIndicator() throws Exception {
        ShowWebImageActivity gallery = open(AppTestSupport.backend().rootUrl() + "images/beam.png");
        // With a single URL the indicator is hidden entirely rather than showing "1/1".
        assertEquals(View.GONE, gallery.findViewById(R.id.page_indicator).getVisibility());
    }
}
