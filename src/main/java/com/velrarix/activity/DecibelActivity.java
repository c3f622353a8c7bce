/*
 * Runs a sound level meter screen that reads 16-bit mono samples from the microphone on a
 * background thread and turns them into calibrated decibel readings with a running average and a
 * peak. On creation the screen binds its views, loads the saved calibration offset, probes for a
 * working sample rate and buffer size, and then asks for the record-audio permission. The start
 * button stays disabled until the permission step runs handlePermissionGranted. While recording,
 * each buffer goes through RMS, a dB conversion and the offset before the gauge, chart and labels
 * are refreshed on the UI thread. A dialog adjusts the offset, which is persisted under one cache
 * key.
 */
package com.velrarix.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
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

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.orhanobut.logger.Logger;
import com.velrarix.AppContext;
import com.velrarix.R;
import com.velrarix.view.DecibelChartView;
import com.velrarix.view.DecibelGaugeView;

import util.CacheStore;
import util.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Measurement state lives in public fields that the recording thread writes and the UI thread
 * reads through updateDisplay.
 */
public class DecibelActivity extends BaseAppCompatActivity {

    // 分贝等级定义常量
    public static final int COLOR_BLUE = Color.parseColor("#4488FF");
    public static final int COLOR_YELLOW = Color.parseColor("#E6CC4D");
    public static final int COLOR_ORANGE = Color.parseColor("#E69919");
    public static final int COLOR_DARK_ORANGE = Color.parseColor("#E66619");
    public static final int COLOR_RED = Color.parseColor("#E63319");
    public static final int COLOR_BRIGHT_RED = Color.parseColor("#FF0000");
    /**
     * Holds the color of the last level shown; updateDisplay overwrites it with the DecibelLevel
     * color each refresh.
     */
    public int currentColor = Color.parseColor("#4080FF");
    public Toolbar toolbar;
    // 表盘控件
    public DecibelGaugeView gaugeView;
    // 图表控件
    public DecibelChartView chartView;
    // 显示控件
    public TextView currentLevelView;
    public TextView averageLevelView;
    public TextView peakLevelView;
    public TextView statusView;
    // 按钮
    public Button startButton;
    public Button resetButton;
    public Button calibrateButton;
    // 帮助图标
    public ImageView helpIcon;
    // 录音相关
    public AudioRecord audioRecord;
    public Thread recordingThread;
    /**
     * Set only by startRecording and cleared by stopRecording; readAudioLoop polls it to decide
     * whether to keep reading.
     */
    public boolean isRecording = false;
    /**
     * Stays 0 until detectMicrophone finds a working rate, which is why startRecording refuses a
     * size of 0 or less.
     */
    public int bufferSize;
    public float currentDb = 0f;      // 当前dB值（已校准）
    public float averageDb = 0f;      // 平均值
    public float peakDb = 0f;         // 峰值
    /**
     * Keeps at most the 100 most recent calibrated readings, one per processed chunk; averageDb is
     * their mean.
     */
    public List<Float> levelHistory = new ArrayList<>();
    public long startTimeMillis = 0; // 记录开始时间

    // 校准相关
    public float calibrationOffset = 0f; // 校准偏移量
    /**
     * The reading before the offset is added, so the calibration dialog can show measured plus
     * offset separately.
     */
    public float measuredDb = 0f;        // 测量值（无偏移）

    /**
     * Called through runOnUiThread from the recording thread, so a refresh posted after the
     * activity started finishing or was destroyed is dropped instead of touching its views.
     */
    private void refreshUi() {
        if (!isFinishing() && !isDestroyed()) {
            updateDisplay(currentDb);
        }
    }

