package com.google.android.gms.location;

import android.location.Location;

/** Stand-in for Google Play services' LocationListener (LocationClient reports each fix to it). */
public interface LocationListener {
    void onLocationChanged(Location location);
}
