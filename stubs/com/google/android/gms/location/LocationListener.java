// Stands in for play-services-location's LocationListener: receives the fixes that
// LocationServices.FusedLocationApi.requestLocationUpdates forwards from Android's LocationManager.
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {

    void onLocationChanged(Location location);
}
