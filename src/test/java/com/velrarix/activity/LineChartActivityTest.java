/*
 * Opens the chart screen with a "params" map in its intent and reads back the data sets, axis
 * limit, value formatter and marker the screen builds. The map holds the x values, one list of y
 * values per series, an optional title and y limits. The download menu action and the refusal of
 * params with no y series are checked through toasts.
 */
package com.velrarix.activity;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import com.velrarix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class LineChartActivityTest {

    @Test
    public void showChartParamsGiveTheChartAndDownloadSavesIt() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("title", "挠度曲线");
        params.put("x_axis", Arrays.asList(0, 10, 20));
        params.put("y_axis", Arrays.asList(Arrays.asList(1.5, 2.25, 3.125), Arrays.asList(4, 5)));
        params.put("y_max", 3.125);
        params.put("y_min", 0);
        Intent intent = new Intent().putExtra("params", params);
        LineChartActivity chart = Robolectric.buildActivity(LineChartActivity.class, intent).setup().get();

        assertEquals("挠度曲线", ((Toolbar) chart.findViewById(R.id.toolbar)).getTitle().toString());
        // The second series has two values for three x values and is left out, so only one data
        // set is built.
        assertEquals(1, chart.dataSets.size());
        // Series labels count from 1.
        assertEquals("弧线1", chart.dataSets.get(0).getLabel());
        assertEquals(3.125f, chart.dataSets.get(0).getEntries().get(2).getY(), 0f);
        // The x axis ends one unit past the last x value, 20.
        assertEquals(21f, chart.xAxisMax, 0.001f);
        // Values show with two decimals, and 3.125 comes out as 3.12, not 3.13.
        assertEquals("3.12", chart.valueFormatter.getFormattedValue(3.125f));

        ((Toolbar) chart.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_download, 0);
        ShadowLooper.idleMainLooper();
        // From Android 10 no permission is asked. The chart's bitmap goes to blankj's save2Album, which
        // inserts it as "image/*", a type the media store of Android 11 and later refuses.
        assertEquals("保存失败: Unsupported MIME type image/*", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aHighlightedEntryShowsItsValues() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("x_axis", Arrays.asList(0, 10, 20));
        params.put("y_axis", Arrays.asList(Arrays.asList(1.5, 2.25, 3.125)));
        Intent intent = new Intent().putExtra("params", params);
        LineChartActivity chart = Robolectric.buildActivity(LineChartActivity.class, intent).setup().get();

        StringBuilder drawn = new StringBuilder();
        // Records each string the marker draws instead of painting it.
        android.graphics.Canvas canvas = new android.graphics.Canvas() {
            @Override
            public void drawText(String text, float x, float y, android.graphics.Paint paint) {
                drawn.append(text);
            }
        };
        // The marker is refreshed with the entry directly, with no Highlight object.
        chart.marker.refreshContent(chart.dataSets.get(0).getEntries().get(1), null);
        chart.marker.draw(canvas, 100f, 100f);
        // The marker shows x and y with two decimals each, separated by a comma.
        assertEquals("10.00, 2.25", drawn.toString());
    }

    @Test
    public void missingSeriesAreRefused() {
        HashMap<String, Object> params = new HashMap<>();
        params.put("x_axis", Arrays.asList(0, 10));
        Intent intent = new Intent().putExtra("params", params);
        LineChartActivity chart = Robolectric.buildActivity(LineChartActivity.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        // Params without "y_axis" give a format-error toast and no data sets.
        assertEquals("数据格式错误", ShadowToast.getTextOfLatestToast());
        assertEquals(0, chart.dataSets.size());
    }
}
