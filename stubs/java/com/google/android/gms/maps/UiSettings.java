package com.google.android.gms.maps;

/** Stand-in for Google Play services' UiSettings: no map is drawn here, so it only keeps the switches. */
public final class UiSettings {
    boolean zoomControls = true, compass = true, myLocationButton = true;

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }

    public void setCompassEnabled(boolean enabled) {
        compass = enabled;
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButton = enabled;
    }
}
