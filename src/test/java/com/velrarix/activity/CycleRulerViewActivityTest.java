/*
 * Checks the angle-ruler screen under Robolectric on a fixed 411×891 dp xxhdpi screen, so the
 * ruler's pixel geometry is reproducible. The first test walks through the camera preview,
 * dual-pointer touch, tilt-driven single-pointer mode and switching the preview off. The others
 * cover granting the camera late and drawing the plain ruler. Touches go through touchScaleAt,
 * which turns an angle on the drawn scale into screen coordinates from the ruler's width, height,
 * bottomInset, padding and radius. Those values only mean something once setup has laid the ruler
 * out.
 */
package com.velrarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.velrarix.R;
import com.velrarix.view.cycleruler.view.CycleRulerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class CycleRulerViewActivityTest {

    @Test
    public void measuresAnglesByTouchAndByTiltOverTheCameraPreview() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<CycleRulerViewActivity> controller = Robolectric.buildActivity(CycleRulerViewActivity.class);
        // Sensors are added before setup so the screen finds them when it starts listening.
        ShadowSensorManager sensors = shadowOf((SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        CycleRulerViewActivity activity = controller.setup().get();
        // The camera was granted before setup, so the preview is bound straight away.
        assertTrue(activity.cameraBound);
        assertEquals(View.VISIBLE, activity.previewView.getVisibility());

        // Dual pointers start at 45° and 135°; touching the scale's 60° mark moves the nearer one there.
        CycleRulerView ruler = activity.cycleRulerView;
        draw(ruler);
        assertEquals(45d, ruler.primaryAngle, 1e-9);
        assertEquals(135d, ruler.secondaryAngle, 1e-9);
        // 60° lies nearer to 45° than to 135°, so the primary pointer moves to it and the
        // secondary stays put.
        touchScaleAt(ruler, 60d);
        assertEquals(60d, ruler.primaryAngle, 0.01d);
        assertEquals(135d, ruler.secondaryAngle, 1e-9);

        // Single pointer, driven by the tilt: the phone leans back 30°.
        activity.findViewById(R.id.dual_pointer_switch).performClick();
        assertFalse(ruler.dualPointerMode);
        activity.findViewById(R.id.manual_switch).performClick();
        assertTrue(activity.sensorEnabled);
        // The readings are smoothed from zero: a few of them lift the gravity above free fall.
        for (int i = 0; i < 3; i++) {
            // 4.905 = 9.81·sin 30° and 8.4957 = 9.81·cos 30°, so gravity is tilted 30° from the
            // screen normal towards y.
            sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 4.905f, 8.4957f}).build());
        }
        Thread.sleep(110);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[] {0f, 30f, -40f}).build());
        // The 30° tilt is read once a magnetometer event follows the accelerometer readings.
        assertEquals(30d, ruler.getDegrees(), 0.01d);
        // While the sensor drives the pointer, touching the scale at 100° leaves the reading at
        // 30°.
        touchScaleAt(ruler, 100d);
        assertEquals(30d, ruler.getDegrees(), 0.01d);

        // Turning the perspective off hides the preview (INVISIBLE, not GONE) and unbinds the
        // camera.
        activity.findViewById(R.id.perspective_switch).performClick();
        assertEquals(View.INVISIBLE, activity.previewView.getVisibility());
        assertFalse(activity.cameraBound);
    }

    @Test
    public void startsThePreviewOnceTheCameraIsAllowed() {
        // Without the camera permission the preview is not bound, and the explanation dialog is
        // shown instead.
        CycleRulerViewActivity activity = Robolectric.buildActivity(CycleRulerViewActivity.class).setup().get();
        assertFalse(activity.cameraBound);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("角度尺功能需要申请相机权限", shadowOf(dialog).getMessage().toString());

        // Granting before confirming makes the permission request succeed, so the screen binds the
        // camera once the main looper runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.cameraBound);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void plainRulerCutsItsHalfDiscOutOfWhiteAndReadsZeroOnTheLeftBaseline() {
        CycleRulerViewActivity activity = Robolectric.buildActivity(CycleRulerViewActivity.class).setup().get();
        // No camera grant here, so the explanation dialog is dismissed before the perspective is
        // switched off.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        activity.findViewById(R.id.perspective_switch).performClick();
        CycleRulerView ruler = activity.cycleRulerView;
        // The window behind the ruler shows through the half-disc only; the rest is white.
        Bitmap window = Bitmap.createBitmap(ruler.getWidth(), ruler.getHeight(), Bitmap.Config.ARGB_8888);
        window.eraseColor(Color.BLUE);
        ruler.draw(new Canvas(window));
        float centerX = ruler.getWidth() / 2f;
        // The same centre as in touchScaleAt: horizontally centred, and twice the padding plus
        // bottomInset above the bottom edge.
        float centerY = ruler.getHeight() - ruler.bottomInset - ruler.padding * 2f;
        // A pixel near the bottom-left corner lies outside the half-disc and is painted white. A
        // point 0.7 radius straight above the centre lies inside and keeps the blue background.
        assertEquals(Color.WHITE, window.getPixel(2, ruler.getHeight() - 2));
        assertEquals(Color.BLUE, window.getPixel((int) centerX, (int) (centerY - ruler.getRadius() * 0.7f)));

        // One pointer: a finger left of the centre, below the baseline, is read as 0°.
        activity.findViewById(R.id.dual_pointer_switch).performClick();
        long now = SystemClock.uptimeMillis();
        // 100 px left of the centre and 40 px below it.
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, centerX - 100f, centerY + 40f, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, centerX - 100f, centerY + 40f, 0));
        assertEquals(0d, ruler.getDegrees(), 1e-9);
    }

    private static void draw(View view) {
        view.draw(new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A finger on the drawn scale at the given angle (0° on the left, 180° on the right). */
    private static void touchScaleAt(CycleRulerView ruler, double degrees) {
        float centerX = ruler.getWidth() / 2f;
        float centerY = ruler.getHeight() - ruler.bottomInset - ruler.padding * 2f;
        // Touches land at radius minus padding from the centre, on the drawn scale.
        double length = ruler.getRadius() - ruler.padding;
        // Cosine is subtracted so 0° lies on the left and 180° on the right, and sine because
        // screen y grows downward. For 60°: x = centerX − 0.5·length and y = centerY −
        // 0.866·length.
        float x = (float) (centerX - Math.cos(Math.toRadians(degrees)) * length);
        float y = (float) (centerY - Math.sin(Math.toRadians(degrees)) * length);
        long now = SystemClock.uptimeMillis();
        // Down, then up 10 ms later at the same point: a tap.
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        ruler.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }
}
