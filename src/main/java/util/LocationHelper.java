/*
 * Holds the manager and the one active listener in static fields, so a new request first drops the
 * previous listener and only the latest callback hears updates. A request picks GPS when it is
 * enabled, otherwise the network provider. It hands the callback any cached location at once, then
 * registers a listener that forwards location and status changes on the main looper.
 * removeLocationUpdates or stopLocationUpdates ends the updates. getAddress is independent of the
 * updates and asks the platform Geocoder for one result.
 */
package util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Location updates from the system LocationManager (GPS first, else the network provider) passed
 * to one callback at a time, and a reverse geocoder lookup.
 */
public final class LocationHelper {

    /**
     * getLastKnownLocation is called synchronously inside requestLocationUpdates, and only when a
     * cached location exists; later positions arrive through onLocationChanged.
     */
    public interface LocationCallback {
        void onLocationChanged(Location location);

        void onStatusChanged(String provider, int status, Bundle extras);

        void getLastKnownLocation(Location location);
    }

    private static LocationManager locationManager;
    private static LocationListener locationListener;

    private LocationHelper() {
    }

    /**
     * Reports the provider's last known location at once, then each new one. Returns false when no
     * provider is enabled. Needs the location permission.
     */
    @SuppressLint("MissingPermission")
    public static boolean requestLocationUpdates(long minTimeMillis, float minDistance, final LocationCallback callback) {
        // Removing first keeps at most one listener registered. Without it, the older listener
        // would keep feeding its callback and could no longer be removed.
        removeLocationUpdates();
        locationManager = (LocationManager) Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return false;
        }
        String provider;
        if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else {
            return false;
        }
        Location lastLocation = locationManager.getLastKnownLocation(provider);
        if (lastLocation != null) {
            callback.getLastKnownLocation(lastLocation);
        }
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocationChanged(location);
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
                callback.onStatusChanged(provider, status, extras);
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onProviderDisabled(String provider) {
            }
        };
        // Passing the main looper makes every callback run on the main thread, whatever thread
        // called this.
        locationManager.requestLocationUpdates(provider, minTimeMillis, minDistance, locationListener, Looper.getMainLooper());
        return true;
    }

    public static void removeLocationUpdates() {
        if (locationManager != null && locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
        // The manager field is left as it is; clearing the listener is what makes a second call do
        // nothing.
        locationListener = null;
    }

    public static void stopLocationUpdates() {
        removeLocationUpdates();
    }

    /**
     * The address lines of the first geocoder result, or "" when there is none.
     */
    public static String getAddress(double latitude, double longitude) {
        if (!Geocoder.isPresent()) {
            return "";
        }
        try {
            // getFromLocation blocks while the lookup runs. It throws IOException when the service
            // cannot be reached, which yields "" here.
            List<Address> addresses = new Geocoder(Utils.getApp(), Locale.getDefault()).getFromLocation(latitude, longitude, 1);
            if (addresses == null || addresses.isEmpty()) {
                return "";
            }
            Address address = addresses.get(0);
            StringBuilder sb = new StringBuilder();
            // Lines are joined with no separator. An address with no lines has a max index of -1,
            // so the loop is skipped and "" is returned.
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                sb.append(address.getAddressLine(i));
            }
            return sb.toString();
        } catch (IOException e) {
            return "";
        }
    }
}
