/*
 * Runs the ruler screen in a 900×400 dp landscape hdpi setup and drags its measuring lines with
 * synthetic touch events. The tests check the centimetre and inch readouts before and after card
 * calibration. The calibration dialog opens while no calibration is stored. Confirming it stores a
 * ratio that scales every later reading, and a reopened screen uses that ratio without asking
 * again.
 */
package com.velrarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.velrarix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w900dp-h400dp-land-hdpi")
public class RulerActivityTest {

    @Test
    public void measuresDraggedLinesAndKeepsTheCardCalibration() {
        RulerActivity activity = Robolectric.buildActivity(RulerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        // hdpi gives 240 dpi, the base for every reading below.
        assertEquals(240f, activity.screenDpi, 0f);
        // Default lines 800 px apart at 240 dpi.
        assertEquals("8.47 cm", text(activity, R.id.cm_text));

        // Drag the left line from 400 px to 560 px.
        drag(activity, 400f, 560f);
        // The lines are now 640 px apart: 640 / 240 = 2.667 in, or 6.77 cm.
        assertEquals("6.77 cm", text(activity, R.id.cm_text));
        assertEquals("2.67 in", text(activity, R.id.inch_text));

        // Not calibrated yet: the card dialog is open. The card matches a bar 850 px wide.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        SeekBar seekBar = dialog.findViewById(R.id.calibration_seekbar);
        assertEquals(1051 - 566, seekBar.getMax());
        // Progress is the bar width less 566 px, so 850 − 566 sets the 850 px bar.
        seekBar.setProgress(850 - 566);
        // In landscape the card bar is most of the screen's height: the button is scrolled to, then tapped.
        View confirm = dialog.findViewById(R.id.confirm_button);
        confirm.requestRectangleOnScreen(new Rect(0, 0, confirm.getWidth(), confirm.getHeight()), true);
        ShadowLooper.idleMainLooper();
        Rect shown = new Rect();
        assertTrue(confirm.getGlobalVisibleRect(shown));
        assertEquals(confirm.getHeight(), shown.height());
        // The whole button is on screen with a real height, so the click lands on a visible
        // control.
        assertTrue(confirm.getHeight() > 0);
        confirm.performClick();
        // Two one-pixel drags that end where they started make the screen recompute with the new
        // ratio while the gap stays 640 px.
        drag(activity, 560f, 561f);
        drag(activity, 561f, 560f);
        // An 85.6 mm card at 240 dpi spans 808.8 px, and 850 / 808.8 = 1.0509.
        assertEquals("校准系数: 1.0509", text(activity, R.id.calibration_ratio_text));
        assertEquals("6.45 cm", text(activity, R.id.cm_text));
        // 640 / 1.0509 = 609 px, which is 2.54 in or 6.45 cm.
        assertEquals("2.54 in", text(activity, R.id.inch_text));

        // Clears recorded dialogs so the null check below only sees what the reopened screen
        // shows.
        ShadowDialog.reset();
        RulerActivity reopened = Robolectric.buildActivity(RulerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertNull(ShadowDialog.getLatestDialog());
        // No dialog is shown, and the default 800 px now reads 800 / 1.0509 / 240 = 3.17 in.
        assertEquals("8.06 cm", text(reopened, R.id.cm_text));
        assertEquals("3.17 in", text(reopened, R.id.inch_text));
    }

    /**
     * Sends down, move and up at one height inside the ruler with a shared down time, so they form
     * a single gesture.
     */
    private static void drag(RulerActivity activity, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        float y = 200f;
        activity.rulerView.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, y, 0));
        activity.rulerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_MOVE, toX, y, 0));
        activity.rulerView.dispatchTouchEvent(MotionEvent.obtain(now, now + 20, MotionEvent.ACTION_UP, toX, y, 0));
    }

    private static String text(RulerActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
