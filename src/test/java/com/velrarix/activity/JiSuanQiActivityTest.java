/*
 * Tests the calculator screen by pressing its labelled keys and reading the expression input and
 * the result view. Pressing = replaces the input with the value and adds an "expression=value"
 * line to the result view. Other keys give percent, square and amount-in-capitals output. History
 * is kept in CacheStore, so an entry made on one screen instance shows in the history dialog of a
 * later one, where it can be picked, long-pressed away or cleared. The angle mode is read from the
 * "pref_angle" entry when a screen opens.
 */
package com.velrarix.activity;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.ListView;
import android.widget.TextView;

import com.velrarix.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import util.CacheStore;

import static support.ScreenKeys.press;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JiSuanQiActivityTest {

    private static JiSuanQiActivity open() {
        return Robolectric.buildActivity(JiSuanQiActivity.class).setup().get();
    }

    private static String input(JiSuanQiActivity activity) {
        return ((TextView) activity.findViewById(R.id.expression_input)).getText().toString();
    }

    private static String result(JiSuanQiActivity activity) {
        return ((TextView) activity.findViewById(R.id.result_view)).getText().toString();
    }

    @Test
    public void keysBuildAnExpressionThatEvaluatesInDegreesOrRadians() {
        JiSuanQiActivity calculator = open();
        press(calculator, "sin", "3", "0");
        // The function key opens a parenthesis that the input shows closed after the digits.
        assertEquals("sin(30)", input(calculator));
        press(calculator, "=");
        assertEquals("0.5", input(calculator));
        // Degrees are the default: sin 30° = 0.5 becomes the new input while the result line keeps
        // the expression.
        assertEquals("sin(30)=0.5", result(calculator));
        press(calculator, "x²", "=");
        // x² squares the current input, 0.5, into 0.25.
        assertEquals("0.25", input(calculator));

        // Only screens opened after this see radians, which is why a second instance is built.
        CacheStore.getInstance().putString("pref_angle", "1");
        JiSuanQiActivity radians = open();
        press(radians, "cos", "π", "=", "2", "÷", "3", "=");
        // Result lines build up separated by newlines, ÷ is written as /, and 2/3 is rounded to
        // six decimals.
        assertEquals("cos(π)=-1\n2/3=0.666667", result(radians));
    }

    @Test
    public void percentAndAmountInCapitals() {
        JiSuanQiActivity calculator = open();
        press(calculator, "5", "0", "%");
        assertEquals("0.5", result(calculator));
        // % puts 50 / 100 in the result and leaves the input as typed.
        assertEquals("50", input(calculator));
        press(calculator, "+", "2", ".", "5", "¥");
        // 50 + 2.5 = 52.5 is written as 52 yuan, 5 jiao and 0 fen in capital numerals.
        assertEquals("伍拾贰圆伍角零分", result(calculator));
    }

    @Test
    public void roundAmountsInCapitalsHaveNoStrayZeroOrEmptyWan() {
        JiSuanQiActivity calculator = open();
        press(calculator, "1", "0", "0", "0", "0", "0", "0", "¥");
        // One million reads as one hundred wan with no zero between the digits.
        assertEquals("壹佰万圆零角零分", result(calculator));
        press(calculator, "C", "1", "0", "0", "0", "0", "0", "0", "0", "0", "¥");
        // C clears the earlier amount; one hundred million then shows only the yi unit, with no
        // empty wan group after it.
        assertEquals("壹亿圆零角零分", result(calculator));
    }

    @Test
    public void historyIsSavedShownPickedAndCleared() {
        JiSuanQiActivity first = open();
        press(first, "1", "+", "2", "=");
        // The first instance's 1+2 is stored, so this second instance opens with it already in its
        // history.
        JiSuanQiActivity calculator = open();
        press(calculator, "4", "×", "5", "=", "历史");
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.history_list_view);
        ShadowLooper.idleMainLooper();
        assertEquals(2, list.getAdapter().getCount());
        // The oldest entry comes first, written as "expression = value".
        assertEquals("1+2 = 3", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        assertEquals("1+2", input(calculator));
        // Picking an entry puts its expression back into the input and closes the dialog.
        assertTrue(!dialog.isShowing());

        press(calculator, "历史");
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // The dialog's positive button empties the history stored under "calc_result".
        assertEquals("", CacheStore.getInstance().getString("calc_result", ""));
    }

    @Test
    public void aLongPressedHistoryEntryStaysDeleted() {
        JiSuanQiActivity first = open();
        press(first, "1", "+", "2", "=");
        JiSuanQiActivity calculator = open();
        press(calculator, "4", "×", "5", "=", "历史");
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.history_list_view);
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(0, null, list), 0, 0);
        // A long press removes the entry from the list at once.
        assertEquals(1, list.getAdapter().getCount());
        ShadowDialog.getLatestDialog().dismiss();

        press(calculator, "C", "6", "-", "1", "=", "历史");
        list = ShadowDialog.getLatestDialog().findViewById(R.id.history_list_view);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("4*5 = 20", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
        // After a new calculation the deleted 1+2 stays gone, and × is stored as *.
        assertEquals("6-1 = 5", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());
    }

    @Test
    public void deleteResetCopyAndPasteHelpers() {
        JiSuanQiActivity calculator = open();
        press(calculator, "1", "2", "3", "DEL");
        // DEL drops the last typed character.
        assertEquals("12", input(calculator));
        press(calculator, "=");
        calculator.findViewById(R.id.result_view).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) calculator.getSystemService(Context.CLIPBOARD_SERVICE);
        // A long press on the result view copies its whole text to the clipboard.
        assertEquals("12=12", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        press(calculator, "C");
        assertEquals("", input(calculator));
        assertEquals("", result(calculator));
        press(calculator, "粘贴");
        // Advances the main looper by 200 ms before the toast is read; the paste key only points
        // the user to long-pressing the input box.
        ShadowLooper.idleMainLooper(200, java.util.concurrent.TimeUnit.MILLISECONDS);
        assertEquals("请长按输入框选择粘贴", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void invalidInputIsRefused() {
        JiSuanQiActivity calculator = open();
        press(calculator, "1", ".", "5", ".");
        assertEquals("当前数字已有小数点", ShadowToast.getTextOfLatestToast());
        // A second decimal point in the same number is refused with a toast and never typed.
        assertEquals("1.5", input(calculator));
        press(calculator, "+", "=");
        assertEquals("无效输入,不能计算！", ShadowToast.getTextOfLatestToast());
        // An expression ending in an operator is refused and the result view stays empty.
        assertEquals("", result(calculator));
    }
}
