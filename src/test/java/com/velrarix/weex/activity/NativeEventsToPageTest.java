/*
 * Checks that app-wide EventBus events reach the open Weex page as global events with the expected
 * names and parameters. A page is opened from the backend and its fired-event record is cleared.
 * Eleven event types are then posted, and the recorded names and parameters are compared.
 */
package com.velrarix.weex.activity;

import com.taobao.weex.WXSDKInstance;
import com.velrarix.common.event.AutoLoginFailEvent;
import com.velrarix.common.event.ErrorEvent;
import com.velrarix.common.event.GetMenusSuccessEvent;
import com.velrarix.common.event.LoginSuccessEvent;
import com.velrarix.common.event.LogoutSuccessEvent;
import com.velrarix.common.event.MessageStateUpdateEvent;
import com.velrarix.common.event.ObtainFormulaEvent;
import com.velrarix.common.event.PayResultEvent;
import com.velrarix.common.event.PushMessageEvent;
import com.velrarix.common.event.UserUpdateEvent;
import com.velrarix.weex.vo.QRScanResultEvent;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import support.AppTestSupport;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class NativeEventsToPageTest {

    @Test
    public void appEventsReachThePageAsItsGlobalEvents() throws Exception {
        AppTestSupport.newProcess();
        WXPageActivity page = WeexPages.open();
        WXSDKInstance instance = WeexPages.instance(page);
        // Clears events fired while the page rendered, so the count below covers only the posted
        // ones.
        instance.getFiredEvents().clear();
        EventBus bus = EventBus.getDefault();
        bus.post(new AutoLoginFailEvent());
        bus.post(new LoginSuccessEvent());
        bus.post(new LogoutSuccessEvent());
        bus.post(new UserUpdateEvent());
        bus.post(new GetMenusSuccessEvent());
        // For these arguments the page must receive visible true and data 5.
        bus.post(new MessageStateUpdateEvent(0, 5));
        bus.post(new PushMessageEvent().addParam("id", "m1"));
        bus.post(new QRScanResultEvent("{\"type\":\"banjin\"}"));
        bus.post(new ObtainFormulaEvent("a*b"));
        bus.post(new PayResultEvent(true, "支付成功"));
        Map<String, Object> error = new HashMap<>();
        error.put("errCode", "E1");
        bus.post(new ErrorEvent(error));

        Map<String, Object> got = new LinkedHashMap<>();
        // Keyed by event name, with params copied so the comparison sees the values as they were
        // fired. Parameterless events are stored with a null value.
        instance.getFiredEvents().forEach(e -> got.put(e.name, e.params == null ? null : new HashMap<>(e.params)));
        // Eleven posts must give eleven distinct event names, so every posted event has to be
        // forwarded.
        assertEquals(11, got.size());
        assertEquals(null, got.get("autoLoginFail"));
        assertEquals(Map.of("visible", true, "data", 5), got.get("messageUpdate"));
        assertEquals(Map.of("id", "m1"), got.get("receivePushMessage"));
        assertEquals(Map.of("result", "{\"type\":\"banjin\"}"), got.get("QRScanResult"));
        assertEquals(Map.of("result", "a*b"), got.get("obtainFormula"));
        assertEquals(Map.of("message", "支付成功", "success", true), got.get("pay_result"));
        assertEquals(Map.of("errCode", "E1"), got.get("error"));
        // These four only need to be present; their parameters aren't compared.
        assertEquals(true, got.keySet().containsAll(java.util.List.of("loginSuccess", "logoutSuccess", "userUpdate", "getMenusSuccess")));
    }
}
