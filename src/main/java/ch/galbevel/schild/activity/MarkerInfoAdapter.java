/*
 * Builds the contents of map-marker info windows from popup_layout. A cluster shows its marker
 * count followed by the filials string and hides the snippet. A single marker shows its title and
 * snippet.
 */
package ch.galbevel.schild.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import ch.galbevel.schild.R;

import com.androidmapsextensions.GoogleMap.InfoWindowAdapter;
import com.androidmapsextensions.Marker;

public final class MarkerInfoAdapter implements InfoWindowAdapter {
    
    final MapActivity activity;
    
    LayoutInflater inflater = null;
    
    MarkerInfoAdapter(MapActivity activity, final LayoutInflater inflater) {
        this.activity = activity;
        this.inflater = inflater;
    }
    
    @Override
    public final View getInfoContents(final Marker marker) {
        final View view = inflater.inflate(R.layout.popup_layout, null);
        final TextView titleView = (TextView) view.findViewById(R.id.title);
        if (marker.isCluster()) {
            // E.g. a cluster of 7 markers gets the title "7 " followed by the filials string.
            titleView.setText(marker.getMarkers().size() + " " + activity.getString(R.string.filials));
            view.findViewById(R.id.snippet).setVisibility(View.GONE);
        } else {
            titleView.setText(marker.getTitle());
            final TextView snippetView = (TextView) view.findViewById(R.id.snippet);
            // The snippet is made visible again explicitly, so single markers always show it.
            view.findViewById(R.id.snippet).setVisibility(View.VISIBLE);
            snippetView.setText(marker.getSnippet());
        }
        return view;
    }
    
    @Override
    public final View getInfoWindow(final Marker marker) {
        // Returning null makes the map draw its default window frame around the view from
        // getInfoContents.
        return null;
    }
    
}
