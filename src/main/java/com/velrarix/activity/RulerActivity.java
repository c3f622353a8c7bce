/*
 * Shows a full-screen landscape ruler and turns the pixel distance between two measuring lines
 * into centimetres and inches. At startup it reads the horizontal screen density, loads a stored
 * calibration ratio through CacheStore and passes both to RulerView. If nothing is stored, a
 * dialog opens where the user drags a slider until an on-screen rectangle matches an 85.6 mm card.
 * Confirming turns that pixel width into a new ratio, which is saved and pushed back to RulerView.
 * The dialog, the readout and the view all share screenDpi and calibrationRatio, and every readout
 * divides pixels by their product.
 */
package com.velrarix.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.orhanobut.logger.Logger;
import com.velrarix.R;
import com.velrarix.view.RulerView;

import util.CacheStore;

public class RulerActivity extends BaseAppCompatActivity {

    private static final String TAG = "RulerActivity";

    public RulerView rulerView;
    public TextView cmText;
    public TextView inchText;
    public TextView calibrationRatioText;
    public TextView screenDpiText;

    public ImageView helpIcon;
    public Button calibrateButton;
    public Button closeButton;

    /**
     * Pixels per inch along the x axis; it must be set before initView or the dialog, since every
     * conversion divides by it.
     */
    public float screenDpi;
    /**
     * Multiplier on screenDpi; 1.0 takes the system density as exact, while 1.1 on a 400 dpi
     * screen makes 440 px count as one inch.
     */
    public float calibrationRatio = 1.0f;
    public boolean isCalibrated = false;

