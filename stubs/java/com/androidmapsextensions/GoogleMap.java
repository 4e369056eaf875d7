package com.androidmapsextensions;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.UiSettings;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for android-maps-extensions' GoogleMap (Google Play services' map renderer can't run
 * here): it keeps markers, camera, settings and listeners in memory. Showing a marker's info window
 * asks the info window adapter for the view and puts it on the fragment's map surface, where a click
 * goes to the info window click listener. With my location enabled, the fixes of Android's
 * LocationManager go to the my-location listener. Markers are not grouped into clusters.
 */
public final class GoogleMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final SupportMapFragment fragment;
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    CameraUpdate camera;
    ClusteringSettings clustering;
    private InfoWindowAdapter infoWindowAdapter;
    private OnInfoWindowClickListener infoWindowClickListener;
    private OnMyLocationChangeListener myLocationChangeListener;
    private android.location.LocationListener myLocationUpdates;
    private View infoWindow;
    Marker infoWindowMarker;

    GoogleMap(SupportMapFragment fragment) {
        this.fragment = fragment;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public void setMyLocationEnabled(boolean enabled) {
        LocationManager manager = (LocationManager) fragment.getActivity().getSystemService(Context.LOCATION_SERVICE);
        if (myLocationUpdates != null) {
            manager.removeUpdates(myLocationUpdates);
            myLocationUpdates = null;
        }
        if (enabled) {
            myLocationUpdates = new android.location.LocationListener() {
                @Override
                public void onLocationChanged(Location location) {
                    if (myLocationChangeListener != null) {
                        myLocationChangeListener.onMyLocationChange(location);
                    }
                }
            };
            for (String provider : manager.getProviders(true)) {
                if (!LocationManager.PASSIVE_PROVIDER.equals(provider)) {
                    // Here the fixes only reach the listener, and nothing is drawn; the real map
                    // also shows a my-location dot and button.
                    manager.requestLocationUpdates(provider, 1000, 0, myLocationUpdates, Looper.getMainLooper());
                }
            }
        }
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        infoWindowClickListener = listener;
    }

    public void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    /** Takes a Play services adapter too: this is the only map here. */
    public void setInfoWindowAdapter(final com.google.android.gms.maps.GoogleMap.InfoWindowAdapter adapter) {
        setInfoWindowAdapter(new InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                return adapter.getInfoWindow(marker);
            }

            @Override
            public View getInfoContents(Marker marker) {
                return adapter.getInfoContents(marker);
            }
        });
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public void setClustering(ClusteringSettings settings) {
        clustering = settings;
    }

    public void moveCamera(CameraUpdate update) {
        camera = update;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** All markers on the map, as a user would find them to tap one. */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    /** As a map does on a marker tap: one info window at a time, from the adapter or else the title. */
    void showInfoWindow(final Marker marker) {
        if (infoWindow != null && infoWindow.getParent() != null) {
            ((ViewGroup) infoWindow.getParent()).removeView(infoWindow);
        }
        View view = infoWindowAdapter == null ? null : infoWindowAdapter.getInfoWindow(marker);
        if (view == null && infoWindowAdapter != null) {
            view = infoWindowAdapter.getInfoContents(marker);
        }
        // Falls back to the title alone, whereas the real map's default window also shows the
        // snippet.
        if (view == null) {
            view = new TextView(fragment.getActivity());
            ((TextView) view).setText(marker.getTitle());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (infoWindowClickListener != null) {
                    infoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        infoWindow = view;
        infoWindowMarker = marker;
        // The view is added as a live view, so clicks on its own child views work here, unlike the
        // real map, which draws the window as an image.
        if (fragment.getView() instanceof ViewGroup) {
            ((ViewGroup) fragment.getView()).addView(view);
        }
    }
}
