/*
 * Forwards each location update from the map to MapActivity.onMyLocationChanged, together with the
 * owning activity, so the handling stays in the activity.
 */
package ch.galbevel.schild.activity;

import android.location.Location;

import com.androidmapsextensions.GoogleMap.OnMyLocationChangeListener;

final class MyLocationListener implements OnMyLocationChangeListener {
    
    final MapActivity activity;
    
    MyLocationListener(MapActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onMyLocationChange(final Location location) {
        MapActivity.onMyLocationChanged(activity, location);
    }
    
}
