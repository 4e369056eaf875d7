/*
 * Shows the saved branch list and keeps it ordered by the device's current location. onStart
 * connects the location client and starts a PartnerListFetcher with the saved list version, and
 * onConnected subscribes to high-accuracy updates. Each fix recomputes every branch's distance,
 * then sorts, saves and signals updateHandler. onStop unsubscribes and disconnects.
 */
package ch.galbevel.schild.activity;

import android.content.Intent;
import android.content.IntentSender;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.widget.EditText;
import android.widget.ListView;

import ch.galbevel.schild.R;
import ch.galbevel.schild.ui.utility.Branch;
import ch.galbevel.schild.ui.utility.BranchAdapter;
import ch.galbevel.schild.ui.utility.PartnerListFetcher;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.location.LocationClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FilialActivity extends GenericActivity implements GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener, LocationListener {
	
	/**
	 * Raw list that onLocationChanged treats as holding only Branch objects; any other element
	 * throws ClassCastException at the cast.
	 */
	List filials = new ArrayList();
	ListView filialList;
	BranchAdapter filialAdapter;
	private LocationClient locationClient;
	private LocationRequest locationRequest;
	/**
	 * Both handlers are built with this activity. reloadHandler is passed to the fetcher, and each
	 * location fix sends message 100 to updateHandler.
	 */
	final Handler reloadHandler = new FilialReloadHandler(this);
	final Handler updateHandler = new FilialAdapterHandler(this);
	
	static List loadFilials() {
		return getSavedFilials();
	}
	
	@Override
	public final void onLocationChanged(Location location) {
		// A null fix is ignored, leaving the distances and the order as they were.
		if(location != null) {
		for(Object object : filials) {
			Branch branch = (Branch) object;
			// Each branch's coordinates go into a temporary Location so that distanceTo can give
			// its distance in meters from the fix.
			Location branchLocation = new Location("filial");
			branchLocation.setLatitude(branch.getLatitude());
			branchLocation.setLongitude(branch.getLongitude());
			branch.setDistance(location.distanceTo(branchLocation));
		}
		// The order comes from Branch's own comparison once all distances are set, and the sorted
		// list is saved before the adapter handler is signalled.
		Collections.sort(filials);
		saveFilials(filials);
		updateHandler.sendEmptyMessage(100);
		}
	}
	
	

	@Override
	public final void onConnectionFailed(ConnectionResult connectionResult) {
		// The resolution is attempted only when hasResolution() returns true. A failed send is only printed.
		if (connectionResult.hasResolution()) {
			// Start an Activity that tries to resolve the error
			try {
				connectionResult.startResolutionForResult(this, 9000);
			} catch (IntentSender.SendIntentException e) {
				e.printStackTrace();
			}
		}

	}

	@Override
	public final void onDisconnected() {
		
	}

	@Override
	public void onBackPressed() {
		// The default Back handling runs first, then the home screen is launched in a new task.
		super.onBackPressed();
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filial_layout);
		locationClient = new LocationClient(this, this,  this);
		locationRequest = LocationRequest.create();
		// Fixes are requested at high accuracy about every 5 seconds, but are accepted as often as
		// once per second.
		locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
		locationRequest.setInterval(5000);
		locationRequest.setFastestInterval(1000);
		filialList = (ListView) findViewById(R.id.filialList);
		filialList.setOnItemClickListener(new FilialItemClickListener(this));
		EditText searchEditText = (EditText) findViewById(R.id.searchEditText);
		searchEditText.addTextChangedListener(new FilialSearchWatcher(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		setupTabs(3);


		locationClient.connect();
		// A new fetcher is created and started on every onStart, with reloadHandler and the saved
		// list version.
		PartnerListFetcher fetcher = new PartnerListFetcher(reloadHandler, getSavedFilialsVersion());
		fetcher.start();
		filialList.setTextFilterEnabled(true);
		((EditText)findViewById(R.id.searchEditText)).setText("");
	}

	@Override
	protected void onStop() {
		// The listener is removed only when isConnected() returns true, and always before disconnect().
		if(locationClient.isConnected()) {
			locationClient.removeLocationUpdates(this);
		}
		locationClient.disconnect();
        super.onStop();
    }

	@Override
	public final void onConnected(Bundle connectionHint) {
		// Updates are requested only after the client reports a connection, and they arrive in
		// onLocationChanged.
		locationClient.requestLocationUpdates(locationRequest, this);
	}

}