    /**
     * 读取音频数据线程
     */
    private void readAudioLoop() {
        // One buffer is reused for every read; processAudioChunk only looks at the first
        // samplesRead entries.
        short[] audioBuffer = new short[bufferSize];

        // The loop ends when isRecording is cleared, when read returns a negative error code, or
        // when any exception is thrown; a read of 0 samples just loops again.
        while (isRecording) {
            try {
                int samplesRead = audioRecord.read(audioBuffer, 0, bufferSize);
                if (samplesRead > 0) {
                    processAudioChunk(audioBuffer, samplesRead);
                } else if (samplesRead < 0) {
                    Log.e("DecibelActivity", "AudioRecord read error: " + samplesRead);
                    break;
                }
            } catch (Exception e) {
                Log.e("DecibelActivity", "Error reading audio data: " + e.getMessage());
                break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = "分贝仪";
        setContentView(R.layout.activity_decibel);
        initView();
        loadCalibration();
        // 检测麦克风
        detectMicrophone();
        // 检查权限
        checkRecordPermission();
    }

    /**
     * Cancel closes the screen. Confirm requests the permission; on grant the microphone is probed
     * again before the start button is enabled, on a permanent denial the permission settings page
     * is opened and the screen stays, and on an ordinary denial the screen closes.
     */
    public final void showPermissionRationale(List<IPermission> permissions) {
        new AlertDialog.Builder(this)
                .setIcon(R.mipmap.img_logo)
                .setTitle("提示")
                .setMessage("分贝仪需要使用麦克风来测量环境噪音，请同意授权")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        toast("未授予录音权限，无法使用分贝仪功能");
                        dialog.dismiss();
                        finish();
                    }
                })
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        XXPermissions.with(DecibelActivity.this)
                                .permissions(permissions)
                                .request(new OnPermissionCallback() {

                                    @Override
                                    public void onGranted(@NonNull List<IPermission> permissions, boolean all) {
                                        PermissionHelper.handleGranted(permissions);
                                        // Probing must come first: in onCreate detectMicrophone
                                        // returned early without permission, so bufferSize and
                                        // sampleRate are still unset and micAvailable must be
                                        // settled before handlePermissionGranted reads it.
                                        detectMicrophone();
                                        notifyPermissionGranted(DecibelActivity.this);
                                    }

                                    @Override
                                    public void onDenied(@NonNull List<IPermission> permissions, boolean never) {
                                        PermissionHelper.handleDenied(permissions);
                                        if (never) {
                                            AppContext.showToast("被永久拒绝授权，请手动授予录音权限");
                                            XXPermissions.startPermissionActivity(DecibelActivity.this, permissions);
                                        } else {
                                            toast("未授予录音权限，无法使用分贝仪功能");
                                            finish();
                                        }
                                    }
                                });
                    }
                })
                .create()
                .show();
    }

    /**
     * Static bridge so the permission callback can call handlePermissionGranted on the enclosing
     * activity.
     */
    public static void notifyPermissionGranted(DecibelActivity activity) {
        activity.handlePermissionGranted();
    }

    /**
     * 计算RMS值
     */
    public final float computeRms(short[] audioBuffer, int samplesRead) {
        // A null buffer or no samples gives 0, which amplitudeToDb then maps to 0 dB.
        if (audioBuffer == null || samplesRead <= 0) {
            return 0;
        }
        long sum = 0;
        for (int i = 0; i < samplesRead; i++) {
            // Each product of two shorts is at most 32768 squared, which fits in an int, and the
            // running total is a long.
            sum += audioBuffer[i] * audioBuffer[i];
        }
        // The division is done in long arithmetic, so the mean square is truncated to a whole
        // number before the square root; for samples 3 and 4 the sum is 25, 25 / 2 gives 12 and
        // the result is about 3.46.
        return (float) Math.sqrt(sum / samplesRead);
    }

    /**
     * 按顺序尝试的候选采样率
     */
    public static final int[] SAMPLE_RATES = {44100, 22050, 16000, 11025};


    /**
     * When the permission is already held, detectMicrophone has already run with it in onCreate,
     * so only the button state needs updating here.
     */
    public final void checkRecordPermission() {
        List<IPermission> permissions = new ArrayList<>();
        permissions.add(PermissionLists.getRecordAudioPermission());
        if (!XXPermissions.isGrantedPermissions(this, permissions)) {
            showPermissionRationale(permissions);
        } else {
            handlePermissionGranted();
        }
    }

    /**
     * Gates both startRecording and toggleRecording; it becomes true only through
     * handlePermissionGranted.
     */
    public boolean permissionGranted = false;
    public int sampleRate = 44100;
    /**
     * Starts true and is cleared only when every candidate rate fails; an early return for a
     * missing permission leaves it true.
     */
    public boolean micAvailable = true;

    /**
     * 检测麦克风可用的采样率与缓冲区大小
     */
    public final void detectMicrophone() {
        boolean found = false;
        for (int rate : SAMPLE_RATES) {
            try {
                int minSize = AudioRecord.getMinBufferSize(rate,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT);
                if (minSize > 0) {
                    // 需要检查权限，但此时可能还未授权
                    if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED) {
                        // Returning here skips the not-found branch, so a missing permission does
                        // not mark the microphone unavailable and the probe can run again after
                        // the grant.
                        toast("请允许应用使用麦克风");
                        return;
                    }

                    AudioRecord testRecord = new AudioRecord(MediaRecorder.AudioSource.MIC,
                            rate,
                            AudioFormat.CHANNEL_IN_MONO,
                            AudioFormat.ENCODING_PCM_16BIT,
                            minSize);

                    if (testRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                        sampleRate = rate;
                        bufferSize = minSize;
                        testRecord.release();
                        found = true;
                        Log.i("DecibelActivity",
                                "Found working config: sampleRate=" + rate + ", bufferSize=" + bufferSize);
                        break;
                    } else {
                        testRecord.release();
                    }
                }
            } catch (Exception e) {
                Log.w("DecibelActivity", "Sample rate " + rate + " failed: " + e.getMessage());
            }
        }

        if (!found) {
            micAvailable = false;
            Log.e("DecibelActivity", "No working microphone configuration found");
            Toast.makeText(this, "设备不支持音频录制功能", Toast.LENGTH_LONG).show();
            // startButton is used here, so initView must have run before this method.
            startButton.setEnabled(false);
        } else {
            Log.i("DecibelActivity", "Microphone available with sampleRate=" + sampleRate);
        }
    }

    /**
     * Enables the start button only when detection found a working configuration; otherwise the
     * button stays disabled and the user is told why.
     */
    public final void handlePermissionGranted() {
        permissionGranted = true;
        if (micAvailable) {
            startButton.setEnabled(true);
        } else {
            startButton.setEnabled(false);
            Toast.makeText(this, "麦克风不可用，无法使用分贝仪", Toast.LENGTH_LONG).show();
        }
        Logger.d("DecibelActivity", "录音权限已授予");
    }


    /**
     * 处理音频数据块
     */
    public final void processAudioChunk(short[] buffer, int size) {
        try {
            // 1. 计算RMS
            float rms = computeRms(buffer, size);

            // 2. 转换为dB
            float db = amplitudeToDb(rms);

            // 3. 应用校准偏移量
            measuredDb = db;
            // The offset is applied after amplitudeToDb has already clamped to 0..120, so the
            // result is clamped again.
            float calibratedDb = measuredDb + calibrationOffset;

            // 限制在合理范围内 (0-120 dB)
            calibratedDb = Math.min(120, calibratedDb);
            // Example: measured 118 dB with an offset of +5 gives 123, which becomes 120; measured
            // 10 with an offset of -30 gives -20, which becomes 0.
            calibratedDb = Math.max(0, calibratedDb);

            // 保存当前值
            currentDb = calibratedDb;

            // 4. 更新历史记录
            levelHistory.add(currentDb);
            // Removing the oldest entry keeps the window at 100 chunks, so the average follows
            // recent sound rather than the whole session.
            if (levelHistory.size() > 100) {
                levelHistory.remove(0);
            }

            // 5. 计算平均dB值
            float sum = 0;
            for (float level : levelHistory) {
                sum += level;
            }
            // The list cannot be empty here because a value was just added.
            averageDb = sum / levelHistory.size();

            // 6. 更新峰值
            if (currentDb > peakDb) {
                // The peak only rises until resetMeasurements sets it back to 0.
                peakDb = currentDb;
            }

            // 7. 在UI线程更新显示
            runOnUiThread(this::refreshUi);

        } catch (Exception e) {
            Log.e("DecibelActivity", "Error processing audio data: " + e.getMessage());
        }
    }

    /**
     * 将振幅转换为分贝值
     */
    public final float amplitudeToDb(float amplitude) {
        if (amplitude <= 0) {
            return 0f;
        }

        float db;

        // 以满量程对应94dB为参考进行换算
        db = 20 * (float) Math.log10(amplitude / 32768f) + 94;
        db = Math.max(0, Math.min(120, db));

        return db;
    }

    /**
     * 设置校准偏移量
     */
    public final void setCalibrationOffset(float offset) {
        // The offset is limited to -30..+30 dB.
        calibrationOffset = Math.max(-30, Math.min(30, offset));
    }

    /**
     * Each threshold is an exclusive upper bound. Values of 110 and above fall through to bright
     * red.
     */
    public final DecibelLevel describeLevel(float db) {
        if (db < 30) return new DecibelLevel("非常安静（如：安静的图书馆）", COLOR_BLUE);
        if (db < 40) return new DecibelLevel("安静（如：安静的办公室）", COLOR_BLUE);
        if (db < 50) return new DecibelLevel("较安静（如：普通谈话声）", COLOR_BLUE);
        if (db < 60) return new DecibelLevel("一般（如：正常交谈）", COLOR_BLUE);
        if (db < 70) return new DecibelLevel("较吵（如：繁忙街道）", COLOR_YELLOW);
        if (db < 80) return new DecibelLevel("吵闹（如：吸尘器声音）", COLOR_YELLOW);
        if (db < 90) return new DecibelLevel("很吵（如：摩托车引擎）", COLOR_ORANGE);
        if (db < 100) return new DecibelLevel("非常吵（如：电锯声）", COLOR_DARK_ORANGE);
        if (db < 110) return new DecibelLevel("极吵（如：摇滚音乐会）", COLOR_RED);
        return new DecibelLevel("危险噪音（如：喷气式飞机起飞）", COLOR_BRIGHT_RED);
    }


    /**
     * 从SP加载校准偏移量
     */
    public final void loadCalibration() {
        try {
            float savedOffset = CacheStore.getInstance().getFloat("decibel_calibration_offset", 0.0F);
            setCalibrationOffset(savedOffset);
            Logger.d("DecibelActivity", "从SP加载校准偏移量: " + calibrationOffset);
        } catch (Exception e) {
            Log.e("DecibelActivity", "加载校准偏移量失败", e);
            calibrationOffset = 0f;
        }
    }


    /**
     * 重置测量数据
     */
    public final void resetMeasurements() {
        // 重置测量值
        currentDb = 0f;
        averageDb = 0f;
        peakDb = 0f;

        // 清空历史记录
        levelHistory.clear();

        // 重置校准偏移量
        calibrationOffset = 0f;

        // 清除保存的设置
        try {
            CacheStore.getInstance().remove("decibel_calibration_offset");
            Logger.d("DecibelActivity", "已清除保存的校准偏移量");
        } catch (Exception e) {
            Log.e("DecibelActivity", "清除校准偏移量失败", e);
        }

        // 更新显示
        if (currentLevelView != null) {
            currentLevelView.setText("0.0 dB");
        }
        if (averageLevelView != null) {
            averageLevelView.setText("0.0 dB");
        }
        if (peakLevelView != null) {
            peakLevelView.setText("0.0 dB");
        }
        if (statusView != null) {
            statusView.setText("准备就绪");
        }

        // 重置表盘
        if (gaugeView != null) {
            gaugeView.setDecibelValue(0f);
        }

        // 清空图表
        if (chartView != null) {
            chartView.clear();
        }

        // 重新开始计时
        startTimeMillis = System.currentTimeMillis();
    }

    /**
     * 保存校准偏移量到SP
     */
    public final void saveCalibration() {
        // Only confirmCalibration calls this, so offsets changed in the dialog and then dismissed
        // without confirming stay in memory for this session but are not saved.
        try {
            CacheStore.getInstance().putFloat("decibel_calibration_offset", calibrationOffset);
            Logger.d("DecibelActivity", "保存校准偏移量到SP: " + calibrationOffset);
        } catch (Exception e) {
            Log.e("DecibelActivity", "保存校准偏移量失败", e);
        }
    }

    /**
     * 显示校准对话框
     */
    public final void showCalibrationDialog() {
        // Requires an active recording so measuredDb holds a live reading for the dialog's sum.
        if (!isRecording) {
            Toast.makeText(this, "请先开始测量再进行校准", Toast.LENGTH_SHORT).show();
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.CalibrationDialogStyle);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_calibration, null);
        builder.setView(dialogView);
        builder.setCancelable(true);

        AlertDialog dialog = builder.create();

        // 初始化对话框控件
        TextView calibratedDbView = dialogView.findViewById(R.id.calibrated_db_value);
        Button increaseButton = dialogView.findViewById(R.id.increase_button);
        Button decreaseButton = dialogView.findViewById(R.id.decrease_button);
        Button resetCalibrationButton = dialogView.findViewById(R.id.reset_calibration_button);
        Button confirmButton = dialogView.findViewById(R.id.confirm_calibration_button);

        // 更新显示
        showCalibrationText(calibratedDbView);

        // 设置事件处理
        increaseButton.setOnClickListener(v -> increaseOffsetSmall(calibratedDbView, v));

        decreaseButton.setOnClickListener(v -> decreaseOffsetSmall(calibratedDbView, v));

        // 长按加大调整步长
        increaseButton.setOnLongClickListener(v -> increaseOffsetLarge(calibratedDbView, v));

        decreaseButton.setOnLongClickListener(v -> decreaseOffsetLarge(calibratedDbView, v));

        // 恢复默认
        resetCalibrationButton.setOnClickListener(v -> resetCalibration(calibratedDbView, v));

        // 确认校准
        confirmButton.setOnClickListener(v -> confirmCalibration(dialog, v));

        dialog.show();
    }

    /**
     * Example: measured 62.3 with an offset of 1.5 shows "62.3 + 1.5 = 63.8 dB". The sum shown is
     * not clamped, unlike currentDb.
     */
    public final void showCalibrationText(TextView calibratedDbView) {
        if (calibratedDbView != null) {
            calibratedDbView.setText(String.format("%.1f + %.1f = %.1f dB",
                    measuredDb, calibrationOffset, measuredDb + calibrationOffset));
        }
    }

    private void confirmCalibration(AlertDialog dialog, View v) {
        dialog.dismiss();
        saveCalibration(); // 保存到SP
        Toast.makeText(DecibelActivity.this,
                "校准完成，偏移量: " + String.format("%.1f", calibrationOffset) + " dB",
                Toast.LENGTH_SHORT).show();
    }

    /**
     * Returning true consumes the long press, so the ordinary click step is not applied as well.
     */
    private boolean decreaseOffsetLarge(TextView calibratedDbView, View v) {
        setCalibrationOffset(calibrationOffset - 1.0f);
        showCalibrationText(calibratedDbView);
        return true;
    }

    private boolean increaseOffsetLarge(TextView calibratedDbView, View v) {
        setCalibrationOffset(calibrationOffset + 1.0f);
        showCalibrationText(calibratedDbView);
        return true;
    }

    private void decreaseOffsetSmall(TextView calibratedDbView, View v) {
        setCalibrationOffset(calibrationOffset - 0.1f);
        showCalibrationText(calibratedDbView);
    }

    private void increaseOffsetSmall(TextView calibratedDbView, View v) {
        setCalibrationOffset(calibrationOffset + 0.1f);
        showCalibrationText(calibratedDbView);
    }

    /**
     * Sets the offset to 0 without saving; the cache changes only when the user confirms.
     */
    private void resetCalibration(TextView calibratedDbView, View v) {
        calibrationOffset = 0.0f;
        showCalibrationText(calibratedDbView);
    }


    /**
     * Shows the shared fields currentDb, averageDb and peakDb rather than the argument; refreshUi
     * passes currentDb, so the two match.
     */
    public final void updateDisplay(float noiseLevel) {
        // 更新当前值显示
        if (currentLevelView != null) {
            currentLevelView.setText(String.format("%.1f dB", currentDb));
        }

        // 更新平均值显示
        if (averageLevelView != null) {
            averageLevelView.setText(String.format("%.1f dB", averageDb));
        }

        // 更新峰值显示
        if (peakLevelView != null) {
            peakLevelView.setText(String.format("%.1f dB", peakDb));
        }

        DecibelLevel level = describeLevel(currentDb);
        // 更新状态文本
        if (statusView != null) {
            statusView.setText(level.text);
            statusView.setTextColor(level.color);
        }


        currentColor = level.color;

        // 更新表盘（显示当前值）
        if (gaugeView != null) {
            gaugeView.setDecibelValue(currentDb);
        }

        // 更新图表（显示当前值）
        if (chartView != null) {
            // Adds one chart point per refresh, so the number of points depends on how often
            // chunks arrive.
            chartView.addSample(currentDb);
        }
    }


    /**
     * Requires the permission, an available microphone and a detected buffer size; a recorder that
     * fails to initialize is released before returning. A SecurityException here leads back
     * through the permission flow.
     */
    public final void startRecording() {
        try {
            if (!permissionGranted) {
                toast("录音权限未授予");
                return;
            }

            if (!micAvailable) {
                toast("麦克风不可用");
                return;
            }

            if (bufferSize <= 0) {
                Log.e("DecibelActivity", "Invalid buffer size: " + bufferSize);
                Toast.makeText(this, "音频配置错误，请重启应用", Toast.LENGTH_SHORT).show();
                return;
            }

            // 创建录音器
            audioRecord = new AudioRecord(
                    MediaRecorder.AudioSource.MIC,
                    sampleRate,
                    AudioFormat.CHANNEL_IN_MONO,
                    AudioFormat.ENCODING_PCM_16BIT,
                    bufferSize
            );

            if (audioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
                Log.e("DecibelActivity", "AudioRecord initialization failed");
                Toast.makeText(this, "音频录制初始化失败", Toast.LENGTH_SHORT).show();

                if (audioRecord != null) {
                    audioRecord.release();
                    audioRecord = null;
                }
                return;
            }

            // 开始录音
            audioRecord.startRecording();
            // The flag is set before the thread starts, so readAudioLoop does not exit on its
            // first check.
            isRecording = true;
            startTimeMillis = System.currentTimeMillis();

            // 更新按钮文本
            startButton.setText("停止");

            // 启动录音线程
            recordingThread = new Thread(() -> readAudioLoop(), "DecibelRecordingThread");
            recordingThread.start();

            Log.i("DecibelActivity", "Recording started with sampleRate=" + sampleRate);

        } catch (SecurityException se) {
            Log.e("DecibelActivity", "录音权限异常: " + se.getMessage());
            toast("录音权限异常，请重新授权");
            checkRecordPermission();
        } catch (Exception e) {
            Log.e("DecibelActivity", "启动录音失败: " + e.getMessage(), e);
            Toast.makeText(this, "启动录音失败: " + e.getMessage(), Toast.LENGTH_SHORT).show();
            isRecording = false;
        }
    }


    /**
     * 停止录音
     */
    public final void stopRecording() {
        // Clearing the flag first lets the reading loop end, and joining for up to one second
        // before stop and release means the thread normally leaves read before the recorder is
        // released.
        isRecording = false;

        // 等待录音线程结束
        if (recordingThread != null) {
            try {
                recordingThread.join(1000); // 等待最多1秒
                if (recordingThread.isAlive()) {
                    Log.w("DecibelActivity", "Recording thread did not stop in time");
                }
            } catch (InterruptedException e) {
                Log.e("DecibelActivity", "停止录音线程失败: " + e.getMessage());
                Thread.currentThread().interrupt();
            }
            // The reference is dropped even if the thread is still alive after the timeout.
            recordingThread = null;
        }

        // 释放录音器资源
        if (audioRecord != null) {
            try {
                // stop is called only while actively recording; release happens either way.
                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    audioRecord.stop();
                }
                audioRecord.release();
            } catch (Exception e) {
                Log.e("DecibelActivity", "Error releasing AudioRecord: " + e.getMessage());
            }
            audioRecord = null;
        }

        // 更新按钮文本
        startButton.setText("开始");

        Log.i("DecibelActivity", "Recording stopped");
    }

    /**
     * 开始/停止录音
     */
    public final void toggleRecording() {
        if (!permissionGranted) {
            toast("请先授予录音权限");
            return;
        }

        if (!micAvailable) {
            toast("麦克风不可用");
            return;
        }

        if (isRecording) {
            stopRecording();
        } else {
            startRecording();
        }
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        gaugeView = findViewById(R.id.gauge_view);
        chartView = findViewById(R.id.chart_view);
        currentLevelView = findViewById(R.id.current_level_value);
        averageLevelView = findViewById(R.id.average_level_value);
        peakLevelView = findViewById(R.id.peak_level_value);
        statusView = findViewById(R.id.status_value);
        startButton = findViewById(R.id.start_button);
        resetButton = findViewById(R.id.reset_button);
        calibrateButton = findViewById(R.id.calibrate_button);
        helpIcon = findViewById(R.id.help_icon);

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.primary_dark));
        // 设置按钮点击事件
        startButton.setOnClickListener(this::onToggleClick);
        resetButton.setOnClickListener(this::onResetClick);
        calibrateButton.setOnClickListener(this::onCalibrateClick);
        if (helpIcon != null) {
            helpIcon.setOnClickListener(this::onHelpClick);
        }

        // 初始化图表显示30秒
        if (chartView != null) {
            chartView.setDurationSeconds(30);
        }

        // 初始按钮状态
        startButton.setEnabled(false); // 初始禁用，等权限检查
    }

    private void onToggleClick(View v) {
        toggleRecording();
    }

    private void onResetClick(View v) {
        resetMeasurements();
    }

    private void onCalibrateClick(View v) {
        showCalibrationDialog();
    }

    private void onHelpClick(View v) {
        openHelp();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Recording stops whenever the screen leaves the foreground, and onResume does not restart
        // it, so the user must press start again.
        if (isRecording) {
            stopRecording();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // stopRecording clears both references already; the assignments below also cover the case
        // where no recording was active.
        if (isRecording) {
            stopRecording();
        }
        audioRecord = null;
        recordingThread = null;
        levelHistory.clear();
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
     * Opens the in-app web page screen with a fixed help address and title passed as extras.
     */
    public final void openHelp() {
        Intent intent = new Intent(DecibelActivity.this, WebViewActivity.class);
        intent.putExtra("url", "http://app.example/knowledge/knowledge/mobileView/2049763248798044160");
        intent.putExtra("title", "使用帮助");
        startActivity(intent);
    }

    /**
     * A description and a display color, created by describeLevel and read by updateDisplay for
     * the status text, its color and currentColor.
     */
    public static class DecibelLevel {
        public String text;
        public int color;

        public DecibelLevel(String text, int color) {
            this.text = text;
            this.color = color;
        }
    }


}
