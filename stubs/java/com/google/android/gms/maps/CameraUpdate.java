package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/** Stand-in for Google Play services' CameraUpdate: the camera target and zoom a map is moved to. */
public final class CameraUpdate {
    /**
     * Readable here, unlike the real one.
     */
    public final LatLng target;
    public final float zoom;

    CameraUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
