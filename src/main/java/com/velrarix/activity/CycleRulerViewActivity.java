/*
 * Shows an angle ruler view that the user either drags by hand or that follows the device's tilt,
 * optionally over a live back-camera preview. The camera path runs from a permission check in
 * onCreate through setupPreview and initCameraProvider to an asynchronous provider future, whose
 * result bindCamera attaches to this activity's lifecycle. In sensor mode, accelerometer and
 * magnetometer events are smoothed, turned into a pitch angle in degrees and sent to the ruler at
 * most about every 100 ms. Three toggle buttons route through onCheckedChanged and switch the
 * camera, the sensors and the pointer mode, with boolean flags tracking what is currently bound or
 * registered.
 */
package com.velrarix.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.camera.core.Camera;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.Preview;
import androidx.camera.lifecycle.ProcessCameraProvider;
import androidx.camera.view.PreviewView;
import androidx.core.content.ContextCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.velrarix.AppContext;
import com.velrarix.R;
import com.velrarix.view.cycleruler.view.CycleRulerView;

import util.PermissionHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;

import com.google.common.util.concurrent.ListenableFuture;

public class CycleRulerViewActivity extends BaseAppCompatActivity implements CompoundButton.OnCheckedChangeListener {
    /**
     * One listener instance receives both sensors' events; it is created in onCreate, and
     * registerSensors and unregisterSensors pass this same object to the sensor manager.
     */
    public CycleRulerSensorListener sensorListener;

    public CycleRulerView cycleRulerView;
    public Preview preview;
    public PreviewView previewView;
    public ProcessCameraProvider cameraProvider;
    public Camera camera;

    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor magnetometer;

    public final float[] rawAccel = new float[3];
    public final float[] rawMagnet = new float[3];

    /**
     * Filter state that persists across events, starting at zero, so readings ramp up over several
     * events instead of jumping to the first value.
     */
    public final float[] smoothedAccel = new float[3];
    public final float[] smoothedMagnet = new float[3];

    /**
     * getRotationMatrix fills all 9 entries as a 3x3 matrix, and getOrientation writes azimuth,
     * pitch and roll in radians into the 3 slots of orientation.
     */
    public final float[] rotationMatrix = new float[9];
    public final float[] orientation = new float[3];

    /**
     * Set when the activity is constructed, so the first angle update can only happen once more
     * than MIN_INTERVAL_MS has passed since then.
     */
    public long lastUpdateTime = System.currentTimeMillis();

    /**
     * Each filtered reading moves 8% of the way toward the new value: from 0 with a steady input
     * of 9.8, it becomes 0.784, then 1.505, and so on.
     */
    public final float SMOOTHING_FACTOR = 0.08f;

    /**
     * Throttle for pushing angles to the ruler; the check is strictly greater than, so events
     * arriving exactly 100 ms apart do not update it.
     */
    public final int MIN_INTERVAL_MS = 100;

    /**
     * sensorsAvailable comes from initSensors, sensorsRegistered keeps register and unregister
     * from repeating, sensorEnabled gates event handling, and cameraBound tells the perspective
     * switch whether to rebind.
     */
    public boolean sensorsAvailable = false;
    public boolean sensorsRegistered = false;
    public boolean sensorEnabled = false;
    public boolean cameraBound = false;
    public boolean firstDataReceived = false;

    /**
     * Runs on the main executor once the provider future completes, so future.get() returns
     * without blocking; on failure the provider stays null, and later bind attempts are skipped.
     */
    private void onCameraProviderReady(ListenableFuture<ProcessCameraProvider> future) {
        try {
            cameraProvider = future.get();
            bindCamera();
        } catch (ExecutionException | InterruptedException e) {
            Log.e("CycleRulerViewActivity", "相机初始化失败: " + e.getMessage(), e);
            Toast.makeText(this, "相机初始化失败", Toast.LENGTH_SHORT).show();
            cameraProvider = null;
        }
    }

