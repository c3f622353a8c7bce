/*
 * Drives two reference screens through Robolectric. The density list loads off the main thread, so
 * the test must wait for it. The unit converter fills its spinners from stored rates and rejects a
 * blank or lone-dot value with a toast before converting.
 */
package com.bravirix.materialcalculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravirix.materialcalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DensityAndUnitScreensTest {

    @Test
    public void densityTableLoadsOnBackgroundThread() throws Exception {
        MaterialDensityActivity activity = Robolectric.buildActivity(MaterialDensityActivity.class).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.materialDensityLv);
        // The adapter fills from a background thread, so this loop sleeps and drains the main
        // looper until rows appear. It gives up after 200 rounds of 10 ms, about two seconds, and
        // the count assertion then fails.
        for (int i = 0; i < 200 && list.getAdapter().getCount() == 0; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(10, list.getAdapter().getCount());
        TextView first = (TextView) list.getAdapter().getView(0, null, list);
        assertEquals("钢：7.85 克/立方厘米", first.getText().toString());
    }

    @Test
    public void unitConverterUsesStoredRates() {
        UnitChangerActivity activity = Robolectric.buildActivity(UnitChangerActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        Spinner type = (Spinner) activity.findViewById(R.id.unitTypeSpinner);
        Spinner from = (Spinner) activity.findViewById(R.id.fromUnitSpinner);
        Spinner to = (Spinner) activity.findViewById(R.id.toUnitSpinner);
        EditText value = (EditText) activity.findViewById(R.id.valueEt);
        TextView result = (TextView) activity.findViewById(R.id.resultValueEt);

        // Gaining focus must not raise any toast, so an earlier one cannot hide the prompts
        // checked next.
        activity.onWindowFocusChanged(true);
        assertNull(ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.convertBtn).performClick();
        assertEquals("请输入数值！", ShadowToast.getTextOfLatestToast());
        // A lone "." is not a number, so it must get the same prompt as an empty box.
        value.setText(".");
        activity.findViewById(R.id.convertBtn).performClick();
        assertEquals("请输入数值！", ShadowToast.getTextOfLatestToast());

        assertEquals(5, type.getAdapter().getCount());
        from.setSelection(1);
        to.setSelection(3);
        value.setText("2.5");
        activity.findViewById(R.id.convertBtn).performClick();
        // 2.5 gives 2500 here, so the stored rates make unit 1 a thousand times unit 3 in the
        // first type.
        assertEquals("2500", result.getText().toString());

        // Changing the type reloads the unit list through the looper, which is why it is idled
        // before the type is read back.
        type.setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals("质量", activity.currentUnitType);
        from.setSelection(0);
        to.setSelection(3);
        value.setText("0.2");
        activity.findViewById(R.id.convertBtn).performClick();
        // 0.2 gives 400, so for this type unit 0 is 2000 times unit 3.
        assertEquals("400", result.getText().toString());
        assertEquals(5, activity.units.size());
    }
}
