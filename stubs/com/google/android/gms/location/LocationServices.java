// Stands in for play-services-location's LocationServices: Google Play services, which the real
// one talks to, is not on the device. The settings check and the fixes come from Android's
// LocationManager.
package com.google.android.gms.location;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Releasable;
import com.google.android.gms.common.api.Status;

public class LocationServices {

    public static final Api API = new Api();

    public static final SettingsChecker SettingsApi = new SettingsChecker();

    public static final FusedLocation FusedLocationApi = new FusedLocation();

    private LocationServices() {
    }

    private static LocationManager locationManager(GoogleApiClient client) {
        return (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
    }

    public static final class SettingsChecker {

        private SettingsChecker() {
        }

        /**
         * SUCCESS while the gps or the network provider is on; otherwise RESOLUTION_REQUIRED with a
         * resolution that opens the system's location settings.
         */
        public PendingResult<LocationSettingsResult> checkLocationSettings(GoogleApiClient client,
                LocationSettingsRequest request) {
            // The request is not read: either provider on gives SUCCESS, even for high accuracy,
            // where the library checks what the requests need.
            LocationManager manager = locationManager(client);
            boolean gps = manager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            boolean network = manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            Status status;
            if (gps || network) {
                status = new Status(LocationSettingsStatusCodes.SUCCESS);
            } else {
                // Resolving opens the settings screen; the library's resolution shows a dialog
                // that turns location on.
                PendingIntent settings = PendingIntent.getActivity(client.getContext(), 0,
                        new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE);
                status = new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "Location is off", settings);
            }
            return new PendingResult<>(new LocationSettingsResult(status, new LocationSettingsStates(gps, network)));
        }
    }

    public static final class FusedLocation {

        private FusedLocation() {
        }

        /** The newest last known location of the enabled providers, or null. */
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager manager = locationManager(client);
            Location newest = null;
            // Picks by fix time alone; the library returns the fused provider's best recent fix.
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (newest == null || location.getTime() > newest.getTime())) {
                    newest = location;
                }
            }
            return newest;
        }

        /**
         * Asks the gps (for high accuracy) and network providers that are on for updates, delivered on
         * the main thread, until the client disconnects.
         */
        public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                final LocationListener listener) {
            final LocationManager manager = locationManager(client);
            final android.location.LocationListener forward = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    listener.onLocationChanged(location);
                }

                @Override
                public void onStatusChanged(String provider, int status, Bundle extras) {
                }

                @Override
                public void onProviderEnabled(String provider) {
                }

                @Override
                public void onProviderDisabled(String provider) {
                }
            };
            // fastestInterval is never read; the library uses it to cap how often updates arrive.
            String[] providers = request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY
                    ? new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}
                    : new String[]{LocationManager.NETWORK_PROVIDER};
            for (String provider : providers) {
                if (manager.isProviderEnabled(provider)) {
                    manager.requestLocationUpdates(provider, request.interval, 0f, forward, Looper.getMainLooper());
                }
            }
            client.addReleasable(new Releasable() {
                @Override
                public void release() {
                    manager.removeUpdates(forward);
                }
            });
        }
    }
}
