package com.google.android.gms.maps.model;

/**
 * Stand-in for Google Play services' Marker: no map renderer here, so only the type that info window
 * adapters receive; the markers themselves are the extensions' com.androidmapsextensions.Marker.
 */
public class Marker {
}
