/*
 * Shows one or more line series from a JSON payload passed in the launching intent, and lets the
 * user save the chart as a PNG in the photo album. onCreate sets up the number format, toolbar and
 * chart styling, then parses the "params" extra. Only if parsing succeeds does loadChartData turn
 * the x_axis and y_axis arrays into data sets; updateChartData then applies axis bounds and hands
 * those sets to the chart. The fields params, dataSets, xAxis, yAxis and xAxisMax carry state
 * between these steps, so initChart has to run before updateChartData. The download menu item runs
 * checkAndSave, which below Android 10 asks for storage permission through a dialog before saving.
 */
package com.velrarix.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.alibaba.fastjson2.JSON;
import com.alibaba.fastjson2.JSONArray;
import com.alibaba.fastjson2.JSONObject;
import com.blankj.utilcode.util.ImageUtils;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.hjq.permissions.permission.PermissionLists;
import com.hjq.permissions.permission.base.IPermission;
import com.orhanobut.logger.Logger;
import com.velrarix.AppContext;
import com.velrarix.base.BaseActivity;
import com.velrarix.R;

import util.PermissionHelper;
import util.CacheStore;

import java.io.File;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;

import annotations.ContentLayout;

import chart.ChartMarker;

@ContentLayout(R.layout.activity_chart)
public class LineChartActivity extends BaseActivity {

	@BindView(R.id.mChart)
	public LineChart mChart;

	/**
	 * Set by initDecimalFormat in onCreate; valueFormatter falls back to String.valueOf while it
	 * is still null.
	 */
	public DecimalFormat decimalFormat; // y-value 的格式

	/**
	 * Parsed intent payload read by loadChartData and updateChartData; nulled in onDestroy.
	 */
	public JSONObject params;

	public XAxis xAxis;
	public YAxis yAxis;

	/**
	 * Upper x bound computed by loadChartData and applied by updateChartData; it stays 0 when
	 * loadChartData returns before computing it.
	 */
	public float xAxisMax;

	/**
	 * Only ever set to true, by the permission callback; it lives in this instance alone, so a
	 * recreated activity below Android 10 shows the dialog again.
	 */
	public boolean permissionGranted = false;

	public ChartMarker marker;

	public String title = "折线图";

	/**
	 * One set per accepted y series, rebuilt by loadChartData and copied into the chart's LineData
	 * by updateChartData.
	 */
	public final List<LineDataSet> dataSets = new ArrayList<>();

	/**
	 * 设置 Toolbar 菜单项的点击事件
	 */
	public final void setupToolbar() {
		if (toolbar == null) return; //  防止空指针
		// The listener returns true for every item, so all menu clicks count as handled even
		// though only action_download does anything.
		toolbar.setOnMenuItemClickListener(
				new Toolbar.OnMenuItemClickListener() {
					@Override
					public boolean onMenuItemClick(MenuItem menuItem) {
						if (menuItem.getItemId() == R.id.action_download) {
							checkAndSave();
						}
						return true;
					}
				});
	}

	/**
	 * Colours cycle through VORDIPLOM_COLORS by colorIndex modulo the palette length, so later
	 * series reuse earlier colours; colorIndex must not be negative, since Java's % would then
	 * give a negative array index.
	 */
	public final LineDataSet createDataSet(ArrayList<Entry> entries, String label, int colorIndex) {
		LineDataSet set = new LineDataSet(entries, label);
		set.setAxisDependency(YAxis.AxisDependency.LEFT);
		set.setColor(ColorTemplate.VORDIPLOM_COLORS[colorIndex % ColorTemplate.VORDIPLOM_COLORS.length]);
		set.setCircleColor(Color.WHITE);
		set.setLineWidth(2f);
		set.setCircleRadius(3f);
		set.enableDashedHighlightLine(10f, 5f, 0f);
		set.setFillAlpha(65);
		set.setFillColor(ColorTemplate.getHoloBlue());
		set.setHighLightColor(Color.rgb(244, 117, 117));
		set.setDrawCircleHole(true);
		set.setDrawCircles(true);
		set.setValueFormatter(valueFormatter);
		return set;
	}

