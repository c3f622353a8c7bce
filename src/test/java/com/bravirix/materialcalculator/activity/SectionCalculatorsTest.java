/*
 * Runs every section-profile calculator through the same table-driven checks. Each screen fills
 * its type and specification lists from the store, then shows the unit weight of the chosen
 * specification once it gains window focus. It computes weight from length and length from weight,
 * and prompts by toast for each empty or non-numeric box. Further tests cover preferences changed
 * while the screen is stopped, and reloading after another type is picked.
 */
package com.bravirix.materialcalculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Context;
import android.widget.Spinner;
import android.widget.TextView;

import com.bravirix.materialcalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SectionCalculatorsTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static int count(Activity activity, int id) {
        return ((Spinner) activity.findViewById(id)).getAdapter().getCount();
    }

    /** screen, types listed (-1: no type spinner), specifications listed (-1: typed field), first unit weight, weight of 2 m */
    private static final Object[][] SCREENS = {
            {AngleMaterialActivity.class, 2, 5, "0.889", "1.78"},
            {CheckerplateMaterialActivity.class, 1, 5, "21.6", "43.2"},
            {GrooveMaterialActivity.class, 6, -1, "5.438", "10.88"},
            {IshapedMaterialActivity.class, 6, -1, "11.261", "22.52"},
            {HshapedMaterialActivity.class, 3, 3, "16.9", "33.8"},
            {TshapedMaterialActivity.class, 2, 3, "8.47", "16.94"},
            {ZshapedMaterialActivity.class, 2, 4, "3.3", "6.6"},
            {HexagonalMaterialActivity.class, -1, 8, "0.435", "0.87"},
            {OctagonalMaterialActivity.class, -1, 6, "0.416", "0.83"},
            {WeldpipeMaterialActivity.class, -1, 6, "1.277", "2.55"},
            {RailMaterialActivity.class, 2, 5, "8.94", "17.88"},
            {NetPlateMaterialActivity.class, 2, 4, "1.727", "3.45"},
            {ScrewThreadMaterialActivity.class, -1, 10, "0.222", "0.44"},
    };

    @Test
    public void listsFromStoreUnitWeightFromSpecificationWeightAndLength() {
        // Each screen is built fresh so one screen's input cannot leak into the next; the looper
        // is idled because the lists load asynchronously.
        for (Object[] screen : SCREENS) {
            @SuppressWarnings("unchecked")
            ActivityController<? extends Activity> controller = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup();
            ShadowLooper.idleMainLooper();
            Activity activity = controller.get();
            String name = activity.getClass().getSimpleName();
            // A -1 in the table means the screen lacks that spinner, so the matching check is
            // skipped. Screens without a specification spinner must prefill the typed
            // specification field instead.
            if ((Integer) screen[1] >= 0) {
                assertEquals(name, screen[1], count(activity, R.id.typeSpinner));
            }
            if ((Integer) screen[2] >= 0) {
                assertEquals(name, screen[2], count(activity, R.id.specificationSpinner));
            } else {
                assertEquals(name, false, text(activity, R.id.specificationEt).isEmpty());
            }

            // The toast shadow is cleared so the null check below proves that gaining focus raises
            // no toast.
            ShadowToast.reset();
            controller.windowFocusChanged(true);
            // The unit weight appears only after windowFocusChanged. Reading it before then would
            // see an empty box.
            assertEquals(name, screen[3], text(activity, R.id.unitWeightEt));
            assertNull(name, ShadowToast.getTextOfLatestToast());
            activity.findViewById(R.id.calculatedBtn).performClick();
            assertEquals(name, "请输入材料长度！", ShadowToast.getTextOfLatestToast());

            ((TextView) activity.findViewById(R.id.lengthExt)).setText("2");
            activity.findViewById(R.id.calculatedBtn).performClick();
            // Weight is the unit weight times length, rounded to two places: for example 0.889 × 2
            // = 1.778 shows as 1.78. The unit label stays kilograms under the default preferences.
            assertEquals(name, screen[4], text(activity, R.id.weightEt));
            assertEquals(name, "千克", text(activity, R.id.unitTv));

            ((TextView) activity.findViewById(R.id.weightEt)).setText((String) screen[3]);
            // Feeding the unit weight back as the weight must give a length of exactly "1", shown
            // without a trailing ".0".
            activity.findViewById(R.id.calculateLenBtn).performClick();
            assertEquals(name, "1", text(activity, R.id.lengthExt));

            ((TextView) activity.findViewById(R.id.weightEt)).setText("");
            activity.findViewById(R.id.calculateLenBtn).performClick();
            assertEquals(name, "请输入材料重量！", ShadowToast.getTextOfLatestToast());
            ((TextView) activity.findViewById(R.id.unitWeightEt)).setText("");
            activity.findViewById(R.id.calculatedBtn).performClick();
            assertEquals(name, "请输入单位重量！", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void loneDotOrMinusGetsTheEmptyBoxPrompt() {
        for (Object[] screen : SCREENS) {
            @SuppressWarnings("unchecked")
            Activity activity = Robolectric.buildActivity((Class<? extends Activity>) screen[0]).setup().get();
            String name = activity.getClass().getSimpleName();
            ((TextView) activity.findViewById(R.id.lengthExt)).setText(".");
            // A lone "." in the length box, a lone "-" in the unit weight box and a lone "." in
            // the weight box each get the same prompt as an empty box, not a number-format
            // failure.
            activity.findViewById(R.id.calculatedBtn).performClick();
            assertEquals(name, "请输入材料长度！", ShadowToast.getTextOfLatestToast());
            ((TextView) activity.findViewById(R.id.lengthExt)).setText("2");
            ((TextView) activity.findViewById(R.id.unitWeightEt)).setText("-");
            activity.findViewById(R.id.calculatedBtn).performClick();
            assertEquals(name, "请输入单位重量！", ShadowToast.getTextOfLatestToast());
            ((TextView) activity.findViewById(R.id.weightEt)).setText(".");
            activity.findViewById(R.id.calculateLenBtn).performClick();
            assertEquals(name, "请输入材料重量！", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void unitAndDensityChangedWhileAwayApplyOnReturn() {
        ActivityController<CheckerplateMaterialActivity> controller = Robolectric.buildActivity(CheckerplateMaterialActivity.class).setup();
        ShadowLooper.idleMainLooper();
        // The preferences change while the screen is stopped, so the new values can reach it only
        // by being reread on restart or on regaining focus.
        controller.pause().stop();
        RuntimeEnvironment.getApplication().getSharedPreferences("app_database", Context.MODE_PRIVATE).edit()
                .putInt("pref_unit", 1).putString("pref_density", "2.7").commit();
        controller.restart().start().resume().windowFocusChanged(true);
        // With density 2.7 in place of the default steel value 7.85, the listed 21.6 scales to
        // 21.6 × 2.7 / 7.85 ≈ 7.429. pref_unit 1 switches the unit label to the one asserted next.
        assertEquals("7.429", text(controller.get(), R.id.unitWeightEt));
        assertEquals("顿", text(controller.get(), R.id.unitTv));
    }

    @Test
    public void pickingAnotherTypeReloadsSpecificationsAndFactor() {
        ActivityController<AngleMaterialActivity> controller = Robolectric.buildActivity(AngleMaterialActivity.class).setup();
        ShadowLooper.idleMainLooper();
        AngleMaterialActivity angle = controller.get();
        ((Spinner) angle.findViewById(R.id.typeSpinner)).setSelection(1);
        ShadowLooper.idleMainLooper();
        assertEquals(4, count(angle, R.id.specificationSpinner));
        ((Spinner) angle.findViewById(R.id.specificationSpinner)).setSelection(2);
        ShadowLooper.idleMainLooper();
        assertEquals("63*40*5", angle.specification.getSpecification());
        assertEquals("3.92", text(angle, R.id.unitWeightEt));
    }
}