    /**
     * The dialog and applyCalibration both scale this width, so they must use the same constant
     * for the ratio to round-trip.
     */
    private static final float CARD_WIDTH_MM = 85.6f;
    private static final float INCH_TO_MM = 25.4f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 横屏、无标题、全屏
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        // requestWindowFeature has to run before setContentView, otherwise the framework throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // ========== 启用沉浸模式，隐藏系统导航栏和状态栏 ==========
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION         // 隐藏导航栏
                        | View.SYSTEM_UI_FLAG_FULLSCREEN           // 隐藏状态栏
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);    // 沉浸模式
        // =================================================

        setContentView(R.layout.activity_ruler);
        // Order matters: density comes first because loadCalibration and initView pass it on.
        // loadCalibration runs while rulerView is still null, so it only fills the fields, and
        // initView pushes them to the view.
        readScreenDpi();
        loadCalibration();
        initView();

        // 未校准时显示校准对话框（可取消）
        if (!isCalibrated) {
            // Cancelling leaves isCalibrated false, so this dialog appears again on the next
            // launch.
            showCalibrationDialog();
        }
    }

    @Override
    public void initView() {
        rulerView = findViewById(R.id.ruler_view);
        cmText = findViewById(R.id.cm_text);
        inchText = findViewById(R.id.inch_text);
        calibrationRatioText = findViewById(R.id.calibration_ratio_text);
        screenDpiText = findViewById(R.id.screen_dpi_text);

        helpIcon = findViewById(R.id.help_icon);
        calibrateButton = findViewById(R.id.calibrate_button);
        closeButton = findViewById(R.id.close_button);

        rulerView.setCalibration(calibrationRatio, screenDpi, isCalibrated);
        rulerView.setOnMeasureLineChangeListener(this::onMeasureLineChanged);
        // Deferred rather than read directly, so the first readout happens after the view has been
        // laid out.
        scheduleMeasurementRefresh();

        // The help icon is optional in the layout; the two buttons are not null-checked and must
        // exist.
        if (helpIcon != null) {
            helpIcon.setOnClickListener(this::onHelpClicked);
        }
        calibrateButton.setOnClickListener(this::onCalibrateClicked);
        closeButton.setOnClickListener(this::onCloseClicked);
    }

    @Override
    public void onBackPressed() {
        // Back closes the activity directly, without any confirmation.
        finish();
    }

    public final void readScreenDpi() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // xdpi is the physical density along the x axis; the calibration ratio later corrects it.
        screenDpi = dm.xdpi;
        Log.d(TAG, "Screen DPI: " + screenDpi + ", width: " + dm.widthPixels +
                ", height: " + dm.heightPixels);
    }

    /**
     * 加载校准数据
     */
    public final void loadCalibration() {
        // Missing keys fall back to 1.0 and false, which means the raw system density is used.
        calibrationRatio = CacheStore.getInstance().getFloat("ruler_calibration_ratio", 1.0f);
        isCalibrated = CacheStore.getInstance().getBoolean("ruler_is_calibrated", false);

        // 更新 RulerView
        if (rulerView != null) {
            rulerView.setCalibration(calibrationRatio, screenDpi, isCalibrated);
        }

        Log.d(TAG, "加载校准数据: calibrationRatio=" + calibrationRatio + ", isCalibrated=" + isCalibrated);
    }

    /**
     * 保存校准数据
     */
    public final void saveCalibration() {
        try {
            // The flag is stored as true unconditionally, since this method is only reached from
            // applyCalibration. A failure is only logged, so the in-memory ratio stays in use for
            // this session.
            CacheStore.getInstance().put(
                    "ruler_calibration_ratio",
                    calibrationRatio
            );
            CacheStore.getInstance().put(
                    "ruler_is_calibrated",
                    Boolean.TRUE
            );
            Logger.d(TAG, "保存校准数据 - ratio: " + calibrationRatio);
        } catch (Exception e) {
            Log.e(TAG, "保存校准数据失败", e);
        }
    }

    public final void showCalibrationDialog() {
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_card_calibration, null);

        final SeekBar calibrationSeekBar = dialogView.findViewById(R.id.calibration_seekbar);
        final TextView scaleBar = dialogView.findViewById(R.id.scale_bar);
        final TextView widthText = dialogView.findViewById(R.id.width_text);
        final Button confirmButton = dialogView.findViewById(R.id.confirm_button);
        final Button cancelButton = dialogView.findViewById(R.id.cancel_button);

        // 给取消按钮设置灰色背景
        GradientDrawable cancelDrawable = new GradientDrawable();
        cancelDrawable.setColor(Color.parseColor("#95A5A6"));
        cancelDrawable.setCornerRadius(8);
        cancelButton.setBackground(cancelDrawable);
        cancelButton.setTextColor(0xFFFFFFFF);
        cancelButton.setPadding(0, 0, 0, 0);

        // 给确认按钮设置蓝色背景
        GradientDrawable confirmDrawable = new GradientDrawable();
        confirmDrawable.setColor(Color.parseColor("#2196F3"));
        confirmDrawable.setCornerRadius(8);
        confirmButton.setBackground(confirmDrawable);
        confirmButton.setTextColor(0xFFFFFFFF);
        confirmButton.setPadding(0, 0, 0, 0);

        // 计算信用卡标准宽度（85.6mm），如果已校准则使用校准后的DPI
        float currentDpi = isCalibrated ? screenDpi * calibrationRatio : screenDpi;
        // Card width in pixels at the current density.
        float cardWidthPixels = currentDpi / INCH_TO_MM * CARD_WIDTH_MM;
        // For example, with screenDpi 400 and ratio 1: 400 / 25.4 × 85.6 ≈ 1348.03, rounded to
        // 1348 px. Once calibrated, the stored ratio scales the density first, so the slider
        // starts at the previously confirmed width.
        int defaultWidth = Math.round(cardWidthPixels);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        final int screenWidth = dm.widthPixels;
        // The slider covers 70% to 130% of the expected width.
        final int minWidth = (int) (defaultWidth * 0.7f);
        // Continuing with 1348: min = (int) 943.6 = 943 and max = (int) 1752.4 = 1752, because the
        // casts truncate.
        final int maxWidth = (int) (defaultWidth * 1.3f);

        // Progress is the offset from minWidth, so the bar spans 0..809 and starts at 405 in that
        // example; the width is always minWidth + progress.
        calibrationSeekBar.setMax(maxWidth - minWidth);
        calibrationSeekBar.setProgress(defaultWidth - minWidth);

        // 使用信用卡标准宽度绘制刻度条
        drawScaleBar(scaleBar, widthText, defaultWidth, screenWidth);

        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setView(dialogView);
        // Back or an outside touch closes the dialog without calibrating, the same as the cancel
        // button.
        builder.setCancelable(true);
        final AlertDialog dialog = builder.create();

        calibrationSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags redraw; the initial setProgress needs no redraw because
                // drawScaleBar already ran with defaultWidth.
                if (fromUser) {
                    int newWidth = minWidth + progress;
                    redrawScale(RulerActivity.this, scaleBar, widthText, newWidth, screenWidth);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {}

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {}
        });

        // minWidth is captured when the dialog is built, so confirm rebuilds exactly the width the
        // slider shows.
        confirmButton.setOnClickListener(v -> confirmCalibration(minWidth, calibrationSeekBar, dialog, v));

        cancelButton.setOnClickListener(v -> dismissDialog(dialog, v));

        dialog.show();

        // 设置对话框宽度为屏幕 90%
        if (dialog.getWindow() != null) {
            // Applied after show() so it sizes the created dialog window; the height wraps its
            // content.
            dialog.getWindow().setLayout((int)(screenWidth * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    /** 静态辅助方法，供 dialog 内部类使用 */
    public static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /** 静态辅助方法，供 dialog 内部类使用 */
    public static void redrawScale(RulerActivity ctx, TextView scaleBar, TextView widthText, int width, int screenWidth) {
        ctx.drawScaleBar(scaleBar, widthText, width, screenWidth);
    }

    /** 确认按钮：按所选宽度完成校准并关闭对话框 */
    private void confirmCalibration(int minWidth, SeekBar seekBar, AlertDialog dialog, View v) {
        // Same offset mapping as the slider listener.
        int measuredPixelWidth = minWidth + seekBar.getProgress();
        applyCalibration(measuredPixelWidth);
        dialog.dismiss();
    }

    public final void drawScaleBar(final TextView scaleBar, final TextView widthText,
                              int scaleBarWidth, int screenWidth) {
        GradientDrawable dashedBackground = new GradientDrawable();
        dashedBackground.setColor(Color.parseColor("#2196F3"));
        dashedBackground.setAlpha(50);
        dashedBackground.setStroke(6, Color.parseColor("#2196F3"));
        dashedBackground.setCornerRadius(12);

        scaleBar.setBackground(dashedBackground);

        // 设置刻度条宽高
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) scaleBar.getLayoutParams();
        // The layout params are cast to FrameLayout.LayoutParams, so the scale bar's parent must
        // be a FrameLayout or the cast throws ClassCastException. The height is fixed at 63% of
        // the width.
        params.width = scaleBarWidth;
        params.height = (int) (scaleBarWidth * 0.63f);
        scaleBar.setLayoutParams(params);

        // 使用当前校准后的 DPI 计算宽度
        float widthMM = scaleBarWidth / (screenDpi * calibrationRatio / INCH_TO_MM);
        // The label uses the current ratio, not the pending one, so while dragging it shows the
        // width under the old calibration. For example, 1348 px at 400 dpi and ratio 1 gives 1348
        // / 15.748 ≈ 85.6 mm.
        widthText.setText(String.format("%.1f mm", widthMM));
    }

    /**
     * The new ratio is measured against the raw screenDpi, not the previous ratio. Choosing 1483
     * px at 400 dpi gives 1483 / 85.6 / 15.748 ≈ 1.10.
     */
    public final void applyCalibration(int measuredPixelWidth) {
        // Ratio of measured to nominal card width.
        calibrationRatio = measuredPixelWidth / CARD_WIDTH_MM / (screenDpi / INCH_TO_MM);
        isCalibrated = true;

        saveCalibration();

        // 更新 RulerView
        if (rulerView != null) {
            // rulerView is null only when this runs before initView.
            rulerView.setCalibration(calibrationRatio, screenDpi, isCalibrated);
        }

        Log.d(TAG, "校准完成: measuredPixelWidth=" + measuredPixelWidth +
                ", calibrationRatio=" + calibrationRatio);
        Toast.makeText(this, "校准成功！", Toast.LENGTH_SHORT).show();
    }

    private void onMeasureLineChanged(float firstLine, float secondLine) {
        // RulerView reports both line positions in pixels whenever either line changes.
        updateReadout(firstLine, secondLine);
    }

    private void onHelpClicked(View v) {
        openHelp();
    }

    private void onCalibrateClicked(View v) {
        showCalibrationDialog();
    }

    private void onCloseClicked(View v) {
        finish();
    }

    public final void updateReadout(float firstLine, float secondLine) {
        // 使用校准后的缩放因子：screenDpi * calibrationRatio
        // 如果未校准，effectiveDpi会等于screenDpi
        float effectiveDpi = screenDpi * calibrationRatio;
        // abs makes the line order irrelevant. Lines at 100 and 500 px with an effective 400 dpi
        // give 1.00 in and 2.54 cm.
        float inches = Math.abs(secondLine - firstLine) / effectiveDpi;
        float cm = inches * 2.54f;

        cmText.setText(String.format("%.2f cm", cm));
        inchText.setText(String.format("%.2f in", inches));

        // 更新校准信息
        if (calibrationRatioText != null && screenDpiText != null) {
            calibrationRatioText.setText(String.format("校准系数: %.4f", calibrationRatio));
            screenDpiText.setText(String.format("系统DPI: %.0f", screenDpi));
        }
    }

    public final void openHelp() {
        // Passes the help address and a page title as extras for WebViewActivity to read.
        Intent intent = new Intent(RulerActivity.this, WebViewActivity.class);
        intent.putExtra("url", "http://help.example/knowledge/knowledge/mobileView/2051623252371050496");
        intent.putExtra("title", "使用帮助");
        startActivity(intent);
    }

    public final void scheduleMeasurementRefresh() {
        // post queues the read behind work already pending on the view's UI thread, so it runs
        // after onCreate returns.
        rulerView.post(this::refreshMeasurement);
    }

    private void refreshMeasurement() {
        float[] linePositions = rulerView.getLinePositions();
        // The readout is skipped unless exactly two positions come back; later updates then arrive
        // through the change listener.
        if (linePositions != null && linePositions.length == 2) {
            updateReadout(linePositions[0], linePositions[1]);
        }
    }

    @Override
    public void onResume() {
        // These lifecycle overrides only delegate to the superclass; calibration is loaded once in
        // onCreate.
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
