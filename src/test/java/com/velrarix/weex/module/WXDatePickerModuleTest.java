/*
 * Opens the datePicker module's dialog for each dateTimeModel option and finds its NumberPicker
 * wheels by walking the dialog's view tree. It sets the wheels in the order found to a fixed date
 * and time, confirms, and checks the string the page receives. The test assumes depth-first view
 * order matches year, month, day, hour, minute, second.
 */
package com.velrarix.weex.module;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.velrarix.weex.activity.WXPageActivity;
import com.velrarix.weex.activity.WeexPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXDatePickerModuleTest {

    /**
     * Collects wheels depth-first. A NumberPicker's own children are never searched, so each wheel
     * counts once.
     */
    private static void wheels(View view, List<NumberPicker> found) {
        if (view instanceof NumberPicker) {
            found.add((NumberPicker) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                wheels(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }

    /** Picks 2024-03-05 08:09:10 on the wheels shown and answers with what the page got. */
    private static Object pick(WXDatePickerModule module, Map<String, Object> options) {
        List<Object> answers = new ArrayList<>();
        module.pick(options, answers::add);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        List<NumberPicker> found = new ArrayList<>();
        wheels(dialog.getWindow().getDecorView(), found);
        // Only as many values are used as there are wheels. YearMonthDay shows three wheels and
        // takes 2024, 3 and 5, while the full model takes all six, so at most six wheels are
        // expected.
        int[] values = {2024, 3, 5, 8, 9, 10};
        for (int i = 0; i < found.size(); i++) {
            found.get(i).setValue(values[i]);
        }
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming must answer exactly once, with result true and the formatted string as data.
        assertEquals(1, answers.size());
        assertEquals(true, ((Map<?, ?>) answers.get(0)).get("result"));
        return ((Map<?, ?>) answers.get(0)).get("data");
    }

    @Test
    public void theThreeModelsAnswerInTheirFormats() throws Exception {
        AppTestSupport.newProcess();
        WXPageActivity page = WeexPages.open();
        WXDatePickerModule module = WeexPages.module(page, "datePicker");
        assertEquals("2024-03-05", pick(module, Map.of("dateTimeModel", "YearMonthDay")));
        assertEquals("2024-03-05 08", pick(module, Map.of("dateTimeModel", "YearMonthDayHour")));
        // An empty options map falls back to the full year-to-second format.
        assertEquals("2024-03-05 08:09:10", pick(module, Map.of()));
    }
}