	public final void checkAndSave() {
		if (needsStoragePermission()) {
			showPermissionDialog();
		} else {
			saveChartImage();
		}
	}

	/**
	 * Static entry point used from the dialog and permission callbacks with
	 * LineChartActivity.this.
	 */
	public static void saveChartToAlbum(LineChartActivity activity) {
		activity.saveChartImage();
	}

	/**
	 * Returns the value just assigned.
	 */
	public static boolean setPermissionGranted(LineChartActivity activity, boolean granted) {
		return activity.permissionGranted = granted;
	}

	/**
	 * 初始化图表配置
	 */
	public final void initChart() {
		// 空指针检查
		if (mChart == null) {
			Logger.e("LineChartActivity", "图表控件为空");
			return;
		}

		// 设置基本属性
		mChart.setNoDataText("没有数据");
		mChart.setNoDataTextColor(Color.BLUE);

		mChart.setTouchEnabled(true);
		mChart.setDragDecelerationFrictionCoef(0.95f);

		mChart.setDragEnabled(true);
		mChart.setScaleEnabled(true);
		mChart.setPinchZoom(true);

		mChart.setHighlightPerDragEnabled(true);

		// 图表内边距
		mChart.setPadding(3, 3, 3, 3);

		mChart.setDrawGridBackground(false);
		mChart.setBackgroundColor(Color.BLACK);

		// 动画
		mChart.animateXY(3000, 3000);

		// 设置图例属性
		setupLegend();

		// 设置X轴属性
		setupXAxis();

		// 设置Y轴属性
		setupYAxis();

		// 设置标记视图
		marker = new ChartMarker();
		mChart.setMarker(marker);

		// 启用标记视图
		mChart.setDrawMarkers(true);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs first so that values drawn later use the stored precision.
		initDecimalFormat();

		// 设置工具栏标题
		setTitle(title);


		// 初始化 toolbar
		setupToolbar();
		// 初始化图表
		initChart();

		// loadChartData has to come before updateChartData, because the latter reads dataSets and
		// xAxisMax, which the former fills.
		if (parseIntentParams()) { // 解析 intent 参数
			// 加载图表数据
			loadChartData();
			// 更新图表数据并显示
			updateChartData();
		} else {
			Logger.w("LineChartActivity", "参数无效，无法显示图表");
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// 清空数据和引用
		if (mChart != null) {
			mChart.clear();
			mChart = null;
		}
		dataSets.clear();

		// 释放其他引用
		marker = null;
		params = null;
	}

	/**
	 * 加载图表数据
	 */
	@SuppressWarnings("ConstantConditions")
	public final void loadChartData() {
		if (params == null) return;

		// A title in the payload replaces the default toolbar title.
		if (params.containsKey("title")) {
			title = params.getString("title");
			setTitle(title);
		}

		JSONArray xDataArray = params.getJSONArray("x_axis");
		JSONArray yDataArray = params.getJSONArray("y_axis");

		if (xDataArray == null || yDataArray == null || xDataArray.isEmpty() || yDataArray.isEmpty()) {
			Logger.e("LineChartActivity", "X轴或Y轴数据为空");
			toast("数据格式错误");
			return;
		}

		// Cleared first so that a second load does not append duplicates.
		dataSets.clear();
		// 处理每一组Y轴数据
		for (int i = 0; i < yDataArray.size(); i++) {
			// Each y_axis element must be an array as long as x_axis. A mismatched series is
			// skipped, but its index still numbers the labels: if series 2 of 3 is skipped, the
			// labels read 弧线1 and 弧线3.
			JSONArray yArray = yDataArray.getJSONArray(i);

			// 检查X和Y数据长度是否匹配
			if (yArray == null || yArray.size() != xDataArray.size()) {
				Logger.w("LineChartActivity", "第" + i + "条Y轴数据长度与X轴不匹配，跳过");
				continue;
			}

			ArrayList<Entry> values = new ArrayList<>();

			// 添加数据点
			for (int j = 0; j < yArray.size(); j++) {
				// Points pair x and y by position j.
				float xVal = xDataArray.getFloatValue(j);
				float yVal = yArray.getFloatValue(j);
				values.add(new Entry(xVal, yVal));
			}

			// 创建数据集
			LineDataSet lineDataSet = createDataSet(values, "弧线" + (i + 1), i);
			dataSets.add(lineDataSet);
		}

		// x轴最大值为最大的x值再加5%
		if (!xDataArray.isEmpty()) {
			// The largest x, in any order, plus 5% of its size.
			float maxX = xDataArray.getFloatValue(0);
			for (int j = 1; j < xDataArray.size(); j++) {
				maxX = Math.max(maxX, xDataArray.getFloatValue(j));
			}
			// For x values ending at 20, maxX is 20 and the bound is 21. With maxX = -10 it is
			// -9.5; the abs keeps the bound above maxX for negative values.
			this.xAxisMax = maxX + 0.05f * Math.abs(maxX);
		}
	}

	/**
	 * 初始化 DecimalFormat用于格式化 y-value
	 */
	public final void initDecimalFormat() {
		int precision = 2;
		try {
			String precisionStr = CacheStore.getInstance().getString("precision", "2");
			precision = Integer.parseInt(precisionStr);
			// Precision is kept within 0..10; values outside that range, or text that is not a
			// number, fall back to 2.
			if (precision < 0 || precision > 10) {
				precision = 2;
			}
		} catch (NumberFormatException e) {
			Logger.e("LineChartActivity", "解析精度失败，使用默认值", e);
			precision = 2;
		}
		String pattern = StringUtils.padRight("0.", precision + 2, '#');
		decimalFormat = new DecimalFormat(pattern);
	}

	public final ValueFormatter valueFormatter = new ValueFormatter() {
		@Override
		public String getFormattedValue(float value) {
			// Labels every drawn point value of the data sets built by createDataSet.
			return decimalFormat != null ? decimalFormat.format(value) : String.valueOf(value);
		}
	};

	/**
	 * 检查是否需要申请存储权限（Android 10以下需要）
	 */
	public final boolean needsStoragePermission() {
		// From Android 10 on, no permission is requested. Below it, the dialog shows until the
		// callback sets permissionGranted.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
			return false;
		}
		return !permissionGranted;
	}

