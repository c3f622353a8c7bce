/*
 * Turns accelerometer readings into two tilt angles and shows whether the device is within a set
 * tolerance of vertical. Sensor events reach PlumbBobSensorListener, which keeps at most one
 * sample per 100 ms, smooths it into filteredValues with applyLowPassFilter, derives angleX and
 * angleZ, adds the stored offsets and passes the results to updateLevelStatus and the
 * PlumbBobView. The offsets and the threshold are loaded from CacheStore on create, changed live
 * in a calibration dialog, and written back when that dialog is confirmed. The listener is
 * registered in onResume and unregistered in onPause and onDestroy, with sensorRegistered keeping
 * the two in step.
 */
package com.velrarix.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.orhanobut.logger.Logger;
import com.velrarix.R;
import com.velrarix.view.PlumbBobView;

import util.CacheStore;

import java.util.Locale;

/**
 * 电子铅锤界面
 * 使用加速度传感器，实现倾斜状态的可视化检测
 */
public class PlumbBobActivity extends BaseAppCompatActivity {

    /**
     * Set by initSensors; if the service is missing it stays null, and onResume then skips
     * registration.
     */
    public SensorManager sensorManager;
    /**
     * Default accelerometer, or null on devices without one; onResume checks it before
     * registering.
     */
    public Sensor accelerometer;
    public PlumbBobView plumbBobView;
    /**
     * Created in initView, which runs before onResume, so it exists when registration is
     * attempted; cleared in onDestroy.
     */
    public PlumbBobSensorListener sensorListener;
    /**
     * Looked up in initView; every method that writes to these views checks them for null first.
     */
    public TextView angleXText, angleZText, statusText, thresholdText;
    public ImageView helpIcon;
    public Button calibrateButton;
    public Toolbar toolbar;

    /**
     * Smoothed x, y, z readings kept between events and updated in place by applyLowPassFilter;
     * they start at zero, so early angles come from a partly filled filter.
     */
    public final float[] filteredValues = new float[3];
    /**
     * Time of the last accepted sample for the 100 ms throttle; because it starts at field
     * initialisation, events arriving within 100 ms of that moment are dropped as well.
     */
    public long lastSampleTime = System.currentTimeMillis();
    /**
     * True only between a successful registerListener call and the matching unregisterListener
     * call, so unregistering is attempted only when a registration is recorded.
     */
    public boolean sensorRegistered = false;
    /**
     * Set on the first accepted sample and used only to log that moment once.
     */
    public boolean firstDataReceived = false;

    // 校准数据
    public float offsetX = 0f;
    /**
     * Degrees added to the raw angles before display and the level check; for a raw angleX of
     * -1.30, an offsetX of 1.30 gives 0.00. Unlike threshold, the offsets have no bounds.
     */
    public float offsetZ = 0f;
    /**
     * Tolerance in degrees for the vertical check, kept between 0.5 and 10 both when loaded and by
     * the dialog buttons.
     */
    public float threshold = 2.0f;

