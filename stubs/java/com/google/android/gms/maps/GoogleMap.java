package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.Marker;

/**
 * Stand-in for Google Play services' GoogleMap: no map renderer here; only its info window adapter
 * type. The map itself is com.androidmapsextensions.GoogleMap, which also takes this adapter.
 */
public final class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }
}
