/*
 * Exercises the compass screen under Robolectric. Sensor readings become heading, pressure and
 * altitude text; simulated GPS fixes become hemisphere labels and coordinates; and the location
 * permission flow respects a stored denial time. Sensors are added to the shadow SensorManager
 * between building the controller and calling setup, because the screen looks them up and
 * registers listeners during setup. Location tests grant both location permissions and enable a
 * provider before setup. The denial test leaves permissions ungranted and shifts the stored denial
 * times back by PermissionHelper.RETRY_INTERVAL_MILLIS to stand for the wait.
 */
package com.velrarix.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.velrarix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;
import org.robolectric.shadows.ShadowToast;

import util.CacheStore;
import util.PermissionHelper;

@RunWith(RobolectricTestRunner.class)
public class CompassActivityTest {

    @Test
    public void showsHeadingPressureAndPositionFromSensorsAndLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // With the GPS provider enabled the screen can subscribe to it, so the simulated fix later
        // in the test reaches it.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class);
        // get() before setup() returns the instance without running its lifecycle, so its
        // SensorManager can be stocked first.
        CompassActivity activity = controller.get();
        ShadowSensorManager sensors = shadowOf((SensorManager) activity.getSystemService(Context.SENSOR_SERVICE));
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        Sensor magnetometer = ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD);
        Sensor barometer = ShadowSensor.newInstance(Sensor.TYPE_PRESSURE);
        sensors.addSensor(accelerometer);
        sensors.addSensor(magnetometer);
        sensors.addSensor(barometer);
        // setup runs create, start and resume, and at that point the three added sensors are found
        // and listened to.
        controller.setup();

        // Phone flat, field pointing east of the top edge: the top edge faces west.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(accelerometer, new float[] {0f, 0f, 9.81f}).build());
        // With gravity along z only, the horizontal field lies along x alone, so the heading is a
        // quarter turn from north. 270° is shown as 正西, and the dial is turned to the same angle.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(magnetometer, new float[] {30f, 0f, -40f}).build());
        assertEquals("正西", text(activity, R.id.direction_text));
        assertEquals("270°", text(activity, R.id.degree_text));
        assertEquals(270f, activity.dialView.getDegree(), 0.01f);

        // A barometer sends one value, in hPa.
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(barometer, new float[] {1008.6f}).build());
        // 1008.6 is shown to one decimal. 38.8 m matches the standard-atmosphere formula 44330·(1
        // − (1008.6/1013.25)^(1/5.255)) ≈ 38.78 m.
        assertEquals("1008.6 hPa", text(activity, R.id.pressure_value));
        assertEquals("38.8 m", text(activity, R.id.altitude_value));

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(-122.4194);
        location.setLatitude(-33.5);
        location.setTime(System.currentTimeMillis());
        // The fix is delivered through the main looper, so the looper is idled before the labels
        // are read.
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        // A negative longitude switches the label to 西经 and shows the absolute value with six
        // decimals. A negative latitude likewise gives 南纬 with 33.500000°.
        assertEquals("西经：", text(activity, R.id.longitude_label));
        assertEquals("122.419400°", text(activity, R.id.longitude_value));
        assertEquals("南纬：", text(activity, R.id.latitude_label));
        assertEquals("33.500000°", text(activity, R.id.latitude_value));
    }

    @Test
    public void deniedLocationIsAskedAgainOnlyAfter48Hours() {
        // No permissions are granted, so setup first shows the location explanation dialog.
        CompassActivity first = Robolectric.buildActivity(CompassActivity.class).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The host grants nothing: the denial is recorded and the settings page is opened.
        assertTrue(ShadowToast.showedToast("被永久拒绝授权，请手动授予定位权限"));
        // Any started intent passes this check; its target is not inspected.
        assertNotNull(shadowOf(first).getNextStartedActivity());

        // Clearing the recorded dialogs makes the following null check refer only to the next
        // screen.
        ShadowAlertDialog.reset();
        Robolectric.buildActivity(CompassActivity.class).setup();
        // Within the retry interval no dialog appears, and a toast explains the wait instead.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(ShadowToast.showedToast("你之前拒绝了地理位置权限，为避免打扰，48小时内我们不会再次请求。你可以去应用设置开启相关权限."));

        // 48 hours after the denial.
        for (String name : new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}) {
            String key = "permission_denied_time_" + name;
            // Moving each stored denial time back by one whole RETRY_INTERVAL_MILLIS makes the
            // interval appear elapsed without waiting. A missing key would start from 0.
            CacheStore.getInstance().putLong(key, CacheStore.getInstance().getLong(key, 0L) - PermissionHelper.RETRY_INTERVAL_MILLIS);
        }
        Robolectric.buildActivity(CompassActivity.class).setup();
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog());
        // Comparing against the first dialog proves a new request is shown, not a leftover.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog() == dialog);
    }

    @Test
    public void withoutSensorsOrLocationProviderShowsWarningsAndDashes() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        // Both providers are off and no sensors are added, so every reading falls back to its
        // placeholder.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);

        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        // The warning panel and the registration toast appear because no orientation sensors
        // exist. Pressure shows its own placeholder, and both coordinates show dashes.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.sensor_warning).getVisibility());
        assertEquals("您的设备不支持指南针功能", text(activity, R.id.sensor_warning_text));
        assertTrue(ShadowToast.showedToast("传感器注册失败，请重启应用"));
        assertEquals("无气压传感器", text(activity, R.id.pressure_value));
        assertEquals("--", text(activity, R.id.longitude_value));
        assertEquals("--", text(activity, R.id.latitude_value));
    }

    private static String text(CompassActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aDialNoWiderThan96PixelsLaysOut() {
        CompassActivity activity = Robolectric.buildActivity(CompassActivity.class).setup().get();
        for (int side : new int[] {96, 60}) {
            // The radius is half the side minus 48: 0 for a 96 px dial and −18 for 60 px. The test
            // checks that layout completes and follows that formula at both sizes.
            activity.dialView.layout(0, 0, side, side);
            assertEquals(side / 2f - 48f, activity.dialView.radius, 0f);
        }
    }

    @Test
    public void positionKeepsUpdatingAfterTheScreenIsLeftAndShownAgain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ActivityController<CompassActivity> controller = Robolectric.buildActivity(CompassActivity.class).setup();
        // A full leave-and-return cycle. The fix below only reaches the text if the location
        // listener is active again after resume.
        controller.pause().stop().restart().start().resume();

        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLongitude(116.4);
        location.setLatitude(39.9);
        location.setTime(System.currentTimeMillis());
        shadowOf(locationManager).simulateLocation(location);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("116.400000°", text(controller.get(), R.id.longitude_value));
        assertEquals("39.900000°", text(controller.get(), R.id.latitude_value));
    }
}
