package com.androidmapsextensions;

/** Stand-in for android-maps-extensions' ClusteringSettings: the clustering switches a map is given. */
public final class ClusteringSettings {
    boolean enabled, addMarkersDynamically;

    public ClusteringSettings enabled(boolean enabled) {
        this.enabled = enabled;
        return this;
    }

    public ClusteringSettings addMarkersDynamically(boolean addMarkersDynamically) {
        this.addMarkersDynamically = addMarkersDynamically;
        return this;
    }
}
