/*
 * Runs a spirit level from the accelerometer. The inner listener drops readings that arrive within
 * 100 ms of the last accepted one and smooths the rest exponentially. It turns them into two tilt
 * angles, adds the user's calibration offsets, and shows the result as text, a level or not-level
 * status and a custom bubble view. The offsets and the level threshold are read from
 * PreferenceStore in onCreate before the views are built, edited in a dialog, and written back
 * only when that dialog is confirmed. The listener is registered in onResume and removed in
 * onPause and onDestroy, and listenerRegistered records whether removal is still needed.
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
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.orhanobut.logger.Logger;
import com.velrarix.R;
import com.velrarix.view.SpiritLevelView;

import storage.PreferenceStore;

import java.util.Locale;

/**
 * 水平仪Activity
 * 
 * 功能特性：
 * - 使用加速度传感器实时测量手机倾角
 * - 显示 X轴、Y轴 倾角度数，以及修正后的倾角
 * - 仅当 X轴 和 Y轴 的修正后倾角都小于阈值时，认为手机已完全水平
 * - 支持校准功能，用于修正传感器偏移
 * - 采用指数平滑（低通滤波）对传感器数据进行平滑处理，减少抖动
 */
public class SpiritLevelActivity extends BaseAppCompatActivity {

    // 传感器平滑处理的权重因子（值越小越平滑，但响应越慢）
    public final float smoothingFactor = 0.08f;
    
    // 传感器数据缓冲区（未使用）
    public final float[] buffer = new float[3];

    // 平滑后的加速度值数组
    public final float[] smoothedValues = new float[3];
    
    // 上次传感器采样时间戳
    public long lastSampleTime = System.currentTimeMillis();
    
    // 最小采样间隔(毫秒)
    public final int minSampleIntervalMs = 100;
    
    // 传感器管理器
    public SensorManager sensorManager;
    
    // 加速度传感器
    public Sensor accelerometer;
    
    // 工具栏
    public Toolbar toolbar;
    
    // 传感器是否可用
    public boolean sensorAvailable = false;
    
    // 传感器监听器是否已注册
    public boolean listenerRegistered = false;
    
    // 是否已开始接收数据
    public boolean firstDataReceived = false;
    
    // X轴校准偏移量
    public float calibrationOffsetX = 0f;
    
    // Y轴校准偏移量
    public float calibrationOffsetY = 0f;
    
    // 当前倾斜阈值（度）
    public float threshold = 0.5f;
    
    // 当前X轴倾角（度）
    public float tiltAngleX = 0f;
    
    // 当前Y轴倾角（度）
    public float tiltAngleY = 0f;

    // UI组件
    public TextView tiltXText;
    public TextView tiltYText;
    public TextView statusText;
    public TextView thresholdText;
    public Button calibrateButton;
    public ImageView helpImage;
    
    // 水平仪自定义View
    public SpiritLevelView levelView;
    
    // 传感器监听器
    public SensorListener sensorListener;

    @Override
    public void initView() {
        // Called from onCreate after setContentView, so these lookups find views in R.layout.main;
        // any of them may be null and later code checks for that.
        toolbar = findViewById(R.id.toolbar);
        levelView = findViewById(R.id.levelView);
        // The listener is created here, so onResume can register it only after initView has run.
        sensorListener = new SensorListener();
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // title is set in onCreate before initView runs; reversing that order would show the
            // old value.
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        
        // 设置状态栏颜色
        Window window = getWindow();
        window.setStatusBarColor(ContextCompat.getColor(this, R.color.colorStatusBar));
        
        // 初始化布局组件
        tiltXText = findViewById(R.id.tiltX);
        tiltYText = findViewById(R.id.tiltY);
        statusText = findViewById(R.id.statusText);
        thresholdText = findViewById(R.id.thresholdText);
        calibrateButton = findViewById(R.id.calibrateButton);
        helpImage = findViewById(R.id.helpImage);
        
        // 初始化水平阈值显示
        updateThresholdLabel();
        
        // 校准按钮 - 打开校准对话框
        if (calibrateButton != null) {
            calibrateButton.setOnClickListener(v -> showCalibrationDialog());
        }
        
        // 帮助按钮 - 打开使用帮助页面
        if (helpImage != null) {
            helpImage.setOnClickListener(v -> openHelp());
        }
    }

