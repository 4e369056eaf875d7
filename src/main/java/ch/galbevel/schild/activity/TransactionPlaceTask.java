/*
 * Splits the geocoding from the drawing: doInBackground runs on a worker thread and only returns a
 * position or null, and onPostExecute runs on the main thread, where the map may be touched. The
 * marker title comes from the activity's venueName field.
 */
package ch.galbevel.schild.activity;

import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;

import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.MarkerOptions;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * Looks the transaction's address up off the main thread, then puts the marker there at zoom 15
 * with its info window open. An address that is not found puts it on the fixed point at zoom 8
 * that MapActivity also falls back to.
 */
final class TransactionPlaceTask extends AsyncTask<String, Void, LatLng> {
    
    final TransactionMapActivity activity;
    
    private final GoogleMap map;
    
    TransactionPlaceTask(TransactionMapActivity activity, GoogleMap map) {
        this.activity = activity;
        this.map = map;
    }
    
    @Override
    protected final LatLng doInBackground(final String... params) {
        try {
            // One result is enough. An IOException from the geocoder, or a null address, is caught
            // below and ends as null, the same as an empty list.
            final List addresses = new Geocoder(activity).getFromLocationName(params[0], 1);
            if (addresses.size() > 0) {
                final Address found = (Address) addresses.get(0);
                return new LatLng(found.getLatitude(), found.getLongitude());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null means no position, both for no match and for a failure.
        return null;
    }
    
    @Override
    protected final void onPostExecute(LatLng position) {
        // Zoom 15 is used for a found address; the fallback below lowers it to 8.
        float zoom = 15;
        if (position == null) {
            position = new LatLng(47.05346, 8.3067);
            zoom = 8;
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, zoom));
        // showInfoWindow opens the window at once, so the transaction details show without a tap.
        map.addMarker(new MarkerOptions().position(position).title(activity.venueName).draggable(false)).showInfoWindow();
    }
    
}
