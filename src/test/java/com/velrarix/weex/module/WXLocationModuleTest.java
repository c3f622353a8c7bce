/*
 * Tests the location module's permission flow and its path from a fix to an answer. Without
 * permission, getLocation first shows an explanation dialog; refusing it toasts a failure, and
 * accepting it while the permission stays denied toasts permanent denial. After that, further
 * requests within 48 hours toast instead of asking. With permission, a GPS fix is answered once
 * with latitude, longitude and a geocoded address. DeviceGeocoder shadows Geocoder so that
 * addresses follow a fixed rule.
 */
package com.velrarix.weex.module;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;

import com.velrarix.weex.activity.WXPageActivity;
import com.velrarix.weex.activity.WeexPages;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import support.AppTestSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXLocationModuleTest {

    @Test
    public void withoutPermissionItAsksOnceThenWaits48Hours() throws Exception {
        AppTestSupport.newProcess();
        WXPageActivity page = WeexPages.open();
        WXLocationModule location = WeexPages.module(page, "location");
        // No permission is granted, so a dialog appears before anything is requested from the
        // system.
        location.getLocation(data -> { });
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppTestSupport.texts(dialog.getWindow().getDecorView()).contains("指南针功能需要申请地理位置权限"));
        // The negative button is the refusal path.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("获取地理位置权限失败", ShadowToast.getTextOfLatestToast());

        // Accepting the dialog while the app still lacks the permission ends in the
        // permanent-denial toast.
        location.getLocation(data -> { });
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("被永久拒绝授权，请手动授予定位权限", ShadowToast.getTextOfLatestToast());

        // After the denial no dialog appears; the call toasts that it will not ask again within 48
        // hours.
        location.getLocation(data -> { });
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("48小时内不会再次请求"));
    }

    /** The device's geocoder: one address near the test position. */
    @Implements(Geocoder.class)
    public static class DeviceGeocoder {
        /**
         * Reporting the geocoder as present lets the module ask it for addresses.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            // Only latitude is checked, within 0.01 degrees of 39.98. For example, 40.71 is 0.73
            // away and gets an empty address line.
            address.setAddressLine(0, Math.abs(latitude - 39.98) < 0.01 ? "北京市海淀区中关村大街1号" : "");
            return List.of(address);
        }
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void withPermissionItAnswersPositionAndAddress() throws Exception {
        AppTestSupport.newProcess();
        // Permissions are granted before the page opens, so getLocation goes straight to listening
        // for fixes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        WXPageActivity page = WeexPages.open();
        LocationManager manager = page.getSystemService(LocationManager.class);
        // The module is expected to take fixes from the GPS provider, so that provider is enabled.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<Map<?, ?>> answers = new ArrayList<>();

        WXLocationModule module = WeexPages.module(page, "location");
        module.getLocation(data -> answers.add((Map<?, ?>) data));
        simulateFix(manager, 39.98, 116.31);

        assertEquals(1, answers.size());
        assertEquals(true, answers.get(0).get("result"));
        // Coordinates come back as strings.
        assertEquals("116.31", answers.get(0).get("longitude"));
        assertEquals("39.98", answers.get(0).get("latitude"));
        assertEquals("北京市海淀区中关村大街1号", answers.get(0).get("address"));

        // The second fix comes one simulated second later at a position the geocoder gives no
        // address for, and it must end in the failure toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        simulateFix(manager, 40.71, -74.0);

        assertEquals("位置信息获取失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    @Config(shadows = DeviceGeocoder.class)
    public void grantedInTheDialogItAnswersThePosition() throws Exception {
        AppTestSupport.newProcess();
        WXPageActivity page = WeexPages.open();
        LocationManager manager = page.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        List<Map<?, ?>> answers = new ArrayList<>();

        WXLocationModule module = WeexPages.module(page, "location");
        module.getLocation(data -> answers.add((Map<?, ?>) data));
        // Granting after the dialog is shown but before its button is pressed plays the user
        // accepting the system prompt. The module then toasts success and starts listening, so the
        // later fix is answered.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("获取定位权限成功", ShadowToast.getTextOfLatestToast());

        simulateFix(manager, 39.98, 116.31);
        assertEquals(1, answers.size());
        assertEquals("北京市海淀区中关村大街1号", answers.get(0).get("address"));
    }

    private static void simulateFix(LocationManager manager, double latitude, double longitude) {
        // Time and elapsed realtime are set to now so the fix is complete and current.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(latitude);
        fix.setLongitude(longitude);
        fix.setTime(System.currentTimeMillis());
        fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(manager).simulateLocation(fix);
        // Idling runs the listener and the module's answer before the helper returns, so callers
        // can assert right after it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