    /**
     * 显示校准对话框
     */
    public final void showCalibrationDialog() {
        // 创建对话框构建器
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogStyle);
        // The dialog is rebuilt on every call, and each button lambda captures these locals and
        // writes the activity fields directly.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_spirit_level_calibration, null);
        builder.setView(dialogView);
        // Cancelling the dialog keeps any edited offsets and threshold in memory for this session,
        // but they are not saved; the next onCreate reloads the last confirmed values.
        builder.setCancelable(true);
        AlertDialog dialog = builder.create();
        
        // 初始化对话框中的组件
        TextView dialogTiltX = dialogView.findViewById(R.id.dialogTiltX);
        TextView dialogTiltY = dialogView.findViewById(R.id.dialogTiltY);
        TextView dialogOffsetX = dialogView.findViewById(R.id.dialogOffsetX);
        TextView dialogOffsetY = dialogView.findViewById(R.id.dialogOffsetY);
        TextView dialogSensitivity = dialogView.findViewById(R.id.dialogSensitivity);
        
        Button offsetXPlus = dialogView.findViewById(R.id.offsetXPlus);
        Button offsetXMinus = dialogView.findViewById(R.id.offsetXMinus);
        Button offsetYPlus = dialogView.findViewById(R.id.offsetYPlus);
        Button offsetYMinus = dialogView.findViewById(R.id.offsetYMinus);
        Button sensitivityPlus = dialogView.findViewById(R.id.sensitivityPlus);
        Button sensitivityMinus = dialogView.findViewById(R.id.sensitivityMinus);
        Button resetCalibration = dialogView.findViewById(R.id.resetCalibration);
        Button confirmCalibration = dialogView.findViewById(R.id.confirmCalibration);
        
        // 更新当前数据显示
        updateReadouts(dialogTiltX, dialogTiltY, dialogOffsetX, dialogOffsetY, dialogSensitivity);
        
        // 偏移量增加按钮
        offsetXPlus.setOnClickListener(v -> {
            // A tap changes the offset by 0.1° and a long press by 1.0°. Offsets have no bound,
            // while the threshold below is clamped.
            calibrationOffsetX += 0.1f;
            updateReadouts(dialogTiltX, dialogTiltY, dialogOffsetX, dialogOffsetY, dialogSensitivity);
        });
        
        // 偏移量减少按钮
        offsetXMinus.setOnClickListener(v -> {
            calibrationOffsetX -= 0.1f;
            updateReadouts(dialogTiltX, dialogTiltY, dialogOffsetX, dialogOffsetY, dialogSensitivity);
        });
        
        // 长按调整更多偏移量
        offsetXPlus.setOnLongClickListener(v -> {
            calibrationOffsetX += 1.0f;
            updateReadouts(dialogTiltX, dialogTiltY, dialogOffsetX, dialogOffsetY, dialogSensitivity);
            // Returning true consumes the long press, so the click handler for the same button
            // does not also fire and add 0.1° more.
            return true;
        });
        
        offsetXMinus.setOnLongClickListener(v -> {
            calibrationOffsetX -= 1.0f;
            updateReadouts(dialogTiltX, dialogTiltY, dialogOffsetX, dialogOffsetY, dialogSensitivity);
            return true;
        });
        
        offsetYPlus.setOnClickListener(v -> {
            calibrationOffsetY += 0.1f;
            updateReadouts(dialogTiltX, dialogTiltY, dialogOffsetX, dialogOffsetY, dialogSensitivity);
        });
        
        offsetYMinus.setOnClickListener(v -> {
            calibrationOffsetY -= 0.1f;
            updateReadouts(dialogTiltX, dialogTiltY, dialogOffsetX, dialogOffsetY, dialogSensitivity);
        });
        
