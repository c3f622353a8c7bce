package com.velrarix.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taobao.weex.WXSDKEngine;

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
        ShadowLooper.idleMainLooper();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void segmentsGiveForcesAndElongationInBothModes() {
        UserSession.getInstance().saveLogin("{\"loginId\":\"u1\",\"token\":\"t\"}");
        WXSDKEngine.getIWXStorageAdapter().setItem("steelStrand",
                "[{\"id\":\"3\",\"structure\":\"1×7\",\"diameter\":\"15.2\",\"sectionArea\":\"140\"}]", null);
        GangJiaoXianLaShenActivity screen = Robolectric.buildActivity(GangJiaoXianLaShenActivity.class).setup().get();
        assertEquals("15.2", screen.strandHelper.steelStrands.get(0).getDiameter());

        type(screen, R.id.sectionalArea, "140");
        type(screen, R.id.tensionStress, "0.75");
        type(screen, R.id.deviationCoefficient, "0.0015");
        type(screen, R.id.frictionCoefficient, "0.25");
        type(screen, R.id.modulusofelasticity, "1.95");
        type(screen, R.id.length, "30");
        assertEquals("1395", text(screen.getWindow().getDecorView(), R.id.tensionStress_show));
        assertEquals("195.3", text(screen.getWindow().getDecorView(), R.id.startPower_show));

        press(screen, "添加分段");
        ListView rows = screen.findViewById(R.id.sections);
        View first = rows.getAdapter().getView(0, null, rows);
        ((EditText) first.findViewById(R.id.length)).setText("20");
        press(screen, "添加分段", "计算");
        // 20 m: average force 192.4 kN, 140.95 mm; 10 m from the end force 189.53 kN: 68.91 mm
        assertEquals("140.95", screen.sections.get(0).extensionLen);
        assertEquals("189.53", screen.sections.get(1).startPower);
        assertEquals("68.91", screen.sections.get(1).extensionLen);
        assertEquals("419.72", text(screen.getWindow().getDecorView(), R.id.totalExtension));

        press(screen, "先张法", "计算");
        assertEquals(View.GONE, screen.findViewById(R.id.frictionCoefficientLayout).getVisibility());
        // 0.9 × P·L/(E·A)·10 for each segment, summed once
        assertEquals("128.77", screen.sections.get(0).extensionLen);
        assertEquals("191.25", text(screen.getWindow().getDecorView(), R.id.totalExtension));
    }

    @Test
    public void lengthAndAreaAreRequiredAndTheUserMustBeLoggedIn() {
        UserSession.getInstance().logout();
        GangJiaoXianLaShenActivity screen = Robolectric.buildActivity(GangJiaoXianLaShenActivity.class).setup().get();
        press(screen, "添加分段");
        assertEquals("请先登录.", ShadowToast.getTextOfLatestToast());
        UserSession.getInstance().saveLogin("{\"loginId\":\"u1\"}");
        press(screen, "计算");
        assertEquals("请输入钢绞线长度！", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.length, "30");
        press(screen, "添加分段");
        assertEquals("请输入钢绞线截面积！", ShadowToast.getTextOfLatestToast());
        assertEquals(0, screen.sections.size());
    }
}
