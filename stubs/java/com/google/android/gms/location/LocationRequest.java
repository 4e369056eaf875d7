package com.google.android.gms.location;

/** Stand-in for Google Play services' LocationRequest: holds the asked-for accuracy and update intervals. */
public final class LocationRequest {
    public static final int PRIORITY_HIGH_ACCURACY = 100;
    int priority;
    /**
     * Both intervals default to 0 here, not to the real request's defaults.
     */
    long interval, fastestInterval;

    public static LocationRequest create() {
        return new LocationRequest();
    }

    public LocationRequest setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public LocationRequest setInterval(long millis) {
        interval = millis;
        return this;
    }

    public LocationRequest setFastestInterval(long millis) {
        fastestInterval = millis;
        return this;
    }
}