        offsetYPlus.setOnLongClickListener(v -> {
            calibrationOffsetY += 1.0f;
            updateReadouts(dialogTiltX, dialogTiltY, dialogOffsetX, dialogOffsetY, dialogSensitivity);
            return true;
        });
        
        offsetYMinus.setOnLongClickListener(v -> {
            calibrationOffsetY -= 1.0f;
            updateReadouts(dialogTiltX, dialogTiltY, dialogOffsetX, dialogOffsetY, dialogSensitivity);
            return true;
        });
        
        // 阈值调整按钮
        sensitivityPlus.setOnClickListener(v -> {
            // Clamped to the same 0.1–5.0° range as loadCalibration. For example, 4.95 + 0.1 =
            // 5.05 becomes 5.0.
            threshold = Math.min(5.0f, threshold + 0.1f);
            updateReadouts(dialogTiltX, dialogTiltY, dialogOffsetX, dialogOffsetY, dialogSensitivity);
            // The main screen label is updated too, because threshold is shared with
            // updateLevelStatus.
            updateThresholdLabel();
        });
        
        sensitivityMinus.setOnClickListener(v -> {
            threshold = Math.max(0.1f, threshold - 0.1f);
            updateReadouts(dialogTiltX, dialogTiltY, dialogOffsetX, dialogOffsetY, dialogSensitivity);
            updateThresholdLabel();
        });
        
        // 重置校准按钮
        resetCalibration.setOnClickListener(v -> {
            // Restores the same defaults loadCalibration falls back to; nothing is persisted until
            // confirm is pressed.
            calibrationOffsetX = 0f;
            calibrationOffsetY = 0f;
            threshold = 0.5f;
            updateReadouts(dialogTiltX, dialogTiltY, dialogOffsetX, dialogOffsetY, dialogSensitivity);
            updateThresholdLabel();
        });
        
        // 确认按钮
        confirmCalibration.setOnClickListener(v -> {
            dialog.dismiss();
            // Saving happens after dismiss, and writes whatever the three fields hold at that
            // moment, including any earlier edits.
            saveCalibration();
            Toast.makeText(this, "校准完成", Toast.LENGTH_SHORT).show();
        });
        
