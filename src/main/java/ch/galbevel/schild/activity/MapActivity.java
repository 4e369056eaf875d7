/*
 * Shows the saved branches as clustered markers on a map. The camera is centred on a branch passed
 * in the intent, otherwise on the last known location, otherwise on a fixed point. setUpMap is
 * called from both onCreate and onResume, but it builds the map only while map is null, so the
 * markers are added once. My-location changes reach onMyLocationChanged, which recomputes each
 * branch's distance, sorts the list and saves it. Tapping an info window opens the dialer with the
 * number found in the marker's snippet.
 */
package ch.galbevel.schild.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;

import ch.galbevel.schild.R;
import ch.galbevel.schild.ui.utility.Branch;

import com.androidmapsextensions.ClusteringSettings;
import com.androidmapsextensions.GoogleMap;
import com.androidmapsextensions.GoogleMap.OnInfoWindowClickListener;
import com.androidmapsextensions.Marker;
import com.androidmapsextensions.MarkerOptions;
import com.androidmapsextensions.SupportMapFragment;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class MapActivity extends GenericActivity implements OnInfoWindowClickListener{

	private GoogleMap map;

	List nearbyBranches = new ArrayList();
	
	/**
	 * A value of -1 means no branch was chosen. Otherwise it holds the "position" extra and
	 * selects which marker opens its info window.
	 */
	private int selectedIndex = -1;

	/**
	 * Filled in the same order as nearbyBranches, so a marker's index equals its branch's index in
	 * the list.
	 */
	private List markerOptions = new ArrayList();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.overridePendingTransition(R.anim.entra_destra, R.anim.esci_sinistra);
		setContentView(R.layout.map_layout);

		int status = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);

		// Even when Play services are unavailable, the error dialog is only shown and map setup
		// still continues below.
		if (status != ConnectionResult.SUCCESS) {
			Dialog dialog = GooglePlayServicesUtil.getErrorDialog(status, this, 9000);
			if (dialog != null) {
				dialog.show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage("Something went wrong. Please make sure that you have the Play Store installed and that you are connected to the internet. Contact developer with details if this persists.");
				builder.setCancelable(true);
				builder.setPositiveButton(getString(R.string.ok), null);
				builder.create().show();
			}
		}
		
		setUpMap();
	}

	private void setUpMap() {

		// Because onResume calls this again, the null check keeps the markers from being added a
		// second time once the map exists.
		if (map == null) {
		    final SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
            map = mapFragment.getExtendedMap();
			
			if (map != null) {
				
				map.getUiSettings().setZoomControlsEnabled(true);
				map.getUiSettings().setCompassEnabled(true);
				map.getUiSettings().setMyLocationButtonEnabled(true);
				
				map.setMyLocationEnabled(true);
				
				map.setOnInfoWindowClickListener(this);
				map.setInfoWindowAdapter(new MarkerInfoAdapter(this, getLayoutInflater()));
				map.setOnMyLocationChangeListener(new MyLocationListener(this));
				map.setClustering(new ClusteringSettings().enabled(true).addMarkersDynamically(true));
				
			    LocationManager locationManager = (LocationManager)
			            this.getSystemService(this.LOCATION_SERVICE);
				
				Location location = null;

				Criteria criteria = new Criteria();

				// With enabledOnly set to false, a provider is chosen even if it is switched off,
				// so the last known location may still be null.
				String bestProvider = locationManager.getBestProvider(criteria, false);

				location = locationManager.getLastKnownLocation(bestProvider);

				// The branch from the intent takes priority and is shown at zoom 12. Next comes
				// the device location at zoom 12, and otherwise a fixed point at the wider zoom 8.
				if (getIntent().hasExtra("filial_latitude")) {
					
					double filialLatitude = getIntent().getDoubleExtra("filial_latitude", 0.0);
					double filialLongitude = getIntent().getDoubleExtra("filial_longitude", 0.0);
					selectedIndex = getIntent().getIntExtra("position", -1);
					
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(filialLatitude, filialLongitude), 12));
				} else if (location != null) {
					
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 12));
					
				} else {
					
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(47.05346, 8.3067), 8));
				}

				nearbyBranches = getSavedFilials();
				
				addBranchMarkers();
				
			}
		}
	}

	//
	// updates the distance of every branch from the given location, sorts and stores them
	//
	void updateBranchDistances(Location location) {
		// Each branch gets its distance in metres from the new location. The list is then sorted
		// by Branch's natural ordering and saved.
		for (Branch branch : (List<Branch>) nearbyBranches) {
			Location branchLocation = new Location("filial");
			branchLocation.setLatitude(branch.getLatitude());
			branchLocation.setLongitude(branch.getLongitude());
			branch.setDistance(location.distanceTo(branchLocation));
		}
		Collections.sort(nearbyBranches);
		saveFilials(nearbyBranches);
	}
	
	static void onMyLocationChanged(MapActivity activity, Location location) {
		activity.updateBranchDistances(location);
	}

	private void addBranchMarkers() {
		
		List markers = new ArrayList();
		
		// The first loop builds the options from each branch, with the address and hours as the
		// snippet. The second loop adds them to the map and keeps the returned markers in the same
		// order.
		for (Iterator iterator = nearbyBranches.iterator(); iterator.hasNext();) {
			Branch branch = (Branch) iterator.next();
			
			LatLng position = new LatLng(branch.getLatitude(), branch.getLongitude());
			String title = branch.getName();
			String snippet = branch.getAddress() + "\n" + branch.getHours();
			
			MarkerOptions marker = new MarkerOptions().position(position).title(title).snippet(snippet).draggable(false);
			
			markerOptions.add(marker);
		} 
		
		Iterator iterator = markerOptions.iterator();
		while (iterator.hasNext()) {
			MarkerOptions marker = (MarkerOptions) iterator.next();
			markers.add(map.addMarker(marker));
		}
		
		// selectedIndex must be a valid index into the markers; markers.get throws for anything
		// else except -1.
		if (selectedIndex != -1) {
			
			String isVisible = "Marker isVisible: " + ((Marker)markers.get(selectedIndex)).isVisible();
			String isCluster = "Marker isCluster: " + ((Marker)markers.get(selectedIndex)).isCluster();
			((Marker)markers.get(selectedIndex)).showInfoWindow();
			String isInfoWindowShown = "Marker isInfoWindowShown: " + ((Marker)markers.get(selectedIndex)).isInfoWindowShown();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		
		// Returns to the branch list, reusing its existing instance through REORDER_TO_FRONT.
		Intent intent = new Intent(this, FilialActivity.class).addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);		
	}

	@Override
	public void onInfoWindowClick(Marker marker) {

		Intent callIntent = new Intent(Intent.ACTION_DIAL);
		// The snippet is address, newline, hours. The number is taken from the first "+41" to the
		// end of the snippet. Without "+41" there is no number to dial.
		if (marker.getSnippet().indexOf("+41") < 0) {
			return;
		}
		callIntent.setData(Uri.parse("tel:" + marker.getSnippet().substring(marker.getSnippet().indexOf("+41"))));
		startActivity(callIntent);
		
	}

	@Override
	protected void onPause() {
		super.onPause();
		
		// Plays the reverse of the entry animation set in onCreate.
		this.overridePendingTransition(R.anim.entra_sinistra, R.anim.esci_destra);
	}

	@Override
	protected void onResume() {
		super.onResume();

		setUpMap();
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		setupTabs(3);
	}
	
}
