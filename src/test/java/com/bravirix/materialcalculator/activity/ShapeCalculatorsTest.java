/*
 * Exercises the shape calculators (pipe, round bar, rectangular tube, plate), which compute weight
 * from typed dimensions and invert weight back to length or area. Each check fills boxes in a set
 * order, because every missing box has its own toast and the first missing one wins. The tests
 * also cover stored unit, precision and density preferences, the per-box clear buttons, and the
 * settings button.
 */
package com.bravirix.materialcalculator.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import com.bravirix.materialcalculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShapeCalculatorsTest {

    /**
     * Idling the main looper after setup lets any posted initial loads, such as the tube's default
     * specification, finish before a test reads the screen.
     */
    private static <T extends Activity> T open(Class<T> type) {
        T activity = Robolectric.buildActivity(type).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void pipeWeightLengthToastsAndClearButton() {
        PipeMaterialActivity pipe = open(PipeMaterialActivity.class);
        click(pipe, R.id.calculatedBtn);
        assertEquals("请输入材料外径！", ShadowToast.getTextOfLatestToast());
        type(pipe, R.id.outsideDiameterExt, "60");
        click(pipe, R.id.calculatedBtn);
        // Either the inside diameter or the wall thickness is enough. With only the outside
        // diameter filled, this prompt comes before the length prompt.
        assertEquals("请输入材料内径或壁厚！", ShadowToast.getTextOfLatestToast());
        type(pipe, R.id.wallThicknessExt, "5");
        click(pipe, R.id.calculatedBtn);
        assertEquals("请输入材料长度！", ShadowToast.getTextOfLatestToast());
        type(pipe, R.id.lengthExt, "1");
        click(pipe, R.id.calculatedBtn);
        assertEquals("6.78", text(pipe, R.id.weightEt));
        assertEquals("千克", text(pipe, R.id.unitTv));
        // Adding a consistent inside diameter (60 − 2 × 5 = 50) must leave the result unchanged.
        type(pipe, R.id.insideDiameterExt, "50");
        click(pipe, R.id.calculatedBtn);
        assertEquals("6.78", text(pipe, R.id.weightEt));

        // 13.5638 is twice the unrounded per-metre weight behind the displayed 6.78, so the
        // inverse gives a length of exactly 2.
        type(pipe, R.id.weightEt, "13.5638");
        click(pipe, R.id.calculateLenBtn);
        assertEquals("2", text(pipe, R.id.lengthExt));

        // The clear button shows while its box has text and hides once clicked, which also empties
        // the box.
        assertEquals(View.VISIBLE, pipe.findViewById(R.id.lengthClear).getVisibility());
        click(pipe, R.id.lengthClear);
        assertEquals("", text(pipe, R.id.lengthExt));
        assertEquals(View.INVISIBLE, pipe.findViewById(R.id.lengthClear).getVisibility());
    }

    @Test
    public void gearOpensSettingsAndStoredTonnesPrecisionAndDensityApply() {
        SharedPreferences.Editor prefs = RuntimeEnvironment.getApplication().getSharedPreferences("app_database", Context.MODE_PRIVATE).edit();
        // The preferences are written before the screen opens, so the settings are picked up at
        // start-up without a restart.
        prefs.putInt("pref_unit", 1).putInt("pref_precision", 4).putString("pref_density", "2.7").commit();
        CylinderMaterialActivity cylinder = open(CylinderMaterialActivity.class);
        click(cylinder, R.id.settingBtn);
        assertEquals(SettingActivity.class.getName(), shadowOf(cylinder).getNextStartedActivity().getComponent().getClassName());
        type(cylinder, R.id.diameterExt, "20");
        type(cylinder, R.id.lengthExt, "10");
        click(cylinder, R.id.calculatedBtn);
        // The values fit π × 10² mm² × 10 m × 2.7 g/cm³ ≈ 8.48 kg, which is 0.00848 in the larger
        // unit and shows as 0.0085 at four places.
        assertEquals("0.0085", text(cylinder, R.id.weightEt));
        assertEquals("顿", text(cylinder, R.id.unitTv));
        type(cylinder, R.id.weightEt, "0.0017");
        click(cylinder, R.id.calculateLenBtn);
        // 0.0017 / 0.000848 ≈ 2.004. The inverse uses the unrounded unit weight, not the shown
        // 0.0085.
        assertEquals("2.004", text(cylinder, R.id.lengthExt));
    }

    /** screen, boxes given a number, the prompt for a lone "." in the length box */
    private static final Object[][] SHAPES = {
            {PipeMaterialActivity.class, new int[]{R.id.outsideDiameterExt, R.id.wallThicknessExt}, "请输入材料长度！"},
            {CylinderMaterialActivity.class, new int[]{R.id.diameterExt}, "请输入材料长度！"},
            {RectangleTubeMaterialActivity.class, new int[0], "请输入材料长度！"},
            {PlateMaterialActivity.class, new int[]{R.id.widthExt, R.id.heightExt}, "请输入材料长宽或者面积！"},
    };

    @Test
    public void loneDotOrMinusGetsTheEmptyBoxPrompt() {
        for (Object[] shape : SHAPES) {
            @SuppressWarnings("unchecked")
            Activity activity = open((Class<? extends Activity>) shape[0]);
            String name = activity.getClass().getSimpleName();
            ShadowToast.reset();
            // Gaining focus must raise no toast on these screens, unlike the section screens,
            // which fill a unit weight at that point.
            activity.onWindowFocusChanged(true);
            assertNull(name, ShadowToast.getTextOfLatestToast());
            for (int id : (int[]) shape[1]) {
                type(activity, id, "5");
            }
            // Only the listed boxes get "5" first, so the lone "." in the length box is the first
            // bad input reached. On the plate screen that yields the combined sides-or-area prompt
            // instead of the length prompt.
            type(activity, R.id.lengthExt, ".");
            click(activity, R.id.calculatedBtn);
            assertEquals(name, shape[2], ShadowToast.getTextOfLatestToast());
            type(activity, R.id.weightEt, "-");
            click(activity, R.id.calculateLenBtn);
            assertEquals(name, "请输入材料重量！", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void cylinderToastsAndClear() {
        CylinderMaterialActivity cylinder = open(CylinderMaterialActivity.class);
        click(cylinder, R.id.calculatedBtn);
        assertEquals("请输入材料直径！", ShadowToast.getTextOfLatestToast());
        type(cylinder, R.id.diameterExt, "20");
        click(cylinder, R.id.calculateLenBtn);
        assertEquals("请输入材料重量！", ShadowToast.getTextOfLatestToast());
        click(cylinder, R.id.diameterClear);
        assertEquals("", text(cylinder, R.id.diameterExt));
    }

    @Test
    public void rectangleTubeSpecificationFillsSidesAndWall() {
        RectangleTubeMaterialActivity tube = open(RectangleTubeMaterialActivity.class);
        // The tube opens with its first stored specification already split into the two sides and
        // the wall box.
        assertEquals("20", text(tube, R.id.lwidthExt));
        assertEquals("20", text(tube, R.id.swidthExt));
        assertEquals("1.5", text(tube, R.id.wallThicknessExt));
        click(tube, R.id.calculatedBtn);
        assertEquals("请输入材料长度！", ShadowToast.getTextOfLatestToast());
        type(tube, R.id.lengthExt, "2");
        click(tube, R.id.calculatedBtn);
        assertEquals("1.74", text(tube, R.id.weightEt));
        // The short side is emptied before the inverse, yet the length still comes out as 1,
        // because 0.87135 is the per-metre weight behind 1.74.
        type(tube, R.id.swidthExt, "");
        type(tube, R.id.weightEt, "0.87135");
        click(tube, R.id.calculateLenBtn);
        assertEquals("1", text(tube, R.id.lengthExt));
    }

    @Test
    public void plateWeightFromSidesOrAreaAndBack() {
        PlateMaterialActivity plate = open(PlateMaterialActivity.class);
        click(plate, R.id.calculatedBtn);
        assertEquals("请输入材料长宽或者面积！", ShadowToast.getTextOfLatestToast());
        type(plate, R.id.widthExt, "1");
        type(plate, R.id.lengthExt, "2");
        click(plate, R.id.calculatedBtn);
        assertEquals("请输入材料厚度！", ShadowToast.getTextOfLatestToast());
        type(plate, R.id.heightExt, "3");
        click(plate, R.id.calculatedBtn);
        // Width 1 × length 2 gives area 2; times thickness 3 and density 7.85 that is 47.1.
        assertEquals("47.1", text(plate, R.id.weightEt));

        type(plate, R.id.weightEt, "94.2");
        click(plate, R.id.calculateLenBtn);
        // With width 1 and thickness 3, 94.2 / (3 × 7.85) = 4, written to both the length box and
        // the area box.
        assertEquals("4", text(plate, R.id.lengthExt));
        assertEquals("4", text(plate, R.id.areaExt));

        type(plate, R.id.widthExt, "");
        // With the width gone, only the area can be solved: 23.55 / (3 × 7.85) = 1.
        type(plate, R.id.weightEt, "23.55");
        click(plate, R.id.calculateLenBtn);
        assertEquals("1", text(plate, R.id.areaExt));
    }
}