	/**
	 * 显示权限申请对话框
	 */
	public final void showPermissionDialog() {
		new AlertDialog.Builder(this)
				.setIcon(R.mipmap.ic_launcher)
				.setTitle("提示")
				.setMessage("保存图片需要存储权限，请同意授权")
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						toast("取消授权");
						dialog.dismiss();
					}
				})
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						List<IPermission> permissions = new ArrayList<>();
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
							permissions.add(PermissionLists.getWriteExternalStoragePermission());
						}

						// On Android 10 and up the list stays empty and the chart is saved
						// directly without a request.
						if (permissions.isEmpty()) {
							saveChartToAlbum(LineChartActivity.this);
							return;
						}

						XXPermissions.with(LineChartActivity.this)
								.permissions(permissions)
								.request(new OnPermissionCallback() {
									@Override
									public void onGranted(@NonNull List<IPermission> permissions, boolean allGranted) {
										// Recording the grant lets later saves skip the dialog.
										LineChartActivity.setPermissionGranted(LineChartActivity.this, true);
										PermissionHelper.handleGranted(permissions);
										saveChartToAlbum(LineChartActivity.this);
									}

									@Override
									public void onDenied(@NonNull List<IPermission> permissions, boolean doNotAskAgain) {
										PermissionHelper.handleDenied(permissions);
										// Only a permanent denial leads anywhere, to the app's
										// permission settings; an ordinary denial just ends
										// without saving.
										if (doNotAskAgain) {
											AppContext.showToast("被永久拒绝授权，请手动授予存储权限");
											XXPermissions.startPermissionActivity(LineChartActivity.this, permissions);
										}
									}
								});
					}
				})
				.create()
				.show();
	}

	/**
	 * 保存图表图片到相册
	 */
	public final void saveChartImage() {
		// 空指针检查
		if (mChart == null) {
			toast("图表未初始化");
			return;
		}

		// 获取图表Bitmap
		Bitmap bitmap = mChart.getChartBitmap();
		if (bitmap == null) {
			toast("图表数据为空");
			return;
		}

		// 保存到相册
		try {
			// The app name is passed as the album folder. For PNG, Bitmap compression ignores the
			// quality value of 90.
			File file = ImageUtils.save2Album(bitmap, getString(R.string.app_name), Bitmap.CompressFormat.PNG, 90);
			if (file != null) {

				toast("保存成功!");
				Logger.d("LineChartActivity", "图片保存成功: " + file.getAbsolutePath());
			} else {
				toast("保存失败!");
				Logger.e("LineChartActivity", "图片保存失败");
			}
		} catch (Exception e) {
			Logger.e("LineChartActivity", "保存图片异常", e);
			toast("保存失败: " + e.getMessage());
		}
	}

	/**
	 * 更新图表数据并显示
	 */
	public final void updateChartData() {
		if (mChart != null && params != null) {
			// A missing key reads as 0, so without y_min the axis starts at 0.
			float yMax = params.getFloatValue("y_max");
			float yMin = params.getFloatValue("y_min");

			// 确保y轴的值都显示完整
			if (yMax > 0) {
				// Adds 10% headroom: y_max 50 gives an axis top of 55. A y_max of 0 or less leaves
				// the top to the chart's own scaling.
				yAxis.setAxisMaximum(yMax + yMax * 0.1f);
			}
			yAxis.setAxisMinimum(yMin);

			xAxis.setAxisMaximum(xAxisMax);

			// 创建 LineData 并绑定到 LineChart(使用dataSets)
			ArrayList<ILineDataSet> lineDataSets = new ArrayList<>(dataSets);
			// The copy is needed because List<LineDataSet> cannot be passed where a
			// List<ILineDataSet> is expected.
			LineData lineData = new LineData(lineDataSets);

			// 设置数据
			lineData.setValueTextColor(Color.WHITE);
			lineData.setValueTextSize(9f);
			mChart.setData(lineData);
			// 刷新 LineChart
			mChart.invalidate();
		}
	}

	/**
	 * 设置图表图例属性
	 */
	public final void setupLegend() {
		// Expects mChart to be non-null; initChart calls it only after its own null check.
		Legend legend = mChart.getLegend();
		// modify the legend ...
		legend.setForm(Legend.LegendForm.LINE);
		legend.setTextSize(11f);
		legend.setTextColor(Color.WHITE);
		legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
		legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
	}

	/**
	 * 设置X轴属性
	 */
	public final void setupXAxis() {
		xAxis = mChart.getXAxis();
		xAxis.setTextColor(ColorTemplate.getHoloBlue());
		xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
	}

	/**
	 * 设置Y轴属性
	 */
	public final void setupYAxis() {
		yAxis = mChart.getAxisLeft();
		yAxis.setTextColor(ColorTemplate.getHoloBlue());
		yAxis.setAxisMinimum(0f);
		yAxis.removeAllLimitLines();

		// Only the left axis is shown, matching the LEFT dependency given to each set in
		// createDataSet.
		YAxis rightAxis = mChart.getAxisRight();
		rightAxis.setEnabled(false);
	}

	/**
	 * 从 Intent 中解析图表参数
	 */
	public final boolean parseIntentParams() {
		try {
			Serializable serializable = getIntent().getSerializableExtra("params");
			if (serializable == null) {
				Logger.w("LineChartActivity", "参数为空");
				return false;
			}

			// The extra is written to a JSON string and read back as a JSONObject; an empty result
			// counts as failure, and any exception is caught below.
			String jsonString = JSON.toJSONString(serializable);
			params = JSONObject.parseObject(jsonString);

			if (params == null || params.isEmpty()) {
				Logger.w("LineChartActivity", "解析后的数据为空");
				return false;
			}

			return true;
		} catch (Exception e) {
			Logger.e("LineChartActivity", "解析参数失败", e);
			toast("数据格式错误");
			return false;
		}
	}

	@Override
	public int getMenuResId() {
		// This menu supplies the action_download item handled in setupToolbar.
		return R.menu.menu_activity_download;
	}

}
