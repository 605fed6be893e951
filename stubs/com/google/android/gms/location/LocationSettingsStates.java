// Stands in for play-services-location's LocationSettingsStates: which providers the settings check
// found usable (the callers only take it from the result).
package com.google.android.gms.location;

public final class LocationSettingsStates {

    final boolean gpsUsable;
    final boolean networkLocationUsable;

    LocationSettingsStates(boolean gpsUsable, boolean networkLocationUsable) {
        this.gpsUsable = gpsUsable;
        this.networkLocationUsable = networkLocationUsable;
    }
}
