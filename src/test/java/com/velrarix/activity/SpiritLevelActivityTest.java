/*
 * Checks the spirit-level screen the same way as the plumb-bob test. Accelerometer readings sent
 * through the sensor shadow give tilt angles, a level status and a bubble offset. Offsets set in
 * the calibration dialog bring the same reading to zero, and a new screen reads them back. The
 * plumb-bob test's tilt helper supplies the wait between readings.
 */
package com.velrarix.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;
import android.widget.TextView;

import com.velrarix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import support.ScreenKeys;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
public class SpiritLevelActivityTest {

    @Test
    public void showsTiltBubbleAndLevelStatusAndSavesCalibration() throws Exception {
        ActivityController<SpiritLevelActivity> controller = Robolectric.buildActivity(SpiritLevelActivity.class);
        ShadowSensorManager sensors = shadowOf((SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        SpiritLevelActivity activity = controller.setup().get();
        // The level threshold is 0.5°, so the 2° reading below is outside it.
        assertEquals("水平阈值: 0.50°", text(activity, R.id.thresholdText));

        // Lying almost flat: 2° about the X axis, 1° about the Y axis.
        float[] tilted = {-0.1712081f, 0.3423641f, 9.802529f};
        PlumbBobActivityTest.tilt(sensors, accelerometer, tilted);
        assertEquals("2.00°", text(activity, R.id.tiltX));
        assertEquals("1.00°", text(activity, R.id.tiltY));
        assertEquals("未水平", text(activity, R.id.statusText));
        // The bubble moves by ten times each tilt, in the dial's scale.
        assertEquals(10f, activity.levelView.tiltOffset.x * activity.levelView.scale, 0.01f);
        // Bubble x follows the 1° tilt about Y and bubble y the 2° tilt about X: once multiplied
        // by the view's scale, 1 × 10 = 10 and 2 × 10 = 20.
        assertEquals(20f, activity.levelView.tiltOffset.y * activity.levelView.scale, 0.01f);

        ScreenKeys.press(activity, "校准");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View minusX = dialog.findViewById(R.id.offsetXMinus);
        minusX.performLongClick();
        minusX.performLongClick();
        // Each long press on a minus key lowers its offset by 1°, giving −2° for X and −1° for Y.
        dialog.findViewById(R.id.offsetYMinus).performLongClick();
        assertEquals("2.00° + -2.00° = 0.00°", ((TextView) dialog.findViewById(R.id.dialogOffsetX)).getText().toString());
        dialog.findViewById(R.id.confirmCalibration).performClick();

        PlumbBobActivityTest.tilt(sensors, accelerometer, tilted);
        assertEquals("0.00°", text(activity, R.id.tiltX));
        // 2° − 2° reads 0.00°, and with Y also brought to zero the status shows level.
        assertEquals("✓ 已水平", text(activity, R.id.statusText));

        SpiritLevelActivity reopened = Robolectric.buildActivity(SpiritLevelActivity.class).setup().get();
        // The reopened screen has both offsets, so confirming stored them.
        assertEquals(-2f, reopened.calibrationOffsetX, 0.001f);
        assertEquals(-1f, reopened.calibrationOffsetY, 0.001f);
    }

    private static String text(SpiritLevelActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