    // 当前角度（不带偏移量）
    public float angleX = 0f;
    /**
     * Angles from the latest sample before offsets are added; the dialog reads them to show raw
     * value, offset and sum.
     */
    public float angleZ = 0f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = "电子铅锤";
        setContentView(R.layout.activity_main_plumb_bob);
        // Calibration is loaded before initView so updateThresholdText shows the stored threshold,
        // and initView runs before initSensors so the listener already exists when onResume
        // registers it.
        loadCalibration();
        initView();
        initSensors();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (sensorManager != null && accelerometer != null && sensorListener != null) {
            if (sensorRegistered) {
                // Drops any existing registration first, so repeated resumes never leave the
                // listener registered twice.
                unregisterSensorListener();
            }
            try {
                // SENSOR_DELAY_UI sets the delivery rate; onSensorChanged additionally discards
                // events closer than 100 ms together.
                boolean registered = sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
                if (registered) {
                    sensorRegistered = true;
                    Log.i("PlumbBobActivity", "Sensor listener registered");
                } else {
                    Log.e("PlumbBobActivity", "Failed to register sensor listener");
                    Toast.makeText(this, "传感器注册失败，请重启应用", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("PlumbBobActivity", "Error registering sensor: " + e.getMessage(), e);
                Toast.makeText(this, "传感器异常: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                // A throwing registration leaves the flag false, so the later unregister calls do
                // nothing.
                sensorRegistered = false;
            }
        } else {
            Log.e("PlumbBobActivity", "Sensors not available");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops sensor delivery while the activity is not in the foreground; onResume registers
        // again.
        unregisterSensorListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSensorListener();
        // Fields are cleared after unregistering; unregisterSensorListener checks them for null,
        // so any later call does nothing.
        sensorManager = null;
        accelerometer = null;
        sensorListener = null;
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * 初始化传感器
     */
    public final void initSensors() {
        // 获取传感器服务
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // finish() does not stop onCreate from returning normally; accelerometer stays null, so
        // onResume logs that sensors are unavailable instead of registering.
        if (sensorManager == null) {
            Toast.makeText(this, "设备不支持传感器功能，无法使用电子铅锤", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        // 使用加速度传感器
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Without an accelerometer there is no gravity vector to derive angles from, so the screen
        // closes with a message.
        if (accelerometer == null) {
            Toast.makeText(this, "设备不支持加速度传感器，无法使用电子铅锤", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        
        // 打印传感器信息
        Log.i("PlumbBobActivity", "Accelerometer: " + accelerometer.getName() + 
              ", Vendor: " + accelerometer.getVendor() + 
              ", Range: " + accelerometer.getMaximumRange());
    }

    /**
     * 初始化视图
     */
    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        plumbBobView = findViewById(R.id.plumb_bob_view);
        sensorListener = new PlumbBobSensorListener();
        
        angleXText = findViewById(R.id.tvAngleX);
        angleZText = findViewById(R.id.tvAngleZ);
        statusText = findViewById(R.id.tvStatus);
        thresholdText = findViewById(R.id.tvThreshold);
        helpIcon = findViewById(R.id.ivHelp);
        calibrateButton = findViewById(R.id.btnCalibrate);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.colorPrimary));

        // 设置阈值显示
        updateThresholdText();

        if (helpIcon != null) {
            helpIcon.setOnClickListener(v -> openHelp());
        }
        
        if (calibrateButton != null) {
            calibrateButton.setOnClickListener(v -> showCalibrationDialog());
        }
    }

    /**
     * 加载校准数据
     */
    public final void loadCalibration() {
        try {
            // Each key falls back to its default when absent; an exception resets all three values
            // together to the defaults.
            offsetX = CacheStore.getInstance().getFloat("plumb_bob_calibration_x", 0f);
            offsetZ = CacheStore.getInstance().getFloat("plumb_bob_calibration_z", 0f);
            threshold = CacheStore.getInstance().getFloat("plumb_bob_threshold", 2.0f);
            // 确保阈值在合理范围内 (0.5° - 10°)
            threshold = Math.max(0.5f, Math.min(10.0f, threshold));
            Logger.d("PlumbBobActivity", "加载校准数据 - offsetX: " + offsetX + ", offsetZ: " + offsetZ + ", threshold: " + threshold);
        } catch (Exception e) {
            Log.e("PlumbBobActivity", "加载校准数据失败", e);
            offsetX = 0f;
            offsetZ = 0f;
            threshold = 2.0f;
        }
    }
    
    /**
     * 保存校准数据
     */
    public final void saveCalibration() {
        try {
            // Called only from confirmCalibration; a failure is logged and the in-memory values
            // stay in use for this screen.
            CacheStore.getInstance().putFloat("plumb_bob_calibration_x", offsetX);
            CacheStore.getInstance().putFloat("plumb_bob_calibration_z", offsetZ);
            CacheStore.getInstance().putFloat("plumb_bob_threshold", threshold);
            Logger.d("PlumbBobActivity", "保存校准数据 - offsetX: " + offsetX + ", offsetZ: " + offsetZ + ", threshold: " + threshold);
        } catch (Exception e) {
            Log.e("PlumbBobActivity", "保存校准数据失败", e);
        }
    }
    
    /**
     * 更新阈值显示
     */
    public final void updateThresholdText() {
        if (thresholdText != null) {
            // Two decimals with a degree sign, so the default 2.0 shows as 2.00°.
            thresholdText.setText(String.format(Locale.CHINA, "垂直阈值: %.2f°", threshold));
        }
    }
    
    /**
     * 显示校准对话框
     */
    public final void showCalibrationDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_plumb_bob_calibration, null);
        builder.setView(dialogView);
        // Saving happens only through the confirm button; closing the dialog any other way keeps
        // the changed values in memory for this screen without writing them to CacheStore.
        builder.setCancelable(true);
        
        AlertDialog dialog = builder.create();
        
        // 获取对话框中的控件
        TextView dialogTvAngleX = dialogView.findViewById(R.id.dialogTvAngleX);
        TextView dialogTvAngleZ = dialogView.findViewById(R.id.dialogTvAngleZ);
        TextView dialogTvOffsetXSum = dialogView.findViewById(R.id.dialogTvOffsetXSum);
        TextView dialogTvOffsetZSum = dialogView.findViewById(R.id.dialogTvOffsetZSum);
        TextView dialogTvThreshold = dialogView.findViewById(R.id.dialogTvThreshold);
        Button dialogBtnIncreaseX = dialogView.findViewById(R.id.dialogBtnIncreaseX);
        Button dialogBtnDecreaseX = dialogView.findViewById(R.id.dialogBtnDecreaseX);
        Button dialogBtnIncreaseZ = dialogView.findViewById(R.id.dialogBtnIncreaseZ);
        Button dialogBtnDecreaseZ = dialogView.findViewById(R.id.dialogBtnDecreaseZ);
        Button dialogBtnIncreaseThreshold = dialogView.findViewById(R.id.dialogBtnIncreaseThreshold);
        Button dialogBtnDecreaseThreshold = dialogView.findViewById(R.id.dialogBtnDecreaseThreshold);
        Button dialogBtnReset = dialogView.findViewById(R.id.dialogBtnReset);
        Button dialogBtnConfirm = dialogView.findViewById(R.id.dialogBtnConfirm);
        
        // 初始化显示
        updateCalibrationTexts(dialogTvAngleX, dialogTvAngleZ, dialogTvOffsetXSum, dialogTvOffsetZSum, dialogTvThreshold);
        
        // 设置加号按钮监听器（长按快速调整）
        dialogBtnIncreaseX.setOnClickListener(v -> increaseOffsetX(dialogTvAngleX, dialogTvAngleZ, dialogTvOffsetXSum, dialogTvOffsetZSum, dialogTvThreshold, v));
        // Every handler gets the five dialog text views so each change redraws the whole dialog;
        // the raw angles shown are a snapshot that refreshes only on a button press, not on each
        // sample. Taps step an offset by 0.1°, long presses by 1°; the long-press handlers return
        // true, which consumes the press so the tap handler does not also run.
        dialogBtnDecreaseX.setOnClickListener(v -> decreaseOffsetX(dialogTvAngleX, dialogTvAngleZ, dialogTvOffsetXSum, dialogTvOffsetZSum, dialogTvThreshold, v));
        dialogBtnIncreaseX.setOnLongClickListener(v -> increaseOffsetXFast(dialogTvAngleX, dialogTvAngleZ, dialogTvOffsetXSum, dialogTvOffsetZSum, dialogTvThreshold, v));
        dialogBtnDecreaseX.setOnLongClickListener(v -> decreaseOffsetXFast(dialogTvAngleX, dialogTvAngleZ, dialogTvOffsetXSum, dialogTvOffsetZSum, dialogTvThreshold, v));
        
        dialogBtnIncreaseZ.setOnClickListener(v -> increaseOffsetZ(dialogTvAngleX, dialogTvAngleZ, dialogTvOffsetXSum, dialogTvOffsetZSum, dialogTvThreshold, v));
        dialogBtnDecreaseZ.setOnClickListener(v -> decreaseOffsetZ(dialogTvAngleX, dialogTvAngleZ, dialogTvOffsetXSum, dialogTvOffsetZSum, dialogTvThreshold, v));
        dialogBtnIncreaseZ.setOnLongClickListener(v -> increaseOffsetZFast(dialogTvAngleX, dialogTvAngleZ, dialogTvOffsetXSum, dialogTvOffsetZSum, dialogTvThreshold, v));
        dialogBtnDecreaseZ.setOnLongClickListener(v -> decreaseOffsetZFast(dialogTvAngleX, dialogTvAngleZ, dialogTvOffsetXSum, dialogTvOffsetZSum, dialogTvThreshold, v));
        
        dialogBtnIncreaseThreshold.setOnClickListener(v -> increaseThreshold(dialogTvAngleX, dialogTvAngleZ, dialogTvOffsetXSum, dialogTvOffsetZSum, dialogTvThreshold, v));
        dialogBtnDecreaseThreshold.setOnClickListener(v -> decreaseThreshold(dialogTvAngleX, dialogTvAngleZ, dialogTvOffsetXSum, dialogTvOffsetZSum, dialogTvThreshold, v));
        
        // 重置按钮
        dialogBtnReset.setOnClickListener(v -> resetCalibration(dialogTvAngleX, dialogTvAngleZ, dialogTvOffsetXSum, dialogTvOffsetZSum, dialogTvThreshold, v));
        
        // 确认按钮
        dialogBtnConfirm.setOnClickListener(v -> confirmCalibration(dialog, v));
        
        dialog.show();
    }
    
    /**
     * 更新校准对话框中的文本
     */
    public final void updateCalibrationTexts(TextView tvAngleX, TextView tvAngleZ, TextView tvOffsetXSum, TextView tvOffsetZSum, TextView tvThreshold) {
        // Each view is null-checked; the sum lines show raw angle plus offset, e.g. -1.30° + 1.30°
        // = 0.00°, which is the corrected value the listener displays.
        if (tvAngleX != null) {
            tvAngleX.setText(String.format(Locale.CHINA, "%.2f°", angleX));
        }
        if (tvAngleZ != null) {
            tvAngleZ.setText(String.format(Locale.CHINA, "%.2f°", angleZ));
        }
        if (tvOffsetXSum != null) {
            float sumX = angleX + offsetX;
            tvOffsetXSum.setText(String.format(Locale.CHINA, "%.2f° + %.2f° = %.2f°", angleX, offsetX, sumX));
        }
        if (tvOffsetZSum != null) {
            float sumZ = angleZ + offsetZ;
            tvOffsetZSum.setText(String.format(Locale.CHINA, "%.2f° + %.2f° = %.2f°", angleZ, offsetZ, sumZ));
        }
        if (tvThreshold != null) {
            tvThreshold.setText(String.format(Locale.CHINA, "垂直阈值: %.2f°", threshold));
        }
    }
    
    /**
     * 增加X轴偏移量
     */
    private void increaseOffsetX(TextView tvAngleX, TextView tvAngleZ, TextView tvOffsetXSum, TextView tvOffsetZSum, TextView tvThreshold, View view) {
        // The field changes at once, so the next accepted sample already uses the new offset even
        // before the dialog is confirmed.
        offsetX += 0.1f;
        updateCalibrationTexts(tvAngleX, tvAngleZ, tvOffsetXSum, tvOffsetZSum, tvThreshold);
    }
    
    /**
     * 减少X轴偏移量
     */
    private void decreaseOffsetX(TextView tvAngleX, TextView tvAngleZ, TextView tvOffsetXSum, TextView tvOffsetZSum, TextView tvThreshold, View view) {
        offsetX -= 0.1f;
        updateCalibrationTexts(tvAngleX, tvAngleZ, tvOffsetXSum, tvOffsetZSum, tvThreshold);
    }

    /**
     * 长按：X轴偏移量增加1°
     */
    private boolean increaseOffsetXFast(TextView tvAngleX, TextView tvAngleZ, TextView tvOffsetXSum, TextView tvOffsetZSum, TextView tvThreshold, View view) {
        offsetX += 1.0f;
        updateCalibrationTexts(tvAngleX, tvAngleZ, tvOffsetXSum, tvOffsetZSum, tvThreshold);
        return true;
    }

    /**
     * 长按：X轴偏移量减少1°
     */
    private boolean decreaseOffsetXFast(TextView tvAngleX, TextView tvAngleZ, TextView tvOffsetXSum, TextView tvOffsetZSum, TextView tvThreshold, View view) {
        offsetX -= 1.0f;
        updateCalibrationTexts(tvAngleX, tvAngleZ, tvOffsetXSum, tvOffsetZSum, tvThreshold);
        return true;
    }
    
    /**
     * 增加Z轴偏移量
     */
    private void increaseOffsetZ(TextView tvAngleX, TextView tvAngleZ, TextView tvOffsetXSum, TextView tvOffsetZSum, TextView tvThreshold, View view) {
        offsetZ += 0.1f;
        updateCalibrationTexts(tvAngleX, tvAngleZ, tvOffsetXSum, tvOffsetZSum, tvThreshold);
    }
    
    /**
     * 减少Z轴偏移量
     */
    private void decreaseOffsetZ(TextView tvAngleX, TextView tvAngleZ, TextView tvOffsetXSum, TextView tvOffsetZSum, TextView tvThreshold, View view) {
        offsetZ -= 0.1f;
        updateCalibrationTexts(tvAngleX, tvAngleZ, tvOffsetXSum, tvOffsetZSum, tvThreshold);
    }

    /**
     * 长按：Z轴偏移量增加1°
     */
    private boolean increaseOffsetZFast(TextView tvAngleX, TextView tvAngleZ, TextView tvOffsetXSum, TextView tvOffsetZSum, TextView tvThreshold, View view) {
        offsetZ += 1.0f;
        updateCalibrationTexts(tvAngleX, tvAngleZ, tvOffsetXSum, tvOffsetZSum, tvThreshold);
        return true;
    }

    /**
     * 长按：Z轴偏移量减少1°
     */
    private boolean decreaseOffsetZFast(TextView tvAngleX, TextView tvAngleZ, TextView tvOffsetXSum, TextView tvOffsetZSum, TextView tvThreshold, View view) {
        offsetZ -= 1.0f;
        updateCalibrationTexts(tvAngleX, tvAngleZ, tvOffsetXSum, tvOffsetZSum, tvThreshold);
        return true;
    }
    
    /**
     * 增加阈值
     */
    private void increaseThreshold(TextView tvAngleX, TextView tvAngleZ, TextView tvOffsetXSum, TextView tvOffsetZSum, TextView tvThreshold, View view) {
        // Clamped at 10, so from 9.95 one tap gives 10.0; the main threshold label outside the
        // dialog is refreshed as well.
        threshold = Math.min(10.0f, threshold + 0.1f);
        updateCalibrationTexts(tvAngleX, tvAngleZ, tvOffsetXSum, tvOffsetZSum, tvThreshold);
        updateThresholdText();
    }
    
    /**
     * 减少阈值
     */
    private void decreaseThreshold(TextView tvAngleX, TextView tvAngleZ, TextView tvOffsetXSum, TextView tvOffsetZSum, TextView tvThreshold, View view) {
        // Floored at 0.5, matching the range loadCalibration enforces.
        threshold = Math.max(0.5f, threshold - 0.1f);
        updateCalibrationTexts(tvAngleX, tvAngleZ, tvOffsetXSum, tvOffsetZSum, tvThreshold);
        updateThresholdText();
    }
    
    /**
     * 重置校准
     */
    private void resetCalibration(TextView tvAngleX, TextView tvAngleZ, TextView tvOffsetXSum, TextView tvOffsetZSum, TextView tvThreshold, View view) {
        // Same defaults that loadCalibration falls back on; nothing is written until confirm.
        offsetX = 0f;
        offsetZ = 0f;
        threshold = 2.0f;
        updateCalibrationTexts(tvAngleX, tvAngleZ, tvOffsetXSum, tvOffsetZSum, tvThreshold);
        updateThresholdText();
    }
    
    /**
     * 确认校准
     */
    private void confirmCalibration(AlertDialog dialog, View view) {
        // The dialog closes before saving, and the toast is shown even when saveCalibration only
        // logs a failure.
        dialog.dismiss();
        // 保存校准数据
        saveCalibration();
        Toast.makeText(this, "校准完成", Toast.LENGTH_SHORT).show();
    }

    /**
     * 低通滤波，降低瞬时抖动，输出更平滑的角度。
     */
    public final void applyLowPassFilter(float[] source, float[] target) {
        // Each accepted sample moves the filtered value 8% of the way toward the raw reading. The
        // filter starts from zero, so readings ramp up. At the throttled rate of about 10 samples
        // per second, most of a step change shows up after a couple of seconds.
        final float alpha = 0.08f;
        // Worked example: with a target of 0 and a steady reading of 9.8, the first update gives
        // 0.784 and the second about 1.505.
        for (int i = 0; i < 3; i++) {
            target[i] = target[i] + alpha * (source[i] - target[i]);
        }
    }

    /**
     * 传感器监听器
     */
    public class PlumbBobSensorListener implements SensorEventListener {
        @Override
        public void onSensorChanged(SensorEvent event) {
            // Events without values are ignored and do not advance the throttle timestamp.
            if (event == null || event.values == null) {
                return;
            }
            
            // Events of any other type are ignored, so only accelerometer data reaches the filter.
            int sensorType = event.sensor.getType();
            
            // 只处理加速度传感器
            if (sensorType == Sensor.TYPE_ACCELEROMETER) {
                // applyLowPassFilter reads indexes 0 to 2, so shorter arrays are skipped.
                if (event.values.length < 3) {
                    return;
                }
                
                long now = System.currentTimeMillis();
                long minDelayMs = 100L;
                // Dropped events never reach the filter, so its 0.08 step is applied about ten
                // times a second regardless of how often the system delivers events.
                if (now - lastSampleTime < minDelayMs) {
                    return;
                }
                
                applyLowPassFilter(event.values, filteredValues);
                // The timestamp is set before the magnitude check below, so a sample rejected
                // there still counts toward the throttle.
                lastSampleTime = now;

                try {
                    if (!firstDataReceived) {
                        firstDataReceived = true;
                        Log.i("PlumbBobActivity", "First valid data received");
                    }

                    // 使用加速度传感器计算角度：通过重力方向计算倾斜角度
                    float x = filteredValues[0];
                    float y = filteredValues[1];
                    float z = filteredValues[2];
                    
                    // 计算总加速度（重力加速度大小约为9.8m/s²）
                    float totalAcceleration = (float) Math.sqrt(x * x + y * y + z * z);
                    // Below 0.1 the vector gives no usable direction and the division that follows
                    // would blow up the components.
                    if (totalAcceleration < 0.1f) {
                        // 如果加速度太小，可能是传感器异常，跳过这次采样
                        return;
                    }
                    
                    // 归一化加速度向量
                    float normX = x / totalAcceleration;
                    float normY = y / totalAcceleration;
                    float normZ = z / totalAcceleration;
                    
                    // 计算绕X轴的倾角（俯仰角）
                    // 当Y轴垂直于地面时，倾角为0
                    // 当Y轴倾斜时，计算偏离角度
                    // pitch: 绕X轴旋转的角度
                    double pitch = Math.atan2(normX, Math.abs(normY));
                    // atan2 is taken against |y|, so the result is the same whether y points up or
                    // down. Example: filtered x = 1, y = 9.8 gives atan2(1, 9.8) ≈ 5.83°, stored
                    // as angleX ≈ -5.83° after the sign flip.
                    angleX = -(float) Math.toDegrees(pitch);
                    
                    // 计算绕Z轴的倾角（横滚角是roll，但这里用于左右倾斜）
                    // roll: 绕Z轴旋转的角度
                    double roll = Math.atan2(normZ, Math.abs(normY));
                    // Same method for z: z = -0.5, y = 9.8 gives about -2.92°, stored as angleZ ≈
                    // 2.92°.
                    angleZ = -(float) Math.toDegrees(roll);
                    
                    // 应用偏移量进行校准（只应用一次）
                    float correctedAngleX = angleX + offsetX;
                    // Absolute values go to updateLevelStatus, so the labels show only magnitude,
                    // while the view below receives the signed corrected angles.
                    float correctedAngleZ = angleZ + offsetZ;
                    
                    // 更新垂直状态
                    updateLevelStatus(Math.abs(correctedAngleX), Math.abs(correctedAngleZ));
                    
                    // 更新View，使用带偏移量校正的倾斜角度
                    if (plumbBobView != null) {
                        // invalidate schedules a redraw so the new angles are drawn.
                        plumbBobView.setAngles(correctedAngleX, correctedAngleZ);
                        // 重绘View
                        plumbBobView.invalidate();
                    }
                } catch (Exception e) {
                    Log.e("PlumbBobActivity", "计算角度失败: " + e.getMessage());
                }
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                // Only the unreliable status triggers the warning; other accuracy changes are
                // ignored.
                if (accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
                    Log.w("PlumbBobActivity", "Sensor unreliable");
                    // runOnUiThread makes the toast run on the main thread whichever thread
                    // delivers the callback.
                    runOnUiThread(() -> Toast.makeText(PlumbBobActivity.this, "⚠ 传感器不可靠，请校准后重试", Toast.LENGTH_LONG).show());
                }
            }
        }
    }
    
    /**
     * 更新垂直状态（使用校准后的值和阈值）
     */
    public final void updateLevelStatus(float correctedAngleX, float correctedAngleZ) {
        // 更新角度显示
        if (angleXText != null) {
            angleXText.setText(String.format(Locale.CHINA, "%.2f", correctedAngleX));
        }
        if (angleZText != null) {
            angleZText.setText(String.format(Locale.CHINA, "%.2f", correctedAngleZ));
        }
        
        // 使用阈值判断是否垂直
        boolean isLevel = correctedAngleX < threshold && correctedAngleZ < threshold;

        // The check above needs both axes strictly below threshold: with threshold 2.0, angles
        // 1.50 and 2.00 report not vertical, while 1.50 and 1.99 report vertical.
        if (statusText != null) {
            if (isLevel) {
                statusText.setText("✓ 已垂直");
                statusText.setTextColor(ContextCompat.getColor(this, android.R.color.holo_green_light));
            } else {
                statusText.setText("未垂直");
                statusText.setTextColor(ContextCompat.getColor(this, android.R.color.holo_orange_light));
            }
        }
    }
    
    /**
     * 打开帮助页面
     */
    public final void openHelp() {
        // The help page address and title reach WebViewActivity through the url and title extras.
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("url", "http://help.example/knowledge/knowledge/mobileView/2050056010479181824");
        intent.putExtra("title", "使用帮助");
        startActivity(intent);
    }

    /**
     * 注销传感器监听器
     */
    public final void unregisterSensorListener() {
        // Does nothing unless a registration is recorded, so onResume, onPause and onDestroy can
        // each call it without tracking state themselves.
        if (sensorManager != null && sensorListener != null) {
            if (sensorRegistered) {
                try {
                    sensorManager.unregisterListener(sensorListener);
                    // The flag is cleared only after the call returns; if unregisterListener
                    // throws, it stays true.
                    sensorRegistered = false;
                    Log.i("PlumbBobActivity", "Sensor listener unregistered");
                } catch (Exception e) {
                    Log.e("PlumbBobActivity", "Error unregistering sensor: " + e.getMessage());
                }
            }
        }
    }

}
