/*
 * Calls each fire method of the event module and checks the two routes they take. Three become
 * Weex events fired on the page's SDK instance, in call order. The other two are posted on the
 * default EventBus, where a registered Listener collects them. The privacy-confirmed flag is
 * cleared first, because one of the calls is expected to set it.
 */
package com.velrarix.weex.module;

import com.taobao.weex.WXSDKInstance;
import com.velrarix.common.event.CheckUpdateEvent;
import com.velrarix.common.event.GetMessageCountEvent;
import com.velrarix.weex.activity.WXPageActivity;
import com.velrarix.weex.activity.WeexPages;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.config.UrlConfig;
import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXEventModuleTest {

    /** Listens where the app has no subscriber of its own (update check) or one that does nothing. */
    public static class Listener {
        final List<Object> events = new ArrayList<>();

        @Subscribe
        public void on(CheckUpdateEvent event) {
            events.add(event);
        }

        @Subscribe
        public void on(GetMessageCountEvent event) {
            events.add(event);
        }
    }

    @Test
    public void eachFireMethodPostsItsEventAndThePageHearsIt() throws Exception {
        AppTestSupport.newProcess();
        WXPageActivity page = WeexPages.open();
        WXEventModule module = WeexPages.module(page, "event");
        Listener listener = new Listener();
        EventBus.getDefault().register(listener);
        // Unregistering in finally keeps a failing call from leaving the listener on the
        // process-wide default bus.
        try {
            UrlConfig.setPrivacyConfirmed(false);
            module.fireLoginSuccessEvent();
            module.notifyGetMenusSuccess();
            module.fireUserUpdateEvent();
            module.fireCheckUpdateEvent();
            module.fireGetMessageCountEvent();
        } finally {
            EventBus.getDefault().unregister(listener);
        }
        assertTrue(UrlConfig.isPrivacyConfirmed());
        WXSDKInstance instance = WeexPages.instance(page);
        // onResume is filtered out because opening the page fires it regardless of the module.
        assertEquals(List.of("loginSuccess", "getMenusSuccess", "userUpdate"),
                instance.getFiredEvents().stream().map(e -> e.name)
                        .filter(n -> !n.equals("onResume")).collect(Collectors.toList()));
        // The two posted events are one CheckUpdateEvent and one GetMessageCountEvent.
        assertEquals(2, listener.events.size());
    }
}
