/*
 * Feeds accelerometer readings through Robolectric's sensor manager shadow into the plumb-bob
 * screen. The tests check the tilt angles, the vertical status and the calibration dialog, and
 * that the offsets still hold on a new screen. The accelerometer is added before setup because the
 * screen looks for it when it is created. The tilt helper is shared with the spirit-level test.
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
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import support.ScreenKeys;

@RunWith(RobolectricTestRunner.class)
public class PlumbBobActivityTest {

    @Test
    public void showsTiltAndVerticalStatusAndSavesCalibration() throws Exception {
        ActivityController<PlumbBobActivity> controller = Robolectric.buildActivity(PlumbBobActivity.class);
        ShadowSensorManager sensors = shadowOf((SensorManager) controller.get().getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        PlumbBobActivity activity = controller.setup().get();
        // The default threshold is 2°, so the 10° and 5° tilts below fall outside it.
        assertEquals("垂直阈值: 2.00°", text(activity, R.id.tvThreshold));

        // Gravity along the phone's Y axis, leaning 10° towards X and 5° towards Z.
        float[] leaning = {1.7297677f, 9.81f, 0.8582638f};
        // atan(1.7297677 / 9.81) = 10° and atan(0.8582638 / 9.81) = 5°.
        tilt(sensors, accelerometer, leaning);
        assertEquals("10.00", text(activity, R.id.tvAngleX));
        assertEquals("5.00", text(activity, R.id.tvAngleZ));
        assertEquals("未垂直", text(activity, R.id.tvStatus));

        ScreenKeys.press(activity, "校准");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        View increaseX = dialog.findViewById(R.id.dialogBtnIncreaseX);
        View increaseZ = dialog.findViewById(R.id.dialogBtnIncreaseZ);
        // Each long press moves an offset by 1°, so ten bring X to 10° and five bring Z to 5°, as
        // the reopened screen shows.
        for (int i = 0; i < 10; i++) {
            increaseX.performLongClick();
        }
        for (int i = 0; i < 5; i++) {
            increaseZ.performLongClick();
        }
        // The X line of the dialog must sum to zero with the offset just set.
        assertEquals("-10.00° + 10.00° = 0.00°", ((TextView) dialog.findViewById(R.id.dialogTvOffsetXSum)).getText().toString());
        dialog.findViewById(R.id.dialogBtnConfirm).performClick();

        tilt(sensors, accelerometer, leaning);
        assertEquals("0.00", text(activity, R.id.tvAngleX));
        // The same reading less the stored offsets is 0°, inside the threshold.
        assertEquals("✓ 已垂直", text(activity, R.id.tvStatus));

        PlumbBobActivity reopened = Robolectric.buildActivity(PlumbBobActivity.class).setup().get();
        // A fresh screen reads the offsets back, so confirming stored them.
        assertEquals(10f, reopened.offsetX, 0.001f);
        assertEquals(5f, reopened.offsetZ, 0.001f);
    }

    /** Sends one reading after the screen's 100 ms sampling gap. */
    static void tilt(ShadowSensorManager sensors, Sensor accelerometer, float[] values) throws InterruptedException {
        // Sleeping past the gap keeps the screen from dropping the reading as too soon after the
        // last one, and each event gets its own copy of the values.
        Thread.sleep(110);
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, values.clone()).build());
    }

    private static String text(PlumbBobActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
