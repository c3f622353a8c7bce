/*
 * Drives the strand-stressing screen through Robolectric and reads results back from the
 * activity's sections list and its result views. A logged-in user types strand data, adds length
 * segments and presses calculate, and each segment gets a start force and an elongation. Login
 * state lives in the UserSession singleton, so each test sets it first and logout clears it
 * afterwards. The tests cover the numbers in post-tensioning and pretensioning modes, how deleting
 * rows, editing inputs and switching mode keep start forces linked, and the refusals for no login,
 * no length and no area.
 */
package com.velrarix.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.velrarix.R;
import com.taobao.weex.WXSDKEngine;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import user.UserSession;

import static support.ScreenKeys.press;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class GangJiaoXianLaShenActivityTest {

    private static void type(GangJiaoXianLaShenActivity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
        // Runs whatever the screen posted in reaction to the new text, so derived fields are
        // updated before the next step reads them.
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @After
    public void logout() {
        // UserSession is process-wide, so without this a login from one test would carry into the
        // next.
        UserSession.getInstance().logout();
    }

    /** A 140 mm² strand stressed to 0.75 of its strength over 30 m. */
    private static void typeStrandInputs(GangJiaoXianLaShenActivity screen) {
        type(screen, R.id.sectionalArea, "140");
        type(screen, R.id.tensionStress, "0.75");
        type(screen, R.id.deviationCoefficient, "0.0015");
        type(screen, R.id.frictionCoefficient, "0.25");
        type(screen, R.id.modulusofelasticity, "1.95");
        type(screen, R.id.length, "30");
    }

    @Test
    public void segmentsGiveForcesAndElongationInBothModes() {
        UserSession.getInstance().saveLogin("{\"loginId\":\"u1\",\"token\":\"t\"}");
        // The strand table is seeded in Weex storage before the screen is built, and the next
        // assertion shows the screen loaded it on creation.
        WXSDKEngine.getIWXStorageAdapter().setItem("steelStrand",
                "[{\"id\":\"3\",\"structure\":\"1×7\",\"diameter\":\"15.2\",\"sectionArea\":\"140\"}]", null);
        GangJiaoXianLaShenActivity screen = Robolectric.buildActivity(GangJiaoXianLaShenActivity.class).setup().get();
        assertEquals("15.2", screen.strandHelper.steelStrands.get(0).getDiameter());

        typeStrandInputs(screen);
        // 1395 is 0.75 of 1860, and 1395 MPa over 140 mm² gives 195 300 N, shown as 195.3 kN.
        assertEquals("1395", text(screen.getWindow().getDecorView(), R.id.tensionStress_show));
        assertEquals("195.3", text(screen.getWindow().getDecorView(), R.id.startPower_show));

        press(screen, "添加分段");
        ListView rows = screen.findViewById(R.id.sections);
        View first = rows.getAdapter().getView(0, null, rows);
        ((EditText) first.findViewById(R.id.length)).setText("20");
        // The segment added after the first row is set to 20 m takes the remaining 10 m of the 30
        // m strand, which is what 68.91 mm works out from.
        press(screen, "添加分段", "计算");
        // 20 m: average force 192.4 kN, 140.95 mm; 10 m from the end force 189.53 kN: 68.91 mm
        assertEquals("140.95", screen.sections.get(0).extensionLen);
        // Friction over the first 20 m gives 195.3 × e^(−0.0015 × 20) = 189.53 kN, which becomes
        // the next segment's start force.
        assertEquals("189.53", screen.sections.get(1).startPower);
        assertEquals("68.91", screen.sections.get(1).extensionLen);
        // The total is twice the segment sum, 2 × (140.95 + 68.91) = 419.72.
        assertEquals("419.72", text(screen.getWindow().getDecorView(), R.id.totalExtension));

        press(screen, "先张法", "计算");
        // Pretensioning hides the friction coefficient input.
        assertEquals(View.GONE, screen.findViewById(R.id.frictionCoefficientLayout).getVisibility());
        // 0.9 × P·L/(E·A)·10 for each segment with the same start force, summed once
        assertEquals("195.3", screen.sections.get(1).startPower);
        // 195.3 × 20 / (1.95 × 140) × 10 × 0.9 = 128.77 mm, the 10 m segment gives 64.385 mm, and
        // their sum shows as 193.15.
        assertEquals("128.77", screen.sections.get(0).extensionLen);
        assertEquals("193.15", text(screen.getWindow().getDecorView(), R.id.totalExtension));
    }

    @Test
    public void deletingEditingAndSwitchingModeKeepStartForcesAndRows() {
        UserSession.getInstance().saveLogin("{\"loginId\":\"u1\",\"token\":\"t\"}");
        GangJiaoXianLaShenActivity screen = Robolectric.buildActivity(GangJiaoXianLaShenActivity.class).setup().get();
        typeStrandInputs(screen);
        ListView rows = screen.findViewById(R.id.sections);
        for (int i = 0; i < 2; i++) {
            press(screen, "添加分段");
            ((EditText) rows.getAdapter().getView(i, null, rows).findViewById(R.id.length)).setText(i == 0 ? "10" : "5");
        }
        press(screen, "添加分段");
        View root = screen.getWindow().getDecorView();

        // The middle section goes: the last one now chains from the first, and the total follows.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.delete).performClick();
        // After the middle row goes, the former third row starts at the first row's end force,
        // formatted with at most two decimals.
        assertEquals(new java.text.DecimalFormat("0.##").format(screen.sections.get(0).endPower), screen.sections.get(1).startPower);
        String total = text(root, R.id.totalExtension);
        press(screen, "计算");
        // Calculating again leaves the total unchanged, so the deletion had already refreshed it.
        assertEquals(text(root, R.id.totalExtension), total);

        // A row drawn again after the mode changes shows the angle as that mode wants.
        View row = rows.getAdapter().getView(0, null, rows);
        press(screen, "先张法");
        // The row drawn before the switch is passed back as the recycled view, and the angle still
        // comes back INVISIBLE for pretensioning.
        assertEquals(View.INVISIBLE, rows.getAdapter().getView(0, row, rows).findViewById(R.id.angle).getVisibility());
        type(screen, R.id.modulusofelasticity, "2");
        // In pretensioning every segment starts at the full 195.3 kN, and a new modulus leaves
        // that unchanged.
        assertEquals("195.3", screen.sections.get(0).startPower);
        assertEquals("195.3", screen.sections.get(1).startPower);

        press(screen, "后张法");
        // Back in post-tensioning, each row again starts at the previous row's end force.
        assertEquals(new java.text.DecimalFormat("0.##").format(screen.sections.get(0).endPower), screen.sections.get(1).startPower);
        rows.getAdapter().getView(0, null, rows).findViewById(R.id.delete).performClick();
        // Deleting the first row makes the remaining row the first, starting at the full 195.3 kN.
        assertEquals("195.3", screen.sections.get(0).startPower);
    }

    @Test
    public void lengthAndAreaAreRequiredAndTheUserMustBeLoggedIn() {
        UserSession.getInstance().logout();
        GangJiaoXianLaShenActivity screen = Robolectric.buildActivity(GangJiaoXianLaShenActivity.class).setup().get();
        press(screen, "添加分段");
        // Adding a segment while logged out only shows the log-in-first toast.
        assertEquals("请先登录.", ShadowToast.getTextOfLatestToast());
        UserSession.getInstance().saveLogin("{\"loginId\":\"u1\"}");
        press(screen, "计算");
        // With a login but no length, calculating is refused with the enter-length toast.
        assertEquals("请输入钢绞线长度！", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.length, "30");
        press(screen, "添加分段");
        assertEquals("请输入钢绞线截面积！", ShadowToast.getTextOfLatestToast());
        // Even with a length, adding a segment without an area is refused, and no section was ever
        // created.
        assertEquals(0, screen.sections.size());
    }
}