    /**
     * Needs cameraProvider and previewView to be set first, which happens through setupPreview and
     * onCameraProviderReady.
     */
    public final void bindCamera() {
        if (cameraProvider == null) {
            Log.e("CycleRulerViewActivity", "相机提供者未初始化");
            return;
        }

        try {
            try {
                // Clearing earlier bindings first leaves at most one preview use case bound; a
                // failure here is only logged and binding still goes ahead.
                cameraProvider.unbindAll();
            } catch (Exception e) {
                Log.w("CycleRulerViewActivity", "Unbind previous use cases failed: " + e.getMessage());
            }

            CameraSelector cameraSelector = CameraSelector.DEFAULT_BACK_CAMERA;
            preview = new Preview.Builder().build();
            // The preview frames are drawn into the layout's PreviewView.
            preview.setSurfaceProvider(previewView.getSurfaceProvider());

            // Binding to this activity means the camera starts and stops with its lifecycle;
            // cameraBound is only set to true when this call returns without throwing.
            camera = cameraProvider.bindToLifecycle(this, cameraSelector, preview);
            cameraBound = true;
            Log.d("CycleRulerViewActivity", "相机绑定成功");
        } catch (Exception e) {
            Log.e("CycleRulerViewActivity", "相机用例绑定失败: " + e.getMessage(), e);
            cameraBound = false;
            Toast.makeText(this, "相机启动失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Builds a readable list for the permanent-denial toast: both storage permissions map to the
     * same label, camera maps to its own label, and other permissions add nothing, so an empty
     * list gives an empty string.
     */
    public final String describePermissions(List<IPermission> permissions) {
        StringBuilder sb = new StringBuilder();
        for (IPermission i : permissions) {
            if (i.getPermissionName().equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) ||
                    i.getPermissionName().equals(Manifest.permission.READ_EXTERNAL_STORAGE)) {
                sb.append("读写手机存储 ");
            } else if (i.getPermissionName().equals(Manifest.permission.CAMERA)) {
                sb.append("相机 ");
            }
        }
        return sb.toString();
    }

    /**
     * Camera setup only starts when the layout contains the preview view; otherwise no provider is
     * requested, and the camera stays unbound.
     */
    public final void setupPreview() {
        previewView = findViewById(R.id.previewView);
        if (previewView != null) {
            initCameraProvider();
        }
    }

    /**
     * Decides whether automatic measurement is possible, which needs both an accelerometer and a
     * magnetometer; with either one missing, the ruler can still be moved by hand.
     */
    public final void initSensors() {
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        if (sensorManager == null) {
            Toast.makeText(this, "设备不支持传感器功能，角度尺将只能手动操作", Toast.LENGTH_LONG).show();
            sensorsAvailable = false;
            return;
        }

        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magnetometer = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        if (accelerometer != null && magnetometer != null) {
            sensorsAvailable = true;
            Log.i("CycleRulerViewActivity", "Sensors available: " +
                    accelerometer.getName() + ", " + magnetometer.getName());
        } else {
            // When both sensors are missing, the message names only the accelerometer, because
            // that check is made first.
            Toast.makeText(this, "设备缺少" + (accelerometer == null ? "加速度计" : "磁场传感器")
                    + "，自动角度测量功能不可用", Toast.LENGTH_LONG).show();
            Log.w("CycleRulerViewActivity", "Missing sensor: accelerometer=" +
                    (accelerometer != null) + ", magneticField=" + (magnetometer != null));
            sensorsAvailable = false;
        }
    }

    // Exponential smoothing of the sensor readings
    public final void applyLowPassFilter(float[] input, float[] output) {
        // Quietly ignores null or short arrays, because only three axes are read and written
        // below.
        if (input == null || output == null || input.length < 3 || output.length < 3) {
            return;
        }

        for (int i = 0; i < 3; i++) {
            // Exponential moving average: output += factor * (input - output), updated in place so
            // the arrays carry the state to the next event.
            output[i] = output[i] + SMOOTHING_FACTOR * (input[i] - output[i]);
        }
    }

    /**
     * Safe to call repeatedly, as onResume and the manual switch both do: once registered it
     * returns at once, and it does nothing when initSensors found the sensors unusable.
     */
    public final void registerSensors() {
        if (sensorsRegistered) {
            return;
        }

        if (!sensorsAvailable || sensorManager == null) {
            Log.w("CycleRulerViewActivity", "Cannot register sensors: available=" +
                    sensorsAvailable + ", manager=" + (sensorManager != null));
            return;
        }

        try {
            boolean accelerometerRegistered = accelerometer != null &&
                    sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
            boolean magnetometerRegistered = magnetometer != null &&
                    sensorManager.registerListener(sensorListener, magnetometer, SensorManager.SENSOR_DELAY_UI);

            // Counts as registered if either sensor succeeded, so unregisterSensors will later
            // remove the listener from both.
            if (accelerometerRegistered || magnetometerRegistered) {
                sensorsRegistered = true;
                Log.i("CycleRulerViewActivity", "Sensors registered: " +
                        "accel=" + accelerometerRegistered + ", magnet=" + magnetometerRegistered);
            } else {
                Log.e("CycleRulerViewActivity", "Failed to register any sensor");
                Toast.makeText(this, "传感器注册失败，请重启应用", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            Log.e("CycleRulerViewActivity", "传感器注册失败: " + e.getMessage(), e);
            Toast.makeText(this, "传感器异常: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            sensorsRegistered = false;
        }
    }

    /**
     * Explains the need for the camera in a dialog before asking; PermissionHelper can veto the
     * request, and in that case only a toast is shown.
     */
    public final void requestCameraPermission(final List<IPermission> permissions) {
        if (!PermissionHelper.canRequest(permissions)) {
            AppContext.showToast( "你之前拒绝了相机权限，为避免打扰，48小时内我们不会再次请求。你可以去应用设置开启相关权限.");
            return;
        }
        // Kept in a local so the nested callback can pass the activity to startPermissionActivity.
        Context context = this;
        new AlertDialog.Builder(this).setIcon(R.mipmap.softame_lh).setTitle("提示").setMessage("角度尺功能需要申请相机权限").setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {

                AppContext.showToastWithDuration("获取摄像头权限失败", Toast.LENGTH_LONG);
                dialog.dismiss();

            }
        }).setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override

            public void onClick(DialogInterface dialog, int which) {
                // The request result is delivered to the callback: a grant starts the preview
                // setup, and a denial is recorded with PermissionHelper.
                XXPermissions.with(CycleRulerViewActivity.this).permissions(permissions).request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(@NonNull List<IPermission> permissions, boolean all) {
                        PermissionHelper.recordGranted(permissions);
                        setupPreview();
                    }

                    @Override
                    public void onDenied(@NonNull List<IPermission> permissions, boolean never) {
                        PermissionHelper.recordDenied(permissions);
                        // On a permanent denial, the system dialog will not show again, so the
                        // user is sent to the app's permission settings instead.
                        if (never) {
                            AppContext.showToastWithDuration("被永久拒绝授权，请手动授予" + describePermissions(permissions) + "权限", Toast.LENGTH_LONG);
                            XXPermissions.startPermissionActivity(context, permissions);
                        }
                    }
                });
            }
        }).create().show();

    }

    /**
     * getInstance is asynchronous; the listener runs onCameraProviderReady on the main thread when
     * the provider is ready.
     */
    public final void initCameraProvider() {
        ListenableFuture<ProcessCameraProvider> cameraProviderFuture = ProcessCameraProvider.getInstance(this);
        cameraProviderFuture.addListener(() -> onCameraProviderReady(cameraProviderFuture),
                ContextCompat.getMainExecutor(this));
    }

    /**
     * Does nothing unless a registration succeeded earlier, and it must run before onDestroy nulls
     * the manager or listener, or the early return would skip it.
     */
    public final void unregisterSensors() {
        if (!sensorsRegistered || sensorManager == null || sensorListener == null) {
            return;
        }

        try {
            sensorManager.unregisterListener(sensorListener);
            sensorsRegistered = false;
            Log.i("CycleRulerViewActivity", "Sensors unregistered");
        } catch (Exception e) {
            Log.e("CycleRulerViewActivity", "取消注册传感器监听器失败: " + e.getMessage());
        }
    }

    /**
     * Inner class, so it reads and writes the activity's filter arrays, flags and ruler view
     * directly.
     */
    public class CycleRulerSensorListener implements SensorEventListener {
        /**
         * One value is shared by both sensors, so a drop reported by either sensor is compared
         * with the last accuracy seen from either.
         */
        public int lastAccuracy = SensorManager.SENSOR_STATUS_ACCURACY_HIGH;

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // Warns only when accuracy falls to LOW or UNRELIABLE and is lower than before; for
            // example, going from HIGH to LOW warns, but a repeated LOW does not.
            if (accuracy < lastAccuracy && accuracy <= SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
                String message;
                switch (accuracy) {
                    case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                        message = "传感器精度较低，请远离磁场干扰";
                        break;
                    case SensorManager.SENSOR_STATUS_UNRELIABLE:
                        message = "传感器数据不可靠，请校准后重试";
                        break;
                    default:
                        // Other values at or below LOW return here without updating lastAccuracy.
                        return;
                }
                Log.w("CycleRulerViewActivity", "Sensor accuracy changed: " +
                        message + ", sensor=" + sensor.getName());
                AppContext.showToast(message);
            }
            lastAccuracy = accuracy;
        }


        @Override
        public void onSensorChanged(SensorEvent event) {
            // While manual mode is on, sensorEnabled is false, so events are dropped even if the
            // listener is still registered.
            if (!sensorEnabled || event == null || event.values == null || event.values.length < 3) {
                return;
            }

            if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // The filter updates the smoothed array used for the angle; the raw arrays only
                // keep the latest unfiltered reading.
                applyLowPassFilter(event.values, smoothedAccel);
                System.arraycopy(event.values, 0, rawAccel, 0, 3);
            } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                applyLowPassFilter(event.values, smoothedMagnet);
                System.arraycopy(event.values, 0, rawMagnet, 0, 3);
            }

            // Until the accelerometer has been smoothed away from its all-zero start, no rotation
            // matrix is attempted.
            boolean isDataValid = Math.abs(smoothedAccel[0]) > 0.001f ||
                    Math.abs(smoothedAccel[1]) > 0.001f ||
                    Math.abs(smoothedAccel[2]) > 0.001f;

            if (isDataValid) {
                try {
                    // Needs smoothed data from both sensors; when it returns false, no angle is
                    // produced for this event.
                    if (SensorManager.getRotationMatrix(rotationMatrix, null,
                            smoothedAccel, smoothedMagnet)) {
                        SensorManager.getOrientation(rotationMatrix, orientation);

                        // Pitch comes from getOrientation in radians within -π/2..π/2.
                        float pitchAngle = (float) Math.toDegrees(orientation[1]);
                        // Roll is computed but not used
                        Math.toDegrees(orientation[2]);

                        long currentTime = System.currentTimeMillis();
                        // Sensor events arrive faster than the ruler needs, so updates are dropped
                        // until more than 100 ms has passed since the last one.
                        if (currentTime - lastUpdateTime > MIN_INTERVAL_MS) {
                            lastUpdateTime = currentTime;

                            if (!firstDataReceived) {
                                firstDataReceived = true;
                                Log.i("CycleRulerViewActivity", "First valid sensor data received");
                            }

                            float absAngle = Math.abs(pitchAngle);
                            // The ruler shows tilt as a magnitude from 0 to 90 degrees: a pitch of
                            // -0.5236 rad gives -30 degrees and is shown as 30.
                            if (absAngle > 90) absAngle = 90;

                            if (cycleRulerView != null) {
                                cycleRulerView.setDegrees(absAngle);
                            }
                        }
                    }
                } catch (Exception e) {
                    Log.e("CycleRulerViewActivity", "计算角度失败: " + e.getMessage());
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

        // The perspective switch shows or hides the camera background; turning it on rebinds only
        // when a provider exists and nothing is bound, so without camera permission it only
        // changes the view mode.
        if (buttonView.getId() == R.id.perspective_switch) {
            if (isChecked) {
                if (previewView != null) {
                    previewView.setVisibility(View.VISIBLE);
                }

                if (!cameraBound && cameraProvider != null) {
                    bindCamera();
                }

                if (cycleRulerView != null) {
                    cycleRulerView.setPerspectiveMode(true);
                }
            } else {
                if (previewView != null) {
                    // INVISIBLE keeps the preview's layout space, and unbinding stops the camera
                    // while it is hidden.
                    previewView.setVisibility(View.INVISIBLE);
                }

                if (cameraProvider != null) {
                    try {
                        cameraProvider.unbindAll();
                        cameraBound = false;
                    } catch (Exception e) {
                        Log.e("CycleRulerViewActivity", "解绑相机失败: " + e.getMessage());
                    }
                }

                if (cycleRulerView != null) {
                    cycleRulerView.setPerspectiveMode(false);
                }
            }
        } else if (buttonView.getId() == R.id.manual_switch) {
            // The manual switch is inverted: checked means hand control with sensors off, and
            // unchecked means the sensors drive the ruler and touch is disabled.
            sensorEnabled = !isChecked;

            if (!isChecked) {
                registerSensors();
                if (cycleRulerView != null) {
                    cycleRulerView.setTouchEnabled(false);
                }
            } else {
                unregisterSensors();
                if (cycleRulerView != null) {
                    cycleRulerView.setTouchEnabled(true);
                }
            }
        } else if (buttonView.getId() == R.id.dual_pointer_switch) {
            if (cycleRulerView != null) {
                cycleRulerView.setDualPointerMode(isChecked);
            }
        }
    }

    /**
     * Wires the three toggles to onCheckedChanged, puts the ruler in its starting state, starts
     * the camera path, then prepares the sensors that onResume registers.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cycle_ruler_layout);

        cycleRulerView = findViewById(R.id.idCycleRuleView);

        ToggleButton perspectiveSwitch = findViewById(R.id.perspective_switch);
        perspectiveSwitch.setOnCheckedChangeListener(this);

        ToggleButton manualSwitch = findViewById(R.id.manual_switch);
        manualSwitch.setOnCheckedChangeListener(this);

        ToggleButton dualPointerSwitch = findViewById(R.id.dual_pointer_switch);
        dualPointerSwitch.setOnCheckedChangeListener(this);

        // Starts in manual, perspective, dual-pointer mode at 90 degrees; sensorEnabled is false,
        // so sensor events are ignored until the manual switch is turned off.
        if (cycleRulerView != null) {
            cycleRulerView.setPerspectiveMode(true);
            cycleRulerView.setDualPointerMode(true);
            sensorEnabled = false;
            cycleRulerView.setTouchEnabled(true);
            cycleRulerView.setDegrees(90.0);
        }

        List<IPermission> permissionList = new ArrayList<>();
        permissionList.add(PermissionLists.getCameraPermission());

        // With camera permission already granted, the preview starts at once; otherwise the
        // explanation dialog decides whether setupPreview runs.
        if (!XXPermissions.isGrantedPermissions(this, permissionList)) {
            requestCameraPermission(permissionList);
        } else {
            setupPreview();
        }

        // Created before onResume calls registerSensors, which passes this listener to the sensor
        // manager.
        sensorListener = new CycleRulerSensorListener();
        initSensors();
    }

    @Override
    public void onDestroy() {
        // Unregistering and unbinding come before the references are cleared, because both paths
        // check those references for null and would otherwise skip the cleanup.
        unregisterSensors();

        if (cameraProvider != null) {
            try {
                cameraProvider.unbindAll();
                cameraBound = false;
            } catch (Exception e) {
                Log.e("CycleRulerViewActivity", "解绑相机失败: " + e.getMessage());
            }
        }

        // Dropping these references means that no later callback on this destroyed activity can
        // reach the camera or the sensors through them.
        cameraProvider = null;
        camera = null;
        preview = null;
        sensorManager = null;
        accelerometer = null;
        magnetometer = null;
        sensorListener = null;

        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Stops sensor delivery while the activity is not in front; onResume registers the
        // listener again.
        super.onPause();
        unregisterSensors();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration is attempted on every resume whatever the manual switch shows; events are
        // still ignored while sensorEnabled is false.
        registerSensors();
    }
}
