/*
 * Checks WXPageFragment hosted in a running page activity. It renders the URL from its arguments,
 * with the JSON "options" added to the render options. A "js_framework_reload" local broadcast
 * makes it build a new render instance, and removing the fragment destroys that instance.
 */
package com.velrarix.weex.fragemnt;

import android.content.Intent;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.velrarix.weex.activity.WXPageActivity;
import com.velrarix.weex.activity.WeexPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXPageFragmentTest {

    @Test
    public void rendersItsPageAndReloadsOnFrameworkReload() throws Exception {
        AppTestSupport.newProcess();
        WXPageActivity host = WeexPages.open();
        String url = AppTestSupport.backend().rootUrl() + "js/weex/index.js";
        WXPageFragment fragment = new WXPageFragment();
        Bundle arguments = new Bundle();
        arguments.putString("url", url);
        arguments.putString("options", "{\"tab\":\"steel\"}");
        fragment.setArguments(arguments);
        // commitNow attaches the fragment synchronously, so its views exist before the polling
        // starts.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();

        // Text that starts with this URL and contains "bytes" shows that the fragment's own
        // container rendered the page.
        assertTrue(AppTestSupport.idleUntil(() -> AppTestSupport.texts(fragment.weexContainer).stream()
                .anyMatch(t -> t.startsWith(url) && t.contains("bytes"))));
        WXSDKInstance first = fragment.weexInstance;
        // The "options" JSON string is parsed into render options, so "tab" maps to "steel",
        // alongside the bundle URL.
        assertEquals("steel", first.getRenderOptions().get("tab"));
        assertEquals(url, first.getRenderOptions().get("bundleUrl"));

        // A local broadcast is delivered within the process, and the fragment answers it by
        // creating a new instance.
        LocalBroadcastManager.getInstance(host).sendBroadcast(new Intent("js_framework_reload"));
        // Waits for a different instance whose render options are already set, which shows the
        // re-render has begun.
        assertTrue(AppTestSupport.idleUntil(() -> fragment.weexInstance != first
                && fragment.weexInstance.getRenderOptions() != null));
        assertNotSame(first, fragment.weexInstance);
        assertEquals(url, fragment.weexInstance.getBundleUrl());

        // Leaving the page destroys its render instance
        String instanceId = fragment.weexInstance.getInstanceId();
        host.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        // Once the fragment is removed, the SDK manager no longer knows the instance id.
        assertNull(WXSDKManager.getInstance().getSDKInstance(instanceId));
    }
}
