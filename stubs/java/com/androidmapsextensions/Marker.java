package com.androidmapsextensions;

import java.util.List;

/**
 * Stand-in for android-maps-extensions' Marker: a marker of the stand-in GoogleMap, holding what its
 * MarkerOptions gave. Nothing is drawn, so no marker is hidden or grouped into a cluster.
 */
public final class Marker extends com.google.android.gms.maps.model.Marker {
    private final GoogleMap map;
    private final MarkerOptions options;

    Marker(GoogleMap map, MarkerOptions options) {
        this.map = map;
        this.options = options;
    }

    public boolean isVisible() {
        return true;
    }

    public boolean isCluster() {
        return false;
    }

    /** The markers grouped in a cluster; null for a single marker. */
    public List<Marker> getMarkers() {
        return null;
    }

    public void showInfoWindow() {
        map.showInfoWindow(this);
    }

    /**
     * Stays true until another marker's window is shown, because nothing here closes the window;
     * the real map closes it on a map tap.
     */
    public boolean isInfoWindowShown() {
        return map.infoWindowMarker == this;
    }

    public String getTitle() {
        return options.title;
    }

    public String getSnippet() {
        return options.snippet;
    }
}
