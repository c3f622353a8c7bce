/*
 * Shows a compass: accelerometer and magnetometer readings are combined into an azimuth that turns
 * a dial view and fills a direction name and degree label, while an optional barometer feeds
 * pressure and an estimated altitude. onCreate checks location permission, and once it is granted,
 * location updates fill longitude and latitude with hemisphere labels. onStart registers the
 * sensor listener and restarts location after a stop, and onStop and onDestroy undo both. The
 * sensor arrays and flags are shared between the listener callbacks and these lifecycle methods.
 * initView must run before initSensors, because initSensors writes the warning views.
 */
package com.velrarix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.orhanobut.logger.Logger;
import com.velrarix.AppContext;
import com.velrarix.R;
import com.velrarix.view.CompassDialView;

import util.LocationHelper;
import util.PermissionHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

// 指南针界面，负责传感器采集与表盘更新。
public class CompassActivity extends BaseAppCompatActivity implements SensorEventListener {

    public TextView latitudeValue;
    public TextView directionText;
    public TextView degreeText;
    public TextView pressureValue;
    public Toolbar toolbar;
    public SensorManager sensorManager;
    public Sensor accelerometer;
    public Sensor magneticField;
    public Sensor pressureSensor;
    public CompassDialView dialView;
    public View warningView;
    public TextView sensorWarningText;

    public TextView altitudeValue;
    public TextView longitudeLabel;
    public TextView longitudeValue;
    public TextView latitudeLabel;

    /**
     * Latest accelerometer and magnetometer readings. Each is null until the first event of its
     * type and is reset to null on unregister, so a restart never pairs a fresh reading with a
     * stale one.
     */
    public float[] accelValues = null;
    public float[] magneticValues = null;

    /**
     * Reused output buffers for getRotationMatrix and getOrientation, so a sensor event allocates
     * nothing here. Index 0 of orientationAngles is the azimuth in radians.
     */
    public final float[] orientationAngles = new float[3];
    public final float[] rotationMatrix = new float[9];
    public boolean sensorsRegistered = false;
    /**
     * unregisterSensors sets this again, and the first updateDial call after that clears it.
     */
    public boolean dialNeedsInit = true;
    /**
     * Only used to log the first successful orientation after each registration.
     */
    public boolean orientationReceived = false;
    /**
     * Location updates begun by startLocation and removed by onStop are begun again by onStart.
     */
    public boolean locationStarted = false;
    /**
     * Set by onStop and never cleared, so after the first stop every onStart calls startLocation
     * again if location was ever started.
     */
    public boolean locationStopped = false;

    /**
     * The pattern "0.#" keeps at most one decimal, so 45.36 becomes "45.4" and 270.04 becomes
     * "270". Coordinates always show six decimals.
     */
    public final DecimalFormat degreeFormat = new DecimalFormat("0.#");
    public final DecimalFormat pressureFormat = new DecimalFormat("0.#");
    public final DecimalFormat altitudeFormat = new DecimalFormat("0.#");
    public final DecimalFormat coordinateFormat = new DecimalFormat("0.000000");

    @Override
    public void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        dialView = findViewById(R.id.compass_dial);
        warningView = findViewById(R.id.sensor_warning);
        sensorWarningText = findViewById(R.id.sensor_warning_text);
        altitudeValue = findViewById(R.id.altitude_value);
        longitudeLabel = findViewById(R.id.longitude_label);
        longitudeValue = findViewById(R.id.longitude_value);
        latitudeLabel = findViewById(R.id.latitude_label);
        latitudeValue = findViewById(R.id.latitude_value);
        directionText = findViewById(R.id.direction_text);
        degreeText = findViewById(R.id.degree_text);
        pressureValue = findViewById(R.id.pressure_value);
        getWindow().setStatusBarColor(ContextCompat.getColor(this,R.color.bg_gray));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = "指南针";

        setContentView(R.layout.activity_compass);
        // initView must come first: initSensors can reveal warningView and write
        // sensorWarningText, which stay null without it.
        initView();
        initSensors();