        dialog.show();
    }
    
    /**
     * 更新对话框中的读数
     */
    public final void updateReadouts(TextView dialogTiltX, TextView dialogTiltY, 
                                TextView dialogOffsetX, TextView dialogOffsetY, 
                                TextView dialogSensitivity) {
        // Each TextView is optional, so a layout without one of these ids skips that readout
        // instead of throwing.
        if (dialogTiltX != null) {
            dialogTiltX.setText(String.format(Locale.CHINA, "%.2f°", tiltAngleX));
        }
        if (dialogTiltY != null) {
            dialogTiltY.setText(String.format(Locale.CHINA, "%.2f°", tiltAngleY));
        }
        if (dialogOffsetX != null) {
            // This sum is the same corrected angle the listener compares against the threshold,
            // before the absolute value is taken. For example, 0.30° + (-0.50°) = -0.20°.
            float modifiedX = tiltAngleX + calibrationOffsetX;
            dialogOffsetX.setText(String.format(Locale.CHINA, "%.2f° + %.2f° = %.2f°", tiltAngleX, calibrationOffsetX, modifiedX));
        }
        if (dialogOffsetY != null) {
            float modifiedY = tiltAngleY + calibrationOffsetY;
            dialogOffsetY.setText(String.format(Locale.CHINA, "%.2f° + %.2f° = %.2f°", tiltAngleY, calibrationOffsetY, modifiedY));
        }
        if (dialogSensitivity != null) {
            dialogSensitivity.setText(String.format(Locale.CHINA, "水平阈值: %.2f°", threshold));
        }
    }
    
    /**
     * 打开使用帮助页面
     */
    public final void openHelp() {
        // 打开指定URL的WebView
        Intent intent = new Intent(this, WebViewActivity.class);
        // The help page is opened in WebViewActivity, with the address and title passed as the
        // "url" and "title" extras.
        intent.putExtra("url", "http://app.levelhelp.example/knowledge/knowledge/mobileView/2050590546916937728");
        intent.putExtra("title", "使用帮助");
        startActivity(intent);
    }

    /**
     * 加载已保存的校准数据
     */
    public final void loadCalibration() {
        try {
            calibrationOffsetX = PreferenceStore.getInstance().getFloat("spirit_level_calibration_x", 0f);
            calibrationOffsetY = PreferenceStore.getInstance().getFloat("spirit_level_calibration_y", 0f);
            // Keys here must match those in saveCalibration. Missing keys yield 0, 0 and 0.5. A
            // stored threshold outside 0.1–5.0 is clamped on the next line, so 7.0 becomes 5.0.
            threshold = PreferenceStore.getInstance().getFloat("spirit_level_threshold", 0.5f);
            // 确保阈值在合理范围内
            threshold = Math.max(0.1f, Math.min(5.0f, threshold));
            Logger.d("SpiritLevelActivity", "加载校准数据 - offsetX: " + calibrationOffsetX + ", offsetY: " + calibrationOffsetY + ", threshold: " + threshold);
        } catch (Exception e) {
            // On any failure all three values go back to defaults together, so the offsets and
            // threshold are never left partly loaded.
            Log.e("SpiritLevelActivity", "加载校准数据失败", e);
            calibrationOffsetX = 0f;
            calibrationOffsetY = 0f;
            threshold = 0.5f;
        }
    }
    
    /**
     * 保存校准数据
     */
    public final void saveCalibration() {
        try {
            // Errors are logged and swallowed, so the confirm Toast still appears even if a write
            // throws.
            PreferenceStore.getInstance().putFloat("spirit_level_calibration_x", calibrationOffsetX);
            PreferenceStore.getInstance().putFloat("spirit_level_calibration_y", calibrationOffsetY);
            PreferenceStore.getInstance().putFloat("spirit_level_threshold", threshold);
            Logger.d("SpiritLevelActivity", "保存校准数据 - offsetX: " + calibrationOffsetX + ", offsetY: " + calibrationOffsetY + ", threshold: " + threshold);
        } catch (Exception e) {
            Log.e("SpiritLevelActivity", "保存校准数据失败", e);
        }
    }
    
    /**
     * 更新阈值标签显示
     */
    public final void updateThresholdLabel() {
        if (thresholdText != null) {
            thresholdText.setText(String.format(Locale.CHINA, "水平阈值: %.2f°", threshold));
        }
    }
    
    /**
     * 更新水平状态显示
     * @param modifiedTiltX 倾角X绝对值
     * @param modifiedTiltY 倾角Y绝对值
     */
    public final void updateLevelStatus(float modifiedTiltX, float modifiedTiltY) {
        // Both arguments are already absolute values, so the text shows the size of the tilt
        // without its direction.
        if (tiltXText != null) {
            tiltXText.setText(String.format(Locale.CHINA, "%.2f°", modifiedTiltX));
        }
        if (tiltYText != null) {
            tiltYText.setText(String.format(Locale.CHINA, "%.2f°", modifiedTiltY));
        }
        
        // 判断是否水平
        boolean isLevel = (modifiedTiltX < threshold && modifiedTiltY < threshold);
        
        // The level test above uses strict less-than on both axes. With a 0.5° threshold, 0.49°
        // and 0.10° count as level, while 0.50° on either axis does not.
        if (statusText != null) {
            if (isLevel) {
                statusText.setText("✓ 已水平");
                statusText.setTextColor(ContextCompat.getColor(this, android.R.color.holo_green_light));
            } else {
                statusText.setText("未水平");
                statusText.setTextColor(ContextCompat.getColor(this, android.R.color.holo_orange_light));
            }
        }
    }
    
    /**
     * 初始化传感器
     */
    public final void initSensor() {
        // 获取传感器管理器
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        // finish() is called inside onCreate here, but initView has already run, so the views
        // exist until the activity closes.
        if (sensorManager == null) {
            Toast.makeText(this, "设备不支持传感器功能", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        
        // 获取加速度传感器
        accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Leaving sensorAvailable false makes onResume skip registration when no accelerometer
        // exists.
        if (accelerometer == null) {
            Toast.makeText(this, "设备不支持加速度传感器，无法使用水平仪", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        
        // 记录传感器信息，便于调试
        Log.i("SpiritLevelActivity", "Accelerometer: " + accelerometer.getName() + 
              ", Vendor: " + accelerometer.getVendor() + 
              ", Range: " + accelerometer.getMaximumRange());
        
        sensorAvailable = true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: title must be set before initView uses it, and loadCalibration must run
        // before initView shows the threshold.
        super.onCreate(savedInstanceState);
        title = "水平仪";
        setContentView(R.layout.main);
        
        // 加载校准数据
        loadCalibration();
        
        // 初始化视图
        initView();
        
        // 初始化传感器
        initSensor();
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // All three checks guard against initSensor having bailed out, or onDestroy having already
        // cleared the fields.
        if (sensorAvailable && sensorManager != null && accelerometer != null) {
            // Removing an existing registration first keeps the listener from being registered
            // twice.
            if (listenerRegistered) {
                unregisterSensorListener();
            }
            try {
                // SENSOR_DELAY_UI is only a rate hint; the listener still applies its own 100 ms
                // gate. Without a Handler, events arrive on the main thread, so the listener can
                // update views directly.
                boolean success = sensorManager.registerListener(sensorListener, accelerometer, SensorManager.SENSOR_DELAY_UI);
                if (success) {
                    listenerRegistered = true;
                    Log.i("SpiritLevelActivity", "Sensor listener registered successfully");
                } else {
                    Log.e("SpiritLevelActivity", "Failed to register sensor listener");
                    Toast.makeText(this, "传感器注册失败，请重启应用", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                Log.e("SpiritLevelActivity", "Error registering sensor listener: " + e.getMessage(), e);
                Toast.makeText(this, "传感器注册失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
                // Left false so that unregisterSensorListener does not try to remove a listener
                // that was never added.
                listenerRegistered = false;
            }
        } else {
            Log.e("SpiritLevelActivity", "Sensors not available");
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops sensor delivery while the activity is not in the foreground; onResume registers
        // the listener again.
        unregisterSensorListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterSensorListener();
        // 清理资源
        sensorManager = null;
        // These fields are cleared only after unregisterSensorListener, because its null checks
        // would otherwise skip the unregister call.
        accelerometer = null;
        sensorListener = null;
    }
    
    /**
     * 注销传感器监听器
     */
    public final void unregisterSensorListener() {
        // Safe to call repeatedly: after the first success listenerRegistered is false, so the
        // later calls from onPause and onDestroy do nothing.
        if (sensorManager != null && sensorListener != null && listenerRegistered) {
            try {
                sensorManager.unregisterListener(sensorListener);
                listenerRegistered = false;
                Log.i("SpiritLevelActivity", "Sensor listener unregistered");
            } catch (Exception e) {
                Log.e("SpiritLevelActivity", "Error unregistering sensor listener: " + e.getMessage(), e);
            }
        }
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
     * 传感器数据平滑处理（指数平滑，低通滤波）
     * @param newValues 新的传感器数据
     * @param smoothedValues 平滑后的数据数组
     */
    public final void smoothValues(float[] newValues, float[] smoothedValues) {
        // Exponential smoothing: each processed sample moves the stored value 8% of the way toward
        // the new reading. Because smoothedValues starts at zero, early readings lag.
        for (int i = 0; i < 3; i++) {
            // The angle math uses only ratios between axes. Starting from zero under a steady
            // reading, every component is scaled by the same 1 - 0.92^n, so that shared factor
            // cancels out of the angles.
            smoothedValues[i] = smoothedValues[i] + (newValues[i] - smoothedValues[i]) * smoothingFactor;
        }
    }

    /**
     * 传感器监听器
     */
    public class SensorListener implements SensorEventListener {

        @Override
        public void onSensorChanged(SensorEvent event) {
            // 验证传感器事件数据
            if (event == null || event.values == null || event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
                // The sensor type is checked because this listener could receive any registered
                // sensor; only accelerometer values are used.
                return;
            }
            
            if (event.values.length < 3) {
                return;
            }
            
            long currentTime = System.currentTimeMillis();
            // lastSampleTime is set when the activity is constructed, so events arriving in the
            // first 100 ms are dropped. Dropped events are not smoothed at all; they are not
            // merged into the next sample.
            if (currentTime - lastSampleTime < minSampleIntervalMs) {
                return;
            }
            
            try {
                // 应用平滑处理
                smoothValues(event.values, smoothedValues);
                
                // Updated only after smoothing succeeds, so an exception in smoothValues lets the
                // next event try again without waiting.
                lastSampleTime = currentTime;
                
                // 标记已接收第一帧数据
                if (!firstDataReceived) {
                    firstDataReceived = true;
                    Log.i("SpiritLevelActivity", "First valid sensor data received");
                }
                
                // The calculation uses the smoothed values, not the raw event, so each angle
                // reflects about the last dozen accepted samples.
                final float ax = smoothedValues[0];
                final float ay = smoothedValues[1];
                final float az = smoothedValues[2];

                // 计算X轴和Y轴的倾角
                tiltAngleX = (float) Math.toDegrees(Math.atan2(ay, Math.sqrt(ax * ax + az * az)));
                // Each angle is measured against the plane of the other two axes. Flat on a table
                // (0, 0, 9.81) gives 0° and 0°. With ay = 0.171 and az = 9.81, the X angle is
                // about 1.0°.
                tiltAngleY = (float) Math.toDegrees(Math.atan2(-ax, Math.sqrt(ay * ay + az * az)));
                
                // 加上校准偏移量
                final float currentTiltX = tiltAngleX + calibrationOffsetX;
                // Offsets are added in degrees after the angles are computed. For example, 1.0° +
                // (-0.5°) = 0.5°.
                final float currentTiltY = tiltAngleY + calibrationOffsetY;

                // 更新水平状态显示
                updateLevelStatus(Math.abs(currentTiltX), Math.abs(currentTiltY));

                // The Y-based value is passed first and the X-based value second, each multiplied
                // by 10. For example, 0.5° becomes 5.
                if (levelView != null) {
                    // 更新水平仪位置
                    levelView.setTilt(currentTiltY * 10f, currentTiltX * 10f);
                    levelView.invalidate();
                }
            } catch (Exception e) {
                Log.e("SpiritLevelActivity", "onSensorChanged error: " + e.getMessage(), e);
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
            // 检查传感器精度变化
            if (sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                String accuracyStr;
                // The accuracy is only logged, except for UNRELIABLE, which also changes the
                // status text.
                switch (accuracy) {
                    case SensorManager.SENSOR_STATUS_ACCURACY_HIGH:
                        accuracyStr = "高精度";
                        break;
                    case SensorManager.SENSOR_STATUS_ACCURACY_MEDIUM:
                        accuracyStr = "中等精度";
                        break;
                    case SensorManager.SENSOR_STATUS_ACCURACY_LOW:
                        accuracyStr = "低精度";
                        break;
                    case SensorManager.SENSOR_STATUS_UNRELIABLE:
                        Log.w("SpiritLevelActivity", "Accelerometer sensor is unreliable");
                        accuracyStr = "不可靠";
                        break;
                    default:
                        accuracyStr = "未知";
                }
                Log.d("SpiritLevelActivity", "Accelerometer accuracy: " + accuracyStr);
                // 当传感器变得不可靠时显示警告
                if (accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE && statusText != null) {
                    // The warning stays until the next accepted sample, when updateLevelStatus
                    // overwrites statusText.
                    runOnUiThread(() -> {
                        if (statusText != null) {
                            statusText.setText("⚠ 传感器不可靠");
                            statusText.setTextColor(ContextCompat.getColor(SpiritLevelActivity.this, android.R.color.holo_red_light));
                        }
                    });
                }
            }
        }
    }
}