        // 检查定位权限
        List<IPermission> permissions = new ArrayList<>();
        // Fine and coarse location are checked together. If the check fails the request path runs,
        // otherwise updates start at once.
        permissions.add(PermissionLists.getAccessFineLocationPermission());
        permissions.add(PermissionLists.getAccessCoarseLocationPermission());
        if (!XXPermissions.isGrantedPermissions(this, permissions)) {
            // 请求权限
            requestLocationPermission(permissions);
        } else {
            // 权限已授予，开始定位
            startLocation();
        }
    }

    /**
     * 请求定位权限
     */
    public final void requestLocationPermission(List<IPermission> permissions) {
        // When canRequest refuses, only a toast is shown, and neither the dialog nor the system
        // prompt appears.
        if (!PermissionHelper.canRequest(permissions)) {
            AppContext.showToast("你之前拒绝了地理位置权限，为避免打扰，48小时内我们不会再次请求。你可以去应用设置开启相关权限.");
            return;
        }

        // 显示提示对话框
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.ic_launcher)
                .setTitle("提示")
                .setMessage("使用指南针时需要申请地理位置权限")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel only reports the failure. Nothing is recorded and location is not
                        // started.
                        toast("获取地理位置权限失败");
                        dialog.dismiss();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 申请权限
                        XXPermissions.with(CompassActivity.this)
                                .permissions(permissions)
                                .request(new OnPermissionCallback() {
                                    @Override
                                    public void onGranted(@NonNull List<IPermission> grantedList, boolean allGranted) {
                                        // The grant is recorded and location starts even when
                                        // allGranted is false, for example when only coarse
                                        // location was allowed.
                                        PermissionHelper.recordGranted(grantedList);
                                        // 权限获取成功，开始定位
                                        startLocation();
                                    }

                                    @Override
                                    public void onDenied(@NonNull List<IPermission> deniedList, boolean doNotAskAgain) {
                                        // Every denial is recorded. Only a permanent one also
                                        // opens the permission settings for the denied items, and
                                        // a plain denial ends silently.
                                        PermissionHelper.recordDenied(deniedList);
                                        if (doNotAskAgain) {
                                            AppContext.showToast("被永久拒绝授权，请手动授予定位权限");
                                            XXPermissions.startPermissionActivity(CompassActivity.this, deniedList);
                                        }
                                    }
                                });
                    }
                })
                .create()
                .show();
    }

    public final void initSensors() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

        // Without the sensor service the screen is closed. finish does not end onCreate, which
        // still goes on to the permission check.
        if (sensorManager == null) {
            Logger.e("CompassActivity", "无法获取传感器服务");
            toast("您的设备不支持传感器功能");
            finish();
            return;
        }

        // 获取默认传感器
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        magneticField = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        pressureSensor = sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);

        // 记录传感器信息用于调试
        Log.i("CompassActivity", "Sensors - Accelerometer: " + (accelerometer != null ? accelerometer.getName() : "null")
                + ", MagneticField: " + (magneticField != null ? magneticField.getName() : "null")
                + ", Pressure: " + (pressureSensor != null ? pressureSensor.getName() : "null"));

        // A missing accelerometer or magnetometer shows the warning but keeps the screen open.
        // registerSensors then skips the null sensor and reports that registration failed. A
        // missing barometer is handled in registerSensors instead.
        if (accelerometer == null || magneticField == null) {
            Logger.e("CompassActivity", "设备缺少必要的传感器");
            toast("您的设备缺少必要的传感器，指南针功能不可用");
            // 显示警告界面
            if (warningView != null) {
                warningView.setVisibility(View.VISIBLE);
            }
            if (sensorWarningText != null) {
                sensorWarningText.setText("您的设备不支持指南针功能");
            }
        }
    }

    public final void startLocation() {
        Logger.d("CompassActivity", "开始初始化定位功能");
        // Set before the request, so onStart can restart updates after onStop even if this request
        // fails.
        locationStarted = true;

        try {
            // Both location callbacks go through handleLocation, which posts view changes with
            // runOnUiThread.
            boolean success = LocationHelper.requestLocationUpdates(0L, 0L, new LocationHelper.LocationCallback() {
                @Override
                public void onLocationChanged(Location location) {
                    // 忽略 (0, 0) 这类无效坐标
                    if (location != null && (location.getLongitude() != 0.0 || location.getLatitude() != 0.0)) {
                        handleLocation(location);
                    }
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                    Logger.d("CompassActivity", "定位状态变化: " + provider + ", status: " + status);
                }

                @Override
                public void getLastKnownLocation(Location lastLocation) {
                    // 上次已知位置回调
                    if (lastLocation != null) {
                        // Unlike live updates, a cached location is not filtered for (0, 0); only
                        // null is dropped.
                        handleLocation(lastLocation);
                    }
                }
            });

            // A false return and a thrown exception both end with "--" in both coordinate values.
            if (!success) {
                Logger.w("CompassActivity", "定位初始化失败");
                runOnUiThread(() -> showLocationUnavailable());
            }
        } catch (Exception e) {
            Log.e("CompassActivity", "定位初始化异常: " + e.getMessage(), e);
            runOnUiThread(() -> showLocationError());
        }
    }

    /**
     * 处理定位成功
     */
    public final void handleLocation(Location location) {
        try {
            // Coordinates are read into locals so the lambda below captures effectively final
            // values.
            double lon = location.getLongitude();
            double lat = location.getLatitude();
            // 通过坐标反查地址
            String address = LocationHelper.getAddress(lat, lon);

            runOnUiThread(() -> {
                updateLocation(lon, lat, address);
            });
        } catch (Exception e) {
            Log.e("CompassActivity", "更新位置信息异常: " + e.getMessage());
        }
    }

    /**
     * 更新位置信息显示
     */
    private void updateLocation(double lon, double lat, String address) {
        // 根据经纬度正负值设置标签
        if (longitudeLabel != null && longitudeValue != null) {
            // Zero counts as east and north. The sign goes into the label and the value is shown
            // as an absolute.
            if (lon >= 0) {
                longitudeLabel.setText("东经：");
            } else {
                longitudeLabel.setText("西经：");
            }
            // For example, lon = -122.4194 gives the west label and "122.419400°", while lon = 0
            // gives the east label and "0.000000°".
            longitudeValue.setText(coordinateFormat.format(Math.abs(lon)) + "°");
        }

        if (latitudeLabel != null && latitudeValue != null) {
            // Same rule as longitude: 0 counts as north, and the absolute value is shown.
            if (lat >= 0) {
                latitudeLabel.setText("北纬：");
            } else {
                latitudeLabel.setText("南纬：");
            }
            latitudeValue.setText(coordinateFormat.format(Math.abs(lat)) + "°");
        }

        Logger.d("CompassActivity", "位置更新 - 经度: " + lon + ", 纬度: " + lat + ", 地址: " + address);
    }
    /**
     * 显示定位不可用状态
     */
    private void showLocationUnavailable() {
        if (longitudeValue != null) {
            longitudeValue.setText("--");
        }
        if (latitudeValue != null) {
            latitudeValue.setText("--");
        }
    }

    /**
     * 显示定位错误状态
     */
    private void showLocationError() {
        if (longitudeValue != null) {
            longitudeValue.setText("--");
        }
        if (latitudeValue != null) {
            latitudeValue.setText("--");
        }
    }

    public final void registerSensors() {
        // Returns at once when initSensors found no sensor service or onDestroy has cleared it.
        if (sensorManager == null) return;

        // The flag stops a second registration when onStart runs while the listener is already
        // registered.
        if (!sensorsRegistered) {
            try {
                // 注册传感器监听器
                boolean accelRegistered = false;
                boolean magnetRegistered = false;
                boolean pressureRegistered = false;

                if (accelerometer != null) {
                    // SENSOR_DELAY_UI asks for a rate suited to screen updates. registerListener
                    // returns false when the sensor cannot be registered.
                    accelRegistered = sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
                }
                if (magneticField != null) {
                    magnetRegistered = sensorManager.registerListener(this, magneticField, SensorManager.SENSOR_DELAY_UI);
                }
                // The barometer is optional and its result never affects sensorsRegistered.
                // Without one, pressure and altitude both show a fixed message instead of numbers.
                if (pressureSensor != null) {
                    pressureRegistered = sensorManager.registerListener(this, pressureSensor, SensorManager.SENSOR_DELAY_UI);
                } else {
                    // 没有气压传感器，显示不可用
                    if (pressureValue != null) {
                        pressureValue.setText("无气压传感器");
                    }
                    if (altitudeValue != null) {
                        altitudeValue.setText("无气压传感器");
                    }
                }

                // sensorsRegistered becomes true only when both orientation sensors registered.
                // Otherwise it stays false, and the next onStart tries again.
                if (accelRegistered && magnetRegistered) {
                    sensorsRegistered = true;
                    Log.i("CompassActivity", "Sensors registered: accel=" + accelRegistered
                            + ", magnet=" + magnetRegistered
                            + ", pressure=" + pressureRegistered);
                } else {
                    Log.e("CompassActivity", "Failed to register required sensors: accel=" + accelRegistered
                            + ", magnet=" + magnetRegistered);
                    if (!accelRegistered || !magnetRegistered) {
                        toast("传感器注册失败，请重启应用");
                    }
                }
            } catch (Exception e) {
                Log.e("CompassActivity", "传感器注册异常: " + e.getMessage(), e);
                toast("传感器异常: " + e.getMessage());
                sensorsRegistered = false;
            }
        }
    }

    public final void unregisterSensors() {
        if (sensorManager == null) return;

        if (sensorsRegistered) {
            try {
                // Removing this listener from every sensor also covers the barometer.
                sensorManager.unregisterListener(this);
                sensorsRegistered = false;
                // 清空传感器数据
                accelValues = null;
                magneticValues = null;
                dialNeedsInit = true;
                orientationReceived = false;
                Log.i("CompassActivity", "Sensors unregistered");
            } catch (Exception e) {
                Log.e("CompassActivity", "注销传感器监听器异常: " + e.getMessage());
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the sensors and the location
        // updates off while the screen is not visible.
        registerSensors();
        // locationStarted alone is not enough. On the first start onCreate has already begun
        // updates and locationStopped is still false, which prevents a second request.
        if (locationStarted && locationStopped) {
            startLocation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        unregisterSensors();
        locationStopped = true;
        try {
            // A failure while removing updates is logged and does not interrupt the stop.
            LocationHelper.removeLocationUpdates();
        } catch (Exception e) {
            Log.e("CompassActivity", "注销定位监听器异常: " + e.getMessage());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // When onStop has already unregistered, the sensorsRegistered check turns this into a
        // no-op. The location removal is simply repeated.
        unregisterSensors();

        // 注销定位
        try {
            LocationHelper.removeLocationUpdates();
        } catch (Exception e) {
            Log.e("CompassActivity", "注销定位监听器异常: " + e.getMessage());
        }

        // With the manager null, later registerSensors and unregisterSensors calls return at once,
        // and updateDial checks dialView for null.
        sensorManager = null;
        accelValues = null;
        magneticValues = null;
        dialView = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Rotation math needs three axes; a barometer sends one value.
        if (event == null || event.values == null
                || event.values.length < (event.sensor.getType() == Sensor.TYPE_PRESSURE ? 1 : 3)) return;

        // Each array is reused and reallocated only when an event's length differs from the stored
        // one, so the copy never overruns.
        int sensorType = event.sensor.getType();
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            if (accelValues == null || accelValues.length != event.values.length) {
                accelValues = new float[event.values.length];
            }
            System.arraycopy(event.values, 0, accelValues, 0, event.values.length);
        } else if (sensorType == Sensor.TYPE_MAGNETIC_FIELD) {
            if (magneticValues == null || magneticValues.length != event.values.length) {
                magneticValues = new float[event.values.length];
            }
            System.arraycopy(event.values, 0, magneticValues, 0, event.values.length);
        } else if (sensorType == Sensor.TYPE_PRESSURE) {
            // Pressure returns early, so a barometer event never triggers an orientation
            // recomputation.
            updatePressure(event.values[0]);
            return;
        }

        // An event from either orientation sensor recomputes the azimuth with the newest stored
        // reading of the other, once both have arrived at least once.
        if (accelValues != null && magneticValues != null) {
            updateOrientation();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        if (sensor == null) return;
        String sensorName = sensor.getName();
        // Only UNRELIABLE shows the warning and only HIGH hides it. LOW only logs, and other
        // levels leave the warning as it is. One listener serves every sensor, so a HIGH report
        // from any of them, the barometer included, hides a warning raised by another.
        if (accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
            Log.w("CompassActivity", "传感器数据不可靠: " + sensorName);
            if (warningView != null && sensorWarningText != null) {
                runOnUiThread(() -> showSensorWarning());
            }
        } else if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_LOW) {
            Log.w("CompassActivity", "传感器精度较低: " + sensorName);
        } else if (accuracy == SensorManager.SENSOR_STATUS_ACCURACY_HIGH) {
            if (warningView != null) {
                runOnUiThread(() -> hideWarning());
            }
        }
    }

    public final void updateOrientation() {
        try {
            // 获取旋转矩阵
            boolean success = SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magneticValues);
            if (!success) {
                Log.w("CompassActivity", "getRotationMatrix failed");
                return;
            }

            // 获取方向角度（方位角、俯仰角、翻滚角）
            SensorManager.getOrientation(rotationMatrix, orientationAngles);

            // 计算方位角（北方为0度）
            float azimuth = (float) Math.toDegrees(orientationAngles[0]);

            if (!orientationReceived) {
                orientationReceived = true;
                Log.i("CompassActivity", "First valid orientation data received");
            }

            // getOrientation gives the azimuth in radians from -π to π, so this value runs from
            // -180 to 180 degrees and both consumers normalize it. For example, -90 becomes 270,
            // which reads as due west.
            updateDial(azimuth);
            updateDirectionText(azimuth);
        } catch (Exception e) {
            Log.e("CompassActivity", "计算方向异常: " + e.getMessage());
        }
    }

    public final void updateDial(float azimuth) {
        if (dialView == null) return;
        try {
            float normalizedAzimuth = normalizeAngle(azimuth);
            // The first call after registration clears dialNeedsInit.
            if (dialNeedsInit) {
                dialView.setDegree(normalizedAzimuth);
                dialNeedsInit = false;
            } else {
                dialView.setDegree(normalizedAzimuth);
            }
        } catch (Exception e) {
            Log.e("CompassActivity", "更新指南针表盘异常: " + e.getMessage());
        }
    }

    public final void updateDirectionText(float azimuth) {
        if (directionText == null || degreeText == null) return;
        try {
            float normalizedAzimuth = normalizeAngle(azimuth);
            String directionName = getDirectionName(normalizedAzimuth);

            directionText.setText(directionName);
            // The name comes from the unrounded angle while the label is rounded, so 359.96 is
            // named due north and shows "360°".
            degreeText.setText(degreeFormat.format(normalizedAzimuth) + "°"); // 添加度数显示
        } catch (Exception e) {
            Log.e("CompassActivity", "更新方向显示异常: " + e.getMessage());
        }
    }

    public final void updatePressure(float pressure) {
        try {
            // 气压显示
            if (pressureValue != null) {
                pressureValue.setText(pressureFormat.format(pressure) + " hPa");
            }

            // 计算海拔高度
            float altitude = 44330 * (1 - (float)Math.pow(pressure / 1013.25, 0.1903));

            // Standard barometric formula with 1013.25 hPa as sea-level pressure: 1013.25 hPa
            // gives 0 m, and 900 hPa gives 44330 × (1 − 0.8882^0.1903) ≈ 988.6 m, shown as "988.6
            // m".
            if (altitudeValue != null) {
                altitudeValue.setText(altitudeFormat.format(altitude) + " m");
            }
        } catch (Exception e) {
            Log.e("CompassActivity", "更新气压数据异常: " + e.getMessage());
        }
    }

    public final float normalizeAngle(float angle) {
        // Java's % keeps the sign of the dividend, so -90 % 360 is -90 and the correction gives
        // 270, while 370 gives 10.
        float result = angle % 360;
        if (result < 0) result += 360;
        return result;
    }

    public final String getDirectionName(float azimuth) {
        // 按角度范围判断方向
        if (azimuth >= 355 || azimuth <= 5) return "正北";
        if (azimuth > 5 && azimuth < 85) return "东北";
        if (azimuth >= 85 && azimuth <= 95) return "正东";
        if (azimuth > 95 && azimuth < 175) return "东南";
        if (azimuth >= 175 && azimuth <= 185) return "正南";
        if (azimuth > 185 && azimuth < 265) return "西南";
        if (azimuth >= 265 && azimuth <= 275) return "正西";
        if (azimuth > 275 && azimuth < 355) return "西北";
        // Reached only for NaN, which fails every comparison, and shows an empty direction.
        return "";
    }

    private void hideWarning() {
        if (warningView != null) {
            warningView.setVisibility(View.GONE);
        }
    }

    private void showSensorWarning() {
        if (warningView != null && sensorWarningText != null) {
            warningView.setVisibility(View.VISIBLE);
            // This message replaces any text initSensors set for missing sensors. hideWarning
            // later hides the view without restoring that text.
            sensorWarningText.setText("传感器数据不可靠，请远离磁场干扰");
        }
    }
}
